package com.nokia.em.bts.gui.nora.commissioning.model;

import com.nokia.em.bts.gui.common.commissioning.model.CommissioningModel;
import com.nokia.em.bts.gui.common.commissioning.model.CommissioningPageModel;
import com.nokia.em.bts.gui.common.commissioning.scf.RAMLMetadataInitializer;
import com.nokia.em.bts.common.component.xml.XmlTools;
import com.nokia.em.bts.gui.nora.commissioning.Concept;
import com.nokia.em.bts.gui.nora.commissioning.PowerUnitModel;
import com.nokia.em.bts.gui.nora.commissioning.UnitModel;
import com.nokia.em.bts.gui.nora.commissioning.WTRModel;
import com.nokia.em.bts.gui.nora.commissioning.model.raml.ANTLBean;
import com.nokia.em.bts.gui.nora.commissioning.model.raml.BTSSCBean;
import com.nokia.em.bts.gui.nora.commissioning.model.raml.TxCablingBean;
import com.nokia.em.bts.gui.nora.facility.Tools;
import com.nokia.em.bts.gui.nora.facility.UnitNameConverter;
import com.nokia.em.poseidon.gui.treeview.PAbstractNode;
import com.nokia.em.poseidon.gui.treeview.PTableLeafNode;
import com.nokia.em.poseidon.gui.treeview.PTitleNode;
import com.nokia.em.sitemgr.services.commission.ParameterLevel;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.Vector;

import org.w3c.dom.Document;

/**
 * This class creates TX cabling lists to TX cabling view and holds user
 * selections from GUI.
 */
public class TxCablingModel extends CommissioningPageModel {

  //list to hold TX cablings
  private List                myListTxCablings;

  //list to hold WTR units connected to the tx cabling view
  private List                myListWtrUnits;

  //stores configuration file data in a document object format
  private org.w3c.dom.Document myDoc;

  //stores configuration file data in a MObject hierarchy object format
  private BTSSCBean myBean;

  //defines default WIC ID for TX cablings with disabled WIC checkbox
  private static String myDefaultWicId;
  //defines default WIC Port for TX cablings with disabled WIC checkbox
  private static String myDefaultWicPort;
  //defines default WPA ID for TX cablings with disabled WPA checkbox
  private static String myDefaultWpaId;
  //defines a range for TX cabling IDs in cabinet
  private static double myCablingIdRange;

  /**
   * Owning commissioning model, used to reach the RX, LCR and BTS settings models and unit
   * lookups.
   */
  CommissioningModel myModel;

  //To differ WTR units from one another in TX, 
  //TX Port string includes also sector number
  protected final static String S_SPC_TTX1 = " TTX1";

  //To differ WTR units from one another in TX, 
  //TX Port string includes also sector number
  protected final static String S_SPC_TTX2 = " TTX2";

  //To differ SUM TX port in TX
  protected final static String S_TX_AND_TX_USED = "TX_and_TX_used";

  //To differ SUM TX port in TX
  protected final static String S_ONLY_TX_USED = "Only_TX_used";

  //To set TXPort string to empty in LCRRules
  protected final static String S_EMPTY_STRING = "";

  //Unit type names
  public static final String S_WIC = "WIC";
  public static final String S_WPA = "WPA";
  public static final String S_WMP = "WMP";
  public static final String S_WAF = "WAF";

  //To differ WTR units from one another in TX,
  //TTX format
  protected static final String S_WTR = "WTR";

  //This variable makes difference between variants (RAML attributes)
  protected final static String S_VARIANT_D = "D";

  /**
   * Constructor.
   * @param aModel nora model
   * @param aInit RAML metadata object
   */
  public TxCablingModel(CommissioningModel aModel, RAMLMetadataInitializer aInit) {
    super(aModel, aInit);
    myModel = aModel;
    myListWtrUnits = new ArrayList();
  }

  /**
   * Initializes the TX cabling model by creating TX cabling lists from
   * BTSSC.xml and creates all possible TX cabling rows.
   * @param aDoc XML document
   */
  @Override
  public void init(Document aDoc) {
    myDoc = aDoc;
    createWtrList();
    createTxCabilingData();
  }

  /**
   * Initializes the TX cabling model by creating TX cabling lists from
   * BTSSC.xml and creates all possible TX cabling rows.
   * @param aBean MObjectBean
   */
  @Override
  public void init(BTSSCBean aBean) {
    myBean = aBean;
    createWtrList();
    createTxCabilingData();
  }

  /**
   * Creates and updates TX cabling rows.
   */
  public void update() {
    createWtrList();
    updateTxCablingData();
  }

  /**
   * Returns TX port number for given WTR.
   * @param aWTRModel WTR model
   * @return TX port number list
   */
  public List getSupportedTxPorts(WTRModel aWTRModel) {

    List txset = new ArrayList();
    Map subUnits = aWTRModel.getSubUnits();

    // If any sub-unit is in mode 3, a single SUMTX port replaces TX1 and TX2 even when other
    // sub-units would have enabled them.
    if (subUnits.size() > 0) {
      boolean hasIS = false;
      boolean tx1 = false;
      boolean tx2 = false;

      Iterator itr = subUnits.values().iterator();
      while (itr.hasNext()) {
        WTRModel su = (WTRModel) itr.next();

        //3 = internal summing
        if (su.getTxrxSelection() == 3) {
          hasIS = true;
        }
        // TRX1 is checked before TRX2 because of the else-if. A format containing both strings
        // only sets tx1.
        if (su.getCommissioningFormat().indexOf("TRX1") != -1) {
          int selection = su.getTxrxSelection();
          if (selection == 3
              || selection == 2
              || selection == 4) {
            tx1 = true;
          }
        }
        else if (su.getCommissioningFormat().indexOf("TRX2") != -1) {
          int selection = su.getTxrxSelection();
          if (selection == 3
              || selection == 2
              || selection == 4) {
            tx2 = true;
          }
        }
      }

      if (hasIS) {
        txset.add("SUMTX");
      }
      else {
        if (tx1) {
          txset.add("TX1");
        }
        if (tx2) {
          txset.add("TX2");
        }
      }
    }
    //WTR without sub units has only TX1
    else {
      txset.add("TX1");
    }

    return txset;
  }

  /**
   * Returns tx cabling data.
   * @return TX cabling list
   */
  public List getTxCablingData() {
    return myListTxCablings;
  }

  /**
   * Returns all <code>TxCabling</code> objects in a single list.
   * @return list of <code>TxCabling</code> objects
   */
  public List getTxCablingUnits() {
    List returnList = new Vector();

    // Only elements that are Lists are flattened. The outer list holds one inner list per WTR, as
    // built by createTxCabilingData and updateTxCablingData.
    for (int h = 0; h < myListTxCablings.size(); h++) {
      Object o = myListTxCablings.get(h);
      if (o instanceof List) {
        List list = (List) o;
        for (int i = 0; i < list.size(); i++) {
          returnList.add(list.get(i));
        }
      }
    }
    return returnList;
  }

  /**
   * Notify, that cabling view has been changed. Allows observer to update
   * summary view upon request.
   */
  public void setModelChanged() {
    setChanged();
  }

  /**
   * Sets WTR units connected to the tx cabling view.
   * @param aList WTR unit list
   */
  public void setWtrUnits(List aList) {
    myListWtrUnits = aList;
  }

  /**
   * Returns WTR units connected to the tx cabling view.
   * @return WTR unit list
   */
  public List getWtrUnits() {
    return myListWtrUnits;
  }

