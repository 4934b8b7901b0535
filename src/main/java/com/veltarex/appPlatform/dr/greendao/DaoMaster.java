/*
 * Creates, drops and opens the app's greenDAO database at schema version 2 and hands out sessions
 * on it. createAllTables and dropAllTables call createTable or dropTable on the same seven DAOs.
 * The constructor registers those seven DAO classes, and newSession passes the resulting config
 * map to DaoSession, which needs an entry for each one. OpenHelper creates all tables on a fresh
 * database. DevOpenHelper handles an upgrade by dropping every table and creating it again, so
 * stored data is lost.
 */
package com.veltarex.appPlatform.dr.greendao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

public class DaoMaster extends AbstractDaoMaster {
    /**
     * The open helper stores this number in the database; opening a database that has a lower
     * stored version runs onUpgrade.
     */
    public static final int SCHEMA_VERSION = 2;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(org.greenrobot.greendao.database.Database db, boolean ifNotExists) {
        EngineeringStructureBeanDao.createTable(db, ifNotExists);
        CMDMessageExtendDao.createTable(db, ifNotExists);
        CMDMessageBeanDao.createTable(db, ifNotExists);
        MessageDataBeanDao.createTable(db, ifNotExists);
        CMDMessageContentDao.createTable(db, ifNotExists);
        MessageUserBeanDao.createTable(db, ifNotExists);
        ContactsBeanDao.createTable(db, ifNotExists);
    }
    
    /** Drops underlying database table using DAOs. */
    public static void dropAllTables(org.greenrobot.greendao.database.Database db, boolean ifExists) {
        EngineeringStructureBeanDao.dropTable(db, ifExists);
        CMDMessageExtendDao.dropTable(db, ifExists);
        CMDMessageBeanDao.dropTable(db, ifExists);
        MessageDataBeanDao.dropTable(db, ifExists);
        CMDMessageContentDao.dropTable(db, ifExists);
        MessageUserBeanDao.dropTable(db, ifExists);
        ContactsBeanDao.dropTable(db, ifExists);
    }

    /** Opens the database through a {@link DevOpenHelper} and returns a new session on it. */
    public static DaoSession newDevSession(Context context, String name) {
        // Opening for writing runs onCreate or onUpgrade as needed before the session is built on
        // the database.
        org.greenrobot.greendao.database.Database db = new DevOpenHelper(context, name).getWritableDb();
        DaoMaster daoMaster = new DaoMaster(db);
        return daoMaster.newSession();
    }
    
    public static abstract class OpenHelper extends org.greenrobot.greendao.database.DatabaseOpenHelper {
        public OpenHelper(Context context, String name) {
            super(context, name, SCHEMA_VERSION);
        }

        public OpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(org.greenrobot.greendao.database.Database db) {
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            // A fresh database has no tables, so IF NOT EXISTS is omitted; if a table already
            // existed here, creation would fail.
            createAllTables(db, false);
        }
    }
    
    /** WARNING: Drops all table on Upgrade! Use only during development. */
    public static class DevOpenHelper extends OpenHelper {
        public DevOpenHelper(Context context, String name) {
            super(context, name);
        }

        public DevOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory);
        }

        @Override
        public void onUpgrade(org.greenrobot.greendao.database.Database db, int oldVersion, int newVersion) {
            Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
            // IF EXISTS keeps the drop from failing on a table the old version never had; onCreate
            // then rebuilds the current schema with no rows.
            dropAllTables(db, true);
            onCreate(db);
        }
    }

    public DaoMaster(SQLiteDatabase db) {
        this(new StandardDatabase(db));
    }

    public DaoMaster(org.greenrobot.greendao.database.Database db) {
        super(db, SCHEMA_VERSION);
        // Each registration adds a config to daoConfigMap; a DAO class left out here makes the
        // DaoSession constructor fail.
        registerDaoClass(EngineeringStructureBeanDao.class);
        registerDaoClass(CMDMessageExtendDao.class);
        registerDaoClass(CMDMessageBeanDao.class);
        registerDaoClass(MessageDataBeanDao.class);
        registerDaoClass(CMDMessageContentDao.class);
        registerDaoClass(MessageUserBeanDao.class);
        registerDaoClass(ContactsBeanDao.class);
    }
    
    @Override
    public DaoSession newSession() {
        // Default sessions use a per-session identity scope, so loading the same key twice in one
        // session returns the same object.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }
    
    @Override
    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }
    
}
