/*
 * Searches the nodes of a JTree, and the parameters behind them, for a regular expression, and
 * turns each match into a SearchHit, a highlighted node and an expanded path. searchNodes walks
 * the nodes and matches each node's display text. It then either replays stored parameter hits for
 * nodes that share a meta name, or searches the node's parameters by bean type through the shared
 * RNWDefaultTreeSearch. Every hit passes through addSearchHit, which caps the count, drops
 * repeated parameter keys and updates the tree. startCollectMatches resets counts, stored keys and
 * highlights before a pass, and any child added to or removed from the tree model clears the shown
 * results.
 */
package com.nokia.em.bts.common.commissioning.view.rnwsearch;

import com.nokia.em.bts.common.commissioning.scf.raml.ListBean;
import com.nokia.em.bts.common.commissioning.scf.raml.ListItemBean;
import com.nokia.em.bts.common.commissioning.scf.raml.ListParamBean;
import com.nokia.em.bts.common.commissioning.scf.raml.ManagedObjectBean;
import com.nokia.em.bts.common.commissioning.view.RNWEditPanel;
import com.nokia.em.bts.common.commissioning.view.rnwsearch.filter.Filter;
import com.nokia.em.poseidon.frameworks.raml.RAMLManagedObject;
import com.nokia.em.poseidon.frameworks.raml.metadata.RAMLMetaManagedObject;
import com.nokia.em.poseidon.frameworks.raml.metadata.RAMLMetaParameter;
import com.nokia.em.poseidon.gui.raml.edit.RAMLNode;
import com.nokia.em.poseidon.gui.raml.edit.RAMLTreeListener;
import com.nokia.em.poseidon.gui.raml.edit.RAMLTreeModel;
import com.nokia.widgets.tree.SearchHit;
import com.nokia.widgets.tree.TreeSearch2;
import com.nokia.widgets.tree.TreeUtils;

import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.JTree;
import javax.swing.tree.TreePath;

/**
 * Text field to search for word matches in the tree nodes and their parameters.
 * If the search word is found the tree nodes are shown expanded along with the match.
 */
public class RNWTreeSearchTextField extends TreeSearch2 implements RAMLTreeListener
{

    private static final long serialVersionUID = 1043688612265490723L;

    /**
     * Position of the parameter name in a tab-split key from buildUniqueKey (address, meta name,
     * parameter, node text, hash code), so index 2 is the parameter.
     */
    private static final int SEARCH_RESULT_KEY_PARAMETER_TOKEN_INDEX = 2;

    private static final String SEARCH_RESULT_KEY_SEPARATOR = "\t";

    private static final int INVALID_SIZE = -1;

    protected RNWTreeSearchBar myRnwTreeSearchBar;

    /**
     * Hits recorded in the current pass, reset by startCollectMatches; it can run one past
     * maxSearchCount, which is how isSearchResultOverMaximum detects the cap.
     */
    protected int myMatchCount;

    /**
     * Parameter name of each accepted hit in order, with null for hits on a node's own text; read
     * through getParamMatches.
     */
    private List<String> myParamMatches = new LinkedList<String>();

    private boolean myAreComponentsReset = false;

    /**
     * Maps a node's meta name to the keys of the parameter hits already recorded for nodes of that
     * meta name; used both to reject repeated keys and to replay hits onto later nodes with the
     * same meta name.
     */
    protected Map<String, Set<String>> mySearchHits = new ConcurrentHashMap<String, Set<String>>();

    /**
     * Built from the inherited maxSearchCount when the field is created; setResultContext can
     * replace it.
     */
    protected RNWSearchResultsContext myResultContext = new RNWSearchResultsContext(maxSearchCount);

    /**
     * Passed unchanged into every SearchData built by searchNodes.
     */
    protected SearchData.MatchCheckFlag mySearchDataFlag = SearchData.MatchCheckFlag.NULL;

    /**
     * Static, so one instance does the parameter matching for every text field.
     */
    protected static RNWDefaultTreeSearch myRNWSearchListener = new RNWDefaultTreeSearch();

