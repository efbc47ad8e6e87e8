/*
 * Drives the search bar above the RNW tree and steps through hits that RNWTreeSearchTextField
 * collects. It keeps two parallel list iterators, one over tree SearchHits and one over parameter
 * names, and moves them together so each step gives a tree node and the parameter to highlight.
 * search(bias) reruns collection if the field was reset, then picks the next or previous pair with
 * wrap-around and expands and reveals the node. It then queues a task on the Swing event thread
 * that highlights the parameter in the RNWEditPanel and clears the step state. Selection changes
 * and the panel's "parametersVisible" action can apply the highlight again while that task is
 * still pending.
 */
package com.nokia.em.bts.common.commissioning.view.rnwsearch;

import com.nokia.em.bts.common.commissioning.view.RNWEditPanel;
import com.nokia.em.poseidon.gui.raml.edit.RAMLNode;
import com.nokia.em.poseidon.gui.raml.edit.RAMLTreeListener;
import com.nokia.em.poseidon.gui.raml.edit.RAMLTreeModel;
import com.nokia.widgets.buttons.IconButton;
import com.nokia.widgets.icons.TriangleIcon;
import com.nokia.widgets.layout.PHorizontalLayout;
import com.nokia.widgets.search.SearchEvent;
import com.nokia.widgets.search.SearchListener;
import com.nokia.widgets.tree.SearchHit;
import com.nokia.widgets.tree.TreeSearch;
import com.nokia.widgets.util.IconTinter;
import com.nokia.widgets.util.WidgetResources;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ListIterator;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.text.Position;
import javax.swing.tree.TreePath;

public class RNWTreeSearchBar extends TreeSearch implements SearchListener, ActionListener, RAMLTreeListener {

    private static final long serialVersionUID = -58875115421074935L;

    /**
     * Target of parameter highlighting and source of the action events handled in actionPerformed.
     */
    protected RNWEditPanel myRnwEditPanel;

    /**
     * Holds the current parameter selected in the RNWTree
     */
    private String myCurrentParam = null;
    
    /**
     * Iterates over collected parameter search hits
     */
    private ListIterator<String> mySearchParamHits;

    /**
     * Signifies whether the parameter panel changes because of a search on that 
     * parameter.
     */
    private boolean myIsChangeInParamPanelNeeded = false;

    /**
     * Indicates that we are in the middle of a search
     */
    private boolean myIsSearching = false;

    /**
     * Holds the location and parameter properties selected from the drop down button in RNWTreeAdvancedSearchBar
     */
    protected RNWSearchOptionsController mySearchOptionsController;

    /**
     * The same object as searchField2, kept under its RNW type.
     */
    private RNWTreeSearchTextField myRNWSearchTextField;

    private JButton mySearchOptionButton;

    public RNWTreeSearchBar(JTree tree, RNWEditPanel rnwEditPanel) {
        super(tree);
        myRnwEditPanel = rnwEditPanel;
        // The cast needs searchField2 to be an RNWTreeSearchTextField, which is the type
        // initSearchField creates.
        myRNWSearchTextField = (RNWTreeSearchTextField) searchField2;

        rnwEditPanel.addActionListener(this);

        // The tree's model must be a RAMLTreeModel, or this cast throws ClassCastException.
        RAMLTreeModel ramlTreeModel = (RAMLTreeModel) tree.getModel();
        ramlTreeModel.addRAMLTreeListener(this);
        buildSearchBar();
    }


    /**
     * Override initialization to create our own SearchTextField
     */
    public void initSearchField() {
        searchField2 = new RNWTreeSearchTextField(getTree(), this);
        searchField2.addSearchListener(this);
    }

    public void actionPerformed(ActionEvent e) {
        if (myIsSearching) {
            // Applies the highlight again only while a step's deferred reset is still pending,
            // after a selection change, with a parameter chosen, for event ID 4 and the
            // "parametersVisible" command.
            if (myIsChangeInParamPanelNeeded && myCurrentParam != null && e.getID() == 4 && "parametersVisible".equals(e.getActionCommand())) {
                searchParamAndReset();
            }
        }
    }
    
