/*
 * Wraps one RET or RAE tilt model for commissioning editing: text documents hold the serial
 * number, product code, antenna unit number and SRCU id, and edits to them are copied back into
 * the model and announced to registered ModelListeners. The list of commissioned antennas and the
 * "used in" selection together decide the model's commissioned status, its ALD connection, the
 * tilt number, the derived id and the display name. The model constructor and setModel load the
 * documents from the model and then recompute id and name, while validate counts missing and
 * invalid data for saving. Most members dereference myModel, so the editable constructor, which
 * sets no model, only supports a reduced set of calls until setModel is used.
 */
package com.nokia.em.bts.common.commissioning.model;

import com.nokia.em.bts.common.component.module.AntennaFrequencyBandTableModel;
import com.nokia.em.bts.common.dialog.ModelListener;
import com.nokia.em.bts.common.hwmodel.AntennaModel;
import com.nokia.em.bts.common.hwmodel.HWConstants;
import com.nokia.em.bts.common.hwmodel.RAEModel;
import com.nokia.em.bts.common.hwmodel.RFModel;
import com.nokia.em.bts.common.hwmodel.TiltModel;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.widgets.text.AlphaNumericDocument;
import com.nokia.widgets.text.DocumentAdapter;
import com.nokia.widgets.text.IntegerDocument;

import java.math.BigDecimal;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CopyOnWriteArraySet;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * Ordered by the wrapped tilt models, so the raw Comparable only accepts other RETSettings.
 */
public class RETSettings extends AntennaDeviceSettings implements Comparable
{
    /**
     * Values for myUsedIn; setUsedIn maps them to the ALD connections "Internal", "External" and
     * "Shared".
     */
    public static final String THIS_BTS = "THIS_BTS";
    public static final String OTHER_BTS = "OTHER_BTS";
    public static final String THIS_AND_OTHER_BTS = "THIS_AND_OTHER_BTS";
    /**
     * Prefixes start the display name; postfixes are placed between the owning RF name and the
     * antenna number in the tilt id.
     */
    private static final String RET_NAME_PREFIX = "RET ";
    private static final String RAE_NAME_PREFIX = "RAE ";
    public static final String RET_ID_POSTFIX = "/TILT";
    public static final String RAE_ID_POSTFIX = "/RAE";

    /**
     * Id used when no antenna is commissioned and the tilt is used in another BTS.
     */
    public static final String EXTERNAL = "EXTERNAL";

    /**
     * Copy-on-write, so a listener can add or remove listeners while fireDataChanged iterates, and
     * adding the same listener twice keeps one entry.
     */
    private final Set<ModelListener> myListeners;
    /**
     * Recomputed by updateId after changes to antennas, usage, number or detection; a value from
     * setTiltId lasts only until the next recompute.
     */
    private String myTiltId;

    /**
     * One shared instance listens to the serial number, product code and antenna unit number
     * documents.
     */
    private final DocumentListener myDocListener;

    //identifiers of first and second antenna connectors
    public static final int ANTENNA_1_INDEX = 0;
    public static final int ANTENNA_2_INDEX = 1;

    private String myFullName;

    /**
     * Set by callers; validate counts it as an error only when the band table checks pass.
     */
    private boolean myIsAnotherSameConfTilt;

    //Antenna models which are connected directly to this Tilt
    private final List<AntennaModel> myCommissionedAntennas;

    /**
     * 0 and -1 both mean "no number" and are left out of the display name.
     */
    private int myNumber;

    private String myUsedIn;

    /**
     * Unit device types, derived from TiltModel.isSubUnit by getUnitDeviceType(TiltModel).
     */
    public static final int SINGLE_ANTENNA_TILT = 0;
    public static final int MULTI_ANTENNA_TILT = 1;

    private IntegerDocument myAntennaUnitNumber;
    private IntegerDocument mySRCUId;
    private boolean myIsSRCUSelected;


    public static int EMPTY_VALUE = 0;
    /**
     * Inclusive range of the antenna unit number, enforced by its document and checked again in
     * validate.
     */
    public static int MIN_ANTENNA_UNIT_NUMBER = 1;
    public static int MAX_ANTENNA_UNIT_NUMBER = 255;

