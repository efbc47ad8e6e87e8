/*
 * Keeps the editable EAC input and output lines for every unit that the commissioning cabinet
 * reports as EAC-capable, and turns them into report tables for the page. init reads the SCF
 * through the RAML or XML processor and then calls modelInitialised. That call builds one
 * EACSettingLine per unit input and output, sorts them, and reserves the system mains-break and
 * power-module lines. The reserved lines depend on the local cell settings' battery power supply
 * type and intelligent-shutdown flag. As an Observer, a cell-settings change re-applies the
 * mains-break lines, while a changed set of hardware product codes rebuilds all lines and copies
 * over the settings of matching old ones. Validation merges stored SCF faults with an
 * EACModelValidator run.
 */
package com.nokia.em.bts.common.commissioning.model;

import com.nokia.em.bts.common.commissioning.model.mdinitializer.RAMLMetadataInitializer;
import com.nokia.em.bts.common.commissioning.model.validator.EACModelValidator;
import com.nokia.em.bts.common.commissioning.model.validator.LogicalValidator;
import com.nokia.em.bts.common.commissioning.scf.SCF;
import com.nokia.em.bts.common.commissioning.scf.raml.SCFBean;
import com.nokia.em.bts.common.eac.model.EACLine;
import com.nokia.em.bts.common.eac.model.EACModel;
import com.nokia.em.bts.common.factory.StaticInfo;
import com.nokia.em.bts.common.hwmodel.AbstractCabinetModel;
import com.nokia.em.bts.common.hwmodel.BBModel;
import com.nokia.em.bts.common.hwmodel.BTSHwModelService;
import com.nokia.em.bts.common.hwmodel.CabinetModel;
import com.nokia.em.bts.common.hwmodel.EACUnitModel;
import com.nokia.em.bts.common.hwmodel.HWConstants;
import com.nokia.em.bts.common.hwmodel.RFModel;
import com.nokia.em.bts.common.hwmodel.SiteModel;
import com.nokia.em.bts.common.hwmodel.UnitModel;
import com.nokia.em.bts.common.util.ValidationResult;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.EACStateChangeListener.EAC_TYPE;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.frameworks.model.Model;
import com.nokia.em.poseidon.frameworks.raml.RAMLItem;
import com.nokia.em.poseidon.frameworks.raml.RAMLItemList;
import com.nokia.em.poseidon.frameworks.raml.RAMLManagedObject;
import com.nokia.em.poseidon.frameworks.raml.RAMLValidationResult;
import com.nokia.em.poseidon.gui.treeview.PAbstractNode;
import com.nokia.em.poseidon.gui.treeview.PTableCellWrapper;
import com.nokia.em.poseidon.gui.treeview.PTableLeafNode;
import com.nokia.em.poseidon.gui.treeview.PTitleNode;
import com.nokia.em.sitemgr.services.commission.ParameterLevel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;
import java.util.Set;
import java.util.Vector;
import java.util.concurrent.CopyOnWriteArraySet;

import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableModel;

import org.apache.log4j.Logger;

/**
 * Model class for EAC Settings page.
 */
public class EACSettingsModel extends EACModel implements Observer, PageModel {

	/**
	 * CopyOnWriteArraySet ignores duplicate listeners and lets a listener add or remove listeners
	 * while the fire methods are iterating.
	 */
	private final Set<PageModelListener> pageModelListeners;
	/**
	 * The constructor starts this false, validation false and meta initialising true; destroy sets
	 * all three to false.
	 */
	private boolean myInitialisable;
	private boolean myValidationAllowed;
	private boolean myMetaInitialisable;
	/**
	 * Sibling pages are looked up in this model by the keys "LOCAL_CELL_SETTINGS",
	 * "HW_CONFIGURATION" and "CONCURRENT_MODE_SETTINGS".
	 */
	private final CommissioningModel myParentModel;
	/**
	 * init picks this processor or the XML one by the SCF type, but writeToXml only ever uses this
	 * one.
	 */
	private final PageModelSCFProcessor myRAMLSCFProcessor;
	private final PageModelSCFProcessor myXMLSCFProcessor;
    private final RAMLMetadataInitializer myMetadataInitializer;
	/**
	 * Start id and count of the mains-break range applied by the last setMainsBreaks run, so an
	 * update can undo those lines before applying a new range; -1 and 0 mean nothing applied yet.
	 */
	private int currentMainsBreakLineStartId = -1;
	private int currentMainsBreakLineCount = 0;
	/**
	 * Set only by setSelectedUnit, and only to one of the cabinet's radios or to null.
	 */
	private UnitModel mySelectedUnit;
	/**
	 * Static, so every instance shares one bundle; getString reads all texts from it.
	 */
	private static ResourceBundle theRB = I18n.getI18n().getBundle(EACSettingsModel.class);
	private final Logger myLogger;
	/**
	 * Three suffixes, each with a leading space, indexed by the offset of a line from the
	 * mains-break start id for battery power supply type 2.
	 */
	private String[] myMainsBreakNameExtensions;

    /**
     * Maximum lenght of External Alarm Description Values.
     */
    private static int myMaxExtAlarmDescrValueLength;

    /**
     * Static, so a range set through the setter applies to every instance; the class itself only
     * stores and returns it.
     */
    private static int[] myStartDelayRange;

    private static int[] myCancelDelayRange;

    /**
     * Default polarity of an EAC Line
     */
    private static String myDefaultPolarity;

    /**
     * Only stored and returned here; it is static, like the other defaults.
     */
    private static String myDefaultIntialState;
    /**
     * getDefaultPolarity compares the configured text against these two exact strings; any other
     * text maps to EMPTY.
     */
    private static final String POLARITY_NORMALLY_OPEN = "Normally_open";
    private static final String POLARITY_NORMALLY_COLSED = "Normally_closed";
    /**
     * Parameter name read from each unitList item in getProdCodes.
     */
    private static final String PRODUCT_CODE = "prodCode";
    /**
     * FSM and ESM select the "in use" column variant in the report; FSM, ESM and FR filter the SCF
     * units in getProdCodes, and FR also selects the RFModel identifier for new lines.
     */
    protected static final String FSM_UNIT_NAME = "FSM";
    protected static final String ESM_UNIT_NAME = "ESM";
    protected static final String FR_UNIT_NAME = "FR";
    public static final int NSNBBU_EAC_LINES_RESERVED = 3;
    public static final int FLEXI_POWER_MODULE_EAC_LINES_RESERVED = 2;
    public static final int OTHERBBU_EAC_LINES_RESERVED = 1;
    /**
     * Id of the power-module failure input of the system unit; setPowerModuleLines reaches it at
     * list index 13, and the line just before it at index 12.
     */
    public static final int DEFAULT_EAC_LINE_RESERVED = 14;
    /**
     * Id 13 and id 14 inputs of a BBModel unit are created unselectable as MAINSBREAK lines, and
     * the battery type 1 mains-break range starts here.
     */
    public static final int DEFAULT_MAINS_POWER_ALARM_ID = 13;
    public static final int MIN_EAC_LINE_RANGE = 15;
    public static final int NSNBBU_START_EAC_LINE_RESERVED = 1;
    private String myDistName = "";
    /**
     * Product codes of the FSM, ESM and FR units in the SCF, read in the constructor;
     * isHWConfigChanged compares the cabinet against this list and replaces it on change.
     */
    private List<String> myProdCodes = new ArrayList<String>();
    /**
     * Line numbers picked by the user; the mains-break logic takes reserved lines out of these
     * sets.
     */
    private Set<Integer> selectedFaultLines = new HashSet<Integer>();
    private Set<Integer> selectedControlLines = new HashSet<Integer>();
    private String myOriginalMasterProCode;
    /**
     * Separate from mySubModels: lines added through addValidationEACLine land only here and are
     * searched only by getDuplicateEACLines.
     */
    private List<Model> eacSettingsLines = new ArrayList<Model>();
    /**
     * Maps a unit distinguished name to its unit type; a second put for the same name replaces the
     * type.
     */
    private Map<String, String> unitDistNameTypeMap = new HashMap<String, String>();
    
