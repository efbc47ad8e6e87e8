/*
 * Keeps the editable state of one MHA unit for a commissioning editor and writes each change back
 * to an MHAModel. The state lives in Swing documents for gain, serial number, product code, LNA
 * number and alarm threshold, plus a button model for the alarm switch. Edits to these documents
 * reach fireDataChanged through MHADocumentListener, which notifies every registered
 * ModelListener; serial and product code edits first copy both values into the model. Changes of
 * usage, commissioned antenna, type, LNA number or mode rerun the alarm logic, which rebuilds the
 * threshold range and document from a filter or from the shared static range and then resets the
 * switch and the default threshold. validate counts missing and invalid fields, and compareTo
 * orders units by detection source antenna, product code, serial number and LNA number.
 */
package com.nokia.em.bts.common.commissioning.model;

import com.nokia.em.bts.common.btsproperties.HWResource;
import com.nokia.em.bts.common.commissioning.scf.raml.LNABean;
import com.nokia.em.bts.common.component.module.AntennaFrequencyBandTableModel;
import com.nokia.em.bts.common.dialog.ModelListener;
import com.nokia.em.bts.common.hwmodel.AntennaModel;
import com.nokia.em.bts.common.hwmodel.FilterModel;
import com.nokia.em.bts.common.hwmodel.MHAModel;
import com.nokia.em.bts.common.util.ui.ListItem;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.frameworks.raml.metadata.values.RAMLDecimalValidator;
import com.nokia.em.sitemgr.services.conninfo.ProductInfo;
import com.nokia.widgets.text.AlphaNumericDocument;
import com.nokia.widgets.text.DecimalDocument;
import com.nokia.widgets.text.IntegerDocument;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

import javax.swing.ButtonModel;
import javax.swing.DefaultButtonModel;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import org.apache.log4j.Logger;

/**
 * This class represents an Antenna Device (a MHA) and all it's relations to other objects
 * 
 * 
 */
public class MHASettings extends AntennaDeviceSettings implements Comparable {

    public static final String            LNA_NUMBER_1                                                  = "LNA1";
    public static final String            LNA_NUMBER_2                                                  = "LNA2";
    /**
     * Stripped from an LNA item value to get the number shown in the LNA document, and put back in
     * front of a typed number to build a new item, so "LNA2" and 2 map onto each other.
     */
    public static final String            LNA_NUMBER_PREFIX                                             = "LNA";

    public static final String            EXTERNAL                                                      = "EXTERNAL";

    /**
     * MHA_TYPE_OTHER keeps alarms off by default and makes a detection source antenna mandatory in
     * validate; MHA_TYPE_NOKIA takes its threshold range from the shared static range with step 1.
     */
    public static final String            MHA_TYPE_OTHER                                                = "Other";
    public static final String            MHA_TYPE_NOKIA                                                = "Nokia";

    public static final String            WMH_PORT_BTS1                                                 = "BTS1";
    public static final String            WMH_PORT_BTS2                                                 = "BTS2";
    public static final String            WMH_PORT_NONE                                                 = "None";

    public static final String            MHA_TYPE_WMHA                                                 = "WMHA";
    public static final String            MHA_TYPE_WMHB                                                 = "WMHB";
    /**
     * WMHC keeps alarms off by default, and WMHD does so when its LNA item value is LNA_NUMBER_1.
     */
    public static final String            MHA_TYPE_WMHC                                                 = "WMHC";
    public static final String            DPS_EXTERNAL                                                  = "External";
    private static final String           MHA_TYPE_WMHD                                                 = "WMHD";

    /**
     * Used as the threshold default in place of the filter or shared default whenever
     * isNokiaTypeInCurrentMode holds.
     */
    public static final int               DEFAULT_ALARM_THRESHOLD_FOR_NOKIA                             = 215;

    /**
     * Positions in myDcPowerSourceList for the first and second DC power source.
     */
    public static final int               DC_POWER_SOURCE_1_INDEX                                       = 0;
    public static final int               DC_POWER_SOURCE_2_INDEX                                       = 1;

    /**
     * Shared by all instances and only its first two elements are read, as minimum and maximum.
     * While it is null, setAlarmThresholdValuesForOtherBTS leaves the threshold unchanged, and a
     * unit of type MHA_TYPE_NOKIA cannot build a threshold from a filter.
     */
    private static int[]                  myAlarmThresholdRangeValues                                   = null;
    /**
     * Shared default threshold for external usage when the unit is not of the MHA_TYPE_NOKIA kind
     * in the current mode.
     */
    private static int                    myAlarmThresholdDefault;
    private static String                 aisgModeLicenseInfo;
    private static boolean                myModeDefault                                                 = false;

    /**
     * One instance is attached to the gain and threshold documents; any edit in them only fires
     * fireDataChanged.
     */
    private final DocumentListener        myDocListener;

    /**
     * Holds "Internal", "External" or "Shared"; it decides the model's ALD connection, whether an
     * antenna is required in validate and which threshold range is built.
     */
    private String                        myUsedIn;
    /**
     * The value -1 stands for no number; updateFullName then leaves the number out of the name.
     */
    private int                           myNumber;
    private ListItem<String>              myLNANumber;
    private boolean                       myInUse;
    private ListItem                      myMHAtype;
    private DecimalDocument               myMHAGain;
    /**
     * Holds either one element, the only valid gain, or two, the minimum and maximum.
     */
    private double[]                      myMHAGainRange;
    /**
     * A step of zero makes only the two range ends valid in isMHAGainValid.
     */
    private double                        myMHAGainStep;
    /**
     * Last resource passed to attachProperties; its mhaType and mhaVariant properties are compared
     * with a new resource to decide whether to reload.
     */
    private HWResource                    myHwResource;
    private AntennaModel                  myCommissionedAntenna;
    private String                        myFullName;
    /**
     * This flag and the four below are set from outside and read only by validate, where each
     * counts as one error.
     */
    private boolean                       myIsAnotherSameConfMHA;
    private boolean                       myIsMixedScannedAntUsage;
    private boolean                       myIsLNAsNotSequentially;
    private boolean                       myIsMoreThanTwoLNAsForNotOtherNokiaType;
    private boolean                       myIsFaultThresholdInValid;
    private IntegerDocument               myLNANumberDoc;
    /**
     * Guard that stops the LNA item and the LNA document from updating each other in an endless
     * loop.
     */
    private boolean                       myLNANumberDocUpdating;
    /**
     * A copy-on-write set lets a listener add or remove listeners while fireDataChanged iterates
     * without a ConcurrentModificationException.
     */
    private final Set<ModelListener>      myListeners                                                   = new CopyOnWriteArraySet<ModelListener>();
    private static final ResourceBundle   theRB                                                         = I18n.getI18n().getBundle(
                                                                                                                MHASettings.class);

    private static final String           MHA_NAME_PREFIX                                               = "MHA ";
    private static final String           MHA_ID_MHA_PREFIX                                             = "/MHA";
    protected boolean                     myAlarmEnabled;
    protected IntegerDocument             myAlarmTreshold;
    /**
     * Element 0 is the minimum and element 1 the maximum; the external-usage range also stores the
     * step at 2 and the default threshold at 3.
     */
    protected int[]                       myAlarmTresholdRange;
    protected int                         myAlarmTresholdStep;
    protected boolean                     staticMHAAlarmValue;
    protected ButtonModel                 myAlarmsEnabledButtonModel;
    /**
     * Holds the resource's "Supported.Modes" property; null counts as showing the threshold in
     * showThresholdValue.
     */
    private String                        mySupportedModes                                              = null;
    /**
     * Stays -1 until setId is called.
     */
    private int                           myId                                                          = -1;
    /**
     * Indexed by DC_POWER_SOURCE_1_INDEX and DC_POWER_SOURCE_2_INDEX; when ProductInfo.isFDLTE()
     * holds, a null or empty list counts as missing in validate.
     */
    private List<Object>                      myDcPowerSourceList;

