/*
 * Shows summary charts of performance counters: a local-cell list and a counter tree on the left,
 * and on the right a chart area whose header can show a measurement-time combo box. The list and
 * tree come from a SummaryUIModelHolder built on the model. Each list entry's user object is the
 * root node of that cell's counter tree, so selecting a cell swaps the tree root. Selecting a
 * counter group in the tree either builds a chart through the chart factory at once or, if the
 * group needs a time, fills the combo with that cell's measurement times, and choosing a time
 * builds the chart. This class does not register counterTreeSelected or cellListSelected as
 * listeners itself.
 */
package com.nokia.em.bts.gui.common.pm.view;

import com.nokia.em.bts.gui.common.core.TimeInfo;
import com.nokia.em.bts.gui.common.pm.LocalCellModel;
import com.nokia.em.bts.gui.common.pm.PIGroupModel;
import com.nokia.em.bts.gui.common.pm.PMChartFactory;
import com.nokia.em.bts.gui.common.pm.PMCounterTreeCellRenderer;
import com.nokia.em.bts.gui.common.pm.PMMainController;
import com.nokia.em.bts.gui.common.pm.model.PMModel;
import com.nokia.em.bts.gui.common.pm.modelholder.SummaryUIModelHolder;
import com.nokia.em.bts.gui.common.pm.modelholder.UIModelHolder;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.jalsalor.widgets.ClientProperties;
import com.jalsalor.widgets.PPanel;
import com.jalsalor.widgets.labels.PLabel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.BorderFactory;
import javax.swing.DefaultListCellRenderer;
import javax.swing.DefaultListModel;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

public class SummaryView extends JPanel implements PMSubView
{
  /**
   * Its model must be a DefaultListModel of LocalCellModel entries, as clearView and the selection
   * handlers cast to those types.
   */
  protected JList myLocalCellList = null;

  /**
   * Its model must be a DefaultTreeModel; roots are swapped in from the selected cell entry.
   */
  protected JTree myCounterTree = null;

  private PLabel myCounterLabel = new PLabel();
  private PPanel myBasePanel = new PPanel(new BorderLayout(12, 0));
  private PPanel myWestCenterPanel = new PPanel(new BorderLayout(0, 9));
  private PPanel myCenterGraphPanel = new PPanel(new BorderLayout(0, 0));
  private PPanel myGraphHeaderPanel = new PPanel(new BorderLayout());
  private PPanel center = new PPanel(new BorderLayout(0, 12));
  private PPanel centerBase = new PPanel(new BorderLayout(0, 9));

  private JComboBox myCounterTimesCombo = new JComboBox();
  private ComboBoxRenderer myComboRenderer = new ComboBoxRenderer();
  private PLabel myComboLabel = new PLabel();
  private PPanel myComboPanel = new PPanel(new FlowLayout());

  protected PLabel myLocalCellLabel = new PLabel();
  protected JScrollPane myCellScroll = new JScrollPane();
  protected JScrollPane treeScroll = new JScrollPane();

  protected PPanel myWestNorthPanel = new PPanel(new BorderLayout(0, 9));
  protected PLabel myGraphTitle = new PLabel();
  protected JScrollPane myScrollPane = new JScrollPane();

  protected PPanel myWestPanel = new PPanel(new BorderLayout(0, 12));

  // remember current cell for combobox change
  private String myCell = "";

  private UIModelHolder myModelHolder;

  protected static ResourceBundle theRB = I18n.getI18n().getBundle(
      SummaryView.class);

  /**
   * Creates this panel.
   * 
   * @param pmModel
   *          The PM model used for accessing data.
   * @param pmPanel
   *          The window requesting this panel.
   */
  public SummaryView(PMModel pmModel, JPanel pmPanel,
      PMMainController mainCtrl)
  {
    super();

    // The holder supplies the list and tree before buildUI runs, because buildUI renders and wraps
    // them.
    myModelHolder = new SummaryUIModelHolder(pmModel);
    myLocalCellList = myModelHolder.getCellList();
    myCounterTree = myModelHolder.getCounterTree();

    buildUI();
  }

  protected void buildUI()
  {
    setLayout(new BorderLayout(18, 0));

    setBorder(BorderFactory.createEmptyBorder(12, 12, 36, 18));

    myCounterLabel.setText(theRB.getString("PM.SummaryCounters_Text"));
    myCounterLabel.setLabelType(ClientProperties.LABEL_TITLE);
    myLocalCellLabel.setText(theRB.getString("PM.SummaryLocalCell_Text"));
    myLocalCellLabel.setLabelType(ClientProperties.LABEL_TITLE);

    myWestCenterPanel.setBorder(BorderFactory.createEmptyBorder(18, 0, 0, 0));

    // The renderer width matches the 230-pixel scroll pane, which never shows a horizontal
    // scrollbar.
    myCounterTree.setCellRenderer(new PMCounterTreeCellRenderer(230));
    treeScroll.getViewport().add(myCounterTree);
    treeScroll.setPreferredSize(new Dimension(230, 100));
    treeScroll.setMinimumSize(new Dimension(230, 100));
    treeScroll.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
    treeScroll.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);

