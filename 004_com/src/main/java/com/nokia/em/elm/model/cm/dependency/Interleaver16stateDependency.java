/*
 * Rejects any interleaver value other than "4" while the modulation item reads "1", and lets every
 * other combination pass. Both items go to the superclass as the first array, but only the
 * interleaver goes in the second.
 */
package com.nokia.em.elm.model.cm.dependency;

import com.nokia.em.elm.model.cm.ValidationResult;
import com.nokia.em.elm.model.cm.cfgitem.CfgItem;

/**
 * If 16-state modulation is used, only depth of 4 is possible.
 * 
 * This dependency depends on both Modulation and Interleaver.
 **/
public class Interleaver16stateDependency extends Dependency {

    private CfgItem modulationItem;
    private CfgItem interleaverItem;

    public Interleaver16stateDependency(CfgItem modulationItem,
                                        CfgItem interleaverItem) 
    {
        super(new CfgItem[] { modulationItem, interleaverItem }, 
              new CfgItem[] { interleaverItem });

        this.modulationItem = modulationItem;
        this.interleaverItem = interleaverItem;
    }

    protected ValidationResult doValidate() {
        // Both checks compare exact string values, so a value such as "04" or " 4" does not count
        // as depth 4.
        boolean is16State = modulationItem.getValueAsString().equals("1");
        boolean isDepth4 = interleaverItem.getValueAsString().equals("4");

        // With modulation "1" and interleaver "8" this fails; with modulation "0" any interleaver
        // value passes.
        if (is16State && !isDepth4) {
            return new ValidationResult(false,
                    "Only Depth-4 is allowed when modulation is 16-state.");
        } else {
            return ValidationResult.OK;
        }
    }
}
