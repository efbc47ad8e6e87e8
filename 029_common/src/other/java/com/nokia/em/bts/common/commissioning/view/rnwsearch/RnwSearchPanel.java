/*
 * Adds a search bar to a RAML tree that steps forward and backward through the matches of an
 * RnwSearchTree and then selects the matching object in a RamlEditView. navigate reruns a stale
 * search and takes the next or previous hit from two parallel iterators, one over matched nodes
 * and one over their search terms. It expands and shows that node, then passes the selection in
 * the view to the Swing event thread. The fields searchText, navigating and searchPending carry
 * state from navigate to that deferred step, and a model change in between lets actionPerformed
 * schedule it again.
 */
package com.nokia.em.bts.common.commissioning.view.rnwsearch;

import com.nokia.em.bts.common.commissioning.view.RamlEditView;
import com.nokia.em.bts.common.hwmodel.scfupdate.ScfUpdateState;
import com.nokia.em.poseidon.gui.raml.edit.RamlModelEvent;
import com.nokia.em.poseidon.gui.raml.edit.RamlModelListener;
import com.nokia.em.poseidon.gui.raml.edit.RamlTreeModel;
import com.nokia.widgets.buttons.Button2;
import com.nokia.widgets.layout.EdgeLayout;
import com.nokia.widgets.search.SearchEvent;
import com.nokia.widgets.search.SearchListener;
import com.nokia.widgets.tree.TreeNodeMatch;
import com.nokia.widgets.tree.TreeSearchBar;
import com.nokia.widgets.util.IconFactory;
import com.nokia.widgets.util.Messages;

import java.awt.Image;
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

public class RnwSearchPanel extends TreeSearchBar implements SearchListener, ActionListener, RamlModelListener {

	private static final long serialVersionUID = -58875115421074935L;
	protected RamlEditView commissioning;
	private String searchText = null;
	/**
	 * Walks the search terms in step with the superclass's iterator over matched nodes, so the
	 * same position in both gives a node and its term; null forces findHit to rebuild both.
	 */
	private ListIterator<String> nameIterator;
	/**
	 * Set by elementChanged and cleared by navigate and by the deferred selection, so it is true
	 * only when the model changed after the last navigation.
	 */
	private boolean searchPending = false;
	/**
	 * True from navigate until the deferred selection in scheduleSelection has run.
	 */
	private boolean navigating = false;
	protected FilterState searchModel;
	private RnwSearchTree searchResults;
	private JButton searchOptionButton;

	/**
	 * The superclass field searcher must already hold an RnwSearchTree, or the cast fails, and the
	 * tree's model must be a RamlTreeModel for this panel to register as its listener.
	 */
	public RnwSearchPanel(JTree raml, RamlEditView commissioning) {
		super(raml);
		this.commissioning = commissioning;

		searchResults = (RnwSearchTree) searcher;
		commissioning.setSearchPanel(this);
		getCommissioning().setSearchPanel(this);
		((RamlTreeModel) raml.getModel()).addModelListener(this);
		initComponents();
	}

	public void initSearchResults() {
		searcher = new RnwSearchTree(getTree(), this);
		searcher.addSearchListener(this);
	}

	/**
	 * Schedules the view selection once more only while a navigation is still waiting for its
	 * deferred step, the model has changed since, and a hit term is set, and only for the event id
	 * and command checked here.
	 */
	@Override
	public void actionPerformed(ActionEvent e) {
		if (navigating && searchPending && searchText != null) {
			if (e.getID() == 4 && strings[11].equals(e.getActionCommand())) {
				scheduleSelection();
			}
		}
	}

	/**
	 * Clears this tree property before the superclass reset runs.
	 */
	@Override
	public void resetSearch() {
		getTree().putClientProperty(strings[10], null);
		super.resetSearch();
	}

	/**
	 * Additions, removals and reloads leave the search state alone; only elementChanged marks a
	 * search as pending.
	 */
	public void elementAdded(RamlModelEvent modelID) {
	}

	public void elementRemoved(RamlModelEvent modelID) {
	}

	public void modelReloaded() {
	}

