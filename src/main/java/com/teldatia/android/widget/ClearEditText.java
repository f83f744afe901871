/*
 * The right compound drawable slot doubles as the clear button. updateClearIcon puts the icon
 * there or removes it after every text change and focus change, and onTouchEvent treats an up
 * event inside that slot as a clear. Searches come from two paths, the IME action and a key up,
 * and both end in search, which calls the listener only if one is set.
 */
package com.teldatia.android.widget;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.teldatia.android.R;

/**
 * A one-line search box. While it has focus and text, a clear icon shows at its right end and a
 * tap on it empties the box. The keyboard's search key or Enter fires
 * {@link OnSearchClickListener#onSearchClick(View)}.
 */
public class ClearEditText extends EditText {

	public interface OnSearchClickListener {
		void onSearchClick(View view);
	}

	private final Drawable mClearDrawable;
	private OnSearchClickListener mSearchListener;

	public ClearEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		Drawable right = getCompoundDrawables()[2];
		// A right drawable given in the layout becomes the clear icon; otherwise a default one is
		// loaded. Bounds are set here because setCompoundDrawables, unlike the intrinsic-bounds
		// variant, draws with the drawable's existing bounds.
		mClearDrawable = right != null ? right : getResources().getDrawable(R.drawable.ic_edit_input_clear);
		mClearDrawable.setBounds(0, 0, mClearDrawable.getIntrinsicWidth(), mClearDrawable.getIntrinsicHeight());
		setSingleLine();
		setImeOptions(EditorInfo.IME_ACTION_SEARCH);
		addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				updateClearIcon();
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		// Runs once so that a right drawable from the layout stays hidden until the box has both
		// focus and text.
		updateClearIcon();
	}

	public void setOnSearchClickListener(OnSearchClickListener listener) {
		mSearchListener = listener;
	}

	private void updateClearIcon() {
		Drawable[] d = getCompoundDrawables();
		// Keeps the left, top and bottom drawables and swaps only the right one.
		setCompoundDrawables(d[0], d[1], isFocused() && length() > 0 ? mClearDrawable : null, d[3]);
	}

	@Override
	protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
		super.onFocusChanged(focused, direction, previouslyFocusedRect);
		updateClearIcon();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// The tap must land in the icon's column, between where the right padding area starts and
		// the view's own right padding. setText("") then fires onTextChanged, which hides the
		// icon.
		if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null
				&& event.getX() >= getWidth() - getTotalPaddingRight() && event.getX() <= getWidth() - getPaddingRight()) {
			setText("");
		}
		// The event still goes to the superclass, so the tap also moves the cursor and keeps
		// normal focus handling.
		return super.onTouchEvent(event);
	}

	@Override
	public void onEditorAction(int actionCode) {
		super.onEditorAction(actionCode);
		if (actionCode == EditorInfo.IME_ACTION_SEARCH) {
			search();
		}
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// Enter and the search key both trigger a search on key up; the soft keyboard's search
		// button arrives through onEditorAction.
		if (keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_SEARCH) {
			search();
		}
		return super.onKeyUp(keyCode, event);
	}

	private void search() {
		if (mSearchListener != null) {
			mSearchListener.onSearchClick(this);
		}
	}
}
