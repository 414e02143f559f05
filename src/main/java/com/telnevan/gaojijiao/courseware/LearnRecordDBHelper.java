package com.telnevan.gaojijiao.courseware;

import com.telnevan.gaojijiao.base.BaseApplication;
import com.telnevan.gaojijiao.dao.cws.CwsHtmlRecord;
import com.telnevan.gaojijiao.dao.cws.CwsObjRecord;
import com.telnevan.gaojijiao.dao.cws.CwsPlayRecord;
import com.telnevan.gaojijiao.dao.cws.CwsScoRecord;
import com.telnevan.gaojijiao.dao.cws.CwsTimeRecord;
import com.telnevan.gaojijiao.green.CwsHtmlRecordDao;
import com.telnevan.gaojijiao.green.CwsObjRecordDao;
import com.telnevan.gaojijiao.green.CwsPlayRecordDao;
import com.telnevan.gaojijiao.green.CwsScoRecordDao;
import com.telnevan.gaojijiao.green.CwsTimeRecordDao;
import com.telnevan.gaojijiao.green.DaoSession;

import java.util.List;

/**
 * The courseware learning records kept on the device until they are sent to the server: play
 * positions, learning time per sco, played time spans, completed interaction points and offline
 * visits to html coursewares. syncStatus 0 = not yet sent, 1 = sent.
 */
public class LearnRecordDBHelper {

    public static final int NOT_SYNC = 0;
    public static final int HAS_SYNC = 1;

    private static LearnRecordDBHelper instance;

    public static synchronized LearnRecordDBHelper getInstance() {
        if (instance == null) {
            instance = new LearnRecordDBHelper();
        }
        return instance;
    }

    private DaoSession session() {
        return BaseApplication.getInstance().getDaoSession();
    }

    // ---- play position ----

    /**
     * @return the stored play position of one catalog item, or null
     */
    public CwsPlayRecord queryItemPlayRecord(String userId, String coursewareId, String itemId) {
        List<CwsPlayRecord> list = session().getCwsPlayRecordDao().queryBuilder()
                .where(CwsPlayRecordDao.Properties.UserId.eq(userId),
                        CwsPlayRecordDao.Properties.CoursewareId.eq(Long.parseLong(coursewareId)),
                        CwsPlayRecordDao.Properties.PlayingItemId.eq(itemId))
                .limit(1).list();
        return list.isEmpty() ? null : list.get(0);
    }

    /**
     * @return the item of the courseware the user played last, or null
     */
    public CwsPlayRecord latestUpdateTime(String userId, int coursewareId) {
        List<CwsPlayRecord> list = session().getCwsPlayRecordDao().queryBuilder()
                .where(CwsPlayRecordDao.Properties.UserId.eq(userId),
                        CwsPlayRecordDao.Properties.CoursewareId.eq((long) coursewareId))
                .orderDesc(CwsPlayRecordDao.Properties.UpdateTime)
                .limit(1).list();
        return list.isEmpty() ? null : list.get(0);
    }

    /**
     * Stores the play position (ms) of a catalog item, replacing the one stored before.
     */
    public void savePlayRecord(String userId, long coursewareId, String coursewareName, int coursewareType,
                               String itemId, long moduleUserId, int syncStatus, int lastPlayingTime) {
        CwsPlayRecord record = queryItemPlayRecord(userId, String.valueOf(coursewareId), itemId);
        if (record == null) {
            record = new CwsPlayRecord();
            record.setUserId(userId);
            record.setCoursewareId(coursewareId);
            record.setPlayingItemId(itemId);
        }
        record.setCoursewareName(coursewareName);
        record.setCoursewareType(coursewareType);
        record.setModuleUserId(moduleUserId);
        record.setSyncStatus(syncStatus);
        record.setLastPlatingTime(lastPlayingTime);
        record.setUpdateTime(System.currentTimeMillis());
        session().getCwsPlayRecordDao().insertOrReplace(record);
    }

    // ---- played time spans ----

    /**
     * @return the time record of a catalog item with the given sync status, or null
     */
    public CwsTimeRecord getItemTimeRecord(String userId, long coursewareId, String itemId, int syncStatus) {
        List<CwsTimeRecord> list = session().getCwsTimeRecordDao().queryBuilder()
                .where(CwsTimeRecordDao.Properties.UserId.eq(userId),
                        CwsTimeRecordDao.Properties.CoursewareId.eq(coursewareId),
                        CwsTimeRecordDao.Properties.ScoId.eq(itemId),
                        CwsTimeRecordDao.Properties.SyncStatus.eq(syncStatus))
                .limit(1).list();
        return list.isEmpty() ? null : list.get(0);
    }

    /**
     * Stores the played time spans of a catalog item (replacing the record with the same sync
     * status), the media length and the last position, both in seconds.
     */
    public void saveTimeRecord(String userId, long coursewareId, String itemId, String timeSpan,
                               int totalTime, int lastPlayingTime, int syncStatus) {
        CwsTimeRecord record = getItemTimeRecord(userId, coursewareId, itemId, syncStatus);
        if (record == null) {
            record = new CwsTimeRecord();
            record.setUserId(userId);
            record.setCoursewareId(coursewareId);
            record.setScoId(itemId);
            record.setSyncStatus(syncStatus);
        }
        record.setTimeSpan(timeSpan);
        record.setTotalTime(totalTime);
        record.setLastPlayingTime(lastPlayingTime);
        session().getCwsTimeRecordDao().insertOrReplace(record);
    }

