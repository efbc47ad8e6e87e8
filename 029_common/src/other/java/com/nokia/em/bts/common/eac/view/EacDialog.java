/*
 * Abstract modal dialog that shows two tables from an EacModel on two tabs and keeps its confirm
 * button and per-direction action buttons in step with the model's line manager. The constructor
 * builds the tabs, sizes the window and lays it out. Subclasses add one button per direction
 * through createButton or createButtonPanel, which records it in a map that state updates and
 * close handling walk. Every change in either table model reaches tableChanged, which filters
 * lines, may queue a validation warning, refreshes button states and widens a column. Closing asks
 * before discarding a changed line or unsaved direction changes.
 */
package com.nokia.em.bts.common.eac.view;

import com.nokia.em.bts.common.component.ComponentUtil;
import com.nokia.em.bts.common.core.CoreAssetRegistry;
import com.nokia.em.bts.common.dialog.DialogUtil;
import com.nokia.em.bts.common.eac.controller.DirectionCallback;
import com.nokia.em.bts.common.eac.controller.TestController;
import com.nokia.em.bts.common.eac.model.EacLine;
import com.nokia.em.bts.common.eac.model.EacModel;
import com.nokia.em.bts.common.eac.model.FirstTabTableModel;
import com.nokia.em.bts.common.eac.model.HwTestTableModel;
import com.nokia.em.bts.common.eac.model.LineTableModel;
import com.nokia.em.bts.common.eac.model.SecondTabTableModel;
import com.nokia.em.bts.common.eac.model.UnitTableModel;
import com.nokia.em.bts.common.hwmodel.ExternalHwUnit;
import com.nokia.em.bts.common.util.FontUtil;
import com.nokia.em.bts.common.util.ui.BaseDialog;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.HwManagementScenario;
import com.nokia.em.poseidon.frameworks.i18n.Translator;
import com.nokia.em.poseidon.frameworks.i18n.TranslatorFactory;
import com.nokia.em.poseidon.frameworks.mvc.MvcContext;
import com.nokia.em.poseidon.gui.common.edittable.EditTableCell;
import com.nokia.em.poseidon.gui.common.edittable.renderers.IconCellRenderer;
import com.nokia.widgets.ComboField;
import com.nokia.widgets.FormPanel;
import com.nokia.widgets.icons.IconFactory;
import com.nokia.widgets.layout.LayoutConstraints;
import com.nokia.widgets.table.IntegerEditor;
import com.nokia.widgets.table.RamlElement;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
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

/**
 * Implements TableModelListener so that both tab tables can report their model events to
 * tableChanged.
 */
public abstract class EacDialog extends BaseDialog implements TableModelListener {

    private Logger logger;
    /**
     * Added to an editable column's width on top of the combo editor's own width.
     */
    private static final int COMBO_EXTRA_WIDTH = 15;
    /**
     * Horizontal slack added to every measured column width.
     */
    private static final int CELL_PADDING = 10;
    /**
     * View column indexes widened by updateFirstColumnWidth and updateSecondColumnWidth.
     */
    private final int FIRST_COLUMN = 0;
    private final int SECOND_COLUMN = 1;
    /**
     * Static, so the widest value is shared by every instance of every subclass and only grows.
     * Starting at Integer.MIN_VALUE lets the first measured row always replace it.
     */
    private static int maxFirstColumnWidth = Integer.MIN_VALUE;
    private static int maxSecondColumnWidth = Integer.MIN_VALUE;

    protected FormPanel firstTabPanel;
    protected RamlElement firstTable;
    protected FormPanel secondTabPanel;
    protected RamlElement secondTable;
    protected JTabbedPane tabbedPane;
    protected Translator resources;
    protected EacModel model;
    MvcContext controller;
    /**
     * One button per direction; registering a second button for the same direction replaces the
     * first in this map.
     */
    private Map<HwManagementScenario.Direction, JButton> buttons;
    /**
     * The constructor always replaces this initial value before any button is created.
     */
    private String buttonName = STRINGS[33];

