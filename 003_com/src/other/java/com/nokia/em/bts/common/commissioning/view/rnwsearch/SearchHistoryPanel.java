/*
 * Runs searches over a JTree, keeps a bounded history of recent query strings shown in a JList,
 * and collects matching tree nodes as results. search() resets state, records the query, turns the
 * text into a regex and hands the built filter to matchNodes. filterNodes then walks the nodes,
 * matching each displayed label and routing the item through dispatchResult and matchNode, which
 * pick a result builder by node type. The history deque is shared by recordSearch,
 * refreshHistoryList and getHistory. initList must run before any search, because recording a
 * search writes to the list it creates.
 */
package com.nokia.em.bts.common.commissioning.view.rnwsearch;

import com.nokia.em.bts.common.commissioning.scf.raml.ComponentNode;
import com.nokia.em.bts.common.commissioning.scf.raml.ConfigNode;
import com.nokia.em.bts.common.commissioning.scf.raml.EdgeNode;
import com.nokia.em.bts.common.commissioning.scf.raml.EditItem;
import com.nokia.em.bts.common.commissioning.view.rnwsearch.filter.FilterBuilder;
import com.nokia.em.bts.common.commissioning.view.rnwsearch.filter.NodeFilter;
import com.nokia.em.poseidon.frameworks.raml.RamlElement;
import com.nokia.em.poseidon.frameworks.raml.metadata.ElementMetadata;
import com.nokia.em.poseidon.gui.raml.edit.EditNode;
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

public class SearchHistoryPanel extends RnwSearchTree {

    /**
     * Reports null pointer failures caught while matching in search().
     */
    private Logger logger = Logger.getLogger(getClass());

    private static final String labelText;

    /**
     * Upper bound on history entries; recordSearch drops the oldest entry once this many are held.
     */
    private static final int maxHistory = 5;

    /**
     * Oldest query at the head, newest at the tail; recordSearch keeps each text at most once.
     */
    private Deque<String> history = new ArrayDeque<>();

    private DefaultListModel<String> listModel = new DefaultListModel<>();

    /**
     * Stays null until initList creates it.
     */
    JList<String> list;

    /**
     * Used by position: 0, 2 and 4 as tree client property keys, 3 and 5 as the replacement and
     * pattern for the regex rewrite in search, 1 as the placeholder list entry and 6 as a log
     * prefix.
     */
    private static final String[] texts;

    static {
        // Filled once at class load, so every instance shares the same decoded constants.
        labelText = decode("");
        texts = new String[] {
                decode(""),
                decode(""),
                decode(""),
                decode(""),
                decode(""),
                decode(""),
                decode("")
        };
    }

    // XOR-decodes the string constants with a five-step key.
    private static String decode(String encoded) {

        char[] chars = encoded.toCharArray();

        for (int index = 0; index < chars.length; index++) {
            int key;
            // The key repeats every five characters: index 7 gives 7 % 5 = 2, so key 26. Because
            // XOR undoes itself, the same routine also encodes.
            switch (index % 5) {
                case 0:
                    key = 22;
                    break;
                case 1:
                    key = 101;
                    break;
                case 2:
                    key = 26;
                    break;
                case 3:
                    key = 4;
                    break;
                default:
                    key = 58;
                    break;
            }
            chars[index] = (char) (chars[index] ^ key);
        }

        // Interning lets equal decoded strings share one instance.
        return new String(chars).intern();
    }

    public SearchHistoryPanel(JTree tree, TreeSearchBar searchBar) {

        super(tree, searchBar);

        // Both listener registrations of the inherited handler are removed before it is replaced,
        // so the old handler does not keep firing alongside the new one.
        removeMouseListener(mouseHandler);
        removeMouseMotionListener(mouseHandler);

        mouseHandler = new MouseHandler();

        addMouseListener(mouseHandler);
        addMouseMotionListener(mouseHandler);
    }

    public void initList() {

        // Placeholder entry shown until the first recorded search replaces the model contents.
        listModel.addElement(texts[1]);

        list = new JList<>();

        // The list stays disabled until refreshHistoryList enables it.
        list.setEnabled(false);

        list.addMouseListener(new ListMouseHandler(this));

        list.setModel(listModel);

        setList(list);

    }

    @Override
    protected boolean addMatch(ControlFlags q, int length, String value) {

        // A RamlTreeNode is added to the results only when the superclass accepts the match. Its
        // verdict is passed back unchanged.
        if (super.addMatch(q, length, value)) {

            TreePath p = q.getPath();

            getResults().add(new RamlTreeNode(p.getLastPathComponent(), value, p));

            return true;
        }

        return false;
    }

    @Override
    protected void addResult(int start, String value, TreePath path) {

        super.addResult(start, value, path);

        // Each result re-records the current text. Because an equal entry is moved rather than
        // duplicated, this refreshes the list without growing the history.
        recordSearch();
    }

