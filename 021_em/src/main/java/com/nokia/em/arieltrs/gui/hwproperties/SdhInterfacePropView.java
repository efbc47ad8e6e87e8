/*
 * Shows a host's SDH interfaces as a fixed-column table for a hardware properties control. The
 * constructor builds the column set first, because buildContentArea hands theColumns to both the
 * table model and the table. setUsedModel swaps in a new interface list, keeps earlier row
 * selections that still fit, and reapplies the column widths. When not commissioning, each
 * selection change maps the selected row indices back into the interface list and asks the parent
 * control to highlight those interfaces in the equipment view. A focus listener keeps the flag
 * that hasFocus reports.
 */
package com.nokia.em.arieltrs.gui.hwproperties;

import com.nokia.em.bts.trs.gui.properties.ViewBase;
import com.nokia.em.bts.trs.model.ModelObject;
import com.nokia.em.bts.trs.model.alarm.AlarmEntry;
import com.nokia.em.bts.trs.model.hw.HwModelGroup;
import com.nokia.em.bts.trs.model.hw.SdhInterface;
import com.nokia.em.poseidon.gui.common.edittable.PComboValue;
import com.nokia.em.poseidon.gui.common.edittable.PEditTable;
import com.nokia.em.poseidon.gui.common.edittable.PTextIconValue;
import com.nokia.em.poseidon.gui.common.edittable.renderers.PIconHeaderRenderer;
import com.nokia.em.poseidon.gui.common.edittable.renderers.PTextIconTableCellRenderer;
import com.nokia.widgets.PPanel;
import com.nokia.em.poseidon.widgets.uicl.table.PComboBoxRenderer;
import com.nokia.widgets.util.PListFocusTraversalPolicy;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Rectangle;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumn;

public class SdhInterfacePropView extends ViewBase
{
    /**
     * Private and never set to true in this class, so the type column is left null and the table
     * has five columns.
     */
    private boolean myIsSdhTypeConfigurable = false;
    private TableColumn theNumberColumn;
    private TableColumn theTypeColumn;
    private TableColumn theInUseColumn;
    private TableColumn theLaserColumn;
    private TableColumn theRdiEberColumn;
    private TableColumn theRxPowerColumn;
    
    /**
     * Display order of the table's columns; the index in this array is also each column's model
     * index.
     */
    private TableColumn[] theColumns;
    
    protected SdhInterfacePropControl myControl;
    protected PEditTable mySdhTable;
    private SdhInterfaceTableModel mySdhTableModel;
    protected  boolean myHasTableFocus = false;
    
    /**
     * The interface list last passed to setUsedModel; row i of the table is taken to be element i
     * of this list.
     */
    protected List<SdhInterface> myCopyModel;
    
    public SdhInterfacePropView(SdhInterfacePropControl aControl) 
    {
        super(aControl);
        myControl = aControl;
        
        initTableColumns();
        buildUI();
    }
    
    private void initTableColumns()
    {   
        PIconHeaderRenderer headercr = new PIconHeaderRenderer();
        headercr.setHorizontalAlignment(SwingConstants.RIGHT);
    	theNumberColumn = new TableColumn();
        theNumberColumn.setHeaderValue(myResourceBundle.getString("SdhInterfacePropertiesView.column.InterfaceNumber_Text"));
        theNumberColumn.setHeaderRenderer(headercr);        
        theInUseColumn = new TableColumn();
        theInUseColumn.setHeaderValue(myResourceBundle.getString("SdhInterfacePropertiesView.column.InUse_Text"));
        theLaserColumn = new TableColumn();
        theLaserColumn.setHeaderValue(myResourceBundle.getString("SdhInterfacePropertiesView.column.Laser_Text"));
        
        theRdiEberColumn = new TableColumn();
        theRdiEberColumn.setHeaderValue(myResourceBundle.getString("SdhInterfacePropertiesView.column.RdiEber_Text"));
        theRxPowerColumn = new TableColumn();
        theRxPowerColumn.setHeaderValue(myResourceBundle.getString("SdhInterfacePropertiesView.column.RxPower_Text"));
        if(myIsSdhTypeConfigurable)
        {
            theTypeColumn = new TableColumn();
            theTypeColumn.setHeaderValue(myResourceBundle.getString("SdhInterfacePropertiesView.column.Type_Text"));
            theColumns = new TableColumn[] {theNumberColumn, theTypeColumn, theInUseColumn, theLaserColumn, theRdiEberColumn, theRxPowerColumn};
        }
        else
        {
            theColumns = new TableColumn[] {theNumberColumn, theInUseColumn, theLaserColumn, theRdiEberColumn, theRxPowerColumn};
        }
        
        // Model indexes follow array order, so the table model must report columns in the same
        // order. Without the type column, In Use is index 1 and Laser is index 2.
        for(int i=0; i<theColumns.length; i++)
        {
            theColumns[i].setModelIndex(i);
        }
        // Only the last column is locked against resizing, although buildContentArea also turns
        // off header resizing for the whole table.
        theColumns[theColumns.length - 1].setResizable(false);
    }
    
