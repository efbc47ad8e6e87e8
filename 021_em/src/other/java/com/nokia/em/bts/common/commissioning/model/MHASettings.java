/*
 * Editable settings for one MHA, kept on top of an MHAModel. The gain, serial number and product
 * code live in text documents whose edits call fireDataChanged, which notifies the registered
 * ModelListeners. The usage mode (Internal, Shared or External), the commissioned antenna, the
 * detection source antenna, the number and the LNA number are pushed to the model, and updateId
 * and updateFullName then rebuild the id and display name from them. validate counts missing
 * values and errors into a ModelValidationResult, and compareTo orders MHAs by commissioned
 * antenna, number and LNA.
 */
package com.nokia.em.bts.common.commissioning.model;

import com.nokia.em.bts.common.btsproperties.HWResource;
import com.nokia.em.bts.common.commissioning.model.validator.LogicalValidator;
import com.nokia.em.bts.common.component.module.AntennaFrequencyBandTableModel;
import com.nokia.em.bts.common.dialog.ModelListener;
import com.nokia.em.bts.common.hwmodel.AntennaModel;
import com.nokia.em.bts.common.hwmodel.MHAModel;
import com.nokia.em.bts.common.util.ui.ListItem;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.frameworks.raml.metadata.values.RAMLDecimalValidator;
import com.jalsalor.widgets.text.AlphaNumericDocument;
import com.jalsalor.widgets.text.DecimalDocument;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import org.apache.log4j.Logger;

public class MHASettings extends AntennaDeviceSettings implements Comparable {
   private final static ResourceBundle theRB = I18n.getI18n().getBundle(MHASettings.class);

   public final static String MHA_NAME_PREFIX = "MHA ";

   /**
    * LNA constant values
    */
   public static final String LNA_NUMBER_1 = "LNA1";
   public static final String LNA_NUMBER_2 = "LNA2";

   /**
    * MHA identifier used for External MHAs.
    */
   public static final String EXTERNAL = "EXTERNAL";

   /**
    * Part of the MHA full identifier: the commissioning name of the antenna owner, this prefix and the MHA number.
    */
   public static final String MHA_ID_MHA_PREFIX = "/MHA";

   public static final String MHA_TYPE_OTHER = "Other";

   private final DocumentListener myDocListener;
   private String myUsedIn;
   private int myNumber;
   private ListItem<String> myLNANumber;
   private boolean myInUse;
   private ListItem myMHAtype;
   private DecimalDocument myMHAGain;
   private double[] myMHAGainRange;
   private double myMHAGainStep;
   private AlphaNumericDocument mySerialNumber;
   private AlphaNumericDocument myProductCode;
   /**
    * These limits are static and shared by all instances, and they are read only when a
    * constructor creates the documents, so a setter affects only documents created after it is
    * called.
    */
   private static int maxAmountSerNum;
   private static int maxAmountProdCode;

   private HWResource myHwResource;
   private String myMHAId;
   private AntennaModel myCommissionedAntenna;
   private String myFullName;
   private boolean myEditable = true;
   private final Set<ModelListener> myListeners = new CopyOnWriteArraySet<ModelListener>();
   private static LogicalValidator myLogicalValidator = null;
   private static double[] myAntennaBearingRangeValues = null;
   /**
    * Stays -1 until setId is called.
    */
   private int myId = -1;

