/*
 * Backs an editable Swing table of per-client DHCP address assignments, each keyed by either a
 * client identifier or a hardware identifier, plus one trailing blank row whose type combo creates
 * a new entry. setUsedModel copies each configuration that is not a DhcpIpRangeConfig from a
 * DhcpModelGroup into a DhcpConfigurationData wrapper, and cell edits change those copies. The
 * wrappers track modified, pending-delete and validity flags, and those flags pick the row icon.
 * Changing a row's type swaps in a wrapper of the other kind, and a replaced original is parked in
 * a deprecated list. getModifiedDhcpConfigurations later marks pending and replaced entries
 * deleted and returns everything that needs applying, while the view is told about edits, address
 * use and warnings throughout.
 */
package com.nokia.em.arieltrs.gui.ipproperties.lndhcp;

import com.nokia.em.arieltrs.gui.widgets.HexAddressCellEditorValue;
import com.nokia.em.arieltrs.gui.widgets.IpAddressCellEditorValue;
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
import java.util.List;

import javax.swing.Icon;
import javax.swing.table.TableColumn;

public class LnDhcpConfigurationsTableModel extends EditableTableModel implements PValidatableTableModel {
	private static final long serialVersionUID = 1L;

	/**
	 * Model indices are spaced far apart and never equal a UI position, so some methods below take
	 * a model index as their column argument and others take a position in myColumns;
	 * getTableUiColumnIndex converts between them.
	 */
	protected static final int ICON_COLUMN_INDEX = 100;
	protected static final int TYPE_COLUMN_INDEX = 200;
	protected static final int ID_COLUMN_INDEX = 300;
	protected static final int IP_ADDRESS_COLUMN_INDEX = 400;
	protected static final int DELETE_COLUMN_INDEX = 500;

	/**
	 * The one extra row after the data rows, which getDhcpConfigurationData maps to null and which
	 * only offers the type combo.
	 */
	private static final int ROW_COUNT_IN_TABLE = 1;

	/**
	 * Row kinds kept in DhcpConfigurationData.myType; TYPE_UNKNOWN is used only when the wrapped
	 * configuration is neither a client id nor a hardware id object.
	 */
	private static final int TYPE_CLIENT_ID = 1;
	private static final int TYPE_HW_ID = 2;
	private static final int TYPE_UNKNOWN = 3;

	private String myHwIdType;
	private String myClientIdType;
	private String myUnknownType;

	protected Icon myModifiedIcon;
	protected Icon myUnModifiedIcon;
	protected Icon myWarningIcon;

	/**
	 * One wrapper per data row, in table order, so list index equals table row.
	 */
	private List<DhcpConfigurationData> myDhcpConfigurationDatas = new ArrayList<DhcpConfigurationData>(3);

	protected LnDhcpAddressesView myView;
	private TableColumn[] myColumns;

	/**
	 * The choices offered by every type combo, filled in init with the client id label first and
	 * the hardware id label second.
	 */
	private List<String> myTypeValues = new ArrayList<String>(2);

	private DhcpModelGroup myDhcpModelGroup;
	private PTextIconValue myEmptyTextIconValue;

	/**
	 * Rows of existing configurations whose type was switched; they no longer show in the table
	 * but are deleted and returned by getModifiedDhcpConfigurations.
	 */
	private List<DhcpConfigurationData> myDeprecatedSources = new ArrayList<DhcpConfigurationData>();

	/**
	 * myView must be set first because both initTableColumns and init call isCommissioning, which
	 * reads it; columns are then built before the icons and type labels are loaded.
	 */
	public LnDhcpConfigurationsTableModel(LnDhcpAddressesView view) {
		myView = view;
		initTableColumns();
		init();
	}

	/**
	 * Builds the columns, taking header texts, icons and widths from the class's resource bundle;
	 * Integer.parseInt throws NumberFormatException if a width text is not an integer.
	 */
	private void initTableColumns() {
		ResourceBundle res = I18n.getI18n().getBundle(getClass());
		TableColumn iconColumn = null;

		// The icon column exists only outside the commissioning wizard, so positions in myColumns
		// shift by one between the two modes.
		if (!isCommissioning()) {
			iconColumn = new TableColumn(ICON_COLUMN_INDEX);
			iconColumn.setHeaderValue(new PTextIconValue(res.getImageIcon("EditedPlaceholder_Icon")));
			iconColumn.setHeaderRenderer(new PIconHeaderRenderer());
			iconColumn.setMinWidth(Integer
					.parseInt(res.getString("LnDhcpAddressesView.Column.iconWidth_Text")));
			iconColumn.setPreferredWidth(Integer.parseInt(res
					.getString("LnDhcpAddressesView.Column.iconWidth_Text")));
			// The icon column may grow five pixels past its minimum width, for example a width
			// text of 20 gives min 20 and max 25.
			iconColumn.setMaxWidth(Integer.parseInt(res
					.getString("LnDhcpAddressesView.Column.iconWidth_Text")) + 5);
		}

		TableColumn typeColumn = new TableColumn(TYPE_COLUMN_INDEX);
		typeColumn.setHeaderValue(res.getString("LnDhcpAddressesView.TypeColumn_Text"));
		typeColumn.setMinWidth(Integer.parseInt(res
				.getString("LnDhcpAddressesView.Column.typeWidth_Text")));
		typeColumn.setPreferredWidth(Integer.parseInt(res
				.getString("LnDhcpAddressesView.Column.typeWidth_Text")));

		TableColumn idColumn = new TableColumn(ID_COLUMN_INDEX);
		idColumn.setHeaderValue(res.getString("LnDhcpAddressesView.IdColumn_Text"));
		idColumn.setMinWidth(Integer.parseInt(res.getString("LnDhcpAddressesView.Column.idWidth_Text")));
		idColumn.setPreferredWidth(Integer.parseInt(res
				.getString("LnDhcpAddressesView.Column.idWidth_Text")));

		TableColumn ipAddressColumn = new TableColumn(IP_ADDRESS_COLUMN_INDEX);
		ipAddressColumn.setHeaderValue(res.getString("LnDhcpAddressesView.IpAddrColumn_Text"));
		ipAddressColumn.setMinWidth(Integer.parseInt(res
				.getString("LnDhcpAddressesView.Column.ipAddrWidth_Text")));
		ipAddressColumn.setPreferredWidth(Integer.parseInt(res
				.getString("LnDhcpAddressesView.Column.ipAddrWidth_Text")));

		TableColumn deleteColumn = new TableColumn(DELETE_COLUMN_INDEX);
		deleteColumn.setHeaderValue(new PTextIconValue(res.getImageIcon("DeleteColumnHeader_Icon")));
		deleteColumn.setHeaderRenderer(new PIconHeaderRenderer());
		deleteColumn.setMinWidth(Integer.parseInt(res
				.getString("LnDhcpAddressesView.Column.deleteWidth_Text")));
		deleteColumn.setPreferredWidth(Integer.parseInt(res
				.getString("LnDhcpAddressesView.Column.deleteWidth_Text")));

		// The array order fixes the UI position of each column; in commissioning the type column
		// is at position 0.
		if (isCommissioning()) {
			myColumns = new TableColumn[] { typeColumn, idColumn, ipAddressColumn, deleteColumn };
		} else {
			myColumns = new TableColumn[] { iconColumn, typeColumn, idColumn, ipAddressColumn, deleteColumn };
		}
	}

