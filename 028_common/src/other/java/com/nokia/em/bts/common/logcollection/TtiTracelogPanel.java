/*
 * Builds a panel with a master checkbox, a status slot, a selector combo and two checkable tables:
 * log entries and filters. Both table models report changes to the shared ControlPanel through
 * listeners, and the checkbox and header checkboxes send refresh and reset actions to it. Callers
 * read the current choice through getSelectedOption, getSelectedParameters and getSelectedFilters.
 * hasValidSelection requires both tables to be satisfied. updateStatusVisibility swaps the
 * component at child index 2 according to the status text.
 */
package com.nokia.em.bts.common.logcollection;

import java.awt.Color;
import java.awt.Point;
import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JScrollPane;
import javax.swing.JTable;

import net.miginfocom.swing.MigLayout;

import com.nokia.em.bts.common.logcollection.table.CellTooltip;
import com.nokia.em.bts.common.logcollection.table.TableCellMouseListener;
import com.nokia.em.poseidon.frameworks.i18n.Translator;
import com.nokia.em.poseidon.frameworks.i18n.TranslatorFactory;
import com.nokia.widgets.ComboBoxEditorField;
import com.nokia.widgets.LayoutPanel;
import com.nokia.widgets.buttons.CheckBox;
import com.nokia.widgets.infotip.InfoTip;
import com.nokia.widgets.labels.StatusLabel;
import com.nokia.widgets.table.HeaderRenderer2;

public class TtiTracelogPanel extends LayoutPanel
{
    private static final int LEVEL_DEFAULT = 2;

    private final Translator translator = TranslatorFactory.getInstance().getTranslator(getClass());
    private CheckBox ttiTracelogCheckbox;
    private StatusLabel statusLabel;
    private InfoTip statusInfoTip;
    private StatusLabel selectorLabel;
    private ComboBoxEditorField selectorCombo;
    private LogTable logTable;
    private ActionTable filterTable;
    private EntryTableModel logModel;
    private CheckableItemTableModel filterModel;
    /**
     * Package-private so the model listeners in this package can reach the controller.
     */
    ControlPanel controller;
    /**
     * Serves as the identifier of the log table's first column, the one the header checkbox
     * renderer is installed on.
     */
    private String firstColumnName = "";
    private StatusLabel tableLabel;
    /**
     * Filled once by the static block; its entries serve as layout constraints and translator keys
     * throughout the panel.
     */
    private static final String[] encodedStrings;

    static
    {
        String[] encoded = {
            "", "", "", "", "", "", "",
            "", "", "", "", "", "", "",
            "", "", "", "", "", "", "",
            "", "", "", "", "", "", ""
        };
        encodedStrings = new String[encoded.length];
        for (int index = 0; index < encoded.length; index++)
        {
            encodedStrings[index] = decode(encoded[index]);
        }
    }

    // Each character is XOR-ed with a key cycling over five values.
    private static String decode(String value)
    {
        char[] chars = value.toCharArray();
        for (int index = 0; index < chars.length; index++)
        {
            int key;
            switch (index % 5)
            {
                case 0:
                    key = 56;
                    break;
                case 1:
                    key = 123;
                    break;
                case 2:
                    key = 121;
                    break;
                case 3:
                    key = 108;
                    break;
                default:
                    key = 57;
                    break;
            }
            chars[index] = (char) (chars[index] ^ key);
        }
        // Interning makes equal decoded results share one String instance.
        return new String(chars).intern();
    }


    /**
     * The order matters. initControls must create the checkbox before initLogTable adds a listener
     * to it. initSelector must create the combo before initFilterTable attaches to it and selects
     * index 0. layoutComponents runs last because it adds every component already built.
     */
    public TtiTracelogPanel(ControlPanel controller)
    {
        this.controller = controller;

        initLayout();
        initControls();
        initSelector();
        initLogTable();
        initFilterTable();
        layoutComponents();
    }

    private void initLayout()
    {
        MigLayout migLayout = new MigLayout(encodedStrings[25], encodedStrings[23], encodedStrings[24]);
        setLayout(migLayout);
    }

    private void initControls()
    {
        initActionButton();
        initStatusLabel();
        initInfoTip();
        initTableLabel();

        // Reads the info tip's size, so initInfoTip must run before this line.
        ttiTracelogCheckbox.setMinimumSize(statusInfoTip.getMinimumSize());
    }

    private void initTableLabel()
    {
        tableLabel = new StatusLabel(translator.getString(encodedStrings[27]));
    }

    private void initInfoTip()
    {
        statusInfoTip = new InfoTip(translator.getString(encodedStrings[26]));
        statusInfoTip.setTipLocation(new Point(-152, 30));
    }

    private void initStatusLabel()
    {
        statusLabel = new StatusLabel("");
        statusLabel.setForeground(Color.BLACK);
    }