    private boolean myTypeLCellDefined = false;
    /**
     * Created lazily by backupData and read by revertConfigurationData.
     */
    private AntennaDeviceBackupModel myBackupModel;
    private ResourceBundle myRb = I18n.getI18n().getBundle(getClass());

    /**
     * Builds settings with no model. Listeners are attached before the initial empty values are
     * set, but with no model and no ModelListeners those events change nothing. updateId then
     * yields "/TILT0", because there is no antenna, usage is THIS_BTS and the number is 0, and
     * updateFullName leaves the name unset.
     */
    public RETSettings(boolean editable)
    {
        myModel = null;

        myNumber = 0;

        myEditable = editable;

        myCommissionedAntennas = new CopyOnWriteArrayList<AntennaModel>();

        myListeners = new CopyOnWriteArraySet<ModelListener>();
        myDocListener = new TiltDocumentListener();

        mySerialNumber = new AlphaNumericDocument(maxAmountSerNum, true);
        mySerialNumber.addDocumentListener(myDocListener);

        myProductCode = new AlphaNumericDocument(maxAmountProdCode, true);
        myProductCode.addDocumentListener(myDocListener);

        myAntennaUnitNumber = new IntegerDocument(MIN_ANTENNA_UNIT_NUMBER, MAX_ANTENNA_UNIT_NUMBER);
        myAntennaUnitNumber.addDocumentListener(myDocListener);

        mySRCUId = new IntegerDocument(RETSettingsModel.getMinSRCUId(), RETSettingsModel.getMaxSRCUId());
        mySRCUId.addDocumentListener(new DocumentAdapter()
        {
            protected void onEvent(DocumentEvent e)
            {
                if (e.getDocument() != mySRCUId)
                {
                    fireDataChanged();
                }
            }
        });

        myUsedIn = RETSettings.THIS_BTS;

        setSerialNumber("");
        setProductCode("");
        setUnitDeviceType(0);

        updateId();
        updateFullName();

        // The band table is built with the null model here.
        myAntBandTableModel = new AntennaFrequencyBandTableModel(myModel, true);
        myAntBandTableModel.addTableModelListener(this);
    }

    /**
     * Builds settings for an existing tilt and marks it as an active unit; myModel must be set
     * first because isRAE chooses the serial number length limit.
     */
    public RETSettings(TiltModel tilt)
    {
        myModel = tilt;

        myNumber = myModel.getNumber();
        getModel().setActiveUnit(true);

        myEditable = true;

        myCommissionedAntennas = new CopyOnWriteArrayList<AntennaModel>();

        myListeners = new CopyOnWriteArraySet<ModelListener>();

        myDocListener = new TiltDocumentListener();

        mySerialNumber = new AlphaNumericDocument(isRAE() ? maxRAEAmountSerNum : maxAmountSerNum, true);
        myProductCode = new AlphaNumericDocument(maxAmountProdCode, true);

        myAntennaUnitNumber = new IntegerDocument(MIN_ANTENNA_UNIT_NUMBER, MAX_ANTENNA_UNIT_NUMBER);

        mySRCUId = new IntegerDocument(RETSettingsModel.getMinSRCUId(), RETSettingsModel.getMaxSRCUId());
        mySRCUId.addDocumentListener(new DocumentAdapter()
        {
            protected void onEvent(DocumentEvent e)
            {
                if (e.getDocument() != mySRCUId)
                {
                    fireDataChanged();
                }
            }
        });

        myUsedIn = RETSettings.THIS_BTS;

        // Matches the THIS_BTS default set just above.
        myModel.setALDConnection("Internal");

        setSerialNumber(myModel.getSerialNumber());
        setProductCode(myModel.getProductCode());
        setUnitDeviceType(getUnitDeviceType((TiltModel)myModel));
        // The fireDataChanged inside reaches nobody yet, because no ModelListener can be
        // registered during construction.
        setAntennaUnitNumber();

        // Attached only after loading, so the initial values are neither echoed back into the
        // model nor reported as edits.
        mySerialNumber.addDocumentListener(myDocListener);
        myProductCode.addDocumentListener(myDocListener);
        myAntennaUnitNumber.addDocumentListener(myDocListener);


        // A null scanned interface also forces THIS_BTS and resets the commissioned status from
        // the still empty antenna list.
        setDetectedFromAntenna(myModel.getScannedAntennaInterface());

        updateId();
        updateFullName();

        // Receives the model's property changes through the inherited listener methods.
        myModel.addPropertyChangeListener(this);

        myAntBandTableModel = new AntennaFrequencyBandTableModel(myModel, true);
        myAntBandTableModel.addTableModelListener(this);
    }

