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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 *
 * This class is an MHA model for passive MHAs.
 *
 * It implements the needed behaviors for the passive MHA.
 *
 */
public class PassiveMHASettings extends MHASettings {

    /** All available feeder voltages by value.
     */
    protected static Map<String, ListItem<String>> myAllFeederVoltages;

    /**
     * The bundle is looked up by MHASettings, not by this class, so the "ALS." keys must live in
     * that bundle.
     */
    private static final ResourceBundle theRB =
        I18n.getI18n().getBundle(MHASettings.class);

    private static final int NOKIA_MHA_DEFAULT_DELAY = 50;

    private String myWMHPort;
    private ListItem<String> myFeederVoltage;

    protected List<ListItem<String>> mySupportedFeederVoltages;

    public PassiveMHASettings(AntennaModel antenna) {
        super(true);

        BTSHwModelService hwModelService =
            PoseidonRuntime.getRuntime().getService(BTSHwModelService.class);

        AbstractCabinetModel model = hwModelService.getEditableSiteModel(AbstractSiteModel.class,
                "HW_MODEL_KEY_COMMISSIONING").getCabinet();

        MHAModel mhaModel = model.createMHAUnit(new UnitImpl(HWConstants.MHA, "A", antenna.getNumber()), true);

        mhaModel.setScannedAntennaInterface(antenna);
        setMHAModel(mhaModel);

        setUsedIn("Internal");

        myWMHPort = "BTS1";

        // Hooks that need the MHA type, port and voltage lists run later from mhaTypeInitialised
        // and mhaTypeChanged.
        setAlarmThresholdValues(antenna.getFilter());
    }

    public String getWMHPort() {
        return myWMHPort;
    }

    public void setWMHPort(final String port) {
        // Order matters: the supported voltage list must be rebuilt before the default voltage is
        // chosen, because the default is picked by index from that list.
        if(!myWMHPort.equals(port)){
            myWMHPort = port;
            resolveStaticMHAAlarmValue();
            updateSupportedFeederVoltages();

            setAlarmsEnabledDefaultValue();

            myFeederVoltage = getDefaultFeederVoltage();

            fireDataChanged();
        }
    }


    @Override
    public void setAlarmEnabled(final boolean isEnabled) {
        // For WMHC the argument is ignored, and alarms follow the port: they are off on BTS1 and
        // on for any other port.
        if((getMHAtype() != null)&&"WMHC".equals(getMHAtype().toString())) {
            myAlarmEnabled = !"BTS1".equals(getWMHPort());
            myAlarmsEnabledButtonModel.setSelected(myAlarmEnabled);
            alarmTresholdEnabledStateChanged();
        } else {
            super.setAlarmEnabled(isEnabled);
        }
    }

    /**
     * Static alarm value is set for every known MHA type other than "Other".
     */
    @Override
    void resolveStaticMHAAlarmValue(){
        // A null type counts like "Other" and leaves the static alarm value off.
        staticMHAAlarmValue = ((getMHAtype() == null) || "Other".equals(getMHAtype().toString())) ? false : true;
    }

    /**
     * Set sDefault values for alarm enabled field depending on the current MHA type.
     */
    private void setAlarmsEnabledDefaultValue() {
        boolean nonEditable = false;

        if (getMHAtype() == null) {
            nonEditable = true;
        } else if ("Other".equals(getMHAtype().toString())){
            nonEditable = true;
        } else if("WMHC".equals(getMHAtype().toString()) && "BTS1".equals(getWMHPort())) {
            nonEditable = true;
        }

        // For WMHC this call ignores its argument, so the result still depends on the port.
        setAlarmEnabled(!nonEditable);
        myAlarmsEnabledButtonModel.setSelected(!nonEditable);
    }

    public ListItem<String> getFeederVoltage() {
        return myFeederVoltage;
    }

    public void setFeederVoltage(final String test) {
        // An unknown key yields null, which clears the current voltage.
        setFeederVoltage(myAllFeederVoltages.get(test));
    }

