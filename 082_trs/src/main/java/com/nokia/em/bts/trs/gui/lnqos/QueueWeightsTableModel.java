package com.nokia.em.bts.trs.gui.lnqos;

import com.nokia.em.bts.trs.gui.qos.QosResourceHandler;
import com.nokia.em.bts.trs.gui.widgets.IntegerTableCellEditor;
import com.nokia.em.bts.trs.model.dcn.PhbEntry;
import com.nokia.em.bts.trs.model.dcn.PhbEntry.PerHopBehaviour;
import com.nokia.em.poseidon.gui.common.edittable.PComboValue;
import com.nokia.em.poseidon.gui.common.edittable.PEditTable;
import com.nokia.em.poseidon.gui.common.edittable.PTextIconValue;

import java.util.ArrayList;
import java.util.List;

import javax.swing.table.TableColumn;

import org.apache.log4j.Logger;

/**
 * Two-column table with one row per per hop behaviour in the configured order. The first column
 * shows the behaviour, and the second shows its editable queue weight.
 */
public class QueueWeightsTableModel extends QosEditableTableModel {
	
	
	/**
	 * Index numbers of the table columns, zero based
	 */
	public static final int PER_HOP_BEHAVIOUR_COLUMN_INDEX = 0;

	public static final int QUEUE_WEIGHT_COLUMN_INDEX = 1;


	/**
	 * These defaults bound the editor until setQueueWeightLimits() replaces them.
	 */
	private static final int DEFAULT_QUEUE_WEIGHT_MIN = 0;
	
	private static final int DEFAULT_QUEUE_WEIGHT_MAX = 10000;
	
	private QosTableColumn myPerHopBehviourColumn;

	private QueueWeightTableColumn myQueueWeightColumn;
	

	private List<PerHopBehaviour> myPerHopBehaviourOrder;
	
	private List<String> myPerHopBehavioursAsText;
	
	private List<PerHopBehaviour> myPerHopBehaviours;
	

	private PEditTable myQueueWeightsTable;
	

	/**
	 * myQueueWeightsTable is assigned only after super() returns. The initColumns() call made from
	 * the base constructor therefore cannot use it.
	 */
	public QueueWeightsTableModel(PEditTable theQueueWeightsTable, QosResourceHandler theQosResourceHandler) {
		super(theQueueWeightsTable, theQosResourceHandler);
		myQueueWeightsTable = theQueueWeightsTable;
	}


	/**
	 * The column exists here because the base constructor already ran initColumns().
	 */
	public void setQueueWeightLimits(int theMin, int theMax) {
			myQueueWeightColumn.setQueueWeightLimits(theMin, theMax);
	}
	

	
	/**
	 * Defines a constant text value for the specified cell
	 *
	 * @param theValueName   PerHopBehaviour Per hop behaviour identifying the table row
	 * @param theColumn      int Table column (zero based)
	 * @param theCellValue   String The text to present in the cell
	 */
	public void setConstantCellValue(PerHopBehaviour theValueName, int theColumn, String theCellValue)	{		
		// A behaviour missing from the row order yields null, and the call is then ignored.
		TableCellProperties tableCellProperties = getTableCellProperties(theValueName, theColumn);
		
		if (tableCellProperties != null) {
			tableCellProperties.setConstantValue(theCellValue);
		}
	}
	

	
	/**
	 * Sets the order in which the per hop behaviours are shown as table rows.
	 * 
	 * @param thePerHopBehaviours   List The ordered per hop behaviours
	 */
	public void setPerHopBehaviourOrder(List<PerHopBehaviour> thePerHopBehaviours) {
		// This must be set before any model is shown. getRowCount and all row lookups index into
		// this list.
		myPerHopBehaviourOrder = thePerHopBehaviours;
	}
	

	/**
	 * Set the editable property of the specified cell.
	 *
	 * @param theValueName   PerHopBehaviour Per hop behaviour identifying the table row
	 * @param theColumn      int Table column (zero based)
	 * @param theIsEditable  boolean True, if cell is editable, false otherwise.
	 */
	public void setEditableCellProperty(PerHopBehaviour theValueName, int theColumn, boolean theIsEditable)	{
		TableCellProperties tableCellProperties = getTableCellProperties(theValueName, theColumn);
		
		if (tableCellProperties != null) {
			tableCellProperties.setEditable(theIsEditable);
		}
	}
	
	/**
	 * Set the mandatory property of the specified cell.
	 *
	 * @param theValueName   PerHopBehaviour Per hop behaviour identifying the table row
	 * @param theColumn      int Table column (zero based)
	 * @param theIsMandatory boolean True, if cell is mandatory, false otherwise.
	 */
	public void setMandatoryCellProperty(PerHopBehaviour theValueName, int theColumn,
			boolean theIsMandatory) {

		TableCellProperties tableCellProperties = getTableCellProperties(theValueName, theColumn);

		if (tableCellProperties != null) {
			tableCellProperties.setMandatory(theIsMandatory);
		}
	}
	

