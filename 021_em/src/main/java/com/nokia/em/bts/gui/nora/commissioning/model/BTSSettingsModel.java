package com.nokia.em.bts.gui.nora.commissioning.model;

import com.nokia.em.bts.gui.common.commissioning.model.CommissioningModel;
import com.nokia.em.bts.gui.common.commissioning.model.CommissioningPageModel;
import com.nokia.em.bts.gui.common.commissioning.scf.RAMLMetadataInitializer;
import com.nokia.em.bts.common.component.xml.XmlTools;
import com.nokia.em.bts.gui.nora.commissioning.Concept;
import com.nokia.em.bts.gui.nora.commissioning.UnitModel;
import com.nokia.em.bts.gui.nora.commissioning.model.raml.BTSSCBean;
import com.nokia.em.bts.gui.nora.commissioning.model.raml.LCELBean;
import com.nokia.em.bts.gui.nora.facility.Tools;
import com.nokia.em.poseidon.gui.treeview.PAbstractNode;
import com.nokia.em.poseidon.gui.treeview.PTableLeafNode;
import com.nokia.em.poseidon.gui.treeview.PTitleNode;
import com.nokia.em.sitemgr.services.commission.ParameterLevel;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;
import java.util.TimeZone;

import org.w3c.dom.Document;
import org.w3c.dom.NodeList;

/**
 * This class covers the model functionality for the BTS Settings page.
 */
public class BTSSettingsModel extends CommissioningPageModel {
    private static final String IBBU_TYPE_90AH = "90 Ah";
    private static final String IBBU_TYPE_56AH = "56 Ah";
    private String myBTSName;
    private String myBTSId;
    private int    myTimeZoneIndex;
    private String myTimeZone;
    private String myConfigurationName;
    private Concept myConcept;
    private String myConceptStr = "";
    private boolean isWocInUSe;
    private boolean myNoiseKitInUse;
    private int myIbbuType;
    private boolean isWiaInUse;
    private String myWiaSerialNumber = "";
    private String myWiaProductCode = "";
    /**
     * Index 0 is the "not equipped" text, and the IBBU type is used directly as an index into this
     * array, so only types 0 to 2 can be shown in the report.
     */
    private final String[] myIbbuTypeTexts = {this.getString("IBBUTypeNotEq_Text"), IBBU_TYPE_56AH, IBBU_TYPE_90AH};
    private String myCabinetTypeString;

    private static int myMaxBTSName;
    private static int myMinBTSId;
    private static int myMaxBTSId;
    private static int myMaxConfiguration;
    private static int myMaxWiaSerialNumber;
    private static int myMaxWiaProductCode;
    /**
     * The time zone list and the limits below are static, so every instance shares them;
     * setTimeZoneList must run before any init, because the index lookups read myTimeZones without
     * a null check.
     */
    private static Object[] myTimeZones;
        
    private String myAssocMaxRetrans;
    private static int myDefaultAssocMaxRetrans; 
    private static int myMinAssocMaxRetrans;
    private static int myMaxAssocMaxRetrans;
    private String myPathMaxRetrans;
    private static int myDefaultPathMaxRetrans;   
    private static int myMinPathMaxRetrans;
    private static int myMaxPathMaxRetrans;


    /**
     * Constructs the BTSSettingsModel instance.
     * @param aModel Commissioning model.
     * @param aMetadataInitializer RAMLMetadataInitializer.
     */
    public BTSSettingsModel(CommissioningModel aModel, RAMLMetadataInitializer aMetadataInitializer) {
        super(aModel, aMetadataInitializer);
    }

    /**
     * Gets BTS name.
     * @return myBTSName BTS name.
     */
    public final String getBTSName() {
        return myBTSName;
    }

    /**
     * Sets BTS name.
     * @param aBTSName BTS name.
     */
    public final void setBTSName(String aBTSName) {
        myBTSName = aBTSName;
    }

    /**
     * Gets BTS Id.
     * @return String BTS Id.
     */
    public String getBTSId() {
        // The BTS ID stored in the bean read from the BTS takes priority over the locally set
        // value; "1" is the last fallback when neither value parses within the min/max range.
        final String btsId = getParentModel().getBTSSCBeanFromBTS().getBtsID();

        if (isBtsIdValid(btsId)) {
            return btsId;
        }

        if (isBtsIdValid(myBTSId)) {
            return myBTSId;
        }

        return "1";
    }

