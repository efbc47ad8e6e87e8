/*
 * Builds a Swing view for performance measurement. On the left is a list of measured elements,
 * with a searchable tree of the selected element's chart configurations below it; on the right is
 * a chart area with an optional date selector. One GroupedTreeModel built from the PmModel
 * supplies both the list and the tree. refreshView points the tree at the selected element and
 * restores the earlier tree selection, and resetView then draws the chart for the selected
 * ChartConfig through PerformanceChartBuilder. Date-based configurations fill the date combo,
 * whose changes return through DateSelectionListener to onDateChanged, which records the date and
 * configuration for later redraws.
 */
package com.nokia.em.bts.common.pm.view;

import com.nokia.em.bts.common.core.ServerTime;
import com.nokia.em.bts.common.hwmodel.scfupdate.ScfUpdateState;
import com.nokia.em.bts.common.pm.ChartConfig;
import com.nokia.em.bts.common.pm.PerformanceChartBuilder;
import com.nokia.em.bts.common.pm.PmElement;
import com.nokia.em.bts.common.pm.TreeNodeRenderer;
import com.nokia.em.bts.common.pm.model.PmModel;
import com.nokia.em.bts.common.pm.modelholder.GroupedTreeModel;
import com.nokia.em.bts.common.pm.modelholder.TreeListModelHolder;
import com.nokia.em.bts.common.pm.modelholder.VectorListModel;
import com.nokia.em.poseidon.frameworks.i18n.MessageBundle;
import com.nokia.em.poseidon.frameworks.i18n.MessageBundleFactory;
import com.nokia.widgets.LabelType;
import com.nokia.widgets.WidgetPanel;
import com.nokia.widgets.labels.FormLabel;
import com.nokia.widgets.text.DateFormats;
import com.nokia.widgets.tree.TreeSearchPanel;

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
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

/**
 * Performance Measurement panel presentation class
 */
public class PmMeasurementPanel extends PmPanelBase {

    /**
     * List of the measured elements
     */
    protected JList                    entryList  = null;
    /**
     * Tree of the chart configurations of the selected element
     */
    protected JTree                    tree       = null;

    private FormLabel                  headerLabel        = new FormLabel();
    private WidgetPanel                mainPanel          = new WidgetPanel(new BorderLayout(12, 0));
    private WidgetPanel                treeContainer      = new WidgetPanel(new BorderLayout(0, 9));
    private WidgetPanel                detailPanel        = new WidgetPanel(new BorderLayout(0, 0));
    private WidgetPanel                summaryPanel       = new WidgetPanel(new BorderLayout());
    private WidgetPanel                centerPanel        = new WidgetPanel(new BorderLayout(0, 12));
    private WidgetPanel                rightPanel         = new WidgetPanel(new BorderLayout(0, 9));
    /**
     * Holds the Date items added by addDates; its listener calls onDateChanged, which ignores
     * events while the combo is empty.
     */
    private JComboBox                  dateCombo          = new JComboBox();
    private DateCellRenderer           dateRenderer       = new DateCellRenderer();

    private FormLabel                  dateLabel          = new FormLabel();

    /**
     * Row with the date label, the date combo and the status label; it stays hidden until a
     * date-based chart is shown, and applyView and resetView hide it again.
     */
    private WidgetPanel            dateSelectorPanel  = new WidgetPanel(new FlowLayout());
    /**
     * Starts with the server time offset text from ServerTime; setStatus replaces it.
     */
    private FormLabel                  statusLabel        = new FormLabel(ServerTime.formatCurrentOffset());
    /**
     * List index saved by refreshView and restored by setCurrentSelections; it stays 0 until
     * refreshView runs with a selection.
     */
    private int                        selectedIndex;

    protected FormLabel                treeTitleLabel     = new FormLabel();
    protected JScrollPane              listScroll         = new JScrollPane();

    protected JScrollPane              treeScroll         = new JScrollPane();

    protected WidgetPanel                listPanel          = new WidgetPanel(new BorderLayout(0, 9));



    protected WidgetPanel                treeHolder         = new WidgetPanel(new BorderLayout(0, 0));

    protected FormLabel                headingLabel         = new FormLabel();

    protected JScrollPane              scrollPane         = new JScrollPane();

    protected WidgetPanel                leftPanel          = new WidgetPanel(new BorderLayout(0, 12));

