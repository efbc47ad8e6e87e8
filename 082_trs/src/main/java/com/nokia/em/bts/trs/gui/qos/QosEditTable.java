package com.nokia.em.bts.trs.gui.qos;

import com.nokia.em.bts.trs.gui.util.DataEditEvent;
import com.nokia.em.bts.trs.gui.util.DataEditListener;
import com.nokia.em.bts.trs.model.dcn.IpNe;
import com.nokia.em.bts.trs.model.dcn.PhbEntry;
import com.nokia.em.bts.trs.model.dcn.TrafficTypeEntry;
import com.nokia.em.poseidon.gui.common.edittable.PEditTable;

import java.awt.KeyEventDispatcher;
import java.awt.KeyboardFocusManager;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.event.ChangeEvent;

/**
 * An editable table for QoS table tool
 */
public class QosEditTable extends PEditTable {
	/**
	 * Column indices are model indices; index 2 is not defined here, so view positions can differ
	 * from these values and must be mapped with getColumnIndex.
	 */
	public static final int TRAFFIC_TYPE_COLUMN_INDEX = 0;
	public static final int PER_HOP_BEHAVIOUR_COLUMN_INDEX = 1;
	public static final int VLAN_PRIORITY_COLUMN_INDEX = 3;
	public static final int DSCP_COLUMN_INDEX = 4;
	public static final int BUFFER_SIZE_COLUMN_INDEX = 5;
	public static final int QUEUE_WEIGHT_COLUMN_INDEX = 6;

    // Editable table model which is responsible for handling all the logic of the table.
	private QosEditableTableModel myTableModel;

	/**
	 * The constructor's listener is always the first entry; later listeners are appended and are
	 * notified in insertion order.
	 */
	private List<DataEditListener> myEditListeners = new ArrayList<DataEditListener>(3);

	/**
	 * Used model for the table. Direct modifications are done to this model
	 * data structure
	 */
	private IpNe myCopyIpNe;

	/**
	 * Original model for the table. This is a deep copy of {@link #myCopyIpNe} before
	 * modifications were made.
	 */
	private IpNe myOrigIpNe;

	/**
	 * Escape key dispatcher, registered with the focus manager while the table is displayable.
	 */
	private KeyEventDispatcher myEscapeDispatcher;

	/**
	 * Constructor
	 *
	 * @param listener
	 *            Data edit listener that is informed of edits
	 * @param resHandler
	 *            Handler that is used to get resources
	 * @param visibleTrafficTypes
	 *            Traffic types shown in the table, in order
	 */
	public QosEditTable(DataEditListener listener, QosResourceHandler resHandler, List<TrafficTypeEntry.TrafficType> visibleTrafficTypes) {
		super();
		// The model is created and installed before the traffic type order and columns are set,
		// because both are read back from this model.
		myTableModel = new QosEditableTableModel(this, resHandler);
		this.setModel(myTableModel);
		myTableModel.setTrafficTypeOrder(visibleTrafficTypes);
		setTableColumnArray(myTableModel.getTableColumns());
		// Automatic column creation is turned off after the column array is set, so a model
		// structure change does not replace the configured columns.
		this.setAutoCreateColumnsFromModel(false);
		this.getTableHeader().setReorderingAllowed(false);

		myEditListeners.add(listener);

		initKeyListener();
	}

	private void initKeyListener() {
		// The dispatcher is registered with the global focus manager in addNotify and removed in
		// removeNotify, so it is active only while this table is displayable.
		myEscapeDispatcher = new KeyEventDispatcher() {
			public boolean dispatchKeyEvent(KeyEvent event) {
                if((event.getKeyCode() == KeyEvent.VK_ESCAPE)
					&& (event.getID() == KeyEvent.KEY_PRESSED)) {
					// Escape is consumed only while a cell is being edited; otherwise it passes on
					// to other handlers.
					if(QosEditTable.this.isEditing()) {
						QosEditTable.this.getCellEditor().cancelCellEditing();
						// consume after cancelling the edit
						event.consume();
						return true;
					}
				}

				return false;
			}
		};
        
		// to ensure that editing ends at focus lost
		this.putClientProperty("terminateEditOnFocusLost", Boolean.TRUE);
	}    

    /**
     * Sets the edited values to the table and stores the original copy and the used copy
     * @param usedIpNeReference Reference to the used IpNe model
     */
	public void setUsedModel(IpNe usedIpNeReference) {
		myCopyIpNe = usedIpNeReference;
		// The original is a deep copy taken before any edit, so comparing it with the used copy
		// shows what changed; the used reference must be non-null.
		myOrigIpNe = (IpNe)myCopyIpNe.getDeepCopy();

		myTableModel.setUsedModel(myOrigIpNe.getQualityOfService(), myCopyIpNe.getQualityOfService());
	}
	
	/**
	 * Checks if the current model has been modified
	 *
	 * @return True if the model has modifications; false otherwise
	 */
	public boolean hasModificationsInEditor() {
        return myTableModel.hasChangesInEditor();
	}

