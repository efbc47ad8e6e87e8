package com.nokia.em.bts.common.synchronisation;

import com.nokia.em.bts.common.action.Executable;
import com.nokia.em.bts.common.component.siteinfo.SiteInfo;
import com.nokia.em.bts.common.core.CoreContext;
import com.nokia.em.bts.common.core.CoreUtils;
import com.nokia.em.bts.common.factory.FactoryFlags;
import com.nokia.em.bts.common.hwmodel.AbstractSiteModel;
import com.nokia.em.bts.common.hwmodel.BTSHwModelService;
import com.nokia.em.bts.common.hwmodel.HwModelListener;
import com.nokia.em.bts.common.scf.SCFReceiver;
import com.nokia.em.bts.common.scf.ScfConstants;
import com.nokia.em.bts.common.scf.ScfListener;
import com.nokia.em.bts.coreasset.scenario.frequencydifferencedata.FrequencyDifferenceDataListener;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.Translator;
import com.nokia.em.poseidon.frameworks.i18n.TranslatorFactory;
import com.nokia.em.poseidon.frameworks.mvc.MvcController;
import com.nokia.em.poseidon.frameworks.raml.RamlDocument;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;

import org.apache.log4j.Logger;

/**
 * This class controls the synchronization logic between the model and view
 */
