// Stand-in for AndServer (com.yanzhenjie.andserver) as this app calls it: a small web server on
// 127.0.0.1, built on the served NanoHTTPD, that serves the app's local H5 folder (WEB_ROOT under
// the app's files directory).
package com.yanzhenjie.andserver;

import android.content.Context;
import java.io.File;

public final class AndServer {
    /** The local H5 folder, under the app's files directory. */
    public static final String WEB_ROOT = "h5";

    private AndServer() {
    }

    public static File webRoot(Context context) {
        return new File(context.getFilesDir(), WEB_ROOT);
    }

    public static Server.Builder webServer(Context context) {
        return new Server.Builder(webRoot(context));
    }
}
