// Stands in for Qiniu's upload region (a service not rebuilt): only its name is kept.
package com.qiniu.android.common;

public class Zone {
    public static final Zone zone0 = new Zone("z0");
    public static final Zone zoneNa0 = new Zone("na0");
    public static final Zone zoneAs0 = new Zone("as0");
    public final String name;

    public Zone(String name) {
        this.name = name;
    }
}