    /**
     * Creates an MHA initialized from SiteConf object
     * 
     * @param id
     *            identifier of the Antenna Device (SiteConf order)
     */
    public MHASettings(final String id) {

        // This constructor builds neither the gain, serial or product code documents nor the
        // button model or DC list.
        myEditable = true;
        // The number is read from the first character after the "/MHA" match, skipping the length
        // of "MHA " (four, the same as "/MHA"). Example: "X/MHA3" gives index 1 plus 4, the
        // substring "3" and number 3. A missing prefix makes indexOf return -1, and the substring
        // then starts at index 3. Any non-digit text there makes parseInt throw
        // NumberFormatException.
        myNumber = Integer.parseInt(id.substring(id.indexOf(MHA_ID_MHA_PREFIX) + MHA_NAME_PREFIX.length()));
        // The name holds only the number, with no LNA part, until updateFullName runs.
        myFullName = MHA_NAME_PREFIX + myNumber;

        myDocListener = new MHADocumentListener();

        // myModel is not assigned here, so the table is built from whatever value it already
        // holds; setMHAModel rebuilds the table once a model is known.
        myAntBandTableModel = new AntennaFrequencyBandTableModel(myModel, true);
        myAntBandTableModel.addTableModelListener(this);
       
    }

    /**
     * Create an empty MHA to editor
     * 
     * 
     * 
     */
    public MHASettings(final boolean editable) {
        myEditable = editable;
        // With no model, every method that reaches myModel or getMHAModel needs setMHAModel to be
        // called first.
        myModel = null;
        myInUse = true;
        myNumber = -1;
        // The name is only the prefix until a number is set.
        myFullName = MHA_NAME_PREFIX;
        myDocListener = new MHADocumentListener();

        // Both ends of the default range are read, and the gain document allows two decimal places
        // between them.
        myMHAGainRange = MHAModel.DEFAULT_RX_GAINS;
        myMHAGainStep = 0.01;
        myMHAGain = new DecimalDocument(2, myMHAGainRange[0], myMHAGainRange[1]);
        myMHAGain.addDocumentListener(myDocListener);

        mySerialNumber = new AlphaNumericDocument(maxAmountSerNum, true);
        myProductCode = new AlphaNumericDocument(maxAmountProdCode, true);
        // Empty strings keep isEmpty and the string comparisons in compareProCodeAndSerNum working
        // without null checks.
        mySerialNumber.setValue("");
        myProductCode.setValue("");
        // Attaching after the initial writes keeps them away from the listener, which would reach
        // the still-null model through setProdCodeAndSerilNbr.
        addDocListenToSerialNumAndProCode();

        // A non-editable placeholder counts as external, so validate and the alarm logic treat it
        // as needing no antenna.
        myUsedIn = (editable ? "Internal" : "External");

        myAntBandTableModel = new AntennaFrequencyBandTableModel(myModel, true);
        myAntBandTableModel.addTableModelListener(this);

        myAlarmsEnabledButtonModel = new DefaultButtonModel();
        myDcPowerSourceList=new ArrayList<Object>();
    }

    /**
     * Create a MHA
     * 
     * @param model
     *            MHA Model to create the settings
     */
    public MHASettings(final MHAModel model) {

        myEditable = true;
        myModel = model;
        myInUse = true;
        // The number comes from the model, so the name built below matches the model.
        myNumber = model.getNumber();
        myDocListener = new MHADocumentListener();

        // Range and step must be set before parseMHAGain, which reads myMHAGainRange for the
        // document bounds; myDocListener above must also exist, because parseMHAGain attaches it.
        myMHAGainRange = model.getPossibleMHAGains();
        myMHAGainStep = model.getMHAGainStep();
        myMHAGain = parseMHAGain(model.getDefaultMHAGain());

        mySerialNumber = new AlphaNumericDocument(maxAmountSerNum, true);
        myProductCode = new AlphaNumericDocument(maxAmountProdCode, true);
        // The "Coreasset_Unknown" marker is shown as an empty serial, while the product code is
        // copied as it is.
        String serial = !"Coreasset_Unknown".equals(model.getSerialNumber()) ? model
                .getSerialNumber() : "";
        mySerialNumber.setValue(serial);
        myProductCode.setValue(model.getProductCode());
        // Attached after the initial values, so filling the documents does not copy them straight
        // back into the model.
        addDocListenToSerialNumAndProCode();

        myUsedIn = "Internal";

        // With no LNA item yet, number 3 gives the name "MHA 3 " with a trailing space.
        updateFullName();

        // Registers this object for the model's property change events.
        myModel.addPropertyChangeListener(this);

        myAntBandTableModel = new AntennaFrequencyBandTableModel(myModel, true);
        myAntBandTableModel.addTableModelListener(this);

        myAlarmsEnabledButtonModel = new DefaultButtonModel();
        myDcPowerSourceList=new ArrayList<Object>();

    }

    /**
     * One instance serves both documents, so an edit in either copies both values into the model.
     */
    private void addDocListenToSerialNumAndProCode() {
        MHASerialNumAndProCodeDocListener mhaSerialNumandProCodeDocListener = new MHASerialNumAndProCodeDocListener();
        mySerialNumber.addDocumentListener(mhaSerialNumandProCodeDocListener);
        myProductCode.addDocumentListener(mhaSerialNumandProCodeDocListener);
    }

    /**
     * Stores the given array itself for every instance; only elements 0 and 1 are read later.
     */
    public static void setAlarmThresholdRange(final int[] range) {
        myAlarmThresholdRangeValues = range;
    }

    public static int[] getAlarmThresholdValuesRange() {
        return myAlarmThresholdRangeValues;
    }

    public static void setAlarmThresholdDefault(final int alarmThresholdDefault) {
        myAlarmThresholdDefault = alarmThresholdDefault;
    }

    public static int getAlarmThresholdDefault() {
        return myAlarmThresholdDefault;
    }

    public static String getAisgModeLicenseInfo() {
        return aisgModeLicenseInfo;
    }

    public static void setAisgModeLicenseInfo(final String licenseInfo) {
        MHASettings.aisgModeLicenseInfo = licenseInfo;
    }

    public static boolean getMyModeDefault() {
        return myModeDefault;
    }

    /**
     * Shared flag for all instances.
     */
    public static void setMyModeDefault(final boolean modeDefault) {
        MHASettings.myModeDefault = modeDefault;
    }

    /**
     * Lets subclasses attach the same listener to their own documents, so their edits also fire
     * fireDataChanged.
     */
    protected DocumentListener getDocListener() {
        return myDocListener;
    }

    /**
     * The new model is registered for property changes and gets a new band table model; the gain,
     * serial and other documents are left as they are.
     */
    public void setMHAModel(final MHAModel model) {
        myModel = model;
        myModel.addPropertyChangeListener(this);

        myAntBandTableModel = new AntennaFrequencyBandTableModel(myModel, true);
        myAntBandTableModel.addTableModelListener(this);

    }

    /**
     * Returns early only when both the new and the stored resource are null and the model's type
     * is neither "Other" nor "Nokia". Otherwise it reloads when either resource is null or mhaType
     * or mhaVariant differ; two non-null resources with equal type and variant change nothing. The
     * order matters: the resource is stored, BPF properties are attached to the model, custom
     * attributes are handled, and only then setMHAParameters reads the refreshed model values.
     * typeChanged is true only when a resource was stored before.
     */
    public void attachProperties(final HWResource hwResource) {
        // Don't do anything if the resource hasn't been changed
        // Second check is added to include removal or addition of HWResource object
        // This is to ensure that antband table and gain default values are updated properly
        // when a different MHA is selected in siteconf
        if (((hwResource == null) && (myHwResource == null)) && !getMHAModel().getMHAType().equals("Other")
                && !getMHAModel().getMHAType().equals("Nokia")) {
            return;
        }
        if ((hwResource == null) || (myHwResource == null)
                || !hwResource.getProperty("mhaType").equals(myHwResource.getProperty("mhaType"))
                || !hwResource.getProperty("mhaVariant").equals(myHwResource.getProperty("mhaVariant"))) {
            final boolean typeChanged = myHwResource != null;
            myHwResource = hwResource;

            getMHAModel().attachBpfProperties(hwResource);

            myModel.handleCustomAttributes();

            setMHAParameters(hwResource, typeChanged);

        }

    }

