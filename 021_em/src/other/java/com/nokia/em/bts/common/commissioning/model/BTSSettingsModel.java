package com.nokia.em.bts.common.commissioning.model;

import com.nokia.em.bts.common.commissioning.model.mdinitializer.RAMLMetadataInitializer;
import com.nokia.em.bts.common.commissioning.model.validator.LogicalValidator;
import com.nokia.em.bts.common.commissioning.model.validator.ValidatorFactory;
import com.nokia.em.bts.common.commissioning.scf.SCF;
import com.nokia.em.bts.common.commissioning.scf.raml.BTSSCFBean;
import com.nokia.em.bts.common.hwmodel.BBModel;
import com.nokia.em.bts.common.hwmodel.RFModel;
import com.nokia.em.bts.common.scf.SCFDeliveryListener;
import com.nokia.em.bts.common.scf.SCFReceiver;
import com.nokia.em.bts.common.scf.SupportedSCFTypes;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.frameworks.raml.RAMLFile;
import com.nokia.em.poseidon.gui.treeview.PAbstractNode;
import com.nokia.em.poseidon.gui.treeview.PTableLeafNode;
import com.nokia.em.poseidon.gui.treeview.PTitleNode;
import com.nokia.em.sitemgr.services.commission.ParameterLevel;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;
import java.util.Vector;

import org.apache.log4j.Logger;

/**
 * Common bts setting model. 
 */
public class BTSSettingsModel extends CommissioningPageModel implements Observer 
{

	/**
	 * Selected time zone text; setTimeZone also recomputes myTimeZoneIndex and myTimeZoneValid
	 * from it against the shared static list.
	 */
	private String myTimeZone;

	/**
	 * Shared by every instance and set through setTimeZoneList; setTimeZone reads it, so the list
	 * must be set before any time zone is assigned.
	 */
	private static Object[] myTimeZones;

	private int myTimeZoneIndex;

	private final CommissioningModel myCommissioningModel;

	private String myConfigurationName;

	private String myBTSName;
	
	private String myCommonBTSName;
	
	private String myCommonSystemModuleLocation;
	
	private int myCabinetId;
    
	private boolean myGPSUsage;
    
    private boolean myEnterBTSTestState;
	
	private boolean myExt2M048InUse;
    
    /**
     * Static, so the default GPS usage is one value for all instances, separate from the
     * per-instance myGPSUsage.
     */
    private static boolean theDefaultGpsUsage;
    
	private boolean myTimeZoneValid;
    
    /**
     * Min and max BTS id bounds are static strings parsed as integers by isBtsIdValid; both must
     * be set to numeric text before any BTS id is assigned.
     */
    private static String myMinBTSId;
    
    private static String myMaxBTSId;
    
    private static int myMaxBTSNameValueLength;
    
    private static int myMaxBTSConfigValueLength;
    
    private static int myMaxModLocationValueLength;
    
    protected String myDistName;
    
    /**
     * Starts at "1" and changes only through setBTSId, which keeps the old value when the new one
     * fails isBtsIdValid.
     */
    protected String myBTSId = "1"; 
    
    protected MySCFDeliveryListener mySCFDeliveryListener;
	
    protected HWConfigurationModel myHWConfigurationModel;

	protected ResourceBundle myRB;


	/**Constructor
	 * 
	 * @param parentModel
	 * @param scfProcessor
	 * @param parentSCFProcessor
	 * @param ramlMDInitializer
	 */
	public BTSSettingsModel(final CommissioningModel parentModel, final PageModelSCFProcessor scfProcessor, final PageModelSCFProcessor parentSCFProcessor, final RAMLMetadataInitializer ramlMDInitializer) 
	{
		super(parentModel, scfProcessor, parentSCFProcessor, ramlMDInitializer);

		myRB = I18n.getI18n().getBundle(getClass());

		myCommissioningModel = parentModel;
		
		// The parent model must hold a "HW_CONFIGURATION" entry of this type; without it the cast
		// or addObserver fails and construction aborts.
		myHWConfigurationModel = (HWConfigurationModel)myCommissioningModel.get("HW_CONFIGURATION");
		myHWConfigurationModel.addObserver(this);
        // The listener is only created here; destroy() removes it from the SCFReceiver service, so
        // whoever registers it must use getSCFDeliveryListerner to get this same instance.
        mySCFDeliveryListener = new MySCFDeliveryListener();
	}
	
