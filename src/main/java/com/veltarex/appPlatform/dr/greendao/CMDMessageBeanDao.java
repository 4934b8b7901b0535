/*
 * Maps CMDMessageBean entities to rows of the CMDMESSAGE_BEAN table for greenDAO, keyed by the
 * string id column. createTable and dropTable issue the schema statements. The two bindValues
 * overloads write an entity's nine fields into statement parameters 1 to 9. The two readEntity
 * methods read the fields back from cursor columns offset to offset + 8 in the same order. Boolean
 * fields are stored as 0 or 1 in NOT NULL integer columns, and every key method takes the id from
 * the entity itself rather than from the SQLite row id.
 */
package com.veltarex.appPlatform.dr.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.veltarex.appPlatform.dr._message.CMDMessageBean;

import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;

/** greenDAO DAO for table "CMDMESSAGE_BEAN". */
public class CMDMessageBeanDao extends AbstractDao<CMDMessageBean, String> {

    public static final String TABLENAME = "CMDMESSAGE_BEAN";

    /**
     * Properties of entity CMDMessageBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Property ordinals give each column's place: ordinal n is read at cursor column offset +
         * n and bound as parameter n + 1. For example, onlymoblie (ordinal 3) is read at offset +
         * 3 and bound as parameter 4. Reordering these without the SQL, bind and read code would
         * misplace values.
         */
        public final static Property Id = new Property(0, String.class, "id", true, "ID");
        public final static Property Appid = new Property(1, String.class, "appid", false, "APPID");
        public final static Property ContentId = new Property(2, String.class, "contentId", false, "CONTENT_ID");
        public final static Property Onlymoblie = new Property(3, boolean.class, "onlymoblie", false, "ONLYMOBLIE");
        public final static Property Touid = new Property(4, String.class, "touid", false, "TOUID");
        public final static Property Type = new Property(5, String.class, "type", false, "TYPE");
        public final static Property Readtime = new Property(6, int.class, "readtime", false, "READTIME");
        public final static Property Sendtime = new Property(7, int.class, "sendtime", false, "SENDTIME");
        public final static Property IsClickedLook = new Property(8, boolean.class, "isClickedLook", false, "IS_CLICKED_LOOK");
    }

    public CMDMessageBeanDao(org.greenrobot.greendao.internal.DaoConfig config) {
        super(config);
    }

    public CMDMessageBeanDao(org.greenrobot.greendao.internal.DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(org.greenrobot.greendao.database.Database db, boolean ifNotExists) {
        // When ifNotExists is true the statement becomes CREATE TABLE IF NOT EXISTS, so running it
        // on a database that already has the table does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"CMDMESSAGE_BEAN\" (" + //
                "\"ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: id
                "\"APPID\" TEXT," + // 1: appid
                "\"CONTENT_ID\" TEXT," + // 2: contentId
                "\"ONLYMOBLIE\" INTEGER NOT NULL ," + // 3: onlymoblie
                "\"TOUID\" TEXT," + // 4: touid
                "\"TYPE\" TEXT," + // 5: type
                "\"READTIME\" INTEGER NOT NULL ," + // 6: readtime
                "\"SENDTIME\" INTEGER NOT NULL ," + // 7: sendtime
                "\"IS_CLICKED_LOOK\" INTEGER NOT NULL );"); // 8: isClickedLook
    }

    /** Drops the underlying database table. */
    public static void dropTable(org.greenrobot.greendao.database.Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CMDMESSAGE_BEAN\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(DatabaseStatement stmt, CMDMessageBean entity) {
        // Clearing comes first because null string fields are skipped below. Their parameters then
        // stay NULL instead of keeping a value bound for an earlier entity on a reused statement.
        stmt.clearBindings();

        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }

        String appid = entity.getAppid();
        if (appid != null) {
            stmt.bindString(2, appid);
        }

        String contentId = entity.getContentId();
        if (contentId != null) {
            stmt.bindString(3, contentId);
        }
        // Booleans are bound as 1 or 0 to match the INTEGER NOT NULL column; readEntity turns any
        // nonzero value back into true.
        stmt.bindLong(4, entity.getOnlymoblie() ? 1L: 0L);

        String touid = entity.getTouid();
        if (touid != null) {
            stmt.bindString(5, touid);
        }

        String type = entity.getType();
        if (type != null) {
            stmt.bindString(6, type);
        }
        // readtime and sendtime are ints widened to long for binding. Unlike the nullable text
        // columns, their NOT NULL columns always receive a value.
        stmt.bindLong(7, entity.getReadtime());
        stmt.bindLong(8, entity.getSendtime());
        stmt.bindLong(9, entity.getIsClickedLook() ? 1L: 0L);
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(SQLiteStatement stmt, CMDMessageBean entity) {
        // Applies the same bindings as the DatabaseStatement overload to an
        // android.database.sqlite.SQLiteStatement; a change to one overload must be mirrored in
        // the other.
        stmt.clearBindings();

        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }

        String appid = entity.getAppid();
        if (appid != null) {
            stmt.bindString(2, appid);
        }

        String contentId = entity.getContentId();
        if (contentId != null) {
            stmt.bindString(3, contentId);
        }
        stmt.bindLong(4, entity.getOnlymoblie() ? 1L: 0L);

        String touid = entity.getTouid();
        if (touid != null) {
            stmt.bindString(5, touid);
        }

        String type = entity.getType();
        if (type != null) {
            stmt.bindString(6, type);
        }
        stmt.bindLong(7, entity.getReadtime());
        stmt.bindLong(8, entity.getSendtime());
        stmt.bindLong(9, entity.getIsClickedLook() ? 1L: 0L);
    }

    /** @inheritdoc */
    @Override
    public String readKey(Cursor cursor, int offset) {
        // The key is the column at offset + 0; a NULL there yields a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    /** @inheritdoc */
    @Override
    public CMDMessageBean readEntity(Cursor cursor, int offset) {
        // Builds a new entity from one cursor row starting at offset. Text columns map SQL NULL to
        // null, and integer columns are read directly.
        CMDMessageBean entity = new CMDMessageBean( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // appid
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // contentId
            cursor.getShort(offset + 3) != 0, // onlymoblie
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // touid
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // type
            cursor.getInt(offset + 6), // readtime
            cursor.getInt(offset + 7), // sendtime
            cursor.getShort(offset + 8) != 0 // isClickedLook
        );
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, CMDMessageBean entity, int offset) {
        // Fills an existing entity in place with the same column mapping as the constructor-based
        // readEntity, overwriting all nine fields including the id.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setAppid(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setContentId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setOnlymoblie(cursor.getShort(offset + 3) != 0);
        entity.setTouid(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setType(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setReadtime(cursor.getInt(offset + 6));
        entity.setSendtime(cursor.getInt(offset + 7));
        entity.setIsClickedLook(cursor.getShort(offset + 8) != 0);
    }

    /** @inheritdoc */
    @Override
    protected final String updateKeyAfterInsert(CMDMessageBean entity, long rowId) {
        // The caller supplies the string id as the key, so the SQLite rowId returned by the insert
        // is ignored.
        return entity.getId();
    }

    /** @inheritdoc */
    @Override
    public String getKey(CMDMessageBean entity) {
        // A null entity yields a null key rather than an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(CMDMessageBean entity) {
        // True only when the entity's id is non-null.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
