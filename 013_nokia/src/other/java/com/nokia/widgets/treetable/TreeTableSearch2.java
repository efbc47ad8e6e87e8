/*
 * Searches the text of every tree node in every column of a tree table and keeps the hits as
 * TreeHit entries in on-screen order. A search starts from the listener returned by
 * createListener, or through performSearch, searchAgain or applySearch. applySearch clears old
 * hits, publishes the search text as client properties on the table and tree, and runs
 * collectMatches over a node iterator. collectMatches expands the parent of each node that has a
 * hit, scrolls to the first hit, and re-adds the previous selection. Hits are sorted again when
 * the observed model reports a change or a watched property changes.
 */
package com.nokia.widgets.treetable;

import com.nokia.widgets.table.FilteredTableModel;
import com.nokia.widgets.table.ModelEvent;
import com.nokia.widgets.table.ModelObserver;
import com.nokia.widgets.table.ObservableTableModel;
import com.nokia.widgets.tree.NodeIterator;
import com.nokia.widgets.tree.RendererFlags;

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
import javax.swing.ListSelectionModel;
import javax.swing.tree.TreePath;

public class TreeTableSearch2 extends RendererFlags implements ModelObserver
{
	/**
	 * TreeTable for which this TreeTableSearch is used.
	 */
	protected TreeTable treeTable;

	/**
	 * Live list returned by getMatches; collectMatches appends to it and each applySearch clears
	 * it first.
	 */
	private List<TreeHit> matches = new LinkedList<TreeHit>();

	public TreeTableSearch2(TreeTable table)
	{
		super(table);
		setName(strings[1]);
		treeTable = table;
		// Listens to one table property and, when the model is observable, to model changes, so
		// the hit order can be refreshed.
		treeTable.addPropertyChangeListener(strings[0], this);

		if (treeTable.getModel() instanceof ObservableTableModel)
		{
			((ObservableTableModel) treeTable.getModel()).addModelObserver(this);
		}
	}

	public TreeTable getTreeTable()
	{
		return treeTable;
	}

	public List<TreeHit> getMatches()
	{
		return matches;
	}

	@Override
	protected ActionListener createListener()
	{
		return new SearchListener();
	}

	protected void search(Iterator<?> it,
	                              Pattern p)
	{
		collectMatches(it, p, null, true);
	}

	protected void collectMatches(Iterator<?> it,
	                              Pattern p,
	                              TreePath firstHit,
	                              boolean selectTree)
	{
		// This wildcard-free form of the regex text is stored in every TreeHit created by this
		// pass.
		final String patternNoWildcards =
			p.pattern().replaceAll(strings[8], strings[7]);

		TreeTable treeTable = this.treeTable;
		JTree tree = treeTable.getTree();

		// Saved before nodes are expanded and the view scrolls, so this path can be added back to
		// the table selection at the end.
		TreePath prevSelectedTreePath = tree.getSelectionPath();

		int row;
		String label;
		Matcher m;

		while (it.hasNext())
		{
			// -1 means no limit on the number of matches
			if (maxMatches != -1 && getMatches().size() > maxMatches)
			{
				break;
			}

			Object element = it.next();
			// a hidden root is not searched
			if (!tree.isRootVisible() && parentOf(element) == null)
			{
				continue;
			}

			TreePath tp = pathOf(element);

			row = tree.getRowForPath(tp);
			label =
					treeTable.convertValueToText(element, tree.isRowSelected(row),
					                             tree.isExpanded(row),
					                             true, row, 0, false);

			// The parent is expanded only on the element's first hit in any column; the row is
			// then looked up again, since JTree gives -1 for a node under a collapsed parent.
			boolean expand = true;
			// Both the label and the pattern are uppercased, so letters match in any case:
			// searching "abc" against label "xAbc" finds ABC in "XABC" at offset 1.
			m = p.matcher(label.toUpperCase());
			while (m.find())
			{
				if (expand)
				{
					expand = false;
					tree.expandPath(tp.getParentPath());
					row = tree.getRowForPath(tp);
				}
				getMatches().add(
					new TreeHit(tp, patternNoWildcards, 0,
					               m.start()));
			}

			// Column 0 is handled above; the other columns use the same expand-once rule and the
			// row that may already have been updated.
			for (int col = 1; col < treeTable.getColumnCount(); col++)
			{
				m =
						p.matcher(
							treeTable.convertValueToText(element, tree.isRowSelected(row),
							                             tree.isExpanded(row),
							                             true, row, col,
							                             false).toUpperCase());
				while (m.find())
				{
					if (expand)
					{
						expand = false;
						tree.expandPath(tp.getParentPath());
						row = tree.getRowForPath(tp);
					}
					getMatches().add(
						new TreeHit(tp, patternNoWildcards,
						               col, m.start()));
				}
			}
		}

		// Hits are sorted before the first one is chosen, so the scroll goes to the topmost hit on
		// screen.
		sortMatches();

		TreePath firstSelection = null;
		// A path passed in by the caller takes precedence over the first collected hit.
		if (firstHit != null)
		{
			firstSelection = firstHit;
		}
		else if (getMatches().size() > 0)
		{
			firstSelection =
					getMatches().get(0).getPath();
		}

		treeTable.scrollToPath(firstSelection);

		if (prevSelectedTreePath != null)
		{
			int prevSelectedRow =
					tree.getRowForPath(prevSelectedTreePath);
			// The tree row is converted with toModelRow and then added to the existing selection
			// rather than replacing it.
			prevSelectedRow = treeTable.toModelRow(prevSelectedRow);
			ListSelectionModel selectionModel = treeTable.getSelectionModel();
			selectionModel.addSelectionInterval(prevSelectedRow,
			                                    prevSelectedRow);
		}
	}

