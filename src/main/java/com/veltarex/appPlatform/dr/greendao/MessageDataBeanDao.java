/*
 * Maps MessageDataBean objects to rows of the MESSAGE_DATA_BEAN SQLite table for greenDAO's
 * AbstractDao, keyed by the string my_id. One 26-column order is shared by the Properties
 * ordinals, the column list in createTable, the 1-based parameter indexes in both bindValues
 * methods and the cursor offsets in readEntity, so adding or moving a column means changing all of
 * them together. Writes go from the entity's getters into a reused statement through bindValues.
 * Reads go from a cursor into a new or existing entity through readEntity, and readKey pulls out
 * just the key. Booleans are stored as integers 1 or 0.
 */
package com.veltarex.appPlatform.dr.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.veltarex.appPlatform.dr._message.MessageDataBean;

import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;

/**
* DAO for table "MESSAGE_DATA_BEAN".
*/
public class MessageDataBeanDao extends AbstractDao<MessageDataBean, String> {

    /**
     * Unquoted table name; createTable and dropTable spell it again as a quoted literal, so a
     * rename has to touch all three.
     */
    public static final String TABLENAME = "MESSAGE_DATA_BEAN";

    /**
     * Properties of entity MessageDataBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * The first argument is the 0-based column position and the last is the SQL column name;
         * the position is also the cursor offset readEntity uses and is one less than the bind
         * index, e.g. appid at 1 is bound as parameter 2.
         */
        public final static Property Id = new Property(0, String.class, "id", false, "ID");
        public final static Property Appid = new Property(1, String.class, "appid", false, "APPID");
        public final static Property Msg = new Property(2, String.class, "msg", false, "MSG");
        public final static Property Msg_ext = new Property(3, String.class, "msg_ext", false, "MSG_EXT");
        public final static Property Msg_type = new Property(4, String.class, "msg_type", false, "MSG_TYPE");
        /**
         * Sendtime and readtime are Java longs mapped to NOT NULL INTEGER columns, so neither side
         * has a null case for them.
         */
        public final static Property Sendtime = new Property(5, long.class, "sendtime", false, "SENDTIME");
        public final static Property Readtime = new Property(6, long.class, "readtime", false, "READTIME");
        /**
         * This and the other boolean properties are stored as INTEGER; bindValues writes 1 or 0
         * and readEntity treats any non-zero value as true.
         */
        public final static Property System = new Property(7, boolean.class, "system", false, "SYSTEM");
        public final static Property Fromme = new Property(8, boolean.class, "fromme", false, "FROMME");
        public final static Property Msg_len = new Property(9, int.class, "msg_len", false, "MSG_LEN");
        public final static Property My_uid = new Property(10, String.class, "my_uid", false, "MY_UID");
        /**
         * my_id is the only property flagged as primary key, which is why getKey, hasKey,
         * updateKeyAfterInsert and readKey all read my_id rather than id.
         */
        public final static Property My_id = new Property(11, String.class, "my_id", true, "MY_ID");
        public final static Property With_uid = new Property(12, String.class, "with_uid", false, "WITH_UID");
        public final static Property Is_read = new Property(13, boolean.class, "is_read", false, "IS_READ");
        public final static Property Is_show_time = new Property(14, boolean.class, "is_show_time", false, "IS_SHOW_TIME");
        public final static Property Is_local = new Property(15, boolean.class, "is_local", false, "IS_LOCAL");
        public final static Property Is_local_send_fail = new Property(16, boolean.class, "is_local_send_fail", false, "IS_LOCAL_SEND_FAIL");
        public final static Property From_uid = new Property(17, String.class, "from_uid", false, "FROM_UID");
        public final static Property From_uname = new Property(18, String.class, "from_uname", false, "FROM_UNAME");
        public final static Property From_unickename = new Property(19, String.class, "from_unickename", false, "FROM_UNICKENAME");
        public final static Property From_uheader = new Property(20, String.class, "from_uheader", false, "FROM_UHEADER");
        public final static Property To_uid = new Property(21, String.class, "to_uid", false, "TO_UID");
        public final static Property To_uname = new Property(22, String.class, "to_uname", false, "TO_UNAME");
        public final static Property To_unickename = new Property(23, String.class, "to_unickename", false, "TO_UNICKENAME");
        public final static Property To_uheader = new Property(24, String.class, "to_uheader", false, "TO_UHEADER");
        public final static Property Id_local = new Property(25, String.class, "id_local", false, "ID_LOCAL");
    }


    /**
     * Both constructors only pass the configuration, and the session if given, to the base class;
     * unlike MessageUserBeanDao this class keeps no session field and offers no join queries.
     */
    public MessageDataBeanDao(org.greenrobot.greendao.internal.DaoConfig config) {
        super(config);
    }
    
    public MessageDataBeanDao(org.greenrobot.greendao.internal.DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(org.greenrobot.greendao.database.Database db, boolean ifNotExists) {
        // With ifNotExists true the statement begins CREATE TABLE IF NOT EXISTS
        // "MESSAGE_DATA_BEAN", so running it against an existing table does nothing; with false an
        // existing table makes execSQL fail.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Only the fields backed by Java primitives get NOT NULL; every TEXT column accepts NULL
        // except MY_ID, whose primary key declaration also rejects NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"MESSAGE_DATA_BEAN\" (" +
                "\"ID\" TEXT," + // 0: id
                "\"APPID\" TEXT," + // 1: appid
                "\"MSG\" TEXT," + // 2: msg
                "\"MSG_EXT\" TEXT," + // 3: msg_ext
                "\"MSG_TYPE\" TEXT," + // 4: msg_type
                "\"SENDTIME\" INTEGER NOT NULL ," + // 5: sendtime
                "\"READTIME\" INTEGER NOT NULL ," + // 6: readtime
                "\"SYSTEM\" INTEGER NOT NULL ," + // 7: system
                "\"FROMME\" INTEGER NOT NULL ," + // 8: fromme
                "\"MSG_LEN\" INTEGER NOT NULL ," + // 9: msg_len
                "\"MY_UID\" TEXT," + // 10: my_uid
                "\"MY_ID\" TEXT PRIMARY KEY NOT NULL ," + // 11: my_id
                "\"WITH_UID\" TEXT," + // 12: with_uid
                "\"IS_READ\" INTEGER NOT NULL ," + // 13: is_read
                "\"IS_SHOW_TIME\" INTEGER NOT NULL ," + // 14: is_show_time
                "\"IS_LOCAL\" INTEGER NOT NULL ," + // 15: is_local
                "\"IS_LOCAL_SEND_FAIL\" INTEGER NOT NULL ," + // 16: is_local_send_fail
                "\"FROM_UID\" TEXT," + // 17: from_uid
                "\"FROM_UNAME\" TEXT," + // 18: from_uname
                "\"FROM_UNICKENAME\" TEXT," + // 19: from_unickename
                "\"FROM_UHEADER\" TEXT," + // 20: from_uheader
                "\"TO_UID\" TEXT," + // 21: to_uid
                "\"TO_UNAME\" TEXT," + // 22: to_uname
                "\"TO_UNICKENAME\" TEXT," + // 23: to_unickename
                "\"TO_UHEADER\" TEXT," + // 24: to_uheader
                "\"ID_LOCAL\" TEXT);"); // 25: id_local
    }

    /** Drops the underlying database table. */
    public static void dropTable(org.greenrobot.greendao.database.Database db, boolean ifExists) {
        // With ifExists false, dropping a table that is not there raises an error from execSQL
        // instead of being ignored.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"MESSAGE_DATA_BEAN\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, MessageDataBean entity) {
        // The statement is reused across entities, and a parameter that is skipped would keep the
        // previous entity's value; clearing first makes every null field below end up as SQL NULL.
        stmt.clearBindings();
 
        // Each String is bound only when non-null, so a null leaves its parameter NULL after
        // clearBindings; parameter n always holds the column at Property ordinal n-1.
        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }
 
        String appid = entity.getAppid();
        if (appid != null) {
            stmt.bindString(2, appid);
        }
 
        String msg = entity.getMsg();
        if (msg != null) {
            stmt.bindString(3, msg);
        }
 
        String msg_ext = entity.getMsg_ext();
        if (msg_ext != null) {
            stmt.bindString(4, msg_ext);
        }
 
        String msg_type = entity.getMsg_type();
        if (msg_type != null) {
            stmt.bindString(5, msg_type);
        }
        // Primitive values are bound directly with no null check; msg_len's int is widened to long
        // for bindLong.
        stmt.bindLong(6, entity.getSendtime());
        stmt.bindLong(7, entity.getReadtime());
        // Booleans become 1L or 0L to fit the INTEGER column, matching the != 0 test in
        // readEntity.
        stmt.bindLong(8, entity.getSystem() ? 1L: 0L);
        stmt.bindLong(9, entity.getFromme() ? 1L: 0L);
        stmt.bindLong(10, entity.getMsg_len());
 
        String my_uid = entity.getMy_uid();
        if (my_uid != null) {
            stmt.bindString(11, my_uid);
        }
 
        // my_id fills parameter 12 for the MY_ID primary key; if it is null the parameter stays
        // NULL and the NOT NULL constraint makes the insert fail, so my_id must be set before
        // saving.
        String my_id = entity.getMy_id();
        if (my_id != null) {
            stmt.bindString(12, my_id);
        }
 
        String with_uid = entity.getWith_uid();
        if (with_uid != null) {
            stmt.bindString(13, with_uid);
        }
        stmt.bindLong(14, entity.getIs_read() ? 1L: 0L);
        stmt.bindLong(15, entity.getIs_show_time() ? 1L: 0L);
        stmt.bindLong(16, entity.getIs_local() ? 1L: 0L);
        stmt.bindLong(17, entity.getIs_local_send_fail() ? 1L: 0L);
 
        String from_uid = entity.getFrom_uid();
        if (from_uid != null) {
            stmt.bindString(18, from_uid);
        }
 
        String from_uname = entity.getFrom_uname();
        if (from_uname != null) {
            stmt.bindString(19, from_uname);
        }
 
        String from_unickename = entity.getFrom_unickename();
        if (from_unickename != null) {
            stmt.bindString(20, from_unickename);
        }
 
        String from_uheader = entity.getFrom_uheader();
        if (from_uheader != null) {
            stmt.bindString(21, from_uheader);
        }
 
        String to_uid = entity.getTo_uid();
        if (to_uid != null) {
            stmt.bindString(22, to_uid);
        }
 
        String to_uname = entity.getTo_uname();
        if (to_uname != null) {
            stmt.bindString(23, to_uname);
        }
 
        String to_unickename = entity.getTo_unickename();
        if (to_unickename != null) {
            stmt.bindString(24, to_unickename);
        }
 
        String to_uheader = entity.getTo_uheader();
        if (to_uheader != null) {
            stmt.bindString(25, to_uheader);
        }
 
        // id_local is the last of 26 parameters; a new column would be bound as 27 here and in the
        // SQLiteStatement overload below.
        String id_local = entity.getId_local();
        if (id_local != null) {
            stmt.bindString(26, id_local);
        }
    }

    /**
     * Same bindings as the DatabaseStatement overload, for a plain Android SQLiteStatement; the
     * two bodies must keep identical order and indexes, or an entity would be stored differently
     * depending on which statement type the base class uses.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, MessageDataBean entity) {
        // Cleared for the same reuse reason as in the other overload.
        stmt.clearBindings();
 
        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }
 
        String appid = entity.getAppid();
        if (appid != null) {
            stmt.bindString(2, appid);
        }
 
        String msg = entity.getMsg();
        if (msg != null) {
            stmt.bindString(3, msg);
        }
 
        String msg_ext = entity.getMsg_ext();
        if (msg_ext != null) {
            stmt.bindString(4, msg_ext);
        }
 
        String msg_type = entity.getMsg_type();
        if (msg_type != null) {
            stmt.bindString(5, msg_type);
        }
        stmt.bindLong(6, entity.getSendtime());
        stmt.bindLong(7, entity.getReadtime());
        stmt.bindLong(8, entity.getSystem() ? 1L: 0L);
        stmt.bindLong(9, entity.getFromme() ? 1L: 0L);
        stmt.bindLong(10, entity.getMsg_len());
 
        String my_uid = entity.getMy_uid();
        if (my_uid != null) {
            stmt.bindString(11, my_uid);
        }
 
        String my_id = entity.getMy_id();
        if (my_id != null) {
            stmt.bindString(12, my_id);
        }
 
        String with_uid = entity.getWith_uid();
        if (with_uid != null) {
            stmt.bindString(13, with_uid);
        }
        stmt.bindLong(14, entity.getIs_read() ? 1L: 0L);
        stmt.bindLong(15, entity.getIs_show_time() ? 1L: 0L);
        stmt.bindLong(16, entity.getIs_local() ? 1L: 0L);
        stmt.bindLong(17, entity.getIs_local_send_fail() ? 1L: 0L);
 
        String from_uid = entity.getFrom_uid();
        if (from_uid != null) {
            stmt.bindString(18, from_uid);
        }
 
        String from_uname = entity.getFrom_uname();
        if (from_uname != null) {
            stmt.bindString(19, from_uname);
        }
 
        String from_unickename = entity.getFrom_unickename();
        if (from_unickename != null) {
            stmt.bindString(20, from_unickename);
        }
 
        String from_uheader = entity.getFrom_uheader();
        if (from_uheader != null) {
            stmt.bindString(21, from_uheader);
        }
 
        String to_uid = entity.getTo_uid();
        if (to_uid != null) {
            stmt.bindString(22, to_uid);
        }
 
        String to_uname = entity.getTo_uname();
        if (to_uname != null) {
            stmt.bindString(23, to_uname);
        }
 
        String to_unickename = entity.getTo_unickename();
        if (to_unickename != null) {
            stmt.bindString(24, to_unickename);
        }
 
        String to_uheader = entity.getTo_uheader();
        if (to_uheader != null) {
            stmt.bindString(25, to_uheader);
        }
 
        String id_local = entity.getId_local();
        if (id_local != null) {
            stmt.bindString(26, id_local);
        }
    }

    /**
     * The key is the string my_id already on the entity, so the SQLite rowId from the insert is
     * ignored and the key is returned unchanged.
     */
    @Override
    protected final String updateKeyAfterInsert(MessageDataBean entity, long rowId) {
        return entity.getMy_id();
    }
    
    /**
     * Accepts null: a null entity yields a null key instead of an exception.
     */
    @Override
    public String getKey(MessageDataBean entity) {
        if(entity != null) {
            return entity.getMy_id();
        } else {
            return null;
        }
    }

    /**
     * Unlike getKey this dereferences entity directly, so passing null throws
     * NullPointerException.
     */
    @Override
    public boolean hasKey(MessageDataBean entity) {
        return entity.getMy_id() != null;
    }

    /**
     * Returning true marks the entity as mutable through setters, which the three-argument
     * readEntity relies on to refill an existing instance.
     */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public MessageDataBean readEntity(Cursor cursor, int offset) {
        // Column k of this entity is read at offset + k, so the same method works at offset 0 for
        // a plain query and at a later offset when these columns follow another table's in a
        // joined row. For example, MessageUserBeanDao.loadCurrentDeep uses offset 6, so my_id is
        // read from column 17. Nullable TEXT columns are checked with isNull first so that SQL
        // NULL becomes Java null, while NOT NULL columns are read directly.
        MessageDataBean entity = new MessageDataBean(
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // appid
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // msg
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // msg_ext
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // msg_type
            cursor.getLong(offset + 5), // sendtime
            cursor.getLong(offset + 6), // readtime
            cursor.getShort(offset + 7) != 0, // system
            cursor.getShort(offset + 8) != 0, // fromme
            cursor.getInt(offset + 9), // msg_len
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // my_uid
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // my_id
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // with_uid
            cursor.getShort(offset + 13) != 0, // is_read
            cursor.getShort(offset + 14) != 0, // is_show_time
            cursor.getShort(offset + 15) != 0, // is_local
            cursor.getShort(offset + 16) != 0, // is_local_send_fail
            cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // from_uid
            cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18), // from_uname
            cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19), // from_unickename
            cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20), // from_uheader
            cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21), // to_uid
            cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22), // to_uname
            cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23), // to_unickename
            cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24), // to_uheader
            cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25) // id_local
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, MessageDataBean entity, int offset) {
        // Overwrites every field of an existing entity in the same column order as the constructor
        // call above, including the key my_id, so a refreshed instance matches a freshly read one.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setAppid(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setMsg(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setMsg_ext(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setMsg_type(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setSendtime(cursor.getLong(offset + 5));
        entity.setReadtime(cursor.getLong(offset + 6));
        // getShort(...) != 0 turns the stored 1 or 0 back into a boolean; any other non-zero value
        // also reads as true.
        entity.setSystem(cursor.getShort(offset + 7) != 0);
        entity.setFromme(cursor.getShort(offset + 8) != 0);
        entity.setMsg_len(cursor.getInt(offset + 9));
        entity.setMy_uid(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setMy_id(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setWith_uid(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setIs_read(cursor.getShort(offset + 13) != 0);
        entity.setIs_show_time(cursor.getShort(offset + 14) != 0);
        entity.setIs_local(cursor.getShort(offset + 15) != 0);
        entity.setIs_local_send_fail(cursor.getShort(offset + 16) != 0);
        entity.setFrom_uid(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setFrom_uname(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        entity.setFrom_unickename(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
        entity.setFrom_uheader(cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20));
        entity.setTo_uid(cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21));
        entity.setTo_uname(cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22));
        entity.setTo_unickename(cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23));
        entity.setTo_uheader(cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24));
        entity.setId_local(cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25));
     }
    
    /**
     * Reads only the primary key, at column 11 relative to offset; at offset 6 that is column 17,
     * and a NULL there yields null, which lets the base class tell that a joined row had no
     * matching message.
     */
    @Override
    public String readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11);
    }
    
}
