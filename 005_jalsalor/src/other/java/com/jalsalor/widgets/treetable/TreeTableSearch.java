package com.jalsalor.widgets.treetable;

import com.jalsalor.widgets.WidgetFlags;
import com.jalsalor.widgets.search.SearchEvent;
import com.jalsalor.widgets.search.SearchListener;
import com.jalsalor.widgets.table.ModelChangeEvent;
import com.jalsalor.widgets.table.ModelChangeListener;
import com.jalsalor.widgets.table.ObservableTableModel;
import com.jalsalor.widgets.table.SortableTableModel;
import com.jalsalor.widgets.text.ValidatingTextField;
import com.jalsalor.widgets.text.search.SearchNavigator;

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
import javax.swing.tree.TreePath;

/**
 * Class responsible for highlighting/selecting matching search results in the tree table
 */
public class TreeTableSearch extends SearchNavigator implements SearchListener, PropertyChangeListener
{
    private TreeTable treeTable;
    protected TreeTableFinder searchField;
    private Object currentHit = null;
    private TreeModelSearchListener treeListener = new TreeModelSearchListener();
    private ModelChangeListener tableListener = new TableModelChangeHandler();

    /**
     * Stores all the matching search results. Also iterates through the matches on each browse action.
     */
    ListIterator<SearchMatch> searchHits;

    private static final String[] strings;

    //string constants are stored XOR-encoded
    static
    {
        String[] encoded = {"", "", "", ""};
        strings = new String[encoded.length];
        for (int i = 0; i < encoded.length; i++)
        {
            strings[i] = decode(encoded[i]);
        }
    }

