/*
 * Wraps an SMOD managed object and reads and writes its parameters by name through the base bean's
 * parameter store. Child managed objects of class EAC_IN, EAC_OUT and CONNECTOR become typed beans
 * parented to this one, and the EAC lists are read back by class name. Only SMODSPARE children may
 * be created, and the bean can't be copied. The technology is derived from three support flags,
 * which setTechnology always rewrites together.
 */
package com.nokia.em.bts.common.commissioning.scf.raml;

import com.nokia.em.bts.common.core.FlagManager;
import com.nokia.em.poseidon.frameworks.raml.RAMLManagedObject;
import com.nokia.em.poseidon.frameworks.raml.metadata.RAMLChildManagedObject;

import java.util.List;

/**
 * Data bean for SMOD information
 *
 */
public class LTESMODBean extends SMODBean {

    public static final String SMOD_CHILD_SMODSPARE_CALSS_NAME = "SMODSPARE";
    public static final String CLIMATE_CONTROL_OCXO_TEMPERATURE_LEARNING = "climateControlOcxoTemperatureLearning";
    public static final String EUTRA_SUPPORT = "eutraSupport";
    public static final String EUTRA_TECHNOLOGY = "EUTRA";
    public static final String GERAN_SUPPORT = "geranSupport";
    public static final String GERAN_TECHNOLOGY = "GERAN";
    public static final String UTRAN_SUPPORT = "utranSupport";
    public static final String UTRAN_TECHNOLOGY = "UTRAN";
    public final static String OWN_BY_THIS_BTS = "ownedByThisBts";
    public final static String RIBS_SYNC_STATUS = "ribsSyncStatus";

    public final static String OPERATING_MODE = "operatingMode";


    public static final String OPERATING_MODE_SFN ="SFN";

    /**
     *
     * Creates LTESMODBean instance.
     *
     * @param srcMo
     */
    public LTESMODBean(RAMLManagedObject srcMo, String id) {
        super(srcMo, id);
    }

    //  Clone constructor

    public LTESMODBean(LTESMODBean source, ManagedObjectBean parent) {
        this(source, parent, false);
    }

    public LTESMODBean(LTESMODBean source, ManagedObjectBean parent, boolean creatableParams) {
        super(source, parent, creatableParams);
    }

    /**
     * Each typed child gets an id built from its distinguished name and class and is parented to
     * this bean before it is returned; any other class is left to the superclass.
     */
    @Override
    protected ManagedObjectBean createChildManagedObject(RAMLManagedObject mo) {
        if ("EAC_IN".equals(mo.getMOClass())) {
            EACINBean eacINBean = new EACINBean(mo, ManagedObjectBean.createId(mo.getDistName(), mo.getMOClass()));
            eacINBean.setParent(this);
            return eacINBean;
        }
        else if ("EAC_OUT".equals(mo.getMOClass())) {
            EACOUTBean eacOUTBean = new EACOUTBean(mo, ManagedObjectBean.createId(mo.getDistName(), mo.getMOClass()));
            eacOUTBean.setParent(this);
            return eacOUTBean;
        }
        else if ("CONNECTOR".equals(mo.getMOClass())) {
            ConnectorBean connectorBean = new ConnectorBean(mo, ManagedObjectBean.createId(mo.getDistName(), mo.getMOClass()));
            connectorBean.setParent(this);
            return connectorBean;
        }

        return super.createChildManagedObject(mo);
    }

    public String getProductCodePlanned() {
        return getParameterValue("prodCodePlanned");
    }

    public void setProductCodePlanned(String productCodePlanned) {
        // Writes the same prodCodePlanned parameter name that the RMOD bean uses.
        setParameterValue("prodCodePlanned", productCodePlanned);
    }

    /**
     * Set ownByThisBts
     *
     * @param b
     */
    @Deprecated
    public void setOwnByThisBts(boolean b) {
        // Stored as a boolean parameter; getOwnByThisBts reads it back only when the flag check
        // passes.
        setBooleanParameter(OWN_BY_THIS_BTS, b);
    }

    /**
     * get ownByThisBts; always true when LTE1829 is not supported
     */
    @Deprecated
    public boolean getOwnByThisBts() {
        // When the flag check fails, the stored parameter is ignored and the result is true.
        if (FlagManager.isLTE1829Supported()) {
            return getBooleanParameterValue(OWN_BY_THIS_BTS);
        }
        return true;
    }

    public void setRadioProtSearchOrder(String value){
        setParameterValue("radioProtSearchOrder", value);
    }

    public String getRadioProtSearchOrder() {
        return getParameterValue("radioProtSearchOrder");
    }