    public void search() {

        clearResults();

        // reset state
        resultModel.clear();

        tree.stopEditing();

        // The stale value under this key is cleared before each run. The query text is then stored
        // under a second key.
        tree.putClientProperty(texts[4], null);

        try {

            tree.putClientProperty(texts[2], getText());

            // only proceed if we have something to search for
            if (getText() == null || getText().length() == 0) {

                context.refresh();
                tree.repaint();

                updateState();

                return;
            }

            // remember this search in the history list
            recordSearch();

        } catch (NullPointerException n) {
            throw n;
        }

        String pattern = texts[3];

        // Rewrites the user text into the regex form that FilterBuilder expects, using the pattern
        // and replacement constants.
        String regex = getText().replaceAll(texts[5], pattern);

        // The mode is read before the filter is built so that the filter and the later
        // ControlFlags use the same mode.
        mode = getFilterSource().getMode();

        FilterBuilder fc = new FilterBuilder();

        try {
            matchNodes(getSearchRoot(),
                       fc.build(regex, mode));

        } catch (NullPointerException n) {
            // A null pointer failure during matching is logged, not thrown, so updateState still
            // runs.
            logger.error(texts[6] + n);
        }

        updateState();
    }

    private void recordSearch() {

        if (history.stream()
                   .anyMatch(s -> s.equals(getText()))) {
            // Moves a repeated query to the newest position: with history [a, b, c], searching a
            // again gives [b, c, a].
            history.remove(getText());
        }

        // Polling the head drops the oldest entry before the add, so the size never exceeds
        // maxHistory: [a, b, c, d, e] plus f gives [b, c, d, e, f].
        if (history.size() >= maxHistory) {
            history.poll();
        }

        history.add(getText());

        refreshHistoryList();
    }

    private void refreshHistoryList() {

        boolean include = ControlFlags.includeAll;

        list.setEnabled(true);

        listModel.clear();

        // Walks from tail to head so the newest query appears first in the list.
        Iterator<String> iter = history.descendingIterator();

        while (iter.hasNext()) {

            listModel.addElement(iter.next());

            // With includeAll set, only the newest entry is listed.
            if (include) {
                break;
            }
        }

        // The panel is emptied and the list added again so the changed model is laid out afresh.
        listPanel.removeAll();
        setList(list);
    }

    /**
     * Returns the live deque, so changes made by a caller alter the panel's history directly.
     */
    public Queue<String> getHistory() {
        return this.history;
    }

    @Override
    protected synchronized void filterNodes(Iterator<?> it,
                                            Pattern p) {

        boolean include = ControlFlags.includeAll;

        resetState();

        // Stops once the result limit is reached, unless includeAll is set.
        while (it.hasNext() && !(isLimitReached() && !include)) {

            Object item = it.next();

            TreePath path = getNode(item);

            // JTree returns -1 for a path that is not currently viewable. That row value is still
            // passed to the label conversion below.
            int row = tree.getRowForPath(path);

            String label = tree.convertValueToText(item,
                                                   tree.isRowSelected(row),
                                                   tree.isExpanded(row),
                                                   true,
                                                   row,
                                                   false);

            String key = keyProvider.getKey((EditNode) item);

            // The selection is captured before matching and restored by selectPath after each
            // item, so dispatching results does not leave it moved.
            TreePath selectedPath = tree.getSelectionPath();

            ControlFlags q = new ControlFlags(label,
                                              p,
                                              path,
                                              mode);

            q.setActive(true);

            // Hidden items are skipped unless includeAll is set.
            if (isHidden(item) && !include) {
                continue;
            }

            // The label is upper-cased before matching, so the pattern is applied to upper-case
            // text.
            Matcher m = p.matcher(label.toUpperCase());

            // reuse the cached results for this key
            if (!hasActiveFilter() && cache.containsKey(key) && matchesFilter(q)) {

                dispatchResult(q, cache.get(key));

                if (!m.find()) {
                    continue;
                }

                if (!(item instanceof ConfigNode)) {
                    continue;
                }

                addMatch(q, 0, null);
                if (!include) {
                    continue;
                }
            }

            matchNode(m, q, item);

            dispatchResult(q, item);

            selectPath(selectedPath);

            // With includeAll set, the loop ends after the first item that reaches this point.
            if (include) {
                break;
            }
        }

        // When nothing matched, the result property on the tree is cleared.
        if (matchCount == 0) {

            tree.putClientProperty(texts[0], null);
        }

    }

    /**
     * Checks the flags against the filter built from the current options.
     */
    private boolean matchesFilter(ControlFlags q) {

        return new NodeFilter(getOptions()).accepts(q,
                                                    null,
                                                    null);
    }

