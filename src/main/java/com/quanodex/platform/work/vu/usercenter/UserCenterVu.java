/*
 * Builds the personal-center page: when the base class asks for content, it inflates the
 * fragment_user layout and then fills each ViewStub in it with an inflated row wrapped in a
 * delegate (avatar header, principal cash-register row, phone, position, campus, work diary, scan,
 * settings). The title bar is built separately with a fixed label. Callers never touch the
 * delegates directly; they go through the object returned by getUserCenterVuListenerImpl to push
 * user data, toggle the cash-register row and attach click handlers. Those calls dereference the
 * delegates, so they only work after onCreateContentView has run.
 */
package com.quanodex.platform.work.vu.usercenter;

import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prileria.android.net.os.JoyeEnvironment;
import com.prileria.android.utils.StringUtils;
import com.prileria.layouts.widgets.CircleImageView;
import com.quanodex.platform.work.ManagerApplicationLike;
import com.quanodex.platform.work.R;
import com.quanodex.platform.work.entity.ManagerUser;
import com.quanodex.platform.work.mvp.BannerOnePageVu;
import com.quanodex.platform.work.utils.CommonUtil;
import com.quanodex.platform.work.widget.InfoItemArrowDelegate;
import com.quanodex.platform.work.widget.MenuItemDelegate;

/**
 * 用户中心
 */
public class UserCenterVu extends BannerOnePageVu {

    /**
     * Scratch reference reused by every init method except the cash-register one; after initView
     * it holds the last stub looked up, which is the settings stub because initSetting runs last.
     */
    private ViewStub viewStub;
    /**
     * Kept in its own field because setBossCashValue toggles this stub's visibility later; once a
     * ViewStub has been inflated, its setVisibility applies to the inflated row.
     */
    private ViewStub viewStubBossCash;
    /**
     * 头像controller
     */
    private MenuItemDelegate head;
    /**
     * 园区
     */
    private InfoItemArrowDelegate<TextView> campus;
    /**
     * 工作日志
     */
    private InfoItemArrowDelegate<TextView> workDiary;
    /**
     * 扫一扫
     */
    private InfoItemArrowDelegate<TextView> codeScanning;
    /**
     * 电话号码
     */
    private InfoItemArrowDelegate<TextView> telephone;
    /**
     * 职位
     */
    private InfoItemArrowDelegate<TextView> position;
    /**
     * 头像
     */
    private CircleImageView cImageView;
    /**
     * 性别
     */
    private ImageView sex;
    /**
     * 设置
     */
    public InfoItemArrowDelegate<TextView> setting;
    /**
     * 校长收银
     */
    private InfoItemArrowDelegate<TextView> bossCash;

    /**
     * 初始化界面
     */
    private void initView() {
        // Each init returns this so the calls can be chained; all of them search view for their
        // stub, so this must run only after the fragment_user layout has been inflated.
        initName().initBossCashRegister().initTelephone().initPosition().initCampus().initWorkDiary().initCodeScanning().initSetting();
    }


