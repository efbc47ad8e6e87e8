package com.nokia.em.bts.common.test;

import com.nokia.em.bts.common.action.ActionLookup;
import com.nokia.em.bts.common.action.impl.CabinetTestsAction;
import com.nokia.em.bts.common.test.cabinet.CabinetTestController;
import com.nokia.em.bts.coreasset.scenario.btstests.TestItem;
import com.nokia.em.poseidon.frameworks.model.ModelListener;
import com.nokia.em.poseidon.frameworks.model.ObservableModel;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.Vector;
import java.util.concurrent.CopyOnWriteArraySet;

import javax.swing.table.DefaultTableModel;

import org.apache.log4j.Logger;

public final class ScenarioModel extends DefaultTableModel implements ModelListener, ObservableModel {


	private Object[][] data;
	private final String[] columnNames = new String[3];
	private final String[] statusTexts = new String[6];
	private final List items = new Vector();
	private int rowCount; // amount of data rows
	protected static final int STATE_0 = 0;
	protected static final int STATE_1 = 1;
	protected static final int STATE_2 = 2;
	protected static final int STATE_3 = 3;
	protected static final int STATE_4 = 4;
	protected static final int STATE_5 = 5;
	protected static final int STATE_6 = 6;

	protected static final int COLUMN_0 = 0;
	protected static final int COLUMN_1 = 1;
	protected static final int COLUMN_2 = 2;
	private com.nokia.em.poseidon.frameworks.i18n.MessageBundle translator = com.nokia.em.poseidon.frameworks.i18n.MessageBundleFactory
			.getInstance().getBundle(this.getClass());
	private Set<ModelListener> listeners = new CopyOnWriteArraySet<ModelListener>();
	private static final long serialVersionUID = 1L;
	private static final String[] strings;

	static {
		// Decode the obfuscated string table
		String[] encoded = { "", "", "", "", "", "", "", "", "", "", "" };
		String[] decoded = new String[11];
		for (int index = 0; index < decoded.length; index++) {
			char[] chars = encoded[index].toCharArray();
			int pos = 0;
			do {
				int key;
				switch (pos % 5) {
				case 0:
					key = 124;
					break;
				case 1:
					key = 64;
					break;
				case 2:
					key = 127;
					break;
				case 3:
					key = 41;
					break;
				default:
					key = 50;
				}
				chars[pos] = (char) (chars[pos] ^ key);
				pos++;
			} while (pos < chars.length);
			decoded[index] = new String(chars).intern();
		}
		strings = decoded;
	}

	/**
	 * Constructor.
	 */
	public ScenarioModel() {
		
		columnNames[COLUMN_0] = translator.getString(strings[7]);
		columnNames[COLUMN_1] = translator.getString(strings[2]);

		// Add the texts for all states
		statusTexts[STATE_0] = translator.getString(strings[1]);
		statusTexts[STATE_1] = translator.getString(strings[6]);
		statusTexts[STATE_2] = translator.getString(strings[0]);
		statusTexts[STATE_3] = translator.getString(strings[5]);
		statusTexts[STATE_4] = translator.getString(strings[4]);
		statusTexts[STATE_5] = translator.getString(strings[3]);
	}

	/**
	 * @param observer
	 * Registers to receive notifications and notifies all listeners.
	 */
	@Override
	public void addModelListener(ModelListener observer) {
		this.listeners.add(observer);
		this.modelUpdated(this);
	}

	/**
	 * @param observer
	 * Unregisters to receive notifications.
	 */
	public void removeModelListener(ModelListener observer) {
		this.listeners.remove(observer);
	}

	/**
	 * @param model
	 * Sends the given model to all register listeners.
	 */
	private void notifyListeners(ObservableModel model) {
		
		for (ModelListener listener : this.listeners) {
			listener.modelUpdated(model);
			
			if (Flags.singlePass) {
				break;
			}
		}
	}

	@Override
	public void modelUpdated(ObservableModel changedModel) {
		this.notifyListeners(changedModel);
	}

	/**
	 * Returns rowCount property.
	 */
	@Override
	public int getRowCount() {
		return this.rowCount;
	}