	/**
	 * Enables the navigation buttons only when the finished search has at least one match, and
	 * clears the previous direction so the next step is not treated as a change of direction.
	 */
	public void searchFinished(SearchEvent searchEvent) {
		nameIterator = null;
		hitCount = searchResults.getMatchCount();
		setNavigationEnabled(hitCount > 0);
		if (searchResults.getText().isEmpty()) {
			getTree().putClientProperty(strings[9], null);
		}
		updateHitLabel();
		setPreviousSearchDirection(null);
		getTree().repaint();
	}

	/**
	 * Empties the old results and drops the term iterator before the superclass starts the new
	 * search.
	 */
	@Override
	public void searchStarted(SearchEvent searchEvent) {
		searchResults.reset();
		getTree().putClientProperty(strings[0], null);
		nameIterator = null;
		super.searchStarted(searchEvent);
	}

	public void elementChanged(RamlModelEvent arg0) {
		searchPending = true;
	}

	protected void searchForward(ActionEvent e) {
		navigate(Position.Bias.Forward);
	}

	protected void searchBackward(ActionEvent e) {
		navigate(Position.Bias.Backward);
	}

	/**
	 * Reruns the search first if the results are stale, so the hit comes from current matches; the
	 * focus request and the deferred selection run even when no hit is found.
	 */
	protected void navigate(Position.Bias bias) {
		if (searchResults.isStale()) {
			searchResults.runTreeAction();
		}
		searchPending = false;
		searchText = null;
		navigating = true;

		SearchHit hit = findHit(bias);
		if (hit != null) {
			showHit(hit);
		}
		getTree().requestFocusInWindow();
		scheduleSelection();
	}

	RamlEditView getCommissioning() {
		return commissioning;
	}

	ListIterator<String> getNameIterator() {
		return nameIterator;
	}

	/**
	 * invokeLater runs the selection after events already queued, and the state is reset only
	 * after it has run. With a hit term the view selects that object and refreshes only when
	 * MatchState.mode is not 0; without one it just refreshes.
	 */
	private void scheduleSelection() {
		SwingUtilities.invokeLater(() -> {
			RamlEditView view = getCommissioning();
			if (searchText != null) {
				view.selectObject(searchText, true);
				if (MatchState.mode != 0) {
					view.refreshView();
				}
			} else {
				view.refreshView();
			}
			resetSearchState();
		});
	}

	private void resetSearchState() {
		searchText = null;
		navigating = false;
		searchPending = false;
	}

	/**
	 * Returns a hit with both fields left null, never null itself, when either iterator has
	 * nothing before its cursor.
	 */
	private SearchHit collectPrevious(ListIterator<TreeNodeMatch> nodeIterator, ListIterator<String> textIterator) {
		SearchHit hit = new SearchHit();
		if (nodeIterator.hasPrevious() && textIterator.hasPrevious()) {
			hit.setNode(nodeIterator.previous());
			hit.setText(textIterator.previous());
		}
		return hit;
	}

	private SearchHit collectNext(ListIterator<TreeNodeMatch> nodeIterator, ListIterator<String> textIterator) {
		SearchHit hit = new SearchHit();
		if (nodeIterator.hasNext() && textIterator.hasNext()) {
			hit.setNode(nodeIterator.next());
			hit.setText(textIterator.next());
		}
		return hit;
	}

	/**
	 * Builds both iterators from the current results on first use, then steps once, or twice after
	 * a change of direction.
	 */
	private SearchHit findHit(Position.Bias bias) {
		Position.Bias previousBias = getPreviousSearchDirection();
		boolean changedDirection = previousBias != null && previousBias != bias;
		setPreviousSearchDirection(bias);

		if (getSearchHits() == null) {
			setSearchHits(searchResults.getMatchedNodes().listIterator());
			nameIterator = searchResults.getSearchTerms().listIterator();
			setNameIterator(nameIterator);
		}
		SearchHit hit = null;
		if (bias == Position.Bias.Forward) {
			hit = findNextHit();
			// A ListIterator returns the same element when its direction flips. With matches A, B,
			// C after forward steps to A then B, a backward step gives B again, so the second step
			// is needed to reach A.
			if (changedDirection) {
				hit = findNextHit();
			}
		} else {
			hit = findPreviousHit();
			if (changedDirection) {
				hit = findPreviousHit();
			}
		}
		return hit;
	}

