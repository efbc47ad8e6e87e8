/*
 * Shows a chart inside the header's detail area for the counter selected in the tree, under the
 * measurement selected in the list. updateDetail hides the host's detail part and clears the
 * labels. It then loads the selected counter node, or, on a pending reload or an empty selection,
 * falls back to the last counter shown. The host's detail part is shown again only when a chart
 * component exists. parentPanel must implement DetailHost, and loaded nodes must be counters whose
 * parent is a DataSourceNode.
 */
package com.nokia.em.bts.common.pm.view;

import com.nokia.em.bts.common.pm.CounterNode;
import com.nokia.em.bts.common.pm.DataSourceNode;
import com.nokia.em.bts.common.pm.PerformanceSelection;
import com.nokia.em.bts.common.pm.PMDataSourceHolder;
import com.nokia.em.bts.common.pm.PmChartFactory;
import com.nokia.em.bts.common.pm.modelholder.ModelHolder;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.tree.DefaultMutableTreeNode;

@SuppressWarnings("serial")
public class PMNodeDetailPanel extends PMBasePanel
{
  /**
   * Chart from the last load; it is kept between calls and emptied before a new one replaces it.
   */
  private JComponent detailComponent = null;

  private String selectedKey = null;
  private String selectedText = null;
  private DefaultMutableTreeNode lastDetailNode;
  /**
   * True while the last selected node was a counter under a data source; it decides whether an
   * empty selection falls back to lastDetailNode.
   */
  private boolean nodeSelected;

  // Encoded layout constraint, client property keys and component name
  private static final String[] TEXTS = { decode(""), decode(""), decode(""), decode("") };

  public PMNodeDetailPanel(ModelHolder holderModel, JPanel parentPanel)
  {
    super(holderModel, parentPanel);
    buildLayout();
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
          mask = 6;
          break;
        case 1:
          mask = 75;
          break;
        case 2:
          mask = 52;
          break;
        case 3:
          mask = 77;
          break;
        default:
          mask = 38;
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
      infoLabel.setText(" ");
      titleLabel.setText(" ");
      selectedKey = null;
      selectedText = null;
      DefaultMutableTreeNode node = (DefaultMutableTreeNode) elementTree.getLastSelectedPathComponent();
      if (null != node)
      {
        currentNode = node;
        // Example: choosing counter C under data source D loads C and records it, and a later
        // empty selection reloads C. Choosing D itself clears the flag, so nothing is shown.
        if (!(node.getParent() instanceof DataSourceNode))
        {
          nodeSelected = false;
        }
        if (node.getParent() instanceof DataSourceNode || reload)
        {
          nodeSelected = true;
          lastDetailNode = node;
          updated = loadDetailComponent(node);
        }
      }

      // without a new selection fall back to the last node shown
      if ((null == node || reload) && lastDetailNode != null && nodeSelected)
      {
        currentNode = lastDetailNode;
        updated = loadDetailComponent(lastDetailNode);
      }

      // updated alone is not enough, since a load can succeed while the chart factory returns
      // null.
      if (updated && detailComponent != null)
      {
        ((DetailHost) parentPanel).setDetailVisible(true);
        detailPanel.setBorder(BorderFactory.createEmptyBorder(18, 0, 0, 0));
        detailPanel.add(createScrollPane(detailComponent), TEXTS[0]);
      }
    }
    repaint();
    revalidate();
  }

  /**
   * Wraps the chart without a border and sets two client properties to false on the scroll pane.
   */
  private JScrollPane createScrollPane(JComponent component)
  {
    JScrollPane scroll = new JScrollPane(component);
    scroll.setBorder(BorderFactory.createEmptyBorder());
    scroll.putClientProperty(TEXTS[1], Boolean.FALSE);
    scroll.putClientProperty(TEXTS[2], Boolean.FALSE);
    return scroll;
  }

  /**
   * Returns true only when a measurement is selected and the holder's data source name equals the
   * parent node's text, ignoring case. With a null counter name the previous chart is kept and
   * only the description is set.
   */
  private boolean loadDetailComponent(DefaultMutableTreeNode selectedNode)
  {
    boolean updated = false;

    DataSourceNode dsNode = (DataSourceNode) selectedNode.getParent(); // which data source node

    PMDataSourceHolder userObject = (PMDataSourceHolder) dsNode.getUserObject();

    PerformanceSelection selection = (PerformanceSelection) itemList.getSelectedValue(); // which measurement

    if (selection != null)
    {
      selectedText = selection.toString();
      selectedKey = selection.getMeasurementName();

      String counterName = ((CounterNode) selectedNode.getUserObject()).getCounterName();

      if (userObject.getDataSourceName().equalsIgnoreCase(dsNode.toString()))
      {
        if (counterName != null)
        {
          // The old chart is emptied before the factory builds its replacement.
          if (detailComponent != null)
          {
            detailComponent.removeAll();
          }

          detailComponent = PmChartFactory.getInstance().createChartComponent(selectedText, selectedKey, null, counterName, userObject);
          if (detailComponent != null)
          {
            detailComponent.setName(TEXTS[3]);
          }
        }
        infoLabel.setText(userObject.getCounterDescription(counterName));
        updated = true;
      }
    }
    return updated;
  }
}
