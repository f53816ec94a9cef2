/*
 * Runnable that, when run, has its TaskRunner run the task at a fixed index; instances are built
 * only through the three-argument constructor.
 */
package layout.cage;

class IndexedTask
implements Runnable {
    private int index;
    private final TaskRunner owner;

    private IndexedTask(TaskRunner runner, int index) {
        this.owner = runner;
        this.index = index;
    }

    @Override
    public void run() {
        TaskRunner.runTask(this.owner, this.index);
    }

    /* synthetic */ IndexedTask(TaskRunner runner, int index, TaskAccess access) {
        this(runner, index);
    }
}
