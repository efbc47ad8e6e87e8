/*
 * Shows a unit list on the left and, on the right, a table of RxCabling rows for the selected
 * unit, where each row links a WAF port, an optional WIC and WIC port, a WTR and a WTR port.
 * Selecting a list entry loads that unit's rows from RxCablingController into MyTableModel. Before
 * any combo editor opens, MyDataTable refills its choices from the LCRRules free-port data.
 * setValueAt writes each edit to the row and removes or puts the matching LCRRules mapping.
 * buildUI must run once to create the components, then initData (directly or through activated
 * after resetPanelActivated) loads data and installs the WTR editors. The list renderer draws
 * per-unit status icons and also enables or disables the wizard's Next button.
 */
package com.nokia.em.bts.gui.nora.commissioning.view;

import com.nokia.em.bts.gui.common.commissioning.model.PageModel;
import com.nokia.em.bts.gui.common.commissioning.view.PageView;
import com.nokia.em.bts.gui.common.util.ui.table.InvisibleColumnsSkipper;
import com.nokia.em.bts.gui.nora.commissioning.Port;
import com.nokia.em.bts.gui.nora.commissioning.UnitModel;
import com.nokia.em.bts.gui.nora.commissioning.WTRModel;
import com.nokia.em.bts.gui.nora.commissioning.controller.RxCablingController;
import com.nokia.em.bts.gui.nora.commissioning.model.LCRRules;
import com.nokia.em.bts.gui.nora.commissioning.model.RxCabling;
import com.nokia.em.bts.gui.nora.commissioning.model.RxCablingModel;
import com.nokia.em.bts.gui.nora.facility.LinearFocusTraversalPolicy;
import com.nokia.em.bts.gui.nora.facility.TableCellComboBox;
import com.nokia.em.bts.gui.nora.facility.Tools;
import com.nokia.em.poseidon.gui.wizard.PWizardPageController;
import com.nokia.widgets.ClientProperties;
import com.nokia.widgets.PPanel;
import com.nokia.widgets.labels.PLabel;
import com.jalsalor.widgets.layout.PVerticalLayout;
import com.nokia.em.poseidon.widgets.uicl.table.PComboBoxRenderer;
import com.nokia.widgets.table.PTable;
import com.nokia.em.poseidon.widgets.uicl.table.PValidatableTableModel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.DefaultCellEditor;
import javax.swing.DefaultListModel;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.ListCellRenderer;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableColumn;

import org.apache.log4j.Logger;

/**
 * The list and the table share myCurrentWAFIndex: it chooses which unit's rows the controller
 * returns, and it must match the list selection so the combo refills and the table read the same
 * unit.
 */
public class RxCablingView extends PageView
{
    /**
     * Holds the controller passed to the constructor, cast to its concrete type; every data fetch,
     * LCRRules lookup and Next-button change goes through it.
     */
    private RxCablingController myRxController;

    private RxCablingModel myRxCablingModel;

    /**
     * Backing model of the unit list, cleared and refilled from getWAFUnits on each initData; a
     * list position is the index that showValues and refreshData pass to the controller's
     * getUnitData.
     */
    private DefaultListModel myWafModel = new DefaultListModel();

    private JList myWafJList = new JList();

    private PPanel myPanelArea = new PPanel();
        
    /**
     * Table whose prepareEditor refills the combo editors just before a cell is edited; columns
     * are addressed by the fixed indices 0 to 4 throughout the class.
     */
    private MyDataTable myDataTable = new MyDataTable();

    private MyTableModel myTableModel = new MyTableModel();

    /**
     * Copied from the list selection in showValues and used by the table model to fetch rows, so
     * it must be set before showData or refreshData runs.
     */
    private int myCurrentWAFIndex = 0;

    /**
     * Editors for the WTR port (column 4) and the WTR (column 3); createEditors builds new ones on
     * each initData, and updateWTRPortCombo and updateWTRCombo refill them per edit.
     */
    private TableCellComboBox myWtrPortCombo;

    private TableCellComboBox myWtrCombo;

    /**
     * Chooses whether initData gives WIC columns 1 and 2 combo editors or squeezes them to zero
     * width, and whether the table model constructor gives them header texts.
     */
    private boolean cabinetWithoutWic = true;

    /**
     * Column 0 editor; updateWAFPortCombo rebuilds its items from the selected unit's free antenna
     * ports each time a column 0 cell starts editing, and showValues resets it to a single empty
     * item.
     */
    private JComboBox myWafPortCombo;

    /**
     * Shared listener that repaints the unit list after a combo action, so status icons and the
     * Next state are recomputed by the renderer.
     */
    private MyComboBoxActionListener myComboBoxListener = new MyComboBoxActionListener();
    
    private LinearFocusTraversalPolicy myFocusPolicy = new LinearFocusTraversalPolicy();
    
    /**
     * Guards activated: resetPanelActivated sets it to false so the next activated call reloads
     * the data once and sets it back to true; while it is true, activated does nothing.
     */
    private boolean reInitData = true; 

    private Logger myLogger = Logger.getLogger(RxCablingView.class);

    /**
     * Unit type key passed to getUnits to list the WIC units offered in column 1.
     */
    private static final String S_WIC = "WIC";

    public RxCablingView(PWizardPageController xaController, PageModel xaModel)
    {
        super(xaController, xaModel);
        // The casts require the page to be built with an RxCablingController and an
        // RxCablingModel; any other types fail here with ClassCastException.
        myRxController = (RxCablingController) xaController;
        myRxCablingModel = (RxCablingModel) xaModel;
    }

