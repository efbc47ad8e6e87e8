/*
 * Holds the editable commissioning state of one mast head amplifier (gain, LNA number, serial
 * number, product code, type, usage and linked antennas) and keeps it in step with an MHAModel.
 * Edits made through the Swing documents reach listeners that copy serial number and product code
 * into the model and call fireDataChanged, which notifies every registered ModelListener. Changes
 * to type, usage or detection source cascade into the model's commissioned status and ALD
 * connection. validate turns the current state into missing and error counts. compareTo orders
 * instances by detection antenna, then product code, serial number and LNA number.
 */
package com.nokia.em.bts.common.commissioning.model;

import com.nokia.em.bts.common.btsproperties.HWResource;
import com.nokia.em.bts.common.commissioning.scf.raml.LNABean;
import com.nokia.em.bts.common.component.module.AntennaFrequencyBandTableModel;
import com.nokia.em.bts.common.dialog.ModelListener;
import com.nokia.em.bts.common.hwmodel.AntennaModel;
import com.nokia.em.bts.common.hwmodel.MHAModel;
import com.nokia.em.bts.common.util.StringUtils;
import com.nokia.em.bts.common.util.ui.ListItem;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.frameworks.raml.metadata.values.RAMLDecimalValidator;
import com.nokia.em.poseidon.util.TextUtils;
import com.nokia.widgets.text.AlphaNumericDocument;
import com.nokia.widgets.text.DecimalDocument;
import com.nokia.widgets.text.IntegerDocument;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import org.apache.log4j.Logger;

/**
 * Class is used as container of mha setting related data.
 */
public class MHASettings extends AntennaDeviceSettings implements Comparable {
    public static final String LNA_NUMBER_PREFIX = "LNA";
    public static final String LNA_NUMBER_1 = "1";
    public static final String LNA_NUMBER_2 = "2";
    public static final String EXTERNAL = "EXTERNAL";
    public static final String MHA_TYPE_OTHER = "Other";
    public static final String MHA_TYPE_NOKIA = "Nokia";
    public static final String WMH_PORT_BTS1 = "1";
    public static final String WMH_PORT_BTS2 = "2";
    public static final String WMH_PORT_NONE = "None";
    public static final String MHA_TYPE_WMHA = "WMHA";
    public static final String MHA_TYPE_WMHB = "WMHB";
    public static final String MHA_TYPE_WMHC = "WMHC";
    private static final String MHA_TYPE_WMHD = "WMHD";
    public static final int DEFAULT_ALARM_THRESHOLD_FOR_NOKIA = 215;
    public static final int DC_POWER_SOURCE_1_INDEX = 0;
    public static final int DC_POWER_SOURCE_2_INDEX = 1;
    /**
     * Static, so this one value is shared by all instances.
     */
    private static String aisgModeLicenseInfo;
    /**
     * Static default mode flag, shared by all instances and read or written only through the
     * static accessors below.
     */
    private static boolean myModeDefault;

    private static final ResourceBundle theRB = I18n.getI18n().getBundle(MHASettings.class);
    private static final String MHA_NAME_PREFIX = "MHA ";
    private static final String MHA_ID_MHA_PREFIX = "/MHA";
    /**
     * Each gain document built by parseMHAGain, and the serial and product listeners through their
     * base class, route edits to fireDataChanged.
     */
    private final DocumentListener myDocListener;
    private String myUsedIn;
    private int myNumber;
    private IntegerDocument myLNANumberDoc;
    private boolean myInUse;
    private ListItem myMHAtype;
    private DecimalDocument myMHAGain;
    /**
     * Holds either a min and max pair or a single allowed value; setMHAGain, parseMHAGain and
     * isMHAGainValid all treat a length of 1 as min equal to max.
     */
    private double[] myMHAGainRange;
    private double myMHAGainStep;
    private HWResource myHwResource;
    private AntennaModel myCommissionedAntenna;
    private String myFullName;
    /**
     * These flags are set from outside through their setters and only read by validate, where each
     * adds one error.
     */
    private boolean myIsDuplicateMHA;
    private boolean myIsMixedScannedAntUsage;
    private boolean myIsLNAsNotSequentially;
    private boolean myIsMoreThanTwoLNAsForNotOtherNokiaType;
    private boolean myIsFaultThresholdInValid;

    /**
     * A copy-on-write set ignores a listener that is already registered, and lets a listener add
     * or remove listeners while fireDataChanged is iterating.
     */
    private final Set<ModelListener> myListeners;

