/*
 * Searches forum posts by keyword or by an adopted or not-adopted tag, shows the results as a
 * paged list, and lets the user like, comment on and delete a result. Each network callback wraps
 * its outcome in a Message, and handleUiMessage applies it on the UI thread, so list, paging and
 * dialog changes all happen there. The screen switches between two states. In the input state the
 * search box and tag row are visible and pulling is disabled. In the results state both are hidden
 * and pulling works in both directions. onKeyReturn moves from results back to input, and from
 * input closes the activity. requestIdle gates new list requests, and refresh_data decides whether
 * a list response that arrives is still applied.
 */
package com.teldatia.android.ui.forum;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.teldatia.android.R;
import com.teldatia.android.adapter.ForumAdapter;
import com.teldatia.android.app.BaseFragmentActivity;
import com.teldatia.android.dialog.CommentDialog;
import com.teldatia.android.dialog.CustomDialog;
import com.teldatia.android.entity.Aritcle;
import com.teldatia.android.entity.BackCommentEntity;
import com.teldatia.android.entity.Config;
import com.teldatia.android.entity.ForumEnitity;
import com.teldatia.android.net.AsyncHttpTask;
import com.teldatia.android.net.HttpError;
import com.teldatia.android.net.HttpErrorHelper;
import com.teldatia.android.net.HttpHandler;
import com.teldatia.android.net.NetAccessor;
import com.teldatia.android.task.IAdapterClickListener;
import com.teldatia.android.task.ICommentListener;
import com.teldatia.android.task.IRefreshListener;
import com.teldatia.android.util.DefaultShared;
import com.teldatia.android.util.LoadingDialog;
import com.teldatia.android.util.LogUtilSDcard;
import com.teldatia.android.util.StringUtil;
import com.teldatia.android.widget.ClearEditText;
import com.teldatia.android.widget.ILoadingLayout;
import com.teldatia.android.widget.LoadMoreFtView;
import com.teldatia.android.widget.PullToRefreshBase;
import com.teldatia.android.widget.PullToRefreshListView;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class SearchForumActivity extends BaseFragmentActivity implements
		View.OnClickListener,IAdapterClickListener, IRefreshListener {
	
	private ImageView iv_back;
	private ClearEditText forum_search;
	private LinearLayout ll_key_word;
	private TextView tv_adopted;
	private TextView tv_not_adopted;
	private PullToRefreshListView mPullRefreshListView;
	private ListView mListView;
	private LoadMoreFtView mFootview;
	private ForumAdapter mAdapter;
	private Context mContext;
	/**
	 * Read once in onCreate from shared preferences with a default of 0, and sent with every
	 * request this screen makes.
	 */
	private int userId; 
	/**
	 * Request callbacks post result codes. The pull listeners post MSG_UI_REFRESH_SUCCESS and
	 * MSG_UI_LOADMORE_SUCCESS only as triggers, which handleUiMessage turns into new requests.
	 */
	private static final int MSG_UI_LOAD_FAILED = 1;
	private static final int MSG_UI_LOAD_SUCCESS = 2;
	private static final int MSG_UI_REFRESH_SUCCESS = 3;
	private static final int MSG_UI_LOADMORE_SUCCESS = 4;
	private static final int MSG_UI_LOADMORE_ONE = 5;
	private static final int MSG_UI_GOOD_SUCCESS = 6;
	private static final int MSG_UI_COMMENT_FAILED = 8;
	private static final int MSG_COMMENT_SUCCESS = 9;
	private static final int MSG_UI_DELETE_SUCCESS = 17;
	/**
	 * One-based page index. A pull-up raises it before requesting, and a pull-down or going back
	 * resets it to 1.
	 */
	private int pageNo = 1;
	/**
	 * Also serves as the threshold in MSG_UI_LOADMORE_ONE: a page shorter than this ends pull-up
	 * loading.
	 */
	private int pageSize = 10;
	/**
	 * Keyword text, sent only by the keyword search (itype 0).
	 */
	private String content="";
	private static final String TAG = "SearchForumActivity";
	private int mOperatePos = 0;
	/**
	 * 0 selects keyword search and 1 selects tag search. It is kept so the pull gestures repeat
	 * the same kind of query.
	 */
	private int itype;
	/**
	 * artID of the first row of the latest replacing load, sent with later page requests. It is 0
	 * before any results and after a reset.
	 */
	private int artID = 0;
	private boolean requestIdle = true;
	/**
	 * Cleared only when back is pressed during an active pull, so the response that arrives later
	 * is ignored. A new search or tag tap sets it again.
	 */
	private boolean refresh_data =true;
	/**
	 * Tag value sent by the tag search, set by whichever tag button was tapped last.
	 */
	private String tagName;
	private Gson gson = new Gson();
	private List<Aritcle> mDataList = new ArrayList<Aritcle>();
    
	/**
	 * The dialog is created on first use and then reused. A null or empty message falls back to
	 * the default loading text.
	 */
	private void ShowDialog(String msg){
    	if (mLoadingDialog == null) mLoadingDialog = new LoadingDialog(mContext);
    	if (!TextUtils.isEmpty(msg)){
    		mLoadingDialog.setMessage(msg);
    	} else {
    		mLoadingDialog.setMessage("加载中...");	
    	}
    	mLoadingDialog.show();
    }
    /**
     * Does nothing when no dialog is showing, which lets handleUiMessage call it for every
     * message, including trigger messages.
     */
    private void CloseDialog(){
    	if (mLoadingDialog != null && mLoadingDialog.isShowing())
    	{
    		mLoadingDialog.dismiss();
    	}
    }
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Views must be found in initView before initData and initIndicator attach listeners and
		// labels to them.
		setContentView(R.layout.forum_activity_search);
		StringUtil.applyKitKatTranslucency(this);
		mContext=this;
		userId=DefaultShared.getIntValue(mContext,  "UserId", 0);
		initView();
		initData();
		initIndicator();
	}
	@Override
	protected void onResume() {
		super.onResume();
	}

	private void initView() {
		iv_back=(ImageView) findViewById(R.id.iv_back);
		forum_search=(ClearEditText) findViewById(R.id.forum_search);
		ll_key_word=(LinearLayout) findViewById(R.id.ll_key_word);
		tv_adopted=(TextView) findViewById(R.id.tv_adopted);
		tv_not_adopted=(TextView) findViewById(R.id.tv_not_adopted);
		tv_not_adopted.setOnClickListener(this);
		tv_adopted.setOnClickListener(this);
		iv_back.setOnClickListener(this);
		
		mPullRefreshListView = (PullToRefreshListView) findViewById(R.id.rlv_common_pull_listview);
		// Pulling stays off in the input state, and the first successful load switches it to BOTH.
		mPullRefreshListView.setMode(PullToRefreshBase.Mode.DISABLED);	
		mListView = mPullRefreshListView.getRefreshableView();
		mListView.setDivider(null);
		// The footer starts hidden. Pull-up shows it with status 1, and completion or failure sets
		// status 3 and hides it again.
		mFootview = new LoadMoreFtView(this);
		mFootview.setText("");
		mFootview.setVisibility(View.GONE);
		mListView.addFooterView(mFootview);
		
		
	}

	private void initData() {
		forum_search.setOnSearchClickListener(new ClearEditText.OnSearchClickListener() {

			@Override
			public void onSearchClick(View view) {
				LogUtilSDcard.e(TAG, "重负请求数据======" + requestIdle);
				String str = forum_search.getText().toString();
				// Input that is only whitespace is ignored, but content keeps the untrimmed text
				// as typed.
				if (!TextUtils.isEmpty(str.trim())) {	
					content=forum_search.getText().toString();
					itype=0;
					refresh_data=true;
					// Type 2 marks the load as replacing the list, and true shows the loading
					// dialog.
					getDate(itype,2,true);
				} 
			}
		});
		
		// Both gestures post a message instead of fetching directly, because handleUiMessage
		// resets requestIdle first and only then does getDate let the request through.
		mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
					@Override
					public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
						Message msg = new Message();
						msg.what = MSG_UI_REFRESH_SUCCESS;
						sendUiMessage(msg);
					}
					@Override
					public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
						mFootview.setVisibility(View.VISIBLE);
						mFootview.setStatus(1);
						Message msg = new Message();
						msg.what = MSG_UI_LOADMORE_SUCCESS;
						sendUiMessage(msg);
					}
				});
	
	}
	//帖子
    public void setAdapter() {  
    	// The adapter wraps mDataList itself, so after the first call, changes to the list only
    	// need notifyDataSetChanged. The activity is registered for row clicks and reply
    	// refreshes.
    	if (mAdapter==null) {
    		mAdapter=new ForumAdapter(SearchForumActivity.this, mDataList);
    		mAdapter.setIAdapterClickListener(this);
    		mAdapter.setRefresh(this);
    		mPullRefreshListView.setAdapter(mAdapter);
		} else {
			mAdapter.notifyDataSetChanged();
		}
		
	}  
    
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		
		case R.id.iv_back:
			onKeyReturn();
			break;
			// Both tag buttons run the tag search (itype 1) and differ only in tagName.
			case R.id.tv_adopted:
				itype=1;
				tagName="已采纳";
				refresh_data=true;
				getDate(itype, 2, true);
				break;
				case R.id.tv_not_adopted:
					itype=1;
					tagName="未采纳";
					refresh_data=true;
					getDate(itype, 2, true);
					break;
		default:
			break;
		}
		
	}
	private void onKeyReturn() {
		// The hidden search box means results are on screen, so back returns to input instead of
		// leaving.
		if (forum_search.getVisibility() ==View.GONE) {
			// An active pull is closed out, and refresh_data is cleared so its pending response
			// does not repopulate the cleared list.
			if (mPullRefreshListView.isRefreshing()) {
				 mPullRefreshListView.onRefreshComplete(); 
				 mFootview.setStatus(3); 
				 mFootview.setVisibility(View.GONE);
				 refresh_data=false;
			}
			mPullRefreshListView.setMode(PullToRefreshBase.Mode.DISABLED);
		 forum_search.setVisibility(View.VISIBLE);
		 ll_key_word.setVisibility(View.VISIBLE);
		 mDataList.clear();
		 // the next search starts again from the first page
		 pageNo = 1;
		 artID = 0;
		 setAdapter();
		}else  if (forum_search.getVisibility() ==View.VISIBLE) {
		 finish();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		boolean consume = false;
		// Only the first back event is handled here. Repeated back events and every other key go
		// to the superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0)
		{
			onKeyReturn();
			consume = true;
		}
		else
		{
			consume = super.onKeyDown(keyCode, event);
		}
		return consume;
	} 
	
	
	/**
	 * requestIdle lets only one list request run at a time: it is cleared here and set again by the
	 * next UI message, so a call made while a request is pending is dropped. A type of 2 later
	 * replaces the list; any other type appends to it.
	 */
	private void getDate(int itype, final int type, boolean show){
		if (requestIdle) {
			requestIdle = false;
			if (itype==0) {
				getDateList(type, show);
			}else if (itype==1) {
				getDateListByTag(type, show);
			}
		}
	}
	/**
	 * Sends the tag query with the same paging fields as the keyword search, plus tagName.
	 */
	private void getDateListByTag(final int type, boolean show) {
		if (show) {
			ShowDialog("检索中...");
		}
		
		Hashtable<String, Object> params = new Hashtable<String, Object>();
		params.put("userId", userId);
		params.put("page", pageNo);
		params.put("pageSize", pageSize);
		params.put("firstArtID", artID);
		params.put("tagName", tagName);
		
		String url=DefaultShared.getStringValue(mContext, "WebAPIURL","")+Config.SEARCHBYTAG;

		AsyncHttpTask.get(url,params,new HttpHandler<String>("", String.class) {
					@Override
					public void onFinish(String data, HttpError error) {
						
						// A null body counts as failure. Otherwise type 2 becomes a replacing load
						// and any other type an appending load.
						if (data == null) {
							Message msg = new Message();
							msg.what = MSG_UI_LOAD_FAILED;
							msg.obj = "加载错误";
							sendUiMessage(msg);
						} else {
								Message msg = new Message();
								if (type == 2){
									msg.what = MSG_UI_LOAD_SUCCESS;
								} else {
									msg.what = MSG_UI_LOADMORE_ONE;
								}
								msg.obj = data;
								sendUiMessage(msg);
							
						}
					}
				}, false, false, true);

		
	}

	private void getDateList(final int type,boolean show) {
		if (show) {
			ShowDialog("检索中...");
		}
		String url=DefaultShared.getStringValue(mContext, "WebAPIURL","")+Config.FOURMSEARCH;
		AsyncHttpTask.get(url, NetAccessor.getForumSearchList(content,userId,pageNo,pageSize,artID),new HttpHandler<String>("", String.class) {

					@Override
					public void onFinish(String data, HttpError error) {
						if (data == null) {
							Message msg = new Message();
							msg.what = MSG_UI_LOAD_FAILED;
							msg.obj = "加载错误";
							sendUiMessage(msg);
						} else {
							Message msg = new Message();
							if (type == 2){
								msg.what = MSG_UI_LOAD_SUCCESS;
							} else {
								msg.what = MSG_UI_LOADMORE_ONE;
							}
							msg.obj = data;
							// Keyword results reach the UI 1000 ms after arrival, while tag
							// results are posted at once.
							sendUiMessageDelayed(msg,1000);
						}
					}
				}, false, false, true);
	}

	   
	@Override
	protected void handleUiMessage(Message msg) {
		// Every message, including like, comment and delete results and the pull triggers, closes
		// the dialog and reopens the request gate.
		CloseDialog();
		requestIdle= true;
		switch (msg.what) {

		// 加载失败
		case MSG_UI_LOAD_FAILED:
			showToast("加载失败");
			// A failed pull-up gives back the page number it had taken.
			if (mFootview.getVisibility() == View.VISIBLE && pageNo > 1) {
				pageNo--;
			}
			mPullRefreshListView.onRefreshComplete();
			mFootview.setStatus(3);
			mFootview.setVisibility(View.GONE);
			break;
			// 加载成功
		case MSG_UI_LOAD_SUCCESS: 
				if (refresh_data) {	
				try {
					// A successful replacing load switches to the results state even if no rows
					// came back.
					mPullRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
					forum_search.setVisibility(View.GONE);
					ll_key_word.setVisibility(View.GONE);
					mDataList.clear();
					// The first row is parsed on its own only to record its artID. With an empty
					// array, artID keeps its previous value.
					JSONArray listArtHot = new JSONObject(msg.obj.toString()).optJSONArray("Search");
					if (listArtHot.length()>0) {
						Object data=listArtHot.get(0);
						Aritcle aritcle = gson.fromJson(data.toString(), Aritcle.class);   
						artID=aritcle.getArticle().getArtID();
					}
					
					mDataList.addAll(parseSearchList(msg.obj.toString()));
					// Empty results still show the results screen, with only a toast as feedback.
					if (mDataList.size()<1) {
						showToast("没有检索结果");
					}
					//刷新
					mPullRefreshListView.onRefreshComplete();
				   setAdapter();
				} catch (Exception e) {
					e.printStackTrace();
				}	}
				break;
				//下拉刷新
			case MSG_UI_REFRESH_SUCCESS:
				// A pull-down restarts from page 1 with no anchor and replaces the list (type 2)
				// without the dialog.
				mPullRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
				artID = 0;
				pageNo = 1;
				getDate(itype,2,false);
				break;
				//上拉加载
		   case MSG_UI_LOADMORE_SUCCESS:
		        // For example, pageNo 1 becomes 2 and page 2 is requested as type 5, which arrives
		        // as MSG_UI_LOADMORE_ONE.
		        pageNo++;
		        getDate(itype,5,false);
				break;
				//加载更多
           case MSG_UI_LOADMORE_ONE:
        	   if (refresh_data) {
        		   // With pageSize 10, a page of 7 rows limits pulling to the start and shows the
        		   // no-more toast. Those 7 rows are still appended below.
        		   if (parseSearchList(msg.obj.toString()).size()<pageSize) {
                		mPullRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                		showToast("没有更多");
    				}   
                	            	
                	mDataList.addAll(parseSearchList(msg.obj.toString()));
                	setAdapter();
                    
                	mPullRefreshListView.onRefreshComplete();
                	mFootview.setStatus(3);
        			mFootview.setVisibility(View.GONE);
			}

			    break;
			    //点赞成功
			case MSG_UI_GOOD_SUCCESS:
				try {
					// Only a "Succ" value of "1" changes the row. A body that lacks "Succ" or is
					// not JSON throws here, and the exception is only printed.
					JSONObject json = new JSONObject(msg.obj.toString());
					
					int pos = ForumAdapter.findArticlePos(mDataList, msg.arg1);
					if (json.getString("Succ").equals("1") && pos >= 0) {		
						// The row is found by the artID sent with the request, so the like count
						// and state are updated on that article.
						ForumEnitity enitity = mDataList.get(pos).getArticle();
						enitity.setClkGoodNum(enitity.getClkGoodNum() + 1);
						enitity.setIsLike(1);
						Aritcle aritcle = mDataList.get(pos);
						aritcle.setArticle(enitity);
	
						mDataList.set(pos, aritcle);
						setAdapter();
						showToast("点赞成功");
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case MSG_UI_COMMENT_FAILED:
				// obj is either the fixed failure text or a server body. A JSON body shows its
				// "message" field, and a body that does not parse is shown as raw text.
				if (msg.obj == null) {
					showToast("请求失败");
				} else {
					try {
						String msgs = msg.obj.toString();
						JSONObject json = new JSONObject(msgs);
						if (json != null) {
							String message = json.getString("message");
							showToast(message);}
						} catch (Exception e) {
							e.printStackTrace();
							showToast(msg.obj.toString());
						}
				}
				break;
				//评论成功
			case MSG_COMMENT_SUCCESS:
				try {
					// The reply body is mapped to BackCommentEntity, and its Succ must be "1" for
					// the row to change.
					BackCommentEntity backCom=gson.fromJson(msg.obj.toString(), BackCommentEntity.class);  
					int pos = ForumAdapter.findArticlePos(mDataList, msg.arg1);
					if (backCom.getSucc().equals("1") && pos >= 0) {		
						ForumEnitity enitity = mDataList.get(pos).getArticle();
						enitity.setReplyNum(enitity.getReplyNum() + 1);
						Aritcle aritcle = mDataList.get(pos);
						aritcle.setArticle(enitity);
						//回复列表
						List<ForumEnitity>  list=new ArrayList<ForumEnitity>();
						list.addAll(mDataList.get(pos).getListReplay());
						list.add(backCom.getArtInfo());
						aritcle.setListReplay(list);
						mDataList.set(pos, aritcle);
						setAdapter();
						showToast("评论成功");
					}
					} catch (Exception e) {      
					e.printStackTrace();   
				}  
						   						
				break;
			case MSG_UI_DELETE_SUCCESS:
				// The row whose artID was sent is removed only when the response reports success.
				try {
					JSONObject json = new JSONObject(msg.obj.toString());
					// A reported success whose artID is no longer in the list still shows the
					// success toast.
					if (json.getString("Succ").equals("1")) {
						int delPos = ForumAdapter.findArticlePos(mDataList, msg.arg1);
						if (delPos >= 0) {
							mDataList.remove(delPos);
							mAdapter.notifyDataSetChanged();
						}
						showToast("删除成功");
					} else {
						showToast("删除失败");
					}
				} catch (Exception e) {
					e.printStackTrace();
					showToast("删除失败");
				}
				break;
		}
	}
	/**
	 * Maps each element of the "Search" array to an Aritcle. Empty input gives an empty list, and
	 * a parse error gives the rows parsed before it.
	 */
	public List<Aritcle> parseSearchList(String result) {
		List<Aritcle> resultlist = new ArrayList<Aritcle>();

		if (!StringUtil.isEmpty(result)) {
			try {
				JSONArray listArtHot = new JSONObject(result).optJSONArray("Search");

				Gson gson = new Gson();

				for (int i = 0; i < listArtHot.length(); i++) {
					Object data=listArtHot.get(i);
					Aritcle aritcle = gson.fromJson(data.toString(), Aritcle.class);
					resultlist.add(aritcle);
				}
			} catch (Exception e) {
			}
		}
		return resultlist;
	}
	@Override
	public void adapterClick(View v, final int id, final int position) {
		// Stored on every tap. The like, comment and delete handlers, which finish later, find
		// their row by the artID sent with the request instead.
		mOperatePos=position;
		switch (id) {
		
		case R.id.hot_rl_video:
			// Only the first attached file's path is passed, as the "url" extra.
			String url = mDataList.get(position).getArticle().getArticleFile().get(0).getFilePath(); 
			Intent intent = new Intent();
			intent.putExtra("url", url);
			intent.setClass(this, ForumMediaActivity.class);
			startActivity(intent);
			break;
			//点赞
        case R.id.hot_iv_attention:
		          int artID = mDataList.get(position).getArticle().getArtID();
	              // A like request is sent only when the row's IsLike is 0. Otherwise only a toast
	              // is shown.
	              if (mDataList.get(position).getArticle().getIsLike()==0) {
	          		praise(userId, artID);
	          	}else {
	          		showToast("已经点过赞");
				}
			break;
		case R.id.hot_iv_comment:	
			CommentMsg(position);
			break;
			//删除
      case R.id.hot_tv_delete:
		
          // 构造询问对话框
		CustomDialog.Builder builder = new CustomDialog.Builder(mContext);
		builder.setMessage("确定删除本条帖子？");
		builder.setTitle("提示");
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						int artId = mDataList.get(position).getArticle().getArtID();
						ShowDialog("删除中...");
						delete(userId, artId);
					}});
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}});
		builder.create().show();

			break;
		default:
			break;
		}

	}
	
	/**
	 * 评论
	 * @param position
	 */
	private void CommentMsg(final int position) {
		// The dialog only acts on its send button. Empty text is rejected, and so is text longer
		// than 140 chars as counted by String.length.
		new CommentDialog(mContext, new ICommentListener() {
			@Override
			public void commentClick(final int id, String content) {
				switch (id) {
				case R.id.forum_tv_send:
					if (StringUtil.isEmpty(content)) {
						showToast("请输入空字符以外的字符");
					} else {	
						if (content.length() > 140) {
							showToast("不能超过140个字！");
						} else {
							ShowDialog("评论中...");
							int parentID = mDataList.get(position).getArticle().getArtID();
							comment(content,position,parentID);
						}	
					}
					break;

				default:
					break;
				}
			
			}
		}).show();

	}
	
	/**
	 * On a null body the failure is sent through the list-failure case, whose handler shows its
	 * own toast. On success, arg1 carries ArtId so the handler can find the row.
	 */
	private void delete(int UserId,final int ArtId) {
		String url=DefaultShared.getStringValue(mContext, "WebAPIURL","")+Config.REMOVE;
		AsyncHttpTask.get(url, NetAccessor.getRemove(UserId, ArtId), new HttpHandler<String>("", String.class) {
					@Override
					public void onFinish(String data, HttpError error) {
						if (data == null) {
							Message msg = new Message();
							msg.what = MSG_UI_LOAD_FAILED;
							msg.obj = "删除失败";
							sendUiMessage(msg);
						} else {
							Message msg = new Message();
							msg.what = MSG_UI_DELETE_SUCCESS;
							msg.obj = data;
							msg.arg1 = ArtId;
							sendUiMessage(msg);
						}
					}
				}, false, false, true);

	}

	/**
	 * The dialog opens before the request. When HttpErrorHelper.isRequestErrorSucc returns true,
	 * the failure message is posted. Otherwise a like result carrying artID in arg1 is posted.
	 */
	private void praise(int userID,final int artID) {
		ShowDialog("点赞中...");
		String url=DefaultShared.getStringValue(mContext, "WebAPIURL","")+Config.LIKENEW;
		AsyncHttpTask.get(url,NetAccessor.getLikeNewParm(userID, artID), new HttpHandler<String>("", String.class) {
					@Override
					public void onFinish(String data, HttpError error) {
						if (HttpErrorHelper.isRequestErrorSucc(data, error)) {
							Message msg = new Message();
							msg.what = MSG_UI_LOAD_FAILED;
							msg.obj = data;
							sendUiMessage(msg);
						} else {
							Message msg = new Message();
							msg.what = MSG_UI_GOOD_SUCCESS;
							msg.obj = data;
							msg.arg1 = artID;
							sendUiMessage(msg);
						}
					}
				}, false, false, true);

	}
	
	
	/**
	 * parentID and replyID both come from the artID of the same row, and the result message
	 * carries parentID in arg1.
	 */
	private void comment(String content,int position,final int parentID) {
		int replyID =mDataList.get(position).getArticle().getArtID();
		String url=DefaultShared.getStringValue(mContext, "WebAPIURL","")+Config.REPLYNEW;
		AsyncHttpTask.post(url,NetAccessor.getReplyNewParm( parentID, userId, replyID, content),new HttpHandler<String>("", String.class) {
					@Override
					public void onFinish(String data, HttpError error) {
						if (data == null) {
							Message msg = new Message();
							msg.what = MSG_UI_COMMENT_FAILED;
							msg.obj = "评论失败";
							sendUiMessage(msg);
						} else {
							Message msg = new Message();
							msg.what = MSG_COMMENT_SUCCESS;
							msg.obj = data;
							msg.arg1 = parentID;
							sendUiMessage(msg);
						}
					}
				}, false, false, true);

	}
	
	
	private void initIndicator() {
		// The first proxy holds the labels for pulling from the top and the second holds those for
		// pulling from the bottom. Both use the same three texts.
		ILoadingLayout startLabels = mPullRefreshListView.getLoadingLayoutProxy(true, false);
		startLabels.setPullLabel("下拉刷新");// 刚下拉时，显示的提示
		startLabels.setRefreshingLabel("正在刷新...");// 刷新时
		startLabels.setReleaseLabel("有本事别放手...");// 下来达到一定距离时，显示的提示

		ILoadingLayout endLabels = mPullRefreshListView.getLoadingLayoutProxy(false, true);;
		endLabels.setPullLabel("上拉刷新");// 刚下拉时，显示的提示
		endLabels.setRefreshingLabel("正在刷新...");// 刷新时
		endLabels.setReleaseLabel("有本事别放手...");// 下来达到一定距离时，显示的提示
	
	}
	@Override
	public void setRefresh(int num) {
		// The adapter has already added the reply to mDataList; only the list is redrawn.
		setAdapter();
	}
	
	
}
