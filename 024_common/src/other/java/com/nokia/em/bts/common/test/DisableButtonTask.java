package com.nokia.em.bts.common.test;

/**
 * Runnable for disabling the panel's button.
 */
class DisableButtonTask
        implements Runnable {
    final TestPanel owner;
    /*
     * Constructor.
     */
    DisableButtonTask(TestPanel newOwner) {
        owner = newOwner;
    }
    /*
     * This task disables the button.
     * @see java.lang.Runnable#run()
     */
    @Override
    public void run() {
        owner.button.setEnabled(false);
    }
}
