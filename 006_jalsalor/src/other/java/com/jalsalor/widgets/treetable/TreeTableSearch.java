/*
 * Searches every node of a tree table for the user's text and records each hit as a SearchMatch
 * holding the node path, column and start offset. searchFrom resets state, publishes the text as
 * client properties on the table and its tree, and compiles an uppercase pattern. matchNodesFrom
 * then walks an iterator over the tree model, expands the parents of matching nodes, sorts the
 * results, scrolls and restores the selection. The results are sorted again through RowComparator
 * whenever the table model changes or the table selection changes.
 */
package com.jalsalor.widgets.treetable;

import com.jalsalor.widgets.table.ObservableTableModel;
import com.jalsalor.widgets.table.SelectionEvent;
import com.jalsalor.widgets.table.SelectionListener;
import com.jalsalor.widgets.table.SortableTableModel;
import com.jalsalor.widgets.tree.TreeModelIterator;
import com.jalsalor.widgets.tree.TreeSearchBase;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.JTree;
import javax.swing.tree.TreePath;

public class TreeTableSearch extends TreeSearchBase implements SelectionListener {
	protected TreeTable	treeTable;
	/**
	 * Live result list: searchFrom clears it, matchNodesFrom fills it and sortResults reorders it
	 * in place; getResults hands out this same list.
	 */
	private List<SearchMatch>				results	= new LinkedList<SearchMatch>();
	
	public TreeTableSearch(TreeTable treeTable) {
		super(treeTable);
		setName(strings[8]);
		this.treeTable = treeTable;
		// Registers for table property changes so that propertyChange can re-sort the results when
		// the table model is replaced.
		this.treeTable.addPropertyChangeListener(strings[7], this);
		// Only an ObservableTableModel reports selection changes; with any other model, selection
		// changes do not re-sort the results.
		if (this.treeTable.getModel() instanceof ObservableTableModel)
			((ObservableTableModel)this.treeTable.getModel()).addSelectionListener(this);
	}
	
	public TreeTable getTreeTable() {
		return treeTable;
	}
	
	public List<SearchMatch> getResults() {
		return results;
	}
	
	protected ActionListener createActionListener() {
		return new SearchActionListener();
	}
	
	protected void matchNodes(Iterator<?> i, Pattern pattern) {
		matchNodesFrom(i, pattern, null, true);
	}
	
	/**
	 * Matching ignores case because the pattern is compiled in uppercase and each cell's text is
	 * uppercased before matching. Column 0 gets the tree's text through getCellText, and the other
	 * columns get the model values.
	 */
	protected void matchNodesFrom(Iterator<?> i, Pattern pattern, TreePath startPath, boolean selecting) {
		boolean debugEnabled = TreeTable.debugEnabled;
		// This text is stored in every SearchMatch; the table UI uses its length to find where the
		// highlight ends.
		String filterText = pattern.pattern().replaceAll(strings[5], strings[4]);
		JTree tree = treeTable.getTree();
		// Preserve selected path.
		TreePath selectedPath = tree.getSelectionPath();
		while (i.hasNext()) {
			// A maxResults of -1 means no limit.
			if (maxResults != -1 && getResults().size() > maxResults && !debugEnabled)
				break;
			Object node = i.next();
			if ((tree.isRootVisible() || null != findNode(node)) || debugEnabled) {
				TreePath path = toTreePath(node);
				int row = tree.getRowForPath(path);
				String text = treeTable.getCellText(node, tree.isRowSelected(row), tree.isExpanded(row), true, row, 0,
				    false);
				// True until the node's first match. That first match expands the parent once and
				// reads the row again, because a node inside a collapsed parent has row -1 until
				// it is shown.
				boolean expanded = true;
				Matcher matcher = pattern.matcher(text.toUpperCase());
				while (matcher.find()) {
					if (expanded) {
						tree.expandPath(path.getParentPath());
						expanded = false;
						row = tree.getRowForPath(path);
					}
					getResults().add(new SearchMatch(path, filterText, 0, matcher.start()));
					if (debugEnabled)
						break;
				}
				// Starts at 1 because column 0 was already searched through the tree text above.
				for (int ii = 1; ii < treeTable.getColumnCount(); ii++) {
					text = treeTable.getCellText(node, tree.isRowSelected(row), tree.isExpanded(row), true, row, ii, false);
					matcher = pattern.matcher(text.toUpperCase());
					while (matcher.find()) {
						if (expanded) {
							tree.expandPath(path.getParentPath());
							expanded = false;
							row = tree.getRowForPath(path);
						}
						SearchMatch result = new SearchMatch(path, filterText, ii, matcher.start());
						getResults().add(result);
						if (debugEnabled)
							break;
					}
					if (debugEnabled)
						break;
				}
			}
			// In debug mode the walk stops after the first node it visits.
			if (debugEnabled)
				break;
		}
		// Sort by row.
		sortResults();
		// A given startPath takes priority; otherwise the first sorted match is used, and with no
		// matches the scroll target stays null.
		TreePath scrollPath = null;
		if (startPath != null)
			scrollPath = startPath;
		else if (getResults().size() > 0)
			scrollPath = getResults().get(0).getPath();
		treeTable.scrollToPath(scrollPath);
		// Restore selected path.
		if (selectedPath != null) {
			// The saved path is mapped back to a row and converted with toModelRow, then added to
			// whatever selection the table already has.
			int selectedRow = treeTable.toModelRow(tree.getRowForPath(selectedPath));
			treeTable.getSelectionModel().addSelectionInterval(selectedRow, selectedRow);
		}
	}
	
