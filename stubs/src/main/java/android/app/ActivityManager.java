package android.app;

import android.content.ComponentName;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

/**
 * Stands in for the host framework class of this name: an app's view of the task list that the
 * system's activity manager service keeps.
 */
public class ActivityManager {
    public static class RecentTaskInfo {
        public int persistentId;
        public Intent baseIntent;
    }

    /** With the host's orientation of the task's top activity. */
    public static class RunningTaskInfo {
        public int id;
        public ComponentName baseActivity;
        public int orientation;
    }

    /** The tasks, front first, each with an intent for its base activity. */
    public List<RecentTaskInfo> getRecentTasks(int maxNum, int flags) {
        ArrayList<RecentTaskInfo> list = new ArrayList<>();
        for (RunningTaskInfo task : getRunningTasks(maxNum)) {
            RecentTaskInfo recent = new RecentTaskInfo();
            recent.persistentId = task.id;
            recent.baseIntent = new Intent(Intent.ACTION_MAIN).setComponent(task.baseActivity);
            list.add(recent);
        }
        return list;
    }

    public List<RunningTaskInfo> getRunningTasks(int maxNum) {
        List<RunningTaskInfo> tasks = ActivityManagerNative.getDefault().mTasks;
        return new ArrayList<>(tasks.subList(0, Math.min(maxNum, tasks.size())));
    }

    public boolean removeTask(int taskId) {
        return ActivityManagerNative.getDefault().removeTask(taskId);
    }

    public void moveTaskToFront(int taskId, int flags) {
        ActivityManagerNative.getDefault().moveTaskToFront(taskId, flags, null);
    }
}
