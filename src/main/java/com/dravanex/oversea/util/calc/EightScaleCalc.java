/*
 * Computes eight-electrode segmental body data for one scale measurement and writes it into that
 * measurement's BleScaleData. generateFinalData is the entry point: it picks a path by scale
 * capability or category, and every path that computes anything runs through normalEightScale.
 * normalEightScale calls calcEightData either on a clone, copying selected fields back, or on the
 * data itself. calcEightData reads the user's last valid eight-electrode record from the
 * repository and uses it to decide which trailing values go into BleScaleData's fit call.
 * Afterwards, users on the quad method get their algorithm code restored through MethodUtils, on
 * both the user and the data.
 */
package com.dravanex.oversea.util.calc;

import com.dravanex.oversea.log.LogInterceptor;
import com.dravanex.oversea.repository.MeasureDataRepositoryImpl;
import com.dravanex.oversea.user.bean.MeasureDataBean;
import com.dravanex.oversea.util.MethodUtils;
import com.dravanex.scale.model.BleScale;
import com.dravanex.scale.model.BleScaleData;
import com.dravanex.scale.model.BleUser;
import com.dravanex.scale.model.ScaleMeasuredBean;

/**
 * 八电极数据计算
 */
public class EightScaleCalc {
    /**
     * 计算八电极数据
     *
     * @param bleUser - 用户信息 {@link BleUser}
     * @param data    - 体脂秤实时测量数据 {@link BleScaleData}
     */
    public static void calcEightData(BleUser bleUser, BleScaleData data, boolean isSingleBleEight) {
        // Logs the algorithm library version reported by the data ahead of the input dump, so each
        // logged calculation can be matched to the library that ran it.
        LogInterceptor.INSTANCE.logAndWriteBle("当前算法库: " + data.getVersion());

        // Profile values are read once and shared by whichever of the four fit calls runs; age is
        // computed by calcAge.
        double height = bleUser.getHeight();
        int gender = bleUser.getGender();
        int age = bleUser.calcAge();

        LogInterceptor.INSTANCE.logAndWriteBle("八电极数据计算", "-------------------八电极数据计算前-------------------");
        LogInterceptor.INSTANCE.logAndWriteBle("BleScaleData: " + data);
        LogInterceptor.INSTANCE.logAndWriteBle("八电极数据计算", "-------------------calcSpecialtyQuadElectrodeBodyDataFit-------------------");
        // The category is fixed before the branches below, so all four fit calls receive the same
        // value; see eightCategory for how body fat and scale kind decide it.
        int category = eightCategory(isSingleBleEight, data);
        LogInterceptor.INSTANCE.logAndWriteBle("八电极数据计算", "category: " + category);
        LogInterceptor.INSTANCE.logAndWriteBle("八电极数据计算", "height: " + height);
        LogInterceptor.INSTANCE.logAndWriteBle("八电极数据计算", "gender: " + gender);
        LogInterceptor.INSTANCE.logAndWriteBle("八电极数据计算", "age: " + age);

        LogInterceptor.INSTANCE.logAndWriteBle("八电极数据计算", "weight: " + data.getWeight());
        LogInterceptor.INSTANCE.logAndWriteBle("八电极数据计算", "resistanceRH20: " + data.getResistanceRH20());
        LogInterceptor.INSTANCE.logAndWriteBle("八电极数据计算", "resistanceLH20: " + data.getResistanceLH20());
        LogInterceptor.INSTANCE.logAndWriteBle("八电极数据计算", "resistanceT20: " + data.getResistanceT20());
        LogInterceptor.INSTANCE.logAndWriteBle("八电极数据计算", "resistanceRF20: " + data.getResistanceRF20());
        LogInterceptor.INSTANCE.logAndWriteBle("八电极数据计算", "resistanceLF20: " + data.getResistanceLF20());

        LogInterceptor.INSTANCE.logAndWriteBle("八电极数据计算", "resistanceRH100: " + data.getResistanceRH100());
        LogInterceptor.INSTANCE.logAndWriteBle("八电极数据计算", "resistanceLH100: " + data.getResistanceLH100());
        LogInterceptor.INSTANCE.logAndWriteBle("八电极数据计算", "resistanceT100: " + data.getResistanceT100());
        LogInterceptor.INSTANCE.logAndWriteBle("八电极数据计算", "resistanceRF100: " + data.getResistanceRF100());
        LogInterceptor.INSTANCE.logAndWriteBle("八电极数据计算", "resistanceLF100: " + data.getResistanceLF100());

        // This is the user's previous valid eight-electrode record, or null when there is none,
        // looked up with the same single-BLE flag as the current scale. Together with the body-fat
        // test it picks one of four calls below, which differ only in their trailing arguments:
        // ten previous resistances, then previous weight, current time, previous timestamp, then
        // nine circumferences.
        MeasureDataBean lastEightElectrodesValidMeasureData = MeasureDataRepositoryImpl.INSTANCE.getLastEightElectrodesValidMeasureData(bleUser.getUserId(), isSingleBleEight);
        // Body fat is already present and a previous record exists. The thirteen arguments for
        // previous resistances, weight and times are zeroed, but the nine previous circumferences,
        // chest through abdomen, are passed on.
        if (data.getBodyfat() > 0 && null != lastEightElectrodesValidMeasureData) {
            LogInterceptor.INSTANCE.logAndWriteBle("八电极数据计算", "lastTimestamp: " + lastEightElectrodesValidMeasureData.getTimeStamp());

            LogInterceptor.INSTANCE.logAndWriteBle("八电极数据计算", "lastChest: " + lastEightElectrodesValidMeasureData.getSeaChest());
            LogInterceptor.INSTANCE.logAndWriteBle("八电极数据计算", "lastWaist: " + lastEightElectrodesValidMeasureData.getSeaWaist());
            LogInterceptor.INSTANCE.logAndWriteBle("八电极数据计算", "lastNeck: " + lastEightElectrodesValidMeasureData.getSeaNeck());
            LogInterceptor.INSTANCE.logAndWriteBle("八电极数据计算", "lastHip: " + lastEightElectrodesValidMeasureData.getSeaHip());
            LogInterceptor.INSTANCE.logAndWriteBle("八电极数据计算", "lastRightArm: " + lastEightElectrodesValidMeasureData.getSeaRightArm());
            LogInterceptor.INSTANCE.logAndWriteBle("八电极数据计算", "lastLeftArm: " + lastEightElectrodesValidMeasureData.getSeaLeftArm());
            LogInterceptor.INSTANCE.logAndWriteBle("八电极数据计算", "lastRightThigh: " + lastEightElectrodesValidMeasureData.getSeaRightThigh());
            LogInterceptor.INSTANCE.logAndWriteBle("八电极数据计算", "lastLeftThigh: " + lastEightElectrodesValidMeasureData.getSeaLeftThigh());
            LogInterceptor.INSTANCE.logAndWriteBle("八电极数据计算", "lastAbdomen: " + lastEightElectrodesValidMeasureData.getSeaAbdomen());

            data.calcSpecialtyQuadElectrodeBodyDataFit(
                    category,
                    eightVersion(bleUser),
                    eightAthlete(bleUser),
                    height,
                    gender,
                    age,
                    data.getWeight(),
                    data.getResistanceRH20(),
                    data.getResistanceLH20(),
                    data.getResistanceT20(),
                    data.getResistanceRF20(),
                    data.getResistanceLF20(),
                    data.getResistanceRH100(),
                    data.getResistanceLH100(),
                    data.getResistanceT100(),
                    data.getResistanceRF100(),
                    data.getResistanceLF100(),
                    0,
                    0,
                    0,
                    0,
                    0,
                    0,
                    0,
                    0,
                    0,
                    0,
                    0,
                    0,
                    0,
                    lastEightElectrodesValidMeasureData.getSeaChest(),
                    lastEightElectrodesValidMeasureData.getSeaWaist(),
                    lastEightElectrodesValidMeasureData.getSeaNeck(),
                    lastEightElectrodesValidMeasureData.getSeaHip(),
                    lastEightElectrodesValidMeasureData.getSeaRightArm(),
                    lastEightElectrodesValidMeasureData.getSeaLeftArm(),
                    lastEightElectrodesValidMeasureData.getSeaRightThigh(),
                    lastEightElectrodesValidMeasureData.getSeaLeftThigh(),
                    lastEightElectrodesValidMeasureData.getSeaAbdomen()
            );
        } else if (data.getBodyfat() > 0 && null == lastEightElectrodesValidMeasureData) {
            // Body fat is present but there is no previous record, so all 22 trailing arguments
            // are zero and the fit sees only the current profile, weight and resistances.
            data.calcSpecialtyQuadElectrodeBodyDataFit(
                    category,
                    eightVersion(bleUser),
                    eightAthlete(bleUser),
                    height,
                    gender,
                    age,
                    data.getWeight(),
                    data.getResistanceRH20(),
                    data.getResistanceLH20(),
                    data.getResistanceT20(),
                    data.getResistanceRF20(),
                    data.getResistanceLF20(),
                    data.getResistanceRH100(),
                    data.getResistanceLH100(),
                    data.getResistanceT100(),
                    data.getResistanceRF100(),
                    data.getResistanceLF100(),
                    0,
                    0,
                    0,
                    0,
                    0,
                    0,
                    0,
                    0,
                    0,
                    0,
                    0,
                    0,
                    0,
                    0,
                    0,
                    0,
                    0,
                    0,
                    0,
                    0,
                    0,
                    0);
        } else if (null == lastEightElectrodesValidMeasureData) {
            // Reached only when body fat is zero or below and there is no previous record; the
            // arguments match the branch above, with all 22 trailing values zero.
            data.calcSpecialtyQuadElectrodeBodyDataFit(
                    category,
                    eightVersion(bleUser),
                    eightAthlete(bleUser),
                    height,
                    gender,
                    age,
                    data.getWeight(),
                    data.getResistanceRH20(),
                    data.getResistanceLH20(),
                    data.getResistanceT20(),
                    data.getResistanceRF20(),
                    data.getResistanceLF20(),
                    data.getResistanceRH100(),
                    data.getResistanceLH100(),
                    data.getResistanceT100(),
                    data.getResistanceRF100(),
                    data.getResistanceLF100(),
                    0,
                    0,
                    0,
                    0,
                    0,
                    0,
                    0,
                    0,
                    0,
                    0,
                    0,
                    0,
                    0,
                    0,
                    0,
                    0,
                    0,
                    0,
                    0,
                    0,
                    0,
                    0
            );
        } else {
            // Reached only when body fat is zero or below and a previous record exists. This is
            // the only case that passes previous resistances, weight and timestamp, so they are
            // logged first to allow the inputs to be checked against the result.
            LogInterceptor.INSTANCE.logAndWriteBle("八电极数据计算", "lastWeight: " + lastEightElectrodesValidMeasureData.getWeight());
            LogInterceptor.INSTANCE.logAndWriteBle("八电极数据计算", "lastTimestamp: " + lastEightElectrodesValidMeasureData.getTimeStamp());

            LogInterceptor.INSTANCE.logAndWriteBle("八电极数据计算", "lastResistanceRH20: " + lastEightElectrodesValidMeasureData.getResistance20RightArm());
            LogInterceptor.INSTANCE.logAndWriteBle("八电极数据计算", "lastResistanceLH20: " + lastEightElectrodesValidMeasureData.getResistance20LeftArm());
            LogInterceptor.INSTANCE.logAndWriteBle("八电极数据计算", "lastResistanceT20: " + lastEightElectrodesValidMeasureData.getResistance20Trunk());
            LogInterceptor.INSTANCE.logAndWriteBle("八电极数据计算", "lastResistanceRF20: " + lastEightElectrodesValidMeasureData.getResistance20RightLeg());
            LogInterceptor.INSTANCE.logAndWriteBle("八电极数据计算", "lastResistanceLF20: " + lastEightElectrodesValidMeasureData.getResistance20LeftLeg());

            LogInterceptor.INSTANCE.logAndWriteBle("八电极数据计算", "lastResistanceRH100: " + lastEightElectrodesValidMeasureData.getResistance100RightArm());
            LogInterceptor.INSTANCE.logAndWriteBle("八电极数据计算", "lastResistanceLH100: " + lastEightElectrodesValidMeasureData.getResistance100LeftArm());
            LogInterceptor.INSTANCE.logAndWriteBle("八电极数据计算", "lastResistanceT100: " + lastEightElectrodesValidMeasureData.getResistance100Trunk());
            LogInterceptor.INSTANCE.logAndWriteBle("八电极数据计算", "lastResistanceRF100: " + lastEightElectrodesValidMeasureData.getResistance100RightLeg());
            LogInterceptor.INSTANCE.logAndWriteBle("八电极数据计算", "lastResistanceLF100: " + lastEightElectrodesValidMeasureData.getResistance100LeftLeg());

            LogInterceptor.INSTANCE.logAndWriteBle("八电极数据计算", "lastChest: " + lastEightElectrodesValidMeasureData.getSeaChest());
            LogInterceptor.INSTANCE.logAndWriteBle("八电极数据计算", "lastWaist: " + lastEightElectrodesValidMeasureData.getSeaWaist());
            LogInterceptor.INSTANCE.logAndWriteBle("八电极数据计算", "lastNeck: " + lastEightElectrodesValidMeasureData.getSeaNeck());
            LogInterceptor.INSTANCE.logAndWriteBle("八电极数据计算", "lastHip: " + lastEightElectrodesValidMeasureData.getSeaHip());
            LogInterceptor.INSTANCE.logAndWriteBle("八电极数据计算", "lastRightArm: " + lastEightElectrodesValidMeasureData.getSeaRightArm());
            LogInterceptor.INSTANCE.logAndWriteBle("八电极数据计算", "lastLeftArm: " + lastEightElectrodesValidMeasureData.getSeaLeftArm());
            LogInterceptor.INSTANCE.logAndWriteBle("八电极数据计算", "lastRightThigh: " + lastEightElectrodesValidMeasureData.getSeaRightThigh());
            LogInterceptor.INSTANCE.logAndWriteBle("八电极数据计算", "lastLeftThigh: " + lastEightElectrodesValidMeasureData.getSeaLeftThigh());
            LogInterceptor.INSTANCE.logAndWriteBle("八电极数据计算", "lastAbdomen: " + lastEightElectrodesValidMeasureData.getSeaAbdomen());

            // The current time is passed as measureTime.getTime() divided by 1000D, so 1234000
            // becomes 1234.0. The previous timestamp goes in as stored on the record, without
            // conversion.
            data.calcSpecialtyQuadElectrodeBodyDataFit(
                    category,
                    eightVersion(bleUser),
                    eightAthlete(bleUser),
                    height,
                    gender,
                    age,
                    data.getWeight(),
                    data.getResistanceRH20(),
                    data.getResistanceLH20(),
                    data.getResistanceT20(),
                    data.getResistanceRF20(),
                    data.getResistanceLF20(),
                    data.getResistanceRH100(),
                    data.getResistanceLH100(),
                    data.getResistanceT100(),
                    data.getResistanceRF100(),
                    data.getResistanceLF100(),
                    lastEightElectrodesValidMeasureData.getResistance20RightArm(),
                    lastEightElectrodesValidMeasureData.getResistance20LeftArm(),
                    lastEightElectrodesValidMeasureData.getResistance20Trunk(),
                    lastEightElectrodesValidMeasureData.getResistance20RightLeg(),
                    lastEightElectrodesValidMeasureData.getResistance20LeftLeg(),
                    lastEightElectrodesValidMeasureData.getResistance100RightArm(),
                    lastEightElectrodesValidMeasureData.getResistance100LeftArm(),
                    lastEightElectrodesValidMeasureData.getResistance100Trunk(),
                    lastEightElectrodesValidMeasureData.getResistance100RightLeg(),
                    lastEightElectrodesValidMeasureData.getResistance100LeftLeg(),
                    lastEightElectrodesValidMeasureData.getWeight(),
                    data.getMeasureTime().getTime() / 1000D,
                    lastEightElectrodesValidMeasureData.getTimeStamp(),
                    lastEightElectrodesValidMeasureData.getSeaChest(),
                    lastEightElectrodesValidMeasureData.getSeaWaist(),
                    lastEightElectrodesValidMeasureData.getSeaNeck(),
                    lastEightElectrodesValidMeasureData.getSeaHip(),
                    lastEightElectrodesValidMeasureData.getSeaRightArm(),
                    lastEightElectrodesValidMeasureData.getSeaLeftArm(),
                    lastEightElectrodesValidMeasureData.getSeaRightThigh(),
                    lastEightElectrodesValidMeasureData.getSeaLeftThigh(),
                    lastEightElectrodesValidMeasureData.getSeaAbdomen());
        }
        // Repeats the dump after the fit so the BLE log holds the before and after state of the
        // same object. On the clone path of normalEightScale, that object is the clone, not the
        // caller's data.
        LogInterceptor.INSTANCE.logAndWriteBle("八电极数据计算", "-------------------八电极数据计算后-------------------");
        LogInterceptor.INSTANCE.logAndWriteBle("八电极数据计算", "BleScaleData: " + data);
        LogInterceptor.INSTANCE.logAndWriteBle("八电极数据计算", "resistanceRH20: " + data.getResistanceRH20());
        LogInterceptor.INSTANCE.logAndWriteBle("八电极数据计算", "resistanceLH20: " + data.getResistanceLH20());
        LogInterceptor.INSTANCE.logAndWriteBle("八电极数据计算", "resistanceT20: " + data.getResistanceT20());
        LogInterceptor.INSTANCE.logAndWriteBle("八电极数据计算", "resistanceRF20: " + data.getResistanceRF20());
        LogInterceptor.INSTANCE.logAndWriteBle("八电极数据计算", "resistanceLF20: " + data.getResistanceLF20());

        LogInterceptor.INSTANCE.logAndWriteBle("八电极数据计算", "resistanceRH100: " + data.getResistanceRH100());
        LogInterceptor.INSTANCE.logAndWriteBle("八电极数据计算", "resistanceLH100: " + data.getResistanceLH100());
        LogInterceptor.INSTANCE.logAndWriteBle("八电极数据计算", "resistanceT100: " + data.getResistanceT100());
        LogInterceptor.INSTANCE.logAndWriteBle("八电极数据计算", "resistanceRF100: " + data.getResistanceRF100());
        LogInterceptor.INSTANCE.logAndWriteBle("八电极数据计算", "resistanceLF100: " + data.getResistanceLF100());
    }


