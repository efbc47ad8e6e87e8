/*
 * Table model for an editable grid whose rows each hold a domain, parameter, value and validity
 * string, plus a change-marker icon column and a delete toggle column. All rows live in one list
 * of SetRNDTableRow objects, which every getter, setter and validator indexes directly, using the
 * column numbers from the SetRNDTableView constants. isValid judges a single cell: it combines
 * SetRNDUtils range checks with scans across rows for domain-only entries and for duplicate
 * domain/parameter pairs. getTableValidity walks every row and returns the most permissive row
 * shape found. Each row reports its own changes against its backup data, and deletions are tracked
 * by a flag that callers reset with clearIsARowDeletedFlag.
 */
package com.nokia.em.bts.common.setrnd.view.table;

import com.nokia.em.bts.common.component.TextUtils;
import com.nokia.em.bts.common.setrnd.model.SetRNDDomain;
import com.nokia.em.bts.common.setrnd.model.SetRNDDomainParam;
import com.nokia.em.bts.common.setrnd.model.SetRNDTableRow;
import com.nokia.em.bts.common.setrnd.utils.RBProvider;
import com.nokia.em.bts.common.setrnd.utils.SetRNDUtils;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.gui.common.edittable.PTextIconValue;
import com.nokia.widgets.icons.CommonIcons;
import com.nokia.em.poseidon.widgets.uicl.table.PValidatableTableModel;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.swing.table.AbstractTableModel;

public class SetRNDTableModel extends AbstractTableModel implements PValidatableTableModel
{
    /**
     * Used as the validity when the three-argument addNewRowWithData is called.
     */
    public static final String DEFAULT_VALUE_STRING = "";

    private String[] myColumnNames;
    private List<SetRNDTableRow> myTableRows;
    /**
     * Set by handleRowDeletion, so isModified still reports a change after a row is removed.
     * Cleared only by resetTableValues and clearIsARowDeletedFlag.
     */
    private boolean myIsARowDeleted = false;

    /**
     * Checked only by addNewRowWithEmptyData; addNewRowWithData appends without consulting it.
     */
    public static final int MAXIMUM_TABLE_ROWS = 10;

    public SetRNDTableModel()
    {
        // initData runs first because it creates the row list and seeds one blank row, so a new
        // table starts with a single empty line.
        initData();
        initTableHeaders();
    }

    private void initTableHeaders()
    {
        // Six names, one per index from CHANGE_INDICATOR_INDEX to DELETE_INDEX, so getColumnCount
        // returns 6.
        ResourceBundle myRB = RBProvider.getRB(getClass());
        // The edited marker column has no header text, just an icon in the delete column header
        myColumnNames = new String[] { "", myRB.getString("SetRnDParameter_TableHeader_Domain"),
                myRB.getString("SetRnDParameter_TableHeader_Parameter"),
                myRB.getString("SetRnDParameter_TableHeader_Value"),
                myRB.getString("SetRnDParameter_TableHeader_Validity"), "" };
    }

    public void addNewRowWithEmptyData()
    {
        // Does nothing once MAXIMUM_TABLE_ROWS rows exist; for example, an 11th blank row is never
        // added.
        if (getRowCount() < MAXIMUM_TABLE_ROWS)
        {
            myTableRows.add(new SetRNDTableRow());
        }
    }

    public void addNewRowWithData(String domain, String param, String value, String validity)
    {
        // Validity is set separately because the row constructor takes only domain, parameter and
        // value.
        SetRNDTableRow tableRow = new SetRNDTableRow(domain, param, value);
        tableRow.setValidity(validity);
        myTableRows.add(tableRow);
        // Both events name the appended index size()-1, for example 3 after adding to a 3-row
        // table, followed by a full refresh.
        fireTableRowsInserted(myTableRows.size() - 1, myTableRows.size() - 1);
        fireTableDataChanged();
    }

    public void addNewRowWithData(String domain, String param, String value)
    {
        addNewRowWithData(domain, param, value, DEFAULT_VALUE_STRING);
    }

