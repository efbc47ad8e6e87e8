/*
 * Commissioning test for EAC lines that tracks whether the site's cabinet has any EAC line models,
 * and hands the actual run, status and results to an EACTestController created on demand. The
 * constructor registers with the hardware model service and the site model and loads the EAC list;
 * hwModelCreated repeats that for a new site model, and hwModelDestroyed drops the controller and
 * stops listening. Site model property changes reload the list and reapply the last executable
 * flag. Until execute creates a controller, status is UNAVAILABLE and the results read as not
 * tested.
 */
package com.nokia.em.bts.common.commissioning.test;

import com.nokia.em.bts.common.eac.controller.EACTestController;
import com.nokia.em.bts.common.hwmodel.AbstractSiteModel;
import com.nokia.em.bts.common.hwmodel.BTSHwModelListener;
import com.nokia.em.bts.common.hwmodel.BTSHwModelService;
import com.nokia.em.bts.common.hwmodel.EACLineModel;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.gui.treeview.PAbstractNode;
import com.nokia.em.poseidon.gui.treeview.PTitleNode;
import com.nokia.em.sitemgr.services.commission.ParameterLevel;
import com.nokia.em.sitemgr.services.commission.Test;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.List;

import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;

public class EACFunctionalityTest extends Test implements BTSHwModelListener, PropertyChangeListener
{

	/**
	 * Null means no test has run, which getStatus, getResult and getResultLines report as
	 * unavailable or not tested; execute creates it and destroyController clears it.
	 */
	private EACTestController controller;

	private final ResourceBundle myRB = I18n.getI18n().getBundle(getClass());

	/**
	 * Last flag passed to setExecutable, kept so propertyChange can reapply it after the EAC list
	 * is reloaded.
	 */
	private boolean myExecutable;

	/**
	 * May be null or empty; isEACData treats both as having no EACs.
	 */
	private List<EACLineModel> myEacs;

	private final Logger myLogger;

   private BTSHwModelService myHWService = PoseidonRuntime.getRuntime().getService(BTSHwModelService.class);  

    private AbstractSiteModel mySiteModel;

	// ****************************************************************
	// Public methods
	// ****************************************************************

	public EACFunctionalityTest()
	{
		myLogger = Logger.getLogger(getClass());

		myHWService.addHWModelListener(this);
		// The site model is fetched before setEacsFromSiteconf, which reads its cabinet right
		// after.
		mySiteModel = myHWService.getSiteModel(AbstractSiteModel.class);
        mySiteModel.addPropertyChangeListener(this);

		setEacsFromSiteconf();

		myLogger.error( "EACFunctionalityTest.myEacs: " + (myEacs == null) );
	}

	private void setEacsFromSiteconf() {
		myEacs = mySiteModel.getCabinet().getEACLineModels();
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see com.nokia.em.sitemgr.services.commission.Test#getName()
	 */
	@Override
	public String getName()
	{
		return myRB.getString("EACTest.Name_Text");
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see com.nokia.em.sitemgr.services.commission.Test#getDesc()
	 */
	@Override
	public String getDesc()
	{
		myLogger.debug("getDesc " + myExecutable + "," + isEACData());
		// Non-empty only when the test is not executable or there are no EACs; for example,
		// executable with an empty list gives the no-EAC text.
		return (!myExecutable || !isEACData()) ? myRB.getString("EACTest.DescNoEacs_Text") : "";
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see com.nokia.em.sitemgr.services.commission.Test#execute()
	 */
	@Override
	public void execute()
	{
		// Builds a new controller when none exists or its view is gone; otherwise the existing
		// controller is shown again with its current state.
		if (controller == null || controller.getView() == null)
		{
			controller = new EACTestController(false);
		}
		controller.showRequest();
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see com.nokia.em.sitemgr.services.commission.Test#getStatus()
	 */
	@Override
	public Status getStatus()
	{
		Status status = Status.UNAVAILABLE;
		if (controller == null)
			return status;

		status = controller.getStatus();
		return status;
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see com.nokia.em.sitemgr.services.commission.Test#getResult(com.nokia.em.sitemgr.services.commission.ParameterLevel)
	 */
	@Override
	public PAbstractNode getResult(ParameterLevel level)
	{
		// The level is not used; when nothing has run, a title node with the test name is the
		// whole result.
		PTitleNode title = new PTitleNode(getName(), false, 1, null);

		if (controller == null)
			return title;

		return controller.getResult();
	}

	public PAbstractNode getResult()
	{
		return null;
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see com.nokia.em.sitemgr.services.commission.Test#getMainTestLines()
	 */
	@Override
	public String[] getMainTestLines()
	{
		return new String[] { myRB.getString("EACTest.Alarms_Text"), myRB.getString("EACTest.Controls_Text") };
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see com.nokia.em.sitemgr.services.commission.Test#getResultLines()
	 */
	@Override
	public String[] getResultLines()
	{
		if (controller == null)
			return new String[] { myRB.getString("Common.Tests.NotTested_Text"),
					myRB.getString("Common.Tests.NotTested_Text") };

		return controller.getResultLines();
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see com.nokia.em.sitemgr.services.commission.Test#destroy()
	 */
	@Override
	public void destroy()
	{
		super.destroy();

	   myHWService.removeHWModelListener(this);
		destroyController();
	}

	private void destroyController()
	{
      // Clearing the field after destroy makes the next execute build a fresh controller.
      if (controller != null)
		{
			controller.destroy();
			controller = null;
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void setExecutable(final boolean executable)
	{
		myExecutable = executable;
		// A one-element array lets the Runnable read a value computed here: the EAC check runs on
		// the calling thread, while the base-class update waits for the Swing event thread.
		final boolean[] eacsAvailable = { false };

		if (myExecutable)
		{
			eacsAvailable[0] = isEACData();
		}

		Runnable runnable = new Runnable()
		{
			@Override
			public void run()
			{
				// For example, true with two EACs passes true; true with an empty or null list
				// passes false; false passes false without checking the list.
				EACFunctionalityTest.super.setExecutable(executable && eacsAvailable[0]);
			}
		};
		SwingUtilities.invokeLater(runnable);
	}

	private boolean isEACData()
	{
		return (myEacs != null && myEacs.size() > 0);
	}

	// ****************************************************************
	// Public methods defined in BTSHwModelListener
	// ****************************************************************

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void hwModelCreated()
	{
		// A new hardware model may bring a new site model, so the listener is attached to it and
		// the EAC list is read again.
		mySiteModel = myHWService.getSiteModel(AbstractSiteModel.class);
        mySiteModel.addPropertyChangeListener(this);

		setEacsFromSiteconf();
	}


	/**
	 * {@inheritDoc}
	 */
	@Override
	public void hwModelDestroyed()
	{
		destroyController();

        // Stops property changes from the old site model; hwModelCreated attaches to the next one.
        mySiteModel.removePropertyChangeListener(this);
	}



	@Override
	public void propertyChange(PropertyChangeEvent evt)
	{
		// Any site model property change reloads the EAC list and reapplies the last requested
		// executable state; the EAC check in setExecutable still decides the final state.
		setEacsFromSiteconf();
		setExecutable(myExecutable);
	}
}
