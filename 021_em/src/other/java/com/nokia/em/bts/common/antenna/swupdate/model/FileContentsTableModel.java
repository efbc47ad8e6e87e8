package com.nokia.em.bts.common.antenna.swupdate.model;

import com.nokia.em.bts.common.hwmodel.AntennaLineDeviceModel;
import com.nokia.em.bts.common.hwmodel.BTSHwModelService;
import com.nokia.em.bts.common.hwmodel.CabinetModel;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.gui.common.edittable.PTextIconValue;
import com.nokia.em.poseidon.services.state.PStateManagerImpl;
import com.nokia.em.sitemgr.services.state.FileModeState;
import com.jalsalor.widgets.table.PCellStatusTableModel;
import com.jalsalor.widgets.table.PValidatableTableModel;

import java.util.ArrayList;
import java.util.List;

import javax.swing.table.AbstractTableModel;

/**
 * Model class for handling data from "Target BD Exd" table
 */
@SuppressWarnings("serial")
public class FileContentsTableModel extends AbstractTableModel implements PValidatableTableModel, PCellStatusTableModel{

	public static final int I_INFO_COLUMN = 0;
	public static final int I_SWFILE_COLUMN = 1;
	public static final int I_MANUFACTURER_COLUMN = 2;
	public static final int I_PRODUCT_CODE_COLUMN = 3;
	public static final int I_HWVERSION_COLUMN = 4;
	public static final int I_SWVERSION_COLUMN = 5;
	public static final int I_SW_UPDATE_OPTIONS_COLUMN = 6;
	public static final int I_HW_UNIT_TYPE_COLUMN = 7;
	
	private int myInvalidRow;
	private int myInvalidColumn;
	
	/**
	 * With 4 or fewer resources the table is padded to 6 rows, e.g. 2 resources get 4 empty rows.
	 */
	private final static int DEFAULT_ROW_COUNT_WITH_FEW_HW_RESOURCES = 6;//Minimum row count that should be displayed in table after save or while opening bd/exd file.
	private final static int HW_RESOURCE_NUMBER_NEEDS_EXTENDING = 4;//Up to this number of HW resources the table is filled up to DEFAULT_ROW_COUNT_WITH_FEW_HW_RESOURCES rows. 
	/**
	 * With more than 4 resources exactly 4 empty rows are appended, e.g. 7 resources give 11 rows.
	 */
	private final static int EMPTY_ROW_NUMBER_WITH_MORE_HW_RESOURCES= 4;//numbers of rows containing empty values should not be less than this number
	
	private ResourceBundle myRB = I18n.getI18n().getBundle(this.getClass());

	//software files with a source file that can be selected in the table
	private List<SoftwareFile> myAvailableSwFiles = new ArrayList<SoftwareFile>();
	
	private String[] myColumnNames = { " ",
			   myRB.getString("TargetBdExdEditor.swFile_Text"), 
			   myRB.getString("TargetBdExdEditor.Manufacturer_Text"),
			   myRB.getString("TargetBdExdEditor.Productcode_Text"),
			   myRB.getString("TargetBdExdEditor.HWVersion_Text"),
			   myRB.getString("TargetBdExdEditor.SWversion_Text"),
			   myRB.getString("TargetBdExdEditor.SWUpdateOptions_Text"),
			   myRB.getString("TargetBdExdEditor.HWUnitType_Text")};
	
	/**
	 * Working rows, including trailing empty rows used for entering new resources; the list passed
	 * in is used directly and grown in place.
	 */
	List<HwResource> myHwResources;
	/**
	 * Snapshot taken after padding; it must stay index-aligned with myHwResources for
	 * isCellModified.
	 */
	List<HwResource> myOriginalHwResources;
	
	/**
	 * @param hwResources 
	 */
	public FileContentsTableModel(List<HwResource> hwResources) {
		// Delegates so that padding, the snapshot and available files are set up the same way as
		// on reload.
		setHwResources(hwResources);
	}

	/**
	 * add all SwFiles to myAvailableSwFiles from hwResources
	 * @param hwResources 
	 */

	private void addAvailableSwFiles(List<HwResource> hwResources) {

		for (HwResource hwResource : hwResources) {
			// Only files that have a source file are collected; duplicates are skipped by
			// addAvailableSwFile.
			addAvailableSwFile(hwResource.getSoftwareFile());
		}
		
	}

