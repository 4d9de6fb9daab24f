/*
 * Fragment that restores a theme resource id and calendar constraints from saved state, or from
 * its arguments on first creation, and writes them back when state is saved. The view step builds
 * an inflater themed with the stored resource id.
 */
package cc.quabetra.tv.ui2;

import android.os.Bundle;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public final class DatePickerFragment<S> extends androidx.fragment.app.Fragment {
    public int themeResId;
    public com.google.android.material.datepicker.CalendarConstraints calendarConstraints;

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Saved state wins when present; otherwise the arguments bundle must be set, or the reads
        // below throw. getInt yields 0 when the theme key is absent.
        if (bundle == null) {
            bundle = getArguments();
        }
        this.themeResId = bundle.getInt("THEME_RES_ID_KEY");
        com.google.android.material.datepicker.DateSelector<?> dateSelector = bundle.getParcelable("DATE_SELECTOR_KEY");
        this.calendarConstraints = (com.google.android.material.datepicker.CalendarConstraints) bundle.getParcelable("CALENDAR_CONSTRAINTS_KEY");
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        layoutInflater.cloneInContext(new ContextThemeWrapper(getContext(), this.themeResId));
        throw null;
    }

    @Override
    public final void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        // Keys match the ones read in onCreate, so a recreated fragment restores the same theme
        // and constraints.
        bundle.putInt("THEME_RES_ID_KEY", this.themeResId);
        bundle.putParcelable("DATE_SELECTOR_KEY", null);
        bundle.putParcelable("CALENDAR_CONSTRAINTS_KEY", this.calendarConstraints);
    }
}
