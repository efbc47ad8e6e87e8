/*
 * Keeps the antenna line management settings of a commissioning page: the antenna and radio lists
 * taken from the local cell resources model, feature in-use flags with their licence texts, the
 * power reduction threshold and its limits, and the ALD scanning interval choice. The model
 * observes the local cell resources, HW configuration and concurrent mode pages and reacts to
 * their changes by refreshing antenna data, forcing DC voltage settings and clearing licence
 * flags. It builds the report tree from these values and the antennas. It also decides whether
 * configured ALDs must change, from the 3GPP communication state of the antennas and the active
 * MHA and tilt devices. Identical SCF processing faults are stored only once.
 */
package com.nokia.em.bts.common.commissioning.model;

import com.nokia.em.bts.common.commissioning.model.mdinitializer.RAMLMetadataInitializer;
import com.nokia.em.bts.common.commissioning.model.validator.ALMModelValidator;
import com.nokia.em.bts.common.commissioning.model.validator.ValidatorBase;
import com.nokia.em.bts.common.core.FlagManager;
import com.nokia.em.bts.common.factory.StaticInfo;
import com.nokia.em.bts.common.hwmodel.AntennaLineDeviceModel;
import com.nokia.em.bts.common.hwmodel.AntennaModel;
import com.nokia.em.bts.common.hwmodel.MHAModel;
import com.nokia.em.bts.common.hwmodel.RFModel;
import com.nokia.em.bts.common.hwmodel.scfupdate.CcnUpdatedModel;
import com.nokia.em.poseidon.frameworks.raml.RAMLValidationResult;
import com.nokia.em.poseidon.gui.treeview.PAbstractNode;
import com.nokia.em.poseidon.gui.treeview.PTableLeafNode;
import com.nokia.em.poseidon.gui.treeview.PTitleNode;
import com.nokia.em.poseidon.util.TextUtils;
import com.nokia.em.sitemgr.services.commission.ParameterLevel;
import com.nokia.em.sitemgr.services.conninfo.ProductInfo;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;
import java.util.Set;
import java.util.Vector;
import java.util.stream.Collectors;

/**
 * Acts as an Observer of other page models, so its update method runs whenever one of the
 * registered pages notifies.
 */
public class ALMModel extends CommissioningPageModel implements Observer {
    //table model for the antenna list
    private ALMTableModel myTableModel;
    
    //source for antenna list
    protected LCRModel myLCRModel;
    
    //selected unit
    private CcnUpdatedModel mySelectedUnit;
    
    /**
     * Feature in-use flags, all false until a setter runs; the report prints each as a yes or no
     * text, and updateLicense resets three of them.
     */
    private boolean myActALDSwUpdateInUse = false;
    private boolean myAntennaSwUpdateInUse = false;
    private boolean myAntennaTiltSupportInUse = false;
    private boolean myAntennaLineSupervisionInUse = false;
    private boolean myRxSignalLevelMonitoringInUse = false;
    private boolean myMHAAutoConfigurationInUse = false;
    private boolean myActAntennaPathDelayMeasurementInUse = false;
    /** The selectable ALD scanning intervals (APEQM aldScanningInterval), in metadata order. */
    private String[] myALDScanningIntervals = new String[0];
    /** The chosen ALD scanning interval, one of the selectable ones; null while none is chosen. */
    private String myALDScanningInterval;
    
    /**
     * Licence texts go into the report only directly after a feature flag that is true.
     */
    private String myAntennaSwUpdateLicenseText; 
    private String myAntennaTiltSupportLicenseText;
    private String myAntennaLineSupervisionLicenseText; 
    private String myRxSignalLevelMonitoringLicenseText;
    
    /**
     * When true, shouldChangeALDs answers false whatever the antenna state is.
     */
    private boolean myKeepAntennaLineDevices;
    /**
     * Nullable on purpose: null means no threshold is set, and the display getter then yields an
     * empty string instead of a number.
     */
    private Double myPowerReductionThreshold;
    
	/**
	 * Threshold limits and default are plain holders; this class neither enforces them against the
	 * threshold nor checks that min is below max.
	 */
	private double myMinPowerReductionThreshold;

	private double myMaxPowerReductionThreshold;

