/*
 * Walks a file tree lazily from the walk's start file, keeping a stack of directory nodes and
 * asking the top node for its next file. Each directory it meets gets a new node, top-down or
 * bottom-up as the walk's direction says, until a file to yield is found. hasNext does the search
 * and caches the result in nextItem with a state flag; next consumes it.
 */
package cc.quabetra.tv.ui2;

import java.io.File;
import java.util.ArrayDeque;
import java.util.Iterator;
import java.util.NoSuchElementException;
import kotlin.NoWhenBranchMatchedException;
import kotlin.io.FileWalkDirection;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.markers.KMappedMarker;

public final class FileTreeIterator implements Iterator, KMappedMarker {
    /**
     * The file found by the last search, held until next returns it.
     */
    public Object nextItem;
    /**
     * Top node is the directory being walked now; a node is popped once it runs out of files.
     */
    public final ArrayDeque stack;
    /**
     * State is Failed while a search runs, so an exception thrown by a node's step leaves the
     * iterator Failed and makes later hasNext calls throw.
     */
    public IteratorState state;
    public final FileWalk walk;

    public FileTreeIterator(FileWalk walk) {
        this.walk = walk;
        this.state = IteratorState.NotReady;
        ArrayDeque arrayDeque = new ArrayDeque();
        this.stack = arrayDeque;
        // A directory start is walked with a node; a plain file is yielded once through
        // SingleUseFile.
        if (((File) walk.start).isDirectory()) {
            arrayDeque.push(createNode((File) walk.start));
        } else if (((File) walk.start).isFile()) {
            File file = (File) walk.start;
            Intrinsics.checkNotNullParameter(file, "rootFile");
            arrayDeque.push(new SingleUseFile(file));
        } else {
            // A start that is neither a directory nor a file, such as a missing path, yields
            // nothing.
            this.state = IteratorState.Done;
        }
    }

    public final DirectoryNode createNode(File file) {
        // Ordinal 0 is TOP_DOWN and 1 is BOTTOM_UP in FileWalkDirection.
        int ordinal = ((FileWalkDirection) this.walk.direction).ordinal();
        if (ordinal == 0) {
            return new TopDownNode(this, file);
        }
        if (ordinal == 1) {
            return new BottomUpNode(this, file);
        }
        throw new NoWhenBranchMatchedException();
    }

    @Override // java.util.Iterator
    public final boolean hasNext() {
        boolean z = true;
        if (this.state == IteratorState.Failed) {
            throw new IllegalArgumentException("Failed requirement.".toString());
        }
        // Ordinal 0 answers true and ordinal 2 answers false without stepping; any other state
        // that has not failed starts a new search.
        int ordinal = this.state.ordinal();
        if (ordinal == 0) {
            return true;
        }
        if (ordinal == 2) {
            return false;
        }
        this.state = IteratorState.Failed;
        File file = null;
        // Descend until a file to return is found or the stack is exhausted.
        while (true) {
            ArrayDeque arrayDeque = this.stack;
            WalkNode node = (WalkNode) arrayDeque.peek();
            if (node == null) {
                file = null;
                break;
            }
            // Null means this node has no more files.
            file = node.step();
            if (file == null) {
                arrayDeque.pop();
            } else if (Intrinsics.areEqual(file, node.root) || !file.isDirectory() || arrayDeque.size() >= Integer.MAX_VALUE) {
                // Yields when the node returns its own root, or a non-directory, or when the stack
                // has reached Integer.MAX_VALUE entries; otherwise the subdirectory gets its own
                // node.
                break;
            } else {
                arrayDeque.push(createNode(file));
            }
        }
        if (file != null) {
            this.nextItem = file;
            this.state = IteratorState.Ready;
        } else {
            z = false;
            this.state = IteratorState.Done;
        }
        return this.state == IteratorState.Ready ? z : false;
    }

    @Override // java.util.Iterator
    public final Object next() {
        if (!hasNext()) {
            throw new NoSuchElementException();
        }
        // Resetting the state makes the next hasNext search again instead of returning the same
        // file.
        this.state = IteratorState.NotReady;
        return this.nextItem;
    }

    @Override // java.util.Iterator
    public final void remove() {
        throw new UnsupportedOperationException("Operation is not supported for read-only collection");
    }
}