    public boolean isSRCUSelected()
    {
        return myIsSRCUSelected;
    }

    public void setSRCUSelected(boolean selected)
    {
        this.myIsSRCUSelected = selected;
    }

    /**
     * An RAE with an empty sub-unit id keeps the document empty; otherwise the public setter
     * copies the id, writes it back to the model and fires listeners.
     */
    private void setAntennaUnitNumber()
    {
        if (HWConstants.RAE.equals(myModel.getType()) && ((RAEModel)myModel).isSubUnitIDEmpty())
        {
            return;
        }
        setAntennaUnitNumber(((TiltModel)myModel).getSubUnitID());
    }

    public TiltModel getModel()
    {
        return (TiltModel)myModel;
    }

    /**
     * @see java.lang.Object#toString()
     */
    @Override
    public String toString()
    {
        // Non-editable settings show the localized "not defined" text instead of the name.
        if (!myEditable)
        {
            return myRb.getString ("RETSettings.NotDefined_Text");
        }

        return myFullName;
    }

    /**
     * Prefixes the name with the RF owner of the smallest comparable antenna, for example "RF1"
     * and "RET 2" give "RF1 RET 2", and adds the localized external text for external tilts. The
     * antenna returned must be non-null; with no owner only the external suffix, if any, remains.
     */
    public String getInstanceName()
    {
        StringBuilder name = new StringBuilder();
        AntennaModel antenna = getModel().getSmallestComparableAntennaModel(getModel());
        RFModel rf = antenna.getOwner();

        if (rf != null)
        {
            name.append(rf.getInstanceName()).append(" ").append(myFullName);
        }
        if (getModel().isExternal())
        {
            name.append(" ").append(myRb.getString("RETSettings.External_Text"));
        }

        return name.toString();
    }


    /**
     * Order: the name takes the new number, the model is renumbered, the id is rebuilt, and then
     * listeners are told.
     */
    public void setNumber(int number)
    {
        myNumber = number;

        updateFullName();

        myModel.changeNumber(number);

        updateId();

        fireDataChanged();
    }

    /**
     * Sets the tilt data.
     */
    public void setModel(TiltModel tilt)
    {
        // Rebinds to another tilt. Unlike the constructor the document listeners are already
        // attached, so each setter here also fires listeners and copies the document values into
        // the new model.
        myModel = tilt;

        myNumber = myModel.getNumber();
        getModel().setActiveUnit(true);
        mySerialNumber.setMaxChars(isRAE() ? maxRAEAmountSerNum : maxAmountSerNum);
        setSerialNumber(myModel.getSerialNumber());
        setProductCode(myModel.getProductCode());
        setDetectedFromAntenna(myModel.getScannedAntennaInterface());
        setUnitDeviceType(getUnitDeviceType(tilt));
        setAntennaUnitNumber();

        updateId();
        updateFullName();

        myModel.addPropertyChangeListener(this);

        myAntBandTableModel = new AntennaFrequencyBandTableModel(myModel, true);
        myAntBandTableModel.addTableModelListener(this);
    }

    /**
     * Updates the ID of the tilt.
     */
    private void updateId()
    {
        // A TILT-type model gets "/TILT" and every other case, including no model, gets "/RAE".
        // For example an antenna 2 owned by "RF_1" gives "RF_1/TILT2".
        if (getModel() != null && getModel().getType().equals(HWConstants.TILT))
        {
            myTiltId = createTiltIdForAntenna(getCommissionedAntenna(0), RET_ID_POSTFIX);
        }
        else
        {
            myTiltId = createTiltIdForAntenna(getCommissionedAntenna(0), RAE_ID_POSTFIX);
        }
    }