	/**
	 * When the node iterator is used up it wraps to the start of both lists; with no matches at
	 * all it returns null.
	 */
	private SearchHit findNextHit() {
		ListIterator<TreeNodeMatch> searchResultsIterator = getSearchHits();
		ListIterator<String> nameIterator = getNameIterator();
		if (searchResultsIterator.hasNext()) {
			return collectNext(searchResultsIterator, nameIterator);
		}
		searchResultsIterator = searchResults.getMatchedNodes().listIterator();
		nameIterator = searchResults.getSearchTerms().listIterator();
		setSearchHits(searchResultsIterator);
		setNameIterator(nameIterator);
		if (searchResultsIterator.hasNext()) {
			return collectNext(searchResultsIterator, nameIterator);
		}
		return null;
	}

	/**
	 * Wraps to the end of both lists when either iterator has nothing before its cursor, returning
	 * null if there are no matches.
	 */
	private SearchHit findPreviousHit() {
		ListIterator<TreeNodeMatch> searchResultsIterator = getSearchHits();
		ListIterator<String> nameIterator = getNameIterator();
		if (searchResultsIterator.hasPrevious() && nameIterator.hasPrevious()) {
			return collectPrevious(searchResultsIterator, nameIterator);
		}
		int size = searchResults.getMatchedNodes().size();
		// The node list's size is used as the start for both lists, so the term list must be at
		// least that long or listIterator throws IndexOutOfBoundsException.
		searchResultsIterator = searchResults.getMatchedNodes().listIterator(size);
		nameIterator = searchResults.getSearchTerms().listIterator(size);
		setSearchHits(searchResultsIterator);
		setNameIterator(nameIterator);
		if (searchResultsIterator.hasPrevious() && nameIterator.hasPrevious()) {
			return collectPrevious(searchResultsIterator, nameIterator);
		}
		return null;
	}

	/**
	 * Stores the hit node as a tree client property and keeps its term in searchText for
	 * scheduleSelection.
	 */
	private void showHit(SearchHit hit) {
		JTree tree = getTree();
		if (hit != null) {
			TreeNodeMatch node = hit.getNode();
			tree.putClientProperty(strings[1], node);
			TreePath currentSelection = tree.getSelectionPath();
			TreePath nodePath = node.getPath();

			// If the node is already selected it is not expanded or selected again; otherwise its
			// parent path is expanded, it is selected only when auto-select is on, and it is
			// scrolled into view.
			if (!nodePath.equals(currentSelection)) {
				tree.expandPath(nodePath.getParentPath());
				if (isAutoSelect()) {
					tree.setSelectionPath(nodePath);
				}
				node.makeVisible(tree);
			}
			searchText = hit.getText();
		}
		tree.repaint();
	}

	void setNameIterator(ListIterator<String> nameIterator) {
		this.nameIterator = nameIterator;
	}

	/**
	 * Builds nothing; the widgets are built by initComponents, which the constructor calls.
	 */
	protected void createComponents() {
	}

	/**
	 * Lays out, left to right, the field, a 5-pixel gap, the previous button, a 5-pixel gap, the
	 * next button, a 10-pixel gap and the hit label. Actions are configured before the widgets are
	 * added and listeners installed after.
	 */
	protected void initComponents() {
		int mode = MatchState.mode;
		searchField = createSearchField();
		searchField.setSearchField(true);
		searchField.setColumns(10);

		hitLabel = new JLabel();
		hitLabel.setName(strings[5]); // NOI18N

		Image backward = IconFactory.createPreviousImage(null, new com.nokia.widgets.icons.IconSettings());
		previousButton = new Button2(new ImageIcon(backward));
		previousButton.putClientProperty(strings[4], true); // NOI18N
		Image forward = IconFactory.createNextImage(null, new com.nokia.widgets.icons.IconSettings());
		nextButton = new Button2(new ImageIcon(forward));
		nextButton.putClientProperty(strings[8], true); // NOI18N

		// Navigation stays off until searchFinished reports at least one match.
		setNavigationEnabled(false);

		nextButton.setName(strings[7]); // NOI18N
		previousButton.setName(strings[2]); // NOI18N
		previousButton.setToolTipText(Messages.getString(strings[3])); // NOI18N
		nextButton.setToolTipText(Messages.getString(strings[6])); // NOI18N

		setLayout(new EdgeLayout(2, 0, 0, 0));
		this.setBorder(BorderFactory.createEmptyBorder());
		configureActions();
		add(searchField);
		add(Box.createHorizontalStrut(5));
		add(previousButton);
		add(Box.createHorizontalStrut(5));
		add(nextButton);
		add(Box.createHorizontalStrut(10));
		add(hitLabel);
		installListeners();
		if (mode != 0) {
			ScfUpdateState.active = !ScfUpdateState.active;
		}
	}

