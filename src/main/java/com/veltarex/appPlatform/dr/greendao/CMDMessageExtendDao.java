/*
 * Maps CMDMessageExtend objects to rows of the CMDMESSAGE_EXTEND table, which has four text
 * columns keyed by the bizid string. createTable and dropTable manage the table itself. The two
 * bindValues overloads copy an entity's fields into an insert or update statement. readKey and the
 * two readEntity overloads rebuild a key or an entity from a cursor row. All of these depend on
 * one column order: the Properties ordinals, the CREATE TABLE column list, the 1-based bind
 * indices and the 0-based cursor offsets must stay aligned, so a new column has to go in at the
 * same position everywhere.
 */
package com.veltarex.appPlatform.dr.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.veltarex.appPlatform.dr._message.CMDMessageExtend;

import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;

/** greenDAO DAO for table "CMDMESSAGE_EXTEND". */
public class CMDMessageExtendDao extends AbstractDao<CMDMessageExtend, String> {

    public static final String TABLENAME = "CMDMESSAGE_EXTEND";

    /**
     * Properties of entity CMDMessageExtend.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Func = new Property(0, String.class, "func", false, "FUNC");
        /**
         * Bizid is the only property flagged as primary key; its ordinal 1 is why it is bound at
         * index 2 and read at cursor offset + 1.
         */
        public final static Property Bizid = new Property(1, String.class, "bizid", true, "BIZID");
        public final static Property Formtype = new Property(2, String.class, "formtype", false, "FORMTYPE");
        public final static Property Wfcode = new Property(3, String.class, "wfcode", false, "WFCODE");
    }

    public CMDMessageExtendDao(org.greenrobot.greendao.internal.DaoConfig config) {
        super(config);
    }

    public CMDMessageExtendDao(org.greenrobot.greendao.internal.DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(org.greenrobot.greendao.database.Database db, boolean ifNotExists) {
        // With ifNotExists true the statement reads CREATE TABLE IF NOT EXISTS and does nothing on
        // an existing table; with false, running it on an existing table fails.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"CMDMESSAGE_EXTEND\" (" + //
                "\"FUNC\" TEXT," + // 0: func
                "\"BIZID\" TEXT PRIMARY KEY NOT NULL ," + // 1: bizid
                "\"FORMTYPE\" TEXT," + // 2: formtype
                "\"WFCODE\" TEXT);"); // 3: wfcode
    }

    /** Drops the underlying database table. */
    public static void dropTable(org.greenrobot.greendao.database.Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CMDMESSAGE_EXTEND\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(DatabaseStatement stmt, CMDMessageExtend entity) {
        // The statement is reused between entities, so old bindings are cleared first; otherwise a
        // field that is null on this entity would keep the previous entity's value instead of
        // becoming SQL NULL.
        stmt.clearBindings();

        String func = entity.getFunc();
        if (func != null) {
            stmt.bindString(1, func);
        }
 
        String bizid = entity.getBizid();
        // A null bizid leaves parameter 2 unbound, that is NULL, which the NOT NULL constraint on
        // BIZID rejects.
        if (bizid != null) {
            stmt.bindString(2, bizid);
        }
 
        String formtype = entity.getFormtype();
        if (formtype != null) {
            stmt.bindString(3, formtype);
        }
 
        String wfcode = entity.getWfcode();
        if (wfcode != null) {
            stmt.bindString(4, wfcode);
        }
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(SQLiteStatement stmt, CMDMessageExtend entity) {
        // Uses the same column-to-index mapping as the DatabaseStatement overload above; the two
        // must be changed together.
        stmt.clearBindings();
 
        String func = entity.getFunc();
        if (func != null) {
            stmt.bindString(1, func);
        }
 
        String bizid = entity.getBizid();
        if (bizid != null) {
            stmt.bindString(2, bizid);
        }
 
        String formtype = entity.getFormtype();
        if (formtype != null) {
            stmt.bindString(3, formtype);
        }
 
        String wfcode = entity.getWfcode();
        if (wfcode != null) {
            stmt.bindString(4, wfcode);
        }
    }

    /** @inheritdoc */
    @Override
    public String readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns begin in the cursor row, so with offset 0 the key
        // comes from column 1 and with offset 4 from column 5.
        return cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1);
    }    

    /** @inheritdoc */
    @Override
    public CMDMessageExtend readEntity(Cursor cursor, int offset) {
        CMDMessageExtend entity = new CMDMessageExtend( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // func
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // bizid
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // formtype
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3) // wfcode
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, CMDMessageExtend entity, int offset) {
        // Refills an existing entity in place, so a loaded object can be refreshed; each NULL
        // column becomes a null field.
        entity.setFunc(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setBizid(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setFormtype(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setWfcode(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
     }
    
    /** @inheritdoc */
    @Override
    protected final String updateKeyAfterInsert(CMDMessageExtend entity, long rowId) {
        // The key is the entity's own bizid string, so the SQLite rowId is not used.
        return entity.getBizid();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(CMDMessageExtend entity) {
        if(entity != null) {
            return entity.getBizid();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(CMDMessageExtend entity) {
        // An entity whose bizid is null counts as having no key yet.
        return entity.getBizid() != null;
    }

    /** @inheritdoc */
    @Override    
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
