/*
 * Steps through table search results with next and previous actions and marks the current match on
 * the table. A TableSearchField made by the factory method produces the results. This class
 * listens to that field for finished and reset searches, and to its document so that any text edit
 * drops the current match and iterator. The fields resultIterator and selectedMatch are shared
 * state: search creates the iterator lazily, nextMatch and previousMatch move it with wrap-around,
 * and selectMatch publishes the match on the table and scrolls to it. Table model events rerun the
 * search, and a property-change listener moves the model listeners when the table's model is
 * replaced.
 */
package com.nokia.widgets.table;

import com.nokia.widgets.search.SearchListener;
import com.nokia.widgets.search.SearchTerm;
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

/**
 * Adapter between the search in a {@link JTable} and the generic search
 * facility from {@link SearchBar}.
 *
 * A separate {@link TableSearchField} component holds the search results.
 */
public class SearchController extends SearchBar implements SearchListener, PropertyChangeListener {

    private JTable table;
    /**
     * Holds the results list that resultIterator walks. It is also the field handed to the base
     * class through getSearchField.
     */
    private TableSearchField searchField3;
    /**
     * points to the element in the resultList that the user is currently on
     */
    ListIterator<SearchMatch> resultIterator;
    /**
     * The match last shown. It is cleared by any text edit, after which refreshSelection does
     * nothing.
     */
    private Object selectedMatch = null;
    private final ModelChangeHandler modelListener = new ModelChangeHandler();
    private final TableChangeListener tableListener = new TableChangeListener();

    /**
     * createSearchField is called from inside this constructor, so an override runs before any
     * subclass fields are initialized.
     */
    public SearchController(JTable table) {
        this.table = table;
        searchField3 = createSearchField(table);
        searchField3.addDocumentListener(new DocumentListener() {
            @Override
            public void insertUpdate(DocumentEvent de) {
                removeUpdate(de);
            }

            @Override
            public void removeUpdate(DocumentEvent de) {
                // A text edit makes the position in the old results meaningless. Clearing both
                // fields makes the next step start from a fresh iterator.
                selectedMatch = null;
                resultIterator = null;
            }

            @Override
            public void changedUpdate(DocumentEvent de) {
                removeUpdate(de);
            }
        });
        searchField3.addSearchListener(this);
        this.table.getModel().addTableModelListener(tableListener);
        if (table.getModel() instanceof ObservableModel) {
            // reevaluate the selected match when the rows of the model change
            ((ObservableModel) table.getModel()).addModelListener(modelListener);
        }
        initComponents();
        table.addPropertyChangeListener(strings[0], this);
    }

    public void setStringConverter(StringConverter converter) {
        this.searchField3.setStringConverter(converter);
    }

    @Override
    protected PTextField getSearchField() {
        return searchField3;
    }

    /**
     * factory method for a search field
     */
    protected TableSearchField createSearchField(JTable table) {
        return new TableSearchField(table);
    }

    /**
     * Rebuilds the iterator from the start and walks it until an element equals the previous
     * selection. That leaves the cursor just after the match, which is why the direction is set to
     * Forward. It does nothing when there is no selection or no iterator. If the match is gone,
     * the iterator ends at the list end and the old selection stays.
     */
    private void refreshSelection() {
        int flag = FilterTable.loopBreakFlag;
        if (selectedMatch == null || resultIterator == null) {
            return;
        }
        this.previousSearchDirection = Position.Bias.Forward;
        resultIterator = searchField3.getResults().listIterator();
        while (resultIterator.hasNext()) {
            SearchMatch result = resultIterator.next();
            if (result.equals(selectedMatch)) {
                // reselect that one match, even if it is multiple times in the list
                selectMatch(result);
                break;
            }
            if (flag != 0) {
                break;
            }
        }
    }

    /**
     * Records the match even when it is null and publishes it on the table under key 4.
     * scrollToMatch ignores null, and the repaint shows the new marking.
     */
    private void selectMatch(SearchMatch match) {
        selectedMatch = match;
        table.putClientProperty(strings[4], match);
        scrollToMatch(match);
        table.repaint();
    }

    @Override
    public void setMaxSearchCount(int the) {
        // Keeps the limit in the base class and in the search field equal.
        super.setMaxSearchCount(the);
        this.searchField3.setMaxSearchCount(the);
    }

