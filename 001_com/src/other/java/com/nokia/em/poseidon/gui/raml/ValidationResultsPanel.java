/*
 * Lists validation errors in a sortable table, and sizes its columns from their text or from width
 * shares the user has set. The controller passed to the constructor gets this panel as its view
 * and supplies results through setValidationResults. That method fills the table model and updates
 * the error count and the fix action. Row presses, key presses and header clicks go through small
 * listener classes back to the controller. Model and column-model events lead to
 * updateColumnWidths, which unhooks the column listener while it resizes so that its own width
 * changes don't feed back in.
 */
package com.nokia.em.poseidon.gui.raml;

import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.ResourceNode;
import com.nokia.em.poseidon.frameworks.i18n.TranslatorFactory;
import com.nokia.em.poseidon.frameworks.mvc.swing.ControlledPanel;
import com.nokia.em.poseidon.frameworks.raml.ValidationError;
import com.nokia.em.poseidon.frameworks.raml.ValidationError.Severity;
import com.nokia.em.poseidon.gui.common.NotificationDialogs;
import com.nokia.em.poseidon.services.ui.UserInterface;
import com.nokia.laf.Theme;
import com.nokia.laf.util.ColorUtils;
import com.nokia.laf.util.PaintUtils;
import com.nokia.widgets.commandbar.CommandBar;
import com.nokia.widgets.icons.BlankIcon;
import com.nokia.widgets.icons.WidgetIcons;
import com.nokia.widgets.labels.FormLabel;
import com.nokia.widgets.labels.ItemCountLabel;
import com.nokia.widgets.table.ExtendedTable;
import com.nokia.widgets.table.LabelCellRenderer;
import com.nokia.widgets.table.TableSorter;
import com.nokia.widgets.util.ScaleUtils;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.TableColumnModelEvent;
import javax.swing.event.TableColumnModelListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

import net.miginfocom.swing.MigLayout;

@SuppressWarnings("serial")
/**
 * Panel showing validation results in a sortable table.
 */