	/**
	 * append a fixed number of empty rows
	 */
	private void appendEmptyRows() {
		for (int i = 0; i < EMPTY_ROW_NUMBER_WITH_MORE_HW_RESOURCES; i++) {
			HwResource hwResource = new HwResource();
			myHwResources.add(hwResource);
		}
	}
	
	/**
	 * add empty rows up to the default row count
	 */
	private void createDefaultRows() {
		// May be zero or negative, in which case the loop adds nothing.
		int nrOfEmptyRowsToAppend = DEFAULT_ROW_COUNT_WITH_FEW_HW_RESOURCES - myHwResources.size();
		
		for (int i = 0; i < nrOfEmptyRowsToAppend; i++) {
			HwResource hwResource = new HwResource();
			myHwResources.add(hwResource);
		}
	}

	/**
	 * Creates a new model used for empty table.
	 */
	public FileContentsTableModel() {
		// An empty list yields 6 blank rows through createDefaultRows.
		this(new ArrayList<HwResource>());
	}

	@Override
	public int getRowCount() {
		return myHwResources.size();
	}

	/**
	 * Converts model data into HWResource values
	 */
	public Object getValueAt(int rowIndex, int columnIndex) {
		HwResource hwResource = myHwResources.get(rowIndex);
		
		switch (columnIndex) {
			case I_INFO_COLUMN:
				// The info column carries no model value; its display comes from the renderer and
				// isCellModified.
				return null; //all handled by delegate
			case I_SWFILE_COLUMN:
				return hwResource.getSoftwareFile();
			case I_MANUFACTURER_COLUMN:
				return hwResource.getVendorId();
			case I_PRODUCT_CODE_COLUMN:
				return hwResource.getProductNumber();
			case I_HWVERSION_COLUMN:
				return hwResource.getHwVersion();
			case I_SWVERSION_COLUMN:
				return hwResource.getRequestedSWVersion();
			case I_SW_UPDATE_OPTIONS_COLUMN:
				return hwResource.getSwUpdateOption();
			case I_HW_UNIT_TYPE_COLUMN:
				return getUnitType(rowIndex);
			default:
				return null;
		}
	}

	/**
	 * Returns all defined HW Resources from the model
	 * @return list of hw resources
	 */
	public List<HwResource> getHwResources() {
		// Blank padding rows are filtered out, so the returned list can be shorter than
		// getRowCount.
		return getDefinedHwResources();
	}

	/**
	 * Fills the model with the provided data
	 * @param hwResources 
	 */
	public void setHwResources(List<HwResource> hwResources) {

		myHwResources = hwResources;
		myInvalidRow = -1;
		myInvalidColumn = -1;
		// Must run before padding, since padding rows carry null software files that would only be
		// skipped.
		addAvailableSwFiles(myHwResources);//add from myHwResources
		if (myHwResources.size() > HW_RESOURCE_NUMBER_NEEDS_EXTENDING) {
			appendEmptyRows();//extra empty rows for editing
		} else {
			createDefaultRows();
		}
		// Cloned after padding so the snapshot has the same row count and indices as the working
		// list.
		myOriginalHwResources = cloneHwResourceList();//clone a list of HwResource objects 
		fireTableDataChanged();//used for UI 
	}

	/**
	 * Clones hw resources
	 */
	private List<HwResource> cloneHwResourceList() {
		List<HwResource> hwResources = new ArrayList<HwResource>();
		
		for (HwResource originalHwResource: myHwResources ) {
			hwResources.add((HwResource)originalHwResource.clone());
		}
		
		return hwResources;
	}

	/**
	 * Returns defined hwResources
	 */
	private List<HwResource> getDefinedHwResources() {

		List<HwResource> hwResources = new ArrayList<HwResource>();
		
		for (HwResource hwResource: myHwResources) {
			if (isDefined(hwResource)) {
				hwResources.add(hwResource);
			}
		}
		
		return hwResources;
	}
	
	/**
	 * Returns true if the row has any value or a SW update option other than normal
	 * @param hwResource 
	 */
	private boolean isDefined(HwResource hwResource) {
		SwUpdateOption swUpdateOption = hwResource.getSwUpdateOption();

		// A row counts as defined when it has any text or a non-normal update option.
		return hasValueInRow(hwResource) || (swUpdateOption != null &&
																	!swUpdateOption.isNormal());
	}

	@Override
	public String getColumnName(int columnIndex) {
		return myColumnNames[columnIndex];
	}

	@Override
	public int getColumnCount() {
		return myColumnNames.length;
	}

