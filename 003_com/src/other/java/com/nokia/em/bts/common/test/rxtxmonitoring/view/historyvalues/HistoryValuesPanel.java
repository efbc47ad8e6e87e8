/*
 * Shows the history of values for one chosen item and channel as a receive table above a transmit
 * table, with two combo boxes to pick the item and the channel. Loaded data arrives through
 * onDataLoaded, which stores the map of rows by key, rebuilds the item combo, and then calls
 * refreshDetails. refreshDetails reads both combo selections, looks up the matching connectors,
 * and passes them to both table models. The key map, the item list and the cable type list are
 * shared state that the event handlers replace; the layout can only be built once the cable type
 * list has been set.
 */
package com.nokia.em.bts.common.test.rxtxmonitoring.view.historyvalues;

import com.nokia.em.bts.common.test.rxtxmonitoring.LabelUtil;
import com.nokia.em.bts.common.test.rxtxmonitoring.model.DataLoadedEvent;
import com.nokia.em.bts.common.test.rxtxmonitoring.model.EntryListEvent;
import com.nokia.em.bts.common.test.rxtxmonitoring.model.ValueChangedEvent;
import com.nokia.em.bts.common.test.rxtxmonitoring.parser.CableType;
import com.nokia.em.bts.common.test.rxtxmonitoring.parser.Connector;
import com.nokia.em.bts.common.test.rxtxmonitoring.parser.Row;
import com.nokia.em.bts.common.test.rxtxmonitoring.view.AbstractValueComboPanel;
import com.nokia.em.bts.common.test.rxtxmonitoring.view.ChannelItem;
import com.nokia.em.bts.common.test.rxtxmonitoring.view.HistoryItem;
import com.nokia.em.bts.common.test.rxtxmonitoring.view.ViewListener;
import com.nokia.em.poseidon.util.Config;
import com.nokia.widgets.CellEditorHelper;
import com.nokia.widgets.LabelType;
import com.nokia.widgets.Panel;
import com.nokia.widgets.labels.FormLabel;

import java.awt.Dimension;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import net.miginfocom.swing.MigLayout;

public class HistoryValuesPanel extends AbstractValueComboPanel implements ItemListener, ListSelectionListener {

    /**
     * Fixed serialization id for this Swing component.
     */
    private static final long serialVersionUID = 8695481231770448295L;

    private HistoryValuesTableModel rxModel;

    private HistoryTable rxTable;

    private TxHistoryModel txModel;

    private TxHistoryTable txTable;

    private FormLabel channelLabel;
    private FormLabel rxLabel;
    private FormLabel txLabel;

    private CellEditorHelper channelCombo;

    private DefaultComboBoxModel channelModel;

    private JScrollPane rxScroll;
    private JScrollPane txScroll;
    /**
     * Floor for the transmit scroll height; resizeTxScroll never goes below it.
     */
    private final int minScrollHeight = 240;

    /**
     * Default receive scroll height, replaced by applyRowHeight when the configured row count is
     * 0, 2 or 4.
     */
    private int scrollHeight = 142;

    /**
     * Cable types offered in the channel combo; must be set before buildLayout runs, because
     * createChannelCombo copies it.
     */
    private List<CableType> entries;
    private List<ChannelItem> items;

    /**
     * Rows by key from the last data load; onValueChanged and refreshDetails read it, so it must
     * be loaded first.
     */
    private Map<String, Row> valuesByKey;

    /**
     * Label, layout and config strings, decoded once when the class loads and then read by index.
     */
    private static final String[] TEXTS;

    static {
        String[] encoded = {
                "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", ""
        };
        TEXTS = new String[encoded.length];
        for (int index = 0; index < encoded.length; index++) {
            TEXTS[index] = decode(encoded[index]);
        }
    }

