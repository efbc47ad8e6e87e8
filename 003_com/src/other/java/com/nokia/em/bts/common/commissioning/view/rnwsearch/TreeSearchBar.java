package com.nokia.em.bts.common.commissioning.view.rnwsearch;

import com.nokia.em.bts.common.commissioning.view.CommissioningTreeView;
import com.nokia.em.bts.common.hwmodel.scfupdate.ScfUpdateState;
import com.nokia.widgets.buttons.PushButton;
import com.nokia.widgets.tree.TreeHit;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ListIterator;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JTree;
import javax.swing.text.Position;
import javax.swing.tree.TreePath;

/**
 * Extends the TreeSearchBar with navigation through the hits of the
 * commissioning tree. The selected hit is handed to the controller; if an
 * edit happens while moving to a hit, this is deferred until the matching
 * action event arrives.
 */
public class TreeSearchBar extends com.nokia.widgets.tree.TreeSearchBar
		implements com.nokia.widgets.search.SearchListener, ActionListener,
		com.nokia.em.poseidon.gui.raml.edit.CompoundEditorListener
{

	private ListIterator<String> hitNameIterator;
	private boolean modified = false;
	private String pendingHit = null;
	private boolean searching = false;
	/**
	 * The controller that is told about the selected search hits.
	 */
	protected CommissioningTreeView controller;

	protected SearchList searchList;
	/**
	 * Button for search options
	 */
	private JButton searchOptionButton;
	private static final long serialVersionUID = -58875115421074935L;

	private RnwSearchTree searcher;

	/**
	 * Create the TreeSearchBar for a tree.
	 * 
	 * @param tree
	 *            The tree to which the search bar is added.
	 * @param controller
	 *            to be given to get the information regarding the edit status
	 *
	 */
	public TreeSearchBar(JTree tree, CommissioningTreeView controller)
	{
		super(tree);
		this.controller = controller;
		searcher = (RnwSearchTree) treeSearcher;
		controller.addListener(this);
		getController().addListener(this);
		((com.nokia.em.poseidon.gui.raml.edit.EditableTreeModel) tree.getModel())
				.addCompoundEditorListener(this);
		initComponents();
	}

	@Override
	public void createSearcher()
	{
		treeSearcher = new RnwSearchTree(getTree(), this);
		treeSearcher.addSearchListener(this);
	}

	@Override
	public void actionPerformed(ActionEvent e)
	{
		if (searching && modified && pendingHit != null
				&& e.getID() == 4
				&& lookupStrings[10].equals(e.getActionCommand()))
		{
			applySearch();
		}
	}

	/**
	 * Clear the property being searched, is used to revert back the color of
	 * the last selected node
	 */
	@Override
	public void resetHighlight()
	{
		getTree().putClientProperty(lookupStrings[8], null);
		super.resetHighlight();
	}

	/**
	 * @see com.nokia.em.poseidon.gui.raml.edit.CompoundEditorListener
	 */
	@Override
	public void editorOpened(com.nokia.em.poseidon.gui.raml.edit.CompoundEditor compoundEditor)
	{}

	/**
	 * @see com.nokia.em.poseidon.gui.raml.edit.CompoundEditorListener
	 */
	@Override
	public void editorClosed(com.nokia.em.poseidon.gui.raml.edit.CompoundEditor compoundEditor)
	{}

	public void editorsCleared()
	{}

	@Override
	public void searchFinished(com.nokia.widgets.search.SearchEvent query)
	{
		hitNameIterator = null;
		hitCount = searcher.getMatchCount();
		setButtonsEnabled(hitCount > 0);
		if (searcher.getText().isEmpty())
		{
			getTree().putClientProperty(lookupStrings[11], null);
		}
		updateHitLabel();
		setPreviousSearchDirection(null);
		getTree().repaint();
	}

	/**
	 * @see com.nokia.widgets.search.SearchListener
	 */
	@Override
	public void searchStarted(com.nokia.widgets.search.SearchEvent query)
	{
		getTree().putClientProperty(lookupStrings[9], null);
		hitNameIterator = null;
		super.searchStarted(query);
	}

	/**
	 * Marks that an edit happened while moving to a search hit.
	 * 
	 * @see com.nokia.em.poseidon.gui.raml.edit.CompoundEditorListener
	 */
	@Override
	public void editorChanged(com.nokia.em.poseidon.gui.raml.edit.CompoundEditor compoundEditor)
	{
		modified = true;
	}

	/**
	 * Moves to the next search hit.
	 * 
	 * @param e
	 *            ActionEvent for finding the next.
	 */
	@Override
	protected void onNextClicked(ActionEvent e)
	{
		searchInDirection(Position.Bias.Forward);
	}

	/**
	 * Moves to the previous search hit.
	 * 
	 * @param e
	 *            ActionEvent for finding the previous.
	 */
	@Override
	protected void onPreviousClicked(ActionEvent e)
	{
		searchInDirection(Position.Bias.Backward);
	}

	/**
	 * Searches the next or previous hit and selects it. Is called from
	 * onNextClicked() and onPreviousClicked().
	 * 
	 * @param bias
	 *            Forward to move to the next hit, Backward to move to the
	 *            previous one.
	 */
	protected void searchInDirection(Position.Bias bias)
	{
		if (searcher.isDirty())
		{
			searcher.performSearch();
		}
		modified = false;
		pendingHit = null;
		searching = true;

		SearchHit hit = locateHit(bias);
		if (hit != null)
		{
			selectHit(hit);
		}

		getTree().requestFocusInWindow();

		if (!modified)
		{
			applySearch();
		}
	}

	/**
	 * @return the controller given to this class
	 */
	CommissioningTreeView getController()
	{
		return controller;
	}

	/**
	 * @return the hitNameIterator
	 */
	ListIterator<String> getHitNameIterator()
	{
		return hitNameIterator;
	}

	private void applySearch()
	{
		CommissioningTreeView view = getController();
		if (pendingHit != null)
		{
			view.selectEntity(pendingHit, true);
			if (ControlFlags.debug)
			{
				view.finishSearch();
			}
		}
		else
		{
			view.finishSearch();
		}
		resetSearchState();
	}

	private void resetSearchState()
	{
		pendingHit = null;
		searching = false;
		modified = false;
	}

	private SearchHit previousHit(ListIterator<TreeHit> nodeIterator,
                                  ListIterator<String> nameIterator)
	{
		SearchHit hit = new SearchHit();
		if (nodeIterator.hasPrevious() && nameIterator.hasPrevious())
		{
			hit.setNode(nodeIterator.previous());
			hit.setName(nameIterator.previous());
		}
		return hit;
	}

	private SearchHit nextHit(ListIterator<TreeHit> nodeIterator,
                              ListIterator<String> nameIterator)
	{
		SearchHit hit = new SearchHit();
		if (nodeIterator.hasNext() && nameIterator.hasNext())
		{
			hit.setNode(nodeIterator.next());
			hit.setName(nameIterator.next());
		}
		return hit;
	}

	private SearchHit locateHit(Position.Bias bias)
	{
		Position.Bias previousDirection = getPreviousSearchDirection();
		boolean directionChanged = previousDirection != null
				&& previousDirection != bias;
		setPreviousSearchDirection(bias);

		if (getSearchHits() == null)
		{
			setSearchHits(searcher.getHitNodes().listIterator());
			hitNameIterator = searcher.getKeys().listIterator();
			setHitNameIterator(hitNameIterator);
		}

		SearchHit hit = null;

		if (bias == Position.Bias.Forward)
		{
			hit = searchForward();
			// when direction is changed the search hit is moved twice, now use
			// once, forward twice gives the one after next.
			if (directionChanged)
			{
				hit = searchForward();
			}
		}
		else
		{
			hit = searchBackward();
			// when direction is changed the search hit is moved twice, now use
			// once, backward twice gives one before previous
			if (directionChanged)
			{
				hit = searchBackward();
			}
		}

		return hit;
	}

	private SearchHit searchBackward()
	{
		SearchHit searchHit = null;
		ListIterator<TreeHit> searchHits = getSearchHits();
		ListIterator<String> hitNames = getHitNameIterator();
		if (searchHits.hasPrevious() && hitNames.hasPrevious())
		{
			searchHit = previousHit(searchHits, hitNames);
		}
		else
		{
			// move backward, set pointer to end
			int searchCount = searcher.getHitNodes().size();
			ListIterator<TreeHit> backwardIterator = searcher.getHitNodes().listIterator(
					searchCount);
			ListIterator<String> hitNameiterator = searcher.getKeys()
					.listIterator(searchCount);
			setSearchHits(backwardIterator);
			setHitNameIterator(hitNameiterator);
			if (backwardIterator.hasPrevious() && hitNameiterator.hasPrevious())
			{
				searchHit = previousHit(backwardIterator, hitNameiterator);
			}
		}
		return searchHit;
	}

	private SearchHit searchForward()
	{
		SearchHit searchHit = null;
		ListIterator<TreeHit> searchHits = getSearchHits();
		ListIterator<String> hitNames = getHitNameIterator();
		if (searchHits.hasNext())
		{
			searchHit = nextHit(searchHits, hitNames);
		}
		else // re-set to beginning
		{
			ListIterator<TreeHit> forwardIterator = searcher.getHitNodes()
					.listIterator();
			ListIterator<String> hitNameiterator = searcher.getKeys()
					.listIterator();
			setSearchHits(forwardIterator);
			setHitNameIterator(hitNameiterator);
			if (forwardIterator.hasNext())
			{
				searchHit = nextHit(forwardIterator, hitNameiterator);
			}
		}

		return searchHit;
	}

	private void selectHit(SearchHit hit)
	{
		JTree tree = getTree();
		if (hit != null)
		{
			TreeHit node = hit.getNode();
			tree.putClientProperty(lookupStrings[7], node);
			// show the corresponding tree node in RAML tree
			TreePath selectedTreePath = tree.getSelectionPath();
			TreePath nodeTreePath = node.getPath();
			if (!nodeTreePath.equals(selectedTreePath))
			{
				tree.expandPath(nodeTreePath.getParentPath());
				if (isSelectOnNavigate())
				{
					tree.setSelectionPath(nodeTreePath);
				}
				node.scrollTo(tree);
			}
			pendingHit = hit.getName();
		}
		tree.repaint();
	}

	/**
	 * @param hitNameIterator
	 *            the hitNameIterator to set
	 */
	void setHitNameIterator(ListIterator<String> hitNameIterator)
	{
		this.hitNameIterator = hitNameIterator;
	}

	protected void onSearchClosed()
	{}

	/**
	 * Initializes the components and adds them to the search bar.
	 */
	protected void initComponents()
	{
		boolean debug = ControlFlags.debug;
		searchField = createSearchField();
		searchField.setSearchField(true);
		searchField.setColumns(10);
		statusLabel = new JLabel();
		statusLabel.setName(lookupStrings[3]);
		nextButton = new PushButton(new ImageIcon(com.nokia.widgets.util.ImageUtils.createNextImage(null,
				new com.nokia.widgets.icons.IconTheme())));
		nextButton.putClientProperty(lookupStrings[1], true);
		previousButton = new PushButton(new ImageIcon(com.nokia.widgets.util.ImageUtils.createPreviousImage(null,
				new com.nokia.widgets.icons.IconTheme())));
		previousButton.putClientProperty(lookupStrings[5], true);
		// navigation buttons stay disabled until there are hits
		setButtonsEnabled(false);
		previousButton.setName(lookupStrings[4]);
		nextButton.setName(lookupStrings[0]);
		nextButton.setToolTipText(com.nokia.widgets.util.Messages.getString(lookupStrings[2]));
		previousButton.setToolTipText(com.nokia.widgets.util.Messages.getString(lookupStrings[6]));
		this.setLayout(new com.nokia.widgets.layout.FlexLayout(2, 0, 0, 0));
		this.setBorder(BorderFactory.createEmptyBorder());
		installListeners();
		this.add(searchField);
		this.add(Box.createHorizontalStrut(5));
		this.add(nextButton);
		this.add(Box.createHorizontalStrut(5));
		this.add(previousButton);
		this.add(Box.createHorizontalStrut(10));
		this.add(statusLabel);
		refreshState();
		if (debug)
		{
			++ScfUpdateState.counter;
		}
	}

	/**
	 * This method checks if the search events should be enabled or disabled
	 * based on checking whether the editing is permitted or not.
	 * 
	 * @return true if editing is permitted and false if not
	 */
	public boolean isSearchAvailable()
	{
		return controller.isEditingAllowed();
	}

	/**
	 * 
	 * @return the searchList
	 */
	public SearchList getSearchList()
	{
		return searchList;
	}

	/**
	 * @return the searchOptionButton
	 */
	public JButton getSearchOptionButton()
	{
		return searchOptionButton;
	}

	/**
	 * Clears the search list, if there is one.
	 */
	public void clearSearchList()
	{
		if (searchList != null)
		{
			searchList.clear();
		}

	}

	/**
	 * @param searchOptionButton
	 *            the searchOptionButton to set
	 */
	public void setSearchOptionButton(JButton searchOptionButton)
	{
		this.searchOptionButton = searchOptionButton;
	}

	private class SearchHit
	{
		private String name;
		private TreeHit node;

		public String getName()
		{
			return name;
		}

		public TreeHit getNode()
		{
			return node;
		}

		public void setName(String name)
		{
			this.name = name;
		}

		public void setNode(TreeHit node)
		{
			this.node = node;
		}

	}

    private static final String[] lookupStrings;

    static
    {
        String[] decoded = new String[12];
        String[] target = decoded;
        int slot = 0;
        String encoded = "";
        int nextStep = -1;
        outer: while (true)
        {
            int step = nextStep;
            char[] chars = encoded.toCharArray();
            int length = chars.length;
            int pos = 0;
            int end = length;
            char[] buffer = chars;
            int phase;
            if (length <= 1)
            {
                phase = 0;
            }
            else
            {
                phase = 1;
            }
            while (true)
            {
                if (phase == 0)
                {
                    char[] work = buffer;
                    int at = pos;
                    // XOR one character with the rotating key
                    while (true)
                    {
                        char ch = work[at];
                        int key;
                        switch (pos % 5)
                        {
                        case 0:
                            key = 13;
                            break;
                        case 1:
                            key = 28;
                            break;
                        case 2:
                            key = 60;
                            break;
                        case 3:
                            key = 61;
                            break;
                        default:
                            key = 55;
                            break;
                        }
                        work[at] = (char) (ch ^ key);
                        pos++;
                        if (end != 0)
                        {
                            break;
                        }
                        work = buffer;
                        at = end;
                    }
                    phase = 1;
                    continue;
                }
                if (end <= pos)
                {
                    String value = new String(buffer).intern();
                    switch (step)
                    {
                    case 0:
                        target[slot] = value;
                        target = decoded;
                        slot = 2;
                        encoded = "";
                        nextStep = 1;
                        continue outer;
                    case 1:
                        target[slot] = value;
                        target = decoded;
                        slot = 3;
                        encoded = "";
                        nextStep = 2;
                        continue outer;
                    case 2:
                        target[slot] = value;
                        target = decoded;
                        slot = 4;
                        encoded = "";
                        nextStep = 3;
                        continue outer;
                    case 3:
                        target[slot] = value;
                        target = decoded;
                        slot = 5;
                        encoded = "";
                        nextStep = 4;
                        continue outer;
                    case 4:
                        target[slot] = value;
                        target = decoded;
                        slot = 6;
                        encoded = "";
                        nextStep = 5;
                        continue outer;
                    case 5:
                        target[slot] = value;
                        target = decoded;
                        slot = 7;
                        encoded = "";
                        nextStep = 6;
                        continue outer;
                    case 6:
                        target[slot] = value;
                        target = decoded;
                        slot = 8;
                        encoded = "";
                        nextStep = 7;
                        continue outer;
                    case 7:
                        target[slot] = value;
                        target = decoded;
                        slot = 9;
                        encoded = "";
                        nextStep = 8;
                        continue outer;
                    case 8:
                        target[slot] = value;
                        target = decoded;
                        slot = 10;
                        encoded = "";
                        nextStep = 9;
                        continue outer;
                    case 9:
                        target[slot] = value;
                        target = decoded;
                        slot = 11;
                        encoded = "";
                        nextStep = 10;
                        continue outer;
                    case 10:
                        target[slot] = value;
                        break outer;
                    default:
                        target[slot] = value;
                        target = decoded;
                        slot = 1;
                        encoded = "";
                        nextStep = 0;
                        continue outer;
                    }
                }
                phase = 0;
            }
        }
        lookupStrings = decoded;
    }
}
