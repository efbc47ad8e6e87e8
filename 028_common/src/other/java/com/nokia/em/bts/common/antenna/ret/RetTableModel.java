/*
 * Keeps one Swing table row per RET unit, storing each unit's RetRow in a map sorted by EMU id
 * while every RetRow also records its own table position, so getRow scans the map to turn a table
 * index into a row. Units enter through addOrUpdateUnit, which calls refreshRow to build a
 * ten-cell data array from the unit's decimal attributes and placeRow to insert it at the position
 * given by the unit ordering. removeUnit and sortRows keep the stored indices in step with the
 * underlying DefaultTableModel rows. Editability, validity, read-only and mandatory checks call
 * one another and depend on the row's current file choice compared with the empty label, the
 * not-set label and the original file. validateAndCollectChanges runs those checks before
 * recording which rows differ from their original values. Decimal cells hold scale-one
 * BigDecimals, limited to -90..90 unless factory and site mode relax validation.
 */
package com.nokia.em.bts.common.antenna.ret;

import com.nokia.em.bts.common.commissioning.scf.raml.ManagedObjectNode;
import com.nokia.em.bts.common.commissioning.scf.raml.RamlPair;
import com.nokia.em.bts.common.component.module.ModuleRegistry;
import com.nokia.em.bts.common.factory.FactoryFlags;
import com.nokia.em.bts.common.hwmodel.AbstractSiteModel;
import com.nokia.em.bts.common.hwmodel.BTSHwModelService;
import com.nokia.em.bts.common.hwmodel.RetUnit;
import com.nokia.em.bts.common.scf.SCFReceiver;
import com.nokia.em.bts.common.util.UtilConstants;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.Translator;
import com.nokia.em.poseidon.frameworks.i18n.TranslatorFactory;
import com.nokia.em.poseidon.frameworks.raml.RamlObject;
import com.nokia.em.poseidon.gui.common.edittable.EditableChoice;
import com.nokia.em.poseidon.gui.common.edittable.EditableTableModel;
import com.nokia.widgets.table.ValidatingTableModel;

import java.io.File;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import javax.swing.ImageIcon;
import javax.swing.event.TableModelListener;
import javax.swing.table.DefaultTableModel;

import org.apache.log4j.Logger;

/**
 * Table model holding one row per RET unit.
 * Rows of disabled units deliver an empty string for most cells.
 */
public class RetTableModel extends DefaultTableModel implements EditableTableModel, ValidatingTableModel 
{

	// Columns
	public static final int COLUMN_INDEX = 0;
	public static final int COLUMN_FILE = 1;
	/**
	 * Columns 2 to 5 are the decimal columns: getClassForColumn reports BigDecimal for them and
	 * setValueAt converts whatever it receives to a scale-one BigDecimal.
	 */
	public static final int COLUMN_VALUE_2 = 2;
	public static final int COLUMN_VALUE_3 = 3;
	public static final int COLUMN_VALUE_4 = 4;
	public static final int COLUMN_VALUE_5 = 5;
	/**
	 * Holds a Boolean; getValueAt reports false here for every row whose unit is disabled,
	 * whatever is stored.
	 */
	public static final int COLUMN_ENABLED = 6;
	public static final int COLUMN_KIND = 7;
	public static final int COLUMN_LABEL = 8;
	public static final int COLUMN_ID = 9;

	public static final int FIRST_EDITABLE_COLUMN = COLUMN_VALUE_2;
	public static final int LAST_EDITABLE_COLUMN = COLUMN_VALUE_4;

	// Masks used in conjunction with setDefaultData() and isPlaceholderCell()
	public static final int FLAG_COLUMN_2 = 1;
	/**
	 * Powers of two so they can be OR-ed. setDefaultData reads each flag as its value column, but
	 * isPlaceholderCell gives FLAG_COLUMN_3 the meaning "empty label" and FLAG_COLUMN_4 "not-set
	 * label", so a mask of 6 there matches either label.
	 */
	public static final int FLAG_COLUMN_3 = 2;
	public static final int FLAG_COLUMN_4 = 4;
	public static final int FLAG_COLUMN_5 = 8;

	/**
	 * isCellEmpty treats a file cell whose current value equals this single space as empty.
	 */
	public static final String PLACEHOLDER_TEXT = " ";

	/** Marker value for an unset decimal. */
	public static final BigDecimal UNSET_DECIMAL = new BigDecimal(UtilConstants.UNSET_VALUE.floatValue()).setScale(1);

	/** Lowest valid angle. */
	public static final double MIN_ANGLE = -90.0;
	
	/** Highest valid angle. */
	public static final double MAX_ANGLE = 90.0;

	/** Lowest valid angle as BigDecimal. */
	public static final BigDecimal MIN_RANGE = new BigDecimal(MIN_ANGLE);

	/** Highest valid angle as BigDecimal. */
	public static final BigDecimal MAX_RANGE = new BigDecimal(MAX_ANGLE);

	/** Row index meaning no row. */
	public static final int NO_ROW = -1;
	
	public static final int UNBOUNDED = Integer.MAX_VALUE;

	/**
	 * Shared by all instances; supplies column headers, the icon, the empty label and
	 * NOT_SET_LABEL.
	 */
	private static final Translator messages = TranslatorFactory.getInstance().getTranslator(RetTableModel.class);

	/**
	 * Filled once by the static initializer with 41 interned entries, slots 0 to 40, used below as
	 * attribute names, resource keys, log text and the expected site mode.
	 */
	private static final String[] strings;

	/** Default label of the file column. */
	private static final String NOT_SET_LABEL;
	
