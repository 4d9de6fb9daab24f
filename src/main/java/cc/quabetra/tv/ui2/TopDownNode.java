package cc.quabetra.tv.ui2;

import java.io.File;

/**
 * Directory level of a top-down walk (kotlin.io.FileTreeWalk's private TopDownDirectoryState): the
 * directory itself first, then its entries; an unlistable or empty directory ends after itself.
 */
public final class TopDownNode extends DirectoryNode {
    public final FileTreeIterator iterator;
    private boolean rootVisited;
    private File[] fileList;
    private int fileIndex;

    public TopDownNode(FileTreeIterator iterator, File rootDir) {
        super(rootDir);
        this.iterator = iterator;
    }

    @Override
    public File step() {
        if (!rootVisited) {
            rootVisited = true;
            return root;
        }
        if (fileList == null) {
            fileList = root.listFiles();
            if (fileList == null || fileList.length == 0) {
                return null;
            }
        }
        return fileIndex < fileList.length ? fileList[fileIndex++] : null;
    }
}
