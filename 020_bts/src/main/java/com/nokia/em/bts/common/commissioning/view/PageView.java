package com.nokia.em.bts.common.commissioning.view;

import com.nokia.em.bts.common.commissioning.controller.PageController;
import com.nokia.em.bts.common.commissioning.model.PageModel;
import com.nokia.em.poseidon.util.TextUtils;
import com.nokia.em.bts.common.dialog.StaticDialogs;
import com.nokia.em.bts.common.util.ValidationResult;
import com.nokia.em.bts.common.util.ui.RAMLInfoTipTool;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.frameworks.i18n.localizer.Localizer;
import com.nokia.em.poseidon.frameworks.i18n.localizer.LocalizerRegistry;
import com.nokia.em.poseidon.frameworks.i18n.localizer.swing.SwingHierarchyIterator;
import com.nokia.em.poseidon.frameworks.mvc.Controller;
import com.nokia.em.poseidon.frameworks.mvc.swing.JPanelViewBase;
import com.nokia.em.poseidon.services.ui.UserInterface;
import com.nokia.em.sitemgr.gui.commission.pages.TemplateToolTip;
import com.nokia.em.poseidon.widgets.nlaf.NetTableHeaderRenderer;
import com.nokia.widgets.PPanel;
import com.jalsalor.widgets.balloon.Balloon;
import com.nokia.widgets.icons.CommonIcons;
import com.nokia.widgets.infotip.InfoButton;
import com.nokia.widgets.table.PTable;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;

import org.apache.log4j.Logger;

/**
 * Every page of the wizard must extend this abstract class. Provides balloon message handling, message dialogs and
 * document change validation for the page.
 * 
 */
public abstract class PageView extends JPanelViewBase implements DocumentListener {

    private static Logger theLogger = Logger.getLogger(PageView.class);

    protected ResourceBundle myRB;

    private String infoText;

    /** List of balloon massages that should be closed if changing page */
    private final Map<String, Balloon> balloonMessages;

    /**
     * Model of this page.
     */
    private final PageModel myModel;

    /**
     * Constructor
     * 
     * @param controller
     *            page controller
     * @param model
     *            page model
     */
    public PageView(Controller controller, PageModel model) {
        super(controller);
        myRB = I18n.getI18n().getBundle(getClass());
        myModel = model;
        infoText = ""; // Empty by default
        setLayout(new BorderLayout());
        balloonMessages = new LinkedHashMap<String, Balloon>();
    }

    /**
     * Sets info text for the page.
     * 
     * @param info
     *            Info text
     */
    protected void setInfoText(String info) {
        infoText = info;
    }

    /**
     * Returns info text for the page.
     * 
     * @return Info text
     */
    public String getInfoText() {
        return infoText;
    }

    /** Must build UI. */
    public abstract void buildUI();

    public final void initRAMLInfo() {
        RAMLInfoTipTool.getInstance().initRAMLInfo(this);
    }

    public abstract void initData();

    /**
     * Called when this {@link PageView} becomes active. Responsible for (re-)activating (showing/hiding components)
     * depending on preselected models or model content.
     */
    public abstract void activated();

    /**
     * Programmatic method to trigger user input validation, e.g. for pre-selected model content, or to revalidate after
     * specific changes.
     * 
     * @return result of the validation
     */
    public abstract ValidationResult validateUserInput();

    /**
     * Called when document has changes.
     * 
     * @param e
     *            Document event.
     */
    protected void documentChanged(DocumentEvent e) {
        PageController pageController = (PageController) getController();
        // Next is enabled only when the edited field is non-blank and every other field passes
        // validateAll(). The edited field is checked first, so validateAll() is skipped when it is
        // blank.
        pageController.setNextEnabled(validateFieldBeingEdited(e.getDocument()) && validateAll());
    }

    /**
     * Checks whether the edited document contains non-blank text.
     * 
     * @param d
     *            Edited document.
     * @return whether field content is acceptable (validation OK)
     */
    public boolean validateFieldBeingEdited(Document d) {
        boolean hasValue = false;
        try {
            // Reads from the start offset up to the end position's offset as a length. A Swing
            // document's end position sits one past its content, so if the read throws, the field
            // counts as empty.
            String value = d.getText(d.getStartPosition().getOffset(), d.getEndPosition().getOffset());
            // Whitespace-only text counts as empty, so "  " keeps Next disabled.
            hasValue = value != null && value.trim().length() > 0;
        } catch (BadLocationException e) {
        }
        return hasValue;
    }

