/*
 * Shows and edits one customer lead. The entity passed in the launching Intent supplies the id,
 * and a server call by that id fills the view. Picker dialogs and text fields collect changes into
 * a params map, which a save request sends. A successful save copies the edited text back into the
 * entity, refreshes the snapshot initialEnity and closes the page, which hands that snapshot back
 * through MultiFragmentManager with an UPDATE result. entity, initialEnity, cusId and params are
 * shared by the load callback, the dialog callbacks and the save observer, so a detail load must
 * finish before picks or saves can use params.
 */
package com.quanodex.platform.work.frg.subsecribermanager;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.prileria.android.utils.LifeUtils;
import com.prileria.android.utils.StringUtils;
import com.prileria.android.utils.TaskUtils;
import com.quanodex.ecdemo.common.utils.ToastUtil;
import com.quanodex.platform.work.ac.EmptyActivity;
import com.quanodex.platform.work.entity.CustomerEntity;
import com.quanodex.platform.work.entity.DataDict;
import com.quanodex.platform.work.entity.EduCommResponse;
import com.quanodex.platform.work.inter.IRetrofitCallServer;
import com.quanodex.platform.work.mvp.LazyLoadingFragment;
import com.quanodex.platform.work.mvp.multiFragment.IMultiyFragmentLife;
import com.quanodex.platform.work.mvp.multiFragment.MultiFragmentManager;
import com.quanodex.platform.work.network.ManagerApi;
import com.quanodex.platform.work.network.ObserverImplFlower;
import com.quanodex.platform.work.utils.AppHelper;
import com.quanodex.platform.work.utils.LoadingHandler;
import com.quanodex.platform.work.utils.NetWorkRequestDelegate;
import com.quanodex.platform.work.vu.subsecribermanager.SubSecriberInfoFragmentVu;
import com.quanodex.platform.work.widget.SelectDataDictDialog;
import com.quanodex.platform.work.widget.SelectSexDialog;

import java.util.HashMap;
import java.util.Map;

import rx.Observable;

/**
 * Description : 线索详情
 */
public class SubSecriberInfoFragment extends LazyLoadingFragment<SubSecriberInfoFragmentVu> implements EmptyActivity.IFragmentOnKeyDownHandler, IMultiyFragmentLife {

    /**
     * 跟进结果回传
     */
    public static final String EXTRA_RET_INFO_KEY = "Key_ret_updated_info";
    /**
     * Working copy bound to the view; dialog picks and a successful save write into it, and each
     * completed detail load replaces it.
     */
    private CustomerEntity entity;
    //以前数据初始化
    private CustomerEntity initialEnity;
    /**
     * Id sent with each detail request; the request closure reads it at call time, so reloadData
     * changing it redirects the next load.
     */
    private String cusId;

