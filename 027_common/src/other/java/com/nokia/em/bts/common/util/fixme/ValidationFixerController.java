/*
 * Runs the automatic repair chain over a model in a fixed order. Three fixers run first without
 * any result list. The model is then validated once, and its results flow through the remaining
 * fixers. Each fixer whose return value is assigned hands its refreshed results to the next; after
 * a step whose return is not assigned, the next fixer receives the earlier list.
 */
package com.nokia.em.bts.common.util.fixme;

import com.nokia.em.bts.common.commissioning.model.RNWFileEditModel;
import com.nokia.em.poseidon.frameworks.raml.RAMLValidationContext;
import com.nokia.em.poseidon.frameworks.raml.RAMLValidationResult;

import java.util.List;

import org.apache.log4j.Logger;

public class ValidationFixerController {

	protected static Logger logger = Logger.getLogger(
			ValidationFixerController.class);

	public static void fixMe(RNWFileEditModel rnwModel) {

		// These run before the first validation, so they get null results and no refresh.
		LncelIdFixer lncelIdFixer = new LncelIdFixer();
		lncelIdFixer.fix(rnwModel, null, false);

		NBIOTPRFixer nbiotPrFixer = new NBIOTPRFixer();
		nbiotPrFixer.fix(rnwModel, null, false);

		PHCCHValidationFixer phcchFixer = new PHCCHValidationFixer();
		phcchFixer.fix(rnwModel, null, false);

		// An exception from validation or from any fixer ends the remaining steps; it is printed
		// and logged at debug level instead of being thrown to the caller.
		try {

			RAMLValidationContext context = rnwModel.validate();

			List<RAMLValidationResult> results = context.getResults();

			FEATLADMFixer featladmFixer = new FEATLADMFixer();
			featladmFixer.fix(rnwModel, results, true);

			MandatoryListValidationFixer mandatoryListFixer =
					new MandatoryListValidationFixer();
			results = mandatoryListFixer.fix(rnwModel, results, true);

			MandatoryParameterValidationFixer mandatoryFixer =
					new MandatoryParameterValidationFixer();
			results = mandatoryFixer.fix(rnwModel, results, true);

			NeedsToBeValidationFixer needsToBeFixer =
					new NeedsToBeValidationFixer();
			results = needsToBeFixer.fix(rnwModel, results, true);

			UniquePhyCellIdValidationFixer phyCellIdFixer =
					new UniquePhyCellIdValidationFixer();
			phyCellIdFixer.fix(rnwModel, results, false);

			REDRTValidationFixer redrtFixer = new REDRTValidationFixer();
			results = redrtFixer.fix(rnwModel, results, true);

			MustBeValidationFixer mustBeFixer = new MustBeValidationFixer();
			results = mustBeFixer.fix(rnwModel, results, true);

			OutOfRangeValidationFixer outOfRangeFixer =
					new OutOfRangeValidationFixer();
			outOfRangeFixer.fix(rnwModel, results, true);

			ACBPR0Fixer acbpr0Fixer = new ACBPR0Fixer();
			acbpr0Fixer.fix(rnwModel, results, true);

			HardcodeFixer hardcodeFixer = new HardcodeFixer();
			hardcodeFixer.fix(rnwModel, results, false);

		} catch (Exception e) {
			e.printStackTrace();
			logger.debug(e.getMessage());
		}

	}

}
