/*
 * Hides the action when FeatureFlags.isTdLte() is true, decided once at construction.
 */
package com.nokia.em.bts.common.action.rules.impl;

import com.nokia.em.bts.common.factory.FeatureFlags;
import com.nokia.em.poseidon.services.ui.action.ActionRule;

public class HideOnTDLTERule extends ActionRule {

	public HideOnTDLTERule() {
		setVisible(!FeatureFlags.isTdLte());
	}

}
