/*
 * Receiver for list updates given by position ranges: changes with a payload, insertions, moves
 * and removals.
 */
package cc.quabetra.tv.ui2;

public interface ListChangeCallback {
    void onChanged(int position, int count, Object payload);

    void onInserted(int position, int count);

    void onMoved(int fromPosition, int toPosition);

    void onRemoved(int position, int count);
}