    public void buildUI()
    {
        // A failure in init is logged, not thrown, so the page is still laid out with whatever
        // part of the panel was built before the failure.
        try
        {
            init();
        }
        catch (Exception e)
        {
            myLogger.error("Panel initialization failed: ", e);
        }
        setLayout(new PVerticalLayout(0, 6, 12, 12));
        add(myPanelArea);
    }

    /**
     * Reloads the page: the controller updates its model, rows and the unit list are fetched
     * again, column 3 and 4 editors are recreated, and the WIC columns get combo editors or are
     * hidden. Emptying the list model first clears the selection, which ListSelectionHandler
     * ignores, and selecting index 0 at the end lets it run showValues for the first unit.
     */
    public void initData()
    {
        myWafModel.clear();
        myRxController.updateModel();
        // The model reference is read again after updateModel, so that getWAFUnits below comes
        // from the controller's current data store.
        myRxCablingModel = myRxController.getDataStore();       
        // refreshData swaps in the rows without firing a table event; the event comes later, from
        // showData through the list selection.
        myTableModel.refreshData();
        List lstWaf = myRxCablingModel.getWAFUnits();
        int nrWaf = lstWaf.size();
        for (int uiIndex = 0; uiIndex < nrWaf; uiIndex++)
        {
            myWafModel.addElement(lstWaf.get(uiIndex));
        }
        createEditors();
        // With WIC, column 1 offers an empty entry plus each WIC unit's normal format, column 2
        // offers a fixed set of port names, and both editors repaint the unit list on change.
        if (!cabinetWithoutWic)
        {
            List lstWic =  myRxController.getCommissioningModel().getUnits(S_WIC);
            // WIC Column
            TableColumn tblColWICDescr = myDataTable.getColumnModel().getColumn(1);
            tblColWICDescr.setCellRenderer(new PComboBoxRenderer());
            TableCellComboBox wicDescComboBox = new TableCellComboBox(tblColWICDescr);
            wicDescComboBox.addActionListener(myComboBoxListener);
            wicDescComboBox.addItem("");
            for (int i = 0; i < lstWic.size(); i++)
            {
                UnitModel wic = (UnitModel) lstWic.get(i);
                wicDescComboBox.addItem(wic.getNormalFormat());
            }
            tblColWICDescr.setCellEditor(new DefaultCellEditor(wicDescComboBox));

            // WIC Port Column
            TableColumn tblColWICPort = myDataTable.getColumnModel().getColumn(2);
            tblColWICPort.setCellRenderer(new PComboBoxRenderer());
            TableCellComboBox cbWICPort = new TableCellComboBox(tblColWICPort);
            cbWICPort.addActionListener(myComboBoxListener);
            cbWICPort.addItem("");
            cbWICPort.addItem("Div Out 1");
            cbWICPort.addItem("Div Out 2");
            cbWICPort.addItem("Div In");
            cbWICPort.addItem("Comb Out");
            cbWICPort.addItem("Comb In 1");
            cbWICPort.addItem("Comb In 2");
            cbWICPort.setEnabled(true);
            tblColWICPort.setCellEditor(new DefaultCellEditor(cbWICPort));
        }
        else
        {
            // Without WIC, columns 1 and 2 stay in the model but get zero width, so columns 3 and
            // 4 keep their indices for editors and prepareEditor.
            TableColumn tblColWICDescr = myDataTable.getTableHeader().getColumnModel().getColumn(1);
            // Set column invisible
            tblColWICDescr.setPreferredWidth(0);
            tblColWICDescr.setMinWidth(0);
            tblColWICDescr.setMaxWidth(0);
            TableColumn tblColWICPort = myDataTable.getTableHeader().getColumnModel().getColumn(2);
            // Set the column components to invisible
            tblColWICPort.setPreferredWidth(0);
            tblColWICPort.setMinWidth(0);
            tblColWICPort.setMaxWidth(0);
        }
        // Revalidation and repaint are needed because column widths and editors changed after the
        // panel was first laid out.
        myPanelArea.revalidate();
        myPanelArea.repaint();
        // select the first unit in the list as initial the view
        myCurrentWAFIndex = 0;
        // The index is reset before the selection changes so that any row fetch started by the
        // selection refers to the first unit.
        myWafJList.setSelectedIndex(myCurrentWAFIndex);            
    }
    
    public void setFocusPolicy()
    {    	 	    	    	       
        // getFocusCycleRootAncestor returns null when no ancestor is a focus cycle root, so this
        // only works once the view sits inside such a container; it installs the policy that init
        // filled with the unit list and the table.
        getFocusCycleRootAncestor().setFocusTraversalPolicy(myFocusPolicy);        
    }
    
    public void resetPanelActivated()
    {    	
        reInitData = false;
    }
    
    public void activated()
    {
        if (!reInitData)
        {
            initData();
            reInitData = true;
        }
    }

    /**
     * Returns one row list per antenna unit, each fetched from the controller by index, not only
     * the rows of the unit on display.
     */
    public ArrayList<List<RxCabling>> getAllValues()
    {
        return myTableModel.getAllDatas();
    }

    /**
     * Runs when the list selection settles: takes the new index, empties the column 0 editor so
     * stale port choices cannot be picked, resets the column 0 header, keeps column 1 at zero
     * width and reloads rows with a table event.
     */
    protected void showValues()
    {
        myCurrentWAFIndex = myWafJList.getSelectedIndex();
        // clean all combo boxes
        myWafPortCombo.removeAllItems();
        myWafPortCombo.addItem("");
        myDataTable.getColumnModel().getColumn(0).setHeaderValue(getString("WafPortColumnRx"));
        TableColumn tblColWICDescr = myDataTable.getTableHeader().getColumnModel().getColumn(1);
        // Set column invisible
        tblColWICDescr.setPreferredWidth(0);
        tblColWICDescr.setMinWidth(0);
        tblColWICDescr.setMaxWidth(0);
        myTableModel.showData();
    }