    /**
     * Both branches reload the gain range, step and gain from the model. Each call builds a new
     * gain document, so a caller holding the previous one from getMHAGain must fetch it again.
     */
    private void setMHAParameters(final HWResource hwResource, final boolean typeChanged) {
        if (hwResource == null) {
            myMHAGainRange = getMHAModel().getPossibleMHAGains();
            myMHAGainStep = getMHAModel().getMHAGainStep();
            myMHAGain = parseMHAGain(getMHAModel().getDefaultMHAGain());
            // With no resource, serial and product code are reset only when a resource existed
            // before, and the "Coreasset_Unknown" marker becomes empty for both.
            if (typeChanged) {
                String serial = !"Coreasset_Unknown".equals(myModel.getSerialNumber()) ? myModel
                        .getSerialNumber() : "";
                mySerialNumber.setValue(serial);

                String product = !"Coreasset_Unknown".equals(myModel.getProductCode()) ? myModel
                        .getProductCode() : "";
                myProductCode.setValue(product);
            }
        } else {
            myMHAGainRange = getMHAModel().getPossibleMHAGains();
            myMHAGainStep = getMHAModel().getMHAGainStep();
            myMHAGain = parseMHAGain(getMHAModel().getDefaultMHAGain());

            String serial = !"Coreasset_Unknown".equals(myModel.getSerialNumber()) ? myModel
                    .getSerialNumber() : "";
            mySerialNumber.setValue(serial);

            // With a resource, only the serial is filtered for "Coreasset_Unknown"; the product
            // code is copied as it is.
            myProductCode.setValue(myModel.getProductCode());
        }

        AntennaModel connector = getMHAModel().getCommissionedAntenna();

        // A null resource keeps the previous supported modes.
        if (hwResource != null) {
            mySupportedModes = hwResource.getPublicProperty("Supported.Modes");
        }
        // The threshold range and document are rebuilt only when the model already has a
        // commissioned antenna.
        if (connector != null) {
            setAlarmThresholdValues(connector.getFilter());
        }
    }

    /**
     * Parses the mha gain double value into a DecimalDocument
     * 
     * @param gain
     *            Double value as a string
     * @return The DecimalDocument containing the gain
     */
    private DecimalDocument parseMHAGain(final String gain) {
        // A one-element range gives a document whose minimum and maximum are the same value.
        double max = (myMHAGainRange.length == 2 ? myMHAGainRange[1] : myMHAGainRange[0]);
        final DecimalDocument doc = new DecimalDocument(2, myMHAGainRange[0], max);
        doc.addDocumentListener(myDocListener);

        // A '.' separator whatever the default locale, because BigDecimal parses only '.'; "12" is
        // formatted to "12.00" and stored as 12.00.
        DecimalFormatSymbols symbols = new DecimalFormatSymbols();
        symbols.setDecimalSeparator('.');

        DecimalFormat formatter = new DecimalFormat("0.00", symbols);

        // An empty string or exactly "0" leaves the document empty, while "0.0" is stored as 0.00;
        // a null gain passes this test and Double.parseDouble then throws NullPointerException.
        if (!"".equals(gain) && !"0".equals(gain)) {
            doc.setValue(new BigDecimal(formatter.format(Double.parseDouble(gain))));
        } else {
            doc.clearValue();
        }

        return doc;
    }

    /**
     * Set MHA Gain Original Value to the Default value read from BPF
     * 
     * 
     * 
     */
    public void setOriginalMHAGainFromBPF() {
        // Writes into the existing gain document instead of building a new one, so views holding
        // it see the new value.
        String gain = getMHAModel().getDefaultMHAGain();
        DecimalFormatSymbols symbols = new DecimalFormatSymbols();
        symbols.setDecimalSeparator('.');
        DecimalFormat formatter = new DecimalFormat("0.00", symbols);
        // A null, empty or "Coreasset_Unknown" default falls back to the range minimum; with a
        // minimum of 12.0 the document gets 12.00.
        gain = gain != null && !gain.isEmpty() && !"Coreasset_Unknown".equals(gain) ? gain
                : String.valueOf(myMHAGainRange[0]);
        myMHAGain.setValue(new BigDecimal(formatter.format(Double.parseDouble(gain))));
    }

    @Override
    protected void fireDataChanged() {
        // Passes this object to each listener; the copy-on-write set iterates over a snapshot.
        for (final ModelListener listener : myListeners) {
            listener.modelChanged(this);
        }
    }

    /**
     * Adds ModelListener for model events
     * 
     * @param listener
     *            Listener to be notified on changes
     */
    public void addListener(final ModelListener listener) {
        myListeners.add(listener);
    }

    /**
     * Removes ModelListener from model
     * 
     * @param listener
     *            Listener to be removed
     */
    public void removeListener(final ModelListener listener) {
        myListeners.remove(listener);
    }

    /**
     * Returns the commissioned antenna for this mha
     * 
     * @return Commissioned antenna or null if none
     */
    public AntennaModel getCommissionedAntenna() {
        return myCommissionedAntenna;
    }

    /**
     * Returns the model mha object
     * 
     * @return the model mha object
     */
    public MHAModel getMHAModel() {
        // The cast returns null when no model is set and throws ClassCastException when the
        // inherited model is not an MHAModel.
        return (MHAModel) myModel;
    }

    @Override
    public MHAModel getModel() {
        return (MHAModel) myModel;
    }

    /**
     * Sets the commissioned antenna for this mha
     * 
     * @param commissionedAntenna
     *            Commissioned antenna or null
     */
    public void setCommissionedAntenna(final AntennaModel commissionedAntenna) {
        // The model and the stored antenna change only when a model exists and its number is not
        // -1; in every case the alarm state is recomputed below. A null antenna sets the
        // commissioned status to true only for external usage and removes the previous antenna
        // from the model; a non-null antenna sets it to true and adds the antenna.
        if ((myModel != null) && (myModel.getNumber() != -1)) {
            if (commissionedAntenna == null) {
                myModel.setCommissionedStatus("External".equals(myUsedIn));
                if (myCommissionedAntenna != null) {
                    myModel.removeCommissionedAntenna(myCommissionedAntenna);
                }
            } else {
                myModel.setCommissionedStatus(true);
                myModel.addCommissionedAntenna(commissionedAntenna);
            }
            myCommissionedAntenna = commissionedAntenna;

        }
        // Runs even when the block above was skipped, so alarms and listeners follow the current
        // state.
        commissionedStatusChanged();
    }

    /**
     * Detaches the antenna from the model and clears the field, without recomputing alarms or
     * notifying listeners.
     */
    public void removeCommissionedAntenna() {
        if (myCommissionedAntenna != null) {
            myModel.removeCommissionedAntenna(myCommissionedAntenna);
            myCommissionedAntenna = null;
        }
    }

    /**
     * Three cases: with a commissioned antenna the range comes from its filter, then the switch
     * and threshold are reset; with external usage the shared static range is used and the switch
     * reset; otherwise threshold and range are cleared. resolveStaticMHAAlarmValue and
     * fireDataChanged run in every case.
     */
    public void commissionedStatusChanged() {
        AntennaModel connector = getCommissionedAntenna();

        if (connector != null) {
            setAlarmThresholdValues(connector.getFilter());
            setAlarmsEnabledDefaultValue();
            alarmTresholdEnabledStateChanged();
        } else if ("External".equals(getUsedIn())) {
            setAlarmThresholdValuesForOtherBTS();
            setAlarmsEnabledDefaultValue();
        } else {
            myAlarmTreshold = null;
            myAlarmTresholdRange = null;
        }
        resolveStaticMHAAlarmValue();
        fireDataChanged();
    }

