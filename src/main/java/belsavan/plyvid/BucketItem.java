/*
 * Serializable holder for one video folder. VideoFragment.refreshFolders fills it, and
 * BucketAdapter reads it for display and for the Bundle it sends when a folder is opened. The
 * folder id and the bucket id are both set from the first video's bucket id, and the video count
 * is stored as text.
 */
package belsavan.plyvid;

import java.io.Serializable;
import java.util.ArrayList;

public class BucketItem implements Serializable {
    public String folderName;
    public String folderId;
    public String bucketId;
    public String videoCount;
    public String bucketName;
    public ArrayList<VideoData> videos;
    /**
     * Set to 1 on the folder that was opened last, and back to 0 when another folder is opened.
     */
    public int selected = 0;

    public void setFolderName(String folderName) {
        this.folderName = folderName;
    }

    public void setFolderId(String folderId) {
        this.folderId = folderId;
    }

    public void setBucketId(String bucketId) {
        this.bucketId = bucketId;
    }

    public void setVideoCount(String videoCount) {
        this.videoCount = videoCount;
    }

    public void setVideos(ArrayList<VideoData> videos) {
        this.videos = videos;
    }


    public ArrayList<VideoData> getVideos() {
        return videos;
    }

    public void setSelected(int selected) {
        this.selected = selected;
    }

    public String getBucketName() {
        return bucketName;
    }

    public void setBucketName(String bucketName) {
        this.bucketName = bucketName;
    }

    public String getBucketId() {
        return bucketId;
    }
}
