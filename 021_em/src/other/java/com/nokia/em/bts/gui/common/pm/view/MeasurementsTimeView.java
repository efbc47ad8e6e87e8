/*
 * Lists every counter value measured for the selected local cell at a selected time, across all PI
 * groups, in a sortable read-only table. The left column pairs the shared cell list with a time
 * list backed by the TimeUIModelHolder. A change in either list goes through timeListSelected,
 * which rebuilds all rows, hides the description and unit columns, and installs a new copy popup
 * for the cell and time shown. Selecting a table row puts that row's hidden description in the
 * bottom label, and hovering over the value column shows its hidden unit. The model holder must be
 * a TimeUIModelHolder, since both the time list model and the date array are read through that
 * cast.
 */
package com.nokia.em.bts.gui.common.pm.view;

import com.nokia.em.bts.coreasset.scenario.performancemanagement.PMCounterData;
import com.nokia.em.bts.gui.common.component.TextUtils;
import com.nokia.em.bts.gui.common.core.TimeInfo;
import com.nokia.em.bts.gui.common.pm.CopyListener;
import com.nokia.em.bts.gui.common.pm.LocalCellModel;
import com.nokia.em.bts.gui.common.pm.PIGroupModel;
import com.nokia.em.bts.gui.common.pm.PopupListener;
import com.nokia.em.bts.gui.common.pm.modelholder.TimeUIModelHolder;
import com.nokia.em.bts.gui.common.pm.modelholder.UIModelHolder;
import com.jalsalor.widgets.ClientProperties;
import com.jalsalor.widgets.PPanel;
import com.jalsalor.widgets.labels.PLabel;
import com.jalsalor.widgets.table.PTableModelSorter;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.MouseEvent;
import java.util.Date;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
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
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

public class MeasurementsTimeView extends MeasurementsSubView implements ListSelectionListener    
{
    /**
     * Title above the time list, showing the time zone text.
     */
    private PLabel myTimeLabel = new PLabel();
    
    /**
     * Separate from the base class's private panel of the same name; here it holds the time list
     * instead of the counter tree.
     */
    private PPanel myTreeScrollPanel = new PPanel(new BorderLayout(0,9));
    
    private TimeTableModel myTableModel = new TimeTableModel();
    
    private JTable myCounterTable;
    
    private PLabel myEmptyLabel = new PLabel(" ");
    
    private JScrollPane myCenterScroll = new JScrollPane();
    
    private JScrollPane myTimeScroll = new JScrollPane();
    
    /**
     * Row vectors for the table; the same vector is cleared and refilled on each refresh and then
     * handed to the table model.
     */
    private Vector tableData = new Vector();
    
    /**
     * Six column titles in this order: measurement, counter group, counter, value, description and
     * value unit; the column constants below index into this order.
     */
    private Vector myTableHeaders = new Vector();
    
    private JList myTimeList = new JList();
    
    /**
     * Taken from the model holder in the constructor; its positions are expected to match
     * getDatesArray, which timeListSelected reads using the list's selected index.
     */
    private DefaultListModel myTimeListModel = null;
    
    private String myDisplayedCellName = null;
    
    /**
     * Time of the rows shown; null until a time has been listed, and set back to null at the start
     * of every refresh.
     */
    private Date myDisplayedTime = null;
    
    // Right mouse click menu for the normal table
    private JPopupMenu myNormalPopup;
    /**
     * Listener for the current popup; it is kept so it can be removed when the next refresh adds a
     * new one.
     */
    private PopupListener myPopupListener;
    
    // Defined table columns
    private static final int TABLE_COLUMN_DESCRIPTION = 4;           
    /**
     * Columns 4 and 5 stay in the model but are shown at zero width; their data feed the info
     * label and the value tooltip.
     */
    private static final int TABLE_COLUMN_VALUE_UNIT = 5; 

    /**
     * Constructor
     * @param modelHolder model holder
     * @param view view
     */
    public MeasurementsTimeView(UIModelHolder modelHolder, JPanel view)
    {
       super(modelHolder, view);
       // Field initializers have already run at this point, so the time list model is fetched
       // before buildUI uses it.
       myTimeListModel = ((TimeUIModelHolder)myModelHolder).getTimeListModel();        
       buildUI();
    }        
    
