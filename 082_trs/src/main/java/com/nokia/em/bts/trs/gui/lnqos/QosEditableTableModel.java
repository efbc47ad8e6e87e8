package com.nokia.em.bts.trs.gui.lnqos;

import com.nokia.em.bts.trs.gui.qos.QosResourceHandler;
import com.nokia.em.bts.trs.gui.util.DataEditEvent;
import com.nokia.em.bts.trs.gui.util.DataEditListener;
import com.nokia.em.bts.trs.gui.widgets.EditableTableModel;
import com.nokia.em.bts.trs.model.dcn.QualityOfService;
import com.nokia.em.poseidon.gui.common.edittable.PComboValue;
import com.nokia.em.poseidon.gui.common.edittable.PEditTable;
import com.nokia.em.poseidon.gui.common.edittable.PTextIconValue;
import com.nokia.em.poseidon.gui.common.edittable.renderers.PTextIconTableCellRenderer;
import com.jalsalor.laf.NetLookAndFeel;
import com.nokia.em.poseidon.widgets.uicl.table.PValidatableTableModel;

import java.awt.Point;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.Icon;
import javax.swing.table.TableColumn;

/**
 * Base model for the QoS edit tables. It keeps the original model and an edited copy side by side,
 * and lets per-cell properties override the column defaults for editability, mandatory state and
 * constant text.
 */
@SuppressWarnings("serial")
public abstract class QosEditableTableModel extends EditableTableModel implements PValidatableTableModel {
	

	protected QualityOfService myOrigQosModel;
	protected QualityOfService myCopyQosModel;
	
	private PEditTable myQosTable;
	protected QosResourceHandler myQosResourceHandler;
	
	/**
	 * Specifies whether the icon denoting a not yet applied value is to be shown
	 */
	protected boolean myIsPenIconUsed = true;

	protected Icon myEditedIconPlaceholder;

	protected int myEditingRow = NO_EDIT_IN_EDITOR;

	protected static final int NO_EDIT_IN_EDITOR = -1;

	protected Map<TableCell, TableCellProperties> myTableCellProperties = new HashMap<TableCell, TableCellProperties> ();


	/**
	 * List of tag value changed event listeners
	 */
	private List<DataEditListener> myEditListeners = new ArrayList<DataEditListener>(3);


	/**
	 * init() calls the abstract initColumns() before any subclass constructor body has run. An
	 * override must not rely on fields the subclass assigns in its own constructor, because those
	 * are still unset at that point.
	 */
	public QosEditableTableModel(PEditTable theQosTable,
								 QosResourceHandler theQosResourceHandler) {

		myQosTable = theQosTable;
		myQosResourceHandler = theQosResourceHandler;
		
        init();
	}


	/**
	 * Initialise sub-components
	 */
	private void init() {

		PTextIconTableCellRenderer renderer = new PTextIconTableCellRenderer(
				myQosResourceHandler.getEditedIcon(), "West",
				2);

		// Every PTextIconValue cell is drawn with the edited icon on the West side, so the
		// renderer has to be installed before any rows are shown.
		myQosTable.setDefaultRenderer(PTextIconValue.class, renderer);

        initColumns();
        
        // Create an icon placeholder which will be used for those rows that do not have any values edited but
        // must have PAD in the Modification column as all rows either have PAD or non editable cell.
        myEditedIconPlaceholder =  myQosResourceHandler.getEditedIconPlaceHolder();
	}