   /**
    * The listener is attached to each document before its initial setValue, so loading the model
    * values already goes through fireDataChanged; the listener set is still empty at this point.
    */
   public MHASettings(final MHAModel aModel) {
      myModel = aModel;
      myInUse = true;
      myNumber = aModel.getNumber();
      myDocListener = new MHADocumentListener();
      myMHAGainRange = aModel.getPossibleMHAGains();
      myMHAGainStep = aModel.getMHAGainStep();
      // The default gain is the upper bound when the range has two entries, otherwise the single
      // allowed value; for example, a range of {0.0, 12.0} passes "12.0" to parseMHAGain.
      final double gainValue = myMHAGainRange.length == 2 ? myMHAGainRange[1] : myMHAGainRange[0];
      myMHAGain = parseMHAGain(gainValue + "");

      mySerialNumber = new AlphaNumericDocument(maxAmountSerNum);
      mySerialNumber.addDocumentListener(myDocListener);

      myProductCode = new AlphaNumericDocument(maxAmountProdCode);
      myProductCode.addDocumentListener(myDocListener);

      // The model reports "Unknown" for an absent serial number; it is shown as an empty field so
      // that validate counts it as missing.
      String modelSerialNumber = "Unknown".equals(aModel.getSerialNumber()) ? "" : aModel.getSerialNumber();
      mySerialNumber.setValue(modelSerialNumber);

      myProductCode.setValue(aModel.getProductCode());
      // myUsedIn must be set before updateId, because updateId reads it when the model has a
      // detection source antenna.
      myUsedIn = "Internal";
      updateId();
      updateFullName();
      myModel.addPropertyChangeListener(this);
      myAntBandTableModel = new AntennaFrequencyBandTableModel(aModel, true);
      myAntBandTableModel.addTableModelListener(this);
   }

   /**
    * Placeholder without a model: the number is -1, so the id is "/MHA-1" and the name is just the
    * prefix. The gain document is built directly with three decimals over the first two default
    * gains, so DEFAULT_RX_GAINS needs at least two entries.
    */
   public MHASettings(boolean included) {
      myEditable = included;
      myModel = null;
      myInUse = true;
      myNumber = -1;
      myFullName = MHA_NAME_PREFIX;
      myMHAId = MHA_ID_MHA_PREFIX + myNumber;
      myDocListener = new MHADocumentListener();
      myMHAGainRange = MHAModel.DEFAULT_RX_GAINS;
      myMHAGainStep = 0.01;
      myMHAGain = new DecimalDocument(3, myMHAGainRange[0], myMHAGainRange[1]);
      myMHAGain.addDocumentListener(myDocListener);

      mySerialNumber = new AlphaNumericDocument(maxAmountSerNum);
      mySerialNumber.addDocumentListener(myDocListener);

      myProductCode = new AlphaNumericDocument(maxAmountProdCode);
      myProductCode.addDocumentListener(myDocListener);

      mySerialNumber.setValue("");
      myProductCode.setValue("");
      myUsedIn = "Internal";
      myAntBandTableModel = new AntennaFrequencyBandTableModel(myModel, true);
      myAntBandTableModel.addTableModelListener(this);
   }

   public MHASettings(final String mhaId) {
      // Both "/MHA" and "MHA " are four characters long, so the index lands just after the prefix.
      // For example, "BTS1/MHA3" gives indexOf 4, index 8 and number 3. This constructor creates
      // no gain, serial or product documents and sets no model.
      final int nrIndex = mhaId.indexOf(MHA_ID_MHA_PREFIX) + MHA_NAME_PREFIX.length();
      myNumber = Integer.parseInt(mhaId.substring(nrIndex));
      myMHAId = mhaId;
      myFullName = MHA_NAME_PREFIX + myNumber;
      myDocListener = new MHADocumentListener();
      myAntBandTableModel = new AntennaFrequencyBandTableModel(myModel, true);
      myAntBandTableModel.addTableModelListener(this);
   }

   /**
    * Gets the maximum amount of serial number alpha numeric characters.
    * @return max serial number characters
    */
   public static int getMaxAmountSerNum() {
      return maxAmountSerNum;
   }

   /**
    * Sets the maximum serial number alpha numeric characters.
    * @param maxAmountSerNum max amount of serial number characters
    */
   public static void setMaxAmountSerNum(int maxAmountSerNum) {
      MHASettings.maxAmountSerNum = maxAmountSerNum;
   }

   /**
    * Gets the maximum amount of product code characters.
    * @return the max product code characters
    */
   public static int getMaxAmountProdCode() {
      return maxAmountProdCode;
   }

   /**
    * Sets the maximum amount of product code characters.
    * @param maxAmountProdCode the max product code characters
    */
   public static void setMaxAmountProdCode(int maxAmountProdCode) {
      MHASettings.maxAmountProdCode = maxAmountProdCode;
   }

   protected DocumentListener getDocListener() {
      return myDocListener;
   }

