/*
 * Runs a customer follow-up screen. It loads the customer header and a paged list of follow-up
 * records. A follow-up can be typed or dictated by voice, can carry pictures, a follow type and a
 * next follow time, and is sent as a multipart form. Phone calls go through a server strategy
 * check and a record-creation step before dialing. Call-upload results arrive on two buses: tagged
 * XBEventBuss observables, registered in onResume and removed in onPause, and sticky greenrobot
 * EventBus events, registered in onStart and unregistered in onStop. Each arriving result
 * refreshes the list and the status. The shared fields entity, mCustomerId and the voice fields
 * are filled from the launch intent in onCreate and used by onActivityCreated, the handlers and
 * backPress, which picks the result returned to the caller.
 */
package com.quanodex.platform.work.frg.subsecribermanager;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechError;
import com.prileria.android.utils.CollectionUtils;
import com.prileria.android.utils.DateUtils;
import com.prileria.android.utils.LifeUtils;
import com.prileria.android.utils.StringUtils;
import com.quanodex.ecdemo.IMHelper;
import com.quanodex.ecdemo.common.dialog.ECAlertDialog;
import com.quanodex.ecdemo.common.utils.ToastUtil;
import com.quanodex.ecdemo.storage.CustomerFollowSqlManager;
import com.quanodex.platform.work.PhonRecorder.entity.AcceptorType;
import com.quanodex.platform.work.PhonRecorder.entity.CustomerLabelEntity;
import com.quanodex.platform.work.PhonRecorder.entity.PhoneCallType;
import com.quanodex.platform.work.PhonRecorder.entity.PhoneNumberEntity;
import com.quanodex.platform.work.PhonRecorder.entity.SingleLabelEntity;
import com.quanodex.platform.work.R;
import com.quanodex.platform.work.XBEventBuss;
import com.quanodex.platform.work.ac.EmptyActivity;
import com.quanodex.platform.work.entity.ContractFollowingType;
import com.quanodex.platform.work.entity.CreateFollowRecordSuccessEntity;
import com.quanodex.platform.work.entity.CustomerEntity;
import com.quanodex.platform.work.entity.CustomerRecordsLists;
import com.quanodex.platform.work.entity.EduCommResponse;
import com.quanodex.platform.work.entity.LocalCallDurationEntity;
import com.quanodex.platform.work.entity.PhoneCallRecorderEntity;
import com.quanodex.platform.work.entity.PhoneCallTypeEntity;
import com.quanodex.platform.work.entity.PhoneCallUploadErrorEntity;
import com.quanodex.platform.work.entity.PhoneCallUploadedEntity;
import com.quanodex.platform.work.entity.SubsecriberParams;
import com.quanodex.platform.work.entity.XBCommonDataResponse;
import com.quanodex.platform.work.entity.XBCommonEntityResponse;
import com.quanodex.platform.work.entity.attachmentEntity;
import com.quanodex.platform.work.frg.neworder.OrderManagerFragment;
import com.quanodex.platform.work.inter.IProgressListener;
import com.quanodex.platform.work.inter.IRetrofitCallServer;
import com.quanodex.platform.work.inter.VoicEditControler;
import com.quanodex.platform.work.mvp.LazyLoadingFragment;
import com.quanodex.platform.work.mvp.multiFragment.IMultiyFragmentLife;
import com.quanodex.platform.work.mvp.multiFragment.MultiFragmentManager;
import com.quanodex.platform.work.mvp.multiFragment.MultiMainFragAnno;
import com.quanodex.platform.work.network.ManagerApi;
import com.quanodex.platform.work.network.ObserverImplFlower;
import com.quanodex.platform.work.uploadHandler.UploadPictureService;
import com.quanodex.platform.work.utils.AppHelper;
import com.quanodex.platform.work.utils.CommonUtil;
import com.quanodex.platform.work.utils.IOUtils;
import com.quanodex.platform.work.utils.IOnParamChangedListener;
import com.quanodex.platform.work.utils.LoadingHandler;
import com.quanodex.platform.work.utils.NetWorkRequestDelegate;
import com.quanodex.platform.work.utils.SpUtil;
import com.quanodex.platform.work.utils.TaskUtils;
import com.quanodex.platform.work.utils.UploadingLocalCallDurationHelper;
import com.quanodex.platform.work.utils.VoiceHelper;
import com.quanodex.platform.work.vu.dialog.PhoneCallDialog;
import com.quanodex.platform.work.vu.subsecribermanager.SubSecriberNotosFragmentVu;
import com.quanodex.platform.work.webview.handler.PicHandler;
import com.quanodex.platform.work.widget.LogoutDialog;
import com.quanodex.platform.work.widget.PopWheelDatePickerHMDelegate;
import com.quanodex.platform.work.widget.PopWheelDatePickerYMDDelegate;
import com.quanodex.platform.work.widget.ProgressDialogWrapper;
import com.quanodex.platform.work.widget.SelectCommonListDialog;
import com.quanodex.platform.work.widget.VoiceEditBottomLayout;
import com.quanodex.platform.work.widget.voiceplayer.VoicePlayerHelper;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;
import rx.functions.Func1;

/**
 * 客户跟进
 */
@MultiMainFragAnno
public class SubSecriberNotosFragment extends LazyLoadingFragment<SubSecriberNotosFragmentVu> implements EmptyActivity.IFragmentOnKeyDownHandler, IMultiyFragmentLife {

    /**
     * Observer key for the picture-upload success and error subscriptions on XBEventBuss;
     * uploadPicture and unRegisterEvent must use this same key, or observers are left behind.
     */
    private static final String TAG = "SubSecriberNotosFragment";

    private static final String SAVE_INSTANCE_KEY = "save_instance_key";
    private static final String SAVE_ENTITY_KEY = "save_entity_key";


    /**
     * Request code for opening the customer detail editor; both onActivityResult and handleResult
     * only act on results carrying this code.
     */
    public static final int REQUEST_DETAIL_KEY = 4;
    /**
     * Request code passed with the ACTION_CALL intent in makePhoneCall.
     */
    private static final int REQUEST_CODE_CALL_PHONE = 88;

    /**
     * Paged loader for the follow-up records, built lazily in loadListData and then reused, so its
     * page counter carries over across refreshes and load-more calls.
     */
    private LoadingHandler<List<CustomerRecordsLists>> handler;
    /**
     * One-shot loader for the customer detail; it is only used when the launch intent brought no
     * customer object.
     */
    private LoadingHandler<CustomerEntity> cusDetailHandler;

    /**
     * Current customer. It comes from the launch intent, the detail load, the detail editor result
     * or the setDealStatusName fallback, and several handlers do nothing while it is null.
     */
    private CustomerEntity entity;
    /**
     * Customer id from the "key_subsecriber_id" extra; when it is empty, the record, detail and
     * label loads are skipped.
     */
    private String mCustomerId;
    // 标识从消息推送进来
    public static final String KEY_COME_FROM_NOTIFY = "key_come_from_notify";
    /**
     * When true, backPress sends the customer id on PhoneCallChangeState instead of setting an
     * activity result.
     */
    private boolean mComeFromNotify;

    /**
     * Value from the "customer_id" extra that saveCustomerID stores under "save_customer_id" in
     * SpUtil.
     */
    private String mNextCustomerId;
    public static final String KEY_MAKEPHONECALL_DEFAULT = "key_makephonecall_default";
    /**
     * Auto-call flag. When set, a finished detail load asks for call permission, and the first
     * successful strategy check clears the flag after showing one confirmation dialog.
     */
    private boolean makePhoneCallDefault;

    /**
     * Progress dialog shown while pictures upload; both picture-upload observers dismiss it.
     */
    private ProgressDialogWrapper wrapper;

