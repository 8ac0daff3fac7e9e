/*
 * Stand-in for Play services GCM's network manager (com.google.android.gms:play-services-gcm, not
 * served here). Nothing runs the tasks: it keeps the pending tasks per service and tag, replacing a
 * pending task of the same tag when the new one asks to update it.
 */
package com.google.android.gms.gcm;

import android.content.Context;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class GcmNetworkManager {

    private static GcmNetworkManager instance;

    private final Map<String, Map<String, Task>> pending = new LinkedHashMap<>();

    private GcmNetworkManager() {
    }

    public static synchronized GcmNetworkManager getInstance(Context context) {
        if (instance == null) {
            instance = new GcmNetworkManager();
        }
        return instance;
    }

    public synchronized void schedule(Task task) {
        Map<String, Task> tasks = pending.get(task.getServiceName());
        if (tasks == null) {
            tasks = new LinkedHashMap<>();
            pending.put(task.getServiceName(), tasks);
        }
        if (task.isUpdateCurrent() || !tasks.containsKey(task.getTag())) {
            tasks.put(task.getTag(), task);
        }
    }

    public synchronized void cancelTask(String tag, Class<? extends GcmTaskService> service) {
        Map<String, Task> tasks = pending.get(service.getName());
        if (tasks != null) {
            tasks.remove(tag);
        }
    }

    public synchronized List<Task> getPendingTasks() {
        List<Task> tasks = new ArrayList<>();
        for (Map<String, Task> byTag : pending.values()) {
            tasks.addAll(byTag.values());
        }
        return tasks;
    }
}