    private void initActionButton()
    {
        ttiTracelogCheckbox = new CheckBox(translator.getString(encodedStrings[6]));
        ttiTracelogCheckbox.setMnemonic(translator.getMnemonic(encodedStrings[5]));
        ttiTracelogCheckbox.addActionListener(new TtiTracelogStateListener(this));
        ttiTracelogCheckbox.addActionListener(new RefreshActionListener(controller));
        ttiTracelogCheckbox.addActionListener(new ResetActionListener(controller));
        ttiTracelogCheckbox.addActionListener(new TtiTracelogControlListener(controller, this));
    }

    private void initSelector()
    {
        initSelectorLabel();
        initSelectorCombo();
        // Links the label to the combo, so the label's mnemonic moves focus to the combo.
        selectorLabel.setLabelFor(selectorCombo);
    }

    private void initSelectorLabel()
    {
        selectorLabel = new StatusLabel(translator.getString(encodedStrings[4]));
        selectorLabel.setDisplayedMnemonic(translator.getMnemonic(encodedStrings[3]));
        selectorLabel.setForeground(Color.BLACK);
    }

    private void initSelectorCombo()
    {
        selectorCombo = new ComboBoxEditorField();
        selectorCombo.addItem(translator.getString(encodedStrings[8]));
        selectorCombo.addItem(translator.getString(encodedStrings[9]));
    }

    private void initLogTable()
    {
        // Column 0 uses firstColumnName, and the next two headers come from the translator. The
        // header characters are passed on to the model.
        createLogModel(new String[] { firstColumnName, translator.getString(encodedStrings[22]), translator.getString(encodedStrings[21]) }, getHeaderChars());
        createLogTable();

        // Lets the log table respond when the master checkbox is toggled.
        ttiTracelogCheckbox.addActionListener(new LogTableListener(logTable));

        HeaderRenderer2 headerRenderer = new HeaderRenderer2(logTable);
        // Clicks on the header checkbox of column 0 refresh the controller, in the same way as row
        // edits in the check column.
        headerRenderer.getCheckBox().addActionListener(new RefreshActionListener(controller));
        logTable.getColumnModel().getColumn(0).setHeaderRenderer(headerRenderer);
    }

    private void createLogTable()
    {
        logTable = new LogTable(logModel, controller);

        logTable.setSize(280, 100);
        // The 280x100 size becomes the preferred viewport of the enclosing scroll pane.
        // setFillsViewportHeight makes the table cover any empty space below its rows.
        logTable.setPreferredScrollableViewportSize(logTable.getSize());
        logTable.setFillsViewportHeight(true);

        installTableMouseListener();
    }

    private void installTableMouseListener()
    {
        Map typeToColumnMap = new HashMap();
        typeToColumnMap.put(1, 4);

        // Uses CellRectTable, so that icon cells register hovers only over the 24-pixel icon
        // corner.
        CellRectTable cellTooltip = new CellRectTable(logTable);
        TableCellMouseListener mouseListener = new TableCellMouseListener(logTable, cellTooltip, typeToColumnMap);

        logTable.addMouseListener(mouseListener);
    }

    private void createLogModel(String[] columnIdentifiers, List<String> headerChars)
    {
        logModel = new EntryTableModel(columnIdentifiers, headerChars);
        logModel.addTableModelListener(new LogModelListener(this));
    }

    public String getSelectedOption()
    {
        // Returns "" when nothing is selected, so callers never receive null.
        return selectorCombo.getSelectedItem() == null ? "" : selectorCombo.getSelectedItem().toString();
    }

    public Map<String, String> getSelectedParameters()
    {
        boolean flag = Settings.controlFlag;
        Map parameters = new HashMap();
        EntryTableModel model = logTable.getLogModel();
        for (int i = 0; i < model.getRowCount(); i++) {
            // Column 0 must hold a non-null Boolean. A null value throws here during unboxing.
            if (((Boolean) model.getValueAt(i, 0)).booleanValue())
            {
                // Keys come from the column 1 text, so if two checked rows share that text, the
                // later row's item name replaces the earlier one.
                parameters.put(model.getValueAt(i, 1).toString(), model.getItemName(i));
            }

            if (flag) break;
        }
        return parameters;
    }

    public List<String> getSelectedFilters()
    {
        boolean flag = Settings.controlFlag;
        List parameters = new ArrayList();
        CheckableItemTableModel model = (CheckableItemTableModel) filterTable.getModel();
        for (int i = 0; i < model.getRowCount(); i++) {
            // Rows with a null name are skipped before column 0 is unboxed. For the rows that are
            // checked, column 0 must still be a Boolean.
            if ((model.getValueAt(i, 1) != null) && (((Boolean) model.getValueAt(i, 0)).booleanValue())) {
                parameters.add(model.getValueAt(i, 1).toString());
            }

            if (flag) break;
        }
        return parameters;
    }

    public String getStatusText()
    {
        return statusLabel.getText();
    }

