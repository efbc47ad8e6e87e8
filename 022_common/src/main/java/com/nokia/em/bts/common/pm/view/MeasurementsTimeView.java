package com.nokia.em.bts.common.pm.view;

import com.nokia.em.bts.common.component.TextUtils;
import com.nokia.em.bts.common.core.TimeInfo;
import com.nokia.em.bts.common.pm.CopyListener;
import com.nokia.em.bts.common.pm.LocalCellModel;
import com.nokia.em.bts.common.pm.PIGroupModel;
import com.nokia.em.bts.common.pm.PMMainController;
import com.nokia.em.bts.common.pm.PopupListener;
import com.nokia.em.bts.common.pm.modelholder.DefaultUIModelHolder;
import com.nokia.em.bts.common.pm.modelholder.PMCellListModel;
import com.nokia.em.bts.common.pm.modelholder.TimeListModel;
import com.nokia.em.bts.common.pm.modelholder.TimeUIModelHolder;
import com.nokia.em.bts.coreasset.scenario.performancemanagement.PMCounterData;
import com.nokia.em.bts.coreasset.scenario.performancemanagement.PMResult;
import com.nokia.widgets.ClientProperties;
import com.nokia.widgets.PPanel;
import com.nokia.widgets.labels.PLabel;
import com.nokia.widgets.table.ComparatorFactory;
import com.nokia.widgets.table.PTable;
import com.nokia.em.poseidon.widgets.uicl.table.PTableModelSorter;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.DefaultListSelectionModel;
import javax.swing.JList;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.ScrollPaneConstants;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumnModel;
import javax.swing.text.DefaultCaret;

/**
 * Container panel for UI components used in the time view visualization. The
 * Measurement Selection UI component is located in the left arear of the panel.
 * In the right side there is a table showing measurements data.
 */
@SuppressWarnings("serial")
public class MeasurementsTimeView extends MeasurementsSubView implements ListSelectionListener {

    /**
     * Title label above the time list; it shows the timezone text and is updated by
     * updateTimeZone.
     */
    private PLabel myTimeLabel = new PLabel();

    private PPanel myTreeScrollPanel = new PPanel( new BorderLayout( 0, 9 ) );

    private TimeTableModel myTableModel = new TimeTableModel();

    private JTable myCounterTable;

    private PLabel myEmptyLabel = new PLabel( " " );

    /** The main content of the measurement view, where the table can be seen */
    private JScrollPane myCenterScroll = new JScrollPane();

    /** Scroll pane holding the list of data times */
    private JScrollPane myTimeScroll = new JScrollPane();

    /**
     * Rows for the current cell and time, in group order, with the counters of each group sorted
     * by abbreviation.
     */
    private Vector tableData = new Vector();

    private Vector<String> myTableHeaders = new Vector<String>();

    private JList myTimeList = new JList();

    private String myDisplayedCellName = null;

    private int mySelectedTimeIndex;

    private Date myDisplayedTime = null;

    /**
     * The last index and cell used for rendering, kept so an empty selection can show the earlier
     * view again.
     */
    private int myTimeListPreviousIndex;

    private String myPreviousDisplayedCellName = null;

    /** Column constants */
    private static final int TABLE_COLUMN_DESCRIPTION = 5;

    /**
     * Model column indexes of the value unit and description columns. Both are kept in the model
     * but removed from the view after each render.
     */
    private static final int TABLE_COLUMN_VALUE_UNIT = 6;

    private static final int MEASUREMENT_TYPE_COLUMN = 0;

    private static final int COUNTER_GROUP_COLUMN = 1;

    private static final int COUNTER_NAME_COLUMN = 2;

    /**
     * Constructor, which sets the model holder.
     * 
     * @param modelHolder
     *            measurements UI model holder
     * @param parentView
     *            MeasurementsView containing this view.
     */
    public MeasurementsTimeView( DefaultUIModelHolder modelHolder, JPanel parentView ) {
        this( null, modelHolder, parentView );
    }

    /**
     * Constructor, which sets the model holder.
     * 
     * @param controller
     *            measurements main controller
     * @param modelHolder
     *            measurements UI model holder
     * @param parentView
     *            MeasurementsView containing this view.
     */
    public MeasurementsTimeView( PMMainController controller, DefaultUIModelHolder modelHolder, JPanel parentView ) {
        super( controller, modelHolder, parentView );
        buildUI();
    }

