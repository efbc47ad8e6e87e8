/*
 * Drives next and previous navigation through the matches a TableSearchField finds in a JTable,
 * storing the chosen match as a table client property and scrolling its cell into view. A
 * ListIterator over the field's match list holds the navigation position; editing the search text,
 * a search reset or a table change discards or rebuilds it. currentMatch remembers the selection
 * so restoreCurrentMatch can select it again after the matches are recomputed. The constructor
 * attaches model listeners to the table's current model, and propertyChange moves them when the
 * model is replaced.
 */
package com.jalsalor.widgets.table;

import com.jalsalor.widgets.search.SearchContext;
import com.jalsalor.widgets.search.SearchListener;
import com.jalsalor.widgets.text.PTextField;
import com.jalsalor.widgets.text.search.SearchBarBase;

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

/**
 * Search controller that finds matches in a {@link JTable} and scrolls to the selected match.
 */
public class TableSearchController extends SearchBarBase implements SearchListener,
        PropertyChangeListener {
	private JTable table;
	private TableSearchField searchField;
	/**
	 * Position within the field's current match list; null means the next step starts again from
	 * the beginning of the list.
	 */
	ListIterator<SearchMatch> matchIterator;
	/**
	 * Last selected match; cleared on every text edit, so restoreCurrentMatch does nothing until a
	 * new match is chosen.
	 */
	private Object currentMatch = null;
	private SelectionListener modelListener = new RefreshListener();
	private TableChangeListener tableListener = new TableChangeListener();
	private static final String[] STRINGS;

	static {
		String[] decoded = new String[5];
		String[] target = decoded;
		int index = 0;
		String encoded = "";
		int next = -1;
		outer: while (true) {
			int current = next;
			char[] chars = encoded.toCharArray();
			int length = chars.length;
			int pos = 0;
			int limit = length;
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
					int at = pos;
					while (true) {
						char ch = work[at];
						int key;
						switch (pos % 5) {
							case 0:
								key = 3;
								break;
							case 1:
								key = 93;
								break;
							case 2:
								key = 3;
								break;
							case 3:
								key = 125;
								break;
							default:
								key = 27;
								break;
						}
						work[at] = (char) (ch ^ key);
						pos++;
						if ((limit = limit) != 0) {
							break;
						}
						work = buffer;
						at = limit;
					}
					state = 1;
					continue;
				}
				if ((limit = limit) <= pos) {
					String value = new String(buffer).intern();
					int end = limit;
					switch (current) {
						case 0:
							target[index] = value;
							target = decoded;
							index = 2;
							encoded = "";
							next = 1;
							continue outer;
						case 1:
							target[index] = value;
							target = decoded;
							index = 3;
							encoded = "";
							next = 2;
							continue outer;
						case 2:
							target[index] = value;
							target = decoded;
							index = 4;
							encoded = "";
							next = 3;
							continue outer;
						case 3:
							target[index] = value;
							STRINGS = decoded;
							break outer;
						default:
							target[index] = value;
							target = decoded;
							index = 1;
							encoded = "";
							next = 0;
							continue outer;
					}
				}
				state = 0;
			}
		}
	}

	/**
	 * Only model-change events matter here: after the observable model reports a change, the
	 * previously selected match is looked up again.
	 */
	private class RefreshListener implements SelectionListener {
		@Override
		public void onRowsChanged(SelectionEvent e) {
		}

		@Override
		public void onModelChanged(SelectionEvent e) {
			restoreCurrentMatch();
		}
	};

	private class TableChangeListener implements TableModelListener {
		@Override
		public void tableChanged(TableModelEvent e) {
			// Rebuilds the iterator only while a search is active and the text is non-empty,
			// calling setUpdating(false) on the field first.
			if (isSearchActive() && !"".equals(searchField.getText())) {
				searchField.setUpdating(false);
				matchIterator = searchField.getMatches().listIterator();
				restoreCurrentMatch();
			}
		}
	}

	public TableSearchController(JTable table) {
		this.table = table;

		searchField = createSearchField(table);

		// Any edit to the search text drops both the selected match and the iterator, so the next
		// Next or Previous starts over on the new match list.
		searchField.addDocumentListener(new DocumentListener() {

					@Override
					public void removeUpdate(DocumentEvent arg0) {
						currentMatch = null;
						matchIterator = null;
					}

					@Override
					public void insertUpdate(DocumentEvent arg0) {
						removeUpdate(arg0);
					}

					@Override
					public void changedUpdate(DocumentEvent arg0) {
						removeUpdate(arg0);
					}
				});

        searchField.addSearchListener(this);

		// The listener goes on the model present now; propertyChange moves it when the table gets
		// a different model.
		this.table.getModel().addTableModelListener(tableListener);

		if (table.getModel() instanceof ObservableTableModel) {
			((ObservableTableModel)table.getModel()).addSelectionListener(modelListener);
		}

		initialize();

		table.addPropertyChangeListener(STRINGS[1], this);
	}

	public void setStringConverter(StringConverter converter) {
		searchField.setConverter(converter);
	}

	public StringConverter getStringConverter() {
		return searchField.getConverter();
	}

	@Override
	protected PTextField getTextField() {
		return searchField;
	}

	protected TableSearchField createSearchField(JTable table) {
		return new TableSearchField(table);
	}

	/** Selects the previously selected match again after the matches have been recomputed. */
	private void restoreCurrentMatch() {
		boolean legacy = TableFlags.legacyMode;

		// Nothing to restore if no match was selected or a text edit discarded the iterator.
		if (currentMatch == null || matchIterator == null) {
			return;
		}

		direction = Position.Bias.Forward;
		matchIterator = searchField.getMatches().listIterator();
		// Walks forward until a match equal to currentMatch is found, leaving the iterator just
		// past it so the next step continues from there; in legacy mode only the first match is
		// compared.
		while (matchIterator.hasNext()) {
			SearchMatch match = matchIterator.next();
			if (match.equals(currentMatch)) {
				selectMatch(match);
				break;
			}

			if (legacy) {
				break;
			}
		}
	}

	private void selectMatch(SearchMatch match) {
		currentMatch = match;
		// A null match is stored as well, and scrollToMatch then returns without scrolling.
		table.putClientProperty(STRINGS[0], match);
		scrollToMatch(match);
		table.repaint();
	}

	@Override
	public void setMaxSearchCount(int maxCount) {
		super.setMaxSearchCount(maxCount);
		searchField.setMaxSearchCount(maxCount);
	}

	/**
	 * When b is true, a second step is taken in the same direction. Alternating next and previous
	 * on a ListIterator returns the same element, so a single step after reversing would reselect
	 * the current match. Example: after next returns match 2, previous returns match 2 again, and
	 * the second previous returns match 1.
	 */
	private SearchMatch findMatch(Position.Bias direction, boolean b) {
		SearchMatch m = null;
		if (direction == Position.Bias.Forward) {
			m = nextMatch();
			if (b) {
				m = nextMatch();
			}
		} else {
			m = previousMatch();
			if (b) {
				m = previousMatch();
			}
		}

		return m;
	}

	private void searchDirection(Position.Bias direction) {
		// The direction change is computed before the new direction is recorded, so it compares
		// against the previous step.
		boolean b = directionChanged(direction);
		setPreviousSearchDirection(direction);

		if (matchIterator == null) {
			matchIterator = searchField.getMatches().listIterator();
		}

		SearchMatch m = findMatch(direction, b);
		selectMatch(m);
	}

	private void scrollToMatch(SearchMatch match) {
		if (match == null) {
			return;
		}

		int row = match.getRow();

		// Match rows are model indices; a SortableTableModel maps them to view rows, and the
		// column is converted to view order before taking the cell rectangle.
		if (table.getModel() instanceof SortableTableModel) {
			row = ((SortableTableModel)table.getModel()).toViewRow(row);
		}

		int viewIndex = table.convertColumnIndexToView(match.getColumn());

		table.scrollRectToVisible(table.getCellRect(row, viewIndex, false));
	}

	/**
	 * Wraps around: at the start of the list it restarts from the end, returning null only when
	 * there are no matches.
	 */
	private SearchMatch previousMatch() {
		// Move to previous if possible
		if (matchIterator.hasPrevious()) {
			return matchIterator.previous();
		}

		// Move to last element
		matchIterator = searchField.getMatches().listIterator(
				searchField.getMatches().size());

		if (matchIterator.hasPrevious()) {
			return matchIterator.previous();
		}

		return null;
	}

	/**
	 * Wraps around: at the end of the list it restarts from the first match, returning null only
	 * when there are no matches.
	 */
	private SearchMatch nextMatch() {
		// Move to next if possible
		if (matchIterator.hasNext()) {
			return matchIterator.next();
		}

		// Move to first element
		matchIterator = searchField.getMatches().listIterator();

		if (matchIterator.hasNext()) {
			return matchIterator.next();
		}

		return null;
	}

	/**
	 * Called when the search text becomes empty; nulls the two table client properties keyed by
	 * STRINGS[3] and STRINGS[4].
	 */
	private void clearClientProperties() {
		table.putClientProperty(STRINGS[3], null);
		table.putClientProperty(STRINGS[4], null);
	}

	@Override
	public void onSearchUpdated(SearchContext context) {
		matchCount = searchField.getMatches().size();
		setMatchesFound(matchCount > 0);

		if (searchField.getText().isEmpty()) {
			clearClientProperties();
		}

		updateStatus();
		// The stored direction is cleared after every search update, so the next step has no
		// previous direction to compare against.
		setPreviousSearchDirection(null);
		table.repaint();
	}

	@Override
	public void onSearchReset(SearchContext context) {
		// Only the iterator is dropped; currentMatch stays set, but restoreCurrentMatch returns
		// early until an iterator exists again.
		matchIterator = null;
	}

	@Override
	protected void onNext(ActionEvent e) {
		searchDirection(Position.Bias.Forward);
	}

	@Override
	protected void onPrevious(ActionEvent e) {
		searchDirection(Position.Bias.Backward);
	}

	@Override
	public void propertyChange(PropertyChangeEvent evt) {
		// Only the table property named by STRINGS[2] is handled, and its old and new values are
		// cast to TableModel.
		if (!STRINGS[2].equals(evt.getPropertyName())) {
			return;
		}

		TableModel oldModel = (TableModel)evt.getOldValue();
		// Either value may be null; listeners come off the old model and go onto the new one,
		// including the selection listener when the model is an ObservableTableModel.
		if (oldModel != null) {
			oldModel.removeTableModelListener(tableListener);
			if (oldModel instanceof ObservableTableModel) {
				((ObservableTableModel)oldModel).removeSelectionListener(modelListener);
			}
		}

		TableModel newModel = (TableModel)evt.getNewValue();
		if (newModel != null) {
			newModel.addTableModelListener(tableListener);
			if (newModel instanceof ObservableTableModel) {
				((ObservableTableModel)newModel).addSelectionListener(modelListener);
			}
		}
	}
}
