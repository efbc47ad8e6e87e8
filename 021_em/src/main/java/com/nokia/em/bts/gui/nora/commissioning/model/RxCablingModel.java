/*
 * Keeps the RX cabling rows of a BTS commissioning page, one list of rows per WAF unit, and moves
 * them between site data and the RAML bean tree. Each init overload loads the WAF units and then
 * builds each WAF's rows, from an XML document or from the ANTL children of a BTSSCBean. It then
 * registers with the BTS settings model, so that a concept change resizes every row list to 6 or 4
 * lines. createLCRMappings and rollbackLCRMappings register or remove each non-empty row's WTR
 * port in the LCR rules, and writeToRAML turns the rows back into pairs of ANTL beans. The rows in
 * myLstDataStore are the shared state read by the report, mapping and RAML methods.
 */
package com.nokia.em.bts.gui.nora.commissioning.model;

import com.nokia.em.bts.gui.common.commissioning.model.CommissioningModel;
import com.nokia.em.bts.gui.common.commissioning.model.CommissioningPageModel;
import com.nokia.em.bts.common.component.xml.XmlTools;
import com.nokia.em.bts.gui.nora.commissioning.UnitModel;
import com.nokia.em.bts.gui.nora.commissioning.WTRModel;
import com.nokia.em.bts.gui.nora.commissioning.model.raml.ANTLBean;
import com.nokia.em.bts.gui.nora.commissioning.model.raml.BTSSCBean;
import com.nokia.em.bts.gui.nora.commissioning.model.raml.RxCablingBean;
import com.nokia.em.poseidon.gui.treeview.PAbstractNode;
import com.nokia.em.poseidon.gui.treeview.PTableLeafNode;
import com.nokia.em.poseidon.gui.treeview.PTitleNode;
import com.nokia.em.sitemgr.services.commission.ParameterLevel;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;
import java.util.Set;

import org.w3c.dom.Document;

public class RxCablingModel extends CommissioningPageModel implements Observer {

    /**
     * One inner list per WAF, in the order of myLstWAFs when built by createRxCabilingData, each
     * padded to at least 4 rows, or 6 under a ROC-3 concept; setRxCablingData can replace it
     * wholesale.
     */
    private List<List<RxCabling>> myLstDataStore;

    /**
     * Raw list of the units the commissioning model returns for WAF, filled by createWafList; its
     * elements are cast to UnitModel wherever they are read.
     */
    private List               myLstWAFs;

    /**
     * When set, getUnitData reads RX.Cable elements from it; when null, cables are read from
     * myBean instead.
     */
    private Document                  myDoc;
    private BTSSCBean                 myBean;
    private CommissioningModel        myModel;

    private final static String       S_WAF = "WAF";

    /**
     * WTR port names: addMapping and removeMapping accept RX1, RX2, RXM1 and RXD1 only on TRX1 sub
     * units, and RXM2 and RXD2 only on TRX2 sub units.
     */
    public final static String        S_RX1 = "RX1";
    public final static String        S_RXM1 = "RXM1";
    public final static String        S_RXD1 = "RXD1";
    public final static String        S_RX2 = "RX2";
    public final static String        S_RXM2 = "RXM2";
    public final static String        S_RXD2 = "RXD2";
    /**
     * WIC value that getUnitData keeps even when no WIC unit matches; a row with this WIC is
     * registered as external in addMapping.
     */
    public final static String        S_EXTCOMB = "EXTCOMB";

    public RxCablingModel(final CommissioningModel aModel)
    {
        super(aModel);
        // Kept separately because every lookup of units, LCR rules and BTS settings in this class
        // goes through it.
        myModel = aModel;
        myLstDataStore = new ArrayList<List<RxCabling>>();
    }

    /**
     * The WAF list must be built before the row data, because createRxCabilingData walks
     * myLstWAFs; the row data in turn needs myDoc set first.
     */
    public void init(final Document aDoc)
    {
        myDoc = aDoc;
        createWafList();
        createRxCabilingData();
        myModel.getBTSSettingsModel().addObserver(this);
    }

    /**
     * Same sequence as the Document overload; with myDoc left null, getUnitData takes the cables
     * from this bean's ANTL children.
     */
    public void init(final BTSSCBean aBean)
    {
        myBean = aBean;
        createWafList();
        createRxCabilingData();
        myModel.getBTSSettingsModel().addObserver(this);
    }