    /**
     * Sets BTS Id.
     * @param aBTSId BTS Id.
     */
    public void setBTSId(String aBTSId) {
        myBTSId = aBTSId;
    }

    /**
     * Gets list of time zones.
     * @return list of time zones.
     */
    public static Object[] getTimeZoneList() {
        return myTimeZones;
    }

    /**
     * Gets time zone index.
     * @return myTimeZoneIndex Time zone index.
     */
    public final int getTimeZoneIndex() {
        return myTimeZoneIndex;
    }

    /**
     * Gets time zone.
     * @return myTimeZone Time zone.
     */
    public final String getTimeZone() {
        return myTimeZone;
    }

    /**
     * Sets time zone name.
     * @param aTimeZone Time zone name.
     */
    public final void setTimeZone(String aTimeZone) {
        myTimeZone = aTimeZone;
        // The index is only moved when a list entry contains the name; if nothing matches, the
        // previous index is kept even though myTimeZone now holds the new name.
        setTimeZoneIndex(myTimeZone);
    }

    /**
     * Gets configuration name.
     * @return myConfigurationName Configuration name.
     */
    public final String getConfigurationName() {
        return myConfigurationName;
    }

    /**
     * Sets configuration name.
     * @param aConfigurationName Configuration name.
     */
    public final void setConfigurationName(String aConfigurationName) {
        myConfigurationName = aConfigurationName;
    }

    /**
     * Gets concept name.
     * @return concept name.
     */
    public final String getConceptName() {
        return myConceptStr;
    }

    /**
     * Gets concept.
     * @return myConcept concept.
     */
    public final Concept getConcept() {
        return myConcept;
    }

    /**
     * Indicates if WOC is enabled or not.
     * @return True if WOC is used, false if not.
     */
    public final boolean isWOCUsed() {
        return isWocInUSe;
    }

    /**
     * Sets Concept.
     * @param aConcept Concept.
     */
    protected final void setConcept(Concept aConcept) {
        myConcept = aConcept;
    }

    /**
     * Sets concept name.
     * @param aConceptStr Concept name.
     */
    public final void setConceptName(String aConceptStr) {
        // The page is marked changed only when a non-null name differs, ignoring case; a null name
        // is still stored and passed on to Concept.
        if (aConceptStr != null && !myConceptStr.equalsIgnoreCase(aConceptStr)) {
            setChanged();
        }
        myConceptStr = aConceptStr;
        // The Concept is rebuilt from the current WOC flag, so calling setWOCUsage after this
        // keeps the two in step.
        setConcept(new Concept(myConceptStr, this.isWOCUsed()));
    }

    /**
     * Sets WOC usage.
     * @param isUsed True if WOC is used, false if not.
     */
    public final void setWOCUsage(boolean isUsed) {
        isWocInUSe = isUsed;
        setConcept(new Concept(myConceptStr, isUsed));
    }

    /**
     * Indicates if noise kit is in use or not.
     * @return True if noise kit is in use, false if not.
     */
    public boolean isNoiseKitInUse() {
        return myNoiseKitInUse;
    }

    /**
     * Sets Noise Kit usage.
     * @param isUsed True if Noise Kit is used, false if not.
     */
    public void setNoiseKitInUse(boolean isUsed) {
        myNoiseKitInUse = isUsed;
    }

    /**
     * Gets IBBU type.
     * @return IBBU type.
     */
    public int getIbbuType() {
        return myIbbuType;
    }

    /**
     * Sets IBBU Type.
     * @param aType IBBU Type.
     */
    public void setIbbuType(final int aType) {
        myIbbuType = aType;
    }

    /**
     * Indicates if WIA is used.
     * @return isWiaInUse True if WIA is in use, false if not.
     */
    public boolean isWiaUsed() {
        return isWiaInUse;
    }

    /**
     * Sets WIA usage.
     * @param isUsed True if WIA is used, false if not.
     */
    public void setWiaUsage(boolean isUsed) {
        isWiaInUse = isUsed;
    }

