package cc.quabetra.tv.ui2;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public final class CatalogPayload implements Parcelable {

    /**
     * CREATOR must read fields in exactly the order writeToParcel writes them.
     */
    public static final Parcelable.Creator<CatalogPayload> CREATOR = new StateCreator(6);
    public ArrayList primaryItems;
    public ArrayList primaryNames;
    public StackRecord[] extras;
    public int count;
    public String title;
    public ArrayList tags;
    public ArrayList secondaryItems;
    public ArrayList tertiaryItems;

    @Override
    public final int describeContents() {
        // 0 means no file descriptors are written.
        return 0;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        // The write order is part of the parcel format. Reordering these lines breaks reading of
        // the data back.
        parcel.writeTypedList(this.primaryItems);
        parcel.writeStringList(this.primaryNames);
        parcel.writeTypedArray(this.extras, flags);
        parcel.writeInt(this.count);
        parcel.writeString(this.title);
        parcel.writeStringList(this.tags);
        parcel.writeTypedList(this.secondaryItems);
        parcel.writeTypedList(this.tertiaryItems);
    }

    /** Stands for androidx.fragment's package-private BackStackState: one saved back-stack entry. */
    public abstract static class StackRecord implements Parcelable {
    }

    /** Stands for the CREATOR of androidx.fragment's package-private FragmentManagerState. */
    static final class StateCreator implements Parcelable.Creator<CatalogPayload> {
        // kind picked the case of the app's merged creator; 6 is the only one used here.
        StateCreator(int kind) {
        }

        @Override
        public CatalogPayload createFromParcel(Parcel parcel) {
            // The element creators (FragmentState, BackStackState, LaunchedFragmentInfo) are
            // package-private in androidx.fragment, so only the library can read this parcel back.
            throw new UnsupportedOperationException("FragmentManagerState is read back by androidx.fragment");
        }

        @Override
        public CatalogPayload[] newArray(int size) {
            return new CatalogPayload[size];
        }
    }
}