    /**
     * Override the version in TreeSearchBar only to clear out the TreeHighlights too.
     */
    public void clearSearchResults() {
        // Drops the node highlights as well as the state the superclass reset clears.
        getTree().putClientProperty("highlightNodes", null);
        super.reset();
    }

    /**
     * RAMLTreeListener interface
     */
    public void childAdded(RAMLNode child) {
        // no-op
    }

    public void childRemoved(RAMLNode child) {
        // no-op
    }

    /**
     * SearchListener interface
     */
    public void searchCleared() {
        // no-op
    }

    public void searchStopped(SearchEvent event) {
        mySearchParamHits = null;
        // Match count is read back from the field; the buttons stay disabled when nothing matched.
        matchCount = myRNWSearchTextField.getMatchCount();
        setButtonsEnabled(matchCount > 0);
        if (myRNWSearchTextField.getText().isEmpty()) {
            getTree().putClientProperty("OrangeTouch.treeEmphasizedHighlight", null);
        }
        updateMatchCountLabel();
        // Forgetting the direction means the first step after a new search is never treated as a
        // reversal.
        setPreviousSearchDirection(null);
        getTree().repaint();
    }

    public void searchStarted(SearchEvent event) {
        // The field's collection state is reset before the superclass handles the start event.
        myRNWSearchTextField.startCollectMatches();
        getTree().putClientProperty("highlightNodes", null);
        mySearchParamHits = null;
        super.searchStarted(event);
    }

    public void selectionChanged(RAMLNode selectedNode) {
        // Marks that the parameter panel may change; actionPerformed reads this flag.
        myIsChangeInParamPanelNeeded = true;
    }

    /**
     * TreeSearchBar methods
     */
    protected void onNext(ActionEvent e) {
        search(Position.Bias.Forward);
    }

    protected void onPrevious(ActionEvent e) {
        search(Position.Bias.Backward);
    }

    protected void search(Position.Bias bias) {
        // Re-run the search if the text field components were reset.
        if (myRNWSearchTextField.areComponentsReset()) {
            myRNWSearchTextField.startSearch();
        }
        // Step state is reset here; myIsSearching stays true until the deferred reset runs.
        myIsChangeInParamPanelNeeded = false;
        myCurrentParam = null;
        myIsSearching = true;

        SearchResult nextMatch = getMatch(bias);

        if (nextMatch != null) {
            scrollTreeToView(nextMatch);
        }

        getTree().requestFocusInWindow();
        searchParamAndReset();
    }

    RNWEditPanel getRnwEditPanel() {
        return myRnwEditPanel;
    }

    ListIterator<String> getSearchParamHits() {
        return mySearchParamHits;
    }

    private void searchParamAndReset() {
        // Runs after the current event is handled: it highlights the parameter that
        // scrollTreeToView stored, or clears the highlight when none was found, and only then
        // resets the step state.
        SwingUtilities.invokeLater(() -> {
            RNWEditPanel rnwEditPanel = getRnwEditPanel();
            if (myCurrentParam != null) {
                rnwEditPanel.highlightParameterInEditPanel(myCurrentParam, true);
            } else {
                rnwEditPanel.clearHighlightedComponent();
            }
            resetSearch();
        });
    }

    private void resetSearch() {
        myCurrentParam = null;
        myIsSearching = false;
        myIsChangeInParamPanelNeeded = false;
    }
    
    private SearchResult getBackwardMatchData(ListIterator<SearchHit> mySearchHits, ListIterator<String> myParamHits) {
        SearchResult result = new SearchResult();
        // Both iterators must have an element, or the result keeps null fields.
        if (mySearchHits.hasPrevious() && myParamHits.hasPrevious()) {
            result.setTreeHighlight(mySearchHits.previous());
            result.setParameter(myParamHits.previous());
        }
        return result;
    }

