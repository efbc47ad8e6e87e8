/*
 * Shows performance measurements in a sortable three-column table (status icon, location text,
 * measurement text), with an overall status icon above it and a details button below it. The
 * constructor runs ViewBase's buildUI, focus setup and init, in that order. setUsedModel removes
 * hidden measurements from the caller's list, appends the rest to the inner PmSummaryTableModel,
 * sets the overall icon and re-sorts through a PTableModelSorter, which uses LocationColumnSorter
 * for the location column. The table shows rows in sorted order, so every lookup maps the view row
 * back through getOriginalIndex before asking the model. A double click and the details button
 * both pass the chosen measurement to the controller's showMeasureDetailsRequest; selection
 * changes re-run updateGuiState so the button follows the selection.
 */
package com.nokia.em.arieltrs.gui.newpm.summary;

import com.nokia.em.arieltrs.gui.newpm.PmMeasurementPropertyControl;
import com.nokia.em.arieltrs.gui.newpm.PmPropertiesControlBase;
import com.nokia.em.arieltrs.gui.util.GuiModelHelper;
import com.nokia.em.bts.trs.gui.properties.ViewBase;
import com.nokia.em.bts.trs.model.ModelObject;
import com.nokia.em.bts.trs.model.atm.Aal2Profile;
import com.nokia.em.bts.trs.model.atm.Aal2Sig;
import com.nokia.em.bts.trs.model.atm.Aal2UserPath;
import com.nokia.em.bts.trs.model.atm.AtmInterface;
import com.nokia.em.bts.trs.model.atm.VirtualChannel;
import com.nokia.em.bts.trs.model.atm.VirtualPath;
import com.nokia.em.bts.trs.model.cesopsn.CesInterface;
import com.nokia.em.bts.trs.model.cesopsn.CesPseudowire;
import com.nokia.em.bts.trs.model.cesopsn.CesPseudowireTunnel;
import com.nokia.em.bts.trs.model.dcn.AtmDcnIface;
import com.nokia.em.bts.trs.model.dcn.EthernetDcnIface;
import com.nokia.em.bts.trs.model.dcn.IpNe;
import com.nokia.em.bts.trs.model.dcn.PhbEntry;
import com.nokia.em.bts.trs.model.dcn.RmRuleSet;
import com.nokia.em.bts.trs.model.dcn.TimingOverPacket;
import com.nokia.em.bts.trs.model.dcn.VlanInterface;
import com.nokia.em.bts.trs.model.hw.EthernetInterface;
import com.nokia.em.bts.trs.model.hw.Interface;
import com.nokia.em.bts.trs.model.hw.SdhInterface;
import com.nokia.em.bts.trs.model.ima.ImaGroup;
import com.nokia.em.bts.trs.model.ima.ImaLink;
import com.nokia.em.bts.trs.model.pm.PmMeasurement;
import com.nokia.em.bts.trs.model.pw.Pseudowire;
import com.nokia.em.bts.trs.model.pw.PseudowireTunnel;
import com.nokia.em.bts.trs.util.GuiHelper;
import com.nokia.em.bts.trs.util.ModelHelper;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.frameworks.i18n.localizer.swing.SwingHierarchyIterator;
import com.nokia.em.poseidon.gui.common.edittable.renderers.PDefaultTableCellRenderer;
import com.nokia.widgets.PPanel;
import com.nokia.widgets.labels.PLabel;
import com.nokia.widgets.layout.RowAlignLayout;
import com.nokia.em.poseidon.widgets.uicl.table.PTableModelSorter;
import com.nokia.widgets.util.PListFocusTraversalPolicy;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.List;
import java.util.MissingResourceException;

import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JToggleButton;
import javax.swing.JViewport;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

import org.apache.log4j.Logger;

/**
 *  Summary Dialog/ Frame.
 *  Draw UI on which user can view PM measurements summary collected from network element.
 * 
 */
@SuppressWarnings("serial")
public class PmSummaryView extends ViewBase implements ListSelectionListener {

    /**
     * Filled in initFocusPolicy with the summary table followed by the details button.
     */
    private PListFocusTraversalPolicy myFocusPolicy;
    /** {@link PPanel} reference that use summary via GUI **/
    PPanel summaryArea;
    
    /**
     * Values the model returns for the status column. StatusColumnRenderer compares a cell value
     * with WARNING using equals, so any other Integer, OK included, draws the OK icon.
     */
    protected final static Integer MEASUREMENTS_STATUS_OK      = new Integer(0); 
    protected final static Integer MEASUREMENTS_STATUS_WARNING = new Integer(1);
    
    /** Width {@link JTable}'s table. **/
    private final static int SUMMARY_TABLE_WIDTH = 450;
    
    /**
     * Prefix and suffix around a counter id, or around a measurement name for type 103 SDH
     * interfaces, that form the resource key for the measurement column; for example the id "X"
     * gives the key "PmGui.PmMeasurement_X_Text".
     */
    private static final String MEASUREMENT_KEY_START = "PmGui.PmMeasurement_";
    private static final String MEASUREMENT_KEY_END = "_Text";
    
    /** Reference to Controller that use summary via GUI **/
    protected PmSummaryControl myControl;
    
    /** {@link JButton} allows to display measurement details. It the same as double click on measurement. Is located at Button panel. **/
    private JButton myShowDetailsButton;
    /** {@link Icon} used to shows that no measurements values was found above established threshold. **/
    protected Icon  myMeasurementsOkIcon;
    /** {@link Icon} used to shows that measurements values was found above established threshold. **/
    protected Icon  myMeasurementsWarningIcon;
    /** {@link PLabel} inside summary that indicate overall status of measurement summary **/ 
    protected PLabel myMeasurementsStatusLabel;
    /** {@link JTable} that shows all found measurements **/
    protected JTable  myPmSummaryTable;
    /** {@link JScrollPane} scroll pane which contains table summary **/
    private JScrollPane mySummaryPane;
    /** {@link AbstractTableModel} table summary table model **/
    protected PmSummaryTableModel myPmSummaryTableModel;
    /** {@link PTableModelSorter} sorter for PmSummaryTable **/
    protected PTableModelSorter myPmSummaryTableSorter;
    
    /** {@link String} text of ip location  **/
    protected String myNeIpText;
    /** {@link String} text of icmp location  **/
    protected String myNeIcmpText;
    /** {@link String} text for aggregated STS-3c/STS-3c-7v, measurement bbeB315 CV-P **/
    protected String mySdhSts3cCvPMeasurementText;
    /** {@link String} text for aggregated STS-3c/STS-3c-7v, measurement bbeB215 CV-L **/
    protected String mySdhSts3cCvLMeasurementText;
    
    
    /**
     * Constructor 
     * @param control parent controller
     */
    public PmSummaryView(PmSummaryControl control) {
        // The superclass constructor runs first, so the inherited myResourceBundle and myLocalizer
        // are in place before buildContentArea and init read them.
        super(control);
        myControl = control;
        // Must create the table, the table model, the sorter and the details button, because
        // initFocusPolicy and init dereference all of them right after this call.
        buildUI();
        initFocusPolicy();
        
        // Runs after buildUI because it attaches a listener to the table, which exists only once
        // the UI is built.
        init();
    }
    
