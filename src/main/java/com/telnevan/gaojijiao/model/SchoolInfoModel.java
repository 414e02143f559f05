package com.telnevan.gaojijiao.model;

import android.text.TextUtils;

import com.telnevan.gaojijiao.dao.SchoolInfo;
import com.telnevan.gaojijiao.green.SchoolInfoDao;

import java.util.List;

/**
 * The schools stored on the device. A school is identified by its ename; exactly one school (the
 * current one) is marked used.
 */
public class SchoolInfoModel {

    private SchoolInfoDao mDao;

    public SchoolInfoModel(SchoolInfoDao dao) {
        mDao = dao;
    }

    public List<SchoolInfo> loadAll() {
        return mDao.loadAll();
    }

    /**
     * @return the school marked used, or null when none is
     */
    public SchoolInfo loadUsedSchoolInfo() {
        List<SchoolInfo> list = mDao.queryBuilder()
                .where(SchoolInfoDao.Properties.Used.eq(true))
                .limit(1)
                .list();
        return list.isEmpty() ? null : list.get(0);
    }

    /**
     * Stores a school. A school already stored under the same ename is updated in place; either
     * way the given object gets the row's id.
     */
    public void addSchoolInfo(SchoolInfo schoolInfo) {
        SchoolInfo stored = findByEname(schoolInfo.getEname());
        if (stored != null) {
            schoolInfo.setId(stored.getId());
            schoolInfo.setUsed(stored.getUsed());
            mDao.update(schoolInfo);
        } else {
            schoolInfo.setId(null);
            mDao.insert(schoolInfo);
        }
    }

    /**
     * Marks the given school as the used one and every other school as not used.
     */
    public void upSchoolInfoUsedState(SchoolInfo schoolInfo) {
        if (schoolInfo.getId() == null) {
            SchoolInfo stored = findByEname(schoolInfo.getEname());
            if (stored == null) {
                addSchoolInfo(schoolInfo);
            } else {
                schoolInfo.setId(stored.getId());
            }
        }
        List<SchoolInfo> all = mDao.loadAll();
        for (SchoolInfo info : all) {
            info.setUsed(info.getId().equals(schoolInfo.getId()));
        }
        mDao.updateInTx(all);
        schoolInfo.setUsed(true);
    }

    private SchoolInfo findByEname(String ename) {
        if (TextUtils.isEmpty(ename)) {
            return null;
        }
        List<SchoolInfo> list = mDao.queryBuilder()
                .where(SchoolInfoDao.Properties.Ename.eq(ename))
                .limit(1)
                .list();
        return list.isEmpty() ? null : list.get(0);
    }
}