    public void setMyDistName(String distName){
        myDistName = distName;
    }
    
    public String getMyDistName(){
        return myDistName;
    }
    
    /**
     * Adds to eacSettingsLines only, so the lookup, report and mains-break methods that read
     * mySubModels never see these lines; no duplicate check is made.
     */
    public void addValidationEACLine(EACLine eacLine){
        eacSettingsLines.add(eacLine);
    }
    
    public List<String> getMyProdCodes() {
        return myProdCodes;
    }
    
    public String getMyOriginalMasterProCode() {
        return myOriginalMasterProCode;
    }
    
    public void setMyOriginalMasterProCode(String proCode) {
        this.myOriginalMasterProCode = proCode;
    }
    
    /**
     * The set ignores a number that is already selected.
     */
    public void addSelectedControlLine(int lineNumber){
        selectedControlLines.add(lineNumber);
    }
    
    /**
     * On a Set the int is boxed and removed as a value, not as a position; an absent number leaves
     * the set unchanged.
     */
    public void removeSelectedControlLine(int lineNumber){
        if(selectedControlLines.contains(lineNumber)){
            selectedControlLines.remove(lineNumber);
        }
    }
    
    /**
     * Returns the live set, so changes made by callers change this model.
     */
    public Set<Integer> getSelectedControlLines(){
        return selectedControlLines;
    }
    
    public void addSelectedFaultLine(int lineNumber){
        selectedFaultLines.add(lineNumber);
    }
    
    public void removeSelectedFaultLine(int lineNumber){
        if(selectedFaultLines.contains(lineNumber)){
            selectedFaultLines.remove(lineNumber);
        }
    }
    
    public Set<Integer> getSelectedFaultLines(){
        return selectedFaultLines;
    }
	
	/** Creates a new instance of EACSettingsModel. */
	public EACSettingsModel(CommissioningModel commissioningModel,
			PageModelSCFProcessor ramlScfProcessor, PageModelSCFProcessor xmlScfProcessor,
			RAMLMetadataInitializer metadataInitializer) {

		// Flags are set before anything else so the page starts uninitialisable and unvalidated
		// until the framework enables it.
		myLogger = Logger.getLogger(getClass());
		myInitialisable = false;
		myValidationAllowed = false;
		myMetaInitialisable = true;

		myParentModel = commissioningModel;
		myRAMLSCFProcessor = ramlScfProcessor;
		myXMLSCFProcessor = xmlScfProcessor;
		pageModelListeners = new CopyOnWriteArraySet<PageModelListener>();
		// Reads the static bundle, which exists already because static fields are set before any
		// constructor runs.
		createMainBreaksTexts();

        myMetadataInitializer = metadataInitializer;

        // Without a parent model no observers are registered and myProdCodes stays an empty list,
        // so the first HW change with any product codes counts as changed.
        if (getParentModel() != null) {
            // Lite BTS skips the cell-settings observer; setMainsBreaks also returns at once on
            // Lite BTS.
            if (!StaticInfo.isLiteBTS()) {
                LocalCellSettingsModel lcsModel = (LocalCellSettingsModel) getParentModel().get(
                        "LOCAL_CELL_SETTINGS");
                if (lcsModel != null) {
                    lcsModel.addObserver(this);
                }
            }

            // Cell-settings changes reach update as LocalCellSettingsModel and hardware changes as
            // HWConfigurationModel; update tells them apart by these types.
            getParentModel().get("HW_CONFIGURATION").addObserver(this);

            // Baseline against which isHWConfigChanged detects a changed unit set.
            myProdCodes = getProdCodes(commissioningModel);
        }
        // Holds faults reported while the SCF is processed, until isLogicallyValid hands them to
        // the caller.
        myStoredSCFErrors = new ArrayList<RAMLValidationResult>();
	}

    /**
     * Whether the radio module of the given instance name (the unit name of its EAC lines) is a
     * radio master.
     */
    public boolean isRadioMaster(String rfModuleName) {
        // The RF model is found by instance name in the commissioning cabinet and then judged by
        // the RFModel overload.
        return isRadioMaster(getCabinet().getRFByInstanceName(rfModuleName));
    }

    /**
     * Whether the radio is a radio master; without the concurrent mode settings page every radio
     * counts as master.
     */
    public boolean isRadioMaster(RFModel rfModel) {
        ConcurrentModeSettingsModel concurrentModel = (ConcurrentModeSettingsModel) getParentModel().get(
                "CONCURRENT_MODE_SETTINGS");
        if (concurrentModel != null) {
            return concurrentModel.isRadioMaster(rfModel);
        }
        return true;
    }

    /** The cabinet of the commissioning (editable) site model. */
    private AbstractCabinetModel getCabinet() {
        // Looks up the service on every call, so the editable commissioning site model is always
        // read as it currently is.
        BTSHwModelService hwService = PoseidonRuntime.getRuntime().getService(
                BTSHwModelService.class);
        return (AbstractCabinetModel) hwService.getEditableSiteModel(SiteModel.class,
                "HW_MODEL_KEY_COMMISSIONING").getCabinet();
    }

    /** The EAC setting lines of this model. */
    public List<Model> getSubModels() {
        // Returns the inherited live list, not a copy.
        return mySubModels;
    }

    /** Return a List of given type EAC lines of the given unit type */
    public List<EACSettingLine> getEACLines(EAC_TYPE type, String unitType) {
        // Order follows mySubModels, which is sorted by unit type, unit and id. With one unit of a
        // type whose ids run 1..n, list index k therefore holds line id k+1, which the index
        // lookups rely on.
        List<EACSettingLine> filteredLines = new LinkedList<EACSettingLine>();
        for (Model model : mySubModels) {
            EACSettingLine line = (EACSettingLine) model;
            // Lines with a null unit type never match.
            if (line.getType() == type && (line.getUnitType() != null)
                    && (line.getUnitType().equals(unitType))) {
                filteredLines.add(line);
            }
        }
        return filteredLines;
    }

    /**
     * Returns list of duplicated lines.
     */
    public List<EACSettingLine> getDuplicateEACLines(EAC_TYPE type, String unitType,
            String unitDistName) {
        // unitDistName must not be null, because equals is called on it.
        List<EACSettingLine> filteredLines = new ArrayList<EACSettingLine>();
        for (Model model : eacSettingsLines) {
            EACSettingLine line = (EACSettingLine) model;
            if ((line.getType() == type) && (line.getUnitType() != null)
                    && (line.getUnitType().equals(unitType))
                    && (unitDistName.equals(line.getDistName()))) {
                filteredLines.add(line);
            }
        }
        return filteredLines;
    }

    /**
     * Return a List of given type EAC lines
     */
    public List<EACSettingLine> getEACSettingsLines(EAC_TYPE type) {

        // Collects lines of the type from every unit, in the sorted order of mySubModels.
        List<EACSettingLine> filteredLines = new LinkedList<EACSettingLine>();
        for (Model model : mySubModels) {
            EACSettingLine line = (EACSettingLine) model;
            if (line.getType() == type) {
                filteredLines.add(line);
            }
        }
        return filteredLines;
    }

