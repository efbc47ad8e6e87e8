package com.nokia.widgets.treetable;

import com.nokia.widgets.table.ListenableModel;
import com.nokia.widgets.table.RowMappingModel;
import com.nokia.widgets.table.TableChangeEvent;
import com.nokia.widgets.table.TableChangeListener;
import com.nokia.widgets.tree.AbstractTreeComponent;
import com.nokia.widgets.tree.TreeModelIterator;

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

/**
 * <p>
 * TreeTableSearchFilter is an extension of {@link AbstractTreeComponent}
 * which searches the cells of a {@link TreeTable} tree.
 * </p>
 * 
 */
public class TreeTableSearchFilter extends AbstractTreeComponent implements TableChangeListener {

	/**
	 * Inner class used to compare to {@link RowHighlight}s by their row
	 * positions.
	 * 
	 */
	private class RowOrderComparator implements Comparator<RowHighlight> {
            /**
             * A RowModel.
             * @param rowModel the model
             */
		public RowOrderComparator(RowMappingModel rowModel) {
			this.model = rowModel;
		}

                /**
                 * Compares two RowHighligh.
                 * @param o1 the first row to compare.
                 * @param o2 the second row to compare.
                 * @return An int. 
                 */
		@Override
		public int compare(final RowHighlight o1, final RowHighlight o2) {
			// Get the row positions of the two rows being compared
			JTree tree = treeTable.getTree();
			int index1 = tree.getRowForPath(o1.getPath());
			int index2 = tree.getRowForPath(o2.getPath());
			index1 = model == null ? index1 : model.toViewRow(index1);
			index2 = model == null ? index2 : model.toViewRow(index2);

			// Compare the row position, if different return the value
			if (index1 != index2) {
				return index1 - index2;
			}

			// The rows are the same, so compare columns
			index1 = treeTable.convertColumnIndexToView(o1.getColumn());
			index2 = treeTable.convertColumnIndexToView(o2.getColumn());

			// Compare the column position, if different return the value
			if (index1 != index2) {
				return index1 - index2;
			}

			// The rows and columns are the same, so compare the start
			// positions of the matches within the cell
			return o1.getStart() - o2.getStart();
		}

		private final RowMappingModel model;
	}

	/**
	 * Constructs a TreeTableSearchFilter associated with the given treetable.
	 * @param treeTable the treetable
	 */
	public TreeTableSearchFilter(TreeTable treeTable) {
		super(treeTable);
		setName(s[8]);
		this.treeTable = treeTable;
		this.treeTable.addPropertyChangeListener(s[7], this);
		if (this.treeTable.getModel() instanceof ListenableModel) {
			((ListenableModel) this.treeTable.getModel()).addTableChangeListener(this);
		}
	}

        /**
         * Returns the associated treetable.
         * @return TreeTable.
         */
	public TreeTable getTreeTable() {
		return treeTable;
	}

        /**
         * Returns a list of RowHighlights where every row highlight represents
         * a cell in the tree table containing the filter string.
         * @return A list of RowHighlights.
         */
	public List<RowHighlight> getMatches() {
		return matches;
	}

	/**
	 * Returns the refresh listener which restarts the filter.
	 */
	@Override
	protected ActionListener createSearchAction() {
		return new RefreshListener();
	}

	/**
	 * Finds all tree table cells that match the compiled regular expression
	 * pattern.
	 * 
	 * @param iterator
	 *            an iterator to perform a depth-first search of the tree
	 * @param pattern
	 *            the compiled regular expression pattern
	 */
	protected void findMatches(Iterator<?> iterator, Pattern pattern) {
		findMatches(iterator, pattern, null, true);
	}

