package com.nokia.em.bts.common.antenna;

import com.nokia.em.poseidon.frameworks.i18n.I18nProvider;
import com.nokia.em.poseidon.frameworks.i18n.MessageBundle;
import com.nokia.em.poseidon.frameworks.mvc.ControllerBase;

/**
 * The base class for all pages of a wizard. Makes hooks available to the wizard.
 */
public class WizardPage extends ControllerBase {

	/**
	 * The bundle is looked up by the runtime class, so each subclass gets its own messages.
	 */
	protected MessageBundle localizer = I18nProvider.getInstance().getBundle(getClass());

	/**
	 * Tells the wizard whether it may move on to the next page.
	 * The default implementation returns false.
	 */
	protected boolean canGoNext() {
		// By default a page blocks forward navigation; subclasses override this to validate and
		// allow the move.
		return false;
	}

	/**
	 * Tells the wizard whether it may move back to the previous page.
	 * The default implementation returns true.
	 */
	protected boolean canGoBack() {
		// Can go back from all pages.
		return true;
	}

	/**
	 * Called for every page by the wizard's reset(); pages that cache state override it.
	 */
	protected void resetPage() {
		// No need to do anything by default
	}

	/**
	 * Called by the wizard when this page is shown.
	 */
	@Override
	protected void update() {
		// Intentionally blank
	}
}