    private void updateFullName()
    {
        if (myModel != null)
        {
            String tiltName = getTiltTypeText();
            // For example number 3 gives "RET 3", and a sub unit with antenna unit 5 gives "RET 3
            // (Antenna unit 5)"; an empty unit document leaves "RET 3 (Antenna unit )".
            String numberString = (myNumber != -1 && myNumber != 0 ? String.valueOf(myNumber) : "");
            TiltModel myTiltModel = (TiltModel)myModel;

            if (myTiltModel.isSubUnit())
            {
                String antennaUnitNumber = getAntennaUnitNumber().isEmpty() ? "" : String.valueOf(getAntennaUnitNumber().getValue());
                myFullName = new StringBuilder().append(tiltName).append(numberString)
                                                .append(" (").append("Antenna unit")
                                                .append(" ").append(antennaUnitNumber).append(")").toString();
            }
            else
            {
                myFullName = tiltName + numberString;
            }
        }
    }

    private String getTiltTypeText()
    {
        // Any type other than RAE is named as a RET.
        String type = myModel.getType();
        if (type.equals(HWConstants.RAE))
        {
            return RAE_NAME_PREFIX;
        }
        return RET_NAME_PREFIX;
    }

    public boolean isRAE()
    {
        // Requires a model to be set.
        return HWConstants.RAE.equals(myModel.getType());
    }

    public String getTiltId()
    {
        return myTiltId;
    }

    /**
     * Creates id of tilt object for connector.
     */
    public String createTiltIdForAntenna(AntennaModel antenna, String postfix)
    {
        String retVal = null;
        if (antenna != null)
        {
            // The owner RF's model name, the postfix and the antenna number.
            retVal = antenna.getOwner().getNameForModel() + postfix + antenna.getNumber();
        }
        else if (myUsedIn.equals(RETSettings.OTHER_BTS))
        {
            retVal = EXTERNAL;
        }
        else
        {
            // The fallback always uses the RET postfix, whatever postfix is passed, so number 0
            // gives "/TILT0".
            retVal = RET_ID_POSTFIX + myNumber;
        }
        return retVal;
    }

    public void setTiltId(String tiltId)
    {
        myTiltId = tiltId;
    }

    public int getNumber()
    {
        return myNumber;
    }

    public void setAnotherSameConfTilt(boolean exist)
    {
        myIsAnotherSameConfTilt = exist;
    }

    public boolean isAnotherSameConfTilt()
    {
        return myIsAnotherSameConfTilt;
    }

    public String getUsedIn()
    {
        return myUsedIn;
    }

    public void setUsedIn(String usedIn)
    {
        // Every branch dereferences myModel. OTHER_BTS always ends commissioned:
        // updateUnitInformation marks it commissioned with or without antennas. The other two
        // choices are commissioned only when an antenna is listed.
        myUsedIn = usedIn;
        if (RETSettings.OTHER_BTS.equals(myUsedIn))
        {
            updateUnitInformation();
            myModel.setALDConnection("External");
        }
        else if (RETSettings.THIS_AND_OTHER_BTS.equals(myUsedIn))
        {
            myModel.setCommissionedStatus(myCommissionedAntennas.size() > 0);
            myModel.setALDConnection("Shared");
        }
        else
        {
            myModel.setCommissionedStatus(myCommissionedAntennas.size() > 0);
            myModel.setALDConnection("Internal");
        }
        updateId();
    }

    /**
     * Sets the antenna model where the RET is detected.
     * @param detectedFrom antenna model
     */
    public void setDetectedFromAntenna(AntennaModel detectedFrom)
    {
        // With no detecting antenna the usage is forced to THIS_BTS before the interface is
        // stored.
        if (detectedFrom == null)
        {
            //always when detected from antenna is null, tilt considered to be used in same bts
            setUsedIn(THIS_BTS);
        }
        myModel.setScannedAntennaInterface(detectedFrom);
        updateId();
    }

