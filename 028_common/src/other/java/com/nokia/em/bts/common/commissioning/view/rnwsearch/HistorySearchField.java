/*
 * A tree search field that keeps a history of recent search texts and records a selection event
 * for each accepted match. executeSearch is the entry point: it resets state, saves the text to
 * the history, compiles it with TextMatcher, walks the nodes in searchNodes and then calls
 * finishSearch. Each node takes one of two paths. A cached path reuses entries already stored
 * under the node's key. A full path matches the node's text and values (processMatch) and then its
 * attribute metadata (applyMatch). History changes rebuild the JList model, newest first. The same
 * list serves as the field's popup list, and clicking an entry runs that search again.
 */
package com.nokia.em.bts.common.commissioning.view.rnwsearch;

import com.nokia.em.bts.common.commissioning.scf.raml.EditNode;
import com.nokia.em.bts.common.commissioning.scf.raml.ManagedObjectNode;
import com.nokia.em.bts.common.commissioning.scf.raml.RamlContainerNode;
import com.nokia.em.bts.common.commissioning.scf.raml.RamlLeafNode;
import com.nokia.em.bts.common.commissioning.view.rnwsearch.filter.FilterPredicate;
import com.nokia.em.bts.common.commissioning.view.rnwsearch.filter.TextMatcher;
import com.nokia.em.poseidon.frameworks.raml.metadata.RamlAttributeMetadata;
import com.nokia.em.poseidon.frameworks.raml.RamlObject;
import com.nokia.em.poseidon.gui.raml.edit.EditTreeNode;
import com.nokia.widgets.text.PTextField;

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

public class HistorySearchField extends RnwSearchTree {
    private Logger log = Logger.getLogger(getClass());

    public HistorySearchField(JTree tree, TreeSearchPanel model) {
        super(tree, model);

        // The inherited handler is removed before the new one is added, so mouse events are not
        // handled twice.
        removeMouseListener(this.mouseHandler);
        removeMouseMotionListener(this.mouseHandler);
        this.mouseHandler = new MouseReleaseHandler();
        addMouseListener(this.mouseHandler);
        addMouseMotionListener(this.mouseHandler);
    }

    /**
     * Both fields are set once in the static block. The table entries act as a placeholder list
     * item, client property keys, a log prefix, and a pattern with its replacement.
     */
    private static final String encodedLabel;
    private static final String[] stringTable;

    static {
        String[] table = new String[7];
        encodedLabel = decode("");
        table[0] = decode("");
        table[1] = decode("");
        table[2] = decode("");
        table[3] = decode("");
        table[4] = decode("");
        table[5] = decode("");
        table[6] = decode("");
        stringTable = table;
    }

    // XORs each character with a key that repeats every five positions
    private static String decode(String s) {
        char[] array = s.toCharArray();
        for (int position = 0; position < array.length; position++) {
            int key;
            switch (position % 5) {
                case 0:
                    key = 72;
                    break;
                case 1:
                    key = 33;
                    break;
                case 2:
                    key = 89;
                    break;
                case 3:
                    key = 126;
                    break;
                default:
                    key = 48;
                    break;
            }
            array[position] = (char) (array[position] ^ key);
        }
        // Interning means that equal decoded strings share one instance.
        return new String(array).intern();
    }

    private static final int MAX_HISTORY = 5;
    /**
     * Holds at most MAX_HISTORY texts, oldest at the head and newest at the tail.
     */
    private Deque<String> history = new ArrayDeque<>();
    private DefaultListModel<String> historyModel = new DefaultListModel<>();
    JList historyList;

    /**
     * This must run before any search reaches addToHistory, because refreshHistoryList uses
     * historyList and historyModel. The list starts disabled and shows a single placeholder entry.
     */
    public void initHistoryList() {
        this.historyModel.addElement(stringTable[0]);
        this.historyList = new JList();
        this.historyList.setEnabled(false);
        HistoryItemListener historyItemListener = new HistoryItemListener(this);
        this.historyList.addMouseListener(historyItemListener);
        this.historyList.setModel(historyModel);
        setList(historyList);
    }

    private class MouseReleaseHandler extends PTextField.MouseHandler {
        private MouseReleaseHandler() {
        }

        @Override
        public void mouseReleased(MouseEvent e) {
            // A release over the field's button refreshes the view first, and the normal release
            // handling still runs afterwards.
            if (HistorySearchField.this.isOverButton(e.getPoint())) {
                HistorySearchField.this.view.onRefresh();
            }
            super.mouseReleased(e);
        }
    }

