/*
 * Shows a horizontal strip of item views built from an Adapter, with one item at a time marked as
 * selected. setAdapter puts each adapter view into the inner horizontal LinearLayout, tags it with
 * its index and the adapter's item, and sends its clicks to selectItem. selectItem shrinks the
 * previous selection back, enlarges the new one with a framed background and records its index. It
 * then posts a scroll message through the handler so the chosen view is scrolled into sight. The
 * list mViews and the Tag on each view are the shared state that getItem, getViewByPostion and the
 * select methods all read.
 */
package com.teldatia.android.ui.classcenter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.Adapter;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.teldatia.android.R;

import java.util.ArrayList;
import java.util.List;

public class MyGallery extends HorizontalScrollView {

	private static final int SRCOLL_TO = 2;
	private static final int SRCOLL_BY = 1;

	private Context mContext;
	private LayoutInflater mInflater;

	private LinearLayout mLayout;

	/**
	 * Views in the order they were added. The index in this list is the position used by every
	 * public method and stored in each view's Tag.
	 */
	private List<View> mViews = new ArrayList<View>();

	/**
	 * -1 means nothing is selected yet; getCurrentView throws while it holds -1, since
	 * getViewByPostion rejects negative positions.
	 */
	private int selectedItemIndex = -1;
	private int defaultIndex = 0;

	/**
	 * Duration in milliseconds of the grow and shrink animations.
	 */
	private int inoutTime = 200;

	private Handler handler;

	/**
	 * Factor the selected view is enlarged to, about its own centre.
	 */
	private float scale = 1.2f;
	private int adjust = -5;

	private View.OnClickListener mClickListener;
	private OnItemClickListener mItemClickListener;

	public MyGallery(Context context) {
		super(context);
		init(context);
	}