	/**
	 * Sets the enumerated per hop behaviours that are allowed to be selected.
	 * 
	 * @param thePerHopBehaviours
	 *            List A list of {@link PerHopBehaviour} enumerations
	 */
	public void setAllowedPerHopBehaviors(List<PerHopBehaviour> thePerHopBehaviours) {
		// The text list is built in parallel with the behaviour list. Reverse lookup by display
		// text depends on the two lists keeping the same positions.
		myPerHopBehaviours = thePerHopBehaviours;
		
		// sets also the corresponding text of each enumeration type
		myPerHopBehavioursAsText = new ArrayList<String>(myPerHopBehaviours.size());
		
		for (PerHopBehaviour perHopBehaviour : myPerHopBehaviours) {
			myPerHopBehavioursAsText.add(myQosResourceHandler.getPerHopBehaviourText(perHopBehaviour));
		}
	}
	

	@Override
	public QosTableColumn[] getTableColumns() {
		List<QosTableColumn> columns = new ArrayList<QosTableColumn> ();
		
		// Hidden columns are left out, so the column count and the header lookups shrink
		// accordingly.
		if (myPerHopBehviourColumn.isVisible()) {
			columns.add( myPerHopBehviourColumn);
		}

		if (myQueueWeightColumn.isVisible()) {
			columns.add(myQueueWeightColumn);
		}


		return columns.toArray(new QosTableColumn[columns.size()]);
	}


	@Override
	protected void initColumns() {

		myPerHopBehviourColumn = new QosTableColumn(PER_HOP_BEHAVIOUR_COLUMN_INDEX);
		myPerHopBehviourColumn.setHeaderValue(myQosResourceHandler.getPerHopBehaviourColumnName());
		myPerHopBehviourColumn.setEditable(false);


		/* Editor for Queue Weights column */
		myQueueWeightColumn = new QueueWeightTableColumn(QUEUE_WEIGHT_COLUMN_INDEX);
		myQueueWeightColumn.setHeaderValue(myQosResourceHandler.getQueueWeightColumnName());

	}
	

	/**
	 * Defines whether the given queue value is a valid entry
	 * 
	 * @param theValue Object
	 *            Value to be validated
	 * @param theColumn
	 *            int Zero based column number
	 * @param theRow
	 *            int Zero based row number
	 * @return boolean True, if the value is a valid entry, false otherwise
	 */
	@Override
	public boolean isValueValid(Object theValue, int theRow, int theColumn) {

		// The column argument is a view index and is mapped to the model index. Only the queue
		// weight column can ever be valid.
		TableColumn tableColumn = myQueueWeightsTable.getColumnModel()
				.getColumn(theColumn);

		if (tableColumn.getModelIndex() == QUEUE_WEIGHT_COLUMN_INDEX) {

			// Only String values are checked. Anything else, and any text that does not parse as
			// an int, is invalid.
			if (theValue instanceof String) {

				try {
					int queueWeightValue = Integer.parseInt(theValue.toString());

					// Get queue weight limits from the queue weight editor
					QueueWeightEditor queueWeightsEditor = myQueueWeightColumn
							.getQueueWeightsEditor();

					// The bounds are inclusive and read from the editor, so they follow any
					// setQueueWeightLimits() call.
					return (queueWeightValue >= queueWeightsEditor.getMinValue() && queueWeightValue <= queueWeightsEditor
							.getMaxValue());

				} catch (Exception e) {
					return false;
				}
			}
		} 
		
		return false;
	}	

	
	@Override
	public int getRowCount() {
		// The row count is the size of the configured order, not the number of entries in the copy
		// model.
		if (myCopyQosModel != null && myCopyQosModel.getPhbEntries() != null) {
			return myPerHopBehaviourOrder.size();
		}

		return 0;
	}

	
	/**
	 * Returns true if the value is modified. If modified then the corresponding
	 * modification field in the row is styled according to the changed value.
	 * 
	 * Note: use this method so that internal variables are updated correctly
	 * (when an editor is set the corresponding boolean flag is set and not
	 * cleared two times in a row)
	 * 
	 * @param value
	 *            Object Column value
	 * @param row
	 *            int Row number
	 * @return boolean
	 */
	@Override    
    public boolean isValueModifield(Object value, int row, int column) {
        boolean isValueModified = false;
        
		TableColumn tableColumn = myQueueWeightsTable.getColumnModel()
				.getColumn(column);
		
		// The comparison is against the original model, not the copy, so reverting a value to its
		// original clears the modification.
		PhbEntry phbEntry = getOrigPhbEntry(row);
		
        if (tableColumn.getModelIndex() == QUEUE_WEIGHT_COLUMN_INDEX) {
            isValueModified = isQueueWeightModified(value, phbEntry);
        } 
        
        // Marking the editing row makes isCellModified show the pen icon for this row while the
        // editor is open. The row is repainted so the marker appears immediately.
        if (isValueModified) {
            myEditingRow = row;
            fireTableRowsUpdated(row, row);
        } else if (!isValueModified && myEditingRow != NO_EDIT_IN_EDITOR) {
        	// editor has been set but the new value valid is equal with the one from the cell
            myEditingRow = NO_EDIT_IN_EDITOR;
            fireTableRowsUpdated(row, row);         
        }
        
        return isValueModified;
    }
	
