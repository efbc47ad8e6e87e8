/*
 * Validates logical cell configuration in two steps. Each cell of the LCR model is passed to the
 * cell validator that the factory returns for CellModel, which adds its own results to the same
 * list. Then every RF unit in the commissioning cabinet that the LCR model does not list as used
 * produces a warning.
 */
package com.nokia.em.bts.common.commissioning.model.validator;

import com.nokia.em.bts.common.commissioning.model.LCRModel;
import com.nokia.em.bts.common.component.TextUtils;
import com.nokia.em.bts.common.hwmodel.BTSHwModelService;
import com.nokia.em.bts.common.hwmodel.CabinetModel;
import com.nokia.em.bts.common.hwmodel.CellModel;
import com.nokia.em.bts.common.hwmodel.RFModel;
import com.nokia.em.bts.common.hwmodel.SiteModel;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.raml.RAMLValidationResult;

import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;

/**
 * 
 * Validator for checking logical cell configuration.
 * 
 * 
 */
public class LCRModelValidator extends ValidatorBase {

    public LCRModelValidator() {

    }

    /**
     * Looked up from the shared factory instance by the CellModel class. validate calls this once
     * and reuses the result for every cell.
     */
    public LogicalValidator createCellModelValidator() {
        return ValidatorFactory.getInstance().getValidator(CellModel.class);
    }

    public void validate(Object aModel, List<RAMLValidationResult> aResultList) {
        LCRModel lcrModel = (LCRModel) aModel;
        LogicalValidator cellModelValidator = createCellModelValidator();
        
        List<CellModel> cells = lcrModel.getCells();
        for (ListIterator<CellModel> listIterator = cells.listIterator(); listIterator.hasNext();) {
            CellModel cellModel = listIterator.next();
            cellModelValidator.validate(cellModel, aResultList);
        }
        // The radio list comes from the editable site model stored under the commissioning key,
        // not from the LCR model.
        BTSHwModelService hwService = (BTSHwModelService) PoseidonRuntime.getRuntime().getService(BTSHwModelService.class);
        SiteModel siteModel = hwService.getEditableSiteModel(SiteModel.class, "HW_MODEL_KEY_COMMISSIONING");
        CabinetModel cabinetModel = siteModel.getCabinet();
        List<RFModel> rfModels = cabinetModel.getRFModels();

        for (Iterator<RFModel> iterator = rfModels.iterator(); iterator.hasNext();) {
            RFModel rfModel = (RFModel) iterator.next();
            // Membership uses contains, so it depends on the RF model's equality. An unused unit
            // gives a WARNING rather than an error, with an empty dist name, so the result points
            // at no single object.
            if (!lcrModel.getUsedRadios().contains(rfModel)) {
                String msg = TextUtils.format("Prevalidation.LCR.NotUsedUnit_Text", rfModel.getName());
                
                aResultList.add(new RAMLValidationResult(RAMLValidationResult.State.WARNING, msg, "", "", "", INCOMPLETE_CONFIGURATION));
            }
        }
    }

    protected boolean isMimoVamTxUsageOk(CellModel aCellModel) {
        boolean result = true;
        if ((aCellModel.isMimoInUse() || aCellModel.isVAMInUse()) && (aCellModel.getTxCount() != 2)) {
            return false;
        }
        if (!(aCellModel.isMimoInUse() || aCellModel.isVAMInUse()) && ((aCellModel.getTxCount() > 1))) {
            return false;
        }
        return result;
    }
}