    /**
     * To be overridden by the Page classes if there are more than 1 fields having a textfield to be validated on
     * setNextEnabled() state
     * 
     */
    protected boolean validateAll() {
        return true;
    }

    /** Shows balloon messages related to component */
    public boolean showBalloonMessage(JComponent comp, ValidationResult validationResult) {
        // Balloons the user has already hidden are dropped first, so hasOpenBalloonMessages() only
        // sees balloons that are still shown.
        removeHideddBalloonMessages();

        if (hasOpenBalloonMessages()) {
            // Closes all been opened baloon messages if any
            closeOpenBalloonMessages();
        }

        Balloon balloonMessage = null;
        // Tables, lists and trees need the balloon anchored to a cell, index or row. Other
        // components get a balloon anchored to the component itself.
        if (comp instanceof JTable) {
            balloonMessage = getBalloonMessageForJTable(comp, validationResult);
        } else if (comp instanceof JList) {
            balloonMessage = getBalloonMessageForJList(comp, validationResult);
        } else if (comp instanceof JTree) {
            balloonMessage = getBalloonMessageForJTree(comp, validationResult);
        } else {
            balloonMessage = new Balloon(comp,
                    PoseidonRuntime.getRuntime().getService(UserInterface.class).getFrame(),
                    validationResult.getText(), validationResult.getHeader(),
                    validationResult.isFaulty() ? 1 : 0,
                    validationResult.getSourceLocation());

            // For plain components the balloon point is an x/y offset from the component, applied
            // before relocating.
            if (validationResult.getBalloonPoint() != null) {
                balloonMessage.setLocationOffset(validationResult.getBalloonPoint()[0],
                        validationResult.getBalloonPoint()[1]);
                balloonMessage.relocateBalloon(comp);
            }
        }

        if (balloonMessage != null) {
            balloonMessage.showBalloon(true);
            // Balloons are keyed by header, so a second balloon with the same header replaces the
            // first in the map.
            balloonMessages.put(validationResult.getHeader(), balloonMessage);
        } else {
            theLogger.warn("showBalloonMessage() called with NULL balloonMessage");
        }
        // Always returns true, even when no balloon could be built and only a warning was logged.
        return true;
    }

    protected Balloon getBalloonMessageForJTable(JComponent comp, ValidationResult validationResult) {
        Balloon balloonMessage = null;
        JTable jTable = (JTable) comp;

        int selectedRow = jTable.getSelectedRow();
        int selectedColumn = jTable.getSelectedColumn();

        // The selected cell is used only when no balloon point is given. When neither a point nor
        // a full selection exists, null is returned and the caller logs a warning.
        if (validationResult.getBalloonPoint() == null && selectedRow > -1 && selectedColumn > -1) {
            // The cell is scrolled into view before the balloon is built, so the balloon points at
            // a visible cell.
            comp.scrollRectToVisible(jTable.getCellRect(selectedRow, selectedColumn, true));
            balloonMessage = new Balloon(
                    jTable,
                    selectedRow,
                    selectedColumn,
                    PoseidonRuntime.getRuntime().getService(UserInterface.class).getFrame(),
                    validationResult.getText(), validationResult.getHeader(),
                    validationResult.isFaulty() ? 1 : 0,
                    validationResult.getSourceLocation());
        } else if (validationResult.getBalloonPoint() != null) {
            // For tables the balloon point is read as a row and column index, not as pixels.
            int row = validationResult.getBalloonPoint()[0];
            int col = validationResult.getBalloonPoint()[1];
            comp.scrollRectToVisible(jTable.getCellRect(row, col, true));
            balloonMessage = new Balloon(
                    jTable,
                    row,
                    col,
                    PoseidonRuntime.getRuntime().getService(UserInterface.class).getFrame(),
                    validationResult.getText(), validationResult.getHeader(),
                    validationResult.isFaulty() ? 1 : 0,
                    validationResult.getSourceLocation());
        }
        return balloonMessage;
    }

