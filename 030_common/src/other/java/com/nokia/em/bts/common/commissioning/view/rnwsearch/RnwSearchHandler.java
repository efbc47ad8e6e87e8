/*
 * Drives next and previous search in the commissioning tree. createMatcher installs an
 * RnwSearchModel. Each search refreshes the model if needed, walks two parallel iterators over
 * tree hits and their names with wrap-around, shows the hit's path, then has the view select the
 * node by name. If itemChanged fires during a search, selection waits for actionPerformed. The
 * static searchAll flag is shared with RnwSearchMatcher and flips after each search while
 * ScfUpdateState.counter is nonzero.
 */
package com.nokia.em.bts.common.commissioning.view.rnwsearch;

import com.nokia.em.bts.common.commissioning.view.CommissioningTreeView;
import com.nokia.em.bts.common.hwmodel.scfupdate.ScfUpdateState;
import com.nokia.em.poseidon.gui.raml.edit.EditableItem;
import com.nokia.em.poseidon.gui.raml.edit.EditableItemListener;
import com.nokia.em.poseidon.gui.raml.edit.RamlTreeModel;
import com.nokia.widgets.search.SearchEvent;
import com.nokia.widgets.search.SearchListener;
import com.nokia.widgets.tree.SearchResult;
import com.nokia.widgets.tree.SearchableTree;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ListIterator;

import javax.swing.JTree;
import javax.swing.text.Position;
import javax.swing.tree.TreePath;

/**
 * GUI component for handling the searches in the tree view
 */
public class RnwSearchHandler extends SearchableTree implements SearchListener, ActionListener, EditableItemListener {

	private static final long serialVersionUID = -58875115421074935L;
	private CommissioningTreeView view;
    private String searchText = null;
    private ListIterator<String> nameIterator;
	private boolean found = false;
	private boolean searching = false;

	public static boolean searchAll;

	private static final String[] strings;

	static {
		String[] decoded = new String[2];
		decoded[0] = decode("");
		decoded[1] = decode("");
		strings = decoded;
	}