    /**
     * Return smallest commissioned antenna model which belongs to this tilt
     */
    public AntennaModel getSmallestCommissionedAntenna()
    {
        AntennaModel smallestAntenna = null;

        // Linear scan using AntennaModel.compareTo; on ties the earlier antenna is kept, and an
        // empty list gives null.
        for (AntennaModel tmp : myCommissionedAntennas)
        {
            if (smallestAntenna == null || tmp.compareTo(smallestAntenna) < 0)
            {
                smallestAntenna = tmp;
            }
        }
        return smallestAntenna;
    }

    public void updateCommissionedTiltNumber()
    {
        // A tilt used in another BTS keeps its number; otherwise it takes the smallest antenna's
        // number, or -1, which blanks the number in the name.
        if (getUsedIn().equals(RETSettings.OTHER_BTS))
        {
            return;
        }
        AntennaModel ant = getSmallestCommissionedAntenna();
        setNumber(ant == null ? -1 : ant.getNumber());
    }

    /**
     * @return antenna model where the RET is detected/connected
     */
    public AntennaModel getDetectedFromAntenna()
    {
        return myModel != null ? myModel.getScannedAntennaInterface() : null;
    }

    /**
     * Adds commissioned antenna
     *
     * @param commissionedAntenna
     */
    public void addCommissionedAntenna(AntennaModel commissionedAntenna)
    {
        addCommissionedAntenna(commissionedAntenna, -1);
    }

    /**
     * Clears only the local list, then adds every given antenna to the list and the model,
     * skipping the duplicate check, status update and id update done by addCommissionedAntenna.
     */
    public void addCommissionedAntennasForTypeLCellDefined(List<AntennaModel> commissionedAntennas)
    {
        myCommissionedAntennas.clear();
        for (AntennaModel commissionedAntenna : commissionedAntennas)
        {
            myCommissionedAntennas.add(commissionedAntenna);
            if (myModel != null)
            {
                myModel.addCommissionedAntenna(commissionedAntenna);
            }
        }
    }

    /**
     * Duplicates are ignored. An index inside the list puts the new antenna there and moves the
     * old one to the end, so adding C at 0 to [A, B] gives [C, B, A] and changes the id. Index -1
     * or an index past the end appends. Status and id are recomputed even for duplicates.
     */
    public void addCommissionedAntenna(AntennaModel commissionedAntenna, int index)
    {
        if (commissionedAntenna == null)
        {
            return;
        }
        if (!myCommissionedAntennas.contains(commissionedAntenna))
        {
            if (index != -1 && myCommissionedAntennas.size() > index)
            {
                AntennaModel prev = myCommissionedAntennas.set(index, commissionedAntenna);
                if (prev != null)
                {
                    myCommissionedAntennas.add(prev);
                }
            }
            else
            {
                myCommissionedAntennas.add(commissionedAntenna);
            }
            if (myModel != null)
            {
                myModel.addCommissionedAntenna(commissionedAntenna);
            }
        }
        updateUnitInformation();
        updateId();
    }

    /**
     * Removes commissioned antenna
     *
     * @param uncommissionedAntenna antenna model which is uncommissioned
     */
    public void removeCommissionedAntenna(AntennaModel uncommissionedAntenna)
    {
        // Removing an antenna that is not listed is harmless; updateUnitInformation also rebuilds
        // the id.
        myCommissionedAntennas.remove(uncommissionedAntenna);
        if (myModel != null)
        {
            myModel.removeCommissionedAntenna(uncommissionedAntenna);
        }
        updateUnitInformation();
    }

    /**
     * Returns the commissioned antenna at the given index, or null if there is none.
     *
     * @param antennaIndex
     */
    public AntennaModel getCommissionedAntenna(int antennaIndex)
    {
        // Only the upper bound is checked, so the index must be non-negative; on an empty list
        // index 0 gives null.
        if (antennaIndex <= (myCommissionedAntennas.size() - 1))
        {
            return myCommissionedAntennas.get(antennaIndex);
        }
        return null;
    }

    /**
     * Returns the list of commissioned antennas connected to this tilt
     */
    public List<AntennaModel> getCommissionedAntennas()
    {
        // Returns the live list, not a copy, so changes made through it skip the model and status
        // updates.
        return myCommissionedAntennas;
    }

    public AlphaNumericDocument getSerialNumber()
    {
        return mySerialNumber;
    }


    public AlphaNumericDocument getProductCode()
    {
        return myProductCode;
    }

