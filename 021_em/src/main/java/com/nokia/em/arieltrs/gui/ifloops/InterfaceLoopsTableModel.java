package com.nokia.em.arieltrs.gui.ifloops;

import com.nokia.em.arieltrs.gui.widgets.IntegerCellEditor;
import com.nokia.em.bts.trs.gui.widgets.ComboBoxValue;
import com.nokia.em.bts.trs.model.hw.Interface;
import com.nokia.em.bts.trs.util.GuiHelper;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.gui.common.edittable.PComboValue;
import com.nokia.em.poseidon.gui.common.edittable.PEditTableModel;
import com.nokia.em.poseidon.gui.common.edittable.PTextIconValue;
import com.nokia.em.poseidon.gui.common.edittable.renderers.PIconHeaderRenderer;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;

import javax.swing.Icon;
import javax.swing.SwingConstants;
import javax.swing.Timer;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableColumn;

public class InterfaceLoopsTableModel extends AbstractTableModel implements PEditTableModel {
	
	private static final int IF_COLUMN_INDEX = 0;
	private static final int LOOP_CONFIGURATION_COLUMN_INDEX  = 1;
	private static final int TIMEOUT_COLUMN_INDEX = 2;
	private static final int REMAINING_TIME_COLUMN_INDEX = 3;
	
	private static Icon theModifiedIcon;
	private static Icon theUnModifiedIcon;
	
	protected static int TIMEOUT_MIN_VALUE = 1;
	protected static int TIMEOUT_MAX_VALUE = 1440;
	protected static int TIMEOUT_DEFAUL_VALUE = 15;
	
	protected InterfaceLoopsView myView;
	private Collection<Interface> myHwInterfaces = new ArrayList<Interface>();
	private ArrayList<InterfaceLoopData> myRowData = new ArrayList<InterfaceLoopData>();
	private TableColumn[] myColumns;
	private PTextIconValue myInterfaceValue =new PTextIconValue("");
	private enum LoopType{
		NONE,
		INTERFACE,
		EQUIPMENT
	}
	protected List<ComboBoxValue> myComboValues = new ArrayList<ComboBoxValue>();
	protected String myInterfaceLoopText;
	protected String myEquipmentLoopText;
	protected String myNoneLoopText;
	
	/**
	 * Constructor
	 * @param view
	 */
	public InterfaceLoopsTableModel(InterfaceLoopsView view) {
		super();
		
		this.myView = view;
		initIcons();
		initTableColumns();
		initTexts();
		// The texts must be loaded before these entries are built. The order given here is the
		// order of the choices in the combo.
		myComboValues.add(new ComboBoxValue(myInterfaceLoopText, LoopType.INTERFACE));
		myComboValues.add(new ComboBoxValue(myEquipmentLoopText, LoopType.EQUIPMENT));
		myComboValues.add(new ComboBoxValue(myNoneLoopText, LoopType.NONE));
	}		
	
	/**
	 * Destroys the table model
	 */
	public void destroy() {
		// Must run before the fields are nulled, since clear uses myHwInterfaces.
		clear();
		myView = null;
		myColumns = null;
		myHwInterfaces = null;
	}
	
	/**
	 * Sets the displays model
	 * @param interfaceList
	 */
	public void setUsedModel(Collection<Interface> interfaceList) {
		myHwInterfaces = interfaceList;
		setTableData();
	}
	
	/**
	 * Clears the table model
	 */
	public void clear() {
		clearInterfacesTableData();
		// destroy calls clear, so myHwInterfaces must still be non-null when destroy runs. The
		// collection passed to setUsedModel is emptied here.
		myHwInterfaces.clear();
	}
	
