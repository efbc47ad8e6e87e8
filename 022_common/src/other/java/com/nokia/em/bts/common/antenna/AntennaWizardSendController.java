/*
 * Controls the wizard's data-sending panel, driving commissioning as a chain of callbacks in which
 * each finished step updates the view and asks the parent controller for the next one.
 * commissionRet starts the data sending in a background worker; then continueAfterDataSending
 * leads to scanAntennas, continueAfterScanninAntennas to calibrateAntennas,
 * continueAfterCalibration to setTiltAngles and anglesSet to resetASCU. After the reset,
 * continueAfterReset or resetFailed logs an event chosen by blnCommissioningOk, which calibration
 * or tilt failures clear and moveNextPressed sets back to true. An inner listener registered in
 * the constructor passes ASCU connection drops and resumes to the view.
 */
package com.nokia.em.bts.common.antenna;

import com.nokia.em.bts.common.factory.StaticInfo;
import com.nokia.em.bts.coreasset.ascu.AntennaConfigAdapter;
import com.nokia.em.poseidon.util.concurrency.SwingWorker;
import com.nokia.em.sitemgr.services.event.EventExtraInfo;

/**
 * Controller of the data sending panel of the antenna wizard.
  *
 */
public class AntennaWizardSendController extends AntennaWizardPanelController{
                                
	/** Antenna configuration controller */
	private AntennaWizardController parentController;
	/** Antenna configuration view */
	private AntennaWizardView parentViewForSendController;
	/** Data sending view */
	private AntennaWizardSendView view;
	
	/** Listener for ASCU connection info */
	private final AscuConnectionListener ascuListener = new AscuConnectionListener();
	/** Commissioning status flag */
	private boolean blnCommissioningOk = true;
	/** Total time for whole commissioning process */
	private long lngEstimatedTotalTime; 
	/** Time from the start of commissioning */
	private int fltElapsedTime;

	/**
	 * State codes passed to the view to select which step's message it shows.
	 */
	protected static final int I_STATE_IDLE				= 0;
	protected static final int I_STATE_SENDING			= 1;
	protected static final int I_STATE_CALIBRATION		= 2;
	protected static final int I_STATE_ANGLES			= 3;
	protected static final int I_STATE_RECONNECT		= 4;
	protected static final int I_STATE_ANGLES_START		= 5;
	protected static final int I_STATE_ANGLES_SKIP		= 6;
	protected static final int I_STATE_CALIBRATION_SKIP	= 7;
	
	/**
	 * Codes telling the view whether the ASCU connection was lost or restored.
	 */
	protected static final int I_CONN_DROP 				= 1;
	protected static final int I_CONN_RESUME 			= 2;
	
	
	 /**
     * Constructor.
     * @param parCtrlr AntennaWizardController
     */
    public AntennaWizardSendController(AntennaWizardController parCtrlr, AntennaWizardView parView) {
        super(parCtrlr);
        
        parentController = parCtrlr;
		parentViewForSendController = parView;
		// The panel view is created with this controller and registered before the listener is
		// attached to the parent controller.
		view = new AntennaWizardSendView(this, parView);
        setView(view);
        parentController.addAscuListener(ascuListener);
    }

    /**
     * {@inheritDoc}
     */  
    protected final void updateData()
    {
    	// FIXME needs to be implemented in order to reflect real status
    	setCommissioningFlag(true);
    }

    /**
     * {@inheritDoc}
     */  
    protected final boolean isCommissioningOk()
    {
        return blnCommissioningOk;
    }

    /**
     * {@inheritDoc}
     */  
    protected final void setCommissioningFlag(boolean blnCommOk)
    {
        blnCommissioningOk = blnCommOk;
    }

    /**
     * {@inheritDoc}
     */  
    protected final void makeProgress(int timeStepInMillis)
    {
    	// Elapsed time accumulates across calls; with 120000 ms estimated and 30000 ms elapsed the
    	// view gets 25, and the int cast truncates any fraction.
    	fltElapsedTime += timeStepInMillis;
    	float perc = (float) fltElapsedTime / lngEstimatedTotalTime * 100f;
		view.updateProgress((int) perc);
    }

    /**
     * {@inheritDoc}
     */  
    protected final void continueAfterReset()
    {
		if (this.isCommissioningOk()) {
			// The event name depends on the commissioning flag; both carry the ASCU IP address as
			// extra info.
			StaticInfo.addEvent("ASCU_Commissioned_Event", this.getIpAddressExtraEventInfo(), true);
		} else {
			StaticInfo.addEvent("ASCU_Commissioned_With_Errors_Event", this.getIpAddressExtraEventInfo(), true);
		}

		// Reconnection is shown as completed in the view after the event is logged.
		view.showStateInfo(I_STATE_RECONNECT);
    }

    /**
     * {@inheritDoc}
     */  
    protected final void resetFailed(String newIp)
    {
    	// The error shows the new IP; an event is still logged either way, chosen by the flag.
    	view.showErrorInfo(I_STATE_RECONNECT, newIp);
    	//TODO Should we only send to eventsubsystem if commissioningOk?
    	if (this.isCommissioningOk()) {
    		StaticInfo.addEvent("ASCU_Commissioned_Event", this.getIpAddressExtraEventInfo(), true);
    	} else {
    		StaticInfo.addEvent("ASCU_Commissioned_With_Errors_Event", this.getIpAddressExtraEventInfo(), true);
    	}
    }
    
