/*
 * Wraps a stored MeasureData row for the app's screens and the server. The copy constructor
 * carries every stored value across, and the getters at the end turn missing body values into 0,
 * so callers can work with primitives.
 */
package com.dravanex.oversea.user.bean;

import com.dravanex.greendao.table.MeasureData;

/** A measurement as the app's screens and the server see it: the stored row plus derived values. */
public class MeasureDataBean extends MeasureData {

    public MeasureDataBean() {
    }

    /**
     * Passes each getter of m to MeasureData's full constructor, so the new bean holds the same
     * values as m. The arguments bind by position only, and many neighbours share a type
     * (resistances, limb values, upload flags). A swapped or missing pair therefore still compiles
     * but stores values in the wrong fields, so any change to MeasureData's constructor must be
     * repeated here in the same order.
     */
    public MeasureDataBean(MeasureData m) {
        super(m.getDbId(),
                m.getMeasureId(),
                m.getUserId(),
                m.getTimeStamp(),
                m.getBirthday(),
                m.getGender(),
                m.getHeight(),
                m.getPersonType(),
                m.getScaleName(),
                m.getInternalModel(),
                m.getMac(),
                m.getMethod(),
                m.getParameter(),
                m.getResistance(),
                m.getSecResistance(),
                m.getActualResistance(),
                m.getActualSecResistance(),
                m.getWeight(),
                m.getBmi(),
                m.getBmr(),
                m.getBodyShape(),
                m.getBodyage(),
                m.getBodyfat(),
                m.getHeartRate(),
                m.getCardiacIndex(),
                m.getFatFreeWeight(),
                m.getMuscle(),
                m.getProtein(),
                m.getSinew(),
                m.getBone(),
                m.getSubfat(),
                m.getVisfat(),
                m.getWater(),
                m.getPregnantFlag(),
                m.getLeftWeight(),
                m.getRemark(),
                m.getIsUpload(),
                m.getIsUploadGoogleFit(),
                m.getIsUploadFitbitWeight(),
                m.getIsUploadFitbitBodyfat(),
                m.getIsUploadSamsungHealth(),
                m.getBodyFatLeftArm(),
                m.getBodyFatLeftLeg(),
                m.getBodyFatRightArm(),
                m.getBodyFatRightLeg(),
                m.getBodyFatTrunk(),
                m.getSinewLeftArm(),
                m.getSinewLeftLeg(),
                m.getSinewRightArm(),
                m.getSinewRightLeg(),
                m.getSinewTrunk(),
                m.getResistance20LeftArm(),
                m.getResistance20LeftLeg(),
                m.getResistance20RightArm(),
                m.getResistance20RightLeg(),
                m.getResistance20Trunk(),
                m.getResistance100LeftArm(),
                m.getResistance100LeftLeg(),
                m.getResistance100RightArm(),
                m.getResistance100RightLeg(),
                m.getResistance100Trunk(),
                m.getOriginResistances(),
                m.getMeaCategory(),
                m.getScore(),
                m.getAccuracyFlag(),
                m.getSeaWaist(),
                m.getSeaHip(),
                m.getSeaWhrValue(),
                m.getSeaChest(),
                m.getSeaAbdomen(),
                m.getSeaNeck(),
                m.getSeaLeftArm(),
                m.getSeaRightArm(),
                m.getSeaLeftThigh(),
                m.getSeaRightThigh(),
                m.getStature(),
                m.getDeviceUserInfo(),
                m.getIsUploadHealthConnect() == null ? 0 : m.getIsUploadHealthConnect(), // rows saved without it count as not yet sent
                m.getMeasureModeFlags());
    }

    /**
     * A null bmr gives 0, so callers cannot tell a missing value from a real 0.
     */
    public double getBmrValue() {
        return getBmr() == null ? 0 : getBmr();
    }

    /**
     * Uses the same null-to-0 rule for bone.
     */
    public double getBoneRate() {
        return getBone() == null ? 0 : getBone();
    }

    /**
     * A row with bodyfat 23.4 gives 23.4, and a row with no body-fat value gives 0.
     */
    public double getBodyFatRate() {
        return getBodyfat() == null ? 0 : getBodyfat();
    }

    public double getBodyWaterRate() {
        return getWater() == null ? 0 : getWater();
    }

    /**
     * Converts Integer to int: a null heart rate reads as 0 instead of throwing on unboxing.
     */
    public int getHeartValue() {
        return getHeartRate() == null ? 0 : getHeartRate();
    }
}
