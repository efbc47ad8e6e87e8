package com.jalsalor.widgets.tree;

import com.jalsalor.widgets.search.SearchEvent;
import com.jalsalor.widgets.search.SearchListener;
import com.jalsalor.widgets.text.ValidatingTextField;
import com.jalsalor.widgets.text.search.SearchBar;
import com.jalsalor.widgets.util.Messages;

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
 * Implements an interactive search bar that highlights matched nodes in a tree.
 *
 */
public class TreeSearcher extends SearchBar implements SearchListener {
	protected TreeSearch searchModel;
	private JTree tree;
	private boolean selectionFollowsMatch = true;
	ListIterator<SearchHit> hitIterator;


	/**
	 * Constructor for the new search bar.
	 *
	 * @param t  the tree for which the search bar performs data searches (on its model)
	 */
	public TreeSearcher(JTree t) {
		super();
		tree = t;
		createSearchModel();
		initComponents();
	}


	/** Returns the model that decides which nodes match the search expression. */
	public TreeSearch getSearchModel() {
		return searchModel;
	}

	/**
	 * Controls whether or not the tree's main selection changes as the user progresses through the node matches.
	 *
	 * @param flag  if true, then node matches will be set to be the tree's selection (and displayed); if false, only the respective match-nodes will be highlighted to represent matches
	 */
	public void setSelectionFollowsMatch(boolean flag) {
		selectionFollowsMatch = flag;
	}

	/**
	 * Clears the internal status of the search bar, essentially resetting the search to its initial state.
	 */
	public void reset() {
		updateStatus();
		hitIterator = null;
		previousSearchDirection = null;
		tree.putClientProperty(keys[0], null);
		tree.putClientProperty(keys[1], null);
		tree.repaint();
	}


	/**
	 * Updates the match count, clears the shown hit if the search text is empty, and repaints the tree.
	 */
	@Override
	public void onSearchEnded(SearchEvent ev) {
		matchCount = searchModel.getMatches().size();
		setMatchesFound(matchCount > 0);
		if (searchModel.getText().isEmpty()) {
			tree.putClientProperty(keys[0], null);
		}
		updateStatus();
		setPreviousSearchDirection(null);
		tree.repaint();
	}

	/**
	 * Discards the iterator over the previous search's hits.
	 */
	@Override
	public void onSearchStarted(SearchEvent ev) {
		hitIterator = null;
	}


	@Override
	public void setMaxSearchCount(int max) {
		maxSearchCount = max;
		searchModel.setMaxSearchCount(max);
	}

	/**
	 * Returns the direction of the last search that was run.  May be null.
	 */
	public Position.Bias getSearchDirection() {
		return previousSearchDirection;
	}

	/**
	 * Returns the list iterator which is currently traversing the search model's matches.  May be null.
	 *
	 * @return the list iterator currently in use
	 */
	public ListIterator<SearchHit> getSearchHits() {
		return hitIterator;
	}

	/**
	 * Returns the state of the property indicating that the selection should change
	 * as the user finds match hits.
	 *
	 * @return selectionFollowsMatch flag
	 */
	public boolean isSelectionFollowsMatch() {
		return selectionFollowsMatch;
	}

	/**
	 * Returns a reference to the tree that this search bar searches.
	 *
	 * @return the tree being searched by this search bar
	 */
	public JTree getTree() {
		return tree;
	}

	/**
	 * Sets the direction of the last search.
	 *
	 * @param dir  the direction, or null
	 */
	@Override
	public void setPreviousSearchDirection(Position.Bias dir) {
		previousSearchDirection = dir;
	}

	@Override
	protected ValidatingTextField getSearchField() {
		return searchModel;
	}

	/**
	 * Creates a default search model and maintains a reference to it.  Extenders can override
	 * to provide another instance of a {@link TreeSearch} model.
	 */
	public void createSearchModel() {
		searchModel = new TreeSearch(tree);
		searchModel.addSearchListener(this);
	}

