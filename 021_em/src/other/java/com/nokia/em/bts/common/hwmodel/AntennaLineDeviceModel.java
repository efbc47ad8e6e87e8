package com.nokia.em.bts.common.hwmodel;

import com.nokia.em.bts.coreasset.configuration.BTSConfigObject;
import com.nokia.em.bts.coreasset.configuration.Unit;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 *  Antenna Line Device unit model implementation
 */
public abstract class AntennaLineDeviceModel extends UnitModel {
    /////////////////////////////////////
    // Common properties for all ALDs
    /////////////////////////////////////

    protected Logger myLogger;
    private AntennaModel myScannedAntenna;
    private List<AntennaModel> myCommissionedAntennas;
    private ArrayList<AntennaBand> myAntBandList;

    public static final int ANT_BAND_LIST_MAX_OCCURS = 4;
    private static final String ANT_OPERATIONALBANDS_SPLIT = ";";

    public static final String PROPERTY_ANTENNA_FREQUENCY_BANDS = "AntDeviceAdditionData.AntennaFrequencyBands";

    /**
     * Constructor for template.
     * @param unit Unit.
     */
    public AntennaLineDeviceModel(Unit unit){
        super(unit);
    }

    /**
     * Create editable ALD based on idle ALD.
     * @param unit Unit.
     * @param id Unique ID for editable unit.
     */
    protected AntennaLineDeviceModel(Unit unit, long id){
        super(unit,id);
        // Every editable copy starts uncommissioned: its antenna list, its stored FRAntList
        // attribute and its additional data are all cleared.
        makeNotCommissioned();
    }

    @Override
    protected void init(final BTSConfigObject unit) {
        super.init(unit);
        // The logger uses the runtime class, so each concrete ALD subclass logs under its own
        // name.
        myLogger = Logger.getLogger(getClass());
        myCommissionedAntennas = new ArrayList<AntennaModel>();
        // This runs after the list is created, so any custom attribute handling in a subclass can
        // already add commissioned antennas.
        handleCustomAttributes();
    }

    private void makeNotCommissioned() {
        setCommissionedStatus(false);
        // This relies on init having created the list during the super constructor; if the list
        // were still null here, the call would throw.
        myCommissionedAntennas.clear();
        // The attribute map is read, changed and written back, so the removal only takes effect
        // through setCustomAttributes.
        Map atrMap = myUnit.getCustomAttributes();
        atrMap.remove("FRAntList");
        myUnit.setCustomAttributes(atrMap);
        clearAdditionalData();
    }

    protected void readScannedAntennaInterface(){
        String interfaceName = myUnit.getCustomAttributeValue("ScannedAntennaInterface");
        SiteModel siteModel = getSiteModel();
        if (interfaceName != null && siteModel != null){
            for (RFModel rf : siteModel.getCabinet().getRFModels()){
                // Only radios whose siteconf name starts the interface name are searched. The
                // break leaves only the inner antenna loop, so later matching radios are still
                // scanned and the last match wins.
                if (interfaceName.startsWith(rf.getSiteconfName())){
                    for (AntennaModel ant : rf.getAntennas()){
                        // If an antenna returns a null commissioning name, this comparison throws.
                        if (ant.getScannedInterfaceCommissioningName().equals(interfaceName)){
                            myScannedAntenna = ant;
                            break;
                        }
                    }
                }
            }
        }
    }

    /**
     * Sets ALD connection
     * @param connectionName Connection name.
     * Possible connection names are External or Shared.
     */
    public void setALDConnection(String connectionName){
        myUnit.setCustomAttribute("AldConnection", connectionName);
    }

    /**
      * Change number.
      *
     * @param number New number.
     * */
    public void changeNumber(final int number)
    {
        myUnit.setNumber(number);
    }

    public void addCommissionedAntenna(AntennaModel antenna) {
        // Duplicates are ignored, and in that case the attribute is not rewritten.
        if (!myCommissionedAntennas.contains(antenna)){
            myCommissionedAntennas.add(antenna);
            writeFRAntList();
        }
    }

    public void removeCommissionedAntenna(AntennaModel antenna) {
        myCommissionedAntennas.remove(antenna);
        writeFRAntList();
    }

