/*
 * A Swing table model that shows and edits quality-of-service settings, with one row per traffic
 * type, holding an original and an editable copy of a QualityOfService model. Rows follow the
 * order list given by setTrafficTypeOrder, and each row reads its TrafficTypeEntry and the
 * PhbEntry chosen by that entry's per-hop behaviour from the copy. Edits are written only to the
 * copy, and comparing copy with original drives the pen icon and the table's edited flag. A map of
 * per-cell properties overrides column-wide editable, mandatory and constant-text settings. Nested
 * column, editor and document-filter classes limit input, with DSCP text checked keystroke by
 * keystroke.
 */
package com.nokia.em.bts.trs.gui.qos;

import com.nokia.em.bts.trs.gui.main.EmMainControl;
import com.nokia.em.bts.trs.gui.widgets.EditableTableModel;
import com.nokia.em.bts.trs.gui.widgets.IntegerTableCellEditor;
import com.nokia.em.bts.trs.model.dcn.PhbEntry;
import com.nokia.em.bts.trs.model.dcn.PhbEntry.PerHopBehaviour;
import com.nokia.em.bts.trs.model.dcn.QualityOfService;
import com.nokia.em.bts.trs.model.dcn.TrafficTypeEntry;
import com.nokia.em.bts.trs.model.dcn.TrafficTypeEntry.TrafficType;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.gui.common.edittable.PComboValue;
import com.nokia.em.poseidon.gui.common.edittable.PTextIconValue;
import com.nokia.em.poseidon.gui.common.edittable.editors.PComboValueEditor;
import com.nokia.em.poseidon.gui.common.edittable.renderers.PDefaultTableCellRenderer;
import com.nokia.em.poseidon.gui.common.edittable.renderers.PTextIconTableCellRenderer;
import com.jalsalor.laf.NetLookAndFeel;
import com.nokia.em.poseidon.widgets.nlaf.NetTableHeaderRenderer;
import com.nokia.em.poseidon.widgets.uicl.table.PComboBoxRenderer;
import com.nokia.em.poseidon.widgets.uicl.table.PValidatableTableModel;
import com.nokia.widgets.text.PTextComponent;
import com.nokia.widgets.text.PTextField;

import java.awt.Component;
import java.awt.Point;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.DefaultCellEditor;
import javax.swing.DefaultListCellRenderer;
import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.TableColumn;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.DocumentFilter;
import javax.swing.text.PlainDocument;

import org.apache.log4j.Logger;