    /**
    * {@inheritDoc}
    */
    public void buildUI()
    {
        // Replaces the base layout entirely: there is no counter tree pane here and, unlike the
        // base version, no default selection at the end.
        setLayout(new BorderLayout(12, 0));
      
        // Cleared first so the header list holds exactly six entries each time buildUI runs.
        myTableHeaders.clear();
        myTableHeaders.add(theRB.getString("PM.MeasurementName"));
        myTableHeaders.add(theRB.getString("PM.CounterGroupTableHeader_Text"));
        myTableHeaders.add(theRB.getString("PM.CounterTableHeader_Text"));
        myTableHeaders.add(theRB.getString("PM.ValueTableHeader_Text"));
        myTableHeaders.add("Description");
        myTableHeaders.add("ValueUnit");
        
        myTimeList.setModel(myTimeListModel);

        // Time list changes go straight to timeListSelected; cell list changes reach it through
        // cellListSelected.
        myTimeList.addListSelectionListener(
            new ListSelectionListener()
            {
                public void valueChanged(final ListSelectionEvent evt)
                {
                    timeListSelected(evt);
                }
            });
        
        // -- Local cell --        
        myCellScroll.getViewport().setView(myLocalCellList);
        myCellScroll.setPreferredSize(new Dimension(250, 110));
        myCellScroll.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
        myCellScroll.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED);       
        myLocalCellLabel.setText(theRB.getString("PM.SummaryLocalCell_Text"));
        myLocalCellLabel.setLabelType(ClientProperties.LABEL_TITLE);                
        
        // -- Time list --
        myTimeScroll.setPreferredSize(new Dimension(250, 120));
        myTimeScroll.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
        // add time list to scrollpane
        myTimeScroll.getViewport().add(myTimeList);
        
        // -- Local cell --
        myLocalCellLabel.setText(theRB.getString("PM.SummaryLocalCell_Text"));
        myLocalCellLabel.setLabelType(ClientProperties.LABEL_TITLE);        
        myWestNorthPanel.add(myLocalCellLabel, BorderLayout.NORTH);
        myWestNorthPanel.add(myCellScroll, BorderLayout.CENTER);
        
        // -- Time list --
        String timezoneText = TimeInfo.getTimezoneText(); 
        Object values[] = {timezoneText};
        // The label text is a formatted resource whose only argument is the current time zone
        // text.
        myTimeLabel.setText(TextUtils.format("PM.GMTTimeLabel_Text", values));        
        
        myTimeLabel.setLabelType(ClientProperties.LABEL_TITLE);        
        myTreeScrollPanel.add(myTimeLabel, BorderLayout.NORTH);
        myTreeScrollPanel.add(myTimeScroll, BorderLayout.CENTER);
        
        myWestPanel.add(myWestNorthPanel, BorderLayout.NORTH);
        myWestPanel.add(myTreeScrollPanel, BorderLayout.CENTER);
              
        // -- Table --
        myTableModel.setColumnIdentifiers(myTableHeaders);
        // The table reads the data through a PTableModelSorter, so row indexes from the table
        // follow the sorted order, and getValueAt on the table reads in that same order.
        myCounterTable = new JTable(new PTableModelSorter(myTableModel)) 
        {
        	public String getToolTipText(MouseEvent e) 
        	{
            	String tip = null;
	            Point p = e.getPoint();
	            int rowIndex = rowAtPoint(p);
	            int colIndex = columnAtPoint(p);
	
	            // Cells in column 3 (value) and any column to its right show the row's unit from
	            // hidden column 5; other cells fall back to the default tooltip. For example,
	            // hovering over the value in row 2 shows the unit of row 2.
	            if ((rowIndex != -1) && (colIndex >= 3))
                {
	            	// ValueUnit
                    tip = (String) myCounterTable.getValueAt(rowIndex, TABLE_COLUMN_VALUE_UNIT);                                  
                } 
	            else 
	            {
                    tip = super.getToolTipText(e);
                }
            	
            	return tip;
        	}
    	};
        
