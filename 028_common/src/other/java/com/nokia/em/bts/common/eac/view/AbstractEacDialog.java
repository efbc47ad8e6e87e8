/*
 * Builds a modal, resizable dialog with two tabs, each showing a table backed by the first and
 * second table models of an EacModel, and keeps the OK button and the per-direction type buttons
 * in step with the model's type manager. The dialog listens to both table models. Each change
 * event collects entries whose hardware status calls for a warning, schedules those warnings on
 * the event thread, re-evaluates which buttons are enabled and refits one column of the changed
 * table. Subclasses add type buttons through createButtonPanel, and each button activates its
 * direction through TypeButtonListener once the snapshot checks pass. Closing runs through
 * confirmClose, which asks about a current entry or pending types before the dialog is disposed.
 */
package com.nokia.em.bts.common.eac.view;

import com.nokia.em.bts.common.component.ComponentUtils;
import com.nokia.em.bts.common.core.CoreContext;
import com.nokia.em.bts.common.dialog.DialogFactory;
import com.nokia.em.bts.common.eac.controller.TestController;
import com.nokia.em.bts.common.eac.model.EacEntry;
import com.nokia.em.bts.common.eac.model.EacModel;
import com.nokia.em.bts.common.eac.model.EacTableModel;
import com.nokia.em.bts.common.eac.model.FirstTabTableModel;
import com.nokia.em.bts.common.eac.model.SecondTabTableModel;
import com.nokia.em.bts.common.eac.model.StatusDetailTableModel;
import com.nokia.em.bts.common.eac.model.StatusTableModel;
import com.nokia.em.bts.common.hwmodel.HardwareModule;
import com.nokia.em.bts.common.util.FontMetricsUtil;
import com.nokia.em.bts.common.util.ui.BaseDialog;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.HardwareManagement.PortDirection;
import com.nokia.em.poseidon.frameworks.i18n.Translator;
import com.nokia.em.poseidon.frameworks.i18n.TranslatorFactory;
import com.nokia.em.poseidon.frameworks.mvc.Controller;
import com.nokia.em.poseidon.gui.common.edittable.HeaderValue;
import com.nokia.em.poseidon.gui.common.edittable.renderers.IconLabelRenderer;
import com.nokia.widgets.ComboBoxEditorField;
import com.nokia.widgets.LayoutPanel;
import com.nokia.widgets.icons.IconFactory;
import com.nokia.widgets.layout.LayoutConstraints;
import com.nokia.widgets.table.BaseTable;
import com.nokia.widgets.table.LabelRenderer;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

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

public abstract class AbstractEacDialog extends BaseDialog implements TableModelListener
{
    private static final String[] STRINGS;

    // Decodes the string table.
    static
    {
        String[] encoded = {
            "", "", "", "", "", "",
            "", "", "", "", "", "",
            "", "", "", "", "", "",
            "", "", "", "", "", "",
            "", "", "", "", "", "",
            "", "", "", "", "", "",
            "", "", "", "", "", ""
        };
        STRINGS = new String[encoded.length];
        // Each character is XORed with a key picked by its position modulo 5, and the result is
        // interned so that equal entries share one String instance.
        for (int entryIndex = 0; entryIndex < encoded.length; entryIndex++)
        {
            char[] chars = encoded[entryIndex].toCharArray();
            int index = 0;
            do
            {
                int key;
                switch (index % 5)
                {
                    case 0:
                        key = 22;
                        break;
                    case 1:
                        key = 9;
                        break;
                    case 2:
                        key = 108;
                        break;
                    case 3:
                        key = 41;
                        break;
                    default:
                        key = 20;
                        break;
                }
                chars[index] = (char) (chars[index] ^ key);
                index++;
            }
            while (index < chars.length);
            STRINGS[entryIndex] = new String(chars).intern();
        }
    }

    private Logger logger;

    private final int TYPE_COLUMN = 0;

    private final int NAME_COLUMN = 1;

    private static final int COMBO_EXTRA_WIDTH = 15;

    private static final int CELL_PADDING = 10;

