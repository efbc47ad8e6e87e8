package com.nokia.em.arieltrs.gui.commissioning.trsproperties;

import com.nokia.em.arieltrs.gui.widgets.HexAddressCellEditorValue;
import com.nokia.em.bts.trs.gui.widgets.EditableTableModel;
import com.nokia.em.bts.trs.model.dhcp.DhcpClientIdConfig;
import com.nokia.em.bts.trs.model.dhcp.DhcpConfiguration;
import com.nokia.em.bts.trs.model.dhcp.DhcpHwIdConfig;
import com.nokia.em.bts.trs.model.dhcp.DhcpIpRangeConfig;
import com.nokia.em.bts.trs.model.dhcp.DhcpModelGroup;
import com.nokia.em.bts.trs.util.IpAddress;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.gui.common.edittable.PComboValue;
import com.nokia.em.poseidon.gui.common.edittable.PTextIconValue;
import com.nokia.em.poseidon.gui.common.edittable.renderers.PIconHeaderRenderer;
import com.nokia.em.poseidon.widgets.uicl.table.PValidatableTableModel;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import javax.swing.Icon;
import javax.swing.table.TableColumn;

public class DhcpConfigurationsTableModel extends EditableTableModel implements PValidatableTableModel {

	// The initial number of rows in the table.
	private static final int DEFAULT_ROW_COUNT_IN_TABLE = 1;

	// Column indexes.
	private static final int TYPE_COLUMN_INDEX     = 0;
	protected static final int ID_COLUMN_INDEX        = 1;
	protected static final int IP_ADDRESS_COLUMN_INDEX = 2;
	private static final int DELETE_COLUMN_INDEX          = 3;

	// Types of source configuration.
	private static final int TYPE_CLIENT_ID = 1;
	private static final int TYPE_HW_ID     = 2;
	private static final int TYPE_UNKNOWN   = 3;

	// Text values for DHCP identifier types.
	private String myHwIdType;
	private String myClientIdType;
	private String myUnknownType;

	protected Icon myUnModifiedIcon;

	// Store current data in table model.
	private List<DhcpConfigurationData> myDhcpConfigurationDatas = new ArrayList<DhcpConfigurationData>(3);
	
	// Reference to attached view.
	protected DhcpAddressesView myView;

	// Column configuration.
	private TableColumn[] myColumns;

	// Possible values for the type column.
	private List<String> myTypeValues = new ArrayList<String>(2);
	
	//DhcpModel
	private DhcpModelGroup myDhcpModelGroup=null;
	
/**
 * Constructor.
 */
	public DhcpConfigurationsTableModel(DhcpAddressesView view, DhcpModelGroup dhcpModelGoup) {
		super();
		myView = view;
		myDhcpModelGroup=dhcpModelGoup;

		// initTableColumns and init each load the bundle for this class. init must run before rows
		// are created, because rows use myUnModifiedIcon.
		initTableColumns();
		init();
	}


	/**
	* Configure the table columns.
	*/
	private void initTableColumns() {

		ResourceBundle bundle = I18n.getI18n().getBundle(getClass());

			TableColumn tableColumn = new TableColumn(TYPE_COLUMN_INDEX);
			tableColumn.setHeaderValue(bundle.getString("IpAddressesView.TypeColumn_Text"));
			// Widths come from the bundle and must parse as integers, or construction throws
			// NumberFormatException.
			tableColumn.setMinWidth(Integer.parseInt(bundle.getString("IpAddressesView.Column.typeWidth_Text")));
			tableColumn.setPreferredWidth(Integer.parseInt(bundle.getString("IpAddressesView.Column.typeWidth_Text")));

			TableColumn tableColumn1 = new TableColumn(ID_COLUMN_INDEX);
			tableColumn1.setHeaderValue(bundle.getString("IpAddressesView.IdColumn_Text"));
			tableColumn1.setMinWidth(Integer.parseInt(bundle.getString("IpAddressesView.Column.idWidth_Text")));
			tableColumn1.setPreferredWidth(Integer.parseInt(bundle.getString("IpAddressesView.Column.idWidth_Text")));

			TableColumn tableColumn2 = new TableColumn(IP_ADDRESS_COLUMN_INDEX);
			tableColumn2.setHeaderValue(bundle.getString("IpAddressesView.IpAddrColumn_Text"));
			tableColumn2.setMinWidth(Integer.parseInt(bundle.getString("IpAddressesView.Column.ipAddrWidth_Text")));
			tableColumn2.setPreferredWidth(Integer.parseInt(bundle.getString("IpAddressesView.Column.ipAddrWidth_Text")));

			TableColumn tableColumn3 = new TableColumn(DELETE_COLUMN_INDEX);
			tableColumn3.setHeaderValue(new PTextIconValue(bundle.getImageIcon("DeleteColumnHeader_Icon")));
			tableColumn3.setHeaderRenderer(new PIconHeaderRenderer());
			tableColumn3.setMinWidth(Integer.parseInt(bundle.getString("IpAddressesView.Column.deleteWidth_Text")));
			tableColumn3.setPreferredWidth(Integer.parseInt(bundle.getString("IpAddressesView.Column.deleteWidth_Text")));

			// The array order must match the column index constants, because getColumnCount uses
			// its length.
			myColumns = new TableColumn[] {tableColumn, tableColumn1,tableColumn2, tableColumn3};

	}

/**
* Localize the table model.
*/
	private void init() {

		ResourceBundle bundle = I18n.getI18n().getBundle(getClass());

		// Set icons.
		myUnModifiedIcon = bundle.getImageIcon("EditedPlaceholder_Icon");

		// Set text values.
		myUnknownType = bundle.getString("IpAddressesView.TypeUnknown_Text");
		myHwIdType = bundle.getString("IpAddressesView.TypeHwId_Text");
		myClientIdType = bundle.getString("IpAddressesView.TypeClientId_Text");

		// The order of these values sets the combo order, with client id first.
		myTypeValues.add(myClientIdType);
		myTypeValues.add(myHwIdType);

	}

