package com.telnevan.gaojijiao.green;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.telnevan.gaojijiao.dao.cws.CwsObjRecord;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "CWS_OBJ_RECORD".
 * Completed interaction points, until they are synced.
*/
public class CwsObjRecordDao extends AbstractDao<CwsObjRecord, Long> {

    public static final String TABLENAME = "CWS_OBJ_RECORD";

    /**
     * Properties of entity CwsObjRecord.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property UserId = new Property(1, String.class, "userId", false, "USER_ID");
        public final static Property CoursewareId = new Property(2, long.class, "coursewareId", false, "COURSEWARE_ID");
        public final static Property ScoId = new Property(3, String.class, "scoId", false, "SCO_ID");
        public final static Property ObjId = new Property(4, String.class, "objId", false, "OBJ_ID");
        public final static Property Status = new Property(5, int.class, "status", false, "STATUS");
    }


    public CwsObjRecordDao(DaoConfig config) {
        super(config);
    }
    
    public CwsObjRecordDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"CWS_OBJ_RECORD\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"USER_ID\" TEXT," + // 1: userId
                "\"COURSEWARE_ID\" INTEGER NOT NULL," + // 2: coursewareId
                "\"SCO_ID\" TEXT," + // 3: scoId
                "\"OBJ_ID\" TEXT," + // 4: objId
                "\"STATUS\" INTEGER NOT NULL);"); // 5: status
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CWS_OBJ_RECORD\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, CwsObjRecord entity) {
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
 
        String objId = entity.getObjId();
        if (objId != null) {
            stmt.bindString(5, objId);
        }
        stmt.bindLong(6, entity.getStatus());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, CwsObjRecord entity) {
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
 
        String objId = entity.getObjId();
        if (objId != null) {
            stmt.bindString(5, objId);
        }
        stmt.bindLong(6, entity.getStatus());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public CwsObjRecord readEntity(Cursor cursor, int offset) {
        CwsObjRecord entity = new CwsObjRecord( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // userId
            cursor.getLong(offset + 2), // coursewareId
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // scoId
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // objId
            cursor.getInt(offset + 5) // status
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, CwsObjRecord entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUserId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setCoursewareId(cursor.getLong(offset + 2));
        entity.setScoId(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setObjId(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setStatus(cursor.getInt(offset + 5));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(CwsObjRecord entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(CwsObjRecord entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(CwsObjRecord entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
