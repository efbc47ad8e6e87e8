/*
 * A modal, resizable dialog base that shows two tables from an EacModel in two tabs and keeps the
 * close button and the per-direction start buttons in step with the model's item manager. The
 * constructor builds both tables, then the tabs, then the layout, and calls completeInit last.
 * Clicks on direction buttons go to ButtonActionListener. Table model events go to tableChanged,
 * which collects items with pending event codes, queues a warning through MessageDialogTask, and
 * refreshes button states and column widths. Closing goes through cleanup, which may ask for
 * confirmation first. The two static width maxima are shared by every instance.
 */
package com.nokia.em.bts.common.eac.view;

import com.nokia.em.bts.common.component.StringUtils;
import com.nokia.em.bts.common.core.AppContext;
import com.nokia.em.bts.common.dialog.Dialogs;
import com.nokia.em.bts.common.eac.controller.TestController;
import com.nokia.em.bts.common.eac.model.EacItem;
import com.nokia.em.bts.common.eac.model.EacModel;
import com.nokia.em.bts.common.eac.model.EacModelChangeSource;
import com.nokia.em.bts.common.eac.model.EacModelSource;
import com.nokia.em.bts.common.eac.model.EacResultTable;
import com.nokia.em.bts.common.eac.model.EacTableSource;
import com.nokia.em.bts.common.eac.model.HwTableModel;
import com.nokia.em.bts.common.hwmodel.HwElement;
import com.nokia.em.bts.common.util.WindowPositioner;
import com.nokia.em.bts.common.util.ui.HelpDialog;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.HardwareManagement.Direction;
import com.nokia.em.poseidon.frameworks.i18n.MessageBundle;
import com.nokia.em.poseidon.frameworks.i18n.MessageBundleFactory;
import com.nokia.em.poseidon.frameworks.mvc.Controller;
import com.nokia.em.poseidon.gui.common.edittable.IconTextValue;
import com.nokia.em.poseidon.gui.common.edittable.renderers.EditTableRenderer;
import com.nokia.widgets.WidgetPanel;
import com.nokia.widgets.SelectableComboBox;
import com.nokia.widgets.icons.Icons;
import com.nokia.widgets.layout.GridBagConfig;
import com.nokia.widgets.table.ComboBoxCellEditor;
import com.nokia.widgets.table.SimTable;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.DefaultCellEditor;
import javax.swing.JButton;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.TableColumn;

import org.apache.log4j.Logger;

public abstract class BaseEacDialog extends HelpDialog implements TableModelListener 
{
    private Logger logger;
    private static final int CELL_PADDING = 10;
    private static final int EDITOR_PADDING = 15;
    private final int LABEL_COLUMN = 0;
    private final int VALUE_COLUMN = 1;
    /**
     * Shared by all instances and only ever raised, so a wide cell measured in one dialog keeps
     * the column at least that wide in dialogs opened later; starting at Integer.MIN_VALUE means
     * the first measured cell always replaces it.
     */
    private static int maxPagesWidth = Integer.MIN_VALUE;
    private static int maxNameWidth = Integer.MIN_VALUE;
    
    // dialog controls
    protected WidgetPanel firstTablePanel;
    protected SimTable firstTable;
    protected WidgetPanel secondTablePanel;
    protected SimTable secondTable;
    protected JTabbedPane tabbedPane;
    protected MessageBundle localizer2;
    /**
     * Package-visible through protected access, so ButtonActionListener can reach the item manager
     * as dialog.model.
     */
    protected EacModel model;
    /**
     * Read by MessageDialogTask to find the parent component for its message, and disposed through
     * getView in closeDialog.
     */
    Controller controller;
    /**
     * Holds one button per Direction, so calling createButton twice for the same direction
     * replaces the entry, and only the newer button is then updated by updateButtons and checked
     * in cleanup.
     */
    private Map<Direction, JButton> buttonsByType;
    /**
     * The constructor always overwrites this initial value with its buttonName argument, which
     * becomes the component name of each created button.
     */
    private String buttonName = strings[2];
    /**
     * When nonzero, showChangeWarnings uses the alternate message pair for non-HwElement items
     * whose codes are 28 to 31, 50 or 62.
     */
    public static int branchFlag = 0;
    /**
     * Filled once by the static initializer with 42 entries, indexed throughout for bundle keys,
     * layout constraints, dialog options and log text.
     */
    private static final String[] strings;
    