	/**
	* Destroy the table model, release memory.
	*/
	public void destroy() {
		
		clear();
		
		// After destroy the model cannot be used again. Any table call that reaches the list or
		// the columns will fail.
		myDhcpConfigurationDatas = null;
		myDhcpModelGroup=null;
		myTypeValues.clear();
		myTypeValues = null;
		myColumns = null;
		myView = null;
		
	}

	/**
	 * Clear the table. All objects are destroyed.
	 */
	public void clear()
	{
		// Each wrapper is destroyed before the list is emptied. No table event is fired here.
		for ( DhcpConfigurationData data : myDhcpConfigurationDatas)
		{
			data.destroy();
		}
		myDhcpConfigurationDatas.clear();

	}

	public void setUsedModel()
	{
		DhcpConfigurationData model = null;

		for ( DhcpConfiguration configuration : (Collection<DhcpConfiguration>) (Collection) myDhcpModelGroup.getDhcpConfigurations() )
		{
			// Client-id entries for RET1, BBU and LMU and all IP-range configurations are kept out
			// of the table, so they are never shown, edited or returned.
			if(!isExternalEqDchpConfiguration(configuration))
			{
				// The table works on copies, so edits do not reach the model until the modified
				// list is applied.
				model = new DhcpConfigurationData((DhcpConfiguration)configuration.getCopy(), false);
				myDhcpConfigurationDatas.add(model);
			}
		}

		// Rows are appended after any existing ones, so clear should be called first when
		// reloading.
		fireTableDataChanged();
	}

	/**
	 * This method is used by the parent table controller to create a
	 * list of modified DhcpConfigurations so that the base model
	 * can be updated. 
	 * 
	 * @param configs A reference to a list of DhcpConfiguration objects
	 * to which the model list of DhcpConfigurations should be added.
	 */
	public void addDhcpConfigurations(List<DhcpConfiguration> configs)
	{
		for (DhcpConfigurationData data : myDhcpConfigurationDatas)
		{
			// Rows marked for deletion are left out, so the caller's list holds only
			// configurations that survive the apply.
			if (!data.isToBeDeleted()) {
				configs.add(data.getDhcpConfigurationDataObject());
			}
		}
	}

	/**
	* Get the tables row index where the configuration is used in the table.
	* @param configuration
	*         Configuration to look for.
	* @return Index of the found row.
	*         Set to -1 if not found.
	*/
	public int getRowIndexForConfiguration(DhcpConfiguration configuration)
	{
		int retVal = 0;

		for (DhcpConfigurationData data : myDhcpConfigurationDatas)
		{
			// This matches rows by equals on the held object, while getConfigurationRowIndex uses
			// isEqual. The index counts only configuration rows.
			if ( data.getDhcpConfigurationDataObject().equals( configuration ) )
			{
				return retVal;
			}
			retVal++;
		}
		return -1;
	}


	/**
	* Add reserved addresses to the list.
	* @param usedAddresses
	* 		The list of addresses to add to.
	*/
	public void addAllReservedDhcpAddresses(List<Long> usedAddresses)
	{
		for (DhcpConfigurationData data : myDhcpConfigurationDatas)
		{
			// Every row with an address, including those marked for deletion, reserves it; a new
			// row still without an address is skipped.
			if ( data.getIpAddress() != null )
			{
				usedAddresses.add( Long.valueOf  (data.getIpAddress().getAddressLong() ) );
			}
		}
	}

	/**
	 * @see javax.swing.table.TableModel#getColumnClass(int)
	 */
	@Override
	public Class<?> getColumnClass(int pColIndex)
	{
		switch (pColIndex)
		{
			case TYPE_COLUMN_INDEX:
				return PComboValue.class;

			case ID_COLUMN_INDEX:
				return Object.class;

			case IP_ADDRESS_COLUMN_INDEX:
				return IpAddress.class;

			case DELETE_COLUMN_INDEX:
				return Boolean.class;

			default:
				return Object.class;
		}
	}


	/**
	 * 
	 * @return List of all modified DhcpConfigurations.
	 */
	public List<DhcpConfiguration> getModifiedDhcpConfigurations()
	{
		List<DhcpConfiguration> configs = new ArrayList<DhcpConfiguration>();

		for ( DhcpConfigurationData configData : myDhcpConfigurationDatas )
		{
			// Only rows flagged modified, either by data or in the editor, are returned. Unchanged
			// rows are skipped.
			if(configData.isModified())
			{
				DhcpConfiguration config = configData.getDhcpConfigurationDataObject();

				// Rows marked for deletion are deleted from the model here, yet still returned in
				// the list so the caller can process the removal.
				if ( configData.isToBeDeleted() )
				{
					configData.delete();
				}
				configs.add( config );
			}
		}
		return configs;
	}

	/** Returns true if the value at the specified row and column in the table
	 *  is different from the value currently stored in the underlying data object.
	 * 
	 * @param value -- the new value.
	 * @param row -- row index into the table.
	 * @param col -- column index into the table.
	 * @return -- true if the new value is different from the current value. 
	 * Also returns true if the row holds no configuration.
	 */
	@Override
	public boolean isValueModifield(Object value,int row, int col)
	{
		DhcpConfigurationData config = getDhcpConfigurationData(row);

		// Edits in the empty row always count as modified.
		if (config == null) return true;

		switch (col)
		{
		case TYPE_COLUMN_INDEX:
			return false; // Not used.

		case ID_COLUMN_INDEX:
			return config.isIdModified( value );

		case IP_ADDRESS_COLUMN_INDEX:
			return config.isIpAddressModified( value );

		case DELETE_COLUMN_INDEX:
			// A delete toggle always counts as a change.
			return true;

		default:
			break;
		}
		// Default return
		return false;
	}

	/**
	 * Column types:
	 * 0 - type column         - No validation
	 * 1 - Identifier column - Check for valid identifier input
	 * 2 - IpAddress column - Check for valid ip address input
	 * @param value
	 * 		The value to check
	 * @param row
	 * 		The row index of the value
	 * @param col
	 * 		The column index of the value
	 */
	@Override
	public boolean isValueValid(Object value, int row, int col)
	{
		boolean retVal = true;

		switch (col)
		{
			case TYPE_COLUMN_INDEX:
				// Not used
				retVal = true;
				break;

			case ID_COLUMN_INDEX:
  			retVal = isIdValid(value, row);
				break;

			case IP_ADDRESS_COLUMN_INDEX:
  			// This throws on a null value, while isIdValid accepts null.
  			retVal = isIpAddressValid(value.toString());
				break;

			case DELETE_COLUMN_INDEX:
				retVal = true;
				break;
				
			default:
				retVal = false;
				break;
		}
		return (retVal);
	}