    /**
     * Text of the selected list element, set by showDetail and showDateDetail and passed by
     * showDateComponent as the first chart argument.
     */
    private String                     selectedName       = "";
    /**
     * Configuration last taken from the tree in resetView; onDateChanged falls back to it when the
     * tree has no ChartConfig node selected, or when skipFlag is non-zero.
     */
    private ChartConfig                selectedItem;
    /**
     * Configuration recorded with selectedDate by onDateChanged; showDateDetail draws a dated
     * chart only when both are non-null.
     */
    private ChartConfig                dateContext;
    private Date                       selectedDate;
    /**
     * Set when resetView finds a ChartConfig node selected and cleared otherwise; it is also
     * cleared right after showDetail when skipFlag is non-zero, and it gates the showDateDetail
     * call.
     */
    private boolean                    hasSelection;
    /**
     * Shared by all instances; the keys it is queried with come from the string table.
     */
    protected static final MessageBundle bundle           = MessageBundleFactory.getInstance().getBundle(PmMeasurementPanel.class);
    private TreeListModelHolder        modelHolder;
    /**
     * Created in initLayout around the tree; refreshView re-applies its search text after swapping
     * the tree root.
     */
    protected TreeSearchPanel          treeSearch;

    /**
     * Create a new panel to show current performance measurement activity.
     * 
     * @param model PM model data
     */
    
    public PmMeasurementPanel(PmModel model) {
        // The grouped holder supplies both the element list and the configuration tree, so the two
        // widgets below share its models.
        modelHolder = new GroupedTreeModel(model);
        // The static initializer fills strings when the class initializes, before any constructor
        // runs, so the table is ready here.
        setName(strings[25]);

        entryList = modelHolder.getList();
        tree = modelHolder.getTree();
        // Must follow the two assignments above, since initLayout attaches a renderer to the tree
        // and puts the list into its scroll pane.
        initLayout();
    }

    /**
     * Assembles the nested panels and adds them to this panel inside one scroll pane. The list and
     * the tree go on the left, and the heading, date row and chart area go on the right. Every
     * layout constraint and resource key comes from the string table.
     */
    protected void initLayout() {
        int skip = PmPanelBase.skipFlag;
        setLayout(new BorderLayout(18, 0));
        setBorder(BorderFactory.createEmptyBorder(12, 12, 36, 18));

        headerLabel.setText(bundle.getString(strings[3]));
        headerLabel.setLabelType(LabelType.HEADING);

        treeTitleLabel.setText(bundle.getString(strings[13]));
        treeTitleLabel.setLabelType(LabelType.HEADING);

        treeContainer.setBorder(BorderFactory.createEmptyBorder(18, 0, 0, 0));

        tree.setCellRenderer(new TreeNodeRenderer());
        
        treeScroll.getViewport().add(tree);
        // Equal preferred and minimum sizes of 230 wide keep the tree column from shrinking below
        // that width.
        treeScroll.setPreferredSize(new Dimension(230, 100));
        treeScroll.setMinimumSize(new Dimension(230, 100));
        treeScroll.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
        treeScroll.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);

        treeSearch = new TreeSearchPanel(tree);
        treeSearch.setMatchCountVisible(false);
        treeSearch.setBorder(BorderFactory.createEmptyBorder(0, 0, 3, 0));