	/**
	 * Clears the states of the table model.
	 */
	public void clear() {
		// Only the used copy is destroyed, because the original was created here from it and has
		// no other owner.
		myOrigIpNe = null;

		if (myCopyIpNe != null) {
			myCopyIpNe.destroy();
			myCopyIpNe = null;
		}

		myTableModel.clear();
	}

	/**
	 * Sets the traffic type order of the model
	 *
	 * @param trafficTypeOrder
	 *            New ordering of the traffic types that is used
	 */
	public void setTrafficTypeOrder(List<TrafficTypeEntry.TrafficType> trafficTypeOrder) {
        myTableModel.setTrafficTypeOrder(trafficTypeOrder);
	}

	/**
	 * Sets the visibility, editabilty and manadatoryness of given column
	 * @param column Column whose properties are being updated
	 * @param isVisible Set to true if the column should be visible
	 * @param isEditable Set to true if the cells in this column should be editable
	 * @param isMandatory Set to true if the column should be mandatory
	 */
	public void setTableColumnProperties(int column, boolean isVisible, boolean isEditable, boolean isMandatory) {
        myTableModel.setTableColumnProperties(column, isVisible, isEditable, isMandatory);

        // The column array is rebuilt after each property or width change so the view reflects the
        // model's current column set.
        setTableColumnArray(myTableModel.getTableColumns());
	}

	/**
	 * Sets the editability of given cell
	 * @param trafficType Row for the traffic type whose properties are being updated
	 * @param column column whose properties are being updated
	 * @param isEditable Set to true if the column should be editable
	 */
	public void setEditableCellProperty(TrafficTypeEntry.TrafficType trafficType, int column, boolean isEditable) {
        myTableModel.setEditableCellProperty(trafficType, column, isEditable);
	}
	
	/**
	 * Sets the value of given cell constant
	 * @param trafficType Row for the traffic type whose properties are being updated
	 * @param column column whose properties are being updated
	 * @param constantValue the value of the cell if it is contant
	 */
	public void setConstantCellValue(TrafficTypeEntry.TrafficType trafficType, int column, String constantValue) {
        myTableModel.setConstantCellValue(trafficType, column, constantValue);
	}

	/**
	 * Sets the mandatoryness of given cell
	 * @param trafficType Row for the traffic type whose properties are being updated
	 * @param column column whose properties are being updated
	 * @param isMandatory Set to true if the column should be mandatory
	 */
	public void setMandatoryCellProperty(TrafficTypeEntry.TrafficType trafficType, int column, boolean isMandatory) {
        myTableModel.setMandatoryCellProperty(trafficType, column, isMandatory);
	}

	/**
	 * Sets the column widths of the table
	 *
	 * @param columnIndex Index of the column whose col widths are being set
	 * @param minWidth Minimum width of the column
	 * @param maxWidth Maximum width of the column
	 */
	public void setTableColumnWidths(int columnIndex, int minWidth, int maxWidth) {
        myTableModel.setTableColumnMinWidth(columnIndex, minWidth, maxWidth);

        setTableColumnArray(myTableModel.getTableColumns());
	}

	/**
	 * Sets the DSCP value count of a traffic type row
	 *
	 * @param trafficType Traffic type row
	 * @param valueCount DSCP value count of the row
	 */
	public void setDscpValueCountCellProperty(TrafficTypeEntry.TrafficType trafficType,
			int valueCount) {
        myTableModel.setDscpValueCountCellProperty(trafficType, valueCount);
	}

	/**
	 * Sets the visibility of the pen icons
	 *
	 * @param isVisible True if pen should be visible
	 */
	public void setPenIconVisiblity(boolean isVisible) {
        myTableModel.setPenIconVisiblity(isVisible);
	}

	/**
	 * Sets the VLAN id limits
	 *
	 * @param minValue Minimum value that VLAN id can have
	 * @param maxValue Maximum value that VLAN id can have
	 */
	public void setVlanIdLimits(int minValue, int maxValue) {
        myTableModel.setVlanIdLimits(minValue, maxValue);
	}

	/**
	 * Sets the buffer size limits
	 *
	 * @param minValue Minimum value that buffer size can have
	 * @param maxValue Maximum value that buffer size can have
	 */
	public void setBufferSizeLimits(int minValue, int maxValue) {
        myTableModel.setBufferSizeLimits(minValue, maxValue);
	}

	/**
	 * Sets the queue weight limits
	 *
	 * @param minValue Minimum value that queue weight can have
	 * @param maxValue Maximum value that queue weight can have
	 */
	public void setQueueWeightLimits(int minValue, int maxValue) {
        myTableModel.setQueueWeightLimits(minValue, maxValue);
	}

	/**
	 * Sets the DSCP limits
	 *
	 * @param minValue Minimum value that DSCP can have
	 * @param maxValue Maximum value that DSCP can have
	 */
	public void setDscpLimits(int minValue, int maxValue) {
        myTableModel.setDscpLimits(minValue, maxValue);
	}

