package cc.quabetra.tv.ui2

/** Sections of the 4K main screen. */
enum class Section { HOME, MOVIES, SERIES, SEARCH, PROFILE, CHANNELS }
