/*
 * Evaluates licence requirement expressions against the FxFA licence model. Leaf expressions look
 * up the feature's licence state on the given SDN, and all other expressions go to the default
 * evaluator.
 */
package com.nokia.em.elm.model.licence.fxfa;

import com.nokia.em.elm.BooleanExpression;
import com.nokia.em.elm.model.cm.AbstractCMModelGroup;
import com.nokia.em.elm.model.licence.LicenceExpression;

public class LicenceEvaluatorFxFA extends BooleanExpression.DefaultEvaluator {
	
	private final LMModelGroupFxFA licenceModel;
	
	public LicenceEvaluatorFxFA(LMModelGroupFxFA licenceModel) {
		super();
		this.licenceModel = licenceModel;
	}

	@Override
	public boolean evaluateExpression( BooleanExpression expression ) {
		LicenceExpression lexpr = (LicenceExpression) expression;
		// A non-negative licence id marks a leaf requirement; a negative id marks a composite
		// expression, which the superclass handles. An expression that is not a LicenceExpression
		// fails the cast with a ClassCastException.
		if (lexpr.getLicenceId() >= 0) {
			return evaluateLicenceRequirement( lexpr.getSdn(), lexpr.getLicenceId() );
		} else {
			return super.evaluateExpression(expression);
		}
	}


	/**
	 * Checks the licence state of the given feature on the given SDN.
	 * A feature without licence information counts as fulfilled.
	 */
	private boolean evaluateLicenceRequirement( String sdn, int i) {
		LMModelObject licenceInfo = null;
		String lnkstr = AbstractCMModelGroup.removeSdnCMPrefix(sdn);
		// Takes the first info whose feature id matches; any later duplicates are ignored.
		for (LMModelObject info : licenceModel.getLicenceInfosForSDN( lnkstr) ) {
			if (info.getFeatureId() == i) {
				licenceInfo = info;
				break;
			}
		}
		boolean result = false;
		if (licenceInfo == null) {
			result = true;
		} else {
			switch( licenceInfo.getLicenceStatus() ) {
			case ETERNAL_LICENCE:
				result = true;
				break;
			case NO_LICENCE:
				result = false;
				break;
			case TIME_LIMITED_LICENCE:
				// For example, a time-limited licence with 0 time left is unfulfilled, and one
				// with 1 left is fulfilled.
				result = licenceInfo.getTimeLeft() > 0L;
				break;
			default:
				result = false;
			}

		}
		return result;
	}


}
