/*
 * Backs the QoS traffic type settings table, with one row per traffic type in the order given to
 * setTrafficTypeOrder and four columns: traffic type, per hop behaviour, VLAN priority and DSCP.
 * Cells are read from and written to the entries of the copy QoS model, and the original model is
 * only compared against to detect modified rows. setTrafficTypeOrder and setAllowedPerHopBehaviors
 * must run before rows are read or edited, because row lookups and PHB text lookups go through the
 * lists they set. initColumns must run before getTableColumns, which dereferences every column.
 * DSCP text passes through a filtered text field and a DscpEditor shared with the model, which
 * limits values per row while the user types.
 */
package com.nokia.em.bts.trs.gui.lnqos;

import com.nokia.em.bts.trs.gui.main.EmMainControl;
import com.nokia.em.bts.trs.gui.qos.QosResourceHandler;
import com.nokia.em.bts.trs.model.dcn.PhbEntry.PerHopBehaviour;
import com.nokia.em.bts.trs.model.dcn.TrafficTypeEntry;
import com.nokia.em.bts.trs.model.dcn.TrafficTypeEntry.TrafficType;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.gui.common.edittable.PComboValue;
import com.nokia.em.poseidon.gui.common.edittable.PEditTable;
import com.nokia.em.poseidon.gui.common.edittable.PTextIconValue;
import com.nokia.em.poseidon.gui.common.edittable.editors.PComboValueEditor;
import com.nokia.em.poseidon.widgets.nlaf.NetTableHeaderRenderer;
import com.nokia.em.poseidon.widgets.uicl.table.PComboBoxRenderer;
import com.nokia.widgets.text.PTextComponent;
import com.nokia.widgets.text.PTextField;

import java.awt.Component;
import java.util.ArrayList;
import java.util.List;

import javax.swing.DefaultCellEditor;
import javax.swing.DefaultListCellRenderer;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.DocumentFilter;
import javax.swing.text.PlainDocument;

import org.apache.log4j.Logger;

/**
 * The model for Traffic Type table.
 */
public class TrafficTypeSettingsTableModel extends QosEditableTableModel
{

    /**
     * Row order: the position of a traffic type in this list is its row index, and both
     * getOrigTrafficTypeEntry and getCopyTrafficTypeEntry translate rows through it. It stays null
     * until setTrafficTypeOrder is called.
     */
    private List<TrafficType> myTrafficTypeOrder;
    /**
     * Parallel to myPerHopBehavioursAsText: index i of the text list is the display text of
     * element i here, which getPerHopBehaviour(String) relies on to map combo text back to a
     * value.
     */
    private List<PerHopBehaviour> myPerHopBehaviours;
    private List<String> myPerHopBehavioursAsText;

    /**
     * Column objects created in initColumns and returned by getTableColumn for their model index.
     */
    private QosTableColumn myVlanPriorityColumn;
    private QosTableColumn myTrafficTypeColumn;
    private QosTableColumn myPerHopBehviourColumn;

    /**
     * Creating this column also assigns myDscpEditor from inside the DscpTableColumn constructor,
     * so both are set together.
     */
    private DscpTableColumn myDscpColumn;
    private DscpEditor myDscpEditor;
    /**
     * Kept so view column indices passed in by the table can be converted to model indices through
     * its column model.
     */
    private PEditTable myTrafficTypeSettingsTable;
    
    /**
     * Model indices of the four columns, consecutive from 0 to 3; getTableColumns lists visible
     * columns in this same order.
     */
    public static final int TRAFFIC_TYPE_COLUMN_INDEX = 0;
    public static final int PER_HOP_BEHAVIOUR_COLUMN_INDEX = TRAFFIC_TYPE_COLUMN_INDEX + 1;
    public static final int VLAN_PRIORITY_COLUMN_INDEX = PER_HOP_BEHAVIOUR_COLUMN_INDEX + 1;
    public static final int DSCP_COLUMN_INDEX = VLAN_PRIORITY_COLUMN_INDEX + 1;
    
    /**
     * The eight VLAN priority choices, 0 to 7, filled in by the static block and offered by every
     * VLAN priority combo.
     */
    private static List<Integer> theVlanPriorities = new ArrayList<Integer>(8);
    /**
     * Largest single DSCP value the document filter accepts until setDscpLimits replaces it.
     */
    private static final int DEFAULT_DSCP_MAX = 63;
    static
    {
        theVlanPriorities.add(Integer.valueOf(0));
        theVlanPriorities.add(Integer.valueOf(1));
        theVlanPriorities.add(Integer.valueOf(2));
        theVlanPriorities.add(Integer.valueOf(3));
        theVlanPriorities.add(Integer.valueOf(4));
        theVlanPriorities.add(Integer.valueOf(5));
        theVlanPriorities.add(Integer.valueOf(6));
        theVlanPriorities.add(Integer.valueOf(7));
    }

    /**
     * Column for VLAN priority that installs its own right aligned renderer and combo editor, so
     * the cells and the drop-down items line up on the right.
     */
    class VlanPriorityTableColumn extends QosTableColumn
    {
        private VlanPriorityRenderer myRenderer;
        private VlanPriorityEditor myEditor;

        VlanPriorityTableColumn(int modelIndex)
        {
            super(modelIndex);
            myRenderer = new VlanPriorityRenderer();
            myEditor = new VlanPriorityEditor();
            this.setCellRenderer(myRenderer);
            this.setCellEditor(myEditor);
        }
    }

