package com.telnevan.gaojijiao.green;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.telnevan.gaojijiao.dao.cws.CwsScoRecord;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "CWS_SCO_RECORD".
 * Learning time and completion per sco, until it is synced.
*/
public class CwsScoRecordDao extends AbstractDao<CwsScoRecord, Long> {

    public static final String TABLENAME = "CWS_SCO_RECORD";

    /**
     * Properties of entity CwsScoRecord.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property UserId = new Property(1, String.class, "userId", false, "USER_ID");
        public final static Property ModuleUserId = new Property(2, long.class, "moduleUserId", false, "MODULE_USER_ID");
        public final static Property CoursewareId = new Property(3, long.class, "coursewareId", false, "COURSEWARE_ID");
        public final static Property ScoId = new Property(4, String.class, "scoId", false, "SCO_ID");
        public final static Property LearnDuration = new Property(5, int.class, "learnDuration", false, "LEARN_DURATION");
        public final static Property CompletionStatus = new Property(6, int.class, "completionStatus", false, "COMPLETION_STATUS");
        public final static Property SyncStatus = new Property(7, int.class, "syncStatus", false, "SYNC_STATUS");
    }


    public CwsScoRecordDao(DaoConfig config) {
        super(config);
    }
    
    public CwsScoRecordDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"CWS_SCO_RECORD\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"USER_ID\" TEXT," + // 1: userId
                "\"MODULE_USER_ID\" INTEGER NOT NULL," + // 2: moduleUserId
                "\"COURSEWARE_ID\" INTEGER NOT NULL," + // 3: coursewareId
                "\"SCO_ID\" TEXT," + // 4: scoId
                "\"LEARN_DURATION\" INTEGER NOT NULL," + // 5: learnDuration
                "\"COMPLETION_STATUS\" INTEGER NOT NULL," + // 6: completionStatus
                "\"SYNC_STATUS\" INTEGER NOT NULL);"); // 7: syncStatus
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CWS_SCO_RECORD\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, CwsScoRecord entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(2, userId);
        }
        stmt.bindLong(3, entity.getModuleUserId());
        stmt.bindLong(4, entity.getCoursewareId());
 
        String scoId = entity.getScoId();
        if (scoId != null) {
            stmt.bindString(5, scoId);
        }
        stmt.bindLong(6, entity.getLearnDuration());
        stmt.bindLong(7, entity.getCompletionStatus());
        stmt.bindLong(8, entity.getSyncStatus());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, CwsScoRecord entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(2, userId);
        }
        stmt.bindLong(3, entity.getModuleUserId());
        stmt.bindLong(4, entity.getCoursewareId());
 
        String scoId = entity.getScoId();
        if (scoId != null) {
            stmt.bindString(5, scoId);
        }
        stmt.bindLong(6, entity.getLearnDuration());
        stmt.bindLong(7, entity.getCompletionStatus());
        stmt.bindLong(8, entity.getSyncStatus());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public CwsScoRecord readEntity(Cursor cursor, int offset) {
        CwsScoRecord entity = new CwsScoRecord( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // userId
            cursor.getLong(offset + 2), // moduleUserId
            cursor.getLong(offset + 3), // coursewareId
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // scoId
            cursor.getInt(offset + 5), // learnDuration
            cursor.getInt(offset + 6), // completionStatus
            cursor.getInt(offset + 7) // syncStatus
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, CwsScoRecord entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUserId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setModuleUserId(cursor.getLong(offset + 2));
        entity.setCoursewareId(cursor.getLong(offset + 3));
        entity.setScoId(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setLearnDuration(cursor.getInt(offset + 5));
        entity.setCompletionStatus(cursor.getInt(offset + 6));
        entity.setSyncStatus(cursor.getInt(offset + 7));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(CwsScoRecord entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(CwsScoRecord entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(CwsScoRecord entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
