/*
 * Stacks a text view over a toggle button, and creates either one if the inflated layout lacks it.
 * Each setText marks the view for a new measure. The next onMeasure measures the text uncut, and
 * only when it runs past the line limit does it cut the text and show the button. onClick flips
 * the state, stores it in the caller's SparseBooleanArray under the row's position, and fades the
 * text back in.
 */
package com.teldatia.android.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.SparseBooleanArray;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.teldatia.android.R;

/**
 * A text (child {@code expandable_text}) cut to maxCollapsedLines lines, with a button (child
 * {@code expand_collapse}) that shows the whole text and cuts it again. The button only shows when
 * the text is longer. In a list, {@link #setText(CharSequence, SparseBooleanArray, int)} keeps each
 * row's state.
 */
public class ExpandableTextView extends LinearLayout implements View.OnClickListener {
	private TextView mTv;
	private ImageButton mButton;
	private final int mMaxCollapsedLines, mAnimDuration;
	private final float mAnimAlphaStart;
	private final Drawable mExpandDrawable, mCollapseDrawable;
	/**
	 * Starts collapsed, and a row with no entry in the array also reads as collapsed.
	 */
	private boolean mCollapsed = true;
	/**
	 * Set by setText and cleared by the first onMeasure after it. The two-pass measure therefore
	 * runs once per new text, not on every layout.
	 */
	private boolean mRelayout;
	private SparseBooleanArray mCollapsedStatus;
	private int mPosition;

	public ExpandableTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ExpandableTextView);
		mMaxCollapsedLines = a.getInt(R.styleable.ExpandableTextView_maxCollapsedLines, 8);
		mAnimDuration = a.getInt(R.styleable.ExpandableTextView_animDuration, 300);
		mAnimAlphaStart = a.getFloat(R.styleable.ExpandableTextView_animAlphaStart, 0.7f);
		Drawable expand = a.getDrawable(R.styleable.ExpandableTextView_expandDrawable);
		Drawable collapse = a.getDrawable(R.styleable.ExpandableTextView_collapseDrawable);
		a.recycle();
		mExpandDrawable = expand != null ? expand : getResources().getDrawable(R.drawable.icon_tv_open);
		mCollapseDrawable = collapse != null ? collapse : getResources().getDrawable(R.drawable.icon_tv_close);
	}

	public void setText(CharSequence text) {
		findViews();
		mRelayout = true;
		mTv.setText(text);
		requestLayout();
	}

	/**
	 * The caller owns the array, and it outlives recycled row views. The row's state is read
	 * before setText so that the measure pass it triggers already uses it.
	 */
	public void setText(CharSequence text, SparseBooleanArray collapsedStatus, int position) {
		mCollapsedStatus = collapsedStatus;
		mPosition = position;
		mCollapsed = collapsedStatus.get(position, true);
		setText(text);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		findViews();
	}

	private void findViews() {
		// This guard lets the method be called again safely, since it runs from onFinishInflate
		// and from every setText. A view built in code is never inflated, so its children are
		// first made here from setText.
		if (mTv != null) {
			return;
		}
		mTv = (TextView) findViewById(R.id.expandable_text);
		if (mTv == null) {
			mTv = new TextView(getContext());
			mTv.setId(R.id.expandable_text);
			addView(mTv, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		}
		mButton = (ImageButton) findViewById(R.id.expand_collapse);
		if (mButton == null) {
			mButton = new ImageButton(getContext());
			mButton.setId(R.id.expand_collapse);
			mButton.setBackgroundDrawable(null);
			LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			lp.gravity = Gravity.RIGHT;
			addView(mButton, lp);
		}
		mButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		mCollapsed = !mCollapsed;
		if (mCollapsedStatus != null) {
			mCollapsedStatus.put(mPosition, mCollapsed);
		}
		mButton.setImageDrawable(mCollapsed ? mExpandDrawable : mCollapseDrawable);
		mTv.setMaxLines(mCollapsed ? mMaxCollapsedLines : Integer.MAX_VALUE);
		// The text snaps to mAnimAlphaStart (0.7 by default) and fades back to opaque over
		// mAnimDuration ms (300 by default).
		mTv.setAlpha(mAnimAlphaStart);
		mTv.animate().alpha(1f).setDuration(mAnimDuration);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if (!mRelayout || mTv == null) {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
			return;
		}
		mRelayout = false;
		// The button is hidden and the line cap removed first, so the first pass measures the full
		// text and getLineCount reports its true length.
		mButton.setVisibility(GONE);
		mTv.setMaxLines(Integer.MAX_VALUE);
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// Example: with the default limit of 8, a 5-line text returns here with no button, while a
		// 12-line text goes on to be cut when collapsed.
		if (mTv.getLineCount() <= mMaxCollapsedLines) {
			return;
		}
		if (mCollapsed) {
			mTv.setMaxLines(mMaxCollapsedLines);
		}
		mButton.setImageDrawable(mCollapsed ? mExpandDrawable : mCollapseDrawable);
		mButton.setVisibility(VISIBLE);
		// A second pass is needed because maxLines and the button's visibility changed after the
		// first measure.
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}
}