    /**
     * Return user frendly name of this antenna device for GUI representation
     * 
     * @return Antenna device SiteConf model index e.g. "MHA 2" for MHA/2
     */
    @Override
    public String toString() {
        // A non-editable placeholder shows the localised "not defined" text instead of its name.
        if (!myEditable) {
            return theRB.getString("AMS.NotDefined_Text");
        }
        return myFullName;
    }

    /**
     * Returns the MHA gain range
     * 
     * @return Possible mha gains
     */
    public double[] getMHAGainRange() {
        return myMHAGainRange;
    }

    public double getMHAGainStep() {
        return myMHAGainStep;
    }

    /**
     * Returns where this mha is used
     * 
     * @return Used in location of this mha
     */
    public String getUsedIn() {
        return myUsedIn;
    }

    /**
     * Sets the used in location for this antenna devie
     * 
     * @param usedIn
     *            where the antenna device is used
     */
    public void setUsedIn(final String usedIn) {
        // The new usage is stored before usedInChanged, which reads it; for "External" the shared
        // range is then built again, so the default threshold is applied when the mode is off and
        // alarms are enabled.
        myUsedIn = usedIn;
        usedInChanged();
        if ("External".equals(getUsedIn())) {
            setAlarmThresholdValuesForOtherBTS();
        }
    }

    /**
     * Needs a model. For "External" only the connection is set here, and the
     * setCommissionedAntenna(null) call below sets the status to true. For "Internal" with an
     * antenna, the status is first set to true and then turned false by
     * setCommissionedAntenna(null), which also removes the antenna from the model, provided the
     * model's number is not -1.
     */
    private void usedInChanged() {
        if ("External".equals(myUsedIn)) {
            myModel.setALDConnection("External");
        } else if ("Shared".equals(myUsedIn)) {
            myModel.setCommissionedStatus(myCommissionedAntenna != null);
            myModel.setALDConnection("Shared");
        } else {
            myModel.setCommissionedStatus(myCommissionedAntenna != null);
            myModel.setALDConnection("Internal");
        }

        // The commission status of the mha will be external if "externel" is selected
        // So no antenna assignment will be there through mha settings.
        setCommissionedAntenna(null);
    }

    public void setAnotherSameConfMHA(final boolean exist) {
        myIsAnotherSameConfMHA = exist;
    }

    /**
     * Same value as isAnotherSameConfMHA.
     */
    public boolean isDuplicateMHA() {
        return isAnotherSameConfMHA();
    }

    public boolean isMixedScannedAntUsage() {
        return myIsMixedScannedAntUsage;
    }

    public void setMixedScannedAntUsage(final boolean isMixedScannedAntUsage) {
        myIsMixedScannedAntUsage = isMixedScannedAntUsage;
    }

    public boolean isLNAsNotSequentially() {
        return myIsLNAsNotSequentially;
    }

    public void setLNAsNotSequentially(final boolean isLNAsNotSequentially) {
        myIsLNAsNotSequentially = isLNAsNotSequentially;
    }

    public boolean isMoreThanTwoLNAsForNotOtherNokiaType() {
        return myIsMoreThanTwoLNAsForNotOtherNokiaType;
    }

    public void setMoreThanTwoLNAsForNotOtherNokiaType(final boolean isMoreThanTwoLNAsForNotOtherNokiaType) {
        myIsMoreThanTwoLNAsForNotOtherNokiaType = isMoreThanTwoLNAsForNotOtherNokiaType;
    }

    public void setFaultThresholdInValid(final boolean isFaultThresholdInValid) {
        myIsFaultThresholdInValid = isFaultThresholdInValid;
    }

    public boolean isFaultThresholdInValid() {
        return myIsFaultThresholdInValid;
    }

    public boolean isAnotherSameConfMHA() {
        return myIsAnotherSameConfMHA;
    }

    /**
     * Returns if this mha is used or commissioned in this site
     * 
     * @return indicates if this ant in use
     */
    public boolean isInUse() {
        return myInUse;
    }

    /**
     * Returns if the mha type is a TMARET type
     * 
     * @return true if the mha type name contains "TMARET"
     */
    public boolean isTMARETMha() {
        // Matches "TMARET" anywhere in the type's text; such units skip the serial and product
        // code checks in validate.
        return (getMHAtype() != null) && getMHAtype().toString().contains("TMARET");
    }

    /**
     * Returns the mha type
     * 
     * @return Mha type or null if not specified
     */
    public ListItem getMHAtype() {
        return myMHAtype;
    }

    /**
     * @return Commissioned antenna and mha name, or the "none" text if not in use
     */
    public String getMHAUsage() {

        // The antenna's text, a space and getName, or the localised "none" text when the unit is
        // not in use or has no antenna.
        String mhaUsage = (isInUse() && (getCommissionedAntenna() != null)) ? getCommissionedAntenna().toString() + " "
                + getName() : theRB.getString("ALS.Report.None");

        return mhaUsage;
    }

    /**
     * Gets the Name of the MHA
     * 
     * @return the name of the MHA
     */
    public String getName() {
        // Type text, a space and the number, so type "WMHA" with number 3 gives "WMHA 3" and
        // number -1 gives "WMHA -1"; with no type the result is empty.
        return (getMHAtype() != null) ? (getMHAtype().toString() + " " + getNumber()) : "";
    }

    /**
     * Sets the mha type
     * 
     * @param mhaType
     *            mha type to set
     */
    public void setMHAtype(final ListItem mhaType) {
        // Setting an equal item does nothing. The first assignment over null calls
        // mhaTypeInitialised, and any later change calls mhaTypeChanged, including a change to
        // null. A non-null type is also written to the model as the "mhaType" custom attribute,
        // which needs a model.
        boolean fireTypeChange = myMHAtype != null;
        if ((myMHAtype == null) || !myMHAtype.equals(mhaType)) {
            myMHAtype = mhaType;
            if (myMHAtype != null) {
                myModel.getCoreEditableModel().setCustomAttribute("mhaType", myMHAtype.toString());
            }

            if (fireTypeChange) {
                mhaTypeChanged();
            } else {
                mhaTypeInitialised();
            }

        }
    }

    /**
     * Empty hook for subclasses, called when the type is first set.
     */
    protected void mhaTypeInitialised() {
        // this method is for initialising mha variants in mhasettings
    }

    /**
     * Clears the commissioned status, the detection source and the commissioned antenna; clearing
     * the detection source also runs usedInChanged and fires listeners.
     */
    protected void mhaTypeChanged() {
        myModel.setCommissionedStatus(false);
        setDetectionSourceAntenna(null);
        setCommissionedAntenna(null);

    }

    /**
     * Return detection source antenna if one exists
     * 
     * @return antenna model for detection source antenna
     */
    public AntennaModel getDetectionSourceAntenna() {
        // Null when no model is set.
        return (myModel != null) ? myModel.getScannedAntennaInterface() : null;
    }

    /**
     * Set antenna device detection interface
     * 
     * @param detectionSourceAntenna
     *            Antenna to which this ant is connected or null if not defined
     */
    public void setDetectionSourceAntenna(final AntennaModel detectionSourceAntenna) {
        setDetectionSourceAntenna(detectionSourceAntenna, true);
    }

    /**
     * With invokeUsedInChange false the antenna is only stored on the model, with no usage update
     * and no notification.
     */
    public void setDetectionSourceAntenna(final AntennaModel detectionSourceAntenna, final boolean invokeUsedInChange) {
        myModel.setScannedAntennaInterface(detectionSourceAntenna);
        if (invokeUsedInChange) {
            usedInChanged();
            fireDataChanged();
        }
    }

