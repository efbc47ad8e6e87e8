/*
 * Runnable that calls buildUi on its SystemInfoView; SystemInfoView passes it to invokeAndWait.
 */
package com.nokia.em.bts.common.view;

class UiBuildTask implements Runnable {
    UiBuildTask(SystemInfoView systeminfoview) {
        outer = systeminfoview;
    }

    @Override
    public void run() {
        outer.buildUi();
    }

    final SystemInfoView outer;
}