	private void init() {
		ResourceBundle res = I18n.getI18n().getBundle(getClass());

		// icons
		myUnModifiedIcon = res.getImageIcon("EditedPlaceholder_Icon");
		// The unmodified icon is always loaded because the blank row and every wrapper use it; in
		// commissioning the modified and warning icons stay null.
		if (!isCommissioning()) {
			myModifiedIcon = res.getImageIcon("ModifiedPen_Icon");
			myWarningIcon = res.getImageIcon("TreeViewWarning_Icon");
		}

		myUnknownType = res.getString("LnDhcpAddressesView.TypeUnknown_Text");
		myHwIdType = res.getString("LnDhcpAddressesView.TypeHwId_Text");
		myClientIdType = res.getString("LnDhcpAddressesView.TypeClientId_Text");
		myTypeValues.add(myClientIdType);
		myTypeValues.add(myHwIdType);

		myEmptyTextIconValue = new PTextIconValue(myUnModifiedIcon);
	}

	/**
	 * Empties the model and drops all references; after this call the model cannot be used again,
	 * as the lists it iterates are null.
	 */
	public void destroy() {
		clear();
		myDhcpConfigurationDatas = null;
		myDhcpModelGroup = null;
		myTypeValues.clear();
		myTypeValues = null;
		myColumns = null;
		myView = null;
		myDeprecatedSources = null;
	}

	/**
	 * Destroys every wrapper, including the deprecated ones, so their source references are
	 * nulled; no table change event is fired here.
	 */
	public void clear() {
		for (DhcpConfigurationData data : myDhcpConfigurationDatas) {
			data.destroy();
		}
		myDhcpConfigurationDatas.clear();
		for (DhcpConfigurationData data : myDeprecatedSources) {
			data.destroy();
		}
		myDeprecatedSources.clear();
	}

	/**
	 * The model group's collection is cast through a raw type to iterate it as DhcpConfiguration
	 * objects.
	 */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public void setUsedModel(DhcpModelGroup dhcpModelGroup) {
		myDhcpModelGroup = dhcpModelGroup;
		DhcpConfigurationData dhcpConfigurationData = null;
		// Rows are appended to whatever list is already present, so clear must be called first to
		// reload.
		for (DhcpConfiguration dhcpConfiguration : (Collection<DhcpConfiguration>) (Collection) myDhcpModelGroup
				.getDhcpConfigurations()) {
			// Range configurations are left out of this table entirely.
			if (!isExternalEqDchpConfiguration(dhcpConfiguration)) {
				// Each row edits a copy, so the group's own configurations stay untouched until
				// the returned list is applied; hasObjectChanged later compares the copy against
				// the group's original.
				dhcpConfigurationData = new DhcpConfigurationData((DhcpConfiguration) dhcpConfiguration
						.getCopy(), false);
				myDhcpConfigurationDatas.add(dhcpConfigurationData);
				// Registers each loaded address with the view under the DHCP table key, so other
				// address checks in the view can see it.
				myView.putIntoVolatileAddrToSubnetObjectsMap(dhcpConfigurationData.getIpAddress(),
						"DHCP_TABLE_ADDR");
			}

		}
		fireTableDataChanged();
	}

	protected boolean isCommissioning() {
		return myView.isInCommissioningWizard();
	}

	/**
	 * Keyed by model index; the ID column reports Object because its real class depends on the
	 * row, which getCellClass resolves.
	 */
	@Override
	public Class<?> getColumnClass(int columnIndex) {
		Class<?> columnClass = null;

		switch (columnIndex) {
		case ICON_COLUMN_INDEX:
			columnClass = PTextIconValue.class;
			break;
		case TYPE_COLUMN_INDEX:
			columnClass = PComboValue.class;
			break;
		case ID_COLUMN_INDEX:
			columnClass = Object.class;
			break;
		case IP_ADDRESS_COLUMN_INDEX:
			columnClass = IpAddressCellEditorValue.class;
			break;
		case DELETE_COLUMN_INDEX:
			columnClass = Boolean.class;
			break;
		default:
			columnClass = Object.class;
			break;
		}
		return columnClass;
	}

	/**
	 * Has side effects: every modified row marked for deletion and every deprecated source gets
	 * delete() called on its configuration before being returned. Unmodified rows are left out.
	 */
	public List<DhcpConfiguration> getModifiedDhcpConfigurations() {
		List<DhcpConfiguration> modifiedDhcpConfigurations = new ArrayList<DhcpConfiguration>();
		for (DhcpConfigurationData data : myDhcpConfigurationDatas) {
			if (data.isModified()) {
				DhcpConfiguration dhcpConfiguration = data.getDhcpConfigurationDataObject();
				if(data.isToBeDeleted()) {
					data.delete();
				}
				modifiedDhcpConfigurations.add(dhcpConfiguration);
			}
		}
		for (DhcpConfigurationData data : myDeprecatedSources) {
			DhcpConfiguration dhcpConfiguration = data.getDhcpConfigurationDataObject();
			data.delete();
			modifiedDhcpConfigurations.add(dhcpConfiguration);
		}
		return modifiedDhcpConfigurations;
	}