    /**
     * Returns the athlete type passed to the fit: the user's athlete type when the user is on the
     * quad method, otherwise 0. It is called only inside the one fit branch that runs, so it logs
     * once per calculation.
     */
    private static int eightAthlete(BleUser bleUser) {
        int athlete = 0;
        if (bleUser.isEightScaleUseQuadMethod()) {
            athlete = bleUser.getAthleteType();
        }
        LogInterceptor.INSTANCE.logAndWriteBle("八电极数据计算", "athlete: " + athlete);
        return athlete;
    }

    /**
     * Any positive body fat selects CATEGORY_SINGLE_BLE_QUAD regardless of scale kind. Only when
     * body fat is 0 or below does isSingleBleEight choose between single-BLE eight and double
     * eight; for example, body fat 0 on a category 127 scale gives CATEGORY_SINGLE_BLE_EIGHT.
     */
    private static int eightCategory(boolean isSingleBleEight, BleScaleData data) {
        int category;

        if (data.getBodyfat() > 0) {
            category = BleScaleData.CATEGORY_SINGLE_BLE_QUAD;
        } else if (isSingleBleEight) {
            category = BleScaleData.CATEGORY_SINGLE_BLE_EIGHT;
        } else {
            category = BleScaleData.CATEGORY_DOUBLE_EIGHT;
        }

        LogInterceptor.INSTANCE.logAndWriteBle("八电极数据计算", "category: " + category);
        return category;
    }

