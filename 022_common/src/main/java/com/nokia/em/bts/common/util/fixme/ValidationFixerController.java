/*
 * Runs a fixed sequence of automatic repairs over an edit model. The first three fixers run before
 * any validation and get no results. The model is then validated once, and its result list passes
 * through the remaining fixers in order. Only some fixers' returned lists replace it for the next
 * step.
 */
package com.nokia.em.bts.common.util.fixme;

import com.nokia.em.bts.common.commissioning.model.RNWFileEditModel;
import com.nokia.em.poseidon.frameworks.raml.RAMLValidationContext;
import com.nokia.em.poseidon.frameworks.raml.RAMLValidationResult;

import java.util.List;

import org.apache.log4j.Logger;

public class ValidationFixerController {
    
    protected static Logger logger = Logger.getLogger(ValidationFixerController.class);
    
    public static void fixMe(RNWFileEditModel rnwModel) {
        LncelIdFixer lncelIdFixer = new LncelIdFixer();
        lncelIdFixer.fix(rnwModel, null, false);

        NBIOTPRFixer nbiotPrFixer = new NBIOTPRFixer();
        nbiotPrFixer.fix(rnwModel, null, false);

        PHCCHValidationFixer phcchFixer = new PHCCHValidationFixer();
        phcchFixer.fix(rnwModel, null, false);

        // Failures from validation onward are caught, printed and logged at debug level.
        // Exceptions from the three earlier fixers reach the caller.
        try {
            RAMLValidationContext context = rnwModel.validate();
            List<RAMLValidationResult> results = context.getResults();

            FEATLADMFixer featladmFixer = new FEATLADMFixer();
            // The returned list is not kept, so the mandatory-list fixer still sees the list
            // straight from validation.
            featladmFixer.fix(rnwModel, results, true);

            MandatoryListValidationFixer mandatoryListFixer = new MandatoryListValidationFixer();
            results = mandatoryListFixer.fix(rnwModel, results, true);

            MandatoryParameterValidationFixer mandatoryFixer = new MandatoryParameterValidationFixer();
            results = mandatoryFixer.fix(rnwModel, results, true);

            NeedsToBeValidationFixer needsToBeFixer = new NeedsToBeValidationFixer();
            results = needsToBeFixer.fix(rnwModel, results, true);

            UniquePhyCellIdValidationFixer phyCellIdFixer = new UniquePhyCellIdValidationFixer();
            // The return value is ignored here too, so the REDRT fixer sees the list produced by
            // the needs-to-be fixer.
            phyCellIdFixer.fix(rnwModel, results, false);

            REDRTValidationFixer redrtFixer = new REDRTValidationFixer();
            results = redrtFixer.fix(rnwModel, results, true);

            MustBeValidationFixer mustBeFixer = new MustBeValidationFixer();
            results = mustBeFixer.fix(rnwModel, results, true);

            OutOfRangeValidationFixer outOfRangeFixer = new OutOfRangeValidationFixer();
            // The last two fixers' return values are discarded, and the model is not validated
            // again after the chain.
            outOfRangeFixer.fix(rnwModel, results, true);

            HardcodeFixer hardcodeFixer = new HardcodeFixer();
            hardcodeFixer.fix(rnwModel, results, false);
        } catch (Exception e) {
            e.printStackTrace();
            logger.debug(e.getMessage());
        }        
    }
}