	/**
	 * The column argument is a UI position. The blank row always counts as modified, and so does
	 * any delete-column edit. For ID and IP edits the wrapper also stores the edited text and its
	 * in-editor flag.
	 */
	public boolean isValueModifield(Object value, int row, int column) {
		boolean modified = false;
		DhcpConfigurationData dhcpConfigurationData = getDhcpConfigurationData(row);

		if (null == dhcpConfigurationData) {
			modified = true;
		} else {
			switch (myColumns[column].getModelIndex()) {
			case TYPE_COLUMN_INDEX:
				modified = false;
				break;
			case ID_COLUMN_INDEX:
				modified = dhcpConfigurationData.isIdModified(value);
				break;
			case IP_ADDRESS_COLUMN_INDEX:
				modified = dhcpConfigurationData.isIpAddressModified(value);
				break;
			case DELETE_COLUMN_INDEX:
				modified = true;
				break;
			}
		}
		return modified;
	}

	/**
	 * The column argument is a UI position; the icon column, or any unknown index, falls to the
	 * default of false.
	 */
	public boolean isValueValid(Object value, int row, int column) {
		boolean valid = false;
		switch (myColumns[column].getModelIndex()) {
		case TYPE_COLUMN_INDEX:
			valid = true;
			break;
		case ID_COLUMN_INDEX:
			valid = isIdValid(value, row);
			break;
		case IP_ADDRESS_COLUMN_INDEX:
			valid = isIpAddressValid(value.toString());
			break;
		case DELETE_COLUMN_INDEX:
			valid = true;
			break;
		}
		return valid;
	}

	/**
	 * Reports the view as edited when either the current editor value differs or any row already
	 * holds a change.
	 */
	public void fireEditorDataChanged(Object value, int row, int column, boolean modified) {
		myView.viewEditedNotify(modified || hasModifiedObjects());
	}

	public int getColumnCount() {
		return myColumns.length;
	}

	/**
	 * Data rows plus the trailing blank row, so an empty model still shows one row.
	 */
	public int getRowCount() {
		return ROW_COUNT_IN_TABLE + myDhcpConfigurationDatas.size();
	}

	/**
	 * Here column is a model index, not a UI position. For the blank row the wrapper is null and
	 * each getter returns a placeholder: the empty icon, the unknown type label, an empty string
	 * or false.
	 */
	public Object getValueAt(int row, int column) {
		Object retval = null;
		DhcpConfigurationData dhcpConfigurationData = getDhcpConfigurationData(row);

		switch (column) {
		case ICON_COLUMN_INDEX:
			retval = getIconColumnValue(dhcpConfigurationData);
			break;
		case TYPE_COLUMN_INDEX:
			retval = getTypeColumnValue(dhcpConfigurationData);
			break;
		case ID_COLUMN_INDEX:
			retval = getIdColumnValue(dhcpConfigurationData);
			break;
		case IP_ADDRESS_COLUMN_INDEX:
			retval = getIpAddrColumnValue(dhcpConfigurationData);
			break;
		case DELETE_COLUMN_INDEX:
			retval = getDeleteColumnValue(dhcpConfigurationData);
			break;
		}
		return retval;
	}

	/**
	 * Column is a model index. A null value is ignored, and the icon column returns through the
	 * default case without notifying the view; every other case ends by reporting the model's
	 * modified state.
	 */
	public void setValueAt(Object value, int row, int column) {
		if (null == value) {
			return;
		}
		DhcpConfigurationData dhcpConfigurationData = getDhcpConfigurationData(row);
		switch (column) {
		case TYPE_COLUMN_INDEX:
			setTypeColumnValue(((PComboValue) value).getCurrentValue(), dhcpConfigurationData, row);
			break;
		case ID_COLUMN_INDEX:
			setIdColumnValue(value, dhcpConfigurationData);
			break;
		case IP_ADDRESS_COLUMN_INDEX:
			setIpAddressColumnValue(value, dhcpConfigurationData);
			break;
		case DELETE_COLUMN_INDEX:
			// A row created in this session is removed outright, while a loaded row is only
			// flagged, so it stays visible and can be unflagged until apply.
			if (null != dhcpConfigurationData) {
				if (dhcpConfigurationData.myIsNewSource) {
					deleteNewDhcpConfigurationSource(dhcpConfigurationData);
				} else {
					dhcpConfigurationData.setDeleted(((Boolean) value).booleanValue());
				}
			}
			break;
		default:
			return;
		}
		myView.viewEditedNotify(hasModifiedObjects());
	}

	/**
	 * Column is a UI position; the delete column and position 0 never show as deleted, so the
	 * checkbox stays usable to undo the flag.
	 */
	public boolean isCellDeleted(int row, int column) {
		boolean deleted = false;
		if (myColumns[column].getModelIndex() == DELETE_COLUMN_INDEX || column == 0) {
			return false;
		}

		DhcpConfigurationData dhcpConfigurationData = getDhcpConfigurationData(row);

		if (dhcpConfigurationData != null) {
			deleted = dhcpConfigurationData.isToBeDeleted();
		}
		return deleted;
	}

	/**
	 * Only the delete checkbox on the blank row is disabled, since there is nothing to delete yet.
	 */
	public boolean isCellDisabled(int row, int column) {
		boolean disabled = false;
		DhcpConfigurationData dhcpConfigurationData = getDhcpConfigurationData(row);
		if (null == dhcpConfigurationData && myColumns[column].getModelIndex() == DELETE_COLUMN_INDEX) {
			disabled = true;
		}
		return disabled;
	}