    /**
     * Change-indicator cell: the edit icon when isLineModified is true for the row, the
     * placeholder icon otherwise.
     */
    private PTextIconValue getIconValue(int rowIndex)
    {
        PTextIconValue iconValue = new PTextIconValue("");
        if (isLineModified(rowIndex))
        {
            iconValue.setIcon(CommonIcons.getEditIcon());
        }
        else
        {
            iconValue.setIcon(CommonIcons.getPlaceHolderIcon());
        }

        return iconValue;
    }

    private void initData()
    {
        myTableRows = new ArrayList<SetRNDTableRow>();
        fireTableDataChanged();
        addNewRowWithEmptyData();
    }

    /**
     * DELETE_INDEX reports Boolean so the view can treat it as a toggle. Indices beyond the six
     * known columns fall back to Object through AbstractTableModel.
     */
    @Override
    public Class<?> getColumnClass(int column)
    {
        switch (column)
        {
            case SetRNDTableView.CHANGE_INDICATOR_INDEX:
                return PTextIconValue.class;
            case SetRNDTableView.DOMAIN_INDEX:
                return String.class;
            case SetRNDTableView.PARAMETER_INDEX:
                return String.class;
            case SetRNDTableView.VALUE_INDEX:
                return String.class;
            case SetRNDTableView.VALIDITY_INDEX:
                return String.class;
            case SetRNDTableView.DELETE_INDEX:
                return Boolean.class;
            default:
                return super.getColumnClass(column);
        }
    }

    @Override
    public int getColumnCount()
    {
        return myColumnNames.length;
    }

    @Override
    public String getColumnName(int columnIndex)
    {
        String columnName = "";
        // Out-of-range indices, negatives included, yield an empty name instead of an exception.
        if ((columnIndex < myColumnNames.length) && (columnIndex >= 0))
        {
            columnName = myColumnNames[columnIndex];
        }
        return columnName;
    }

    @Override
    public int getRowCount()
    {
        return myTableRows.size();
    }

    /**
     * Leaves the table with zero rows, unlike the constructor, which seeds one blank row.
     */
    public void resetTableValues()
    {
        myTableRows.clear();
        myIsARowDeleted = false;
    }

    @Override
    public Object getValueAt(int row, int col)
    {
        // Columns without a getter, such as DELETE_INDEX, return this empty string.
        Object value = "";
        SetRNDTableRow tableRow = myTableRows.get(row);
        switch (col)
        {
            case SetRNDTableView.CHANGE_INDICATOR_INDEX:
                value = getIconValue(row);
                break;
            case SetRNDTableView.DOMAIN_INDEX:
                value = tableRow.getDomain();
                break;
            case SetRNDTableView.PARAMETER_INDEX:
                value = tableRow.getParam();
                break;
            case SetRNDTableView.VALUE_INDEX:
                value = tableRow.getValue();
                break;
            case SetRNDTableView.VALIDITY_INDEX:
                value = tableRow.getValidity();
                break;
            default:
                break;
        }
        return value;
    }

    @Override
    public boolean isCellEditable(int row, int column)
    {
        boolean isColumnEditable;
        switch (column)
        {
            case SetRNDTableView.CHANGE_INDICATOR_INDEX:
                isColumnEditable = false;
                break;
            case SetRNDTableView.DELETE_INDEX:
                // The delete toggle is editable only on a row holding data, so a blank entry row
                // can't be deleted through it.
                isColumnEditable = !myTableRows.get(row).isEmpty();
                break;
            default:
                isColumnEditable = true;
                break;
        }
        return isColumnEditable;
    }