    /**
     * Shared by every dialog instance and only ever grows. Starting at Integer.MIN_VALUE means the
     * first measured width always replaces it.
     */
    private static int maxTypeColumnWidth = Integer.MIN_VALUE;

    private static int maxNameColumnWidth = Integer.MIN_VALUE;

    protected LayoutPanel firstTabPanel;

    protected BaseTable firstTable;

    protected LayoutPanel secondTabPanel;

    protected BaseTable secondTable;

    protected JTabbedPane tabbedPane;

    protected Translator localizer;

    protected EacModel model;

    Controller controller;

    private Map<PortDirection, JButton> typeButtons;

    /**
     * Only a default. The constructor overwrites it with its name argument, and every type button
     * created afterwards gets that name.
     */
    private String buttonName = STRINGS[39];

    /**
     * Constructor sets up the tabbed interface.
     */
    public AbstractEacDialog(Controller controller, EacModel model,
        String title, String name)
    {
        super(controller, title);

        buttonName = name;
        this.controller = controller;
        this.logger = Logger.getLogger(getClass());

        this.model = model;
        this.localizer = TranslatorFactory.getInstance().getTranslator(getClass());

        // Must exist before anything iterates it, such as updateTypeButtons, confirmClose or
        // tableChanged.
        typeButtons = new HashMap<PortDirection, JButton>();

        // Has to run before initLayout, which adds tabbedPane to the content panel and would
        // otherwise add a null component.
        buildTabs();

        // Finish initialization.
        setResizable(true);
        setPreferredSize(new Dimension(640, 360));
        // The minimum equals the 640x360 preferred size, so the user can enlarge the dialog but
        // not shrink it below its starting size.
        setMinimumSize(getPreferredSize());

        initLayout();
        finishSetup();
    }

    /**
     * Builds both tabs and the tabbed pane holding them.
     */
    public void buildTabs()
    {
        buildFirstTab();
        buildSecondTab();

        // Create tabbed panel.
        tabbedPane = new JTabbedPane();

        tabbedPane.putClientProperty(STRINGS[11], new int[] { 1 });

        // Add tabs.
        tabbedPane.add(localizer.getText(STRINGS[12]), firstTabPanel);
        // Tab order matters here: index 0 is the first tab and index 1 the second, and the
        // mnemonics below are set by those indexes.
        tabbedPane.add(localizer.getText(STRINGS[9]), secondTabPanel);

        // Set tab mnemonics.
        tabbedPane.setMnemonicAt(0, localizer.getMnemonic(STRINGS[8]));
        tabbedPane.setMnemonicAt(1, localizer.getMnemonic(STRINGS[10]));
    }

    private void buildFirstTab()
    {
        // Create table.
        firstTable = new BaseTable(model.getFirstTableModel());
        firstTable.setEmptyText(localizer.getText(STRINGS[1]));
        // Registering the dialog here routes every change in this model to tableChanged, which
        // refreshes button states and this table's first column width.
        firstTable.getModel().addTableModelListener(this);

        JScrollPane tableScrollPane = new JScrollPane(firstTable);

        // Create panel.
        firstTabPanel = new LayoutPanel();
        firstTabPanel.setLayout(new BorderLayout());
        firstTabPanel.setBorder(new EmptyBorder(new Insets(12, 12, 8, 12)));

        // Add components.
        firstTabPanel.add(tableScrollPane, STRINGS[0]);
    }

    private void buildSecondTab()
    {
        // Create table.
        secondTable = new BaseTable(model.getSecondTableModel());
        secondTable.setEmptyText(localizer.getText(STRINGS[30]));
        // Same wiring as the first tab. tableChanged tells the two tables apart by the class of
        // the event source.
        secondTable.getModel().addTableModelListener(this);

        JScrollPane tableScrollPane = new JScrollPane(secondTable);

        // Create panel.
        secondTabPanel = new LayoutPanel();
        secondTabPanel.setLayout(new BorderLayout());
        secondTabPanel.setBorder(new EmptyBorder(new Insets(12, 12, 8, 12)));

        // Add components.
        secondTabPanel.add(tableScrollPane, STRINGS[29]);
    }

