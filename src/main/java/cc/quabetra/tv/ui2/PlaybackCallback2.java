package cc.quabetra.tv.ui2;

/**
 * Declares nothing of its own beyond what ActiveStateOwner already requires.
 */
public interface PlaybackCallback2 extends kotlinx.coroutines.Job {
}
