/*
 * Adds a search bar to a JTable: the search field computes the list of matches, and this class
 * walks that list with a ListIterator, stores the current match as a table client property,
 * scrolls to it and repaints. Two pieces of state drive navigation, currentMatch and
 * matchIterator; text edits clear both, searchStopped clears only the iterator, and a null
 * iterator makes the next step start a fresh traversal. Table model changes rebuild the matches
 * and re-find the current one, and when the table's model property changes, propertyChange moves
 * both listeners from the old model to the new one.
 */
package com.nokia.widgets.table;

import com.nokia.widgets.search.SearchListener;
import com.nokia.widgets.search.SearchQuery;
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
 * Provides search functionality for JTables.
 */
public class TableSearchController extends SearchBar implements SearchListener, PropertyChangeListener {

  private JTable table;
  /**
   * Created through the overridable createSearchField and handed to the search bar by
   * getSearchField.
   */
  private SearchField searchField3;
  /**
   * Currently active match
   */
  private Object currentMatch = null;
  /**
   * Kept as fields so the same instances can be removed from an old model in propertyChange.
   */
  private SelectionListener resultListener = new ResultRefresher();
  private TableChangeListener modelListener = new TableChangeListener();
  
  /**
   * Null means no traversal is running; the next find step starts over from the head of the
   * current match list.
   */
  ListIterator<SearchMatch> matchIterator;

  private static final String[] lookupKeys = {decode(""), decode(""), decode(""), decode(""), decode("")};

  /**
   * Reverses the XOR masking of the stored lookup keys.
   */
  private static String decode(String masked) {
    char[] chars = masked.toCharArray();
    for (int i = 0; i < chars.length; i++) {
      int mask;
      switch (i % 5) {
        case 0:
          mask = 49;
          break;
        case 1:
          mask = 83;
          break;
        case 2:
          mask = 3;
          break;
        case 3:
          mask = 72;
          break;
        default:
          mask = 65;
          break;
      }
      chars[i] = (char) (chars[i] ^ mask);
    }
    return new String(chars).intern();
  }

  /**
   * Construct for the given table
   */
  public TableSearchController(JTable table) {
    this.table = table;
    searchField3 = createSearchField(table);
    searchField3.addDocumentListener(new DocumentListener() {
      // any text change drops the current match and traversal
      @Override
      public void removeUpdate(final DocumentEvent e) {
        currentMatch = null;
        matchIterator = null;
      }

      @Override
      public void insertUpdate(final DocumentEvent e) {
        removeUpdate(e);
      }

      @Override
      public void changedUpdate(final DocumentEvent e) {
        removeUpdate(e);
      }
    });
    searchField3.addSearchListener(this);
    // Only the model present at construction is hooked here; later model swaps are handled by
    // propertyChange.
    this.table.getModel().addTableModelListener(modelListener);
    if (table.getModel() instanceof ListenableModel) {
      ((ListenableModel) table.getModel()).addSelectionListener(resultListener);
    }
    initComponents();
    table.addPropertyChangeListener(lookupKeys[3], this);
  }

  /**
   * Optional way to provide custom string converter
   * 
   * @param converter new string converter to use
   */
  public void setStringConverter(StringConverter converter) {
    searchField3.setStringConverter(converter);
  }


  @Override
  protected PTextField getSearchField() {
    return searchField3;
  }

  protected SearchField createSearchField(JTable table) {
    return new SearchField(table);
  }

  private void refreshSelection() {
    // Acts only with an active match and a running traversal; it restarts the iterator and walks
    // forward until it meets an equal match, leaving the cursor just after it so the next forward
    // step continues from there; with the alternate flag only the first element is compared.
    if (currentMatch != null && matchIterator != null) {
      // The direction is set to Forward because the rebuilt iterator now sits where a forward walk
      // would leave it.
      previousSearchDirection = Position.Bias.Forward;
      matchIterator = searchField3.getMatches().listIterator();
      while (matchIterator.hasNext()) {
        SearchMatch match = matchIterator.next();
        if (match.equals(currentMatch)) {
          // refresh highlight
          selectMatch(match);
          break;
        }
        if (TableFlags.alternate) {
          break;
        }
      }
    }
  }

  private void selectMatch(SearchMatch match) {
    currentMatch = match;
    // The match is stored on the table before the repaint, so anything reading that client
    // property during painting sees it.
    table.putClientProperty(lookupKeys[4], match);
    scrollToMatch(match);
    table.repaint();
  }

  @Override
  public void setMaxSearchCount(int maxSearchCount) {
    super.setMaxSearchCount(maxSearchCount);
    searchField3.setMaxSearchCount(maxSearchCount);
  }

  /**
   * Move to the next match
   *
   * @param bias active direction
   */
  private void moveToMatch(Position.Bias bias) {
    // Must be computed before setPreviousSearchDirection overwrites the stored direction.
    boolean changed = isDirectionChanged(bias);
    setPreviousSearchDirection(bias);
    if (matchIterator == null) {
      // new match traversal needed
      matchIterator = searchField3.getMatches().listIterator();
    }
    // begin the traversal
    SearchMatch match = findMatch(bias, changed);
    // A null match is accepted: currentMatch becomes null and scrollToMatch does nothing.
    selectMatch(match);

  }