    public void setFeederVoltage(ListItem<String> feederVoltage) {
        myFeederVoltage = feederVoltage;
    }

    /**
     * Creates all fed voltages.
     */
    private static void  createtAllFeederVoltages(){
        // The keys are the raw voltage strings that getFeederVoltageItemByBPFValue looks up, so
        // "14.5" must stay as written.
        myAllFeederVoltages = new HashMap<String, ListItem<String>>();

        myAllFeederVoltages.put("0", new ListItem<String>("0",
            theRB.getString("ALS.AntennaFeederVoltage0_Text")));
        myAllFeederVoltages.put("12", new ListItem<String>("12",
            theRB.getString("ALS.AntennaFeederVoltage12_Text")));
        myAllFeederVoltages.put("14.5", new ListItem<String>("14.5",
            theRB.getString("ALS.AntennaFeederVoltage14_Text")));
        myAllFeederVoltages.put("24", new ListItem<String>("24",
            theRB.getString("ALS.AntennaFeederVoltage24_Text")));
        myAllFeederVoltages.put("28", new ListItem<String>("28",
            theRB.getString("ALS.AntennaFeederVoltage28_Text")));
        myAllFeederVoltages.put("Automatic", new ListItem<String>("Automatic",
            theRB.getString("ALS.AntennaFeederVoltageAutomatic_Text")));
    }


    static
    {
        createtAllFeederVoltages();
    }


    public List<ListItem<String>> getSupportedFeederVoltages(){
        return mySupportedFeederVoltages;
    }


    /**
     * Updates the supported feeder voltages for the current MHA.
     */
    public void updateSupportedFeederVoltages(){
        // The list is always replaced, so with a null type or value it stays empty and
        // getDefaultFeederVoltage returns null before indexing into it.
        mySupportedFeederVoltages = new ArrayList<ListItem<String>>();

        if (getMHAtype() == null  || getMHAtype().getValue() == null) {
            return;
        }

        if ("WMHC".equals(getMHAtype().toString())) {
            if ("BTS1".equals(myWMHPort)) {
                // Only the WMHC on BTS1 takes its voltages from the commissioned antenna; any
                // other port is fixed at 12 V.
                updateWMHCFeederVoltages();
            } else {
                mySupportedFeederVoltages.add(myAllFeederVoltages.get("12"));
            }

        } else if("Other".equals(getMHAtype().toString()) ||
            ("Nokia".equals(getMHAtype().toString()))){
            mySupportedFeederVoltages.add(myAllFeederVoltages.get("0"));
            if (is12VSupportedForOtherMHA()) {
                mySupportedFeederVoltages.add(myAllFeederVoltages.get("12"));
            }
        } else {
            // Other known MHA types, assume 12V support
            mySupportedFeederVoltages.add(myAllFeederVoltages.get("12"));
        }
    }


    /**
     * Is 12V supported for Other and Nokia MHA's.
     *
     * @return True if the commissioned antenna supports 12V.
     */
    public boolean is12VSupportedForOtherMHA(){
        // Check is antenna supporting 12V feeder voltage.
        boolean is12VSupported = false;
        AntennaModel detectedAntenna = getCommissionedAntenna();

        if (detectedAntenna != null) {
            List<String> supportedVoltages = detectedAntenna.getSupportedAntennaLineVoltages();
            if (supportedVoltages != null) {
                if (supportedVoltages.contains("12")) {
                    is12VSupported = true;
                }
            }
        }
        return is12VSupported;
    }


