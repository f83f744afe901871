/*
 * Abstract activity base that gives subclasses a private SharedPreferences file named after the
 * package, the shared ImageLoader instance and a toast helper. The options menu is inflated from
 * main_menu. Its two cache items clear the image loader's memory cache or disc cache, and any
 * other item is reported as unhandled.
 */
package com.teldatia.android.ui.classcenter;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import com.teldatia.android.R;
import com.teldatia.android.util.ToastBlack;
import com.nostra13.universalimageloader.core.ImageLoader;

public abstract class BaseActivity extends Activity {

	public static final String STATE_PAUSE_ON_SCROLL = "STATE_PAUSE_ON_SCROLL";
	public static final String STATE_PAUSE_ON_FLING = "STATE_PAUSE_ON_FLING";
	public static final String STATE_HORIZONTAL_SCROLL = "STATE_HORIZONTAL_SCROLL";

	protected SharedPreferences mSharedPreferences;
	protected ImageLoader imageLoader = ImageLoader.getInstance();

	protected boolean pauseOnScroll = false;
	protected boolean pauseOnFling = true;
	protected boolean hscroll = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// mSharedPreferences is assigned only here, so a subclass must call super.onCreate before
		// using it.
		mSharedPreferences = getSharedPreferences(getPackageName(), MODE_PRIVATE);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.main_menu, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean res = true;
		switch (item.getItemId()) {
		case R.id.item_clear_memory_cache:
			imageLoader.clearMemoryCache();
			break;
		case R.id.item_clear_disc_cache:
			imageLoader.clearDiscCache();
			break;
	
		default:
			// Returning false lets the framework carry on with its normal handling of items this
			// menu does not handle.
			res = false;
		}
		return res;
	}
	public void showToast(String text) {
		ToastBlack.showText(this, text, false);
	}
}