    myCellScroll.getViewport().setView(myLocalCellList);
    myCellScroll.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
    myCellScroll.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);

    myComboLabel.setText("Measurement time: ");
    myCounterTimesCombo.setRenderer(myComboRenderer);
    // addItem on the empty combo selects the first date and fires this listener, so filling the
    // combo draws a chart at once. removeAllItems also fires it, which comboBoxSelected ignores on
    // an empty model.
    myCounterTimesCombo.addActionListener(new ActionListener()
    {

      public void actionPerformed(ActionEvent evt)
      {
        comboBoxSelected();
      }

    });

    myWestCenterPanel.add(treeScroll, BorderLayout.CENTER);
    myWestCenterPanel.add(myCounterLabel, BorderLayout.NORTH);

    myWestNorthPanel.add(myLocalCellLabel, BorderLayout.NORTH);
    myWestNorthPanel.add(myCellScroll, BorderLayout.CENTER);

    myWestPanel.add(myWestNorthPanel, BorderLayout.NORTH);
    myWestPanel.add(myWestCenterPanel, BorderLayout.CENTER);

    // Hidden until fillCombobox shows it for a group that needs a time selection.
    myComboPanel.setVisible(false);
    myComboPanel.setBackground(Color.WHITE);
    myComboLabel.setBackground(Color.WHITE);
    myComboLabel.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);
    myComboLabel.setBorder(BorderFactory.createEmptyBorder(0, 7, 0, 0));

    myGraphTitle.setLabelType(ClientProperties.LABEL_TITLE);
    myGraphTitle.setBorder(BorderFactory.createEmptyBorder(12, 12, 0, 0));
    myGraphHeaderPanel.setBackground(Color.WHITE);
    myGraphHeaderPanel.add(myGraphTitle, BorderLayout.NORTH);
    myComboPanel.add(myComboLabel);
    myComboPanel.add(myCounterTimesCombo);
    // Shows the time zone next to the combo, once, when the view is built.
    myComboPanel.add(new PLabel(TimeInfo.getTimezoneText()));
    myGraphHeaderPanel.add(myComboPanel, BorderLayout.WEST);

    myCenterGraphPanel.setBackground(Color.white);
    center.setBorder(BorderFactory.createLineBorder(new Color(102, 102, 153)));
    center.setBackground(Color.WHITE);
    center.add(myGraphHeaderPanel, BorderLayout.NORTH);
    center.add(myCenterGraphPanel, BorderLayout.CENTER);

    centerBase.add(center, BorderLayout.CENTER);
    // A blank label keeps a one-line gap above the chart frame.
    centerBase.add(new PLabel(" "), BorderLayout.NORTH);

    myBasePanel.add(myWestPanel, BorderLayout.WEST);
    myBasePanel.add(centerBase, BorderLayout.CENTER);

    myScrollPane.setViewportBorder(BorderFactory.createEmptyBorder());
    myScrollPane.getViewport().add(myBasePanel);

    add(myScrollPane, BorderLayout.CENTER);

    // Selects the first cell when the view is built.
    myLocalCellList.setSelectedIndex(0);
  }

  /**
   * Clears the cell list, the chart and the time selection
   */
  public void clearView()
  {
    ((DefaultListModel) myLocalCellList.getModel()).clear();
    // Also drops the chart and hides the time selection, so no old chart remains for a cell that
    // is no longer listed.
    myCenterGraphPanel.removeAll();
    myGraphTitle.setText("");
    myComboPanel.setVisible(false);
  }

  /**
   * Needs at least one cell in the list: getElementAt(0) throws on an empty model. It sets the
   * first cell's tree as root, expands row 0 and selects row 1, the root's first visible child.
   */
  public void setDefaultSelections()
  {
    //set first selected
    myLocalCellList.setSelectedIndex(0);
    ((DefaultTreeModel) myCounterTree.getModel())
        .setRoot((DefaultMutableTreeNode) ((LocalCellModel) myLocalCellList
            .getModel().getElementAt(0)).getUserObject());
    myCounterTree.expandRow(0);
    myCounterTree.setSelectionRow(1);
  }

  public void counterTreeSelected(javax.swing.event.TreeSelectionEvent evt)
  {
    myGraphTitle.setText("");
    // Clears the previous chart and times before any new selection. removeAllItems fires the combo
    // listener, which sees an empty model and returns.
    myCenterGraphPanel.removeAll();
    myComboPanel.setVisible(false);
    myCounterTimesCombo.removeAllItems();

    if (myCounterTree != null)
    {
      if ((DefaultMutableTreeNode) myCounterTree
          .getLastSelectedPathComponent() != null)
      {
        DefaultMutableTreeNode piNode = (DefaultMutableTreeNode) myCounterTree
            .getLastSelectedPathComponent();
        //selection is counter
        if (piNode.getUserObject() instanceof PIGroupModel)
        {
          // Only group nodes draw anything; other selected nodes and an empty selection leave the
          // chart area blank.
          PIGroupModel piModel = (PIGroupModel) piNode.getUserObject();
          checkSelection(piModel);
        }
      }
    }

    // Puts the chart column back in the centre of the base panel before relayout.
    myBasePanel.add(centerBase, BorderLayout.CENTER);

    center.revalidate();

    // A layout pass is needed because chart panels were removed and added after the view was
    // shown.
    repaint();
    revalidate();
  }

  public void cellListSelected(javax.swing.event.ListSelectionEvent evt)
  {
    // Skips the in-between events of a drag and the null selection seen when the list is emptied.
    if (evt.getValueIsAdjusting() == false
        && myLocalCellList.getSelectedValue() != null)
    {
      myGraphTitle.setText("");
      myCenterGraphPanel.removeAll();
      LocalCellModel localcell = (LocalCellModel) myLocalCellList
          .getSelectedValue();
      ((DefaultTreeModel) myCounterTree.getModel())
          .setRoot((DefaultMutableTreeNode) localcell.getUserObject());
      // Reapplies the tree's current selection path after the root swap.
      TreePath path = myCounterTree.getSelectionPath();
      myCounterTree.setSelectionPath(path);
      //set first selected
      if (myCounterTree.getSelectionRows() == null)
      {
        // When nothing is selected in the new tree, the root is expanded and its first child
        // selected, which fires counterTreeSelected through the tree's selection listeners.
        myCounterTree.expandRow(0);
        myCounterTree.setSelectionRow(1);
      }
    }
  }

  /**
   * Shows the chart of the selected counter group, or the time selection
   * if the group needs a measurement time first.
   */
  private void checkSelection(PIGroupModel piModel)
  {
    // Keeps the cell's display text so comboBoxSelected can draw later for the same cell; it stays
    // empty when no cell is selected, and then nothing is drawn.
    myCell = "";
    if (myLocalCellList.getSelectedValue() != null)
    {
      myCell = myLocalCellList.getSelectedValue().toString();

      // Groups that need a time only get a title here; the chart comes when a date is chosen.
      if (piModel.getNeedForTimeSelect() == true)
      {
        myGraphTitle.setText(piModel.getChartName(myCell));
        fillCombobox(piModel);
      }
      else
      {
        JComponent panel = null;
        // Without a time selection, the chart is requested with null for both optional arguments.
        panel = PMChartFactory
            .getInstance()
            .getSummaryChartView(
                myCell,
                ((LocalCellModel) myLocalCellList.getSelectedValue()).getCellName(),
                null, null, piModel);
        if (panel != null)
        {
          //add chart
          myCenterGraphPanel.add(panel, BorderLayout.CENTER);
        }
      }
    }
  }

  /**
   * Lets the main view put this panel back into the summary tab after a progress display.
   */
  protected JPanel getMainPanel()
  {
    return this;
  }

  private void fillCombobox(PIGroupModel piModel)
  {
    // Times are read for the selected cell's name. An empty array shows an empty combo and no
    // chart.
    Date[] times = piModel.getTimes(((LocalCellModel) myLocalCellList
        .getSelectedValue()).getCellName());

    for (Date timet : times)
    {
      myCounterTimesCombo.addItem(timet);
    }
    myComboPanel.setVisible(true);
  }

  private void comboBoxSelected()
  {
    // The empty check covers the event that removeAllItems fires.
    if (myCounterTimesCombo.getModel().getSize() != 0)
    {
      myCenterGraphPanel.removeAll();

      if ((DefaultMutableTreeNode) myCounterTree
          .getLastSelectedPathComponent() != null)
      {
        DefaultMutableTreeNode piNode = (DefaultMutableTreeNode) myCounterTree
            .getLastSelectedPathComponent();
        // The selected node is taken to be a group, since only group selections fill the combo.
        PIGroupModel piModel = (PIGroupModel) piNode.getUserObject();

        JComponent panel = null;

        // Same chart request as in checkSelection, but with the chosen measurement date.
        panel = PMChartFactory
            .getInstance()
            .getSummaryChartView(
                myCell,
                ((LocalCellModel) myLocalCellList.getSelectedValue()).getCellName(),
                (Date) myCounterTimesCombo.getSelectedItem(), null,
                piModel);

        if (panel != null)
        {
          //add chart
          myCenterGraphPanel.add(panel, BorderLayout.CENTER);
        }

        repaint();
        revalidate();
      }
    }
  }

  /**
   * Combobox renderer
   */
  private class ComboBoxRenderer extends DefaultListCellRenderer
  {

    /**
     * Shows dates as day.month.four-digit year followed by 24-hour hours:minutes.
     */
    private SimpleDateFormat myDateFormat = new SimpleDateFormat(
        "dd.MM.yyyy HH:mm");
    
    public Component getListCellRendererComponent(JList list, Object value,
        int index, boolean isSelected, boolean cellHasFocus)
    {
      JLabel label = (JLabel) super.getListCellRendererComponent(list, value,
          index, isSelected, cellHasFocus);
      // The default renderer's result is reused without an icon, and only Date values get the
      // formatted text.
      label.setIcon(null);
      if (value instanceof Date)
      {
        label.setText(myDateFormat.format((Date) value));
      }
      return label;
    }
  }
}
