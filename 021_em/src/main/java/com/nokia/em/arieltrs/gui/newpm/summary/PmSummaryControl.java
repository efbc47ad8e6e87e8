package com.nokia.em.arieltrs.gui.newpm.summary;

import com.nokia.em.arieltrs.gui.newpm.PmPropertiesControlBase;
import com.nokia.em.arieltrs.gui.newpm.PmSubviewControl;
import com.nokia.em.bts.trs.gui.main.EmMainControl;
import com.nokia.em.bts.trs.model.dcn.EthernetDcnIface;
import com.nokia.em.bts.trs.model.pm.PmMeasurement;
import com.nokia.em.bts.trs.model.pm.PmModelGroup;
import com.nokia.em.bts.trs.model.pmconf.PmconfModelGroupImpl;

import java.util.ArrayList;
import java.util.List;

/**
 * The PM summary controller
 */
public class PmSummaryControl extends PmPropertiesControlBase
{
	private PmSummaryView myView;	
	
	/**
	 * Create a PM summary controller
	 *  
	 * @param pmSubviewController
	 * @param emMainControl
	 * @param pmModelGroup
	 */
	public PmSummaryControl(PmSubviewControl pmSubviewController, EmMainControl emMainControl, PmModelGroup pmModelGroup)
	{
		super(pmSubviewController, emMainControl, pmModelGroup);
		myView = new PmSummaryView(this);
		setView(myView);
	}
	
    /**
     * Not used by the summary page
     */
	@Override
	public boolean doModificationsExist()
	{
		// Throwing Error makes any call to this method fail loudly.
		throw new Error("not used");
	}
	
	@Override
	public void refresh()
	{
		// The view is cleared before the new model is set, so no rows from an earlier refresh
		// stay.
		clear();
		
		// Only valid measurements reach the view; see getValidMeasurements.
		myView.setUsedModel(getValidMeasurements(myPmModelGroup.getMeasurements()));
		
		updateGuiState();
	}
	
	/**
	 * Create the text for the header label
	 */
	@Override
	protected String createPageHeaderText()
	{
		return "";
	}
		
	@Override
	protected String createDefaultMeasurementsFileName()
	{
		return "";
	}

	@Override
	protected void createMeasurementsFileHeader()
	{
	}

	@Override
	protected void createMeasurementsFileValues()
	{
	}
	
	@Override
	protected String createPageDescriptionText()
	{
		return "";
	}

	@Override
	protected Object getPageContents()
	{
		return null;
	}

	@Override
	protected String getGraphicalPresentationKey()
	{
		return "";
	}

	@Override
	protected String getPrintDialogTitle()
	{
		return "";
	}

	@Override
	protected String getSaveDialogTitle()
	{
		return "";
	}
	
   /**
	 * This method informs the controller that a PM measurement graph is wanted to see
	 * @param measurement
	 */
	protected void showMeasureDetailsRequest(PmMeasurement measurement)
	{
		myController.showMeasureDetailsRequest(measurement);
	}

	/**
	 * Get the PM measurements that should be listed in the summary
	 * 
	 * @param allMeasurements the PM measurements for one BTS
	 * 
	 * @return the valid PM measurements
	 */
    private List<PmMeasurement> getValidMeasurements(List<PmMeasurement> allMeasurements)
    {
    	// The list is sized for the case where every measurement is kept.
    	List<PmMeasurement> validMeasurements = new ArrayList<PmMeasurement>(allMeasurements.size());
    	for (PmMeasurement measurement : allMeasurements)
    	{
    		// A measurement is listed only when it has an associated model object, has at least
    		// one value and is activated. The cheaper checks come first.
    		if (measurement.getAssociatedModelObject() != null && !measurement.getValues().isEmpty() && isMeasurementActivated(measurement))
    		{
    			validMeasurements.add(measurement);
    		}
    	}
    	
    	return validMeasurements;
    }
    
    /**
     * Check if a PM measurement is activated or not
     * 
     * @param measurement the PM measurement
     * 
     * @return true if measurement is active otherwise false
     */
    private boolean isMeasurementActivated(PmMeasurement measurement)
    {
    	// The first six characters of the counter id are used as the key. Ids shorter than six
    	// characters throw StringIndexOutOfBoundsException.
    	String counterId = measurement.getCounterId().substring(0, 6);
    	
		// Activation is checked only on LN products with PM configuration enabled; in every other
		// case the measurement counts as active.
		if (myController.getMainControl().isLnProduct() && myController.getMainControl().getSettings().get(
				"PmConfigurationSupported", false))
		{
			return ((PmconfModelGroupImpl)myPmconfModelGroup).isActivated(counterId);
		}
    	
		return true;
	}
    
    /**
     * Get the first QoS in use Ethernet Interface
     */
	@SuppressWarnings("unchecked")
	public EthernetDcnIface getQosInUsedInterface()
	{
		// The raw cast is needed because getEthernetDcnIfaces is not typed with the element type.
		for (EthernetDcnIface dcn : (List<EthernetDcnIface>)(List)myDcnModelGroup.getEthernetDcnIfaces())
		{
			if (dcn.isQosEnabled())
			{
				return dcn;
			}
		}
		
		// If no interface has QoS on, the first one is returned. An empty interface list throws
		// IndexOutOfBoundsException.
		return myDcnModelGroup.getEthernetDcnIfaces().get(0);
	}
}
// EOF