	private double myDefaultPowerReductionThreshol;

   
    /**
     * Observers are registered only when a parent exists; the local cell resources and HW
     * configuration pages are looked up and used without a null check, while the concurrent mode
     * page may be absent and is then skipped.
     */
    public ALMModel( CommissioningModel parent, PageModelSCFProcessor modelSCFProcessor,
            RAMLMetadataInitializer metaDataInitializer) {
        super( parent, modelSCFProcessor, metaDataInitializer );
        
        if( getParentModel() != null ) {
            myLCRModel = (LCRModel)getParentModel().get("LOCAL_CELL_RESOURCES");
            myLCRModel.addObserver( this );
            
            PageModel hwConfigurationModel = getParentModel().get( "HW_CONFIGURATION" );
            hwConfigurationModel.addObserver( this );
            
            PageModel concurrentModelSettings = getParentModel().get( "CONCURRENT_MODE_SETTINGS" );
            if ( concurrentModelSettings != null ) {            
                concurrentModelSettings.addObserver( this );
            }            
        }
    }

    
    /**
     * Created lazily on first call, so the page listener is added only once; later calls return
     * the same table model.
     */
    public ALMTableModel getTableModel() {
        if ( myTableModel == null ) {
            myTableModel = createALMTableModel();
            addPageModelListener( myTableModel );
        }
        
        return myTableModel;
    }
    
    /**
     * Factory hook that subclasses can override; it receives the antenna list as it is when the
     * table is first needed.
     */
    protected ALMTableModel createALMTableModel() {
        return new ALMTableModel( getAntennas(), this );        
    }
    
    /**
     * Runs the default 3GPP setup; it only changes antennas not taken from the commissioning file.
     */
    public void initData() {
    	initDefault3GppCommunication();
    }
    
    /**
     * 3GPP communication is enabled by default for new 3GPP capable antennas.
     */
    protected void initDefault3GppCommunication() {
        // Antennas loaded from the commissioning file keep their stored value, and antennas that
        // are not 3GPP capable are left untouched, so only new capable antennas get communication
        // switched on.
        for ( AntennaModel antenna : getAntennas() ) {
            if ( !antenna.isInCommissioningFile() ) {
            	if ( antenna.is3GPPCapable() ) {
	                antenna.set3GPPCommunicationEnabled( true );
            	}
            }
        }
    }

    @Override
    public List<PAbstractNode> getReportNode(ParameterLevel pLevel)
    {
        // Lite BTS, small cell and pages not shown in macro produce an empty report, not a null
        // list.
        if ( StaticInfo.isLiteBTS() || !pageShownInMacro() || StaticInfo.isSmallCell() ) {
            return new ArrayList<PAbstractNode>();
        }
        
        // The single title node collects, in this order, one node per antenna, the feature node,
        // and whatever the two subclass hooks add.
        List<PAbstractNode> nodeList = new ArrayList<PAbstractNode>();
        PTitleNode titleNode = new PTitleNode( getString( "ALM.ReportTitle_Text" ), true, 1, null );
        
        addAntennaInfoNodes( titleNode );
        
        PTitleNode antennaFeatureNode = new PTitleNode( getString( "ALM.AntennaLineFeatures_Text" ), true, 1, null );
        // LTE macro reports the ALD software update flag (plus MHA auto configuration on FD-LTE);
        // other products report licence rows and the power reduction threshold.
        if ( ProductInfo.isLTEMacro()) {
            addLTEAntennaFeatureNode( titleNode, antennaFeatureNode );
        } else {
            addWBTSAntennaFeatureNode( titleNode, antennaFeatureNode );
        }
        addAntennaLineManagementProtocolNode( titleNode );
        addSRCUNode( titleNode );
        nodeList.add( titleNode );
        return nodeList;
    }

    /**
     * Empty hook; the base report has no protocol section unless a subclass fills it.
     */
    protected void addAntennaLineManagementProtocolNode( PTitleNode titleNode ) {
        // implemented in subclass
    }
    
    /**
     * Empty hook for subclasses, in the same way as the protocol node.
     */
    protected void addSRCUNode( PTitleNode titleNode ) {
    	// implemented in subclass
    }
    
    /**
     * Each row gets its own leaf node, so the MHA row appears as a separate child only for FD-LTE.
     */
    private void addLTEAntennaFeatureNode( PTitleNode titleNode, PTitleNode antennaFeatureNode ) {
        PTableLeafNode node = new PTableLeafNode( false, false );
        
        Vector row;
        
        row = new Vector();
        row.add ( getString( "ALM.ActALDSwUpdateInUse_Text") + ":" );
        row.add ( getDisplayOfActALDSwUpdateInUse() );
        node.addRow( row );
        antennaFeatureNode.addChild(node);
        
        if (ProductInfo.isFDLTE()) {
            node = new PTableLeafNode( false, false );
            row = new Vector();
            row.add ( getString( "ALM.MHA_Auto_Configuration_In_Use_Text") + ":" );
            row.add ( getDisplayOfMHAAutoConfigurationInUse() );
            node.addRow( row );
            antennaFeatureNode.addChild(node);
        }
        titleNode.addChild(antennaFeatureNode);
    }
    