    /**
     * Return true if given unit support EAC
     */
    public boolean isEACSupported(String unitType) {
        // True as soon as one line of the type exists, i.e. at least one unit of that type has an
        // input or an output.
        for (Model model : mySubModels) {
            EACSettingLine line = (EACSettingLine) model;
            if ((line.getUnitType() != null) && (line.getUnitType().equals(unitType))) {
                return true;
            }
        }
        return false;
    }

    /**
     * Return the EACLine with the given index in the list of EAC lines
     */
    public EACSettingLine getEACLine(int index, EAC_TYPE type, String unitType) {
        // Example: getEACLine(13, INPUT, SYSTEM) returns the 14th system input; a negative index
        // or one past the end gives null instead of an exception.
        List<EACSettingLine> lines = getEACLines(type, unitType);
        if (lines.size() > index && index >= 0) {
            return lines.get(index);
        } else {
            return null;
        }
    }

    /**
     * Removes all system and radio EAC lines from the model.
     */
    public void clearLines() {
        // Collects the four groups first and removes afterwards, so removal never alters a list
        // being iterated.
        List<EACSettingLine> oldLines = getEACLines(EAC_TYPE.INPUT, HWConstants.SYSTEM);
        oldLines.addAll(getEACLines(EAC_TYPE.INPUT, HWConstants.RADIO_COMMISSIONG_TYPE));
        oldLines.addAll(getEACLines(EAC_TYPE.OUTPUT, HWConstants.SYSTEM));
        oldLines.addAll(getEACLines(EAC_TYPE.OUTPUT, HWConstants.RADIO_COMMISSIONG_TYPE));

        for (EACSettingLine eacLine : oldLines) {
            removeModel(eacLine);
        }
    }

    /**
     * Called when LocalCellSettings changes or the model is initialised. This method will reset,
     * select and set the modifiable values for the maisbreak lines
     * 
     * @param update
     *            True when called from update method, false when called from modelInitialised
     *            method
     */
    public void setMainsBreaks(boolean update) {

        // On Lite BTS nothing is changed and the stored range stays as it was.
        if (StaticInfo.isLiteBTS()) {
            return;
        }

        // if the mainsbreak lines have been set before
        if (update && (currentMainsBreakLineCount > 0)) {
            // Undo step. Example: a stored start of 1 and count 3 visits ids 1, 2 and 3 at indexes
            // 0 to 2. Only lines still typed MAINSBREAK are reset to free, selectable and empty.
            for (int i = currentMainsBreakLineStartId; i < (currentMainsBreakLineStartId + currentMainsBreakLineCount); i++) {
                // line ids start from 1, list indexes from 0
                EACSettingLine alarmLine = getEACLine(i - 1, EAC_TYPE.INPUT, HWConstants.SYSTEM);
                if (alarmLine != null && alarmLine.getLineType() == EACSettingLine.LineType.MAINSBREAK) {
                    alarmLine.setLineType(EACSettingLine.LineType.NORMAL);
                    alarmLine.setSelectable(true);
                    alarmLine.setSeverity(EACLine.Severity.EMPTY);
                    alarmLine.setPolarity(EACLine.Polarity.EMPTY);
                    alarmLine.setName("");
                    alarmLine.setUsedInUtran(false);
                    alarmLine.setUsed(false);
                    removeSelectedFaultLine(i);
                    // The fault and control mix ranges are parallel lists, so position k of the
                    // fault range pairs with position k of the control range; freeing the fault
                    // line makes its paired output selectable again.
                    if(getFaultMixLineRange().contains(i)){
                        int relatedControlId = getControlMixLineRange().get(getFaultMixLineRange().indexOf(i));
                        EACSettingLine controlLine = getEACLine(relatedControlId - 1, EAC_TYPE.OUTPUT, HWConstants.SYSTEM);
                        controlLine.setSelectable(true);
                    }
                }
            }
        }

        // read the LocalCellSettings
        LocalCellSettingsModel cellSettingsModel = (LocalCellSettingsModel) getParentModel().get(
                "LOCAL_CELL_SETTINGS");
        // Defaults to type 1 when no cell-settings page exists; isdInUse is then false anyway.
        int batteryPowerSupplyType = 1;
        if (cellSettingsModel != null) {
            batteryPowerSupplyType = cellSettingsModel.getBatteryPowerSupplyType();
        }

        /*
         * The following statements will define how much mainsbreak lines there are, which ones they
         * are, what polarity they have if any, what severity if any and what the text is if needed.
         */

        int mainsBreakLineCount = 0;
        int mainsBreakLineStartId = -1;
        EACLine.Polarity realPolarity = null;

        final boolean isdInUse = cellSettingsModel != null
                && cellSettingsModel.isIntelligentShutdownInUse();

        // Type 2 reserves ids 1, 2 and 3, normally open; type 3 reserves the one id the cell
        // settings give as mains power alarm, with EMPTY polarity; type 1 records ids 13 and 14;
        // any other type, or no intelligent shutdown, reserves none and keeps start -1.
        if (isdInUse && batteryPowerSupplyType == 2) {
            mainsBreakLineCount = 3;
            mainsBreakLineStartId = 1;
            realPolarity = EACLine.Polarity.NORMALLY_OPEN;
        } else if (isdInUse && batteryPowerSupplyType == 3) {
            mainsBreakLineCount = 1;
            mainsBreakLineStartId = cellSettingsModel.getMainsPowerAlarmId();
            realPolarity = EACLine.Polarity.EMPTY;
        } else if (isdInUse && batteryPowerSupplyType == 1) {
            mainsBreakLineCount = 2;
            mainsBreakLineStartId = DEFAULT_MAINS_POWER_ALARM_ID;
        }

        // mark the mainsbreak lines as used and not selectable
        if (mainsBreakLineCount > 0 && batteryPowerSupplyType != 1) {
            for (int i = mainsBreakLineStartId; i < (mainsBreakLineStartId + mainsBreakLineCount); i++) {
                // line ids start from 1, list indexes from 0
                EACSettingLine mainsBreakLine = getEACLine(i - 1, EAC_TYPE.INPUT, HWConstants.SYSTEM);
                // A missing line aborts the whole method: setPowerModuleLines is skipped and the
                // stored range is not updated.
                if (mainsBreakLine == null) {
                    return;
                }
                mainsBreakLine.setUsedInUtran(true);
                mainsBreakLine.setUsed(true);

                // name extension only for battery power supply type 2
                String nameExtension;
                if (batteryPowerSupplyType == 2) {
                    // Offset from the start id picks the suffix; type 2 starts at 1, so ids 1, 2
                    // and 3 use suffixes 0, 1 and 2.
                    nameExtension = myMainsBreakNameExtensions[i - mainsBreakLineStartId];
                } else {
                    nameExtension = "";
                }
                mainsBreakLine.setName(getString("EACSettings.MainsBreak.Name_Text")
                        + nameExtension);

                // set polarity
                if ((mainsBreakLine.getLineType().equals(EACSettingLine.LineType.NORMAL) && update)
                        || mainsBreakLine.getPolarity().toString().length() == 0) {
                    mainsBreakLine.setPolarity(realPolarity);
                }

                // set severity to critical.
                if ((mainsBreakLine.getLineType().equals(EACSettingLine.LineType.NORMAL) && update)
                        || isEmptySeverity(mainsBreakLine.getSeverity())) {
                    mainsBreakLine.setSeverity(EACLine.Severity.CRITICAL);
                }

                // Must follow both checks above, which test for NORMAL.
                mainsBreakLine.setLineType(EACSettingLine.LineType.MAINSBREAK);

                mainsBreakLine.setSelectable(false);
                
                // Only on update: when the reserved id is a mix fault line, its paired control
                // output is taken out of use and out of the control selection.
                if (update && getFaultMixLineRange().contains(i)) {
                    int relatedControlId = getControlMixLineRange().get(getFaultMixLineRange().indexOf(i));
                    EACSettingLine controlLine = getEACLine(relatedControlId - 1, EAC_TYPE.OUTPUT,
                            HWConstants.SYSTEM);
                    if (controlLine.isUsed()) {
                        controlLine.setUsed(false);
                        removeSelectedControlLine(relatedControlId);
                    }
                }
            }
        }

        // Type 1 is the only type whose reserved lines setPowerModuleLines handles.
        boolean isFlexiPwr = (batteryPowerSupplyType == 1) ? true : false;
        // Power module related lines
        setPowerModuleLines(isdInUse && isFlexiPwr, update);

        // Saved last, so an early return above keeps the previous range for the next undo.
        currentMainsBreakLineStartId = mainsBreakLineStartId;
        currentMainsBreakLineCount = mainsBreakLineCount;
    }

