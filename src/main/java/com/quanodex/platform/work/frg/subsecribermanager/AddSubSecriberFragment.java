/*
 * Drives a form screen that creates a new customer or edits an existing one, where a null
 * cusEntity means add mode. Loading is a chain in which each step starts the next from its
 * callback: the customer detail (edit only), the follow-up target list, the fixed required and
 * optional fields, the residence setting, the server-defined custom fields, then the student
 * fields. Saving validates the form and asks the server for customers with the same name, contact,
 * QQ or WeChat id. It may show a conflict dialog, then submits through commitImpl, whose endpoints
 * depend on how the follow-up target changed. The form entities, currentFormEntity and the two
 * selection dialogs are state shared by the click listeners and the dialog callbacks.
 */
package com.quanodex.platform.work.frg.subsecribermanager;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import com.prileria.android.utils.CollectionUtils;
import com.prileria.android.utils.DateUtils;
import com.prileria.android.utils.LifeUtils;
import com.prileria.android.utils.StringUtils;
import com.quanodex.ecdemo.IMHelper;
import com.quanodex.ecdemo.common.dialog.ECAlertDialog;
import com.quanodex.ecdemo.common.utils.ToastUtil;
import com.quanodex.platform.work.PhonRecorder.entity.AcceptorType;
import com.quanodex.platform.work.PhonRecorder.entity.PhoneCallType;
import com.quanodex.platform.work.PhonRecorder.entity.PhoneNumberEntity;
import com.quanodex.platform.work.XBEventBuss;
import com.quanodex.platform.work.ac.EmptyActivity;
import com.quanodex.platform.work.entity.CommonEntity;
import com.quanodex.platform.work.entity.CommonFormEntity;
import com.quanodex.platform.work.entity.ContractFollowingType;
import com.quanodex.platform.work.entity.CustomerConflictList;
import com.quanodex.platform.work.entity.CustomerEntity;
import com.quanodex.platform.work.entity.CustomerFieldEntity;
import com.quanodex.platform.work.entity.DataDict;
import com.quanodex.platform.work.entity.DeliverTargetEntity;
import com.quanodex.platform.work.entity.EduCommResponse;
import com.quanodex.platform.work.entity.FollowTypeEntity;
import com.quanodex.platform.work.entity.PhoneCallRecorderEntity;
import com.quanodex.platform.work.entity.StuClass;
import com.quanodex.platform.work.entity.StuClassEntity;
import com.quanodex.platform.work.entity.StuSchool;
import com.quanodex.platform.work.entity.StuSchoolEntity;
import com.quanodex.platform.work.entity.XBCommonDataResponse;
import com.quanodex.platform.work.entity.XBCommonEntityResponse;
import com.quanodex.platform.work.inter.ICommit;
import com.quanodex.platform.work.inter.IRetrofitCallServer;
import com.quanodex.platform.work.mvp.BaseBannerOnePagePresenterFragment;
import com.quanodex.platform.work.mvp.multiFragment.IMultiyFragmentLife;
import com.quanodex.platform.work.mvp.multiFragment.MultiFragmentManager;
import com.quanodex.platform.work.mvp.multiFragment.MultiSuperActivity;
import com.quanodex.platform.work.network.ManagerApi;
import com.quanodex.platform.work.network.ObserverImplFlower;
import com.quanodex.platform.work.security.RememberMe;
import com.quanodex.platform.work.utils.AppHelper;
import com.quanodex.platform.work.utils.CommonUtil;
import com.quanodex.platform.work.utils.IOnParamChangedListener;
import com.quanodex.platform.work.utils.NetWorkRequestDelegate;
import com.quanodex.platform.work.utils.SpUtil;
import com.quanodex.platform.work.utils.TaskUtils;
import com.quanodex.platform.work.utils.UploadingLocalCallDurationHelper;
import com.quanodex.platform.work.vu.subsecribermanager.AddSubSecriberFragmentVu;
import com.quanodex.platform.work.vu.subsecribermanager.SubscriberMultiActivityVu;
import com.quanodex.platform.work.widget.LogoutDialog;
import com.quanodex.platform.work.widget.PopWheelDatePickerYMDDelegate;
import com.quanodex.platform.work.widget.XBListDialog;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import okhttp3.MultipartBody;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;
import rx.functions.Func1;

