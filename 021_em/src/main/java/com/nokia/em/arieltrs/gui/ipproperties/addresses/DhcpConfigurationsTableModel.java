/*
 * Drives an editable Swing table of DHCP client-id and hardware-id configurations for an IP
 * addresses view. setUsedModel wraps the object returned by getCopy for each configuration of a
 * DhcpModelGroup in a DhcpConfigurationData, leaving out IP range configurations and three
 * reserved client identifiers. The table shows one row per wrapper plus a trailing create row,
 * where choosing a type adds a new configuration. Edits arrive through setValueAt and the isValue*
 * callbacks, are written into the wrapped configuration, and are re-checked against the model
 * group; the view is notified after each edit and does address validation and warnings.
 * getModifiedDhcpConfigurations hands back the changed, deleted and replaced configurations, and
 * after destroy the model cannot be used again.
 */
package com.nokia.em.arieltrs.gui.ipproperties.addresses;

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
import java.util.List;

import javax.swing.Icon;
import javax.swing.table.TableColumn;

/**
 * Table model class for Interface table DHCP section.
 * 
 * 
 */
public class DhcpConfigurationsTableModel extends EditableTableModel implements PValidatableTableModel
{
    /** Fixed column index value for icon. */
    protected static final int ICON_COLUMN_INDEX = 0;
    /** Fixed column index value for type. */
    protected static final int TYPE_COLUMN_INDEX = 1;
    /** Fixed column index value for id. */
    protected static final int ID_COLUMN_INDEX = 2;
    /** Fixed column index value for IP address. */
    protected static final int IP_ADDRESS_COLUMN_INDEX = 3;
    /** Fixed column index value for delete. */
    protected static final int DELETE_COLUMN_INDEX = 4;
    
    /** Number of rows in create mode. */
    private static final int ROW_COUNT_IN_TABLE = 1;
       
    /** Type constant value. */
    private static final int TYPE_CLIENT_ID = 1;
    
    /** Type constant value. */
    private static final int TYPE_HW_ID = 2;
    
    /** Type constant value. */
    private static final int TYPE_UNKNOWN = 3;
    
    /** Type display text. */
    private static String theHwIdType;
    /** Type display text. */
    private static String theClientIdType;
    /** Type display text. */
    private static String theUnknownType;    
    
    /** Modified icon. */
    protected Icon myModifiedIcon;
    
    /** Unmodified icon. */
    protected Icon myUnModifiedIcon;
    
    /** Warning icon. */
    protected Icon myWarningIcon;
    
    /**
     * One wrapper per data row, in table row order, so a row index is also a list index. The
     * create row sits at index size() and has no wrapper.
     */
    private List<DhcpConfigurationData> myDhcpConfigurationDatas = new ArrayList<DhcpConfigurationData>(3);
    
    /** IP Addresses view. */
    protected IpAddressesView myView;
    
    /** Table columns. */
    private TableColumn[] myColumns;

    /** Cell editor values for type column. */
    private List<String> myTypeValues = new ArrayList<String>(2);
    
    /** DHCP model group. */    
    private DhcpModelGroup myDhcpModelGroup;
    
    /** Empty text icon value. */
    private PTextIconValue myEmptyTextIconValue;
    
    /** Replaced data source. */
    private List<DhcpConfigurationData> myDeprecatedSources = new ArrayList<DhcpConfigurationData>();
    
    //---------------------------------------------------------------------------------

    /**
     * Constructor method.
     * @param opsView ip addresses view
     */
    public DhcpConfigurationsTableModel(IpAddressesView opsView)
    {
        // The column array is built before init(), so getColumnCount can be used as soon as the
        // object exists. Both methods read the resource bundle of this class.
        super();
        myView = opsView;
        
        initTableColumns();
        
        init();
    }
    
    /**
     * Inits table columns and sets needed column size values.
     */
    private void initTableColumns()
    {
    	// The bundle is looked up with this.getClass(), so a subclass reads its own bundle rather
    	// than this class's.
    	ResourceBundle bundle = I18n.getI18n().getBundle(this.getClass());
    	
    	TableColumn iconColumn = new TableColumn(ICON_COLUMN_INDEX);
    	iconColumn.setHeaderValue(new PTextIconValue(bundle.getImageIcon("EditedPlaceholder_Icon")));
    	iconColumn.setHeaderRenderer(new PIconHeaderRenderer());
    	
        // Widths are bundle strings parsed with Integer.parseInt, so a non-numeric entry throws
        // NumberFormatException and construction fails. The icon column may grow only five pixels
        // past its width: a width of 20 gives a range of 20 to 25.
        iconColumn.setMinWidth(Integer.parseInt(bundle.getString("IpAddressesView.Column.iconWidth_Text")));
        iconColumn.setPreferredWidth(Integer.parseInt(bundle.getString("IpAddressesView.Column.iconWidth_Text")));
        iconColumn.setMaxWidth(Integer.parseInt(bundle.getString("IpAddressesView.Column.iconWidth_Text")) + 5);
    	
    	TableColumn typeColumn = new TableColumn(TYPE_COLUMN_INDEX);
    	// The text columns get a minimum and preferred width but no maximum, so they take up any
    	// extra space.
    	typeColumn.setHeaderValue(bundle.getString("IpAddressesView.TypeColumn_Text"));
        typeColumn.setMinWidth(Integer.parseInt(bundle.getString("IpAddressesView.Column.typeWidth_Text")));
        typeColumn.setPreferredWidth(Integer.parseInt(bundle.getString("IpAddressesView.Column.typeWidth_Text")));
    	
    	TableColumn idColumn = new TableColumn(ID_COLUMN_INDEX);
    	idColumn.setHeaderValue(bundle.getString("IpAddressesView.IdColumn_Text"));
        idColumn.setMinWidth(Integer.parseInt(bundle.getString("IpAddressesView.Column.idWidth_Text")));
        idColumn.setPreferredWidth(Integer.parseInt(bundle.getString("IpAddressesView.Column.idWidth_Text")));
    	
    	TableColumn ipAddrColumn = new TableColumn(IP_ADDRESS_COLUMN_INDEX);
    	ipAddrColumn.setHeaderValue(bundle.getString("IpAddressesView.IpAddrColumn_Text"));
        ipAddrColumn.setMinWidth(Integer.parseInt(bundle.getString("IpAddressesView.Column.ipAddrWidth_Text")));
        ipAddrColumn.setPreferredWidth(Integer.parseInt(bundle.getString("IpAddressesView.Column.ipAddrWidth_Text")));
    	
    	TableColumn deleteColumn = new TableColumn(DELETE_COLUMN_INDEX);
    	// The delete column header is an icon drawn by the same header renderer as the icon
    	// column.
    	deleteColumn.setHeaderValue(new PTextIconValue(bundle.getImageIcon("DeleteColumnHeader_Icon")));
    	deleteColumn.setHeaderRenderer(new PIconHeaderRenderer());
        deleteColumn.setMinWidth(Integer.parseInt(bundle.getString("IpAddressesView.Column.deleteWidth_Text")));
        deleteColumn.setPreferredWidth(Integer.parseInt(bundle.getString("IpAddressesView.Column.deleteWidth_Text")));
    	
    	// The array order must match the *_COLUMN_INDEX constants. getColumnCount returns its
    	// length, and each TableColumn carries its model index.
    	myColumns = new TableColumn[] {
    			iconColumn,
    			typeColumn,
    			idColumn,
    			ipAddrColumn,
    			deleteColumn};
    }