  private void clearHighlight() {
    // Clears keys [0] and [1] only; the match stored by selectMatch under key [4] is left in
    // place.
    table.putClientProperty(lookupKeys[0], null);
    table.putClientProperty(lookupKeys[1], null);
  }

  @Override
  public void searchChanged(SearchQuery query) {
    // search changed
    matchCount = searchField3.getMatches().size();
    // Next and previous are enabled only when at least one match exists.
    setNavigationEnabled(matchCount > 0);
    if (searchField3.getText().isEmpty()) {
      clearHighlight();
    }
    updateMatchCount();
    setPreviousSearchDirection(null);
    table.repaint();
  }

  /**
   * A ListIterator returns the same element when the direction flips, so a second step is taken
   * then; with matches A, B, C and B just reached going forward, the first previous() gives B
   * again and the second gives A.
   */
  private SearchMatch findMatch(Position.Bias direction, boolean changed) {
    SearchMatch match = null;
    if (direction == Position.Bias.Forward) {
      match = nextMatch();
      if (changed) {
        match = nextMatch();
      }
    } else {
      // searching previous
      match = previousMatch();
      if (changed) {
        match = previousMatch();
      }
    }
    return match;
  }

  private void scrollToMatch(SearchMatch match) {
    if (match == null) {
      return;
    }
    int row = match.getRow();
    // Match rows are model indexes; they are mapped to view rows for a FilteredTableModel, and
    // columns always go through the table's view mapping.
    if (table.getModel() instanceof FilteredTableModel) {
      row = ((FilteredTableModel) table.getModel()).convertRowIndexToView(row);
    }
    int column = table.convertColumnIndexToView(match.getColumn());
    table.scrollRectToVisible(table.getCellRect(row, column, false));
  }

  private SearchMatch previousMatch() {
    SearchMatch match;
    if (matchIterator.hasPrevious()) {
      match = matchIterator.previous();
    } else {
      // At the start of the list the iterator is rebuilt at the end, so backward search wraps; an
      // empty list yields null.
      matchIterator = searchField3.getMatches().listIterator(searchField3.getMatches().size());
      if (matchIterator.hasPrevious()) {
        match = matchIterator.previous();
      } else {
        match = null;
      }      
    }
    return match;
  }

  private SearchMatch nextMatch() {
    SearchMatch match;
    if (matchIterator.hasNext()) {
      match = matchIterator.next();
    } else {
      // nothing next, go to the beginning
      matchIterator = searchField3.getMatches().listIterator();
      if (matchIterator.hasNext()) {
        match = matchIterator.next();
      } else {
        match = null;
      }
    }
    return match;
  }

  @Override
  public void searchStopped(SearchQuery query) {
    // reset the match traversal
    matchIterator = null;
  }

  public StringConverter getStringConverter() {
    return searchField3.getStringConverter();
  }

  @Override
  public void propertyChange(PropertyChangeEvent evt) {
    // Only events whose name is key [2] are handled; any other name returns at once.
    if (!lookupKeys[2].equals(evt.getPropertyName())) {
      return;
    }
    // Both listeners leave the old model and join the new one; a null model on either side is
    // skipped.
    TableModel oldModel = (TableModel) evt.getOldValue();
    if (oldModel != null) {
      oldModel.removeTableModelListener(modelListener);
      if (oldModel instanceof ListenableModel) {
        ((ListenableModel) oldModel).removeSelectionListener(resultListener);
      }
    }
    TableModel newModel = (TableModel) evt.getNewValue();
    if (newModel != null) {
      newModel.addTableModelListener(modelListener);
      if (newModel instanceof ListenableModel) {
        ((ListenableModel) newModel).addSelectionListener(resultListener);
      }
    }
  }

  @Override
  protected void findNext(ActionEvent e) {
    moveToMatch(Position.Bias.Forward);
  }

  @Override
  protected void findPrevious(ActionEvent e) {
    moveToMatch(Position.Bias.Backward);
  }

  private class TableChangeListener implements TableModelListener {

    @Override
    public void tableChanged(TableModelEvent e) {
      // Runs only when model-update refresh is on and the search text is not empty; the iterator
      // is rebuilt first so the null check in refreshSelection passes even after searchStopped.
      if (isUpdateSearchResultsOnModelUpdate() && !"".equals(searchField3.getText())) {
        searchField3.refreshMatches(false);
        matchIterator = searchField3.getMatches().listIterator();
        refreshSelection();
      }
    }
  }
    
  private class ResultRefresher implements SelectionListener {
    @Override
    public void selectionChanging(SelectionEvent e) {}
    @Override
    public void selectionChanged(SelectionEvent e) {
      refreshSelection();
    }
  }
  
}