    /**
     * Number picker for customers with several phone numbers; it is built on first use and only
     * gets new data afterwards.
     */
    private PhoneCallDialog mPhoneCallDialog;

    /**
     * 时间
     */
    private String mDate;
    /**
     * Time chosen in the second picker; together with mDate it forms "nextFollowupTime", which is
     * sent only when both are non-empty.
     */
    private String mTime;
    /**
     * Key of the chosen current follow type; saveFollowupRecord refuses to submit without it.
     */
    private String followtype;
    /**
     * 下次跟进方式
     */
    private String nextFollowtype;
    /**
     * Set by handleResult when an UPDATE result comes back through onMultiResult; it makes
     * backPress return the UPDATE marker, and reLoadData clears it.
     */
    private boolean update;

    /**
     * Delegate for the current follow type, shared through createFollowTypeDelegate; the second
     * delegate picks the next follow type and is created on its first click.
     */
    private FollowTypePopDelegate followTypedelegate;
    private FollowTypePopDelegate followTypedelegate2;
    /**
     * Parcelable from the "entity" extra; saveCustomerID writes it to SpUtil as JSON.
     */
    private SubsecriberParams mSubsecriberParams;

    /**
     * Reads the first key of the picked map as the follow type code and shows its value, e.g.
     * {"k":"label"} gives followtype "k" and shows "label"; the dialog must hand over a non-empty
     * map.
     */
    private final SelectCommonListDialog.ISelectDataListener<Map<String, String>> tyeListener = new SelectCommonListDialog.ISelectDataListener<Map<String, String>>() {

        @Override
        public void onSureBtnClickListener(Map<String, String> weekMap) {
            // Drops the choice when the fragment or its activity is no longer alive.
            if (LifeUtils.isDead(getActivity(), SubSecriberNotosFragment.this)) return;
            followtype = weekMap.keySet().iterator().next();
            vu.updateCurrentFollowType(weekMap.get(followtype));
        }
    };
    /**
     * After the next follow type is picked, chains a date picker and then a time picker; both
     * pickers are built once and popped again on later picks.
     */
    private final SelectCommonListDialog.ISelectDataListener<Map<String, String>> tyeListener2 = new SelectCommonListDialog.ISelectDataListener<Map<String, String>>() {
        @Override
        public void onSureBtnClickListener(Map<String, String> weekMap) {
            if (LifeUtils.isDead(getActivity(), SubSecriberNotosFragment.this)) return;
            nextFollowtype = weekMap.keySet().iterator().next();
            vu.updateNextFollowType(weekMap.get(nextFollowtype));

            if (dateDelegate == null) {
                // The date wheel covers the current year Y through Y+1.
                int year = Calendar.getInstance().get(Calendar.YEAR);
                dateDelegate = new PopWheelDatePickerYMDDelegate(SubSecriberNotosFragment.this, year, year + 1,
                        new IOnParamChangedListener<Long>() {
                            @Override
                            public void onParamChanged(Long param) {
                                // Converts the picked epoch millis to a date string with
                                // DateUtils.formatYYYYMMDD.
                                mDate = DateUtils.formatYYYYMMDD(new Date(param));
                                if (timeDelegate == null) {
                                    timeDelegate = new PopWheelDatePickerHMDelegate(SubSecriberNotosFragment.this,
                                            new IOnParamChangedListener<String>() {
                                                @Override
                                                public void onParamChanged(String param) {
                                                    mTime = param;
                                                    // The date and time are shown together only after a
                                                    // time is picked; if the time picker is dismissed,
                                                    // mDate can stay set while mTime is still null.
                                                    vu.setNextFollowTypeTime(mDate, mTime);
                                                }
                                            }, "时间"
                                    );

                                }
                                // The time picker pops after every date pick, not only the first.
                                timeDelegate.pop();
                            }
                        }, "日期");
            }
            // The date picker pops on every pick of a next follow type.
            dateDelegate.pop();
        }
    };
    public PopWheelDatePickerYMDDelegate dateDelegate;
    private PopWheelDatePickerHMDelegate timeDelegate;

    /**
     * 语音转换文字回调
     */
    private final VoiceHelper.VoiceResultCallBack mVoiceReslutCallBack = new VoiceHelper.VoiceResultCallBack() {
        @Override
        public void onResult(RecognizerResult results, boolean isLast) {
            // printResult writes the recognized text into the editor only when isLast is true.
            printResult(results, isLast);

            if (isLast) {
                if (vu == null) return;
                // Voice mode makes onSubmitRecord attach the audio file at saveVoiceName.
                contentType = VOICETYPE;
                // The clip path is rebuilt from saveVoiceName, which onStartRecord set for this
                // recording.
                Uri uri = Uri.parse(VoiceHelper.getInstance().getVoiceSavePathByName(saveVoiceName));
                MediaPlayer mMediaPlayer = MediaPlayer.create(getActivity().getApplicationContext(), uri);
                // If MediaPlayer cannot open the clip, contentType stays VOICETYPE but the panel
                // is not switched and voiceDuration keeps its old value.
                if (mMediaPlayer == null)return;
                //获取播放时长
                double time = mMediaPlayer.getDuration() / 100 / 10.0;
                voiceDuration = time;
                // The player is used only to read the duration, so it is released right away.
                mMediaPlayer.release();
                vu.voiceEditBottomLayout.showContentPanle();
                vu.voiceEditBottomLayout.showVoiceView(uri, String.valueOf(time));
            }
        }

        // Recognition errors are ignored; the panel stays as it was.
        @Override
        public void onError(SpeechError error) {
        }
    };