	protected abstract void initColumns() ;
	
	
	/**
	 * Send notification about a change in one of the tag values being edited.
	 *
	 * @param hasDataBeenModified boolean Value denoting whether the saved tag value has been modified
	 *                            or not. If <code>true</code> then the currently edited tag value has been modified.
	 */
	protected void fireDataEdited(boolean hasDataBeenModified) {

		DataEditEvent event = new DataEditEvent(this, hasDataBeenModified);

		//Notify all listeners that tag value has changed
		for (DataEditListener listener : myEditListeners) {
			listener.dataEdited(event);
		}
	}
	
	
	/**
	 * Sets the model which contains the current settings and which should be modified.
	 *
	 * @param theOrigAdapterQosModel The original QoS model before editing
	 * @param theCopyAdapterQosModel The copy of the QoS model to edit
	 */
	public void setUsedModel(QualityOfService theOrigAdapterQosModel,QualityOfService theCopyAdapterQosModel) {
			// Both models must be set together. getRowCount, getValueAt and hasEditedEntries read
			// the copy, and the modification checks compare it against the original.
			myOrigQosModel = theOrigAdapterQosModel;
			myCopyQosModel = theCopyAdapterQosModel;
			fireTableDataChanged();
			// Widths are measured from the new data, so this must run after the data-changed
			// event. Only columns whose width has never been set are sized.
			updateTableColumnWidths();
	}
		
	/**
	 * Clears the table model
	 */
	public void clear() {
		// After clearing, hasEditedEntries() must not be called until setUsedModel() supplies a
		// copy model again, because it dereferences the copy.
		myOrigQosModel = null;
		myCopyQosModel = null;
		fireTableDataChanged();
	}

	/**
	 * Sets whether the icon denoting unsaved value is to be visible.
	 *
	 * @param theIsPenIconUsed boolean True, if saved value icon is to be visible,
	 *                         false, if the icon should be invisible.
	 */
	public void setPenIconVisiblity(boolean theIsPenIconUsed) {
		myIsPenIconUsed = theIsPenIconUsed;
	}
	

	/**
	 * Sets a minimum width for the given table column
	 */
	public void setTableColumnMinWidth(int theColumnModelIndex, int theMinimumWidth, int theRequiredWidth) {
		QosTableColumn column = getTableColumn(theColumnModelIndex);

		if (column != null) {
			column.setMinWidth(theMinimumWidth);
			column.setPreferredWidth(theRequiredWidth);
		}

	}

	public abstract QosTableColumn[] getTableColumns()	;

	public void refresh() {
		fireTableDataChanged();
		fireDataEdited(hasEditedEntries());
	}

	public void addDataEditListener(DataEditListener theEditListener) {
		myEditListeners.add(theEditListener);
	}


	@Override
	public void fireEditorDataChanged(Object t, int row, int column, boolean rowDataHasChanged) {
		// The editor's pending change counts as an edit even when the copy model is not yet
		// modified. This keeps listeners (for example an apply button) enabled while a value is
		// being typed.
		fireDataEdited(rowDataHasChanged || hasEditedEntries());
	}


	public String getCellToolTipText(int row, int column) {
		return null;
	}

	public boolean isCellDeleted(int row, int column) {
		return false;
	}

	public boolean isCellDisabled(int row, int column) {

		// The column argument is a view index. It is mapped to the model index for the editability
		// check, while getCellClass receives it unmapped.
		TableColumn c = myQosTable.getColumnModel().getColumn(column);

		return getCellClass(row, column) == PComboValue.class
				&& !isCellEditable(row, c.getModelIndex());
	}


	@Override
	public void editorStopped(Object source, int row, int column) {
		myEditingRow = NO_EDIT_IN_EDITOR;
		super.editorStopped(source, row, column);
	}
	
    public void clearEditingRow() {
        myEditingRow = NO_EDIT_IN_EDITOR;
    }
    
	/**
	 * @see javax.swing.table.TableModel#getColumnCount()
	 * @return int The number of table columns
	 */
	@Override
	public int getColumnCount() {
		return getTableColumns().length;
	}


	/**
	 * @see javax.swing.table.TableModel#getColumnName(int)
	 * @return String The name of the table column
	 */
	@Override
	public String getColumnName(int theColumn) {		
		return getTableColumns()[theColumn].getHeaderValue().toString();
	}


