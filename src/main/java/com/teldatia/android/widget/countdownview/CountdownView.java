/*
 * Draws a ticking countdown as a row of value strings, each optionally on a rounded background,
 * separated by suffix strings. start runs a CountDownTimer with one-second ticks. Each tick stores
 * the remaining milliseconds and redraws, and asks for a new layout only when the text length
 * changes. parts turns the remaining time into alternating value and suffix strings, and both
 * onMeasure and onDraw use it, so size and drawing agree. A view detached while its timer runs
 * stops the timer, and restarts it from the stored remaining time when attached again.
 */
package com.teldatia.android.widget.countdownview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.view.View;

import com.teldatia.android.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the time left of a countdown started with {@link #start(long)}: as "mm:ss" (with hours and
 * days when shown) or, after {@code SetIsFormat(false)}, as the plain number of seconds. At zero it
 * calls the {@link OnCountdownEndListener}.
 */
public class CountdownView extends View {

	public interface OnCountdownEndListener {
		void onEnd(CountdownView cv);
	}

	private final Paint mTimePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint mSuffixPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint mBgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF mBgRect = new RectF();
	private final boolean mShowDay, mShowHour, mShowMinute, mShowSecond, mShowBg;
	private final String mSuffix, mSuffixDay, mSuffixHour, mSuffixMinute, mSuffixSecond;
	private final float mSuffixMargin, mBgPadding, mBgRadius;
	private boolean mIsFormat = true;
	private long mRemainTime;
	private CountDownTimer mTimer;
	private boolean mResumeOnAttach;
	private OnCountdownEndListener mOnCountdownEndListener;

