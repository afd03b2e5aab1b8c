package com.ixvonix.lib;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.MessageQueue;

import java.util.Iterator;
import java.util.LinkedList;

public class TaskQueue {
    public LinkedList<Runnable> tasks = new LinkedList<>();
    /**
     * The queue of the Looper that dispatches tasks, so idle tasks wait on that Looper's thread.
     */
    public MessageQueue messageQueue;
    public QueueHandler queueHandler;

    /**
     * Constructs a new task queue whose handler uses the current thread's Looper.
     * @see #TaskQueue(Looper)
     */
    public TaskQueue() {
        messageQueue = Looper.myQueue();
        queueHandler = new QueueHandler();
    }

    /**
     * Constructs a new task queue whose handler uses the given Looper.
     * @param looper the Looper whose messages dispatch the queued tasks.
     */
    public TaskQueue(Looper looper) {
        messageQueue = looper.getQueue();
        queueHandler = new QueueHandler(looper);
    }

    public void clearTasks() {
        synchronized (tasks) {
            tasks.clear();
        }
    }

    /**
     * Runs all pending tasks and clears the task list.
     */
    public void runPendingTasks() {
        // Tasks are copied and cleared under the lock, then run outside it on the calling thread.
        // Running them outside the lock lets them enqueue more without blocking other callers.
        LinkedList<Runnable> tasksToRun = new LinkedList<>();
        synchronized (tasks) {
            tasksToRun.addAll(tasks);
            tasks.clear();
        }
        Iterator<Runnable> it = tasksToRun.iterator();
        while (it.hasNext()) {
            it.next().run();
        }
    }

    /**
     * Enqueues a task for dispatching later in a message queue.
     *
     * @param task the task to be run in the Looper thread.
     */
    public void enqueue(Runnable task) {
        synchronized (tasks) {
            tasks.add(task);
            // Only the first task into an empty list starts dispatch. After that, each run
            // schedules the next, so tasks run one at a time and in order.
            if (tasks.size() == 1) {
                scheduleNext();
            }
        }
    }

    /**
     * Enqueues a task for dispatching in an idle handler of a message queue,
     * so the task will be run only when the queue is idle.
     *
     * @param task the task to be run in the Looper thread.
     */
    public void enqueueIdle(Runnable task) {
        enqueue(new IdleTask(task));
    }

    /**
     * Callers must hold the tasks lock. An idle task at the head waits for the queue to go idle,
     * and any other head is dispatched through a message.
     */
    public void scheduleNext() {
        if (tasks.size() > 0) {
            if (tasks.getFirst() instanceof IdleTask) {
                messageQueue.addIdleHandler(queueHandler);
            } else {
                queueHandler.sendEmptyMessage(1);
            }
        }
    }

    /**
     * A marker wrapper that lets scheduleNext tell idle tasks apart.
     */
    public class IdleTask implements Runnable {
        public Runnable task;

        public IdleTask(Runnable task) {
            this.task = task;
        }

        @Override
        public void run() {
            this.task.run();
        }
    }

    /**
     * Handler to manage a task queue based on message queue.
     * This allows tasks to run each after other tasks have been finished.
     */
    public class QueueHandler extends Handler implements MessageQueue.IdleHandler {
        /**
         * Creates a new QueueHandler which uses the current thread's Looper.
         *
         * @see Handler#Handler()
         */
        public QueueHandler() {
        }

        /**
         * Creates a new QueueHandler which uses the given Looper.
         *
         * @param looper the Looper to dispatch messages on.
         */
        public QueueHandler(Looper looper) {
            super(looper);
        }

        /**
         * Runs the first task in the task queue and schedules the next one.
         */
        @Override
        public void handleMessage(Message msg) {
            Runnable task;
            synchronized (tasks) {
                // The list may have been emptied by clearTasks or runPendingTasks after this
                // dispatch was scheduled.
                if (tasks.size() == 0) {
                    return;
                }
                task = tasks.removeFirst();
            }
            // Runs outside the lock so the task itself can enqueue. The next task is only
            // scheduled after this one returns.
            task.run();
            synchronized (tasks) {
                scheduleNext();
            }
        }

        @Override
        public boolean queueIdle() {
            handleMessage(null);
            // Returning false unregisters the idle handler after one call; scheduleNext adds it
            // again for the next idle task.
            return false;
        }
    }
}