    /**
     * Returns the version passed to the fit: 0 unless the user is on the quad method, otherwise
     * the library method derived from the user's algorithm code. It reads getAlgorithm() before
     * generateFinalData restores that code, so the mapping sees the pre-restore value.
     */
    private static int eightVersion(BleUser bleUser) {
        int version = 0;
        if (bleUser.isEightScaleUseQuadMethod()) {
            version = getAlgorithmLibraryMethod(bleUser);
        }
        LogInterceptor.INSTANCE.logAndWriteBle("八电极数据计算", "version: " + version);
        return version;
    }

    /**
     * 计算最终的八电极数据
     *
     * @param scaleMeasuredBean - 体脂秤实时测量数据 {@link ScaleMeasuredBean}
     * @param bleScale          - 蓝牙称信息 {@link BleScale}
     */
    public static void generateFinalData(ScaleMeasuredBean scaleMeasuredBean, BleScale bleScale) {
        // The user and data come from the bean itself, so every write below lands in
        // scaleMeasuredBean in place.
        BleUser bleUser = scaleMeasuredBean.getUser();
        BleScaleData data = scaleMeasuredBean.getData();
        // Both algorithm codes are logged before anything runs, because the user's code may be
        // rewritten at the end of this method.
        LogInterceptor.INSTANCE.logAndWriteBle("bleUser method: " + bleUser.getAlgorithm());
        LogInterceptor.INSTANCE.logAndWriteBle("bleScale method: " + bleScale.getAlgorithm());

        // The WSP check comes first, so a WSP-capable scale takes wspEightScale even when its
        // category is 134. Other category 134 scales go to vaEightScale, and all remaining scales
        // go to normalEightScale.
        if (bleScale.isSupportWSPEight()) {
            wspEightScale(bleUser, bleScale, data);
        } else if (bleScale.getScaleCategory() == 134) {
            vaEightScale(bleUser, bleScale, data);
        } else {
            normalEightScale(bleUser, bleScale, data);
        }

        // This runs after the calculation, whatever path was taken, including paths that skipped
        // the fit, because eightVersion read the user's algorithm before restoration. For athlete
        // type 1, the athlete restore runs first and restoreWspUserAlgorithm is applied to its
        // result. The final value is set on both the user and the data's method.
        if (bleUser.isEightScaleUseQuadMethod()) {
            int algorithm = bleUser.getAlgorithm();
            if (bleUser.getAthleteType() == 1) {
                algorithm = MethodUtils.INSTANCE.restoreWspUserAthleteAlgorithm(bleUser.getAlgorithm());
            }
            int restoreUserAlgorithm = MethodUtils.INSTANCE.restoreWspUserAlgorithm(algorithm);
            bleUser.setAlgorithm(restoreUserAlgorithm);
            scaleMeasuredBean.getData().setMethod(restoreUserAlgorithm);
        }
    }

