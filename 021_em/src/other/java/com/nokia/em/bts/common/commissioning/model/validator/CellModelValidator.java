/*
 * Adds one ERROR of incomplete-configuration type when a cell model reports itself invalid.
 */
package com.nokia.em.bts.common.commissioning.model.validator;

import com.nokia.em.bts.common.component.TextUtils;
import com.nokia.em.bts.common.hwmodel.CellModel;
import com.nokia.em.poseidon.frameworks.raml.RAMLValidationResult;

import java.util.List;

public class CellModelValidator extends ValidatorBase {
    
    public void validate(Object aModel, List<RAMLValidationResult> aResultList) {
        CellModel cm = (CellModel) aModel;
        if(!cm.isValid()) {
            // The cell id is concatenated onto an empty string so the message formatter receives
            // text rather than the raw id.
            aResultList.add(createRAMLValidationResult(false, cm.getDistName(), "", 
                    TextUtils.format("Prevalidation.LCR.IncorrectCellConfiguration_Text", "" + cm.getCellId()), 
                    RAMLValidationResult.State.ERROR));
        }
    }
    
}