    /**
     * Resolves the WTRModel a row refers to. The key is characters 0 to 2 plus character 5 of the
     * trimmed name, so "abcdefg" gives "abcf", and a name shorter than six characters throws
     * StringIndexOutOfBoundsException. With sub units, a port containing RX1, RXM1 or RXD1 picks
     * the first sub unit, in map iteration order, whose commissioning format contains TRX1; RX2,
     * RXM2 or RXD2 picks one containing TRX2. Otherwise the WTR itself is returned.
     */
    protected WTRModel getCorrectWTRModel(String xaWTR, String xaPort)
    {
        String sNormalFormator = xaWTR.trim().substring(0, 3)
                + xaWTR.trim().substring(5, 6);
        WTRModel wtr = myRxController.getCommissioningModel().getLCRModel().getWTR(sNormalFormator);
        if (wtr.hasSubUnits())
        {
            Iterator itWTR = wtr.getSubUnits().entrySet().iterator();
            while (itWTR.hasNext())
            {
                Map.Entry item = (Map.Entry) itWTR.next();
                WTRModel subItem = (WTRModel) item.getValue();
                if ((xaPort.indexOf("RX1") > -1 || xaPort.indexOf("RXM1") > -1 || xaPort
                        .indexOf("RXD1") > -1)
                        && subItem.getCommissioningFormat().indexOf("TRX1") > -1)
                {
                    return subItem;
                }
                else if ((xaPort.indexOf("RX2") > -1 || xaPort.indexOf("RXM2") > -1 || xaPort
                        .indexOf("RXD2") > -1)
                        && subItem.getCommissioningFormat().indexOf("TRX2") > -1)
                {
                    return subItem;
                }
            }
        }
        return wtr;
    }
    
    /**
     * Builds the components once, with no data; initData fills them later. The list and then the
     * table are given to the focus policy, the list viewport is sized from the width of a fixed
     * sample string and 150 pixels high, and localise runs last over the finished tree.
     */
    private void init() throws Exception
    {    	
        setInfoText(getString("RXCablingGuidance_Text"));
        myWafJList.setCellRenderer(new JListRenderer());
        myWafJList.setModel(myWafModel);
        myWafJList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        myWafJList.addListSelectionListener(new ListSelectionHandler());
        myFocusPolicy.setNextFocusableComponent(myWafJList);
        JScrollPane jSPScrollPane = new JScrollPane(myWafJList);
        jSPScrollPane.getViewport().setPreferredSize(new Dimension(
                Tools.getStringWidth(getFont(), "WWWW W WWW"), 150));
        PPanel jPLeftPanel = new PPanel(new BorderLayout(12, 12));
        jPLeftPanel.add(jSPScrollPane, BorderLayout.CENTER);
        PLabel jLListItems = new PLabel(getString("RxCablingListHeader_Text"));
        jLListItems.setDisplayedMnemonic(getMnemonic("RxCablingListHeader_DisplayedMnemonic"));
        jLListItems.setOpaque(true);
        jLListItems.setLabelType(ClientProperties.LABEL_TITLE);
        jLListItems.setLabelFor(myWafJList);
        jPLeftPanel.add(jLListItems, BorderLayout.NORTH);

        myDataTable.setModel(myTableModel);
        myDataTable.getColumnModel().getSelectionModel().addListSelectionListener(
                new InvisibleColumnsSkipper(myDataTable));
        myFocusPolicy.setNextFocusableComponent(myDataTable);
        JScrollPane jSPTabel = new JScrollPane(myDataTable);       
        //setSize of waf panel, set it according to string size
        TableColumn jWAPort = myDataTable.getColumnModel().getColumn(0);
        jWAPort.setCellRenderer(new PComboBoxRenderer());
        jWAPort.setMinWidth(Tools.getStringWidth(getFont(), getString("WafPortColumnRx")));
        // A plain JComboBox serves as the column 0 editor; updateWAFPortCombo supplies its items
        // for each edit.
        myWafPortCombo = new JComboBox();
        myWafPortCombo.addActionListener(myComboBoxListener);
        jWAPort.setCellEditor(new DefaultCellEditor(myWafPortCombo));
        //Set max row for combobox
        myWafPortCombo.setMaximumRowCount(10);
        // With reordering off, view column positions stay equal to the model indices that
        // getColumnModel().getColumn(n), prepareEditor and the table model switches use.
        myDataTable.getTableHeader().setReorderingAllowed(false);
        myDataTable.getTableHeader().setResizingAllowed(false);

        jSPTabel.getViewport().setBackground(getBackground()); 
        PPanel jPRightPanel = new PPanel(new BorderLayout(12, 12));
        jPRightPanel.add(jSPTabel, BorderLayout.CENTER);
        PLabel label = new PLabel(" ");
        label.setOpaque(true);
        label.setLabelType(ClientProperties.LABEL_TITLE);
        jPRightPanel.add(label, BorderLayout.NORTH);
        //the major panel
        myPanelArea.setLayout(new BorderLayout(12, 12));
        myPanelArea.add(jPLeftPanel, BorderLayout.WEST);
        myPanelArea.add(jPRightPanel, BorderLayout.CENTER);   
        localise(this);    	
    }
 
