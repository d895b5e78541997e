package com.dravanex.oversea.jsbridge.bean;

import com.google.gson.annotations.SerializedName;

/** A scale result for the page: the reading, the measured user and the algorithm method. */
public class H5ResultScaleDataTypeBean extends H5ResultBaseBean {
    private int method;
    @SerializedName("time_stamp")
    private long timeStamp;
    private String parameter;
    private double weight;
    private double bmi;
    private Object data;
    @SerializedName("scale_user")
    private ScaleDataTypeUser scaleUser;
    private Object extra;

    public int getMethod() { return method; }
    public void setMethod(int method) { this.method = method; }
    public long getTimeStamp() { return timeStamp; }
    public void setTimeStamp(long timeStamp) { this.timeStamp = timeStamp; }
    public String getParameter() { return parameter; }
    public void setParameter(String parameter) { this.parameter = parameter; }
    public double getWeight() { return weight; }
    public void setWeight(double weight) { this.weight = weight; }
    public double getBmi() { return bmi; }
    public void setBmi(double bmi) { this.bmi = bmi; }
    public void setData(Object data) { this.data = data; }
    public void setScaleUser(ScaleDataTypeUser scaleUser) { this.scaleUser = scaleUser; }
    public void setExtra(Object extra) { this.extra = extra; }

    public static class ScaleDataTypeUser {
        public String id;
        public int height;
        public int gender;
        public int age;
        @SerializedName("athlete_type")
        public int athleteType;
    }
}
