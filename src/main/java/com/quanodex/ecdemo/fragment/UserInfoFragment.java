/*
 * Shows one contact's details, held either as a UserInfoEntity or a StudentUserInfoEntity. A
 * parcelled entity from the intent is displayed directly. Otherwise the account id from the intent
 * drives a two-stage lookup: a null result from the teacher loader triggers the student loader,
 * and a null student result shows an empty state whose retry restarts at the teacher stage.
 * setData and setStuData then fill the view and wire the chat and call buttons, and onDestroy
 * hands both loaders over for release.
 */
package com.quanodex.ecdemo.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.prileria.android.utils.LifeUtils;
import com.prileria.android.utils.TaskUtils;
import com.prileria.layouts.R;
import com.quanodex.ecdemo.common.CCPAppManager;
import com.quanodex.ecdemo.common.utils.ToastUtil;
import com.quanodex.ecdemo.fragmentvu.UserInfoFragmentVu;
import com.quanodex.ecdemo.ui.chatting.ChattingActivity;
import com.quanodex.platform.work.entity.StudentUserInfoEntity;
import com.quanodex.platform.work.entity.UserInfoEntity;
import com.quanodex.platform.work.inter.IRetrofitCallServer;
import com.quanodex.platform.work.mvp.LazyLoadingFragment;
import com.quanodex.platform.work.network.ManagerApi;
import com.quanodex.platform.work.security.ActivityStack;
import com.quanodex.platform.work.security.RememberMe;
import com.quanodex.platform.work.utils.AppHelper;
import com.quanodex.platform.work.inter.ILoadData;
import com.quanodex.platform.work.utils.LoadingHandler;
import com.yuntongxun.ecsdk.ECVoIPCallManager;

import java.util.Collections;

import org.apache.commons.lang.StringUtils;

import rx.Observable;

/**
 * 联系人信息展示
 */
public class UserInfoFragment extends LazyLoadingFragment<UserInfoFragmentVu> {

    public static final String EXTRA_KEY_USERINFO = "USERINFO";
    public static final String EXTRA_KEY_USERINFOCCAPID = "UserInfoId";
    private UserInfoEntity userInfoEntity;
    private StudentUserInfoEntity studentUserInfoEntity;
    /**
     * Account id from the intent. The teacher lookup uses it whole, and a student's chat uses it
     * whole as the recipient, while the student lookup gets only its part after the first '#'.
     */
    private String userCcpId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Extras are read once at creation; a parcelled entity makes any server lookup
        // unnecessary.
        Intent intent = getActivity().getIntent();
        if (intent.hasExtra(EXTRA_KEY_USERINFO)) {
            userInfoEntity = intent.getParcelableExtra(EXTRA_KEY_USERINFO);
        }
        if (intent.hasExtra(EXTRA_KEY_USERINFOCCAPID)) {
            userCcpId = intent.getStringExtra(EXTRA_KEY_USERINFOCCAPID);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // An entity from the intent is shown at once, so the content view is switched on here.
        // Otherwise a non-blank account id starts the teacher lookup, and with neither, nothing
        // loads.
        if (userInfoEntity != null) {
            setData();
            iProgressViewAware.showContent();
        } else {
            if (StringUtils.isNotBlank(userCcpId)) {
                loadTeacherData.loadData();
            }

        }
    }

    /**
     * First stage of the lookup chain. The handler is built on the first loadData() and reused, so
     * retries run the same request; it reports progress through iProgressViewAware.
     */
    private ILoadData.SimpleLoadData loadTeacherData = new ILoadData.SimpleLoadData() {
        public LoadingHandler< UserInfoEntity> handler;
        public LoadingHandler.OnRefreshistener<UserInfoEntity> dataResponse = new LoadingHandler.OnRefreshistener<UserInfoEntity>() {
            @Override
            public void onRefreshComplete(UserInfoEntity entity) {
                // No teacher matched the account, so the chain falls through to the student lookup
                // instead of showing a result.
                if(entity==null) {
                    loadStudentData.loadData();
                    return;
                }
                userInfoEntity = entity;
                setData();
            }

            @Override
            public void onLoadComplete(UserInfoEntity entity) {
            }
        };

        @Override
        public void loadData() {
            if (handler == null) {
                handler = new LoadingHandler.Builder< UserInfoEntity>()
                        .setIProgressListener(iProgressViewAware)
                        .setOnRefreshListener(dataResponse)
                        .setIRetrofitCallServer(new IRetrofitCallServer<UserInfoEntity>() {
                            @Override
                            public Observable<UserInfoEntity> onCallServer() {
                                // Sends the current user's token, the value of
                                // RememberMe.get().getJigou() and the unmodified userCcpId.
                                return ManagerApi
                                        .getIns()
                                        .findUsersByCcpAccount(
                                                AppHelper.getIUser()
                                                        .getToken(),
                                                RememberMe.get()
                                                        .getJigou(),
                                                userCcpId);
                            }
                        }).build(UserInfoFragment.this);
            }
            handler.loadData();
        }

        @Override
        public void onDestroy() {
            // Hands the handler to TaskUtils before the base cleanup; the handler is null if
            // loadData() never ran.
            TaskUtils.onDestroy(handler);
            super.onDestroy();
        }
    };