	public Class getColumnClass(int columnIndex) {

		switch (columnIndex) {

		case I_INFO_COLUMN:
			return PTextIconValue.class;

		case I_SWFILE_COLUMN:
			return SoftwareFile.class;

		case I_MANUFACTURER_COLUMN:
		case I_PRODUCT_CODE_COLUMN:
		case I_HWVERSION_COLUMN:
		case I_SWVERSION_COLUMN:
		case I_HW_UNIT_TYPE_COLUMN:
			return String.class;

		case I_SW_UPDATE_OPTIONS_COLUMN:
			return SwUpdateOption.class;

		default:
			return Object.class;
		}
	}

	/**
	 * Info and unit type columns are derived, so they are read-only.
	 */
	public boolean isCellEditable(int rowIndex, int columnIndex) {

		if (columnIndex == I_INFO_COLUMN || columnIndex == I_HW_UNIT_TYPE_COLUMN) {
			return false;
		}
		
		return true; 
	}

	/**
	 * This method is triggered whenever an inline editor has been closed with a
	 * new value, be it entered or selected.
	 */
	public void setValueAt(Object aValue, int rowIndex, int columnIndex) {
		
		HwResource hwResource = myHwResources.get(rowIndex);

		switch (columnIndex) {

		case I_INFO_COLUMN: //nothing to do
		case I_HW_UNIT_TYPE_COLUMN: //nothing to do
			break; 

		case I_SWFILE_COLUMN:
			hwResource.setSwFileKey((SoftwareFile) aValue);
			break;

		case I_MANUFACTURER_COLUMN:
			// Text values are trimmed before storing, so leading or trailing blanks never reach
			// the model.
			hwResource.setVendorId(aValue.toString().trim());
			break;

		case I_PRODUCT_CODE_COLUMN:
			hwResource.setProductNumber(aValue.toString().trim());
			break;

		case I_HWVERSION_COLUMN:
			hwResource.setHwVersion(aValue.toString().trim());
			break;

		case I_SWVERSION_COLUMN:
			hwResource.setRequestedSWVersion(aValue.toString().trim());
			break;

		case I_SW_UPDATE_OPTIONS_COLUMN:
			hwResource.setSwUpdateOption((SwUpdateOption) aValue);
			break;
		}

		if (columnIndex != I_HW_UNIT_TYPE_COLUMN && columnIndex != I_INFO_COLUMN) {
			// Editing any data column may consume the last spare rows, so more empty rows may be
			// added here.
			extendEmptyRows();
		}
		// Must run before firing, so the renderer sees the updated invalid cell.
		updateInvalidCell(rowIndex, columnIndex);
		fireTableCellUpdated(rowIndex, columnIndex);
	}

	/**
	 * Checks the invalid cell. If the cell which is updated is the invalid cell 
	 * and it is correct now, try to find the next invalid cell. If no one is found, 
	 * clear the invalid cell.
	 */
	private void updateInvalidCell(int row, int column) {
		
		// A new invalid cell is recorded only when no other cell is currently flagged; while one
		// is flagged, later edits leave it unchanged.
		if (isCellValid(myInvalidRow, myInvalidColumn)) {
			
			if (!isCellValid(row, column)) {
				myInvalidColumn = column;
				myInvalidRow = row;
				return;
			}
			
			// When the edited cell is valid but duplicates remain elsewhere, the last duplicate
			// row is flagged instead.
			if (hasDuplicatedRow()) {
				getLastInvalidCell();				
			} else {
				// -1 marks that no cell is invalid.
				myInvalidRow = -1;
				myInvalidColumn = -1;				
			}
			
		}
	}
	
	/**
	 * @return whether the cell is valid or not = is not in a duplicated row(when HW identifications are edited)
	 */
	private boolean isCellValid(int row, int column) {
		
		// Only the three identifying columns can be invalid; every other column always reports
		// valid.
		if (column == I_MANUFACTURER_COLUMN || 
				column == I_PRODUCT_CODE_COLUMN || 
				column == I_HWVERSION_COLUMN) {
			
			return !hasDuplicatedRow(row);
			
		}
		return true;
	}
	
	/**
	 * Find the last invalid cell after the last editing cells. If two duplicated rows 
	 * are stored, we mark the cell in the second one as invalid.
	 */
	private void getLastInvalidCell() {
		// Scans from the bottom, so the later row of a duplicate pair is flagged, always in the HW
		// version column.
		for (int row = getRowCount() - 1; row >= 0; row--) {
			if (hasDuplicatedRow(row)) {
				myInvalidRow = row;	
				myInvalidColumn = I_HWVERSION_COLUMN;
				break;
			}
		}
	}

