/*
 * Describes one performance measurement: its type code, whether it is active and its interval in
 * minutes, plus a link to the administration that owns it. The type code and interval are turned
 * into display and PDDB text by building resource bundle keys around them. Public setters run
 * checkIsModifiable before writing, while the Impl setters write directly, which getCopy uses to
 * fill a copy. Comparison and the modification check look at activation, interval and type, with
 * the type compared ignoring case, and give opposite answers for the same pair.
 */
package com.nokia.em.bts.trs.model.pmconf;

import com.nokia.em.bts.trs.model.ModelGroupImpl;
import com.nokia.em.bts.trs.model.ModelObject;
import com.nokia.em.bts.trs.model.ModelObjectImpl;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;

public class PmConfigurationImpl extends ModelObjectImpl implements PmConfiguration {

    /**
     * Returned by getParent; it stays null until setPmAdministration is called.
     */
    private PmAdministration myPmAdmin;

    private boolean myActivation;

    private int myInterval;

    private String myMeasurementType;

    /**
     * Looked up once per instance from the bundle registered for this class.
     */
    private ResourceBundle myResourceBundle = I18n.getI18n().getBundle(getClass());

    private static final String MEASUREMENT_TYPE_PREFIX_KEY        = "PmConfigurationGui_MeasurementType_";
    private static final String MEASUREMENT_TYPE_POSTFIX_KEY       = "_Text";
    private static final String MEASUREMENT_PDDB_TYPE_POSTFIX_KEY  = "_PDDB_Text";
    private static final String MEASUREMENT_INTERVAL_PREFIX_KEY    = "PmConfigurationGui_MeasurementInterval_";
    private static final String MEASUREMENT_INTERVAL_POSTFIX_KEY   = "_Text";

    // Default constructor
    public PmConfigurationImpl() {

    }

    // Normal constructor
    public PmConfigurationImpl(Object relayObj, ModelGroupImpl modelGroup) {
        super(relayObj, modelGroup);
    }

    public void setPmAdministration(PmAdministration pmAdmin) {
        myPmAdmin = pmAdmin;
    }


    /**
     * Sets activation to true and the interval to DEFAULT_INTERVAL of 15, whatever they held
     * before.
     */
    public void setDefaultValue(String measurementType) {
        myActivation = true;
        myInterval = DEFAULT_INTERVAL;
        myMeasurementType = measurementType;
    }

    /*
     * Returns activation value
     * */
    @Override
    public boolean getActivation() {
        return myActivation;
    }

    public String getIntervalString() {
        // The key is built from the interval number, so an interval of 30 looks up
        // "PmConfigurationGui_MeasurementInterval_30_Text".
        String intervalStr = myResourceBundle.getString(MEASUREMENT_INTERVAL_PREFIX_KEY + myInterval + MEASUREMENT_INTERVAL_POSTFIX_KEY);
        return intervalStr;
    }

    /*
     * Returns interval value
     * */
    @Override
    public int getInterval() {
        return myInterval;
    }

    public String getMeasTypePDDBValue() {
        // With type "2" the key is "PmConfigurationGui_MeasurementType_2_PDDB_Text"; the display
        // text uses the same prefix with "_Text" instead.
        String typePDDBValue = myResourceBundle.getString(MEASUREMENT_TYPE_PREFIX_KEY + myMeasurementType + MEASUREMENT_PDDB_TYPE_POSTFIX_KEY);
        return typePDDBValue;
    }

    /*
     * Returns Measurement type in string
     * */
    @Override
    public String getMeasurementTypeString() {
        String measTypeString = myResourceBundle.getString(MEASUREMENT_TYPE_PREFIX_KEY + myMeasurementType + MEASUREMENT_TYPE_POSTFIX_KEY);
        return measTypeString;
    }

    public String getMeasurementType() {
        return myMeasurementType;
    }

    @Override
    public void setActivation(boolean value) {
        // The check runs before the write, so the value is only stored once checkIsModifiable has
        // returned normally.
        checkIsModifiable();
        setActivationImpl(value);
    }

    public void setActivationImpl(boolean value) {
        myActivation = value;
    }

