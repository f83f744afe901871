/*
 * A date and time picker that slides up from the bottom, configured entirely by its Builder, which
 * build() attaches as mConfig. createView reads the config, clamps the start time between min and
 * max, and sets up five wheels, hiding those the Type leaves out. The wheels share mCurrent, mMin
 * and mMax. Each wheel change goes through set, then updateWheels recomputes every range from year
 * down to minute and clamps mCurrent into it. Confirm passes mCurrent's millis to the callback;
 * either button dismisses.
 */
package com.teldatia.android.ui.training.timedialog;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.teldatia.android.R;

import java.util.Calendar;

/**
 * A date/time picker that slides up from the bottom (layout timepicker_layout): a coloured title
 * bar with cancel and confirm, and one wheel per field the {@link Type} asks for. Each wheel only
 * offers values between the minimum and maximum time. Confirm hands the picked time to the
 * {@link OnDateSetListener}. Built with {@link Builder}.
 */
public class TimePickerDialog extends DialogFragment implements View.OnClickListener, WheelView.OnValueChangeListener {
	/**
	 * FIELDS, WHEEL_IDS and each SHOWN string share one order, year to minute, so index i means
	 * the same field everywhere; SHOWN is indexed by Type ordinal, so HOURS_MINS (ordinal 2) gives
	 * "00011", hour and minute only.
	 */
	private static final int[] FIELDS = { Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH, Calendar.HOUR_OF_DAY, Calendar.MINUTE };
	private static final int[] WHEEL_IDS = { R.id.year, R.id.month, R.id.day, R.id.hour, R.id.minute };
	/** Per Type (in declaration order), which of year, month, day, hour, minute are shown. */
	private static final String[] SHOWN = { "11111", "11100", "00011", "01111", "11000", "10000" };