	/**
	 * The whole row shares one modified state; the column is not used.
	 */
	public boolean isCellModified(int row, int column) {
		boolean modified = false;
		DhcpConfigurationData dhcpConfigurationData = getDhcpConfigurationData(row);

		if (null != dhcpConfigurationData) {
			modified = dhcpConfigurationData.isModified();
		}
		return modified;
	}

	/**
	 * Column is a UI position. The ID cell of a hardware id row uses the hex address editor;
	 * client id rows and the blank row use a plain string.
	 */
	public Class<?> getCellClass(int row, int column) {
		Class<?> cellClass = Object.class;
		switch (myColumns[column].getModelIndex()) {
		case ICON_COLUMN_INDEX:
			cellClass = PTextIconValue.class;
			break;
		case TYPE_COLUMN_INDEX:
			cellClass = PComboValue.class;
			break;
		case ID_COLUMN_INDEX:
			DhcpConfigurationData dhcpConfigurationData = getDhcpConfigurationData(row);
			if (dhcpConfigurationData != null && TYPE_HW_ID == dhcpConfigurationData.getType()) {
				cellClass = HexAddressCellEditorValue.class;
			} else {
				cellClass = String.class;
			}
			break;
		case IP_ADDRESS_COLUMN_INDEX:
			cellClass = IpAddressCellEditorValue.class;
			break;
		case DELETE_COLUMN_INDEX:
			cellClass = Boolean.class;
			break;
		default:
			cellClass = Object.class;
			break;
		}
		return cellClass;
	}

	public String getCellToolTipText(int row, int column) {
		return null;
	}

	/**
	 * Column is a model index. The icon column is never editable; a row flagged for deletion only
	 * allows its delete checkbox; the blank row only allows choosing a type.
	 */
	public boolean isCellEditable(int row, int column) {
		if (column == ICON_COLUMN_INDEX) {
			return false;
		}
		boolean retval = false;
		DhcpConfigurationData dhcpConfigurationData = getDhcpConfigurationData(row);
		if (dhcpConfigurationData != null) {
			if (dhcpConfigurationData.isToBeDeleted() && column != DELETE_COLUMN_INDEX) {
				retval = false;
			} else {
				retval = true;
			}
		} else if (column == TYPE_COLUMN_INDEX) {
			retval = true;
		}
		return retval;
	}

	/**
	 * ID and IP are required only on data rows, not on the blank row; column is a model index.
	 */
	public boolean isMandatory(int row, int column) {
		boolean mandatory = false;
		if (null != getDhcpConfigurationData(row)
				&& (column == ID_COLUMN_INDEX || column == IP_ADDRESS_COLUMN_INDEX)) {
			mandatory = true;
		}
		return mandatory;
	}

	public boolean isValid(int row, int column) {
		boolean valid = true;

		return valid;
	}

	/**
	 * A null value counts as missing, as does an ID that is an empty string or a hex value with
	 * null text. For example, the blank row's ID cell gives "" and is missing, and a client id row
	 * with no identifier gives null and is missing.
	 */
	public boolean isMissing(int row, int column) {
		boolean missing = true;

		Object value = getValueAt(row, column);
		if (null != value) {
			if (column == ID_COLUMN_INDEX
					&& ((value instanceof String && value.equals("")) || (value instanceof HexAddressCellEditorValue && ((HexAddressCellEditorValue) value)
							.getText() == null)))
				missing = true;
			else
				missing = false;
		}

		return missing;
	}

	/**
	 * Returns 0 when the model index is not found, which is also the position of the first real
	 * column.
	 */
	public int getTableUiColumnIndex(int modelColumnIndex) {
		int retVal = 0;
		// the UI column position can differ from the model index of the column
		for (int i = 0; i < myColumns.length; i++) {
			if (modelColumnIndex == myColumns[i].getModelIndex()) {
				retVal = i;
				break;
			}
		}
		return retVal;
	}

	/**
	 * Returns the wrapped working copies, not the model group's originals.
	 */
	protected List<DhcpConfiguration> getDhcpConfigurations() {
		List<DhcpConfiguration> dhcpConfigurations = new ArrayList<DhcpConfiguration>(myDhcpConfigurationDatas.size());
		for (DhcpConfigurationData data : myDhcpConfigurationDatas) {
			dhcpConfigurations.add(data.getDhcpConfigurationDataObject());
		}
		return dhcpConfigurations;
	}

	/**
	 * Matching uses the configuration's equals; false is returned when no row wraps it.
	 */
	protected boolean isConfigurationToBeDeleted(DhcpConfiguration dhcpConfiguration) {
		for (DhcpConfigurationData data : myDhcpConfigurationDatas) {
			if (data.getDhcpConfigurationDataObject().equals(dhcpConfiguration))
				return data.isToBeDeleted();
		}
		return false;
	}

	/*
	 * Returns DhcpConfiguration row index in table or -1 if DhcpConfiguration
	 * is not in table.
	 */
	protected int getConfigurationRowIndex(DhcpConfiguration dhcpConfiguration) {
		int retVal = -1;
		int i = 0;
		for (DhcpConfigurationData data : myDhcpConfigurationDatas) {
			if (data.isEqual(dhcpConfiguration)) {
				retVal = i;
				break;
			}
			i++;
		}
		return retVal;
	}

	/**
	 * Checks the inherited editor state first and only scans the rows when the editor holds no
	 * change.
	 */
	protected boolean hasModifiedObjects() {
		boolean retval = hasChangesInEditor();
		if (!retval) {
			for (DhcpConfigurationData data : myDhcpConfigurationDatas) {
				if (data.isModified()) {
					retval = true;
					break;
				}
			}
		}
		return retval;
	}

	protected TableColumn[] getTableColumns() {
		return myColumns;
	}

	protected boolean isApplyAllowed() {
		boolean applyAllowed = hasValidDataInEditor();
		if (applyAllowed) {
			/*
			 * Apply is allowed only when each datasource data object has Id and
			 * IP address set. This means that user must make valid choice about
			 * Id type at least and enter its value and IP address value.
			 */
			for (DhcpConfigurationData data : myDhcpConfigurationDatas) {
				if (!data.isSourceIdAndIpAddressSet()) {
					applyAllowed = false;
					break;
				}
			}
		}
		return applyAllowed;
	}