    /**
     * Defines the supported WMHC feeder voltages from the commissioned antenna.
     */
    protected void updateWMHCFeederVoltages(){
        mySupportedFeederVoltages = new ArrayList<ListItem<String>>();
        // Without a commissioned antenna the default voltages below are used.
        AntennaModel antenna = getCommissionedAntenna();
        List<String> supportedVoltages = (antenna != null) ? antenna.getSupportedAntennaLineVoltages() : null;

        // get the voltage from detected antenna
        if (supportedVoltages != null) {
            Iterator<String> it = supportedVoltages.iterator();
            while (it.hasNext()) {
                String cur = it.next();
                ListItem<String> voltage = getFeederVoltageItemByBPFValue(cur);
                if (voltage != null) {
                    mySupportedFeederVoltages.add(voltage);
                }
            }
        } else {
            // there aren't supported voltages, default to 0, 12 and 28 if TX supported
            mySupportedFeederVoltages.add(myAllFeederVoltages.get("0"));
            mySupportedFeederVoltages.add(myAllFeederVoltages.get("12"));
            if ((antenna != null) && antenna.isTxSupported()) {
                mySupportedFeederVoltages.add(myAllFeederVoltages.get("28"));
            }
        }

        // "Automatic" is always last, so for WMHC the last element taken as default is
        // "Automatic".
        mySupportedFeederVoltages.add(myAllFeederVoltages.get("Automatic"));
    }


    /**
     * Gets feeder voltage item by BPF value
     *
     * @param key BPF voltage value
     * @return Matching feeder voltage item, or null if none.
     */
    protected ListItem<String> getFeederVoltageItemByBPFValue(String key) {
        ListItem<String> voltage = myAllFeederVoltages.get(key);
        // An antenna reporting "28.5" is mapped to the "28" item; any other unknown value is
        // dropped.
        if ((voltage == null) && "28.5".equals(key)) {
            voltage = myAllFeederVoltages.get("28");
        }
        return voltage;
    }


    /**
     * Called when MHA type is initialised.
     */
    @Override
    protected void mhaTypeInitialised() {
        super.mhaTypeInitialised();
        mhaTypeChanged();
    }


    /**
     * Called when MHA type is changed.
     */
    @Override
    protected void mhaTypeChanged() {
        // The port is reset before the list is built, so the list and alarm default reflect BTS1.
        myWMHPort = "BTS1";
        resolveStaticMHAAlarmValue();
        updateSupportedFeederVoltages();

        setAlarmsEnabledDefaultValue();

        myFeederVoltage  = getDefaultFeederVoltage();
        fireDataChanged();
    }


    /**
     * Called when the commissioned status changes.
     */
    @Override
    public void commissionedStatusChanged() {
        fireDataChanged();
    }


    /**
     * Returns default feeder voltage.
     *
     * @return Default feeder voltage.
     */
    public ListItem<String> getDefaultFeederVoltage() {
        if (getMHAtype() == null  || getMHAtype().getValue() == null) {
            return null;
        }

        ListItem<String> defaultVoltage = null;

        if ("WMHC".equals(getMHAtype().toString())) {
            if ("BTS1".equals(myWMHPort)) {
                // Both port branches pick the last element: "Automatic" on BTS1, and the lone 12 V
                // otherwise.
                defaultVoltage = mySupportedFeederVoltages.get(mySupportedFeederVoltages.size()-1);
            } else {
                defaultVoltage = mySupportedFeederVoltages.get(mySupportedFeederVoltages.size()-1);
            }
        } else if ("Other".equals(getMHAtype().toString())){
            // For "Other" the first element is 0 V; "Nokia" falls to the else branch and takes the
            // last element, which is 12 V when supported and 0 V otherwise.
            defaultVoltage = mySupportedFeederVoltages.get(0);
        } else {
            // An empty list at this point would throw IndexOutOfBoundsException.
            defaultVoltage = mySupportedFeederVoltages.get(mySupportedFeederVoltages.size()-1);
            }
        return defaultVoltage;
    }

    public int getDefaultDelay() {

        MHAModel mhaModel = getMHAModel();

        int delay = (mhaModel != null) ? mhaModel.getDefaultDelay() : NOKIA_MHA_DEFAULT_DELAY;

        ListItem mhaType = getMHAtype();

        // "Other", "Nokia" and a null type use no delay; otherwise the model delay is used, or 50
        // when there is no model.
        return ((mhaType == null) || "Other".equals(mhaType.toString()) ||
                ("Nokia".equals(mhaType.toString()))) ? 0 : delay;
    }