    private void initListeners()
    {
        // Tracks focus on the table itself, so hasFocus reports the table's state rather than this
        // view's.
        mySdhTable.addFocusListener(new FocusAdapter()
            {
            public void focusGained(FocusEvent aEvt)
            {
                myHasTableFocus = true;
            }
            
            public void focusLost(FocusEvent aEvt)
            {
                myHasTableFocus = false;
            }
            }
            );
        
        // In commissioning mode no selection listener is added, so no equipment view highlighting
        // happens.
        if(!isCommissioning())
        {
            mySdhTable.getSelectionModel().addListSelectionListener(new ListSelectionListener() 
                {
                public void valueChanged(ListSelectionEvent aEvt) 
                {
                    // Selected rows are used directly as list indexes. For example, selected rows
                    // {0, 2} send the first and third interfaces to highlightInEqView.
                    int[] selectedRows = mySdhTable.getSelectedRows();
                    Collection sdhMo = new ArrayList();
                    for(int i=0; i<selectedRows.length; i++) 
                    {
                        sdhMo.add(myCopyModel.get(selectedRows[i]));
                    }
                    
                    ((HwPropertiesControlBase)myControl.getParentControl()).highlightInEqView(sdhMo);
                }
                }
                );
        }
        
    }
    
    /**
     * Destroys the table model and drops the references to the table and control, so no other
     * method of this view may be called afterwards.
     */
    public void dispose() 
    {
        if(mySdhTableModel != null)
        {
            mySdhTableModel.destroy();
            mySdhTableModel = null;
        }
        mySdhTable = null;
        myControl = null;
        super.dispose();
    }
    
    public void clear()
    {
        mySdhTableModel.clear();
    }
    
    /**
     * Clears the selection first, so a null interface or one with an out-of-range position leaves
     * nothing selected.
     */
    public void setSelectedItem(SdhInterface aInterface)
    {
        mySdhTable.clearSelection();
        if(aInterface != null)
        {
            // Positions are 1-based. Position 3 selects row 2, and position 0 gives row -1, which
            // is rejected.
            int Row = aInterface.getPosition()-1;
            if(Row > -1 && Row < mySdhTable.getRowCount())
            {
                mySdhTable.addRowSelectionInterval(Row, Row);
                // Scrolls to column 0 of the row so the selected interface comes into view before
                // focus moves to the table.
                Rectangle rect = mySdhTable.getCellRect(Row, 0, true);
                mySdhTable.scrollRectToVisible(rect);
                requestFocus();
            }
        }
    }
    
    public void addLayoutPolicy(PListFocusTraversalPolicy aPolicy)
    {
        aPolicy.add(mySdhTable);
    }

    public boolean doModificationsExist()
    {
        return mySdhTableModel.doModificationsExist();
    }
    
    public void setUsedModel(List<SdhInterface> aModel, HwModelGroup hwModelGroup)
    {
        // Action processing is switched off while the model is replaced and the selection is
        // rebuilt, then switched back on at the end.
        setProcessActions(false);
        // The selected rows are captured before the model changes so that they can be restored
        // afterwards.
        int[] selectedRows = mySdhTable.getSelectedRows();
        int rowToSelect= -1;
        mySdhTableModel.setUsedModel(aModel, hwModelGroup);
        myCopyModel = aModel;
        for(int i=0; i<selectedRows.length; i++)
        {
            int aRow = selectedRows[i];
            // Only rows that still exist are reselected. Old rows {1, 4} with a new row count of 3
            // restore only row 1.
            if(mySdhTable.getRowCount() > aRow)
            {
                mySdhTable.getSelectionModel().addSelectionInterval(aRow, aRow);
            }
        }
        // Widths are reapplied after every model update.
        updateColumnWidths();
        setProcessActions(true);
        
    }
    
	public int getSelectedRowCount()
	{
	    return mySdhTable.getSelectedRowCount();
	}
    
    protected Component getTableReference()
    {
        return mySdhTable;
    }
    
    protected void viewEditedNotify(boolean aIsEdited)
    {
        myControl.viewEditedNotify(aIsEdited);
    }
    
    protected AlarmEntry getMostCriticalAlarmForTheObject(ModelObject aCtrlBoard)
    {
        return myControl.getMostCriticalAlarmForTheObject(aCtrlBoard);
    }
    
    protected boolean isCommissioning()
    {
        return myControl.isCommissioning();
    }
    
