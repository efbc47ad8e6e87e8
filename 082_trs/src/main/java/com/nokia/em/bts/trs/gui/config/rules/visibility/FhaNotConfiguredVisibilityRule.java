/*
 * Reuses the parent's address check but shows the action only while FHA is not configured.
 */
package com.nokia.em.bts.trs.gui.config.rules.visibility;

public class FhaNotConfiguredVisibilityRule extends FhaConfiguredVisibilityRule {

	@Override
	protected void notifyChange(boolean configured) {
		setVisible(!configured);
	}
}
