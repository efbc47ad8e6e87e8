package com.nokia.em.bts.common.antenna.ret;

import com.nokia.em.bts.common.commissioning.scf.raml.ConfigNode;
import com.nokia.em.bts.common.commissioning.scf.raml.ScfParameter;
import com.nokia.em.bts.common.component.module.ModuleUtil;
import com.nokia.em.bts.common.factory.ComponentFactory;
import com.nokia.em.bts.common.hwmodel.AbstractSiteModel;
import com.nokia.em.bts.common.hwmodel.BTSHwModelService;
import com.nokia.em.bts.common.hwmodel.HwUnit;
import com.nokia.em.bts.common.scf.SCFReceiver;
import com.nokia.em.bts.common.util.FeatureFlags;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.MessageBundle;
import com.nokia.em.poseidon.frameworks.i18n.TranslatorFactory;
import com.nokia.em.poseidon.frameworks.raml.RamlElement;
import com.nokia.em.poseidon.gui.common.edittable.EditableCellModel;
import com.nokia.em.poseidon.gui.common.edittable.EditableValue;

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

import com.nokia.widgets.table.EditableTableModel;

/**
 * Table model holding one row of RET parameters per antenna hardware unit.
 * Rows are kept ordered by hardware unit and antenna line id (column 0).
 * Columns 2 to 5 hold tilt angles as BigDecimal, column 6 a Boolean flag and
 * column 1 the editable name value of the row.
 */
@SuppressWarnings("serial")
public class RetParameterTableModel extends DefaultTableModel implements EditableCellModel, EditableTableModel
{
	public static final int COLUMN_INDEX = 0;
	public static final int COLUMN_NAME = 1;
	public static final int COLUMN_ANGLE_A = 2;
	public static final int COLUMN_ANGLE_B = 3;
	public static final int COLUMN_ANGLE_C = 4;
	public static final int COLUMN_ANGLE_D = 5;
	public static final int COLUMN_FLAG = 6;
	public static final int COLUMN_LABEL_A = 7;
	public static final int COLUMN_LABEL_B = 8;
	public static final int COLUMN_LABEL_C = 9;
	public static final int COLUMN_PRIMARY_ANGLE = COLUMN_ANGLE_A;
	public static final int COLUMN_SECONDARY_ANGLE = COLUMN_ANGLE_C;

	public static final int COLUMN_TERTIARY = 1;
	public static final int COLUMN_QUATERNARY = 2;
	public static final int COLUMN_SITE_NAME = 4;
	public static final int COLUMN_SITE_ID = 8;
	public static final String BLANK = " ";
	private static final String NOT_SET_TEXT;

	public static final BigDecimal EMPTY_VALUE = new BigDecimal(FeatureFlags.UNDEFINED_VALUE.floatValue()).setScale(1);
	public static final double MIN_ANGLE_DOUBLE = -90;
	public static final double MAX_ANGLE_DOUBLE = 90;
	public static final BigDecimal MIN_ANGLE = new BigDecimal(MIN_ANGLE_DOUBLE);
	public static final BigDecimal MAX_ANGLE = new BigDecimal(MAX_ANGLE_DOUBLE);
	public static final int NO_INDEX = -1;
	public static final int MAX_INDEX = Integer.MAX_VALUE;

	private static final MessageBundle	messages	= TranslatorFactory.getInstance().getBundle(RetParameterTableModel.class);

	/** Encoded strings used by this class, decoded when the class is loaded. */
	private static final String[] STRINGS;

	static
	{
		final String[] encoded = { "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "",
				"", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "" };
		STRINGS = new String[encoded.length];
		for (int i = 0; i < encoded.length; i++)
		{
			STRINGS[i] = decode(encoded[i]);
		}
		NOT_SET_TEXT = messages.getString(decode(""));
	}

	private final Map<Integer, AntennaUnit> rows = new TreeMap<>();

	private String placeholderText = "";

	private Map<File, String> fileLabels = new HashMap<>(0);
	private List<Integer> changedRows = new ArrayList<>(4);

	private List<Object> items = new ArrayList<>(6);
	private ImageIcon icon;
	private boolean editable = true;

	/**
	 * Default constructor of the Ret Table Model.
	 */
	public RetParameterTableModel()
	{
		super();
		initColumns();
	}

	/**
	 * Decodes a string stored in masked form.
	 */
	private static String decode(final String text)
	{
		final char[] chars = text.toCharArray();
		for (int i = 0; i < chars.length; i++)
		{
			final int mask;
			switch (i % 5)
			{
				case 0:
					mask = 28;
					break;
				case 1:
					mask = 3;
					break;
				case 2:
					mask = 116;
					break;
				case 3:
					mask = 114;
					break;
				default:
					mask = 106;
					break;
			}
			chars[i] = (char) (chars[i] ^ mask);
		}
		return new String(chars).intern();
	}

	@SuppressWarnings("rawtypes")
	@Override
	public Class<?> getColumnClass(final int col)
	{ return getTypeForColumn(col); }

