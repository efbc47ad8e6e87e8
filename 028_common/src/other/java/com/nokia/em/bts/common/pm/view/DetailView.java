/*
 * Shows performance-monitoring details in a Swing panel: a list of selectable devices, a tree of
 * monitoring items for the chosen device, and a chart area to the right. Choosing a device
 * (onDeviceSelected) makes that device's node tree the tree root and tries to reselect a matching
 * node. refreshDetails then reads the selected tree node and asks PmChartFactory for a chart.
 * Date-based items fill a date combo, and combo changes reach onDateSelected, which stores the
 * chosen date and item so that later refreshes can redraw the dated chart. The list and tree come
 * from a DefaultModelHolder built around the PMModel, and the view name and layout positions are
 * read from the STRINGS table filled at class initialization.
 */
package com.nokia.em.bts.common.pm.view;

import com.nokia.em.bts.common.core.CoreInfo;
import com.nokia.em.bts.common.hwmodel.scfupdate.ScfUpdateFlags;
import com.nokia.em.bts.common.pm.ObservableNode;
import com.nokia.em.bts.common.pm.PMDataSourceHolder;
import com.nokia.em.bts.common.pm.PerformanceSelection;
import com.nokia.em.bts.common.pm.PmChartFactory;
import com.nokia.em.bts.common.pm.model.PMModel;
import com.nokia.em.bts.common.pm.modelholder.DefaultModelHolder;
import com.nokia.em.bts.common.pm.modelholder.ModelHolder;
import com.nokia.em.bts.common.pm.modelholder.VectorListModel;
import com.nokia.em.poseidon.frameworks.i18n.Translator;
import com.nokia.em.poseidon.frameworks.i18n.TranslatorFactory;
import com.nokia.widgets.LayoutPanel;
import com.nokia.widgets.PanelStyles;
import com.nokia.widgets.labels.StatusLabel;
import com.nokia.widgets.text.DateFormats;
import com.nokia.widgets.tree.TreeSearch;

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
import javax.swing.ScrollPaneConstants;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

/**
 * This view shows the details of a selected monitoring item. All device
 * monitoring indicators are listed in a list and details
 * can be viewed by selecting one item.
 * 
 */
public class DetailView extends BaseView {

    /** List containing items which can be observed. */
    protected JList itemList = null;
    /** Tree containing the tree structure of monitoring. */
    protected JTree tree = null;
    private StatusLabel headerLabel = new StatusLabel();
    private LayoutPanel mainPanel = new LayoutPanel(new BorderLayout(12, 0));
    private LayoutPanel topPanel = new LayoutPanel(new BorderLayout(0, 9));
    private LayoutPanel valuePanel = new LayoutPanel(new BorderLayout(0, 0));
    private LayoutPanel rowPanel = new LayoutPanel(new BorderLayout());
    private LayoutPanel selectionPanel = new LayoutPanel(new BorderLayout(0, 12));
    private LayoutPanel wrapperPanel = new LayoutPanel(new BorderLayout(0, 9));
    /**
     * Holds Date objects drawn by dateRenderer; fillDateCombo refills it for each date-based item,
     * and addDetailComponent reads its selected entry directly.
     */
    private JComboBox dateCombo = new JComboBox();
    private DateCellRenderer dateRenderer = new DateCellRenderer();
    private StatusLabel dateLabel = new StatusLabel();
    private LayoutPanel dateSelectionPanel = new LayoutPanel(new FlowLayout());
    /**
     * Starts with CoreInfo's info text and is changed through setStatus; it sits inside
     * dateSelectionPanel, so it is seen only while that panel is visible.
     */
    private StatusLabel messageLabel = new StatusLabel(CoreInfo.getInfoText());
    /**
     * List index last recorded by onDeviceSelected and restored by setCurrentSelections; it is 0
     * until a device has been chosen.
     */
    private int selectedIndex;
    