    /**
     * Get resources icon, add mouse listener (double click).
     */
    private void init() {
        // Loaded once and shared by StatusColumnRenderer for every status cell and by
        // setOverallStatus for the status label.
        myMeasurementsOkIcon = myResourceBundle.getImageIcon("MeasurementOk_Icon");
        myMeasurementsWarningIcon = myResourceBundle.getImageIcon("Warning_Icon");
        // Fixed location texts returned by getLocationColumnValueForOthers for ICMP and IP
        // counters that have no matching model object type.
        myNeIpText = myResourceBundle.getString("PmGui.PmSummaryView_NeIpLocationText");
        myNeIcmpText = myResourceBundle.getString("PmGui.PmSummaryView_NeIcmpLocationText");
        // Preloaded texts that getSonetMeasurementColumnValue returns for the names bbeB315 and
        // bbeB215 instead of a key built from the name.
        mySdhSts3cCvPMeasurementText = myResourceBundle.getString("PmGui.PmMeasurement_Sts3cCvP_Text");
        mySdhSts3cCvLMeasurementText = myResourceBundle.getString("PmGui.PmMeasurement_Sts3cCvL_Text");
        //double click listener
        myPmSummaryTable.addMouseListener(new MouseAdapter() {
            // Same effect as the details button. Clicks are ignored while setUsedModel has actions
            // switched off, and also when the controller does not allow modifying.
            public void mouseClicked(MouseEvent mouseEvent) {
                if (isProcessActionsEnabled() && myControl.isModifyingAllowed()) {
                    // A click count of 2 or more counts as a double click; a single click only
                    // changes the selection, which valueChanged handles.
                    if (mouseEvent.getClickCount() > 1) {
                        int rowIndex = myPmSummaryTable.rowAtPoint(mouseEvent.getPoint());
                        // rowAtPoint gives -1 when the click lands in the viewport below the last
                        // row, and such a click does nothing.
                        if (rowIndex != -1) {
                            // rowIndex is a view row in sorted order, and getOriginalIndex turns
                            // it into the model index. For example, if sorting moved model row 4
                            // to the top, a double click on view row 0 fetches measurement 4. An
                            // index outside the list returns null, and nothing happens.
                            PmMeasurement measurement = myPmSummaryTableModel.getPmMeasurementByIndex(
                                    myPmSummaryTableSorter.getOriginalIndex(rowIndex));
                            if (measurement != null) {
                                myControl.showMeasureDetailsRequest(measurement);
                            }
                        }
                    }
                }
            }
        });
    }
    
    /**
     * A table without rows is made unfocusable so focus traversal skips it. At construction the
     * model is new and empty, so the table starts unfocusable until updateGuiState checks the row
     * count again.
     */
    private void initFocusPolicy() {
        if (myPmSummaryTableModel.getRowCount()<=0) {
            myPmSummaryTable.setFocusable(false);
        } else {
            myPmSummaryTable.setFocusable(true);
        }
        
        // Traversal order is the table first, then the details button.
        myFocusPolicy = new PListFocusTraversalPolicy();
        myFocusPolicy.add(myPmSummaryTable);
        myFocusPolicy.add(myShowDetailsButton);
    }
    
    /**
     * Removes this view as the button's action listener and drops the controller and model
     * references before the superclass cleanup. Methods that use these fields are not meant to run
     * after dispose.
     */
    public void dispose() {
        myShowDetailsButton.removeActionListener(this);
        myControl = null;
        myPmSummaryTableModel = null;
        super.dispose();
    }
    
    /**
     * Set summary used model by adding it  to {@link PmSummaryTableModel}.
     * @param measurements used model collection
     */
    public void setUsedModel(List<PmMeasurement> measurements) {
        // While actions are off, the double-click handler ignores clicks, so no details request
        // can be made against a half-loaded model; they are switched back on at the end.
        setProcessActions(false);

        //removing PSN header unknown if atm over ethernet not enabled
        updateMeasurements(measurements);
        
        // The model appends these rows to the ones it already holds; clear() is what empties it.
        // The list was filtered in place just before, so the caller's list also no longer holds
        // the removed measurements.
        myPmSummaryTableModel.setUsedModel(measurements);
        // Runs on the filtered list, so measurements removed by updateMeasurements never turn the
        // overall icon to a warning.
        setOverallStatus(measurements);
        // Re-sorts after the data change so the view order matches the sorter again before actions
        // are switched back on.
        myPmSummaryTableSorter.sort(false, 0);
        
        setProcessActions(true);
    }
    
    /**
     * Removes measurements that should not be shown in the summary table.
     * If current transmission mode is Iub/IP all atm interface measurements should not be visible.
     * Otherwise measurements of type uas (Unavailable SeCounder) and
     * discHec (Discarded cells due to HEC=Header Error Correction error) should not be visible for atm interfaces on ima group.
     * If current transmission mode is not Atm over ethernet measurements of type ethLinkUnknownPSNHdr_15 should not be visible for
     * raw ethernet interface. 
     * If there is no timing over packet all timing over packet measurements should not be visible
     * @param measurements measurements list, changed in place
     */
    private void updateMeasurements(List<PmMeasurement> measurements) {

        // iterate over a copy, because the original list is modified
        List<PmMeasurement> clonedList = new ArrayList<PmMeasurement>(measurements.size());
        // remove(Object) drops only the first equal element, but each copy of a duplicate is
        // visited in the cloned list, so every copy of a hidden measurement is removed.
        clonedList.addAll(measurements);

        // Measurements are kept unless their associated model object is an ATM interface, an
        // Ethernet interface or a timing-over-packet object that meets one of the conditions
        // below; any other type always stays.
        for (PmMeasurement measurement : clonedList) {
            ModelObject associatedObject = measurement.getAssociatedModelObject();
            if (associatedObject instanceof AtmInterface) {
                // In IUB_IP transport mode every ATM interface measurement is removed, whatever
                // its name.
                if (myControl.getMainControl().getCurrentTransportMode() == IpNe.TransportMode.IUB_IP) {
                    measurements.remove(measurement);
                } else {
                    // The interface an ATM interface sits on decides the rule: only when it is an
                    // IMA group are the two named counters hidden, and all other counters on it
                    // stay.
                    Interface assocInterface = (Interface) ((AtmInterface)associatedObject).getAssociatedInterface();
                    if (assocInterface instanceof ImaGroup) {
                        if (measurement.getName().equals("uas") 
                                || measurement.getName().equals("discHec")) {
                            measurements.remove(measurement);
                        }
                    }
                }
            } else if (associatedObject instanceof EthernetInterface) {
                // Both conditions must hold: ATM over Ethernet mode off and this exact name. Other
                // Ethernet counters always stay.
                if (!myControl.isAtmOverEthernetMode() 
                        && measurement.getName().equals("ethLinkUnknownPSNHdr_15")) {
                    measurements.remove(measurement);
                }
            } else if (associatedObject instanceof TimingOverPacket) {
                // Timing-over-packet measurements stay only while the controller reports a
                // timing-over-packet object.
                if (myControl.getTimingOverPacket() == null){
                    measurements.remove(measurement);
                }
            }
        }
    }
    
    /**
     * Draw local UI content. Has three sections: label that informs if overall status is ok or not,
     * {@link JTable} summary table, and {@link JButton} with details button.
     * @return {@link JPanel} UI that contain created UI components. 
     */
    protected JPanel buildContentArea() {
//      Create and set up the content pane.
        summaryArea = new PPanel (new GridBagLayout());
        
        // Starts without an icon; setOverallStatus sets the OK or warning icon once measurements
        // are loaded.
        myMeasurementsStatusLabel =  new PLabel();
       
        //icon is set when measurements are loaded
        myMeasurementsStatusLabel.setName("PmGui.PmSummaryView_OverallStatus");
        
        
        // Row 0 holds the status label at its natural size. The 12 pixel insets on the left, top
        // and right are the same for all three rows.
        summaryArea.add(myMeasurementsStatusLabel, 
                new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
                        GridBagConstraints.NORTHWEST, 
                        GridBagConstraints.NONE,
                        new Insets(12, 12, 0, 12), 
                        0, 0));
        // Row 1 holds the table, with weights 1.0 in both directions and BOTH fill, so it takes
        // all extra space when the dialog is resized.
        summaryArea.add(buildSummaryTable(),
                new GridBagConstraints(0, 1, 1, 1, 1.0, 1.0,
                        GridBagConstraints.NORTHWEST,
                        GridBagConstraints.BOTH,
                        new Insets(12, 12, 0, 12), 
                        0, 0));
        // Row 2 holds the button panel, which stretches only horizontally and has a 12 pixel
        // bottom inset as well.
        summaryArea.add(buildButtonPanel(),
                new GridBagConstraints(0, 2, 1, 1, 1.0, 0.0,
                        GridBagConstraints.NORTHWEST,
                        GridBagConstraints.HORIZONTAL,
                        new Insets(12, 12, 12, 12), 
                        0, 0));
        