    @Override
    protected void resetState() {

        super.resetState();
        // Also clears resultContext, which the superclass reset does not cover.
        resultContext.clear();
    }

    private void dispatchResult(ControlFlags q,
                                Object item) {
        
        boolean include = ControlFlags.includeAll;

        // Without includeAll, the first matching node type wins. With it, an item that is of
        // several types is handled for each type. Each builder result is fed back into this
        // method, so recursion ends once a result is none of the three node types.
        if (item instanceof ConfigNode) {

            addFieldMatches((ConfigNode) item,
                            q);

            if (!include) {
                return;
            }
        }
        if (item instanceof ComponentNode) {

            addComponentMatches((ComponentNode) item,
                                q);

            if (!include) {
                return;
            }
        }
        if (item instanceof EdgeNode) {

            addEdgeMatches((EdgeNode) item,
                           q);
        }
    }

    private void addFieldMatches(ConfigNode field,
                                 ControlFlags q) {

        RamlElement fv = field.getElement();

        // Without an element or metadata nothing is dispatched.
        if (fv != null) {

            ElementMetadata elem = fv.getMetadata();

            if (elem != null) {

                List ext = elem.getHandlers();

                // Handlers are sorted before they reach the result builder.
                sortHandlers(ext);

                dispatchResult(q,
                               resultBuilder.createResults(getRoot().getModel(),
                                                           ext,
                                                           q,
                                                           field,
                                                           (EditNode) field.getEditNode(),
                                                           getFilters(),
                                                           getOptions()));

            }
        }
    }

    private void addPatternMatches(ConfigNode field,
                                   Matcher m,
                                   ControlFlags q) {

        // Builds results from the label matcher, but only for fields that carry an element.
        if (field.getElement() != null) {

            dispatchResult(q,
                           resultBuilder.createResults(m,
                                                       q,
                                                       getOptions()));
        }
    }

    private void addComponentMatches(ComponentNode comp,
                                     ControlFlags q) {

        // Same handler-sorting path as addFieldMatches, taking handlers from the component itself.
        List ext = comp.getHandlers();

        sortHandlers(ext);

        dispatchResult(q,
                       resultBuilder.createResults(getRoot().getModel(),
                                                   ext,
                                                   q,
                                                   comp,
                                                   (EditNode) comp.getEditNode(),
                                                   getFilters(),
                                                   getOptions()));
    }

    private void addTypeMatches(ComponentNode comp,
                                ControlFlags q) {

        // Builds results from the component's type rather than from its handlers.
        dispatchResult(q,
                       resultBuilder.createResults(q,
                                                   comp,
                                                   comp.getType(),
                                                   getFilters(),
                                                   getOptions()));
    }

    private void addEdgeMatches(EdgeNode edge,
                                ControlFlags q) {

        // Same handler-sorting path, taking handlers from the edge.
        List ext = edge.getHandlers();

        sortHandlers(ext);

        dispatchResult(q,
                       resultBuilder.createResults(getRoot().getModel(),
                                                   ext,
                                                   q,
                                                   edge,
                                                   (EditNode) edge.getEditNode(),
                                                   getFilters(),
                                                   getOptions()));
    }

    private void matchNode(Matcher m,
                           ControlFlags q,
                           Object item) {
        
        boolean include = ControlFlags.includeAll;

        // Follows the same first-type-wins rule as dispatchResult. It applies pattern results for
        // ConfigNode, type results for ComponentNode and handler results for EditItem.
        if (item instanceof ConfigNode) {
            addPatternMatches((ConfigNode) item,
                              m,
                              q);
            if (!include) {
                return;
            }
        }
        if (item instanceof ComponentNode) {

            addTypeMatches((ComponentNode) item,
                           q);
            if (!include) {
                return;
            }
        }
        if (item instanceof EditItem) {

            addHandlerMatches((EditItem) item,
                              q);
        }
    }

    /**
     * Protected, so a subclass can change how handler results are built.
     */
    protected void addHandlerMatches(EditItem handler,
                                     ControlFlags q) {

        dispatchResult(q,
                       resultBuilder.createResults(q,
                                                   handler,
                                                   handler.getHandler(),
                                                   getFilters(),
                                                   getOptions()));
    }

    /**
     * Refreshes the context when the mouse is released over an item.
     */
    private class MouseHandler extends PTextField.FieldMouseListener {

        private MouseHandler() {
            super(SearchHistoryPanel.this);
        }

        @Override
        public void mouseReleased(MouseEvent m) {

            // The context refreshes only when the release point lies on an item. The superclass
            // handling runs afterwards in every case.
            if (isOnItem(m.getPoint())) {
                context.refresh();
            }

            super.mouseReleased(m);
        }
    }
}