    /**
     * Order matters: initTabs must create tabbedPane before initLayout2 places it. The preferred
     * size of 640 by 360 is also the minimum, so the window can grow but never shrink below it.
     */
    public EacDialog(MvcContext controller, EacModel model, String title, String buttonName) {
        super(controller, title);
        this.buttonName = buttonName;
        this.controller = controller;
        this.logger = Logger.getLogger(this.getClass());
        this.model = model;
        // The translator is looked up for the runtime class, so each subclass resolves its own
        // resources.
        resources = TranslatorFactory.getInstance().getTranslator(getClass());

        buttons = new HashMap<HwManagementScenario.Direction, JButton>();
        initTabs();
        setResizable(true);
        setPreferredSize(new Dimension(640, 360));
        setMinimumSize(getPreferredSize());
        initLayout2();
        finishInit();
    }

    /**
     * Builds both tab panels first, because the tabbed pane needs them when it adds tabs.
     */
    public void initTabs() {
        initFirstTab();
        initSecondTab();

        tabbedPane = new JTabbedPane();
        tabbedPane.putClientProperty(STRINGS[21], new int[] { 1 });
        tabbedPane.add(resources.getString(STRINGS[20]), firstTabPanel);
        tabbedPane.add(resources.getString(STRINGS[17]), secondTabPanel);

        // Mnemonic indexes 0 and 1 follow the order in which the tabs were added.
        tabbedPane.setMnemonicAt(0, resources.getMnemonic(STRINGS[19]));
        tabbedPane.setMnemonicAt(1, resources.getMnemonic(STRINGS[18]));
    }

    private void initFirstTab() {
        // The dialog listens to the table's model, so every change to it runs tableChanged.
        firstTable = new RamlElement(model.getFirstTableModel());
        firstTable.setEmptyText(resources.getString(STRINGS[35]));
        firstTable.getModel().addTableModelListener(this);
        JScrollPane pane = new JScrollPane(firstTable);

        firstTabPanel = new FormPanel();
        firstTabPanel.setLayout(new BorderLayout());
        firstTabPanel.setBorder(new EmptyBorder(new Insets(12, 12, 8, 12)));
        firstTabPanel.add(pane, STRINGS[34]);
    }


    private void initSecondTab() {
        secondTable = new RamlElement(model.getSecondTableModel());
        secondTable.setEmptyText(resources.getString(STRINGS[16]));
        secondTable.getModel().addTableModelListener(this);
        JScrollPane pane = new JScrollPane(secondTable);

        secondTabPanel = new FormPanel();
        secondTabPanel.setLayout(new BorderLayout());
        secondTabPanel.setBorder(new EmptyBorder(new Insets(12, 12, 8, 12)));
        secondTabPanel.add(pane, STRINGS[15]);
    }

    /**
     * The button goes into the map before the state updates run, so updateButtonStates already
     * sees it. The new button ends up enabled only when its direction has changes and there are no
     * errors. The listener keeps the direction so a click fires that direction.
     */
    protected JButton createButton(final HwManagementScenario.Direction method) {
        JButton button = new JButton();
        button.setName(buttonName);
        buttons.put(method, button);
        updateConfirmState();
        updateButtonStates();
        button.addActionListener(new ButtonAction(method));
        return button;
    }

    /**
     * Wraps the direction's button in a right-aligned flow panel with no horizontal gap and a
     * 2-pixel top inset.
     */
    protected FormPanel createButtonPanel(final HwManagementScenario.Direction method) {
        FormPanel panelTmp = new FormPanel();
        panelTmp.setBorder(new EmptyBorder(new Insets(2, 0, 0, 0)));
        FlowLayout panelLayout = new FlowLayout();
        panelLayout.setHgap(0);
        panelLayout.setAlignment(FlowLayout.TRAILING);
        panelTmp.setLayout(panelLayout);

        JButton button = createButton(method);
        panelTmp.add(button);

        return panelTmp;
    }

    @Override
    public void setVisible(boolean b) {
        // When shown, the primary button takes focus and becomes the root pane's default button,
        // so Enter presses it.
        if (b) {
            primaryButton.requestFocus();
            getRootPane().setDefaultButton(primaryButton);
        }
        super.setVisible(b);
    }