    public BaseEacDialog(Controller controller, EacModel model, String title, String buttonName) 
    {
        super(controller, title);
        this.buttonName = buttonName;
        this.controller = controller;
        logger = Logger.getLogger(this.getClass());
        this.model = model;
        // The bundle is looked up by runtime class, so each subclass reads its texts from its own
        // bundle.
        this.localizer2 = MessageBundleFactory.getInstance().getBundle(this.getClass());
        buttonsByType = new HashMap <Direction, JButton>();
        // The tabs must exist before initLayout, because initLayout adds tabbedPane to the top
        // panel.
        initTabbedPane();
        setResizable(true);
        setPreferredSize(new Dimension(640, 360));
        // Using the preferred 640x360 as the minimum lets the dialog grow but never shrink below
        // its first size.
        setMinimumSize(getPreferredSize());
        initLayout();
        // Runs after tables, tabs and layout are built, so it can rely on all of them.
        completeInit();
    }
    
    public void initTabbedPane() 
    {
        // Both tables are built first because the tabs below add their panels; tab 0 is the first
        // table and tab 1 the second, and the mnemonic indexes follow that order.
        initFirstTable();
        initSecondTable();
        this.tabbedPane = new JTabbedPane();
        this.tabbedPane.putClientProperty(strings[36], new int[] { 1 });
        this.tabbedPane.add(this.localizer2.getString(strings[34]), this.firstTablePanel);
        this.tabbedPane.add(this.localizer2.getString(strings[33]), this.secondTablePanel);
        this.tabbedPane.setMnemonicAt(0, this.localizer2.getMnemonic(strings[35]));
        this.tabbedPane.setMnemonicAt(1, this.localizer2.getMnemonic(strings[37]));
    }
    
    private void initFirstTable() 
    {
        this.firstTable = new SimTable(this.model.getFirstTableModel());
        this.firstTable.setEmptyText(this.localizer2.getString(strings[1]));
        // Registering the dialog on the model routes every change to this table into tableChanged.
        this.firstTable.getModel().addTableModelListener(this);
        JScrollPane firstTableScroll = new JScrollPane(this.firstTable);
        this.firstTablePanel = new WidgetPanel();
        this.firstTablePanel.setLayout(new BorderLayout());
        this.firstTablePanel.setBorder(new EmptyBorder(new Insets(12, 12, 8, 12)));
        this.firstTablePanel.add(firstTableScroll, strings[0]);
    }
    
    private void initSecondTable() 
    {
        this.secondTable = new SimTable(this.model.getSecondTableModel());
        this.secondTable.setEmptyText(this.localizer2.getString(strings[23]));
        // The second table's model feeds tableChanged in the same way, so both tables drive one
        // shared refresh.
        this.secondTable.getModel().addTableModelListener(this);
        JScrollPane secondTableScroll = new JScrollPane(this.secondTable);
        this.secondTablePanel = new WidgetPanel();
        this.secondTablePanel.setLayout(new BorderLayout());
        this.secondTablePanel.setBorder(new EmptyBorder(new Insets(12, 12, 8, 12)));
        this.secondTablePanel.add(secondTableScroll, strings[22]);
    }
    
    protected JButton createButton(Direction direction) 
    {
        JButton button = new JButton();
        button.setName(this.buttonName);
        // The button is stored before the two update calls, so it gets the right enabled state at
        // once. For example, while the item manager is running it is created disabled.
        buttonsByType.put(direction, button);
        this.updateOkButton();
        this.updateButtons();
        button.addActionListener(new ButtonActionListener(this, direction));
        return button;
    }
    
