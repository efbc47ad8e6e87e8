package com.nokia.em.bts.common.commissioning.view.rnwsearch;

import com.nokia.em.bts.common.commissioning.scf.raml.ManagedObjectNode;
import com.nokia.em.bts.common.commissioning.scf.raml.RamlContainerNode;
import com.nokia.em.bts.common.commissioning.scf.raml.RamlLeafNode;
import com.nokia.em.bts.common.commissioning.scf.raml.SubtreeNode;
import com.nokia.em.bts.common.commissioning.view.Settings;
import com.nokia.em.bts.common.commissioning.view.rnwsearch.filter.SearchFilter;
import com.nokia.em.poseidon.frameworks.raml.RamlObject;
import com.nokia.em.poseidon.frameworks.raml.metadata.MetadataNode;
import com.nokia.em.poseidon.frameworks.raml.metadata.RamlAttributeMetadata;
import com.nokia.em.poseidon.gui.raml.edit.EditModelListener;
import com.nokia.em.poseidon.gui.raml.edit.EditNode;
import com.nokia.em.poseidon.gui.raml.edit.EditRamlModel;
import com.nokia.widgets.tree.SearchResult;
import com.nokia.widgets.tree.TreeSearch;
import com.nokia.widgets.tree.TreeUtils;

import java.util.Collections;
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
 * RnwSearchTree is the extended search tree implementation, which plugs into the
 * TreeSearch.
 * 
 * The search results are populated according to the selected search filters.
 * Any matching nodes or metadata labels are added to the search results.
 * 
 * The method fireAction may be used to start a search immediately.
 * 
 */
@SuppressWarnings("unchecked")
public class RnwSearchTree extends TreeSearch implements EditModelListener {

    private static final int NO_LIMIT                     = -1;

    private static final int DEFAULT_LIMIT                = 2;

    private static final String SEPARATOR                   = "\t";

    private static final long   serialVersionUID            = 1043688612265490723L;

    protected int               matchCount;

    private List<String>        selectedLabels              = new LinkedList<String>();

    protected TreeSearchPanel   view;

    private boolean             dirty                       = false;

    /**
     * This maintains a list of unique combinations of labels and values that
     * have identified by key.
     */
    protected Map<String, Set<String>> entriesByKey         = new ConcurrentHashMap<String, Set<String>>();

    /** Context related UI settings (max results) */
    protected ResultContext     resultContext               = new ResultContext(
                                                                    resultsLimit);

    /** Bias for text based matches */
    protected NodeMatch.Bias      matchMode                   = NodeMatch.Bias.NULL;

    /** Shared helper for matching node metadata and text */
    protected static ExtendedConfigItem helper;

    private static final String[] decodedStrings;
    static {
        String[] codeArray = new String[6];
        String[] target = codeArray;
        int slot = 0;
        String combined = "";
        int codeIndex = -1;
        decode: while (true) {
            int currentIndex = codeIndex;
            char[] dataChars = combined.toCharArray();
            int length = dataChars.length;
            int currentPos = 0;
            int end = length;
            char[] decodedChars = dataChars;
            int mode;
            if (length <= 1) {
                mode = 0;
            } else {
                mode = 1;
            }
            while (true) {
                if (mode == 0) {
                    char[] work = decodedChars;
                    int scanOffset = currentPos;
                    while (true) {
                        char ch = work[scanOffset];
                        int xorKey;
                        switch (currentPos % 5) {
                        case 0:
                            xorKey = 45;
                            break;
                        case 1:
                            xorKey = 90;
                            break;
                        case 2:
                            xorKey = 114;
                            break;
                        case 3:
                            xorKey = 14;
                            break;
                        default:
                            xorKey = 99;
                            break;
                        }
                        work[scanOffset] = (char) (ch ^ xorKey);
                        currentPos++;
                        if (end != 0) {
                            break;
                        }
                        work = decodedChars;
                        scanOffset = end;
                    }
                    mode = 1;
                    continue;
                }
                if (end <= currentPos) {
                    String decoded = new String(decodedChars).intern();
                    switch (currentIndex) {
                    case 0:
                        target[slot] = decoded;
                        target = codeArray;
                        slot = 2;
                        combined = "";
                        codeIndex = 1;
                        continue decode;
                    case 1:
                        target[slot] = decoded;
                        target = codeArray;
                        slot = 3;
                        combined = "";
                        codeIndex = 2;
                        continue decode;
                    case 2:
                        target[slot] = decoded;
                        target = codeArray;
                        slot = 4;
                        combined = "";
                        codeIndex = 3;
                        continue decode;
                    case 3:
                        target[slot] = decoded;
                        target = codeArray;
                        slot = 5;
                        combined = "";
                        codeIndex = 4;
                        continue decode;
                    case 4:
                        target[slot] = decoded;
                        decodedStrings = codeArray;
                        helper = new ExtendedConfigItem();
                        break decode;
                    default:
                        target[slot] = decoded;
                        target = codeArray;
                        slot = 1;
                        combined = "";
                        codeIndex = 0;
                        continue decode;
                    }
                }
                mode = 0;
            }
        }
    }

