/*
 * Shows a person's profile screen: name, role, a full or masked contact number, avatar and
 * department, under a title bar. The base class inflates the banner and content stubs through the
 * two onCreate hooks. The content hook binds the view fields, and every other method here relies
 * on them. setEntity and setStuEntity fill the same views from a staff record or a student record,
 * and both mask the number unless UserRoleManager grants the contact permission.
 */
package com.quanodex.ecdemo.fragmentvu;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.prileria.layouts.BorderLinearLayout;
import com.prileria.layouts.widgets.ProgressActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.quanodex.ecdemo.ui.chatting.base.EmojiconTextView;
import com.quanodex.platform.work.R;
import com.quanodex.platform.work.UserRoleManager;
import com.quanodex.platform.work.entity.StudentUserInfoEntity;
import com.quanodex.platform.work.entity.UserInfoEntity;
import com.quanodex.platform.work.inter.IBannerOnePageListener;
import com.quanodex.platform.work.inter.IProgressListener;
import com.quanodex.platform.work.mvp.LazyLoadingFragmentVu;
import com.quanodex.platform.work.network.AccessServer;
import com.quanodex.platform.work.utils.AppHelper;
import com.quanodex.platform.work.utils.CommonUtil;
import com.quanodex.platform.work.widget.OneToOneMobileDialog;

public class UserInfoFragmentVu extends LazyLoadingFragmentVu {

    public TextView deptTextView;
    public TextView position;
    public ImageView desc;
    public TextView tellNum;
    public EmojiconTextView contactNameTv;
    public Button sendMsg;
    public Button callTell;
    BorderLinearLayout borderLinearLayout;
    ProgressActivity progressActivity;
    /**
     * Built from progressActivity once the views are bound, and null until the content stub is
     * inflated.
     */
    public IProgressListener progressListener;

    @Override
    protected void onCreateContentLoadingView(ViewStub viewStub) {
        // The stub must be inflated before ButterKnife.bind, because the binder looks the views up
        // in the inflated hierarchy and fails on any missing id.
        viewStub.setLayoutResource(R.layout.fragment_userinfo);
        viewStub.inflate();
        ButterKnife.bind(this, view);
        // Needs progressActivity, so it cannot move above the bind call.
        progressListener = new IProgressListener(progressActivity);
        borderLinearLayout.setBorderWidth(CommonUtil.dip2px(view.getContext(), 1));
        borderLinearLayout.setBorders(4);
        borderLinearLayout.setBorderColor(view.getResources().getColor(R.color.gray));
    }

    /**
     * Aligns the top border's left and right padding with tellNum's on-screen x position minus
     * 10dp. For example, at x = 200px with 10dp = 30px, both paddings become 170px. Call this only
     * after tellNum is laid out, because before that the location read here does not reflect its
     * place.
     */
    public void setLinePadding() {
        int[] location = new int[2];
        tellNum.getLocationOnScreen(location);
        borderLinearLayout.setBorderTopPaddingLeft(location[0] - CommonUtil.dip2px(view.getContext(), 10));
        borderLinearLayout.setBorderTopPaddingRight(location[0] - CommonUtil.dip2px(view.getContext(), 10));
    }

    public void setEntity(final UserInfoEntity entity) {
        sendMsg.setVisibility(View.VISIBLE);
        // The container is hidden when the profile belongs to the signed-in user, and nothing here
        // makes it visible again.
        if (entity.getUserId().equals(AppHelper.getIUser().getUserId())) {
            view.findViewById(R.id.container).setVisibility(View.GONE);
        }
        contactNameTv.setText(entity.getName());
        position.setText(entity.getJobName());
        tellNum.setText(UserRoleManager.getIns().hasFormatStudentContactPermission() ? entity.getContact() : hidePhoneNumber(entity.getContact()));
        tellNum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                OneToOneMobileDialog dialog = new OneToOneMobileDialog(tellNum.getContext());
                dialog.showDialog(UserRoleManager.getIns().hasFormatStudentContactPermission() ? entity.getContact() : hidePhoneNumber(entity.getContact()));
            }
        });
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.morentouxiang)
                .showImageOnFail(R.drawable.morentouxiang)
                .cacheOnDisk(true)
                .build();
        // The avatar URL is built from the user id. The same placeholder drawable shows while the
        // image loads and if it fails, and the image is cached on disk.
        ImageLoader.getInstance().displayImage(AccessServer.picMIDAppend(entity.getUserId()), desc, options);
        // With no department name, the label keeps whatever text it already had.
        if (entity.getDeptName() != null)
            deptTextView.setText("部门：" + entity.getDeptName());
    }

    /**
     * Masks the last four characters with asterisks, but only when the value is longer than five
     * characters. So 13812345678 becomes 1381234**** and 123456 becomes 12****, while a null,
     * empty or shorter value is returned unchanged.
     */
    private String hidePhoneNumber(String contact) {
        String result;
        if (!TextUtils.isEmpty(contact) && contact.length() > 5) {
            StringBuffer stringBuffer = new StringBuffer(contact);
            stringBuffer.replace(contact.length() - 4, contact.length(), "****");
            result = stringBuffer.toString();
        } else {
            result = contact;
        }
        return result;
    }

    /**
     * Fills the same views from a student record with a fixed role label. Unlike setEntity, it
     * leaves the container and department views alone and builds the avatar URL from getId.
     */
    public void setStuEntity(final StudentUserInfoEntity studentUserInfoEntity) {
        sendMsg.setVisibility(View.VISIBLE);
        contactNameTv.setText(studentUserInfoEntity.getName());
        position.setText("学生");

        tellNum.setText(UserRoleManager.getIns().hasFormatStudentContactPermission() ? studentUserInfoEntity.getContact() : hidePhoneNumber(studentUserInfoEntity.getContact()));
        tellNum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                OneToOneMobileDialog dialog = new OneToOneMobileDialog(tellNum.getContext());
                dialog.showDialog(UserRoleManager.getIns().hasFormatStudentContactPermission() ? studentUserInfoEntity.getContact() : hidePhoneNumber(studentUserInfoEntity.getContact()));
            }
        });

        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.morentouxiang)
                .showImageOnFail(R.drawable.morentouxiang)
                .cacheOnDisk(true)
                .build();
        ImageLoader.getInstance().displayImage(AccessServer.picMIDAppend(studentUserInfoEntity.getId()), desc, options);
    }

    /**
     * Looks the title bar views up on each call, so these methods work only after
     * onCreateBannerView has inflated the title bar layout.
     */
    public IBannerOnePageListener.IBannerOnePageImpl BannerOnePageImpl = new IBannerOnePageListener.IBannerOnePageImpl() {
        @Override
        public void setBackBtnClickListener(View.OnClickListener listener) {
            view.findViewById(R.id.ctb_btn_back).setOnClickListener(listener);
        }

        @Override
        public void setTitleLable(String title) {
            TextView textView = (TextView) view.findViewById(R.id.ctb_title_label);
            textView.setText(title);
        }
    };

    @Override
    protected void onCreateBannerView(ViewStub viewStub) {
        viewStub.setLayoutResource(R.layout.c_titlebar_l_tv);
        viewStub.inflate();
    }
}