    private void writeFRAntList() {
        // The entries are sorted so that the stored string does not depend on the order in which
        // antennas were added. For example, two antennas 1 and 2 on a radio with identifier R_1
        // give "R_1,1;R_1,2".
        StringBuffer buf = new StringBuffer(20);
        List<AntennaModel> antennas = new ArrayList<AntennaModel>(myCommissionedAntennas);
        Collections.sort(antennas);
        for (int i=0; i<antennas.size(); i++){
            AntennaModel antenna = antennas.get(i);
            buf.append(antenna.getOwner().getIdentifier("_"));
            buf.append(","); // NOI18N
            buf.append(antenna.getNumber());
            if ((i+1)<antennas.size()){
                buf.append(";"); // NOI18N
            }
        }
        Map atrMap = myUnit.getCustomAttributes();
        // An empty list removes the attribute instead of storing an empty string, so isRfModelUsed
        // sees null.
        if (buf.length()==0){
            atrMap.remove("FRAntList"); // NOI18N
        } else {
            atrMap.put("FRAntList", buf.toString()); // NOI18N
        }
        myUnit.setCustomAttributes(atrMap);
    }

    /**
     * Returns ALD connection.
     * @return ALD connection.
     */
    public String getALDConnection(){
        return myUnit.getCustomAttributeValue("AldConnection");
    }

    public boolean isShared(){
        return "Shared".equals(getALDConnection()); // NOI18N
    }

    public boolean isExternal(){
        return "External".equals(getALDConnection());// NOI18N
    }

    public String getLogicalId() {
        return myUnit.getCustomAttributeValue("_logicalId");// NOI18N
    }

    /**
     * Check does this ALD allow AI blocking.
     * @return true if AI blocking is allowed, otherwise false.
     */
    public boolean isBlockingAllowed() {
        return false;
    }

    public AntennaModel getScannedAntennaInterface(){
        // The lookup is lazy and is retried on every call while no antenna has been found.
        if (myScannedAntenna==null){
            readScannedAntennaInterface();
        }
        return myScannedAntenna;
    }

     public void setScannedAntennaInterface(AntennaModel antenna){
        myScannedAntenna = antenna;
    }

