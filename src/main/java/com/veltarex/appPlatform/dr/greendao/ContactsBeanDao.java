/*
 * Maps ContactsBean objects to rows of the CONTACTS_BEAN table. The table has sixteen columns:
 * mostly nullable text, two NOT NULL integers, a NOT NULL 0/1 flag, and a text primary key ID at
 * position 5. createTable and dropTable manage the table, and the bindValues overloads write an
 * entity into an insert or update statement. readKey and the readEntity overloads rebuild the key
 * or the whole entity from a cursor row. All of them share one column order, where Properties
 * ordinal n is bind index n + 1 and cursor column offset + n, so adding or moving a column means
 * changing every method at the same position.
 */
package com.veltarex.appPlatform.dr.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.veltarex.appPlatform.dr._find.ContactsBean;

import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;

/** greenDAO DAO for table "CONTACTS_BEAN". */
public class ContactsBeanDao extends AbstractDao<ContactsBean, String> {

    public static final String TABLENAME = "CONTACTS_BEAN";

    /**
     * Properties of entity ContactsBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Unickname = new Property(0, String.class, "unickname", false, "UNICKNAME");
        /**
         * sex and sort are declared as int.class and map to INTEGER NOT NULL columns, so they are
         * always written and never read back as null.
         */
        public final static Property Sex = new Property(1, int.class, "sex", false, "SEX");
        public final static Property Postid = new Property(2, String.class, "postid", false, "POSTID");
        public final static Property Deptid = new Property(3, String.class, "deptid", false, "DEPTID");
        public final static Property Postname = new Property(4, String.class, "postname", false, "POSTNAME");
        /**
         * Id is the primary key even though it sits at ordinal 5, not 0; readKey, getKey and the
         * bind index 6 all depend on that position.
         */
        public final static Property Id = new Property(5, String.class, "id", true, "ID");
        public final static Property Pid = new Property(6, String.class, "pid", false, "PID");
        public final static Property Catalog = new Property(7, String.class, "catalog", false, "CATALOG");
        public final static Property Deptname = new Property(8, String.class, "deptname", false, "DEPTNAME");
        public final static Property Name = new Property(9, String.class, "name", false, "NAME");
        public final static Property Sort = new Property(10, int.class, "sort", false, "SORT");
        public final static Property Phone = new Property(11, String.class, "phone", false, "PHONE");
        public final static Property Location = new Property(12, String.class, "location", false, "LOCATION");
        public final static Property Header = new Property(13, String.class, "header", false, "HEADER");
        public final static Property Email = new Property(14, String.class, "email", false, "EMAIL");
        /**
         * isSelected is a boolean held in an INTEGER column as 1 or 0.
         */
        public final static Property IsSelected = new Property(15, boolean.class, "isSelected", false, "IS_SELECTED");
    }

    public ContactsBeanDao(org.greenrobot.greendao.internal.DaoConfig config) {
        super(config);
    }

    public ContactsBeanDao(org.greenrobot.greendao.internal.DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(org.greenrobot.greendao.database.Database db, boolean ifNotExists) {
        // With ifNotExists false the CREATE fails if CONTACTS_BEAN already exists; with true it
        // does nothing in that case.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"CONTACTS_BEAN\" (" + //
                "\"UNICKNAME\" TEXT," + // 0: unickname
                "\"SEX\" INTEGER NOT NULL ," + // 1: sex
                "\"POSTID\" TEXT," + // 2: postid
                "\"DEPTID\" TEXT," + // 3: deptid
                "\"POSTNAME\" TEXT," + // 4: postname
                "\"ID\" TEXT PRIMARY KEY NOT NULL ," + // 5: id
                "\"PID\" TEXT," + // 6: pid
                "\"CATALOG\" TEXT," + // 7: catalog
                "\"DEPTNAME\" TEXT," + // 8: deptname
                "\"NAME\" TEXT," + // 9: name
                "\"SORT\" INTEGER NOT NULL ," + // 10: sort
                "\"PHONE\" TEXT," + // 11: phone
                "\"LOCATION\" TEXT," + // 12: location
                "\"HEADER\" TEXT," + // 13: header
                "\"EMAIL\" TEXT," + // 14: email
                "\"IS_SELECTED\" INTEGER NOT NULL );"); // 15: isSelected
    }

    /** Drops the underlying database table. */
    public static void dropTable(org.greenrobot.greendao.database.Database db, boolean ifExists) {
        // With ifExists true a missing table is not an error; with false, dropping an absent table
        // fails.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CONTACTS_BEAN\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(DatabaseStatement stmt, ContactsBean entity) {
        // Clears values left by the previous entity bound to this reused statement, so a null
        // field below ends up as SQL NULL instead of a stale value.
        stmt.clearBindings();

        String unickname = entity.getUnickname();
        if (unickname != null) {
            stmt.bindString(1, unickname);
        }
        // Primitive fields cannot be null, so they are bound without a check, which matches their
        // NOT NULL columns.
        stmt.bindLong(2, entity.getSex());
 
        String postid = entity.getPostid();
        if (postid != null) {
            stmt.bindString(3, postid);
        }
 
        String deptid = entity.getDeptid();
        if (deptid != null) {
            stmt.bindString(4, deptid);
        }
 
        String postname = entity.getPostname();
        if (postname != null) {
            stmt.bindString(5, postname);
        }
 
        String id = entity.getId();
        // A null id leaves parameter 6 NULL, and the NOT NULL primary key rejects the row.
        if (id != null) {
            stmt.bindString(6, id);
        }
 
        String pid = entity.getPid();
        if (pid != null) {
            stmt.bindString(7, pid);
        }
 
        String catalog = entity.getCatalog();
        if (catalog != null) {
            stmt.bindString(8, catalog);
        }
 
        String deptname = entity.getDeptname();
        if (deptname != null) {
            stmt.bindString(9, deptname);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(10, name);
        }
        // sort sits at ordinal 10, so it binds at index 11.
        stmt.bindLong(11, entity.getSort());
 
        String phone = entity.getPhone();
        if (phone != null) {
            stmt.bindString(12, phone);
        }
 
        String location = entity.getLocation();
        if (location != null) {
            stmt.bindString(13, location);
        }
 
        String header = entity.getHeader();
        if (header != null) {
            stmt.bindString(14, header);
        }
 
        String email = entity.getEmail();
        if (email != null) {
            stmt.bindString(15, email);
        }
        // Converts the flag to a number, so true is stored as 1L and false as 0L.
        stmt.bindLong(16, entity.getIsSelected() ? 1L: 0L);
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(SQLiteStatement stmt, ContactsBean entity) {
        // Mirrors the DatabaseStatement overload index for index; the two must be edited together.
        stmt.clearBindings();
 
        String unickname = entity.getUnickname();
        if (unickname != null) {
            stmt.bindString(1, unickname);
        }
        stmt.bindLong(2, entity.getSex());
 
        String postid = entity.getPostid();
        if (postid != null) {
            stmt.bindString(3, postid);
        }
 
        String deptid = entity.getDeptid();
        if (deptid != null) {
            stmt.bindString(4, deptid);
        }
 
        String postname = entity.getPostname();
        if (postname != null) {
            stmt.bindString(5, postname);
        }
 
        String id = entity.getId();
        if (id != null) {
            stmt.bindString(6, id);
        }
 
        String pid = entity.getPid();
        if (pid != null) {
            stmt.bindString(7, pid);
        }
 
        String catalog = entity.getCatalog();
        if (catalog != null) {
            stmt.bindString(8, catalog);
        }
 
        String deptname = entity.getDeptname();
        if (deptname != null) {
            stmt.bindString(9, deptname);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(10, name);
        }
        stmt.bindLong(11, entity.getSort());
 
        String phone = entity.getPhone();
        if (phone != null) {
            stmt.bindString(12, phone);
        }
 
        String location = entity.getLocation();
        if (location != null) {
            stmt.bindString(13, location);
        }
 
        String header = entity.getHeader();
        if (header != null) {
            stmt.bindString(14, header);
        }
 
        String email = entity.getEmail();
        if (email != null) {
            stmt.bindString(15, email);
        }
        stmt.bindLong(16, entity.getIsSelected() ? 1L: 0L);
    }

    /** @inheritdoc */
    @Override
    public String readKey(Cursor cursor, int offset) {
        // The key column is ordinal 5, so with offset 0 it is read from column 5 and with offset 3
        // from column 8.
        return cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5);
    }    

    /** @inheritdoc */
    @Override
    public ContactsBean readEntity(Cursor cursor, int offset) {
        // Arguments follow the constructor's parameter order, which must match the column order.
        // In the last argument any nonzero isSelected value reads as true, so a stored 1 gives
        // true and 0 gives false.
        ContactsBean entity = new ContactsBean( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // unickname
            cursor.getInt(offset + 1), // sex
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // postid
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // deptid
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // postname
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // id
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // pid
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // catalog
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // deptname
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // name
            cursor.getInt(offset + 10), // sort
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // phone
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // location
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // header
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // email
            cursor.getShort(offset + 15) != 0 // isSelected
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, ContactsBean entity, int offset) {
        // Overwrites every field of an existing entity from the row, which is how an already
        // loaded object is refreshed.
        entity.setUnickname(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setSex(cursor.getInt(offset + 1));
        entity.setPostid(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setDeptid(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setPostname(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setId(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setPid(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setCatalog(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setDeptname(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setName(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setSort(cursor.getInt(offset + 10));
        entity.setPhone(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setLocation(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setHeader(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setEmail(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        // As in the constructor path, a nonzero stored value becomes true.
        entity.setIsSelected(cursor.getShort(offset + 15) != 0);
     }
    
    /** @inheritdoc */
    @Override
    protected final String updateKeyAfterInsert(ContactsBean entity, long rowId) {
        // The key is the entity's own id string; the SQLite rowId is ignored.
        return entity.getId();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(ContactsBean entity) {
        // A null entity yields a null key instead of an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(ContactsBean entity) {
        // A null id means the entity has no key yet.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override    
    protected final boolean isEntityUpdateable() {
        // Entities can be changed in place, which the setter-based readEntity above relies on.
        return true;
    }
    
}
