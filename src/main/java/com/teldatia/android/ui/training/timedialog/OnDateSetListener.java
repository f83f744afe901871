package com.teldatia.android.ui.training.timedialog;

/**
 * Receives the time picked in a {@link TimePickerDialog} when its confirm button is pressed.
 */
public interface OnDateSetListener {
	void onDateSet(TimePickerDialog timePickerView, long millseconds);
}