    protected WidgetPanel createButtonPanel(Direction direction) 
    {
        WidgetPanel buttonPanel = new WidgetPanel();
        buttonPanel.setBorder(new EmptyBorder(new Insets(2, 0, 0, 0)));
        FlowLayout flowLayout = new FlowLayout();
        flowLayout.setHgap(0);
        // Alignment 4 is FlowLayout.TRAILING, which puts the single button at the trailing edge
        // with no horizontal gap.
        flowLayout.setAlignment(4);
        buttonPanel.setLayout(flowLayout);
        buttonPanel.add(this.createButton(direction));
        return buttonPanel;
    }
    
    @Override
    public void setVisible(boolean b) 
    {
        if (b) 
        {
            // Focus and the default-button role are set before the dialog appears, so pressing
            // Enter closes it.
            this.closeButton.requestFocus();
            this.getRootPane().setDefaultButton(this.closeButton);
        }
        super.setVisible(b);
    }
    
    @Override
    protected void cleanup() 
    {
        // With an active item, a confirmation is shown whose texts depend on the item's direction.
        // Only a positive answer reaches super.cleanup, and the controller view is not disposed in
        // this branch.
        EacItem activeItem = this.model.getItemManager().getActiveItem();
        if (activeItem != null) 
        {
            String titleText = this.getText2(BaseEacDialog.strings[17]);
            String defaultValueText = this.getText2(BaseEacDialog.strings[15]);
            if (activeItem.getDirection() == Direction.INPUT) 
            {
                titleText = this.getText2(BaseEacDialog.strings[16]);
                defaultValueText = this.getText2(BaseEacDialog.strings[14]);
            }
            if (commonGui.confirm(this, this.getTitle(), titleText, defaultValueText)) {
                super.cleanup();
            }
            return;
        }
        // This prompt appears only when no snapshot is opening and the application is not busy;
        // otherwise the dialog closes directly.
        if (!AppContext.getInstance().isSnapshotOpening() && !AppContext.isBusy()) 
        {
            boolean close = false;
            for (Map.Entry<Direction, JButton> entry : this.buttonsByType.entrySet()) 
            {
                // Only the first direction the item manager reports as available triggers a
                // prompt, and the loop then breaks. Choosing the first option stops all items and
                // closes; any other answer leaves the dialog open.
                if (this.model.getItemManager().isAvailable(entry.getKey())) 
                {
                    close = true;
                    String[] dialogOptions = { BaseEacDialog.strings[11], BaseEacDialog.strings[9] };
                    // The 1 passed here is the default option index given to
                    // Dialogs.showOptionDialog.
                    String confirm = Dialogs.showOptionDialog(this, StringUtils.formatI18nSingle(BaseEacDialog.strings[13], this.getTitle()), this.getText2(BaseEacDialog.strings[10]), StringUtils.formatI18nSingle(BaseEacDialog.strings[12], this.getTitle()), dialogOptions, 1, null);
                    if (dialogOptions[0].equals(confirm)) 
                    {
                        this.model.stopAll();
                        this.closeDialog();
                    }
                    break;
                }
            }
            // Here close means a prompt was shown; when no direction was available, the dialog
            // closes without asking.
            if (!close) 
            {
                this.closeDialog();
            }
            return;
        }
        this.closeDialog();
    }
    
    private void closeDialog() 
    {
        // The controller's view is disposed before the inherited cleanup runs.
        this.controller.getView().dispose();
        super.cleanup();
    }
    
