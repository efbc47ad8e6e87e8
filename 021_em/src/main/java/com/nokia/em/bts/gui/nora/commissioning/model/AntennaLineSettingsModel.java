/*
 * Holds the antenna line settings of a commissioning page for the WAF and WOU units of the parent
 * model, and turns them into report nodes and RAML beans. Either init method builds one
 * AntennaUsage per unit antenna through a parser, marks those with main or diversity usage as
 * currently used, and registers this model as an observer of the Tx cabling model. When that model
 * changes, update rebuilds the used list from the cabled units and fires a data change.
 * writeToRAML and getErrorCount read the used list, so one of the init methods must run first.
 * Numeric limits and defaults live in static fields shared by every instance.
 */
package com.nokia.em.bts.gui.nora.commissioning.model;

import com.nokia.em.bts.gui.common.commissioning.model.CommissioningModel;
import com.nokia.em.bts.gui.common.commissioning.model.CommissioningPageModel;
import com.nokia.em.bts.gui.common.commissioning.scf.RAMLMetadataInitializer;
import com.nokia.em.bts.gui.common.util.Tools;
import com.nokia.em.bts.gui.nora.commissioning.UnitModel;
import com.nokia.em.bts.gui.nora.commissioning.WAFModel;
import com.nokia.em.bts.gui.nora.commissioning.model.raml.ANTLBean;
import com.nokia.em.bts.gui.nora.commissioning.model.raml.BTSSCBean;
import com.nokia.em.bts.gui.nora.commissioning.model.raml.MHABean;
import com.nokia.em.poseidon.gui.treeview.PAbstractNode;
import com.nokia.em.poseidon.gui.treeview.PTableLeafNode;
import com.nokia.em.poseidon.gui.treeview.PTitleNode;
import com.nokia.em.sitemgr.services.commission.ParameterLevel;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Observable;
import java.util.Observer;
import java.util.Vector;

import org.w3c.dom.Document;

/**
 * Keeps two views of the same AntennaUsage objects: every antenna of every WAF or WOU unit, and
 * the subset currently used, which is rebuilt on cabling changes.
 */
public class AntennaLineSettingsModel extends CommissioningPageModel implements Observer {

    /**
     * Divisor applied together with the velocity factor when a round trip delay is derived from a
     * cable length.
     */
    private static final double F_VELOCITY_FACTOR_MULTIPLIER = 2.988;

    /**
     * Gain written to RAML when an MHA reports -1 for its gain; there is no setter, so it cannot
     * be changed at run time.
     */
    private static final double DEFAULT_MHA_GAIN = 12.0;

    /**
     * Subset of myAvailableWafList whose entries are selected; writeToRAML pairs each entry with
     * two ANTL beans in this list's order.
     */
    private List<AntennaUsage> myCurrentlyUsedList = null;
    /**
     * Snapshot of the cabled units taken from the Tx cabling model; refilled by
     * constructCabledWafList before each containsWAF lookup.
     */
    private List<WAFModel> myCabledWafs = null;
    /**
     * Every antenna of every WAF and WOU unit, selected or not, built by the init methods.
     */
    private List<AntennaUsage> myAvailableWafList = null;
    /**
     * This and the following static limits and defaults are shared by all instances and read 0 (or
     * false) until their setter is called.
     */
    private static double myMaxFeederLoss;
    private static double myMinFeederLoss;
    private static double myDefaultFeederLoss;
    private static double myMaxMHAGain;
    private static double myMinMHAGain;
    private static int myMaxCableLength;
    private static int myMinCableLength;
    private static int myDefaultCableLength;
    private static double myMaxVelocityFactor;
    private static double myMinVelocityFactor;
    private static double myDefaultVelocityFactor;
    private static int myMaxUplink;
    private static int myMinUplink;
    private static int myDefaultUplink;
    private static double myMaxRTTDelay;
    private static double myMinRTTDelay;
    private static int myMaxBTUSerialNumber;
    private static int myMaxBTUProductCode;
    private static int myMaxMHASerialNumber;
    private static int myMaxMHAProductCode;
    private static boolean myDefaultVswrAlarmDetection;

    /**
     * Parent commissioning model whose Tx cabling model this page observes after init.
     */
    private CommissioningModel myModel;

    /**
     * Lists start empty; nothing is loaded and no observer is registered until init(Document) or
     * init(BTSSCBean) runs.
     */
    public AntennaLineSettingsModel(CommissioningModel model, RAMLMetadataInitializer ramlMetadataInitializer) {
        super(model, ramlMetadataInitializer);
        myAvailableWafList = new ArrayList<AntennaUsage>();
        myCurrentlyUsedList = new ArrayList<AntennaUsage>();
        myCabledWafs = new ArrayList<WAFModel>();
        myModel = model;
    }