    /**
     * Called when the BTS settings model notifies; it resizes every non-empty WAF row list to the
     * concept's line count and leaves the rows it keeps untouched.
     */
    public void update(final Observable aObservable, final Object anObject) {

        // 6 lines when the concept name contains ROC-3, otherwise 4, the same rule getUnitData
        // pads to.
        int rxCount = myModel.getBTSSettingsModel().getConcept().getName().indexOf("ROC-3") > -1 ? 6:4;

        for(int i=0; i < myLstDataStore.size(); i++) {
            List<RxCabling> lst = myLstDataStore.get(i);
            if(lst == null || lst.size() == 0) continue;
            // Growing appends blank rows that carry the WAF name of the first row, so the WAF
            // stays known. Example: 4 rows under a ROC-3 concept give diff 2, and two blank rows
            // are appended.
            if(rxCount > lst.size()) {
                String waf = lst.get(0).getWAF();
                int diff = rxCount - lst.size();
                for(int index=0; index < diff; index++) {
                    lst.add(new RxCabling(waf,"","","","","",""));
                }
            }
            else if(rxCount < lst.size()) {
                // Shrinking drops rows from the end whether or not they hold cabling; 6 rows under
                // a 4-line concept lose rows 5 and 6.
                int diff = lst.size() - rxCount;
                for(int index=0; index < diff; index++)
                    lst.remove(lst.size()-1);
            }
        }
    }