    /**
     * Returns the widest text in the column plus the icon width set by the last row that assigned
     * one. For rows "ab" at 12px and an IconTextValue "abcd" at 24px with a 16px icon, the result
     * is 24 + 16 = 40. An empty model gives 0.
     */
    private int measureColumnWidth(Font font, int columnNum, HwTableModel model) 
    {
        int width = 0;
        int columnIconWidth = 0;
        for (int row = 0; row < model.getRowCount(); ++row) 
        {
            String columnValue = this.getCellText(model, row, columnNum);
            if (model.getValueAt(row, columnNum) instanceof String) 
            {
                columnValue = (String)model.getValueAt(row, columnNum);
                // A String in the column that model.findColumn(1) reports adds 1 to the width.
                if (columnNum == model.findColumn(1)) 
                {
                    columnIconWidth = 1;
                }
            }
            else if (model.getValueAt(row, columnNum) instanceof IconTextValue) 
            {
                columnValue = ((IconTextValue)model.getValueAt(row, columnNum)).getText();
                columnIconWidth = ((IconTextValue)model.getValueAt(row, columnNum)).getIcon().getIconWidth();
            }
            else if (model.getValueAt(row, columnNum) instanceof Enum) 
            {
                // Enum values are measured by a fixed localized text plus that bundle icon's width
                // and 6, not by their own name.
                columnValue = this.localizer2.getString(BaseEacDialog.strings[38]);
                columnIconWidth = this.localizer2.getIcon(BaseEacDialog.strings[39]).getIconWidth() + 6;
            }
            FontMetrics metrics = new Button().getFontMetrics(font);
            width = Math.max(width, metrics.stringWidth(columnValue));
        }
        return width + columnIconWidth;
    }
    
    /**
     * Gives "" for any value that is neither a String nor an IconTextValue, null included.
     */
    private String getCellText(HwTableModel model, int row, int col) 
    {
        String columnValue = "";
        Object value = model.getValueAt(row, col);
        if (value instanceof String) 
        {
            columnValue = value.toString();
        }
        else if (value instanceof IconTextValue) 
        {
            columnValue = ((IconTextValue)value).getText();
        }
        return columnValue;
    }
    
    private boolean isRestrictedColumn(JTable table, int column) 
    {
        // sizeColumns passes a column type here rather than an index, so this is true only for the
        // second table and types 3 or 4.
        return table == this.secondTable && (column == 4 || column == 3);
    }
    
    @Override
    protected boolean showSnapshotWarning() 
    {
        // Returning true tells the caller, such as ButtonActionListener, to skip starting. The
        // warning text depends on whether the controller is a TestController.
        if (AppContext.getInstance().isSnapshotOpening()) 
        {
            if (this.controller instanceof TestController) 
            {
                Dialogs.showWarning(this, this.getText2(BaseEacDialog.strings[40]));
            }
            else 
            {
                Dialogs.showWarning(this, this.getText2(BaseEacDialog.strings[41]));
            }
            return true;
        }
        return false;
    }
    
    @Override
    protected boolean showBusyWarning() 
    {
        // This is checked after the snapshot warning in ButtonActionListener, and it shows an
        // error dialog rather than a warning.
        if (AppContext.isBusy()) 
        {
            if (this.controller instanceof TestController) 
            {
                Dialogs.showError(this, this.getText2(BaseEacDialog.strings[25]));
            }
            else 
            {
                Dialogs.showError(this, this.getText2(BaseEacDialog.strings[24]));
            }
            return true;
        }
        return false;
    }
    
    protected void initLayout() 
    {
        this.getTopPanel().setLayout(new GridBagLayout());
        final GridBagConfig gbConfig = new GridBagConfig();
        gbConfig.gridx = 0;
        gbConfig.gridy = 0;
        gbConfig.gridwidth = 1;
        gbConfig.gridheight = 1;
        gbConfig.weightx = 1.0;
        gbConfig.weighty = 1.0;
        // Anchor 10 is GridBagConstraints.CENTER and fill 1 is BOTH, so the tabbed pane takes all
        // the top panel's space.
        gbConfig.anchor = 10;
        gbConfig.fill = 1;
        gbConfig.insets = new Insets(12, 6, 0, 6);
        this.getTopPanel().add(this.tabbedPane, gbConfig);
        // The location is computed after the content is added, and localize runs last so it sees
        // every component.
        this.setLocation(WindowPositioner.computeLocation(this));
        this.setModal(true);
        this.localize(this);
    }
    