    private SearchResult getForwardMatchData(ListIterator<SearchHit> mySearchHits, ListIterator<String> myParamHits) {
        SearchResult result = new SearchResult();
        if (mySearchHits.hasNext() && myParamHits.hasNext()) {
            result.setTreeHighlight(mySearchHits.next());
            result.setParameter(myParamHits.next());
        }
        return result;
    }

    private SearchResult getMatch(Position.Bias bias) {
        Position.Bias prevSearch = getSearchDirection();
        // A reversal counts only when an earlier direction is known and differs from this one.
        boolean searchDirectionChanged = ((prevSearch != null) && (prevSearch != bias));

        setPreviousSearchDirection(bias);
        ListIterator<SearchHit> mySearchHits = getHits();
        // On the first step the iterators are built from the field's results and parameter
        // matches, starting before the first element.
        if (mySearchHits == null) {
            mySearchHits = myRNWSearchTextField.getResults().listIterator();
            setSearchHits(mySearchHits);
            mySearchParamHits = myRNWSearchTextField.getParamMatches().listIterator();
            setSearchParamHits(mySearchParamHits);
        }
        SearchResult nextMatch = null;
        if (bias == Position.Bias.Forward) {
            nextMatch = nextForwardSearchMatch();
            // A ListIterator returns the same element when it changes direction, so a reversal
            // steps twice. With hits [A, B, C], after stepping forward to A and B, a single
            // previous() would return B again; the second call gives A.
            if (searchDirectionChanged) {
                nextMatch = nextForwardSearchMatch();
            }
        } else {
            nextMatch = nextBackwardSearchMatch();
            if (searchDirectionChanged) {
                nextMatch = nextBackwardSearchMatch();
            }
        }
        return nextMatch;
    }

    private SearchResult nextBackwardSearchMatch() {
        ListIterator<SearchHit> mySearchHits = getHits();
        ListIterator<String> myParamHits = getSearchParamHits();
        if (mySearchHits.hasPrevious() && myParamHits.hasPrevious()) {
            return getBackwardMatchData(mySearchHits, myParamHits);
        }
        // Wraps to the end: both lists are opened at the results' size, so with 3 results the next
        // previous() returns the last element, at index 2.
        int size = myRNWSearchTextField.getResults().size();
        mySearchHits = myRNWSearchTextField.getResults().listIterator(size);
        myParamHits = myRNWSearchTextField.getParamMatches().listIterator(size);

        setSearchHits(mySearchHits);
        setSearchParamHits(myParamHits);
        
        if (mySearchHits.hasPrevious() && myParamHits.hasPrevious()) {
            return getBackwardMatchData(mySearchHits, myParamHits);
        }
        return null;
    }

    private SearchResult nextForwardSearchMatch() {
        ListIterator<SearchHit> mySearchHits = getHits();
        ListIterator<String> myParamHits = getSearchParamHits();
        // Only the tree-hit iterator is checked here; getForwardMatchData also requires a
        // parameter entry.
        if (mySearchHits.hasNext()) {
            return getForwardMatchData(mySearchHits, myParamHits);           
        }
        // Wraps to the first element once the end is passed.
        mySearchHits = myRNWSearchTextField.getResults().listIterator();
        myParamHits = myRNWSearchTextField.getParamMatches().listIterator();

        setSearchHits(mySearchHits);
        setSearchParamHits(myParamHits);
        
        if (mySearchHits.hasNext()) {
            return getForwardMatchData(mySearchHits, myParamHits);
        }
        return null;
    }

    private void scrollTreeToView(SearchResult nextMatch) {
        JTree myTree = getTree();
        if (nextMatch != null) {
            SearchHit treeHighlight = nextMatch.getTreeHighlight();
            // Marks the matched node for emphasized painting.
            myTree.putClientProperty("OrangeTouch.treeEmphasizedHighlight", treeHighlight);

            // scroll to the selected tree node
            TreePath currentSelection = myTree.getSelectionPath();
            TreePath pathToMatch = treeHighlight.getPath();

            // The tree is expanded and revealed only when the match is not already the selected
            // node; the selection moves only if isSelectionFollowsMatch allows it.
            if (!pathToMatch.equals(currentSelection)) {
                myTree.expandPath(pathToMatch.getParentPath());

                if (isSelectionFollowsMatch()) {
                    myTree.setSelectionPath(pathToMatch);
                }

                treeHighlight.reveal(myTree);
            }
            // Stored for the deferred highlight queued in searchParamAndReset.
            myCurrentParam = nextMatch.getParameter();
        }
        myTree.repaint();
    }

