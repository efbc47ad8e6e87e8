package com.nokia.em.sitemgr.services.commission;

import com.nokia.em.poseidon.gui.wizard.PWizardPageController;
import com.nokia.em.poseidon.services.state.PState;

/**
 * WizardPage that receives service state changes.
 * 
 * 
 */
public class CommissionWizardPage
		extends
		PWizardPageController
{
	private String description = "";

	/**
	 * Instantiate a new page with title and description.
	 * 
	 * @param title Title of the page.
	 * @param description Description of the page.
	 */
	public CommissionWizardPage(final String title,
			final String description)
	{
		super(title);
		this.description = description;
	}

	@Override
	public String getDescription()
	{
		return description;
	}

	/**
	 * Instantiate a new page with title.
	 * 
	 * @param title Title of the page.
	 */
	public CommissionWizardPage(final String title)
	{
		super(title);
	}

	public void onState(final PState state)
	{
	}
}
