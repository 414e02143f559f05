package com.telnevan.gaojijiao.green;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.telnevan.gaojijiao.dao.cws.CwsTimeRecord;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "CWS_TIME_RECORD".
 * Played time spans per sco, until they are synced.
*/
public class CwsTimeRecordDao extends AbstractDao<CwsTimeRecord, Long> {

    public static final String TABLENAME = "CWS_TIME_RECORD";

    /**
     * Properties of entity CwsTimeRecord.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property UserId = new Property(1, String.class, "userId", false, "USER_ID");
        public final static Property CoursewareId = new Property(2, long.class, "coursewareId", false, "COURSEWARE_ID");
        public final static Property ScoId = new Property(3, String.class, "scoId", false, "SCO_ID");
        public final static Property TimeSpan = new Property(4, String.class, "timeSpan", false, "TIME_SPAN");
        public final static Property TotalTime = new Property(5, int.class, "totalTime", false, "TOTAL_TIME");
        public final static Property LastPlayingTime = new Property(6, int.class, "lastPlayingTime", false, "LAST_PLAYING_TIME");
        public final static Property SyncStatus = new Property(7, int.class, "syncStatus", false, "SYNC_STATUS");
    }


    public CwsTimeRecordDao(DaoConfig config) {
        super(config);
    }
    
    public CwsTimeRecordDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"CWS_TIME_RECORD\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"USER_ID\" TEXT," + // 1: userId
                "\"COURSEWARE_ID\" INTEGER NOT NULL," + // 2: coursewareId
                "\"SCO_ID\" TEXT," + // 3: scoId
                "\"TIME_SPAN\" TEXT," + // 4: timeSpan
                "\"TOTAL_TIME\" INTEGER NOT NULL," + // 5: totalTime
                "\"LAST_PLAYING_TIME\" INTEGER NOT NULL," + // 6: lastPlayingTime
                "\"SYNC_STATUS\" INTEGER NOT NULL);"); // 7: syncStatus
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CWS_TIME_RECORD\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, CwsTimeRecord entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(2, userId);
        }
        stmt.bindLong(3, entity.getCoursewareId());
 
        String scoId = entity.getScoId();
        if (scoId != null) {
            stmt.bindString(4, scoId);
        }
 
        String timeSpan = entity.getTimeSpan();
        if (timeSpan != null) {
            stmt.bindString(5, timeSpan);
        }
        stmt.bindLong(6, entity.getTotalTime());
        stmt.bindLong(7, entity.getLastPlayingTime());
        stmt.bindLong(8, entity.getSyncStatus());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, CwsTimeRecord entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(2, userId);
        }
        stmt.bindLong(3, entity.getCoursewareId());
 
        String scoId = entity.getScoId();
        if (scoId != null) {
            stmt.bindString(4, scoId);
        }
 
        String timeSpan = entity.getTimeSpan();
        if (timeSpan != null) {
            stmt.bindString(5, timeSpan);
        }
        stmt.bindLong(6, entity.getTotalTime());
        stmt.bindLong(7, entity.getLastPlayingTime());
        stmt.bindLong(8, entity.getSyncStatus());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public CwsTimeRecord readEntity(Cursor cursor, int offset) {
        CwsTimeRecord entity = new CwsTimeRecord( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // userId
            cursor.getLong(offset + 2), // coursewareId
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // scoId
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // timeSpan
            cursor.getInt(offset + 5), // totalTime
            cursor.getInt(offset + 6), // lastPlayingTime
            cursor.getInt(offset + 7) // syncStatus
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, CwsTimeRecord entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUserId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setCoursewareId(cursor.getLong(offset + 2));
        entity.setScoId(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setTimeSpan(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setTotalTime(cursor.getInt(offset + 5));
        entity.setLastPlayingTime(cursor.getInt(offset + 6));
        entity.setSyncStatus(cursor.getInt(offset + 7));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(CwsTimeRecord entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(CwsTimeRecord entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(CwsTimeRecord entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