	public void setDistName(final String distName)
    {
        myDistName = distName;
    }
    
    public String getDistName()
    {
        return myDistName;
    }
    
    public String getBTSId()
    {
        return myBTSId;
    }
    
    /**
     * Validates new BTS ID and only if the new val is valid,
     * changes the model state to 'changed'  
     *   
     * @param newId
     * @see #isBtsIdValid(String)
     */
    public void setBTSId(final String newId)
    {
        // An invalid id, including null or non-numeric text, leaves myBTSId and the changed state
        // untouched.
        if(isBtsIdValid(newId)) {
            myBTSId = newId;
            // Marks the model changed only when the id was actually accepted.
            setChanged();
        }
    }

	/**
	 * Get time zone setting.
	 * 
	 * @return time zone value
	 */
	public final String getTimeZone() 
	{
		return myTimeZone;
	}


	/**
	 * Set time zone value.
	 * 
	 * @param timeZone time zone value
	 */
	public final void setTimeZone(final String timeZone) 
	{
	    // Sets the raw value first, because setTimeZoneIndex matches against myTimeZone.
	    myTimeZone = timeZone;
	    // If no list entry contains the text, the index keeps its previous value and
	    // isTimeZoneValid() returns false.
	    setTimeZoneIndex();
	}


	/**
	 * Get list of valid time zone values.
	 * 
	 * @return List of time zones
	 */
	public final Object[] getTimeZoneList() 
	{
		return myTimeZones;
	}
	
	/**
	 * Get index of time zone
	 * 
	 * @return index of time zone
	 */
	public final int getTimeZoneIndex () 
	{
	    return myTimeZoneIndex;
	}
	
	/**
	 * Set index of time zone 
	 * 
	 * @param index index of time zone
	 */
	public final void setTimeZoneIndex (final int index)
	{
	    // Sets the index directly without updating myTimeZone or myTimeZoneValid, so the three can
	    // disagree.
	    myTimeZoneIndex = index;
	}
	
	/**
	 * Get BTS configuration file name.
	 * 
	 * @return BTS configuration file name
	 */
	public final String getConfigurationName() 
	{
		return myConfigurationName;
	}


	/**
	 * Set BTS configuration file name.
	 * 
	 * @param name BTS configuration file name
	 */
	public final void setConfigurationName(final String name) 
	{
		myConfigurationName = name;
	}

	/**
	 * Get BTS name in use.
	 * 
	 * @return the name of the BTS 
	 */
	public final String getBTSName() 
	{
		return myBTSName;
	}
	
	public final String getCommonSiteName() 
    {
        return myCommonBTSName;
    }


	/**
	 * Set if BTS is using GPS for synchronization
	 * 
	 * @param enabled is GPS synchronization in use
	 */
	public final void setGPSInUse(final boolean enabled)
	{
		myGPSUsage = enabled;
	}
	
	/**
     * Get if BTS is using GPS for synchronization
     * 
     * @return is GPS synchronization in use
     */
	public final boolean getGPSInUse() 
	{
	    return myGPSUsage;
	}
	
	/**
     * Set if BTS is using enter bts in test state for optical MM HW
     * 
     * @param enabled is enter bts in test in use
     */
    public final void setEnterBTSTestStateInUse(final boolean enabled)
    {
        myEnterBTSTestState = enabled;
    }
    
    /**
     * Get if BTS is using enter bts in test state
     * 
     * @return is enter bts test state in use
     */
    public final boolean getEnterBTSTestStateInUse() 
    {
        return myEnterBTSTestState;
    }
    
    /**
     * Set if Default BTS is using GPS for synchronization
     * 
     * @param enabled is Default GPS synchronization in use
     */
    public static final void setDefaultGPSInUse(final boolean enabled)
    {
        theDefaultGpsUsage = enabled;
    }
    
