package cc.quabetra.tv.ui2;

import java.io.File;

/**
 * Hands out its file only once; later calls return null.
 */
public final class SingleUseFile extends WalkNode {
    public boolean consumed;

    public SingleUseFile(File file) {
        super(file);
    }

    @Override
    public final File step() {
        if (consumed) {
            return null;
        }
        // Marked consumed before returning, so only the first call ever receives backingFile.
        consumed = true;
        return root;
    }
}
