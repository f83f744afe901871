package com.teldatia.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Transformation;
import android.widget.Gallery;

/**
 * A Gallery that draws the item in its middle at full size and shrinks the others the farther they
 * are from the middle.
 */
@SuppressWarnings("deprecation")
public class SizingGallery extends Gallery {
	private static final float MIN_SCALE = 0.7f;

	public SizingGallery(Context context, AttributeSet attrs) {
		super(context, attrs);
		setStaticTransformationsEnabled(true);
	}

	@Override
	protected boolean getChildStaticTransformation(View child, Transformation t) {
		float offset = Math.abs(getWidth() / 2f - (child.getLeft() + child.getWidth() / 2f));
		float scale = 1f - (1f - MIN_SCALE) * Math.min(1f, offset / Math.max(child.getWidth(), 1));
		t.clear();
		t.setTransformationType(Transformation.TYPE_MATRIX);
		t.getMatrix().setScale(scale, scale, child.getWidth() / 2f, child.getHeight() / 2f);
		return true;
	}
}