	private Builder mConfig;
	private final WheelView[] mWheels = new WheelView[FIELDS.length];
	/**
	 * mMin and mMax are fixed from the Builder; mCurrent is the picked time, changed in place by
	 * set and updateWheels.
	 */
	private Calendar mCurrent, mMin, mMax;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Re-created by the system (rotation, restored process) without its Builder: it closes instead of showing.
		if (mConfig == null) {
			// With showsDialog off, onCreateDialog, which reads mConfig through createView, is not
			// reached.
			setShowsDialog(false);
			dismiss();
		}
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		Dialog dialog = new Dialog(getActivity());
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(createView());
		Window window = dialog.getWindow();
		window.setBackgroundDrawable(new ColorDrawable(0xFFFFFFFF));
		window.setGravity(Gravity.BOTTOM);
		window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		window.setWindowAnimations(android.R.style.Animation_InputMethod);
		return dialog;
	}

	private View createView() {
		Builder c = mConfig;
		View view = View.inflate(getActivity(), R.layout.timepicker_layout, null);
		view.findViewById(R.id.toolbar).setBackgroundColor(c.mThemeColor);
		((TextView) view.findViewById(R.id.tv_title)).setText(c.mTitle);
		TextView cancel = (TextView) view.findViewById(R.id.tv_cancel);
		cancel.setText(c.mCancel);
		cancel.setOnClickListener(this);
		TextView sure = (TextView) view.findViewById(R.id.tv_sure);
		sure.setText(c.mSure);
		sure.setOnClickListener(this);
		mMin = calendar(c.mMinMillseconds);
		mMax = calendar(c.mMaxMillseconds);
		// Clamps the start time into the min-max range: min 100, max 200 and current 250 give 200.
		mCurrent = calendar(Math.max(c.mMinMillseconds, Math.min(c.mMaxMillseconds, c.mCurrentMillseconds)));
		String[] units = { c.mYear, c.mMonth, c.mDay, "", "" };
		float textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, c.mTextSize, getResources().getDisplayMetrics());
		for (int i = 0; i < FIELDS.length; i++) {
			mWheels[i] = (WheelView) view.findViewById(WHEEL_IDS[i]);
			mWheels[i].setVisibility(SHOWN[c.mType.ordinal()].charAt(i) == '1' ? View.VISIBLE : View.GONE);
			mWheels[i].setStyle(textSize, c.mNormalColor, c.mSelectorColor, c.mThemeColor);
			// Calendar.MONTH counts from 0, so the month wheel shows value plus 1: January, stored
			// as 0, is drawn as 01.
			mWheels[i].setUnit(units[i], i == 1 ? 1 : 0);
			mWheels[i].setCyclic(c.mCyclic);
			mWheels[i].setOnValueChangeListener(this);
		}
		// Runs after the loop because it calls setRange on every entry of mWheels.
		updateWheels();
		return view;
	}

	private static Calendar calendar(long millis) {
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(millis);
		return c;
	}

	/** Sets one field of the current time, keeping the day inside the month. */
	private void set(int index, int value) {
		// Dropping to day 1 first stops a lenient Calendar rolling over: from day 31, setting the
		// month to February would otherwise land in March; here the old day is put back, capped at
		// 28 or 29.
		int day = mCurrent.get(Calendar.DAY_OF_MONTH);
		mCurrent.set(Calendar.DAY_OF_MONTH, 1);
		mCurrent.set(FIELDS[index], value);
		if (index != 2) {
			mCurrent.set(Calendar.DAY_OF_MONTH, Math.min(day, mCurrent.getActualMaximum(Calendar.DAY_OF_MONTH)));
		}
	}

	/** Gives each wheel its range: the full one, narrowed to the limit where all larger fields sit on it. */
	private void updateWheels() {
		boolean atMin = true, atMax = true;
		for (int i = 0; i < FIELDS.length; i++) {
			// Ranges before the limits apply: years between the min and max years, months 0 to 11,
			// days 1 to the length of mCurrent's month, hours 0 to 23, minutes 0 to 59.
			int lo = i == 0 ? mMin.get(Calendar.YEAR) : i == 2 ? 1 : 0;
			int hi = i == 0 ? mMax.get(Calendar.YEAR) : i == 1 ? 11 : i == 2 ? mCurrent.getActualMaximum(Calendar.DAY_OF_MONTH) : i == 3 ? 23 : 59;
			// atMin stays true only while every larger field equals the minimum's: with a minimum
			// on day 15 of month 3 and mCurrent in that year and month, days start at 15; in month
			// 4 they start at 1.
			if (atMin) {
				lo = Math.max(lo, mMin.get(FIELDS[i]));
			}
			if (atMax) {
				hi = Math.min(hi, mMax.get(FIELDS[i]));
			}
			int value = Math.max(lo, Math.min(hi, mCurrent.get(FIELDS[i])));
			set(i, value);
			mWheels[i].setRange(lo, hi, value);
			atMin &= value == mMin.get(FIELDS[i]);
			atMax &= value == mMax.get(FIELDS[i]);
		}
	}

	@Override
	public void onValueChange(WheelView wheel, int value) {
		// Only the wheel that changed is written; updateWheels then re-clamps the fields below it.
		for (int i = 0; i < mWheels.length; i++) {
			if (mWheels[i] == wheel) {
				set(i, value);
			}
		}
		updateWheels();
	}

	@Override
	public void onClick(View v) {
		// Without a callback, confirm just closes like cancel.
		if (v.getId() == R.id.tv_sure && mConfig.mCallBack != null) {
			mConfig.mCallBack.onDateSet(this, mCurrent.getTimeInMillis());
		}
		dismiss();
	}

	/**
	 * build() stores this Builder itself, not a copy, so setters called on it before the dialog
	 * creates its view still take effect.
	 */
	public static class Builder {
		private OnDateSetListener mCallBack;
		private String mCancel = "取消", mSure = "确定", mTitle = "", mYear = "", mMonth = "", mDay = "";
		private Type mType = Type.ALL;
		private boolean mCyclic = true;
		/**
		 * mMinMillseconds defaults to 0, the epoch; mCurrentMillseconds defaults to the time the
		 * Builder was made, not when the dialog opens.
		 */
		private long mMinMillseconds, mMaxMillseconds = 4102444800000L, mCurrentMillseconds = System.currentTimeMillis();
		/**
		 * Colours are ARGB; mThemeColor paints the title bar and is passed to the wheels as their
		 * line colour; mTextSize is in sp.
		 */
		private int mThemeColor = 0xFF63A8EB, mNormalColor = 0xFF999999, mSelectorColor = 0xFF404040, mTextSize = 12;

		public Builder setCallBack(OnDateSetListener listener) {
			mCallBack = listener;
			return this;
		}

		public Builder setCancelStringId(String text) {
			mCancel = text;
			return this;
		}

		public Builder setSureStringId(String text) {
			mSure = text;
			return this;
		}

		public Builder setTitleStringId(String text) {
			mTitle = text;
			return this;
		}

		public Builder setYearText(String text) {
			mYear = text;
			return this;
		}

		public Builder setMonthText(String text) {
			mMonth = text;
			return this;
		}

		public Builder setDayText(String text) {
			mDay = text;
			return this;
		}

		public Builder setType(Type type) {
			mType = type;
			return this;
		}

		public Builder setCyclic(boolean cyclic) {
			mCyclic = cyclic;
			return this;
		}

		public Builder setMinMillseconds(long millis) {
			mMinMillseconds = millis;
			return this;
		}

		public Builder setMaxMillseconds(long millis) {
			mMaxMillseconds = millis;
			return this;
		}

		public Builder setCurrentMillseconds(long millis) {
			mCurrentMillseconds = millis;
			return this;
		}

		public Builder setThemeColor(int color) {
			mThemeColor = color;
			return this;
		}

		public Builder setWheelItemTextNormalColor(int color) {
			mNormalColor = color;
			return this;
		}

		public Builder setWheelItemTextSelectorColor(int color) {
			mSelectorColor = color;
			return this;
		}

		/** In sp. */
		public Builder setWheelItemTextSize(int size) {
			mTextSize = size;
			return this;
		}

		public TimePickerDialog build() {
			TimePickerDialog dialog = new TimePickerDialog();
			dialog.mConfig = this;
			return dialog;
		}
	}
}