    private void search(Position.Bias direction) {
        // The direction change must be checked before the new direction is stored, since the check
        // compares against the stored one.
        boolean directionChanged = isDirectionChanged(direction);
        setPreviousSearchDirection(direction);

        // iterator used when stepping through the search results
        if (resultIterator == null) {
            // Created only once per result set. The document listener and onSearchReset clear it,
            // so a new search starts again from the first match.
            resultIterator = searchField3.getResults().listIterator();
        }

        selectMatch(findMatch(direction, directionChanged));

    }

    /**
     * Removes two table client properties. It is called only when the search text is empty.
     */
    private void clearHighlight() {
        table.putClientProperty(strings[1], null);
        table.putClientProperty(strings[2], null);
    }

    @Override
    public void onSearchDone(SearchTerm searchTerm) {
        // The navigation buttons are enabled only when at least one match exists. The stored
        // direction is cleared so that the first step after a fresh search has no earlier
        // direction to compare with.
        matchCount = searchField3.getResults().size();
        setButtonsEnabled(matchCount > 0);
        if (searchField3.getText().isEmpty()) {
            clearHighlight();
        }
        updateMatchCountLabel();
        setPreviousSearchDirection(null);

        table.repaint();
    }

    /**
     * A ListIterator returns the same element when next follows previous, so one extra step is
     * taken after a change of direction. Example: with results A, B, C and forward steps to B, the
     * cursor sits after B. Going back, the first previous returns B again and the second returns
     * A.
     */
    private SearchMatch findMatch(Position.Bias direction, boolean directionChanged) {
        SearchMatch match = null;
        if (direction == Position.Bias.Forward) {
            match = nextMatch();
            if (directionChanged) {
                match = nextMatch();
            }
        } else {
            match = previousMatch();
            if (directionChanged) {
                match = previousMatch();
            }
        }
        return match;
    }

    private void scrollToMatch(SearchMatch match) {
        if (match == null) {
            return;
        }
        // Match rows are model indexes. A GroupedTableModel turns them into view rows, and the
        // column goes through the column model, before the cell rectangle is scrolled into view.
        int row = match.getRow();
        if (table.getModel() instanceof GroupedTableModel) {
            // need to reverse-convert the row that is based on the model row index into the view
            row = ((GroupedTableModel) table.getModel()).toViewRow(row);
        }
        int col = table.convertColumnIndexToView(match.getColumn());
        table.scrollRectToVisible(table.getCellRect(row, col, false));
    }

    /**
     * At the start of the list it wraps to the end. It returns null only when the results are
     * empty.
     */
    private SearchMatch previousMatch() {
        if (resultIterator.hasPrevious()) {
            return resultIterator.previous();
        } else {
            // loop backwards, by setting the resultIterator at the end
            resultIterator = searchField3.getResults().listIterator(searchField3.getResults().size());
            if (resultIterator.hasPrevious()) {
                return resultIterator.previous();
            }
        }
        return null;
    }

    /**
     * At the end of the list it wraps to the start. It returns null only when the results are
     * empty.
     */
    private SearchMatch nextMatch() {
        if (resultIterator.hasNext()) {
            return resultIterator.next();
        } else {
            // loop from the start, by resetting the iterator
            resultIterator = searchField3.getResults().listIterator();
            if (resultIterator.hasNext()) {
                return resultIterator.next();
            }
        }

        return null;
    }

    @Override
    public void onSearchReset(SearchTerm searchTerm) {
        resultIterator = null;
    }

    public StringConverter getStringConverter() {
        return searchField3.getStringConverter();
    }

    /**
     * Only the property named by key 3 is handled. A null old or new model is skipped, so removing
     * the model is allowed.
     */
    @Override
    public void propertyChange(PropertyChangeEvent evt) {
        // when the model changes, we need to unsubscribe to the old model, and subscribe to the new one
        if (!strings[3].equals(evt.getPropertyName())) {
            return;
        }

        TableModel oldModel = (TableModel) evt.getOldValue();
        if (oldModel != null) {
            oldModel.removeTableModelListener(tableListener);
            if (oldModel instanceof ObservableModel) {
                ((ObservableModel) oldModel).removeModelListener(modelListener);
            }
        }
        TableModel newModel = (TableModel) evt.getNewValue();
        if (newModel != null) {
            newModel.addTableModelListener(tableListener);
            if (newModel instanceof ObservableModel) {
                ((ObservableModel) newModel).addModelListener(modelListener);
            }
        }
    }