    public UnitModel getUnitUnderModification() {
        return mySelectedUnit;
    }

    /**
     * Only radios are searched; a name that matches none leaves the previous selection and fires
     * no change event.
     */
    public void setSelectedUnit(String moduleName) {
        BTSHwModelService hwService = PoseidonRuntime.getRuntime().getService(
                BTSHwModelService.class);

        SiteModel site = hwService.getEditableSiteModel(SiteModel.class,
                "HW_MODEL_KEY_COMMISSIONING");
        List<RFModel> radios = site.getCabinet().getRFModels();

        // null clears the selection and notifies listeners.
        if (moduleName == null) {
            mySelectedUnit = null;
            fireDataChanged();
        } else {
            for (RFModel radio : radios) {
                String name = radio.getInstanceName();
                if (moduleName.equals(name)) {
                    mySelectedUnit = radio;
                    fireDataChanged();
                }
            }
        }
    }

    @Override
    public List<PAbstractNode> getReportNode(ParameterLevel level) {
        // The system section is always added; the radio section only on non-Lite BTS and only when
        // radio lines exist.
        List<PAbstractNode> nodeList = new ArrayList<PAbstractNode>();

        nodeList.add(getEACSettingsReportNode(level, HWConstants.SYSTEM,
                getString("BBEACSettings.ReportMainTitle_Text")));
        if (!StaticInfo.isLiteBTS() && isEACSupported(HWConstants.RADIO_COMMISSIONG_TYPE)) {
            nodeList.add(getEACSettingsReportNode(level, HWConstants.RADIO_COMMISSIONG_TYPE,
                    getString("FREACSettings.ReportMainTitle_Text")));
        }
        return nodeList;
    }

    /**
     * Sets up the power module failure and mainsbreak lines of the system unit.
     * 
     * @param powerModuleSelected
     *            True when the power module lines are in use.
     * @param update
     *            True when called from update method, false when called from modelInitialised
     *            method
     */
    protected void setPowerModuleLines(boolean powerModuleSelected, boolean update) {
        // The reserved-line count doubles as the failure line id 14, found at index 13; index 12
        // holds id 13, the mains-break line.
        int outputs = DEFAULT_EAC_LINE_RESERVED;
        EACSettingLine powerModuleFailureLine = getEACLine(outputs - 1, EAC_TYPE.INPUT,
                HWConstants.SYSTEM);

        // A system unit with fewer than 14 inputs gets no power-module handling at all.
        if (powerModuleFailureLine == null) {
            return;
        }

        // The failure line is always named and made selectable, and only an empty polarity or
        // severity gets the defaults normally open and minor.
        powerModuleFailureLine.setName(getString("EACSettings.PowerModuleFailure.Name_Text"));
        powerModuleFailureLine.setSelectable(true);
        // polarity empty changed to something
        EACLine.Polarity currentPolarity = powerModuleFailureLine.getPolarity();
        EACLine.Polarity polarity = isEmptyPolarity(currentPolarity) ? EACLine.Polarity.NORMALLY_OPEN
                : currentPolarity;
        powerModuleFailureLine.setPolarity(polarity);

        // severity to something
        EACLine.Severity currentSeverity = powerModuleFailureLine.getSeverity();
        EACLine.Severity severity = isEmptySeverity(currentSeverity) ? EACLine.Severity.MINOR
                : currentSeverity;
        powerModuleFailureLine.setSeverity(severity);

        // Locked mode: id 13 becomes a used, unselectable mains-break line (critical unless
        // already set), and the failure line is locked the same way.
        if (powerModuleSelected) {
            EACSettingLine mainsBreakLine = getEACLine(outputs - 2, EAC_TYPE.INPUT,
                    HWConstants.SYSTEM);
            if (mainsBreakLine == null) {
                return;
            }
            mainsBreakLine.setName(getString("EACSettings.MainsBreak.Name_Text"));
            mainsBreakLine.setUsedInUtran(true);
            mainsBreakLine.setUsed(true);

            // set polarity to something
            currentPolarity = mainsBreakLine.getPolarity();
            polarity = isEmptyPolarity(currentPolarity) ? EACLine.Polarity.NORMALLY_OPEN
                    : currentPolarity;
            mainsBreakLine.setPolarity(polarity);

            // set severity to something
            currentSeverity = mainsBreakLine.getSeverity();
            severity = isEmptySeverity(currentSeverity) ? EACLine.Severity.CRITICAL
                    : currentSeverity;
            mainsBreakLine.setSeverity(severity);

            // set type to MAINSBREAK and selectable to false
            mainsBreakLine.setSelectable(false);
            mainsBreakLine.setLineType(EACSettingLine.LineType.MAINSBREAK);

            powerModuleFailureLine.setUsedInUtran(true);
            powerModuleFailureLine.setUsed(true);
            powerModuleFailureLine.setSelectable(false);
            powerModuleFailureLine.setLineType(EACSettingLine.LineType.MAINSBREAK);
        } else {
            // Free mode: id 13 is cleared and kept unselectable as MAINSBREAK.
            EACSettingLine alarmLine = getEACLine(outputs - 2, EAC_TYPE.INPUT, HWConstants.SYSTEM);

            if (alarmLine == null) {
                return;
            }

            alarmLine.setLineType(EACSettingLine.LineType.MAINSBREAK);
            alarmLine.setSelectable(false);
            alarmLine.setSeverity(EACLine.Severity.EMPTY);
            alarmLine.setPolarity(EACLine.Polarity.EMPTY);
            alarmLine.setUsedInUtran(false);
            alarmLine.setUsed(false);
            alarmLine.setName("");
            // reset the powerModuleFailureLine only if it is not in use
            if (!powerModuleFailureLine.isUsed() && !powerModuleFailureLine.isUsedInUtran()) {
                powerModuleFailureLine.setLineType(EACSettingLine.LineType.MAINSBREAK);
                powerModuleFailureLine.setUsed(false);
                powerModuleFailureLine.setUsedInUtran(false);
                powerModuleFailureLine.setPolarity(EACLine.Polarity.EMPTY);
                powerModuleFailureLine.setSeverity(EACLine.Severity.EMPTY);
                powerModuleFailureLine.setSelectable(true);
            }
        }
    }

    /**
     * null and EMPTY count alike, so lines never filled and lines explicitly cleared both take
     * defaults.
     */
    protected boolean isEmptyPolarity(EACLine.Polarity polarity) {
        return (polarity == null || polarity.equals(EACLine.Polarity.EMPTY)) ? true : false;
    }