    /**
     * The search bar's tree must have a RAMLTreeModel, or the cast throws ClassCastException;
     * registering as its listener is what lets child additions and removals reset the results.
     */
    public RNWTreeSearchTextField(JTree tree, RNWTreeSearchBar rnwTreeSearchBar)
    {
        super(tree);
        setAutoDelay(750);
        myRnwTreeSearchBar = rnwTreeSearchBar;
        RAMLTreeModel ramlTreeModel = (RAMLTreeModel)myRnwTreeSearchBar.getTree().getModel();
        ramlTreeModel.addRAMLTreeListener(this);
    }

    /**
     * Records one hit and returns whether it was accepted. At the cap the count still rises: with
     * maxSearchCount 100 and 100 hits the count becomes 101, false is returned and the searchNodes
     * loop stops, while -1 means no cap. A parameter hit needs a RAMLNode at the end of the path
     * and is refused when its key is already stored; a null paramName records a hit on the node
     * text instead. Accepted hits highlight the node and may collapse or expand the tree.
     */
    protected boolean addSearchHit(SearchData data, int start, String paramName)
    {
        if (maxSearchCount != -1 && myMatchCount >= maxSearchCount)
        {
            myMatchCount++;
            return false;
        }
        String nodeName = data.getTreeNodeName();
        TreePath path = data.getPath();
        RAMLNode node = getLastNodeFromPath(data.getPath());
        if (paramName != null)
        {
            if (node == null)
            {
                return false;
            }
            // Parameter hits are grouped by meta name rather than by displayed text, which is what
            // lets searchNodes replay them for other nodes of the same meta name.
            nodeName = RNWSearchUtils.getMetaName(node);
            String key = buildUniqueKey(paramName, nodeName, path, data.getTreeNodeName());
            if (isParameterAlreadySearched(nodeName, key))
            {
                return false;
            }
            rememberSearchedParameter(nodeName, key);
            getResults().add(new SearchHit(path, paramName, start));
        }
        else
        {
            addNullParamNames(start, nodeName, path);
        }
        highlightTreeNodeMatch(node);
        myMatchCount++;
        myParamMatches.add(paramName);
        collapseTree(data, path);
        expandTreeNode(data, path);
        return true;
    }

    private RAMLNode getLastNodeFromPath(TreePath path)
    {
        return (RAMLNode)path.getLastPathComponent();
    }

    private void rememberSearchedParameter(String nodeName, String searchKey)
    {
        Set<String> searchKeys = mySearchHits.get(nodeName);
        if (searchKeys == null)
        {
            // Use CopyOnWriteArraySet as it is thread safe and
            // iterator does not throw ConcurrentModificationException
            searchKeys = new CopyOnWriteArraySet<String>();
            mySearchHits.put(nodeName, searchKeys);
        }
        searchKeys.add(searchKey);
    }

    private boolean isParameterAlreadySearched(String nodeName, String searchKey)
    {
        Set<String> searchKeys = mySearchHits.get(nodeName);
        return searchKeys != null && searchKeys.contains(searchKey);
    }

    // Add RAMLNode object hashcode to ensure uniqueness. It is possible to have duplicate MO and LTE cell
    // but different object hash code for two such cases.
    private String buildUniqueKey(String paramName, String nodeName, TreePath path, String tempNodeName)
    {
        Object node = path.getLastPathComponent();
        String address = getMoDistName(node);
        // Fields are joined with tabs in the order address, meta name, parameter, text, hash code;
        // the address is empty for nodes that are none of the four bean types in getMoDistName,
        // and copyParameterSearchHits relies on the address and meta name holding no tab to find
        // the parameter at index 2.
        String key = address + SEARCH_RESULT_KEY_SEPARATOR + nodeName + SEARCH_RESULT_KEY_SEPARATOR +
                     paramName + SEARCH_RESULT_KEY_SEPARATOR + tempNodeName + SEARCH_RESULT_KEY_SEPARATOR + node.hashCode();
        return key;
    }

    /**
     * Adds a hit on the node's own text, using the text as the hit name. A text that holds a
     * backslash followed by a hyphen has every backslash removed, so A\-1 becomes A-1.
     */
    protected void  addNullParamNames(int start, String nodeName, TreePath path)
    {
        String tempName = nodeName;
        if (tempName.contains("\\-"))
        {
            tempName = tempName.replace("\\", "");
        }
        getResults().add(new SearchHit(path, tempName, start));
    }

