/*
 * Creates one DAO per class in TableDaoLoader.tableDaoClasses, each with its own copy of the
 * master's config and identity scope, and registers it under its entity class. The entity class is
 * read from the first type argument of the DAO's AbstractDao superclass. The typed getters look
 * the DAO up by entity class and cast it to the requested DAO type.
 */
package com.dravanex.greendao.table;

import com.dravanex.greendao.TableDaoLoader;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

import java.lang.reflect.ParameterizedType;
import java.util.Map;

/** One DAO for every table that TableDaoLoader lists, sharing one database and identity scope. */
public class DaoSession extends AbstractDaoSession {

    @SuppressWarnings({"unchecked", "rawtypes"})
    public DaoSession(Database db, IdentityScopeType type,
                      Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap) {
        super(db);
        for (Class<? extends AbstractDao<?, ?>> daoClass : TableDaoLoader.tableDaoClasses) {
            // get returns null for a class absent from the map, which ends in a
            // NullPointerException; DaoMaster fills the map from the same list. Cloning puts the
            // identity scope on this session's copy, not on the master's shared entry.
            DaoConfig config = daoConfigMap.get(daoClass).clone();
            config.initIdentityScope(type);
            try {
                AbstractDao dao = daoClass.getConstructor(DaoConfig.class, DaoSession.class)
                        .newInstance(config, this);
                // For CardConfigDao, declared as AbstractDao<CardConfig, Long>, this yields
                // CardConfig.class. If a DAO's direct superclass is not parameterized, the cast
                // throws ClassCastException, which the catch below does not cover.
                Class entity = (Class) ((ParameterizedType) daoClass.getGenericSuperclass())
                        .getActualTypeArguments()[0];
                registerDao(entity, dao);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(daoClass.getName(), e);
            }
        }
    }

    private <D> D dao(Class<?> entity) {
        // The cast is unchecked: the result type comes from the caller, so a getter paired with
        // the wrong entity class fails with ClassCastException where the value is used.
        @SuppressWarnings("unchecked") D d = (D) getDao(entity);
        return d;
    }

    public AdvertisementDao getAdvertisementDao() { return dao(Advertisement.class); }
    public MeasureDataDao getMeasureDataDao() { return dao(MeasureData.class); }
    public StorageDao getStorageDao() { return dao(Storage.class); }
    public SystemConfigTableDao getSystemConfigTableDao() { return dao(SystemConfigTable.class); }
    public UserDao getUserDao() { return dao(User.class); }
    public ObsoleteScaleUserDao getObsoleteScaleUserDao() { return dao(ObsoleteScaleUser.class); }
    public HeartRateDao getHeartRateDao() { return dao(HeartRate.class); }
    public DeviceUserDao getDeviceUserDao() { return dao(DeviceUser.class); }
    public GrowthRecordDataDao getGrowthRecordDataDao() { return dao(GrowthRecordData.class); }
    public BodyfatCalculationDataDao getBodyfatCalculationDataDao() { return dao(BodyfatCalculationData.class); }
    public GirthRemarkDao getGirthRemarkDao() { return dao(GirthRemark.class); }
    public DeviceInfoDao getDeviceInfoDao() { return dao(DeviceInfo.class); }
    public StorageDataDao getStorageDataDao() { return dao(StorageData.class); }
    public BloodDataDao getBloodDataDao() { return dao(BloodData.class); }
    public ScaleUserDao getScaleUserDao() { return dao(ScaleUser.class); }
    public DrinkDataDao getDrinkDataDao() { return dao(DrinkData.class); }
    public BindDeviceDao getBindDeviceDao() { return dao(BindDevice.class); }
    public GirthDataDao getGirthDataDao() { return dao(GirthData.class); }
    public ScaleSecretInfoDao getScaleSecretInfoDao() { return dao(ScaleSecretInfo.class); }
    public RemindDao getRemindDao() { return dao(Remind.class); }
    public GirthGoalDao getGirthGoalDao() { return dao(GirthGoal.class); }
    /**
     * Each getter needs its DAO class in TableDaoLoader.tableDaoClasses; e.g. this one maps
     * CardConfig.class to the CardConfigDao registered in the constructor.
     */
    public CardConfigDao getCardConfigDao() { return dao(CardConfig.class); }
}
