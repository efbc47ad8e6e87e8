package com.nokia.em.bts.common.commissioning.view.rnwsearch;

import com.nokia.em.bts.common.commissioning.scf.raml.ConfigContainerNode;
import com.nokia.em.bts.common.commissioning.scf.raml.ConfigLeafNode;
import com.nokia.em.bts.common.commissioning.scf.raml.ConfigNode;
import com.nokia.em.bts.common.commissioning.scf.raml.EditItem;
import com.nokia.em.bts.common.commissioning.view.CommissioningTreeView;
import com.nokia.em.poseidon.frameworks.raml.metadata.RamlMetadataItem;
import com.nokia.em.poseidon.frameworks.raml.metadata.RamlMetadataSet;
import com.nokia.em.poseidon.frameworks.raml.RamlElement;
import com.nokia.em.poseidon.gui.raml.edit.EditModel;
import com.nokia.em.poseidon.gui.raml.edit.EditModelListener;
import com.nokia.em.poseidon.gui.raml.edit.EditNode;
import com.nokia.em.bts.common.commissioning.view.rnwsearch.filter.SearchFilter;
import com.nokia.widgets.tree.SearchResult;
import com.nokia.widgets.tree.SearchableTree;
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
 * Implements search for the commissioning presenter.
 */
public class RnwSearchTree extends SearchableTree implements EditModelListener
{
    /**
     * Value of the result limit that means unlimited searching.
     */
    private static final int UNLIMITED = -1;
    
    private static final int PATH_DEPTH = 2;
    
    /**
     * Separator of the parts of a tab-separated cache entry.
     */
    private static final String SEPARATOR = "\t";
    
    /**
     * the serial UID
     */
    private static final long serialVersionUID = 1043688612265490723L;

    
    /**
     * Number of matches found by the current search
     */
    protected int matchCount;

    /**
     * Texts of the matches added by the current search
     */
    private List<String> keys = new LinkedList<String>();

    /**
     * Save search bar context
     */
    protected TreeSearchBar context;

    /**
     * indicate the tree has been updated since the last search
     */
    private boolean dirty = false;

    /**
     * Cache for already searched nodes
     */
    protected Map<String, Set<String>> cache;

    /**
     * Results list
     */
    protected RnwSearchResultsContext resultContext;

    /**
     * Current search mode
     */
    protected ControlFlags.SearchState mode;

    /** Shorthand for {@link ActionHandler}. */
    protected static ActionHandler helper;

    /** Encoded strings, decoded when the class is loaded. */
    private static final String[] STRINGS;

    static {
        String[] decoded = new String[6];
        decoded[0] = decode("");
        decoded[1] = decode("");
        decoded[2] = decode("");
        decoded[3] = decode("");
        decoded[4] = decode("");
        decoded[5] = decode("");
        STRINGS = decoded;
        helper = new ActionHandler();
    }

