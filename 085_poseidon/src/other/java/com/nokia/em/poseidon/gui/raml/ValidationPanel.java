package com.nokia.em.poseidon.gui.raml;

import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.I18nManager;
import com.nokia.em.poseidon.frameworks.i18n.ResourceNode;
import com.nokia.em.poseidon.frameworks.mvc.swing.SwingView;
import com.nokia.em.poseidon.frameworks.raml.ValidationMessage;
import com.nokia.em.poseidon.gui.common.NotificationDialogs;
import com.nokia.em.poseidon.services.ui.UserInterface;
import com.nokia.em.poseidon.util.TextUtils;
import com.nokia.em.poseidon.util.concurrency.ConcurrencyFlags;
import com.jalsalor.laf.LafRegistrar;
import com.jalsalor.laf.util.ColorUtil;
import com.jalsalor.laf.util.PaintUtil;
import com.jalsalor.widgets.commandbar.CommandBar;
import com.jalsalor.widgets.icons.Icons;
import com.jalsalor.widgets.icons.SpacerIcon;
import com.jalsalor.widgets.infotip.InfoTip;
import com.jalsalor.widgets.labels.CountLabel;
import com.jalsalor.widgets.labels.LocalizedLabel;
import com.jalsalor.widgets.table.LabelCellRenderer;
import com.jalsalor.widgets.table.SortableTable;
import com.jalsalor.widgets.table.TableSorter;
import com.jalsalor.widgets.util.ScaleUtil;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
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

/**
 * The Java Swing implementation of the {@link ValidationView}: a panel with
 * a table of validation results.
 */