    /** Label for set of selectable items. */
    protected StatusLabel listLabel = new StatusLabel();
    /** Scroll pane for device list. */
    protected JScrollPane valueScrollPane = new JScrollPane();
    /** Scroll pane which contains the tree. */
    protected JScrollPane treeScrollPane = new JScrollPane();
    /** Panel for the item list and its label. */
    protected LayoutPanel treePanel = new LayoutPanel(new BorderLayout(0, 9));
    /** Container for tree. */
    protected LayoutPanel treeContainer = new LayoutPanel(new BorderLayout(0, 0));
    /** Label showing the value of the selected item. */
    protected StatusLabel valueLabel = new StatusLabel();
    /** Main scroll pane. */
    protected JScrollPane outerScrollPane = new JScrollPane();
    /** Container for the list and tree panels. */
    protected LayoutPanel leftPanel = new LayoutPanel(new BorderLayout(0, 12));
    /** Name of the selected item. */
    private String selectedName = "";  //$NON-NLS-1$
    /** Selected monitoring item. */
    private PMDataSourceHolder selectedItem;
    /** Item selected in "date" chart. */
    private PMDataSourceHolder selectedDateItem;
    /** Date of the item selected in "date" chart. */
    private Date selectedDate;
    /** Specifies the status of selections. */ 
    private boolean hasSelection;

    /** Table of encoded strings used by this view. */
    private static final String[] STRINGS;

    static {
        // Twenty-six entries, each passed through decode; the view name and every layout position
        // in buildLayout and the chart methods are looked up here by index.
        String[] encoded = {
                "", "", "", "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", "", "", "", "", ""
        };
        // Same length as the source array, so entry i of STRINGS always comes from entry i of
        // encoded.
        STRINGS = new String[encoded.length];
        for (int index = 0; index < encoded.length; index++) {
            STRINGS[index] = decode(encoded[index]);
        }
    }

    /** The translator instance. */
    protected static final Translator translator = TranslatorFactory.getInstance().getTranslator(DetailView.class);
    /**
     * Created in the constructor and used as the source of itemList and tree.
     */
    private ModelHolder modelHolder;
    /** Search panel. */
    protected TreeSearch treeFilter;

    /**
     * Constructor.
     */
    public DetailView(PMModel model) {
        // Order matters: the holder must exist before the list and tree are taken from it, and
        // both must be set before buildLayout, which dereferences them.
        modelHolder = new DefaultModelHolder(model);
        setName(STRINGS[4]);
        itemList = modelHolder.getItemList();
        tree = modelHolder.getTree();
        buildLayout();
    }

