/*
 * Gives the RNW tree a search field that keeps a short history of past queries in a dropdown and
 * runs regex searches over the tree nodes. search() escapes punctuation in the typed text and
 * builds a pattern from it and the match-check flag through PatternMatchFactory. It then feeds
 * every node from createIterator() to searchNodes. For each node, searchNodes either copies cached
 * parameter hits stored for the node's meta name, or gathers tree hits and parameter hits by node
 * type through myRNWSearchListener. Hits that the superclass accepts are also stored in the result
 * context as RNWSearchResult entries. constructDropdownList must run before any history is saved,
 * because populateDropdownList uses myDropdownList.
 */
package com.nokia.em.bts.common.commissioning.view.rnwsearch;

import com.nokia.em.bts.common.commissioning.scf.raml.ListBean;
import com.nokia.em.bts.common.commissioning.scf.raml.ListItemBean;
import com.nokia.em.bts.common.commissioning.scf.raml.ListParamBean;
import com.nokia.em.bts.common.commissioning.scf.raml.ManagedObjectBean;
import com.nokia.em.bts.common.commissioning.view.rnwsearch.filter.OrFilter;
import com.nokia.em.bts.common.commissioning.view.rnwsearch.filter.PatternMatchFactory;
import com.nokia.em.poseidon.frameworks.raml.RAMLManagedObject;
import com.nokia.em.poseidon.frameworks.raml.metadata.RAMLMetaManagedObject;
import com.nokia.em.poseidon.frameworks.raml.metadata.RAMLMetaParameter;
import com.nokia.em.poseidon.gui.raml.edit.RAMLNode;
import com.nokia.widgets.text.PTextField;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayDeque;
import java.util.Deque;
import java.util.Iterator;
import java.util.List;
import java.util.Queue;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.DefaultListModel;
import javax.swing.JList;
import javax.swing.JTree;
import javax.swing.tree.TreePath;

import org.apache.log4j.Logger;

public class RNWTreeAdvancedSearchTextField extends RNWTreeSearchTextField {

    private Logger myLogger = Logger.getLogger(getClass());

    /**
     * Placeholder shown in the dropdown until the first search is saved; the list stays disabled
     * while it is shown, so clicking it cannot search for this text.
     */
    private static final String EMPTY_SEARCH_HISTORY = "<None>";

    /**
     * Once the history holds this many entries, a new query drops the oldest entry from the head
     * of the deque.
     */
    private static final int MAX_SEARCH_HISTORY = 5;

    /**
     * Oldest query at the head, newest at the tail; populateDropdownList reads it in reverse so
     * the newest appears first.
     */
    private Deque<String> mySearchHistoryDeque = new ArrayDeque<String>();

    private DefaultListModel<String> myListModel = new DefaultListModel<String>();

    /**
     * Null until constructDropdownList runs.
     */
    private JList myDropdownList;

    public RNWTreeAdvancedSearchTextField(JTree tree, RNWTreeSearchBar rnwTreeSearchBar) {
        super(tree, rnwTreeSearchBar);
        // Remove default CursorHandler and add RNW specific an CursorHandler
        removeMouseListener(myCursorHandler);
        // Both mouse and motion registrations are replaced, so the inherited handler no longer
        // gets events and a click on the clear icon also reaches the search bar.
        removeMouseMotionListener(myCursorHandler);
        myCursorHandler = new RNWCursorHandler();
        addMouseListener(myCursorHandler);
        addMouseMotionListener(myCursorHandler);
    }

