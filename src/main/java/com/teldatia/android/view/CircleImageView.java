/*
 * Reads the CircleImageView attributes after the parent constructor has read the roundImageView
 * ones, so the border width, colour and overlay set here take over from the parent's values.
 */
package com.teldatia.android.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import com.teldatia.android.R;

/**
 * A circular avatar view styled by the CircleImageView attributes (border_width, border_colour,
 * border_overlay).
 */
public class CircleImageView extends RoundImageView {

	public CircleImageView(Context context) {
		super(context);
	}

	public CircleImageView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public CircleImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CircleImageView, defStyle, 0);
		// Falls back to the width the parent read from border_thickness, so a layout that sets
		// only that attribute keeps it. border_colour has no such fallback: when it is absent, the
		// colour becomes opaque black whatever border_color said.
		mBorderWidth = a.getDimensionPixelSize(R.styleable.CircleImageView_border_width, mBorderWidth);
		mBorderColor = a.getColor(R.styleable.CircleImageView_border_colour, 0xFF000000);
		mBorderOverlay = a.getBoolean(R.styleable.CircleImageView_border_overlay, false);
		a.recycle();
	}
}