    /**
     * Construct an instance of MHASettings
     * 
     * @param id The MHA index, orders which MHA is displayed in the table
     **/
    public MHASettings(String id) {
        // Only the number, full name, document listener and band table model are set here; gain,
        // LNA number, serial number and product code documents stay unset.
        super();
        myEditable=true;
        myListeners = new CopyOnWriteArraySet<ModelListener>();
        // MHA_NAME_PREFIX and MHA_ID_MHA_PREFIX have the same length, so parsing starts just after
        // "/MHA"; for "X/MHA3", indexOf gives 1, plus 4 gives 5, and the parsed number is 3. A
        // non-numeric tail throws NumberFormatException.
        myNumber = Integer.parseInt(id.substring((id.indexOf(MHA_ID_MHA_PREFIX) + MHA_NAME_PREFIX.length())));
        myFullName = MHA_NAME_PREFIX + myNumber;
        myDocListener = new MHADocumentListener();
        myAntBandTableModel = new AntennaFrequencyBandTableModel(myModel, true);
        myAntBandTableModel.addTableModelListener(this);
    }

    /**
     * Builds an instance with no model; with editable false, toString shows the "not defined"
     * text, and usage starts as "External" instead of "Internal".
     */
    public MHASettings(boolean editable) {
        super();
    	myEditable=editable;
        myModel = null;
        myListeners = new CopyOnWriteArraySet<ModelListener>();
        myInUse = true;
        myNumber = -1;
        myFullName = MHA_NAME_PREFIX;
        myDocListener = new MHADocumentListener();
        // The range must be assigned before the gain document is built, because the document takes
        // its bounds from it.
        myMHAGainRange = MHAModel.DEFAULT_RX_GAINS;
        myMHAGainStep = 0.01;
        myMHAGain = new DecimalDocument(2, myMHAGainRange[0], myMHAGainRange[1]);
        myMHAGain.addDocumentListener(myDocListener);
        this.myLNANumberDoc = this.createLNANumberDoc();
        mySerialNumber = new AlphaNumericDocument(maxAmountSerNum, true);
        myProductCode = new AlphaNumericDocument(maxAmountProdCode, true);
        // Blank starting values are set before the listeners are attached, so these writes do not
        // reach the absent model.
        mySerialNumber.setValue("");
        myProductCode.setValue("");
        this.addDocListenToSerialNumAndProCode();
        myUsedIn = editable?"Internal":"External";
        myAntBandTableModel = new AntennaFrequencyBandTableModel(myModel, true);
        myAntBandTableModel.addTableModelListener(this);
        
    }

    /**
     * The gain range and step are read before parseMHAGain, which depends on both, and the LNA
     * document is created before updateFullName, which reads it.
     */
    public MHASettings(MHAModel mha) {
        super();
        myEditable=true;
        myModel = mha;
        myListeners = new CopyOnWriteArraySet<ModelListener>();
        myInUse = true;
        myNumber = mha.getNumber();
        myDocListener = new MHADocumentListener();
        myMHAGainRange = mha.getPossibleMHAGains();
        myMHAGainStep = mha.getMHAGainStep();
        myMHAGain = parseMHAGain(mha.getDefaultMHAGain());
        this.myLNANumberDoc = this.createLNANumberDoc();
        if(TextUtils.isInteger(mha.getLNANumber())) {
            this.myLNANumberDoc.setValue(Integer.parseInt(mha.getLNANumber()));
        }
        mySerialNumber = new AlphaNumericDocument(maxAmountSerNum, true);
        myProductCode = new AlphaNumericDocument(maxAmountProdCode, true);
        // The model reports "Coreasset_Unknown" for an unknown serial number; it is shown as an
        // empty field. The product code is copied as given.
        String serial = !"Coreasset_Unknown".equals(mha.getSerialNumber())? mha.getSerialNumber(): "";
        mySerialNumber.setValue(serial);
        myProductCode.setValue(mha.getProductCode());
        this.addDocListenToSerialNumAndProCode();
        myUsedIn = "Internal";
        updateFullName();
        // Registers this object for the model's property changes so that model updates reach it.
        myModel.addPropertyChangeListener(this);
        myAntBandTableModel = new AntennaFrequencyBandTableModel(myModel, true);
        myAntBandTableModel.addTableModelListener(this);
    }

    /**
     * Bounds come from LNABean's LNA number range, index 0 as minimum and index 1 as maximum.
     */
    private IntegerDocument createLNANumberDoc() {
        IntegerDocument LNANumberDoc = new IntegerDocument(LNABean.getLNANumberRange()[0],
                LNABean.getLNANumberRange()[1]);
        return LNANumberDoc;
    }

    private void addDocListenToSerialNumAndProCode() {
        MHASerialNumListener mhaSerialNumListener = new MHASerialNumListener();
        MHAProCodeDocListener mhaProCodeDocListener = new MHAProCodeDocListener();
        mySerialNumber.addDocumentListener(mhaSerialNumListener);
        myProductCode.addDocumentListener(mhaProCodeDocListener);
    }
    