	static {
		// Builds the table one entry at a time: the current input's characters are XOR-ed in place
		// with a mask picked by position modulo 5, the text is interned and written to
		// slot[index], and the switch on the previous case then chooses the next index.
		String[] decoded = new String[41];
		String[] slot = decoded;
		int index = 0;
		String input = "";
		// lastCase starts at -1, so the first finished entry takes the default branch and goes to
		// slot 0; case k then writes slot k+1, and case 39 writes slot 40 and leaves the loop, so
		// each of the 41 slots is written once, in order.
		int lastCase = -1;
		outer:
		while(true) {
			int prevCase = lastCase;
			char[] chars = input.toCharArray();
			int length = chars.length;
			int pos = 0;
			int end = length;
			char[] buf = chars;
			boolean charDecoded;
			// The loop alternates between a check state, which stores the entry once pos has
			// reached end, and a transform state, which changes one character; longer inputs start
			// in the check state, shorter ones start by transforming.
			if(length <= 1) {
				charDecoded = false;
			} else {
				charDecoded = true;
			}
			while(true) {
				if(charDecoded) {
					if(end <= pos) {
						// Every character has been transformed by now; the entry is interned
						// before it is stored.
						String result = new String(buf).intern();
						switch(prevCase) {
						case 0:
							slot[index] = result;
							slot = decoded;
							index = 2;
							input = "";
							lastCase = 1;
							continue outer;
						case 1:
							slot[index] = result;
							slot = decoded;
							index = 3;
							input = "";
							lastCase = 2;
							continue outer;
						case 2:
							slot[index] = result;
							slot = decoded;
							index = 4;
							input = "";
							lastCase = 3;
							continue outer;
						case 3:
							slot[index] = result;
							slot = decoded;
							index = 5;
							input = "";
							lastCase = 4;
							continue outer;
						case 4:
							slot[index] = result;
							slot = decoded;
							index = 6;
							input = "";
							lastCase = 5;
							continue outer;
						case 5:
							slot[index] = result;
							slot = decoded;
							index = 7;
							input = "";
							lastCase = 6;
							continue outer;
						case 6:
							slot[index] = result;
							slot = decoded;
							index = 8;
							input = "";
							lastCase = 7;
							continue outer;
						case 7:
							slot[index] = result;
							slot = decoded;
							index = 9;
							input = "";
							lastCase = 8;
							continue outer;
						case 8:
							slot[index] = result;
							slot = decoded;
							index = 10;
							input = "";
							lastCase = 9;
							continue outer;
						case 9:
							slot[index] = result;
							slot = decoded;
							index = 11;
							input = "";
							lastCase = 10;
							continue outer;
						case 10:
							slot[index] = result;
							slot = decoded;
							index = 12;
							input = "";
							lastCase = 11;
							continue outer;
						case 11:
							slot[index] = result;
							slot = decoded;
							index = 13;
							input = "";
							lastCase = 12;
							continue outer;
						case 12:
							slot[index] = result;
							slot = decoded;
							index = 14;
							input = "";
							lastCase = 13;
							continue outer;
						case 13:
							slot[index] = result;
							slot = decoded;
							index = 15;
							input = "";
							lastCase = 14;
							continue outer;
						case 14:
							slot[index] = result;
							slot = decoded;
							index = 16;
							input = "";
							lastCase = 15;
							continue outer;
						case 15:
							slot[index] = result;
							slot = decoded;
							index = 17;
							input = "";
							lastCase = 16;
							continue outer;
						case 16:
							slot[index] = result;
							slot = decoded;
							index = 18;
							input = "";
							lastCase = 17;
							continue outer;
						case 17:
							slot[index] = result;
							slot = decoded;
							index = 19;
							input = "";
							lastCase = 18;
							continue outer;
						case 18:
							slot[index] = result;
							slot = decoded;
							index = 20;
							input = "";
							lastCase = 19;
							continue outer;
						case 19:
							slot[index] = result;
							slot = decoded;
							index = 21;
							input = "";
							lastCase = 20;
							continue outer;
						case 20:
							slot[index] = result;
							slot = decoded;
							index = 22;
							input = "";
							lastCase = 21;
							continue outer;
						case 21:
							slot[index] = result;
							slot = decoded;
							index = 23;
							input = "";
							lastCase = 22;
							continue outer;
						case 22:
							slot[index] = result;
							slot = decoded;
							index = 24;
							input = "";
							lastCase = 23;
							continue outer;
						case 23:
							slot[index] = result;
							slot = decoded;
							index = 25;
							input = "";
							lastCase = 24;
							continue outer;
						case 24:
							slot[index] = result;
							slot = decoded;
							index = 26;
							input = "";
							lastCase = 25;
							continue outer;
						case 25:
							slot[index] = result;
							slot = decoded;
							index = 27;
							input = "";
							lastCase = 26;
							continue outer;
						case 26:
							slot[index] = result;
							slot = decoded;
							index = 28;
							input = "";
							lastCase = 27;
							continue outer;
						case 27:
							slot[index] = result;
							slot = decoded;
							index = 29;
							input = "";
							lastCase = 28;
							continue outer;
						case 28:
							slot[index] = result;
							slot = decoded;
							index = 30;
							input = "";
							lastCase = 29;
							continue outer;
						case 29:
							slot[index] = result;
							slot = decoded;
							index = 31;
							input = "";
							lastCase = 30;
							continue outer;
						case 30:
							slot[index] = result;
							slot = decoded;
							index = 32;
							input = "";
							lastCase = 31;
							continue outer;
						case 31:
							slot[index] = result;
							slot = decoded;
							index = 33;
							input = "";
							lastCase = 32;
							continue outer;
						case 32:
							slot[index] = result;
							slot = decoded;
							index = 34;
							input = "";
							lastCase = 33;
							continue outer;
						case 33:
							slot[index] = result;
							slot = decoded;
							index = 35;
							input = "";
							lastCase = 34;
							continue outer;
						case 34:
							slot[index] = result;
							slot = decoded;
							index = 36;
							input = "";
							lastCase = 35;
							continue outer;
						case 35:
							slot[index] = result;
							slot = decoded;
							index = 37;
							input = "";
							lastCase = 36;
							continue outer;
						case 36:
							slot[index] = result;
							slot = decoded;
							index = 38;
							input = "";
							lastCase = 37;
							continue outer;
						case 37:
							slot[index] = result;
							slot = decoded;
							index = 39;
							input = "";
							lastCase = 38;
							continue outer;
						case 38:
							slot[index] = result;
							slot = decoded;
							index = 40;
							input = "";
							lastCase = 39;
							continue outer;
						case 39:
							slot[index] = result;
							break outer;
						default:
							slot[index] = result;
							slot = decoded;
							index = 1;
							input = "";
							lastCase = 0;
							continue outer;
						}
					}
					charDecoded = false;
				} else {
					char[] buf2 = buf;
					int pos2 = pos;
					while(true) {
						char ch = buf2[pos2];
						int mask;
						// pos advances with each character, so the mask cycles every five
						// positions: positions 0 and 5 both use 106, positions 1 and 6 both use 4.
						switch(pos % 5) {
						case 0:
							mask = 106;
							break;
						case 1:
							mask = 4;
							break;
						case 2:
							mask = 113;
							break;
						case 3:
							mask = 35;
							break;
						default:
							mask = 121;
							break;
						}
						buf2[pos2] = (char)(ch ^ mask);
						pos++;
						// For any input with characters this exits after one character, so each
						// pass through this branch transforms exactly one character before
						// returning to the check state.
						if(end != 0)  break;
						buf2 = buf;
						pos2 = end;
					}
					charDecoded = true;
				}
			}
		}
		strings = decoded;

		// The default file label is decoded the same way and then translated
		char[] labelChars = "".toCharArray();
		int labelLength = labelChars.length;
		int labelPos = 0;
		int labelEnd = labelLength;
		boolean labelCharDecoded;
		if(labelLength <= 1) {
			labelCharDecoded = false;
		} else {
			labelCharDecoded = true;
		}
		while(true) {
			if(labelCharDecoded) {
				if(labelEnd <= labelPos) {
					break;
				}
				labelCharDecoded = false;
			} else {
				char[] buf2 = labelChars;
				int pos2 = labelPos;
				while(true) {
					char ch = buf2[pos2];
					int mask;
					switch(labelPos % 5) {
					case 0:
						mask = 106;
						break;
					case 1:
						mask = 4;
						break;
					case 2:
						mask = 113;
						break;
					case 3:
						mask = 35;
						break;
					default:
						mask = 121;
						break;
					}
					buf2[pos2] = (char)(ch ^ mask);
					labelPos++;
					if(labelEnd != 0)  break;
					buf2 = labelChars;
					pos2 = labelEnd;
				}
				labelCharDecoded = true;
			}
		}
		// The label text is built with the same per-position mask and then translated; the result
		// is offered as a file choice and compared against file cells throughout.
		NOT_SET_LABEL = messages.translate(new String(labelChars).intern());
	}
	
	/** RET rows keyed by EMU id. */
	private final Map<Integer, RetRow> rows = new TreeMap<Integer, RetRow>();

	/** Label of the empty file choice. */
	private String emptyLabel = "";

	/** Keys: files offered as choices; Values: their display names. */
	private Map<File, String> fileNames = new HashMap<File, String>(0);

	/** Rows which have been changed. */
	private List<Integer> changedRows = new ArrayList<Integer>(4);

