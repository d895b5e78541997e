// Stands in for Qiniu's upload region (a service not rebuilt): uploads here all go to one local folder.
package com.qiniu.android.common;

public class Zone {
    public static final Zone zone0 = new Zone();
    public static final Zone zoneNa0 = new Zone();
}