    /**
     * Each width comes from the resource bundle and is used as both the preferred and the minimum
     * width. A value that is not an integer throws NumberFormatException.
     */
    private void updateColumnWidths()
    {
        theNumberColumn.setPreferredWidth(Integer.parseInt(myResourceBundle.getString("SdhInterfacePropertiesView.Column.noWidth_Text")));
        theNumberColumn.setMinWidth(Integer.parseInt(myResourceBundle.getString("SdhInterfacePropertiesView.Column.noWidth_Text")));

        theInUseColumn.setPreferredWidth(Integer.parseInt(myResourceBundle.getString("SdhInterfacePropertiesView.Column.inUseWidth_Text")));
        theInUseColumn.setMinWidth(Integer.parseInt(myResourceBundle.getString("SdhInterfacePropertiesView.Column.inUseWidth_Text")));
        
        theLaserColumn.setPreferredWidth(Integer.parseInt(myResourceBundle.getString("SdhInterfacePropertiesView.Column.laserWidth_Text")));
        theLaserColumn.setMinWidth(Integer.parseInt(myResourceBundle.getString("SdhInterfacePropertiesView.Column.laserWidth_Text")));
        // The type column exists only when the flag is set; otherwise theTypeColumn is null and
        // must not be touched.
        if(myIsSdhTypeConfigurable)
        {
            theTypeColumn.setPreferredWidth(Integer.parseInt(myResourceBundle.getString("SdhInterfacePropertiesView.Column.typeWidth_Text")));
            theTypeColumn.setMinWidth(Integer.parseInt(myResourceBundle.getString("SdhInterfacePropertiesView.Column.typeWidth_Text")));
        }

        theRdiEberColumn.setPreferredWidth(Integer.parseInt(myResourceBundle.getString("SdhInterfacePropertiesView.Column.rdiEberWidth_Text")));
        theRdiEberColumn.setMinWidth(Integer.parseInt(myResourceBundle.getString("SdhInterfacePropertiesView.Column.rdiEberWidth_Text")));

        theRxPowerColumn.setPreferredWidth(Integer.parseInt(myResourceBundle.getString("SdhInterfacePropertiesView.Column.rxPowerWidth_Text")));
        theRxPowerColumn.setMinWidth(Integer.parseInt(myResourceBundle.getString("SdhInterfacePropertiesView.Column.rxPowerWidth_Text")));
        
        mySdhTable.repaint();
    }

    public List<Component> getFocusableComponents()
    {
        List<Component> list = new ArrayList<Component>(2);
        list.add(mySdhTable);
        return list;
    }

   protected JPanel buildContentArea() 
   {
       PPanel resultPanel = new PPanel();
       
       // The model gets the same column array as the table, so both agree on column count and
       // order.
       mySdhTableModel = new SdhInterfaceTableModel(theColumns, this);
       
       mySdhTable = new PEditTable(mySdhTableModel);
       
       PComboBoxRenderer comboRenderer = new PComboBoxRenderer(false);
       mySdhTable.setDefaultRenderer(PComboValue.class, comboRenderer);
       
       mySdhTable.getTableHeader().setReorderingAllowed(false);
       mySdhTable.getTableHeader().setResizingAllowed(false);
       // With auto-resize off, the widths set in updateColumnWidths are kept instead of being
       // stretched to fit the panel.
       mySdhTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
       mySdhTable.setName("Interfaces");
       
       mySdhTable.setDefaultRenderer(PTextIconValue.class, new PTextIconTableCellRenderer(null, "West", SwingConstants.RIGHT));
       // Stops the table from rebuilding its columns from the model, which would discard the
       // prepared TableColumn objects and their header renderers.
       mySdhTable.setAutoCreateColumnsFromModel(false);
       mySdhTable.setTableColumnArray(theColumns);
       JTableHeader header = mySdhTable.getTableHeader();
       header.setReorderingAllowed(false);

       // Listeners are attached here because they need mySdhTable to exist.
       initListeners();
       
       resultPanel.setLayout(new BorderLayout());
       
       // The header is added by hand because the table is not placed in a JScrollPane, which would
       // otherwise show the header automatically.
       resultPanel.add(header, BorderLayout.NORTH);
       resultPanel.add(mySdhTable, BorderLayout.CENTER);
       
       return resultPanel;
   } 
   
   public void updateGuiState()
   {
       // The table is enabled or disabled as a whole, following whether the control currently
       // allows changes.
       mySdhTable.setEnabled(myControl.isModifyingAllowed());
   }
   
   public void setEditingEnabled(boolean isEditingEnabled)
   {
       
   }

   public boolean hasFocus()
   {
       return myHasTableFocus;
   }

   public void requestFocus()
   {
       mySdhTable.requestFocus();
   }
   
}