	/**
	 * Sets the allowed Per Hop Behaviors
	 *
	 * @param behaviors Allowed Per Hop Behaviors
	 */
	public void setAllowedPerHopBehaviors(List<PhbEntry.PerHopBehaviour> behaviors) {
        myTableModel.setAllowedPerHopBehaviors(behaviors);
	}

	/**
	 * Checks whether the displayed data is invalid or applying it is not allowed.
	 *
	 * @return True if data is invalid or apply is not allowed; false otherwise
	 */
	public boolean isInvalidOrMissing() {
		// Apply needs both valid data and permission; either failing makes this return true.
		return !myTableModel.hasValidDataInEditor() || !myTableModel.isApplyAllowed();
	}

	/**
	 * Returns the traffic type row index. Returns -1 if type is not in the list
	 *
	 * @param trafType Traffic type of the row whose index is being queried
	 *
	 * @return Row index of given traffic type
	 */
	public int getTrafficTypeRowIndex(TrafficTypeEntry.TrafficType trafType) {
        return myTableModel.getTrafficTypeRowIndex(trafType);
	}

	/**
	 * Returns the column index.
	 *
	 * @param modelColumnIndex Column index of the model
	 *
	 * @return Column of the table corresponding the model column or -1 if column is not in the table
	 */
	public int getColumnIndex(int modelColumnIndex) {
		// The result is the position in the model's current column array, which covers only the
		// columns it currently holds.
		int viewColumnIndex = 0;
		QosEditableTableModel.QosTableColumn[] columns = myTableModel.getTableColumns();
		for (QosEditableTableModel.QosTableColumn column : columns) {
			if (column.getModelIndex() == modelColumnIndex) {
				return viewColumnIndex;
			}

			++viewColumnIndex;
		}

		return -1;
	}

	/**
	 * Returns the model column index.
	 *
	 * @param tableColumnIndex Column index of the table
	 *
	 * @return Column of the model corresponding the table column or -1 if column is not in the model
	 */
	public int getColumnModelIndex(int tableColumnIndex) {
		// An out-of-range view index returns -1 instead of throwing.
		if (tableColumnIndex >= 0 &&
			tableColumnIndex < myTableModel.getTableColumns().length) {
			return myTableModel.getTableColumns()[tableColumnIndex].getModelIndex();
		}

		return -1;
	}

	/**
	 * Adds a data edit listener to the table
	 *
	 * @param listener DataEditListener that is to be added to the table
	 */
	public void addDataEditListener(DataEditListener listener) {
		myEditListeners.add(listener);
	}

	/**
	 * Removes a data edit listener from the table
	 *
	 * @param listener DataEditListener that is to be removed from the table
	 */
	public void removeDataEditListener(DataEditListener listener) {
		myEditListeners.remove(listener);
	}

	/**
	 * Informs all the edit listeners of a "data edited" event in the table
	 */
	protected void fireDataEdited(boolean isEdited) {
        DataEditEvent myEvent = new DataEditEvent(this, isEdited);

        // Every listener receives the same event instance.
        for(DataEditListener listener : myEditListeners) {
            listener.dataEdited(myEvent);
        }
	}


	/**
	 * This method is called when editing is canceled.
	 */
	public void editingCanceled(ChangeEvent e) {
		// The model's editing row is cleared before the superclass removes the editor, so the
		// model never points at a row that is no longer being edited.
		myTableModel.clearEditingRow();

		super.editingCanceled(e);
	}

	/**
	 * This method is called when editing is completed.
	 */
	public void editingStopped(ChangeEvent e) {
		myTableModel.clearEditingRow();
		super.editingStopped(e);
	}

	public void addNotify() {
		super.addNotify();
		KeyboardFocusManager.getCurrentKeyboardFocusManager()
				.addKeyEventDispatcher(myEscapeDispatcher);
	}

	public void removeNotify() {
		KeyboardFocusManager.getCurrentKeyboardFocusManager()
				.removeKeyEventDispatcher(myEscapeDispatcher);
		super.removeNotify();
	}

	/**
	 * Refreshes the GUI
	 */
	public void refresh() {
		myTableModel.refresh();
	}

	/**
	 * Checks if the table is editing given traffic type
	 * @param trafficType Targeted traffic type
	 * @return True if the table is being edited given traffic
	 * 		   type; false oetherwise
	 */
	public boolean isEditingTraffType(TrafficTypeEntry.TrafficType trafficType) {
		return myTableModel.isEditingTraffType(trafficType);
	}

	/**
	 * Checks if the transport mode of the used model is ATM over Ethernet
	 * @return True if the transport mode is ATM over Ethernet; false oetherwise
	 */
	protected boolean isAoeMode() {
        // Before setUsedModel or after clear there is no used model, so this reports false.
        if(myCopyIpNe != null) {
            return (myCopyIpNe.getTransportMode() ==
                IpNe.TransportMode.ATM_OVER_ETHERNET);
        }

        return false;
	}   
}