    /**
     * Adds the node to the set kept in the tree's highlightNodes client property, creating that
     * set on first use; startCollectMatches sets the property back to null.
     */
    private void highlightTreeNodeMatch(RAMLNode node)
    {
        Set<RAMLNode> highlightedNodes =
                (Set<RAMLNode>)tree.getClientProperty("highlightNodes");
        if (highlightedNodes == null)
        {
            highlightedNodes = new HashSet<RAMLNode>();
            tree.putClientProperty("highlightNodes", highlightedNodes);
        }
        highlightedNodes.add(node);
    }

    /**
     * Acts only while the data's first-in-tree flag is set: collapses the whole tree, scrolls to
     * this hit and clears the flag so later hits keep their expansion.
     */
    private void collapseTree(SearchData data, TreePath path)
    {
        if (data.isFirstMatchInTree())
        {
            TreeUtils.collapseAll(tree);
            tree.scrollPathToVisible(path); // scroll to the first matched node
            data.setFirstMatchInTree(false); // ensure collapse is not done for every match
        }
    }

    /**
     * searchNodes sets the first-in-node flag for each node, so only the first hit on a node
     * expands its parent path and later parameter hits on that node skip it.
     */
    private void expandTreeNode(SearchData data, TreePath path)
    {
        if (data.isFirstMatchInNode())
        {
            tree.expandPath(path.getParentPath());
            data.setFirstMatchInNode(false); // ensure expand is not done for every parameter of the data
        }
    }

    /**
     * Runs the inherited SearchAction directly, with a null event.
     */
    public void startSearch()
    {
        new SearchAction().actionPerformed(null);
    }

    // RAMLTreeListener
    @Override
    public void selectionChanged(RAMLNode selectedNode)
    {
        // NOP
    }

    public RNWEditPanel getRNWEditPanel()
    {
        return myRnwTreeSearchBar.getRnwEditPanel();
    }

    @Override
    public void childAdded(RAMLNode child)
    {
        resetComponents();
    }

    @Override
    public void childRemoved(RAMLNode child)
    {
        resetComponents();
    }

    /**
     * Clears the search bar's results and sets the flag read by areComponentsReset; only
     * startCollectMatches clears that flag again.
     */
    void resetComponents()
    {
        myRnwTreeSearchBar.clearSearchResults();
        myAreComponentsReset = true;
    }

    /**
     * Read-only view, so it also shows later changes made by addSearchHit and startCollectMatches.
     */
    List<String> getParamMatches()
    {
        return Collections.unmodifiableList(myParamMatches);
    }

    public void setResultContext(RNWSearchResultsContext resultContext)
    {
        myResultContext = resultContext;
    }

    public RNWSearchResultsContext getResultContext()
    {
        return myResultContext;
    }

    protected boolean areComponentsReset()
    {
        return myAreComponentsReset;
    }

    protected RNWSearchOptionsController getSearchOptionsController()
    {
        return myRnwTreeSearchBar.getSearchOptionsController();
    }

    /**
     * Synchronized on this field. Stops when the nodes run out or the count passes the cap, and
     * skips a hidden root. Each node's display text is matched after upper-casing.
     */
    protected synchronized void searchNodes(Iterator<?> nodes, Pattern pattern)
    {
        while (nodes.hasNext() && !isSearchResultOverMaximum())
        {
            Object nextNode = nodes.next();
            if (isRootNode(nextNode))
            {
                continue;
            }
            TreePath path = getPathTo(nextNode);
            int row = tree.getRowForPath(path);
            String text = tree.convertValueToText(nextNode, tree.isRowSelected(row),
                    tree.isExpanded(row), true, row, false);

            String nodeName = RNWSearchUtils.getMetaName((RAMLNode)nextNode);
            // Hack to restore selection in the searched nodes
            TreePath selectionPath = tree.getSelectionPath();
            // A fresh SearchData per node, flagged so that the first hit on this node expands its
            // parent.
            SearchData data = new SearchData(text, pattern, path, mySearchDataFlag);
            data.setFirstMatchInNode(true);
            Matcher matcher = pattern.matcher(text.toUpperCase());
            // A node whose meta name already has stored parameter keys gets those parameter names
            // copied instead of a new parameter search, unless it is a managed object with an
            // unchangeable parameter; only its own text is still matched.
            if (mySearchHits.containsKey(nodeName) && !hasUnchangeableParameter(nextNode))
            {
                // The replayed hits build keys with this node's address and hash code, so they are
                // new and go into the very set being iterated; the copy-on-write set iterates a
                // snapshot and does not visit them again.
                copyParameterSearchHits(data, mySearchHits.get(nodeName));
                if (matcher.find())
                {
                    addSearchHit(data, 0, null);
                }
                continue;
            }
            searchForParameterHits(matcher, data, nextNode);
            // Restore selection after searching through the managed object tree
            restoreSelection(selectionPath);
        }
        // Remove search text highlighting if current matchcount is zero
        if (myMatchCount == 0)
        {
            tree.putClientProperty("OrangeTouch.highlightText", null);
        }
    }