   /**
    * Replaces the band table model with one for the new MHA model; listeners on the old table are
    * not carried over.
    */
   public void setMHAModel(MHAModel aModel) {
      myModel = aModel;
      updateId();
      myModel.addPropertyChangeListener(this);
      myAntBandTableModel = new AntennaFrequencyBandTableModel(myModel, true);
      myAntBandTableModel.addTableModelListener(this);
   }

   public void attachProperties(HWResource hwResource) {
      // Nothing is done when no properties were attached and none are given while the type is not
      // "Other", or when the old and new resources have the same mhaType and mhaVariant.
      if (myHwResource == null && hwResource == null && !getMHAModel().getMHAType().equals(MHA_TYPE_OTHER)
            || hwResource != null && myHwResource != null
            && hwResource.getProperty("mhaType")
                  .equals(myHwResource.getProperty("mhaType"))
            && hwResource.getProperty("mhaVariant")
                  .equals(myHwResource.getProperty("mhaVariant"))) {
         return;
      }

      // Captured before the field is overwritten, so the null branch can tell a switch from some
      // type back to none apart from an MHA that never had properties.
      final boolean propertiesWereAlreadyAttached = myHwResource != null;
      myHwResource = hwResource;
      getMHAModel().attachBpfProperties(myHwResource);

      myModel.handleCustomAttributes();

      // Every branch replaces myMHAGain with a new document object, so code that kept the previous
      // result of getMHAGain keeps a document that is no longer used.
      if (myHwResource == null) { // no attached properties anymore (e.g. user selecting again MHA type "Other")
            myMHAGainRange = getMHAModel().getPossibleMHAGains();
            myMHAGainStep = getMHAModel().getMHAGainStep();
            myMHAGain = parseMHAGain(getMHAModel().getDefaultMHAGain() + "");
            if (propertiesWereAlreadyAttached) { // only in case properties had been attached before
                                                 // (case "some type -> Other")
               final String modelSerialNumber = "Unknown".equals(myModel.getSerialNumber()) ? "" : myModel
                     .getSerialNumber();
               mySerialNumber.setValue(modelSerialNumber);
               final String modelProductCode = "Unknown".equals(myModel.getProductCode()) ? "" : myModel
                     .getProductCode();
               myProductCode.setValue(modelProductCode);
            }
      } else {
         myMHAGainRange = getMHAModel().getPossibleMHAGains();
         myMHAGainStep = getMHAModel().getMHAGainStep();
         myMHAGain = parseMHAGain(getMHAModel().getDefaultMHAGain());
         final String modelSerialNumber = "Unknown".equals(myModel.getSerialNumber()) ? "" : myModel
               .getSerialNumber();
         mySerialNumber.setValue(modelSerialNumber);
         myProductCode.setValue(myModel.getProductCode());
      }
   }

   /**
    * Builds a two-decimal document bounded by range[0] and range[1], or by range[0] alone when the
    * range has one entry. The given value is used only if it is non-empty, not "Unknown" and
    * within the bounds; otherwise the model's default gain is used. With a range of {0, 12}, "15"
    * falls back to the default, and "0" or an empty value leaves the document cleared. Numeric
    * parsing of any other text throws NumberFormatException.
    */
   private DecimalDocument parseMHAGain(final String mhaGain) {
      final double gainValueForRangeLimits = myMHAGainRange.length == 2 ? myMHAGainRange[1] : myMHAGainRange[0];
      final DecimalDocument mhaGainDoc = new DecimalDocument(2, myMHAGainRange[0], gainValueForRangeLimits);
      mhaGainDoc.addDocumentListener(myDocListener);
      String alignedGainValue = mhaGain;
      if (mhaGain != null && !"".equals(mhaGain) && !"Unknown".equals(mhaGain)
            && !(Double.parseDouble(mhaGain) < myMHAGainRange[0])
            && !(Double.parseDouble(mhaGain) > gainValueForRangeLimits)) {
         alignedGainValue = mhaGain;
      } else {
         alignedGainValue = getMHAModel().getDefaultMHAGain() + "";
      }
      if (alignedGainValue == null || alignedGainValue.equals("") || Double.parseDouble(alignedGainValue) == 0.0) {
         mhaGainDoc.clearValue();
      } else {
         mhaGainDoc.setValue(Double.parseDouble(alignedGainValue));
      }
      return mhaGainDoc;
   }