	/**
	 * Returns true if one or more required fields are empty
	 * @return 
	 */
	public boolean hasMandatoryMissingCell() {
		
		int rowCount = getRowCount();
		for (int i = 0; i < rowCount; i++) {
			// Checks columns 1 to 5; the update option and unit type columns are never reported as
			// missing.
			for (int j = I_SWFILE_COLUMN; j <= I_SWVERSION_COLUMN; j++) {
				if (isMandatory(i, j) && isMissing(i, j)) {
					return true;
				}
			}
		}

		return false;
	}

	/**
	 * Returns true if one or more duplicated entries exists in the table
	 * @return 
	 */
	public boolean hasDuplicatedRow() {
		for (int i = 0; i < getRowCount(); i++){
			if(hasDuplicatedRow(i)) {
				return true;
			}
		}
		
		return false;
	}

	private boolean hasDuplicatedRow(int rowIndex) {

		HwResource originalResource = myHwResources.get(rowIndex);
		
		//hw identification is required
		if (!hasIdenticalProperties(originalResource)) {
			// Rows with any identifying field blank are never treated as duplicates.
			return false;
		}
		
		for (int i = 0; i < getRowCount(); i++) {
			HwResource duplicatedResource = myHwResources.get(i);
			
			// Skips the row itself and rows with incomplete identification, so only two fully
			// filled rows can match.
			if (i == rowIndex || !hasIdenticalProperties(duplicatedResource)) {
				continue;
			}

			if (originalResource.isDuplicated(duplicatedResource)) {				
				return true;
			}
		
		}
		return false;
	}

	/**
	 * @return true if vendor, product and hw version are all filled
	 */
	private boolean hasIdenticalProperties(HwResource resource) {
				
		if (isCellEmpty(resource.getVendorId()) || 
				isCellEmpty(resource.getProductNumber()) ||
				isCellEmpty(resource.getHwVersion())) {
			
			return false;			
		}
		return true;
	}

	/**
	 * @return true if SWFile/hw version/product number/vendor/requested SW version/SWUpdate Option is filled. 
	 */
	private boolean hasValueInRow(HwResource hwResource) {
				
		// Blank software files report " " from toString, which counts as empty here.
		if (isCellEmpty(hwResource.getSoftwareFile().toString()) && 
				isCellEmpty(hwResource.getHwVersion()) &&
				isCellEmpty(hwResource.getProductNumber()) &&
				isCellEmpty(hwResource.getRequestedSWVersion()) &&
				isCellEmpty(hwResource.getVendorId()) && 
				hwResource.getSwUpdateOption().isNormal()) {
			
			return false;			
		}
		return true;
	}
	
	/**
	 * Returns true if no row contains a value
	 * @return 
	 */
	public boolean isTableEmpty() 	{
			
		for (int row = 0; row < getRowCount(); row++) {
			if (hasValueInRow(myHwResources.get(row))) {
				return false;
			}
		}

		return true;
	}

	/**
	 * @return true if cell is empty
	 */
	private boolean isCellEmpty(Object object) {
		// Whitespace-only text counts as empty, as does null.
		if (object != null && !object.toString().trim().equals("")) {
			return false;
		}
		return true;
	}

	/**
	 * @return Unit type from list of ALDs which correspond to the vendor ID and product number of  HWresource.
	 */
	private String getUnitType(int rowIndex) {
		HwResource hwResource = myHwResources.get(rowIndex);
		return getUnitType(hwResource.getVendorId(), hwResource.getProductNumber());
	}

	/**
	 * @param vendorId
	 * @param productCode 
	 * @return Unit type from list of ALDs which correspond to the vendor ID and product number of  HWresource.
	 */
	private String getUnitType(String vendorId, String productCode) {
		
		// In file mode there is no live hardware, so no unit type is shown.
		if(((PStateManagerImpl) PoseidonRuntime.getRuntime().getService(PStateManagerImpl.class)).getCurrentState() instanceof FileModeState) {
			return null;
		}

		BTSHwModelService hwService = (BTSHwModelService) PoseidonRuntime.getRuntime().getService(BTSHwModelService.class);
		CabinetModel cabinet = hwService.getCabinetModel(CabinetModel.class);
		for (AntennaLineDeviceModel aldModel: cabinet.getActiveAntennaLineDeviceModels()) {
			// The match is exact and case-sensitive; the first matching ALD wins.
			if (aldModel.getManufacturer().equals(vendorId) && aldModel.getProductCode().equals(productCode)) {
				return aldModel.getLocalisedModuleType();
			}
		}
		return null;
	}
	