    /**
     * Only SMODSPARE children can be created from this bean
     */
    @Override
    protected boolean isCreatable(RAMLChildManagedObject childMO) {
        // A SMODSPARE child must still pass the superclass check.
        if (SMOD_CHILD_SMODSPARE_CALSS_NAME.equals(childMO.getClassName())) {
            return super.isCreatable(childMO);
        }
        return false;
    }

    /**
     * This object can never be copied (read cloned)
     */
    @Override
    public boolean isCopyable() {
        return false;
    }

    public String getClimateControlOcxoTemperatureLearning() {
        return getParameterValue(CLIMATE_CONTROL_OCXO_TEMPERATURE_LEARNING);
    }

    public void setClimateControlOcxoTemperatureLearning(String value) {
        setParameterValue(CLIMATE_CONTROL_OCXO_TEMPERATURE_LEARNING, value);
    }

    public String getEutraSupport() {
        return getParameterValue(EUTRA_SUPPORT);
    }

    public void setEutraSupport(String eutraSupport) {
        setParameterValue(EUTRA_SUPPORT, eutraSupport);
    }

    public String getGeranSupport() {
        return getParameterValue(GERAN_SUPPORT);
    }

    public void setGeranSupport(String geranSupport) {
        setParameterValue(GERAN_SUPPORT, geranSupport);
    }

    public String getUtranSupport() {
        return getParameterValue(UTRAN_SUPPORT);
    }

    public void setUtranSupport(String utranSupport) {
        setParameterValue(UTRAN_SUPPORT, utranSupport);
    }

    @Override
    public String getTechnology() {
        // The flags are checked in the order EUTRA, GERAN, UTRAN, and the first whose string reads
        // as "true" (ignoring case) wins; null or any other text counts as false. For example,
        // eutraSupport "false" and geranSupport "TRUE" gives GERAN, and with no flag true the
        // result is the empty string.
        if (Boolean.valueOf(getEutraSupport()))
            return EUTRA_TECHNOLOGY;
        if (Boolean.valueOf(getGeranSupport()))
            return GERAN_TECHNOLOGY;
        if (Boolean.valueOf(getUtranSupport()))
            return UTRAN_TECHNOLOGY;
        return "";
    }

    @Override
    public void setTechnology(String tech) {
        // Writes all three flags so that exactly one is "true" and getTechnology returns the same
        // name. An unknown name changes nothing, and tech must not be null because equals is
        // called on it.
        if (tech.equals(EUTRA_TECHNOLOGY)) {
            setEutraSupport("true");
            setGeranSupport("false");
            setUtranSupport("false");
        }
        else if (tech.equals(GERAN_TECHNOLOGY)) {
            setEutraSupport("false");
            setGeranSupport("true");
            setUtranSupport("false");
        }
        else if (tech.equals(UTRAN_TECHNOLOGY)) {
            setEutraSupport("false");
            setGeranSupport("false");
            setUtranSupport("true");
        }
    }

    /**
     * Get EAC_IN beans
     *
     * @return List of EAC_IN beans
     */
    public List<EACINBean> getEACINBeans() {
        // The raw cast relies on createChildManagedObject building an EACINBean for every EAC_IN
        // child.
        return (List) getChilds("EAC_IN");
    }

    /**
     * Removes EAC_IN beans
     */
    public void clearEACINBeans() {
        for (EACINBean eacinbean : getEACINBeans()) {
            deleteChildManagedObject(eacinbean);
        }
    }

    /**
     * Get EAC_OUT beans
     *
     * @return List of EAC_OUT beans
     */
    public List<EACOUTBean> getEACOUTBeans() {
        // The same raw cast, relying on an EACOUTBean being built for every EAC_OUT child.
        return (List) getChilds("EAC_OUT");
    }

    /**
     * Removes EAC_OUT beans
     */
    public void clearEACOUTBeans() {
        for (EACOUTBean eacinbean : getEACOUTBeans()) {
            deleteChildManagedObject(eacinbean);
        }
    }

    /**
     * returns SMOD DN
     *
     */
    public String getSmodDN() {
        // Reads the distinguished name from the wrapped managed object rather than from a
        // parameter.
        return getManagedObject().getDistName();
    }

    public String getOperatingMode() {
        return getParameterValue(OPERATING_MODE);
    }

    public void setOperatingMode(String value) {
        setParameterValue(OPERATING_MODE, value);
    }

    public boolean isSFNMode(){
        // The match ignores case, so "sfn" also counts; a missing operatingMode gives false.
        return OPERATING_MODE_SFN.equalsIgnoreCase(getOperatingMode());
    }

}