    @Override
    public void setInterval(int value) {
        checkIsModifiable();
        setIntervalImpl(value);
    }

    public void setIntervalImpl(int value) {
        myInterval = value;
    }

    @Override
    public void setMeasurementType(String value) {
        checkIsModifiable();
        setMeasurementTypeImpl(value);
    }

    public void setMeasurementTypeImpl(String value) {
        myMeasurementType = value;
    }

    @Override
    public boolean compare(ModelObject compareTo) {
        // A null argument gives false, and a non-null object of another class throws
        // IllegalArgumentException.
        if (null == compareTo) {
            return false;
        } else if (compareTo instanceof PmConfigurationImpl) {
            return compare((PmConfigurationImpl) compareTo);
        }
        throw new IllegalArgumentException("PmConfiguration can't be compared with " + compareTo.getClass().getName());
    }

    @Override
    public Object getParent() {
        return myPmAdmin;
    }

    @Override
    public boolean isModified(ModelObject another) {
        if (another == null) {
            return false;
        } else if (another instanceof PmConfigurationImpl) {
            return isModified((PmConfigurationImpl)another);
        }
        throw new IllegalArgumentException("PmConfiguration can't be checked for modifications against " + another.getClass().getName());
    }

    @Override
    public ModelObject getCopy() {
        // The Impl setters fill the copy so that it can be built without going through
        // checkIsModifiable; the copy points to the same administration as this object.
        PmConfigurationImpl copy = (PmConfigurationImpl) super.getCopy();
        copy.setPmAdministration(myPmAdmin);
        copy.setActivationImpl(myActivation);
        copy.setIntervalImpl(myInterval);
        copy.setMeasurementTypeImpl(myMeasurementType);

        return copy;

    }

    @Override
    public void setValuesFrom(ModelObjectImpl another) {
        if (another instanceof PmConfigurationImpl) {
            setValuesFrom((PmConfigurationImpl) another);
        } else {
            throw new IllegalArgumentException("PmConfigurationImpl can't set values from a(n) " + another.getClass().getName() + '!');
        }

    }

    @Override
    public void destroyImpl() {
        super.destroyImpl();
        // After this, getMeasurementType returns null, and the text lookups build keys containing
        // "null".
        myMeasurementType = null;

    }

    @Override
    public String toString()
    {
        StringBuffer strBuff = new StringBuffer();

        strBuff.append("PmConfigurationImpl\n");
        strBuff.append("------------------------------\n");
        strBuff.append('\n');
        strBuff.append("measType: ");
        // This goes through the resource bundle, so the printed type is the PDDB text, not the raw
        // code.
        strBuff.append(getMeasTypePDDBValue());
        strBuff.append('\n');
        strBuff.append("measActivation: ");
        strBuff.append(myActivation);
        strBuff.append('\n');
        strBuff.append("measInterval: ");
        strBuff.append(myInterval);
        strBuff.append('\n');

        strBuff.append(super.toString());

        return strBuff.toString();
    }

    private boolean isModified(PmConfigurationImpl another) {

        boolean res = false;

        // Type codes "a" and "A" count as unchanged, and any difference in activation or interval
        // marks it modified. The other object's type must be non-null here.
        if ((another.myActivation != myActivation)
                || (another.myInterval != myInterval)
                || (!another.myMeasurementType.equalsIgnoreCase(myMeasurementType))) {

            res = true;
        }

        return res;
    }

    /**
     * Copies the three values but leaves the owning administration as it was, and writes the
     * fields without checkIsModifiable.
     */
    private void setValuesFrom(PmConfigurationImpl another) {

        myActivation = another.myActivation;
        myInterval = another.myInterval;
        myMeasurementType = another.myMeasurementType;

    }

    private boolean compare(PmConfigurationImpl compareTo) {
        boolean result = false;

        // True exactly when isModified would be false for the same pair.
        if ((compareTo.myActivation == myActivation)
                && (compareTo.myInterval == myInterval)
                && (compareTo.myMeasurementType.equalsIgnoreCase(myMeasurementType))) {

            result = true;
        }

        return result;
    }
}
