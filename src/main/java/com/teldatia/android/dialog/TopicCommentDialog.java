/*
 * Centered dialog with a title, a text field with a hint, and confirm and cancel buttons. Both
 * buttons dismiss it and pass their view id together with the untrimmed text to the
 * ICommentListener, so the caller tells confirm from cancel by id. It also holds an emoji picker:
 * createGridView finds the drawables named f000 to f106 by reflection, stores their ids in
 * imageIds and lays them out in a grid. createExpressionDialog shows that grid and appends the
 * chosen image to et_message as a span over its four-character name.
 */
package com.teldatia.android.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.teldatia.android.R;
import com.teldatia.android.task.ICommentListener;
import com.teldatia.android.util.ScreenUtil;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TopicCommentDialog extends Dialog
{
	
	private TextView mTvTitle;
	private TextView mEtMessage;
	private Button mBtnCancel, mBtnSure;
	private Context mContext;
	private ICommentListener mICommentListener;
	private String titleText;
	private String textHint;
	/**
	 * Drawable ids for the 107 emoji, where index i matches the name f followed by i padded to
	 * three digits; createGridView fills it, and an entry stays 0 when its drawable is not found.
	 */
	private int[] imageIds = new int[107];
	private EditText et_message;
	private ImageView iv_emoji;// 表情
	
	public TopicCommentDialog(Context context, ICommentListener iCommentListener, String title, String hint)
	{
		super(context, R.style.Alert_Dialog_Style);
		mICommentListener = iCommentListener;
		mContext = context;
		titleText = title;
		textHint = hint;
		
		init(context);
	}
	
	private void init(Context context)
	{
		setCanceledOnTouchOutside(false);
		View view = View.inflate(context, R.layout.widget_dialog_topic_comment, null);
		setContentView(view);
		// 找到控件
		init(view);
	}
	
	private void init(View view)
	{
		// 成员变量初始化
		mTvTitle = (TextView) view.findViewById(R.id.tv_title);
		// The message field is held as a TextView, which is enough for getText and setHint.
		mEtMessage = (TextView) view.findViewById(R.id.et_message);
		mBtnCancel = (Button) view.findViewById(R.id.dialog_btn_cancel);
		mBtnSure = (Button) view.findViewById(R.id.dialog_btn_sure);
		iv_emoji = (ImageView) view.findViewById(R.id.iv_emoji);
		// 设置监听
		mBtnSure.setOnClickListener(new View.OnClickListener()
		{
			
			@Override
			public void onClick(View v)
			{
				dismiss();
				if (mICommentListener != null)
					mICommentListener.commentClick(v.getId(), mEtMessage.getText().toString());
			}
		});
		
		mBtnCancel.setOnClickListener(new View.OnClickListener()
		{
			
			@Override
			public void onClick(View v)
			{
				dismiss();
				// Cancel reports the typed text too, so the listener must check the id before
				// using it.
				if (mICommentListener != null)
					mICommentListener.commentClick(v.getId(), mEtMessage.getText().toString());
			}
		});
		Window window = getWindow();
		WindowManager.LayoutParams params = window.getAttributes();
		params.gravity = Gravity.CENTER;
		params.alpha = 1.0f;// 设置本身透明度
		params.width = ScreenUtil.getScreenWidth(mContext);
		window.setAttributes(params);
		// Title, hint and button labels are set in code after the views are found, overriding
		// whatever the layout holds.
		mTvTitle.setText(titleText);
		mBtnSure.setText("确定");
		mBtnCancel.setText("取消");
		mEtMessage.setHint(textHint);
	}
	
	private void createExpressionDialog()
	{
		// A new plain Dialog is built on each call; createGridView runs before any click can
		// happen, and it fills imageIds.
		final Dialog dialog = new Dialog(mContext);
		GridView gridView = createGridView();
		dialog.setContentView(gridView);
		dialog.setTitle("默认表情");
		dialog.show();
		
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				Bitmap bitmap = null;
				// The modulo keeps the index within 0 to 106; with 107 grid cells it always equals
				// position.
				bitmap = BitmapFactory.decodeResource(mContext.getResources(), imageIds[position % imageIds.length]);
				ImageSpan imageSpan = new ImageSpan(mContext, bitmap);
				String str;
				// Uses the same zero-padding as the drawable names: position 7 gives f007, 42
				// gives f042 and 105 gives f105. The result is always four characters, so the span
				// from 0 to 4 covers the whole code.
				if (position < 10)
					str = "f00" + position;
				else if (position < 100)
					str = "f0" + position;
				else
					str = "f" + position;
				
				SpannableString spannableString = new SpannableString(str);
				spannableString.setSpan(imageSpan, 0, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				et_message.append(spannableString);
				
				dialog.dismiss();
				
			}
		});
		
	}
	
	private GridView createGridView()
	{
		GridView view = new GridView(mContext);
		// 生成适配器的Item和动态数组对应的元素
		List<Map<String, Object>> listItems = new ArrayList<Map<String, Object>>();
		// Builds one grid cell per emoji; each name is padded the same way as in
		// createExpressionDialog.
		for (int i = 0; i < 107; i++)
		{
			
			try
			{
				if (i < 10)
				{
					
					Field field = R.drawable.class.getDeclaredField("f00" + i);
					
					// R.drawable fields are static, so get(null) reads the int id, which is turned
					// into text and then parsed back.
					int resourceId = Integer.parseInt(field.get(null).toString());
					imageIds[i] = resourceId;
				}
				else if (i < 100)
				{
					Field field = R.drawable.class.getDeclaredField("f0" + i);
					
					int resourceId = Integer.parseInt(field.get(null).toString());
					imageIds[i] = resourceId;
				}
				else
				{
					Field field = R.drawable.class.getDeclaredField("f" + i);
					
					int resourceId = Integer.parseInt(field.get(null).toString());
					imageIds[i] = resourceId;
				}
				
			}
			catch (NumberFormatException e)
			{
				e.printStackTrace();
			}
			catch (SecurityException e)
			{
				e.printStackTrace();
			}
			catch (IllegalArgumentException e)
			{
				e.printStackTrace();
			}
			catch (NoSuchFieldException e)
			{
				e.printStackTrace();
			}
			catch (IllegalAccessException e)
			{
				e.printStackTrace();
			}
			
			// A cell is added even when the lookup failed, which keeps grid positions aligned with
			// imageIds indices.
			Map<String, Object> listItem = new HashMap<String, Object>();
			listItem.put("image", imageIds[i]);
			listItems.add(listItem);
		}
		
		// Maps each item's image key onto the R.id.image view of the cell layout.
		SimpleAdapter simpleAdapter = new SimpleAdapter(mContext, listItems, R.layout.team_layout_single_expression_cell, new String[] { "image" }, new int[] { R.id.image });
		view.setAdapter(simpleAdapter);
		// Six columns, so the 107 cells fill 18 rows, the last holding five.
		view.setNumColumns(6);
		view.setBackgroundColor(Color.rgb(214, 211, 214));
		view.setHorizontalSpacing(1);
		view.setVerticalSpacing(1);
		view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		view.setGravity(Gravity.CENTER);
		return view;
	}
}
