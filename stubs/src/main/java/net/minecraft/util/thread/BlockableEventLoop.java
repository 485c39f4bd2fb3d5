// Stand-in for Minecraft's BlockableEventLoop: tasks run on that side's next tick.
package net.minecraft.util.thread;

import java.util.ArrayDeque;
import java.util.Queue;

public abstract class BlockableEventLoop {
    private final Queue<Runnable> pending = new ArrayDeque<>();

    public void execute(Runnable task) { pending.add(task); }

    /** One tick: runs the tasks queued before it; tells whether there were any. */
    public boolean runQueuedTasks() {
        int count = pending.size();
        for (int i = 0; i < count; i++) { pending.poll().run(); }
        return count > 0;
    }
}
