// Stand-in for AndServer's request dispatcher: listeners hear the outcome of every request that
// the local server answers.
package com.yanzhenjie.andserver;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class DispatcherHandler {
    private static final List<HandlerResultListener> LISTENERS = new CopyOnWriteArrayList<>();

    private DispatcherHandler() {
    }

    public static void addHandlerResultListener(HandlerResultListener listener) {
        LISTENERS.add(listener);
    }

    static void dispatch(String path, int status) {
        for (HandlerResultListener listener : LISTENERS) {
            listener.onHandlerResult(path, status);
        }
    }

    public interface HandlerResultListener {
        /** The request's path and the HTTP status it was answered with. */
        void onHandlerResult(String path, int status);
    }
}