    /**
     * Creates ANTL children of aBean from the rows. ANTLs are only ever created in pairs, first
     * the main one with signal usage 0 and then the diversity one with usage 1. With index
     * starting at 1, the first pair gets ids 1 and 2 and the next 3 and 4. isPutIntoList depends
     * on this main-then-diversity order.
     */
    public void writeToRAML(final BTSSCBean aBean) {
        if(aBean == null)
            return;

        List lst = getRxCablingData();
        String wic="";
        String wic_id="";
        String wic_port="";
        String input_port="";
        String wtr_id = "";
        String wtr_port = "";
        // Fourth character of the last non-empty row's WAF name. It outlives the row loop and
        // chooses the padding at the end of each WAF, so a WAF with only empty rows still sees the
        // previous WAF's value.
        String tmp = "";
        // Running ANTL id shared by all WAFs; each created ANTL takes the next number.
        int index = 1;

        for(int i=0; i< lst.size(); i++) {
            List rxCablings = (List)lst.get(i);
            if(!(rxCablings instanceof ArrayList))
                continue;

            // Cables whose WAF is not G or H type are gathered here and written as a single pair
            // after the row loop.
            List lstMain = new ArrayList();
            List lstDiv = new ArrayList();

            ArrayList rxCablingList =(ArrayList)rxCablings;
            // Counts only non-empty rows, so the third cabled row gets id 3 even when empty rows
            // lie between.
            int nCableId = 1;
            for(int k=0; k < rxCablingList.size(); k++) {
                RxCabling rxCabling = (RxCabling)rxCablingList.get(k);

                if(!rxCabling.areAllUnitsEmpty()) {
                    wic = rxCabling.getWAF();
                    wic_id = rxCabling.getWAFPort();
                    wtr_id = rxCabling.getWTR();
                    wtr_port = rxCabling.getWTRPort();
                    // Taken from the full WAF name before it is shortened; it selects the G/H
                    // handling below.
                    tmp = wic.substring(3, 4);

                    // Names longer than 4 characters keep characters 0-2 and 5, so "abcdef"
                    // becomes "abcf"; the WTR name is shortened the same way.
                    if(wic.length() > 4)
                        wic = wic.substring(0, 3) + wic.substring(5, 6);

                    if(wtr_id.length() > 4)
                        wtr_id = wtr_id.substring(0, 3) + wtr_id.substring(5, 6);

                    // A WAF port without DIV is a main cable; any port containing DIV is a
                    // diversity cable.
                    if(wic_id.indexOf("DIV") == -1) {
                        RxCablingBean cb = new RxCablingBean(nCableId, wic, wic_id, wtr_id, wtr_port);
                        if(tmp.equals("G")||tmp.equals("H")){
                            // For G and H the cable id is forced to 1, and each cable gets its own
                            // new ANTL pair. The exception is a row after the first that
                            // isPutIntoList can attach to an earlier pair. The first row never
                            // calls isPutIntoList, because of the short-circuit.
                            cb.setCableId(1);
                             if(k==0||!isPutIntoList(aBean,cb)){
                                 //main
                                 ANTLBean donorAnt= (ANTLBean)aBean.createChildManagedObjectBean("ANTL", String.valueOf(index++));
                                 donorAnt.setRxSignalUsage(0);
                                 List rxLis=new ArrayList();
                                 rxLis.add(cb);
                                 // The main cable goes on the main ANTL; its diversity partner
                                 // starts without cables and can be filled later by isPutIntoList.
                                 donorAnt.setRxCablingList(rxLis);

                                 //div
                                 ANTLBean repeaterAnt= (ANTLBean)aBean.createChildManagedObjectBean("ANTL", String.valueOf(index++));
                                 repeaterAnt.setRxSignalUsage(1);
                             }
                         } else {
                             lstMain.add(cb);
                         }
                    }
                    else {
                        RxCablingBean cb = new RxCablingBean(nCableId, wic, wic_id, wtr_id, wtr_port);
                        if(tmp.equals("G")||tmp.equals("H")){
                            cb.setCableId(1);
                            if(k==0||!isPutIntoList(aBean,cb)){
                                //main
                                ANTLBean donorAnt= (ANTLBean)aBean.createChildManagedObjectBean("ANTL", String.valueOf(index++));
                                donorAnt.setRxSignalUsage(0);
                                //div
                                ANTLBean repeaterAnt= (ANTLBean)aBean.createChildManagedObjectBean("ANTL", String.valueOf(index++));
                                repeaterAnt.setRxSignalUsage(1);
                                List rxLis=new ArrayList();
                                rxLis.add(cb);
                                // Mirror of the main branch: the diversity cable goes on the
                                // second ANTL, and the main ANTL is left empty for isPutIntoList
                                // to fill.
                                repeaterAnt.setRxCablingList(rxLis);
                            }
                        }else{
                            lstDiv.add(cb);
                        }
                    }
                    nCableId++;
                }
            } // for(int k=0; k < rxCablingList.size(); k++)

            // One pair per WAF holds all gathered non-G/H cables, main cables on usage 0 and
            // diversity cables on usage 1; no pair is made when both lists are empty.
            if(lstMain.size()>0||lstDiv.size()>0){
                ANTLBean donorAnt= (ANTLBean)aBean.createChildManagedObjectBean("ANTL", String.valueOf(index++));
                donorAnt.setRxSignalUsage(0);
                donorAnt.setRxCablingList(lstMain);
                ANTLBean repeaterAnt= (ANTLBean)aBean.createChildManagedObjectBean("ANTL", String.valueOf(index++));
                repeaterAnt.setRxSignalUsage(1);
                repeaterAnt.setRxCablingList(lstDiv);
            }
            int offset=0;
            List rrus=(List)aBean.getChilds("ANTL");
            if(tmp.equals("G")){
                // Pads with empty pairs up to 3 pairs for G or 2 for H, counting every ANTL on the
                // bean, not only this WAF's. Example: G with 2 ANTLs gives offset 3-1 = 2, so two
                // pairs are added to reach 6 ANTLs. A zero or negative offset adds nothing.
                offset=3-(rrus.size()/2);
            }
            if(tmp.equals("H")){
                offset=2-(rrus.size()/2);
            }
            if(offset>0){
                for(int ii=0;ii<offset;ii++){
                    ANTLBean donorAnt= (ANTLBean)aBean.createChildManagedObjectBean("ANTL", String.valueOf(index++));
                     donorAnt.setRxSignalUsage(0);
                     ANTLBean repeaterAnt= (ANTLBean)aBean.createChildManagedObjectBean("ANTL", String.valueOf(index++));
                     repeaterAnt.setRxSignalUsage(1);
                }
            }
        } // for(int i=0; i< lst.size(); i++)
        
         //set all empty rxuser
         List listRXUser=(List)aBean.getChilds("ANTL");
         // Every ANTL still without cables, such as padding pairs and partners created without a
         // list, is given a new empty list instance.
         for(int z=0;z<listRXUser.size();z++){
         	 ANTLBean rxuser=(ANTLBean)listRXUser.get(z);
         	 if(rxuser.getRxCablingList().size()==0){
         	 	rxuser.setRxCablingList(new ArrayList());
         	 }
         }
    }

