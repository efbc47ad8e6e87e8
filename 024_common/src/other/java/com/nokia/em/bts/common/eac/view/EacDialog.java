/*
 * A modal, resizable dialog base that puts two result tables on tabs, listens to both table
 * models, and on every model change collects results to report, refreshes the close button and
 * per-type buttons, and resizes columns. The constructor builds the tables and tabs first, then
 * lays out the content panel, then calls completeInitialization. Subclasses get per-type buttons
 * from createButton or createButtonPanel, which registers each in buttonsByType;
 * updateButtonStates and finishClose walk that map. Each looping method copies the static
 * unwindFlag once at entry; when it is non-zero, loops stop after one pass and some early returns
 * are skipped. Texts are looked up by index in TEXTS.
 */
package com.nokia.em.bts.common.eac.view;

import com.nokia.em.bts.common.component.ComponentTextUtil;
import com.nokia.em.bts.common.core.SessionManager;
import com.nokia.em.bts.common.dialog.Dialogs;
import com.nokia.em.bts.common.eac.controller.TestController;
import com.nokia.em.bts.common.eac.model.EacResult;
import com.nokia.em.bts.common.eac.model.EacTableModel;
import com.nokia.em.bts.common.eac.model.EacViewModel;
import com.nokia.em.bts.common.eac.model.FirstTableModel;
import com.nokia.em.bts.common.eac.model.ResultListModel;
import com.nokia.em.bts.common.eac.model.ResultTableModel;
import com.nokia.em.bts.common.eac.model.TestTableModel;
import com.nokia.em.bts.common.hwmodel.OutputHwModel;
import com.nokia.em.bts.common.util.BuildFlags;
import com.nokia.em.bts.common.util.ui.HelpAwareDialog;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.HwManagementScenario.HwTypeFilter;
import com.nokia.em.poseidon.frameworks.i18n.MessageBundle;
import com.nokia.em.poseidon.frameworks.i18n.MessageBundleFactory;
import com.nokia.em.poseidon.frameworks.mvc.MvcModel;
import com.nokia.em.poseidon.gui.common.edittable.CellIconValue;
import com.nokia.em.poseidon.gui.common.edittable.renderers.IconCellRenderer;
import com.jalsalor.widgets.BasePanel;
import com.jalsalor.widgets.ComboBox;
import com.jalsalor.widgets.layout.LayoutConstraints;
import com.jalsalor.widgets.table.EditableCellRenderer;
import com.jalsalor.widgets.table.EmptyTextTable;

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
 * Also the listener for both table models, so tableChanged runs for changes in either table.
 */
public abstract class EacDialog extends HelpAwareDialog implements TableModelListener {

    // constants
    private final int firstColumn = 0;
    /**
     * firstColumn and secondColumn are the view column indexes resized by updateFirstColumnWidth
     * and updateSecondColumnWidth. The static maximum widths below start at Integer.MIN_VALUE, are
     * shared by every instance, and are only ever raised, so a column never narrows once a long
     * value has been measured.
     */
    private final int secondColumn = 1;
    // width of the first column
    private static int maxFirstColumnWidth = Integer.MIN_VALUE;
    // a maximum length of the second column
    private static int maxSecondColumnWidth = Integer.MIN_VALUE;
    // the panel containing the first table
    protected BasePanel firstTablePanel;
    // the first table
    protected EmptyTextTable firstTable;
    // the panel containing the second table
    protected BasePanel secondTablePanel;
    // the second table
    protected EmptyTextTable secondTable;
    /**
     * Holds firstTablePanel as tab 0 and secondTablePanel as tab 1; built in initTabs and added to
     * the content panel by setupLayout.
     */
    protected JTabbedPane tabbedPane;

    // ~~ Services ~~~~~~~~~~~~~~~~~~~~~~~~

    // Provide translations
    protected MessageBundle localizer3;
    // logger
    private Logger log;

    // ~~ References ~~~~~~~~~~~~~~~~~~~~~~

    // the EAC view model that this dialog uses
    protected EacViewModel model;
    // The controller using this dialog
    MvcModel controller;
    // mapping of HwTypeFilter to the created buttons
    private Map<HwTypeFilter, JButton> buttonsByType;

    // ~~ Elements ~~~~~~~~~~~~~~~~~~~~~~~~

    // the name given to the created buttons
    private String buttonName = TEXTS[2];