        // Runs after all three parts are added, so the hierarchy iterator reaches every child
        // created above, including the named label and button.
        myLocalizer.localizeObjectHierarchy(new SwingHierarchyIterator(summaryArea));
        
        return summaryArea;
    }
    
    /**
     * Clears table summary table model.
     */
    public void clear() {  
        // Empties the model's row list and hides any balloon help that is showing; the status icon
        // keeps its last value until setUsedModel runs again.
        myPmSummaryTableModel.clear();
        GuiHelper.hideBalloonHelp();
    }
    
    /**
     * Enabled or disabled fields showing detail table.
     * @param enabled true or false
     */
    public void setEditingEnabled(boolean enabled) {
        // The button is enabled only when editing is enabled and exactly one row is selected. With
        // single selection mode the count is 0 or 1, so this means a row is selected.
        myShowDetailsButton.setEnabled(enabled && (myPmSummaryTable.getSelectedRowCount() == 1));
        myPmSummaryTable.setEnabled(enabled);
    }
    
    /**
     * Update enabled state of the details button and the table, disabled if modifying is not allowed.
     * Table is focusable only if it has rows.
     */
    public void updateGuiState() {
        // Called from valueChanged after every finished selection change, so the button follows
        // the selection and the controller's modify permission.
        setEditingEnabled(myControl.isModifyingAllowed());
        
        // Same focus rule as initFocusPolicy, checked again here because rows may have been loaded
        // since construction.
        if (myPmSummaryTableModel.getRowCount()<=0) {
            myPmSummaryTable.setFocusable(false);
        } else {
            myPmSummaryTable.setFocusable(true);
        }
    }
    
    
    ////////////////////////////////////////////////////////////////////////////////////////////////
    // GUI events   
    @Override
    public void actionPerformed(ActionEvent actionEvent) {
        // handle details button action
        if (actionEvent.getSource() == myShowDetailsButton){
            //show details of the selected measurement
            PmMeasurement measurement = myPmSummaryTableModel.getPmMeasurementByIndex(
                    myPmSummaryTableSorter.getOriginalIndex(myPmSummaryTable.getSelectedRow()));
            // The selected view row goes through getOriginalIndex just as for a double click.
            // getPmMeasurementByIndex yields null for an index outside the list, and then no
            // request is sent.
            if (measurement != null) {
                myControl.showMeasureDetailsRequest(measurement);
            }
        } else {
            // Events from any other source go to ViewBase's handling.
            super.actionPerformed(actionEvent);
        }
    }
    
    public void valueChanged(ListSelectionEvent event) {
        // Selection events keep arriving with valueIsAdjusting true while the mouse drags; only
        // the final event of a change updates the button and focus state.
        if (event.getValueIsAdjusting() == false) {
            updateGuiState();
        }
    }
    
    // GUI events end
    ////////////////////////////////////////////////////////////////////////////////////////////////

    /**
     * Build button panel - {@link JButton}.
     * @return Panel/ button container
     */
    private PPanel buildButtonPanel() {

        // Holds only the details button; its action events reach actionPerformed through this
        // view.
        PPanel panel = new PPanel (new RowAlignLayout());
        //DETAILS BUTTON
        myShowDetailsButton = new JButton();
        // The component name given to the button before the whole hierarchy goes through the
        // localizer in buildContentArea.
        myShowDetailsButton.setName("PmGui.PmViewDetailsAction");
        // Registered here and removed again in dispose.
        myShowDetailsButton.addActionListener(this);
        panel.add(myShowDetailsButton, BorderLayout.WEST);
        
        return panel;
    }

    
    /**
     * Prepare UI summary table - {@link JTable}.
     * 
     * @return Panel that contain created UI components-summary table
     */
    private PPanel buildSummaryTable() {

        //create scroll panel with summary table
        PPanel panel = new PPanel(new BorderLayout());
        // The model builds the three configured columns and their renderers in its constructor;
        // these replace the table's own columns further down.
        myPmSummaryTableModel = new PmSummaryTableModel(myResourceBundle);
        
        // The table shows the sorter's rows, not the model's, so view rows and model rows differ
        // after sorting and must be mapped with getOriginalIndex.
        myPmSummaryTableSorter = new PTableModelSorter(myPmSummaryTableModel);
        // Only the location column (index 1) gets a custom comparator; sorting on the other
        // columns uses whatever the sorter does by default.
        myPmSummaryTableSorter.addSortColumn(1, new LocationColumnSorter());

        myPmSummaryTable = new JTable(myPmSummaryTableSorter) {
            /* 
             * @see javax.swing.JComponent#getScrollableTracksViewportWidth()
             * Makes table always fill whole viewport.
             */
            public boolean getScrollableTracksViewportWidth() {
                // The table fills the viewport only when the viewport is wider than the fixed
                // preferred width. For example, a 600 pixel viewport is wider than 450, so the
                // table stretches to 600; a 300 pixel viewport returns false, so the table keeps
                // 450 and scrolls horizontally.
                if(getParent() instanceof JViewport){
                    return getParent().getWidth() > getPreferredSize().width;
                }
                
                // Outside a viewport the table never tracks the parent's width.
                return false;
            }
            /**
             * Changing preferred width is needed, because otherwise 
             * viewport will not change it's size when table is smaller
             * than viewport.
             */
            public Dimension getPreferredSize() {
                // The height still comes from the superclass, so it grows with the row count; only
                // the width is pinned to 450.
                Dimension superSize = super.getPreferredSize();
                superSize.width=SUMMARY_TABLE_WIDTH;
                return superSize;
            }
        };
        //adds columns
        myPmSummaryTable.setAutoCreateColumnsFromModel(false);
        // Makes every row one pixel taller than the default row height.
        myPmSummaryTable.setRowHeight(myPmSummaryTable.getRowHeight() + 1);
        // With reordering off, view column 0 is always the status column, which
        // PmTableHeaderRenderer relies on when it aligns only column 0.
        myPmSummaryTable.getTableHeader().setReorderingAllowed(false);
        
        // set selection listener
        myPmSummaryTable.getSelectionModel().addListSelectionListener(this);
        // Single selection keeps getSelectedRow the one and only selected row, which
        // actionPerformed and setEditingEnabled depend on.
        myPmSummaryTable.getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        
        // Line chain must remove otherwise it's grid will fill empty space after end of table
        myPmSummaryTable.setBorder(null);

        // Table header leading alignment for first column
        myPmSummaryTable.getTableHeader().setDefaultRenderer(
                new PmTableHeaderRenderer(myPmSummaryTable.getTableHeader().getDefaultRenderer()));
        
        // add table columns - previous columns is removed
        for (int i = 0, max = myPmSummaryTable.getColumnCount(); i < max; i++) {
            // The JTable constructor created columns from the sorter before auto-creation was
            // switched off. Each pass removes the current last column, and the loop count is fixed
            // at the start, so all of them are removed. Switching auto-creation off also stops
            // later structure changes from replacing the configured columns.
            TableColumn column = myPmSummaryTable.getColumnModel().getColumn(
                                            myPmSummaryTable.getColumnCount() - 1);
            myPmSummaryTable.removeColumn(column);
        }
        // Adds the status, location and measurement columns in array order, each carrying its own
        // renderer and width settings.
        for (TableColumn column: myPmSummaryTableModel.getTableColumns()) {
            myPmSummaryTable.addColumn(column);
        }
        
        //create scroll pane and add it to panel
        mySummaryPane = new JScrollPane(myPmSummaryTable);
        // The scroll pane's border moves to the surrounding panel, and the pane itself gets none,
        // so only one outline is drawn around the table area.
        panel.setBorder(mySummaryPane.getBorder());
        mySummaryPane.setBorder(null);
        panel.add(mySummaryPane, BorderLayout.CENTER);
        
        return panel;
    }

    /**
     * Set label indicating overall measurements status.
     * Label shows either OK icon if there are no measurement values above chosen threshold or warning icon if there are measurement values
     * above earlier chosen threshold. 
     * @param measurements  measurements collection
     */
    private void setOverallStatus(List<PmMeasurement> measurements) {
        // Starts as OK; an empty list leaves it OK and shows the OK icon.
        boolean result = true;
        
        for (PmMeasurement measurement : measurements) {
            // Once one measurement has values over the threshold, the remaining ones are not
            // checked.
            if (!result) {
                break;
            }
            if ( myControl.hasValuesOverThreshold(measurement)) {
                result = false;
            }
        }
        
        if (result) {
            myMeasurementsStatusLabel.setIcon(myMeasurementsOkIcon);
        } else {
            myMeasurementsStatusLabel.setIcon(myMeasurementsWarningIcon);
        }
    } 
    
    
    /**
     * The location column's value is the PmMeasurement itself (see getValueAt), so this renderer
     * swaps the object's default text for the model's location text. The cast assumes the
     * superclass renderer returns a JLabel.
     */
    class LocationRenderer extends PDefaultTableCellRenderer {
        
        /**
         * The model that formats the location text for each measurement.
         */
        private PmSummaryTableModel mySummaryModel;
        
        LocationRenderer(PmSummaryTableModel model) {
            mySummaryModel = model;
        }
        
        @Override
        public Component getTableCellRendererComponent(JTable table, Object value,
                boolean isSelected, boolean hasFocus, int row, int column) {
            
            JLabel locationCell = (JLabel)super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
            
            // Any other value keeps the text the superclass renderer set.
            if (value instanceof PmMeasurement) {
                locationCell.setText(mySummaryModel.getLocationColumnValue((PmMeasurement)value));
            }
            return locationCell;
        }
    }
    
    /**
     * Comparator for sorting {@link PmMeasurement}.
     * Used by {@link PTableModelSorter}.
     *
     */
    class LocationColumnSorter implements Comparator<PmMeasurement>{

        /**
         * Orders Interface locations by position; compare calls it with the operands swapped.
         */
        private ModelHelper.InterfacePositionSorter myIfSorter;
        /**
         * Orders ATM interfaces; it is used both directly and when virtual paths on different ATM
         * interfaces are compared.
         */
        private ModelHelper.AtmInterfaceSorter myAtmIfSorter;
        
        LocationColumnSorter() {
            myIfSorter = new ModelHelper.InterfacePositionSorter();
            myAtmIfSorter = new ModelHelper.AtmInterfaceSorter();
        }
        /**
         * Measurements are first ranked by getLocPriority. Only when both ranks are equal does a
         * type-specific comparison apply, chosen by the first measurement's object type.
         */
        public int compare(PmMeasurement m1, PmMeasurement m2) {
            ModelObject o1 = m1.getAssociatedModelObject();
            ModelObject o2 = m2.getAssociatedModelObject();
            
            int type1 = getLocPriority(m1);
            int type2 = getLocPriority(m2);
            
            // Equal-rank types that have no branch below, such as Aal2Sig, TimingOverPacket,
            // RmRuleSet, IPsec or the 100 group, fall through to type2 - type1, which is 0, so
            // they compare as equal.
            if (type1 == type2) {
               if (o1 instanceof Interface) {
                   // The operands are passed as (o2, o1), which reverses InterfacePositionSorter's
                   // order.
                   return myIfSorter.compare((Interface)o2, (Interface)o1);
               }
               else if (o1 instanceof ImaGroup) {
                   // IMA groups all compare as equal to each other, and so do IMA links below.
                   return 0;
               }
               else if (o1 instanceof ImaLink) {
                   return 0;
               }
               else if (o1 instanceof PseudowireTunnel) {
                   // The tunnel id difference is taken as o2 minus o1; for example ids 3 and 7
                   // give 7 - 3 = 4.
                   return ((PseudowireTunnel)o2).getPwTunnelId() - ((PseudowireTunnel)o1).getPwTunnelId();
               } else if (o1 instanceof Pseudowire) {
                   // Pseudowire ids are compared the same way, second minus first.
                   return ((Pseudowire)o2).getPwId() - ((Pseudowire)o1).getPwId();
               } else if (o1 instanceof AtmInterface) {
                   // The ATM interface sorter is also called with the operands swapped.
                   return sortAtmIntefacase((AtmInterface)o2, (AtmInterface)o1);
              } else if (o1 instanceof VirtualPath) {
                  // Here the operands keep their order; sortVirtualPaths itself subtracts the
                  // second VPI from... the first, that is vp2 minus vp1.
                  return sortVirtualPaths((VirtualPath)o1, (VirtualPath)o2);
              } else if (o1 instanceof VirtualChannel) {
                  // Virtual channels keep operand order; sortVirtualChannels subtracts in reverse.
                  return sortVirtualChannels((VirtualChannel)o1, (VirtualChannel)o2);
              } else if (o1 instanceof Aal2UserPath) {
                  // User paths on different virtual channels compare by path id, first minus
                  // second; for example ids 2 and 5 give -3. User paths on the same channel go to
                  // sortVirtualChannels for that channel.
                  Aal2UserPath up1 = (Aal2UserPath)o1;
                  Aal2UserPath up2 = (Aal2UserPath)o2;
                  if (!up1.getVirtualChannel().equals(up2.getVirtualChannel())) {
                      return up1.getPathId() - up2.getPathId();
                  } else {
                      return sortVirtualChannels(up1.getVirtualChannel(), up2.getVirtualChannel());
                  }
              } else if (o1 instanceof VlanInterface) {
                  // VLANs compare by VLAN id, second minus first. For example, ids 10 and 20 give
                  // 10; equal ids fall back to the counter order.
                  int pos1 = ((VlanInterface)o1).getVlanId();
                  int pos2 = ((VlanInterface)o2).getVlanId();

                  if (pos1 == pos2) {
                      return sortIpInterfaceCounters(m1.getCounterId(), m2.getCounterId());
                  }
                  
                  return pos2 - pos1;
              } else if (o1 instanceof EthernetDcnIface) {
                  // Ethernet DCN interfaces are ordered only by their counters.
                  return sortIpInterfaceCounters(m1.getCounterId(), m2.getCounterId());
              } 
            }
            return type2 - type1;
        }

        /**
         * Counters are ranked first by group: plain counters 1, QoS 2, firewall 3, CAC 4. Within a
         * group, plain counters compare by the number after 'C', QoS counters by per-hop-behaviour
         * rank, and the rest by reversed string order.
         */
        private int sortIpInterfaceCounters(String counter1, String counter2) {
            int ipPriority1 = getIpPriority(counter1);
            int ipPriority2 = getIpPriority(counter2);
            
            if (ipPriority1 != ipPriority2) {
                // Different groups decide the order alone; for example a firewall counter (3)
                // against a plain one (1) gives 1 - 3 = -2.
                return ipPriority2 - ipPriority1;
            }
            
            if (ipPriority1 == 1) {
                // For example, for "C12" and "C3" this gives 3 - 12 = -9. Both numbers are at
                // least 0, and unparsable ones become Integer.MAX_VALUE, so the subtraction cannot
                // overflow.
                return getCounterIdNumberFromString(counter2) - getCounterIdNumberFromString(counter1);
            }
            
            // Both counters are in the same group here, so checking only counter1 tells whether
            // both are QoS counters.
            if (isQosCounter(counter1)) {
                return getPhbPriority(counter2) - getPhbPriority(counter1);
            }
            
            // The firewall and CAC groups fall through to here and compare counter2 to counter1,
            // which is the reverse of string order.
            return counter2.compareTo(counter1);
        }
        
        /**
         * Checks run in this order and the first match wins, so a counter that matched both QoS
         * and firewall checks would rank as QoS.
         */
        private int getIpPriority(String counter) {
            if (isQosCounter(counter)) {
                return 2;
            }
            if (PmMeasurementPropertyControl.isBtsFirewallMeasurement(counter)) {
                return 3;
            }
            if (PmMeasurementPropertyControl.isCacMeasurement(counter)) {
                return 4;
            }
            
            return 1;
        }

        private int getCounterIdNumberFromString(String counter) {
            // The text after the first 'C' is parsed. When there is no 'C', indexOf returns -1, so
            // the whole string is parsed.
            String suffix = counter.substring(counter.indexOf('C')+1);
            
            int counterId = -1;
            
            try {
                counterId = Integer.parseInt(suffix);
            } catch (Exception e) {}
            
            // Parse failures and negative numbers both become Integer.MAX_VALUE, so such counters
            // rank apart from all numbered ones.
            return counterId >= 0 ? counterId : Integer.MAX_VALUE;
        }

        
        /**
         * True for any of the six per-hop-behaviour counter kinds, EF, AF4 to AF1 and BE.
         */
        private boolean isQosCounter(String counter) {
            return PmMeasurementPropertyControl.isPhbEfMeasurement(counter) 
                    || PmMeasurementPropertyControl.isPhbAf4Measurement(counter)
                    || PmMeasurementPropertyControl.isPhbAf3Measurement(counter)
                    || PmMeasurementPropertyControl.isPhbAf2Measurement(counter)
                    || PmMeasurementPropertyControl.isPhbAf1Measurement(counter)
                    || PmMeasurementPropertyControl.isPhbBeMeasurement(counter);
        }
        
        /**
         * EF gets 1 and AF4 to AF1 get 2 to 5; BE and anything else get 6.
         */
        private int getPhbPriority(String counter) {
            if (PmMeasurementPropertyControl.isPhbEfMeasurement(counter)) {
                return 1;
            }
            if (PmMeasurementPropertyControl.isPhbAf4Measurement(counter)) {
                return 2;
            }
            if (PmMeasurementPropertyControl.isPhbAf3Measurement(counter)) {
                return 3;
            }
            if (PmMeasurementPropertyControl.isPhbAf2Measurement(counter)) {
                return 4;
            }
            if (PmMeasurementPropertyControl.isPhbAf1Measurement(counter)) {
                return 5;
            }
            return 6;
        }
        
        /**
         * Operand order is kept as given; callers that swap operands reverse the ATM interface
         * order.
         */
        private int sortAtmIntefacase(AtmInterface ai1, AtmInterface ai2) {
            return myAtmIfSorter.compare(ai1, ai2);
        }
        
        private int sortVirtualPaths(VirtualPath vp1, VirtualPath vp2) {
            // Paths on the same ATM interface compare by VPI, second minus first; paths on
            // different interfaces compare by interface, with the operands swapped.
            if (vp1.getAtminterface().equals(vp2.getAtminterface())) {
                return vp2.getVpi() - vp1.getVpi();
            } else {
                return sortAtmIntefacase(vp2.getAtminterface(), vp1.getAtminterface());
            }
        }
        
        private int sortVirtualChannels(VirtualChannel vc1, VirtualChannel vc2) {
            // Channels on the same virtual path compare by VCI, second minus first; for example
            // VCIs 32 and 40 give 8. Channels on different paths compare their paths.
            if (vc1.getVirtualPath().equals(vc2.getVirtualPath())) {
                return vc2.getVci() - vc1.getVci();
            } else {
                return sortVirtualPaths(vc1.getVirtualPath(), vc2.getVirtualPath());
            }
        }
        
        /**
         * Returns priority for sorting by LOCATION.
         * Lower value means higher priority, for example an Interface (priority 1)
         * comes before an AtmInterface (priority 6).
         * @param measurement {@link PmMeasurement} for which sort priority is returned 
         * @return int priority
         */
        private int getLocPriority(PmMeasurement measurement) {
            // The first matching check decides the rank, so an object of several of these types
            // gets the earliest one. VlanInterface is checked before EthernetDcnIface but ranks
            // 12, after EthernetDcnIface's 11.
            ModelObject o = measurement.getAssociatedModelObject();
            if (o instanceof Interface) {
                return 1;
            }
            if (o instanceof ImaGroup) { 
                return 2;
            }
            if (o instanceof ImaLink) { 
                return 3;
            }
            if (o instanceof PseudowireTunnel) { 
                return 4;
            }
            if (o instanceof Pseudowire) { 
                return 5;
            }
            if (o instanceof AtmInterface) { 
                return 6;
            }
            if (o instanceof VirtualPath) { 
                return 7;
            }
            if (o instanceof VirtualChannel) { 
                return 8;
            }
            if (o instanceof Aal2Sig) {
                return 9;
            }
            if (o instanceof Aal2UserPath) {
                return 10;
            }
            if (o instanceof VlanInterface) {
                return 12;
            }
            if (o instanceof EthernetDcnIface) { 
                return 11;
            }
            if (o instanceof TimingOverPacket) {
                return 13;
            }
            
            if (o instanceof RmRuleSet) {
                return 14;
            }

            // With no matching model type, IPsec counters are recognised by counter id alone;
            // everything else shares rank 100 and compares as equal.
            if (PmMeasurementPropertyControl.isIpSecMeasurement(measurement.getCounterId())) {
                return 15;
            }
            return 100;
        }

    }
    
    /**
     * {@link TableCellRenderer} class used for rendering measurements header. The first column header is leading aligned.
     */
    protected class PmTableHeaderRenderer extends DefaultTableCellRenderer {

        /**
         * The table header's original renderer; this class delegates to it and changes only the
         * alignment.
         */
        private TableCellRenderer myDefaultHeaderRenderer;
        
        protected PmTableHeaderRenderer(TableCellRenderer defaultHeaderRenderer) {
            super();
            myDefaultHeaderRenderer = defaultHeaderRenderer;
        }
        
        /**
         * {@inheritDoc}
         */
        public Component getTableCellRendererComponent(JTable table, Object value, 
                                            boolean isSelected, boolean hasFocus, int row, int column) {

            // The cast requires the wrapped header renderer to return a JToggleButton; any other
            // component type throws ClassCastException here.
            JToggleButton cmp = (JToggleButton)myDefaultHeaderRenderer.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);

            // Only the first view column, the status column, is set to leading alignment;
            // reordering is off, so view column 0 stays the status column.
            if (column == 0) {
                cmp.setHorizontalAlignment(SwingConstants.LEADING);
            }

            return  cmp;
        } 
    }
    
    
    /**
     * {@link TableCellRenderer} class used for rendering measurements status column.
     */
    protected class StatusColumnRenderer extends DefaultTableCellRenderer {

        
        /**
         * Centers the status icon.
         */
        public StatusColumnRenderer() {
            // Centres the icon in the fixed-width status column.
            setHorizontalAlignment(SwingConstants.CENTER);
        }
            

        /* (non-Javadoc)
         * @see javax.swing.table.DefaultTableCellRenderer#getTableCellRendererComponent(javax.swing.JTable, java.lang.Object, boolean, boolean, int, int)
         */
        @Override
        public Component getTableCellRendererComponent(JTable table, Object value,
                boolean isSelected, boolean hasFocus, int row, int column) {
                      
            // Only Integer values change the icon; WARNING gives the warning icon and any other
            // Integer gives the OK icon.
            if (value instanceof Integer) {
                if (value.equals(MEASUREMENTS_STATUS_WARNING)) {
                    setIcon(myMeasurementsWarningIcon);
                } else {
                    setIcon(myMeasurementsOkIcon);
                }
            }

            // Returns itself without calling the superclass method, so this column gets none of
            // the default renderer's per-cell text or selection colouring.
            return this;
        } 
    }
    
    /**
     * Table model. Used for displaying measurements lists.
     * 
     */
   private class PmSummaryTableModel extends AbstractTableModel {
      
      /**
       * Model column indexes used by getValueAt, getColumnClass and the TableColumn objects; index
       * 1 is also the column the sorter orders with LocationColumnSorter.
       */
      private final static int STATUS_COLUMN_INDEX      = 0;
      private final static int LOCATION_COLUMN_INDEX    = 1;
      private final static int MEASUREMENT_COLUMN_INDEX = 2;
           
      
      /** List of added measurements with associated objects **/
      private List<PmMeasurement>  myPmMeasurements= new ArrayList<PmMeasurement>();  
      
      /** Table column array **/
      private TableColumn[]  myPmTableColumns;
   
      /**
       * MessageFormat patterns from the resource bundle; the location helpers below fill them with
       * the object text from GuiModelHelper.
       */
      private String myAal5ProfileLocationText;
      private String myAal2ProfileLocationText;
      private String myAtmIfLocationText;
      private String myImaLinkLocationText;
      private String myAal2SigLocationText;
      private String myAal2UpLocationText;
      private String myAtmDcnIfLocationText;
      
      /** resource bundle**/
      private ResourceBundle myResBundle;
      
      /**
       * Constructor.
       * @param resourceBundle resource bundle for texts
       */
      protected PmSummaryTableModel(ResourceBundle resourceBundle) {
          // Kept for the column headers, the location patterns and the measurement text lookups
          // done on every render.
          myResBundle = resourceBundle;
          
          TableColumn pmStatusColumn = new TableColumn(STATUS_COLUMN_INDEX);
          pmStatusColumn.setHeaderValue(myResBundle.getString("PmGui.PmSummaryView_StatusColumn_Text"));
          pmStatusColumn.setCellRenderer(new StatusColumnRenderer());
          // The status column width comes from a number in the resource bundle, turned into pixels
          // by getRequiredTextWidth. Setting the same minimum and maximum fixes the width. A
          // non-numeric value makes parseInt throw NumberFormatException and the model is not
          // built.
          int width = GuiHelper.getRequiredTextWidth(
                             Integer.parseInt(
                                myResBundle.getString("PmGui.PmSummaryView_StatusColumnWidth_Text")));
          pmStatusColumn.setMinWidth(width);
          pmStatusColumn.setMaxWidth(width);
          
          TableColumn locationColumn = new TableColumn(LOCATION_COLUMN_INDEX);
          locationColumn.setHeaderValue(myResBundle.getString("PmGui.PmSummaryView_LocationColumn_Text"));
          // The renderer gets this model so it can call getLocationColumnValue for each cell.
          locationColumn.setCellRenderer(new LocationRenderer(this));
          
          TableColumn summaryColumn = new TableColumn(MEASUREMENT_COLUMN_INDEX);
          summaryColumn.setHeaderValue(myResBundle.getString("PmGui.PmSummaryView_MeasurementColumn_Text"));
          
          // Array positions match the column index constants, and buildSummaryTable adds the
          // columns in this order.
          myPmTableColumns = new TableColumn[3];
          myPmTableColumns[0] = pmStatusColumn;
          myPmTableColumns[1] = locationColumn;
          myPmTableColumns[2] = summaryColumn;

          
          myAal5ProfileLocationText = myResBundle.getString("PmGui.PmSummaryView_Aal5Location_Text");
          myAal2ProfileLocationText = myResBundle.getString("PmGui.PmSummaryView_Aal2Location_Text");
          myAtmIfLocationText = myResBundle.getString("PmGui.PmSummaryView_AtmIfLocation_Text");
          myImaLinkLocationText = myResBundle.getString("PmGui.PmSummaryView_ImaLinkLocation_Text");
          myAal2SigLocationText = myResBundle.getString("PmGui.PmSummaryView_Aal2SigLocationText");
          myAal2UpLocationText = myResBundle.getString("PmGui.PmSummaryView_Aal2UpLocationText");
          myAtmDcnIfLocationText = myResBundle.getString("PmGui.PmSummaryView_AtmDcnIfLocationText");
      }
      
      /**
       * Clear list of summary data model - measurements.
       */
      public void clear() {
         // Only empties the list; it fires no table event of its own.
         myPmMeasurements.clear();
      }

      /**
       * add template measurement to list 
       * @param measurements measurement collection
       */
      public void setUsedModel(Collection<PmMeasurement> measurements) {
        // addAll copies the references into the model's own list, so later changes to the caller's
        // list do not alter the rows. The data-changed event makes the sorter and the table
        // refresh.
        myPmMeasurements.addAll(measurements);
        fireTableDataChanged();
      }
      
      /**
       * Return table columns name/setting.
       * @return array of {@link TableColumn}
       */
      public TableColumn[] getTableColumns() {
          // Returns the model's own array, not a copy.
          return myPmTableColumns;
      }
      /* (non-Javadoc)
       * @see javax.swing.table.TableModel#getColumnCount()
       */
      public int getColumnCount() {
          return myPmTableColumns.length; 
      }
      
      /* (non-Javadoc)
       * @see javax.swing.table.TableModel#getRowCount()
       */
      public int getRowCount() {
         return myPmMeasurements.size();
      }

      /* (non-Javadoc)
       * @see javax.swing.table.TableModel#getColumnName(int)
       */
      public String getColumnName(int columnIndex) {
           
          if (columnIndex <= myPmTableColumns.length - 1) {
              myPmTableColumns[columnIndex].getHeaderValue();
          }
          
          return ""; 
      }

      /**
       * Return column class according to column index.
       * @param column column index
       * @return Class object name, otherwise Object.class
       */
      public Class<?> getColumnClass(int column){
          
          // The location column reports PmMeasurement because getValueAt hands over the
          // measurement object itself, which LocationRenderer and LocationColumnSorter expect.
          switch (column) {
              case STATUS_COLUMN_INDEX:
                  return Integer.class;

              case LOCATION_COLUMN_INDEX:
                  return PmMeasurement.class;
                  
              case MEASUREMENT_COLUMN_INDEX:
                  return String.class;
                  
              default:
                      return Object.class;
          }
      }
      
      
      /* (non-Javadoc)
       * @see javax.swing.table.TableModel#getValueAt(int, int)
       */
      public Object getValueAt(int rowIndex, int columnIndex) {
          
          // rowIndex is a model index; a row outside the list gives a null measurement, and an
          // empty string is returned for every column.
          PmMeasurement currentMeasurement = getPmMeasurementByIndex(rowIndex);
          if (currentMeasurement == null) {
              return "";
          }
               
          switch (columnIndex) {
              case STATUS_COLUMN_INDEX:
                  // Worked out again on each call from the controller's threshold check, so the
                  // status follows threshold changes without reloading.
                  return getStatusColumnValue(currentMeasurement);
                  
              case LOCATION_COLUMN_INDEX:
                  // The whole measurement is returned, not text, so that the comparator can rank
                  // by model object and counter id.
                  return currentMeasurement;
                  
              case MEASUREMENT_COLUMN_INDEX:
                  return getMeasurementColumnValue(currentMeasurement);
          
              default:
                   return "";
          }
      }

      private Integer getStatusColumnValue(PmMeasurement currentMeasurement) {
          if (myControl.hasValuesOverThreshold(currentMeasurement)) {
              return MEASUREMENTS_STATUS_WARNING;
          } else {
              return MEASUREMENTS_STATUS_OK;
          }
      }
      
      
      /**
       * Get location column value.
       * @param measurement PmMeasurement
       * 
       * @return {@link String} for display
       */
      protected String getLocationColumnValue(PmMeasurement measurement) {
            
          // The unit-info setting is read from the controller on each call and passed to every
          // GuiModelHelper formatter below.
          boolean showUnitInfo = myControl.showUnitInfo();
          ModelObject associatedObject = measurement.getAssociatedModelObject();
            
            // Checked before the general Interface branch, so an EthernetInterface that is also an
            // Interface gets the Ethernet-specific text.
            if (associatedObject instanceof EthernetInterface) {
                return GuiModelHelper.ethernetInterfaceToGuiText(
                            myResBundle, showUnitInfo,
                            (EthernetInterface)associatedObject);
            }
            if (associatedObject instanceof Interface) {
                return GuiModelHelper.interfaceToGuiText(
                            myResBundle, showUnitInfo, true,
                            (Interface)associatedObject);
            } else if (associatedObject instanceof ImaGroup) {
                return GuiModelHelper.imaGroupToGuiText(
                        myResBundle, showUnitInfo,
                        (ImaGroup)associatedObject);
            } else if (associatedObject instanceof ImaLink) {
                // The remaining branches also run in order, and the first type that matches
                // chooses the text.
                return getLocationColumnValueForImaLink((ImaLink)associatedObject, showUnitInfo);
            } else if (associatedObject instanceof AtmInterface) {
                return getLocationColumnValueForAtmInterface((AtmInterface)associatedObject, showUnitInfo);
            } else if (associatedObject instanceof VirtualChannel) {
                // The counter id is passed along because the VC text is wrapped in an AAL2 or AAL5
                // pattern only for AAL counters.
                return getLocationColumnValueForVirtualChannel((VirtualChannel)associatedObject, showUnitInfo, measurement.getCounterId());
            } else if (associatedObject instanceof VirtualPath) {
                return GuiModelHelper.virtualPathToGuiText(myResBundle, true, showUnitInfo, false, (VirtualPath)associatedObject);
            } else if (associatedObject instanceof AtmDcnIface) {
                return getLocationColumnValueForAtmDcnInterface((AtmDcnIface)associatedObject, showUnitInfo);
            } else if (associatedObject instanceof Aal2Sig) {
                return getLocationColumnValueForAal2Sig((Aal2Sig)associatedObject, showUnitInfo);
            } else if (associatedObject instanceof Aal2UserPath) {
                return getLocationColumnValueForAal2Up(measurement, showUnitInfo);
            } else if (associatedObject instanceof PseudowireTunnel) {
                return GuiModelHelper.pseudowireTunnelToGuiText(myResBundle, (PseudowireTunnel)associatedObject);
            } else if (associatedObject instanceof Pseudowire) {
                return GuiModelHelper.pseudowireToGuiText(myResBundle, (Pseudowire) associatedObject);
            } else if (associatedObject instanceof TimingOverPacket) {
                return myResBundle.getString("PmGui.PmMeasurementsViewTopNodeLabel_Text");
            } else if (associatedObject instanceof EthernetDcnIface) {
                // The VLAN case is handled inside updateIpInterfaLocation, which also appends a
                // suffix chosen by counter kind.
                return updateIpInterfaLocation(measurement.getCounterId(), associatedObject);
            } else if (associatedObject instanceof RmRuleSet) {
                return myResBundle.getString("PmGui.PmMeasurementsViewIPFilteringNodeLabel_Text");
            } else if (associatedObject instanceof CesInterface) {
                return myResBundle.getString("GuiModelHelper.CesInterface_Text");                
            } else if (associatedObject instanceof CesPseudowireTunnel) {
                return myResBundle.getString("GuiModelHelper.CesTunnel_Text");
            } else if (associatedObject instanceof CesPseudowire) {
                // The id is converted with Integer.toString so that MessageFormat does not apply
                // locale grouping; for example 1234 stays "1234" instead of "1,234".
                return MessageFormat.format(myResBundle.getString("GuiModelHelper.CesPseudowire_Text"),
                    Integer.toString(((CesPseudowire)associatedObject).getCesPwId()));
            }
            
            // Objects of no listed type are placed by counter id alone.
            return getLocationColumnValueForOthers(measurement);
        }
        
        private String updateIpInterfaLocation(String counterId, ModelObject associatedObject) {
            String location;
            
            // A VLAN gets VLAN text; any other object is cast to EthernetDcnIface, so callers must
            // pass one of the two.
            if (associatedObject instanceof VlanInterface) {
                location = GuiModelHelper.vlanToGuiText(myResBundle, (VlanInterface)associatedObject);
            } else {
                location = GuiModelHelper.ethernetDcnInterfaceToGuiText(
                        myResBundle, (EthernetDcnIface)associatedObject, true);
            }
            
            // The first matching counter kind appends a comma and its label; for example an EF
            // counter gives "<location>,<EF text>". A counter that matches none returns the
            // location alone.
            if (PmMeasurementPropertyControl.isEthernetStatisticsMeasurement(counterId)) {
                return location + ","
                    + myResBundle.getString("PmGui.PmMeasurementsViewEthernetStatisticsNodeLabel_Text");
            }
            if (PmMeasurementPropertyControl.isPhbEfMeasurement(counterId)) {
                return location + ","
                    + GuiModelHelper.perHopBehaviourToGuiText(myResBundle, PhbEntry.PerHopBehaviour.EF, true);
            }
            if (PmMeasurementPropertyControl.isPhbAf4Measurement(counterId)) {
                return location + ","
                    + GuiModelHelper.perHopBehaviourToGuiText(myResBundle, PhbEntry.PerHopBehaviour.AF4, true);
            }
            if (PmMeasurementPropertyControl.isPhbAf3Measurement(counterId)) {
                return location + ","
                    + GuiModelHelper.perHopBehaviourToGuiText(myResBundle, PhbEntry.PerHopBehaviour.AF3, true);
            }
            if (PmMeasurementPropertyControl.isPhbAf2Measurement(counterId)) {
                return location + ","
                    + GuiModelHelper.perHopBehaviourToGuiText(myResBundle, PhbEntry.PerHopBehaviour.AF2, true);
            }
            if (PmMeasurementPropertyControl.isPhbAf1Measurement(counterId)) {
                return location + ","
                    + GuiModelHelper.perHopBehaviourToGuiText(myResBundle, PhbEntry.PerHopBehaviour.AF1, true);
            }
            if (PmMeasurementPropertyControl.isPhbBeMeasurement(counterId)) {
                return location + ","
                    + GuiModelHelper.perHopBehaviourToGuiText(myResBundle, PhbEntry.PerHopBehaviour.BE, true);
            }
            if (PmMeasurementPropertyControl.isBtsFirewallMeasurement(counterId)) {
                return location + ","
                    + myResBundle.getString("PmGui.PmMeasurementsViewBtsFirewallNodeLabel_Text");
            }
            if (PmMeasurementPropertyControl.isCacMeasurement(counterId)) {
                return location + ","
                    + myResBundle.getString("PmGui.PmMeasurementsViewCacNodeLabel_Text");
            }
            
            return location;
        }
        
        /**
         * Get location column value for Ima link.
         * @param link {@link ImaLink}
         * @param showUnitInfo show unit info string
         * @return {@link String} for location column
         */
        private String getLocationColumnValueForImaLink(ImaLink link, boolean showUnitInfo) {
            // The IMA link text is placed into the IMA link location pattern.
            String locStr = GuiModelHelper.imaLinkToGuiText(myResBundle, true, showUnitInfo, false, link); 
            return MessageFormat.format(myImaLinkLocationText, locStr);
        }
        
        /**
         * Get location column value for ATM interface.
         * @param ai {@link AtmInterface}
         * @param showUnitInfo show unit info string
         * @return {@link String} for location column
         */
        private String getLocationColumnValueForAtmInterface(AtmInterface ai, boolean showUnitInfo) {
            // The ATM interface text is placed into the ATM interface location pattern.
            String locStr = GuiModelHelper.atmInterfaceToGuiText(myResBundle, showUnitInfo, false, ai);
            return MessageFormat.format(myAtmIfLocationText, locStr);
        }
        
        /**
         * Get location column value for Vitrual channel.
         * @param vc {@link VirtualChannel}
         * @param showUnitInfo show unit info string
         * @param counterId counter id of the measurement
         * @return {@link String} for location column
         */
        private String getLocationColumnValueForVirtualChannel(VirtualChannel vc, boolean showUnitInfo, String counterId) {
            // aal5 or aal2 depends on used profile and measurement type
            String vcString = GuiModelHelper.virtualChannelToGuiText(myResBundle, true, true, showUnitInfo, false, vc);
            // Only AAL counters get a profile wrapper. An Aal2Profile selects the AAL2 pattern;
            // any other profile, null included, selects the AAL5 pattern. All other counters show
            // the plain VC text.
            if (PmPropertiesControlBase.isAalMeasurement(counterId)) { 
                if (vc.getAalProfile() instanceof Aal2Profile) {
                    return MessageFormat.format(myAal2ProfileLocationText, vcString);
                } else {
                    return MessageFormat.format(myAal5ProfileLocationText, vcString);
                }
            } 
            return vcString;
        }
        
        private String getLocationColumnValueForAtmDcnInterface(AtmDcnIface atmDcnIface, boolean showUnitInfo) {
            // The location is the text of the DCN interface's virtual channel, placed into the ATM
            // DCN pattern.
            String locStr = GuiModelHelper.virtualChannelToGuiText(myResBundle, 
                        true, true, showUnitInfo, false, atmDcnIface.getVirtualChannel());
            return MessageFormat.format(myAtmDcnIfLocationText, locStr);
        }
        
        private String getLocationColumnValueForAal2Sig(Aal2Sig aal2Sig, boolean showUnitInfo) {
            // The signalling link is shown by its virtual channel, placed into the AAL2 signalling
            // pattern.
            String vcStr = GuiModelHelper.virtualChannelToGuiText(myResBundle, 
                    true, true, showUnitInfo, false, aal2Sig.getVirtualChannel());
            return MessageFormat.format(myAal2SigLocationText, vcStr);
        }
        
        private String getLocationColumnValueForAal2Up(PmMeasurement measurement, boolean showUnitInfo) {
            Aal2UserPath up = (Aal2UserPath)measurement.getAssociatedModelObject();
            
            String vcStr = GuiModelHelper.virtualChannelToGuiText(
                    myResBundle, true, true, showUnitInfo, false, up.getVirtualChannel());
            Integer qosId = null;
            
            // Checks run one after another, so a later match overwrites an earlier one. With no
            // match qosId stays null, and MessageFormat prints the text "null" for a null
            // argument.
            if (PmMeasurementPropertyControl.isAal2QosQ1Measurement(measurement.getCounterId())) {
                qosId = 1;
            }
            if (PmMeasurementPropertyControl.isAal2QosQ2Measurement(measurement.getCounterId())) {
                qosId = 2;
            }
            if (PmMeasurementPropertyControl.isAal2QosQ3Measurement(measurement.getCounterId())) {
                qosId = 3;
            }
            if (PmMeasurementPropertyControl.isAal2QosQ4Measurement(measurement.getCounterId())) {
                qosId = 4;
            }
            
            // {0} receives the VC text and {1} the QoS queue number 1 to 4.
            return MessageFormat.format(myAal2UpLocationText, vcStr, qosId);
        }
        
        /**
         * Get location column for other measurements. Not handled for other measurements 
         * is empty string returned.
         * @param measurement measurement
         * @return location
         */
        private String getLocationColumnValueForOthers(PmMeasurement measurement) {
            
            // Checked in the order ICMP, IP, IPsec, firewall; the first match wins.
            if (PmMeasurementPropertyControl.isIcmpMeasurement(measurement.getCounterId())) {
                return myNeIcmpText; 
            } else if (PmMeasurementPropertyControl.isIpMeasurement(measurement.getCounterId())) {
                return myNeIpText;
            } else if (PmMeasurementPropertyControl.isIpSecMeasurement(measurement.getCounterId())) {
                return myResBundle.getString("PmGui.PmMeasurementsViewIPsecNodeLabel_Text");
            } else if (PmMeasurementPropertyControl.isBtsFirewallMeasurement(measurement.getCounterId())) {
                return myResBundle.getString("PmGui.PmMeasurementsViewIPFilteringNodeLabel_Text");
            } else {
                // An unrecognised measurement is only logged at debug level, and its location cell
                // stays empty.
                Logger.getLogger(this.getClass()).debug("Unknown object type for PM summary location: "
                        + measurement.getName());
                return "";
            }
        }
      
         /**
         * Get measurement column text from the resource bundle.
         * @param measurement measurement
         * @return measurement text, or the unknown measurement text if not found
         */
        private String getMeasurementColumnValue(PmMeasurement measurement) {
            String counterText;
            // get counter text from property file
            try {
                // if measurement is for SONET type SDH interface
                if (measurement.getAssociatedModelObject() instanceof SdhInterface) {
                    // For type 103 the text is looked up by measurement name instead of counter
                    // id; other SDH types use the counter-id key below.
                    SdhInterface ifc = (SdhInterface) measurement.getAssociatedModelObject();
                    if (ifc.getType() == 103) {
                       return getSonetMeasurementColumnValue(measurement);
                    }
                }
                // A missing key, here or in the name-based lookup (which declares
                // MissingResourceException), falls back to the unknown-measurement text. That
                // fallback lookup itself is not guarded.
                counterText = myResBundle.getString(MEASUREMENT_KEY_START+measurement.getCounterId()+MEASUREMENT_KEY_END);
            } catch (MissingResourceException ex) {
                counterText = myResBundle.getString("PmGui.PmMeasurement_Unknown_Text");
            }
            return counterText;
        }
        
        /**
         * Sonet measurement column value.
         * @param measurement measurement
         * @return measurement text
         */
        private String getSonetMeasurementColumnValue(PmMeasurement measurement) 
        throws MissingResourceException {
            // The two aggregated names return the texts preloaded in init; any other name builds
            // its key from the name.
            if (measurement.getName().equals("bbeB315")) {
                return mySdhSts3cCvPMeasurementText;
            } else if (measurement.getName().equals("bbeB215")) {
                return mySdhSts3cCvLMeasurementText;
            } else {
                return myResBundle.getString(MEASUREMENT_KEY_START+measurement.getName()+MEASUREMENT_KEY_END);
            }
            
        }
      
        /**
         * Get measurement at the given model index.
         * @param index model index
         * @return measurement, or null if the index is out of range
         */
        public PmMeasurement getPmMeasurementByIndex(int index) {
            PmMeasurement measurement;
            try {
                // ArrayList.get throws for a negative index or one at or beyond the size. Here
                // that becomes null, which the callers check before sending a details request.
                measurement = myPmMeasurements.get(index);
            } catch (IndexOutOfBoundsException ex) {
                measurement = null;
            }
            return measurement;
        }
   }
}