    protected JButton createTypeButton(PortDirection portType)
    {
        JButton button = new JButton();
        button.setName(buttonName);
        // The button is stored before the two update calls so that it gets its correct state at
        // once. It is enabled only while its direction has pending changes and the type manager is
        // unlocked. Reusing a direction replaces the earlier button in the map, after which that
        // earlier button is no longer updated.
        typeButtons.put(portType, button);
        updateOkEnabled();
        updateTypeButtons();
        button.addActionListener(new TypeButtonListener(this, portType));
        return button;
    }

    protected LayoutPanel createButtonPanel(PortDirection portType)
    {
        LayoutPanel buttonPanel = new LayoutPanel();
        buttonPanel.setBorder(new EmptyBorder(new Insets(2, 0, 0, 0)));

        FlowLayout flowLayout = new FlowLayout();
        flowLayout.setHgap(0);
        // With no horizontal gap and trailing alignment, the single type button sits flush against
        // the right edge of the panel (in left-to-right layouts).
        flowLayout.setAlignment(FlowLayout.TRAILING);

        buttonPanel.setLayout(flowLayout);
        buttonPanel.add(createTypeButton(portType));
        return buttonPanel;
    }

    @Override
    public void setVisible(boolean visible)
    {
        if (visible)
        {
            // Focusing OK and making it the root pane's default button lets Enter confirm the
            // dialog as soon as it appears.
            okButton.requestFocus();
            getRootPane().setDefaultButton(okButton);
        }

        super.setVisible(visible);
    }

    /**
     * Asks for confirmation before closing the dialog.
     */
    @Override
    protected void confirmClose()
    {
        // Confirm discarding the entry being edited.
        EacEntry current = model.getTypeManager().getCurrent();
        // An entry being edited takes priority. The dialog closes only if the user confirms
        // discarding it, and the return skips the pending-types prompt entirely.
        if (current != null)
        {
            String message = localize(STRINGS[24]);
            String detail = localize(STRINGS[21]);

            // INPUT entries get their own message and detail text. Every other direction keeps the
            // texts set just above.
            if (current.getDirection() == PortDirection.INPUT)
            {
                message = localize(STRINGS[23]);
                detail = localize(STRINGS[22]);
            }

            if (dialogHelper.confirmDiscard(this, getTitle(), message, detail))
            {
                super.confirmClose();
            }
            return;
        }

        // Show prompt to apply any pending types, unless a snapshot is being opened.
        if (!CoreContext.getSnapshotManager().isSnapshotOpening()
            && !CoreContext.isAuthenticated())
        {
            boolean canceledAny = false;
            for (Entry<PortDirection, JButton> entry : typeButtons.entrySet())
            {
                // The first direction with pending changes shows a two-option dialog with Cancel
                // preselected. OK applies all of the model's changes and disposes, so later
                // directions are never prompted. Any other result, including closing the prompt,
                // returns and leaves the dialog open.
                if (this.model.getTypeManager().hasPending(entry.getKey()))
                {
                    canceledAny = true;
                    String txtOk = STRINGS[20];
                    String txtCancel = STRINGS[19];
                    String[] options = { txtOk, txtCancel };
                    String title = ComponentUtils.translate(STRINGS[17], getTitle());
                    String message = localize(STRINGS[16]);
                    String detail = ComponentUtils.translate(STRINGS[18], getTitle());
                    Object result = DialogFactory.showOptionDialog((Component) this, title, message, detail, options, 1,
                        (ActionListener) null);
                    if (txtOk.equals(result))
                    {
                        this.model.applyChanges();
                        disposeDialog();
                        break;
                    }
                    else
                    {
                        return;
                    }
                }
            }

            // Reached only when no direction had pending changes. The OK branch has already
            // disposed the dialog before breaking out of the loop.
            if (!canceledAny)
            {
                disposeDialog();
            }
        }
        else
        {
            // Call dispose on view
            disposeDialog();
        }
    }

    private void disposeDialog()
    {
        // The controller's view is disposed first, and then the base class carries out its own
        // close handling.
        this.controller.getView().dispose();
        super.confirmClose();
    }