    private List<String> getHeaderChars()
    {
        // split("") breaks the translated text into single characters, so "ABC" becomes [A, B, C].
        return Arrays.asList(translator.getString(encodedStrings[7]) .split(""));
    }

    private void initFilterTable()
    {
        // The blank first header leaves the check column untitled, and the header checkbox is
        // installed there below.
        String[] tableHeaderChars = { "", translator.getString(encodedStrings[10]) };
        filterModel = new CheckableItemTableModel(tableHeaderChars);
	filterModel.addTableModelListener(new FilterModelListener(this));

        filterTable = new ActionTable(filterModel, controller);
        // This listener is attached before setSelectedIndex(0) below, so the initial selection can
        // pass through it into the filter model.
        selectorCombo.addActionListener(new CabinetSelectionListener(filterModel));

        filterTable.setSize(160, 80);
        filterTable.setPreferredScrollableViewportSize(filterTable.getSize());
        filterTable.setFillsViewportHeight(true);
        selectorCombo.setSelectedIndex(0);

        HeaderRenderer2 headerRenderer = new HeaderRenderer2(filterTable);
        headerRenderer.getCheckBox().addActionListener(new RefreshActionListener(controller));
        filterTable.getColumnModel().getColumn(0).setHeaderRenderer(headerRenderer);
    }

    private void layoutComponents()
    {
        add(ttiTracelogCheckbox, encodedStrings[17]);
        add(statusLabel, encodedStrings[18]);
        // An empty placeholder takes child index 2; updateStatusVisibility later removes and
        // replaces whatever sits at that index.
        add(new StatusLabel(), encodedStrings[13]);

        // A nested layout groups the table label, selector and both scrollable tables, and is
        // added as a single child after the index-2 slot.
        LayoutPanel settingsPanel = new LayoutPanel(new MigLayout(encodedStrings[16]));
        settingsPanel.add(tableLabel, encodedStrings[15]);
        settingsPanel.add(selectorLabel, encodedStrings[12]);
        settingsPanel.add(selectorCombo, encodedStrings[14]);
        settingsPanel.add(new JScrollPane(logTable), encodedStrings[11]);
        settingsPanel.add(new JScrollPane(filterTable), encodedStrings[19]);

        add(settingsPanel, encodedStrings[20]);
    }

    @Override
    public void setEnabled(boolean enabled)
    {
        tableLabel.setEnabled(enabled);
        selectorLabel.setEnabled(enabled);
        selectorCombo.setEnabled(enabled);
        logTable.setEnabled(enabled);
        filterTable.setEnabled(enabled);
    }

    public boolean isTtiTracelogChecked()
    {
        return ttiTracelogCheckbox.isSelected();
    }

    public void clearModels()
    {
        logModel.clearSelection();
        filterModel.clearSelection();
    }

    public void setTtiTracelogCheckboxEnabled(boolean enabled)
    {
        ttiTracelogCheckbox.setEnabled(enabled);
    }

    public void setTtiTracelogStatusEnabled(boolean enabled)
    {
        statusLabel.setEnabled(enabled);
        statusInfoTip.setEnabled(enabled);
    }

    public boolean hasValidSelection()
    {
        // Needs both a valid log selection and at least one filter selection, as each model
        // defines them.
        return logModel.hasValidSelection() && filterModel.hasSelection();
    }

    public CheckBox getTtiTracelogCheckbox()
    {
        return ttiTracelogCheckbox;
    }

    public StatusLabel getStatusLabel()
    {
        return statusLabel;
    }

    public void updateStatusVisibility()
    {
        // The comparison ignores case. When the status text matches the translated string, the
        // info tip takes slot 2; otherwise a fresh empty label is put there. remove(2) relies on
        // layoutComponents adding the status slot as the third child.
        if (translator.getString(encodedStrings[1]).equalsIgnoreCase(statusLabel.getText()))
        {
            remove(2);
            add(statusInfoTip, encodedStrings[2], 2);
            if (!Settings.controlFlag) return;
        }

        remove(2);
        add(new StatusLabel(), encodedStrings[0], 2);
    }

    private class CellRectTable extends CellTooltip
    {
        private static final int ICON_SIZE = 24;

        public CellRectTable(JTable table)
        {
            super(table);
        }

        // Narrows the area to the icon in the bottom-right corner of the cell.
        @Override
        protected Rectangle getCellBounds(int column, int row)
        {
            // The rectangle returned by super is changed in place. For example, a cell at (100,
            // 40) sized 120x30 becomes a 24x24 square at (196, 46).
            Rectangle cellRect = super.getCellBounds(column, row);
            if (logTable.getCellRenderer(row, column) instanceof IconRenderer)
            {
                Rectangle rect = cellRect;
                rect.x += rect.width - ICON_SIZE;
                rect.y += rect.height - ICON_SIZE;
                rect.height = ICON_SIZE;
                rect.width = ICON_SIZE;
                cellRect = rect;
            }
            return cellRect;
        }

    }

}
