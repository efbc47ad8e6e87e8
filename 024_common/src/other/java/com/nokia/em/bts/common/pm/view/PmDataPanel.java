/*
 * Presents data from a PMDataModel as a Swing panel with three parts: a list of items, a tree of
 * chart configurations belonging to the chosen item, and a detail area where PmChartBuilder draws
 * a chart for the chosen tree node. onListSelection swaps the tree root to the chosen item's tree
 * and selects a matching node or the first row. onTreeSelection builds the chart for a node
 * carrying a ChartConfig. Configurations with dates also fill a date combo, whose changes come
 * back through ComboItemListener to onDateChanged. The selected index, config, date and last dated
 * config are kept across these handlers so later events can redraw from them, and several branches
 * depend on whether the shared AbstractSelectionPanel.guard is zero.
 */
package com.nokia.em.bts.common.pm.view;

import com.nokia.em.bts.common.core.AppCommInfo;
import com.nokia.em.bts.common.hwmodel.scfupdate.ScfUpdateFlags;
import com.nokia.em.bts.common.pm.ChartConfig;
import com.nokia.em.bts.common.pm.ListItem;
import com.nokia.em.bts.common.pm.PMMainController;
import com.nokia.em.bts.common.pm.PMTreeCellRenderer;
import com.nokia.em.bts.common.pm.PmChartBuilder;
import com.nokia.em.bts.common.pm.model.PMDataModel;
import com.nokia.em.bts.common.pm.modelholder.AbstractModelHolder;
import com.nokia.em.bts.common.pm.modelholder.FilteredModelHolder;
import com.nokia.em.bts.common.pm.modelholder.ItemListModel;
import com.nokia.em.poseidon.frameworks.i18n.MessageBundle;
import com.nokia.em.poseidon.frameworks.i18n.MessageBundleFactory;
import com.jalsalor.widgets.BasePanel;
import com.jalsalor.widgets.WidgetConstants;
import com.jalsalor.widgets.labels.TextLabel;
import com.jalsalor.widgets.text.DateFormats;
import com.jalsalor.widgets.tree.TreeSearchPanel;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.text.DateFormat;
import java.util.Date;

import javax.swing.BorderFactory;
import javax.swing.DefaultListCellRenderer;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

public class PmDataPanel extends AbstractSelectionPanel {

    /**
     * Both are taken from the model holder in the constructor before buildLayout runs, because
     * buildLayout installs renderers, scroll views and the search panel on them.
     */
    protected JList itemList = null;
    protected JTree itemTree = null;
    private TextLabel titleLabel = new TextLabel();
    private BasePanel mainPanel = new BasePanel(new BorderLayout(12, 0));
    private BasePanel treeSectionPanel = new BasePanel(new BorderLayout(0, 9));
    private BasePanel detailPanel = new BasePanel(new BorderLayout(0, 0));
    private BasePanel valueRowPanel = new BasePanel(new BorderLayout());
    private BasePanel valueGroupPanel = new BasePanel(new BorderLayout(0, 12));
    private BasePanel bottomPanel = new BasePanel(new BorderLayout(0, 9));
    /**
     * Holds Date items only. populateDates fills it, and onDateChanged and showItemWithDate read
     * its current selection.
     */
    private JComboBox dateCombo = new JComboBox<>();
    private DateCellRenderer dateRenderer = new DateCellRenderer();
    private TextLabel dateLabel = new TextLabel();
    private BasePanel dateRow = new BasePanel(new FlowLayout());
    private TextLabel valueLabel = new TextLabel(AppCommInfo.getDisplayText());
    /**
     * Last settled list selection, saved by onListSelection and reapplied by setCurrentSelections.
     */
    private int selectedIndex;
    protected TextLabel treeTitleLabel = new TextLabel();
    protected JScrollPane listScroll = new JScrollPane();
    protected JScrollPane treeScroll = new JScrollPane();
    protected BasePanel listSection = new BasePanel(new BorderLayout(0, 9));
    protected BasePanel treeSection = new BasePanel(new BorderLayout(0, 0));
    protected TextLabel detailValueLabel = new TextLabel();
    protected JScrollPane scrollPane = new JScrollPane();
    protected BasePanel summaryPanel = new BasePanel(new BorderLayout(0, 12));
    /**
     * The selected list value's toString. It is reset at the start of each show method and passed
     * to the chart builder as the chart name.
     */
    private String selectedName = "";
    /**
     * Config of the most recent tree node holding a ChartConfig. It is the fallback for
     * onTreeSelection and onDateChanged.
     */
    private ChartConfig selectedItem;
    /**
     * lastItem and selectedDate are written only in onDateChanged, and showDatedItem uses a dated
     * redraw only when both are set.
     */
    private ChartConfig lastItem;
    private Date selectedDate;
    /**
     * True after a ChartConfig node was chosen while guard was zero, and only then does
     * onTreeSelection fall back to redrawing selectedItem.
     */
    private boolean itemSelected;
    protected static final MessageBundle messages;
    private AbstractModelHolder modelHolder;
    protected TreeSearchPanel treeSearch;
    /**
     * 26 strings built in the static initializer, used by index as layout constraints, message
     * keys, the panel name and a client property key.
     */
    private static final String[] labels;

