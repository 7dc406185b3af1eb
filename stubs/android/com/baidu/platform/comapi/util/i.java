// Stand-in for an internal of the Baidu Map SDK (com.baidu.platform.comapi.util.i): the SDK's background
// executor, one daemon thread running the tasks in turn.
package com.baidu.platform.comapi.util;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class i {
    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor(task -> {
        Thread thread = new Thread(task, "baidu-map-worker");
        thread.setDaemon(true);
        return thread;
    });

    public static Executor b() {
        return EXECUTOR;
    }
}