	/**
	 * Defines whether the given tag value field is editable
	 *
	 * @param row    int Row index (zero based)
	 * @param column int Column index (zero based)
	 * @return boolean True, if the field is editable, false if the field should not be
	 *         editable.
	 */
	@Override
	public boolean isCellEditable(int row, int column) {

		// returning specific data from cell properties instead default column data
		if (myTableCellProperties.containsKey(new TableCell(row, column))) {
			return myTableCellProperties.get(new TableCell(row, column)).isEditable();
		}

		QosTableColumn tableColumn = getTableColumn(column);

		if (tableColumn != null) {
			return tableColumn.isEditable();
		}

		return false;
	}


	/**
	 * The column default applies unless the cell has its own properties. Those always win, because
	 * a differing value is returned and an equal value gives the same result. An unknown column
	 * counts as mandatory.
	 */
	public boolean isMandatory(int row, int column) {
		boolean mandatory = true;

		QosTableColumn tableColumn = getTableColumn(column);

		if (tableColumn != null) {
			mandatory = tableColumn.isMandatory();
		}

		if (hasTableCellProperties(row, column)) {
			TableCellProperties tableCellProperties = getTableCellProperties(row,
					column);

			if (mandatory != tableCellProperties.isMandatory()) {
				return tableCellProperties.isMandatory();
			}
		}

		return mandatory;
	}


	public boolean isValid(int row, int column) {
		return true;
	}

	/**
	 * This creates and stores default properties (editable, mandatory, no constant text, count 1)
	 * on a miss. Calling it therefore adds an override that later changes isCellEditable and
	 * isMandatory.
	 */
	protected TableCellProperties getTableCellProperties(
			int rowNr, int column) {
		TableCellProperties tableCellProperties;

		// A fresh TableCell works as a lookup key because Point bases equals and hashCode on its x
		// and y coordinates.
		if (myTableCellProperties.containsKey(new TableCell(rowNr,
				column))) {
			tableCellProperties = myTableCellProperties.get(new TableCell(rowNr,
					column));
		} else {
			tableCellProperties = new TableCellProperties();
			myTableCellProperties.put(new TableCell(rowNr, column),
					tableCellProperties);
		}

		return tableCellProperties;
	}

	/**
	 * This is a pure lookup with no side effect, unlike getTableCellProperties, which inserts on a
	 * miss.
	 */
	private boolean hasTableCellProperties(int row, int column) {
		return myTableCellProperties.containsKey(new TableCell(row, column));
	}

	protected abstract QosTableColumn getTableColumn(int column) ;
	

	/**
	 * The width is the larger of the header text width and the first row's text width. Once a
	 * column is sized it is skipped on later calls.
	 */
	private void updateTableColumnWidths() {
		boolean widthsSet = false;

		for (QosTableColumn column : getTableColumns()) {
			if (!column.isWidthSet()) {
				// get length of header value
				int headerWidth = getRequiredTextWidth(column.getHeaderValue()
						.toString());

				// get length of first row value
				int rowWidth = 0;

				if (getRowCount() > 0) {
					Object tableValue = getValueAt(0, column.getModelIndex());

					if (tableValue instanceof PTextIconValue) {
						rowWidth = getRequiredTextWidth(((PTextIconValue) tableValue)
								.getText());
					} else {
						rowWidth = getRequiredTextWidth(tableValue.toString());
					}
				}

				// set column width, depending on maximum of header and row
				// widths
				if (headerWidth > rowWidth) {
					column.setMinWidth(headerWidth);
					column.setPreferredWidth(headerWidth);
				} else {
					column.setMinWidth(rowWidth);
					column.setPreferredWidth(rowWidth);
				}

				widthsSet = true;
			}
		}

		if (widthsSet) {
			// This is fired only when at least one column was resized, so an unchanged layout
			// causes no structure rebuild.
			fireTableStructureChanged();
		}
	}


