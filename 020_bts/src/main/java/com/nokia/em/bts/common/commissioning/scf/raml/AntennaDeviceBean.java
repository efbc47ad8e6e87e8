/*
 * Wraps an antenna-device managed object, the child of an ALDBean, as an editable bean. Its own
 * values are read and written through the ManagedObjectBean parameter helpers, while serial
 * number, product code, control protocol and scanned interface are delegated to the parent ALD.
 * The optional setters leave a parameter untouched on null or empty input, so callers can pass
 * partial data without clearing stored values. The band list is rebuilt from AntennaBand objects
 * and read back as list items. DC power links are held as a separately injected list of
 * LOGLINKBean, whose far endpoints give the DC power sources.
 */
package com.nokia.em.bts.common.commissioning.scf.raml;

import com.nokia.em.bts.common.hwmodel.AntennaBand;
import com.nokia.em.bts.common.hwmodel.HWConstants;
import com.nokia.em.poseidon.frameworks.raml.RAMLItemList;
import com.nokia.em.poseidon.frameworks.raml.RAMLList;
import com.nokia.em.poseidon.frameworks.raml.RAMLManagedObject;
import com.nokia.em.poseidon.frameworks.raml.metadata.RAMLMetaParameter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.stream.Collectors;

public abstract class AntennaDeviceBean extends ManagedObjectBean
{
    public static final String  CONNECTION_INTERNAL = "Internal";
    public static final String  CONNECTION_SHARED = "Shared";
    public static final String  CONNECTION_EXTERNAL = "External";
    public static final String  CONNECTION_NOTINUSE = "NotInUse";
    public static final String SCANNED_ANTENNA_INTERFACE_NONE = "NONE";
    public static final String SCANNEDANTENNAINTERFACE = "scannedAntennaInterface";
    public static final String EXTERNAL_RET_PORT_ANT_ID = "-10";

    public static final String ANT_MODEL = "antModel";
    public static final String ANT_SERIAL = "antSerial";
    public static final String INSTALL_DATE = "installDate";
    public static final String INSTALLER_ID = "installerID";
    public static final String BTS_ID = "baseStationID";
    public static final String SECTOR_ID = "sectorID";
    public static final String ANT_BEARING = "antBearing";

    public static final String ANT_BAND_LIST = "antBandList";
    public static final String ANT_BAND = myResourceBundle.getString("AntDevice.ANT_BAND");
    public static final String ANT_BEAMWIDTH = "antBeamwidth";
    public static final String ANT_GAIN = "antOperGain";
    public static final String GAIN = "gain";

    public static final String LAN_ID = "lnaId";
    public static final String SUB_UNIT_NUMBER = "subunitNumber";

    /**
     * Held only in memory and never written as a parameter; the copy constructors here do not
     * carry it over.
     */
    public String myConnection;

    /**
     * Returns a fixed-size list from Arrays.asList, so calling add or remove on it throws
     * UnsupportedOperationException.
     */
    public static List<String> getAdditionalParams(){
        return Arrays.asList(ANT_MODEL, ANT_SERIAL, ANT_BEARING, INSTALL_DATE, INSTALLER_ID,
                BTS_ID, SECTOR_ID, ANT_BAND_LIST);
    }

    public AntennaDeviceBean(RAMLManagedObject pMO, String pBeanID)
    {
        super(pMO, pBeanID);
    }

    public AntennaDeviceBean(RAMLManagedObject pMO, ManagedObjectBean pParent, String pBeanID)
    {
        super(pMO, pParent, pBeanID);
    }

    public AntennaDeviceBean(AntennaDeviceBean pSource, ManagedObjectBean pParent)
    {
        this(pSource, pParent, false);
    }

    public AntennaDeviceBean(AntennaDeviceBean pSource, ManagedObjectBean pParent, boolean pCopyBeanOnlyWithoutParams)
    {
        super(pSource, pParent, pCopyBeanOnlyWithoutParams);
    }

    @Override
	public ALDBean getParent()
    {
        // The cast requires the parent to be an ALDBean; the delegating accessors below depend on
        // it and fail with ClassCastException otherwise.
        return (ALDBean)super.getParent();
    }