    public static String getAisgModeLicenseInfo() {
        return aisgModeLicenseInfo;
    }
    
    public static void setAisgModeLicenseInfo(String licenseInfo) {
        aisgModeLicenseInfo = licenseInfo;
    }
    
    public static boolean getMyModeDefault() {
    	return myModeDefault;
    }
    public static void setMyModeDefault(boolean modeDefault) {
        myModeDefault = modeDefault;
    }

    protected DocumentListener getDocListener() {
        return myDocListener;
    }

    /**
     * Replaces the model and rebuilds the band table model around it, so the table reflects the
     * new model.
     */
    public void setMHAModel(MHAModel model) {
        myModel = model;
        myModel.addPropertyChangeListener(this);
        myAntBandTableModel = new AntennaFrequencyBandTableModel(myModel, true);
        myAntBandTableModel.addTableModelListener(this);
    }

    public void attachProperties(HWResource hwResource) {
        // Skips the work when there is no resource before or now and the model's type is neither
        // "Other" nor "Nokia", or when the old and new resources have the same mhaType and
        // mhaVariant properties.
        if ((myHwResource == null && hwResource == null && !getModel().getMHAType().equals(MHA_TYPE_OTHER) && !getModel().getMHAType()
                .equals(MHA_TYPE_NOKIA))
                || (hwResource != null && myHwResource != null
                && hwResource.getProperty("mhaType").equals(
                        myHwResource.getProperty("mhaType")) && hwResource
                        .getProperty("mhaVariant").equals(
                                myHwResource.getProperty("mhaVariant")))) {
            return;
        }

        // The resource is stored before the model is updated, so a later call with the same type
        // and variant returns early.
        myHwResource = hwResource;
        getModel().attachBpfProperties(hwResource);
        myModel.handleCustomAttributes();
        setMHAParameters(hwResource);
    }

    /**
     * Both branches rebuild gain range, step and gain document from the model. With no resource,
     * an unknown product code is blanked; otherwise it is copied as the model gives it.
     */
    private void setMHAParameters(HWResource hwResource) {
        if (hwResource == null) {
            myMHAGainRange = getModel().getPossibleMHAGains();
            myMHAGainStep = getModel().getMHAGainStep();
            myMHAGain = parseMHAGain(getModel().getDefaultMHAGain());
            String serial = !"Coreasset_Unknown".equals(myModel.getSerialNumber())? myModel.getSerialNumber(): "";
            mySerialNumber.setValue(serial);
            String product = !"Coreasset_Unknown".equals(myModel.getProductCode())? myModel.getProductCode(): "";
            myProductCode.setValue(product);
        } else {
            String productCode = myModel.getProductCode();

            myMHAGainRange = getModel().getPossibleMHAGains();
            myMHAGainStep = getModel().getMHAGainStep();
            myMHAGain = parseMHAGain(getModel().getDefaultMHAGain());
            String serial = !"Coreasset_Unknown".equals(myModel.getSerialNumber())? myModel.getSerialNumber(): "";
            mySerialNumber.setValue(serial);
            myProductCode.setValue(productCode);
        }
    }

    /**
     * Each call returns a new document, so a caller still holding the document from an earlier
     * getMHAGain does not see later values.
     */
    private DecimalDocument parseMHAGain(String gain) {
        // accept possible range as single value
        double max = (myMHAGainRange.length == 2 ? myMHAGainRange[1] : myMHAGainRange[0]);

        DecimalDocument doc = new DecimalDocument(2, myMHAGainRange[0], max);
        doc.addDocumentListener(myDocListener);

        // Fixing '.' as the separator keeps the formatted text parseable by BigDecimal in any
        // default locale; for example "12.5" becomes "12.50".
        DecimalFormatSymbols symbols = new DecimalFormatSymbols();
        symbols.setDecimalSeparator('.');
        DecimalFormat formatter = new DecimalFormat("0.00", symbols);

        // Invalid text and the exact string "0" both leave the gain empty, which isMHAGainValid
        // accepts.
        if (StringUtils.isValid(gain) && !"0".equals(gain)) {
            doc.setValue(new BigDecimal(formatter.format(Double.parseDouble(gain))));
        } else {
            doc.clearValue();
        }

        return doc;
    }

    /**
     * Unlike parseMHAGain, this writes into the existing gain document, so its listener fires and
     * data listeners are notified.
     */
    public void setOriginalMHAGainFromBPF() {
        String gain = getModel().getDefaultMHAGain();
        DecimalFormatSymbols symbols = new DecimalFormatSymbols();
        symbols.setDecimalSeparator('.');
        DecimalFormat formatter = new DecimalFormat("0.00", symbols);

        // A missing, empty or unknown gain falls back to the range minimum; for a range of 0 to 12
        // the document gets 0.00.
        gain = (gain == null || gain.isEmpty() || "Coreasset_Unknown".equals(gain)) ? String.valueOf(myMHAGainRange[0]) : gain;
        myMHAGain.setValue(new BigDecimal(formatter.format(Double.parseDouble(gain))));
    }