public class AddSubSecriberFragment extends BaseBannerOnePagePresenterFragment<AddSubSecriberFragmentVu>
        implements IMultiyFragmentLife, EmptyActivity.IFragmentOnKeyDownHandler {
    /**
     * Handles the back key by finishing through MultiFragmentManager. It returns false for every
     * key, back included, so the event is never reported as consumed.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            MultiFragmentManager.get().finish(getActivity());
        }
        return false;
    }

    /**
     * Value put under AssResultKeyName in the result Intent; backPress sends ADDED when a new
     * customer was saved after opening from the customer manager.
     */
    public enum AssResult {
        ADDED,
    }

    /**
     * Values of the REQUEST_CODE_FROM extra in the activity Intent; backPress branches on them
     * after a new customer is saved, and a missing extra counts as FROMMAINAC.
     */
    public static final int FROMCUSMANAGER = 0;
    public static final int FROMMAINAC = 1;
    public static final String REQUEST_CODE_FROM = "request_code_from";
    public static final String AssResultKeyName = "assResultKeyName";

    /**
     * When this extra is true, onMyCreate ignores any passed customer details, so the screen opens
     * in add mode even if details were sent.
     */
    public static final String EXTRAL_ADD = "extral_addoredit";
    /**
     * Extra carrying a contact number that loadLocalData pre-fills into the contact field, only in
     * add mode.
     */
    public static final String KEY_DEFAULTCONTACTFORADD = "key_defaultconcactforadd";

    /**
     * Result extra set to true when an edit changed the follow-up target, as decided by
     * isChangeFollowStateToStayFollow.
     */
    public static final String FOLLOW_STATE_TO_STAY_FOLLOW = "follow_state_to_stay_follow";

    /**
     * Stays -1 until onMyCreate reads it; -1 matches neither origin constant, so backPress would
     * take its plain finish branch.
     */
    private int from = -1;
    private AddSubsecriberConflictDialog conflictDialog;
    private XBListDialog xbListDialog;
    private XBListDialog xbListDialogMulti;
    private String defaultContactForAdd;
    /**
     * The customer being edited, replaced by the freshly loaded detail in cusDetailFlower. It is
     * null throughout add mode, which isNewSubSecriber and many branches test.
     */
    private CustomerEntity cusEntity;
    /**
     * Form row whose selector was opened last; the date callback and iSelectDataListener write the
     * picked value into it, so selectClickListener sets it before any picker opens.
     */
    private CommonFormEntity currentFormEntity;
    private PopWheelDatePickerYMDDelegate dateDelegate;

    /**
     * Follow-up targets as id/name pairs, filled before loadLocalData runs; used by the
     * deliverTarget selector and by backPress to turn a submitted id back into a name.
     */
    private List<DataDict> deliverTargetDataDicts;


    private Subscription submitSub;
    /**
     * Set once an edit save response arrives, so backPress returns the updated snapshot instead of
     * just closing; cleared again after the result is sent.
     */
    private boolean modifyFlag;

    /**
     * Clone of cusEntity taken on entry and refreshed after each edit save response; this is the
     * object handed back to the caller in the update result.
     */
    private CustomerEntity initialCusEnity;

    @Override
    protected Class<AddSubSecriberFragmentVu> getVuClass() {
        return AddSubSecriberFragmentVu.class;
    }

    /**
     * Releases each request started here: commitImpl first, then each subscription with its
     * observer, then the two event-bus registrations keyed by Tag. This keeps late callbacks from
     * reaching a destroyed fragment.
     */
    @Override
    public void onDestroy() {
        commitImpl.onDestroy();
        TaskUtils.stop(customerAddressSub);
        TaskUtils.onDestroy(customerAddressFlower);

        TaskUtils.stop(cusDetailSub);
        TaskUtils.onDestroy(cusDetailFlower);

        TaskUtils.stop(cusFieldsSub);
        TaskUtils.onDestroy(cusFieldsFlower);
        TaskUtils.stop(deliverTargetSub);
        TaskUtils.stop(submitSub);
        TaskUtils.stop(conflictSub);
        TaskUtils.onDestroy(conflictFlower);
        XBEventBuss.getLocalCallDuration.removeObserverable(Tag);
        XBEventBuss.createFollowRecordSuccess.removeObserverable(Tag);
        UploadingLocalCallDurationHelper.getInstance().onDestroy();
        super.onDestroy();
    }

    /**
     * Reads the launching activity's Intent, then registers the bus listeners; the form itself is
     * loaded from onActivityCreated.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        onMyCreate(getActivity().getIntent());
        registerEvent();
    }

    /**
     * Subscribes two bus listeners under Tag, and onDestroy removes them with the same key. A
     * PhoneCallRecorderEntity payload is passed to the upload helper together with the current
     * activity, and a String payload is dialed directly through makePhoneCall.
     */
    private void registerEvent() {
        XBEventBuss.getLocalCallDuration.toObserverable(Tag).subscribe(new Action1<Object>() {
            @Override
            public void call(Object o) {
                if (o != null && o instanceof PhoneCallRecorderEntity) {
                    PhoneCallRecorderEntity recorderEntity = (PhoneCallRecorderEntity) o;
                    UploadingLocalCallDurationHelper.getInstance()
                            .setActivity(getActivity())
                            .UploadingCallDuration(recorderEntity);
                }
            }
        });
        //添加电话记录
        XBEventBuss.createFollowRecordSuccess.toObserverable(Tag).subscribe(new Action1<Object>() {
            @Override
            public void call(Object phoneNumber) {
                if (phoneNumber != null && phoneNumber instanceof String) {
                    makePhoneCall("APPPHONE", (String) phoneNumber);
                }
            }
        });
    }


    @Override
    public void onMultiCreate(Intent data) {
        onMyCreate(data);
        loadCusDetail();
    }

    private void onMyCreate(Intent data) {
        // Both are cleared first, so an Intent without details leaves the screen in add mode
        // instead of holding the previous customer.
        cusEntity = null;
        initialCusEnity = null;
        if (!data.getBooleanExtra(EXTRAL_ADD, false)) {
            if (data.hasExtra("key_subsecriber_details")) {
                cusEntity = (CustomerEntity) data.getSerializableExtra("key_subsecriber_details");
            }
        }
        if (data.hasExtra(KEY_DEFAULTCONTACTFORADD)) {
            defaultContactForAdd = data.getStringExtra(KEY_DEFAULTCONTACTFORADD);
        }
        // This reads the activity's Intent, not the passed one, so on re-entry the origin still
        // comes from the original launch.
        from = getActivity().getIntent().getIntExtra(REQUEST_CODE_FROM, FROMMAINAC);
        try {
            // The clone keeps later changes to cusEntity out of the snapshot; if cloning is
            // refused, the snapshot stays null.
            if (cusEntity != null) {
                initialCusEnity = (CustomerEntity) cusEntity.clone();
            }
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
    }

    /**
     * Wires the back, title and save buttons, then starts the load chain.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        vu.setBackBtnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MultiFragmentManager.get().finish(getActivity());
            }
        }, com.quanodex.platform.work.R.string.back);
        // The title follows the mode: the add title when no customer was passed, the edit title
        // otherwise.
        vu.setTitleLable(cusEntity == null ? com.quanodex.platform.work.R.string.fragment_addsubsecriber_name :
                com.quanodex.platform.work.R.string.fragment_editsubsecriber_name);
        vu.setFuncBtnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null map from getValidateValue stops the save here without any request.
                mValidateValue = vu.getValidateValue();
                if (mValidateValue == null) {
                    return;
                }

                String qqNum = mValidateValue.get("qqNum");// QQ
                String weChat = mValidateValue.get("weChatId");// 微信
                // Both checks use trimmed text: a QQ value longer than 30 characters, or a WeChat
                // id longer than 60, shows a toast and stops the save.
                if (!TextUtils.isEmpty(qqNum) && qqNum.trim().length() > MAX_LENGTH_QQ_NAME) {
                    ToastUtil.showMessage("QQ号码最长不超过" + MAX_LENGTH_QQ_NAME + "位！");
                    return;
                }

                boolean weiChatLegal = !TextUtils.isEmpty(weChat) && weChat.trim().length() > MAX_LENGTH_WE_CHAT;
                if (weiChatLegal) {
                    ToastUtil.showMessage("微信号最长不超过" + MAX_LENGTH_WE_CHAT + "位！");
                    return;
                }
                // The id lets commitImpl choose its endpoint: a blank id adds a customer, any
                // other id saves an existing one.
                if (cusEntity != null) {
                    mValidateValue.put("id", cusEntity.getId());
                }

                // An existing deal status is kept; new customers and customers without one get
                // "NEW".
                if (cusEntity != null && !StringUtils.isEmpty(cusEntity.getDealStatus())) {
                    mValidateValue.put("dealStatus", cusEntity.getDealStatus());
                } else {
                    mValidateValue.put("dealStatus", "NEW");
                }

                // Example: when editing a customer whose target is "u1" with type X, picking "u1"
                // again keeps type X, while picking "u2" sets PERSONAL_POOL. A new customer with a
                // picked target always gets PERSONAL_POOL.
                if (!StringUtils.isEmpty(mValidateValue.get("deliverTarget"))) {
                    if (cusEntity != null && mValidateValue.get("deliverTarget").equals(cusEntity.getDeliverTarget())) {
                        mValidateValue.put("deliverType", cusEntity.getDeliverType());//根据之前的添加
                    } else {
                        mValidateValue.put("deliverType", "PERSONAL_POOL");//默认个人池
                    }
                } else {

                    // With no target picked, an edited customer that had one keeps it if its type
                    // is not PERSONAL_POOL (loadLocalData hides such targets from the form). For
                    // PERSONAL_POOL the target becomes "", which editCommit later treats as a
                    // release.
                    if (cusEntity != null && !TextUtils.isEmpty(cusEntity.getDeliverTarget())) {
                        if ("PERSONAL_POOL".equals(cusEntity.getDeliverType())) {//选择了个人池
                            mValidateValue.put("deliverTarget", "");
                        } else {
                            mValidateValue.put("deliverTarget", cusEntity.getDeliverTarget());
                        }
                        mValidateValue.put("deliverType", cusEntity.getDeliverType());//根据之前的添加
                    }
                }
                // Nothing is submitted here; submission continues from conflictFlower once the
                // duplicate check returns.
                findCustomerListByContact(mValidateValue);
            }
        }, com.quanodex.platform.work.R.string.save);
        loadCusDetail();
    }

    private Subscription conflictSub;
    /**
     * Handles the duplicate check. When editing, the customer's own record is dropped from the
     * hits, and if nothing else is left, or no list came back, the edit goes straight to
     * editCommit. Otherwise any remaining hits open the conflict dialog, and a new customer with
     * no hits is submitted at once.
     */
    private ObserverImplFlower<XBCommonEntityResponse<CustomerConflictList>> conflictFlower = new ObserverImplFlower<XBCommonEntityResponse<CustomerConflictList>>() {
        @Override
        public void onNext(XBCommonEntityResponse<CustomerConflictList> customerConflictListXBCommonEntityResponse) {
            super.onNext(customerConflictListXBCommonEntityResponse);
            if (LifeUtils.isDead(getActivity(), AddSubSecriberFragment.this)) {
                return;
            }

            final XBCommonEntityResponse<CustomerConflictList> xbCommonEntityResponses = customerConflictListXBCommonEntityResponse;

            // A response without data ends the save silently, with nothing submitted.
            if (xbCommonEntityResponses.getData() == null) {
                return;
            }

            List<CustomerEntity> customerEntityList = xbCommonEntityResponses.getData().getCustomers();
            //编辑
            if (!isNewSubSecriber()) {
                //排除自己
                if (customerEntityList != null) {
                    // Only the first record with this customer's id is removed; an empty own id
                    // removes nothing.
                    for (int i = 0; i < customerEntityList.size(); i++) {
                        String cusId = cusEntity.getId();
                        if (!TextUtils.isEmpty(cusId) && cusId.equals(customerEntityList.get(i).getId())) {
                            customerEntityList.remove(i);
                            break;
                        }
                    }
                    if (customerEntityList.size() == 0) {
                        editCommit(vu.getValidateValue());
                        return;
                    }
                } else {
                    editCommit(vu.getValidateValue());
                    return;
                }
            }
            //new 或者改过信息后
            if (!CollectionUtils.isEmpty(customerEntityList)) {
                if (conflictDialog == null) {
                    conflictDialog = new AddSubsecriberConflictDialog(getContext());
                }
                // Save permission is the negation of the server flag: an isPermission of "1" turns
                // saving off, and any other value, including null, turns it on.
                conflictDialog.setSavePermission(!"1".equals(xbCommonEntityResponses.getData().getIsPermission()));
                conflictDialog.setDatas(customerEntityList);
                // Confirming in the dialog submits anyway. New customers use the map from the save
                // click, and edits go through editCommit so a follow-up change still picks the
                // right endpoints.
                conflictDialog.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        if (isNewSubSecriber()) {
                            commitImpl.commit(mValidateValue);
                        } else {
                            editCommit(vu.getValidateValue());
                        }
                        conflictDialog.hide();
                    }
                });
                conflictDialog.show();
            } else {
                commitImpl.commit(mValidateValue);
            }
        }
    };

    /**
     * Sends the contact, name, QQ number and WeChat id from the validated map with the user token;
     * the answer arrives in conflictFlower, and conflictSub is kept for onDestroy.
     */
    private void findCustomerListByContact(final Map<String, String> validateValue) {
        conflictSub = NetWorkRequestDelegate.getInstance().excuteRequest(getContext(), conflictFlower, new IRetrofitCallServer<XBCommonEntityResponse<CustomerConflictList>>() {
            @Override
            public Observable<XBCommonEntityResponse<CustomerConflictList>> onCallServer() {
                return ManagerApi.getIns().getCustomerListByNameAndContact(AppHelper.getIUser().getToken(),
                        validateValue.get("contact"),
                        validateValue.get("name"),
                        validateValue.get("qqNum"),
                        validateValue.get("weChatId"));
            }
        });
    }

    /**
     * Submitter shared by the add and edit paths. commit stores its map in submitParams, which
     * submitResponse later reads to update cusEntity and to build the result.
     */
    private final ICommit.ICommitImpl2<EduCommResponse> commitImpl = new ICommit.ICommitImpl2<EduCommResponse>() {
        private Map<String, String> submitParams;
        final ObserverImplFlower<EduCommResponse> submitResponse =
                new ObserverImplFlower<EduCommResponse>() {
                    @Override
                    public void onNext(EduCommResponse eduCommResponse) {
                        super.onNext(eduCommResponse);
                        if (LifeUtils.isDead(getActivity(), AddSubSecriberFragment.this)) {
                            return;
                        }
                        if (cusEntity != null) {
                            modifyFlag = true;
                            cusEntity.setName(submitParams.get("name"));
                            cusEntity.setContact(submitParams.get("contact"));
                            cusEntity.setPointialStudentMotherPhone(submitParams.get("pointialStudentMotherPhone"));
                            cusEntity.setPointialStudentFatherPhone(submitParams.get("pointialStudentFatherPhone"));
                            cusEntity.setPointialStudentName(submitParams.get("pointialStudentName"));
                            cusEntity.setRemark(submitParams.get("remark"));
                            cusEntity.setAge(submitParams.get("age"));

                            try {
                                initialCusEnity = (CustomerEntity) cusEntity.clone();
                            } catch (CloneNotSupportedException e) {
                                e.printStackTrace();
                            }
                        }
                        backPress(submitParams);
                        SpUtil.put("save_customer_id", cusEntity != null ? cusEntity.getId() : "");
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }
                };

        @Override
        public void commit(Object... params) {
            super.commit(params);
            if (params.length <= 0) {
                return;
            }
            boolean release = false;
            boolean allocate = false;
            submitParams = (Map<String, String>) params[0];
            if (params.length >= 2 && params[1] instanceof Boolean) {
                allocate = (boolean) params[1];
            }
            if (params.length >= 3 && params[2] instanceof Boolean) {
                release = (boolean) params[2];
            }
            // Only a personal-pool target is remembered through RememberMe as the last follow-up
            // target.
            if (submitParams.get("deliverTarget") != null
                    && "PERSONAL_POOL".equals(submitParams.get("deliverType"))) {
                RememberMe.get().setLastTimeDelivertarget(submitParams.get("deliverTarget"));
            }

            // Release path: releaseCustomer for the customer id is the first call given, and the
            // second call sets dealStatus to the stay_follow name before saveNewCustomer. Release
            // is checked first, so it wins when both flags are true.
            if (release) {
                NetWorkRequestDelegate.getInstance().excuteRequestFlatMap(getContext(),
                        submitResponse,
                        new IRetrofitCallServer<XBCommonEntityResponse>() {
                            @Override
                            public Observable<XBCommonEntityResponse> onCallServer() {
                                return ManagerApi.getIns().releaseCustomer(AppHelper.getIUser().getToken(),
                                        submitParams.get("id"));
                            }
                        },
                        new IRetrofitCallServer<EduCommResponse>() {
                            @Override
                            public Observable<EduCommResponse> onCallServer() {
                                if (submitParams != null) {
                                    submitParams.put("dealStatus", ContractFollowingType.stay_follow.name);
                                }
                                return ManagerApi.getIns().saveNewCustomer(submitParams);
                            }
                        });
            } else {
                if (!allocate) {
                    // Plain path: a blank id means the customer has not been stored yet, so
                    // addNewCustomer is used; otherwise saveNewCustomer updates it. Only this path
                    // keeps its subscription in submitSub.
                    submitSub = NetWorkRequestDelegate.getInstance().excuteRequest(getContext(), submitResponse, new IRetrofitCallServer<EduCommResponse>() {
                        @Override
                        public Observable<EduCommResponse> onCallServer() {
                            return StringUtils.isBlank(submitParams.get("id")) ?
                                    ManagerApi.getIns().addNewCustomer(submitParams) :
                                    ManagerApi.getIns().saveNewCustomer(submitParams);
                        }
                    });
                } else {
                    // Allocation sends a one-element id list with the new deliverType and
                    // deliverTarget, and its save call also switches dealStatus to stay_follow.
                    final ArrayList<String> customerIds = new ArrayList<String>();
                    String id = submitParams.get("id");
                    customerIds.add(id);
                    NetWorkRequestDelegate.getInstance().excuteRequestFlatMap(getContext(), submitResponse, new IRetrofitCallServer<XBCommonEntityResponse>() {
                                @Override
                                public Observable<XBCommonEntityResponse> onCallServer() {
                                    return ManagerApi.getIns().allocationFollowPerson(AppHelper.getIUser().getToken(),
                                            customerIds, submitParams.get("deliverType"), submitParams.get("deliverTarget")
                                    );
                                }
                            },
                            new IRetrofitCallServer<EduCommResponse>() {
                                @Override
                                public Observable<EduCommResponse> onCallServer() {
                                    if (submitParams != null) {
                                        submitParams.put("dealStatus", ContractFollowingType.stay_follow.name);
                                    }
                                    return ManagerApi.getIns().saveNewCustomer(submitParams);
                                }
                            }
                    );
                }
            }
        }

        @Override
        public void onDestroy() {
            TaskUtils.onDestroy(submitResponse);
            super.onDestroy();
        }
    };

    /**
     * Add mode is defined only by the absence of cusEntity.
     */
    private boolean isNewSubSecriber() {
        return cusEntity == null;
    }

    /**
     * The argument only gates on null; the decision and the submitted map both use mValidateValue
     * from the last save click. A target that changed and was cleared leads to a release, a target
     * changed to another one leads to an allocation, and an unchanged target leads to a plain
     * save.
     */
    private void editCommit(Map<String, String> validateValue) {
        if (validateValue != null) {
            if (isChangeFollowStateToStayFollow(mValidateValue)) {
                if (isReleaseFollowPerson(mValidateValue)) {
                    commitImpl.commit(mValidateValue, true, true);//回收
                } else {
                    commitImpl.commit(mValidateValue, true);//分配并更改跟进状态
                }
            } else {
                commitImpl.commit(mValidateValue);//只更改信息
            }
        }
    }

    /**
     * Upper bounds on the trimmed QQ and WeChat id lengths checked by the save click.
     */
    static private final int MAX_LENGTH_QQ_NAME = 30;
    static private final int MAX_LENGTH_WE_CHAT = 60;

    /**
     * Form map built by the last save click, including the id, dealStatus and deliver fields added
     * there; conflict handling and editCommit read it later.
     */
    private Map<String, String> mValidateValue;

    /**
     * Builds the four required fields and the optional profile fields from cusEntity. In add mode
     * it uses an empty customer pre-filled with the default contact instead. It then continues the
     * chain with loadCustomerAddress.
     */
    private void loadLocalData() {
        CustomerEntity cus = this.cusEntity;
        if (cus == null) {
            cus = new CustomerEntity();
            if (!StringUtils.isEmpty(defaultContactForAdd)) {
                cus.setContact(defaultContactForAdd);
            }
        }
        List<CommonFormEntity> dataList = new ArrayList<>();
        dataList.add(new CommonFormEntity("name", "客户姓名", cus.getName(),
                cus.getName(), "请输入客户姓名", CommonFormEntity.FormType.INPUT));
        dataList.add(new CommonFormEntity("contact", "联系电话", cus.getContact(),
                cus.getContact(), "请输入联系电话", CommonFormEntity.FormType.INPUT_NUMBER_WITH_BUTTON));
        dataList.add(new CommonFormEntity("cusOrg", "来源类型", cus.getCusOrg(),
                cus.getCusOrgName(), "请选择来源类型", CommonFormEntity.FormType.SELECT));
        dataList.add(new CommonFormEntity("cusType", "来源渠道", cus.getCusType(),
                cus.getCusTypeName(), "请选择来源渠道", CommonFormEntity.FormType.SELECT));
        vu.setBitianData(dataList);

        //select option
        Map<String, String> genderList = new HashMap<>();
        genderList.put("1", "男");
        genderList.put("0", "女");

        List<DataDict> genderOptions = new ArrayList<>();
        genderOptions.add(new DataDict("1", genderList.get("1")));
        genderOptions.add(new DataDict("0", genderList.get("0")));

        String deliverTarget = null;
        String deliverTargetName = null;
        // The stored target is shown only when the deliver type is blank or PERSONAL_POOL; for any
        // other type the field starts empty, and the save click restores such a target if the
        // field is left empty.
        if (!StringUtils.isEmpty(cus.getDeliverTarget())) {
            deliverTarget = cus.getDeliverTarget();
            deliverTargetName = cus.getDeliverTargetName();
        }

        if (!StringUtils.isBlank(cus.getDeliverType())) {
            if (!"PERSONAL_POOL".equals(cus.getDeliverType())) {
                deliverTarget = null;
                deliverTargetName = null;
            }
        }

        List<CommonFormEntity> ziliaoDataList = new ArrayList<>();
        ziliaoDataList.add(new CommonFormEntity("intentionIds", "意向课程", cus.getIntentionIds(),
                cus.getIntentionNames(), "请选择意向课程", CommonFormEntity.FormType.MULTI_SELECT));
        ziliaoDataList.add(new CommonFormEntity("deliverTarget", "跟进对象", deliverTarget,
                deliverTargetName, "请选择跟进对象", CommonFormEntity.FormType.SELECT));
        ziliaoDataList.add(new CommonFormEntity("age", "客户年龄", cus.getAge(),
                cus.getAge(), "请输入客户年龄", CommonFormEntity.FormType.INPUT_NUMBER));
        ziliaoDataList.add(new CommonFormEntity("sex", "客户性别", cus.getSex(),
                genderList.get(cus.getSex()), "请选择客户性别", CommonFormEntity.FormType.SELECT, genderOptions));
        ziliaoDataList.add(new CommonFormEntity("qqNum", getString(com.quanodex.platform.work.R.string.QQ), cus.getQqNum(),
                cus.getQqNum(), "请输入QQ号码", CommonFormEntity.FormType.INPUT_NUMBER));
        ziliaoDataList.add(new CommonFormEntity("weChatId", getString(com.quanodex.platform.work.R.string.we_Chat), cus.getWeChatId(),
                cus.getWeChatId(), "请输入微信号", CommonFormEntity.FormType.INPUT));


        vu.setXuantianData(ziliaoDataList);

        // Select taps go to selectClickListener; item taps go to a listener whose handler is
        // empty.
        vu.setOnSelectListener(selectClickListener);
        vu.setOnItemClickListener(onItemClickListener);
        loadCustomerAddress();
    }


    private Subscription deliverTargetSub;

    //客户的跟进目标是用户id
    private void loadDeliverTargetDatas() {

        // Fetches the selectable follow-up targets and turns each one into a DataDict of user id
        // and name. The list is replaced even when the response has no data, which leaves it
        // empty, and loadLocalData runs next.
        deliverTargetSub = NetWorkRequestDelegate.getInstance().excuteRequest(getContext(), new ObserverImplFlower<XBCommonDataResponse<DeliverTargetEntity>>() {
            @Override
            public void onNext(XBCommonDataResponse<DeliverTargetEntity> deliverTargetEntityXBCommonDataResponse) {
                super.onNext(deliverTargetEntityXBCommonDataResponse);
                if (LifeUtils.isDead(getActivity(), AddSubSecriberFragment.this)) {
                    return;
                }
                deliverTargetDataDicts = new ArrayList<DataDict>();
                if (deliverTargetEntityXBCommonDataResponse.getData() != null) {
                    for (DeliverTargetEntity deliverTargetEntity : deliverTargetEntityXBCommonDataResponse.getData()) {
                        deliverTargetDataDicts.add(new DataDict(deliverTargetEntity.getUserId(), deliverTargetEntity.getName()));
                    }
                }
                loadLocalData();
            }
        }, new IRetrofitCallServer<XBCommonDataResponse<DeliverTargetEntity>>() {
            @Override
            public Observable<XBCommonDataResponse<DeliverTargetEntity>> onCallServer() {
                return ManagerApi.getIns().getFollowUpTargetConsultorForQuerySelection(AppHelper.getIUser().getToken());
            }
        });
    }

    private Subscription customerAddressSub;
    /**
     * Handles the CUSTOMER_RESIDENCE setting: a non-empty answer adds a residence select row,
     * prefilled from cusEntity when editing. A first value of "0" sends the row to the required
     * list with position -1; any other value sends it to the optional list at position 0. An empty
     * answer adds no row, and loadCustomerFields follows in every case.
     */
    private final ObserverImplFlower<ArrayList<CommonEntity>> customerAddressFlower =
            new ObserverImplFlower<ArrayList<CommonEntity>>() {
                @Override
                public void onNext(ArrayList<CommonEntity> commonEntities) {
                    super.onNext(commonEntities);
                    if (LifeUtils.isDead(getActivity(), AddSubSecriberFragment.this)) {
                        return;
                    }
                    final ArrayList<CommonEntity> commonEntities1 = commonEntities;
                    if (!CollectionUtils.isEmpty(commonEntities1)) {
                        //居住小区
                        List<CommonFormEntity> residenceList = new ArrayList<>();
                        residenceList.add(new CommonFormEntity("residenceId", "居住小区",
                                cusEntity == null ? null : cusEntity.getResidenceId(),
                                cusEntity == null ? null : cusEntity.getResidenceName(),
                                "请选择居住小区", CommonFormEntity.FormType.SELECT));
                        if ("0".equals(commonEntities1.get(0).getValue())) {
                            vu.addBitianData(residenceList, -1);
                        } else {
                            vu.addXuantianData(residenceList, 0);
                        }

                    }
                    loadCustomerFields();
                }
            };

    /**
     * Asks the system configuration whether the residence field is used, then continues the load
     * chain with the custom fields.
     */
    private void loadCustomerAddress() {
        customerAddressSub = NetWorkRequestDelegate.getInstance().excuteRequest(getContext(), customerAddressFlower, new IRetrofitCallServer<ArrayList<CommonEntity>>() {
            @Override
            public Observable<ArrayList<CommonEntity>> onCallServer() {
                return ManagerApi.getIns().getSystemConfigList(AppHelper.getIUser().getToken(), "CUSTOMER_RESIDENCE");
            }
        });
    }

    private Subscription cusFieldsSub;
    /**
     * Turns each server-defined customer field into a form row, sorting rows into required and
     * optional lists before adding both to the view.
     */
    private final ObserverImplFlower<XBCommonDataResponse<CustomerFieldEntity>> cusFieldsFlower =
            new ObserverImplFlower<XBCommonDataResponse<CustomerFieldEntity>>() {
                @Override
                public void onNext(XBCommonDataResponse<CustomerFieldEntity> xbCommonDataResponse) {
                    super.onNext(xbCommonDataResponse);
                    if (LifeUtils.isDead(getActivity(), AddSubSecriberFragment.this)) {
                        return;
                    }
                    if (!CollectionUtils.isEmpty(xbCommonDataResponse.getData())) {
                        List<CommonFormEntity> bitianData = new ArrayList<>();
                        List<CommonFormEntity> xuantianData = new ArrayList<>();
                        List<DataDict> options;
                        for (CustomerFieldEntity customerFieldEntity : xbCommonDataResponse.getData()) {
                            options = null;
                            // Options arrive as a comma-separated string, and each piece serves as
                            // both id and name: "A,B" gives the two choices A and B. Null options
                            // leave the list null.
                            if (customerFieldEntity.getOptions() != null) {
                                options = new ArrayList<>();
                                for (String optionName : customerFieldEntity.getOptions().split(",")) {
                                    options.add(new DataDict(optionName, optionName));
                                }
                            }
                            Map<String, String> customFieldsMap = null;
                            if (cusEntity != null) {
                                customFieldsMap = cusEntity.getCustomFields();
                            }
                            // A required flag of 0 puts the field among the optional rows; any
                            // other value makes it required.
                            List<CommonFormEntity> tempList =
                                    customerFieldEntity.getRequired() == 0 ? xuantianData : bitianData;

                            // The key is "customField" plus the index, for example "customField3"
                            // for index 3, which matches the keys that loadCusDetail collects into
                            // customFields. That way an edited customer's stored value fills both
                            // the value and the name. Input types get an "enter" prompt, and other
                            // types get a "choose" prompt.
                            tempList.add(new CommonFormEntity(
                                    "customField" + customerFieldEntity.getFieldValueIndex(),
                                    customerFieldEntity.getName(),
                                    customFieldsMap == null ? null : customFieldsMap.get("customField" + customerFieldEntity.getFieldValueIndex()),
                                    customFieldsMap == null ? null : customFieldsMap.get("customField" + customerFieldEntity.getFieldValueIndex()),
                                    CommonFormEntity.FormType.INPUT == CommonFormEntity.FormType.getFormType(customerFieldEntity.getType()) ||
                                            CommonFormEntity.FormType.INPUT_NUMBER == CommonFormEntity.FormType.getFormType(customerFieldEntity.getType()) ?
                                            "请输入" + customerFieldEntity.getName() : "请选择" + customerFieldEntity.getName(),
                                    CommonFormEntity.FormType.getFormType(customerFieldEntity.getType()),
                                    options
                            ));

                        }
                        vu.addBitianData(bitianData, -1);
                        vu.addXuantianData(xuantianData, -1);
                    }
                    // Student fields are appended even when there are no custom fields;
                    // showFuncBtn receives whether the screen is in add mode.
                    loadStudentInfo();
                    vu.showFuncBtn(isNewSubSecriber());
                }
            };

    /**
     * Dispatches taps on form rows whose tag is a CommonFormEntity, choosing the date picker,
     * single select or multi select by the row's type. currentFormEntity is set first, so the
     * dialog's result returns to this row.
     */
    private final View.OnClickListener selectClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getTag() == null) {
                return;
            }
            if (!(v.getTag() instanceof CommonFormEntity)) {
                return;
            }
            currentFormEntity = (CommonFormEntity) v.getTag();
            if (currentFormEntity.getType() == CommonFormEntity.FormType.DATE) {
                showDateSelect();
            } else if (currentFormEntity.getType() == CommonFormEntity.FormType.SELECT) {
                // The single-select dialog is created once and reused, and its preselection is
                // reset from the row's current value on every open.
                if (xbListDialog == null) {
                    xbListDialog = new XBListDialog(getContext());
                    xbListDialog.setiSelectDataListener(iSelectDataListener);
                }
                xbListDialog.setDefaultValue(!StringUtils.isBlank(currentFormEntity.getValue()) ? new String[]{currentFormEntity.getValue()} : null);

                // Dictionary-backed rows fetch their options by type code; schools, grades and
                // classes each have their own request and their own conversion to id/name pairs.
                if ("cusType".equals(currentFormEntity.getKey())) { //资源类型
                    handleDataDictRequest("RES_TYPE");
                } else if ("cusOrg".equals(currentFormEntity.getKey())) {//资源来源
                    handleDataDictRequest("CUS_ORG");
                } else if ("residenceId".equals(currentFormEntity.getKey())) {//居住小区
                    handleDataDictRequest("CUSTOMER_RESIDENCE");
                } else if ("pointialStudentSchoolId".equals(currentFormEntity.getKey())) {//就读学校
                    xbListDialog.showRemote(currentFormEntity.getKey(), currentFormEntity.getPlaceHolder(), ManagerApi.getIns().getAppStudentSchoolList(AppHelper.getIUser().getToken(), 0, 999),
                            new XBListDialog.IDataChansfer<StuSchool>() {
                                @Override
                                public List<DataDict> chansfer(StuSchool stuSchool) {
                                    if (stuSchool == null || stuSchool.getRows() == null) {
                                        return null;
                                    } else {
                                        List<DataDict> dataDicts = new ArrayList<DataDict>();
                                        for (int i = 0; i < stuSchool.getRows().size(); i++) {
                                            dataDicts.add(new DataDict(((StuSchoolEntity) stuSchool.getRows().get(i)).getId(),
                                                    ((StuSchoolEntity) stuSchool.getRows().get(i)).getName()));
                                        }
                                        return dataDicts;
                                    }
                                }
                            });
                } else if ("pointialStudentGradeDictId".equals(currentFormEntity.getKey())) {//学生年级
                    xbListDialog.showRemote(currentFormEntity.getKey(), currentFormEntity.getPlaceHolder(), ManagerApi.getIns().getDataDict(AppHelper.getIUser().getToken(), "STUDENT_GRADE"), new XBListDialog.IDataChansfer<List<DataDict>>() {
                        @Override
                        public List<DataDict> chansfer(List<DataDict> dataDicts) {
                            return dataDicts;
                        }
                    });
                } else if ("classSignId".equals(currentFormEntity.getKey())) {
                    // Class options depend on both the school id and the grade id, so both must be
                    // chosen first; otherwise a toast appears and no dialog opens.
                    // iSelectDataListener clears the class whenever the school or grade changes.
                    if (StringUtils.isEmpty(schoolFormEntity.getValue()) || StringUtils.isEmpty(gradeFormEntity.getValue())) {
                        ToastUtil.showMessage("请先选择学校或年级");
                        return;
                    } else {
                        xbListDialog.showRemote(currentFormEntity.getKey(), currentFormEntity.getPlaceHolder(), ManagerApi.getIns().getAppClassSign4JqGrid(AppHelper.getIUser().getToken(), schoolFormEntity.getValue(), gradeFormEntity.getValue()),
                                new XBListDialog.IDataChansfer<StuClass>() {
                                    @Override
                                    public List<DataDict> chansfer(StuClass stuClass) {
                                        if (stuClass == null || stuClass.getRows() == null) {
                                            return null;
                                        } else {
                                            List<DataDict> dataDicts = new ArrayList<DataDict>();
                                            for (int i = 0; i < stuClass.getRows().size(); i++) {
                                                dataDicts.add(new DataDict(((StuClassEntity) stuClass.getRows().get(i)).getId(),
                                                        ((StuClassEntity) stuClass.getRows().get(i)).getName()));
                                            }
                                            return dataDicts;
                                        }
                                    }
                                });
                    }
                } else if ("deliverTarget".equals(currentFormEntity.getKey())) { //跟进对象
                    // Follow-up targets come from the list loaded by loadDeliverTargetDatas; other
                    // single selects, such as gender and custom fields, use the options stored on
                    // the row.
                    xbListDialog.showLoacal(currentFormEntity.getPlaceHolder(), deliverTargetDataDicts);
                } else {
                    xbListDialog.showLoacal(currentFormEntity.getPlaceHolder(), currentFormEntity.getOptions());
                }
            } else if (currentFormEntity.getType() == CommonFormEntity.FormType.MULTI_SELECT) {
                if (xbListDialogMulti == null) {
                    // 1: multi-select mode
                    xbListDialogMulti = new XBListDialog(getContext(), 1);
                    xbListDialogMulti.setiSelectDataListener(iSelectDataListener);
                }
                // Multi-select preselection splits the stored comma-joined ids, the same format
                // that onSureBtnClickListener2 writes.
                xbListDialogMulti.setDefaultValue(!StringUtils.isBlank(currentFormEntity.getValue()) ? currentFormEntity.getValue().split(",") : null);
                if ("intentionIds".equals(currentFormEntity.getKey())) {
                    handleDataDictRequest("INTENTION_PRODUCT", xbListDialogMulti);
                }
            }
        }

        // Single-select shortcut that uses the shared single dialog.
        private void handleDataDictRequest(String dataType) {
            handleDataDictRequest(dataType, xbListDialog);
        }

        // Fetches the option pairs for a dictionary type with the user token and shows them in the
        // given dialog; a null dialog is ignored.
        private void handleDataDictRequest(String dataType, XBListDialog xbListDialogRaw) {
            if (xbListDialogRaw == null) {
                return;
            }
            xbListDialogRaw.showRemote(currentFormEntity.getKey(), currentFormEntity.getPlaceHolder(),
                    ManagerApi.getIns()
                            .getSelectOptionWidthOutNullVal(AppHelper.getIUser().getToken(), dataType),
                    new XBListDialog.IDataChansfer<FollowTypeEntity>() {
                        @Override
                        public List<DataDict> chansfer(FollowTypeEntity followTypeEntity) {
                            return handleFollowTypeEntity(followTypeEntity);
                        }
                    }
            );
        }

        // Each followType map entry becomes one option, with the key as id and the value as name;
        // without a map it returns null.
        private List<DataDict> handleFollowTypeEntity(FollowTypeEntity followTypeEntity) {
            if (followTypeEntity.getFollowType() != null) {
                List<DataDict> dataDicts = new ArrayList<>();
                for (Map.Entry<String, String> entry : followTypeEntity.getFollowType().entrySet()) {
                    dataDicts.add(new DataDict(entry.getKey(), entry.getValue()));
                }
                return dataDicts;
            }
            return null;
        }
    };//end selectClickListener

    private final View.OnClickListener onItemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
        }
    };
    /**
     * Kept as fields because the select listener needs the school and grade ids for the class
     * query, and iSelectDataListener compares by identity to clear dependent rows; loadStudentInfo
     * recreates them on every load.
     */
    private CommonFormEntity schoolFormEntity;
    private CommonFormEntity gradeFormEntity;

    private CommonFormEntity classFormEntity;

    private void loadCustomerFields() {
        // Requests the customer custom field definitions; cusFieldsFlower receives them and
        // continues the chain.
        cusFieldsSub = NetWorkRequestDelegate.getInstance().excuteRequest(getContext(), cusFieldsFlower, new IRetrofitCallServer() {
            @Override
            public Observable<XBCommonDataResponse<CustomerFieldEntity>> onCallServer() {
                return ManagerApi.getIns().getCustomFieldList(AppHelper.getIUser().getToken(), "CUSTOMER", "1");
            }
        });
    }

    /**
     * Last step of the load chain: appends the student and parent fields to the optional list,
     * prefilled from cusEntity or left empty in add mode.
     */
    private void loadStudentInfo() {
        List<CommonFormEntity> dataList = new ArrayList<>();
        Map<String, String> genderList = new HashMap<>();
        genderList.put("1", "男");
        genderList.put("0", "女");

        List<DataDict> genderOptions = new ArrayList<>();
        genderOptions.add(new DataDict("1", genderList.get("1")));
        genderOptions.add(new DataDict("0", genderList.get("0")));

        CustomerEntity cus = this.cusEntity;
        if (cus == null) {
            cus = new CustomerEntity();
        }
        //就读学校、就读年级、就读班级
        schoolFormEntity = new CommonFormEntity("pointialStudentSchoolId", "就读学校",
                cus.getPointialStudentSchoolId(), cus.getPointialStudentSchoolName(), "请选择就读学校", CommonFormEntity.FormType.SELECT);
        gradeFormEntity = new CommonFormEntity("pointialStudentGradeDictId", "就读年级",
                cus.getPointialStudentGradeDictId(), cus.getPointialStudentGradeDictName(), "请选择就读年级", CommonFormEntity.FormType.SELECT);
        classFormEntity = new CommonFormEntity("classSignId", "就读班级",
                cus.getClassSignId(), cus.getClassSignName(), "请选择就读班级", CommonFormEntity.FormType.SELECT);

        dataList.add(new CommonFormEntity("pointialStudentName", "学员姓名", cus.getPointialStudentName(),
                cus.getPointialStudentName(), "请输入学员姓名", CommonFormEntity.FormType.INPUT));

        dataList.add(new CommonFormEntity("pointialStudentBirthday", "出生日期", cus.getPointialStudentBirthday(),
                cus.getPointialStudentBirthday(), "请选择出生日期", CommonFormEntity.FormType.DATE));
        dataList.add(new CommonFormEntity("pointialStudentSex", "学员性别", cus.getPointialStudentSex(),
                genderList.get(cus.getPointialStudentSex()), "请选择学员性别", CommonFormEntity.FormType.SELECT, genderOptions));
        dataList.add(new CommonFormEntity("pointialStudentContact", "联系电话", cus.getPointialStudentContact(),
                cus.getPointialStudentContact(), "请输入联系电话", CommonFormEntity.FormType.INPUT_NUMBER));
        dataList.add(schoolFormEntity);
        dataList.add(gradeFormEntity);
        dataList.add(classFormEntity);
        dataList.add(new CommonFormEntity("pointialStudentFatherName", "父亲姓名", cus.getPointialStudentFatherName(),
                cus.getPointialStudentFatherName(), "请输入父亲姓名", CommonFormEntity.FormType.INPUT));
        dataList.add(new CommonFormEntity("pointialStudentFatherPhone", "父亲电话", cus.getPointialStudentFatherPhone(),
                cus.getPointialStudentFatherPhone(), "请输入父亲电话", CommonFormEntity.FormType.INPUT_NUMBER_WITH_BUTTON));

        dataList.add(new CommonFormEntity("pointialStudentMotherName", "母亲姓名", cus.getPointialStudentMotherName(),
                cus.getPointialStudentMotherName(), "请输入母亲姓名", CommonFormEntity.FormType.INPUT));
        dataList.add(new CommonFormEntity("pointialStudentMotherPhone", "母亲电话", cus.getPointialStudentMotherPhone(),
                cus.getPointialStudentMotherPhone(), "请输入母亲电话", CommonFormEntity.FormType.INPUT_NUMBER_WITH_BUTTON));

        dataList.add(new CommonFormEntity("remark", "客户备注", cus.getRemark(),
                cus.getRemark(), "请输入客户备注", CommonFormEntity.FormType.REMARK));


        vu.addXuantianData(dataList, -1);

    }

    private Subscription cusDetailSub;
    /**
     * Replaces cusEntity with the server copy before the form is built, so the rows show the
     * loaded detail rather than the passed object; then the follow-up targets are loaded.
     */
    private final ObserverImplFlower<CustomerEntity> cusDetailFlower = new ObserverImplFlower<CustomerEntity>() {
        @Override
        public void onNext(CustomerEntity customerEntity) {
            super.onNext(customerEntity);
            if (LifeUtils.isDead(getActivity(), AddSubSecriberFragment.this)) {
                return;
            }
            cusEntity = customerEntity;
            loadDeliverTargetDatas();
        }
    };

    /**
     * In edit mode, fetches the full customer by id. Keys starting with "customField" are
     * collected in server order into a LinkedHashMap, while the whole map becomes the bean through
     * map2Bean and gets those custom fields attached. In add mode the chain starts directly at the
     * follow-up targets.
     */
    private void loadCusDetail() {
        if (cusEntity != null) {
            cusDetailSub = NetWorkRequestDelegate.getInstance().excuteRequest(getContext(), cusDetailFlower, new IRetrofitCallServer<CustomerEntity>() {
                        @Override
                        public Observable<CustomerEntity> onCallServer() {
                            return ManagerApi.getIns().getCustomerById2(AppHelper.getIUser().getToken(), cusEntity.getId())
                                    .map(new Func1<Map<String, Object>, CustomerEntity>() {
                                        @Override
                                        public CustomerEntity call(Map<String, Object> stringObjectMap) {
                                            Map<String, String> customFields = new LinkedHashMap<String, String>();
                                            for (String key : stringObjectMap.keySet()) {
                                                if (key.startsWith("customField")) {
                                                    customFields.put(key, (String) stringObjectMap.get(key));
                                                }
                                            }
                                            CustomerEntity customerEntity = CommonUtil.map2Bean(CustomerEntity.class, stringObjectMap);
                                            if (customerEntity != null) {
                                                customerEntity.setCustomFields(customFields);
                                            }
                                            return customerEntity;
                                        }
                                    });
                        }
                    }
            );
        } else {
            loadDeliverTargetDatas();
        }
    }

    /**
     * Closes the screen after a save. In add mode, opening from the customer manager returns
     * ADDED, opening from the main activity opens the subscriber screen and finishes this activity
     * after 1000 ms if it is still alive, and any other origin just finishes. In edit mode, an
     * UPDATE result with the refreshed snapshot is sent only when modifyFlag is set.
     */
    public void backPress(Map<String, String> submitParams) {
        if (cusEntity == null) {
            if (from == FROMCUSMANAGER) {
                Intent data = new Intent();
                data.putExtra(AssResultKeyName, AssResult.ADDED);
                MultiFragmentManager.get().setResult(this, Activity.RESULT_OK, data);
                MultiFragmentManager.get().finish(getActivity());
            } else if (from == FROMMAINAC) {
                Intent intent = new Intent(getActivity(), MultiSuperActivity.class);
                intent.putExtra("extra_vu_classname", SubscriberMultiActivityVu.class.getName());
                getActivity().startActivity(intent);
                getView().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (!LifeUtils.isDead(getActivity(), AddSubSecriberFragment.this)) {
                            getActivity().finish();
                        }
                    }
                }, 1000);
            } else {
                MultiFragmentManager.get().finish(getActivity());
            }
        } else {
            if (!modifyFlag) {
                MultiFragmentManager.get().finish(getActivity());
            } else {
                Intent data = new Intent();
                // The snapshot's target name is looked up from the id just submitted; an empty id,
                // or one missing from the list, gives null.
                initialCusEnity.setDeliverTargetName(getDeliverTargetByDataDict(submitParams.get("deliverTarget")));
                // cusEntity still holds the pre-edit target here, because submitResponse does not
                // copy deliverTarget back, so this comparison reflects the change made by this
                // edit.
                if (isChangeFollowStateToStayFollow(submitParams)) {
                    data.putExtra(FOLLOW_STATE_TO_STAY_FOLLOW, true);
                }
                data.putExtra("ret_Content_key",
                        SubsecriberManagerFragment.SSDResult.UPDATE);
                data.putExtra("Key_ret_updated_info",
                        initialCusEnity);
                MultiFragmentManager.get().setResult(this, Activity.RESULT_OK, data);
                MultiFragmentManager.get().finish(getActivity());
                modifyFlag = false;
            }
        }
    }

    /**
     * Linear search by id that returns the first matching name, or null for an empty id, an empty
     * list or no match.
     */
    private String getDeliverTargetByDataDict(String deliverTarget) {
        if (!TextUtils.isEmpty(deliverTarget) && !CollectionUtils.isEmpty(deliverTargetDataDicts)) {
            for (int i = 0; i < deliverTargetDataDicts.size(); i++) {
                if (deliverTarget.equals(deliverTargetDataDicts.get(i).getId())) {
                    return deliverTargetDataDicts.get(i).getName();
                }
            }
        }
        return null;
    }

    /**
     * True when the submitted target differs from the loaded one. Examples: "" to "u1" gives true,
     * "u1" to "u2" true, "u1" to "" true, "u1" to "u1" false, and "" to "" false. It is false in
     * add mode or for a null map.
     */
    private boolean isChangeFollowStateToStayFollow(Map<String, String> submitParams) {
        if (cusEntity == null || submitParams == null) {
            return false;
        }
        String originalTarget = cusEntity.getDeliverTarget();
        if (TextUtils.isEmpty(originalTarget)) {
            return !TextUtils.isEmpty(submitParams.get("deliverTarget"));
        } else {
            return !originalTarget.equals(submitParams.get("deliverTarget"));
        }
    }

    /**
     * True only when the customer had a target and the submitted one is null or empty, for example
     * "u1" to "", which is the case editCommit turns into a release.
     */
    private boolean isReleaseFollowPerson(Map<String, String> submitParams) {
        if (cusEntity == null || submitParams == null) {
            return false;
        }
        String originalTarget = cusEntity.getDeliverTarget();
        return !TextUtils.isEmpty(originalTarget) && TextUtils.isEmpty(submitParams.get("deliverTarget"));
    }

    @Override
    public void onMultiResult(int requestCode, int resultCode, Intent data) {

    }

    /**
     * Builds a multipart form call to setCustomerNextFollowupTime with the token, the customer id
     * when present, and callTime as remark when it is not empty. The body is built when the call
     * runs, so it uses cusEntity as it is at that moment.
     */
    private IRetrofitCallServer getRetrofitCallServer(final String callTime) {
        return new IRetrofitCallServer<EduCommResponse>() {
            @Override
            public Observable<EduCommResponse> onCallServer() {
                MultipartBody.Builder builder = new MultipartBody.Builder();
                builder.setType(MultipartBody.FORM);
                builder.addFormDataPart("token", AppHelper.getIUser().getToken());
                if (cusEntity != null && !StringUtils.isEmpty(cusEntity.getId())) {
                    builder.addFormDataPart("customerId", cusEntity.getId());
                }
                if (!StringUtils.isEmpty(callTime)) {
                    builder.addFormDataPart("remark", callTime);

                }
                return ManagerApi.getIns().setCustomerNextFollowupTime(builder.build().parts());
            }
        };
    }


    /**
     * "APPPHONE" dials directly through ACTION_CALL with a tel: Uri; other call types go through
     * IMHelper with the customer's name and id. The hosting activity is finished afterwards in
     * both cases.
     */
    private void makePhoneCall(String callType, String phoneNumber) {
        if ("APPPHONE".equals(callType)) {
            Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phoneNumber));
            startActivity(intent);
        } else {
            IMHelper.getInstance().makeCustormerCall(cusEntity.getName(), phoneNumber, false, cusEntity.getId(), getActivity());
        }
        if (getActivity() != null)
            getActivity().finish();
    }

    /**
     * Starts an outgoing call to the customer. It needs a loaded customer and a non-empty number,
     * then asks the server's call policy. If the policy allows the call, a confirmation dialog
     * appears that hands the call request to createFollowRecord; otherwise the server's message is
     * shown.
     */
    private void makePhoneCallPre(final String phoneNumber, final boolean isOpenPermission) {

        if (cusEntity == null) {
            return;
        }

        if (StringUtils.isEmpty(phoneNumber)) {
            ToastUtil.showMessage("暂无联系人电话");
            return;
        }
        NetWorkRequestDelegate.getInstance().excuteRequest(getContext(),
                new ObserverImplFlower<XBCommonEntityResponse>() {
                    @Override
                    public void onNext(XBCommonEntityResponse commonEntityResponse) {
                        super.onNext(commonEntityResponse);
                        if (commonEntityResponse.isSuccess()) {

                            final ECAlertDialog dialog = ECAlertDialog.buildAlert(getContext(), "确认拨打电话:" + phoneNumber, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // The request describes an outgoing call to a customer, with
                                    // the permission flag sent as 1 or 0.
                                    PhoneNumberEntity callRequestEntity = new PhoneNumberEntity(phoneNumber,
                                            PhoneCallType.outGoing.value,
                                            cusEntity.getId(),
                                            AcceptorType.customer.value,
                                            isOpenPermission ? 1 : 0);
                                    //拨打电话权限
                                    UploadingLocalCallDurationHelper.getInstance()
                                            .createFollowRecord(getActivity(), callRequestEntity, phoneNumber);
                                }
                            });
                            dialog.show();

                        } else {
                            new LogoutDialog(getContext(), "温馨提示", commonEntityResponse.getResultMessage(), "确定").show();
                        }
                    }
                }, new IRetrofitCallServer<XBCommonEntityResponse>() {
                    @Override
                    public Observable<XBCommonEntityResponse> onCallServer() {
                        return ManagerApi.getIns().checkPhoneCallStrategy(AppHelper.getIUser().getToken());
                    }
                });

    }

    /**
     * Opens the date wheel for currentFormEntity. The picker is built once with years from 50
     * before to 5 after the current year, and its callback writes the picked date into whichever
     * row is current when it fires.
     */
    private void showDateSelect() {
        if (dateDelegate == null) {
            final Calendar calendar = Calendar.getInstance();
            final int year = calendar.get(Calendar.YEAR);
            dateDelegate = new PopWheelDatePickerYMDDelegate(this, year - 50, year + 5, new IOnParamChangedListener<Long>() {
                @Override
                public void onParamChanged(Long aLong) {
                    if (currentFormEntity != null) {
                        currentFormEntity.setValue(DateUtils.formatYYYYMMDD(new Date(aLong)));
                        currentFormEntity.setName(DateUtils.formatYYYYMMDD(new Date(aLong)));
                        vu.notifyDataSetChange();
                    }
                }
            }, "日期");
        }
        try {
            // Preselects the row's date parsed as yyyy-MM-dd; an unparsable value, or a null value
            // reported as NullPointerException, opens the picker without a preset.
            dateDelegate.pop(new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).parse(currentFormEntity.getValue()));
        } catch (ParseException e) {
            e.printStackTrace();
            dateDelegate.pop();
        } catch (NullPointerException e) {
            dateDelegate.pop();
        }
    }

    /**
     * Key under which both bus observers are registered and later removed.
     */
    private final String Tag = AddSubSecriberFragment.class.getName();

    /**
     * Writes dialog results into currentFormEntity and refreshes the view.
     */
    XBListDialog.ISelectDataListener iSelectDataListener = new XBListDialog.ISelectDataListener() {
        @Override
        public void onSureBtnClickListener(DataDict dataDict) {
            if (currentFormEntity != null) {
                // Choosing a school clears the grade and class, and choosing a grade clears the
                // class, because the class list depends on both.
                if (currentFormEntity == schoolFormEntity) {
                    gradeFormEntity.setName(null);
                    gradeFormEntity.setValue(null);
                    classFormEntity.setName(null);
                    classFormEntity.setValue(null);
                } else if (currentFormEntity == gradeFormEntity) {
                    classFormEntity.setName(null);
                    classFormEntity.setValue(null);
                }
                currentFormEntity.setValue(dataDict.getId());
                // A choice with a null id also clears the shown name.
                currentFormEntity.setName(dataDict.getId() != null ? dataDict.getName() : null);
                vu.notifyDataSetChange();
            }
        }

        @Override
        public void onSureBtnClickListener2(List<DataDict> dataDicts) {
            StringBuilder valueBuilder = new StringBuilder();
            StringBuilder nameBuilder = new StringBuilder();
            if (!CollectionUtils.isEmpty(dataDicts)) {
                for (DataDict dataDict : dataDicts) {
                    valueBuilder.append(dataDict.getId()).append(",");
                    nameBuilder.append(dataDict.getName()).append(",");
                }
                valueBuilder.deleteCharAt(valueBuilder.length() - 1);
                nameBuilder.deleteCharAt(nameBuilder.length() - 1);
            }
            currentFormEntity.setValue(valueBuilder.toString());
            currentFormEntity.setName(nameBuilder.toString());
            vu.notifyDataSetChange();
        }
    };
}