	/** Choices offered in the file column. */
	private List<Object> choices = new ArrayList<Object>(6);

	/** Icon offered as a choice in the file column. */
	private ImageIcon icon;

	/** Allows/Disables editing of some cells. */
	private boolean editAllowed = true;

	

	/**
	 * Headers and the fixed file choices are set up before any row can be added; emptyLabel only
	 * receives its translated value in initColumns.
	 */
	public RetTableModel() 
	{
		initColumns();
	}

	/**
	 * Delegates to getClassForColumn, so the table picks renderers and editors by type: Boolean
	 * for the enabled column, BigDecimal for the four decimal columns.
	 */
	@Override
	public Class<?> getColumnClass(int column) 
	{
		return getClassForColumn(column);
	}

	/**
	 * Only rows that exist, are applicable and whose unit is enabled can be edited; every column's
	 * answer then depends on the current file choice.
	 */
	@Override
	public final boolean isCellEditable(int row, int column) 
	{
		RetRow retRow = getRow(row);
		if (retRow != null && retRow.isApplicable() && retRow.getUnit().isEnabled()) 
		{
			// The current file value; comparing it with the original file value tells whether the
			// user has switched to a different file.
			Object current = retRow.getCurrentValue();
			if (column == COLUMN_VALUE_2) 
			{
				// Column 2 needs a non-empty file cell and any choice other than the empty label.
				return !isCellEmpty(row, COLUMN_FILE) && !current.equals(emptyLabel);
			}
			if (column != COLUMN_VALUE_3 && column != COLUMN_VALUE_4) 
			{
				if (column == COLUMN_VALUE_5) 
				{
					// Column 5 is never editable while validation is relaxed. A single-threshold
					// row allows it for any non-empty choice; otherwise the choice must be the
					// not-set label or the original file, and columns 3 and 4 must then be filled
					// and valid, or both read-only and blank.
					if (isValidationRelaxed()) return false;
					if (retRow.isSingleThreshold() && !current.equals(emptyLabel)) return true;
					if (!current.equals(NOT_SET_LABEL) && !current.equals(retRow.getOriginalValue(COLUMN_FILE)) || current.equals(emptyLabel)) return false;
					return !isCellEmpty(row, COLUMN_VALUE_4) && !isCellEmpty(row, COLUMN_VALUE_3) 
							&& isCellValid(row, COLUMN_VALUE_3) && isCellValid(row, COLUMN_VALUE_4)
							|| isCellReadOnly(row, COLUMN_VALUE_4) && isCellEmpty(row, COLUMN_VALUE_4) 
							&& isCellReadOnly(row, COLUMN_VALUE_3) && isCellEmpty(row, COLUMN_VALUE_3);
				}
				if (column == COLUMN_ENABLED) 
				{
					// editAllowed is checked first; after that the enabled column needs the
					// original file to be chosen or one of the two placeholder labels in the file
					// cell.
					if (!editAllowed) return false;
					return retRow.getCurrentValue().equals(retRow.getOriginalValue(COLUMN_FILE)) 
							|| isPlaceholderCell(row, FLAG_COLUMN_3 | FLAG_COLUMN_4);
				}
				// Of the remaining columns only the file column is editable; index, kind, label
				// and id never are.
				return column == COLUMN_FILE;
			}
			// Columns 3 and 4 map to unit attributes named by slots 36 and 37; the cell is
			// editable only when the unit reports that attribute neither read-only nor
			// unsupported, and the not-set label or the original file is chosen.
			RetUnit unit = retRow.getUnit();
			String attribute = column == COLUMN_VALUE_3 ? strings[36] : strings[37];
			boolean readOnly = unit.isAttributeReadOnly(attribute);
			boolean unsupported = unit.isAttributeUnsupported(attribute);
			return !readOnly && !unsupported && !isCellEmpty(row, COLUMN_FILE) 
					&& (current.equals(NOT_SET_LABEL) || current.equals(retRow.getOriginalValue(COLUMN_FILE))) 
					&& !current.equals(emptyLabel);
		}
		return false;
	}

	public boolean isValidationRelaxed() 
	{
		// Relaxed only in primary or secondary factory mode and only while the site model does not
		// report the expected mode; isInRange then accepts every value and column 5 becomes
		// optional and read-only.
		return (FactoryFlags.isPrimaryMode() || FactoryFlags.isSecondaryMode()) && !hasExpectedSiteMode();
	}

	
	/**
	 * Checks whether the site model reports the expected mode.
	 */
	public boolean hasExpectedSiteMode() 
	{
		AbstractSiteModel siteModel = getSiteModel();
		// A missing site model or site mode counts as not expected; the comparison ignores case.
		return (null != siteModel && null != siteModel.getSiteMode())
				? strings[40].equalsIgnoreCase(siteModel.getSiteMode()) 
				: false;
	}

	/**
	 * Returns the default SiteModel instance.
	 */
	private AbstractSiteModel getSiteModel() 
	{
		// Looked up through the runtime service registry on every call, so nothing about the site
		// model is cached here.
		return ((BTSHwModelService) PoseidonRuntime.getInstance().getService(BTSHwModelService.class)).getSiteModel(AbstractSiteModel.class);
	}

	public boolean isCellEmpty(int rowNum, int column) 
	{
		boolean retVal = false;
		// The file column is empty when its current value is the single-space placeholder; any
		// other cell is empty when getValueAt gives null or zero-length text, which includes the
		// blank cells shown for disabled units.
		if (column == COLUMN_FILE && getRow(rowNum).getCurrentValue().equals(PLACEHOLDER_TEXT)) { retVal = true; }
		else 
		{
			retVal = (getValueAt(rowNum, column) == null || getValueAt(rowNum, column).toString().length() == 0) ? true : false;
		}
				
		return retVal;
	}

	@Override
	public Object getValueAt(int row, int column) 
	{
		// Rows of disabled units show empty cells
		if (!getRow(row).getUnit().isEnabled()) 
		{
			// On rows whose unit is disabled, the file, decimal, id and kind columns read as an
			// empty string and the enabled column as false; index and label still show stored
			// data.
			if (column != COLUMN_FILE && column != COLUMN_VALUE_2 && column != COLUMN_VALUE_3 && column != COLUMN_VALUE_4 
					&& column != COLUMN_VALUE_5 && column != COLUMN_ID && column != COLUMN_KIND) 
			{
				if (column == COLUMN_ENABLED) return false;
				return super.getValueAt(row, column);
			}
			return "";
		}
		return super.getValueAt(row, column);
	}

	@Override
	public void setValueAt(Object aValue, int row, int column) 
	{
		try 
		{
       		// null is stored unchanged in every column.
       		if (null == aValue) { super.setValueAt(null, row, column); }
        	else
        	{
        		boolean isDecimalValue = false;
		        // Decimal columns accept any value whose text parses as a decimal and store it at
		        // scale one: 12.5 stays 12.5 and 3 becomes 3.0. Text that does not parse, or a
		        // value such as 1.25 that setScale(1) rejects without a rounding mode, is stored
		        // as null instead.
		        if (column == COLUMN_VALUE_2 || column == COLUMN_VALUE_3 || column == COLUMN_VALUE_4 || column == COLUMN_VALUE_5) isDecimalValue = true;
		        		
		        if (isDecimalValue) 
		        {
		        	final BigDecimal value;
		        	try 
		        	{
			            String temp = aValue.toString();
			            value = new BigDecimal(temp).setScale(1);
		                super.setValueAt(value, row, column);
		            } 
		            catch (final Exception ex) 
		            {
		            	// Is not the decimal....so let's set it null
		                super.setValueAt(null, row, column);
		            }
        		}
		        else super.setValueAt(aValue, row, column);
        	}
		}
		catch( final Exception e ) 
		{
			throw e;
		}
		
	}
	