    // flow flag; when non-zero, loops stop after their first pass
    public static int unwindFlag;

    /**
     * Filled once by the static block below, before any instance exists, so the buttonName
     * initializer can read TEXTS[2].
     */
    private static final String[] TEXTS;

    static {
        String[] encoded = {
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "",
            "", "", ""
        };
        // Decoding in index order keeps each decoded text at the same index as its encoded source.
        String[] decoded = new String[encoded.length];
        for (int index = 0; index < encoded.length; index++) {
            decoded[index] = decode(encoded[index]);
        }
        TEXTS = decoded;
    }

    /**
     * Decodes a text by XOR-ing each character with a repeating five-value key.
     */
    private static String decode(String text) {
        char[] chars = text.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            int key;
            // The key repeats every five characters, so for example index 7 gives 7 % 5 = 2 and
            // uses the same key as index 2.
            switch (index % 5) {
                case 0:
                    key = 16;
                    break;
                case 1:
                    key = 73;
                    break;
                case 2:
                    key = 24;
                    break;
                case 3:
                    key = 120;
                    break;
                default:
                    key = 88;
                    break;
            }
            // XOR with the same key is its own inverse, so decoding a decoded text restores the
            // input.
            chars[index] = (char) (chars[index] ^ key);
        }
        // Interning returns one shared instance for equal texts.
        return new String(chars).intern();
    }

    /**
     * Order matters: model and localizer3 must be set before initTabs, which reads both, and
     * setupLayout must follow initTabs because it adds tabbedPane. buttonsByType is created before
     * any button can be registered.
     */
    public EacDialog(MvcModel controller, EacViewModel model, String title, String radioButtonName) {
        super(controller, title);
        buttonName = radioButtonName;
        this.controller = controller;

        log = Logger.getLogger(this.getClass());
        this.model = model;

        localizer3 = MessageBundleFactory.getInstance().getBundle(this.getClass());
        buttonsByType = new HashMap<HwTypeFilter, JButton>();
        initTabs();
        setResizable(true);
        // Preferred and minimum size are the same, so the dialog opens at 640 by 360 and cannot be
        // resized smaller.
        setPreferredSize(new Dimension(640, 360));
        setMinimumSize(new Dimension(640, 360));

        setupLayout();
        completeInitialization();
    }

	/**
	 * Builds both table panels before the tabs because the tabs take those panels; mnemonics are
	 * set by tab index, so the add order fixes which tab gets which mnemonic.
	 */
	public void initTabs() {
		initFirstTable();
        initSecondTable();
        tabbedPane = new JTabbedPane();
        tabbedPane.putClientProperty(TEXTS[16], new int[]{1});
        tabbedPane.add(localizer3.getText(TEXTS[17]), firstTablePanel);
        tabbedPane.add(localizer3.getText(TEXTS[15]), secondTablePanel);
        tabbedPane.setMnemonicAt(0, localizer3.getMnemonic(TEXTS[19]));
        tabbedPane.setMnemonicAt(1, localizer3.getMnemonic(TEXTS[18]));
	}


	/**
     * Initializes the first table
     */
    private void initFirstTable() {
        firstTable = new EmptyTextTable(model.getFirstTableModel());
        firstTable.setEmptyText(localizer3.getText(TEXTS[42]));
        // Registering here makes every change in the first table model call tableChanged, which
        // can resize that table's first column.
        firstTable.getModel().addTableModelListener(this);
        JScrollPane jspTable = new JScrollPane(firstTable);
        firstTablePanel = new BasePanel();
        firstTablePanel.setLayout(new BorderLayout());
        firstTablePanel.setBorder(new EmptyBorder(new Insets(12, 12, 8, 12)));
        firstTablePanel.add(jspTable, TEXTS[41]);
    }

    /**
     * Initializes the second table
     */
    private void initSecondTable() {
        secondTable = new EmptyTextTable(model.getSecondTableModel());

        secondTable.setEmptyText(localizer3.getText(TEXTS[14]));
        // Same registration for the second table, so its changes reach tableChanged too.
        secondTable.getModel().addTableModelListener(this);
        JScrollPane jspTable = new JScrollPane(secondTable);
        secondTablePanel = new BasePanel();
        secondTablePanel.setLayout(new BorderLayout());
        secondTablePanel.setBorder(new EmptyBorder(new Insets(12, 12, 8, 12)));
        secondTablePanel.add(jspTable, TEXTS[13]);
    }

    /**
     * The button is stored under its type, replacing any earlier button for the same type. The two
     * update calls then enable it only if that type has changes and the result model reports no
     * errors. On click, editing starts only when the session is neither locked nor read-only;
     * checkCoreLocked runs first and short-circuits, so a locked session never shows the read-only
     * message.
     */
    protected JButton createButton(final HwTypeFilter type) {
        final JButton button = new JButton();
        button.setName(buttonName);
        buttonsByType.put(type, button);
        updateOkButton();
        updateButtonStates();
        button.addActionListener(new ActionListener() {
            @Override
            public final void actionPerformed(final ActionEvent e) {
                // check for locked and readonly
                if (!checkCoreLocked() && !checkCoreReadOnly()) {
                    model.getResultModel().startEditing(type);
                }
            }
         });
        return button;
    }

    /**
     * Wraps the type's button in a right-aligned flow panel with no horizontal gap and a 2 pixel
     * top border.
     */
    protected BasePanel createButtonPanel(final HwTypeFilter type) {
        BasePanel buttonPanel= new BasePanel();
        buttonPanel.setBorder(new EmptyBorder(new Insets(2,0,0,0)));
        FlowLayout buttonLayout= new FlowLayout();
        buttonLayout.setHgap(0);
        buttonLayout.setAlignment(FlowLayout.TRAILING);
        buttonPanel.setLayout(buttonLayout);
        buttonPanel.add(createButton(type));
        return buttonPanel;
    }

    @Override
    public void setVisible(boolean visible) {
        // On show, focus and the root pane's default button go to closeButton, so Enter triggers
        // it.
        if (visible) {
            closeButton.requestFocus();
            getRootPane().setDefaultButton(closeButton);
        }
        super.setVisible(visible);
    }

    /**
     * With a core error, the user confirms with texts chosen by whether the error is INPUT type; a
     * yes closes via the superclass, and with unwindFlag zero the method returns either way.
     * Otherwise a locked session closes at once. Else the first type with changes prompts the
     * user: the keys[0] answer saves and closes, any other answer leaves the dialog open. With no
     * changed type the dialog simply closes.
     */
    @Override
    protected void finishClose() {
        int flag = unwindFlag;
        EacResult result = model.getResultModel().getCoreError();
        if (result != null) {
            String okText =  localize(TEXTS[35]);
            String cancelText = localize(TEXTS[31]);
            if (result.getType() == HwTypeFilter.INPUT) {
                okText =  localize(TEXTS[37]);
                cancelText = localize(TEXTS[30]);
            }
            if (guiService.confirm(this, getTitle(), okText, cancelText)) {
                super.finishClose();
            }
            if (flag == 0) {
                return;
            }
        }
        if (SessionManager.getInstance().isLocked()) {
            closeDialog();
            return;
        }
        boolean changed = false;
        // HashMap iteration order is unspecified, so when several types have changes, which one
        // prompts first is not fixed; with unwindFlag non-zero only the first entry is examined.
        for (Map.Entry<HwTypeFilter, JButton> entry : buttonsByType.entrySet()) {
            if (model.getResultModel().hasChanges(entry.getKey())) {
                changed = true;
                String[] keys =  new String[2];
                keys[0] = TEXTS[33];
                keys[1] = TEXTS[32];
                // Any return other than keys[0] ends the loop with changed already true, so the
                // final close below is skipped and the dialog stays open.
                if (!keys[0].equals(Dialogs.showOptionDialog(this,
                        ComponentTextUtil.formatMessage(TEXTS[38], getTitle()),
                        localize(TEXTS[36]),
                        ComponentTextUtil.formatMessage(TEXTS[34], getTitle()),
                        keys, 1, null))) {
                    break;
                }
                // save is called on the whole model, not on the one type that triggered the
                // prompt.
                model.save();
                closeDialog();
                if (flag == 0) {
                    break;
                }
            }
            if (flag != 0) {
                break;
            }
        }
        // Reached with changed false only when no registered type reported changes, including when
        // no buttons were created.
        if (!changed) {
            closeDialog();
        }
    }

    /**
     *  Close the dialog window
     */
    private void closeDialog() {
        // Disposes the controller's view before the superclass close; used by every close path
        // here except the confirmed core-error path.
        controller.getView().dispose();
        super.finishClose();
    }

    /**
     * Returns the widest cell text in pixels plus an extra width. Strings in the column matching
     * getColumnIndex(1) add 1, CellIconValue cells add their icon width, Enum cells are measured
     * with a localized text and add an icon width plus 6. The extra is kept from the last row that
     * set it, not the largest. Example: widest text 80 and last icon 16 gives 96.
     */
    private int computeColumnWidth(Font f, int column, TestTableModel model) {
        int flag = unwindFlag;
        int width = 0;
        int columnType = 0;
        int rowIndex = 0;
        while (rowIndex < model.getRowCount()) {
            String s = getCellText(model, rowIndex, column);
            // With unwindFlag zero, the labeled breaks end the checks at the first matching value
            // type, so later instanceof tests are skipped for that row.
            cellCheck: {
                if (model.getValueAt(rowIndex, column) instanceof String) {
                    s = (String) model.getValueAt(rowIndex, column);
                    if (column != model.getColumnIndex(1)) {
                        break cellCheck;
                    }
                    columnType = 1;
                    if (flag == 0) {
                        break cellCheck;
                    }
                }
                if (model.getValueAt(rowIndex, column) instanceof CellIconValue) {
                	s = ((CellIconValue) model.getValueAt(rowIndex, column)).getText();
                	columnType = ((CellIconValue) model.getValueAt(rowIndex, column)).getIcon().getIconWidth();
                	if (flag == 0) {
                	    break cellCheck;
                	}
                }
                if (model.getValueAt(rowIndex, column) instanceof Enum) {
                    s = localizer3.getText(TEXTS[26]);
                    int padding = 6;
                    columnType = localizer3.getIcon(TEXTS[27]).getIconWidth() + padding;
                }
            }
            // A throwaway AWT Button supplies FontMetrics for the given font; one is created per
            // row.
            Button dummndy = new Button();
            FontMetrics fm = dummndy.getFontMetrics(f);
            int w = fm.stringWidth(s);
            width = Math.max(width, w);
            rowIndex++;
            if (flag != 0) {
                break;
            }
        }
        return width + columnType;
    }



    /**
     * Computes the cell text for the referenced row and column
     * @param model
     * @param rowIndex
     * @param column
     * @return string representation of column value
     */
    private String getCellText(TestTableModel model, int rowIndex, int column) {
        // Keep track of the cell value
        Object value = model.getValueAt(rowIndex, column);
        // Values that are neither String nor CellIconValue give empty text and so add zero width.
        String cellText = "";
        if (value instanceof String) {
            cellText = value.toString();
        } else if (value instanceof CellIconValue) {
            cellText = ((CellIconValue) value).getText();
        }
        return cellText;
    }

    /**
     * Callers pass the column id from the model, not the view index, so this is true only for ids
     * 3 and 4 of the second table.
     */
    private boolean isEditableColumn(JTable table, int colNum) {
        return table == secondTable && (colNum == 4 || colNum == 3);
    }


    /**
     * Checks whether the core asset is locked and shows a message if so.
     * @return true if the core asset is locked
     */
    final boolean checkCoreLocked() {
        // Returns true whenever the session is locked. A TestController gets the TEXTS[40] message
        // and returns at once when unwindFlag is zero; otherwise the general message is shown, so
        // with the flag set a TestController sees both.
        if (SessionManager.getInstance().isLocked()) {
            if (controller instanceof TestController) {
                Dialogs.showInformation(this, localize(TEXTS[40]));
                if (unwindFlag == 0) {
                    return true;
                }
            }
            Dialogs.showInformation(this,
                                 localize(TEXTS[39]));
            return true;
        }
        return false;
    }

    /**
     * Checks whether the core asset is read-only and shows a message if so.
     * @return true if the core asset is read-only
     */
    final boolean checkCoreReadOnly() {
        // Same pattern as checkCoreLocked, using the static read-only check and warning dialogs;
        // returns true whenever read-only.
        if (SessionManager.isReadOnly()) {
            if (controller instanceof TestController) {
                Dialogs.showWarning(this, localize(TEXTS[0]));
                if (unwindFlag == 0) {
                    return true;
                }
            }
            Dialogs.showWarning(this,
                                localize(TEXTS[1]));
            return true;
        }
        return false;
    }

    protected void setupLayout() {

        // A single grid cell with BOTH fill and full weights makes tabbedPane take all extra space
        // when the dialog is resized.
        final GridBagLayout gridbag = new GridBagLayout();
        getContentPanel().setLayout(gridbag);
        LayoutConstraints c = new LayoutConstraints();

        c.gridx = 0;
        c.gridy = 0;
        c.gridwidth = 1;
        c.gridheight = 1;
        c.weightx = 1.0;
        c.weighty = 1.0;
        c.anchor = GridBagConstraints.CENTER;
        c.fill = GridBagConstraints.BOTH;
        c.insets = new Insets(12, 6, 0, 6);
        getContentPanel().add(tabbedPane, c);
        setLocation(BuildFlags.getCenteredLocation(this));
        this.setModal(true);
        localizeComponents(this);

    }

    /**
     * For each column by id: id 8 is capped at 30 pixels, id 2 keeps its default width, others get
     * preferred width 10 plus the larger of header and cell width, also used as max width except
     * for ids 5 and 6. The model must be a TestTableModel or the cast throws. maxComboTextWidth is
     * not reset per column.
     */
    protected void sizeColumns(JTable table, ComboBox editCombo) {
        int flag = unwindFlag;
        table.getTableHeader().setReorderingAllowed(false);
        int expandWidth = 0;
        int maxComboTextWidth = 0;
        Font headerFont = table.getTableHeader().getFont();
        JButton dummndy = new JButton();
        FontMetrics headerMetrics = dummndy.getFontMetrics(headerFont);
        Font cellFont = table.getFont();
        TestTableModel model = (TestTableModel) table.getModel();
        int colNum = 0;
        while (colNum < model.getColumnCount()) {
            int columnIdx = model.getColumnId(colNum);
            Font columnFont = cellFont;
            expandWidth = 0;
            table.getColumnModel().getColumn(colNum).setResizable(true);
            columnSetup: {
                // Hold the icon columns with images at 30 px so they don't expand nor truncate
                if (columnIdx == 8) {
                    table.getColumnModel().getColumn(colNum).setMaxWidth(30);
                    if (flag == 0) {
                        break columnSetup;
                    }
                }
                // Column id 2 is left at its default width; only its resizable flag was set above.
                if (columnIdx != 2) {
                    // Used by editable columns only: find the max text width
                    if (isEditableColumn(table, columnIdx)) {
                        // use combo font
                        columnFont = editCombo.getFont();
                        // add default
                        expandWidth = editCombo.getWidth() + 15;
                        // A fresh button measures with the combo font, which may differ from the
                        // table font.
                        dummndy = new JButton();
                        FontMetrics fm = dummndy.getFontMetrics(columnFont);
                        for (int i = 0; i < editCombo.getItemCount(); i++) {
                            int textWidth = SwingUtilities.computeStringWidth(fm, editCombo.getItemAt(i).toString());
                            if (textWidth > maxComboTextWidth) {
                                maxComboTextWidth = textWidth;
                            }
                            if (flag != 0) {
                                break;
                            }
                        }
                    }
                    TableColumn modelColumn = table.getColumnModel().getColumn(colNum);
                    // get header width
                    int headerWidth = SwingUtilities.computeStringWidth(headerMetrics, model.getColumnName(colNum));
                    // get cell width
                    int cellWidth = computeColumnWidth(columnFont, colNum, model) + expandWidth;
                    // Only id 4 compares against the widest combo item. Example: combo width 100
                    // gives expand 115, widest item 60 gives 175, measured cells 90 + 115 = 205,
                    // so cellWidth stays 205; with header 50 the column becomes 215.
                    if (isEditableColumn(table, columnIdx)) {
                        switch (columnIdx) {
                        case 4:  // also width of the combobox
                            cellWidth = Math.max(maxComboTextWidth + expandWidth, cellWidth);
                            break;
                        }
                    }
                    // set width to bigger of header or cell and pad
                    int columnWidth = 10 + Math.max(headerWidth, cellWidth);
                    modelColumn.setPreferredWidth(columnWidth);
                    // Ids 5 and 6 get only a preferred width, so they can grow when the table
                    // widens.
                    if (columnIdx != 5  && columnIdx != 6) {
                        modelColumn.setMaxWidth(columnWidth);
                    }
                }
            }
            colNum++;
            if (flag != 0) {
                break;
            }
        }
    }

    protected void installIconRenderer(JTable table, int column) {
        // Installs an icon renderer built from a loaded icon and a text on the given view column.
        IconCellRenderer warningRenderer = new IconCellRenderer(loadIcon(TEXTS[28]), TEXTS[29], 0);
        table.getColumnModel().getColumn(column).setCellRenderer(warningRenderer);
    }

    protected void installDefaultRenderer(JTable table, int column) {
        TextCellRenderer defaultRenderer = new TextCellRenderer();
        table.getColumnModel().getColumn(column).setCellRenderer(defaultRenderer);
    }

    protected ComboBox createComboEditor(int columnIndex, String[] values) {
        // Indexes the second table's column model by view index; the returned combo can be passed
        // to sizeColumns to size editable columns.
        TableColumn column = secondTable.getColumnModel().getColumn(columnIndex);
        ComboBox combo = new ComboBox(values);
        column.setCellEditor(new DefaultCellEditor(combo));

        EditableCellRenderer editRenderer = new EditableCellRenderer();
        column.setCellRenderer(editRenderer);

        return combo;
    }


    /**
     * Updates messages, button states and column widths when a table changes
     * @param e Table change event
     */
    @Override
    public void tableChanged(TableModelEvent e) {
        // Captures the core error before processing so guiService.update runs only if there was
        // none at the start. Results are collected, messages shown only when the result model has
        // no errors, buttons refreshed, and the column of the table whose model fired is resized.
        int flag = unwindFlag;
        log.debug(TEXTS[8]);

        EacResult previousCoreError = model.getResultModel().getCoreError();
        List<EacResult> messageResults = new ArrayList<EacResult>();
        List<EacResult> changedResults = model.getResultModel().getResults();
        collect: {
            // From a result table or list model, every result whose sheet type is neither 34 nor
            // -1 is reported, modified or not; with unwindFlag zero the general branch below is
            // skipped.
            if (e.getSource() instanceof ResultTableModel || e.getSource() instanceof ResultListModel) {
                for (EacResult result : changedResults) {
                    log.debug(TEXTS[10] + result.isModified() + TEXTS[7] + result.getMessage() + TEXTS[11] + result.getState().toString());
                    // -1 is the type showMessages sets after reporting a result, so results
                    // already reported are not reported again from this branch.
                    if (result.getSheet() != null && result.getSheet().getSheetType() != 34
                            && result.getSheet().getSheetType() != -1) {
                        messageResults.add(result);
                    }
                    if (flag != 0) {
                        break;
                    }
                }
                if (flag == 0) {
                    break collect;
                }
            }
            for (EacResult result : changedResults) {
                log.debug(TEXTS[9] + result.isModified() + TEXTS[12] + result.getMessage() + TEXTS[6] + result.getState().toString());
                // This branch needs isModified, does not exclude -1, and reads getSheet without a
                // null check. With unwindFlag non-zero it also runs after the branch above, each
                // loop stopping after one result.
                if (result.isModified() && result.getSheet().getSheetType() != 34) {
                    messageResults.add(result);
                }
                if (flag != 0) {
                    break;
                }
            }
        }

        // show the messages only if there are no remaining errors
        if (!model.getResultModel().hasErrors(null) && !messageResults.isEmpty()) {
            showMessages(messageResults);
        }
        updateOkButton();
        updateButtonStates();
        repaint();
        if (previousCoreError == null) {
            guiService.update(this);
        }

        // The two source checks are independent, so a source matching both types resizes both
        // columns.
        if (e.getSource() instanceof FirstTableModel) {
            if (firstTable != null && firstTable.getModel() != null) {
                // first table size adjustment
                updateFirstColumnWidth();
            }
        }

        if (e.getSource() instanceof EacTableModel) {
            if (secondTable != null && secondTable.getModel() != null) {
                updateSecondColumnWidth();
            }
        }
    }

    /**
     * Measures each row's first-column text with the dialog's font plus 10 pixels and raises the
     * shared maximum. Example: widest text 120 gives 130 as both max and preferred width. Each
     * value must be a String or the cast throws.
     */
    private void updateFirstColumnWidth() {
        int flag = unwindFlag;
        int rowCount = firstTable.getModel().getRowCount();
        for (int i = 0; i < rowCount; i++) {
            int maxContainedObjectLength = getFontMetrics(getFont()).stringWidth((String)firstTable.getValueAt(i, firstColumn)) + 10;
            if (maxContainedObjectLength > maxFirstColumnWidth) {
                maxFirstColumnWidth = maxContainedObjectLength;
            }
            if (flag != 0) {
                break;
            }
        }
        firstTable.getColumnModel().getColumn(firstColumn).setMaxWidth(maxFirstColumnWidth);
        firstTable.getColumnModel().getColumn(firstColumn).setPreferredWidth(maxFirstColumnWidth);
    }

    /**
     * Same as updateFirstColumnWidth for the second table's second column and its own shared
     * maximum.
     */
    private void updateSecondColumnWidth() {
        int flag = unwindFlag;
        int rowCount = secondTable.getModel().getRowCount();
        for (int i = 0; i < rowCount; i++) {
            int maxContainedObjectLength = getFontMetrics(getFont()).stringWidth((String) secondTable.getValueAt(i, secondColumn)) + 10;
            if (maxContainedObjectLength > maxSecondColumnWidth) {
                maxSecondColumnWidth = maxContainedObjectLength;
            }
            if (flag != 0) {
                break;
            }
        }
        secondTable.getColumnModel().getColumn(secondColumn).setMaxWidth(maxSecondColumnWidth);
        secondTable.getColumnModel().getColumn(secondColumn).setPreferredWidth(maxSecondColumnWidth);
    }

    private void updateOkButton() {
        // The close button is enabled only while the result model reports no errors.
        closeButton.setEnabled(!model.getResultModel().hasErrors(null));
    }

    private void updateButtonStates() {
        int flag = unwindFlag;
        for (Map.Entry<HwTypeFilter, JButton> entry : buttonsByType.entrySet()) {
            // A type's button is enabled only when that type has changes and there are no errors
            // at all.
            entry.getValue().setEnabled(model.getResultModel().hasChanges(entry.getKey()) && !model.getResultModel().hasErrors(null));
            if (flag != 0) {
                break;
            }
        }
    }

    /**
     * Display information about this dialog
     */
    public void showInfo() {
        // Shows a message dialog built from three localized texts.
        Dialogs.showMessageDialog(this, localizer3.getText(TEXTS[3]),
                localizer3.getText(TEXTS[4]),
                localizer3.getText(TEXTS[5]), null);
    }

    /**
     * Picks one pair of localized texts from the entries' sheet types; each match overwrites the
     * earlier pair, so the last matching entry decides. Types 28 to 31, 50 and 62 choose one pair
     * for OutputHwModel sheets and another otherwise; 68 chooses a third; other types change
     * nothing. Every processed entry then has its sheet type set to -1.
     */
    private void showMessages(final List<EacResult> entries) {
        int flag = unwindFlag;
        final String[] texts = new String[2];

        int i = 0;
        for (EacResult entry : entries) {
            switch (entry.getSheet().getSheetType()) {
                case 28:
                case 29:
                case 30:
                case 31:
                case 50:
                case 62:
                    // This break leaves the switch, not the loop; with unwindFlag non-zero the
                    // cases fall through and the type 68 pair wins.
                    if (entry.getSheet() instanceof OutputHwModel) {
                        i++;
                        texts[0] = localize(TEXTS[23]);
                        texts[1] = localize(TEXTS[22]);
                        if (flag == 0) {
                            break;
                        }
                    }
                    texts[0] = localize(TEXTS[24]);
                    texts[1] = localize(TEXTS[25]);
                    if (flag == 0) {
                        break;
                    }
                case 68:
                    texts[0] = localize(TEXTS[20]);
                    texts[1] = localize(TEXTS[21]);
                    break;
                default:
                    break;
            }
            // reset the sheet type so the entry is not reported again
            entry.getSheet().setSheetType(-1);
            // With unwindFlag non-zero only the first entry is processed and marked.
            if (flag != 0) {
                break;
            }
        }

        // Queues the dialog on the event dispatch thread, so it runs after the current handling
        // returns; the texts array is final so the runnable can read it.
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                final String okText = texts[0];
                final String cancelText = texts[1];
                // If no entry matched a case, both texts stay null and no dialog appears.
                if (okText != null && cancelText != null) {
                    Dialogs.showMessageDialog((Component) controller.getView(),
                                        EacDialog.this.getTitle(),
                            okText,
                            cancelText,
                            null);
                }
            }
        });
    }

}