    /**
     * Sets the mha gain for the antenna device
     * 
     * @param mhaGain
     *            Double value of mha gain within MHAGainRange
     * @return Indicates if mha gain was accepted for this unit
     * @see #getMHAGainRange()
     */
    public boolean setMHAGain(final double mhaGain) {
        // A one-element range accepts only that value. With range {10, 20}, 15.004 passes and is
        // stored as 15.00, while 20.5 is logged and rejected, leaving the document unchanged and
        // returning false.
        double max = myMHAGainRange[0];
        double min = myMHAGainRange[0];

        if (myMHAGainRange.length == 2) {
            max = myMHAGainRange[1];
        }
        if (mhaGain <= max && mhaGain >= min) {
            DecimalFormatSymbols symbols = new DecimalFormatSymbols();
            symbols.setDecimalSeparator('.');
            DecimalFormat formatter = new DecimalFormat("0.00", symbols);
            myMHAGain.setValue(new BigDecimal(formatter.format(mhaGain)));
        } else {
            Logger.getLogger(getClass()).error(
                    this + ": Invalid MHA Gain " + mhaGain + " was tried to set! Check if scf or siteconf contains "
                            + "invalid value.");
            return false;
        }
        return true;
    }

    /**
     * Returns the mha gain for the antenna device
     * 
     * @return MHA gain
     */
    public DecimalDocument getMHAGain() {
        return myMHAGain;
    }

    /**
     * The document is written first and the model second; the model is skipped when none is set.
     */
    public void setSerialNumber(final String serialNumber) {
        mySerialNumber.setValue(serialNumber);
        if (getMHAModel() != null) {
            getMHAModel().setSerialNumber(serialNumber);
        }
    }

    public void setProductCode(final String productCode) {
        myProductCode.setValue(productCode);
        if (getMHAModel() != null) {
            getMHAModel().setProductCode(productCode);
        }
    }

    /**
     * @return the serialNumber
     */
    public AlphaNumericDocument getSerialNumber() {
        return mySerialNumber;
    }

    /**
     * @return the productCode
     */
    public AlphaNumericDocument getProductCode() {
        return myProductCode;
    }

    public int getNumber() {
        return myNumber;
    }

    /**
     * Needs a model. The name, the model number and the commissioned status all follow the new
     * number, and -1 clears the commissioned status.
     */
    public void setNumber(final int number) {
        myNumber = number;
        updateFullName();
        myModel.changeNumber(number);
        myModel.setCommissionedStatus(myNumber != -1);
        fireDataChanged();
    }

    /**
     * Number 2 gives "MHA 2 " followed by the LNA item's text; number -1 gives "MHA " plus a space
     * and the LNA text.
     */
    private void updateFullName() {
        String lnaNumberString = (myLNANumber != null) ? myLNANumber.toString() : "";
        String numberString = (myNumber == -1) ? "" : String.valueOf(myNumber);
        myFullName = MHA_NAME_PREFIX + numberString + " " + lnaNumberString;
    }

    public ListItem<String> getLNANumber() {

        return myLNANumber;
    }

    /**
     * The model gets the item's value, or an empty string for null. The LNA document is updated
     * unless this call came from that document, since the guard makes updateLNANumberDoc return.
     */
    public void setLNANumber(final ListItem<String> lnaNumber) {
        myLNANumber = lnaNumber;
        if (getMHAModel() != null) {
            getMHAModel().setLNANumber(lnaNumber == null ? "" : lnaNumber.getValue());
        }
        updateLNANumberDoc();
        updateFullName();
        fireDataChanged();
    }

    /**
     * Returns the LNA number as an integer document within the LNA number range: item "LNA2"
     * gives 2. A number typed into it sets the LNA item ("LNA" plus the number), an empty
     * document the empty item.
     */
    public IntegerDocument getLNANumberDoc() {
        if (myLNANumberDoc == null) {
            myLNANumberDoc = new IntegerDocument(LNABean.getLNANumberRange()[0], LNABean.getLNANumberRange()[1]);
            updateLNANumberDoc();
            myLNANumberDoc.addDocumentListener(new LNANumberDocListener());
        }
        return myLNANumberDoc;
    }

    /**
     * Strips the prefix and keeps only digit strings: "LNA2" gives 2, "7" gives 7, and "LNAx" or a
     * null item clears the document. The guard stops the write from running LNANumberDocListener
     * and setting the item again.
     */
    private void updateLNANumberDoc() {
        if ((myLNANumberDoc == null) || myLNANumberDocUpdating) {
            return;
        }
        final String value = (myLNANumber == null) ? null : myLNANumber.getValue();
        final String number = ((value != null) && value.startsWith(LNA_NUMBER_PREFIX)) ? value
                .substring(LNA_NUMBER_PREFIX.length()) : value;
        myLNANumberDocUpdating = true;
        try {
            if ((number != null) && number.matches("\\d+")) {
                myLNANumberDoc.setValue(Integer.parseInt(number));
            } else {
                myLNANumberDoc.clearValue();
            }
        } finally {
            myLNANumberDocUpdating = false;
        }
    }

    /**
     * A document value of 3 becomes an item with value "LNA3" and text "LNA 3". The guard stops
     * setLNANumber from writing back into the document being edited. This override replaces the
     * plain fireDataChanged, which setLNANumber runs itself.
     */
    private class LNANumberDocListener extends MHADocumentListener {
        @Override
        public void doUpdate() {
            if (myLNANumberDocUpdating) {
                return;
            }
            myLNANumberDocUpdating = true;
            try {
                final String lnaNumber = myLNANumberDoc.isEmpty() ? "" : LNA_NUMBER_PREFIX
                        + myLNANumberDoc.getValue();
                final String userText = myLNANumberDoc.isEmpty() ? "" : LNA_NUMBER_PREFIX + " "
                        + myLNANumberDoc.getValue();
                setLNANumber(new ListItem<String>(lnaNumber, userText));
                lnaNumberChanged();
            } finally {
                myLNANumberDocUpdating = false;
            }
        }
    }

    /**
     * The WMHD rule depends on the LNA number, so the switch and the default threshold are
     * recomputed.
     */
    public void lnaNumberChanged() {
        updateAlarmsEnabledValue();
        alarmTresholdEnabledStateChanged();
    }

    public int getId() {

        return myId;
    }

    public void setId(final int id) {
        myId = id;
    }

    /**
     * Returns "0" when there is no model, no bands, or the "Coreasset_Unknown" marker.
     */
    public String getFrequencyBands() {
        if ((myModel != null) && (getMHAModel().getFrequencyBands() != null)
                && !getMHAModel().getFrequencyBands().equals("Coreasset_Unknown")) {
            return getMHAModel().getFrequencyBands();
        }
        return "0";
    }

    /**
     * Needs a model.
     */
    public int getUnitId() {
        return myModel.getId();
    }

