/*
 * Keeps an editable copy of the model's tilt table for one wizard page and writes it back only
 * after the user's rows pass validation. The constructor and update copy the model's table into
 * the working table. updateRow, renameValue and the lookup methods read or change only the working
 * copy. canGoNext then validates it, drops rows whose key is not in validKeys, copies the rest
 * back into the model's array and stores the new row count. canGoBack instead resets the page so
 * its view is initialized again.
 */
package com.nokia.em.bts.common.antenna;

import java.util.List;
import java.util.Vector;

public class AntennaTablePage extends ModelPage {
    private AntennaTiltTask model3;
    private AntennaTablePanel form;
    private boolean needsRefresh;
    private int maxRows;
    /**
     * The model's own array: storeTable overwrites it in place, so changes reach the model without
     * a setter.
     */
    private String baseTable[][];
    /**
     * The working copy, with twice the base row count so updateRow can append rows past those the
     * model supplied.
     */
    private String table[][];
    /**
     * Rows 0 to rowCount-1 of table are in use; rows from rowCount on hold fillRow values.
     */
    private int rowCount;
    private String validKeys[];
    /**
     * findMatch returns these codes as literals, so the values here and there must stay equal.
     */
    protected static final int MATCH_VALUE = 1;
    protected static final int MATCH_OTHER = 2;
    protected static final int MATCH_ALL = 3;
    private AntennaPanelData view2;
    private static final int PLACEHOLDER_COLUMN = 0;
    private static final int NONE_COLUMN = 1;
    private static final int KEY_COLUMN = 2;
    private static final int EMPTY_COLUMN = 3;
    private static final int VALUE_COLUMN = 4;
    private static final int NAME_COLUMN = 5;
    private static final int STATE_COLUMN = 6;
    private static final String[] labels = new String[11];

    static {
        for (int i = 0; i < labels.length; i++) {
            labels[i] = decode("\u007fL");
        }
    }

	public AntennaTablePage(AntennaTiltTask model3, AntennaPanelData view) {
		super(model3);
		this.needsRefresh = true;
		this.model3 = model3;
		this.view2 = view;
		this.maxRows = this.model3.getAntennaCount();
		this.baseTable = this.model3.getTiltTable();
		// For example, a base table of 8 rows by 7 columns gives a 16 by 7 working table.
		this.table = new String[this.baseTable.length * 2][this.baseTable[0].length];
		this.loadTable();
		this.rowCount = this.model3.getCount();
		this.validKeys = this.model3.getAntennaIds();
		this.form = new AntennaTablePanel(this, view);
		this.setView(this.form);
	}
	
	@Override
	protected final void update() {
		try {
			// needsRefresh is set by the constructor, so only the first update copies the model's
			// table again.
			if (needsRefresh) {
				needsRefresh = false;
				loadTable();
			}
		} catch (NumberFormatException numberformatexception) {
			throw numberformatexception;
		}
		super.update();
	}

	protected final int getMaxRows() {
		return this.maxRows;
	}

	@Override
	protected final boolean canGoNext() {
		try {
			// Any open cell edit is committed first, so validateRows sees the value that was
			// typed.
			if (!this.form.stopEditing())
				return false;
			if (this.validateRows()) {
				this.saveRows();
				return true;
			} else {
				return false;
			}
		} catch (NumberFormatException numberformatexception) {
			throw numberformatexception;
		}
	}

	@Override
	protected final boolean canGoBack() {
		try {
			// resetPage clears the initialized flag in ModelPage, so the view is initialized again
			// when the page is shown next.
			if (this.form.stopEditing()) {
				this.resetPage();
				this.view2.setModified(true);
				super.canGoBack();
				return true;
			} else {
				return false;
			}
		} catch (NumberFormatException numberformatexception) {
			throw numberformatexception;
		}
	}