    protected boolean isEmptySeverity(EACLine.Severity severity) {
        return (severity == null || severity.equals(EACLine.Severity.EMPTY)) ? true : false;
    }

    /**
     * Sets texts which can not be modified for the corresponding mainsbreak line id.
     */
    private void createMainBreaksTexts() {
        // Built once in the constructor; the leading space separates each suffix from the base
        // name it is appended to in setMainsBreaks.
        myMainsBreakNameExtensions = new String[3];
        myMainsBreakNameExtensions[0] = " "
                + getString("EACSettings.MainsBreak.Line1.NameExtension_Text");
        myMainsBreakNameExtensions[1] = " "
                + getString("EACSettings.MainsBreak.Line2.NameExtension_Text");
        myMainsBreakNameExtensions[2] = " "
                + getString("EACSettings.MainsBreak.Line3.NameExtension_Text");
    }

    protected String getString(String key) {
        return theRB.getString(key);
    }

    /**
     * Builds the report node with alarm and control tables.
     * 
     * @param level
     *            Report level
     * @param unitType
     *            unit type
     * @param title
     *            Report table title
     * @return the root report node for the EAC settings.
     */
    private PAbstractNode getEACSettingsReportNode(ParameterLevel level, String unitType,
            String title) {

        // Title sections are added only when the type has lines; the table is attached only when
        // at least one row passed the completeness filter, so a title can appear with no table
        // under it.
        PTitleNode eacSettingsNode = new PTitleNode(title, true, 1, null);
        PTitleNode alarmsTitleNode = new PTitleNode(
                getString("EACSettings.AlarmTableTitle_Text"), true, 1, null);
        PTitleNode controlsTitleNode = new PTitleNode(getString("EACSettings.ControlTableTitle_Text"),
                true, 1, null);

        /* Get table for alarms first */
        PTableLeafNode alarmLinesNode = new PTableLeafNode(true, true);
        // null means the unit type has no input lines, and then no alarm section is added.
        TableModel tableModel = createDefaultTableModel(EAC_TYPE.INPUT, unitType, level);
        if (tableModel != null) {
            eacSettingsNode.addChild(alarmsTitleNode);
            alarmLinesNode.setTableModel(tableModel);
            if (getEACLines(EAC_TYPE.INPUT, unitType).size() > 0 && tableModel.getRowCount() != 0) {
                /* Link the table nodes to the respective title nodes: */
                alarmsTitleNode.addChild(alarmLinesNode);
            }
        }

        /* Since alarms are set, get table for controls: */
        tableModel = createDefaultTableModel(EAC_TYPE.OUTPUT, unitType, level);
        PTableLeafNode controlLinesNode = new PTableLeafNode(true, true);
        if (tableModel != null) {
            eacSettingsNode.addChild(controlsTitleNode);
            controlLinesNode.setTableModel(tableModel);
            if (getEACLines(EAC_TYPE.OUTPUT, unitType).size() > 0 && tableModel.getRowCount() != 0) {
                /* Link the table nodes to the respective title nodes: */
                controlsTitleNode.addChild(controlLinesNode);
            }
        }
        return eacSettingsNode;
    }

    /**
     * Generates the report table of the configured lines.
     * 
     * @param eacType
     *            Type of EAC
     * @param unitType
     *            Type of unit like "System" or "FR"
     * @param level
     *            Parameter level
     * @return the table model, or null when there are no lines.
     */
    protected DefaultTableModel createDefaultTableModel(EAC_TYPE eacType, String unitType,
            ParameterLevel level) {

        // null or empty means no lines of this type and unit, so the caller adds no section.
        List<EACSettingLine> lines = getEACLines(eacType, unitType);
        if ((lines == null) || (lines.size() == 0)) {
            return null;
        }

        Vector<Vector<String>> data = new Vector<Vector<String>>();
        for (EACSettingLine eacLine : lines) {
            String name = eacLine.getName();
            // Input rows need a non-blank name and non-EMPTY polarity and severity; incomplete
            // lines are skipped.
            if (eacType.equals(EAC_TYPE.INPUT)) {
                EACLine.Polarity polarity = eacLine.getPolarity();
                EACLine.Severity severity = eacLine.getSeverity();
                if (name == null || name.trim().length() <= 0 || polarity.equals(EACLine.Polarity.EMPTY)
                        || severity.equals(EACLine.Severity.EMPTY)) {
                    continue;
                }
            } else if (eacType.equals(EAC_TYPE.OUTPUT)) {
                // Output rows need a non-blank name and a non-EMPTY initial state.
                EACLine.InitialState initialState = eacLine.getInitialState();
                if (name == null || name.trim().length() <= 0 || initialState.equals(EACLine.InitialState.EMPTY)) {
                    continue;
                }
            } else {
                continue;
            }
            data.add(createTableRow(eacLine, unitType));
        }

        // Rows and headers come from createTableRow and createColumnNames, which must add cells in
        // the same order.
        DefaultTableModel defModel = new DefaultTableModel(data, createColumnNames(eacType, unitType));

        return defModel;
    }

    /**
     * Generates a row from the EACLine.
     * 
     * @param eacLine
     *            the EAC line which is parsed into row.
     * @param unitType
     *            the unit for which the table is created
     * @return the row for given EAC line.
     */
    protected Vector<String> createTableRow(EACSettingLine eacLine, String unitType) {
        // Raw Vector because cells mix Strings with PTableCellWrapper; each add-then-set pair
        // wraps the cell just added for right alignment.
        Vector row = new Vector();
        // UnitName
        if (isRadioUnit(unitType)) {
            row.add(eacLine.getUnitName());
        }

        // Line Id
        row.add(String.valueOf(eacLine.getId()));
        row.set(row.size() - 1, new PTableCellWrapper((String) row.get(row.size() - 1),
                SwingConstants.RIGHT));

        // InUse
        if ((!FSM_UNIT_NAME.equalsIgnoreCase(unitType) && !ESM_UNIT_NAME
                .equalsIgnoreCase(unitType)) && !(eacLine.getType().equals(EAC_TYPE.OUTPUT))) {
            row.add(eacLine.isUsedInUtran() ? getString("EACSettings.InUse.Yes") : getString("EACSettings.InUse.No"));
        } else {
            row.add(eacLine.isUsed() ? getString("EACSettings.InUse.Yes") : getString("EACSettings.InUse.No"));
        }

        // Name
        String eacName = eacLine.getName();
        row.add(eacName == null ? "" : eacName);

        // Polarity/InitialState
        if (eacLine.getType().equals(EAC_TYPE.INPUT)) {
            row.add(getPolarityText(eacLine.getPolarity()));//Pol
            row.add(getSeverityText(eacLine.getSeverity()));
            row.add("" + eacLine.getStartDelay());//Start Delay
            row.set(row.size() - 1, new PTableCellWrapper((String) row.get(row.size() - 1),
                    SwingConstants.RIGHT));
            row.add("" + eacLine.getCancelDelay());//Cancel Delay
            row.set(row.size() - 1, new PTableCellWrapper((String) row.get(row.size() - 1),
                    SwingConstants.RIGHT));
        } else {
            row.add(getInitialStateText(eacLine.getInitialState()));
        }

        return row;
    }

