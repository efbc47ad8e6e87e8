/*
 * Drives find-next and find-previous over a JTable's cells, using the list of matches kept by a
 * TableSearchField. A ListIterator over that list acts as the cursor: search creates it on demand,
 * nextMatch and previousMatch wrap around at either end, and selectMatch records the chosen match,
 * stores it on the table and scrolls it into view. Editing the search text or starting a search
 * discards the cursor, and after model or table changes reselectMatch walks the current list to
 * find the match equal to the previous selection. Model listeners follow the table's model through
 * propertyChange.
 */
package com.nokia.widgets.table;

import com.nokia.widgets.search.SearchEvent;
import com.nokia.widgets.search.Searchable;
import com.nokia.widgets.text.Flags;
import com.nokia.widgets.text.search.SearchBase;

import java.awt.event.ActionEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ListIterator;

import javax.swing.JTable;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.TableModel;
import javax.swing.text.Position;

public class TableSearch extends SearchBase implements Searchable,
		PropertyChangeListener {

	private JTable table;
	/**
	 * The last match shown; reselectMatch compares it with equals to find it again in a rebuilt
	 * list.
	 */
	private Object selected = null;
	private TableSearchField searcher;
	/**
	 * Cursor into searcher.getMatches(); null means the next search starts a new iterator at the
	 * head of the list.
	 */
	ListIterator<TableMatch> matches;

	public TableSearch(JTable table) {
		this.table = table;
		searcher = createSearcher(table);
		// Any text edit clears both the cursor and the remembered selection, since the old matches
		// no longer apply; changedUpdate and insertUpdate delegate to removeUpdate.
		searcher.addDocumentListener(new DocumentListener() {
			@Override
			public void changedUpdate(DocumentEvent e) {
				removeUpdate(e);

			}

			@Override
			public void insertUpdate(DocumentEvent e) {
				removeUpdate(e);
			}

			@Override
			public void removeUpdate(DocumentEvent e) {
				selected = null;
				matches = null;
			}
		});
		searcher.addSearchListener(this);
		// Field initializers run before this constructor body, so modelListener and
		// refreshListener are already non-null here.
		this.table.getModel().addTableModelListener(modelListener);
		if (table.getModel() instanceof ListenableTableModel)
			((ListenableTableModel) table.getModel()).addTableChangeListener(refreshListener);
		initSearch();
		// Listens for table property changes named STRINGS[4]; propertyChange then ignores any
		// event whose name is not STRINGS[0].
		table.addPropertyChangeListener(STRINGS[4], this);
	}

	@Override
	protected void findNext(ActionEvent ev) {
		search(Position.Bias.Forward);
	}

	@Override
	protected void findPrevious(ActionEvent ev) {
		search(Position.Bias.Backward);
	}

	@Override
	public void searchStarted(SearchEvent event) {
		this.matches = null;
	}

	@Override
	public void searchFinished(SearchEvent event) {
		int size = searcher.getMatches().size();
		this.matchCount = size;
		setMatchesFound(size > 0);
		// Empty search text also removes the two highlight properties from the table; the
		// direction memory is then reset, so the next find starts fresh.
		if (searcher.getText().isEmpty()) {
			clearClientProperties();
		}
		resetSearch();
		setPreviousSearchDirection(null);
		table.repaint();
	}

	
	/**
	 * Steps once in the given direction, or twice when eitherMatch is true; Forward steps forward
	 * and any other bias steps back. A ListIterator returns the same element when the direction
	 * reverses: after next() gave match 2, previous() gives 2 again and only a second call gives
	 * 1.
	 */
	private TableMatch findMatch(Position.Bias direction, boolean eitherMatch) {
		TableMatch m;

		m = null;
		if (direction == Position.Bias.Forward) {
			m = nextMatch();
			if (eitherMatch) {
				m = nextMatch();
			}
		} else {
			m = previousMatch();
			if (eitherMatch) {
				m = previousMatch();
			}
		}
		return m;
	}

	public CellStringConverter getStringConverter() {
		return searcher.getStringConverter();
	}

	@Override
	protected Flags getSearchField() {
		return searcher;
	}

	/**
	 * Called from the constructor, so an override runs before the subclass's own fields are
	 * initialized.
	 */
	protected TableSearchField createSearcher(JTable table) {
		return new TableSearchField(table);
	}
	
	@Override
	public void propertyChange(PropertyChangeEvent ev) {
		TableModel old;
		TableModel n;

		// Only model-swap events matter here: listeners leave the old model and join the new one,
		// so edits to the current model keep refreshing results, and a null on either side is
		// skipped.
		if (!(STRINGS[0]).equals(ev.getPropertyName())) {
			return;
		}
		old = (TableModel) ev.getOldValue();
		if (old != null) {
			old.removeTableModelListener(modelListener);
			if (old instanceof ListenableTableModel) {
				((ListenableTableModel) old).removeTableChangeListener(refreshListener);
			}
		}
		n = (TableModel) ev.getNewValue();
		if (n != null) {
			n.addTableModelListener(modelListener);
			if (n instanceof ListenableTableModel) {
				((ListenableTableModel) n).addTableChangeListener(refreshListener);
			}
		}
	}

	public void setStringConverter(CellStringConverter converter) {
		searcher.setStringConverter(converter);
	}

	private void clearClientProperties() {
		// Putting null removes both properties from the table.
		table.putClientProperty(STRINGS[1], null);
		table.putClientProperty(STRINGS[2], null);
	}

	private ModelChangeListener modelListener = new ModelChangeListener();
	private TableChangeListener refreshListener = new SearchRefreshListener();
	private static final String [] STRINGS;

	static {
		// Same scheme as the other key tables: the default branch stores index 0, steps 0 to 3
		// store indexes 1 to 4, and STRINGS is assigned after the last step.
		String[] strings = new String[5];
		String[] target = strings;
		int index = 0;
		String encoded = "";
		int next = -1;
	decoding:
		while (true) {
			int step = next;
			char[] chars = encoded.toCharArray();
			int length = chars.length;
			int position = 0;
			int end = length;
			char[] buffer = chars;
			int state;
			if (length <= 1) {
				state = 0;
			} else {
				state = 1;
			}
			while (true) {
				if (state == 0) {
					char[] work = buffer;
					int at = position;
					while (true) {
						char ch = work[at];
						int key;
						switch (position % 5) {
						case 0:
							key = 63;
							break;
						case 1:
							key = 7;
							break;
						case 2:
							key = 115;
							break;
						case 3:
							key = 64;
							break;
						default:
							key = 61;
							break;
						}
						work[at] = (char) (ch ^ key);
						position++;
						if (end != 0) {
							break;
						}
						work = buffer;
						at = end;
					}
					state = 1;
					continue;
				}
				if (end <= position) {
					String decoded = new String(buffer).intern();
					switch (step) {
					case 0:
						target[index] = decoded;
						target = strings;
						index = 2;
						encoded = "";
						next = 1;
						continue decoding;
					case 1:
						target[index] = decoded;
						target = strings;
						index = 3;
						encoded = "";
						next = 2;
						continue decoding;
					case 2:
						target[index] = decoded;
						target = strings;
						index = 4;
						encoded = "";
						next = 3;
						continue decoding;
					case 3:
						target[index] = decoded;
						STRINGS = strings;
						break decoding;
					default:
						target[index] = decoded;
						target = strings;
						index = 1;
						encoded = "";
						next = 0;
						continue decoding;
					}
				}
				state = 0;
			}
		}
	}

	private void search(Position.Bias direction) {
		TableMatch m;
		final boolean eitherMatch;

		// needsRetry runs before setPreviousSearchDirection records the new direction, so it still
		// sees the direction of the previous search.
		eitherMatch = needsRetry(direction);
		setPreviousSearchDirection(direction);

		if (matches == null)
			matches = searcher.getMatches().listIterator();
		m = findMatch(direction, eitherMatch);
		selectMatch(m);
	}

	/**
	 * Does nothing unless a match was selected and a cursor exists. It restarts forward from the
	 * head of the current list and stops at the first match equal to selected, reselecting it and
	 * scrolling to it; if none is equal, the cursor ends past the last element and selected keeps
	 * its old value.
	 */
	private void reselectMatch() {
		int mI;

		if (selected == null || matches == null)
			return;
		searchDirection = Position.Bias.Forward;
		matches = searcher.getMatches().listIterator();
		mI = 0;
		boolean skipCheck = FilterableTable.layoutDisabled;
		while (mI == 0 && (skipCheck || matches.hasNext())) {
			skipCheck = false;
			TableMatch m = matches.next();
			if (m.equals(selected)) {
				mI = 1;
				selectMatch(m);
			}
		}
	}

	private void selectMatch(TableMatch m) {
		// When findMatch returns null because the list is empty, selected and the table property
		// both become null and scrollToMatch returns early.
		selected = m;
		table.putClientProperty(STRINGS[3], m);
		scrollToMatch(m);
		table.repaint();
	}

	@Override
	public void setMaxSearchCount(int count) {
		// The limit is set on both SearchBase and the field that collects the matches.
		super.setMaxSearchCount(count);
		searcher.setMaxSearchCount(count);
	}

	private class ModelChangeListener implements TableModelListener {
		@Override
		public void tableChanged(TableModelEvent ev) {
			// Ignored while no search is active or the text is empty. Otherwise the searcher
			// refreshes and the cursor is rebuilt, so it is non-null and reselectMatch does not
			// return early.
			if (!isSearchActive())
				return;
			String s = searcher.getText();
			if ("".equals(s))
				return;
			searcher.refresh(false);
			matches = searcher.getMatches().listIterator();
			reselectMatch();
		}
	}

	private void scrollToMatch(TableMatch m) {
		int r;
		int c;
		if (m == null)
			return;
		// The match holds model coordinates; the row is converted when the model is a
		// RowMappingTableModel, and the column is converted so that moved columns still scroll to
		// the right cell.
		r = m.getRow();
		if (table.getModel() instanceof RowMappingTableModel) {
			r = ((RowMappingTableModel) table.getModel()).toViewRow(r);
		}
		c = table.convertColumnIndexToView(m.getColumn());
		table.scrollRectToVisible(table.getCellRect(r, c, false));
	}

	private TableMatch previousMatch() {
		TableMatch m = null;
		if (matches.hasPrevious()) {
			m = matches.previous();
		} else {
			// At the head, the cursor wraps to a new iterator positioned after the last element;
			// with 3 matches it starts at 3, and previous() yields index 2. The result is null
			// only when the list is empty.
			matches = searcher.getMatches().listIterator(
					searcher.getMatches().size());
			if (matches.hasPrevious()) {
				m = matches.previous();
			}
		}
		return m;
	}

	private TableMatch nextMatch() {
		TableMatch m = null;
		if (matches.hasNext()) {
			m = matches.next();
		} else {
			// At the tail, the cursor wraps to the head; the result is null only when the list is
			// empty.
			matches = searcher.getMatches().listIterator();
			if (matches.hasNext()) {
				m = matches.next();
			}
		}
		return m;
	}

	private class SearchRefreshListener implements TableChangeListener {

		/**
		 * Once a table change finishes, the previously selected match is found again in the
		 * current list.
		 */
		@Override
		public void changeFinished(TableChangeEvent tableChangeEvent) {
			reselectMatch();
		}

		@Override
		public void changeStarted(TableChangeEvent tableChangeEvent) {
		}
	}

}
