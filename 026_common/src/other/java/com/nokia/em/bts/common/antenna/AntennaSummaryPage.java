/*
 * Wizard page where the user edits the values of the task's tilt table rows before moving on. Rows
 * are read by column: 0 id, 1 value, 2 name, 3 and 4 an option pair, 5 group, 6 extra. showPage
 * reloads the rows from the task and fills column 6 by lookup once per page. The view reads
 * groups, names and options through the getters and writes back through setValue and setExtra, and
 * canAdvance validates with checkState. Every loop here stops after its first row when
 * AntennaConnectController.controlFlag is nonzero.
 */
package com.nokia.em.bts.common.antenna;

import java.util.List;
import java.util.Vector;

public class AntennaSummaryPage extends ModelPage {

	AntennaSummaryPage(AntennaTiltTask a1, AntennaPanelData p1) {

		super(a1);
		detailText = "";
		currentGroup = "";
		task = a1;
		detailRows = task.getDetailRows();
		detailsPage = new AntennaSummaryView(this, p1);
		addView(detailsPage);
	}

	@Override
	protected final void showPage() {

		// Rows are re-read on every showing, but column 6 is filled by lookup only on the first.
		rows = task.getTiltTable();
		rowCount = task.getCount();
		if (needsLookup) {
			needsLookup = false;
			fillLookups();
		}
		super.showPage();
	}

	public void resetDetails() {

		detailsPage.clearMessages();
	}

	@Override
	protected final boolean canGoBack() {

		detailsPage.clearMessages();
		return true;
	}

	/**
	 * Advances only when checkState returns 0: 1 shows a selection error, 2 an empty error and 3 a
	 * range error. With a nonzero controlFlag, 1 and 2 also go on to show the empty and range
	 * errors.
	 */
	@Override
	protected final boolean canAdvance() {

		int z = AntennaConnectController.controlFlag;
		detailsPage.clearMessages();
		detailsPage.commitEdits();
		int i = checkState();
		switch (i) {
		case KIND_FIRST:
			return true;

		case KIND_SECOND:
			detailsPage.showSelectionError(currentGroup, currentIndex);
			if (z != 0)
				break;
			return false;

		case KIND_THIRD:
			break;

		case KIND_FOURTH:
			detailsPage.showRangeError(currentGroup, detailText, currentIndex);
			return false;

		default:
			return false;
		}
		detailsPage.showEmptyError(currentGroup, currentIndex);
		if (z == 0)
			return false;
		detailsPage.showRangeError(currentGroup, detailText, currentIndex);
		return false;
	}

	/**
	 * Returns column-5 groups in first-seen order without duplicates, skipping rows whose group is
	 * strings[6] or whose name is strings[5].
	 */
	protected final List getDistinctGroups() {

		int j = AntennaConnectController.controlFlag;
		List list = new Vector(rowCount);
		for (int i = 0; i < rowCount; i++) {
			String s = rows[i][5];
			if ((!s.equals(strings[6]) && !rows[i][COL_NAME]
					.equals(strings[5]))
					&& !list.contains(s))
				list.add(s);
			if (j != 0)
				break;
		}

		return list;
	}

	protected final List getNamesForGroup(String s) {

		int j = AntennaConnectController.controlFlag;
		List list = new Vector(rowCount);
		for (int i = 0; i < rowCount; i++) {
			if (rows[i][5].equals(s))
				list.add(rows[i][COL_NAME]);
			if (j != 0)
				break;
		}

		return list;
	}

	/**
	 * Uses the first row whose name matches and returns an empty string when none does;
	 * getExtraFor works the same way.
	 */
	protected final String getValueFor(String s) {

		int j = AntennaConnectController.controlFlag;
		for (int i = 0; i < rowCount; i++) {
			if (rows[i][COL_NAME].equals(s))
				return rows[i][COL_VALUE];
			if (j != 0)
				break;
		}

		return "";
	}

	protected final String getExtraFor(String s) {

		int j = AntennaConnectController.controlFlag;
		for (int i = 0; i < rowCount; i++) {
			if (rows[i][COL_NAME].equals(s))
				return rows[i][6];
			if (j != 0)
				break;
		}

		return "";
	}

	/**
	 * With a nonzero controlFlag only the first slot is filled and the rest stay null.
	 */
	protected final String[] getOptionKeys() {

		int j = AntennaConnectController.controlFlag;
		String as[] = new String[detailRows.length];
		for (int i = 0; i < detailRows.length; i++) {
			as[i] = detailRows[i][0];
			if (j != 0)
				break;
		}

		return as;
	}