  /**
   * Returns WAF units cabled in RX or TX cabling.
   * @return iterator over the sorted cabled units
   */
  public Iterator getCabledWAFUnits() {
    Set rxSet = myModel.getRxCablingModel().getRxCabledWafUnits();
    Set txSet = getTxCabledWafUnits();
    // The TreeSet sorts the units, so they must be mutually Comparable. Adding a null unit from
    // either set would throw.
    TreeSet ts = new TreeSet();

    if (rxSet != null) {
        ts.addAll(rxSet);
    }

    if (txSet != null) {
        ts.addAll(txSet);
    }

    return ts.iterator();
  }

  /**
   * Clears TX cabling structures.
   */
  public void clearTxModel() {
    //myDoc is not cleared
    myListTxCablings.clear();
    myListWtrUnits.clear();
  }

  /**
   * Write data to RAML.
   * @param aBean BTSSCBean for handling RAML
   */
  @Override
  public void writeToRAML(BTSSCBean aBean) {
    if (aBean == null) {
      return;
    }

    List antennaList = myModel.getRxCablingModel().getAntennaUnits();
    List txCabling = getTxCablingUnits();

    String rxMainS = "", tx1MainS = "", tx2MainS = "",
        rxDivS = "", tx1DivS = "", tx2DivS = "";

    List antennaBeans = (List) aBean.getChilds("ANTL");
    //loop through the antennaList to gather rx lines to one list
    //and add corresponding tx line to it
    for (int i = 0; i < antennaList.size(); i++) {
      UnitModel myUnit = (UnitModel) antennaList.get(i);
      String antennaId = myUnit.getNormalFormat();

      //list to hold a complete antenna line rx eg RAE1-RAE2 and
      //its corresponding tx port eg WPA1-1-WAF4
      List txCablingList = new ArrayList();
      //to differentiate Rx lines
      int rxLine = 1;
      //loop through technology specific cabling (TA1/TA2 etc)
      for (int k = 0; k < txCabling.size();k++) {
        TxCabling tempTx = (TxCabling) txCabling.get(k);

        //create TxCabling object only when all values are not empty
        //get information from tx cabling model invoking getters eg WTR-id,WPA-Port
        if (!tempTx.areAllUnitsEmpty()) {

          //create tx cabling lists when antennalist corresponding
          //rx cabling lists are found to next right position in table
          if (tempTx.getWAF().equals(antennaId)
              || tempTx.getWPA().equals(antennaId)) {

            String myWtrId = tempTx.getWTR().trim();
            String myWtrPort = tempTx.getTXPort().trim();
            String myWicId = "";
            if (tempTx.getWIC() != null && tempTx.getWIC().length() > 0) {
              myWicId = UnitNameConverter.getComName(tempTx.getWIC().trim());
            }
            String myWicPort = tempTx.getWICPort().trim();
            String myWpaId = UnitNameConverter.getComName(
                tempTx.getWPA().trim());
            String myOutput = UnitNameConverter.getComName(
                tempTx.getWAF().trim());

            //If all fields are empty we don't want to write an empty line to RAML
            //If a Wic field is containing info and the Wpa and Waf are empty the WTR
            //field must not be emptied
            if (myWicId.equals("") && myWicPort.equals("")
                && myWpaId.equals("") && myOutput.equals("")) {
              myWtrId = "";
            }

            //write to RAML defaultWic values
            if (myWicId.isEmpty()) {
              myWicId = myDefaultWicId;
            }
            if (myWicPort.isEmpty()) {
              myWicPort = myDefaultWicPort;
            }

            //write to RAML defaultWpa value
            if (myWpaId.isEmpty()) {
              myWpaId = myDefaultWpaId;
            }

            // rxLine numbers TX lines per antenna starting at 1, and counts only lines that
            // matched this antenna.
            TxCablingBean txCablingBean = new TxCablingBean(
                rxLine, myOutput, myWicId, myWicPort, myWpaId,
                getWTRFromTTXFormat(myWtrId), myWtrPort);
            txCablingList.add(txCablingBean);

            rxLine++;
          }
        }
      }
      //Finally when next rx antenna is found or after last has been processed
      //write to xml file tx cabling list indexed by antenna id
      if (txCablingList.size() > 0) {

        boolean createNewANTLs = true;
        for (int j = 0; j < antennaBeans.size(); j++) {
          ANTLBean bean = (ANTLBean) antennaBeans.get(j);
          if (bean.getRxCablingList().size() > 0 && bean.getRxSignalUsage().equals("Main") &&
              bean.getRxCablingList().get(0).getInput().equals(
                  UnitNameConverter.getComName(antennaId.trim()))) {
            bean.setTxCablingList(txCablingList);
            createNewANTLs = false;
          }
          if (bean.getRxCablingList().size() == 0 && bean.getRxSignalUsage().equals("Main") &&
              j + 1 < antennaBeans.size()) {
            ANTLBean tmpBean = (ANTLBean) antennaBeans.get(j + 1);
            if (tmpBean.getRxCablingList().size() > 0 &&
                tmpBean.getRxCablingList().get(0).getInput().equals(
                    UnitNameConverter.getComName(antennaId.trim()))) {
              bean.setTxCablingList(txCablingList);
              createNewANTLs = false;
            }
          }
        }
        if (createNewANTLs) {
          // New ANTL ids continue after the current count. For example, with 4 existing ANTLs the
          // new pair gets ids 5 and 6. The list is then re-read so later antennas see the pair.
          int id = antennaBeans.size() + 1;
          //there is only WTRs on the cabling view so no RxCablings here
          ANTLBean rxAntennaBean = (ANTLBean) aBean.createChildManagedObjectBean(
              "ANTL", String.valueOf(id++));
          // The first bean of a new pair carries usage 0 together with the TX list. The second
          // carries usage 1 with no TX list.
          rxAntennaBean.setRxSignalUsage(0);
          rxAntennaBean.setRxCablingList(new ArrayList());
          rxAntennaBean.setTxCablingList(txCablingList);

          ANTLBean txAntennaBean = (ANTLBean) aBean.createChildManagedObjectBean(
              "ANTL", String.valueOf(id++));
          txAntennaBean.setRxSignalUsage(1);
          txAntennaBean.setRxCablingList(new ArrayList());
          antennaBeans = (List) aBean.getChilds("ANTL");
        }
      }
    }

    //set empty TX cabling lists
    List antl = (List) aBean.getChilds("ANTL");
    for (int i = 0; i < antl.size(); i++) {
      ANTLBean tmp = (ANTLBean) antl.get(i);
      if (tmp.getTxCablingList().size() == 0) {
        tmp.setTxCablingList(new ArrayList());
      }
    }
  }

