/*
 * Controls the antenna line settings page by keeping the Next button in step with the ALSModel's
 * antenna settings error count. doActivate registers the controller as a model listener,
 * modelChanged(Object) recomputes Next on each change, and doNext runs the view's checks before
 * the error count decides whether to move on. The listener is removed only on a successful Next,
 * just before observers are notified and the superclass advances.
 */
package com.nokia.em.bts.common.commissioning.controller;

import com.nokia.em.bts.common.commissioning.model.ALSModel;
import com.nokia.em.bts.common.commissioning.model.AntennaSettings;
import com.nokia.em.bts.common.commissioning.model.PageModel;
import com.nokia.em.bts.common.commissioning.model.PageModelListener;
import com.nokia.em.bts.common.commissioning.model.RTTMeasurements;
import com.nokia.em.bts.common.commissioning.view.ALSView;
import com.nokia.em.bts.common.commissioning.view.eqview.PageEQView;
import com.nokia.em.bts.common.util.ValidationResult;

/**
 * ALS Controller for ALS Page
 */
public class ALSController extends PageController implements PageModelListener
{

	private static String FILE_MODE_HELP_ID = "BTS_CreateCommissioningFile_AntennaLineSettings";

	private static String ONLINE_HELP_ID = "BTS_Commissioning_AntennaLineSettings";

	/**
	 * Constructor
	 * 
	 * @param aTitle title of the page
	 * @param aPageModel page model
	 * @param aView page view
	 */
	public ALSController(String aTitle, PageModel aPageModel,
			PageEQView aView)
	{
		super(aTitle, aPageModel, aView);
		// Next starts disabled, and doActivate turns it on only when the model reports no antenna
		// settings errors.
		setNextEnabled(false);
	}

	@Override
	public boolean doActivate()
	{
		if (super.doActivate())
		{
			ALSModel myALSModel = (ALSModel)getPageModel();
			myALSModel.addPageModelListener(this);
			setNextEnabled(myALSModel.getAntennaSettingsErrorCount() == 0);
			return true;
		}
		return false;
	}

	public boolean doNext()
	{
		ALSView myALSView = (ALSView)myView;
		if (!myALSView.checkAndShowBalloon() || !myALSView.checkRTTD())
		        return false;
		
		ALSModel model = (ALSModel)getPageModel();
		int errCount = model.getAntennaSettingsErrorCount();

		// One error moves focus to the invalid field, while two or more fall through and also
		// return false without moving focus.
		if (errCount == 1)
		{
			myALSView.requestFocusToInvalidField();
			return false;
		} else if (errCount == 0)
		{
			// Detaching first stops later model events from toggling Next on a page that is being
			// left.
			getPageModel().removePageModelListener(this);
			getPageModel().notifyObservers();
			return super.doNext();
		}

		return false;
	}

	public void modelDataValidated(ValidationResult aValidationResult)
	{
	}

	public void modelChanged()
	{
	}

	public void modelChanged(Object aChanged)
	{
		// Next is cleared first, so any case not matched below leaves it disabled, for example two
		// errors, or one error with a change object of another type.
		setNextEnabled(false);
		ALSModel model = (ALSModel)getPageModel();
		int antennaSettingsErrorCount = model.getAntennaSettingsErrorCount();
		
		if (antennaSettingsErrorCount == 0)
		{
			setNextEnabled(true);
			return;
		}
		if(antennaSettingsErrorCount == 1 &&
		        aChanged instanceof RTTMeasurements)
		{
		    setNextEnabled(isRTTValidEnough());
		}else if(antennaSettingsErrorCount == 1 &&
		        aChanged instanceof AntennaSettings)
		{
		    AntennaSettings as = (AntennaSettings)aChanged;
		    // An empty feeder loss keeps Next off whatever its validity flag says.
		    if(as.getFeederLoss().isEmpty() )
		        setNextEnabled(false);
		    else
		        setNextEnabled(as.isFeederLossValid());
		}
	}
	
	protected boolean isRTTValidEnough(){
	    ALSModel model = (ALSModel)getPageModel();
        RTTMeasurements rttm = model.getSelectedAntennaSettings().getRTTMeasurements();
        
        if(rttm.getRTTD().isEmpty() || rttm.getVelocityFactor().isEmpty())
            return false;
        
        boolean rttdValid = rttm.isRTTDValid();
        boolean velocityValid = rttm.isVelocityFactorValid();
        
        if(!rttdValid || !velocityValid)
            return true;
        else
            return false;
	}
	
    protected String getPageHelpId()
    {
        return ONLINE_HELP_ID;
    }
    
	protected String getFileModeHelpId()
	{
		return FILE_MODE_HELP_ID;
	}

}