    /**
     * The filtered holder supplies both the list and the tree, so they share one model source.
     * parentComponent and controller are not used here.
     */
    public PmDataPanel(PMDataModel dataModel, JPanel parentComponent, PMMainController controller) {
        modelHolder = new FilteredModelHolder(dataModel);
        setName(labels[25]);
        itemList = modelHolder.getList();
        itemTree = modelHolder.getTree();
        buildLayout();
    }

    /**
     * Nesting, inside out: tree scroll and search panel form treeSection, then treeSectionPanel
     * with a title; list title and list form listSection; both go into summaryPanel. The date row
     * and value label form valueRowPanel, which with detailPanel makes valueGroupPanel inside
     * bottomPanel. summaryPanel and bottomPanel go into mainPanel, which sits in the outer scroll
     * pane.
     */
    protected void buildLayout() {
        int flag = AbstractSelectionPanel.guard;
        setLayout(new BorderLayout(18, 0));
        setBorder(BorderFactory.createEmptyBorder(12, 12, 36, 18));
        titleLabel.setText(messages.getString(labels[15]));
        titleLabel.setLabelType(WidgetConstants.LABEL_TITLE);
        treeTitleLabel.setText(messages.getString(labels[17]));
        treeTitleLabel.setLabelType(WidgetConstants.LABEL_TITLE);
        treeSectionPanel.setBorder(BorderFactory.createEmptyBorder(18, 0, 0, 0));
        itemTree.setCellRenderer(new PMTreeCellRenderer());
        treeScroll.getViewport().add(itemTree);
        treeScroll.setPreferredSize(new Dimension(230, 100));
        treeScroll.setMinimumSize(new Dimension(230, 100));
        treeScroll.setHorizontalScrollBarPolicy(30);
        treeScroll.setVerticalScrollBarPolicy(20);
        treeSearch = new TreeSearchPanel(itemTree);
        treeSearch.setMatchCountVisible(false);
        treeSearch.setBorder(BorderFactory.createEmptyBorder(0, 0, 3, 0));
        listScroll.getViewport().setView(itemList);
        listScroll.setPreferredSize(new Dimension(250, 110));
        listScroll.setHorizontalScrollBarPolicy(30);
        listScroll.setVerticalScrollBarPolicy(20);
        dateLabel.setText(messages.getString(labels[8]));
        dateCombo.setRenderer(dateRenderer);
        // The listener is attached before any date is added, so events fired while populateDates
        // or removeAllItems change the combo already reach onDateChanged.
        dateCombo.addItemListener(new ComboItemListener(this));
        treeSection.add(treeScroll, labels[18]);
        treeSection.add(treeSearch, labels[4]);
        treeSectionPanel.add(treeSection, labels[14]);
        treeSectionPanel.add(titleLabel, labels[5]);
        listSection.add(treeTitleLabel, labels[2]);
        listSection.add(listScroll, labels[16]);
        summaryPanel.add(listSection, labels[12]);
        summaryPanel.add(treeSectionPanel, labels[10]);
        // The date row stays hidden until a config with dates is shown.
        dateRow.setVisible(false);
        dateRow.setOpaque(false);
        dateLabel.setOpaque(false);
        dateLabel.setLabelType(WidgetConstants.LABEL_FIELD);
        dateLabel.setBorder(BorderFactory.createEmptyBorder(0, 7, 0, 0));
        detailValueLabel.setLabelType(WidgetConstants.LABEL_TITLE);
        detailValueLabel.setBorder(BorderFactory.createEmptyBorder(12, 12, 0, 0));
        valueRowPanel.setOpaque(false);
        valueRowPanel.add(detailValueLabel, labels[20]);
        dateRow.add(dateLabel);
        dateRow.add(dateCombo);
        valueLabel.setLabelType(WidgetConstants.LABEL_INFO);
        dateRow.add(valueLabel);
        valueRowPanel.add(dateRow, labels[22]);
        detailPanel.setOpaque(false);
        valueGroupPanel.setOpaque(false);
        valueGroupPanel.add(valueRowPanel, labels[6]);
        valueGroupPanel.add(detailPanel, labels[11]);
        bottomPanel.add(valueGroupPanel, labels[19]);
        bottomPanel.add(new TextLabel(" "), labels[21]);
        mainPanel.add(summaryPanel, labels[13]);
        mainPanel.add(bottomPanel, labels[7]);
        scrollPane.setViewportBorder(BorderFactory.createEmptyBorder());
        scrollPane.getViewport().add(mainPanel);
        scrollPane.putClientProperty(labels[9], Boolean.valueOf(false));
        add(scrollPane, labels[3]);
        // Preselects the first list entry. JList ignores an index beyond the list size, so an
        // empty list leaves nothing selected.
        itemList.setSelectedIndex(0);
        // With the flag enabled each built panel raises the shared static guard by one, making it
        // non-zero and switching the guard-tested branches in the handlers below.
        if (ScfUpdateFlags.enabled) {
            flag++;
            AbstractSelectionPanel.guard = flag;
        }
    }

