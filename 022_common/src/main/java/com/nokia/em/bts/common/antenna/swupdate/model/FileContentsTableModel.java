/*
 * Table model for editing the hardware resources of a target BD software update, with one
 * HwResource per row across nine columns. setHwResources stores the given list, pads it with empty
 * rows and keeps cloned originals. Edits through setValueAt then grow the empty-row reserve, track
 * a single invalid duplicated cell and feed modification checks against those originals. A row
 * counts as defined when it holds any value or a non-normal update option, and getHwResources
 * returns only defined rows. Outside file mode the unit-type column is looked up from the cabinet
 * model's active ALDs.
 */
package com.nokia.em.bts.common.antenna.swupdate.model;

import com.nokia.em.bts.common.hwmodel.AbstractCabinetModel;
import com.nokia.em.bts.common.hwmodel.AntennaLineDeviceModel;
import com.nokia.em.bts.common.hwmodel.BTSHwModelService;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.gui.common.edittable.PTextIconValue;
import com.nokia.em.poseidon.services.state.PState;
import com.nokia.em.poseidon.services.state.PStateManagerImpl;
import com.nokia.em.sitemgr.services.state.FileModeState;
import com.nokia.em.poseidon.widgets.uicl.table.PCellStatusTableModel;
import com.nokia.em.poseidon.widgets.uicl.table.PValidatableTableModel;

import java.util.ArrayList;
import java.util.List;

import javax.swing.table.AbstractTableModel;

/**
 *
 * Table model for the SW update data of the Target BD.
 *
 */