    /**
     * Installs new combo editors for the WTR and WTR port columns, each holding only an empty item
     * until prepareEditor fills it for a row; it also sets the table to single row selection.
     */
    private void createEditors()
    {        
        //Set wtr column width proper
        TableColumn tblColWTR = myDataTable.getColumnModel().getColumn(3);
        tblColWTR.setCellRenderer(new PComboBoxRenderer());
        tblColWTR.setMinWidth(Tools.getStringWidth(getFont(), getString("WtrColumnRx")));
        // wtr name
        myWtrCombo = new TableCellComboBox(tblColWTR);
        myWtrCombo.addItem("");
        // The WTR combo gets its own listener instance while the other combos share
        // myComboBoxListener; both only repaint the unit list.
        myWtrCombo.addActionListener(new RxCablingView.MyComboBoxActionListener());
        // wtr port
        TableColumn tblColWTRPort = myDataTable.getColumnModel().getColumn(4);
        tblColWTRPort.setMinWidth(Tools.getStringWidth(getFont(), getString("WtrPortColumnRx")));
        tblColWTRPort.setCellRenderer(new PComboBoxRenderer());
        myWtrPortCombo = new TableCellComboBox(tblColWTRPort);
        myWtrPortCombo.addItem("");
        myWtrPortCombo.addActionListener(myComboBoxListener);
        //single row selection
        myDataTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        tblColWTR.setCellEditor(new DefaultCellEditor(myWtrCombo));
        tblColWTRPort.setCellEditor(new DefaultCellEditor(myWtrPortCombo));
    }

    /**
     * Rebuilds the column 0 choices for one row: an empty entry to clear the row, the row's
     * current port when it is not among the free ports, then every free antenna port of the
     * selected unit. With current port P1 and free ports P2 and P3 the choices are empty, P1, P2,
     * P3, so reopening the editor keeps the saved value selectable.
     */
    private void updateWAFPortCombo(int xaRow, int xaColumn)
    {        
        LCRRules lcrRules = myRxController.getCommissioningModel().getLCRModel().getLCRRules();
        String sCurrentWAFPort = myDataTable.getValueAt(xaRow, xaColumn).toString();
        myWafPortCombo.removeAllItems();
        myWafPortCombo.addItem("");
        List lCurrentWAFFreePorts = lcrRules.getAntennasFreePorts((UnitModel)myWafJList.getSelectedValue());
        // if the current row is saved
        if (!sCurrentWAFPort.equals("") && !lCurrentWAFFreePorts.contains(new Port(sCurrentWAFPort, false)))
        {
            // Reached only when the free list, tested with a Port built from the current text and
            // false, does not contain it, so a current port that is also free is listed once.
            myWafPortCombo.addItem(sCurrentWAFPort);
        }
        // add all the free ports
        for (int i = 0; i < lCurrentWAFFreePorts.size(); i++)
        {
            String sFreePort = lCurrentWAFFreePorts.get(i).toString();            
            myWafPortCombo.addItem(sFreePort);
        }
    }

    /**
     * Rebuilds the WTR choices for one row: empty, the row's current WTR, then each other defined
     * WTR that has free ports and for which the selected unit's operatesWithinSameFrequencyBand
     * returns true. WTRs or sub units whose getTxrxSelection is 0 or 4 are skipped.
     */
    private void updateWTRCombo(int xaRow, int xaColumn)
    {
        LCRRules lcrRules = myRxController.getCommissioningModel().getLCRModel().getLCRRules();            
        List lstWTRs = myRxController.getDefinedWTRUnits();
        
        String sCurrentWTR = myDataTable.getValueAt(xaRow, xaColumn).toString();
        myWtrCombo.removeAllItems();
        myWtrCombo.addItem("");
        // if current WTR(original) is normal format
        if (!sCurrentWTR.equals(""))
        {
            myWtrCombo.addItem(sCurrentWTR);
        }
        for (int i = 0, size = lstWTRs.size(); i < size; i++)
        {
            WTRModel item = (WTRModel) lstWTRs.get(i);
            Map lstSubUnits = item.getSubUnits();
            // The current WTR was already added above, so it is skipped here to avoid a duplicate
            // entry.
            if (item.getNormalFormat().equals(sCurrentWTR))
            {
                continue;
            }     
            if (!lstSubUnits.isEmpty())
            {
                // only the first usable sub unit decides whether the WTR is offered
                Iterator itSubItem = lstSubUnits.values().iterator();
                while (itSubItem.hasNext())
                {
                    WTRModel subItem = (WTRModel) itSubItem.next();
                    // Sub units with selection 0 or 4 are passed over; the first other sub unit
                    // ends the loop through the final break, whether or not the WTR was added.
                    int iTxRx = subItem.getTxrxSelection();
                    // TRX which do not operate on antenna ports and could not
                    // be used
                    if (iTxRx == 0
                            || iTxRx == 4)
                    {
                        continue;
                    }
                    
                    if (lcrRules.containsWTRFreePorts(item, 1) 
                            && ((UnitModel)myWafJList.getSelectedValue()).operatesWithinSameFrequencyBand(item))
                    {
                        // don't display mimo when only div
                        if (subItem.getLinkedCell().isMimoCell())
                        {
                            // For a sub unit linked to a MIMO cell, the WTR is left out when this
                            // row's WAF port, read from the controller for the current unit index,
                            // contains DIV.
                            RxCabling rxCab = myRxController.getUnitData(myCurrentWAFIndex).get(xaRow);
                            String sWafPort = rxCab.getWAFPort();
                            if (sWafPort.indexOf("DIV") > -1)
                            {
                                break;
                            }
                        }
                        myWtrCombo.addItem(item.getNormalFormat());                        
                    }
                    break;
                }
            }
            else
            {
                // Without sub units the WTR's own selection and free ports decide, with the same 0
                // or 4 exclusion.
                int iTxRx = item.getTxrxSelection();
                if (iTxRx == 0
                        || iTxRx == 4)
                {
                    continue;
                }
                
                if (lcrRules.containsWTRFreePorts(item, 1) 
                        && ((UnitModel)myWafJList.getSelectedValue()).operatesWithinSameFrequencyBand(item))
                {
                    myWtrCombo.addItem(item.getNormalFormat());                    
                }
            }
        }
    }

