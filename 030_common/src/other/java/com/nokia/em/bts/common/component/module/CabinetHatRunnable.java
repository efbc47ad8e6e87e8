/*
 * Deferred task that calls setCabinetHatSelected on the owning ModuleSystem's system field when
 * run.
 */
package com.nokia.em.bts.common.component.module;

class CabinetHatRunnable implements Runnable {
    final ModuleSystem owner;

    CabinetHatRunnable(ModuleSystem modulesystem) {
        owner = modulesystem;
    }

    @Override
    public void run() {
        owner.system.setCabinetHatSelected();
    }
}