public class ValidationPanel extends SwingView implements ValidationView,
        TableModelListener, TableColumnModelListener {
    protected static final int PROGRESS_X = 80;
    protected static final int WIDE_WIDTH = 260;
    protected static final int NARROW_WIDTH = 200;
    protected static final int MEDIUM_WIDTH = 140;
    protected static final int DETAILS_WIDTH = 250;

    private static final Color[] ERROR_COLORS;
    private static final Color[] WARNING_COLORS;
    private static final SpacerIcon ERROR_ICON;

    protected ResourceNode messages;
    protected ResultsTableModel resultsModel;
    protected CountLabel errorCountLabel = new CountLabel();
    protected boolean standalone = false;
    protected SortableTable resultsTable;
    
    private JProgressBar progressBar = new JProgressBar();
    private JLabel progressLabel = LocalizedLabel.createLabel();
    private CommandBar commandBar;

    protected AbstractAction showErrorsAction;
    private Map<Integer, Double> columnWidthRatios = new HashMap<Integer, Double>();

    // Placeholder column to exclude from persisting widths
    private final TableColumn placeholderColumn = new TableColumn();
    private boolean extendedMode = false;

    public static int branchFlag;

    /** Strings used by this panel, decoded at class initialization. */
    private static final String[] STRINGS;

    static {
        STRINGS = new String[] {
                decode(""), decode(""), decode(""), decode(""), decode(""),
                decode(""), decode(""), decode(""), decode(""), decode(""),
                decode(""), decode(""), decode(""), decode(""), decode(""),
                decode(""), decode(""), decode(""), decode(""), decode(""),
                decode(""), decode("")
        };
        ERROR_COLORS = new Color[] {
                ColorUtil.parseColor(decode("")),
                ColorUtil.parseColor(decode(""))
        };
        WARNING_COLORS = new Color[] {
                ColorUtil.parseColor(decode("")),
                ColorUtil.parseColor(decode(""))
        };
        ERROR_ICON = new SpacerIcon(25, 6);
    }

    /**
     * Decodes a string stored in this class.
     * 
     * @param encoded the encoded string
     * @return the decoded, interned string
     */
    private static String decode(String encoded) {
        char[] value = encoded.toCharArray();
        for (int i = 0; i < value.length; i++) {
            value[i] = (char) (value[i] ^ (i % 5 == 0 ? 53 : i % 5 == 1 ? 76 : i % 5 == 2 ? 31 : i % 5 == 3 ? 43 : 81));
        }
        return new String(value).intern();
    }

    /**
     * Creates a new instance of the {@link ValidationPanel} with an associated
     * {@link ConfigurationException}.
     * 
     * @param controller the controller
     */
    public ValidationPanel(ConfigurationException controller) {
        this(controller, false);        
    }

    /**
     * Creates a new instance of the {@link ValidationPanel} with an associated
     * {@link ConfigurationException} and constructs the layout of all components.
     * 
     * @param controller the controller
     * @param isStand flag of whether or not this panel is to be displayed in
     * 		a standalone fashion.
     */
    public ValidationPanel(ConfigurationException controller, boolean isStand) {
        super(controller);
        int flag = branchFlag;
        String expected = STRINGS[3];
        String property = PoseidonRuntime.getInstance().getContext()
                .getProperty(STRINGS[2]);
        extendedMode = expected.equals(property);
        standalone = isStand;
        messages = I18nManager.getInstance().getNode(this.getClass());

        initLayout();
        controller.register(this);
        if (flag != 0) {
            ConcurrencyFlags.trackThreads = !ConcurrencyFlags.trackThreads;
        }
    }

    /**
     * Constructs the GUI for this panel.
     */
    private void initLayout() {
        this.setLayout(new BorderLayout());

        if (standalone) {
            JPanel top = new JPanel(new MigLayout(STRINGS[20]));
            top.add(LocalizedLabel.createHeaderLabel(messages.getString(STRINGS[21])));
            errorCountLabel.setVisible(false);
            top.add(errorCountLabel, STRINGS[19]);
            top.add(createCommandBar(), STRINGS[16]);

            add(top, STRINGS[18]);
        }

        add(createTable());

        progressBar.setIndeterminate(true);
        progressBar.setStringPainted(false);
        progressLabel.setText(messages.getString(STRINGS[17]));
    }

    /**
     * Creates the command bar for this panel.
     * 
     * @return the generated command bar.
     */
    private CommandBar createCommandBar() {
        commandBar = new MarginCommandBar(this);
        showErrorsAction = new ShowDetailsAction(this);
        showErrorsAction.putValue(STRINGS[5], Icons.getDetailsIcon());
        commandBar.addAction(showErrorsAction, STRINGS[4]);

        return commandBar;
    }

    /**
     * Creates the {@link SortableTable} instance used as the error table with
     * all results--messages as rows and associated data.
     * 
     * @return the scroll pane holding the newly-generated table.
     */
    private JScrollPane createTable() {
        String titleCol1, titleCol2, titleCol3, titleCol4, titleCol5;
        titleCol1 = messages.getString(STRINGS[9]);
        titleCol2 = messages.getString(STRINGS[7]);
        titleCol4 = messages.getString(STRINGS[11]);
        titleCol3 = messages.getString(STRINGS[6]);
        titleCol5 = messages.getString(STRINGS[12]);

        String[] headerNames = extendedMode ? new String[6] : new String[5];
        headerNames[0] = titleCol1;
        headerNames[1] = titleCol2;
        headerNames[3] = titleCol4;
        headerNames[2] = titleCol3;
        headerNames[4] = titleCol5;
        if (extendedMode) {
            headerNames[5] = STRINGS[8];
        }

        resultsModel = new ResultsTableModel(headerNames);
        resultsModel.addTableModelListener(this);
        TableSorter modelSorter = new TableSorter(resultsModel);
        modelSorter.setSorting(true, 0);
        resultsTable = new ValidationTable(modelSorter);

        if (this.standalone) {
            resultsTable.setStandalone(false);
            resultsTable.setBorder(BorderFactory.createEmptyBorder(1, 1, 1, 1));
            resultsTable.getTableHeader().setBorder(
                    BorderFactory.createEmptyBorder(0, 1, 0, 1));
        }

        new InfoTipListener(resultsTable);
        resultsTable.setName(STRINGS[13]);
        MouseAdapter headerSelect = new HeaderClickListener(this, modelSorter);
        resultsTable.addMouseListener(headerSelect);
        resultsTable.addMouseMotionListener(new CursorListener(this));
        Action selectedRow = new SelectedRowAction(this, modelSorter);
        resultsTable.getInputMap(JComponent.WHEN_FOCUSED).put(
                KeyStroke.getKeyStroke(STRINGS[10]), STRINGS[15]);
        resultsTable.getActionMap().put(STRINGS[15], selectedRow);
        resultsTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

        resultsTable.setEmptyText(messages.getString(STRINGS[0]));
        resultsTable.setBackground(this.getBackground());
        resultsTable.putClientProperty(STRINGS[14], false);

        TableColumnModel columnModel = resultsTable.getColumnModel();
        columnModel.addColumnModelListener(this);
        columnModel.getColumn(0).setCellRenderer(new ValidationCellRenderer());
        refreshColumnWidths();

        DetailsCellEditor detailsEditor = new DetailsCellEditor();
        DetailsCellRenderer detailsRenderer = new DetailsCellRenderer();
        columnModel.getColumn(4).setCellRenderer(detailsRenderer);
        columnModel.getColumn(4).setCellEditor(detailsEditor);

        resultsTable.getTableHeader().setReorderingAllowed(false);
        JScrollPane retVal = new JScrollPane(resultsTable);
        retVal.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED);

        return retVal;
    }

    /**
     * Counts the number of message of a specific severity within the
     * validation message list.
     * 
     * @param messages the validation messages to be counted.
     * @param severity the severity to count the messages by.
     * @return the number of messages of the specified severity in the message
     * 		list.
     */
    private int countBySeverity(List<ValidationMessage> messages,
            ValidationMessage.Severity severity) {
        int count = 0, flag = branchFlag;
        Iterator<ValidationMessage> iter = messages.iterator();
        boolean skipCheck = flag != 0;
        while (skipCheck || iter.hasNext()) {
            skipCheck = false;
            ValidationMessage vm = iter.next();
            if (vm.getSeverity() == severity) {
                count++;
            }
        }
        return count;
    }

    @Override
    public void setValidationResults(List<ValidationMessage> results) {
        resultsModel.setResults(results);

        int errorCount = countBySeverity(results,
                ValidationMessage.Severity.ERROR);
        errorCountLabel.setItemCount(errorCount);
        errorCountLabel.setVisible(progressBar.getParent() == null);
        errorCountLabel.updateUI();
        if (showErrorsAction != null) {
            showErrorsAction.setEnabled(countBySeverity(results,
                    ValidationMessage.Severity.ERROR) > 0);
        }
    }

    @Override
    public void showDialog(String title, String message, String details) {
        UserInterface uiService = PoseidonRuntime.getInstance()
                .getService(UserInterface.class);
        NotificationDialogs.showError(uiService.getFrame(), title, message,
                details, null);
    }

    public void setShowValidationProgress(boolean showProgress) {
        resultsTable.remove(progressBar);
        resultsTable.remove(progressLabel);
        resultsTable.setEmptyText(messages
                .getString(ValidationPanel.STRINGS[0]));
        if (showProgress) {
            resultsTable.setEmptyText("");
            resultsTable.add(progressLabel);
            resultsTable.add(progressBar);

            progressLabel.setLocation(ScaleUtil.scale(new Point(5, 2)));
            progressLabel.setSize(progressLabel.getPreferredSize());

            progressBar.setLocation(ScaleUtil.scale(new Point(PROGRESS_X, 2)));
            progressBar.setSize(ScaleUtil.scale(new Dimension(100, 15)));

            errorCountLabel.setText("");
        }
        resultsTable.revalidate();
        resultsTable.repaint();
    }

    /**
     * Wraps the text into rows of at most {@code lineLength} characters,
     * separated by {@code breakPoint}. At most {@code maxRows} rows are kept;
     * a marker is appended when the text had to be cut.
     * 
     * @param text the text to wrap
     * @param breakPoint the row separator
     * @param lineLength the maximum row length
     * @param maxRows the maximum number of rows
     * @return the wrapped text, or an empty string for empty input
     */
    public String wrapText(final String text, final String breakPoint,
            final int lineLength, int maxRows) {
        int flag = branchFlag;
        StringBuilder line = new StringBuilder();
        StringBuilder buffer = new StringBuilder();

        int rows = 0;
        boolean sawMax = false;
        if (lineLength <= 0 || text == null || text.length() <= 0) {
            return "";
        }

        if (text.length() < lineLength) {
            return text;
        }

        // Split into words, spaces and break points
        List<String> chars = new ArrayList<String>();
        String buff = text.trim();

        while (buff.indexOf(" ") != -1) {
            String tmp = buff.substring(0, buff.indexOf(" "));

            while (tmp.indexOf(breakPoint) != -1) {
                int sep = tmp.indexOf(breakPoint);
                chars.add(tmp.substring(0, sep));
                chars.add(tmp.substring(sep, sep + breakPoint.length()));
                tmp = tmp.substring(sep + breakPoint.length());
            }

            chars.add(tmp);
            chars.add(buff.substring(buff.indexOf(" "), buff.indexOf(" ") + 1));
            buff = buff.substring(buff.indexOf(" ") + 1);
        }

        chars.add(buff);

        Iterator<String> iterator = chars.iterator();
        boolean skipCheck = flag != 0;
        words:
        while (skipCheck || iterator.hasNext()) {
            skipCheck = false;
            String str = iterator.next();
            if (rows >= maxRows) {
                sawMax = true;
                if (flag == 0) {
                    break;
                }
            }

            if (str.equals(breakPoint)) {
                buffer.append(line);
                buffer.append(breakPoint);
                // Inserted a break point which marks a new row
                rows++;
                line.delete(0, line.length());
                if (flag == 0) {
                    continue;
                }
            }

            if (line.length() + str.length() > lineLength
                    && str.length() <= lineLength) {
                // Beyond line width. Pass row to buffer, start new line
                if (line.toString().endsWith(" ") && !str.equals(" ")) {
                    line.deleteCharAt(line.lastIndexOf(" "));
                }

                if (line.length() > 0) {
                    buffer.append(line);
                    buffer.append(breakPoint);
                    line.delete(0, line.length());
                    rows++;
                }

                if (" ".equals(str)) {
                    // Cant break with space. Skip!
                    if (flag == 0) {
                        continue;
                    }
                }
            }

            if (line.length() + str.length() > lineLength
                    && str.length() > lineLength) {
                // Beyond line width AND str is longer than lineLength. Have
                // to break it down
                if (line.toString().endsWith(" ") && !str.equals(" ")) {
                    line.deleteCharAt(line.lastIndexOf(" "));
                }

                if (line.length() > 0) {
                    buffer.append(line);
                    buffer.append(breakPoint);
                    line.delete(0, line.length());
                    rows++;
                    if (rows >= maxRows) {
                        sawMax = true;
                        if (flag == 0) {
                            break;
                        }
                    }
                }
                int i = 0;
                boolean skipLengthCheck = flag != 0;
                while (skipLengthCheck || i < str.length()) {
                    skipLengthCheck = false;
                    if (i % lineLength == 0) {
                        if (i > 0) {
                            buffer.append(line);
                            buffer.append(breakPoint);
                            line.delete(0, line.length());
                            rows++;
                            if (rows >= maxRows) {
                                sawMax = true;
                                if (flag == 0) {
                                    continue words;
                                }
                            }
                        }
                    }

                    line.append(str.charAt(i));
                    i++;
                }
                if (flag == 0) {
                    continue;
                }
            }

            line.append(str);
        }

        buffer.append(line);

        if (sawMax) {
            // There is more text; mark the cut
            buffer.append(STRINGS[1]);
        }

        return buffer.toString();
    }

    /**
     * @see javax.swing.event.TableColumnModelListener#columnMarginChanged(javax.
     *      swing.event.ChangeEvent)
     */
    @Override
    public void columnMarginChanged(ChangeEvent e) {
        JTableHeader tableHeader = resultsTable.getTableHeader();
        TableColumnModel tableCols = resultsTable.getColumnModel();
        TableColumn buttonCol = tableCols.getColumn(4);
        TableColumn barCol = null;
        TableColumn resizingCol = tableHeader.getResizingColumn();
        if (extendedMode) {
            barCol = tableCols.getColumn(5);
        }

        if (resizingCol != null && !resizingCol.equals(placeholderColumn)
                && resizingCol != buttonCol && resizingCol != barCol) {
            // Remember the resized column's share of the table width
            int columnId = tableCols.getColumnIndex(resizingCol.getIdentifier());
            int availableWidth = resultsTable.getWidth();
            double ratio = resizingCol.getWidth() * 1.0f / availableWidth;
            columnWidthRatios.put(columnId, ratio);
            if (branchFlag == 0) {
                return;
            }
        }

        // Widths of the details columns are not stored
        refreshColumnWidths();
    }

    /**
     * @see javax.swing.event.TableColumnModelListener#columnMoved(javax.swing.
     *      event.TableColumnModelEvent)
     */
    @Override
    public void columnMoved(TableColumnModelEvent e) {
        // Ignore this event. Only care about column resizes
    }

    /**
     * @see javax.swing.event.TableColumnModelListener#columnRemoved(javax.swing
     *      .event.TableColumnModelEvent)
     */
    @Override
    public void columnRemoved(TableColumnModelEvent e) {
        // Ignore this event. Only care about column resizes
    }

    /**
     * @see javax.swing.event.TableColumnModelListener#columnSelectionChanged(javax
     *      .swing.event.ListSelectionEvent)
     */
    @Override
    public void columnSelectionChanged(ListSelectionEvent e) {
        // Ignore this event. Only care about column resizes
    }

    /**
     * @see javax.swing.event.TableColumnModelListener#columnAdded(javax.swing.
     *      event.TableColumnModelEvent)
     */
    @Override
    public void columnAdded(TableColumnModelEvent e) {
        // Ignore this event. Only care about column resizes
    }

    /**
     * @see javax.swing.event.TableModelListener#tableChanged(javax.swing.event.
     *      TableModelEvent)
     */
    @Override
    public void tableChanged(TableModelEvent e) {
        refreshColumnWidths();
    }

    /**
     * Refreshes the column widths on this panel.
     */
    private void refreshColumnWidths() {
        TableColumnModel columnModel = resultsTable.getColumnModel();
        columnModel.removeColumnModelListener(this);

        resultsTable.getTableHeader().setResizingColumn(
                columnModel.getColumn(4));

        resizeColumn(0);
        resizeColumn(2);
        resizeColumn(1);
        resizeColumn(3);

        int rows = resultsModel.getRowCount();
        if (extendedMode) {
            if (rows > 0) {
                resizeColumn(5);
                if (branchFlag != 0) {
                    applyColumnWidth(5, columnModel, resultsTable.getWidth());
                }
            } else {
                applyColumnWidth(5, columnModel, resultsTable.getWidth());
            }
        }

        if (rows == 0) {
            resizeColumn(4);
        }

        doLayout();

        columnModel.addColumnModelListener(this);
    }

    /**
     * Resizes the column at the specified index.
     * 
     * @param colIndex the index of the column to resize.
     */
    private void resizeColumn(int colIndex) {
        TableColumnModel columnModel = resultsTable.getColumnModel();
        int byWidth = computeColumnWidth(colIndex);
        applyColumnWidth(colIndex, columnModel, byWidth);
    }

    /**
     * Computes the preferred width for the column at the specified index.
     * 
     * @param colIndex the index of the column.
     * @return the preferred width for the column.
     */
    private int computeColumnWidth(int colIndex) {
        int result = 0;

        if (columnWidthRatios.containsKey(colIndex)) {
            result = widthFromRatio(colIndex,
                    columnWidthRatios.get(colIndex).doubleValue());
            if (branchFlag == 0) {
                return result;
            }
        }

        // Resize column based on width of contents and header
        result = preferredColumnWidth(colIndex);

        return result;
    }

    /**
     * Computes a column width from its stored share of the table width,
     * leaving 16 pixels for every following column.
     * 
     * @param col the column index
     * @param ratio the column's share of the table width
     * @return the width of the column, at least 16.
     */
    private int widthFromRatio(int col, double ratio) {
        int flag = branchFlag;
        int compWidth = resultsTable.getWidth();
        int width = (int) (compWidth * ratio);

        if (width > 16) {
            int spaceUntil = 0;
            for (int i = 0; i < col || (i == 0 && flag != 0); i++) {
                spaceUntil += resultsTable.getColumnModel().getColumn(i)
                        .getWidth();
            }
            for (int i = col + 1; i < resultsTable.getColumnModel().getColumnCount()
                    || (i == col + 1 && flag != 0); i++) {
                spaceUntil += 16;
            }
            width = width > compWidth - spaceUntil ? compWidth
                    - spaceUntil : width;
        } else {
            width = 16; // Minimum column width
        }

        return width;
    }

    /**
     * Computes the maximum column width necessary to see the widest entry in
     * the column and the headers.
     * 
     * @param col the column index
     * @return the preferred width of the column based on contents.
     */
    private int preferredColumnWidth(int col) {
        int valueWidth, headerWidth, result;
        if (col == 4 && !extendedMode) {
            result = remainingWidth();
            if (branchFlag == 0) {
                return result;
            }
        }

        // Find longest value in column
        int rows = resultsModel.getRowCount();
        valueWidth = rows > 0 ? maxContentWidth(col, rows) : 0;

        // Get header width
        headerWidth = headerWidth(col);

        // Return max
        result = valueWidth > headerWidth ? valueWidth : headerWidth;

        // Add padding
        result += 22;

        return result;
    }

    /**
     * Calculates the width left for the details column.
     * 
     * @return the available width for the column.
     */
    private int remainingWidth() {
        int remaining, full, flag = branchFlag;
        full = resultsTable.getWidth();
        remaining = 0;
        Iterator<Integer> iterator = columnWidthRatios.keySet().iterator();
        boolean skipCheck = flag != 0;

        while (skipCheck || iterator.hasNext()) {
            skipCheck = false;
            int colIndex = iterator.next();
            if (colIndex == 4 && flag == 0) {
                // The details column does not count to the reserved size.
                continue;
            }
            remaining += columnWidthRatios.get(colIndex).doubleValue();
        }

        return full - remaining;
    }

    /**
     * Computes the maximum content width for a column.
     * 
     * @param col
     *            The column index
     * @param rows
     *            The column length
     * @return the widest value width in the column
     */
    private int maxContentWidth(int col, int rows) {
        int valueWidth = 0, flag = branchFlag;
        int lengthWidth = 0;
        for (int i = 0; i < rows || (i == 0 && flag != 0); i++) {
            valueWidth = 0;
            Object value = resultsModel.getValueAt(i, col);

            // Ensure value is not null. just incase!
            if (value != null) {
                String sValue = value.toString();
                valueWidth = resultsTable.getFontMetrics(getFont()).stringWidth(
                        sValue);
            }

            lengthWidth = valueWidth > lengthWidth ? valueWidth : lengthWidth;
        }

        if (col == 0) {
            // Add a little extra padding on the first column
            lengthWidth += 10;
        }
        return lengthWidth;
    }

    /**
     * Computes the header length for a column.
     * 
     * @param col
     *            The column index
     * @return the width of the header text
     */
    private int headerWidth(int col) {
        String text = resultsModel.getColumnName(col);
        return resultsTable.getFontMetrics(resultsTable.getFont()).stringWidth(
                text);
    }

    /**
     * Applies the width to the specific column.
     * 
     * @param col
     *            The column index
     * @param columnModel
     *            The column model
     * @param width
     *            The width of the column
     */
    private void applyColumnWidth(int col, TableColumnModel columnModel,
            int width) {
        columnModel.getColumn(col).setPreferredWidth(width);
        columnModel.getColumn(col).setWidth(width);
    }

    /**
     * Renders the severity cells in the error table.
     */
    private class ValidationCellRenderer extends LabelCellRenderer {
        private ValidationMessage.Severity severity = null;

        private static final String STRINGS;

        static {
            char[] value = "".toCharArray();
            for (int i = 0; i < value.length; i++) {
                value[i] = (char) (value[i] ^ (i % 5 == 0 ? 121 : i % 5 == 1 ? 16 : i % 5 == 2 ? 94 : i % 5 == 3 ? 123 : 78));
            }
            STRINGS = new String(value).intern();
        }

        /**
         * Creates a new instance of the {@link ValidationCellRenderer}, which
         * paints a color bar for the severity of the cell.
         */
        public ValidationCellRenderer() {
            super(SwingConstants.LEFT);
        }

        /**
         * {@inheritDoc}
         */
        @Override
        public Component getTableCellRendererComponent(JTable table,
                Object value, boolean isSelected, boolean hasFocus, int row,
                int column) {
            severity = (ValidationMessage.Severity) value;
            setIcon(ERROR_ICON);
            return super.getTableCellRendererComponent(table, value, isSelected,
                    hasFocus, row, column);
        }

        /**
         * {@inheritDoc}
         */
        @Override
        protected void paintComponent(Graphics g) {
            super.paintComponent(g);
            Color[] colors = severityColors();

            if (colors != null) {
                PaintUtil.paintColors(this, g, colors, 0, 0, 10, getHeight() - 1);
            }
        }

        /**
         * {@inheritDoc}
         */
        @Override
        protected void paintBorder(Graphics g) {
            boolean focused = false;

            if (Boolean.TRUE.equals(getClientProperty(STRINGS))
                    || hasFocus()) {
                focused = true;
            }

            if (focused) {
                g.setColor(LafRegistrar.getFocusColor());
                g.drawRect(0, 0, getWidth() - 1, getHeight() - 1);
            }
        }

        /**
         * Obtains the colors for the severity.
         * 
         * @return the {@link Color} array for the specified severity.
         */
        private Color[] severityColors() {
            if (ValidationMessage.Severity.ERROR.equals(severity)) {
                return ERROR_COLORS;
            } else if (ValidationMessage.Severity.WARNING.equals(severity)) {
                return WARNING_COLORS;
            }

            return null;
        }
    }

    /**
     * This listener is responsible for displaying the floating tip window.
     */
    private class InfoTipListener implements MouseListener, MouseMotionListener {
        private JTable table;
        private InfoTip tipWindow;
        private JLabel tipLabel;

        private static final String STRINGS;

        static {
            char[] value = "".toCharArray();
            for (int i = 0; i < value.length; i++) {
                value[i] = (char) (value[i] ^ (i % 5 == 0 ? 119 : i % 5 == 1 ? 78 : i % 5 == 2 ? 73 : i % 5 == 3 ? 40 : 24));
            }
            STRINGS = new String(value).intern();
        }

        private int lastRow = -1, lastColumn = -1;

        /**
         * Creates a new instance of the {@link InfoTipListener} with a specific
         * component. Adds the listener to the component as well.
         * 
         * @param component
         *            the component on which to add this listener.
         */
        public InfoTipListener(JTable component) {
            int flag = branchFlag;
            table = component;
            tipLabel = LocalizedLabel.createTextLabel("");

            tipWindow = new InfoTip(table, true);
            tipWindow.setTipContent(tipLabel);
            tipWindow.setDisplayStrategy(3);
            tipLabel.setBorder(BorderFactory.createEmptyBorder(4, 6, 4, 6));

            component.addMouseListener(this);
            component.addMouseMotionListener(this);
            if (ConcurrencyFlags.trackThreads) {
                flag++;
                ValidationPanel.branchFlag = flag;
            }
        }

        private void tipText(String text) {
            tipLabel.setText(text);
        }

        /**
         * {@inheritDoc}
         */
        @Override
        public void mouseClicked(MouseEvent e) {
        }

        /**
         * {@inheritDoc}
         */
        @Override
        public void mouseEntered(MouseEvent e) {
        }

        /**
         * {@inheritDoc}
         */
        @Override
        public void mouseExited(MouseEvent e) {
            clearHoverCell();
            if (resultsTable != null && resultsTable.getParent() != null) {

                Rectangle intersection = SwingUtilities.convertRectangle(
                        tipWindow, SwingUtilities.getLocalBounds(tipWindow),
                        resultsTable.getParent());

                /*
                 * Do not hide if tipWindow intersects cursor. So only hide
                 * tipWindow if the intersection of tipWindow and
                 * resultsTable.getParent() does NOT comprise the mouse's
                 * location.
                 */
                if (intersection == null
                        || !intersection.contains(e.getPoint())) {
                    tipWindow.setVisible(false);
                }
            } else {
                tipWindow.setVisible(false);
            }
        }

        /**
         * {@inheritDoc}
         */
        @Override
        public void mousePressed(MouseEvent e) {
            clearHoverCell();
            tipWindow.setVisible(false);
        }

        /**
         * {@inheritDoc}
         */
        @Override
        public void mouseReleased(MouseEvent e) {
        }

        /**
         * {@inheritDoc}
         */
        @Override
        public void mouseDragged(MouseEvent e) {
            clearHoverCell();
            tipWindow.setVisible(false);
        }

        /**
         * {@inheritDoc}
         */
        @Override
        public void mouseMoved(MouseEvent e) {
            int flag = branchFlag;
            int row = table.rowAtPoint(e.getPoint());
            int col = table.columnAtPoint(e.getPoint());

            if (col == 4 && row > -1) {
                if (row == lastRow && col == lastColumn) {
                    return;
                } else {
                    tipWindow.setVisible(false);
                }

                ValidationMessage message = resultsModel.getRow(row);
                Object value = table.getValueAt(row, col);
                FontMetrics fm = table.getFontMetrics(table.getFont());
                int valueWidth = SwingUtilities.computeStringWidth(fm,
                        value.toString());
                int maxWidth = table.getColumnModel().getColumn(col).getWidth()
                        - 2 * table.getIntercellSpacing().width;

                int popWidth = SwingUtilities.computeStringWidth(fm, STRINGS);

                maxWidth -= popWidth;
                boolean showTip = true;
                if (message == null || valueWidth <= maxWidth + 2) {
                    showTip = false;
                }
                if (showTip) {
                    int holdCount = 80;

                    if (value.toString().length() >= holdCount) {
                        String valueString = value.toString().trim();
                        tipText(wrapText(valueString, "\n", holdCount, 10));

                        table.setValueAt(value.toString().substring(0, holdCount)
                                + STRINGS, row, col);
                        if (flag != 0) {
                            tipText(TextUtils.wrapText(value.toString().trim()));
                        }
                    } else {
                        tipText(TextUtils.wrapText(value.toString().trim()));
                    }

                    if (resultsTable.isRowSelected(resultsTable.rowAtPoint(e
                            .getPoint()))) {
                        lastRow = row;
                        lastColumn = col;
                        return;
                    }
                    tipWindow.show(table, e.getX(), e.getY() + 20);
                    if (flag == 0) {
                        lastRow = row;
                        lastColumn = col;
                        return;
                    }
                }
                tipWindow.setVisible(false);
                if (flag != 0) {
                    tipWindow.setVisible(false);
                }
            } else {
                tipWindow.setVisible(false);
            }
            lastRow = row;
            lastColumn = col;
        }

        private void clearHoverCell() {
            lastColumn = -1;
            lastRow = -1;
        }
    }
}
