package cc.quabetra.tv.ui2;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public final class FragmentManagerState implements Parcelable {

    /**
     * CREATOR must read fields in exactly the order writeToParcel writes them.
     */
    public static final Parcelable.Creator<FragmentManagerState> CREATOR = new StateCreator(6);
    public ArrayList active;
    public ArrayList added;
    public BackStackState[] backStack;
    public int backStackIndex;
    public String primaryNavActiveWho;
    public ArrayList resultKeys;
    public ArrayList results;
    public ArrayList launchedFragments;

    @Override
    public final int describeContents() {
        // 0 means no file descriptors are written.
        return 0;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        // The write order is part of the parcel format. Reordering these lines breaks reading of
        // the data back.
        parcel.writeTypedList(this.active);
        parcel.writeStringList(this.added);
        parcel.writeTypedArray(this.backStack, flags);
        parcel.writeInt(this.backStackIndex);
        parcel.writeString(this.primaryNavActiveWho);
        parcel.writeStringList(this.resultKeys);
        parcel.writeTypedList(this.results);
        parcel.writeTypedList(this.launchedFragments);
    }

    /** Stands for androidx.fragment's package-private BackStackState: one saved back-stack entry. */
    public abstract static class BackStackState implements Parcelable {
    }

    /** Stands for the CREATOR of androidx.fragment's package-private FragmentManagerState. */
    static final class StateCreator implements Parcelable.Creator<FragmentManagerState> {
        // kind picked the case of the app's merged creator; 6 is the only one used here.
        StateCreator(int kind) {
        }

        @Override
        public FragmentManagerState createFromParcel(Parcel parcel) {
            // The element creators (FragmentState, BackStackState, LaunchedFragmentInfo) are
            // package-private in androidx.fragment, so only the library can read this parcel back.
            throw new UnsupportedOperationException("FragmentManagerState is read back by androidx.fragment");
        }

        @Override
        public FragmentManagerState[] newArray(int size) {
            return new FragmentManagerState[size];
        }
    }
}