    /**
     * A view tag of 0 opens the current-type picker; any other tag opens the next-type picker.
     */
    private final View.OnClickListener followTypeListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // The tag must be an Integer, because the cast unboxes it.
            int type = (int) v.getTag();
            if (type == 0) {
                // createFollowTypeDelegate returns any existing delegate, so tyeListener only
                // takes effect when the delegate is first built.
                followTypedelegate = createFollowTypeDelegate(tyeListener);
                followTypedelegate.show();
            } else {
                if (followTypedelegate2 == null) {
                    followTypedelegate2 = new FollowTypePopDelegate(getContext(), tyeListener2);
                }
                followTypedelegate2.show();
            }
        }
    };

    /**
     * 跟进记录回调
     */
    private final LoadingHandler.OnRefreshistener<List<CustomerRecordsLists>> dataResponse = new LoadingHandler.OnRefreshistener<List<CustomerRecordsLists>>() {
        // On refresh, if a voice record was just submitted, the first returned row's createTime is
        // stored with the clip in the local database, and the mode goes back to text.
        @Override
        public void onRefreshComplete(List<CustomerRecordsLists> data) {
            if (contentType == VOICETYPE && mVoiceSubmitted) {
                // Going back to text mode right away means later refreshes do not store the clip
                // again.
                contentType = EDITTYPE;
                mVoiceSubmitted = false;
                if (!CollectionUtils.isEmpty(data)) {
                    String time = data.get(0).getCreateTime();
                    //将语音添加到数据库
                    CustomerFollowSqlManager.getInstance().insertVoice(mCustomerId, String.valueOf(voiceDuration), String.valueOf(saveVoiceName), time);
                }
            }
            // Pull in both directions is enabled again here, after loadListData turned it off for
            // the duration of the load.
            vu.listview.setMode(PullToRefreshBase.Mode.BOTH);
            vu.setData(data);
        }

        @Override
        public void onLoadComplete(List<CustomerRecordsLists> data) {
            // Load-more results are appended to the current list.
            vu.addDatas(data);
        }
    };

    /**
     * 客户详情回调
     */
    private final LoadingHandler.OnRefreshistener<CustomerEntity> cusDetailDataResponse = new LoadingHandler.OnRefreshistener<CustomerEntity>() {
        // Stores the loaded customer and fills the header, then starts the auto-call if requested.
        @Override
        public void onRefreshComplete(CustomerEntity data) {
            entity = data;
            vu.setHeaderDetail(data);
            if (makePhoneCallDefault) {
                // onActivityCreated only calls loadCusDetail when the intent held no customer, so
                // the auto-call from here only happens in that case.
                phoneCallPermission(entity.getContact());
            }
        }

        @Override
        public void onLoadComplete(CustomerEntity data) {

        }
    };

    /**
     * 进入客户详情
     */
    private final View.OnClickListener detailListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Opens AddSubSecriberFragment with the customer and "extral_addoredit" false; the
            // result returns under REQUEST_DETAIL_KEY.
            Intent intent = new Intent(getActivity(), EmptyActivity.class);
            intent.putExtra("cls", AddSubSecriberFragment.class.getName());
            intent.putExtra("key_subsecriber_details", entity);
            intent.putExtra("extral_addoredit", false);
            MultiFragmentManager.get().startMultiActivityForResult(SubSecriberNotosFragment.this, intent, REQUEST_DETAIL_KEY, true);
        }
    };

    private final View.OnClickListener backListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The on-screen back button follows the same path as the hardware back key.
            backPress();
        }
    };

    /**
     * Name of the current recording, "<millis>_<customerId>"; it identifies both the audio file
     * and its row in the local voice table.
     */
    private String saveVoiceName;
    /**
     * Clip length in seconds with one decimal; it is sent as "voiceTimeLong" when a voice path is
     * submitted.
     */
    private double voiceDuration;
    /**
     * contentType holds EDITTYPE (3) for text or VOICETYPE (2) for dictation; this decides whether
     * onSubmitRecord passes a voice path.
     */
    private final int EDITTYPE = 3;
    private int contentType = EDITTYPE;
    private final int VOICETYPE = 2;

    /**
     * 录音监听
     */
    VoicEditControler voicEditControler = new VoicEditControler() {
        @Override
        public void onStartRecord() {
            //时间戳_customerId
            saveVoiceName = System.currentTimeMillis() + "_" + mCustomerId;
            VoiceHelper.getInstance().startReconise(false, saveVoiceName, getView());
        }

        @Override
        public void onStopRecord() {
            VoiceHelper.getInstance().stopListening();
        }

        @Override
        public void onSubmitRecord(String contentText) {
            // Empty content is rejected here with a toast before the mode is checked.
            if (StringUtils.isEmpty(contentText)) {
                ToastUtil.showMessage(R.string.no_content_to_submit);
                return;
            }
            if (contentType == VOICETYPE) {
                // In voice mode, the full path of the current clip goes along with the recognized
                // or edited text.
                saveFollowupRecord(contentText, VoiceHelper.getInstance().getVoiceSavePathByName(saveVoiceName));
            } else if (contentType == EDITTYPE) {
                saveFollowupRecord(contentText);
            }
        }
    };

    /**
     * All three permissions are requested together in phoneCallPermission, but only CALL_PHONE
     * decides what its callbacks do.
     */
    private final String[] mPermission = {"android.permission.RECORD_AUDIO", "android.permission.CALL_PHONE",
            "android.permission.WRITE_EXTERNAL_STORAGE"};

    /**
     * Builds the record loader on first use: pages start at 1 with 20 rows each, and each call
     * reloads from the server while pull-to-refresh is disabled.
     */
    private void loadListData() {
        if (StringUtils.isEmpty(mCustomerId)) {
            return;
        }
        if (handler == null) {
            // The server call reads pageNumHolder.pageNum, so the page number the handler sets on
            // this holder decides which page is fetched.
            LoadingHandler.PageNumHolder pageNumHolder = new LoadingHandler.PageNumHolder(1);
            handler = new LoadingHandler.Builder<List<CustomerRecordsLists>>()
                    .setIProgressListener(new IProgressListener(vu.progressView))
                    .setListview(vu.listview)
                    .setPageNumHolder(pageNumHolder)
                    .setOnRefreshListener(dataResponse)
                    .setIRetrofitCallServer(new IRetrofitCallServer<List<CustomerRecordsLists>>() {

                        @Override
                        public Observable<List<CustomerRecordsLists>> onCallServer() {
                            return ManagerApi.getIns().getCustomerRecordsList(AppHelper.getIUser().getToken(), pageNumHolder.pageNum, 20,
                                    mCustomerId)
                                    .map(new Func1<XBCommonDataResponse<CustomerRecordsLists>, List<CustomerRecordsLists>>() {
                                        @Override
                                        public List<CustomerRecordsLists> call(XBCommonDataResponse<CustomerRecordsLists> customerIntentionResponseXBCommonDataResponse) {
                                            // Only the rows of the common response reach the
                                            // refresh and load listeners.
                                            return customerIntentionResponseXBCommonDataResponse.getRows();
                                        }
                                    });
                        }
                    }).build(this);
        }
        // Pull-to-refresh stays off until onRefreshComplete turns it back on.
        vu.listview.setMode(PullToRefreshBase.Mode.DISABLED);
        handler.loadData();
    }

    private void loadCusDetail() {
        if (StringUtils.isEmpty(mCustomerId)) {
            return;
        }
        if (cusDetailHandler == null) {
            // Built once; later calls rerun the same request with the current mCustomerId.
            cusDetailHandler = new LoadingHandler.Builder<CustomerEntity>()
                    .setIProgressListener(iProgressViewAware)
                    .setOnRefreshListener(cusDetailDataResponse)
                    .setIRetrofitCallServer(new IRetrofitCallServer<CustomerEntity>() {

                        @Override
                        public Observable<CustomerEntity> onCallServer() {
                            return ManagerApi.getIns().getCustomerById(AppHelper.getIUser().getToken(), mCustomerId);
                        }
                    }).build(this);
        }
        cusDetailHandler.loadData();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            backPress();
        }
        return false;
    }

    /**
     * Picks the exit. With an update from onMultiResult, it returns the UPDATE marker. With a
     * status change and a notification launch, it broadcasts the id. With a status change
     * otherwise, it returns the updated customer. It always finishes the activity.
     */
    public void backPress() {
        if (!update) {
            if (mHasChangeDealStatus) {
                if (mComeFromNotify) {
                    if (entity != null) {
                        // A notification launch gets no activity result; the change goes out on
                        // PhoneCallChangeState, and only when a customer is loaded.
                        XBEventBuss.PhoneCallChangeState.send(entity.getId());
                    }
                } else {
                    Intent intent = new Intent();
                    intent.putExtra("key_subsecriber_details", entity);
                    // The caller gets the possibly changed customer under
                    // "key_subsecriber_details".
                    getActivity().setResult(Activity.RESULT_OK, intent);
                }
            }
            // Finishes even when nothing changed, in which case no result is set.
            MultiFragmentManager.get().finish(getActivity());
        } else {
            Intent intent = new Intent();
            // The update branch ignores mHasChangeDealStatus and always reports UPDATE.
            intent.putExtra("ret_Content_key", SubsecriberManagerFragment.SSDResult.UPDATE);
            MultiFragmentManager.get().setResult(this, Activity.RESULT_OK, intent);
            MultiFragmentManager.get().finish(getActivity());
        }
    }

    /**
     * Builds the dialog only on the first call with a non-empty list; the only caller passes at
     * least two numbers, so the dialog exists by the final line.
     */
    private void showCallPhoneTypeDialog(List<PhoneCallTypeEntity> mPhoneCallTypeList) {
        if (!CollectionUtils.isEmpty(mPhoneCallTypeList) && mPhoneCallDialog == null) {
            mPhoneCallDialog = new PhoneCallDialog(getActivity());
            mPhoneCallDialog.setOnClickListener(new PhoneCallDialog.OnClickListener() {
                @Override
                public void clickPhoneCall(View view, int position) {
                    // Each row view carries its PhoneCallTypeEntity as its tag; a null tag only
                    // dismisses the dialog.
                    PhoneCallTypeEntity callTypeEntity = (PhoneCallTypeEntity) view.getTag();
                    if (callTypeEntity != null) {
                        phoneCallPermission(callTypeEntity.getPhoneNumber());
                    }
                    if (mPhoneCallDialog != null && mPhoneCallDialog.isShowing()) {
                        mPhoneCallDialog.dismiss();
                    }
                }

                @Override
                public void clickCancel() {
                    if (mPhoneCallDialog != null && mPhoneCallDialog.isShowing()) {
                        mPhoneCallDialog.dismiss();
                    }
                }
            });
        }
        mPhoneCallDialog.setDialogData(mPhoneCallTypeList).show();
    }

    private final View.OnClickListener onPhoneCallListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Builds the number list: the customer contact always comes first, even if empty,
            // followed by the father and mother numbers when present. One entry dials directly;
            // e.g. customer plus mother gives two entries and shows the picker.
            if (entity != null) {
                List<PhoneCallTypeEntity> mPhoneCallTypeList = new ArrayList<>();
                PhoneCallTypeEntity callTypeEntity = new PhoneCallTypeEntity("客户", entity.getContact());
                mPhoneCallTypeList.add(callTypeEntity);

                String fatherPhone = entity.getPointialStudentFatherPhone();
                String motherPhone = entity.getPointialStudentMotherPhone();

                if (!TextUtils.isEmpty(fatherPhone)) {
                    callTypeEntity = new PhoneCallTypeEntity("父亲", fatherPhone);
                    mPhoneCallTypeList.add(callTypeEntity);
                }

                if (!TextUtils.isEmpty(motherPhone)) {
                    callTypeEntity = new PhoneCallTypeEntity("母亲", motherPhone);
                    mPhoneCallTypeList.add(callTypeEntity);
                }

                if (mPhoneCallTypeList.size() == 1) {
                    callTypeEntity = mPhoneCallTypeList.get(0);
                    phoneCallPermission(callTypeEntity.getPhoneNumber());
                } else {
                    showCallPhoneTypeDialog(mPhoneCallTypeList);
                }
            }
        }
    };

    /**
     * Only RESULT_OK results are handled; other codes or a cancel leave the state unchanged.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case REQUEST_DETAIL_KEY:
                    // The edited customer replaces the current one, and saveCustomerID marks the
                    // screen as changed for backPress.
                    entity = (CustomerEntity) data.getSerializableExtra("Key_ret_updated_info");
                    saveCustomerID();
                    boolean intentional = data.getBooleanExtra("follow_state_to_stay_follow", false);
                    // A switch to stay_follow goes through setDealStatusName, which also refreshes
                    // the header; otherwise the header is refreshed here.
                    if (intentional) {
                        setDealStatusName(ContractFollowingType.stay_follow.name);
                    } else {
                        if (vu != null) {
                            vu.setHeaderDetail(entity);
                        }
                    }
                    break;
                case 4132:
                    // This code's result goes to PicHandler, which delivers paths through the
                    // listener set in imageSelectListener.
                    if (mPicHandler != null) {
                        mPicHandler.handlePicResult(requestCode, resultCode, data);
                    }
                    break;
                // Matches the request code that onEditLabelListener uses for EditLabelFragment.
                case 4096:
                    if (data != null) {
                        ArrayList<SingleLabelEntity> labelList = data.getParcelableArrayListExtra("list");
                        if (labelList != null) {
                            vu.setLabelData(labelList);
                            // The label row shows only when at least one label came back; a null
                            // or empty list hides it.
                            if (labelList.size() > 0) {
                                vu.setLabelVisibility(View.VISIBLE);
                            } else {
                                vu.setLabelVisibility(View.GONE);
                            }
                        } else {
                            vu.setLabelVisibility(View.GONE);
                        }
                        saveCustomerID();
                    }
                    break;
            }
        }
    }

    private Subscription mSubscribe;


    /**
     * Sends the labels shown now and the customer id to EditLabelFragment; the edited list comes
     * back in onActivityResult.
     */
    private final View.OnClickListener onEditLabelListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            ArrayList<SingleLabelEntity> list = vu.getLabelData();
            Intent mIntent = new Intent(getActivity(), EmptyActivity.class);
            mIntent.putExtra("cls", EditLabelFragment.class.getName());
            mIntent.putParcelableArrayListExtra("list", list);
            mIntent.putExtra("customerId", mCustomerId);
            MultiFragmentManager.get().startMultiActivityForResult(SubSecriberNotosFragment.this, mIntent, 4096, true);
        }
    };


    /**
     * Asks the server for the call strategy before any dialing. When the answer succeeds, it
     * builds an outgoing PhoneNumberEntity for the customer and creates a follow record; the dial
     * happens later in onCreateFollowRecordSuccessEvent. The flag is 1 only when every requested
     * permission was granted.
     */
    private void makePhoneCallPre(final boolean isOpenPermission, final String phoneNumber) {
        // A customer is required because its id goes into the call record.
        if (entity == null || StringUtils.isEmpty(phoneNumber)) {
            ToastUtil.showMessage("暂无联系人电话");
            return;
        }
        //添加前置请求
        mCallPhoneFlower = new ObserverImplFlower<XBCommonEntityResponse>() {
            @Override
            public void onNext(XBCommonEntityResponse response) {
                super.onNext(response);
                final boolean success = response.isSuccess();
                //如果不成功,弹对话框
                if (!success) {
                    new LogoutDialog(getContext(),
                            "温馨提示", response.getResultMessage(), "确定").show();
                    return;
                }
                // The auto-call path asks for confirmation once and clears the flag so later calls
                // skip the dialog; that path passes the customer contact as the display number,
                // while the normal path passes the chosen number.
                if (makePhoneCallDefault) {
                    makePhoneCallDefault = false;
                    ECAlertDialog.buildAlert(getContext(), "确认拨打电话:" + entity.getContact(), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            PhoneNumberEntity phoneNumberEntity = new PhoneNumberEntity(phoneNumber,
                                    PhoneCallType.outGoing.value,
                                    entity.getId(),
                                    AcceptorType.customer.value,
                                    isOpenPermission ? 1 : 0);
                            UploadingLocalCallDurationHelper.getInstance().createFollowRecord(getActivity(), phoneNumberEntity, entity.getContact());
                        }
                    }).show();
                    return;
                }
                PhoneNumberEntity phoneNumberEntity = new PhoneNumberEntity(phoneNumber,
                        PhoneCallType.outGoing.value,
                        entity.getId(),
                        AcceptorType.customer.value,
                        isOpenPermission ? 1 : 0);
                UploadingLocalCallDurationHelper.getInstance().createFollowRecord(getActivity(), phoneNumberEntity, phoneNumber);
            }
        };
        // Kept in a field so that onDestroy can tear down the pending request.
        NetWorkRequestDelegate.getInstance().excuteRequest(getContext(), mCallPhoneFlower, new IRetrofitCallServer<XBCommonEntityResponse>() {
            @Override
            public Observable<XBCommonEntityResponse> onCallServer() {
                return ManagerApi.getIns().checkPhoneCallStrategy(AppHelper.getIUser().getToken
                        ());
            }
        });
    }


    /**
     * SpUtil key under which saveCustomerID stores the JSON of mSubsecriberParams, or an empty
     * string when there is none.
     */
    private static final String SAVE_TOKEN_FILTRARE = "SAVE_CUSTOMER_FILTRATE";

    /**
     * Persists the next-customer id and the filter params, then marks the screen as changed, so
     * backPress returns a result. Every successful change calls this.
     */
    private void saveCustomerID() {
        SpUtil.put("save_customer_id", mNextCustomerId);
        mHasChangeDealStatus = true;
        SpUtil.put(SAVE_TOKEN_FILTRARE, mSubsecriberParams != null ? new Gson().toJson(mSubsecriberParams) : "");
    }

    private void phoneCallPermission(final String phoneNumber) {
        // The permission library reports granted and denied lists separately, so both callbacks
        // can run for a single request.
        XXPermissions.with(this).permission(mPermission).request(new OnPermissionCallback() {
            @Override
            public void onGranted(List<String> permissions, boolean all) {
                // Proceeds only when CALL_PHONE was granted; `all` is true only if all three
                // permissions were granted and is passed on as the permission flag.
                if (permissions.contains(Manifest.permission.CALL_PHONE)) {
                    makePhoneCallPre(all, phoneNumber);
                }
            }

            @Override
            public void onDenied(List<String> permissions, boolean never) {
                // The toast shows only when CALL_PHONE itself was denied; other denials are
                // silent.
                if (permissions.contains(Manifest.permission.CALL_PHONE)) {
                    ToastUtil.showMessage("请开启App的拔打电话的权限");
                }
            }
        });
    }

    /**
     * "APPPHONE" starts the system dialer with ACTION_CALL; any other type goes through IMHelper's
     * customer call. The only caller in this class passes "APPPHONE".
     */
    private void makePhoneCall(String type, String phoneNumber) {
        if ("APPPHONE".equals(type)) {
            Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phoneNumber));
            startActivityForResult(intent, REQUEST_CODE_CALL_PHONE);
        } else {
            IMHelper.getInstance().makeCustormerCall(entity.getName(), phoneNumber, false, entity.getId(), getActivity());
        }
    }

    private PicHandler mPicHandler;
    /**
     * Builds the picker once, capped at VoiceEditBottomLayout.MAX_PICTURE, then opens it and sets
     * the result listener again on each click.
     */
    public View.OnClickListener imageSelectListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (mPicHandler == null) {
                mPicHandler = new PicHandler(getActivity());
                mPicHandler.setMaxCount(VoiceEditBottomLayout.MAX_PICTURE);
            }
            mPicHandler.openMultiPicSelector(SubSecriberNotosFragment.this);
            mPicHandler.setOnSelectPicListener(new PicHandler.OnSelectPicListener() {

                @Override
                public void singlePicResult(String path) {
                    if (vu == null) return;
                    vu.voiceEditBottomLayout.setImageData(path);
                }

                @Override
                public void multiPicResult(ArrayList<String> selectedPic) {
                    if (vu == null || CollectionUtils.isEmpty(selectedPic))return;
                    // An over-limit selection is rejected with a toast, and nothing is set.
                    if (selectedPic.size() > VoiceEditBottomLayout.MAX_PICTURE) {
                        ToastUtil.showMessage(getContext().getResources().getString(R.string.select_max_picture));
                        return;
                    }
                    vu.voiceEditBottomLayout.setImageData(selectedPic);
                }
            });
        }
    };

    public View.OnTouchListener startVoiceListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (vu == null)return false;
            // The bottom layout decides whether the touch is consumed.
            return vu.voiceEditBottomLayout.startVoice(v,event);
        }
    };
    /**
     * Per-instance XBEventBuss key, built in onActivityCreated from the class name plus the
     * current millis, so observers from different screens do not collide; it is set before the
     * first onResume.
     */
    private String phoneCallObserverTag;
    /**
     * Submit observer, created on the first submit and reused; it reads mSubmitVoicePath instead
     * of captured arguments.
     */
    private ObserverImplFlower<EduCommResponse> mSubmitFlower;
    private Subscription submitSubscription;
    private String mSubmitVoicePath;
    /**
     * Set after a successful submission that had a voice file; dataResponse uses it once to store
     * the clip with the new record's time.
     */
    private boolean mVoiceSubmitted;
    /**
     * Splits each returned tag string on commas into labels with position -1, type 1 and no color.
     * It hides the label row when none remain, and always shows the label container.
     */
    private final ObserverImplFlower<CustomerLabelEntity<String>> onGetLabelResponse = new ObserverImplFlower<CustomerLabelEntity<String>>() {
        @Override
        public void onNext(CustomerLabelEntity<String> response) {
            super.onNext(response);
            if (vu == null) return;

            if (response != null) {
                List<String> data = response.getTagList();
                if (data != null && data.size() > 0) {
                    ArrayList<SingleLabelEntity> mList = new ArrayList<SingleLabelEntity>();
                    for (int i = 0; i < data.size(); i++) {
                        String item = data.get(i);
                        if (!TextUtils.isEmpty(item)) {
                            disposeStringLabel(mList, item, -1, 1, null);
                        }
                    }
                    if (mList.size() == 0) {
                        vu.setLabelVisibility(View.GONE);
                    } else {
                        vu.setLabelVisibility(View.VISIBLE);
                        vu.setLabelData(mList);
                    }
                } else {
                    vu.setLabelVisibility(View.GONE);
                }
            } else {
                vu.setLabelVisibility(View.GONE);
            }
            // The container is shown in every branch, so an empty result still shows the edit
            // entry.
            vu.setLabelParentViewVisibility(View.VISIBLE);
        }

        @Override
        public void onError(Throwable e) {
            // On failure the row is hidden and label editing is disabled, but the container stays
            // visible.
            super.onError(e);
            if (vu != null) {
                vu.setLabelVisibility(View.GONE);
                vu.setLabelParentViewVisibility(View.VISIBLE);
                vu.setEditLabelEnabled(false);
            }
            ToastUtil.showMessage("客户标签加载失败！");
        }
    };
    /**
     * Replaced on every makePhoneCallPre call; onDestroy tears down only the latest one.
     */
    private ObserverImplFlower<XBCommonEntityResponse> mCallPhoneFlower;

    /**
     * 拆分字符串中的标签
     *
     * @param labels 服务器返回的字符串标签，以逗号相连
     */
    private void disposeStringLabel(ArrayList<SingleLabelEntity> mList, String labels, int position, int type, String color) {
        // Splits on commas, keeping empty pieces. For example "a,b,c" gives a, b and c; "a,,b"
        // gives a, an empty label and b; "a," gives a and an empty label. Null or empty input adds
        // nothing, and input without a comma adds one label.
        if (labels != null && labels.contains(",")) {
            while (labels.contains(",")) {
                int length = labels.indexOf(",");
                mList.add(new SingleLabelEntity(labels.substring(0, length), color, position, type));
                labels = labels.substring(length + 1);
            }
            mList.add(new SingleLabelEntity(labels, color, position, type));
        } else if (!TextUtils.isEmpty(labels)) {
            mList.add(new SingleLabelEntity(labels, color, position, type));
        }
    }

    @Override
    public void onResume() {
        // Observers are added on resume and removed in onPause, so XBEventBuss events are only
        // handled while the screen is in the foreground.
        super.onResume();
        registerEvent();
    }

    private void registerEvent() {
        // After a call upload, the status is moved to following, the list and follow type are
        // refreshed, and the change is persisted. This mirrors onPhoneCallUploadedEvent.
        XBEventBuss.PhoneCallUploaded.toObserverable(phoneCallObserverTag).subscribe(new Action1<Object>() {
            @Override
            public void call(Object o) {
                // 通话后服务器状态改为跟进中
                setDealStatusName(ContractFollowingType.following.name);
                if (LifeUtils.isDead(getActivity(), SubSecriberNotosFragment.this)) return;
                loadListData();
                vu.voiceEditBottomLayout.showContentPanle();
                // The follow type goes back to its default after a call is logged.
                followTypedelegate = createFollowTypeDelegate(tyeListener);
                followTypedelegate.setDeaultFollowType();
                saveCustomerID();

            }
        });
        XBEventBuss.PhoneCallUploadError.toObserverable(phoneCallObserverTag).subscribe(new Action1<Object>() {
            @Override
            public void call(final Object o) {
                if (LifeUtils.isDead(getActivity(), SubSecriberNotosFragment.this))return;
                //电话上传返回
                if (o instanceof PhoneCallRecorderEntity) {
                    PhoneCallRecorderEntity recorder = (PhoneCallRecorderEntity) o;
                    if (AcceptorType.customer.value.equals(recorder.getAcceptorType())) {
                        ECAlertDialog.buildAlert(getContext(), R.string.upload_phonecall_error_tips,
                                R.string.next_time,
                                R.string.reupload_again,
                                null, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        XBEventBuss.PhoneCallUploadRetry.send(o);
                                        saveCustomerID(); //统一保存此id
                                    }
                                }).show();
                    }
                }
            }
        });
    }

    /**
     * 电话上传失败的event
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onPhoneCallUploadErrorEvent(final PhoneCallUploadErrorEntity event) {
        // The isPost flag is cleared on first handling, so this sticky event, which stays stored,
        // does not show the dialog again when onStart registers again.
        if (event != null && event.isPost()) {
            event.setPost(false);
            if (LifeUtils.isDead(getActivity(), this))return;
            PhoneCallRecorderEntity callRecorderEntity = event.getRecorder();
            // The recorder is read without a null check, so the event must carry one.
            if (AcceptorType.customer.value.equals(callRecorderEntity.getAcceptorType())) {
                ECAlertDialog.buildAlert(getContext(), R.string.upload_phonecall_error_tips,
                        R.string.next_time,
                        R.string.reupload_again,
                        null, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                XBEventBuss.PhoneCallUploadRetry.send(event);
                                saveCustomerID(); //统一保存此id
                            }
                        }).show();
            }
        }
    }

    /**
     * 电话上传成功的event
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onPhoneCallUploadedEvent(PhoneCallUploadedEntity event) {
        // Same consume-once flag as the error event; the status change runs before the lifecycle
        // check.
        if (event != null && event.isPost()) {
            event.setPost(false);
            // 通话后服务器状态改为跟进中
            setDealStatusName(ContractFollowingType.following.name);
            if (LifeUtils.isDead(getActivity(), SubSecriberNotosFragment.this)) return;
            loadListData();
            vu.voiceEditBottomLayout.showContentPanle();
            followTypedelegate = createFollowTypeDelegate(tyeListener);
            followTypedelegate.setDeaultFollowType();
            saveCustomerID();
        }
    }

    /**
     * 电话记录成功，开始打电话
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onCreateFollowRecordSuccessEvent(CreateFollowRecordSuccessEntity event) {
        if (event != null) {
            // Removing the sticky event keeps a later registration from dialing the number again.
            EventBus.getDefault().removeStickyEvent(event);
            makePhoneCall("APPPHONE", event.getPhone());
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onLocalCallDurationEvent(LocalCallDurationEntity event) {
        // Marks the call as accepted only for a positive duration. For example "35" gives ACCEPT,
        // while "0" or an empty value gives NOT_ACCEPT. The recorder is then uploaded through the
        // helper bound to this activity.
        if (event != null && event.isPost()) {
            event.setPost(false);
            PhoneCallRecorderEntity recorder = event.getRecorder();
            String duration = recorder.getDuration();
            recorder.setAcceptType(!TextUtils.isEmpty(duration) && Long.parseLong(duration)>0?"ACCEPT":"NOT_ACCEPT");
            UploadingLocalCallDurationHelper.getInstance().setActivity(getActivity())
                    .UploadingCallDuration(recorder);
        }
    }

    /**
     * 设置状态。
     * 使用存在的客户对象，否则使用从intent传过来的参数。
     * 只有设置为待跟进，或原状态为新增、待跟进时才更新
     * @param nameName 设置的状态值
     */
    private void setDealStatusName(String nameName) {
        if (entity == null) {
            entity = (CustomerEntity) getActivity().getIntent().getSerializableExtra("key_subsecriber_details");
        }
        if (entity == null || TextUtils.isEmpty(nameName)) return;

        // Examples: old "news" with target following is updated; old following with target
        // following stays as is; any old status with target stay_follow is updated.
        String oldName = entity.getDealStatusName();
        if (nameName.equals(ContractFollowingType.stay_follow.name) ||
                ContractFollowingType.news.name.equals(oldName) ||
                ContractFollowingType.stay_follow.name.equals(oldName)
                ) {
            entity.setDealStatusName(nameName);
            // Each accepted change refreshes the header and marks the screen as changed for
            // backPress.
            vu.setHeaderDetail(entity);
            mHasChangeDealStatus = true;
        }
    }

    /**
     * Read by backPress to decide whether the caller gets a result.
     */
    private boolean mHasChangeDealStatus;

    @Override
    public void onPause() {
        // Playback stops before the base pause; removing observers also drops the picture-upload
        // ones under TAG, which uploadPicture adds again on the next submit.
        vu.stopVoicePlaying();
        super.onPause();
        unRegisterEvent();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registration delivers any stored sticky events at once, which is why the sticky handlers
        // check and clear isPost.
        EventBus.getDefault().register(this);
    }

    private void unRegisterEvent() {
        XBEventBuss.PhoneCallUploaded.removeObserverable(phoneCallObserverTag);
        XBEventBuss.PhoneCallUploadError.removeObserverable(phoneCallObserverTag);
        XBEventBuss.pictureUpLoadError.removeObserverable(TAG);
        XBEventBuss.PictureUpLoadSuccess.removeObserverable(TAG);
    }

    @Override
    public void onStop() {
        vu.stopVoicePlaying();
        super.onStop();
        // Unregisters from EventBus on stop, so sticky events posted until the next onStart are
        // held and delivered then.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onDestroy() {
        // A NullPointerException in any step skips the remaining steps, but super.onDestroy still
        // runs.
        try {
            TaskUtils.stop(submitSubscription);
            TaskUtils.stop(mSubscribe);
            TaskUtils.onDestroy(handler);
            TaskUtils.onDestroy(cusDetailHandler);
            TaskUtils.onDestroy(followTypedelegate);
            TaskUtils.onDestroy(followTypedelegate2);
            TaskUtils.onDestroy(onGetLabelResponse);
            TaskUtils.onDestroy(mSubmitFlower);
            TaskUtils.onDestroy(mCallPhoneFlower);
            //停止语音获取
            VoicePlayerHelper.getInstance().onDestroy();
            VoiceHelper.getInstance().release();
            // The clip files must be deleted before deleteColums, because their names are read
            // from that table.
            deleteVoices();
            //删除数据库
            CustomerFollowSqlManager.getInstance().deleteColums();
            //停止上传图片
            stopUploadPictureServer();
            //停止上传通话通话的任务
            UploadingLocalCallDurationHelper.getInstance().onDestroy();
        } catch (NullPointerException v) {
            v.printStackTrace();
        }

        super.onDestroy();
    }

    /**
     * Deletes every clip file named in the local voice table; files already missing are skipped.
     */
    private void deleteVoices() {

        List<String> voices = CustomerFollowSqlManager.getInstance().getVoices();
        if (voices == null) return;
        for (String voiceName : voices) {
            File file = new File(VoiceHelper.getInstance().getVoiceSavePathByName(voiceName));
            if (file.exists()) {
                file.delete();
            }
        }
    }


    private void handleResult(int requestCode, int resultCode, Intent data) {
        // Acts only on an OK result under REQUEST_DETAIL_KEY whose "ret_Content_key" is the UPDATE
        // constant and that carries "Key_ret_updated_info"; it then swaps in the customer and sets
        // update.
        if (requestCode != REQUEST_DETAIL_KEY || resultCode != Activity.RESULT_OK) return;

        if (data == null) return;
        if (data.getSerializableExtra("ret_Content_key") != SubsecriberManagerFragment.SSDResult.UPDATE)
            return;

        if (!data.hasExtra("Key_ret_updated_info")) return;

        entity = (CustomerEntity) data.getSerializableExtra("Key_ret_updated_info");
        vu.setHeaderDetail(entity);
        update = true;
    }

    private static final String KEY_RESTORE_STATE = "key_restore_state";
    private boolean restoreState;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            // When restored from saved state, the initial record load is skipped in
            // onActivityCreated.
            restoreState = savedInstanceState.getBoolean(KEY_RESTORE_STATE, false);
        }
        Intent intent = getActivity().getIntent();
        onMyCreate(intent);
        // Clears any stored upload event before onStart registers, so an older call upload does
        // not refresh this screen.
        PhoneCallUploadedEntity stickyEvent = EventBus.getDefault().getStickyEvent(PhoneCallUploadedEntity.class);
        if (stickyEvent != null) {
            EventBus.getDefault().removeStickyEvent(stickyEvent);
        }
    }

    /**
     * Overwrites only the fields whose extras are present, so a new intent via onMultiCreate keeps
     * earlier values for any extras it lacks.
     */
    private void onMyCreate(Intent intent) {
        if (intent.hasExtra("key_subsecriber_id")) {
            mCustomerId = intent.getStringExtra("key_subsecriber_id");
        }

        if (intent.hasExtra("key_subsecriber_details")) {
            entity = (CustomerEntity) intent.getSerializableExtra("key_subsecriber_details");
        }

        if (intent.hasExtra(KEY_MAKEPHONECALL_DEFAULT)) {
            makePhoneCallDefault = intent.getBooleanExtra(KEY_MAKEPHONECALL_DEFAULT, false);
        }

        if (intent.hasExtra(KEY_COME_FROM_NOTIFY)) {
            mComeFromNotify = intent.getBooleanExtra(KEY_COME_FROM_NOTIFY, false);
        }

        if (intent.hasExtra("customer_id")) {
            mNextCustomerId = intent.getStringExtra("customer_id");
        }
        if (intent.hasExtra("entity")) {
            mSubsecriberParams = (SubsecriberParams) intent.getParcelableExtra("entity");

        }
    }

    @Override
    protected Class<SubSecriberNotosFragmentVu> getVuClass() {
        return SubSecriberNotosFragmentVu.class;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Listeners are attached before any loads start, so the views respond as soon as data
        // arrives.
        vu.setFollowTypeListner(followTypeListener);
        vu.setDetailListener(detailListener);
        vu.setBackLCickListener(backListener);
        vu.setEditLabelListener(onEditLabelListener);
        vu.voiceEditBottomLayout.setVoicEditControler(voicEditControler);
        vu.setPhoneCallListner(onPhoneCallListener);
        vu.setOrderListListner(onOrderListListener);
        vu.setImageSelectListener(imageSelectListener);
        vu.setStartVoiceListener(startVoiceListener);
        // A customer passed in the intent is shown at once without a server call.
        if (entity != null) {
            vu.setHeaderDetail(entity);
            iProgressViewAware.showContent();
        } else {
            loadCusDetail();
        }
        if (!restoreState) {
            loadListData();
        }
        // Labels load on every creation, including restores.
        loadLabelData();

        followTypedelegate = createFollowTypeDelegate(tyeListener);

        // The delegate starts at its default type, which sets followtype through its listener when
        // that delegate uses tyeListener.
        followTypedelegate.setDeaultFollowType();

        // The recognizer is bound to the application context and to the result callback above.
        VoiceHelper.getInstance().initVoice(getActivity().getApplicationContext(), mVoiceReslutCallBack);

        // Must be set before onResume, because registerEvent subscribes under this tag.
        phoneCallObserverTag = SubSecriberNotosFragment.class.getName() + String.valueOf(System.currentTimeMillis());

    }

    /**
     * Returns the existing delegate when there is one; the passed listener is only used when
     * building a new one.
     */
    private FollowTypePopDelegate createFollowTypeDelegate(SelectCommonListDialog.ISelectDataListener<Map<String, String>> listener) {
        if (followTypedelegate == null) {
            followTypedelegate =
                    new FollowTypePopDelegate(getContext(), listener);
        }
        return followTypedelegate;
    }

    private final View.OnClickListener onOrderListListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Opens the order list for this customer with swipe disabled; no result is expected.
            Intent intent = EmptyActivity.newIntent(getContext(), OrderManagerFragment.class);
            intent.putExtra("request_key_forcusentity", entity);
            intent.putExtra("key_issupport_swip", false);
            startActivity(intent);
        }
    };

    private void loadLabelData() {
        // Only null is checked here; an empty id still sends the label request.
        if (mCustomerId == null) return;
        NetWorkRequestDelegate.getInstance().excuteRequest2(onGetLabelResponse, new IRetrofitCallServer<CustomerLabelEntity>() {
            @Override
            public Observable<CustomerLabelEntity> onCallServer() {
                return ManagerApi.getIns().getCustomerLabel(AppHelper.getIUser().getToken(), mCustomerId).map(new Func1<XBCommonEntityResponse<CustomerLabelEntity>, CustomerLabelEntity>() {
                    @Override
                    public CustomerLabelEntity call(XBCommonEntityResponse<CustomerLabelEntity> customerLabelEntityXBCommonEntityResponse) {
                        return customerLabelEntityXBCommonEntityResponse.getData();
                    }
                });
            }
        });
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Marks any later recreation as a restore, so onCreate can skip the first record load.
        outState.putBoolean(KEY_RESTORE_STATE, true);
    }

    private void saveFollowupRecord(String content) {
        saveFollowupRecord(content, null);
    }

    /**
     * Checks content and follow type, showing a centered toast for a missing one. When pictures
     * are attached, submission waits for the upload; otherwise it submits at once with an empty
     * attachment.
     */
    private void saveFollowupRecord(String content, String voicePath) {
        if (StringUtils.isEmpty(content)) {
            Toast toast = Toast.makeText(getActivity(), "请先填写本次跟进内容!!", Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
            return;
        }
        if (StringUtils.isEmpty(followtype)) {
            Toast toast = Toast.makeText(getActivity(), "请先填写本次跟进方式!!", Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
            return;
        }
        if (!uploadPicture(content, voicePath)) {
            submit(content, voicePath, "");
        }
    }

    /**
     * Returns true when a picture upload was started and submission is deferred. The success
     * observer is registered again on each call; the error observer is registered only if none
     * exists under TAG. Each one stops the service and closes the progress dialog.
     */
    private boolean uploadPicture(final String content, final String voicePath) {
        if (vu == null) return false;
        ArrayList<String> imageData = vu.voiceEditBottomLayout.getImageData();
        if (CollectionUtils.isEmpty(imageData)) return false;

        if (wrapper == null) {
            wrapper = new ProgressDialogWrapper(getActivity());
        }
        if (!wrapper.isShowing()) {
            wrapper.show();
        }
        // Removing first means a new success observer is always added, capturing this call's
        // content and voice path.
        XBEventBuss.PictureUpLoadSuccess.removeObserverable(TAG);
        if (!XBEventBuss.PictureUpLoadSuccess.hasObserverable(TAG)) {
            XBEventBuss.PictureUpLoadSuccess.toObserverable(TAG).subscribe(new Action1<Object>() {
                @Override
                public void call(Object json) {
                    if (json != null) {
                        List<String> pictureIds = (List<String>) json;
                        String attachMent = new Gson().toJson(pictureIds, new TypeToken<List<attachmentEntity>>() {
                        }.getType());
                        submit(content, voicePath, attachMent);
                    }
                    if (wrapper != null && wrapper.isShowing()) {
                        wrapper.dismiss();
                    }
                    // Both outcomes stop the upload service and close the dialog.
                    stopUploadPictureServer();
                }
            });
        }
        if (!XBEventBuss.pictureUpLoadError.hasObserverable(TAG)) {
            XBEventBuss.pictureUpLoadError.toObserverable(TAG).subscribe(new Action1<Object>() {
                @Override
                public void call(Object o) {
                    if (o != null) {
                        ToastUtil.showMessage("保存失败，请稍候重试");
                    }
                    if (wrapper != null && wrapper.isShowing()) {
                        wrapper.dismiss();
                    }
                    stopUploadPictureServer();
                }
            });
        }

        // If the service is already running, the new picture list is not passed to it.
        startUploadPictureServer(imageData);
        return true;
    }

    /**
     * Stops any earlier submit request, remembers the voice path and sends the form. On success it
     * clears the inputs, resets the voice panel, reloads and deletes the clip. The status change
     * and persistence run for both success and failure responses.
     */
    private void submit(final String content, final String voicePath, final String attachMent) {
        if (mSubmitFlower == null) {
            mSubmitFlower = new ObserverImplFlower<EduCommResponse>() {
                @Override
                public void onNext(EduCommResponse response) {
                    super.onNext(response);
                    stopUploadPictureServer();
                    if (LifeUtils.isDead(getActivity(), SubSecriberNotosFragment.this)) return;
                    if (response != null && response.isSuccess()) {
                        clearData();
                        vu.clearFollowRecord();
                        //清除录音,重置录音状态
                        vu.voiceEditBottomLayout.showVoicePanle();
                        // The voice flag follows whether this submission carried a voice path.
                        mVoiceSubmitted = !TextUtils.isEmpty(mSubmitVoicePath);
                        loadListData();
                        deleteVoiceFile(mSubmitVoicePath);
                    }
                    // 状态改为跟进中
                    setDealStatusName(ContractFollowingType.following.name);
                    saveCustomerID();
                }

                @Override
                public void onError(Throwable e) {
                    super.onError(e);
                    stopUploadPictureServer();
                }
            };
        }
        // Only one submit request is ever pending; a new one stops the previous one.
        TaskUtils.stop(submitSubscription);
        mSubmitVoicePath = voicePath;
        submitSubscription = NetWorkRequestDelegate.getInstance().excuteRequest(getContext(), mSubmitFlower, getRetrofitCallServer(content, voicePath, attachMent));
    }

    /**
     * Starts the multi-picture upload service with the paths; results come back on the XBEventBuss
     * channels watched in uploadPicture.
     */
    private void startUploadPictureServer(ArrayList<String> imageData) {
        if (!CommonUtil.isServiceRunning(getContext(), UploadPictureService.class.getName())) {
            Intent intent = new Intent(getContext().getApplicationContext(), UploadPictureService.class);
            intent.putExtra("key_upload_type", "multi");
            intent.putStringArrayListExtra("key_picture_data", imageData);
            getActivity().startService(intent);
        }
    }

    /**
     * Builds the form when the call runs, so mDate, mTime, nextFollowtype and followtype are read
     * at send time. Empty optional fields are left out, while token, voiceTimeLong, attachment and
     * voiceFile are always added.
     */
    private IRetrofitCallServer getRetrofitCallServer(final String content, final String voicePath, final String attachMent) {

        return new IRetrofitCallServer<EduCommResponse>() {

            @Override
            public Observable<EduCommResponse> onCallServer() {
                MultipartBody.Builder builder = new MultipartBody.Builder();
                builder.setType(MultipartBody.FORM);
                builder.addFormDataPart("token", AppHelper.getIUser().getToken());

                if (!StringUtils.isEmpty(mCustomerId)) {
                    builder.addFormDataPart("customerId", mCustomerId);
                }
                if (!StringUtils.isEmpty(mDate) && !StringUtils.isEmpty(mTime)) {
                    builder.addFormDataPart("nextFollowupTime", mDate + " " + mTime);
                }
                if (!StringUtils.isEmpty(nextFollowtype)) {
                    builder.addFormDataPart("nextFollowupType", nextFollowtype);
                }
                if (!StringUtils.isEmpty(followtype)) {
                    builder.addFormDataPart("followType", followtype);
                }
                if (!StringUtils.isEmpty(content)) {
                    builder.addFormDataPart("remark", content);
                }
                // For example, a 12.3-second clip sends "12.3", and a text-only record sends
                // "0.0".
                builder.addFormDataPart("voiceTimeLong", String.valueOf(TextUtils.isEmpty(voicePath) ? 0.0 : voiceDuration));
                builder.addFormDataPart("attachment", attachMent);
                RequestBody requestFile = null;
                try {
                    if (!TextUtils.isEmpty(voicePath)) {
                        requestFile = RequestBody.create(MultipartBody.FORM, CommonUtil.toByteArray(IOUtils.getInputStream(voicePath)));
                    }
                    // The voice part is added even without a voice path; its request body is then
                    // null.
                    builder.addFormDataPart("voiceFile", "sss", requestFile);
                } catch (IOException e) {
                    e.printStackTrace();
                    return Observable.<EduCommResponse>error(e);
                } catch (NullPointerException e) {
                    e.printStackTrace();
                    if (!TextUtils.isEmpty(voicePath) && new File(voicePath).exists()) {
                        return Observable.<EduCommResponse>error(e);
                    }
                }
                // The built form parts are sent as the body of the next-follow-up call.
                return ManagerApi.getIns().setCustomerNextFollowupTime(builder.build().parts());
            }
        };
    }

    /**
     * Stops the upload service only if it is currently running.
     */
    private void stopUploadPictureServer() {
        String name = UploadPictureService.class.getName();
        boolean serviceRunning = CommonUtil.isServiceRunning(getContext(), name);
        if (serviceRunning) {
            Intent intent = new Intent(getContext().getApplicationContext(), UploadPictureService.class);
            getActivity().stopService(intent);
        }
    }

    private void deleteVoiceFile(String voicePath) {
        // A missing or empty path is ignored.
        if (!TextUtils.isEmpty(voicePath)) {
            File file = new File(voicePath);
            if (file.exists()) {
                file.delete();
            }
        }

    }

    /**
     * Clears the next-follow time, next type and text, but keeps followtype, so the current type
     * carries over to the next record.
     */
    private void clearData() {
        mDate = null;
        mTime = null;
        nextFollowtype = null;
        vu.clearEditText();
    }

    private void printResult(RecognizerResult results, boolean isLast) {

        // Text is taken from every result but only written into the editor on the last one.
        String text = VoiceHelper.getInstance().getResultText(results);
        if (vu != null && isLast) {
            vu.voiceEditBottomLayout.setContentText(text);
        }

    }

    /**
     * Used when the fragment is reused: stops playback, clears the update flag, redraws the header
     * and reloads the records.
     */
    private void reLoadData() {
        vu.stopVoicePlaying();
        update = false;
        vu.setHeaderDetail(entity);
        loadListData();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Playback stops on rotation or other configuration changes.
        vu.stopVoicePlaying();
    }

    @Override
    public void onMultiCreate(Intent intent) {
        // A reused instance reads the new intent's extras, then refreshes.
        onMyCreate(intent);
        reLoadData();
    }

    @Override
    public void onMultiResult(int requestCode, int resultCode, Intent data) {
        // Results from the multi-fragment manager are filtered by handleResult for detail updates.
        handleResult(requestCode, resultCode, data);
    }
}