    /**
     * For each column, type 8 is capped at 30px and type 2 is left untouched. All other types get
     * 10 plus the larger of the header width and the content width. Types 5 and 6 get only a
     * preferred width; the rest are also capped at it. For example, a 50px header with 40px
     * content gives 60.
     */
    protected void sizeColumns(JTable table, SelectableComboBox combo) 
    {
        table.getTableHeader().setReorderingAllowed(false);
        int width = 0;
        // Declared outside the column loop, so the widest combo item carries over to every later
        // restricted column.
        int comboWidth = 0;
        final Font headerFont = table.getTableHeader().getFont();
        final FontMetrics headerMetrics = new JButton().getFontMetrics(headerFont);
        Font defaultFont = table.getFont();
        final HwTableModel model = (HwTableModel)table.getModel();
        for (int i = 0; i < model.getColumnCount(); ++i) 
        {
            final int columnType = model.getColumnType(i);
            Font columnFont = defaultFont;
            int iconSize = 0;
            table.getColumnModel().getColumn(i).setResizable(true);
            if (columnType == 8) 
            {
                table.getColumnModel().getColumn(i).setMaxWidth(30);
            }
            else if (columnType != 2) 
            {
                // For second-table types 3 and 4, the combo must be non-null; its font is used,
                // and its width plus 15 is added as icon space.
                if (this.isRestrictedColumn(table, columnType)) 
                {
                    columnFont = combo.getFont();
                    iconSize = combo.getWidth() + 15;
                    final FontMetrics textMetrics = new JButton().getFontMetrics(columnFont);
                    for (int j = 0; j < combo.getItemCount(); ++j) 
                    {
                        final int itemWidth = SwingUtilities.computeStringWidth(textMetrics, combo.getItemAt(j).toString());
                        if (itemWidth > comboWidth) 
                        {
                            comboWidth = itemWidth;
                        }
                    }
                }
                final TableColumn column = table.getColumnModel().getColumn(i);
                final int headerWidth = SwingUtilities.computeStringWidth(headerMetrics, model.getColumnName(i));
                int minWidth = this.measureColumnWidth(columnFont, i, model) + iconSize;
                // For type 4, the widest item is also respected. For example, a combo 80px wide
                // gives iconSize 95; with a widest item of 70px and content of 30px, minWidth is
                // max(165, 125) = 165, and with a 40px header the width becomes 175.
                if (this.isRestrictedColumn(table, columnType) && columnType == 4) 
                {
                    minWidth = Math.max(comboWidth + iconSize, minWidth);
                }
                width = 10 + Math.max(headerWidth, minWidth);
                column.setPreferredWidth(width);
                if (columnType != 5 && columnType != 6) 
                {
                    column.setMaxWidth(width);
                }
            }
        }
    }
    
    protected void installIconRenderer(JTable table, int colNum) 
    {
        // Gives the column a renderer that draws the status icon.
        EditTableRenderer myRenderer = new EditTableRenderer(Icons.getStatusIcon(), BaseEacDialog.strings[18], 0);
        table.getColumnModel().getColumn(colNum).setCellRenderer(myRenderer);
    }
    
    protected void installEditorRenderer(JTable table, int colNum) 
    {
        PropertyPanel propertyPanel = new PropertyPanel();
        table.getColumnModel().getColumn(colNum).setCellRenderer(propertyPanel);
    }
    
    protected SelectableComboBox createComboEditor(int colIndex, String[] hvProfiles) 
    {
        // Always works on the second table, by view column index. The combo is returned so the
        // caller can pass it to sizeColumns.
        TableColumn tableColumn = this.secondTable.getColumnModel().getColumn(colIndex);
        SelectableComboBox eacHvProfileEditor = new SelectableComboBox(hvProfiles);
        tableColumn.setCellEditor(new DefaultCellEditor(eacHvProfileEditor));
        tableColumn.setCellRenderer(new ComboBoxCellEditor());
        return eacHvProfileEditor;
    }
    