    /**
     * Doubles the cable length for the round trip, divides by multiplier times velocity factor,
     * then rounds to one decimal by scaling by ten. Example: factor 0.85 and length 30 give
     * 10/2.5398 * 30 * 2 = 236.239, scaled to 2362.39, rounded to 2362, returned as 236.2.
     */
    public double calculateAntennaDelayFromCableLength(double velocityFactor, int cableLength) {
        try {
            return ((double) Math.round(10.0 / (F_VELOCITY_FACTOR_MULTIPLIER * velocityFactor) * cableLength * 2.0 * 10.0)) / 10.0;
        } catch (Exception e) {
            // shouldn't happen
            myLogger.error("Mathmatic error.");
            // Fallback recomputes with both the default velocity factor and the default cable
            // length, ignoring the arguments.
            return ((double) Math.round(10.0 / (F_VELOCITY_FACTOR_MULTIPLIER * getDefaultVelocityFactor()) * getDefaultCableLength() * 2.0 * 10.0)) / 10.0;
        }
    }

    /**
     * Returns the default cable length for any text Integer.parseInt rejects, including null and
     * decimals such as "30.5".
     */
    public int parseCableLength(String len) {
        int length = getDefaultCableLength();

        try {
            length = Integer.parseInt(len);
        } catch (NumberFormatException ex) {
            // do nothing antenna is using the default cable length.
        }

        return length;
    }

    /**
     * Non-numeric text falls back to the default velocity factor and is logged; a valid value is
     * returned unchanged without any range check.
     */
    public double parseVelocityFactor(String vf) {
        double factor = getDefaultVelocityFactor();

        try {
            factor = Double.parseDouble(vf);
        } catch (NumberFormatException ex) {
            // antenna is using the default velocity factor.
            myLogger.error("Incorrect velocity factor float value <" + vf + ">, using the default.");
        }

        return factor;
    }

    /**
     * This function returns a boolean value indicating if WIA is being used
     *
     */
    public boolean isWiaUsed() {
        // Delegate to the BTSSettingsModel
        return getParentModel().getBTSSettingsModel().isWiaUsed();
    }

    /**
     * constructCabledWafList must run first because containsWAF reads the refreshed myCabledWafs;
     * every available entry has its selected flag rewritten, so entries no longer cabled are
     * deselected.
     */
    private void updateWafList() {
        // build cabled waf list
        myCurrentlyUsedList.clear();
        constructCabledWafList();

        //Go thru full list of Available WAFs
        Iterator<AntennaUsage> itAvailableWaf = myAvailableWafList.iterator();
        while (itAvailableWaf.hasNext()) {
            AntennaUsage usage = itAvailableWaf.next();
            // The trimmed display text is compared against the cabled units' antenna formats and
            // normal formats.
            String formatStr = usage.toString().trim();
            usage.setSelected(containsWAF(formatStr));
            if (usage.isSelected()) {
                myCurrentlyUsedList.add(usage);
            }
        }
    }

    /**
     * Returns the currently used antennas that belong to WAF units.
     *
     */
    public List<AntennaUsage> getCurrentlyUsedAntennaList() {
        // Filters by the substring "WAF" in the unit name, so entries whose names contain neither
        // "WAF" nor "WOU" appear in neither this list nor the WOU list.
        List<AntennaUsage> wafList = new ArrayList<AntennaUsage>();

        for (int i = 0; i < myCurrentlyUsedList.size(); i++) {
            if (myCurrentlyUsedList.get(i).getWAFName().indexOf("WAF") > -1) {
                wafList.add(myCurrentlyUsedList.get(i));
            }
        }
        return wafList;
    }

    /**
     * Returns the currently used antennas that belong to WOU units.
     *
     */
    public List getCurrentlyUsedWOUList() {
        // Same filter as the antenna list but on the substring "WOU"; returns a new list each
        // call, so callers cannot alter the internal list through it.
        List<AntennaUsage> wouList = new ArrayList<AntennaUsage>();

        for (int i = 0; i < myCurrentlyUsedList.size(); i++) {
            if (myCurrentlyUsedList.get(i).getWAFName().indexOf("WOU") > -1) {
                wouList.add(myCurrentlyUsedList.get(i));
            }
        }

        return wouList;
    }

    /**
     * Static getters and setters below share one value across all page models; the setters are the
     * only way these limits get values.
     */
    public static double getMaxFeederLoss() {
        return myMaxFeederLoss;
    }

    public static void setMaxFeederLoss(double max) {
        myMaxFeederLoss = max;
    }

    public static double getMinFeederLoss() {
        return myMinFeederLoss;
    }

    public static void setMinFeederLoss(double min) {
        myMinFeederLoss = min;
    }

    public static double getDefaultFeederLoss() {
        return myDefaultFeederLoss;
    }

    public static void setDefaultFeederLoss(double def) {
        myDefaultFeederLoss = def;
    }

    public static double getMaxMHAGain() {
        return myMaxMHAGain;
    }

    public static void setMaxMHAGain(double max) {
        myMaxMHAGain = max;
    }

    public static double getMinMHAGain() {
        return myMinMHAGain;
    }

