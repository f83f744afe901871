/*
 * Before each RelativeLayout measure pass, recomputes the size and margins of every child that
 * carries this class's LayoutParams, using this layout's spec width and height. The fractions are
 * read from XML once, in the LayoutParams constructor. apply overwrites only the values that were
 * given, so the rest keep their ordinary layout values.
 */
package com.teldatia.android.widget.percent;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.teldatia.android.R;

/**
 * A RelativeLayout whose children may give their size and margins as fractions of this layout's
 * size (layout_widthPercent, layout_heightPercent, layout_margin*Percent, e.g. "50%").
 */
public class PercentRelativeLayout extends RelativeLayout {

	public PercentRelativeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public LayoutParams generateLayoutParams(AttributeSet attrs) {
		// Children inflated from XML get these params, so their percent attributes are read.
		return new LayoutParams(getContext(), attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The spec sizes are used whatever the spec mode is.
		int w = MeasureSpec.getSize(widthMeasureSpec), h = MeasureSpec.getSize(heightMeasureSpec);
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child.getLayoutParams() instanceof LayoutParams) {
				((LayoutParams) child.getLayoutParams()).apply(w, h);
			}
		}
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	public static class LayoutParams extends RelativeLayout.LayoutParams {
		/** width, height, left, top, right, bottom, start, end; -1 where not given. */
		private final float[] mPercent = new float[8];

		public LayoutParams(Context c, AttributeSet attrs) {
			super(c, attrs);
			TypedArray a = c.obtainStyledAttributes(attrs, R.styleable.PercentLayout_Layout);
			// With both bases set to 1, "50%" reads as 0.5, and -1 marks the attribute as absent.
			// The general margin becomes the default for every side margin.
			float margin = a.getFraction(R.styleable.PercentLayout_Layout_layout_marginPercent, 1, 1, -1f);
			int[] index = { R.styleable.PercentLayout_Layout_layout_widthPercent, R.styleable.PercentLayout_Layout_layout_heightPercent,
					R.styleable.PercentLayout_Layout_layout_marginLeftPercent, R.styleable.PercentLayout_Layout_layout_marginTopPercent,
					R.styleable.PercentLayout_Layout_layout_marginRightPercent, R.styleable.PercentLayout_Layout_layout_marginBottomPercent,
					R.styleable.PercentLayout_Layout_layout_marginStartPercent, R.styleable.PercentLayout_Layout_layout_marginEndPercent };
			for (int i = 0; i < index.length; i++) {
				mPercent[i] = a.getFraction(index[i], 1, 1, i < 2 ? -1f : margin);
			}
			a.recycle();
		}

		void apply(int w, int h) {
			// Example: a width spec of 1080 with 33.3% gives round(359.64) = 360 px.
			if (mPercent[0] >= 0) width = Math.round(w * mPercent[0]);
			if (mPercent[1] >= 0) height = Math.round(h * mPercent[1]);
			if (mPercent[2] >= 0) leftMargin = Math.round(w * mPercent[2]);
			if (mPercent[3] >= 0) topMargin = Math.round(h * mPercent[3]);
			if (mPercent[4] >= 0) rightMargin = Math.round(w * mPercent[4]);
			if (mPercent[5] >= 0) bottomMargin = Math.round(h * mPercent[5]);
			// Start and end margins are fractions of the width, as left and right margins are.
			if (mPercent[6] >= 0) setMarginStart(Math.round(w * mPercent[6]));
			if (mPercent[7] >= 0) setMarginEnd(Math.round(w * mPercent[7]));
		}
	}
}
