package com.nokia.em.elm.model.cm.dependency;

import com.nokia.em.elm.model.cm.ValidationResult;
import com.nokia.em.elm.model.cm.cfgitem.CfgEnum;
import com.nokia.em.elm.model.cm.cfgitem.CfgItem;

/**
 * Target-specific dependency for XHOP MSS. Links the radio modes of both hops
 * such that it is not allowed to have different modulations in HOP.
 */
public class XHOPModulationDependency extends Dependency {
    /**
     * Compared only as strings, so both hops must hold exactly the same value text, case included.
     */
    private CfgEnum radioModeA;
    private CfgEnum radioModeB;
 
    private boolean guard = false;

    /**
     * Create a dependency between two hops so that the same modulation is used
     * in both.
     * 
     * @param radioModeA Radio mode item in first hop.
     * @param radioModeB Radio mode item in second hop.
     */
    public XHOPModulationDependency(CfgItem radioModeA, CfgItem radioModeB) {
        // Only hop A is the target, so a mismatch is reported on the first hop even when the
        // second hop was edited.
        super(new CfgItem[] { radioModeA, radioModeB }, new CfgItem[] { radioModeA });

        this.radioModeA = (CfgEnum) radioModeA;
        this.radioModeB = (CfgEnum) radioModeB;
    }

    @Override
    protected ValidationResult doValidate() {
        if (guard) { // anti-circular guard
            return ValidationResult.OK;
        }

        // A missing hop item skips the check rather than failing it.
        if (radioModeA == null || radioModeB == null) {
            return ValidationResult.OK;
        }

        String rmA = radioModeA.getValueAsString();
        String rmB = radioModeB.getValueAsString();

        if (!rmA.equals(rmB)) {
            return new ValidationResult(false, 
                    "Radio Mode setting must be same in both hops.");
        }
        
        return ValidationResult.OK;
    }
}