    /**
     * Returns the widest cell text over all rows, measured in the given font, plus one extra
     * width. That extra width is 1 for a String in the name column, the icon width for a
     * HeaderValue, and 6 plus an icon width for an Enum. The extra width comes from the last row
     * that set it, not from the largest one. For example, texts of 40 and 55 pixels with a
     * 16-pixel HeaderValue icon give 71.
     */
    private int measureColumnWidth(Font font, int columnIndex, EacTableModel model)
    {
        int maxCellWidth = 0;
        int enumWidth = 0;
        for (int rowIndex = 0; rowIndex < model.getRowCount(); rowIndex++)
        {
            String cellValueAsString = cellText(model, rowIndex, columnIndex);
            Object value = model.getValueAt(rowIndex, columnIndex);
            if (value instanceof String)
            {
                cellValueAsString = (String) value;
                if (columnIndex == model.getColumnIndex(NAME_COLUMN))
                {
                    enumWidth = 1;
                }
            }
            else if (value instanceof HeaderValue)
            {
                cellValueAsString = ((HeaderValue) value).getText();
                enumWidth = ((HeaderValue) value).getIcon().getIconWidth();
            }
            else if (value instanceof Enum)
            {
                // Enum cells are measured by a fixed localized label rather than by their own
                // value, because every such cell is treated as showing the same text.
                cellValueAsString = localizer.getText(STRINGS[41]);
                enumWidth = (6 + localizer.getIcon(STRINGS[40])
                    .getIconWidth());
            }

            // A throwaway AWT Button is created on each row only to obtain FontMetrics for the
            // requested font.
            Button button = new Button();
            FontMetrics metrics = button.getFontMetrics(font);
            int cellWidth = metrics.stringWidth(cellValueAsString);
            maxCellWidth = Math.max(maxCellWidth, cellWidth);
        }
        return maxCellWidth + enumWidth;
    }

    private String cellText(EacTableModel model, int rowIndex, int columnIndex)
    {
        Object value = model.getValueAt(rowIndex, columnIndex);
        // Values that are neither String nor HeaderValue measure as an empty string, so only the
        // extra width from measureColumnWidth counts for them.
        return value instanceof String ? value.toString() :
            value instanceof HeaderValue ? ((HeaderValue)value).getText() :
            "";
    }

    private boolean isHardwareColumn(JTable table, int columnIndex)
    {
        int pf_dn = 3;
        int pf_fault = 4;
        // Only columns 3 and 4 of the second table count as hardware columns. Every column of the
        // first table returns false.
        return table == secondTable && (columnIndex == pf_fault || columnIndex == pf_dn);
    }

    @Override
    protected boolean checkSnapshotOpening()
    {
        // Returning true blocks the caller's action. The message shown differs depending on
        // whether the controller is a TestController.
        if (CoreContext.getSnapshotManager().isSnapshotOpening())
        {
            if (controller instanceof TestController)
            {
                DialogFactory.showInformation(this, localize(STRINGS[26]));
                return true;
            }
            DialogFactory.showInformation(this, localize(STRINGS[25]));

            return true;
        }
        return false;
    }

    @Override
    protected boolean checkSnapshotLocked()
    {
        // An authenticated session is treated as locked: a warning is shown and true is returned
        // so that the caller does not proceed.
        if (CoreContext.isAuthenticated())
        {
            if (controller instanceof TestController)
            {
                DialogFactory.showWarning(this, localize(STRINGS[27]));
                return true;
            }

            DialogFactory.showWarning(this, localize(STRINGS[28]));

            return true;
        }
        return false;
    }

    protected void initLayout()
    {
        // Set layout for the container.
        getContentPanel().setLayout(new GridBagLayout());

        // Add component to layout.
        LayoutConstraints constraints = new LayoutConstraints();
        constraints.gridx = 0;
        constraints.gridy = 0;
        constraints.gridwidth = 1;
        constraints.gridheight = 1;
        constraints.weightx = 1;
        constraints.weighty = 1;
        constraints.anchor = GridBagConstraints.CENTER;
        constraints.fill = GridBagConstraints.BOTH;
        constraints.insets = new Insets(12, 6, 0, 6);
        // The tabbed pane is the only cell in the grid and fills all of the space the content
        // panel gives it.
        getContentPanel().add(tabbedPane, constraints);

        // Centering happens after the tabbed pane is added, so the location is computed with the
        // content already in place.
        setLocation(FontMetricsUtil.centeredLocation(this));

        setModal(true);

        registerComponent(this);
    }

