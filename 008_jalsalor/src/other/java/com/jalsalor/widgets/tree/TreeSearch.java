/*
 * A search toolbar for a JTree that steps forward and backward through the matches collected by a
 * SearchTree field, wrapping around at either end. The bar creates that field in initSearchField
 * and registers itself as its search listener: searchStarted drops the current hit iterator and
 * searchFinished refreshes the match count, navigation buttons and label. The next and previous
 * actions both run search with a direction, which builds a ListIterator over the field's match
 * list when none exists and hands the chosen hit to selectHit. selectHit stores the hit as a tree
 * client property, expands its parent, optionally selects it and scrolls it into view.
 */
package com.jalsalor.widgets.tree;

import com.jalsalor.widgets.search.SearchListener;
import com.jalsalor.widgets.search.SearchState;
import com.jalsalor.widgets.text.PTextField;
import com.jalsalor.widgets.text.search.SearchBar;
import com.jalsalor.widgets.util.Messages;

import java.awt.event.ActionEvent;
import java.util.ListIterator;

import javax.accessibility.AccessibleContext;
import javax.accessibility.AccessibleRole;
import javax.swing.JComponent;
import javax.swing.JTree;
import javax.swing.text.Position;
import javax.swing.text.Position.Bias;
import javax.swing.tree.TreePath;

/**
 * A search toolbar for a tree. It navigates forward and backward through the matching nodes.
 * The node of the selected match is expanded to be visible.
 */
public class TreeSearch extends SearchBar implements SearchListener
{

	protected SearchTree searchField2;
	private JTree tree;

	private boolean selectionFollowsMatch = true;

	/**
	 * Cursor over the field's match list; null means navigation restarts from a fresh iterator on
	 * the next step.
	 */
	ListIterator<SearchHit> hits;
	
	/**
	 * The tree must be assigned before initSearchField, because the SearchTree is built from it,
	 * and buildUi runs only after the field exists.
	 */
	public TreeSearch(final JTree tree)
	{
		this.tree = tree;
		
		initSearchField();
		buildUi();
	}

	@Override
	protected PTextField getSearchField()
	{
		return searchField2;
	}

	public SearchTree getSearchField2()
	{
		return searchField2;
	}
	
	public void initSearchField()
	{
		searchField2 = new SearchTree(tree);
		searchField2.addSearchListener(this);
	}

	

	
	public void setSelectionFollowsMatch(boolean selectionFollowsMatch)
	{
		this.selectionFollowsMatch = selectionFollowsMatch;
	}

	

	/**
	 * Clears the iterator and the remembered direction so the next step starts from the first
	 * match, and removes two of the tree's client properties.
	 */
	public void reset()
	{
		updateMatchCountLabel();
		hits = null;
		previousSearchDirection = null;

		tree.putClientProperty(propertyKeys[1], null);
		tree.putClientProperty(propertyKeys[2], null);
		
		tree.repaint();
	}

	@Override
	public void searchFinished(SearchState state)
	{
		// Navigation is disabled when the field found no matches.
		matchCount = searchField2.getMatches().size();
		this.setNavigationEnabled(matchCount > 0);

		final String pattern = searchField2.getText();


		
		// The client property under the fourth key is cleared only for an empty pattern.
		if(pattern.isEmpty()){
			tree.putClientProperty(propertyKeys[3], null);
		}
		updateMatchCountLabel();
		// Clearing the direction keeps the first step after a new search from being taken as a
		// change of direction.
		setPreviousSearchDirection(null);

		tree.repaint();
	}

	@Override
	public void searchStarted(SearchState state)
	{
		hits = null;
	}

	
	
	@Override
	public void setMaxSearchCount(int maxSearchCount){
		// Keeps this bar's limit and the field's limit in step.
		this.maxSearchCount = maxSearchCount;
		searchField2.setMaxSearchCount(maxSearchCount);
	}

	public Position.Bias getPreviousSearchDirection()
	{
		return previousSearchDirection;
	}

	public ListIterator<SearchHit> getSearchHits()
	{
		return hits;
	}

	public boolean isSelectionFollowsMatch()
	{
		return selectionFollowsMatch;
	}

	public JTree getTree()
	{
		return tree;
	}

	@Override
	public void setPreviousSearchDirection(Bias previousSearchDirection)
	{
		this.previousSearchDirection = previousSearchDirection;
	}
	
	
	

	

	/**
	 * A ListIterator returns the same element when it turns around, so a direction change needs
	 * two steps. With matches A, B, C, two forward steps give A then B; a backward step then sees
	 * B first and moves on to A.
	 */
	protected void search(Bias dir)
	{
		Bias prevDir = getPreviousSearchDirection();
		// on a change of direction the iterator would return the current hit again
		boolean startingSearch = (prevDir != null) && !prevDir.equals(dir);

		setPreviousSearchDirection(dir);

		// The iterator is created on demand, after searchStarted or reset has cleared it.
		if (getSearchHits() == null)
		{
			setSearchHits(getSearchField2().getMatches().listIterator());
		}
		
		SearchHit hit = findHit(dir, startingSearch);
		selectHit(hit);
		
		getTree().repaint();
	}

