/*
 * Callback through which a folder scan returns its FolderData; VideoFragment implements it and
 * passes itself to VideoLoader.loadFolders.
 */
package belsavan.plyvid;

public interface FolderCallbacks {
    interface FolderListener {
        void onFoldersLoaded(FolderData folderData);
    }
}