	protected void searchFrom(Position.Bias dir) {
		Position.Bias lastDirection = getSearchDirection();
		boolean forceHitIncrement = lastDirection != null && !lastDirection.equals(dir);
		setPreviousSearchDirection(dir);

		if (getSearchHits() == null) {
			setSearchHits(getSearchModel().getMatches().listIterator());
		}

		SearchHit hit = findHit(dir, forceHitIncrement);
		revealHit(hit);
		getTree().repaint();
	}

	/**
	 * Displays the given <code>hit</code> in the tree.
	 * @param hit the hit to reveal, or null to reveal nothing (which clears the previously shown hit).
	 */
	private void revealHit(SearchHit hit) {
		JTree t = getTree();
		t.putClientProperty(keys[0], hit);
		if (hit == null) {
			return;
		}
		TreePath tPath = hit.getPath();

		// expand the hit so the user can see it
		t.expandPath(tPath.getParentPath());

		// optionally move the selection to the hit
		if (isSelectionFollowsMatch()) {
			t.setSelectionPath(tPath);
		}

		hit.scrollIntoView(t);
	}

	private SearchHit findHit(Position.Bias dir, boolean increment) {
		SearchHit hit = null; // the hit to present
		if (dir == Position.Bias.Forward) {
			hit = nextHit();
			if (increment) {
				hit = nextHit();
			}
		} else {
			hit = previousHit();
			if (increment) {
				hit = previousHit();
			}
		}
		return hit;
	}

	/**
	 * Returns the previous found match/hit, wrapping around to the last one.
	 * @return the previous hit, or null if there are no hits
	 */
	private SearchHit previousHit() {
		// decrement the hit (backwards)
		ListIterator<SearchHit> hits = getSearchHits();
		if (hits.hasPrevious()) {
			return hits.previous();
		} else {
			List<SearchHit> matches = getSearchModel().getMatches();
			setSearchHits(matches.listIterator(matches.size()));
			hits = getSearchHits();
			if (hits.hasPrevious()) {
				return hits.previous();
			}
		}
		return null;
	}

	/**
	 * Returns the next found match/hit, wrapping around to the first one.
	 * @return the next hit, or null if there are no hits
	 */
	private SearchHit nextHit() {
		// increment the hit (forwards)
		ListIterator<SearchHit> hits = getSearchHits();
		if (hits.hasNext()) {
			return hits.next();
		} else {
			setSearchHits(getSearchModel().getMatches().listIterator());
			hits = getSearchHits();
			if (hits.hasNext()) {
				return hits.next();
			}
		}
		return null;
	}

	/**
	 * Sets the iterator over the current search hits.
	 */
	public void setSearchHits(ListIterator<SearchHit> hits) {
		hitIterator = hits;
	}

	/**
	 * Moves to the next search hit.
	 *
	 * @param ev  the triggering event
	 */
	@Override
	protected void searchForward(ActionEvent ev) {
		searchFrom(Position.Bias.Forward);
	}

	/**
	 * Moves to the previous search hit.
	 *
	 * @param ev  the triggering event
	 */
	@Override
	protected void searchBackward(ActionEvent ev) {
		searchFrom(Position.Bias.Backward);
	}

	@Override
	public AccessibleContext getAccessibleContext() {
		if (accessibleContext == null) {
			accessibleContext = new AccessibleSearchBar();
		}
		return accessibleContext;
	}

	protected class AccessibleSearchBar extends JComponent.AccessibleJComponent {
		protected AccessibleSearchBar() {
			super();
		}

		@Override
		public AccessibleRole getAccessibleRole() {
			return AccessibleRole.TOOL_BAR;
		}

		@Override
		public String getAccessibleName() {
			return accessibleName == null ? Messages.getString(labels[1]) : accessibleName;
		}

		@Override
		public String getAccessibleDescription() {
			return accessibleDescription == null ? Messages.getString(labels[0]) : accessibleDescription;
		}

		/** Message keys for the default accessible description and name. */
		private static final String[] labels = { "", "" };
	}

	/** Client property keys under which the tree stores the search state. */
	private static final String[] keys = { "", "" };
}
