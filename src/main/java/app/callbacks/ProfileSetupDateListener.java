/*
 * Passes the date chosen in a DatePickerDialog on to ProfileSetupActivity.onDateSelected, together
 * with the activity this listener was built for.
 */
package app.callbacks;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import com.elsatia.gaming.ProfileSetupActivity;

public final class ProfileSetupDateListener implements DatePickerDialog.OnDateSetListener {
    public final ProfileSetupActivity activity;

    public ProfileSetupDateListener(ProfileSetupActivity profileSetupActivity) {
        this.activity = profileSetupActivity;
    }

    @Override
    public final void onDateSet(DatePicker datePicker, int year, int month, int dayOfMonth) {
        ProfileSetupActivity.onDateSelected(this.activity, year, month, dayOfMonth);
    }
}
