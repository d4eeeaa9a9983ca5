package android.os;

import java.util.ArrayList;

/**
 * Stands in for the host framework class of this name and for its looper: posted runnables wait in
 * a queue with their due time, on a clock that only the host moves. Nothing runs inside post;
 * the host runs the due ones with {@link #runFor}.
 */
public class Handler {
    private static class Task {
        final long when;
        final Runnable runnable;

        Task(long when, Runnable runnable) {
            this.when = when;
            this.runnable = runnable;
        }
    }

    private final ArrayList<Task> mQueue = new ArrayList<>();
    private long mNow;

    public final boolean post(Runnable r) {
        return postDelayed(r, 0);
    }

    public final boolean postDelayed(Runnable r, long delayMillis) {
        mQueue.add(new Task(mNow + delayMillis, r));
        return true;
    }

    /**
     * The host's looper: moves the clock on by the given time, running each task as it falls due,
     * in due order, tasks posted meanwhile included. Returns how many ran.
     */
    public int runFor(long millis) {
        long end = mNow + millis;
        int ran = 0;
        while (true) {
            Task next = null;
            for (Task task : mQueue) {
                if (task.when <= end && (next == null || task.when < next.when)) {
                    next = task;
                }
            }
            if (next == null) {
                break;
            }
            mQueue.remove(next);
            mNow = Math.max(mNow, next.when);
            next.runnable.run();
            ran++;
        }
        mNow = end;
        return ran;
    }

    /** Number of tasks still waiting. */
    public int pending() {
        return mQueue.size();
    }
}
