/*
 * Wraps a managed object that describes an antenna device and maps typed getters and setters onto
 * parameters keyed by the constant names. Scanned antenna interface values are translated between
 * the stored "RMOD" text and HWConstants.RADIO_COMMISSIONG_TYPE when they are read and written.
 * Several optional string setters skip null or empty input and leave the stored value as it was.
 * The antenna band list is read from, and written to, a list child whose items each carry a band,
 * a beamwidth and a gain.
 */
package com.nokia.em.bts.common.commissioning.scf.raml;

import com.nokia.em.bts.common.hwmodel.AntennaBand;
import com.nokia.em.bts.common.hwmodel.HWConstants;
import com.nokia.em.poseidon.frameworks.raml.RAMLItemList;
import com.nokia.em.poseidon.frameworks.raml.RAMLList;
import com.nokia.em.poseidon.frameworks.raml.RAMLManagedObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public abstract class AntennaDeviceBean extends ManagedObjectBean {

    public static final String SERNUM = "serNum";

    public static final String PRODCODE = "prodCode";

    public static final String SCANNEDANTENNAINTERFACE = "scannedAntennaInterface";

    public static final String CONNECTION = "connection";

    public static final String CONNECTION_INTERNAL = "Internal";

    public static final String CONNECTION_SHARED = "Shared";

    public static final String CONNECTION_EXTERNAL = "External";

    public static final String SCANNED_ANTENNA_INTERFACE_NONE = "NONE";

    // Antenna Port ID when antenna is connected to RET port.
    public static final String EXTERNAL_RET_PORT_ANT_ID = "-10";

    public static final String ANT_MODEL = "antModel";

    public static final String ANT_SERIAL = "antSerial";

    public static final String INSTALL_DATE = "installDate";

    public static final String INSTALLER_ID = "installerID";

    public static final String BTS_ID = "baseStationID";

    public static final String SECTOR_ID = "sectorID";

    public static final String ANT_BEARING = "antBearing";

    public static final String ANT_BAND_LIST = "antBandList";

    /**
     * Unlike the other parameter names, this one is read from myResourceBundle when the class
     * initialises, so its value depends on that bundle entry.
     */
    public static final String ANT_BAND = myResourceBundle.getString("AntDevice.ANT_BAND");

    public static final String ANT_BEAMWIDTH = "antBeamwidth";

    public static final String ANT_GAIN = "antOperGain";

    /**
     * Returns String list of AntennaDevice additional parameters
     * @return  List
     */
    public static List<String> getAdditionalParams() {
        // Arrays.asList returns a fixed-size list, so callers cannot add to it or remove from it.
        return Arrays.asList(ANT_MODEL, ANT_SERIAL, ANT_BEARING, INSTALL_DATE, INSTALLER_ID, BTS_ID, SECTOR_ID,
                ANT_BAND_LIST);
    }

    /**
     * Constructor for type based managed objects.
     *
     * @param  mo  RAMLManagedObject
     * @param id the id
     */
    public AntennaDeviceBean(RAMLManagedObject mo, String id) {
        super(mo, id);
    }

    /**
     * Constructor for type based managed objects.
     *
     * @param  mo  RAMLManagedObject
     * @param owner the owner
     * @param id the id
     */
    public AntennaDeviceBean(RAMLManagedObject mo, ManagedObjectBean owner, String id) {
        super(mo, owner, id);
    }

    /**
     * Creates Deep copy from source.
     * Also visualRAML here uses copy.
     *
     * @param   source  AntennaDevice - source
     * @param   owner       ManagedObjectBean having pointer to this copy
     */
    public AntennaDeviceBean(AntennaDeviceBean source, ManagedObjectBean owner) {
        super(source, owner);
    }

    public String getSerialNumber() {
        return getParameterValue(SERNUM);
    }

    public void setSerialNumber(String value) {
        setParameterValue(SERNUM, value);
    }

    public String getProductCode() {
        return getParameterValue(PRODCODE);
    }

    public void setProductCode(String value) {
        setParameterValue(PRODCODE, value);
    }

    public String getScannedAntennaInterface() {
        // Null is passed through unchanged. Otherwise every "RMOD" becomes the commissioning type
        // text; for example, a stored "RMOD1" is returned as RADIO_COMMISSIONG_TYPE followed by
        // "1".
        String value = getEnumParameterValue(SCANNEDANTENNAINTERFACE);
        if(value != null) {
            value = value.replace("RMOD", HWConstants.RADIO_COMMISSIONG_TYPE);
        }
        return value;
    }

    public void setScannedAntennaInterface(String value) {
        // Reverses the getter's mapping before storing the value. The value must not be null, or
        // replace throws NullPointerException.
        setParameterValue(SCANNEDANTENNAINTERFACE, value.replace(HWConstants.RADIO_COMMISSIONG_TYPE, "RMOD"));
    }

    public String getConnection() {
        return getEnumParameterValue(CONNECTION);
    }

    public void setConnection(String value) {
        setParameterValue(CONNECTION, value);
    }

    public String getAntModel() {
        return getParameterValue(ANT_MODEL);
    }

    public String getAntSerial() {
        return getParameterValue(ANT_SERIAL);
    }

    public Double getAntBearing() {
        return getDoubleParameterValue(ANT_BEARING);
    }

    public String getInstallDate() {
        return getParameterValue(INSTALL_DATE);
    }


    public String getBaseStationID() {
        return getParameterValue(BTS_ID);
    }

    public String getInstallerID() {
        return getParameterValue(INSTALLER_ID);
    }

    public String getSectorID() {
        return getParameterValue(SECTOR_ID);
    }

    public List<AntennaBand> getAntBandList() {
        List<AntennaBand> antBandList = new ArrayList<AntennaBand>();
        // When there is no band list child, the result is an empty list rather than null.
        ListBean unitList = getListBean(ANT_BAND_LIST);
        if (null != unitList) {
            for (Object node : unitList.getChilds()) {
                ListItemBean item = (ListItemBean) node;
                // A missing band becomes "", so AntennaBand never gets a null band; the beamwidth
                // and gain can still be null.
                String band = item.getParameterValue(ANT_BAND) == null ? "" : item.getParameterValue(ANT_BAND);
                Integer beam = item.getIntParameterValue(ANT_BEAMWIDTH);
                Double gain = item.getDoubleParameterValue(ANT_GAIN);
                AntennaBand myAntBand = new AntennaBand(band, beam, gain);
                antBandList.add(myAntBand);
            }
        }
        return antBandList;
    }

    /**
     * This method calls {@link setOptionalParameterValue(pName, pValue)}
     * @param value
     */
    public void setAntModel(String value) {
        setOptionalParameterValue(ANT_MODEL, value);
    }

    /**
     * This method calls {@link setOptionalParameterValue(pName, pValue)}
     * @param value
     */
    public void setAntSerial(String value) {
        setOptionalParameterValue(ANT_SERIAL, value);
    }

    public void setAntBearing(Double value) {
        // A null bearing is ignored and leaves the stored bearing in place.
        if(value != null) {
        setDoubleParameter(ANT_BEARING, value);
        }
    }

    /**
     * This method calls {@link setOptionalParameterValue(pName, pValue)}
     * @param value
     */
    public void setInstallDate(String value) {
        setOptionalParameterValue(INSTALL_DATE, value);
    }

    /**
     * This method calls {@link setOptionalParameterValue(pName, pValue)}
     * @param value
     */
    public void setBaseStationID(String value) {
        setOptionalParameterValue(BTS_ID, value);
    }

    /**
     * This method calls {@link setOptionalParameterValue(pName, pValue)}
     * @param value
     */
    public void setInstallerID(String value) {
        setOptionalParameterValue(INSTALLER_ID, value);
    }

    /**
     * This method calls {@link setOptionalParameterValue(pName, pValue)}
     * @param value
     */
    public void setSectorID(String value) {
        setOptionalParameterValue(SECTOR_ID, value);
    }

    /**
     * This method set the parameter value if pValue not null or empty.
     * @param pName
     *     parameter name
     * @param pValue
     *     parameter value
     */
    private void setOptionalParameterValue(String pName, String pValue) {
        // Empty strings are skipped as well as null, so these optional setters cannot clear a
        // value.
        if (pValue != null && !pValue.isEmpty()) {
            setParameterValue(pName, pValue);
        }
    }

    /**
     *
     * @return
     *     antenna is detected from RET port or not.
     */
    public boolean isDetectedFromRETPort(){
        // Tests the translated interface text returned by the getter, and null counts as not
        // detected.
        if( getScannedAntennaInterface() != null && getScannedAntennaInterface().contains("RET")){
            return true;
        }
        return false;
    }

    public void setAntBandList(List<AntennaBand> antBandList) {
        RAMLItemList list = new RAMLItemList();
        list.setName(ANT_BAND_LIST);
        // Builds the list child from a new, empty list named ANT_BAND_LIST. What happens to an
        // existing list of the same name depends on createListBean.
        ListBean listBean = createListBean((RAMLList) list);
        for (AntennaBand band : antBandList) {
            // Empty bands produce no list item.
            if (!band.isEmpty()) {
                // An exception while adding or filling an item is caught and ignored, and the loop
                // moves on to the next band; an item added before the failure stays in the list.
                try {
                    ListItemBean listItemBean = listBean.addListItemBean();
                    listItemBean.setEnumParameterValue(ANT_BAND, band.getFrequencyBand());
                    listItemBean.setIntParameter(ANT_BEAMWIDTH, band.getBeamWidth());
                    listItemBean.setDoubleParameter(ANT_GAIN, band.getGain());
                }
                catch (Exception e)
                {
                }
            }
        }

    }


}