    /**
     * Gets WIA's serial number.
     * @return Serial number.
     */
    public String getWiaSerialNumber() {
        return myWiaSerialNumber;
    }

    /**
     * Gets WIA's product code.
     * @return Product code.
     */
    public String getWiaProductCode() {
        return myWiaProductCode;
    }

    /**
     * Sets WIA's Serial number.
     * @param aWiaSerialNumber WIA's Serial number.
     */
    public void setWiaSerialNumber(String aWiaSerialNumber) {
        myWiaSerialNumber = aWiaSerialNumber;
    }

    /**
     * Sets WIA's Product code.
     * @param aWiaProductCode WIA's Product code.
     */
    public void setWiaProductCode(String aWiaProductCode) {
        myWiaProductCode = aWiaProductCode;
    }

    /**
     * Indicates if WOC concept could be used.
     * @return True if WOC concept could be used, false if not.
     */
    public boolean isWOCConceptAllowed() {
        return getParentModel().isWOCConceptAllowed();
    }

    /**
     * Sets cabinet type as string.
     * @param theCabinetTypeString Cabinet type as string.
     */
    public void setCabinetTypeString(String theCabinetTypeString) {
        myCabinetTypeString = theCabinetTypeString;
    }

    /**
     * Gets MaXBTSName
     * @return MaxBTSName.
     */
    public static int getMaxBTSName() {
        return myMaxBTSName;
    }

    /**
     * Sets MaxBTSName.
     * @param aMaxBTSName MaXBTSName.
     */
    public static void setMaxBTSName(int aMaxBTSName) {
        myMaxBTSName = aMaxBTSName;
    }

    /**
     * Gets MinBTSId.
     * @return MinBTSId
     */
    public static int getMinBTSId() {
        return myMinBTSId;
    }

    /**
     * Sets MinBTSId.
     * @param aMinBTSId MinBTSId.
     */
    public static void setMinBTSId(int aMinBTSId) {
        myMinBTSId = aMinBTSId;
    }

    /**
     * Gets MaxBTSId.
     * @return MaxBTSId.
     */
    public static int getMaxBTSId() {
        return myMaxBTSId;
    }

    /**
     * Sets MaxBTSId.
     * @param aMaxBTSId MaxBTSId.
     */
    public static void setMaxBTSId(int aMaxBTSId) {
        myMaxBTSId = aMaxBTSId;
    }

    /**
     * Gets MaxConfiguration.
     * @return MaxConfiguration.
     */
    public static int getMaxConfiguration() {
        return myMaxConfiguration;
    }

    /**
     * Sets MaxConfiguration.
     * @param aMaxConfiguration MaxConfiguration.
     */
    public static void setMaxConfiguration(int aMaxConfiguration) {
        myMaxConfiguration = aMaxConfiguration;
    }

    /**
     * Gets MaxWiaSerialNumber.
     * @return MaxWiaSerialNumber.
     */
    public static int getMaxWiaSerialNumber() {
        return myMaxWiaSerialNumber;
    }

    /**
     * Sets MaxWiaSerialNumber.
     * @param aMaxWiaSerialNumber MaxWiaSerialNumber.
     */
    public static void setMaxWiaSerialNumber(int aMaxWiaSerialNumber) {
        myMaxWiaSerialNumber = aMaxWiaSerialNumber;
    }

    /**
     * Gets MaxWiaProductCode.
     * @return MaxWiaProductCode
     */
    public static int getMaxWiaProductCode() {
        return myMaxWiaProductCode;
    }

    /**
     * Sets MaxWiaProductCode.
     * @param aMaxWiaProductCode MaxWiaProductCode.
     */
    public static void setMaxWiaProductCode(int aMaxWiaProductCode) {
        myMaxWiaProductCode = aMaxWiaProductCode;
    }

    /**
     * Sets list of timezones.
     * @param aTimeZone list of timezones.
     */
    public static void setTimeZoneList(List<String> aTimeZone) {
        // The list is copied into an array here, so later changes to the list are not seen.
        Object[] obj = aTimeZone.toArray();
        myTimeZones = obj;
    }