	public void searchSelecting(boolean selecting) {
		searchFrom(null, selecting);
	}
	
	public void search() {
		searchFrom(null, true);
	}
	
	public void searchFrom(TreePath startPath, boolean selecting) {
		// State is cleared and tree editing is stopped before the new text is read, so no old
		// results or open editor remain.
		reset();
		results.clear();
		treeTable.getTree().stopEditing();
		String filterText = getText();
		// The text is published on both the table and the tree so their renderers can read it;
		// empty text only repaints, which clears earlier highlighting.
		treeTable.putClientProperty(strings[1], filterText);
		treeTable.getTree().putClientProperty(strings[0], filterText);
		if (filterText != null && filterText.length() != 0) {
			// Create a regular expression from the given search string.
			String regex = filterText.replaceAll(strings[3], strings[2]);
			Pattern pattern = Pattern.compile(regex.toUpperCase());
			// A NullPointerException during matching is swallowed, so finishSearch still runs.
			try {
				matchNodesFrom(createIterator(), pattern, startPath, selecting);
			} catch (NullPointerException ignore) {
			}
		} else
			treeTable.repaint();
		finishSearch();
	}
	
	public final class SearchActionListener implements ActionListener {
		/**
		 * Noop constructor.
		 */
		public SearchActionListener() {
			super();
		}
		
		/**
		 * Invoke search.
		 */
		public void actionPerformed(ActionEvent evt) {
			search();
		}
	}
	
	/**
	 * If the tree model is changing, change the model listener that maintains
	 * selected cell highlighting.
	 */
	public void propertyChange(PropertyChangeEvent event) {
		super.propertyChange(event);
		// Only the property named by strings[6] leads to listener changes and a re-sort.
		if (!strings[6].equals(event.getPropertyName()))
			return;
		Object newValue = event.getNewValue();
		if (event.getNewValue() instanceof ObservableTableModel)
			((ObservableTableModel)newValue).removeSelectionListener(this);
		if (newValue instanceof ObservableTableModel)
			((ObservableTableModel)newValue).addSelectionListener(this);
		sortResults();
	}
	
	private void sortResults() {
		SortableTableModel sortableTableModel = treeTable.getModel() instanceof SortableTableModel ? (SortableTableModel)treeTable
		    .getModel() : null;
		// Passes null when the table is not sortable, so the comparator then uses tree rows as
		// they are.
		Collections.sort(getResults(), new RowComparator(sortableTableModel));
	}
	
	/**
	 * By default, iterate through the tree's model.
	 * 
	 * @return Iterator
	 */
	protected Iterator<?> createIterator() {
		return new TreeModelIterator(treeTable.getTree().getModel());
	}
	
	public void selectionChanging(SelectionEvent event) {
	}
	
	public void selectionChanged(SelectionEvent event) {
		// Table's selected row(s) affect(s) the result order.
		sortResults();
	}
	
	/**
	 * Compares rows after converting them to model space.
	 */
	private class RowComparator implements Comparator<SearchMatch> {
		private final SortableTableModel	model;
		
		/**
		 * @param model
		 */
		public RowComparator(SortableTableModel model) {
			super();
			this.model = model;
		}
		
		/**
		 * Orders matches by row, then by view column, then by start offset. For example, matches
		 * in rows 3 and 5 give a negative result; two matches in the same cell at offsets 2 and 7
		 * also give a negative result. When the model is sortable, rows go through toSourceRow
		 * first.
		 */
		public int compare(SearchMatch o1, SearchMatch o2) {
			SearchMatch result1 = o1;
			SearchMatch result2 = o2;
			JTree tree = treeTable.getTree();
			int row1 = tree.getRowForPath(result1.getPath());
			int row2 = tree.getRowForPath(result2.getPath());
			row1 = model == null ? row1 : model.toSourceRow(row1);
			row2 = model == null ? row2 : model.toSourceRow(row2);
			if (row1 != row2)
				return row1 - row2;
			int column1 = treeTable.convertColumnIndexToView(result1.getColumn());
			int column2 = treeTable.convertColumnIndexToView(result2.getColumn());
			if (column1 != column2)
				return column1 - column2;
			return result1.getStart() - result2.getStart();
		}
	}
	/**
	 * Text keys and replacement strings that the methods above look up by index, built once when
	 * the class is loaded.
	 */
	private static final String[]	strings;
	static {
		String[] obfstr = new String[9];
		obfstr[0] = "";
		obfstr[1] = "";
		obfstr[2] = "";
		obfstr[3] = "";
		obfstr[4] = "";
		obfstr[5] = "";
		obfstr[6] = "";
		obfstr[7] = "";
		obfstr[8] = "";
		strings = obfstr;
		for (int i = 0; i < strings.length; i++) {
			char[] chars = strings[i].toCharArray();
			for (int j = 0; j < chars.length; j++) {
				switch (j % 5) {
					case 0 :
						chars[j] ^= 0x56;
						break;
					case 1 :
						chars[j] ^= 0x1b;
						break;
					case 2 :
						chars[j] ^= 0x77;
						break;
					case 3 :
						chars[j] ^= 0x2;
						break;
					default :
						chars[j] ^= 0x14;
				}
			}
			strings[i] = new String(chars).intern();
		}
	}
}