  /**
   * Creates needed mappings to LCR in TX cabling model.
   */
  public void createLCRMappings() {
    myLogger.debug("Started TX cabling LCR mapping.");
    List allCabling = getTxCablingUnits();
    List allLinkedWTRs = myModel.getLCRModel().getAllLinkedWTRs();
    LCRRules lcrRules = myModel.getLCRModel().getLCRRules();

    for (int i = 0; i < allCabling.size(); i++) {
      TxCabling cabling = (TxCabling) allCabling.get(i);
      //if all needed parts are defined, try to create needed mapping to lcr
      if (cabling.isUnitsDefined(Tools.isWicSupported())) {
        boolean done = false;
        Iterator selectedWTRs = allLinkedWTRs.iterator();
        // For each line, the first WTR or sub-unit that maps successfully ends the search, so a
        // line maps to at most one cell.
        while (selectedWTRs.hasNext() && !done) {
          WTRModel wm = (WTRModel) selectedWTRs.next();
          if (wm.hasSubUnits()) {
            Iterator itr = wm.getSubUnits().values().iterator();
            while (itr.hasNext() && !done) {
              WTRModel subWm = (WTRModel) itr.next();
              if (subWm.isSelected() && !subWm.getLinkedCellId().equals("")) {
                // The port match is a substring test on "1" or "2". "SUMTX" contains neither, so
                // it reaches only the summing branch.
                if (cabling.getTXPort().indexOf("1") > -1 &&
                    subWm.getCommissioningFormat().indexOf("TRX1") > -1) {
                  done = addLCRMapping(lcrRules, cabling, subWm);
                }
                else if (cabling.getTXPort().indexOf("2") > -1 &&
                    subWm.getCommissioningFormat().indexOf("TRX2") > -1) {
                  done = addLCRMapping(lcrRules, cabling, subWm);
                }
                else if (cabling.getTXPort().indexOf("SUM") > -1 &&
                    subWm.getTxrxSelection() == 3) {
                  done = addLCRMapping(lcrRules, cabling, subWm);
                }
              }
            }
          }
          else {
            done = addLCRMapping(lcrRules, cabling, wm);
          }
        }
        //if mapping was not possible, delete tx cabling line
        if (!done && cabling.isCabled()) {
          cabling.setTXPort("");
          cabling.setWIC("");
          cabling.setWICPort("");
          cabling.setWPA("");
          cabling.setWAF("");
          myLogger.debug("LCR mapping is not done, " +
                         cabling.getWTR() +
                         " TX cabling line is removed");
        }
      }
    }
    myLogger.debug("Finished TX cabling LCR mapping.");
  }

  /**
   * Performs rollback for LCR mapping rules made for TX cabling view.
   */
  public void rollbackLCRMappings() {
    myLogger.debug("Started TX cabling LCR mapping rollback.");
    List allCabling = getTxCablingUnits();
    List allLinkedWTRs = myModel.getLCRModel().getAllLinkedWTRs();
    LCRRules lcrRules = myModel.getLCRModel().getLCRRules();

    for (int i = 0; i < allCabling.size(); i++) {
      TxCabling cabling = (TxCabling) allCabling.get(i);
      boolean done = false;
      Iterator selectedWTRs = allLinkedWTRs.iterator();
      while (selectedWTRs.hasNext() && !done) {
        WTRModel wm = (WTRModel) selectedWTRs.next();
        if (wm.hasSubUnits()) {
          //all sub units are checked, the result of the last mapped one counts
          Iterator itr = wm.getSubUnits().values().iterator();
          // Unlike mapping, this loop does not stop early. done reflects only the last selected,
          // linked sub-unit.
          while (itr.hasNext()) {
            WTRModel subWm = (WTRModel) itr.next();
            if (subWm.isSelected() && !subWm.getLinkedCellId().equals("")) {
              done = removeLCRMapping(lcrRules, cabling, subWm);
            }
          }
        }
        else {
          done = removeLCRMapping(lcrRules, cabling, wm);
        }
      }
    }
    myLogger.debug("Finished TX cabling LCR mapping rollback.");
  }

  /**
   * Checks the frequency level of <code>WTRModel</code> object for
   * getting value 850 MHz.
   * @param aWM <code>WTRModel</code> object
   * @return true if the WTR is regarded as a 850 MHz unit, otherwise false
   */
  public boolean isWtr850MHz(WTRModel aWM) {
    //supposed to be an integer value
    int freqLevelConstantsValue =
        Integer.parseInt(aWM.getFrequencyLevelConstant());
    // The first condition treats level 1 as a marker that needs the max TX frequency checked. The
    // second treats any other non-zero level below 1375 as the frequency itself. Level 0 is never
    // 850 MHz.
    if ( (freqLevelConstantsValue == 1 && aWM.getMaxTxFrequency() < 1375.0) ||
        //0 is default value
        (freqLevelConstantsValue != 0 && freqLevelConstantsValue != 1 && freqLevelConstantsValue < 1375)) {
      return true;
    }
    return false;
  }

  /**
   * Formats TTX format to WTR
   * @param txCablingWtrFormat TTX1-1 (old_format) to TTX1 (new_format)
   * @return string in new WTR format
   */
  public String getWTRFromTTXFormat(String txCablingWtrFormat) {
    //returns the part before the first '-', e.g. TTX2-1 => TTX2
    StringBuffer returnOnlyTx = new StringBuffer(4);
    char[] array = txCablingWtrFormat.toCharArray();
    for (int i = 0; i < array.length; i++) {
      // 45 is the character '-', so "TTX2-1" becomes "TTX2". A string without '-' is returned
      // whole.
      if (array[i] != 45)
        returnOnlyTx.append(array[i]);
      else
        break;
    }
    return returnOnlyTx.toString();
  }

  /**
   * Returns the report nodes content in a list.
   * @return list of report nodes
   */
  //the level is not used here
  @Override
  public List<PAbstractNode> getReportNode(ParameterLevel aLevel) {
    PTitleNode myTitle = new PTitleNode(
        myRB.getString("txCablingReport_Title"), true, 1, null);
    PTableLeafNode myTable = new PTableLeafNode(true, false);
    myTitle.addChild(myTable);

    Iterator antennaItr = getTxCablingData().iterator();

    while (antennaItr.hasNext()) {
      List antennaList = (List) antennaItr.next();
      for (int i = 0; i < antennaList.size(); i++) {
        TxCabling myTx = (TxCabling) antennaList.get(i);

        if (!myTx.areAllUnitsEmpty()) {
          myTable.addRow(
              super.createReportChildNode(
              myRB.getString("cabling_ReportNode_From_Text"),
              UnitNameConverter.getName(myTx.getWTR()) + " " +
              myRB.getString("cabling_ReportNode_Port_Text") + " " +
              myTx.getTXPort()));
          if (Tools.isWicSupported()) {
            myTable.addRow(
                super.createReportChildNode(
                myRB.getString("cabling_ReportNode_Via_Text"),
                myTx.getWIC() + " " + myRB.getString("cabling_ReportNode_Port_Text") +
                " " + myTx.getWICPort()));
          }
          // WOU units are written as the final "To" target with no separate WAF row. Other WPAs
          // produce a "Via" row plus a WAF "To" row.
          if (myTx.getWPA().indexOf("WOU") == -1) {
            myTable.addRow(
                super.createReportChildNode(
                myRB.getString("cabling_ReportNode_Via_Text"),
                myTx.getWPA()));
            myTable.addRow(
                super.createReportChildNode(
                myRB.getString("cabling_ReportNode_To_Text"),
                myTx.getWAF()));
          }
          else {
            myTable.addRow(
                super.createReportChildNode(
                myRB.getString("cabling_ReportNode_To_Text"),
                myTx.getWPA()));
          }
          // An empty row separates one cabling line from the next in the report.
          myTable.addRow(
              super.createReportChildNode("", ""));
        }
      }
    }

    List returnList = new ArrayList();
    returnList.add(myTitle);
    return returnList;
  }

  /**
   * Sets default WIC ID for TX cablings with disabled WIC checkbox.
   * @param aDefaultWicId default WIC
   */
  public static void setDefaultWicId(String aDefaultWicId) {
    myDefaultWicId = aDefaultWicId;
  }

