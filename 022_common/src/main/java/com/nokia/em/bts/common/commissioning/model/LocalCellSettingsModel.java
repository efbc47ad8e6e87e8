package com.nokia.em.bts.common.commissioning.model;

import com.nokia.em.bts.common.commissioning.model.mdinitializer.RAMLMetadataInitializer;
import com.nokia.em.bts.common.commissioning.model.validator.LogicalValidator;
import com.nokia.em.bts.common.commissioning.model.validator.ValidatorFactory;
import com.nokia.em.bts.common.commissioning.scf.SCF;
import com.nokia.em.bts.common.factory.StaticInfo;
import com.nokia.em.bts.common.hwmodel.AbstractCellModel;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.gui.treeview.PTableLeafNode;
import com.nokia.widgets.text.IntegerDocument;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;
import java.util.Vector;

import javax.swing.AbstractListModel;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;

/**
 * Model for Local cell settings.
 */
public abstract class LocalCellSettingsModel extends CommissioningPageModel
		implements Observer {

    // Entered by engineer at Commissioning
    protected IntegerDocument myOtherBBUMainsPowerAlarmIdDocument;
	protected int myNumberOfLines;
	protected int myBatteryPowerSupplyType;

	// Index of the local cell currently selected for modification
	private int myCellModificationIndex = 0;

	/**
	 * Power supply types used by the battery power supply selection.
	 */
	public static final int MAINS_POWER_FLEXI_POWER_MODULE = 1;
	public static final int MAINS_POWER_NSN_BBU = 2;
	public static final int MAINS_POWER_OTHER_BBU = 3;

	/**
	 * Number of lines for each type of power supply.
	 */
	public static final int NUM_OF_LINES_FOR_MAINS_POWER_FLEXI_POWER_MODULE = 2;
	public static final int NUM_OF_LINES_FOR_MAINS_POWER_NSN_BBU = 3;
	public static final int NUM_OF_LINES_FOR_MAINS_POWER_OTHER_BBU = 1;
    public static final int NUM_OF_LINES_FOR_NO_POWER_TYPE_USED = 0;

	// editable by technician
	protected boolean myIntelligentInUse;
	protected int myMainsPowerAlarmId;

	// initial values used to detect changes
	protected int myInitialBatteryPowerSupplyType;
	protected String myInitialMainsPowerAlarmId;
	protected boolean myInitialIntelligentInUse;
	// intelligent shutdown parameters of the local cells
	protected List<IntelligentShutdownParameters> myIntelligentSDParameters;
	protected LocalCellListModel myLocalCellListModel;
	protected ResourceBundle myRB;
	
	protected Integer myRNCType = 0;
	public static final int RNC_TYPE_OTHER = 1;
	
	// Values of number of lines and main power alarm Id read from SCF
	private int myMainsPowerAlarmIdValueInSCF;
	private int myNumOfLinesValueInSCF;
	
	/**
	 * 
	 * @param commissioningModel Commissioning model instance for this Model
	 * @param scfProcessor SCF processor of the page model
	 * @param initializer Metadata initializer
	 */
	public LocalCellSettingsModel(CommissioningModel commissioningModel,
			PageModelSCFProcessor scfProcessor,
			RAMLMetadataInitializer initializer) {
		super(commissioningModel, scfProcessor, initializer);
		myIntelligentSDParameters = new ArrayList<IntelligentShutdownParameters>();
		myRB = I18n.getI18n().getBundle(getClass());
	}

	public void init(SCF bean) {
		if (!StaticInfo.isLiteBTS()) {
			myIntelligentInUse = false;
			myBatteryPowerSupplyType = MAINS_POWER_FLEXI_POWER_MODULE;
			// Upper bound of the alarm id field is the EAC input count of the master baseband
			// module, or 0 when there is none, so an empty configuration accepts no id at all.
			int eacInputRangeMax = getEacInputLineCount();
			myOtherBBUMainsPowerAlarmIdDocument = new myIntegerDocument(
					1,
					eacInputRangeMax);
			myOtherBBUMainsPowerAlarmIdDocument
					.addDocumentListener(new OtherBBUMainsPowerAlarmIdDocumentListener());
			myMainsPowerAlarmId = IntelligentShutdownParameters
					.getDefaultMainsBreakAlarmLineId();
			// Two lines matches the Flexi power module default selected above.
			myNumberOfLines = 2;
		}
		// Defaults are set before the superclass init so that values read from the SCF during
		// super.init can override them.
		super.init(bean);
	}

	/**
	 * @param index Index of IntelligentShutdownParameters to get
	 * @return IntelligentShutdownParameters for index
	 */
	public IntelligentShutdownParameters getIntelligentSDParameter(int index) {
		return getLocalCells().get(index)
				.getIntelligenShutdownParameters();
	}

	public int getCellModificationIndex() {
		return myCellModificationIndex;
	}

	public void setCellModificationIndex(int cellModificationIndex) {
		this.myCellModificationIndex = cellModificationIndex;
		fireDataChanged();
	}

	/**
	 * @return IntelligentShutdownParameters for local cell which is selected with
	 *         CombooBox
	 */
	public IntelligentShutdownParameters getCurrentIntelligentSDParameters() {
		// Returns null both for a negative index and for an index past the list, e.g. index 3 with
		// only 3 parameter sets.
		if (myCellModificationIndex > -1
				&& myIntelligentSDParameters.size() > myCellModificationIndex) {
			return myIntelligentSDParameters.get(myCellModificationIndex);
		} else {
			return null;
		}
	}

	/**
	 * @return cell for which information is currently displayed
	 */
	public AbstractCellModel getCellUnderModification() {
		// Unlike getCurrentIntelligentSDParameters, a too large index is not checked here and
		// get() will throw.
		if (myCellModificationIndex > -1) {
			return getLocalCells().get(
					myCellModificationIndex);
		} else {
			return null;
		}
	}

	/**
	 * Handles situation when Value of Intelligent Shutdown has changed on GUI
	 * 
	 * @param inUse
	 *            New value of intelligent shutdown
	 */
	public void handleIntelligentShutdownUsageChange(boolean inUse) {
		setIntelligentShutdownUsage(inUse);
		if (inUse) {
			for (IntelligentShutdownParameters param : myIntelligentSDParameters) {
				param.setShutdownTimeout("0");//FIXME hardcoded value is set to 0 when intelligent shutdown is enabled
			}
		} else {
			// when intelligent shutdown is not in use, then clear all cells
			for (IntelligentShutdownParameters param : myIntelligentSDParameters) {
				param.setShutdownTimeout("");//FIXME hardcoded value is set to empty string when intelligent shutdown is disabled
			}
		}
		// Any change of the shutdown checkbox resets the supply type to the Flexi power module,
		// which also resets number of lines and alarm id.
		setBatteryPowerSupplyType(MAINS_POWER_FLEXI_POWER_MODULE); // total
		// reset
		fireDataChanged();
	}

	/**
	 * Returns the current value entered by technician on GUI
	 */
	public IntegerDocument getMainsPowerAlarmIdDocument() {
		return myOtherBBUMainsPowerAlarmIdDocument;
	}

	/**
	 * Returns the current value entered by technician on GUI
	 * 
	 * @return last mains power alarm id
	 */
	public final int getMainsPowerAlarmId() {
		// For Flexi power module and NSN BBU, and whenever the field is empty, the stored id is
		// returned instead of the typed one.
		if (myOtherBBUMainsPowerAlarmIdDocument.isEmpty()
				|| (myBatteryPowerSupplyType == MAINS_POWER_NSN_BBU || myBatteryPowerSupplyType == MAINS_POWER_FLEXI_POWER_MODULE)) {
			return myMainsPowerAlarmId;
		} else {
			return myOtherBBUMainsPowerAlarmIdDocument.getValue();
		}
	}

	/**
	 * Returns the mains power alarm id that needs to be set in new SCF.
	 * 
	 * @return what to write to mainPowerAlarmLineIdentifier field in new SCF
	 */
	public final int getMainsPowerAlarmIdForWriteToScf() {
		// Overwrites the stored id as a side effect, so later reads of getMainsPowerAlarmId see
		// the value written to the SCF.
		if (myBatteryPowerSupplyType == MAINS_POWER_FLEXI_POWER_MODULE) {
			myMainsPowerAlarmId = IntelligentShutdownParameters
					.getDefaultMainsBreakAlarmLineId();
		} else if (myBatteryPowerSupplyType == MAINS_POWER_NSN_BBU) {
			myMainsPowerAlarmId = 1;
		} else {
			myMainsPowerAlarmId = myOtherBBUMainsPowerAlarmIdDocument
					.getValue();
		}
		return myMainsPowerAlarmId;
	}
	
	public boolean checkMainsAlarmIndicationFromScf(int numberOfLines,
			int mAlarm) {
		// Returns true when the pair of line count and alarm id read from the SCF forms one of the
		// accepted combinations: 1 or 2 lines with line 13, 3 lines with line 1, or 1 line with
		// any id except 13 and 14.
		final int defaultAlarmLine = 13;
		if ((numberOfLines == 1 || numberOfLines == 2)
				&& mAlarm == defaultAlarmLine) {
			return true;
		} else if (numberOfLines == 3 && mAlarm == 1) {
			return true;
		} else if (numberOfLines == 1 && mAlarm != defaultAlarmLine
				&& mAlarm != 14)// reserved alarm line ID
		{
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Validate other BBU mains alarm id
	 * 
	 * @return true if it is valid, otherwise false
	 */
	public final boolean isOtherBBUMainsPowerAlarmIdValid() {
		// Only an intelligent shutdown with other BBU selected needs a typed id; every other state
		// is valid.
		if (!isIntelligentShutdownInUse()) {
			return true;
		}
		if (!isOtherBBUInUse()) {
			return true;
		}
		if (myOtherBBUMainsPowerAlarmIdDocument.isEmpty()) {
			return false;
		}
		int alarmId = myOtherBBUMainsPowerAlarmIdDocument.getValue();
		// alarm line IDs 13 and 14 are reserved
		boolean result = (1 <= alarmId && (alarmId < 13))
        || (14 < alarmId && alarmId <= getEacInputLineCount());
		// A valid typed id is also stored, so validation updates the model state.
		if (result){
			myMainsPowerAlarmId = alarmId;
		}
		return result;
	}

	/**
	 * Returns the value of NumberOfLines parameter
	 * 
	 * @return numberfo lines in use
	 */
	public final int getNumberOfLines() {
		return myNumberOfLines;
	}

	/** Returns the number of lines for user depending on cabinet type, used to display it
	 * @returns number of lines spcified by engineer's choice, for FlexiPowerModulel case if there were actually 2 lines configured in SCF 
	 * the values stays as 2, otherwise it is 1
	 */
	public int countNumberOfLines(){
		switch(getBatteryPowerSupplyType()){
		case MAINS_POWER_FLEXI_POWER_MODULE:
			// Only an SCF value of exactly 2 is kept; 0, 1 or 3 display as 1.
			return myNumOfLinesValueInSCF == 2 ? myNumOfLinesValueInSCF : 1;
		case MAINS_POWER_NSN_BBU:
			return NUM_OF_LINES_FOR_MAINS_POWER_NSN_BBU;
		case MAINS_POWER_OTHER_BBU:
			return NUM_OF_LINES_FOR_MAINS_POWER_OTHER_BBU;
		default:
			return NUM_OF_LINES_FOR_NO_POWER_TYPE_USED;
		}
	}

	/**
	 * Sets the value for NumberOfLines parameter, used only to initialize a coorect value
	 * 
	 * @param numberOfLines
	 *            Value for report line id
	 */
	public final void setNumberOfLines(int numberOfLines) {
		myNumberOfLines = numberOfLines;
	}

	/**
	 * Returns the current power switch status
	 * 
	 * @return Type of power that is in use currently
	 */
	public int getBatteryPowerSupplyType() {
		return myBatteryPowerSupplyType;
	}

	/**
	 * Sets the battery power switch status
	 * 
	 * @param batteryPowerSupplyType
	 *            Type of power to be in use
	 */
	public final void setBatteryPowerSupplyType(int batteryPowerSupplyType) {
		int old = myBatteryPowerSupplyType;

		// The new value is stored before the early return, so setting the same type does not fire
		// change events.
		myBatteryPowerSupplyType = batteryPowerSupplyType;
		if (old == myBatteryPowerSupplyType) {
			return;
		}

		if (myBatteryPowerSupplyType == MAINS_POWER_NSN_BBU) {
			// Set number of lines and alarm line ID
			setNumberOfLines(NUM_OF_LINES_FOR_MAINS_POWER_NSN_BBU);
			myMainsPowerAlarmId = 1;
		} else if (myBatteryPowerSupplyType == MAINS_POWER_OTHER_BBU) {
			setNumberOfLines(NUM_OF_LINES_FOR_MAINS_POWER_OTHER_BBU);
		} else {
			// Flexi power module and any unknown type fall back to one line with the default alarm
			// line id.
			setNumberOfLines(1);
			myMainsPowerAlarmId = IntelligentShutdownParameters
					.getDefaultMainsBreakAlarmLineId();
		}
		// Change flag is recomputed against the initial values, so switching back to the initial
		// type clears it.
		setHasObservableChanged();
		fireDataChanged();
	}

	/**
	 * Returns true if FlexiPowerModule is in use
	 * 
	 * @return true if FlexiPowerModule is in use false if not
	 */
	public final boolean isFlexiPowerModuleInUse() {
		return myBatteryPowerSupplyType == MAINS_POWER_FLEXI_POWER_MODULE;
	}

	/**
	 * Returns true if NSN BBU is in use
	 * 
	 * @return true if NSN BBU is in use false if not
	 */
	public final boolean isNSNBBUInUse() {
		return myBatteryPowerSupplyType == MAINS_POWER_NSN_BBU;
	}

	/**
	 * Returns true if other battery is in use
	 * 
	 * @return true if other battery is in use false if not
	 */
	public final boolean isOtherBBUInUse() {
		return myBatteryPowerSupplyType == MAINS_POWER_OTHER_BBU;
	}

	

	/**
	 * Shutdown timeout values outside the allowed range are replaced with
	 * the default value
	 */
	public void replaceEmptyValues() {
		if (!StaticInfo.isLiteBTS() && isIntelligentShutdownInUse()) {
			for (IntelligentShutdownParameters intelShutParams : myIntelligentSDParameters) {
				int value = intelShutParams.getShutdownTimeoutNumericValue();
				// -1 marks an empty timeout, which is left untouched here and reported by isValid
				// instead.
				if (value != -1) {
					// in case if value is < min or > max - replace with default
					// values
					if (value < IntelligentShutdownParameters
							.getMinIntShutdownTimeout()
							|| value > IntelligentShutdownParameters
									.getMaxIntShutdownTimeout()) {
						intelShutParams
								.setShutdownTimeout(IntelligentShutdownParameters
										.getDefaultIntShutdownTimeout());
					}
				}
			}
		}
	}

	/**
	 * Functions which adds one additional row of Mains power alarm id and mains
	 * Power Status to given PTable.
	 * 
	 * @param tableNode
	 *            Table node in which the row is added
	 */
	protected void addMainsAlarmIndication(PTableLeafNode tableNode) {
		Vector<String> row = new Vector<String>();
		row.add(myRB.getString("MainsAlarmReportTitle_Text"));
		if (getBatteryPowerSupplyType() == MAINS_POWER_FLEXI_POWER_MODULE) {
			row.add(myRB.getString("FlexiPowerModule_Text"));
		} else if (getBatteryPowerSupplyType() == MAINS_POWER_NSN_BBU) {
			row.add(myRB.getString("NokiaBBU_Text"));
		} else if (getBatteryPowerSupplyType() == MAINS_POWER_OTHER_BBU) {
			row.add(myRB.getString("OtherBBU_Text"));
		}

		tableNode.addRow(row);
		addMainPowerAlarmID(tableNode);

	}

	/**
	 * Functions which adds one additional row of Mains power alarm id to given
	 * PTable.
	 * 
	 * @param tableNode
	 *            Table node in which the row is added
	 */
	protected void addMainPowerAlarmID(PTableLeafNode tableNode) {
		Vector<String> row = new Vector<String>();
		if (getBatteryPowerSupplyType() == MAINS_POWER_NSN_BBU) {
			row.add(myRB.getString("MainsPowerAlarmIdsReportTitle_Text"));
			// NSN BBU always reports lines 1, 2 and 3 regardless of the stored id.
			row.add("1,2,3");
		} else {
			row.add(myRB.getString("MainsPowerAlarmIdReportTitle_Text"));
			// This call also overwrites the stored alarm id, so building the report changes model
			// state.
			row.add(getDisplayOfMainsPowerAlarmIdForWriteToScf());
		}
		tableNode.addRow(row);

	}

	/**
	 * @return the mains power alarm id that needs to be set in new SCF.
	 */
	protected String getDisplayOfMainsPowerAlarmIdForWriteToScf() {
		return String.valueOf(getMainsPowerAlarmIdForWriteToScf());
	}

	protected LogicalValidator createModelValidator(String btstype) {
		return ValidatorFactory.getInstance().getValidator(
				LocalCellSettingsModel.class);
	}

	/**
	 * 
	 * @param mainsPowerAlarmId
	 *            Value to use for mainsPowerAlarmId
	 */
	public final void setMainsPowerAlarmId(int mainsPowerAlarmId) {
		// Document listener fires as well and may set the same id; the explicit assignment keeps
		// the id even if the document rejects the value.
		this.myOtherBBUMainsPowerAlarmIdDocument.setValue(mainsPowerAlarmId);
		myMainsPowerAlarmId = mainsPowerAlarmId;
		setHasObservableChanged();
	}

	/**
	 * 
	 * Initialize Power supply type using value of mains power alarm ID,
	 * number of lines and intelligent shutdown usage.
	 */
	public void initBatterySupplyTypes() {
		int mainPowerAlarmId = myMainsPowerAlarmId;
		// Reserved ids 13 and 14, ids beyond the EAC input count, or disabled shutdown all mean
		// Flexi power module; the number of lines decides between NSN BBU and other BBU.
		if (mainPowerAlarmId == 13
				|| mainPowerAlarmId == 14
				|| mainPowerAlarmId > getEacInputLineCount()
				|| !myIntelligentInUse) {
			myBatteryPowerSupplyType = MAINS_POWER_FLEXI_POWER_MODULE;
			myInitialBatteryPowerSupplyType = MAINS_POWER_FLEXI_POWER_MODULE;
			myOtherBBUMainsPowerAlarmIdDocument.clearValue();
		} else if (myNumberOfLines == NUM_OF_LINES_FOR_MAINS_POWER_NSN_BBU) {
			myBatteryPowerSupplyType = MAINS_POWER_NSN_BBU;
			myInitialBatteryPowerSupplyType = MAINS_POWER_NSN_BBU;
			// clear old document value because it may be populated when display
			// battery supply types dialog is validated and user changes
			// between flexi power module and nsn bbu
			myOtherBBUMainsPowerAlarmIdDocument.clearValue();
		} else {
			myBatteryPowerSupplyType = MAINS_POWER_OTHER_BBU;
			myInitialBatteryPowerSupplyType = MAINS_POWER_OTHER_BBU;
		}

	}

	protected void setHasObservableChanged() {
		// Drives the Observable change flag from a comparison with the initial values, so
		// observers only see a change while the state differs from the last saved one.
		if (isObservableChanged()) {
			setChanged();
		} else {
			clearChanged();
		}
	}

	protected boolean isObservableChanged() {
		boolean hasChanged = false;
		if (!StaticInfo.isLiteBTS()) {
			// Initial alarm id is kept as a string, so the current id is converted before
			// comparing.
			String value = String.valueOf(myMainsPowerAlarmId);
			hasChanged = ((myBatteryPowerSupplyType != myInitialBatteryPowerSupplyType)
					|| (!value.equals(myInitialMainsPowerAlarmId)) || (myIntelligentInUse != myInitialIntelligentInUse));
		}
		return hasChanged;
	}

	/**
	 * Returns the list of local cell resources regarding the current cabinet
	 * configuration
	 * 
	 * @return List of AbstractCellModel
	 */
	public List<AbstractCellModel> getLocalCells() {
		if (getCabinet() != null) {
			return getCabinet().getCells();
		} else {
			return new ArrayList<AbstractCellModel>();
		}
	}

	/**
	 * Returns the number of EAC line inputs for the current configuration
	 * 
	 * @return Number of EAC line inputs
	 */
	public int getEacInputLineCount() {
		// getCabinet() is not null checked here, unlike getLocalCells.
		if (getCabinet().getMasterBBModel() == null) {
			return 0;
		}
		return getCabinet().getMasterBBModel().getNumberOfEACInputs();
	}

	/**
	 * Has to be called when model has been initialized
	 */
	public void setInitialBatteryPowerSupplyType() {
		myInitialBatteryPowerSupplyType = myBatteryPowerSupplyType;
	}

	/**
	 * Updates initial mains power alarm id. To be called when reload is
	 * done.
	 */
	public void updateInitialMainsPowerAlarmId() {
		String value = String.valueOf(getMainsPowerAlarmId());
		myInitialMainsPowerAlarmId = value;
	}

	// shutdown timeout in each local cell must be set
	public boolean isValid() {
		// Lite BTS checks only the shutdown timeouts; other BTS types also require a valid alarm
		// id.
		return StaticInfo.isLiteBTS() ? areIntelligentShutdownParametersValid()
				: isOtherBBUMainsPowerAlarmIdValid()
						&& areIntelligentShutdownParametersValid();
	}

	public boolean isValid(IntelligentShutdownParameters param) {
		// A parameter set is valid when shutdown is off or its timeout field holds text.
		return StaticInfo.isLiteBTS() ? true : !isIntelligentShutdownInUse()
				|| !param.getShutdownTimeoutDocument().isEmpty();
	}

	// Call isValid for all models (list of local cells)
	protected boolean areIntelligentShutdownParametersValid() {
		for (IntelligentShutdownParameters param : myIntelligentSDParameters) {
			if (!isValid(param)) {
				return false;
			}
		}
		return true;
	}

	/**
	 * validation mechanism that uses new Interface ModelValidationResult
	 */
	public ModelValidationResult validate(int index) {
		// Error count is always 0; only an empty timeout is counted, as missing.
		int numberOfErrorCellIDs = 0;
		int numberOfMissingCellIDs = 0;

		IntelligentShutdownParameters param = getIntelligentSDParameter(index);
		if (!isValid(param))
			numberOfMissingCellIDs++;

		return new ModelValidationResult(numberOfMissingCellIDs,
				numberOfErrorCellIDs);
	}

	/**
	 * To update initial status after saving the model
	 * 
	 * @param initialBatteryPowerSupplyType
	 *            State of battery power supply
	 */
	public void setInitialBatteryPowerSupplyType(int initialBatteryPowerSupplyType) {
		this.myInitialBatteryPowerSupplyType = initialBatteryPowerSupplyType;
	}

	/**
	 * To update initial status after saving the model
	 * 
	 * @param initialMainsPowerAlarmId
	 *            State of mainPowerAlarmId
	 */
	public void setInitialMainsPowerAlarmId(String initialMainsPowerAlarmId) {
		this.myInitialMainsPowerAlarmId = initialMainsPowerAlarmId;
	}

	public void update(Observable obs, Object arg) {
		List<AbstractCellModel> cells = getLocalCells();
		// Index is reset to 0 when cells were removed and it now points past the end, e.g. index 2
		// with only 2 cells left.
		if (cells.size() - 1 < myCellModificationIndex) {
			myCellModificationIndex = 0;
		}
		if (obs instanceof LCRModel) {
			for (AbstractCellModel c : cells) {
				boolean found = false;
				IntelligentShutdownParameters newParams = c
						.getIntelligenShutdownParameters();
				for (IntelligentShutdownParameters params : myIntelligentSDParameters) {
					// Cells whose parameter object is not in the current list are treated as new
					// and get default timeouts before the list is rebuilt.
					if (params.equals(newParams)) {
						found = true;
						break;
					}
				}
				// if Intelligent shutdown parameter not found, then its new and
				// we must set default value to it
				if (!found) {
					setDefaultValuesToNewCells(newParams);
				}
			}
			createIntelligentSDParametersList();
		}

	}

	public void modelInitialised() {
		// List is built before the superclass notification so listeners see the parameters of
		// every cell.
		createIntelligentSDParametersList();
		super.modelInitialised();
	}

	/**
	 * Internal method used to initialize list of intelligent shutdown
	 * parameters separately of the rest of data.
	 */
	public void createIntelligentSDParametersList() {
		// Rebuilt from the cabinet cells, so the list order always matches getLocalCells and the
		// modification index.
		myIntelligentSDParameters.clear();
		for (AbstractCellModel amodel : getLocalCells()) {
			myIntelligentSDParameters.add(amodel
					.getIntelligenShutdownParameters());
		}
		fireDataChanged();
	}

	/**
	 * @return True if intelligent shutdown is enabled
	 */
	public boolean isIntelligentShutdownInUse() {
		return (myIntelligentInUse);
	}

	/**
	 * Method to set intelligent to usage status.
	 */
	public final void setIntelligentShutdownUsage(boolean intelligentInUse) {
		myIntelligentInUse = intelligentInUse;
		setHasObservableChanged();
	}

	/**
	 * To update initial status after saving the model
	 */
	public void updateInitialIntelligentShutdownUsage() {
		myInitialIntelligentInUse = myIntelligentInUse;
	}

	public LocalCellListModel getLocalCellListModel() {
		if (myLocalCellListModel == null) {
			myLocalCellListModel = new LocalCellListModel();
		}
		return myLocalCellListModel;
	}

	/**
	 * Inner class to provide model for PComboBox filled with AbstractCellModel
	 * object
	 * 
	 */
	protected class LocalCellListModel extends AbstractListModel {

		public int getSize() {
			return getLocalCells().size();
		}

		public Object getElementAt(int index) {
			return getLocalCells().get(index);
		}

	}

	/**
	 * Called when new local cell is created in order to set default value to it
	 * currently default values used:
	 * IntelligentShutdownParameters.getDefaultShutdownTimeout()
	 * 
	 * @param params
	 *            Intelligent parameter object of new cell
	 */
	protected void setDefaultValuesToNewCells(IntelligentShutdownParameters params) {
		if (!StaticInfo.isLiteBTS()) {
			if (isIntelligentShutdownInUse()) {
				params.setShutdownTimeout(IntelligentShutdownParameters
						.getDefaultShutdownTimeout());
			}
		}
	}
	
	public int getRNCType() {
		return myRNCType;
	}

	public void setRNCType(Integer type) {
		myRNCType = type;
	}
	
	public boolean isRNCTypeOther() {
		// myRNCType is an Integer; comparing with the int constant unboxes it and throws if a null
		// was set.
		return RNC_TYPE_OTHER == myRNCType;
	}
	
	
	private String myDistName;
	
	/**
	 * Sets model's dist name
	 * 
	 */
	public void setDistName(String distName){
		myDistName=distName;
	}
	
	/**
	 * Gets model's dist name
	 * 
	 */
	public String getDistName(){
		return myDistName;
	}

	public int getMyMainsPowerAlarmIdValueInSCF() {
		return myMainsPowerAlarmIdValueInSCF;
	}

	public void setMyMainsPowerAlarmIdValueInSCF(int mainsPowerAlarmIdValueInSCF) {
		myMainsPowerAlarmIdValueInSCF = mainsPowerAlarmIdValueInSCF;
	}

	public int getMyNumOfLinesValueInSCF() {
		return myNumOfLinesValueInSCF;
	}

	public void setMyNumOfLinesValueInSCF(int numOfLinesValueInSCF) {
		myNumOfLinesValueInSCF = numOfLinesValueInSCF;
	}

	// Integer document must be able to notify user about error
	// and that value entered is not allowed
	private static class myIntegerDocument extends IntegerDocument {
		private static final long serialVersionUID = 1L;
		private static final String MAIN_ALARM_ID = "13";
		private static final String MAIN_ALARM_RESERVED_ID = "14";
		
		public myIntegerDocument(int min, int max) {
			super(min, max);
		}

		public void insertString(int offs, String str, AttributeSet a)
				throws BadLocationException {
			// Checks the text as it would look after the insert, so typing "1" then "3" is
			// rejected at the second key.
			StringBuffer builder = new StringBuffer(getText(0, getLength()));
			String total = builder.insert(offs, str).toString();
			// Only the exact texts 13 and 14 are blocked; range limits are left to the superclass.
			if (total != null
					&& (total.equals(MAIN_ALARM_ID) || total
							.equals(MAIN_ALARM_RESERVED_ID))) {
				notifyError();
				return;
			}
			super.insertString(offs, str, a);
		}
	}

	private class OtherBBUMainsPowerAlarmIdDocumentListener implements
			DocumentListener {
		/**
		 * -1 makes the first non-empty value always count as a change.
		 */
		private int myOldValue = -1;

		public void insertUpdate(DocumentEvent e) {
			checkChanges();
		}

		public void removeUpdate(DocumentEvent e) {
			checkChanges();
		}

		public void changedUpdate(DocumentEvent e) {
			checkChanges();
		}

		private void checkChanges() {
			// Clearing the field leaves the last stored id in place.
			if (!myOtherBBUMainsPowerAlarmIdDocument.isEmpty()) {
				int value = myOtherBBUMainsPowerAlarmIdDocument.getValue();
				if (myOldValue != value) {
					myOldValue = value;
					myMainsPowerAlarmId = value;
					setHasObservableChanged();
				}
			}
		}
	}
}