    private void addWBTSAntennaFeatureNode( PTitleNode titleNode, PTitleNode antennaFeatureNode ) {
        // Licence rows and the threshold row share one leaf node; if licences are not supported
        // the node holds only the threshold row.
        PTableLeafNode node = new PTableLeafNode( false, false );
        addLicenseSupportedNode( node );
        addPowerReductionThresholdNode( node );
        antennaFeatureNode.addChild( node );
        titleNode.addChild( antennaFeatureNode );
    }

    private void addPowerReductionThresholdNode( PTableLeafNode node ) {
        Vector<String> row = new Vector<String>();
        row.add( getString( "ALM.Report.PowerReductionThresholdLabel_Text" ) );
        // An unset threshold gives an empty cell, so the unit text is not shown alone.
        row.add(getDisplayOfPowerReductionThreshold().isEmpty()? "":
        	  getDisplayOfPowerReductionThreshold() + " " +	getString( "ALM.UnitsDecibel_Text" ));
        node.addRow( row );      	
    }


	protected String getDisplayOfPowerReductionThreshold() {
		if(getPowerReductionThreshold() == null){
			return "";
		}
		// Uses the default locale's number format with one decimal digit, so 2 becomes "2.0" and
		// 12.34 becomes "12.3"; the decimal separator follows the locale.
		DecimalFormat numberFormat = (DecimalFormat) NumberFormat.getInstance();
		numberFormat.applyPattern("0.0");
		return numberFormat.format(getPowerReductionThreshold());
	}

    
    /**
     * Nothing is added when licences are not supported; otherwise each of the four features gets a
     * yes/no row, followed by its licence text row only when that feature is in use.
     */
    protected void addLicenseSupportedNode( PTableLeafNode node ) {
        if ( StaticInfo.isLicenseSupported() ) {
            Vector row;
            
            row = new Vector();
            row.add(getString("ALM.AntennaSwUpdateInUse_Text") + ":" );
            row.add(getDisplayOfAntennaSwUpdateInUse());
            node.addRow( row );
            
            if ( isAntennaSwUpdateInUse() ) {
                row = new Vector();
                row.add( getString( "ALM.LicenceReport_Text") );
                row.add ( getAntennaSwUpdateLicenseText() );            
                node.addRow( row );
            }
            
            row = new Vector();
            row.add(getString("ALM.AntennaTiltSupportInUse_Text") + ":" );
            row.add(getDisplayOfAntennaTiltSupportInUse());
            node.addRow( row );
            
            if ( isAntennaTiltSupportInUse() ) {
                row = new Vector();
                row.add( getString( "ALM.LicenceReport_Text") );
                row.add ( getAntennaTiltSupportLicenseText() );            
                node.addRow( row );
            }
            
            row = new Vector();
            row.add(getString("ALM.AntennaLineSupervisionInUse_Text") + ":" );
            row.add(getDisplayOfAntennaLineSupervisionInUse());
            node.addRow( row );
            
            if ( isAntennaLineSupervisionInUse() ) {
                row = new Vector();
                row.add( getString( "ALM.LicenceReport_Text") );
                row.add ( getAntennaLineSupervisionLicenseText() );            
                node.addRow( row );
            }
            
            row = new Vector();
            row.add(getString("ALM.RxSignalLevelMonitoringInUse_Text") + ":" );
            row.add(getDisplayOfRxSignalLevelMonitoringInUse());
            node.addRow( row );
            
            if ( isRxSignalLevelMonitoringInUse() ) {
                row = new Vector();
                row.add( getString( "ALM.LicenceReport_Text") );
                row.add ( getRxSignalLevelMonitoringLicenseText() );
                node.addRow( row );
            }
        }
    }
    
    /**
     * The page counts as shown if the radios are master or the product is LTE macro.
     */
    public boolean pageShownInMacro() {
        return isRadiosMaster() || ProductInfo.isLTEMacro();
    }
    
    
    
