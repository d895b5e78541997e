package com.dravanex.heightscale.constant;

/** User mode of a height scale; NO_CHANGE (0xFF) leaves the scale's mode as it is. */
public enum UserMode {
    NO_CHANGE(0xFF), FAMILY(1), BUSINESS(2), BAR_CODE(3);

    private final int code;

    UserMode(int code) { this.code = code; }

    public int getCode() { return code; }

    public static UserMode createUserMode(byte b) {
        for (UserMode m : values()) if (m.code == (b & 0xFF)) return m;
        return NO_CHANGE;
    }
}