    protected Balloon getBalloonMessageForJList(JComponent comp, ValidationResult validationResult) {
        JList jList = (JList) comp;
        int selectedRow = jList.getSelectedIndex();
        if (validationResult.getBalloonPoint() != null) {
            int row = validationResult.getBalloonPoint()[0];
            int col = validationResult.getBalloonPoint()[1];
            // For lists the balloon point is turned into a Point and mapped to a list index,
            // overriding the current selection.
            selectedRow = jList.locationToIndex(new Point(row, col));
        }
        Balloon balloonMessage = new Balloon(
                jList,
                selectedRow,
                PoseidonRuntime.getRuntime().getService(UserInterface.class).getFrame(),
                validationResult.getText(), validationResult.getHeader(), validationResult.isFaulty() ? 1
                        : 0, validationResult.getSourceLocation());
        return balloonMessage;
    }

    protected Balloon getBalloonMessageForJTree(JComponent comp, ValidationResult validationResult) {
        Balloon balloonMessage = null;
        JTree jTree = (JTree) comp;
        balloonMessage = new Balloon(comp,
                PoseidonRuntime.getRuntime().getService(UserInterface.class).getFrame(),
                validationResult.getText(), validationResult.getHeader(),
                validationResult.isFaulty() ? 1 : 0, validationResult.getSourceLocation());

        if (validationResult.getBalloonPoint() != null) {
            // For trees the first element of the balloon point is a row number. It is turned into
            // a vertical pixel offset, e.g. row 3 with a row height of 20 gives an offset of 60.
            balloonMessage.setLocationOffset(0, validationResult.getBalloonPoint()[0] * jTree.getRowHeight());
            balloonMessage.relocateBalloon(comp);
        }
        return balloonMessage;
    }

    /**
     * Shows balloon message for a table cell. Should be used from PageView derived classes
     * 
     * @param table
     *            anchor for placement of the balloon
     * @param selectedRow
     *            row of the cell
     * @param selectedColumn
     *            column of the cell
     * @param validationResult
     *            ValidationResult object which contains message parameters
     * @return always true
     */
    public boolean showBalloonMessage(JTable table, int selectedRow, int selectedColumn,
            ValidationResult validationResult) {
        removeHideddBalloonMessages();

        if (hasOpenBalloonMessages()) {
            // Closes all been opened baloon messages if any
            closeOpenBalloonMessages();
        }

        Balloon balloonMessage = null;

        // Unlike the JComponent variant, any balloon point in the result suppresses the balloon
        // here, and only a warning is logged.
        if (validationResult.getBalloonPoint() == null && selectedRow > -1 && selectedColumn > -1) {
            table.scrollRectToVisible(table.getCellRect(selectedRow, selectedColumn, true));
            balloonMessage = new Balloon(
                    table,
                    selectedRow,
                    selectedColumn,
                    PoseidonRuntime.getRuntime().getService(UserInterface.class).getFrame(),
                    validationResult.getText(), validationResult.getHeader(),
                    validationResult.isFaulty() ? 1 : 0,
                    validationResult.getSourceLocation());
        }

        if (balloonMessage != null) {
            balloonMessage.showBalloon(true);
            balloonMessages.put(validationResult.getHeader(), balloonMessage);
        } else {
            theLogger.warn("showBalloonMessage() called with NULL balloonMessage");
        }
        return true;
    }

    /**
     * Says does a spesific balloon massage exist
     * 
     * @param header
     *            balloon massage header
     */
    public boolean isSpecificBalloonMessageExist(String header) {
        Balloon balloonTip = balloonMessages.get(header);
        return (balloonTip != null);
    }

    /**
     * Says does a spesific balloon massage exist
     * 
     * 
     * @param header
     *            balloon massage header
     * @param bodyText
     *            balloon text
     * @return boolean
     */
    public boolean isSpecificBalloonMessageExist(String header, String bodyText, boolean ignoreRowBreakInBodyText) {
        Balloon balloonTip = balloonMessages.get(header);

        if (balloonTip == null) {
            return false;
        } else {
            if (ignoreRowBreakInBodyText) {

                // Line breaks are stripped from both sides before the case-insensitive compare, so
                // "a\nb" matches "ab". A null stored message gives false.
                return (balloonTip.getBalloonMessage() != null) ? balloonTip.getBalloonMessage()
                        .replaceAll("\\n|\\r", "").equalsIgnoreCase(bodyText.replaceAll("\\n|\\r", "")) : false;
            } else {
                // This path assumes the stored balloon has a non-null message.
                return balloonTip.getBalloonMessage().equalsIgnoreCase(bodyText);
            }
        }
    }