    @Override
    protected void fireDataChanged() {
        for (ModelListener listener : myListeners) {
            listener.modelChanged(this);
        }
    }

    public void addListener(ModelListener listener) {
        myListeners.add(listener);
    }

    public void removeListener(ModelListener listener) {
        myListeners.remove(listener);
    }

    public AntennaModel getCommissionedAntenna() {
        return myCommissionedAntenna;
    }
    
    @Override
    public MHAModel getModel() {
        return (MHAModel) myModel;
    }

    /**
     * The model is touched only when it exists and has a real number (not -1), but listeners are
     * notified in every case.
     */
    public void setCommissionedAntenna(AntennaModel commissionedAntenna) {
        if (myModel != null && myModel.getNumber() != -1) {

            if (commissionedAntenna == null) {
                // Clearing the antenna leaves the MHA commissioned only when it is used
                // externally.
                myModel.setCommissionedStatus("External".equals(myUsedIn));
                if (myCommissionedAntenna != null) {
                    myModel.removeCommissionedAntenna(myCommissionedAntenna);
                }
            } else {
                myModel.setCommissionedStatus(true);
                // Setting a new antenna does not detach the one stored before it.
                myModel.addCommissionedAntenna(commissionedAntenna);
            }
            myCommissionedAntenna = commissionedAntenna;
        }

        commissionedStatusChanged();
    }

    public void removeCommissionedAntenna() {
        if (myCommissionedAntenna != null) {
            myModel.removeCommissionedAntenna(myCommissionedAntenna);
            myCommissionedAntenna = null;
        }
    }

    /**
     * Listeners are notified even when no field of this object changed.
     */
    public void commissionedStatusChanged() {
        fireDataChanged();
    }

    @Override
    public String toString() {
        // Instances built as not editable show the localised "not defined" text instead of their
        // name.
        if (!myEditable) {return theRB.getString("AMS.NotDefined_Text");}
        return myFullName;
    }

    public double[] getMHAGainRange() {
        return myMHAGainRange;
    }

    public double getMHAGainStep() {
        return myMHAGainStep;
    }

    public String getUsedIn() {
        return myUsedIn;
    }

    public void setUsedIn(String usedIn) {
        myUsedIn = usedIn;
        usedInChanged();
    }

    /**
     * The order matters: for internal use the status is first set from whether an antenna is
     * present, then setCommissionedAntenna(null) clears the antenna and sets the status to false
     * again when the model has a real number.
     */
    private void usedInChanged() {
        if ("External".equals(myUsedIn)) {
            myModel.setALDConnection("External");
        } else {
            myModel.setCommissionedStatus(myCommissionedAntenna != null);
            myModel.setALDConnection("Internal");
        }
        setCommissionedAntenna(null);
    }

    public void setDuplcateMHA(boolean isDuplicate) {
        this.myIsDuplicateMHA = isDuplicate;

    }

    public boolean isDuplicateMHA() {
        return this.myIsDuplicateMHA;
    }

    public boolean isMixedScannedAntUsage() {
        return myIsMixedScannedAntUsage;

    }

    public boolean isMoreThanTwoLNAsForNotOtherNokiaType() {
        return myIsMoreThanTwoLNAsForNotOtherNokiaType;
    }

    public void setMixedScannedAntUsage(boolean isMixedScannedAntUsage) {
        this.myIsMixedScannedAntUsage = isMixedScannedAntUsage;
    }

    public void setMoreThanTwoLNAsForNotOtherNokiaType(boolean isMoreThanTwoLNAsForNotOtherNokiaType) {
        this.myIsMoreThanTwoLNAsForNotOtherNokiaType = isMoreThanTwoLNAsForNotOtherNokiaType;

    }
    
    public boolean isLNAsNotSequentially() {
		return myIsLNAsNotSequentially;
	}
	public void setLNAsNotSequentially(boolean myIsLNAsNotSequentially) {
		this.myIsLNAsNotSequentially = myIsLNAsNotSequentially;
	}
    
    public boolean isInUse() {
        return myInUse;
    }
    
    public ListItem getMHAtype() {
        return myMHAtype;
    }

    /**
     * Reports the antenna and name only when the MHA is in use and commissioned to an antenna;
     * otherwise it shows the localised "none" text.
     */
    public String getMHAUsage() {
        String mhaUsage = "";
        if (isInUse() && getCommissionedAntenna() != null) {
            mhaUsage = getCommissionedAntenna().toString() + " " + getName();
        } else {
            mhaUsage = theRB.getString("ALS.Report.None");
        }
        return mhaUsage;
    }
    
    
    /**
     * Example: type "WMHA" and number 2 give "WMHA 2"; without a type the result is empty.
     */
    public String getName() {
        return getMHAtype() != null ? getMHAtype().toString() + " " + getNumber(): "";
    }
    
