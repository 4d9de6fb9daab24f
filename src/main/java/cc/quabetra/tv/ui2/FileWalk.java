package cc.quabetra.tv.ui2;

import java.io.File;
import kotlin.io.FileWalkDirection;

/**
 * The start file and direction of a kotlin.io.FileTreeWalk (private fields there), as read by
 * FileTreeIterator. Without a direction the walk is top-down, as File.walk() is.
 */
public final class FileWalk {
    public final File start;
    public final FileWalkDirection direction;

    public FileWalk(File start) {
        this(start, FileWalkDirection.TOP_DOWN);
    }

    public FileWalk(File start, FileWalkDirection direction) {
        this.start = start;
        this.direction = direction;
    }
}