	public boolean containsChoice(int rowNum, Object value) 
	{
		// Checks the choices held by the row's own file cell.
		return getRow(rowNum).getFileCell().contains(value);
	}
	
	public void addChoice(int rowNum, Object value) 
	{
		RetRow row = getRow(rowNum);
		// Only File values get a display name; when the row already offers one file with the same
		// name, both it and the new one are renamed with the suffixes from slots 38 and 39, and
		// with two or more already present the new one gets a space and its count, so a third
		// same-named file becomes "name 3".
		if (value instanceof File) 
		{
			String name = ((File) value).getName();
			List<File> filesOnRow = findFilesByName(row, name);
			if (filesOnRow.size() == 1) 
			{
				fileNames.put(filesOnRow.get(0), name + strings[38]);
				fileNames.put((File) value, name + strings[39]);
			} 
			else if (filesOnRow.size() > 1) 
			{
				fileNames.put((File) value, name + " " + (filesOnRow.size() + 1));
			} 
			else 
			{
				fileNames.put((File) value, name);
			}
		}
		// Inserted before the last two entries so the not-set and empty labels stay at the end;
		// with the initial list of icon, not-set label and empty label, the first added value
		// lands at index 1, right after the icon.
		choices.add(choices.size() - 2, value);
	}

	public String getFileName(File file) 
	{
		// Returns null for any file never passed to addChoice.
		return fileNames.get(file);
	}

	public void applyFileChoice(int rowNum, Object preference) 
	{
		RetRow row = getRow(rowNum);
		// Switching the file choice first restores all four decimal columns to their originals, so
		// edits made under the previous choice are dropped.
		setValueAt(row.getOriginalValue(COLUMN_VALUE_2), rowNum, COLUMN_VALUE_2);
		setValueAt(row.getOriginalValue(COLUMN_VALUE_3), rowNum, COLUMN_VALUE_3);
		setValueAt(row.getOriginalValue(COLUMN_VALUE_4), rowNum, COLUMN_VALUE_4);
		setValueAt(row.getOriginalValue(COLUMN_VALUE_5), rowNum, COLUMN_VALUE_5);
		// The enabled column is restored unless the empty label is chosen; it is restored even
		// then while the cell still holds a File different from the original, which is checked
		// before the cell is overwritten below.
		boolean isSetToEmpty = emptyLabel.equals(preference);
		boolean setToModifiedFile = row.getFileCell().getValue() instanceof File && !row.getOriginalValue(COLUMN_FILE).equals(row.getFileCell().getValue());
		if (!isSetToEmpty || setToModifiedFile) { setValueAt(row.getOriginalValue(COLUMN_ENABLED), rowNum, COLUMN_ENABLED); }
		// Set last so the checks above still see the previous choice.
		row.getFileCell().setValue(preference);
	}
	
	public boolean isEmptyChoiceSelected(int rowNum) 
	{
		RetValue alarmsCell = getRow(rowNum).getFileCell();
		return emptyLabel.equals(alarmsCell.getValue());
	}

	public Object getSelectedChoice(int rowNum) 
	{
		RetValue alarmsCell = getRow(rowNum).getFileCell();
		return alarmsCell.getValue();
	}

	/**
	 * Checks whether the value on the given cell exists and is valid,
	 * as well as logical assertions for the row are met.
	 * @param row the 0-based row index.
	 * @param column the 0-based column index
	 * @return true if the row has valid data
	 */
	public boolean isCellValid(int row, int column) 
	{
		// Treated as valid without further checks: every cell of a row with the empty choice, and
		// columns 3 to 5 when they cannot be edited and the file cell holds neither placeholder
		// label.
		if (isEmptyChoiceSelected(row) || (!isPlaceholderCell(row, FLAG_COLUMN_3 | FLAG_COLUMN_4) && !isCellEditable(row, column) && (column == COLUMN_VALUE_3 || column == COLUMN_VALUE_4 || column == COLUMN_VALUE_5))) { return true; } 
				
		Object value = getValueAt(row, column);
		// A blank cell is valid on a single-threshold row unless it is column 3 or 4 with its
		// partner filled; on an applicable row with an enabled unit it is invalid, except column 5
		// while validation is relaxed; on other rows it is accepted.
		if (value == null || value.toString().length() == 0) 
		{
			RetRow retRow = getRow(row);
			if (retRow.isSingleThreshold() && (column != COLUMN_VALUE_3 && column != COLUMN_VALUE_4 
					|| isCellEmpty(row, COLUMN_VALUE_4) && isCellEmpty(row, COLUMN_VALUE_3))) 
			{
				return true;
			}
			retRow = this.getRow(row);
			if (retRow != null && retRow.isApplicable() && retRow.getUnit().isEnabled()) 
			{
				if (column == COLUMN_VALUE_5) 
				{
					if (isValidationRelaxed()) return true;
				}
				return false;
			}
			return true;
		}
		
		// Column 2 only has to lie within the angle range.
		if (column == COLUMN_VALUE_2) { return isInRange(getDecimalValue(row, COLUMN_VALUE_2)); }
		// Columns 3 and 4 must each be in range and, when the partner is filled and in range,
		// column 4 must not be below column 3: with 3 = 5.0 and 4 = 2.0 both cells fail, while
		// with 4 = 95.0 column 3 is judged on its own range.
		if (column == COLUMN_VALUE_3) 
		{
			return isInRange(getDecimalValue(row, COLUMN_VALUE_3)) && (isCellEmpty(row, COLUMN_VALUE_4) 
					|| !isInRange(getDecimalValue(row, COLUMN_VALUE_4)) 
					|| getDecimalValue(row, COLUMN_VALUE_4).compareTo(getDecimalValue(row, COLUMN_VALUE_3)) >= 0);
		}		
		if (column == COLUMN_VALUE_4) 
		{
			return isInRange(getDecimalValue(row, COLUMN_VALUE_4)) 
					&& (isCellEmpty(row, COLUMN_VALUE_3) 
							|| !isInRange(getDecimalValue(row, COLUMN_VALUE_3)) 
							|| getDecimalValue(row, COLUMN_VALUE_4).compareTo(getDecimalValue(row, COLUMN_VALUE_3)) >= 0);
		}

		// Column 5 must lie between columns 3 and 4 inclusive: with -2.0 and 6.0, a value of 6.0
		// passes and 6.5 fails. Single-threshold rows with both bounds blank and relaxed
		// validation accept it outright, and a unit reporting either attribute from slots 6 or 7
		// read-only reduces the check to the range alone.
		if (column == COLUMN_VALUE_5) 
		{
			if (getRow(row).isSingleThreshold()) 
			{
				if (isCellEmpty(row, COLUMN_VALUE_3) && isCellEmpty(row, COLUMN_VALUE_4)) return true;
			}
			if (isValidationRelaxed()) return true;
			
			RetUnit unit = getRow(row).getUnit();
			if (unit.isAttributeReadOnly(strings[6]) || unit.isAttributeReadOnly(strings[7])) return isInRange(getDecimalValue(row, COLUMN_VALUE_5));
				
			return (isCellValid(row, COLUMN_VALUE_3) 
					&& getDecimalValue(row, COLUMN_VALUE_5).compareTo(getDecimalValue(row, COLUMN_VALUE_3)) >= 0 
					&& isCellValid(row, COLUMN_VALUE_4) 
					&& getDecimalValue(row, COLUMN_VALUE_5).compareTo(getDecimalValue(row, COLUMN_VALUE_4)) <= 0 
					&& isInRange(getDecimalValue(row, COLUMN_VALUE_5)));			
		}

		return true;
	}