    @Override
    public void setValueAt(Object value, int rowIndex, int columnIndex)
    {
        // Cases use literal indices 1 to 4, which equal DOMAIN_INDEX through VALIDITY_INDEX. Edits
        // to columns 0 and 5 are ignored.
        SetRNDTableRow line = myTableRows.get(rowIndex);
        switch (columnIndex)
        {
            case 1:
                line.setDomain((String) value);
                fireTableCellUpdated(rowIndex, columnIndex);
                // Column 0 is refreshed so the change icon follows the edit. The same column is
                // also refreshed on the last row.
                fireTableCellUpdated(rowIndex, 0);
                fireTableCellUpdated(myTableRows.size() - 1, 1);
                break;
            case 2:
                line.setParam((String) value);
                fireTableCellUpdated(rowIndex, columnIndex);
                fireTableCellUpdated(rowIndex, 0);
                fireTableCellUpdated(myTableRows.size() - 1, 2);
                break;
            case 3:
                line.setValue((String) value);
                fireTableCellUpdated(rowIndex, columnIndex);
                fireTableCellUpdated(rowIndex, 0);
                fireTableCellUpdated(myTableRows.size() - 1, 3);
                break;
            case 4:
                line.setValidity((String) value);
                fireTableCellUpdated(rowIndex, columnIndex);
                fireTableCellUpdated(rowIndex, 0);
                fireTableCellUpdated(myTableRows.size() - 1, 4);
                break;
            default:
                break;
        }
    }

    /**
     * Stops at the first row whose isEmpty is true. An empty table yields false.
     */
    public boolean hasOneOrMoreEmptyRow()
    {
        for (int i = 0; i < getRowCount(); i++)
        {
            if (isLineEmpty(i))
            {
                return true;
            }
        }

        return false;
    }

    /**
     * A deletion since the flag was last cleared counts as a change, even if every remaining row
     * is unmodified.
     */
    public boolean isModified()
    {
        if (myIsARowDeleted)
        {
            return true;
        }

        for (int rowIndex = 0; rowIndex < myTableRows.size(); rowIndex++)
        {
            if (isLineModified(rowIndex))
            {
                return true;
            }
        }

        return false;
    }

    public boolean isLineModified(int rowIndex)
    {
        return myTableRows.get(rowIndex).hasModifiedData();
    }

    private boolean isLineEmpty(int rowIndex)
    {
        return myTableRows.get(rowIndex).isEmpty();
    }

    /**
     * removeAllEmptyRows calls this from the highest index down, so each removal shifts only rows
     * it has already visited.
     */
    public void handleRowDeletion(int row)
    {
        myTableRows.remove(row);
        this.fireTableRowsDeleted(row, row);
        this.fireTableDataChanged();
        myIsARowDeleted = true;
    }

    @Override
    public boolean isMandatory(int row, int column)
    {
        return false;
    }

    @Override
    public boolean isValid(int row, int column)
    {
        // Everything is automatically valid if the cell is empty
        Object cellValue = getValueAt(row, column);
        if (cellValue == null)
        {
            return true;
        }
        // Trimmed so that whitespace-only cells also count as empty and pass.
        String content = cellValue.toString().trim();
        if (content.length() == 0)
        {
            return true;
        }

        // Domain validation
        if (column == 1)
        {
            // The domain must itself be in range before any cross-row check runs.
            if (!SetRNDUtils.isDomainValidAndInRange(content))
            {
                return false;
            }

            // Do param validation too
            Object objParam = getValueAt(row, SetRNDTableView.PARAMETER_INDEX);
            String rawParamValue = objParam.toString().trim();
            // With an unusable parameter the row acts as domain-only, so it fails only if another
            // row holds the same domain alone.
            if (!SetRNDUtils.isParamValidAndInRange(rawParamValue))
            {
                // Parameter is invalid, but allow the special case
                if (checkOtherRowsForDomainOnlyEntry(row))
                {
                    return false;
                }
            }
            else
            {
                // With a valid parameter, the row fails if another row holds this domain alone, or
                // if another row has the same domain/parameter numbers. For example, with rows
                // (5,"") and (5,3), the domain cell of the second row is invalid.
                if (checkOtherRowsForDomainOnlyEntry(row))
                {
                    return false;
                }
                // Finally, check for duplicates last
                if (checkForDuplicateDomainParam(row))
                {
                    return false;
                }
            }
        }

        // Parameter validation
        else if (column == 2)
        {
            // Cross-row checks run only when this row's domain is also valid; otherwise an
            // in-range parameter is accepted.
            if (!SetRNDUtils.isParamValidAndInRange(content))
            {
                return false;
            }

            // Do domain validation too
            Object objDomain = getValueAt(row, SetRNDTableView.DOMAIN_INDEX);
            String rawDomainValue = objDomain.toString().trim();
            if (SetRNDUtils.isDomainValidAndInRange(rawDomainValue))
            {
                if (checkOtherRowsForDomainOnlyEntry(row))
                {
                    return false;
                }
                // Check for duplicates last
                if (checkForDuplicateDomainParam(row))
                {
                    return false;
                }
            }
        }

        // Value and validity cells, and any other column, pass once they are non-empty.
        return true;
    }

