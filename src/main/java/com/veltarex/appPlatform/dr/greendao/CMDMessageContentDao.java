/*
 * Maps CMDMessageContent entities to the CMDMESSAGE_CONTENT table for greenDAO, keyed by the
 * string id. Writing goes through the bindValues overloads, which fill parameters 1 to 8 from the
 * entity's fields. Reading goes through the readEntity methods, which take columns offset to
 * offset + 7 in that same order. Seven columns are nullable text, including the create and read
 * times, which are kept as strings; isread is stored as 0 or 1. Keys come from the entity's own
 * id, not from the SQLite row id.
 */
package com.veltarex.appPlatform.dr.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.veltarex.appPlatform.dr._message.CMDMessageContent;

import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;

/** greenDAO DAO for table "CMDMESSAGE_CONTENT". */
public class CMDMessageContentDao extends AbstractDao<CMDMessageContent, String> {

    public static final String TABLENAME = "CMDMESSAGE_CONTENT";

    /**
     * Properties of entity CMDMessageContent.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal n names cursor column offset + n and bind parameter n + 1. For example, isread
         * has ordinal 7, so it is read at offset + 7 and bound as parameter 8. The create
         * statement, bindValues and readEntity all assume this order.
         */
        public final static Property Id = new Property(0, String.class, "id", true, "ID");
        public final static Property Typeid = new Property(1, String.class, "typeid", false, "TYPEID");
        public final static Property Typename = new Property(2, String.class, "typename", false, "TYPENAME");
        public final static Property Title = new Property(3, String.class, "title", false, "TITLE");
        public final static Property Content = new Property(4, String.class, "content", false, "CONTENT");
        public final static Property Timecreate = new Property(5, String.class, "timecreate", false, "TIMECREATE");
        public final static Property Timeread = new Property(6, String.class, "timeread", false, "TIMEREAD");
        public final static Property Isread = new Property(7, boolean.class, "isread", false, "ISREAD");
    }

    public CMDMessageContentDao(org.greenrobot.greendao.internal.DaoConfig config) {
        super(config);
    }

    public CMDMessageContentDao(org.greenrobot.greendao.internal.DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(org.greenrobot.greendao.database.Database db, boolean ifNotExists) {
        // IF NOT EXISTS is added only when ifNotExists is true; without it, creating a table that
        // already exists makes execSQL fail.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"CMDMESSAGE_CONTENT\" (" + //
                "\"ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: id
                "\"TYPEID\" TEXT," + // 1: typeid
                "\"TYPENAME\" TEXT," + // 2: typename
                "\"TITLE\" TEXT," + // 3: title
                "\"CONTENT\" TEXT," + // 4: content
                "\"TIMECREATE\" TEXT," + // 5: timecreate
                "\"TIMEREAD\" TEXT," + // 6: timeread
                "\"ISREAD\" INTEGER NOT NULL );"); // 7: isread
    }

    /** Drops the underlying database table. */
    public static void dropTable(org.greenrobot.greendao.database.Database db, boolean ifExists) {
        // With ifExists false, dropping a missing table fails instead of doing nothing.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CMDMESSAGE_CONTENT\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(DatabaseStatement stmt, CMDMessageContent entity) {
        // Bindings are cleared before anything is bound because null fields are not bound at all.
        // This leaves those parameters NULL rather than carrying over a value from the previous
        // entity bound to the same statement.
        stmt.clearBindings();

        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }

        String typeid = entity.getTypeid();
        if (typeid != null) {
            stmt.bindString(2, typeid);
        }

        String typename = entity.getTypename();
        if (typename != null) {
            stmt.bindString(3, typename);
        }

        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(4, title);
        }

        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(5, content);
        }

        String timecreate = entity.getTimecreate();
        if (timecreate != null) {
            stmt.bindString(6, timecreate);
        }

        String timeread = entity.getTimeread();
        if (timeread != null) {
            stmt.bindString(7, timeread);
        }
        // isread is always bound, as 1 or 0, because its column is NOT NULL and has no default.
        stmt.bindLong(8, entity.getIsread() ? 1L: 0L);
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(SQLiteStatement stmt, CMDMessageContent entity) {
        // Mirrors the DatabaseStatement overload for android.database.sqlite.SQLiteStatement; the
        // parameter numbers must stay in step between the two.
        stmt.clearBindings();

        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }

        String typeid = entity.getTypeid();
        if (typeid != null) {
            stmt.bindString(2, typeid);
        }

        String typename = entity.getTypename();
        if (typename != null) {
            stmt.bindString(3, typename);
        }

        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(4, title);
        }

        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(5, content);
        }

        String timecreate = entity.getTimecreate();
        if (timecreate != null) {
            stmt.bindString(6, timecreate);
        }

        String timeread = entity.getTimeread();
        if (timeread != null) {
            stmt.bindString(7, timeread);
        }
        stmt.bindLong(8, entity.getIsread() ? 1L: 0L);
    }

    /** @inheritdoc */
    @Override
    public String readKey(Cursor cursor, int offset) {
        // Reads only the id column at offset; NULL gives a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    /** @inheritdoc */
    @Override
    public CMDMessageContent readEntity(Cursor cursor, int offset) {
        // Each nullable text column is checked with isNull first so that NULL becomes null. isread
        // is read as a short, and any nonzero value counts as true.
        CMDMessageContent entity = new CMDMessageContent( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // typeid
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // typename
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // title
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // content
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // timecreate
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // timeread
            cursor.getShort(offset + 7) != 0 // isread
        );
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, CMDMessageContent entity, int offset) {
        // Overwrites every field of an existing entity from the row, using the same offsets as the
        // constructor form above.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setTypeid(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setTypename(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setTitle(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setContent(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setTimecreate(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setTimeread(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setIsread(cursor.getShort(offset + 7) != 0);
    }

    /** @inheritdoc */
    @Override
    protected final String updateKeyAfterInsert(CMDMessageContent entity, long rowId) {
        // The key was set on the entity before the insert, so the rowId argument is not used.
        return entity.getId();
    }

    /** @inheritdoc */
    @Override
    public String getKey(CMDMessageContent entity) {
        // Returns null for a null entity instead of dereferencing it.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(CMDMessageContent entity) {
        // An entity with a null id has no key.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
