// Stand-in for the Bukkit API's BukkitScheduler: one server thread, and asynchronous workers; a tick is 50 ms.
package org.bukkit.scheduler;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import org.bukkit.plugin.Plugin;

public class BukkitScheduler {
    private final ScheduledExecutorService serverThread = Executors.newSingleThreadScheduledExecutor(task -> new Thread(task, "Server thread"));
    private final ScheduledExecutorService asyncWorkers = Executors.newScheduledThreadPool(2, task -> {
        Thread thread = new Thread(task, "Scheduler worker");
        thread.setDaemon(true);
        return thread;
    });

    public BukkitTask runTask(Plugin plugin, Runnable task) {
        return schedule(serverThread, task, 0);
    }

    public BukkitTask runTaskLaterAsynchronously(Plugin plugin, Runnable task, long delay) {
        return schedule(asyncWorkers, task, delay);
    }

    /** Runs the call on the server thread and waits for its end, as the server does with each console line. */
    public <T> T callOnServerThread(Callable<T> call) throws InterruptedException, ExecutionException {
        return serverThread.submit(call).get();
    }

    public void shutdown() {
        serverThread.shutdown();
        asyncWorkers.shutdownNow();
    }

    private static BukkitTask schedule(ScheduledExecutorService executor, Runnable task, long ticks) {
        ScheduledFuture<?> future = executor.schedule(() -> {
            try {
                task.run();
            } catch (RuntimeException e) {
                e.printStackTrace(System.out);
            }
        }, ticks * 50, TimeUnit.MILLISECONDS);
        return () -> future.cancel(false);
    }
}