    /**
     * Sets timezone index for BTS site.
     */
    private void setTimeZoneIndex() {
        // The host JVM's default zone is matched by substring against each entry, so an entry such
        // as "(GMT+02:00) Europe/Helsinki" matches the ID "Europe/Helsinki".
        final String tz = TimeZone.getDefault().getID();

        for (int i = 0; i < myTimeZones.length; i++) {
            final String tzName = myTimeZones[i].toString();
            final int indx = tzName.indexOf(tz);

            if (indx != -1) {
                myTimeZone = tz;
                myTimeZoneIndex = i;
                return;
            }
        }
        // When no entry matches, the first entry is chosen; an empty list throws here.
        myTimeZone = myTimeZones[0].toString();
        myTimeZoneIndex = 0;
    }

    /**
     * Sets timezone index for BTS site.
     */
    private void setTimeZoneIndex(String aTimeZone) {
        
        for (int i = 0; i < myTimeZones.length; i++) {
            final String tzName = myTimeZones[i].toString();
            // A substring match takes the first hit, so a short name can match an earlier, longer
            // entry.
            final int indx = tzName.indexOf(aTimeZone);

            if (indx != -1) {
                myTimeZoneIndex = i;
                return;
            }
        }
        
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public List<PAbstractNode> getReportNode(final ParameterLevel aParameterLevel) {
        PAbstractNode nodeRoot = new PTitleNode(myRB.getString("BTSSettingsReportTitle_Text"), true, 1, null);
        PAbstractNode table = new PTableLeafNode(true, false);
        Vector child;

        nodeRoot.addChild(table);

        child = createReportChildNode(myRB.getString("BTSNameLabel_Text"), getBTSName());
        ((PTableLeafNode)table).addRow(child);

        child = createReportChildNode(myRB.getString("BTSIdLabel_Text"), getBTSId());
        ((PTableLeafNode)table).addRow(child);

        child = createReportChildNode(myRB.getString("ConfigurationLabel_Text"), getConfigurationName());
        ((PTableLeafNode)table).addRow(child);

        child = createReportChildNode(myRB.getString("TimeZoneLabel_Text"), getTimeZone());
        ((PTableLeafNode)table).addRow(child);

        child = createReportChildNode(myRB.getString("AssocMaxRetransLabel_Text"), getAssocMaxRetrans());
        ((PTableLeafNode)table).addRow(child);

        child = createReportChildNode(myRB.getString("PathMaxRetransLabel_Text"), getPathMaxRetrans());
        ((PTableLeafNode)table).addRow(child);

        // The cabinet type and product code come from the shared factory and decide which optional
        // rows appear in the report.
        String productCode = Tools.getFactory().getCabinetModel().getProductCode();
        int type = Tools.getCabinetType();
        
        if ((type == 7) || (type == 6)) {
            // getIbbuType outside 0..2 throws ArrayIndexOutOfBoundsException here.
            child = createReportChildNode(myRB.getString("IBBUType_Text"), myIbbuTypeTexts[this.getIbbuType()]);
            ((PTableLeafNode)table).addRow(child);
        }
        if ((type == 7) || (type == 5) || (type == 6) || (productCode.indexOf("469379A") > -1)) {
            child = createReportChildNode(myRB.getString("NoiseKitParameter_Text"), isNoiseKitInUse() ? "In Use" : "Not in Use");
            ((PTableLeafNode)table).addRow(child);
        }
        if (type == 2) {
            child = createReportChildNode(myRB.getString("wiaInUse_Text"), isWiaUsed() ? "Yes" : "No");
            ((PTableLeafNode)table).addRow(child);
            child = createReportChildNode(myRB.getString("serialNumber_Text"), getWiaSerialNumber());
            ((PTableLeafNode)table).addRow(child);
            child = createReportChildNode(myRB.getString("productCode_Text"), getWiaProductCode());
            ((PTableLeafNode)table).addRow(child);
        }

        List<PAbstractNode> result = new ArrayList<PAbstractNode>();
        result.add(nodeRoot);

        return result;
    }

    @Override
    public final void writeToRAML(final BTSSCBean aBTSSC) {
        myLogger.info("Calling write to raml in BTSSettingModel");
        aBTSSC.setBtsConfiguration(getConfigurationName());
        aBTSSC.setBtsName(getBTSName());
        aBTSSC.setBtsID(getBTSId());
        aBTSSC.setNoiseKitInUse(isNoiseKitInUse());
        aBTSSC.setTimeZone(getTimeZone());
        aBTSSC.setWiaInUse(isWiaUsed() ? 1 : 0);
        aBTSSC.setWiaProdCode(getWiaProductCode());
        aBTSSC.setWiaSerNum(getWiaSerialNumber());
        aBTSSC.setMibbuType(getIbbuType());
        aBTSSC.setCabinetType(myCabinetTypeString);
        
        // A null or empty string falls back to the static default, while a non-numeric string throws
        // NumberFormatException.
        final int assoc = (getAssocMaxRetrans() == null || getAssocMaxRetrans().equals("")) ? getDefaultAssocMaxRetrans() : Integer.valueOf(getAssocMaxRetrans()).intValue();
        // The bean is only written when the value differs, so an unchanged value is never set
        // again.
        if (aBTSSC.getAssocMaxRetrans() != assoc) {
            aBTSSC.setAssocMaxRetrans(assoc);         
        }
        
        final int path = (getPathMaxRetrans() == null || getPathMaxRetrans().equals("")) ? getDefaultPathMaxRetrans() : Integer.valueOf(getPathMaxRetrans()).intValue();
        if (aBTSSC.getPathMaxRetrans() != path) {
            aBTSSC.setPathMaxRetrans(path);
        }        
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void init(Document aModelDocument) {

        // This must run first: it seeds myTimeZone from the JVM default, which setTimeZone below
        // then replaces with the document's value.
        setTimeZoneIndex();
        setBTSName(XmlTools.getNodeValue(aModelDocument, "WBTS.Identification", "Name"));
        setBTSId(XmlTools.getNodeValue(aModelDocument, "WBTS.Identification", "Id"));
        setTimeZone(XmlTools.getNodeValue(aModelDocument, "General.Parameters", "Time.Zone"));

        String conceptStr    = XmlTools.getNodeValue(aModelDocument, "WCEL", 1, "Concept");
        final String conceptFromSP = XmlTools.getNodeValue(aModelDocument, "BTS.Manager.Specific.Parameters", 1, "Concept.Name");

        // A non-blank concept under BTS manager specific parameters overrides the one from the
        // first WCEL.
        if (conceptFromSP != null && conceptFromSP.trim().length() > 0) {
            conceptStr = conceptFromSP;
        }
        
        // FIND WOC "IN USE" TAG - ANYTHING ELSE = NOT IN USE
        final NodeList wcelNodeList = aModelDocument.getElementsByTagName("WCEL");

        for (int i = 0; i < wcelNodeList.getLength(); i++) {
            // The flag is reset on every pass, so it ends true only if some WCEL has WOC.In.Use
            // equal to "1"; with no WCEL it keeps its earlier value.
            isWocInUSe = false;

            if (XmlTools.getNodeValue(wcelNodeList.item(i), "WOC.In.Use").equalsIgnoreCase("1")) {
                isWocInUSe = true;
                break;
            }
        }
        
        if (!isWocInUSe) {
       	 // A concept name that contains "WOC" also turns WOC on, even when no cell flag was set.
       	 if(conceptStr.indexOf("WOC") > -1) {
       		 isWocInUSe = true;
       	 }
       }

        final String configurationStr = XmlTools.getNodeValue(aModelDocument, "General.Parameters", "BS.Configuration.Identifier");

        myIbbuType = Tools.parseInt(XmlTools.getNodeValue(aModelDocument, "Site", "MIBBU.Type"));
        myNoiseKitInUse = XmlTools.getNodeValue(aModelDocument, "Site", "Noise.Kit.In.Use").equals("1");

        myWiaProductCode = XmlTools.getNodeValue(aModelDocument, "WIA.Unit", "Product.Code");
        myWiaSerialNumber = XmlTools.getNodeValue(aModelDocument, "WIA.Unit", "Serial.Number");
        isWiaInUse = XmlTools.getNodeValue(aModelDocument, "WIA.Unit", "In.Use").equalsIgnoreCase("1");
        
        // When the parent model does not allow WOC, it is forced off and any WOC concept falls
        // back to "CEC".
        if (!getParentModel().isWOCConceptAllowed()) {
        	isWocInUSe = false;
        	if(conceptStr.indexOf("WOC") > -1) conceptStr = "CEC";
        }

        // The Concept is set three times; the last call, setWOCUsage, decides the final Concept
        // object.
        setConcept(new Concept(conceptStr, isWocInUSe));
        setConceptName(conceptStr);
        setWOCUsage(isWocInUSe);

        setConfigurationName(configurationStr);

        // The string concatenation turns a null ID into "null", so the blank check below only
        // catches an empty or whitespace ID.
        String cabinetTypeString = "" + Tools.getFactory().getCabinetModel().getId();
        setCabinetTypeString(cabinetTypeString);

        if (cabinetTypeString.trim().equals("")){
            myLogger.debug("moveNextPressed(): Failed to read cabinet type from <Name.For.EM> tag.");
        }

    }

    @Override
    public void init(BTSSCBean aBTSSC) {
    
        String conceptStr = "CEC";
        String configurationStr = "";
    	Concept concept = null;

    	setTimeZoneIndex();
        setBTSName(aBTSSC.getBtsName());
        setBTSId(aBTSSC.getBtsID());
        if (null != aBTSSC.getTimeZone() && !aBTSSC.getTimeZone().equals("")) {
            setTimeZone(aBTSSC.getTimeZone());
        } else {
            // With no time zone in the bean, the JVM default picked by setTimeZoneIndex is kept.
            setTimeZone(myTimeZone);
        }
        
        // The unchecked cast assumes getChilds returns only LCELBean objects for "LCEL".
        List<LCELBean> lcels =(List<LCELBean>) aBTSSC.getChilds("LCEL");

        if (lcels.size() > 0) {
        	conceptStr = lcels.get(0).getConcept();
            isWocInUSe = false;

            for (int i =0; i < lcels.size(); i++) {
                if ((lcels.get(i)).getWOCInUse()) {
                    isWocInUSe = true;
                    break;
                }
            }
            if (!isWocInUSe) {
              	 if(conceptStr.indexOf("WOC") > -1) {
              		 isWocInUSe = true;
              	 }
              }
            
            // Only a plain "CEC" concept with WOC in use and allowed is upgraded; every other case
            // clears WOC and strips a WOC concept back to "CEC".
            if (conceptStr.equals("CEC") && isWocInUSe && getParentModel().isWOCConceptAllowed() ) {
            	conceptStr = "CEC with WOC";
            }
            else
            {
            	isWocInUSe = false;
            	if(conceptStr.indexOf("WOC") > -1) conceptStr = "CEC";
            }
            
            Iterator<LCELBean> itr = lcels.iterator();
            while (itr.hasNext()) {
            	LCELBean lcel = itr.next();
                // This checks whether "MIMO and CEC" starts with the cell's concept, so the
                // concept "MIMO" or an empty concept also matches, and it overrides the name
                // chosen above.
                if ("MIMO and CEC".startsWith(lcel.getConcept())) {
                    conceptStr = lcel.getConcept();
                    break;
                }
            }
        }
           
        configurationStr = aBTSSC.getBtsConfiguration();
        myIbbuType = aBTSSC.getMibbuType();
        myNoiseKitInUse = aBTSSC.getNoiseKitInUse();
        myWiaProductCode = aBTSSC.getWiaProdCode();
        myWiaSerialNumber = aBTSSC.getWiaSerNum();
        // This unboxes an Integer, so a null value from the bean throws here.
        isWiaInUse = (aBTSSC.getWiaInUse()).intValue() == 1 ? true : false;
        
        concept = new Concept(conceptStr, isWocInUSe);
        setConcept(concept);
        setConceptName(concept.getName());
        setWOCUsage(isWocInUSe);
        
        setConfigurationName(configurationStr);
        
        String cabinetTypeString = "" + Tools.getFactory().getCabinetModel().getId();
        setCabinetTypeString(cabinetTypeString);
        
        if (cabinetTypeString.equals("")) {
            myLogger.debug("moveNextPressed(): Failed to read cabinet type from <Name.For.EM> tag.");
        }
        
        // Primitive values are stored as text, so a round trip back through writeToRAML always
        // parses.
        setAssocMaxRetrans(String.valueOf(aBTSSC.getAssocMaxRetrans()));
        setPathMaxRetrans(String.valueOf(aBTSSC.getPathMaxRetrans()));
            
    }
    

    /**
     * Check BTS Id. It should be between min and max value.
     * @param aBtsId - BTS ID
     * @return true if valid will false otherwise
     */
    private boolean isBtsIdValid(String aBtsId) {
        try {
            // A null or non-numeric ID throws, is logged, and counts as invalid rather than being
            // passed on.
            int value = Integer.valueOf(aBtsId);
            return value >= getMinBTSId() && value <= getMaxBTSId();
        } catch (Exception e) {
            myLogger.info("BTS ID from BTS SCF is missing or invalid", e);
        }

        return false;
    }

    /**
     * Indicates if there is at least one MIMO capable unit (one of each WSP, WTR and WSM) unit is available.
     * @return True if at least one MIMO capable unit is mapped, false if not.
     */
    public final boolean isMIMOCapableUnitsAvailable() {
    	
    	boolean wsp = false;
    	boolean wsm = false;
    	boolean wtr = false;
        List units = getParentModel().getUnits();

        for (int i = 0; i < units.size(); i++) {
            UnitModel unitModel = (UnitModel) units.get(i);
            // This early exit is only checked before each unit, so the case where the last unit
            // completes the set is caught by the final return.
            if (wsp && wsm && wtr) {
                return true;
            }
            // Only MIMO capable units count, and a unit fills at most one of the three kinds,
            // picked by its normal-format prefix.
            if (unitModel.isMimoCapable()) {
                if (unitModel.getNormalFormat().startsWith("WSP")) {
                    wsp = true;
                }
                else if (unitModel.getNormalFormat().startsWith("WSM")) {
                    wsm = true;
                }
                else if (unitModel.getNormalFormat().startsWith("WTR")) {
                    wtr = true;
                }
            }
        }
        return wsp && wsm && wtr;
    }

	public String getAssocMaxRetrans() {
		return myAssocMaxRetrans;
	}

	public void setAssocMaxRetrans(String myAssocMaxRetrans) {
		this.myAssocMaxRetrans = myAssocMaxRetrans;
	}

	public static int getDefaultAssocMaxRetrans() {
		return myDefaultAssocMaxRetrans;
	}

	public static void setDefaultAssocMaxRetrans(int myDefaultAssocMaxRetrans) {
		BTSSettingsModel.myDefaultAssocMaxRetrans = myDefaultAssocMaxRetrans;
	}

	public static int getMinAssocMaxRetrans() {
		return myMinAssocMaxRetrans;
	}

	public static void setMinAssocMaxRetrans(int myMinAssocMaxRetrans) {
		BTSSettingsModel.myMinAssocMaxRetrans = myMinAssocMaxRetrans;
	}

	public static int getMaxAssocMaxRetrans() {
		return myMaxAssocMaxRetrans;
	}

	public static void setMaxAssocMaxRetrans(int myMaxAssocMaxRetrans) {
		BTSSettingsModel.myMaxAssocMaxRetrans = myMaxAssocMaxRetrans;
	}

	public String getPathMaxRetrans() {
		return myPathMaxRetrans;
	}

	public void setPathMaxRetrans(String myPathMaxRetrans) {
		this.myPathMaxRetrans = myPathMaxRetrans;
	}

	public static int getDefaultPathMaxRetrans() {
		return myDefaultPathMaxRetrans;
	}

	public static void setDefaultPathMaxRetrans(int myDefaultPathMaxRetrans) {
		BTSSettingsModel.myDefaultPathMaxRetrans = myDefaultPathMaxRetrans;
	}

	public static int getMinPathMaxRetrans() {
		return myMinPathMaxRetrans;
	}

	public static void setMinPathMaxRetrans(int myMinPathMaxRetrans) {
		BTSSettingsModel.myMinPathMaxRetrans = myMinPathMaxRetrans;
	}

	public static int getMaxPathMaxRetrans() {
		return myMaxPathMaxRetrans;
	}

	public static void setMaxPathMaxRetrans(int myMaxPathMaxRetrans) {
		BTSSettingsModel.myMaxPathMaxRetrans = myMaxPathMaxRetrans;
	}
    
    
}