	/**
	 * Unlike isAddrTwiseInTable, rows flagged for deletion are counted here, and rows with a null
	 * or empty address are skipped.
	 */
	protected boolean isAddrAllreadyUsedInTable(IpAddress ipAddr) {
		boolean retVal = false;
		for (DhcpConfigurationData data : myDhcpConfigurationDatas) {
			if (null != data.getIpAddress() && !data.getIpAddress().isEmpty() && data.getIpAddress().equals(ipAddr)) {
				return true;
			}
		}
		return retVal;
	}

	/**
	 * Reads the myIsValid flag, which only isSourceValid updates, so the answer reflects the last
	 * validation run; returns -1 when every row passed.
	 */
	protected int getFirstInvalidLine() {
		DhcpConfigurationData dhcpData = null;
		int retval = 0;

		for (int i = 0; i < myDhcpConfigurationDatas.size(); i++) {
			dhcpData = myDhcpConfigurationDatas.get(i);

			if (dhcpData != null && !dhcpData.myIsValid) {
				retval = i;
				return retval;
			}
		}
		return -1;
	}

	/**
	 * Looks up the original in the model group by the copy's identifier. When none is found, for
	 * example after the identifier was edited, the copy counts as changed; it counts as unchanged
	 * only if the original is found, shows no difference and the copy is not deleted.
	 */
	protected boolean hasObjectChanged(DhcpConfiguration dhcpConfiguration) {
		boolean dhcpConfigurationChanged = true;
		DhcpConfiguration oldDhcpConfig = null;
		if (dhcpConfiguration instanceof DhcpClientIdConfig) {
			oldDhcpConfig = myDhcpModelGroup.findDhcpConfigurationByClientId(((DhcpClientIdConfig) dhcpConfiguration)
					.getIdentifier());
		} else if (dhcpConfiguration instanceof DhcpHwIdConfig) {
			oldDhcpConfig = myDhcpModelGroup.findDhcpConfigurationByHwId(((DhcpHwIdConfig) dhcpConfiguration)
					.getIdentifier());
		}
		if (null != oldDhcpConfig && !oldDhcpConfig.isModified(dhcpConfiguration)
				&& !dhcpConfiguration.isDeleted()) {
			dhcpConfigurationChanged = false;
		}
		return dhcpConfigurationChanged;
	}

	private PTextIconValue getIconColumnValue(DhcpConfigurationData dhcpConfigurationData) {
		if (null != dhcpConfigurationData) {
			return dhcpConfigurationData.getIconValue();
		} else {
			return myEmptyTextIconValue;
		}
	}

	/**
	 * The blank row shows the unknown label as its current choice; a row of unknown type is shown
	 * as client id.
	 */
	private PComboValue getTypeColumnValue(DhcpConfigurationData dhcpConfigurationData) {
		PComboValue comboValue = null;

		if (null == dhcpConfigurationData) {
			comboValue = new PComboValue(myUnknownType, myTypeValues);
		} else {
			comboValue = new PComboValue("", myTypeValues);
			switch (dhcpConfigurationData.getType()) {
			case TYPE_CLIENT_ID:
				comboValue.setCurrentValue(myClientIdType);
				break;
			case TYPE_HW_ID:
				comboValue.setCurrentValue(myHwIdType);
				break;
			default:
				comboValue.setCurrentValue(myClientIdType);
				break;
			}
		}
		return comboValue;
	}

	private Object getIdColumnValue(DhcpConfigurationData dhcpConfigurationData) {
		Object object = "";
		if (dhcpConfigurationData != null) {
			object = dhcpConfigurationData.getId();
		}
		return object;
	}

	private Object getIpAddrColumnValue(DhcpConfigurationData dhcpConfigurationData) {
		Object object = "";
		if (dhcpConfigurationData != null) {
			object = dhcpConfigurationData.getIpAddress();
		}
		return object;
	}

	private Object getDeleteColumnValue(DhcpConfigurationData dhcpConfigurationData) {
		Object object = false;
		if (dhcpConfigurationData != null) {
			object = dhcpConfigurationData.isToBeDeleted();
		}
		return object;
	}

	/**
	 * Any choice other than the client id label is treated as hardware id.
	 */
	private void setTypeColumnValue(Object value, DhcpConfigurationData dhcpConfigurationData, int row) {
		int type = TYPE_CLIENT_ID;
		if (value.equals(myClientIdType)) {
			type = TYPE_CLIENT_ID;
		} else {
			type = TYPE_HW_ID;
		}

		if (null == dhcpConfigurationData) {
			createNewDhcpConfigurationSource(type, row);
		} else {
			modifyDhcpConfigurationSource(type, dhcpConfigurationData, row);
		}
	}

	private void setIdColumnValue(Object value, DhcpConfigurationData dhcpConfigurationData) {
		if (null != dhcpConfigurationData && value instanceof String) {
			dhcpConfigurationData.setId((String) value);
		}
	}

	/**
	 * Only string values are applied, each parsed into a new IpAddress.
	 */
	private void setIpAddressColumnValue(Object value, DhcpConfigurationData dhcpConfigurationData) {
		if (value instanceof String) {
			dhcpConfigurationData.setIpAddress(new IpAddress(value.toString()));
		}
	}

	/**
	 * Releases the row's address in the view before destroying the wrapper, then removes the row
	 * and refreshes the whole table.
	 */
	private void deleteNewDhcpConfigurationSource(DhcpConfigurationData dhcpConfigurationData) {
		if (null != dhcpConfigurationData.getIpAddress()) {
			myView.removeFromVolatileAddrToSubnetObjectsMap(dhcpConfigurationData.getIpAddress());
		}
		dhcpConfigurationData.destroy();
		myDhcpConfigurationDatas.remove(dhcpConfigurationData);
		fireTableDataChanged();
	}