    public static void setMinMHAGain(double min) {
        myMinMHAGain = min;
    }

    /**
     * Always the fixed constant, unlike the other defaults, which come from setters.
     */
    public static double getDefaultMHAGain() {
        return DEFAULT_MHA_GAIN;
    }

    public static int getMaxCableLength() {
        return myMaxCableLength;
    }

    public static void setMaxCableLength(int max) {
        myMaxCableLength = max;
    }

    public static int getMinCableLength() {
        return myMinCableLength;
    }

    public static void setMinCableLength(int min) {
        myMinCableLength = min;
    }

    public static int getDefaultCableLength() {
        return myDefaultCableLength;
    }

    public static void setDefaultCableLength(int def) {
        myDefaultCableLength = def;
    }

    public static double getMaxVelocityFactor() {
        return myMaxVelocityFactor;
    }

    public static void setMaxVelocityFactor(double max) {
        myMaxVelocityFactor = max;
    }

    public static double getMinVelocityFactor() {
        return myMinVelocityFactor;
    }

    public static void setMinVelocityFactor(double min) {
        myMinVelocityFactor = min;
    }

    public static double getDefaultVelocityFactor() {
        return myDefaultVelocityFactor;
    }

    public static void setDefaultVelocityFactor(double def) {
        myDefaultVelocityFactor = def;
    }

    public static int getMaxUplink() {
        return myMaxUplink;
    }

    public static void setMaxUplink(int max) {
        myMaxUplink = max;
    }

    public static int getMinUplink() {
        return myMinUplink;
    }

    public static void setMinUplink(int min) {
        myMinUplink = min;
    }

    public static int getDefaultUplink() {
        return myDefaultUplink;
    }

    public static void setDefaultUplink(int def) {
        myDefaultUplink = def;
    }

    public static double getMaxRTTDelay() {
        return myMaxRTTDelay;
    }

    public static void setMaxRTTDelay(double max) {
        myMaxRTTDelay = max;
    }

    public static double getMinRTTDelay() {
        return myMinRTTDelay;
    }

    public static void setMinRTTDelay(double min) {
        myMinRTTDelay = min;
    }

    public static int getMaxBTUSerialNumber() {
        return myMaxBTUSerialNumber;
    }

    public static void setMaxBTUSerialNumber(int length) {
        myMaxBTUSerialNumber = length;
    }

    public static int getMaxBTUProductCode() {
        return myMaxBTUProductCode;
    }

    public static void setMaxBTUProductCode(int length) {
        myMaxBTUProductCode = length;
    }

    public static int getMaxMHASerialNumber() {
        return myMaxMHASerialNumber;
    }

    public static void setMaxMHASerialNumber(int length) {
        myMaxMHASerialNumber = length;
    }

    public static int getMaxMHAProductCode() {
        return myMaxMHAProductCode;
    }

    public static void setMaxMHAProductCode(int length) {
        myMaxMHAProductCode = length;
    }

    public static boolean getDefaultVswrAlarmDetection() {
        return myDefaultVswrAlarmDetection;
    }

    public static void setDefaultVswrAlarmDetection(boolean defVswr) {
        myDefaultVswrAlarmDetection = defVswr;
    }

    /**
     * Leaves the cabled list empty when the parent model has no Tx cabling model, which makes
     * every antenna deselected in updateWafList.
     */
    private void constructCabledWafList() {
        // build cabled waf list
        myCabledWafs.clear();

        if (null != getParentModel().getTxCablingModel()) {
            Iterator<WAFModel> cabledWafList = getParentModel().getTxCablingModel().getCabledWAFUnits();
            while (cabledWafList.hasNext()) {
                myCabledWafs.add(cabledWafList.next());
            }
        }
    }

    /**
     * Stops at the first match; multi-antenna units are checked per antenna format first, and
     * every unit, single or multi, is also checked against its normal format.
     */
    private boolean containsWAF(String wafAntennaFormatRef) {
        Iterator<WAFModel> it = myCabledWafs.iterator();
        boolean found = false;

        while (!found && it.hasNext()) {
            WAFModel waf = it.next();
            if (waf.getAntennaCount() > 1) {
                List wafAntennaFormatList = waf.getWafAntennaFormat();
                Iterator wafAntennaFormatIt = wafAntennaFormatList.iterator();
                while (!found && wafAntennaFormatIt.hasNext()) {
                    String wafAntennaFormat = wafAntennaFormatIt.next().toString();
                    if (wafAntennaFormat.equals(wafAntennaFormatRef)) {
                        found = true;
                    }
                }
            }

            if (!found && waf.getNormalFormat().equals(wafAntennaFormatRef)) {
                found = true;
            }
        }

        return found;
    }

