package cc.quabetra.tv.ui2

/** Default card-focus callback of lists that do not react to focus (search results). */
object FocusDefaults {
    @JvmField
    val defaultFocus: (Any?) -> Unit = { }
}