    @Override
    protected boolean isCreatable(RAMLMetaParameter pMetaP)
    {
        // Reports false for every meta parameter; together with the two overrides below, this
        // blocks generic create, delete and copy of the bean.
        return false;
    }

    @Override
	public boolean isDeletable()
    {
        return false;
    }

    @Override
	public boolean isCopyable()
    {
        return false;
    }

    public abstract boolean isActive();

    public static String getShortDistName(String pDistName)
    {
        // Keeps the tail starting at the first "ALD". The check is > 0, so a name that starts with
        // "ALD" or does not contain it comes back unchanged. Example: "X/ALD-2" gives "ALD-2".
        int l_indexOfALD = pDistName.indexOf("ALD");
        if (l_indexOfALD > 0) {
            return pDistName.substring(l_indexOfALD);
        }
        return pDistName;
    }

    public void setActive(boolean pActive)
    {
        // Activity is stored as the parent's control protocol: true writes "AISG 2.0" and false
        // writes "CWA".
        getParent().setControlProtocol(pActive ? "AISG 2.0" : "CWA");
    }

    public String getSerialNumber()
    {
        return getParent().getSerialNumber();
    }

    public void setSerialNumber(String pValue)
    {
        getParent().setSerialNumber(pValue);
    }

    public String getProductCode()
    {
        return getParent().getProductCode();
    }

    public void setProductCode(String pValue)
    {
        getParent().setProductCode(pValue);
    }

    public String getScannedAntennaInterface()
    {
        // Read from the parent ALD's scanned distinguished name, not from the
        // scannedAntennaInterface parameter that the setter below writes.
        return getParent().getScannedAntennaDistName();
    }

    public void setScannedAntennaInterface(String value) {
        // Every occurrence of HWConstants.RADIO_COMMISSIONG_TYPE in the value is rewritten to
        // "RMOD" before storing; a null value throws NullPointerException.
        setParameterValue(SCANNEDANTENNAINTERFACE, value.replace(HWConstants.RADIO_COMMISSIONG_TYPE, "RMOD"));
    }

    public String getConnection(){
        return myConnection;
    }

    public void setConnection(String pValue){
        myConnection = pValue;
    }

    public String getAntModel(){
        return getParameterValue(ANT_MODEL);
    }

    public String getAntSerial() {
        return getParameterValue(ANT_SERIAL);
    }

