/*
 * Keeps four TaskQueues, one each for the READY, DONE, BLOCKED and IDLE labels, and pushes or pops
 * a Job tagged with its label and stamped with that queue's current time. Every TaskQueue is given
 * this object as its listener, and onEvent passes the job's label and time on to the EventHandler
 * stored by initQueues. initQueues must run before any push or pop, because it creates the queues
 * and sets the callback. Push and pop methods lock on this object, but onEvent does not.
 */
package app.loader;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class WorkQueue implements EventListener<Job<Label>> {

    private static final Logger logger = LoggerFactory.getLogger(WorkQueue.class);
    private TaskQueue<Job<Label>> readyQueue;
    private EventHandler<Label> callback;
    private TaskQueue<Job<Label>> idleQueue;
    private TaskQueue<Job<Label>> blockedQueue;
    private TaskQueue<Job<Label>> doneQueue;

    /**
     * Refuses a second push while the queue still reports a queued entry, so each label has at
     * most one pending job; the exception message starts with the label's name.
     */
    private static void pushEntry(TaskQueue<Job<Label>> queue, Label label) {
        if (queue.isQueued()) {
            throw new GattException(label.name + StringDecoder.decodeTail("", (char) (ConstantSourceD.source() ^ 0x81df2f0d), (char) (BitMaskProvider.mask() ^ 0x63ad8a37)), true);
        }
        var job = new Job<>(label, queue.now());
        queue.add(job);
    }

    /**
     * Popping a queue that holds nothing is a no-op, so repeated pops are harmless.
     */
    private static void popEntry(TaskQueue<Job<Label>> queue, Label label) {
        if (queue.isQueued()) {
            queue.remove();
        }
    }

    public synchronized void pushIdle() {
        pushEntry(this.idleQueue, Label.IDLE);
    }

    public synchronized void popIdle() {
        popEntry(this.idleQueue, Label.IDLE);
    }

    @Override
    public void onEvent(Job<Label> job) {
        var task = job.getTask();
        callback.onEvent(task, job.getTime());
    }

    /**
     * Each timeout goes only to its own queue, for example readyTimeoutMs to the READY queue.
     */
    public void initQueues(ConnectionConfig settings, EventHandler<Label> callback, long readyTimeoutMs, long doneTimeoutMs, long blockedTimeoutMs, long idleTimeoutMs) {
        this.callback = callback;
        readyQueue = new TaskQueue<>(settings, this, readyTimeoutMs, true);
        doneQueue = new TaskQueue<>(settings, this, doneTimeoutMs, true);
        blockedQueue = new TaskQueue<>(settings, this, blockedTimeoutMs, true);
        idleQueue = new TaskQueue<>(settings, this, idleTimeoutMs, true);
    }

    public synchronized void pushReady() {
        pushEntry(readyQueue, Label.READY);
    }

    public synchronized void popReady() {
        popEntry(readyQueue, Label.READY);
    }

    /**
     * Each pop takes the lock on its own, so the four queues are cleared one after another rather
     * than in a single locked step.
     */
    public void popAll() {
        popBlocked();
        popIdle();
        popReady();
        popDone();
    }

    public synchronized void pushDone() {
        pushEntry(doneQueue, Label.DONE);
    }

    public synchronized void popDone() {
        popEntry(doneQueue, Label.DONE);
    }

    public synchronized void pushBlocked() {
        pushEntry(blockedQueue, Label.BLOCKED);
    }

    public synchronized void popBlocked() {
        popEntry(blockedQueue, Label.BLOCKED);
    }

    public interface EventHandler<T> {
        void onEvent(T label, long at);
    }
}
