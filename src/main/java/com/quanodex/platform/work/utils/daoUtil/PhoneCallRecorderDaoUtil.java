/*
 * Static helpers that read and write PhoneCallRecorderEntity rows through the shared DaoSession
 * returned by ManagerApplicationLike.getDaoInstant(). No state is kept here, so every call goes
 * straight to that session.
 */
package com.quanodex.platform.work.utils.daoUtil;

import com.quanodex.platform.work.ManagerApplicationLike;
import com.quanodex.platform.work.entity.PhoneCallRecorderEntity;
import com.quanodex.platform.work.greendao.DaoSession;
import com.quanodex.platform.work.greendao.PhoneCallRecorderEntityDao;

import java.util.List;

public class PhoneCallRecorderDaoUtil {

    public static void insertEntity(PhoneCallRecorderEntity phoneCallRecorderEntity){
        if (phoneCallRecorderEntity == null) return;
        // insertOrReplace makes an entity whose key already exists overwrite the stored row
        // instead of failing.
        ManagerApplicationLike.getDaoInstant().insertOrReplace(phoneCallRecorderEntity);
    }

    public static PhoneCallRecorderEntity query(long id){
        // Loads by primary key; greenDAO returns null when no row has that key.
        return ManagerApplicationLike.getDaoInstant().load(PhoneCallRecorderEntity.class, id);
    }

    public static List<PhoneCallRecorderEntity> query(String recordId){
        // Returns every row whose RecordId equals recordId, so duplicates of one record id all
        // come back together.
        return ManagerApplicationLike.getDaoInstant().getPhoneCallRecorderEntityDao().queryBuilder()
                .where(PhoneCallRecorderEntityDao.Properties.RecordId.eq(recordId)).list();
    }

    public static List<PhoneCallRecorderEntity> queryAll(){
        return ManagerApplicationLike.getDaoInstant().loadAll(PhoneCallRecorderEntity.class);
    }
    public static void delete(PhoneCallRecorderEntity phoneCallRecorderEntity){
        if (phoneCallRecorderEntity == null) return;
        DaoSession daoInstant = ManagerApplicationLike.getDaoInstant();
        // Failures while deleting are printed and swallowed, so the caller gets no signal that the
        // row may remain.
        try {
            daoInstant.delete(phoneCallRecorderEntity);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void deleteAll(){
        ManagerApplicationLike.getDaoInstant().deleteAll(PhoneCallRecorderEntity.class);
    }

}
