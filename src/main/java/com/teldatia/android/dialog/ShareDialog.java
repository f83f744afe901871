/*
 * Share sheet at the bottom of the screen, as wide as ScreenUtil reports the screen to be, that
 * lists up to three store names from a JifenEntity list and offers five share targets plus cancel.
 * All six clicks go to the single View.OnClickListener passed in, which tells them apart by view
 * id. Only cancel dismisses the dialog itself; after a share target is tapped, closing is left to
 * the listener. Touching outside never closes it.
 */
package com.teldatia.android.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.teldatia.android.R;
import com.teldatia.android.entity.JifenEntity;
import com.teldatia.android.util.ScreenUtil;

import java.util.ArrayList;

/**
 * 分享对话框
 * 
 */

public class ShareDialog extends Dialog
{
	private TextView wd_name1, wd_name2, wd_name3;
	private LinearLayout wd_qq, wd_wx, wd_xinlangact, wd_qqSpace, wd_wxCircle;
	private TextView wd_cancel;
	/**
	 * Replaced by the constructor's list reference; that list must be non-null, because initUI
	 * calls size() on it.
	 */
	private ArrayList<JifenEntity> arrayList = new ArrayList<JifenEntity>();
	private Context mContext;
	private View.OnClickListener mListener;
	
	public ShareDialog(Context context, ArrayList<JifenEntity> arraystrs, View.OnClickListener listener)
	{
		super(context, R.style.Share_Dialog_Style);
		mListener = listener;
		mContext = context;
		arrayList = arraystrs;
		// mContext must be set before this call, because initUI reads it to get the window width.
		initUI(context);
	}

	private void initUI(Context context)
	{
		setCanceledOnTouchOutside(false);
		View view = View.inflate(context, R.layout.widget_dialog_share, null);
		setContentView(view);
		
		// 找到控件
		initUI(view);
	}

	private void initUI(View view)
	{
		// 成员变量初始化
		wd_qq = (LinearLayout) view.findViewById(R.id.wd_ll_qq);
		wd_wx = (LinearLayout) view.findViewById(R.id.wd_ll_wx);
		wd_xinlangact = (LinearLayout) view.findViewById(R.id.wd_ll_xinlangact);
		wd_qqSpace = (LinearLayout) view.findViewById(R.id.wd_ll_qqSpace);
		wd_wxCircle = (LinearLayout) view.findViewById(R.id.wd_ll_wxCircle);
		wd_cancel = (TextView) view.findViewById(R.id.wd_tv_cancel);
		wd_name1 = (TextView) view.findViewById(R.id.wd_tv_name1);
		wd_name2 = (TextView) view.findViewById(R.id.wd_tv_name2);
		wd_name3 = (TextView) view.findViewById(R.id.wd_tv_name3);
		
		// Shows one label per entity, up to three: 0 entities hides all labels, 2 shows name1 and
		// name2 and hides name3, and 5 fills all three, with the third name followed by a new line
		// of "..." to signal that more exist.
		if (arrayList.size() > 0)
		{
			if (arrayList.size() <= 1)
			{
				wd_name1.setText(arrayList.get(0).getStoreName());
				wd_name1.setVisibility(View.VISIBLE);
				wd_name2.setVisibility(View.GONE);
				wd_name3.setVisibility(View.GONE);
			}
			else if (arrayList.size() <= 2)
			{
				wd_name1.setText(arrayList.get(0).getStoreName());
				wd_name2.setText(arrayList.get(1).getStoreName());
				wd_name1.setVisibility(View.VISIBLE);
				wd_name2.setVisibility(View.VISIBLE);
				wd_name3.setVisibility(View.GONE);
			}
			else if (arrayList.size() <= 3)
			{
				wd_name1.setText(arrayList.get(0).getStoreName());
				wd_name2.setText(arrayList.get(1).getStoreName());
				wd_name3.setText(arrayList.get(2).getStoreName());
				wd_name1.setVisibility(View.VISIBLE);
				wd_name2.setVisibility(View.VISIBLE);
				wd_name3.setVisibility(View.VISIBLE);
			}
			else
			{
				wd_name1.setText(arrayList.get(0).getStoreName());
				wd_name2.setText(arrayList.get(1).getStoreName());
				wd_name3.setText(arrayList.get(2).getStoreName()+"\n"+"...");
				wd_name1.setVisibility(View.VISIBLE);
				wd_name2.setVisibility(View.VISIBLE);
				wd_name3.setVisibility(View.VISIBLE);
			}
		}
		else
		{
			wd_name1.setVisibility(View.GONE);
			wd_name2.setVisibility(View.GONE);
			wd_name3.setVisibility(View.GONE);
		}
		// 设置监听
		wd_qq.setOnClickListener(new View.OnClickListener()
		{
			
			@Override
			public void onClick(View v)
			{
				if (mListener != null)
					mListener.onClick(v);
			}
		});
		
		wd_wx.setOnClickListener(new View.OnClickListener()
		{
			
			@Override
			public void onClick(View v)
			{
				if (mListener != null)
					mListener.onClick(v);
			}
		});
		
		wd_xinlangact.setOnClickListener(new View.OnClickListener()
		{
			
			@Override
			public void onClick(View v)
			{
				if (mListener != null)
					mListener.onClick(v);
			}
		});
		
		wd_qqSpace.setOnClickListener(new View.OnClickListener()
		{
			
			@Override
			public void onClick(View v)
			{
				if (mListener != null)
					mListener.onClick(v);
			}
		});
		
		wd_wxCircle.setOnClickListener(new View.OnClickListener()
		{
			
			@Override
			public void onClick(View v)
			{
				if (mListener != null)
					mListener.onClick(v);
			}
		});
		
		wd_cancel.setOnClickListener(new View.OnClickListener()
		{
			
			@Override
			public void onClick(View v)
			{
				// Cancel dismisses before forwarding, unlike the five share targets, so the
				// listener receives this click after the dialog is already closed.
				dismiss();
				if (mListener != null)
					mListener.onClick(v);
			}
		});
		// An alpha of 1.0 keeps the sheet opaque; the width is applied last, once the content view
		// exists.
		Window window = getWindow();
		WindowManager.LayoutParams params = window.getAttributes();
		params.gravity = Gravity.BOTTOM;
		params.alpha = 1.0f;// 设置本身透明度
		params.width = ScreenUtil.getScreenWidth(mContext);
		window.setAttributes(params);
	}
}
