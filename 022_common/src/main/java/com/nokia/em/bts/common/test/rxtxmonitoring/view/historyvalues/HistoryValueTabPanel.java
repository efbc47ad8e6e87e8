/*
 * Builds and drives a tab that shows, for one chosen optical interface and measurement type, a
 * value history table and a histogram table below two selection combo boxes. onSubscribe must come
 * first: it stores the measurement types and then runs initialize, whose steps use fields set by
 * the steps before them. A full data update replaces the shared interface map and identifier list,
 * rebuilds the interface combo box while keeping the previous choice by link name, and then
 * refreshes. A single-link update patches the map and refreshes. Any combo selection also
 * refreshes, pushing the first two diagnostic records for the chosen link and type into both table
 * models, and selecting a row in one table clears the selection in the other.
 */
package com.nokia.em.bts.common.test.rxtxmonitoring.view.historyvalues;

import com.nokia.em.bts.common.test.rxtxmonitoring.RxTxMonitoringUtility;
import com.nokia.em.bts.common.test.rxtxmonitoring.model.DataUpdateEvent;
import com.nokia.em.bts.common.test.rxtxmonitoring.model.ModelSubscriptionEvent;
import com.nokia.em.bts.common.test.rxtxmonitoring.model.SpecificDataUpdateEvent;
import com.nokia.em.bts.common.test.rxtxmonitoring.parser.DiagnosticData;
import com.nokia.em.bts.common.test.rxtxmonitoring.parser.MeasurementType;
import com.nokia.em.bts.common.test.rxtxmonitoring.parser.OpticalInterface;
import com.nokia.em.bts.common.test.rxtxmonitoring.view.EmptyOpticalInterfaceIdentifier;
import com.nokia.em.bts.common.test.rxtxmonitoring.view.OpticalInterfaceIdentifier;
import com.nokia.em.bts.common.test.rxtxmonitoring.view.RxTxMonitoringTabPanel;
import com.nokia.em.bts.common.test.rxtxmonitoring.view.RxTxMonitoringViewListener;
import com.nokia.em.poseidon.util.PSettings;
import com.nokia.widgets.ClientProperties;
import com.nokia.widgets.PComboBox;
import com.nokia.widgets.PPanel;
import com.nokia.widgets.labels.PLabel;

import java.awt.Dimension;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import net.miginfocom.swing.MigLayout;

/**
 * The <code>HistoryValueTabPanel</code> class provides the user interface
 * for Value History and Histogram Tabs of Rx Tx Monitor Properties. It 
 * extend <code>RxTxMonitoringTabPanel</code> and implements, 
 * <code>ItemListener</code>,<code>ListSelectionListener</code>.
 * 
 */
