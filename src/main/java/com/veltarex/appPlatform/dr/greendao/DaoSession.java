package com.veltarex.appPlatform.dr.greendao;

import com.veltarex.appPlatform.dr._find.ContactsBean;
import com.veltarex.appPlatform.dr._home.EngineeringStructureBean;
import com.veltarex.appPlatform.dr._message.CMDMessageBean;
import com.veltarex.appPlatform.dr._message.CMDMessageContent;
import com.veltarex.appPlatform.dr._message.CMDMessageExtend;
import com.veltarex.appPlatform.dr._message.MessageDataBean;
import com.veltarex.appPlatform.dr._message.MessageUserBean;

import java.util.Map;

import org.greenrobot.greendao.b.a_2;
import org.greenrobot.greendao.c_2;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

/**
 * Holds one config and one DAO per entity. All seven are built in the constructor and exposed
 * through the getters below.
 */
public class DaoSession extends c_2 {

    private final a_2 engineeringStructureBeanDaoConfig;
    private final a_2 cMDMessageExtendDaoConfig;
    private final a_2 cMDMessageBeanDaoConfig;
    private final a_2 messageDataBeanDaoConfig;
    private final a_2 cMDMessageContentDaoConfig;
    private final a_2 messageUserBeanDaoConfig;
    private final a_2 contactsBeanDaoConfig;

    private final EngineeringStructureBeanDao engineeringStructureBeanDao;
    private final CMDMessageExtendDao cMDMessageExtendDao;
    private final CMDMessageBeanDao cMDMessageBeanDao;
    private final MessageDataBeanDao messageDataBeanDao;
    private final CMDMessageContentDao cMDMessageContentDao;
    private final MessageUserBeanDao messageUserBeanDao;
    private final ContactsBeanDao contactsBeanDao;

    /**
     * daoConfigMap must contain an entry for all seven DAO classes. A missing entry makes get(...)
     * return null and the .a() call throws NullPointerException.
     */
    public DaoSession(org.greenrobot.greendao.a.a_2 db, IdentityScopeType type, Map<Class<? extends org.greenrobot.greendao.a_2<?, ?>>,
            a_2> daoConfigMap) {
        super(db);

        // The scope type is applied to the config obtained from a() before any DAO is constructed
        // with it.
        engineeringStructureBeanDaoConfig = daoConfigMap.get(EngineeringStructureBeanDao.class).a();
        engineeringStructureBeanDaoConfig.a(type);

        cMDMessageExtendDaoConfig = daoConfigMap.get(CMDMessageExtendDao.class).a();
        cMDMessageExtendDaoConfig.a(type);

        cMDMessageBeanDaoConfig = daoConfigMap.get(CMDMessageBeanDao.class).a();
        cMDMessageBeanDaoConfig.a(type);

        messageDataBeanDaoConfig = daoConfigMap.get(MessageDataBeanDao.class).a();
        messageDataBeanDaoConfig.a(type);

        cMDMessageContentDaoConfig = daoConfigMap.get(CMDMessageContentDao.class).a();
        cMDMessageContentDaoConfig.a(type);

        messageUserBeanDaoConfig = daoConfigMap.get(MessageUserBeanDao.class).a();
        messageUserBeanDaoConfig.a(type);

        contactsBeanDaoConfig = daoConfigMap.get(ContactsBeanDao.class).a();
        contactsBeanDaoConfig.a(type);

        // DAOs are created only after every config has its scope type set. Each receives this
        // session as its second argument.
        engineeringStructureBeanDao = new EngineeringStructureBeanDao(engineeringStructureBeanDaoConfig, this);
        cMDMessageExtendDao = new CMDMessageExtendDao(cMDMessageExtendDaoConfig, this);
        cMDMessageBeanDao = new CMDMessageBeanDao(cMDMessageBeanDaoConfig, this);
        messageDataBeanDao = new MessageDataBeanDao(messageDataBeanDaoConfig, this);
        cMDMessageContentDao = new CMDMessageContentDao(cMDMessageContentDaoConfig, this);
        messageUserBeanDao = new MessageUserBeanDao(messageUserBeanDaoConfig, this);
        contactsBeanDao = new ContactsBeanDao(contactsBeanDaoConfig, this);

        // Maps each entity class to its DAO in the base class. A DAO added above must also be
        // registered here.
        registerDao(EngineeringStructureBean.class, engineeringStructureBeanDao);
        registerDao(CMDMessageExtend.class, cMDMessageExtendDao);
        registerDao(CMDMessageBean.class, cMDMessageBeanDao);
        registerDao(MessageDataBean.class, messageDataBeanDao);
        registerDao(CMDMessageContent.class, cMDMessageContentDao);
        registerDao(MessageUserBean.class, messageUserBeanDao);
        registerDao(ContactsBean.class, contactsBeanDao);
    }
    
    /**
     * Calls c() on every config held by this session. A config added to the session must be added
     * here as well, or it is left out.
     */
    public void clear() {
        engineeringStructureBeanDaoConfig.c();
        cMDMessageExtendDaoConfig.c();
        cMDMessageBeanDaoConfig.c();
        messageDataBeanDaoConfig.c();
        cMDMessageContentDaoConfig.c();
        messageUserBeanDaoConfig.c();
        contactsBeanDaoConfig.c();
    }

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