    /**
     * Each row is a two-element Vector of localized label and value, in the order shown in the
     * report table; gain is shown with a " dB" suffix and the alarm flag as Yes or No.
     */
    private void addMHANodeReport(PTableLeafNode mhaNode, MHASetting mha) {
        //MHA Type
        Vector tmpVector = new Vector();
        tmpVector.add(myRB.getString("mhaTypeLbl_Text"));
        tmpVector.add(mha.getType());
        mhaNode.addRow(tmpVector);
        //MHA Gain
        tmpVector = new Vector();
        tmpVector.add(myRB.getString("mhaGain_Text"));
        tmpVector.add(String.valueOf(mha.getMHAGain()) + " dB");
        mhaNode.addRow(tmpVector);
        //MHA Serial Number
        tmpVector = new Vector();
        tmpVector.add(myRB.getString("serialNumber_Text"));
        tmpVector.add(mha.getSerialNumber());
        mhaNode.addRow(tmpVector);

        //MHA Product Code
        tmpVector = new Vector();
        tmpVector.add(myRB.getString("productCode_Text"));
        tmpVector.add(mha.getProductCode());
        mhaNode.addRow(tmpVector);

        //MHA wMHC Port
        tmpVector = new Vector();
        tmpVector.add(myRB.getString("wmhConnetor_Text")); //WMHC Port
        tmpVector.add(mha.getWMHCPort());
        mhaNode.addRow(tmpVector);

        //Uplink Delay
        tmpVector = new Vector();
        tmpVector.add(myRB.getString("uplinkDelay_Text")); //Uplink Delay
        tmpVector.add(mha.getUplinkDelay());
        mhaNode.addRow(tmpVector);

        //Downlink Delay
        tmpVector = new Vector();
        tmpVector.add(myRB.getString("downlinkDelay_Text")); //Downlink Delay
        tmpVector.add(mha.getDownlinkDelay());
        mhaNode.addRow(tmpVector);

        //MHA Alarm enabled
        tmpVector = new Vector();
        tmpVector.add(myRB.getString("mhaAlarmEnabled_Text")); //MHA Alarm State
        tmpVector.add(mha.isMHAAlarmsEnabled() ? "Yes" : "No");
        mhaNode.addRow(tmpVector);
    }

    /**
     * Three label/value rows; the VSWR flag is shown as "In Use" or "Not In Use" rather than
     * Yes/No.
     */
    private void addBTUNodeReport(PTableLeafNode btuNode, BTUSetting btu) {
        //VSWR Alarm Detection
        Vector tmpVector = new Vector();
        tmpVector.add(myRB.getString("vswrAlarmDetection_Text"));
        tmpVector.add(btu.getAlarmDetection() ? "In Use" : "Not In Use");
        btuNode.addRow(tmpVector);
        //Serial Number
        tmpVector = new Vector();
        tmpVector.add(myRB.getString("serialNumber_Text"));
        tmpVector.add(btu.getSerialNumber());
        btuNode.addRow(tmpVector);

        //Product Code
        tmpVector = new Vector();
        tmpVector.add(myRB.getString("productCode_Text"));
        tmpVector.add(btu.getProductCode());
        btuNode.addRow(tmpVector);
    }

    /**
     * Clears both lists so repeated calls do not duplicate entries; settings are read from the XML
     * document through AntennaXMLParser.
     */
    public void init(Document document) {
        myCurrentlyUsedList.clear();
        myAvailableWafList.clear();

        // WAF units are listed first, then WOU units are appended to that same list.
        List wouModels = this.getParentModel().getUnits("WAF");
        wouModels.addAll(this.getParentModel().getUnits("WOU"));
        AntennaParser parser = new AntennaXMLParser(document, this);

        Iterator wouModelIterator = wouModels.iterator();
        while (wouModelIterator.hasNext()) {
            WAFModel wouModel = (WAFModel) wouModelIterator.next();
            // Units with more than one antenna get one usage per antenna format, each parsed with
            // its own antenna id; single-antenna units get one usage from the normal format with
            // antenna id "1".
            if (wouModel.getAntennaCount() > 1) {
                String unitCommissionFormat = wouModel.getCommissioningFormat();
                List wafFormatList = wouModel.getWafAntennaFormat();
                for (int i = 0; i < wafFormatList.size(); i++) {
                    String wafAntFormat = wafFormatList.get(i).toString();
                    AntennaUsage antennaUsage = new AntennaUsage(wafAntFormat);
                    antennaUsage.setAntennaUnitModel(wouModel);
                    antennaUsage.setWAFCommissioningFormat(unitCommissionFormat);
                    antennaUsage.setSelected(false);
                    antennaUsage = parser.setAntennaInformation(unitCommissionFormat, antennaUsage, antennaUsage.getWAFAntenna());
                    // An antenna counts as used if either its main (true) or diversity (false)
                    // line is in use; every usage still goes into the available list.
                    if (antennaUsage.getAntennaSettings().getAntennaUsage(true) || antennaUsage.getAntennaSettings().getAntennaUsage(false)) {
                        antennaUsage.setSelected(true);
                        myCurrentlyUsedList.add(antennaUsage);
                    }
                    myAvailableWafList.add(antennaUsage);
                }
            } else {
                String unitCommissionFormat = wouModel.getCommissioningFormat();
                AntennaUsage antennaUsage = new AntennaUsage(wouModel.getNormalFormat());
                antennaUsage.setAntennaUnitModel(wouModel);
                antennaUsage.setWAFCommissioningFormat(unitCommissionFormat);
                antennaUsage.setSelected(false);
                antennaUsage = parser.setAntennaInformation(unitCommissionFormat, antennaUsage, "1");
                if (antennaUsage.getAntennaSettings().getAntennaUsage(true) || antennaUsage.getAntennaSettings().getAntennaUsage(false)) {
                    antennaUsage.setSelected(true);
                    myCurrentlyUsedList.add(antennaUsage);
                }
                myAvailableWafList.add(antennaUsage);
            }
        }

        // java.util.Observable ignores an observer that is already registered, so calling init
        // again does not add a second registration.
        myModel.getTxCablingModel().addObserver(this);
    }