	/**
	 * on the fly table is updated if no more space 
	 */
	private void extendEmptyRows(){
		// Rows are added only when more than 4 rows are defined.
		if (EMPTY_ROW_NUMBER_WITH_MORE_HW_RESOURCES < getDefinedRowCount()) {
			// Tops up the undefined rows to 4, e.g. 6 rows with 5 defined gives 1 undefined, so 3
			// rows are added.
			for (int i = getUndefinedRowCount(); i < HW_RESOURCE_NUMBER_NEEDS_EXTENDING; i++) {
				myHwResources.add(new HwResource());
				// New rows are blank in both lists, so they do not count as modified.
				myOriginalHwResources.add(new HwResource());//keep the original list aligned with the rows
			}
			fireTableDataChanged();//so that the UI layout gets updated
		}
	}

	/**
	 * Returns NrOfUndefinedHwResources
	 */
	private int getUndefinedRowCount() {
		return getRowCount() - getDefinedRowCount();
	}

	/**
	 * Returns NrOfDefinedHwResources
	 */
	private int getDefinedRowCount() {
		int nrOfDefinedRows = 0;
		
		for (int i = 0; i < getRowCount(); i++) {
			if (isDefined(myHwResources.get(i))) {
				nrOfDefinedRows++;
			}
		}
		return nrOfDefinedRows;
	}

	/**
	 * @return myAvailableSwFiles 
	 */
	public List<SoftwareFile> getAvailableSwFiles() {
		return myAvailableSwFiles;
	}

	/**
	 * Adds software file to myAvailableSwFiles if it has a source file and it is not already in the list.
	 * 
	 * @param swFile 
	 */
	public void addAvailableSwFile(SoftwareFile swFile) {
		// A software file without a source file is never offered for selection.
		if (swFile.getSourceFile() != null && !myAvailableSwFiles.contains(swFile)) {
			myAvailableSwFiles.add(swFile);
		}
	}

	
	/* (non-Javadoc)
	 * @see com.jalsalor.widgets.table.PValidatableTableModel#getInvalidRow()
	 */
	public int getInvalidRow() {
		
		return myInvalidRow;
	}

	/* (non-Javadoc)
	 * @see com.jalsalor.widgets.table.PValidatableTableModel#getInvalidColumn()
	 */
	public int getInvalidColumn() {
		return myInvalidColumn;
	}

	/* (non-Javadoc)
	 * @see com.jalsalor.widgets.table.PValidatableTableModel#isMandatory(int, int)
	 */
	public boolean isMandatory(int row, int column) {

		HwResource resource = myHwResources.get(row);
		// Every column of a row becomes mandatory as soon as the row holds any value.
		return (hasValueInRow(resource));
	}

	/* (non-Javadoc)
	 * @see com.jalsalor.widgets.table.PValidatableTableModel#isMissing(int, int)
	 */
	public boolean isMissing(int row, int column) {
		return isCellEmpty(getValueAt(row, column));
	}

	/* (non-Javadoc)
	 * @see com.jalsalor.widgets.table.PValidatableTableModel#isValid(int, int)
	 */
	public boolean isValid(int row, int column) {
		
		boolean isValid = isCellValid(row, column);
	
		if (isValid) {
			return true;
		}
		
		// Of several invalid cells, only the tracked one is reported; the others show as valid.
		if (row == myInvalidRow && column == myInvalidColumn) {
			return false;
		}
			
		return true;
	}

	/* (non-Javadoc)
	 * @see com.jalsalor.widgets.table.PCellStatusTableModel#isCellModified(int, int)
	 */
	public boolean isCellModified(int row, int column) {
		// Modification is reported only in the info column and compares the whole row with its
		// snapshot.
		if (column != I_INFO_COLUMN) {
			return false;
		}
		
		return !myHwResources.get(row).equals(myOriginalHwResources.get(row));
	}

	/* (non-Javadoc)
	 * @see com.jalsalor.widgets.table.PCellStatusTableModel#isCellWarned(int, int)
	 */
	public boolean isCellWarned(int row, int column) {
		return false;
	}
	
	/**
	 * @return Returns true if any cell has changed
	 */
	public boolean isTableModified() 
	{
		for (int row = 0; row < getRowCount() ; row++) {
			if (isCellModified(row, I_INFO_COLUMN)) {
				return true;
			}
		}
		
		return false;
	}
}
