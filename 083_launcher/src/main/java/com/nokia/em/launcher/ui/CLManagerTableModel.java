package com.nokia.em.launcher.ui;

import com.nokia.em.launcher.model.ManagerInfoProvider;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

import javax.swing.table.AbstractTableModel;

/**
 * Read-only three-column model: release version with error flag, manager build, and release date.
 */
public class CLManagerTableModel extends AbstractTableModel {

	private static final int NUMBER_OF_COLUMS = 3;

	private List<ManagerInfoProvider> myData = new ArrayList<ManagerInfoProvider>();

	@Override
	public int getColumnCount() {
		return NUMBER_OF_COLUMS;
	}

	@Override
	public int getRowCount() {
		return myData.size();
	}

	/**
	 * Getter for data model object corresponding to given row
	 * 
	 * @param row
	 * @return
	 */
	public ManagerInfoProvider getDataAt(int row) {
		return myData.get(row);
	}

	public Object getValueAt(int row, int col) {
		switch (col) {
		case 0:
			boolean error = false;
			// Any error code other than NO_ERROR marks the row with the warning icon.
			if (!myData.get(row).getErrorCode().equals(ManagerInfoProvider.ErrorCode.NO_ERROR)) {
				error = true;
			}
			return new FirstColumnData(error, myData.get(row).getSoftwareReleaseVersion());
		case 1:
			return myData.get(row).getManagerBuild();
		default:
			String date = myData.get(row).getReleaseDate();
			if (date != null) {
				return myData.get(row).getReleaseDate();
			} else {
				// Rows without a release date show this placeholder instead of an empty cell.
				return "( - )";
			}
		}
	}

	@Override
	public boolean isCellEditable(int row, int col) {
		return false;
	}

	/**
	 * Replaces all rows; the given list is sorted in place, so the caller sees its order change.
	 */
	public void setData(List<ManagerInfoProvider> paramData) {
		myData.clear();
		Collections.sort(paramData);

		for (ManagerInfoProvider incomingProvider : paramData) {
			boolean duplicateFound = false;
			for (ManagerInfoProvider existingProvider : myData) {
				// Release date, release version and build must all match for a duplicate; dates
				// may be null on either side, versions and builds may not.
				if (Objects.equals(incomingProvider.getReleaseDate(), existingProvider.getReleaseDate())
						&& incomingProvider.getSoftwareReleaseVersion().equals(existingProvider.getSoftwareReleaseVersion())
						&& incomingProvider.getManagerBuild().equals(existingProvider.getManagerBuild())) {
					duplicateFound = true;
				}
			}
			if (!duplicateFound) {
				// Only the first of equal entries after sorting is kept.
				myData.add(incomingProvider);
			}
		}
		fireTableDataChanged();
	}

	/**
	 * Carries the error flag alongside the text so one cell can hold both icon and string.
	 */
	public static class FirstColumnData {
		private String myFirstColumnData = "";
		private boolean myError = false;

		/**
		 * Constructor for FirstColumnData, it has warning icon and string in same cell.
		 * 
		 * @param error
		 *            is there an error true/false
		 * @param firstColumnData
		 *            the string of first column
		 */
		public FirstColumnData(boolean error, String firstColumnData) {
			myError = error;
			myFirstColumnData = firstColumnData;
		}

		/**
		 * Method checks if this FirstColumnData there is an error
		 * 
		 * @return true if there is an error
		 */
		public boolean hasError() {
			return myError;
		}

		@Override
		public String toString() {
			return myFirstColumnData;
		}
	}

}