    /**
     * Returns name of the passive MHA
     * @return name
     */
    @Override
    public String getName() {
        return theRB.getString("ALS.passiveMha_Text");
    }


    /**
     * Validates that chosen feeder voltage is available for currently used antenna.
     * Validation is done only for WMHC on port BTS1 when the antenna reports its voltages.
     * @return True if feeder voltage is valid.
     */
    public boolean validateFeederVoltage() {
        boolean isValidated = true;

        // validation is needed only for WMHC on port BTS1
        if (isEditable() && (getMHAtype() != null  && "WMHC".equals(getMHAtype().toString())) &&
             "BTS1".equals(myWMHPort)) {
            // is feeder voltage supported and exists
            ListItem<String> current = getFeederVoltage();
            AntennaModel antenna = getCommissionedAntenna();
            List<String> supportedVoltages = (antenna != null) ? antenna.getSupportedAntennaLineVoltages() : null;
            ListItem<String> item = null;
            if (supportedVoltages != null) {
                // Once the antenna reports voltages, the choice must match one of them, and
                // "Automatic" always passes, even when the loop finds no matching item.
                isValidated = false;
                for (String cur : supportedVoltages) {
                    item = getFeederVoltageItemByBPFValue(cur);
                    if (((item != null) && item.equals(current)) ||
                        ((current != null) && "Automatic".equals(current.getValue()))) {
                        isValidated = true;
                        break;
                    }
                }
                if (!isValidated) {
                    // feeder voltage isn't supported - set default voltage
                    myFeederVoltage = null;
                    // This fallback changes the model during validation, so validate() has side
                    // effects.
                    setFeederVoltage(getDefaultFeederVoltage());
                }
            }
        }
        return isValidated;
    }

    @Override
    public ModelValidationResult validate() {
        ModelValidationResult modelValidationResult = super.validate();

        int missingValue = modelValidationResult.getMissingValueCount();
        int errorCount = modelValidationResult.getErrorCount();

        // A single missing value is forgiven for "Other" when no detection source antenna exists.
        if ((modelValidationResult.getMissingValueCount() == 1) &&
            (getDetectionSourceAntenna()) == null &&
            (getMHAtype() != null)  && ("Other".equals(getMHAtype().toString()))) {
            missingValue--;
        }

        if (!validateFeederVoltage()) {
            errorCount++;
        }

        if (isEditable() && showThresholdValue()) {

            if (myAlarmEnabled && myAlarmTreshold != null &&
                    myAlarmTreshold.isEmpty()) {
                // Alarm threshold cannot be empty if alarms are enabled.
                missingValue++;
            } else if (myAlarmEnabled &&
                    !isAlarmTresholdValid()) {
                // Alarm threshold value is not valid.
                errorCount++;
            }
        }
        return new ModelValidationResult(missingValue, errorCount);
    }


    @Override
    public boolean isAlarmTresholdValid() {
        boolean isValid = true;

        if (myAlarmEnabled && (myAlarmTreshold != null) && !myAlarmTreshold.isEmpty()) {
            int value = myAlarmTreshold.getValue();
            // The value must lie in the inclusive range from index 0 to index 1 and be a multiple
            // of the step; for example, range 0..20 with step 2 accepts 14 but rejects 15.
            isValid = ((value >= myAlarmTresholdRange[0]) &&
                    (value <= myAlarmTresholdRange[1]) &&
                    ((value % myAlarmTresholdStep) == 0)) ? true : false;
        }
        return isValid;
    }

    /**
     * @return true when the commissioned antenna supports 12 V feeding (false without one)
     */
    public boolean is12VSupported() {
        AntennaModel antenna = getCommissionedAntenna();
        return antenna != null && antenna.is12VCapable();
    }
}
