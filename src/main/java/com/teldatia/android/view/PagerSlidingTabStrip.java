/*
 * A HorizontalScrollView that wraps a single LinearLayout of TextView tabs. setViewPager has to be
 * called before any tab exists: it installs a page-change listener and builds one tab per adapter
 * page. Scroll callbacks store the page and fraction in mCurrent and mOffset, which onDraw uses to
 * slide the indicator between two tabs. Selection callbacks restyle the tabs. The text setters
 * only restyle tabs that already exist, so nothing changes on screen until a pager is attached.
 */
package com.teldatia.android.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.teldatia.android.R;

/**
 * A scrollable row of tabs, one per page of a ViewPager (titles from the adapter's getPageTitle).
 * An indicator bar under the tabs follows the pager as it slides; a tap on a tab opens its page.
 * The selected tab can use its own text size and colour (psts* attributes).
 */
public class PagerSlidingTabStrip extends HorizontalScrollView {
	private final LinearLayout mTabs;
	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private ViewPager mPager;
	private int mCurrent;
	private float mOffset;
	private int mIndicatorColor, mUnderlineColor, mDividerColor;
	/**
	 * mTabBackground is a resource id; 0 means tabs get no background.
	 */
	private int mIndicatorHeight, mUnderlineHeight, mDividerPadding, mTabPadding, mScrollOffset, mTabBackground;
	private boolean mShouldExpand, mAllCaps;
	private int mTextSize, mTextColor, mSelectTextSize, mSelectTextColor;