    /**
     * Rebuilds the column 4 choices. xaColumn is the WTR column 3, so the port is read from
     * xaColumn + 1 and the WAF port and WIC from columns 0 and 1. Ports are offered only when a
     * WTR is chosen and either a port is already set or isAntennaPortFree accepts the WAF port;
     * otherwise the combo holds just the empty entry.
     */
    private void updateWTRPortCombo(int xaRow, int xaColumn)
    {
        LCRRules lcrRules = myRxController.getCommissioningModel().getLCRModel().getLCRRules();               
        String sSelectedWAFPort = myDataTable.getValueAt(xaRow, 0).toString();
        String sSelectedWTR = myDataTable.getValueAt(xaRow, xaColumn).toString();
        String sSelectedPort = myDataTable.getValueAt(xaRow, xaColumn + 1)
                .toString();
        String sWIC = myDataTable.getValueAt(xaRow, 1).toString();
        // offer ports only when a WTR is chosen and the WAF port is usable
        if ((sSelectedWTR.length() != 0 && (!sSelectedPort.equals("") || lcrRules.isAntennaPortFree((UnitModel)myWafJList.getSelectedValue(), sSelectedWAFPort))))
        {
            // Unlike getCorrectWTRModel, the name is not trimmed before characters 0 to 2 and 5
            // are taken.
            String sNormalFormator = sSelectedWTR.substring(0, 3)
                    + sSelectedWTR.substring(5, 6);
            WTRModel wtr = myRxController.getCommissioningModel().getLCRModel().getWTR(sNormalFormator);
            myWtrPortCombo.removeAllItems();
            myWtrPortCombo.addItem("");
            // With sub units, the current port goes first and is skipped in the free-port loop,
            // then the free ports of each selected sub unit follow. A partly used port is offered
            // only when the row's WIC is EXTCOMB.
            if (wtr.hasSubUnits())
            {
                if(!sSelectedPort.equals(""))
                    myWtrPortCombo.addItem(sSelectedPort);
                Iterator itWTR = wtr.getSubUnits().values().iterator();
                while (itWTR.hasNext())
                {
                    WTRModel subItem = (WTRModel) itWTR.next();
                    if (subItem.isSelected())
                    {
                        // A null free-port list adds nothing for that sub unit.
                        List lstWTRFreePorts = lcrRules.getWTRFreePorts(subItem, 1);
                        if (lstWTRFreePorts != null)
                        {
                            for (int i = 0; i < lstWTRFreePorts.size(); i++)
                            {
                                Port item = ((Port) lstWTRFreePorts.get(i));
                                if (item.isPartlyUsed())
                                {
                                    if (sWIC.equals("EXTCOMB")
                                            && !sSelectedPort.equals(item.toString()))
                                    {
                                        myWtrPortCombo.addItem((item.toString()));
                                    }
                                }
                                else
                                {
                                    if (!sSelectedPort.equals(item.toString()))
                                    myWtrPortCombo.addItem((item.toString()));
                                }
                            }
                        }
                    }
                }
            }
            else
            {
                // Without sub units, the current port is added only when it is missing from the
                // free list, because the loop below would otherwise list it too; partly used ports
                // again need WIC EXTCOMB.
                List lstWTRFreePorts = lcrRules.getWTRFreePorts(wtr, 1);
                if (lstWTRFreePorts != null)
                {
                    if (!sSelectedPort.equals("") && !lstWTRFreePorts.contains(new Port(sSelectedPort, false)))
                    {
                        myWtrPortCombo.addItem(sSelectedPort);
                    }
                    for (int i = 0; i < lstWTRFreePorts.size(); i++)
                    {
                        Port item = ((Port) lstWTRFreePorts.get(i));
                        if (item.isPartlyUsed())
                        {
                            if (sWIC.equals("EXTCOMB"))
                            {
                                myWtrPortCombo.addItem((item.toString()));
                            }
                        }
                        else                        
                            myWtrPortCombo.addItem((item.toString()));                                                
                    }
                }            
            }
        }
        else
        {
            myWtrPortCombo.removeAllItems();
            myWtrPortCombo.addItem("");
        }
    }

    // ///// inner classes //////
    
    private final class JListRenderer extends JLabel implements ListCellRenderer
    {
        private static final int I_NORMAL_ICON_GAP = 5;

        public Component getListCellRendererComponent(JList list, Object value,
                int index, boolean isSelected, boolean cellHasFocus)
        {
            // The white background set here is replaced below by the selection or list colour.
            setBackground(Color.white);
            setFont(list.getFont());
            setOpaque(true);        
            // EmptyBorder(top, left, bottom, right)
            setBorder(new EmptyBorder(0, 0, 0, 2));
            // The unit's toString text is both the key for the controller checks and the label,
            // shown after a leading space.
            String sValue = value.toString();
            if(myRxController.isWAFCablingEmpty(sValue))
            {
                setIcon(getImageIcon("UnitEmpty"));
            }
            else if(myRxController.isWAFCablingInvalid(sValue))
            {
                setIcon(getImageIcon("UnitNotInUse"));
            }
            else
            {
                setIcon(getImageIcon("UnitInUse"));
            }
            if (myRxController.isAnyWAFCablingInvalid())
            	myRxController.setNextEnabled(false);
            else
            	myRxController.setNextEnabled(true);
            
            
            setIconTextGap(I_NORMAL_ICON_GAP);
            setText(" " + sValue);
            setHorizontalTextPosition(SwingConstants.RIGHT);
            setBackground(isSelected ? list.getSelectionBackground() 
                : list.getBackground());
            setForeground(isSelected ? list.getSelectionForeground() 
                : list.getForeground());
            return this;
        }
    }

