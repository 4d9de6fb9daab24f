package cc.quabetra.tv.ui2;

/**
 * Sub-interface of kotlinx.coroutines.Job that declares nothing of its own.
 */
public interface JobMarker extends kotlinx.coroutines.Job {
}