public class HistoryValueTabPanel extends RxTxMonitoringTabPanel 
                        implements ItemListener, ListSelectionListener {

    private static final long serialVersionUID = 8695481231770448295L;

    /**
     * Height in pixels used for the value history scroll pane. The 142 only survives when
     * setValueHistoryTableHeight finds a font increment other than 0, 2 or 4; otherwise it is
     * replaced before any panel is built.
     */
    private int myValueHistoryHeight = 142;
    /**
     * Lower bound for the histogram scroll pane height: the starting height in
     * createHistogramPanel and the floor in resizeHistogramScrollPaneSize.
     */
    private final int HISTOGRAM_TABLE_HEIGHT = 240;
    
    /**
     * Label for measurement combo box.
     */
    private PLabel myMeasurementLabel;

    /**
     * Combo box for selecting the dbm value type to be shown.
     */
    private PComboBox myMeasurementComboBox;
    
    /**
     * Model to support operations on the measurement combo box.
     */
    private DefaultComboBoxModel myMeasurementComboBoxModel;
    
    /**
     * <code>ValueHistoryTableModel</code> instance. 
     */
    private ValueHistoryTableModel myValueHistoryTableModel;

    /**
     * Label for Value History table.
     */
    private PLabel myValueHistoryLabel;
    
    /**
     * The Value History Table instance.
     */
    private HistoryValuesTable myValueHistoryTable;
    
    /**
     * <code>HistogramTableModel</code> instance. 
     */
    private HistogramTableModel myHistogramTableModel;

    /**
     * The Histogram Table instance.
     */
    private HistogramTable myHistogramTable;

    /**
     * Label for Histogram table.
     */
    private PLabel myHistogramLabel;

    /**
     * Scroll pane for Value history table.
     */
    private JScrollPane myValueHistoryTableScrollPane;

    /**
     * Scroll pane for Histogram table.
     */
    private JScrollPane myHistogramTableScrollPane;

    /**
     * Measurement type identifier list.
     */
    private List<MeasurementType> myMeasurementTypes;

    /**
     * Optical interface identifier list.
     */
    private List<OpticalInterfaceIdentifier> myOpticalInterfaceIdentifiers;

    /**
     * Optical Interface Map
     */
    private Map<String, OpticalInterface> myOpticalInterfaceMap;
    
    /**
     * Only the width follows the window; the height stays at myValueHistoryHeight. For example, a
     * width of 900 gives a 650 by myValueHistoryHeight pane. Both the current and the maximum size
     * are set so the layout cannot stretch the pane past the new width.
     */
    private void resizeValueHistoryScrollPaneSize(int width) {
        // The 250 pixels taken from the given width leave room for the rest of the row beside the
        // table.
        myValueHistoryTableScrollPane.setSize(width - 250, myValueHistoryHeight);
        myValueHistoryTableScrollPane.setMaximumSize(new Dimension(width - 250, myValueHistoryHeight));
        
        //repaint according to the new scrollPane size
        myValueHistoryTableScrollPane.repaint(1);
    }
    
    /**
     * Resize Histogram Scroll Pane
     */
    public void resizeHistogramScrollPaneSize(int width, int height) {
    	// The new height is the pane's current height plus the passed height, so each call grows
    	// or shrinks the pane by the passed amount rather than setting an absolute size.
    	int tableHeight = myHistogramTableScrollPane.getHeight();
    	// Example: a current height of 300 with height -100 gives 200, which the check below
    	// raises to 240.
    	int newHeight = tableHeight + height;
    	//never below HISTOGRAM_TABLE_HEIGHT
    	if (newHeight < HISTOGRAM_TABLE_HEIGHT) {
    		newHeight= HISTOGRAM_TABLE_HEIGHT;
    	}
    	// The width is the window width less 40 pixels, independent of the value history pane's
    	// 250 pixel reduction.
    	myHistogramTableScrollPane.setSize(width - 40, newHeight);
    	myHistogramTableScrollPane.setMaximumSize(new Dimension(width - 40, newHeight));
        
        // repaint according to the new scroll pane size
    	myHistogramTableScrollPane.repaint(1);
    }    
        
    /**
     * {@inheritDoc}
     */
    @Override
    protected void initialize() {
        // The parent's initialize runs first so that whatever it prepares exists before the steps
        // below, which use the inherited optical interface combo box, its model and its labels.
        super.initialize();
        initializeLabels();
        // Must follow initializeLabels, because it links the measurement label to the new combo
        // box.
        initializeComboBoxes();
        // Must precede layoutUI: it builds the table and sets myValueHistoryHeight, and
        // createValueHistoryTablePanel reads both.
        initalizeValueHistoryTable();
        disableOpticalInterfaceComponents();
        disableMeasurementComponents();
        // layoutUI installs the MigLayout and fills the first two rows, so layoutHistogram has to
        // run after it to place the histogram in the third row.
        layoutUI();
        layoutHistogram();
    }
    
    /**
     * Disables the measurement Combo and its label.
     */
    private void disableMeasurementComponents() {
        myMeasurementComboBox.setEnabled(false);
        myMeasurementLabel.setEnabled(false);
    }
   
    /**
     * Enables the measurement Combo and its label.
     */
    private void enableMeasurementComponents() {
        myMeasurementComboBox.setEnabled(true);
        myMeasurementLabel.setEnabled(true);
    }
    
    /**
     * Initialize the UI's following labels: <br>
     * <ul>
     *      <li/> Measurement
     *      <li/> Value History
     *      <li/> Histogram
     * </ul> 
     */
    private void initializeLabels() {
        // The measurement label uses system text styling and gets a mnemonic. The two table titles
        // below use title styling and start disabled until data is displayed.
        myMeasurementLabel = createLabel(RxTxMonitoringUtility.getString(
                "RxTxMonitoring.HistoryValueMeasurementLabel_Text"), 
                ClientProperties.LABEL_SYSTEM_TEXT);
        myMeasurementLabel.setDisplayedMnemonic(RxTxMonitoringUtility.getMnemonic(
                "RxTxMonitoring.HistoryValueMeasurementLabel_Mnemonic"));
        myValueHistoryLabel = createLabel(RxTxMonitoringUtility.getString(
                "RxTxMonitoring.HistoryValueValueHistoryLabel"), 
                ClientProperties.LABEL_TITLE);
        myHistogramLabel = createLabel(RxTxMonitoringUtility.getString(
                "RxTxMonitoring.HistoryValueHistogramLabel"), 
                ClientProperties.LABEL_TITLE);
        
        myValueHistoryLabel.setEnabled(false);
        myHistogramLabel.setEnabled(false);
    }

    /**
     * Initialize the measurement combo box and registers listeners on the
     * measurement and optical interface combo boxes.
     * 
     */
    private void initializeComboBoxes() {
        // The subscribed list is copied so that inserting the EMPTY entry does not change the list
        // received in onSubscribe. A null list would fail here, which is why onSubscribe stores
        // the types before calling initialize.
        List<MeasurementType> types = new ArrayList<MeasurementType>(myMeasurementTypes);
        // EMPTY is inserted at index 0, and clearComboBox relies on that position when it resets
        // the selection with getItemAt(0).
        types.add(0, MeasurementType.EMPTY);
        myMeasurementComboBoxModel = new DefaultComboBoxModel(MeasurementTypeWrapper.
                getMeasurementTypeList(types));
        myMeasurementComboBox = new PComboBox(myMeasurementComboBoxModel);
        // This panel listens to both combo boxes, so changing either one runs refreshDisplayedData
        // through itemStateChanged.
        myMeasurementComboBox.addItemListener(this);
        myOpticalInterfaceComboBox.addItemListener(this);

        myMeasurementLabel.setLabelFor(myMeasurementComboBox);
    }

    /**
     * Initializes the Value History table.
     */
    private void initalizeValueHistoryTable() {
        myValueHistoryTableModel = new ValueHistoryTableModel();
        myValueHistoryTable = new ValueHistoryTable(myValueHistoryTableModel);
        // Both tables report selection changes to valueChanged, which keeps at most one of them
        // with a selected row.
        myValueHistoryTable.getSelectionModel().addListSelectionListener(this);
        myValueHistoryTable.setEnabled(false);
        myValueHistoryTable.getTableHeader().setResizingAllowed(false);
        setValueHistoryTableHeight();
    }
    
    /**
     * Layout the UI.
     */
    private void layoutUI() {
        // One stretching column with a 16px left gap and a second column after a 12px gap. There
        // are three rows separated by 14px: the combo boxes, the value history panel and, added
        // later by layoutHistogram, the histogram panel.
        setLayout(new MigLayout ("", "16px[grow]12px[]","[]14px[]14px[]"));

        PPanel comboBoxesPanel = createComboBoxesPanel();
        PPanel valueHistoryTablePanel = createValueHistoryTablePanel();

        add(comboBoxesPanel, "wrap");
        // spanx lets the value history panel cover both layout columns, and grow lets it fill the
        // space the layout gives it.
        add(valueHistoryTablePanel, "wrap, grow, spanx");
    }
    
    /**
     * Layout the Histogram Table.
     */
    private void layoutHistogram() {
        myHistogramTableModel = new HistogramTableModel();
        myHistogramTable = new HistogramTable(myHistogramTableModel);
        // The histogram table starts disabled with fixed column widths, the same as the value
        // history table, until refreshDisplayedData enables both.
        myHistogramTable.getSelectionModel().addListSelectionListener(this);
        myHistogramTable.setEnabled(false);
        myHistogramTable.getTableHeader().setResizingAllowed(false);
        
        PPanel histogramPanel = createHistogramPanel();

        add(histogramPanel, "spanx, wrap, grow");
    }
    
    /**
     * Creates the combo box panel.
     * 
     * @return the combo box panel
     */
    private PPanel createComboBoxesPanel() {
    	// Two rows: optical interface label, combo box and lost-interface label, then a wrap, then
    	// the measurement label and combo box.
    	PPanel panel = new PPanel(new MigLayout("insets 0 1px 0 0", "[grow]", "[]6px[]"));
    	// Giving the measurement combo box the preferred size of the optical interface combo box
    	// makes both boxes the same size.
    	myMeasurementComboBox.setPreferredSize(myOpticalInterfaceComboBox.getPreferredSize());
        panel.add(myOpticalInterfaceLabel);
        panel.add(myOpticalInterfaceComboBox, "grow, align left");
        panel.add(myLostInterfaceLabel, "wrap, grow");
        panel.add(myMeasurementLabel);
        panel.add(myMeasurementComboBox);
        return panel;
    }
    
    /**
     * Creates value history table panel.
     * 
     * @return the value history table panel
     */
    private PPanel createValueHistoryTablePanel() {
    	// The value history table is placed in its own scroll pane, sized from its first five
    	// column widths, so the table model must supply at least five columns.
    	PPanel panel = new PPanel(new MigLayout("insets 0 0 0 0", "[grow]6[200]", "[]7[]"));
        myValueHistoryTableScrollPane = new JScrollPane(myValueHistoryTable);

        //fixed windows size
        int firstCol = myValueHistoryTable.getColumnModel().getColumn(0).getPreferredWidth();
        int secondCol = myValueHistoryTable.getColumnModel().getColumn(1).getPreferredWidth();
        int thirdCol = myValueHistoryTable.getColumnModel().getColumn(2).getPreferredWidth();
        int forthCol = myValueHistoryTable.getColumnModel().getColumn(3).getPreferredWidth();
        int fifthCol = myValueHistoryTable.getColumnModel().getColumn(4).getPreferredWidth();
        int colSum = firstCol + secondCol + thirdCol + forthCol + fifthCol;
        
        // Example: columns summing to 600 give a minimum width of 560, a maximum of 650 and a
        // starting width of 600, with myValueHistoryHeight for all three.
        myValueHistoryTableScrollPane.setMinimumSize(new Dimension(colSum-40, myValueHistoryHeight));
        myValueHistoryTableScrollPane.setMaximumSize(new Dimension(colSum+50,myValueHistoryHeight));
        myValueHistoryTableScrollPane.setSize(colSum,myValueHistoryHeight);
        
        panel.add(myValueHistoryLabel, "gapleft 1, wrap");
        panel.add(myValueHistoryTableScrollPane, "spanx, grow");
        return panel;
    }    

    /**
     * Creates histogram table panel.
     * 
     * @return the histogram table panel
     */
    private PPanel createHistogramPanel() {
    	// The second row stretches vertically ([grow]), so the histogram can take extra height
    	// from the layout.
    	PPanel panel = new PPanel(new MigLayout("insets 0 0 0 0", "[grow]6[]", "[]7[grow]"));
    	myHistogramTableScrollPane = new JScrollPane(myHistogramTable);
    	
    	//fixed windows size
		int firstCol = myHistogramTable.getColumnModel().getColumn(0)
				.getPreferredWidth();
		int secondCol = myHistogramTable.getColumnModel().getColumn(1)
				.getPreferredWidth();
		int thirdCol = myHistogramTable.getColumnModel().getColumn(2)
				.getPreferredWidth();
		int forthCol = myHistogramTable.getColumnModel().getColumn(3)
				.getPreferredWidth();
		int fifthCol = myHistogramTable.getColumnModel().getColumn(4)
				.getPreferredWidth();
		// The five preferred column widths are summed again, as for the value history table, but
		// with wider bounds.
		int colSum = firstCol + secondCol + thirdCol + forthCol + fifthCol;

		// Example: a sum of 600 gives a minimum width of 560, a maximum of 700 and a starting
		// width of 650, all at HISTOGRAM_TABLE_HEIGHT.
		myHistogramTableScrollPane.setMinimumSize(new Dimension(colSum - 40,
				HISTOGRAM_TABLE_HEIGHT));
		myHistogramTableScrollPane.setMaximumSize(new Dimension(colSum + 100,
				HISTOGRAM_TABLE_HEIGHT));
		myHistogramTableScrollPane
				.setSize(colSum + 50, HISTOGRAM_TABLE_HEIGHT);
    	
        panel.add(myHistogramLabel, "gapleft 1, wrap");
        panel.add(myHistogramTableScrollPane, "grow");
        return panel;
    }

    /**
     * Event listener for combo box selection. 
     */
    public void itemStateChanged(ItemEvent e) {
        // A combo box change fires DESELECTED for the old item and SELECTED for the new one.
        // Filtering on SELECTED runs the refresh once per change.
        if (e.getStateChange() == ItemEvent.SELECTED) {
            refreshDisplayedData();
        }
    }
    
    /**
     * Clears combo boxes contents.
     */
    private void clearComboBox() {
        // Resets both combo boxes to their placeholder entries and disables every control and
        // title. Called when monitoring start is pending and when a rebuilt interface list turns
        // out empty.
        EmptyOpticalInterfaceIdentifier emptyIdentifier = 
            EmptyOpticalInterfaceIdentifier.getInstance();

        // The model is expected to be empty at this point, so the placeholder becomes its only
        // item.
        myOpticalInterfaceComboBoxModel.addElement(emptyIdentifier);
        // Changing the selection can fire an item event that runs refreshDisplayedData, which
        // enables the tables and titles. The disabling steps below therefore have to come after
        // both selection changes.
        myOpticalInterfaceComboBoxModel.setSelectedItem(emptyIdentifier);

        // Index 0 holds the wrapper for MeasurementType.EMPTY, inserted in initializeComboBoxes.
        myMeasurementComboBoxModel.setSelectedItem(
            myMeasurementComboBox.getItemAt(0));
        
        disableMeasurementComponents();
        disableOpticalInterfaceComponents();
        
        myValueHistoryLabel.setEnabled(false);
        myHistogramLabel.setEnabled(false);
        myHistogramTable.setEnabled(false);
        myValueHistoryTable.setEnabled(false);
        myHistogramTable.getTableHeader().setResizingAllowed(false);
        myValueHistoryTable.getTableHeader().setResizingAllowed(false);
    }
    
    /**
     * Clears old Histogram and Value History contents, and loads new data.
     */
    private void refreshDisplayedData() {

        // Both selected items are cast straight away. The interface combo box must hold
        // OpticalInterfaceIdentifier objects and the measurement combo box MeasurementTypeWrapper
        // objects.
        OpticalInterfaceIdentifier selectedIdentifier = 
            (OpticalInterfaceIdentifier) myOpticalInterfaceComboBox.
                getSelectedItem();

        MeasurementTypeWrapper wrapper = (MeasurementTypeWrapper)
                myMeasurementComboBox.getSelectedItem();

        MeasurementType type = wrapper.getType();

        String linkDistName = selectedIdentifier.getLinkDistName();
        // The lookup uses the shared map kept by onDataUpdate and onSpecificDataUpdate, keyed by
        // the selected link's distinguished name.
        List<DiagnosticData> diagnosticData = RxTxMonitoringUtility.getDiagnosticDataListByType(
                myOpticalInterfaceMap,
                linkDistName,
                type);
        // Only the first two records are used, as start and end. An empty list leaves both null,
        // and a single record leaves the end null.
        DiagnosticData startDiagnosticData = (diagnosticData.size() > 0) ? diagnosticData.get(0) : null;
        DiagnosticData endDiagnosticData = (diagnosticData.size() > 1) ? diagnosticData.get(1) : null;

        myValueHistoryTableModel.updateTableData(
                startDiagnosticData,
                endDiagnosticData, selectedIdentifier);
        
        // The histogram model also receives the measurement type, which the value history model
        // does not take.
        myHistogramTableModel.updateTableData(
                startDiagnosticData,
                endDiagnosticData, selectedIdentifier, type);

        // The lost-interface label is shown only while the selected identifier reports being
        // deleted.
        myLostInterfaceLabel.setVisible(selectedIdentifier.isDeleted());
        
        // Titles, tables and header resizing are switched on after every refresh, whatever data
        // was found. clearComboBox switches them off again.
        myValueHistoryLabel.setEnabled(true);
        myHistogramLabel.setEnabled(true);
        myHistogramTable.setEnabled(true);
        myValueHistoryTable.setEnabled(true);
        myHistogramTable.getTableHeader().setResizingAllowed(true);
        myValueHistoryTable.getTableHeader().setResizingAllowed(true);
    }

    /**
     * Updates optical interface combo box.
     */
    private void updateOpticalInterfaceComboBox() { 
        
        // Evaluated first, while the combo box still holds the previous items. The result only
        // decides whether a balloon message is shown at the end.
        boolean isOpticalInterfaceListChanged =
            checkIfOpticalInterfaceListChanged(myOpticalInterfaceIdentifiers);
        
        // store current selected item
        OpticalInterfaceIdentifier selected = 
            (OpticalInterfaceIdentifier) myOpticalInterfaceComboBox.
                getSelectedItem();
        
        // store selected index
        final int selectedIndex = myOpticalInterfaceComboPopupList.getSelectedIndex();

        // remove all items
        myOpticalInterfaceComboBoxModel.removeAllElements();
        
        //update new items
        doUpdateOpticalInterfaceComboBox(selected, myOpticalInterfaceIdentifiers);
        // The old popup index is restored if it still fits in the rebuilt list; otherwise nothing
        // is selected. Example: a previous index of 3 with 2 new items gives -1.
        myOpticalInterfaceComboPopupList.setSelectedIndex(myOpticalInterfaceComboBoxModel.getSize() > selectedIndex ? selectedIndex : -1);
        // The model is filled only from myOpticalInterfaceIdentifiers, so it is empty only when
        // that list is empty. clearComboBox then adds the placeholder entry.
        if (myOpticalInterfaceComboBoxModel.getSize() == 0) {
            clearComboBox();
        }
        if(myOpticalInterfaceIdentifiers.isEmpty()) {
            disableOpticalInterfaceComponents();
            disableMeasurementComponents(); 
        } else {
            enableOpticalInterfaceComponents();
            enableMeasurementComponents();
        } 
        
        // The balloon is shown after the combo box and component states are updated, so it appears
        // over the new list.
        if (isOpticalInterfaceListChanged) {
            displayUpdatedInterfaceListBalloonMessage();
        }
    }

    /**
     * Update optical interface combo box items based on 
     * optical interface identifiers collection.
     * 
     * @param selected currenly selected optical interface identifier
     * @param identifiers collection of optical interface identifiers
     * 
     * @return true if currently selected optical interface identifier is not null
     *         and is in the list provided, otherwise false
     */
    private boolean doUpdateOpticalInterfaceComboBox(OpticalInterfaceIdentifier selected, 
            List<OpticalInterfaceIdentifier> identifiers) {
        
        // The interface identifiers are rebuilt on every full data update, so the earlier choice
        // is matched by link distinguished name rather than by object identity. If several entries
        // share the name, the last one stays selected. Adding the first item to an emptied
        // DefaultComboBoxModel also selects it, which can trigger a refresh through
        // itemStateChanged.
        boolean hasSelected = false;
        
        for (final OpticalInterfaceIdentifier identifier : identifiers) {
            myOpticalInterfaceComboBoxModel.addElement(identifier);
            if ((selected != null) && identifier.getLinkDistName().
                    equals(selected.getLinkDistName())) {
                myOpticalInterfaceComboBoxModel.setSelectedItem(identifier);
                hasSelected = true;
            } 
            
        }

        return hasSelected;
    }
    
    /**
     * Get current font sixe increment setting.
     * 
     * @return font size increment, 0 if value is not set or number format is wrong
     */
    private int getFontSize() {
    	// Any setting text that Integer.valueOf cannot parse, including the text "null" from
    	// String.valueOf, ends in NumberFormatException and yields 0.
    	int fontType = 0;
    	try {
    		fontType = Integer.valueOf(
    				String.valueOf(PSettings.getInstance().get("fontsizeincrement"))
    				).intValue();      
    	}catch (NumberFormatException e) {
    		//remain fontType 0
    	}
    	
    	return fontType;
    }
     
    /**
     * Set value history table height based on font size
     */
    private void setValueHistoryTableHeight() {
    	// Only increments 0, 2 and 4 map to heights of 114, 126 and 140. Any other value keeps the
    	// field's initial 142. This runs during table setup, before createValueHistoryTablePanel
    	// reads the height.
    	int fontType = getFontSize();

        if (0 == fontType) {
        	myValueHistoryHeight = 114;
        } else if (2 == fontType) {
        	myValueHistoryHeight = 126;
        } else if (4 == fontType) {
        	myValueHistoryHeight = 140;
        }
    }
    
    /**
     * ListSelectionListener interface implementation. 
     * 
     * {@inheritDoc}
     */
    public void valueChanged(final ListSelectionEvent e) {
        // When a row is selected in one table, the other table's selection is cleared. The
        // resulting event has an empty selection and passes through the check below, so the
        // clearing does not bounce back.
        final ListSelectionModel selectionEventSource = (ListSelectionModel) e.getSource();
        if (!selectionEventSource.isSelectionEmpty()) {
            if (selectionEventSource.equals(myHistogramTable.getSelectionModel())) {
                myValueHistoryTable.clearSelection();
            } else {
                myHistogramTable.clearSelection();                  
            }
        }
    }

    /**
     * {@inheritDoc}
     */
    public void onDataUpdate(DataUpdateEvent e) {
        // The map is stored before anything else because refreshDisplayedData reads it.
        // Identifiers are created from the same map.
        myOpticalInterfaceMap = e.getOpticalInterfaceMap();
        myOpticalInterfaceIdentifiers = RxTxMonitoringUtility.
            createOpticalInterfaceIdentifiers(e.getOpticalInterfaceMap(), true);
        // The combo box is rebuilt before the refresh, so the refresh reads the restored or newly
        // chosen interface.
        updateOpticalInterfaceComboBox();
        refreshDisplayedData();
    }

    /**
     * {@inheritDoc}
     */
    public void onSpecificDataUpdate(SpecificDataUpdateEvent e) {
        // Only links already present in the map are replaced and redrawn. An update for an unknown
        // link name is ignored, so new interfaces only appear through onDataUpdate.
        if (myOpticalInterfaceMap.containsKey(e.getLinkName())) {
            myOpticalInterfaceMap.put(e.getLinkName(), e.getOpticalInterface());
            refreshDisplayedData();      
        }
    }

    /**
     * {@inheritDoc}
     */
    public void onSubscribe(ModelSubscriptionEvent e) {
        // The types must be set before initialize, because initializeComboBoxes copies this list
        // to build the measurement combo box.
        myMeasurementTypes = e.getMeasurementTypes();
        initialize();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void resizeScrollPaneSize(int width, int height) {
        // The value history pane uses only the width; the histogram pane also takes the height
        // change.
        resizeValueHistoryScrollPaneSize(width);
        resizeHistogramScrollPaneSize(width, height);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onMonitoringStartPending() {
        // While monitoring start is pending, both combo boxes go back to their placeholders and
        // all tables and titles are disabled.
        clearComboBox();
    }

    /**
     * Interface method implementation.
     */
    @Override
    public void onMonitoringStartFailure() {
    }
    
    /**
     * Interface method implementation.
     */
    @Override
    public void onMonitoringStartSuccess() {
    }

    /**
     * Interface method implementation.
     */
    @Override
    public void onMonitoringStopPending() {
    }

    /**
     * Interface method implementation.
     */
    @Override
    public void onMonitoringStopSuccess() {
    }

    /**
     * Interface method implementation.
     */
    @Override
    public void onMonitoringStopFailure() {
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onConnectionInterruption() {
    }    

    /**
     * {@inheritDoc}
     */
    @Override
    public void onMonitoringStartTimeout() {
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onMonitoringStopTimeout() {
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onSnapshotModeError() {
    }    
    
    /**
     * {@inheritDoc}
     */
    @Override
    public void addTabPanelListener(RxTxMonitoringViewListener viewListener) {
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String getMnemonicStringBundleId() {
        // These are resource bundle keys, not display text; the caller resolves them to the tab's
        // mnemonic and title.
        return "RxTxMonitoring.HistoryValueTabTitle_Mnemonic";
    }
    
    /**
     * {@inheritDoc}
     */
    @Override
    public String getTitleStringBundleId() {
        return "RxTxMonitoring.HistoryValueTabTitle_Text";
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void resetProgressBarTimer() {
    }

    /**
     * Measurement dbm types wrapper class that returns localized dbm type name
     * as label in combo box.
     */
    protected static class MeasurementTypeWrapper {
        
        /**
         * Dbm type.
         */
        private MeasurementType myType;
        
        /**
         * Constructor.
         * 
         * @param type Dbm type
         */
        public MeasurementTypeWrapper(final MeasurementType type) {
            // The wrapper keeps the type as given, including MeasurementType.EMPTY used for the
            // placeholder entry.
            myType = type;
        }
        
        /**
         * {@inheritDoc}
         */
        public String toString() {
            // The combo box renders items with toString, so this supplies the localized type name
            // shown in the measurement list.
            return RxTxMonitoringUtility.getMeasurementTypeName(myType);
        }
        
        /**
         * Gets dbm type.
         * 
         * @return dbm type
         */
        public MeasurementType getType() {
            return myType;
        }
        
        /**
         * Get dbm type wrapper array in the order of the input list of dbm 
         * type.
         * 
         * @param values list of dbm type
         * 
         * @return list of dbm type wrapper
         */
        public static MeasurementTypeWrapper[] getMeasurementTypeList(
                final List<MeasurementType> values) {
            // The array has one wrapper per list entry in the same order, so the EMPTY type placed
            // at index 0 stays first. An empty list gives an empty array.
            MeasurementTypeWrapper[] array = new MeasurementTypeWrapper[values.size()];
            for (int i = 0; i < values.size(); i++) {
                array[i] = new MeasurementTypeWrapper(values.get(i));
            }
            return array;
        }
    }
}