    /**
     * Builds one title node holding, for each used WAF antenna, a main and a diversity child in
     * that order; each child gets an MHA section and a BTU section only when that part is in use.
     */
    public List<PAbstractNode> getReportNode(ParameterLevel level) {

        PTitleNode mainNode;

        mainNode = new PTitleNode(myRB.getString("ALS.Report.Title"), false, 1, null);

        List usedAntennas = getCurrentlyUsedAntennaList();

        for (int i = 0; i < usedAntennas.size(); i++) {
            // j = 0 is the main line and j = 1 the diversity line; mainAntenna is set from j and
            // selects the settings side read below.
            for (int j = 0; j < 2; j++) {
                boolean mainAntenna = true;
                PTitleNode antennaNode;

                if (j == 0) {
                    antennaNode = new PTitleNode(((AntennaUsage) usedAntennas.get(i)).getWAFName() + " " + myRB.getString("ALS.Report.Main_Antenna"), true, 1, null);
                } else {
                    antennaNode = new PTitleNode(((AntennaUsage) usedAntennas.get(i)).getWAFName() + " " + myRB.getString("ALS.Report.Diversity_Antenna"), true, 1, null);
                    mainAntenna = false;
                }

                MHASetting mhaAntenna = ((AntennaUsage) usedAntennas.get(i)).getMHAAntenna(mainAntenna);
                //Add MHA Settings for Antennaline
                if (mhaAntenna.isInUse()) {
                    PTitleNode tmpNode = new PTitleNode(myRB.getString("MHASettings_Text"), true, 1, null);
                    PTableLeafNode mhaNode = new PTableLeafNode(true, false);
                    tmpNode.addChild(mhaNode);
                    this.addMHANodeReport(mhaNode, mhaAntenna);
                    antennaNode.addChild(tmpNode);
                }

                //BTU Node
                BTUSetting btuAntenna = ((AntennaUsage) usedAntennas.get(i)).getBTUAntenna(mainAntenna);
                if (btuAntenna.isInUse()) {
                    PTitleNode tmpNode = new PTitleNode(myRB.getString("btuSettingsTitle_Text"), true, 1, null);
                    PTableLeafNode btuNode = new PTableLeafNode(true, false);
                    tmpNode.addChild(btuNode);
                    this.addBTUNodeReport(btuNode, btuAntenna);
                    antennaNode.addChild(tmpNode);
                }

                //Antenna Settings
                AntennaSettings antennaSettings = ((AntennaUsage) usedAntennas.get(i)).getAntennaSettings();
                // The feeder and cable settings section is left out for any unit whose name
                // contains "WOU".
                if (((AntennaUsage) usedAntennas.get(i)).getWAFName().indexOf("WOU") == -1) { //If not WOU

                    // add main antenna node
                    PTitleNode mainAntenna2 = new PTitleNode(myRB.getString("mainAntennaLbl_Text"), true, 1, null);
                    PTableLeafNode mainNode2 = new PTableLeafNode(true, false);

                    mainAntenna2.addChild(mainNode2);

                    //MainAntenna Feeder Loss
                    Vector tmpVector = new Vector();
                    tmpVector.add(myRB.getString("maiFeederLoss_Text"));
                    tmpVector.add(antennaSettings.getFeederLoss(mainAntenna));
                    mainNode2.addRow(tmpVector);

                    //Feeder Voltage
                    if (((AntennaUsage) usedAntennas.get(i)).getMHAAntenna(j == 0).isInUse()) {
                        tmpVector = new Vector();
                        tmpVector.add(myRB.getString("feederVoltage"));
                        tmpVector.add(antennaSettings.getFeederVoltage(mainAntenna));
                        mainNode2.addRow(tmpVector);
                    }

                    //Cable Length
                    tmpVector = new Vector();
                    tmpVector.add(myRB.getString("cableLen_Text"));
                    tmpVector.add(antennaSettings.getCableLength(mainAntenna));
                    mainNode2.addRow(tmpVector);

                    //Diplexer in Use
                    tmpVector = new Vector();
                    tmpVector.add(myRB.getString("diplexerInUse"));
                    // Diplexer and triplexer flags are stored as text, where only "1" (any case)
                    // is shown as Yes.
                    tmpVector.add(antennaSettings.getDiplexerInUse(mainAntenna).equalsIgnoreCase("1") ? "Yes" : "No");
                    mainNode2.addRow(tmpVector);

                    //Triplexer in Use
                    tmpVector = new Vector();
                    tmpVector.add(myRB.getString("triplexerInUse"));
                    tmpVector.add(antennaSettings.getTriplexerInUse(mainAntenna).equalsIgnoreCase("1") ? "Yes" : "No");
                    mainNode2.addRow(tmpVector);

                    //Use User Defined RTT Delay
                    tmpVector = new Vector();
                    tmpVector.add(myRB.getString("userDefinedRTTDelay"));
                    tmpVector.add(antennaSettings.isAntennaRTTUsed(mainAntenna) ? "Yes" : "No");
                    mainNode2.addRow(tmpVector);

                    //RTT Delay
                    tmpVector = new Vector();
                    tmpVector.add(myRB.getString("rttDelay_Text"));
                    tmpVector.add(antennaSettings.getAntennaDelay(mainAntenna));
                    mainNode2.addRow(tmpVector);
                    antennaNode.addChild(mainAntenna2);

                }

                mainNode.addChild(antennaNode);

            }
        }

        // Returns a single-element list holding the title node.
        List<PAbstractNode> nodeList = new ArrayList<PAbstractNode>();
        nodeList.add(mainNode);

        return nodeList;
    }

