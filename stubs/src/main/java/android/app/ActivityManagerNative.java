package android.app;

import android.app.ActivityManager.RunningTaskInfo;
import android.content.ComponentName;
import android.content.res.Configuration;
import android.os.Bundle;

import java.util.ArrayList;

/**
 * Stands in for the host framework class of this name: the activity manager service of the
 * system. It holds the global configuration and the task list, front task first, and records the
 * calls that move or remove tasks ("moveTaskToFront 3", "moveTaskToBack 3", "removeTask 3").
 */
public class ActivityManagerNative implements IActivityManager {
    private static ActivityManagerNative gDefault = new ActivityManagerNative();

    public final Configuration mConfiguration = new Configuration();
    public final ArrayList<RunningTaskInfo> mTasks = new ArrayList<>();
    public final ArrayList<String> mCalls = new ArrayList<>();

    public static ActivityManagerNative getDefault() {
        return gDefault;
    }

    /** The host starts a new system with a new activity manager. */
    public static void setDefault(ActivityManagerNative am) {
        gDefault = am;
    }

    /** Starts a task for the activity, in front of the others. */
    public RunningTaskInfo addTask(int taskId, ComponentName activity, int orientation) {
        RunningTaskInfo task = new RunningTaskInfo();
        task.id = taskId;
        task.baseActivity = activity;
        task.orientation = orientation;
        mTasks.add(0, task);
        return task;
    }

    private RunningTaskInfo findTask(int taskId) {
        for (RunningTaskInfo task : mTasks) {
            if (task.id == taskId) {
                return task;
            }
        }
        return null;
    }

    @Override
    public Configuration getConfiguration() {
        return mConfiguration;
    }

    @Override
    public boolean removeTask(int taskId) {
        mCalls.add("removeTask " + taskId);
        return mTasks.remove(findTask(taskId));
    }

    @Override
    public void moveTaskToFront(int task, int flags, Bundle options) {
        mCalls.add("moveTaskToFront " + task);
        RunningTaskInfo info = findTask(task);
        if (info != null) {
            mTasks.remove(info);
            mTasks.add(0, info);
        }
    }

    @Override
    public boolean moveTaskToBack(int task, int flags) {
        mCalls.add("moveTaskToBack " + task);
        RunningTaskInfo info = findTask(task);
        if (info != null) {
            mTasks.remove(info);
            mTasks.add(info);
        }
        return info != null;
    }
}