    public boolean isRfModelUsed(RFModel rf){

        // get custom attribute
        String data = myUnit.getCustomAttributeValue("FRAntList");
        if (data != null)
        {
            // trim data
            data = data.trim();

            // split FRAntList data to an array, ";" used as a delimeter
            String[] out = data.split(ANT_OPERATIONALBANDS_SPLIT);

            for (String attribute : out)
            {
                // split FRAntList attribute to an array, "," used as a delimeter
                RFModel modelRF = seekRadio(attribute.split(",")[0]);

                // use radio number to identify found one
                if (modelRF != null  && modelRF.getNumber() == rf.getNumber())
                {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Get detected RF.
     *
     * @return currently detected RF element
     */
    public RFModel getDetectedRF()
    {
        AntennaModel ai = getScannedAntennaInterface();
        if (ai != null)
        {
            return ai.getOwner();
        }

        return null;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected boolean validateRelations()
    {
        // Relations count as valid only when the software state is exactly 39.
        return getSWState() == 39;
    }

    /**
     * Looking for identifier specific radio.
     *
     * @param identifier Radio identifier.
     */
    protected RFModel seekRadio(final String identifier)
    {
        if (getSiteModel() != null)
        {
            for (RFModel modelRF : getSiteModel().getCabinet().getRFModels())
            {
                // The identifier is built with the same "_" separator used when FRAntList is
                // written, so the two match.
                if (modelRF.getIdentifier("_").equals(identifier))
                {
                    return modelRF;
                }
            }
        }
        return null;
    }

    public String get3GPPReleaseID(){
        return myUnit.getCustomAttributeValue("ReleaseId3Gpp");
    }

    public void setAntennaModelNumber(String number){
        myUnit.setCustomAttribute("AntennaModel", number);
    }

    public String getAntennaModelNumber(){
        return myUnit.getCustomAttributeValue("AntennaModel");
    }

    public void setAntennaSerialNumber(String number){
        myUnit.setCustomAttribute("AntennaSerialNumber", number);
    }

    public String getAntennaSerialNumber(){
        return myUnit.getCustomAttributeValue("AntennaSerialNumber");
    }

    public void setAntennaBearing(Double number){
        // Unlike the plain String setters, this setter goes through setCustomAttributeValue, so it
        // fires a property change.
        setCustomAttributeValue("AntennaBearing", number); // NOI18N
    }

    public Double getAntennaBearing(){
        return getCustomAttributeValueAsDouble("AntennaBearing"); // NOI18N
    }


    public void setInstallationDate(String number){
        myUnit.setCustomAttribute("InstallationDate", number);
    }

    public String getInstallationDate(){
        return myUnit.getCustomAttributeValue("InstallationDate");
    }
    public void setInstallerID(String number){
        myUnit.setCustomAttribute("InstallerID", number);
    }

   public String getInstallerID(){
       return myUnit.getCustomAttributeValue("InstallerID");
    }

    public void setBTSID(String number){
        myUnit.setCustomAttribute("BaseStationID", number);
    }

    public String getBTSID(){
        return myUnit.getCustomAttributeValue("BaseStationID");
    }

    public void setSectorID(String number){
        myUnit.setCustomAttribute("SectorID", number);
    }

    public String getSectorID(){
        return myUnit.getCustomAttributeValue("SectorID");
    }

    /**
     * Set antenna band at specific position.
     * @param bandNumber Band position.
     */
    public void addAntennaBand(final int bandNumber, final AntennaBand band){
        //Create new list if necessary
        if(myAntBandList == null)
        {
            myAntBandList = new ArrayList<AntennaBand>();
        }
        //If band is not empty, remove it first and direct set new band
        else if(bandNumber < myAntBandList.size() && myAntBandList.get(bandNumber) != null)
        {
            myAntBandList.remove(bandNumber);
        }

        myAntBandList.add(bandNumber, band);
    }

    /**
     * Reset information about antenna bands.
     */
    public void resetAntennaBands(){
        if(myAntBandList != null)
        {
            myAntBandList.clear();
        }
        else
        {
            myAntBandList = new ArrayList<AntennaBand>();
        }
    }

    /**
     * Get information about antenna bands
     * @param padWithEmpty use empty AntennaBands object to pad up to max number
     * @return array of information about antenna bands
     */
    public ArrayList<AntennaBand> getAntennaBands(boolean padWithEmpty){
        // A non-editable model always re-reads the bands from the attribute, so any local changes
        // are dropped. An editable model keeps its list once it has been created.
        if(myAntBandList == null || !isEditable()){
            myAntBandList = new ArrayList<AntennaBand>();
            String data = myUnit.getCustomAttributeValue("AntennaOperatingBands");
            // A missing value, an empty value or "Unknown" gives no bands.
            if (data != null && ! data.isEmpty() && ! "Unknown".equals(data)) {
                String[] bands = data.split(ANT_OPERATIONALBANDS_SPLIT);
                for (String dataStr : bands) {
                    AntennaBand band = new AntennaBand(dataStr);
                    myAntBandList.add(band);
                }
            }
        }
        // Padding changes the cached list itself. The list is filled up to four entries and is
        // never cut down if it already holds more than four.
        if (padWithEmpty) {
            for (int i = myAntBandList.size(); i < ANT_BAND_LIST_MAX_OCCURS; i++) {
                myAntBandList.add(i, new AntennaBand());
            }
        }
        return myAntBandList;
    }

    /**
     * Return true if antenna bands list not empty
     * @return true if at least one antenna band is not empty
     */
    public boolean isAntennaBandsNotEmpty() {
        // This throws if called before getAntennaBands or resetAntennaBands has created the list.
        for(AntennaBand bandObj : myAntBandList) {
            if(!bandObj.isEmpty()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Set custom attribute value.
     * @param name Attribute name.
     * @param value Attribute value.
     */
    private void setCustomAttributeValue(final String name,
                                         final Object value){
        final String oldValue = myUnit.getCustomAttributeValue(name);
        // A null value clears the attribute. The event still carries the old value as a String and
        // the new value as the original object.
        if (value != null){
            myUnit.setCustomAttribute(name, value.toString());
        } else {
            myUnit.setCustomAttribute(name, null);
        }
        firePropertyChange(name, oldValue, value);
    }

    /**
     * Returns custom attribute value as double.
     * @param name Custom attribute name.
     * @return Custom attribute value as double.
     */
    protected Double getCustomAttributeValueAsDouble(String name){
        if (myUnit.getCustomAttributeValue(name)==null){
            return null;
        }
        // A non-numeric stored value throws NumberFormatException; only null is mapped to null.
        return Double.parseDouble(myUnit.getCustomAttributeValue(name));
    }

    /**
     * Returns custom attribute value as integer.
     * @param name Custom attribute name.
     * @return Custom attribute value as integer.
     */
    protected Integer getCustomAttributeValueAsInteger(String name){
        if (myUnit.getCustomAttributeValue(name)==null){
            return null;
        }
        return Integer.parseInt(myUnit.getCustomAttributeValue(name));
    }

    protected void setCustomAttributeInteger(String name, Integer value){
        if (value == null){
            myUnit.setCustomAttribute(name, null);
        } else {
            myUnit.setCustomAttribute(name, value.toString());
        }
    }

    /**
     * Class which represent additional info for ALD.
     * Holds name and value of the info.
     *
     */
    public class AdditionalProperty {

        // name of the additional info
        private final String myName;

        // value of the additional info, Object is used to ease handling of
        // different types of property values.
        private final Object myValue;

        /**
         * Constructor for additional property.
         *
         * @param name property name.
         * @param value property value.
         */
        public AdditionalProperty(final String name, final Object value) {
            myName = name;
            myValue = value;
        }

        /**
         * @return true if property has a value, otherwise false
         */
        public boolean hasValue() {
            // A value counts as missing if it is null, if its string form is empty, or if it is an
            // empty List.
            if (myValue == null
                    || myValue.toString().isEmpty()
                    || (myValue instanceof List<?>
                        && ((List<?>) myValue).size() == 0)) {
                return false;
            } else {
                return true;
            }
        }

        /**
         * @return additional property name
         */
        public String getName() {
            return myName;
        }

        /**
         * @return additional property value
         */
        public Object getValue() {
            return myValue;
        }

        @Override
        public String toString() {
            return myName + ": " + myValue;
        }
    }

    public abstract boolean isActiveUnit();

    /**
     * Returns additional properties for the specific ALD
     * @return List of additional properties.
     */
    public abstract List<AdditionalProperty> getAdditionalProperties();

    /**
     * Returns additional properties without subunit info.
     * @return List of additional properties.
     */
    public abstract List<AdditionalProperty> getAdditionalPropertiesNoSubunitInfo();

    /**
     * Common properties for all ALDs.
     * @return List of common additional properties.
     */
    protected List<AdditionalProperty> getCommonAdditionalProperties() {

        // The properties keep a fixed display order. Entries without a value are left out, so the
        // list may be empty.
        List<AdditionalProperty> addProperties = new ArrayList<AdditionalProperty>();

        addAdditionalProperty(addProperties, new AdditionalProperty(myRB.getString("AntDeviceAdditionData.AntennaModelNumber"), getAntennaModelNumber()));
        addAdditionalProperty(addProperties, new AdditionalProperty(myRB.getString("AntDeviceAdditionData.AntennaSerialNumber"), getAntennaSerialNumber()));
        addAdditionalProperty(addProperties, new AdditionalProperty(myRB.getString("AntDeviceAdditionData.AntennaBearing"), getAntennaBearing()));
        addAdditionalProperty(addProperties, new AdditionalProperty(myRB.getString("AntDeviceAdditionData.InstallationDate"), getInstallationDate()));
        addAdditionalProperty(addProperties, new AdditionalProperty(myRB.getString("AntDeviceAdditionData.InstallerID"), getInstallerID()));
        addAdditionalProperty(addProperties, new AdditionalProperty(myRB.getString("AntDeviceAdditionData.BaseStationID"), getBTSID()));
        addAdditionalProperty(addProperties, new AdditionalProperty(myRB.getString("AntDeviceAdditionData.SectorID"), getSectorID()));

        return addProperties;
    }

    /**
     * Adds additional property into list.
     *
     * @param properties list to add the property to
     * @param property property to add
     */
    protected void addAdditionalProperty(List<AdditionalProperty> properties, AdditionalProperty property) {
        // Only the valid and filled additional info enties will be added.
        if (property.hasValue()) {
            properties.add(property);
        }
    }

    /**
     * Clear additional data from ALD
     */
    protected void clearAdditionalData() {
        // Setting each field to null clears it. The bearing is cleared through the setter that
        // fires a property change, and the antenna bands are reset to an empty list.
        setAntennaModelNumber(null);
        setAntennaSerialNumber(null);
        setAntennaBearing(null);
        setInstallationDate(null);
        setInstallerID(null);
        setBTSID(null);
        setSectorID(null);
        resetAntennaBands();
    }

}