    /**
     * Validates the mha settings data
     * 
     * @return Object describing validation results
     */
    public ModelValidationResult validate() {
        // Only editable units are checked; the result counts missing and invalid fields
        // separately. An antenna is required unless usage is "External"; serial and product code
        // are required when mandatory and the type is not TMARET; the LNA item is missing when
        // null, or empty on an active unit.
        int errorCount = 0;
        int missingCount = 0;
        if (isEditable()) {
            if (!myUsedIn.equals("External") && (myCommissionedAntenna == null)) {
                missingCount++;
            }

            if (!isTMARETMha() && (isSerialNumberMandatory() && mySerialNumber.isEmpty())) {
                missingCount++;
            }

            if (!isTMARETMha() && (isProductCodeMandatory() && myProductCode.isEmpty())) {
                missingCount++;
            }

            if ((myLNANumber == null) || (myLNANumber.toString().isEmpty() && getMHAModel().isActiveUnit())) {
                missingCount++;
            }

            // The detection source antenna is required for an active model or for type "Other".
            if ((getDetectionSourceAntenna() == null)
                    && (getMHAModel().isActive() || ((getMHAtype() != null) && "Other".equals(getMHAtype().toString())))) {
                missingCount++;
            }

            if ((myMHAtype == null) || (myMHAtype.getValue() == null)) {
                missingCount++;
            }
            if (myMHAGain.isEmpty()) {
                missingCount++;
            }

            // A missing band table counts as missing and skips the error chain. Otherwise only the
            // first failing check in the chain counts, so a unit with an invalid gain and a
            // duplicate configuration gets one error, not two.
            if (isAntBandsTableMissing()) {
                missingCount++;
            } else if (!isMHAGainValid()) {
                errorCount++;
            } else if (!isAntBearingValid()) {
                errorCount++;
            } else if (isAntBandsTableInvalid()) {
                errorCount++;
            } else if (isAnotherSameConfMHA()) {
                errorCount++;
            } else if (isMixedScannedAntUsage()) {
                errorCount++;
            } else if (isLNAsNotSequentially()) {
                errorCount++;
            } else if (isMoreThanTwoLNAsForNotOtherNokiaType()) {
                errorCount++;
            }
            // Checked apart from the chain, so it can add a second error.
            if (isFaultThresholdInValid()) {
                errorCount++;
            }
            // An empty threshold counts as missing, and a filled one outside range or step counts
            // as an error, but only when the threshold is shown.
            if (showThresholdValue() && ((myAlarmTreshold != null) && (myAlarmTreshold.isEmpty()))) {
                missingCount++;
            } else if (showThresholdValue() && !isAlarmTresholdValid()) {

                errorCount++;
            }
            // An editable internal unit with no antenna and an empty gain, and nothing else wrong,
            // on a product where ProductInfo.isFDLTE() is false, returns 2 missing and 0 errors.
            if((ProductInfo.isFDLTE())&&((myDcPowerSourceList==null)||(myDcPowerSourceList.isEmpty()))){
                missingCount++;
            }
        }
        return new ModelValidationResult(missingCount, errorCount);
    }

    /**
     * Check if mha gain is within accepted range
     * 
     * @return Boolean indicating if mha gain is within accepted range
     * @see #getMHAGainRange()
     */
    public boolean isMHAGainValid() {
        // An empty gain counts as valid here because validate counts it as missing; a value that
        // cannot be read counts as invalid.
        if (myMHAGain.isEmpty()) {
            return true;
        }

        double value;
        try {
            value = myMHAGain.getValue();
        } catch (Exception e) {
            return false;
        }

        boolean valid = false;
        if (myMHAGainRange.length > 1) {
            double min = myMHAGainRange[0];
            double max = myMHAGainRange[1];
            // A step of zero accepts only exact matches of the minimum or maximum.
            if (Double.doubleToLongBits(myMHAGainStep) == Double.doubleToLongBits(0.0d)) {
                valid = (Double.doubleToLongBits(value) == Double.doubleToLongBits(min))
                        || (Double.doubleToLongBits(value) == Double.doubleToLongBits(max));
            } else if (myMHAGainStep > 0.0d) {
                // Going through Double.toString keeps decimals short, so 0.1 becomes 0.1 instead
                // of its long binary expansion. With a minimum of 0.0, a maximum of 30.0 and a
                // step of 0.5, the value 12.5 gives a difference of 12.5, which
                // RAMLDecimalValidator.isValidStep checks against the step. A negative step leaves
                // the gain invalid.
                final BigDecimal valueDecimal = new BigDecimal(Double.valueOf(value).toString());
                final BigDecimal minDecimal = new BigDecimal(Double.valueOf(min).toString());
                valid = ((value >= min) && (value <= max) && (RAMLDecimalValidator.isValidStep(valueDecimal.subtract(
                        minDecimal).doubleValue(), myMHAGainStep)));
            }
        } else if (myMHAGainRange.length == 1) {
            // A one-element range accepts only that exact value.
            valid = Double.doubleToLongBits(value) == Double.doubleToLongBits(myMHAGainRange[0]);
        }
        return valid;
    }

    /**
     * With the mode on, or with no model, alarms are off. Otherwise they are on only when a type
     * is set, the type is not Other or WMHC, a WMHD type has an LNA item that is not LNA1, and the
     * unit is external or has an antenna; WMHD with LNA2, internal usage and an antenna gives on.
     * Only the button model is updated, not the threshold.
     */
    public void updateAlarmsEnabledValue() {
        if (!getMode()) {
            final ListItem mhaType = getMHAtype();
            final String mhaTypeString = (mhaType == null) ? null : getMHAtype().toString();
            final boolean isLNANumberEqual = (getLNANumber() == null) ? true : LNA_NUMBER_1.equals(getLNANumber()
                    .getValue());
            final boolean isConnNotExternalAndCommAntennaNull = !"External".equals(getUsedIn())
                    && (getCommissionedAntenna() == null);
            myAlarmEnabled = (mhaType != null) && !MHA_TYPE_OTHER.equals(mhaTypeString)
                    && !MHA_TYPE_WMHC.equals(mhaTypeString)
                    && (!MHA_TYPE_WMHD.equals(mhaTypeString) || !isLNANumberEqual)
                    && !isConnNotExternalAndCommAntennaNull;
        } else {
            myAlarmEnabled = false;
        }
        myAlarmsEnabledButtonModel.setSelected(myAlarmEnabled);
    }

    public ButtonModel getAlarmsEnabledButtonModel() {

        return myAlarmsEnabledButtonModel;
    }

    /**
     * A disabled switch or an empty threshold counts as valid. The step is applied to the value
     * itself, not to its distance from the minimum: with range 100 to 250 and step 5, 215 passes
     * and 217 fails.
     */
    public boolean isAlarmTresholdValid() {
        if (myAlarmEnabled && (myAlarmTreshold != null && !myAlarmTreshold.isEmpty())) {
            final int value = myAlarmTreshold.getValue();
            return (value >= myAlarmTresholdRange[0]) && (value <= myAlarmTresholdRange[1])
                    && (value % myAlarmTresholdStep == 0);
        }
        return true;
    }

    public void setSupportedModes(final String supportedModes) {
        mySupportedModes = supportedModes;
    }

    /**
     * The commissioned antenna owner's identifier with "_" as separator, then the number and the
     * LNA text; with no antenna the text of Integer.MAX_VALUE takes the antenna part.
     */
    protected String getComparableKey() {
        String frNumber = String.valueOf(Integer.MAX_VALUE);
        AntennaModel antl = getCommissionedAntenna();
        if (antl != null) {
            // keys consist of antenna id and mha number.
            // Ints() are converted to string and then the string is converted to int. Problem is that when e.g. "1" and "5" are converted to string then "15" < "5".
            // Use "_" should fix this.
            frNumber = antl.getOwner().getIdentifier("_");
        }
        return frNumber + getNumber() + getLNANumber().toString();

    }

    /**
     * Method check if antenna is supported for this mha
     * 
     * @param antenna
     *            antenna to check
     * @return boolean indicating is mha supported for this antenna
     */
    public boolean isAntennaSupported(final AntennaModel antenna) {
        // An active model needs AISG MHA support from the antenna, and a passive one needs passive
        // MHA support.
        if (getMHAModel().isActiveUnit()) {
            return antenna.isAISGMHASupported(); // active mha
        } else {
            return antenna.isPassiveMHASupported();
        }
    }

