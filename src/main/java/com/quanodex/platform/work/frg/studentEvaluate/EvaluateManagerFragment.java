/*
 * Hosts two evaluation lists in a view pager: page 0 holds course evaluations and page 1 holds
 * study evaluations. It also provides search, a filter sliding menu and a button that creates an
 * evaluation for the current page. Page changes update currentCourseType and turn the filter on
 * only for page 0. Search and creation open other fragments in EmptyActivity for a result, and
 * onActivityResult sends the returned data to the list fragment at the matching page index. The
 * fragments list is built in onActivityCreated and must exist before any page or result callback
 * reads it.
 */
package com.quanodex.platform.work.frg.studentEvaluate;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.prileria.layouts.slidingmenu.ISlidingMenuListener;
import com.prileria.layouts.slidingmenu.SlidingMenuManager;
import com.quanodex.platform.work.R;
import com.quanodex.platform.work.ac.EmptyActivity;
import com.quanodex.platform.work.entity.EvaluateCommentType;
import com.quanodex.platform.work.entity.EvaluateHistoryEntity;
import com.quanodex.platform.work.inter.OnPageChangeImpl;
import com.quanodex.platform.work.mvp.BaseBannerOnePagePresenterFragment;
import com.quanodex.platform.work.vu.studentEvaluate.EvaluateManagerFragmentVu;

import java.util.ArrayList;
import java.util.List;

/**
 * 加载基础的数据和界面
 */
public class EvaluateManagerFragment extends BaseBannerOnePagePresenterFragment<EvaluateManagerFragmentVu>
        implements ISlidingMenuListener, EmptyActivity.IFragmentOnKeyDownHandler {

    /**
     * The list index equals the pager position: 0 is the course list and 1 is the study list,
     * created by newFragment(i).
     */
    private List<EvaluateManagerListFragment> fragments;
    /**
     * Separate request codes let onActivityResult tell a search result from each kind of new
     * evaluation.
     */
    private final int REQUESTCODE_FORSEARCH = 4;
    private final int REQUESTCODE_FORSTUDYCOMMENT = 16;
    private final int REQUESTCODE_FORCOURSECOMMENT = 32;

    /**
     * Starts as the course type, which matches page 0, the pager's first page.
     */
    private EvaluateCommentType currentCourseType = EvaluateCommentType.COURSECOMMENTTYPE;

    @Override
    protected Class<EvaluateManagerFragmentVu> getVuClass() {
        return EvaluateManagerFragmentVu.class;
    }


    @Override
    public void onActivityCreated(Bundle paramBundle) {
        super.onActivityCreated(paramBundle);
        vu.searchEdit.setOnClickListener(searchListener);
        vu.ctbBtnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
        vu.saixuan.setOnClickListener(shaixuan);
        vu.ctbTitleLabel.setText(R.string.pop_item_student_dp);
        fragments = new ArrayList<>();
        for (int i = 0; i < 2; i++) {
            EvaluateManagerListFragment s = EvaluateManagerListFragment.newFragment(i);
            fragments.add(s);
        }
        vu.viewpager.addOnPageChangeListener(new OnPageChangeImpl() {
            @Override
            public void onPageSelected(int position) {
                // The filter button and menu swipe are enabled only on the course page, since
                // filter choices are applied only to the course list.
                if (position == 0) {
                    vu.saixuan.setEnabled(true);
                    vu.slidingmenuview.setSupportSwipe(true);
                    currentCourseType = EvaluateCommentType.COURSECOMMENTTYPE;
                } else {
                    vu.saixuan.setEnabled(false);
                    vu.slidingmenuview.setSupportSwipe(false);
                    currentCourseType = EvaluateCommentType.STUDYCOMMENTTYPE;
                }
            }
        });
        vu.setUpView(fragments, getFragmentManager());
        vu.btnComfirme.setOnClickListener(newEvaluateListener);
    }

    private View.OnClickListener searchListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            final Intent intent = EmptyActivity.newIntent(getContext(), EvaluateManagerSearchFragment.class);
            // The search screen receives the current page's type so it searches the matching list.
            intent.putExtra("key_coursetype",currentCourseType);
            startActivityForResult(intent, REQUESTCODE_FORSEARCH);
        }
    };

    /**
     * 按当前页新建课程点评或学习点评
     */
    private View.OnClickListener newEvaluateListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Page 0 opens the course evaluation editor and page 1 opens the student list for
            // study evaluations. Each uses its own request code so that only the matching list
            // reloads.
            if (vu.viewpager.getCurrentItem() == 0) {
                Intent intent = EmptyActivity.newIntent(getContext(), EvaluateCourseFragment.class);
                startActivityForResult(intent, REQUESTCODE_FORCOURSECOMMENT);
            } else if (vu.viewpager.getCurrentItem() == 1) {
                Intent intent = EmptyActivity.newIntent(getContext(), EvaluateStudyStudentListFragment.class);
                startActivityForResult(intent, REQUESTCODE_FORSTUDYCOMMENT);
            }
        }

    };

    /**
     * 搜索与新建点评的返回结果。
     *
     * @param paramInt1
     * @param paramInt2
     * @param paramIntent
     */
    @Override
    public void onActivityResult(int paramInt1, int paramInt2, Intent paramIntent) {
        super.onActivityResult(paramInt1, paramInt2, paramIntent);
        if (paramInt1 == REQUESTCODE_FORSEARCH && paramInt2 == Activity.RESULT_OK) {
            // The returned entity is opened in the list of whichever page is current when the
            // result arrives.
            if (paramIntent.hasExtra("key_ret_data")) {
                EvaluateHistoryEntity evaluateHistoryEntity = (EvaluateHistoryEntity) paramIntent.getSerializableExtra("key_ret_data");
                fragments.get(vu.viewpager.getCurrentItem()).gotoDetail(evaluateHistoryEntity);
            }
        } else if (paramInt1 == REQUESTCODE_FORCOURSECOMMENT && paramInt2 == Activity.RESULT_OK) {
            // A successful new course evaluation reloads only the course list, and a study one
            // reloads only the study list.
            fragments.get(0).loadData();
        } else if (paramInt1 == REQUESTCODE_FORSTUDYCOMMENT && paramInt2 == Activity.RESULT_OK) {
            fragments.get(1).loadData();
        }
    }


    @Override
    public void onDestroy() {
        // Tears down the sliding menus created for this context by the filter button.
        SlidingMenuManager.destroySlidingMenus(getContext());
        super.onDestroy();
    }

    /**
     * 点击右侧侧边栏的 事件
     */
    private View.OnClickListener shaixuan = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Opens the filter menu with this fragment as the listener, so the chosen values
            // arrive in onSelector.
            SlidingMenuManager.startMainSlidingMenuFragment(getContext(), vu.slidingmenuview,
                    vu.evaluateCourseSlidingMenuMainAc,
                    EvaluateManagerFragment.this, EvaluateManagerFragment.this);
        }
    };

    @Override
    public void onSelector(String... paramVarArgs) {
        // Filter values always go to the course list at index 0.
        fragments.get(0).onSelector(paramVarArgs);
    }

    /**
     * 键盘事件的响应
     *
     * @param keyCode
     * @param event
     * @return
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // On back, an open filter menu is only closed. Otherwise the activity finishes. Both cases
        // return false.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (vu.slidingmenuview.isShowingMenu()) {
                vu.slidingmenuview.hideMenu();
            } else {
                getActivity().finish();
            }
        }
        return false;
    }
}