    /**
     * Create an extended TreeSearch for a raml configuration.
     * 
     * @param tree
     *            The tree to search.
     * @param panel
     *            The TreeSearchPanel.
     */
    public RnwSearchTree(JTree tree, TreeSearchPanel panel) {
        super(tree);
        setAutoDelay(750);

        view = panel;
        EditRamlModel model = (EditRamlModel) view.getTree().getModel();
        model.addListener(this);
    }

    protected boolean addResult(NodeMatch match, int row, String label) {
        if (matchCount >= resultsLimit) {
            matchCount++;
            return false;
        }

        // Prepare node
        String id = match.getText();
        TreePath path = match.getPath();
        EditNode editNode = nodeOf(match.getPath());

        if (label != null) {            
            if (editNode == null) {
                return false;
            }
            // Material is a metadata entry that is to be
            // added to an existing entry described by a node.
            id = NodeKeys.keyOf(editNode);
            String key = buildRowKey(label, id, path, match.getText());

            if (isRecorded(id, key)) {
                // Entry is already recorded
                return false;
            } 
            recordKey(id, key);

            // Add metadata entry to view
            getResults().add(new SearchResult(path, label, row));

            if (NodeMatch.SEARCH_ALL) {
                // Add nodes only when full result set is to be produced
                addNode(row, id, path);
            }
        } else {
            // Add node
            addNode(row, id, path);
        }

        addClientNode(editNode);
        // Increment match count
        matchCount++;
        // Record label
        selectedLabels.add(label);

        scrollIfRequested(match, path);
        expandIfRequested(match, path);

        return true;
    }

    private EditNode nodeOf(TreePath path) {
        return (EditNode) path.getLastPathComponent();
    }

    private void recordKey(String id, String key) {
        Set<String> entries = entriesByKey.get(id);

        if (entries == null) {
            entries = new CopyOnWriteArraySet<String>();
            entriesByKey.put(id, entries);
        }
        entries.add(key);
    }

    private boolean isRecorded(String id, String key) {
        Set<String> entries = entriesByKey.get(id);
        return entries != null && entries.contains(key);
    }

    private String buildRowKey(String label, String key, TreePath path, String matchText) {
        Object item = path.getLastPathComponent();
        String itemLabel = getNodeLabel(item);
        return itemLabel + SEPARATOR + key + SEPARATOR + label + SEPARATOR + matchText + SEPARATOR + item.hashCode();
    }

    protected void addNode(int row, String id, TreePath path) {
        String formatted = id;

        if (formatted.contains(decodedStrings[3])) {
            formatted = formatted.replace(
                "", "");
        }
        getResults().add(new SearchResult(path, formatted, row));
    }

    private void addClientNode(EditNode node) {
        /*
         * Make a note of the node in the tree client.
         */
        Set<EditNode> processed =
                (Set<EditNode>) tree.getClientProperty(decodedStrings[1]);
        if (processed == null) {
            processed = new HashSet<EditNode>();
            tree.putClientProperty(decodedStrings[0], processed);
        }
        processed.add(node);
    }

    private void scrollIfRequested(NodeMatch match, TreePath path) {
        if (match.isScrollRequested()) {
            // Make node layout correct before scrolling
            TreeUtils.updateLayout(tree);
            // Scroll node into view
            tree.scrollPathToVisible(path);
            // Reset the flag for scrolling
            match.setScrollRequested(false);
        }

    }

    private void expandIfRequested(NodeMatch match, TreePath path) {
        // Should node be expanded
        if (match.isExpandRequested()) {
            // Expands the parent of the node in the tree
            tree.expandPath(path.getParentPath());
            // Reset expand flag
            match.setExpandRequested(false);
        }
    }