    /**
     * Closes balloon message. Should be used from PageView derived classes
     * 
     */
    public void closeOpenBalloonMessages() {
        for (Balloon b : balloonMessages.values()) {
            b.close();
        }

        balloonMessages.clear();

    }

    /**
     * Closes balloon message if it matches with given "header" parameter.
     * 
     * 
     * @param header
     *            balloon massage header
     */
    public void closeOpenBalloonMessage(String header) {
        Balloon balloonTip = balloonMessages.get(header);

        if (balloonTip != null) {
            balloonTip.close();

            // Clears every tracked balloon, not only the matching one. Other balloons stay open on
            // screen but are no longer tracked.
            balloonMessages.clear();
        }

    }

    /**
     * Closes balloon message if it matches with given parameters
     * 
     * 
     * @param header
     *            balloon massage header
     * @param bodyText
     *            balloon massage body text
     */
    public void closeOpenBalloonMessage(String header, String bodyText) {
        Balloon balloonTip = balloonMessages.get(header);

        if (balloonTip != null) {
            if (balloonTip.getBalloonMessage().equalsIgnoreCase(bodyText)) {
                balloonTip.close();
                balloonMessages.clear();
            }
        }

    }

    /**
     * Closes balloon message if it matches with given parameters
     * 
     * @param header
     *            balloon massage header
     * @param bodyText
     *            balloon massage body text
     * @param beginIndex
     *            the beginning index, inclusive.
     * @param endIndex
     *            the ending index, exclusive.
     */
    public void closeOpenBalloonMessage(String header, String bodyText, int beginIndex, int endIndex) {
        Balloon balloonTip = balloonMessages.get(header);

        if (balloonTip != null) {
            // Compares only the given slice of the stored message. The indices must lie within
            // that message, or substring throws.
            if (balloonTip.getBalloonMessage().substring(beginIndex, endIndex).equalsIgnoreCase(bodyText)) {
                balloonTip.close();
                balloonMessages.clear();
            }
        }

    }

    /**
     * Says whether or not there are open baloon messages.
     * 
     */
    public boolean hasOpenBalloonMessages() {

        return balloonMessages.size() > 0 ? true : false;
    }