  /**
   * Gets default WIC ID for TX cablings with disabled WIC checkbox.
   * @return default WIC ID
   */
  public static String getDefaultWicId() {
    return myDefaultWicId;
  }

  /**
   * Sets default WIC Port for TX cablings with disabled WIC checkbox.
   * @param aDefaultWicPort default WIC port
   */
  public static void setDefaultWicPort(String aDefaultWicPort) {
    myDefaultWicPort = aDefaultWicPort;
  }

  /**
   * Gets default WIC port for TX cablings with disabled WIC checkbox.
   * @return default WIC port
   */
  public static String getDefaultWicPort() {
    return myDefaultWicPort;
  }

  /**
   * Sets default WPA ID for TX cablings with disabled WPA checkbox.
   * @param aDefaultWpaId default WPA ID
   */
  public static void setDefaultWpaId(String aDefaultWpaId) {
    myDefaultWpaId = aDefaultWpaId;
  }

  /**
   * Gets default WPA ID for TX cablings with disabled WPA checkbox.
   * @return default WPA ID
   */
  public static String getDefaultWpaId() {
    return myDefaultWpaId;
  }

  /**
   * Sets range for TX cabling IDs in cabinet
   * @param aCablingIdRange range for WMP and WAF unit IDs in cabinet
   */
  public static void setCablingIdRange(Double aCablingIdRange) {
    myCablingIdRange = aCablingIdRange.doubleValue();
  }

  /**
   * Gets range for TX cabling IDs in cabinet.
   * @return range for WMP and WAF unit IDs in cabinet
   */
  public static double getCablingIdRange() {
    return myCablingIdRange;
  }
  /**
   * Adds a new cabling mapping to lcr rules. Cabling line may be removed
   * if mapping is not possible.
   * @param aRules LCR rules object
   * @param aCabling TX cabling object
   * @param aWM wtr model
   * @return true if mapping was probable and made, otherwise false
   */
  private boolean addLCRMapping(LCRRules aRules, TxCabling aCabling, WTRModel aWM) {
    //Cabling will be handled for all commissioned model
    if (aCabling.getWTR() != null &&
        aWM.getCommissioningFormat().equals(aCabling.getWTR()) &&
        (!aCabling.getTXPort().equals("") || !aCabling.getWPA().equals("") ||
        !aCabling.getWAF().equals(""))) {
      // addWICPart may clear WIC, WPA and WAF on the line before the WPA unit is looked up, so the
      // lookup uses the possibly cleared name.
      return mapWAF(aRules, aCabling, aWM, addWICPart(aCabling), myModel.getUnitModel(aCabling.getWPA()));
    }
    return false;
  }

  /**
   * Tries to map a WAF to a LCR row.
   * @param aRules LCR rules object
   * @param aCabling TX cabling object
   * @param aWM wtr model
   * @param isWicOk true if the WIC part of the cabling line is usable
   * @param aWPAUnit Wpa unit
   * @return true if mapping was probable and made, otherwise false
   */
  private boolean mapWAF(LCRRules aRules, TxCabling aCabling, WTRModel aWM,
                         boolean isWicOk,
                         UnitModel aWPAUnit) {
    boolean summing = false;
    if (aWM.hasSubUnits()) {
      summing = aWM.isInternalSummingInUse();
    }
    else {
      // A plain WTR counts as summing when its own selection is 3. A WTR with sub-units asks the
      // model instead.
      summing = aWM.getTxrxSelection() == 3;
    }
    UnitModel myWAFUnit = myModel.getUnitModel(aCabling.getWAF());
    if (aWPAUnit != null && myWAFUnit != null) {
      if (aWPAUnit.operatesWithinSameFrequencyBand(myWAFUnit) &&
          aWPAUnit.operatesWithinSameFrequencyBand(aWM)) {

        //If the port in Lcr or Txcabling is already in use skip the mapping and clear values

        if (!aRules.isWTRPortFree(aWM, aCabling.getTXPort())) {
          aRules.writePortAlreadyUsedErrorLog(this.getClass().getName(), aWM.getCommissioningFormat(), aCabling.getTXPort());
          if (isWicOk)
              freeWIC(aCabling);
          aCabling.setTXPort("");
          aCabling.setWIC("");
          aCabling.setWICPort("");
          aCabling.setWPA("");
          aCabling.setWAF("");
          return false;
        }

        //if there is free cell space in power unit, map powerConnector
        if (aRules.isPowerMappingSupported(aWPAUnit, myWAFUnit)) {
          if (isWicOk) {
            if (aWPAUnit instanceof PowerUnitModel) {
              PowerUnitModel pu = (PowerUnitModel) aWPAUnit;

              //remove the unit if it is not used in the cell yet and has no free cells left
              if (!aRules.isUnitUsedInLcr(aWM.getLinkedCellId(), aWPAUnit) &&
                  (summing || !pu.hasFreeCells()) &&
                  (!summing || pu.getFreeCellCount() < 2)) {

                aCabling.setWPA("");
                aCabling.setWAF("");
                myLogger.debug("Removed " + pu + " from " + aWM.getLinkedCellId() +
                               " because it has no free cells (max number of cells is reached).");
              }
              else {
                //with WOC the power output of the unit is limited
                if (myModel.getBTSSettingsModel().isWOCUsed()) {

                  //test that the wpa amplifier output is not too high
                  if (pu.getPowerOutput() <= 30) {
                    //add txcabling -> wpa mapping to lcr rules
                    aRules.putMapping(aWM.getLinkedCellId(), false,
                                      aWM, aCabling.getTXPort(), aWPAUnit,
                                      myWAFUnit, null);
                  }
                  else {
                    //remove txcabling line
                    aCabling.setWPA("");
                    aCabling.setWAF("");
                    myLogger.debug("Removed " + pu + " from " + aWM.getLinkedCellId() +
                                   " because of its too high power output: " +
                                   pu.getPowerOutput() + "MHz");
                  }
                }
                else {
                  //add txcabling -> wpa mapping
                  aRules.putMapping(aWM.getLinkedCellId(), false,
                                    aWM, aCabling.getTXPort(), aWPAUnit, myWAFUnit, null);
                }
              }
            }
            //remove txcabling line if wpa is not a power unit
            else {
              aCabling.setWPA("");
              aCabling.setWAF("");
              myLogger.debug("Removed " + aWPAUnit + " from " + aWM.getLinkedCellId() +
                             " because its object type was not recognized.");
            }

            // The WIC branch runs after the WPA decision, whether or not WPA and WAF were just
            // cleared.
            if (!aCabling.getWIC().equals("")) {
              if (isWtr850MHz(aWM)) {
                //remove wic from the cabling line if wtr850 is used
                aCabling.setWIC("");
                aCabling.setWICPort("");
                myLogger.debug("Removed WIC from TX cabling because WTR " +
                               aWM.getNormalFormat() + " frequency is 850MHz");
              }
              else {
                //map wpa -> wic except if wtr freq = 850 MHz
                aRules.putWICMapping(aWM.getLinkedCellId(),
                                     myModel.getUnitModel(aCabling.getWIC()));
              }
            }
            // true is returned once the WIC check passed and power mapping is supported, even if
            // WPA and WAF were removed above.
            return true;
          }
        }
        //remove wpa from txcabling because it does not support type 1 power configuration
        else {
          myLogger.debug("Unit type 1 is not supported in the cell  " +
                         aWM.getLinkedCellId() + " or power output level is too high for " + myWAFUnit.getNormalFormat() +
                         " from " + aWPAUnit.getNormalFormat() + " " +
                         ((PowerUnitModel) aWPAUnit).getPowerOutput());
          aCabling.setWPA("");
          aCabling.setWAF("");
        }
      }
      else {
          // Only unmatched frequency bands are logged here. The line keeps its values and false is
          // returned.
          myLogger.debug("Frequency levels does not match for " +
                  aWPAUnit.getNormalFormat() + " " +
                  aWPAUnit.getFrequencyLevelConstant() + " and " +
                  aWM.getNormalFormat() + " " +
                  aWM.getFrequencyLevelConstant() + " and " +
                  myWAFUnit.getNormalFormat() + " " +
                  myWAFUnit.getFrequencyLevelConstant());
      }
    }
    return false;
  }