    /**
     * Get if Default BTS is using GPS for synchronization
     * 
     * @return is Default GPS synchronization in use
     */
    public static final boolean getDefaultGPSInUse() 
    {
        return theDefaultGpsUsage;
    }
    
    /**
     * Set BTS name.
     * 
     * @param name the name of the BTS
     */
    public final void setBTSName(final String name) 
    {
    	myBTSName = name;
    }
    
    public boolean isMyExt2M048InUse() {
		return myExt2M048InUse;
	}

	public void setMyExt2M048InUse(boolean ext2M048InUse) {
		myExt2M048InUse = ext2M048InUse;
	}
    
    public final void setCommonSiteName(final String name) 
    {
        myCommonBTSName = name;
    }
    
	public final void setCommonSystemModuleLocation(String location) {
	    myCommonSystemModuleLocation = location;
	}
    
	public final String getCommonSystemModuleLocation() {
	    return  myCommonSystemModuleLocation;
    }
	
	/**
	 * Get reference to common model
	 * 
	 * @return common model
	 */
	public final CommissioningModel getCommissioningModel() {
		return myCommissioningModel;
	}
	
	/**
     * Get cabinet id
     * 
     * @return Cabinet id
     */
    public final int getCabinetId() {
        return myCabinetId;
    }
    
    /**
	 * Sets list of time zones
	 * 
	 * @param myTimeZones List of time zones.
	 */
	public static void setTimeZoneList(final Object[] myTimeZones) 
	{
		// Replaces the list for every instance; indexes already computed by existing instances are
		// not recomputed.
		BTSSettingsModel.myTimeZones =  myTimeZones;
	}
	
    private void setTimeZoneIndex() 
    {
        // Reset first so a failed search reports invalid instead of keeping an earlier match.
        myTimeZoneValid = false;
        
        // Throws NullPointerException if the list was never set.
        for (int i = 0; i < myTimeZones.length; i++) 
        {
            // Substring match, and the first containing entry wins: with entries "GMT+1" and
            // "GMT+10", searching "GMT+1" picks the first one. An empty time zone matches entry 0;
            // a null time zone throws.
            if (myTimeZones[i].toString().indexOf(myTimeZone) != -1) 
            {
                myTimeZoneIndex = i;
                myTimeZoneValid = true;
                return;
            }
        }
    }
    
    /**
     * True only when the last setTimeZone found a containing list entry.
     */
    public boolean isTimeZoneValid() 
    {
        return myTimeZoneValid;
    }

	protected LogicalValidator createModelValidator(final String bundleName) 
	{
		 // The bundle name is ignored; the validator is always looked up by this class.
		 return ValidatorFactory.getInstance().getValidator(BTSSettingsModel.class);
	}
	

	@Override
	public List<PAbstractNode> getReportNode(final ParameterLevel parameterLevel) 
	{
		// Passive units info
    	PassiveUnitsModel passiveUnitsModel = (PassiveUnitsModel) getParentModel().
			get("PASSIVE_UNITS");
		
		// The report is one title node holding a settings table, then a modules node, then the
		// passive units node when present.
		PTitleNode btsTitleNode = new PTitleNode(myRB.getString("BTSSettingsReportTitle_Text"), false, 1, null);
		
		PTableLeafNode table = new PTableLeafNode(false, false);
		btsTitleNode.addChild(table);
		
		Vector<String> data = new Vector(); 
		data.add(myRB.getString("BTSNameLabel_Text"));
		data.add(getBTSName());
		table.addRow(data);
		
		// Added only when a configuration name is set, so the row can be absent.
		addConfigurationName(table);
		
		// BTS Id
		data = new Vector(); 
		data.add(myRB.getString("BTSIdLabel_Text"));
		data.add(getBTSId());
		table.addRow(data);
		
		// Time zone
		data = new Vector(); 
		data.add(myRB.getString("TimeZoneLabel_Text"));
		data.add(getTimeZone());
		table.addRow(data);		
		
		addSychronisationNode(table);
		
		// GPS parameter rows are added only when GPS is in use; addGPSParameters adds nothing here
		// and is meant for subclasses.
		if (this.getGPSInUse())
		{
			addGPSParameters(table);
		}
		addHoldoverMode(table);
		addBTSTestNode(table);
		
		PTitleNode modulesNode = new PTitleNode(myRB.getString("ModuleLabel_Text"), true, 1, null);
		
		PTableLeafNode moduleTable = new PTableLeafNode(false, false);
		modulesNode.addChild(moduleTable);
		
		// Baseband modules are listed before RF modules, each row being name with ":" and
		// location.
		for (BBModel model : getCabinet().getBBModels())
		{
			data = new Vector<String>(); 
			data.add(model.getUIName() + ":");
			data.add(model.getLocation());
			moduleTable.addRow(data);
		}
		
		for (RFModel model : getCabinet().getRFModels())
		{
			data = new Vector<String>(); 
			data.add(model.getName() + ":");
			data.add(model.getLocation());
			moduleTable.addRow(data);			
		}
		
		btsTitleNode.addChild(modulesNode);

		
		
		// The passive units model is optional; when "PASSIVE_UNITS" is missing its section is left
		// out.
		if (passiveUnitsModel != null)
		{
			btsTitleNode.addChild(passiveUnitsModel.getPassiveReportNode());
		}
		
		// Always returns a single-element list.
		List<PAbstractNode> nodes = new ArrayList();
		nodes.add(btsTitleNode);
		
		return nodes;
	}
	

