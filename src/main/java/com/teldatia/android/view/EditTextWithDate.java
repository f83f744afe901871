package com.teldatia.android.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

import com.teldatia.android.R;

/**
 * An EditText with a date button at its right end. A tap on the button calls
 * {@link EditTextWithAddInterFace#addButtonListener()} on the hosting screen.
 */
public class EditTextWithDate extends EditText {

	public EditTextWithDate(Context context, AttributeSet attrs) {
		super(context, attrs);
		Drawable[] d = getCompoundDrawables();
		if (d[2] == null) {
			setCompoundDrawablesWithIntrinsicBounds(d[0], d[1], getResources().getDrawable(R.drawable.icon_data_select), d[3]);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP && getContext() instanceof EditTextWithAddInterFace
				&& event.getX() >= getWidth() - getTotalPaddingRight()) {
			((EditTextWithAddInterFace) getContext()).addButtonListener();
			return true;
		}
		return super.onTouchEvent(event);
	}
}
