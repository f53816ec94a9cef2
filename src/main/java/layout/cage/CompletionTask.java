/*
 * Runnable that, when run, refreshes the layering's target, cast to Refreshable.
 */
package layout.cage;

import layout.Refreshable;

class CompletionTask
implements Runnable {
    private final Layering layering;

    CompletionTask(Layering layering) {
        this.layering = layering;
    }

    @Override
    public void run() {
        ((Refreshable)Layering.getTarget(this.layering)).refresh();
    }
}
