/*
 * Sets up and maintains the commissioning settings of a passive MHA. The constructor creates an
 * MHA unit in the editable commissioning site model for the given antenna, links the two, and
 * starts with port "1" and alarm thresholds taken from the antenna filter. Each MHA type change,
 * including the first initialisation, and each actual WMH port change recomputes whether alarms
 * are selectable and enabled, then fires a data change. Validation takes the base counts and
 * adjusts them for the "Other" type and for the alarm threshold.
 */
package com.nokia.em.bts.common.commissioning.model;

import com.nokia.em.bts.common.hwmodel.AbstractCabinetModel;
import com.nokia.em.bts.common.hwmodel.AbstractSiteModel;
import com.nokia.em.bts.common.hwmodel.AntennaModel;
import com.nokia.em.bts.common.hwmodel.BTSHwModelService;
import com.nokia.em.bts.common.hwmodel.HWConstants;
import com.nokia.em.bts.common.hwmodel.MHAModel;
import com.nokia.em.bts.common.util.ui.ListItem;
import com.nokia.em.bts.coreasset.configuration.UnitImpl;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;

import java.util.Map;

public class PassiveMHASettings extends MHASettings {
	protected static Map<String, ListItem<String>> myAllFeederVoltages;
	
	/**
	 * The bundle is looked up for MHASettings, so getName reads its text from that class's
	 * resources.
	 */
	private static final ResourceBundle theRB = I18n.getI18n().getBundle(MHASettings.class);
	private static final int NOKIA_MHA_DEFAULT_DELAY = 50;

	/**
	 * Together with the MHA type "WMHC", the value "1" here switches alarms off. It is reset to
	 * "1" on every MHA type change.
	 */
	private String myWMHPort;

	/**
	 * Creates a PassiveMHASettings instance for passive MHA
	 */
	public PassiveMHASettings(AntennaModel antenna) {
		super(true);
		BTSHwModelService hwService = PoseidonRuntime.getRuntime().getService(BTSHwModelService.class);
		AbstractSiteModel site = hwService.getEditableSiteModel(AbstractSiteModel.class, "HW_MODEL_KEY_COMMISSIONING");
		AbstractCabinetModel cabinet = site.getCabinet();
		// The unit is built with the MHA type, position "A" and the antenna's number, so each
		// antenna gets its own MHA unit.
		UnitImpl unitImpl = new UnitImpl(HWConstants.MHA, "A", antenna.getNumber());
		MHAModel mhaModel = cabinet.createMHAUnit(unitImpl, true);
		mhaModel.setScannedAntennaInterface(antenna);
		setMHAModel(mhaModel);
		setUsedIn("Internal");
		myWMHPort = "1";
		setAlarmThresholdValues(antenna.getFilter());
	}

	@Override
	public boolean isWMHCBTS1Port() {
		ListItem type = getMHAtype();
		// A null type or null type value becomes "", so the result is false rather than a
		// NullPointerException.
		String mhaTypeString = ((type == null) || (type.getValue()==null) ? ""
				: type.getValue().toString());
		if ("WMHC".equals(mhaTypeString) && "1".equals(myWMHPort)) {
			return true;
		} else {
			return false;
		}
	}

	public String getWMHPort() {
		return myWMHPort;
	}
	
	public void setWMHPort(String wmhPort) {
		// Only a real change triggers the recomputation. The static alarm value is resolved before
		// the enabled default is set, and listeners are notified last.
		if (!myWMHPort.equals(wmhPort)) {
			myWMHPort = wmhPort;
			resolveStaticMHAAlarmValue();
			setAlarmsEnabledDefaultValue();
			fireDataChanged();
		}
	}

	@Override
	public void setAlarmEnabled(boolean alarmEnabled) {
		if (getMHAtype() != null && "WMHC".equals(getMHAtype().toString())) {
			// For WMHC the argument is ignored: on port "2" alarms are enabled, and on port "1"
			// they are forced off.
			myAlarmUsed = !"1".equals(getWMHPort());	// cannot explicitly enable/disable alarms for WMHC when port is 1
			myAlarmsEnabledButtonModel.setSelected(myAlarmUsed);
			alarmTresholdEnabledStateChanged();
		} else {
			super.setAlarmEnabled(alarmEnabled);
		}
	}
	