	/**
	 * Returns a BigDecimal object for the given row and column
	 * @param row the 0-based row index.
	 * @param column the 0-based column index
	 * @return BigDecimal object, or null for non-decimal columns
	 */
	public BigDecimal getDecimalValue(int row, int column) 
	{
		// Non-decimal columns give null; otherwise the stored value is cast, so callers should use
		// it only where the cell holds a BigDecimal or null, which excludes rows of disabled units
		// that read as an empty string.
		if (column != COLUMN_VALUE_2 && column != COLUMN_VALUE_3 && column != COLUMN_VALUE_4 && column != COLUMN_VALUE_5) return null;
		return (BigDecimal) getValueAt(row, column);
	}

	/**
	 * Checks whether the file cell of the given row holds one of the labels selected by the mask.
	 * @param row the 0-based row index.
	 * @param column mask of FLAG_COLUMN_3 (empty label) and FLAG_COLUMN_4 (default label)
	 * @return true when the file cell holds a selected label.
	 */
	protected final boolean isPlaceholderCell(int row, int column) 
	{
		// Compares the text form of the file cell, so a RetValue matches when its text equals the
		// label.
		String filecellObject = this.getValueAt(row, COLUMN_FILE).toString();
		return ((column & FLAG_COLUMN_3) != 0 && filecellObject.equals(emptyLabel)) ||
	           ((column & FLAG_COLUMN_4) != 0 && filecellObject.equals(NOT_SET_LABEL));
	}

	/**
	 * Sets default data to the columns specified by the provided <code>columnMask</code>.
	 * @param row0 the 0-based row index.
	 * @param columnMask indicates the columns which are modified. Use desired permutations of FLAG_COLUMN_X. 
	 */
	protected final void setDefaultData(int row0, int columnMask) 
	{
		RetRow row = this.getRow(row0);

		// Column 2 falls back to the decimal parsed from slot 30 when the unit's attribute is
		// unset, columns 3 and 4 fall back to null, and column 5 is copied as read, unset marker
		// included.
		if ((columnMask & FLAG_COLUMN_2) != 0) 
		{
			BigDecimal value = row.getDecimal(strings[31]);
			if (RetTableModel.UNSET_DECIMAL.equals(value)) 
			{
				value = (new BigDecimal(strings[30])).setScale(1);
			}
			setValueAt(value, row0, COLUMN_VALUE_2);
			// The original value is set as well as the cell, so isCellModified sees no change for
			// the default just written.
			row.setOriginalValue(value, COLUMN_VALUE_2);
		}

		if ((columnMask & FLAG_COLUMN_3) != 0) 
		{
			BigDecimal value = row.getDecimal(strings[27]);
			if (RetTableModel.UNSET_DECIMAL.equals(value)) 
			{
				value = null;
			}
			setValueAt(value, row0, COLUMN_VALUE_3);
			row.setOriginalValue(value, COLUMN_VALUE_3);
		}

		if ((columnMask & FLAG_COLUMN_4) != 0) 
		{
			BigDecimal value = row.getDecimal(strings[29]);
			if (RetTableModel.UNSET_DECIMAL.equals(value)) 
			{
				value = null;
			}
			setValueAt(value, row0, COLUMN_VALUE_4);
			row.setOriginalValue(value, COLUMN_VALUE_4);
		}

		if ((columnMask & FLAG_COLUMN_5) != 0) 
		{
			BigDecimal value = row.getDecimal(strings[28]);

			setValueAt(value, row0, COLUMN_VALUE_5);
			row.setOriginalValue(value, COLUMN_VALUE_5);
		}

	}

	protected final void clearEnabled(int row0) 
	{
		RetRow row = this.getRow(row0);
		// Both cell and original become false; since the enabled column only counts as modified
		// when it holds TRUE, the row is not flagged by this call.
		setValueAt(false, row0, COLUMN_ENABLED);
		row.setOriginalValue(false, COLUMN_ENABLED);
	}

	/**
	 * Finds the row placed at the given position in the table.
	 * @param row0 the 0-based row index.
	 * @return the RetRow instance placed at that position,
	 * or null if no such row is present.
	 */
	public final RetRow getRow(int row0) 
	{
		RetRow r = null;
		// Linear scan comparing each RetRow's stored index, so every lookup costs time
		// proportional to the row count and returns null for an index no RetRow carries; stored
		// indices must therefore stay in step with table positions.
		for (RetRow row : this.rows.values()) 
		{
			if (row.getRowIndex() == row0) 
			{
				r = row;
				break;
			}
		}
		return r;
	}

	/**
	 * Returns the table row index of the row with the given EMU id.
	 * @param row the EMU id
	 * @return the row index, or -1 if the EMU id identifies a non-existing row.
	 */
	public final int getRowIndex(int row) 
	{
		// The argument is an EMU id, looked up directly in the map, not a table position.
		RetRow r = this.rows.get(row);
		return r != null ? r.getRowIndex() : -1;
	}

	protected final RetRow getRowByEmuId(int i) 
	{
		return this.rows.get(i);
	}

	protected final void resetAllRows() 
	{
		// Restores the file choice and every editable column of each row from its originals;
		// positions with no RetRow are skipped.
		for (int row = 0; row < getRowCount(); row++) 
		{
			RetRow r = getRow(row);			
			if (r != null) 
			{
				r.getFileCell().setValue(r.getOriginalValue(COLUMN_FILE));
				setValueAt(r.getOriginalValue(COLUMN_VALUE_2), row, COLUMN_VALUE_2);
				setValueAt(r.getOriginalValue(COLUMN_VALUE_3), row, COLUMN_VALUE_3);
				setValueAt(r.getOriginalValue(COLUMN_VALUE_4), row, COLUMN_VALUE_4);
				setValueAt(r.getOriginalValue(COLUMN_VALUE_5), row, COLUMN_VALUE_5);
				setValueAt(r.getOriginalValue(COLUMN_ENABLED), row, COLUMN_ENABLED);
			}
		}
	}

	protected void resetRow(int row, int column) 
	{
		RetRow r = getRow(row);
		if (column == COLUMN_FILE) 
		{
			r.getFileCell().setValue(r.getOriginalValue(COLUMN_FILE));
		}
		// Restores from the given column through the enabled column, never starting before column
		// 2: column 4 restores 4, 5 and 6, while column 1 first resets the file choice and then
		// restores 2 to 6.
		for (int col = Math.max(COLUMN_VALUE_2, column); col <= COLUMN_ENABLED; col++) 
		{
			setValueAt(r.getOriginalValue(col), row, col);
		}
	}

	public void refreshRowLabels(int emuId) 
	{
		RetRow row = this.rows.get(emuId);
		// An unknown EMU id is logged together with all known ids and otherwise ignored.
		if (row == null) 
		{
			Logger.getLogger(RetTableModel.class).error(strings[32] + emuId + strings[33] + this.rows.keySet());
			return;
		}
		RetUnit ret = row.getUnit();
		// Id and label cells are rebuilt from the unit's EMU id and module code through the
		// registry's formatters.
		setValueAt(ModuleRegistry.formatId(ret.getEmuId()), row.getRowIndex(), COLUMN_ID);
		setValueAt(ModuleRegistry.formatCode(ret.getModuleCode()), row.getRowIndex(), COLUMN_LABEL);
	}

