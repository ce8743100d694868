/*
 * Shows a message thread for a one-to-one course, with a text box and a send button below the
 * list. Message entities are kept in mData, which is handed to a CommentAdapter. That adapter's
 * item views pick their layout by whether the current user sent the message. After the layout from
 * getResouceId is in place, initView resolves the views; a caller then uses setData to replace the
 * thread, addData to append a message, getSendContent and clearEditText around sending, and
 * setOnSendBtnClickListener to wire the button.
 */
package com.quanodex.platform.work.vu.one2one;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.quanodex.platform.work.R;
import com.quanodex.platform.work.entity.Message;
import com.quanodex.platform.work.inter.IOneToOneCourseSchduleCommentFragmentVuListener;
import com.quanodex.platform.work.inter.ISetData;
import com.quanodex.platform.work.mvp.BasePresenterStatusAdapter;
import com.quanodex.platform.work.mvp.BaseVuImp;
import com.quanodex.platform.work.mvp.BaseVuStatus;
import com.quanodex.platform.work.utils.AppHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 回复界面
 *
 */
public class OneToOneCourseDetailCommentVu extends BaseVuImp implements ISetData<List<Message>>, IOneToOneCourseSchduleCommentFragmentVuListener {

    public PullToRefreshListView listview;
    private EditText contentEdit;
    private Button sendBtn;
    private List<Message> mData = new ArrayList<>();
    private CommentAdapter adapter;

    /**
     * Hides the keyboard opened for contentEdit whenever the list is touched, and returns false so
     * the list still receives the event and scrolls normally.
     */
    private View.OnTouchListener touchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {
            InputMethodManager manager = ((InputMethodManager)view.getContext().
                    getSystemService(Context.INPUT_METHOD_SERVICE));
            manager.hideSoftInputFromWindow(contentEdit.getWindowToken(), 0);
            return false;
        }
    };

    @Override
    public void initView() {
        listview = PullToRefreshListView.class.cast(view.findViewById(R.id.listview));
        // Pull-to-refresh is turned off, so the list behaves as a plain scrolling list.
        listview.setMode(PullToRefreshBase.Mode.DISABLED);
        // The adapter is given mData as its list at construction.
        adapter = new CommentAdapter(mData, listview.getContext());//获取实体后重新数据
        listview.setAdapter(adapter);
        listview.setOnTouchListener(touchListener);

        contentEdit = EditText.class.cast(view.findViewById(R.id.fragment_coursecomment_content_edit));//内容
        sendBtn = Button.class.cast(view.findViewById(R.id.fragment_coursecomment_send_btn));//发送

    }

    @Override
    public void setData(List<Message> data) {
        // Replaces rather than appends: the adapter's list is cleared and refilled from data, then
        // the list redraws. Passing an empty list leaves an empty thread.
        adapter.getData().clear();
        adapter.getData().addAll(data);//实体数据
        adapter.notifyDataSetChanged();
    }

    public void setTitleAndBackClickListener(String title, View.OnClickListener clickListener) {
        TextView.class.cast(view.findViewById(R.id.ctb_title_label)).setText(title);
        view.findViewById(R.id.ctb_btn_back).setOnClickListener(clickListener);
    }



    @Override
    public List<Message> getData() {
        return mData;
    }

    @Override
    public void setOnSendBtnClickListener(View.OnClickListener onClickListener) {
        sendBtn.setOnClickListener(onClickListener);
    }

    @Override
    public String getSendContent() {
        return contentEdit.getText().toString();
    }

    @Override
    public void addData(Message msg) {
        // Appends to mData and redraws; the Toast is shown only if the list reports that the add
        // did not happen.
        if (mData.add(msg)) {
            adapter.notifyDataSetChanged();
        } else {
            Toast.makeText(listview.getContext(), "发生错误", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void clearEditText() {
        contentEdit.getText().clear();
    }

    @Override
    public int getResouceId() {
        // initView looks up the list, edit box and send button ids in the view built from this
        // layout.
        return R.layout.fragment_course_comment_listview_with_empty_tips;//xml布局
    }

    /**
     * Item view for a single message; its layout is fixed by the sender when init runs.
     */
    public static class CommentItemVu extends BaseVuStatus<Message> {
        private TextView sendUserName;
        private TextView sendTime;
        private TextView sendContent;

        @Override
        public void init(LayoutInflater inflater, ViewGroup parent, Message data) {
            // Compares the logged-in user's mobile user id with the message's sender id. Equal ids
            // inflate item_course_comment_wo, and any other sender gets
            // item_course_comment_student.
            if (AppHelper.getIUser().getMobileUserId().equals(data.getSenderId())) {
                view = inflater.inflate(R.layout.item_course_comment_wo, parent, false);
            } else {
                view = inflater.inflate(R.layout.item_course_comment_student, parent, false);
            }
            sendUserName = TextView.class.cast(view.findViewById(R.id.item_course_comment_name));
            sendTime = TextView.class.cast(view.findViewById(R.id.item_course_comment_time));
            sendContent = TextView.class.cast(view.findViewById(R.id.item_course_comment_content));
        }

        /**
         * Fills time, content and sender name from the message into the views found in init, so
         * init must have run first.
         */
        @Override
        public void setEntity(Message entity) {
            sendTime.setText(entity.getCreateTime());
            sendContent.setText(entity.getMsgContent());
            sendUserName.setText(entity.getSenderName());
        }
    }

    /**
     * Gives the base adapter the item view class and binds each row's message into the current
     * item view.
     */
    private static class CommentAdapter extends BasePresenterStatusAdapter<Message, CommentItemVu> {

        public CommentAdapter(List<Message> data, Context context) {
            super(data, context);
        }

        @Override
        protected Class<CommentItemVu> getVuClass() {
            return CommentItemVu.class;
        }

        @Override
        protected void onBindListItemVu(int position) {
            // Copies the message at this position into the item view held by the base adapter.
            vu.setEntity(getItem(position));
        }
    }


}