    /**
     * This searches the existing ANTLs for one whose first cable's input port ends in the same
     * character as cb's. If one is found and cb can be attached to that ANTL's partner, it is
     * attached and true is returned, so the caller does not create a new pair. It relies on the Main ANTL being
     * immediately followed by its diversity ANTL.
     */
    private boolean isPutIntoList(BTSSCBean ramlBTSSC,RxCablingBean cb){
        boolean flag=false;
        List listANTL=(List)ramlBTSSC.getChilds("ANTL");
    	String inputPort=cb.getInputPort();
        for(int i=0;i<listANTL.size();i++){
        	ANTLBean antlBean=(ANTLBean)listANTL.get(i);
	    	if(antlBean.getRxCablingList().size()>0){
                RxCablingBean c = antlBean.getRxCablingList().get(0);
	            String prePort=c.getInputPort();
	            // Only the last character of each input port is compared, so any two ports ending
	            // in the same character match, whatever comes before it.
	            if(prePort.substring(prePort.length()-1).equals(inputPort.substring(inputPort.length()-1))){
                    // A diversity cable found next to a Main ANTL is placed into the following
                    // ANTL, which is the diversity one. Any port containing "DIV", including one
                    // that starts with it, is treated as diversity here.
                    if(inputPort.indexOf("DIV")!=-1){
	           	 	    if(i+1<listANTL.size()&&antlBean.getRxSignalUsage().equals("Main")){
		           	 	    ANTLBean div=(ANTLBean)listANTL.get(i+1);
		           	 	    List rxLis=new ArrayList();
		           	 	    rxLis.add(cb);
		           	 	    div.setRxCablingList(rxLis);
		           	 	    flag=true;
	           	 	    }
	           	    }else{
                        // A main cable found at a diversity ANTL is placed into the preceding
                        // ANTL, which is the Main one. The method returns true only when the cable
                        // was attached.
                        if(i-1>=0&&!antlBean.getRxSignalUsage().equals("Main")){
	                 	    ANTLBean donor1=(ANTLBean)listANTL.get(i-1);
	                  	    List rxLis=new ArrayList();
	                  	    rxLis.add(cb);
	                  	    donor1.setRxCablingList(rxLis);
	                  	    flag=true;
                        }
	                }
	            	// The search ends at the first matching ANTL. If that ANTL is on the wrong
	            	// side or has no neighbour, false is returned and the caller creates a new
	            	// pair.
	            	break;
	            }
	    	}
        }
    	return flag;
    }

    /**
     * Replaces the row store wholesale; update, the report and the mapping methods then work on
     * the given lists.
     */
    public void setRxCablingData(final List<List<RxCabling>> anList)
    {
        myLstDataStore = anList;
    }

    /**
     * A method to return RX cabling units from unit models
     * 
     * @return A List of RX cabling units
     */
    public List<List<RxCabling>> getRxCablingData()
    {
        return myLstDataStore;
    }

    /**
     * Flattens every WAF's rows, blank padding rows included, into a new list in store order. The
     * row objects themselves are shared, so edits to them change the store.
     */
    public List<RxCabling> getRxCablingUnits()
    {
        List<RxCabling> lstReturn = new ArrayList<RxCabling>();

        for(int i=0; i<myLstDataStore.size(); i++) {
            List<RxCabling> lst = myLstDataStore.get(i);
            lstReturn.addAll(lst);
        }

        return lstReturn;
    }

    /**
     * Only rows that are not all empty and name a WAF count; the HashSet keeps each unit once,
     * however many of its rows are cabled.
     */
    public Set<UnitModel> getRxCabledWafUnits()
    {
        List<RxCabling> lstCabling = getRxCablingUnits();
        Set<UnitModel> cabledWafUnits = new HashSet<UnitModel>();

        for(int i = 0; i < lstCabling.size(); i++) {
            RxCabling unit = lstCabling.get(i);
            if(!unit.areAllUnitsEmpty() &&  !unit.getWAF().equals("")) {
                cabledWafUnits.add(myModel.getUnitModel(unit.getWAF()));
            }
        }
        return cabledWafUnits;
    }

