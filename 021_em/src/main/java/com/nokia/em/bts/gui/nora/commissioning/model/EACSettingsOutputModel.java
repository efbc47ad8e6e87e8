/*
 * Keeps one ExternalControlBean per external control output line in the inherited mySettings list.
 * The list is filled either from a RAML bean (placeholders first, then the bean's entries laid
 * over them) or from an XML document. The same list feeds the editing table model, the checks, the
 * report table and the write-back to RAML. Cabinet type 3 has no control outputs, so
 * init(BTSSCBean) and writeToRAML do nothing for it. The initialized flag means only the first
 * init(BTSSCBean) call fills the list.
 */
package com.nokia.em.bts.gui.nora.commissioning.model;

import com.nokia.em.bts.gui.common.commissioning.model.CommissioningModel;
import com.nokia.em.bts.gui.common.commissioning.scf.RAMLMetadataInitializer;
import com.nokia.em.bts.common.component.xml.XmlTools;
import com.nokia.em.bts.common.dialog.StaticDialogs;
import com.nokia.em.bts.gui.nora.commissioning.EACSettingsOutputTableModel;
import com.nokia.em.bts.gui.nora.commissioning.model.raml.BTSSCBean;
import com.nokia.em.bts.gui.nora.commissioning.model.raml.EACBean;
import com.nokia.em.bts.gui.nora.commissioning.model.raml.ExternalControlBean;
import com.nokia.em.bts.gui.nora.facility.Tools;
import com.nokia.em.poseidon.gui.treeview.PAbstractNode;
import com.nokia.em.poseidon.gui.treeview.PTableLeafNode;
import com.nokia.em.poseidon.gui.treeview.PTitleNode;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.swing.table.DefaultTableModel;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class EACSettingsOutputModel extends EACSettingsModel {

    /**
     * Indicates if init is done. Prevents multiple initializations.
     */
    private boolean initialized  = false;

    /**
     * Constructor 
     * 
     * @param aParentModel Commissioning model
     * @param aPRAMLMetadataInitializer Initializer for meta data
     */
    public EACSettingsOutputModel(CommissioningModel aParentModel, RAMLMetadataInitializer aPRAMLMetadataInitializer) {
        // The initializer variant of the base constructor does not create mySettings, so it is
        // created below.
        super(aParentModel, aPRAMLMetadataInitializer);

        // The table model gets this model so it can read and edit the rows in mySettings.
        myTableModel = new EACSettingsOutputTableModel(this);
        int myTableSize = getMaxExtControlID();
        // The size is only the initial capacity; the list starts empty and is filled by one of the
        // init methods.
        mySettings = new ArrayList<EACBean>(myTableSize);
        
    }
    
    /**
     * Walks the list in order, and for each enabled entry with an empty initial state builds an
     * error naming the state column, the lowercased control title and the 1-based line. It stops
     * at the first such error, shows it in an information dialog and returns false; otherwise it
     * returns true.
     */
    @Override
    public boolean checkValues(ArrayList<EACBean> list) {
        // Error string created from localization file.
        String tableCheckError = "";

        // Header string created from localization file.
        String tableCheckHead = "";
        
        // Boolean value indicating if check error exists.
        boolean errorNotFound = true;

        // EACSettingsModel array
        ArrayList<EACBean> listCheck = list;

        // Main title for error dialog.
        String titleEACSettings = getString("eacControl_Text");
                
        for (int i = 0; i < listCheck.size(); i++) {
            tableCheckError = "";
            // Each entry is expected to be an ExternalControlBean; any other EACBean would fail
            // this cast.
            ExternalControlBean controlBean = (ExternalControlBean)listCheck.get(i);
            if (controlBean.isEnabled()) {
                if (controlBean.getInitState().equals("")) {
                      tableCheckHead = getString("StateColumn_Text");    
                }
            
                // If a missing column was found, create the error message
                if (tableCheckHead != null && !tableCheckHead.equals("")) {
                
                    // Turns the 0-based position into the line number the user sees, e.g. i = 2
                    // gives "3".
                    String[] args = new String[]{tableCheckHead,titleEACSettings.toLowerCase(), ""
                            + (i + 1)};
                    tableCheckError = Tools.replaceString(
                        getString("eacSettinsLineDefineError"), args);
                                } 
                // Only the first faulty line is reported.
                if (!tableCheckError.equals("")) {
                    break;
                }            
            }
        }
            
        // The dialog appears only when a line error text was built.
        if (!(tableCheckError.equals(""))) {
            StaticDialogs.getInformationDialog(
                    Tools.replaceString(getString("eacSettingsLineError_Title"),
                        titleEACSettings), Tools.replaceString(
                        getString("eacSettingsHeadline_Title"), tableCheckHead),
                        tableCheckError, null).setVisible(true);
            errorNotFound = false;
        }

        return errorNotFound;
    }
    
    /**
     * Create table row with data from given EACBean. all data in row will be string data type. 
     * 
     * @param bean 
     * 
     * @return vector representing row of data in table.
     */
    public Vector<String> createTableRow(ExternalControlBean bean) {
        // Builds four string columns in order: id, "Yes" only when in use equals 1, description,
        // and the state text.
        Vector<String>      columnData          = null;

        ExternalControlBean eacLine = bean;

        columnData = new Vector<String>();
        columnData.add(String.valueOf(eacLine.getId()));
        columnData.add((eacLine.getInUse()==1) ? "Yes" : "No");
        columnData.add(String.valueOf(eacLine.getDescription()));
        // The state is matched without regard to case against stateTexts, so the row shows the
        // table's own spelling of it.
        columnData.add(EACSettingsOutputTableModel.stateTexts[
            getItemIndex(eacLine.getInitState(), EACSettingsOutputTableModel.stateTexts)]);
        return columnData;
    }

    /**
     * Runs once per model. It first adds a placeholder bean for each control id from 1 to
     * getMaxExtControlID(), then copies each RAML entry onto the placeholder at position id - 1.
     * For example, RAML control id 4 updates list index 3.
     */
    @Override
    public void init(BTSSCBean ramlBean) {
        
        // no external control outputs for cabinet type 3
        ExternalControlBean eacBean;
        // The initialized flag is set after this block whatever the cabinet type, so a later call
        // never rebuilds the list.
        if (Tools.getCabinetType() != 3 && !initialized) {
            for (int tIndex = 0; tIndex < getMaxExtControlID(); tIndex++) {
                String eacDescription = "";
                String initNumber = ""; 

                try {
                    eacBean = new ExternalControlBean();
                    eacBean.setId(tIndex + 1); // EAC identifiers starts from 1 (tIndex count from 0)
                    eacBean.setInUse(0); // EAC alarm has not been in use. 
                    eacBean.setDescription(eacDescription);
                    eacBean.setInitState(initNumber);
                    // The list starts empty, so inserting at tIndex appends the beans in id order.
                    mySettings.add(tIndex, eacBean);
                } catch (NumberFormatException nfe) {
                    myLogger.debug("Failed to create EACBean[]:", nfe);
                }
            }
            
            
            for (int i = 0; i < ramlBean.getExternalControlList().size(); i++) {
                ExternalControlBean externalControl = ramlBean
                    .getExternalControlList().get(i);
                try {
                    int id = externalControl.getId();
                    String descr = externalControl.getDescription();
                    if (id != NOT_SELECTED) {
                        eacBean = (ExternalControlBean) mySettings.get(id - 1);
                        // Any in-use value other than 1 is stored as 0.
                        eacBean.setInUse((externalControl.getInUse() == 1) ? 1
                            : 0);
                        // set description if it is in range.
                        if (descr.length() > getMaxExtAlarmName()) {
                            // A description longer than getMaxExtAlarmName() is cleared, not
                            // shortened.
                            descr = "";
                        }
                        eacBean.setDescription(descr);
                        eacBean.setInitState(externalControl.getInitState());
                    }
                } catch (NumberFormatException nfe) {
                    myLogger.debug("Failed to read EACBean[] from xml:", nfe);
                }
            }

        }
        initialized = true;
    }

    /**
     * Makes sure a Door.Switch.In.Use element exists, creating it with value "0" under the first
     * External.Alarm.Sub-System element, then reads the control lines.
     */
    @Override
    public void init(Document document) {
        
        // See whether door switch information element exists. If not, create it.
        NodeList list = document.getElementsByTagName("Door.Switch.In.Use");
        if (list.getLength() == 0) {
            Node parentNode = document.getElementsByTagName("External.Alarm.Sub-System").item(0);
            XmlTools.makeNode(document, parentNode, "Door.Switch.In.Use", "0");  
            myLogger.debug("Door Switch information element created.");
        }
        // The returned line count is not used here.
        getEACSettingsFromXML(document);
    }

    /**
     * Despite its name, this writes to the bean. Each of the first six entries that has both a
     * description and an initial state is copied into a new bean whose id is its 1-based position.
     * The resulting list replaces the bean's control list, so an empty mySettings leaves the bean
     * with an empty list.
     */
    @Override
    public void getEACSettingsFromBean(BTSSCBean bean) {
        
        ExternalControlBean alarmBean           = null;
        int                 index;
        List<EACBean> sortedList  = new ArrayList<EACBean>();


        if (mySettings.size() > 0) {

            for (index = 1; index < 7; index++) {

                alarmBean = (ExternalControlBean) mySettings.get(index - 1);

                if (!(alarmBean.getDescription().equals(""))
                    && (!alarmBean.getInitState().equals(""))) {

                    ExternalControlBean newBean = new ExternalControlBean();
                    
                    newBean.setId(index);
                    newBean.setDescription(alarmBean.getDescription());
                    newBean.setInitState(alarmBean.getInitState());
                    newBean.setInUse(alarmBean.getInUse());

                    sortedList.add(newBean);

                }
            }
        }

        bean.setExternalControlList(sortedList);

    }

    /**
     * Builds a title node with one table child holding only the lines that have both a description
     * and an initial state, using the column names of the output table model.
     */
    @Override
    protected PAbstractNode getEACSettingsReportNode() {

        PTitleNode titleNode = new PTitleNode(getString("EACSettings.ControlTableTitle_Text"), true,
            1, null);
                
        Vector<Vector<String>> columnData    = new Vector<Vector<String>>();
        Vector<?>              columnNames   = null;
        ArrayList<EACBean> eacSettings       = getSettings();
        for (int index = 0; index < eacSettings.size(); index++) {
            if ((((ExternalControlBean)eacSettings.get(index)).getDescription().length() > 0) 
                    && (!((ExternalControlBean)eacSettings.get(index)).getInitState().equals(""))) {
                columnData.add(createTableRow((ExternalControlBean)eacSettings.get(index)));
            }            
        }
        
        // set table model
        columnNames = ((EACSettingsOutputTableModel)myTableModel).getColumnNames();
        DefaultTableModel tableModelIn = new DefaultTableModel(columnData, columnNames);

        PTableLeafNode leafIn = new PTableLeafNode(true, true);
        leafIn.setTableModel(tableModelIn);

        titleNode.addChild(leafIn);

        return titleNode;

    }

    /**
     * Returns the node that the base class getReportNode stored through setTableReport.
     */
    @Override
    protected PAbstractNode getTableReport() {
        return myPAbstractNode;
    }

    /**
     * Always returns 0.
     */
    protected int getEACSettings() {
        int myTableID = 0;
        
        return myTableID;
    }
    
    /**
     * Method to get external control output settings from XML.
     */
    @Override
    protected int getEACSettingsFromXML(Document aDocument) {

        // Reads lines with Id 1 to 6 from this section. For each one, it falls back to 0 for an
        // unreadable in-use value and to an empty string for a missing state or description.
        String sectionName = "External.Control.Output.Signals";

        int count = 0;
        int inUse   = 0;
        String initNumber = "";
        String description = "";
        Node n;
        String value = null;
        
        // EACBean for storage. 
        ExternalControlBean eacBean;

// First read stored initial state and description values.
        for (int index = 1; index < 7; index++) {
        // Load externalControlOutputSignal parameter values.
            n = XmlTools.getNodeByAttribute(aDocument, sectionName, "Line", "Id", String
              .valueOf(index));
            try {
                value = XmlTools.getNodeValue(n, "In.Use");
                inUse = Integer.valueOf(value);                
            } catch (Exception e) {
                inUse = 0;  
            } 
            // Any in-use value other than 1, such as "2", is stored as 0.
            if (inUse != 1) {
                inUse = 0;
            }
            try {
                initNumber = XmlTools.getNodeValue(n, "Initial.State");
            } catch (Exception e) {
                initNumber = "";
            }
            
            try {
                description = XmlTools.getNodeValue(n, "Description");
            } catch (Exception e) {
                // on error description will be empty string.
                description = "";
            }

            // Argument order is id, in use, initial state, description.
            eacBean = new ExternalControlBean(index, inUse, initNumber , description);
            // The beans are inserted at positions 0 to 5 ahead of any entries already in the list,
            // and count ends at 6, which is returned.
            mySettings.add(count++, eacBean);
            
        }
        return count;    
    }

    /**
     * writes EAC Output settings to RAML bean
     * @param ramlBean
     */
    @Override
    public void writeToRAML(BTSSCBean ramlBean) {
        
        // no external control outputs for cabinet type 3
        if (Tools.getCabinetType() == 3) {
            // For cabinet type 3 the RAML bean's control list is left unchanged.
            return;
        }
        // Copies the filled lines into the RAML bean's external control list.
        getEACSettingsFromBean(ramlBean);        
    }

    /**
     * Reads the shared static limit set through setMaxExtControlID; the constructor and
     * init(BTSSCBean) use it to size and fill the list.
     */
    @Override
    public int getMaxExtControlID() {
        return myMaxExtControlID;
    }
}