    /**
     * Overridden method telling whether a cell may be edited. Only rows whose
     * hardware unit is present are editable.
     */
    @Override
    public final boolean isCellEditable(final int row, final int col)
    {
        boolean     editable = true;
        Object      valueAt;

        final AntennaUnit entryByRow = findEntryByRow(row);

        if ((null != entryByRow) && entryByRow.hasEntry())
        {
            if (entryByRow.getHwUnit().isPresent() == true)
            {
                if (col == COLUMN_ANGLE_A)
                {
                    valueAt = entryByRow.getCurrentName();
                    editable = !isCellEmpty(row, 1) && !valueAt.equals(placeholderText);
                }
                else if ((col == COLUMN_ANGLE_B) || (col == COLUMN_ANGLE_C))
                {
                    valueAt = entryByRow.getCurrentName();
                    editable = !isCellEmpty(row, 1) && (valueAt.equals(NOT_SET_TEXT) || valueAt.equals(entryByRow.getStoredValue(1)))
                            && !valueAt.equals(placeholderText);
                }
                else if (col == COLUMN_ANGLE_D)
                {
                    if (isFactoryRestricted())
                    {
                        return false;
                    }

                    if (entryByRow.isRangeOptional() && !entryByRow.getCurrentName().equals(placeholderText))
                    {
                        return true;
                    }
                    editable =  isCellEditable(row, 3) && isCellEditable(row, 4)
                             && !isCellEmpty(row, 3) && isCellValid(row, 3) && isCellValid(row, 4);
                }
                else if (col == COLUMN_FLAG)
                {
                    if (!this.editable)
                    {
                        return false;
                    }
                    else
                    {
                        final Object valueAt2 = entryByRow.getCurrentName();
                        editable = valueAt2.equals(entryByRow.getStoredValue(1)) || matchesPlaceholder(row, 6);
                    }
                }
                else
                {
                    editable = col == COLUMN_NAME;
                }
            }
            else
            {
                editable = false;
            }
        }
        else
        {
            editable = false;
        }
        return editable;
	}

    public boolean isFactoryRestricted()
    {
        if (ComponentFactory.isFirstRestrictedMode() || ComponentFactory.isSecondRestrictedMode())
        {
            return !isRestrictedSite();
        }
        return false;
    }

    public boolean isRestrictedSite()
    {
        final AbstractSiteModel m = getSiteModel2();
        if ((null != m) && (null != m.getSiteType()))
        {
            return STRINGS[0].equalsIgnoreCase(m.getSiteType());
        }
        return false;
    }

    private AbstractSiteModel getSiteModel2()
    {
        return ((BTSHwModelService) PoseidonRuntime.getInstance().getService(BTSHwModelService.class))
                .getSiteModel(AbstractSiteModel.class);
    }

    public boolean isCellEmpty(final int row, final int col)
    {
        final AntennaUnit entry = this.findEntryByRow(row);
        if (col == 1 && entry.getCurrentName().equals(" ")) {
            return true;
        } else {
            return this.getValueAt(row, col) == null
                    || this.getValueAt(row, col).toString().length() == 0;
        }
    }

	@Override
	public Object getValueAt(final int row, final int col)
	{
		final String s = "";
		final boolean present = findEntryByRow(row).getHwUnit().isPresent();

		return present ? super.getValueAt(row, col) : col == 1 || col == 2 || col == 3 || col == 4 || col == 5 || col == 9
				|| col == 7 ? s : col == 6 ? Boolean.valueOf(present) : super.getValueAt(row, col);
	}

    /**
     * Overridden method for convenient addition of data in a specific column of
     * a specific row. Columns 2, 3, 4 and 5 are stored as BigDecimal with scale
     * 1; a value that cannot be converted is stored as null.
     */
    @Override
    public void setValueAt(final Object value, final int row, final int col)
    {
        if (value == null)
        {
            super.setValueAt(null, row, col);
        }
        else
        {
            if ((col == COLUMN_ANGLE_A) || (col == COLUMN_ANGLE_B) || (col == COLUMN_ANGLE_C)
                    || (col == COLUMN_ANGLE_D))
            {
                try
                {
                    super.setValueAt(new BigDecimal(value.toString()).setScale(1), row, col);
                }
                catch (final Exception ex)
                {
                    super.setValueAt(null, row, col);
                }
            }
            else
            {
                super.setValueAt(value, row, col);
            }
        }
    }

    /**
     * Method to check whether the value in a particular row matches the value
     * that is required
     *
     * @param row
     *            the row in which the match is to be found
     * @param value
     *            the value that is to be matched
     * @return boolean that is true if the matching is found, else false
     */
    public boolean matchesValue(final int row, final Object value)
    {
        return findEntryByRow(row).getNameValue().matches(value);
    }

