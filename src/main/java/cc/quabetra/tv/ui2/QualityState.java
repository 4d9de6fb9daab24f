package cc.quabetra.tv.ui2;

/**
 * Shared mutable holder: one value that several listeners read and replace (the selected quality
 * tier of the detail picker, the downloaded file of an OTA task).
 */
public final class QualityState<T> {
    public T value;
}