	/**
	 * The row argument equals the data size for the blank row, so the new wrapper is appended and
	 * a fresh blank row appears below it. The view proposes the first free address for this row,
	 * and setDataModified marks it modified because it is a new source.
	 */
	private void createNewDhcpConfigurationSource(int type, int row) {
		DhcpConfiguration newDhcpConfiguration = null;
		if (type == TYPE_CLIENT_ID) {
			newDhcpConfiguration = myDhcpModelGroup.createClientIdConfig();
		} else if (type == TYPE_HW_ID) {
			newDhcpConfiguration = myDhcpModelGroup.createHwIdConfig();
		}

		if (null != newDhcpConfiguration) {
			DhcpConfigurationData dhcpConfigurationData = new DhcpConfigurationData(newDhcpConfiguration, true);
			dhcpConfigurationData.setType(type);

			IpAddress firstFreeIp = myView.getFirstFreeAddrFromSubnet("ANY_FIELD" + row);
			if (null != firstFreeIp) {
				dhcpConfigurationData.setIpAddress(firstFreeIp);
			}
			myDhcpConfigurationDatas.add(row, dhcpConfigurationData);
			dhcpConfigurationData.setDataModified();
			fireTableDataChanged();
		}
	}

	/**
	 * Same creation as above, but with a given address and without marking the row modified or
	 * firing a table event.
	 */
	private void insertNewDhcpConfigurationSource(int type, int row, IpAddress ip) {
		DhcpConfiguration newDhcpConfiguration = null;
		if (type == TYPE_CLIENT_ID) {
			newDhcpConfiguration = myDhcpModelGroup.createClientIdConfig();
		} else if (type == TYPE_HW_ID) {
			newDhcpConfiguration = myDhcpModelGroup.createHwIdConfig();
		}

		if (null != newDhcpConfiguration) {
			DhcpConfigurationData dhcpConfigurationData = new DhcpConfigurationData(newDhcpConfiguration, true);
			dhcpConfigurationData.setType(type);
			dhcpConfigurationData.setIpAddress(ip);
			myDhcpConfigurationDatas.add(row, dhcpConfigurationData);
		}
	}

	/**
	 * Switches a row's identifier kind by replacing its wrapper at the same position, so the
	 * address carries over but the identifier does not.
	 */
	private void modifyDhcpConfigurationSource(int newType, DhcpConfigurationData dhcpConfigurationData, int row) {
		// Read before removal because deleteNewDhcpConfigurationSource destroys the wrapper, after
		// which getIpAddress returns null.
		IpAddress ipAddress = dhcpConfigurationData.getIpAddress();
		if (dhcpConfigurationData.getType() == newType) {
			return;
		}

		// A loaded row is parked for deletion on apply, while a row created in this session is
		// simply discarded.
		if (!dhcpConfigurationData.myIsNewSource) {
			myDeprecatedSources.add(dhcpConfigurationData);
			myDhcpConfigurationDatas.remove(dhcpConfigurationData);
		} else {
			deleteNewDhcpConfigurationSource(dhcpConfigurationData);
		}
		// getType still works on a destroyed wrapper because myType is not cleared by destroy.
		if (dhcpConfigurationData.getType() == TYPE_CLIENT_ID && newType == TYPE_HW_ID) {
			insertNewDhcpConfigurationSource(TYPE_HW_ID, row, ipAddress);
		} else if (dhcpConfigurationData.getType() == TYPE_HW_ID && newType == TYPE_CLIENT_ID) {
			insertNewDhcpConfigurationSource(TYPE_CLIENT_ID, row, ipAddress);
		}
	}