  /**
   * If user has selected the WIC unit, then try to type wic into TX cabling line.
   * If the WIC unit was not cabled, then clear WIC, WIC port, WPA and WAF fields
   * and return false.
   * @param aCabling Cabling line of TX cabling view
   * @return true, if Wic was not selected or wic put on to the TX cabling line
   * successfully, otherwise false
   */
  private boolean addWICPart(TxCabling aCabling) {
      boolean isWicOk = false;
      
      //WIC settings
      if (Tools.isWicSupported()) {
          isWicOk = useWIC(aCabling);
          // A WIC whose port was cleared by useWIC because the port was taken is also treated as a
          // failure, and the rest of the line is cleared.
          if(!isWicOk || (!aCabling.getWIC().equals("") && aCabling.getWICPort().equals(""))) {
              myLogger.debug("WIC is supported, but not founded.");
              aCabling.setWIC("");
              aCabling.setWICPort("");
              aCabling.setWAF("");
              aCabling.setWPA("");
          }
      }
      else {
          isWicOk = true; // WIC is not supported, hence it cannot fail
      }

      return isWicOk;
  }

  /**
   * Removes LCR mappings for given TX cabling line.
   * @param aRules LCR rules object
   * @param aCabling TX cabling object
   * @param aWM wtr model
   * @return true if LCR mapping was removed for given <code>TxCabling</code>
   * object, otherwise false
   */
  private boolean removeLCRMapping(LCRRules aRules, TxCabling aCabling,
                                   WTRModel aWM) {
    if (aCabling.getWTR() != null &&
        aWM.getCommissioningFormat().equals(aCabling.getWTR()) &&
        (!aCabling.getTXPort().equals("") || !aCabling.getWPA().equals("") ||
        !aCabling.getWAF().equals(""))) {
      UnitModel myWPAUnit = myModel.getUnitModel(aCabling.getWPA());
      UnitModel myWAFUnit = myModel.getUnitModel(aCabling.getWAF());
      if (myWPAUnit != null && myWAFUnit != null) {
        aRules.removeMapping(aWM.getLinkedCellId(), aWM,
                             aCabling.getTXPort(), myWPAUnit, myWAFUnit, null);
        if (!aCabling.getWIC().equals("")) {
          aRules.removeWICMapping(aWM.getLinkedCellId(),
                                  myModel.getUnitModel(aCabling.getWIC()));
        }
          //free WIC
        removeWIC(aCabling);
        return true;
      }
    }
    return false;
  }

  /**
   * Frees the WIC port used by the given TX cabling line.
   * @param aCabling TX cabling line
   */
  private void removeWIC(TxCabling aCabling) {
    //WIC settings
    if (Tools.isWicSupported()) {
      List list = myModel.getUnits(S_WIC);
      boolean wicDone = false;
      for (int ww = 0; ww < list.size() && !wicDone; ww++) {
        UnitModel umm = (UnitModel) list.get(ww);
        if (umm.getNormalFormat().equals(aCabling.getWIC())) {
          if (umm.hasPort(aCabling.getWICPort())) {
            umm.freePort(aCabling.getWICPort());
          }
          wicDone = true;
        }
      }
    }
  }

  /**
   * Marks wic into used status if possible, or removes wic port from TXcabling line
   * if port was not available.
   * @param aCabling cabling line
   * @return true, if success, otherwise false
   */
  private boolean useWIC(TxCabling aCabling) {
    // An empty WIC needs no port and counts as success. false is returned only when a named WIC is
    // not among the known units.
    if (aCabling.getWIC().equals("")) {
      return true;
    }
    List list = myModel.getUnits(S_WIC);
    for (int ww = 0; ww < list.size(); ww++) {
      UnitModel umm = (UnitModel) list.get(ww);
      if (umm.getNormalFormat().equals(aCabling.getWIC())) {
        if (umm.hasPort(aCabling.getWICPort()) &&
            !umm.isPortUsed(aCabling.getWICPort())) {
          umm.usePort(aCabling.getWICPort());
        }
        else {
          //remove wic port from the cabling
          aCabling.setWICPort("");
        }
        // Only the first WIC with a matching name is considered.
        return true;
      }
    }
    return false;
  }

  /**
   * Frees the line's WIC port on every WIC unit with a matching name that has that port.
   */
  private void freeWIC(TxCabling aCabling) {
      List list = myModel.getUnits(S_WIC);
      for (int ww = 0; ww < list.size(); ww++) {
        UnitModel umm = (UnitModel) list.get(ww);
        if (umm.getNormalFormat().equals(aCabling.getWIC()) && umm.hasPort(aCabling.getWICPort())) {
           umm.freePort(aCabling.getWICPort());
        }
      }

  }

  /**
   * Return a wafunits which current cabled from tx panel.
   * @return <code>Set</code> containing wafunits
   */
  private Set getTxCabledWafUnits() {
    List txList = getTxCablingUnits();
    Set txSet = new HashSet();
    for (int i = 0; i < txList.size(); i++) {
      TxCabling txCabling = (TxCabling)txList.get(i);
      // Lines with neither a WAF nor a WOU-type WPA are skipped. For a WOU line, the WPA itself
      // counts as the cabled unit. getUnitModel may add null to the set.
      if (txCabling.getWAF().equals("") && txCabling.getWPA().indexOf("WOU") < 0) {
        continue;
      }
      UnitModel unit = null;
      if (txCabling.getWPA().indexOf("WOU") > -1) {
        unit = myModel.getUnitModel(txCabling.getWPA());
      }
      else {
        unit = myModel.getUnitModel(txCabling.getWAF());
      }
      txSet.add(unit);
    }
    return txSet;
  }

  /**
   * Calculates the number of WAF cabled to WPA
   * @param waf Name of the waf
   * @return No of times the Waf is cabled
   */

    public int getTxCabledWafNumber(String waf) {
        int count = 0;
        List txList = getTxCablingUnits();
        for (int i = 0; i < txList.size(); i++) {
            TxCabling txCabling = (TxCabling)txList.get(i);
            // The comparison is exact, so the name must match the stored WAF text including its
            // case and format.
            if (txCabling.getWAF().equals(waf)) {
                count++;
            }
        }
        return count;
    }