    //是否修改了
    private boolean modifyFlag;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reads the launching activity's Intent; onMultiCreate later passes a new Intent through
        // the same method.
        onMyCreate(getActivity().getIntent());
    }

    /**
     * Takes the entity only when the extra exists, so an Intent without it keeps the previous
     * entity; the clone becomes the snapshot initialEnity, and a clone failure is only logged,
     * leaving the old snapshot in place.
     */
    private void onMyCreate(Intent intent) {
        if (intent.hasExtra("key_subsecriber_details")) {
            entity = (CustomerEntity) intent.getSerializableExtra("key_subsecriber_details");
        }
        try {
            if (entity != null) {
                cusId = entity.getId();
                initialEnity = (CustomerEntity) entity.clone();
            }
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected Class<SubSecriberInfoFragmentVu> getVuClass() {
        return SubSecriberInfoFragmentVu.class;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Hidden pages skip both the load and the back-button wiring here; reloadData applies the
        // same visibility guard.
        if (!getUserVisibleHint()) return;
        loadCusDetail();
        vu.getBannerOnePageImpl().setBackBtnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                backPress();
            }
        });
    }

    private void loadCusDetail() {
        // The handler is built once and reused, so later loads share its progress view and
        // callback; only cusId, read inside onCallServer, changes between calls.
        if (handler == null) {
            handler = new LoadingHandler.Builder<CustomerEntity>()
                    .setIProgressListener(iProgressViewAware)
                    .setOnRefreshListener(dataResponse)
                    .setIRetrofitCallServer(new IRetrofitCallServer<CustomerEntity>() {
                        @Override
                        public Observable<CustomerEntity> onCallServer() {
                            return ManagerApi.getIns().getCustomerById(AppHelper.getIUser().getToken(), cusId);
                        }
                    }).build(this);
        }
        handler.loadData();

    }

    private LoadingHandler.OnRefreshistener<CustomerEntity> dataResponse = new LoadingHandler.OnRefreshistener<CustomerEntity>() {
        @Override
        public void onRefreshComplete(CustomerEntity data) {
            try {
                // The server copy replaces whatever entity came from the Intent, and its clone
                // becomes the new baseline.
                entity = data;
                if(entity!=null){
                    initialEnity = (CustomerEntity) entity.clone();
                }
            } catch (CloneNotSupportedException e) {
                e.printStackTrace();
            }

            vu.setData(entity);
            // The pickers and the save button get their listeners only here, so they act only
            // after a detail load has completed.
            vu.setVuViewListener(viewListener);
            vu.setSaveBtnClick(saveClick);
            // params exists only from this point on; each refresh starts it empty, so picks made
            // before the refresh are no longer sent.
            params = new HashMap<>();

        }

        @Override
        public void onLoadComplete(CustomerEntity data) {

        }
    };

    private View.OnClickListener saveClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            //保存编辑
            saveEdit();

        }
    };
    private SubSecriberInfoFragmentVu.ISubSecriberInfoViewListener viewListener = new SubSecriberInfoFragmentVu.ISubSecriberInfoViewListener() {
        @Override
        public void onTypeItemClick() {
            // The type dialog is built once and reused; its callback writes the dictionary value
            // into params as cusType and the value and name into entity.
            if (mResourceTypeDialog == null) {
                mResourceTypeDialog = new SelectDataDictDialog(getActivity(), new SelectDataDictDialog.ISelectDataListener() {
                    @Override
                    public void onSureBtnClickListener(DataDict dataDict) {
                        params.put("cusType", dataDict.getValue());
                        entity.setCusType(dataDict.getValue());
                        entity.setCusTypeName(dataDict.getName());
                        vu.type.value(dataDict.getName());
                    }
                }, SelectDataDictDialog.Category.RES_TYPE, false);
            }

            mResourceTypeDialog.show();
        }

        @Override
        public void onSexItemClick() {
            // A new sex dialog is built on every click and stored in mSexDialog, which both sex
            // pickers overwrite.
            mSexDialog = new SelectSexDialog(getActivity(), new SelectSexDialog.ISelectDataListener() {
                @Override
                public void onSureBtnClickListener(SelectSexDialog.SexEntity sexEntity) {
                    params.put("pointialStudentSex", sexEntity.getSexValue());
                    entity.setPointialStudentSex(sexEntity.getSexValue());
                    vu.stuSex.value(sexEntity.getSexName());
                }
            });
            mSexDialog.show();
        }

        @Override
        public void onIntentionItemClick() {
            if (mSelectIntentionDialog == null) {
                mSelectIntentionDialog = new SelectDataDictDialog(getActivity(), new SelectDataDictDialog.ISelectDataListener() {
                    @Override
                    public void onSureBtnClickListener(DataDict dataDict) {
                        // Intention is sent by the dictionary id, while the type picker sends the
                        // dictionary value.
                        params.put("intentionOfTheCustomerId", dataDict.getId());
                        entity.setIntentionOfTheCustomerId(dataDict.getId());
                        entity.setIntentionOfTheCustomerName(dataDict.getName());

                        vu.intention.value(dataDict.getName());
                    }
                }, SelectDataDictDialog.Category.INTENTION_OF_THE_CUSTOMER);
            }
            // Shown only when not already visible, so a repeated click does not open it twice.
            if (!mSelectIntentionDialog.isShowing()) {
                mSelectIntentionDialog.show();
            }
        }

        @Override
        public void onCustomerSexItemClick() {
            mSexDialog = new SelectSexDialog(getActivity(), new SelectSexDialog.ISelectDataListener() {
                @Override
                public void onSureBtnClickListener(SelectSexDialog.SexEntity sexEntity) {
                    // Unlike onSexItemClick, which fills the pointialStudentSex key, this fills
                    // the sex key.
                    params.put("sex", sexEntity.getSexValue());
                    entity.setSex(sexEntity.getSexValue());
                    vu.cusSex.value(sexEntity.getSexName());
                }
            });
            mSexDialog.show();
        }
    };
    private SelectDataDictDialog mResourceTypeDialog;
    private SelectSexDialog mSexDialog;
    private SelectDataDictDialog mSelectIntentionDialog;
    private Map<String, String> params;
    /*
      监听键盘  返回事件
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back runs the same close path as the banner back button; returning false leaves the
        // event unconsumed.
        if (keyCode == android.view.KeyEvent.KEYCODE_BACK) {
            backPress();
        }
        return false;
    }

    public void backPress() {
        // Without a successful save the page just closes and sets no result.
        if (!modifyFlag) {
            MultiFragmentManager.get().finish(getActivity());
        } else {
            Intent intent = new Intent();
            intent.putExtra("ret_Content_key", SubsecriberManagerFragment.SSDResult.UPDATE);
            // initialEnity was re-cloned after the save, so the returned object carries the saved
            // edits.
            intent.putExtra(EXTRA_RET_INFO_KEY, initialEnity);
            MultiFragmentManager.get().setResult(this, Activity.RESULT_OK, intent);
            MultiFragmentManager.get().finish(getActivity());
            // Reset after finishing, so a later back press takes the no-result path.
            modifyFlag = false;
        }
    }

    private LoadingHandler<CustomerEntity> handler;
    private void saveEdit() {
        // id, name and contact are always sent, and the four optional text fields below only when
        // non-empty, so a cleared optional field is left out of the request; the type, intention
        // and sex keys come only from earlier dialog picks.
        params.put("id", entity.getId());
        params.put("name", vu.name.getValue());
        params.put("contact", vu.mobile.getValue());
        if (!StringUtils.isEmpty(vu.stuName.getValue())) {
            params.put("pointialStudentName", vu.stuName.getValue());
        }
        if (!StringUtils.isEmpty(vu.from.getValue())) {
            params.put("introducer", vu.from.getValue());
        }
        if (!StringUtils.isEmpty(vu.remark.getValue())) {
            params.put("remark", vu.remark.getValue());
        }
        if (!StringUtils.isEmpty(vu.cusAge.getValue())) {
            params.put("age", vu.cusAge.getValue());
        }
        // The result goes to saveObserver; params is read when onCallServer runs.
        NetWorkRequestDelegate.getInstance().excuteRequest(getContext(), saveObserver, new IRetrofitCallServer() {
            @Override
            public Observable<EduCommResponse> onCallServer() {
                return ManagerApi.getIns().editCustomer(AppHelper.getIUser().getToken(), params);
            }
        });
    }

    private ObserverImplFlower<EduCommResponse> saveObserver = new ObserverImplFlower<EduCommResponse>() {
        @Override
        public void onNext(EduCommResponse response) {
            super.onNext(response);
            // Stops if the activity or this fragment is no longer alive, so no dead view is
            // touched.
            if (LifeUtils.isDead(getActivity(),SubSecriberInfoFragment.this)){
                return;
            }
            // A failed response leaves params, entity and modifyFlag unchanged, so the user can
            // edit and save again.
            if(!response.isSuccess()){
                return;
            }
            ToastUtil.showMessage("保存成功!!");
            // Set, and params emptied, only after a successful save, so a later back press
            // reports UPDATE.
            modifyFlag = true;
            params.clear();
            //保存完毕之后更新数据
            entity.setName(vu.name.getValue());
            entity.setContact(vu.mobile.getValue());
            entity.setPointialStudentName(vu.stuName.getValue());
            entity.setIntroducer(vu.from.getValue());
            entity.setRemark(vu.remark.getValue());
            entity.setAge(vu.cusAge.getValue());
            try {
                // This fresh clone is what backPress hands back.
                initialEnity = (CustomerEntity) entity.clone();
            } catch (CloneNotSupportedException e) {
                e.printStackTrace();
            }
            // Closes right after saving; modifyFlag is now true, so the UPDATE result is set.
            backPress();
        }
    };

    @Override
    public void onDestroy() {
        // Releases the pending save and detail load before the parent teardown.
        TaskUtils.onDestroy(saveObserver);
        TaskUtils.onDestroy(handler);
        super.onDestroy();
    }

    public void reloadData(CustomerEntity entity) {
        if(!getUserVisibleHint()) return;
        // Replaces entity, cusId and the snapshot, then requests fresh details; the reused
        // handler's call reads the new cusId.
        this.entity = entity;
        try {
            if(entity!=null){
                cusId = entity.getId();
                initialEnity = (CustomerEntity) entity.clone();
            }
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        loadCusDetail();
    }

    @Override
    public void onMultiResult(int requestCode, int resultCode, Intent intent) {

    }

    @Override
    public void onMultiCreate(Intent intent) {
        onMyCreate(intent);
        // Passes entity after onMyCreate may have replaced it, so a reused page reloads the new
        // customer, or the old one if the Intent lacked the extra.
        reloadData(entity);
    }
}
