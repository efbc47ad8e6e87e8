/*
 * Adds one error for a cell model that reports itself invalid. The message is formatted with the
 * cell id.
 */
package com.nokia.em.bts.common.commissioning.model.validator;

import com.nokia.em.bts.common.component.TextUtils;
import com.nokia.em.bts.common.hwmodel.AbstractCellModel;
import com.nokia.em.poseidon.frameworks.raml.RAMLValidationResult;

import java.util.List;

public class CellModelValidator extends ValidatorBase {
    @Override
    public void validate(Object target, List<RAMLValidationResult> resultStore) {
        AbstractCellModel cell = (AbstractCellModel) target;

        // The invalid flag comes from the cell model itself. Valid cells add nothing to
        // resultStore.
        if (!cell.isValid()) {
            resultStore.add(createRAMLValidationResult(false, cell.getDistName(), "", TextUtils.format("Prevalidation.LCR.IncorrectCellConfiguration_Text", String.valueOf(cell.getCellId())), RAMLValidationResult.State.ERROR));
        }
    }
}