    /**
     * Expects two ANTL beans per used antenna, in the order of myCurrentlyUsedList: index 2k for
     * the main line and 2k+1 for the diversity line of the k-th antenna; fewer beans make list.get
     * throw IndexOutOfBoundsException.
     */
    public void writeToRAML(BTSSCBean btsscBean) {
        List antlBeanList = (List) btsscBean.getChilds("ANTL");

        int antennaUsageIndex = 0;
        // MHA bean ids start at 1 and count up across all antennas and both sides, so they are
        // unique only within one call.
        int mhaIndex = 1;

        for (int i = 0; i < myCurrentlyUsedList.size(); i++) {
            AntennaUsage antennaUsage = myCurrentlyUsedList.get(i);
            AntennaSettings antennaSettings = antennaUsage.getAntennaSettings();
            boolean isWOU = antennaUsage.getWAFName().indexOf("WOU") > -1;

            ANTLBean antlBean;

            for (int mainAntenna = 0; mainAntenna < 2; mainAntenna++) {
                boolean isMainAntenna = mainAntenna == 0;

                if (isMainAntenna) {
                    // Rx signal usage 0 marks the main line and 1 the diversity line.
                    antlBean = (ANTLBean) antlBeanList.get(antennaUsageIndex * 2);
                    antlBean.setRxSignalUsage(0);
                } else {
                    antlBean = (ANTLBean) antlBeanList.get(antennaUsageIndex * 2 + 1);
                    antlBean.setRxSignalUsage(1);
                }
                // The unit antenna id text is parsed as an Integer, so a non-numeric antenna id
                // throws NumberFormatException here.
                antlBean.setAntlId(new Integer(antennaUsage.getWAFAntenna()));

                double f_FeederLoss;
                try {
                    // Feeder loss is written in tenths and truncated: "2.5" becomes 25.0 and is
                    // written as "25"; non-numeric text uses the default loss times ten.
                    f_FeederLoss = Double.parseDouble(antennaSettings.getFeederLoss(isMainAntenna)) * 10.0;
                } catch (NumberFormatException e) {
                    f_FeederLoss = this.getDefaultFeederLoss() * 10.0;
                }
                antlBean.setFeederLoss(String.valueOf((int) f_FeederLoss));
                antlBean.setWafId(antennaSettings.getUnitName());
                antlBean.setWafAntennaId(antennaUsage.getWAFAntenna());

                if (!isWOU) {
                    antlBean.setBtuInUse(antennaUsage.getBTUAntenna(isMainAntenna).isInUse());
                    antlBean.setProductCode(antennaUsage.getBTUAntenna(isMainAntenna).getProductCode());
                    antlBean.setSerialNumber(antennaUsage.getBTUAntenna(isMainAntenna).getSerialNumber());
                    antlBean.setVswrAlarmDetection(antennaUsage.getBTUAntenna(isMainAntenna).getAlarmDetection());

                    Double d_VelocityRaw;
                    int cableLen;
                    // Without a user defined RTT delay, cable length and velocity factor come from
                    // the settings; with it, both fall back to defaults and no cable length is
                    // written to the bean.
                    if (!antennaSettings.isAntennaRTTUsed(isMainAntenna)) {
                        // cable length and velocity factor come from the antenna settings
                        antlBean.setCableLength(antennaSettings.getCableLength(isMainAntenna));
                        cableLen = this.parseCableLength(antennaSettings.getCableLength(isMainAntenna));

                        try {
                            // Velocity factor is written in hundredths and truncated, e.g. 0.5
                            // becomes "50".
                            d_VelocityRaw = Double.valueOf(antennaSettings.getVelocityFactor(isMainAntenna)) * 100.0;
                        } catch (NumberFormatException e) {
                            d_VelocityRaw = this.getDefaultVelocityFactor() * 100.0;
                        }
                    } else {
                        d_VelocityRaw = this.getDefaultVelocityFactor() * 100.0;
                        cableLen = this.getDefaultCableLength();
                    }
                    antlBean.setVelocityFactor(Integer.toString(d_VelocityRaw.intValue()));

                    Double d_DelayRaw;
                    try {
                        // Delay is written in tenths and truncated, e.g. "12.5" becomes "125".
                        d_DelayRaw = Double.valueOf(antennaSettings.getAntennaDelay(isMainAntenna)) * 10.0;
                    } catch (NumberFormatException e) {
                        // A non-numeric delay is recomputed from cableLen at the default velocity
                        // factor; cableLen holds this line's cable length, or the default length
                        // when the user defined RTT delay is used.
                        d_DelayRaw = this.calculateAntennaDelayFromCableLength(this.getDefaultVelocityFactor(), cableLen) * 10.0;
                    }

                    antlBean.setRoundTripDelay(Integer.toString(d_DelayRaw.intValue()));

                    double diplexerType;
                    // Diplexer wins when both flags are "1": 0 means diplexer, 1 triplexer, -1
                    // neither; a user defined RTT delay always gives -1.
                    if (!antennaSettings.isAntennaRTTUsed(isMainAntenna) && antennaSettings.getDiplexerInUse(isMainAntenna).equals("1")) {
                        diplexerType = 0;
                    } else if (!antennaSettings.isAntennaRTTUsed(isMainAntenna) && antennaSettings.getTriplexerInUse(isMainAntenna).equals("1")) {
                        diplexerType = 1;
                    } else {
                        diplexerType = -1;
                    }
                    antlBean.setDiplexerType((int) diplexerType);
                    antlBean.setFeederVoltage(antennaSettings.getFeederVoltage(isMainAntenna));

                    //if MHA is in use
                    if (antennaUsage.getMHAAntenna(isMainAntenna).isInUse()) {
                        //Create new MHA bean

                        MHASetting mhaSetting = antennaUsage.getMHAAntenna(isMainAntenna);
                        MHABean raml_MHABean = (MHABean) btsscBean.createChildManagedObjectBean("MHA", Integer.toString(mhaIndex++));
                        raml_MHABean.setAntlId(antlBean.getId());

                        //Downlink delay
                        raml_MHABean.setDownlinkDelay(mhaSetting.getDownlinkDelay().equals("") ? 0 : (new Double(mhaSetting.getDownlinkDelay()).doubleValue()));

                        //Alarm on/off
                        raml_MHABean.setAlarmDetection(mhaSetting.isMHAAlarmsEnabled());

                        //MHA gain (-1 == N/A)
                        if (mhaSetting.getMHAGain() == -1) {
                            raml_MHABean.setMHAGain(this.getDefaultMHAGain());
                        } else {
                            raml_MHABean.setMHAGain(mhaSetting.getMHAGain());
                        }

                        //Type
                        raml_MHABean.setMHAType(mhaSetting.getType());
                        //Product Code
                        raml_MHABean.setProductCode(mhaSetting.getProductCode());
                        //Serial Number
                        raml_MHABean.setSerialNumber(mhaSetting.getSerialNumber());
                        //Uplink Delay
                        raml_MHABean.setUplinkDelay(mhaSetting.getUplinkDelay().equals("") ? 0 : new Double(mhaSetting.getUplinkDelay()).doubleValue());
                        //WMHC Port
                        raml_MHABean.setWMHConnector(mhaSetting.getWMHCPort().equals("") ? "BTS1" : mhaSetting.getWMHCPort());
                    }
                } else {
                    // WOU lines get defaults only: VSWR detection, zero feeder voltage, default
                    // velocity factor, no BTU, and no MHA bean.
                    antlBean.setVswrAlarmDetection(this.getDefaultVswrAlarmDetection());
                    // The delay is truncated before scaling here, unlike the non-WOU branch: a
                    // computed 236.2 becomes 236 and is written as 2360, where the other branch
                    // would write 2362.
                    antlBean.setRoundTripDelay(Integer.toString(new Double(this.calculateAntennaDelayFromCableLength(this.getDefaultVelocityFactor(), this.getDefaultCableLength())).intValue() * 10));
                    antlBean.setFeederVoltage("0");
                    antlBean.setVelocityFactor(Integer.toString(new Double(this.getDefaultVelocityFactor() * 100.0).intValue()));

                    antlBean.setBtuInUse(false);
                }

            }

            // Advances once per used antenna, after both of its sides are written.
            antennaUsageIndex++;
        }
    }