    void setSearchParamHits(ListIterator<String> searchParamHits) {
        mySearchParamHits = searchParamHits;
    }

    /**
     * Pairs one tree hit with the parameter name that sits at the same position in the parallel
     * list.
     */
    private class SearchResult {
        private String myParameter;
        private SearchHit myTreeHighlight;

        /**
         * @return the parameter
         */
        public String getParameter() {
            return myParameter;
        }

        /**
         * @return the treeHighlight
         */
        public SearchHit getTreeHighlight() {
            return myTreeHighlight;
        }

        /**
         * @param parameter the parameter to set
         */
        public void setParameter(String parameter) {
            this.myParameter = parameter;
        }

        /**
         * @param treeHighlight the treeHighlight to set
         */
        public void setTreeHighlight(SearchHit treeHighlight) {
            this.myTreeHighlight = treeHighlight;
        }

    }

    /**
     * Left empty so the superclass builds no layout; the constructor calls buildSearchBar once its
     * own fields are set.
     */
    protected void buildUi() {
        // replacing with <code>buildSearchBar()</code> methods
    }

    protected void buildSearchBar() {
        searchField = getSearchField();
        searchField.setSearchField(true);
        searchField.setColumns(10);
        matchCountLabel = new JLabel();
        matchCountLabel.setName("SearchBar.matchCountLabel");

        previousButton = new IconButton(new ImageIcon(IconTinter.createBackwardImage(null, new TriangleIcon())));
        previousButton.putClientProperty("OrangeTouch.roundedOutline", true);
        nextButton = new IconButton(new ImageIcon(IconTinter.createForwardImage(null, new TriangleIcon())));
        nextButton.putClientProperty("OrangeTouch.roundedOutline", true);
        // Buttons start disabled until searchStopped reports at least one match.
        setButtonsEnabled(false);
        nextButton.setName("SearchBar.previousMatchButton");
        previousButton.setName("SearchBar.nextMatchButton");

        previousButton.setToolTipText(WidgetResources.getString("Search_Next_Tooltip"));
        nextButton.setToolTipText(WidgetResources.getString("Search_Previous_Tooltip"));

        // Lays out the field, the previous and next buttons and the count label, with 5, 5 and 10
        // pixel gaps.
        setLayout(new PHorizontalLayout(2, 0, 0, 0));
        setBorder(BorderFactory.createEmptyBorder());
        setAccessibleNames();
        add(searchField);
        add(Box.createHorizontalStrut(5));
        add(previousButton);
        add(Box.createHorizontalStrut(5));
        add(nextButton);
        add(Box.createHorizontalStrut(10));
        add(matchCountLabel);
        bindButtons();
    }

    public void updateMatchButtons(boolean update) {
        previousButton.setEnabled(update);
        nextButton.setEnabled(update);
    }
    
    public boolean isAdvancedSearchEnabled() {
        return myRnwEditPanel.isAdvancedSearchEnabled();
    }

    /**
     * @return mySearchOptionsController
     */
    public RNWSearchOptionsController getSearchOptionsController() {
        return mySearchOptionsController;
    }

    /**
     * @return mySearchOptionButton
     */
    public JButton getSearchOptionButton() {
        return mySearchOptionButton;
    }

    public void disposeSearchOptions() {
        // Does nothing when no options controller has been set.
        if (mySearchOptionsController != null) {
            mySearchOptionsController.disposeView();
        }
    }

    public void setSearchOptionButton(JButton searchOptionButton) {
        this.mySearchOptionButton = searchOptionButton;
    }
}