	/**
	 * Initializes the table columns
	 */
	private void initTableColumns()
	{
		ResourceBundle bundle = I18n.getI18n().getBundle(getClass());

		PIconHeaderRenderer headerRenderer = new PIconHeaderRenderer();
		headerRenderer.setHorizontalAlignment(SwingConstants.RIGHT);
		
		// set column properties
		TableColumn column = new TableColumn(IF_COLUMN_INDEX);		
		column.setHeaderValue(bundle.getString("InterfaceLoopsView.TableIF_Text"));
		column.setPreferredWidth(Integer.parseInt(bundle.getString("InterfaceLoopsView.IfWidth_Text")));
		column.setMinWidth(Integer.parseInt(bundle.getString("InterfaceLoopsView.IfWidth_Text")));
		column.setHeaderRenderer(headerRenderer);

		TableColumn confColumn = new TableColumn(LOOP_CONFIGURATION_COLUMN_INDEX);		
		confColumn.setHeaderValue(bundle.getString("InterfaceLoopsView.TableLoopConf_Text"));
		confColumn.setPreferredWidth(Integer.parseInt(bundle.getString("InterfaceLoopsView.ConfWidth_Text")));
		confColumn.setMinWidth(Integer.parseInt(bundle.getString("InterfaceLoopsView.ConfWidth_Text")));
		
		TableColumn timeoutColumn = new TableColumn(TIMEOUT_COLUMN_INDEX);		
		timeoutColumn.setHeaderValue(bundle.getString("InterfaceLoopsView.TableTimeout_Text"));
		// The bundle value is a character count that is turned into pixels, unlike the first two
		// columns, which take pixel widths directly.
		int requiredSize = GuiHelper.getRequiredTextWidth(Integer.parseInt(bundle.getString("InterfaceLoopsView.TimeoutWidth_Text")));
		timeoutColumn.setPreferredWidth(requiredSize);
		timeoutColumn.setMinWidth(requiredSize);
		// The editor accepts 0 up to the maximum, but setTimeout drops anything below
		// TIMEOUT_MIN_VALUE.
		timeoutColumn.setCellEditor(new IntegerCellEditor(0L, TIMEOUT_MAX_VALUE));
		
		TableColumn remainingTimeColumn = new TableColumn(REMAINING_TIME_COLUMN_INDEX);		
		remainingTimeColumn.setHeaderValue(bundle.getString("InterfaceLoopsView.TableRemainingTime_Text"));
		requiredSize = GuiHelper.getRequiredTextWidth(Integer.parseInt(bundle.getString("InterfaceLoopsView.RemainingTimeWidth_Text")));
		remainingTimeColumn.setPreferredWidth(requiredSize);
		remainingTimeColumn.setMinWidth(requiredSize);

		myColumns = new TableColumn[]{
			column,
			confColumn,
			timeoutColumn,
			remainingTimeColumn
			};
	}
	
	/**
	 * Initializes the texts
	 */
	private void initTexts(){
		ResourceBundle bundle = I18n.getI18n().getBundle(getClass());
		myInterfaceLoopText = bundle.getString("InterfaceLoopsView.ConfListInterface_Text");
		myEquipmentLoopText = bundle.getString("InterfaceLoopsView.ConfListEquipment_Text");
		myNoneLoopText = bundle.getString("InterfaceLoopsView.ConfListNone_Text");
	}
	
	/**
	 * Returns true if a cell is deleted
	 */
	public boolean isCellDeleted(final int row, final int column) {
		return false;
	}

	/**
	 * Returns true if a cell is disabled
	 */
	public boolean isCellDisabled(final int row, final int column) {
		// The timeout cell is disabled when the configuration cell to its left reads the none-loop
		// text. This relies on the configuration column staying directly before the timeout
		// column.
		if (column == TIMEOUT_COLUMN_INDEX && ((PComboValue)getValueAt(row, column - 1)).toString().equals(myNoneLoopText)) {
			return true;
		}
		if (myRowData.size() > 0) {
			return false;
		}
		return true;
	}

	/**
	 * Returns true if a cell is modified
	 */
	public boolean isCellModified(final int row, final int column) {
		return myRowData.get(row).isModified();
	}

	/**
	 * Gets the class of a specified cell
	 */
	public Class<?> getCellClass(int row, int column) {
		return null;
	}

	/**
	 * Gets the tooltip of a specified cell
	 */
	public String getCellToolTipText(int row, int column) {
		return null;
	}

	/**
	 * Gets the row count
	 */
	public int getRowCount() {
		return myRowData.size();
	}

	/**
	 * Gets the column count
	 */
	public int getColumnCount() {
		return myColumns.length;
	}

	/**
	 * Gets the value of a specified cell
	 */
	public Object getValueAt(int row, int column) {
		InterfaceLoopData data = null;
		// Rows past the end leave data null, and the column getters below then dereference it, so
		// callers must pass existing rows.
		if (myRowData.size() - 1 >= row) {
			data = myRowData.get(row);
		}
		switch (column) {
			case IF_COLUMN_INDEX:
				return getIfColumnValue(data);
			case LOOP_CONFIGURATION_COLUMN_INDEX:
				return getConfColumnValue(data);
			case TIMEOUT_COLUMN_INDEX:
				// A timeout of 0, or a row with no loop, renders as an empty cell rather than "0".
				if (getTimeoutColumnValue(data).equals(0) || (((PComboValue)getConfColumnValue(data)).getCurrentValue().equals(myNoneLoopText))){
					return null;
				}
				else {
					return getTimeoutColumnValue(data);
				}
			case REMAINING_TIME_COLUMN_INDEX:
				return getRemainingTimeColumnValue(data, row);
			default:
				return null;
		}
	}

