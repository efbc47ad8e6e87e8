package com.nokia.em.bts.common.setrnd.view.table;

import com.nokia.em.bts.common.setrnd.model.SetRNDDomainParamValueValidity;
import com.nokia.em.bts.common.setrnd.utils.SetRNDUtils;
import com.nokia.em.bts.common.setrnd.view.ReadOnlySetRNDViewMediator;

import java.util.List;

/**
 * Table mediator for the read-only view: fills values and validities from get results into the
 * rows for a domain.
 */
public class ReadOnlySetRNDTableViewMediator extends SetRNDTableViewMediator {
	/**
	 * Constructor for a ReadOnlySetRNDTableViewMediator object
	 * 
	 * @param viewMediator
	 *            A reference to a ReadOnlySetRNDViewMediator object that this
	 *            class is mediating for
	 * @param tableView
	 *            A reference to a SetRNDTableView object
	 */
	public ReadOnlySetRNDTableViewMediator(
	        ReadOnlySetRNDViewMediator viewMediator, SetRNDTableView tableView) {
		super(viewMediator, tableView);
	}

	/** {@inheritDoc} */
	public void delegateTVMEndGetOneDomainDone(Integer domain,
	        List<SetRNDDomainParamValueValidity> okDPVVList) {

		SetRNDTableModel tableModel = myTableView.getModel();
		int tableSize = tableModel.getRowCount();

		for (int row = 0; row < tableSize; ++row) {
			String strDomain = (String) tableModel.getValueAt(row, 1);
			int rowDomain = SetRNDUtils.parseStringToInt(strDomain);

			// Rows with a blank domain are skipped by the trim check, whatever parseStringToInt
			// returns for them.
			if (strDomain.trim().isEmpty() || rowDomain != domain) {
				continue;
			}

			String strParam = (String) tableModel.getValueAt(row, 2);

			// A blank parameter means the whole domain was asked for, so the results are expanded
			// into rows; otherwise existing rows are filled in place.
			if (strParam.trim().isEmpty()) {
				insertOKDPVVList(row, okDPVVList);
			} else {
				setOKDPVVList(row, rowDomain, okDPVVList);
			}

			// Only the first row of the domain starts the work; setOKDPVVList itself walks the
			// later rows of the same domain.
			break;
		}
	}

	/**
	 * Inserts the okDPVVList starting at the specified line. The rows below
	 * the insertIndex row are shifted down to make place for the list and new
	 * rows are added as needed; the table holds at most 10 rows, anything
	 * beyond is dropped. An empty list only clears the value and validity of
	 * the specified line.
	 * 
	 * @param insertIndex
	 *            A specified line
	 * @param okDPVVList
	 *            A list of SetRNDDomainParamValueValidity object to insert
	 */
	protected void insertOKDPVVList(int insertIndex,
	        List<SetRNDDomainParamValueValidity> okDPVVList) {

		SetRNDTableModel tableModel = myTableView.getModel();
		int insertSize = okDPVVList.size();

		if (insertSize == 0) {
			tableModel.setValueAt("", insertIndex, 3);
			tableModel.setValueAt("", insertIndex, 4);
			tableModel.saveBackupDataAt(insertIndex);
		} else {
			int oldSize = tableModel.getRowCount();

			// The target row is reused for the first entry, so only size - 1 extra rows are
			// needed. For example, 3 results at row 2 need 2 more rows and shift the old rows from
			// row 3 down to row 5.
			int offset = insertSize - 1;
			int firstOffsetDest = insertIndex + insertSize;

			// New rows are added only up to the 10-row limit; with 8 rows and an offset of 5, just
			// 2 are added.
			for (int addRowCount = Math.min(offset, 10 - oldSize); addRowCount > 0; --addRowCount) {
				tableModel.addNewRowWithEmptyData();
			}

			// Rows are shifted only if at least one moved row still lands inside the table.
			if (offset > 0 && firstOffsetDest < 10) {
				adjustOldElements(offset, firstOffsetDest, oldSize);
			}

			final String originalDomain = (String) tableModel.getValueAt(
			        insertIndex, 1);
			// The parameter follows the domain's format, so a 0x domain gets hex parameters.
			boolean hexDomain = originalDomain.toUpperCase().startsWith("0X");
			// Entries that would go past row 9 are dropped.
			int lastInsertDest = Math.min(insertIndex + offset, 9);

			for (int row = insertIndex, i = 0; row <= lastInsertDest; ++row, ++i) {
				SetRNDDomainParamValueValidity okDPVV = okDPVVList.get(i);
				String resultingParam;
				if (hexDomain) {
					resultingParam = "0x"
					        + Integer.toHexString(okDPVV.getParam());
				} else {
					resultingParam = okDPVV.getParamAsString();
				}

				tableModel
				        .setValueAt(originalDomain, row, 1);
				tableModel.setValueAt(resultingParam, row, 2);
				tableModel.setValueAt(okDPVV.getValueAsString(), row, 3);
				tableModel.setValueAt(
				        myRB.getString(okDPVV.getValidityAsString()), row, 4);
				tableModel.saveBackupDataAt(row);
			}
		}

		tableModel.fireTableDataChanged();
	}

