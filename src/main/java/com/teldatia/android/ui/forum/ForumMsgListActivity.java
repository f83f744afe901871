package com.teldatia.android.ui.forum;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.teldatia.android.R;
import com.teldatia.android.adapter.MsgListItemAdapter;
import com.teldatia.android.app.BaseFragmentActivity;
import com.teldatia.android.db.MessageDao;
import com.teldatia.android.entity.Message;
import com.teldatia.android.receive.BroadcastAction;
import com.teldatia.android.util.DefaultShared;
import com.teldatia.android.util.StringUtil;

import java.io.Serializable;
import java.util.List;

public class ForumMsgListActivity extends BaseFragmentActivity implements View.OnClickListener {

    private Context mContext;
    private TextView tv_title;
    private MessageDao messageDao;
    private List<Message> messages;
    private ListView msg_list_view;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.forum_msg_list);
        StringUtil.applyKitKatTranslucency(this);
        this.mContext = this;
        messageDao = new MessageDao(mContext);
        messages = messageDao.queryAllMessages();
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setOnClickListener(this);
        msg_list_view = (ListView) findViewById(R.id.msg_list_view);
        msg_list_view.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id)
            {
                Intent intent = new Intent(mContext, ForumDetailActivity.class);
                intent.putExtra("Message", (Serializable)messages.get(position));
                startActivity(intent);
            }

        });
        msg_list_view.setAdapter(new MsgListItemAdapter(mContext, messages));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_title:
                deletMessage();
                break;
        }
    }

    // Removes the shown messages, stores the remaining count and notifies listeners
    private void deletMessage() {
        for (int i = 0; i < messages.size(); i++) {
            messageDao.delete(messages.get(i).getCommentId());
        }
        String userCode = DefaultShared.getStringValue(mContext, "UserCode", "");
        long messageNumber = messageDao.queryMessageNumber(userCode);
        DefaultShared.putLongValue(mContext, "MessageNumber", messageNumber);
        sendBroadcast(new Intent(BroadcastAction.RECEIVE_MESSAGE));
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            deletMessage();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