    // Encapsulates table with customized prepareEditor().
    private final class MyDataTable extends PTable
    {

        /**
         * Runs before any editor opens. The column 0, 3 and 4 combos are refilled for the row
         * being edited, so their choices reflect mappings made by earlier edits. Column 4 passes
         * column 3 because updateWTRPortCombo reads the WTR at its argument and the port one
         * column to the right.
         */
        public Component prepareEditor(TableCellEditor editor, int xaRow, int xaColumn)
        {
            // update field "WAF port" combobox content
            if (xaRow > -1 && xaColumn == 0)
            {
                updateWAFPortCombo(xaRow, xaColumn);
            }
            // update field "WTR" combobox content
            if (xaRow > -1 && xaColumn == 3)
            {
                updateWTRCombo(xaRow, xaColumn);
            }
            // update field "WTR port" combobox content
            else if (xaRow > -1 && xaColumn == 4)
            {
                updateWTRPortCombo(xaRow, xaColumn - 1);
            }
            return super.prepareEditor(editor, xaRow, xaColumn);
        }
    }

    private class ListSelectionHandler implements ListSelectionListener
    {
        /**
         * showValues runs only after the selection settles on an entry; a cleared selection, as
         * when initData empties the list model, is ignored.
         */
        public void valueChanged(ListSelectionEvent e)
        {
            // List selection changed only if the user has
            // completed the change (getValueIsAdjusting() is false).
            JList lstSelected = (JList) e.getSource();
            if (!e.getValueIsAdjusting() && lstSelected.getSelectedValue() != null)
            {
                showValues();
                repaint();
            }
        }
    }/* ListSelectionHandler */

    private class MyComboBoxActionListener implements ActionListener
    {
        /**
         * Repainting the list runs JListRenderer again, updating the status icons and the Next
         * button after a combo choice.
         */
        public void actionPerformed(ActionEvent e)
        {  
            myWafJList.repaint();
        }
    }

    /**
     * Table model over the RxCabling rows of one unit, fetched from the controller. It has five
     * fixed columns: WAF port, WIC, WIC port, WTR and WTR port. Editability cascades from left to
     * right, and setValueAt keeps the LCRRules mappings in step with each row.
     */
    private class MyTableModel extends AbstractTableModel implements PValidatableTableModel
    {
        private ArrayList<String> columnNames = new ArrayList<String>();

        /**
         * Scratch fields shared by getValueAt and setValueAt; for a column index outside 0 to 4,
         * getValueAt returns the last value it stored.
         */
        private RxCabling currentRxCabling;
        
        private Object strColValue = new String();

        /**
         * Rows of the unit at myCurrentWAFIndex; refreshData and showData replace the list.
         */
        private List<RxCabling> rows;

        // //// constructor //////

        private MyTableModel()
        {
            columnNames.add(getString("WafPortColumnRx")); 
            // When the cabinet has no WIC, the header texts for columns 1 and 2 are left empty.
            if (!cabinetWithoutWic)
            {
                columnNames.add(getString("WicColumn")); //WIC Descr
                columnNames.add(getString("WicPortColumn")); //WIC Port
            }
            else
            {
                columnNames.add(""); //WIC Descr
                columnNames.add(""); //WIC Port
            }            
            columnNames.add(getString("WtrColumnRx"));
            columnNames.add(getString("WtrPortColumnRx"));
            rows = new ArrayList();
        }
        
        /**
         * Reports an empty cell: column 1 when the WIC is empty, column 2 when the WAF port is
         * empty, column 3 when the WTR is empty and column 4 when the WTR port is empty; column 0
         * is never reported.
         */
        public boolean isMissing(int rowIndex, int columnIndex)
        {
            RxCabling rxCablings = rows.get(rowIndex);
            // WIC, various port modules can get mapped, but has empty text
            if ((columnIndex == 1 && rxCablings.getWIC().length() == 0)
                    || (columnIndex == 2 && rxCablings.getWAFPort().length() == 0)
                    || (columnIndex == 3 && rxCablings.getWTR().length() == 0)
                    || (columnIndex == 4 && rxCablings.getWTRPort().length() == 0))
            {
                return true;
            }
            return false;
        }
        
        /**
         * Every cell counts as valid; only isMissing and isMandatory vary by row.
         */
        public boolean isValid(int row, int col)
        {
            return true;
        }

        /**
         * A cell becomes mandatory once the value it depends on is set: column 2 after a WIC,
         * column 3 after a WAF port, column 4 after a WTR. A row with a WAF port and no WTR
         * therefore has column 3 both mandatory and missing.
         */
        public boolean isMandatory(int rowIndex, int columnIndex)
        {
            RxCabling rxCablings = rows.get(rowIndex);
            if ((columnIndex == 2 && rxCablings.getWIC().length() != 0)
                    || (columnIndex == 3 && rxCablings.getWAFPort().length() != 0)
                    || (columnIndex == 4 && rxCablings.getWTR().length() != 0))
            {
                return true;
            }
            return false;
        }
        