    /**
     * Compare method for table sorting which works independent of parsing the indexes from string value.
     */
    @Override
    public int compareTo(final Object o) {
        // A unit with a detection source antenna sorts before one without. When both have none or
        // their antennas compare equal, product code, serial number and LNA number decide;
        // otherwise the antenna order decides. Equality as inherited gives 0.
        int compareValue = -1;

        MHASettings comparable = (MHASettings) o;

        if (equals(comparable)) {
            compareValue = 0;
        } else {
            AntennaModel comparedAntl = comparable.getDetectionSourceAntenna();
            AntennaModel antl = getDetectionSourceAntenna();

            if (antl == null && comparedAntl != null) {
                compareValue = 1;
            } else if (comparedAntl == null && antl != null) {
                compareValue = -1;
            } else if ((antl == null && comparedAntl == null) || ((antl != null) && (antl.compareTo(comparedAntl) == 0))) {
                compareValue = compareProCodeAndSerNumAndLNANum(comparable);
            } else if (antl != null) {
                compareValue = antl.compareTo(comparedAntl);
            } else {
                compareValue = 1;
            }

        }
        return compareValue;
    }

    protected int compareProCodeAndSerNumAndLNANum(final MHASettings comparable) {
        int compareValue = -1;
        // The LNA number is compared only when product code and serial number are both equal.
        compareValue = compareProCodeAndSerNum(comparable);
        if (compareValue == 0) {
            compareValue = compareLNANumber(comparable);
        }
        return compareValue;
    }

    public int compareProCodeAndSerNum(final MHASettings comparable) {
        int compareValue;
        String proCode = getProductCode().getValue();
        String serNum = getSerialNumber().getValue();
        String compProCode = comparable.getProductCode().getValue();
        String compSerNum = comparable.getSerialNumber().getValue();

        // The product code decides first, and the serial number only breaks ties; both documents
        // are expected to hold non-null strings.
        if (proCode.equals(compProCode)) {
            if (serNum.equals(compSerNum)) {
                compareValue = 0;
            } else {
                // An empty value on this side always compares as greater, and a non-empty value
                // compares as smaller than an empty one.
                compareValue = !serNum.isEmpty() ? (compSerNum.isEmpty() ? -1 : serNum.compareTo(compSerNum)) : 1;
            }
        } else {
            compareValue = (!proCode.isEmpty() ? (compProCode.isEmpty() ? -1 : proCode.compareTo(compProCode)) : 1);
        }
        return compareValue;
    }

    public int compareLNANumber(final MHASettings comparable) {
        int intValue;
        ListItem<String> lnaNumber = getLNANumber();
        // A missing LNA item sorts after a present one. Texts compare character by character, so a
        // text ending in 10 sorts before the same text ending in 2.
        if (lnaNumber == null && comparable.getLNANumber() == null) {
            intValue = 0;
        } else {
            if (lnaNumber == null && comparable.getLNANumber() != null) {
                intValue = 1;
            } else {
                if (lnaNumber != null && comparable.getLNANumber() == null) {
                    intValue = -1;
                } else {
                    intValue = lnaNumber != null && lnaNumber.toString() != null ? lnaNumber.toString().compareTo(
                            comparable.getLNANumber().toString()) : 1;
                }
            }
        }
        return intValue;
    }

    @Override
    public int hashCode() {
        // Kept together with equals so both stay consistent with the inherited behaviour.
        return super.hashCode();
    }

    /*
     * Default implementation.
     */
    @Override
    public boolean equals(final Object obj) {
        return super.equals(obj);
    }

    /**
     * Stores the value read by isStaticMHAAlarmValue; commissionedStatusChanged recomputes it each
     * time.
     */
    void resolveStaticMHAAlarmValue() {
        staticMHAAlarmValue = (((getMHAtype() != null) && (!"Other".equals(getMHAtype().toString()) || !"Nokia".equals(getMHAtype()
                .toString()))) || getMode());
    }

    public int[] getAlarmTresholdRange() {
        return myAlarmTresholdRange;
    }

    public int getAlarmTresholdStep() {
        return myAlarmTresholdStep;
    }

    public boolean isAlarmEnabled() {
        return myAlarmEnabled;
    }

    /**
     * Keeps the flag and the button model in step and then recomputes the default threshold, which
     * also fires listeners.
     */
    public void setAlarmEnabled(final boolean alarmEnabled) {
        if (!alarmEnabled) {
            if ((getMHAtype() == null) || (!"Other".equals(getMHAtype().getValue().toString()))) {
                myAlarmEnabled = false;
                myAlarmsEnabledButtonModel.setSelected(false);
                alarmTresholdEnabledStateChanged();
                return;
            }
        }
        myAlarmEnabled = alarmEnabled;
        myAlarmsEnabledButtonModel.setSelected(myAlarmEnabled);
        alarmTresholdEnabledStateChanged();
    }

    public void changeAlarmEnabledState() {
        // setAlarmEnabled already recomputes the threshold, and this call runs that step once
        // more.
        setAlarmEnabled(!myAlarmEnabled);
        alarmTresholdEnabledStateChanged();
    }

    /**
     * For external usage the default comes from index 3 of the range built by
     * setAlarmThresholdValuesForOtherBTS; with a commissioned antenna it comes from the filter;
     * for an MHA_TYPE_NOKIA unit in the current mode it is DEFAULT_ALARM_THRESHOLD_FOR_NOKIA. When
     * the threshold is shown, the threshold document must already exist. Hidden thresholds are
     * cleared, and internal units with no antenna keep their value.
     */
    protected void alarmTresholdEnabledStateChanged() {
        AntennaModel antenna = getCommissionedAntenna();
        if ("External".equals(getUsedIn())) {
            if (showThresholdValue()) {
                int defaultAlarmTreshold;
                if (isNokiaTypeInCurrentMode()) {
                    defaultAlarmTreshold = DEFAULT_ALARM_THRESHOLD_FOR_NOKIA;
                } else {
                    defaultAlarmTreshold = myAlarmTresholdRange[3];
                }
                myAlarmTreshold.setValue(defaultAlarmTreshold);
            } else {
                if (myAlarmTreshold != null) {
                    myAlarmTreshold.clearValue();
                }
            }
        } else if (antenna != null) {
            FilterModel filter = antenna.getFilter();
            if (showThresholdValue()) {
                int defaultAlarmTreshold;
                if (isNokiaTypeInCurrentMode()) {
                    defaultAlarmTreshold = DEFAULT_ALARM_THRESHOLD_FOR_NOKIA;
                } else {
                    defaultAlarmTreshold = filter.getAlarmTresholdDefault();
                }
                myAlarmTreshold.setValue(defaultAlarmTreshold);
            } else {
                if (myAlarmTreshold != null) {
                    myAlarmTreshold.clearValue();
                }
            }
        }
        fireDataChanged();
    }

    public IntegerDocument getAlarmTreshold() {
        return myAlarmTreshold;
    }

    public void setAlarmTreshold(final int alarmTreshold) {
        myAlarmTreshold.setValue(alarmTreshold);
    }

    /**
     * Method checks is it using cm or ca mode, that is, it gets selected mode value from modelobject, which value is true or false.
     * 
     * @return boolean false /true
     */
    public boolean getMode() {
        // Without a model the mode counts as on, which keeps alarms off in
        // updateAlarmsEnabledValue.
        if (getMHAModel() != null) {
            return getMHAModel().getMode();
        }
        return true;
    }

    /**
     * Needs a model.
     */
    public void setMode(final boolean mode) {
        getMHAModel().setMode(mode);
        fireDataChanged();
    }

    /**
     * The mode is stored first, because updateAlarmsEnabledValue reads it before the default
     * threshold is recomputed.
     */
    public void modeChanged(final boolean mode) {
        setMode(mode);
        updateAlarmsEnabledValue();
        alarmTresholdEnabledStateChanged();
    }

    public boolean isStaticMHAAlarmValue() {
        return staticMHAAlarmValue;
    }

    /**
     * Needs the switch on. Then a type with value "Other" or "Nokia" shows the threshold, as does
     * a null modes text or one containing "CA" or "CM" as a substring; any other type with a modes
     * text lacking both hides it.
     */
    protected boolean showThresholdValue() {
        return myAlarmEnabled
                && ((getMHAtype() != null && ("Other".equals(getMHAtype().getValue()) || "Nokia".equals(getMHAtype()
                        .getValue())) || (mySupportedModes == null || mySupportedModes.contains("CA") || mySupportedModes
                        .contains("CM"))));
    }