    /**
     * Adds a value to the list of selectable name values. A file gets a label
     * that tells it apart from other files with the same name.
     *
     * @param row
     *            Row whose value is being set
     * @param value
     *            File Value
     */
    public void setRowValue(final int row, final Object value)
    {
        final AntennaUnit retAntennaEntry = findEntryByRow(row);

        if (value instanceof File)
        {
            final String fileName = ((File) value).getName();
            final List<File> fileList = filesNamed(retAntennaEntry, fileName);

            if (fileList.size() == 1)
            {
                fileLabels.put(fileList.get(0), (fileName + STRINGS[6]));
                fileLabels.put((File) value, (fileName + STRINGS[7]));
                items.add(items.size() - 2, value);
                return;
            }
            if (fileList.size() > 1)
            {
                fileLabels.put((File) value, (fileName + " " + (fileList.size() + 1)));
            }
            else
            {
                fileLabels.put((File) value, fileName);
            }
        }
        items.add(items.size() - 2, value);
    }

    /**
     * This method returns a file label to the caller
     *
     * @param file
     *            File whose file label is required
     * @return the label of the file, or null if none is known
     */
    public String getFileLabel(final File file)
    {
        return fileLabels.get(file);
    }

    /**
     * Resets the angle cells of the specified row to the stored values and sets
     * the name value of the row.
     *
     * @param row
     *            the row whose values are to be set
     * @param value
     *            the value to be set in the row
     */
    public void applyRowValue(final int row, final Object value)
    {
        final AntennaUnit retAntennaEntry = findEntryByRow(row);
        setValueAt(retAntennaEntry.getStoredValue(2), row, 2);
        setValueAt(retAntennaEntry.getStoredValue(3), row, 3);
        setValueAt(retAntennaEntry.getStoredValue(4), row, 4);
        setValueAt(retAntennaEntry.getStoredValue(5), row, 5);
        if (!placeholderText.equals(value)
                || ((retAntennaEntry.getNameValue().getValue() instanceof File)
                        && (!retAntennaEntry.getStoredValue(1).equals(retAntennaEntry.getNameValue().getValue()))))
        {
            setValueAt(retAntennaEntry.getStoredValue(6), row, 6);
        }
        retAntennaEntry.getNameValue().setValue(value);
    }

    /**
     * Method to check whether the name value of a particular row is the
     * placeholder
     *
     * @param row
     *            the row in which the match is to be found
     * @return boolean that is true if the name value of the row is the
     *         placeholder, otherwise false
     */
    public boolean isRowUnchanged(final int row)
    {
        boolean isRowUnchanged;

        if (placeholderText.equals(findEntryByRow(row).getNameValue().getValue()))
        {
            isRowUnchanged = true;
        }
        else
        {
            isRowUnchanged = false;
        }
        return isRowUnchanged;
    }

    /**
     * Method to return the cell value in a particular row
     *
     * @param row
     *            the row in which the match is to be found
     * @return Object the object that is returned from the cell
     */
    public Object getRowValue(final int row)
    {
        return findEntryByRow(row).getNameValue().getValue();
    }

	/**
	 * Validation method for a single cell. Checks the cell for valid content.
	 *
	 * @return boolean that is true when the cell is valid.
	 */
	public boolean isCellValid(final int row, final int col)
	{
		if (!isRowUnchanged(row)
				&& (matchesPlaceholder(row, 0x6) || (isCellEditable(row, col) == true)
						|| ((col != 3) && (col != 4) && (col != 5)))) {
			final Object newAddedValue = getValueAt(row, col);
			if ((newAddedValue != null) && (newAddedValue.toString().length() != 0)) {
				if (col == 2) {
					return isInRange(getDecimalValue(row, 2));
				}
				if (col == 3) {
					return isInRange(getDecimalValue(row, 3))
							&& ((isCellEmpty(row, 4))
									|| (!isInRange(getDecimalValue(row, 4)))
									|| getDecimalValue(row, 4).compareTo(
											getDecimalValue(row, 3)) >= 0);
				}
				if (col == 4) {
					return isInRange(getDecimalValue(row, 4))
							&& ((isCellEmpty(row, 3))
									|| (!isInRange(getDecimalValue(row, 3)))
									|| getDecimalValue(row, 4).compareTo(
											getDecimalValue(row, 3)) >= 0);
				}
				if (col == 5) {
					if (findEntryByRow(row).isRangeOptional() && isCellEmpty(row, 3)
							&& isCellEmpty(row, 4)) {
						return true;
					}

					if (isFactoryRestricted()) {
						return true;
					}

					return isCellValid(row, 3)
							&& getDecimalValue(row, 5).compareTo(getDecimalValue(
									row, 3)) >= 0
							&& isCellValid(row, 4)
							&& getDecimalValue(row, 5).compareTo(getDecimalValue(
									row, 4)) <= 0 && isInRange(getDecimalValue(
									row, 5));
				}
				return true;
			}
			if ((findEntryByRow(row).isRangeOptional() == true)
					&& (((col != 3) && (col != 4)) || (isCellEmpty(row, 4) && isCellEmpty(row, 3)))) {
				return true;
			}
			final AntennaUnit entryByRow = findEntryByRow(row);
			if ((entryByRow != null) && (entryByRow.hasEntry() == true)
					&& (entryByRow.getHwUnit().isPresent() == true)) {
				return (col == 5) && isFactoryRestricted();
			}
			return true;
		}
		return true;
	}

