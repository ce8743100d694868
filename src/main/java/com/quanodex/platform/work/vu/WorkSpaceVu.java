/*
 * Builds the workspace home screen from a title bar stub, a content layout bound by ButterKnife,
 * and a list of menu entries filtered by the current user's menu permissions, with a banner as the
 * list header. initBanner must run before setData, because setData returns early while the banner
 * is null. setData builds the entries and creates the adapter only on its first call. Badge
 * setters pass through to the adapter and do nothing until it exists. setGVItemClickListener uses
 * the adapter directly, so it must follow setData. The approval red dot is a separate badge on the
 * title-bar function button.
 */
package com.quanodex.platform.work.vu;

import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewStub;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.prileria.android.utils.StringUtils;
import com.quanodex.platform.work.ManagerApplication;
import com.quanodex.platform.work.R;
import com.quanodex.platform.work.ac.EmptyWebViewActivity;
import com.quanodex.platform.work.adapter.WorkSpaceListAdapter;
import com.quanodex.platform.work.entity.MenuItemEntity;
import com.quanodex.platform.work.entity.PriorityEnum;
import com.quanodex.platform.work.entity.PriorityMenuList;
import com.quanodex.platform.work.frg.newcontract.ContractManagerFragment;
import com.quanodex.platform.work.frg.neworder.OrderManagerFragment;
import com.quanodex.platform.work.frg.one2one.OneToOneCourseScheduleFragment;
import com.quanodex.platform.work.frg.schoolmanager.ArriveLeaveSchoolManagerFragment;
import com.quanodex.platform.work.frg.studentmanager.StudentManagerFragment;
import com.quanodex.platform.work.mvp.BannerOnePageVu;
import com.quanodex.platform.work.utils.AppHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import q.rorbin.badgeview.QBadgeView;

public class WorkSpaceVu extends BannerOnePageVu {


    /**
     * Badge attached to the function button; setApproveRedDotShow creates it on first use, and
     * setApproveRedDotHide does nothing before then.
     */
    private QBadgeView mBadgeView;
    @Bind(R.id.ctb_btn_back)
    public TextView tv_back;
    @Bind(R.id.ctb_title_label)
    public TextView tv_title;
    @Bind(R.id.ctb_btn_func)
    public TextView tv_func;
    private WorkSpaceListAdapter adapter;
    @Bind(R.id.listview)
    public ListView listView;
    /**
     * Stays null until initBanner runs, and setData uses that null as its guard.
     */
    public ConvenientBanner convenientBanner;
    /**
     * Holds one map per menu entry the user may see, with keys title, fragment, img, priority and
     * authority; each initData call replaces it with a new list.
     */
    private List<Map<String, Object>> data;

    @Override
    protected void onCreateContentView(ViewStub viewStub) {
        viewStub.setLayoutResource(R.layout.workspacefragmentlayout);
        viewStub.inflate();
        // Binds the @Bind fields against the inflated root, so listView and the title-bar text
        // views are usable only after this call.
        ButterKnife.bind(this, view);
    }

    @Override
    protected void onCreateBannerView(ViewStub viewStub) {
        viewStub.setLayoutResource(R.layout.c_titlebar_tv_tv_tv);
        viewStub.inflate();
    }

    /**
     * Matches a fixed table of known menu entries against the user's menu ids. Matches keep the
     * table's order, and entries the user lacks are dropped.
     */
    private void initData() {
        List<String> orderlist = new ArrayList<String>();

        // A null menu list gives zero passes, so orderlist stays empty and no table entry matches.
        for (int i = 0; i < (AppHelper.getIUser().getMenuList() == null ? 0 : AppHelper.getIUser().getMenuList().size()); i++) {
            orderlist.add(((MenuItemEntity) AppHelper.getIUser().getMenuList().get(i)).getId());
        }

        // Each row holds a menu key, a target screen class, an icon resource and a priority flag,
        // read below as mm[0] to mm[3].
        Object[][] s = {
                {PriorityMenuList.saveCustomerApp, (Class) EmptyWebViewActivity.class, R.drawable.newcus, PriorityEnum.NONE},
                {PriorityMenuList.customerManagerApp, (Class) EmptyWebViewActivity.class, R.drawable.kehuguanli, PriorityEnum.NONE},
                {PriorityMenuList.studentManagerApp, (Class) StudentManagerFragment.class, R.drawable.xueshengliebiao, PriorityEnum.NONE},
                {PriorityMenuList.askForLeave, (Class) EmptyWebViewActivity.class, R.drawable.leave, PriorityEnum.NONE},
                {PriorityMenuList.saveContractApp, (Class) OrderManagerFragment.class, R.drawable.neworder, PriorityEnum.NONE},
                {PriorityMenuList.contractListApp, (Class) ContractManagerFragment.class, R.drawable.contract, PriorityEnum.NONE},
                {PriorityMenuList.teacherCourseTable, (Class) EmptyWebViewActivity.class, R.drawable.kechengchakan, PriorityEnum.NONE},
                {PriorityMenuList.TeacherAttendanceApp, (Class) OneToOneCourseScheduleFragment.class, R.drawable.laoshikaoqing, PriorityEnum.TEACHERAUDIT},
                {PriorityMenuList.miniClassAttendanceApp, (Class) EmptyWebViewActivity.class, R.drawable.xiaobankaoqing, PriorityEnum.TEACHERAUDIT},
                {PriorityMenuList.oneOnNAttendanceApp, (Class) EmptyWebViewActivity.class, R.drawable.one2nattendance, PriorityEnum.NONE},
                {PriorityMenuList.goOrLeaveSchoolApp, (Class) ArriveLeaveSchoolManagerFragment.class, R.drawable.daolixiao, PriorityEnum.NONE},
                {PriorityMenuList.studentCommentApp, (Class) EmptyWebViewActivity.class, R.drawable.evaluate, PriorityEnum.NONE},
                {PriorityMenuList.auditManage, (Class) EmptyWebViewActivity.class, R.drawable.audit, PriorityEnum.NONE},
                {PriorityMenuList.preferentialApproval, (Class) EmptyWebViewActivity.class, R.drawable.promotion_approval, PriorityEnum.NONE}
        };
        Map<String, Object> map = null;
        data = new ArrayList<>();
        // A position in orderlist is also a position in the user's menu list, because orderlist
        // was filled in that list's order, so index is reused below to fetch the menu item.
        int index = -1;
        for (Object[] mm : s) {
            String key = ((PriorityMenuList) mm[0]).key;
            // A key with commas lists alternative ids, and the first one found wins; for key "a,b"
            // and orderlist ["x","b"], "a" gives -1 and "b" gives index 1.
            if (key.contains(",")) {
                String[] tks = key.split(",");
                for (int ki = 0; ki < tks.length; ki++) {
                    index = orderlist.indexOf(tks[ki]);
                    if (index != -1) {
                        break;
                    }
                }
            } else {
                index = orderlist.indexOf(key);
            }
            if (index != -1) {
                map = new HashMap<String, Object>();

                map.put("title", ((PriorityMenuList) mm[0]).value);

                map.put("fragment", mm[1]);
                // A non-empty rtag on the matched menu item replaces the table's target with the
                // web view activity.
                if (!StringUtils.isEmpty(((MenuItemEntity) AppHelper.getIUser().getMenuList().get(index)).getRtag())) {
                    map.put("fragment", (Class) EmptyWebViewActivity.class);
                }
                map.put("img", mm[2]);
                map.put("priority", mm[3]);
                // Authority comes from the user's menu item, not from the table.
                map.put("authority", ((MenuItemEntity) AppHelper.getIUser().getMenuList().get(index)).getAuthority());

                data.add(map);
            }
        }

    }