    /**
     * Undoes createLCRMappings. For every non-empty row, each linked WTR whose key equals the
     * row's shortened WTR name has its mapping removed, with no stop after the first match.
     */
    public void rollbackLCRMappings(){
        myLogger.debug("Started RX cabling LCR mapping rollback.");
        List<WTRModel> allLinkedWTRs = myModel.getLCRModel().getAllLinkedWTRs();
        List<RxCabling> lstUnits = getRxCablingUnits();

        for(int i = 0; i < lstUnits.size(); i++) {
            RxCabling rxUnit = lstUnits.get(i);
            if(!rxUnit.areAllUnitsEmpty()){
                for(WTRModel wtrModel : allLinkedWTRs){
                    if(rxUnit.getWTR() != null){
                        // Names under 5 characters are used as they are; longer ones keep
                        // characters 0-2 and 5, so "abcdef" gives the key "abcf".
                        String key = (rxUnit.getWTR().length() < 5) ? rxUnit.getWTR() : rxUnit.getWTR().substring(0, 3) + rxUnit.getWTR().substring(5, 6);
                        if (wtrModel.getKeyValue().equals(key)) {
                            removeLCRMapping(rxUnit, wtrModel);
                        }
                    }
                }
            }
        }
        myLogger.debug("Finished RX cabling LCR mapping rollback.");
    }

    /**
     * Registers each non-empty row in the LCR rules against the linked WTR with the matching key,
     * stopping at the first WTR whose mapping succeeds.
     */
    public void createLCRMappings(){

        List<WTRModel> allLinkedWTRs = myModel.getLCRModel().getAllLinkedWTRs();
        List<RxCabling> lstUnits = getRxCablingUnits();
        myLogger.debug("Started RX cabling LCR mapping.");

        for(int i = 0; i < lstUnits.size(); i++) {
            RxCabling rxUnit = lstUnits.get(i);
            if(!rxUnit.areAllUnitsEmpty()) {
                boolean isMappingDone = false;
                for(Iterator<WTRModel> iterator = allLinkedWTRs.iterator(); iterator.hasNext() && !isMappingDone; ){
                    WTRModel wtrModel = iterator.next();
                    if(rxUnit.getWTR() != null){
                        String key = (rxUnit.getWTR().length() < 5) ? rxUnit.getWTR() : rxUnit.getWTR().substring(0, 3) + rxUnit.getWTR().substring(5, 6);
                        if (wtrModel.getKeyValue().equals(key)) {
                            isMappingDone = addLCRMapping(rxUnit, wtrModel);
                        }
                    }
                }
                // A row that found no matching WTR, or whose mapping failed, loses its WAF port,
                // WIC and WTR fields; only its WAF name is kept.
                if(!isMappingDone){
                    //Rx cabling line must be removed, if corresponding WTR is not found.
                    rxUnit.setWAFPort("");
                    rxUnit.setWIC("");
                    rxUnit.setWICPort("");
                    rxUnit.setWTR("");
                    rxUnit.setWTRPort("");
                    myLogger.debug("LCR mapping is not done for " + rxUnit.getWAF() + " because RX cabling line" +
                    " WTR: " + rxUnit.getWTR() + " is not found, RX cabling line is removed");
                }
            }
        }
        myLogger.debug("Finished RX cabling LCR mapping.");
    }

    public final List<?> getAntennaUnits()
    {
        // Returns the stored list itself, holding every unit the model returned for WAF.
        return myLstWAFs;
    }

    public final List<UnitModel> getWAFUnits()
    {
        // Keeps, in list order, only units whose normal format contains WAF.
        List<UnitModel> lstWafs = new ArrayList<UnitModel>();
        for(int i = 0; i < myLstWAFs.size(); i++) {
            UnitModel waf = (UnitModel)myLstWAFs.get(i);
            if(waf.getNormalFormat().indexOf(S_WAF) > -1) {
                lstWafs.add(waf);
            }
        }
        return lstWafs;
    }

