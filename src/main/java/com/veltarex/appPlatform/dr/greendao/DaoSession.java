/*
 * Holds one configured DAO instance per entity type for a single session on the database. The
 * constructor takes the configs that DaoMaster registered and clones each one. It gives each clone
 * an identity scope of the chosen type, builds each DAO on its clone with this session passed in,
 * and then registers each DAO under its entity class. Because the configs are cloned, sessions
 * made from the same DaoMaster do not share identity scopes. clear empties only this session's
 * scopes, and the getters return the DAOs built in the constructor.
 */
package com.veltarex.appPlatform.dr.greendao;

import com.veltarex.appPlatform.dr._find.ContactsBean;
import com.veltarex.appPlatform.dr._home.EngineeringStructureBean;
import com.veltarex.appPlatform.dr._message.CMDMessageBean;
import com.veltarex.appPlatform.dr._message.CMDMessageContent;
import com.veltarex.appPlatform.dr._message.CMDMessageExtend;
import com.veltarex.appPlatform.dr._message.MessageDataBean;
import com.veltarex.appPlatform.dr._message.MessageUserBean;

import java.util.Map;

import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

public class DaoSession extends AbstractDaoSession {

    /**
     * One cloned config per DAO; each holds this session's identity scope and is used only by its
     * own DAO.
     */
    private final DaoConfig engineeringStructureBeanDaoConfig;
    private final DaoConfig cMDMessageExtendDaoConfig;
    private final DaoConfig cMDMessageBeanDaoConfig;
    private final DaoConfig messageDataBeanDaoConfig;
    private final DaoConfig cMDMessageContentDaoConfig;
    private final DaoConfig messageUserBeanDaoConfig;
    private final DaoConfig contactsBeanDaoConfig;

    /**
     * Each DAO is built once in the constructor and returned unchanged by its getter.
     */
    private final EngineeringStructureBeanDao engineeringStructureBeanDao;
    private final CMDMessageExtendDao cMDMessageExtendDao;
    private final CMDMessageBeanDao cMDMessageBeanDao;
    private final MessageDataBeanDao messageDataBeanDao;
    private final CMDMessageContentDao cMDMessageContentDao;
    private final MessageUserBeanDao messageUserBeanDao;
    private final ContactsBeanDao contactsBeanDao;

    /**
     * daoConfigMap must contain an entry for all seven DAO classes. A missing entry makes get(...)
     * return null and the .clone() call throws NullPointerException.
     */
    public DaoSession(org.greenrobot.greendao.database.Database db, IdentityScopeType type, Map<Class<? extends org.greenrobot.greendao.AbstractDao<?, ?>>,
            DaoConfig> daoConfigMap) {
        super(db);

        // The scope type is applied to the config obtained from clone() before any DAO is constructed
        // with it.
        engineeringStructureBeanDaoConfig = daoConfigMap.get(EngineeringStructureBeanDao.class).clone();
        engineeringStructureBeanDaoConfig.initIdentityScope(type);

        cMDMessageExtendDaoConfig = daoConfigMap.get(CMDMessageExtendDao.class).clone();
        cMDMessageExtendDaoConfig.initIdentityScope(type);

        cMDMessageBeanDaoConfig = daoConfigMap.get(CMDMessageBeanDao.class).clone();
        cMDMessageBeanDaoConfig.initIdentityScope(type);

        messageDataBeanDaoConfig = daoConfigMap.get(MessageDataBeanDao.class).clone();
        messageDataBeanDaoConfig.initIdentityScope(type);

        cMDMessageContentDaoConfig = daoConfigMap.get(CMDMessageContentDao.class).clone();
        cMDMessageContentDaoConfig.initIdentityScope(type);

        messageUserBeanDaoConfig = daoConfigMap.get(MessageUserBeanDao.class).clone();
        messageUserBeanDaoConfig.initIdentityScope(type);

        contactsBeanDaoConfig = daoConfigMap.get(ContactsBeanDao.class).clone();
        contactsBeanDaoConfig.initIdentityScope(type);

        // DAOs are created only after every config has its scope, and each also receives this
        // session.
        engineeringStructureBeanDao = new EngineeringStructureBeanDao(engineeringStructureBeanDaoConfig, this);
        cMDMessageExtendDao = new CMDMessageExtendDao(cMDMessageExtendDaoConfig, this);
        cMDMessageBeanDao = new CMDMessageBeanDao(cMDMessageBeanDaoConfig, this);
        messageDataBeanDao = new MessageDataBeanDao(messageDataBeanDaoConfig, this);
        cMDMessageContentDao = new CMDMessageContentDao(cMDMessageContentDaoConfig, this);
        messageUserBeanDao = new MessageUserBeanDao(messageUserBeanDaoConfig, this);
        contactsBeanDao = new ContactsBeanDao(contactsBeanDaoConfig, this);

        // Registering by entity class lets the session's generic methods, such as inserting an
        // entity, choose the DAO from the object's class.
        registerDao(EngineeringStructureBean.class, engineeringStructureBeanDao);
        registerDao(CMDMessageExtend.class, cMDMessageExtendDao);
        registerDao(CMDMessageBean.class, cMDMessageBeanDao);
        registerDao(MessageDataBean.class, messageDataBeanDao);
        registerDao(CMDMessageContent.class, cMDMessageContentDao);
        registerDao(MessageUserBean.class, messageUserBeanDao);
        registerDao(ContactsBean.class, contactsBeanDao);
    }
    
    /**
     * Calls clearIdentityScope() on every config held by this session. A config added to the session must be added
     * here as well, or it is left out.
     */
    public void clear() {
        // Cached entities are forgotten, so a later load of the same key builds a new object; rows
        // in the database are not touched.
        engineeringStructureBeanDaoConfig.clearIdentityScope();
        cMDMessageExtendDaoConfig.clearIdentityScope();
        cMDMessageBeanDaoConfig.clearIdentityScope();
        messageDataBeanDaoConfig.clearIdentityScope();
        cMDMessageContentDaoConfig.clearIdentityScope();
        messageUserBeanDaoConfig.clearIdentityScope();
        contactsBeanDaoConfig.clearIdentityScope();
    }

    /**
     * Returns the same instance on every call, as does each getter below.
     */
    public EngineeringStructureBeanDao getEngineeringStructureBeanDao() {
        return engineeringStructureBeanDao;
    }

    public CMDMessageExtendDao getCMDMessageExtendDao() {
        return cMDMessageExtendDao;
    }

    public CMDMessageBeanDao getCMDMessageBeanDao() {
        return cMDMessageBeanDao;
    }

    public MessageDataBeanDao getMessageDataBeanDao() {
        return messageDataBeanDao;
    }

    public CMDMessageContentDao getCMDMessageContentDao() {
        return cMDMessageContentDao;
    }

    public MessageUserBeanDao getMessageUserBeanDao() {
        return messageUserBeanDao;
    }

    public ContactsBeanDao getContactsBeanDao() {
        return contactsBeanDao;
    }

}