    /**
     * An equal type does nothing. The first non-null type only calls the mhaTypeInitialised hook,
     * and any later change calls mhaTypeChanged, which resets commissioning. Setting null still
     * counts as a change but writes no custom attribute.
     */
    public void setMHAtype(ListItem mhaType) {
        boolean fireTypeChange = myMHAtype != null ? true : false;
        if(this.myMHAtype==null || !this.myMHAtype.equals(mhaType)) {
            this.myMHAtype = mhaType;  
            if(myMHAtype != null){
                // The model's custom "mhaType" attribute receives the type's display text.
                myModel.getCoreEditableModel().setCustomAttribute("mhaType", myMHAtype.toString());                
            }
            if(fireTypeChange) {
                mhaTypeChanged();
            } else {
                mhaTypeInitialised();
            }
        }
    }
    
    /**
     * Subclasses can override this to react to the first type assignment without the commissioning
     * reset done on a change.
     */
    protected void mhaTypeInitialised() {
        // empty implementation
    }
 
    /**
     * Clearing the detection source already runs usedInChanged and notifies listeners before the
     * commissioned antenna is cleared.
     */
    protected void mhaTypeChanged() {
        myModel.setCommissionedStatus(false);
        setDetectionSourceAntenna(null);
        setCommissionedAntenna(null);
    }
    
    public void setDetectionSourceAntenna(AntennaModel detectionSourceAntenna) {
        setDetectionSourceAntenna(detectionSourceAntenna, true);
    }
    
    /**
     * When invokeUsedInChange is false, only the model's scanned interface changes: commissioning
     * stays as it is and no listeners are notified.
     */
    public void setDetectionSourceAntenna(AntennaModel detectionSourceAntenna, boolean invokeUsedInChange) {
        myModel.setScannedAntennaInterface(detectionSourceAntenna);
        if (invokeUsedInChange) {
            usedInChanged();
            fireDataChanged();
        }
    }
    
    /**
     * Example with range {0, 12}: 6 is stored as 6.00 and returns true, while 12.5 is logged and
     * returns false with the document unchanged.
     */
    public boolean setMHAGain(double mhaGain) {
        double max = myMHAGainRange[0];
        double min = myMHAGainRange[0];
        if(myMHAGainRange.length == 2) {
            max = myMHAGainRange[1];
        }

        if (mhaGain <= max && mhaGain >= min) {
            DecimalFormatSymbols symbols = new DecimalFormatSymbols();
            symbols.setDecimalSeparator('.');
            DecimalFormat formatter = new DecimalFormat("0.00", symbols);
            myMHAGain.setValue(new BigDecimal(formatter.format(mhaGain)));
            return true;
        }else{
            
            Logger.getLogger(this.getClass()).error(this+": Invalid MHA Gain "+mhaGain+" was tried to set! Check if scf or siteconf contains invalid value.");
            return false;
        }

    }

    public DecimalDocument getMHAGain() {
        return myMHAGain;
    }

    public IntegerDocument getLNANumberDoc() {
        return this.myLNANumberDoc;
    }

    public void setSerialNumber(String serialNumber) {
        mySerialNumber.setValue(serialNumber);
        if (getModel() != null) {
            getModel().setSerialNumber(serialNumber);
        }
    }

    public void setProductCode(String productCode) {
        myProductCode.setValue(productCode);
        if (getModel() != null) {
            getModel().setProductCode(productCode);
        }
    }

    public AlphaNumericDocument getSerialNumber() {
        return mySerialNumber;
    }

    public AlphaNumericDocument getProductCode() {
        return myProductCode;
    }

    public int getNumber() {
        return myNumber;
    }

    public void setNumber(int number) {
        // Assigning the current number does nothing, so no event fires.
        if (myNumber != number) {
            myNumber = number;
            updateFullName();
            myModel.changeNumber(number);
            // Number -1 marks an unnumbered MHA, which is stored as not commissioned.
            myModel.setCommissionedStatus(myNumber != -1 ? true : false);
            fireDataChanged();
        }
    }

    /**
     * The model is written only when the status would actually change.
     */
    public void setCommissionedStatus(boolean isCommissioned) {
        if (isCommissioned != myModel.isCommissioned()) {
            myModel.setCommissionedStatus(isCommissioned);
        }
    }

    /**
     * Example: number 2 and LNA 1 give "MHA 2 LNA 1"; number -1 with no LNA gives "MHA" followed
     * by two spaces.
     */
    public void updateFullName() {
        String lnaNumberString = getLNANumber().isEmpty() ? "" : LNA_NUMBER_PREFIX + " " + getLNANumber();
        String numberString = (myNumber == -1) ? "" : String.valueOf(myNumber);
        myFullName = MHA_NAME_PREFIX + numberString + " " + lnaNumberString;
    }

