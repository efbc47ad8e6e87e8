/*
 * Connects a search bar to a JTable. The EditCellTracker field produces a list of SearchMatch
 * objects, and this controller steps through that list with a ListIterator, storing the current
 * match as a table client property and scrolling to it. Editing the search text or starting a
 * search drops the iterator, so the next step restarts at the list head. Ending a search updates
 * the match count and navigation, and clears the highlight when the text is empty. Model events
 * recompute the matches and reselect the same match, and a property listener moves the model
 * listeners to a replacement model.
 */
package com.jalsalor.widgets.table;

import com.jalsalor.widgets.search.SearchEvent;
import com.jalsalor.widgets.search.SearchListener;
import com.jalsalor.widgets.text.ValidatingTextField;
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

/**
 * Controls a search within a table data model.
 */
public class TableSearchController extends SearchBar implements SearchListener, PropertyChangeListener {

    private JTable table;
    private EditCellTracker tableSearch;

    /**
     * Cursor into tableSearch.getMatches(). It is null after a text edit or a search start, which
     * makes the next navigation restart at the list head. It must be rebuilt whenever the match
     * list is replaced.
     */
    ListIterator<SearchMatch> matchIterator;
    /**
     * The match selected last. It is compared with equals in reselectCurrent, so an equal match in
     * a fresh list counts as the same one.
     */
    private Object currentMatch = null;
    /**
     * Registered only when the model is a ListenerRegistryModel.
     */
    private SelectionListener resultListener = new ResultListener();

    private TableChangeListener tableListener = new TableChangeListener();

    /**
     * Index 0 and index 1 are table client property keys, both cleared in clearSelection. Index 1
     * holds the current match. Index 2 is the table property watched in propertyChange, whose
     * values are cast to TableModel.
     */
    private static final String[] lookupKeys;

