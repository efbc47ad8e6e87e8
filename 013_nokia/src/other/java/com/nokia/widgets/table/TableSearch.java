/*
 * A search bar for a JTable. Its SearchField finds the matches and exposes them as a list of
 * TableMatch. Find next and find previous walk that list with a ListIterator and wrap around at
 * either end. The chosen match is stored as a table client property and scrolled into view.
 * Editing the text clears the current match and the iterator, searchStarted clears the iterator,
 * and searchCompleted refreshes the match count, navigation and label. Model updates can re-run
 * the search and reselect the previous match by equality. A property listener moves the model
 * listeners when the table gets a new model.
 */
package com.nokia.widgets.table;

import com.nokia.widgets.search.SearchListener;
import com.nokia.widgets.search.SearchState;
import com.nokia.widgets.text.PTextField;
import com.nokia.widgets.text.search.SearchBar;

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

public class TableSearch extends SearchBar implements SearchListener, PropertyChangeListener {

	private JTable table;
	private SearchField searchField3;

	/**
	 * The last match passed to selectMatch. Any text edit resets it to null.
	 */
	private Object currentMatch = null;
	/**
	 * A null value means the next navigation starts from a fresh iterator over the current
	 * matches.
	 */
	ListIterator<TableMatch> matchIterator;
	/**
	 * These listener instances are kept in fields so propertyChange can remove exactly these
	 * objects from a replaced model.
	 */
	private RowListener rowListener = new RowChangeListener();
	private ModelChangeListener modelListener = new ModelChangeListener();

	public void setStringConverter(StringConverter converter) {
		searchField3.setStringConverter(converter);
	}

	private class ModelChangeListener implements TableModelListener {
		@Override
		public void tableChanged(TableModelEvent e) {
			// Acts only when the option is on and the field has text. It re-runs the search, takes
			// a fresh iterator and tries to select the same match again.
			if (isUpdateSearchResultsOnModelUpdate() && !"".equals(searchField3.getText())) {
				searchField3.updateSearch(false);
				matchIterator = searchField3.getMatches().listIterator();
				reselectCurrent();
			}
		}
	}

	private class RowChangeListener implements RowListener {

		@Override
		public void beforeChange(RowEvent event) {
		}

		@Override
		public void afterChange(RowEvent event) {
			// After a row change, the current match is looked up again in the current match list.
			reselectCurrent();
		}
	}

	public TableSearch(final JTable table) {
		this.table = table;
		// This call runs from the constructor, so an override of createSearchField runs before any
		// subclass field initializers.
		this.searchField3 = createSearchField(table);
		// Any insert, removal or attribute change discards the current match and the iterator,
		// because the old positions no longer describe the new text.
		this.searchField3.addDocumentListener(new DocumentListener() {

			@Override
			public void removeUpdate(DocumentEvent e) {
				currentMatch = null;
				matchIterator = null;
			}

			@Override
			public void insertUpdate(DocumentEvent e) {
				removeUpdate(e);
			}

			@Override
			public void changedUpdate(DocumentEvent e) {
				removeUpdate(e);
			}
		});
		this.searchField3.addSearchListener(this);
		// Only the model present at construction is hooked here; later replacements are handled in
		// propertyChange.
		this.table.getModel().addTableModelListener(modelListener);
		if (this.table.getModel() instanceof ObservableTableModel) {
			((ObservableTableModel) this.table.getModel()).addRowListener(rowListener);
		}
		initComponents();

		this.table.addPropertyChangeListener(strings[4], this);
	}

	/**
	 * Restarts from the first match and advances until one equals currentMatch, then selects it.
	 * This leaves the cursor just after that match, so the next find in the Forward direction
	 * continues past it. If none is equal, the loop stops at the end of the list and the selection
	 * stays unchanged.
	 */
	private void reselectCurrent() {
		boolean flowFlag = FilterTable.flowFlag;
		if (currentMatch != null && matchIterator != null) {
			this.searchDirection = Position.Bias.Forward;
			matchIterator = searchField3.getMatches().listIterator();
			boolean skipCheck = flowFlag;
			for (;;) {
				if (skipCheck || matchIterator.hasNext()) {
					TableMatch match = matchIterator.next();
					if (match.equals(currentMatch)) {
						selectMatch(match);
						break;
					}
					skipCheck = false;
					continue;
				}
				break;
			}
		}
	}

	@Override
	protected PTextField getSearchField() {
		return searchField3;
	}

	/**
	 * A protected hook that lets subclasses supply a different SearchField.
	 */
	protected SearchField createSearchField(final JTable table2) {
		return new SearchField(table2);
	}

	@Override
	protected void findNext(ActionEvent e) {
		searchFrom(Position.Bias.Forward);
	}

	@Override
	protected void findPrevious(ActionEvent e) {
		searchFrom(Position.Bias.Backward);
	}

	/**
	 * A null match is accepted: currentMatch and the client property become null, scrolling is
	 * skipped, and the table still repaints.
	 */
	private void selectMatch(TableMatch match) {
		currentMatch = match;
		table.putClientProperty(strings[1], match);
		scrollToMatch(match);
		table.repaint();
	}

