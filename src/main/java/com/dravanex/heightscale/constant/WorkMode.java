package com.dravanex.heightscale.constant;

/** What a height scale measures: weight and height only, or body fat too. */
public enum WorkMode {
    WEIGHT(1), FAT(2);

    private final int code;

    WorkMode(int code) { this.code = code; }

    public static WorkMode createWorkMode(byte b) { return b == FAT.code ? FAT : WEIGHT; }
}
