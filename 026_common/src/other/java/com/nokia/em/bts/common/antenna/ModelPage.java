package com.nokia.em.bts.common.antenna;

import com.nokia.em.poseidon.frameworks.mvc.ViewContext;

/**
 * Base class that encapsulates model/view update.
 */
public abstract class ModelPage extends WizardPage {
	// The shared model controller
	protected AntennaTiltTask model;

	// Cached: helps derived classes in accessing data
	protected AntennaPanelData view;

	public ModelPage(ViewContext model) {
		super();
		this.model = (AntennaTiltTask)model;

		// Get the view of the model controller
		this.view = (AntennaPanelData)this.model.getView();
	}

	/**
	 * Called by the wizard when this page is shown.
	 */
	@Override
	protected void update() {
		// The view is initialized only once.
		if( !initialized ) {
			// The view must be an AntennaDetailPanel, or the cast fails the first time the page is
			// shown.
			AntennaDetailPanel container = (AntennaDetailPanel)getView();
			container.initialize();

			initialized = true;
		}
	}

	/**
	 * Final, so subclasses cannot skip clearing the flag that makes update() initialise the view
	 * again.
	 */
	protected final void resetPage() {
		// After the wizard has been reset, this page has to be initialized again
		initialized = false;
	}

	private boolean initialized = false;
}