	public void searchAgain(boolean selectTree)
	{
		applySearch(null, selectTree);
	}

	public void performSearch()
	{
		applySearch(null, true);
	}

	public void applySearch(TreePath first, boolean selectTree)
	{
		// Both branches below call endSearch, so every beginSearch is paired with an endSearch
		// unless an exception other than NullPointerException escapes.
		beginSearch();

		matches.clear();
		treeTable.getTree().stopEditing();

		final String searchText = getText();

		treeTable.putClientProperty(strings[5], searchText);
		treeTable.getTree().putClientProperty(strings[3], searchText);

		if (!(searchText == null || searchText.length() == 0))
		{
			final String searchTextNoWildcards =
					searchText.replaceAll(strings[4], strings[6]);
			Pattern p = Pattern.compile(searchTextNoWildcards.toUpperCase());

			// A NullPointerException stops collecting silently; hits gathered so far stay in the
			// list, unsorted if it was thrown before sortMatches, and endSearch still runs.
			try
			{
				collectMatches(getRowIterator(), p, first, selectTree);
			}
			catch (NullPointerException ignored)
			{
				// null pointers while collecting matches are ignored
			}
			endSearch();
		}
		else
		{
			// Null or empty text leaves the list empty and only repaints the table.
			treeTable.repaint();
			endSearch();
		}
	}

	@Override
	public void propertyChange(PropertyChangeEvent e)
	{
		// The superclass sees every event; only the property named at index 2 goes on to adjust
		// the model observer and re-sort.
		super.propertyChange(e);
		if (!strings[2].equals(e.getPropertyName()))
		{
			return;
		}

		Object newModel = e.getNewValue();
		if (e.getNewValue() instanceof ObservableTableModel)
		{
			((ObservableTableModel) newModel).removeModelObserver(this);
		}
		if (newModel instanceof ObservableTableModel)
		{
			((ObservableTableModel) newModel).addModelObserver(this);
		}
		sortMatches();
	}

  /**
   * Passes the filtered model, or null when there is none, so the comparator can order hits by
   * view row.
   */
  private void sortMatches()
  {
	  FilteredTableModel tabModel =
        treeTable.getModel() instanceof FilteredTableModel ?
        (FilteredTableModel) treeTable.getModel() : null;

      Collections.sort(getMatches(), new RowComparator(tabModel));
  }

	private class RowComparator implements Comparator<TreeHit>
	{
		private final FilteredTableModel rowSorter;

		public RowComparator(FilteredTableModel tableModel)
      {
          rowSorter = tableModel;
      }

		@Override
		public int compare(TreeHit first, TreeHit second)
		{
			JTree tree = treeTable.getTree();
			int firstRow = tree.getRowForPath(first.getPath());
			int secondRow = tree.getRowForPath(second.getPath());

			int firstViewRow = rowSorter == null ? firstRow : rowSorter.toViewIndex(firstRow);
		    int secondViewRow = rowSorter == null ? secondRow : rowSorter.toViewIndex(secondRow);

			if (firstViewRow != secondViewRow)
			{
				return firstViewRow - secondViewRow;
			}

			int firstColumn = treeTable.convertColumnIndexToView(first.getColumn());
			int secondColumn = treeTable.convertColumnIndexToView(second.getColumn());
			if (firstColumn != secondColumn)
			{
				return firstColumn - secondColumn;
			}
			return first.getOffset() - second.getOffset();
		}
	}

	/**
	 * Protected and overridable; collectMatches consumes whatever this returns and calls parentOf
	 * and pathOf on each element.
	 */
	protected Iterator<?> getRowIterator()
	{
		return new NodeIterator(treeTable.getTree().getModel());
	}

    @Override
    public void modelChanging(ModelEvent tableEvent)
    {
    }

    @Override
    public void modelChanged(ModelEvent tableEvent)
    {
      // After a model change, rows can move, so the existing hits are sorted again without
      // searching.
      sortMatches();
    }

	/**
	 * Each action event runs a full search that also selects in the tree.
	 */
	public final class SearchListener implements ActionListener
	{
		@Override
		public void actionPerformed(ActionEvent e)
		{
			performSearch();
		}
	}

	private static final String[] strings;

    /**
     * Runs once at class initialization, before the constructor and search methods read strings.
     */
    static
    {
      String[] encoded = { "", "", "", "", "", "", "", "", "" };
      strings = new String[encoded.length];
      for (int i = 0; i < encoded.length; i++)
      {
        strings[i] = decode(encoded[i]);
      }
    }

    /**
     * Reverses the character-wise XOR scrambling of a string constant.
     */
    private static String decode(String s)
    {
      char[] chars = s.toCharArray();
      int i = 0;
      do
      {
        int key;
        switch (i % 5)
        {
          case 0:
            key = 105;
            break;
          case 1:
            key = 18;
            break;
          case 2:
            key = 89;
            break;
          case 3:
            key = 96;
            break;
          default:
            key = 127;
            break;
        }
        chars[i] = (char) (chars[i] ^ key);
        i++;
      }
      while (i < chars.length);
      return new String(chars).intern();
    }
}
