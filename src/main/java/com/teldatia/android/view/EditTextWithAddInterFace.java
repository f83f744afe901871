package com.teldatia.android.view;

/**
 * Implemented by the screen that hosts an {@link EditTextWithDate}: called when its button is tapped.
 */
public interface EditTextWithAddInterFace {
	void addButtonListener();
}
