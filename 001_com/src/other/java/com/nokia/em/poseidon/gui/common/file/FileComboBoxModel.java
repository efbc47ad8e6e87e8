/*
 * Keeps a most-recently-used list of files in a combo box model and mirrors it to a
 * PreferenceStore under one key. The top rows are fixed: a header message, with a blank row above
 * it while that row is enabled. Files follow these rows, newest first. Each file inserted through
 * insertElementAt, or removed through removeElementAt, rewrites the stored path array. headerCount
 * caps the total row count, so an insert past the cap drops the oldest file, and selecting a file
 * moves it to the top of the file rows.
 */
package com.nokia.em.poseidon.gui.common.file;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.swing.DefaultComboBoxModel;

import com.nokia.em.poseidon.util.PreferenceStore;

@SuppressWarnings("serial")
public class FileComboBoxModel extends DefaultComboBoxModel {

	private static final String[] messages;
	protected PreferenceStore fileStore;
	protected String storageKey;
	/**
	 * Maximum row count including header rows; the constructor adds one per header row it creates,
	 * so 5 passed in becomes 7 with header and blank.
	 */
	protected int headerCount;
	/**
	 * True while the blank row sits at index 0, which puts the first file at index 2 instead of 1.
	 */
	protected boolean multipleSelection;
	public static final String headerItem;
	public static final String blankItem = " ";

	static {
		headerItem = decode("");
		messages = new String[] { decode(""), decode(""), decode("") };
	}

	// Decodes the XOR-encoded string constants
	private static String decode(String text) {
		char[] chars = text.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			// The key repeats every five characters by position; interning lets equal results
			// share one instance.
			switch (i % 5) {
				case 0:
					key = 116;
					break;
				case 1:
					key = 92;
					break;
				case 2:
					key = 13;
					break;
				case 3:
					key = 38;
					break;
				default:
					key = 15;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}

	public FileComboBoxModel(PreferenceStore fileStore, String storageKey, int headerCount) {
		super();
		this.fileStore = fileStore;
		this.storageKey = storageKey;
		this.headerCount = headerCount;

		// Header item at the top of the list
		super.insertElementAt(messages[2], 0);
		// Counts the header row so it does not use up file capacity.
		this.headerCount++;
		this.setBlankItemEnabled(true);

		// Stored paths whose files no longer exist are skipped, so the next save leaves them out
		// of the store.
		String[] filePaths = this.fileStore.getStringArray(this.storageKey, new String[] {});
		for (String filePath : filePaths) {
			File file = new File(filePath);
			if (file.exists()) {
				super.addElement(file);
			}
		}
	}

	/**
	 * Enable or disable the blank item.
	 * @param enable
	 */
	public void setBlankItemEnabled(boolean enable) {
		// A call that matches the current state does nothing, which keeps headerCount from
		// drifting.
		if (enable == this.multipleSelection) {
			return;
		}
		if (enable) {
			super.insertElementAt(blankItem, 0);
			this.headerCount++;
		} else {
			super.removeElementAt(0);
			this.headerCount--;
		}
		this.multipleSelection = enable;
	}

	protected String[] getFilePaths() {
		List<String> filePaths = new ArrayList<String>();
		for (int i = 0; i < getSize(); i++) {
			Object item = this.getElementAt(i);
			if (item instanceof File) {
				filePaths.add(((File) item).getAbsolutePath());
			}
		}
		return filePaths.toArray(new String[filePaths.size()]);
	}


	/**
	 * Moves a file entry below the header items to the top of the file entries before selecting it.
	 */
	@Override
	public void setSelectedItem(Object item) {
		int itemIndex = getIndexOf(item);
		// Only file rows move; with the blank row on, a file at index 3 is removed and reinserted
		// at 2.
		if ((multipleSelection && itemIndex > 1) || (!multipleSelection && itemIndex > 0)) {
			super.removeElementAt(itemIndex);
			addElement(item);
		}
		super.setSelectedItem(item);
	}

	@Override
	public void addElement(Object item) {
		if (multipleSelection) {
			insertElementAt(item, 2);
		} else {
			insertElementAt(item, 1);
		}
	}

	@Override
	public void insertElementAt(Object item, int index) {
		if (!(item instanceof File)) {
			throw new IllegalArgumentException(messages[0]);
		}

		boolean shouldItemBeSelected = false;

		// An equal entry is removed first so each file appears once, and its selection carries
		// over.
		final int itemIndex = this.getIndexOf(item);
		if (itemIndex != -1) {
			if (item.equals(this.getSelectedItem())) {
				shouldItemBeSelected = true;
			}
			super.removeElementAt(itemIndex);
		}

		super.insertElementAt(item, index);
		// Over capacity the last, oldest row goes, and if it was selected the new item takes the
		// selection. That reselect re-enters here once through setSelectedItem, and the second
		// pass finds no duplicate and does not trim.
		if (getSize() > this.headerCount) {
			if (getElementAt(getSize() - 1).equals(getSelectedItem())) {
				shouldItemBeSelected = true;
			}
			super.removeElementAt(getSize() - 1);
		}

		if (shouldItemBeSelected) {
			this.setSelectedItem(item);
		}

		this.fileStore.putStringArray(this.storageKey, getFilePaths());
	}

	@Override
	public void removeElementAt(int index) {
		// Header items at the top of the list are never removed
		if (!(multipleSelection && index > 1) && !(!multipleSelection && index > 0)) {
			return;
		}
		super.removeElementAt(index);
		this.fileStore.putStringArray(this.storageKey, getFilePaths());
	}

	@Override
	public void removeAllElements() {
		super.removeAllElements();
		this.fileStore.remove(this.storageKey);
		// headerCount is left unchanged because the same number of header rows is restored.
		super.insertElementAt(messages[1], 0);
		if (this.multipleSelection) {
			super.insertElementAt(blankItem, 0);
		}
	}
}
