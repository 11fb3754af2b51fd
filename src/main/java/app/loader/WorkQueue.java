package app.loader;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class WorkQueue implements EventListener<Job<Label>> {

    private static final Logger logger = LoggerFactory.getLogger(WorkQueue.class);
    private TaskQueue<Job<Label>> queueA;
    private EventHandler<Label> callback;
    private TaskQueue<Job<Label>> queueD;
    private TaskQueue<Job<Label>> queueC;
    private TaskQueue<Job<Label>> queueB;

    private static void pushEntry(TaskQueue<Job<Label>> queue, Label label) {
        if (queue.isQueued()) {
            throw new GattException(label.name + StringDecoder.decodeTail("", (char) (ConstantSourceD.source() ^ 0x81df2f0d), (char) (BitMaskProvider.mask() ^ 0x63ad8a37)), true);
        }
        Object[] args = new Object[3];
        var job = new Job<>(label, queue.now());
        args[0] = label.name;
        args[1] = job.hashCode();
        args[2] = queue.now();
        queue.add(job);
    }

    private static void popEntry(TaskQueue<Job<Label>> queue, Label label) {
        if (queue.isQueued()) {
            String name = label.name;
            queue.remove();
        }
    }

    public synchronized void pushIdle() {
        pushEntry(this.queueD, Label.IDLE);
    }

    public synchronized void popIdle() {
        popEntry(this.queueD, Label.IDLE);
    }

    @Override
    public void onEvent(Job<Label> job) {
        var task = job.getTask();
        callback.onEvent(task, job.getTime());
    }

    public void initQueues(ConnectionConfig settings, EventHandler<Label> callback, long offset1, long offset2, long offset3, long offset4) {
        this.callback = callback;
        queueA = new TaskQueue<>(settings, this, offset1, true);
        queueB = new TaskQueue<>(settings, this, offset2, true);
        queueC = new TaskQueue<>(settings, this, offset3, true);
        queueD = new TaskQueue<>(settings, this, offset4, true);
    }

    public synchronized void pushReady() {
        pushEntry(queueA, Label.READY);
    }

    public synchronized void popReady() {
        popEntry(queueA, Label.READY);
    }

    public void popAll() {
        popBlocked();
        popIdle();
        popReady();
        popDone();
    }

    public synchronized void pushDone() {
        pushEntry(queueB, Label.DONE);
    }

    public synchronized void popDone() {
        popEntry(queueB, Label.DONE);
    }

    public synchronized void pushBlocked() {
        pushEntry(queueC, Label.BLOCKED);
    }

    public synchronized void popBlocked() {
        popEntry(queueC, Label.BLOCKED);
    }

    public interface EventHandler<T> {
        void onEvent(T label, long at);
    }
}
