/*
 * Controller for the synchronisation view. execute runs prepare, which looks up the hardware
 * service, attaches a site-model listener and creates or recreates the view, and then refreshView,
 * which pushes site data to the view and starts a data request if none is pending. Callbacks from
 * the request (data started, error), from SynchronisationBlock (succeeded, stopped, warning,
 * retry) and from the hardware model are forwarded to the view. The running, started and ended
 * flags are shared by these paths and decide whether refreshView begins a new request.
 */
package com.nokia.em.bts.common.synchronisation;

import com.nokia.em.bts.common.action.ActionTask;
import com.nokia.em.bts.common.core.CoreContext;
import com.nokia.em.bts.common.core.SessionManager;
import com.nokia.em.bts.common.factory.FactoryMode;
import com.nokia.em.bts.common.hwmodel.BTSHwModelService;
import com.nokia.em.bts.common.hwmodel.HwModelListener;
import com.nokia.em.bts.common.hwmodel.SiteModel;
import com.nokia.em.bts.coreasset.scenario.frequencydifferencedata.FrequencyDifferenceDataListener;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.MessageBundle;
import com.nokia.em.poseidon.frameworks.i18n.MessageBundleFactory;
import com.nokia.em.poseidon.frameworks.mvc.BaseController;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import org.apache.log4j.Logger;

/**
 * Responsible for controlling SynchronisationView
 * 
 */
