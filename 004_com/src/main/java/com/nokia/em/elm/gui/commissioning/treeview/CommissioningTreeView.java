/*
 * A tree view panel for the commissioning pages that lets callers register expansion listeners on
 * the inner tree and replaces the inherited layout with its own. initialise clears the panel and
 * places one upper panel that fills the whole area. Inside that panel, the icon panel sits at the
 * top and a bordered panel holding the tree fills the rest.
 */
package com.nokia.em.elm.gui.commissioning.treeview;

import com.nokia.em.poseidon.core.Poseidon;
import com.nokia.em.poseidon.gui.treeview.PTreeViewController;
import com.nokia.em.poseidon.gui.treeview.PTreeViewPanelView;
import com.nokia.widgets.ClientProperties;
import com.nokia.widgets.PPanel;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import javax.swing.border.EmptyBorder;
import javax.swing.event.TreeExpansionListener;

/**
 * The Class CommissioningTreeView.
 */
@SuppressWarnings("serial")
public class CommissioningTreeView extends PTreeViewPanelView {

  /**
   * Instantiates a new commissioning tree view.
   * 
   * @param poseidon
   *          the poseidon
   * @param viewController
   *          the view controller
   * @param title
   *          the title
   */
  public CommissioningTreeView(Poseidon poseidon, PTreeViewController viewController, String title) {
    super(viewController, title);
  }

  /**
   * Listeners are registered on the inner tree component, so they receive its expand and collapse
   * events.
   */
  public void addTreeExpansionListener(TreeExpansionListener listener) {
    myTreeViewTree.addTreeExpansionListener(listener);
  }

  public void removeTreeExpansionListener(TreeExpansionListener listener) {
    myTreeViewTree.removeTreeExpansionListener(listener);
  }

  /**
   * Initialise.
   */
  protected void initialise() {

    Container container = this;

    // removeAll drops whatever the base view added, so each call rebuilds the layout from scratch
    // instead of stacking panels.
    container.removeAll();
    container.setLayout(new GridBagLayout());

    GridBagConstraints gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 0;
    // REMAINDER width, weights of 1 and BOTH fill make the upper panel the only cell and let it
    // take all spare space in both directions.
    gridBagConstraints.gridwidth = GridBagConstraints.REMAINDER;
    gridBagConstraints.gridheight = 1;
    gridBagConstraints.weightx = 1;
    gridBagConstraints.weighty = 1;
    gridBagConstraints.fill = GridBagConstraints.BOTH;

    myUpperPanel = new PPanel();
    myUpperPanel.setPanelType(ClientProperties.PANEL_USER_BACKGROUND);
    myUpperPanel.setVisibleLowerEdge(true);
    myUpperPanel.setLayout(new BorderLayout());
    container.add(myUpperPanel, gridBagConstraints);

    // Panel for the tree view.
    PPanel treeViewPanel = new PPanel(new BorderLayout());
    treeViewPanel.add(myTreeViewTree, BorderLayout.CENTER);
    treeViewPanel.setVisibleLeadingEdge(true);
    treeViewPanel.setVisibleLowerEdge(true);
    treeViewPanel.setVisibleTrailingEdge(true);
    treeViewPanel.setVisibleUpperEdge(true);

    // The empty borders add 5 pixels below the tree, and 5 pixels above and below the upper
    // panel's content.
    myTreeViewTree.setBorder(new EmptyBorder(0, 0, 5, 0));
    myUpperPanel.setBorder(new EmptyBorder(5, 0, 5, 0));

    myUpperPanel.add(createIconPanel(), BorderLayout.NORTH);
    myUpperPanel.add(treeViewPanel, BorderLayout.CENTER);
  }

}
