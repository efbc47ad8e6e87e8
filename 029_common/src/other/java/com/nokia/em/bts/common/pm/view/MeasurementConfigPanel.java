/*
 * A Swing panel that shows the controller's measurement configuration table and lets the user send
 * or discard edits through an approval bar. The constructor only stores the controller, and
 * ensureBuilt must run before the panel is shown. ensureBuilt builds the table, its scroll panes
 * and the approval bar, then lays out and localizes the tree. While visible, the panel listens to
 * the table model. On each change, tableChanged turns the approval bar on and blocks the
 * controller's UI when rows are modified and no send is running, and otherwise turns them off.
 * approve checks permission and security before it asks the controller to send the delta. The
 * inner table's viewport is sized from the parent height and capped at the table's own height.
 */
package com.nokia.em.bts.common.pm.view;

import com.nokia.em.bts.common.core.CoreAssetRegistry;
import com.nokia.em.bts.common.dialog.DialogUtil;
import com.nokia.em.bts.common.pm.PMMainController;
import com.nokia.em.bts.common.pm.model.MeasurementTableModel;
import com.nokia.em.bts.common.util.FontUtil;
import com.nokia.em.poseidon.frameworks.i18n.Translator;
import com.nokia.em.poseidon.frameworks.i18n.TranslatorFactory;
import com.nokia.em.poseidon.frameworks.i18n.localizer.Localizer;
import com.nokia.em.poseidon.frameworks.i18n.localizer.LocalizerFactory;
import com.nokia.em.poseidon.frameworks.i18n.localizer.swing.SwingLocalizerBinding;
import com.nokia.em.poseidon.gui.common.edittable.EditTable;
import com.nokia.em.poseidon.gui.common.edittable.renderers.BaseEditRenderer;
import com.nokia.em.poseidon.gui.common.edittable.renderers.DefaultEditRenderer;
import com.nokia.em.poseidon.gui.common.edittable.EditCellValue;
import com.nokia.em.sitemgr.services.conninfo.ConnInfo;
import com.nokia.widgets.FormPanel;
import com.nokia.widgets.approvalbar.ApprovalBar;
import com.nokia.widgets.icons.IconFactory;
import com.nokia.widgets.layout.LayoutConstraints;
import com.nokia.widgets.table.IntegerEditor;
import com.nokia.widgets.table.TextFieldCellEditor;
import com.nokia.widgets.table.TableHeaderRenderer;
import com.nokia.widgets.util.WidgetUtil;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ComponentEvent;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.border.EmptyBorder;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableModel;

import net.miginfocom.swing.MigLayout;

import org.apache.log4j.Logger;

/**
 * Registered as a listener on the table model only while visible, so edits made while hidden do
 * not change the approval bar.
 */
public class MeasurementConfigPanel extends JPanel implements TableModelListener {

    /* this log */
    protected Logger logger = Logger.getLogger(getClass());

    /**
     * Stays null until ensureBuilt runs, so it also serves as the built flag checked by
     * ensureBuilt and setMeasurementConfigurationTable.
     */
    private ConfigTable measurementTable;

    private FormPanel tablePanel;
    protected FormPanel contentPanel;
    private JScrollPane tableScrollPane;
    private JScrollPane outerScrollPane;
    /**
     * Created in buildApprovalBar, so resetApprovalBar, approve and tableChanged all need
     * ensureBuilt to have run first.
     */
    ApprovalBar approvalBar;

    private PMMainController mainController;

    private Translator translator = TranslatorFactory.getInstance().getTranslator(MeasurementConfigPanel.class);
    /**
     * The localizer is created once, on the first localize call, and is reused for every later
     * call.
     */
    private boolean localizerReady = false;

    private Localizer localizer;

    // encoded texts, decoded when the class is loaded
    private static final String[] lookupStrings = { decode(""),
                                                    decode(""),
                                                    decode(""),
                                                    decode(""),
                                                    decode(""),
                                                    decode(""),
                                                    decode(""),
                                                    decode(""),
                                                    decode(""),
                                                    decode(""),
                                                    decode(""),
                                                    decode(""),
                                                    decode(""),
                                                    decode(""),
                                                    decode("") };

