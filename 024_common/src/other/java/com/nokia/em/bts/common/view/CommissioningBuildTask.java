/*
 * Runnable that calls buildUi on the CommissioningView given to its constructor when run.
 */
package com.nokia.em.bts.common.view;

class CommissioningBuildTask implements Runnable {
    CommissioningBuildTask(CommissioningView commissioningview) {
        outer = commissioningview;
    }

    @Override
    public void run() {
        outer.buildUi();
    }

    final CommissioningView outer;
}