    private static String decode(String encoded)
    {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++)
        {
            int key;
            switch (i % 5)
            {
                case 0:
                    key = 120;
                    break;
                case 1:
                    key = 26;
                    break;
                case 2:
                    key = 72;
                    break;
                case 3:
                    key = 45;
                    break;
                default:
                    key = 18;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    public TreeTableSearch(TreeTable treeTable)
    {
         boolean flag = TreeTable.flag;
         this.treeTable = treeTable;
         searchField = new TreeTableFinder(treeTable);
         searchField.addDocumentListener(new DocumentListener()
         {
             @Override
             public void removeUpdate(DocumentEvent e)
             {
                 currentHit = null;
                 searchHits = null;
             }

             @Override
             public void insertUpdate(DocumentEvent e)
             {
                  removeUpdate(e);
             }

             @Override
             public void changedUpdate(DocumentEvent e)
             {
                 removeUpdate(e);
             }
         });

         //listen to changes to the treeTable
         treeTable.getTreeModel().addTreeModelListener(treeListener);
        TableModel model = treeTable.getModel();
        if (model instanceof ObservableTableModel)
        {
            ObservableTableModel dbModel = (ObservableTableModel)model;
            dbModel.addModelChangeListener(tableListener);
        }

         //be notified when the Search field search is completed
         searchField.setOwner(this);
         initialize();

        //listen for listener changes
        treeTable.addPropertyChangeListener(strings[0], this);
        if (WidgetFlags.debugFlag)
            TreeTable.flag = !flag;
    }

    public TreeTableFinder getSearchField()
    {
        return searchField;
    }

    private void clearClientProperties()
    {
        treeTable.putClientProperty(strings[2], null);
        treeTable.putClientProperty(strings[1], null);
        treeTable.getTree().putClientProperty(strings[3], null);
        treeTable.getTree().putClientProperty(strings[1], null);
    }

    @Override
    public void onSearchStarted(SearchEvent e)
    {
        //TODO: if matchCase is toggolable, and we deal with cancellable events, then this may not always be true.
        searchHits = null; //searching from root
    }

    @Override
    public void onSearchEnded(SearchEvent e)
    {
        hitCount = searchField.getMatches().size();
        setHitsFound(hitCount > 0);

        if (searchField.getText().isEmpty())
            clearClientProperties();

        updateStatus();
        setPreviousSearchDirection(null);

        //repaint so that all matches and current match is highlighted
        treeTable.repaint();
    }

    @Override
    public void setMaxSearchCount(int maxSearchCount)
    {
        super.setMaxSearchCount(maxSearchCount);
        searchField.setMaxSearchCount(maxSearchCount);
    }

    //TODO: add method: getCurrentSearchHit and use that to indicate the current hit when a search is run
    public ListIterator<SearchMatch> getSearchHits()
    {
        return searchHits;
    }

    public JTree getTree()
    {
        return treeTable.getTree();
    }

    private SearchMatch findPreviousHit()
    {
        SearchMatch node = null;
        ListIterator<SearchMatch> searchHits = getSearchHits();

        if (searchHits.hasPrevious())
        {
            node = searchHits.previous();
        }
        else
        {
            List<SearchMatch> matches = getSearchField().getMatches();
            //start from the end
            setSearchHits(matches.listIterator(matches.size()));
            searchHits = getSearchHits();
            if (searchHits.hasPrevious())
            {
                node = searchHits.previous();
            }
        }

        return node;
    }

    private SearchMatch findNextHit()
    {
        SearchMatch node = null;
        ListIterator<SearchMatch> searchHits = getSearchHits();

        if (searchHits.hasNext())
        {
            node = searchHits.next();
         }
        else
        {
            //search from start
            List<SearchMatch> matches = getSearchField().getMatches();
            setSearchHits(matches.listIterator());
            searchHits = getSearchHits();
            if (searchHits.hasNext())
            {
                node = searchHits.next();
            }
        }

        return node;
    }

    protected void search(Position.Bias direction)
    {
        boolean skipHit = isDirectionReversed(direction);

        setPreviousSearchDirection(direction);

        if (getSearchHits() == null)
        {
            //used to iterate over the hits. Hits are sorted such that the first hit will be in position 0
            setSearchHits(getSearchField().getMatches().listIterator());
        }

        SearchMatch hit = findHit(direction, skipHit);
        selectHit(hit);
    }

    private void relocateCurrentHit()
    {
        boolean flag = TreeTable.flag;
        if (currentHit != null && searchHits != null)
        {
            direction = Position.Bias.Forward;
            searchHits = getSearchField().getMatches().listIterator();
            boolean first = flag;
            while (first || searchHits.hasNext())
            {
                SearchMatch hit = searchHits.next();
                //TODO: decrement count -- move to prev hit if currentHit is deleted
                if (hit.equals(currentHit))
                {
                    //restore current hit if Jtree was updated
                    selectHit(hit);
                    break;
                }
                first = false;
            }

        }
    }

    private void selectHit(SearchMatch hit)
    {
        JTree tree = treeTable.getTree();
        currentHit = hit;

        //hits in the tree column are stored in the tree's client properties, all others in the table's
        if (hit != null && hit.getColumn() == 0)
        {
            treeTable.putClientProperty(strings[2], null);
            tree.putClientProperty(strings[3], hit);
            if (TreeTable.flag)
            {
                treeTable.putClientProperty(strings[2], hit);
                tree.putClientProperty(strings[3], null);
            }
        }
        else
        {
            treeTable.putClientProperty(strings[2], hit);
            tree.putClientProperty(strings[3], null);
        }

         scrollToHit(hit);
         treeTable.repaint();
    }

    /**
     * @param hit if not visible within this tree table, the matching nodes' hierarchy is expanded so that it is visible.
     * Columns of interest are also scrolled to view.
     */
    private void scrollToHit(SearchMatch hit)
    {
        if (hit == null) return;

        JTree tree = treeTable.getTree();

        //expand the parent so that the node gets a row in the tree
        TreePath parent = hit.getPath().getParentPath();
        tree.expandPath(parent);

        int row = tree.getRowForPath(hit.getPath());

          //JTable model indexing aka row, so convert
        if (treeTable.getModel() instanceof SortableTableModel)
        {
            row = ((SortableTableModel)treeTable.getModel()).convertToSortedRow(row);
        }
        int col = treeTable.convertColumnIndexToView(hit.getColumn());
        treeTable.scrollRectToVisible(treeTable.getCellRect(row, col, false));
    }

    private SearchMatch findHit(Position.Bias direction, boolean skipHit)
    {
        SearchMatch hit;
        if (direction == Position.Bias.Forward)
        {
            if (skipHit) findNextHit();
            hit = findNextHit();
        }
        else
        {
            if (skipHit) findPreviousHit();
            hit = findPreviousHit();
        }
        return hit;
    }
    /**
     * Sets the iterator over the hits. If iterator is null then no hits are being browsed yet.
     * @param searchHits Iterator to the natural order of matches: same ordering as that in the tree
     */
    public void setSearchHits(ListIterator<SearchMatch> searchHits)
    {
        this.searchHits = searchHits;
    }

    /**
     * Search forwards
     */
    @Override
    protected void nextActionPerformed(ActionEvent e)
    {
        search(Position.Bias.Forward);
    }

    /**
     * Search backwards
     */
    @Override
    protected void previousActionPerformed(ActionEvent e)
    {
        search(Position.Bias.Backward);
    }

    @Override
    protected ValidatingTextField getTextField()
    {
        return searchField;
    }

    @Override
    public void propertyChange(PropertyChangeEvent evt)
    {
        String propName = evt.getPropertyName();
        if (!strings[0].equals(propName)) return;

        /**
         * tree of the old model: un-register the listeners from it.
         */
        TableModel oldModel = (TableModel)evt.getOldValue();
        if (oldModel != null)
        {
            ColumnTreeModel tree = TreeTable.getTreeOf(oldModel);
            tree.removeTreeModelListener(treeListener);
            if (oldModel instanceof ObservableTableModel)
            {
                ObservableTableModel dbModel = (ObservableTableModel)oldModel;
                dbModel.removeModelChangeListener(tableListener);
            }

        }

        /**
         * For the new tree of the table, register the listeners
         */
        TableModel newModel = (TableModel)evt.getNewValue();
        if (newModel!= null)
        {
            ColumnTreeModel tree = TreeTable.getTreeOf(newModel);
            tree.addTreeModelListener(treeListener);
            if (newModel instanceof ObservableTableModel)
            {
                ObservableTableModel dbModel = (ObservableTableModel)newModel;
                dbModel.addModelChangeListener(tableListener);
            }
        }
    }

    private class TreeModelSearchListener implements TreeModelListener{

        @Override
        public void treeNodesChanged(TreeModelEvent e)
        {
            if (isActive() && !"".equals(searchField.getText()))
            {
                searchField.searchFromRoot(false); //do a complete search
                searchHits = searchField.getMatches().listIterator();
                relocateCurrentHit();
            }
        }

        @Override
        public void treeNodesInserted(TreeModelEvent e)
        {
            treeNodesChanged(e);
        }

        @Override
        public void treeNodesRemoved(TreeModelEvent e)
        {
            treeNodesChanged(e);
        }

        @Override
        public void treeStructureChanged(TreeModelEvent e)
        {
            treeNodesChanged(e);
        }

    }

    private class TableModelChangeHandler implements ModelChangeListener {
        @Override public void modelChanging(ModelChangeEvent event)
        {
        }

        @Override public void modelChanged(ModelChangeEvent event)
        {
            relocateCurrentHit();
        }
    }
}