	/**
	 *  @param myValue      The new value (not used)
	 *  @param row   The row in the table
	 *  @param col   The column in the table
	 *  @param rowChanged - true if a new row is being updated.
	 *  Called when editor content is changed in the table.
	 *  Used to update isModified status.
	 */
	@Override
	public void fireEditorDataChanged(Object myValue, int row, int col, boolean rowChanged)
	{
		// Set isModified.
		myView.viewEditedNotify();
	}

	@Override
	public int getColumnCount() {

		return myColumns.length;
	}

	@Override
	public int getRowCount() {

		// The number of configurations plus one row for a new item.
		int rows = DEFAULT_ROW_COUNT_IN_TABLE;

		rows += myDhcpConfigurationDatas.size();

		return rows;
	}

	/**
	* Get a value from the model.
	* @param rowIndex
	*        The rows index.
	* @param columnIndex
	*       The columns index.
	* @return
	*       The table value requested.
	*/
	public Object getValueAt(int rowIndex, int columnIndex)
	{
		Object objectValue = null;

		DhcpConfigurationData data = getDhcpConfigurationData(rowIndex);

		switch(columnIndex)
		{
			case TYPE_COLUMN_INDEX :
				objectValue = getTypeColumnValue(data);
				break;

			case ID_COLUMN_INDEX:
				objectValue = getIdColumnValue(data);
				break;

			case IP_ADDRESS_COLUMN_INDEX:
				objectValue = getIpAddrColumnValue(data);
				break;

			case DELETE_COLUMN_INDEX :
				objectValue = getDeleteColumnValue(data);
						break;

			default:
				break;
		}

		return objectValue;
	}

	/** Store a value in the table model.
	 * 
	 * @param value -- the new value.
	 * @param rowIndex -- row index into the table.
	 * @param columnIndex -- column index into the table.
	 */
	@Override
	public void setValueAt(Object value, int rowIndex, int columnIndex)
	{
		// A null value from the editor is ignored, and the view is not notified.
		if (null == value) {
			return;
		}
		 
		DhcpConfigurationData existingData = getDhcpConfigurationData(rowIndex);

		switch(columnIndex)
		{
			case TYPE_COLUMN_INDEX :
				// The type column value is expected to be a PComboValue. Any other class causes a
				// ClassCastException.
				setTypeColumnValue(((PComboValue)value).getCurrentValue(), existingData, rowIndex);
				break;

			case ID_COLUMN_INDEX:
				setIdColumnValue(value, existingData);
				break;

			case IP_ADDRESS_COLUMN_INDEX:
				setIpAddressColumnValue(value, existingData);
				break;

			case DELETE_COLUMN_INDEX :
			if (existingData != null) {
					// A row that is new is removed right away instead of being marked, because
					// there is no model object to delete later.
					if (existingData.myIsNewSource) {
						deleteDhcpConfiguration(existingData);
					} else {
				    // Existing rows are only flagged. The model object is deleted when
				    // getModifiedDhcpConfigurations is applied.
				    boolean isDeleted = ((Boolean)value).booleanValue();
				    existingData.setDeleted(isDeleted);
					}
				}
				break;

			default:
				return;
		}
		// Every accepted edit, even one ignored for an empty row, tells the view that it has been
		// edited.
		myView.viewEditedNotify();
	}

	/** Checks if the content in the specified row and column has been
	 * marked as deleted.
	 * @param row -- row index into the table.
	 * @param column -- column index into the table.
	 */
	@Override
	public boolean isCellDeleted(int row, int column)
	{
		boolean retVal = false;
	
		if (column != DELETE_COLUMN_INDEX) {
			
			DhcpConfigurationData data = getDhcpConfigurationData(row);
	
			if (data != null) {
				retVal =  data.isToBeDeleted();
			}
		}
		
		return (retVal);
	}

	/** Returns true if the cell info in the model at the specified row and column is disabled in the editor.
	 * 
	 * @param row -- row index into the table.
	 * @param column -- column index into the table.
	 * @return true if the cell info cannot be edited.
	 */
	@Override
	public boolean isCellDisabled(int row, int column)
	{
			// The delete checkbox is disabled in the empty row because there is nothing to delete.
			if ( getDhcpConfigurationData(row) == null && column == DELETE_COLUMN_INDEX)
			{
				return true;
			}
			return false;
	}

	/** Returns true if the cell data in the underlying model in the specified row and column
	 * column has been modified and not yet updated in the underlying base model.
	 * @param row -- row index into the table.
	 * @param column -- column index into the table.
	 * @return true if the base model has modified data in the specified cell.
	 */
	@Override
	public boolean isCellModified(int row, int column)
	{
		DhcpConfigurationData data = getDhcpConfigurationData(row);
		if (data != null) {
			return data.isModified();
		}
		return false;
	}

	/** Returns the expected value class for the specified data cell.
	 * This is needed to set types of value objects that provide additional
	 * functionality when used in the table, such as IpAddress values.
	 * @param row -- row index into the table.
	 * @param column -- column index into the table.
	 * @return the class of the value expected in the specified cell.
	*/
	@Override
	public Class<?> getCellClass(int row, int column)
	{
		// Returned class is one of: PComboValue, HexAddressCellEditorValue, String, IpAddress or Boolean.
		switch (column)
		{
			case TYPE_COLUMN_INDEX:
				return PComboValue.class;

			case ID_COLUMN_INDEX:
			{
				DhcpConfigurationData data = getDhcpConfigurationData(row);
				
				// Hw id rows edit their id as a hex value, and all other rows use plain text.
				if ( ( data != null) && ( TYPE_HW_ID == data.getType() ) ) {
					return HexAddressCellEditorValue.class;
				} else {
				  return String.class;
				}
			}
			
			case IP_ADDRESS_COLUMN_INDEX:
				return IpAddress.class;

			case DELETE_COLUMN_INDEX:
				return Boolean.class;

			default:
				return Object.class;
		}
	}