	protected final void reloadRows() {
		this.maxRows = this.model3.getAntennaCount();
		this.baseTable = this.model3.getTiltTable();
		this.loadTable();
		this.rowCount = this.model3.getCount();
		this.validKeys = this.model3.getAntennaIds();
	}

	protected final String[] getUniqueNames() {
		String antennas[] = null;
		// The first occurrence of each name keeps its place: names A, B, A give {A, B}. The method
		// returns null, not an empty array, when rowCount is 0.
		List uniqueAntennas = new Vector();
		if (this.rowCount != 0) {
			for (int i = 0; i < this.rowCount; i++)
				try {
					if (!uniqueAntennas.contains(this.table[i][5]))
						uniqueAntennas.add(this.table[i][5]);
				} catch (NumberFormatException numberformatexception) {
					throw numberformatexception;
				}

			antennas = new String[uniqueAntennas.size()];
			uniqueAntennas.toArray(antennas);
		}
		if (antennas != null) {
			return antennas;
		} else {
			return null;
		}
	}

	protected final String[] getValidKeys() {
		return this.validKeys;
	}

	/**
	 * Only the first row whose key matches decides the result. For example, with key K1 named 5,
	 * findMatch("5", "K1") gives 1 and findMatch("7", "K1") gives 2.
	 */
	protected final int findMatch(String name, String key) {
		for (int i = 0; i < this.rowCount; i++)
			try {
				if (this.table[i][2].equals(key)) {
					if (this.table[i][5].equals(name))
						return 1;
					return !this.table[i][5].equals(labels[5]) ? 2 : 3;
				}
			} catch (NumberFormatException numberformatexception) {
				throw numberformatexception;
			}

		return 3;
	}

	/**
	 * Tries three steps in order: rename the row holding key (using labels[2] when flag is false);
	 * reuse a row with this name whose key is no longer valid; or append a new row at rowCount.
	 */
	protected final void updateRow(String name, String key, boolean flag) {
		boolean modelUpdateRequired = true;
		for (int i = 0; i < this.rowCount; i++)
			try {
				if (this.table[i][2].equals(key)) {
					String street = flag ? name : labels[2];
					this.table[i][5] = street;
					modelUpdateRequired = false;
					break;
				}
			} catch (NumberFormatException numberformatexception) {
				throw numberformatexception;
			}

		if (modelUpdateRequired) {
			boolean replacedKey = false;
			for (int i = 0; i < this.rowCount; i++)
				try {
					if (this.table[i][5].equals(name) && !this.contains(this.table[i][2], this.validKeys)) {
						this.table[i][2] = key;
						this.table[i][0] = key;
						replacedKey = true;
						break;
					}
				} catch (NumberFormatException numberformatexception1) {
					throw numberformatexception1;
				}

			if (!replacedKey) {
				this.fillRow(this.table, this.rowCount, key, name);
				this.rowCount++;
			}
		}
	}

	protected final void renameValue(String oldName, String newName) {
		for (int i = 0; i < this.rowCount; i++)
			try {
				if (this.table[i][5].equals(oldName))
					this.table[i][5] = newName;
			} catch (NumberFormatException numberformatexception) {
				throw numberformatexception;
			}

	}

	protected final boolean hasDefaultRow() {
		for (int i = 0; i < this.validKeys.length; i++)
			try {
				// A valid key counts as missing when findMatch gives 3 for it.
				if (this.findMatch(labels[10], this.validKeys[i]) == 3)
					return true;
			} catch (NumberFormatException numberformatexception) {
				throw numberformatexception;
			}

		return false;
	}