public class QosEditableTableModel extends EditableTableModel
	implements PValidatableTableModel
{	
	/**
	 * Default VLAN ID range given to VlanIdEditor at construction.
	 */
	private static final int DEFAULT_VLAN_ID_MIN = 0;
	private static final int DEFAULT_VLAN_ID_MAX = 4094;
	
	/**
	 * Default buffer size range for BufferSizeEditor; setBufferSizeLimits can replace it later.
	 */
	private static final int DEFAULT_BUFFER_SIZE_MIN = 1;
	private static final int DEFAULT_BUFFER_SIZE_MAX = 8192;
	
	/**
	 * Default queue weight range for QueueWeightEditor; isValueValid checks against the editor's
	 * current limits, not these constants.
	 */
	private static final int DEFAULT_QUEUE_WEIGHT_MIN = 0;
	private static final int DEFAULT_QUEUE_WEIGHT_MAX = 10000;
	
	/**
	 * Default upper bound for each DSCP number typed into the DSCP cell; setDscpLimits can replace
	 * it.
	 */
	private static final int DEFAULT_DSCP_MAX = 63;
	
	/**
	 * Choice list 0 to 7 offered by every VLAN priority combo value.
	 */
	private static List<Integer> theVlanPriorities = new ArrayList<Integer>(8);
	
	/**
	 * Sentinel for myEditingRow meaning no row currently has a pending edit in a cell editor.
	 */
	private static final int NO_EDIT_IN_EDITOR = -1;
	static
	{
		theVlanPriorities.add(0); theVlanPriorities.add(1); theVlanPriorities.add(2); theVlanPriorities.add(3);
		theVlanPriorities.add(4); theVlanPriorities.add(5); theVlanPriorities.add(6); theVlanPriorities.add(7);
	}
	
	/**
	 * Turns comma-separated text into integers: strips one leading comma, collapses runs of
	 * commas, then parses each trimmed token. Trailing empty tokens are dropped by split, so "5,"
	 * gives [5]. If any token fails to parse the whole result is an empty list, and that includes
	 * empty input, because "" splits to one empty token.
	 */
	private static List<Integer> parseValuesFromString(String text2Parse)
	{
		// remove 1st comma if exists
		String tempText = text2Parse;
		if(text2Parse.startsWith(","))
			tempText = text2Parse.substring(1);
		
		// Example: ",5,,10, 12" becomes "5,,10, 12", then "5,10, 12", then [5, 10, 12].
		String[] values = tempText.replaceAll(",+", ",").split(",");
		List<Integer> retVals = new ArrayList<Integer>(values.length);
		for(String layer : values)
		{
			try
			{
				Integer layerId = Integer.parseInt(layer.trim());
				retVals.add(layerId);
			}
			catch (NumberFormatException nfE)
			{
				// One bad token discards everything; "5,x" yields an empty list, which callers
				// treat as no DSCP values.
				return new ArrayList<Integer>(0);
			}
		}
		
		return retVals;
	}
	
	/**
	 * init runs after both collaborators are stored because it reads column names and icons from
	 * the resource handler and registers a renderer on the table.
	 */
	public QosEditableTableModel(QosEditTable qosEditTable, QosResourceHandler qosResourceHandler)
	{
		super();
		myQosTable = qosEditTable;
		myQosResourceHandler = qosResourceHandler;
		init();
	}
	

	/**
	 * Builds the column objects with model indices 0, 1, 3, 4, 5 and 6. Index 2 has no column, and
	 * getTableColumn maps it to null. The traffic type and PHB columns start non-editable, while
	 * the rest keep the QosTableColumn defaults of visible, editable and mandatory.
	 */
	private void init()
	{
		// Renderer for PTextIconValue cells, which is the type returned for traffic type cells and
		// for non-editable PHB cells when the traffic type column is hidden.
		PTextIconTableCellRenderer renderer = new PTextIconTableCellRenderer(myQosResourceHandler.getEditedIcon(), "West", SwingConstants.LEFT);

		myQosTable.setDefaultRenderer(PTextIconValue.class, renderer);
		
		myTrafficTypeColumn = new QosTableColumn(0);
		myTrafficTypeColumn.setHeaderValue(myQosResourceHandler.getTrafficTypeColumnName());
		myTrafficTypeColumn.setEditable(false);

		myPerHopBehviourColumn = new QosTableColumn(1);
		myPerHopBehviourColumn.setHeaderValue(myQosResourceHandler.getPerHopBehaviourColumnName());
		myPerHopBehviourColumn.setEditable(false);
		
		
		myVlanPriorityColumn = new VlanPriorityTableColumn(3);
		myVlanPriorityColumn.setHeaderValue(myQosResourceHandler.getVlanPriorityColumnName());
		
		// A separate right-aligned header renderer makes the DSCP header line up with its
		// right-aligned cell values.
		NetTableHeaderRenderer renderer2 = new NetTableHeaderRenderer();
		renderer2.setHorizontalAlignment( SwingConstants.RIGHT );
		renderer2.setHorizontalTextPosition( SwingConstants.RIGHT );
		myDscpColumn = new DscpTableColumn(4);
		myDscpColumn.setHeaderValue(myQosResourceHandler.getDscpColumnName());
		myDscpColumn.setCellRenderer(new PDefaultTableCellRenderer(SwingConstants.RIGHT));
		myDscpColumn.setHeaderRenderer(renderer2);

		myBufferSizeColumn = new BufferSizeTableColumn(5);
		myBufferSizeColumn.setHeaderValue(myQosResourceHandler.getBufferSizeColumnName());		
		
		myQueueWeightColumn = new QueueWeightTableColumn(6);
		myQueueWeightColumn.setHeaderValue(myQosResourceHandler.getQueueWeightColumnName());	
		// Icon set on row-status cells by getTrafficType and getPerHopBehaviour when the pen icon
		// is enabled.
		myEditedIconPlaceholder = myQosResourceHandler.getEditedIconPlaceHolder();
	}

	/**
	 * setTrafficTypeOrder must have been called first. With a non-null copy, getRowCount reads the
	 * order list, and updateTableColumnWidths measures row 0 through getValueAt.
	 */
	public void setUsedModel(QualityOfService origQosModel, QualityOfService qosModelForDial)
	{
		myOrigQosModel = origQosModel;
		myCopyQosModel = qosModelForDial;
		fireTableDataChanged();
		updateTableColumnWidths();
	}
	
	/**
	 * After this getRowCount returns 0, so no row lookups reach the null models.
	 */
	public void clear()
	{
		myOrigQosModel = null;
		myCopyQosModel = null;
		fireTableDataChanged();
	}

	/**
	 * Read by isCellModified and the cell value getters; the table is not refreshed here, so a
	 * later refresh is needed for the change to show.
	 */
	public void setPenIconVisiblity(boolean isVisible)
	{
		myIsPenIconUsed = isVisible;
	}
	
	/**
	 * Defines both the row count and the row-to-traffic-type mapping used by every row lookup in
	 * this model.
	 */
	public void setTrafficTypeOrder(List<TrafficTypeEntry.TrafficType> typeOrder)
	{
		myTrafficTypeOrder = typeOrder;
		fireTableDataChanged();
	}
	
	/**
	 * Column-wide defaults; a cell entry in myTableCellProperties still wins in isCellEditable and
	 * isMandatory. Model index 2 or an unknown index is ignored.
	 */
	public void setTableColumnProperties(int modelIndex, boolean isVisible, boolean isEditable, boolean isMandatory)
	{
		QosTableColumn qosColumn = getTableColumn(modelIndex);
		if(null != qosColumn)
		{
			qosColumn.setVisible(isVisible);
			qosColumn.setEditable(isEditable);
			qosColumn.setMandatory(isMandatory);
		}		
	}
	
	/**
	 * The cell lookup creates a properties entry when none exists. That entry's other flags start
	 * at their defaults, so the cell no longer follows the column's editable setting. A traffic
	 * type missing from the order list is ignored.
	 */
	public void setEditableCellProperty(TrafficType trafficType, int columnModelIndex, boolean isEditable)
	{
		TableCellProperties cellProperties = getTableCellProperties(trafficType, columnModelIndex);
		if(null != cellProperties)
		{
			cellProperties.setEditable(isEditable);
		}
	}
	
	public void setMandatoryCellProperty(TrafficType trafficType, int columnModelIndex, boolean isMandatory)
	{
		TableCellProperties cellProperties = getTableCellProperties(trafficType, columnModelIndex);
		if(null != cellProperties)
		{
			cellProperties.setMandatory(isMandatory);
		}
	}
	

	/**
	 * setConstantValue also makes the cell non-editable; getValueAt then returns this text instead
	 * of reading the model.
	 */
	public void setConstantCellValue(TrafficType trafficType, int columnModelIndex, String cellText)
	{
		TableCellProperties cellProperties = getTableCellProperties(trafficType, columnModelIndex);
		if(null != cellProperties)
		{			
			cellProperties.setConstantValue(cellText);
		}
	}

	/**
	 * Both setters mark the column as sized, so updateTableColumnWidths will not remeasure it.
	 */
	public void setTableColumnMinWidth(int columnModelIndex, int minWidth, int preferredWidth)
	{
		QosTableColumn qosColumn = getTableColumn(columnModelIndex);
		if(qosColumn != null)
		{
			qosColumn.setMinWidth(minWidth);
			qosColumn.setPreferredWidth(preferredWidth);
		}
	}
	
	/**
	 * Caps how many comma-separated DSCP numbers the document filter accepts while this row is
	 * being edited; the default per cell is 1.
	 */
	public void setDscpValueCountCellProperty(TrafficType trafficType, int maxValues)
	{
		TableCellProperties cellProperties = getTableCellProperties(trafficType, 4);
		if(null != cellProperties)
		{
			cellProperties.setDscpValueCount(maxValues);			
		}
	}

	public void setVlanIdLimits(int min, int max)
	{
		// VLAN ID limits are not applied
	}
	
	/**
	 * Forwarded to the buffer size column's editor, which holds the active limits.
	 */
	public void setBufferSizeLimits(int min, int max)
	{
		myBufferSizeColumn.setBufferSizeLimits(min, max);
	}
	
	/**
	 * Only the maximum is used by DscpDocumentFilter when it checks each typed number.
	 */
	public void setDscpLimits(int min, int max)
	{
		myDscpColumn.setDscpLimits(min, max);
	}
	
	/**
	 * Keeps two parallel lists, the enum values and their display texts at the same indices.
	 * getPerHopBehaviour(String) relies on this to map a chosen combo text back to the enum. It
	 * must be called before an editable PHB cell is read or set.
	 */
	public void setAllowedPerHopBehaviors(List<PerHopBehaviour> phbs)
	{
		myPerHopBehaviours = phbs;
		myPerHopBehavioursAsText = new ArrayList<String>(myPerHopBehaviours.size());
		for(PerHopBehaviour phb : myPerHopBehaviours)
		{
			myPerHopBehavioursAsText.add(myQosResourceHandler.getPerHopBehaviourText(phb));
		}
	}
	

	public void setQueueWeightLimits(int min, int max)
	{
		myQueueWeightColumn.setQueueWeightLimits(min, max);
	}
	
	/**
	 * Returns -1 when the traffic type is not in the current order.
	 */
	public int getTrafficTypeRowIndex(TrafficType trafficType)
	{
		return myTrafficTypeOrder.indexOf(trafficType);
	}
	
	/**
	 * Columns are returned in a fixed order, with hidden ones left out. getColumnCount and
	 * getColumnName index into this array, so hiding a column shifts later positions.
	 */
	public QosTableColumn[] getTableColumns()
	{
		List<QosTableColumn> columns = new ArrayList<QosTableColumn>();
		if(myTrafficTypeColumn.isVisible())
			columns.add(myTrafficTypeColumn);
				
		if(myPerHopBehviourColumn.isVisible())
			columns.add(myPerHopBehviourColumn);
		
		if(myVlanPriorityColumn.isVisible())
			columns.add(myVlanPriorityColumn);
		
		if(myDscpColumn.isVisible())
			columns.add(myDscpColumn);
		
		if(myBufferSizeColumn.isVisible())
			columns.add(myBufferSizeColumn);
		
		if(myQueueWeightColumn.isVisible())
			columns.add(myQueueWeightColumn);
		
		return columns.toArray(new QosTableColumn[columns.size()]);
	}
	
	// synchronize with gui
	public void refresh()
	{
		fireTableDataChanged();
		// The edited flag comes from the copy model's own modification state.
		myQosTable.fireDataEdited(hasEditedEntries());
	}
	
	/**
	 * Called while a cell editor is active. For the DSCP column the value is written into the copy
	 * at once, so the model tracks the text as it is typed, and the table is told whether anything
	 * is edited.
	 */
	public void fireEditorDataChanged(Object value, int row, int column, boolean isModified)
	{
		// The column argument is a view index, so it is converted through the column model before
		// comparing with model index 4.
		int modelColumnIndex = myQosTable.getColumnModel().getColumn(column).getModelIndex();
		if(modelColumnIndex == 4)
		{
			setDscp(getCopyTrafficTypeEntry(row), value);
		}
		myQosTable.fireDataEdited(isModified || hasEditedEntries());
	}
	
	/**
	 * Compares an editor's pending value with the original entry for the column's model index; the
	 * other columns count as unmodified. A modified value records the row in myEditingRow, which
	 * isCellModified uses to show the pen icon before the value is committed.
	 */
	public boolean isValueModifield(Object value, int row, int column)
	{
		boolean isEdited = false;
		TableColumn tableColumn = myQosTable.getColumnModel().getColumn(column);
		TrafficTypeEntry origTrafficTypeEntry = getOrigTrafficTypeEntry(row);			
		PhbEntry origPhbEntry = getOrigPhbEntry(origTrafficTypeEntry);
		
		switch (tableColumn.getModelIndex())
		{
		case 3:
			isEdited = isVlanPriorityModified(value, origTrafficTypeEntry);
		break;
		case 4:
			isEdited = isDscpModified(value, origTrafficTypeEntry);
		break;
		case 5:
			isEdited = isBufferSizeModified(value, origPhbEntry);
		break;
		case 6:
			isEdited = isQueueWeightModified(value, origPhbEntry);
		break;
		}
		if(isEdited)
		{
			myEditingRow = row;
			// Repaint the row so the pen icon appears for the pending change.
			fireTableRowsUpdated(row, row);
		}
		else if(!isEdited && myEditingRow != NO_EDIT_IN_EDITOR)
		{
			// Reset the pending-edit row and repaint, so a value typed back to its original
			// removes the pen icon.
			myEditingRow = NO_EDIT_IN_EDITOR;
			fireTableRowsUpdated(row, row);
		}
		return isEdited;
	}
	
	/**
	 * Validates an editor's pending value by the column's model index: VLAN priority always
	 * passes, and DSCP text passes if the cell is optional or parses to at least one number.
	 * Buffer size must be non-empty text, and queue weight must parse within the editor's current
	 * limits. Anything else, including non-String values in the text columns, is invalid.
	 */
	public boolean isValueValid(Object value, int row, int column)
	{
		boolean isValid = false;
		TableColumn tableColumn = myQosTable.getColumnModel().getColumn(column);
		
		switch (tableColumn.getModelIndex())
		{
		case 3: // vlanPriority
			isValid = true;
		break;
		case 4: // DSCPs
		{
			if(value instanceof String)
			{
				// not mandatory is always true
				if(!isMandatory(row, 4))
					return true;
				
				// parseValuesFromString returns an empty list for empty or malformed text, so
				// either case fails a mandatory cell.
				isValid = !parseValuesFromString(value.toString()).isEmpty();
			}
			break;
		}
		case 5: // buffer size
			isValid = (value instanceof String && ((String) value).toString().length() > 0);
		break;
		case 6:
		{				
			if(value instanceof String)
			{
				try
				{
					// Non-numeric or overflowing text throws here and is caught as invalid.
					int queueWeight = Integer.parseInt(value.toString());
					QueueWeightEditor weightEditor = myQueueWeightColumn.getQueueWeightsEditor();
					// Inclusive range check: with limits 0 and 10000, both 0 and 10000 pass, while
					// 10001 fails.
					isValid = !(queueWeight < weightEditor.getMinValue() || queueWeight > weightEditor.getMaxValue());
				}
				catch (Exception e)
				{
					isValid = false;
				}
			}
			break;
		}
		
		default:
			break;
		}
		return isValid;
	}
	
	/**
	 * Walks the rows in display order and decides whether the settings may be applied. Reaching a
	 * CES row returns true at once, so rows after it are not checked. Before that, a row with no
	 * DSCP values blocks apply if the table is in AoE mode or the row is not an SG type.
	 */
	public boolean isApplyAllowed()
	{
		for(int index=0;index<getRowCount();index++)
		{
			TrafficTypeEntry entry = getCopyTrafficTypeEntry(index);
			if(null != entry)
			{
				if(isCesTrafficType(entry))
					return true;
				else if ((myQosTable.isAoeMode() || !isSgTrafficType(entry)) && (null == entry.getDscpList() || entry.getDscpList().isEmpty()))
					return false;
			}
		}
		return true;
	}
	
	/**
	 * Gives a per-cell class that can differ from getColumnClass. It is only decided for the PHB
	 * and VLAN priority columns, and every other column returns null.
	 */
	public Class<?> getCellClass(int row, int column)
	{
		TableColumn tableColumn = myQosTable.getColumnModel().getColumn(column);
		// For the PHB column the cell's own editable flag wins over the column's. An editable cell
		// becomes a combo, and a read-only one becomes plain text when the traffic type column is
		// shown, or an icon-text cell that carries the row status otherwise.
		if(tableColumn.getModelIndex() == 1)
		{
			boolean isEditable = false;
			if(myTableCellProperties.containsKey(new TableCell(row, tableColumn.getModelIndex())))
				isEditable = myTableCellProperties.get(new TableCell(row, tableColumn.getModelIndex())).isEditable();
			else
				isEditable = myPerHopBehviourColumn.isEditable();
		
			if(isEditable)
				return PComboValue.class;
			else if(myTrafficTypeColumn.isVisible())
				return String.class;
			else
				return PTextIconValue.class;
		}
		else if(tableColumn.getModelIndex() == 3)
		{
			// The VLAN priority cell is Number for traffic types outside the listed set, with ICMP
			// also excluded when isLnProduct is true; the listed types return null.
			TrafficTypeEntry copyTTEntry = getCopyTrafficTypeEntry(row);
			if(null != copyTTEntry)
			{
				if(copyTTEntry.getTrafficType() == TrafficType.SG1
						|| copyTTEntry.getTrafficType() == TrafficType.SG2
						|| copyTTEntry.getTrafficType() == TrafficType.SG3
						|| copyTTEntry.getTrafficType() == TrafficType.SG4
						|| copyTTEntry.getTrafficType() == TrafficType.SG5
						|| copyTTEntry.getTrafficType() == TrafficType.SG6
						|| copyTTEntry.getTrafficType() == TrafficType.CPLANE
						|| copyTTEntry.getTrafficType() == TrafficType.MPLANE
						|| copyTTEntry.getTrafficType() == TrafficType.SPLANE
						|| copyTTEntry.getTrafficType() == TrafficType.GTPU_MPLANE
						|| copyTTEntry.getTrafficType() == TrafficType.QCI_1
						|| copyTTEntry.getTrafficType() == TrafficType.QCI_2
						|| copyTTEntry.getTrafficType() == TrafficType.QCI_3
						|| copyTTEntry.getTrafficType() == TrafficType.QCI_4
						|| copyTTEntry.getTrafficType() == TrafficType.QCI_5
						|| copyTTEntry.getTrafficType() == TrafficType.QCI_6
						|| copyTTEntry.getTrafficType() == TrafficType.QCI_7
						|| copyTTEntry.getTrafficType() == TrafficType.QCI_8
						|| copyTTEntry.getTrafficType() == TrafficType.QCI_9 )
				{
					return null;
				}
				else if (copyTTEntry.getTrafficType() == TrafficType.ICMP && PoseidonRuntime.getRuntime().getApplication(EmMainControl.class).isLnProduct())
				{
					return null;
				}
				return Number.class;
			}
		}
		return null;
	}

	public String getCellToolTipText(int row, int column)
	{
		return null;
	}

	public boolean isCellDeleted(int row, int column)
	{
		return false;
	}

	/**
	 * Only combo cells are reported disabled, and only when isCellEditable says no for the cell's
	 * model column.
	 */
	public boolean isCellDisabled(int row, int column)
	{
		TableColumn tableColumn = myQosTable.getColumnModel().getColumn(column);
		if((getCellClass(row, column) == PComboValue.class && !isCellEditable(row, tableColumn.getModelIndex())))
		{
			return true;
		}
		return false;
	}

	/**
	 * Decides whether the pen icon shows for a row. It requires myIsPenIconUsed, and is true when
	 * the copy differs from the original or the row has a pending editor change. Whole traffic
	 * type entries are compared when that column is shown, otherwise the PHB entries; rows with a
	 * missing entry on one side only are never marked.
	 */
	public boolean isCellModified(int row, int column)
	{
		if(myIsPenIconUsed)
		{
			TrafficTypeEntry origEntry = getOrigTrafficTypeEntry(row);
			TrafficTypeEntry copyEntry = getCopyTrafficTypeEntry(row);
			PhbEntry copyPhbEntry = getCopyPhbEntry(copyEntry);
			PhbEntry origPhbEntry = getOrigPhbEntry(origEntry);
			
			if(origEntry != null && copyEntry != null && copyPhbEntry != null && origPhbEntry != null)
			{
				if(myTrafficTypeColumn.isVisible())
					return !origEntry.equals(copyEntry) || myEditingRow == row;
				else
					return !origPhbEntry.equals(copyPhbEntry) || myEditingRow == row;
			}
			else if(origEntry != null && copyEntry != null && null == origPhbEntry && null == copyPhbEntry) 
			{
				// Without PHB entries and with the traffic type column hidden, only a pending
				// editor change can mark the row.
				if(myTrafficTypeColumn.isVisible())
					return !origEntry.equals(copyEntry) || myEditingRow == row;
				else
					return myEditingRow == row;
			}
		}

		return false;
	}

	public int getColumnCount()
	{
		return getTableColumns().length;
	}

	/**
	 * The row count is the length of the order list, not the number of entries in the copy model.
	 */
	public int getRowCount()
	{
		if(null != myCopyQosModel && null != myCopyQosModel.getTrafficTypeEntries())
			return myTrafficTypeOrder.size();
		return 0;
	}

	/**
	 * column is a visible position, resolved through getTableColumns.
	 */
	public String getColumnName(int column)
	{
		return getTableColumns()[column].getHeaderValue().toString();
	}

	
	public Object getValueAt(int row, int column)
	{
		// A constant text set through setConstantCellValue replaces the model value. The lookup
		// keys the map by the column argument, the same key space used for model indices
		// elsewhere.
		if(myTableCellProperties.containsKey(new TableCell(row, column)) && myTableCellProperties.get(new TableCell(row, column)).getConstantText() != null)
		{
			return myTableCellProperties.get(new TableCell(row, column)).getConstantText();
		}
		TrafficTypeEntry copyEntry = getCopyTrafficTypeEntry(row);
		// Cases follow model indices; 2 and unknown indices fall through to the error log and an
		// empty string.
		switch(column)
		{
		case 0: return getTrafficType(copyEntry);
		case 1: return getPerHopBehaviour(copyEntry, row);
		case 3: return getVlanPriority(copyEntry);
		case 4: return getDscp(copyEntry);
		case 5: return getBufferSize(getCopyPhbEntry(copyEntry));
		case 6: return getQueueWeight(getCopyPhbEntry(copyEntry));
		}
		Logger.getLogger(getClass()).error("Unsupported column index: " + column);
		return "";	
	}
	
	/**
	 * Static per-column types keyed by model index; getCellClass can narrow these per cell.
	 */
	public Class<?> getColumnClass(int column)
	{
		switch (column)
		{
		case 0:
			return PTextIconValue.class;
		case 1:
			return PTextIconValue.class;
		case 3:
			return PComboValue.class;

		case 4:
			return String.class;
		case 5:
			return Integer.class;
		case 6:
			return Integer.class;
		}
		return Object.class;
	}

	
	/**
	 * Writes into the copy model only, then tells the table whether the copy is modified. The
	 * column is a model index, and value types must match what each setter accepts, or the value
	 * is silently ignored.
	 */
	public void setValueAt(Object value, int row, int column)
	{
		TrafficTypeEntry copyEntry = getCopyTrafficTypeEntry(row);
		
		switch(column)
		{
			case 1: setPerHopBehaviour(copyEntry, value); break;
			case 3: setVlanPriority(copyEntry, value); break;
			case 4: setDscp(copyEntry, value); break;
			case 5: setBufferSize(getCopyPhbEntry(copyEntry), value); break;
			case 6: {
						// isValueValid looks up its column through the table's column model, hence
						// the conversion; the weight is stored only when it is within the editor's
						// limits.
						if(value != null && isValueValid(value.toString(), row, myQosTable.getColumnIndex(column))) 
							setQueueWeight(getCopyPhbEntry(copyEntry), value); 
						break;
					}
		
		}
		myQosTable.fireDataEdited(this.hasEditedEntries());
	}
	
	/**
	 * Order of precedence: a cell properties entry decides first. Then, under isWnProduct, VLAN
	 * priority is editable only for SG1 to SG6 rows. Otherwise the column's editable flag applies,
	 * and model index 2 or an unknown index is not editable.
	 */
	public boolean isCellEditable(int row, int column)
	{
		if(myTableCellProperties.containsKey(new TableCell(row, column)))
			return myTableCellProperties.get(new TableCell(row, column)).isEditable();
		if(column == 3) // on WN the VLAN priority is editable only for SG traffic types
		{
			TrafficTypeEntry copyEntry = getCopyTrafficTypeEntry(row);
			if(null != copyEntry && 
				PoseidonRuntime.getRuntime().getApplication(EmMainControl.class).isWnProduct() &&
					copyEntry.getTrafficType() != TrafficType.SG1
					&& copyEntry.getTrafficType() != TrafficType.SG2
					&& copyEntry.getTrafficType() != TrafficType.SG3
					&& copyEntry.getTrafficType() != TrafficType.SG4
					&& copyEntry.getTrafficType() != TrafficType.SG5
					&& copyEntry.getTrafficType() != TrafficType.SG6)
				return false;
		}
		QosTableColumn qosColumn = getTableColumn(column);
		if(null != qosColumn)
		{
			return qosColumn.isEditable();			
		}
		return false;
	}
	
	
	/**
	 * Starts from the column's flag, or true when no column exists. If the cell has its own
	 * properties, their flag is returned whenever it differs, so in effect the cell setting wins.
	 */
	public boolean isMandatory(int row, int column)
	{
		boolean isMandatory = true;
		
		QosTableColumn qosColumn = getTableColumn(column);
		if(qosColumn != null)
		{
			isMandatory = qosColumn.isMandatory();			
		}
		if(hasTableCellProperties(row, column))
		{
			TableCellProperties cellProperties = getTableCellProperties(row, column);
			if(isMandatory != cellProperties.isMandatory())
			{
				return cellProperties.isMandatory();
			}
		}
		return isMandatory;
	}

	/**
	 * Only the DSCP column can be missing: an empty DSCP list, or no copy entry for the row.
	 */
	public boolean isMissing(int row, int column)
	{
		boolean isMissing = false;

		switch (column)
		{
		case 4:
		{
			TrafficTypeEntry entry = getCopyTrafficTypeEntry(row);
			if (null != entry)
			{
				isMissing = entry.getDscpList().isEmpty();
			}
			else
			{
				isMissing = true;
			}
		}
		}
		return isMissing;
	}
	
	public boolean isValid(int row, int column)
	{
		return true;
	}

	
	
	/**
	 * Maps a traffic type to its row through the order list. It returns null only when the type is
	 * not listed, and otherwise creates an entry if needed.
	 */
	private TableCellProperties getTableCellProperties(TrafficType trafficType, int columnModelIndex)
	{
		int rowIndex = myTrafficTypeOrder.indexOf(trafficType);
		if(rowIndex != -1)
		{
			return getTableCellProperties(rowIndex, columnModelIndex);			
		}
		return null;
	}
	
	/**
	 * Always returns an entry: a missing one is created with defaults and stored, so later calls
	 * to hasTableCellProperties for this cell return true.
	 */
	private TableCellProperties getTableCellProperties(int row, int modelColumnIndex)
	{
		TableCellProperties cellProperties = null;
		
		if(myTableCellProperties.containsKey(new TableCell(row, modelColumnIndex)))
		{
			return myTableCellProperties.get(new TableCell(row, modelColumnIndex));
		}
		else
		{
			cellProperties = new TableCellProperties();
			myTableCellProperties.put(new TableCell(row, modelColumnIndex), cellProperties);
		}		
		return cellProperties;
	}
	
	/**
	 * Checks without creating, unlike getTableCellProperties.
	 */
	private boolean hasTableCellProperties(int row, int modelColumnIndex)
	{
		return myTableCellProperties.containsKey(new TableCell(row, modelColumnIndex));
	}
	
	/**
	 * Clears the pending-edit marker so isCellModified falls back to comparing copy and original.
	 */
	void clearEditingRow()
	{
		myEditingRow = NO_EDIT_IN_EDITOR;
	}
	
	/**
	 * Maps a model index to its column object; index 2 and anything outside 0 to 6 give null,
	 * which callers treat as no column.
	 */
	private QosTableColumn getTableColumn(int modularIndex)
	{
		switch(modularIndex)
		{
		case 0: return myTrafficTypeColumn;
		case 1: return myPerHopBehviourColumn;
		case 2: return null;
		case 3: return myVlanPriorityColumn;
		case 4: return myDscpColumn;
		case 5: return myBufferSizeColumn;
		case 6: return myQueueWeightColumn;
		}
		return null;
	}

	/**
	 * When the pen icon is on, the value is flagged as the row-status cell and given the
	 * placeholder icon, which the edited-icon renderer can swap.
	 */
	private PTextIconValue getTrafficType(TrafficTypeEntry copyEntry)
	{
		if(copyEntry != null)
		{
			PTextIconValue ttValue = new PTextIconValue(myQosResourceHandler.getTrafficTypeText(copyEntry.getTrafficType()));
			if(myIsPenIconUsed)
			{
				ttValue.setIsRowModifyStatusCell(true);				
				ttValue.setIcon(myEditedIconPlaceholder);
			}
			return ttValue;
		}
		return new PTextIconValue("");
	}
	
	/**
	 * Returns a combo over the allowed PHB texts when the cell is editable. When read-only it
	 * returns plain text if the traffic type column is visible, since that column then carries the
	 * row status; otherwise it returns an icon-text value that carries it.
	 */
	private Object getPerHopBehaviour(TrafficTypeEntry copyEntry, int row)
	{
		if(null != copyEntry)
		{
			String perHopBehaviorText = myQosResourceHandler.getPerHopBehaviourText(copyEntry.getPhb());
			
			if(isCellEditable(row, 1))
				return new PComboValue(perHopBehaviorText, myPerHopBehavioursAsText);
			else if(myTrafficTypeColumn.isVisible())
				return perHopBehaviorText;
			else
			{
				PTextIconValue phbValue = new PTextIconValue(perHopBehaviorText);
				if(myIsPenIconUsed)
				{
					phbValue.setIsRowModifyStatusCell(true);				
					phbValue.setIcon(myEditedIconPlaceholder);
				}
				return phbValue;
			}
		}
		return new PTextIconValue("");
	}
	
	/**
	 * Under isWnProduct, SG1 to SG6 rows get a priority combo, and other rows show, read-only, the
	 * VLAN priority of the SG entry that matches their PHB. Under isLnProduct every row gets a
	 * combo. Any other case yields an empty string.
	 */
	private Object getVlanPriority(TrafficTypeEntry copyEntry)
	{
		EmMainControl mainControl = PoseidonRuntime.getRuntime().getApplication(EmMainControl.class);
		if(mainControl.isWnProduct())
		{
			if(copyEntry != null)
			{
				// Mapping: BE shows SG6, AF1 shows SG5, AF2 shows SG4, AF3 shows SG3, AF4 shows
				// SG2 and EF shows SG1. The SG entry's value is returned, so editing that SG row
				// changes what these rows display.
				if(copyEntry.getTrafficType() == TrafficType.SG1
						|| copyEntry.getTrafficType() == TrafficType.SG2
						|| copyEntry.getTrafficType() == TrafficType.SG3
						|| copyEntry.getTrafficType() == TrafficType.SG4
						|| copyEntry.getTrafficType() == TrafficType.SG5
						|| copyEntry.getTrafficType() == TrafficType.SG6)
					return new PComboValue(copyEntry.getVlanPrio(), theVlanPriorities);
				else if(copyEntry.getPhb() == PerHopBehaviour.BE)
					return myCopyQosModel.getTrafficTypeEntry(TrafficType.SG6).getVlanPrio();
				else if(copyEntry.getPhb() == PerHopBehaviour.AF1)
					return myCopyQosModel.getTrafficTypeEntry(TrafficType.SG5).getVlanPrio();
				else if(copyEntry.getPhb() == PerHopBehaviour.AF2)
					return myCopyQosModel.getTrafficTypeEntry(TrafficType.SG4).getVlanPrio();
				else if(copyEntry.getPhb() == PerHopBehaviour.AF3)
					return myCopyQosModel.getTrafficTypeEntry(TrafficType.SG3).getVlanPrio();
				else if(copyEntry.getPhb() == PerHopBehaviour.AF4)
					return myCopyQosModel.getTrafficTypeEntry(TrafficType.SG2).getVlanPrio();
				else if(copyEntry.getPhb() == PerHopBehaviour.EF)
					return myCopyQosModel.getTrafficTypeEntry(TrafficType.SG1).getVlanPrio();
			}
		}
		else if(mainControl.isLnProduct())
		{
			if(copyEntry != null)
			{
				return new PComboValue(copyEntry.getVlanPrio(), theVlanPriorities);
			}
		}
		return "";
	}
	
	/**
	 * Joins the DSCP list with ", " and then trims the last separator; [10, 20] becomes "10, 20",
	 * and an empty list gives "".
	 */
	private String getDscp(TrafficTypeEntry copyEntry)
	{
		StringBuilder builder = new StringBuilder();
		for (Integer i : copyEntry.getDscpList())
		{
			builder.append(i);
			builder.append(", ");
		}
		if (builder.length() >= 2)
		{
			builder.setLength(builder.toString().length() - 2);
		}
		return builder.toString();
	}
	
	/**
	 * Buffer size is shown from the PHB entry's queue length, so rows sharing a PHB show and edit
	 * the same value.
	 */
	private Integer getBufferSize(PhbEntry phbEntry)
	{
		return phbEntry.getQueueLength();
	}
	
	private Integer getQueueWeight(PhbEntry phbEntry)
	{
		return phbEntry.getQueueWeight();
	}
	
	/**
	 * Row r maps to the r-th type in the order list, looked up in the copy model.
	 */
	private TrafficTypeEntry getCopyTrafficTypeEntry(int row)
	{
		return myCopyQosModel.getTrafficTypeEntry(myTrafficTypeOrder.get(row));
	}
	
	private TrafficTypeEntry getOrigTrafficTypeEntry(int row)
	{
		return myOrigQosModel.getTrafficTypeEntry(myTrafficTypeOrder.get(row));
	}
	
	/**
	 * The PHB entry is found through the per-hop behaviour of the given entry in the same model.
	 */
	private PhbEntry getOrigPhbEntry(TrafficTypeEntry origEntry)
	{
		if(null != origEntry)
			return myOrigQosModel.getPhbEntry(origEntry.getPhb());
		
		return null;
	}
	
	private PhbEntry getCopyPhbEntry(TrafficTypeEntry copyEntry)
	{
		if(null != copyEntry)
			return myCopyQosModel.getPhbEntry(copyEntry.getPhb());
		
		return null;
	}
	
	/**
	 * The combo's current text is mapped back to an enum via the parallel lists; unknown text
	 * leaves the entry unchanged.
	 */
	private void setPerHopBehaviour(TrafficTypeEntry copyEntry, Object value)
	{
		if(copyEntry != null && value instanceof PComboValue)
		{
			
			PComboValue comboValue = (PComboValue) value;
			PerHopBehaviour selectedPHB = getPerHopBehaviour(comboValue.getCurrentValue().toString());
			if(selectedPHB != null)
				copyEntry.setPhb(selectedPHB);
		}
	}
	
	/**
	 * Depends on setAllowedPerHopBehaviors having filled both lists at matching indices.
	 */
	private PhbEntry.PerHopBehaviour getPerHopBehaviour(String perHopBehabiourAsText)
	{
		int indx = myPerHopBehavioursAsText.indexOf(perHopBehabiourAsText);
		if(indx != -1)
		{
			return myPerHopBehaviours.get(indx);
		}
		return null;
	}
	
	
	/**
	 * Only a combo value is accepted; its current value must be an Integer, which holds for
	 * choices from theVlanPriorities.
	 */
	private void setVlanPriority(TrafficTypeEntry copyEntry, Object value)
	{
		if(copyEntry != null && value != null && value instanceof PComboValue)
		{
			PComboValue comboValue = (PComboValue) value;
			copyEntry.setVlanPrio((Integer)comboValue.getCurrentValue());
		}
		
	}
	
	
	/**
	 * Accepts either the List produced by DscpEditor.getCellEditorValue or raw text from
	 * fireEditorDataChanged, which is parsed first. When the DSCP column is mandatory, an empty
	 * value is not stored.
	 */
	@SuppressWarnings("unchecked")
	private void setDscp(TrafficTypeEntry copyEntry, Object value)
	{
		if(null != copyEntry)
			if(!myDscpColumn.isMandatory() || (myDscpColumn.isMandatory() && !((List<Integer>)value).isEmpty()))
		{
			if(value instanceof List)
			{
				copyEntry.setDscp((List<Integer>)value);
			}
			else if(value instanceof String)
			{
				List<Integer> dscps = parseValuesFromString((String)value);
				copyEntry.setDscp(dscps);
			}
		}
	}
	
	/**
	 * Stores the value as an int queue length, only for Long values; other types are ignored.
	 */
	private void setBufferSize(PhbEntry copyPhbEntry, Object value)
	{
		if(copyPhbEntry != null && value != null && (value instanceof Long))
		{
			copyPhbEntry.setQueueLength(((Long)value).intValue());
		}

	}
	
	/**
	 * Same pattern as setBufferSize, writing the queue weight instead.
	 */
	private void setQueueWeight(PhbEntry copyPhbEntry, Object value)
	{
		if(copyPhbEntry != null && value != null && value instanceof Long)
		{
			copyPhbEntry.setQueueWeight(((Long) value).intValue());
		}
	}
	
	/**
	 * Sizes each visible column that has not been sized yet to the wider of its header text and
	 * its row 0 value. If any column was sized, listeners are told that the structure changed.
	 */
	private void updateTableColumnWidths()
	{
		boolean hasNewColWidths = false;
		for(QosTableColumn col : getTableColumns())
		{  
			// setMinWidth and setPreferredWidth mark the column as sized, so each column is
			// measured at most once, and widths from setTableColumnMinWidth are kept.
			if(!col.isWidthSet())
			{
				hasNewColWidths = true;
				int headerLength = getRequiredTextWidth(col.getHeaderValue().toString());
				int valuesLength = 0;
				if(getRowCount() > 0)
				{
					
					// Only row 0 is measured; for an icon-text value just the text counts.
					Object value = getValueAt(0, col.getModelIndex());
					if(value instanceof PTextIconValue)
					{
						valuesLength = getRequiredTextWidth(((PTextIconValue)value).getText());
					}
					else
					{
						valuesLength = getRequiredTextWidth(value.toString());
					}
				}
				if(headerLength > valuesLength)
				{
					col.setMinWidth(headerLength);
					col.setPreferredWidth(headerLength);
				}
				else
				{
					col.setMinWidth(valuesLength);
					col.setPreferredWidth(valuesLength);
				}
			}
		}
		if(hasNewColWidths)
		{
			this.fireTableStructureChanged();
		}
	}
	
	/**
	 * A combo value or numeric text is compared with the original priority; a missing original
	 * entry counts as modified. Numeric text that does not parse throws NumberFormatException from
	 * Integer.parseInt.
	 */
	private boolean isVlanPriorityModified(Object newValue, TrafficTypeEntry origEntry)
	{
		if(newValue instanceof PComboValue)
		{
			int value = (Integer)((PComboValue)newValue).getCurrentValue();
			if(origEntry != null)
				return origEntry.getVlanPrio() != value;
		}
		else if(newValue instanceof String)
		{
			int value = Integer.parseInt((String) newValue);
			if(origEntry != null)
				return origEntry.getVlanPrio() != value;
		}
		return true;
	}
	
	/**
	 * DSCP text is parsed the same way as on save and compared as a list, so "10,20" equals an
	 * original [10, 20], while "20,10" does not.
	 */
	@SuppressWarnings("unchecked")
	private boolean isDscpModified(Object newValue, TrafficTypeEntry origEntry)
	{
		if(newValue instanceof String)
		{
			List<Integer> dscps = parseValuesFromString(newValue.toString());
			
			if(origEntry != null)
				return !origEntry.getDscpList().equals(dscps);
		}
		
		return true;
	}
	
	/**
	 * Non-empty text is read as a Long and truncated to int before comparing with the original
	 * queue length.
	 */
	private boolean isBufferSizeModified(Object newValue, PhbEntry origEntry)
	{
		if(newValue instanceof String && ((String) newValue).toString().length() > 0)
		{
			int newBufferSize = Long.valueOf((String) newValue).intValue();
			if(origEntry != null)
				return  origEntry.getQueueLength() != newBufferSize;
		}
		return true; // empty input or missing entry counts as modified
	}
	
	private boolean isQueueWeightModified(Object newValue, PhbEntry origEntry)
	{
		if(newValue instanceof String && newValue.toString().length() > 0)
		{
			int newQueueWeight = Long.valueOf((String) newValue).intValue();
			if(origEntry != null)
				return origEntry.getQueueWeight() != newQueueWeight;
		}
		return true; // empty input or missing entry counts as modified
		
	}
	
	/**
	 * Measures text with the table's current font and scales it by 6 percent per look-and-feel
	 * font size step. It then adds 20 percent and rounds up, so 101 pixels with no step gives 122.
	 * With no Graphics yet it returns 0.
	 */
	private int getRequiredTextWidth(String text)
	{
		if(myQosTable.getGraphics() != null)
		{
			int width = myQosTable.getGraphics().getFontMetrics().stringWidth(text);
			int fontSizeIncrement = NetLookAndFeel.getFontSizeIncrement();
			if (fontSizeIncrement != 0)
			{
				width =  (int) Math.ceil(width * (fontSizeIncrement < 0 ? (1.0 - Math.abs(fontSizeIncrement) * 0.06) : (1.0 + fontSizeIncrement * 0.06)));
			}
			
			return (int) Math.ceil(width * 1.2); // add extra 20% to avoid layout problems.
		}
		return 0;
	}

	/**
	 * Delegates to the copy model's modification state; with no model loaded nothing counts as
	 * edited.
	 */
	private boolean hasEditedEntries()
	{	
		if(null != myCopyQosModel)
			return myCopyQosModel.isModified();
		return false;
	}	
	
	/**
	 * Row with a pending change in a cell editor, set by isValueModifield and read by
	 * isCellModified.
	 */
	private int myEditingRow = NO_EDIT_IN_EDITOR;
	private Icon myEditedIconPlaceholder;
	
	/**
	 * Per-cell overrides keyed by row and model column; new entries start editable and mandatory,
	 * with no constant text and a DSCP count of 1.
	 */
	class TableCellProperties
	{
		private boolean myIsEditable = true;
		private boolean myIsMandatory = true;
		private String myCellText = null;
		private int myDscpValueCount = 1;

		public void setConstantValue(String text)
		{
			// A constant-valued cell is always made read-only.
			this.myIsEditable = false;
			this.myCellText = text;
		}
		
		public void setEditable(boolean isEditable)
		{
			this.myIsEditable = isEditable;
		}
		
		public void setMandatory(boolean isMandatory)
		{
			this.myIsMandatory = isMandatory;
		}
		
		boolean isEditable()
		{
			return myIsEditable;
		}
		
		boolean isMandatory()
		{
			return myIsMandatory;
		}
		
		String getConstantText()
		{
			return this.myCellText; 
		}

		public int getDscpValueCount()
		{
			return myDscpValueCount;
		}

		public void setDscpValueCount(int dscpValueCount)
		{
			this.myDscpValueCount = dscpValueCount;
		}
	}
	
	/**
	 * Reuses Point's value-based equals and hashCode so cells can be map keys, with x as the row
	 * and y as the model column.
	 */
	class TableCell extends Point
	{
		TableCell(int row, int column)
		{
			super(row, column);
		}	
	}
	
	/**
	 * Combo editor whose drop-down items are right-aligned.
	 */
	class VlanPriorityEditor extends PComboValueEditor
	{
		VlanPriorityEditor()
		{
			super();
			setRenderer(new AlignedListCellRenderer(SwingConstants.RIGHT));
		}
	}
	
	/**
	 * Applies a fixed horizontal alignment to each list item after the default rendering.
	 */
	class AlignedListCellRenderer extends DefaultListCellRenderer
	{
		private int align;
		public AlignedListCellRenderer(int align)
		{
			this.align = align;
		}
		
		public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus)
		{
			JLabel label = (JLabel)super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
			label.setHorizontalAlignment(align);
			return label;
		}
	}
	
	class VlanPriorityRenderer extends PComboBoxRenderer
	{
		VlanPriorityRenderer()
		{
			super();
			setHorizontalAlignment(SwingConstants.RIGHT);
		}
	}
	
	/**
	 * Editor limited to the default queue weight range until setQueueWeightLimits changes it.
	 */
	class QueueWeightEditor extends IntegerTableCellEditor
	{
		QueueWeightEditor()
		{
			super(DEFAULT_QUEUE_WEIGHT_MIN, DEFAULT_QUEUE_WEIGHT_MAX);
		}
	}
	
	class BufferSizeEditor  extends IntegerTableCellEditor
	{
		BufferSizeEditor()
		{
			super(DEFAULT_BUFFER_SIZE_MIN, DEFAULT_BUFFER_SIZE_MAX);
		}
	}
	
	class VlanIdEditor extends IntegerTableCellEditor
	{
		VlanIdEditor()
		{
			super(DEFAULT_VLAN_ID_MIN, DEFAULT_VLAN_ID_MAX);
		}			
	}
	
	/**
	 * Adds visibility, editability, mandatory and width-set flags to a Swing column; all start
	 * true except width-set.
	 */
	class QosTableColumn extends TableColumn
	{
		private boolean myIsVisible = true;
		private boolean myIsEditable = true;
		private boolean myIsMandatory = true;
		private boolean myWidthsSet;
		
		QosTableColumn(int modelIndex)
		{
			super(modelIndex);
		}
		
		public boolean isVisible()
		{
			return myIsVisible;
		}
		
		public void setVisible(boolean isVisible)
		{
			this.myIsVisible = isVisible;
		}
		
		public boolean isEditable()
		{
			return myIsEditable;
		}
		
		public void setEditable(boolean isEditable)
		{
			this.myIsEditable = isEditable;
		}
		
		public boolean isMandatory()
		{
			return myIsMandatory;
		}
		
		public void setMandatory(boolean isMandatory)
		{
			this.myIsMandatory = isMandatory;
		}
		
		/**
		 * Width setters record that the column has been sized, which updateTableColumnWidths
		 * checks.
		 */
		@Override
		public void setMinWidth(int minWidth)
		{
			myWidthsSet = true;
			super.setMinWidth(minWidth);
		}
		@Override
		public void setPreferredWidth(int preferredWidth)
		{
			myWidthsSet = true;
			super.setPreferredWidth(preferredWidth);
		}
		
		public boolean isWidthSet()
		{
			return myWidthsSet;
		}
		
	}
		
	/**
	 * Installs the right-aligned VLAN priority renderer and combo editor on this column.
	 */
	class VlanPriorityTableColumn extends QosTableColumn
	{
		private VlanPriorityRenderer myRenderer = new VlanPriorityRenderer();
		private VlanPriorityEditor myEditor = new VlanPriorityEditor();
		
		VlanPriorityTableColumn(int modelIndex)
		{
			super(modelIndex);
			setCellRenderer(myRenderer);
			setCellEditor(myEditor);
		}
	}
	
	/**
	 * Keeps its editor reachable so isValueValid can read the current limits.
	 */
	class QueueWeightTableColumn extends QosTableColumn
	{
		private QueueWeightEditor myEditor = new QueueWeightEditor();
		QueueWeightTableColumn(int modelIndex)
		{
			super(modelIndex);
			setCellEditor(myEditor);
		}
		public void setQueueWeightLimits(int min, int max)
		{
			myEditor.setMinValue(min);
			myEditor.setMaxValue(max);
		}
		
		public QueueWeightEditor getQueueWeightsEditor()
		{
			return myEditor;
		}
	}
	
	/**
	 * Limits set later go to the editor instance installed on this column.
	 */
	class BufferSizeTableColumn extends QosTableColumn
	{
		private BufferSizeEditor myEditor = new BufferSizeEditor();
		BufferSizeTableColumn(int modelIndex)
		{
			super(modelIndex);
			setCellEditor(myEditor);
		}
		public void setBufferSizeLimits(int min, int max)
		{
			myEditor.setMinValue(min);
			myEditor.setMaxValue(max);
		}
	}
	
	/**
	 * Column type with a VLAN ID editor; the model's init does not create one.
	 */
	class VlanIdTableColumn extends QosTableColumn
	{
		private VlanIdEditor myEditor = new VlanIdEditor();
		VlanIdTableColumn(int modelIndex)
		{
			super(modelIndex);
			setCellEditor(myEditor);
		}
		public void setVlanIdLimits(int min, int max)
		{
			myEditor.setMinValue(min);
			myEditor.setMaxValue(max);
		}		
	}
	
	/**
	 * Text editor for DSCP values that returns a list of integers and records the row being
	 * edited.
	 */
	class DscpEditor extends DefaultCellEditor
	{
		private int myEdititingRow = -1;
		
		DscpEditor(PTextField field)
		{
			super(field);
			field.setHorizontalAlignment(SwingConstants.RIGHT);
		}
		/**
		 * Editor text becomes a List<Integer>, which setValueAt passes to setDscp.
		 */
		public Object getCellEditorValue()
		{
			Object outValue = super.getCellEditorValue();
			if(outValue instanceof String)
			{
				return parseValuesFromString(outValue.toString());
			}
			return null;
		}
		
		/**
		 * Records the row before the editor is shown, so DscpDocumentFilter can look up that row's
		 * DSCP count while the user types.
		 */
		public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column)
		{
			myEdititingRow = row;
			return super.getTableCellEditorComponent(table, value, isSelected, row, column);
		}
		
		/**
		 * The row is reset before the edit is committed.
		 */
		public boolean stopCellEditing()
		{
			myEdititingRow = -1;
			return super.stopCellEditing();
		}
		
		public int getEditingRow()
		{
			return myEdititingRow;
		}
	}
	
	/**
	 * Wires a text field, a plain document with a DscpDocumentFilter, and a single-click
	 * DscpEditor together; the editor is also stored in the outer myDscpEditor for
	 * getMaxDscpValuesCount.
	 */
	class DscpTableColumn extends QosTableColumn
	{
		private DscpDocumentFilter myDocFilter;
		
		DscpTableColumn(int modelIndex)
		{
			super(modelIndex);
			PTextField myTextField = new PTextField();
			PlainDocument pdoc = new PlainDocument();
			myTextField.setDocument(pdoc);
			myDocFilter = new DscpDocumentFilter(myTextField);
			pdoc.setDocumentFilter(myDocFilter);			
			myDscpEditor = new DscpEditor(myTextField);
			myDscpEditor.setClickCountToStart(1);
			setCellEditor(myDscpEditor);
		}
		
		public void setDscpLimits(int min, int max)
		{
			myDocFilter.setDscpLimits(min, max);
		}
	}
	
	/**
	 * Rejects DSCP keystrokes that would leave invalid text: only digits, spaces and commas are
	 * allowed, with no doubled or lone comma, no number above the limit, and no more numbers than
	 * the row allows. A rejected change flashes the field and leaves the text unchanged.
	 */
	class DscpDocumentFilter extends DocumentFilter
	{
		private PTextComponent myTextComp;
		
		private int myMaxValue = DEFAULT_DSCP_MAX;
		
		public DscpDocumentFilter(PTextComponent textComp)
		{
			myTextComp = textComp;
		}
		
		public void setDscpLimits(int minValue, int maxValue)
		{
			myMaxValue = maxValue;
		}

		/**
		 * Builds the text as it would be after the change and checks it before letting it through.
		 * For example, "10" with ",20" inserted at offset 2 becomes "10,20".
		 */
		public void replace(FilterBypass fb, int offset, int length, String inputString, AttributeSet attrs) throws BadLocationException
		{
			// create text to be set
			Document docState = fb.getDocument();
			String docText = docState.getText(0, docState.getLength());
			StringBuilder builder = new StringBuilder(docText);
			builder.replace(offset, offset + length, inputString);
			
			String newDocText = builder.toString();
			for (int i = 0; i < inputString.length(); i++)
			{
				char charToBeSet = inputString.charAt(i);
				// Any character other than a digit, space or comma rejects the whole insertion;
				// this also blocks minus signs, so no negative values can appear.
				if (!Character.isDigit(charToBeSet) && charToBeSet != ' '  && charToBeSet != ',')
				{
					myTextComp.flashField();
					return;
				}
			}
			
			// Text like "1,,2" or just "," is rejected; a single leading or trailing comma is
			// still allowed.
			if(newDocText.indexOf(",,") != -1 || newDocText.equals(","))
			{
				myTextComp.flashField();
				return;
			}
			
			if(validateDscpIdsText(newDocText))
			{
				// Spaces are accepted in the check but removed from the inserted text, so the
				// stored text has none.
				super.replace(fb, offset, length, inputString.replaceAll(" ", ""), attrs);
			}
		}
		
		/**
		 * Deletions are checked the same way, so removing "2" from "1,2,3" is refused because it
		 * would leave "1,,3".
		 */
		public void remove(FilterBypass fb, int offset, int length) throws BadLocationException
		{
			// create text to be set
			Document docState = fb.getDocument();
			String docText = docState.getText(0, docState.getLength());
			StringBuilder builder = new StringBuilder(docText);
			builder.delete(offset, offset + length);
			
			String newDocText = builder.toString();
			
			if(newDocText.indexOf(",,") != -1 || newDocText.equals(","))
			{
				myTextComp.flashField();
				return;
			}
			
			if(validateDscpIdsText(newDocText))
			{
				super.remove(fb, offset, length);
			}
		}
		
		/**
		 * The split limit is the row's allowed DSCP count, so extra values stay together in the
		 * last piece. With a limit of 2, "1,2,3" splits into "1" and "2,3"; the comma in the last
		 * piece fails the check. With a limit of 1, "1,2" fails the same way.
		 */
		private boolean validateDscpIdsText(String textToValidate)
		{
			boolean isValidated = true;
			String[] valueArray = textToValidate.split(",", getMaxDscpValuesCount());
			
			String lastField = valueArray[valueArray.length - 1];
			if (lastField.indexOf(',') > 0)
			{
				myTextComp.flashField();
				isValidated = false;
			}
			
			for (int i = 0; i < valueArray.length; i++)
			{
				String dscpIdText = valueArray[i];
				// Empty pieces come from a leading or trailing comma and are skipped.
				if (dscpIdText.length() == 0) continue;
				int dscpId = 0;
				try
				{
					dscpId = Integer.valueOf(dscpIdText.trim()).intValue();
				}
				catch (NumberFormatException nfE)
				{
					myTextComp.flashField();
					isValidated = false;
				}
				
				// Each number is checked against the upper limit only; with the default of 63,
				// "64" is rejected.
				if (dscpId > myMaxValue)
				{
					myTextComp.flashField();
					isValidated = false;
				}
			}
			return isValidated;
		}
	}
	
	/**
	 * Holds the per-cell overrides; entries are also created implicitly by getTableCellProperties.
	 */
	private Map<TableCell, TableCellProperties> myTableCellProperties = new HashMap<TableCell, TableCellProperties>();
	
	private VlanPriorityTableColumn myVlanPriorityColumn;
	private DscpTableColumn myDscpColumn;
	private BufferSizeTableColumn myBufferSizeColumn;
	private QueueWeightTableColumn myQueueWeightColumn;
	private QosTableColumn myTrafficTypeColumn;
	private QosTableColumn myPerHopBehviourColumn;
	
	private QosEditTable myQosTable;
	private QosResourceHandler myQosResourceHandler;
	
	/**
	 * Row order of traffic types; it must be set before any row-based call is made with a loaded
	 * model.
	 */
	private List<TrafficType> myTrafficTypeOrder;
	
	/**
	 * Editable copy that receives all edits, compared with myOrigQosModel to detect changes.
	 */
	private QualityOfService myCopyQosModel;
	private QualityOfService myOrigQosModel;
			
	private List<String> myPerHopBehavioursAsText;
	private List<PerHopBehaviour> myPerHopBehaviours;
	
	/**
	 * Pen icon shown by default.
	 */
	private boolean myIsPenIconUsed = true;
	private DscpEditor myDscpEditor;	
	
	/**
	 * True for the six SG traffic types.
	 */
	private boolean isSgTrafficType(TrafficTypeEntry entry)
	{
		return entry.getTrafficType() == TrafficType.SG1
				|| entry.getTrafficType() == TrafficType.SG2
				|| entry.getTrafficType() == TrafficType.SG3
				|| entry.getTrafficType() == TrafficType.SG4
				|| entry.getTrafficType() == TrafficType.SG5
				|| entry.getTrafficType() == TrafficType.SG6;
	}
	
	/**
	 * True for the eight CES traffic types, which isApplyAllowed lets through without a DSCP
	 * check.
	 */
	private boolean isCesTrafficType(TrafficTypeEntry entry)
	{
		return entry.getTrafficType() == TrafficType.CES1
				|| entry.getTrafficType() == TrafficType.CES2
				|| entry.getTrafficType() == TrafficType.CES3
				|| entry.getTrafficType() == TrafficType.CES4
				|| entry.getTrafficType() == TrafficType.CES5
				|| entry.getTrafficType() == TrafficType.CES6
				|| entry.getTrafficType() == TrafficType.CES7
				|| entry.getTrafficType() == TrafficType.CES8;
	}
	
	private int getMaxDscpValuesCount()
	{
		// Uses the row recorded by DscpEditor; because getTableCellProperties creates entries, a
		// row without an explicit count gets the default of 1.
		TableCellProperties cellProperties = getTableCellProperties(myDscpEditor.getEditingRow(), 4);
		if(null != cellProperties)
		{
			return cellProperties.getDscpValueCount();
		}
		return 1;
	}
	
	/**
	 * Compares the original and copy entries for one traffic type; a type missing from either
	 * model counts as unedited.
	 */
	public boolean isEditingTraffType(TrafficType trafficType)
	{
		TrafficTypeEntry origEntry = myOrigQosModel.getTrafficTypeEntry(trafficType);
		TrafficTypeEntry copyEntry = myCopyQosModel.getTrafficTypeEntry(trafficType);
		if(origEntry != null && copyEntry != null)
		{
			return !origEntry.equals(copyEntry);
		}
		return false;
	}
}
