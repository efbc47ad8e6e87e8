/*
 * Supplies the default page hooks that AntennaPanelBase calls: a translator looked up for the
 * page's runtime class, Next refused and Back allowed unless a subclass overrides them, and empty
 * onShown and onReset.
 */
package com.nokia.em.bts.common.antenna;

import com.nokia.em.poseidon.frameworks.i18n.Translator;
import com.nokia.em.poseidon.frameworks.i18n.TranslatorFactory;
import com.nokia.em.poseidon.frameworks.mvc.MvcController;

public class AntennaWizardPage extends MvcController {

	protected Translator resources = TranslatorFactory.getInstance().getTranslator(getClass());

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