    /**
     * Generates headings for the table.
     * 
     * @param eacType
     * @param unitType
     * @return a Vector with column names
     */
    protected Vector<String> createColumnNames(EAC_TYPE eacType, String unitType) {
        // Order: optional module column, id, an in-use column, name, then four input columns or
        // one output column.
        Vector<String> headerRow = new Vector<String>();

        // add module number
        if (isRadioUnit(unitType)) {
            headerRow.add(getString("EACSettings.ModuleColumnName_Text"));
        }

        // add line id
        headerRow.add(getString("EACSettings.LineIdColumnName_Text"));
        if ((!FSM_UNIT_NAME.equalsIgnoreCase(unitType) && !ESM_UNIT_NAME
                .equalsIgnoreCase(unitType)) && !(eacType.equals(EAC_TYPE.OUTPUT))) {
            headerRow.add(getString("EACSettings.FRUsedInColumnName_Text"));
        } else {
            headerRow.add(getString("EACSettings.InUseColumnName_Text"));
        }
        headerRow.add(getString("EACSettings.NameColumnName_Text"));

        // add polarity or initial state according eac type
        if (eacType.equals(EAC_TYPE.INPUT)) {
            headerRow.add(getString("EACSettings.PolarityColumnName_Text"));
            headerRow.add(getString("EACSettings.SeverityColumnName_Text"));
            headerRow.add(getString("EACSettings.StartDelayColumnName_Text") + " " + getString("EACSettings.DelaySecondUnit_Text"));
            headerRow.add(getString("EACSettings.CancelDelayColumnName_Text") + " " + getString("EACSettings.DelaySecondUnit_Text"));
        } else {
            headerRow.add(getString("EACSettings.InitialStateColumnName_Text"));
        }

        return headerRow;
    }

    /**
     * @param polarity
     * @return Polarity as String
     */
    protected String getPolarityText(EACLine.Polarity polarity) {
        // Null, EMPTY or any other value gives an empty cell.
        String polarityText;
        if (EACLine.Polarity.NORMALLY_CLOSED.equals(polarity)) {
            polarityText = getString("EACSettings.Polarity.NormallyClosed_Text");
        } else if (EACLine.Polarity.NORMALLY_OPEN.equals(polarity)) {
            polarityText = getString("EACSettings.Polarity.NormallyOpen_Text");
        } else {
            polarityText = "";
        }

        return polarityText;
    }

    /**
     * @param severity
     * @return Severity as String
     */
    public String getSeverityText(EACLine.Severity severity) {
        // Anything but CRITICAL, MAJOR or MINOR, null included, gives an empty cell.
        String polarityText;
        if (EACLine.Severity.CRITICAL.equals(severity)) {
            polarityText = getString("EACSettings.Severity.Critical_Text");
        } else if (EACLine.Severity.MAJOR.equals(severity)) {
            polarityText = getString("EACSettings.Severity.Major_Text");
        } else if (EACLine.Severity.MINOR.equals(severity)) {
            polarityText = getString("EACSettings.Severity.Minor_Text");
        } else {
            polarityText = "";
        }

        return polarityText;
    }

    /**
     * @param initialState
     * @return Initial State as String
     */
    public String getInitialStateText(EACLine.InitialState initialState) {
        // Anything but ON or OFF, null included, gives an empty cell.
        String polarityText;
        if (EACLine.InitialState.ON.equals(initialState)) {
            polarityText = getString("EACSettings.InitialState.On_Text");
        } else if (EACLine.InitialState.OFF.equals(initialState)) {
            polarityText = getString("EACSettings.InitialState.Off_Text");
        } else {
            polarityText = "";
        }

        return polarityText;
    }

    /**
     * Method to be used by observers for receiving state changes from observables. A change in
     * the LocalCellSettingsModel updates the mainsbreak lines; a changed HW configuration
     * rebuilds the lines and keeps the settings of the old ones.
     * 
     * @param o
     *            The Observable object.
     * @param arg
     *            An argument passed to the notifyObservers method.
     */
    @Override
    public void update(Observable o, Object arg) {
        // Re-applies mains-break lines in update mode, so the previous range is undone first.
        if (o instanceof LocalCellSettingsModel) {
            // Set filtering for mainsbreak lines
            setMainsBreaks(true);
        } else if (o instanceof HWConfigurationModel) {
            HWConfigurationModel hwModel = (HWConfigurationModel) o;
            if (isHWConfigChanged(hwModel)) {
                // Copy before clear, because reinitializeEACLines needs the old lines after the
                // list is rebuilt.
                List<Model> oldSubModels = new LinkedList<Model>(mySubModels);
                mySubModels.clear();
                // The mix ranges are cleared because addEmtyDefaultEACLines sets them again from
                // each unit.
                clearMixLine();
                addEmtyDefaultEACLines();
                // The mains-break logic is not rerun here; reserved states come from copied old
                // lines or from the BBModel defaults of new lines.
                reinitializeEACLines(oldSubModels);
            }
        }
    }
    
    private void clearMixLine(){
        getFaultMixLineRange().clear();
        getControlMixLineRange().clear();
    }
    
    private boolean isHWConfigChanged(HWConfigurationModel hwModel){
        // Gathers BB then RF product codes. The check compares sizes and mutual containment,
        // ignoring order: [A, A, B] against [A, B, B] has equal size and each contains the other,
        // so it counts as unchanged.
        List<RFModel> rfModels = hwModel.getCabinet().getRFModels();
        List<BBModel> bbModels = hwModel.getCabinet().getBBModels();
        List prodCodes = new ArrayList();
        
        for (BBModel bbModel : bbModels)
        {
            prodCodes.add(bbModel.getProductCode());
        }
        for (RFModel rfModel : rfModels)
        {
            prodCodes.add(rfModel.getProductCode());
        } 
        
        if (myProdCodes.size() != prodCodes.size() || 
               ( !myProdCodes.containsAll(prodCodes) || !prodCodes.containsAll(myProdCodes))){
            // Side effect: a detected change also becomes the new baseline, so the same
            // configuration is not reported twice.
            myProdCodes = prodCodes;
            return true;
        }
        return false;
    }
    
    protected List<String> getProdCodes(CommissioningModel parentModel){
        // No BTS bean gives an empty list; only units whose unitName is exactly FSM, ESM or FR
        // contribute a product code.
        List result = new ArrayList();
        if (parentModel.getBTSBean() != null) {
            RAMLManagedObject rootManagedObject = ((SCFBean) parentModel.getBTSBean()).getRootManagedObject().getManagedObject();
            RAMLItemList unitList = (RAMLItemList) rootManagedObject.getList("unitList");

            for (RAMLItem item : unitList.getItems()) {
                String unitName = item.getParameter("unitName").getValue();
                if (unitName.equals(FSM_UNIT_NAME) || unitName.equals(ESM_UNIT_NAME) || unitName.equals(FR_UNIT_NAME)) {
                    result.add(item.getParameter(PRODUCT_CODE).getValue());
                }
            }
        }
        return result;
    }

	// ///////////////////////////////////////////////
	// Methods declared in interface PageModel
	// ///////////////////////////////////////////////
	@Override
	public void addPageModelListener(PageModelListener listener) {
		// null is rejected with an exception rather than stored.
		if (listener == null) {
			throw new IllegalArgumentException(
					"EACSettingsModel: tried to add listener that is null");
		}
		pageModelListeners.add(listener);
	}

	@Override
	public void removePageModelListener(PageModelListener listener) {
		if (listener == null) {
			throw new IllegalArgumentException(
					"EACSettingsModel: tried to remove listener that is null");
		}
		pageModelListeners.remove(listener);
	}