    /**
     * Sizes every view column by its model column id. Id 8 is capped at 30 pixels and id 2 is left
     * as it is. Every other column gets a preferred width equal to CELL_PADDING plus the larger of
     * its header text width and content width.
     */
    protected void sizeColumns(JTable table, ComboBoxEditorField comboBoxEditorField)
    {
        table.getTableHeader().setReorderingAllowed(false);

        int comboEditorWidth = 0;
        Font headerFont = table.getTableHeader().getFont();
        // These metrics use the header font and are used only for header text. Cell content is
        // measured with cellFont, or with the combo's font in hardware columns.
        FontMetrics metrics = new JButton().getFontMetrics(headerFont);
        Font cellFont = table.getFont();
        EacTableModel model = (EacTableModel)table.getModel();
        for (int columnIndex = 0; columnIndex < model.getColumnCount(); columnIndex++)
        {
            int modelColumnIndex = model.getColumnId(columnIndex);
            Font tempFont = cellFont;
            int tempEditorWidth = 0;

            // Allow resizing.
            table.getColumnModel().getColumn(columnIndex).setResizable(true);

            // Column 8 only gets a maximum width of 30 pixels. Its preferred width is not set
            // here.
            if (modelColumnIndex == 8)
            {
                table.getColumnModel().getColumn(columnIndex).setMaxWidth(30);

            }
            else if (modelColumnIndex != 2)
            {
                // Hardware combo should not get squished. Use its minimum
                // width.
                if (isHardwareColumn(table, modelColumnIndex))
                {
                    tempFont = comboBoxEditorField.getFont();
                    // Hardware columns add the combo's current width plus 15 to the content width,
                    // so the editor fits next to the text.
                    tempEditorWidth = (comboBoxEditorField.getWidth() + COMBO_EXTRA_WIDTH);

                    FontMetrics metrics2 = new JButton().getFontMetrics(tempFont);

                    // Find the widest item.
                    for (int index = 0; index < comboBoxEditorField.getItemCount(); index++)
                    {
                        int itemWidth = SwingUtilities.computeStringWidth(metrics2, comboBoxEditorField
                            .getItemAt(index)
                            .toString());

                        // comboEditorWidth is declared outside the column loop, so it keeps the
                        // widest item seen in any hardware column processed so far.
                        if (itemWidth > comboEditorWidth)
                        {
                            comboEditorWidth = itemWidth;
                        }
                    }

                }

                // Determine sizes.
                TableColumn column = table.getColumnModel().getColumn(columnIndex);
                int headerTextWidth = SwingUtilities.computeStringWidth(metrics, model.getColumnName(columnIndex));
                // The view index columnIndex is passed here, while the branching above uses the
                // model id.
                int contentWidth = measureColumnWidth(tempFont, columnIndex, model) + tempEditorWidth;

                if (isHardwareColumn(table, modelColumnIndex) && modelColumnIndex == 4)
                {
                    // Hardware combo needs extra room.
                    contentWidth = Math.max(comboEditorWidth + tempEditorWidth, contentWidth);
                }

                int maxTextWidth = Math.max(headerTextWidth, contentWidth);
                // For example, a header of 60 pixels and content of 45 give 10 + 60 = 70 as both
                // the preferred and maximum width.
                int totalColumnWidth = CELL_PADDING + maxTextWidth;

                column.setPreferredWidth(totalColumnWidth);

                // Don't limit certain column widths as they are expandable.
                boolean fixedWidth = modelColumnIndex == 5
                    || modelColumnIndex == 6;

                // Columns 5 and 6 keep only a preferred width so they can grow when the dialog is
                // resized. Every other sized column is capped at its computed width.
                if (!fixedWidth)
                {
                    column.setMaxWidth(totalColumnWidth);
                }
            }
        }
    }