	private void selectHit(SearchHit hit)
	{
		JTree tree = getTree();
		
		// The property is set before the null check, so a null hit (no matches) clears the marked
		// hit.
		tree.putClientProperty(propertyKeys[0], hit);

		if (hit == null)
		{
			return;
		}

		TreePath path = hit.getPath();
		
		// Expanding the parent makes the matching row present so it can be selected and scrolled
		// to.
		tree.expandPath(path.getParentPath());
		
		if (isSelectionFollowsMatch())
		{
			tree.setSelectionPath(path);
		}
		
		hit.scrollInto(tree);
	}

	private SearchHit findHit(Bias dir, boolean startingSearch)
	{
		SearchHit hit = null;

		if (dir == Bias.Forward)
		{
			hit = nextHit();

			if (startingSearch)
			{
				hit = nextHit();
			}

		}
		else
		{
			hit = previousHit();
			
			if (startingSearch)
			{
				hit = previousHit();
			}
		}
		return hit;
	}

	/**
	 * At the start of the list a new iterator is placed after the last match, so the step wraps to
	 * it; null only when the match list is empty.
	 */
	private SearchHit previousHit()
	{
		SearchHit hit;
		ListIterator<SearchHit> iter = getSearchHits();
		
		if (iter.hasPrevious())
		{
			hit = iter.previous();
		}
		else
		{
			java.util.List<SearchHit> matches = getSearchField2().getMatches();
			setSearchHits(matches.listIterator(matches.size()));
			
			iter = getSearchHits();

			if (iter.hasPrevious())
			{
				hit = iter.previous();
			}
			else
			{
				return null;
			}
		}

		return hit;
	}

	/**
	 * At the end of the list a new iterator is opened at the first match, so with A, B, C a step
	 * after C returns A.
	 */
	private SearchHit nextHit()
	{
		SearchHit hit;
		ListIterator<SearchHit> iter = getSearchHits();
		if (iter.hasNext())
		{
			hit = iter.next();
		}
		else
		{
			setSearchHits(getSearchField2().getMatches().listIterator());
			iter = getSearchHits();
			
			if (iter.hasNext())
			{
				hit = iter.next();
			}
			else
			{
				return null;
			}
		}
		return hit;
	}

	public void setSearchHits(ListIterator<SearchHit> iter)
	{
		hits = iter;
	}

	@Override
	protected void onNext(ActionEvent e)
	{
		search(Bias.Forward);
	}
	
	@Override
	protected void onPrevious(ActionEvent e)
	{
		search(Bias.Backward);
	}

	
	
	/**
	 * Keys for the tree client properties this bar sets and clears.
	 */
	private final static String[] propertyKeys = new String[] { decode(""), decode(""), decode(""), decode("") };
	
	/* (non-Javadoc)
	 * @see javax.swing.JComponent#getAccessibleContext()
	 */
	@Override
	public AccessibleContext getAccessibleContext() {
		// The accessible context is created on first request and reused afterwards.
		if (accessibleContext == null) {
			accessibleContext = new AccessibleTreeSearch();
		}
		return accessibleContext;
	}
	
	
	/**
	 * Strings are stored masked with a five-character XOR key.
	 */
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		int i = 0;
		do {
			int mask;
			switch (i % 5) {
			case 0:
				mask = 75;
				break;
			case 1:
				mask = 82;
				break;
			case 2:
				mask = 104;
				break;
			case 3:
				mask = 28;
				break;
			default:
				mask = 77;
				break;
			}
			chars[i] = (char) (chars[i] ^ mask);
			i++;
		} while (i < chars.length);
		return new String(chars).intern();
	}

	
	
	/**
	 * This class implements accessibility support for the <code>TreeSearch</code> class.
	 *
	 */
	protected class AccessibleTreeSearch extends JComponent.AccessibleJComponent {

		/**
		 * Message keys for the default accessible name and description.
		 */
		private final static String[] accessibleNames = new String[] { decode(""), decode("") };

		/**
		 * Instantiates a new accessible tree search.
		 */
		protected AccessibleTreeSearch(){
			super();
		}
		
		/**
		 * Returns the role of this object.
		 *
		 * @return accessible role of this object
		 */
		public AccessibleRole getAccessibleRole() {
			return AccessibleRole.TOOL_BAR;
		}

		/**
		 * Returns the accessible name of this object.
		 *
		 * @return accessible name of this object
		 */
		public String getAccessibleName() {
			// An explicitly set name wins; otherwise the text comes from Messages.
			return 
				accessibleName == null
				? Messages.getString(accessibleNames[0])
				: accessibleName;
		}

		/**
		 * Returns the accessible description of this object.
		 *
		 * @return accessible description of this object
		 */
		public String getAccessibleDescription() {
			return 
				accessibleDescription == null
				? Messages.getString(accessibleNames[1])
				: accessibleDescription;
		}
		
		
		/**
		 * Strings are stored masked with a five-character XOR key.
		 */
		private static String decode(String encoded) {
			char[] chars = encoded.toCharArray();
			int i = 0;
			do {
				int mask;
				switch (i % 5) {
				case 0:
					mask = 47;
					break;
				case 1:
					mask = 126;
					break;
				case 2:
					mask = 45;
					break;
				case 3:
					mask = 8;
					break;
				default:
					mask = 127;
					break;
				}
				chars[i] = (char) (chars[i] ^ mask);
				i++;
			} while (i < chars.length);
			return new String(chars).intern();
		}
	}

	
}
