/*
 * Hosts two child pages in the view's pager: today (ArriveLeaveSchoolTodyFragment) at index 0 and
 * history at index 1. It also routes the toolbar actions to them. The date picker formats the
 * picked day and passes it to every child that implements IReloadData. The edit button opens a
 * popup to choose arrival or leave, then a time picker, and passes the time and SMS choice to
 * every child that implements ISubmitData. The search button starts
 * ArriveLeaveSchoolSearchFragment inside EmptyActivity with the current page index and, on the
 * history page, the chosen date.
 */
package com.quanodex.platform.work.frg.schoolmanager;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.prileria.android.utils.DateUtils;
import com.quanodex.platform.work.ac.EmptyActivity;
import com.quanodex.platform.work.mvp.BaseBannerOnePagePresenterFragment;
import com.quanodex.platform.work.utils.IOnParamChangedListener;
import com.quanodex.platform.work.vu.schoolmanager.ArriveLeaveSchoolManagerVu;
import com.quanodex.platform.work.widget.ArriveLeaveSchoolPopupWraper;
import com.quanodex.platform.work.widget.PopWheelDatePickerHMDelegate;
import com.quanodex.platform.work.widget.PopWheelDatePickerYMDDelegate;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class ArriveLeaveSchoolManagerFragment extends BaseBannerOnePagePresenterFragment<ArriveLeaveSchoolManagerVu> {

    /**
     * The history and search fragments register for this action, and the search fragment sends it
     * after each submission so their lists reload.
     */
    public static final String ACTION_HANDLE_ARRIVE_LEAVE_SCHOOL = "com.xuebangsoft.action.arriveleaveschool";

    /**
     * The list order fixes the pager positions: index 0 is today and index 1 is history. The
     * search type extra and the history-page date check both rely on this order.
     */
    private ArrayList<Fragment> fragments;
    private ArriveLeaveSchoolTodyFragment todyFragment;
    private ArriveLeaveSchoolHistoryFragment historyFragment;
    public String arriveOrLeaveTime;
    public PopWheelDatePickerYMDDelegate dateDelegate;
    private PopWheelDatePickerHMDelegate timeDelegate;
    private ArriveLeaveSchoolPopupWraper popupWraper;
    /**
     * The last picked date, already formatted. It stays null until the date picker returns a
     * value.
     */
    private String mDate;

    @Override
    protected Class<ArriveLeaveSchoolManagerVu> getVuClass() {
        return ArriveLeaveSchoolManagerVu.class;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        vu.setSelectListener(selectListener);
        vu.setEditListener(editListener);
        vu.initView();
        fragments = new ArrayList<>();
        todyFragment = new ArriveLeaveSchoolTodyFragment();
        historyFragment = new ArriveLeaveSchoolHistoryFragment();
        fragments.add(todyFragment);
        fragments.add(historyFragment);
        vu.setData(fragments);

        vu.search_edit.setOnClickListener(searchClickListener);
    }

    private final View.OnClickListener searchClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent = new Intent(getActivity(), EmptyActivity.class);
            intent.putExtra("cls", ArriveLeaveSchoolSearchFragment.class.getName());
            // The search fragment reads this index as its type and falls back to 0 when the extra
            // is missing.
            intent.putExtra(ArriveLeaveSchoolSearchFragment.KEY_SEARCH_TYPE,vu.vp.getCurrentItem());
            // Only the history page sends a date. An unpicked date goes out as "", which makes the
            // search send no date filter, while the today page sends no extra at all, so the
            // search falls back to DateUtil.getDate().
            if (vu.vp.getCurrentItem()==1) intent.putExtra(ArriveLeaveSchoolSearchFragment.KEY_SEARCH_DATE,mDate==null?"":mDate);
            startActivity(intent);
        }
    };

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    View.OnClickListener editListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The popup is created and set up with onCreate once, then reused on each later click.
            if (popupWraper == null) {
                popupWraper = new ArriveLeaveSchoolPopupWraper(getActivity(), iChooseListener);
                popupWraper.onCreate();
            }
            // Shows the popup, or hides it if it is already shown, anchored to ctb_btn_func inside
            // the fragment's root view.
            popupWraper.showOrHide(vu.ctb_btn_func, (ViewGroup) vu.getView(), true, -70, 0);
        }
    };

    public ArriveLeaveSchoolPopupWraper.IChooseListener iChooseListener = new ArriveLeaveSchoolPopupWraper.IChooseListener() {

        // These fields live on the listener so that the time callback, which is created only once,
        // always reads the latest choice rather than the position captured on the first call.
        private int mPosition;
        private boolean isSms;// 是否发消息,默认不发.

        @Override
        public void onChoose(final int position) {
            // 选择 到校和离校
            this.mPosition = position;
            if (timeDelegate == null) {
                // Built on the first choice only. Its callback sends the time to the children, and
                // the ISelectListener below records the SMS checkbox.
                timeDelegate = new PopWheelDatePickerHMDelegate(ArriveLeaveSchoolManagerFragment.this, new IOnParamChangedListener<String>() {
                    @Override
                    public void onParamChanged(String s) {
                        arriveOrLeaveTime = s;
                        // 1.获取到FragmentList 做动作
                        for (Fragment fragment : fragments) {
                            // ArriveLeaveSchoolHistoryFragment does not implement ISubmitData, so
                            // the history page never receives a submission.
                            if (fragment instanceof ISubmitData) {
                                ((ISubmitData) fragment).submitData(mPosition, arriveOrLeaveTime, isSms);
                            }
                        }
                        // Reset after each submission, so the next one sends no SMS unless the
                        // checkbox is selected again.
                        isSms = false;// 重置
                    }
                }, position == 0 ? "到校时间:" : "离校时间:");
                timeDelegate.setiSelectListener(new PopWheelDatePickerHMDelegate.ISelectListener() {
                    @Override
                    public void onSelected(boolean selected) {
                        isSms = selected;
                    }
                });

            }

            // The title given to the constructor only reflects the first choice, so it is set
            // again on each choice; position 0 means arrival and any other value means leave.
            timeDelegate.setTitle(mPosition != 0 ? "离校时间:" : "到校时间:");
            timeDelegate.pop(true);
        }
    };

    View.OnClickListener selectListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // 1.选择日期
            if (dateDelegate == null) {
                // Gives the picker the current year and the following year.
                int max = Calendar.getInstance().get(Calendar.YEAR);
                dateDelegate = new PopWheelDatePickerYMDDelegate(ArriveLeaveSchoolManagerFragment.this, max, max + 1, new IOnParamChangedListener<Long>() {

                    @Override
                    public void onParamChanged(Long aLong) {
                        // Saves the formatted date so the search button can forward it, then
                        // reloads every child that implements IReloadData, which includes the
                        // history page.
                        mDate = DateUtils.formatYYYYMMDD(new Date(aLong));
                        for (Fragment fragments : fragments) {
                            if (fragments instanceof IReloadData) {
                                ((IReloadData) fragments).reloadData(mDate);
                            }
                        }
                    }

                }, "日期");
            }
            dateDelegate.pop();
        }
    };

    /**
     * 按日期重新加载数据的接口
     */
    public interface IReloadData {

        void reloadData(String date);


    }

    /**
     * 提交数据的接口
     */
    public interface ISubmitData {
        void submitData(int type, String arriveOrLeaveTime, boolean isSms);
    }

}