    // decodes the lookup keys at class load
    static {
        // One slot is written per pass, in the order 0, 1, 2, and lookupKeys is assigned only
        // after slot 2.
        String[] decoded = new String[3];
        String[] target = decoded;
        int index = 0;
        String encoded = "";
        int next = -1;
        decode: while (true) {
            int current = next;
            char[] chars = encoded.toCharArray();
            int length = chars.length;
            int pos = 0;
            int remaining = length;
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
                                key = 125;
                                break;
                            case 1:
                                key = 19;
                                break;
                            case 2:
                                key = 8;
                                break;
                            case 3:
                                key = 100;
                                break;
                            default:
                                key = 80;
                                break;
                        }
                        work[at] = (char) (ch ^ key);
                        pos++;
                        if ((remaining = remaining) != 0) {
                            break;
                        }
                        work = buffer;
                        at = remaining;
                    }
                    state = 1;
                    continue;
                }
                if ((remaining = remaining) <= pos) {
                    String value = new String(buffer).intern();
                    switch (current) {
                        case 0:
                            target[index] = value;
                            target = decoded;
                            index = 2;
                            encoded = "";
                            next = 1;
                            continue decode;
                        case 1:
                            target[index] = value;
                            lookupKeys = decoded;
                            break decode;
                        default:
                            target[index] = value;
                            target = decoded;
                            index = 1;
                            encoded = "";
                            next = 0;
                            continue decode;
                    }
                }
                state = 0;
            }
        }
    }

    private class TableChangeListener implements TableModelListener {
        public void tableChanged(final TableModelEvent e) {
            // Skipped when model updates should not refresh results, or when the search text is
            // empty. Otherwise the matches are recomputed, and a new iterator is made because the
            // old one walks the stale list.
            if (!isUpdateSearchResultsOnModelUpdate() || "".equals(tableSearch.getText())) { return; }

            tableSearch.updateMatches(false);
            matchIterator = tableSearch.getMatches().listIterator();
            reselectCurrent();
        }
    }

    private class ResultListener implements SelectionListener {

        public void selectionChanging(SelectionEvent e) {

        }

        public void selectionChanged(SelectionEvent e) {
            // A selection change in the model restores the current match so the highlight stays on
            // it.
            reselectCurrent();
        }
    }

    /**
     * Constructs a new search controller for this table.
     * 
     * @param table
     */
    public TableSearchController(final JTable table) {
        this.table = table;
        this.tableSearch = createTableSearch(table);

        // Any edit of the search text invalidates both the current match and the cursor. Inserts
        // and attribute changes delegate to removeUpdate.
        this.tableSearch.addDocumentListener(new DocumentListener() {
            public void removeUpdate(DocumentEvent e) {
                currentMatch = null;
                matchIterator = null;
            }

            public void insertUpdate(DocumentEvent e) {
                removeUpdate(e);
            }

            public void changedUpdate(DocumentEvent e) {
                removeUpdate(e);
            }
        });
        this.tableSearch.addSearchListener(this);
        // Only the model present now gets the listener. propertyChange moves it when the table's
        // model is replaced.
        this.table.getModel().addTableModelListener(tableListener);
        if (table.getModel() instanceof ListenerRegistryModel) {
            ((ListenerRegistryModel) table.getModel()).addSelectionListener(resultListener);
        }
        initComponents();
        table.addPropertyChangeListener(lookupKeys[2], this);
    }

    /**
     * Utility method for setting a
     * {@link StringConverter} for the text field.
     * 
     * @param converter
     *            the {@link StringConverter} to set
     */
    public void setStringConverter(StringConverter converter) {
        tableSearch.setStringConverter(converter);
    }

    @Override
    protected ValidatingTextField getSearchField() {
        return tableSearch;
    }

    /**
     * Overridable factory. It is called from the constructor, so an override runs before a
     * subclass's own fields are initialized.
     */
    protected EditCellTracker createTableSearch(final JTable t) {
        return new EditCellTracker(t);
    }

    /**
     * Resets the selection in the Table
     * 
     * <p>
     * when new results have been received selects the current search match again
     * 
     */
    private void reselectCurrent() {
        // There is nothing to restore if no match was ever picked, or if the text changed since.
        if (currentMatch == null || matchIterator == null) { return; }
        // After the scan, the cursor sits just past the current match, which is the state a
        // forward step leaves behind. Marking the direction as Forward means the next findNext
        // moves one match on instead of two.
        previousSearchDirection = Position.Bias.Forward;
        // This is a linear scan for an equal match. If none is found, the cursor ends at the list
        // end, and currentMatch and the table property stay as they were.
        matchIterator = tableSearch.getMatches().listIterator();
        while (matchIterator.hasNext()) {
            SearchMatch match = matchIterator.next();
            if (match.equals(currentMatch)) {
                selectMatch(match);
                break;
            }
        }
    }

    private void selectMatch(SearchMatch match) {
        currentMatch = match;
        // The table is repainted so its renderers can read the new match from this property.
        table.putClientProperty(lookupKeys[1], match);
        scrollToMatch(match);
        table.repaint();
    }

    /** {@inheritDoc} */
    @Override
    public void setMaxSearchCount(int maxSearchCount) {
        super.setMaxSearchCount(maxSearchCount);
        tableSearch.setMaxSearchCount(maxSearchCount);
    }

    private void searchInDirection(Position.Bias direction) {
        // Must be computed before the new direction is recorded, or every call would see no
        // change.
        boolean isChanged = isDirectionChanged(direction);
        setPreviousSearchDirection(direction);
        // Created lazily so the first step after a new search starts at the list head.
        if (matchIterator == null) {
            matchIterator = tableSearch.getMatches().listIterator();
        }

        // findMatch returns null when there are no matches. The null is then stored as the current
        // match, and scrollToMatch does nothing.
        selectMatch(findMatch(direction, isChanged));

    }

    private void clearSelection() {
        table.putClientProperty(lookupKeys[1], null);
        table.putClientProperty(lookupKeys[0], null);
    }

    /** {@inheritDoc} */
    @Override
    public void onSearchEnded(SearchEvent e) {
        // The count is read from the finished match list, and navigation is enabled only when at
        // least one match exists.
        matchCount = tableSearch.getMatches().size();
        setNavigationEnabled(matchCount > 0);
        if (tableSearch.getText().isEmpty()) {
            clearSelection();
        }
        updateMatchCount();
        setPreviousSearchDirection(null);
        table.repaint();
    }

    private SearchMatch findMatch(final Position.Bias direction, final boolean isChanged) {
        SearchMatch match = null;
        // After next() has returned element k, previous() returns k again. A reversal therefore
        // needs a second step. For example, with matches A, B, C, stepping forward gives A then B,
        // and switching back gives B on the first step but A on the second.
        if (direction == Position.Bias.Forward) {
            match = nextMatch();
            if (isChanged) {
                match = nextMatch();
            }
        } else {
            match = previousMatch();
            if (isChanged) {
                match = previousMatch();
            }
        }

        return match;
    }

    private void scrollToMatch(SearchMatch match) {
        if (match == null) { return; }
        int row = match.getRow();
        // Match rows are model indexes. They are converted to view order only for a
        // SortableTableModel, while the column is always converted through the table's column
        // model.
        if (table.getModel() instanceof SortableTableModel) {
            row = ((SortableTableModel) table.getModel()).convertRowIndexToView(row);
        }
        int column = table.convertColumnIndexToView(match.getColumn());
        // Passing false gives the cell rectangle without intercell spacing.
        table.scrollRectToVisible(table.getCellRect(row, column, false));
    }

    /**
     * Finds the previous match of the current search result. The iterator is reinitialized with the last match in the
     * list, if necessary to get the wraparound.
     * 
     * @return the previous match to make current
     */
    private SearchMatch previousMatch() {
        if (matchIterator.hasPrevious()) {
            return matchIterator.previous();
        } else {
            // At the head of the list, the cursor jumps to the end to wrap around. An empty list
            // yields null.
            matchIterator = tableSearch.getMatches().listIterator(tableSearch.getMatches().size());
            if (matchIterator.hasPrevious()) {
                return matchIterator.previous();
            } else {
                return null;
            }
        }
    }

    private SearchMatch nextMatch() {
        if (matchIterator.hasNext()) {
            return matchIterator.next();
        } else {
            // At the end of the list, the cursor restarts at the head to wrap around. An empty
            // list yields null.
            matchIterator = tableSearch.getMatches().listIterator();
            if (matchIterator.hasNext()) {
                return matchIterator.next();
            } else {
                return null;
            }
        }
    }

    /** {@inheritDoc} */
    public void onSearchStarted(SearchEvent e) {
        // The next navigation then begins at the head of the new results.
        matchIterator = null;
    }

    /**
     * Provides access to the string converter of the {@link #tableSearch}.
     * 
     * @return the string converter
     */
    public StringConverter getOptions() {
        return tableSearch.getStringConverter();
    }

    /**
     * {@inheritDoc}
     * 
     * <p>
     * Listen on table model change to deregister/register TableChangeListener if table model of table has changed.
     * 
     */
    public void propertyChange(PropertyChangeEvent evt) {
        // Only the property named by lookupKeys[2] is handled. Its old and new values are cast to
        // TableModel.
        if (!lookupKeys[2].equals(evt.getPropertyName())) { return; }
        TableModel oldModel = (TableModel) evt.getOldValue();
        // The listeners leave the old model so its later events no longer reach this controller. A
        // null old model is skipped.
        if (oldModel != null) {
            oldModel.removeTableModelListener(tableListener);
            if (oldModel instanceof ListenerRegistryModel) {
                ((ListenerRegistryModel) oldModel).removeSelectionListener(resultListener);
            }
        }
        TableModel newModel = (TableModel) evt.getNewValue();
        // A null new model leaves the controller with no model listeners until another model is
        // set.
        if (newModel != null) {
            newModel.addTableModelListener(tableListener);
            if (newModel instanceof ListenerRegistryModel) {
                ((ListenerRegistryModel) newModel).addSelectionListener(resultListener);
            }
        }

    }

    /* @inheritDoc */
    @Override
    protected void findNext(ActionEvent e) {
        searchInDirection(Position.Bias.Forward);
    }

    /* @inheritDoc */
    @Override
    protected void findPrevious(ActionEvent e) {
        searchInDirection(Position.Bias.Backward);
    }

}
