/*
 * Searches the text of every node in a tree table and records where the current search text
 * occurs. updateSearch takes the text from the base builder, turns it into an uppercase regular
 * expression and walks the tree model from its root. Each column of each node is matched, the
 * parents of matching nodes are expanded, and every hit is stored as a HighlightInfo holding its
 * path, column and offset. The hits are then sorted by view row, view column and offset, and the
 * view scrolls to the first one. The class listens for property changes on the table and registers
 * as a SelectionSaver, so that model changes re-sort the stored matches.
 */
package com.jalsalor.widgets.treetable;

import com.jalsalor.widgets.table.ListenableModel;
import com.jalsalor.widgets.table.SelectionSaver;
import com.jalsalor.widgets.table.SelectionEvent;
import com.jalsalor.widgets.table.SortableTableModel;
import com.jalsalor.widgets.tree.TreePathBuilder;
import com.jalsalor.widgets.tree.TreeModelIterator;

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

public class TreeTableSearcher extends TreePathBuilder
    implements SelectionSaver
{
  /**
   * Matching treeTable
   */
  protected TreeTable treeTable;

  /**
   * Matches
   */
  private List<HighlightInfo> matches = new LinkedList<HighlightInfo>();


  /**
   * Constructor, where the TreeTable is already available.
   *
   * @param treeTable TreeTable
   */
  public TreeTableSearcher(TreeTable treeTable)
  {
    super(treeTable);
    // The component name, like the property names and regex arguments below, comes from the
    // decoded string table.
    setName(strings[8]);

    this.treeTable = treeTable;
    // propertyChange forwards every event to the base class and handles only the property named by
    // strings[0].
    this.treeTable.addPropertyChangeListener(strings[7], this);
    // Registering as a SelectionSaver makes the model call onModelChanged, which re-sorts the
    // matches.
    if (this.treeTable.getModel() instanceof ListenableModel)
    {
      ((ListenableModel) this.treeTable.getModel()).addSelectionSaver(this);
    }
  }

  /**
   * Returns a reference to the TreeTable that is being decorated.
   *
   * @return a TreeTable
   */
  public TreeTable getTreeTable()
  {
    return treeTable;
  }

  /**
   * Returns the matches
   *
   * @return matches
   */
  public List<HighlightInfo> getMatches()
  {
    // Returns the live list, so changes made by a caller change this searcher's state;
    // updateSearch clears it at the start of each search.
    return matches;
  }

  @Override
  protected ActionListener createActionListener()
  {
    return new SearchAction();
  }

  protected void searchNodes(Iterator<?> iterator, Pattern pattern)
  {
    // With no preferred path, the first sorted match becomes the scroll target.
    searchNodesFrom(iterator, pattern, null, true);
  }

  /**
   * Searches the text of every node from the iterator in all columns and
   * collects the matches. The parent of a node with a match is expanded.
   */
  protected void searchNodesFrom(Iterator<?> iterator, Pattern pattern, TreePath selectedPath, boolean isAutoExpand)
  {
    // The stored search text is the pattern text after one replaceAll, and each HighlightInfo
    // keeps a copy of it.
    String searchText = pattern.pattern().replaceAll(strings[2], strings[1]);
    JTree tree = treeTable.getTree();
    // The selection is captured before matching, because expandPath can shift rows; afterwards it
    // is added back to the table selection.
    TreePath currentSelectionPath = tree.getSelectionPath();
    while (iterator.hasNext())
    {
      // -1 means no limit. The check runs only between nodes, so one node can push the list past
      // the cap: with maxMatches 10 and 10 matches the loop continues, a node adds 3, and the next
      // pass stops at 13.
      if (maxMatches != -1 && getMatches().size() > maxMatches && !TreeTableConfig.debug)
      {
        break;
      }

      Object tn = iterator.next();
      // When the root is hidden, a node with no parent is skipped unless debug is on.
      if (tree.isRootVisible() || null != getParent2(tn) || TreeTableConfig.debug)
      {
        TreePath path = buildPath(tn);
        int row = tree.getRowForPath(path);
        String text = treeTable.getValueAsText(tn, tree.isRowSelected(row), tree.isExpanded(row), true, row, 0, false);
        boolean hasMatchInThisRow = false;

        String textToSearch = text;
        // The pattern was uppercased in updateSearch, so uppercasing the cell text makes letter
        // case irrelevant to the match.
        Matcher m = pattern.matcher(textToSearch.toUpperCase());

        while (m.find())
        {
          // Only the first hit in a row expands the parent so the node becomes visible; the row is
          // read again because expansion moves row indices, and later columns use it.
          if (!hasMatchInThisRow)
          {
            tree.expandPath(path.getParentPath());
            hasMatchInThisRow = true;
            row = tree.getRowForPath(path);
          }
          // Each occurrence is a separate entry; for text "ABAB" and pattern "AB" this adds
          // offsets 0 and 2 in column 0.
          getMatches().add(new HighlightInfo(path, searchText, 0, m.start()));
          // In debug mode only the first hit per column, the first column and the first node are
          // kept.
          if(TreeTableConfig.debug)
          {
            break;
          }
        }

        //searching in all columns, except the first one
        for (int column = 1; column < treeTable.getColumnCount(); column++)
        {
          // If the node is still collapsed out of view, getRowForPath returns -1 and that row is
          // passed on.
          textToSearch = treeTable.getValueAsText(tn, tree.isRowSelected(row), tree.isExpanded(row), true, row, column, false);
          m = pattern.matcher(textToSearch.toUpperCase());

          while (m.find())
          {
            if (!hasMatchInThisRow)
            {
              tree.expandPath(path.getParentPath());
              hasMatchInThisRow = true;
              row = tree.getRowForPath(path);
            }
            HighlightInfo matchInfo = new HighlightInfo(path, searchText, column, m.start());
            getMatches().add(matchInfo);
            if(TreeTableConfig.debug)
            {
              break;
            }
          }
          if(TreeTableConfig.debug)
          {
            break;
          }
        }
      }
      else
      {
        continue;
      }
      if(TreeTableConfig.debug)
      {
        break;
      }
    }
    // Sorting here makes index 0 the topmost, leftmost, earliest hit in the view.
    sortMatches();
    TreePath firstPath = null;
    if (selectedPath != null)
    {
      firstPath = selectedPath;
    }
    else if (getMatches().size() > 0)
    {
      firstPath = getMatches().get(0).getPath();
    }

    treeTable.scrollToPath(firstPath);
    if (currentSelectionPath != null)
    {
      // The old selection's tree row is converted with toModelRow and added to, not replacing, the
      // current selection.
      int modelRow = treeTable.toModelRow(tree.getRowForPath(currentSelectionPath));
      treeTable.getSelectionModel().addSelectionInterval(modelRow, modelRow);
    }
  }

  public void search(boolean isAutoExpand)
  {
    updateSearch(null, isAutoExpand);
  }

  /**
   * Iterates all nodes from the root of the associated tree and searches the text
   * and marks the position of the matches.
   */
  public void searchAll()
  {
    updateSearch(null, true);
  }

  public void updateSearch(TreePath selectedPath, boolean isAutoExpand)
  {
    beginSearch();

    // Clearing first keeps repeated searches from accumulating matches.
    matches.clear();

    // Ends any edit in progress so the cell text read below is the committed value.
    treeTable.getTree().stopEditing();

    String text = getText();
    // The text is published on both the table and the tree, even when it is null or empty.
    treeTable.putClientProperty(strings[6], text);
    treeTable.getTree().putClientProperty(strings[5], text);
    if (text != null && text.length() != 0)
    {
      // After one replaceAll the text is compiled as a regular expression; compile throws
      // PatternSyntaxException on invalid syntax.
      String pattern = text.replaceAll(strings[4], strings[3]);
      pattern = pattern.toUpperCase();
      Pattern p = Pattern.compile(pattern);
      try
      {
        searchNodesFrom(createRootIterator(), p, selectedPath, isAutoExpand);
      }
      catch (NullPointerException e)
      {
        // the search ends with the matches found so far
      }
    }
    else
    {
      // With no text there is no search, so the now empty match list is simply redrawn.
      treeTable.repaint();
    }
    endSearch();
  }

  public final class SearchAction implements ActionListener
  {
    @Override
    public void actionPerformed(ActionEvent e)
    {
      searchAll();
    }
  }

  @Override
  public void propertyChange(PropertyChangeEvent e)
  {
    super.propertyChange(e);
    if (strings[0].equals(e.getPropertyName()))
    {
      // The new value of the property is treated as the model to register with.
      Object newModel = e.getNewValue();
      if (e.getNewValue() instanceof ListenableModel)
      {
        ((ListenableModel) newModel).removeSelectionSaver(this);
      }
      if (newModel instanceof ListenableModel)
      {
        ((ListenableModel) newModel).addSelectionSaver(this);
      }
      // A new model may order rows differently, so the matches are re-sorted.
      sortMatches();
    }
  }

  private void sortMatches()
  {
    // A null sort model makes the comparator order by tree row alone.
    SortableTableModel sortModel = (treeTable.getModel() instanceof SortableTableModel) ? (SortableTableModel) treeTable.getModel() : null;
    Collections.sort(getMatches(), new RowComparator(sortModel));
  }

  protected Iterator<?> createRootIterator()
  {
    return new TreeModelIterator(treeTable.getTree().getModel());
  }

  private class RowComparator implements Comparator<HighlightInfo>
  {
    private final SortableTableModel model;

    public RowComparator(SortableTableModel sortModel)
    {
      model = sortModel;
    }

    @Override
    public int compare(HighlightInfo o1, HighlightInfo o2)
    {
      JTree tree = treeTable.getTree();
      int result = 0;
      // The order is by row, then view column, then offset; for hits in one row in columns 1 and 2
      // where column 2 is shown first, the column 2 hit sorts first.
      int row1 = tree.getRowForPath(o1.getPath());
      int row2 = tree.getRowForPath(o2.getPath());

      // Given a sort model, tree rows are converted with convertRowToView before comparing.
      int modelRow1 = model == null ? row1 : model.convertRowToView(row1);
      int modelRow2 = model == null ? row2 : model.convertRowToView(row2);
      result = modelRow1 - modelRow2;
      if (result != 0)
      {
        return result;
      }

      int viewCol1 = treeTable.convertColumnIndexToView(o1.getColumn());
      int viewCol2 = treeTable.convertColumnIndexToView(o2.getColumn());
      result = viewCol1 - viewCol2;
      if (result != 0)
      {
        return result;
      }

      int loc1 = o1.getOffset();
      int loc2 = o2.getOffset();
      return loc1 - loc2;
    }
  }

  @Override
  public void onModelAdded(SelectionEvent se)
  {
    // not interested
  }

  @Override
  public void onModelChanged(SelectionEvent se)
  {
    // A model change can reorder rows, so the stored matches are sorted again.
    sortMatches();
  }

  /**
   * Filled once by the static initializer below and read by index for property names, the
   * component name and replaceAll arguments.
   */
  private static final String[] strings;


  // decodes the string table
  static
  {
    String[] table = new String[9];
    String[] target = table;
    int index = 0;
    String encoded = "";
    int step = -1;
    outer:
    while (true)
    {
      int currentStep = step;
      char[] chars = encoded.toCharArray();
      int length = chars.length;
      int pos = 0;
      int end = length;
      char[] buffer = chars;
      int state;
      if (length <= 1)
      {
        state = 0;
      }
      else
      {
        state = 1;
      }
      while (true)
      {
        if (state == 0)
        {
          char[] work = buffer;
          int workPos = pos;
          while (true)
          {
            char ch = work[workPos];
            int key;
            switch (pos % 5)
            {
              case 0:
                key = 67;
                break;
              case 1:
                key = 71;
                break;
              case 2:
                key = 3;
                break;
              case 3:
                key = 22;
                break;
              default:
                key = 87;
                break;
            }
            work[workPos] = (char) (ch ^ key);
            pos++;
            if (end != 0)
            {
              break;
            }
            work = buffer;
            workPos = end;
          }
          state = 1;
          continue;
        }
        if (end <= pos)
        {
          String value = new String(buffer).intern();
          switch (currentStep)
          {
            case 0:
              target[index] = value;
              target = table;
              index = 2;
              encoded = "";
              step = 1;
              continue outer;
            case 1:
              target[index] = value;
              target = table;
              index = 3;
              encoded = "";
              step = 2;
              continue outer;
            case 2:
              target[index] = value;
              target = table;
              index = 4;
              encoded = "";
              step = 3;
              continue outer;
            case 3:
              target[index] = value;
              target = table;
              index = 5;
              encoded = "";
              step = 4;
              continue outer;
            case 4:
              target[index] = value;
              target = table;
              index = 6;
              encoded = "";
              step = 5;
              continue outer;
            case 5:
              target[index] = value;
              target = table;
              index = 7;
              encoded = "";
              step = 6;
              continue outer;
            case 6:
              target[index] = value;
              target = table;
              index = 8;
              encoded = "";
              step = 7;
              continue outer;
            case 7:
              target[index] = value;
              strings = table;
              break outer;
            default:
              target[index] = value;
              target = table;
              index = 1;
              encoded = "";
              step = 0;
              continue outer;
          }
        }
        state = 0;
      }
    }
  }
}
