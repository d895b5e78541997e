/*
 * Adds one scale measurement to the device fields. The reading fields use boxed types and Object,
 * so any field the caller never sets stays null instead of becoming 0 or false.
 */
package com.dravanex.oversea.jsbridge.bean;

import com.google.gson.annotations.SerializedName;

/** A scale result for the page: the reading, the measured user and the algorithm method. */
public class H5ResultScaleDataTypeBean extends H5ResultBaseBean {
    private Integer method;
    @SerializedName("time_stamp")
    private Long timeStamp;
    private String parameter;
    private Double weight;
    private Double bmi;
    /**
     * data and extra are typed Object, so Gson serializes whatever runtime object was set through
     * setData or setExtra.
     */
    private Object data;
    @SerializedName("scale_user")
    private ScaleDataTypeUser scaleUser;
    private Object extra;

    public Integer getMethod() { return method; }
    public void setMethod(Integer method) { this.method = method; }
    public Long getTimeStamp() { return timeStamp; }
    public void setTimeStamp(Long timeStamp) { this.timeStamp = timeStamp; }
    public String getParameter() { return parameter; }
    public void setParameter(String parameter) { this.parameter = parameter; }
    public Double getWeight() { return weight; }
    public void setWeight(Double weight) { this.weight = weight; }
    public Double getBmi() { return bmi; }
    public void setBmi(Double bmi) { this.bmi = bmi; }
    public void setData(Object data) { this.data = data; }
    public void setScaleUser(ScaleDataTypeUser scaleUser) { this.scaleUser = scaleUser; }
    public void setExtra(Object extra) { this.extra = extra; }

    /**
     * Describes the measured user. Unlike the boxed reading fields above, height, gender, age and
     * athleteType are primitive ints, so an unset value is sent as 0; height is a whole number
     * here.
     */
    public static class ScaleDataTypeUser {
        public String id;
        public int height;
        public int gender;
        public int age;
        @SerializedName("athlete_type")
        public int athleteType;
    }
}
