/*
 * Drives a search bar over a tree table. A TreeTableSearchFilter field produces the list of
 * matches, and the next and previous buttons walk that list through a ListIterator that wraps
 * around at either end. The selected hit is published as client properties on the table or on its
 * tree, depending on whether it lies in the tree column, and its cell is scrolled into view.
 * Editing the search text discards the iterator and current hit, while tree and table model
 * changes rebuild the iterator and find the current hit again. When the table's model is replaced,
 * the tree and table listeners move from the old model to the new one.
 */
package com.nokia.widgets.treetable;

import com.nokia.laf.util.GraphicsUtil;
import com.nokia.widgets.search.SearchEvent;
import com.nokia.widgets.search.SearchListener;
import com.nokia.widgets.table.ListenableModel;
import com.nokia.widgets.table.RowMappingModel;
import com.nokia.widgets.table.TableChangeEvent;
import com.nokia.widgets.table.TableChangeListener;
import com.nokia.widgets.text.PTextField;
import com.nokia.widgets.text.search.SearchBar;

import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.List;
import java.util.ListIterator;

import javax.swing.JTree;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;
import javax.swing.table.TableModel;
import javax.swing.text.Position;

public class TreeTableSearch
    extends SearchBar
    implements SearchListener, PropertyChangeListener {
    private TreeTable treeTable;
    protected TreeTableSearchFilter searchField3;
    /**
     * Cursor over the filter's matches; null means it must be rebuilt from the first match on the
     * next navigation.
     */
    ListIterator<RowHighlight> searchHits;
    /**
     * The hit last passed to selectHit, kept so relocateHit can find the same match after the
     * models change.
     */
    private Object currentHit = null;
    private TreeModelRefreshListener treeListener = new TreeModelRefreshListener();
    private TableChangeListener tableListener = new TableModelUpdateListener();

    public TreeTableSearch(final TreeTable treeTable) {
        super();
        int counter = TreeTable.flowCounter;
        this.treeTable = treeTable;
        searchField3 = new TreeTableSearchFilter(treeTable);
        // Every kind of text edit invalidates the position, so the next navigation starts over
        // from the first match.
        searchField3.addDocumentListener(new DocumentListener() {
                    @Override
                    public void removeUpdate(DocumentEvent event) {
                        currentHit = null;
                        searchHits = null;
                    }

                    @Override
                    public void insertUpdate(DocumentEvent event) {
                        removeUpdate(event);
                    }

                    @Override
                    public void changedUpdate(DocumentEvent event) {
                        removeUpdate(event);
                    }
                });
        // Listens on the tree column's model so node changes can refresh the matches.
        treeTable.getTreeColumn().addTreeModelListener(treeListener);

        TableModel model = treeTable.getModel();

        // Table change events exist only on a ListenableModel; other models get no table listener.
        if (model instanceof ListenableModel) {
            ((ListenableModel) model).addTableChangeListener(tableListener);
        }

        // Registers this bar for searchStarted and searchFinished from the field, then lays out
        // the components.
        searchField3.addSearchListener(this);
        layoutComponents();

        // Subscribes to one table property; propertyChange still checks the name itself.
        treeTable.addPropertyChangeListener(strings[9], this);
        if (GraphicsUtil.countingEnabled) {
            counter++;
            TreeTable.flowCounter = counter;
        }
    }

    public TreeTableSearchFilter getSearchField3() {
        return searchField3;
    }

    /**
     * Nulls four highlight client properties, two on the table and two on its tree, so no stale
     * hit stays drawn.
     */
    private void clearClientProperties() {
        treeTable.putClientProperty(strings[8], null);
        treeTable.putClientProperty(strings[7], null);
        treeTable.getTree().putClientProperty(strings[5], null);
        treeTable.getTree().putClientProperty(strings[6], null);
    }

    @Override
    public void searchStarted(SearchEvent e) {
        // The old hits are not valid anymore. Set them to null. They will be
        // reset when navigation buttons are clicked.
        searchHits = null;
    }

    @Override
    public void searchFinished(SearchEvent e) {
        // matchCount comes from the field's match list; the navigation buttons are enabled only
        // when it is at least 1.
        matchCount = searchField3.getMatches().size();
        setNavigationEnabled(matchCount > 0);

        // An empty search has nothing to highlight, so all hit properties are removed.
        if (searchField3.getText().isEmpty()) {
            clearClientProperties();
        }

        updateMatchCountLabel();
        // Clearing the stored direction means the next step is not treated as a change of
        // direction.
        setPreviousSearchDirection(null);
        treeTable.repaint();
    }

    /**
     * Sets the maximum search count on this bar and on its search field.
     * 
     * @param maxSearchCount
     *          Maximum search count.
     */
    @Override
    public void setMaxSearchCount(int maxSearchCount) {
        super.setMaxSearchCount(maxSearchCount);
        // Keeps the field's limit equal to the bar's own.
        searchField3.setMaxSearchCount(maxSearchCount);
    }

    public ListIterator<RowHighlight> getSearchHits() {
        return searchHits;
    }

    public JTree getTree() {
        return treeTable.getTree();
    }

    /**
     * Steps backwards and wraps: when the cursor is at the start, a new iterator placed after the
     * last match is used. With matches [A, B, C] and the cursor before A this returns C; with no
     * matches it returns null.
     */
    private RowHighlight findPreviousHit() {
        ListIterator<RowHighlight> iter = getSearchHits();
        if (iter.hasPrevious()) {
            return iter.previous();
        } else {
            List<RowHighlight> matches = getSearchField3().getMatches();
            setSearchHits(matches.listIterator(matches.size()));
            iter = getSearchHits();
            if (iter.hasPrevious()) {
                return iter.previous();
            }
        }
        return null;
    }


    /**
     * Forward counterpart of findPreviousHit: at the end it restarts at the first match, so with
     * [A, B, C] after C it returns A, and with none it returns null.
     */
    private RowHighlight findNextHit() {
        ListIterator<RowHighlight> iter = getSearchHits();
        if (iter.hasNext()) {
            return iter.next();
        } else {
            setSearchHits(getSearchField3().getMatches().listIterator());

            iter = getSearchHits();
            if (iter.hasNext()) {
                return iter.next();
            }
        }
        return null;
    }

    /**
     * Scrolls to and selects the next search hit in the given direction, wrapping around
     * when the iterator has run out.
     */
    protected void search(Position.Bias searchDirection) {
        // The new direction is compared with the stored one before that one is overwritten.
        boolean direcionChanged = isDirectionChanged(searchDirection);
        setPreviousSearchDirection(searchDirection);

        // Built lazily here because text edits and searchStarted set it to null.
        if (getSearchHits() == null) {
            setSearchHits(getSearchField3().getMatches().listIterator());
        }

        RowHighlight hit = stepHit(searchDirection, direcionChanged);
        selectHit(hit);
    }

    

    /**
     * Reselects the refreshed match that equals currentHit, leaving the cursor just after it so
     * the next forward step continues from there; if none is equal, the selection is left as it
     * was.
     */
    private void relocateHit() {
        int counter = TreeTable.flowCounter;
        if (currentHit == null || searchHits == null) {
            return;
        }

        // Set to Forward because the rebuilt cursor is walked forward with next.
        previousSearchDirection = Position.Bias.Forward;
        searchHits = getSearchField3().getMatches().listIterator();

        // Finds the current hit again in the refreshed matches and selects it
        boolean checkNext = counter == 0;
        while (!checkNext || searchHits.hasNext()) {
            RowHighlight h = searchHits.next();

            if (h.equals(currentHit)) {
                selectHit(h);
                return;
            }
            checkNext = true;
        }
    }

    /**
     * Records the hit as current, publishes it for the renderers and scrolls to it; a null hit
     * clears the published hit.
     */
    private void selectHit(RowHighlight hit) {
        JTree tree = treeTable.getTree();
        currentHit = hit;

        // Hits outside column 0, and null, are put on the table while a tree property is nulled;
        // column 0 hits are put on the tree while a table property is nulled, so the hit is
        // published in one place.
        if (hit == null || hit.getColumn() != 0) {
            treeTable.putClientProperty(strings[1], hit);
            tree.putClientProperty(strings[3], null);
        } else {
            treeTable.putClientProperty(strings[2], null);
            tree.putClientProperty(strings[4], hit);
            if (TreeTable.flowCounter != 0) {
                treeTable.putClientProperty(strings[1], hit);
                tree.putClientProperty(strings[3], null);
            }
        }
        // Scrolls to the hit before the repaint below redraws the highlights.
        revealHit(hit);

        // When hit is not found, clears highlights
        treeTable.repaint();
    }

    /**
     * Expands the path based on the hit and scrolls the JTable to make the match visible.
     *
     * @param hit The search hit
     */
    private void revealHit(RowHighlight hit) {
        if (hit == null) {
            return;
        }

        JTree tree = treeTable.getTree();

        int row = tree.getRowForPath(hit.getPath());
        // The parent path is expanded so the hit's node can be shown in the tree.
        tree.expandPath(hit.getPath().getParentPath());

        TableModel model = treeTable.getModel();

        if (model instanceof RowMappingModel) {
            // Converts the tree row through the model's mapRow before using it as a table row.
            row = ((RowMappingModel) model).mapRow(row);
        }

        // The hit holds a model column index; the view index is needed because columns can be
        // moved.
        int column = treeTable.convertColumnIndexToView(hit.getColumn());

        Rectangle location = treeTable.getCellRect(row, column, false);
        treeTable.scrollRectToVisible(location);
    }

    /**
     * A ListIterator returns the same element when next and previous alternate, so after a change
     * of direction one step is taken and thrown away. With [A, B, C], going forward to B leaves
     * the cursor between B and C; going back, the first previous returns B again and the second
     * returns A.
     */
    private RowHighlight stepHit(Position.Bias searchDirection, boolean direcionChanged) {
        if (searchDirection == Position.Bias.Forward) {
            if (direcionChanged) {
                findNextHit();
            }

            return findNextHit();
        } else {
            if (direcionChanged) {
                findPreviousHit();
            }

            return findPreviousHit();
        }
    }

    /**
     * Public, so other code can replace the cursor; search and relocateHit set it this way too.
     */
    public void setSearchHits(ListIterator<RowHighlight> hits) {
        this.searchHits = hits;
    }

    /**
     * Calls search() with a forward direction.
     */
    @Override
    protected void findNext(ActionEvent event) {
        search(Position.Bias.Forward);
    }

    /**
     * Calls search() with a backward direction.
     */
    @Override
    protected void findPrevious(ActionEvent event) {
        search(Position.Bias.Backward);
    }

    /**
     * Returns a reference to the searchField.
     *
     * @return Search text field
     */
    @Override
    protected PTextField getSearchField() {
        // Returns the filter field so the superclass works with the same field as this class.
        return searchField3;
    }

    /**
     * Only the end of a table change relocates the hit; the start is ignored.
     */
    private class TableModelUpdateListener implements TableChangeListener {
        @Override
        public void tableChangeStarted(TableChangeEvent e) {
        }

        @Override
        public void tableChangeFinished(TableChangeEvent e) {
            relocateHit();
        }
    }

    /**
     * All four tree events go through treeNodesChanged, so insertions, removals and structure
     * changes refresh the matches the same way.
     */
    private class TreeModelRefreshListener
        implements TreeModelListener {
        @Override
        public void treeNodesChanged(TreeModelEvent e) {
            // Refreshes only when updating on model change is turned on and there is search text.
            if (isUpdateSearchResultsOnModelUpdate() &&
                !"".equals(searchField3.getText())) {
                searchField3.refreshAll(false);
                // refreshAll(false) recomputes the matches; a fresh iterator is set because
                // relocateHit returns at once when searchHits is null.
                searchHits = searchField3.getMatches().listIterator();
                relocateHit();
            }
        }

        @Override
        public void treeNodesInserted(TreeModelEvent e) {
            treeNodesChanged(e);
        }

        @Override
        public void treeNodesRemoved(TreeModelEvent e) {
            treeNodesChanged(e);
        }

        @Override
        public void treeStructureChanged(TreeModelEvent e) {
            treeNodesChanged(e);
        }
    }

    @Override
    public void propertyChange(PropertyChangeEvent e) {
        // Only one property name is handled; any other change is ignored.
        if (!strings[0].equals(e.getPropertyName())) {
            return;
        }

        TableModel oldModel = (TableModel) e.getOldValue();

        // Detaches from the old model's tree column and table events so its changes no longer
        // refresh this search.
        if (oldModel != null) {
            TreeTable.findTreeColumn(oldModel).removeTreeModelListener(treeListener);
            if (oldModel instanceof ListenableModel) {
                ((ListenableModel) oldModel).removeTableChangeListener(tableListener);
            }
        }

        TableModel newModel = (TableModel) e.getNewValue();

        // Attaches the same listeners to the new model; a null model leaves none attached.
        if (newModel != null) {
            TreeTable.findTreeColumn(newModel).addTreeModelListener(treeListener);
            if (newModel instanceof ListenableModel) {
                ((ListenableModel) newModel).addTableChangeListener(tableListener);
            }
        }
    }

    // Strings are stored XOR-encoded and decoded when the class is loaded
    private static final String strings[] =
        {
                decode(""), decode(""),
                decode(""), decode(""),
                decode(""), decode(""),
                decode(""), decode(""),
                decode(""), decode(""),
        };

    /**
     * Each char is XORed with one of five keys chosen by its index mod 5, so index 6 uses the
     * second key; the result is interned so equal strings share one instance.
     */
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 3;
                    break;
                case 1:
                    key = 32;
                    break;
                case 2:
                    key = 87;
                    break;
                case 3:
                    key = 40;
                    break;
                default:
                    key = 60;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }
}
