/*
 * Saves a search view's iconified flag on top of the parent view's state. The flag is written
 * after the superclass data and read back in the same order through a CREATOR that accepts a class
 * loader.
 */
package cc.quabetra.tv.ui2;

import android.os.Parcel;
import android.os.Parcelable;

public final class SearchViewSavedState extends androidx.customview.view.AbsSavedState {
    public static final Parcelable.Creator<SearchViewSavedState> CREATOR = new Parcelable.ClassLoaderCreator<SearchViewSavedState>() {
        public SearchViewSavedState createFromParcel(Parcel in, ClassLoader loader) { return new SearchViewSavedState(in, loader); }
        // Without a loader, null is passed on to the superclass constructor.
        public SearchViewSavedState createFromParcel(Parcel in) { return new SearchViewSavedState(in, null); }
        public SearchViewSavedState[] newArray(int size) { return new SearchViewSavedState[size]; }
    };
    public boolean isIconified;

    public SearchViewSavedState(Parcelable parcelable) {
        super(parcelable);
    }

    public SearchViewSavedState(Parcel parcel, ClassLoader classLoader) {
        super(parcel, classLoader);
        // Must read in the same position writeToParcel used, right after the superclass data. A
        // null value read here would throw when unboxed.
        this.isIconified = ((Boolean) parcel.readValue(null)).booleanValue();
    }

    @Override
    public final String toString() {
        return "SearchView.SavedState{" + Integer.toHexString(System.identityHashCode(this)) + " isIconified=" + this.isIconified + "}";
    }

    @Override
    public final void writeToParcel(Parcel parcel, int i) {
        super.writeToParcel(parcel, i);
        // Written as a boxed Boolean with writeValue, so the constructor's readValue gets a
        // type-tagged value back.
        parcel.writeValue(Boolean.valueOf(this.isIconified));
    }
}
