/*
 * Lists redeemed orders, one row per OrderDetail, with product image, name, points cost, quantity,
 * status and receiver details. getView reuses rows through ViewHolder and loads each image
 * asynchronously through the shared Universal Image Loader instance. A redemption-date header is
 * shown only at the start of each run of equal dates. The address block appears only for products
 * whose name ends with the 车模 suffix. Each call's build time is added to a running total that is
 * logged.
 */
package com.teldatia.android.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.teldatia.android.R;
import com.teldatia.android.entity.OrderDetail;
import com.teldatia.android.util.DisplayImageOptionsFactory;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.List;

public class ExchangeDetailAdapter extends BaseAdapter {
	private LayoutInflater mLayoutInflater;
	private List<OrderDetail> mDataList;
	private ImageLoader mImageLoader = ImageLoader.getInstance();
	private DisplayImageOptions mOptions;

	public ExchangeDetailAdapter(Context context, List<OrderDetail> list) {
		// The ImageLoader singleton needs a configuration before displayImage is used; here it
		// gets the library's default one, built from this context.
		mImageLoader.init(ImageLoaderConfiguration.createDefault(context));
		mOptions = DisplayImageOptionsFactory
				.getInstance(R.drawable.ic_default_loading);
		mLayoutInflater = LayoutInflater.from(context);
		mDataList = list;
	}

	@Override
	public int getCount() {
		return mDataList.size();
	}

	@Override
	public Object getItem(int position) {
		return mDataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Start of the per-call timing, which ends just before the view is returned.
		long start = System.nanoTime();
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mLayoutInflater.inflate(
					R.layout.activity_exchange_detail_item, null);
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
			holder.good_num = (TextView) convertView
					.findViewById(R.id.jifen_tv_good_num);
			holder.state = (TextView)convertView.findViewById(R.id.jifen_tv_good_state);
			
			holder.echange_tv_consignee_phone = (TextView) convertView
					.findViewById(R.id.echange_tv_consignee_phone);
			holder.echange_tv_consignee = (TextView) convertView
					.findViewById(R.id.echange_tv_consignee);
			holder.echange_tv_consignee_address = (TextView) convertView
					.findViewById(R.id.echange_tv_consignee_address);
			holder.echange_ll_consignee_phone = (LinearLayout) convertView
					.findViewById(R.id.echange_ll_consignee_phone);
			holder.echange_ll_consignee = (LinearLayout) convertView
					.findViewById(R.id.echange_ll_consignee);
			holder.echange_ll_consignee_address = (LinearLayout) convertView
					.findViewById(R.id.echange_ll_consignee_address);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		OrderDetail items = mDataList.get(position);
		 if (items!=null){
		
		String type = items.getOrderTime();
		String imageUrls = items.getOrderImage();
		holder.typename.setText("兑换日期：" + type);
		// The header is shown on the first row, after a null row, or when the date differs from
		// the row above. With dates A, A, B it appears on rows 0 and 2 only. GONE removes the
		// header's space inside a run of repeated dates.
		if (position == 0) {
			holder.typename.setVisibility(View.VISIBLE);
		} else {
			if (mDataList.get(position - 1) == null
					|| !TextUtils.equals(mDataList.get(position).getOrderTime(), mDataList.get(
					position - 1).getOrderTime())) {
				holder.typename.setVisibility(View.VISIBLE);
			} else {
				holder.typename.setVisibility(View.GONE);
			}
		}
		String name = items.getOrderName();
		// A null name is treated like a non-matching one and hides the address line; the phone and
		// receiver lines stay visible either way.
		if (name == null || !name.endsWith("车模")) {
			holder.echange_ll_consignee_address.setVisibility(View.GONE);
		} else {
			holder.echange_ll_consignee_address.setVisibility(View.VISIBLE);
		}
		holder.echange_tv_consignee_phone.setText(items.getTelephone());
		holder.echange_tv_consignee.setText(items.getReceiver());
		holder.echange_tv_consignee_address.setText(items.getAddress());
		holder.good_name.setText(items.getOrderName());
		// Prefixing an empty string passes text to setText, because the int overload would be read
		// as a string resource ID; the count below uses the same trick.
		holder.good_cost.setText(""+items.getIntegralCount());
		// The image loads asynchronously with the options built from the loading drawable, so a
		// recycled ImageView is re-targeted to the new URL.
		mImageLoader.displayImage(imageUrls, holder.good_img, mOptions);
		holder.good_num.setText(items.getCounts()+"");
		holder.state.setText(items.getStatus());
		 }
		long end = System.nanoTime();
		long dValue = (end - start);
		// mSumTime grows over every getView call on this adapter, so the value logged under tag
		// xys is cumulative nanoseconds, not this row's time.
		mSumTime += dValue;
		Log.d("xys", String.valueOf(mSumTime));
		return convertView;
	}

	class ViewHolder {
		public RelativeLayout type;
		public TextView typename;
		public ImageView good_img;
		public TextView good_name;
		public TextView good_cost;
		public TextView good_subtract;
		public TextView good_num;
		public LinearLayout echange_ll_consignee_phone;
		public TextView echange_tv_consignee_phone;
		public LinearLayout echange_ll_consignee;
		public TextView echange_tv_consignee;
		public LinearLayout echange_ll_consignee_address;
		public TextView echange_tv_consignee_address;
		public TextView state;
	}

	/**
	 * Running total of getView time in nanoseconds; it is never reset.
	 */
	private long mSumTime;
}
