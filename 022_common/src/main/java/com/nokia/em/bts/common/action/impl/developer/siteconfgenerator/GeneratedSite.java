/*
 * Assembles an in-memory site configuration from hardware models for development use. The
 * constructor creates the site, its cabinet and the site-level attributes. The add methods then
 * turn each model into a unit in that cabinet, give it custom attributes parsed from small XML
 * snippets, and record unit-to-unit relations in a list. Two lookup maps link model identities to
 * the unit ids they received, so call order matters: system modules before baseband modules, and
 * radio modules before MHAs, RAEs and cells. getSite and getRelationList expose the result.
 */
package com.nokia.em.bts.common.action.impl.developer.siteconfgenerator;

import com.nokia.em.bts.common.commissioning.core.BPFHelper;
import com.nokia.em.bts.common.hwmodel.AbstractCellModel;
import com.nokia.em.bts.common.hwmodel.AntennaLineDeviceModel;
import com.nokia.em.bts.common.hwmodel.AntennaModel;
import com.nokia.em.bts.common.hwmodel.BBModel;
import com.nokia.em.bts.common.hwmodel.MHAModel;
import com.nokia.em.bts.common.hwmodel.RAEModel;
import com.nokia.em.bts.common.hwmodel.RFModel;
import com.nokia.em.bts.common.hwmodel.SignalProcessorModel;
import com.nokia.em.bts.common.hwmodel.TiltModel;
import com.nokia.em.bts.coreasset.configuration.BTSConfigObject;
import com.nokia.em.bts.coreasset.configuration.Cabinet;
import com.nokia.em.bts.coreasset.configuration.Cell;
import com.nokia.em.bts.coreasset.configuration.CellImpl;
import com.nokia.em.bts.coreasset.configuration.Site;
import com.nokia.em.bts.coreasset.configuration.Unit;
import com.nokia.em.bts.coreasset.configuration.UnitImpl;
import com.nokia.em.bts.rp.master.tool.Tools;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class GeneratedSite {
    private HWGenerator myHwGenerator;
    /**
     * Next unit number handed to the hardware generator; addUnitHW and the MHA fallback each
     * consume one, so numbers advance even when generation yields no unit.
     */
    private int myUnitNumber = 1;
    private Site mySite;

    /**
     * Relations built by addBBModules, addMHAs and addRAEs, each with an id taken from the site's
     * available id.
     */
    private List<Relation> myRelationList = new ArrayList<>();

    /**
     * Maps a system module's model id to its unit id; addBBModules reads it to link each baseband
     * unit to its system module, so addSystemModules must run first.
     */
    private Map<Integer, Integer> smNumber2IdMap = new HashMap<>();
    /**
     * Maps an RF model's toString value to its unit id. Unboxing a missing entry to int in
     * addMHAs, addRAEs and the helpers throws NullPointerException, so addRadioModules must run
     * first.
     */
    private Map<String, Integer> rfNumber2IdMap = new HashMap<>();

    /**
     * Builds the site and cabinet from the BTS properties, then merges a fixed set of site-level
     * attributes into the site.
     */
    public GeneratedSite() {

        myHwGenerator = new HWGenerator(BPFHelper.getBTSProperties());
        mySite = myHwGenerator.generateSite();

        Cabinet cabinet = myHwGenerator.generateCabinet();
        mySite.addCabinet(cabinet);

        String customerAttributes =
                "<Properties><_blockingState>unblocked</_blockingState><_operationalStatus>IntegratedToRAN</_operationalStatus><_bsAddress>10.52.182.74</_bsAddress><_authenticationServer/><_networkType>LTE</_networkType><ClockSOUTSFCLK>Disabled</ClockSOUTSFCLK><ClockSOUT10MHz>Disabled</ClockSOUT10MHz><_OMMaster>16</_OMMaster><_siteName>BTS RL70 BTSOM X21.74</_siteName><_timeZone>-6</_timeZone><_timeZoneLocation>America/North_Dakota/Center</_timeZoneLocation><_swUpdateSource>none</_swUpdateSource><_bsId>3527</_bsId><_SNTPTimeAvailable>true</_SNTPTimeAvailable><_distName>MRBTS-3527/LNBTS-3527</_distName><mncLength>2</mncLength><Clock2M>Inactive</Clock2M><ClockPPS>Current</ClockPPS><ClockToP>Inactive</ClockToP><ClockFTM>Inactive</ClockFTM><_activeClockUnit>1173</_activeClockUnit><btsSyncMode>FreqSync</btsSyncMode><btsResetReason>PowerOn</btsResetReason><gpsInUse>true</gpsInUse><tdmSyncInUse>false</tdmSyncInUse><ValidRNWMasterExist>true</ValidRNWMasterExist><mtu>1500</mtu><AutoConnectionDhcpState>notStarted</AutoConnectionDhcpState><AutoConnectionIpState>notStarted</AutoConnectionIpState><AutoconnNeed>false</AutoconnNeed><AutoconnectionState>Registered</AutoconnectionState><EthernetSecuritySupported>true</EthernetSecuritySupported><actEthernetSec>false</actEthernetSec><servingOms>primary</servingOms><oamIpAddr>10.46.151.47</oamIpAddr><AutoconfigurationStateInBTSSM>enabled</AutoconfigurationStateInBTSSM><AutoconnectionBtsId>65535</AutoconnectionBtsId><GpsLongitude>-87.999130</GpsLongitude><GpsLatitude>42.133812</GpsLatitude><GpsAltitude>203.199997</GpsAltitude><ActiveBtsRefSource>PPS</ActiveBtsRefSource><gpsTotalAntennaLineDelay>0</gpsTotalAntennaLineDelay>" +
                        "<BtsSiteResetCause>Unknown</BtsSiteResetCause><Triggered.Alarm.Number/><ConfFileUpdateSource>none</ConfFileUpdateSource></Properties>";

        attachedDynamicProperties(mySite, customerAttributes);
    }

    /**
     * Creates one unit per system module and records its id in smNumber2IdMap. The product code
     * must yield a unit, since a null unit fails at getId.
     */
    public void addSystemModules(List<BBModel> smList) {


        for (BBModel sm : smList) {
            Unit unit = addUnitHW(sm.getProductCode());

            smNumber2IdMap.put(sm.getId(), unit.getId());
            // Fixed state attributes, plus DetectedOrderInStack only for release 4 or later
            // modules; an order of 2 gives <DetectedOrderInStack>1,2</DetectedOrderInStack>.
            StringBuilder customerAttributes = new StringBuilder()
                    .append("<_SWState>Configured</_SWState>" +
                            "<_operationalState>enabled</_operationalState>" +
                            "<_state>working</_state>" +
                            "<_blockingState>unblocked</_blockingState>" +
                            "<_exist>1</_exist><_commissioned>TRUE</_commissioned>")
                    .append(sm.isRelease4OrBigger() ?
                            newAttribute("DetectedOrderInStack", "1," + sm.getOrderInStack()) : "");

            String customerAttributesProperties = wrapProperties(customerAttributes.toString());

            attachedDynamicProperties(unit, customerAttributesProperties);

            sm.getOrderInStack();
        }
    }

    public static String newAttribute(String name, int value) {
        return newAttribute(name, String.valueOf(value));
    }

    /**
     * Wraps a value in a same-named element, e.g. ("DetectedSmodId", "1") gives
     * <DetectedSmodId>1</DetectedSmodId>; the value is not escaped.
     */
    public static String newAttribute(String name, String value) {
        return "<" + name + ">" + value + "</" + name + ">";
    }

    /**
     * Wraps attribute elements in the <Properties> root that buildProperties expects to parse.
     */
    public static String wrapProperties(String string) {
        return new StringBuilder("<Properties>").append(string).append("</Properties>").toString();
    }

    /**
     * Creates a unit per radio, keyed in rfNumber2IdMap by the model's toString. The full
     * connection list is written as both connectionList and DetectedConnectionList;
     * convertFRANTListToVer2 later finds the radio unit by matching connectionList.
     */
    public void addRadioModules(List<RFModel> rfList) {
        for (RFModel radio : rfList) {
            Unit unit = addUnitHW(radio.getProductCode());
            rfNumber2IdMap.put(radio.toString(), unit.getId());
            System.out.println(radio.toString());
            String customerAttributes = new StringBuilder()
                    .append("<Properties><_exist>1</_exist><_HWversion>1</_HWversion><_operationalState>onAir</_operationalState><_blockingState>unblocked</_blockingState><_SWState>Configured</_SWState><_commissioned>TRUE</_commissioned><technology>2</technology><_logicalId>FR1</_logicalId><_exist>1</_exist><Supported.Technology>EUTRA</Supported.Technology><FSM.Mode>Master</FSM.Mode><OvenWarmedUp>true</OvenWarmedUp><connectionList>")
                    .append(radio.getFullConnectionList())
                    .append("</connectionList>")
                    .append("<DetectedConnectionList>")
                    .append(radio.getFullConnectionList())
                    .append("</DetectedConnectionList></Properties>")
                    .toString();
            attachedDynamicProperties(unit, customerAttributes);
            // Marks every nested unit of the radio as enabled and working.
            addProperties(unit);
        }
    }

    /**
     * Links each baseband unit to the unit of its owning system module by a UNIT2UNIT11 relation.
     * The attribute builder is shared across iterations, so the snippet for the third unit holds
     * three DetectedSmodPort elements; buildProperties keeps the last one, which is the current
     * unit's port.
     */
    public void addBBModules(List<SignalProcessorModel> fspList) {
        StringBuilder customerAttributes = new StringBuilder()
                .append("<_exist>1</_exist><_HWversion/><_operationalState>enabled</_operationalState><_blockingState>unblocked</_blockingState><_SWState>Configured</_SWState><_commissioned>TRUE</_commissioned><_logicalId>FSM1/FSP2</_logicalId>")
                .append("");


        String customerAttributesProperties = null;

        for (SignalProcessorModel fspModel : fspList) {
            Unit bbUnit = addUnitHW(fspModel.getProductCode());
            int availableId = mySite.getAvailableId();
            // The relation takes the site's current available id, and the incremented value is
            // passed back, e.g. id 40 goes to the relation and 41 to upateMaxObjectId.
            myRelationList.add(new Relation(availableId++,
                    smNumber2IdMap.get(fspModel.getBBModel().getId()),
                    bbUnit.getId(),
                    RelationTypeEnum.UNIT2UNIT11));
            mySite.upateMaxObjectId(availableId);

            customerAttributes.append(newAttribute("DetectedSmodPort", fspModel.getDetectedSmodPort()));
            customerAttributes.append(newAttribute("DetectedSmodId", "1"));

            customerAttributesProperties = wrapProperties(customerAttributes.toString());
            attachedDynamicProperties(bbUnit, customerAttributesProperties);
        }
    }

    /**
     * For each cell, builds an FRAntList of "connectionList,antennaNumber,usage;" entries from its
     * antenna resource map, then adds the cell. cell.toString() must parse as an integer, since it
     * becomes the cell id.
     */
    public void addCells(List<AbstractCellModel> cellList) {

        for (AbstractCellModel cell : cellList) {
            StringBuilder txRxUsage = new StringBuilder();
            for (AntennaModel ant : cell.getResouceMap().keySet() ) {
                txRxUsage
                        .append(ant.getOwner().getFullConnectionList())
                        .append(",").append(ant.getNumber())
                        .append(",").append(cell.getResouceMap().get(ant))
                        .append(";");
            }
            addCell(txRxUsage.toString(), Integer.parseInt(cell.toString()));
        }
    }

    /**
     * Adds one MHA unit per model and links it by an RFUNIT2MHA9 relation to the unit of the radio
     * that owns its scanned antenna interface.
     */
    public void addMHAs(List<MHAModel> mhaModels) {
        for (MHAModel mha : mhaModels) {
            Unit mhaUnit = addUnitHW(mha.getProductCode());
            // When the generator knows no unit for the product code, a plain MHA unit is built
            // instead and added to the cabinet here, since addUnitHW added nothing.
            if (mhaUnit == null){
                mhaUnit = new UnitImpl("MHA", "A", myUnitNumber++ );
                addUnitToCabinet(mySite.getCabinet(),mhaUnit);
            }
            RFModel rf = mha.getScannedAntennaInterface().getOwner();
            int rfUnitId = rfNumber2IdMap.get(rf.toString());
            int availableId = mySite.getAvailableId();
            myRelationList.add(new Relation(availableId++,rfUnitId , mhaUnit.getId(), RelationTypeEnum.RFUNIT2MHA9));
            mySite.upateMaxObjectId(availableId);
            // FRAntList holds a single "radioUnitId,antennaNumber" pair, e.g. "5,2", with no
            // trailing separator.
            String customerAttributes = new StringBuilder()
                    .append("<Properties><_exist>1</_exist><_HWversion>HW_V_A00/01</_HWversion><_state>working</_state><_operationalState>enabled</_operationalState><_blockingState>unblocked</_blockingState><_SWState>Configured</_SWState><FRAntList>")
                    .append(rfUnitId).append(",")
                    .append(mha.getScannedAntennaInterface().getNumber())
                    .append("</FRAntList>")
                    .append("<Active>Yes</Active>")
                    .append("<_commissioned>1</_commissioned></Properties>")
                    .toString();
            attachedDynamicProperties(mhaUnit, customerAttributes);
        }
    }

    /**
     * RAE units are built directly and numbered by the model's own number rather than by
     * myUnitNumber, then linked to their radio unit by a UNIT2UNIT9 relation.
     */
    public void addRAEs(List<RAEModel> raeModels) {
        for (RAEModel rae : raeModels) {
            Unit raeUnit = new UnitImpl("RAE", "", rae.getNumber());
            addUnitToCabinet(mySite.getCabinet(), raeUnit);

            RFModel rf = rae.getScannedAntennaInterface().getOwner();
            int rfUnitId = rfNumber2IdMap.get(rf.toString());
            int availableId = mySite.getAvailableId();
            myRelationList.add(new Relation(availableId++,rfUnitId , raeUnit.getId(), RelationTypeEnum.UNIT2UNIT9));
            mySite.upateMaxObjectId(availableId);

            // FRAntList comes from the commissioned RF and antennas, while ScannedAntennaInterface
            // comes from the detected RF; both depend on rfNumber2IdMap.
            String frAntList = getTiltUnitFrAntList(rae);
            String scannedAntennaInterface = getAldScannedAntennaInterface(rae);
            String aldConnection = rae.getALDConnection();

            String customerAttributes = new StringBuilder()
                    .append("<Properties><_exist>1</_exist><_HWversion>HW_V_A00/01</_HWversion><_state>working</_state>" +
                            "<_operationalState>enabled</_operationalState><_blockingState>unblocked</_blockingState>" +
                            "<_SWState>Configured</_SWState><Active>Yes</Active>" +
                            "<_commissioned>TRUE</_commissioned><FRAntList>")
                    .append(frAntList).append("</FRAntList>")
                    .append("<ScannedAntennaInterface>").append(scannedAntennaInterface).append("</ScannedAntennaInterface>")
                    .append("<DetectedScannedAntennaInterface>").append(scannedAntennaInterface).append("</DetectedScannedAntennaInterface>")
                    .append("<raeAntUnitNumber>").append(rae.getSubUnitID()).append("</raeAntUnitNumber>")
                    .append("<_unitName>").append("RAE").append("</_unitName>")
                    .append("<_unitType>").append("RAE").append("</_unitType>")
                    .append("<AldConnection>").append(aldConnection).append("</AldConnection>")
                    .append("</Properties>")
                    .toString();
            attachedDynamicProperties(raeUnit, customerAttributes);
        }
    }

    /**
     * Lists each commissioned antenna as "radioUnitId,antennaNumber;", so radio unit 5 with
     * antennas 1 and 3 gives "5,1;5,3;".
     */
    private String getTiltUnitFrAntList(TiltModel tiltModel) {
        StringBuilder frAntList = new StringBuilder();
        RFModel rf = tiltModel.getCommissionedRF();

        int rfUnitId = rfNumber2IdMap.get(rf.toString());

        for (AntennaModel ant : tiltModel.getCommissionedAntennas()) {
            frAntList.append(rfUnitId + "," + ant.getNumber()).append(";");
        }

        return frAntList.toString();
    }

    /**
     * Formats the detected radio's unit id and the scanned antenna number, e.g. unit 5 and antenna
     * 2 give "5-ANT2".
     */
    private String getAldScannedAntennaInterface(AntennaLineDeviceModel aldModel) {
        RFModel rf = aldModel.getDetectedRF();

        int rfUnitId = rfNumber2IdMap.get(rf.toString());

        return rfUnitId + "-ANT" + aldModel.getScannedAntennaInterface().getNumber();
    }

    /**
     * Creates a cell with fixed state values set through reflection and a global cell id equal to
     * cellId. It then attaches fixed radio attributes plus both antenna list formats, adds the
     * cell to the site and returns the site.
     */
    public Site addCell(String frAntList, int cellId){
        Cell cell = new CellImpl(cellId);
        try {
            // The cell state setters are not public, so they are invoked via reflection.
            Method method = CellImpl.class.getDeclaredMethod("doSetAvailability", int.class);
            method.setAccessible(true);
            method.invoke(cell, 46);

            method = CellImpl.class.getDeclaredMethod("doSetBlockingState", int.class);
            method.setAccessible(true);
            method.invoke(cell, 57);

            method = CellImpl.class.getDeclaredMethod("doSetState", int.class);
            method.setAccessible(true);
            method.invoke(cell, 52);

            method = CellImpl.class.getDeclaredMethod("doSetOperationalState", int.class);
            method.setAccessible(true);
            method.invoke(cell, 27);

            method = CellImpl.class.getDeclaredMethod("doSetGlobalCellId", int.class);
            method.setAccessible(true);
            method.invoke(cell, cellId);

            attachedDynamicProperties(cell, new StringBuilder()
                    .append("<Properties><_administrativeState>unlocked</_administrativeState><CellConnectivity>disabled</CellConnectivity><_SWState>Configured</_SWState><MaxCarrierPower>37.0</MaxCarrierPower><_distName>MRBTS-3527/LNBTS-3527/LNCEL-1</_distName><AllowedCarriers/><pMax>370</pMax><mimoType>2xDL MIMO</mimoType><earfcnUL>18500</earfcnUL><earfcnDL>500</earfcnDL><ulChBw>10 MHz</ulChBw><dlChBw>10 MHz</dlChBw><_visibleToDBReport/><ULCarrierFrequency>19700</ULCarrierFrequency><DLCarrierFrequency>21600</DLCarrierFrequency><dlMimoMode>TXDiv</dlMimoMode><_defaultCarrier/><phyCellId>10</phyCellId><FRAntList>")
                    .append(frAntList)
                    .append("</FRAntList>")
                    .append("<FRAntListVer2>")
                    .append(convertFRANTListToVer2(mySite, frAntList))
                    .append("</FRAntListVer2>")
                    .append("</Properties>")
                    .toString());
        } catch (Exception e) {
            // Any failure, such as an FRAntList entry with fewer than three fields, is only
            // printed; the cell is still added below, lacking whatever steps had not run.
            e.printStackTrace();
        }

        mySite.addCell(cell);

        return mySite;
    }

    /**
     * Rewrites "connectionList,antenna,usage" entries as "radioUnitId,antenna,usage", joined by
     * semicolons, using the FR unit whose connectionList attribute matches. An unmatched radio
     * yields the text "null" as its id. Empty input splits to one empty entry and fails at
     * properties[1].
     */
    private String convertFRANTListToVer2(Site site, String frAntList) {
        String[] cellConnections = frAntList.split(";");
        String ver2 = "";
        for (String connection : cellConnections) {
            String[] properties = connection.trim().split(",");
            String radio = properties[0].trim();
            String ant = properties[1].trim();
            String txRx = properties[2].trim();

            String radioId = null;
            for (Unit unit : mySite.getUnitsByType("FR")){
                if (radio.equals(unit.getCustomAttributeValue("connectionList").trim())){
                    radioId = String.valueOf(unit.getId());
                    break;
                }
            }
            if (!ver2.isEmpty()){
                ver2 += ";";
            }
            ver2 += radioId + "," + ant + "," + txRx;
        }

        return ver2;
    }

    /**
     * Recursively sets every descendant of the unit to enabled and working.
     */
    private void addProperties(Unit unit) {
        for (Unit containedUnit : unit.getContainedUnits()) {
            attachedDynamicProperties(containedUnit, "<Properties><_operationalState>enabled</_operationalState><_state>working</_state></Properties>");

            addProperties(containedUnit);
        }
    }

    /**
     * Merges parsed attributes into the object's existing custom attributes, overwriting
     * same-named keys, and sets the map back on the object.
     */
    private void attachedDynamicProperties(BTSConfigObject object, String propertieString) {
        Map attributes = object.getCustomAttributes();
        attributes.putAll(buildProperties(propertieString));
        object.setCustomAttributes(attributes);
    }

    /**
     * Turns <Properties><a>x</a><b/></Properties> into {a=x, b=""}: each child's name maps to its
     * first child's text, or to an empty string when it has none. A repeated element keeps its
     * last value, and a null parse result gives an empty map.
     */
    private Map buildProperties(String propertiesString) {

        Node propertyNode = Tools.parseElementFromString(propertiesString);


        Map result = new HashMap();

        if (propertyNode != null) {
            NodeList childs = propertyNode.getChildNodes();
            int childIdxLength = childs.getLength();
            for (int childIdx = 0; childIdx < childIdxLength; childIdx++) {
                Node nextChild = childs.item(childIdx);
                String nameString = nextChild.getNodeName();
                String value = "";
                if (nextChild.hasChildNodes()) {
                    value = nextChild.getFirstChild().getNodeValue();
                }
                result.put(nameString, value);
            }
        }
        return result;
    }

    /**
     * Asks the generator for a unit with the next unit number and adds it, with its nested units,
     * to the cabinet. Returns null when the generator produced none, yet the number is still
     * consumed.
     */
    private Unit addUnitHW(String product) {
        Optional<Unit> unit = myHwGenerator.generateUnit(product,  myUnitNumber++ ) ;
        if ( unit.isPresent() ){
            addUnitToCabinet(mySite.getCabinet(), unit.get());
        }
        return unit.orElse(null);
    }

    /**
     * Adds the unit and, recursively, all units it contains, so nested units sit in the cabinet
     * too.
     */
    private void addUnitToCabinet(Cabinet cabinet, Unit unit) {
        cabinet.addUnit(unit);
        for (Unit containedUnit : unit.getContainedUnits()) {
            addUnitToCabinet(cabinet, containedUnit);
        }
    }

    public Site getSite() {
        return mySite;
    }

    /**
     * Returns the live list, not a copy.
     */
    public List<Relation> getRelationList() {
        return myRelationList;
    }
}