    /**
     * True only for a ManagedObjectBean with at least one unchangeable meta parameter, and such
     * nodes are always searched in full.
     */
    protected boolean hasUnchangeableParameter(Object nextNode)
    {
        if (nextNode instanceof ManagedObjectBean)
        {
            for (RAMLMetaParameter metaP : ((ManagedObjectBean)nextNode).getMetaParameters())
            {
                if (metaP.isUnChangeable())
                {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * True when any selected parameter field filter is named ValueFilter.
     */
    protected boolean isSearchByValue()
    {
        List<Filter> fieldList = getFieldList();
        for (Filter filter : fieldList)
        {
            if ("ValueFilter".equals(filter.getName()))
            {
                return true;
            }
        }
        return false;
    }

    /**
     * Strictly greater than, since addSearchHit lifts the count one past the cap only when it
     * refuses a hit.
     */
    protected boolean isSearchResultOverMaximum()
    {
        return maxSearchCount != -1 && myMatchCount > maxSearchCount;
    }

    /**
     * Replays each stored key as a parameter hit at offset 0 on the given data, taking the
     * parameter name from token 2 of the key.
     */
    protected void copyParameterSearchHits(SearchData searchData, Set<String> searchKeys)
    {
        for (String searchKey : searchKeys)
        {
            String[] keyTokens = searchKey.split(SEARCH_RESULT_KEY_SEPARATOR);
            String parameterName = keyTokens[SEARCH_RESULT_KEY_PARAMETER_TOKEN_INDEX];
            addSearchHit(searchData, 0, parameterName);
        }
    }

    /**
     * Distinguished name of the managed object behind the node, reached differently for each bean
     * type; any other node gives an empty string.
     */
    private String getMoDistName(Object node)
    {
        if (node instanceof ManagedObjectBean)
        {
            ManagedObjectBean mo = (ManagedObjectBean)node;
            RAMLManagedObject ramlMO = mo.getManagedObject();
            return ramlMO.getDistName();
        }
        else if (node instanceof ListItemBean)
        {
            ListItemBean itemBean = (ListItemBean)node;
            return itemBean.getManagedObject().getDistName();
        }
        else if (node instanceof ListBean)
        {
            ListBean itemBean = (ListBean)node;
            return itemBean.getListObject().getManagedObject().getDistName();
        }
        else if (node instanceof ListParamBean)
        {
            ListParamBean paramBean = (ListParamBean)node;
            return paramBean.getManagedObject().getDistName();
        }
        return "";
    }

    /**
     * Must run before a pass: clears the reset flag, count, parameter list, stored keys and
     * highlighted nodes.
     */
    protected void startCollectMatches()
    {
        myAreComponentsReset = false;
        myMatchCount = 0;
        myParamMatches.clear();
        mySearchHits.clear();
        tree.putClientProperty("highlightNodes", null);
    }

    /**
     * A node counts as root only when the root is hidden and the node has no parent; a visible
     * root is searched like any other node.
     */
    protected boolean isRootNode(Object nextNode)
    {
        return !tree.isRootVisible() && null == resolveParent(nextNode);
    }

    /**
     * A text match adds a node hit first. A managed object always has its parameters searched; a
     * list item is checked against its list metadata only without a text hit, then has its
     * parameters searched; a list bean is searched only without a text hit; a list parameter bean
     * always has its parameters searched.
     */
    private void searchForParameterHits(Matcher matcher, SearchData data, Object nextNode)
    {
        boolean treehit = isTreeHitFound(data, matcher);

        if (nextNode instanceof ManagedObjectBean)
        {
            searchParamHitOnManagedObject((ManagedObjectBean)nextNode, data);
        }
        else if (nextNode instanceof ListItemBean)
        {
            searchParamHitOnListItem(treehit, (ListItemBean)nextNode, data);
        }
        else if (!treehit && nextNode instanceof ListBean)
        {
            searchParamHitOnList((ListBean)nextNode, data);
        }
        else if (nextNode instanceof ListParamBean)
        {
            searchParamHitOnListParameter(treehit, (ListParamBean)nextNode, data);
        }
    }

    /**
     * Does nothing when the bean has no managed object or the managed object has no metadata; the
     * parameters are sorted in place first, so hits arrive in name order.
     */
    private void searchParamHitOnManagedObject(ManagedObjectBean mo, SearchData data)
    {
        RAMLManagedObject ramlMO = mo.getManagedObject();
        if (ramlMO != null)
        {
            RAMLMetaManagedObject metaData = ramlMO.getMetaData();
            if (metaData != null)
            {
                List<RAMLMetaParameter> params = metaData.getMetaParameters();
                sortParameters(params);
                List<String> paramMatches =
                        myRNWSearchListener.searchDataHitInMetaParams(getRNWEditPanel().getShowVendorSpecificParams(),
                                params, data, mo, (RAMLNode)mo.getParent());
                addParamMatches(data, paramMatches);
            }
        }
    }

    protected List<Filter> getFieldList()
    {
        return getSearchOptionsController().getSelectedParameterFieldFilters();
    }

    protected List<Filter> getLocationFilterList()
    {
        return getSearchOptionsController().getSelectedLocationFilters();
    }

    private void searchParamHitOnListItem(boolean isTreehitFound, ListItemBean itemBean, SearchData data)
    {
        if (!isTreehitFound)
        {
            // A single parameter name or null comes back, and addParam ignores null.
            String paramName = myRNWSearchListener.searchDataHitInLists(data, itemBean.getMetaData());
            addParam(data, paramName);
        }
        List<RAMLMetaParameter> params = itemBean.getMetaParameters();
        sortParameters(params);
        List<String> paramMatches =
                myRNWSearchListener.searchDataHitInMetaParams(getRNWEditPanel().getShowVendorSpecificParams(),
                        params, data, itemBean, (RAMLNode)itemBean.getParent());
        addParamMatches(data, paramMatches);
    }

    private boolean isTreeHitFound(SearchData data, Matcher matcher)
    {
        if (matcher.find())
        {
            addSearchHit(data, 0, null);
            return true;
        }
        return false;
    }

    private void searchParamHitOnList(ListBean listBean, SearchData data)
    {
        String paramName = myRNWSearchListener.searchDataHitInLists(data, listBean.getMetaData());
        addParam(data, paramName);
    }

    private void searchParamHitOnListParameter(boolean isTreehit, ListParamBean paramBean, SearchData data)
    {
        List<RAMLMetaParameter> params = paramBean.getMetaParameters();
        sortParameters(params);
        List<String> paramMatches =
                myRNWSearchListener.searchDataHitInMetaParams(getRNWEditPanel().getShowVendorSpecificParams(),
                        params, data, paramBean, (RAMLNode)paramBean.getParent());
        // Matching parameters also add a hit on the node itself, unless its text already produced
        // one, so the node shows as a match.
        if (!paramMatches.isEmpty() && !isTreehit)
        {
            addSearchHit(data, 0, null);
        }
        addParamMatches(data, paramMatches);
    }

    /**
     * Sorts the given list in place by full name, ignoring case, so abc comes before ABD, which
     * comes before b.
     */
    protected void sortParameters(List<RAMLMetaParameter> params)
    {
        Collections.sort(params, new Comparator<RAMLMetaParameter>()
                {
                    @Override
                    public int compare(RAMLMetaParameter o1, RAMLMetaParameter o2)
                    {
                        return o1.getFullName().compareToIgnoreCase(o2.getFullName());
                    }
                });
    }

    /**
     * A null path leaves the current selection as it is.
     */
    protected void restoreSelection(TreePath selectionPath)
    {
        if (selectionPath != null)
        {
            tree.setSelectionPath(selectionPath);
        }
    }

    protected void addParam(SearchData data, String paramName)
    {
        if (paramName != null)
        {
            addSearchHit(data, 0, paramName);
        }
    }

    protected void addParamMatches(SearchData data, List<String> paramMatches)
    {
        for (String param : paramMatches)
        {
            addSearchHit(data, 0, param);
        }
    }

    public int getMatchCount()
    {
        return myMatchCount;
    }
}
