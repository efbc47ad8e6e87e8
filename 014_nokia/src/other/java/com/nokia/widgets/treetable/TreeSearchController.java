/*
 * Connects a tree-table search field to the tree table, so the user can step forwards and
 * backwards through matches and see the current one highlighted and scrolled into view.
 * searchField2 owns the result list, searchHits is a ListIterator over that list, and currentHit
 * is the last match chosen. Any text edit drops both, so the next step starts a fresh iterator.
 * Model events rerun the search, and refreshHits puts the iterator back just behind the current
 * hit. selectHit stores the hit as client properties on the table or the tree for the renderers,
 * and propertyChange moves the listeners when the table's model is replaced.
 */
package com.nokia.widgets.treetable;

import com.nokia.widgets.GlobalFlags;
import com.nokia.widgets.search.SearchListener;
import com.nokia.widgets.search.SearchTerm;
import com.nokia.widgets.table.GroupedTableModel;
import com.nokia.widgets.table.ModelEvent;
import com.nokia.widgets.table.ModelListener;
import com.nokia.widgets.table.ObservableModel;
import com.nokia.widgets.text.PTextField;
import com.nokia.widgets.text.search.SearchBar;

import java.awt.event.ActionEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.List;
import java.util.ListIterator;

import javax.swing.JTree;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;
import javax.swing.table.TableModel;
import javax.swing.text.Position;

