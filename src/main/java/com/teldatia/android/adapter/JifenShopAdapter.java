/*
 * Drives a points-shop list in which each JifenShop row shows a product under its category header,
 * with plus and minus buttons that change the ordered count. Button clicks go through
 * ClickListener to addNum or cutNum. Both first run JudgeScore, which totals the points the cart
 * would cost after the change and refuses it with a toast if the total exceeds the balance given
 * to setJifen. An accepted change updates the list entry, passes the whole list as Gson JSON to
 * the FoodCallback if one is set, posts MSG_UI_COUNT to the handler given to the constructor, and
 * redraws the list.
 */
package com.teldatia.android.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.teldatia.android.R;
import com.teldatia.android.entity.JifenEntity;
import com.teldatia.android.entity.JifenShop;
import com.teldatia.android.util.DisplayImageOptionsFactory;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class JifenShopAdapter extends BaseAdapter {
	private List<JifenShop> listStr = new ArrayList<JifenShop>();
	private Context mContext;
	/**
	 * Shared across getView calls; it refers to the holder of whichever row was bound last.
	 */
	private ViewHolder holder;
	private static final int MSG_UI_COUNT = 5;
	private Gson gson = new Gson();
	private ImageLoader mImageLoader;
	private DisplayImageOptions mOptions;
	Handler handler;
	int uid = 404;
	/**
	 * Available points. The value stays 0 until setJifen is called, so until then any change that
	 * leaves a positive total is refused.
	 */
	private int jifen = 0;

	public void setJifen(int jifen) {
		this.jifen = jifen;
	}

	public JifenShopAdapter(Context mContext, ArrayList<JifenShop> arrayList,
			Handler handlers) {
		this.mContext = mContext;
		listStr = arrayList;
		mImageLoader = ImageLoader.getInstance();
		mOptions = DisplayImageOptionsFactory
				.getInstance(R.drawable.icon_stub);
		handler = handlers;
	}

	public int getCount() {
		// A null list is reported as empty rather than failing.
		return listStr != null ? listStr.size() : 0;
	}

	public Object getItem(int position) {
		return listStr.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {

		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.item_jifen_shop, null);
			holder.type = (RelativeLayout) convertView
					.findViewById(R.id.mine_rl_type);
			holder.typename = (TextView) convertView
					.findViewById(R.id.jifen_tv_typename);
			holder.good_img = (ImageView) convertView
					.findViewById(R.id.jifen_iv_good_img);
			holder.good_name = (TextView) convertView
					.findViewById(R.id.jifen_tv_good_name);
			holder.good_cost = (TextView) convertView
					.findViewById(R.id.jifen_tv_good_cost);
			holder.good_subtract = (TextView) convertView
					.findViewById(R.id.jifen_tv_good_subtract);
			holder.good_add = (TextView) convertView
					.findViewById(R.id.jifen_tv_good_add);
			holder.good_count = (TextView) convertView
					.findViewById(R.id.jifen_tv_good_count);
			holder.tv_good_stock = (TextView) convertView
					.findViewById(R.id.tv_good_stock);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		JifenShop items = listStr.get(position);
		String type = items.getType();
		String imageUrls = items.getImagePath();
		holder.typename.setText(type);
		if (position == 0) {
			holder.typename.setVisibility(View.VISIBLE);
		} else {
			// A category header is shown on the first row and wherever the uid changes from the
			// row above, so rows with equal uid must be adjacent to share one header.
			if (items.getUid() != listStr.get(position - 1).getUid()) {
				holder.typename.setVisibility(View.VISIBLE);
			} else {
				holder.typename.setVisibility(View.GONE);
			}
		}
		holder.good_name.setText(items.getGoodsName());
		holder.tv_good_stock.setText(items.getSurpNum() + "");
		holder.good_cost.setText(items.getIntegral() + "");
		mImageLoader.displayImage(imageUrls, holder.good_img, mOptions);
		holder.good_count.setText(items.getCount() + "");
		// New listeners are created on each bind, so a recycled row's buttons act on its current
		// position.
		holder.good_subtract.setOnClickListener(new ClickListener(position));
		holder.good_add.setOnClickListener(new ClickListener(position));

		return convertView;
	}

	public int getSectionForPosition(int position) {
		return listStr.get(position).getUid();
	}

	/**
	 * Compares the first character of each uid's decimal text with section as a char code; uid 12
	 * gives '1', which equals section 49. Returns the first match, or -1 if none matches.
	 */
	public int getPositionForSection(int section) {
		for (int i = 0; i < getCount(); i++) {
			String sortStr = listStr.get(i).getUid() + "";
			char firstChar = sortStr.toUpperCase().charAt(0);
			if (firstChar == section) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * Sums integral × count over every entry with a positive count, using count plus offset for
	 * the entry at position. With jifen 100 and entries costing 30×2 and 20×1, adding one to the
	 * first gives 90+20 = 110, so the toast shows and returning true blocks the change.
	 */
	public boolean JudgeScore(int position, int offset) {
		boolean tip = false;
		int number = 0;
		for (int i = 0; i < listStr.size(); i++) {
			JifenShop jifenshop = listStr.get(i);
			int num = jifenshop.getCount();
			if (i == position) {
				// count of the changed item after applying the offset
				num = num + offset;
			}
			String taype = jifenshop.getType();
			if (num > 0) {
				JifenEntity entity = new JifenEntity();
				entity.setID(jifenshop.getID());
				entity.setCounts(num);
				if (taype.equals("车模")) {
					entity.setStoreName(jifenshop.getGoodsName());
				} else {
					entity.setStoreName(jifenshop.getGoodsName());

				}
				int intrgral = jifenshop.getIntegral();
				int nums = intrgral * num;
				number += nums;

			}

		}
		if (jifen < number) {
			Toast.makeText(mContext, "亲，积分不够了！", Toast.LENGTH_SHORT)
					.show();
			tip = true;
		}

		return tip;
	}

	public void addNum(int position) {
		if (!JudgeScore(position, 1)) {
			int num = listStr.get(position).getCount();
			num = num + 1;
			listStr.get(position).setCount(num);
			// The whole list, not just the changed entry, is serialized, and it is passed with
			// isRest false.
			String str = gson.toJson(listStr);
			if (mCallback != null) {
				mCallback.dealFoodCount(str, false);
			}
			handleS();
			notifyDataSetChanged();
		}

	}

	public void cutNum(int position) {
		// A decrease only lowers the total, but it is still checked, so it goes through only when
		// the reduced cart fits the balance.
		if (!JudgeScore(position, -1)) {
			int num = listStr.get(position).getCount();
			// The count never drops below zero; at 0 the entry is written back unchanged, but the
			// callback, handler and redraw still run.
			if (num > 0)
				num--;
			listStr.get(position).setCount(num);
			String str = gson.toJson(listStr);
			if (mCallback != null) {
				mCallback.dealFoodCount(str, false);
			}
			handleS();

			notifyDataSetChanged();
		}
	}

	/**
	 * Posts a fresh message whose what is MSG_UI_COUNT to the handler that was supplied to the
	 * constructor.
	 */
	public void handleS() {
		Message msg = new Message();
		msg.what = MSG_UI_COUNT;
		handler.sendMessage(msg);
	}

	private FoodCallback mCallback;

	public void setCallback(FoodCallback callback) {
		mCallback = callback;
	}

	public interface FoodCallback {
		public void dealFoodCount(String str, boolean isRest);
	}

	class ViewHolder {
		public RelativeLayout type;
		public TextView typename;
		public ImageView good_img;
		public TextView good_name;
		public TextView good_cost;
		public TextView good_subtract;
		public TextView good_add;
		public TextView good_count;
		public TextView tv_good_stock;
	}

	private class ClickListener implements View.OnClickListener {
		int mPosition;

		public ClickListener(int position) {
			this.mPosition = position;
		}

		@Override
		public void onClick(View v) {
			// The view ID picks the action, since both buttons of a row get their own
			// ClickListener holding the same position.
			switch (v.getId()) {
			case R.id.jifen_tv_good_subtract:
				cutNum(mPosition);
				break;
			case R.id.jifen_tv_good_add:
				addNum(mPosition);
				break;
			}
		}
	}
}
