/*
 * Hides the action unless the JVM's os.name property mentions Windows.
 */
package com.nokia.em.bts.common.action.rules.impl;

import com.nokia.em.poseidon.services.ui.action.ActionRule;

public class WindowsRule extends ActionRule {

	public WindowsRule() {
		String os = System.getProperty("os.name");
		// Matching ignores case, and a missing property also hides it.
		if (os == null || os.toLowerCase().indexOf("windows") <= -1) {
			setVisible(false);
		}
	}
}