	/**
	 * Returns columns 1 and 2 of the first detailRows entry whose key matches, or the default pair
	 * strings[8], strings[7] when none does.
	 */
	protected final String[] getOptionDetails(String s) {

		int j = AntennaConnectController.controlFlag;
		String as[] = { strings[8], strings[7] };
		for (int i = 0; i < detailRows.length; i++) {
			if (detailRows[i][0].equals(s)) {
				as[0] = detailRows[i][OPTION_LOW];
				as[OPTION_LOW] = detailRows[i][OPTION_HIGH];
				if (j == 0)
					break;
			}
			if (j != 0)
				break;
		}

		return as;
	}

	/**
	 * Updates every row with that name and fills its columns 3 and 4 from the option whose key is
	 * the new value s1.
	 */
	protected final void setValue(String s, String s1) {

		int j = AntennaConnectController.controlFlag;
		for (int i = 0; i < rowCount; i++) {
			if (rows[i][COL_NAME].equals(s)) {
				rows[i][COL_VALUE] = s1;
				String as[] = getOptionDetails(s1);
				rows[i][3] = as[0];
				rows[i][COL_HIGH] = as[OPTION_LOW];
			}
			if (j != 0)
				break;
		}

	}

	/**
	 * Sets column 6 on every row of group s.
	 */
	protected final void setExtra(String s, String s1) {

		int j = AntennaConnectController.controlFlag;
		for (int i = 0; i < rowCount; i++) {
			if (rows[i][5].equals(s))
				rows[i][6] = s1;
			if (j != 0)
				break;
		}

	}

	/**
	 * The first pass returns 1 for a row outside group strings[3] whose value is strings[1]. The
	 * second pass covers rows outside group strings[0]: it returns 2 when column 6 is strings[4],
	 * and 3 when the view finds column 6 out of range. For 3 it builds detailText as min,
	 * strings[2], max, so a range of 0.0 to 10.0 gives "0.0", the separator, then "10.0".
	 * currentGroup and currentIndex stay on the failing row.
	 */
	private int checkState() {

		int j = AntennaConnectController.controlFlag;
		for (int i = 0; i < rowCount; i++) {
			currentGroup = rows[i][5];
			currentIndex = i;
			if (!rows[i][5].equals(strings[3])) {
				if (rows[i][COL_VALUE].equals(strings[1]))
					return 1;
			}
			if (j != 0)
				break;
		}

		for (int k = 0; k < rowCount; k++) {
			currentGroup = rows[k][5];
			currentIndex = k;
			if (!rows[k][5].equals(strings[0])) {
				if (rows[k][6].equals(strings[4]))
					return 2;
				if (!detailsPage.isInRange(rows[k][5], rows[k][6])) {
					currentGroup = rows[k][5];
					Float float1 = (Float) detailsPage.getMinimums().get(currentGroup);
					Float float2 = (Float) detailsPage.getMaximums().get(currentGroup);
					detailText = (new StringBuilder("")).append(
							Float.toString(float1.floatValue())).append(
							strings[2]).append(Float.toString(float2.floatValue())).toString();
					return 3;
				}
			}
			if (j != 0)
				break;
		}

		return 0;
	}

	protected void fillLookups() {

		int j = AntennaConnectController.controlFlag;
		for (int i = 0; i < rowCount; i++) {
			rows[i][6] = task.lookupValue(rows[i][0]);
			if (j != 0)
				break;
		}

	}

	private String detailText;
	private AntennaTiltTask task;
	private AntennaSummaryView detailsPage;
	private int rowCount;
	private String rows[][];
	private String detailRows[][];
	private String currentGroup;
	private int currentIndex;
	private static final int COL_ID = 0;
	private static final int COL_VALUE = 1;
	private static final int COL_NAME = 2;
	private static final int COL_LOW = 3;
	private static final int COL_HIGH = 4;
	private static final int COL_GROUP = 5;
	private static final int COL_EXTRA = 6;
	private static final int OPTION_KEY = 0;
	private static final int OPTION_LOW = 1;
	private static final int OPTION_HIGH = 2;
	private static final int MODE_FIRST = 0;
	private static final int MODE_SECOND = 1;
	private static final int KIND_FIRST = 0;
	private static final int KIND_SECOND = 1;
	private static final int KIND_THIRD = 2;
	private static final int KIND_FOURTH = 3;
	/**
	 * Cleared by the first showPage, so fillLookups runs once per page.
	 */
	private boolean needsLookup = true;
	private static final String strings[];

	// decode the string table
	static {
		String as[] = new String[9];
		String encoded[] = { "", "", "", "", "", "", "", "", "" };
		for (int i = 0; i < encoded.length; i++) {
			char ac[] = encoded[i].toCharArray();
			int k = 0;
			int l = ac.length;
			do {
				ac[k] = (char) (ac[k] ^ (k % 5 == 0 ? 109 : k % 5 == 1 ? 20
						: k % 5 == 2 ? 120 : k % 5 == 3 ? 10 : 37));
				k++;
			} while (k < l);
			as[i] = (new String(ac)).intern();
		}
		strings = as;
	}

}