    /**
     * Initializes the values needed by the model.
     */
    private void init()
    {
    	ResourceBundle bundle = I18n.getI18n().getBundle(this.getClass());
    	
    	// getIconValue picks between these three icons for each row. The unmodified icon is also
    	// the placeholder in the create row.
    	myModifiedIcon = bundle.getImageIcon("ModifiedPen_Icon");
    	myUnModifiedIcon = bundle.getImageIcon("EditedPlaceholder_Icon");
    	myWarningIcon = bundle.getImageIcon("Warning_Icon");
    	
        // These texts go into static fields, so each new instance writes the same bundle values
        // into them again. setTypeColumnValue turns a chosen combo text back into a type code by
        // comparing it with these strings.
        theUnknownType = bundle.getString("IpAddressesView.TypeUnknown_Text");
        theHwIdType = bundle.getString("IpAddressesView.TypeHwId_Text");
        theClientIdType = bundle.getString("IpAddressesView.TypeClientId_Text");

        // The combo offers only the client-id and hardware-id texts. The unknown text appears only
        // as the current value of the create row and cannot be picked.
        myTypeValues.add(theClientIdType);
        myTypeValues.add(theHwIdType);
        
        // One shared icon value is returned for the create row, which has no wrapper of its own.
        myEmptyTextIconValue = new PTextIconValue(myUnModifiedIcon);
    }
    
