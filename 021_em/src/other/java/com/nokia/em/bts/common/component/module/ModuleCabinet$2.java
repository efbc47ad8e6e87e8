/*
 * Listens for window-close requests and destroys the window obtained from the owning
 * ModuleCabinet.
 */
package com.nokia.em.bts.common.component.module;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class ModuleCabinet$2 extends WindowAdapter {
    final  ModuleCabinet this$0;

    ModuleCabinet$2(ModuleCabinet modulecabinet) {
        this$0 = modulecabinet;
        super();
    }

    @Override
    public void windowClosing(WindowEvent windowevent) {
        // The window is looked up through the static accessor at closing time rather than stored
        // in this listener.
        ModuleCabinet.getWindow(this$0).destroy();
    }
}
