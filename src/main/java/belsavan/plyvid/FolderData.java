/*
 * Gathers the collections a folder scan produces: videos keyed by bucket, a flat video list and
 * bucket names, each paired with a backup copy. It also keeps per-folder maps of sizes,
 * thumbnails, counts, ids, positions and sort values. Every getter returns the live collection
 * rather than a copy, so callers fill and edit this object in place; VideoFragment.onFoldersLoaded
 * rebuilds the working collections from the backups. The collections are created in the
 * constructor and never reassigned, so their getters do not return null. The one exception is
 * videos, which stays null until setVideos is called.
 */
package belsavan.plyvid;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class FolderData {
    private HashMap<String, List<VideoData>> bucketMap;
    private HashMap<String, List<VideoData>> bucketMapBackup;
    private ArrayList<VideoData> videoList;
    private ArrayList<VideoData> videoListBackup;
    private ArrayList<String> bucketNames;
    private ArrayList<String> backupBucketNames;
    private HashMap<String, Integer> folderSizes;
    private HashMap<String, String> folderThumbnails;
    private HashMap<String, Integer> videoCounts;
    private HashMap<String, Integer> folderIds;
    private HashMap<String, Integer> folderPositions;
    private HashMap<String, Integer> folderSorts;
    private List<VideoData> videos;


    public FolderData() {
        bucketMap = new HashMap<>();
        bucketMapBackup = new HashMap<>();
        videoList = new ArrayList<>();
        videoListBackup = new ArrayList<>();
        bucketNames = new ArrayList<>();
        backupBucketNames = new ArrayList<>();
        videoCounts = new HashMap<>();
        folderThumbnails = new HashMap<>();
        folderSizes = new HashMap<>();
        folderIds = new HashMap<>();
        folderPositions = new HashMap<>();
        folderSorts = new HashMap<>();
    }

    /**
     * Empties every collection but leaves the videos reference stored by setVideos untouched.
     */
    public void clear() {
        backupBucketNames.clear();
        bucketNames.clear();
        folderSizes.clear();
        folderPositions.clear();
        folderIds.clear();
        folderThumbnails.clear();
        videoList.clear();
        videoListBackup.clear();
        folderSorts.clear();
        videoCounts.clear();
        bucketMapBackup.clear();
        bucketMap.clear();
    }

    /**
     * Stores the given list itself, without copying it.
     */
    public void setVideos(List<VideoData> videos) {
        this.videos = videos;
    }

    public ArrayList<VideoData> getVideoList() {
        return videoList;
    }

    public ArrayList<VideoData> getVideoListBackup() {
        return videoListBackup;
    }

    public ArrayList<String> getBucketNames() {
        return bucketNames;
    }

    public HashMap<String, Integer> getFolderSorts() {
        return folderSorts;
    }

    public HashMap<String, String> getFolderThumbnails() {
        return folderThumbnails;
    }

    public HashMap<String, List<VideoData>> getBucketMapBackup() {
        return bucketMapBackup;
    }

    public HashMap<String, List<VideoData>> getBucketMap() {
        return bucketMap;
    }

    public HashMap<String, Integer> getVideoCounts() {
        return videoCounts;
    }

    public HashMap<String, Integer> getFolderPositions() {
        return folderIds;
    }

    public HashMap<String, Integer> getFolderIds() {
        return folderPositions;
    }

    public HashMap<String, Integer> getFolderSizes() {
        return folderSizes;
    }

    public ArrayList<String> getBackupBucketNames() {
        return backupBucketNames;
    }
}