	/** Get a tool-tip text for this cell.
	 * @param row -- row index into the table.
	 * @param column -- column index into the table.
	 * @return The tooltip string to display for the specified cell.
	 */
	public String getCellToolTipText(int row, int column)
	{
		return null;
	}

	/** Check if a cell is editable. When the row has been marked for deletion only the delete cell is editable.
	 * 
	 * @param row -- row index into the table.
	 * @param column -- column index into the table.
	 * @return True if the data in the specified cell is editable in the table.
	 */
	@Override
	public boolean isCellEditable(int row, int column)
	{
		DhcpConfigurationData data = getDhcpConfigurationData(row);

		if (data != null)
		{
			// Deleted rows allow changes in the delete column only.
			if (data.isToBeDeleted() && column != DELETE_COLUMN_INDEX) {
				return false;
			}
			return true;
		}
		else

		// Only the first column in an empty row is editable.
		return (column == TYPE_COLUMN_INDEX);
	}
	
 /** Check if the data cell is mandatory. That is, it must contain data that is considered valid data before the
  *  data can be written back to the underlying base model via the table controller class.
  * @param row -- row index into the table.
  * @param column -- column index into the table.
  * @return true if the data cell must contain valid value before updating the underlying data in the model.
  */
 @Override
public boolean isMandatory(int row, int column)
	{
		// Id and IP address are mandatory only on existing rows. The empty row never blocks apply.
		if ( (null != getDhcpConfigurationData(row)) && 
				 ( (ID_COLUMN_INDEX == column) || ( IP_ADDRESS_COLUMN_INDEX == column ) ) ){
			return true;
		}
		return false;
	}
	
	/** Perform data validation on the specified cell. The implementation may create
	 * combo boxes for the allowed values or perform consistency checking on entered data.
	  * @param row -- row index into the table.
	  * @param column -- column index into the table.
	  * @return True if the data in the specified cell is valid.
	  *  If the data is not valid the cell will be redrawn with the defined invalid color.
	  */
	 @Override
	public boolean isValid(int row, int column)
	{
		// Currently all data is considered valid.
		// Validation is handled in isValueValid and in the table editor.
		return true;
	}

	/** Check if a value has been filled into a mandatory cell in the table.
	  * @param row -- row index into the table.
	  * @param column -- column index into the table.
	  * @return true if the cell has no value, that is, the value is considered missing.
	  */
	 @Override
	public boolean isMissing(int row, int column)
	{
		boolean retVal = true;
		Object val = getValueAt(row, column);

		if (null != val) {
			
		  //In the id column a plain string is missing when empty, while 
		  //a hexa string value is missing when its text is null
		  if( (ID_COLUMN_INDEX==column) && (
		  		((val instanceof java.lang.String)&&val.equals(""))||
		  		((val instanceof HexAddressCellEditorValue)&&((HexAddressCellEditorValue)val).getText()==null))) {
		    	retVal=true;
		  }
		  else {
		  	retVal = false;
		  }
		}
		
		return (retVal);
	}

	/**
	 * @return A list of all DhcpConfigurations currently in the table.
	 */
	protected List<DhcpConfiguration> getDhcpConfigurations()
	{
		List<DhcpConfiguration> config = 
			new ArrayList<DhcpConfiguration>(myDhcpConfigurationDatas.size());
		
		for ( DhcpConfigurationData data : myDhcpConfigurationDatas )
		{
			config.add(data.getDhcpConfigurationDataObject());
		}
		return config;
	}

	/**
	 * @param aConfiguration Configuration to check for.
	 * @return True if the configuration has been marked to be deleted.
	 */
	protected boolean isConfigurationToBeDeleted(DhcpConfiguration aConfiguration)
	{
		for ( DhcpConfigurationData data : myDhcpConfigurationDatas )
		{
			if ( data.getDhcpConfigurationDataObject().equals(aConfiguration) )
			{
				return data.isToBeDeleted();
			}
		}
		return false;
	}


	/**
	 * 
	 * @param config Configuration to find.
	 * @return The row index for the searched configuration. Returns -1 if not found.
	 */
	protected int getConfigurationRowIndex( DhcpConfiguration config)
	{
		int retVal = 0;

		for ( DhcpConfigurationData data : myDhcpConfigurationDatas )
		{
			// The index is a list position and matches the table row because the empty row comes
			// last.
			if ( data.isEqual( config ) ) 
			{
				return retVal;
			}
			retVal++;
		}
		return -1;
	}

	/**
	 * @return true if anything in the table has changed.
	 */
	protected boolean hasModifiedObjects()
	{
		// Check if something has changed in the editable table.
		boolean object = hasChangesInEditor();

		// Check if anything has been added to, deleted or modified in the table that represents the state of the model.
		if (!object) {
			for ( DhcpConfigurationData data : myDhcpConfigurationDatas ) 
			{
				if ( data.isModified() )
				{
					object = true;
					break;
				}
			}
		}
		return object;
	}

	/**
	 * 
	 * @return The TableColumns.
	 */
	protected TableColumn[] getTableColumns()
	{
		return myColumns;
	}

	/**
	 * Apply is allowed if the editor holds valid data and every configuration
	 * in the table has both id and ip address set.
	 * 
	 * @return bool True if apply is allowed.
	 */
	protected boolean isApplyAllowed()
	{
		// This checks the editor first. One row missing an id or address then blocks apply.
		boolean retVal = hasValidDataInEditor();

		if ( retVal )
		{
			for (Iterator <DhcpConfigurationData> iter = myDhcpConfigurationDatas.iterator(); iter.hasNext(); )
			{
				DhcpConfigurationData data = iter.next();

				if ( !data.isSourceIdAndIpAddressSet() )
				{
					return false;
				}
			}
    }
		return retVal;
	}

	/**
	* Check if the ip address is already present in the table.
	* @param ip ipaddress to check
	* @return bool true if the address is already used.
	*/
	protected boolean isAddrAllreadyUsedInTable(String ip)
	{
		for ( DhcpConfigurationData data : myDhcpConfigurationDatas )
		{
			// The comparison is against a String, so it depends on how IpAddress.equals handles a
			// String.
			if ( !data.getIpAddress().isEmpty() && (data.getIpAddress().equals(ip) ) )
			{
				return true;
			}
		}
		return false;
	}