    /**
     * The used-in-3G column needs both the feature flag and a concurrent mode page that reports 3G
     * sharing.
     */
    public boolean usedIn3GColumnShown() {
    	return FlagManager.isLTE2273Supported() && isSharedWith3G();
    }
    
    /**
     * The stored used-in-3G value counts only for an antenna on a 3G-shared radio that is used in
     * a cell; any other antenna reports false regardless of its flag.
     */
    public boolean isAntennaUsedIn3G(AntennaModel antenna) {
        return isAntennaFrom3GSharedRadioUsedInCell(antenna) ? antenna.isUsedIn3G() : false;
    }
    

    public boolean isAntennaFrom3GSharedRadioUsedInCell(AntennaModel antenna) {
        return isAntennaFrom3GSharedRadio(antenna) && isAntennaUsedInCell(antenna);
    }
    
	/**
	 * Partial use counts as used, so an antenna serving only part of a cell still qualifies.
	 */
	public boolean isAntennaUsedInCell(AntennaModel antenna) {
		return antenna.isUsed() || antenna.isPartiallyUsed();
	}
    
    public boolean isAntennaFrom3GSharedRadio(AntennaModel antenna) {
        return is3GRadioShared(antenna.getOwner());
    }
    
    private boolean is3GRadioShared(RFModel radio) {
    	return get3GSharedRadios().contains(radio) ;
    }

    /**
     * Without 3G sharing an empty list is returned, so every radio then tests as not shared;
     * otherwise membership comes from the concurrent mode page's shared radio list.
     */
    private List<RFModel> get3GSharedRadios() {
    	if (!isSharedWith3G()) {
    		return new ArrayList<RFModel>();
    	}
    	ConcurrentModeSettingsModel concurrentModeSettingsModel = (ConcurrentModeSettingsModel)getParentModel().get( 
                "CONCURRENT_MODE_SETTINGS" );
    	return concurrentModeSettingsModel.getSharedRFsModel();
    }
    
    /**
     * check if the radio is shared with 3G
     * @return true if it has been set as shared radio
     */
    public boolean isSharedWith3G() {
    	ConcurrentModeSettingsModel concurrentModeSettingsModel = (ConcurrentModeSettingsModel)getParentModel().get( 
                "CONCURRENT_MODE_SETTINGS" );
    	if (concurrentModeSettingsModel != null) {
    		return concurrentModeSettingsModel.isSharedWith3G();
    	}
    	return false;
    }
    
    /**
     * Finds the radios shared with 3G whose antennas are all used in cells but none of them is used in 3G.
	 * 
     * @param forPreValidation whether the antennas' own "used in 3G" value is checked directly
     * @return map of those radios to their antennas
     */
	public Map<RFModel, List<AntennaModel>> getUnUsedIn3GSharedRfModels(boolean forPreValidation) {
		// Antennas are grouped by owner radio. A radio survives only if it is 3G-shared, all its
		// antennas are used in a cell and none is used in 3G. Example: shared radio A with two
		// cell antennas, neither in 3G, is kept; shared radio B with one antenna in 3G is dropped;
		// unshared radio C is dropped.
		Map<RFModel, List<AntennaModel>> antByRadio = getAntennas().stream().collect(Collectors.groupingBy(ant -> ant.getOwner()));
		Set<RFModel> set = new HashSet<>();
		for (RFModel rf : antByRadio.keySet()) {
			List<AntennaModel> ants = antByRadio.get(rf);
			// Pre-validation reads each antenna's raw used-in-3G flag; otherwise the filtered
			// check that also needs sharing and cell use.
			boolean usedIn3G = forPreValidation ? ants.stream().anyMatch(AntennaModel::isUsedIn3G) : ants.stream().anyMatch(this::isAntennaUsedIn3G);
			boolean inCell = ants.stream().allMatch(this::isAntennaUsedInCell);
			if (is3GRadioShared(rf)) {
				if (inCell && !usedIn3G) {
					continue;
				}
			}
			set.add(rf);
		}
		
		// Removal happens after the loop so the key set is not changed while it is being iterated.
		set.forEach(antByRadio::remove);
		
		return antByRadio;
	}



    /**
     * Each display getter maps its flag to the localized yes or no report text.
     */
    protected String getDisplayOfRxSignalLevelMonitoringInUse() {
        return isRxSignalLevelMonitoringInUse()? 
				getString("ALM.ReportYes_Text") : getString("ALM.ReportNo_Text");
    }

    protected String getDisplayOfAntennaLineSupervisionInUse() {
        return isAntennaLineSupervisionInUse()? 
				getString("ALM.ReportYes_Text") : getString("ALM.ReportNo_Text");
    }