    public List<PAbstractNode> getReportNode(final ParameterLevel aLevel)
    {
        // Builds one title node holding a two-column table. Each non-empty row adds From, Via and
        // To lines for its WAF, WIC and WTR with their ports, then an empty separator line. Blank
        // rows add nothing, so with no cabling the table has no rows.
        List<PAbstractNode> lst = new ArrayList<PAbstractNode>();

        // Create page title node
        PTitleNode node = new PTitleNode(myRB.getString("rxCablingReport_Title"), true, 1, null);

        // Create double column table node
        PTableLeafNode tbl = new PTableLeafNode(true, false);
        node.addChild(tbl);

        for(final Iterator<List<RxCabling>> it = getRxCablingData().iterator(); it.hasNext();) {
            List<RxCabling> lstUnits = it.next();
            for(final Iterator<RxCabling> iter = lstUnits.iterator(); iter.hasNext();) {
                RxCabling cabling = iter.next();

                if(!cabling.areAllUnitsEmpty()) {
                    // Add WAF row to the table
                    tbl.addRow(createReportChildNode(myRB.getString("cabling_ReportNode_From_Text"),
                            cabling.getWAF() + " " + myRB.getString("cabling_ReportNode_Port_Text") + " " +
                            cabling.getWAFPort()));

                    // Add WIC row to the table
                    tbl.addRow(createReportChildNode(myRB.getString("cabling_ReportNode_Via_Text"),
                            cabling.getWIC() + " " + myRB.getString("cabling_ReportNode_Port_Text") + " " +
                            cabling.getWICPort()));

                    // Add WTR row to the table
                    tbl.addRow(createReportChildNode(myRB.getString("cabling_ReportNode_To_Text"),
                            cabling.getWTR() + " " + myRB.getString("cabling_ReportNode_Port_Text") + " " +
                            cabling.getWTRPort()));

                    // Add one empty row to the table
                    tbl.addRow(createReportChildNode("", ""));
                }
            }
        }
        lst.add(node);
        return lst;
    }

    private final List<RxCabling> getUnitData(final String sWaf)
    {
        // Builds one WAF's rows by reading every RX cable, from myDoc when set and otherwise from
        // the bean's ANTLs. It turns WIC and WTR ids into display names and keeps only cables
        // whose input is this WAF.
        ArrayList<RxCabling>lstReturn = new ArrayList<RxCabling>();

        String input = "";
        String wic_id = "";
        String wic_port = "";
        String input_port = "";
        String wtr_id = "";
        String wtr_port = "";
        String wic = "";

        List lstWIC = myModel.getUnits("WIC");
        int nCount = 0;
        if(myDoc != null)
            nCount = myDoc.getElementsByTagName("RX.Cable").getLength();
        else
            nCount = getAllRxCablingList().size();

        List<WTRModel> links = myModel.getLCRModel().getAllLinkedWTRs();

        for(int i=0; i < nCount; i++) {
            if(myDoc != null) {
                // XML element positions are counted from 1, hence i+1 for the zero-based loop.
                input = XmlTools.getNodeValue(myDoc,      "RX.Cable", i+1, "Input");
                wic = XmlTools.getNodeValue(myDoc,        "RX.Cable", i+1, "WIC.Id");
                wic_port = XmlTools.getAttributeValue(myDoc,  "RX.Cable", i+1, "WIC.Id", "Port");
                input_port = XmlTools.getAttributeValue(myDoc,"RX.Cable", i+1, "Input", "Port");
                wtr_id = XmlTools.getNodeValue(myDoc,        "RX.Cable", i+1, "WTR.Id");
                wtr_port = XmlTools.getAttributeValue(myDoc,  "RX.Cable", i+1, "WTR.Id", "Port");
            }
            else {
                RxCablingBean bean = getAllRxCablingList().get(i);
                input = bean.getInput();
                input_port = bean.getInputPort();
                wtr_id = bean.getWtrId();
                wtr_port = bean.getWtrPort();
            }

            boolean bFind = false;
            // Maps the commissioning-format WIC id to that unit's normal format; the loop does not
            // stop at a match.
            for(Iterator<UnitModel> iter = lstWIC.iterator(); iter.hasNext();) {
                UnitModel unit=iter.next();

                if(unit.getCommissioningFormat().equals(wic)) {
                    wic = unit.getNormalFormat();
                    bFind = true;
                }
            }

            // An unknown WIC is cleared together with its port; EXTCOMB is the one exception, but
            // its port is still cleared.
            if(!bFind){
                if(!wic.equals(S_EXTCOMB))
                    wic = "";
                wic_port = "";
            }
            bFind = false;

            for(Iterator<?> it = links.iterator(); it.hasNext();) {
                WTRModel unit = (WTRModel)it.next();

                // A WTR id is matched against the key of each linked WTR and replaced by its
                // normal format; a WTR that is not linked is cleared with its port.
                if(unit.getKeyValue().equals(wtr_id)) {
                    wtr_id = unit.getNormalFormat();
                    bFind = true;
                }
            }

            if(!bFind) {
                wtr_id = "";
                wtr_port = "";
            }
            // A cable belongs to sWaf when its input equals characters 0-2 plus character 5 of the
            // WAF name, ignoring case; for example, "ABCF" matches the WAF "abcdef".
            if(input.equalsIgnoreCase(sWaf.substring(0, 3) + sWaf.substring(5, 6))) {
                RxCabling unit = new RxCabling(sWaf, input_port, wtr_id, wtr_port, wic, wic_port, "");
                lstReturn.add(unit);
            }
        }

        // Pad the list up to the number of RX lines of the concept (6 for ROC-3, otherwise 4).
        int count = myModel.getBTSSettingsModel().getConcept().getName().indexOf("ROC-3") > -1 ? 6:4;

        // Only pads; a WAF with more cables than lines keeps all of them.
        while(lstReturn.size() < count) {
            lstReturn.add(new RxCabling(sWaf, "", "", "", "", "", ""));
        }
        return lstReturn;
    }

