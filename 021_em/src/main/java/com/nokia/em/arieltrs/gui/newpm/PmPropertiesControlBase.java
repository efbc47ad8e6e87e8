/*
 * Shared base for PM counter views: it collects the model groups from the main control's model
 * root, listens to them and to status and progress events, and refreshes the view when a relevant
 * group changes while no operation is running. Threshold data sits in static maps shared by every
 * instance. These maps are loaded from settings once and turned into per-sample relational
 * threshold lists when a complete PM refresh arrives. When an instance is destroyed, they are
 * written back to settings and cleared. Subclasses supply file header and values, page text and
 * content, and dialog titles. The base turns these into a txt or csv file, a clipboard copy or a
 * printout, all through one static string collector. Static helpers build location labels, sample
 * time lists and formatted times used by the views.
 */
package com.nokia.em.arieltrs.gui.newpm;

import com.nokia.em.arieltrs.gui.main.EmMainControlImpl;
import com.nokia.em.arieltrs.gui.main.StateControlImpl;
import com.nokia.em.arieltrs.gui.util.GuiModelHelper;
import com.nokia.em.bts.trs.gui.main.EmMainControl;
import com.nokia.em.bts.trs.gui.main.FlagManager;
import com.nokia.em.bts.trs.gui.properties.ControlBase;
import com.nokia.em.bts.trs.model.ModelChangeEvent;
import com.nokia.em.bts.trs.model.ModelChangeListener;
import com.nokia.em.bts.trs.model.ModelGroup;
import com.nokia.em.bts.trs.model.ModelObject;
import com.nokia.em.bts.trs.model.ModelOperation;
import com.nokia.em.bts.trs.model.atm.Aal2Profile;
import com.nokia.em.bts.trs.model.atm.Aal2Sig;
import com.nokia.em.bts.trs.model.atm.Aal2UserPath;
import com.nokia.em.bts.trs.model.atm.Aal5Profile;
import com.nokia.em.bts.trs.model.atm.AtmInterface;
import com.nokia.em.bts.trs.model.atm.AtmModelGroup;
import com.nokia.em.bts.trs.model.atm.VirtualChannel;
import com.nokia.em.bts.trs.model.atm.VirtualPath;
import com.nokia.em.bts.trs.model.cesopsn.CesInterface;
import com.nokia.em.bts.trs.model.cesopsn.CesModelGroup;
import com.nokia.em.bts.trs.model.cesopsn.CesPseudowire;
import com.nokia.em.bts.trs.model.cesopsn.CesPseudowireTunnel;
import com.nokia.em.bts.trs.model.dcn.AtmDcnIface;
import com.nokia.em.bts.trs.model.dcn.DcnModelGroup;
import com.nokia.em.bts.trs.model.dcn.EthernetDcnIface;
import com.nokia.em.bts.trs.model.dcn.IpNe;
import com.nokia.em.bts.trs.model.dcn.PhbEntry;
import com.nokia.em.bts.trs.model.dcn.QualityOfService;
import com.nokia.em.bts.trs.model.dcn.RmRuleSet;
import com.nokia.em.bts.trs.model.dcn.TimingOverPacket;
import com.nokia.em.bts.trs.model.dcn.VlanInterface;
import com.nokia.em.bts.trs.model.hw.EthernetInterface;
import com.nokia.em.bts.trs.model.hw.HwModelGroup;
import com.nokia.em.bts.trs.model.hw.Interface;
import com.nokia.em.bts.trs.model.hw.NetworkElement;
import com.nokia.em.bts.trs.model.hw.PdhInterface;
import com.nokia.em.bts.trs.model.hw.SdhInterface;
import com.nokia.em.bts.trs.model.hw.SingleIfTypeUnit;
import com.nokia.em.bts.trs.model.hw.Unit;
import com.nokia.em.bts.trs.model.ima.ImaGroup;
import com.nokia.em.bts.trs.model.ima.ImaLink;
import com.nokia.em.bts.trs.model.ima.ImaModelGroup;
import com.nokia.em.bts.trs.model.pm.PMThresholdModel;
import com.nokia.em.bts.trs.model.pm.PmChartModel;
import com.nokia.em.bts.trs.model.pm.PmMeasurement;
import com.nokia.em.bts.trs.model.pm.PmModelGroup;
import com.nokia.em.bts.trs.model.pmconf.PmconfModelGroup;
import com.nokia.em.bts.trs.model.pmconf.PmconfModelGroupImpl;
import com.nokia.em.bts.trs.model.pw.Pseudowire;
import com.nokia.em.bts.trs.model.pw.PseudowireModelGroup;
import com.nokia.em.bts.trs.model.pw.PseudowireTunnel;
import com.nokia.em.bts.trs.model.security.SecurityModelGroup;
import com.nokia.em.bts.trs.util.GuiHelper;
import com.nokia.em.bts.trs.util.ModelHelper;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.frameworks.progress.PProgressEvent;
import com.nokia.em.poseidon.frameworks.progress.PProgressListener;
import com.nokia.em.poseidon.gui.print.PPrintControl;
import com.nokia.em.poseidon.gui.savechooser.SaveChooserController;
import com.nokia.em.poseidon.gui.savechooser.SaveChooserFactory;
import com.nokia.em.poseidon.gui.savechooser.SaveChooserModel;
import com.nokia.em.poseidon.services.ui.UserInterface;
import com.nokia.em.poseidon.services.ui.notification.PAppMessage;
import com.nokia.em.poseidon.util.PSettings;
import com.nokia.em.poseidon.util.file.PFileFilter;

import java.awt.Font;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.ClipboardOwner;
import java.awt.datatransfer.StringSelection;
import java.awt.datatransfer.Transferable;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.MessageFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * Abstract base class for classes controlling measured counter values.
 */