        // A fixed column order keeps view column indexes equal to model indexes, which the column
        // constants passed to getValueAt rely on.
        myCounterTable.getTableHeader().setReorderingAllowed(false);
        
        // Only one row can be selected
        myCounterTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

        // Value changes in the row list selection model listener.
        myCounterTable.getSelectionModel().addListSelectionListener(this);
        
        myCenterScroll.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
        
        // add table to scrollpane
        myCenterScroll.getViewport().add(myCounterTable);
        
        myCenterScroll.setPreferredSize(new Dimension(500, 50));
    
        myInfoLabel.setBorder(BorderFactory.createEmptyBorder(6,261,0,0));
        
        // An empty label fills the title slot above the table that the other views use for a
        // title.
        myGraphPanel.add(myEmptyLabel, BorderLayout.NORTH);
        myGraphPanel.add(myCenterScroll, BorderLayout.CENTER);
        myViewPanel.add(myGraphPanel, BorderLayout.CENTER);
        myViewPanel.add(myWestPanel, BorderLayout.WEST);
        
        // add view panel to scrollpane
        myScrollPane.setViewportBorder(BorderFactory.createEmptyBorder());
        myScrollPane.getViewport().add(myViewPanel);
        
        // add graph and left pane to main view panel
        add(myScrollPane, BorderLayout.CENTER);
        add(myInfoLabel, BorderLayout.SOUTH);
    }

    /**
     * {@inheritDoc}
     */
    public void valueChanged(ListSelectionEvent e)
    {
        // new value of selection
        int selectedRow = myCounterTable.getSelectedRow();
        
        // Check that there is valid selection
        if (selectedRow != -1)
        {                     
        	// show description
            myInfoLabel.setText((String)myCounterTable.getValueAt(selectedRow, TABLE_COLUMN_DESCRIPTION));
        }
        // else no selection
        else
        {        	  
        	// With no row selected the label is emptied.
        	myInfoLabel.setText("");
        }
    }
    
    /**
     * Handles local cell list or time list selection change events
     * and fills the counter table.
     *
     * @param anE
     */
    private void timeListSelected(ListSelectionEvent anE)
    {
        // Acts only when a cell is selected and the event has settled; the event may come from
        // either list, so the adjusting flag is that list's own. With no cell selected nothing
        // changes and the previous rows stay.
        if (myLocalCellList.getSelectedValue() != null && !anE.getValueIsAdjusting())
        {
            // use name of one selected cell
            myDisplayedCellName = null;
            myDisplayedTime = null;
            
            ((MeasurementsView) myParentView).setButtonVisibility(false);       
            
            // If time list is empty (value null)
            if (myTimeList.getSelectedValue() != null)
            {
                // Get selected time list item index
                int selectedIndex = myTimeList.getSelectedIndex();
                
                // The selected index is used directly as a position in the model holder's date
                // array, so the list and the array must be in the same order.
                Date selectedDate = (Date)((TimeUIModelHolder)myModelHolder).getDatesArray().get(selectedIndex);                            
                
                // Clear table.
                tableData.clear();
             
                // Set name of one cell
                myDisplayedCellName = ((LocalCellModel) myLocalCellList.getSelectedValue()).getCellName();
                
                // set selected date
                myDisplayedTime = selectedDate;

                PIGroupModel groupModel;
                PMCounterData[] counters;
                // Groups are walked in the order that the map's values() gives them, and rows are
                // added group by group in that order before the sort.
                Vector piGroupModels = new Vector (myModelHolder.getPMModel().getPIGroupsMap().values());                
                
	            // group
	            for (int i = 0; i < piGroupModels.size(); i++)
	            {
		 			// group
		 			groupModel = (PIGroupModel) piGroupModels.get(i);                            
		
		 			// Counters for this cell and date; each one becomes one table row.
		 			counters = groupModel.getPMResult().getCounters(myDisplayedCellName, selectedDate);
		                        
		 			String piGroupName = groupModel.getPIGroupName(); 		                                 
		                                        
	                for (int j = 0; j < counters.length; j++)
	                {                                 
	                    // Each row has six values in header order: the measurement name, the group
	                    // name, the counter's abbreviation, its value as a Long, its description,
	                    // and the getYaxis text that the tooltip shows as the unit.
	                    Vector tableRowData = new Vector();                                    
	                    tableRowData.add(groupModel.getMeasurementName());
	                    tableRowData.add(piGroupName);
	                    tableRowData.add(groupModel.getAbbreviation(counters[j].getName()));
	                    tableRowData.add(Long.valueOf(counters[j].getValue()));                                                        
	                    tableRowData.add(groupModel.getDescription(counters[j].getName()));                                                        
	                    tableRowData.add(groupModel.getYaxis(counters[j].getName()));
	                    tableData.add(tableRowData);
	                }	                
	            }
                
                // Enter data to table
                myTableModel.setDataVector(tableData, myTableHeaders);
              
                // Set visibility of description column to 0
                TableColumnModel colmodel = myCounterTable.getColumnModel();
                // setDataVector rebuilds the table's columns, so the two hidden columns have to be
                // narrowed again after every refill or they would appear again.
                TableColumn column = colmodel.getColumn(TABLE_COLUMN_DESCRIPTION);
                column.setMinWidth(- 1);
                column.setMaxWidth(- 1);

                // Set visibility of valueUnit column to 0
                column = colmodel.getColumn(TABLE_COLUMN_VALUE_UNIT);
                column.setMinWidth(- 1);
                column.setMaxWidth(- 1);
              
                // Popup menu for copying the measured values
                ((MeasurementsView) myParentView).setButtonVisibility(true);
                // A new popup is built on each refresh so that its copy action is bound to the
                // cell and time now shown.
                myNormalPopup = new JPopupMenu();	                

                JMenuItem copyPopUpItem = new JMenuItem(theRB.getString("PM.CopyButton_Text"));
                copyPopUpItem.setMnemonic(theRB.getMnemonic("PM.CopyButton_Mnemonic"));

                copyPopUpItem.addActionListener(new CopyListener(getSelectedCell(),
                        myDisplayedTime));
                myNormalPopup.add(copyPopUpItem);

                // Add mouselistenet for display popup menu, replacing the one of the previous
                // update, so only the latest cell and time are copied.
                if (myPopupListener != null) {
                    myCounterTable.removeMouseListener(myPopupListener);
                }
                myPopupListener = new PopupListener(myNormalPopup);
                myCounterTable.addMouseListener(myPopupListener);
                
                ((PTableModelSorter)myCounterTable.getModel()).sort(false);
            }
            else
            {
                // Clear table
                myTableModel.setRowCount(0);
            }            
        }
    }

    /**
     * {@inheritDoc}
     */
    public void cellListSelected(ListSelectionEvent evt)
    {
        // Cell list events are routed here, so the base class's tree-root swap never runs in this
        // view; the table is rebuilt for the new cell at the selected time.
        timeListSelected(evt);
    }

    /**
     * {@inheritDoc}
     */
    public void setDefaultSelections() 
    {
        // Selects the first cell and the first time; each change notifies that list's listeners,
        // and the time list's listener refills the table.
        myLocalCellList.setSelectedIndex(0);
        myTimeList.setSelectedIndex(0);
    }

    /**
     * @return displayed time
     */    
    public Date getDisplayedTime()
    {
        return myDisplayedTime;
    }
    
    
    private class TimeTableModel extends DefaultTableModel
    {
        /**
         * {@inheritDoc}
         */
        public boolean isCellEditable(int row, int column)
        {
            // Every cell is read-only; rows change only through setDataVector or setRowCount.
            return false;
        }
        
        /**
         * {@inheritDoc}
         */         
        public Class<?> getColumnClass(int columnIndex)
        {
            // Value column
            if(columnIndex != 3)
            {
                return Object.class;              
            }
            else
            {
                // Column 3 is reported as Integer, which the table uses to choose its renderer;
                // every other column is reported as Object.
                return Integer.class;
            }            
            
        }           
        
    }

}
