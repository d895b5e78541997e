// Stands in for Qiniu's upload (a service not rebuilt): a file is copied into the local folder that
// the system property qiniu.dir names (default <tmp>/qiniu), as <bucket>/<key>; the bucket is the
// token's text. A missing file answers ResponseInfo with status -4.
package com.qiniu.android.storage;

import com.qiniu.android.common.Zone;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

public final class UploadManager {
    public UploadManager(Zone zone) {
    }

    public static File folder() {
        return new File(System.getProperty("qiniu.dir", new File(System.getProperty("java.io.tmpdir"), "qiniu").getPath()));
    }

    public void put(File file, String key, String token, UpCompletionHandler handler) {
        ResponseInfo info;
        try {
            File target = new File(new File(folder(), token), key);
            target.getParentFile().mkdirs();
            Files.copy(file.toPath(), target.toPath(), StandardCopyOption.REPLACE_EXISTING);
            info = new ResponseInfo(200, null);
        } catch (Exception e) {
            info = new ResponseInfo(-4, String.valueOf(e));
        }
        handler.complete(key, info);
    }

    public interface UpCompletionHandler {
        void complete(String key, ResponseInfo info);
    }

    public static final class ResponseInfo {
        public final int statusCode;
        public final String error;

        ResponseInfo(int statusCode, String error) {
            this.statusCode = statusCode;
            this.error = error;
        }

        public boolean isOK() {
            return statusCode == 200;
        }
    }
}