    @Override
    public void tableChanged(TableModelEvent e) 
    {
        logger.debug(BaseEacDialog.strings[31]);
        // The active item is read before any refresh, and its null check below decides whether
        // commonGui.refresh runs.
        EacItem activeItem = this.model.getItemManager().getActiveItem();
        List<EacItem> changedItems = new ArrayList<EacItem>();
        List<EacItem> eacItems = this.model.getItemManager().getItems();
        // For model-change or model sources, items are collected when they have a hardware object
        // whose event code is neither 34 nor -1, whether or not they are modified. Other sources
        // collect only modified items whose code is not 34.
        if (e.getSource() instanceof EacModelChangeSource || e.getSource() instanceof EacModelSource) 
        {
            for (EacItem eacItem : eacItems) 
            {
                logger.debug(BaseEacDialog.strings[26] + eacItem.isModified() + BaseEacDialog.strings[32] + eacItem.getState() + BaseEacDialog.strings[30] + eacItem.getStatus().toString());
                if (eacItem.getHwObject() != null && eacItem.getHwObject().getEventCode() != 34 && eacItem.getHwObject().getEventCode() != -1) {
                    changedItems.add(eacItem);
                }
            }
        }
        else {
            for (final EacItem eacItem : eacItems) 
            {
                logger.debug(BaseEacDialog.strings[28] + eacItem.isModified() + BaseEacDialog.strings[27] + eacItem.getState() + BaseEacDialog.strings[29] + eacItem.getStatus().toString());
                if (eacItem.isModified() && eacItem.getHwObject().getEventCode() != 34) {
                    changedItems.add(eacItem);
                }
            }
        }
        // Warnings are shown only when the item manager is not running and at least one item was
        // collected.
        if (!this.model.getItemManager().isRunning(null) && !changedItems.isEmpty()) 
        {
            this.showChangeWarnings(changedItems);
            final Object unused = null;
        }
        this.updateOkButton();
        this.updateButtons();
        this.repaint();
        if (activeItem == null) 
        {
            commonGui.refresh(this);
        }
        // Column widths are refreshed only for the table whose source type matches: the first
        // table on EacTableSource and the second on EacResultTable.
        if (e.getSource() instanceof EacTableSource && this.firstTable != null && this.firstTable.getModel() != null) 
        {
            this.updateFirstColumnWidth();
        }
        if (e.getSource() instanceof EacResultTable && this.secondTable != null && this.secondTable.getModel() != null) 
        {
            this.updateSecondColumnWidth();
        }
    }
    
    private void updateFirstColumnWidth() 
    {
        // Measures column 0 as Strings plus 10px of padding and raises the shared maximum. For
        // example, a widest cell of 90px gives 100, but a 120 stored by an earlier dialog stays in
        // force. The column's max and preferred widths are both set to that value.
        int columnCount = this.firstTable.getModel().getRowCount();
        for (int row = 0; row < columnCount; ++row) 
        {
            final int cellWidth = this.getFontMetrics(this.getFont()).stringWidth((String)this.firstTable.getValueAt(row, 0)) + 10;
            if (cellWidth > BaseEacDialog.maxPagesWidth) 
            {
                BaseEacDialog.maxPagesWidth = cellWidth;
            }
        }
        this.firstTable.getColumnModel().getColumn(0).setMaxWidth(BaseEacDialog.maxPagesWidth);
        this.firstTable.getColumnModel().getColumn(0).setPreferredWidth(BaseEacDialog.maxPagesWidth);
    }
    
    private void updateSecondColumnWidth() 
    {
        // Does the same for column 1 of the second table, using the separate shared maxNameWidth.
        int columnCount = this.secondTable.getModel().getRowCount();
        for (int row = 0; row < columnCount; ++row) 
        {
            final int cellWidth = this.getFontMetrics(this.getFont()).stringWidth((String)this.secondTable.getValueAt(row, 1)) + 10;
            if (cellWidth > BaseEacDialog.maxNameWidth) 
            {
                BaseEacDialog.maxNameWidth = cellWidth;
            }
        }
        this.secondTable.getColumnModel().getColumn(1).setMaxWidth(BaseEacDialog.maxNameWidth);
        this.secondTable.getColumnModel().getColumn(1).setPreferredWidth(BaseEacDialog.maxNameWidth);
    }
    