	public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Lets the tab row stretch to the strip's full width when its content is narrower, which
		// the weighted tabs in buildTabs rely on.
		setFillViewport(true);
		setHorizontalScrollBarEnabled(false);
		// Makes sure onDraw runs, since the indicator, underline and dividers are all drawn there
		// rather than by child views.
		setWillNotDraw(false);
		mTabs = new LinearLayout(context);
		addView(mTabs, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		float dp = getResources().getDisplayMetrics().density;
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.PagerSlidingTabStrip);
		mIndicatorColor = a.getColor(R.styleable.PagerSlidingTabStrip_pstsIndicatorColor, 0xFF63A8EB);
		mUnderlineColor = a.getColor(R.styleable.PagerSlidingTabStrip_pstsUnderlineColor, 0x1A000000);
		mDividerColor = a.getColor(R.styleable.PagerSlidingTabStrip_pstsDividerColor, 0x1A000000);
		mIndicatorHeight = a.getDimensionPixelSize(R.styleable.PagerSlidingTabStrip_pstsIndicatorHeight, (int) (3 * dp));
		mUnderlineHeight = a.getDimensionPixelSize(R.styleable.PagerSlidingTabStrip_pstsUnderlineHeight, (int) dp);
		mDividerPadding = a.getDimensionPixelSize(R.styleable.PagerSlidingTabStrip_pstsDividerPadding, (int) (12 * dp));
		mTabPadding = a.getDimensionPixelSize(R.styleable.PagerSlidingTabStrip_pstsTabPaddingLeftRight, (int) (20 * dp));
		mScrollOffset = a.getDimensionPixelSize(R.styleable.PagerSlidingTabStrip_pstsScrollOffset, (int) (50 * dp));
		mTabBackground = a.getResourceId(R.styleable.PagerSlidingTabStrip_pstsTabBackground, 0);
		mShouldExpand = a.getBoolean(R.styleable.PagerSlidingTabStrip_pstsShouldExpand, true);
		mAllCaps = a.getBoolean(R.styleable.PagerSlidingTabStrip_pstsTextAllCaps, false);
		mTextSize = a.getDimensionPixelSize(R.styleable.PagerSlidingTabStrip_pstsTabTextSize, (int) (14 * dp));
		mTextColor = a.getColor(R.styleable.PagerSlidingTabStrip_pstsTabTextColor, 0xFF666666);
		mSelectTextSize = a.getDimensionPixelSize(R.styleable.PagerSlidingTabStrip_pstsSelectedTabTextSize, mTextSize);
		// The selected colour falls back to the indicator colour, which may itself have come from
		// a layout attribute.
		mSelectTextColor = a.getColor(R.styleable.PagerSlidingTabStrip_pstsSelectedTabTextColor, mIndicatorColor);
		a.recycle();
	}

	public void setViewPager(ViewPager pager) {
		mPager = pager;
		mCurrent = pager.getCurrentItem();
		mOffset = 0;
		// setOnPageChangeListener holds a single listener, so this replaces any listener already
		// set on the pager.
		pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				mCurrent = position;
				mOffset = positionOffset;
				scrollToTab(position, positionOffset);
				invalidate();
			}

			@Override
			public void onPageSelected(int position) {
				updateTabStyles(position);
			}

			@Override
			public void onPageScrollStateChanged(int state) {
				if (state == ViewPager.SCROLL_STATE_IDLE) {
					// Once the pager settles, the strip snaps to that page with no fraction,
					// clearing any offset left from the last scroll callback.
					scrollToTab(mPager.getCurrentItem(), 0);
				}
			}
		});
		buildTabs();
	}

	private void buildTabs() {
		mTabs.removeAllViews();
		// A pager with no adapter yields an empty strip rather than a failure.
		int count = mPager.getAdapter() == null ? 0 : mPager.getAdapter().getCount();
		for (int i = 0; i < count; i++) {
			final int position = i;
			CharSequence title = mPager.getAdapter().getPageTitle(i);
			TextView tab = new TextView(getContext());
			// A null title becomes empty text. All-caps upper-cases with the default locale and
			// turns a styled title into a plain string.
			tab.setText(title == null ? "" : mAllCaps ? title.toString().toUpperCase() : title);
			tab.setGravity(Gravity.CENTER);
			tab.setSingleLine();
			tab.setPadding(mTabPadding, 0, mTabPadding, 0);
			if (mTabBackground != 0) {
				tab.setBackgroundResource(mTabBackground);
			}
			tab.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					mPager.setCurrentItem(position);
				}
			});
			// With expand on, each tab gets zero width and weight 1, so the tabs share the strip's
			// width equally. Otherwise each tab is as wide as its text plus padding, and the row
			// can scroll.
			mTabs.addView(tab, mShouldExpand ? new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1f)
					: new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
		}
		updateTabStyles(mPager.getCurrentItem());
	}

	private void updateTabStyles(int selected) {
		for (int i = 0; i < mTabs.getChildCount(); i++) {
			TextView tab = (TextView) mTabs.getChildAt(i);
			// Sizes are applied in raw pixels because the fields hold pixel values from
			// getDimensionPixelSize or the pixel setters.
			tab.setTextSize(TypedValue.COMPLEX_UNIT_PX, i == selected ? mSelectTextSize : mTextSize);
			tab.setTextColor(i == selected ? mSelectTextColor : mTextColor);
		}
	}

	/**
	 * Example: tab 2 has left 400 and width 200, with offset 0.5, so x = 500 and the strip scrolls
	 * to 500 minus mScrollOffset (50 dp by default). At page 0 with no offset it scrolls to 0, so
	 * the first tab sits flush left.
	 */
	private void scrollToTab(int position, float offset) {
		View tab = mTabs.getChildAt(position);
		if (tab != null) {
			int x = tab.getLeft() + (int) (offset * tab.getWidth());
			scrollTo(position > 0 || offset > 0 ? x - mScrollOffset : 0, 0);
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		View tab = mTabs.getChildAt(mCurrent);
		if (tab == null) {
			return;
		}
		int height = getHeight();
		mPaint.setColor(mUnderlineColor);
		// Drawn in the row's own coordinates, which already include the scroll, so the underline
		// spans every tab, not just the visible ones.
		canvas.drawRect(0, height - mUnderlineHeight, mTabs.getWidth(), height, mPaint);
		float left = tab.getLeft(), right = tab.getRight();
		View next = mTabs.getChildAt(mCurrent + 1);
		// Both edges move toward the next tab by the scroll fraction. Example: the tab spans
		// 0..200, the next tab 200..350, and the offset is 0.4, so left = 80 and right = 260.
		if (next != null && mOffset > 0) {
			left += mOffset * (next.getLeft() - left);
			right += mOffset * (next.getRight() - right);
		}
		mPaint.setColor(mIndicatorColor);
		canvas.drawRect(left, height - mIndicatorHeight, right, height, mPaint);
		mPaint.setColor(mDividerColor);
		// Draws one 1 px divider at the right edge of every tab except the last, inset by
		// mDividerPadding from the top and bottom.
		for (int i = 0; i < mTabs.getChildCount() - 1; i++) {
			float x = mTabs.getChildAt(i).getRight();
			canvas.drawRect(x, mDividerPadding, x + 1, height - mDividerPadding, mPaint);
		}
	}

	/**
	 * The size is in pixels and affects only the tabs that are not selected.
	 */
	public void setTextSize(int textSizePx) {
		mTextSize = textSizePx;
		refresh();
	}

	public void setTextColor(int textColor) {
		mTextColor = textColor;
		refresh();
	}

	public void setSelectTextSize(int textSizePx) {
		mSelectTextSize = textSizePx;
		refresh();
	}

	public void setSelectTextColor(int textColor) {
		mSelectTextColor = textColor;
		refresh();
	}

	private void refresh() {
		if (mPager != null) {
			updateTabStyles(mPager.getCurrentItem());
		}
	}
}