	/**
	 * Finds all tree tables that match the compiled regular expression pattern.
	 * 
	 * @param iterator
	 *            an iterator to perform a depth-first search of the tree
	 * @param pattern
	 *            the compiled regular expression pattern
	 * @param selectPath
	 *            the path to scroll to after the search, null to scroll to
	 *            the first match.
	 * @param verifyRow
	 *            currently not used
	 */
	protected void findMatches(Iterator<?> iterator, Pattern pattern, final TreePath selectPath, final boolean verifyRow) {
		// Store the regex pattern
		final String sPattern = pattern.pattern().replaceAll(s[5], s[4]);

		// Get the selected row
		final JTree tree = treeTable.getTree();
		final TreePath selectedPath = tree.getSelectionPath();

		// Loop through the tree and get every node to find a match
		while (iterator.hasNext() && (maxSearchResult == -1 || getMatches().size() <= maxSearchResult)) {
			final Object node = iterator.next();

			if (tree.isRootVisible() || resolveParent(node) != null) {

				// Get the numeric row to expand the parents
				final TreePath nTreePath = getPathTo(node);
				int nRow = tree.getRowForPath(nTreePath);

				// Get the global string value of the entire tree row
				final String sRowValue = treeTable.getValueText(node, tree.isRowSelected(nRow), tree.isExpanded(nRow), true, nRow, 0, false);

				boolean shouldExpand = true;
				Matcher rowMatcher = pattern.matcher(sRowValue.toUpperCase());
				// Find every match in the global string value of the entire
				// tree row
				while (rowMatcher.find()) {
					// Expand the parents once, before the first match is added
					if (shouldExpand) {
						tree.expandPath(nTreePath.getParentPath());
						shouldExpand = false;
						nRow = tree.getRowForPath(nTreePath);
					}
					getMatches().add(new RowHighlight(nTreePath, sPattern, 0, rowMatcher.start()));
				}

				// Then look in the value of each individual column (except
				// column 0, which was searched above)
                                boolean loop = true;
                                int columns = 1;
				while (loop) {
					if (columns >= treeTable.getColumnCount()) {
                                            loop = false;
					} else {
						// Get the string value of the row data at index i
						final String curValue = treeTable.getValueText(node, tree.isRowSelected(nRow), tree.isExpanded(nRow), true, nRow, columns, false).toUpperCase();
						// Look for a match in this individual column
						final Matcher curMatcher = pattern.matcher(curValue);

						// Find every result
						while (curMatcher.find()) {
							// A match is found: store the row, column and index
							// where it starts
							if (shouldExpand) {
								tree.expandPath(nTreePath.getParentPath());
								shouldExpand = false;
								nRow = tree.getRowForPath(nTreePath);
							}
							final RowHighlight rHighlight = new RowHighlight(nTreePath, sPattern, columns, curMatcher.start());
							getMatches().add(rHighlight);
						}
						columns++;
					}
				}
			}
		}

		// After all rows are searched: sort so the matches will be in order by
		// row, then column
		sortMatches();

		// Get the path to scroll to
		// If a specific path was not specified, use the first match
		TreePath newSelectedPath = null;
		if (selectPath != null) {
			newSelectedPath = selectPath;
		} else if (getMatches().size() > 0) {
			RowHighlight row = getMatches().get(0);
			newSelectedPath = row.getPath();
		}
		// Set the scroll path
		treeTable.scrollToPath(newSelectedPath);

		// Select the previously selected row
		if (selectedPath != null) {
			int newRow = treeTable.convertRowToModel(tree.getRowForPath(selectedPath));
			treeTable.getSelectionModel().addSelectionInterval(newRow, newRow);
		}
	}

	/**
	 * Applies the filter again without a specific path to scroll to.
	 * 
	 * @param refreshAll
	 *            passed on to {@link #applyFilter(TreePath, boolean)}
	 */
	public void refreshAll(boolean refreshAll) {
		applyFilter(null, refreshAll);
	}

	/**
	 * Applies the filter again without a specific path to scroll to.
	 */
	public void restartFilter() {
		applyFilter(null, true);
	}