	/**
	 * Adds enter BTS test state report.
	 * 
	 * @param table table leaf node where test state info is added
	 */
	protected void addBTSTestNode(PTableLeafNode table){
		Vector<String> data = new Vector(); 
    	data.add(myRB.getString("EnterBTSTestStateReport_Text"));
        data.add(getEnterBTSTestStateInUse() ? myRB.getString("yes_Text") : myRB.getString("no_Text"));
		table.addRow(data);
	}
	/**
	 * Adds configuration name report.
	 * 
	 * @param table table leaf node where configuration name is added
	 */
	protected void addConfigurationName(final PTableLeafNode table) 
	{
		// Configuration name
		if (this.getConfigurationName() != null)
        {
	        Vector<String> data = new Vector();
	        data.add(myRB.getString("BTSConfigurationReportTitle_Text"));
	        data.add(this.getConfigurationName());
	        table.addRow(data);
        }
	}	

	/**
	 * Creates 'Syncronisation' paramters
	 * 
	 * @param table table leaf node where GPS synchronisation info is added
	 */
	public void addSychronisationNode(final PTableLeafNode table)
	{
        // GPS in use
        Vector<String> data = new Vector(); 
        data.add(myRB.getString("GPSinuseReport_Text"));
        data.add(this.getGPSInUse() ? myRB.getString("yes_Text") : myRB.getString("no_Text"));
        table.addRow(data);
        
        data = new Vector<String>();
        // The label key carries a "COMMON.BTSSetting." prefix, unlike the other keys in this
        // bundle.
        data.add(myRB.getString("COMMON.BTSSetting.Ext2M048CheckBoxReport_Text"));
        data.add(this.isMyExt2M048InUse() ? myRB.getString("yes_Text") : myRB.getString("no_Text"));
        table.addRow(data);
	}


	/**
     * Adds GPS specific parameters to report.
     * This implementation does nothing.
     * 
     * @param table table leaf node where GPS parameters are added
     */
    protected void addGPSParameters(final PTableLeafNode table) 
    {
    }

	/**
     * Adds Holdover Mode to report.
     * This implementation does nothing.
     * 
     * @param table table leaf node where holdover mode is added
     */
	protected void addHoldoverMode(PTableLeafNode table) {
	}
	

	/**
	 * Reacts when the observed object is changed
	 *
	 * @param o observed object
	 * @param arg argument to be given to the observers
	 */
	@Override
	public void update(final Observable o, final Object arg) 
	{
	}

    /**
     * @return the myMinBTSId
     */
    public String getMinBTSId()
    {
        return myMinBTSId;
    }

    /**
     * @param btsId the myMinBTSId to set
     */
    public static void setMinBTSId(final String btsId)
    {
        myMinBTSId = btsId;
    }

    /**
     * @return the myMaxBTSId
     */
    public static String getMaxBTSId()
    {
        return myMaxBTSId;
    }