    public void setUnitManagement(boolean isActive)
    {
        if (getModel() != null)
        {
            getModel().setUnitManagementActive(isActive);
        }
    }

    public void setSerialNumber(String serialNumber)
    {
        // The "Coreasset_Unknown" marker is stored as an empty serial number.
        String realSerialNumber = "Coreasset_Unknown".equals(serialNumber) ? "" : serialNumber;
        mySerialNumber.setValue(realSerialNumber);
        if (getModel() != null)
        {
            getModel().setSerialNumber(realSerialNumber);
        }
    }

    public void setProductCode(String productCode)
    {
        // The document never shows the "Coreasset_Unknown" marker.
        String realProductCode = "Coreasset_Unknown".equals(productCode) ? "" : productCode;
        myProductCode.setValue(realProductCode);
        if (getModel() != null)
        {
            getModel().setProductCode(productCode);
        }
    }

    public void setUnitDeviceType(int unitDeviceType)
    {
        if (getModel() != null)
        {
            getModel().setUnitDeviceTypeForCommissioniong(unitDeviceType);
        }
    }

    public void setAntennaUnitNumber(int antUnitNumber)
    {
        // Events from this document do not fire listeners in TiltDocumentListener, so this setter
        // fires them itself.
        myAntennaUnitNumber.setValue(antUnitNumber);
        if (getModel() != null)
        {
            getModel().setSubUnitID(antUnitNumber);
        }
        fireDataChanged();
    }

    public int getUnitDeviceType()
    {
        return getModel().getUnitDeviceTypeForCommissioning();
    }

    public IntegerDocument getAntennaUnitNumber()
    {
        return myAntennaUnitNumber;
    }

    public IntegerDocument getSRCUId()
    {
        return mySRCUId;
    }

    public int getSRCUIdAsValue()
    {
        // -1 stands for "no SRCU id" when the document is missing or empty.
        return (mySRCUId != null && !mySRCUId.isEmpty() ? mySRCUId.getValue() : -1);
    }

    public void setSRCUId(int id)
    {
        // Listeners are fired here after the value is set.
        mySRCUId.setValue(id);
        fireDataChanged();
    }

    /**
     * Checks if tilt has all necessary data to be saved
     */
    public boolean isFaulty()
    {
        // For example a tilt with a detected antenna and a commissioned antenna, but an empty
        // product code, is still faulty.
        return isUsedInInvalid()
                || "".equals(mySerialNumber.getValue())
                || "".equals(myProductCode.getValue());
    }

    /**
     * Checks if tilt is valid according to "Used in:" selection
     */
    public boolean isUsedInInvalid()
    {
        // && binds tighter than ||: invalid with no detecting antenna, or with no commissioned
        // antenna unless the tilt is used in another BTS.
        return getDetectedFromAntenna() == null || myCommissionedAntennas.size() == 0 && !myUsedIn.equals(RETSettings.OTHER_BTS);
    }

    public List<AntennaModel> getAntennas()
    {
        return myCommissionedAntennas;
    }

    /**
     * Updates the commissioned status of the model according to the
     * commissioned antennas and the "Used in:" selection, then updates the id.
     */
    private void updateUnitInformation()
    {
        if (myModel != null)
        {
            // With no antennas the tilt counts as commissioned only when used in another BTS.
            if (myCommissionedAntennas.size() == 0)
            {
                myModel.setCommissionedStatus(OTHER_BTS.equals(myUsedIn));
            }
            else
            {
                myModel.setCommissionedStatus(true);
            }
        }
        // The id is rebuilt even when no model is set.
        updateId();
    }

    public void removeCommissionedAntennas()
    {
        if (myModel != null)
        {
            // Each antenna is detached from the model before the local list is cleared.
            for (AntennaModel ant : myCommissionedAntennas)
            {
                myModel.removeCommissionedAntenna(ant);
            }
        }

        myCommissionedAntennas.clear();

        updateUnitInformation();
    }


    @Override
    protected void fireDataChanged()
    {
        // Iterates a snapshot of the copy-on-write set.
        for (ModelListener listener : myListeners)
        {
            listener.modelChanged(this);
        }
    }

