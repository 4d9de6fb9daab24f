package cc.quabetra.tv.ui2;

import java.io.File;

/**
 * Directory level of a bottom-up walk (kotlin.io.FileTreeWalk's private BottomUpDirectoryState):
 * the directory's entries first, then the directory itself; an unlistable directory gives only
 * itself.
 */
public final class BottomUpNode extends DirectoryNode {
    public final FileTreeIterator iterator;
    private boolean rootVisited;
    private File[] fileList;
    private int fileIndex;
    private boolean failed;

    public BottomUpNode(FileTreeIterator iterator, File rootDir) {
        super(rootDir);
        this.iterator = iterator;
    }

    @Override
    public File step() {
        if (!failed && fileList == null) {
            fileList = root.listFiles();
            if (fileList == null) {
                failed = true;
            }
        }
        if (fileList != null && fileIndex < fileList.length) {
            return fileList[fileIndex++];
        }
        if (!rootVisited) {
            rootVisited = true;
            return root;
        }
        return null;
    }
}
