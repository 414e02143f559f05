package com.telnevan.gaojijiao.green;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.telnevan.gaojijiao.dao.cws.CwsPlayRecord;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "CWS_PLAY_RECORD".
 * One row per user, courseware and catalog item: the last play position.
*/
public class CwsPlayRecordDao extends AbstractDao<CwsPlayRecord, Long> {

    public static final String TABLENAME = "CWS_PLAY_RECORD";

    /**
     * Properties of entity CwsPlayRecord.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property UserId = new Property(1, String.class, "userId", false, "USER_ID");
        public final static Property CoursewareId = new Property(2, long.class, "coursewareId", false, "COURSEWARE_ID");
        public final static Property CoursewareName = new Property(3, String.class, "coursewareName", false, "COURSEWARE_NAME");
        public final static Property CoursewareType = new Property(4, int.class, "coursewareType", false, "COURSEWARE_TYPE");
        public final static Property PlayingItemId = new Property(5, String.class, "playingItemId", false, "PLAYING_ITEM_ID");
        public final static Property ModuleUserId = new Property(6, long.class, "moduleUserId", false, "MODULE_USER_ID");
        public final static Property SyncStatus = new Property(7, int.class, "syncStatus", false, "SYNC_STATUS");
        public final static Property LastPlatingTime = new Property(8, int.class, "lastPlatingTime", false, "LAST_PLATING_TIME");
        public final static Property UpdateTime = new Property(9, long.class, "updateTime", false, "UPDATE_TIME");
    }


    public CwsPlayRecordDao(DaoConfig config) {
        super(config);
    }
    
    public CwsPlayRecordDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"CWS_PLAY_RECORD\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"USER_ID\" TEXT," + // 1: userId
                "\"COURSEWARE_ID\" INTEGER NOT NULL," + // 2: coursewareId
                "\"COURSEWARE_NAME\" TEXT," + // 3: coursewareName
                "\"COURSEWARE_TYPE\" INTEGER NOT NULL," + // 4: coursewareType
                "\"PLAYING_ITEM_ID\" TEXT," + // 5: playingItemId
                "\"MODULE_USER_ID\" INTEGER NOT NULL," + // 6: moduleUserId
                "\"SYNC_STATUS\" INTEGER NOT NULL," + // 7: syncStatus
                "\"LAST_PLATING_TIME\" INTEGER NOT NULL," + // 8: lastPlatingTime
                "\"UPDATE_TIME\" INTEGER NOT NULL);"); // 9: updateTime
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CWS_PLAY_RECORD\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, CwsPlayRecord entity) {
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
 
        String coursewareName = entity.getCoursewareName();
        if (coursewareName != null) {
            stmt.bindString(4, coursewareName);
        }
        stmt.bindLong(5, entity.getCoursewareType());
 
        String playingItemId = entity.getPlayingItemId();
        if (playingItemId != null) {
            stmt.bindString(6, playingItemId);
        }
        stmt.bindLong(7, entity.getModuleUserId());
        stmt.bindLong(8, entity.getSyncStatus());
        stmt.bindLong(9, entity.getLastPlatingTime());
        stmt.bindLong(10, entity.getUpdateTime());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, CwsPlayRecord entity) {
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
 
        String coursewareName = entity.getCoursewareName();
        if (coursewareName != null) {
            stmt.bindString(4, coursewareName);
        }
        stmt.bindLong(5, entity.getCoursewareType());
 
        String playingItemId = entity.getPlayingItemId();
        if (playingItemId != null) {
            stmt.bindString(6, playingItemId);
        }
        stmt.bindLong(7, entity.getModuleUserId());
        stmt.bindLong(8, entity.getSyncStatus());
        stmt.bindLong(9, entity.getLastPlatingTime());
        stmt.bindLong(10, entity.getUpdateTime());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public CwsPlayRecord readEntity(Cursor cursor, int offset) {
        CwsPlayRecord entity = new CwsPlayRecord( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // userId
            cursor.getLong(offset + 2), // coursewareId
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // coursewareName
            cursor.getInt(offset + 4), // coursewareType
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // playingItemId
            cursor.getLong(offset + 6), // moduleUserId
            cursor.getInt(offset + 7), // syncStatus
            cursor.getInt(offset + 8), // lastPlatingTime
            cursor.getLong(offset + 9) // updateTime
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, CwsPlayRecord entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUserId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setCoursewareId(cursor.getLong(offset + 2));
        entity.setCoursewareName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setCoursewareType(cursor.getInt(offset + 4));
        entity.setPlayingItemId(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setModuleUserId(cursor.getLong(offset + 6));
        entity.setSyncStatus(cursor.getInt(offset + 7));
        entity.setLastPlatingTime(cursor.getInt(offset + 8));
        entity.setUpdateTime(cursor.getLong(offset + 9));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(CwsPlayRecord entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(CwsPlayRecord entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(CwsPlayRecord entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