	private boolean isExternalEqDchpConfiguration(DhcpConfiguration dhcpConfiguration) {
		if (dhcpConfiguration instanceof DhcpIpRangeConfig) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Rows flagged for deletion are ignored, and the scan returns true at the second match; for
	 * example the IDs "a", "b", "a" give true on the third row.
	 */
	protected boolean isIdTwiseInTable(String id) {
		byte instancesCount = 0;
		for (DhcpConfigurationData data : myDhcpConfigurationDatas) {
			if (data.isToBeDeleted()) {
				continue;
			}
			// A client id row with no identifier has getId() null and is skipped. A hardware
			// row's HexAddressCellEditorValue is compared by its text.
			Object dataId = data.getId();
			if (dataId instanceof HexAddressCellEditorValue) {
				dataId = ((HexAddressCellEditorValue) dataId).getText();
			}
			if (null != dataId && dataId.equals(id)) {
				if (instancesCount != 0) {
					return true;
				}
				instancesCount++;
			}
		}
		return false;
	}

	/**
	 * Rows flagged for deletion are ignored, and true is returned at the second row holding an
	 * equal address.
	 */
	protected boolean isAddrTwiseInTable(IpAddress address) {
		byte instancesCount = 0;
		for (DhcpConfigurationData data : myDhcpConfigurationDatas) {
			if (data.isToBeDeleted()) {
				continue;
			}
			// A row with no address gives null here and is skipped.
			if (null != data.getIpAddress() && data.getIpAddress().equals(address)) {
				if (instancesCount != 0) {
					return true;
				}
				instancesCount++;
			}
		}
		return false;
	}

	/**
	 * Any row outside the data list, notably the trailing blank row, maps to null, which the
	 * callers treat as the blank row.
	 */
	private DhcpConfigurationData getDhcpConfigurationData(int row) {
		DhcpConfigurationData retval = null;
		try {
			retval = myDhcpConfigurationDatas.get(row);
		} catch (IndexOutOfBoundsException e) {
			retval = null;
		}
		return retval;
	}

	private boolean isIpAddressValid(String ipAddr) {
		boolean valid = true;
		if (ipAddr != null) {
			String[] ipArray = ipAddr.split("\\.");
			if (ipArray.length == 4) {
				for (String part : ipArray) {
					if (part.trim().length() == 0) {
						valid = false;
						break;
					}
				}
			} else {
				valid = false;
			}
		} else {
			valid = false;
		}
		return valid;
	}

	/**
	 * Any non-empty ID passes for client id rows and for the blank row. Hardware id rows also need
	 * six colon-separated parts that are not blank, so "00:11:22:33:44:55" passes and
	 * "00:11:22:33:44" fails.
	 */
	private boolean isIdValid(Object object, int row) {
		boolean valid = true;

		String id = null;

		if (object != null) {
			if (object.toString().length() > 0) {
				DhcpConfigurationData dhcpConfigurationData = getDhcpConfigurationData(row);
				if (dhcpConfigurationData != null && dhcpConfigurationData.getType() == TYPE_HW_ID) {
					id = object.toString();
					String[] partArray = id.split(":");
					if (partArray.length == 6) {
						for (String part : partArray) {
							if (part.trim().equals("")) {
								valid = false;
								break;
							}
						}
					} else {
						valid = false;
					}
				}
			} else {
				valid = false;
			}
		} else {
			valid = false;
		}
		return valid;
	}

	/**
	 * Wraps one row's configuration copy with its editing state. myIsModified compares against the
	 * original, myIsModifiedInEditor reflects an uncommitted cell edit, and the temporary ID and
	 * address hold that pending text.
	 */
	protected class DhcpConfigurationData {

		private boolean myIsModified;
		private boolean myIsModifiedInEditor;
		protected boolean myIsValid = true;
		private String myTemporaryId = null;
		private String myTemporaryAddress = null;
		private boolean myIsDeleted;
		protected boolean myIsNewSource;

		private int myType = TYPE_UNKNOWN;

		private DhcpConfiguration myDhcpConfigurationDataSource;

		private PTextIconValue myTextIconValue = new PTextIconValue(myUnModifiedIcon);

		/**
		 * The type comes from the configuration's class; callers may override it with setType.
		 */
		protected DhcpConfigurationData(DhcpConfiguration dhcpConfiguration, boolean newSource) {
			myDhcpConfigurationDataSource = dhcpConfiguration;
			myIsNewSource = newSource;
			myTextIconValue.setIsRowModifyStatusCell(true);
			if (myDhcpConfigurationDataSource instanceof DhcpClientIdConfig) {
				myType = TYPE_CLIENT_ID;
			} else if (myDhcpConfigurationDataSource instanceof DhcpHwIdConfig) {
				myType = TYPE_HW_ID;
			}
		}

		/**
		 * After this the wrapper has no source, so getId and getIpAddress return null and delete
		 * or isEqual would fail.
		 */
		protected void destroy() {
			myDhcpConfigurationDataSource = null;
			myTextIconValue = null;
		}

		public DhcpConfiguration getDhcpConfigurationDataObject() {
			return myDhcpConfigurationDataSource;
		}

		/**
		 * Rejects null, empty, duplicate and the reserved words RANGE, RANGE_LOWER and
		 * RANGE_UPPER, compared case-insensitively. When reporting, the view's warnings are
		 * updated with an empty key and then with the table's ID key.
		 */
		private boolean isAdequateId(String id, boolean reportError) {
			if ((id == null) || id.equals("") || isIdTwiseInTable(id) || "RANGE".equals(id.toUpperCase())
					|| "RANGE_LOWER".equals(id.toUpperCase())
					|| "RANGE_UPPER".equals(id.toUpperCase())) {
				if (reportError) {
					myView.updateWarnings("");
					myView.updateWarnings("DHCP_TABLE_ID");
				}
				return false;
			}
			return true;
		}

		private boolean isValidIpAddress(IpAddress ip, boolean reportError) {
			return myView.isSingleIpAddrAllowed("DHCP_TABLE_ADDR", ip, reportError);
		}

		/**
		 * On success the address is registered with the view, so a passing check also records the
		 * address as in use.
		 */
		private boolean isAdequateIpAddress(IpAddress ip, boolean reportError) {
			if (isAddrTwiseInTable(ip)
					|| !myView.isIpAddrAdequateWithOthers("DHCP_TABLE_ADDR", ip, reportError)) {
				if (reportError) {
					myView.updateWarnings("DHCP_TABLE_ADDR");
				}
				return false;
			} else {
				myView.putIntoVolatileAddrToSubnetObjectsMap(ip, "DHCP_TABLE_ADDR");
			}
			return true;
		}

		/**
		 * A row flagged for deletion always passes. Otherwise both an identifier and an address
		 * must be set. The checks run in order and stop at the first failure, so a later check,
		 * and the address registration inside it, only runs when the earlier ones pass. The result
		 * is also stored in myIsValid for the icon and getFirstInvalidLine.
		 */
		public boolean isSourceValid(boolean reportError) {
			boolean valid = true;
			if (true == isToBeDeleted()) {
				return true;
			}

			String idString = null;
			IpAddress ipAddress = null;

			if (myDhcpConfigurationDataSource instanceof DhcpClientIdConfig) {
				idString = ((DhcpClientIdConfig) myDhcpConfigurationDataSource).getIdentifier();
				ipAddress = ((DhcpClientIdConfig) myDhcpConfigurationDataSource).getIpAddress();
			} else if (myDhcpConfigurationDataSource instanceof DhcpHwIdConfig) {
				idString = ((DhcpHwIdConfig) myDhcpConfigurationDataSource).getIdentifier();
				ipAddress = ((DhcpHwIdConfig) myDhcpConfigurationDataSource).getIpAddress();
			}
			if (null != idString && null != ipAddress) {
				if (isAdequateId(idString, reportError) && isValidIpAddress(ipAddress, reportError)
						&& isAdequateIpAddress(ipAddress, reportError)) {
					myIsValid = true;
				} else {
					valid = false;
					myIsValid = false;
				}
			} else {
				valid = false;
				myIsValid = false;
			}
			return valid;
		}

		/**
		 * Falls back to the pending editor text when the configuration holds no value. For
		 * example, a new row whose ID cell was typed but not yet committed has a null identifier
		 * but a non-empty myTemporaryId, so it counts as set.
		 */
		protected boolean isSourceIdAndIpAddressSet() {
			boolean retVal = true;
			String idString = null;
			IpAddress ipAddress = null;

			if (myDhcpConfigurationDataSource instanceof DhcpClientIdConfig) {
				idString = ((DhcpClientIdConfig) myDhcpConfigurationDataSource).getIdentifier();
				ipAddress = ((DhcpClientIdConfig) myDhcpConfigurationDataSource).getIpAddress();
			} else if (myDhcpConfigurationDataSource instanceof DhcpHwIdConfig) {
				idString = ((DhcpHwIdConfig) myDhcpConfigurationDataSource).getIdentifier();
				ipAddress = ((DhcpHwIdConfig) myDhcpConfigurationDataSource).getIpAddress();
			}

			if (null == idString) {
				retVal = null != myTemporaryId && myTemporaryId.length() > 0;
			} else {
				retVal = idString.length() > 0;
			}

			if (retVal) {
				if (null == ipAddress) {
					retVal = null != myTemporaryAddress;
				}
			}

			return retVal;
		}

		/**
		 * A new icon value is built on each call, and the warning icon takes precedence over the
		 * modified one.
		 */
		protected PTextIconValue getIconValue() {
			myTextIconValue = new PTextIconValue(myUnModifiedIcon);
			if (!myIsValid) {
				myTextIconValue.setIcon(myWarningIcon);
			} else if (myIsModified) {
				myTextIconValue.setIcon(myModifiedIcon);
			} else {
				myTextIconValue.setIcon(myUnModifiedIcon);
			}

			return myTextIconValue;
		}

		protected int getType() {
			return myType;
		}

		protected void setType(int type) {
			myType = type;
		}

		/**
		 * Hardware identifiers pass through the view's hex validation before being stored;
		 * committing clears the pending ID text and recomputes the modified flag.
		 */
		protected void setId(String id) {
			if (myDhcpConfigurationDataSource instanceof DhcpClientIdConfig) {
				((DhcpClientIdConfig) myDhcpConfigurationDataSource).setIdentifier(id);
			} else if (myDhcpConfigurationDataSource instanceof DhcpHwIdConfig) {
				((DhcpHwIdConfig) myDhcpConfigurationDataSource).setIdentifier(myView.validateHexId(id));
			}
			setDataModified();
			myTemporaryId = null;
		}

		/**
		 * A hardware identifier is wrapped in a new hex editor value on every call, while a client
		 * identifier is returned as a plain string.
		 */
		protected Object getId() {
			Object retval = null;

			if (myDhcpConfigurationDataSource instanceof DhcpClientIdConfig) {
				retval = ((DhcpClientIdConfig) myDhcpConfigurationDataSource).getIdentifier();
			} else if (myDhcpConfigurationDataSource instanceof DhcpHwIdConfig) {
				retval = new HexAddressCellEditorValue(
						((DhcpHwIdConfig) myDhcpConfigurationDataSource).getIdentifier());
			}
			return retval;
		}

		protected IpAddress getIpAddress() {
			if (null != myDhcpConfigurationDataSource) {
				IpAddress retval = null;

				if (myDhcpConfigurationDataSource instanceof DhcpClientIdConfig) {
					if (((DhcpClientIdConfig) myDhcpConfigurationDataSource).getIpAddress() != null) {
						retval = ((DhcpClientIdConfig) myDhcpConfigurationDataSource).getIpAddress();
					}
				} else if (myDhcpConfigurationDataSource instanceof DhcpHwIdConfig) {
					if (((DhcpHwIdConfig) myDhcpConfigurationDataSource).getIpAddress() != null) {
						retval = ((DhcpHwIdConfig) myDhcpConfigurationDataSource).getIpAddress();
					}
				}

				return retval;
			}

			return null;
		}

		/**
		 * Committing clears the pending address text and recomputes the modified flag.
		 */
		protected void setIpAddress(IpAddress ipAddress) {
			if (myDhcpConfigurationDataSource instanceof DhcpClientIdConfig) {
				((DhcpClientIdConfig) myDhcpConfigurationDataSource).setIpAddress(ipAddress);
			} else if (myDhcpConfigurationDataSource instanceof DhcpHwIdConfig) {
				((DhcpHwIdConfig) myDhcpConfigurationDataSource).setIpAddress(ipAddress);
			}
			setDataModified();
			myTemporaryAddress = null;
		}

		/**
		 * Loaded rows that are not deleted are compared with their original. Deleted or newly
		 * created rows are always modified. Any in-editor change is considered committed, so that
		 * flag is reset.
		 */
		protected void setDataModified() {
			if (!myIsDeleted && !myIsNewSource) {
				myIsModified = hasObjectChanged(myDhcpConfigurationDataSource);
			} else {
				myIsModified = true;
			}
			myIsModifiedInEditor = false;
		}

		protected void setDataModifiedInEditor(boolean modifiedInEditor) {
			myIsModifiedInEditor = modifiedInEditor;
		}

		protected boolean isModified() {
			return myIsModified || myIsModifiedInEditor;
		}

		/**
		 * Only a real change of the flag recomputes the modified state.
		 */
		protected void setDeleted(boolean state) {
			if (myIsDeleted != state) {
				myIsDeleted = state;
				setDataModified();
			}
		}

		protected boolean isToBeDeleted() {
			return myIsDeleted;
		}

		protected void delete() {
			myDhcpConfigurationDataSource.delete();
		}

		/**
		 * Records the edited text as pending and sets the in-editor flag. A row with no current ID
		 * always counts as modified.
		 */
		protected boolean isIdModified(Object id) {
			boolean modified = false;
			if (null != getId()) {
				modified = !getId().equals(id);
			} else {
				modified = true;
			}
			myTemporaryId = id.toString();
			setDataModifiedInEditor(modified);
			return modified;
		}

		/**
		 * Records the edited text as pending and sets the in-editor flag. A row with no current
		 * address always counts as modified.
		 */
		protected boolean isIpAddressModified(Object ipAddr) {
			boolean modified = false;
			if (null != getIpAddress()) {
				modified = !getIpAddress().equals(ipAddr);
			} else {
				modified = true;
			}
			myTemporaryAddress = ipAddr.toString();
			setDataModifiedInEditor(modified);
			return modified;
		}

		protected boolean isEqual(DhcpConfiguration dhcpConfiguration) {
			return myDhcpConfigurationDataSource.equals(dhcpConfiguration);
		}
	}

}