    public void fireAction() {
        TreeSearch.SearchAction action = new TreeSearch.SearchAction(this);

        action.actionPerformed(null);
    }

    /**
     * Implementation of EditModelListener interface.
     * 
     * @param node
     *            The node added.
     * @see com.nokia.em.poseidon.gui.raml.edit.EditModelListener#onNodeAdded(com.nokia.em.poseidon.gui.raml.edit.EditNode)
     */
    @Override
    public void onNodeAdded(EditNode node) {
        markDirty();
    }

    /**
     * Implementation of EditModelListener interface.
     * 
     * @param node
     *            The node removed.
     * @see com.nokia.em.poseidon.gui.raml.edit.EditModelListener#onNodeRemoved(com.nokia.em.poseidon.gui.raml.edit.EditNode)
     */
    @Override
    public void onNodeRemoved(EditNode node) {
        markDirty();
    }

    /**
     * Implementation of EditModelListener interface.
     * 
     * 
     * @param node
     *            The node that was updated.
     * @see com.nokia.em.poseidon.gui.raml.edit.EditModelListener#onNodeUpdated(com.nokia.em.poseidon.gui.raml.edit.EditNode)
     */
    @Override
    public void onNodeUpdated(EditNode node) {}

    public Settings getProject() {
        return view.getController();
    }

    /**
     * Mark results as dirty.
     */
    void markDirty() {
        view.refreshView();
        dirty = true;
    }

    /**
     * Return currently set labels.
     * 
     * @return immutable list of labels.
     */
    List<String> getSelectedLabels() {
        return Collections.unmodifiableList(selectedLabels);
    }

    /**
     * Sets the context for this component.
     * 
     * @param context
     *            the new context.
     */
    public void setResultContext(ResultContext context) {
        this.resultContext = context;
    }

    public ResultContext getResultContext() {
        return resultContext;
    }

    /**
     * Indicates whether search preconditions have changed
     * 
     * @return true when data has changed so that a new search is required to
     *         update the result panel.
     */
    protected boolean isDirty() {
        return dirty;
    }

    /**
     * Provides the user selected search filters
     * 
     * @return The selection state
     */
    protected SearchHandler getFilterState() {
        return view.getSearchHandler();
    }

    /**
     * Perform search.
     * 
     * 
     * @param iterator
     *            The iterator over search strata.
     * @param pattern
     *            The search pattern
     */
    protected synchronized void searchNodes(Iterator<?> iterator, Pattern pattern) {
        boolean fullResultOnDemand = NodeMatch.SEARCH_ALL;

        while (iterator.hasNext()) {
            // Stop search if result limit has been reached unless full results
            // have been requested.
            if (isLimitReached() && !fullResultOnDemand) {
                break;
            }
            Object node = iterator.next();

            if (isHidden(node) && !fullResultOnDemand) {
                continue; // Do not process hidden nodes
            }

            // Fetch context information for node match
            TreePath path = pathOf(node);
            int row = tree.getRowForPath(path);
            String text =
                    tree.convertValueToText(node, tree.isRowSelected(row),
                            tree.isExpanded(row), true, row, false);
            String keyString = NodeKeys.keyOf((EditNode) node);

            //Fetch selection path so that it can be restored afterwards
            TreePath oldSelection = tree.getSelectionPath();
            NodeMatch match = new NodeMatch(text, pattern, path, matchMode);

            // Ensure any nodes that are going to be hidden by addResults will
            // be expanded.
            match.setExpandRequested(true);
            Matcher matcher = pattern.matcher(text.toUpperCase());

            if (entriesByKey.containsKey(keyString)
                    && !hasEnabledMetadata(node)) {
                // Add cached results
                addMatches(match, entriesByKey.get(keyString));
                // Skip the node unless it matches itself
                if (!matcher.find()) {
                    continue;
                }
                // Matched node must be added here also
                addResult(match, 0, null);
                if (!fullResultOnDemand) {
                    continue;
                }
            }
            // Match node and and (metadata) fields 
            matchNode(matcher, match, node);

            //Restore selection
            selectPath(oldSelection);

            if (fullResultOnDemand) {
                break;
            }
        }

        if (matchCount == 0) {
            // There are no results to display.
            tree.putClientProperty(decodedStrings[5], null);
        }
    }