	private int getRequiredTextWidth(String theText) {
		// Before the table has graphics (for example, not yet displayed), the width is 0. That 0
		// is still applied and marks the column as sized, so it is not measured again.
		if (myQosTable.getGraphics() == null) {
			return 0;
		}

		int width = myQosTable.getGraphics().getFontMetrics().stringWidth(
				theText);
		// Getting current FontSizeIncrement
		int fontSizeIncrement = NetLookAndFeel.getFontSizeIncrement();
		// Relative width change per font size increment step
		double fontScaleStep = 0.06;
		// Each font size increment step adds or removes 6 percent of the width. For example, a
		// width of 100 with increment 2 gives 112, and with increment -2 gives 88.
		double scaledWidth = (fontSizeIncrement == 0) ? width
				: Math
						.ceil(Integer.valueOf(width).doubleValue()
								* (1 + ((fontSizeIncrement < 0 ? -1.0 : 1.0)
										* Math.abs(fontSizeIncrement) * fontScaleStep)));
		// A 20 percent margin is added, rounded up. For example, 112 becomes 135 and 88 becomes
		// 106.
		return (int) Math.ceil(scaledWidth * 1.2);
	}


	public boolean hasEditedEntries() {
		// This requires a non-null copy model, which setUsedModel must have provided.
		return myCopyQosModel.isModified();
	}


	/**
	 * Per-cell overrides. Setting constant text also makes the cell non-editable.
	 */
	class TableCellProperties {
		private boolean myIsEditable = true;

		private boolean myIsMandatory = true;

		/** Set non editable cell but not empty. For example: policing unit for policer A */
		private String myCellText = null;
		
		private int myDscpValueCount = 1;


		public void setConstantValue(String theText) {
			myIsEditable = false;
			myCellText = theText;
		}

		public void setEditable(boolean theEditable) {
			myIsEditable = theEditable;
		}

		public void setMandatory(boolean theMandatory) {
			myIsMandatory = theMandatory;
		}

		boolean isEditable() {
			return myIsEditable;
		}

		boolean isMandatory() {
			return myIsMandatory;
		}

		String getConstantText() {
			return myCellText;
		}
		
		public int getDscpValueCount() {
			return myDscpValueCount;
		}
		
		public void setDscpValueCount(int theDscpCount) {
			myDscpValueCount = theDscpCount;
		}
	}


	/**
	 * A cell key with x holding the row and y holding the column. Equality and hashing come from
	 * Point.
	 */
	class TableCell extends Point {
		TableCell(int row, int column) {
			super(row, column);
		}

	}
	/**
	 * A column that also carries visibility, editability and mandatory defaults, and remembers
	 * whether its width has been set.
	 */
	class QosTableColumn extends TableColumn {

		private boolean myIsVisible = true;

		private boolean myIsEditable = true;

		private boolean myIsMandatory = true;

		/** True if the width of this column has been set */
		private boolean myWidthsSet;


		QosTableColumn(int modelIndex) {
			super(modelIndex);
		}


		public boolean isVisible() {
			return myIsVisible;
		}


		public void setVisible(boolean isVisible) {
			myIsVisible = isVisible;
		}


		public boolean isEditable() {
			return myIsEditable;
		}


		public void setEditable(boolean isEditable) {
			myIsEditable = isEditable;
		}


		public boolean isMandatory() {
			return myIsMandatory;
		}


		public void setMandatory(boolean isMandatory) {
			myIsMandatory = isMandatory;
		}


		/**
		 * Any explicit width, including one from setTableColumnMinWidth, marks the column as
		 * sized, so the automatic sizing leaves it alone.
		 */
		@Override
		public void setMinWidth(int minWidth) {
			myWidthsSet = true;
			super.setMinWidth(minWidth);
		}


		@Override
		public void setPreferredWidth(int preferredWidth) {
			myWidthsSet = true;
			super.setPreferredWidth(preferredWidth);
		}


		public boolean isWidthSet() {
			return myWidthsSet;
		}

	}

}