    public Double getAntBearing(){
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

    /**
     * Builds the antenna band list from the antBandList list parameter.
     * @return antenna bands of this AntennaDevice.
     */
    public List<AntennaBand> getAntBandList(){

        // Stays empty when the bean has no antBandList list parameter.
        List<AntennaBand> antBandList = new ArrayList<>();
        ListBean unitList = getListBean(ANT_BAND_LIST);

        if (null != unitList) {
            // Each child of the list bean is one band entry. A missing band value becomes "",
            // which gives the label "Band ". Example: band "3" gives AntennaBand("Band 3", beam,
            // gain).
            for (Iterator iterator = unitList.getChilds().iterator(); iterator.hasNext();) {
                ListItemBean item = (ListItemBean) iterator.next();
                String band = (item.getParameterValue(ANT_BAND) == null)? "" : item.getParameterValue(ANT_BAND);
                Integer beam = (item.getIntParameterValue(ANT_BEAMWIDTH));
                Double gain = (item.getDoubleParameterValue(ANT_GAIN));
                AntennaBand ant_band = new AntennaBand("Band " + band, beam, gain);
                antBandList.add(ant_band);
            }
        }

        return antBandList;
    }

    public void setAntModel(String pValue){
        setOptionalParameterValue(ANT_MODEL, pValue);
    }

    public void setAntSerial(String pValue) {
        setOptionalParameterValue(ANT_SERIAL, pValue);
    }

    public void setAntBearing(Double pValue) {
        // A null bearing is ignored, so the stored value stays as it is.
        if (pValue != null){
            setDoubleParameter(ANT_BEARING, pValue);
        }
    }

    public void setInstallDate(String pValue) {
        setOptionalParameterValue(INSTALL_DATE, pValue);
    }

    public void setBaseStationID(String pValue) {
        setOptionalParameterValue(BTS_ID, pValue);
    }

    public void setInstallerID(String pValue) {
        setOptionalParameterValue(INSTALLER_ID, pValue);
    }

    public void setSectorID(String pValue) {
        setOptionalParameterValue(SECTOR_ID, pValue);
    }

    public static final String USERNOTE1 = "userNote1";
    public static final String USERNOTE2 = "userNote2";

    public void setUserNote1(final String arg) {
        setOptionalParameterValue(USERNOTE1, arg);
    }

    public void setUserNote2(final String arg) {
        setOptionalParameterValue(USERNOTE2, arg);
    }

    public String getUserNote1() {
        return getParameterValue(USERNOTE1);
    }

    public String getUserNote2() {
        return getParameterValue(USERNOTE2);
    }

    private void setOptionalParameterValue(String pName, String pValue) {
        // Both null and "" are ignored rather than clearing the parameter, so these setters cannot
        // erase a value.
        if (pValue != null && !pValue.isEmpty()){
            setParameterValue(pName, pValue);
        }
    }

    public boolean isDetectedFromRETPort(){
        // True only when the parent's scanned interface name contains "RET".
        return getScannedAntennaInterface() != null && getScannedAntennaInterface().contains("RET");
    }

    public void setAntBandList(List<AntennaBand> pValue){
        // A new RAMLItemList named antBandList is wrapped into a list bean, and one item with a
        // generated entry name is added per non-empty band. The band number is stored as an int in
        // the same parameter that getAntBandList reads back as a string.
        RAMLItemList list = new RAMLItemList();
        list.setName(ANT_BAND_LIST);
        ListBean listBean = createListBean((RAMLList) list);
        for (AntennaBand ant_band : pValue) {
            if (!ant_band.isEmpty()) {
                try {
                ListItemBean listItemBean = listBean.addListItemBean(listBean.generateEntryName());
                listItemBean.setIntParameter(ANT_BAND, ant_band.getFrequencyBandNumber());
                listItemBean.setIntParameter(ANT_BEAMWIDTH, ant_band.getBeamWidth());
                listItemBean.setDoubleParameter(ANT_GAIN, ant_band.getGain());
                }catch (Exception exc){
                    // a band that cannot be written is skipped
                }
            }
        }
    }


    /**
     * Returns DC power source list.
     * @return DC power source list
     */
    public List<String> getDcPowerSourceList() {
        // Maps each DC power link to its endpoint opposite this bean's own distinguished name,
        // keeping the order of the stored link list.
        List<String> dcPowerSourceList = myDCPowerLoglinkBeans.stream()
                .map(temp -> temp.getAnotherEndpointDN(generateDistName()))
                .collect(Collectors.toList());
        return dcPowerSourceList;
    }

    /**
     * Starts empty, so the stream-based methods work before setDCPowerLoglinkBeans is called.
     */
    private List<LOGLINKBean> myDCPowerLoglinkBeans = new ArrayList<>();

    public List<LOGLINKBean> getDCPowerLoglinkBeans(){
        return myDCPowerLoglinkBeans;
    }

    public LOGLINKBean getDCPowerLoglinkBean(String antLineDistName) {
        // Matches on getDCLinkName, which subclasses may override. When no link's far end equals
        // antLineDistName, Optional.get throws NoSuchElementException, and a null antLineDistName
        // throws NullPointerException.
        return myDCPowerLoglinkBeans.stream()
                .filter(temp -> antLineDistName.equals(temp.getAnotherEndpointDN(getDCLinkName())))
                .findAny().get();
    }

    protected String getDCLinkName(){
        return generateDistName();
    }

    public void setDCPowerLoglinkBeans(List<LOGLINKBean> pDCPowerLoglinkBeans){
        // Stores the caller's list itself, so later changes to that list show through
        // getDCPowerLoglinkBeans and getDcPowerSourceList.
        myDCPowerLoglinkBeans = pDCPowerLoglinkBeans;
    }
}
