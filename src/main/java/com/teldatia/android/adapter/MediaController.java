package com.teldatia.android.adapter;

import android.content.Context;

/**
 * The play/pause/seek bar shown over the course players' videos; {@code useFastForward} adds the
 * rewind and fast-forward buttons.
 */
public class MediaController extends android.widget.MediaController {

	public MediaController(Context context, boolean useFastForward) {
		super(context, useFastForward);
	}
}