    @Override
    protected void closeWindow() {
        // Three paths. A pending changed line asks for confirmation and closes only if confirmed.
        // An opening snapshot or a secured state closes with no question. Otherwise the first
        // direction with changes triggers a discard prompt.
        final EacLine changedHwDevice = model.getLineManager().getChangedLine();
        if (changedHwDevice != null) {
            String message = getText2(STRINGS[7]);
            String primaryButtonText = getText2(STRINGS[3]);

            // An INPUT line gets its own message and button text; any other direction keeps the
            // defaults set just above.
            if (changedHwDevice.getDirection() == HwManagementScenario.Direction.INPUT) {
                message = getText2(STRINGS[0]);
                primaryButtonText = getText2(STRINGS[5]);
            }

            // On confirmation only the inherited close runs; the controller view is not disposed
            // on this path.
            if (guiService.confirm(this, getTitle(), message, primaryButtonText)) {
                super.closeWindow();
            }

        } else if (CoreAssetRegistry.getSnapshotManager().isSnapshotOpening() || CoreAssetRegistry.isSecured()) {
            disposeView();
        } else {
            boolean shouldDispose = true;
            // Stops at the first direction with changes, so at most one prompt appears. If no
            // direction has changes, shouldDispose stays true and the view is disposed.
            for (Map.Entry<HwManagementScenario.Direction, JButton> entry : buttons.entrySet()) {
                if (model.getLineManager().hasChanges(entry.getKey())) {
                    shouldDispose = false;
                    String[] buttonTexts = new String[]{STRINGS[6], STRINGS[8]};

                    String question = ComponentUtil.format(
                        STRINGS[1],
                        getTitle()
                    );

                    Object buttonPressed = DialogUtil.showOptionDialog(
                        this,
                        question,
                        getText2(STRINGS[2]),
                        ComponentUtil.format(STRINGS[4], getTitle()),
                        buttonTexts,
                        1,
                        null);

                    // A dismissed dialog or the second choice does not equal the first text, so
                    // the dialog stays open with its changes kept.
                    if (!buttonTexts[0].equals(buttonPressed)) {
                        break;
                    }

                    // Changes are discarded before disposal, so the model does not keep them after
                    // the view is gone.
                    model.discardChanges();
                    disposeView();
                    break;
                }
            }
            if (shouldDispose) {
                disposeView();
            }
        }
    }

    /**
     * Disposes the controller's view first, then runs the inherited close.
     */
    private void disposeView() {
        controller.getView().dispose();
        super.closeWindow();
    }

    @SuppressWarnings("unchecked")
    private int computeColumnWidth(Font font, int column, HwTestTableModel tableModel) {
        int i;
        int maxWidth = 0;
        int width = 0;
        for (i = 0; i < tableModel.getRowCount(); i++) {
            String value = getCellText(tableModel, i, column);
            Object data = tableModel.getValueAt(i, column);
            if (data instanceof String) {
                value = (String) data;
                if (column == tableModel.toViewColumn(1)) {
                    width = 1;
                }
            } else if (data instanceof EditTableCell) {
                value = ((EditTableCell) data).getText();
                width = ((EditTableCell) data).getIcon().getIconWidth();
            } else if (data instanceof Enum<?>) {
                value = resources.getString(STRINGS[9]);
                width = resources.getIcon(STRINGS[10]).getIconWidth() + 6;
            }
            Button button = new Button();
            FontMetrics fm = button.getFontMetrics(font);
            maxWidth = Math.max(maxWidth, fm.stringWidth(value));
        }
        return maxWidth + width;
    }

    /**
     * String cells give their text and EditTableCell cells their label; every other value, null
     * included, gives an empty string.
     */
    private String getCellText(HwTestTableModel tableModel, int i, int column) {
        String value;
        Object data = tableModel.getValueAt(i, column);
        if (data instanceof String) {
            value = data.toString();
        } else {
            if (data instanceof EditTableCell) {
                value = ((EditTableCell) data).getText();
            } else {
                value = "";
            }
        }
        return value;
    }

    @SuppressWarnings("unchecked")
    private boolean isEditableColumn(final JTable table, final int column) {
        return (table == secondTable) && ((column == 4) || (column == 3));
    }

    @Override
    protected boolean checkSnapshotOpening() {
        if (CoreAssetRegistry.getSnapshotManager().isSnapshotOpening()) {
            if (controller instanceof TestController) {
                DialogUtil.showError(this, getText2(STRINGS[12]));
            } else {
                DialogUtil.showError(this, getText2(STRINGS[11]));
            }
            return true;
        }
        return false;
    }

    @Override
    protected boolean checkSecuredState()  {
        if (CoreAssetRegistry.isSecured())
        {
            if (controller instanceof TestController) {
                DialogUtil.showWarning(this, getText2(STRINGS[14]));
            } else {
                DialogUtil.showWarning(this, getText2(STRINGS[13]));
            }
            return true;
        }
        return false;

    }