public class TreeSearchController extends SearchBar implements
		SearchListener, PropertyChangeListener {
	private TreeTable treeTable;
	protected TreeTableSearch searchField2;

	/**
	 * Cursor into searchField2's results. Null means no walk has started since the last text
	 * change or reset, and searchFrom then creates one at the start of the list.
	 */
	ListIterator<SearchMatch> searchHits;

	/**
	 * Match last passed to selectHit. refreshHits looks for it in a new result list to find its
	 * place again.
	 */
	private Object currentHit = null;

	/**
	 * Keys for the client properties and the property-change name used in this class, filled once
	 * by the static block.
	 */
	private static final String[] strings;

	static {
		String[] table = new String[10];
		String[] target = table;
		int index = 0;
		String encoded = "";
		int nextState = -1;
		// Each pass turns one encoded string into an interned entry. The switch on state then
		// picks the next slot: the default case fills slot 0, and state 8 fills slot 9 and
		// publishes the table to strings.
		decode: while (true) {
			int state = nextState;
			char[] chars = encoded.toCharArray();
			int length = chars.length;
			int pos = 0;
			int end = length;
			char[] buffer = chars;
			int mode;
			if (length <= 1) {
				mode = 0;
			} else {
				mode = 1;
			}
			while (true) {
				if (mode == 0) {
					char[] work = buffer;
					int workPos = pos;
					while (true) {
						char ch = work[workPos];
						int key;
						switch (pos % 5) {
							case 0:
								key = 80;
								break;
							case 1:
								key = 53;
								break;
							case 2:
								key = 103;
								break;
							case 3:
								key = 21;
								break;
							default:
								key = 87;
								break;
						}
						work[workPos] = (char) (ch ^ key);
						pos++;
						if (end != 0) {
							break;
						}
						work = buffer;
						workPos = end;
					}
					mode = 1;
					continue;
				}
				if (end <= pos) {
					String decoded = new String(buffer).intern();
					switch (state) {
						case 0:
							target[index] = decoded;
							target = table;
							index = 2;
							encoded = "";
							nextState = 1;
							continue decode;
						case 1:
							target[index] = decoded;
							target = table;
							index = 3;
							encoded = "";
							nextState = 2;
							continue decode;
						case 2:
							target[index] = decoded;
							target = table;
							index = 4;
							encoded = "";
							nextState = 3;
							continue decode;
						case 3:
							target[index] = decoded;
							target = table;
							index = 5;
							encoded = "";
							nextState = 4;
							continue decode;
						case 4:
							target[index] = decoded;
							target = table;
							index = 6;
							encoded = "";
							nextState = 5;
							continue decode;
						case 5:
							target[index] = decoded;
							target = table;
							index = 7;
							encoded = "";
							nextState = 6;
							continue decode;
						case 6:
							target[index] = decoded;
							target = table;
							index = 8;
							encoded = "";
							nextState = 7;
							continue decode;
						case 7:
							target[index] = decoded;
							target = table;
							index = 9;
							encoded = "";
							nextState = 8;
							continue decode;
						case 8:
							target[index] = decoded;
							strings = table;
							break decode;
						default:
							target[index] = decoded;
							target = table;
							index = 1;
							encoded = "";
							nextState = 0;
							continue decode;
					}
				}
				mode = 0;
			}
		}
	}

	public TreeSearchController(TreeTable treeTable) {
		super();
		int flag = BaseTreeModel.controlFlag;
		this.treeTable = treeTable;
	
		this.searchField2 = new TreeTableSearch(treeTable);
		// Insertions, removals and attribute changes all go through removeUpdate, because old
		// iterator positions no longer fit results for new text.
		this.searchField2.addDocumentListener(new DocumentListener() {
			@Override
			public void removeUpdate(DocumentEvent arg0) {
				currentHit = null;
				searchHits = null;
			}

			@Override
			public void insertUpdate(DocumentEvent arg0) {
				removeUpdate(arg0);
			}

			@Override
			public void changedUpdate(DocumentEvent arg0) {
				removeUpdate(arg0);
			}
		});

		// listen to changes of the tree model and the table model.
		treeTable.getTreeModel().addTreeModelListener(this.treeListener);
		// The table model is only watched when it is an ObservableModel. Other models trigger no
		// refresh from this listener.
		if (treeTable.getModel() instanceof ObservableModel) {
			((ObservableModel) treeTable.getModel()).addModelListener(this.modelListener);
		}
		this.searchField2.addSearchListener(this);
		this.buildUi();
		// propertyChange acts only on events whose name equals strings[4].
		treeTable.addPropertyChangeListener(strings[9], this);
		// When GlobalFlags.active is set, the shared BaseTreeModel.controlFlag is raised by one.
		// That changes branches here in refreshHits and selectHit, and in the tree model and the
		// cell editor.
		if (GlobalFlags.active) {
			flag++;
			BaseTreeModel.controlFlag = flag;
		}
	}

	public TreeTableSearch getSearchField2() {
		return this.searchField2;
	}

	/**
	 * Clears the non-user set rendering properties.
	 */
	private void clearClientProperties() {
		// Called by onSearchRun when the search text is empty, so that no highlight keys remain on
		// the table or the tree.
		this.treeTable.putClientProperty(strings[7],
				null);
		this.treeTable.putClientProperty(strings[8],
				null);
		this.treeTable.getTree().putClientProperty(
				strings[6],
				null);
		this.treeTable.getTree().putClientProperty(strings[5],
				null);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void onSearchReset(SearchTerm term) {
		this.searchHits = null;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void onSearchRun(SearchTerm term) {
		// The match count comes from the result list size, and the buttons are enabled only when
		// there is at least one match.
		this.matchCount = searchField2.getResults().size();
		this.setButtonsEnabled(this.matchCount > 0);
		if (this.searchField2.getText().isEmpty()) {
			clearClientProperties();
		}
		updateMatchCountLabel();
		// Clearing the stored direction makes the next searchFrom compare its bias against null.
		setPreviousSearchDirection(null);
		treeTable.repaint();
	}

	@Override
	public void setMaxSearchCount(int n) {
		super.setMaxSearchCount(n);
		this.searchField2.setMaxSearchCount(n);
	}

	public ListIterator<SearchMatch> getSearchHits() {
		return searchHits;
	}

	public JTree getTree() {
		return treeTable.getTree();
	}

	/**
	 * Wraps around at the start. A new iterator placed after the last element makes previous()
	 * return the last match. With results [A,B,C] and the cursor before A, this returns C. Empty
	 * results give null.
	 */
	private SearchMatch previousHit() {
		ListIterator<SearchMatch> currentHits = getSearchHits();
		if (currentHits.hasPrevious()) {
			return currentHits.previous();
		} else {
			List<SearchMatch> results = this.getSearchField2().getResults();
			this.setSearchHits(results.listIterator(results.size()));
			currentHits = getSearchHits();
			if (currentHits.hasPrevious()) {
				return currentHits.previous();
			}
		}
		return null;
	}

	/**
	 * Wraps around at the end by restarting from the first result. Returns null only when there
	 * are no results.
	 */
	private SearchMatch nextHit() {
		ListIterator<SearchMatch> currentHits = getSearchHits();
		if (currentHits.hasNext()) {
			return currentHits.next();
		} else {
			this.setSearchHits(this.getSearchField2().getResults().listIterator());
			currentHits = this.getSearchHits();
			if (currentHits.hasNext()) {
				return currentHits.next();
			}
		}
		return null;
	}

	/**
	 * Searches either forwards or backwards.
	 * 
	 * @param bias
	 *            Position.Bias.Backward for backwards and
	 *            Position.Bias.Forward for forwards.
	 */
	protected void searchFrom(Position.Bias bias) {
		// After next() returns B in [A,B,C], previous() would return B again. So when the
		// direction changes, findHit takes one extra step to move past the hit already shown.
		boolean skip = isDirectionChanged(bias);
		setPreviousSearchDirection(bias);
		if (getSearchHits() == null) {
			this.setSearchHits(this.getSearchField2().getResults().listIterator());
		}
		SearchMatch nextHit = findHit(bias, skip);
		selectHit(nextHit);
	}

	/**
	 * If the current search results change, we need to find the current hit in
	 * the list and move forward to that point so subsequent calls to iterator
	 * work properly.
	 */
	private void refreshHits() {
		int flag = BaseTreeModel.controlFlag;
		// The direction is forced to Forward because the new iterator is advanced forwards. The
		// loop stops right after the match equal to currentHit, leaving the cursor behind it. If
		// no match is equal, the iterator ends up exhausted, and the next forward step wraps to
		// the start.
		if ((currentHit != null) && (searchHits != null)) {
			previousSearchDirection = Position.Bias.Forward;
			this.searchHits = this.getSearchField2().getResults().listIterator();
			// we need to be at the right place in the iterator.
			while (searchHits.hasNext()) {
				SearchMatch next = searchHits.next();
				if (next.equals(currentHit)) {
					selectHit(next);
					break;
				}
				// With a non-zero controlFlag, only the first result is compared.
				if (flag != 0) {
					break;
				}
			}
		}
	}

	/**
	 * Sets the hit on the tree/table as client properties for the cell
	 * renderers.
	 * 
	 * @param hit
	 */
	private void selectHit(SearchMatch hit) {
		JTree tree = this.treeTable.getTree();
		currentHit = hit;
		// A hit in column 0 goes to the tree's property and any other column to the table's, with
		// the other key cleared so only one renderer highlights. A null hit takes the else branch
		// and clears both.
		if ((hit != null) && (hit.getColumn() == 0)) {
			treeTable.putClientProperty(strings[3], null);
			tree.putClientProperty(strings[0], hit);
			if (BaseTreeModel.controlFlag != 0) {
				treeTable.putClientProperty(strings[2], hit);
				tree.putClientProperty(strings[1], null);
			}
		} else {
			treeTable.putClientProperty(strings[2], hit);
			tree.putClientProperty(strings[1], null);
		}
		scrollToHit(hit);
		this.treeTable.repaint();
	}

	/**
	 * Scrolls the table to a search match.
	 */
	private void scrollToHit(SearchMatch hit) {
		if (hit != null) {
			JTree tree = this.treeTable.getTree();
			int row = tree.getRowForPath(hit.getPath());
			tree.expandPath(hit.getPath().getParentPath());
			// In a grouped table, tree rows and table rows differ, so the tree row is mapped to
			// its table row.
			if (this.treeTable.getModel() instanceof GroupedTableModel) {
				row = ((GroupedTableModel) this.treeTable.getModel()).getTableRow(row);
			}
			// getCellRect takes view indices, so the model column of the hit is converted first.
			int column = this.treeTable.convertColumnIndexToView(hit.getColumn());
			this.treeTable.scrollRectToVisible(this.treeTable.getCellRect(row, column, false));
		}
	}

	/**
	 * Moves through the search hits in the direction of the bias and returns
	 * the hit reached, first skipping one hit if requested.
	 * 
	 * @param bias
	 *            Position.Bias.Backward for backwards
	 *            Position.Bias.Forward for forwards.
	 */
	private SearchMatch findHit(Position.Bias bias, boolean skip) {
		// Any bias other than Forward is handled as backwards.
		if (bias == Position.Bias.Forward) {
			if (skip) {
				this.nextHit();
			}
			return this.nextHit();
		}
		if (skip) {
			this.previousHit();
		}
		return this.previousHit();
	}

	public void setSearchHits(ListIterator<SearchMatch> newHits) {
		searchHits = newHits;
	}

	/**
	 * This is called on a "next" action of the ui. This will set the current
	 * row, column index at the next found match.
	 */
	@Override
	protected void onNext(ActionEvent evt) {
		searchFrom(Position.Bias.Forward);
	}

	/**
	 * This is called on a "previous" action of the ui. This will set the
	 * current row, column index at the previous found match.
	 */
	@Override
	protected void onPrevious(ActionEvent evt) {
		searchFrom(Position.Bias.Backward);
	}

	@Override
	protected PTextField getSearchField() {
		return this.searchField2;
	}

	/**
	 * Field initializers run right after super() returns and before the constructor body, so both
	 * listeners exist when the constructor registers them.
	 */
	private TreeChangeListener treeListener = new TreeChangeListener();
	private ModelListener modelListener = new ModelChangeAdapter();

	/**
	 * Moves the listeners from the old table model to the new one.
	 */
	@Override
	public void propertyChange(PropertyChangeEvent evt) {
		// Other property changes on the table are ignored.
		if (!strings[4].equals(evt.getPropertyName()))
		{
			return;
		}
		TableModel oldModel = (TableModel) evt.getOldValue();
		if (oldModel != null) {
			// unwrapTreeModel gives the tree model behind a table model, so the tree listener
			// moves together with the model listener.
			TreeTable.unwrapTreeModel(oldModel).removeTreeModelListener(this.treeListener);
			if (oldModel instanceof ObservableModel) {
				((ObservableModel) oldModel).removeModelListener(this.modelListener);
			}
		}
		TableModel newModel = (TableModel) evt.getNewValue();
		if (newModel != null) {
			TreeTable.unwrapTreeModel(newModel).addTreeModelListener(this.treeListener);
			if (newModel instanceof ObservableModel) {
				((ObservableModel) newModel).addModelListener(this.modelListener);
			}
		}
	}

	/**
	 * After the model refreshes and the search is automatically run, checks for
	 * the current hit and sets the searchHits pointer behind that hit.
	 */
	private class TreeChangeListener implements TreeModelListener {
		@Override
		public void treeNodesChanged(TreeModelEvent e) {
			// The search is rerun only when model updates should refresh results and the field is
			// not empty. A fresh iterator is then built and refreshHits moves it behind the
			// current hit.
			if (getUpdateSearchResultsOnModelUpdate() && !"".equals(searchField2.getText())) { //$NON-NLS-1$
				searchField2.search(false);
				searchHits = searchField2.getResults().listIterator();
				refreshHits();
			}
		}

		/**
		 * Inserts, removals and structure changes are treated the same as changes.
		 */
		@Override
		public void treeNodesInserted(TreeModelEvent e) {
			treeNodesChanged(e);
		}

		@Override
		public void treeNodesRemoved(TreeModelEvent e) {
			treeNodesChanged(e);
		}

		@Override
		public void treeStructureChanged(TreeModelEvent e) {
			treeNodesChanged(e);
		}
	}

	private class ModelChangeAdapter implements ModelListener {

		/**
		 * {@inheritDoc}
		 */
		@Override
		public void onModelUpdated(ModelEvent event) {
			// Only updates reposition the hits. A model load does nothing here.
			refreshHits();
		}

		/**
		 * {@inheritDoc}
		 */
		@Override
		public void onModelLoaded(ModelEvent event) {
		}

	}
}
