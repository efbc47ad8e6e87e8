/*
 * Drives match navigation for a search bar attached to a JTable: the TableSearchField computes a
 * list of CellHint matches, and this class walks it with a ListIterator whose cursor marks the
 * current match. Selecting a match stores it as a table client property, scrolls its cell into
 * view and repaints. Editing the search text drops the iterator and current match, a table-model
 * change recomputes the matches and returns to the same match, and replacing the table's model
 * moves both listeners to the new model.
 */
package com.jalsalor.widgets.table;

import com.jalsalor.widgets.search.SearchListener;
import com.jalsalor.widgets.search.SearchState;
import com.jalsalor.widgets.text.PTextField;
import com.jalsalor.widgets.text.search.SearchBar;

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
	private TableSearchField searchField3;
	/**
	 * Null until the first navigation after a search; the element it last returned is the current
	 * match, which moveMatch relies on.
	 */
	ListIterator<CellHint> matchIterator;
	private Object currentMatch;
	private SelectionSaver rowListener;
	private TableChangeListener tableListener;
	private static final String[] keys;
	
	public void setStringConverter(final CellConverter cellConverter) {
		this.searchField3.setConverter(cellConverter);
	}
	
	@Override
	protected PTextField getSearchField() {
		return this.searchField3;
	}
	
	/**
	 * Called from the constructor, so an override runs before a subclass's own field initializers.
	 */
	protected TableSearchField createSearchField(final JTable table) {
		return new TableSearchField(table);
	}
	
	public TableSearch(final JTable table) {
		this.currentMatch = null;
		this.rowListener = new RowListener();
		this.tableListener = new TableChangeListener();
		this.table = table;
		this.searchField3 = this.createSearchField(table);
		// Any text change resets navigation, so the next Next or Previous starts at the first or
		// last match of the new results, and reselectMatch does nothing until a match is chosen
		// again.
		this.searchField3.addDocumentListener(new DocumentListener() {
			@Override
			public void changedUpdate(final DocumentEvent documentEvent) {
				this.removeUpdate(documentEvent);
			}
			
			@Override
			public void insertUpdate(final DocumentEvent documentEvent) {
				this.removeUpdate(documentEvent);
			}
			
			@Override
			public void removeUpdate(final DocumentEvent documentEvent) {
				TableSearch.this.currentMatch = null;
				TableSearch.this.matchIterator = null;
			}
		});
		this.searchField3.addSearchListener(this);
		table.getModel().addTableModelListener(this.tableListener);
		if (table.getModel() instanceof ListenableModel) {
			((ListenableModel)table.getModel()).addSelectionSaver(this.rowListener);
		}
		this.initialize();
		table.addPropertyChangeListener(TableSearch.keys[4], this);
	}
	
	/**
	 * Opens a new iterator over the current matches and advances it to the element equal to the
	 * previous match, leaving the cursor just after it; the direction is set to Forward to agree
	 * with that cursor. If none is equal, the iterator stops at the end of the list and
	 * currentMatch is left unchanged.
	 */
	private void reselectMatch() {
		final boolean active = RenderFlags.active;
		if (this.currentMatch == null || this.matchIterator == null) {
			return;
		}
		this.previousSearchDirection = Position.Bias.Forward;
		this.matchIterator = this.searchField3.getMatches().listIterator();
		while (this.matchIterator.hasNext()) {
			final CellHint match = this.matchIterator.next();
			if (match.equals(this.currentMatch)) {
				this.selectMatch(match);
				return;
			}
			if (active) {
				return;
			}
		}
	}
	
	private void selectMatch(final CellHint currentMatch) {
		this.currentMatch = currentMatch;
		// A null match is stored too, which JComponent treats as removing the property.
		this.table.putClientProperty(TableSearch.keys[0], currentMatch);
		this.scrollToMatch(currentMatch);
		this.table.repaint();
	}
	
	@Override
	public void setMaxSearchCount(final int maxSearchCount) {
		super.setMaxSearchCount(maxSearchCount);
		this.searchField3.setMaxSearchCount(maxSearchCount);
	}
	
	private void searchFrom(final Position.Bias bias) {
		final boolean b = this.isDifferentDirection(bias);
		this.setPreviousSearchDirection(bias);
		if (this.matchIterator == null) {
			this.matchIterator = this.searchField3.getMatches().listIterator();
		}
		this.selectMatch(this.moveMatch(bias, b));
	}
	
	private void clearHighlights() {
		this.table.putClientProperty(TableSearch.keys[3], null);
		this.table.putClientProperty(TableSearch.keys[2], null);
	}
	
	@Override
	public void searchCompleted(final SearchState searchState) {
		// Navigation is enabled only with at least one match; empty search text also removes the
		// two highlight properties.
		this.matchCount = this.searchField3.getMatches().size();
		boolean b = this.matchCount > 0;
		this.setNavigationEnabled(b);
		b = this.searchField3.getText().isEmpty();
		if (b) {
			this.clearHighlights();
		}
		this.updateMatchCountLabel();
		this.setPreviousSearchDirection(null);
		this.table.repaint();
	}
	
	/**
	 * After a step one way, the first step the other way returns the same element again, so on a
	 * direction change one extra step is taken. With matches [A, B, C] after two Next presses
	 * (current B), Previous first returns B, then A, which is selected.
	 */
	private CellHint moveMatch(final Position.Bias bias, final boolean b) {
		CellHint match;
		if (bias == Position.Bias.Forward) {
			if (!b) {
				match = this.nextMatch();
			}
			else {
				this.nextMatch();
				match = this.nextMatch();
			}
		}
		else {
			if (!b) {
				match = this.previousMatch();
			}
			else {
				this.previousMatch();
				match = this.previousMatch();
			}
		}
		return match;
	}
	
	private void scrollToMatch(final CellHint cellHint) {
		if (cellHint == null) {
			return;
		}
		final int row = cellHint.getRow();
		final int column = cellHint.getColumn();
		int viewRow = row;
		// CellHint rows are converted to view rows only for a GroupTableModel; the column is
		// converted from model to view index in every case.
		if (this.table.getModel() instanceof GroupTableModel) {
			viewRow = ((GroupTableModel)this.table.getModel()).toViewRow(row);
		}
		final int convertColumnIndexToView = this.table.convertColumnIndexToView(column);
		this.table.scrollRectToVisible(this.table.getCellRect(viewRow, convertColumnIndexToView, false));
	}
	
	private CellHint previousMatch() {
		if (this.matchIterator.hasPrevious()) {
			return this.matchIterator.previous();
		}
		// At the start, wrap by opening an iterator at the end of the list; an empty list yields
		// null, which selectMatch stores and scrollToMatch ignores.
		this.matchIterator = this.searchField3.getMatches().listIterator(this.searchField3.getMatches().size());
		if (this.matchIterator.hasPrevious()) {
			return this.matchIterator.previous();
		}
		return null;
	}
	
	private CellHint nextMatch() {
		if (this.matchIterator.hasNext()) {
			return this.matchIterator.next();
		}
		// At the end, wrap to a new iterator at the front; null if there are no matches.
		this.matchIterator = this.searchField3.getMatches().listIterator();
		if (this.matchIterator.hasNext()) {
			return this.matchIterator.next();
		}
		return null;
	}
	
	@Override
	public void searchStarted(final SearchState searchState) {
		// Forces searchFrom to open an iterator over the new match list.
		this.matchIterator = null;
	}
	
	public CellConverter getConverter() {
		return this.searchField3.getConverter();
	}
	
	@Override
	public void propertyChange(final PropertyChangeEvent propertyChangeEvent) {
		// Only the keys[1] property is handled; the listeners leave the old model and join the new
		// one, so events from a replaced model no longer reach this bar. A null old or new value
		// is skipped.
		if (!TableSearch.keys[1].equals(propertyChangeEvent.getPropertyName())) {
			return;
		}
		TableModel tableModel = (TableModel)propertyChangeEvent.getOldValue();
		if (tableModel != null) {
			tableModel.removeTableModelListener(this.tableListener);
			if (tableModel instanceof ListenableModel) {
				((ListenableModel)tableModel).removeSelectionSaver(this.rowListener);
			}
		}
		tableModel = (TableModel)propertyChangeEvent.getNewValue();
		if (tableModel != null) {
			tableModel.addTableModelListener(this.tableListener);
			if (tableModel instanceof ListenableModel) {
				((ListenableModel)tableModel).addSelectionSaver(this.rowListener);
			}
		}
	}
	
	@Override
	protected void onNext(final ActionEvent actionEvent) {
		this.searchFrom(Position.Bias.Forward);
	}
	
	@Override
	protected void onPrevious(final ActionEvent actionEvent) {
		this.searchFrom(Position.Bias.Backward);
	}
	
	// Strings are stored XOR-encoded with a rotating five-value key.
	private static String decode(String value) {
		char[] chars = value.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int mask;
			switch (i % 5) {
			case 0:
				mask = 73;
				break;
			case 1:
				mask = 29;
				break;
			case 2:
				mask = 89;
				break;
			case 3:
				mask = 59;
				break;
			default:
				mask = 23;
				break;
			}
			chars[i] = (char) (chars[i] ^ mask);
		}
		return new String(chars).intern();
	}
	
	static {
		final String[] array = new String[5];
		array[0] = decode("");
		array[1] = decode("");
		array[2] = decode("");
		array[3] = decode("");
		array[4] = decode("");
		keys = array;
	}
	
	private class RowListener implements SelectionSaver
	{
		@Override
		public void save(final SelectionEvent selectionEvent) {
		}
		
		@Override
		public void restore(final SelectionEvent selectionEvent) {
			// When a ListenableModel restores its selection, the highlight returns to the same
			// match.
			TableSearch.this.reselectMatch();
		}
	}
	
	private class TableChangeListener implements TableModelListener
	{
		@Override
		public void tableChanged(final TableModelEvent tableModelEvent) {
			if (!TableSearch.this.isUpdateSearchResultsOnModelUpdate()) {
				return;
			}
			if ("".equals(TableSearch.this.searchField3.getText())) {
				return;
			}
			TableSearch.this.searchField3.updateMatches(false);
			// reselectMatch returns early on a null iterator, so a fresh one is opened here first.
			TableSearch.this.matchIterator = TableSearch.this.searchField3.getMatches().listIterator();
			TableSearch.this.reselectMatch();
		}
	}
}