    /**
     * The tabbed pane fills one grid cell with weights of 1.0, so it takes all extra space when
     * the window is resized. This must run after initTabs has created the pane.
     */
    protected void initLayout2() {
        getTopPanel().setLayout(new GridBagLayout());

        LayoutConstraints constraints = new LayoutConstraints();
        constraints.gridx = 0;
        constraints.gridy = 0;
        constraints.gridwidth = 1;
        constraints.gridheight = 1;
        constraints.weightx = 1.0;
        constraints.weighty = 1.0;
        constraints.anchor = GridBagConstraints.CENTER;
        constraints.fill = GridBagConstraints.BOTH;
        constraints.insets = new Insets(12, 6, 0, 6);
        getTopPanel().add(tabbedPane, constraints);


        setLocation(FontUtil.getCenteredLocation(this));
        setModal(true);
        localize(this);
    }

    @SuppressWarnings("unchecked")
    protected void sizeColumns(JTable table, ComboField fieldEditor) {
        // Reordering is turned off so view columns stay in the positions measured here.
        table.getTableHeader().setReorderingAllowed(false);

        int comboWidth = 0;
        int additionalWidth = 0;

        Font headerFont = table.getTableHeader().getFont();
        JButton b = new JButton();
        FontMetrics headerFontMetrics = b.getFontMetrics(headerFont);

        Font tableFont = table.getFont();

        HwTestTableModel tableModel = (HwTestTableModel) table.getModel();
        for (int column = 0; column < tableModel.getColumnCount(); column++) {
            int modelCol = tableModel.toModelColumn(column);

            Font cellFont = tableFont;
            additionalWidth = 0;
            table.getColumnModel().getColumn(column).setResizable(true);
            if (modelCol == 8) {
                table.getColumnModel().getColumn(column).setMaxWidth(30);
                continue;
            } else if (modelCol != 2) {
                // Editable columns are measured in the editor's font, with room for the combo
                // added. comboWidth is declared outside the loop, so it keeps the widest item seen
                // so far across columns.
                if (isEditableColumn(table, modelCol)) {
                    cellFont = fieldEditor.getFont();
                    additionalWidth = COMBO_EXTRA_WIDTH + fieldEditor.getWidth();
                    b = new JButton();
                    FontMetrics comboFontMetrics = b.getFontMetrics(cellFont);
                    for (int i=0; i<fieldEditor.getItemCount(); i++) {
                        String txt = fieldEditor.getItemAt(i).toString();
                        int tmpComboWidth = SwingUtilities.computeStringWidth(comboFontMetrics, txt);
                        if (tmpComboWidth > comboWidth) {
                            comboWidth = tmpComboWidth;
                        }
                    }
                }
                TableColumn tc = table.getColumnModel().getColumn(column);
                String headerValue = tableModel.getColumnName(column);
                int headerWidth = SwingUtilities.computeStringWidth(headerFontMetrics, headerValue);
                int cellWidth = computeColumnWidth(cellFont, column, tableModel) + additionalWidth;
                // Model column 4 is at least as wide as its widest combo item. Example: editor
                // width 80 gives an extra 95, and a 50-pixel item gives 145. Against a 20 + 95 =
                // 115 cell width, 145 wins, so with a 40-pixel header the final width is 155.
                if (isEditableColumn(table, modelCol) && (modelCol == 4)) {
                    cellWidth = Math.max(comboWidth + additionalWidth, cellWidth);
                }
                int width = CELL_PADDING + Math.max(headerWidth, cellWidth);
                tc.setPreferredWidth(width);
                if (modelCol != 5 && modelCol != 6) {
                    tc.setMaxWidth(width);
                }
            }
        }
    }



    protected void setIconRenderer(JTable table, int column)
    {
        IconCellRenderer iconRenderer = new IconCellRenderer(IconFactory.getToggleIcons(), STRINGS[22], 0);
        table.getColumnModel().getColumn(column).setCellRenderer(iconRenderer);
    }

    protected void setPlainRenderer(JTable table, int column)
    {
        TextCellRenderer cellRender = new TextCellRenderer();
        table.getColumnModel().getColumn(column).setCellRenderer(cellRender);
    }