    /**
     * {@inheritDoc}
     */  
    protected final void calibrationFailed(String antennaId)
    {
    	// A single failed calibration marks the whole commissioning as failed; calibrationOk never
    	// sets the flag back.
    	blnCommissioningOk = false;
    	view.showErrorInfo(I_STATE_CALIBRATION, antennaId);
    }

    /**
     * {@inheritDoc}
     */  
    protected final void calibrationOk(String antennaId)
    {
    	view.showOkInfo(antennaId);
    }
    
    /**
     * {@inheritDoc}
     */  
    protected final void continueAfterCalibration(boolean blnSkipped)
    {
		if (blnSkipped) {
			view.showStateInfo(I_STATE_CALIBRATION_SKIP);
		} else {
			view.showStateInfo(I_STATE_CALIBRATION);
		}
    	
		// Tilt setting follows calibration whether it ran or was skipped.
		parentController.setTiltAngles();
    }
    
    /**
     * {@inheritDoc}
     */  
    protected final void setTiltStartFailed(String antennaId)
    {
    	// Unlike setTiltFailed, a failed or skipped tilt start only updates the view and leaves
    	// the commissioning flag as it is.
    	view.showErrorInfo(I_STATE_ANGLES_START, antennaId);
    }
    
    /**
     * {@inheritDoc}
     */  
    protected final void setTiltStartSkipped(String antennaId)
    {
    	view.showErrorInfo(I_STATE_ANGLES_SKIP, antennaId);
    }
    
    /**
     * {@inheritDoc}
     */  
    protected final void setTiltFailed(String antennaId)
    {
    	blnCommissioningOk = false;
    	view.showErrorInfo(I_STATE_ANGLES, antennaId);
    }
   
    /**
     * {@inheritDoc}
     */  
    protected final void setTiltOk(String antennaId)
    {
    	view.showOkInfo(antennaId);
    }
    
    /**
     * {@inheritDoc}
     */  
    protected final void anglesSet(boolean blnSkipped)
    {
    	if (blnSkipped) {
    		view.showStateInfo(I_STATE_ANGLES_SKIP);
    	} else {
    		view.showStateInfo(I_STATE_ANGLES);
    		
    	}
    	
    	// The ASCU reset follows tilt setting in both the skipped and the normal case.
    	parentController.resetASCU();
    }
    
    /**
     * {@inheritDoc}
     */  
    protected final void dataSendingOk()
    {
    	view.showStateInfo(I_STATE_SENDING);
    }
    
    /**
     * {@inheritDoc}
     */  
    protected final void dataSendingFailed()
    {
    	view.showErrorInfo(I_STATE_SENDING, null);
    }
    
    /**
     * {@inheritDoc}
     */  
	protected final int commissionRet()
	{
    	// The estimate is read before the worker starts, as makeProgress divides by it.
    	lngEstimatedTotalTime = parentController.getEstimatedCommissioningTime();
    	SwingWorker commissioner = new SwingWorker() {
            // Runs on the worker thread; finished does nothing, as later steps arrive as callbacks
            // from the parent controller.
            public final Object construct() { 
            	parentController.sendCommissioningData();
            	return Boolean.TRUE;
            }

            public final void finished() {
            }
        };
        commissioner.start();
        // Elapsed time restarts at zero for makeProgress; the returned minute count truncates, so
        // 150000 ms gives 2.
        fltElapsedTime = 0;

    	// estimated time in whole minutes
    	return (int) (lngEstimatedTotalTime / 60000L);
	}
	
    /**
     * {@inheritDoc}
     */  
	protected final void continueAfterDataSending()
	{
        parentController.scanAntennas();
	}
	
    /**
     * {@inheritDoc}
     */  
	protected final void continueAfterScanninAntennas()
	{
		parentController.calibrateAntennas();
	}

    /**
     * {@inheritDoc}
     */
    protected final boolean moveNextPressed() {
        // Moving on resets the flag so the next run starts as successful.
        blnCommissioningOk = true;
        return true;
    }

    /**
     * {@inheritDoc}
     */
    protected final boolean movePreviousPressed() {
        // Going back resets the panel's activation state and re-enables the wizard's Next button.
        resetPanelActivated();
        parentViewForSendController.setNextButtonEnabled(true);
        return true;
    }


    private EventExtraInfo getIpAddressExtraEventInfo() {
    	// Pairs a localised label with the parent controller's RET IP address for the
    	// commissioning events.
    	EventExtraInfo ei = new EventExtraInfo(myResourceBundle.getString("ExtraEventInfoRcuIpAddr_Text"),
		parentController.getRETIPaddress() );
    	return ei;
    }


    /**
     * Overrides only the connection callbacks of the adapter and forwards them to the view as
     * I_CONN_RESUME or I_CONN_DROP.
     */
    private final class AscuConnectionListener extends AntennaConfigAdapter {

    	/**
    	 * {@inheritDoc}
    	 */
    	public void ascuConnectionResumed()
    	{
    		view.ascuConnectionNotice(I_CONN_RESUME);
    	}

    	/**
    	 * {@inheritDoc}
    	 */
    	public void ascuConnectionDropped()
    	{
    		view.ascuConnectionNotice(I_CONN_DROP);
    	}
    }
}