    /**
     * Does this node contain any sub nodes with filter enabled
     * 
     * @param node
     * @return false if there are no filter enabled subnodes, otherwise true
     */
    protected boolean hasEnabledMetadata(Object node) {
        boolean fullResultOnDemand = NodeMatch.SEARCH_ALL;

        if (node instanceof ManagedObjectNode) {
            List<MetadataNode> nodes = ((ManagedObjectNode) node).getSortedFields();

            for (MetadataNode subNode : nodes) {
                if (subNode.isEnabled()) {
                    return true;
                }

                if (fullResultOnDemand) {
                    break;
                }
            }
        }
        return false;
    }

    /**
     * Return whether one of the selected filters has the special key.
     * 
     * @return true when such a filter is selected, otherwise false.
     */
    protected boolean hasSpecialFilter() {
        boolean fullResultOnDemand = NodeMatch.SEARCH_ALL;

        for (SearchFilter filter : getFilters()) {
            if (decodedStrings[4].equals(filter.getKey())) {
                return true;
            }
            if (fullResultOnDemand) {
                break;
            }
        }
        return false;
    }

    /**
     * Return flag indicating the maximum number of results has been produced
     * during the current operation.
     * 
     * @return true when result limit was reached, otherwise false for a
     *         negative limit or not having reached the limit.
     */
    protected boolean isLimitReached() {
        return resultsLimit != NO_LIMIT && matchCount > resultsLimit;
    }

    /**
     * Add items to the result.
     * 
     * @param match
     * @param labels
     *            The recorded row keys whose labels are added.
     */
    protected void addMatches(NodeMatch match, Set<String> labels) {
        boolean fullResultOnDemand = NodeMatch.SEARCH_ALL;

        for (String label : labels) {
            // Add match
            String[] entry = label.split(SEPARATOR);
            addResult(match, 0, entry[2]);

            if (fullResultOnDemand) {
                break;
            }
        }
    }

    /**
     * Extract label from a node.
     * 
     * @param node
     *            the tree node
     * @return node label or an empty string.
     */
    private String getNodeLabel(Object node) {
        if (node instanceof ManagedObjectNode) {
            return ((ManagedObjectNode) node).getRamlObject().getName();
        }
        if (node instanceof RamlContainerNode) {
            return ((RamlContainerNode) node).getRamlObject().getName();
        }
        if (node instanceof SubtreeNode) {
            SubtreeNode subtreeNode = (SubtreeNode) node;
            return subtreeNode.getBaseNode().getRamlObject().getName();
        }
        if (node instanceof RamlLeafNode) {
            return ((RamlLeafNode) node).getRamlObject().getName();
        }
        return "";
    }

    /**
     * Reset state of this component.
     */
    protected void reset() {
        dirty = false;
        matchCount = 0;
        selectedLabels.clear();
        entriesByKey.clear();
        tree.putClientProperty(decodedStrings[2], null);
    }

    /**
     * Check to see whether the node is displayed
     * 
     * @param node
     *            the tree node.
     * @return true when node is not visible, otherwise false.
     */
    protected boolean isHidden(Object node) {
        // Node is hidden when the root is not shown
        // and the node has no model counterpart.
        return !tree.isRootVisible() && null == toModelNode(node);
    }

    private void matchNode(Matcher matcher, NodeMatch match, Object node) {
        boolean fullResultOnDemand = NodeMatch.SEARCH_ALL;

        // Match node itself
        boolean nameMatch = findAndAdd(match, matcher);

        if (node instanceof ManagedObjectNode) {
            // Check optional data associated with ...
            addMetadataMatches((ManagedObjectNode) node, match);

            if (!fullResultOnDemand) {
                return;
            }
        }
        if (node instanceof RamlContainerNode) {
            // the sub tree
            RamlContainerNode ramlContainerNode = (RamlContainerNode) node;
            addChildMatches(nameMatch, ramlContainerNode, match);

            if (!fullResultOnDemand) {
                return;
            }
        }
        if (!nameMatch && node instanceof SubtreeNode) {
            // the subtree root
            addSubtreeMatches((SubtreeNode) node, match);

            if (!fullResultOnDemand) {
                return;
            }
        }
        if (node instanceof RamlLeafNode) {
            // the entry
            addEntryMatches(nameMatch, (RamlLeafNode) node, match);
        }
    }

    /**
     * Find match in the metadata associated with the node.
     * 
     * @param node
     *            the node to search
     * @param match
     *            the match recorder
     */
    private void addMetadataMatches(ManagedObjectNode node,
            NodeMatch match) {
        RamlObject ro = node.getRamlObject();

        if (ro != null) {
            RamlAttributeMetadata rao = ro.getAttributeMetadata();
            
            if (rao != null) {
                List<MetadataNode> nodes = rao.getMetadataList();
                sortMetadata(nodes);

                List<String> labels =  
                        helper.matchMetadata(getProject().getRoot(), nodes, match, node, (EditNode) node.getParent());
                addLabels(match, labels);
            }
        }
    }