    /**
     * The row shows as modified when its copy entry differs from the original by equals, or when
     * it is the row currently being edited. This never happens when the pen icon is disabled.
     */
    public boolean isCellModified(int rowNr, int column) {
        if (myIsPenIconUsed) {
            PhbEntry theAdapterPhbEntry = getCopyPhbEntry(rowNr);
            PhbEntry theOrigAdapterPhbEntry = getOrigPhbEntry(rowNr);
            
            if (theAdapterPhbEntry != null && theOrigAdapterPhbEntry != null) {
                return !theOrigAdapterPhbEntry.equals(theAdapterPhbEntry) ||
                        myEditingRow == rowNr;
            }
        }
        return false;
    }
    

	@Override
	public Object getValueAt(int rowNr, int column) {
		// returning specific data from cell properties instead default column data
		if (myTableCellProperties.containsKey(new TableCell(rowNr, column)) && myTableCellProperties.get(new TableCell(rowNr, column)).getConstantText() != null) {
			return myTableCellProperties.get(new TableCell(rowNr, column)).getConstantText();
		}

		
		// copy Qos model refers to the edited values model 
		PhbEntry phbEntry = getCopyPhbEntry(rowNr);
		
		
        switch (column) {
            case PER_HOP_BEHAVIOUR_COLUMN_INDEX:
                return getPerHopBehaviour(phbEntry, rowNr);
            case QUEUE_WEIGHT_COLUMN_INDEX:
                return getQueueWeight(phbEntry);
            
            default:
            	Logger.getLogger(this.getClass()).error("Unsupported column index: " + column);
            	return "";
        }

	}

	
	@Override
	public void setValueAt(Object theValue, int row, int column) {

		PhbEntry phbEntry = getCopyPhbEntry(row);
		
		switch (column) {

		case PER_HOP_BEHAVIOUR_COLUMN_INDEX:
			setPerHopBehaviour(phbEntry, theValue);
			break;

		case QUEUE_WEIGHT_COLUMN_INDEX:
			// Validity is checked on the string form. The weight is then stored only if the value
			// is a Long; other types pass validation but leave the entry unchanged.
			if (theValue != null) {
				if (isValueValid(theValue.toString(), row, column)) {
						setQueueWeight(getCopyPhbEntry(row), theValue);
				}	
			}

			break;
		}
		
		// Listeners are notified even if nothing was stored.
		fireDataEdited(hasEditedEntries());
	}


	@Override
	public Class<?> getColumnClass(int column) { 

		switch (column) {

		case PER_HOP_BEHAVIOUR_COLUMN_INDEX:
			return PTextIconValue.class;

		case QUEUE_WEIGHT_COLUMN_INDEX:
			return Integer.class;

		default:
			return Object.class;
		}
	}


	/**
	 * Tells if a cell of the given row and column is missing from the data
	 * read from the given load modules configuration. A missing cell by-passes 
	 * the revertation mechanism and the corresponding editor (for example text 
	 * combo box) is initialized with the value from the original Qos model.
	 * 
	 * Note: This does not refer to the cells containing PerHopBehaviour 
	 * column as they always have a value.
	 * 
	 * @param row
	 *            int The row number
	 * @param column
	 *            int The column number
	 * @return boolean True if there isn't any value specified (for a row and
	 *         column) in the load modules configuration
	 */
	public boolean isMissing(int row, int column) {
		return false;
	}

	
	@Override
	protected QosTableColumn getTableColumn(int column) {
		switch (column) {

		case PER_HOP_BEHAVIOUR_COLUMN_INDEX:
			return myPerHopBehviourColumn;

		case QUEUE_WEIGHT_COLUMN_INDEX:
			return myQueueWeightColumn;

		default:
			return null;
		}
	}

	
	@Override
	public Class<?> getCellClass(int rowIndex, int columnIndex) {
		// TODO not yet implemented
		return null;
	}
	

