/*
 * Search screen for contacts: a search title bar over a pull-to-refresh list of ECContacts, with
 * an empty-state panel. After the view is inflated and bound, the caller must run initView(type)
 * before any data call, because it creates the adapter that setData, addData and getData use. The
 * stored type is 0 for colleagues and anything else for customers, and both the hint and every
 * row's account line read it.
 */
package com.quanodex.ecdemo.fragmentvu;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.prileria.android.commonsuperclass.MyBaseAdapter;
import com.prileria.android.commonsuperclass.MyBaseViewHolder;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.quanodex.ecdemo.ui.chatting.base.EmojiconTextView;
import com.quanodex.ecdemo.ui.contact.ECContacts;
import com.quanodex.platform.work.R;
import com.quanodex.platform.work.mvp.BannerOnePageVu;
import com.quanodex.platform.work.network.AccessServer;

import java.util.ArrayList;
import java.util.List;

public class LinkContactSearchFramgentVu extends BannerOnePageVu {
    public TextView searchContent;
    public LinearLayout empty_tips_linearlayout;
    public PullToRefreshListView listView;
    public EditText mEditText;
    public Button cancleBtn;
    /**
     * Rebuilt on each setSearchContent call rather than appended to.
     */
    private StringBuffer mSb;


    private MyAdapter adapter;

    private int type;

    public void setSearchContent(String searchContent) {
        mSb = new StringBuffer();
        // For input abc the label reads 搜索 "abc", that is, Search followed by the quoted term.
        mSb.append("搜索").append(" ").append("\"").append(searchContent).append("\"");
        this.searchContent.setText(mSb.toString());
    }

    public LinkContactSearchFramgentVu() {
        super();
    }

    @Override
    protected void onCreateContentView(ViewStub page_content_stub) {
        page_content_stub.setLayoutResource(R.layout.fragment_searchsubsecriber);
        page_content_stub.inflate();
        // Binding must follow inflate, because the fields' views exist only after the stub is
        // replaced.
        ButterKnife.bind(this, view);
    }

    @Override
    protected void onCreateBannerView(ViewStub banner_title_stub) {
        banner_title_stub.setLayoutResource(R.layout.c_titlebar_search_1);
        banner_title_stub.inflate();
    }

    private class MyViewHolder extends MyBaseViewHolder {
        ImageView mAvatar;
        TextView account;
        CheckBox checkBox;
        EmojiconTextView name_tv;
        TextView tvCatalog;
    }

    private class MyAdapter extends MyBaseAdapter<ECContacts, MyViewHolder> {

        public MyAdapter(List<ECContacts> datas) {
            super(datas);
        }

        @Override
        protected MyViewHolder getViewHolder() {
            return new MyViewHolder();
        }

        @Override
        protected View initView(MyViewHolder myViewHolder, int position, ViewGroup parent) {
            View view = View.inflate(LinkContactSearchFramgentVu.this.view.getContext(), R.layout.mobile_contact_list_item, null);
            myViewHolder.mAvatar = (ImageView) view.findViewById(R.id.avatar_iv);
            myViewHolder.name_tv = (EmojiconTextView) view.findViewById(R.id.name_tv);
            myViewHolder.account = (TextView) view.findViewById(R.id.account);
            myViewHolder.checkBox = (CheckBox) view.findViewById(R.id.contactitem_select_cb);
            myViewHolder.tvCatalog = (TextView) view.findViewById(R.id.contactitem_catalog);
            return view;
        }

        @Override
        protected void setEntity(MyViewHolder myViewHolder, int position, View convertView, ECContacts entity) {
            if (entity != null) {
                // The shared contact row layout has a catalog header and a selection checkbox that
                // this list never shows, so both are hidden on every bind.
                myViewHolder.tvCatalog.setVisibility(View.GONE);
                myViewHolder.checkBox.setVisibility(View.GONE);
                DisplayImageOptions options = new DisplayImageOptions.Builder()
                        .showImageOnFail(R.drawable.morentouxiang)
                        .cacheOnDisk(true)
                        .build();
                // The avatar URL is built from the contact's remark field. If loading fails, the
                // default avatar drawable is shown, and images are cached on disk.
                ImageLoader.getInstance().displayImage(AccessServer.picMIDAppend(entity.getRemark()), myViewHolder.mAvatar, options);
                myViewHolder.name_tv.setText(entity.getNickname());
                // For type 0 and sub-account 1001 this reads 同事,1001 (colleague); any other type
                // gives 客户,1001 (customer).
                myViewHolder.account.setText("" + (LinkContactSearchFramgentVu.this.type == 0 ? "同事" : "客户") + "," + entity.getSubAccount());
            }
        }
    }

    public void initView(int type) {
        this.type = type;
        // With type 0 the hint is 搜索同事姓名, asking for colleague names; other types ask for customer
        // names.
        mEditText.setHint("搜索" + (type == 0 ? "同事" : "客户") + "姓名");
        mEditText.requestFocus();
        listView.setBackgroundColor(0xfff0f0e0);
        // Mode BOTH enables both the pull-down and the pull-up gesture for whatever refresh
        // listener the caller attaches.
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        // The list starts empty; results arrive through setData or addData.
        adapter = new MyAdapter(new ArrayList<ECContacts>());
        listView.setAdapter(adapter);
    }

    public void setOnContactClickListener(AdapterView.OnItemClickListener itemClickListener) {
        listView.setOnItemClickListener(itemClickListener);
    }

    public void setData(List<ECContacts> data) {
        // Null and empty results both swap the list for the empty-tips panel. In either branch the
        // value is still handed to the adapter and the list is notified.
        if (data == null || data.isEmpty()) {
            empty_tips_linearlayout.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
        } else {
            empty_tips_linearlayout.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
        }
        adapter.setData(data);
        adapter.notifyDataSetChanged();
    }

    public void addData(List<ECContacts> datas) {
        // Unlike setData, this does not change which of the list and the empty panel is visible.
        adapter.addData(datas);
        adapter.notifyDataSetChanged();
    }

    public List<ECContacts> getData() {
        return adapter.getData();
    }

}
