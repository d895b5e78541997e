// Stand-in for the local web server's constants of the maker's kitchen-server module.
package com.yolanda.kitchen.server.consts;

public final class ConfigConst {
    /** The local H5 server's default port. */
    public static final int port = 8090;

    private ConfigConst() {
    }
}
