/*
 * Runs the automatic repairs on an RNW model in a fixed order. Three fixers run before any
 * validation. The model is then validated once, and the remaining fixers each get the newest
 * results list. Where a fixer's return value is kept, the next fixer sees it, and a fixer asked to
 * refresh may return freshly validated results.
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
        // These fixers run before validation and do not use validation results.
        LncelIdFixer lncelIdFixer = new LncelIdFixer();
        lncelIdFixer.fix(rnwModel, null, false);
        NBIOTPRFixer nbiotPrFixer = new NBIOTPRFixer();
        nbiotPrFixer.fix(rnwModel, null, false);
        PHCCHValidationFixer phcchFixer = new PHCCHValidationFixer();
        phcchFixer.fix(rnwModel, null, false);
        // Only the fixers inside this block are guarded. A failure in the first three propagates
        // to the caller. A failure here skips the remaining fixers and keeps the edits already
        // made.
        try {
            RAMLValidationContext context = rnwModel.validate();
            List<RAMLValidationResult> results = context.getResults();

            MandatoryListValidationFixer mandatoryListFixer = new MandatoryListValidationFixer();
            results = mandatoryListFixer.fix(rnwModel, results, true);

            MandatoryParameterValidationFixer mandatoryFixer = new MandatoryParameterValidationFixer();
            results = mandatoryFixer.fix(rnwModel, results, true);
    
            NeedsToBeValidationFixer needsToBeFixer = new NeedsToBeValidationFixer();
            results = needsToBeFixer.fix(rnwModel, results, true);
    
            UniquePhyCellIdValidationFixer phyCellIdFixer = new UniquePhyCellIdValidationFixer();
            // The return value is dropped, so REDRTValidationFixer gets the list from before the
            // phyCellId edits; it re-validates afterwards because refresh is true.
            phyCellIdFixer.fix(rnwModel, results, false);
            
            REDRTValidationFixer redrtFixer = new REDRTValidationFixer();
            results = redrtFixer.fix(rnwModel, results, true);
    
            MustBeValidationFixer mustBeFixer = new MustBeValidationFixer();
            results = mustBeFixer.fix(rnwModel, results, true);

            OutOfRangeValidationFixer outOfRangeFixer = new OutOfRangeValidationFixer();
            outOfRangeFixer.fix(rnwModel, results, true);
            
            HardcodeFixer hardcodeFixer = new HardcodeFixer();
            hardcodeFixer.fix(rnwModel, results, false);
            
        } catch (Exception e) {
            e.printStackTrace();
            logger.debug(e.getMessage());
        }
    }
}