	/**
	 * Returns the indices of the rows whose kind matches.
	 */
	protected final List<Integer> getMatchingRows() 
	{
		List<Integer> ret = new ArrayList<Integer>(0);
		// Iterates the map, so indices come out in ascending EMU id order rather than table order.
		for (RetRow row : this.rows.values()) 
		{
			int row1 = row.getRowIndex();
			if (this.hasMatchingKind(row1)) 
			{
				ret.add(row1);
			}
		}
		return ret;
	}

	protected final List<String> getPrimaryNames(int row) 
	{
		RetRow retRow = this.getRow(row);
		// null when no row sits at that index.
		return retRow != null ? ModuleRegistry.listPrimaryNames(retRow.getUnit().getModuleCode()) : null;
	}

	protected final List<String> getSecondaryNames(int row) 
	{
		RetRow retRow = this.getRow(row);
		return retRow != null ? ModuleRegistry.listSecondaryNames(retRow.getUnit().getModuleCode()) : null;
	}

	protected final boolean isRowModified(int baselineRow) 
	{
		RetRow row = this.getRow(baselineRow);
		// Non-applicable rows never count as modified; otherwise the enabled, decimal and file
		// cells are checked in turn and the first change ends the check.
		return !row.isApplicable() ? false : isCellModified(baselineRow, COLUMN_ENABLED) || isCellModified(baselineRow, COLUMN_VALUE_2) 
				|| isCellModified(baselineRow, COLUMN_VALUE_3) || isCellModified(baselineRow, COLUMN_VALUE_4) 
				|| isCellModified(baselineRow, COLUMN_VALUE_5) || isCellModified(baselineRow, COLUMN_FILE);
	}

	protected final boolean isOriginalFile(int row, Object filename) 
	{
		RetRow rr = this.getRow(row);
		// True only when the name equals the row's original file and the row is confirmed.
		return rr.getOriginalValue(COLUMN_FILE).equals(filename) ? rr.isConfirmed() : false;
	}

	/**
	 * Checks if all the rows with a matching kind are disabled.
	 */
	protected final boolean areAllRowsDisabled() 
	{
		// Rows without a matching kind are ignored, so a table with no matching rows also yields
		// true.
		for (int row = 0; row < this.getRowCount(); row++) 
		{
			if (this.hasMatchingKind(row)) 
			{
				RetRow currentRow = this.getRow(row);
				if (currentRow.getUnit().isEnabled()) 
				{
					return false;
				}
			}
		}
		return true;
	}

	protected boolean validateAndCollectChanges() 
	{
		for (int row = 0; row < getRowCount(); row++) {
			String currentFileCellValue = this.getValueAt(row, COLUMN_FILE).toString();
			RetRow currentRow = getRow(row);
			// Non-applicable rows take no part in validation.
			if (!currentRow.isApplicable()) continue;
			// A row showing the empty label with the enabled cell unchecked is not validated.
			// Otherwise the not-set label or the original file requires all four decimal columns
			// to be valid, while a newly chosen file only requires column 2.
			if (!isPlaceholderCell(row, FLAG_COLUMN_3) || Boolean.TRUE.equals(getValueAt(row, COLUMN_ENABLED))) {
				if (currentFileCellValue.equals(NOT_SET_LABEL) || currentRow.getCurrentValue().equals(currentRow.getOriginalValue(COLUMN_FILE))) {
					if (!isRowValid(row)) {
						// Returns at the first invalid row, leaving changedRows exactly as it was
						// before the call.
						return false;
					}
				} else if (!isCellValid(row, COLUMN_VALUE_2)) {
					return false;
				}
			}
		}		
		// Rebuilt from scratch so getChangedRows reflects only this pass; the result is true only
		// when at least one row is modified.
		this.changedRows.clear();
		for (int row = 0; row < this.getRowCount(); row++) {
			if (!this.isRowModified(row)) 
				continue;			
			this.changedRows.add(row);
		}
		return this.changedRows.size() > 0;
	}

	/**
	 * Returns the indices of the rows which have been changed.
	 */
	protected final List<Integer> getChangedRows() 
	{
		// A copy, so callers cannot change the stored list.
		return new ArrayList<Integer>(this.changedRows);
	}

	protected final void refreshLabelColumn(Collection<Integer> rownums) 
	{
		for (Integer i : rownums) 
		{
			// Rewrites the label cell of each listed table index from its unit's module code.
			setValueAt(ModuleRegistry.formatCode(getRow(i).getUnit().getModuleCode()), i, COLUMN_LABEL);
		}
	}

	protected final boolean isIcon(Object value) 
	{
		// Compares with the icon created in initColumns.
		return value.equals(this.icon);
	}

	protected final boolean addOrUpdateUnit(RetUnit unit) 
	{
		// A null unit is logged and reported as not added.
		if (null == unit) 
		{
			Logger.getLogger(RetTableModel.class).error(strings[25]);
			return false;
		}
		int emuId = unit.getEmuId();
		// A known EMU id reuses its existing RetRow; only a new id creates one. Both paths then
		// rebuild the row through refreshRow, and the return value says whether a row was added.
		boolean addRow = !this.rows.keySet().contains(emuId);
		if (addRow) 
		{
			rows.put(emuId, new RetRow(unit));
			Logger.getLogger(RetTableModel.class).debug(strings[26] + emuId + strings[24]);
		}
		refreshRow(emuId, addRow);
		return addRow;
	}

	protected void removeUnit(int emuId) 
	{
		RetRow row = rows.get(emuId);
		// The unit's row must exist; its RetRow is disposed before the table row goes away.
		row.dispose();
		int row0 = row.getRowIndex();
		// Later rows have their stored index lowered by one before the table row is removed,
		// keeping getRow consistent: removing row 2 of 5 moves rows 3 and 4 to indices 2 and 3.
		for (int i = row0 + 1, j = getRowCount(); i < j; i++) 
		{
			getRow(i).setRowIndex(i - 1);
		}
		removeRow(row0);
		rows.remove((Integer) emuId);
	}

	protected void clearRows() 
	{
		// Removes table rows one at a time from the top, each firing its own removal event, and
		// only then empties the map.
		while (getRowCount() > 0) 
		{			
			removeRow(0);
		}
		this.rows.clear();
	}

	public boolean hasNoRows() 
	{
		return rows.isEmpty();
	}

	public void setEditAllowed(boolean enable) 
	{
		this.editAllowed = enable;
	}

	public boolean isEditAllowed() 
	{
		return this.editAllowed;
	}

	/**
	 * @param column Index of desired column
	 * @return the class of the values in that column
	 */
	private Class<?> getClassForColumn(int column) 
	{
		// Index reports Integer, file EditableChoice, enabled Boolean and the four decimal columns
		// BigDecimal; kind, label and id fall through to String.
		Class<?> cellClass = null;
		switch (column) {
		case COLUMN_ENABLED:
			cellClass = Boolean.class;
			break;
		case COLUMN_INDEX:
			cellClass = Integer.class;
			break;
		case COLUMN_FILE:
			cellClass = EditableChoice.class;
			break;
		case COLUMN_VALUE_5:
		case COLUMN_VALUE_4:
		case COLUMN_VALUE_3:
		case COLUMN_VALUE_2:
			cellClass = BigDecimal.class;
			break;
		default:
			cellClass = String.class;
			break;
		}
		return cellClass;
	}