    /**
     * Convenience method for fetching the value of a cell as a BigDecimal
     *
     * @param col
     *            2, 3, 4 or 5
     *
     */
	public BigDecimal getDecimalValue(final int row, final int col)
	{ return col == 2 || col == 3 || col == 4 || col == 5 ? (BigDecimal)
			getValueAt(row, col) : null; }

	protected final boolean matchesPlaceholder(final int row, final int mask)
	{
		final String name = getValueAt(row, COLUMN_NAME).toString();
		return ((0x2 & mask) != 0 && name.equals(placeholderText))
				|| ((0x4 & mask) != 0 && name.equals(NOT_SET_TEXT));
	}

	protected final void resetDefaults(final int row, final int mask)
	{
		final AntennaUnit entryByRow = findEntryByRow(row);

		if ((0x1 & mask) != 0) {
			BigDecimal value = entryByRow.getDecimal(STRINGS[18]);
			if (EMPTY_VALUE.equals(value)) {
				value = new BigDecimal(STRINGS[16]).setScale(1);
			}
			setValueAt(value, row, 2);
			entryByRow.setStoredValue(value, 2);
		}

		if ((0x2 & mask) != 0) {
			BigDecimal value = entryByRow.getDecimal(STRINGS[17]);
			if (EMPTY_VALUE.equals(value)) {
				value = null;
			}
			setValueAt(value, row, 3);
			entryByRow.setStoredValue(value, 3);
		}

		if ((0x4 & mask) != 0) {
			BigDecimal value = entryByRow.getDecimal(STRINGS[14]);
			if (EMPTY_VALUE.equals(value)) {
				value = null;
			}
			setValueAt(value, row, 4);
			entryByRow.setStoredValue(value, 4);
		}

		if ((0x8 & mask) != 0) {
			final BigDecimal value = entryByRow.getDecimal(STRINGS[15]);
			setValueAt(value, row, 5);
			entryByRow.setStoredValue(value, 5);
		}
	}

    protected final void resetFlag(final int row)
    {
        final AntennaUnit retAntennaEntry = findEntryByRow(row);

        setValueAt(false, row, COLUMN_FLAG);
        retAntennaEntry.setStoredValue(false, COLUMN_FLAG);
    }

    /**
     * Finds the antenna unit item for the row index.
     *
     * @param row index
     * @return The antenna unit matching the row index or null if none found with the given index.
     */
    public final AntennaUnit findEntryByRow(final int row)
    {
        AntennaUnit retUnit = null;

        for (final AntennaUnit unit : rows.values())
        {
            if (unit.getRow() == row)
            {
                retUnit = unit;
                break;
            }
        }
        return retUnit;
    }

    /**
     * Return row index of the unit with the given hw unit ID.
     * @param unitId The hw unit id.
     * @return Row index or -1 if no HW unit with the given id is found.
     */
    public final int getRowIndex(final int unitId)
    {
        final AntennaUnit retAntennaEntry = rows.get(unitId);
        return (retAntennaEntry != null) ? retAntennaEntry.getRow() : NO_INDEX;
    }

    /**
     * Returns entry for UnitID id given by HW Id.
     * If not found, returns null
     * @param unitId The hw unit id.
     * @return The entry matching the unit id.
     */
    protected final AntennaUnit getEntry(final int unitId)
    {
        return rows.get(unitId);
    }

    /**
     * Method to reset all rows of the table to their stored values.
     */
    protected final void refreshRows()
    {
        for (int i = 0; i < getRowCount(); i++)
        {
            final AntennaUnit u = findEntryByRow(i);
            if (u != null)
            {
                u.getNameValue().setValue(u.getStoredValue(1));
                setValueAt(u.getStoredValue(2), i, 2);
                setValueAt(u.getStoredValue(3), i, 3);
                setValueAt(u.getStoredValue(4), i, 4);
                setValueAt(u.getStoredValue(5), i, 5);
                setValueAt(u.getStoredValue(6), i, 6);
            }
        }
    }

    /**
     * Method to refresh the columns of the specified row.
     *
     * @param row
     *            the row in which the columns need to be refreshed
     * @param fromColumn
     *            the first column from which the columns need to be refreshed
     */
    protected void refreshColumns(final int row, final int fromColumn)
    {
        final AntennaUnit retAntennaEntry = findEntryByRow(row);

        if (fromColumn == COLUMN_TERTIARY)
        {
            retAntennaEntry.getNameValue().setValue(retAntennaEntry.getStoredValue(1));
        }
        for (int i = Math.max(2, fromColumn); i <= 6; i++)
        {
            setValueAt(retAntennaEntry.getStoredValue(i), row, i);
        }
    }

