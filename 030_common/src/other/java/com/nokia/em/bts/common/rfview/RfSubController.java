package com.nokia.em.bts.common.rfview;

import com.nokia.em.poseidon.frameworks.mvc.AbstractController;
import com.nokia.em.poseidon.frameworks.mvc.Controller;

/**
 * The sub-controller for the RF part
 * 
 */
public class RfSubController
    extends
    AbstractController
{

	private Controller owner;

	/**
	 * Default constructor
	 * @param owner to refer controller
	 */
	public RfSubController(Controller owner)
	{
		super();
		this.owner = owner;
		controller = new RfOverviewPanel(this);
	}

	/**
	 * Create a RF view
	 * @param model the request to create the view for
	 * @return the RFView
	 */
	public RfView createView(final RfRequest model)
	{
		return ((RfController)owner).createView(model);
	}

	/**
	 * Update the view file
	 * @param e the view to show
	 */
	public void showView(final RfView e)
	{
		((RfController)owner).showView(e);
	}

	@SuppressWarnings("unchecked")
	@Override
	public <T>T getModel()
	{
		return (T)owner.getModel();
	}
}
