/*
 * Hides a label item once the hardware model reports at least one unit under the network element's
 * path plus "/XCCU-.", and returns OK on every path. This code only ever hides the label; it never
 * shows it again.
 */
package com.nokia.em.elm.model.cm.dependency;

import com.nokia.em.elm.model.cm.ValidationResult;
import com.nokia.em.elm.model.cm.cfgitem.CfgItem;
import com.nokia.em.elm.model.cm.cfgitem.CfgItemImpl;
import com.nokia.em.elm.model.hw.ElmHwModelGroup;
import com.nokia.em.elm.model.hw.xc.FHXCModelImpl;

/**
 * XSYN specific dependency that hides "Do not use when site is without CCU." label when any CCU 
 * inventory item exists.
 */
public class XSYNDoNotUseWhenNoCCUDependency extends Dependency {

    private CfgItemImpl labelItem;
    private boolean guard = false; // anti-circular loop

    public XSYNDoNotUseWhenNoCCUDependency(CfgItemImpl labelItem) {
        super(new CfgItem[] {labelItem}, new CfgItem[0]);
        this.labelItem = labelItem;
    }

    @Override
    protected ValidationResult doValidate() {
        if (guard == false) {
            // Walks from the label's model group up to the model root, then to the "hw" group,
            // whose network element is cast to FHXCModelImpl; a different type throws
            // ClassCastException.
            ElmHwModelGroup hwMg = (ElmHwModelGroup) labelItem.getModelGroup().getModelRoot().getModelGroup("hw");
            FHXCModelImpl xssu = (FHXCModelImpl) hwMg.getNetworkElement();

            if (!xssu.getUnits(xssu.getSDN() + "/" + "XCCU-.").isEmpty()) {
                guard = true;
                labelItem.setHidden(true);
                guard = false;
            }
        }
        return ValidationResult.OK;
    }

}