	/**
	 * Resolves whether passive MHA supports alarms or not based on the type of the MHA.
	 */
	@Override
	void resolveStaticMHAAlarmValue() {
		// staticMHAAlarmValue = false - Default value for non-selectable alarm threshold fields.
		// staticMHAAlarmValue = true - Default value for selectable alarm threshold fields.
		staticMHAAlarmValue = (getMHAtype() != null && !"Other".equals(getMHAtype()
				.toString())) ? true:false;
	}
	
	/**
	 * Sets default value for alarm enabling checkbox.
	 */
	private void setAlarmsEnabledDefaultValue() {
		// Alarms are off for no type, for "Other", or for WMHC on port "1". For example, WMHC on
		// port "3" gives enabled.
		boolean disableAlarms = (getMHAtype() == null
				|| "Other".equals(getMHAtype().toString())
				|| ("WMHC".equals(getMHAtype().toString()) && "1".equals(getWMHPort())));
		setAlarmEnabled(!disableAlarms);
		myAlarmsEnabledButtonModel.setSelected(!disableAlarms);
	}

	public String getDCVoltageLevel() {
		return getCommissionedAntenna().getDCVoltageLevel();
	}

	public void setDCVoltageLevel(String newValue) {
		getCommissionedAntenna().setDCVoltageLevel(newValue);
	}

	public boolean is12VSupported() {
		AntennaModel antenna = getCommissionedAntenna();
		return antenna != null && antenna.is12VCapable();
	}
	
	@Override
	protected void mhaTypeInitialised() {
		super.mhaTypeInitialised();
		// Initialisation runs the same reset as a type change, so the port starts again at "1".
		mhaTypeChanged();
	}
	
	@Override
	protected void mhaTypeChanged() {
		resolveStaticMHAAlarmValue();
		setAlarmsEnabledDefaultValue();
		myWMHPort = "1";
		fireDataChanged();
	}
	
	@Override
	public void commissionedStatusChanged() {
		fireDataChanged();	// update mha attributes in main table
	}

	/**
	 * Returns default delay value depending on the MHA type
	 * @return Default delay value
	 */
	public int getDefaultDelay() {
		// Traced: with a model, its default delay is used; for a null type, "Other" or "Nokia" the
		// result is 0 anyway. Without a model, any other type gets 50.
		int defaultDelayValue = NOKIA_MHA_DEFAULT_DELAY;
		final MHAModel model = getModel();
		if (model != null) {
			defaultDelayValue = model.getDefaultDelay();
		}
		ListItem tmpItem = getMHAtype();
		if (tmpItem == null || "Other".equals(tmpItem.toString()) || "Nokia".equals(tmpItem.toString())) {
			defaultDelayValue = 0;
		}
		return defaultDelayValue;
	}

	@Override
	public String getName() {
		return theRB.getString("ALS.passiveMha_Text");
	}

	@Override
	public boolean getMode() {
		return false;
	}

	@Override
	public ModelValidationResult validate() {
		ModelValidationResult result = super.validate();
		int missingValueCount = result.getMissingValueCount();
		int errorCount = result.getErrorCount();
		// a single missing value is not counted for MHA type "Other" without detection source antenna
		if (result.getMissingValueCount() == 1 && getDetectionSourceAntenna() == null
				&& getMHAtype() != null && "Other".equals(getMHAtype().toString())) {
			// For example, a base count of one missing value becomes zero here.
			missingValueCount--;
		}
		// add missing value if threshold is enabled and enabled threshold is empty
		if (isEditable() && showThresholdValue()) {
			// An enabled but empty threshold counts as missing; a filled one that fails the range
			// and step check counts as an error.
			if (myAlarmUsed && myAlarmTreshold != null && myAlarmTreshold.isEmpty() ) {
				missingValueCount++;
			} else if (myAlarmUsed && !isAlarmTresholdValid()) {
				errorCount++;
			}
		}
		return new ModelValidationResult(missingValueCount, errorCount);
	}

	@Override
	public boolean isAlarmTresholdValid() {
		if (myAlarmUsed && myAlarmTreshold != null && !myAlarmTreshold.isEmpty()) {
			int value = myAlarmTreshold.getValue();
			// The range is inclusive and the value must be a multiple of the step. With range
			// 0..100 and step 5, 35 passes and 37 fails.
			return value >= myAlarmTresholdRange[0] && value <= myAlarmTresholdRange[1] &&
					value % myAlarmTresholdStep == 0;
		} else {
			// Disabled alarms and empty thresholds pass here, because validate counts an empty
			// threshold as missing instead.
			return true;
		}
	}
}