	/**
	 * Search for the first invalid line.
	 * @return -1 if no invalid lines found, else return the first index.
	 */
	protected int getFirstInvalidLine()
	{
		DhcpConfigurationData data = null;

		for (int i = 0;  i < myDhcpConfigurationDatas.size() ; i++)
		{
			data = myDhcpConfigurationDatas.get(i);
			if ( data != null ) 
			{
				// myIsValid starts true and is never set to false in this class, so this returns
				// -1 unless a subclass clears it.
				if (!data.myIsValid)
				{
					return i;
				}
			}
		}
		return -1;
	}

	/**
	 * 
	 * @param newConfig The table's copy of a configuration.
	 * @return If any fields in the model differs from the tables configuration object the configuration is modified, ie the methods returns true.
	 */
	protected boolean hasObjectChanged(DhcpConfiguration newConfig)
	{
		DhcpConfiguration oldConfig = null;
		
		// Look up the model object by the identifier of the matching configuration type.
		if ( newConfig instanceof DhcpClientIdConfig ) {
			
		  // The lookup uses the identifier of the copy. After the user changes the id, the
		  // original model object is no longer found.
		  oldConfig = myDhcpModelGroup.findDhcpConfigurationByClientId(((DhcpClientIdConfig)newConfig).getIdentifier());
		} else if ( newConfig instanceof DhcpHwIdConfig ) {
		  oldConfig = myDhcpModelGroup.findDhcpConfigurationByHwId(((DhcpHwIdConfig)newConfig).getIdentifier());
		}
		
		// A configuration not found in the model by its identifier is always reported as modified.
		// This covers new rows and rows whose identifier was edited.
		if ( (null != oldConfig) && !oldConfig.isModified(newConfig) && !newConfig.isDeleted())
		{
			// Object is not modified.
			return false;
		}
		// Object is modified.
		return true;
	}

	/**
	* Delete a dhcp configuration, get the configuration and remove it from the table model.
	* Then destroy the wrapper object.
	* @param aDeletedDhcpConfigurationData
	* 			The dhcp configuration data object to delete.
	*/
	private void deleteDhcpConfiguration(DhcpConfigurationData aDeletedDhcpConfigurationData)
	{
		if ( null != aDeletedDhcpConfigurationData)
		{
			myDhcpConfigurationDatas.remove(aDeletedDhcpConfigurationData);

			if (!aDeletedDhcpConfigurationData.myIsNewSource)
			{
				myView.deleteDhcpConfigurationRequest(aDeletedDhcpConfigurationData.getDhcpConfigurationDataObject());
			}
			aDeletedDhcpConfigurationData.destroy();
			fireTableDataChanged();
		}
	}

	/**
	* Get the cell based property for the given data object.
	*/
	private PComboValue getTypeColumnValue(DhcpConfigurationData aDhcpConfigurationData)
	{
		PComboValue retValue = null;

		if ( aDhcpConfigurationData == null)
		{
			// The empty row shows the unknown text, which is not one of the selectable values.
			retValue = new PComboValue(myUnknownType, myTypeValues);
		}
		else
		{
			// An existing row with an unexpected type shows as client id.
			retValue = new PComboValue("", myTypeValues);
			switch ( aDhcpConfigurationData.getType() )
			{
				case TYPE_CLIENT_ID :
					retValue.setCurrentValue(myClientIdType);
					break;

				case TYPE_HW_ID :
					retValue.setCurrentValue(myHwIdType);
					break;
				default :
					retValue.setCurrentValue(myClientIdType);
					break;
			}
		}
		return retValue;
	}

	/**
	* Get the cell content for the id column.
	*/
	private Object getIdColumnValue(DhcpConfigurationData aDhcpConfigurationData)
	{
		Object retValue = "";   //Empty rows show an empty string.

		if (aDhcpConfigurationData != null)
		{		
		  retValue = aDhcpConfigurationData.getId();
		}
		return retValue;
	}

	/**
	* Get the cell content for the ip addr column.
	* @param aDhcpConfigurationData
	* 			The configuration data object to get the value from.
	*/
	private Object getIpAddrColumnValue(DhcpConfigurationData aDhcpConfigurationData)
	{
		Object retValue = "";

		if (aDhcpConfigurationData != null)
		{
			retValue = aDhcpConfigurationData.getIpAddress();
		}
		return retValue;
	}

	/**
	* Get the cell content for the delete column.
	* @param aDhcpConfigurationData
	* 			The configuration data object to get the value from.
	*/
	private Object getDeleteColumnValue(DhcpConfigurationData aDhcpConfigurationData)
	{
		Object retValue = false;

		if (aDhcpConfigurationData != null)
		{
			retValue = aDhcpConfigurationData.isToBeDeleted();
		}
		return retValue;
	}

	/**
	* The user has change the configuration type from client id to hw id or the other way around.
	 *	@param myValue -- a string, either myHwIdType or myClientIdType;
	 *  @param data -- refernce to the copy of the configuration that is to be deleted. (null if a new configuration)
	 *  @param row -- the row index where the data is to be stored.
	 */
	private void setTypeColumnValue(Object myValue, DhcpConfigurationData data, int row) {

   	//Convert the value to type.
		int value;
		// Any value other than the client id text maps to the hw id type, including the unknown
		// text shown in the empty row.
		if (myValue.equals(myClientIdType) == true) {
			value = TYPE_CLIENT_ID;
		} else {
			value = TYPE_HW_ID;
		}
		
		if (data == null) {
			
			// Need to create a new source configuration.
		  createNewDhcpConfigurationSource(value, row);
			
		} else {
			
			// Updating the type of an existing source.
			modifyDhcpConfigurationSource(value, data, row);
		}
	}

	/**
	 * Set the id for a source configuration.
	 */
	private void setIdColumnValue(Object value, DhcpConfigurationData aEditedDhcpConfigurationData) 
	{
		if ((aEditedDhcpConfigurationData != null) && (value instanceof String)) {
			aEditedDhcpConfigurationData.setId((String)value);
		}
	}