    /**
     * Initialize the drawing area and calls the UI builder. This method drives
     * the whole UI construction process.
     */
    public void buildUI() {
        setLayout( new BorderLayout( 12, 0 ) );

        // NEVER_UPDATE stops the caret from following text changes when the description text is
        // replaced on each row selection.
        DefaultCaret caret = (DefaultCaret)myInfoLabel.getCaret();
        caret.setUpdatePolicy( DefaultCaret.NEVER_UPDATE );

        // Set the default gradient settings to false before applying them.
        myScrollPane.putClientProperty( "OrangeTouch.headerGradientPainted", false );

        // Reset the table headers
        myTableHeaders.clear();

        myTableHeaders.add( theRB.getString( "PM.MeasurementName" ) );
        myTableHeaders.add( theRB.getString( "PM.CounterGroupTableHeader_Text" ) );
        myTableHeaders.add( theRB.getString( "PM.CounterTableHeader_Text" ) );
        myTableHeaders.add( theRB.getString( "PM.CounterIdHeader_Text" ) );
        myTableHeaders.add( theRB.getString( "PM.ValueTableHeader_Text" ) );
        myTableHeaders.add( new String( "Description" ) );
        myTableHeaders.add( new String( "ValueUnit" ) );

        // Set the model and listeners
        myTimeList.setModel( new TimeListModel() );
        // This selection model ignores removeSelectionInterval, so the user cannot clear the time
        // selection. Together with single selection mode, exactly one time stays chosen once one
        // is picked.
        myTimeList.setSelectionModel( new DeselectionDisabledListSelectionModel() );
        myTimeList.setSelectionMode( ListSelectionModel.SINGLE_SELECTION );
        myTimeList.addListSelectionListener( new ListSelectionListener() {

            public void valueChanged( ListSelectionEvent e ) {
                timeListSelected();
            }
        } );

        // Sets the width of the scroll pane for the local cell list
        myCellScroll.getViewport().setView( myLocalCellList );
        myCellScroll.setPreferredSize( new Dimension( 250, 110 ) );
        myCellScroll.setHorizontalScrollBarPolicy( ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED );
        myCellScroll.setVerticalScrollBarPolicy( ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED );
        myLocalCellLabel.setText( theRB.getString( "PM.SummaryLocalCell_Text" ) );
        myLocalCellLabel.setLabelType( ClientProperties.LABEL_TITLE );

        // Sets the width of the scroll pane for the time list
        myTimeScroll.setPreferredSize( new Dimension( 250, 120 ) );

        // Disable the horizontal scroll bar
        myTimeScroll.setHorizontalScrollBarPolicy( ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER );

        // Add the time list to the scroll pane
        myTimeScroll.getViewport().add( myTimeList );

        // Set the headers
        myLocalCellLabel.setText( theRB.getString( "PM.SummaryLocalCell_Text" ) );
        myLocalCellLabel.setLabelType( ClientProperties.LABEL_TITLE );

        // Place the local cell label at the top of the west panel.
        myWestNorthPanel.add( myLocalCellLabel, BorderLayout.NORTH );

        // Place the local cell list in the center
        myWestNorthPanel.add( myCellScroll, BorderLayout.CENTER );

        myTimeLabel.setText( TextUtils.format( "PM.GMTTimeLabel_Text", TimeInfo.getTimezoneText() ) );
        myTimeLabel.setLabelType( ClientProperties.LABEL_TITLE );

        myTreeScrollPanel.add( myTimeLabel, BorderLayout.NORTH );

        myTreeScrollPanel.add( myTimeScroll, BorderLayout.CENTER );

        // Add the cell information.
        myWestPanel.add( myWestNorthPanel, BorderLayout.NORTH );

        // Place the panel holding the time label and the time list scroll pane
        myWestPanel.add( myTreeScrollPanel, BorderLayout.CENTER );

        // Set the column identifiers
        myTableModel.setColumnIdentifiers( myTableHeaders );

        // Necessary in order to sort the correct rows by mapping the temporary rows into the proper row position in the table model
        final PTableModelSorter tableModelSorter = new PTableModelSorter( myTableModel );

        // First sort by the measurement.
        tableModelSorter.sort( COUNTER_GROUP_COLUMN, 0 );

        // Then secondary sort by the counter group.
        tableModelSorter.secondarySort( COUNTER_GROUP_COLUMN, 1 );

        // Then tertiary sort by the counter name.
        tableModelSorter.secondarySort( COUNTER_GROUP_COLUMN, 2 );

        // Create the table with the stylized model
        myCounterTable = new PTable( tableModelSorter ) {

            public String getToolTipText( MouseEvent ev ) {

                Point p = ev.getPoint();
                int row = rowAtPoint( p );
                int col = columnAtPoint( p );

                // if the column is "Value", then return value unit
                if ( row != -1 && col >= 4 ) {

                    // The view row is mapped back through the sorter because the table shows
                    // sorted rows while the model keeps insertion order. Column 6 is read from the
                    // model, so it stays reachable even though it is removed from the view.
                    String unit = (String)myTableModel.getValueAt( tableModelSorter.getOriginalIndex( row ),
                            TABLE_COLUMN_VALUE_UNIT );

                    // An empty unit falls back to the default tooltip. A row whose unit entry is
                    // null would throw here.
                    if ( unit.length() == 0 ) {
                        return super.getToolTipText( ev );
                    }

                    else {
                        return unit;
                    }

                }

                // if other columns then default tool tip text
                else {

                    return super.getToolTipText( ev );
                }
            }
        };

        //set AWT Name for identifying from another view.
        myCounterTable.setName( "TimeView" );

        // Disable the ability of the user to move the table columns
        myCounterTable.getTableHeader().setReorderingAllowed( false );

        // Limit selections to one row
        myCounterTable.setSelectionMode( ListSelectionModel.SINGLE_SELECTION );

        // Listener for selection, which is used to update the myInfoLabel
        myCounterTable.getSelectionModel().addListSelectionListener( this );

        // Sets the horizontal scroll bar policy for the table.
        myCenterScroll.setHorizontalScrollBarPolicy( ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER );

        // Puts the table into the main scroll pane
        myCenterScroll.getViewport().add( myCounterTable );

        // Set the dimensions of the center scroll pane
        myCenterScroll.setPreferredSize( new Dimension( 500, 50 ) );

        myInfoLabel.setBorder( BorderFactory.createEmptyBorder( 6, 0, 12, 0 ) );
        myCommandBarPanel.add( myEmptyLabel, BorderLayout.CENTER );
        myCommandBarPanel.add( myCommandBar, BorderLayout.LINE_END );
        myCommandBar.setBorder( BorderFactory.createEmptyBorder( 0, 0, 0, 12 ) );

        myGraphPanel.add( myCommandBarPanel, BorderLayout.NORTH );
        myGraphPanel.add( myCenterScroll, BorderLayout.CENTER );
        myGraphPanel.add( myInfoLabel, BorderLayout.SOUTH );
        myGraphPanel.setBorder( BorderFactory.createEmptyBorder( 0, 0, 0, 18 ) );
        // A zero preferred size keeps the graph panel from forcing the outer scroll pane wider, so
        // the center area takes whatever space is left over.
        myGraphPanel.setPreferredSize( new Dimension( 0, 0 ) );

        myViewPanel.add( myGraphPanel, BorderLayout.CENTER );
        myViewPanel.add( myWestPanel, BorderLayout.WEST );

        myScrollPane.setViewportBorder( BorderFactory.createEmptyBorder() );
        myScrollPane.getViewport().add( myViewPanel );
        add( myScrollPane, BorderLayout.CENTER );

    }