    /**
     * Inflates the avatar header row, sizes the circular avatar at 80 by 80 through
     * CommonUtil.dip2px, and gives the row a height of 102 with 10 above and below.
     */
    private UserCenterVu initName() {
        viewStub = (ViewStub) view.findViewById(R.id.fragment_user_viewstub_head);
        viewStub.setLayoutResource(R.layout.info_item_layout_10);
        View headView = viewStub.inflate();
        head = new MenuItemDelegate(headView);
        head.setBorders(12, 2, view.getResources().getColor(R.color.com_border));
        cImageView = (CircleImageView) head.getImg();
        ViewGroup.LayoutParams lp = cImageView.getLayoutParams();
        lp.height = CommonUtil.dip2px(cImageView.getContext(), 80);
        lp.width = CommonUtil.dip2px(cImageView.getContext(), 80);
        cImageView.setLayoutParams(lp);
        // Looked up on the page root after the head stub is inflated; setEntity later picks its
        // icon or hides it from the user's sex code.
        sex = (ImageView) view.findViewById(R.id.sex);
        // LinearLayout params are used here, so the header row's parent is expected to be a
        // LinearLayout.
        LinearLayout.LayoutParams lay = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, CommonUtil.dip2px(viewStub.getContext(), 102));
        lay.setMargins(0, CommonUtil.dip2px(viewStub.getContext(), 10), 0, CommonUtil.dip2px(viewStub.getContext(), 10));
        head.setLayoutParams(lay);
        return this;
    }

    /**
     * Builds the principal cash-register row with a blue rounded-top background, a white title of
     * size 20 and an arrow setting of -1; its resources come from the application context rather
     * than the page view.
     */
    private UserCenterVu initBossCashRegister() {
        viewStubBossCash = (ViewStub) view.findViewById(R.id.fragment_user_cash_register);
        viewStubBossCash.setLayoutResource(R.layout.info_item_layout_2_3);
        Resources res = ManagerApplicationLike.getApplicationContext().getResources();
        // 校长收银
        View bossCashView = viewStubBossCash.inflate();
        bossCashView.setBackground(res.getDrawable(R.drawable.shape_round_top_15dp_blue));
        bossCash = new InfoItemArrowDelegate<>(bossCashView, 4);
        bossCash.title("校长收银");
        bossCash.titleSizeColor(20, res.getColor(R.color.white));
        bossCash.setBorderBottomPaddingLeft(20);
        bossCash.setArrowSrcThin(-1);
        return this;
    }

    private UserCenterVu initTelephone() {
        viewStub = (ViewStub) view.findViewById(R.id.fragment_user_viewstub_name);
        viewStub.setLayoutResource(R.layout.info_item_layout_2_1);
        // 手机号码
        View telephoneView = viewStub.inflate();
        // The value text stays empty until setEntity fills it from user.getContact().
        telephone = new InfoItemArrowDelegate<TextView>(telephoneView, 4);
        telephone.title("手机");
        telephone.setBorders(12, 2, view.getResources().getColor(R.color.com_border));
        telephone.setBorderBottomPaddingLeft(20);
        return this;
    }

    private UserCenterVu initPosition() {
        viewStub = (ViewStub) view.findViewById(R.id.fragment_user_viewstub_studentid);
        viewStub.setLayoutResource(R.layout.info_item_layout_2_1);
        // 职位
        View positionView = viewStub.inflate();
        // The value text is filled later by setEntity from user.getRoleName().
        position = new InfoItemArrowDelegate<TextView>(positionView, 4);
        position.title("职位");
        position.setBorders(8, 2, view.getResources().getColor(R.color.com_border));
        position.setBorderBottomPaddingLeft(20);
        return this;
    }

    private UserCenterVu initCampus() {
        viewStub = (ViewStub) view.findViewById(R.id.fragment_user_viewstub_campus);
        viewStub.setLayoutResource(R.layout.info_item_layout_2_1);
        // 园区
        View campusView = viewStub.inflate();
        // Campus row; setEntity shows the currently managed organization name here, and its click
        // listener is attached through setSwitchManageOrganizatioListener.
        campus = new InfoItemArrowDelegate<TextView>(campusView, 0);
        campus.title(R.string.fragment_user_infomenuitem_campus);
        campus.setBorders(8, 2, view.getResources().getColor(R.color.com_border));
        return this;
    }

    /**
     * Builds the settings row and syncs its update notice dot straight away, since setting has
     * just been assigned.
     */
    private UserCenterVu initSetting() {
        viewStub = (ViewStub) view.findViewById(R.id.fragment_user_viewstub_manager);
        viewStub.setLayoutResource(R.layout.info_item_layout_2_1);
        // 设置
        View settingView = viewStub.inflate();
        setting = new InfoItemArrowDelegate<TextView>(settingView, 0);
        setting.title("设置");
        setting.setBorders(8, 2, view.getResources().getColor(R.color.com_border));
        setUpdateNoticePoint();
        return this;
    }

    private UserCenterVu initWorkDiary() {
        // This row starts hidden with GONE; when shown it is 53 tall with a 10 top margin and no
        // bottom margin.
        viewStub = (ViewStub) view.findViewById(R.id.fragment_user_viewstub_manager_mobile);
        viewStub.setLayoutResource(R.layout.info_item_layout_2_1);
        // 工作日志
        View workDiaryView = viewStub.inflate();
        workDiary = new InfoItemArrowDelegate<TextView>(workDiaryView, 0);
        workDiary.setVisibility(View.GONE);
        workDiary.title("工作日志");
        workDiary.setBorders(12, 2, view.getResources().getColor(R.color.com_border));
        workDiary.setBorderBottomPaddingLeft(20);
        LinearLayout.LayoutParams lay = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, CommonUtil.dip2px(viewStub.getContext(), 53));
        lay.setMargins(0, CommonUtil.dip2px(viewStub.getContext(), 10), 0, 0);
        workDiary.setLayoutParams(lay);
        return this;
    }

    private UserCenterVu initCodeScanning() {
        viewStub = (ViewStub) view.findViewById(R.id.fragment_user_viewstub_campus_mobile);
        viewStub.setLayoutResource(R.layout.info_item_layout_2_1);
        // 扫一扫
        View codeScanningView = viewStub.inflate();
        codeScanning = new InfoItemArrowDelegate<TextView>(codeScanningView, 0);
        codeScanning.title("扫一扫");
        codeScanning.setBorders(8, 2, view.getResources().getColor(R.color.com_border));
        codeScanning.setBorderBottomPaddingLeft(20);
        return this;
    }

    /**
     * The layout must be inflated before initView, because every init method searches view for its
     * stub.
     */
    @Override
    protected void onCreateContentView(ViewStub stub) {
        stub.setLayoutResource(R.layout.fragment_user);
        stub.inflate();
        initView();
    }


    /**
     * 设置是否有更新提示
     */
    public void setUpdateNoticePoint() {
        // setting is null until onCreateContentView has run, so an earlier call does nothing;
        // afterwards the dot is shown when JoyeEnvironment reports an update is needed and hidden
        // otherwise.
        if (setting != null) {
            if (JoyeEnvironment.Instance.isNeedUpdate()) {
                setting.setNoticePointVisiBility(View.VISIBLE);
            } else {
                setting.setNoticePointVisiBility(View.GONE);
            }
        }
    }

    /**
     * Inflates the full title bar and sets its label; the local TextView named view shadows the
     * field, so the lookup uses this.view.
     */
    @Override
    protected void onCreateBannerView(ViewStub stub) {
        stub.setLayoutResource(R.layout.c_titlebar_full);
        stub.inflate();
        TextView view = (TextView) this.view.findViewById(R.id.ctb_title_label);
        view.setText("个人中心");
    }


    /**
     * Operations a controller uses to drive this page without reaching its views; the only
     * implementation here is the anonymous instance held below.
     */
    public static abstract class UserCenterVuListenerImpl {

        public abstract void setEntity(ManagerUser user);

        public abstract void setBossCashValue(boolean visible);

        public abstract ImageView getHeadImageView();

        public abstract void setSettingOnclickListener(View.OnClickListener listener);

        public abstract void setWorkDiaryClickListener(View.OnClickListener listener);

        public abstract void setCodeScanningClickListener(View.OnClickListener listener);

        public abstract void setBossCashClickListener(View.OnClickListener listener);

        public abstract void setSwitchManageOrganizatioListener(View.OnClickListener listener);

        public abstract void setHeadItemClickListener(View.OnClickListener listener);

    }

    /**
     * Every method dereferences a delegate or stub created in onCreateContentView, so none of them
     * may be called before the content is built.
     */
    private final UserCenterVuListenerImpl userCenterVuListenerImpl = new UserCenterVuListenerImpl() {
        @Override
        public void setEntity(final ManagerUser user) {
            // user is dereferenced directly, so it must not be null; each text field passes
            // through StringUtils.retIsNotBlank before it is displayed.
            head.title(StringUtils.retIsNotBlank(user.getName()));
            telephone.value(StringUtils.retIsNotBlank(user.getContact()));
            position.value(StringUtils.retIsNotBlank(user.getRoleName()));
            campus.value(StringUtils.retIsNotBlank(user.getCurrentManagedOrgName()));
            sex.setVisibility(View.VISIBLE);
            // Sex code "0" shows the women icon, "1" the men icon, and any other value, null
            // included, hides the icon; the icon is made visible first so that an earlier GONE is
            // undone.
            if ("0".equals(user.getSex())) {
                sex.setImageResource(R.drawable.ico_women);
            } else if ("1".equals(user.getSex())) {
                sex.setImageResource(R.drawable.ico_man);
            } else {
                sex.setVisibility(View.GONE);
            }
        }

        @Override
        public void setBossCashValue(boolean visible) {
            // Toggles the inflated cash-register row through its stub; the QR-code drawable is set
            // on every call, whether the row is shown or hidden.
            viewStubBossCash.setVisibility(visible ? View.VISIBLE : View.GONE);
            bossCash.setExtraDrawable(R.drawable.ic_rq_code);
        }

        @Override
        public ImageView getHeadImageView() {
            // Returns head.getImg(), the same source initName used to fill cImageView, so a caller
            // can load the avatar into it.
            return head.getImg();
        }

        @Override
        public void setSettingOnclickListener(View.OnClickListener listener) {
            setting.setOnClickListener(listener);
        }

        @Override
        public void setWorkDiaryClickListener(View.OnClickListener listener) {
            workDiary.setOnClickListener(listener);
        }

        @Override
        public void setCodeScanningClickListener(View.OnClickListener listener) {
            codeScanning.setOnClickListener(listener);
        }

        @Override
        public void setBossCashClickListener(View.OnClickListener listener) {
            bossCash.setOnClickListener(listener);
        }

        @Override
        public void setSwitchManageOrganizatioListener(View.OnClickListener listener) {
            campus.setOnClickListener(listener);
        }

        @Override
        public void setHeadItemClickListener(View.OnClickListener listener) {
            head.setOnClickListener(listener);
        }
    };

    /**
     * Returns the single instance created with this page; its methods work only after
     * onCreateContentView.
     */
    public UserCenterVuListenerImpl getUserCenterVuListenerImpl() {
        return userCenterVuListenerImpl;
    }
}
