/*
 * Maps ChoiceClassInfo objects to rows of the CHOICE_CLASS_INFO SQLite table through greenDAO's
 * AbstractDao, keyed by the text CourseID. createTable and dropTable manage the table itself. The
 * two bindValues overloads copy an entity's twenty fields into a prepared statement, and readKey
 * and the two readEntity methods copy a cursor row back. One column order ties all of them
 * together: Properties ordinal n is table column n, cursor column offset+n and statement parameter
 * n+1. Reordering, adding or removing a field therefore means changing every one of these places
 * together. ShowTK is the only primitive field and the only non-key column declared NOT NULL.
 */
package com.telnevan.gaojijiao.green;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.telnevan.kotlin.home.model.ChoiceClassInfo;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "CHOICE_CLASS_INFO".
*/
public class ChoiceClassInfoDao extends AbstractDao<ChoiceClassInfo, String> {

    /**
     * greenDAO uses this as the table name, but createTable and dropTable spell the quoted name
     * out again in their SQL instead of reading this constant, so a rename has to touch all three.
     */
    public static final String TABLENAME = "CHOICE_CLASS_INFO";

    /**
     * Properties of entity ChoiceClassInfo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each Property holds the ordinal, Java type, entity property name, primary-key flag and
         * column name. CourseID is the only one flagged true, matching the TEXT PRIMARY KEY column
         * in createTable. Query conditions built from these constants use the column name, so
         * CourseID becomes COURSE_ID in SQL.
         */
        public final static Property CourseID = new Property(0, String.class, "CourseID", true, "COURSE_ID");
        public final static Property CourseMessage = new Property(1, String.class, "CourseMessage", false, "COURSE_MESSAGE");
        public final static Property CourseName = new Property(2, String.class, "CourseName", false, "COURSE_NAME");
        public final static Property ExamDate = new Property(3, String.class, "ExamDate", false, "EXAM_DATE");
        public final static Property FeeStatus = new Property(4, String.class, "FeeStatus", false, "FEE_STATUS");
        public final static Property HaveScoreMessage = new Property(5, String.class, "HaveScoreMessage", false, "HAVE_SCORE_MESSAGE");
        public final static Property PayType = new Property(6, String.class, "PayType", false, "PAY_TYPE");
        /**
         * The property name is the lower-case majorname while the constant is Majorname. SQL only
         * sees the column name MAJORNAME, so queries built from this constant are unaffected by
         * the difference.
         */
        public final static Property Majorname = new Property(7, String.class, "majorname", false, "MAJORNAME");
        public final static Property Price = new Property(8, String.class, "Price", false, "PRICE");
        public final static Property PriceShow = new Property(9, String.class, "PriceShow", false, "PRICE_SHOW");
        public final static Property ProceduralTypeName = new Property(10, String.class, "ProceduralTypeName", false, "PROCEDURAL_TYPE_NAME");
        public final static Property TypeName = new Property(11, String.class, "typeName", false, "TYPE_NAME");
        public final static Property MajorID = new Property(12, String.class, "majorID", false, "MAJOR_ID");
        public final static Property ShowTips = new Property(13, String.class, "ShowTips", false, "SHOW_TIPS");
        public final static Property FeeTimeShow = new Property(14, String.class, "FeeTimeShow", false, "FEE_TIME_SHOW");
        /**
         * The column is TKEXAM_TIME, with no underscore after TK, and TKVALUES and TKALTER_MESSAGE
         * follow the same pattern. Raw SQL against this table must use these exact spellings.
         */
        public final static Property TKExamTime = new Property(15, String.class, "TKExamTime", false, "TKEXAM_TIME");
        /**
         * ShowTK is an int mapped to an INTEGER NOT NULL column, so it has no null state. It is
         * bound and read without any isNull check.
         */
        public final static Property ShowTK = new Property(16, int.class, "ShowTK", false, "SHOW_TK");
        public final static Property TKValues = new Property(17, String.class, "TKValues", false, "TKVALUES");
        public final static Property TKAlterMessage = new Property(18, String.class, "TKAlterMessage", false, "TKALTER_MESSAGE");
        public final static Property Fee_id = new Property(19, String.class, "Fee_id", false, "FEE_ID");
    }


    public ChoiceClassInfoDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * DaoSession uses this constructor, passing its own cloned config so this DAO works inside the
     * session's identity scope.
     */
    public ChoiceClassInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement begins CREATE TABLE IF NOT EXISTS
        // "CHOICE_CLASS_INFO" and does nothing when the table already exists. With false it fails
        // in that case.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"CHOICE_CLASS_INFO\" (" + //
                "\"COURSE_ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: CourseID
                "\"COURSE_MESSAGE\" TEXT," + // 1: CourseMessage
                "\"COURSE_NAME\" TEXT," + // 2: CourseName
                "\"EXAM_DATE\" TEXT," + // 3: ExamDate
                "\"FEE_STATUS\" TEXT," + // 4: FeeStatus
                "\"HAVE_SCORE_MESSAGE\" TEXT," + // 5: HaveScoreMessage
                "\"PAY_TYPE\" TEXT," + // 6: PayType
                "\"MAJORNAME\" TEXT," + // 7: Majorname
                "\"PRICE\" TEXT," + // 8: Price
                "\"PRICE_SHOW\" TEXT," + // 9: PriceShow
                "\"PROCEDURAL_TYPE_NAME\" TEXT," + // 10: ProceduralTypeName
                "\"TYPE_NAME\" TEXT," + // 11: TypeName
                "\"MAJOR_ID\" TEXT," + // 12: MajorID
                "\"SHOW_TIPS\" TEXT," + // 13: ShowTips
                "\"FEE_TIME_SHOW\" TEXT," + // 14: FeeTimeShow
                "\"TKEXAM_TIME\" TEXT," + // 15: TKExamTime
                "\"SHOW_TK\" INTEGER NOT NULL ," + // 16: ShowTK
                "\"TKVALUES\" TEXT," + // 17: TKValues
                "\"TKALTER_MESSAGE\" TEXT," + // 18: TKAlterMessage
                "\"FEE_ID\" TEXT);"); // 19: Fee_id
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists true, dropping an absent table is a no-op. With false, dropping a missing
        // table fails.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CHOICE_CLASS_INFO\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ChoiceClassInfo entity) {
        // Clearing first matters because a null field is simply left unbound. Without this, a
        // reused statement would keep the previous entity's value in that slot instead of writing
        // NULL.
        stmt.clearBindings();
 
        String CourseID = entity.getCourseID();
        if (CourseID != null) {
            // Parameter indexes are 1-based, one above the property ordinal. A null CourseID
            // leaves parameter 1 as NULL, which the NOT NULL primary key rejects.
            stmt.bindString(1, CourseID);
        }
 
        String CourseMessage = entity.getCourseMessage();
        if (CourseMessage != null) {
            stmt.bindString(2, CourseMessage);
        }
 
        String CourseName = entity.getCourseName();
        if (CourseName != null) {
            stmt.bindString(3, CourseName);
        }
 
        String ExamDate = entity.getExamDate();
        if (ExamDate != null) {
            stmt.bindString(4, ExamDate);
        }
 
        String FeeStatus = entity.getFeeStatus();
        if (FeeStatus != null) {
            stmt.bindString(5, FeeStatus);
        }
 
        String HaveScoreMessage = entity.getHaveScoreMessage();
        if (HaveScoreMessage != null) {
            stmt.bindString(6, HaveScoreMessage);
        }
 
        String PayType = entity.getPayType();
        if (PayType != null) {
            stmt.bindString(7, PayType);
        }
 
        String Majorname = entity.getMajorname();
        if (Majorname != null) {
            stmt.bindString(8, Majorname);
        }
 
        String Price = entity.getPrice();
        if (Price != null) {
            stmt.bindString(9, Price);
        }
 
        String PriceShow = entity.getPriceShow();
        if (PriceShow != null) {
            stmt.bindString(10, PriceShow);
        }
 
        String ProceduralTypeName = entity.getProceduralTypeName();
        if (ProceduralTypeName != null) {
            stmt.bindString(11, ProceduralTypeName);
        }
 
        String TypeName = entity.getTypeName();
        if (TypeName != null) {
            stmt.bindString(12, TypeName);
        }
 
        String MajorID = entity.getMajorID();
        if (MajorID != null) {
            stmt.bindString(13, MajorID);
        }
 
        String ShowTips = entity.getShowTips();
        if (ShowTips != null) {
            stmt.bindString(14, ShowTips);
        }
 
        String FeeTimeShow = entity.getFeeTimeShow();
        if (FeeTimeShow != null) {
            stmt.bindString(15, FeeTimeShow);
        }
 
        String TKExamTime = entity.getTKExamTime();
        if (TKExamTime != null) {
            stmt.bindString(16, TKExamTime);
        }
        // ShowTK is bound unconditionally as a long at parameter 17, because its column cannot be
        // NULL and an int cannot be null.
        stmt.bindLong(17, entity.getShowTK());
 
        String TKValues = entity.getTKValues();
        if (TKValues != null) {
            stmt.bindString(18, TKValues);
        }
 
        String TKAlterMessage = entity.getTKAlterMessage();
        if (TKAlterMessage != null) {
            stmt.bindString(19, TKAlterMessage);
        }
 
        String Fee_id = entity.getFee_id();
        if (Fee_id != null) {
            stmt.bindString(20, Fee_id);
        }
    }

    /**
     * This does the same binding as the DatabaseStatement overload, but for Android's
     * SQLiteStatement. Both bodies must use identical indexes so either path writes the same row.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, ChoiceClassInfo entity) {
        stmt.clearBindings();
 
        String CourseID = entity.getCourseID();
        if (CourseID != null) {
            stmt.bindString(1, CourseID);
        }
 
        String CourseMessage = entity.getCourseMessage();
        if (CourseMessage != null) {
            stmt.bindString(2, CourseMessage);
        }
 
        String CourseName = entity.getCourseName();
        if (CourseName != null) {
            stmt.bindString(3, CourseName);
        }
 
        String ExamDate = entity.getExamDate();
        if (ExamDate != null) {
            stmt.bindString(4, ExamDate);
        }
 
        String FeeStatus = entity.getFeeStatus();
        if (FeeStatus != null) {
            stmt.bindString(5, FeeStatus);
        }
 
        String HaveScoreMessage = entity.getHaveScoreMessage();
        if (HaveScoreMessage != null) {
            stmt.bindString(6, HaveScoreMessage);
        }
 
        String PayType = entity.getPayType();
        if (PayType != null) {
            stmt.bindString(7, PayType);
        }
 
        String Majorname = entity.getMajorname();
        if (Majorname != null) {
            stmt.bindString(8, Majorname);
        }
 
        String Price = entity.getPrice();
        if (Price != null) {
            stmt.bindString(9, Price);
        }
 
        String PriceShow = entity.getPriceShow();
        if (PriceShow != null) {
            stmt.bindString(10, PriceShow);
        }
 
        String ProceduralTypeName = entity.getProceduralTypeName();
        if (ProceduralTypeName != null) {
            stmt.bindString(11, ProceduralTypeName);
        }
 
        String TypeName = entity.getTypeName();
        if (TypeName != null) {
            stmt.bindString(12, TypeName);
        }
 
        String MajorID = entity.getMajorID();
        if (MajorID != null) {
            stmt.bindString(13, MajorID);
        }
 
        String ShowTips = entity.getShowTips();
        if (ShowTips != null) {
            stmt.bindString(14, ShowTips);
        }
 
        String FeeTimeShow = entity.getFeeTimeShow();
        if (FeeTimeShow != null) {
            stmt.bindString(15, FeeTimeShow);
        }
 
        String TKExamTime = entity.getTKExamTime();
        if (TKExamTime != null) {
            stmt.bindString(16, TKExamTime);
        }
        // The int widens to a long for binding, so every int value of ShowTK is stored unchanged.
        stmt.bindLong(17, entity.getShowTK());
 
        String TKValues = entity.getTKValues();
        if (TKValues != null) {
            stmt.bindString(18, TKValues);
        }
 
        String TKAlterMessage = entity.getTKAlterMessage();
        if (TKAlterMessage != null) {
            stmt.bindString(19, TKAlterMessage);
        }
 
        String Fee_id = entity.getFee_id();
        if (Fee_id != null) {
            stmt.bindString(20, Fee_id);
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // The key is column 0 of this entity's block, so with offset 3 it reads cursor column 3. A
        // NULL there yields a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    @Override
    public ChoiceClassInfo readEntity(Cursor cursor, int offset) {
        // offset is where this entity's twenty columns start in the cursor, which lets one row
        // carry several entities. With offset 5, CourseID comes from column 5 and Fee_id from
        // column 24. Arguments follow the constructor's parameter order, which is the ordinal
        // order.
        ChoiceClassInfo entity = new ChoiceClassInfo( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // CourseID
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // CourseMessage
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // CourseName
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // ExamDate
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // FeeStatus
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // HaveScoreMessage
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // PayType
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // Majorname
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // Price
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // PriceShow
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // ProceduralTypeName
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // TypeName
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // MajorID
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // ShowTips
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // FeeTimeShow
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // TKExamTime
            cursor.getInt(offset + 16), // ShowTK
            cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // TKValues
            cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18), // TKAlterMessage
            cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19) // Fee_id
        );
        return entity;
    }
     
    /**
     * This refills an existing entity instead of allocating one, reading the same columns at the
     * same offsets as the constructor path. A cursor NULL becomes null in every String field,
     * while ShowTK is read with getInt directly.
     */
    @Override
    public void readEntity(Cursor cursor, ChoiceClassInfo entity, int offset) {
        entity.setCourseID(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setCourseMessage(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setCourseName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setExamDate(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setFeeStatus(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setHaveScoreMessage(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setPayType(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setMajorname(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setPrice(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setPriceShow(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setProceduralTypeName(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setTypeName(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setMajorID(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setShowTips(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setFeeTimeShow(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setTKExamTime(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setShowTK(cursor.getInt(offset + 16));
        entity.setTKValues(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setTKAlterMessage(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        entity.setFee_id(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
     }
    
    @Override
    protected final String updateKeyAfterInsert(ChoiceClassInfo entity, long rowId) {
        // The key is the CourseID text rather than the SQLite rowid, so rowId is ignored and the
        // entity's own CourseID is returned as the key.
        return entity.getCourseID();
    }
    
    @Override
    public String getKey(ChoiceClassInfo entity) {
        // A null entity yields a null key rather than an exception. Otherwise the key is CourseID,
        // the value stored in column 0.
        if(entity != null) {
            return entity.getCourseID();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(ChoiceClassInfo entity) {
        // This returns true once CourseID is set. Unlike getKey, it dereferences entity without a
        // check, so a null entity throws NullPointerException.
        return entity.getCourseID() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets greenDAO run update statements for this entity type, matching rows
        // by COURSE_ID.
        return true;
    }
    
}
