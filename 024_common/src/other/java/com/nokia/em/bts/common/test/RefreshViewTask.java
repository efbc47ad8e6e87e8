package com.nokia.em.bts.common.test;

/**
 * Runnable to refresh the test view.
 */
class RefreshViewTask
        implements Runnable {
    final TestPanel owner;
    /*
     * Constructor.
     */
    RefreshViewTask(TestPanel newOwner) {
        owner = newOwner;
    }
    /*
     * This task refreshes test view.
     * @see java.lang.Runnable#run()
     */
    @Override
    public void run() {
        owner.view.refresh();
    }
}
