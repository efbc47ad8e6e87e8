/*
 * A base Swing view for performance counters pairs a measurement list with a counter tree and
 * places them beside a header that shows detail for the chosen tree node. The list and tree come
 * from the model holder. Subclasses must call buildLayout in their constructors, since it puts
 * both into scroll panes and creates the tree search panel that refreshSelection and the
 * search-text methods read. Selecting a list entry replaces the tree root with that entry's root
 * node and tries to keep the earlier tree selection, falling back to a default row. Subclasses
 * override updateDetail to fill detailPanel for the selected tree node.
 */
package com.nokia.em.bts.common.pm.view;

import com.nokia.em.bts.common.pm.ObservableNode;
import com.nokia.em.bts.common.pm.PerformanceSelection;
import com.nokia.em.bts.common.pm.PMMainController;
import com.nokia.em.bts.common.pm.modelholder.ModelHolder;
import com.nokia.em.bts.common.pm.modelholder.VectorListModel;
import com.nokia.em.poseidon.frameworks.i18n.Translator;
import com.nokia.em.poseidon.frameworks.i18n.TranslatorFactory;
import com.nokia.widgets.LayoutPanel;
import com.nokia.widgets.PanelStyles;
import com.nokia.widgets.commandbar.CommandBar;
import com.nokia.widgets.labels.StatusLabel;
import com.nokia.widgets.labels.TextLabel;
import com.nokia.widgets.tree.TreeSearchPanel;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.BorderFactory;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.ScrollPaneConstants;
import javax.swing.text.DefaultCaret;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

public class PMBasePanel extends BaseView
{
  // Main Panel
  protected LayoutPanel headerPanel = new LayoutPanel(new BorderLayout(0, 2));
  protected LayoutPanel actionPanel = new LayoutPanel(new BorderLayout(0, 6));
  protected StatusLabel titleLabel = new StatusLabel();
  protected LayoutPanel detailPanel = new LayoutPanel(new BorderLayout());

  // Side panel (tree)
  protected JList itemList = null;
  protected JTree elementTree = null;

  protected TextLabel infoLabel = new TextLabel("");

  protected JScrollPane listScroll = new JScrollPane();
  protected JScrollPane treeScroll = new JScrollPane();
  protected StatusLabel listTitleLabel = new StatusLabel();
  private StatusLabel treeTitleLabel = new StatusLabel();
  /**
   * List index saved by refreshSelection whenever a value is selected, and put back by
   * setCurrentSelections.
   */
  protected int selectedIndex;

  protected LayoutPanel listPanel = new LayoutPanel(new BorderLayout(0, 9));
  private LayoutPanel treePanel = new LayoutPanel(new BorderLayout(0, 0));
  private LayoutPanel treeSectionPanel = new LayoutPanel(new BorderLayout(0, 9));

  protected LayoutPanel sidePanel = new LayoutPanel(new BorderLayout(0, 12));
  protected LayoutPanel mainPanel = new LayoutPanel(new BorderLayout(12, 12));
  protected JScrollPane mainScroll = new JScrollPane();