    /**
     * Tells the listeners that the antennas served by this RAE change (an antenna of the RAE is
     * replaced or deleted), so that they refresh what depends on this RAE.
     */
    public void fireAnotherRAEChange()
    {
        fireDataChanged();
    }

    public void addListener(ModelListener listener)
    {
        myListeners.add(listener);
    }

    public void removeListener(ModelListener listener)
    {
        myListeners.remove(listener);
    }

    /**
     * Counts missing data and invalid data separately; non-editable settings always give 0 and 0.
     * The serial number, product code and antenna unit checks apply only to active units.
     */
    public ModelValidationResult validate()
    {
        int errorCount = 0;
        int missingCount = 0;

        if (isEditable())
        {

            if (!myUsedIn.equals(OTHER_BTS) && myCommissionedAntennas.size() < 1)
            {
                ++missingCount;
            }

            if ((getModel()).isActiveUnit() && isSerialNumberMandatory() && mySerialNumber.isEmpty())
            {
                ++missingCount;
            }

            if ((getModel()).isActiveUnit() && isProductCodeMandatory() && myProductCode.isEmpty())
            {
                ++missingCount;
            }

            if (getDetectedFromAntenna() == null)
            {
                ++missingCount;
            }

            if (isSRCUSelected() && mySRCUId.isEmpty())
            {
                ++missingCount;
            }

            if ((getModel()).isActiveUnit() && getUnitDeviceType() == MULTI_ANTENNA_TILT)
            {
                if (getAntennaUnitNumber().isEmpty())
                {
                    ++missingCount;
                }
                else if (getAntennaUnitNumber().getValue() < MIN_ANTENNA_UNIT_NUMBER
                        || getAntennaUnitNumber().getValue() > MAX_ANTENNA_UNIT_NUMBER)
                {
                    ++errorCount;
                }
            }

            // The chain stops at its first failure, so it adds at most one count.
            if (isAntBandsTableMissing())
            {
                ++missingCount;
            }
            else if (!isAntBearingValid() )
            {
                ++errorCount;
            }
            else if (isAntBandsTableInvalid())
            {
                ++errorCount;
            }
            else if (isAnotherSameConfTilt() )
            {
                ++errorCount;
            }

            if (isRAE())
            {
                // Only RAE models have the extra angle and position fields.
                errorCount += validateRAEAditionalData();
            }
        }

        return new ModelValidationResult(missingCount, errorCount);
    }

    /**
     * Each of the six RAE fields adds one error when it has text but no parsed value, or a value
     * outside its range.
     */
    private int validateRAEAditionalData()
    {
        int errorCount = 0;
        RAEModel raeModel = (RAEModel)getModel();
        if (!isValidValue(raeModel.getMinAngleText(), raeModel.getMinAngle(), getMinAngleRange()[0], getMinAngleRange()[1]))
        {
            ++errorCount;
        }
        if (!isValidValue(raeModel.getMaxAngleText(), raeModel.getMaxAngle(), getMaxAngleRange()[0], getMaxAngleRange()[1]))
        {
            ++errorCount;
        }
        if (!isValidValue(raeModel.getMechanicalAngleText(), raeModel.getMechanicalAngle(), getMechanicalAngleRange()[0], getMechanicalAngleRange()[1]))
        {
            ++errorCount;
        }
        if (!isValidValue(raeModel.getAntAltitudeText(), raeModel.getAntAltitude(), getAntAltitudeRange()[0], getAntAltitudeRange()[1]))
        {
            ++errorCount;
        }
        if (!isValidValue(raeModel.getAntLongitudeText(), raeModel.getAntLongitude(), getAntLongitudeRange()[0], getAntLongitudeRange()[1]))
        {
            ++errorCount;
        }
        if (!isValidValue(raeModel.getgetAntLatitudeText(), raeModel.getAntLatitude(), getAntLatitudeRange()[0], getAntLatitudeRange()[1]))
        {
            ++errorCount;
        }
        return errorCount;
    }

