/*
 * Shows a performance table inside the header's detail area for the counter selected in the tree,
 * under the measurement selected in the list, with the counter's description and a title.
 * updateDetail follows the same path as the chart panel: it hides the host's detail part, clears
 * the labels, and loads the selected counter node or falls back to the last one shown on a reload
 * or an empty selection. The table panel is added back only after a successful load. currentNode
 * is set before every load because the table is filled from currentNode, not from the node passed
 * in.
 */
package com.nokia.em.bts.common.pm.view;

import com.nokia.em.bts.common.pm.CounterNode;
import com.nokia.em.bts.common.pm.DataSourceNode;
import com.nokia.em.bts.common.pm.PerformanceSelection;
import com.nokia.em.bts.common.pm.PMDataSourceHolder;
import com.nokia.em.bts.common.pm.PMMainController;
import com.nokia.em.bts.common.pm.PerformanceTablePanel;
import com.nokia.em.bts.common.pm.modelholder.ModelHolder;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.tree.DefaultMutableTreeNode;

@SuppressWarnings("serial")
public class PMNodeInfoPanel extends PMBasePanel
{
  /**
   * Built once in the constructor, before buildLayout, and reused for every counter; the
   * controller passed to it is null when the shorter constructor is used.
   */
  private PerformanceTablePanel tablePanel;

  private String measurementName = null;

  private DefaultMutableTreeNode lastInfoNode;
  /**
   * True while a counter under a data source was last selected, so an empty selection may reuse
   * lastInfoNode.
   */
  private boolean nodeSelected;

  // Encoded layout constraint and sortable unit types
  private static final String[] TEXTS = { decode(""), decode(""), decode(""), decode("") };

  public PMNodeInfoPanel(PMMainController controller, ModelHolder modelHolder, JPanel parentPanel)
  {
    super(controller, modelHolder, parentPanel);
    tablePanel = new PerformanceTablePanel(controller);
    buildLayout();
  }

  public PMNodeInfoPanel(ModelHolder modelHolder, JPanel parentPanel)
  {
    this(null, modelHolder, parentPanel);
  }

  /**
   * Restores an encoded text constant.
   */
  private static String decode(String text)
  {
    char[] chars = text.toCharArray();
    for (int index = 0; index < chars.length; index++)
    {
      int mask;
      switch (index % 5)
      {
        case 0:
          mask = 83;
          break;
        case 1:
          mask = 14;
          break;
        case 2:
          mask = 72;
          break;
        case 3:
          mask = 93;
          break;
        default:
          mask = 25;
          break;
      }
      chars[index] = (char) (chars[index] ^ mask);
    }
    return new String(chars).intern();
  }

  @Override
  public void updateDetail()
  {
    boolean reload = pendingReload;
    boolean updated = false;
    if (elementTree != null)
    {
      ((DetailHost) parentPanel).setDetailVisible(false);
      detailPanel.removeAll();
      updated = false;
      infoLabel.setText("");
      titleLabel.setText("");
      DefaultMutableTreeNode node = (DefaultMutableTreeNode) elementTree.getLastSelectedPathComponent();
      if (null != node)
      {
        currentNode = node;

        if (!(node.getParent() instanceof DataSourceNode))
        {
          nodeSelected = false;
        }

        if (node.getParent() instanceof DataSourceNode || reload)
        {
          nodeSelected = true;
          lastInfoNode = node;
          updated = loadNodeInfo(node);
        }
      }

      // without a new selection fall back to the last node shown
      if ((null == node || reload) && lastInfoNode != null && nodeSelected)
      {
        currentNode = lastInfoNode;
        updated = loadNodeInfo(lastInfoNode);
      }

      if (updated)
      {
        ((DetailHost) parentPanel).setDetailVisible(true);
        detailPanel.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 40));
        detailPanel.add(tablePanel.getPanel(), TEXTS[0]);
      }
      // Repainting happens only inside the tree check here.
      repaint();
      revalidate();
    }
  }

  /**
   * Returns true only when the holder's name matches the parent node's text ignoring case, a
   * measurement is selected, and the counter has both a name and a unit. The measurement name is
   * passed to the table even if the counter check then fails.
   */
  private boolean loadNodeInfo(DefaultMutableTreeNode selectedNode)
  {
    boolean updated = false;
    DataSourceNode dsNode = (DataSourceNode) selectedNode.getParent(); // which data source node

    PMDataSourceHolder userObject = (PMDataSourceHolder) dsNode.getUserObject();

    if (userObject.getDataSourceName().equalsIgnoreCase(dsNode.toString()))
    {
      PerformanceSelection selection = (PerformanceSelection) itemList.getSelectedValue(); // which measurement

      if (selection != null)
      {
        measurementName = selection.getMeasurementName();
        tablePanel.setMeasurementName(measurementName);

        String counterName = ((CounterNode) selectedNode.getUserObject()).getCounterName();
        final String unitType = userObject.getCounterUnit(counterName);

        if (counterName != null && unitType != null)
        {
          // Sorting is enabled only for these three unit types and switched off again while a
          // reload is pending. This reads the pendingReload field itself, not the copy taken in
          // updateDetail.
          if (unitType.equals(TEXTS[1]) || unitType.equals(TEXTS[2])
              || unitType.equals(TEXTS[3]))
          {
            tablePanel.setSortable(true);
            
            if (pendingReload)
            {
              tablePanel.setSortable(false);
            }
          }
          else
          {
            tablePanel.setSortable(false);
          }
          
          // The table is limited to this one counter and then filled from the list's selected
          // element and currentNode, which updateDetail has already pointed at this node.
          tablePanel.setCounterNamesFixed(new String[] { counterName });
          tablePanel.showNode(getSelectedElement(), currentNode);

          updated = true;

          infoLabel.setText(userObject.getCounterDescription(counterName));
          // The title is the display name, a space, and then the counter name.
          titleLabel.setText(userObject.getCounterDisplayName(counterName) + " " + "" + counterName + "");
        }
      }
    }
    return updated;
  }
}