	/**
	 * Shifts the old elements down by offset rows, from the last row that
	 * still fits into the table up to the firstOffsetDest row. The last line
	 * of old element is oldSize - 1
	 * 
	 * @param offset
	 *            The number of rows the old elements are shifted by
	 * @param firstOffsetDest
	 *            The first destination line of the shift
	 * @param oldSize
	 *            The original size of the table
	 */
	private void adjustOldElements(int offset, int firstOffsetDest, int oldSize) {
		SetRNDTableModel tableModel = myTableView.getModel();
		// The last moved row stays at index 9 or below, so rows shifted beyond the table are lost.
		int lastOffsetDest = Math.min(9, oldSize + offset - 1);

		// The copy runs from the bottom upwards, so source rows are read before they are
		// overwritten.
		for (int destRowIndex = lastOffsetDest; destRowIndex >= firstOffsetDest; --destRowIndex) {
			int srcRowIndex = destRowIndex - offset;

			Object domain = tableModel.getValueAt(srcRowIndex, 1);
			Object param = tableModel.getValueAt(srcRowIndex, 2);
			Object value = tableModel.getValueAt(srcRowIndex, 3);
			Object validity = tableModel.getValueAt(srcRowIndex, 4);

			tableModel.setValueAt(domain, destRowIndex, 1);
			tableModel.setValueAt(param, destRowIndex, 2);
			tableModel.setValueAt(value, destRowIndex, 3);
			tableModel.setValueAt(validity, destRowIndex, 4);

			// A backup is copied only for rows that were not edited, so pending user changes still
			// show as modified at their new position.
			if (!tableModel.isLineModified(srcRowIndex)) {
				tableModel.saveBackupDataAt(destRowIndex);
			}
		}
	}

	/**
	 * 
	 * Starting from startIndex, set the values and validities params of
	 * SetRNDDomainParamValueValidity in the okDPVVList
	 * 
	 * @param startIndex
	 *            The starting line to set values and validities
	 * @param targetDomain
	 *            A domain to be set
	 * @param okDPVVList
	 *            A list of SetRNDDomainParamValueValidity object to set
	 */
	private void setOKDPVVList(int startIndex, int targetDomain,
	        List<SetRNDDomainParamValueValidity> okDPVVList) {

		SetRNDTableModel tableModel = myTableView.getModel();
		int tableSize = tableModel.getRowCount();

		for (int row = startIndex; row < tableSize; ++row) {
			String strDomain = (String) tableModel.getValueAt(row, 1);
			int rowDomain = SetRNDUtils.parseStringToInt(strDomain);
			if (strDomain.trim().isEmpty() || rowDomain != targetDomain) {
				continue;
			}

			String strParam = (String) tableModel.getValueAt(row, 2);
			int rowParam = SetRNDUtils.parseStringToInt(strParam);

			// A row with no matching result has its value and validity cleared to empty strings,
			// and that empty state is saved as the backup.
			String value = "";
			String validity = "";
			// find okDPVV matching the domain and parameter
			for (SetRNDDomainParamValueValidity okDPVV : okDPVVList) {
				if (okDPVV.getDomain() == rowDomain
				        && okDPVV.getParam() == rowParam) {
					value = okDPVV.getValueAsString();
					validity = myRB.getString(okDPVV.getValidity().toString());
					break;
				}
			}

			// set found value and validity
			tableModel.setValueAt(validity, row, 4);
			tableModel.setValueAt(value, row, 3);
			tableModel.saveBackupDataAt(row);
		}

		tableModel.fireTableDataChanged();
	}
}
