/*
 * Shows a student's transcript as a pull-to-refresh list of Score rows, with a search label, a
 * text view named saixuan and a sliding menu bound from the same layout. ButterKnife fills every
 * @Bind field once the content layout is inflated, so those fields and the adapter exist only
 * after onCreateContentView. The controller uses bannerImpl to wire the title bar buttons and
 * title, and setData or addData to replace or extend the list.
 */
package com.quanodex.platform.work.vu.studentmanger;

import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.prileria.layouts.slidingmenu.SlidingMenuView;
import com.quanodex.platform.work.R;
import com.quanodex.platform.work.adapter.StudentScoreAdapter;
import com.quanodex.platform.work.entity.Score;
import com.quanodex.platform.work.frg.studentmanager.StudentScoreSlidingMainMenuAc;
import com.quanodex.platform.work.inter.IBannerOnePagerImpl;
import com.quanodex.platform.work.mvp.BannerOnePageVu;

import java.util.ArrayList;
import java.util.List;

public class StudentTranscriptFragmentVu extends BannerOnePageVu{
     @Bind(R.id.listview)
     public PullToRefreshListView ListView;
     public StudentScoreAdapter adapter;
     private List<Score> mData;
     @Bind(R.id.empty_tips_linearlayout)
     public LinearLayout empty_tips_linearlayout;

    @Override
    protected void onCreateBannerView(ViewStub parent) {

    }

    /**
     * Each call looks the target view up by id in the fragment's root view, so it works only after
     * the view holding those ids is inflated.
     */
    private IBannerOnePagerImpl bannerImpl = new IBannerOnePagerImpl() {
        @Override
        public void setBackBtnClickListener(View.OnClickListener listener) {
            view.findViewById(R.id.ctb_btn_back).setOnClickListener(listener);
        }

        @Override
        public void setFuncBtnClickListener(View.OnClickListener listener, int resourcesId) {
            view.findViewById(R.id.ctb_btn_func).setOnClickListener(listener);
            ((ImageView) view.findViewById(R.id.ctb_btn_func)).setBackgroundResource(resourcesId);
        }

        @Override
        public void setTitleLable(String title) {
            ((TextView) StudentTranscriptFragmentVu.this.view.findViewById(R.id.ctb_title_label)).setText(title);
        }

    };

     public IBannerOnePagerImpl getBannerImpl() {
          return bannerImpl;
     }

     @Override
     protected void onCreateContentView(ViewStub parent) {
          parent.setLayoutResource(R.layout.fragment_studenttranscript);
          parent.inflate();
          // Binding must follow inflate, because ButterKnife looks the ids up in the root view and
          // the layout's views do not exist before that.
          ButterKnife.bind(this, view);
          tv_edit_search.setText(R.string.student_score_search);
          ListView.getRefreshableView().setSelector(R.drawable.s_color_menu_item);
          ListView.setBackgroundColor(0xfff0f0e0);
          // BOTH enables pull-down and pull-up on the list.
          ListView.setMode(PullToRefreshBase.Mode.BOTH);
          mData=new ArrayList<>();
          adapter=new StudentScoreAdapter(mData);
          ListView.setAdapter(adapter);
          // A new menu object is created each time the content view is built.
          studentSlidingMenuMainAc=new StudentScoreSlidingMainMenuAc();
     }

     /**
      * Appends: 5 rows plus 3 scores gives 8, followed by a single adapter notification.
      */
     public void addData(List<Score> datas) {
          adapter.getData().addAll(datas);
          adapter.notifyDataSetChanged();
     }

     /**
      * Replaces the rows: 5 shown and 3 passed in leaves 3.
      */
     public void setData(List<Score> entity) {
          adapter.getData().clear();
          adapter.getData().addAll(entity);
          adapter.notifyDataSetChanged();

     }

     @Bind(R.id.tv_edit_search)
     public TextView tv_edit_search;
     public StudentScoreSlidingMainMenuAc studentSlidingMenuMainAc;
     @Bind(R.id.slidingmenuview)
     public SlidingMenuView slidingMenuView;
     @Bind(R.id.search_edit)
     public LinearLayout search;
     @Bind(R.id.saixuan)
     public TextView saixuan;

}