	// XOR-decodes an obfuscated literal
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		int i = 0;
		do {
			chars[i] = (char) (chars[i] ^ (i % 5 == 0 ? 71 :
										   i % 5 == 1 ? 90 :
										   i % 5 == 2 ? 90 :
										   i % 5 == 3 ? 64 :
														32));
			i++;
		} while (i < chars.length);
		return new String(chars).intern();
	}
	
	/**
	 * Registers this handler with the view and the tree model
	 *
	 * @param tree is the tree to be searched in
	 * @param view is the commissioning view
	 */
	public RnwSearchHandler (JTree tree, CommissioningTreeView view) {
		super( tree );
		this.view = view;
		// Registers with the view and with the tree model's editable items; itemChanged events
		// from the model set found.
		view.addListener(this);
		view().addListener(this);
		((RamlTreeModel) tree.getModel()).addEditableItemListener(this);
	}

	/**
	 * Must run before any search, since search casts searchModel to RnwSearchModel and findHit
	 * reads its hits and hit names.
	 */
	public void createMatcher() {
        searchModel = new RnwSearchModel( getTree(), this );
        searchModel.addListener(this);
    }
	
	/**
     * Selects the current hit when the matching action arrives after the
     * found item was changed during a search.
     *
     * @param event event that triggered the method
     */
	@Override
    public void actionPerformed(ActionEvent event) {
		// Acts only while a search is still open, an item change has been seen and a hit name is
		// pending.
		if (searching && found && searchText != null) {
			// Only an event with ID 4 whose command equals strings[1] triggers the deferred
			// selection.
			if (event.getID() == 4 && strings[1].equals(event.getActionCommand())) {
				selectHit();
			}
		}
    }


	public void itemBound(EditableItem item) {
	}

	public void itemUnbound(EditableItem item) {
	}

	
	@Override
	public void searchStopped(SearchEvent event) {
		// The name iterator is rebuilt in findHit together with the hit iterator whenever
		// getSearchHits() returns null.
		nameIterator = null;
		super.searchStopped( event );
	}
	
    @Override
	public void searchStarted(SearchEvent event) {
		// Clears the view's selection first, so a new search does not begin with an old node
		// selected.
		view.clearSelection();
		nameIterator = null;
		super.searchStarted( event );
	}

	public void itemChanged(EditableItem item) {
		// search resets this to false before looking for a hit. It becomes true only if an item
		// changes afterwards, and then selection is left to actionPerformed.
		found = true;
	}

	/**
     * Search forwards.
     *
     * @param event the action that triggered the method
     */
    protected void forwardSearch(ActionEvent event) {
    	search(Position.Bias.Forward);
    }

    /**
     * Search backwards.
     *
     * @param event the action that triggered the method
     */
    protected void backwardSearch(ActionEvent event) {
    	search(Position.Bias.Backward);
    }
    
    protected void search(Position.Bias direction) {
    	// The searchAll value from before this search is kept so it can be inverted at the end.
    	boolean expand = RnwSearchHandler.searchAll;
    	RnwSearchModel matcher = (RnwSearchModel) searchModel;
        SearchHit hit = null;

        // Refreshes the matcher when it reports being out of date, before any hit is read.
        if(matcher.isUpdateNeeded()) {
        	matcher.update();
        }

        // found is cleared so that only an itemChanged arriving after this point can defer
        // selection.
        found = false;
        searchText = null;
        searching = true;

        hit = findHit(direction);
        if (hit != null) {
            showHit(hit);
        }

        getTree().requestFocusInWindow();
        // Without an item change the hit is selected right away; otherwise actionPerformed selects
        // it later.
        if (!found ) {
            selectHit();
        }
        
        // While ScfUpdateState.counter is nonzero, searchAll flips once per search. For example,
        // false before the first search becomes true after it and false again after the second.
        if( ScfUpdateState.counter != 0 ) {
        	RnwSearchHandler.searchAll = !expand;
        }
    }
    
	CommissioningTreeView view() {
		return view;
	}

	ListIterator<String> nameIterator() {
		return nameIterator;
	}

	/**
	 * Passes the last found name to the view and clears the search state.
	 */
	private void selectHit() {
	    CommissioningTreeView view = view();
	    // searchText is null when no hit was shown; in that case the selection is simply cleared.
	    if( searchText!=null ) {
	        view.selectNode(searchText,true);

	        // With searchAll set, the node just selected is cleared again at once.
	        if( searchAll ) view.clearSelection();
	    } else {
	        view.clearSelection();
	    }
	    // Always resets the search state, which ends the phase that actionPerformed checks.
	    clearSearch();
	}

	/**
	 * Clears search state.
	 */
	private void clearSearch() {
		searchText = null;
		searching = false;
		found = false;
	}


	/**
	 * Steps both iterators together so each node stays paired with its name by index. If either
	 * iterator is exhausted, the hit comes back with null node and text.
	 */
	private SearchHit previousHit(ListIterator<SearchResult> nodes, ListIterator<String> names) {
        SearchHit hit = this.new SearchHit();
        if (nodes.hasPrevious() && names.hasPrevious()) {
            hit.setNode(nodes.previous());
            hit.setText(names.previous());
        }
        return hit;
    }

    /**
     * Same pairing as previousHit, but moving forward.
     */
    private SearchHit nextHit(ListIterator<SearchResult> nodes, ListIterator<String> names) {
        SearchHit hit = this.new SearchHit();
        if (nodes.hasNext() && names.hasNext()) {
            hit.setNode(nodes.next());
            hit.setText(names.next());
        }
        return hit;
    }

	private SearchHit findHit(Position.Bias direction) {
		Position.Bias previousDirection = getPreviousSearchDirection();
		// A change counts only when an earlier direction exists, so the first search never takes
		// the extra step.
		boolean directionChanged = previousDirection != null && previousDirection != direction;
		SearchHit hit = null;

		setPreviousSearchDirection(direction);

        // Both iterators are created lazily, positioned before the first hit, whenever the base
        // class holds no hit iterator.
        if (getSearchHits() == null) {
            setSearchHits(searchModel.getHits().listIterator());
            nameIterator = ((RnwSearchModel)searchModel).getHitNames().listIterator();
            setNameIterator(nameIterator);
        }

        if (direction == Position.Bias.Forward) {
            hit = searchForward();
            /* If search direction is switched, get hit twice */
            if (directionChanged) {
                // A ListIterator returns the same element when next follows previous, so the
                // second call moves past the hit already shown. With hits A, B, C, forward shows A
                // and then B; the first backward call returns B again and the second returns A.
                hit = searchForward();
            }
        } else {
            hit = searchBackward();
            /* If search direction is switched, get hit twice */
            if (directionChanged) {
            	hit = searchBackward();
            }
        }

        return hit;
    }

    private SearchHit searchBackward() {
        SearchHit hit = null;
        ListIterator<SearchResult> nodes = getSearchHits();
        ListIterator<String> names = nameIterator();
        int nodesSize;

        // At the start of the list, both iterators are recreated at index size, so the search
        // wraps to the last hit. With three hits, going backward from the first shows the third.
        if (nodes.hasPrevious() && names.hasPrevious()) {
            hit = previousHit(nodes, names);
        } else {
            nodesSize = searchModel.getHits().size();
            nodes = searchModel.getHits().listIterator(nodesSize);
            // Names are positioned using the hits' size, so both lists must have the same length
            // to stay aligned.
            names = ((RnwSearchModel)searchModel).getHitNames().listIterator(nodesSize);
            setSearchHits(nodes);
            setNameIterator(names);
            if (nodes.hasPrevious() && names.hasPrevious()) {
                hit = previousHit(nodes, names);
            }
        }
        return hit;
    }

    private SearchHit searchForward() {
        SearchHit hit = null;
        ListIterator<SearchResult> nodes = getSearchHits();
        ListIterator<String> names = nameIterator();

        // Only the node iterator is checked here; nextHit checks both. At the end, both iterators
        // restart at index 0, so the first hit follows the last.
        if (nodes.hasNext()) {
            hit = nextHit(nodes, names);
        } else {
            nodes = searchModel.getHits().listIterator();
            names = ((RnwSearchModel)searchModel).getHitNames().listIterator();
            setSearchHits(nodes);
            setNameIterator(names);
            if (nodes.hasNext()) {
                hit = nextHit(nodes, names);
            }
        }
        return hit;
    }

    private void showHit(SearchHit hit) {
        JTree search = getTree();
        SearchResult node = null;
        TreePath selectedPath = null;
        TreePath nodePath = null;

        if (hit != null) {
            node = hit.node();
            // The hit node is stored as a client property on the tree under the key strings[0], so
            // any code that reads that property can find the current hit.
            search.putClientProperty(strings[0], node);

            selectedPath = search.getSelectionPath();
            nodePath = node.getPath();
            // When the hit is already the selected path, nothing is expanded or selected; only its
            // text is recorded.
            if (!nodePath.equals(selectedPath)) {
            	// Expanding the parent makes the node visible. The node is selected only when
            	// isSelectOnSearch is true.
            	search.expandPath(nodePath.getParentPath());
            	if(isSelectOnSearch()) {
            		search.setSelectionPath(nodePath);
            	}
            	node.showIn(search);
            }
            // selectHit later passes this text to the view.
            searchText = hit.text();
        }
        search.repaint();
    }
    

    /**
     * searchForward and searchBackward read names through nameIterator(), so this setter must be
     * called whenever the hit iterator is replaced.
     */
    void setNameIterator(ListIterator<String> nameIterator) {
        this.nameIterator = nameIterator;
    }

    /**
     * Pairs one tree hit with the name the view selects by; both fields stay null when the
     * iterators had nothing left.
     */
    private class SearchHit {
        private String text;
        private SearchResult node;

        public String text() {
            return text;
        }

        public SearchResult node() {
            return node;
        }

        public void setText(String text) {
            this.text = text;
        }

        public void setNode(SearchResult node) {
            this.node = node;
        }
    }
}
