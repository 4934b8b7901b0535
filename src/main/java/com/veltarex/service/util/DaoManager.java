/*
 * Wraps one greenDAO database named service-db in a lazily built singleton and offers static
 * helpers over any AbstractDao. getDao maps a DataType to its DAO from the shared session, and
 * replaceAllOfType uses it to swap out a table's rows inside one transaction. The single-row and
 * list helpers print and swallow exceptions, so callers cannot tell a failed write from a
 * successful one.
 */
package com.veltarex.service.util;

import android.content.Context;

import com.veltarex.appPlatform.dr.greendao.DaoMaster;
import com.veltarex.appPlatform.dr.greendao.DaoSession;
import com.veltarex.service.dr._mobile.DataType;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.database.Database;

import java.util.List;

/**
 * 数据库操作
 */
public class DaoManager {

    /**
     * volatile so the double-checked locking in getInstance publishes a fully built manager to
     * other threads.
     */
    private static volatile DaoManager instance;


    private Database db;
    private DaoMaster daoMaster;
    private DaoSession daoSession;

    /**
     * @param context 上下文
     */
    public DaoManager(Context context) {
        // 创建表连接
        DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(context, "service-db", null);

        // Opening the writable database lets the helper create or upgrade the schema before the
        // master and session are built on it.
        db = helper.getWritableDb();

        daoMaster = new DaoMaster(db);
        daoSession = daoMaster.newSession();
    }

    // 单例模式
    public static DaoManager getInstance(Context context) {
        if (instance == null) {
            synchronized (DaoManager.class) {
                if (instance == null) {
                    // The application context is kept so the long-lived singleton never holds on
                    // to an Activity.
                    instance = new DaoManager(context.getApplicationContext());
                }
            }
        }

        return instance;
    }

    public AbstractDao getDao(DataType type) {

        AbstractDao dao = null;

        // Only CONTACTS and SELECTION_WBS map to DAOs. Any other type returns null, which
        // replaceAll treats as nothing to do.
        switch (type) {
            case CONTACTS:
                dao = daoSession.getContactsBeanDao();
                break;
            case SELECTION_WBS:
                dao = daoSession.getEngineeringStructureBeanDao();
                break;
        }
        return dao;
    }

    public DaoSession getSession() {
        return daoSession;
    }

    /**
     * 替换某类型的全部数据
     *
     * @param context
     * @param list
     * @param type
     */
    public static void replaceAllOfType(Context context, List<?> list, DataType type) {

        // Reuses the singleton DaoManager and its open connection.
        AbstractDao dao = getInstance(context).getDao(type);
        replaceAll(context, list, dao);
    }

    public static void replaceAll(Context context, List<?> list, AbstractDao dao) {

        // A null or empty list returns before the delete, so the table keeps its current rows
        // instead of being cleared.
        if (dao == null || list == null || list.size() == 0) {
            return;
        }

        // Delete and insert run in one transaction; a failed nested step rolls both back.
        Database database = dao.getDatabase();
        database.beginTransaction();
        try {
            deleteAllRows(dao);
            insertOrReplaceList(dao, list);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    /**
     * 统计表行数
     */
    public static long countRows(AbstractDao dao) {

        try {
            // A failing count is logged and reported as 0, the same value an empty table gives.
            return dao.count();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return 0;
    }

    /**
     * 删除所有行
     *
     * @param dao
     */
    public static void deleteAllRows(AbstractDao dao) {
        try {
            dao.deleteAll();// 删除表中的全部数据
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 删除行
     *
     * @param dao
     */
    public static void deleteRow(AbstractDao dao, Object item) {
        try {
            dao.delete(item);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 插入一行
     *
     * @param dao
     * @param item
     */
    public static void insertRow(AbstractDao dao, Object item) {
        try {
            dao.insert(item);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 插入或更新多行
     *
     * @param dao
     * @param list
     */
    public static void insertOrReplaceList(AbstractDao dao, List<?> list) {
        try {
            dao.insertOrReplaceInTx(list);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 更新行
     *
     * @param dao
     * @param item
     */
    public static void updateRow(AbstractDao dao, Object item) {
        try {
            dao.update(item);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
