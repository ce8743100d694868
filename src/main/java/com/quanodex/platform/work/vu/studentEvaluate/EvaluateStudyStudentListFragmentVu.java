/*
 * Builds the student list screen on top of BannerOnePageVu. onCreateContentView inflates the
 * content layout and binds the fields through ButterKnife. It then sets up a pull-to-refresh list
 * backed by EvaluateStudyStudentListAdapter and a horizontal RecyclerView backed by
 * EvaluateStudentChooseAdapter2. Callers then drive the list through setData, which replaces the
 * rows, and addData, which appends rows. Every accessor needs onCreateContentView to have run
 * first, because the bound fields and both adapters are null until then.
 */
package com.quanodex.platform.work.vu.studentEvaluate;

import android.view.View;
import android.view.ViewStub;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.prileria.layouts.slidingmenu.SlidingMenuView;
import com.quanodex.platform.work.R;
import com.quanodex.platform.work.adapter.EvaluateStudentChooseAdapter2;
import com.quanodex.platform.work.adapter.EvaluateStudyStudentListAdapter;
import com.quanodex.platform.work.entity.EvaluateStudyStudentList;
import com.quanodex.platform.work.frg.studentEvaluate.EvaluateStudyStudentSlidingMenuMainAc;
import com.quanodex.platform.work.inter.IBannerOnePageListener;
import com.quanodex.platform.work.mvp.BannerOnePageVu;
import com.quanodex.platform.work.widget.XBWeekSelectView;

import java.util.ArrayList;
import java.util.List;

public class EvaluateStudyStudentListFragmentVu extends BannerOnePageVu {

    @Bind(R.id.search_edit)
    public LinearLayout  search;
    @Bind(R.id.listview)
    public PullToRefreshListView mListView;
    @Bind(R.id.empty_tips_linearlayout)
    public LinearLayout empty_tips_linearlayout;
    @Bind(R.id.slidingmenuview)
    public SlidingMenuView slidingMenuView;
    @Bind(R.id.saixuan)
    public TextView saixuan;
     @Bind(R.id.recyclerview)
    public RecyclerView recyclerview;
    @Bind(R.id.btn_comfirme)
    public TextView btnComfirme;
    @Bind(R.id.weekLayout)
    public XBWeekSelectView weekLayout;

    /**
     * Created in onCreateContentView, so it is null before that and shared with callers after.
     */
    public EvaluateStudentChooseAdapter2 choosedAdapter;
    public EvaluateStudyStudentListAdapter adapter;
    public EvaluateStudyStudentSlidingMenuMainAc studentSlidingMenuMainAc;

    @Bind(R.id.tv_edit_search)
    TextView tvEditSearch;

    /**
     * Looks up ctb_title_label in view on each call instead of caching it, so it works only after
     * a layout holding that id has been inflated into view.
     */
    private final IBannerOnePageListener.IBannerOnePageImpl bannerImpl = new IBannerOnePageListener.IBannerOnePageImpl() {

        @Override
        public void setTitleLable(int title) {
            TextView.class.cast(view.findViewById(R.id.ctb_title_label))
                    .setText(title);
        }

    };




    /**
     * Inflates nothing here, so the title-bar ids used by bannerImpl and setBackClickListener
     * resolve only if some other inflated layout in view provides them.
     */
    @Override
    protected void onCreateBannerView(ViewStub stub) {
    }

    @Override
    protected void onCreateContentView(ViewStub stub) {
        stub.setLayoutResource(R.layout.evaluate_study_student_layout);
        stub.inflate();
        // Binding has to follow inflate, because the @Bind ids exist only in the freshly inflated
        // layout, and a missing one makes the bind fail.
        ButterKnife.bind(this, view);
        tvEditSearch.setText(R.string.search_student_manager);

        mListView.getRefreshableView().setSelector(R.drawable.s_color_menu_item);
        // The literal is an ARGB colour whose alpha byte is 0xff, so the list background is
        // opaque.
        mListView.setBackgroundColor(0xfff0f0e0);
        // BOTH turns on pulling from the top and from the bottom, which suits refreshing through
        // setData and appending through addData.
        mListView.setMode(PullToRefreshBase.Mode.BOTH);
        // Starts with an empty, growable list; setData and addData later change adapter.getData()
        // in place instead of swapping the list.
        adapter = new EvaluateStudyStudentListAdapter(new ArrayList<EvaluateStudyStudentList>());
        mListView.setAdapter(adapter);
        studentSlidingMenuMainAc = new EvaluateStudyStudentSlidingMenuMainAc();




        choosedAdapter = new EvaluateStudentChooseAdapter2();
        // A span count of 1 with HORIZONTAL orientation puts the items in a single row that
        // scrolls sideways.
        recyclerview.setLayoutManager(new GridLayoutManager(view.getContext(), 1, GridLayoutManager.HORIZONTAL, false));
        recyclerview.setAdapter(choosedAdapter);


    }

    /**
     * Hands out the LinearLayout bound to search_edit, so callers get a container view, not an
     * editable text field.
     */
    public View getSearchText() {
        return search;
    }

    /**
     * Finds ctb_btn_back twice: once as a View for the listener and once cast to TextView for the
     * label, so that cast throws ClassCastException if the view is not a TextView.
     */
    public void setBackClickListener(View.OnClickListener onClickListener, int title) {
        View.class.cast(view.findViewById(R.id.ctb_btn_back)).setOnClickListener(onClickListener);
        TextView.class.cast(view.findViewById(R.id.ctb_btn_back)).setText(title);
    }

    public IBannerOnePageListener.IBannerOnePageImpl getBannerImpl() {
        return bannerImpl;
    }


    /**
     * Clears and then refills the adapter's own list, followed by a single notify, so the rows end
     * up exactly equal to data; an empty list empties the screen.
     */
    public void setData(List<EvaluateStudyStudentList> data) {
        adapter.getData().clear();
        adapter.getData().addAll(data);
        adapter.notifyDataSetChanged();
    }

    /**
     * Appends without clearing, so 20 rows plus a 20-item page gives 40 rows.
     */
    public void addData(List<EvaluateStudyStudentList> data) {
        adapter.getData().addAll(data);
        adapter.notifyDataSetChanged();
    }

    public EvaluateStudyStudentList getAdapterItem(int position) {
        return adapter.getItem(position);
    }
}