    /**
     * Update value of the SITEID and SITENAME columns.
     *
     * @param unitId The hw unit id
     */
    public void updateRowFromSite(final int unitId)
    {
        final AntennaUnit unit = rows.get(unitId);
        if (unit == null)
        {
            Logger.getLogger(RetParameterTableModel.class)
                .error(STRINGS[23] + unitId + STRINGS[22] + rows.keySet());
        }
        else
        {
            final HwUnit hwUnit = unit.getHwUnit();

            this.setValueAt(ModuleUtil.toText(hwUnit.getId()), unit.getRow(), COLUMN_LABEL_C);
            this.setValueAt(ModuleUtil.toText(hwUnit.getAcName()), unit.getRow(), COLUMN_SITE_ID);
        }
    }

	protected final List<Integer> getModifiedRowIds()
	{
		final List<Integer> modifiedRowIds = new ArrayList<>(0);
		for (final AntennaUnit unitRow : rows.values())
		{
			final int row = unitRow.getRow();
			if (isRetRow(row))
			{
				modifiedRowIds.add(Integer.valueOf(row));
			}
		}

		return modifiedRowIds;
	}

    protected final List<String> getAcTokens(int row) {
        if (findEntryByRow(row) == null) {
            return null;
        }
        return ModuleUtil.toTokens(findEntryByRow(row).getHwUnit().getAcName());
    }

    protected final List<String> getAcLabels(int row) {
        if (findEntryByRow(row) == null) {
            return null;
        }
        return ModuleUtil.toLabels(findEntryByRow(row).getHwUnit().getAcName());
    }

    /**
     * This method checks whether the modified row is changed and returns true
     * if it has been changed.
     *
     * @param row
     *            ID of the row that has been modified
     */
    protected final boolean hasChanges(final int row)
    {
        return findEntryByRow(row).hasEntry() ? isCellChanged(row, 1) || isCellChanged(row, 2)
                || isCellChanged(row, 3) || isCellChanged(row, 4) || isCellChanged(row, 5)
                || isCellChanged(row, 6) : false;
    }

    /**
     * Checks whether the stored name of the row equals the input and the row
     * is marked as changed.
     *
     * @param row
     *            Index of row to check
     * @param input
     *            Input value to match the edit field contents against.
     */
    protected final boolean isRowValueMatch(final int row, final Object input)
    {
        final AntennaUnit retAntennaEntry = findEntryByRow(row);

        return retAntennaEntry.getStoredValue(1).equals(input) && retAntennaEntry.isChanged();
    }

    /**
     * Verifies if the value in each row is valid or not
     *
     * @return false if a matching row has a present hardware unit, else true
     */
    protected final boolean allRowsValid()
    {
        for (int i = 0; i < getRowCount(); i++)
        {
            if (isRetRow(i) && (findEntryByRow(i).getHwUnit().isPresent() == true))
            {
                return false;
            }
        }
        return true;
    }

	protected boolean validate()
	{
		AntennaUnit entry;
		int nRows;
		String sitename;

		nRows = getRowCount();
		for (int j = 0; j < nRows; j++) {
			sitename = getValueAt(j, 1).toString();
			entry = findEntryByRow(j);
			if (entry.hasEntry()
					&& (!matchesPlaceholder(j, 2) || (true == Boolean
							.TRUE.equals(getValueAt(j, 6))))) {
				if ((sitename.equals(NOT_SET_TEXT)) || (entry.getCurrentName().equals(entry
						.getStoredValue(1)))) {
					if (isRowComplete(j) == false) {
						return false;
					}
				} else if (isCellValid(j, 2) == false) {
					return false;
				}
			}
		}

		changedRows.clear();
		for (int i = 0; i < getRowCount(); i++) {
			if (hasChanges(i)) {
				changedRows.add(i);
			}
		}
		return changedRows.size() > 0;
	}

	protected final List<Integer> getChangedRows()
	{
		ArrayList<Integer> clonedList;
		clonedList = new ArrayList<>(changedRows);
		return clonedList;
	}

	protected final void applyAcNames(final Collection<Integer> rowIds)
	{
		for (final Integer i : rowIds) {
			setValueAt(ModuleUtil.toText(findEntryByRow(i.intValue()).getHwUnit().getAcName()), i,
					COLUMN_SITE_ID);
		}
	}

	protected final boolean isIcon(final Object object)
	{
		return object.equals(icon);
	}

    protected final boolean addUnit(final HwUnit unit)
    {
        if (unit == null) {
            Logger.getLogger(RetParameterTableModel.class)
                    .error(STRINGS[21]);
        } else {
            int unitId = unit.getId();
            boolean added = !rows.keySet().contains(unitId);
            if (added == true) {
                rows.put(unitId, new AntennaUnit(unit));
                Logger.getLogger(RetParameterTableModel.class).debug(
                        STRINGS[20] + unitId
                                + STRINGS[19]);
            }

            putRow(unitId, added);

            return added;
        }
        return false;
    }