    public String getLNANumber() {
        // An empty document gives an empty string rather than a number.
        String lnaNumStr = this.myLNANumberDoc.isEmpty()?"":String.valueOf(this.myLNANumberDoc.getValue());
        return lnaNumStr;
    }
    
    /**
     * Integer text sets the LNA number and empty text clears it; either way listeners are
     * notified. Any other text is logged and ignored. The full name is not rebuilt here.
     */
    public void setLNANumber(String lnaNumber) {
        if (TextUtils.isInteger(lnaNumber)) {
            this.myLNANumberDoc.setValue(Integer.parseInt(lnaNumber));
            fireDataChanged();
        } else if (lnaNumber.isEmpty()) {
            this.myLNANumberDoc.clearValue();
            fireDataChanged();
        } else if (lnaNumber.length() > 0) {
            Logger.getLogger(this.getClass()).error(
                    this + ": Invalid LNA Number " + lnaNumber
                            + " was tried to set! Check if scf or siteconf contains invalid value.");
        }
    }

    /**
     * Missing or unknown bands are reported as "0".
     */
    public String getFrequencyBands() {
        return (myModel != null && getModel().getFrequencyBands() != null && !getModel().getFrequencyBands().equals(
                "Coreasset_Unknown")) ? getModel().getFrequencyBands() : "0";
    }

    public int getUnitId() {
        return myModel.getId();
    }
    
    /**
     * Counts only when the instance is editable; a read-only instance always reports zero missing
     * and zero errors.
     */
    public ModelValidationResult validate() {

        int errorCount = 0;
        int missingCount = 0;
        if (this.isEditable()) {

            // An internally used MHA must have a commissioned antenna.
            if (!myUsedIn.equals("External") && myCommissionedAntenna == null) {
                missingCount++;
            }

            if (isSerialNumberMandatory() && mySerialNumber.isEmpty()) {
                missingCount++;
            }
            if (isProductCodeMandatory() && myProductCode.isEmpty()) {
                missingCount++;
            }
            if (myLNANumberDoc.isEmpty() && getModel().isActiveUnit()) {
                missingCount++;
            }
            // A detection source is needed for an active unit or for the "Other" type.
            if (getDetectionSourceAntenna() == null && (getModel().isActiveUnit() || (getMHAtype() !=null && MHA_TYPE_OTHER.equals(getMHAtype().toString())))) {
                missingCount++;
            }
            if ((myMHAtype == null) || (myMHAtype != null && myMHAtype.getValue() == null)) {
                missingCount++;
            }

            // The chain reports at most one error, from the first check that fails, and a missing
            // band table hides every later check in the chain.
            if (isAntBandsTableMissing()) {
                missingCount++;
            } else if (!isMHAGainValid()) {
                errorCount++;
            } else if (!isAntBearingValid()) {
                errorCount++;
            } else if (isAntBandsTableInvalid()) {
                errorCount++;
            } else if (isDuplicateMHA()) {

                errorCount++;
            } else if (isMixedScannedAntUsage()) {
                errorCount++;
            } else if (this.isLNAsNotSequentially()){
            	errorCount++;
            }else if (isMoreThanTwoLNAsForNotOtherNokiaType()) {
                errorCount++;
            }
            // The fault threshold is only checked once DC power sources exist, so this section
            // adds either one missing or at most one error.
            if (myDcPowerSourceList == null || myDcPowerSourceList.isEmpty()) {
                        missingCount++;
            } else {
                if (isFaultThresholdInValid()) {
                    errorCount++;
                }
            }
        }

        return new ModelValidationResult(missingCount, errorCount);
    }
    
    public void setFaultThresholdInValid(boolean isFaultThresholdInValid) {
        this.myIsFaultThresholdInValid = isFaultThresholdInValid;
    }
    
    public boolean isFaultThresholdInValid() {
        return this.myIsFaultThresholdInValid;
    }
    