public class ValidationResultsPanel extends ControlledPanel implements ValidationView, TableModelListener,
        TableColumnModelListener {

    /**
     * Lowest width a ratio-sized column may get; it is also the space reserved for each column to
     * its right when capping that width.
     */
    private static final int MIN_COLUMN_WIDTH = 16;
    /**
     * Together with CELL_PADDING this adds 22 pixels to every content-sized column: width =
     * max(content, header) + 10 + 12.
     */
    private static final int ICON_GAP = 12;
    private static final int CELL_PADDING = 10;
    /**
     * Positioning of the progress bar.
     */
    protected static final int PROGRESS_BAR_X = 80;
    protected static final int PREFERRED_WIDTH = 260;
    /**
     * 260 - 60 = 200.
     */
    protected static final int DEFAULT_WIDTH = PREFERRED_WIDTH - 60;
    /**
     * Cap on the measured content width of column 3; measuring stops at the first row that reaches
     * it.
     */
    protected static final int MAX_TEXT_COLUMN_WIDTH = 140;
    protected static final int PANEL_WIDTH = 250;
    /**
     * The table borders are derived from this value: with 2, the table gets 1-pixel sides and the
     * header gets a 0-pixel top edge.
     */
    private static final int LINE_WIDTH = 2;
    /**
     * Color pair painted as the status stripe of an ERROR row; WARNING_COLORS below serves WARNING
     * rows. Both are parsed once at class load.
     */
    private static final Color[] ERROR_COLORS = new Color[] {
            ColorUtils
                    .parseColor(unmask("")),
            ColorUtils.parseColor(unmask("")) };
    private static final Color[] WARNING_COLORS = new Color[] {
            ColorUtils
                    .parseColor(unmask("")),
            ColorUtils.parseColor(unmask("")) };
    /**
     * Set as the icon of every status cell before that cell is rendered.
     */
    private static final BlankIcon STATUS_ICON = new BlankIcon(
            25, 6);
    /**
     * Keys, names and resource ids used by position across the class and decoded once at class
     * load; reordering the entries changes every indexed use.
     */
    private static final String[] STRINGS = {
            unmask(""), unmask(""), unmask(""), unmask(""), unmask(""), unmask(""),
            unmask(""), unmask(""), unmask(""), unmask(""), unmask(""), unmask(""),
            unmask(""), unmask(""), unmask(""), unmask(""), unmask(""), unmask(""),
            unmask(""), unmask(""), unmask(""), unmask(""), unmask("") };

    protected ResourceNode messages;
    protected ValidationTableModel model;
    protected ItemCountLabel errorCountLabel = new ItemCountLabel();

    protected boolean standalone = false;
    protected ExtendedTable table;

    protected JProgressBar progressBar = new JProgressBar();
    protected JLabel progressLabel = FormLabel.createLabel();
    protected CommandBar commandBar;
    protected AbstractAction fixAction;
    /**
     * Maps a column index to that column's width as a fraction of the table width. An entry is
     * stored when the user drags a column edge, and from then on that column is sized from the
     * ratio instead of its contents.
     */
    private Map<Integer, Double> columnWidthRatios = new HashMap<Integer, Double>();
    /**
     * Compared with the header's resizing column in columnMarginChanged; a resize reported for it
     * leads to a full recomputation instead of a stored ratio.
     */
    private final TableColumn dummyColumn = new TableColumn();
    /**
     * Set from an environment property in the constructor; when true, the table has a sixth column
     * at index 5.
     */
    private boolean extraColumnEnabled = false;

    /**
     * Reverses the XOR masking applied to the literals of this class.
     */
    private static String unmask(String masked) {
        // Same position-cycled XOR as in ApplyAction, but with this class's own five keys.
        char[] chars = masked.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
            case 0:
                key = 32;
                break;
            case 1:
                key = 68;
                break;
            case 2:
                key = 27;
                break;
            case 3:
                key = 8;
                break;
            default:
                key = 121;
                break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    /**
     * Delegates with standalone false, so there is no header row and no command bar, and fixAction
     * stays null.
     */
    public ValidationResultsPanel(ValidationController controller) {
        this(controller, false);
    }

    public ValidationResultsPanel(ValidationController controller, boolean standalone) {
        super(controller);
        // Must be set before buildLayout, because createTablePane reads it to choose between 5 and
        // 6 columns.
        extraColumnEnabled = STRINGS[15].equals(PoseidonRuntime.getInstance().getEnvironment().getProperty(
                STRINGS[16]));
        this.standalone = standalone;

        // messages is also needed by buildLayout, so it is loaded first; the controller receives
        // this view only after the table exists.
        messages = TranslatorFactory.getInstance().getResources(getClass());
        buildLayout();

        controller.setView(this);
    }

    /**
     * Builds the panel: in standalone mode a header row with the error count
     * and the command bar, followed by the results table.
     */
    protected void buildLayout() {
        setLayout(new BorderLayout());

        if (standalone) {
            JPanel northPanel = new JPanel(new MigLayout(STRINGS[22]));

            northPanel.add(FormLabel.createTextLabel(messages.getString(STRINGS[17])));
            errorCountLabel.setVisible(false);
            northPanel.add(errorCountLabel, STRINGS[20]);

            northPanel.add(createCommandBar(), STRINGS[18]);

            add(northPanel, STRINGS[21]);
        }
        add(createTablePane());

        // The progress bar and label are configured here, but they appear only when
        // setShowValidationProgress adds them to the table.
        progressBar.setIndeterminate(true);
        progressBar.setStringPainted(false);
        progressLabel.setText(messages.getString(STRINGS[19]));
    }

    /**
     * Creates the command bar holding the panel's action.
     * 
     * @return the command bar
     */
    protected CommandBar createCommandBar() {
        // Only called in standalone mode; otherwise commandBar and fixAction remain null, which
        // setValidationResults checks before using fixAction.
        commandBar = new PaddedCommandBar(this);

        fixAction = new ApplyAction(this);
        fixAction.putValue(STRINGS[13], WidgetIcons.commandIcon());
        commandBar.addAction(fixAction, STRINGS[12]);

        return commandBar;
    }

    /**
     * Creates the results table inside a scroll pane.
     * 
     * @return the scroll pane
     */
    protected JScrollPane createTablePane() {

        // table's model
        int numCols = extraColumnEnabled ? 6 : 5;
        // Slots are filled by index, so the order of these assignments doesn't matter; the slot
        // index is what the renderer, width and listener code address.
        String[] headerNames = new String[numCols];
        headerNames[0] = messages.getString(STRINGS[2]);
        headerNames[1] = messages.getString(STRINGS[11]);
        headerNames[3] = messages.getString(STRINGS[1]);
        headerNames[2] = messages.getString(STRINGS[7]);
        headerNames[4] = messages.getString(STRINGS[10]);
        // optional extra column
        if (extraColumnEnabled) {
            // The extra header takes the table entry directly, not through the resource bundle.
            headerNames[5] = STRINGS[3];
        }

        model = new ValidationTableModel(headerNames);
        model.addTableModelListener(this);

        TableSorter sorter = new TableSorter(model);
        sorter.setSortOrder(true, 0);
        // The table views the sorter, so every row index read from the table is a view index and
        // needs sorter.toModelRow before a model lookup.
        table = new ValidationTable(sorter);
        if (standalone) {
            table.setStandalone(false);
            // With LINE_WIDTH 2, the table gets a 1-pixel empty border on every side; the header
            // gets 0 at the top, 1 at the sides and 0 at the bottom.
            table.setBorder(BorderFactory.createEmptyBorder(LINE_WIDTH - 1, LINE_WIDTH - 1, LINE_WIDTH - 1,
                    LINE_WIDTH - 1));
            table.getTableHeader().setBorder(BorderFactory.createEmptyBorder(LINE_WIDTH - 2, LINE_WIDTH - 1, 0,
                    LINE_WIDTH - 1));
        }
        new RowHoverListener(table);
        table.setName(STRINGS[0]);

        table.addMouseListener(new RowPressListener(this, sorter));
        table.addMouseMotionListener(new CursorMotionListener(this));

        // action for keyboard event
        AbstractAction action = new SelectedRowAction(this, sorter);

        // The input-map binding uses STRINGS[4] and the action map uses STRINGS[5]; the keystroke
        // reaches SelectedRowAction only through equal key text.
        table.getInputMap(JComponent.WHEN_FOCUSED).put(KeyStroke.getKeyStroke(STRINGS[6]), STRINGS[4]);
        table.getActionMap().put(STRINGS[5], action);

        // With single selection, getSelectedRow fully describes what is selected.
        table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

        table.setEmptyText(messages.getString(STRINGS[8]));
        table.setBackground(getBackground());
        table.putClientProperty(STRINGS[9], Boolean.FALSE);

        TableColumnModel columnModel = table.getColumnModel();
        // Registered before updateColumnWidths, which removes and re-adds this listener around its
        // own width changes.
        columnModel.addColumnModelListener(this);

        // Status
        columnModel.getColumn(0).setCellRenderer(new StatusCellRenderer());

        // Size columns.
        updateColumnWidths();

        TextCellEditor editor = new TextCellEditor();
        TextCellRenderer renderer = new TextCellRenderer();
        columnModel.getColumn(4).setCellRenderer(renderer);
        columnModel.getColumn(4).setCellEditor(editor);

        // column header need not be moved
        JTableHeader header = table.getTableHeader();
        // Column reordering is disabled because the width and cursor code address columns by fixed
        // position through getColumn(i); a moved column would receive another column's width.
        header.setReorderingAllowed(false);

        header.addMouseListener(new HeaderClickListener(this));

        JScrollPane scrollPane = new JScrollPane(table);
        scrollPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);

        return scrollPane;
    }

    /**
     * Counts by enum identity; an empty list gives 0.
     */
    private int countSeverity(List<ValidationError> results, Severity severity) {
        int total = 0;
        for (ValidationError result : results) {
            if (result.getSeverity() == severity) {
                total++;
            }
        }
        return total;
    }

    @Override
    public void setValidationResults(List<ValidationError> results) {
        model.setResults(results);

        int numErrors = countSeverity(results, Severity.ERROR);
        errorCountLabel.setItemCount(numErrors);
        // The count label is shown only while the progress bar is not a child of the table, that
        // is, while no progress is being shown.
        errorCountLabel.setVisible(progressBar.getParent() == null);
        errorCountLabel.updateUI();

        if (fixAction != null) {
            // Enabled only when there is at least one ERROR; warnings alone leave the action
            // disabled.
            fixAction.setEnabled(numErrors > 0);
        }
    }

    @Override
    public void showMessage(String title, String command, String message) {
        NotificationDialogs.showInfo(PoseidonRuntime.getInstance().getService(UserInterface.class).getFrame(),
                title, command, message, null);
    }

    /**
     * Shows or hides the progress indicator inside the table.
     * 
     * @param showInProgress
     *            whether validation is in progress
     */
    public void setShowValidationProgress(boolean showInProgress) {
        // Removing first keeps repeated calls from adding the same component twice; removing a
        // component that is not a child does nothing.
        table.remove(progressBar);
        table.remove(progressLabel);
        table.setEmptyText(messages.getString(STRINGS[14]));
        if (showInProgress) {
            // Blanks the empty-table text while in progress so that it does not draw under the
            // progress label and bar.
            table.setEmptyText("");
            table.add(progressLabel);
            table.add(progressBar);

            // Placed by absolute position inside the table at scaled coordinates: the label at (5,
            // 2), and the bar at (80, 2) with a size of 100 x 15 before scaling.
            progressLabel.setLocation(ScaleUtils.scale(new Point(5, 2)));
            progressLabel.setSize(progressLabel.getPreferredSize());
            progressBar.setLocation(ScaleUtils.scale(new Point(PROGRESS_BAR_X, 2)));
            progressBar.setSize(ScaleUtils.scale(new Dimension(100, 15)));
            errorCountLabel.setText("");
        }
        table.revalidate();
        table.repaint();
    }

    @Override
    public void columnMarginChanged(ChangeEvent e) {
        // When the user drags the edge of a column other than column 4, column 5 or the dummy,
        // that column's share of the table width is stored and nothing else changes. For example,
        // column 1 dragged to 150 in a 600-pixel table stores 0.25 under index 1. Any other margin
        // change recomputes all widths.
        JTableHeader header = table.getTableHeader();
        TableColumnModel tcm = table.getColumnModel();
        TableColumn message = tcm.getColumn(4);
        TableColumn debug = null;
        TableColumn resizing = header.getResizingColumn();
        if (extraColumnEnabled) {
            debug = tcm.getColumn(5);
        }
        if (resizing != null && !resizing.equals(dummyColumn) && resizing != message && resizing != debug) {
            // The index is looked up by the column's identifier, and the ratio is stored under
            // that index.
            int column = tcm.getColumnIndex(resizing.getIdentifier());
            int totalSize = table.getWidth();
            float ratio = resizing.getWidth() * 1.0f / totalSize;

            columnWidthRatios.put(column, Double.valueOf(ratio));
            return;
        }
        updateColumnWidths();
    }

    @Override
    public void columnMoved(TableColumnModelEvent e) {
    }

    @Override
    public void columnRemoved(TableColumnModelEvent e) {
    }

    @Override
    public void columnSelectionChanged(ListSelectionEvent e) {
    }

    @Override
    public void columnAdded(TableColumnModelEvent e) {
    }

    @Override
    public void tableChanged(TableModelEvent e) {
        // Any model change, such as new results, resizes the columns to fit the new contents.
        updateColumnWidths();
    }

    private void updateColumnWidths() {
        TableColumnModel columnModel = table.getColumnModel();
        // setWidth and setPreferredWidth make the column model fire columnMarginChanged. With the
        // listener still attached, those events would call back into columnMarginChanged during
        // this method.
        columnModel.removeColumnModelListener(this);

        // Marking column 4 as the resizing column makes JTable's layout treat it as the column
        // being resized when it distributes width. columnMarginChanged also recognises column 4
        // and does not store a ratio for it.
        table.getTableHeader().setResizingColumn(columnModel.getColumn(4));

        // Ratio-based sizing sums the current widths of the columns to the left, so order matters:
        // column 2 is capped using column 1's width from before column 1 is resized.
        sizeColumn(0);
        sizeColumn(2);
        sizeColumn(1);
        sizeColumn(3);

        int rows = model.getRowCount();
        if (extraColumnEnabled) {
            // With rows, column 5 is sized like the others; with no rows, it is given the full
            // table width.
            if (rows > 0) {
                sizeColumn(5);
            } else {
                applyWidth(5, columnModel, table.getWidth());
            }
        }
        // Column 4 is explicitly sized only when the model is empty; otherwise it keeps the width
        // the table layout gives it.
        if (rows == 0) {
            sizeColumn(4);
        }

        // This lays out the panel itself, not the table.
        doLayout();
        columnModel.addColumnModelListener(this);
    }

    private void sizeColumn(int col) {
        int width = preferredWidth(col);
        applyWidth(col, table.getColumnModel(), width);
    }

    /**
     * A stored ratio takes precedence over measured content.
     */
    private int preferredWidth(int col) {
        int width;

        if (columnWidthRatios.containsKey(col)) {
            width = widthFromRatio(col, columnWidthRatios.get(col).doubleValue());
        } else {
            width = computeColumnWidth(col);
        }

        return width;
    }

    /**
     * Scales the ratio by the table width, then caps the result so that the columns to the left
     * keep their widths and each column to the right keeps MIN_COLUMN_WIDTH. Example: table 800,
     * ratio 0.5, column 1 with column 0 at 60 and three columns to the right: 400 against a limit
     * of 800 - 60 - 48 = 692, so 400 is kept. A ratio giving 16 or less yields 16.
     */
    private int widthFromRatio(int col, double ratio) {
        int width;
        int totalSize = table.getWidth();
        width = (int) (totalSize * ratio);
        if (width > MIN_COLUMN_WIDTH) {
            int used = 0;
            for (int i = 0; i < col; i++) {
                used += table.getColumnModel().getColumn(i).getWidth();
            }
            for (int i = col + 1; i < table.getColumnModel().getColumnCount(); i++) {
                used += MIN_COLUMN_WIDTH;
            }
            int maxAllowed = totalSize - used;
            if (width > maxAllowed) {
                width = maxAllowed;
            }
        } else {
            width = MIN_COLUMN_WIDTH;
        }
        return width;
    }

    /**
     * Example: header 50 pixels, widest cell 120 pixels: 120 + 10 + 12 = 142. With no rows, the
     * content width is 0, so the header text decides the width.
     */
    private int computeColumnWidth(int col) {
        int width;
        // When the extra column exists, column 4 is measured like any other column.
        if (col == 4 && !extraColumnEnabled) {
            // column 4 takes all remaining width
            width = remainingWidth();
        } else {
            int rows = model.getRowCount();
            int contentWidth = rows > 0 ? contentWidth(col, rows) : 0;
            int headerWidth = headerWidth(col);
            width = contentWidth > headerWidth ? contentWidth : headerWidth;
            width += CELL_PADDING + ICON_GAP;
        }
        return width;
    }

    /**
     * Subtracts from the table width the stored entries for every column except 4; with no stored
     * ratios, it returns the full table width.
     */
    private int remainingWidth() {
        int totalSize;
        totalSize = table.getWidth();
        int used = 0;
        for (int column : columnWidthRatios.keySet()) {
            if (column != 4) {
                used += columnWidthRatios.get(column).doubleValue();
            }
        }
        return totalSize - used;
    }

    /**
     * Measures each cell's toString with the panel's font (headerWidth uses the table's font);
     * null cells count as 0.
     */
    private int contentWidth(int col, int rows) {
        int maxWidth = 0;
        for (int row = 0; row < rows; row++) {
            int rowWidth = 0;
            Object value = model.getValueAt(row, col);
            if (value != null) {
                String string = value.toString();
                rowWidth = table.getFontMetrics(getFont()).stringWidth(string);
            }
            maxWidth = rowWidth > maxWidth ? rowWidth : maxWidth;
            // Example: column 3 cells measuring 90 and then 170 raise the maximum to 170, which is
            // cut to 140, and the loop ends.
            if (col == 3 && maxWidth >= MAX_TEXT_COLUMN_WIDTH) {
                maxWidth = MAX_TEXT_COLUMN_WIDTH;
                break;
            }
        }
        // Column 0 gets 10 extra pixels for the colored severity stripe painted at its left edge.
        if (col == 0) {
            // make room for vertical indicator
            maxWidth += CELL_PADDING;
        }
        return maxWidth;
    }

    private int headerWidth(int col) {
        int headerWidth;
        // The name comes from the headerNames array the model was built with.
        String header = model.getColumnName(col);
        headerWidth = table.getFontMetrics(table.getFont()).stringWidth(header);
        return headerWidth;
    }

    /**
     * Setting both values keeps the current width consistent with the value the layout starts
     * from.
     */
    private void applyWidth(int column, TableColumnModel tcm, int width) {
        tcm.getColumn(column).setPreferredWidth(width);
        tcm.getColumn(column).setWidth(width);
    }

    /**
     * Refresh this panel's table layout.
     */
    public void refreshLayout() {
        table.revalidate();
        table.doLayout();
        table.repaint();
    }

    /**
     * Hides the handler's popup when the pointer is off the rows or over a row with a null result;
     * otherwise it defers to TableRowHandler.
     */
    private class RowHoverListener extends TableRowHandler implements MouseListener, MouseMotionListener {

        public RowHoverListener(JTable table) {
            super(table, 4);
        }

        @Override
        public void mouseMoved(MouseEvent e) {
            int row = targetTable.rowAtPoint(e.getPoint());
            if (row <= -1 || model.getResult(row) == null) {
                // if row is empty hide
                popup.setVisible(false);
            } else {
                super.mouseMoved(e);
            }
        }
    }

    /**
     * One renderer component is shared by all status cells, so status is reset for each cell just
     * before it is painted.
     */
    private static class StatusCellRenderer extends LabelCellRenderer {

        /**
         * Name of a client property that, when Boolean.TRUE, forces the focus rectangle.
         */
        private static final String focusKey = unmask("");
        private Severity status = null;

        /**
         * Reverses the XOR masking applied to the literals of this class.
         */
        private static String unmask(String masked) {
            char[] chars = masked.toCharArray();
            for (int i = 0; i < chars.length; i++) {
                int key;
                switch (i % 5) {
                case 0:
                    key = 37;
                    break;
                case 1:
                    key = 63;
                    break;
                case 2:
                    key = 26;
                    break;
                case 3:
                    key = 1;
                    break;
                default:
                    key = 127;
                    break;
                }
                chars[i] = (char) (chars[i] ^ key);
            }
            return new String(chars).intern();
        }

        public StatusCellRenderer() {
            super(2);
        }

        @Override
        public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
                boolean hasFocus, int row, int column) {
            // Values in column 0 must be Severity or null; any other type fails this cast.
            status = (Severity) value;
            setIcon(STATUS_ICON);
            return super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
        }

        @Override
        protected void paintComponent(Graphics g) {
            super.paintComponent(g);
            Color[] colors = severityColors();
            if (colors != null) {
                // Paints the severity colors as a 10-pixel-wide stripe at the left, spanning the
                // cell height minus one.
                PaintUtils.paintColors(this, g, colors, 0, 0, 10, getHeight() - 1);
            }
        }

        @Override
        protected void paintBorder(Graphics g) {
            // Replaces the normal border painting: only a focus-colored rectangle is drawn, and
            // only when the property is TRUE or the component has focus.
            boolean showFocus = Boolean.TRUE.equals(getClientProperty(focusKey)) || hasFocus();

            if (showFocus) {
                g.setColor(Theme.getFocusColor());
                g.drawRect(0, 0, getWidth() - 1, getHeight() - 1);
            }
        }

        /**
         * Severities other than ERROR and WARNING, and null, return null, which leaves the cell
         * without a stripe.
         */
        private Color[] severityColors() {
            if (Severity.ERROR.equals(status)) {
                return ERROR_COLORS;
            } else if (Severity.WARNING.equals(status)) {
                return WARNING_COLORS;
            }
            return null;
        }
    }
}
