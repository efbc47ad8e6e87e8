/*
 * Checks an RNW file edit model and appends each failure to the caller's list. A missing-cell
 * error is raised first, but it does not stop the two later checks, which the model itself
 * performs on results supplied here.
 */
package com.nokia.em.bts.common.commissioning.model.validator;

import com.nokia.em.bts.common.commissioning.model.RNWFileEditModel;
import com.nokia.em.poseidon.frameworks.raml.RAMLValidationResult;

import java.util.List;

/*
 * Model validator for the RNW Edit data model object
 * 
 * 
 */
public class RNWFileEditModelValidator extends ValidatorBase {

    public void validate(Object aModel, List<RAMLValidationResult> aResultList) {
        RNWFileEditModel rnwFileEditModel = (RNWFileEditModel) aModel;
        
        // At least one cell is required
        if (rnwFileEditModel.getRNWFile().getCells().size() == 0) {
            // The error is tied to no object, so dist name and parameter name stay empty.
            RAMLValidationResult ramValidationResult = RAMLValidationResult.createErrorResult();
            ramValidationResult.setDistName("");
            ramValidationResult.setParameterName("");
            ramValidationResult.setText(RB.getString("RNW.Edit.Cell.Missing.Title"));
            ramValidationResult.setDetails(RB.getString("RNW.Edit.Cell.Missing.Text"));
            aResultList.add(ramValidationResult);
        }

        // Each model check fills its own result, which starts as OK. Only results the model marked
        // failed are added, so a valid model adds nothing.
        RAMLValidationResult result = RAMLValidationResult.createOkResult();
        rnwFileEditModel.validateLCRCellDepencies(result);
        if (!result.isOk()) {
            aResultList.add(result);
        }
        RAMLValidationResult resultID = RAMLValidationResult.createOkResult();
        rnwFileEditModel.validateLCRIds(resultID);
        if (!resultID.isOk()) {
            aResultList.add(resultID);
        }

    }

}
