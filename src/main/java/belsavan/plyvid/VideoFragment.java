/*
 * Shows the device's video folders as a one-column list and makes sure the storage and phone-state
 * permissions are in place before scanning. onCreateView calls checkAndLoadVideos, which either
 * starts a VideoLoader scan at once or requests the permissions; onRequestPermissionsResult starts
 * the scan after a grant. The scan reports through onFoldersLoaded, which restores the working
 * collections from their backups and calls refreshFolders to build one BucketItem per bucket. The
 * resulting list goes into AppState.items and the adapter into the static folderAdapter field, so
 * other classes can reach both.
 */
package belsavan.plyvid;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class VideoFragment extends Fragment implements FolderCallbacks.FolderListener {
    private RecyclerView recyclerView;
    public static BucketAdapter folderAdapter;
    VideoLoader scanner;
    ArrayList<String> bucketNames = new ArrayList<>();
    FolderData folderData;

    /**
     * On Android M and later, every permission that is not yet granted is requested in one call
     * with request code 1, and both branches below make that same request. The readable names are
     * collected only for permissions whose rationale is not to be shown, and they are not
     * displayed here.
     */
    private void checkPermissions() {
        List<String> allNeededPermissions = new ArrayList<>();
        List<String> requestPermissions = new ArrayList<>();
        if (!addIfNotGranted(allNeededPermissions, Manifest.permission.WRITE_EXTERNAL_STORAGE))
            requestPermissions.add("Read Storage");
        if (!addIfNotGranted(allNeededPermissions, Manifest.permission.READ_PHONE_STATE))
            requestPermissions.add("Phone state");
        if (allNeededPermissions.size() > 0) {
            if (requestPermissions.size() > 0) {
                for (int i = 0; i < 1; i++) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                        requestPermissions(allNeededPermissions.toArray(new String[allNeededPermissions.size()]), 1);
                }

            } else {
                Log.e("outsiceforloop0", "forloop");

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                    requestPermissions(allNeededPermissions.toArray(new String[allNeededPermissions.size()]), 1);
            }
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        Log.e("requestcode", String.valueOf(grantResults));

        // Only the first result is checked, so the scan starts whenever the first requested
        // permission was granted. For example, WRITE_EXTERNAL_STORAGE granted and READ_PHONE_STATE
        // denied still starts the scan.
        if (permissions.length >= 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            scanner = new VideoLoader(getActivity(), 3);
            scanner.loadFolders(this);
        }
    }

    //for create list of non granted permissions
    private boolean addIfNotGranted(List<String> permissionsList, String permission) {
        // On M and later a missing permission is always added. The method returns false only when
        // that permission is missing and no rationale should be shown; below M, or when the
        // permission is granted, it adds nothing and returns true.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
            if (getActivity().checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                permissionsList.add(permission);
                // Check for Rationale Option
                if (!shouldShowRequestPermissionRationale(permission))
                    return false;
            }
        return true;
    }

    public void refreshFolders() {
        // Bucket names are taken from the map keys. Items follow HashMap iteration order, so
        // folders appear in no fixed order.
        bucketNames = new ArrayList<>();
        bucketNames.addAll(folderData.getBucketMap().keySet());

        HashMap<String, List<VideoData>> buckets = folderData.getBucketMap();

        ArrayList<BucketItem> loadedItems = new ArrayList<>();
        Set<String> keySet =

                buckets.keySet();
        Iterator<String> bucketNameIterator =

                keySet.iterator();

        while (bucketNameIterator.hasNext()) {
            String bucketName =
                    bucketNameIterator.next();
            List<VideoData> videos =
                    buckets.get(bucketName);
            ArrayList<VideoData> currentVideos = new ArrayList<>();
            // Each bucket's videos are copied into a new ArrayList so that the BucketItem holds a
            // list of its own.
            currentVideos.addAll(videos);
            BucketItem item = new BucketItem();
            item.setFolderName(bucketName);
            item.setVideos(currentVideos);
            // The first video supplies the bucket id, which also serves as the folder id, and the
            // display name, so a bucket with an empty list throws IndexOutOfBoundsException here.
            // The folder name is the map key, while the bucket name comes from the video.
            item.setBucketId(videos.get(0).bucketId);
            item.setFolderId(videos.get(0).bucketId);
            item.setVideoCount(String.valueOf(videos.size()));
            item.setBucketName(videos.get(0).bucketName);

            loadedItems.add(item);
        }
        AppState.items = new ArrayList<>();
        AppState.items.addAll(loadedItems);
        // The adapter is built over the same list that AppState.items holds, so later changes to
        // AppState.items show in this adapter after a notify.
        folderAdapter = new BucketAdapter(getActivity(), getActivity(), AppState.items);
        recyclerView.setAdapter(folderAdapter);
        folderAdapter.notifyDataSetChanged();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.video, container, false);

        // refreshFolders uses recyclerView, so onFoldersLoaded must arrive after the next lines
        // have assigned and configured it.
        checkAndLoadVideos();
        recyclerView = (RecyclerView) view.findViewById(R.id.my_recycler_view);

        recyclerView.setHasFixedSize(true);
        recyclerView.setItemViewCacheSize(20);

        recyclerView.setDrawingCacheEnabled(true);
        recyclerView.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);

        // A GridLayoutManager with a span of 1 lays the rows out as a single column.
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 1));
        return view;

    }

    /**
     * Returns true when the scan was started now and false when permissions had to be requested;
     * below M no runtime check is made.
     */
    public boolean checkAndLoadVideos() {

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            scanner = new VideoLoader(getActivity(), 3);
            scanner.loadFolders(this);
            return true;
        }

        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(
                getActivity(), Manifest.permission.READ_PHONE_STATE)
                == PackageManager.PERMISSION_GRANTED) {
            scanner = new VideoLoader(getActivity(), 3);
            scanner.loadFolders(this);
            return true;
        } else {
            checkPermissions();
        }
        return false;
    }

    @Override
    public void onFoldersLoaded(FolderData folderData) {
        // FolderData creates these collections in its constructor and never reassigns them, so the
        // null checks below always pass. Each working collection is emptied and refilled from its
        // backup, so a repeated callback starts from the backup instead of stacking onto earlier
        // results.
        this.folderData = folderData;
        if (this.folderData.getBucketNames() != null) {
            this.folderData.getBucketNames().clear();
        }
        this.folderData.getBucketNames().addAll(this.folderData.getBackupBucketNames());
        if (this.folderData.getBucketMap() != null) {
            this.folderData.getBucketMap().clear();
        }
        this.folderData.getBucketMap().putAll(this.folderData.getBucketMapBackup());
        if (this.folderData.getVideoList() != null) {
            this.folderData.getVideoList().clear();
        }
        this.folderData.getVideoList().addAll(this.folderData.getVideoListBackup());
        // FolderGrouper.findVsmpFolder receives the restored bucket map, and its result is kept
        // through setVideos.
        this.folderData.setVideos(FolderGrouper.findVsmpFolder(this.folderData.getBucketMap()));
        refreshFolders();
    }
}