	public final Class<?> getCellClass(int rowIndex, int columnIndex) 
	{
		return getClassForColumn(columnIndex);
	}

	
	public final boolean isCellMarked(int i, int j) { return false; }

	public final boolean isCellReadOnly(int i, int j) 
	{
		RetRow retRow = getRow(i);
		// Non-applicable rows are read-only in every column.
		if (!retRow.isApplicable()) return true;
		if (j == COLUMN_VALUE_3 || j == COLUMN_VALUE_4 || j == COLUMN_VALUE_5 || j == COLUMN_ENABLED) 
		{
			// Mirrors isCellEditable for columns 3, 4, 5 and enabled; isCellEditable for column 5
			// calls back here for columns 3 and 4 only, which ask isCellEditable for those
			// columns, so the calls do not cycle.
			return !isCellEditable(i, j);
		}
		if (j == COLUMN_INDEX || j == COLUMN_LABEL) { return false; }
		// Index and label are never read-only; the rest are read-only exactly when the unit is
		// disabled.
		return retRow.getUnit().isEnabled() ? false : true;
	}

	public final boolean isCellModified(int row, int column) 
	{
		RetRow retRow = getRow(row);
		Object newValue = null;
		if (retRow.isApplicable() && retRow.getUnit().isEnabled()) 
		{
			if (column == COLUMN_FILE) 
			{
				// A placeholder label in the file cell never counts as a change.
				if (isPlaceholderCell(row, FLAG_COLUMN_3 | FLAG_COLUMN_4)) return false;
				newValue = retRow.getCurrentValue();
			} 
			else newValue = getValueAt(row, column);
			// The enabled column counts as modified whenever it is checked, whatever its original
			// value.
			if (column == COLUMN_ENABLED) return Boolean.TRUE.equals(newValue);
			Object oldValue = retRow.getOriginalValue(column);
			// A null new value, or empty text where no original exists, is not a change.
			if (newValue == null || (newValue.toString().length() == 0 && oldValue == null)) return false;
			
			boolean diff = !newValue.equals(oldValue);			
			return diff;
		}
		return false;
	}

	public final String getToolTip(int i, int j) 
	{
		Object obj = getValueAt(i, j);
		// Blank cells have no tooltip, which also covers every blank cell of a disabled unit's
		// row.
		if (obj == null || obj.toString().isEmpty()) return null;
		if (j == COLUMN_ID && getRow(i).isApplicable()) return obj.toString();
		if (j == COLUMN_FILE) 
		{
			// The file cell must hold a RetValue here; the tooltip is the absolute path only when
			// the chosen value is a File.
			obj = ((RetValue) obj).getValue();
			if (obj instanceof File) { return ((File) obj).getAbsolutePath(); }
		}
		return j == COLUMN_LABEL ? (String) obj : null;
	}

	/**
	 * Removes all table model listeners.
	 */
	void removeAllTableModelListeners() 
	{
		// getListeners returns an array, so removing listeners inside the loop does not disturb
		// the iteration.
		for (TableModelListener listener : this.getListeners(TableModelListener.class)) this.removeTableModelListener(listener);		
	}

	@Override
	public final boolean isMandatory(int row, int column) 
	{
		RetRow retRow = getRow(row);
		// Single-threshold rows require column 3 or 4 only when its partner is filled.
		if (retRow.isSingleThreshold()) return column == COLUMN_VALUE_3 && !isCellEmpty(row, COLUMN_VALUE_4) 
								|| column == COLUMN_VALUE_4 && !isCellEmpty(row, COLUMN_VALUE_3);
		else 
		{
			// Other rows require the file cell and all four decimal columns, except column 5 while
			// validation is relaxed.
			if (column == COLUMN_VALUE_5 && isValidationRelaxed()) return false;
			return column == COLUMN_FILE || column == COLUMN_VALUE_2 
					|| column == COLUMN_VALUE_3 || column == COLUMN_VALUE_4 || column == COLUMN_VALUE_5;
		}
		
	}

	@Override
	public final boolean isValueValid(int row, int column) 
	{
		// Only filled decimal cells reach isCellValid; other columns and blank decimal cells are
		// reported valid here.
		if (column != COLUMN_VALUE_2 && column != COLUMN_VALUE_3 && column != COLUMN_VALUE_4 && column != COLUMN_VALUE_5) return true;
		Object value = getValueAt(row, column);
		return value != null && value.toString().length() != 0 ? isCellValid(row, column) : true;
	}

	@Override
	public final boolean isBlank(int row, int column) { return isCellEmpty(row, column); }

	private void initColumns() 
	{
		// Headers must be added in the order of the COLUMN_ constants, index through id, since
		// cells are addressed by those numbers.
		this.addColumn(messages.translate(strings[13]));
		this.addColumn(messages.translate(strings[19]));
		this.addColumn(messages.translate(strings[11]));
		this.addColumn(messages.translate(strings[15]));
		this.addColumn(messages.translate(strings[14]));
		this.addColumn(messages.translate(strings[16]));
		this.addColumn(messages.translate(strings[12]));
		this.addColumn(messages.translate(strings[22]));
		this.addColumn(messages.translate(strings[17]));
		this.addColumn(messages.translate(strings[18]));
		this.icon = messages.getIcon(strings[23]);
		this.icon.setDescription(messages.translate(strings[20]));
		// The choice list starts as icon, not-set label and empty label; addChoice relies on the
		// last two staying at the end.
		this.choices.add(this.icon);
		this.choices.add(NOT_SET_LABEL);
		this.emptyLabel = messages.translate(strings[21]);
		this.choices.add(this.emptyLabel);
	}

	/**
	 * Refreshes values on the given row based on a pre-existing RetRow, then updates the latter
	 * and ensures it's at the proper position within the table.
	 * The correct position within the table is determined by comparing the RetUnit instances backed on the rows.
	 * @param emuId the EMU id of the unit
	 * @param isNewRow true if we are adding a new row
	 */
	protected final void refreshRow(int emuId, boolean isNewRow) 
	{
		RetRow row = this.rows.get(emuId);
		if (row == null) 
		{
			Logger.getLogger(RetTableModel.class).error(strings[5] + emuId + "");
			return;
		}
		RetValue retValueObject = null;
		Object[] data = null;
		BigDecimal column2Value = null;
		BigDecimal column3Value = null;
		BigDecimal column4Value = null;
		BigDecimal column5Value = null;
		// "enabled" here means the row is applicable, not that the unit is enabled.
		boolean enabled = row.isApplicable();

		// Populate the values in the row
		if (enabled) 
		{
			// An empty file choice is replaced by a new RetValue showing the not-set label and
			// offering this model's choice list.
			if (row.getFileCell().getValue().toString().isEmpty()) 
			{
				retValueObject = new RetValue(NOT_SET_LABEL, this.choices);
				row.setFileCell(retValueObject);
			} 
			else 
			{
				retValueObject = row.getFileCell();
			}
			column2Value = row.getDecimal(strings[0]);
			column3Value = row.getDecimal(strings[1]);
			column4Value = row.getDecimal(strings[4]);
			column5Value = row.getDecimal(strings[2]);

			// Unset markers become defaults: column 2 takes the value parsed from slot 3 at scale
			// one, columns 3 and 4 become null, and column 5 keeps whatever was read.
			if (UNSET_DECIMAL.equals(column2Value)) { column2Value = (new BigDecimal(strings[3])).setScale(1); }
			if (UNSET_DECIMAL.equals(column3Value)) { column3Value = null; }
			if (UNSET_DECIMAL.equals(column4Value)) { column4Value = null; }

			// Layout follows the column constants: EMU id, file cell, four decimals, enabled
			// false, kind, then label and id left null for refreshRowLabels.
			data = new Object[] { row.getEmuId(), retValueObject, column2Value, column3Value, column4Value, column5Value, false, row.getKind(), null, null };
		} 
		else 
		{
			// Non-applicable rows get an empty file cell with no choices and no decimal values.
			data = new Object[] { row.getEmuId(), new RetValue("", new ArrayList<Object>(0)), null, 
					null, null, null, false, row.getKind(), null, null };
		}

		placeRow(emuId, isNewRow, data, row);
		// Changed only after placeRow has copied data into the table, so the table keeps the
		// RetValue while the RetRow's copy holds the chosen value itself.
		if (enabled) { data[COLUMN_FILE] = retValueObject.getValue(); }
		row.setValues(data);
		// Runs last so the null label and id cells are filled from the unit.
		this.refreshRowLabels(emuId);
	}