public abstract class PmPropertiesControlBase extends ControlBase
	implements ModelChangeListener, PProgressListener, PropertyChangeListener, ClipboardOwner {

    public static boolean PM_COUNTERS_CONFIGURABLE = false;
    public static final long SAMPLE_INTERVAL_IN_MILLISECONDS = 15*60*1000; // 15 min = 900000 ms 
    public static final String FONT_NAME = "Arial";
    public static final int FONT_SIZE = 7;
    /**
     * Built once from FONT_NAME and FONT_SIZE; printMeasurementsRequest hands it to the printable
     * document as its default font.
     */
    public static final Font DEFAULT_FONT = new Font(FONT_NAME, Font.PLAIN, FONT_SIZE);
    /**
     * The same value is put into the print info map for all four page margins.
     */
    public static final Double PRINT_MARGIN = 0.5;
    public static final int PDH_UAS_DEFAULT_THRESHOLD = 1;
    public static final int PDH_ES_DEFAULT_THRESHOLD = 36;
    public static final int PDH_SES_DEFAULT_THRESHOLD = 1;
    /**
     * Sentinel stored in PM_THRESHOLDS_MAP when a counter's threshold model has no default and
     * settings hold no value. Because setPmThresholdSettings removes the settings key for any
     * String value, this text is never written back to settings.
     */
    public static final String NO_DEFAULT_INTEGER_THRESHOLD = "No default threshold";
    public static final String LTE_IP_STATISTICS_MEASUREMENT_TYPE_ID = "M51120";
    public static final String LTE_PHB_STATISTICS_MEASUREMENT_TYPE_ID = "M51121";
    public static final String LTE_ETHERNET_LINK_MEASUREMENT_TYPE_ID = "M51123";
    public static final String LTE_IP_SEC_MEASUREMENT_TYPE_ID = "M51125";
    public static final String LTE_IP_FILTERING_MEASUREMENT_TYPE_ID = "M51126";
    public static final String LTE_VLAN_IP_STATISTICS_MEASUREMENT_TYPE_ID = "M51127";
    public static final String LTE_VLAN_PHB_STATISTICS_MEASUREMENT_TYPE_ID =  "M51128";
    
    protected static final String PM_FILETYPES_TXT = "txt"; // plain text file extension
    protected static final String PM_FILETYPES_CSV = "csv"; // comma separated values file extension
    
    /**
     * Counter ID to raw threshold value: an Integer, a Double, or the NO_DEFAULT_INTEGER_THRESHOLD
     * string. It is static and so shared by all instances. getPmThresholdSettings fills it only
     * when it is empty, and setPmThresholdSettings clears it during doDestroy, so the next
     * constructed instance reloads it from settings.
     */
    protected static final Map<String, Object> PM_THRESHOLDS_MAP = new HashMap<String, Object>();
    /**
     * Settings key that holds the directory of the last saved file; it is also given to the save
     * chooser model as its settings key.
     */
    private static final String PM_FILES_DIRECTORY = "PmFiles.SaveDirectory";
    /**
     * Lower-case message fragments that getErrorDescription looks for in a FileNotFoundException
     * message to choose a localized error text.
     */
    private static final String FILE_ACCESS_DENIED = "access is denied";
    private static final String FILE_IN_USE = "cannot access the file because it is being used by another process";
    /**
     * Counter ID to settings key, always "PmThresholds." followed by the ID. It is built once in
     * initMaps and used by setPmThresholdSettings to persist each threshold.
     */
    private static final Map<String, String> NWI3_TO_PROPERTY_MAP = new HashMap<String, String>();
    /**
     * Per measurement, the list of integer thresholds, one per sample, rebuilt from scratch by
     * updateRelationalPmThresholds. Lookups go through HashMap, so they rely on PmMeasurement's
     * equals and hashCode.
     */
    private static final Map<PmMeasurement, Object> RELATIONAL_THRESHOLD_VALUES = new HashMap<PmMeasurement, Object>();
    private static final String PREFIX_THRESHOLD = "PmThresholds.";
    /**
     * IDs of counters whose threshold model has DOUBLE_PERCENTAGE_TYPE values. For these,
     * getThresholdValue returns the per-sample list from RELATIONAL_THRESHOLD_VALUES instead of a
     * single number.
     */
    private static final List<String> RELATIONAL_THRESHOLD_MEASUREMENT_NAMES = new ArrayList<String>();
    /**
     * Both formatters are replaced with new default-locale instances by every full constructor.
     * Their time zone is set afterwards by updateFormatterTimeZones.
     */
    public static SimpleDateFormat theMeasurementDateTimeFormatter;
    public static SimpleDateFormat theMeasurementTimeFormatter;
    protected static SimpleDateFormat theDateTimeFormatter = new SimpleDateFormat("yyyyMMdd HH:mm");
    protected static SimpleDateFormat theDateFormatter = new SimpleDateFormat("yyyyMMdd");
    
    /**
     * The three texts are loaded together from the resource bundle by initTexts, the first time a
     * full instance is constructed.
     */
    protected static String theMeasurementsSavedTitleText;
    protected static String theMeasurementsFileHeaderText;
    protected static String theMeasurementsReportFileHeaderText;

    /**
     * One collector is shared by all instances and created lazily with the first full instance as
     * its owner. Save and clipboard requests both reset it with initMeasurementCollector before
     * the subclass hooks append text to it.
     */
    protected static PmMeasurementsStringBuilder thePmMeasurementDataCollector;
    /**
     * Created lazily by initSaveDialog and set back to null in doDestroy, so the next save after
     * any instance is destroyed builds a new dialog controller.
     */
    protected static SaveChooserController theSaveController;

    /**
     * IDs of all threshold models, filled by initMaps and read by isAalMeasurement. The capacity
     * 11 is only an initial sizing hint.
     */
    private static List<String> theAalMeasurementIDs = new ArrayList<String>(11);
    /**
     * One calendar shared by all callers; getClosest15Minutes overwrites its time on each call.
     */
    private static Calendar thePmCalendar = Calendar.getInstance();
    /**
     * Every full constructor overwrites this with the "PmAllVisibleInUI" setting, which defaults
     * to false. isAllPmSupported and the show and has-threshold checks read it.
     */
    private static boolean theShowAllPmData = false;
    /**
     * saveToFile records here which save request was made before the subclass hooks build the file
     * content; the hooks can read it through isSaveAllPmData.
     */
    private static boolean bSaveAllPmData;

    // Current selected interface type
    private int previousInterfaceType;
    
    /**
     * Safe modelgroup for PM models.
     */
    protected PmModelGroup myPmModelGroup;
    /**
     * This group receives listeners only when FlagManager reports that PM configuration is
     * supported; isActivated consults it.
     */
    protected PmconfModelGroup myPmconfModelGroup;
    /** Safe model grup for hardware models */
    protected HwModelGroup myHwModelGroup;
    /** Safe model grup for IMA models */
    protected ImaModelGroup myImaModelGroup;
    /** Safe model grup for ATM models */
    protected AtmModelGroup myAtmModelGroup;
    /** Safe model grup for DCN models */
    protected DcnModelGroup myDcnModelGroup;
    /**
     * The pseudowire, CES and security groups are fetched and registered in the full constructor
     * like the others, and unregistered in doDestroy.
     */
    protected PseudowireModelGroup myPwModelGroup;
    protected CesModelGroup myCesModelGroup;
    protected SecurityModelGroup mySecurityModelGroup;
    /**
     * Controller to receive events to parent view.
     */
    protected PmSubviewControl myController;
    
    /** Reference to main control */
    protected EmMainControl myMainControl;
    
    /** Application settings */
    protected PSettings mySettings;
    
    /**
     * While this is non-null, hasOngoingOperations reports true and model changes do not refresh
     * the view. operationCompleted detaches this control from it and clears it.
     */
    protected ModelOperation myModelOperation;
    
    /** Component resource bundle. */
    protected ResourceBundle myResourceBundle;
    
    
    /**
     * One printable document per instance, reused by every print request and cleared at the start
     * of each.
     */
    private PmMeasurementPrintableDoc myPmPrintingDoc = new PmMeasurementPrintableDoc();
    
    /**
     * Constructor for regular application. Call during constructing of controller.
     * @param aController The parent controller.
     * @param aMainControl Reference to top main control.
     * @param aPmModelGroup Reference to Pm measurement model group
     */
    public PmPropertiesControlBase(final PmSubviewControl aController,
	                           final EmMainControl aMainControl,
	                           final PmModelGroup aPmModelGroup) {
	super(aController);
	
	myController = aController;
	myMainControl = aMainControl;

	// The bundle is looked up by the runtime class, so each subclass resolves its texts from its
	// own bundle, not from the base class's bundle.
	myResourceBundle = I18n.getI18n().getBundle(this.getClass());
		
	// Registers for status property changes; propertyChange reacts only to the "state" property.
	myMainControl.addStatusListener(this);
	
	mySettings = myMainControl.getSettings();
	// The flag is static, so the most recently constructed instance decides the all-PM mode for
	// every instance.
	theShowAllPmData = mySettings.get("PmAllVisibleInUI", false);

	myPmModelGroup = aPmModelGroup;
	
	// Each group is taken from the model root; all of them are dereferenced without null checks
	// when listeners are added below, so the model root must provide every one.
	myPmconfModelGroup = getMainControl().getModelRoot()
            .getModelGroup(PmconfModelGroup.class);
	
	myHwModelGroup = getMainControl().getModelRoot()
	    .getModelGroup(HwModelGroup.class);
	
	myImaModelGroup = getMainControl().getModelRoot()
	    .getModelGroup(ImaModelGroup.class);
	
	myAtmModelGroup = getMainControl().getModelRoot()
	    .getModelGroup(AtmModelGroup.class);

	myDcnModelGroup = getMainControl().getModelRoot()
	    .getModelGroup(DcnModelGroup.class);
	
	myPwModelGroup = getMainControl().getModelRoot()
	    .getModelGroup(PseudowireModelGroup.class);
	
	myCesModelGroup = getMainControl().getModelRoot()
	    .getModelGroup(CesModelGroup.class);
	
	mySecurityModelGroup = getMainControl().getModelRoot()
	    .getModelGroup(SecurityModelGroup.class); 
	
	// With PM configuration support, the configuration group hears PM group changes first and this
	// control hears configuration changes. The cast to the implementation class is needed because
	// it is registered as a listener.
	if (FlagManager.isPmConfigurationSupported()) {
	    myPmModelGroup.addChangeListener((PmconfModelGroupImpl) myPmconfModelGroup);
	    myPmconfModelGroup.addChangeListener(this);
	}
	// This control listens to eight groups in all; modelChanged refreshes only for the five types
	// accepted by isModelChangeForThisController.
	myPmModelGroup.addChangeListener(this);
	myHwModelGroup.addChangeListener(this);
	myImaModelGroup.addChangeListener(this);
	myAtmModelGroup.addChangeListener(this);
	myDcnModelGroup.addChangeListener(this);
	myPwModelGroup.addChangeListener(this);
	myCesModelGroup.addChangeListener(this);
	mySecurityModelGroup.addChangeListener(this);
		
	// These assignments replace the static formatters shared with any earlier instance; their zone
	// stays the default until updateFormatterTimeZones runs at the end of the constructor.
	theMeasurementDateTimeFormatter = new SimpleDateFormat("dd.MM.yyyy HH:mm:ss", Locale.getDefault());
	theMeasurementTimeFormatter = new SimpleDateFormat("HH:mm", Locale.getDefault());	
	
	// The order matters: initTexts needs myResourceBundle, and updateFormatterTimeZones needs the
	// formatters created just above. Each init step fills its static data only if nothing has
	// filled it before.
	getPmThresholdSettings();
	initDataCollector();
	initMaps();
	initTexts();
	
	updateFormatterTimeZones();
	
    }
    
    /**
     * Constructor without listener registration.
     * @param aMainControl Reference to top main control.
     * @param aPmModelGroup Reference to Pm measurement model group
     */
    public PmPropertiesControlBase(final EmMainControl aMainControl,
	    final PmModelGroup aPmModelGroup) {
	
	// This constructor sets only these two fields: no bundle, settings, other groups or listeners,
	// and no formatters. Only methods that use nothing else are usable on an instance built this
	// way.
	myMainControl = aMainControl;
	myPmModelGroup = aPmModelGroup;
	
    }
    
    private void initDataCollector() {
    	// Only the first full instance creates the collector, so that instance stays its owner for
    	// the life of the program.
    	if (thePmMeasurementDataCollector == null) {
            thePmMeasurementDataCollector = new PmMeasurementsStringBuilder(this);
    	}	
    }

    private void initMaps() {
    	
    	// Each of the three static collections is filled only when empty, from the keys of the PM
    	// group's threshold model map. Only theAalMeasurementIDs is cleared in doDestroy; the
    	// other two keep their contents once filled.
    	if (RELATIONAL_THRESHOLD_MEASUREMENT_NAMES.isEmpty()) {
            Map<String, PMThresholdModel> thresholds = myPmModelGroup.getThresholdModelMap();
            for (String counterId : thresholds.keySet()) {
                if (thresholds.get(counterId).getValueType() == PMThresholdModel.ValueType.DOUBLE_PERCENTAGE_TYPE) {
                	RELATIONAL_THRESHOLD_MEASUREMENT_NAMES.add(counterId);
                }
            }
    	}
    	
    	if (NWI3_TO_PROPERTY_MAP.isEmpty()) {
            for (String counterId : myPmModelGroup.getThresholdModelMap().keySet()) {
                // For a counter ID C, the stored settings key is "PmThresholds.C", the same key
                // getPmThresholdSettings reads from.
                NWI3_TO_PROPERTY_MAP.put(counterId, PREFIX_THRESHOLD + counterId);
            }
    	}
    	
    	if (theAalMeasurementIDs.isEmpty()) {
            for (String counterId : myPmModelGroup.getThresholdModelMap().keySet()) {
                theAalMeasurementIDs.add(counterId);
            }
    	}
    }
    
    private void initTexts() {
    	
    	// Only the header text is checked, because all three texts are always assigned together
    	// below.
    	if (theMeasurementsFileHeaderText != null) return;
    	
        theMeasurementsFileHeaderText =
                    myResourceBundle.getString("PmGui.PmPropertiesControlBase.MeasurementsFileHeader_Text");
        theMeasurementsReportFileHeaderText =
                myResourceBundle.getString("PmGui.PmPropertiesControlBase.MeasurementsReportFileHeader_Text");
        theMeasurementsSavedTitleText =
                    myResourceBundle.getString("PmGui.PmPropertiesControlBase.MeasurementsFileTitle_Text");	
    }
    
    private void initSaveDialog() {
    	
    	if (theSaveController != null) return;
    	
    	// The filter offers csv first and then txt, and shows the extension list in its
    	// description. validateSaveFile later adds .txt when the chosen name has neither
    	// extension.
    	PFileFilter fileFilter = new PFileFilter(
    			new String [] {PM_FILETYPES_CSV, PM_FILETYPES_TXT},
                myResourceBundle.getString("PmGui.PmPropertiesControlBase.SaveDialogFileFilter_Text"));
    	fileFilter.setExtensionListInDescription(true);
            
    	SaveChooserModel model = new SaveChooserModel();
            
    	// The model keeps the last directory in settings under PM_FILES_DIRECTORY and starts in
    	// the user's home directory until one is stored.
    	model.setSettings(mySettings);
    	model.setSettingsKey(PM_FILES_DIRECTORY);
    	model.setDefaultPath(PoseidonRuntime.getRuntime().getUserHome());
    	model.setFileFilter(fileFilter);
		    
    	theSaveController = SaveChooserFactory.createFileChooserController(model);
    }

    /**
     * @see ControlBase#doDestroy()
     */
    @Override
    public void doDestroy() {
	
    	// Each group is unregistered and nulled behind a null check, so a second call to doDestroy
    	// finds nothing left to release.
    	if (myPmModelGroup != null) {
	        myPmModelGroup.removeChangeListener(this);
	        myPmModelGroup = null;
    	}
    	if (myPmconfModelGroup != null) {
	        myPmconfModelGroup.removeChangeListener(this);
	        myPmconfModelGroup = null;
    	}
	    if (myHwModelGroup != null) {
	        myHwModelGroup.removeChangeListener(this);
	        myHwModelGroup = null;
	    }
	    if (myImaModelGroup != null) {
	        myImaModelGroup.removeChangeListener(this);
	        myImaModelGroup = null;
	    }
	    if (myAtmModelGroup != null) {
	        myAtmModelGroup.removeChangeListener(this);
	        myAtmModelGroup = null;
	    }
	    if (myDcnModelGroup != null) {
	        myDcnModelGroup.removeChangeListener(this);
	        myDcnModelGroup = null;
	    }
	    if (myPwModelGroup != null) {
	        myPwModelGroup.removeChangeListener(this);
	        myPwModelGroup = null;
	    }
	    if (myCesModelGroup != null) {
	        myCesModelGroup.removeChangeListener(this);
	        myCesModelGroup = null;
	    }
	    if (mySecurityModelGroup != null) {
	        mySecurityModelGroup.removeChangeListener(this);
	        mySecurityModelGroup = null;
	    }
	    if (myMainControl != null) {
	        myMainControl.removeStatusListener(this);
	        myMainControl = null;
	    }
	    // This static list is cleared here and refilled by initMaps on a later instance.
	    if ( theAalMeasurementIDs != null ) {
	        theAalMeasurementIDs.clear();
	    }

    	myController = null;
        myModelOperation = null;
        // The save controller is static, so clearing it here also affects the other instances;
        // their next saveToFile rebuilds it through initSaveDialog.
        theSaveController = null;
        
        // This must run before mySettings is nulled, because it writes every threshold to
        // settings; it also clears the shared threshold map.
        setPmThresholdSettings();
        
        mySettings = null;
        myResourceBundle = null;
        
        super.doDestroy();
    }

    /**
     * Certain transport types don't need unit info.
     * @return The status of defining if unit levers should be shown
     */
    public boolean showUnitInfo() {
    	// Unit labels are shown only when the hardware model is not a single-slot system.
    	return !ModelHelper.isSingleSlotSystem(myHwModelGroup);
    }

    /**
     * Checks if any PM measurement of the given counters or monitored object has values over threshold.
     * @param aMonitoredObject Object whose measurements are checked when no explicit counters are given
     * @param explicitCounter Counter IDs whose measurements are checked, or null
     * @return The flag is true if any value of PM measurement is higher than its threshold.
     */
    public boolean hasValuesOverThreshold(final Object aMonitoredObject, List<String> explicitCounter) {
	
		// If explicit counter IDs are given, the monitored object is used only for the firewall
		// exclusion below. If no list is given and the object is not a ModelObject, the list stays
		// empty and the result is false.
		List<PmMeasurement> measurements = new ArrayList<PmMeasurement>();
	
		if (explicitCounter != null) {	
		    for (String counterId : explicitCounter) {
		    	measurements.addAll(myPmModelGroup.findMeasurements(counterId));
		    }
		} else {
		    if (aMonitoredObject instanceof ModelObject){
		    	measurements = myPmModelGroup.findMeasurements((ModelObject)aMonitoredObject);
		    }
		}
	
		// BTS Firewall counters on Ethernet DCN interface are excluded from calculations
		if (aMonitoredObject instanceof EthernetDcnIface) {
		    // Every measurement of each firewall counter is removed by equality from the collected
		    // list, so those counters can never make an Ethernet DCN interface report an exceeded
		    // threshold.
		    for (String counterID : PmMeasurementPropertyControl.getPmBtsFirewallCounter()) {
			    List<PmMeasurement> btsFWCounters = myPmModelGroup.findMeasurements(counterID);
				for (PmMeasurement coutner : btsFWCounters) {
				    measurements.remove(coutner);
				}
		    }
		}
	
		// Stops at the first measurement with any sample over its threshold.
		for (PmMeasurement measurement : measurements) {
		    if (hasValuesOverThreshold(measurement)) {
		    	return true;
		    }
		}
		
		return false;
    }	
	
    /**
     * Flattens the measurements of all chart models and checks them one by one; an empty model
     * list gives false.
     */
    public boolean hasValuesOverThreshold(final List<PmChartModel> chartModels) {
		List<PmMeasurement> measurements = new ArrayList<PmMeasurement>();
	
		for (PmChartModel model : chartModels) {
		    measurements.addAll(model.getPmMeasurements());
		}
	
		for (PmMeasurement measurement : measurements) {
		    if (hasValuesOverThreshold(measurement)) {
			return true;
		    }
		}
	
		return false;
    }	
	
    /**
     * Checks if given PM measurement contains values exceeded threshold
     * @param aPmMeasurement Object which value has to be compared to threshold
     * @return The flag is true if any value of PM measurement is higher than given value.
     */
    public boolean hasValuesOverThreshold(PmMeasurement aPmMeasurement) {
	        // A null threshold means either that no threshold is stored or that no per-sample list
	        // could be built for a relational counter; in both cases the measurement never counts
	        // as exceeded.
	        Object threshold = getThresholdValue(aPmMeasurement);
			
			if (threshold != null) { // if threshold is set
			    
				// relational thresholds are given as a list with one value per sample
			    if (threshold instanceof List<?>){
			    	//check Values
					List<Long> values = aPmMeasurement.getValues();
			    	// The list comes from RELATIONAL_THRESHOLD_VALUES and holds Integers built by
			    	// createThresholdValueList or createThresholdValueListForSuccRjctPathCount,
			    	// one per sample.
			    	List<Integer> thresholds = (List<Integer>)threshold;
			    	
			    	int index=0;
			    	for (Long value : values) {
			    	    // For the counter named "connsucpathcnt" the comparison is reversed. For
			    	    // example, with values [5, 20] and thresholds [10, 10], this counter trips
			    	    // at the first sample because 5 < 10. Any other counter trips at the
			    	    // second sample because 20 > 10.
			    	    if (aPmMeasurement.getName().equals("connsucpathcnt")){
			    		if (value < thresholds.get(index)){
			    		    return true;
			    		}
			    	    }
			    		else{
			    		    if (value > thresholds.get(index)){
				    		return true;
				    	    }
			    	    }
			    		index++;
			    	}
			    	
			    }
			    else{
			    	// A scalar threshold applies to every sample. For example, a threshold of 36
			    	// with values [10, 40] returns true at 40. Exceptions thrown inside the loop
			    	// are caught, and the method then returns false.
			    	Number thresholdValue = (Number)threshold;
		 		try {
				    for (Long value : aPmMeasurement.getValues()) {
				    	if (value > thresholdValue.doubleValue()) {
				    	    return true;
				    	}
				    }
		         } catch (Exception e) {
					// do nothing exception but handler is needed
		         }
			}
		}
	
		return false;
    }
    
    public void saveAllMeasurementsToFileRequest() {
    	// Same flow as a normal save, except that the static flag tells the content hooks to
    	// include all PM data.
    	saveToFile(true);
    }
    
    public void saveMeasurementsToFileRequest() {
    	saveToFile(false);
    }
    
    /**
     * The flag is recorded first so the subclass hooks see it while they build the content. A null
     * file from the dialog ends the request without writing anything.
     */
    public void saveToFile(boolean bAllPmData) {

    	bSaveAllPmData = bAllPmData;
 
    	if (theSaveController == null) {
    	    initSaveDialog();
    	}
 
    	// The title and default file name are refreshed from the subclass on every request,
    	// because the dialog controller is shared across instances.
    	theSaveController.getModel().setDialogTitle(getSaveDialogTitle());
    	theSaveController.getModel().setDefaultFileName(createDefaultMeasurementsFileName());
 
    	File measurementFile = getSaveMeasurementFile();
 
    	if (measurementFile != null) {
    	    
    	    try {
	    	    // The file name may gain a .txt extension here, and the format is chosen from the
	    	    // final name: only a name ending in ".csv" gives CSV output.
	    	    measurementFile = validateSaveFile(measurementFile);
	    	    boolean cvsFormat = isCvsFormat(measurementFile.getName());
	    	    
	    	    // The shared collector is reset before the header and values are appended, so text
	    	    // from an earlier save or copy is never carried over.
	    	    thePmMeasurementDataCollector.initMeasurementCollector(cvsFormat);
	            createMeasurementsFileHeader();
	            createMeasurementsFileValues();
	    		
			    FileOutputStream os = new FileOutputStream(measurementFile); 
			    // String.getBytes() with no argument encodes the text in the platform's default
			    // charset.
			    os.write(thePmMeasurementDataCollector.getMeasurementText().getBytes());
			    os.flush();
			    os.close();
			    
			    // The chosen directory is stored only after a successful write, so the next dialog
			    // opens there.
			    mySettings.set(PM_FILES_DIRECTORY, measurementFile.getParentFile().getAbsolutePath());
    	    } catch(IOException ex) {
    	    	// The user sees a localized warning when the cause is recognised, or else the raw
    	    	// exception message; the full exception also goes to the log.
    	    	handleSaveFailed(getErrorDescription(ex, measurementFile));
    	    	myLogger.error("Could not save measurements to file", ex);
    	    }
    	}
    }
    
    public void copyMeasurementsToClipboardRequest() {
    	
    	// Clipboard text is always built in CSV mode, whatever format the last save used.
    	// bSaveAllPmData is not touched, so the hooks see the value left by the last save.
    	thePmMeasurementDataCollector.initMeasurementCollector(true);
    	
    	createMeasurementsFileHeader();
        createMeasurementsFileValues();

	    
	    StringSelection ss = new StringSelection(thePmMeasurementDataCollector.getMeasurementText());
	    // This control is passed as clipboard owner; its lostOwnership does nothing.
	    Toolkit.getDefaultToolkit().getSystemClipboard().setContents(ss, this);
    }
    
    public void printMeasurementsRequest() {
		// The document is cleared and refilled from the subclass hooks on every request, so a
		// printout never mixes content from two requests.
		myPmPrintingDoc.clear();
	
		myPmPrintingDoc.setDefaultFont(DEFAULT_FONT);
	
		myPmPrintingDoc.setHeaderText(createPageHeaderText());
	
		myPmPrintingDoc.setDescriptionText(createPageDescriptionText());
	
		myPmPrintingDoc.setContents(getPageContents());
	
		
		//set print info 
		Map<String,Object> info = new HashMap<String,Object>();
		 
		// The info map carries the parent frame, the four margins and the subclass's dialog title,
		// and is handed to PPrintControl together with the document.
		info.put("parentfame", PoseidonRuntime.getRuntime().getService(UserInterface.class).getFrame());
		 
	     
		info.put("topmargin", PRINT_MARGIN);
		info.put("rightmargin", PRINT_MARGIN);
		info.put("bottommargin", PRINT_MARGIN);
		info.put("leftmargin", PRINT_MARGIN);
		
		info.put("dialogtitle", getPrintDialogTitle());
		
		myPmPrintingDoc.doPrinting();
	 
		new PPrintControl(myPmPrintingDoc, info);
	 
    }
	
    /**
     * Gets the flag if Graphical/List Presentation mode is enabled
     * @return the status of graphical/lits presentation mode (true = GP mode)
     */
    public boolean isGraphicalPresentationMode() {
    	// The key comes from the subclass; when the setting is absent, the graphical mode is
    	// assumed.
    	return mySettings.get(getGraphicalPresentationKey(), true);
    }
    
    public boolean showHwMeasurements() {
        return true;
    }
    
    public boolean showImaMeasurements() {
	    // IMA counters are shown only in all-PM mode.
	    return isAllPmSupported();
    }
    
    
    public boolean showAtmMeasurements() {
    	
    	// When an IP NE exists, ATM counters are shown unless its transport mode is IUB_IP,
    	// whatever the all-PM flag says; without an IP NE, the all-PM flag decides.
    	if (myDcnModelGroup.getIpNe() != null) {
    		return (myDcnModelGroup.getIpNe().getTransportMode() != IpNe.TransportMode.IUB_IP);
    	} else {
    		return isAllPmSupported();
    	}
    }
	
    public boolean showIpMeasurements() {
        // IP counters are shown in all-PM mode, or else as soon as one hardware interface is an
        // EthernetInterface.
        if (isAllPmSupported()) {
    		return true;
        }
        
        for (Interface iface: myHwModelGroup.getInterfaces()) {
	    	if (iface instanceof EthernetInterface) { return true; } 
		}
        
        return false;
    }

    public boolean isPdhInterfacesSupported() {
    	// This and the feature checks below each read one boolean from application settings and
    	// default to false when the key is absent.
    	return mySettings.get("PdhInterfaceCounterSupported", false); 
    }
    
    /**
     * If VALUE is true, Ip Filtering related measurements will be displayed
     * @return the isBtsFirewallSupported.
     */
    public boolean isBtsFirewallSupported() {
    	return mySettings.get("BtsFirewallSupported", false);
    }
    
    /**
     * If VALUE is true, PHB statistics measurements will be displayed
     *
     * @return the isPhbCounterSupported.
     */
    public boolean isPhbCounterSupported() {
    	return mySettings.get("PhbCounterSupported", false);
    }

    /**
     * Check if PHB PMs have to be checked for PHB licence
     *
     * @return the isCheckPhbLicence.
     */
    public boolean isCheckPhbLicence() {
    	return mySettings.get("PhbLicenceCheck", false);
    }
    
    /**
     * If VALUE is true, CAC measurements will be displayed
     *
     * @return the isCacCounterSupported.
     */
    public boolean isCacCounterSupported() {
    	return mySettings.get("CacCounterSupported", false);
    }
    
    public boolean isTopCounterSupported() {
        return mySettings.get("TopCounterSupported", false);
    }
    
    public boolean isIPSecCounterSupported() {
        return mySettings.get("IPSecCounterSupported", false);
    }
    
    public boolean isCesCounterSupported() {    		      
        // Both the settings flag and model support are required; the && skips the model check when
        // the flag is false.
        return mySettings.get("CesOverPsnSupported", false) && ModelHelper.isCesSupported(myMainControl.getModelRoot());
    }
    
    @Override
    public void modelChanged(final ModelChangeEvent anEvent) {
		// A complete PM refresh recomputes relational thresholds and formatter time zones even
		// when the view is inactive or busy. This keeps threshold data current before any later
		// refresh draws it.
		if (isRefreshPmOperation(anEvent)) {
		    updateRelationalPmThresholds();
		    updateFormatterTimeZones();
		}
		
		// The view refreshes only when no save or model operation is running and both the parent
		// controller and this control are active. checkForLoosingData runs first, as a hook for
		// subclasses.
		if (!hasOngoingOperations() && isControllerActive()) {
		    ModelGroup modelGroup = anEvent.getModelGroup();
		    if (isModelChangeForThisController(modelGroup)) {
		    	checkForLoosingData();
			    refresh();
		    }
		}
    }
    

    @Override
    public void operationUpdated(final PProgressEvent anEvent) {
    	// not needed
    }

    @Override
    public void operationCompleted(final PProgressEvent anEvent) {
		// This control is detached from the finished operation and the reference cleared before
		// refreshing, so hasOngoingOperations reports false during the refresh.
		if (myModelOperation != null) {
			myModelOperation.removeProgressListener(this);
		}
		
		myModelOperation = null;  
	
		// The refresh runs whether or not the controller is active.
		refresh();
    }
    
    @Override
    public void propertyChange(final PropertyChangeEvent event) {

		// Only the "state" property updates the GUI state, and only while idle and active.
		if ((null != event) && (!hasOngoingOperations()) && (true == isActive())) {
		    if (event.getPropertyName().equals("state")) {
	            updateGuiState();
	        }
		}
    }

    @Override
    public void lostOwnership(final Clipboard clipboard, final Transferable contents) {
    	//not used
    }
    
	public void applyChangesRequest() {
		// not used
	}
	
	@Override
	public void cancelChangesRequest() {
		//not used
	}
	
	@Override
	public void storeChangesToDataModel() {
		// not used
	}
	
	@Override
	public void updateHasChangesState() {
		// not used	
	}
	
	@Override
	public boolean isModelForThisController(final Object model) {
	    // Always false, so the base class never claims any model as its own.
	    return false;
	}
	
	/**
	 * Creates default file name for saved measurements.
	 * @return Default measurements file name
	 */
	protected abstract String createDefaultMeasurementsFileName();
	
	/**
	 * Creates header for measurement file.
	 */
	protected abstract void createMeasurementsFileHeader();
	
	/**
	 * Appends measurement data into the measurement data collector.
	 */
	protected abstract void createMeasurementsFileValues();
	
	/**
	 * Gets tree page header text
	 * @return Tree page header text
	 */
	protected abstract String createPageHeaderText();
	
	/**
	 * Gets tree page description text
	 * @return Tree page description text
	 */
	protected abstract String createPageDescriptionText();
	
	/**
	 * Gets tree page contents to be printed
	 * @return Tree page contents to be printed
	 */
	protected abstract Object getPageContents();
	
	/**
	 * Setting key string for used to define the mode of presentation (Graphical Chart/Table List)
	 * @return Key for selecting graphical/list mode selections from system properties
	 */
	protected abstract String getGraphicalPresentationKey();
	
	/**
	 * Gets the print dialog title
	 * @return the print dialog title
	 */
	protected abstract String getPrintDialogTitle();
	/**
	 * Gets "save file dialog" title
	 * @return the title of "save file dialog" 
	 */
	protected abstract String getSaveDialogTitle();
	
	/**
	 * Hook called just before refresh in modelChanged; the base class does nothing here.
	 */
	protected void checkForLoosingData() {
	    	//not used
	}
	
	public boolean hasOngoingOperations() {
	    // Also true while the main control is saving changes, not only while this control's own
	    // operation is running.
	    return myMainControl.isSavingChanges() ||
		   myModelOperation != null;
	}
	
	protected void updateRelationalPmThresholds() {

    	// The map is rebuilt from scratch, so measurements that no longer qualify lose their
    	// per-sample thresholds.
    	RELATIONAL_THRESHOLD_VALUES.clear();

    	for (String counterId : RELATIONAL_THRESHOLD_MEASUREMENT_NAMES) {

    	    Object thresholdVal = null;

    	    if (PM_THRESHOLDS_MAP.containsKey(counterId)) {
    	    	thresholdVal = PmHelper.parseThreshold(PM_THRESHOLDS_MAP.get(counterId));
    	    }

    	    // Only a relational counter whose stored threshold parses to a Double gets per-sample
    	    // lists. Any other result, including the no-default sentinel, leaves its measurements
    	    // without thresholds, so they never count as exceeded.
    	    if ((thresholdVal != null) && (thresholdVal instanceof Double)) {

    		List<PmMeasurement> measurements = myPmModelGroup.findMeasurementsByCounterID(counterId);

    		for (PmMeasurement measurement : measurements) {

    		    Object coefficientVal = PmHelper.parseThreshold(PM_THRESHOLDS_MAP.get(counterId));
    		    if (coefficientVal instanceof Number) {
    		    	// Each measurement of the counter also receives the coefficient itself,
    		    	// separately from the derived list stored below.
    		    	measurement.setThresholdCoefficientValue(((Number)coefficientVal).doubleValue());
    		    }
    	
    		    // The stored list may be null when no base counter is mapped or the sample counts
    		    // differ; getThresholdValue then returns null for that measurement.
    		    RELATIONAL_THRESHOLD_VALUES.put(measurement,
                    getThresholdValueList(measurement, (Double)thresholdVal));

                }
            }
        }
    }
	
	private void updateFormatterTimeZones() {
		
		// With no measurements, the formatters keep their current zone.
		if (!myPmModelGroup.getMeasurements().isEmpty()) {
			// A standalone application takes the zone of the first measurement's refresh time;
			// otherwise the zone comes from the BTS time reported by the main control, which must
			// be an EmMainControlImpl for the cast.
			Calendar cal = StateControlImpl.isStandaloneApplication() ?  
				myPmModelGroup.getMeasurements().get(0).getRefreshTime() : 
				((EmMainControlImpl)myMainControl).getBtsTime();

			theMeasurementDateTimeFormatter.setTimeZone(cal.getTimeZone());
			theMeasurementTimeFormatter.setTimeZone(cal.getTimeZone());
			// The chart axis uses the same time formatter, so chart labels and tables show times
			// in the same zone.
			PmChartModel.AXIS_TIME_FORMATTER.setFormat(theMeasurementTimeFormatter);
		}
	}
	
    /**
    * Retrieves pm threshold value from PM settings
    */    
    private void getPmThresholdSettings() {

	// Loads only when the shared map is empty, meaning on first construction or after a destroy
	// has cleared it. A stored setting always wins over the model default. Without a model
	// default, the fallback is the sentinel string; percentage types fall back to a double and
	// others to an int. For example, an integer-type default of 36 with no stored setting gives
	// 36.
	if (!PM_THRESHOLDS_MAP.isEmpty()) {
	    return;
	}

	Map<String, PMThresholdModel> counterThresholdMap = myPmModelGroup.getThresholdModelMap();

	for (String nciCounterId : counterThresholdMap.keySet()) {
	    
	    PMThresholdModel model = counterThresholdMap.get(nciCounterId);
	    Number modelDefault = model.getDefaultValue();
	    
	    if (modelDefault == null) {
	    	PM_THRESHOLDS_MAP.put(nciCounterId, mySettings.get(PREFIX_THRESHOLD + nciCounterId,
	    		NO_DEFAULT_INTEGER_THRESHOLD));
	    } else {
	        if (model.getValueType() == PMThresholdModel.ValueType.DOUBLE_PERCENTAGE_TYPE) {
	            PM_THRESHOLDS_MAP.put(nciCounterId, mySettings.get(PREFIX_THRESHOLD + nciCounterId,
	        		modelDefault.doubleValue()));
	        } else {
	            PM_THRESHOLDS_MAP.put(nciCounterId, mySettings.get(PREFIX_THRESHOLD + nciCounterId,
	        		modelDefault.intValue()));
	        }
	    }
	}
    }
    
    /**
     * Update threshold value for particular counter.
     */
    protected void updateSpecialCounterThresholdValue() {
        // Skips everything when no threshold models exist. Otherwise the first unit must exist,
        // because get(0) is not guarded.
        Map<String, PMThresholdModel> pmThresholdMap = myPmModelGroup.getThresholdModelMap();
        if (pmThresholdMap != null && !pmThresholdMap.isEmpty()) {

            // interface type is taken from the first unit
            Unit unit = myHwModelGroup.getUnits().get(0); 
            // A unit that is not a SingleIfTypeUnit counts as interface type 0.
            // previousInterfaceType also starts at 0, so the first call with type 0 changes
            // nothing.
            int interfacesType = 0;
            if (unit instanceof SingleIfTypeUnit){
                interfacesType = ((SingleIfTypeUnit)unit).getInterfacesType();
            }

            // On a change of interface type, the "M5101C3" model recalculates its default for the
            // new type. The stored threshold is replaced with that default, which drops any value
            // loaded from settings. The model must exist in the map whenever the type changes.
            if (interfacesType != previousInterfaceType){
                PMThresholdModel counterThresholdModel =
                        pmThresholdMap.get("M5101C3");
                counterThresholdModel.updateCondtionDefaultValue(interfacesType);
                
                PM_THRESHOLDS_MAP.remove("M5101C3");
                PM_THRESHOLDS_MAP.put("M5101C3", counterThresholdModel.getDefaultValue());
            }
            
            previousInterfaceType = interfacesType;
        }
    }
    
    /**
    * Store pm threshold value in PM settings
    */    
    private void setPmThresholdSettings() {

		// Nothing is written if the map was never filled or has already been cleared.
		if (PM_THRESHOLDS_MAP.isEmpty()) {
		    return;
		}
	
		for (String nciCounterId : PM_THRESHOLDS_MAP.keySet()) {
		    Object value = PM_THRESHOLDS_MAP.get(nciCounterId);
	
		    // Integer and Double values are persisted under their "PmThresholds." key. A String
		    // value (such as the no-default sentinel) or null removes the key, so the next load
		    // falls back to the model default.
		    if (value instanceof Integer) {
		    	mySettings.set(NWI3_TO_PROPERTY_MAP.get(nciCounterId), ((Number)value).intValue());
		    } else if (value instanceof Double) {
		    	mySettings.set(NWI3_TO_PROPERTY_MAP.get(nciCounterId), ((Number)value).doubleValue());
		    } else if ((value instanceof String) || (value == null)) {
		    	mySettings.remove(NWI3_TO_PROPERTY_MAP.get(nciCounterId));
		    }
		}
	
		// Clearing the shared map here makes the next constructed instance reload thresholds from
		// settings.
		PM_THRESHOLDS_MAP.clear();
    }


    /**
     * Calculates threshold value for given measurement with given coefficient value.
     * @param aMeasurement PM measurement objec to calculate value. Calculation is needed if
     * only coefficient is defined.
     * @param aCoefficient Coefficient used in threshold value calculation.
     * @return List containing threshold values for each PM sample.
     */
    private List<Integer> getThresholdValueList(final PmMeasurement aMeasurement, final double aCoefficient) {
		
		List<Integer> thresholdValues = null;
	
		// Each relational counter is paired with a base counter whose samples, multiplied by the
		// coefficient, give its thresholds. The two path counters use their combined count
		// instead. A counter ID not listed here gets null.
		if ((aMeasurement.getCounterId().equals("M5110C4")) || 
				(aMeasurement.getCounterId().equals("M5110C7")) ||
				(aMeasurement.getCounterId().equals("M5110C8"))) {
	
		    thresholdValues = createThresholdValueList(aMeasurement, "ethLinkInPkt_15", aCoefficient);
		} else if (aMeasurement.getCounterId().equals("M5110C6")) {
		    thresholdValues = createThresholdValueList(aMeasurement, "ethLinkOutPkt_15", aCoefficient);
		} else if (aMeasurement.getCounterId().equals("M5114C0")) {
		    thresholdValues = createThresholdValueList(aMeasurement, "PwtPktRecv_15", aCoefficient);
		} else if (aMeasurement.getCounterId().equals("M5105C4")) {
		    thresholdValues = createThresholdValueList(aMeasurement, "totCellsIngress", aCoefficient);
		} else if (aMeasurement.getCounterId().equals("M5105C3")) {
		    thresholdValues = createThresholdValueList(aMeasurement, "totCellsIngress", aCoefficient);
		} else if (aMeasurement.getCounterId().equals("RxDiscCellsCongest")) {
		    thresholdValues = createThresholdValueList(aMeasurement, "totCellsIngress", aCoefficient);
		} else if (aMeasurement.getCounterId().equals("TxDiscCellsCongest")) {
		    thresholdValues = createThresholdValueList(aMeasurement, "totCellsEgress", aCoefficient);
		} else if (aMeasurement.getCounterId().equals("connsucpathcnt")) {
		    thresholdValues = createThresholdValueListForSuccRjctPathCount(aMeasurement, aCoefficient);
		} else if (aMeasurement.getCounterId().equals("connrjctpathcnt")) {
		    thresholdValues = createThresholdValueListForSuccRjctPathCount(aMeasurement, aCoefficient);
		} else if (aMeasurement.getCounterId().equals("fpFramesDroppedCnt")) {
		    thresholdValues = createThresholdValueList(aMeasurement, "fpPmCntRx", aCoefficient);
		} else if (aMeasurement.getCounterId().equals("M51123C4") ||
				aMeasurement.getCounterId().equals("ethIfInUnknownVLAN")) {
		    thresholdValues = createThresholdValueList(aMeasurement, "ethIfInPkt", aCoefficient);
		} else if (aMeasurement.getCounterId().equals("M51123C6")) {
		    thresholdValues = createThresholdValueList(aMeasurement, "ethIfOutPkt", aCoefficient);
		}
		
		return thresholdValues;
    }
	
    
	private List<Integer> createThresholdValueList(final PmMeasurement aTargetMeasurement, final String aSourceMeasurementID, final double aCoefficient) {
	    
	    List<Integer> thresholdValues = null;
	    
	    // The base measurement must belong to the same model object as the target, so thresholds
	    // are taken per interface or channel.
	    PmMeasurement sourceMeasurement = myPmModelGroup.findMeasurement(aSourceMeasurementID, aTargetMeasurement.getAssociatedModelObject());
	    
	    // A list is built only when the base measurement exists and has exactly as many samples as
	    // the target; otherwise null is returned.
	    if ((sourceMeasurement != null) && (sourceMeasurement.getValues().size() == aTargetMeasurement.getValues().size())){
	
		thresholdValues = new ArrayList<Integer>(aTargetMeasurement.getValues().size());

		for (Long value : sourceMeasurement.getValues()) {
		    // intValue truncates toward zero. For example, a coefficient of 0.5 with base samples
		    // [7, 40] gives thresholds [3, 20].
		    thresholdValues.add(new Double(value * aCoefficient).intValue());
		}
	    }
	    
	    return thresholdValues;
	}
	
	/**
	 * Creates a list of threshold values for PM measurements, where measured value is computed from 2 different counts.
	 */
	private List<Integer> createThresholdValueListForSuccRjctPathCount(final PmMeasurement aTargetMeasurement, final double aCoefficient) {
	    
	    List<Integer> thresholdValues = null;
	    PmMeasurement srcMeasurementValue;
	    // The partner is the other of the two path counters, looked up on the same model object.
	    if (aTargetMeasurement.getName().equals("connsucpathcnt")){
	    	srcMeasurementValue = myPmModelGroup.findMeasurement("connrjctpathcnt", aTargetMeasurement.getAssociatedModelObject());
	    } else {
	    	srcMeasurementValue = myPmModelGroup.findMeasurement("connsucpathcnt", aTargetMeasurement.getAssociatedModelObject());
	    }
	    
	    if ((srcMeasurementValue != null) && (aTargetMeasurement.getValues().size() == srcMeasurementValue.getValues().size())){
	
		thresholdValues = new ArrayList<Integer>(aTargetMeasurement.getValues().size());
		 
	    	Long valuesTarget[] = aTargetMeasurement.getValues().toArray(new Long[aTargetMeasurement.getValues().size()]);
	    	Long valuesSrc[] = srcMeasurementValue.getValues().toArray(new Long[srcMeasurementValue.getValues().size()]);
	    	
	    	for (int i = 0; i < aTargetMeasurement.getValues().size(); i++) {
	    	    // The threshold per sample is the sum of both counts times the coefficient. For
	    	    // example, a success count of 8 and a reject count of 2 with a coefficient of 0.9
	    	    // give (8 + 2) * 0.9 = 9.0, so 9. With the reversed comparison in
	    	    // hasValuesOverThreshold, a success count of 8 is then below 9 and counts as
	    	    // exceeded.
	    	    thresholdValues.add(new Double((valuesTarget[i] + valuesSrc[i]) * aCoefficient).intValue());
	    	}
	    }
	    
	    return thresholdValues;
	}
    
    
	/** 
	 * Checks if ModelGroup concerns this controller to refresh view.
	 * @param aModelGroup
	 * @returns TRUE if for this controller
	 */
    private boolean isModelChangeForThisController(final ModelGroup aModelGroup) {
    	// Only these five group types trigger a refresh, although this control also listens to the
    	// configuration, pseudowire, CES and security groups.
    	return (aModelGroup instanceof PmModelGroup) ||
    		   (aModelGroup instanceof HwModelGroup) ||
    		   (aModelGroup instanceof AtmModelGroup) ||
    		   (aModelGroup instanceof ImaModelGroup) ||
    		   (aModelGroup instanceof DcnModelGroup);
    }

	public boolean isControllerActive() {
	    // Both the parent controller and this control must be active.
	    return myController.isActive() && isActive();
	}

	private boolean isRefreshPmOperation(final ModelChangeEvent anEvent) {
	    ModelGroup modelGroup = anEvent.getModelGroup();
	    ModelObject modelObject = anEvent.getModelObject();
	
	    // A group-wide PM event (no specific model object) counts as a refresh only once the PM
	    // group reports itself complete.
	    return (modelGroup instanceof PmModelGroup) && (modelObject == null) && myPmModelGroup.isComplete();
	}	
    
	public static boolean isAalMeasurement(String counterId) {
		// Reads the shared static list, which doDestroy empties; until another full instance is
		// constructed, this returns false for every ID.
		return theAalMeasurementIDs.contains(counterId);
	}
	
	private String getErrorDescription(IOException ex, File saveFile) {
	    
		// Only a FileNotFoundException is checked for known causes; any other IOException shows
		// its raw message.
		if (ex instanceof FileNotFoundException) {
		    
			Object [] parameters = new Object [1];
			// The absolute path fills placeholder {0} of the localized message.
			parameters[0] = saveFile.getAbsoluteFile();
		    
			// Lower-casing lets the lower-case fragments match however the message is capitalised.
			String message = ex.getMessage().toLowerCase();
		    
			// "access is denied" message as reported in English.
			if (message.contains(FILE_ACCESS_DENIED)) {
			    return MessageFormat.format(myResourceBundle.getString("PmGui.PmPropertiesControlBase.SaveDialogErrorDescriptionAccessIsDenied_Text"),
			    		parameters);
			}
		    
			// "cannot access the file because it is being used by another process" message as reported in English.
			if (message.contains(FILE_IN_USE)) {
				return MessageFormat.format(myResourceBundle.getString("PmGui.PmPropertiesControlBase.SaveDialogErrorDescriptionFileUsed_Text"),
				    parameters);
			}
		}
	    
		return ex.getMessage();
	}
    
	private static File validateSaveFile(File file) {

		String saveAs = null;
	    
		// Use default extension (txt format) if none given
		if ( !(file.getName().endsWith("."+PM_FILETYPES_CSV) || file.getName().endsWith("."+PM_FILETYPES_TXT))) {
			saveAs = file.getAbsolutePath() + "." + PM_FILETYPES_TXT;
		}
	    
		if ( saveAs != null) {
			return new File(saveAs);
		}
		return file;
	}
    
	private static boolean isCvsFormat(String fileName) {
		// Only a lower-case ".csv" ending selects CSV output; every other name is written as text.
		return fileName.endsWith("."+PM_FILETYPES_CSV);
	}
	
	private File getSaveMeasurementFile() {
		// The dialog is shown first and the selection read afterwards; a null selection makes
		// saveToFile skip the write.
		theSaveController.showRequest();
		return theSaveController.selectFile();
	}
	
	private void handleSaveFailed(String errorDescription) {
		// Shown as a warning, titled with the application name from the bundle.
		GuiHelper.showMessage(myMainControl, new PAppMessage(
			myResourceBundle.getString("AppName_Text"),
			(Object) errorDescription,
			PAppMessage.MessageLevel.WARNING
		));
	}	    


	public static boolean isAllPmSupported() {
		return theShowAllPmData;
	}

	public static boolean isSaveAllPmData() {
		return bSaveAllPmData;
	}

	/**
	 * Gives location text for given counter host from view.
	 */
	public static String getLocationText(Object object, ResourceBundle bundle) {
		// Uses the short form of every label that has one.
		return getLocationText(object, bundle, false);
	}

	/**
	 * Gives location text for given counter host from view.
	 */
	public static String getLocationText(Object object, ResourceBundle bundle, boolean longDescription) {

		// The checks run in order and the first match wins, so a more specific type must stay
		// above the general one. For example, EthernetInterface is tested before Interface so it
		// gets its own text. A Unit always uses the long unit text, whatever longDescription says.
		if (object instanceof Unit) {
			return GuiModelHelper.unitToGuiText(bundle, true, (Unit)object);
		} else if (object instanceof ImaGroup) {
			return GuiModelHelper.imaGroupToGuiText(bundle, longDescription, (ImaGroup)object);
		} else if (object instanceof ImaLink) {
			return GuiModelHelper.imaLinkToGuiText(bundle, longDescription, longDescription, longDescription, (ImaLink)object);
		} else if (object instanceof AtmInterface) {
			return GuiModelHelper.atmInterfaceToGuiText(bundle, longDescription, longDescription, (AtmInterface)object);
		} else if (object instanceof VirtualPath) {
			return GuiModelHelper.virtualPathToGuiText(bundle, longDescription, longDescription, longDescription, (VirtualPath)object);
		} else if (object instanceof VirtualChannel) {
			return GuiModelHelper.virtualChannelToGuiText(bundle, longDescription, longDescription, longDescription, longDescription, (VirtualChannel)object);
		} else if (object instanceof EthernetInterface) {
			return GuiModelHelper.ethernetInterfaceToGuiText(bundle, longDescription, (EthernetInterface)object);
		} else if (object instanceof Interface) {
			return GuiModelHelper.interfaceToGuiText(bundle, longDescription, longDescription, (Interface)object);
		} else if (object instanceof AtmDcnIface) {
		    // An ATM DCN interface is labelled by its virtual channel.
		    return GuiModelHelper.virtualChannelToGuiText(bundle, longDescription, longDescription, 
				longDescription, longDescription, ((AtmDcnIface)object).getVirtualChannel());
		} else if (object instanceof Aal5Profile) {
			return bundle.getString("PmGui.PmMeasurementsViewAal5ProfileNodeLabel_Text");
		} else if (object instanceof Aal2Profile) {
			return bundle.getString("PmGui.PmMeasurementsViewAal2ProfileNodeLabel_Text");
		} else if (object instanceof Aal2Sig) {
			return getAal2SignallingLocationText((Aal2Sig)object, bundle, longDescription);
		} else if (object instanceof PseudowireTunnel) {
		    return GuiModelHelper.pseudowireTunnelToGuiText(bundle, (PseudowireTunnel)object);
		} else if (object instanceof Pseudowire) {
		    return GuiModelHelper.pseudowireToGuiText(bundle , (Pseudowire)object);
		} else if (object instanceof VlanInterface) {
	    	return GuiModelHelper.vlanToGuiText(bundle, (VlanInterface)object);
		} else if (object instanceof EthernetDcnIface) {
	    	return GuiModelHelper.ethernetDcnInterfaceToGuiText(bundle, (EthernetDcnIface)object, longDescription);
		} else if(object instanceof PmPhbCounter) {
			return GuiModelHelper.perHopBehaviourToGuiText(bundle, ((PmPhbCounter)object).getPhb(), longDescription);
		} else if(object instanceof PmEthernetStatisticsCounter) {
		    return bundle.getString("PmGui.PmMeasurementPropertyView_EthernetStatisticsTitle_Text");
		} else if(object instanceof TimingOverPacket) {
		    return bundle.getString("PmGui.PmMeasurementsViewTopNodeLabel_Text");
		} else if (object instanceof PmMeasurementPropertyControl.IpMeasumentTypes) { 
			// The IP value gets the IP label; every other value of this enum gets the ICMP label.
			if (object.equals(PmMeasurementPropertyControl.IpMeasumentTypes.IP)){
				return bundle.getString("PmGui.PmMeasurementsViewIpNodeLabel_Text");
			}
			else
			{
				return bundle.getString("PmGui.PmMeasurementsViewIcmpNodeLabel_Text");
			}
		} else if (object instanceof Aal2QosCounter) {
			if(longDescription) {
				return MessageFormat.format(bundle.getString("PmGui.PmMeasurementsViewQueueNodeLabel_Text"),
				new Object[] {((Aal2QosCounter)object).getQueueIndex()});
			} else {
				return MessageFormat.format(bundle.getString("PmGui.PmMeasurementsViewQueueNodeLabelShort_Text"),
				new Object[] {((Aal2QosCounter)object).getQueueIndex()});
			}	
		} else if ((object instanceof PmBtsFirewallCounter) || (object instanceof RmRuleSet)) {
			// The firewall counter and the rule set share one node; its label depends on the
			// product check below.
			if (isWnProduct()) {
				return bundle.getString("PmGui.PmMeasurementsViewBtsFirewallNodeLabel_Text");
			} else {
				return bundle.getString("PmGui.PmMeasurementsViewIPFilteringNodeLabel_Text");
		    }
		} else if (object instanceof PmCacCounter) {
			if(longDescription) {		
                return bundle.getString("PmGui.PmMeasurementsViewCacNodeLabel_Text");
		    } else {
		    	return bundle.getString("PmGui.PmMeasurementsViewCacNodeLabelShort_Text");
		    }	
		} else if (object instanceof PmIpSecCounter) {
			    return bundle.getString("PmGui.PmMeasurementsViewIPsecNodeLabel_Text");
		} else if (object instanceof CesInterface) {
			return bundle.getString("PmGui.PmMeasurementsViewCesInterfacecNodeLabel_Text");
		} else if (object instanceof CesPseudowireTunnel) {
		    return bundle.getString("PmGui.PmMeasurementsViewCesTunnelNodeLabel_Text");
		} else if(object instanceof CesPseudowire) {
		    // The label text is directly followed by the CES pseudowire ID, with no separator
		    // added.
		    return (bundle.getString("PmGui.PmMeasurementsViewCesPseudowireNodeLabel_Text") +
			    String.valueOf(((CesPseudowire)object).getCesPwId()));
		} else {
			// Any object not matched above gets the generic unknown-value text, including null.
			return bundle.getString("GuiModelHelper.UnknownValue_Text");
		}
	 
	}
    
	private static boolean isWnProduct() {
		// Reads the "Product" key of a named settings instance; only the exact value "WN" selects
		// the firewall label.
		return "WN".equals(PSettings.getInstance("ArielTrsEm").get("Product", null));
	}
	
	
	
	public static boolean hasThresholdValues(final Object object) {
		// Virtual channels have thresholds only in all-PM mode; every other listed type always has
		// them.
		return (object instanceof PdhInterface) ||
			(object instanceof ImaGroup) ||
			(object instanceof ImaLink) ||
			(object instanceof SdhInterface) ||
			(object instanceof AtmInterface) ||
			(object instanceof Aal2Sig) ||
			(object instanceof Aal2Profile) ||
			(object instanceof Aal5Profile) ||
			(object instanceof EthernetInterface) ||
			(object instanceof PseudowireTunnel) ||
			(object instanceof Pseudowire) ||
			(object instanceof TimingOverPacket) ||
			(object instanceof EthernetDcnIface) ||
			(object instanceof PhbEntry.PerHopBehaviour) ||
			(object instanceof Aal2UserPath) ||
			(object instanceof Aal2QosCounter) ||
			((object instanceof VirtualChannel) && (isAllPmSupported())) ||
			(object instanceof PmBtsFirewallCounter) ||
			(object instanceof PmIpSecCounter) ||
			(object instanceof QualityOfService) ||
			(object instanceof NetworkElement) ||
			(object instanceof IpNe) ||
			(object instanceof CesPseudowireTunnel) ||
			(object instanceof CesPseudowire) ||
			(object instanceof PmPhbCounter);
	}
	
	public static boolean hasRelationalThresholds(final Object object) {
		// These types host counters whose thresholds come from per-sample relational lists.
		return (object instanceof AtmInterface) ||
			(object instanceof VirtualChannel) ||
			(object instanceof Aal2Sig) ||
			(object instanceof Aal2Profile) ||
			(object instanceof EthernetInterface) ||
			(object instanceof PseudowireTunnel);
	}						

	public static List<Date> getSampleTimeList(final int aNumberOfSamples, final long anEndtime) {
		long timeInMillis = anEndtime;
		List<Date> sampleTimeList = new ArrayList<Date>(aNumberOfSamples);
		
		// A count of zero gives an empty list. Otherwise the end time is first moved back to a
		// 15-minute boundary, and the list runs from newest to oldest.
		if (aNumberOfSamples > 0) {
		    timeInMillis = getClosest15Minutes(timeInMillis);
	
		    // The step is 86400000 / n milliseconds, with integer division, so the samples span
		    // one day. For example, 96 samples step by 900000 ms (15 minutes) and 24 samples step
		    // by one hour.
		    for (int i = 0; i < aNumberOfSamples; i++) {
		    	sampleTimeList.add(new Date(timeInMillis));
				// samples are spread evenly over one day
				timeInMillis -= 86400000L / aNumberOfSamples;
		    }
		}
	
		return sampleTimeList;
    }
   
	public static Object getThresholdValue(Object monitoredObject) {
        String counterId = null;
        // For a relational counter, the per-sample list is returned, or null when none was built;
        // it never falls back to the scalar value.
        if (monitoredObject instanceof PmMeasurement) {
            counterId = ((PmMeasurement)monitoredObject).getCounterId();
            if (RELATIONAL_THRESHOLD_MEASUREMENT_NAMES.contains(counterId)) {
                return RELATIONAL_THRESHOLD_VALUES.get(monitoredObject);
            }
        } else if (monitoredObject instanceof String) {
            // A String argument is treated directly as a counter ID; any other type gives null.
            counterId = (String)monitoredObject;
        }
        if (counterId != null && PM_THRESHOLDS_MAP.containsKey(counterId)) {
            return PmHelper.parseThreshold(PM_THRESHOLDS_MAP.get(counterId));
        }
        return null;
    }

    public static Number getThresholdCoefficientValue(String counterId) {
        // Returns the raw stored value without parsing, so a relational counter holding the
        // sentinel string gives null.
        if (RELATIONAL_THRESHOLD_MEASUREMENT_NAMES.contains(counterId) &&
            PM_THRESHOLDS_MAP.containsKey(counterId) &&
            PM_THRESHOLDS_MAP.get(counterId) instanceof Number) {
            return (Number)PM_THRESHOLDS_MAP.get(counterId);
        }
        return null;
    }

    private static long getClosest15Minutes(final long aTimeInMillisecondsSinceEpoch) {
		
		// Mutates the shared static calendar.
		thePmCalendar.setTime(new Date(aTimeInMillisecondsSinceEpoch));	
		int minute = thePmCalendar.get(Calendar.MINUTE);
		int second = thePmCalendar.get(Calendar.SECOND);
	
		// A time already on a boundary with zero seconds still moves back to the previous
		// boundary, while a boundary time with seconds stays on it. For example, 10:07:30 becomes
		// 10:00, 10:15:00 becomes 10:00, 10:15:20 becomes 10:15, and 10:00:00 becomes 09:45.
		if ((minute % 15 != 0) || ((minute % 15 == 0) && (second == 0))) {
		    // Move backwards at least for one minute
		    if (minute == 0) {
		    	// add carries into the day, so 00:00:00 becomes 23:45 on the previous day.
		    	thePmCalendar.add(Calendar.HOUR_OF_DAY, -1);
				thePmCalendar.set(Calendar.MINUTE, 45);
		    } else if ((minute > 0) && (minute <=15)) {
		    	thePmCalendar.set(Calendar.MINUTE, 0);
		    } else if ((minute > 15) && (minute <= 30)) {
		    	thePmCalendar.set(Calendar.MINUTE, 15);
		    } else if ((minute > 30) && (minute <=45)) {
		    	 thePmCalendar.set(Calendar.MINUTE, 30);
		    } else if ((minute > 45) && (minute <= 59)) {
		    	thePmCalendar.set(Calendar.MINUTE, 45);
		    }
		}
		
		// Seconds are zeroed in every case, including when the minute is left unchanged.
		thePmCalendar.set(Calendar.SECOND, 0);
		
		return thePmCalendar.getTimeInMillis();
    }
    
    public static String getAalProfileLocationText(VirtualChannel vc, ResourceBundle bundle) {
		// The capacity 3 is only an initial sizing hint.
		StringBuilder builder = new StringBuilder(3);
		builder.append(getLocationText(vc, bundle, true));
		builder.append(", ");
	
		// Any profile that is not an Aal2Profile, including none at all, gets the AAL5 label.
		if (vc.getAalProfile() instanceof Aal2Profile) {
			builder.append(bundle.getString("PmGui.PmMeasurementsViewAal2ProfileNodeLabel_Text"));
		} else {
			builder.append(bundle.getString("PmGui.PmMeasurementsViewAal5ProfileNodeLabel_Text"));
		}
	
		return builder.toString();
    }
    
    public static String getAal2SignallingLocationText(Aal2Sig counter, ResourceBundle bundle, boolean longDescription) {
	// The long form puts the virtual channel's long label before the signalling label; the short
	// form is the signalling label alone.
	if (longDescription) {
	    StringBuilder builder = new StringBuilder(3);
	    builder.append(getLocationText(counter.getVirtualChannel(), bundle, true));
	    builder.append(", ");
	    builder.append(bundle.getString("PmGui.PmMeasurementsViewAal2SigNodeLabel_Text"));
	    
	    return builder.toString();
	} else {
	    return bundle.getString("PmGui.PmMeasurementsViewAal2SigNodeLabel_Text");
	}
    }
    
    public static String formatDateTime(final Date aDate){
        // Uses the "dd.MM.yyyy HH:mm:ss" formatter, in the zone last set by
        // updateFormatterTimeZones.
        return theMeasurementDateTimeFormatter.format(aDate);
    }
    
    public static SimpleDateFormat getTimeFormatter(){
    	return theMeasurementTimeFormatter;
    }
    
    public boolean isAtmOverEthernetMode(){
        // The DCN group is fetched again from the model root rather than read from the field. The
        // result is false when the group or its IP NE is missing, and otherwise true only for
        // ATM_OVER_ETHERNET mode.
        DcnModelGroup dcnModelGroup = getMainControl().
  	    			getModelRoot().getModelGroup(DcnModelGroup.class);
  	if(dcnModelGroup!=null)
  	{
  		 if (dcnModelGroup.getIpNe()!=null)
  	     {  
  	    	 return dcnModelGroup.getIpNe().getTransportMode()==IpNe.TransportMode.ATM_OVER_ETHERNET;
  	     } 
  	}
        return false;
    }

    public TimingOverPacket getTimingOverPacket() {

	// Null unless timing over packet is supported and an IP NE exists.
	if (ModelHelper.isTopSupported(myHwModelGroup.getModelRoot())) {
	    if (myDcnModelGroup.getIpNe()!=null) {
		return myDcnModelGroup.getIpNe().getTimingOverPacket();
	    }
	}

	return null;
    }
    
    public boolean isActivated(String counterID) {
    	// Activation is checked from PM configuration only for LN products supporting it; otherwise all counters are active.
        if (myController.getMainControl().isLnProduct() && myController.getMainControl().getSettings().get("PmConfigurationSupported", false))
            return ((PmconfModelGroupImpl)myPmconfModelGroup).isActivated(counterID);
        
        // Without PM configuration support, every counter counts as active.
        return true;
    }
    
    public boolean isInCommissioningWizard() {
        return false;
    }
    
    public List<PseudowireTunnel> getPseudowireTunnels() {
	List<PseudowireTunnel> pstunnel = null;

	// Tunnels are returned as soon as one Ethernet interface exists and the pseudowire group has
	// an NE. Otherwise the result is null, not an empty list.
	for (Interface iface: myHwModelGroup.getInterfaces()) {
	    // if instance of ethernetInterface and have PseudowireNe 
	    // then found the tunnel.			
	    if (iface instanceof EthernetInterface && myPwModelGroup.getPseudowireNe() != null) {
		pstunnel = myPwModelGroup.getPseudowireNe().getPseudowireTunnels();
		break;
	    }
	}

	return pstunnel;
    }
    
    public List<EthernetDcnIface> getTrsEthernetIfs() {
    	return myDcnModelGroup.getEthernetDcnIfaces();
    }
    
    public List<VlanInterface> getTrsVlanIfs() {
    	return myDcnModelGroup.getVlanInterfaces();
    }

    public RmRuleSet getRmRuleSet() {
    	// Only the first rule set is used; null when there are none.
    	if (myDcnModelGroup.getAllRmRuleSets().size() > 0) {
    	    return myDcnModelGroup.getAllRmRuleSets().get(0);
    	} else {
    		return null;
    	}
    }
    
}