	public void setControlsEnabled(boolean setEnabled) {
		previousButton.setEnabled(setEnabled);
		nextButton.setEnabled(setEnabled);
	}

	/**
	 * Readiness is taken directly from the view's multi-select flag.
	 */
	public boolean isReady() {
		return commissioning.allowsMultiSelect();
	}

	public FilterState getSearchModel() {
		return searchModel;
	}

	public JButton getSearchOptionButton() {
		return searchOptionButton;
	}

	/**
	 * Does nothing while no search model is set.
	 */
	public void refreshSearchModel() {
		if (searchModel != null) {
			searchModel.refresh();
		}
	}

	public void setSearchOptionButton(JButton searchOptionButton) {
		this.searchOptionButton = searchOptionButton;
	}

	/**
	 * Pairs a matched tree node with the search term at the same position; both fields stay null
	 * when no pair was available.
	 */
	private class SearchHit {
		private String text;
		private TreeNodeMatch node;

		public String getText() {
			return text;
		}

		public TreeNodeMatch getNode() {
			return node;
		}

		public void setText(String text) {
			this.text = text;
		}

		public void setNode(TreeNodeMatch node) {
			this.node = node;
		}
	}

	private static final String[] strings;

	// decodes the string table: each character is XORed with a five-value key
	static {
		String[] strs = new String[12];
		String str = "";
		int length = -1;
		int index = 0;
		char[] chars;
		String s;
		boolean done = false;
		// The first pass starts at length -1, so the default branch fills slot 0; each later pass
		// fills the next slot, and the pass with length 10 fills slot 11 and ends the loop.
		while (!done) {
			s = str;
			chars = s.toCharArray();
			for (int j = 0, size = chars.length; j < size; j++) {
				char c = chars[j];
				int key;
				switch (j % 5) {
				case 0:
					key = 76;
					break;
				case 1:
					key = 78;
					break;
				case 2:
					key = 76;
					break;
				case 3:
					key = 86;
					break;
				default:
					key = 104;
					break;
				}
				chars[j] = (char) (c ^ key);
			}
			s = new String(chars);
			s = s.intern();
			switch (length) {
			case 0:
				strs[index] = s;
				str = "";
				length = 1;
				index = 2;
				break;
			case 1:
				strs[index] = s;
				str = "";
				length = 2;
				index = 3;
				break;
			case 2:
				strs[index] = s;
				str = "";
				length = 3;
				index = 4;
				break;
			case 3:
				strs[index] = s;
				str = "";
				length = 4;
				index = 5;
				break;
			case 4:
				strs[index] = s;
				str = "";
				length = 5;
				index = 6;
				break;
			case 5:
				strs[index] = s;
				str = "";
				length = 6;
				index = 7;
				break;
			case 6:
				strs[index] = s;
				str = "";
				length = 7;
				index = 8;
				break;
			case 7:
				strs[index] = s;
				str = "";
				length = 8;
				index = 9;
				break;
			case 8:
				strs[index] = s;
				str = "";
				length = 9;
				index = 10;
				break;
			case 9:
				strs[index] = s;
				str = "";
				length = 10;
				index = 11;
				break;
			case 10:
				strs[index] = s;
				done = true;
				break;
			default:
				strs[index] = s;
				str = "";
				length = 0;
				index = 1;
			}
		}
		strings = strs;
	}
}
