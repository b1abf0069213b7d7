/*
 * Looks up a single bucket by its exact, case-sensitive name.
 */
package belsavan.plyvid;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Picks out the app's own Vsmp folder among the scanned buckets.
 */
public class FolderGrouper {
    /**
     * Returns the videos of the bucket named Vsmp, or an empty list when there is none.
     */
    public static List<VideoData> findVsmpFolder(HashMap<String, List<VideoData>> buckets) {
        List<VideoData> videos = buckets.get("Vsmp");
        // A found list is the map's own, so changing it changes that bucket; a missing bucket gets
        // a new empty list on each call.
        return videos == null ? new ArrayList<VideoData>() : videos;
    }
}