    /**
     * Decode a string by applying the rotating XOR key to each character.
     *
     * @param encoded The encoded string
     * @return The decoded, interned string
     */
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            int key;
            switch (index % 5) {
                case 0:
                    key = 114;
                    break;
                case 1:
                    key = 6;
                    break;
                case 2:
                    key = 74;
                    break;
                case 3:
                    key = 19;
                    break;
                default:
                    key = 10;
                    break;
            }
            chars[index] = (char) (chars[index] ^ key);
        }
        return new String(chars).intern();
    }

    /**
     * Registers this search as a listener of the {@link EditModel} of the search bar's tree.
     *
     * @param jTree The tree on which this enhanced class will operate
     * @param parentContainer The search bar that acts as the parent
     */
    public RnwSearchTree(JTree jTree, TreeSearchBar parentContainer) {
        super(jTree);

        cache = new ConcurrentHashMap<String, Set<String>>();
        resultContext = new RnwSearchResultsContext(maxResults);
        mode = ControlFlags.SearchState.NULL;

        setAutoDelay(750);
        context = parentContainer;
        ((EditModel) context.getTree().getModel()).addListener(this);
    }
    
    /**
     * Make sure a tree path doesn't get added twice and add the path to the results.
     *
     * @param flags The control flags currently in effect.
     * @param position The position of the path node in the list of children (used for the cache)
     * @param text The metadata item containing the search match
     * @return false if the match was not added
     */
    protected boolean addMatch(ControlFlags flags, int position, String text) {
        // Quick exit if we're at the end
        if (matchCount >= maxResults) {
            matchCount += 1;
            return false;
        }

        // Read the defaults from the flags
        String pathHash = flags.getText();
        TreePath path = flags.getPath();
        EditNode node = getNode(flags.getPath());

        // The cache, position, and match label only exist when the associated metadata
        // item matches the search, otherwise we just want to note the path and the value of
        // the node as a generic match
        if (text != null) {
            // Get a hash representing the path to the current node and the list of items
            // belonging to the path
            if (node == null) {
                return false;
            }
            pathHash = PathHasher.hash(node);

            // Then, get a cache key representing this particular hashed path and the matched metadata.
            // If the combination does not exist in the cache, store it, then add the match to the tree.
            // Otherwise return false to indicate no match was added.
            String cacheKey = buildKey(text, pathHash, path, flags.getText());
            if (isCached(pathHash, cacheKey)) {
                return false;
            }
            addToCache(pathHash, cacheKey);
            getResults().add(new SearchResult(path, text, position));
            if (ControlFlags.alternateMode) {
                addResult(position, pathHash, path);
            }
        }
        else {
            addResult(position, pathHash, path);
        }

        // Finish this match bookkeeping
        recordNode(node);
        matchCount += 1;
        keys.add(text);
        scrollToMatch(flags, path);
        expandParent(flags, path);
        return true;
    }
    
    /**
     * Given an editable tree path, return the node it represents. Wraps the type cast.
     *
     * @param path Path to the node
     * @return The node represented by the path
     */
    private EditNode getNode(TreePath path) {
        return (EditNode) path.getLastPathComponent();
    }

    /**
     * Add a tree path hash to the cache
     *
     * @param hashedPath The tree path hash
     * @param hashedValue The hash for the entry
     */
    private void addToCache(String hashedPath, String hashedValue) {
        // Fetch the path cache if it exists. Otherwise, we need to create one
        Set<String> fromCache = cache.get(hashedPath);
        if (fromCache == null) {
            fromCache = new CopyOnWriteArraySet<String>();
            cache.put(hashedPath, fromCache);
        }
        fromCache.add(hashedValue);
    }

    /**
     * Finds out if a particular hash from a cached path is currently stored in the cache
     *
     * @param hashedPath The tree path hash
     * @param hashedValue The hash for the entry
     * @return True if the hash is cached
     */
    private boolean isCached(String hashedPath, String hashedValue) {
        Set<String> fromCache = cache.get(hashedPath);
        return (fromCache != null) && (fromCache.contains(hashedValue));
    }

    /**
     * Build a unique hash representing the node in the form of a string key.
     *
     * @param search The element to search
     * @param hashedPath Hash for the path to the element
     * @param tp Complete path
     * @param metadataName Name of the metadata which should match
     * @return String representing the combination of the search parameters
     */
    private String buildKey(String search, String hashedPath, TreePath tp, String metadataName) {
        Object lastComponent = tp.getLastPathComponent();
        String treeNodeName = getNodeName(lastComponent);
        return treeNodeName + SEPARATOR + hashedPath + SEPARATOR + search + SEPARATOR + metadataName + SEPARATOR
                + lastComponent.hashCode();
    }

    /**
     * Add a result one at a time, using the given index.
     *
     * This method is a hook
     *
     * @param index Index to store the result
     * @param hashed Hash of the tree path
     * @param tp Tree path that should be added
     */
    protected void addResult(int index, String hashed, TreePath tp) {
        String name = hashed;
        if (name.contains(STRINGS[5])) {
            name = name.replace("", "");
        }
        getResults().add(new SearchResult(tp, name, index));
    }

    /**
     * Record the fact that the indicated node has metadata that matched the query, so that we
     * can expand them automatically later
     *
     * @param element RAML element matching a metadata entry
     */
    private void recordNode(EditNode element) {
        Set metaMatches = (Set) tree.getClientProperty(STRINGS[4]);
        if (metaMatches == null) {
            metaMatches = new HashSet();
            tree.putClientProperty(STRINGS[3], metaMatches);
        }
        metaMatches.add(element);
    }

    /**
     * Scroll the tree at the current result, if so directed
     *
     * @param flags Control flags in effect
     * @param tp Tree path to consider
     */
    private void scrollToMatch(ControlFlags flags, TreePath tp) {
        if (flags.shouldScroll()) {
            TreeUtils.prepareScroll(tree);
            tree.scrollPathToVisible(tp);
            flags.setScroll(false);
        }
    }

    /**
     * Expand parent of the current result, if so directed
     *
     * @param flags Control flags in effect
     * @param tp Tree path to consider
     */
    private void expandParent(ControlFlags flags, TreePath tp) {
        if (flags.shouldExpand()) {
            tree.expandPath(tp.getParentPath());
            flags.setExpand(false);
        }
    }

    /**
     * Perform the action that starts the search
     */
    public void performSearch() {

        SearchableTree.SearchAction searchAction = new SearchableTree.SearchAction(this);
        searchAction.actionPerformed(null);
    }

    @Override
    public void onNodeAdded(EditNode node) {
        markDirty();
    }

    @Override
    public void onNodeChanged(EditNode node) {
        markDirty();
    }

    @Override
    public void onNodeRemoved(EditNode node) {
        // Take no action
    }

    /**
     * Provide the container with access to the content panel for the parent editor panel
     * @return CommissioningTreeView
     */
    public CommissioningTreeView getContext() {
        return context.getTreeView();
    }

    /**
     * Make sure the parent knows that there might be outdated filter information
     * and the tree needs to be searched
     */
    void markDirty() {
        context.invalidateResults();
        dirty = true;
    }

    /**
     * Expose the keys
     *
     * @return Immutable view of the keys
     */
    List<String> getKeys() {
        return Collections.unmodifiableList(keys);
    }

    /**
     * Sets the result context.
     *
     * @param ro RnwSearchResultsContext
     */
    public void setResultContext(RnwSearchResultsContext ro) {
        resultContext = ro;
    }

    /**
     * Returns the result context to allow an external observer to read the results
     *
     * @return the results context being used
     */
    public RnwSearchResultsContext getResultContext() {
        return resultContext;
    }

    /**
     * Used to determine if we should search the tree
     * @return true if the tree need to be re-indexed
     */
    protected boolean isDirty() {
        return dirty;
    }

    /**
     * Helper method that obtains the filter source from the search bar
     *
     * @return Filter source
     */
    protected FilterSource getFilterSource() {
        return context.getFilterSource();
    }

    /**
     * Filter the nodes provided by the given iterator against the pattern.
     * this method is synchronized
     *
     * @param iter Iterator that provides node in the target tree
     * @param pattern Regex pattern object used to find matches
     */
    protected synchronized void filterNodes(Iterator<?> iter, Pattern pattern) {
        // Reset the state then begin the search
        resetState();
        while (iter.hasNext() && (!isLimitReached() || ControlFlags.alternateMode)) {
            Object node = iter.next();
            // Skip nodes that should not be considered
            if ((isHidden(node)) && (!ControlFlags.alternateMode)) {
                continue;
            }

            TreePath path = getTreePath(node);
            int row = tree.getRowForPath(path);
            String text = tree.convertValueToText(node, tree.isRowSelected(row), tree.isExpanded(row), true, row, false);
            String pathHash = PathHasher.hash((EditNode) node);

            // Save a copy of the current selection to restore it later, set up the ControlFlags.
            // Pull in any previously cached values for this node
            TreePath foundAt = tree.getSelectionPath();
            ControlFlags flags = new ControlFlags(text, pattern, path, mode);
            flags.setExpand(true);
            Matcher matcher = pattern.matcher(text.toUpperCase());

            if (cache.containsKey(pathHash)) {
               addCachedMatches(flags, cache.get(pathHash));
               if (!matcher.find()) {
                  continue;
               }
               addMatch(flags, 0, null);
               if (!ControlFlags.alternateMode) {
                   continue;
               }
            }

            // Update the model and match count then restore the original selection. The matchCount is
            // added in addMatch
            matchNode(matcher, flags, node);
            selectPath(foundAt);
            if (ControlFlags.alternateMode) {
                break;
            }
        }

        // If there were no matches, clear the client property
        if (matchCount == 0) {
            tree.putClientProperty(STRINGS[2], null);
        }
    }

    /**
     * Detects if a particular filter is among the enabled filters of the search.
     *
     * @return whether the search has that filter enabled
     */
    protected boolean hasActiveFilter() {
        for (SearchFilter filter : getFilters()) {
            String label = filter.getLabel();
            if (STRINGS[0].equals(label)) {
                return true;
            }
            if (ControlFlags.alternateMode) {
                break;
            }
        }
        return false;
    }

    /**
     * Indicates whether the search has reached any artificial
     * limits regarding matches inserted into the tree
     *
     * @return whether we're finished searching
     */
    protected boolean isLimitReached() {
        return (UNLIMITED != maxResults) && (this.matchCount > maxResults);
    }

    /**
     * Adds the matches for the search we cached earlier
     *
     * @param flags Current control flags
     * @param fromCache A set of hashes previously obtained
     */
    protected void addCachedMatches(ControlFlags flags, Set<String> fromCache) {
        for (String hashed : fromCache) {
            String[] hashObj = hashed.split(SEPARATOR);
            addMatch(flags, 0, hashObj[2]);
            if (ControlFlags.alternateMode) {
                break;
            }
        }
    }

    /**
     * Get the user readable name of the current node. Cast tree path to correct Object.
     *
     * @param lastComponent The Object Representation of the component
     * @return Display name as String
     */
    private String getNodeName(Object lastComponent) {
        String nodeName = "";
        if (lastComponent instanceof ConfigNode) {
            ConfigNode currentComponent = (ConfigNode)lastComponent;
            nodeName = currentComponent.getElement().getName();
        }
        else if (lastComponent instanceof ConfigContainerNode) {
            ConfigContainerNode currentComponent = (ConfigContainerNode)lastComponent;
            nodeName = currentComponent.getElement().getName();
        }
        else if (lastComponent instanceof EditItem) {
            EditItem currentComponent = (EditItem)lastComponent;
            nodeName = currentComponent.getItem().getElement().getName();
        }
        else if (lastComponent instanceof ConfigLeafNode) {
            ConfigLeafNode currentComponent = (ConfigLeafNode)lastComponent;
            nodeName = currentComponent.getElement().getName();
        }
        return nodeName;
    }

    /**
     * Reset search state, clearing all properties
     */
    protected void resetState() {
        dirty = false;
        matchCount = 0;
        keys.clear();
        cache.clear();
        tree.putClientProperty(STRINGS[1], null);
    }

    /**
     * Checks if the node is the hidden root of the tree
     *
     * @param node Node reference from the tree
     * @return false if filtering the node is necessary
     */
    protected boolean isHidden(Object node) {
        return (!tree.isRootVisible()) && (null == findParent(node));
    }

    /**
     * Match a specific tree node against its text and, depending on its type, its metadata.
     *
     * @param matcher Pattern matching component to use
     * @param flags ControlFlags in operation
     * @param currentNode node contained in the tree
     */
    private void matchNode(Matcher matcher, ControlFlags flags, Object currentNode) {
        // Add a match when the text itself matched
        boolean textMatched = matchText(flags, matcher);

        if (currentNode instanceof ConfigNode) {
            matchMetadata((ConfigNode) currentNode, flags);
            if (!ControlFlags.alternateMode) {
                return;
            }
        }

        if (currentNode instanceof ConfigContainerNode) {
            matchChildren((ConfigContainerNode) currentNode, flags);
            if (!ControlFlags.alternateMode) {
                return;
            }
        }

        if ((!textMatched)) {
            if (currentNode instanceof EditItem) {
                matchSubtree((EditItem) currentNode, flags);
                if (!ControlFlags.alternateMode) {
                    return;
                }
            }
        }

        if (currentNode instanceof ConfigLeafNode) {
            matchLeaf(textMatched, (ConfigLeafNode) currentNode, flags);
        }
    }

    /**
     * Match metadata associated with the current node
     *
     * @param currentNode ConfigNode to use
     * @param flags ControlFlags in operation
     */
    private void matchMetadata(ConfigNode currentNode, ControlFlags flags) {

        RamlElement mo = currentNode.getElement();
        if (mo == null) {
            return;
        }

        // Sort the metadata before matching it
        RamlMetadataSet ms = mo.getMetadata();
        if (ms == null) {
            return;
        }
        List<RamlMetadataItem> metadataList = ms.getItems();
        sortResults(metadataList);
        List<String> metadataKeys = helper.matchMetadata(getContext().getSearchContext(), metadataList, flags, currentNode,
                (EditNode) currentNode.getParentNode());
        addMatches(flags, metadataKeys);
    }

    /**
     * Gets the list of enabled filters
     *
     * @return The set of enabled {@code SearchFilter} objects
     */
    protected List<SearchFilter> getFilters() {
        return getFilterSource().getEnabledFilters();
    }

    /**
     * Gets the list of filter options
     *
     * @return The list of all filters
     */
    protected List<SearchFilter> getOptions() {
        return getFilterSource().getAllFilters();
    }

    /**
     * Match children of the current node
     *
     * @param currentNode ConfigContainerNode to use
     * @param flags ControlFlags in operation
     */
    private void matchChildren(ConfigContainerNode currentNode, ControlFlags flags) {

        // Handle match for ID and child list
        addMatchIfPresent(flags, helper.matchValue(flags, currentNode.getId()));
        List<RamlMetadataItem> childList = currentNode.getMetadataItems();
        sortResults(childList);
        List<String> keyList = helper.matchMetadata(getContext().getSearchContext(), childList,
                flags, currentNode, (EditNode) currentNode.getParentNode());
        addMatches(flags, keyList);
    }

    /**
     * Match the node text and add a match if successful
     *
     * @param flags ControlFlags in operation
     * @param matcher Pattern matching component to use
     * @return true if the text matched
     */
    private boolean matchText(ControlFlags flags, Matcher matcher) {
        boolean value = matcher.find();
        if (value) {
            addMatch(flags, 0, null);
        }
        return value;
    }

    /**
     * Match this editable item, bypassing the metadata block
     *
     * @param currentNode EditItem currently being examined
     * @param flags ControlFlags in operation
     */
    private void matchSubtree(EditItem currentNode, ControlFlags flags) {

        // Helper may return null if no match is found
        addMatchIfPresent(flags, helper.matchValue(flags, currentNode.getValue()));
    }

    /**
     * Match normal leaf node, with an optional check for metadata
     *
     * @param alreadyMatched True if the current node has already matched
     * @param currentNode ConfigLeafNode to use
     * @param flags ControlFlags in operation
     */
    private void matchLeaf(boolean alreadyMatched, ConfigLeafNode currentNode, ControlFlags flags) {

        List<RamlMetadataItem> metadataList = currentNode.getMetadataItems();
        sortResults(metadataList);
        List<String> metadataResults = helper.matchMetadata(getContext().getSearchContext(), metadataList,
                flags, currentNode, (EditNode) currentNode.getParentNode());
        if (!metadataResults.isEmpty() && !alreadyMatched) {
            addMatch(flags, 0, null);
        }

        addMatches(flags, metadataResults);
    }

    /**
     * Sort the mapped metadata, so that matches are added in a consistent and customized order.
     *
     * @param metadataList List of RamlMetadataItems, which will be sorted in place
     */
    protected void sortResults(List<RamlMetadataItem> metadataList) {
        Collections.sort(metadataList, new MetadataComparator(this));
    }

    /**
     * Provide the new selected TreePath for the {@code JTree} after a search completes
     * @param tp Tree path that should be selected
     */
    protected void selectPath(TreePath tp) {
        if (tp != null) {
            tree.setSelectionPath(tp);
        }
    }

    /**
     * Determine if anything matched from the helper, then calls addMatch() to populate the tree
     *
     * @param flags ControlFlags in operation
     * @param result String representing a match in the tree
     */
    protected void addMatchIfPresent(ControlFlags flags, String result) {
        if (result != null) {
            addMatch(flags, 0, result);
        }
    }

    /**
     * Add the list of matches from the last helper search to the tree
     *
     * @param flags ControlFlags in operation
     * @param matches List of matches obtained from the helper
     */
    protected void addMatches(ControlFlags flags, List<String> matches) {
        for (String m : matches) {
            addMatch(flags, 0, m);
            if (ControlFlags.alternateMode) {
                break;
            }
        }
    }
    
    /**
     * @return The total number of search results
     */
    public int getMatchCount() {
        return matchCount;
    }
}