  /**
   * Creates missing (extra) TX cabling lines from TX.Cable element that are not
   * visibly (supposed to be) in GUI (TX cabling view).
   * @param aWtrId WTR unit
   * @param aTxCablingListFromRaml list of TX cablings from RAML
   * @param aLineCount number of TX cablings (without those defined in RAML)
   */
  private final void createMissingWtrTxCablings(WTRModel aWtrId,
                                                List aTxCablingListFromRaml,
                                                int aLineCount) {

    String myWtrId = "";

    String myWpaId = "";

    String myWpaOutput = "";

    String myWtrPort = "";
    String myWicId = ""; //WIC
    String myWicPort = ""; //WIC

    //Get supported tx ports for WTR
    List suppportedTxPorts = getSupportedTxPorts(aWtrId);

    //getting wics
    List wicList = myModel.getUnits(S_WIC); //WIC
    List wmpList;

    if (Tools.isWmpSupported()) {
      wmpList = myModel.getUnits(S_WMP);
    }
    else {
      wmpList = myModel.getUnits(S_WPA);
    }

    List wafList = myModel.getUnits(S_WAF); //WAF

    //set amount of tx cablins
    int txCablingCount = 0;
    if (myDoc != null) {
      txCablingCount = myDoc.getElementsByTagName("TX.Cable").getLength();
    }
    else {
      // With neither myDoc nor myBean set, getAllTxCablingList returns null and this call throws a
      // NullPointerException, so init must have supplied one of the two sources first.
      txCablingCount = getAllTxCablingList().size();
    }
    // Loop starts at 1 while createWtrTxCablings starts at 0. On the XML path the index is passed
    // straight to XmlTools as the element index, so TX.Cable number 1 is the first element read.
    // On the bean path the list is read at i - 1, so the first bean is read as well.
    for (int i = 1; i <= txCablingCount; i++) {

      if (myDoc != null) {
        myWtrId = XmlTools.getNodeValue(myDoc, "TX.Cable", i, "WTR.Id");
        myWtrPort = XmlTools.getAttributeValue(myDoc, "TX.Cable", i, "WTR.Id", 1, "Port");
        myWicId = XmlTools.getNodeValue(myDoc, "TX.Cable", i, "WIC.Id"); //WIC
        myWicPort = XmlTools.getAttributeValue(myDoc, "TX.Cable", i, "WIC.Id", 1, "Port"); //WIC
        myWpaId = XmlTools.getNodeValue(myDoc, "TX.Cable", i, "WPA.Id");
        myWpaOutput = XmlTools.getNodeValue(myDoc, "TX.Cable", i, "Output");

      }
      else {
        TxCablingBean bean = getAllTxCablingList().get(i - 1);
        myWtrId = bean.getWtrId();
        myWtrPort = bean.getWtrPort();
        myWicId = bean.getWicId(); //WIC
        myWicPort = bean.getWicPort(); //WIC
        myWpaId = bean.getWpaId();
        myWpaOutput = bean.getOutput();
      }

      //delete if port is not connected, even if raml document may contain port for the restored wtr model
      if (!suppportedTxPorts.contains(myWtrPort)) {
        myWtrPort = "";
      }

      //change RAML data of WIC unit ids to this format: WIC1 instead of WIC-1
      myWicId = UnitNameConverter.getName(myWicId);

      //change RAML data of WPA unit ids to this format: WPA1 instead of WPA-1-1
      myWpaId = UnitNameConverter.getName(myWpaId);

      //change RAML data of WAF unit name's to this format: WAF1 instead of WAF-12-RRH1-125-B
      String myWafId = UnitNameConverter.getName(myWpaOutput);

      //delete if unit model does not exist
      if (!isUnitSupported(wicList, myWicId)) {
        myWicId = "";
        myWicPort = ""; //WIC
      }

      if (!isUnitSupported(wmpList, myWpaId)) {
        myWpaId = "";
      }

      if (!isUnitSupported(wafList, myWafId)) {
        myWafId = "";
      }

      //search TX.Cabling object that has to be same as aWtrId
      if (aWtrId.getKeyValue().equals(myWtrId)) {

        // The TX port picks which sub-WTR supplies the cell id and commissioning format. A "TX2"
        // port can therefore produce a line labelled with a different sub-unit than a "TX1" port
        // on the same physical WTR.
        WTRModel myMainWTR = myModel.getLCRModel().getLCRRules(). getCorrectWTRModel(myWtrPort, aWtrId);

        //if wtr port values match aWtrId values -> add them to tx cabling
        TxCabling tmpCabling;

        //If WTR is not cabled to port, don't show other values
        if (myWtrPort.equals("")) {
          myWicId = "";
          myWicPort = ""; //WIC
          myWpaId = "";
          myWafId = "";
        }
        else if (!myWicId.equals("") && myWicPort.equals("")) {
          myWicId = "";
          myWpaId = "";
          myWafId = "";
        }
        else if (myWpaId.equals("")) {
          myWafId = "";
        }

        tmpCabling = new TxCabling(myMainWTR.getLinkedCellId(),
                                 myMainWTR.getCommissioningFormat(),
                                 myWtrPort, myWicId, myWicPort, myWpaId,
                                 myWafId); //WIC

        //check here if aWtrId does not contain this same cabling yet
        if (!aTxCablingListFromRaml.contains(tmpCabling)) {
          //add connection to the list
          aTxCablingListFromRaml.add(tmpCabling);
        }
      }
    }

    //fill row if it is not full yet
    if (aTxCablingListFromRaml.size() < aLineCount) {
      for (int i = aTxCablingListFromRaml.size(); i < aLineCount; i++) {
        aTxCablingListFromRaml.add(new TxCabling(aWtrId.
            getLinkedCellId(),
            aWtrId.
            getCommissioningFormat(), "", "", "", "", ""));
      }
    }
  }