    /**
     * Destroyes the data structures.
     */
    public void destroy()
    {
        // The wrappers are destroyed before the lists are nulled. After this, any method that
        // touches the row list throws NullPointerException, so the model cannot be reused.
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
     * Clears the model: removes all models from DHCP table and resets data.
     */
    public void clear()
    {
        // Both live and replaced wrappers are destroyed, and each drops its configuration and icon
        // value. No table event is fired here, so the caller must refresh the table if it stays on
        // screen.
        for(DhcpConfigurationData dhcpSourceData : myDhcpConfigurationDatas)
        {
            dhcpSourceData.destroy();
        }
        myDhcpConfigurationDatas.clear();
        
        for(DhcpConfigurationData dhcpSourceData : myDeprecatedSources)
        {
            dhcpSourceData.destroy();
        }
        myDeprecatedSources.clear();
    }
    
    /**
     * Sets the model to be used.
     * @param newModel model to be set
     */
    public void setUsedModel(DhcpModelGroup newModel)
    {
        // Rows are appended, not replaced. Calling this again without clear() in between adds
        // every configuration a second time.
        myDhcpModelGroup = newModel;
        
        DhcpConfigurationData sourceData = null;
        // Loaded rows are never new sources. Deleting one therefore only flags it, and changing
        // its type moves it to the replaced list instead of dropping it.
        boolean isNewCreated = false;
        
        for(DhcpConfiguration configurationSource : myDhcpModelGroup.getDhcpConfigurations())
        {
            // IP range configurations and the three reserved client identifiers never become rows.
            // Because they are skipped here, the table cannot edit or return them.
            if (!isExternalEqDchpConfiguration(configurationSource))
            {
                // Edits are written into the object that getCopy returns. hasObjectChanged later
                // finds the group's own entry by identifier and compares the two.
                DhcpConfiguration copy = (DhcpConfiguration)(configurationSource.getCopy());                
                sourceData = new DhcpConfigurationData(copy, isNewCreated);
                myDhcpConfigurationDatas.add(sourceData);                
                // Registers the loaded address in the view's volatile map under the DHCP table
                // key, the same key isAdequateIpAddress uses after a valid edit.
                myView.putIntoVolatileAddrToSubnetObjectsMap(sourceData.getIpAddress(), 
                                                             "DHCP_TABLE_ADDR");                
            }
        }
        
        // One data-changed event is fired after all rows have been added, not one per row.
        fireTableDataChanged();
    }
    
    
    /** {@inheritDoc}
     */
    public Class<?> getColumnClass(int columnIndex)
    {
        // These are column-level classes. getCellClass narrows the id column per row, where
        // hardware-id rows use the hex address editor.
        Class<?> columnClass = null;

        
        switch(columnIndex)
        {
            case ICON_COLUMN_INDEX:
                columnClass = PTextIconValue.class;
                break;
                
            case DELETE_COLUMN_INDEX:
                columnClass = Boolean.class;
                break;
                
            case ID_COLUMN_INDEX:
                columnClass = Object.class;
                break;
                
            case IP_ADDRESS_COLUMN_INDEX:
                columnClass = IpAddressCellEditorValue.class;
                break;
                
            case TYPE_COLUMN_INDEX:
                columnClass = PComboValue.class;
                break;
                
            default:
                columnClass = Object.class;
                break;
        }

        return columnClass;
    }
    
    /**
     * Returns the modified configurations and the replaced ones; configurations
     * marked for deletion are deleted.
     * @return list of modified configurations
     */
    public List<DhcpConfiguration> getModifiedDhcpConfigurations()
    {
        List<DhcpConfiguration> result = new ArrayList<DhcpConfiguration>();
        DhcpConfiguration dhcpConfig = null;

        for (DhcpConfigurationData sourceData : myDhcpConfigurationDatas)
        {
            // Only wrappers whose committed or in-editor flag is set are collected. A flagged row
            // always counts, because setDeleted calls setDataModified, which forces the flag while
            // the row is deleted.
            if (sourceData.isModified())
            {
                dhcpConfig = sourceData.getDhcpConfigurationDataObject();
                
                if (sourceData.isToBeDeleted())
                {
                    // delete() is called on the configuration itself, and that same object is
                    // still added to the result.
                    sourceData.delete();
                }
                
                result.add(dhcpConfig);
            }
        }
        
        // Every configuration replaced by a type change is deleted and returned, whether or not it
        // was edited. This list is not emptied here.
        for (DhcpConfigurationData sourceData : myDeprecatedSources)
        {
            dhcpConfig = sourceData.getDhcpConfigurationDataObject();                
            sourceData.delete();
            result.add(dhcpConfig);
        
        }
        
        return result;
    }

    /** {@inheritDoc}
     */
    public boolean isValueModifield(Object value, int row, int col)
    {
        // The create row has no wrapper and always reports a change.
        DhcpConfigurationData sourceData = getDhcpConfigurationData(row);
        if (sourceData == null)
        {
            return true;
        }

        // Icon and type cells never count as edits, and the delete checkbox always does. For id
        // and address, the wrapper compares the value, remembers the typed text and sets its
        // in-editor flag. For example, typing the current address back gives false.
        switch(col)
        {
            case ICON_COLUMN_INDEX:
            {
                return false;
            }
            case TYPE_COLUMN_INDEX:
            {
                return false;
            }
            case ID_COLUMN_INDEX:
            {
                return sourceData.isIdModified(value);
            }
            case IP_ADDRESS_COLUMN_INDEX:
            {
                return sourceData.isIpAddressModified(value);
            }
            case DELETE_COLUMN_INDEX:
            {
                return true;
            }
        }
        
        return false;
    }

    /** {@inheritDoc}
     */
    public boolean isValueValid(Object value, int row, int col)
    {
        
        switch(col)
        {
            case ICON_COLUMN_INDEX:
            {
                return true;
            }
            case TYPE_COLUMN_INDEX:
            {
                return true;
            }
            case ID_COLUMN_INDEX:
            {
                return isIdValid(value, row);
            }
            case IP_ADDRESS_COLUMN_INDEX:
            {
                return isIpAddressValid(value.toString());
            }
            case DELETE_COLUMN_INDEX:
            {
                return true;
            }

        }

        return false;
    }

    /** {@inheritDoc}
     */
    public void fireEditorDataChanged(Object value, int row, int col, boolean valid)
    {
        // The view is told the table is edited if the current editor value is valid or any row is
        // already modified. An invalid value in an otherwise untouched table reports false.
        myView.viewEditedNotify(valid || hasModifiedObjects());
    }
     
    /** {@inheritDoc}
     */
    public int getColumnCount()
    {
        // Five columns, set up in initTableColumns.
        return myColumns.length;
    }
    
    /** {@inheritDoc}
     */
    public int getRowCount()
    {
        // The extra row is the create row. With three configurations, rows 0 to 2 are data and row
        // 3 is the create row.
        int rows = ROW_COUNT_IN_TABLE + myDhcpConfigurationDatas.size();
        
        return rows;
    }
    
    /**
     * Returns the value of the given cell.
     * @return value of the cell
     */
    public Object getValueAt(int row, int col)
    {
        Object res = null;        
        
        // The create row, or any row out of range, gives a null wrapper. Each column getter then
        // returns a placeholder, and an unknown column gives null.
        DhcpConfigurationData sourceData = getDhcpConfigurationData(row);

        switch(col)
        {
            case ICON_COLUMN_INDEX:
            {
                res = getIconColumnValue(sourceData);
                break;
            }
            case TYPE_COLUMN_INDEX:
            {
                res = getTypeColumnValue(sourceData);
                break;
            }
            case ID_COLUMN_INDEX:
            {
                res = getIdColumnValue(sourceData);
                break;
            }
            case IP_ADDRESS_COLUMN_INDEX:
            {
                res = getIpAddrColumnValue(sourceData);
                break;
            }
            case DELETE_COLUMN_INDEX:
            {
                res = getDeleteColumnValue(sourceData);
                break;
            }
        }
    
        return res;
    }

    
    /**
     * Sets new value at given position.
     * @param value value to set
     * @param row cell's row position
     * @param col cell's column position
     */
    public void setValueAt(Object value, int row, int col)
    {
        // Null values are ignored, and the view is not notified.
        if (null == value)
        {
            return;
        }
        
        // The wrapper is null in the create row. There only the type column has an effect, and it
        // creates a new row.
        DhcpConfigurationData sourceData = getDhcpConfigurationData(row);
        
        switch(col)
        {
            case TYPE_COLUMN_INDEX:
            {
                // The type cell sends a PComboValue, and only its current text is used.
                setTypeColumnValue(((PComboValue) value).getCurrentValue(), 
                                   sourceData,
                                   row);
                break;
            }
            case ID_COLUMN_INDEX:
            {
                setIdColumnValue(value, sourceData);
                break;
            }
            case IP_ADDRESS_COLUMN_INDEX:
            {
                setIpAddressColumnValue(value, sourceData);  
                break;
            }                
            case DELETE_COLUMN_INDEX:
            {
                // The delete checkbox does nothing in the create row.
                if(sourceData != null)
                {
                    // Rows created in this table are removed and their address released at once.
                    // Loaded rows are only flagged, so the tick can be undone, and they are
                    // deleted later by getModifiedDhcpConfigurations.
                    if (sourceData.myIsNewSource)
                    {
                        deleteNewDhcpConfigurationSource(sourceData);
                    }
                    else 
                    { 
                        sourceData.setDeleted(((Boolean)value).booleanValue());
                    }
                }
                break;
            }
            default:
            {
                // Icon and unknown columns return before the view is notified.
                return;
            }
        }
        
        // After each handled edit, the view is told whether anything in the table is now modified.
        myView.viewEditedNotify(hasModifiedObjects());
    }
    
    /**
     * Delete and icon cells are never reported as deleted. Every other cell of a flagged row is.
     */
    public boolean isCellDeleted(int row, int col)
    {
        if ( col == DELETE_COLUMN_INDEX || col == ICON_COLUMN_INDEX)
        {
            return false;
        }
        
        DhcpConfigurationData sourceData = getDhcpConfigurationData(row);
        boolean deleted = false;
        
        if (sourceData != null)
        {
            deleted = sourceData.isToBeDeleted();
        }
        
        return deleted;        
    }
    
    public boolean isCellDisabled(int row, int col)
    {
        // The delete checkbox is disabled only in the create row.
        if (getDhcpConfigurationData(row) == null &&
            col == DELETE_COLUMN_INDEX)
        {
            return true;
        }

        return false;
    }
    
    /** {@inheritDoc}
     */
    public boolean isCellModified(int row, int col)
    {
        // Modification is tracked per row, so every cell of a modified row reports modified.
        boolean modified = false;
        
        DhcpConfigurationData sourceData = getDhcpConfigurationData(row);
        
        if (sourceData != null)
        {
            modified = sourceData.isModified();
        }
        
        return modified;
    }
    
    /** {@inheritDoc}
     */
    public Class<?> getCellClass(int row, int col)
    {
        Class<?> columnClass = null;

        switch(col)
        {
            case ICON_COLUMN_INDEX:
                columnClass = PTextIconValue.class;
                break;
                
            case DELETE_COLUMN_INDEX:
                columnClass = Boolean.class;
                break;
                
            case ID_COLUMN_INDEX:
            {
                DhcpConfigurationData sourceData = getDhcpConfigurationData(row);
                
                // The id editor depends on the row type. Hardware-id rows use the hex address
                // editor, while client-id rows and the create row use plain String.
                if (sourceData != null && TYPE_HW_ID == sourceData.getType())
                {
                    columnClass = HexAddressCellEditorValue.class;
                }
                else
                {
                    columnClass = String.class;
                }

                break;
            }
                
            case IP_ADDRESS_COLUMN_INDEX:
                columnClass = IpAddressCellEditorValue.class;
                break;
                
            case TYPE_COLUMN_INDEX:
                columnClass = PComboValue.class;
                break;
                
            default:
                columnClass = Object.class;
                break;
        }

        return columnClass;
    }
    
    /** {@inheritDoc}
     */
    public String getCellToolTipText(int row, int col)
    {
        // No cell has a tooltip.
        return null;
    }

    /** {@inheritDoc}
     */
    public boolean isCellEditable(int row, int col)
    {
        // The icon column shows status only and is never editable.
        if (col == ICON_COLUMN_INDEX)
        {
            return false;
        }
        
        DhcpConfigurationData sourceData = getDhcpConfigurationData(row);
        
        if (sourceData != null)
        {
            // A flagged row stays editable only in the delete column, so the flag can still be
            // cleared.
            if ((sourceData.isToBeDeleted()) && (col != DELETE_COLUMN_INDEX))
            {
                return false;
            }
            return true;
        }
        
        // In the create row only the type cell is editable, and choosing a type there creates the
        // row.
        return (col == TYPE_COLUMN_INDEX);
    }

    /** {@inheritDoc}
     */
    public boolean isMandatory(int row, int col)
    {
        // Id and address are mandatory only on data rows; the create row has no mandatory cells.
        if (getDhcpConfigurationData(row) != null &&
            (col == ID_COLUMN_INDEX ||
             col == IP_ADDRESS_COLUMN_INDEX))
        {
            return true;
        }

        return false;
    }
    
    /** {@inheritDoc}
     */
    public boolean isValid(int row, int col)
    {
        // Per-cell validity is not tracked here; this returns true for every cell.
        return true;
    }
    
    /** {@inheritDoc}
     */
    public boolean isMissing(int row, int col)
    {
        // The check works on the displayed value. A data row with no address yields null and is
        // missing. An empty id string, or a hex value with null text, is also missing. The create
        // row's address "" is not missing, because only the id column checks for empty text.
        boolean isMissing = true;
        
        Object value = getValueAt(row, col);
        
        if ( null != value )
        {
            if ( col == ID_COLUMN_INDEX &&
                 (( value instanceof String && value.equals( "" ) ) ||
                  ( value instanceof HexAddressCellEditorValue &&
                    null == ((HexAddressCellEditorValue)value).getText() ) )
               ) 
            {
                isMissing = true;
            }
            else
            {
                isMissing = false;
            }
        }
        
        return isMissing;
    }
    
    ///////////////////////////////////////
    //              LOGIC                //
    ///////////////////////////////////////

    /**
     * Returns DHCP sources of the view.
     * @return list of external sources
     */
    protected List<DhcpConfiguration> getDhcpConfigurations()
    {
        // The wrapped configuration objects are returned in row order, flagged rows included.
        List<DhcpConfiguration> result = new ArrayList<DhcpConfiguration>(myDhcpConfigurationDatas.size());
        
        for (DhcpConfigurationData data : myDhcpConfigurationDatas)
        {
            result.add(data.getDhcpConfigurationDataObject());
        }
        
        return result;
    }

    /**
     * Is configuration to be deleted.
     * @param configuration given configuration
     * @return true, if is
     */
    protected boolean isConfigurationToBeDeleted(DhcpConfiguration configuration)
    {
        boolean isToBeDeleted = false;
        
        // Matches with equals and returns the flag of the first match. A configuration not shown
        // in the table gives false.
        for (DhcpConfigurationData data : myDhcpConfigurationDatas)
        {
            if (data.getDhcpConfigurationDataObject().equals(configuration))
            {
                return data.isToBeDeleted();
            }
        }
        
        return isToBeDeleted;
    }
    
    /**
     * Returns row index of given sriteria.
     * @param configuration given configuration
     * @return index, or resturns -1 if not exists
     */
    protected int getConfigurationRowIndex(DhcpConfiguration configuration)
    {
        // The position in the list is the row index; isEqual also uses equals. Returns -1 when
        // there is no match.
        int rowNum = 0;
        for (DhcpConfigurationData data : myDhcpConfigurationDatas)
        {
            if (data.isEqual(configuration))
            {
                return rowNum;
            }
            
            ++rowNum;
        }
        
        return -1;
    }
    
    /**
     * Returns true, if there has been any changes in table.
     * @return true, if has
     */
    protected boolean hasModifiedObjects() 
    {        
        // Starts from the base class's editor state, then sets the result if any wrapper reports
        // committed or in-editor changes.
        boolean modified = hasChangesInEditor();
        
        for (DhcpConfigurationData model : myDhcpConfigurationDatas)
        {
            if (model.isModified())
            {
                modified = true;
                break;
            }
        }
        
        return modified;
    }
    
    /**
     * Returns model's table columns.
     * @return model's table columns
     */
    protected TableColumn[] getTableColumns()
    {
        return myColumns;
    }
 
    /**
     * Returns true, if data in table allows to applay saving.
     * @return true, if applay is allowed
     */
    protected boolean isApplyAllowed()
    {
        // Apply also needs every row, flagged ones included, to have an id and an address, either
        // committed or typed in the editor. For example, a new row with id "abc", no address and
        // nothing typed blocks apply.
        boolean applyAllowed = ( hasValidDataInEditor() == true );
        
        if (applyAllowed)
        {
            for (DhcpConfigurationData model : myDhcpConfigurationDatas)
            {
                if (!model.isSourceIdAndIpAddressSet())
                {
                    applyAllowed = false;
                    break;
                }
            }
        }
        
        return applyAllowed;
    }
    
    /**
     * Is address allready in use.
     * @param addr given address
     * @return true, if there is already given address in table
     */
    protected boolean isAddrAllreadyUsedInTable(IpAddress addr)
    {
        // Only committed addresses are compared. Rows without an address are skipped, and flagged
        // rows still count.
        for (DhcpConfigurationData data : myDhcpConfigurationDatas)
        {
            if ( data.getIpAddress() != null && data.getIpAddress().equals(addr))
            {
                return true;
            }
        }
        
        return false;
    }
    
    /**
     * Reads the myIsValid value cached by each wrapper's last isSourceValid call, so the result is
     * only as current as that check. The list index is the table row, and -1 means every row
     * passed.
     */
    protected int getFirstInvalidLine()
    {
        DhcpConfigurationData data = null;
        
        for (int i = 0; i < myDhcpConfigurationDatas.size(); ++i)
        {
            data = myDhcpConfigurationDatas.get(i);
            
            if (data != null)
            {
                if (!data.myIsValid)
                {
                    return i;
                }
            }
        }
        
        return -1;
    }
    
    /**
     * Has object changed.
     * @param config given configuration
     * @return true, if object has changed
     */
    protected boolean hasObjectChanged(DhcpConfiguration config)
    {
        // The group's entry is looked up by the edited object's current identifier. If the
        // identifier has been changed, for example from "abc" to "abd" with no "abd" in the group,
        // no match is found and the object counts as changed. Configurations of any other class
        // also leave modelConfig null.
        DhcpConfiguration modelConfig = null;
        
        if (config instanceof DhcpClientIdConfig)
        {
            DhcpClientIdConfig clientId = (DhcpClientIdConfig) config;
            
            modelConfig = myDhcpModelGroup.findDhcpConfigurationByClientId(clientId.getIdentifier());
        }
        else if (config instanceof DhcpHwIdConfig)
        {
            DhcpHwIdConfig hwId = (DhcpHwIdConfig) config;
            
            modelConfig = myDhcpModelGroup.findDhcpConfigurationByHwId(hwId.getIdentifier());
        }
        
        // If a match exists, the result comes from the group entry's isModified, or true when the
        // edited object is itself deleted.
        if (modelConfig == null || modelConfig.isModified(config) || config.isDeleted())
        {
            return true;
        }
        
        return false;
    }
    
    ///////////////////////////////////////
    //           CELL EDITORS            //
    ///////////////////////////////////////

    private PTextIconValue getIconColumnValue(DhcpConfigurationData source)
    {
        // Data rows get a fresh icon value from their wrapper on each call.
        if (null != source)
        {
            return source.getIconValue();
        }
        else
        {
            return myEmptyTextIconValue;
        }
    }
    
    private PComboValue getTypeColumnValue(DhcpConfigurationData sourceData)
    {    
        // The create row shows the unknown text as its current value even though it is not in the
        // option list.
        if (sourceData == null) // create mode
        {
            return new PComboValue(theUnknownType, myTypeValues);
        }
        
        PComboValue comboValue = new PComboValue("", myTypeValues);
        
        // A wrapper of unknown type is shown as a client id.
        switch(sourceData.getType())
        {
            case TYPE_CLIENT_ID:
                comboValue.setCurrentValue(theClientIdType);
                break;
                
            case TYPE_HW_ID:
                comboValue.setCurrentValue(theHwIdType);
                break;
        
            default:
                comboValue.setCurrentValue(theClientIdType);
                break;
        }
        
        return comboValue;
    }
    
    private Object getIdColumnValue(DhcpConfigurationData sourceData)
    {
        if(sourceData != null)
        {
            // The result is a String for client-id rows, a HexAddressCellEditorValue for
            // hardware-id rows, and null for any other configuration class.
            return sourceData.getId();
        }

        // An empty string here makes isMissing report the create row's id as missing.
        return "";
    }

    private Object getIpAddrColumnValue(DhcpConfigurationData sourceData)
    {
        if(sourceData != null) 
        {
            return sourceData.getIpAddress();
        }
        else 
        {
            // An empty string, unlike null, makes isMissing treat the create row's address as
            // present.
            return "";
        }
    }
    
    private Object getDeleteColumnValue(DhcpConfigurationData sourceData) 
    {    
        if(sourceData != null)
        {
            // Data rows show their current deletion flag.
            return Boolean.valueOf(sourceData.isToBeDeleted());
        }
        
        return Boolean.FALSE;
    }
    
    private void setTypeColumnValue(Object currentValue, 
                                    DhcpConfigurationData sourceData,
                                    int row)
    {
        // Any text other than the client-id text maps to hardware id, the unknown text included.
        int type = TYPE_HW_ID;
        
        if (currentValue.equals(theClientIdType))
        {
            type = TYPE_CLIENT_ID;
        }

        // A choice in the create row adds a new configuration; in a data row it changes the
        // existing row's type.
        if (sourceData == null) // create mode
        {
            createNewDhcpConfigurationSource(type, row);
        }
        else
        {
            modifyDhcpConfigurationSource(type, sourceData, row);
        }
    }
    
    private void setIdColumnValue(Object value,
                                  DhcpConfigurationData sourceData)
    {
        if (sourceData != null)
        {
            // Only String values are committed; values of any other class are ignored.
            if (value instanceof String)
            {
                sourceData.setId((String)value);
            }
        }
    }
    
    private void setIpAddressColumnValue(Object value,
                                         DhcpConfigurationData sourceData)
    {
     
        // Only String values are turned into an IpAddress and stored; other classes are ignored.
        if(value instanceof String)
        {
            sourceData.setIpAddress(new IpAddress(value.toString()));
        }
    }
    
    private void deleteNewDhcpConfigurationSource(DhcpConfigurationData sourceData)
    {
        // The address is released from the view's volatile map before the wrapper is dropped, so
        // the view no longer sees it as in use.
        if (sourceData.getIpAddress() != null)
        {
            myView.removeFromVolatileAddrToSubnetObjectsMap(sourceData.getIpAddress());
        }
        
        sourceData.destroy();
        myDhcpConfigurationDatas.remove(sourceData);
        
        fireTableDataChanged();
    }
    
    private void createNewDhcpConfigurationSource(int type, int firstIndex)
    {
        DhcpConfiguration newConfiguration = null;
        
        // The group creates the configuration. firstIndex is the create row's index, which equals
        // the list size, so the new row is appended and the create row moves down.
        if (type == TYPE_CLIENT_ID)
        {
            newConfiguration = myDhcpModelGroup.createClientIdConfig();
            
        }
        else if (type == TYPE_HW_ID)
        {
            newConfiguration = myDhcpModelGroup.createHwIdConfig();
        }
        
        if (newConfiguration != null)
        {
            DhcpConfigurationData data = 
                new DhcpConfigurationData(newConfiguration, true);
                        
            data.setType(type);
                 
            // The view suggests a free address keyed by the row. For example, with two data rows
            // the key is "ANY_FIELD2" and the row goes in at index 2.
            IpAddress addr = 
                myView.getFirstFreeAddrFromSubnet("ANY_FIELD" + firstIndex);
            
            if (addr != null)
            {
                data.setIpAddress(addr);
            }
            
            myDhcpConfigurationDatas.add(firstIndex, data);
            
            // setIpAddress already marks the row, so this call covers the case where the view
            // found no free address. The row is new, so it is always marked modified.
            data.setDataModified();
            fireTableDataChanged();
        }
    }
    
    private void insertNewDhcpConfigurationSource(int type,
                                                  int firstIndex,
                                                  IpAddress addr)
    {
        // Builds a replacement configuration of the other type for modifyDhcpConfigurationSource.
        // It fires no table event of its own.
        DhcpConfiguration newConfiguration = null;
        
        if (type == TYPE_CLIENT_ID)
        {
            newConfiguration = myDhcpModelGroup.createClientIdConfig();
            
        }
        else if (type == TYPE_HW_ID)
        {
            newConfiguration = myDhcpModelGroup.createHwIdConfig();
        }
        
        if (newConfiguration != null)
        {
            DhcpConfigurationData data =
                new DhcpConfigurationData(newConfiguration, true);

            data.setType(type);
            // The address carried over from the old row goes through setIpAddress, which marks
            // this new row as modified.
            data.setIpAddress(addr);
            
            myDhcpConfigurationDatas.add(firstIndex, data);
        }
    }
    
    private void modifyDhcpConfigurationSource(int type,
                                               DhcpConfigurationData sourceData,
                                               int row)
    {
        // The address is read first because deleteNewDhcpConfigurationSource destroys the wrapper,
        // after which its getIpAddress returns null.
        IpAddress addr = sourceData.getIpAddress();
        
        // Choosing the current type again changes nothing.
        if (sourceData.getType() == type)
        {
            return;
        }
        else if (sourceData.myIsNewSource == false)
        {
            // A loaded row leaves the table but is kept in the replaced list.
            // getModifiedDhcpConfigurations later deletes and returns its configuration.
            myDeprecatedSources.add(sourceData);
            myDhcpConfigurationDatas.remove(sourceData);
        } 
        else 
        {
        	// A row created in this table is simply dropped, and its address released. destroy
        	// keeps myType, so the type checks below still work.
        	deleteNewDhcpConfigurationSource(sourceData);
        }
        
       // The direction comes from the old wrapper's type. The replacement goes in at the same row
       // with the old address and no id.
       if (sourceData.getType() == TYPE_CLIENT_ID && type == TYPE_HW_ID)
        {
            insertNewDhcpConfigurationSource(TYPE_HW_ID, row, addr);
        }
        else if (sourceData.getType() == TYPE_HW_ID && type == TYPE_CLIENT_ID)
        {
            insertNewDhcpConfigurationSource(TYPE_CLIENT_ID, row, addr);
        }
    }
    
    private boolean isExternalEqDchpConfiguration(DhcpConfiguration configuration)
    {
        // Client identifiers are matched exactly, including case. Every IP range configuration
        // also counts, so setUsedModel skips all of them.
        boolean isEq = false;
        
        if (configuration instanceof DhcpClientIdConfig)
        {
            DhcpClientIdConfig clientIdConfig = (DhcpClientIdConfig)configuration;
            
            if (clientIdConfig.getIdentifier().equals("RET1")
            	|| clientIdConfig.getIdentifier().equals("BBU")
            	|| clientIdConfig.getIdentifier().equals("LMU"))
            {
                isEq = true;
            }
        }
        else if (configuration instanceof DhcpIpRangeConfig)
        {
        	isEq = true;
        }
        
        return isEq;
    }
    
    ////////////////////////////////////////
    //          SECONDARILY LOGIC         //    
    ////////////////////////////////////////
    
    /**
     * Is id once in table.
     * @param id given id string
     * @return true, if id is allready once
     */
    protected boolean isIdTwiseInTable(String id)
    {
        // Returns true only when at least two non-deleted rows hold this id. The calling row's own
        // committed id is one of them. With ids "a", "a" and "b", "a" gives true and "b" gives
        // false.
        boolean isTwiseAlready = false;
        
        for (DhcpConfigurationData data : myDhcpConfigurationDatas)
        {
            // Rows without an id yet are skipped.
            if (!data.isToBeDeleted() && data.getId() != null && data.getId().equals(id))
            {
                if (isTwiseAlready == false)
                {
                    isTwiseAlready = true;
                }
                else
                {
                    return true;
                }
            }
        }
        
        return false;
    }
    
    /**
     * Is ip address once in table.
     * @param addr given ip address
     * @return true, if address is twise in table
     */
    protected boolean isAddrTwiseInTable(IpAddress addr)
    {
        // Same counting rule as for ids. The row being checked holds its own committed address, so
        // it takes a second non-deleted row with that address to return true.
        boolean isTwiseAlready = false;
        
        for (DhcpConfigurationData data : myDhcpConfigurationDatas)
        {
            // Rows without an address yet are skipped.
            if (!data.isToBeDeleted() && data.getIpAddress() != null && data.getIpAddress().equals(addr))
            {
                if (isTwiseAlready == false)
                {
                    isTwiseAlready = true;
                }
                else
                {
                    return true;
                }
            }
        }
        
        return false;
    }
    
    private DhcpConfigurationData getDhcpConfigurationData(int row)
    {
        // Any row outside the list, including the create row at size() and negative indices, gives
        // null through the caught exception.
        try
        {
            DhcpConfigurationData data = myDhcpConfigurationDatas.get(row);
            
            return     data;
        }
        catch (IndexOutOfBoundsException ex)
        {
            return null;
        }
    }
    
    /**
     * Is IP address valid.
     * @param id given IP address text
     * @return true, if IP address is valid
     */
    private boolean isIpAddressValid(String id)
    {
        // This checks format only: the text must split on dots into exactly four non-blank parts.
        // Number ranges are not checked, so "999.a.b.c" passes.
        if (id != null)
        {   
            // check IP adress validity e.g. it must consist 4 parts that 
            // contain value separated by '.'.
            String[] splitString = id.split("\\.");
            
            if (splitString.length == 4)
            {
                for (String piece : splitString)
                {
                    if (piece.trim().length() == 0)
                    {
                        return false;
                    }
                }
                
                return true;
            }
        }
        
        return false;
    }
    
    /**
     * Is id valid.
     * @param id given id values
     * @param row given row
     * @return true, if id is valid
     */
    private boolean isIdValid(Object id, int row)
    {
        // A null or empty id is always invalid.
        if (id != null && id.toString().length() > 0)
        {
            DhcpConfigurationData data = getDhcpConfigurationData(row);
                
            // Hardware-id rows need exactly six colon-separated non-blank parts.
            // "00:11:22:33:44:55" passes, while "00:11::33:44:55" and a five-part value fail.
            // Client-id rows and the create row accept any non-empty text.
            if (data != null && data.getType() == TYPE_HW_ID)
            {
                // check MAC adress validity e.g. it must consist 6 parts that 
                // contain value separated by ':'. If some of these 
                // parts does not contain any value e.g. two ':' follow each 
                // others then the MAC address is invalid.
                String[] splitString = id.toString().split(":");
                
                if (splitString.length == 6)
                {
                    for (String piece : splitString)
                    {
                        if (piece.trim().equals(""))
                        {
                            return false;
                        }
                    }
                    
                    return true;
                }
            }
            else
            {
                return true;
            }
        }
        
        return false;
    }
    
    // <DhcpConfigurationData> class 
    ////////////////////////////////////////////////////////////////////////////
    /**
     * Dhcp configuration data class for managing DHCP data. 
     * 
     */
    protected class DhcpConfigurationData
    {
        /**
         * The configuration that edits are written into; destroy sets it to null.
         */
        private DhcpConfiguration myDhcpConfigurationDataSource;

        private PTextIconValue myTextIconValue;
        
        // is validated in tabel
        protected boolean myIsValid = true;
        
        /**
         * Text typed in the editor but not yet committed, recorded by isIdModified and cleared by
         * setId. isSourceIdAndIpAddressSet uses it only when no id is committed.
         */
        private String myTemporaryId = null;
        
        private String myTemporaryAddress = null;
        
        /**
         * Committed difference from the model group, computed by setDataModified.
         */
        private boolean myIsModified;

        /**
         * Set while the editor holds a changed, uncommitted value. isModified ORs it with the
         * committed flag.
         */
        private boolean myIsModifiedInEditor;
        
        private boolean myIsDeleted;
        
        /**
         * True for rows created in this table. Such rows are removed at once on delete and are
         * always treated as modified.
         */
        protected boolean myIsNewSource;
        
        /**
         * The constructor sets this from the configuration's class. Other classes stay
         * TYPE_UNKNOWN unless setType is called.
         */
        private int myType = TYPE_UNKNOWN;
        
        protected DhcpConfigurationData(DhcpConfiguration dataSource, boolean isNewSource)
        {
            myDhcpConfigurationDataSource = dataSource;
            
            myIsNewSource = isNewSource;
            
            // to avoid null pointer exception
            myTextIconValue = new PTextIconValue(myUnModifiedIcon);
            myTextIconValue.setIsRowModifyStatusCell(true);
            
            if (dataSource instanceof DhcpClientIdConfig)
            {
                myType = TYPE_CLIENT_ID;
            }
            else if (dataSource instanceof DhcpHwIdConfig)
            {
                myType = TYPE_HW_ID;
            }
        }
        
        /**
         * Only the configuration and icon references are dropped. Type and flags stay readable
         * after this.
         */
        protected void destroy()
        {
            myDhcpConfigurationDataSource = null;
            myTextIconValue = null;
        }
        
        public DhcpConfiguration getDhcpConfigurationDataObject()
        {
            return myDhcpConfigurationDataSource;
        }
        
        private boolean isAdequateId(String id, boolean persistent)
        {
            // Rejects empty ids, ids held by two or more rows, and reserved names. The reserved
            // names are compared after toUpperCase, so "bbu" is rejected here, unlike the
            // exact-case filter used when loading.
            if (id != null && !id.equals("") &&
                !isIdTwiseInTable(id) &&
                !"RET1".equals(id.toUpperCase()) && 
               	!"BBU".equals(id.toUpperCase()) &&
            	!"LMU".equals(id.toUpperCase()) &&
            	!"RANGE".equals(id.toUpperCase()) &&
            	!"RANGE_LOWER".equals(id.toUpperCase()) &&
            	!"RANGE_UPPER".equals(id.toUpperCase()) )
            {
                return true;
            }
            
            // The warning panel is updated only when asked, first with an empty key and then with
            // the DHCP id key.
            if (persistent)
            {
                myView.updateWarnings("");
                myView.updateWarnings("DHCP_TABLE_ID");
            }
            
            return false;
        }
        
        private boolean isValidIpAddress(IpAddress addr,
                                         boolean warningPaint)
        {
            // Delegates the single-address check to the view under the DHCP table key.
            return myView.isSingleIpAddrAllowed("DHCP_TABLE_ADDR", 
                                                addr, warningPaint);
        }
        
        private boolean isAdequateIpAddress(IpAddress addr,
                                            boolean warningPaint)
        {
            // The address passes only if no other row uses it and the view accepts it against the
            // other addresses. A pass also registers it in the view's volatile map, so this check
            // changes state.
            if (isAddrTwiseInTable(addr) == false &&
                myView.isIpAddrAdequateWithOthers("DHCP_TABLE_ADDR", addr,
                                                  warningPaint))
            {
                myView.putIntoVolatileAddrToSubnetObjectsMap(addr, 
                                                             "DHCP_TABLE_ADDR");   
                return true;
            }
            
            if (warningPaint)
            {
                myView.updateWarnings("DHCP_TABLE_ADDR");
            }
            
            return false;
        }
        
        /**
         * Source validity check.
         * @param triggerWarningUpdate if should the warning panel be updated
         * @return true, if is
         */
        public boolean isSourceValid(boolean triggerWarningUpdate)
        {
            // Flagged rows always pass, and their cached myIsValid is left as it was.
            if (true == isToBeDeleted())
            {
                return true;
            }
            
            String id = null;
            IpAddress address = null;
            
            if (myDhcpConfigurationDataSource instanceof DhcpClientIdConfig)
            {
                id = 
                    ((DhcpClientIdConfig)myDhcpConfigurationDataSource).getIdentifier();
                address = 
                    ((DhcpClientIdConfig)myDhcpConfigurationDataSource).getIpAddress();
                
            }
            else if (myDhcpConfigurationDataSource instanceof DhcpHwIdConfig)
            {
                id = 
                    ((DhcpHwIdConfig)myDhcpConfigurationDataSource).getIdentifier();
                address = 
                    ((DhcpHwIdConfig)myDhcpConfigurationDataSource).getIpAddress();
            }
            
            // The checks run in order and stop at the first failure, so only that check can update
            // warnings. A duplicate id, for example, returns false before any address check runs
            // or registers anything.
            myIsValid = (id != null && address != null &&
                          isAdequateId(id, triggerWarningUpdate) && 
                          isValidIpAddress(address, triggerWarningUpdate) &&
                          isAdequateIpAddress(address, triggerWarningUpdate));
                          

            
            return myIsValid;
        }
        
        /**
         * Is source id and ipAddress set.
         * @return true, if both parameters are set
         */
        protected boolean isSourceIdAndIpAddressSet()
        {
            String id = null;
            IpAddress address = null;
            
            if (myDhcpConfigurationDataSource instanceof DhcpClientIdConfig)
            {
                id = 
                    ((DhcpClientIdConfig)myDhcpConfigurationDataSource).getIdentifier();
                address = 
                    ((DhcpClientIdConfig)myDhcpConfigurationDataSource).getIpAddress();
                
            }
            else if (myDhcpConfigurationDataSource instanceof DhcpHwIdConfig)
            {
                id = 
                    ((DhcpHwIdConfig)myDhcpConfigurationDataSource).getIdentifier();
                address = 
                    ((DhcpHwIdConfig)myDhcpConfigurationDataSource).getIpAddress();
            }
            
            // A committed id takes precedence: only when it is null does the typed text count. A
            // committed "" with "x" typed gives false.
            boolean setted = (id != null) ?
                             (id.length() > 0) :
                             (myTemporaryId != null &&
                              myTemporaryId.length() > 0);
            
            // A missing committed address falls back to any typed text, and even an empty string
            // counts as set.
            if (setted && address == null)
            {
                setted = (myTemporaryAddress != null);
            }
            
            return setted;
        }
        
		protected PTextIconValue getIconValue()
		{
			// start with new object for forcing table to repaint!
			myTextIconValue = new PTextIconValue(myUnModifiedIcon);
            
            // The warning icon takes precedence over the modified icon. Only the committed flag is
            // used here, not the in-editor one.
            if (!myIsValid)
            {
                myTextIconValue.setIcon(myWarningIcon);
            }
            else if (myIsModified)
			{
				myTextIconValue.setIcon(myModifiedIcon);
			}
			else
			{
				myTextIconValue.setIcon(myUnModifiedIcon);
			}
			return myTextIconValue;
		}
        
        protected int getType()
        {
            return myType;
        }
        
        protected void setType(int type)
        {
            myType = type;
        }

        protected Object getId() 
        {
            Object result = null;
            
            // Client ids are returned as plain strings. Hardware ids are wrapped in a new
            // HexAddressCellEditorValue on every call, so equality checks rely on that class's
            // equals.
            if (myDhcpConfigurationDataSource instanceof DhcpClientIdConfig)
            {
                result = ((DhcpClientIdConfig)myDhcpConfigurationDataSource).getIdentifier();
            }
            else if (myDhcpConfigurationDataSource instanceof DhcpHwIdConfig)
            {
                String hexId = ((DhcpHwIdConfig)myDhcpConfigurationDataSource).getIdentifier();
                
                result = new HexAddressCellEditorValue(hexId);
            }
            
            return result;
        }
        
        protected void setId(String newId)
        {
            // Hardware ids are passed through the view's validateHexId before being stored; client
            // ids are stored as given.
            if (myDhcpConfigurationDataSource instanceof DhcpClientIdConfig)
            {
                ((DhcpClientIdConfig)myDhcpConfigurationDataSource).setIdentifier(newId);
            }
            else if (myDhcpConfigurationDataSource instanceof DhcpHwIdConfig)
            {
                ((DhcpHwIdConfig)myDhcpConfigurationDataSource).setIdentifier(myView.validateHexId(newId));
            }
            
            // The committed flag is recomputed and the in-editor flag cleared. The typed id is
            // then dropped because it is now committed.
            setDataModified();
            
            myTemporaryId = null;
        }
        
        protected IpAddress getIpAddress()
        {
            // After destroy there is no configuration, and null is returned.
            if (null != myDhcpConfigurationDataSource)
            {
                IpAddress result = null;
                
                if (myDhcpConfigurationDataSource instanceof DhcpClientIdConfig)
                {
                   IpAddress address = ((DhcpClientIdConfig)myDhcpConfigurationDataSource).getIpAddress();
                    
                   if (address != null)
                   {
                       result = ((DhcpClientIdConfig)myDhcpConfigurationDataSource).getIpAddress();
                   }
                }
                else if (myDhcpConfigurationDataSource instanceof DhcpHwIdConfig)
                {
                    IpAddress address = ((DhcpHwIdConfig)myDhcpConfigurationDataSource).getIpAddress();
                    
                    if (address != null)
                    {
                        result = ((DhcpHwIdConfig)myDhcpConfigurationDataSource).getIpAddress();
                    }
                }
                
                return result;
            }
            else 
            {
                return null;
            }
        }
        
        protected void setIpAddress(IpAddress newAddress)
        {
            // The address is stored on the configuration. The modified state is then recomputed
            // and the typed address dropped.
            if (myDhcpConfigurationDataSource instanceof DhcpClientIdConfig)
            {
                ((DhcpClientIdConfig)myDhcpConfigurationDataSource).setIpAddress(newAddress);
            }
            else if (myDhcpConfigurationDataSource instanceof DhcpHwIdConfig)
            {
                ((DhcpHwIdConfig)myDhcpConfigurationDataSource).setIpAddress(newAddress);
            }
            
            setDataModified();
            
            myTemporaryAddress = null;
        }
        
        protected void setDataModified()
        {
            // Deleted or new rows are always modified. Other rows are compared with the model
            // group. The in-editor flag is cleared in every case, because a committed value
            // replaces it.
            if (myIsDeleted || myIsNewSource)
            {
                myIsModified = true;
            }
            else
            {
                myIsModified = hasObjectChanged(myDhcpConfigurationDataSource);
            }
            
            myIsModifiedInEditor = false;
        }

        protected void setDataModifiedInEditor(boolean modified)
        {
            myIsModifiedInEditor = modified;
        }
        
        protected boolean isModified()
        {
            return myIsModified || myIsModifiedInEditor;
        }
        
        protected void setDeleted(boolean deleted)
        {
            // Nothing is recomputed when the flag already has the requested value. Clearing the
            // flag on a loaded row makes its state depend again on hasObjectChanged.
            if (myIsDeleted != deleted)
            {
                myIsDeleted = deleted;
                setDataModified();
            }
        }
        
        protected boolean isToBeDeleted()
        {
            return myIsDeleted;
        }
        
        protected void delete()
        {
            // Deletes the wrapped configuration object itself. The wrapper keeps its place in the
            // list.
            myDhcpConfigurationDataSource.delete();
        }

        protected boolean isIdModified(Object newId) 
        {    
            // With no committed id, any value counts as a change; otherwise getId() is compared
            // with the new value by equals. The typed text is remembered, and the in-editor flag
            // follows the result.
            boolean modified = true;
            
            if (getId() != null)
            {
                modified = !(getId().equals(newId));
            }

            // remember the value typed in the editor until it is committed
            myTemporaryId = newId.toString();  
            
            setDataModifiedInEditor(modified);
            
            return modified;
        }
        
        protected boolean isIpAddressModified(Object value) 
        {
            // Same rule as for ids: with no address every value is a change, and otherwise the
            // stored IpAddress is compared with the editor value by equals.
            boolean modified = true;
            
            if (getIpAddress() != null)
            {
                modified = !(getIpAddress().equals(value));
            }
            
            // remember the value typed in the editor until it is committed
            myTemporaryAddress = value.toString();
            
            setDataModifiedInEditor(modified);
            
            return modified;
        }

        protected boolean isEqual(DhcpConfiguration config)
        {
            // Row lookup by configuration relies on the configuration's equals.
            return myDhcpConfigurationDataSource.equals(config);
        }
    }
}