   /**
    * Resets the gain to the model's default. If the model gives null, empty or "Unknown", the
    * lower bound of the range is used instead, for example 0.0 for a range of {0, 12}.
    */
   public void setOriginalMHAGainFromBPF() {
      final String gainValueFromBpf = getMHAModel().getDefaultMHAGain();
      final String alignedGainValue = (gainValueFromBpf != null && !"".equals(gainValueFromBpf) && !"Unknown"
            .equals(gainValueFromBpf)) ? gainValueFromBpf : myMHAGainRange[0] + "";
      myMHAGain.setValue(Double.parseDouble(alignedGainValue));
   }

   /**
    * The set is copy-on-write, so a listener may add or remove listeners while being notified
    * without disturbing this loop; adding the same listener twice registers it only once.
    */
   @Override
   protected void fireDataChanged() {
      for (ModelListener listener : myListeners) {
         listener.modelChanged(MHASettings.this);
      }
   }

   public void addListener(ModelListener aListener) {
      myListeners.add(aListener);
   }

   public void removeListener(ModelListener aListener) {
      myListeners.remove(aListener);
   }

   public AntennaModel getCommissionedAntenna() {
      return myCommissionedAntenna;
   }

   public MHAModel getMHAModel() {
      return (MHAModel) myModel;
   }

   /**
    * The model is updated only when a model exists and its number is not -1. Clearing the antenna
    * keeps the MHA commissioned only in External use, and detaches the previous antenna from the
    * model. The id refresh and the notification happen in every case, even when the model is
    * skipped.
    */
   public void setCommissionedAntenna(AntennaModel newValue) {
      if (myModel != null && myModel.getNumber() != -1) {
         if (newValue == null) {
            myModel.setCommissionedStatus("External".equals(myUsedIn));
            if (myCommissionedAntenna != null) {
               myModel.removeCommissionedAntenna(myCommissionedAntenna);
            }
         } else {
            myModel.setCommissionedStatus(true);
            myModel.addCommissionedAntenna(newValue);
         }
         myCommissionedAntenna = newValue;
      }
      commissionedStatusChanged();
   }

   public void commissionedStatusChanged() {
      updateId();
      fireDataChanged();
   }

   @Override
   public String toString() {
      // Non-editable placeholders show a localized text instead of their name.
      if (!myEditable) {
         return theRB.getString("AMS.NotDefined_Text");
      }
      return myFullName;
   }

   public double[] getMHAGainRange() {
      return myMHAGainRange;
   }

   public double getMHAGainStep() {
      return myMHAGainStep;
   }

   public String getMHAId() {
      return myMHAId;
   }

   public void setMHAId(String name) {
      myMHAId = name;
   }

   public String getUsedIn() {
      return myUsedIn;
   }

   public void setUsedIn(String name) {
      myUsedIn = name;
      usedInChanged();
   }

   /**
    * Connects MHA to internal/shared/external antenna line.
    */
   private void usedInChanged() {
      // In External use the commissioned antenna is cleared first, which also fires a change. The
      // other modes only mark the model as commissioned when an antenna is set. This method needs
      // a non-null model.
      if ("External".equals(myUsedIn)) {
         setCommissionedAntenna(null);
         myModel.setALDConnection("External");
      } else if ("Shared".equals(myUsedIn)) {
         myModel.setCommissionedStatus(myCommissionedAntenna != null);
         myModel.setALDConnection("Shared");
      } else {
         myModel.setCommissionedStatus(myCommissionedAntenna != null);
         myModel.setALDConnection("Internal");
      }

      updateId();
   }

   /**
    * Any value other than "External" or "Shared", including null, maps to "Internal".
    */
   public String convertAldConnectionToUsedInVal(final String aldConnectionInfo) {
      String usedInValue;
      if ("External".equals(aldConnectionInfo)) {
         usedInValue = "External";
      } else if ("Shared".equals(aldConnectionInfo)) {
         usedInValue = "Shared";
      } else {
         usedInValue = "Internal";
      }
      return usedInValue;
   }