	// Reverses the XOR encoding of the embedded string constants
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int mask;
			switch (i % 5) {
				case 0:
					mask = 82;
					break;
				case 1:
					mask = 125;
					break;
				case 2:
					mask = 60;
					break;
				case 3:
					mask = 67;
					break;
				default:
					mask = 1;
					break;
			}
			chars[i] = (char) (chars[i] ^ mask);
		}
		return new String(chars).intern();
	}

	private boolean contains(Object obj, Object objs[]) {
		for (int i = 0; i < objs.length; i++)
			try {
				if (objs[i].equals(obj))
					return true;
			} catch (NumberFormatException numberformatexception) {
				throw numberformatexception;
			}

		return false;
	}

	/**
	 * Each invalid row is removed by shifting later rows up and filling the freed last row. i is
	 * stepped back so the row moved into slot i is checked too. For example, keys [a, x, b] with x
	 * invalid become [a, b, fill] with rowCount 2.
	 */
	private void removeInvalidRows() {
		for (int i = 0; i < this.rowCount; i++)
			if (!this.contains(this.table[i][2], this.validKeys)) {
				for (int j = i; j < this.rowCount - 1; j++) {
					this.table[j][0] = this.table[j + 1][0];
					this.table[j][1] = this.table[j + 1][1];
					this.table[j][2] = this.table[j + 1][2];
					this.table[j][3] = this.table[j + 1][3];
					this.table[j][4] = this.table[j + 1][4];
					this.table[j][5] = this.table[j + 1][5];
					this.table[j][6] = this.table[j + 1][6];
				}

				this.fillRow(this.table, this.rowCount - 1, labels[0], labels[1]);
				this.rowCount--;
				i--;
			}

	}

	// Every row with a valid key needs a numeric name; the first bad row is reported
	private boolean validateRows() {
		// Rows whose key is invalid are skipped because saveRows removes them. Code 1 is reported
		// for a missing, blank or placeholder value and code 2 for a value that is not an integer,
		// so " 12 " passes after trimming and "abc" fails.
		String placeholder = this.form.getPlaceholderText();
		for (int i = 0; i < this.rowCount; i++)
			try {
				if (this.contains(this.table[i][2], this.validKeys)) {
					if (this.table[i][5] != null) {
						try {
							if (this.table[i][5].trim().length() != 0) {
								if (this.table[i][5].trim().equals(placeholder)) {
									this.form.showError(1, this.table[i][2]);
									return false;
								}
								try {
									Integer.parseInt(this.table[i][5].trim());
								} catch (NumberFormatException numberformatexception) {
									this.form.showError(2, this.table[i][2]);
									return false;
								}
								continue;
							}
						} catch (NumberFormatException numberformatexception1) {
							throw numberformatexception1;
						}
					}
					this.form.showError(1, this.table[i][2]);
					return false;
				}
			} catch (NumberFormatException numberformatexception2) {
				throw numberformatexception2;
			}

		return true;
	}

	private void saveRows() {
		// Invalid rows are removed first, so storeTable copies only kept rows and the stored count
		// matches them.
		this.removeInvalidRows();
		this.storeTable();
		this.model3.setCount(this.rowCount);
	}

	private void loadTable() {
		// Only the first baseTable.length rows are copied; rows beyond them keep their earlier
		// contents.
		for (int i = 0; i < this.baseTable.length; i++)
			for (int j = 0; j < this.baseTable[0].length; j++)
				this.table[i][j] = this.baseTable[i][j];
	}

	private void storeTable() {
		for (int i = 0; i < this.rowCount; i++)
			for (int j = 0; j < this.baseTable[0].length; j++)
				this.baseTable[i][j] = this.table[i][j];
		// Base rows past the kept count are overwritten with filler so no removed row survives in
		// the model.
		for (int k = this.rowCount; k < this.baseTable.length; k++)
			this.fillRow(this.baseTable, k, labels[3], labels[4]);
	}

	/**
	 * Puts the key s into both columns 0 and 2 and the name s1 into column 5, with fixed labels
	 * elsewhere.
	 */
	private void fillRow(String arr[][], int i, String s, String s1) {
		arr[i][0] = s;
		arr[i][1] = labels[7];
		arr[i][2] = s;
		arr[i][3] = labels[9];
		arr[i][4] = labels[6];
		arr[i][5] = s1;
		arr[i][6] = labels[8];
	}

}