    @Override
    protected void onNext(ActionEvent e) {
        search(Position.Bias.Forward);
    }

    @Override
    protected void onPrevious(ActionEvent e) {
        search(Position.Bias.Backward);
    }

    /**
     * reevaluates the selected match when the rows of the model change
     */
    private class ModelChangeHandler implements ModelListener {

        @Override
        public void onRowsCleared(ModelEvent e) {
            // nothing to do
        }

        /**
         * Changed rows can move the selected match, so it is looked up again in the current
         * results.
         */
        @Override
        public void onRowsChanged(ModelEvent e) {
            refreshSelection();
        }
    }

    /**
     * On any model change, when result updates are enabled and the search text is not empty, the
     * results are recomputed. The iterator is then reset, which guarantees the non-null iterator
     * that refreshSelection needs before it finds the old selection again.
     */
    private class TableChangeListener implements TableModelListener {

        @Override
        public void tableChanged(TableModelEvent tme) {
            if (SearchController.this.getUpdateSearchResultsOnModelUpdate() && !"".equals(SearchController.this.searchField3.getText())) {
                SearchController.this.searchField3.refreshResults(false);
                resultIterator = searchField3.getResults().listIterator();
                refreshSelection();
            }
        }
    }

    /**
     * Five keys built the same way as in the other classes, with the repeating values 65, 21, 125,
     * 123 and 44 by index modulo 5.
     */
    private static final String[] strings;

    static {
        String str[] = new String[5];
        char ach[] = "".toCharArray();
        char ach2[] = ach;
        for (int i = 0, j = ach.length; j > i; i++) {
            int k = i;
            switch (i % 5) {
                case 0:
                    k = 65;
                    break;

                case 1:
                    k = 21;
                    break;

                case 2:
                    k = 125;
                    break;

                case 3:
                    k = 123;
                    break;

                default:
                    k = 44;
                    break;
            }
            ach2[i] = (char) (ach2[i] ^ k);
        }

        str[0] = (new String(ach2)).intern();
        char ach1[] = "".toCharArray();
        char ach3[] = ach1;
        for (int l = 0, i1 = ach1.length; i1 > l; l++) {
            int j1 = l;
            switch (l % 5) {
                case 0:
                    j1 = 65;
                    break;

                case 1:
                    j1 = 21;
                    break;

                case 2:
                    j1 = 125;
                    break;

                case 3:
                    j1 = 123;
                    break;

                default:
                    j1 = 44;
                    break;
            }
            ach3[l] = (char) (ach3[l] ^ j1);
        }

        str[1] = (new String(ach3)).intern();
        char ach4[] = "".toCharArray();
        char ach5[] = ach4;
        for (int k1 = 0, l1 = ach4.length; l1 > k1; k1++) {
            int i2 = k1;
            switch (k1 % 5) {
                case 0:
                    i2 = 65;
                    break;

                case 1:
                    i2 = 21;
                    break;

                case 2:
                    i2 = 125;
                    break;

                case 3:
                    i2 = 123;
                    break;

                default:
                    i2 = 44;
                    break;
            }
            ach5[k1] = (char) (ach5[k1] ^ i2);
        }

        str[2] = (new String(ach5)).intern();
        char ach6[] = "".toCharArray();
        char ach7[] = ach6;
        for (int j2 = 0, k2 = ach6.length; k2 > j2; j2++) {
            int l2 = j2;
            switch (j2 % 5) {
                case 0:
                    l2 = 65;
                    break;

                case 1:
                    l2 = 21;
                    break;

                case 2:
                    l2 = 125;
                    break;

                case 3:
                    l2 = 123;
                    break;

                default:
                    l2 = 44;
                    break;
            }
            ach7[j2] = (char) (ach7[j2] ^ l2);
        }

        str[3] = (new String(ach7)).intern();
        char ach8[] = "".toCharArray();
        char ach9[] = ach8;
        for (int i3 = 0, j3 = ach8.length; j3 > i3; i3++) {
            int k3 = i3;
            switch (i3 % 5) {
                case 0:
                    k3 = 65;
                    break;

                case 1:
                    k3 = 21;
                    break;

                case 2:
                    k3 = 125;
                    break;

                case 3:
                    k3 = 123;
                    break;

                default:
                    k3 = 44;
                    break;
            }
            ach9[i3] = (char) (ach9[i3] ^ k3);
        }

        str[4] = (new String(ach9)).intern();
        strings = str;
    }

}
