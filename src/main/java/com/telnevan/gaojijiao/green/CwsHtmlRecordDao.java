package com.telnevan.gaojijiao.green;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.telnevan.gaojijiao.dao.cws.CwsHtmlRecord;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "CWS_HTML_RECORD".
 * Offline visits to html-only coursewares, until they are sent.
*/
public class CwsHtmlRecordDao extends AbstractDao<CwsHtmlRecord, Long> {

    public static final String TABLENAME = "CWS_HTML_RECORD";

    /**
     * Properties of entity CwsHtmlRecord.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property CoursewareId = new Property(1, long.class, "coursewareId", false, "COURSEWARE_ID");
        public final static Property ItemId = new Property(2, String.class, "itemId", false, "ITEM_ID");
        public final static Property StartTime = new Property(3, long.class, "startTime", false, "START_TIME");
        public final static Property FinishTime = new Property(4, long.class, "finishTime", false, "FINISH_TIME");
    }


    public CwsHtmlRecordDao(DaoConfig config) {
        super(config);
    }
    
    public CwsHtmlRecordDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"CWS_HTML_RECORD\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"COURSEWARE_ID\" INTEGER NOT NULL," + // 1: coursewareId
                "\"ITEM_ID\" TEXT," + // 2: itemId
                "\"START_TIME\" INTEGER NOT NULL," + // 3: startTime
                "\"FINISH_TIME\" INTEGER NOT NULL);"); // 4: finishTime
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CWS_HTML_RECORD\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, CwsHtmlRecord entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getCoursewareId());
 
        String itemId = entity.getItemId();
        if (itemId != null) {
            stmt.bindString(3, itemId);
        }
        stmt.bindLong(4, entity.getStartTime());
        stmt.bindLong(5, entity.getFinishTime());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, CwsHtmlRecord entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getCoursewareId());
 
        String itemId = entity.getItemId();
        if (itemId != null) {
            stmt.bindString(3, itemId);
        }
        stmt.bindLong(4, entity.getStartTime());
        stmt.bindLong(5, entity.getFinishTime());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public CwsHtmlRecord readEntity(Cursor cursor, int offset) {
        CwsHtmlRecord entity = new CwsHtmlRecord( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getLong(offset + 1), // coursewareId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // itemId
            cursor.getLong(offset + 3), // startTime
            cursor.getLong(offset + 4) // finishTime
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, CwsHtmlRecord entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setCoursewareId(cursor.getLong(offset + 1));
        entity.setItemId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setStartTime(cursor.getLong(offset + 3));
        entity.setFinishTime(cursor.getLong(offset + 4));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(CwsHtmlRecord entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(CwsHtmlRecord entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(CwsHtmlRecord entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