	/**
	 * Set the ip address value for a source- Source configuration must exist.
	 */
	private void setIpAddressColumnValue(Object value, DhcpConfigurationData editedDhcpConfigurationData)
	{
		if ( (editedDhcpConfigurationData != null) && (value instanceof String) )
		{
			editedDhcpConfigurationData.setIpAddress(new IpAddress(value.toString()));
		}
	}

	/**
	 * Now create a DhcpConfiguration with the proper model
	 */
	private void createNewDhcpConfigurationSource(int myValue, int row) {

		DhcpConfiguration config = null;

		if (myValue == TYPE_CLIENT_ID) {

		  config = myDhcpModelGroup.createClientIdConfig();
			
		} else if (myValue == TYPE_HW_ID) {
			
		  config = myDhcpModelGroup.createHwIdConfig();
		}
		
		if (config != null) {
			
			DhcpConfigurationData newData = new DhcpConfigurationData(config, true);
			newData.setType(myValue);

			// Set the default IP address.
			String nextFreeAddress = myView.getNextFreeSubnetAddress();

			// An empty string from the view means no free subnet address is available, so the IP
			// address is left unset and must be typed in before apply is allowed.
			if (!(nextFreeAddress.equals(""))) {
				IpAddress ipAddress = new IpAddress(nextFreeAddress);
				newData.setIpAddress(ipAddress);
			}

			// The new row is inserted at the edited index. Since the empty row is always the last
			// one, row equals the list size here and the entry is appended. For example, with 2
			// configurations the empty row is index 2, and the new data lands at index 2.
			myDhcpConfigurationDatas.add(row, newData);
			// setDataModified must run after setIpAddress. A new source is always flagged
			// modified, so the row shows as changed even if nothing else is edited.
			newData.setDataModified();
			fireTableDataChanged();
		}
	}

  /*
   * Creates a new client ID or HW ID configuration with the given ip address
   * at the given row, without notifying the table.
   */
	private void insertNewDhcpConfigurationSource(int type, int row, IpAddress ip) {

		DhcpConfiguration config = null;

		if (type == TYPE_CLIENT_ID) {
		  config = myDhcpModelGroup.createClientIdConfig();
		} else if (type == TYPE_HW_ID) {
		  config = myDhcpModelGroup.createHwIdConfig();
		}
		if (config != null) {
			DhcpConfigurationData newData = new DhcpConfigurationData(config, true);
			newData.setType(type);
			newData.setIpAddress(ip);
			myDhcpConfigurationDatas.add(row, newData);
		}
	}

	/**
	 *  Change source configuration type-Old source must be deleted and a new source created with the
	 *  new type.
	 */
	private void modifyDhcpConfigurationSource(int newType, DhcpConfigurationData aDhcpConfigurationData, int row) 
	{
		IpAddress oldIp  = aDhcpConfigurationData.getIpAddress();
		int oldType = aDhcpConfigurationData.getType();
		
		// Choosing the same type again is a no-op, so the row keeps its id and its modified state.
		if(oldType == newType) {
			return;
		}

		// Now remove this from the table model.
		myDhcpConfigurationDatas.remove(aDhcpConfigurationData);

		// Only configurations that came from the model need a delete request. A new row has
		// nothing in the model yet, so it is just dropped.
		if(!aDhcpConfigurationData.myIsNewSource) {
		  myView.deleteDhcpConfigurationRequest(aDhcpConfigurationData.getDhcpConfigurationDataObject());
		}

		aDhcpConfigurationData.destroy();

		if(oldType == TYPE_CLIENT_ID && newType == TYPE_HW_ID) {
			// The replacement keeps the old IP address and goes back into the same row, but
			// without fireTableDataChanged and without setDataModified. Its modified flag stays
			// false until a later edit sets it.
			insertNewDhcpConfigurationSource(TYPE_HW_ID, row, oldIp);
		} else if (oldType == TYPE_HW_ID && newType == TYPE_CLIENT_ID) {
			insertNewDhcpConfigurationSource(TYPE_CLIENT_ID, row, oldIp);
		}
	}

	/**
	 * Check if a configuration is external eq DCHP source,
	 * should then be filtered out.
	 * @param myDhcpConfigurationDataSource
	 * 			The configuration to check.
	 * @return
	 * 			True if the configuration is external a eq.
	 */
	private boolean isExternalEqDchpConfiguration(DhcpConfiguration myDhcpConfigurationDataSource) {
		boolean retVal = false;

		if ( myDhcpConfigurationDataSource instanceof DhcpClientIdConfig )
		{
			DhcpClientIdConfig configClientId = (DhcpClientIdConfig)myDhcpConfigurationDataSource;
			// These three identifiers are compared exactly, so matching is case-sensitive.
			if ( (configClientId.getIdentifier().equals("RET1")) || (configClientId.getIdentifier().equals("BBU")) || 
					(configClientId.getIdentifier().equals("LMU")))
			{
				retVal = true;
			} 
		}
		else if ( myDhcpConfigurationDataSource instanceof DhcpIpRangeConfig )
		{
      // IP-range configurations are always excluded, whatever their content.
      retVal = true;
		}
		
		return retVal;
	}
	
	/**
	* Get the DhcpConfigurationData at a specific index in the table.
	* @param index
	* 			The index to asking for.
	* @return DhcpConfigurationData
	* 			The DhcpConfigurationData for the given index. If index don't exist return null.
	*/
	private DhcpConfigurationData getDhcpConfigurationData(int index)
	{
		DhcpConfigurationData retVal = null;

		try
		{
			// An index past the end, such as the empty entry row, returns null instead of
			// throwing. Most callers rely on this null to mean "new row".
			retVal = myDhcpConfigurationDatas.get(index);
		}
		catch ( IndexOutOfBoundsException e)
		{
			// Silently discard the exception and return null;
		}
		return retVal;
	}

