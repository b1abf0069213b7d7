/*
 * Serializable record of one scanned video, holding its path, folder, bucket, size, dimensions,
 * dates and thumbnail. Instances travel between screens inside Bundles as parts of ArrayLists, and
 * two instances count as equal when their paths match.
 */
package belsavan.plyvid;

import java.io.Serializable;

public class VideoData implements Serializable{

    public String path;
    public String folderPath;
    public int duration;
    public String title;
    public String size;
    public String  videoId;
    public int width;
    public int height;
    public String frameTime;
    public String thumbnail;
    /**
     * Defaults to 1 and is what getType returns.
     */
    public int type = 1;
    public int videoCount;
    public String mimeType;
    public String bucketId;
    public String bucketName;
    public String dateText;
    public long dateMillis;

    @Override
    public String toString() {
        return "PlayerVideo_Data{" +
                "path='" + path + '\'' +
                ", title='" + title + '\'' +
                ", duration=" + duration +
                ", bucket_name='" + bucketName + '\'' +
                ", bucket_id='" + bucketId + '\'' +
                ", No_ofVideo=" + videoCount +
                ", video_thumnail='" + thumbnail + '\'' +
                ", video_id='" + videoId + '\'' +
                ", size='" + size + '\'' +
                ", txtdate='" + dateText + '\'' +
                ", date1=" + dateMillis +
                ", height=" + height +
                ", width=" + width +
                ", mime_type='" + mimeType + '\'' +
                ", folderpath='" + folderPath + '\'' +
                ", frameatTime='" + frameTime + '\'' +
                '}';
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null || !(obj instanceof VideoData)) {
            return false;
        }
        // Equality looks only at path, so this object's path must be non-null. Two entries for the
        // same file with different titles or sizes compare equal.
        return path.equals(((VideoData) obj).path);
    }

    public int getType() {
        return type;
    }
}