    protected String getDisplayOfAntennaTiltSupportInUse() {
        return isAntennaTiltSupportInUse()? 
				getString("ALM.ReportYes_Text") : getString("ALM.ReportNo_Text");
    }

    protected String getDisplayOfActALDSwUpdateInUse() {
        return isActALDSwUpdateInUse()? 
				getString("ALM.ReportYes_Text") : getString("ALM.ReportNo_Text");
    }
    
    protected String getDisplayOfMHAAutoConfigurationInUse() {
        return isMHAAutoConfigurationInUse() ? getString("ALM.ReportYes_Text") : getString("ALM.ReportNo_Text");
    }

    protected String getDisplayOfAntennaSwUpdateInUse() {
        return isAntennaSwUpdateInUse()? 
				getString("ALM.ReportYes_Text") : getString("ALM.ReportNo_Text");
    }

    /**
     * Adds one antenna title node per antenna, in the order the local cell resources model lists
     * them.
     */
    protected void addAntennaInfoNodes( PTitleNode titleNode ) {                
        List<AntennaALMParametersHolder> antennaParametersHolders = getAntennaALMParametersHolders();
        for( AntennaALMParametersHolder antennaParametersHolder : antennaParametersHolders ) {
            addAntennaNode( titleNode, antennaParametersHolder );            
        }
    }


    /**
     * Builds fresh holders on every call, each wrapping one antenna and this model.
     */
    protected List<AntennaALMParametersHolder> getAntennaALMParametersHolders() {
        List<AntennaALMParametersHolder> antennaParametersHolders = getAntennas().stream()
        		.map( antenna -> new AntennaALMParametersHolder( antenna, this ) ).collect( Collectors.toList() );
        return antennaParametersHolders;
    }
    
    /**
     * Rows appear only for the capabilities an antenna has; if none applies the antenna still gets
     * a title node but no table under it.
     */
    protected void addAntennaNode( PTitleNode titleNode, AntennaALMParametersHolder holder ) {
        Vector<String> row;
        PTitleNode antennaTitleNode = new PTitleNode( holder.getAntName(), true, 1, null );
        PTableLeafNode antennaNode = new PTableLeafNode( false, false );
        
        
        if ( holder.isRadioSharedWith3G() ) {
            row = new Vector<String>();
            row.add( getString( "ALM.UsedIn3G_Text" ) );
            row.add( holder.getUsedIn3G() );
            antennaNode.addRow( row );
        }
        
        if( holder.isAnt3GPPCapable() ) {
            row = new Vector<String>();
            row.add( getString( "ALM.ReportCommunication_Text" ) );
            // When the owner radio is not master the row shows the plain "no" text instead of the
            // antenna's own setting.
            if ( holder.isOwnerRadioMaster() ) {	            
	            row.add( holder.getIs3gppCommunicationEnabled() );
            } else {
            	row.add( getString( "no_Text" ) );
            }
            antennaNode.addRow( row );
        }
        
        if ( holder.isDCVoltageCapable() ) {
            row = new Vector<String>();
            row.add( getString( "ALM.ReportDCVoltage_Text" ) );
            // Same master rule as the communication row: a non-master owner always shows "no".
            if ( holder.isOwnerRadioMaster() ) {
	            row.add( holder.getIsDCVoltageEnabled() );
            } else {
            	row.add( getString( "no_Text" ) );
            }
            antennaNode.addRow( row );
        }
            
        if ( !antennaNode.getRows().isEmpty() ) {
            antennaTitleNode.addChild( antennaNode );
        }
        
        titleNode.addChild( antennaTitleNode );
    }
    
    /**
     * LCR changes refresh the antenna rows; HW configuration changes update DC voltage and
     * licences; concurrent mode changes update DC voltage only; any other observable is ignored.
     */
    @Override
    public void update( Observable obs, Object o ) {
        if ( obs instanceof LCRModel ) {
            firePartialDataChanged( getAntennas() );
        } else if ( obs instanceof HWConfigurationModel ) {
        	updateDcVoltage();
        	updateLicense();
        } else if (obs instanceof ConcurrentModeSettingsModel) {
    		updateDcVoltage();
    	}
    }