	/**
	* Check if the addres is a valid ip address in the form of x.x.x.x.
	* @param aValue
	* 			String argument to check.
	* @return boolean
	* 			True if valid else false.
	*/
	private boolean isIpAddressValid( String aValue )
	{
		boolean retVal = false;

		if (aValue != null)
		{
			String[] tmpString = aValue.split("\\.");

			if ( tmpString.length == 4 )
			{
				retVal = true;

				for ( String value : tmpString )
				{
					if (value.trim().length() == 0 )
					{
						retVal = false;
						break; // Exit loop.
					}
				}
			}
		}
		return retVal;
	}

	/**
	* Check if the id is a valid. For hw id the valid form is xx:xx:xx:xx:xx:xx
	* all other are valid if length > 0.
	* @param aValue
	* 			Value to check.
	* @param row
	* 			Row that is processed
	* @return
	* 			True if valid.
	*/
	private boolean isIdValid(Object aValue, int row)
	{
		boolean retVal = false;
		if ( (aValue != null) && (aValue.toString().length() > 0 ) )
		{
			DhcpConfigurationData data = getDhcpConfigurationData(row);

			// Ids in the empty row, or of client-id type, need only be non-empty.
			if ( ( data == null) || data.getType() != TYPE_HW_ID )
			{
				retVal = true;
			}

			else
			{
				// Is hwId.
				// Check for valid format.
				String[] tmpString = aValue.toString().split(":");

				// A hw id must have six colon-separated, non-blank groups, such as
				// "aa:bb:cc:dd:ee:ff". The group contents are not checked as hex here.
				if ( tmpString.length == 6 )
				{
					retVal = true;
					for (String value : tmpString)
					{
						if ( value.trim().equals("") )
						{
							retVal = false;
							break; // Exit loop.
						}
					}
				}
			}
		}
		return retVal;
	}


/**
 * Protected class for configuration data.
 * Host the configuration object and status variables.
 */
protected class DhcpConfigurationData
{
		// Modification flags.
		private boolean myIsModified;
		private boolean myIsModifiedInEditor;
		
		// Default to true.
		protected boolean myIsValid = true;  
		
		// Temporary storeage values.
		private String myTemporaryId = null;
		private String myTemporaryAddress = null;
		
		// Status of the object in the model.
		private boolean myIsDeleted;
		protected boolean myIsNewSource;
		
		// The configuration type.
		private int myType = TYPE_UNKNOWN;
		
		// A reference to data source.
		private DhcpConfiguration myDhcpConfigurationDataSource;
		
		// Row modify status cell value.
		private PTextIconValue myTextIconValue = null;
		
		/**
		 * Constructor.
		 */
		protected DhcpConfigurationData(DhcpConfiguration myDhcpConfigurationDataSource, boolean isSource)
		{ 
			this.myDhcpConfigurationDataSource = myDhcpConfigurationDataSource;
			myIsNewSource = isSource;
			// Create the row modify status value.
			myTextIconValue = new PTextIconValue( myUnModifiedIcon );
			// This cell value marks the row-modify status column.
			myTextIconValue.setIsRowModifyStatusCell(true);

			if (myDhcpConfigurationDataSource instanceof DhcpClientIdConfig)
			{
					myType = TYPE_CLIENT_ID;
			}
			else if(myDhcpConfigurationDataSource instanceof DhcpHwIdConfig)
			{
					myType = TYPE_HW_ID;
			}	
		}
		
		/** 
		 * Release allocated memory.
		 * No base object is held.
		 */
		protected void destroy()
		{
			// Only the references are dropped. The model object is not deleted, so a later call on
			// this row other than getType will hit a null source.
			myDhcpConfigurationDataSource = null;
			myTextIconValue = null;
		}
		
		/** 
		 * Returns a reference to the base configuration object.
		 */
		public DhcpConfiguration getDhcpConfigurationDataObject()
		{
			return myDhcpConfigurationDataSource;
		}
		
		/**
		 * Helper function used when checking if a
		 * data object has enough values entered to be allowed
		 * to be applied.
		 * @return
		 * 			True has both id and ipaddress set.
		 */
		protected boolean isSourceIdAndIpAddressSet(){
			boolean retVal = false;
			String id = null;
			IpAddress address = null;
			
			if ( myDhcpConfigurationDataSource instanceof DhcpClientIdConfig )
			{
				id = ((DhcpClientIdConfig)myDhcpConfigurationDataSource).getIdentifier();
				address = ((DhcpClientIdConfig)myDhcpConfigurationDataSource).getIpAddress();
			}
			else if ( myDhcpConfigurationDataSource instanceof DhcpHwIdConfig )
			{
				id = ((DhcpHwIdConfig)myDhcpConfigurationDataSource).getIdentifier();
				address = ((DhcpHwIdConfig)myDhcpConfigurationDataSource).getIpAddress();
			}
			
			// When the model has no identifier, an id typed in the editor but not yet stored still
			// counts, as long as it is not empty.
			retVal = ( ( id == null ) ? ( (myTemporaryId != null) && (myTemporaryId.length() > 0) ) : ( id.length() > 0 ) );
			
			if ( retVal && address == null )
			{
				// An unset model address is accepted when the editor has any text for it, even an
				// empty string, because only null is rejected here.
				retVal = ( myTemporaryAddress != null );
			}
			return retVal;
		}
		
		/**
		 * 
		 * @return The type of the DhcpConfiguration.
		 */
		protected int getType()
		{
			return myType;
		}
		
		/**
		* Sets the configuration type. 
		* @param type
		*        New type.
		*/
		protected void setType(int type)
		{
			myType = type;
		}
		
		/**
		* Get the dhcp helper object from the configuration source.
		* The returned object maybe either a holder object or a String.
		* @return
		*        Object holding the configurations id.
		*/
		protected Object getId()
		{
			Object retValue = null;
			
			if (myDhcpConfigurationDataSource instanceof DhcpClientIdConfig)
			{
				retValue = ((DhcpClientIdConfig)myDhcpConfigurationDataSource).getIdentifier();
			}
			else if(myDhcpConfigurationDataSource instanceof DhcpHwIdConfig)
			{
				String value = ((DhcpHwIdConfig)myDhcpConfigurationDataSource).getIdentifier();
				// Hw ids are wrapped so the table uses the hex editor. The wrapper is new on each
				// call, so isIdModified depends on its equals.
				retValue = new HexAddressCellEditorValue(value);
			}
			return retValue;
		}
		
