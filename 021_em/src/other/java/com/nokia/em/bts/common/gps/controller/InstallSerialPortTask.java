/*
 * Runs the parent's serial-port installer as a Runnable, shows the parent's error on failure, and
 * notifies the parent's controller on every path.
 */
package com.nokia.em.bts.common.gps.controller;

class InstallSerialPortTask implements Runnable {
    final InstallSerialPort parent;

    InstallSerialPortTask(InstallSerialPort parent) {
        this.parent = parent;
    }


    public void run() {
        boolean skipGuards = GPSMaintenanceAccessController.skipGuards;
        int result = this.parent.runInstaller();
        // With guards active, a nonzero installer result fails at once, before the port is
        // checked.
        if (!skipGuards && result != 0) {
            this.parent.showError();
            this.parent.myController.installComplete();
        } else {
            // With guards active, a zero result still needs checkPort to pass.
            boolean ok = skipGuards ? result != 0 : this.parent.checkPort();
            if (!ok) {
                this.parent.showError();
            }
            this.parent.myController.installComplete();
        }
    }

}