    /**
     * The casts require the list model to be an ItemListModel and the tree model a
     * DefaultTreeModel whose root is a DefaultMutableTreeNode. reload makes the tree view drop the
     * removed children. selectedItem, lastItem and selectedDate are left as they were.
     */
    public void reset() {
        ((ItemListModel) itemList.getModel()).clearItems();
        ((DefaultMutableTreeNode) itemTree.getModel().getRoot()).removeAllChildren();
        ((DefaultTreeModel) itemTree.getModel()).reload();
        detailPanel.removeAll();
        detailValueLabel.setText("");
        dateRow.setVisible(false);
    }

    @Override
    public void setCurrentSelections() {
        // The size check skips empty lists. A saved index beyond a shrunken list is ignored by
        // JList.
        if (itemList.getModel().getSize() > 0)
            itemList.setSelectedIndex(selectedIndex);
    }

    @Override
    public void onTreeSelection(TreeSelectionEvent treeselectionevent) {
        int flag = AbstractSelectionPanel.guard;
        detailValueLabel.setText("");
        detailPanel.removeAll();
        dateRow.setVisible(false);
        if (itemTree != null) {
            boolean nodeHandled = false;
            if ((DefaultMutableTreeNode) itemTree.getLastSelectedPathComponent() != null) {
                DefaultMutableTreeNode defaultmutabletreenode = (DefaultMutableTreeNode) itemTree.getLastSelectedPathComponent();
                if (defaultmutabletreenode.getUserObject() instanceof ChartConfig) {
                    itemSelected = true;
                    ChartConfig chartconfig = (ChartConfig) defaultmutabletreenode.getUserObject();
                    selectedItem = chartconfig;
                    showSelectedItem(chartconfig);
                    // With a non-zero guard the flag is dropped right after drawing, so the
                    // fallback below never also runs.
                    if (flag != 0)
                        itemSelected = false;
                } else {
                    itemSelected = false;
                }
                nodeHandled = flag == 0;
            }
            // Without a selected node, fall back to the previously selected item
            if (!nodeHandled && (selectedItem != null) && (itemSelected)) {
                showDatedItem(selectedItem);
            }
        }
        // Container.add first removes bottomPanel from mainPanel, so this moves it under the
        // labels[23] constraint instead of adding a second copy.
        mainPanel.add(bottomPanel, labels[23]);
        // Children were replaced, so layout must be recomputed before repainting.
        valueGroupPanel.revalidate();
        repaint();
        revalidate();
    }