  /**
   * Creates all possible TX cabling rows (lines) for given WTR unit. All
   * attributes are cleared, except links between WTR and TX port.
   * @param aWtrId WTR unit (physical unit, not sub-unit).
   */
  private final Vector createWtrTxCablings(WTRModel aWtrId) {
    //vector that will contain all cablings of parameter wtr units
    Vector returnVector = new Vector();
    //line count is calculated for needed number of txcabling lines
    int lineCount = calculateLineCount(aWtrId, myModel.getBTSSettingsModel().isWOCUsed());

    //String variables for units
    String myWtrId = "";
    String myWpaId = "";
    String myWpaOutput = "";
    String myWtrPort = "";
    String myWicId = ""; //WIC
    String myWicPort = ""; //WIC

    //Get supported tx ports for WTR
    List suppportedTxPorts = getSupportedTxPorts(aWtrId);

    //getting wics
    List wicList = myModel.getUnits(S_WIC); //WIC
    List wmpList;

    if (Tools.isWmpSupported()) {
      wmpList = myModel.getUnits(S_WMP);
    }
    else {
      wmpList = myModel.getUnits(S_WPA);
    }

    List wafList = myModel.getUnits(S_WAF); //WAF

    int txCablingCount = 0;

    if (myDoc != null) {
      txCablingCount = myDoc.getElementsByTagName("TX.Cable").getLength();
    }
    else {
      // This has the same precondition as the missing-line builder: without a document or a bean,
      // getAllTxCablingList returns null and size() throws.
      txCablingCount = getAllTxCablingList().size();
    }

    for (int i = 0; i < txCablingCount; i++) {

      //WTR id
      if (myDoc != null) {
        // XmlTools indexes TX.Cable elements from 1, hence i + 1. The bean branch below uses i
        // directly because it reads a zero-based List.
        myWtrId = XmlTools.getNodeValue(myDoc, "TX.Cable", i + 1, "WTR.Id");
        myWtrPort = XmlTools.getAttributeValue(myDoc, "TX.Cable", i + 1, "WTR.Id", 1, "Port");
        myWicId = XmlTools.getNodeValue(myDoc, "TX.Cable", i + 1, "WIC.Id");
        myWicPort = XmlTools.getAttributeValue(myDoc, "TX.Cable", i + 1, "WIC.Id", 1, "Port");
        myWpaId = XmlTools.getNodeValue(myDoc, "TX.Cable", i + 1, "WPA.Id");
        myWpaOutput = XmlTools.getNodeValue(myDoc, "TX.Cable", i + 1, "Output");
      }
      else {
        TxCablingBean bean = getAllTxCablingList().get(i);
        myWtrId = bean.getWtrId();
        myWtrPort = bean.getWtrPort();
        myWicId = bean.getWicId(); //WIC
        myWicPort = bean.getWicPort(); //WIC
        myWpaId = bean.getWpaId();
        myWpaOutput = bean.getOutput();
      }

      //delete if port is not present rf port for wtr
      if (!suppportedTxPorts.contains(myWtrPort)) {
        myWtrPort = "";
      }

      //change RAML data of WIC unit ids to this format: WIC1 instead of WIC-1
      if (!myWicId.isEmpty()) {
        myWicId = UnitNameConverter.getName(myWicId);
      }

      //change RAML data of WPA unit ids to this format: WPA1 instead of WPA-1-1
      if (!myWpaId.isEmpty()) {
        myWpaId = UnitNameConverter.getName(myWpaId);
      }

      //change RAML data of WAF unit name's to this format: WAF1 instead of WAF-12-RRH1-125-B
      String myWafId = UnitNameConverter.getName(myWpaOutput);

      //delete if unit model does not exist
      if (!isUnitSupported(wicList, myWicId)) {
        myWicId = "";
        myWicPort = "";
      }

      if (!isUnitSupported(wmpList, myWpaId)) {
        myWpaId = "";
      }

      if (!isUnitSupported(wafList, myWafId)) {
        myWafId = "";
      }

      //search TX.Cabling object that has to be same as aWtrId
      if (aWtrId.getKeyValue().equals(myWtrId)) {

        //aWtrId values are used here to get all attributes that are used
        //because it is same object except cabling parts
        WTRModel myMainWTR = myModel.getLCRModel().getLCRRules().
            getCorrectWTRModel(myWtrPort, aWtrId);

        //if wtr port values match aWtrId values -> add them to tx cabling
        TxCabling tmpCabling;

        //If WTR is not cabled to port, don't show other values
        if (myWtrPort.equals("")) {
          myWicId = "";
          myWicPort = "";
          myWpaId = "";
          myWafId = "";
        }
        else if (!myWicId.equals("") && myWicPort.equals("")) {
          myWicId = "";
          myWpaId = "";
          myWafId = "";
        }
        else if (myWpaId.equals("")) {
          myWafId = "";
        }
        tmpCabling = new TxCabling(myMainWTR.getLinkedCellId(),
                                 myMainWTR.getCommissioningFormat(),
                                 myWtrPort, myWicId, myWicPort, myWpaId,
                                 myWafId);

        //add connection to the vector
        returnVector.add(tmpCabling);
      }
    }

    /**
     * If fully false definitions are in use, create empty cabling.
     * The amount of cablings depends on technology usage.
     */
    if (returnVector.size() < lineCount) {
      for (int i = returnVector.size(); i < lineCount; i++) {
        returnVector.add(new TxCabling(aWtrId.getLinkedCellId(),
                                       aWtrId.getCommissioningFormat(),
                                       "", //WTR port
                                       "",
                                       "", //WIC
                                       "", //WPA
                                       "" //WAF
            ));
      }
    }

    return returnVector;
  }

  /**
   * Checks whether given unit is supported from commissioning or not.
   * @param aUnits list of supported units
   * @param aUnitFormat user given format of unit, that is checked
   * @return true if given unit is supported from commissioning, otherwise false
   */
  private boolean isUnitSupported(List aUnits, String aUnitFormat) {
    Iterator itr = aUnits.iterator();
    while (itr.hasNext()) {
      UnitModel um = (UnitModel) itr.next();
      // Only the candidate is trimmed; the stored normal formats are compared as they are.
      if (um.getNormalFormat().equals(aUnitFormat.trim())) {
        return true;
      }
    }
    return false;
  }

  /**
   * Goes through tx cabling structures and creates one WTR list that does not
   * contain duplicates. Created WTR units are connected to the tx cabling view.
   */
  private void createWtrList() {
    //get linked WTR units from lcrModel
    List allWTRs = myModel.getLCRModel().getAllLinkedWTRs();

    List myWTRs = new ArrayList();

    for (int i = 0, max = allWTRs.size(); i < max; i++) {
      WTRModel wm = (WTRModel) allWTRs.get(i);
      Map subUnits = wm.getSubUnits();

      // Only TX-capable selections 2, 3 and 4 are admitted. A WTR with sub-units is added once, as
      // the physical unit, if any sub-unit qualifies.
      if (subUnits.isEmpty()) {
        int selection = wm.getTxrxSelection();
        //add trx, tx or internal summing mode
        if (selection == 3 ||
            selection == 2 ||
            selection == 4) {
          myWTRs.add(wm);
        }
      }
      else {
        boolean found = false;

        Iterator itr = subUnits.values().iterator();
        //add wtrs which has corresponsing txrx selection
        while (itr.hasNext()) {
          WTRModel subWm = (WTRModel) itr.next();
          int selection = subWm.getTxrxSelection();
          if ( (selection == 3 ||
                selection == 2 ||
                selection == 4) && !found) {
            myWTRs.add(wm);
            found = true;
          }
        }
      }
    }
    myListWtrUnits = myWTRs;
  }

  /**
   * Creates the TX cabling lines for every WTR unit connected to the
   * tx cabling view.
   */
  private void createTxCabilingData() {

    //vector that will contain all connections in it
    Vector all = new Vector();

    List wtr = getWtrUnits();
    int max = wtr.size();
    Vector tmp = new Vector();
    //all connections of one wtr will be added via this vector to all connections vector
    for (int i = 0; i < max; i++) {
      tmp = createWtrTxCablings( (WTRModel) wtr.get(i));
      all.add(tmp);
    }
    // The result is one Vector per WTR in the same order as the WTR list. getTxCablingUnits and
    // writeToRAML depend on this nesting.
    myListTxCablings = all;
  }

  /**
   * Calculates number of TX cabling lines that belong to one WTR interface.
   * @param aWM physical unit (not sub-unit) of WTR
   * @param aWocUsed flag, that describes that WPA is used with WOC configuration
   * @return number TX cabling lines belonging to one WTR interface
   */
  private int calculateLineCount(WTRModel aWM, boolean aWocUsed) {
    // The count starts at one line. Only when sub-units exist without internal summing is it
    // replaced by the number of sub-units in selection 2 or 4. For example, two such sub-units
    // give 2, and ROC-2 then doubles that to 4.
    int lineCount = 1;
    //if summing is not used, then calculate needed lines by txrx
    //selections from its corresponding sub units
    if (!aWM.getSubUnits().isEmpty() && !isSummingUsed(aWM)) {
      // Selection 3 never adds a line in this loop, but that branch is unreachable because
      // isSummingUsed already returned true for it.
      Iterator itr = aWM.getSubUnits().values().iterator();
      lineCount = 0;
      while (itr.hasNext()) {
        WTRModel wm = (WTRModel) itr.next();
        //add line to needed lines
        if (wm.getTxrxSelection() == 2 ||
            wm.getTxrxSelection() == 4) {
          lineCount++;
        }
      }
    }
    Concept concept = myModel.getBTSSettingsModel().getConcept();
    // The concept name is matched by substring, so any name containing "ROC-2" takes this branch.
    // Cabinet types 9, 10 and 11 keep the base count.
    if (concept.getName().indexOf("ROC-2") != -1) {
      if (Tools.getCabinetType() != 9 && //Alcatel cabinet type 25
        Tools.getCabinetType() != 10 && //Alcatel cabinet type 30
        Tools.getCabinetType() != 11) { //Alcatel cabinet type 35
        lineCount *= 2;
      }
    }
    else if (concept.getName().indexOf("ROC-3") != -1) {
      if (Tools.getCabinetType() != 9 && //Alcatel cabinet type 25
        Tools.getCabinetType() != 10 && //Alcatel cabinet type 30
        Tools.getCabinetType() != 11) { //Alcatel cabinet type 35
      lineCount *= 3;
      }

    }
    //If WOC is used and the concept is not ROC-2/3, the line count is doubled
    else if (aWocUsed) {
      lineCount *= 2;
    }

    return lineCount;
  }