    /**
     * Decodes an entry of the string table.
     * @param encoded encoded text
     * @return decoded text
     */
    private static String decode(String encoded) {
        // Works on a copy of the characters, so the argument itself is not changed.
        char[] chars = encoded.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            int key;
            // The key cycles with position over five values; for example, the character at index 7
            // gives 7 % 5 = 2 and is combined with 88.
            switch (index % 5) {
                case 0:
                    key = 100;
                    break;
                case 1:
                    key = 41;
                    break;
                case 2:
                    key = 88;
                    break;
                case 3:
                    key = 96;
                    break;
                default:
                    key = 91;
                    break;
            }
            // XOR with the same key twice gives back the original character, so the transform is
            // its own inverse; char ^ int yields an int, hence the cast.
            chars[index] = (char) (chars[index] ^ key);
        }
        // Interned, so equal decoded texts share one String instance.
        return new String(chars).intern();
    }

    /**
     * Builds the components and the layout of the view.
     */
    protected void buildLayout() {
        // Keeps the value testMode had on entry, so the flip at the end is based on that value and
        // not on anything changed during layout.
        boolean testOnly = testMode;
        setLayout(new BorderLayout(18, 0));
        setBorder(BorderFactory.createEmptyBorder(12, 12, 36, 18));
        headerLabel.setText(translator.translate(STRINGS[21]));
        headerLabel.setLabelType(PanelStyles.HEADER);
        listLabel.setText(translator.translate(STRINGS[12]));
        listLabel.setLabelType(PanelStyles.HEADER);
        topPanel.setBorder(BorderFactory.createEmptyBorder(18, 0, 0, 0));
        tree.setCellRenderer(new ObservableNode());
        treeScrollPane.getViewport().add(tree);
        // The same preferred and minimum size keeps the tree column from shrinking below 230
        // pixels wide when the window is narrow.
        treeScrollPane.setPreferredSize(new Dimension(230, 100));
        treeScrollPane.setMinimumSize(new Dimension(230, 100));
        treeScrollPane.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
        treeScrollPane.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED);
        // The search panel works on this same tree; onDeviceSelected writes its text back after a
        // root change.
        treeFilter = new TreeSearch(tree);
        treeFilter.setMatchCountVisible(false);
        treeFilter.setBorder(BorderFactory.createEmptyBorder(0, 0, 3, 0));
        valueScrollPane.getViewport().setView(itemList);
        valueScrollPane.setPreferredSize(new Dimension(250, 110));
        valueScrollPane.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
        valueScrollPane.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED);
        dateLabel.setText(translator.translate(STRINGS[15]));
        dateCombo.setRenderer(dateRenderer);
        // The listener is given this view so that it can act on it when the combo selection
        // changes.
        dateCombo.addItemListener(new DetailViewItemListener(this));
        treeContainer.add(treeScrollPane, STRINGS[5]);
        treeContainer.add(treeFilter, STRINGS[16]);
        topPanel.add(treeContainer, STRINGS[23]);
        topPanel.add(headerLabel, STRINGS[24]);
        treePanel.add(listLabel, STRINGS[8]);
        treePanel.add(valueScrollPane, STRINGS[22]);
        leftPanel.add(treePanel, STRINGS[25]);
        leftPanel.add(topPanel, STRINGS[9]);
        // Hidden until a date-based item is shown; fillDateCombo and showDateDetails make it
        // visible again.
        dateSelectionPanel.setVisible(false);
        dateSelectionPanel.setOpaque(false);
        dateLabel.setOpaque(false);
        dateLabel.setLabelType(PanelStyles.PLAIN);
        dateLabel.setBorder(BorderFactory.createEmptyBorder(0, 7, 0, 0));
        valueLabel.setLabelType(PanelStyles.HEADER);
        valueLabel.setBorder(BorderFactory.createEmptyBorder(12, 12, 0, 0));
        rowPanel.setOpaque(false);
        rowPanel.add(valueLabel, STRINGS[10]);
        dateSelectionPanel.add(dateLabel);
        dateSelectionPanel.add(dateCombo);
        messageLabel.setLabelType(PanelStyles.MESSAGE);
        dateSelectionPanel.add(messageLabel);
        rowPanel.add(dateSelectionPanel, STRINGS[11]);
        valuePanel.setOpaque(false);
        selectionPanel.setOpaque(false);
        selectionPanel.add(rowPanel, STRINGS[18]);
        selectionPanel.add(valuePanel, STRINGS[7]);
        wrapperPanel.add(selectionPanel, STRINGS[14]);
        // A single-space label keeps a row of text height in the wrapper below the selection area.
        wrapperPanel.add(new StatusLabel(" "), STRINGS[17]); //$NON-NLS-1$ default label text
        mainPanel.add(leftPanel, STRINGS[20]);
        mainPanel.add(wrapperPanel, STRINGS[6]);
        outerScrollPane.setViewportBorder(BorderFactory.createEmptyBorder());
        outerScrollPane.getViewport().add(mainPanel);
        outerScrollPane.putClientProperty(STRINGS[13], Boolean.FALSE);
        add(outerScrollPane, STRINGS[19]);
        // JList ignores an index at or beyond the model size, so on an empty list this selects
        // nothing.
        itemList.setSelectedIndex(0);
        // With the flag set, testMode ends as the inverse of the value captured at the top of this
        // method.
        if (ScfUpdateFlags.enabled) {
            testMode = !testOnly;
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void reset() {
        ((VectorListModel) itemList.getModel()).clearAll();
        ((DefaultMutableTreeNode) tree.getModel().getRoot()).removeAllChildren();
        ((DefaultTreeModel) tree.getModel()).reload();
        // Both models are emptied above and the tree reloaded so JTree drops its cached rows;
        // clearing the chart area and header here keeps no stale chart for the emptied data.
        valuePanel.removeAll();
        valueLabel.setText("");  //$NON-NLS-1$
        dateSelectionPanel.setVisible(false);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void setCurrentSelections() {
        // Skipped on an empty list, so a reset view does not try to restore the old index.
        if (itemList.getModel().getSize() > 0) {
            itemList.setSelectedIndex(selectedIndex);
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void refreshDetails() {
        // remove previous components
        boolean testOnly = testMode;
        // Each refresh starts from an empty chart area and a hidden date row; the branches below
        // add back only what the current selection needs.
        valueLabel.setText(""); //$NON-NLS-1$
        valuePanel.removeAll();
        dateSelectionPanel.setVisible(false);
        if (tree != null) {
            // Null when the tree has no selection, for example right after reset or a root change.
            DefaultMutableTreeNode node = (DefaultMutableTreeNode) tree.getLastSelectedPathComponent();
            if (node != null) {
                // Only nodes carrying a PMDataSourceHolder can be charted; any other node clears
                // hasSelection, so the fallback below does not redraw the previous item.
                if (node.getUserObject() instanceof PMDataSourceHolder) {
                    hasSelection = true;
                    selectedItem = (PMDataSourceHolder) node.getUserObject();
                    showItemDetails(selectedItem);
                    // When testMode was set on entry, hasSelection is cleared after drawing, so
                    // the fallback below is skipped for this refresh.
                    if (testOnly) {
                        hasSelection = false;
                    }
                } else {
                    hasSelection = false;
                }
            }
            // without a tree selection the previously selected item is shown again
            if ((node == null || testOnly) && selectedItem != null && hasSelection) {
                showDateDetails(selectedItem);
            }
        }
        // Swing removes a component from its current parent before adding it, so wrapperPanel is
        // moved, not duplicated.
        mainPanel.add(wrapperPanel, STRINGS[3]);
        // Revalidation is needed because charts were added to or removed from valuePanel above.
        selectionPanel.revalidate();
        repaint();
        revalidate();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onDeviceSelected() {
        // A null value means the list selection was cleared; then the tree and chart area are left
        // untouched.
        if (itemList.getSelectedValue() != null) {
            selectedIndex = itemList.getSelectedIndex();
            valueLabel.setText(""); //$NON-NLS-1$
            valuePanel.removeAll();
            // Read before the root is replaced, so this is a node from the previous device's tree.
            DefaultMutableTreeNode treeNode = (DefaultMutableTreeNode) tree.getLastSelectedPathComponent();
            PerformanceSelection parentItem = (PerformanceSelection) itemList.getSelectedValue();
            DefaultMutableTreeNode root = (DefaultMutableTreeNode) parentItem.getRootNode();
            ((DefaultTreeModel) tree.getModel()).setRoot(root);
            // The old node and the tree, now showing the new root, are passed here; the result is
            // the node to reselect, and null means none is reselected.
            DefaultMutableTreeNode prev = findMatchingNode(treeNode, tree);
            if ((prev != null)) {
                TreePath path = new TreePath(prev.getPath());
                tree.setSelectionPath(path);
            }
            // Fallback when nothing was matched (or in testMode) and the tree holds no selection:
            // expand row 0 and select row 1, the first visible row under it.
            if ((prev == null || testMode)
                    && (tree.getSelectionCount() == 0 || tree.getSelectionRows() == null)) {
                tree.expandRow(0);
                tree.setSelectionRow(1);
            }
            // setText fires document events even for unchanged text, so anything listening on the
            // search field runs again against the new root.
            if ((treeFilter.getSearchField().getText() != null)
                    && (!treeFilter.getSearchField().getText().isEmpty())) {
                treeFilter.getSearchField().setText(treeFilter.getSearchField().getText());
            }
        }
    }

    /**
     * Sets text to message label.
     * @param text message
     */
    public void setStatus(String text) {
        messageLabel.setText(text);
    }

    /**
     * Shows details of the selected item.
     * @param selectedItem selected observable item
     */
    private void showItemDetails(PMDataSourceHolder selectedItem) {
        // Cleared first, so without a list selection the name stays empty; addDetailComponent
        // later reuses whatever name is left here.
        selectedName = ""; //$NON-NLS-1$
        JComponent chart = null;
        if (itemList.getSelectedValue() != null) {
            selectedName = itemList.getSelectedValue().toString();
            // Date-based items get a refilled combo and header text, but a chart only in testMode;
            // otherwise the chart waits for onDateSelected. Other items are charted at once with
            // no date.
            if (selectedItem.isDateBased()) {
                // Cleared before filling so dates from the previous item do not pile up;
                // onDateSelected ignores the events this fires while the combo is empty.
                dateCombo.removeAllItems();
                valueLabel.setText(selectedItem.getValueText((Object) selectedName));
                fillDateCombo(selectedItem);
                if (testMode) {
                    chart = PmChartFactory.getInstance().createPrimaryChart(selectedName,
                            ((PerformanceSelection) itemList.getSelectedValue())
                                    .getId(), null, null, selectedItem);
                }
            } else {
                chart = PmChartFactory.getInstance().createPrimaryChart(selectedName,
                        ((PerformanceSelection) itemList.getSelectedValue())
                                .getId(), null, null, selectedItem);
            }
            // The factory may return null, and then the chart area stays empty.
            if (chart != null) {
                valuePanel.add(chart, STRINGS[2]);
            }
        }
    }

    /**
     * Shows details of the selected data (date) item.
     * @param selectedItem observable item (always date item)
     */
    private void showDateDetails(PMDataSourceHolder selectedItem) {
        selectedName = ""; //$NON-NLS-1$
        JComponent chart = null;
        if (itemList.getSelectedValue() != null) {
            selectedName = itemList.getSelectedValue().toString();
            // A dated chart needs a date-based item plus the date and item stored by
            // onDateSelected; the chart is built from selectedDateItem, which may be a different
            // item from selectedItem.
            if (selectedItem.isDateBased() && selectedDate != null && selectedDateItem != null) {
                dateSelectionPanel.setVisible(true);
                valueLabel.setText(selectedItem.getValueText((Object) selectedName));
                chart = PmChartFactory.getInstance().createPrimaryChart(selectedName,
                        ((PerformanceSelection) itemList.getSelectedValue())
                                .getId(), selectedDate, null, selectedDateItem);
            } else {
                // Without a stored date, the undated chart of the given item is shown, the same
                // one showItemDetails draws for non-date items.
                chart = PmChartFactory.getInstance().createPrimaryChart(selectedName,
                        ((PerformanceSelection) itemList.getSelectedValue())
                                .getId(), null, null, selectedItem);
            }
            if (chart != null) {
                valuePanel.add(chart, STRINGS[1]);
            }
        }
    }

    /**
     * Returns this view as a panel.
     * @return this view
     */
    protected JPanel asPanel() {
        return this;
    }

    /**
     * Fills date combo box contents with available dates.
     * @param item selected item
     */
    private void fillDateCombo(PMDataSourceHolder item) {
        boolean testOnly = testMode;
        // Dates are asked for the id of the current list entry, so a list selection must exist;
        // callers reach this only after checking getSelectedValue for null.
        Date[] dates = item.getDates(((PerformanceSelection) itemList.getSelectedValue()).getId());
        // Dates are added in the order returned; when testMode was set on entry only the first one
        // is added.
        for (Date date : dates) {
            dateCombo.addItem(date);
            if (testOnly) {
                break;
            }
        }
        // Shown even when no dates were returned, leaving an empty combo on screen.
        dateSelectionPanel.setVisible(true);
    }

    /**
     * Informs that date combo box selection has been changed.
     */
    final void onDateSelected() {
        // An empty combo means it was just cleared by removeAllItems; the events that fires are
        // ignored here.
        if (dateCombo.getModel().getSize() != 0) {
            valuePanel.removeAll();
            DefaultMutableTreeNode treeNode = (DefaultMutableTreeNode) tree.getLastSelectedPathComponent();
            // Normal path: the selected tree node holds an item, so the date and item are stored
            // for refreshDetails and showDateDetails, its chart is drawn, and the method returns
            // unless testMode is set.
            if (treeNode != null && treeNode.getUserObject() instanceof PMDataSourceHolder) {
                PMDataSourceHolder item = (PMDataSourceHolder) treeNode.getUserObject();
                selectedDate = (Date) dateCombo.getSelectedItem();
                selectedDateItem = item;
                addDetailComponent(item);
                if (!testMode) {
                    return;
                }
            }
            // Reached when the tree node holds no item, or in testMode after the first chart; then
            // selectedItem is charted for the combo's date.
            selectedDate = (Date) dateCombo.getSelectedItem();
            addDetailComponent(selectedItem);
        }
    }

    /**
     * Adds details to the view.
     * @param item selected observable item
     */
    private void addDetailComponent(PMDataSourceHolder item) {
        // The date comes straight from the combo rather than from selectedDate, and selectedName
        // is the one set by the last showItemDetails or showDateDetails call.
        JComponent dateChart = PmChartFactory.getInstance().createPrimaryChart(selectedName,
                ((PerformanceSelection) itemList.getSelectedValue()).getId(),
                (Date) dateCombo.getSelectedItem(), null, item);
        if (dateChart != null) {
            valuePanel.add(dateChart, STRINGS[0]);
        }
        // Repaint and revalidate so the new chart is laid out and drawn without waiting for
        // refreshDetails.
        repaint();
        revalidate();
    }

    /**
     * Renderer for date item (dates only).
     */
    private static class DateCellRenderer extends DefaultListCellRenderer {

        /**
         * Each renderer instance takes its own format from DateFormats and reuses it for every
         * cell it draws.
         */
        private DateFormat formatter = DateFormats.getDateFormat();

        /**
         * {@inheritDoc}
         */
        @Override
        public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
            JLabel label = (JLabel) super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
            // Clears any icon the default renderer may have set, so date cells show text only.
            label.setIcon(null);
            // Values that are not Dates keep the text the default renderer gave them.
            if (value instanceof Date) {
                Date dateVal = (Date) value;
                label.setText(formatter.format(dateVal));
            }
            return label;
        }
    }
}