        listScroll.getViewport().setView(entryList);
        listScroll.setPreferredSize(new Dimension(250, 110));
        listScroll.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
        listScroll.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);

        dateLabel.setText(bundle.getString(strings[2]));
        dateCombo.setRenderer(dateRenderer);
        // Date changes go through DateSelectionListener to onDateChanged.
        dateCombo.addItemListener(new DateSelectionListener(this));

        treeHolder.add(treeScroll, strings[1]);
        treeHolder.add(treeSearch, strings[18]);

        treeContainer.add(treeHolder, strings[14]);
        treeContainer.add(headerLabel, strings[19]);

        listPanel.add(treeTitleLabel, strings[15]);
        listPanel.add(listScroll, strings[20]);

        leftPanel.add(listPanel, strings[7]);
        leftPanel.add(treeContainer, strings[8]);

        // Hidden here; addDates and showDateDetail make it visible for date-based configurations.
        dateSelectorPanel.setVisible(false);
        dateSelectorPanel.setOpaque(false);

        dateLabel.setOpaque(false);
        dateLabel.setLabelType(LabelType.LABEL);
        dateLabel.setBorder(BorderFactory.createEmptyBorder(0, 7, 0, 0));

        headingLabel.setLabelType(LabelType.HEADING);
        headingLabel.setBorder(BorderFactory.createEmptyBorder(12, 12, 0, 0));

        summaryPanel.setOpaque(false);
        summaryPanel.add(headingLabel, strings[10]);
        dateSelectorPanel.add(dateLabel);
        dateSelectorPanel.add(dateCombo);

        statusLabel.setLabelType(LabelType.VALUE);

        dateSelectorPanel.add(statusLabel);
        summaryPanel.add(dateSelectorPanel, strings[4]);

        detailPanel.setOpaque(false);

        centerPanel.setOpaque(false);
        centerPanel.add(summaryPanel, strings[11]);
        centerPanel.add(detailPanel, strings[6]);

        rightPanel.add(centerPanel, strings[17]);
        rightPanel.add(new FormLabel(" "), strings[16]);

        mainPanel.add(leftPanel, strings[9]);
        mainPanel.add(rightPanel, strings[5]);

        scrollPane.setViewportBorder(BorderFactory.createEmptyBorder());
        scrollPane.getViewport().add(mainPanel);
        scrollPane.putClientProperty(strings[21], false);

        add(scrollPane, strings[12]);

        // Selects the first element; on an empty list JList ignores an index at or past the size.
        entryList.setSelectedIndex(0);
        // A non-zero ScfUpdateState.updateFlag raises the shared static skipFlag by one, for
        // example from 0 to 1. That changes the branches taken in resetView, refreshView,
        // showDetail, addDates and onDateChanged.
        if (ScfUpdateState.updateFlag != 0) {
            skip++;
            PmPanelBase.skipFlag = skip;
        }
    }

    /**
     * {@inheritDoc}
     * 
     * @see com.nokia.em.bts.common.pm.view.PmPanelBase#applyView()
     */
    @Override
    public void applyView() {
        ((VectorListModel) entryList.getModel()).reset();
        ((DefaultMutableTreeNode) tree.getModel().getRoot()).removeAllChildren();
        ((DefaultTreeModel) tree.getModel()).reload();
        // Once the list model is reset and the tree emptied and reloaded, the chart, heading and
        // date row are cleared as well, so nothing shows until the next refresh.
        detailPanel.removeAll();
        headingLabel.setText("");
        dateSelectorPanel.setVisible(false);
    }

    /**
     * {@inheritDoc}
     * 
     * @see com.nokia.em.bts.common.pm.view.PmPanelBase#setCurrentSelections()
     */
    @Override
    public void setCurrentSelections() {
        // Only the empty list is guarded; a saved index at or past a shorter list's size is passed
        // on, and JList ignores it.
        if (entryList.getModel().getSize() > 0) {
            entryList.setSelectedIndex(selectedIndex);
        }
    }

    /**
     * {@inheritDoc}
     * 
     * @see com.nokia.em.bts.common.pm.view.PmPanelBase#resetView()
     */
    @Override
    public void resetView() {
        // The flag is read once into a local, so every branch in this call sees the same value.
        int skip = PmPanelBase.skipFlag;
        headingLabel.setText("");
        detailPanel.removeAll();
        dateSelectorPanel.setVisible(false);
        if (tree != null) {
            // With skipFlag 0 and a node selected, the break skips showDateDetail, so only
            // showDetail's chart is drawn. With skipFlag non-zero, hasSelection ends false after
            // any selected node, so the check below draws nothing for it.
            selection: {
                if ((DefaultMutableTreeNode) tree.getLastSelectedPathComponent() != null) {
                    DefaultMutableTreeNode tmp = (DefaultMutableTreeNode) tree.getLastSelectedPathComponent();
                    if (tmp.getUserObject() instanceof ChartConfig) {
                        hasSelection = true;
                        selectedItem = (ChartConfig) tmp.getUserObject();
                        showDetail(selectedItem);
                        if (skip != 0) {
                            hasSelection = false;
                        }
                    } else {
                        hasSelection = false;
                    }
                    if (skip == 0) {
                        break selection;
                    }
                }
                // With no node selected, this relies on selectedItem and hasSelection left by an
                // earlier call. A date chart shown before is therefore redrawn from selectedDate
                // and dateContext.
                if (selectedItem != null && hasSelection) {
                    showDateDetail(selectedItem);
                }
            }
        }
        // Container.add first removes a component from its current parent, so rightPanel is moved
        // under the new constraint, not duplicated.
        mainPanel.add(rightPanel, strings[22]);
        // The chart, heading and date row have just changed, so the layout is recomputed and the
        // panel redrawn.
        centerPanel.revalidate();
        repaint();
        revalidate();
    }

    /**
     * {@inheritDoc}
     * 
     * @see com.nokia.em.bts.common.pm.view.PmPanelBase#refreshView()
     */
    @Override
    public void refreshView() {
        // Does nothing while the list has no selection.
        if (entryList.getSelectedValue() != null) {
            selectedIndex = entryList.getSelectedIndex();
            headingLabel.setText("");
            detailPanel.removeAll();
            // Captured before the root is swapped so that a matching node can be looked up in the
            // new tree by findNode.
            DefaultMutableTreeNode oldSelected = (DefaultMutableTreeNode) tree.getLastSelectedPathComponent();
            PmElement pmElement = (PmElement) entryList.getSelectedValue();
            ((DefaultTreeModel) tree.getModel()).setRoot((DefaultMutableTreeNode) pmElement.getRootNode());

            // If a match is found, it is selected, and with skipFlag 0 the block exits. Otherwise,
            // when the tree has no selection, row 0 is expanded and row 1 selected, i.e. the
            // second visible row.
            DefaultMutableTreeNode node = findNode(oldSelected, tree);
            selection: {
                if (node != null) {
                    TreePath selectedPath = new TreePath(node.getPath());
                    tree.setSelectionPath(selectedPath);
                    if (PmPanelBase.skipFlag == 0) {
                        break selection;
                    }
                }
                if ((tree.getSelectionCount() == 0) || (tree.getSelectionRows() == null)) {
                    tree.expandRow(0);
                    tree.setSelectionRow(1);
                }
            }

            // Setting a non-empty search text to itself makes the field's document fire remove and
            // insert events. Listeners on the search field therefore run again against the new
            // tree.
            if (treeSearch.getSearchField().getText() != null && !treeSearch.getSearchField().getText().isEmpty()) {
                treeSearch.getSearchField().setText(treeSearch.getSearchField().getText());
            }
        }
    }

    /**
     * Sets the text of the status label.
     */
    public void setStatus(String txt) {
        statusLabel.setText(txt);
    }

    /**
     * The parameter shadows the selectedItem field. A date-based configuration gets its heading
     * and a refilled date combo, and adding the first item selects it and fires onDateChanged,
     * which draws the dated chart. A configuration that is not date-based gets an undated chart at
     * once.
     */
    private void showDetail(ChartConfig selectedItem) {
        selectedName = "";
        JComponent comp = null;
        if (entryList.getSelectedValue() != null) {
            selectedName = entryList.getSelectedValue().toString();
            if (selectedItem.isDateBased()) {
                dateCombo.removeAllItems();
                headingLabel.setText(selectedItem.formatLabel((Object) selectedName));
                addDates(selectedItem);
                // With skipFlag non-zero, an undated chart is drawn here as well.
                if (PmPanelBase.skipFlag != 0) {
                    comp = PerformanceChartBuilder.getInstance().createPrimaryChart(selectedName, ((PmElement) entryList.getSelectedValue())
                            .getKey(), null, null, selectedItem);
                }
            } else {
                comp = PerformanceChartBuilder.getInstance().createPrimaryChart(selectedName, ((PmElement) entryList.getSelectedValue())
                        .getKey(), null, null, selectedItem);
            }
            // The builder may return null, in which case the chart area stays empty.
            if (comp != null) {
                detailPanel.add(comp, strings[0]);
            }
        }
    }

    /**
     * Called from resetView for the remembered configuration. If a date and a date context were
     * recorded, the chart uses dateContext, which may differ from the argument, and selectedDate.
     * Otherwise an undated chart is drawn for the argument.
     */
    private void showDateDetail(ChartConfig selectedItem) {
        selectedName = "";
        JComponent comp = null;
        if (entryList.getSelectedValue() != null) {
            selectedName = entryList.getSelectedValue().toString();
            if (selectedItem.isDateBased() && (selectedDate != null) && (dateContext != null)) {
                // resetView hid the row; the combo still holds the dates from the last addDates.
                dateSelectorPanel.setVisible(true);
                headingLabel.setText(selectedItem.formatLabel((Object) selectedName));
                comp = PerformanceChartBuilder.getInstance().createPrimaryChart(selectedName, ((PmElement) entryList.getSelectedValue())
                        .getKey(), selectedDate, null, dateContext);
            } else {
                comp = PerformanceChartBuilder.getInstance().createPrimaryChart(selectedName, ((PmElement) entryList.getSelectedValue())
                        .getKey(), null, null, selectedItem);
            }
            if (comp != null) {
                detailPanel.add(comp, strings[24]);
            }
        }
    }

    protected JPanel asPanel() {
        return this;
    }

    /**
     * Adds the element's dates to the combo in order, for example three items for three dates when
     * skipFlag is 0, but only the first date when skipFlag is non-zero. The row is shown even when
     * there are no dates.
     */
    private void addDates(ChartConfig selectedItem) {
        int skip = PmPanelBase.skipFlag;
        Date[] dates = selectedItem.getDates(((PmElement) entryList.getSelectedValue()).getKey());
        for (Date date : dates) {
            dateCombo.addItem(date);
            if (skip != 0) {
                break;
            }
        }
        dateSelectorPanel.setVisible(true);
    }

    final void onDateChanged() {
        // An empty combo means nothing is selectable, as while items are being cleared, so the
        // event is ignored.
        if (dateCombo.getModel().getSize() != 0) {
            detailPanel.removeAll();
            // With a ChartConfig node selected, the date and configuration are recorded for
            // showDateDetail and a chart is drawn. With skipFlag 0 the method stops there;
            // otherwise a second chart is drawn below from the selectedItem field.
            DefaultMutableTreeNode tmp = (DefaultMutableTreeNode) tree.getLastSelectedPathComponent();

            if (tmp != null) {
                if (tmp.getUserObject() instanceof ChartConfig) {
                    ChartConfig itemConf = (ChartConfig) tmp.getUserObject();
                    selectedDate = (Date) dateCombo.getSelectedItem();
                    dateContext = itemConf;
                    showDateComponent(itemConf);
                    if (PmPanelBase.skipFlag == 0) {
                        return;
                    }
                }
            }
            // Reached when no ChartConfig node is selected or skipFlag is non-zero; here the date
            // is updated but dateContext is left unchanged.
            selectedDate = (Date) dateCombo.getSelectedItem();
            showDateComponent(selectedItem);
        }
    }

    /**
     * Builds the chart for the combo's current date and the given configuration. It does not clear
     * detailPanel, so callers clear it before calling.
     */
    private void showDateComponent(ChartConfig itemConf) {
        JComponent comp = PerformanceChartBuilder.getInstance().createPrimaryChart(selectedName,
                ((PmElement) entryList.getSelectedValue()).getKey(), (Date) dateCombo.getSelectedItem(), null, itemConf);
        if (comp != null) {
            detailPanel.add(comp, strings[23]);
        }
        repaint();
        revalidate();
    }

    /**
     * Renders combo entries: a Date is shown as text in the format from DateFormats, and any other
     * value, including null, keeps the superclass's text.
     */
    private static class DateCellRenderer extends DefaultListCellRenderer {
        private DateFormat dateFormat = DateFormats.getDateFormat();

        /**
         * {@inheritDoc}
         * 
         * @see javax.swing.DefaultListCellRenderer#getListCellRendererComponent(javax.swing.JList, java.lang.Object, int, boolean, boolean)
         */
        @Override
        public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
            JLabel label;
            label = (JLabel) super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
            label.setIcon(null);
            if (value instanceof Date) {
                label.setText(dateFormat.format((Date) value));
            }
            return label;
        }
    }

    /**
     * Table of layout constraints, resource keys and names used across the class, filled once when
     * the class initializes.
     */
    private static final String[] strings;

    static {
        // Each entry passes through decode at the same position, so strings[n] comes from
        // encoded[n].
        String[] encoded = {
                "", "", "", "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", "", "", "", "", ""
        };
        strings = new String[encoded.length];
        for (int index = 0; index < encoded.length; index++) {
            strings[index] = decode(encoded[index]);
        }
    }

    /**
     * Reverses the XOR masking applied to the entries of the string table.
     */
    private static String decode(String encoded) {
        // Each character is XORed with one of five masks chosen by its position modulo 5; index 7,
        // for example, gives 7 % 5 = 2 and mask 54. Applying the same mask twice restores a
        // character, and an empty input returns an empty string.
        char[] chars = encoded.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            int mask;
            switch (index % 5) {
                case 0:
                    mask = 65;
                    break;
                case 1:
                    mask = 77;
                    break;
                case 2:
                    mask = 54;
                    break;
                case 3:
                    mask = 103;
                    break;
                default:
                    mask = 100;
                    break;
            }
            chars[index] = (char) (chars[index] ^ mask);
        }
        // intern returns the pooled instance, so equal entries share one String object.
        return new String(chars).intern();
    }

}