	/**
	 * DC voltage is forced off when the owner radio disables antenna line settings and forced on
	 * for master radios whose antenna must have it enabled; in every other case the current value
	 * stays.
	 */
	private void updateDcVoltage() {
		for ( AntennaModel antenna : getAntennas() ) {
			if ( !antenna.getOwner().isEnableAntennaLineSettings() ) {
				antenna.setDCVoltageEnabled( false );
				continue;
			}
			if ( isRadioMaster(antenna.getOwner()) && antenna.isDCVoltageMustConfiguredEnable() ) {
				antenna.setDCVoltageEnabled( true );
			}
		}
	}
    
    /**
     * Returns as soon as one antenna's owner radio enables antenna line settings; only when none
     * does (including an empty list) are the software update, tilt and supervision flags cleared.
     * Rx signal level monitoring and the ALD software update flag are not touched here.
     */
    private void updateLicense() {
        for ( AntennaModel antenna : getAntennas() ) { 
            if ( antenna.getOwner().isEnableAntennaLineSettings() ) {
                return;
            }
        }
        
        // otherwise, clear license
        setAntennaSwUpdateInUse( false );
        setAntennaTiltSupportInUse( false );
        setAntennaLineSupervisionInUse( false );
    }
    
    /**
     * 
     * Returns the antennas that have active ALDs configured although their 3GPP communication is disabled
     */
    
    public List<AntennaModel> getCommunicationConflictAntennas() {
        // Each antenna is listed once even if several devices point to it, in the order its first
        // device is found (MHAs before tilt devices).
        List<AntennaModel> disabledAntennas = new ArrayList<AntennaModel>();
        for ( AntennaLineDeviceModel device : getObsoleteAntennaLineDevices() ) {
            AntennaModel scannedAntenna = device.getScannedAntennaInterface();
            if (!disabledAntennas.contains(scannedAntenna)) {
                disabledAntennas.add(scannedAntenna);
            }
        }
        
        return disabledAntennas;
    }
    
    /**
     * Exposes the protected Observable flag; it only marks the model as changed and does not
     * notify observers itself.
     */
    public void setModelChanged() {
        setChanged();
    }
    
    /**
     * @return whether we need to change ALDs configured for this assembly  
     */
    public boolean shouldChangeALDs() {
        // The keep flag overrides everything; otherwise ALDs change when the table reports a 3GPP
        // change, an antenna has conflicting active devices, or no antenna has 3GPP communication
        // enabled. This call also creates the table model if it does not exist yet.
        return !myKeepAntennaLineDevices
                && ( getTableModel().is3GPPCommunicationChanged() 
                || getCommunicationConflictAntennas().size() > 0
                || get3GPPEnabledAntennas().size() == 0 );
    }

    //retrieve antenna list
    public List<AntennaModel> getAntennas() {
        // Returns whatever list the local cell resources model holds, cast unchecked to antenna
        // models.
        return (List<AntennaModel>) myLCRModel.getAntennas();
    }
    
    public List<? extends RFModel> getRadios() {
        return myLCRModel.getRadios();
    }
    
    /**
     * Fires a data change on every call, even when the same unit is set again.
     */
    public void setSelectedUnit( CcnUpdatedModel selectedUnit ) {
        mySelectedUnit = selectedUnit;
        fireDataChanged();
    }
    
    public CcnUpdatedModel getSelectedUnit() {
        return mySelectedUnit;
    }
 
    @Override
    protected ValidatorBase createModelValidator( String version ) {
        return new ALMModelValidator();
    }
    
    /**
     * Pairs each disabled antenna with every active MHA and tilt device that scans it; matching
     * uses equals, so the result follows the disabled antenna order.
     */
    private List<AntennaLineDeviceModel> getObsoleteAntennaLineDevices() {
        List<AntennaLineDeviceModel> obsoleteDevices = new ArrayList<AntennaLineDeviceModel>();
        List<AntennaModel> disabledAntennas = get3GPPDisabledAntennas();        
        List<AntennaLineDeviceModel> devices = new ArrayList<AntennaLineDeviceModel>();
        
        devices.addAll( getCabinet().getActiveMHAModels() );
        devices.addAll( getCabinet().getActiveTiltModels() );
        
        // Iterate through disabled antennas and check if ald is configured for it.        
        for ( AntennaModel antenna : disabledAntennas ) {
            for ( AntennaLineDeviceModel device : devices ) {                
                if ( antenna.equals( device.getScannedAntennaInterface() ) ) {
                    obsoleteDevices.add( device );
                }
            }
        }
        
        return obsoleteDevices;
    }
    
