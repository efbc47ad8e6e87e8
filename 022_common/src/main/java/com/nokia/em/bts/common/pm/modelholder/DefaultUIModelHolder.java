/*
 * Holds the Swing cell list and counter tree for a PM view and refreshes them when the model
 * reports new data. The constructor creates both components once. modelUpdated starts a
 * CellUpdater off the event thread when a PMDataHandler reports state 4 or a PMModel's handler
 * reports state 7. The updater rebuilds cell models through updateCellList in the background.
 * Then, on the event thread, it clears the list and tree, loads the new cells, tells the model the
 * UI was updated and asks the enclosing PMSubView to re-apply its selections. Both selection
 * models refuse removal, so a selection, once made, stays.
 */
package com.nokia.em.bts.common.pm.modelholder;

import com.nokia.em.bts.common.pm.LocalCellModel;
import com.nokia.em.bts.common.pm.PIData;
import com.nokia.em.bts.common.pm.PMDataHandler;
import com.nokia.em.bts.common.pm.PMTreeCellRenderer;
import com.nokia.em.bts.common.pm.model.PMModel;
import com.nokia.em.bts.common.pm.view.PMSubView;
import com.nokia.em.poseidon.frameworks.model.Model;

import java.awt.event.MouseEvent;
import java.util.List;
import java.util.concurrent.ExecutionException;

import javax.swing.DefaultListSelectionModel;
import javax.swing.JList;
import javax.swing.JTree;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.SwingWorker;
import javax.swing.ToolTipManager;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.DefaultTreeSelectionModel;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

public abstract class DefaultUIModelHolder extends UIModelHolder
{
  public DefaultUIModelHolder(final PMModel aModel)
  {
    super(aModel);

    // Runs after the field initializers, so myCellListModel and myTreeModel already exist when the
    // components are wired to them.
    buildCellList();
    buildTree();
  } // End constructor

  public void modelUpdated(Model aModel)
  {
    if (aModel instanceof PMDataHandler)
    {
      PMDataHandler handler = (PMDataHandler)aModel;
      // Any other state is ignored. Running the worker's run() on a plain thread executes
      // doInBackground there and then schedules done() on the event thread.
      if (handler.getState() == 4)
      {
        // Leave most of the heavy lifting to worker thread.
        new Thread(new CellUpdater()).start();
      } // End if
    } // End if
    else if (aModel instanceof PMModel)
    {
      PMModel pm = (PMModel)aModel;
      if (pm.getPMDataHandler().getState() == 7)
      {
        new Thread(new CellUpdater()).start();
      }
    }

  } // End modelUpdated()

  public JTree getCounterTree()
  {
    return myCounterTree;
  }

  public JList getCellList()
  {
    return myLocalCellList;
  } // End getCellList()

  protected void clearLists()
  {
    myCellListModel.clear();
    ((DefaultMutableTreeNode)myTreeModel.getRoot()).removeAllChildren();
  } // End clearLists()

  /**
   * Returns null when the list is not inside a PMSubView. The listeners and done() use the result
   * without a check, so the list must be placed in a PMSubView before those fire.
   */
  protected PMSubView getCurrentView()
  {
    return (PMSubView)SwingUtilities.getAncestorOfClass(PMSubView.class, myLocalCellList);
  }

  // Values currently displayed to humans.
  protected PMCellListModel myCellListModel = new PMCellListModel();
  /**
   * The tree hides its root (setRootVisible false), so this localized label is never shown;
   * clearLists empties this root.
   */
  protected TreeModel myTreeModel = new DefaultTreeModel((new DefaultMutableTreeNode(theRB.getString("PM.Root_text"))));

  private JList myLocalCellList = null;
  private JTree myCounterTree = null;

  private class CellUpdater extends SwingWorker<List<? extends LocalCellModel>, Void>
  {
    @Override
    protected List<? extends LocalCellModel> doInBackground() throws Exception
    {
      return updateCellList();
    }

    @Override
    protected void done()
    {
      try
      {
        // This runs on EDT when SwingWorker.doInBackground() is complete.
        // Keep the GUI updates fast.
        clearLists();
        // get() rethrows any failure from doInBackground as ExecutionException, caught below. The
        // lists are already cleared by then, so a failed update leaves them empty.
        List<? extends LocalCellModel> list = get();
        myCellListModel.addAll(list);
        list.clear();  // Conserve memory
        // Tells the model this holder has finished; then the view re-applies its current
        // selections to the freshly loaded data.
        myModel.UIUpdated(DefaultUIModelHolder.this);
        getCurrentView().setCurrentSelections();
      }
      catch (InterruptedException e)
      {
        e.printStackTrace();
      }
      catch (ExecutionException e)
      {
        e.printStackTrace();
      }
    } // End done()
  } // End CellUpdater

