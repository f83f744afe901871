/*
 * Runs a points shop screen. It loads the goods catalogue and the user's points balance from the
 * web API, lets quantities be picked in the list, totals their cost and posts an exchange order
 * with receiver details, then offers sharing to social platforms. Network callbacks never touch
 * views directly: they post coded Messages through sendUiMessage, and handleUiMessage then fills
 * the catalogue, stores the balance or opens the share dialog. The adapter and this activity share
 * arrayList, whose per-item counts feed getUpdateList, and getUpdateList keeps arraystr, number
 * and jifen in step for the exchange check.
 */
package com.teldatia.android.ui.home;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.pelrito.ytcore.YtCore;
import cn.pelrito.ytcore.YtShareListener;
import cn.pelrito.ytcore.data.ShareData;
import cn.pelrito.ytcore.data.YtPlatform;
import cn.pelrito.ytcore.util.HttpUtils;

import com.google.gson.Gson;
import com.teldatia.android.R;
import com.teldatia.android.adapter.JifenShopAdapter;
import com.teldatia.android.app.BaseFragmentActivity;
import com.teldatia.android.dialog.ShareDialog;
import com.teldatia.android.entity.Config;
import com.teldatia.android.entity.Jifen;
import com.teldatia.android.entity.JifenEntity;
import com.teldatia.android.entity.JifenItemEntity;
import com.teldatia.android.entity.JifenShop;
import com.teldatia.android.entity.JifenShopItemEntity;
import com.teldatia.android.net.AsyncHttpTask;
import com.teldatia.android.net.HttpError;
import com.teldatia.android.net.HttpErrorHelper;
import com.teldatia.android.net.HttpHandler;
import com.teldatia.android.net.NetAccessor;
import com.teldatia.android.ui.settings.ExchangeDetailActivity;
import com.teldatia.android.ui.settings.JifenRewardExplainActivity;
import com.teldatia.android.util.DefaultShared;
import com.teldatia.android.util.IntentUtil;
import com.teldatia.android.util.LoadingDialog;
import com.teldatia.android.util.LogUtilSDcard;
import com.teldatia.android.util.ScreenUtil;
import com.teldatia.android.util.StringUtil;
import com.teldatia.android.util.ToastUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Hashtable;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MainJiFenShopActivity extends BaseFragmentActivity {
	
	private static final String TAG = "MainJiFenShopActivity";
	private static final String IMAGEURL = "http://files.example/ELNSWF/app/log.png";
	/**
	 * Holds the same object as this and is assigned in initUI; inner listeners use it as their
	 * Context, so it must be set before any of them run.
	 */
	private MainJiFenShopActivity content;
	private RelativeLayout jifen_explain;
	private TextView btn_send;
	private TextView tv_title;
	private TextView iv_back;
	private TextView tv_exchange;
	private TextView use_jifen; 
	private TextView surplus_jifen;
	private	ListView listView;
	private AlertDialog dialog;
	private	Context mContext;
	private	JifenShopAdapter adapter;
	/**
	 * Rebound to the freshly inflated exchange dialog every time one is built, and kept as fields
	 * so the close listener and the success branch of handleUiMessage can restore their
	 * visibility.
	 */
	EditText detail_adress;
	TextView type;
	
	 /**
	  * Codes 1 to 4 travel through sendUiMessage into handleUiMessage. Code 5 goes only to the
	  * handler field near the end of the class.
	  */
	 private static final int MSG_UI_REQUEST_FAILED = 1;
	 private static final int MSG_UI_REQUEST_SUCCESS = 2;
	 private static final int MSG_UI_JIFEN_STROE_LIST = 3;
	 private static final int MSG_UI_JIFEN_SUCCESS = 4;
	  private static final int MSG_UI_COUNT = 5;
	/**
	 * Read from shared preferences, with 404 when no value is stored; it is sent as the invite
	 * code in the share text and share URL.
	 */
	private int userId;
	  private String username;
	  /**
	   * The current selection: one entry per catalogue item whose count is above zero, rebuilt
	   * from scratch by getUpdateList. It is serialized into the exchange order and handed to the
	   * share dialog.
	   */
	  private ArrayList<JifenEntity> arraystr= new ArrayList<JifenEntity>();
	  private Gson gson  = new Gson();
	  /**
	   * Every goods item from every category, flattened. The adapter is built over this same list,
	   * so the counts it changes are the ones getUpdateList reads.
	   */
	  private ArrayList<JifenShop> arrayList = new ArrayList<JifenShop>();
	  /**
	   * number is the points cost of the current selection. jifen is the balance, which stays 0
	   * until the balance reply is handled, so any check made earlier treats the user as having no
	   * points.
	   */
	  int number = 0;
	  int jifen = 0;
	  /**
	   * Stays null until an exchange succeeds; initShareData copies it into the share target URL.
	   */
	  private String strUrl;
	  
	/**
	 * initUI must run before initDate, because initDate writes to the title views and reads prefs
	 * through content. getAdapter runs before the catalogue request, so that when the reply
	 * arrives its later getAdapter call only has to notify.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main_jifenshop);
		mContext = this;
		StringUtil.applyKitKatTranslucency(this);
		YtCore.init(this);
		initUI();
		initDate();
		getAdapter();
		getJifenStoreList();
		getJifenDate();
	}

	private void initUI() {
		content=this;
		btn_send = (TextView) findViewById(R.id.btn_send);
		iv_back = (TextView) findViewById(R.id.iv_back);
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_exchange = (TextView) findViewById(R.id.mine_tv_exchange);
		use_jifen = (TextView) findViewById(R.id.mine_tv_use_jifen);
		surplus_jifen = (TextView) findViewById(R.id.mine_tv_surplus_jifen);
		listView = (ListView) findViewById(R.id.mine_lv_jifenshop_list);
		jifen_explain = (RelativeLayout) findViewById(R.id.mine_rl_jifen);
		iv_back.setOnClickListener(this);
		jifen_explain.setOnClickListener(this);
		tv_exchange.setOnClickListener(this);
		btn_send.setOnClickListener(this);
		btn_send.setVisibility(View.VISIBLE);
	}
  @SuppressWarnings("deprecation")
  private void initDate(){
	  tv_title.setText("积分商城");
	  btn_send.setText("已兑换");
	  userId = DefaultShared.getIntValue(content, "UserId", 404);
	  username = DefaultShared.getStringValue(content, "UserName", "");
  }

  
  /**
   * Reuses one ShareData and overwrites its fields, stamping today's date as yyyy-MM-dd. It reads
   * strUrl, so it is only meaningful after handleUiMessage has built that URL.
   */
  @SuppressLint("SimpleDateFormat") private void initShareData(){
		SimpleDateFormat  sDateFormat  =   new  SimpleDateFormat( "yyyy-MM-dd");
		String   date   = sDateFormat.format( new  Date());
		if (shareData == null) {
			shareData = new ShareData();
		}
		shareData.setAppShare(false);
		shareData.setDescription("掌上e学堂 一参与，就获益");
		shareData.setTitle("掌上e学堂  百万豪礼齐分享");
		shareData.setText("我在掌上e学堂积分换豪礼了，你们赶紧跟上！邀请码：" + userId);
		shareData.setImage(1, IMAGEURL);
		shareData.setPublishTime(date);
		shareData.setTargetId(String.valueOf(100));
		shareData.setTargetUrl(strUrl);
  }
  
private ShareDialog mShareDialog;
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			finish();
			break;
		case R.id.btn_send:
			IntentUtil.startActivity(MainJiFenShopActivity.this,ExchangeDetailActivity.class);
			break;
		case R.id.mine_rl_jifen:
			IntentUtil.startActivity(MainJiFenShopActivity.this,JifenRewardExplainActivity.class);
			break;
		case R.id.mine_tv_exchange:
			getUpdateList();
			getExchangeJifen();
			break;
		default:
			break;
		}
	}
	
	
	/**
	 * Every outcome except onPreShare deletes the image file whose path the current ShareData
	 * holds. onPreShare closes the platform picker and refreshes the share data just before
	 * sending.
	 */
	YtShareListener listener = new YtShareListener() {

		@Override
		public void onSuccess(YtPlatform platform, String response) {
			Log.w("YouTui", platform.getName());
			HttpUtils.deleteImage(shareData.getImagePath());
		}
		@Override
		public void onPreShare(YtPlatform platform) {
			mShareDialog.dismiss();
			// Share data is refreshed in place just before each share, so the publish date and target URL
			// reflect the moment of sharing.
			initShareData();
			Log.w("YouTui", platform.getName());
		}

		@Override
		public void onError(YtPlatform platform, String error) {
			Log.w("YouTui", platform.getName());
			Log.w("YouTui", error);
			HttpUtils.deleteImage(shareData.getImagePath());
		}

		@Override
		public void onCancel(YtPlatform platform) {
			Log.w("YouTui", platform.getName());
			HttpUtils.deleteImage(shareData.getImagePath());
		}
	};
	protected YtPlatform platform;     
	private ShareData shareData;
	
	  /**
	   * Builds a new picker dialog on each call. Each platform view ID maps to one YtPlatform, and
	   * the same shareData and listener are passed to YtCore for every platform.
	   */
	  public void shareDialogView(){
		  
		mShareDialog  = new ShareDialog(this,arraystr, new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				switch (v.getId()) {
				case R.id.wd_ll_qq:
					platform = YtPlatform.PLATFORM_QQ;
					YtCore.getInstance().share(content, platform,
							listener, shareData);
					
					break;
			case R.id.wd_ll_wx:
				platform = YtPlatform.PLATFORM_WECHAT;
				YtCore.getInstance().share(content, platform,
						listener, shareData);
					break;
			case R.id.wd_ll_xinlangact:
				platform = YtPlatform.PLATFORM_SINAWEIBO;
				YtCore.getInstance().share(content, platform,
						listener, shareData);
					break;
			case R.id.wd_ll_qqSpace:
				platform = YtPlatform.PLATFORM_QZONE;
				YtCore.getInstance().share(content, platform,
						listener, shareData);
					break;
			case R.id.wd_ll_wxCircle:
				platform = YtPlatform.PLATFORM_WECHATMOMENTS;
				YtCore.getInstance().share(content, platform,
						listener, shareData);
					break;
			
				default:
					break;
				}
			}
		});
		mShareDialog.show();
		
	}
	  
	  /**
	   * Clears and rebuilds the selection, then sums integral times count over it. Example: item A
	   * costs 100 with count 2, B costs 50 with count 1 and C has count 0; arraystr then holds A
	   * and B, and number = 200 + 50 = 250. With jifen at 200 the label shows 250 and the shortage
	   * toast appears.
	   */
	  public void getUpdateList(){
		  number = 0;
		  arraystr.clear();
		  for (int i = 0; i < arrayList.size(); i++) {
				JifenShop jifenshop = arrayList.get(i);
				int num = jifenshop.getCount();
				String taype = jifenshop.getType();
				if (num > 0) {
					JifenEntity entity = new JifenEntity();
					entity.setID(jifenshop.getID());
					entity.setCounts(num);
					if(taype.equals("车模")){
					entity.setStoreName(jifenshop.getGoodsName());
					}else{
					entity.setStoreName(jifenshop.getGoodsName());
					}
					arraystr.add(entity);

					int intrgral = jifenshop.getIntegral();
					int nums = intrgral * num;
					number += nums;
				} 
			}
		    use_jifen.setText(number+"积分");
		  if(jifen<number){
		    	showToast("亲，积分不够了！");
		    }
	  }
	  
	  
	/**
	 * Relies on getUpdateList having just refreshed arraystr and number, which is why onClick
	 * calls it first. The order dialog only opens when something is selected and the balance
	 * covers the total.
	 */
	public void getExchangeJifen(){
		if (arraystr.size() > 0) {
			
			if (jifen < number) {
				showToast("亲，积分不够了！");
			} else {

				View layout = LayoutInflater.from(content).inflate(R.layout.exchange_detail_message, null);
				layout.setBackgroundResource(R.drawable.corners_bg);
				LinearLayout linear = (LinearLayout) layout.findViewById(R.id.linearlayout);
				ImageView close = (ImageView) layout.findViewById(R.id.close);
				final EditText consignee = (EditText) layout.findViewById(R.id.consignee);
				final EditText phoneNum = (EditText) layout.findViewById(R.id.phoneNum);
				detail_adress = (EditText) layout.findViewById(R.id.detail_adress);
				type = (TextView) layout.findViewById(R.id.type);
				
 				// Only the first selected item decides whether an address is needed
 				if (arraystr.size() > 0) {
 					String name = arraystr.get(0).getStoreName();
 					if(!name.endsWith("车模")){
 						detail_adress.setVisibility(View.GONE);
 						type.setVisibility(View.GONE);
 						android.widget.LinearLayout.LayoutParams lay = new android.widget.LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, ScreenUtil.dip2px(mContext, 250));
 						linear.setLayoutParams(lay);
 					}
				}
				Button submit = (Button) layout.findViewById(R.id.submit);
				submit.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						String consigneeText = consignee.getText().toString().trim();
						String phoneNumText = phoneNum.getText().toString().trim();
						String adress = detail_adress.getText().toString().trim();
						if (arraystr.size() > 0) {
							String name = arraystr.get(0).getStoreName();
		 					// Checks run in this order: an address is required only for names
		 					// ending with 车模, then a non-empty receiver, then a phone number
		 					// accepted by isMobileNO. The first check that fails shows its own
		 					// toast and nothing is sent.
		 					if(!name.endsWith("车模")|| (name.endsWith("车模") && !adress.equals(""))){
		 						if(!consigneeText.equals("")){
		 							if(isMobileNO(phoneNumText) && !consigneeText.equals("")){
		 								JifenItemEntity item = new JifenItemEntity();
		 								item.setItem(arraystr);
		 								item.setTelephone(phoneNumText);
		 								item.setReceiver(consigneeText);
		 								item.setAddress(adress);
		 								item.setUserCode(DefaultShared.getStringValue(content, "UserCode", ""));
		 								String ruslt = gson.toJson(item);
		 								
		 								Log.d(TAG, "积分数据----"+ruslt);
		 								
		 								 // Replaces the shared loading dialog field;
		 								 // handleUiMessage dismisses whichever dialog the field
		 								 // holds when the reply arrives.
		 								 mLoadingDialog = new LoadingDialog(content);
		 								mLoadingDialog.setMessage("加载中...");
		 								mLoadingDialog.show();
		 							AsyncHttpTask.post(
		 									DefaultShared.getStringValue(
		 											content,
		 											"WebAPIURL", "")
		 											+ Config.JIFENCHANGE,
		 									NetAccessor.postJifenConversion(ruslt),
		 									new HttpHandler<String>("",String.class) {
		 										@Override
		 										public void onFinish(
		 												String data, HttpError error) {
		 											LogUtilSDcard.e("url",Config.JIFENCHANGE
		 													+ ":data=" + data);
		 											// Only a null body counts as a failure here. Any
		 											// other body, including a server-side refusal, goes
		 											// on to the Succ check in handleUiMessage.
		 											if (data == null) {			
		 												Message msg = new Message();
		 												msg.what = MSG_UI_REQUEST_FAILED;
		 												msg.obj = "兑换失败！";
		 												sendUiMessage(msg);
		 											} else {
		 												Message msg = new Message();
		 												msg.what = MSG_UI_REQUEST_SUCCESS;
		 												msg.obj = data;
		 												sendUiMessage(msg);
		 											}
		 										}
		 									},false, false, true);
		 				
		 						
		 							}else{
		 								ToastUtil.showShortToast(content, "输入的手机号格式有误!");
		 								}
		 							}else{
		 								ToastUtil.showShortToast(content, "收件人不能为空");
		 				}
		 						}else{
		 							ToastUtil.showShortToast(content, "收件地址不能为空");
		 						}
						}
						
						
					}
				});

				// Kept in a field so that a successful exchange reply can dismiss it from
				// handleUiMessage.
				dialog = new AlertDialog.Builder(content).setTitle("").setView(layout).create();
				dialog.show();
				
				close.setOnClickListener(new View.OnClickListener() {
	 				@Override
	 				public void onClick(View v) {
	 					dialog.dismiss();
	 					detail_adress.setVisibility(View.VISIBLE);	
	 					type.setVisibility(View.VISIBLE);
	 				}
					});
				
		}
		}else{
			showToast("请选择商品");
		}
	}
	  
	/**
	 * Only creates and shows the loading dialog if none exists. When onCreate calls getJifenDate
	 * next, it finds this dialog and skips making its own, and the first reply handled dismisses
	 * it. When no user code is stored, the value "Course" is sent as usercode.
	 */
	public void getJifenStoreList(){
		if (mLoadingDialog == null) {
			mLoadingDialog = new LoadingDialog(this);
			mLoadingDialog.setMessage("加载中...");
			mLoadingDialog.show();
		}
		String  userCode = DefaultShared.getStringValue(mContext, "UserCode", "Course");
		Hashtable<String, Object> params = new Hashtable<String, Object>();
		params.put("usercode", userCode);
		AsyncHttpTask.get(DefaultShared.getStringValue(content,"WebAPIURL", "") + Config.JIFENGETLIST, params,
                new HttpHandler<String>("",String.class) {
                    @Override
                    public void onFinish(String data, HttpError error) {
                        LogUtilSDcard.e("data", Config.JIFENGETLIST + ":data=" + data);
                        if (!HttpErrorHelper.isRequestSuccess(data, error)) {
            				Message msg = new Message();
            				msg.what = MSG_UI_REQUEST_FAILED;
            				msg.obj = "获取失败！";
            				sendUiMessage(msg);
                        } else {

            				Message msg = new Message();
            				msg.what = MSG_UI_JIFEN_STROE_LIST;
            				msg.obj = data;
            				sendUiMessage(msg);
                        }
                    }
                },false, false, true);
	}
	
   /**
    * Uses isRequestError, the mirror of the isRequestSuccess test in the catalogue request. The
    * raw body goes to MSG_UI_JIFEN_SUCCESS for parsing.
    */
   private void getJifenDate(){
		if (mLoadingDialog == null) {
			mLoadingDialog = new LoadingDialog(this);
			mLoadingDialog.setMessage("上传中...");
			mLoadingDialog.show();
		}
		String userCode = DefaultShared.getStringValue(getApplication(), "UserCode", "");
		AsyncHttpTask.get(DefaultShared.getStringValue(content, "WebAPIURL", "")+Config.GETINTEGRAL, NetAccessor.getSigninList(userCode),
                new HttpHandler<String>("",String.class) {
                    @Override
                    public void onFinish(String data, HttpError error) {
                        if (HttpErrorHelper.isRequestError(data, error)) {
                            Message msg = new Message();
            				msg.what = MSG_UI_REQUEST_FAILED;
            				msg.obj = "获取积分失败！";
            				sendUiMessage(msg);
                        } else {
                            
                            Message msg = new Message();
            				msg.what = MSG_UI_JIFEN_SUCCESS;
            				msg.obj = data;
            				sendUiMessage(msg);
                        }
                    }
                },false, false, true);
   }
   
	
	/**
	 * Dismisses the loading dialog before dispatching any message code, so both successful and
	 * failed replies clear it.
	 */
	@Override
	protected void handleUiMessage(Message msg) {
		if (mLoadingDialog != null) {
			mLoadingDialog.dismiss();
		}
		switch (msg.what) {
		    case MSG_UI_REQUEST_FAILED:
			showToast(msg.obj.toString());
			break;
		    case MSG_UI_REQUEST_SUCCESS:
		    	try {
		    		String str = msg.obj.toString();
		    		JSONObject json = new JSONObject(str);
		    		// A Succ value of "1" means the exchange went through; any other value shows
		    		// the server's Message field. A missing key throws JSONException, which is
		    		// only printed, so the user sees no toast.
		    		String code = json.getString("Succ");
		    		 if(code.equals("1")){
		    			 dialog.dismiss();
		    			 // Joins the selected names with "_" and then cuts off the trailing
		    			 // separator. For example, A and B give "A_B_", which becomes "A_B". This
		    			 // expects at least one name, and submit only posts while arraystr is
		    			 // non-empty.
		    			 StringBuffer sb = new StringBuffer();
		    			 for (int i = 0; i < arraystr.size(); i++) {
		    				sb.append(arraystr.get(i).getStoreName()+"_");
							}
		    			 String name = sb.toString();
		    			 name = name.substring(0, name.length() - 1);
		    			 strUrl = "http://files.example/h5/exchangeShare/index.html?userName=" + encodeParam(username) + "&inviCode="
									+ userId + "&goods="+encodeParam(name);
		    			 initShareData();
	  		    		 shareDialogView();
	 		    		 detail_adress.setVisibility(View.VISIBLE);	
	 		    		type.setVisibility(View.VISIBLE);
		    		 }else{
		    			 String message = json.getString("Message");
		    			 showToast(message);
		    		 }
			} catch (JSONException e) {
				e.printStackTrace();
			}
		    	break;
		    case MSG_UI_JIFEN_STROE_LIST:
		    	try {
					String reply = msg.obj.toString();
					JSONObject jsons = new JSONObject(reply);
					// Each element of Data is a category with GoodsName, SortID and a nested list.
					// Every nested item takes the category name as its type and the SortID as its
					// uid, has its count reset to 0 and is appended. Nothing is cleared first;
					// onCreate is the only caller that triggers this.
					JSONArray goods =  jsons.getJSONArray("Data");
					Gson gson = new Gson();
					for (int i = 0; i < goods.length(); i++) {
						JifenShopItemEntity entitys = gson.fromJson(goods.getString(i), JifenShopItemEntity.class);
						List<JifenShop> jifenList = entitys.getList();
						for (int j = 0; j < jifenList.size(); j++) {
							JifenShop jifen = jifenList.get(j);
							jifen.setType(entitys.getGoodsName());
							jifen.setUid(entitys.getSortID());
							jifen.setCount(0);
							arrayList.add(jifen);
						}
					}
					getAdapter();
				} catch (JSONException e) {
					e.printStackTrace();
				}
		    	break;
		    
		    case MSG_UI_JIFEN_SUCCESS:
                try {
                    String result = msg.obj.toString();
                    Gson gson = new Gson();
                    Jifen jifenEntity = gson.fromJson(result, Jifen.class);
                    if (jifenEntity != null) {
                    	// The balance comes from Info.Integral. It is also pushed into the adapter
                    	// once the adapter exists, and the broad catch covers a reply without
                    	// Info.
                    	jifen = jifenEntity.getInfo().getIntegral();
                    	if(adapter != null){
                    		adapter.setJifen(jifen);
                    	}
                        surplus_jifen.setText(jifenEntity.getInfo().getIntegral() + "积分");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

		}
	}
	
	
	/**
	 * URLEncoder turns spaces into "+", which is swapped for "%20", so "a b" becomes "a%20b". Java
	 * guarantees UTF-8 support, so the fallback branch is not reached in practice.
	 */
	private static String encodeParam(String value) {
		try {
			return URLEncoder.encode(value, "UTF-8").replace("+", "%20");
		} catch (UnsupportedEncodingException e) {
			return value;
		}
	}

	/**
	 * Accepts exactly eleven digits starting with 1. For example, "12345678901" passes, while ten
	 * digits or a leading 2 fail.
	 */
	public static boolean isMobileNO(String mobiles) {
		Pattern p = Pattern.compile("^1\\d{10}$");

		Matcher m = p.matcher(mobiles);

		return m.matches();

	}
	/**
	 * The first call binds a new adapter to arrayList and to handler. Later calls only notify it,
	 * which works because the adapter and this activity share the same list object.
	 */
	private void getAdapter(){
		if(adapter == null){
			adapter = new JifenShopAdapter(this, arrayList,handler);
			listView.setAdapter(adapter);
			listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {

				}
			});
		}else{
			adapter.notifyDataSetChanged();
		}
	}
	
	/**
	 * Created during field initialization on the UI thread, so its messages run there. It is given
	 * to the adapter, and each MSG_UI_COUNT it receives recomputes the selection, the total and
	 * the shortage warning.
	 */
	Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_UI_COUNT:
				
				getUpdateList();
				
				break;
			}
		};
	};


	
}
