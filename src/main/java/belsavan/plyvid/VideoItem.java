/*
 * Plain holder for one row of the recent-videos table, built by RecentFragment.loadVideos and read
 * by SavedVideoAdapter. Every field is kept as text, including position, group and id, which
 * SavedVideoAdapter parses or passes back to the database.
 */
package belsavan.plyvid;

public class VideoItem {

    String name;
    String path;
    String position;
    String type;
    String group;
    String id;
    String allData;

    public String getAllData() {
        return allData;
    }

    public void setAllData(String allData) {
        this.allData = allData;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPath() {
        return path;
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String postion) {
        this.position = postion;
    }

    public String getId() {
        return id;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getGroup() {
        return group;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setGroup(String group) {
        this.group = group;
    }
}