    @Override
    public void onListSelection(ListSelectionEvent listselectionevent) {
        if ((!listselectionevent.getValueIsAdjusting()) && (itemList.getSelectedValue() != null)) {
            selectedIndex = itemList.getSelectedIndex();
            detailValueLabel.setText("");
            detailPanel.removeAll();
            // The old node is captured before setRoot replaces the tree, so findNode can look for
            // its counterpart in the new tree.
            DefaultMutableTreeNode defaultmutabletreenode = (DefaultMutableTreeNode) itemTree.getLastSelectedPathComponent();
            ListItem listitem = (ListItem) itemList.getSelectedValue();
            ((DefaultTreeModel) itemTree.getModel()).setRoot((DefaultMutableTreeNode) listitem.getTreeRoot());
            DefaultMutableTreeNode defaultmutabletreenode1;
            boolean pathRestored = false;
            if ((defaultmutabletreenode1 = findNode(defaultmutabletreenode, itemTree)) != null) {
                TreePath treepath = new TreePath(defaultmutabletreenode1.getPath());
                itemTree.setSelectionPath(treepath);
                pathRestored = AbstractSelectionPanel.guard == 0;
            }
            // Select the first row when the previous selection could not be restored
            if (!pathRestored && ((itemTree.getSelectionCount() == 0) || (itemTree.getSelectionRows() == null))) {
                itemTree.expandRow(0);
                itemTree.setSelectionRow(1);
            }
            // setText replaces the field's document content even when the text is unchanged,
            // firing document events again after the tree has been replaced.
            if ((treeSearch.getSearchField().getText() != null) && (!treeSearch.getSearchField().getText().isEmpty()))
                treeSearch.getSearchField().setText(treeSearch.getSearchField().getText());
        }
    }

    /**
     * The text appears at the end of the date row, so it is visible only while dates are shown.
     */
    public void setValueText(String s) {
        valueLabel.setText(s);
    }

    /**
     * For a dated config the combo is emptied, the description is shown and the dates are loaded;
     * when guard is zero no chart is built here and drawing is left to the combo's item events. An
     * undated config gets a chart with no date straight away.
     */
    private void showSelectedItem(ChartConfig chartconfig) {
        selectedName = "";
        JComponent obj = null;
        if (itemList.getSelectedValue() != null) {
            selectedName = itemList.getSelectedValue().toString();
            if (chartconfig.hasDates()) {
                dateCombo.removeAllItems();
                detailValueLabel.setText(chartconfig.getDescription((Object) selectedName));
                populateDates(chartconfig);
                if (AbstractSelectionPanel.guard != 0)
                    obj = PmChartBuilder.getInstance().createPrimaryChart(selectedName, ((ListItem) itemList.getSelectedValue()).getKey(), null, null, chartconfig);
            } else {
                obj = PmChartBuilder.getInstance().createPrimaryChart(selectedName, ((ListItem) itemList.getSelectedValue()).getKey(), null, null, chartconfig);
            }
            // The builder may return null, which leaves the detail area empty.
            if (obj != null)
                detailPanel.add(obj, labels[1]);
        }
    }

    /**
     * Redraws with the remembered date. Note that the dated branch draws lastItem, the config from
     * the last date change, rather than the argument. Without a date, a remembered config or dates
     * on the argument, an undated chart of the argument is drawn.
     */
    private void showDatedItem(ChartConfig chartconfig) {
        selectedName = "";
        JComponent obj = null;
        if (itemList.getSelectedValue() != null) {
            selectedName = itemList.getSelectedValue().toString();
            if ((chartconfig.hasDates()) && (selectedDate != null) && (lastItem != null)) {
                dateRow.setVisible(true);
                detailValueLabel.setText(chartconfig.getDescription((Object) selectedName));
                obj = PmChartBuilder.getInstance().createPrimaryChart(selectedName, ((ListItem) itemList.getSelectedValue()).getKey(), selectedDate, null, lastItem);
            } else {
                obj = PmChartBuilder.getInstance().createPrimaryChart(selectedName, ((ListItem) itemList.getSelectedValue()).getKey(), null, null, chartconfig);
            }
            if (obj != null) {
                detailPanel.add(obj, labels[24]);
            }
        }
    }