    /**
     * Removes site from table.
     *
     * @param unitId HW Unit Id to remove
     */
    protected void removeSite(final int unitId)
    {
        final AntennaUnit unit = rows.get(unitId);
        unit.detach();
        final int removeRow = unit.getRow();
        final int siteColSize = this.getRowCount();

        for (int i = removeRow + 1; i < siteColSize; i++)
        {
            final AntennaUnit updateUnit = findEntryByRow(i);
            updateUnit.setRow(updateUnit.getRow() - 1);
        }
        this.removeRow(removeRow);
        rows.remove(unitId);
    }

    /**
     * Resets all rows.
     */
    protected void clearRows()
    {
        while (this.getRowCount() > 0)
        {
            this.removeRow(0);
        }
        rows.clear();
    }

    /**
     * Method to check whether the rows have been loaded or not
     *
     * @return true if the table is empty, else false
     */
    public boolean isEmpty2()
    {
        return rows.isEmpty();
    }

	private void initColumns() {
		addColumn(messages.getString(STRINGS[33]));
		addColumn(messages.getString(STRINGS[35]));
		addColumn(messages.getString(STRINGS[30]));

		addColumn(messages.getString(STRINGS[24]));
		addColumn(messages.getString(STRINGS[29]));
		addColumn(messages.getString(STRINGS[28]));

		addColumn(messages.getString(STRINGS[36]));

		addColumn(messages.getString(STRINGS[25]));
		addColumn(messages.getString(STRINGS[27]));
		addColumn(messages.getString(STRINGS[31]));
		icon = messages.getIcon(STRINGS[32]);
		icon.setDescription(messages.getString(STRINGS[26]));
		items.add(icon);
		items.add(NOT_SET_TEXT);
		placeholderText = messages.getString(STRINGS[34]);
		items.add(placeholderText);
	}

    /**
     * Convenience method for placing a row of data into the table model.
     *
     * @param unitId
     *            hw unit id of the antenna unit whose values are placed in one
     *            row.
     * @param added
     *            true if added a unit to table.
     */
    protected final void putRow(final int unitId, final boolean added)
    {
        final AntennaUnit unit = rows.get(unitId);
        if (unit == null)
        {
            Logger.getLogger(RetParameterTableModel.class).error(
                    STRINGS[8] + unitId + "");
            return;
        }
        EditableNameValue pEditableValue = null;
        BigDecimal minangle;
        BigDecimal maxangle;
        BigDecimal fixedangle;

        Object[] rowValues;

        final boolean hasEntry = unit.hasEntry();
        if (hasEntry)
        {
            if (unit.getNameValue().getValue().toString().isEmpty() == true)
            {
                pEditableValue = new EditableNameValue(NOT_SET_TEXT, items);
                unit.setNameValue(pEditableValue);
            }
            else
            {
                pEditableValue = unit.getNameValue();
            }
            maxangle = unit.getDecimal(STRINGS[11]);
            minangle = unit.getDecimal(STRINGS[10]);
            fixedangle = unit.getDecimal(STRINGS[9]);

            if (EMPTY_VALUE.equals(maxangle))
            {
                maxangle = null;
            }
            if (EMPTY_VALUE.equals(minangle))
            {
                minangle = null;
            }
            if (EMPTY_VALUE.equals(fixedangle))
            {
                fixedangle = new BigDecimal(STRINGS[12]).setScale(1);
            }
            rowValues = new Object[] { unit.getAntennaLineId(), pEditableValue, fixedangle, maxangle, minangle,
                    unit.getDecimal(STRINGS[13]), false, unit.getLabel(), null, null };
        }
        else
        {
            rowValues = new Object[] { unit.getAntennaLineId(), new EditableNameValue("", new ArrayList<>(0)),
                    null, null, null, null, false, unit.getLabel(), null, null };
        }
        writeRow(unitId, added, rowValues, unit);

        if (hasEntry)
        {
            rowValues[COLUMN_NAME] = pEditableValue.getValue();
        }
        unit.setStoredValues(rowValues);
        updateRowFromSite(unitId);
    }

    private void writeRow(final int unitId, final boolean added, final Object[] rowValues,
            final AntennaUnit unit)
    {
        if (added)
        {
            final int insertionRow = findInsertIndex(unit);
            if (insertionRow > NO_INDEX)
            {
                for (int i = getRowCount() - 1; i >= insertionRow; i--)
                {
                    final AntennaUnit inrr = findEntryByRow(i);
                    if (inrr != null)
                    {
                        inrr.setRow(inrr.getRow() + 1);
                    }
                }
                unit.setRow(insertionRow);
                insertRow(insertionRow, rowValues);
            }
            else
            {
                unit.setRow(getRowCount());
                addRow(rowValues);
            }
        }
        else
        {
            final int index = this.getRowIndex(unitId);
            for (int index2 = 0; index2 < rowValues.length; index2++)
            {
                this.setValueAt(rowValues[index2], index, index2);
            }
            unit.setRow(index);
        }
    }