   public void setEditable() {
      myEditable = true;
   }

   public boolean isEditable() {
      return myEditable;
   }

   public boolean isInUse() {
      return myInUse;
   }

   public void setInUse(boolean aValue) {
      myInUse = aValue;
   }


   /**
    * Matches any type whose text contains "TMARET" anywhere.
    */
   public boolean isTMARETMha() {
      return getMHAtype() != null && getMHAtype().toString().indexOf("TMARET") > -1;
   }

   public ListItem getMHAtype() {
      return myMHAtype;
   }

   /**
    * Gives the antenna text followed by getName, for example "<antenna> <type> 2", or the
    * localized none text when the MHA is not in use or has no antenna.
    */
   public String getMHAUsage() {
      return (isInUse() && getCommissionedAntenna() != null) ? getCommissionedAntenna().toString() + " "
            + getName() : theRB.getString("ALS.Report.None");
   }

   /**
    * Type text and number, for example "<type> 2"; empty when no type is set.
    */
   public String getName() {

      return (getMHAtype() != null && getMHAtype() != null) ? getMHAtype().toString().toString() + " " + getNumber()
            : "";

   }

   /**
    * The first assignment calls the mhaTypeInitialised hook, and later changes to a different
    * value call mhaTypeChanged. Setting a value equal to the current one does nothing.
    */
   public void setMHAtype(final ListItem value) {
      final boolean mhaTypeInited = myMHAtype != null;
      if (myMHAtype == null || !myMHAtype.equals(value)) {
         myMHAtype = value;
         if (mhaTypeInited) {
            mhaTypeChanged();
         } else {
            mhaTypeInitialised();
         }
      }

   }

   protected void mhaTypeInitialised() {
   }

   /**
    * A changed type invalidates the previous wiring: commissioning, detection source and
    * commissioned antenna are all reset. Each reset refreshes the id and notifies listeners.
    */
   protected void mhaTypeChanged() {
      myModel.setCommissionedStatus(false);
      setDetectionSourceAntenna(null);
      setCommissionedAntenna(null);
   }

   public AntennaModel getDetectionSourceAntenna() {
      return myModel != null ? myModel.getScannedAntennaInterface() : null;
   }

   /**
    * In External use the number is borrowed from the scanned antenna line. The old line gets its
    * number back and the MHA drops to -1 before the switch, then the new line hands out its next
    * free number. usedInChanged afterwards reapplies the commissioning status and the id for the
    * new source.
    */
   public void setDetectionSourceAntenna(AntennaModel newModel) {
      if (getUsedIn().equals("External") && getDetectionSourceAntenna() != null) {
         // first take off the old antenna line scanned by this LNA
         getDetectionSourceAntenna().releaseOtherBTSMHANumber(getNumber() + "");
         setNumber(-1);
      }
      myModel.setScannedAntennaInterface(newModel);
      if (getUsedIn().equals("External") && getDetectionSourceAntenna() != null) {
         // store number to the new antenna line
         setNumber(getDetectionSourceAntenna().getNextAvailableOtherBTSMHANumber());
      }
      usedInChanged();
      fireDataChanged();
   }

   /**
    * A one-entry range accepts only that exact value. An out-of-range gain is logged and leaves
    * the document unchanged. An accepted gain is formatted to two decimals with '.' whatever the
    * default locale is, so 11.5 is stored as 11.50.
    */
   public boolean setMHAGain(final double aGain) {
      double min = myMHAGainRange[0];
      double max = myMHAGainRange[0];
      if (myMHAGainRange.length == 2) {
         max = myMHAGainRange[1];
      }
      if (!(aGain <= max && aGain >= min)) {
         Logger
               .getLogger(getClass())
               .error(
                     MHASettings.this
                           + ": Invalid MHA Gain "
                           + aGain
                           + " was tried to set! Check if scf or siteconf contains invalid value.");
         return false;
      }
      DecimalFormatSymbols otherSymbols = new DecimalFormatSymbols();
      otherSymbols.setDecimalSeparator('.');
      DecimalFormat df = new DecimalFormat("0.00", otherSymbols);

      myMHAGain.setValue(new BigDecimal(df.format(aGain)));
      return true;
   }