public class SynchronisationPresenter extends BaseController implements
		FrequencyDifferenceDataListener,
        HwModelListener,ActionTask
{

    /**
     * 0xFFFF is 65535; handleResult treats this value as no result and clears the display instead
     * of showing it.
     */
    public  static final int NO_VALUE            = 0xFFFF;
	protected SynchronisationHandler handler;

	protected SynchronisationView view;

	private SiteModel siteModel;

	private BTSHwModelService hwModelService;

	private SiteModelListener siteModelListener;

	/**
	 * available and siteId keep the last site values seen; updateFromSiteModel compares against
	 * them to decide whether to push a new site id.
	 */
	private boolean available;

	private String siteId;

	private final MessageBundle localizer;

	/**
	 * Assigned only in prepare, so methods that log (cancel, registerHwListener) need prepare to
	 * have run first.
	 */
	protected Logger logger;

	/**
	 * Holds the lapCellId passed to startRequest, which onDataStarted logs as text.
	 */
	private int lastResult;

	/**
	 * Set by startRequest and cleared by onDataStarted or onError. refreshView starts a new cycle
	 * only while it is false.
	 */
	private boolean running;
	
	/**
	 * Set by beginSync and cleared by handleResult, reset and handleFailure, so refreshView never
	 * begins a second request while one is pending.
	 */
	private boolean started;
	
    private boolean ended;

    private static final String[] STRINGS;

    // Decodes the string table
    static {
        String[] table = new String[8];
        String[] target = table;
        int index = 0;
        String encoded = "";
        int step = -1;
        decode: while (true) {
            int currentStep = step;
            char[] chars = encoded.toCharArray();
            int length = chars.length;
            int position = 0;
            int limit = length;
            char[] buffer = chars;
            int phase;
            if (length <= 1) {
                phase = 0;
            } else {
                phase = 1;
            }
            while (true) {
                if (phase == 0) {
                    char[] work = buffer;
                    int offset = position;
                    while (true) {
                        char value = work[offset];
                        int key;
                        switch (position % 5) {
                            case 0:
                                key = 2;
                                break;
                            case 1:
                                key = 17;
                                break;
                            case 2:
                                key = 81;
                                break;
                            case 3:
                                key = 64;
                                break;
                            default:
                                key = 104;
                                break;
                        }
                        work[offset] = (char) (value ^ key);
                        position++;
                        if (limit != 0) {
                            break;
                        }
                        work = buffer;
                        offset = limit;
                    }
                    phase = 1;
                    continue;
                }
                if (limit <= position) {
                    String decoded = new String(buffer).intern();
                    switch (currentStep) {
                        case 0:
                            target[index] = decoded;
                            target = table;
                            index = 2;
                            encoded = "";
                            step = 1;
                            continue decode;
                        case 1:
                            target[index] = decoded;
                            target = table;
                            index = 3;
                            encoded = "";
                            step = 2;
                            continue decode;
                        case 2:
                            target[index] = decoded;
                            target = table;
                            index = 4;
                            encoded = "";
                            step = 3;
                            continue decode;
                        case 3:
                            target[index] = decoded;
                            target = table;
                            index = 5;
                            encoded = "";
                            step = 4;
                            continue decode;
                        case 4:
                            target[index] = decoded;
                            target = table;
                            index = 6;
                            encoded = "";
                            step = 5;
                            continue decode;
                        case 5:
                            target[index] = decoded;
                            target = table;
                            index = 7;
                            encoded = "";
                            step = 6;
                            continue decode;
                        case 6:
                            target[index] = decoded;
                            STRINGS = table;
                            break decode;
                        default:
                            target[index] = decoded;
                            target = table;
                            index = 1;
                            encoded = "";
                            step = 0;
                            continue decode;
                    }
                }
                phase = 0;
            }
        }
    }

	
	/**
	 * The logger is not created here; it is set later in prepare.
	 */
	public SynchronisationPresenter(SynchronisationHandler handler)
	{
		super();
		this.handler = handler;
		localizer = MessageBundleFactory.getInstance().getBundle(this.getClass());
	}

	public String getStatusText(int lastResult)
	{
		return handler.getStatusText(lastResult);
	}

	/**
	 * The handler drops the view's tasks before the base teardown. The listener is then removed
	 * under the name STRINGS[2], and removal only detaches it if that is the same name used when
	 * it was added.
	 */
	@Override
	public void destroy()
	{
		handler.unregisterTasks(this.view);
		super.destroy();
		siteModel.removePropertyChangeListener(STRINGS[2], siteModelListener);
	}

	/**
	 * Processes ending.
	 */
	public void finish()
	{
        handler.unregisterTasksOnEnding();
        ended=true;
	}

	/**
	 * Processes the canceling of the view
	 */
	public void cancel()
	{
		logger.debug(STRINGS[4]);
        handler.unregisterTasksOnCancel();
	}

	/**
	 * Refresh the view with actual site data and begins synchronization
	 * 
	 */
	public void refreshView()
	{
		view.setReadDACWordButtonEnabled(false);

		available = siteModel.isAvailable();
		siteId = siteModel.getSiteId();

		String operatingBandWidth = siteModel.getOperatingBandWidth();
    	String maximumPower = siteModel.getMaximumPower();
    	String trackingAreaCode = siteModel.getTrackingAreaCode();
    	String cellIdentity = siteModel.getCellIdentity();
    	String systemArrangement = siteModel.getSystemArrangement();
		
		view.setSiteData(trackingAreaCode, operatingBandWidth,
				maximumPower, cellIdentity, systemArrangement);
		
		if (!this.isRunning())
        {
			view.clearTable();
			view.frequencyDifferenceDataStarted();
			
            finish();

            if (!isStarted())
            {
                view.setMyProgressModel(localizer.getString(STRINGS[5]),
                        1);
                view.progressMonitor.start();
                beginSync();
            }        
		 
        }
        super.setActive(true);

	}

	/**
	 * Updates the display.
	 * 
	 */
	public void updateView()
	{
		view.updateDisplay();
	}

	/**
	 * Begins synchronization
	 * 
	 */
	public void beginSync()
	{
		// Passing this as the listener routes the request's callbacks back to this presenter.
		// started is set only after start() returns, so an exception leaves it false.
		SessionManager.getInstance().createDataRequest(this).start();
        started = true;
	}

	/**
	 * Sends a sync request to the cell.
	 * 
	 * @param lapCellId
	 */
	protected void startRequest(int lapCellId)
	{
		this.lastResult = lapCellId;
		SessionManager.getInstance().createStartRequest(CoreContext.of(this), lapCellId)
				.start();
		running = true;
	}
	
	
	/**
	 * Prepares the view :
	 *    - recreates it when the site has changed
	 *    - registers its tasks 
	 */
	protected void prepare()
	{
	    logger = Logger.getLogger(this.getClass());
	    setUpModels();

		
		if (view == null)
		{
			view = createView();
			
			if (!SynchronisationView.debugEnabled)
			{
			    handler.unregisterTasks(view);
                setView(view);
			    handler.registerTasks(view);
	            return;
			}
		}
		
		if (isSiteChanged())
        {
		    handler.unregisterTasks(view);
		    view.dispose();
		    
		    view = createView();
        }

        handler.unregisterTasks(view);
        setView(view);
        handler.registerTasks(view);	

	}

	/**
	 * A view with no site key counts as unchanged; otherwise its key is compared with the hardware
	 * model's current one.
	 */
	private boolean isSiteChanged()
    {
        return view.getSiteKey() != null
                && !view.getHwModel().getCurrentSiteKey().equals(
                        view.getSiteKey());
    }

    /**
     * Factory hook, so a subclass can supply its own view type.
     */
    protected SynchronisationView createView()
	{
		return new SynchronisationView(this);
	}
	
	
	/**
	 * Sets up models
	 */
	protected void setUpModels()
	{
		lookupHwService();
		registerHwListener();

		siteModel = hwModelService.getSiteModel(SiteModel.class);
		siteModelListener = new SiteModelListener();
		siteModel.addPropertyChangeListener(STRINGS[6], siteModelListener);
	}

	/**
	 * If the runtime returned no service, the presenter is not registered and receives no hardware
	 * model events.
	 */
	protected void registerHwListener()
	{
		if (hwModelService != null)
		{
			logger.debug(STRINGS[7]);
			hwModelService.addHWModelListener(this);
		}
	}

	/**
	 * These four methods are called from SynchronisationBlock state handling and only forward the
	 * change to the view.
	 */
	public void onSucceeded()
	{
	    view.showSucceeded();
	}

	public void onStopped()
	{
		view.showStopped();
	}

	public void onWarning()
	{
        view.showWarning();
	}

	public void onRetry()
	{
        view.showRetry();
	}

	protected void lookupHwService()
    {
		hwModelService = ((BTSHwModelService) PoseidonRuntime.getInstance().getService(BTSHwModelService.class));
	}
	
	public boolean isStarted()
	{
	    return started;
	}

    public boolean isEnded()
    {
        return ended;
    }

    public void setEnded(boolean flag)
    {
        ended = flag;
    }
	
	/**
	 * Ignores the event's content: any property change reported for the site model leads to a full
	 * re-read through updateFromSiteModel.
	 */
	private class SiteModelListener implements PropertyChangeListener
	{

		@Override
		public void propertyChange(PropertyChangeEvent evt)
		{
			updateFromSiteModel();

		}

	}

	/**
	 * Site data is always pushed to the view. setSiteId is called only when availability flips,
	 * when no site id is stored yet, or when the id differs. For example, availability unchanged
	 * with the id going from A to B updates the stored values and calls setSiteId once.
	 */
	protected void updateFromSiteModel()
    {
		String operatingBandWidth = siteModel.getOperatingBandWidth();
    	String maximumPower = siteModel.getMaximumPower();
    	String trackingAreaCode = siteModel.getTrackingAreaCode();
    	String cellIdentity = siteModel.getCellIdentity();
    	String systemArrangement = siteModel.getSystemArrangement();
		view.setSiteData(trackingAreaCode, operatingBandWidth,
				maximumPower, cellIdentity, systemArrangement);
		
		if (available != siteModel.isAvailable() || siteId == null
				|| !siteId.equals(siteModel.getSiteId()))
		{
			available = siteModel
                    .isAvailable();
			siteId = siteModel.getSiteId();

            view
                    .setSiteId(siteModel
                            .getSiteId());	
		}

	}



	/**
	 * @see com.nokia.em.bts.common.hwmodel.HwModelListener#hwModelCreated()
	 */
	@Override
	public void hwModelCreated()
	{
		/** Provide model: SiteModel */
		siteModel = hwModelService.getSiteModel(SiteModel.class);
		// Reuses the listener created in setUpModels, added here under the name STRINGS[1], and
		// then syncs the view with the new model at once.
		siteModel.addPropertyChangeListener(STRINGS[1], siteModelListener);
		
		updateFromSiteModel();
	}

	/**
	 * @see com.nokia.em.bts.common.hwmodel.HwModelListener#hwModelDestroyed()
	 */
	@Override
	public void hwModelDestroyed()
	{
		// After this call, methods that read siteModel (updateFromSiteModel, refreshView, destroy)
		// need hwModelCreated to run again first.
		siteModel = null;
	}

	/**
	 * Handles the result of the sync
	 * 
	 * @param freqErrorData
	 *            int
	 */
	public void handleResult(int freqErrorData)
	{
        // Clearing started first lets the next refreshView begin a new sync. A value of 65535
        // clears the result and is shown only in debug mode; any other value, for example 12, goes
        // straight to showResult(12).
        started = false;
        if (view != null)
		{
            if(freqErrorData==NO_VALUE)
            {
                view.clearResult();
                if(SynchronisationView.debugEnabled)
                {
                    view.showResult(freqErrorData);
                }
            }
            else
            {
                view.showResult(freqErrorData);
            }
			if (view.needsUpdate())
			{
				updateView();
			}
		}
	}

	/**
	 * Like handleResult without a value: it clears the pending flag and the shown result. It does
	 * nothing to the view when no view exists.
	 */
	public void reset()
	{
        started = false;
        if (view != null)
		{
            
            view.clearResult();
		}
	}
	
	/**
	 * @param errorCode
	 *            int
	 */
	public void handleFailure(int errorCode)
	{
        // Clears the pending flag even when no view exists, so a later refreshView can begin a new
        // sync.
        started = false;
        if (view != null)
		{
			view.showFailure(errorCode);			
		}
		
	}

	/**
	 * @see com.nokia.em.bts.coreasset.scenario.frequencydifferencedata.FrequencyDifferenceDataListener#onDataStarted()
	 */
	public void onDataStarted()
	{
		// The stored lapCellId is logged as text (3 becomes "3") under the localized STRINGS[3]
		// label, and running is cleared before the view updates.
		FactoryMode.logEvent(localizer.getString(STRINGS[3]),
				String.valueOf(lastResult));
		running = false;
		view.showDataStarted();
	}

	/**
	 * @see com.nokia.em.bts.coreasset.scenario.frequencydifferencedata.FrequencyDifferenceDataListener#onError(int)
	 */
	public void onError(int errorCode)
	{
		// Logs a localized failure and clears running, so a later refreshView may start again.
		FactoryMode.logFailure(localizer.getString(STRINGS[0]));
		running = false;
		view.showError(errorCode);
	}

	/**
	 * @see com.nokia.em.bts.coreasset.scenario.frequencydifferencedata.FrequencyDifferenceDataListener#onIdle()
	 */
	public void onIdle()
	{
		// Don't do anything.
	}

	/**
	 * @see com.nokia.em.bts.coreasset.scenario.frequencydifferencedata.FrequencyDifferenceDataListener#onIdleWith(int)
	 */
	public void onIdleWith(int lastResult)
	{
		// Don't do anything.
	}

	/**
	 * Entry point as an ActionTask: prepare must come first because refreshView uses the view and
	 * site model that prepare sets up.
	 */
	@Override
	public void execute()
    {
		prepare();
        refreshView();
    }

	
    public boolean isRunning()
    {
        return running;
    }
    
 }
