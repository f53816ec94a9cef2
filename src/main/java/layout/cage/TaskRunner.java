package layout.cage;

/** Runs indexed sub-tasks; IndexedTask runs one of them by its index. */
class TaskRunner {
    private Runnable[] tasks;

    static void runTask(TaskRunner runner, int index) {
        runner.tasks[index].run();
    }
}