    @Override
    protected boolean addResult(NodeMatch nodeMatch, int index, String matchedString) {
        // A SelectionEvent for the path's last node is recorded only when the parent accepts the
        // result, and the parent's verdict is returned unchanged.
        if(super.addResult(nodeMatch, index, matchedString)) {
            TreePath path = nodeMatch.getPath();
            Object node = path.getLastPathComponent();
            getResultContext().add(new SelectionEvent(node, matchedString, path));
            return true;
        } else {
            return false;
        }
    }

    @Override
    protected void addNode(int nodeId, String matchingString, TreePath path) {
        super.addNode(nodeId, matchingString, path);
        addToHistory();
    }

    public void executeSearch() {
        clearState();
        // Clearing the cache, stopping any cell edit and dropping the stored client property keep
        // the previous search from leaking into this one.
        matchCache.clear();
        tree.stopEditing();
        tree.putClientProperty(stringTable[3], null);
        String text = getText();

        tree.putClientProperty(stringTable[5], text);

        // With null or empty text nothing is matched; the view is refreshed and the tree
        // repainted. finishSearch runs in both cases.
        if (text != null && text.length() != 0) {
            addToHistory();
            text = text.replaceAll(stringTable[4], stringTable[6]);
            // The match mode is read before compiling, because the same mode is passed to every
            // NodeMatch that searchNodes builds.
            this.matchMode = getFilterState().getMatchMode();
            TextMatcher matcher = new TextMatcher();
            try {
                searchNodes(getNodes(),
                        matcher.compile(text, this.matchMode));
            } catch (Exception e) {
                // A failure while compiling or searching is logged and not rethrown, so
                // finishSearch still runs.
                log.error(stringTable[2] + e);
            }
        } else {
            this.view.onRefresh();
            this.tree.repaint();
        }
        finishSearch();
    }

    /**
     * Example: with [a, b, c, d, e], searching "c" removes it and appends it, giving [a, b, d, e,
     * c]. Searching "f" finds a full deque, drops "a" and gives [b, c, d, e, f].
     */
    private void addToHistory() {
        boolean hasSameText = history.stream().anyMatch(x -> x.equals(getText()));
        if (hasSameText) {
            history.remove(getText());
        }
        if (this.history.size() >= MAX_HISTORY) {
            this.history.poll();
        }
        this.history.add(getText());

        refreshHistoryList();
    }

    private void refreshHistoryList() {
        this.historyList.setEnabled(true);
        this.historyModel.clear();
        // The descending iterator walks from tail to head, so the newest text appears at the top
        // of the list.
        Iterator iterator = this.history.descendingIterator();
        while (iterator.hasNext()) {
            ((DefaultListModel) this.historyModel).addElement(iterator.next());
        }

        this.popupMenu.removeAll();
        setList(this.historyList);
    }

    /**
     * Returns the internal deque itself, so callers see the live history and any changes they make
     * affect it.
     */
    public Queue<String> getHistory() {
        return this.history;
    }

    @Override
    protected synchronized void searchNodes(Iterator<?> objects, Pattern compiledMatchText) {
        while (objects.hasNext() && (!isLimitReached())) {
            Object object = objects.next();
            TreePath path = pathOf(object);
            int row = this.tree.getRowForPath(path);
            String nodeText = this.tree.convertValueToText(object, this.tree.isRowSelected(row), this.tree.isExpanded(row), true, row, false);
            String nodeId = this.keyProvider.getKey((EditTreeNode) object);
            // The selection is captured before matching and restored after each fully processed
            // node.
            TreePath selectedTreePath = this.tree.getSelectionPath();
            NodeMatch match = new NodeMatch(nodeText, compiledMatchText, path, this.matchMode);
            match.setActive(true);
            if (isHidden(object)) {
                continue;
            }
            // The pattern is applied to the upper-cased display text, whatever case the node's
            // text uses.
            Matcher matcher = compiledMatchText.matcher(nodeText.toUpperCase());
            // This is the cached path. When no special filter is active, entries exist for this
            // key, the extra filters accept the match and the node has no enabled metadata, the
            // stored entries are reused. Only a ManagedObjectNode whose text matches the pattern
            // becomes a result, and the full per-node processing is skipped.
            if (!hasSpecialFilter() && this.entriesByKey.containsKey(nodeId) && matchesFilter(match) && !hasEnabledMetadata(object)) {
                addMatches(match, this.entriesByKey.get(nodeId));
                if (matcher.find() && object instanceof ManagedObjectNode) {
                    addResult(match, 0, null);
                }
                continue;
            }
            processMatch(matcher, match, object);
            applyMatch(match, object);
            selectPath(selectedTreePath);
        }
        // With no matches at all, the client property is cleared so no earlier value stays on the
        // tree.
        if (this.matchCount == 0) {
            this.tree.putClientProperty(stringTable[1], null);
        }
    }