    /**
     * Return is there currently some open balloon messages and at least on is visible.
     * 
     * @return true if one open and visible
     */
    public boolean isVisibleBalloonMassage() {
        // Iterates over a copy of the keys, so the map can change without breaking the loop.
        Set<String> keySet = new HashSet<String>(balloonMessages.keySet());
        for (String key : keySet) {
            Balloon balloon = balloonMessages.get(key);
            if (balloon.isVisible()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Closes balloon messages if the balloons are bound to given component
     * 
     * @param comp
     *            check for all balloon's hosts and close the bound to the given component
     */
    protected void closeComponentRelatedBalloonMessages(JComponent comp) {

        // After the first match clears the map, continuing to iterate the values view relies on
        // the iterator's behaviour after clear().
        for (Balloon balloon : balloonMessages.values()) {
            if (balloon.getHost() == comp) {
                balloon.close();
                balloonMessages.clear();
            }

        }
    }

    /*
     * Removes all balloon messages which are not visible/open
     */
    public void removeHideddBalloonMessages() {
        // Keys are copied so that entries can be removed while looping without a
        // ConcurrentModificationException.
        Set<String> keySet = new HashSet<String>(balloonMessages.keySet());
        for (String key : keySet) {
            Balloon balloon = balloonMessages.get(key);
            if (!balloon.isVisible()) {
                balloonMessages.remove(key);
            }
        }
    }

    /**
     * Shows error message to user
     * 
     * @param validationResult
     *            Validation result holding title, header and text
     */
    public void showErrorMessage(ValidationResult validationResult) {

        StaticDialogs.getErrorDialog(validationResult.getTitle(), validationResult.getHeader(),
                validationResult.getText(), null);
    }

    /**
     * Shows information message to user
     * 
     * @param validationResult
     *            Validation result holding title, header and text
     */
    public void showInformationMessage(ValidationResult validationResult) {
        StaticDialogs.getInformationDialog(validationResult.getTitle(), validationResult.getHeader(),
                validationResult.getText(), null).setVisible(true);
    }

    /**
     * Shows confirmation message to user
     * 
     * @param validationResult
     *            Validation result
     * @return true if confirmed, otherwise false
     * 
     */
    public boolean showConfirmationMessage(ValidationResult validationResult) {
        String result = "";
        // The confirm button label comes from the custom information's toString(), so custom
        // information must be non-null.
        String buttonName = validationResult.getCustomInformation().toString();

        result = StaticDialogs.getConfirmationDialog(validationResult.getTitle(), validationResult.getHeader(),
                validationResult.getText(), new String[] { buttonName, "CancelButton" },
                validationResult.getDefaultBtnIndex(), null);

        // Only an exact match with that button name confirms. Cancel or any other result gives
        // false.
        if (result.equals(buttonName)) {
            return true;
        }

        return false;

    }

    /**
     * Shows confirmation message to user including the given panel
     * 
     * @param dialogTitle
     *            title of the confirmation dialog
     * @param panel
     *            panel shown in the dialog
     * @return true if confirmed, otherwise false
     * 
     */
    public boolean showConfirmationMessage(String dialogTitle, PPanel panel) {
        String result = "";
        String buttonName = "flexi_ContinueButton";

        // The title is used both as the dialog title and as its header. The Continue button is the
        // default.
        result = StaticDialogs.getConfirmationDialog(dialogTitle, dialogTitle, panel, new String[] { buttonName,
                "CancelButton" }, 0, null);

        if (buttonName.equals(result)) {
            return true;
        }
        return false;
    }

    /**
     * Shows warning message to user with custom text for the button.
     * 
     * @param validationResult
     *            Validation result
     * @return true if confirmed, otherwise false
     * 
     */
    public boolean showWarningConfirmationMessage(ValidationResult validationResult) {
        String result = "";
        String buttonName = validationResult.getCustomInformation().toString();

        result = StaticDialogs.getWarningDialog(validationResult.getTitle(), validationResult.getHeader(),
                validationResult.getText(), new String[] { buttonName, "CancelButton" },
                validationResult.getDefaultBtnIndex(), null);

        if (result.equals(buttonName)) {
            return true;
        }

        return false;

    }

    /**
     * Shows confirmation message to user with custom text for the button and the selected button.
     * 
     * @param validationResult
     * @param defaultButton
     *            : 0 is first (Continue)
     * @return true if confirmed, otherwise false
     */
    public boolean showConfirmationMessage(ValidationResult validationResult, int defaultButton) {
        String result = "";
        String buttonName = validationResult.getCustomInformation().toString();

        result = StaticDialogs.getConfirmationDialog(validationResult.getTitle(), validationResult.getHeader(),
                validationResult.getText(), new String[] { buttonName, "CancelButton" }, defaultButton, null);
        if (result.equals(buttonName)) {
            return true;
        }

        return false;

    }

    /**
     * Returns the PageModel of this view
     * 
     * @return page model
     */
    public PageModel getModel() {
        return myModel;
    }

    /**
     * @see javax.swing.event.DocumentListener#insertUpdate(javax.swing.event.DocumentEvent)
     */
    public final void insertUpdate(DocumentEvent e) {
        // All three document callbacks funnel into documentChanged. They are final so subclasses
        // customise validation through documentChanged or validateAll instead.
        documentChanged(e);
    }

    /**
     * @see javax.swing.event.DocumentListener#removeUpdate(javax.swing.event.DocumentEvent)
     */
    public final void removeUpdate(DocumentEvent e) {
        documentChanged(e);
    }

    /**
     * @see javax.swing.event.DocumentListener#changedUpdate(javax.swing.event.DocumentEvent)
     */
    public final void changedUpdate(DocumentEvent e) {
        documentChanged(e);
    }

    /**
     * This method is triggered when the content of a pages model changes. Overriding classes should update the UI
     * contents accordingly.
     * 
     */
    public void notifyChange() {

    }

    public InfoButton createInfoButton(TemplateToolTip toolTip) {
        InfoButton infoTipButton = new InfoButton();
        infoTipButton.setIcon(CommonIcons.getLicenceInfoIcon());
        infoTipButton.setFocusable(true);
        infoTipButton.getInfoTip().setTipContent(toolTip);
        return infoTipButton;
    }

    protected void doLocalizingUI() {
        // Localizes this panel and all its children with this page's bundle, which was looked up
        // by the concrete subclass in the constructor.
        Localizer localizer = LocalizerRegistry.lookup("swing");
        localizer.setResourceBundle(myRB);
        localizer.localizeObjectHierarchy(new SwingHierarchyIterator(this));
    }

    protected class ContinueAction extends AbstractAction {
        private boolean myShouldContinue = false;

        public ContinueAction() {
            putValue(Action.NAME, myRB.getString("flexi_ContinueButton_Text"));
            putValue(Action.MNEMONIC_KEY, myRB.getMnemonic("flexi_ContinueButton_Mnemonic"));
        }

        public void actionPerformed(ActionEvent event) {
            // This only records that Continue was pressed. Callers poll shouldContinue() after the
            // dialog closes.
            myShouldContinue = true;
        }

        public boolean shouldContinue() {
            return myShouldContinue;
        }
    }

    protected class InfoDialogTableModel extends AbstractTableModel {
        private final List<List<String>> data;
        private final List<String> myColumnNames;

        /** First row of the given data holds the column names, the rest the table rows. */
        public InfoDialogTableModel(List<List<String>> tableData) {
            // tableData needs at least one row for the header. The rest is a subList view, so
            // later changes to tableData show through.
            myColumnNames = tableData.get(0);
            data = tableData.subList(1, tableData.size());
        }

        public int getColumnCount() {
            return myColumnNames.size();
        }

        public int getRowCount() {
            return data.size();
        }

        public Object getValueAt(int rowIndex, int columnIndex) {
            return data.get(rowIndex).get(columnIndex);
        }

        public String getColumnName(int column) {
            return myColumnNames.get(column);
        }

        @Override
        public Class<?> getColumnClass(int columnIndex) {
            return String.class;
        }

    }

    protected PPanel createInformationDialogTable(String upperMessage, String lowerMessage, List<List<String>> data) {
        return createInformationDialogTable(upperMessage, lowerMessage, data, new int[0]);
    }

    protected PPanel createInformationDialogTable(String upperMessage, String lowerMessage, List<List<String>> data,
            int[] columnWidth) {
        PPanel p = new PPanel();
        BorderLayout layout = new BorderLayout(0, 12);
        p.setLayout(layout);

        JLabel label = new JLabel(upperMessage);
        label.setForeground(Color.BLACK);
        p.add(label, BorderLayout.NORTH);

        if (!TextUtils.isNullOrEmpty(lowerMessage)) {
            // lower label
            label = new JLabel(lowerMessage);
            label.setForeground(Color.BLACK);
            p.add(label, BorderLayout.SOUTH);
        }

        InfoDialogTableModel tableModel = new InfoDialogTableModel(data);
        PTable table = new PTable(tableModel);
        table.getTableHeader().setReorderingAllowed(false);
        table.getTableHeader().setReorderingAllowed(false);
        final NetTableHeaderRenderer renderer = (NetTableHeaderRenderer) table.getTableHeader()
                .getDefaultRenderer();
        renderer.setHorizontalAlignment(SwingConstants.LEFT);
        table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        table.packColumns();
        // The widths apply to the first columnWidth.length columns after packing. The array must
        // not be longer than the column count.
        for (int i = 0; i < columnWidth.length; i++) {
            table.getColumnModel().getColumn(i).setPreferredWidth(columnWidth[i]);
        }

        JScrollPane scrollPane = new JScrollPane(table);
        scrollPane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
        scrollPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
        // The zero preferred width leaves width to the layout, while the 77 pixel height caps the
        // visible table area. Rows beyond that scroll vertically.
        table.setPreferredScrollableViewportSize(new Dimension(0, 77));
        scrollPane.getViewport().add(table);

        p.add(scrollPane, BorderLayout.CENTER);

        return p;
    }
}