    /**
     * Add mapping for a given Rx cabling element.
     */
    private boolean addLCRMapping(final RxCabling rxElement, final WTRModel wtrModel){

        LCRRules rules = myModel.getLCRModel().getLCRRules();

        boolean isMappingSucceeded = false;

        // A row without a WTR port is never mapped, and false is returned.
        if(!rxElement.getWTRPort().equals(""))
        {
            // Sub units are tried in map order until one accepts. A rejection for band or port use
            // blanks the row's WTR port, so after that no later sub unit can match.
            if(wtrModel.hasSubUnits()){
                Iterator<Map.Entry<String, WTRModel>> iter = wtrModel.getSubUnits().entrySet().iterator();
                while(iter.hasNext() && !isMappingSucceeded){
                    Map.Entry<String, WTRModel> entry = iter.next();
                    WTRModel subUnitNode = entry.getValue();
                    isMappingSucceeded = addMapping(rxElement, rules, subUnitNode);
                }
            }
            else{
                isMappingSucceeded = addMapping(rxElement, rules, wtrModel);
            }
        }
        return isMappingSucceeded;
    }

    private void removeLCRMapping(final RxCabling rxElement, final WTRModel wtrModel){
        LCRRules rules = myModel.getLCRModel().getLCRRules();

        // Unlike adding, every sub unit is visited, since removeMapping acts only on the one whose
        // TRX group fits the port.
        if(!rxElement.getWTRPort().equals(""))
        {
            if(wtrModel.hasSubUnits()){
                Iterator<Map.Entry<String, WTRModel>> iter = wtrModel.getSubUnits().entrySet().iterator();
                while(iter.hasNext()){
                    Map.Entry<String, WTRModel> entry = iter.next();
                    WTRModel subUnitNode = entry.getValue();
                    removeMapping(rxElement, rules, subUnitNode);
                }
            }
            else{
                removeMapping(rxElement, rules, wtrModel);
            }
        }
    }

    private void removeMapping(RxCabling rxElement, LCRRules rules, WTRModel subUnitNode) {
        UnitModel waf = myModel.getUnitModel(rxElement.getWAF());

        // The same port grouping as in addMapping selects the mapping to remove; any other
        // combination is ignored.
        if(subUnitNode.getCommissioningFormat().indexOf("TRX1") > -1 && (rxElement.getWTRPort().equals(S_RX1) || rxElement.getWTRPort().equals(S_RX2) ||
                        rxElement.getWTRPort().equals(S_RXM1) || rxElement.getWTRPort().equals(S_RXD1))){
            rules.removeMapping(subUnitNode.getLinkedCellId(), subUnitNode,rxElement.getWTRPort(), null, waf, rxElement.getWAFPort());
        }
        else if(subUnitNode.getCommissioningFormat().indexOf("TRX2") > -1 && (rxElement.getWTRPort().equals(S_RXM2) || rxElement.getWTRPort().equals(S_RXD2))){
            rules.removeMapping(subUnitNode.getLinkedCellId(), subUnitNode,rxElement.getWTRPort(), null, waf, rxElement.getWAFPort());
        }
    }