	private void placeRow(int emuId, boolean isNewRow, Object[] data, RetRow row) 
	{
		if (isNewRow) 
		{
			// Every row at or after the insert position is shifted down by one, walking from the
			// last so each getRow still finds a row by its old index before it is moved.
			int indexOfInsertion = findInsertIndex(row);
			if (indexOfInsertion > -1) 
			{
				for (int index = getRowCount() - 1; index >= indexOfInsertion; index--) 
				{
					RetRow retRow = getRow(index);
					if (retRow != null) { retRow.setRowIndex(retRow.getRowIndex() + 1); }
				}
				row.setRowIndex(indexOfInsertion);
				insertRow(indexOfInsertion, data);
			} 
			else 
			{
				// No later row was found, so the new row is appended at the end.
				row.setRowIndex(getRowCount());
				addRow(data);
			}
			return;
		}
		// Existing rows are rewritten cell by cell through setValueAt at their current index, so
		// decimals pass through the same scale-one conversion as edits.
		int rowIndex = this.getRowIndex(emuId);
		for (int column = 0; column < data.length; column++) { setValueAt(data[column], rowIndex, column); }
		row.setRowIndex(rowIndex);
	}

	/**
	 * Finds the table position at which the given row has to be inserted.
	 * Rows are ordered by their RetUnit instances and then by EMU id.
	 * @return the index of the first row ordered after the given one,
	 * -1 if the given row goes last.
	 */
	private int findInsertIndex(RetRow row) 
	{
		// Scans in table order and stops at the first row whose unit sorts after the new one, or
		// whose unit compares equal and whose index cell is at least the new EMU id: among equal
		// units with ids 3 and 7, id 5 lands before 7.
		int indexOfInsertion = -1;
		int emuId = row.getEmuId();
		for (int rowIndex = 0, ub2 = getRowCount(); rowIndex < ub2; rowIndex++) 
		{
			RetRow currentRow = getRow(rowIndex);
			int result = row.getUnit().compareTo(currentRow.getUnit());
			if (result > 0) continue;
			if (result < 0) 
			{
				indexOfInsertion = rowIndex;
				break;
			}
			if ((Integer) getValueAt(rowIndex, COLUMN_INDEX) >= emuId) 
			{
				indexOfInsertion = rowIndex;
				break;
			}
		}
		return indexOfInsertion;
	}

	
	private List<File> findFilesByName(RetRow row, String filename) 
	{
		// Matches on the bare file name, so same-named files from different directories are all
		// returned.
		List<File> files = new ArrayList<File>(0);

		for (Object object : row.getFileCell().getChoices()) 
		{
			if (object instanceof File && ((File) object).getName().equals(filename)) { files.add((File) object); }
		}
		return files;
	}

	private boolean isRowValid(int row) 
	{
		// All four decimal columns must pass; evaluation stops at the first failure.
		return isCellValid(row, COLUMN_VALUE_2) && isCellValid(row, COLUMN_VALUE_3) && isCellValid(row, COLUMN_VALUE_4) && isCellValid(row, COLUMN_VALUE_5);
	}

	private boolean hasMatchingKind(int row) 
	{
		RetRow retRow = getRow(row);
		String kind = retRow.getKind();
		// Because && binds before ||, applicability is required only for the kind in slot 9; the
		// kinds in slots 10 and 8 match even on non-applicable rows.
		return retRow.isApplicable() && kind.equals(strings[9]) || kind.equals(strings[10]) || kind.equals(strings[8]);
	}

	private boolean isInRange(BigDecimal value) 
	{
		// Inclusive bounds: -90.0 and 90.0 pass, 90.1 fails; relaxed validation accepts every
		// value.
		return isValidationRelaxed() || value.compareTo(MIN_RANGE) >= 0 && value.compareTo(MAX_RANGE) <= 0;
	}

	public void sortRows() 
	{
		// Reassign row indices in the sorted order of the units and refresh each row
		List<RetUnit> retList = new ArrayList<RetUnit>();
		// Row indices follow the units' natural order; each RetRow gets its new index before
		// refreshRow(id, false) writes its cells there.
		for (RetRow retRow : rows.values()) { retList.add(retRow.getUnit()); }
		Collections.sort(retList);
		for (int i = 0; i < retList.size(); i++) 
		{
			int id = retList.get(i).getEmuId();
			rows.get(id).setRowIndex(i);
			refreshRow(id, false);
		}
	}

	public void applyRamlData() 
	{
		// RAML pairs are loaded once; each unit then gets the first pair whose path equals its
		// object path, and units without a match are logged and keep their data.
		List<RamlPair> ramlPairObjects = loadRamlPairs();
		for (RetRow retRow : rows.values()) 
		{
			RetUnit retUnit = retRow.getUnit();
			RamlPair retPair = findRamlPair(retUnit, ramlPairObjects);
			applyRamlPair(retUnit, retPair);
		}
	}

	protected void applyRamlPair(RetUnit retUnit, RamlPair ramlObject) 
	{
		// A null pair leaves the unit unchanged.
		if (ramlObject != null) { retUnit.setRamlData(ramlObject.getRamlData()); }
	}

	protected RamlPair findRamlPair(RetUnit retUnit, List<RamlPair> ramlObjects) 
	{
		for (RamlPair ramlObject : ramlObjects) 
		{
			if (matches(retUnit, ramlObject)) return ramlObject;
		}
		Logger.getLogger(RetTableModel.class).warn(strings[35] + retUnit.getObjectPath() + "");
		return null;
	}

	protected List<RamlPair> loadRamlPairs() 
	{
		List<RamlPair> retList = new ArrayList<RamlPair>();
		// Reads the objects of the class named by slot 34 from the SCF entry's RAML and pairs each
		// with its path stripped of the object's prefix.
		for (RamlObject ramlObject : (List<RamlObject>) (List) ((SCFReceiver) PoseidonRuntime.getInstance().getService(SCFReceiver.class)).getSCFEntry().getRaml().findObjects(strings[34])) 
		{
			String path = ramlObject.getPath();
			String simpleName = ManagedObjectNode.removePrefix(path, ramlObject.getPrefix());
			retList.add(new RamlPair(ramlObject, simpleName));
		}
		return retList;
	}

	protected boolean matches(RetUnit retUnit, RamlPair ramlObject) 
	{
		// A null unit, a null pair or a unit without an object path never matches; otherwise paths
		// must be exactly equal.
		return retUnit != null && ramlObject != null ? retUnit.getObjectPath() != null 
				? retUnit.getObjectPath().equals(ramlObject.getRamlObject().getPath()) : false : false;
	}
}