    /**
     * Sets the text of myInfoLabel to the description of the counter selected
     * in the table.
     */
    public void valueChanged( ListSelectionEvent e ) {

        // Only display the counter description when no longer adjusting
        if ( !e.getValueIsAdjusting() ) {

            int sortedRow = myCounterTable.getSelectedRow();

            // Handle empty selections
            if ( sortedRow != -1 ) {

                PTableModelSorter tableModelSorter = (PTableModelSorter)myCounterTable.getModel();

                // The description comes from model column 5, which is hidden in the view, so the
                // selected view row is first translated to its model row through the sorter.
                myInfoLabel.setText( (String)myTableModel.getValueAt( tableModelSorter.getOriginalIndex( sortedRow ),
                        TABLE_COLUMN_DESCRIPTION ) );

            } else {
                myInfoLabel.setText( "" );
            }
        }
    }

    /**
     * Handles the selection of a time in myTimeList.
     */
    private void timeListSelected() {

        // Reset the displayed cell.
        myDisplayedCellName = null;
        // The displayed time stays null unless a date is found for the selected index, so
        // getDisplayedTime returns null when nothing is shown.
        myDisplayedTime = null;

        ( (MeasurementsView)myParentView ).setButtonVisibility( false );

        // Only add rows to the table when a time is selected in myTimeList
        if ( myTimeList.getSelectedValue() != null ) {

            // Save the newly selected index
            mySelectedTimeIndex = myTimeList.getSelectedIndex();

            // A time selection assumes a local cell is also selected; with no cell selected this
            // cast result is null and the call throws.
            myDisplayedCellName = ( (LocalCellModel)myLocalCellList.getSelectedValue() ).getCellName();

            myPreviousDisplayedCellName = myDisplayedCellName;

            myTimeListPreviousIndex = mySelectedTimeIndex;

            timeListSelectedTableRenderer();
        }

        // An empty selection has been attempt. So render the table based on what the time was previously, if possible
        else if ( myPreviousDisplayedCellName != null ) {

            myDisplayedCellName = myPreviousDisplayedCellName;

            // The previous index is kept only while it still fits the current time list model;
            // otherwise the first time is shown. For example, index 7 against a list of 5 times
            // falls back to 0.
            mySelectedTimeIndex = myTimeListPreviousIndex < myTimeList.getModel().getSize() ? myTimeListPreviousIndex : 0;

            timeListSelectedTableRenderer();
        }

    }

