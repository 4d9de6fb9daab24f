package cc.quabetra.tv.ui2;

/**
 * Abstract BaseState subtype that adds no members of its own.
 */
public abstract class PlaybackBase extends BaseState {}
