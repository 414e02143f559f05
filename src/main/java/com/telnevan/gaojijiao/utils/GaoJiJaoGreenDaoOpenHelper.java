package com.telnevan.gaojijiao.utils;

import android.content.Context;

import com.telnevan.gaojijiao.green.ChoiceClassInfoDao;
import com.telnevan.gaojijiao.green.CwsHtmlRecordDao;
import com.telnevan.gaojijiao.green.CwsObjRecordDao;
import com.telnevan.gaojijiao.green.CwsPlayRecordDao;
import com.telnevan.gaojijiao.green.CwsScoRecordDao;
import com.telnevan.gaojijiao.green.CwsTimeRecordDao;
import com.telnevan.gaojijiao.green.DaoMaster;
import com.telnevan.gaojijiao.green.SchoolInfoDao;

import org.greenrobot.greendao.database.Database;

/**
 * Opens the greenDAO database. An upgrade keeps the stored rows: MigrationHelper copies every table
 * aside, recreates the tables of the current schema and copies the rows back.
 */
public class GaoJiJaoGreenDaoOpenHelper extends DaoMaster.OpenHelper {

    public GaoJiJaoGreenDaoOpenHelper(Context context, String name) {
        super(context, name);
    }

    @Override
    public void onUpgrade(Database db, int oldVersion, int newVersion) {
        MigrationHelper.getInstance().migrate(db, SchoolInfoDao.class, CwsHtmlRecordDao.class,
                CwsObjRecordDao.class, CwsPlayRecordDao.class, CwsScoRecordDao.class,
                CwsTimeRecordDao.class, ChoiceClassInfoDao.class);
    }
}