    /**
     * Fills all the values defined in given SCFBean phase independent metadata to the model object.
     * 
     * @param bean
     *            the BTS SCFBean.
     */
    @Override
    public void initMetadata(SCFBean bean) {
        // Nothing happens unless both the bean and an initializer exist.
        if (bean != null && myMetadataInitializer != null) {
            myMetadataInitializer.init(bean, this);
        }
    }
    
	@Override
	public final void init(SCF bean) {
		// RAML wins when the bean is RAML; XML is read only for an XML bean. modelInitialised runs
		// even for a null bean, so the lines are always built.
		if (bean != null && SCF.SCFType.RAML.equals(bean.getType()) && myRAMLSCFProcessor != null) {
			myRAMLSCFProcessor.read(bean, this);
		} else if (bean != null && SCF.SCFType.XML.equals(bean.getType())
				&& myXMLSCFProcessor != null) {
			myXMLSCFProcessor.read(bean, this);
		}
		this.modelInitialised();
	}

	@Override
	public final void writeToXml(SCF bean) {
		// Writes through the RAML processor for any bean type; without it nothing is written.
		if (myRAMLSCFProcessor != null) {
			myRAMLSCFProcessor.write(bean, this);
		}
	}

	@Override
	public void fireDataChanged() {
		// notify listeners
		if (pageModelListeners != null) {
			// Listeners are called in set iteration order on the calling thread.
			for (PageModelListener listener : pageModelListeners) {
				listener.modelChanged();
			}
		}
	}

	@Override
	public void fireDataValidated(ValidationResult validationResult) {
		// notify listeners
		if (pageModelListeners != null) {
			for (PageModelListener listener : pageModelListeners) {
				listener.modelDataValidated(validationResult);
			}
		}
	}

	@Override
	public void firePartialDataChanged(Object source) {
		// notify listeners
		if (pageModelListeners != null) {
			for (PageModelListener listener : pageModelListeners) {
				listener.modelChanged(source);
			}
		}
	}

	@Override
	public CommissioningModel getParentModel() {
		return myParentModel;
	}

	@Override
	public boolean isInitialisable() {
		return myInitialisable;
	}

	@Override
	public void setInitialisable(boolean initialisable) {
		myInitialisable = initialisable;
	}

	@Override
	public boolean isValidationAllowed() {
		return myValidationAllowed;
	}

	@Override
	public void setValidationAllowed(boolean validationAllowed) {
		myValidationAllowed = validationAllowed;
	}

    @Override
    public boolean isMetaInitializingAllowed() {
        return myMetaInitialisable;
    }

    @Override
    public void setMetaInitializingAllowed(boolean initializable) {
        myMetaInitialisable = initializable;
    }

    @Override
	public void destroy() {
		// After destroy no listener is notified and every flag is false.
		pageModelListeners.clear();
		myInitialisable = false;
		myValidationAllowed = false;
		myMetaInitialisable = false;
	}

	@Override
	public int getErrorCount() {
		// Always 0; faults are reported through isLogicallyValid instead.
		return 0;
	}

    @Override
    public void modelInitialised() {
		// Lines must exist before setMainsBreaks looks them up by index.
		addEmtyDefaultEACLines();
        setMainsBreaks(false);
    }

    private void addEmtyDefaultEACLines() {
        // All units are built first, then a single sort puts mySubModels into the order the index
        // lookups need.
        Map<String, EACUnitModel> myEACSupportingUnits = getEACSupportingUnits();
        for (EACUnitModel eacUnit : myEACSupportingUnits.values()) {
            addEmtyDefaultEACLines(eacUnit);
        }
        // Raw cast because mySubModels is a List of Model while the comparator takes
        // EACSettingLine; every element must be an EACSettingLine.
        Collections.sort((List) mySubModels, new EACSettingLineComparator());
    }

    public Map<String, EACUnitModel> getEACSupportingUnits() {
        BTSHwModelService hwService = PoseidonRuntime.getRuntime().getService(
                BTSHwModelService.class);
        CabinetModel cabinet = hwService.getEditableSiteModel(SiteModel.class,
                "HW_MODEL_KEY_COMMISSIONING").getCabinet();
        Map<String, EACUnitModel> myEACSupportingUnits = cabinet.getUnitsSupportingEACs();
        return myEACSupportingUnits;
    }

    /**
     * Sets the unit's mix ranges first, then creates inputs with ids 1..n and outputs with ids
     * 1..m, each tagged with the unit's id, instance name, type and identifier.
     */
    private void addEmtyDefaultEACLines(EACUnitModel eacUnit) {
        int numberOfEacInputs = 0;
        int nuberOfEacOutputs = 0;
        String eacMixLines = eacUnit.getNumberOfEACMixLines();
        numberOfEacInputs = eacUnit.getNumberOfEACInputs();
        nuberOfEacOutputs = eacUnit.getNumberOfEACOutputs();

        setFaultMixLineAndControlMixLineRange(eacMixLines);

        for (int i = 1; i <= numberOfEacInputs; i++) {
            EACSettingLine alarmLine = new EACSettingLine(EAC_TYPE.INPUT);
            EACSettingLine.LineType lineType = EACSettingLine.LineType.NORMAL;
            alarmLine.setId(i);
            alarmLine.setUnitId(eacUnit.getUnitId());
            alarmLine.setUnitName(eacUnit.getInstanceName());
            alarmLine.setUnitType(eacUnit.getType());
            // FR units use the RFModel identifier; other units use their unit number as text.
            if (FR_UNIT_NAME.equals(eacUnit.getType())) {
                alarmLine.setIdentifier(((RFModel) eacUnit).getIdentifier());
            } else {
                alarmLine.setIdentifier(String.valueOf(eacUnit.getNumber()));
            }
            alarmLine.setCommissioningName(eacUnit.getNameForModel());
            alarmLine.setSelectable(true);

            // On a BBModel, ids 13 and 14 start as unselectable MAINSBREAK lines;
            // setPowerModuleLines and setMainsBreaks later adjust them.
            if (eacUnit instanceof BBModel
                    && (i == DEFAULT_MAINS_POWER_ALARM_ID || i == DEFAULT_EAC_LINE_RESERVED)) {
                lineType = EACSettingLine.LineType.MAINSBREAK;
                alarmLine.setSelectable(false);
            }

            alarmLine.setLineType(lineType);
            // A line equal to one already present is not added again.
            if(!mySubModels.contains(alarmLine)){
                addModel(alarmLine);
            }
        }
        
        // Outputs get no line type or selectability here, unlike inputs.
        for (int i = 1; i <= nuberOfEacOutputs; i++) {
            EACSettingLine controlLine = new EACSettingLine(EAC_TYPE.OUTPUT);
            controlLine.setId(i);
            controlLine.setUnitId(eacUnit.getUnitId());
            controlLine.setUnitName(eacUnit.getInstanceName());
            controlLine.setUnitType(eacUnit.getType());
            if (FR_UNIT_NAME.equals(eacUnit.getType())) {
                controlLine.setIdentifier(((RFModel) eacUnit).getIdentifier());
            } else {
                controlLine.setIdentifier(String.valueOf(eacUnit.getNumber()));
            }
            controlLine.setCommissioningName(eacUnit.getNameForModel());
            if(!mySubModels.contains(controlLine)){
                addModel(controlLine);
            }
        }
    }