        /**
         * Swaps in the rows for myCurrentWAFIndex without notifying listeners; initData calls it
         * before the list selection leads to showData.
         */
        final void refreshData()
        {

            rows = myRxController.getUnitData(myCurrentWAFIndex);
    	
        }

        public String getColumnName(int column)
        {
            return columnNames.get(column).toString();
        }

        public int getRowCount()
        {
            return rows.size();
        }

        public int getColumnCount()
        {
            return columnNames.size();
        }

        /**
         * A negative row index returns an empty string instead of failing.
         */
        public Object getValueAt(int rowIndex, int columnIndex)
        {        
        	if (rowIndex < 0)
            {
                return "";
            }
            currentRxCabling = rows.get(rowIndex);
            switch (columnIndex)
            {
                case 0 : // waf port;
                    strColValue = currentRxCabling.getWAFPort();
                    break;
                case 1 : // WIC name;
                    // Not supported yet.
                    strColValue = currentRxCabling.getWIC();
                    break;
                case 2 : // WIC port;
                    // Not supported yet.
                    strColValue = currentRxCabling.getWICPort();
                    break;
                case 3 : // WTR name;
                    strColValue = currentRxCabling.getWTR();
                    break;
                case 4 : // WTR port;
                    strColValue = currentRxCabling.getWTRPort();
                    break;
            }            
            return strColValue;
        }

        /**
         * Column 0 is always editable, column 3 needs a WAF port, column 4 needs a WTR, column 2
         * needs a WIC, and column 1 is never editable. A row with a WAF port, no WIC and no WTR
         * allows only columns 0 and 3.
         */
        public boolean isCellEditable(int row, int column)
        {
            RxCabling rxCablings = rows.get(row);            
            // A drop down list should only be activated when its previous
            // column has value.
            if ((column == 1 && rxCablings.getWAFPort().length() == 0) || 
                (column == 2 && rxCablings.getWIC().length() == 0) ||
                (column == 3 && rxCablings.getWAFPort().length() == 0) ||                
                (column == 4 && rxCablings.getWTR().length() == 0))
            {
                return false;
            }
            // column 1 is WIC Descr
            if (column == 1) return false;
            // column 1 is WIC Descr. A WIC can't be modified after has role, to remove Wic remove WIC Port
            if (column == 1 && rxCablings.getWTRPort().length() != 0) return false;            
            return true;            
        }

