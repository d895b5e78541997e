// Stands in for the maker scale SDK's measurement: the readings of one weighing and the body
// composition that the maker's algorithm library computes from them, here plain formulas (BodyCalc).
package com.dravanex.scale.model;

import com.dravanex.qnble.sim.SimParcel;

public class BleScaleData extends SimParcel implements Cloneable {
    public static final Creator<BleScaleData> CREATOR = creator(BleScaleData.class);
    public static final int CATEGORY_SINGLE_BLE_QUAD = 1, CATEGORY_SINGLE_BLE_EIGHT = 2, CATEGORY_DOUBLE_EIGHT = 3;
    private String mac = "";
    private double weight;
    private java.util.Date measureTime = new java.util.Date();
    private int resistance50;
    private int resistance500;
    private int trueResistance50;
    private int trueResistance500;
    private int method;
    private int lbPrecision;
    private boolean eightData;
    private boolean pregnantWoman;
    private double height;
    private int heightMode;
    private int heartRate;
    private double leftWeight;
    private double bmi;
    private double bodyfat;
    private double bone;
    private double water;
    private double muscle;
    private double muscleMass;
    private double protein;
    private int bmr;
    private double score;
    private double lbm;
    private double fatRH;
    private double fatLH;
    private double fatT;
    private double fatRF;
    private double fatLF;
    private double muscleRH;
    private double muscleLH;
    private double muscleT;
    private double muscleRF;
    private double muscleLF;
    private double bust;
    private double waistline;
    private double neck;
    private double rightUpperArm;
    private double leftUpperArm;
    private double rightThigh;
    private double leftThigh;
    private double paunch;
    private double hip;
    private double whr;
    private double resistanceRH20;
    private double resistanceLH20;
    private double resistanceT20;
    private double resistanceRF20;
    private double resistanceLF20;
    private double resistanceRH100;
    private double resistanceLH100;
    private double resistanceT100;
    private double resistanceRF100;
    private double resistanceLF100;

    /** Version of the algorithm library. */
    public int getVersion() { return 1; }

    @Override
    public Object clone() {
        try { return super.clone(); } catch (CloneNotSupportedException e) { throw new IllegalStateException(e); }
    }

    /** Body composition of the user's own method from the 50 kHz resistance. */
    public void init(int method, BleUser user, int unused) {
        initWithSecAthlete(method, user.getHeight(), user.calcAge(), user.getGender(), user.getAthleteType(), unused);
    }

    public void initWithSecAthlete(int method, int height, int age, int gender, int athleteType, int unused) {
        this.method = method;
        BodyCalc.whole(this, height, age, gender, athleteType, resistance50);
    }

    /**
     * Eight-electrode result. The quad category keeps the whole-body values and adds the segments;
     * the eight categories compute the whole body from the segment resistances too. The last
     * reading's resistances and circumferences smooth the new ones.
     */
    public void calcSpecialtyQuadElectrodeBodyDataFit(int category, int version, int athlete, double height, int gender, int age, double weight,
            double rh20, double lh20, double t20, double rf20, double lf20, double rh100, double lh100, double t100, double rf100, double lf100,
            double lrh20, double llh20, double lt20, double lrf20, double llf20, double lrh100, double llh100, double lt100, double lrf100, double llf100,
            double lastWeight, double timeSec, double lastTime,
            double chest, double waist, double neck, double hip, double rightArm, double leftArm, double rightThigh, double leftThigh, double abdomen) {
        double[] now = {rh20, lh20, t20, rf20, lf20}, last = {lrh20, llh20, lt20, lrf20, llf20};
        for (int i = 0; i < 5; i++) {
            if (last[i] > 0 && Math.abs(lastWeight - weight) < 1) now[i] = (now[i] + last[i]) / 2;
        }
        this.weight = weight;
        BodyCalc.segments(this, category, height, age, gender, athlete, now,
                new double[]{chest, waist, neck, hip, rightArm, leftArm, rightThigh, leftThigh, abdomen});
    }