	/**
	 * Returns true if a cell is editable
	 */
	public boolean isCellEditable(final int row, final int column) {
		if (column == IF_COLUMN_INDEX || column == REMAINING_TIME_COLUMN_INDEX) {
			return false;
		}
		// The same column-adjacency rule as in isCellDisabled makes the timeout read-only when no
		// loop is selected.
		if (column == TIMEOUT_COLUMN_INDEX && ((PComboValue)getValueAt(row, column - 1)).toString().equals(myNoneLoopText)) {
			return false;
		}
		return true;
	}

	/**
	 * Gets the column name for a specified column
	 */
	public String getColumnName(int column)
	{
		// out-of-range columns get an empty string rather than null
		if (column > getColumnCount() - 1)
			return "";
		return myColumns[ column ].getHeaderValue().toString();
	}
	
	/**
	 * Gets the class of the specified column
	 */
	public Class<?> getColumnClass(int columnIndex)
	{
		switch(columnIndex)
		{
			case IF_COLUMN_INDEX:
				return PTextIconValue.class;
			case LOOP_CONFIGURATION_COLUMN_INDEX:
				return PComboValue.class;
			case TIMEOUT_COLUMN_INDEX:
				return Integer.class;
			case REMAINING_TIME_COLUMN_INDEX:
				return Integer.class;
			default:
				return Object.class;
		}
	}
	
	/**
	 * Sets the value of a specified cell
	 */
	public void setValueAt(Object value, int rowIndex, int columnIndex)
	{
		InterfaceLoopData data = null;
		if (myRowData.size() - 1 >= rowIndex) {
			data = myRowData.get(rowIndex);
		}

		switch (columnIndex) {
			case IF_COLUMN_INDEX:
				break;
			case LOOP_CONFIGURATION_COLUMN_INDEX:
				setLoopConfigurationColumnValue((PComboValue)value, data);
				myView.updateHasChangesState( hasModifiedObjects() );
				break;
			case TIMEOUT_COLUMN_INDEX:
				if (value instanceof Integer){
					setTimeoutColumnValue((Integer)value, data);
				}
				myView.updateHasChangesState( hasModifiedObjects() );
				break;
			case REMAINING_TIME_COLUMN_INDEX:
				break;
		}
	}
	
	/*************************************************************************/
	// the column get and set methods
	/*************************************************************************/
	/**
	 * Gets the remaining time column value
	 * @param data
	 * @param rowIndex
	 */
	private Object getRemainingTimeColumnValue(InterfaceLoopData data, int rowIndex) {
		return data.getRemainingTime(rowIndex);
	}
	
	/**
	 * Gets the timeout column value
	 * @param data
	 */
	private Object getTimeoutColumnValue(InterfaceLoopData data) {
		return data.getTimeout();
	}
	
	/**
	 * Gets the configuration column value
	 * @param data
	 */
	private Object getConfColumnValue(InterfaceLoopData data) {
		return data.getLoopConfiguration();
	}
	
	/**
	 * Gets the interface column value
	 * @param data
	 */
	private Object getIfColumnValue(InterfaceLoopData data) {
		// One PTextIconValue instance is reused for every row, so a returned value is only valid
		// until the next call.
		if (data.isModified()){
			myInterfaceValue.setIcon(theModifiedIcon);
		}
		else{
			myInterfaceValue.setIcon(theUnModifiedIcon);
		}
		myInterfaceValue.setText(String.valueOf(data.getInterfacePosition()));
		return myInterfaceValue;
	}
	
	/**
	 * Sets the timeout column value
	 * @param value
	 * @param data
	 */
	private void setTimeoutColumnValue(int value, InterfaceLoopData data){
		data.setTimeout(value);
	}
	
	/**
	 * Sets the loop configuration column value
	 * @param value
	 * @param data
	 */
	private void setLoopConfigurationColumnValue(PComboValue value, InterfaceLoopData data){
		data.setLoopConfiguration(value.getCurrentValue());
	}
	
	/*************************************************************************/
	// end of column get and set methods
	/*************************************************************************/
	
	/**
	 * Returns true if there are modified interfaces
	 */
	protected boolean hasModifiedObjects() {
		for ( InterfaceLoopData dataObject : myRowData) {
			if ( dataObject.isModified() )
				return true;
		}
		return false;
	}
	