    @Override
    public boolean isMissing(int row, int column)
    {
        return false;
    }

    public void clearRow(int row)
    {
        // Puts a fresh blank row at the same index, so the row count is unchanged.
        myTableRows.set(row, new SetRNDTableRow());
    }

    public SetRNDTableValidity getTableValidity()
    {
        // Starts at the strictest level and only moves toward more permissive ones. For example,
        // rows (1,2,3,v), (1,5,"","") and (4,"","","") give DOMAIN_PARAM after the second row and
        // DOMAIN after the third.
        SetRNDTableValidity tableValidity = SetRNDTableValidity.DOMAIN_PARAM_VALUE_VALIDITY;
        // hasDuplicateDomainParam fills these row by row, so each row is compared only with the
        // rows before it.
        Set<SetRNDDomain> domainOnlySet = new HashSet<>();
        Set<SetRNDDomainParam> domainParamSet = new HashSet<>();
        boolean hasAtLeastOneRowWithValidDomainParam = false;

        for (SetRNDTableRow row : myTableRows)
        {
            // Fully blank rows, such as a trailing entry row, are skipped instead of failing.
            if (areAllStringsEmpty(row.getDomain(), row.getParam(), row.getValue(), row.getValidity()))
            {
                continue;
            }

            // Validate that each row has valid data
            if (hasBadData(row))
            {
                // One bad row makes the whole table INVALID at once.
                return SetRNDTableValidity.INVALID;
            }

            // No duplicated pairs of domain/param
            if (hasDuplicateDomainParam(domainOnlySet, domainParamSet, row.getDomain(), row.getParam()))
            {
                return SetRNDTableValidity.INVALID;
            }

            // Here we treat the most permissive validation, which is just domain
            hasAtLeastOneRowWithValidDomainParam = true;
            // Once DOMAIN is reached, the guards on the next two checks keep it there for the rest
            // of the loop.
            if (TextUtils.isNullOrEmpty(row.getParam()))
            {
                tableValidity = SetRNDTableValidity.DOMAIN;
                continue; // don't do any more validation on this row by jumping back
                          // to the for loop
            }

            // Here we treat the second-most permissive validation, which is domain + param
            if ((tableValidity != SetRNDTableValidity.DOMAIN) && TextUtils.isNullOrEmpty(row.getValue()))
            {
                tableValidity = SetRNDTableValidity.DOMAIN_PARAM;
                continue; // don't do any more validation on this row by jumping back
                          // to the for loop
            }

            // Here we treat the third-most permissive validation, which is domain + param +
            // value
            if ((tableValidity != SetRNDTableValidity.DOMAIN) && (tableValidity != SetRNDTableValidity.DOMAIN_PARAM)
                    && (row.getValidity().isEmpty()))
            {
                // Reached only while the level is still the strictest; a row with a value but no
                // validity lowers it by one step.
                tableValidity = SetRNDTableValidity.DOMAIN_PARAM_VALUE;
                continue; // don't do any more validation on this row by jumping back
                          // to the for loop
            }

            // Otherwise the row satisfies the strictest validation, which is domain + param +
            // value + validity
        }

        // A table whose rows are all blank, or that has no rows, is INVALID.
        if (hasAtLeastOneRowWithValidDomainParam)
        {
            return tableValidity;
        }
        else
        {
            return SetRNDTableValidity.INVALID;
        }
    }