    // Texts are stored XOR-encoded with a five-character key
    private static String decode(String encoded) {
        // Each character is XORed with the key picked by its position modulo 5, so the same
        // routine both encodes and decodes; the result is interned.
        char[] chars = encoded.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            int key;
            switch (index % 5) {
                case 0:
                    key = 54;
                    break;
                case 1:
                    key = 85;
                    break;
                case 2:
                    key = 117;
                    break;
                case 3:
                    key = 93;
                    break;
                default:
                    key = 44;
                    break;
            }
            chars[index] = (char) (chars[index] ^ key);
        }
        return new String(chars).intern();
    }


    /**
     * Keeps the receive scroll 250 pixels narrower than the given width at the current
     * scrollHeight; only the size changes, not the height.
     */
    private void resizeRxScroll(int width) {
        rxScroll.setSize(width - 250, scrollHeight);
        rxScroll.setMaximumSize(new Dimension(width - 250, scrollHeight));
        rxScroll.repaint(1);
    }

    public void resizeTxScroll(int width, int height) {
        // The height argument is a delta added to the current height, for example 200 plus -10
        // gives 190, which is then raised to the 240 floor.
        int newHeight = txScroll.getHeight() + height;
        if (newHeight < minScrollHeight) {
            newHeight = minScrollHeight;
        }

        txScroll.setSize(width - 40, newHeight);
        txScroll.setMaximumSize(new Dimension(width - 40, newHeight));
        txScroll.repaint(1);
    }

    @Override
    protected void buildLayout() {
        // The order matters: labels must exist before the combo is linked to its label, the
        // receive table and its row height must exist before its panel is sized, and the transmit
        // panel is added last so it sits below the others.
        super.buildLayout();

        createLabels();
        createChannelCombo();
        createRxTable();
        disableControls();
        disableControls2();
        layoutPanels();
        createTxTable();
    }

    /**
     * Turns off only the channel combo and its label; disableControls handles the value combo.
     */
    private void disableControls2() {
        channelCombo.setEnabled(false);
        channelLabel.setEnabled(false);
    }

    private void enableControls2() {
        channelCombo.setEnabled(true);
        channelLabel.setEnabled(true);

    }

    private void createLabels() {
        channelLabel = createLabel(LabelUtil.getText(TEXTS[26]), LabelType.FIELD);
        channelLabel.setDisplayedMnemonic(LabelUtil.getMnemonic(TEXTS[25]));

        rxLabel = createLabel(LabelUtil.getText(TEXTS[23]), LabelType.TITLE);
        txLabel = createLabel(LabelUtil.getText(TEXTS[24]), LabelType.TITLE);

        rxLabel.setEnabled(false);
        txLabel.setEnabled(false);

    }

    private void createChannelCombo() {
        // Copies the list so that inserting the default leaves the shared entries untouched; index
        // 0 is the default that showEmptyState selects.
        List<CableType> entriesWithDefault = new ArrayList<CableType>(entries);
        entriesWithDefault.add(0, CableType.EMPTY);

        channelModel = new DefaultComboBoxModel(SourceItem.createItems(entriesWithDefault));
        channelCombo = new CellEditorHelper(channelModel);
        // Both combos share this listener, so a change in either one triggers refreshDetails.
        channelCombo.addItemListener(this);

        valueCombo.addItemListener(this);
        channelLabel.setLabelFor(channelCombo);

    }

    private void createRxTable() {
        rxModel = new HistoryValuesTableModel();
        rxTable = new RxHistoryTable(rxModel);
        rxTable.getSelectionModel().addListSelectionListener(this);
        rxTable.setEnabled(false);
        rxTable.getTableHeader().setResizingAllowed(false);
        // Sets scrollHeight here, before createRxPanel sizes the scroll pane with it.
        applyRowHeight();
    }

    private void layoutPanels() {
        setLayout(new MigLayout("", TEXTS[1], TEXTS[3]));
        Panel filterPanel = createFilterPanel();
        Panel rxPanel = createRxPanel();
        add(filterPanel, TEXTS[2]);
        add(rxPanel, TEXTS[4]);

    }

    private void createTxTable() {
        txModel = new TxHistoryModel();
        txTable = new TxHistoryTable(txModel);
        txTable.getSelectionModel().addListSelectionListener(this);
        txTable.setEnabled(false);
        txTable.getTableHeader().setResizingAllowed(false);
        Panel txPanel = createTxPanel();
        add(txPanel, TEXTS[21]);

    }

    private Panel createFilterPanel() {
        // Sizes the channel combo to match the value combo, so both filter boxes line up.
        Panel filterPanel = new Panel(new MigLayout(TEXTS[9], TEXTS[8], TEXTS[7]));
        channelCombo.setPreferredSize(valueCombo.getPreferredSize());
        filterPanel.add(titleLabel);
        filterPanel.add(valueCombo, TEXTS[6]);
        filterPanel.add(statusLabel, TEXTS[5]);
        filterPanel.add(channelLabel);
        filterPanel.add(channelCombo);

        return filterPanel;
    }

    private Panel createRxPanel() {
        Panel tablePanel = new Panel(new MigLayout(TEXTS[18], TEXTS[17], TEXTS[19]));
        rxScroll = new JScrollPane(rxTable);

        // The width is the sum of the first five column widths, so the table needs at least five
        // columns; the minimum width is that sum minus 40 and the maximum is that sum plus 50.
        int scrollWidth = rxTable.getColumnModel().getColumn(0).getPreferredWidth()
                + rxTable.getColumnModel().getColumn(1).getPreferredWidth()
                + rxTable.getColumnModel().getColumn(2).getPreferredWidth()
                + rxTable.getColumnModel().getColumn(3).getPreferredWidth()
                + rxTable.getColumnModel().getColumn(4).getPreferredWidth();

        rxScroll.setMinimumSize(new Dimension(scrollWidth - 40, scrollHeight));
        rxScroll.setMaximumSize(new Dimension(scrollWidth + 50, scrollHeight));
        rxScroll.setSize(scrollWidth, scrollHeight);
        tablePanel.add(rxLabel, TEXTS[16]);
        tablePanel.add(rxScroll, TEXTS[15]);

        return tablePanel;
    }

    private Panel createTxPanel() {
        Panel txPanel = new Panel(new MigLayout(TEXTS[13], TEXTS[10], TEXTS[14]));
        txScroll = new JScrollPane(txTable);

        // Same five-column width rule as the receive panel, with a wider maximum (plus 100) and a
        // fixed height of minScrollHeight.
        int scrollWidth = txTable.getColumnModel().getColumn(0).getPreferredWidth()
                + txTable.getColumnModel().getColumn(1).getPreferredWidth()
                + txTable.getColumnModel().getColumn(2).getPreferredWidth()
                + txTable.getColumnModel().getColumn(3).getPreferredWidth()
                + txTable.getColumnModel().getColumn(4).getPreferredWidth();

        txScroll.setMinimumSize(new Dimension(scrollWidth - 40, minScrollHeight));
        txScroll.setMaximumSize(new Dimension(scrollWidth + 100, minScrollHeight));
        txScroll.setSize(scrollWidth + 50, minScrollHeight);

        txPanel.add(txLabel, TEXTS[12]);
        txPanel.add(txScroll, TEXTS[11]);
        return txPanel;
    }

    @Override
    public void itemStateChanged(ItemEvent e) {
        // Swing fires DESELECTED and then SELECTED when a selection changes; acting on SELECTED
        // alone gives one refresh per change.
        if (e.getStateChange() == ItemEvent.SELECTED) {
            refreshDetails();
        }
    }

    /**
     * Wraps a cable type so the combo shows its display name through toString while getEntry
     * returns the raw value.
     */
    protected static class SourceItem {

        private CableType entry;

        public SourceItem(CableType entry) {
            this.entry = entry;
        }

        @Override
        public String toString() {
            return LabelUtil.getDisplayName(entry);
        }

        public CableType getEntry() {
            return entry;
        }
        public static SourceItem[] createItems(List<CableType> entry) {
            SourceItem[] items = new SourceItem[entry.size()];
            for (int i = 0; i < entry.size(); i++) {
                items[i] = new SourceItem(entry.get(i));
            }
            return items;
        }
    }

    private void showEmptyState() {
        // Adds a placeholder item so the empty combo still shows a selection, resets the channel
        // combo to the default at index 0, and disables both tables.
        HistoryItem item = HistoryItem.createEmpty();
        comboModel.addElement(item);
        comboModel.setSelectedItem(item);
        channelModel.setSelectedItem(channelCombo.getItemAt(0));
        disableControls2();
        disableControls();
        rxLabel.setEnabled(false);
        txLabel.setEnabled(false);
        txTable.setEnabled(false);
        rxTable.setEnabled(false);
        txTable.getTableHeader().setResizingAllowed(false);
        rxTable.getTableHeader().setResizingAllowed(false);
    }

    private void refreshDetails() {
        // Needs selected items in both combos; the casts assume the combos only hold ChannelItem
        // and SourceItem values.
        ChannelItem channelItem = (ChannelItem) valueCombo.getSelectedItem();

        CableType entry = ((SourceItem) channelCombo.getSelectedItem()).getEntry();
        String currentKey = channelItem.getKey();

        List<Connector> connectors = LabelUtil.findConnectors(valuesByKey, currentKey, entry);
        // The first connector found feeds the receive side and the second the transmit side; a
        // missing one is passed as null. Both models get both connectors.
        Connector rx = connectors.size() > 0 ? connectors.get(0) : null;
        Connector tx = connectors.size() > 1 ? connectors.get(1) : null;

        rxModel.setSources(rx, tx, channelItem);
        txModel.setSources(rx, tx, channelItem, entry);
        statusLabel.setVisible(channelItem.hasStatus());

        rxLabel.setEnabled(true);
        txLabel.setEnabled(true);
        txTable.setEnabled(true);
        rxTable.setEnabled(true);
        txTable.getTableHeader().setResizingAllowed(true);
        rxTable.getTableHeader().setResizingAllowed(true);
    }

    private void reloadItems() {
        // Checked before the combo is cleared, while the old items are still in place.
        boolean connectorRemoved = hasSelectionChanged(items);
        ChannelItem selected = (ChannelItem) valueCombo.getSelectedItem();
        int oldIndex = popupList.getSelectedIndex();

        comboModel.removeAllElements();
        fillItems(selected, items);
        // Restores the previous popup position only if it still fits, for example old index 3 with
        // 2 new items gives -1, which means no selection.
        popupList.setSelectedIndex((comboModel.getSize() > oldIndex) ? oldIndex : -1);

        if (comboModel.getSize() == 0) {
            showEmptyState();
        }
        // Controls follow the new item list: disabled when it is empty, enabled otherwise.
        if (items.isEmpty()) {
            disableControls();
            disableControls2();
        } else {
            enableControls();
            enableControls2();
        }

        if (connectorRemoved) {
            showBalloon();
        }
    }

    /**
     * Adds every item in order and selects the one whose key matches the previous selection; it
     * reports whether such a match was found.
     */
    private boolean fillItems(ChannelItem previousSelection, List<ChannelItem> items) {
        boolean found = false;
        for (ChannelItem item : items) {
            comboModel.addElement(item);

            if (previousSelection != null && item.getKey().equals(previousSelection.getKey())) {
                comboModel.setSelectedItem(item);
                found = true;
            }
        }
        return found;
    }

    private int readRowCount() {
        int value = 0;
        try {
            // A missing property becomes the string "null", which fails to parse, so it falls back
            // to 0 like any other non-numeric value.
            value = Integer.valueOf(String.valueOf(Config.getInstance().getProperty(TEXTS[20])));
        } catch (NumberFormatException c) {
            value = 0;
        }
        return value;

    }

    // Rx table height follows the configured value
    private void applyRowHeight() {
        // Maps row counts 0, 2 and 4 to heights 114, 126 and 140; any other count keeps the
        // current height, which is 142 on first use.
        int rowCount = readRowCount();
        if (0 == rowCount) {
            scrollHeight = 114;
        } else if (2 == rowCount) {
            scrollHeight = 126;
        } else if (4 == rowCount) {
            scrollHeight = 140;
        }

    }

    @Override
    public void valueChanged(ListSelectionEvent e) {
        // Keeps the selection in only one of the two tables. Clearing the other table fires this
        // listener again with an empty selection, which returns at once, so the calls do not loop.
        ListSelectionModel lsm = (ListSelectionModel) e.getSource();
        if (lsm.isSelectionEmpty()) {
            return;
        } else {
            if (lsm.equals(txTable.getSelectionModel())) {
                rxTable.clearSelection();
            } else {
                txTable.clearSelection();
            }
        }

    }

    @Override
    public void onDataLoaded(DataLoadedEvent event) {
        valuesByKey = event.getValues();
        // The combo items are built from the same map that is stored above, so keys in the combo
        // always resolve in valuesByKey.
        items = LabelUtil.createChannelItems(event.getValues(), true);

        reloadItems();
        refreshDetails();
    }

    @Override
    public void onValueChanged(ValueChangedEvent event) {
        // Only keys already present from the last load are updated; new keys are ignored and
        // trigger no refresh.
        if (valuesByKey.containsKey(event.getKey())) {
            valuesByKey.put(event.getKey(), event.getValue());
            refreshDetails();
        }
    }

    @Override
    public void onEntriesChanged(EntryListEvent event) {
        entries = event.getEntries();
        // Rebuilds the whole layout, because the channel combo contents come from the entry list.
        buildLayout();
    }

    @Override
    public void setRange(int min, int max) {
        // min is used as the width for both scroll panes, and max is the height change for the
        // transmit pane.
        resizeRxScroll(min);
        resizeTxScroll(min, max);
    }

    @Override
    public String getTitle() {
        return TEXTS[22];
    }

    @Override
    public String getUnit() {
        return TEXTS[0];
    }

    @Override
    public void onReset() {
        // Falls back to the placeholder state rather than clearing the loaded map.
        showEmptyState();
    }

    /**
     * This hook and the lifecycle hooks below take no action in this panel.
     */
    @Override
    public void setModel(ViewListener h) {
    }

    @Override
    public void reset() {
    }

    @Override
    public void onClear() {
    }

    @Override
    public void onRefresh() {
    }

    @Override
    public void onSelect() {
    }

    @Override
    public void onClose() {
    }

    @Override
    public void onOpen() {
    }

    @Override
    public void onUpdate() {
    }

    @Override
    public void onLayout() {
    }

    @Override
    public void onHide() {
    }

    @Override
    public void onShow() {
    }

}
