package com.dravanex.heightscale.constant;

/** Work mode a stored height-scale record was measured in. */
public enum StorageMeaMode {
    WEIGHT(1), FAT(2);

    private final int code;

    StorageMeaMode(int code) { this.code = code; }

    public static StorageMeaMode createStorageMeaMode(byte b) { return b == FAT.code ? FAT : WEIGHT; }
}
