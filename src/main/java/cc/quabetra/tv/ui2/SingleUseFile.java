package cc.quabetra.tv.ui2;

import java.io.File;

/**
 * Hands out its file only once; later calls return null.
 */
public final class SingleUseFile extends FileWrapper {
    public boolean consumed;

    public SingleUseFile(File file) {
        super(file);
    }

    @Override
    public final File getFile() {
        if (consumed) {
            return null;
        }
        // Marked consumed before returning, so only the first call ever receives backingFile.
        consumed = true;
        return backingFile;
    }
}
