/*
 * A friend search screen with a search banner over a recycler list wrapped in a progress and tips
 * container. onCreateContentView inflates the content and binds the five view fields. It then
 * builds a helper around the progress container and a SearchUserAdapter that receives the search
 * field, and attaches that adapter to the list.
 */
package com.quanodex.ecdemo.fragmentvu;

import android.view.View;
import android.view.ViewStub;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.quanodex.ecdemo.adapter.SearchUserAdapter;
import com.quanodex.platform.work.R;
import com.quanodex.platform.work.adapter.UpdateItemRecyclerViewAdapter;
import com.quanodex.platform.work.entity.UserInfoEntity;
import com.quanodex.platform.work.inter.IBannerOnePageListener;
import com.quanodex.platform.work.mvp.BannerOnePageVu;
import com.quanodex.platform.work.utils.IProgressSearchTipsImpl;
import com.quanodex.platform.work.widget.ProgressSearchTipsActivity;

import java.util.ArrayList;
import java.util.List;

public class SearchFragmentVu extends BannerOnePageVu {

    public RecyclerView commonRecyclerView;
    public ProgressSearchTipsActivity progressActivity;
    public ImageView ctbBtnBack;
    public EditText searchContent;
    public ImageButton closeSearchBtn;

    /**
     * Wires the caller's back handler to ctb_btn_back by looking it up in view at call time, so it
     * works only once the banner has been inflated.
     */
    public IBannerOnePageListener.IBannerOnePageImpl BannerOnePageImpl = new IBannerOnePageListener.IBannerOnePageImpl() {
        @Override
        public void setBackBtnClickListener(View.OnClickListener backBtnClickListener) {
            SearchFragmentVu.this.view.findViewById(R.id.ctb_btn_back).setOnClickListener(backBtnClickListener);
        }
    };

    public UpdateItemRecyclerViewAdapter<UserInfoEntity> adapter;
    public List<UserInfoEntity> allUserData = new ArrayList<>();
    public IProgressSearchTipsImpl progressSearchTips;
    @Override
    protected void onCreateBannerView(ViewStub banner_title_stub) {
        banner_title_stub.setLayoutResource(R.layout.search_banner_layout);
        banner_title_stub.inflate();
    }

    @Override
    protected void onCreateContentView(ViewStub page_content_stub) {
        page_content_stub.setLayoutResource(R.layout.fragment_common_no_refresh_search_tips_list);
        page_content_stub.inflate();
        ButterKnife.bind(this, view);
        // These calls use bound fields, so they must follow ButterKnife.bind.
        progressActivity.setSearchTheme(517);
        // The hint reads 搜索朋友, meaning search friends.
        searchContent.setHint("搜索朋友");
        progressSearchTips = new IProgressSearchTipsImpl(progressActivity);
        // The adapter is built with the recycler's context and the search field before being
        // attached; progressSearchTips wraps the same progress container.
        adapter = new SearchUserAdapter(commonRecyclerView.getContext(), searchContent);
        commonRecyclerView.setAdapter(adapter);
    }

}
