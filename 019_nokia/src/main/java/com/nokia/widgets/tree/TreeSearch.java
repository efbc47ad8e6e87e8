/*
 * Adds a search bar to a JTree. A TreeSearch2 field runs the matching and reports back through the
 * SearchListener callbacks, while the inherited next and previous actions walk the matches.
 * searchStarted drops the hit iterator and searchStopped refreshes the match count, buttons and
 * direction, so the next navigation builds a fresh ListIterator over the latest results. search
 * then steps that iterator forward or backward, wrapping at either end. revealHit stores the
 * chosen hit as a tree client property, expands to it, optionally selects it and scrolls to it;
 * hits and previousSearchDirection are the state these calls share.
 */
package com.nokia.widgets.tree;

import com.nokia.widgets.search.SearchEvent;
import com.nokia.widgets.search.SearchListener;
import com.nokia.widgets.text.PTextField;
import com.nokia.widgets.text.search.SearchBar;
import com.nokia.widgets.util.ResourceUtil;

import java.awt.event.ActionEvent;
import java.util.List;
import java.util.ListIterator;

import javax.accessibility.AccessibleContext;
import javax.accessibility.AccessibleRole;
import javax.swing.JComponent;
import javax.swing.JTree;
import javax.swing.text.Position;
import javax.swing.tree.TreePath;

/**
 * A search bar that finds and reveals matching nodes of a <code>JTree</code>.
 */
public class TreeSearch extends SearchBar implements SearchListener {
    private JTree tree;
    protected TreeSearch2 searchField2;
    private boolean selectionFollowsMatch = true;
    /**
     * Cursor over the current results. Null means search must rebuild it from searchField2 on its
     * next call.
     */
    ListIterator<SearchHit> hits;

    /**
     * Client property keys set on the tree: entry 3 holds the revealed hit, entry 2 is cleared
     * when the search text is empty, and reset clears entries 0 and 1.
     */
    private static final String[] PROPERTY_KEYS;

    // Decodes the obfuscated client property keys.
    static {
        String[] encoded = { "", "", "", "" };
        String[] decoded = new String[encoded.length];
        for (int n = 0; n < encoded.length; n++) {
            char[] chars = encoded[n].toCharArray();
            int i = 0;
            do {
                int key;
                switch (i % 5) {
                    case 0:
                        key = 51;
                        break;
                    case 1:
                        key = 47;
                        break;
                    case 2:
                        key = 19;
                        break;
                    case 3:
                        key = 112;
                        break;
                    default:
                        key = 36;
                        break;
                }
                chars[i] = (char) (chars[i] ^ key);
                i++;
            } while (i < chars.length);
            decoded[n] = new String(chars).intern();
        }
        PROPERTY_KEYS = decoded;
    }

    public TreeSearch(JTree tree) {
        this.tree = tree;
        // Creates searchField2 before buildUi runs, so the field exists when the inherited UI is
        // built.
        initSearchField();
        buildUi();
    }

    public TreeSearch2 getSearchField2() {
        return searchField2;
    }

    public void setSelectionFollowsMatch(boolean b) {
        this.selectionFollowsMatch = b;
    }

    public void reset() {
        updateMatchCountLabel();
        // Clearing hits and the direction makes the next search call start again from the first
        // result, and that call does not count as a direction switch.
        hits = null;
        previousSearchDirection = null;
        tree.putClientProperty(PROPERTY_KEYS[1], null);
        tree.putClientProperty(PROPERTY_KEYS[0], null);
        tree.repaint();

    }

    /**
     * Updates the match count and the navigation after a search has been
     * performed.
     */
    @Override
    public void searchStopped(SearchEvent e) {
        // The match count is the size of the result list, and the navigation buttons are enabled
        // only when it is above zero.
        matchCount = searchField2.getResults().size();
        setButtonsEnabled(matchCount > 0);

        if (searchField2.getText().isEmpty()) {
            tree.putClientProperty(PROPERTY_KEYS[2], null);
        }
        updateMatchCountLabel();
        // With the direction forgotten, the first step after a new search never counts as a
        // switch.
        setPreviousSearchDirection(null);
        tree.repaint();

    }

    @Override
    public void searchStarted(SearchEvent e) {
        // Drops the cursor because the result list is about to change; search rebuilds it lazily.
        hits = null;
    }

    @Override
    public void setMaxSearchCount(int maxSearchCount) {
        this.maxSearchCount = maxSearchCount;
        // Passed on so the limit also applies to the matching done by searchField2.
        searchField2.setMaxSearchCount(maxSearchCount);
    }

    public Position.Bias getSearchDirection() {
        return previousSearchDirection;
    }

    public ListIterator<SearchHit> getHits() {
        return hits;
    }

    public boolean isSelectionFollowsMatch() {
        return selectionFollowsMatch;
    }

    public JTree getTree() {
        return tree;
    }

    @Override
    public void setPreviousSearchDirection(Position.Bias bias) {
        previousSearchDirection = bias;
    }

    @Override
    protected PTextField getSearchField() {
        return searchField2;
    }

    public void initSearchField() {
        searchField2 = new TreeSearch2(tree);
        searchField2.addSearchListener(this);
    }