  /**
   * Returns true if parameter wtr units use internal summing.
   * @param aWM parameter unit
   * @return true if parameter wtr unit use internal summing
   */
  private boolean isSummingUsed(WTRModel aWM) {
    Iterator itr = aWM.getSubUnits().values().iterator();
    WTRModel wm;
    while (itr.hasNext()) {
      wm = (WTRModel) itr.next();
      if (wm.getTxrxSelection() == 3) {
        return true;
      }
    }
    return false;
  }

  /**
   * When cabled WTR model changes, model must clear values from TX cabling
   * structures. This method fixes list limits and removes cablings
   * by calling other clean and copy list creation methods.
   */
  private void updateTxCablingData() {

    List allCablings = new Vector();

    for (Iterator itr = myListWtrUnits.iterator(); itr.hasNext(); ) {
      WTRModel wm = (WTRModel) itr.next();

      List wtrCabling = getWTRCabling(wm);
      //get corresponding sub wtr according to tx port
      List cabList = updateWtrCablings(wm, wtrCabling);
      allCablings.add(cabList);
    }
    //after checking that cabling is possible, move valid cablings to new list
    myListTxCablings = allCablings;
  }

  /**
   * Returns cabling object that match to wtr model.
   * @param aWtrUnit wtr unit
   * @return <code>TxCabling</code> objects in a list
   */
  private List getWTRCabling(WTRModel aWtrUnit) {
    List cabling = new ArrayList();
    List allTxCables = getTxCablingUnits();
    for (Iterator itr = allTxCables.iterator(); itr.hasNext(); ) {
      TxCabling tc = (TxCabling) itr.next();
      //NOTE: aWtrUnit is RF sub wtr model and txcabling.wtr is complex wtr model
      WTRModel myMainWTR = myModel.getLCRModel().getLCRRules().
          getCorrectWTRModel(tc.getTXPort(), aWtrUnit);
      // The line's port selects the sub-WTR, so lines are matched by that sub-unit's commissioning
      // format rather than the physical WTR's.
      if (tc.getWTR().equals(myMainWTR.getCommissioningFormat())) {
        cabling.add(tc);
      }
    }
    return cabling;
  }

  /**
   * Copies valid TX cabling data to new TX cabling list. If some lines does not
   * fit to new list capacity, add some 'empty' lines to preserve same line
   * count. Invalid TX cabling is removed by this implementation.
   * @param aWTR physical WTR unit (not sub-unit)
   * @param aTxCablingList list of TX cabling objects
   * @return returns the <code>TxCabling</code> objects in a list, limited to
   * the correct length
   */
  private List updateWtrCablings(WTRModel aWTR, List aTxCablingList) {

    List cablings = new Vector();

    //Get supported tx ports for WTR
    List suppportedTxPorts = getSupportedTxPorts(aWTR);

    //calculate now how many lines the parameter wtr needs in a table
    int validLineCount = calculateLineCount(aWTR,myModel.getBTSSettingsModel().isWOCUsed());

    //check that there was some values in the cablings
    //other wise create all possible tx cablings for parameter wtr
    if (aTxCablingList.size() > 0 && validLineCount >= aTxCablingList.size()) {

      for (Iterator itr = aTxCablingList.iterator(); itr.hasNext(); ) {

        TxCabling txCabling = (TxCabling) itr.next();
        //clear the line if its port is not supported
        if (!suppportedTxPorts.contains(txCabling.getTXPort())) {
          txCabling.setTXPort("");
          txCabling.setWAF("");
          txCabling.setWIC("");
          txCabling.setWICPort("");
          txCabling.setWPA("");
        }
        cablings.add(txCabling);
      }

      //list contains still space for empty rows
      if ( (validLineCount - aTxCablingList.size()) > 0) {
        createMissingWtrTxCablings(aWTR, cablings, validLineCount);
      }
    }
    //limit the parameter array to show only rows with parameter validLineCount
    else if (aTxCablingList.size() > 0 && validLineCount < aTxCablingList.size()) {

      int j = 0;
      Iterator itr = aTxCablingList.iterator();
      while (itr.hasNext() && (j < validLineCount)) {
        TxCabling txCabling = (TxCabling) itr.next();

        if (!suppportedTxPorts.contains(txCabling.getTXPort())) {
          //skip, because it not supported
        }
        else {
          cablings.add(txCabling);
          j++;
        }
      }
      //fill the remaining lines with empty cablings
      for (; j < validLineCount; j++)
          cablings.add(new TxCabling(aWTR.getLinkedCellId(),
                                     aWTR.getCommissioningFormat(), "",
                                     "", "", "", ""));
    }
    //else creates new tx cabinlings.
    else {
      cablings = createWtrTxCablings(aWTR);
    }
    return cablings;
  }

  /**
   * Returns all TX cablings from the BTSSC bean.
   * @return List of TxCablingBeans
   */
  private List<TxCablingBean> getAllTxCablingList() {

    if (myBean != null) {
      //temp list for getting lists from the antenna list
      List antennaList = (List) myBean.getChilds("ANTL");
      List txCablingValues = new ArrayList();
      for (int k = 0; k < antennaList.size(); k++) {
        List txCab = ( (ANTLBean) antennaList.get(k)).getTxCablingList();
        for (int l = 0; l < txCab.size(); l++) {
          txCablingValues.add(txCab.get(l));
        }
      }

      return txCablingValues;
    }
    // This returns null when init(Document) was used. Callers that take size() on the result must
    // run on the bean path.
    return null;
  }


  /**
   * Method gets the number of TxCabling errors including the number of WMPs
   * cabled to RRHs in a bean.
   * @return number of errors of this page
   */
  @Override
  public int getErrorCount() {

    int count = 0;

    int cabinetType = Tools.getCabinetType();

    List txList = getAllTxCablingList();

    //in these cabinet types a WMP may be cabled
    if (cabinetType != 3 &&
       cabinetType != 2 &&
       cabinetType != 9 &&
       cabinetType != 10 &&
       cabinetType != 11)
    {

      //Go through all the cables, if there is one WMP cabled to RRH add one to the
      //error count
      for (int i = 0; i < txList.size(); i++) {
        if (((TxCablingBean)txList.get(i)).getWpaId().startsWith("WMP")) {
            count += 1;
        }
      }
    }
    // Calculate errors if output feeder is not assigned
    for (int i = 0; i < txList.size(); i++) {
      // If output feeder is not assigned
      if (((TxCablingBean)txList.get(i)).getOutput().isEmpty()) {
        count += 1;
      }
    }

    return count;
  }
}