    /**
     * An antenna counts as disabled when communication is off or it is not 3GPP capable, the exact
     * complement of the enabled list below.
     */
    private List<AntennaModel> get3GPPDisabledAntennas() {
        List<AntennaModel> disabledAntennas = new ArrayList<AntennaModel>();
        for ( AntennaModel antenna : getAntennas() ) {
            if ( !antenna.is3GPPCommunicationEnabled() 
                    || !antenna.is3GPPCapable() ) {
                disabledAntennas.add( antenna );
            }
        }
        
        return disabledAntennas;
    }
    
    /**
     * Both conditions must hold, so a non-capable antenna with the flag set is still not counted
     * as enabled.
     */
    private List<AntennaModel> get3GPPEnabledAntennas() {
        List<AntennaModel> enabledAntennas = new ArrayList<AntennaModel>();
        for ( AntennaModel antenna : getAntennas() ) {
            if ( antenna.is3GPPCommunicationEnabled() 
                    && antenna.is3GPPCapable() ) {
                enabledAntennas.add( antenna );
            }
        }
        return enabledAntennas;
    }
    
    public List<MHAModel> getCurrentModeActiveMHAModels() {
        List<MHAModel> mhas = new ArrayList<MHAModel>();
        // Filters the cabinet's active MHAs down to those whose mode flag is false.
        for ( MHAModel mha : getCabinet().getActiveMHAModels() ) {
            if ( !mha.getMode() ) { // only for current-carrying mode
                mhas.add( mha );
            }
        }
        return mhas;
    }
    
    /**
     * Returns true as soon as one antenna's owner radio enables antenna line settings, and false
     * for an empty antenna list.
     */
    public boolean isAllRFEnableAntennaLineSettings() {
        for ( AntennaModel antenna : getAntennas() ) {
            if ( antenna.getOwner().isEnableAntennaLineSettings() ) {
                return true;
            }
        }
        return false;
    }

    public boolean isActALDSwUpdateInUse() {
        return myActALDSwUpdateInUse;
    }


    public void setActALDSwUpdateInUse( boolean actALDSwUpdateInUse ) {
        myActALDSwUpdateInUse = actALDSwUpdateInUse;
    }


    public boolean isAntennaSwUpdateInUse() {
        return myAntennaSwUpdateInUse;
    }


    public void setAntennaSwUpdateInUse( boolean antennaSwUpdateInUse ) {
        myAntennaSwUpdateInUse = antennaSwUpdateInUse;
    }


    public boolean isAntennaTiltSupportInUse() {
        return myAntennaTiltSupportInUse;
    }


    public void setAntennaTiltSupportInUse( boolean antennaTiltSupportInUse ) {
        myAntennaTiltSupportInUse = antennaTiltSupportInUse;
    }


    public boolean isAntennaLineSupervisionInUse() {
        return myAntennaLineSupervisionInUse;
    }


    public void setAntennaLineSupervisionInUse( boolean antennaLineSupervisionInUse ) {
        myAntennaLineSupervisionInUse = antennaLineSupervisionInUse;
    }


    public boolean isRxSignalLevelMonitoringInUse() {
        return myRxSignalLevelMonitoringInUse;
    }


    public void setRxSignalLevelMonitoringInUse( boolean rxSignalLevelMonitoringInUse ) {
        myRxSignalLevelMonitoringInUse = rxSignalLevelMonitoringInUse;
    }



    public String getAntennaSwUpdateLicenseText() {
        return myAntennaSwUpdateLicenseText;
    }


    public void setAntennaSwUpdateLicenseText( String antennaSwUpdateLicenseText ) {
        myAntennaSwUpdateLicenseText = antennaSwUpdateLicenseText;
    }


    public String getAntennaTiltSupportLicenseText() {
        return myAntennaTiltSupportLicenseText;
    }


    public void setAntennaTiltSupportLicenseText( String antennaTiltSupportLicenseText ) {
        myAntennaTiltSupportLicenseText = antennaTiltSupportLicenseText;
    }


    public String getAntennaLineSupervisionLicenseText() {
        return myAntennaLineSupervisionLicenseText;
    }


    public void setAntennaLineSupervisionLicenseText( String antennaLineSupervisionLicenseText ) {
        myAntennaLineSupervisionLicenseText = antennaLineSupervisionLicenseText;
    }


    public String getRxSignalLevelMonitoringLicenseText() {
        return myRxSignalLevelMonitoringLicenseText;
    }


    public void setMyRxSignalLevelMonitoringLicenseText( String rxSignalLevelMonitoringLicenseText ) {
        myRxSignalLevelMonitoringLicenseText = rxSignalLevelMonitoringLicenseText;
    }