    /**
     * Shown on the empty view; it restarts the whole chain at the teacher lookup rather than
     * repeating only the student one.
     */
    private View.OnClickListener retryListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            loadTeacherData.loadData();
        }
    };

    /**
     * Second stage, reached only when the teacher lookup returns null. Like the first stage, it
     * builds its handler once and reuses it.
     */
    private ILoadData.SimpleLoadData loadStudentData = new ILoadData.SimpleLoadData() {
        private LoadingHandler<StudentUserInfoEntity> handler;
        public LoadingHandler.OnRefreshistener< StudentUserInfoEntity> dataResponse = new LoadingHandler.OnRefreshistener< StudentUserInfoEntity>() {
            @Override
            public void onRefreshComplete(StudentUserInfoEntity entity) {
                // Neither lookup found the account, so the empty state shows a placeholder
                // drawable and the no-contact message, and offers a retry label with
                // retryListener.
                if (entity == null) {

                    iProgressViewAware.showEmpty(getContext().getResources().getDrawable(R.drawable.global_loading_null), getContext()
                            .getString(com.quanodex.platform.work.R.string.noContactInfo), getContext().getString(R.string.load_retry),
                            retryListener, Collections.EMPTY_LIST);
                    return;
                }
                    studentUserInfoEntity = entity;
                    setStuData();
            }

            @Override
            public void onLoadComplete(StudentUserInfoEntity entity) {
            }
        };

        @Override
        public void loadData() {
            if (handler == null) {
                handler = new LoadingHandler.Builder< StudentUserInfoEntity>().setIProgressListener(iProgressViewAware)
                        .setOnRefreshListener(dataResponse).setIRetrofitCallServer(new IRetrofitCallServer<StudentUserInfoEntity>() {
                            @Override
                            public Observable<StudentUserInfoEntity> onCallServer() {
                                // Strips everything up to and including the first '#'. For
                                // "ab#42", indexOf gives 2, substring(3) runs and "42" is sent;
                                // with no '#', indexOf is -1, so substring(0) sends the whole id.
                                return ManagerApi
                                        .getIns()
                                        .findStudentsByCcpAccount(
                                                AppHelper.getIUser()
                                                        .getToken(),
                                                userCcpId.substring(userCcpId
                                                        .indexOf("#") + 1));

                            }
                        }).build(UserInfoFragment.this);
            }
            handler.loadData();
        }

        @Override
        public void onDestroy() {
            TaskUtils.onDestroy(handler);
            super.onDestroy();
        }
    };

    /**
     * Needs userInfoEntity set. Fills the banner title and detail view, then wires the message and
     * voice-call buttons; both check that IM is active and that the contact has a ccp account
     * before acting.
     */
    private void setData() {
        vu.BannerOnePageImpl.setBackBtnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
        vu.BannerOnePageImpl.setTitleLable(userInfoEntity.getName());
        vu.setEntity(userInfoEntity);
        vu.sendMsg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!AppHelper.imIsactive()) {
                    ToastUtil.showMessage(com.quanodex.platform.work.R.string.appIMfunctionDisable);
                    return;
                }
                if (com.prileria.android.utils.StringUtils.isEmpty(userInfoEntity.getCcpAccount())) {
                    ToastUtil.showMessage("此人暂未开通app聊天功能!");
                    return;
                }
                // 销毁搜索页面
                ActivityStack.getIns().stopActivityByFragment(LinkContactSearchFramgent.class);
                // 跳转到其它页面
                Intent intent = new Intent(getActivity(), ChattingActivity.class);
                intent.putExtra("contact_user", userInfoEntity.getName());
                intent.putExtra("recipients", userInfoEntity.getCcpAccount());
                // With CLEAR_TOP, a chat activity already in the task is reused after the
                // activities above it are closed.
                intent.addFlags(android.content.Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                // This activity is closed a second after the chat starts. LifeUtils.isDead is
                // checked first because the activity or fragment may already be gone, in which
                // case getActivity() could return null.
                vu.getView().postDelayed(
                        new Runnable() {

                            @Override
                            public void run() {
                                if (!LifeUtils.isDead(
                                        getActivity(), UserInfoFragment.this)) {
                                    getActivity().finish();
                                }
                            }
                        }, 1000);

            }
        });

        vu.callTell.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!AppHelper.imIsactive()) {
                    ToastUtil.showMessage("您还未开通聊天功能!");
                    return;
                }
                if (com.prileria.android.utils.StringUtils.isEmpty(userInfoEntity.getCcpAccount())) {
                    ToastUtil.showMessage("此人暂未开通聊天功能!");
                    return;
                }
                // Starts a voice VoIP call with the contact's name and ccp account.
                CCPAppManager.callVoIPAction(getActivity(), ECVoIPCallManager.CallType.VOICE, userInfoEntity.getName(), userInfoEntity.getCcpAccount(), false);
            }
        });

        vu.setLinePadding();
    }

    /**
     * Student counterpart of setData, needing studentUserInfoEntity set; only the message button
     * is wired here.
     */
    private void setStuData() {
        vu.BannerOnePageImpl.setBackBtnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
        vu.BannerOnePageImpl.setTitleLable(studentUserInfoEntity.getName());
        vu.setStuEntity(studentUserInfoEntity);
        vu.sendMsg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 跳转到其它页面
                Intent intent = new Intent(getActivity(), ChattingActivity.class);
                intent.putExtra("contact_user", studentUserInfoEntity.getName());
                // The recipient is the full userCcpId as received, not the part after '#' that the
                // student lookup used.
                intent.putExtra("recipients", userCcpId);
                intent.addFlags(android.content.Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                vu.getView().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (!LifeUtils.isDead(getActivity(), UserInfoFragment.this)) {
                            getActivity().finish();
                        }
                    }
                }, 1000);

            }
        });
        vu.setLinePadding();
    }

    /**
     * Passes both loaders, each holding its own handler, to TaskUtils before the base teardown.
     */
    @Override
    public void onDestroy() {
        TaskUtils.onDestroy(loadTeacherData);
        TaskUtils.onDestroy(loadStudentData);
        super.onDestroy();
    }

    @Override
    protected Class<UserInfoFragmentVu> getVuClass() {
        return UserInfoFragmentVu.class;
    }
}
