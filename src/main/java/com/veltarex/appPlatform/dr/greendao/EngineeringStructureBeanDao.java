/*
 * Maps EngineeringStructureBean entities to the ENGINEERING_STRUCTURE_BEAN table for greenDAO,
 * keyed by the string wbsid column. All nineteen columns are text, so every field is nullable
 * except the key, which the schema declares PRIMARY KEY NOT NULL. The bindValues overloads write
 * the fields to parameters 1 to 19. The readEntity methods read them back from columns offset to
 * offset + 18, in the order set by the Properties ordinals. Keys are taken from the entity's
 * wbsid, never from the SQLite row id.
 */
package com.veltarex.appPlatform.dr.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.veltarex.appPlatform.dr._home.EngineeringStructureBean;

import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;

/** greenDAO DAO for table "ENGINEERING_STRUCTURE_BEAN". */
public class EngineeringStructureBeanDao extends AbstractDao<EngineeringStructureBean, String> {

    public static final String TABLENAME = "ENGINEERING_STRUCTURE_BEAN";

    /**
     * Properties of entity EngineeringStructureBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinals fix each field's position: ordinal n is cursor column offset + n and bind
         * parameter n + 1. For example, sort (ordinal 18) is read at offset + 18 and bound as
         * parameter 19. The create statement, both bindValues overloads and both readEntity
         * methods follow this order, so they must change together.
         */
        public final static Property Wbsid = new Property(0, String.class, "wbsid", true, "WBSID");
        public final static Property Fullname = new Property(1, String.class, "fullname", false, "FULLNAME");
        public final static Property Tempunitname = new Property(2, String.class, "tempunitname", false, "TEMPUNITNAME");
        /**
         * amount, changeamount and accountamount are text columns. The DAO stores whatever string
         * the entity holds and does no numeric conversion, so comparing these values in SQL
         * compares text.
         */
        public final static Property Amount = new Property(3, String.class, "amount", false, "AMOUNT");
        public final static Property Changeamount = new Property(4, String.class, "changeamount", false, "CHANGEAMOUNT");
        public final static Property Accountamount = new Property(5, String.class, "accountamount", false, "ACCOUNTAMOUNT");
        public final static Property Typename = new Property(6, String.class, "typename", false, "TYPENAME");
        public final static Property Code = new Property(7, String.class, "code", false, "CODE");
        public final static Property Name = new Property(8, String.class, "name", false, "NAME");
        /**
         * pid, selectionid and tempwbsid are plain text columns; the schema declares no foreign
         * key or index on any column besides the wbsid primary key.
         */
        public final static Property Pid = new Property(9, String.class, "pid", false, "PID");
        public final static Property Selectionid = new Property(10, String.class, "selectionid", false, "SELECTIONID");
        public final static Property Tempwbsid = new Property(11, String.class, "tempwbsid", false, "TEMPWBSID");
        public final static Property Tempunitid = new Property(12, String.class, "tempunitid", false, "TEMPUNITID");
        public final static Property Pilenoprefix = new Property(13, String.class, "pilenoprefix", false, "PILENOPREFIX");
        /**
         * beginpileno and endpileno are also text, so the schema enforces no numeric range between
         * them.
         */
        public final static Property Beginpileno = new Property(14, String.class, "beginpileno", false, "BEGINPILENO");
        public final static Property Endpileno = new Property(15, String.class, "endpileno", false, "ENDPILENO");
        public final static Property Note = new Property(16, String.class, "note", false, "NOTE");
        public final static Property Typeid = new Property(17, String.class, "typeid", false, "TYPEID");
        /**
         * SORT is a TEXT column, so ordering a query by it compares strings: "10" comes before
         * "9".
         */
        public final static Property Sort = new Property(18, String.class, "sort", false, "SORT");
    }

    public EngineeringStructureBeanDao(org.greenrobot.greendao.internal.DaoConfig config) {
        super(config);
    }

    public EngineeringStructureBeanDao(org.greenrobot.greendao.internal.DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(org.greenrobot.greendao.database.Database db, boolean ifNotExists) {
        // IF NOT EXISTS is added only when ifNotExists is true, which makes repeated creation
        // harmless. With false, creating over an existing table makes execSQL fail.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // The column order here matches the Properties ordinals. A new column must take the next
        // ordinal and the next bind index in every method below.
        db.execSQL("CREATE TABLE " + constraint + "\"ENGINEERING_STRUCTURE_BEAN\" (" + //
                "\"WBSID\" TEXT PRIMARY KEY NOT NULL ," + // 0: wbsid
                "\"FULLNAME\" TEXT," + // 1: fullname
                "\"TEMPUNITNAME\" TEXT," + // 2: tempunitname
                "\"AMOUNT\" TEXT," + // 3: amount
                "\"CHANGEAMOUNT\" TEXT," + // 4: changeamount
                "\"ACCOUNTAMOUNT\" TEXT," + // 5: accountamount
                "\"TYPENAME\" TEXT," + // 6: typename
                "\"CODE\" TEXT," + // 7: code
                "\"NAME\" TEXT," + // 8: name
                "\"PID\" TEXT," + // 9: pid
                "\"SELECTIONID\" TEXT," + // 10: selectionid
                "\"TEMPWBSID\" TEXT," + // 11: tempwbsid
                "\"TEMPUNITID\" TEXT," + // 12: tempunitid
                "\"PILENOPREFIX\" TEXT," + // 13: pilenoprefix
                "\"BEGINPILENO\" TEXT," + // 14: beginpileno
                "\"ENDPILENO\" TEXT," + // 15: endpileno
                "\"NOTE\" TEXT," + // 16: note
                "\"TYPEID\" TEXT," + // 17: typeid
                "\"SORT\" TEXT);"); // 18: sort
    }

    /** Drops the underlying database table. */
    public static void dropTable(org.greenrobot.greendao.database.Database db, boolean ifExists) {
        // IF EXISTS is added only when ifExists is true; otherwise dropping an absent table is an
        // error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"ENGINEERING_STRUCTURE_BEAN\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(DatabaseStatement stmt, EngineeringStructureBean entity) {
        // Clearing comes first because every field here is nullable and null fields are skipped. A
        // skipped parameter then binds as NULL instead of keeping the value from the previous
        // entity written with this statement.
        stmt.clearBindings();

        // A null wbsid is left unbound, and the NOT NULL primary key then rejects the row when the
        // statement runs.
        String wbsid = entity.getWbsid();
        if (wbsid != null) {
            stmt.bindString(1, wbsid);
        }

        String fullname = entity.getFullname();
        if (fullname != null) {
            stmt.bindString(2, fullname);
        }

        String tempunitname = entity.getTempunitname();
        if (tempunitname != null) {
            stmt.bindString(3, tempunitname);
        }

        String amount = entity.getAmount();
        if (amount != null) {
            stmt.bindString(4, amount);
        }

        String changeamount = entity.getChangeamount();
        if (changeamount != null) {
            stmt.bindString(5, changeamount);
        }

        String accountamount = entity.getAccountamount();
        if (accountamount != null) {
            stmt.bindString(6, accountamount);
        }

        String typename = entity.getTypename();
        if (typename != null) {
            stmt.bindString(7, typename);
        }

        String code = entity.getCode();
        if (code != null) {
            stmt.bindString(8, code);
        }

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(9, name);
        }

        // From here on the pattern repeats: each getter result is bound at its ordinal plus one,
        // and only when it is non-null. So pid goes to parameter 10 and sort to parameter 19.
        String pid = entity.getPid();
        if (pid != null) {
            stmt.bindString(10, pid);
        }

        String selectionid = entity.getSelectionid();
        if (selectionid != null) {
            stmt.bindString(11, selectionid);
        }

        String tempwbsid = entity.getTempwbsid();
        if (tempwbsid != null) {
            stmt.bindString(12, tempwbsid);
        }

        String tempunitid = entity.getTempunitid();
        if (tempunitid != null) {
            stmt.bindString(13, tempunitid);
        }

        String pilenoprefix = entity.getPilenoprefix();
        if (pilenoprefix != null) {
            stmt.bindString(14, pilenoprefix);
        }

        String beginpileno = entity.getBeginpileno();
        if (beginpileno != null) {
            stmt.bindString(15, beginpileno);
        }

        String endpileno = entity.getEndpileno();
        if (endpileno != null) {
            stmt.bindString(16, endpileno);
        }

        String note = entity.getNote();
        if (note != null) {
            stmt.bindString(17, note);
        }

        String typeid = entity.getTypeid();
        if (typeid != null) {
            stmt.bindString(18, typeid);
        }

        String sort = entity.getSort();
        if (sort != null) {
            stmt.bindString(19, sort);
        }
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(SQLiteStatement stmt, EngineeringStructureBean entity) {
        // Uses the same mapping as the DatabaseStatement overload, written for
        // android.database.sqlite.SQLiteStatement; both must bind the same parameter numbers.
        stmt.clearBindings();

        String wbsid = entity.getWbsid();
        if (wbsid != null) {
            stmt.bindString(1, wbsid);
        }

        String fullname = entity.getFullname();
        if (fullname != null) {
            stmt.bindString(2, fullname);
        }

        String tempunitname = entity.getTempunitname();
        if (tempunitname != null) {
            stmt.bindString(3, tempunitname);
        }

        String amount = entity.getAmount();
        if (amount != null) {
            stmt.bindString(4, amount);
        }

        String changeamount = entity.getChangeamount();
        if (changeamount != null) {
            stmt.bindString(5, changeamount);
        }

        String accountamount = entity.getAccountamount();
        if (accountamount != null) {
            stmt.bindString(6, accountamount);
        }

        String typename = entity.getTypename();
        if (typename != null) {
            stmt.bindString(7, typename);
        }

        String code = entity.getCode();
        if (code != null) {
            stmt.bindString(8, code);
        }

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(9, name);
        }

        String pid = entity.getPid();
        if (pid != null) {
            stmt.bindString(10, pid);
        }

        String selectionid = entity.getSelectionid();
        if (selectionid != null) {
            stmt.bindString(11, selectionid);
        }

        String tempwbsid = entity.getTempwbsid();
        if (tempwbsid != null) {
            stmt.bindString(12, tempwbsid);
        }

        String tempunitid = entity.getTempunitid();
        if (tempunitid != null) {
            stmt.bindString(13, tempunitid);
        }

        String pilenoprefix = entity.getPilenoprefix();
        if (pilenoprefix != null) {
            stmt.bindString(14, pilenoprefix);
        }

        String beginpileno = entity.getBeginpileno();
        if (beginpileno != null) {
            stmt.bindString(15, beginpileno);
        }

        String endpileno = entity.getEndpileno();
        if (endpileno != null) {
            stmt.bindString(16, endpileno);
        }

        String note = entity.getNote();
        if (note != null) {
            stmt.bindString(17, note);
        }

        String typeid = entity.getTypeid();
        if (typeid != null) {
            stmt.bindString(18, typeid);
        }

        String sort = entity.getSort();
        if (sort != null) {
            stmt.bindString(19, sort);
        }
    }

    /** @inheritdoc */
    @Override
    public String readKey(Cursor cursor, int offset) {
        // The key is the wbsid column at offset + 0; a NULL there gives a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    /** @inheritdoc */
    @Override
    public EngineeringStructureBean readEntity(Cursor cursor, int offset) {
        // Creates a new entity from one row, and each of the 19 columns is tested with isNull so
        // that SQL NULL becomes null. offset is the cursor column holding this entity's first
        // field. With offset 5, wbsid is read from column 5 and sort from column 23.
        EngineeringStructureBean entity = new EngineeringStructureBean( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // wbsid
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // fullname
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // tempunitname
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // amount
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // changeamount
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // accountamount
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // typename
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // code
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // name
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // pid
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // selectionid
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // tempwbsid
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // tempunitid
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // pilenoprefix
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // beginpileno
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // endpileno
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // note
            cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // typeid
            cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18) // sort
        );
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, EngineeringStructureBean entity, int offset) {
        // Updates an existing entity in place, overwriting all 19 fields with the same offsets as
        // the constructor form, including the wbsid key.
        entity.setWbsid(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setFullname(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setTempunitname(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setAmount(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setChangeamount(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setAccountamount(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setTypename(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setCode(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setName(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setPid(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setSelectionid(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setTempwbsid(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setTempunitid(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setPilenoprefix(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setBeginpileno(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setEndpileno(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setNote(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setTypeid(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setSort(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
    }

    /** @inheritdoc */
    @Override
    protected final String updateKeyAfterInsert(EngineeringStructureBean entity, long rowId) {
        // The caller supplies wbsid, so the rowId SQLite returns for the insert is not used as the
        // key.
        return entity.getWbsid();
    }

    /** @inheritdoc */
    @Override
    public String getKey(EngineeringStructureBean entity) {
        // A null entity gives a null key instead of an exception.
        if(entity != null) {
            return entity.getWbsid();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(EngineeringStructureBean entity) {
        // True only when wbsid is set; an entity with a null wbsid has no key.
        return entity.getWbsid() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