    /**
     * Right aligns the combo text shown when the VLAN priority cell is not being edited.
     */
    class VlanPriorityRenderer extends PComboBoxRenderer
    {
        VlanPriorityRenderer()
        {
            this.setHorizontalAlignment(SwingConstants.RIGHT);
        }
    }
    
    /**
     * List renderer that applies one fixed alignment to every drop-down item; the LEFT default is
     * always overwritten by the constructor.
     */
    class AlignedListCellRenderer extends DefaultListCellRenderer
    {
        private int align = SwingConstants.LEFT;

        public AlignedListCellRenderer(int align)
        {
            this.align = align;
        }

        public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus)
        {
            JLabel c = (JLabel)super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
            c.setHorizontalAlignment(align);
            return c;
        }
    }

    
    /**
     * Combo editor whose drop-down items are right aligned, matching VlanPriorityRenderer.
     */
    class VlanPriorityEditor extends PComboValueEditor
    {

        VlanPriorityEditor()
        {
            this.setRenderer(new AlignedListCellRenderer(SwingConstants.RIGHT));
        }
    }

    public TrafficTypeSettingsTableModel(PEditTable parTrafficTypeSettingsTable, QosResourceHandler parQosResourceHandler)
    {
        super(parTrafficTypeSettingsTable, parQosResourceHandler);
        // Stored separately from the superclass so this class can map view column indices to model
        // indices.
        this.myTrafficTypeSettingsTable = parTrafficTypeSettingsTable;
    }

    /**
     * The list is stored as given and not copied, so later changes to it affect row lookups.
     */
    public void setTrafficTypeOrder(List<TrafficType> parTrafficTypeOrder)
    {
        myTrafficTypeOrder = parTrafficTypeOrder;

        // Tells the table that every row may have changed, so rows are reloaded in the new order.
        fireTableDataChanged();
    }

    /**
     * Gives the cell of a traffic type a fixed text, which getValueAt then returns in place of the
     * model value. A traffic type that is not in the row order is ignored.
     */
    public void setConstantCellValue(TrafficType parType, int parColumn, String parText)
    {
        TableCellProperties properties = getTableCellProperties(parType, parColumn);
        if (properties != null)
        {
            properties.setConstantValue(parText);
        }

    }

    public void setAllowedPerHopBehaviors(List<PerHopBehaviour> parPerHopBehaviours)
    {
        myPerHopBehaviours = parPerHopBehaviours;
        // Rebuilt on every call, in the same order as the PHB list, so the two lists stay index
        // aligned.
        myPerHopBehavioursAsText = new ArrayList<String>(myPerHopBehaviours.size());
        for (PerHopBehaviour phb : myPerHopBehaviours)
        {
            myPerHopBehavioursAsText.add(myQosResourceHandler.getPerHopBehaviourText(phb));
        }
    }

    public int getTrafficTypeRowIndex(TrafficType parTrafficType)
    {
        // Returns -1 when the traffic type is not in the current row order.
        return myTrafficTypeOrder.indexOf(parTrafficType);
    }

    /**
     * Returns null for an index outside 0 to 3, which callers such as setTableColumnProperties
     * treat as nothing to do.
     */
    protected QosTableColumn getTableColumn(int parModelColumn)
    {
        QosTableColumn column = null;
        switch (parModelColumn)
        {
            case TRAFFIC_TYPE_COLUMN_INDEX:
                column = myTrafficTypeColumn;
                break;
            case PER_HOP_BEHAVIOUR_COLUMN_INDEX:
                column = myPerHopBehviourColumn;
                break;
            case VLAN_PRIORITY_COLUMN_INDEX:
                column = myVlanPriorityColumn;
                break;
            case DSCP_COLUMN_INDEX:
                column = myDscpColumn;
                break;
            default:
                break;
        }
        return column;
    }
    
    /**
     * Despite its name, the argument is compared with model indices, and the result is that
     * column's position among the visible columns. For example, with the PHB column hidden, DSCP
     * (model index 3) is found at position 2.
     */
    public int findVisibleColumnIndex(int parVisibleColumnIndex)
    {
    	QosTableColumn[] columns = getTableColumns();
    	
    	if(columns != null && columns.length > 0)
    	{
    		int index = 0;
    		for(QosTableColumn col : columns)
    		{
    			 if(parVisibleColumnIndex == col.getModelIndex())
    			 {
    				 return index;
    			 }
    			 index++;
    		}
    	}
    	
    	// Reached when the model index is unknown or its column is hidden; an Error is thrown, not
    	// an exception callers would normally catch.
    	String msg = "Please check if the passed model index[" + parVisibleColumnIndex + "] is a visible column!";
    	Logger.getLogger(this.getClass()).error(msg);
    	throw new Error(msg);
    }

    /**
     * Visible columns come out in fixed model order (traffic type, PHB, VLAN priority, DSCP),
     * leaving out hidden ones.
     */
    public QosTableColumn[] getTableColumns()
    {
        List<QosTableColumn> visibleColumns = new ArrayList<QosTableColumn>();
        
        if(myTrafficTypeColumn.isVisible())
        {
            visibleColumns.add(myTrafficTypeColumn);
        }

        if(myPerHopBehviourColumn.isVisible())
        {
            visibleColumns.add(myPerHopBehviourColumn);
        }

        if(myVlanPriorityColumn.isVisible())
        {
            visibleColumns.add(myVlanPriorityColumn);
        }

        if(myDscpColumn.isVisible())
        {
            visibleColumns.add(myDscpColumn);
        }

        return visibleColumns.toArray(new QosTableColumn[visibleColumns.size()]);
    }

    

    /**
     * The traffic type column is read only, PHB and VLAN priority are editable and optional, and
     * DSCP keeps the editable and mandatory defaults of QosTableColumn.
     */
    protected void initColumns()
    {
        this.myTrafficTypeColumn = new QosTableColumn(TRAFFIC_TYPE_COLUMN_INDEX);
        myTrafficTypeColumn.setHeaderValue(myQosResourceHandler.getTrafficTypeColumnName());
        myTrafficTypeColumn.setEditable(false);

        this.myPerHopBehviourColumn = new QosTableColumn(PER_HOP_BEHAVIOUR_COLUMN_INDEX);
        myPerHopBehviourColumn.setHeaderValue(myQosResourceHandler.getPerHopBehaviourColumnName());
        myPerHopBehviourColumn.setEditable(true);
        myPerHopBehviourColumn.setMandatory(false);
        
        // Despite its name, this right aligned header renderer is installed only on the DSCP
        // column header.
        NetTableHeaderRenderer phbRenderer = new NetTableHeaderRenderer();
        phbRenderer.setHorizontalAlignment(SwingConstants.RIGHT);
        phbRenderer.setHorizontalTextPosition(SwingConstants.RIGHT);

        this.myVlanPriorityColumn = new VlanPriorityTableColumn(VLAN_PRIORITY_COLUMN_INDEX);
        myVlanPriorityColumn.setHeaderValue(myQosResourceHandler.getVlanPriorityColumnName());
        myVlanPriorityColumn.setEditable(true);
        myVlanPriorityColumn.setMandatory(false);

       
        // The DscpTableColumn constructor also creates the DSCP editor and its document filter.
        this.myDscpColumn = new DscpTableColumn(DSCP_COLUMN_INDEX);

        myDscpColumn.setHeaderValue(myQosResourceHandler.getDscpColumnName());
        myDscpColumn.setCellRenderer(new DscpColumnRenderer());
        
        myDscpColumn.setHeaderRenderer(phbRenderer);
    }

    

    /**
     * Splits on commas, trims each piece and parses it; any piece that is not a number empties the
     * whole result. For example, "10, 12,46" gives [10, 12, 46], while "10,,12" and "" both give
     * an empty list, because the empty piece fails to parse.
     */
    static private List<Integer> parseValuesFromString(String dscpString)
    {
        String[] values = dscpString.toString().split(",");
        final List<Integer> retVal = new ArrayList<Integer>(values.length);
        for (String value : values)
        {
            try
            {
            	retVal.add(Integer.parseInt(value.trim()));
            }
            catch (NumberFormatException nfe) { return new ArrayList<Integer>(0); }
        }
        return retVal;
    }

    

    /**
     * @see QosEditableTableModel#isValueModifield
     */
    public boolean isValueModifield(Object parValue, int parRow, int parColumnIndex)
    {
        boolean retVal = false;
        // parColumnIndex is a view index; the column model gives the model index used by the
        // switch below.
        TableColumn column = this.myTrafficTypeSettingsTable.getColumnModel().getColumn(parColumnIndex);
        TrafficTypeEntry trafficTypeEntry = getOrigTrafficTypeEntry(parRow);
      // Only the VLAN priority and DSCP columns are compared with the original entry; every other
      // column reports unmodified.
      switch (column.getModelIndex())
        {
            case VLAN_PRIORITY_COLUMN_INDEX:
                retVal = isVlanPriorityModified(parValue, trafficTypeEntry);
                break;
            case DSCP_COLUMN_INDEX:
                retVal = isDscpModified(parValue, trafficTypeEntry);
                break;
            default:
            break;
        }

        // hide pencil icon when user is editing the pencil icon cell
        if (retVal)
        {
            // Remembering the row makes isCellModified report it as modified while the differing
            // value is still only in the editor, and the update event repaints it.
            myEditingRow = parRow;
            this.fireTableRowsUpdated(parRow, parColumnIndex);
        }
        else if (!retVal && myEditingRow != -1)
        {
            // The value matches the original again, so the editing mark is cleared and the row
            // repainted to drop the pen icon.
            myEditingRow = -1;
            this.fireTableRowsUpdated(parRow, parColumnIndex);
        }

        return retVal;
    }

    public boolean isValueValid(Object parValue, int parRow, int parColumnIndex)
    {
        boolean retVal = false;

        // Only the DSCP column is validated here; every other column, and any non-String DSCP
        // value, returns false.
        switch (this.myTrafficTypeSettingsTable.getColumnModel().getColumn(parColumnIndex).getModelIndex())
        {
            case DSCP_COLUMN_INDEX:
                if (parValue instanceof String)
                {
                    TableCellProperties properties = getTableCellProperties(parRow, DSCP_COLUMN_INDEX);
                    // A cell whose properties say it is optional accepts any text. If it is
                    // mandatory, or has no properties, the text must parse to at least one value.
                    if (properties != null && !properties.isMandatory())
                    {
                        retVal = true;
                    }
                    else
                    {
                        retVal = !(parseValuesFromString(parValue.toString()).isEmpty());
                    }
                }
                break;
            default:
                break;
        }

        return retVal;
    }

    /**
     * @see QosEditableTableModel#isMissing
     */
    public boolean isMissing(int parRow, int parColumnModelIndex)
    {
        switch (parColumnModelIndex)
        {
            case DSCP_COLUMN_INDEX:
                // A missing copy entry counts as missing data, and so does an entry with an empty
                // DSCP list.
                TrafficTypeEntry copyTrafficTypeEntry = getCopyTrafficTypeEntry(parRow);
                return copyTrafficTypeEntry != null ? copyTrafficTypeEntry.getDscpList().isEmpty() : true;
            default:
                return false;
        }
    }

    @Override
    public int getRowCount()
    {
        // No rows until the copy model has traffic type entries; after that the row count is the
        // length of the row order, not the number of entries.
        if (myCopyQosModel == null || myCopyQosModel.getTrafficTypeEntries() == null)
            return 0;
        else
            return myTrafficTypeOrder.size();
    }

    public Object getValueAt(int parRow, int parColumnModelIndex)
    {
        // Constant text set through setConstantCellValue takes precedence over the model value for
        // that cell.
        if(myTableCellProperties.containsKey(new TableCell(parRow, parColumnModelIndex)))
        {
            if(myTableCellProperties.get(new TableCell(parRow, parColumnModelIndex)).getConstantText() != null)
            {
                return myTableCellProperties.get(new TableCell(parRow, parColumnModelIndex)).getConstantText();
            }
        }
        
        // May be null if the copy model has no entry for this row's traffic type; each getter
        // below then returns an empty value.
        TrafficTypeEntry trafficTypeEntry = getCopyTrafficTypeEntry(parRow);
        Object obj = null;

        switch (parColumnModelIndex)
        {
            case TRAFFIC_TYPE_COLUMN_INDEX:
                obj = getTrafficType(trafficTypeEntry);
                break;
            case PER_HOP_BEHAVIOUR_COLUMN_INDEX:
                obj = getPerHopBehaviour(trafficTypeEntry, parRow);
                break;
            case VLAN_PRIORITY_COLUMN_INDEX:
                obj = getVlanPriority(trafficTypeEntry);
                break;
            case DSCP_COLUMN_INDEX:
                obj = getDscp(trafficTypeEntry);
                break;
            default:
                // Unknown columns are logged and shown as empty text, not thrown.
                Logger.getLogger(this.getClass()).error("Unsupported column index: " + parColumnModelIndex);
                obj = "";
        }
        
        return obj;
    }

    /**
     * Sets modify column's attributes.
     * 
     * @param parColumnModelIndex the model index of the column
     * @param parVisible
     * @param parEditable
     * @param parMandatory
     */
    public void setTableColumnProperties(int parColumnModelIndex, boolean parVisible, 
                                         boolean parEditable, boolean parMandatory)
    {
        // Unknown model indices are ignored silently.
        QosTableColumn column = getTableColumn(parColumnModelIndex);
        if (column  != null)
        {
            column.setVisible(parVisible);
            column.setEditable(parEditable);
            column.setMandatory(parMandatory);
        }
    }

    public Class<?> getCellClass(int parRow, int parColumnModelIndex)
    {
        // The index is resolved through the table's column model, so it is treated as a view index
        // before its model index is checked.
        TableColumn column = myTrafficTypeSettingsTable.getColumnModel().getColumn(parColumnModelIndex);
        if (column.getModelIndex() == PER_HOP_BEHAVIOUR_COLUMN_INDEX)
        {
            boolean isEditable = false;
            // Editability of an individual cell, where it is recorded, overrides the editability
            // of the whole PHB column.
            if(myTableCellProperties.containsKey(new TableCell(parRow, column.getModelIndex())))
            {
                isEditable = myTableCellProperties.get(new TableCell(parRow, column.getModelIndex())).isEditable(); 
            }
            else
            {
                isEditable = myPerHopBehviourColumn.isEditable();
            }
            
            if(isEditable)
            {
                return PComboValue.class;
            }
            // A read-only PHB cell is plain text when the traffic type column shows the pen icon.
            // Otherwise it is a PTextIconValue, matching getPerHopBehaviour, which then puts the
            // icon into the PHB cell.
            if(myTrafficTypeColumn.isVisible())
            {
                return String.class;
            }
            else
            {
                return PTextIconValue.class;
            }
        }
        // Only the PHB column has a class that depends on the cell; every other column gets null.
        return null;
    }
    
    public boolean isCellModified(int parRow, int parColumnModelIndex)
    {
        // The column is ignored: with the pen icon in use, a whole row counts as modified when its
        // copy entry differs from the original, or when isValueModifield marked it as the row
        // being edited.
        if (myIsPenIconUsed)
        {
            TrafficTypeEntry origTrafficTypeEntry = getOrigTrafficTypeEntry(parRow);
            TrafficTypeEntry copyTrafficTypeEntry = getCopyTrafficTypeEntry(parRow);

           if (origTrafficTypeEntry != null && copyTrafficTypeEntry != null)
            {
                return !origTrafficTypeEntry.equals(copyTrafficTypeEntry) || 
                        myEditingRow == parRow;
            }
        }

        return false;
    }

    /**
     * Determines if the specified traffic type is being edited.
     * 
     * @param parTrafficType the traffic type to be checked
     * 
     * @return true if the traffic type is being edited otherwise false.
     */
    public boolean isEditingTraffType(TrafficType parTrafficType)
    {
        // Looks entries up by traffic type instead of by row, and returns false when either model
        // has no entry for it.
        TrafficTypeEntry origTrafficTypeEntry = myOrigQosModel.getTrafficTypeEntry(parTrafficType);
        TrafficTypeEntry copyTrafficTypeEntry = myCopyQosModel.getTrafficTypeEntry(parTrafficType);
        if (origTrafficTypeEntry != null && copyTrafficTypeEntry != null)
        {
            return !origTrafficTypeEntry.equals(copyTrafficTypeEntry);
        }

        return false;
    }

    /**
     * Returns the class of the values in the given traffic type settings table column.
     */
    public Class<?> getColumnClass(int parColumnModelIndex)
    {
        // Both text columns report PTextIconValue; for the PHB column, getCellClass refines this
        // per cell to a combo or plain text.
        switch (parColumnModelIndex)
        {
            case TRAFFIC_TYPE_COLUMN_INDEX:
                return PTextIconValue.class;
            case PER_HOP_BEHAVIOUR_COLUMN_INDEX:
                return PTextIconValue.class;
            case VLAN_PRIORITY_COLUMN_INDEX:
                return PComboValue.class;
            case DSCP_COLUMN_INDEX:
                return String.class;
        }

        return Object.class;
    }

    /**
     * Sets the value for a TrafficType cell.
     */
    public void setValueAt(Object parValue, int parRow, int parColumnModelIndex)
    {
        // The entry may be null; each setter ignores a null entry, and the traffic type column is
        // never written.
        TrafficTypeEntry trafficTypeEntry = getCopyTrafficTypeEntry(parRow);
        switch (parColumnModelIndex)
        {
            case TRAFFIC_TYPE_COLUMN_INDEX:
                break;
            case PER_HOP_BEHAVIOUR_COLUMN_INDEX:
                setPerHopBehaviour(trafficTypeEntry, parValue);
                break;
            case VLAN_PRIORITY_COLUMN_INDEX:
                setVlanPriority(trafficTypeEntry, parValue);
                break;
            case DSCP_COLUMN_INDEX:
                setDscp(trafficTypeEntry, parValue);
                break;
        }

        // Listeners learn whether any entry now differs from the original, not only the entry that
        // was just edited.
        this.fireDataEdited(hasEditedEntries());
    }

    private void setDscp(TrafficTypeEntry parTrafficTypeEntry, Object parValue)
    {
        // The value is the List produced by DscpEditor.getCellEditorValue; a null or other value
        // leaves the entry unchanged.
        if(parTrafficTypeEntry != null && parValue != null && parValue instanceof List)
        {
            // The list is stored when the column is mandatory and the list is not empty, or when
            // this row's DSCP cell is not mandatory. For example, clearing a mandatory cell in a
            // mandatory column keeps the previous DSCP values.
            if(myDscpColumn.isMandatory() && !((List) parValue).isEmpty() || 
               !isMandatory(myTrafficTypeOrder.indexOf(parTrafficTypeEntry.getTrafficType()), DSCP_COLUMN_INDEX))
            {
                parTrafficTypeEntry.setDscp((List)parValue);
            }
        }
    }

    private void setPerHopBehaviour(TrafficTypeEntry parTrafficTypeEntry, Object parValue)
    {
		if (parTrafficTypeEntry != null && parValue instanceof PComboValue)
        {
            PComboValue pComboValue = (PComboValue) parValue;
            // The combo's current text is mapped back through the text list; text that is not
            // among the allowed PHBs leaves the entry unchanged.
            PerHopBehaviour perHopBehaviour = getPerHopBehaviour(pComboValue.getCurrentValue().toString());
            if (perHopBehaviour != null)
            {
                parTrafficTypeEntry.setPhb(perHopBehaviour);
            }
        }
    }


    /**
     * A VLAN priority belongs to a whole PHB class. The new value is written to every copy entry
     * whose PHB is in the same class as the edited entry, the edited entry included. For example,
     * setting 5 on an AF41 row sets 5 on all AF4, AF41, AF42 and AF43 entries.
     */
    private void setVlanPriority(TrafficTypeEntry parTrafficTypeEntry, Object parValue)
    {
        if(parTrafficTypeEntry != null && parValue != null && parValue instanceof PComboValue)
        {
            // For a PHB outside the listed classes the array is empty, so not even the edited
            // entry is changed.
            PerHopBehaviour []  phbs = getSameTypePhbArray(parTrafficTypeEntry.getPhb());
            for(TrafficTypeEntry entry : myCopyQosModel.getTrafficTypeEntries().values())
            {
                for(int index = 0; index < phbs.length; ++index)
                {
                    if(entry.getPhb().equals(phbs[index]))
                    {
                        // The cast holds because VLAN priority combos are built from
                        // theVlanPriorities, whose values are Integers.
                        entry.setVlanPrio((Integer)((PComboValue)parValue).getCurrentValue());
                        break;
                    }
                }
            }
        }
		
	}
	/**
	 * Groups each AF class base value with its three drop precedences; EF and BE each form a group
	 * of one, and any other PHB gets an empty group.
	 */
	private PerHopBehaviour[] getSameTypePhbArray(PerHopBehaviour parPerHopBehaviour)
	{
		switch (parPerHopBehaviour)
		{
    		case AF4:
    		case AF41:
    		case AF42:
    		case AF43:
    		    return new PerHopBehaviour[]
    		                  {PerHopBehaviour.AF4, PerHopBehaviour.AF41, PerHopBehaviour.AF42, PerHopBehaviour.AF43};   		    
    		case AF3:   		    
    		case AF31:
    		case AF32:
    		case AF33:
                return new PerHopBehaviour[]
                                   {PerHopBehaviour.AF3, PerHopBehaviour.AF31, PerHopBehaviour.AF32, PerHopBehaviour.AF33};
    		case AF2:   		    
    		case AF21:
    		case AF22:
    		case AF23:
                return new PerHopBehaviour[]
                                   {PerHopBehaviour.AF2, PerHopBehaviour.AF21, PerHopBehaviour.AF22, PerHopBehaviour.AF23};
    		case AF1:                               		                  
    		case AF11:
    		case AF12:
    		case AF13:
                return new PerHopBehaviour[]{PerHopBehaviour.AF1, PerHopBehaviour.AF11, PerHopBehaviour.AF12, PerHopBehaviour.AF13};    		                 
    		case EF:
    		    return new PerHopBehaviour[] { PerHopBehaviour.EF };
    		case BE:
                return new PerHopBehaviour[] { PerHopBehaviour.BE };
    		default:
                return new PerHopBehaviour[]{};
		}		
	}

	private PerHopBehaviour getPerHopBehaviour(String parText)
    {
        PerHopBehaviour retVal = null;
        // Works only because the text list is index aligned with myPerHopBehaviours; unknown text
        // returns null.
        int phbIndex = myPerHopBehavioursAsText.indexOf(parText);
        if (phbIndex != -1)
        {
            retVal = myPerHopBehaviours.get(phbIndex);
        }

        return retVal;
    }

    private boolean isVlanPriorityModified(Object parValue, TrafficTypeEntry parTrafficTypeEntry)
    {
        if (parValue instanceof PComboValue)
        {
            PComboValue comboText = (PComboValue) parValue;
            // Combo values hold Integers taken from theVlanPriorities.
            int vlanPriority = ((Integer) comboText.getCurrentValue()).intValue();
            if (parTrafficTypeEntry != null)
            {
                return parTrafficTypeEntry.getVlanPrio() != vlanPriority;
            }
        }
        else if (parValue instanceof String)
        {
            // A String value must be a decimal number, or parseInt throws NumberFormatException.
            int vlanPriority = Integer.parseInt((String) parValue);
            if (parTrafficTypeEntry != null)
            {
                return parTrafficTypeEntry.getVlanPrio() != vlanPriority;
            }
        }
        // Reached when there is no original entry or the value is of another type, so the cell is
        // treated as modified.
        return true;
    }

    private boolean isDscpModified(Object parValue, TrafficTypeEntry parTrafficTypeEntry)
    {
        if (parValue instanceof String)
        {
            // Unparseable text becomes an empty list, which compares equal to an original entry
            // with no DSCP values.
            final List<Integer> newDscp = parseValuesFromString(parValue.toString());
            if (parTrafficTypeEntry != null)
            {
                // List equality depends on order, so "12,10" counts as modified against an
                // original of [10, 12].
                return parTrafficTypeEntry.getDscpList().equals(newDscp) == false;
            }

        }
        return true;
    }

    /**
     * Returns the TrafficTypeEntry for the given row.
     * 
     * @param parRow the row
     * 
     * @return TrafficTypeEntry for the given row or null.
     */
    private TrafficTypeEntry getOrigTrafficTypeEntry(int parRow)
    {
        // A row outside the current order makes the list access throw IndexOutOfBoundsException.
        TrafficType trafficType = myTrafficTypeOrder.get(parRow);
        return myOrigQosModel.getTrafficTypeEntry(trafficType);
    }
    
    private TableCellProperties getTableCellProperties(TrafficType parTrafficType, int parColumnModelIndex)
    {
        // Maps the traffic type to its row, then uses the row-based overload; null when the type
        // is not in the order.
        int row = myTrafficTypeOrder.indexOf(parTrafficType);
        if(row != -1)
        {
            return getTableCellProperties(row, parColumnModelIndex);
        }
        else
        {
            return null;
        }
    }


    /**
     * Returns the TrafficTypeEntry for the given row.
     * 
     * @param parRow the row
     * 
     * @return TrafficTypeEntry for the given row or null.
     */
    private TrafficTypeEntry getCopyTrafficTypeEntry(int parRow)
    {
        // Same row-to-type mapping as getOrigTrafficTypeEntry, but reads the editable copy model
        // that setValueAt changes.
        TrafficType trafficType = myTrafficTypeOrder.get(parRow);
        return myCopyQosModel.getTrafficTypeEntry(trafficType);
    }

    private PTextIconValue getTrafficType(TrafficTypeEntry parTrafficTypeEntry)
    {
        if (parTrafficTypeEntry != null)
        {
            String value = myQosResourceHandler.getTrafficTypeText(parTrafficTypeEntry.getTrafficType());
            PTextIconValue retVal = new PTextIconValue(value);
            // With the pen icon in use, the traffic type cell marks the row's modify status and
            // carries the icon placeholder.
            if (myIsPenIconUsed)
            {
                retVal.setIsRowModifyStatusCell(true);
                retVal.setIcon(myEditedIconPlaceholder);
            }

            return retVal;
        }
        else
        {
            return new PTextIconValue("");
        }
    }

    /**
     * As a Per Hop Behaviour can be both editable ( a PComboValue ) or non editable( a
     * PTextIconValue) the return type should be Object.
     * 
     */
    private Object getPerHopBehaviour(TrafficTypeEntry parTrafficTypeEntry, int parRow)
    {
        if (parTrafficTypeEntry != null)
        {
            String value = myQosResourceHandler.getPerHopBehaviourText(parTrafficTypeEntry.getPhb());

            // Editable PHB cells become a combo of all allowed PHB texts, with the entry's current
            // PHB selected.
            if (isCellEditable(parRow, PER_HOP_BEHAVIOUR_COLUMN_INDEX))
            {
                return new PComboValue(value, myPerHopBehavioursAsText);
            }
            else
            {
                PTextIconValue phbValue = new PTextIconValue(value);
                // When the traffic type column is hidden, the read-only PHB cell takes over the
                // pen icon, so the row's modify mark stays visible.
                if (myIsPenIconUsed && !myTrafficTypeColumn.isVisible())
                {
                    phbValue.setIsRowModifyStatusCell(true);
                    phbValue.setIcon(myEditedIconPlaceholder);
                }
                return phbValue;
            }
        }
        else
        {
            return new PTextIconValue("");
        }
    }

    private Object getVlanPriority(TrafficTypeEntry parTrafficTypeEntry)
    {
        // The kind of product running decides how VLAN priorities are shown; when it is neither
        // kind, or the entry is null, the cell is empty text.
        EmMainControl app = PoseidonRuntime.getRuntime().getApplication(EmMainControl.class);
        if (app.isWnProduct())
        {
            if (parTrafficTypeEntry != null)
            {
                // WN: SG1-SG6 are editable, other traffic types show the VLAN priority of the SG with the same PHB.
                if (parTrafficTypeEntry.getTrafficType() == TrafficType.SG1
                        || parTrafficTypeEntry.getTrafficType() == TrafficType.SG2
                        || parTrafficTypeEntry.getTrafficType() == TrafficType.SG3
                        || parTrafficTypeEntry.getTrafficType() == TrafficType.SG4
                        || parTrafficTypeEntry.getTrafficType() == TrafficType.SG5
                        || parTrafficTypeEntry.getTrafficType() == TrafficType.SG6)
                {
                    return new PComboValue(parTrafficTypeEntry.getVlanPrio(), theVlanPriorities);
                }

                // EF, AF4, AF3, AF2, AF1 and BE show, as a plain read-only Integer, the priority
                // of SG1 to SG6 respectively; for example, an EF entry shows SG1's priority. Any
                // other PHB falls through to empty text.
                if (parTrafficTypeEntry.getPhb() == PerHopBehaviour.EF)
                {
                    return myCopyQosModel.getTrafficTypeEntry(TrafficType.SG1).getVlanPrio();
                }
                if (parTrafficTypeEntry.getPhb() == PerHopBehaviour.AF4)
                {
                    return myCopyQosModel.getTrafficTypeEntry(TrafficType.SG2).getVlanPrio();
                }
                if (parTrafficTypeEntry.getPhb() == PerHopBehaviour.AF3)
                {
                    return myCopyQosModel.getTrafficTypeEntry(TrafficType.SG3).getVlanPrio();
                }
                if (parTrafficTypeEntry.getPhb() == PerHopBehaviour.AF2)
                {
                    return myCopyQosModel.getTrafficTypeEntry(TrafficType.SG4).getVlanPrio();
                }
                if (parTrafficTypeEntry.getPhb() == PerHopBehaviour.AF1)
                {
                    return myCopyQosModel.getTrafficTypeEntry(TrafficType.SG5).getVlanPrio();
                }
                if (parTrafficTypeEntry.getPhb() == PerHopBehaviour.BE)
                {
                    return myCopyQosModel.getTrafficTypeEntry(TrafficType.SG6).getVlanPrio();
                }
            }
        }
        else if (app.isLnProduct())
        {
            if (parTrafficTypeEntry != null)
            {
                // For this product every traffic type gets an editable combo with its own
                // priority.
                return new PComboValue(parTrafficTypeEntry.getVlanPrio(), theVlanPriorities);
            }
        }
        return "";
    }

    /**
     * Joins the DSCP values with ", ", so [10, 12, 46] becomes "10, 12, 46"; parseValuesFromString
     * trims the pieces, so this text parses back to the same list.
     */
    private String getDscp(TrafficTypeEntry parTrafficTypeEntry)
    {
        if (parTrafficTypeEntry == null)
        {
            return "";
        }
    	StringBuilder sb = new StringBuilder();
        for (Integer dscp : parTrafficTypeEntry.getDscpList())
        {
            sb.append(dscp);
            sb.append(", ");
        }
        // The trailing separator exists only when at least one value was appended; an empty list
        // gives "".
        if (sb.length() >= 2)
        {
            sb.setLength(sb.toString().length() - ", ".length());
        }
        
        return sb.toString();
    }

    private int getMaxDscpValuesCount()
    {
        // Reads the value limit for the row the DSCP editor is editing now, so it means something
        // only while an edit is in progress.
        TableCellProperties properties = getTableCellProperties(myDscpEditor.getEditingRow(), DSCP_COLUMN_INDEX);
        // A row without cell properties allows one DSCP value.
        int count = 1;
        if(properties != null)
        {
            count = properties.getDscpValueCount(); 
        }
        return count;
    }

    
    /**
     * Builds a text field whose plain document runs every replacement through a
     * DscpDocumentFilter, and wraps it in a DscpEditor that starts on a single click and is also
     * stored in the model's myDscpEditor.
     */
    class DscpTableColumn extends QosTableColumn
    {
        private DscpDocumentFilter myDocFilter;
        DscpTableColumn(int modelIndex)
        {
            super(modelIndex);
            PTextField field = new PTextField();
            PlainDocument document = new PlainDocument();
            field.setDocument(document);

            myDocFilter = new DscpDocumentFilter(field);
            document.setDocumentFilter(myDocFilter);
            myDscpEditor = new DscpEditor(field);
            myDscpEditor.setClickCountToStart(1);

            this.setCellEditor(myDscpEditor);
        }
        
        /**
         * The filter stores only the maximum; the minimum is passed on but not used.
         */
        public void setDscpLimits(int parMin, int parMax)
        {
            myDocFilter.setDscpLimits(parMin, parMax);
        }
    }
    
    /**
     * Right aligns the comma separated DSCP text in cells that are not being edited.
     */
    class DscpColumnRenderer extends DefaultTableCellRenderer
    {
        DscpColumnRenderer()
        {
            this.setHorizontalAlignment(SwingConstants.RIGHT);
            this.setHorizontalTextPosition(SwingConstants.RIGHT);
        }
    }

    /**
     * Default text editor that records which row it is editing, so getMaxDscpValuesCount can apply
     * that row's limit while the document filter validates typing.
     */
    class DscpEditor extends DefaultCellEditor
    {
        private int myEdititingRow = -1;

        DscpEditor(PTextField textField)
        {
            super(textField);

        }

        // Returns the editor text parsed into a list of DSCP values.
        public Object getCellEditorValue()
        {
            Object obj = super.getCellEditorValue();
            if (obj instanceof String)
            {
                // The list is handed to setValueAt, which passes it to setDscp; unparseable text
                // becomes an empty list.
                return parseValuesFromString(obj.toString());
            }
            return null;
        }

        public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int parRow, int parColumn)
        {
            // The row is recorded before the editor component is returned, so the limit of this
            // row is in place before the first keystroke reaches the filter.
            myEdititingRow = parRow;
            return super.getTableCellEditorComponent(table, value, isSelected, parRow, parColumn);
        }

        public boolean stopCellEditing()
        {
            // Cleared before delegating, so the row is no longer reported once editing stops.
            myEdititingRow = -1;
            return super.stopCellEditing();
        }

        public int getEditingRow()
        {
            return myEdititingRow;
        }

    }
    
    /**
     * Checks every replacement of the DSCP text: only digits, spaces and commas; no empty values
     * between commas; no more values than the row allows; and no value above the maximum. A
     * rejected change flashes the field and leaves the text as it was.
     */
    class DscpDocumentFilter extends DocumentFilter
    {
        private int myMaxValue = DEFAULT_DSCP_MAX;
        private PTextComponent myTextComp;

        public DscpDocumentFilter(PTextComponent textComp)
        {
            this.myTextComp = textComp;
        }

        public void setDscpLimits(int parMin, int parMax)
        {
            myMaxValue = parMax;
        }

        /**
         * @see javax.swing.text.DocumentFilter#replace(javax.swing.text.DocumentFilter.FilterBypass, int, int,
         *      java.lang.String, javax.swing.text.AttributeSet)
         */
        public void replace(DocumentFilter.FilterBypass fb, int offset, int length, String str, AttributeSet attrs)
                throws BadLocationException
        {
            // Builds the full text as it would be after the replacement, so validation sees the
            // result and not only the inserted piece.
            String textStr = fb.getDocument().getText(0, fb.getDocument().getLength());
            StringBuilder sb = new StringBuilder(textStr);
            sb.replace(offset, offset + length, str);
            
            String content = sb.toString();
            // Only the inserted characters are checked here; existing text already passed the
            // filter.
            for (int index = 0; index < str.length(); index++)
            {
                if (!(Character.isDigit(str.charAt(index)) || str.charAt(index) == ' ' || str.charAt(index) == ','))
                {
                    myTextComp.flashField();
                    return;
                }
            }

            // Rejects an empty value between commas, or a comma as the whole text.
            if (content.indexOf(",,") != -1 || content.equals(","))
            {
                myTextComp.flashField();
                return;
            }
            if (validateDscpIdsText(content))
            {
                // Spaces are validated as part of the content but stripped from the inserted text
                // before it is stored.
                super.replace(fb, offset, length, str.replaceAll(" ", ""), attrs);
            }
        }

        private boolean validateDscpIdsText(String parValue)
        {
            boolean retVal = true;
            // The split limit caps the number of pieces at the row's DSCP value count, so extra
            // values stay joined in the last piece. A count of zero or less places no cap, because
            // split then has no limit.
            String[] dscpValues = parValue.split(",", getMaxDscpValuesCount());

            // Reject when the last piece still holds a comma, meaning too many values. For
            // example, with a limit of 2, "10,12,14" splits into "10" and "12,14" and is rejected,
            // while "10," splits into "10" and "" and is accepted.
            if (dscpValues[dscpValues.length - 1].indexOf(',') > 0)
            {
                myTextComp.flashField();
                retVal = false;
            }

            for (int index = 0; index < dscpValues.length; index++)
            {
                // Empty pieces, such as the part after a trailing comma, are skipped so a value
                // can still be typed after it.
                if (dscpValues[index].length() != 0)
                {
                    int dscp = 0;
                    try
                    {
                        // A piece with an inner space, such as "1 2", fails to parse here and
                        // rejects the change.
                        dscp = Integer.valueOf(dscpValues[index].trim()).intValue();
                    }
                    catch (NumberFormatException e)
                    {
                        myTextComp.flashField();
                        retVal = false;
                    }
                    
                    // With the default maximum, 63 is accepted and 64 is rejected; a piece that
                    // failed to parse stays 0 and passes this check, but retVal is already false.
                    if (dscp > myMaxValue)
                    {
                        myTextComp.flashField();
                        retVal = false;
                    }
                }
            }

            return retVal;

        }
    }
}
