/*
 * Builds one DAO per entity table for a single database, each with its own copy of the shared
 * DaoConfig. The constructor clones each config from daoConfigMap, gives the copy an identity
 * scope of the requested type, builds the DAO on that copy and this session, then registers the
 * DAO under its entity class. Once registered, AbstractDaoSession's generic calls reach the DAO.
 * clear() empties those scopes, and the getters hand out the DAOs built here.
 */
package com.telnevan.gaojijiao.green;

import com.telnevan.gaojijiao.dao.SchoolInfo;
import com.telnevan.gaojijiao.dao.cws.CwsHtmlRecord;
import com.telnevan.gaojijiao.dao.cws.CwsObjRecord;
import com.telnevan.gaojijiao.dao.cws.CwsPlayRecord;
import com.telnevan.gaojijiao.dao.cws.CwsScoRecord;
import com.telnevan.gaojijiao.dao.cws.CwsTimeRecord;
import com.telnevan.kotlin.home.model.ChoiceClassInfo;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * @see org.greenrobot.greendao.AbstractDaoSession
 */
public class DaoSession extends AbstractDaoSession {

    /**
     * These are per-session config copies. Each DAO built below works through the scope held by
     * its copy, so clearing a copy's scope also clears what that DAO caches.
     */
    private final DaoConfig schoolInfoDaoConfig;
    private final DaoConfig cwsHtmlRecordDaoConfig;
    private final DaoConfig cwsObjRecordDaoConfig;
    private final DaoConfig cwsPlayRecordDaoConfig;
    private final DaoConfig cwsScoRecordDaoConfig;
    private final DaoConfig cwsTimeRecordDaoConfig;
    private final DaoConfig choiceClassInfoDaoConfig;

    private final SchoolInfoDao schoolInfoDao;
    private final CwsHtmlRecordDao cwsHtmlRecordDao;
    private final CwsObjRecordDao cwsObjRecordDao;
    private final CwsPlayRecordDao cwsPlayRecordDao;
    private final CwsScoRecordDao cwsScoRecordDao;
    private final CwsTimeRecordDao cwsTimeRecordDao;
    private final ChoiceClassInfoDao choiceClassInfoDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>,
            DaoConfig>daoConfigMap) {
        super(db);

        // Cloning gives each session its own identity scopes: two sessions built from the same map
        // get separate caches. The map must hold an entry for every DAO class listed here, or get
        // returns null and clone throws NullPointerException.
        schoolInfoDaoConfig = daoConfigMap.get(SchoolInfoDao.class).clone();
        schoolInfoDaoConfig.initIdentityScope(type);

        cwsHtmlRecordDaoConfig = daoConfigMap.get(CwsHtmlRecordDao.class).clone();
        cwsHtmlRecordDaoConfig.initIdentityScope(type);

        cwsObjRecordDaoConfig = daoConfigMap.get(CwsObjRecordDao.class).clone();
        cwsObjRecordDaoConfig.initIdentityScope(type);

        cwsPlayRecordDaoConfig = daoConfigMap.get(CwsPlayRecordDao.class).clone();
        cwsPlayRecordDaoConfig.initIdentityScope(type);

        cwsScoRecordDaoConfig = daoConfigMap.get(CwsScoRecordDao.class).clone();
        cwsScoRecordDaoConfig.initIdentityScope(type);

        cwsTimeRecordDaoConfig = daoConfigMap.get(CwsTimeRecordDao.class).clone();
        cwsTimeRecordDaoConfig.initIdentityScope(type);

        choiceClassInfoDaoConfig = daoConfigMap.get(ChoiceClassInfoDao.class).clone();
        choiceClassInfoDaoConfig.initIdentityScope(type);

        // DAOs are built only after every config has its identity scope, because each DAO takes
        // the scope from its config when it is constructed.
        schoolInfoDao = new SchoolInfoDao(schoolInfoDaoConfig, this);
        cwsHtmlRecordDao = new CwsHtmlRecordDao(cwsHtmlRecordDaoConfig, this);
        cwsObjRecordDao = new CwsObjRecordDao(cwsObjRecordDaoConfig, this);
        cwsPlayRecordDao = new CwsPlayRecordDao(cwsPlayRecordDaoConfig, this);
        cwsScoRecordDao = new CwsScoRecordDao(cwsScoRecordDaoConfig, this);
        cwsTimeRecordDao = new CwsTimeRecordDao(cwsTimeRecordDaoConfig, this);
        choiceClassInfoDao = new ChoiceClassInfoDao(choiceClassInfoDaoConfig, this);

        // Registration maps each entity class to its DAO, so session methods that take an entity
        // pick the DAO by that entity's class.
        registerDao(SchoolInfo.class, schoolInfoDao);
        registerDao(CwsHtmlRecord.class, cwsHtmlRecordDao);
        registerDao(CwsObjRecord.class, cwsObjRecordDao);
        registerDao(CwsPlayRecord.class, cwsPlayRecordDao);
        registerDao(CwsScoRecord.class, cwsScoRecordDao);
        registerDao(CwsTimeRecord.class, cwsTimeRecordDao);
        registerDao(ChoiceClassInfo.class, choiceClassInfoDao);
    }
    
    /**
     * This empties every identity scope, so later loads build fresh objects from the database
     * instead of returning cached ones. Objects already handed out are not changed.
     */
    public void clear() {
        schoolInfoDaoConfig.clearIdentityScope();
        cwsHtmlRecordDaoConfig.clearIdentityScope();
        cwsObjRecordDaoConfig.clearIdentityScope();
        cwsPlayRecordDaoConfig.clearIdentityScope();
        cwsScoRecordDaoConfig.clearIdentityScope();
        cwsTimeRecordDaoConfig.clearIdentityScope();
        choiceClassInfoDaoConfig.clearIdentityScope();
    }

    public SchoolInfoDao getSchoolInfoDao() {
        return schoolInfoDao;
    }

    public CwsHtmlRecordDao getCwsHtmlRecordDao() {
        return cwsHtmlRecordDao;
    }

    public CwsObjRecordDao getCwsObjRecordDao() {
        return cwsObjRecordDao;
    }

    public CwsPlayRecordDao getCwsPlayRecordDao() {
        return cwsPlayRecordDao;
    }

    public CwsScoRecordDao getCwsScoRecordDao() {
        return cwsScoRecordDao;
    }

    public CwsTimeRecordDao getCwsTimeRecordDao() {
        return cwsTimeRecordDao;
    }

    /**
     * Each getter returns the single DAO created in the constructor, so every caller shares that
     * DAO's identity scope.
     */
    public ChoiceClassInfoDao getChoiceClassInfoDao() {
        return choiceClassInfoDao;
    }

}
