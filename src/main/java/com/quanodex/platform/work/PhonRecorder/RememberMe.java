/*
 * Remembers the last dialled call in two places: a number string in the private "config"
 * SharedPreferences, and a PhoneNumberEntity row in PhoneNumberSqlManager's table, which is kept
 * to at most one entry. getIns must run before any instance method, because it is the only place
 * the static sp field is set. Saving clears the table first, and reading returns an entry only
 * when exactly one row exists; otherwise reading empties the table.
 */
package com.quanodex.platform.work.PhonRecorder;

import android.content.Context;
import android.content.SharedPreferences;

import com.prileria.android.utils.CollectionUtils;
import com.quanodex.ecdemo.common.utils.ToastUtil;
import com.quanodex.ecdemo.storage.PhoneNumberSqlManager;
import com.quanodex.platform.work.PhonRecorder.entity.PhoneNumberEntity;

import java.util.List;

public class RememberMe {

    private final String ACCEPTORINFO = "acceptorinfo";
    private final String RECEIVERPHONECALLNO = "receiverphonecallno";
    private static final String SPNAME = "config";
    private static RememberMe rememberMe;
       /** 被呼叫号码记录 */
    private static SharedPreferences sp;

    private RememberMe() {

    }

    /**
     * A double-checked lock creates the singleton. sp is set outside the lock from the application
     * context, so the stored preferences do not keep an activity alive.
     */
    public static RememberMe getIns(Context context) {
        if (rememberMe == null) {
            synchronized (RememberMe.class) {
                if (rememberMe == null) {
                    rememberMe = new RememberMe();
                }
            }
        }
        if (sp == null) {
            sp = context.getApplicationContext().getSharedPreferences(SPNAME, Context.MODE_PRIVATE);
        }
        return rememberMe;
    }

    /**
     * commit writes synchronously, so the number is stored by the time this returns.
     */
    public void setPhoneCallNo(String phoneCallNo) {
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(RECEIVERPHONECALLNO, phoneCallNo);
        editor.commit();
    }

    public String getPhoneCallNo() {
        // Returns an empty string, not null, when no number has been saved.
        return sp.getString(RECEIVERPHONECALLNO, "");
    }

    /**
     * 清除手机号码
     */
    public void clearPhoneCallNo() {
        sp.edit().remove(RECEIVERPHONECALLNO).commit();
    }

    /**
     * 保存拨打电话信息
     */
    public void setLatestPhoneCallInfo(PhoneNumberEntity latestPhoneNumber) {
        // Clearing first keeps the table at one row, which getLastestPhoneCallInfo depends on.
        clearLatestPhoneCallInfo();
        PhoneNumberSqlManager phoneNumberSqlManager = PhoneNumberSqlManager.getInstance();
        long phoneNumberId=  phoneNumberSqlManager.insertPhoneNumber(latestPhoneNumber);
        // A result of -1 is treated as a failed insert: the user is asked by toast to dial again,
        // and the table stays empty.
        if (phoneNumberId==-1){
            ToastUtil.showMessage("保存电话信息失败，请重新拨号！");
        }
    }

    /**
     * 获取上一个拨打的电话信息
     */
    public PhoneNumberEntity getLastestPhoneCallInfo() {
        PhoneNumberSqlManager phoneNumberSqlManager = PhoneNumberSqlManager.getInstance();
        List<PhoneNumberEntity> allPhoneNumberEntities=  phoneNumberSqlManager.getAllPhoneRecord();
        // Zero rows and more than one row are both treated as having no valid record; any rows are
        // then deleted and null is returned.
        if (!CollectionUtils.isEmpty(allPhoneNumberEntities) && allPhoneNumberEntities.size()==1){
            return allPhoneNumberEntities.get(0);
        }
        clearLatestPhoneCallInfo();
        return null;
    }

    public List<PhoneNumberEntity> getAllPhoneCallInfo(){
        return PhoneNumberSqlManager.getInstance().getAllPhoneRecord();
    }

    /**
     * 清理最近一次的保存的电话信息
     */
    public void clearLatestPhoneCallInfo() {
        // Issues the delete only when rows are present.
        if (!CollectionUtils.isEmpty(getAllPhoneCallInfo())){
            PhoneNumberSqlManager.getInstance().deleteAllPhoneNumber();
        }
    }
}
