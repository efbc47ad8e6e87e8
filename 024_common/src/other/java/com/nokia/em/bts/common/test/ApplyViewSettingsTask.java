package com.nokia.em.bts.common.test;

/**
 * Runnable for applying view settings.
 */
class ApplyViewSettingsTask
        implements Runnable {
    final ViewSettings viewSettings;
    final TestPanel owner;
    /*
     * Constructor.
     */
    ApplyViewSettingsTask(TestPanel newOwner,
            ViewSettings newViewSettings) {
        owner = newOwner;
        viewSettings = newViewSettings;
    }
    /*
     * This task applies view settings.
     * @see java.lang.Runnable#run()
     */
    @Override
    public void run() {
        owner.applyViewSettings(viewSettings);
    }
}