    /**
     * Empty text is accepted as an unset optional field; text without a parsed value is invalid.
     * Bounds are inclusive, so with the range -10 to 10 a value of 10.0 passes and 10.5 fails.
     */
    private boolean isValidValue(String valueString, BigDecimal value, double minValue, double maxValue)
    {
        if (valueString == null || valueString.isEmpty())
        {
            return true;
        }
        if (value == null)
        {
            return false;
        }
        if (value.doubleValue() < minValue || value.doubleValue() > maxValue)
        {
            return false;
        }
        return true;
    }

    /**
     * Only stored here; callers read it through isTypeLCellDefined.
     */
    public void setTypeLCellDefined(boolean typeLCellDefined)
    {
        myTypeLCellDefined = typeLCellDefined;
    }

    public boolean isTypeLCellDefined()
    {
        return myTypeLCellDefined;
    }


    /**
     * Any insert, remove or change fires listeners, except for the antenna unit number document,
     * and then copies all three documents into the model.
     */
    private class TiltDocumentListener implements DocumentListener
    {

        /* (non-Javadoc)
         * @see javax.swing.event.DocumentListener#insertUpdate(javax.swing.event.DocumentEvent)
         */
        @Override
        public void insertUpdate(DocumentEvent e)
        {
            if (e.getDocument() != myAntennaUnitNumber)
            {
                fireDataChanged();
            }
            updateModel();
        }

        /* (non-Javadoc)
         * @see javax.swing.event.DocumentListener#removeUpdate(javax.swing.event.DocumentEvent)
         */
        @Override
        public void removeUpdate(DocumentEvent e)
        {
            if (e.getDocument() != myAntennaUnitNumber)
            {
                fireDataChanged();
            }
            updateModel();
        }

        /* (non-Javadoc)
         * @see javax.swing.event.DocumentListener#changedUpdate(javax.swing.event.DocumentEvent)
         */
        @Override
        public void changedUpdate(DocumentEvent e)
        {
            if (e.getDocument() != myAntennaUnitNumber)
            {
                fireDataChanged();
            }
            updateModel();
        }

        private void updateModel()
        {
            if (getModel() != null)
            {
                getModel().setProductCode(myProductCode.getValue());
                getModel().setSerialNumber(mySerialNumber.getValue());
                // An empty unit number leaves the model's sub-unit id unchanged instead of
                // clearing it.
                if (!myAntennaUnitNumber.isEmpty())
                {
                    getModel().setSubUnitID(myAntennaUnitNumber.getValue());
                }
            }
        }
    }

    /**
     * Reuses one backup object; each call overwrites the previous snapshot of the model.
     */
    public void backupData()
    {
        if (myBackupModel == null)
        {
            myBackupModel = new AntennaDeviceBackupModel();
        }
        myBackupModel.generateData(myModel);
    }

    public void clearConfigurationData()
    {
        getModel().clearConfigurationData();
    }

    public int getUnitDeviceType(TiltModel tilt)
    {
        // Sub units are multi-antenna tilts, all others single-antenna.
        if (tilt.isSubUnit())
        {
           return MULTI_ANTENNA_TILT;
        }
        return SINGLE_ANTENNA_TILT;
    }

    public void revertConfigurationData()
    {
        // Without an earlier backupData call nothing is restored; otherwise six configuration
        // values return to the snapshot.
        if (myBackupModel != null)
        {
            TiltModel tiltModel = getModel();
            tiltModel.setConfigurationFile(myBackupModel.getConfigurationFile());
            tiltModel.setMechanicalAngle(myBackupModel.getMechanicalAngle());
            tiltModel.setMinAngle(myBackupModel.getMinAngle());
            tiltModel.setMaxAngle(myBackupModel.getMaxAngle());
            tiltModel.setTiltAngle(myBackupModel.getTiltAngle());
            tiltModel.setCalibrate(myBackupModel.isCalibrate());
        }
    }

    public AntennaDeviceBackupModel getBackupModel()
    {
        return myBackupModel;
    }

    /* (non-Javadoc)
     * @see java.lang.Comparable#compareTo(java.lang.Object)
     */
	@Override
	public int compareTo(Object o)
	{
		// Null sorts before any settings; a non-RETSettings argument throws ClassCastException.
		if (o == null)
		{
			return 1;
		}

		return getModel().compareTo(((RETSettings)o).getModel());
	}
}