	/**
	 * Searches the tree table for the current text of the filter.
	 * 
	 * @param selectPath
	 *            the path to scroll to, null to scroll to the first match
	 * @param verifyRows
	 *            passed on to the search
	 */
	public void applyFilter(TreePath selectPath, final boolean verifyRows) {
		beginFilter();

		// Reset the list of matches
		matches.clear();

		treeTable.getTree().stopEditing();

		// Get the search text from the filter and store it on the treetable
		// and its tree
		final String sText = getText();
		treeTable.putClientProperty(s[2], sText);
		treeTable.getTree().putClientProperty(s[3], sText);

		// If the search text is null or empty
		if (sText == null || sText.length() == 0) {
			// Repaint the tree table
			treeTable.repaint();
			endFilter();
		} else {
			// Build the upper case pattern from the search text
			String sPattern = sText.replaceAll(s[1], s[0]).toUpperCase();

			// Compile the regular expression into a real java pattern
			Pattern regex = Pattern.compile(sPattern);
			try {
				findMatches(createTreeIterator(), regex, selectPath, verifyRows);
			} catch (NullPointerException e) {
				// ignored
			}
			endFilter();
		}
	}

	/**
	 * Forwards the event to the superclass. When the table model changes,
	 * this filter moves its table change listener to the new model and sorts
	 * the matches again.
	 * 
	 * @param event
	 *            the property change
	 */
	@Override
	public void propertyChange(final PropertyChangeEvent event) {
		super.propertyChange(event);

		if (!s[6].equals(event.getPropertyName())) {
			return;
		}

		final Object newModel = event.getNewValue();
		if (event.getOldValue() instanceof ListenableModel) {
			((ListenableModel) event.getOldValue()).removeTableChangeListener(this);
		}
		if (newModel instanceof ListenableModel) {
			((ListenableModel) newModel).addTableChangeListener(this);
		}
		sortMatches();
	}

	@Override
	public void tableChanging(TableChangeEvent tevent) {
                // Do nothing
	}
        
	@Override
	public void tableChanged(final TableChangeEvent event) {
		// Keep the search filter sorted
		sortMatches();
	}

	private void sortMatches() {
		final RowMappingModel model;
		if (treeTable.getModel() instanceof RowMappingModel) {
			model = (RowMappingModel) treeTable.getModel();
		} else {
			model = null;
		}
		Collections.sort(getMatches(), new RowOrderComparator(model));
	}

	/**
	 * Refresh listener for the tree search filter
	 * 
	 */
	public final class RefreshListener implements ActionListener {
		@Override
		public void actionPerformed(ActionEvent evt) {
			TreeTableSearchFilter.this.restartFilter();
		}
	}

	/**
	 * Creates a Depth-First iterator for the tree
	 * 
         * @return Iterator.
         */
	protected Iterator<?> createTreeIterator() {
		return new TreeModelIterator(treeTable.getTree().getModel());
	}

	/**
	 * The TreeTable this filter applies to
	 */
	protected TreeTable treeTable;

	/**
	 * The matches found by the last search
	 */
	private List<RowHighlight> matches = new LinkedList<RowHighlight>();

	/**
	 * String constants.
	 */
	private final static String s[];
	static {
		String[] st = new String[9];
		st[0] = char2str("".toCharArray());
		st[1] = char2str("".toCharArray());
		st[2] = char2str("".toCharArray());
		st[3] = char2str("".toCharArray());
		st[4] = char2str("".toCharArray());
		st[5] = char2str("".toCharArray());
		st[6] = char2str("".toCharArray());
		st[7] = char2str("".toCharArray());
		st[8] = char2str("".toCharArray());
		s = st;
	}

	/**
	 * Converts an char array to string by xoring it with key.
	 */
	private static String char2str(char[] arr) {
		int key_index = 0;
		while (arr.length > key_index) {
			final int KEY[] = { 82, 25, 43, 64, 44 };
			arr[key_index] = (char) (arr[key_index] ^ KEY[key_index % 5]);
			key_index++;
		}
		return new String(arr).intern();
	}
}