        /**
         * Stores an edit and keeps LCRRules in step: when an edit changes the WAF port, WTR or WTR
         * port of a row that already has a WTR port, the old mapping is removed before any new one
         * is put. Null values and negative rows are ignored, and an exception is logged, leaving
         * the row as far as it was updated.
         */
        public void setValueAt(Object aValue, int rowIndex, int columnIndex)
        {        	
            if (rowIndex < 0 || aValue == null)
            {
                return;
            }
            currentRxCabling = rows.get(rowIndex);
            LCRRules lcrRules = myRxController.getCommissioningModel().getLCRModel().getLCRRules();    		            
            try
            {
                String sValue = aValue.toString();
                WTRModel wtr = null;
            	
                switch (columnIndex)
                {
                    case 0 : // waf port;  WA port
                    	// A WAF port change on a row with both WTR and WTR port moves the mapping.
                    	// It is removed for the old WAF port and, unless the new value is empty,
                    	// put again for the same WTR port with the new WAF port, with the EXTCOMB
                    	// flag taken from the WIC.
                    	if (!currentRxCabling.getWTR().equals("") &&
                                !currentRxCabling.getWTRPort().equals("") &&
                                !currentRxCabling.getWAFPort().equals(sValue))                    		
                    	{
                    		wtr = getCorrectWTRModel(currentRxCabling.getWTR(), currentRxCabling.getWTRPort());
                    		UnitModel wafUnit = myRxController.getCommissioningModel().getUnitModel(currentRxCabling.getWAF());
                            lcrRules.removeMapping(wtr.getLinkedCellId(),
                                    wtr,
                                    currentRxCabling.getWTRPort(),
                                    null,
                                    wafUnit,
                                    currentRxCabling.getWAFPort());                                                   	    
                            if (sValue.length() > 0)
                            {
                    	        boolean isExtComb = currentRxCabling.getWIC().equals("EXTCOMB");                    	
                                lcrRules.putMapping(
                                	    wtr.getLinkedCellId(),
                                	    isExtComb,
                                        wtr, 
                                        currentRxCabling.getWTRPort(), 
                                        null, 
                                        wafUnit, 
                                        sValue);
                            }
                    	}
                    	currentRxCabling.setWAFPort(sValue);
                        // Clearing the WAF port empties the rest of the row, after which
                        // isCellEditable locks columns 3 and 4.
                        if (sValue.length() == 0)
                        {
                            currentRxCabling.setWIC("");
                            currentRxCabling.setWICPort("");
                            currentRxCabling.setWTR("");
                            currentRxCabling.setWTRPort("");                      
                        }                    	
                        break;
                    case 1 : // WIC name;
                        // Clearing the WIC also clears its port.
                        if (sValue.length() == 0)
                        {
                            currentRxCabling.setWICPort("");
                        }                        
                        currentRxCabling.setWIC(sValue);
                        break;
                    case 2 : // WIC port;
                        currentRxCabling.setWICPort(sValue); 
                        break;
                    case 3 : // WTR name;                          
                    	// if already assigned check if correct reserved it for new WTR
                        if (!currentRxCabling.getWTRPort().equals("") &&
                        		 !currentRxCabling.getWTR().equals(sValue))                    		
                        {
                        	// On a WTR change with a port already chosen, the old mapping is
                        	// dropped. The port is kept and mapped to the new WTR only when
                        	// isWTRPortFree accepts it there; otherwise it is cleared. A row whose
                        	// port contains RX1 keeps that port if it is free on the new WTR's
                        	// TRX1 sub unit.
                        	wtr = getCorrectWTRModel(currentRxCabling.getWTR(), currentRxCabling.getWTRPort());
                        	UnitModel wafUnit = myRxController.getCommissioningModel().getUnitModel(currentRxCabling.getWAF());
                        	lcrRules.removeMapping(wtr.getLinkedCellId(),
                                    wtr,
                                    currentRxCabling.getWTRPort(),
                                    null,
                                    wafUnit,
                                    currentRxCabling.getWAFPort());  
                            if (sValue.length() > 0)
                            {
                                WTRModel rxWtr = getCorrectWTRModel(sValue,currentRxCabling.getWTRPort());    
                                // If isWTRPortFree return true, reserve the port                  
                                if(lcrRules.isWTRPortFree(rxWtr, currentRxCabling.getWTRPort()))
                                {
                            	    boolean isExtComb = currentRxCabling.getWIC().equals("EXTCOMB");                    	
                                    lcrRules.putMapping(
                                    	    rxWtr.getLinkedCellId(),
                                    	    isExtComb,
                                            rxWtr, 
                                            currentRxCabling.getWTRPort(), 
                                            null, 
                                            wafUnit, 
                                            currentRxCabling.getWAFPort());
                                }
                                else
                                {
                                    currentRxCabling.setWTRPort("");
                                }
                            }
                        }

                        // The new name is stored only after the mapping work, because
                        // getCorrectWTRModel above needs the old name.
                        currentRxCabling.setWTR(sValue);
                        if (sValue.length() == 0)
                        {
                            currentRxCabling.setWTRPort("");     
                        }                        	                   
                        break;
                    case 4 : // WTR port;                    	
                        // An empty choice only removes the existing mapping; the assignment after
                        // the branch clears the port text.
                        if (sValue.equals(""))
                        {
                        	if (currentRxCabling.getWTRPort() != null && !currentRxCabling.getWTRPort().equals(""))
                        	{
                        		// remove association 
                        		wtr = getCorrectWTRModel(currentRxCabling.getWTR(), currentRxCabling.getWTRPort());
                        		UnitModel wafUnit = myRxController.getCommissioningModel().getUnitModel(currentRxCabling.getWAF());
                        		lcrRules.removeMapping(wtr.getLinkedCellId(), 
                            		wtr,
                            		currentRxCabling.getWTRPort(), 
                            		null, 
                            		wafUnit, 
                            		currentRxCabling.getWAFPort());
                        	}
                        }
                        else if (!currentRxCabling.getWTRPort().equals(sValue))
                        {
                            // A new port is resolved to its matching sub unit, the old mapping, if
                            // any, is removed through the sub unit matching the old port, and the
                            // new mapping is put; choosing the same port again changes nothing in
                            // LCRRules.
                            wtr = getCorrectWTRModel(currentRxCabling.getWTR(), sValue);
                            UnitModel wafUnit = myRxController.getCommissioningModel().getUnitModel(currentRxCabling.getWAF());
                            if (currentRxCabling.getWTRPort() != null && !currentRxCabling.getWTRPort().equals(""))
                        	{
                            	// if old sel exist, replace it 
                            	WTRModel  oldWtr = getCorrectWTRModel(currentRxCabling.getWTR(), currentRxCabling.getWTRPort());
                                lcrRules.removeMapping(oldWtr.getLinkedCellId(), 
                                	oldWtr,
                                	currentRxCabling.getWTRPort(), 
                                    null, 
                                    wafUnit, 
                                    currentRxCabling.getWAFPort());
                        	} 
                            boolean isExtComb = currentRxCabling.getWIC().equals("EXTCOMB");
                            lcrRules.putMapping(wtr.getLinkedCellId(),isExtComb,wtr,sValue, null, wafUnit, currentRxCabling.getWAFPort());
                        } 
                        currentRxCabling.setWTRPort(sValue);                                            	    
                        break;
                }
                // A full data-changed event is fired because one edit can clear several columns of
                // the row.
                fireTableDataChanged();
                myDataTable.repaint();
                // Selection then moves one column to the right, stopping at column 4; after
                // choosing a WTR in column 3, the WTR port cell is selected.
                if (columnIndex >= 4)
                {
                	myDataTable.changeSelection(rowIndex, columnIndex, false, false );
                }
                else
                {
			        myDataTable.changeSelection(rowIndex, columnIndex + 1, false, false );
                }
                                               
            }
            catch (Exception e)
            {
            	myLogger.error(e);
            }            
        }
               
        /**
         * Returns the rows list object held by this model.
         */
        public List<RxCabling> getDataArrayList()
        {
            return rows;
        }

        /**
         * Asks the controller for each index from 0 up to the number of antenna units in the data
         * store; the table's own rows are not used.
         */
        public ArrayList<List<RxCabling>> getAllDatas()
        {
            ArrayList<List<RxCabling>> allUnits = new ArrayList<List<RxCabling>>();
            int cellConfigs = myRxCablingModel.getAntennaUnits().size();
            for (int index = 0; index < cellConfigs; index++)
            {
            allUnits.add(myRxController.getUnitData(index));
            }
            return allUnits;
        }

    	/**
    	 * Unlike refreshData, fires a data-changed event so the table redraws with the new unit's
    	 * rows.
    	 */
    	public void showData()
    	{
    		rows = myRxController.getUnitData(myCurrentWAFIndex);
            fireTableDataChanged();
    	}
    }

}