   public DecimalDocument getMHAGain() {
      return myMHAGain;
   }

   public void setSerialNumber(final String value) {
      mySerialNumber.setValue(value);
   }

   public void setProductCode(final String value) {
      myProductCode.setValue(value);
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

   /**
    * The model gets the new number too, and the MHA counts as commissioned exactly when the number
    * is not -1; the change is then broadcast.
    */
   public void setNumber(final int newNumber) {
      myNumber = newNumber;
      updateFullName();
      myModel.changeNumber(newNumber);
      updateId();

      myModel.setCommissionedStatus(myNumber != -1);
      fireDataChanged();
   }

   /**
    * For example, number 3 with LNA1 gives "MHA 3 LNA1". With number -1 the result is "MHA  LNA1"
    * (two spaces), and with no LNA it is "MHA 3 " with a trailing space.
    */
   private void updateFullName() {
      final String lnaN = myLNANumber != null ? myLNANumber.toString() : "";
      final String n = myNumber == -1 ? "" : myNumber + "";
      myFullName = MHA_NAME_PREFIX + n + " " + lnaN;
   }

   /**
    * Priority order: an antenna with an owner gives "<owner commissioning name>/MHA3"; otherwise
    * External use with a detection source gives "EXTERNAL"; otherwise "/MHA3", or "/MHA-1" when no
    * number is set.
    */
   protected void updateId() {
      if (myCommissionedAntenna != null && myCommissionedAntenna.getOwner() != null) {
         myMHAId = myCommissionedAntenna.getOwner().getCommissioningName() + MHA_ID_MHA_PREFIX + myNumber;
      } else if (getDetectionSourceAntenna() != null && myUsedIn.equals("External")) {
         myMHAId = MHASettings.EXTERNAL;
      } else {
         myMHAId = MHA_ID_MHA_PREFIX + myNumber;
      }
   }

   public ListItem<String> getLNANumber() {
      return myLNANumber;
   }

   public void setLNANumber(ListItem<String> lnaNumber) {
      myLNANumber = lnaNumber;
      updateFullName();
      fireDataChanged();
   }

   public int getId() {
      return myId;
   }

   public void setId(int id) {
      myId = id;
   }

   /**
    * Returns "0" when there is no model or the model's bands are null or "Unknown".
    */
   public String getFrequencyBands() {
      String bands = "0";
      if (myModel != null && getMHAModel().getFrequencyBands() != null
            && !getMHAModel().getFrequencyBands().equals("Unknown")) {
         bands = getMHAModel().getFrequencyBands();
      }
      return bands;
   }

   public int getUnitId() {
      return myModel.getId();
   }

   /**
    * Non-editable placeholders always give zero missing values and zero errors. External MHAs need
    * no commissioned antenna, and TMARET types need no serial number or product code. Each missing
    * item adds one, but the final chain reports at most one error: a missing band table stops the
    * gain, bearing and table checks. For example, an editable External MHA with everything filled
    * in except the LNA gives (1, 0).
    */
   public ModelValidationResult validate() {
      int validationErrorCount = 0;
      int missingValueCount = 0;
      if (isEditable()) {
         if (!myUsedIn.equals("External") && myCommissionedAntenna == null) {
            missingValueCount++;
         }
         if (!isTMARETMha() && mySerialNumber.isEmpty()) {
            missingValueCount++;
         }
         if (!isTMARETMha() && myProductCode.isEmpty()) {
            missingValueCount++;
         }
         if (myLNANumber == null) {
            missingValueCount++;
         }
         // A detection source is required only when the model is active or the type is "Other".
         if (getDetectionSourceAntenna() == null
               && (getMHAModel().isActive() || getMHAtype() != null
                     && MHA_TYPE_OTHER.equals(getMHAtype().toString()))) {
            missingValueCount++;
         }
         if (myMHAtype == null || myMHAtype.getValue() == null) {
            missingValueCount++;
         }
         if (myMHAGain.isEmpty()) {
            missingValueCount++;
         }
         if (isAntBandsTableMissing()) {
            missingValueCount++;
         } else if (!isMHAGainValid()) {
            validationErrorCount++;
         } else if (!isAntBearingValid()) {
            validationErrorCount++;
         } else if (isAntBandsTableInvalid()) {
            validationErrorCount++;
         }
      }
      return new ModelValidationResult(missingValueCount, validationErrorCount);
   }

   /**
    * An empty gain counts as valid here, because validate already reports it as a missing value
    * and should not also count it as an error. An empty range or a negative step gives false.
    */
   public boolean isMHAGainValid() {
      if (myMHAGain.isEmpty()) {
         return true;
      }

      double typedGain = myMHAGain.getValue();
      boolean isValid = false;
      if (myMHAGainRange.length > 1) {
         double min = myMHAGainRange[0];
         double max = myMHAGainRange[1];

         // A step of 0 allows only the two end points; for a range of {0, 12}, only 0 and 12 pass.
         if (myMHAGainStep == 0) {
            isValid = (typedGain == min || typedGain == max);
         } else if (myMHAGainStep > 0) {
            // The values are converted through their decimal text before subtracting, so binary
            // rounding noise does not affect the step check; for example, 11.5 in a range starting
            // at 0 is checked as a difference of 11.5.
            BigDecimal typedWall = new BigDecimal(new Double(typedGain).toString());
            BigDecimal minWall = new BigDecimal(new Double(min).toString());

            isValid = typedGain >= min && typedGain <= max
                  && RAMLDecimalValidator.isValidStep(typedWall.subtract(minWall).doubleValue(), myMHAGainStep);
         }
      } else if (myMHAGainRange.length == 1) {
         isValid = typedGain == myMHAGainRange[0];
      }
      return isValid;
   }

   /**
    * Used only when both MHAs have a commissioned antenna. The key joins the owner's BTS number,
    * the MHA number and the LNA text, and the keys are compared as strings. The LNA number must be
    * set, because its toString is called.
    */
   protected String getComparableKey() {
      int btsNumber = Integer.MAX_VALUE;

      final AntennaModel commAntenna = getCommissionedAntenna();
      if (commAntenna != null) {
         btsNumber = commAntenna.getOwner().getNumber();
      }

      return btsNumber + "" + getNumber() + getLNANumber().toString();
   }

   /**
    * Returns 0 at once for an equal object. The argument must be an MHASettings, otherwise the
    * cast throws ClassCastException. When both MHAs have an antenna, the order comes from
    * comparing their comparable keys.
    */
   @Override
   public int compareTo(final Object aMhaObject) {
      int result = 0;
      final MHASettings mhaSettings = (MHASettings) aMhaObject;
      if (mhaSettings.equals(this)) {
         return 0;
      }

      final AntennaModel mhaCommAntenna = mhaSettings.getCommissionedAntenna();
      // When neither MHA has an antenna they are compared by number, then by LNA name. When only
      // one has none, the one with an antenna sorts first.
      if (getCommissionedAntenna() == null) {
         if (mhaCommAntenna != null) {
            return 1;
         }
         result = new Integer(getNumber()).compareTo(new Integer(mhaSettings.getNumber()));

         if (result == 0) {
            final String unitNumber = getLNANumber().toString();
            result = unitNumber != null ? unitNumber.compareTo(mhaSettings.getLNANumber().toString()) : -1;
         }
         return result;
      } else if (mhaCommAntenna == null) {
         return -1;
      }

      return getComparableKey().compareTo(mhaSettings.getComparableKey());
   }

   /**
    * Every insert, removal or attribute change in the gain, serial number or product code
    * documents fires a data change, so each keystroke notifies the listeners.
    */
   private class MHADocumentListener implements DocumentListener {

      @Override
      public void insertUpdate(DocumentEvent event) {
         fireDataChanged();
      }

      @Override
      public void removeUpdate(DocumentEvent event) {
         fireDataChanged();
      }

      @Override
      public void changedUpdate(DocumentEvent event) {
         fireDataChanged();
      }
   }
}
