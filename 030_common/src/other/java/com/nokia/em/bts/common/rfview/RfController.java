/*
 * Top-level RF controller. Its constructor builds an RfViewFactory as the view factory, sets up
 * the property panel and starts a PropertyView task through the runtime. getViews assembles the
 * sub-controllers lazily, and createView delegates to the factory. showView resets the property
 * controller and hands the update to the file-visualization controller through the shared thread
 * pool, so the update runs off the caller's thread.
 */
package com.nokia.em.bts.common.rfview;

import com.nokia.em.bts.common.rfview.filevisualization.FileVisualizationController;
import com.nokia.em.bts.common.rfview.simulation.SimulationController;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.mvc.AbstractController;
import com.nokia.em.poseidon.frameworks.mvc.Controller;
import com.nokia.em.poseidon.util.concurrency.ThreadPool;

import java.util.ArrayList;
import java.util.List;

/**
 * The main controller for the RF part
 * 
 */
public class RfController
    extends
    AbstractController
{

	private FileVisualizationController fileVisualization;

    /**
     * Created on the first getViews call and null until then.
     */
    private List<Controller> views;

	/**
	 * Default constructor
	 */
	public RfController()
	{
		super();
		viewFactory = new RfViewFactory();
		controller = new PropertyController.AddNotifyPanel();
		PropertyView propView = new PropertyView(this);
		PoseidonRuntime.getInstance().registerTask(propView);
		propView.execute();

	}

	public List<Controller> getViews()
	{
		if (views == null)
		{
			views = new ArrayList<Controller>();
			addDefaultViews();
		}
		return views;
	}

	/**
	 * Add the default views.
	 */
	private void addDefaultViews()
	{
		// Each visibility check returns true, so the list holds the overview, file-visualization
		// and simulation controllers in that order.
		if (isOverviewVisible())
		{
			views.add(new RfSubController(this));
		}
		if (isFileVisualizationVisible())
		{
			fileVisualization = new FileVisualizationController();
			views.add(fileVisualization);
		}

		if (isSimulationVisible())
		{
			views.add(new SimulationController(this));
		}
	}

	private boolean isOverviewVisible()
	{
		return true;
	}

	private boolean isFileVisualizationVisible()
	{
		return true;
	}

	private boolean isSimulationVisible()
	{
		return true;
	}

	/**
	 * Create a view for the given request
	 * @param model to create the view
	 * @return the created view
	 */
	public RfView createView(final RfRequest model)
	{
		return ((RfViewFactory)viewFactory).createView(model);
	}

	/**
	 * Update the view file.
	 * @param e to refer the existing rffile
	 */
	public void showView(final RfView e)
	{
		((PropertyController)controller).reset();
		ThreadPool.getExecutor().execute(new ViewUpdateTask(e));
	}

	private final class ViewUpdateTask
	    implements
	    Runnable
	{
		private final RfView view;

		private ViewUpdateTask(final RfView view)
		{
			this.view = view;
		}

		public void run()
		{
			// Relies on fileVisualization having been set by addDefaultViews, which happens only
			// once getViews has been called.
			fileVisualization.update(view);
		}
	}
}