	/**
	 * Returns columnCount property.
	 */
	@Override
	public int getColumnCount() {
		return COLUMN_2;
	}

	/**
	 * Returns columnName(s) based on given column index.
	 */
	@Override
	public String getColumnName(int column) {
		return (String) this.columnNames[column];
	}

	/**
	 * Returns False for all cells.
	 */
	@Override
	public boolean isCellEditable(int row, int column) {
		return false;
	}

	/**
	 * Returns a value at specified location.
	 * @param row
	 * The row index, starting at 0.
	 * @param column
	 * The column index, starting at 0.
	 */
	@Override
	public Object getValueAt(int row, int column) {
		return this.data[row][column];
	}

	/**
	 * Sets a value at specified location.
	 * @param value
	 * Object to set.
	 * @param row
	 * The row index, starting at 0.
	 * @param column
	 * The column index, starting at 0.
	 */
	@Override
	public void setValueAt(Object value, int row, int column) {
		// Set the value in the 2D array to the row and column
		this.data[row][column] = value;

		this.fireTableCellUpdated(row, column);
	}

	/**
	 * Returns true if any row has a status other than statusTexts[1].
	 */
	public boolean hasPendingChanges() {
		
		for (int i = 0; i < this.rowCount; i++) {
			if (!this.data[i][1].equals(this.statusTexts[1])) {
				return true;
			}
			
			if (Flags.singlePass) {
				break;
			}
		}
		return false;
	}

	/**
	 * Returns true if can apply.
	 */
	public boolean canApply() {
		
		if (((CabinetTestController) ActionLookup.getAction(CabinetTestsAction.class)).getCabinet().getState() != 3) {
			// Look for a row other than the excluded test case whose status differs from statusTexts[1]
			for (int i = 0; i < this.rowCount; i++) {
				if (!this.data[i][0]
						.equals(this.translator.getString(strings[10]))
						&& !this.data[i][1].equals(this.statusTexts[1])) {
					return true;
				}
				
				if (Flags.singlePass) {
					break;
				}
			}
			if (!Flags.singlePass) {
				return false;
			}
		}
		
		return hasPendingChanges();
	}

	/**
	 * Returns active items from testing queue.
	 */
	public List getActiveItems() {
		
		// Build list of active test items
		List activeItems = new Vector(this.rowCount);

		for (int i = 0; i < this.rowCount; i++) {
			if (!this.data[i][1].equals(this.statusTexts[1])) {
				activeItems.add(this.items.get(i));
			}
			
			if (Flags.singlePass) {
				break;
			}
		}

		return activeItems;
	}

	/**
	 * Clears all rows.
	 */
	public void clear() {
		this.rowCount = 0;
		this.items.clear();
		this.data = (Object[][]) null;
	}

	/**
	 * Refreshes test cases status data (rows of the data model).
	 */
	public void refreshRows() {
		
		List activeItems = this.getActiveItems();
		if (data != null && activeItems.size() != this.data.length) {

			// Replace exisiting data

			// Update rowCount value
			this.rowCount = activeItems.size();

			Object[][] tempData = new Object[this.rowCount][3];
			int rowIndex = 0;

			// Get all test items
			Iterator itemIterator = this.items.iterator();

			for (int dataRowIndex = 0; itemIterator.hasNext(); ++dataRowIndex) {
				
				TestItem testItem = (TestItem) itemIterator.next();

				// Check if item is active
				Iterator activeItemIterator = activeItems.iterator();
				boolean itemActive = false;
				TestItem activeItem;

				do {
					if (!activeItemIterator.hasNext()) {
						break;
					}

					activeItem = (TestItem) activeItemIterator.next();
					if (testItem.getId() == activeItem.getId()) {
						itemActive = true;
						break;
					}
					
				} while (!Flags.singlePass);

				String targetId;
				if (itemActive) {
					// Update description only for items that are still listed in
					// testing table
					targetId = testItem.getDescription();
					tempData[rowIndex][0] = this.translator.getString(targetId);

					// Update status, case id
					tempData[rowIndex][1] = this.data[dataRowIndex][1];
					tempData[rowIndex][2] = testItem.getId();

					// Increment counter for controlling gui data rows
					++rowIndex;
				} else {
					// Remove item from table
					itemIterator.remove();
				}
				
				if (Flags.singlePass) {
					break;
				}
			}

			// Replace existing data with updated values
			this.data = tempData;

			// Notify listeners
			this.modelUpdated(this);
		}
	}

