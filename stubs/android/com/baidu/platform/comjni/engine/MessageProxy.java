// Stand-in for an internal of the Baidu Map SDK (com.baidu.platform.comjni.engine.MessageProxy): the
// map engine's message post: Handlers registered by message id get each message dispatched with it.
package com.baidu.platform.comjni.engine;

import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MessageProxy {
    private static final Map<Integer, List<Handler>> HANDLERS = new HashMap<>();

    public static synchronized void registerMessageHandler(int what, Handler handler) {
        List<Handler> handlers = HANDLERS.get(what);
        if (handlers == null) {
            handlers = new ArrayList<>();
            HANDLERS.put(what, handlers);
        }
        if (!handlers.contains(handler)) {
            handlers.add(handler);
        }
    }

    public static synchronized void unRegisterMessageHandler(int what, Handler handler) {
        List<Handler> handlers = HANDLERS.get(what);
        if (handlers != null) {
            handlers.remove(handler);
        }
    }

    public static synchronized void dispatchMessage(int what, int arg1, int arg2, Object obj) {
        List<Handler> handlers = HANDLERS.get(what);
        if (handlers == null) {
            return;
        }
        for (Handler handler : handlers) {
            Message.obtain(handler, what, arg1, arg2, obj).sendToTarget();
        }
    }
}
