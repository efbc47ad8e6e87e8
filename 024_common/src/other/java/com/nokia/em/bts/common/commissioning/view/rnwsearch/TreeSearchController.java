/*
 * Steps through the hits of a commissioning tree search and turns each hit into an attribute
 * selection in the view. createSearchModel builds a SearchResultFinder, whose hit list and label
 * list are walked by two ListIterators moved together. search(direction) reruns the search if the
 * finder saw the tree refreshed, moves both iterators (wrapping at either end), then selects and
 * scrolls to the hit. It records the hit's label as currentHitText. commitSelection hands that
 * label to the view unless nodeChanged fired during the step; then actionPerformed commits later.
 */
package com.nokia.em.bts.common.commissioning.view.rnwsearch;

import com.nokia.em.bts.common.commissioning.view.CommissioningTreePanel;
import com.nokia.em.bts.common.hwmodel.scfupdate.ScfUpdateFlags;
import com.nokia.em.poseidon.gui.raml.edit.EditNode;
import com.nokia.em.poseidon.gui.raml.edit.EditNodeListener;
import com.nokia.em.poseidon.gui.raml.edit.EditTreeModel;
import com.jalsalor.widgets.labels.TextLabel;
import com.jalsalor.widgets.search.SearchEvent;
import com.jalsalor.widgets.search.SearchListener;
import com.jalsalor.widgets.tree.TreeSearchBase;
import com.jalsalor.widgets.tree.TreeSearchResult;

import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ListIterator;

import javax.swing.JTree;
import javax.swing.text.Position;
import javax.swing.tree.TreePath;