    /**
     * @param btsId the myMaxBTSId to set
     */
    public static void setMaxBTSId(final String btsId)
    {
        myMaxBTSId = btsId;
    }

    /**
     * @return the myMaxBTSNameValueLength
     */
    public static int getMaxBTSNameValueLength()
    {
        return myMaxBTSNameValueLength;
    }

    /**
     * @param btsNameValueLength the myMaxBTSNameValueLength to set
     */
    public static void setMaxBTSNameValueLength(final int btsNameValueLength)
    {
        myMaxBTSNameValueLength = btsNameValueLength;
    }

    /**
     * @return the myMaxBTSConfigValueLength
     */
    public static int getMaxBTSConfValueLength()
    {
        return myMaxBTSConfigValueLength;
    }

    /**
     * @param btsConfValueLength the myMaxBTSConfigValueLength to set
     */
    public static void setMaxBTSConfValueLength(final int btsConfValueLength)
    {
        myMaxBTSConfigValueLength = btsConfValueLength;
    }
    
    /**
     * @return the myMaxModLocationValueLength
     */
    public static int getMaxModLocationValueLength()
    {
        return myMaxModLocationValueLength;
    }

    /**
     * @param modLocationValueLength the myMaxModLocationValueLength to set
     */
    public static void setMaxModLocationValueLength(final int modLocationValueLength)
    {
        myMaxModLocationValueLength = modLocationValueLength;
    }
    
    @Override
    public void destroy()
    {
        // Superclass cleanup runs first, then the listener is removed from the shared SCFReceiver
        // service.
        super.destroy();
        
        ((SCFReceiver) PoseidonRuntime.getRuntime().getService(SCFReceiver.class)).removeSCFDeliveryListener(mySCFDeliveryListener);
    }
    
    public MySCFDeliveryListener getSCFDeliveryListerner()
    {
        return mySCFDeliveryListener;
    }
    
    /**
     * Updates BTS Id from given BTS SCF
     * 
     * @param scf BTS SCF
     */
    protected void updateBTSId(final SCF scf)
    {
        BTSSCFBean btsSCF = (BTSSCFBean)scf;
        // The SCF must be a BTSSCFBean or the cast fails; an invalid id in it is ignored by
        // setBTSId.
        setBTSId(btsSCF.getBtsId());
    }
    
    
    /**
     * Checks the BTS ID against min and max values.
     * 
     * @param btsId
     * @return true if bts id is given and valida, false otherwise.
     */
    protected boolean isBtsIdValid(final String btsId)
    {
        // Parsing of the bounds happens outside the try, so a missing or non-numeric min or max
        // throws to the caller instead of returning false.
        int min = Integer.parseInt(getMinBTSId());
        int max = Integer.parseInt(getMaxBTSId()); 
        
        try {
            // Null or non-numeric ids throw here and are caught below as invalid; both bounds are
            // inclusive, so with min 1 and max 10 both 1 and 10 pass.
            int id = Integer.valueOf(btsId);
            return (id >= min && id <= max);
        }
        catch (Exception e) {
            Logger.getLogger(getClass()).info("BTS ID from BTS SCF is missing or invalid", e);
            return false;
        }
    }

    
    /**
     * Listens to SCF delivery events and updates model
     * bts id from SCF.
     */
    protected class MySCFDeliveryListener implements SCFDeliveryListener
    {

        public boolean acceptsSCF(final String fileName)
        {
            // Only file names with the SCF upload prefix are handled by this listener.
            return fileName.startsWith(SupportedSCFTypes.FILE_NAME_PREFIX_SCF_UPL);            
        }

        public void nonRAMLFileDelivered(final File file,final String name)
        {
        }

        public void scfDelivered(final RAMLFile file,final String name)
        {
            // Reads the SCF bean held by the commissioning model, not the delivered file; a null
            // bean leaves the BTS id unchanged.
            SCF scf = getCommissioningModel().getBTSSCFBean();
            
            if(scf != null) {
                updateBTSId(scf);
            }
        }

        public void scfDeliveryFailed(final String name)
        {
        }

        public void scfDeliveryStarted()
        {
        }
    }

}