    public void constructDropdownList() {
        myListModel.addElement(EMPTY_SEARCH_HISTORY);
        myDropdownList = new JList<String>();
        myDropdownList.setEnabled(false);
        myDropdownList.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseReleased(MouseEvent e) {
                if (!myDropdownList.isEnabled()) {
                    return;
                }
                // Copies the chosen entry into the field and reruns the search, which moves that
                // entry to the newest place in the history.
                setText((String) myDropdownList.getSelectedValue());
                search();
            }
        });
        myDropdownList.setModel(myListModel);
        setList(myDropdownList);
    }

    protected boolean addSearchHit(SearchData data, int start, String paramName) {
        // The result context gets an entry only when the superclass accepted the hit, so it stays
        // in step with the superclass's own hit list.
        if (super.addSearchHit(data, start, paramName)) {
            TreePath path = data.getPath();
            getResultContext().addResult(new RNWSearchResult(path.getLastPathComponent(), paramName, path));
            return true;
        }
        return false;
    }

    @Override
    protected void addNullParamNames(int start, String nodeName, TreePath path) {
        super.addNullParamNames(start, nodeName, path);
        // The current text is saved to the history here as well as in search().
        saveSearchHistory();
    }

    public void search() {
        notifySearchStarted();
        results.clear();

        tree.stopEditing();
        // Removes the emphasized highlight left by earlier next or previous navigation before new
        // results exist.
        tree.putClientProperty("OrangeTouch.treeEmphasizedHighlight", null);

        String searchText = getText();
        tree.putClientProperty("OrangeTouch.highlightText", searchText);

        // For null or empty text the bar is told the search was cleared and the run stops, so the
        // history never gets an empty entry.
        if ((searchText == null) || (searchText.length() == 0)) {
            myRnwTreeSearchBar.searchCleared();
            tree.repaint();
            notifySearchStopped();
            return;
        }
        saveSearchHistory();
        // Puts a backslash before each ASCII punctuation character so it matches literally, e.g.
        // "a.b" becomes "a\.b" before the pattern is built.
        searchText = searchText.replaceAll("(\\p{Punct})", "\\\\$1");
        mySearchDataFlag = getSearchOptionsController().getMatchCheckFlag();
        
        PatternMatchFactory patternGenerator = new PatternMatchFactory();
        // Any failure during collection is only logged; notifySearchStopped still runs, so
        // listeners always see the stop event.
        try {
            searchNodes(createIterator(), patternGenerator.getPattern(searchText, mySearchDataFlag));
        } catch (Exception exception) {
            myLogger.error("[RNWSearch] Collecting matches failed :" + exception);
        }
        notifySearchStopped();
    }

    private void saveSearchHistory() {
        // A repeated query is moved, not duplicated: with history [a, b, c], searching "a" gives
        // [b, c, a]. Because the removal comes first, a repeat never forces a drop; a new query on
        // a full history [a, b, c, d, e] gives [b, c, d, e, f].
        boolean isInHistory = mySearchHistoryDeque.stream().anyMatch(searchHistory -> searchHistory.equals(getText()));
        if (isInHistory)
            mySearchHistoryDeque.remove(getText());
        if (mySearchHistoryDeque.size() >= MAX_SEARCH_HISTORY)
            mySearchHistoryDeque.poll();
        mySearchHistoryDeque.add(getText());
        populateDropdownList();
    }

    private void populateDropdownList() {
        // Enables the list once real history exists, then rebuilds the model newest first and sets
        // the list again on the emptied popup menu.
        myDropdownList.setEnabled(true);
        myListModel.clear();
        Iterator<String> searchHistoryIterator = mySearchHistoryDeque.descendingIterator();
        while (searchHistoryIterator.hasNext()) {
            myListModel.addElement(searchHistoryIterator.next());
        }
        popupMenu.removeAll();
        setList(myDropdownList);
    }
    
    public Queue<String> getSearchHistoryQueue() {
        // Returns the live deque, so changes made by the caller change the history itself.
        return mySearchHistoryDeque;
    }

    protected synchronized void searchNodes(Iterator<?> nodes, java.util.regex.Pattern pattern) {
        String text;
        java.util.regex.Matcher matcher;
        // Stops once the iterator is used up or the superclass reports too many results.
        while (nodes.hasNext() && !isSearchResultOverMaximum()) {
            Object nextNode = nodes.next();
            TreePath path = getPathTo(nextNode);

            {
                int row = tree.getRowForPath(path);
                // Node text is taken as the tree renders it for that row, with the leaf flag
                // passed as true and focus as false.
                text = tree.convertValueToText(nextNode, tree.isRowSelected(row), tree.isExpanded(row), true, row, false);
            }
            // Every node from the iterator, the root included, is cast to RAMLNode here, before
            // the root check.
            String nodeName = RNWSearchUtils.getMetaName((RAMLNode) nextNode);

            TreePath selectionPath = tree.getSelectionPath();
            SearchData data = new SearchData(text, pattern, path, mySearchDataFlag);
            data.setFirstMatchInNode(true);

            // The root node is skipped, though its text and SearchData are already built.
            if (isRootNode(nextNode)) {
                continue;
            }

            // The pattern is matched against the upper-cased node text.
            matcher = pattern.matcher(text.toUpperCase());
            // Fast path: when not searching by value, with hits cached for this meta name, the
            // location filters accepting the node and no unchangeable parameter, the cached hits
            // are copied. A name match is added only for a ManagedObjectBean. Otherwise the full
            // search runs and the selection captured earlier is put back.
            if (!isSearchByValue() && mySearchHits.containsKey(nodeName) && searchAppliesInLocation(data) && !hasUnchangeableParameter(nextNode)) {
                copyParameterSearchHits(data, mySearchHits.get(nodeName));
                if (matcher.find() && nextNode instanceof ManagedObjectBean) {
                    addSearchHit(data, 0, null);
                }
                continue;
            } else {
                searchForTreeHits(matcher, data, nextNode);
                searchForParameterHits(data, nextNode);
                restoreSelection(selectionPath);
            }

        }
        // With no matches the highlight text is removed, so the tree shows no highlight for the
        // failed query.
        if (myMatchCount == 0) {
            tree.putClientProperty("OrangeTouch.highlightText", null);
        }
    }

    private boolean searchAppliesInLocation(SearchData data) {
        // The node passes when the OrFilter built from the location filter list accepts its data.
        return new OrFilter(getLocationFilterList()).isMatchedWithFilter(data, null, null);
    }

    protected void startCollectMatches() {
        super.startCollectMatches();
        // Also empties the result context so RNWSearchResult entries from the previous run are not
        // carried over.
        myResultContext.clear();
    }

    private void searchForParameterHits(SearchData data, Object nextNode) {
        // Node types other than these three get no parameter search.
        if (nextNode instanceof ManagedObjectBean) {
            searchParamHitOnManagedObject((ManagedObjectBean) nextNode, data);
        } else if (nextNode instanceof ListItemBean) {
            searchParamHitOnListItem((ListItemBean) nextNode, data);
        } else if (nextNode instanceof ListParamBean) {
            searchParamHitOnListParameter((ListParamBean) nextNode, data);
        }
    }

    private void searchParamHitOnManagedObject(ManagedObjectBean mo, SearchData data) {
        RAMLManagedObject ramlMO = mo.getManagedObject();
        // A bean without a managed object or metadata adds no parameter hits.
        if (ramlMO != null) {
            RAMLMetaManagedObject metaData = ramlMO.getMetaData();
            if (metaData != null) {
                List<RAMLMetaParameter> params = metaData.getMetaParameters();
                // The parameter list is sorted before the listener walks it.
                sortParameters(params);
                List<String> paramMatches = myRNWSearchListener.searchDataHitInMetaParams(getRNWEditPanel().getShowVendorSpecificParams(), params, data, mo,
                        (RAMLNode) mo.getParent(), getFieldList(), getLocationFilterList());
                addParamMatches(data, paramMatches);
            }
        }
    }

    private void searchTreeHitOnManagedObject(ManagedObjectBean mo, Matcher matcher, SearchData data) {
        RAMLManagedObject ramlMO = mo.getManagedObject();
        if (ramlMO != null) {
            // Only the managed object is checked for null; the listener gets the matcher and data,
            // not the bean.
            List<String> paramMatches = myRNWSearchListener.searchDataHitInManagedObjects(matcher, data, getLocationFilterList());
            addParamMatches(data, paramMatches);
        }

    }

    private void searchParamHitOnListItem(ListItemBean itemBean, SearchData data) {
        List<RAMLMetaParameter> params = itemBean.getMetaParameters();
        sortParameters(params);
        List<String> paramMatches = myRNWSearchListener.searchDataHitInMetaParams(getRNWEditPanel().getShowVendorSpecificParams(), params, data, itemBean,
                (RAMLNode) itemBean.getParent(), getFieldList(), getLocationFilterList());
        addParamMatches(data, paramMatches);
    }

    private void searchTreeHitOnListItem(ListItemBean itemBean, SearchData data) {
        // Lists yield at most one parameter name per node, which addParam records.
        String paramName = myRNWSearchListener.searchDataHitInLists(data, itemBean, itemBean.getMetaData(), getFieldList(), getLocationFilterList());
        addParam(data, paramName);
    }

    private void searchParamHitOnListParameter(ListParamBean paramBean, SearchData data) {
        List<RAMLMetaParameter> params = paramBean.getMetaParameters();
        sortParameters(params);
        List<String> paramMatches = myRNWSearchListener.searchDataHitInMetaParams(getRNWEditPanel().getShowVendorSpecificParams(), params, data, paramBean,
                (RAMLNode) paramBean.getParent(), getFieldList(), getLocationFilterList());
        addParamMatches(data, paramMatches);
    }

    /**
     * Searches the node itself for tree hits, depending on the node type.
     */
    private void searchForTreeHits(Matcher matcher, SearchData data, Object nextNode) {
        // Tree hits use ListBean where parameter hits use ListParamBean, so a list parameter node
        // gets only parameter hits.
        if (nextNode instanceof ManagedObjectBean) {
            searchTreeHitOnManagedObject((ManagedObjectBean) nextNode, matcher, data);
        } else if (nextNode instanceof ListItemBean) {
            searchTreeHitOnListItem((ListItemBean) nextNode, data);
        } else if (nextNode instanceof ListBean) {
            searchTreeHitOnList((ListBean) nextNode, data);
        }
    }

    protected void searchTreeHitOnList(ListBean listBean, SearchData data) {
        String paramName = myRNWSearchListener.searchDataHitInLists(data, listBean, listBean.getMetaData(), getFieldList(), getLocationFilterList());
        addParam(data, paramName);
    }

    /**
     * Notifies the search bar when the mouse is released over the clear icon, then lets the
     * inherited handler clear the field.
     */
    private class RNWCursorHandler extends PTextField.CursorHandler {
        private RNWCursorHandler() {
            super();
        }

        public void mouseReleased(MouseEvent e) {
            if (isOnClearIcon(e.getPoint())) {
                myRnwTreeSearchBar.searchCleared();
            }
            super.mouseReleased(e);
        }
    }
}