    /**
     * Maps the user's algorithm code, in pairs, to a library method: 3 or 13 give 2, 1 or 11 give
     * 3, 4 or 14 give 5, and every other code, 0 included, gives 4. For example, algorithm 11
     * yields 3.
     */
    private static int getAlgorithmLibraryMethod(BleUser bleUser) {
        int method;

        if (bleUser.getAlgorithm() == 3 || bleUser.getAlgorithm() == 13) {
            method = 2;
        } else if (bleUser.getAlgorithm() == 1 || bleUser.getAlgorithm() == 11) {
            method = 3;
        } else if (bleUser.getAlgorithm() == 4 || bleUser.getAlgorithm() == 14) {
            method = 5;
        } else {
            method = 4;
        }
        return method;
    }

    /**
     * Returns true for categories 134 and 127. The result becomes isSingleBleEight, which always
     * selects which previous record is fetched, but affects the fit's category only when body fat
     * is not positive.
     */
    private static boolean isBleEightScale(int category) {
        return category == 134 || category == 127;
    }

    private static void normalEightScale(BleUser bleUser, BleScale bleScale, BleScaleData bleScaleData) {
        boolean isSingleBleEight = isBleEightScale(bleScale.getScaleCategory());

        // Body fat above 0 means the data already carries body-fat results, so the fit runs on a
        // clone and only the fields copied below are taken back.
        if (bleScaleData.getBodyfat() > 0) {
            BleScaleData eightData = (BleScaleData) bleScaleData.clone();
            calcEightData(bleUser, eightData, isSingleBleEight);

            // Only score, BMR, LBM, segmental fat and muscle, the girths and WHR come back from
            // the clone. Every other field of bleScaleData, such as water, muscle and protein,
            // keeps the value it had before the fit.
            bleScaleData.setScore(eightData.getScore());
            bleScaleData.setBmr(eightData.getBmr());
            bleScaleData.setLbm(eightData.getLbm());
            bleScaleData.setFatRH(eightData.getFatRH());
            bleScaleData.setFatLH(eightData.getFatLH());
            bleScaleData.setFatT(eightData.getFatT());
            bleScaleData.setFatRF(eightData.getFatRF());
            bleScaleData.setFatLF(eightData.getFatLF());
            bleScaleData.setMuscleRH(eightData.getMuscleRH());
            bleScaleData.setMuscleLH(eightData.getMuscleLH());
            bleScaleData.setMuscleT(eightData.getMuscleT());
            bleScaleData.setMuscleRF(eightData.getMuscleRF());
            bleScaleData.setMuscleLF(eightData.getMuscleLF());
            bleScaleData.setBust(eightData.getBust());
            bleScaleData.setWaistline(eightData.getWaistline());
            bleScaleData.setNeck(eightData.getNeck());
            bleScaleData.setRightUpperArm(eightData.getRightUpperArm());
            bleScaleData.setLeftUpperArm(eightData.getLeftUpperArm());
            bleScaleData.setRightThigh(eightData.getRightThigh());
            bleScaleData.setLeftThigh(eightData.getLeftThigh());
            bleScaleData.setPaunch(eightData.getPaunch());
            bleScaleData.setHip(eightData.getHip());
            bleScaleData.setWhr(eightData.getWhr());
        } else {
            // With no body fat, the fit writes directly into bleScaleData, so every field it sets
            // reaches the caller.
            calcEightData(bleUser, bleScaleData, isSingleBleEight);
        }
    }

