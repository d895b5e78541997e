/*
 * Collects the DAO class of every greenDAO table in one constant array, so code that works across
 * all tables can loop over the classes instead of naming each one. The class holds only that
 * array. It has no methods and creates no DAO instances, so adding a table means importing its DAO
 * and adding its class literal to the list.
 */
package com.dravanex.greendao;

import com.dravanex.greendao.table.AdvertisementDao;
import com.dravanex.greendao.table.BindDeviceDao;
import com.dravanex.greendao.table.BloodDataDao;
import com.dravanex.greendao.table.BloodUserDao;
import com.dravanex.greendao.table.BodyfatCalculationDataDao;
import com.dravanex.greendao.table.CardConfigDao;
import com.dravanex.greendao.table.DeviceInfoDao;
import com.dravanex.greendao.table.DeviceUserDao;
import com.dravanex.greendao.table.DrinkDataDao;
import com.dravanex.greendao.table.FGCustomizeModeDao;
import com.dravanex.greendao.table.FGCustomizeStepDao;
import com.dravanex.greendao.table.GirthCustomDao;
import com.dravanex.greendao.table.GirthDataDao;
import com.dravanex.greendao.table.GirthGoalDao;
import com.dravanex.greendao.table.GirthRemarkDao;
import com.dravanex.greendao.table.GrowthRecordDataDao;
import com.dravanex.greendao.table.HeartRateDao;
import com.dravanex.greendao.table.MeasureDataDao;
import com.dravanex.greendao.table.ObsoleteScaleUserDao;
import com.dravanex.greendao.table.OldDeviceTableDao;
import com.dravanex.greendao.table.OldGirthMeasureDataTableDao;
import com.dravanex.greendao.table.OldGrowthDataTableDao;
import com.dravanex.greendao.table.OldMeasuredDataTableDao;
import com.dravanex.greendao.table.OldUserTableDao;
import com.dravanex.greendao.table.RemindDao;
import com.dravanex.greendao.table.ScaleSecretInfoDao;
import com.dravanex.greendao.table.ScaleUserDao;
import com.dravanex.greendao.table.ScaleUserSyncDao;
import com.dravanex.greendao.table.StorageDao;
import com.dravanex.greendao.table.StorageDataDao;
import com.dravanex.greendao.table.SystemConfigTableDao;
import com.dravanex.greendao.table.UserDao;

import org.greenrobot.greendao.AbstractDao;

/**
 * Declared final and given only a static field, so it works as a holder and cannot be subclassed.
 */
public final class TableDaoLoader {

    /**
     * Holds 32 entries, one per imported DAO, each a subclass of AbstractDao. The array is created
     * as a raw Class array and assigned to the generic element type without a cast, so each
     * literal placed here must name an AbstractDao subclass for code that relies on that type.
     */
    public static final Class<? extends AbstractDao<?, ?>>[] tableDaoClasses = new Class[]{
            SystemConfigTableDao.class,
            ObsoleteScaleUserDao.class,
            StorageDao.class,
            HeartRateDao.class,
            OldGirthMeasureDataTableDao.class,
            FGCustomizeStepDao.class,
            GirthGoalDao.class,
            DeviceUserDao.class,
            GrowthRecordDataDao.class,
            OldMeasuredDataTableDao.class,
            BloodUserDao.class,
            UserDao.class,
            BodyfatCalculationDataDao.class,
            GirthRemarkDao.class,
            DeviceInfoDao.class,
            RemindDao.class,
            StorageDataDao.class,
            BloodDataDao.class,
            OldDeviceTableDao.class,
            OldGrowthDataTableDao.class,
            MeasureDataDao.class,
            FGCustomizeModeDao.class,
            AdvertisementDao.class,
            ScaleUserDao.class,
            GirthCustomDao.class,
            DrinkDataDao.class,
            CardConfigDao.class,
            BindDeviceDao.class,
            ScaleUserSyncDao.class,
            OldUserTableDao.class,
            GirthDataDao.class,
            ScaleSecretInfoDao.class,
    };

}
