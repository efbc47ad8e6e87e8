/*
 * Runnable bound to one ModuleCabinet; each run calls setCabinetHatSelected on that same cabinet.
 */
package com.nokia.em.bts.common.component.module;

class ModuleCabinet$1 implements Runnable {
    final  ModuleCabinet this$0;

    ModuleCabinet$1(ModuleCabinet modulecabinet) {
        this$0 = modulecabinet;
    }

    @Override
    public void run() {
        this$0.setCabinetHatSelected();
    }
}