    private boolean addMapping(RxCabling rxElement, LCRRules rules, WTRModel subUnitNode) {

        // Returns true only after putMapping. A port outside the sub unit's TRX group returns
        // false with the row unchanged, and any exception is logged and returns false.
        try{
            boolean isExt = false;

            if(subUnitNode.getCommissioningFormat().indexOf("TRX1") > -1  && (rxElement.getWTRPort().equals(S_RX1) || rxElement.getWTRPort().equals(S_RX2) ||
                            rxElement.getWTRPort().equals(S_RXM1) || rxElement.getWTRPort().equals(S_RXD1))){
                // A row cabled through EXTCOMB is registered as external.
                isExt = rxElement.getWIC().equals(S_EXTCOMB);
                UnitModel waf = myModel.getUnitModel(rxElement.getWAF());
                // The WAF must share the sub unit's frequency band and the WTR port must be free;
                // otherwise an error is logged and the row's WTR and port are cleared.
                if(waf.operatesWithinSameFrequencyBand(subUnitNode)){
                    if(rules.isWTRPortFree(subUnitNode, rxElement.getWTRPort())){
                        rules.putMapping(subUnitNode.getLinkedCellId(), isExt, subUnitNode,rxElement.getWTRPort(), null, waf, rxElement.getWAFPort());
                        return true;
                    }
                    else{
                        rules.writePortAlreadyUsedErrorLog(this.getClass().getName(), subUnitNode.getNormalFormat(), rxElement.getWTRPort());
                        rxElement.setWTR("");
                        rxElement.setWTRPort("");
                        return false;
                    }
                }
                else{
                    rxElement.setWTR("");
                    rxElement.setWTRPort("");
                    rules.writeFrequencyErrorLog(this.getClass().getName(), waf, subUnitNode);
                    return false;
                }
            }
            else if(subUnitNode.getCommissioningFormat().indexOf("TRX2") > -1 && (rxElement.getWTRPort().equals(S_RXM2) || rxElement.getWTRPort().equals(S_RXD2))){
                isExt = rxElement.getWIC().equals(S_EXTCOMB);
                UnitModel waf = myModel.getUnitModel(rxElement.getWAF());
                // Same checks as the TRX1 branch, written with the band test negated first.
                if(!waf.operatesWithinSameFrequencyBand(subUnitNode)){
                    rxElement.setWTR("");
                    rxElement.setWTRPort("");
                    rules.writeFrequencyErrorLog(this.getClass().getName(), waf, subUnitNode);
                    return false;
                }
                else if(rules.isWTRPortFree(subUnitNode, rxElement.getWTRPort())){
                    rules.putMapping(subUnitNode.getLinkedCellId(), isExt, subUnitNode,rxElement.getWTRPort(), null, waf, rxElement.getWAFPort());
                    return true;
                }
                else{
                    rules.writePortAlreadyUsedErrorLog(this.getClass().getName(), subUnitNode.getNormalFormat(), rxElement.getWTRPort());
                    rxElement.setWTR("");
                    rxElement.setWTRPort("");
                    return false;
                }
            }
        } catch(Exception e){
            myLogger.debug(e);
            return false;
        }
        return false;
    }

    /**
     * This returns null when no bean was given, which callers must check.
     */
    private List<RxCablingBean> getAllRxCablingList() {
        // Cables are returned in ANTL order, each ANTL's list in turn, so main and diversity
        // cables appear in the order their ANTLs stand.
        if(myBean != null) {
            List lst = (List)myBean.getChilds("ANTL");
            List returnLst=new ArrayList();
            for(int i=0;i<lst.size();i++){
            	ANTLBean ant=(ANTLBean)lst.get(i);
            	List cList=ant.getRxCablingList();
            	for(int j=0;j<cList.size();j++)
            		returnLst.add(cList.get(j));
            }
            return returnLst;
        }
        else
            return null;
    }

    private void createWafList()
    {
        myLstWAFs = myModel.getUnits("WAF");
    }

    private void createRxCabilingData()
    {
        // One row list per WAF in WAF order, so index i of the store belongs to unit i of
        // myLstWAFs.
        List lst = new ArrayList();

        int size = myLstWAFs.size();
        for(int i=0; i < size; i++) {
            UnitModel model = (UnitModel)myLstWAFs.get(i);
            lst.add(getUnitData(model.getNormalFormat()));
        }
        setRxCablingData(lst);
    }

    public int getErrorCount()
    {
        // Counts bean cables whose input does not start with WAF. It gives 0 when there is no
        // bean, as after loading from a Document alone.
        int nErrorCount = 0;
        List lst = getAllRxCablingList();
        if(lst == null)
            return nErrorCount;
        for(int i = 0; i < lst.size(); i++) {
            RxCablingBean bean = (RxCablingBean)lst.get(i);

            if(!bean.getInput().startsWith(S_WAF)) {
                nErrorCount++;
            }
        }
        return nErrorCount;
    }
}