    protected void setIconRenderer(JTable table, int columnIndex)
    {
        // Icon cell renderer for the column.
        IconLabelRenderer tableCellRenderer = new IconLabelRenderer(
            IconFactory.getPortIcon(), STRINGS[38], 0);
        table.getColumnModel().getColumn(columnIndex).setCellRenderer(tableCellRenderer);
    }

    protected void setEntryRenderer(JTable table, int columnIndex)
    {
        // Entry cell renderer for the column.
        EntryRenderer tableCellRenderer = new EntryRenderer();
        table.getColumnModel().getColumn(columnIndex).setCellRenderer(tableCellRenderer);
    }

    protected ComboBoxEditorField createComboEditor(int columnIndex, String[] items)
    {
        ComboBoxEditorField editor = null;
        // The column index always refers to secondTable's column model, whichever table the caller
        // has in mind.
        TableColumn column = secondTable.getColumnModel().getColumn(columnIndex);
        editor = new ComboBoxEditorField(items);
        column.setCellEditor(new DefaultCellEditor(editor));
        column.setCellRenderer(new LabelRenderer());
        // The same combo is used inside the cell editor and returned to the caller, which can pass
        // it to sizeColumns to measure its items.
        return editor;
    }

    @Override
    public void tableChanged(TableModelEvent event)
    {
        logger.debug(STRINGS[34]);
        // The current entry is read before any refresh, and it decides below whether the dialog
        // helper refreshes the dialog.
        EacEntry current = this.model.getTypeManager().getCurrent();

        List warningOrNotUsable = new ArrayList();
        List types = this.model.getTypeManager().getTypes();

        if (event.getSource() instanceof StatusTableModel
            || event.getSource() instanceof StatusDetailTableModel)
        {
            for (Iterator itr = types.iterator(); itr.hasNext();)
            {
                EacEntry type = (EacEntry) itr.next();

                logger.debug(STRINGS[32] + type.isModified() + STRINGS[36] + type.getName() + STRINGS[33]
                    + type.getKey().toString());

                // For the status models, any entry whose hardware status is neither 34 nor -1 is
                // collected, whether or not it was modified. Entries without hardware are skipped.
                if (type.getHardware() != null && type.getHardware().getStatus() != 34
                    && type.getHardware().getStatus() != -1)
                {
                    warningOrNotUsable.add(type);
                }
            }
        }
        else
        {
            for (Iterator itr = types.iterator(); itr.hasNext();)
            {
                EacEntry type = (EacEntry) itr.next();

                logger.debug(STRINGS[37] + type.isModified() + STRINGS[31] + type.getName() + STRINGS[35]
                    + type.getKey().toString());

                // For the other models, only modified entries are considered, and each one whose
                // hardware status is not 34 is collected.
                if (type.isModified() && type.getHardware().getStatus() != 34)
                {
                    warningOrNotUsable.add(type);
                }
            }
        }

        // Warnings are shown only while the type manager is unlocked. showWarnings resets each
        // status to -1, so the same entries are not collected again by the status branch.
        if (!this.model.getTypeManager().isLocked(null) && !warningOrNotUsable.isEmpty())
        {
            showWarnings(warningOrNotUsable);
            warningOrNotUsable = null;
        }

        updateOkEnabled();
        updateTypeButtons();

        repaint();

        if (current == null)
        {
            // The dialog helper refreshes the dialog only when no entry was current at the start
            // of this event.
            dialogHelper.refresh(this);
        }

        // Only the table whose model fired the event gets its column refitted.
        if (event.getSource() instanceof FirstTabTableModel
            && firstTable != null
            && firstTable.getModel() != null)
        {
            updateFirstColumnWidth();
        }

        if (event.getSource() instanceof SecondTabTableModel
            && secondTable != null
            && secondTable.getModel() != null)
        {
            updateSecondColumnWidth();
        }
    }

