package com.telnevan.gaojijiao.green;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.telnevan.gaojijiao.dao.SchoolInfo;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "SCHOOL_INFO".
 * One row per school (ename); one row is marked used.
*/
public class SchoolInfoDao extends AbstractDao<SchoolInfo, Long> {

    public static final String TABLENAME = "SCHOOL_INFO";

    /**
     * Properties of entity SchoolInfo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Cname = new Property(1, String.class, "cname", false, "CNAME");
        public final static Property Ename = new Property(2, String.class, "ename", false, "ENAME");
        public final static Property Url = new Property(3, String.class, "url", false, "URL");
        public final static Property Used = new Property(4, boolean.class, "used", false, "USED");
    }


    public SchoolInfoDao(DaoConfig config) {
        super(config);
    }
    
    public SchoolInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"SCHOOL_INFO\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"CNAME\" TEXT," + // 1: cname
                "\"ENAME\" TEXT," + // 2: ename
                "\"URL\" TEXT," + // 3: url
                "\"USED\" INTEGER NOT NULL);"); // 4: used
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SCHOOL_INFO\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, SchoolInfo entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String cname = entity.getCname();
        if (cname != null) {
            stmt.bindString(2, cname);
        }
 
        String ename = entity.getEname();
        if (ename != null) {
            stmt.bindString(3, ename);
        }
 
        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(4, url);
        }
        stmt.bindLong(5, entity.getUsed() ? 1L: 0L);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, SchoolInfo entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String cname = entity.getCname();
        if (cname != null) {
            stmt.bindString(2, cname);
        }
 
        String ename = entity.getEname();
        if (ename != null) {
            stmt.bindString(3, ename);
        }
 
        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(4, url);
        }
        stmt.bindLong(5, entity.getUsed() ? 1L: 0L);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public SchoolInfo readEntity(Cursor cursor, int offset) {
        SchoolInfo entity = new SchoolInfo( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // cname
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // ename
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // url
            cursor.getShort(offset + 4) != 0 // used
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, SchoolInfo entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setCname(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setEname(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setUrl(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setUsed(cursor.getShort(offset + 4) != 0);
     }
    
    @Override
    protected final Long updateKeyAfterInsert(SchoolInfo entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(SchoolInfo entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(SchoolInfo entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