    private boolean hasBadData(SetRNDTableRow row)
    {
        // The domain must always be in range. Parameter and value are range-checked only when
        // present, so blank ones pass.
        return !SetRNDUtils.isDomainValidAndInRange(row.getDomain())
                || (!TextUtils.isNullOrEmpty(row.getParam()) && !SetRNDUtils.isParamValidAndInRange(row.getParam()))
                || (!TextUtils.isNullOrEmpty(row.getValue()) && !SetRNDUtils.isValueValidAndInRange(row.getValue()));
    }

    private boolean hasDuplicateDomainParam(Set<SetRNDDomain> domainOnlySet, Set<SetRNDDomainParam> domainParamSet,
            String domain, String param)
    {
        // Both strings are converted before branching; the parsed parameter is used only for rows
        // that have one.
        int domainAsInt = SetRNDUtils.parseStringToInt(domain);
        int paramAsInt = SetRNDUtils.parseStringToInt(param);

        // Rule kept: a domain may appear alone once, or in rows with distinct parameters, but not
        // both ways. For example, (7,"") after (7,2) is a duplicate, and so is (7,2) after (7,"").
        if (TextUtils.isNullOrEmpty(param))
        {
            // Domain only
            if (isInDomainSet(domainOnlySet, domainAsInt))
            {
                return true;
            }
            // And check that no Domain and Param is in the Domain + Param set
            if (isInDomainParamSet(domainParamSet, domainAsInt))
            {
                return true;
            }
            // If it reached this far, then we are good, put in the domain set
            domainOnlySet.add(new SetRNDDomain(domainAsInt));
        }
        else
        {
            // Domain and param
            // First check that this particular domain is not in the domain only set
            if (isInDomainSet(domainOnlySet, domainAsInt))
            {
                return true;
            }
            if (isInDomainParamSet(domainParamSet, domainAsInt, paramAsInt))
            {
                return true;
            }
            // If it reached this far, then we are good, put in the domain/param set
            domainParamSet.add(new SetRNDDomainParam(domainAsInt, paramAsInt));
        }

        return false;
    }

    /**
     * Linear scan comparing domain numbers, so the result doesn't depend on SetRNDDomain equality.
     */
    private boolean isInDomainSet(Set<SetRNDDomain> domainSet, int domain)
    {
        for (SetRNDDomain domainParam : domainSet)
        {
            if (domainParam.getDomain() == domain)
            {
                return true;
            }
        }

        return false;
    }

    private boolean isInDomainParamSet(Set<SetRNDDomainParam> domainParamSet, int domain, int param)
    {
        for (SetRNDDomainParam domainParam : domainParamSet)
        {
            if ((domainParam.getDomain() == domain) && (domainParam.getParam() == param))
            {
                return true;
            }
        }

        return false;
    }

    /**
     * Overload that matches on domain alone; used when a domain-only row meets earlier
     * domain/parameter rows.
     */
    private boolean isInDomainParamSet(Set<SetRNDDomainParam> domainParamSet, int domainAsInt)
    {
        for (SetRNDDomainParam domainParam : domainParamSet)
        {
            if (domainParam.getDomain() == domainAsInt)
            {
                return true;
            }
        }

        return false;
    }

    /**
     * Returns true for zero arguments. Null and empty strings both count as empty.
     */
    private boolean areAllStringsEmpty(String... strings)
    {
        for (String s : strings)
        {
            if (!TextUtils.isNullOrEmpty(s))
            {
                return false;
            }
        }

        return true;
    }

    /**
     * Calls setBackupData on every row. The deletion flag is left untouched, so callers clear it
     * separately.
     */
    public void copyCurrentTableRowValuesToBackup()
    {
        for (SetRNDTableRow tableRow : myTableRows)
        {
            tableRow.setBackupData();
        }
    }

