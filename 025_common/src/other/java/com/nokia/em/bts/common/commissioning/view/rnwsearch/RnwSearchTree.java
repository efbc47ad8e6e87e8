package com.nokia.em.bts.common.commissioning.view.rnwsearch;

import com.nokia.em.bts.common.commissioning.scf.raml.InstanceContainer;
import com.nokia.em.bts.common.commissioning.scf.raml.ParameterGroup;
import com.nokia.em.bts.common.commissioning.scf.raml.RamlLeafNode;
import com.nokia.em.bts.common.commissioning.scf.raml.RamlNode;
import com.nokia.em.bts.common.commissioning.view.rnwsearch.filter.FilterList;
import com.nokia.em.bts.common.commissioning.view.rnwsearch.filter.PatternBuilder;
import com.nokia.em.poseidon.frameworks.raml.RamlObject;
import com.nokia.em.poseidon.frameworks.raml.metadata.ClassMetadata;
import com.nokia.em.poseidon.gui.raml.edit.RamlTreeNode;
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

/**
 * An extension of FilteredTree that keeps a history of searches and offers it as suggestions
 */
public class RnwSearchTree extends FilteredTree {

    private Logger log = Logger.getLogger(getClass());

    private static final String extraLabel;

    private static final String[] labels;

    static {
        extraLabel = decode("");
        labels = new String[] {
                decode(""),
                decode(""),
                decode(""),
                decode(""),
                decode(""),
                decode(""),
                decode("")
        };
    }