    protected void search(Position.Bias searchDirection) {

        // This is a check in order to know if the user started with a
        // different search direction that was previously used.
        Position.Bias oldSearchDirection = getSearchDirection();
        // A switch is detected only when a direction was recorded before, so the null left by
        // reset or searchStopped never counts.
        boolean isDirectionSwitched = oldSearchDirection != null
                && !oldSearchDirection.equals(searchDirection);
        setPreviousSearchDirection(searchDirection);
        if (getHits() == null) {
            setSearchHits(getSearchField2().getResults().listIterator());

        }

        SearchHit nextHit = selectHit(searchDirection, isDirectionSwitched);
        revealHit(nextHit);
        getTree().repaint();

    }

    private void revealHit(SearchHit hit) {
        final JTree tree = getTree();
        tree.putClientProperty(PROPERTY_KEYS[3], hit);
        // With no match the client property has already been set to null, and nothing is expanded,
        // selected or scrolled.
        if (hit == null) {
            return;
        }

        TreePath path = hit.getPath();
        // Expands only the parent, so the matching node's row is shown before selection and
        // scrolling.
        tree.expandPath(path.getParentPath());
        if (isSelectionFollowsMatch()) {
            tree.setSelectionPath(path);
        }
        hit.reveal(tree);
    }

    private SearchHit selectHit(final Position.Bias searchDirection,
            final boolean isDirectionSwitched) {
        SearchHit hitFound = null;
        if (searchDirection == Position.Bias.Forward) {

            hitFound = nextHit();

            // A ListIterator cursor sits between elements, so after a switch one step would return
            // the hit already shown. With results A, B, C and B last returned by previous, the
            // cursor sits before B: one next returns B again, and the second next returns C.
            if (isDirectionSwitched) {
                hitFound = nextHit();
            }
        }
        else {
            hitFound = previousHit();

            // Same double step for Backward: after next returned B, the first previous returns B
            // and the second returns A.
            if (isDirectionSwitched) {
                hitFound = previousHit();
            }
        }
        return hitFound;
    }

    private SearchHit previousHit() {
        ListIterator<SearchHit> it = getHits();
        SearchHit ret = null;
        if (it.hasPrevious()) {
            ret = it.previous();
        }
        else {
            List<SearchHit> results = getSearchField2().getResults();
            // At the start of the list the cursor is rebuilt at the end, so Backward wraps to the
            // last result. With an empty result list the method returns null.
            setSearchHits(results.listIterator(results.size()));
            it = getHits();
            if (it.hasPrevious()) {
                ret = it.previous();
            }
        }
        return ret;
    }

    private SearchHit nextHit() {
        ListIterator<SearchHit> it = getHits();
        SearchHit ret = null;
        if (it.hasNext()) {
            ret = it.next();
        }
        else {
            // At the end of the list the cursor is rebuilt at the start, so Forward wraps to the
            // first result. An empty list still yields null.
            setSearchHits(getSearchField2().getResults()
                    .listIterator());
            it = getHits();
            if (it.hasNext()) {
                ret = it.next();
            }
        }
        return ret;
    }

    public void setSearchHits(ListIterator<SearchHit> hits) {
        this.hits = hits;
    }

    @Override
    protected void onNext(ActionEvent ae) {
        search(Position.Bias.Forward);
    }

    @Override
    protected void onPrevious(ActionEvent ae) {
        search(Position.Bias.Backward);
    }

    @Override
    public AccessibleContext getAccessibleContext() {
        // Created on the first request and reused afterwards.
        if (accessibleContext == null) {
            accessibleContext = new TreeSearchAccessible();
        }
        return accessibleContext;
    }

    protected class TreeSearchAccessible extends JComponent.AccessibleJComponent {
        private static final String[] RESOURCE_KEYS;

        // Decodes the obfuscated resource keys.
        static {
            String[] encoded = { "", "" };
            String[] decoded = new String[encoded.length];
            for (int n = 0; n < encoded.length; n++) {
                char[] chars = encoded[n].toCharArray();
                int i = 0;
                do {
                    int key;
                    switch (i % 5) {
                        case 0:
                            key = 53;
                            break;
                        case 1:
                            key = 98;
                            break;
                        case 2:
                            key = 20;
                            break;
                        case 3:
                            key = 47;
                            break;
                        default:
                            key = 44;
                            break;
                    }
                    chars[i] = (char) (chars[i] ^ key);
                    i++;
                } while (i < chars.length);
                decoded[n] = new String(chars).intern();
            }
            RESOURCE_KEYS = decoded;
        }

        protected TreeSearchAccessible() {}

        @Override
        public AccessibleRole getAccessibleRole() {
            return AccessibleRole.TOOL_BAR;
        }

        @Override
        public String getAccessibleName() {
            // An explicitly set accessible name takes precedence. Otherwise the name is looked up
            // with ResourceUtil under resource key 1.
            return accessibleName == null ? ResourceUtil
                    .getString(RESOURCE_KEYS[1])
                    : accessibleName;
        }

        @Override
        public String getAccessibleDescription() {
            // Same rule for the description, looked up under resource key 0.
            return accessibleDescription == null ? ResourceUtil
                    .getString(RESOURCE_KEYS[0])
                    : accessibleDescription;
        }
    }

}