    public void saveBackupDataAt(int row)
    {
        myTableRows.get(row).setBackupData();
        // Column 0 is refreshed so getIconValue recomputes this row's change icon.
        fireTableCellUpdated(row, 0);
    }

    public List<SetRNDTableRow> getTableRows()
    {
        // Returns the live list, so changes that callers make go around the row cap and fire no
        // table events.
        if (myTableRows == null)
        {
            myTableRows = new ArrayList<SetRNDTableRow>();
        }
        return myTableRows;
    }

    public boolean checkForDuplicateDomainParam(int rowIndex)
    {
        int domainValue = SetRNDUtils.parseStringToInt(getValueAt(rowIndex, SetRNDTableView.DOMAIN_INDEX).toString());
        int paramValue = SetRNDUtils.parseStringToInt(getValueAt(rowIndex, SetRNDTableView.PARAMETER_INDEX).toString());

        // The count includes rowIndex itself, hence the test for more than one. For example, two
        // rows of (3,4) give a count of 2 and report a duplicate.
        int count = 0;
        // Do a frequency count of all of the appearances of the same domain/param
        for (SetRNDTableRow tableRow : getTableRows())
        {
            // Rows whose domain or parameter fails the range checks are left out of the count, and
            // that includes domain-only rows.
            if (!isTableRowValid(tableRow))
            {
                continue;
            }
            int tempDomain = SetRNDUtils.parseStringToInt(tableRow.getDomain());
            int tempParam = SetRNDUtils.parseStringToInt(tableRow.getParam());
            if ((domainValue == tempDomain) && (paramValue == tempParam))
            {
                count++;
            }
        }

        return (count > 1);
    }

    private boolean isTableRowValid(SetRNDTableRow tableRow)
    {
        // Trimmed before checking, like the checks in isValid.
        String domain = tableRow.getDomain().trim();
        String parameter = tableRow.getParam().trim();
        return (SetRNDUtils.isParamValidAndInRange(parameter) && SetRNDUtils.isDomainValidAndInRange(domain));
    }

    public void removeAllEmptyRows()
    {
        int totalRows = myTableRows.size();
        // Walks backward, so each removal shifts only indices already visited. Every removal also
        // sets the deletion flag through handleRowDeletion.
        for (int rowIndex = totalRows - 1; rowIndex > -1; rowIndex--)
        {
            if (myTableRows.get(rowIndex).isEmpty())
            {
                handleRowDeletion(rowIndex);
            }
        }
    }

    /**
     * True when another row holds the same domain with a blank parameter. For example, with rows
     * (5,"") and (5,2), checking row 1 returns true because of row 0.
     */
    public boolean checkOtherRowsForDomainOnlyEntry(int rowIndex)
    {
        SetRNDTableRow tableRow = myTableRows.get(rowIndex);
        for (int i = 0; i < myTableRows.size(); i++)
        {
            if (i != rowIndex)
            {
                SetRNDTableRow otherRow = myTableRows.get(i);
                // Only other rows whose domain is in range can match, so a blank or bad domain
                // never triggers a hit.
                String otherDomain = otherRow.getDomain().trim();
                String otherParam = otherRow.getParam().trim();
                // Certain cases are not allowed
                if (SetRNDUtils.isDomainValidAndInRange(otherDomain) && otherParam.isEmpty())
                {
                    // Now, only the same exact domain is not allowed
                    if (SetRNDUtils.parseStringToInt(tableRow.getDomain()) == SetRNDUtils
                            .parseStringToInt(otherDomain))
                    {
                        return true;
                    }
                }
            }
        }

        return false;
    }

    /**
     * Besides resetTableValues, this is the only way to clear the deletion flag, which lets
     * isModified return false again after a deletion.
     */
    public void clearIsARowDeletedFlag()
    {
        myIsARowDeleted = false;
    }
}