    /**
     * Method to find a particular index
     *
     * @param unit
     *            the antennaUnit for which the row is to be found
     * @return the index where the row is to be added
     */
    private int findInsertIndex(final AntennaUnit unit)
    {
        int insertionPoint = NO_INDEX;
        final int antennaId = unit.getAntennaLineId();

        for (int i = 0, rowSize = getRowCount(); i < rowSize; i++)
        {
            final AntennaUnit otherUnit = findEntryByRow(i);
            final int comp = unit.getHwUnit().compareTo(otherUnit.getHwUnit());
            if ((comp < 0) || ((comp == 0) && ((Integer) getValueAt(i, 0)).intValue() >= antennaId))
            {
                insertionPoint = i;
                break;
            }
        }
        return insertionPoint;
    }

    /**
     * Convenience method for finding the files with the given name among the
     * name values of an antenna unit.
     *
     * @param ant
     *            the antenna unit whose name values are searched.
     * @param name
     *            Name of the file to look for.
     */
    private List<File> filesNamed(final AntennaUnit ant, final String name)
    {
        final List<File> fileList = new ArrayList<>(0);
        for (final Object obj : ant.getNameValue().getOptions())
        {
            if (obj instanceof File && ((File) obj).getName().equals(name))
            {
                fileList.add((File) obj);
            }
        }
        return fileList;
    }

    /**
     * Checks whether the cell values in a particular row are valid or not.
     *
     * @param row
     *            the row whose values are to be validated
     * @return true if the cell values are valid, else false
     */
    private boolean isRowComplete(final int row)
    {
        boolean status = true;
        if (isCellValid(row, 2) == false || isCellValid(row, 3) == false
                || isCellValid(row, 4) == false || isCellValid(row, 5) == false)
        {
            status = false;
        }
        return status;
    }

    /**
     * Checks whether the label of the row is one of the matching labels
     *
     * @param row
     *            the table row
     */
    private boolean isRetRow(final int row)
    {
        final AntennaUnit entry = findEntryByRow(row);
        final String site = entry.getLabel();

        final boolean isValid = (entry.hasEntry())
                && site.equals(STRINGS[3]) || site.equals(STRINGS[4]) || site.equals(STRINGS[2]);

        return isValid;
    }

    /**
     * This method checks whether the tilt angles are within valid range or not
     *
     * @param i
     *            The angle which is to be checked
     * @return true if the angle is within the valid range, else false
     */
    private boolean isInRange(final BigDecimal i)
    {

        // No range check when the factory restriction applies
        if (isFactoryRestricted())
        {
            return true;
        }

        if ((i.compareTo(MIN_ANGLE) >= 0) && (i.compareTo(MAX_ANGLE) <= 0))
        {
            return true;
        }

        return false;
    }

    /**
     * Checks whether the cell is not editable or not
     *
     * @param row
     *            the row whose values are to be checked for editable
     * @param column
     *            the column in which the values are to populated in the row
     * @return true if the cell not editable, else false
     */
    public final boolean isCellLocked(final int row, final int column)
    {
        return false;
    }

    /**
     * Checks whether the cell is shown as disabled.
     *
     * @param row
     *            the row of the cell
     * @param column
     *            the column of the cell
     */
    public final boolean isCellDisabled(final int row, final int column)
    {
        final AntennaUnit entry = findEntryByRow(row);
        boolean isValid = true;

        if (entry.hasEntry())
        {
            if (column != COLUMN_INDEX && column != COLUMN_LABEL_B)
            {
                if (!entry.getHwUnit().isPresent())
                {
                    isValid = true;
                }
                else
                {
                    isValid = false;
                }
            }
            else
            {
                isValid = false;
            }
        }
        return isValid;
    }

    /**
     * Checks whether the cell value is changed or not
     *
     * @param row
     *            the row in which the values are to populated
     * @param column
     *            the column in which the values are to populated in the row
     * @return true if the value is modified, else false
     */
    public final boolean isCellChanged(final int row, final int column)
    {
        AntennaUnit entry = findEntryByRow(row);

        boolean changed = false;

        if ((entry.hasEntry() == true) && (entry.getHwUnit().isPresent() == true))
        {
            Object dobj = null;
            Object evalue = null;

            if (column == 1)
            {
                if (matchesPlaceholder(row, 6))
                {
                    return false;
                }
                evalue = entry.getCurrentName();
            }
            else
            {
                evalue = getValueAt(row, column);
            }
            if (column == COLUMN_FLAG)
            {
                if (Boolean.TRUE.equals(evalue))
                {
                    changed = true;
                }
                return changed;
            }
            dobj = entry.getStoredValue(column);
            if (evalue == null || (evalue.toString().length() == 0 && dobj == null))
            {
                changed = false;
            }
            else
            {
                changed = !evalue.equals(dobj);
            }
        }
        return changed;
    }

    /**
     * Returns the value class of the cell.
     *
     * @param row
     *            the row of the cell
     * @param column
     *            the column of the cell
     */
    public final Class getCellClass(final int row, final int column)
    {
        return getTypeForColumn(column);
    }

