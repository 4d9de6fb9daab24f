package cc.quabetra.tv.ui2;

import java.io.File;

/**
 * A walk level over one directory (kotlin.io.FileTreeWalk's private DirectoryState).
 */
public abstract class DirectoryNode extends WalkNode {
    public DirectoryNode(File rootDir) {
        super(rootDir);
    }
}