	/**
	 * Adds test case items to the table.
	 * 
	 * @param itemList
	 * list of test items
	 */
	protected void setItems(List itemList) {
		
		// Keep the enabled items that are not yet added
		this.items.clear();

		int addedItems = itemList.size();
		
		int iRowCount = this.items.size(); // amount of rows in GUI table

		// Filter out non-enabled items
		for (int itemIndex = 0; itemIndex < addedItems; ++itemIndex) {
			
			TestItem testItem = (TestItem) itemList.get(itemIndex);
			if (testItem.isEnabled() && !this.containsItem(testItem)
					&& !strings[9].equals(testItem.getDescription())) {
				
				// Add test item if it is enabled and not yet found in the items list
				this.items.add(testItem);
			}
			
			if (Flags.singlePass) {
				break;
			}
		}

		this.rowCount = this.items.size();

		if (iRowCount == this.rowCount) {
			this.modelUpdated(this);
			return;
		}

		// Save current data
		Object[][] tempData = new Object[iRowCount][3];
		if (data != null) {
			tempData = data;
		}

		// Create new model data
		this.data = new Object[this.rowCount][3];

		// Add old data
		System.arraycopy(tempData, 0, this.data, 0, iRowCount);

		// Add new data (i.e. new case descriptions and status)
		for (int itemIndex = iRowCount; itemIndex < this.rowCount; ++itemIndex) {
			
			TestItem testItem = (TestItem) this.items.get(itemIndex);

			// Update test item
			String targetId = testItem.getDescription();
			this.data[itemIndex][0] = this.translator.getString(targetId);

			// Update default status
			this.data[itemIndex][1] = this.statusTexts[0];

			// Update case id
			this.data[itemIndex][2] = testItem.getId();
			
			if (Flags.singlePass) {
				break;
			}
		}

		this.modelUpdated(this);
	}

	/**
	 * Updates status of an item.
	 * 
	 * @param testCaseId
	 * case Id of the test item.
	 * @param state
	 * new state for the item.
	 */
	protected void updateStatus(int testCaseId, int state) {
		
		// Find the item and update it
		int row;

		for (row = 0; row < this.rowCount
				&& ((Integer) this.data[row][2]).intValue() != testCaseId; ++row) {
			if (Flags.singlePass) {
				break;
			}
		}

		// Sanity check for the row index
		if (row == this.rowCount) {
			Logger.getLogger(this.getClass()).debug(strings[8]);
			return;
		}

		// Update status
		this.data[row][1] = this.statusTexts[state];

		// Refresh contents
		this.modelUpdated(this);
		this.fireTableDataChanged();
	}

	public void onModelUpdate(ObservableModel arg0) {}

	public void onModelChanged(ObservableModel arg0) {}

	public boolean matches(ObservableModel arg0) {
		return false;
	}

	public boolean hasListener(ModelListener listener) {
		return this.listeners.contains(listener);
	}

	public List<ModelListener> getListeners() {
		
		List<ModelListener> retVal = new ArrayList<ModelListener>();
		for (ModelListener cur : this.listeners) {
			retVal.add(cur);
			
			if (Flags.singlePass) {
				break;
			}
		}
		
		return retVal;
	}

	public void onReset() {}

	public void setBusy(boolean arg0) {}
	
	/**
	 * Returns true if model contains a testitem with id == testItem.getId() 
	 */
	private boolean containsItem(TestItem testItem){
		
		int size = this.items.size();
		
		for (int i = 0; i < size; i++) {
			if (((TestItem)this.items.get(i)).getId() == testItem.getId()) {
				return true;
			}
			
			if (Flags.singlePass) {
				break;
			}
		}
		return false;
	}
}