		/**
		 * Set the id on the source data object.
		 */
		protected void setId(String newValue)
		{
			if (myDhcpConfigurationDataSource instanceof DhcpClientIdConfig)
			{
				((DhcpClientIdConfig)myDhcpConfigurationDataSource).setIdentifier(newValue);
			}
			else if ( myDhcpConfigurationDataSource instanceof DhcpHwIdConfig)
			{
				((DhcpHwIdConfig)myDhcpConfigurationDataSource).setIdentifier(myView.validateHexId(newValue));
			}
			setDataModified();
			
			// Clear temporary storeage variable when data is consistent with model.
			myTemporaryId = null;
		}
		
		/**
		 * Get the ipadress stored in the datasource.
		 * @return the configurations ipaddress, or null if there is no datasource.
		 */
		protected IpAddress getIpAddress()
		{
			if (null == myDhcpConfigurationDataSource)
			{
				return null;
			}
			IpAddress retValue = null;

			if (myDhcpConfigurationDataSource instanceof DhcpClientIdConfig)
			{
				if ( ((DhcpClientIdConfig)myDhcpConfigurationDataSource).getIpAddress() != null )
				{
					retValue = ((DhcpClientIdConfig)myDhcpConfigurationDataSource).getIpAddress();
				}
			}
			else if (myDhcpConfigurationDataSource instanceof DhcpHwIdConfig)
			{
				if ( ((DhcpHwIdConfig)myDhcpConfigurationDataSource).getIpAddress() != null)
				{
				  retValue = ((DhcpHwIdConfig)myDhcpConfigurationDataSource).getIpAddress();
				}
			}
			return retValue;
		}		


		/**
		 * Set the ip addres on the source data object.
		 */
		protected void setIpAddress( IpAddress aAddress)
		{
			if (myDhcpConfigurationDataSource instanceof DhcpClientIdConfig)
			{
				((DhcpClientIdConfig)myDhcpConfigurationDataSource).setIpAddress(aAddress);
			}
			else if ( myDhcpConfigurationDataSource instanceof DhcpHwIdConfig)
			{
				((DhcpHwIdConfig)myDhcpConfigurationDataSource).setIpAddress(aAddress);
			}
			setDataModified();
			// Clear temporary storeage variable when data is consistent with model.
			myTemporaryAddress = null;
		}
		
		/** The configuration object has been modified.
		 * Flag the object as modified and update the association to
		 * the model object to set/reset the isModified flag.
		 * New and deleted objects are always flagged as modified without a check.
		 */
		protected void setDataModified()
		{
			// Any new or deleted source objects automatically set data modified.
			if (myIsDeleted || myIsNewSource) {
				myIsModified = true;
			} else {
			  // An existing configuration counts as modified only when its fields differ from the
			  // model object found by its identifier. Reverting an edit therefore clears the flag
			  // again.
			  myIsModified = DhcpConfigurationsTableModel.this.hasObjectChanged(myDhcpConfigurationDataSource);
			}
			
			// The modfied information in the editor should not be interpreted at this point.
			// Set modified is the method being used when updating the model and then the data in the editor
			// will be identical to the model. Resetting the modifieldInEditor variable is the same as initializeing
			// this object.
			myIsModifiedInEditor = false;
		}
		
		/** The configuration object has been modified in the table editor.
		 * Store the information in a local variable.
		 * @param myValue -- true if the data in the editor is different form the data in the underlying base model.
		 */
		protected void setDataModifiedInEditor(boolean myValue)
		{
			myIsModifiedInEditor = myValue;
		}
		
		/** Returns whether the configuration object has been modified.
		 * Either in the editor or via a true data change.
		 * @return True if the data has been modified.
		 */
		protected boolean isModified() {
			return (myIsModified || myIsModifiedInEditor);
		}
		
		
		/**
		 * Set the deleted status of the configuration.
		 * @param value True if it is to be deleted else false.
		 */
		protected void setDeleted( boolean value)
		{
			if ( myIsDeleted != value )
			{
				myIsDeleted = value;
				setDataModified();
			}
		}
		
		/**
		 * @return True if it is to be deleted.
		 */
		protected boolean isToBeDeleted()
		{
			return myIsDeleted;
		}
		
		/**
		* Delete this object from the DhcpModel
		*/
		protected void delete()
		{
			// This deletes the configuration object this row holds, which is the table's copy for
			// rows loaded from the model.
			myDhcpConfigurationDataSource.delete();
		}
	
		/**
		 * Compare value stored in the editor against the Id stored in the datasource.
		 * @param aValue
		 * 		Value from the edited cell.
		 * @return boolean
		 * 		True if value differ.
		 */
		protected boolean isIdModified( Object aValue )
		{
			boolean retVal;
			
			if ( ( getId() != null ) )
			{
				retVal = !getId().equals(aValue);
			}
			else
			{
				retVal = true;
			}
			// The editor text is kept even when it matches the model, so isSourceIdAndIpAddressSet
			// can count input that has not been committed yet. This will throw on a null value.
			myTemporaryId = aValue.toString(); 
			setDataModifiedInEditor(retVal);
			return retVal;
		}
		
		/**
		 * Compare value stored in the editor against the IpAddress stored in
		 * the datasource.
		 * @param aValue
		 * 				Value from the edited cell.
		 * @return boolean
		 * 				True if value differ.
		 */
		protected boolean isIpAddressModified( Object aValue )
		{
			boolean retVal;

			// This assumes getIpAddress returns non-null. An empty IpAddress is always treated as
			// modified.
			if ( !getIpAddress().isEmpty() )
			{
				retVal = !getIpAddress().equals( aValue );
			}
			else
			{
				retVal = true;
			}
			myTemporaryAddress = aValue.toString();
			setDataModifiedInEditor(retVal);
			return retVal;
		}
	
		/**
		 * 
		 * @param aDhcpConfiguration Configuration to compare against.
		 * @return True if the copied configuration is equal this configuration.
		 */
		protected boolean isEqual(DhcpConfiguration aDhcpConfiguration)
		{
			return myDhcpConfigurationDataSource.equals(aDhcpConfiguration); 
		}
	}// End of inner class.  
}