    private boolean matchesFilter(NodeMatch match) {
        // A new predicate is built from the current extra filters on every call. Only the match is
        // checked, and the other two arguments are passed as null.
        final FilterPredicate predicate = new FilterPredicate(getExtraFilters());
        return predicate.accepts(match, null, null);
    }

    @Override
    protected void reset() {
        super.reset();
        // Selection events from the previous search are dropped together with the parent's state.
        this.resultContext.clear();
    }

    /**
     * The first type that matches decides how attributes are searched. A node of none of these
     * types gains no attribute matches.
     */
    private void applyMatch(NodeMatch match, Object object) {
        if (object instanceof ManagedObjectNode) {
            processNodeMetadata((ManagedObjectNode) object, match);
        } else if (object instanceof RamlContainerNode) {
            processContainer((RamlContainerNode) object, match);
        } else if (object instanceof RamlLeafNode) {
            processLeaf((RamlLeafNode) object, match);
        }
    }

    private void processNodeMetadata(ManagedObjectNode node, NodeMatch match) {
        RamlObject ramlObject = node.getRamlObject();
        // Nodes without a RAML object or without metadata are skipped. The attribute list is
        // sorted in place before matching.
        if (ramlObject != null) {
            RamlAttributeMetadata metadata = ramlObject.getMetadata();
            if (metadata != null) {
                List metadataList = metadata.getAttributes();
                sortMetadata(metadataList);
                addMatches(
                        match,
                        this.helper.matchAttributes(getProject().getName(), metadataList, match, node, (EditTreeNode) node.getTreeNode(), getFilters(), getExtraFilters()));
            }
        }
    }

    private void processNodeMatcher(ManagedObjectNode node, Matcher matcher, NodeMatch match) {
        // This uses the matcher built on the node's upper-cased display text, and only when a RAML
        // object is present.
        if (node.getRamlObject() != null) {
            addMatches(
                    match,
                    this.helper.matchText(matcher, match, getExtraFilters()));
        }
    }

    private void processContainer(RamlContainerNode node, NodeMatch match) {
        List metadataList = node.getAttributes();
        sortMetadata(metadataList);
        addMatches(
                match,
                this.helper.matchAttributes(getProject().getName(), metadataList, match, node, (EditTreeNode) node.getTreeNode(), getFilters(), getExtraFilters()));
    }

    private void processContainerFields(RamlContainerNode node, NodeMatch match) {
        addMatches(
                match,
                this.helper.matchContainerValues(match, node, node.getItems(), getFilters(), getExtraFilters()));
    }

    private void processLeaf(RamlLeafNode node, NodeMatch match) {
        List metadataList = node.getAttributes();
        sortMetadata(metadataList);
        addMatches(
                match,
                this.helper.matchAttributes(getProject().getName(), metadataList, match, node, (EditTreeNode) node.getTreeNode(), getFilters(), getExtraFilters()));
    }

    /**
     * Covers the text and value side of matching, while applyMatch covers attributes. Both run for
     * every node on the full path, this one first.
     */
    private void processMatch(Matcher matcher, NodeMatch match, Object node) {
        if (node instanceof ManagedObjectNode) {
            processNodeMatcher((ManagedObjectNode) node, matcher, match);
        } else if (node instanceof RamlContainerNode) {
            processContainerFields((RamlContainerNode) node, match);
        } else if (node instanceof EditNode) {
            processEditNode((EditNode) node, match);
        }
    }

    /**
     * Protected, so a subclass can change how plain edit node values are matched.
     */
    protected void processEditNode(EditNode node, NodeMatch match) {
        addMatches(
                match,
                this.helper.matchNodeValue(match, node, node.getValue(), getFilters(), getExtraFilters()));
    }

}
