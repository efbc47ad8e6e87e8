package com.nokia.em.bts.common.antenna;

import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.mvc.MvcController;

public class AntennaWizardPage extends MvcController {

	protected ResourceBundle resources = I18n.getI18n().getBundle(getClass());

	protected boolean canGoNext() {

		return false;
	}

	protected boolean canGoBack() {

		return true;
	}

	protected void onShown() {
	}

	protected void onReset() {
	}
}