    // Reads antenna data from the RAML model
    public void init(BTSSCBean btsscBean) {
        // Same construction as init(Document), but settings are read from the RAML bean tree
        // through AntennaRAMLParser.
        myCurrentlyUsedList.clear();
        myAvailableWafList.clear();

        List wouModels = this.getParentModel().getUnits("WAF");
        wouModels.addAll(this.getParentModel().getUnits("WOU"));
        AntennaParser parser = new AntennaRAMLParser(btsscBean, this);

        Iterator wouModelIterator = wouModels.iterator();
        while (wouModelIterator.hasNext()) {
            WAFModel wouModel = (WAFModel) wouModelIterator.next();
            // Multi-antenna units yield one usage per antenna format; single-antenna units yield
            // one usage with antenna id "1".
            if (wouModel.getAntennaCount() > 1) {
                String unitCommissionFormat = wouModel.getCommissioningFormat();
                List wafFormatList = wouModel.getWafAntennaFormat();
                for (int i = 0; i < wafFormatList.size(); i++) {
                    String wafAntFormat = wafFormatList.get(i).toString();
                    AntennaUsage antennaUsage = new AntennaUsage(wafAntFormat);
                    antennaUsage.setAntennaUnitModel(wouModel);
                    antennaUsage.setWAFCommissioningFormat(unitCommissionFormat);
                    antennaUsage.setSelected(false);
                    antennaUsage = parser.setAntennaInformation(unitCommissionFormat, antennaUsage, antennaUsage.getWAFAntenna());
                    // Selected when either the main or the diversity line is in use; all usages
                    // stay in the available list.
                    if (antennaUsage.getAntennaSettings().getAntennaUsage(true) || antennaUsage.getAntennaSettings().getAntennaUsage(false)) {
                        antennaUsage.setSelected(true);
                        myCurrentlyUsedList.add(antennaUsage);
                    }
                    myAvailableWafList.add(antennaUsage);
                }
            } else {
                String unitCommissionFormat = wouModel.getCommissioningFormat();
                AntennaUsage antennaUsage = new AntennaUsage(wouModel.getNormalFormat());
                antennaUsage.setAntennaUnitModel(wouModel);
                antennaUsage.setWAFCommissioningFormat(unitCommissionFormat);
                antennaUsage.setSelected(false);
                antennaUsage = parser.setAntennaInformation(unitCommissionFormat, antennaUsage, "1");
                if (antennaUsage.getAntennaSettings().getAntennaUsage(true) || antennaUsage.getAntennaSettings().getAntennaUsage(false)) {
                    antennaUsage.setSelected(true);
                    myCurrentlyUsedList.add(antennaUsage);
                }
                myAvailableWafList.add(antennaUsage);
            }
        }

        // Registration makes later Tx cabling changes reach update; a repeat call does not
        // register twice.
        myModel.getTxCablingModel().addObserver(this);
    }