    /**
     * Uses a view column of the second table only. Selection is done through a combo of the
     * allowed values, and display through IntegerEditor as the renderer. The combo is returned so
     * the caller can hand it to sizeColumns.
     */
    protected ComboField createComboEditor(int column, String[] allowedValues)
    {
        TableColumn tc = secondTable.getColumnModel().getColumn(column);
        ComboField fieldEditor = new ComboField(allowedValues);
        tc.setCellEditor(new DefaultCellEditor(fieldEditor));

        IntegerEditor integerNumberEditor = new IntegerEditor();
        tc.setCellRenderer(integerNumberEditor);
        return fieldEditor;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void tableChanged(TableModelEvent e) {
        logger.debug(STRINGS[26]);
        List<EacLine> allDevices;

        EacLine changedHwDevice = model.getLineManager().getChangedLine();

        allDevices = new ArrayList<EacLine>();

        // Events from line or unit models keep only lines that have a hardware unit whose type is
        // neither 34 nor -1. Other events keep used lines whose unit type is not 34.
        if (e.getSource() instanceof LineTableModel || e.getSource() instanceof UnitTableModel) {
            for (EacLine dev : (List<EacLine>) model.getLineManager().getLines()) {
                logger.debug(STRINGS[29] + dev.isUsed() + STRINGS[24] + dev.getName() + STRINGS[25] + dev.getLineType().toString());

                if (dev.getHwUnit() != null && dev.getHwUnit().getUnitType() != 34 && dev.getHwUnit().getUnitType() != -1) {
                    allDevices.add(dev);
                }
            }
        } else {
            for (EacLine dev : (List<EacLine>) model.getLineManager().getLines()) {
                logger.debug(STRINGS[28] + dev.isUsed() + STRINGS[23] + dev.getName() + STRINGS[27] + dev.getLineType().toString());

                if (dev.isUsed() && dev.getHwUnit().getUnitType() != 34) {
                    allDevices.add(dev);
                }
            }
        }

        // Validation warnings appear only when the line manager reports no errors and at least one
        // line passed the filter.
        if (model.getLineManager().hasErrors(null) == false && allDevices.size() != 0) {
            showValidationErrors(allDevices);
        }

        updateConfirmState();
        updateButtonStates();
        repaint();

        // The GUI service refresh runs only when no line was pending as changed.
        if (changedHwDevice == null) {
            guiService.refresh(this);
        }

        // Only the table whose model type raised the event has its column widened.
        if (e.getSource() instanceof FirstTabTableModel && firstTable != null && firstTable.getModel() != null) {
            updateFirstColumnWidth();
        }

        if (e.getSource() instanceof SecondTabTableModel && secondTable != null && secondTable.getModel() != null) {
            updateSecondColumnWidth();
        }
    }

    /**
     * Measures every row's first-column text in the dialog font and adds CELL_PADDING. Each value
     * is cast to String, so every cell there must hold a String. The result is folded into the
     * shared maximum and then used as both maximum and preferred width. Example: 80 and 120 pixels
     * give 90 and 130, so 130 is used unless an earlier pass stored more.
     */
    private void updateFirstColumnWidth() {
        int firstColValLen = 0;
        int firstModelRowCount = firstTable.getModel().getRowCount();
        for (int index = 0; index < firstModelRowCount; index++) {
            firstColValLen = getFontMetrics(getFont()).stringWidth((String) firstTable.getValueAt(index, FIRST_COLUMN))
                + CELL_PADDING;
            if (firstColValLen > maxFirstColumnWidth) {
                maxFirstColumnWidth = firstColValLen;
            }
        }
        firstTable.getColumnModel().getColumn(FIRST_COLUMN).setMaxWidth(maxFirstColumnWidth);
        firstTable.getColumnModel().getColumn(FIRST_COLUMN).setPreferredWidth(maxFirstColumnWidth);
    }

    /**
     * Same as updateFirstColumnWidth, applied to the second table's second view column with its
     * own shared maximum.
     */
    private void updateSecondColumnWidth() {
        int secondColValLen = 0;
        int secondModelRowCount = secondTable.getModel().getRowCount();
        for (int index = 0; index < secondModelRowCount; index++) {
            secondColValLen = getFontMetrics(getFont()).stringWidth((String) secondTable.getValueAt(index, SECOND_COLUMN))
                + CELL_PADDING;
            if (secondColValLen > maxSecondColumnWidth) {
                maxSecondColumnWidth = secondColValLen;
            }
        }
        secondTable.getColumnModel().getColumn(SECOND_COLUMN).setMaxWidth(maxSecondColumnWidth);
        secondTable.getColumnModel().getColumn(SECOND_COLUMN).setPreferredWidth(maxSecondColumnWidth);
    }

    /**
     * The primary button is enabled exactly when the line manager reports no errors.
     */
    private void updateConfirmState() {
        primaryButton.setEnabled(!model.getLineManager().hasErrors(null));
    }

    /**
     * Each direction button needs both pending changes for its direction and no errors anywhere.
     */
    private void updateButtonStates() {
        for (Map.Entry<HwManagementScenario.Direction, JButton> entry : buttons.entrySet()) {
            entry.getValue().setEnabled(model.getLineManager().hasChanges(entry.getKey()) && (!model.getLineManager().hasErrors(null)));
        }
    }


    public void showWarning() {
        DialogUtil.showMessage(this, resources.getString(STRINGS[32]), resources.getString(STRINGS[31]), resources.getString(STRINGS[30]),
            null);
    }

    /**
     * Clears the controller's error before firing, so an error set by an earlier validation does
     * not stay shown.
     */
    private class ButtonAction implements ActionListener {

        private HwManagementScenario.Direction method;

        public ButtonAction(HwManagementScenario.Direction method) {
            super();
            this.method = method;
        }

        public void actionPerformed(ActionEvent ae) {
            controller.getController().resetError();
            model.getLineManager().fire(method, 0,
                new DirectionCallback(method));
        }

    }

    /**
     * Picks a message pair by hardware unit type. Six types choose by whether the unit is
     * external, and type 68 has its own pair. A later matching line overwrites an earlier one, so
     * only the last match is shown, and if nothing matches both entries stay null.
     */
    private void showValidationErrors(List<EacLine> allDevices) {
        String[] livelog = new String[2];

        for (EacLine dev : allDevices) {
            switch (dev.getHwUnit().getUnitType()) {
                case 62:
                case 29:
                case 30:
                case 31:
                case 28:
                case 50:
                    if (dev.getHwUnit() instanceof ExternalHwUnit) {
                        livelog[0] = getText2(STRINGS[38]);
                        livelog[1] = getText2(STRINGS[39]);
                    } else {
                        livelog[0] = getText2(STRINGS[36]);
                        livelog[1] = getText2(STRINGS[41]);
                    }
                    break;
                case 68:
                    livelog[0] = getText2(STRINGS[40]);
                    livelog[1] = getText2(STRINGS[37]);
                    break;
                default:
                    break;
            }
            // Marks each reported line's unit type as -1. The line/unit branch of tableChanged
            // then drops these lines, so they are not reported again.
            dev.getHwUnit().setUnitType(-1);
        }
        // Queued on the event dispatch thread, so the warning appears after the current model
        // event has been handled.
        SwingUtilities.invokeLater(new ValidationMessageTask(livelog));
    }

    public static int loopGuard;
    
    /**
     * Shows the first message as a warning and sets the second as the controller error only when
     * it is non-empty.
     */
    private class ValidationMessageTask implements Runnable {
        private String[] messages;

        public ValidationMessageTask(String[] messages) {
            this.messages = messages;
        }

        public void run() {
            DialogUtil.showWarning(EacDialog.this, messages[0]);
            if (messages[1] != null && messages[1].length() > 0) {
                controller.getController().setError(messages[1]);
            }
        }
    }

    /**
     * Filled once when the class loads; all messages, keys and names in the dialog are looked up
     * in it by index.
     */
    private static final String[] STRINGS;

    static {
        String[] encoded = {
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "",
            "", ""
        };
        STRINGS = new String[encoded.length];
        for (int index = 0; index < encoded.length; index++) {
            STRINGS[index] = decode(encoded[index]);
        }
    }

    // Reverses the XOR masking of the string table, cycling through five key values.
    private static String decode(String text) {
        char[] chars = text.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            int key;
            // The key repeats every five characters. Example: index 7 gives 7 % 5 = 2, which
            // selects the key of position 2, so positions 2, 7 and 12 share it.
            switch (index % 5) {
            case 0:
                key = 62;
                break;
            case 1:
                key = 113;
                break;
            case 2:
                key = 69;
                break;
            case 3:
                key = 104;
                break;
            default:
                key = 63;
            }
            chars[index] = (char) (chars[index] ^ key);
        }
        // Interned, so equal decoded entries share one String instance.
        return new String(chars).intern();
    }
}