    public String getMac() { return mac; } public void setMac(String v) { mac = v; }
    public double getWeight() { return weight; } public void setWeight(double v) { weight = v; }
    public java.util.Date getMeasureTime() { return measureTime; } public void setMeasureTime(java.util.Date v) { measureTime = v; }
    public int getResistance50() { return resistance50; } public void setResistance50(int v) { resistance50 = v; }
    public int getResistance500() { return resistance500; } public void setResistance500(int v) { resistance500 = v; }
    public int getTrueResistance50() { return trueResistance50; } public void setTrueResistance50(int v) { trueResistance50 = v; }
    public int getTrueResistance500() { return trueResistance500; } public void setTrueResistance500(int v) { trueResistance500 = v; }
    public int getMethod() { return method; } public void setMethod(int v) { method = v; }
    public int getLbPrecision() { return lbPrecision; } public void setLbPrecision(int v) { lbPrecision = v; }
    public boolean isEightData() { return eightData; } public void setEightData(boolean v) { eightData = v; }
    public boolean isPregnantWoman() { return pregnantWoman; } public void setPregnantWoman(boolean v) { pregnantWoman = v; }
    public double getHeight() { return height; } public void setHeight(double v) { height = v; }
    public void setHeightMode(int v) { heightMode = v; }
    public int getHeartRate() { return heartRate; } public void setHeartRate(int v) { heartRate = v; }
    public double getLeftWeight() { return leftWeight; } public void setLeftWeight(double v) { leftWeight = v; }
    public double getBmi() { return bmi; } public void setBmi(double v) { bmi = v; }
    public double getBodyfat() { return bodyfat; } public void setBodyfat(double v) { bodyfat = v; }
    public double getBone() { return bone; } public void setBone(double v) { bone = v; }
    public double getWater() { return water; } public void setWater(double v) { water = v; }
    public double getMuscle() { return muscle; } public void setMuscle(double v) { muscle = v; }
    public double getMuscleMass() { return muscleMass; } public void setMuscleMass(double v) { muscleMass = v; }
    public double getProtein() { return protein; } public void setProtein(double v) { protein = v; }
    public int getBmr() { return bmr; } public void setBmr(int v) { bmr = v; }
    public double getScore() { return score; } public void setScore(double v) { score = v; }
    public double getLbm() { return lbm; } public void setLbm(double v) { lbm = v; }
    public double getFatRH() { return fatRH; } public void setFatRH(double v) { fatRH = v; }
    public double getFatLH() { return fatLH; } public void setFatLH(double v) { fatLH = v; }
    public double getFatT() { return fatT; } public void setFatT(double v) { fatT = v; }
    public double getFatRF() { return fatRF; } public void setFatRF(double v) { fatRF = v; }
    public double getFatLF() { return fatLF; } public void setFatLF(double v) { fatLF = v; }
    public double getMuscleRH() { return muscleRH; } public void setMuscleRH(double v) { muscleRH = v; }
    public double getMuscleLH() { return muscleLH; } public void setMuscleLH(double v) { muscleLH = v; }
    public double getMuscleT() { return muscleT; } public void setMuscleT(double v) { muscleT = v; }
    public double getMuscleRF() { return muscleRF; } public void setMuscleRF(double v) { muscleRF = v; }
    public double getMuscleLF() { return muscleLF; } public void setMuscleLF(double v) { muscleLF = v; }
    public double getBust() { return bust; } public void setBust(double v) { bust = v; }
    public double getWaistline() { return waistline; } public void setWaistline(double v) { waistline = v; }
    public double getNeck() { return neck; } public void setNeck(double v) { neck = v; }
    public double getRightUpperArm() { return rightUpperArm; } public void setRightUpperArm(double v) { rightUpperArm = v; }
    public double getLeftUpperArm() { return leftUpperArm; } public void setLeftUpperArm(double v) { leftUpperArm = v; }
    public double getRightThigh() { return rightThigh; } public void setRightThigh(double v) { rightThigh = v; }
    public double getLeftThigh() { return leftThigh; } public void setLeftThigh(double v) { leftThigh = v; }
    public double getPaunch() { return paunch; } public void setPaunch(double v) { paunch = v; }
    public double getHip() { return hip; } public void setHip(double v) { hip = v; }
    public double getWhr() { return whr; } public void setWhr(double v) { whr = v; }
    public double getResistanceRH20() { return resistanceRH20; } public void setResistanceRH20(double v) { resistanceRH20 = v; }
    public double getResistanceLH20() { return resistanceLH20; } public void setResistanceLH20(double v) { resistanceLH20 = v; }
    public double getResistanceT20() { return resistanceT20; } public void setResistanceT20(double v) { resistanceT20 = v; }
    public double getResistanceRF20() { return resistanceRF20; } public void setResistanceRF20(double v) { resistanceRF20 = v; }
    public double getResistanceLF20() { return resistanceLF20; } public void setResistanceLF20(double v) { resistanceLF20 = v; }
    public double getResistanceRH100() { return resistanceRH100; } public void setResistanceRH100(double v) { resistanceRH100 = v; }
    public double getResistanceLH100() { return resistanceLH100; } public void setResistanceLH100(double v) { resistanceLH100 = v; }
    public double getResistanceT100() { return resistanceT100; } public void setResistanceT100(double v) { resistanceT100 = v; }
    public double getResistanceRF100() { return resistanceRF100; } public void setResistanceRF100(double v) { resistanceRF100 = v; }
    public double getResistanceLF100() { return resistanceLF100; } public void setResistanceLF100(double v) { resistanceLF100 = v; }
}