	/**
	 * Returns the table colums
	 */
	protected TableColumn[] getTableColumns()
	{
		return myColumns;
	}
	
	/**
	 * Returns true if there are active interface loops
	 */
	protected boolean hasActiveInterfaceLoops() {
		for ( InterfaceLoopData dataObject : myRowData) {
			if ( dataObject.isModified() ){
				// The comparison is by reference against the bundle text. It relies on
				// getLoopConfiguration passing that same String instance through to the combo
				// value.
				if (dataObject.getLoopConfiguration().getCurrentValue()!=myNoneLoopText){
					return true;
				}
			}
		}
		return false;
	}
	
	/**
	 * Returns true if there are changes in the given interface. 
	 * @param hwInterface
	 */
	protected boolean hasObjectChanged( Interface hwInterface )
	{
		return myView.isInterfaceModified( hwInterface );
	}
	
	/**
	 * Sets the table model
	 */
	private void setTableData() {

		// The row list is rebuilt from the interfaces in iteration order, so row index follows the
		// collection order.
		destroyRowData();
		for (Interface hwInterface : myHwInterfaces) {
			myRowData.add(new InterfaceLoopData(hwInterface));
		}
		fireTableDataChanged();
	}
	
	/**
	 * Clears the interface table data
	 */
	private void clearInterfacesTableData() {
		destroyRowData();
		fireTableDataChanged();
	}

	/**
	 * Destroys the rows, which stops their timers, and empties the row list
	 */
	private void destroyRowData() {
		for (InterfaceLoopData data : myRowData) {
			data.destroy();
		}
		myRowData.clear();
	}
	
	/**
	 * Initializes the icons
	 */
	private void initIcons(){
		// The icons are static and loaded once, on the first model constructed.
		if (theModifiedIcon == null)
		{
			ResourceBundle bundle = I18n.getI18n().getBundle(getClass());
			theModifiedIcon = bundle.getImageIcon("ModifiedPen_Icon");
			theUnModifiedIcon = bundle.getImageIcon("EditedPlaceholder_Icon");
		}		
	}
	
	/**
	 * Wrapper class for loop data objects
	 */
	private class InterfaceLoopData implements ActionListener{

		private boolean myDataChanged;
		private Interface myInterface;
		private Timer myTimeoutTimer;
		private SimpleDateFormat secondsFormatter = new SimpleDateFormat("ss");
		private int myRowIndex;

		/**
		 * Constructor
		 * @param hwInterface
		 */
		public InterfaceLoopData(Interface hwInterface){
			this.myInterface = hwInterface;
			// The modified flag is cached from the view and recomputed only via setDataModified
			// after each edit.
			this.myDataChanged = hasObjectChanged(myInterface);
		}

		/**
		 * Destroys the loop data
		 */
		public void destroy(){
			if (myTimeoutTimer != null){
				myTimeoutTimer.stop();
			}
			myInterface = null;
			myTimeoutTimer = null;
		}

		/**
		 * Call this method in order to set the data modified attribute
		 */
		public void setDataModified() {
			myDataChanged = hasObjectChanged(myInterface);
		}

		/**
		 * Returns true if the loop data is modified
		 */
		public boolean isModified() {
		  return myDataChanged;
		}

		/**
		 * Gets the interface position
		 */
		public int getInterfacePosition(){
			return myInterface.getPosition();
		}
		
		/**
		 * Sets the interface timeout
		 * @param timeout
		 */
		public void setTimeout(int timeout){
			// Out-of-range values, including 0 from the cell editor whose lower bound is 0, are
			// silently ignored and leave the row unchanged.
			if (timeout >= TIMEOUT_MIN_VALUE && timeout <= TIMEOUT_MAX_VALUE){
				myInterface.setLoopTimeout(timeout);
				setDataModified();
			}
		}
		
		/**
		 * Gets the interface timeout
		 */
		public int getTimeout(){
			return myInterface.getLoopTimeout();
		}
		
		/**
		 * Gets the loop configuration
		 */
		public PComboValue getLoopConfiguration(){
			// loop configs 1 and 2 are interface loops, 3 and 4 equipment loops
			if (myInterface.getLoopConfig() == 2 || myInterface.getLoopConfig() == 1){
				return new PComboValue(myInterfaceLoopText, myComboValues);
			} else if (myInterface.getLoopConfig() == 4 || myInterface.getLoopConfig() == 3){
				return new PComboValue(myEquipmentLoopText, myComboValues);
			} else {
				return new PComboValue(myNoneLoopText, myComboValues);
			}
		}
		