    // strings are stored XOR-encoded with a five character rolling key
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            int key;
            switch (index % 5) {
                case 0:
                    key = 43;
                    break;
                case 1:
                    key = 27;
                    break;
                case 2:
                    key = 110;
                    break;
                case 3:
                    key = 100;
                    break;
                default:
                    key = 44;
                    break;
            }
            chars[index] = (char) (chars[index] ^ key);
        }
        return new String(chars).intern();
    }

    /**
     * A mouse listener that refreshes the view when the mouse is released over an entry
     */
    private class ClickHandler extends PTextField.MouseHandler {

        private ClickHandler() {
            super(RnwSearchTree.this);
        }

        @Override
        public void mouseReleased(MouseEvent me) {
            if (isOverEntry(me.getPoint())) {
                view.refresh();
            }
            super.mouseReleased(me);
        }
    }

    private static final int maxHistoryLength = 5;
    // history of the last five searches executed, contains the last search in the last position
    private Deque<String> history = new ArrayDeque<String>();

    // model for the suggestion drop down list
    private DefaultListModel<String> suggestionModel = new DefaultListModel<String>();

    // the drop down list that shows suggestions
    JList suggestionList;

    /**
     * Replaces the inherited mouse handler with one that refreshes the view on release
     */
    public RnwSearchTree(JTree tree, TreeSearchPanel parent) {
        super(tree, parent);
        removeMouseListener(this.clickHandler);
        removeMouseMotionListener(this.clickHandler);
        this.clickHandler = new ClickHandler();
        addMouseListener(this.clickHandler);
        addMouseMotionListener(this.clickHandler);
    }

    /**
     * Add the specified search results to the report
     */
    @Override
    protected boolean addMatch(ControlFlags flags, int matchCount, String rowData) {
        if (super.addMatch(flags, matchCount, rowData)) {
            // add a row to the report
            TreePath path = flags.getTreePath();
            getReport().addNode(new RnwSearchNode(path.getLastPathComponent(), rowData, path));
            return true;
        }
        return false;
    }

    /**
     * Adds the node and records the current text in the search history
     */
    @Override
    protected void addNode(int row, String value, TreePath path) {
        super.addNode(row, value, path);
        addToHistory();
    }

    public void setupSuggestions() {
        suggestionModel.addElement(labels[0]);
        suggestionList = new JList();
        suggestionList.setEnabled(false);
        suggestionList.addMouseListener(new SuggestionClickListener(this));
        suggestionList.setModel(suggestionModel);
        setList(suggestionList);
    }

    /** Executes a search using the text in the specified text holder. */
    public void runSearch() {
        clearPending();
        matches.clear();

        tree.stopEditing();

        tree.putClientProperty(labels[5], null);

        String text = getText();
        tree.putClientProperty(labels[6], text);

        if ((text == null) || (text.length() == 0)) {
            // resets the search
            view.refresh();
            tree.repaint();
            notifyChanged();
            return;
        }
        // new text, save it to the history
        addToHistory();

        text = text.replaceAll(labels[2], labels[3]);

        matchMode = getFilterModel().getMatchMode();
        PatternBuilder p = new PatternBuilder();
        try {
            search(getSearchIterator(), p.buildPattern(text, matchMode));
        } catch (NullPointerException npe) {
            log.error(labels[4] + npe);
        }
        notifyChanged();
    }

    /** Adds text in the text box to the search history. */
    private void addToHistory() {
        if (history.stream().anyMatch((s) -> s.equals(getText()))) {
            history.remove(getText());
        }
        if (history.size() >= maxHistoryLength) {
            history.poll();
        }
        history.add(getText());
        refreshSuggestions();
    }

    /** Refresh the suggestions drop down based on the latest history list */
    private void refreshSuggestions() {
        boolean debug = ControlFlags.unlimited;
        suggestionList.setEnabled(true);
        suggestionModel.clear();
        Iterator<String> descendingIterator = history.descendingIterator();
        while (descendingIterator.hasNext()) {
            suggestionModel.addElement(descendingIterator.next());
            if (debug) {
                break;
            }
        }
        suggestionPanel.removeAll();
        setList(suggestionList);
    }

    /**
     * Returns a queue containing past search strings.
     */
    public Queue<String> getHistory() {
        return history;
    }

    // Entry point for the search routine.
    @Override
    protected synchronized void search(Iterator<?> iterator, Pattern pattern) {
        boolean debug = ControlFlags.unlimited;
        reset();
        node:
        while (iterator.hasNext()) {
            if (isLimitReached() && !debug) {
                // we are at the limit, break out
                break;
            }
            Object node = iterator.next();
            TreePath nodePath = getPathFor(node);
            int row = tree.getRowForPath(nodePath);
            boolean isSelected = tree.isRowSelected(row);
            boolean isExpanded = tree.isExpanded(row);
            String rawData = tree.convertValueToText(node, isSelected, isExpanded, true, row, false);
            String key = RnwNodeUtil.getDisplayName((RamlTreeNode) node);
            TreePath beforePath = tree.getSelectionPath();

            ControlFlags f = new ControlFlags(rawData, pattern, nodePath, matchMode);
            f.setActive(true);
            if (isHidden(node) && !debug) {
                continue node;
            }

            String targetValue = rawData.toUpperCase();

            Matcher m = pattern.matcher(targetValue);

            if (!hasFilter() && resultsByKey.containsKey(key) && matchesFilter(f)) {
                // a stored result for this key that passes the other filters is dispatched directly
                dispatchMatch(f, resultsByKey.get(key));
                if (m.find()) {
                    // flag root node as match
                    if (node instanceof RamlNode) {
                        addMatch(f, 0, null);
                        if (debug) {
                            matchNode2(m, f, node);
                            dispatchMatch(f, node);
                            selectPath(beforePath);
                            break;
                        }
                    }
                }
                continue node;
            }

            // flag the node as an object, field, or category, and add
            // any matches for metadata/setting etc.
            matchNode2(m, f, node);

            // add object/field/category/metadata/setting children.
            dispatchMatch(f, node);

            // restore selection
            selectPath(beforePath);

            if (debug) {
                break;
            }
        }
        if (resultCount == 0) {
            // If no search results found, set the client proerty value to null
            tree.putClientProperty(labels[1], null);
        }
    }

    /** Returns true if the node (param,setting etc) matches the parameter filter of the search dialog. */
    private boolean matchesFilter(ControlFlags f) {
        return new FilterList(getOtherFilters()).matches(f, null, null);
    }

    @Override
    protected void reset() {
        super.reset();
        resultContext.clear();
    }

    private void dispatchMatch(ControlFlags flags, Object node) {
        boolean debug = ControlFlags.unlimited;
        if (node instanceof RamlNode) {
            // if the node is a field then add its children
            addFieldChildren((RamlNode) node, flags);
            if (!debug) {
                return;
            }
        }
        if (node instanceof ParameterGroup) {
            // if the node is a category then add its children
            addCategoryChildren((ParameterGroup) node, flags);
            if (!debug) {
                return;
            }
        }
        if (node instanceof RamlLeafNode) {
            // if the node is a metadata node then add its children
            addEntryChildren((RamlLeafNode) node, flags);
        }
    }

    /**
     * adds the children of a leaf node to the report(usually single)
     */
    private void addFieldChildren(RamlNode node, ControlFlags flags) {
        RamlObject poseidonNode = node.getNode();
        if (poseidonNode != null) {
            ClassMetadata metadata = poseidonNode.getMetadata();
            if (metadata != null) {
                List mdlist = metadata.getChildMetadata();
                sortByName(mdlist);
                dispatchMatch(flags, resultFactory.create(getContext().getRoot(), mdlist, flags, node, (RamlTreeNode) node.getParent(), getFilters(), getOtherFilters()));
            }
        }
    }

    /** Creates tree nodes which matches the search text */
    private void addFieldMatch(RamlNode node, Matcher m, ControlFlags flags) {
        RamlObject poseidonNode = node.getNode();
        if (poseidonNode != null) {
            dispatchMatch(flags, resultFactory.create(m, flags, getOtherFilters()));
        }
    }

    /**
     * adds the children of a category(group) node to the report
     */
    private void addCategoryChildren(ParameterGroup node, ControlFlags flags) {
        List cats = node.getChildMetadata();
        sortByName(cats);
        dispatchMatch(flags, resultFactory.create(getContext().getRoot(), cats, flags, node, (RamlTreeNode) node.getParent(), getFilters(), getOtherFilters()));
    }

    /** Creates tree nodes which matches the search text */
    private void addCategoryMatch(ParameterGroup node, ControlFlags flags) {
        dispatchMatch(flags, resultFactory.create(flags, node, node.getMetadata(), getFilters(), getOtherFilters()));
    }

    /**
     * adds the children of a metadata node to the report
     */
    private void addEntryChildren(RamlLeafNode node, ControlFlags flags) {
        List mdList = node.getChildMetadata();
        sortByName(mdList);
        dispatchMatch(flags, resultFactory.create(getContext().getRoot(), mdList, flags, node, (RamlTreeNode) node.getParent(), getFilters(), getOtherFilters()));
    }

    /**
     * matches a node for example a group node is matched against its name
     */
    private void matchNode2(Matcher m, ControlFlags flags, Object node) {
        boolean debug = ControlFlags.unlimited;
        if (node instanceof RamlNode) {
            // if the node is a field then match it
            addFieldMatch((RamlNode) node, m, flags);
            if (!debug) {
                return;
            }
        }
        if (node instanceof ParameterGroup) {
            // if the node is a category then match it
            addCategoryMatch((ParameterGroup) node, flags);
            if (!debug) {
                return;
            }
        }
        if (node instanceof InstanceContainer) {
            addObjectMatch((InstanceContainer) node, flags);
        }
    }

    /** Creates tree nodes which matches the search text */
    protected void addObjectMatch(InstanceContainer node, ControlFlags flags) {
        dispatchMatch(flags, resultFactory.create(flags, node, node.getMetadata(), getFilters(), getOtherFilters()));
    }
}
