package cc.quabetra.tv.ui2;

import java.io.File;

/**
 * One level of a file tree walk (kotlin.io.FileTreeWalk's private WalkState): step() gives the
 * next file of this level, or null when the level is exhausted.
 */
public abstract class WalkNode {
    public final File root;

    public WalkNode(File root) {
        this.root = root;
    }

    public abstract File step();
}