	@Override
	public void setMaxSearchCount(int maxCount) {
		super.setMaxSearchCount(maxCount);
		searchField3.setMaxSearchCount(maxCount);
	}

	private void searchFrom(Position.Bias direction) {
		// The reversal check must run before the new direction is recorded, because
		// setPreviousSearchDirection overwrites the value it compares against.
		boolean d = isDirectionChanged(direction);
		setPreviousSearchDirection(direction);

		if (matchIterator == null) {
			matchIterator = searchField3.getMatches().listIterator();
		}
		selectMatch(findMatch(direction, d));
	}

	private void clearHighlight() {
		table.putClientProperty(strings[3], null);
		table.putClientProperty(strings[2], null);
	}

	@Override
	public void searchCompleted(SearchState state) {
		this.matchCount = searchField3.getMatches().size();
		setNavigationEnabled(matchCount > 0);
		if (searchField3.getText().isEmpty()) {
			clearHighlight();
		}
		updateMatchCountLabel();
		setPreviousSearchDirection(null);
		table.repaint();
	}

	/**
	 * A ListIterator cursor sits between elements, so after a reversal the first step returns the
	 * same element again. Example with [A, B, C]: two forward steps show B with the cursor after
	 * B. Going backward, previous() first returns B again, then A, which is what gets selected.
	 */
	private TableMatch findMatch(Position.Bias direction, boolean d) {
		TableMatch match = null;

		if (direction == Position.Bias.Forward) {
			match = nextMatch();

			if (d) {
				match = nextMatch();
			}
		} else {
			match = previousMatch();

			if (d) {
				match = previousMatch();
			}
		}

		return match;
	}

	/**
	 * Match rows are converted to view order only when the model is a FilteredTableModel. Columns
	 * are always converted through the table.
	 */
	private void scrollToMatch(TableMatch match) {
		if (match == null)
			return;
		int row = match.getRow();
		if (table.getModel() instanceof FilteredTableModel) {
			row = ((FilteredTableModel) table.getModel()).convertRowIndexToView(row);
		}
		int col = table.convertColumnIndexToView(match.getColumn());
		table.scrollRectToVisible(table.getCellRect(row, col, false));
	}

	/**
	 * At the start of the list this wraps to an iterator positioned after the last element. In [A,
	 * B, C] it yields C. It returns null only when there are no matches.
	 */
	private TableMatch previousMatch() {
		if (matchIterator.hasPrevious()) {
			return matchIterator.previous();
		} else {
			matchIterator = searchField3.getMatches().listIterator(searchField3.getMatches().size());
			if (matchIterator.hasPrevious()) {
				return matchIterator.previous();
			} else {
				return null;
			}
		}
	}

	/**
	 * At the end of the list this wraps to the first match. It returns null only for an empty
	 * list.
	 */
	private TableMatch nextMatch() {
		if (matchIterator.hasNext()) {
			return matchIterator.next();
		} else {
			matchIterator = searchField3.getMatches().listIterator();
			if (matchIterator.hasNext()) {
				return matchIterator.next();
			} else {
				return null;
			}
		}
	}

	@Override
	public void searchStarted(SearchState state) {
		// Dropping the iterator makes the next navigation start over on the new result list.
		this.matchIterator = null;
	}

	public StringConverter getStringConverter() {
		return searchField3.getStringConverter();
	}

	@Override
	public void propertyChange(PropertyChangeEvent event) {
		// Every other property name is ignored.
		if (!strings[0].equals(event.getPropertyName()))
			return;

		// The shared listeners leave the old model so it no longer triggers re-searches. The new
		// model then gets the same instances.
		TableModel oldModel = (TableModel) event.getOldValue();
		if (oldModel != null) {
			oldModel.removeTableModelListener(modelListener);
			if (oldModel instanceof ObservableTableModel)
				((ObservableTableModel) oldModel).removeRowListener(rowListener);
		}
		TableModel newModel = (TableModel) event.getNewValue();
		if (newModel != null) {
			newModel.addTableModelListener(modelListener);
			if (newModel instanceof ObservableTableModel)
				((ObservableTableModel) newModel).addRowListener(rowListener);
		}

	}

	private static final String strings[];

	static {
		// Same XOR decoding, with the key cycle 40, 1, 78, 17, 33, for the client-property keys
		// and the property names used by this class.
		String encoded[] = { "", "", "", "", "" };
		String decoded[] = new String[5];
		for (int index = 0; index < encoded.length; index++) {
			char chars[] = encoded[index].toCharArray();
			for (int pos = 0; pos < chars.length; pos++) {
				int key;
				switch (pos % 5) {
				case 0:
					key = 40;
					break;

				case 1:
					key = 1;
					break;

				case 2:
					key = 78;
					break;

				case 3:
					key = 17;
					break;

				default:
					key = 33;
					break;
				}
				chars[pos] = (char) (chars[pos] ^ key);
			}
			decoded[index] = new String(chars).intern();
		}
		strings = decoded;
	}
}