    /**
     * Creates the banner once and adds it as a list header sized to the full width and a screen
     * height divided by 3.5. For example, 1920 px gives 548 px, since the cast truncates 548.57.
     * The null check stops repeated calls from adding a second header.
     */
    public void initBanner() {
        if (convenientBanner == null) {
            convenientBanner = new ConvenientBanner(view.getContext());
            DisplayMetrics dm = view.getContext().getResources()
                    .getDisplayMetrics();
            int screenHeight = dm.heightPixels;
            int imageHeight = (int) (screenHeight / 3.5);
            AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams
                    (AbsListView.LayoutParams.MATCH_PARENT, imageHeight);
            convenientBanner.setLayoutParams(layoutParams);
            listView.addHeaderView(convenientBanner);
        }
    }

    /**
     * Does nothing until initBanner has created the banner. Only the first call creates the
     * adapter. Later calls rebuild data but do not hand the new list to the existing adapter.
     */
    public void setData() {
        if (convenientBanner == null) return;
        initData();
        if (adapter == null) {
            adapter = new WorkSpaceListAdapter(data);
            listView.setAdapter(adapter);
        }
    }

    /**
     * Ignored until setData has created the adapter.
     */
    public void setNoReadNumber(int number) {
        if (adapter != null) {
            adapter.setBadgeNumber(number);
        }
    }

    /**
     * Ignored when the text is null or the adapter does not exist yet.
     */
    public void setNoReadNumber(String number) {
        if (number != null && adapter != null) {
            adapter.setBadgeText(number);
        }
    }

    public void setNoReadRedDotHide() {
        if (adapter != null) {
            adapter.setBadgeViewHide();
        }
    }

    /**
     * Negative counts are ignored, as are all calls made before the adapter exists.
     */
    public void setLeaveNoReadCount(int count) {
        if (count >= 0 && adapter != null) {
            adapter.setLeaveNoReadCount(count);
        }
    }

    public void setLeaveNoReadRedDotHide() {
        if (adapter != null) {
            adapter.setLeaveBadgeHide();
        }
    }

    /**
     * Sets the title text and places the drawable id to the left of the function button, then
     * attaches the function listener to that button.
     */
    public void setTitlBar(String titleText, String tvBackName, int id, View.OnClickListener onBackClickListener, View.OnClickListener onFuncctListener) {
        tv_title.setText(titleText);

        Drawable drawable = view.getContext().getResources().getDrawable(id);
        // setCompoundDrawables uses the drawable's own bounds, so they are set to its minimum size
        // first, or it would not be drawn.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        tv_func.setCompoundDrawables(drawable, null, null, null);

        tv_func.setOnClickListener(onFuncctListener);
    }

    /**
     * Calls the adapter without a null check, so this needs setData to have run first.
     */
    public void setGVItemClickListener(AdapterView.OnItemClickListener onItemClickListener) {
        adapter.setOnItemClickListener(onItemClickListener);
    }

    public ConvenientBanner getBanner() {
        return convenientBanner;
    }

    /**
     * Creates the badge once on the function button, then sets empty text on it on every call.
     */
    public void setApproveRedDotShow() {
        if (mBadgeView == null) {
            mBadgeView = new QBadgeView(ManagerApplication.getContext());
            mBadgeView.bindTarget(tv_func);
        }
        mBadgeView.setBadgeText("");
    }

    public void setApproveRedDotHide() {
        if (mBadgeView != null) {
            mBadgeView.hide(false);
        }
    }
}