  private void buildCellList()
  {
    // List of cells to select what information is seen in the measurements box.
    if (null == myLocalCellList)
    {
      // Tool-tip shows the text of the cell under the mouse.
      myLocalCellList = new JList()
      {
        public String getToolTipText(MouseEvent ev)
        {
          String tip = null;
          // locationToIndex gives the nearest row and returns -1 only when the list is empty. So
          // below the last row, the tip shows the last cell.
          int index = locationToIndex(ev.getPoint());
          if (index != -1)
          {
            tip = getModel().getElementAt(index).toString();
          } // End if
          return tip;
        } // End getToolTipText()
      };

      myLocalCellList.setModel(myCellListModel);

      myLocalCellList.addListSelectionListener(new ListSelectionListener() {
        public void valueChanged(ListSelectionEvent e)
        {
          // Reacts only to the final event of a change, so dragging across rows produces a single
          // cellSelected call.
          if (!e.getValueIsAdjusting())
          {
            getCurrentView().cellSelected();
          }
        }
      });

      // Selection model that ignores removal, so the selection can't be cleared.
      myLocalCellList.setSelectionModel(new MyListSelectionModel());
      // With single selection, picking another row still replaces the selection through
      // setSelectionInterval, which is not blocked.
      myLocalCellList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    } // End if
  } // End buildCellList()

  private void buildTree()
  {
    if (null == myCounterTree)
    {
      // Tree of parameters to select what information is seen in the measurements box.
      myCounterTree = new JTree()
      {
        public String getToolTipText(MouseEvent ev)
        {
          // A PIData leaf gets its text plus its ID in parentheses, other nodes get their text
          // only, and empty space gets no tip.
          TreePath path = myCounterTree.getPathForLocation(ev.getX(), ev.getY());
          if (path != null)
          {
            Object lastPathComponent = path.getLastPathComponent();
            DefaultMutableTreeNode defaultMutableTreeNode = (DefaultMutableTreeNode)lastPathComponent;
            Object userObject = defaultMutableTreeNode.getUserObject();
            if (userObject instanceof PIData)
            {
              PIData piData = (PIData)userObject;
              return lastPathComponent.toString() + " " + "(" + piData.getID() + ")";
            }
            else
            {
              return lastPathComponent.toString();
            }
          }
          return null;
        }
      };

      myCounterTree.setModel(myTreeModel);
      myCounterTree.setCellRenderer(new PMTreeCellRenderer());
      myCounterTree.setRootVisible(false);
      myCounterTree.setShowsRootHandles(true);
      myCounterTree.setSelectionModel(new DeselectionDisabledTreeSelectionModel());
      myCounterTree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
      // One click expands or collapses a node.
      myCounterTree.setToggleClickCount(1);
      myCounterTree.setExpandsSelectedPaths(true);

      // Provide a tooltip with the PI counter identifier.
      ToolTipManager.sharedInstance().registerComponent(myCounterTree);

      myCounterTree.addTreeSelectionListener(new TreeSelectionListener()
      {
        public void valueChanged(TreeSelectionEvent e)
        {
          // Called for every selection change, including ones made from code.
          getCurrentView().counterTreeSelected();
        }
      });

      myCounterTree.setExpandsSelectedPaths(true);
    } // End if
  } // End buildTree()

  // Ignores removal of selection intervals.
  private static class MyListSelectionModel extends  DefaultListSelectionModel
  {
    /**
     * A ctrl-click on the selected row would otherwise clear it; with this no-op the row stays
     * selected.
     */
    public void removeSelectionInterval(int minInterval, int maxInterval)
    {
      // Deliberately empty.
    } // End removeSelectionInterval()
  } // End MyListSelectionModel

  private static class DeselectionDisabledTreeSelectionModel extends  DefaultTreeSelectionModel
  {
    /**
     * Keeps the counter tree from losing its selection on ctrl-click; setting a new path still
     * replaces the old one.
     */
    public void removeSelectionPath(TreePath aPath)
    {
   // Deliberately empty.
    }
  }

  private static final String OPEN_PARENTHESIS = "(";
  private static final String CLOSE_PARENTHESIS = ")";
  private static final String SPACE = " ";

} // End DefaultUIModelHolder