    protected JPanel getPanel() {
        return this;
    }

    /**
     * Dates are looked up by the selected list item's key. When guard is zero the loop adds every
     * date; otherwise it stops after one. For three dates that gives three items or one. An empty
     * array adds nothing, yet the row is still shown.
     */
    private void populateDates(ChartConfig chartconfig) {
        int flag = AbstractSelectionPanel.guard;
        Date adate[] = chartconfig.getDates(((ListItem) itemList.getSelectedValue()).getKey());
        int i = adate.length;
        int j = 0;
        do {
            if (j >= i)
                break;
            Date date = adate[j];
            dateCombo.addItem(date);
            j++;
        } while (flag == 0);
        dateRow.setVisible(true);
    }

    /**
     * An empty combo, as during removeAllItems, returns at once. When the selected node holds a
     * ChartConfig, the date and config are remembered for showDatedItem and the chart is drawn;
     * when guard is zero that ends the call. Otherwise it falls through and also draws
     * selectedItem for the combo's date.
     */
    final void onDateChanged() {
        if (dateCombo.getModel().getSize() == 0)
            return;
        detailPanel.removeAll();
        DefaultMutableTreeNode defaultmutabletreenode = (DefaultMutableTreeNode) itemTree.getLastSelectedPathComponent();
        if ((defaultmutabletreenode != null) && ((defaultmutabletreenode.getUserObject() instanceof ChartConfig))) {
            ChartConfig chartconfig = (ChartConfig) defaultmutabletreenode.getUserObject();
            selectedDate = (Date) dateCombo.getSelectedItem();
            lastItem = chartconfig;
            showItemWithDate(chartconfig);
            if (AbstractSelectionPanel.guard == 0)
                return;
        }
        selectedDate = (Date) dateCombo.getSelectedItem();
        showItemWithDate(selectedItem);
    }

    /**
     * Expects a selected list value, since its key is read directly. The date comes from the combo
     * itself, not from selectedDate.
     */
    private void showItemWithDate(ChartConfig chartconfig) {
        JComponent obj = PmChartBuilder.getInstance().createPrimaryChart(selectedName, ((ListItem) itemList.getSelectedValue()).getKey(), (Date) dateCombo.getSelectedItem(), null, chartconfig);
        if (obj != null)
            detailPanel.add(obj, labels[0]);
        repaint();
        revalidate();
    }

    // Decodes the string table with a rotating XOR key
    static {
        // One slot per labels index, 0 to 25.
        String as[] = new String[26];
        String encoded[] = {
                "", "", "", "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", "", "", "", "", ""
        };
        for (int idx = 0; idx < encoded.length; idx++) {
            char buffer[] = encoded[idx].toCharArray();
            int i = 0;
            do {
                char c2;
                // The key character is picked by position modulo 5, so positions 0, 5 and 10 share
                // a key character. Each character is XORed once, and the result is interned.
                switch (i % 5) {
                    case 0:
                        c2 = 'B';
                        break;

                    case 1:
                        c2 = '\037';
                        break;

                    case 2:
                        c2 = 't';
                        break;

                    case 3:
                        c2 = 'y';
                        break;

                    default:
                        c2 = '\f';
                        break;
                }
                buffer[i] = (char) (buffer[i] ^ c2);
                i++;
            } while (i < buffer.length);
            as[idx] = new String(buffer).intern();
        }
        labels = as;
        // Both static finals are assigned here, before any constructor can read labels or
        // messages.
        messages = MessageBundleFactory.getInstance().getBundle(PmDataPanel.class);
    }

    /**
     * Shows Date values in the shared display format. Other values keep the default text, and the
     * icon is always cleared.
     */
    private static class DateCellRenderer extends DefaultListCellRenderer {
        private DateFormat formatter = DateFormats.getDisplayFormat();

        @Override
        public Component getListCellRendererComponent(JList list, Object obj, int i, boolean flag, boolean flag1) {
            JLabel jlabel = (JLabel) super.getListCellRendererComponent(list, obj, i, flag, flag1);
            jlabel.setIcon(null);
            if ((obj instanceof Date)) {
                Date date = (Date) obj;
                jlabel.setText(formatter.format(date));
            }
            return jlabel;
        }

    }

}