    /**
     * Counts at most one error per used WAF antenna, whichever of its two MHA types triggers it;
     * WOU entries are not checked.
     */
    public int getErrorCount() {
        int errorCount = 0;

        List usedAntennas = getCurrentlyUsedAntennaList();
        for (int i = 0; i < usedAntennas.size(); i++) {
            AntennaUsage antennaUsage = (AntennaUsage) usedAntennas.get(i);
            UnitModel unitModel = antennaUsage.getAntennaUnitModel();
            // Levels 0 and 1 are special: 0 is never an error, 1 compares against the unit's max
            // TX frequency, any other level is itself compared with 2000.
            int frequencyLevelCode = Tools.parseInt(unitModel.getFrequencyLevelConstant());
            String mainMHAType = antennaUsage.getMHAAntenna(true).getType();
            String divMHAType = antennaUsage.getMHAAntenna(false).getType();
            // an MHA type other than "Other" counts as an error below 2000
            if (frequencyLevelCode != 1 && frequencyLevelCode != 0) {
                // Example: level 900 with a main MHA type that is neither empty nor "Other" adds
                // one error; level 2100 adds none.
                if (frequencyLevelCode < 2000 && ((!mainMHAType.isEmpty() && !mainMHAType.equals("Other")) || (!divMHAType.isEmpty() && !divMHAType.equals("Other")))) {
                    errorCount++;
                }
            } else {
                if (frequencyLevelCode == 1) {
                    // level 1 checks the unit's max TX frequency
                    if (unitModel.getMaxTxFrequency() < 2000 && ((!mainMHAType.isEmpty() && !mainMHAType.equals("Other")) || (!divMHAType.isEmpty() && !divMHAType.equals("Other")))) {
                        errorCount++;
                    }
                }
            }
        }

        return errorCount;
    }

    /**
     * Called by the observed Tx cabling model; rebuilds the used selection from the current
     * cabling and then notifies this page's listeners, in that order, so listeners see the new
     * list.
     */
    public void update(Observable o, Object obj) {
        this.updateWafList();
        this.fireDataChanged();
    }
}