    public boolean getKeepAntennaLineDevices() {
        return myKeepAntennaLineDevices;
    }


    public void setMyKeepAntennaLineDevices( boolean keepAntennaLineDevices ) {
        myKeepAntennaLineDevices = keepAntennaLineDevices;
    }


    public boolean isMHAAutoConfigurationInUse() {
        return myMHAAutoConfigurationInUse;
    }


    public void setMHAAutoConfigurationInUse( boolean mhaAutoConfigurationInUse ) {
        myMHAAutoConfigurationInUse = mhaAutoConfigurationInUse;
    }


    public boolean isActAntennaPathDelayMeasurementInUse() {
        return myActAntennaPathDelayMeasurementInUse;
    }


    public void setActAntennaPathDelayMeasurementInUse( boolean actAntennaPathDelayMeasurementInUse ) {
        myActAntennaPathDelayMeasurementInUse = actAntennaPathDelayMeasurementInUse;
    }

    public String[] getALDScanningIntervals() {
        return myALDScanningIntervals;
    }

    public void setALDScanningIntervals( String[] aldScanningIntervals ) {
        // Null is stored as an empty array, so the index lookup below never wraps a null array.
        myALDScanningIntervals = aldScanningIntervals != null ? aldScanningIntervals : new String[0];
    }

    public String getALDScanningInterval() {
        return myALDScanningInterval;
    }

    /**
     * The value is not checked against the selectable intervals; an unknown value makes the index
     * -1.
     */
    public void setALDScanningInterval( String aldScanningInterval ) {
        myALDScanningInterval = aldScanningInterval;
    }

    /**
     * @return the index of the chosen interval among the selectable ones, -1 when none is chosen
     */
    public int getALDScanningIntervalIndex() {
        // Lookup uses equals and returns the first match; with three intervals and the chosen one
        // equal to the second, the result is 1.
        return Arrays.asList( myALDScanningIntervals ).indexOf( myALDScanningInterval );
    }


	public double getMinPowerReductionThreshold() {
		return myMinPowerReductionThreshold;
	}


	/**
	 * No range check; the limit is stored as given.
	 */
	public void setMinPowerReductionThreshold(
			double myMinPowerReductionThreshold) {
		this.myMinPowerReductionThreshold = myMinPowerReductionThreshold;
	}


	public double getMaxPowerReductionThreshold() {
		return myMaxPowerReductionThreshold;
	}


	public void setMaxPowerReductionThreshold(
			double myMaxPowerReductionThreshold) {
		this.myMaxPowerReductionThreshold = myMaxPowerReductionThreshold;
	}


	public double getDefaultPowerReductionThreshol() {
		return myDefaultPowerReductionThreshol;
	}


	public void setDefaultPowerReductionThreshol(
			double defaultPowerReductionThreshol) {
		this.myDefaultPowerReductionThreshol = defaultPowerReductionThreshol;
	}


	public Double getPowerReductionThreshold() {
		return myPowerReductionThreshold;
	}


	/**
	 * Accepts null, which clears the threshold and empties its report display.
	 */
	public void setPowerReductionThreshold(Double powerReductionThreshold) {
		this.myPowerReductionThreshold = powerReductionThreshold;
	}

	/**
	 * Identical SCF errors are stored only once.
	 */
    @Override
    public void storeSCFProcessingFault( RAMLValidationResult _validationResult ) {
        // Linear scan over the stored faults; a new fault is dropped when state (compared by its
        // string form), details, distinguished name, parameter, version, text and relationship id
        // all match a stored one.
        for( RAMLValidationResult validationResult : myStoredSCFErrors ) {
            if (
                   validationResult.getState().toString().equals( _validationResult.getState().toString() ) &&
                   validationResult.getDetails().equals( _validationResult.getDetails() )  &&
                   validationResult.getDistName().equals( _validationResult.getDistName() ) &&
                   validationResult.getParameterName().equals( _validationResult.getParameterName() ) &&
                   validationResult.getVersion().equals( _validationResult.getVersion() ) &&
                   validationResult.getText().equals( _validationResult.getText() ) &&
                   TextUtils.isEqual(validationResult.getRelationshipId(), _validationResult.getRelationshipId())
               ) {
                return;
            }
        }
        
        // Only reached when no stored fault matched, so the list keeps the first copy of each
        // fault in arrival order.
        myStoredSCFErrors.add( _validationResult );
     }  


}