public class SynchronisationController extends MvcController implements FrequencyDifferenceDataListener, HwModelListener, Executable,
	ScfListener
{
	private class SiteModelListener implements PropertyChangeListener
	{
		@Override
		public void propertyChange(PropertyChangeEvent evt)
		{
			onSiteChanged();
		}
	}
	/**
	 * The view which is managed by this controller
	 */
	protected SynchronisationView view;
	/**
	 * The SyncState object which is state machine to manage the internal state of the controller
	 */
	protected SyncState coordinator;
	/**
	 * Logger of this controller
	 */
	protected Logger logger;
	/**
	 * Model of the Site
	 */
	protected AbstractSiteModel siteModel;
	/**
	 * The listener for SiteModelChanged events.
	 */
	private SiteModelListener modelListener;
	/*
	 * Short internal cache to reduce the notification to an appropriate level.
	 */
	private boolean lastEnabled;
	/*
	 * Internal short cache to reduce the notification for site changes to the appropriate level.
	 */
	private String lastSiteName;
	/**
	 * The service for hardware data access
	 */
	protected BTSHwModelService hwModelService;
	private final Translator localizer;
	private int requestId;
	private boolean requestPending;
	private boolean syncStarted;
	private boolean stopped;

	/**
	 * This is the main controller for the synchronization view.
	 * 
	 * @param coordinator
	 *            - the initialized state machine
	 */
	public SynchronisationController(SyncState coordinator)
	{
		super();
		this.coordinator = coordinator;
		this.localizer = TranslatorFactory.getInstance().getTranslator(getClass());
		((SCFReceiver) PoseidonRuntime.getInstance().getService(SCFReceiver.class)).addSCFDeliveryListener(this);
	}

	/**
	 * Returns label from state machine for the given state
	 * 
	 * @param switchState
	 *            - label
	 * @return the String message for the given state
	 */
	public String labelFor(int switchState)
	{
		return coordinator.getLabel(switchState);
	}

	@Override
	public void destroy()
	{
		// Notify the state machine
		coordinator.removeView(view);
		// Call the superclass
		super.destroy();
		// Remove the listener from the site model.
		siteModel.removePropertyChangeListener(lookupStrings[4], modelListener);
		modelListener = null;
	}
	/**
	 * Set the state machine sw state to initial state, finish synchronisation;
	 */
	public void finishSync()
	{
		coordinator.reset();
		this.stopped = true;
	}

	public void prepareRequest()
	{
		logger.debug(lookupStrings[7]);
		coordinator.prepare();
	}
	/**
	 * Re-draw all elements, set the visibility of elements.
	 * */
	public void refreshView()
	{
		view.setReadDACWordButtonEnabled(false);
		lastEnabled = siteModel.isSyncEnabled();
		lastSiteName = siteModel.getSiteName();
		pushSiteInfo();
		boolean scheduled = this.isRequestPending();
		if (!scheduled)
		{
			// If no request is pending - reset the progress display
			view.resetProgress();
			view.frequencyDifferenceDataStarted();
			finishSync();
			if (!this.isStarted())
			{
				view.setMyProgressModel(localizer.translate(lookupStrings[3]), 1);
				view.progressIndicator.start();
				requestData();
			}
		}
		super.update(true);
	}
	/**
	 * Update the view
	 * */
	public void updateView()
	{
		view.refresh();
	}

	/**
	 * This method will start a table request to get data
	 * */
	public void requestData()
	{
		CoreContext.getScenario().createRequest(CoreUtils.createCallback(this)).send();
		syncStarted = true;
	}

	protected void startRequest(int request)
	{
		requestId = request;
		// Start a request for the given id
		CoreContext.getScenario().createRequest(CoreUtils.createCallback(this), request).send();
		requestPending = true;
	}

	protected void initialize()
	{
		logger = Logger.getLogger(getClass());
		setupModels();
		if (view == null)
		{
			view = createView();
			coordinator.removeView(this.view);
			setView(this.view);
			coordinator.addView(this.view);
			return;
		}
		if (isViewStale())
		{
			coordinator.removeView(this.view);
			this.view.dispose();
			this.view = createView();
		}
		coordinator.removeView(this.view);
		setView(this.view);
		coordinator.addView(this.view);
	}

	private boolean isViewStale()
	{
		return view.getSourceId() != null && !view.getSourceId().equals(view.getSource().getId());
	}

	protected SynchronisationView createView()
	{
		return new SynchronisationView(this);
	}

	protected void setupModels()
	{
		lookupHwModelService();
		registerHwListener();
		siteModel = hwModelService.getSiteModel(AbstractSiteModel.class);
		/* Register listener for SiteModel change events. */
		if (modelListener == null)
		{
			modelListener = new SiteModelListener();
			siteModel.addPropertyChangeListener(lookupStrings[0], modelListener);
		}
	}

	protected void registerHwListener()
	{
		if (hwModelService != null)
		{
			logger.debug(lookupStrings[5]);
			hwModelService.addHWModelListener(this);
		}
	}

	public void commitEdits()
	{
		view.commitEdits();
	}

	public void revertEdits()
	{
		view.revertEdits();
	}

	public void deleteSelected()
	{
		view.deleteSelected();
	}

	public void refreshTable()
	{
		view.refreshTable();
	}

	protected void lookupHwModelService()
	{
		hwModelService = (BTSHwModelService) PoseidonRuntime.getInstance().getService(BTSHwModelService.class);
	}

	/**
	 * Keep the local ram description document.
	 */
	protected RamlDocument ramlDescription = null;
	/**
	 * Input value for which the view's data is cleared.
	 */
	public final static int UNSET_VALUE = 0xFFFF;
	private static final String[] lookupStrings;
	static
	{
		String[] strings = { "", "", "", "", "", "", "", "" };
		for (int n = 0; n < strings.length; n++)
		{
			char[] chars = strings[n].toCharArray();
			int index = 0;
			do
			{
				int key;
				switch (index % 5)
				{
					case 0:
						key = 54;
						break;
					case 1:
						key = 86;
						break;
					case 2:
						key = 52;
						break;
					case 3:
						key = 3;
						break;
					default:
						key = 70;
						break;
				}
				chars[index] = (char) (chars[index] ^ key);
				index++;
			}
			while (index < chars.length);
			strings[n] = new String(chars).intern();
		}
		lookupStrings = strings;
	}

	/**
	 * Feedback to check if a table request session has been started.
	 * 
	 * @return - true if a table request has been started. false, otherwise.
	 */
	public boolean isStarted()
	{
		return syncStarted;
	}

	public boolean isStopped()
	{
		return stopped;
	}

	public void setStopped(boolean stopped)
	{
		this.stopped = stopped;
	}

	/**
	 * Called when the site model has been changed. Pushes the site info to the view and updates the site name when the synchronization
	 * status or the site name differ from the cached ones.
	 */
	public void onSiteChanged()
	{
		// Update site info view from siteModel
		pushSiteInfo();
		// check if the synchronization status or site name is different from the generated status or site name
		if (lastEnabled != siteModel.isSyncEnabled() || lastSiteName == null || !lastSiteName.equals(siteModel.getSiteName()))
		{
			// synchronization status
			lastEnabled = siteModel.isSyncEnabled();
			// site name
			lastSiteName = siteModel.getSiteName();
			// push site name to the view
			view.setSiteName(siteModel.getSiteName());
		}
	}

	protected void pushSiteInfo()
	{
		String weather = siteModel.getWeather();
		String station = siteModel.getStation();
		String time = siteModel.getTime();
		String Date = siteModel.getDate();
		String T_GPS = siteModel.getGpsTime();
		view.setSiteInfo(time, weather, station, T_GPS, Date);
	}

	public SiteInfo getSiteInfo()
	{
		SiteInfo siteInfo = null;
		// Parse the cached ram description document if one is available.
		if (ramlDescription != null)
		{
			siteInfo = SiteInfo.parse(ramlDescription);
		}
		return siteInfo;
	}

	/**
	 * Determines if the site type is special.
	 */
	public boolean isSpecialSite()
	{
		return siteModel.getSiteType() == 37;
	}

	/**
	 * The BTSHwModelService tells the SynchronisationController that the hardware model was set up, first step is to get the AbstractSiteModel
	 * from the BTSHwModelService then the SynchronisationController is registered as model listener in the SiteModel.
	 */
	@Override
	public void hwModelCreated()
	{
		siteModel = hwModelService.getSiteModel(AbstractSiteModel.class);
		siteModel.addPropertyChangeListener(lookupStrings[6], modelListener);
		/* Inform the view having up-to-date information. */
		onSiteChanged();
	}

	@Override
	public void hwModelDestroyed()
	{
		siteModel = null;
	}

	/**
	 * Callback for model when the input has changed. Responsible to update the view with the input data.
	 * 
	 * @param inputNumber
	 *            - the input value
	 */
	public void onInputChanged(int inputNumber)
	{
		syncStarted = false;
		// check if view is already initialized
		if (view != null)
		{
			// clean input values
			if (inputNumber == UNSET_VALUE)
			{
				view.clearData();
			} else
			// normal input data
			{
				view.showInput(inputNumber);
			}
			// Check in the view whether a refresh is needed
			if (view.isRefreshNeeded())
			{
				// Refresh the view
				updateView();
			}
		}
	}

	/**
	 * Callback by model. Responsible to abort the request.
	 */
	public void abort()
	{
		syncStarted = false;
		if (view != null)
		{
			view.clearData();
		}
	}

	/**
	 * Callback by model. Responsible to cancel the request.
	 */
	public void cancelItem(int row)
	{
		syncStarted = false;
		// check if the view is already initialized. If true, cancel the request.
		if (view != null)
		{
			view.cancelRequest(row);
		}
	}

	/**
	 * Callback by model. Handles a completed request.
	 */
	public void onRequestComplete()
	{
		FactoryFlags.showMessage(localizer.translate(lookupStrings[2]), String.valueOf(requestId));
		requestPending = false;
		view.requestCompleted();
	}

	/**
	 * Callback by model. Handles a failed request.
	 */
	public void onRequestFailed(int errorType)
	{
		FactoryFlags.showError(localizer.translate(lookupStrings[1]));
		requestPending = false;
		view.requestFailed(errorType);
	}

	/**
	 * Empty implementation.
	 */
	public void onDataCleared()
	{
	}

	/**
	 * Empty implementation.
	 */
	public void onSelectionChanged(int row)
	{
	}

	/**
	 * Calls the initialize and refreshView.
	 */
	@Override
	public void execute()
	{
		initialize();
		refreshView();
	}

	/**
	 * Check if a table request is pending.
	 * 
	 * @return true if a table request is pending
	 */
	public boolean isRequestPending()
	{
		return requestPending;
	}

	@Override
	public boolean acceptsSCF(String scf)
	{
		if (scf.indexOf(ScfConstants.SYNC_NAME_PART) > -1)
		{
			return true;
		}
		return false;
	}

	@Override
	public void scfDeliveryStarted()
	{
	}

	@Override
	public void nonRAMLFileDelivered(File nonRAMLFile, String filename)
	{
	}

	@Override
	public void scfDelivered(RamlDocument doc, String fileName)
	{
		ramlDescription = doc;
	}

	@Override
	public void scfDeliveryFailed(String fileName)
	{
		ramlDescription = null;
	}
}
