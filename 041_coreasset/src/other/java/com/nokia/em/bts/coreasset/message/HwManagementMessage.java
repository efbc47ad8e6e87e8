/*
 * Carries a HardwareManager inside a BTS message so that describe can report the manager's
 * description; the second constructor also passes a NodeType to the base message.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.coreasset.scenario.hwmanagement.HardwareManager;
import com.nokia.em.bts.rp.master.message.BtsMessage;

public class HwManagementMessage extends BtsMessage {
    public HwManagementMessage(final int n, final HardwareManager hardware2) {
        super(n);
        this.hardware = hardware2;
    }
    
    public HwManagementMessage(final int n, final HardwareManager hardware2, final NodeType nodeType) {
        super(n, nodeType);
        this.hardware = hardware2;
    }
    
    public String describe() {
        return this.hardware.getDescription();
    }
    
    private HardwareManager hardware;
}