    private static void vaEightScale(BleUser bleUser, BleScale bleScale, BleScaleData bleScaleData) {
        // User index 254 gets no eight-electrode calculation on these scales. Its data is left as
        // received, though generateFinalData still restores the algorithm afterwards.
        if (bleUser.getUserIndex() != 254) {
            normalEightScale(bleUser, bleScale, bleScaleData);
        }
    }

    private static void wspEightScale(BleUser bleUser, BleScale bleScale, BleScaleData bleScaleData) {
        // A user in visitor mode on a scale that supports visitor resistance adjustment skips the
        // calculation entirely.
        if (bleScale.isSupportVisitorResistanceAdjust() && bleUser.isVisitorMode()) {
            return;
        }
        // Captured before normalEightScale because the in-place path may set body fat during the
        // fit, while the test below must see the value as received.
        boolean isSimpleBodyFat = bleScaleData.getBodyfat() == 0;
        normalEightScale(bleUser, bleScale, bleScaleData);

        // Only on the clone path, where water, muscle and protein were not replaced, are they
        // divided by weight and scaled to a percentage; for example, water 36 at weight 60 becomes
        // 60. This assumes weight is not zero.
        if (!isSimpleBodyFat) {
            bleScaleData.setWater(bleScaleData.getWater() / bleScaleData.getWeight() * 100);
            bleScaleData.setMuscle(bleScaleData.getMuscle() / bleScaleData.getWeight() * 100);
            bleScaleData.setProtein(bleScaleData.getProtein() / bleScaleData.getWeight() * 100);
        }
    }
}