    private void updateFirstColumnWidth()
    {
        // Every value in column 0 is cast to String, so that column must hold only Strings. The
        // width is the text width plus CELL_PADDING; for example, a 20-pixel text gives 30.
        int rowsInModel = firstTable.getModel().getRowCount();
        for (int i = 0; i < rowsInModel; i++)
        {
            int widthOfcell = getFontMetrics(getFont())
                .stringWidth((String) firstTable.getValueAt(i, 0)) + CELL_PADDING;
            if (widthOfcell > maxTypeColumnWidth)
            {
                maxTypeColumnWidth = widthOfcell;
            }
        }

        // The shared maximum is applied as both the maximum and preferred width, so the column
        // matches the widest text any dialog has seen so far and never shrinks.
        firstTable.getColumnModel().getColumn(TYPE_COLUMN).setMaxWidth(maxTypeColumnWidth);
        firstTable.getColumnModel().getColumn(TYPE_COLUMN).setPreferredWidth(maxTypeColumnWidth);
    }

    private void updateSecondColumnWidth()
    {
        // Same rule as the first table, but applied to NAME_COLUMN and using its own shared
        // maximum.
        int rowsInModel = secondTable.getModel().getRowCount();
        for (int i = 0; i < rowsInModel; i++)
        {
            int widthOfcell = getFontMetrics(getFont())
                .stringWidth((String) secondTable.getValueAt(i, NAME_COLUMN)) + CELL_PADDING;
            if (widthOfcell > maxNameColumnWidth)
            {
                maxNameColumnWidth = widthOfcell;
            }
        }

        secondTable.getColumnModel().getColumn(NAME_COLUMN).setMaxWidth(maxNameColumnWidth);
        secondTable.getColumnModel().getColumn(NAME_COLUMN).setPreferredWidth(maxNameColumnWidth);
    }

    private void updateOkEnabled()
    {
        // OK is enabled exactly when the type manager is not locked. isLocked is called with null,
        // the same way as everywhere else in the dialog.
        okButton.setEnabled(!model.getTypeManager().isLocked(null));
    }

    private void updateTypeButtons()
    {
        for (Entry<PortDirection, JButton> entry : typeButtons.entrySet())
        {
            // A button is enabled only while its direction has pending changes and the type
            // manager is unlocked.
            boolean isCurrent = this.model.getTypeManager().hasPending(entry.getKey());
            entry.getValue().setEnabled(isCurrent && !model.getTypeManager().isLocked(null));
        }
    }

    public void showHelp()
    {
        // Shows three localized texts in a message dialog, with null passed as the last argument.
        DialogFactory.showMessage(this,
            localizer.getText(STRINGS[14]),
            localizer.getText(STRINGS[15]),
            localizer.getText(STRINGS[13]),
            null);
    }


    private void showWarnings(List warningOrNotUsable)
    {
        // A single message pair is shared by all entries, so a later entry's texts overwrite an
        // earlier one's. Statuses not listed in the switch leave the pair unchanged, possibly
        // still null.
        final String[] message = new String[2];
        Iterator i = warningOrNotUsable.iterator();
        while (i.hasNext())
        {
            EacEntry type = (EacEntry)i.next();
            switch (type.getHardware().getStatus())
            {
                case 28:
                case 29:
                case 30:
                case 31:
                case 50:
                case 62:
                    // Statuses in this group pick their texts depending on whether the hardware is
                    // a HardwareModule.
                    if (type.getHardware() instanceof HardwareModule)
                    {
                        message[0] = localize(STRINGS[2]);
                        message[1] = localize(STRINGS[3]);
                    }
                    else
                    {
                        message[0] = localize(STRINGS[4]);
                        message[1] = localize(STRINGS[6]);
                    }
                    break;
                case 68:
                    message[0] = localize(STRINGS[7]);
                    message[1] = localize(STRINGS[5]);
                    break;
            }
            // Every listed entry has its status reset to -1, whatever its status was, and that
            // value is excluded by the status check in tableChanged.
            type.getHardware().setStatus(-1);
        }
        // The warning is shown after the current event finishes, using whatever pair the loop left
        // in the array.
        SwingUtilities.invokeLater(new WarningDisplay(this, message));
    }
}