public class TreeSearchController extends TreeSearchBase implements SearchListener,
		ActionListener, EditNodeListener {
	private static final long serialVersionUID = -58875115421074935L;

	private CommissioningTreePanel view;

	/**
	 * Label of the hit last selected; null makes commitSelection clear the view selection instead.
	 */
	private String currentHitText = null;
	/**
	 * Moves in step with the hit iterator over SearchResultFinder.getLabels(); nulled when a
	 * search starts or completes so old positions are not reused.
	 */
	private ListIterator<String> labelIterator;
	private TextLabel highlightLabel;
	/**
	 * Cleared at the start of each search(direction) call, so only a change reported during that
	 * step defers the commit.
	 */
	private boolean hasHit = false; // set by nodeChanged while searching.
	private boolean searching = false; // true if we are searching
	/**
	 * Static, so one value is shared by every controller and read by SearchResultFinder too.
	 */
	public static boolean toggled;

	/**
	 * Filled once by the static block below; entry 0 is the tree client property key for the
	 * selected hit, entry 1 the action command actionPerformed accepts.
	 */
	private static final String[] lookupKeys;
	static {
		// Decodes the string constants with a five-part XOR key.
		String[] encoded = { "", "" };
		String[] decoded = new String[encoded.length];
		for (int n = 0; n < encoded.length; n++) {
			char[] chars = encoded[n].toCharArray();
			for (int index = 0; index < chars.length; index++) {
				int key;
				switch (index % 5) {
				case 0:
					key = 112;
					break;
				case 1:
					key = 50;
					break;
				case 2:
					key = 53;
					break;
				case 3:
					key = 53;
					break;
				default:
					key = 70;
					break;
				}
				chars[index] = (char) (chars[index] ^ key);
			}
			decoded[n] = new String(chars).intern();
		}
		lookupKeys = decoded;
	}

	/**
	 * The tree's model must be an EditTreeModel, or the cast below throws ClassCastException.
	 */
	public TreeSearchController(JTree tree, CommissioningTreePanel view) {
		super(tree);
		this.view = view;
		this.view.addActionListener(this);
		this.getView().addActionListener(this);
		((EditTreeModel) tree.getModel())
				.addEditNodeListener(this);
		// Each controller built while ScfUpdateFlags.controlFlag is set flips the shared flag, so
		// two such constructions cancel out.
		if (ScfUpdateFlags.controlFlag)
			toggled = !toggled;
	}

	// implements ActionListener
	public void actionPerformed(ActionEvent e) {
		// Commit the current hit while searching once a node change was
		// reported.
		if (searching && hasHit && currentHitText != null
				&& e.getID() == 4
				&& lookupKeys[1].equals(e.getActionCommand())) {
			commitSelection();
		}
	}

	@Override
	public void nodesInserted(EditNode event) {
		// do nothing
	}

	@Override
	public void nodesRemoved(EditNode event) {
		// do nothing
	}

	/**
	 * Does nothing when no label is highlighted; otherwise restores a plain, non-opaque label and
	 * drops the reference.
	 */
	void resetHighlight() {
		if (highlightLabel != null) {
			highlightLabel.setOpaque(false);
			Font font = highlightLabel.getFont();
			highlightLabel.setFont(font.deriveFont(Font.PLAIN));
			highlightLabel = null;
		}
	}

	/**
	 * <b>Note:</b> previousHit uses the given iterators. It also assumes they
	 * are non-null
	 */
	private SearchHit previousHit(ListIterator<TreeSearchResult> iterator,
			ListIterator<String> labelIterator) {
		// Never returns null: if either iterator is exhausted, the hit comes back with null node
		// and text.
		SearchHit hit = new SearchHit();

		if (iterator.hasPrevious() && labelIterator.hasPrevious()) {
			hit.setNode(iterator.previous());
			hit.setText(labelIterator.previous());
		}

		return hit;
	}

	private SearchHit nextHit(ListIterator<TreeSearchResult> iterator,
			ListIterator<String> labelIterator) {
		SearchHit hit = new SearchHit();

		if (iterator.hasNext() && labelIterator.hasNext()) {
			hit.setNode(iterator.next());
			hit.setText(labelIterator.next());
		}

		return hit;
	}

	private SearchHit findHit(Position.Bias direction) {
		Position.Bias previousDirection = getPreviousSearchDirection();

		// A ListIterator returns the same element again when its direction reverses, so findHit
		// steps twice then. For hits A, B, C after forward steps gave A then B, the first backward
		// step yields B again and the second yields A.
		boolean directionChanged = previousDirection != null
				&& previousDirection != direction;

		setPreviousSearchDirection(direction);

		/**
		 * Without current search hits, create a new searchHits iterator and
		 * label iterator.
		 */
		if (getSearchHits() == null) {
			// First step after a search: both iterators start at the head of the finder's current
			// lists.
			setSearchHits(searchModel.getHits()
					.listIterator());
			SearchResultFinder finder = (SearchResultFinder) searchModel;
			labelIterator = finder.getLabels().listIterator();
			setLabelIterator(labelIterator);
		}

		SearchHit result = null;

		if (direction == Position.Bias.Forward) {
			result = findNextHit();
			if (directionChanged) {
				result = findNextHit();
			}
		} else {
			result = findPreviousHit();
			if (directionChanged) {
				result = findPreviousHit();
			}
		}
		return result;
	}

	CommissioningTreePanel getView() {
		return view;
	}

	ListIterator<String> getLabelIterator() {
		return labelIterator;
	}

	/**
	 * Creates this controller's connected search model.
	 */
	public void createSearchModel() {
		searchModel = new SearchResultFinder(getTree(), this);
		searchModel.addSearchListener(this);
	}

	/**
	 * Wraps to the end when the start is reached, e.g. with three hits it restarts at
	 * listIterator(3) so previous() gives the third; returns null only when no hit remains.
	 */
	private SearchHit findPreviousHit() {
		ListIterator<TreeSearchResult> existingIterator = getSearchHits();
		ListIterator<String> labelIterator = getLabelIterator();

		if (existingIterator.hasPrevious() && labelIterator.hasPrevious()) {
			return previousHit(existingIterator, labelIterator);
		}

		// We want to create a new search results iterator & label iterator,
		// but they should start at the end
		int size = searchModel.getHits().size();

		ListIterator<TreeSearchResult> newIterator = searchModel
				.getHits()
				.listIterator(size);
		ListIterator<String> l = ((SearchResultFinder) searchModel)
				.getLabels().listIterator(size);

		setSearchHits(newIterator);
		setLabelIterator(l);

		if (newIterator.hasPrevious() && l.hasPrevious()) {
			return previousHit(newIterator, l);
		}

		return null;
	}

	/**
	 * Wraps to the first hit after the last; returns null when the hit list is empty.
	 */
	private SearchHit findNextHit() {
		ListIterator<TreeSearchResult> existingIt = getSearchHits();
		ListIterator<String> labelIt = getLabelIterator();

		if (existingIt.hasNext()) {
			return nextHit(existingIt, labelIt);
		}

		ListIterator<TreeSearchResult> newIt = searchModel.getHits()
				.listIterator();

		SearchResultFinder f = (SearchResultFinder) searchModel;
		ListIterator<String> l = f.getLabels()
				.listIterator();

		setSearchHits(newIt);
		setLabelIterator(l);

		if (newIt.hasNext()) {
			return nextHit(newIt, l);
		}

		return null;
	}

	protected void searchForward(ActionEvent e) {
		search(Position.Bias.Forward);
		return;
	}

	protected void searchBackward(ActionEvent e) {
		search(Position.Bias.Backward);
		return;
	}

	private void reset() {
		currentHitText = null;
		searching = false;
		hasHit = false;
	}

	/**
	 * Selects a hit.
	 */
	private void selectHit(SearchHit hit) {
		JTree tree = getTree();
		if (hit != null) {
			TreeSearchResult node = hit.getNode();
			// Publishes the chosen result on the tree under a client property key.
			tree.putClientProperty(lookupKeys[0], node);
			TreePath selectedPath = tree.getSelectionPath();
			TreePath path = node.getPath();

			// If the hit path is already selected, expanding, selecting and scrolling are skipped,
			// but its text is still recorded.
			if (!path.equals(selectedPath)) {
				tree.expandPath(path.getParentPath());
				if (isSelectOnHit()) {
					tree.setSelectionPath(path);
				}
				node.scrollTo(tree);
			}
			currentHitText = hit.getText();
		}
		tree.repaint();
	}

	/**
	 * Stale results are rebuilt synchronously before stepping, since edits to the model set the
	 * finder's refreshed flag.
	 */
	protected void search(Position.Bias direction) {
		SearchResultFinder resultModel = (SearchResultFinder) this.searchModel;

		if (resultModel.isRefreshed()) {
			resultModel.runDelayedSearch();
		}

		hasHit = false;
		currentHitText = null;
		searching = true;

		SearchHit hit = findHit(direction);

		// With no hits, currentHitText stays null, so the commit below clears the view selection.
		if (hit != null) {
			selectHit(hit);
		}

		// Commit unless a node change was reported
		if (!hasHit) {
			commitSelection();
		}
		return;
	}

	@Override
	public void searchStarted(SearchEvent event) {
		// Drops the label iterator because the new search clears and refills the finder's label
		// list.
		labelIterator = null;
		super.searchStarted(event);
	}

	@Override
	public void searchCompleted(SearchEvent event) {
		view.clearSelection();
		labelIterator = null;
		resetHighlight();
		super.searchCompleted(event);
	}

	/**
	 * Always ends with reset(), so searching is false and the next action event cannot commit
	 * again.
	 */
	private void commitSelection() {

		CommissioningTreePanel view = getView();

		if (currentHitText != null) {
			view.selectAttribute(currentHitText, true);
			if (toggled) {
				view.clearSelection();
			}
		} else {
			view.clearSelection();
		}

		reset();
	}

	/**
	 * Records that the edit model reported a node change.
	 */
	@Override
	public void nodeChanged(EditNode event) {
		// Sets the flag that search and actionPerformed check when deciding whether to defer the
		// commit.
		hasHit = true;
	}

	void setLabelIterator(ListIterator<String> labelIterator) {
		this.labelIterator = labelIterator;
	}

	/**
	 * Holds a reference to a search hit, this class holds both the hit and
	 * the associated text.
	 */
	private class SearchHit {
		/**
		 * The matched attribute or parameter name, or null when the hit came from the node's own
		 * label.
		 */
		private String text;

		private TreeSearchResult node;

		public String getText() {
			return text;
		}

		public TreeSearchResult getNode() {
			return node;
		}

		public void setText(String text) {
			this.text = text;
		}

		public void setNode(TreeSearchResult node) {
			this.node = node;
		}
	}
}
