/*
 * Abstract base that implements Spannable and leaves every method to subclasses.
 */
package cc.quabetra.tv.ui2;

import android.text.Spannable;

public abstract class SpannableBase implements Spannable {

}
