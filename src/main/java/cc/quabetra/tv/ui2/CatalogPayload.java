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
}