    public CwsTimeRecord listNotSyncTimeRecord(String userId, long coursewareId, String itemId) {
        return getItemTimeRecord(userId, coursewareId, itemId, NOT_SYNC);
    }

    public void deleteItemTimeRecord(long id) {
        session().getCwsTimeRecordDao().deleteByKey(id);
    }

    // ---- learning time and completion per sco ----

    private CwsScoRecord getScoRecord(String userId, long coursewareId, String scoId, int syncStatus) {
        List<CwsScoRecord> list = session().getCwsScoRecordDao().queryBuilder()
                .where(CwsScoRecordDao.Properties.UserId.eq(userId),
                        CwsScoRecordDao.Properties.CoursewareId.eq(coursewareId),
                        CwsScoRecordDao.Properties.ScoId.eq(scoId),
                        CwsScoRecordDao.Properties.SyncStatus.eq(syncStatus))
                .limit(1).list();
        return list.isEmpty() ? null : list.get(0);
    }

    private CwsScoRecord getOrNewScoRecord(String userId, long moduleUserId, long coursewareId, String scoId, int syncStatus) {
        CwsScoRecord record = getScoRecord(userId, coursewareId, scoId, syncStatus);
        if (record == null) {
            record = new CwsScoRecord();
            record.setUserId(userId);
            record.setCoursewareId(coursewareId);
            record.setScoId(scoId);
            record.setSyncStatus(syncStatus);
        }
        record.setModuleUserId(moduleUserId);
        return record;
    }

    /**
     * Adds duration seconds to the learning time of a sco.
     */
    public void saveScoLearnDuration(String userId, long moduleUserId, long coursewareId, String scoId,
                                     int duration, int syncStatus) {
        CwsScoRecord record = getOrNewScoRecord(userId, moduleUserId, coursewareId, scoId, syncStatus);
        record.setLearnDuration(record.getLearnDuration() + duration);
        session().getCwsScoRecordDao().insertOrReplace(record);
    }

    /**
     * Sets the completion status of a sco (1 = completed) on its record not yet sent.
     */
    public void saveScoCompleteStatus(long moduleUserId, String userId, long coursewareId, String scoId,
                                      int completionStatus) {
        CwsScoRecord record = getOrNewScoRecord(userId, moduleUserId, coursewareId, scoId, NOT_SYNC);
        record.setCompletionStatus(completionStatus);
        session().getCwsScoRecordDao().insertOrReplace(record);
    }

    public CwsScoRecord listNotSyncScoRecord(String userId, long coursewareId, String scoId) {
        return getScoRecord(userId, coursewareId, scoId, NOT_SYNC);
    }

    public List<CwsScoRecord> listNotSyncScoRecords(String userId, long coursewareId) {
        return session().getCwsScoRecordDao().queryBuilder()
                .where(CwsScoRecordDao.Properties.UserId.eq(userId),
                        CwsScoRecordDao.Properties.CoursewareId.eq(coursewareId),
                        CwsScoRecordDao.Properties.SyncStatus.eq(NOT_SYNC))
                .list();
    }

    public void updateScoHasSync(Long id) {
        CwsScoRecord record = session().getCwsScoRecordDao().load(id);
        if (record != null) {
            record.setSyncStatus(HAS_SYNC);
            session().getCwsScoRecordDao().update(record);
        }
    }

    public void delHasSyncScoRecord(String userId, long coursewareId) {
        session().getCwsScoRecordDao().queryBuilder()
                .where(CwsScoRecordDao.Properties.UserId.eq(userId),
                        CwsScoRecordDao.Properties.CoursewareId.eq(coursewareId),
                        CwsScoRecordDao.Properties.SyncStatus.eq(HAS_SYNC))
                .buildDelete().executeDeleteWithoutDetachingEntities();
        session().getCwsScoRecordDao().detachAll();
    }

    // ---- interaction points ----

    /**
     * @return the completed interaction points of a sco not yet sent
     */
    public List<CwsObjRecord> listObjectiveComplete(long coursewareId, String userId, String scoId) {
        return session().getCwsObjRecordDao().queryBuilder()
                .where(CwsObjRecordDao.Properties.UserId.eq(userId),
                        CwsObjRecordDao.Properties.CoursewareId.eq(coursewareId),
                        CwsObjRecordDao.Properties.ScoId.eq(scoId),
                        CwsObjRecordDao.Properties.Status.eq(1))
                .list();
    }

    public void delObjectiveRecord(Long id) {
        session().getCwsObjRecordDao().deleteByKey(id);
    }

    // ---- offline visits to html coursewares ----

    /**
     * Stores a visit (entered and left, epoch ms) to an item of an html-only courseware.
     */
    public void saveHtmlReacordStatus(int coursewareId, String itemId, long startTime, long finishTime) {
        CwsHtmlRecord record = new CwsHtmlRecord(null, coursewareId, itemId, startTime, finishTime);
        session().getCwsHtmlRecordDao().insert(record);
    }

    public void deleteHtmlItemRecord(long id) {
        session().getCwsHtmlRecordDao().deleteByKey(id);
    }
}