    private void timeListSelectedTableRenderer() {
        // The table data is cleared even when no cell or time is available, but the model is only
        // reset when a date is found, so an empty result leaves earlier rows on screen.
        tableData.clear();

        // Add the information if the local cellName list has cellName selected
        if ( myDisplayedCellName != null ) {

            // Get the Date based on the index
            TimeListModel timeListModel = ( (TimeUIModelHolder)myModelHolder )
                    .getTimeListModel( myDisplayedCellName );

            // Only process if there are elements in timeListModel
            if ( timeListModel.getSize() > 0 && mySelectedTimeIndex < timeListModel.getSize() ) {

                Date date = timeListModel.getDate( mySelectedTimeIndex );

                // Change the class scoped version of the date, so that it can be accessed when retrieving the value of the double for the selected Date
                myDisplayedTime = date;

                for ( PIGroupModel piGroupModel : myModelHolder.getPMModel().getPIGroupsMap().values() ) {

                    // Get the PMResult
                    PMResult pmResult = piGroupModel.getPMResult();

                    if ( pmResult == null ) {
                        continue;
                    }

                    // The counters are read for the displayed cell and date. Each counter then
                    // resolves its own position of that date, so only counters that hold a value
                    // at that time produce a row.
                    PMCounterData counterData[] = pmResult.getCounters( myDisplayedCellName, date );
                    String counterName;
                    String counterGroupName = piGroupModel.getPIGroupName();
                    // Rows are keyed by abbreviation, so two counters with the same abbreviation
                    // in one group leave only the last one. The map is per group, so groups never
                    // overwrite each other.
                    Map<String, Vector> sortingMap = new TreeMap<String, Vector>();

                    for ( PMCounterData element : counterData ) {
                        int timeIndex = (myDisplayedTime.equals(element.getTime()) ? 0 : -1);
                        if ( timeIndex != -1 ) {
                            Vector rowData = new Vector();
                            rowData.add( piGroupModel.getMeasurementName() ); // Measurement
                            // name
                            // column
                            rowData.add( counterGroupName ); // Counter group
                            // column
                            counterName = piGroupModel.getAbbreviation( element.getName() );
                            rowData.add( counterName ); // Counter name column
                            rowData.add( element.getName() ); // Counter ID
                            // column
                            rowData.add( element.getValue() ); // Value
                            // column
                            rowData.add( piGroupModel.getDescription( element.getName() ) ); // Description
                            rowData.add( piGroupModel.getYaxis( element.getName() ) ); // Value
                            // unit
                            sortingMap.put( piGroupModel.getAbbreviation( element.getName() ), rowData );
                        }
                    }

                    if ( !sortingMap.isEmpty() ) {
                        List<String> labels = new ArrayList<String>( sortingMap.keySet() );
                        // The keys are sorted again with the widget comparator, so the order
                        // inside each group follows that comparator rather than the TreeMap's
                        // natural string order.
                        Collections.sort( labels, ComparatorFactory.getComparator( String.class ) );
                        for ( Iterator<String> it = labels.iterator(); it.hasNext(); ) {
                            tableData.add( sortingMap.get( it.next() ) );
                        }
                    }

                }

                // setDataVector rebuilds the view columns from the model, so all seven columns,
                // including description and value unit, reappear on every render and must be
                // removed again below.
                myTableModel.setDataVector( tableData, myTableHeaders );
                // Remove the value unit column. It should not be visible to user
                TableColumnModel tableColumnModel = myCounterTable.getColumnModel();
                // The description column sits at model index 5, before the value-unit column at
                // index 6, so the higher index is removed first; removing 5 first would shift the
                // unit column down and getColumn(6) would no longer find it.
                tableColumnModel.removeColumn( tableColumnModel.getColumn( TABLE_COLUMN_VALUE_UNIT ) );
                // Remove the description column. It should not be visible to user
                tableColumnModel.removeColumn( tableColumnModel.getColumn( TABLE_COLUMN_DESCRIPTION ) );
                // Show the view buttons
                ( (MeasurementsView)myParentView ).setButtonVisibility( true );

                JPopupMenu myNormalPopup = new JPopupMenu();

                JMenuItem menuItem = new JMenuItem( theRB.getString( "PM.CopyButton_Text" ) );
                menuItem.setMnemonic( theRB.getMnemonic( "PM.CopyButton_Mnemonic" ) );
                menuItem.setToolTipText( theRB.getString( "PM.CopyAction_ToolTipText" ) );
                menuItem.addActionListener( new CopyListener( myController, getSelectedCell(), myDisplayedTime ) );

                myNormalPopup.add( menuItem );

                // Remove PopupListener if there is one active
                for ( MouseListener ml : myCounterTable.getMouseListeners() ) {
                    if ( ml instanceof PopupListener ) {
                        myCounterTable.removeMouseListener( ml );
                    }
                }

                myCounterTable.addMouseListener( new PopupListener( myNormalPopup ) );

                //Due to selection state handling, update table content also by refreshing sorter
                PTableModelSorter sorter = (PTableModelSorter)myCounterTable.getModel();
                // The sorter is refreshed after the data is replaced, so its view-to-model index
                // mapping matches the new rows before selections or tooltips use it.
                sorter.sort( false );
            }
        }
    }