    /**
     * An empty gain is accepted, and text the document cannot parse makes the gain invalid.
     */
    public boolean isMHAGainValid() {
        if (myMHAGain.isEmpty()) {
            return true;
        }
        double value;
        try {
            value = myMHAGain.getValue();// in case of decimal format error
        } catch (Exception e) {
            return false;
        }
        boolean valid = false;
        // check if range is not for single value
        if (myMHAGainRange.length > 1) {
            double min = myMHAGainRange[0];
            double max = myMHAGainRange[1];
            // A zero step allows only the two ends of the range; comparing bit patterns avoids
            // loose floating-point equality.
            if (Double.doubleToLongBits(myMHAGainStep) == Double.doubleToLongBits(0.0)) {
                valid = Double.doubleToLongBits(value) == Double.doubleToLongBits(min) || Double.doubleToLongBits(value) == Double.doubleToLongBits(max);
            } else if (myMHAGainStep > 0.0) {
                // Going through Double.toString keeps the short decimal form, so for min 0 and
                // value 6.5 the step validator gets 6.5 rather than a long binary expansion.
                BigDecimal valueDecimal = new BigDecimal(Double.valueOf(value).toString());
                BigDecimal minDecimal = new BigDecimal(Double.valueOf(min).toString());
                valid = (value >= min && value <= max && RAMLDecimalValidator.isValidStep(valueDecimal.subtract(minDecimal).doubleValue(), myMHAGainStep));
            }
        } else if (myMHAGainRange.length == 1) {
            valid = (Double.doubleToLongBits(value) == Double.doubleToLongBits(myMHAGainRange[0]));
        }
        return valid;
    }
    
    public boolean isAlarmEnableByDCPowerSource() {
        // True when any DC power source is an AntennaModel of type "ANT".
        return getDcPowerSourceList().stream().filter(item -> {
            return item instanceof AntennaModel && "ANT".equals(((AntennaModel)item).getAntennaType());
        }).findAny().isPresent();
    }


    /**
     * With no commissioned antenna the owner identifier is replaced by Integer.MAX_VALUE as text;
     * for example, number 3 and LNA 1 give "214748364731".
     */
    protected String getComparableKey() {
        String frNumber = String.valueOf(Integer.MAX_VALUE);
        AntennaModel antl = getCommissionedAntenna();
        if (antl != null) {
            frNumber = antl.getOwner().getIdentifier("_");
        }
        return frNumber + getNumber() + getLNANumber();
    }

    /**
     * Active units need AISG MHA support on the antenna, while passive units need passive MHA
     * support.
     */
    public boolean isAntennaSupported(AntennaModel antenna) {
        if(getModel().isActiveUnit()) {
            return antenna.isAISGMHASupported();
        }
        return antenna.isPassiveMHASupported();
    }

    @Override
    public int compareTo(Object o) {
        MHASettings comparable = (MHASettings) o;
        // equals comes from the superclass, so instances it reports equal compare as 0 before any
        // field is read.
        if (this.equals(comparable)) {
            return 0;
        }
        AntennaModel comparedAntl = comparable.getDetectionSourceAntenna();
        AntennaModel antl = getDetectionSourceAntenna();
        // Instances with a detection source sort before those without one.
        if (antl == null && comparedAntl != null) {
            return 1;
        }
        if (comparedAntl == null && antl != null) {
            return -1;
        } 
        if ((antl == null && comparedAntl == null) || (antl != null && antl.compareTo(comparedAntl) == 0)) {
            return compareProCodeAndSerNumAndLNANum(comparable);
        } else {
            if (antl != null) {
                return antl.compareTo(comparedAntl);
            } else {
                return 1;
            }
        }

    }

    /**
     * Product code and serial number decide first; the LNA number only breaks a tie.
     */
    protected int compareProCodeAndSerNumAndLNANum(MHASettings comparable) {
        int compareValue = this.compareProCodeAndSerNum(comparable);
        if (compareValue == 0) {
            return this.compareLNANumber(comparable);
        }
        return compareValue;
    }

    public int compareProCodeAndSerNum(MHASettings comparable) {
        String proCode = this.getProductCode().getValue();
        String serNum = this.getSerialNumber().getValue();

        String compProCode = comparable.getProductCode().getValue();
        String compSerNum = comparable.getSerialNumber().getValue();
        if (proCode.equals(compProCode)) {
            if (serNum.equals(compSerNum)) {
                return 0;
            }

            // An empty serial number on this side returns 1, placing it after the other.
            return !serNum.isEmpty() ? serNum.compareTo(compSerNum) : 1;
        }

        // An empty product code on this side also returns 1.
        return !proCode.isEmpty() ? proCode.compareTo(compProCode) : 1;
    }

    public int compareLNANumber(MHASettings comparable) {
        String lnaNumber = this.getLNANumber();

        boolean isThisEmpty = TextUtils.isNullOrEmpty(lnaNumber);
        boolean isComparableEmpty = TextUtils.isNullOrEmpty(comparable.getLNANumber());

        // Empty LNA numbers sort after filled ones.
        if (isThisEmpty && isComparableEmpty) {
            return 0;
        }

        if (isThisEmpty && !isComparableEmpty) {
            return 1;
        }

        if (!isThisEmpty && isComparableEmpty) {
            return -1;
        }

        // Numbers are compared by value, so "2" against "10" gives -8, where comparing the strings
        // would give a positive result.
        if (TextUtils.isInteger(lnaNumber) && TextUtils.isInteger(comparable.getLNANumber())) {
            return Integer.parseInt(lnaNumber) - Integer.parseInt(comparable.getLNANumber());
        }

        return lnaNumber.compareTo(comparable.getLNANumber());

    }