    private Class getTypeForColumn(final int column)
    {
        Class type = null;

        switch (column)
        {
            case COLUMN_INDEX:
                type = Integer.class;
                break;
            case COLUMN_NAME:
                type = EditableValue.class;
                break;
            case COLUMN_ANGLE_A:
            case COLUMN_ANGLE_B:
            case COLUMN_ANGLE_C:
            case COLUMN_ANGLE_D:
                type = BigDecimal.class;
                break;
            case COLUMN_FLAG:
                type = Boolean.class;
                break;
            default:
                type = String.class;
        }
        return type;
    }

    public final String getToolTip(final int row, final int column)
    {
        String tooltip = null;
        Object value = getValueAt(row, column);

        if (value == null || value.toString().isEmpty())
        {
            tooltip = null;
        }
        else if (column == 9 && findEntryByRow(row).hasEntry())
        {
            tooltip = value.toString();
        }
        else if (column == 1)
        {
            value = ((EditableNameValue) value).getValue();
            if (value instanceof File)
            {
                tooltip = ((File) value).getAbsolutePath();
            }
        }
        else if (column == 8)
        {
            tooltip = (String) value;
        }
        else
        {
            tooltip = null;
        }

        return tooltip;
    }



    /**
     * Overridden method from EditableTableModel
     */
    @Override
    public final boolean isCellMandatory(final int row, final int column)
    {
        boolean editable = true;

        if (findEntryByRow(row).isRangeOptional())
        {
            editable = (column == COLUMN_ANGLE_B && !isCellEmpty(row, COLUMN_ANGLE_C))
                || (column == COLUMN_ANGLE_C && !isCellEmpty(row, COLUMN_ANGLE_B));
        }
        else
        {
            if ((column == COLUMN_ANGLE_D) && isFactoryRestricted())
            {
                editable = false;
            }
            else
            {
                editable = ((column == COLUMN_NAME) || (column == COLUMN_ANGLE_A)
                        || (column == COLUMN_ANGLE_B) || (column == COLUMN_ANGLE_C) || (column == COLUMN_ANGLE_D));
            }
        }
        return editable;
    }

    @Override
    public final boolean isCellContentValid(final int row, final int column)
    {
        boolean valid = true;

        if ((column == COLUMN_ANGLE_A) || (column == COLUMN_ANGLE_B)
                || (column == COLUMN_ANGLE_C) || (column == COLUMN_ANGLE_D))
        {
            final Object value = getValueAt(row, column);
            if (value == null || value.toString().length() == 0)
            {
                valid = true;
            }
            else
            {
                valid = isCellValid(row, column);
            }
        }
        return valid;
    }

    @Override
    public final boolean isCellBlank(final int row, final int column)
    {
        return isCellEmpty(row, column);
    }

    public void setEditable (final boolean editable)
    {
        this.editable = editable;
    }

    public boolean isEditable()
    {
        return editable;
    }

    public void sortRows()
    {
        final List<HwUnit> list = new ArrayList<>();
        for (final AntennaUnit entry : rows.values())
        {
            list.add(entry.getHwUnit());
        }
        Collections.sort(list);
        for (int i = 0; i < list.size(); i++)
        {
            final int id = list.get(i).getId();
            final AntennaUnit entry = rows.get(id);
            entry.setRow(i);
            putRow(id, false);
        }
    }

    public void linkScfParameters()
    {
        final List<ScfParameter> scfEntries = loadScfEntries();

        for (final AntennaUnit entry : rows.values())
        {
            final HwUnit hw = entry.getHwUnit();
            final ScfParameter scf = findMatchingParameter(hw, scfEntries);
            linkUnit(hw, scf);
        }
    }

    protected void linkUnit(final HwUnit hw, final ScfParameter scf)
    {
        if (scf != null)
        {
            hw.setConfiguration(scf.getConfiguration());
        }
    }

    protected ScfParameter findMatchingParameter(final HwUnit hw, final List<ScfParameter> sparams)
    {
        for (final ScfParameter param : sparams)
        {
            if (this.matchesUnit(hw, param))
            {
                return param;
            }
        }
        Logger.getLogger(RetParameterTableModel.class).warn(STRINGS[1] + hw.getModuleName() + "");
        return null;
    }

    protected List<ScfParameter> loadScfEntries()
    {
        final List<ScfParameter> scfList = new ArrayList<>();
        final SCFReceiver sps = (SCFReceiver) PoseidonRuntime.getInstance().getService(
            SCFReceiver.class);

        final List<RamlElement> elements = (List<RamlElement>) (List) sps.getSCFEntry().getRoot()
                .findAll(STRINGS[5]);

        for (final RamlElement element : elements)
        {
            final ScfParameter scf = new ScfParameter(element,
                    ConfigNode
                            .create(element.getName(), element.getValue()));
            scfList.add(scf);
        }

        return scfList;
    }

    protected boolean matchesUnit(final HwUnit unit, final ScfParameter param)
    {
        if (unit != null && param != null)
        {
            return unit.getModuleName() != null ?
                unit.getModuleName().equals(param.getElement().getName())
                    : false;
        }
        return false;
    }

    void removeListeners()
    {
        for (final TableModelListener l : getListeners(TableModelListener.class))
        {
            removeTableModelListener(l);
        }
    }

}