    @Override
    public void cellSelected() {
        if ( myLocalCellList.getSelectedValue() != null ) {

            // Save the newly selected index
            myCurrentSelectedCellListIndex = myLocalCellList.getSelectedIndex();

            // Get the new name of the local cell after it changes
            String newLocalCellName = ( (LocalCellModel)myLocalCellList.getSelectedValue() ).getCellName();

            // Save the current selected time
            Object selectedMeasurement = myTimeList.getSelectedValue();
            // Each cell has its own time list model, so the model is swapped here and the earlier
            // time is looked up again by value, not by index.
            myTimeList.setModel( ( (TimeUIModelHolder)myModelHolder )
                    .getTimeListModel( newLocalCellName ) );

            // Reselect the previously selected time
            myTimeList.setSelectedValue( selectedMeasurement, true );

            // If the newly selected cell has no such time, select the first one
            if ( myTimeList.getSelectedValue() == null ) {
                // With an empty time list, index 0 selects nothing, and timeListSelected then
                // falls back to the previous cell name if there is one.
                myTimeList.setSelectedIndex( 0 );
            }

            // Update the table rendering
            timeListSelected();

        }
    }

    // Set the current selections and select the first time if none is selected.
    public void setCurrentSelections() {
        super.setCurrentSelections();

        if ( myTimeList.getSelectedValue() == null ) {
            myTimeList.setSelectedIndex( 0 );
        }
    }

    public Date getDisplayedTime() {
        return myDisplayedTime;
    }

    public void clearView() {
        ( (PMCellListModel)myLocalCellList.getModel() ).clear();
        ( (TimeListModel)myTimeList.getModel() ).clear();

        // These empty structures will be set into the JTable instance
        tableData.clear();
        // Only the shared data vector is cleared here. The table model uses that same vector only
        // after setDataVector has installed it.
        myTableModel.fireTableDataChanged();
    }

    public void updateTimeZone( String timezone ) {
        myTimeLabel.setText( TextUtils.format( "PM.GMTTimeLabel_Text", timezone ) );
    }

    /**
     * Implement a table model which is not editable and whose values in the
     * value column are returned as Integer.
     */
    private static class TimeTableModel extends DefaultTableModel {

        /**
         * This constant is not used by the shown methods; the value column is fixed at index 4 in
         * getColumnClass.
         */
        private static final int VALUE_COLUMN_OFFSET = 2;

        /**
         * {@inheritDoc}
         */
        @Override
        public boolean isCellEditable( int row, int column ) {
            return false;
        }

        /**
         * {@inheritDoc}
         */
        @Override
        public Class<?> getColumnClass( int columnIndex ) {
            // Index 4 is the value column in the model. Reporting Integer there lets the sorter
            // compare values numerically, while every other column reports Object.
            int valueColumnIndex = 4;
            if ( columnIndex != valueColumnIndex ) {
                // Disable sorting of non counter value
                return Object.class;
            } else {
                return Integer.class;
            }
        }

    }

    /**
     * Implements a list selection which does not allow deselect operation by
     * user.
     * 
     */
    private static class DeselectionDisabledListSelectionModel extends DefaultListSelectionModel {

        // Deselection is ignored
        @Override
        public void removeSelectionInterval( final int minInterval, final int maxInterval ) {
        }
    }
}