    /**
     * Return the selected filters.
     * 
     * @return the set of filters.
     */
    protected List<SearchFilter> getFilters() {
        SearchHandler state = getFilterState();

        return state.getFilters();
    }

    /**
     * Return the extra filters.
     * 
     * @return the set of filters.
     */
    protected List<SearchFilter> getExtraFilters() {
        SearchHandler state = getFilterState();

        return state.getExtraFilters();
    }

    /**
     * Search the metadata of a container node.
     * 
     * @param nameMatch
     *            whether the node itself already matched
     * @param node
     *            the node to search
     * @param match
     *            the match recorder
     */
    private void addChildMatches(
            boolean nameMatch, RamlContainerNode node, NodeMatch match) {
        if (!nameMatch) {
            addIfPresent(match, helper.matchText(match, node.getMetadata()));
        }
            
        // Match metadata of the node addressed by search string
        List<MetadataNode> nodes = node.getMetadataList();
        sortMetadata(nodes);

        List<String> labels =  
                helper.matchMetadata(getProject().getRoot(), nodes, match, node, (EditNode) node.getParent());

        addLabels(match, labels);
    }

    /**
     * Find match in the object using a regular expression.
     * 
     * @param match
     *            the match recorder.
     * @param matcher
     *            the regular expression matcher.
     */
    private boolean findAndAdd(NodeMatch match, Matcher matcher) {
        // Search for text content (match recorded on node itself)
        if (matcher.find()) {
            addResult(match, 0, null);
            return true;
        }
        return false;
    }

    /**
     * Search the prefix of a subtree node.
     * 
     * @param subtreeNode
     *            the node to search
     * @param match
     *            the match recorder
     */
    private void addSubtreeMatches(
            SubtreeNode subtreeNode, NodeMatch match) {
        // Check the name prefix
        String result = subtreeNode.getPrefix();

        addIfPresent(match, helper.matchText(match, result));
    }

    /**
     * Search fields in entry.
     * 
     * @param added
     *            whether the entry itself already matched
     * @param leaf
     *            the entry
     * @param match
     *            the match recorder.
     */
    private void addEntryMatches(
            boolean added,
            RamlLeafNode leaf,
            NodeMatch match) {
        // Retrieve metadata and do implicit analysis
        // If there are metadata, be sure to add the node to results
        List<MetadataNode> nodes = leaf.getMetadataList();
        sortMetadata(nodes);
        
        List<String> labels = 
                helper.matchMetadata(getProject().getRoot(), nodes, match, leaf, (EditNode) leaf.getParent());

        if (!labels.isEmpty() && !added) {
            // Include leaf into result set
            addResult(match, 0, null);
        }
        // Add match labels to result set
        addLabels(match, labels);
    }

    /**
     * Sort the metadata nodes according to their label.
     * 
     * @param nodes
     *            list of metadata nodes.
     */
    protected void sortMetadata(List<MetadataNode> nodes) {
        Collections.sort(nodes, new NameComparator(this));
    }

    /**
     * Select a path in the tree.
     * 
     * @param oldSelection
     *            previously selected path.
     */
    protected void selectPath(TreePath oldSelection) {
        if (oldSelection != null) {
            tree.setSelectionPath(oldSelection);
        }
        
    }

    /**
     * Add a potential match to the result list when the label is present.
     * 
     * @param match
     *            parent match object to which result is added.
     * @param label
     *            the result label.
     */
    protected void addIfPresent(NodeMatch match, String label) {
        if (label != null) { 
            addResult(match, 0, label);
        }
        
    }

    /**
     * Add labels to results.
     * 
     * @param match
     *            the search match object.
     * @param labels
     *            the labels.
     */
    protected void addLabels(NodeMatch match, List<String> labels) {
        boolean fullResultOnDemand = NodeMatch.SEARCH_ALL;

        for (String label : labels) {
            addResult(match, 0, label);
            if (fullResultOnDemand) {
                break;
            }
        }
    }

    /**
     * Return the number of matched nodes.
     * 
     * @return number of matches.
     */
    public int getMatchCount() {
        return matchCount;
    }
}
