/*
 * Maps MessageUserBean rows of the MESSAGE_USER_BEAN table, keyed by the string all_uid, and adds
 * deep loading that joins each row to its MessageDataBean through my_id. Plain reads and writes
 * follow the same pattern as MessageDataBeanDao, with a 6-column order shared by Properties,
 * createTable, bindValues and readEntity. The deep path starts at queryDeep or loadDeep and takes
 * the cached join SQL from getSelectDeep. It then goes through loadAllDeepFromCursor or
 * loadCurrentDeep, which read the user columns at offset 0 and the message columns after them. The
 * deep methods and attachEntity rely on the session that only the two-argument constructor stores.
 */
package com.veltarex.appPlatform.dr.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.veltarex.appPlatform.dr._message.MessageDataBean;
import com.veltarex.appPlatform.dr._message.MessageUserBean;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.internal.SqlUtils;
import org.greenrobot.greendao.Property;

/**
* DAO for table "MESSAGE_USER_BEAN".
*/
public class MessageUserBeanDao extends AbstractDao<MessageUserBean, String> {

    public static final String TABLENAME = "MESSAGE_USER_BEAN";

    /**
     * Properties of entity MessageUserBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        public final static Property My_uid = new Property(0, String.class, "my_uid", false, "MY_UID");
        public final static Property With_uid = new Property(1, String.class, "with_uid", false, "WITH_UID");
        /**
         * all_uid is the primary key here, while my_id at ordinal 5 is a plain nullable column
         * that the deep join matches against MESSAGE_DATA_BEAN's MY_ID key.
         */
        public final static Property All_uid = new Property(2, String.class, "all_uid", true, "ALL_UID");
        public final static Property Unread_count = new Property(3, int.class, "unread_count", false, "UNREAD_COUNT");
        public final static Property Sendtime = new Property(4, long.class, "sendtime", false, "SENDTIME");
        public final static Property My_id = new Property(5, String.class, "my_id", false, "MY_ID");
    }

    /**
     * Join SQL built once by getSelectDeep and reused; null until the first deep query.
     */
    private String selectDeep;
    /**
     * Set only by the two-argument constructor; with the one-argument constructor it stays null.
     */
    private DaoSession daoSession;


    public MessageUserBeanDao(org.greenrobot.greendao.internal.DaoConfig config) {
        super(config);
    }
    
    public MessageUserBeanDao(org.greenrobot.greendao.internal.DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(org.greenrobot.greendao.database.Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // ALL_UID is the only NOT NULL text column; UNREAD_COUNT and SENDTIME come from Java
        // primitives and are also NOT NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"MESSAGE_USER_BEAN\" (" +
                "\"MY_UID\" TEXT," + // 0: my_uid
                "\"WITH_UID\" TEXT," + // 1: with_uid
                "\"ALL_UID\" TEXT PRIMARY KEY NOT NULL ," + // 2: all_uid
                "\"UNREAD_COUNT\" INTEGER NOT NULL ," + // 3: unread_count
                "\"SENDTIME\" INTEGER NOT NULL ," + // 4: sendtime
                "\"MY_ID\" TEXT);"); // 5: my_id
    }

    /** Drops the underlying database table. */
    public static void dropTable(org.greenrobot.greendao.database.Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"MESSAGE_USER_BEAN\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, MessageUserBean entity) {
        // Cleared so that a null my_uid, with_uid, all_uid or my_id ends up as NULL rather than
        // the value left by the previous entity on this reused statement.
        stmt.clearBindings();
 
        String my_uid = entity.getMy_uid();
        if (my_uid != null) {
            stmt.bindString(1, my_uid);
        }
 
        String with_uid = entity.getWith_uid();
        if (with_uid != null) {
            stmt.bindString(2, with_uid);
        }
 
        String all_uid = entity.getAll_uid();
        if (all_uid != null) {
            // A null all_uid leaves parameter 3 NULL, which the NOT NULL primary key rejects on
            // insert.
            stmt.bindString(3, all_uid);
        }
        stmt.bindLong(4, entity.getUnread_count());
        stmt.bindLong(5, entity.getSendtime());
 
        String my_id = entity.getMy_id();
        if (my_id != null) {
            stmt.bindString(6, my_id);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, MessageUserBean entity) {
        stmt.clearBindings();
 
        String my_uid = entity.getMy_uid();
        if (my_uid != null) {
            stmt.bindString(1, my_uid);
        }
 
        String with_uid = entity.getWith_uid();
        if (with_uid != null) {
            stmt.bindString(2, with_uid);
        }
 
        String all_uid = entity.getAll_uid();
        if (all_uid != null) {
            stmt.bindString(3, all_uid);
        }
        stmt.bindLong(4, entity.getUnread_count());
        stmt.bindLong(5, entity.getSendtime());
 
        String my_id = entity.getMy_id();
        if (my_id != null) {
            stmt.bindString(6, my_id);
        }
    }

    /**
     * After the base class registers the entity, hands it this DAO's session, so every attached
     * bean carries the session.
     */
    @Override
    protected final void attachEntity(MessageUserBean entity) {
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    /**
     * The key is the string all_uid, so the insert's rowId is ignored.
     */
    @Override
    protected final String updateKeyAfterInsert(MessageUserBean entity, long rowId) {
        return entity.getAll_uid();
    }
    
    @Override
    public String getKey(MessageUserBean entity) {
        if(entity != null) {
            return entity.getAll_uid();
        } else {
            return null;
        }
    }

    /**
     * Dereferences entity, so unlike getKey it throws on null.
     */
    @Override
    public boolean hasKey(MessageUserBean entity) {
        return entity.getAll_uid() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public MessageUserBean readEntity(Cursor cursor, int offset) {
        // User columns are read at offset + 0 through offset + 5; loadCurrentDeep reads them at
        // offset 0 and then reads the message columns from offset 6.
        MessageUserBean entity = new MessageUserBean(
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // my_uid
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // with_uid
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // all_uid
            cursor.getInt(offset + 3), // unread_count
            cursor.getLong(offset + 4), // sendtime
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5) // my_id
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, MessageUserBean entity, int offset) {
        entity.setMy_uid(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setWith_uid(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setAll_uid(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setUnread_count(cursor.getInt(offset + 3));
        entity.setSendtime(cursor.getLong(offset + 4));
        entity.setMy_id(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
     }
    
    @Override
    public String readKey(Cursor cursor, int offset) {
        // all_uid is column 2 relative to offset.
        return cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2);
    }
        
    protected String getSelectDeep() {
       // Built lazily because it needs the MessageDataBeanDao's column list from the session;
       // later calls return the cached string.
       if (selectDeep == null) {
            StringBuilder builder = new StringBuilder("SELECT ");
            SqlUtils.appendColumns(builder, "T", getAllColumns());
            builder.append(',');
            // Message columns come after all six user columns, so in each result row they start at
            // index 6; this order must match the offset loadCurrentDeep computes.
            SqlUtils.appendColumns(builder, "T0", daoSession.getMessageDataBeanDao().getAllColumns());
            builder.append(" FROM MESSAGE_USER_BEAN T");
            // LEFT JOIN keeps user rows whose my_id matches no message, with every T0 column NULL;
            // the trailing space lets callers append a WHERE clause directly.
            builder.append(" LEFT JOIN MESSAGE_DATA_BEAN T0 ON T.\"MY_ID\"=T0.\"MY_ID\"");
            builder.append(' ');
            selectDeep = builder.toString();
        }
        return selectDeep;
    }
    
    protected MessageUserBean loadCurrentDeep(Cursor cursor, boolean lock) {
        // Reads the user bean from result columns 0 to 5.
        MessageUserBean entity = loadCurrent(cursor, 0, lock);
        // offset is 6, the user column count, so the message's my_id key sits at 6 + 11 = 17; when
        // the join found no match that column is NULL, loadCurrentOther returns null and setMsg
        // receives null.
        int offset = getAllColumns().length;

        MessageDataBean msg = loadCurrentOther(daoSession.getMessageDataBeanDao(), cursor, offset);
        entity.setMsg(msg);

        return entity;    
    }

    public MessageUserBean loadDeep(Long key) {
        // Fails unless the table has exactly one key column; the key is bound as text, so key 42
        // is compared as "42" against T."ALL_UID".
        assertSinglePk();
        if (key == null) {
            return null;
        }

        StringBuilder builder = new StringBuilder(getSelectDeep());
        builder.append("WHERE ");
        SqlUtils.appendColumnsEqValue(builder, "T", getPkColumns());
        String sql = builder.toString();
        
        String[] keyArray = new String[] { key.toString() };
        Cursor cursor = db.rawQuery(sql, keyArray);
        
        try {
            // No row gives null; a second row means the key matched more than once and throws with
            // the row count; the finally block closes the cursor in every case.
            boolean available = cursor.moveToFirst();
            if (!available) {
                return null;
            } else if (!cursor.isLast()) {
                throw new IllegalStateException("Expected unique result, but count was " + cursor.getCount());
            }
            // lock true lets the base class lock the identity scope for this one row;
            // loadAllDeepFromCursor passes false because it holds the lock for its whole loop.
            return loadCurrentDeep(cursor, true);
        } finally {
            cursor.close();
        }
    }
    
    /** Reads all available rows from the given cursor and returns a list of new MessageUserBean objects. */
    public List<MessageUserBean> loadAllDeepFromCursor(Cursor cursor) {
        // Sizes the list from the row count; an empty cursor returns an empty list without locking
        // the identity scope.
        int count = cursor.getCount();
        List<MessageUserBean> list = new ArrayList<MessageUserBean>(count);
        
        if (cursor.moveToFirst()) {
            if (identityScope != null) {
                // The scope is locked once and room for count entries is reserved up front, so
                // each row in the loop is read with lock false.
                identityScope.lock();
                identityScope.reserveRoom(count);
            }
            
            // the identity scope is released even when reading a row fails
            try {
                do {
                    list.add(loadCurrentDeep(cursor, false));
                } while (cursor.moveToNext());
            } finally {
                if (identityScope != null) {
                    identityScope.unlock();
                }
            }
        }
        return list;
    }
    
    protected List<MessageUserBean> loadDeepAllAndCloseCursor(Cursor cursor) {
        // Closes the cursor whether reading succeeds or throws, so callers must not use it
        // afterwards.
        try {
            return loadAllDeepFromCursor(cursor);
        } finally {
            cursor.close();
        }
    }
    

    /** A raw-style query where you can pass any WHERE clause and arguments. */
    public List<MessageUserBean> queryDeep(String where, String... selectionArg) {
        // where is appended as it stands after the select's trailing space, so it must start with
        // its own keyword and refer to columns through the T and T0 aliases, e.g. queryDeep("WHERE
        // T.WITH_UID=?", uid).
        Cursor cursor = db.rawQuery(getSelectDeep() + where, selectionArg);
        return loadDeepAllAndCloseCursor(cursor);
    }
 
}