    @Override
    public int hashCode() {
        return super.hashCode();
    }

    @Override
    public boolean equals(Object obj) {
        return super.equals(obj);
    }
    
    /**
     * Listeners are notified because the mandatory flag changes what validate counts as missing.
     */
    @Override
    public void setSerialNumberMandatory(boolean mandatory) {
        super.setSerialNumberMandatory(mandatory);
        fireDataChanged();
    }

    @Override
    public void setProductCodeMandatory(boolean mandatory) {
        super.setProductCodeMandatory(mandatory);
        fireDataChanged();
    }
            
    /**
     * With no model, the mode reads as true.
     */
    public boolean getMode() {
        if (getModel()!=null) {
            return getModel().getMode();
        }
        return true;
    }
    
    /**
     * Needs a model; it writes the mode there and then notifies listeners.
     */
    public void setMode(boolean mode) {
        getModel().setMode(mode);
        fireDataChanged();
    }
    
    public void modeChanged(boolean mode) {
        setMode(mode);
    }
    
    private void setProdCode() {
        getModel().setProductCode(myProductCode.getValue());
    }

    private void setSerilNbr() {
        getModel().setSerialNumber(mySerialNumber.getValue());
    }

    /**
     * Restores default usage, gain range and step 0.01, and builds a new gain document. Blanking
     * serial number and product code goes through their listeners, which copy the empty values
     * into the model.
     */
    public void resetValues() {
        myUsedIn = myEditable ? "Internal" : "External";
        myMHAGainRange = MHAModel.DEFAULT_RX_GAINS;
        myMHAGainStep = 0.01;
        myMHAGain = new DecimalDocument(2, myMHAGainRange[0], myMHAGainRange[1]);
        this.myLNANumberDoc.clearValue();
        updateFullName();        
        mySerialNumber.setValue("");
        myProductCode.setValue("");
    }
    
    public boolean isNokiaTypeInCurrentMode() {
        // Every PassiveMHASettings counts here; any other instance counts only for the Nokia type
        // with mode false.
        return (isNokiaType() && !getMode()) || this instanceof PassiveMHASettings;
    }
    
    public boolean isNokiaType() {
        // Reads the type's value, so a type whose value is null would throw here.
        return myMHAtype != null && MHA_TYPE_NOKIA.equals(myMHAtype.getValue().toString()); 
    }
    
    public boolean isOldNokiaType() {
        String mhaTypeString = myMHAtype.getValue().toString();
        // Any type other than "Nokia" and "Other" counts as old, except the WMHC and WMHD cases on
        // BTS port 1.
        return !MHA_TYPE_NOKIA.equals(mhaTypeString) && !MHA_TYPE_OTHER.equals(mhaTypeString) && !isWMHCBTS1Port() && !isWMHDBTS1Port();
    }
    
    /**
     * Returns false in this class; subclasses may override it.
     */
    public boolean isWMHCBTS1Port() {
        return false;
    }

    public boolean isWMHDBTS1Port()  {
        ListItem type = getMHAtype();
        String mhaTypeString = type != null && type.getValue() != null? type.getValue().toString(): "";
        // Null-safe: a missing type or value gives "", so the result is false.
        return MHA_TYPE_WMHD.equals(mhaTypeString)&& LNA_NUMBER_1.equals(getLNANumber());
    }

    public boolean isOtherMHAType() {
        String mhaTypeString = myMHAtype.getValue().toString();
        return MHA_TYPE_OTHER.equals(mhaTypeString);
    }
    
    /**
     * Copies the serial number into the model before notifying, so listeners see the model already
     * updated.
     */
    private class MHASerialNumListener extends MHADocumentListener {

        @Override
        public void doUpdate() {
            setSerilNbr();
            MHASettings.this.fireDataChanged();
        }
    }

    private class MHAProCodeDocListener extends MHADocumentListener {

        @Override
        public void doUpdate() {
            setProdCode();
            MHASettings.this.fireDataChanged();
        }
    }

    /**
     * Sends insert, remove and attribute changes alike to doUpdate, which subclasses override to
     * copy a value into the model first.
     */
    private class MHADocumentListener implements DocumentListener {
        public void doUpdate() {
            MHASettings.this.fireDataChanged();
        }

        @Override
        public void insertUpdate(DocumentEvent e) {
            doUpdate();
        }

        @Override
        public void removeUpdate(DocumentEvent e) {
            doUpdate();
        }

        @Override
        public void changedUpdate(DocumentEvent e) {
            doUpdate();
        }
    }
}