	private void setQueueWeight(PhbEntry phbEntry, Object theValue) {
		if (phbEntry != null && theValue != null && theValue instanceof Long) {
			phbEntry.setQueueWeight((((Long) theValue).intValue()));
		}
	}
	
	
	private void setPerHopBehaviour(PhbEntry phbEntry, Object theValue) {
		if (phbEntry != null && theValue instanceof PComboValue) {
			// The selected text is mapped back to a behaviour through the parallel text list.
			// Unknown text leaves the entry unchanged.
			PerHopBehaviour newPhb = getPerHopBehaviour(((PComboValue) theValue).getCurrentValue().toString());
			
			if (newPhb != null) {
				phbEntry.setPhb(newPhb);
			}
		}
	}


	private PerHopBehaviour getPerHopBehaviour(String thePerHopBehaviorName) {
		int index = myPerHopBehavioursAsText.indexOf(thePerHopBehaviorName);
		if (index != -1) {
			return myPerHopBehaviours.get(index);
		}
		return null;
	}
	
	
	private Integer getQueueWeight(PhbEntry phbEntry) {
		if (phbEntry == null) {
			return null;
		}
		return phbEntry.getQueueWeight();
	}

	
	/**
	 * Editable cells return a combo of the allowed texts. Read-only cells get a placeholder icon,
	 * so that every row carries a modification marker when the pen icon is in use.
	 */
	private Object getPerHopBehaviour(PhbEntry phbEntry, int row) {
		if (phbEntry != null) {
			String perHopBehaviorName = myQosResourceHandler.getPerHopBehaviourText(phbEntry.getPhb());
			
            if (isCellEditable(row, PER_HOP_BEHAVIOUR_COLUMN_INDEX)) {
                 return new PComboValue(perHopBehaviorName,
                	myPerHopBehavioursAsText);
            } else {
                PTextIconValue textIconValue
                        = new PTextIconValue(perHopBehaviorName);
                if (myIsPenIconUsed) {
                    textIconValue.setIsRowModifyStatusCell(true);
                    textIconValue.setIcon(myEditedIconPlaceholder);
                }
                return textIconValue;
            }
		}
		// A missing entry renders as empty text rather than null.
		return new PTextIconValue("");
	}

	
	private boolean isQueueWeightModified(Object value, PhbEntry phbEntry) {
		
		// An empty or non-String value counts as modified, as does any value whose entry is
		// missing.
		if (value instanceof String && ((String) value).length() > 0) {
			Long newQueueWeight = Long.valueOf((String) value);
			
			// Check if queue weight exists in the phb entry
			if (phbEntry != null) {
				return phbEntry.getQueueWeight() != newQueueWeight.intValue();
			}
		}
		return true;
}
	
	/*
	 * methods for retrieving the corresponding phb entry
	 */
	
	private PhbEntry getOrigPhbEntry(int row) {
		// The row is resolved through the order list. The row must be within the list, and the
		// original model must be set.
		return myOrigQosModel.getPhbEntry(myPerHopBehaviourOrder.get(row));
	}


	private PhbEntry getCopyPhbEntry(int row) {
		return myCopyQosModel.getPhbEntry(myPerHopBehaviourOrder.get(row));
	}
	
	private TableCellProperties getTableCellProperties(PerHopBehaviour thePerHopBehavior, int theColumn) {
		
		// A behaviour absent from the row order gives null. The public setters treat that as "do
		// nothing".
		int phbPosition = myPerHopBehaviourOrder.indexOf(thePerHopBehavior);
		
		if (phbPosition != -1) {
			return getTableCellProperties(phbPosition, theColumn);
		} else {
			return null;
		}

	}
	
	
	class QueueWeightEditor extends IntegerTableCellEditor {

		QueueWeightEditor() {
			super(DEFAULT_QUEUE_WEIGHT_MIN, DEFAULT_QUEUE_WEIGHT_MAX);
		}

	}
	
	
	/**
	 * Column that owns its own integer editor, so the limits can be changed and then read back for
	 * validation.
	 */
	class QueueWeightTableColumn extends QosTableColumn {

		private QueueWeightEditor myEditor = new QueueWeightEditor();

		QueueWeightTableColumn(int modelIndex) {
			super(modelIndex);
			setCellEditor(myEditor);
		}



		public void setQueueWeightLimits(int theMin,int theMax) {
				myEditor.setMinValue(theMin);
				myEditor.setMaxValue(theMax);
		}


		public QueueWeightEditor getQueueWeightsEditor() {
			return myEditor;
		}
	
	}
}