  // Encoded layout constraints, client property key and resource keys
  private static final String[] TEXTS = {
      decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""),
      decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""),
      decode(""), decode(""), decode(""), decode(""), decode("") };

  protected static final Translator strings = TranslatorFactory.getInstance().getTranslator(PMBasePanel.class);

  protected ModelHolder modelHolder;
  protected JPanel parentPanel;
  protected CommandBar commandBar = new CommandBar();

  // Counter search
  protected TreeSearchPanel treeSearch;

  /**
   * Tree node the detail is shown for; subclasses set it in updateDetail, and it starts as an
   * empty node so getCurrentNode does not return null before then.
   */
  protected DefaultMutableTreeNode currentNode = new DefaultMutableTreeNode();
  protected PMMainController controller;

  /**
   * The list and tree are taken from the holder, not built here, so the holder must already
   * provide both.
   */
  public PMBasePanel(PMMainController controller, ModelHolder holderModel, JPanel parentPanel)
  {
    super();
    this.controller = controller;
    this.parentPanel = parentPanel;
    this.modelHolder = holderModel;
    this.itemList = modelHolder.getItemList();
    this.elementTree = modelHolder.getElementTree();
  }

  public PMBasePanel(ModelHolder holderModel, JPanel parentPanel)
  {
    this(null, holderModel, parentPanel);
  }

  /**
   * Restores an encoded text constant.
   */
  private static String decode(String text)
  {
    // Each character is XORed with a mask chosen by its position modulo 5, so the five masks
    // repeat along the string; the result is interned so equal constants share one instance.
    char[] chars = text.toCharArray();
    for (int index = 0; index < chars.length; index++)
    {
      int mask;
      switch (index % 5)
      {
        case 0:
          mask = 98;
          break;
        case 1:
          mask = 55;
          break;
        case 2:
          mask = 10;
          break;
        case 3:
          mask = 36;
          break;
        default:
          mask = 107;
          break;
      }
      chars[index] = (char) (chars[index] ^ mask);
    }
    return new String(chars).intern();
  }

  /**
   * The list and tree are put back into their scroll panes before the selection changes.
   * updateDetail runs before refreshSelection, so the detail is built from the tree selection as
   * it stood before the tree root is replaced for the new list item.
   */
  protected void selectItem(int index)
  {
    listScroll.getViewport().setView(itemList);
    treeScroll.getViewport().add(elementTree);
    itemList.setSelectedIndex(index);
    updateDetail();
    refreshSelection();
  }

  protected int getSelectedIndex()
  {
    return itemList.getSelectedIndex();
  }

  protected TreePath getSelectionPath()
  {
    return elementTree.getSelectionPath();
  }

  /**
   * A null path is ignored and the current tree selection is left as it is.
   */
  protected void selectTreePath(final TreePath path)
  {
    if (null != path)
    {
      elementTree.setSelectionPath(path);
    }
  }

  protected JPanel asPanel()
  {
    return this;
  }

  /**
   * With no selected list value this only repaints. Otherwise it saves the list index, swaps the
   * tree root for the root node of the selected PerformanceSelection, and selects the node
   * findNode returns, if any. The tree model must be a DefaultTreeModel, and buildLayout must
   * already have run because treeSearch is read without a check.
   */
  @SuppressWarnings("unchecked")
  @Override
  public void refreshSelection()
  {
    if (itemList.getSelectedValue() != null)
    {
      selectedIndex = itemList.getSelectedIndex();

      // The old node is read before the root is replaced, since it is what findNode is given to
      // locate a node in the new tree.
      DefaultMutableTreeNode oldNode = (DefaultMutableTreeNode) elementTree.getLastSelectedPathComponent();
      PerformanceSelection items = (PerformanceSelection) itemList.getSelectedValue();
      ((DefaultTreeModel) elementTree.getModel()).setRoot((DefaultMutableTreeNode) items.getRootNode());

      DefaultMutableTreeNode newNode = findNode(oldNode, elementTree);

      if (newNode != null)
      {
        TreePath path = new TreePath(newNode.getPath());
        elementTree.setSelectionPath(path);
      }
      // The default applies only when nothing is selected. Expanding row 0 and then row 1 opens
      // the first two visible rows, so row 2 is the first entry under row 1 when row 1 has
      // children.
      if (newNode == null || pendingReload)
      {
        if (elementTree.getSelectionCount() == 0 || elementTree.getSelectionRows() == null)
        {
          elementTree.expandRow(0);
          elementTree.expandRow(1);
          elementTree.setSelectionRow(2);
        }
      }

      // A non-empty search text is written back into the field after the root swap; an empty field
      // is left alone.
      if (treeSearch.getSearchField().getText() != null && !treeSearch.getSearchField().getText().isEmpty())
      {
        treeSearch.getSearchField().setText(getCounterTreeSearchText());
      }
    }
    repaint();
    revalidate();
  }

  @Override
  public void updateDetail()
  {
  }

  /**
   * Must run once, after the list and tree are set. It creates treeSearch, installs ObservableNode
   * as the tree renderer, and nests the list, tree, header and side panels inside mainScroll.
   */
  protected void buildLayout()
  {
    this.setLayout(new BorderLayout(12, 0));

    // keep the caret from following updates of the information text
    ((DefaultCaret) infoLabel.getCaret()).setUpdatePolicy(DefaultCaret.NEVER_UPDATE);

    mainScroll.putClientProperty(TEXTS[12], Boolean.FALSE);
    // Left side

    listScroll.getViewport().setView(itemList);
    listScroll.setPreferredSize(new Dimension(250, 110));
    listScroll.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
    listScroll.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED);

    treeScroll.setPreferredSize(new Dimension(250, 120));
    treeScroll.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);

    elementTree.setCellRenderer(new ObservableNode());

    treeScroll.getViewport().add(elementTree);

    treeSearch = new TreeSearchPanel(elementTree);
    treeSearch.setMatchCountVisible(false);
    treeSearch.setBorder(BorderFactory.createEmptyBorder(0, 0, 3, 0));

    treeTitleLabel.setText(strings.getString(TEXTS[6]));
    treeTitleLabel.setLabelType(PanelStyles.HEADING);
    listTitleLabel.setText(strings.getString(TEXTS[0]));
    listTitleLabel.setLabelType(PanelStyles.HEADING);

    listPanel.add(listTitleLabel, TEXTS[18]);
    listPanel.add(listScroll, TEXTS[13]);

    treePanel.add(treeScroll, TEXTS[11]);
    treePanel.add(treeSearch, TEXTS[4]);

    treeSectionPanel.add(treeTitleLabel, TEXTS[7]);
    treeSectionPanel.add(treePanel, TEXTS[16]);

    sidePanel.add(listPanel, TEXTS[1]);
    sidePanel.add(treeSectionPanel, TEXTS[9]);

    // Main panel
    commandBar.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 40));
    actionPanel.add(titleLabel, TEXTS[15]);
    actionPanel.add(commandBar, TEXTS[17]);

    infoLabel.setBorder(BorderFactory.createEmptyBorder(0, 6, 12, 0));
    titleLabel.setLabelType(PanelStyles.HEADING);

    headerPanel.add(actionPanel, TEXTS[5]);
    headerPanel.add(detailPanel, TEXTS[10]);
    headerPanel.add(infoLabel, TEXTS[14]);
    headerPanel.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 18));
    headerPanel.setPreferredSize(new Dimension(0, 0));

    mainPanel.add(headerPanel, TEXTS[3]);
    mainPanel.add(sidePanel, TEXTS[8]);

    mainScroll.setViewportBorder(BorderFactory.createEmptyBorder());
    mainScroll.getViewport().add(mainPanel);

    this.add(mainScroll, TEXTS[2]);

    // Set default selections and expand tree
    itemList.setSelectedIndex(0);
    elementTree.expandRow(0);
    elementTree.expandRow(1);
    elementTree.setSelectionRow(2);
  }

  /**
   * Get current selected item
   */
  protected PerformanceSelection getSelectedElement()
  {
    return (PerformanceSelection) this.itemList.getSelectedValue();
  }

  protected DefaultMutableTreeNode getCurrentNode()
  {
    return currentNode;
  }

  /**
   * Expects a VectorListModel list model and a DefaultTreeModel whose root is a
   * DefaultMutableTreeNode. The root is kept but loses its children, and reload makes the tree
   * drop the removed rows.
   */
  @SuppressWarnings("unchecked")
  @Override
  public void clearTree()
  {
    ((VectorListModel) this.itemList.getModel()).clearAll();
    ((DefaultMutableTreeNode) elementTree.getModel().getRoot()).removeAllChildren();
    ((DefaultTreeModel) elementTree.getModel()).reload();
    detailPanel.removeAll();
    titleLabel.setText("");
  }

  /**
   * Null, empty or unchanged text is ignored, so the field is written only when the value differs.
   */
  public void setCounterTreeSearchText(String search)
  {
    if (search != null && !search.isEmpty() && !search.equals(treeSearch.getSearchField().getText()))
    {
      treeSearch.getSearchField().setText(search);
    }
  }

  /**
   * Never returns null: the result is an empty string before buildLayout has created treeSearch,
   * when the field is missing, or when its text is null or empty.
   */
  public String getCounterTreeSearchText()
  {
    String counterTreeSearch = "";

    if (treeSearch != null && treeSearch.getSearchField() != null)
    {
      counterTreeSearch = treeSearch.getSearchField().getText() != null && !treeSearch.getSearchField().getText().isEmpty() ? treeSearch.getSearchField().getText() : "";
    }

    return counterTreeSearch;
  }

  /**
   * Puts back the index saved by refreshSelection and skips an empty list.
   */
  @Override
  public void setCurrentSelections()
  {
    // set selected item

    if (itemList.getModel().getSize() > 0)
    {
      itemList.setSelectedIndex(selectedIndex);
    }
  }
}