    // preferred column widths, none by default
    private static final int[] noColumnWidths = { };

    /**
     * Entries are matched to columns by index. With the default empty array, createTable sets no
     * preferred widths from it.
     */
    private int[] columnWidths = noColumnWidths;

    // size parameters, pre-calculated on panel creation
    private int tableHeight;
    /**
     * Both sizes are measured once in buildTable and are not updated when rows are added later.
     * resizeViewport uses them as the cap and the width.
     */
    private int tableWidth;

    private static final int MODE_FLAG = 0x1;

    /**
     * Subtracted from the parent height in resizeViewport before it is compared with tableHeight.
     */
    private static final int HEADER_OFFSET = 50;

    private static final int DEFAULT_FLAG = 0x01;

    /**
     * Stores the owning controller.
     * @param c PMMainController owning controller
     */
    public MeasurementConfigPanel(PMMainController c) {
        // Nothing is built here. Callers must call ensureBuilt before setVisible or the approval
        // methods.
        super();
        localizerReady = false;
        this.mainController = c;
    }

    /**
     * XORs each character with a key that repeats every five characters.
     */
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            // XOR is its own inverse, so applying the same key twice gives back the input. An
            // empty input returns an empty string.
            chars[index] = (char) (chars[index] ^ keyAt(index));
        }
        // Interning makes equal results share one String instance.
        return new String(chars).intern();
    }

    private static int keyAt(int index) {
        // The key cycles with period five. For example, index 7 gives 7 % 5 = 2 and uses 62, and
        // index 10 wraps back to case 0.
        switch (index % 5) {
            case 0:
                return 74;
            case 1:
                return 29;
            case 2:
                return 62;
            case 3:
                return 5;
            default:
                return 39;
        }
    }

    @Override
    public void setVisible(boolean b) {
        // The listener is only changed when the controller has a model. In that case
        // measurementTable must already be built, or the call fails.
        if (mainController.getMeasurementConfTableModel() != null) {
            if (b) {
                measurementTable.getModel().addTableModelListener(this);
                if (ViewFlags.alternateFlow) {
                    measurementTable.getModel().removeTableModelListener(this);
                }
            } else {
                // Hiding removes the listener, so tableChanged stops reacting until the panel is
                // shown again.
                measurementTable.getModel().removeTableModelListener(this);
            }
        }
        super.setVisible(b);
    }

    /**
     * Builds the components and the layout on first use.
     */
    public void ensureBuilt() {
        // This guard makes repeated calls harmless: layout and localization run only once.
        if (measurementTable == null) {
            buildLayout();
            layoutPanel();
        }
    }

    /**
     * Returns the UI object for the current panel.
     * @return JPanel current panel
     */
    public JPanel getView() {
        return this;
    }

    /**
     * Sets the editability of the measurement configuration table.
     * @param editable true if editing is allowed, false if not
     */
    public void setMeasurementConfigurationTable(boolean editable) {
        // The null check lets this be called before the table exists. In that case it does
        // nothing.
        if (measurementTable != null) {
            measurementTable.setEnabled(editable);
        }
    }

    /**
     * Deactivates the approval bar.
     */
    public void resetApprovalBar() {
        approvalBar.deactivate();
    }

    /**
     * Recursive localization of components.
     * @param component The component tree whose components will be affected
     */
    protected void localize(Container component) {
        if (!localizerReady) {
            // The translator becomes the resource bundle. Every later call only applies the same
            // localizer to the given container tree.
            localizer = LocalizerFactory.create(lookupStrings[4]);
            localizer.setResourceBundle(translator);
            localizerReady = true;
        }
        localizer.apply(new SwingLocalizerBinding(component));
    }

    /**
     * Defines local widget attributes.
     */
    private void buildLayout() {
        setName(lookupStrings[7]);

        // The table and approval bar must exist first, because tableScrollPane and approvalBar are
        // added to panels below.
        buildTable();
        buildApprovalBar();

        contentPanel = new FormPanel();
        contentPanel.setLayout(new BorderLayout());
        contentPanel.putClientProperty(lookupStrings[9], Boolean.TRUE);

        tablePanel = new FormPanel();
        tablePanel.setLayout(new MigLayout());
        tablePanel.add(tableScrollPane, lookupStrings[11]);

        // The outer pane scrolls only horizontally. Vertical scrolling is left to tableScrollPane,
        // whose viewport resizeViewport sizes.
        outerScrollPane = new JScrollPane();

        outerScrollPane.getViewport().add(tablePanel);
        outerScrollPane.setViewportBorder(BorderFactory.createEmptyBorder());
        outerScrollPane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
        outerScrollPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_NEVER);
        outerScrollPane.putClientProperty(lookupStrings[12], false);

        contentPanel.add(outerScrollPane, lookupStrings[8]);
        contentPanel.add(approvalBar, lookupStrings[10]);
        // Size changes of contentPanel are reported to a listener built with this panel.
        contentPanel.addComponentListener(new ViewportResizeListener(this));
    }

    private void buildTable() {
        measurementTable = createTable(mainController.getMeasurementConfTableModel());

        // The read-only connection state is read only here, at build time. A later change of that
        // state does not reach an existing table.
        if ( ConnInfo.isReadOnly() ){
            measurementTable.setReadOnly(true);
        }

        measurementTable.setName(lookupStrings[3]);

        tableScrollPane = new JScrollPane();

        tableScrollPane.getViewport().add(measurementTable);
        tableScrollPane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
        tableScrollPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
        tableScrollPane.putClientProperty(lookupStrings[2], false);
        // Leaves a 12-pixel gap above and 24 pixels to the left of the table.
        tableScrollPane.setBorder(new EmptyBorder(new Insets(12, 24, 0, 0)));

        // For example, with a row height of 16 and 10 rows, tableHeight is 16 * 10 + 1 = 161.
        tableHeight = measurementTable.getRowHeight() * measurementTable.getRowCount() + 1;
        // The preferred width is read after the table is in the viewport, so it reflects the
        // column widths set in createTable.
        tableWidth = tableScrollPane.getPreferredSize().width;
    }

    private void buildApprovalBar() {
        String approveString = translator.translate(lookupStrings[13]);
        // The approve button gets a fixed width of 69, whatever the translated text length.
        int approveWidth = 69;
        String cancelString = translator.translate(lookupStrings[14]);
        ApprovalHandler approvalHandler = new ApprovalHandler(this);
        approvalBar = new ApprovalBar(approvalHandler, approveString, approveWidth, cancelString);
    }

    /**
     * Sends the pending changes to the BTS if the operation is permitted.
     */
    final void approve() {
        // If the operation is not permitted, the method returns with the bar still active and
        // nothing sent.
        if (!CoreAssetRegistry.executeOperationFor(null, translator.translate(lookupStrings[5]))) {
            return;
        }
        if (CoreAssetRegistry.isSecured()) {
            // On a secured connection, a translated message is shown, and the normal flow then
            // returns without sending.
            DialogUtil.showMessage(translator.translate(lookupStrings[6]));
            if (!ViewFlags.alternateFlow) {
                return;
            }
        }

        // The bar is deactivated before the delta is sent, so it no longer offers approval while
        // the send runs.
        approvalBar.deactivate();
        mainController.sendDeltaToBTS();
    }

    /**
     * Rejects modifications and returns delta to reference.
     */
    final void resetModel() {
        // Discards the edits by restoring the model's reference state. The bar is not touched
        // here.
        mainController.getMeasurementConfTableModel().resetToReference();
    }

    /**
     * Layouts the panel components.
     */
    private void layoutPanel() {
        setLayout(new GridBagLayout());
        // A single grid cell with weight 1.0 and fill BOTH makes contentPanel take all the space,
        // with a 12-pixel top inset.
        LayoutConstraints lc = new LayoutConstraints();
        lc.gridx = 0;
        lc.gridy = 0;
        lc.gridwidth = 1;
        lc.gridheight = 1;
        lc.weightx = 1.0;
        lc.weighty = 1.0;
        lc.anchor = java.awt.GridBagConstraints.CENTER;
        lc.fill = java.awt.GridBagConstraints.BOTH;
        lc.insets = new Insets(12, 0, 0, 0);
        this.add(contentPanel, lc);

        // The location is taken from FontUtil for this panel.
        setLocation(FontUtil.locationOf(this));

        // Localization runs last, so every child built above is included in the pass.
        localize(this);
    }

    /**
     * Changes the viewport size according to the available space of the parent
     * container. Viewport height is limited to the height of the table.
     * @param e ComponentEvent containing the size of the parent container
     */
    private void resizeViewport(ComponentEvent e) {
        // For example, a 400-pixel parent gives 350. With tableHeight 161, the viewport becomes
        // 161 high and tableWidth - 1 wide. A 180-pixel parent gives 130, which is below 161, so
        // the height is 130 and the full tableWidth is kept.
        int containerHeight = e.getComponent().getSize().height - HEADER_OFFSET;
        int viewportHeight = containerHeight;
        int viewportWidth = tableWidth;

        if (containerHeight >= tableHeight) {
            viewportHeight = tableHeight;
            viewportWidth--;
        }
        // Both the preferred and the current size are set, so the viewport changes at once and
        // keeps that size on the next layout pass.
        tableScrollPane.getViewport().setPreferredSize(new Dimension(viewportWidth, viewportHeight));
        tableScrollPane.getViewport().setSize(viewportWidth, viewportHeight);
        // Asks for a repaint within 1 millisecond.
        tableScrollPane.repaint(1L);
    }

    @Override
    public void tableChanged(TableModelEvent e) {
        // The bar is turned on and the UI blocked only when some row is modified and no send is in
        // progress. In the normal flow, the method then returns.
        if (mainController.getMeasurementConfTableModel().hasModifiedRows()) {
            if (!mainController.isSending()) {
                approvalBar.activate();
                mainController.blockUI(true);
                if (!ViewFlags.alternateFlow) {
                    return;
                }
            }
        }
        // Reached when nothing is modified or a send is running. The bar is turned off and the UI
        // unblocked.
        approvalBar.deactivate();
        mainController.blockUI(false);
    }

    /**
     * Creates a table in TableModel based view and performes desired modifications by selecting
     * renderers, editors and header renderers.
     * @param model TableModel for state of the table
     * @return the created table
     */
    private ConfigTable createTable(MeasurementTableModel model) {
        ConfigTable dialogTable = new ConfigTable(model);
        // The loop stops at whichever is shorter, the column count or columnWidths, so neither
        // index can run past its end.
        for (int i = 0; (i < dialogTable.getColumnCount()) && (i < columnWidths.length); i++) {
            dialogTable.getColumnModel().getColumn(i).setPreferredWidth(columnWidths[i]);
            if (ViewFlags.alternateFlow) {
                break;
            }
        }
        dialogTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        dialogTable.getTableHeader().setResizingAllowed(true);
        dialogTable.putClientProperty(lookupStrings[0], Boolean.TRUE);
        // change the default auto resize mode after table creation
        dialogTable.setAutoResizeMode(JTable.AUTO_RESIZE_NEXT_COLUMN);

        // set the row model renderers to given class
        dialogTable.setDefaultRenderer(Integer.class, new RowStatusRenderer());
        // Renderers are chosen by column class: Integer columns show the modified-row icon,
        // Boolean columns are greyed while sending, and EditCellValue columns use IntegerEditor.
        dialogTable.setDefaultRenderer(Boolean.class, new SendAwareRenderer());
        dialogTable.setDefaultRenderer(EditCellValue.class, new IntegerEditor());

        // set the combo editor for column 3
        TextFieldCellEditor comboEditor = createCellEditor(model);
        // The column index is fixed at 3. A model with fewer than four columns makes getColumn
        // throw.
        dialogTable.getColumnModel().getColumn(3).setCellEditor(comboEditor);

        // apply the header renderers
        TableColumn column = dialogTable.getColumnModel().getColumn(1);

        TableHeaderRenderer headerRenderer = new TableHeaderRenderer(dialogTable);
        column.setHeaderRenderer(headerRenderer);
        // The width is the translated header text width, plus the header renderer's preferred
        // width, plus 16. For example, 80 + 20 + 16 = 116. This replaces any width set for column
        // 1 from columnWidths.
        column.setPreferredWidth(getFontMetrics(getFont()).stringWidth(translator.translate(lookupStrings[1]))
                                 + headerRenderer.getPreferredSize().width + 16);

        return dialogTable;
    }

    /**
     * Creates the combo cell editor.
     * @param model TableModel for state of the table
     * @return TextFieldCellEditor for the column
     */
    private TextFieldCellEditor createCellEditor(MeasurementTableModel model) {
        com.nokia.widgets.ComboField comboEditor = new com.nokia.widgets.ComboField();
        // The editor gets this panel and the model as well as the ComboField it wraps.
        ComboCellEditor combo = new ComboCellEditor(this, comboEditor, model);
        return combo;
    }

    /**
     * This renderer marks modified rows with an icon while nothing is being sent.
     */
    private class RowStatusRenderer extends DefaultEditRenderer {

        /**
         * Generated serial version UID.
         */
        private static final long serialVersionUID = 5421245505003033010L;

        /**
         * Construct new RowStatusRenderer.
         */
        public RowStatusRenderer() {
            super(0);
        }

        @Override
        public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row,
                                                       int col) {

            JLabel retVal = (JLabel)super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, col);
            // The icon depends on the model's modified flag for the row and on the controller's
            // sending state, both read at each paint.
            if (mainController.getMeasurementConfTableModel().isRowModified(row) && !mainController.isSending())
            {
                retVal.setIcon(IconFactory.getModifiedIcon());
                if (ViewFlags.alternateFlow) {
                    retVal.setIcon(null);
                }
            } else {
                retVal.setIcon(null);
            }
            // Each cell render recomputes the viewport size from tablePanel's current height. The
            // viewport therefore follows the panel whenever the table repaints.
            resizeViewport(new ComponentEvent(tablePanel, ComponentEvent.COMPONENT_SHOWN));
            return retVal;
        }
    }

    /**
     * Renderer that disables its component while sending. Null values are
     * rendered as empty strings using the table's String renderer.
     */
    protected class SendAwareRenderer extends BaseEditRenderer {

        /**
         * Start the instance
         */
        SendAwareRenderer() {
            super(1);
        }

        @Override
        public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row,
                                                       int column) {

            // A null value is drawn with the table's String renderer as an empty string, passing
            // column 0 instead of the real column.
            if (value == null) {
                TableCellRenderer renderer = measurementTable.getDefaultRenderer(String.class);

                return renderer.getTableCellRendererComponent(table, "", isSelected, hasFocus, row, 0);
            }
            Component component = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);

            // Cells are disabled while the controller is sending and enabled again on the next
            // repaint afterwards.
            component.setEnabled(!mainController.isSending());
            return component;
        }
    }

    /**
     * a single selection table with column movement prohibited
     */
    private class ConfigTable extends EditTable {

        /**
         * Serial version UID.
         */
        private static final long serialVersionUID = -7336434865249065917L;

        ConfigTable(TableModel model) {
            super(model);
            // Only one whole row can be selected at a time, and columns can be resized but not
            // reordered.
            setColumnSelectionAllowed(false);
            setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
            // set to prohibit column movement
            getTableHeader().setReorderingAllowed(false);
            getTableHeader().setResizingAllowed(true);
        }

        @Override
        public final boolean isCellEditable(int row, int column) {
            boolean retVal = true;
            // A cell is editable only when the table is not locked and the model also reports the
            // cell as editable.
            if (WidgetUtil.isLocked(this)) {
                retVal = false;
            }
            return retVal && mainController.getMeasurementConfTableModel().isCellEditable(row, column);
        }
    }
}