    /**
     * A null filter changes nothing. The old document loses the shared listener, so its edits no
     * longer fire listeners. For an MHA_TYPE_NOKIA unit the shared static range must already be
     * set, because elements 0 and 1 are read from it. A new button model replaces the old one, so
     * views holding the result of getAlarmsEnabledButtonModel must fetch it again.
     */
    protected void setAlarmThresholdValues(final FilterModel filter) {
        if (filter != null) {
            if (myAlarmTreshold != null) {
                myAlarmTreshold.removeDocumentListener(getDocListener());
            }
            if ((myMHAtype != null) && ("Nokia".equals(myMHAtype.toString()))) {
                myAlarmTresholdRange = getAlarmThresholdValuesRange();
                myAlarmTresholdStep = 1;
            } else {
                myAlarmTresholdRange = filter.getAlarmTresholdRange();
                myAlarmTresholdStep = filter.getAlarmTresholdStep();
            }
            myAlarmTreshold = new IntegerDocument(myAlarmTresholdRange[0], myAlarmTresholdRange[1]);
            myAlarmTreshold.addDocumentListener(getDocListener());
            if (showThresholdValue()) {
                int defaultAlarmTreshold = 0;
                if (isNokiaTypeInCurrentMode()) {
                    defaultAlarmTreshold = DEFAULT_ALARM_THRESHOLD_FOR_NOKIA;
                } else {
                    defaultAlarmTreshold = filter.getAlarmTresholdDefault();
                }
                myAlarmTreshold.setValue(defaultAlarmTreshold);
            }

            myAlarmsEnabledButtonModel = new DefaultButtonModel();
            myAlarmsEnabledButtonModel.setSelected(isAlarmEnabled());
        }
    }

    /**
     * Unlike updateAlarmsEnabledValue, this ignores the antenna and usage and treats a missing LNA
     * item as not LNA1. Going through setAlarmEnabled also recomputes the default threshold; WMHD
     * with LNA1 gives off.
     */
    private void setAlarmsEnabledDefaultValue() {

        if (!getMode()) {
            boolean disabled = (getMHAtype() == null) || "Other".equals(getMHAtype().toString())
                    || "WMHC".equals(getMHAtype().toString())
                    || ("WMHD".equals(getMHAtype().toString()) && ((getLNANumber() != null) && getLNANumber().getValue().equals(
                            LNA_NUMBER_1)));
            setAlarmEnabled(!disabled);
        } else {
            setAlarmEnabled(false);

        }
    }

    /**
     * The listener is detached before the null check, so with no shared range the old document
     * stays in place without it. With shared range {100, 250} and shared default 200, a unit not
     * of the MHA_TYPE_NOKIA kind gets range {100, 250, 1, 200}; an MHA_TYPE_NOKIA unit in the
     * current mode, or a PassiveMHASettings, gets DEFAULT_ALARM_THRESHOLD_FOR_NOKIA at index 3. An
     * exception from the default lookup keeps the maximum as default.
     */
    private void setAlarmThresholdValuesForOtherBTS() {
        if (myAlarmTreshold != null) {
            myAlarmTreshold.removeDocumentListener(getDocListener());
        }
        if (getAlarmThresholdValuesRange() == null) {
            return;
        }
        int mhaAlarmTresholdMin = getAlarmThresholdValuesRange()[0];
        int mhaAlarmTresholdMax = getAlarmThresholdValuesRange()[1];
        int defaultTreshold = mhaAlarmTresholdMax;
        try {
            if (isNokiaTypeInCurrentMode()) {
                defaultTreshold = DEFAULT_ALARM_THRESHOLD_FOR_NOKIA;
            } else {
                defaultTreshold = getAlarmThresholdDefault();
            }
        } catch (Exception e) {
            // DO NOTHING
        }
        myAlarmTresholdRange = new int[4];
        myAlarmTresholdRange[0] = mhaAlarmTresholdMin;
        myAlarmTresholdRange[1] = mhaAlarmTresholdMax;
        myAlarmTresholdRange[2] = 1;
        myAlarmTresholdRange[3] = defaultTreshold;

        myAlarmTresholdStep = 1;
        myAlarmTreshold = new IntegerDocument(myAlarmTresholdRange[0], myAlarmTresholdRange[1]);
        myAlarmTreshold.addDocumentListener(getDocListener());

        // The default is written only when the mode is off and alarms are enabled.
        if ((!getMode()) && myAlarmEnabled) {
            setAlarmTreshold(defaultTreshold);
        }
    }

    /**
     * Both values are copied on every edit of either document, so the model always holds the pair.
     */
    private void setProdCodeAndSerilNbr() {
        getMHAModel().setSerialNumber(mySerialNumber.getValue());
        getMHAModel().setProductCode(myProductCode.getValue());
    }

    private class MHASerialNumAndProCodeDocListener extends MHADocumentListener {
        @Override
        public void doUpdate() {
            setProdCodeAndSerilNbr();
            fireDataChanged();
        }
    }

    /**
     * All three document events go to doUpdate, which subclasses override to add work before or
     * instead of the notification.
     */
    private class MHADocumentListener implements DocumentListener {

        public void doUpdate() {
            fireDataChanged();
        }

        @Override
        public void insertUpdate(final DocumentEvent e) {
            doUpdate();
        }

        @Override
        public void removeUpdate(final DocumentEvent e) {
            doUpdate();

        }

        @Override
        public void changedUpdate(final DocumentEvent e) {
            doUpdate();

        }

    }

    /**
     * Reinitialise all values
     */
    public void resetValues() {
        // Restores the usage, the default gain range, step 0.01 and a fresh gain document, and
        // clears the LNA item, its document, the name's LNA part, the serial number and the
        // product code. Model, type, antenna and alarm fields are left as they are.
        myUsedIn = myEditable ? "Internal" : "External";

        myMHAGainRange = MHAModel.DEFAULT_RX_GAINS;

        myMHAGainStep = 0.01;

        myMHAGain = new DecimalDocument(2, myMHAGainRange[0], myMHAGainRange[1]);

        myLNANumber = null;
        updateLNANumberDoc();

        updateFullName();
        mySerialNumber.setValue("");
        myProductCode.setValue("");
    }

    /**
     * Return true if nokia type mha is used in AISG mode, or if this is a passive mha
     * 
     * @return boolean representing nokia type mha status in AISG mode
     */
    private boolean isNokiaTypeInCurrentMode() {
        // && binds tighter than ||: a PassiveMHASettings always gets true, and other units need
        // type value "Nokia" with the mode off.
        return (myMHAtype != null) && ("Nokia".equals(myMHAtype.getValue().toString())) && !getMode()
                || this instanceof PassiveMHASettings;
    }

    public void setDcPowerSourceList(final List<Object> dcPowerSourceList) {

        // Stores the given list itself; setDcPowerSource then changes that same list.
        myDcPowerSourceList=dcPowerSourceList;
    }

    public List<Object> getDcPowerSourceList() {

        return myDcPowerSourceList;
    }
    public Object getDcPowerSource(final int index){
        // An index past the end gives null; with one element, index 1 returns null. A negative
        // index passes the check and get throws IndexOutOfBoundsException.
        if(index<=(myDcPowerSourceList.size()-1)){
            return myDcPowerSourceList.get(index);
        }
        else{
            return null;
        }
    }
    public void setDcPowerSource(final int index,final Object dcPowerSource){
        // Pads with nulls until the index exists; on an empty list, index 1 gives [null, source].
        // A negative index skips the loop and set throws IndexOutOfBoundsException.
        while(index>(myDcPowerSourceList.size()-1)){
            myDcPowerSourceList.add(null);
        }
        myDcPowerSourceList.set(index, dcPowerSource);
    }
}