	public CountdownView(Context context, AttributeSet attrs) {
		super(context, attrs);
		float dp = getResources().getDisplayMetrics().density;
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CountdownView);
		// The attribute hides the background, so its value is inverted; with no attribute the
		// background is hidden and the padding is 0.
		mShowBg = !a.getBoolean(R.styleable.CountdownView_isHideTimeBackground, true);
		mBgPaint.setColor(a.getColor(R.styleable.CountdownView_timeBgColor, 0xFF444444));
		mBgRadius = a.getDimension(R.styleable.CountdownView_timeBgRadius, 0);
		mBgPadding = mShowBg ? 4 * dp : 0;
		mTimePaint.setTextSize(a.getDimension(R.styleable.CountdownView_timeTextSize, 12 * dp));
		mTimePaint.setColor(a.getColor(R.styleable.CountdownView_timeTextColor, 0xFF000000));
		mTimePaint.setFakeBoldText(a.getBoolean(R.styleable.CountdownView_isTimeTextBold, false));
		mSuffixPaint.setTextSize(a.getDimension(R.styleable.CountdownView_suffixTextSize, 12 * dp));
		mSuffixPaint.setColor(a.getColor(R.styleable.CountdownView_suffixTextColor, 0xFF000000));
		mSuffixPaint.setFakeBoldText(a.getBoolean(R.styleable.CountdownView_isSuffixTextBold, false));
		mShowDay = a.getBoolean(R.styleable.CountdownView_isShowDay, false);
		mShowHour = a.getBoolean(R.styleable.CountdownView_isShowHour, false);
		mShowMinute = a.getBoolean(R.styleable.CountdownView_isShowMinute, true);
		mShowSecond = a.getBoolean(R.styleable.CountdownView_isShowSecond, true);
		String suffix = a.getString(R.styleable.CountdownView_suffix);
		mSuffix = suffix == null ? ":" : suffix;
		mSuffixDay = suffix(a, R.styleable.CountdownView_suffixDay, mSuffix);
		mSuffixHour = suffix(a, R.styleable.CountdownView_suffixHour, mSuffix);
		mSuffixMinute = suffix(a, R.styleable.CountdownView_suffixMinute, mSuffix);
		// The seconds suffix defaults to empty, so nothing follows the seconds. The other suffixes
		// fall back to the shared suffix, which is ':' when unset.
		mSuffixSecond = suffix(a, R.styleable.CountdownView_suffixSecond, "");
		mSuffixMargin = a.getDimension(R.styleable.CountdownView_suffixLRMargin, 2 * dp);
		a.recycle();
	}

	private static String suffix(TypedArray a, int index, String def) {
		String s = a.getString(index);
		return s == null ? def : s;
	}

	public void setOnCountdownEndListener(OnCountdownEndListener listener) {
		mOnCountdownEndListener = listener;
	}

	/** true (default): "mm:ss"; false: the seconds left as one number. */
	public void SetIsFormat(boolean isFormat) {
		mIsFormat = isFormat;
		requestLayout();
		invalidate();
	}

	public void start(long millis) {
		// Stopping first lets a second start replace a running countdown instead of leaving two
		// timers.
		stop();
		mRemainTime = millis;
		mTimer = new CountDownTimer(millis, 1000) {
			@Override
			public void onTick(long millisUntilFinished) {
				update(millisUntilFinished);
			}

			@Override
			public void onFinish() {
				update(0);
				// Clearing the timer here keeps a later detach from scheduling a restart of a
				// finished countdown.
				mTimer = null;
				if (mOnCountdownEndListener != null) {
					mOnCountdownEndListener.onEnd(CountdownView.this);
				}
			}
		};
		mTimer.start();
		// Shows the starting time now rather than waiting for the first tick.
		update(millis);
	}

	public void stop() {
		mResumeOnAttach = false;
		if (mTimer != null) {
			mTimer.cancel();
			mTimer = null;
		}
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		if (mResumeOnAttach) {
			mResumeOnAttach = false;
			start(mRemainTime);
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		if (mTimer != null) {
			stop();
			// Only a view detached while running resumes. stop clears this flag, so an explicit
			// stop after detaching is not undone by reattaching.
			mResumeOnAttach = true;
		}
	}

	/** Milliseconds left. */
	public long getRemainTime() {
		return mRemainTime;
	}

	/** Whole seconds left, the number shown when not formatted. */
	public int getSecond() {
		// Truncates: 1999 ms gives 1.
		return (int) (mRemainTime / 1000);
	}

	private void update(long remain) {
		// Layout is requested only when the text length changes, e.g. from 100:00 to 99:59 in
		// minute format; other ticks only redraw.
		int before = text().length();
		mRemainTime = remain;
		if (text().length() != before) {
			requestLayout();
		}
		invalidate();
	}

	/** Alternating time and suffix strings. */
	private String[] parts(long remain) {
		long s = remain / 1000;
		if (!mIsFormat) {
			return new String[] { String.valueOf(s), mSuffixSecond };
		}
		// All three values start as totals and are cut to their unit only when the larger unit is
		// shown. Example: 90061 s with days shown gives 1 day, hour 25 % 24 = 1, minute 1501 % 60
		// = 1 and second 1, so the text is 1:01:01:01. Without days or hours shown, hour 25 is
		// above 0 and still shows, so the text is 25:01:01.
		long day = s / 86400, hour = s / 3600, minute = s / 60;
		List<String> p = new ArrayList<String>();
		if (mShowDay && day > 0) {
			p.add(String.valueOf(day));
			p.add(mSuffixDay);
			hour %= 24;
		}
		if (mShowHour || hour > 0) {
			p.add(two(hour));
			p.add(mSuffixHour);
			minute %= 60;
		}
		if (mShowMinute) {
			p.add(two(minute));
			p.add(mSuffixMinute);
		}
		if (mShowSecond) {
			// With minutes hidden, the seconds value is the total, e.g. 125 s shows as 125.
			p.add(two(mShowMinute ? s % 60 : s));
			p.add(mSuffixSecond);
		}
		return p.toArray(new String[p.size()]);
	}

	private String text() {
		StringBuilder b = new StringBuilder();
		for (String s : parts(mRemainTime)) {
			b.append(s);
		}
		return b.toString();
	}

	private static String two(long v) {
		// Pads only single digits; 125 stays 125.
		return v < 10 ? "0" + v : String.valueOf(v);
	}

	private float contentWidth(String[] parts) {
		float w = 0;
		for (int i = 0; i < parts.length; i++) {
			// Even indexes are values and carry their background padding. Odd indexes are
			// suffixes, and an empty suffix adds neither width nor margins.
			if (i % 2 == 0) {
				w += mTimePaint.measureText(parts[i]) + 2 * mBgPadding;
			} else if (parts[i].length() > 0) {
				w += mSuffixPaint.measureText(parts[i]) + 2 * mSuffixMargin;
			}
		}
		return w;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		Paint.FontMetrics fm = mTimePaint.getFontMetrics();
		int w = (int) Math.ceil(contentWidth(parts(mRemainTime))) + getPaddingLeft() + getPaddingRight();
		// Height comes from the time paint only, plus background padding above and below.
		int h = (int) Math.ceil(fm.descent - fm.ascent + 2 * mBgPadding) + getPaddingTop() + getPaddingBottom();
		setMeasuredDimension(resolveSize(w, widthMeasureSpec), resolveSize(h, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		String[] parts = parts(mRemainTime);
		// The content is centred in the space inside the padding; when that space is too narrow,
		// drawing starts at the left padding.
		float x = getPaddingLeft() + Math.max(0, (getWidth() - getPaddingLeft() - getPaddingRight() - contentWidth(parts)) / 2);
		// Centres the text box vertically: with height 40, ascent -11 and descent 3, the baseline
		// is (40 - 3 + 11) / 2 = 24, so the text spans 13 to 27 around 20.
		float baseline = (getHeight() - mTimePaint.descent() - mTimePaint.ascent()) / 2;
		for (int i = 0; i < parts.length; i++) {
			if (i % 2 == 0) {
				float w = mTimePaint.measureText(parts[i]);
				if (mShowBg) {
					mBgRect.set(x, baseline + mTimePaint.ascent() - mBgPadding, x + w + 2 * mBgPadding, baseline + mTimePaint.descent() + mBgPadding);
					canvas.drawRoundRect(mBgRect, mBgRadius, mBgRadius, mBgPaint);
				}
				canvas.drawText(parts[i], x + mBgPadding, baseline, mTimePaint);
				x += w + 2 * mBgPadding;
			} else if (parts[i].length() > 0) {
				canvas.drawText(parts[i], x + mSuffixMargin, baseline, mSuffixPaint);
				x += mSuffixPaint.measureText(parts[i]) + 2 * mSuffixMargin;
			}
		}
	}
}