public class FileContentsTableModel extends AbstractTableModel implements
        PValidatableTableModel, PCellStatusTableModel {

    /**
     * Column indexes follow the order of myColumnNames; getValueAt, getColumnClass, setValueAt and
     * the mandatory-cell loop all rely on this order.
     */
    public static final int I_INFO_COLUMN = 0;
    public static final int I_SWFILE_COLUMN = 1;
    public static final int I_MANUFACTURER_COLUMN = 2;
    public static final int I_PRODUCT_CODE_COLUMN = 3;
    public static final int I_HWVERSION_COLUMN = 4;
    public static final int I_SWVERSION_COLUMN = 5;
    public static final int I_SW_UPDATE_OPTIONS_COLUMN = 6;
    public static final int I_HW_UNIT_TYPE_COLUMN = 7;
    public static final int I_DELETE_COLUMN = 8;

    /**
     * Position of the one cell flagged invalid, or -1 in both when none is flagged.
     */
    private int myInvalidRow;
    private int myInvalidColumn;

    /**
     * With four or fewer resources the table is padded to six rows; with more, four empty rows are
     * kept below the defined ones.
     */
    private static final int DEFAULT_ROW_COUNT_WITH_FEW_HW_RESOURCES = 6;
    private static final int HW_RESOURCE_NUMBER_NEEDS_EXTENDING = 4;
    private static final int EMPTY_ROW_NUMBER_WITH_MORE_HW_RESOURCES = 4;

    /**
     * Must stay above myColumnNames, because field initialisers run in declaration order and the
     * column names are read from this bundle.
     */
    private ResourceBundle myRB = I18n.getI18n().getBundle( getClass() );

    /**
     * Files offered for the software file column; duplicates are not added, and setHwResources
     * adds to this list without clearing it.
     */
    private List< SoftwareFile > myAvailableSwFiles = new ArrayList< SoftwareFile >();

    private String[] myColumnNames = new String[] { " ",
            myRB.getString( "TargetBdExdEditor.swFile_Text" ),
            myRB.getString( "TargetBdExdEditor.Manufacturer_Text" ),
            myRB.getString( "TargetBdExdEditor.Productcode_Text" ),
            myRB.getString( "TargetBdExdEditor.HWVersion_Text" ),
            myRB.getString( "TargetBdExdEditor.SWversion_Text" ),
            myRB.getString( "TargetBdExdEditor.SWUpdateOptions_Text" ),
            myRB.getString( "TargetBdExdEditor.HWUnitType_Text" ),
            ""
    };

    /**
     * myOriginalHwResources holds clones taken when the data is set and is kept row-aligned with
     * myHwResources for modification checks.
     */
    private List< HwResource > myHwResources, myOriginalHwResources;
    /**
     * Tells whether items are deleted or not before saving the SW update.
     */
    private boolean hasItemDeleted = false;

    private void addAvailableSwFiles( final List< HwResource > hwResources ) {
        for ( final HwResource hwResource : hwResources ) {
            addAvailableSwFile( hwResource.getSoftwareFile() );
        }
    }

    private void appendEmptyRows() {
        // Appends four rows regardless of how many rows are already empty; used only when the data
        // is set.
        for ( int i = 0; i < EMPTY_ROW_NUMBER_WITH_MORE_HW_RESOURCES; i++ ) {
            myHwResources.add( new HwResource() );
        }
    }

    private void createDefaultRows() {
        // Pads up to six rows: with two resources four empty rows are added, and with six or more
        // nothing is added.
        for ( int i = myHwResources.size(); i < DEFAULT_ROW_COUNT_WITH_FEW_HW_RESOURCES; i++ ) {
            myHwResources.add( new HwResource() );
        }
    }

    /**
     * Constructor. Creates a table with the default number of empty rows.
     *
     */
    public FileContentsTableModel() {
        this( new ArrayList< HwResource >() );
    }

    public FileContentsTableModel( final List< HwResource > hwResource ) {
        setHwResources( hwResource );
    }

    @Override
    public int getRowCount() {
        return myHwResources.size();
    }

    @Override
    public Object getValueAt( final int rowIndex, final int columnIndex ) {
        final HwResource hwResource = myHwResources.get( rowIndex );
        switch ( columnIndex ) {
            case I_INFO_COLUMN :
                return null;
            case I_SWFILE_COLUMN :
                return hwResource.getSoftwareFile();
            case I_MANUFACTURER_COLUMN :
                return hwResource.getVendorId();
            case I_PRODUCT_CODE_COLUMN :
                return hwResource.getProductNumber();
            case I_HWVERSION_COLUMN :
                return hwResource.getHwVersion();
            case I_SWVERSION_COLUMN :
                return hwResource.getRequestedSWVersion();
            case I_SW_UPDATE_OPTIONS_COLUMN :
                return hwResource.getSwUpdateOption();
            case I_HW_UNIT_TYPE_COLUMN :
                // The unit type is derived from manufacturer and product code on each read rather
                // than stored in the row.
                return getUnitType( rowIndex );
            case I_DELETE_COLUMN :
                // Always unchecked; ticking the box calls setValueAt, which deletes the row at
                // once.
                return false;
            default :
                return null;
        }
    }

    /**
     * Returns BD EXD data as a list of {@link HwResource}s.
     *
     * @return a list of {@link HwResource}s.
     */
    public List< HwResource > getHwResources() {
        // Builds a new list of the defined rows themselves, so padding rows are dropped but
        // changes to the returned elements affect the table.
        return getDefinedHwResources();
    }

    /**
     * Sets the BD EXD data to be edited in the table.
     *
     * @param hwResource
     *            data as a list of {@link HwResource}s
     */
    public void setHwResources( final List< HwResource > hwResource ) {
        // The caller's list itself is stored and padded in place, so the caller sees the added
        // empty rows.
        myHwResources = hwResource;
        hasItemDeleted = false;
        myInvalidRow = -1;
        myInvalidColumn = -1;
        // Software files are collected before padding, so only the supplied resources contribute.
        addAvailableSwFiles( myHwResources );
        // Example: five resources get four empty rows, giving nine rows, while four resources are
        // padded to six.
        if ( myHwResources.size() > HW_RESOURCE_NUMBER_NEEDS_EXTENDING ) {
            appendEmptyRows();
        }
        else {
            createDefaultRows();
        }
        // Originals are cloned after padding, so both lists have the same length and matching
        // indexes.
        myOriginalHwResources = cloneHwResourceList();
        fireTableDataChanged();
    }

    private List< HwResource > cloneHwResourceList() {
        final List< HwResource > hwResourceList = new ArrayList< HwResource >();
        for ( final HwResource hwResource : myHwResources ) {
            hwResourceList.add( ( HwResource )hwResource.clone() );
        }
        return hwResourceList;
    }

    private List< HwResource > getDefinedHwResources() {
        final List< HwResource > definedHwResources = new ArrayList< HwResource >();
        for ( final HwResource hwResource : myHwResources ) {
            if ( isDefined( hwResource ) ) {
                definedHwResources.add( hwResource );
            }
        }
        return definedHwResources;
    }

    private boolean isDefined( final HwResource hwResource ) {
        final SwUpdateOption myOption = hwResource.getSwUpdateOption();
        // A row is undefined only when every value cell is empty and its option is absent or
        // normal.
        if ( !hasValueInRow( hwResource ) && ( ( myOption == null || myOption.isNormal() ) ) ) {
            return false;
        }
        return true;
    }

    @Override
    public String getColumnName( final int column ) {
        return myColumnNames[ column ];
    }

    @Override
    public int getColumnCount() {
        return myColumnNames.length;
    }

    @Override
    public Class getColumnClass( final int column ) {
        switch ( column ) {
            case I_INFO_COLUMN :
                return PTextIconValue.class;
            case I_SWFILE_COLUMN :
                return SoftwareFile.class;
            case I_MANUFACTURER_COLUMN :
            case I_PRODUCT_CODE_COLUMN :
            case I_HWVERSION_COLUMN :
            case I_HW_UNIT_TYPE_COLUMN :
            case I_SWVERSION_COLUMN :
                return String.class;
            case I_SW_UPDATE_OPTIONS_COLUMN :
                return SwUpdateOption.class;
            case I_DELETE_COLUMN :
                return Boolean.class;
            default :
                return Object.class;
        }
    }

    @Override
    public boolean isCellEditable( final int row, final int column ) {
        if ( column == I_DELETE_COLUMN ) {
            final HwResource hwResource = myHwResources.get( row );
            if ( hwResource == null ) {
                return false;
            }
            return hasValueInRow( hwResource );
        }
        // Info and unit-type cells are derived and never editable; the delete box is editable only
        // on rows holding a value.
        return ( column != I_INFO_COLUMN && column != I_HW_UNIT_TYPE_COLUMN );
    }

    @Override
    public void setValueAt( final Object aValue, final int rowIndex, final int columnIndex ) {
        final HwResource hwResource = myHwResources.get( rowIndex );
        switch ( columnIndex ) {
            case I_SWFILE_COLUMN :
                hwResource.setSwFileKey( ( SoftwareFile )aValue );
                break;
            case I_MANUFACTURER_COLUMN :
                // Values must be non-null here; text is stored trimmed, so " ab " becomes "ab".
                hwResource.setVendorId( aValue.toString().trim() );
                break;
            case I_PRODUCT_CODE_COLUMN :
                hwResource.setProductNumber( aValue.toString().trim() );
                break;
            case I_HWVERSION_COLUMN :
                hwResource.setHwVersion( aValue.toString().trim() );
                break;
            case I_SWVERSION_COLUMN :
                hwResource.setRequestedSWVersion( aValue.toString().trim() );
                break;
            case I_SW_UPDATE_OPTIONS_COLUMN :
                hwResource.setSwUpdateOption( ( SwUpdateOption )aValue );
                break;
            case I_DELETE_COLUMN :
                // The passed value is ignored; the row at rowIndex is removed.
                deleteHwResource( rowIndex );
                break;
            default :
                break;
        }
        // An edit can turn an empty row into a defined one, so the empty-row reserve is checked
        // again.
        if ( columnIndex != I_HW_UNIT_TYPE_COLUMN && columnIndex != I_INFO_COLUMN ) {
            extendEmptyRows();
        }
        // Runs after the edit so the duplicate checks see the new value.
        updateInvalidCell( rowIndex, columnIndex );
        fireTableCellUpdated( rowIndex, columnIndex );
    }

    private void deleteHwResource( final int row ) {
        // Removing a row and appending an empty one in both lists keeps the row count constant and
        // the current and original lists aligned by index. The flag records the deletion, which
        // row comparison alone would miss.
        hasItemDeleted = true;
        myHwResources.remove( row );
        myHwResources.add( new HwResource() );
        myOriginalHwResources.remove( row );
        myOriginalHwResources.add( new HwResource() );
    }

    private void updateInvalidCell( final int currentRowIndex, final int currentColumnIndex ) {
        // The stored cell is replaced only once it is valid again. With none stored (-1, -1) this
        // check passes, because column -1 is not an identifying column. While the stored cell
        // stays invalid, later edits leave it in place, so at most one cell is flagged.
        if ( isCellValid( myInvalidRow, myInvalidColumn ) ) {
            if ( !isCellValid( currentRowIndex, currentColumnIndex ) ) {
                myInvalidColumn = currentColumnIndex;
                myInvalidRow = currentRowIndex;
            }
            else if ( hasDuplicatedRow() ) {
                getLastInvalidCell();
            }
            else {
                myInvalidRow = -1;
                myInvalidColumn = -1;
            }
        }
    }

    // Only the identifying columns of a duplicated row are invalid.
    private boolean isCellValid( final int rowIndex, final int columnIndex ) {
        // Example: if row 2 is a duplicate, its manufacturer, product code and HW version cells
        // are invalid, while its SW file cell stays valid.
        if ( !( columnIndex == I_MANUFACTURER_COLUMN || columnIndex == I_PRODUCT_CODE_COLUMN || columnIndex == I_HWVERSION_COLUMN )
                || !hasDuplicatedRow( rowIndex ) ) {
            return true;
        }
        return false;
    }

    private void getLastInvalidCell() {
        // Scanning from the bottom picks the last duplicated row, and its HW version cell is
        // flagged.
        for ( int row = getRowCount() - 1; row >= 0; row-- ) {
            if ( hasDuplicatedRow( row ) ) {
                myInvalidRow = row;
                myInvalidColumn = I_HWVERSION_COLUMN;
                break;
            }
        }
    }

    public boolean hasMandatoryMissingCell() {
        final int rowCount = getRowCount();
        for ( int row = 0; row < rowCount; row++ ) {
            // Only the columns from SW file through SW version are checked; update options, unit
            // type and delete are never mandatory.
            for ( int column = I_SWFILE_COLUMN; column <= I_SWVERSION_COLUMN; column++ ) {
                // A cell is mandatory whenever its row holds any value, so a partly filled row
                // with an empty SW version makes this true, while fully empty rows pass.
                if ( isMandatory( row, column ) && isMissing( row, column ) ) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Checks for duplicated rows.
     *
     * @return true if some duplicated rows exist; false otherwise.
     */
    public boolean hasDuplicatedRow() {
        for ( int row = 0; row < getRowCount(); row++ ) {
            if ( hasDuplicatedRow( row ) ) {
                return true;
            }
        }
        return false;
    }

    private boolean hasDuplicatedRow( final int currentRowIndex ) {
        final HwResource currentHwResource = myHwResources.get( currentRowIndex );
        // A row lacking any of manufacturer, product code or HW version is never a duplicate, and
        // such rows are also skipped as comparison partners.
        if ( !hasIdenticalProperties( currentHwResource ) ) {
            return false;
        }
        for ( int row = 0; row < getRowCount(); row++ ) {
            final HwResource hwResource = myHwResources.get( row );
            if ( row != currentRowIndex && hasIdenticalProperties( hwResource )
                    && currentHwResource.isDuplicated( hwResource ) ) {
                return true;
            }
        }
        return false;
    }

    private boolean hasIdenticalProperties( final HwResource hwResource ) {
        if ( isCellEmpty( hwResource.getVendorId() ) || isCellEmpty( hwResource.getProductNumber() )
                || isCellEmpty( hwResource.getHwVersion() ) ) {
            return false;
        }

        return true;
    }

    private boolean hasValueInRow( final HwResource hwResource ) {
        // The SW file is tested through its text form, so a file whose text is blank counts as
        // empty; a non-normal update option alone also counts as a value.
        if ( !isCellEmpty( hwResource.getSoftwareFile().toString() )
                || !isCellEmpty( hwResource.getHwVersion() )
                || !isCellEmpty( hwResource.getProductNumber() )
                || !isCellEmpty( hwResource.getRequestedSWVersion() )
                || !isCellEmpty( hwResource.getVendorId() ) || !hwResource.getSwUpdateOption().isNormal() ) {
            return true;
        }
        return false;
    }

    /**
     * Returns true if all cells are empty,
     *
     * @return true if table is empty
     */
    public boolean isTableEmpty() {
        for ( int n = 0; n < getRowCount(); n++ ) {
            final HwResource hwResource = myHwResources.get( n );
            if ( hasValueInRow( hwResource ) ) {
                return false;
            }
        }
        return true;
    }

    private boolean isCellEmpty( final Object obj ) {
        // Text made only of whitespace counts as empty.
        if ( obj == null || obj.toString().trim().isEmpty() ) {
            return true;
        }
        else {
            return false;
        }
    }

    private String getUnitType( final int rowIndex ) {
        final HwResource hwResource = myHwResources.get( rowIndex );
        return getUnitType( hwResource.getVendorId(), hwResource.getProductNumber() );
    }

    private String getUnitType( final String manufacturer, final String productcode ) {
        final PState currentState = PoseidonRuntime.getRuntime().
                getService( PStateManagerImpl.class ).getCurrentState();
        // There is no live hardware in file mode, so the unit type is null.
        if ( currentState instanceof FileModeState ) {
            return null;
        }
        else {
            final BTSHwModelService hw = PoseidonRuntime.getRuntime().getService(
                    BTSHwModelService.class );
            final AbstractCabinetModel cabinet = hw.getCabinetModel( AbstractCabinetModel.class );
            final List< AntennaLineDeviceModel > activeAntennaLineDeviceModels = cabinet.getActiveALDsForTargetBD();
            for ( final AntennaLineDeviceModel activeAntennaLineDeviceModel : activeAntennaLineDeviceModels ) {
                // The first active ALD whose manufacturer and product code both equal the row's
                // values supplies the localised module type; with no match the cell is null.
                if ( activeAntennaLineDeviceModel.getManufacturer().equals( manufacturer )
                        && activeAntennaLineDeviceModel.getProductCode().equals( productcode ) ) {
                    return activeAntennaLineDeviceModel.getLocalisedModuleType();
                }
            }
            return null;
        }
    }

    private void extendEmptyRows() {
        // Example: nine rows with six defined and three empty add one row to each list, restoring
        // four empty rows. With four or fewer defined rows nothing is added, so the default
        // padding is not refilled.
        if ( getDefinedRowCount() > HW_RESOURCE_NUMBER_NEEDS_EXTENDING ) {
            for ( int i = getUndefinedRowCount(); i < EMPTY_ROW_NUMBER_WITH_MORE_HW_RESOURCES; i++ ) {
                myHwResources.add( new HwResource() );
                myOriginalHwResources.add( new HwResource() );
            }
            fireTableDataChanged();
        }
    }

    private int getUndefinedRowCount() {
        return getRowCount() - getDefinedRowCount();
    }

    private int getDefinedRowCount() {
        int definedRowCount = 0;
        for ( int i = 0; i < getRowCount(); i++ ) {
            if ( isDefined( myHwResources.get( i ) ) ) {
                definedRowCount++;
            }
        }
        return definedRowCount;
    }

    /**
     * Returns the list of available SW files for use in this software update.
     *
     * @return the list of available SW files for use in this software update
     */
    public List< SoftwareFile > getAvailableSwFiles() {
        return myAvailableSwFiles;
    }

    /**
     * Adds a SW file to list of available SW files for use in this software
     * update.
     *
     * @param swFile
     *            the SW file to be added to list of available files for use in
     *            this software update
     */
    public void addAvailableSwFile( final SoftwareFile swFile ) {
        // Files without a source file are skipped, as are files already present by equals.
        if ( swFile.getSourceFile() == null || myAvailableSwFiles.contains( swFile ) ) {
            return;
        }
        myAvailableSwFiles.add( swFile );
    }

    public int getInvalidRow() {
        return myInvalidRow;
    }

    public int getInvalidColumn() {
        return myInvalidColumn;
    }

    @Override
    public boolean isMandatory( final int row, final int column ) {
        // Mandatory status depends only on the row, not on the column.
        return hasValueInRow( myHwResources.get( row ) );
    }

    @Override
    public boolean isMissing( final int row, final int column ) {
        return isCellEmpty( getValueAt( row, column ) );
    }

    @Override
    public boolean isValid( final int row, final int column ) {
        // Only the stored invalid cell can report invalid, and only while its row is still a
        // duplicate; other duplicated cells show as valid.
        if ( isCellValid( row, column ) || row != myInvalidRow || column != myInvalidColumn ) {
            return true;
        }
        return false;
    }

    public boolean isCellModified( final int row, final int column ) {
        // Modification is shown only in the info column and compares the row by equals with its
        // clone from setHwResources.
        return ( column == I_INFO_COLUMN && !myHwResources.get( row )
                .equals( myOriginalHwResources.get( row ) ) );
    }

    public boolean isCellWarned( final int row, final int column ) {
        return false;
    }

    public boolean isTableModified() {
        // A deletion marks the table modified even when the remaining rows match their originals.
        if ( hasItemDeleted ) {
            return true;
        }
        for ( int i = 0; i < getRowCount(); i++ ) {
            if ( isCellModified( i, I_INFO_COLUMN ) ) {
                return true;
            }
        }
        return false;
    }
}
