package app.callbacks;

/**
 * Forwards the picked date unchanged. The month is zero-based as DatePickerDialog delivers it, so
 * January is 0.
 */
public final class ProfileSetupDateListener implements android.app.DatePickerDialog.OnDateSetListener {
    public final com.elsatia.gaming.ProfileSetupActivity activity;

    public ProfileSetupDateListener(com.elsatia.gaming.ProfileSetupActivity profileSetupActivity) {
        this.activity = profileSetupActivity;
    }

    @Override
    public final void onDateSet(android.widget.DatePicker datePicker, int year, int month, int dayOfMonth) {
        com.elsatia.gaming.ProfileSetupActivity.onDateSelected(this.activity, year, month, dayOfMonth);
    }
}
