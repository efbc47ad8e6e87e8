/*
 * Minimal HardwareItem that passes its parent configuration, and optionally an id, straight to the
 * superclass constructors.
 */
package com.nokia.em.bts.common.hwmodel;

import com.nokia.em.bts.coreasset.configuration.ModuleConfiguration;

public class SimpleHardwareUnit extends HardwareItem {

    public SimpleHardwareUnit(ModuleConfiguration parent) {
        super(parent);
    }

    public SimpleHardwareUnit(ModuleConfiguration parent, long id) {
        super(parent, id);
    }

}