	public MyGallery(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public MyGallery(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		this.mContext = context;
		mInflater = LayoutInflater.from(context);
		defaultIndex = -1;


		this.setVerticalScrollBarEnabled(false);
		this.setHorizontalScrollBarEnabled(false);

		// Scroll requests arrive here as messages, so scrollBy runs when the message is handled
		// later rather than inside the select call.
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case SRCOLL_BY:
					scrollBy(msg.arg1, msg.arg2);
					break;
				default:
					break;
				}
			}

		};

		mClickListener = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The position comes from the Tag set in setAdapter, so this listener only works
				// on views added there.
				Integer position = ((Tag) v.getTag()).position;
				selectItem(position);
				if (mItemClickListener != null)
					mItemClickListener.onItemClick(v, position);

			}
		};

	}

	public void setOnItemClickListener(OnItemClickListener itemClickListener) {
		this.mItemClickListener = itemClickListener;
	}

	public void setAdapter(Adapter adapter) {
		// The inner layout is created once; later calls reuse it.
		if (mLayout == null) {
			mLayout = new LinearLayout(mContext);
			mLayout.setLayoutParams(new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.MATCH_PARENT));
			mLayout.setOrientation(LinearLayout.HORIZONTAL);
			mLayout.setGravity(Gravity.CENTER_VERTICAL);
			super.addView(mLayout);
			mLayout.bringToFront();
		}

		// A null adapter adds nothing. Views are appended after those already present rather than
		// replacing them.
		for (int i = 0; adapter != null && i < adapter.getCount(); ++i) {
			View view = adapter.getView(i, null, mLayout);

			if (view != null) {
				Tag tag = new Tag();
				// The Tag position is taken from the list size rather than from i, so skipped null
				// views leave no gaps: if the adapter returns null for item 1 of 3, item 2 gets
				// position 1.
				tag.position = mViews.size();
				tag.object = adapter.getItem(i);
				view.setTag(tag);
				view.setOnClickListener(mClickListener);
				view.setBackgroundResource(R.drawable.border_photo_frame_widget);
				mViews.add(view);
				mLayout.addView(view);
			}

		}

	}

	/**
	 * 获取指定位置视图内容
	 * 
	 * @param postion
	 *            range 0 - (mViews.size - 1)
	 * @return
	 * @throws IllegalArgumentException
	 *             postion < 0 || postion >= mViews.size
	 */
	public Object getItem(int postion) {
		if (postion < 0 || postion >= mViews.size()) {
			throw new IllegalArgumentException("Postion error:" + postion);
		}

		return ((Tag) mViews.get(postion).getTag()).object;
	}

	/**
	 * 获取当前选取项的位置，如果没有选取返回-1
	 * 
	 * @return int - -1 没有选择
	 */
	public int getCurrentPostion() {
		return selectedItemIndex;
	}

	/**
	 * 返回当前被选中的视图对象
	 * 
	 * @return
	 */
	public View getCurrentView() {
		return getViewByPostion(selectedItemIndex);
	}

	/**
	 * 视图数目
	 * 
	 * @return
	 */
	public int getItemsCount() {
		return mViews.size();
	}

	/**
	 * 根据位置获取视图对象
	 * 
	 * @param postion
	 * @return
	 * @throws IllegalArgumentException
	 *             if postion < 0 or postion >= mViews.size
	 */
	public View getViewByPostion(int postion) {
		if (postion < 0 || postion >= mViews.size()) {
			throw new IllegalArgumentException("Postion error:" + postion);
		}

		return mViews.get(postion);
	}

	/**
	 * 根据指定索引选择
	 * 
	 * <br/>
	 * 如果选择的不是当前项，且当前不是初始位置(不等于-1)，当前项以缩小动画的方式取消选项，之后在对指定选项和进行放大， 移动到指定选项，最后标记当前项为指定项<br/>
	 * 如果选择是当前值，不采取任何操作<br/>
	 * 
	 * @param postion
	 * @throws IllegalArgumentException
	 *             if postion < 0 or postion >= mViews.size
	 */
	public void selectItem(Integer postion) {
		if (postion < 0 || postion >= mViews.size()) {
			throw new IllegalArgumentException("Postion error:" + postion);
		}

		// Selecting the item that is already selected does nothing, so no animation or scroll is
		// repeated.
		if (postion != selectedItemIndex) {

			if (selectedItemIndex != -1) {
				// The old selection animates from the enlarged size back to normal. This animation
				// does not keep its end state, so the view stays at normal size afterwards.
				mViews.get(selectedItemIndex).startAnimation(
						scaleIn(inoutTime));
				mViews.get(selectedItemIndex).setBackgroundResource(
						R.drawable.border_photo_frame_widget);
			}
			// The enlarge animation keeps its end state, so the new selection stays scaled up
			// until another item is chosen.
			mViews.get(postion).startAnimation(scaleOut(inoutTime));
			mViews.get(postion).setBackgroundResource(
					R.drawable.border_photo_frame_widget_focused_holo);

			selectedItemIndex = postion;

			// arg1 carries the horizontal distance from getScrollXByPosition; arg2 is a zero
			// vertical distance.
			Message msg = Message.obtain(handler, SRCOLL_BY,
					getScrollXByPosition(postion), 0);
			msg.sendToTarget();

		}
	}

	/**
	 * Returns how far to scroll horizontally so the view at the position is fully visible, or 0 if
	 * it already is.
	 */
	private int getScrollXByPosition(int postion) {
		if (postion < 0 || postion >= mViews.size()) {
			throw new IllegalArgumentException("Postion error:" + postion);
		}

		int left = mViews.get(postion).getLeft();
		int right = mViews.get(postion).getRight();
		int x = getScrollX();

		int srcollx = 0;
		// Example with a 300 px wide gallery scrolled to 100: a view at 50–250 starts off the left
		// edge, giving -50. One at 400–600 ends 200 px past the right edge, giving 200. One at
		// 150–350 fits and gives 0.
		if (left - x < 0) {
			srcollx = left - x;
		} else if (right - x <= getWidth()) {
			srcollx = 0;
		} else {
			srcollx = (right - x) - getWidth();
		}

		return srcollx;
	}

	/**
	 * 选取后一项
	 * 
	 * @return
	 */
	public int selectNext() {
		// At the last item, or with no items, nothing changes and the current index is returned.
		// From -1 this selects item 0.
		if (selectedItemIndex + 1 < mViews.size()) {
			selectItem(selectedItemIndex + 1);
		}
		return selectedItemIndex;
	}

	/**
	 * 选取前一项
	 * 
	 * @return
	 */
	public int selectPrev() {
		// Nothing changes at item 0 or when nothing is selected.
		if (selectedItemIndex > 0) {
			selectItem(selectedItemIndex - 1);
		}
		return selectedItemIndex;
	}

	private Animation scaleOut(long time) {
		// Grows from normal size to the scale factor, pivoting on the centre of the view itself.
		Animation animation = new ScaleAnimation(1.0f, scale, 1.0f, scale,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
				0.5f);
		animation.setDuration(time);
		animation.setFillAfter(true);
		return animation;
	}

	private Animation scaleIn(long time) {
		Animation animation = new ScaleAnimation(scale, 1.0f, scale, 1.0f,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
				0.5f);
		animation.setDuration(time);
		return animation;
	}

	/**
	 * Stored as each view's tag, so a click can find its position and getItem can read the item
	 * back.
	 */
	class Tag {
		int position;
		Object object;
	}

	public interface OnItemClickListener {
		public void onItemClick(View view, int position);
	}

}