		/**
		 * Sets the loop configuration
		 * @param value
		 */
		public void setLoopConfiguration(Object value){
			setLoopType((LoopType)(((ComboBoxValue)value).getObject()));
			// Choosing a loop with no timeout set applies the default of 15 minutes. Choosing none
			// (config 5) forces the timeout to 0. Existing nonzero timeouts are kept.
			if (myInterface.getLoopTimeout() == 0 && myInterface.getLoopConfig() != 5)
			{
				myInterface.setLoopTimeout(TIMEOUT_DEFAUL_VALUE);
			} else if (myInterface.getLoopConfig() == 5){
				myInterface.setLoopTimeout(0);
			}
			setDataModified();
		}
		
		/**
		 * Gets the remaining time for the loop
		 * @param rowIndex
		 */
		public String getRemainingTime(int rowIndex) {
			// The row index is remembered so the timer callback knows which cell to repaint. It is
			// refreshed on every render, because row positions can change after setTableData.
			this.myRowIndex = rowIndex;
			// A countdown is shown only for an unmodified row with a start time, a positive
			// timeout and a loop config other than 5. Pending edits therefore hide the remaining
			// time.
			if ((myInterface.getLoopStartTime() != null) && (myInterface.getLoopTimeout() > 0) && (myInterface.getLoopConfig() != 5) && !myDataChanged)
			{
				// The timeout is in minutes and is converted to milliseconds, e.g. 15 min gives
				// 900000 ms after the start time. The product is computed in int, which stays in
				// range for timeouts up to 1440.
				long endTime = myInterface.getLoopStartTime().getTime() + (myInterface.getLoopTimeout() * 60 * 1000);
				long remainingTimeMillis = endTime - System.currentTimeMillis();
				if (remainingTimeMillis > 0) {
					if (myTimeoutTimer == null){
						// The one-second Swing timer only fires cell updates. The countdown itself
						// is recomputed from the clock on each getValueAt, so missed ticks do not
						// drift.
						myTimeoutTimer = new Timer(1000, this);
					}
					if (!myTimeoutTimer.isRunning())
					{
						myTimeoutTimer.start();
					}
					// remainingTimeMillis % 60000 is the sub-minute part in milliseconds;
					// formatting it as a Date with pattern "ss" yields just the seconds, e.g.
					// 125000 ms gives 5000 ms and "05". The formatter runs in the default time
					// zone, which only shifts hours and minutes.
					long seconds = remainingTimeMillis % (60 * 1000);
					String secondsString = secondsFormatter.format(new Date(seconds));
					// Whole minutes are truncated and then shown plus one, so the display rounds
					// up: 125000 ms shows "3". Under one minute it switches to "0:ss", e.g. 45000
					// ms gives "0:45".
					int minutes = (int)(remainingTimeMillis / (60 * 1000));
					if (minutes < 1)
						return "0:" + secondsString;
					else
						return  String.valueOf(minutes+1);
				} else if (remainingTimeMillis <= 0){
					// Expiry is only acted on once, by the row whose timer was running. That row
					// resets the interface to loop config 5 with timeout 0, drops the timer and
					// asks the view to refresh. A row that was never counting down just shows
					// "0:00".
					if (myTimeoutTimer != null && myTimeoutTimer.isRunning()){
						myTimeoutTimer.stop();
						myTimeoutTimer = null;
						myInterface.setLoopConfig(5);
						myInterface.setLoopTimeout(0);
						setDataModified();
						myView.invokeRefresh();
						return null;
					} else {
						return "0:00";
					}
				}
			}
			return null;
		}
		
		/**
		 * Action Performed method
		 */
		@Override
		public void actionPerformed(ActionEvent e) {
			// Any failure while repainting, for example after the model has been torn down, stops
			// the timer instead of letting it keep firing.
			if (e.getSource() == myTimeoutTimer){
				try{
					InterfaceLoopsTableModel.this.fireTableCellUpdated(myRowIndex, REMAINING_TIME_COLUMN_INDEX);
				} catch (Throwable t){
					myTimeoutTimer.stop();
				}
			}
		}
		
		/**
		 * Sets the loop type
		 * @param type
		 */
		private void setLoopType(LoopType type) {
			switch (type){
				case EQUIPMENT:
					myInterface.setLoopConfig(3);
					break;
				case INTERFACE:
					myInterface.setLoopConfig(2);
					break;
				default:
					// Every loop type other than EQUIPMENT or INTERFACE maps to config 5, which
					// the rest of this class treats as "no loop".
					myInterface.setLoopConfig(5);
			}
		}
	}
}