    private void updateOkButton() 
    {
        // The close button is enabled only while the item manager is not running.
        this.closeButton.setEnabled(!this.model.getItemManager().isRunning(null));
    }
    
    private void updateButtons() 
    {
        for (final Map.Entry<Direction, JButton> entry : this.buttonsByType.entrySet()) 
        {
            // A direction button is enabled only when its direction is available and nothing is
            // running.
            entry.getValue().setEnabled(this.model.getItemManager().isAvailable(entry.getKey()) && !this.model.getItemManager().isRunning(null));
        }
    }
    
    public void showInfo() 
    {
        Dialogs.showMessage(this, this.localizer2.getString(BaseEacDialog.strings[21]), this.localizer2.getString(BaseEacDialog.strings[20]), this.localizer2.getString(BaseEacDialog.strings[19]), null);
    }
    
    private void showChangeWarnings(List<EacItem> changedItems) 
    {
        // One pair is reused for all items, so the last item with a matching code sets the text.
        // Items with other codes leave the pair as it was, and if no code matched, both slots stay
        // null and MessageDialogTask shows nothing.
        final String[] message = new String[2];
        for (EacItem eacItem : changedItems) 
        {
            switch (eacItem.getHwObject().getEventCode()) 
            {
            case 28:
            case 29:
            case 30:
            case 31:
            case 50:
            case 62: {
                // HwElement objects get their own pair. Others get a default pair, or the same
                // pair as code 68 when branchFlag is nonzero.
                if (eacItem.getHwObject() instanceof HwElement) {
                    message[0] = this.getText2(BaseEacDialog.strings[6]);
                    message[1] = this.getText2(BaseEacDialog.strings[8]);
                    break;
                }
                message[0] = this.getText2(BaseEacDialog.strings[5]);
                message[1] = this.getText2(BaseEacDialog.strings[3]);
                if (BaseEacDialog.branchFlag != 0) {
                    message[0] = this.getText2(BaseEacDialog.strings[4]);
                    message[1] = this.getText2(BaseEacDialog.strings[7]);
                    break;
                }
                break;
            }
            case 68: {
                message[0] = this.getText2(BaseEacDialog.strings[4]);
                message[1] = this.getText2(BaseEacDialog.strings[7]);
                break;
            }
            }
            // Resetting to -1 makes the model-source branch of tableChanged skip this item on
            // later events.
            eacItem.getHwObject().setEventCode(-1);
        }
        // Queued with invokeLater so the message appears after the current table event has been
        // handled.
        SwingUtilities.invokeLater(new MessageDialogTask(this, message));
    }
    
    static 
    {
        final String[] encoded = {
            "", "", "", "", "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "", "", "", "", ""
        };
        // Each entry is transformed character by character and interned. As a static initializer
        // this runs once, before any constructor or instance field initializer such as buttonName
        // reads strings.
        final String[] decoded = new String[42];
        // each character is XORed with a key that cycles every five positions
        for (int index = 0; index < encoded.length; ++index) 
        {
            final char[] chars = encoded[index].toCharArray();
            for (int pos = 0; pos < chars.length; ++pos) 
            {
                int key;
                switch (pos % 5) {
                    case 0: {
                        key = 50;
                        break;
                    }
                    case 1: {
                        key = 53;
                        break;
                    }
                    case 2: {
                        key = 113;
                        break;
                    }
                    case 3: {
                        key = 66;
                        break;
                    }
                    default: {
                        key = 77;
                        break;
                    }
                }
                chars[pos] = (char)(chars[pos] ^ key);
            }
            decoded[index] = new String(chars).intern();
        }
        strings = decoded;
        // The shared maxima are reset after strings is published, so width measurement starts from
        // the lowest int.
        BaseEacDialog.maxPagesWidth = Integer.MIN_VALUE;
        BaseEacDialog.maxNameWidth = Integer.MIN_VALUE;
    }
}
