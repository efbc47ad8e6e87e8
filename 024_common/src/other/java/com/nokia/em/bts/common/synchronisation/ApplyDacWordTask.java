package com.nokia.em.bts.common.synchronisation;

/**
 * UI update task for DAC word value change.
 */
class ApplyDacWordTask
        implements Runnable {
    final SynchronisationView owner;
    final int dacWord;
    /*
     * UI update task for DAC word value change, constructor.
     */
    ApplyDacWordTask(SynchronisationView newOwner, int word) {
        owner = newOwner;
        dacWord = word;
    }
    /**
     * Run UI update task.
     */
    @Override
    public void run() {
        owner.applyDacWord(dacWord);
    }
}
