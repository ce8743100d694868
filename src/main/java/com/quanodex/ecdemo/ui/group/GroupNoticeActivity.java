package com.quanodex.ecdemo.ui.group;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;

import com.quanodex.ecdemo.storage.IMessageSqlManager;
import com.quanodex.ecdemo.ui.ECFragmentActivity;
import com.quanodex.platform.work.R;

/**
 * The group notices (session 10089), read once shown.
 */
public class GroupNoticeActivity extends ECFragmentActivity {

    private SimpleCursorAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.group_notice_activity);
        onActivityCreate();
        ((TextView) findViewById(R.id.ctb_title_label)).setText(R.string.group_notice);
        findViewById(R.id.ctb_btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ListView listView = (ListView) findViewById(R.id.group_notice_lv);
        listView.setEmptyView(findViewById(R.id.empty_tip_tv));
        mAdapter = new SimpleCursorAdapter(this, R.layout.group_notice_item,
                IMessageSqlManager.queryIMessageCursor(GroupNoticeHelper.SESSION_ID),
                new String[]{"content"}, new int[]{R.id.notice_content_tv}, 0);
        listView.setAdapter(mAdapter);
        IMessageSqlManager.setIMessageRead(GroupNoticeHelper.SESSION_ID);
    }

    @Override
    protected void onDestroy() {
        mAdapter.changeCursor(null);
        super.onDestroy();
    }
}