    /**
     * For each new line the first old line with the same type, unit name and id supplies its
     * settings; lines with no match keep the defaults from addEmtyDefaultEACLines.
     */
    private void reinitializeEACLines(List<Model> oldModels){

        for (Model model : mySubModels) {
            EACSettingLine line = (EACSettingLine) model;
            for (Model oldModel : oldModels) {
                EACSettingLine oldLine = (EACSettingLine) oldModel;
                if (line.getType() == oldLine.getType() && line.getUnitName() != null
                        && oldLine.getUnitName() != null
                        && line.getUnitName().equals(oldLine.getUnitName())
                        && line.getId() == oldLine.getId()) {
                    
                    // System lines copy only the used flag; other units copy the UTRAN flag as
                    // well.
                    if(line.getUnitType().equals(HWConstants.SYSTEM)){
                        line.setUsed(oldLine.isUsed());
                    }
                    else{
                        line.setUsed(oldLine.isUsed());
                        line.setUsedInUtran(oldLine.isUsedInUtran());
                    }
                    line.setName(oldLine.getName());
                    line.setPolarity(oldLine.getPolarity());
                    line.setSeverity(oldLine.getSeverity());
                    line.setStartDelay(oldLine.getStartDelay());
                    line.setCancelDelay(oldLine.getCancelDelay());
                    line.setSelectable(oldLine.isSelectable());
                    line.setLineType(oldLine.getLineType());
                    // Initial state is copied only for outputs.
                    if(line.getType().equals(EAC_TYPE.OUTPUT)){
                        line.setInitialState(oldLine.getInitialState());
                    }

                    break;
                }
            }
        }
    }

    ////////////////////////////////////////////////////////
    // Methods declared in java.util.Observable
    ////////////////////////////////////////////////////////
    /**
     * This is unsupported method.
     */
    @Override
    public void notifyObservers() {
        // The Observable methods only log, so no observer is ever registered or notified here;
        // page changes reach the GUI through PageModelListener.
        myLogger.error("EACSettingsModel: Observer is not supported!");
    }

    /**
     * This is unsupported method.
     */
    @Override
    public void addObserver(Observer observer) {
        myLogger.error("EACSettingsModel: Observer is not supported!");
    }

    /**
     * This is unsupported method.
     */
    @Override
    public void deleteObserver(Observer observer) {
        myLogger.error("EACSettingsModel: Observer is not supported!");
    }

    /**
     * Returns the maximum length of the value of an External Alarm Description Value.
     * 
     * @return the maximum length of External Alarm Description Value.
     */
    public int getMaxExtAlarmDescrValueLength() {
        return myMaxExtAlarmDescrValueLength;
    }

    /**
     * Sets the maximum length of the value of an External Alarm Description Value.
     * 
     * @param extAlarmDescrLength
     *            maximum length of External Alarm Description Value to be set
     */
    public static void setMaxExtAlarmDescrValueLength(int extAlarmDescrLength) {
        // Static, so one value serves every instance.
        myMaxExtAlarmDescrValueLength = extAlarmDescrLength;
    }

    /**
     * Returns the default polarity of an External Alarm.
     * 
     * @return the default polarity of an External Alarm.
     */
    public static EACLine.Polarity getDefaultPolarity() {

        // Exact, case-sensitive match against the two constants; any other text gives EMPTY.
        if (myDefaultPolarity.equals(POLARITY_NORMALLY_OPEN)) {
            return EACLine.Polarity.NORMALLY_OPEN;
        }
        else if (myDefaultPolarity.equals(POLARITY_NORMALLY_COLSED)) {
            return EACLine.Polarity.NORMALLY_CLOSED;
        }
        return EACLine.Polarity.EMPTY;
    }

    /**
     * Sets default polarity of an External Alarm.
     * 
     * @param DefaultPolarity
     *            the default polarity for the EACLine
     */
    public static void setDefaultPolarity(String DefaultPolarity) {
        myDefaultPolarity = DefaultPolarity;
    }

    public static String getDefaultIntialState() {
        return myDefaultIntialState;
    }

    /**
     * Static, so one value serves every instance.
     */
    public static void setDefaultIntialState(String defaultIntialState) {
        myDefaultIntialState = defaultIntialState;
    }
    
    /**
     * Declared here but assigned at the end of the constructor.
     */
    protected final List<RAMLValidationResult> myStoredSCFErrors;
    
    @Override
    public void storeSCFProcessingFault(RAMLValidationResult validationResult) {
        // Kept until the next isLogicallyValid call.
        myStoredSCFErrors.add(validationResult);
    }

    @Override
    public boolean isLogicallyValid(String version, List<RAMLValidationResult> resultStore) {

        // Stored faults go in first and the validator appends after them. Clearing afterwards
        // reports each fault once; the result is true only when resultStore ends empty, including
        // entries the caller put in before.
        resultStore.addAll(myStoredSCFErrors);
        
        // Created on first use and reused on later calls.
        if (myModelValidator == null) {
            myModelValidator = new EACModelValidator();
        }
        myModelValidator.validate(this, resultStore);
        myStoredSCFErrors.clear();
        return resultStore.size() == 0;
    }
    
    private LogicalValidator myModelValidator;
    
    /**
     * Returns the stored array itself; the static range is shared by all instances.
     */
    public static int[] getStartDelayRange() {
        return myStartDelayRange;
    }

    public static void setStartDelayRange(int[] startDelayRange) {
        EACSettingsModel.myStartDelayRange = startDelayRange;
    }

    public static int[] getCancelDelayRange() {
        return myCancelDelayRange;
    }

    public static void setCancelDelayRange(int[] cancelDelayRange) {
        EACSettingsModel.myCancelDelayRange = cancelDelayRange;
    }
    
    /**
     * A later call with the same distinguished name replaces the earlier type.
     */
    public void addUnitDistNameType(String unitDistName, String unitType) {
        unitDistNameTypeMap.put(unitDistName, unitType);
    }
    
    public Map<String, String> getUnitDistNameTypeMap() {
        return unitDistNameTypeMap;
    }
    
    /**
     * Valid indexes are 0 to 2; others throw ArrayIndexOutOfBoundsException.
     */
    public String getMainsBreakNameExtensions(int index) {
        return myMainsBreakNameExtensions[index];
    }

    /**
     * Orders lines by unit type, then by unit, then by line id.
     */
    private final class EACSettingLineComparator implements Comparator<EACSettingLine> {
        @Override
        public int compare(EACSettingLine line1, EACSettingLine line2) {
            // Unit types compare as strings first; a line with a null unit type would fail here.
            int unitTypeOrder = line1.getUnitType().compareTo(line2.getUnitType());

            if (unitTypeOrder == 0) {
                // The service is looked up on every comparison that reaches this branch.
                BTSHwModelService hwService = PoseidonRuntime.getRuntime().getService(
                        BTSHwModelService.class);
                CabinetModel cabinet = hwService.getEditableSiteModel(SiteModel.class,
                        "HW_MODEL_KEY_COMMISSIONING").getCabinet();
                UnitModel unit = cabinet.getUnitModel(line1.getUnitId());
                int unitNumberOrder;

                // Radios use the UnitModel order of the cabinet units; other units compare
                // identifiers as strings, so "10" sorts before "2".
                if (unit instanceof RFModel) {
                    unitNumberOrder = unit.compareTo(cabinet.getUnitModel(line2.getUnitId()));
                } else {
                    unitNumberOrder = line1.getIdentifier().compareTo(line2.getIdentifier());
                }

                // Lines of the same unit are ordered by id; equal ids give 0, so the stable sort
                // keeps their insertion order.
                return unitNumberOrder == 0 ? Integer.compare(line1.getId(), line2.getId())
                        : unitNumberOrder;
            }

            return unitTypeOrder;
        }
    }

    /**
     * Only the exact HWConstants.RADIO type adds the module column and cell.
     */
    protected boolean isRadioUnit(String unitType) {
        return HWConstants.RADIO.equals(unitType);
    }

}
