/*
 * Swing view that lists validation error reports in a sortable table and keeps its column widths
 * in step with content and with user resizing. The constructor builds the layout, optionally with
 * a title row holding an error count and toolbar, and only then registers itself with the
 * controller. Row presses, a key binding and header clicks go through small listener classes that
 * call back into the controller or relayout. Widths are recomputed on every table-model change,
 * while user drags of columns are remembered as fractions of the table width and reapplied; a
 * progress line can be overlaid on the table while validation runs.
 */
package com.nokia.em.poseidon.gui.raml;

import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.I18nManager;
import com.nokia.em.poseidon.frameworks.i18n.LocalizedNode;
import com.nokia.em.poseidon.frameworks.mvc.swing.SwingView;
import com.nokia.em.poseidon.frameworks.raml.ErrorReport;
import com.nokia.em.poseidon.gui.common.DialogUtils;
import com.nokia.em.poseidon.services.ui.UserInterface;
import com.nokia.em.poseidon.util.concurrency.NamedThread;
import com.nokia.laf.LafColors;
import com.nokia.laf.util.ColorUtils;
import com.nokia.laf.util.PaintUtils;
import com.nokia.widgets.commandbar.CommandBar;
import com.nokia.widgets.icons.ErrorIcon;
import com.nokia.widgets.icons.IconLibrary;
import com.nokia.widgets.labels.CountLabel;
import com.nokia.widgets.labels.TextLabel;
import com.nokia.widgets.table.BaseCellRenderer;
import com.nokia.widgets.table.SortableTableModel;
import com.nokia.widgets.table.WidgetTable;
import com.nokia.widgets.util.UiScaling;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Point;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.Icon;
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
 * This view shows validation results in a table, one row per result.
 */
public class ValidationResultsPanel extends SwingView implements PatternConstraint, TableModelListener, TableColumnModelListener
{

    /**
     * Floor for any width derived from a stored fraction, and the room reserved in fractionToWidth
     * for each column to the right of the one being sized.
     */
    private static final int MIN_COLUMN_WIDTH = 16;
    private static final int CELL_PADDING = 12;
    /**
     * Matches the 10-pixel gradient stripe painted by SeverityCellRenderer, so measureColumnWidth
     * adds it to column 0's text width.
     */
    private static final int SEVERITY_STRIPE_WIDTH = 10;
    protected static final int PROGRESS_BAR_X = 80;
    protected static final int WIDE_COLUMN_WIDTH = 260;
    protected static final int DEFAULT_COLUMN_WIDTH = 200;
    protected static final int CAPPED_COLUMN_MAX_WIDTH = 140;
    protected static final int DETAILS_COLUMN_WIDTH = 250;
    private static final int PROGRESS_Y = 2;
    /**
     * Looked up by index as resource keys, layout constraints, setting names and key-binding names
     * across the class.
     */
    private static final String[] STRINGS = new String[] {
        decode("", 5, 87, 77, 114, 2),
        decode("", 5, 87, 77, 114, 2),
        decode("", 5, 87, 77, 114, 2),
        decode("", 5, 87, 77, 114, 2),
        decode("", 5, 87, 77, 114, 2),
        decode("", 5, 87, 77, 114, 2),
        decode("", 5, 87, 77, 114, 2),
        decode("", 5, 87, 77, 114, 2),
        decode("", 5, 87, 77, 114, 2),
        decode("", 5, 87, 77, 114, 2),
        decode("", 5, 87, 77, 114, 2),
        decode("", 5, 87, 77, 114, 2),
        decode("", 5, 87, 77, 114, 2),
        decode("", 5, 87, 77, 114, 2),
        decode("", 5, 87, 77, 114, 2),
        decode("", 5, 87, 77, 114, 2),
        decode("", 5, 87, 77, 114, 2),
        decode("", 5, 87, 77, 114, 2),
        decode("", 5, 87, 77, 114, 2),
        decode("", 5, 87, 77, 114, 2),
        decode("", 5, 87, 77, 114, 2),
        decode("", 5, 87, 77, 114, 2),
        decode("", 5, 87, 77, 114, 2)
    };
    /**
     * Two-color gradient for the stripe in error rows; warningColors plays the same role for
     * warnings.
     */
    private static final Color[] errorColors = new Color[] {
        ColorUtils.parseColor(decode("", 5, 87, 77, 114, 2)),
        ColorUtils.parseColor(decode("", 5, 87, 77, 114, 2))
    };
    private static final Color[] warningColors = new Color[] {
        ColorUtils.parseColor(decode("", 5, 87, 77, 114, 2)),
        ColorUtils.parseColor(decode("", 5, 87, 77, 114, 2))
    };
    private static final ErrorIcon icon = new ErrorIcon(25, 6);

    protected LocalizedNode localized;
    protected ResultsTableModel resultsModel;
    protected CountLabel errorCountLabel = new CountLabel();
    protected boolean standalone = false;
    protected WidgetTable resultsTable;
    protected JProgressBar progressBar = new JProgressBar();
    protected JLabel progressLabel = TextLabel.create();
    protected CommandBar toolBar;
    protected AbstractAction detailsAction;
    /**
     * Maps a column index to its user-chosen width as a fraction of the table width; filled by
     * columnMarginChanged, read by columnWidth and remainingWidth, and nothing in this class
     * removes entries.
     */
    private Map<Integer, Double> columnFractions = new HashMap<Integer, Double>();
    private final TableColumn spareColumn = new TableColumn();
    /**
     * When true the table gets a sixth column; it is set from the runtime settings in the
     * constructor and not changed afterwards.
     */
    private boolean showSourceColumn = false;
    public static boolean debugEnabled = false;

    /**
     * Decodes a string stored with a five-value XOR key.
     */
    static String decode(String encoded, int key0, int key1, int key2, int key3, int key4)
    {
        char[] chars = encoded.toCharArray();
        int index = 0;
        do
        {
            int key;
            // The key cycles with character position: index 7 gives 7 % 5 = 2 and uses key2, and
            // index 10 wraps back to key0.
            switch(index % 5)
            {
                case 0:
                    key = key0;
                    break;
                case 1:
                    key = key1;
                    break;
                case 2:
                    key = key2;
                    break;
                case 3:
                    key = key3;
                    break;
                default:
                    key = key4;
                    break;
            }
            chars[index] = (char) (chars[index] ^ key);
            index++;
        }
        while(index < chars.length);
        // Interned, so equal decoded strings share one instance.
        return new String(chars).intern();
    }

    public ValidationResultsPanel(AbstractLogicalNode controller, boolean standalone)
    {
        super(controller);
        boolean wasDebugEnabled = debugEnabled;
        // Must be set before buildLayout, because createTable sizes its column-name array and sets
        // up column 5 from it; it holds when the setting named by STRINGS[13] equals STRINGS[12].
        showSourceColumn = STRINGS[12].equals(PoseidonRuntime.getInstance().getSettings().getProperty(STRINGS[13]));
        this.standalone = standalone;
        this.localized = I18nManager.getInstance().getLocalized(getClass());
        buildLayout();
        // Registered only after buildLayout, so the view handed to the controller already has its
        // table and model.
        controller.setView(this);
        if(NamedThread.debugEnabled) { debugEnabled = !wasDebugEnabled; }
    }

    public ValidationResultsPanel(AbstractLogicalNode controller)
    {
        this(controller, false);
    }

    protected void buildLayout()
    {
        setLayout(new BorderLayout());

        // Only a standalone panel gets the title row, count label and toolbar, so toolBar and
        // detailsAction stay null otherwise.
        if(standalone)
        {
            JPanel topPanel = new JPanel(new MigLayout(STRINGS[17]));
            topPanel.add(TextLabel.createTitle(localized.getString(STRINGS[21])));
            errorCountLabel.setVisible(false);
            topPanel.add( errorCountLabel, STRINGS[19]);
            topPanel.add(createToolBar(), STRINGS[20]);
            add(topPanel, STRINGS[18]);
        }

        // BorderLayout places a component added without a constraint in the center, so the table
        // fills the space below the title row.
        add(createTable());            // the middle panel
        progressBar.setIndeterminate(true);
        progressBar.setStringPainted(false);
        progressLabel.setText(localized.getString(STRINGS[22]));
    }

    protected CommandBar createToolBar()
    {
        toolBar = new ResultsCommandBar(this);
        detailsAction = new DetailsAction(this);
        detailsAction.putValue(STRINGS[15], IconLibrary.detailsIcon());
        toolBar.addAction(detailsAction, STRINGS[16]);
        return toolBar;
    }

    protected JScrollPane createTable()
    {
        boolean wasDebugEnabled = debugEnabled;
        // Five columns, or six with the source column; later code fetches column 4
        // unconditionally, so columns 0 to 4 must exist.
        final String[] columnNames = showSourceColumn ? new String[6] : new String[5];
        columnNames[0] = localized.getString(STRINGS[11]);
        columnNames[1] = localized.getString(STRINGS[2]);
        columnNames[3] = localized.getString(STRINGS[0]);
        columnNames[2] = localized.getString(STRINGS[9]);
        columnNames[4] = localized.getString(STRINGS[7]);
        if(showSourceColumn) { columnNames[5] = STRINGS[6]; }
        
        this.resultsModel = new ResultsTableModel(columnNames);
        resultsModel.addTableModelListener(this);
        // The table shows the sorter rather than resultsModel, so the listeners and actions built
        // below map view rows back with toModelIndex.
        SortableTableModel sorter = new SortableTableModel(resultsModel);
        sorter.setSorting(true, 0);
        resultsTable = new ResultsTable(sorter);

        if(standalone)
        {
            resultsTable.setStandalone(false);
            resultsTable.setBorder(BorderFactory.createEmptyBorder(1, 1, 1, 1));
            resultsTable.getTableHeader().setBorder(BorderFactory.createEmptyBorder(0, 1, 0, 1));
        }

        resultsTable.setName(STRINGS[8]);
        resultsTable.addMouseListener(new TableMouseListener(this, sorter));
        resultsTable.addMouseMotionListener(new CursorMotionListener(this));
        SelectedRowAction selectedRowAction = new SelectedRowAction(this, sorter);
        resultsTable.getInputMap(JComponent.WHEN_FOCUSED).put(KeyStroke.getKeyStroke(STRINGS[4]), STRINGS[3]);
        resultsTable.getActionMap().put(STRINGS[1],selectedRowAction);
        resultsTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        resultsTable.setEmptyText(localized.getString(STRINGS[10]));
        resultsTable.setBackground(getBackground());
        resultsTable.putClientProperty(STRINGS[5], false);

        TableColumnModel columnModel = resultsTable.getColumnModel();
        // Listening for margin changes lets user drags be remembered; updateColumnWidths detaches
        // this listener while it resizes.
        columnModel.addColumnModelListener(this);

        TableColumn severityColumn = columnModel.getColumn(0);
        severityColumn.setCellRenderer(new SeverityCellRenderer());
        updateColumnWidths();

        DetailsCellEditor cellEditor = new DetailsCellEditor();
        DetailsCellRenderer cellRenderer = new DetailsCellRenderer();
        TableColumn detailsColumn = columnModel.getColumn(4);
        detailsColumn.setCellRenderer(cellRenderer);
        detailsColumn.setCellEditor(cellEditor);

        JTableHeader tableHeader = resultsTable.getTableHeader();
        // Reordering is disabled because every width routine addresses view columns by fixed
        // position and uses the same index for the model column; a moved column would get another
        // column's width.
        tableHeader.setReorderingAllowed(false);
        tableHeader.addMouseListener(new HeaderClickListener(this));
        JScrollPane tablePane = new JScrollPane(resultsTable);
        tablePane.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED);
        if(wasDebugEnabled) { NamedThread.debugEnabled = !NamedThread.debugEnabled; }
        return tablePane;
    }

    private int countBySeverity(List<ErrorReport> errors, ErrorReport.Severity severity)
    {
        boolean skipCheck = debugEnabled;
        int count = 0;
        Iterator<ErrorReport> iterator = errors.iterator();
        while(skipCheck || iterator.hasNext())
        {
            skipCheck = false;
            // Compares with ==, which suffices for enum constants; for reports ERROR, WARNING,
            // ERROR and severity ERROR the count is 2.
            if(iterator.next().getSeverity() == severity) ++count;
        }
        return count;
    }

    /**
     * Set the table model data from the given list of validation results.
     */
    @Override
    public void setValidationResults(List<ErrorReport> errors)
    {
        resultsModel.setResults(errors);
        int numErrors = countBySeverity(errors, ErrorReport.Severity.ERROR);
        errorCountLabel.setItemCount(numErrors);
        // The progress bar has a parent only while setShowValidationProgress has added it to the
        // table, so the count stays hidden during validation.
        errorCountLabel.setVisible(progressBar.getParent() == null);
        errorCountLabel.updateUI();
        if(detailsAction != null)
            { detailsAction.setEnabled(numErrors > 0); }
    }

    @Override
    public void showMessage(String message, String errorCode, String detail)
    {
        // The dialog is parented to the application frame from the UserInterface service; message,
        // code and detail pass straight through, with null as the last argument.
        DialogUtils.showMessage(
            PoseidonRuntime.getInstance().getService(UserInterface.class).getFrame(),
            message, errorCode, detail, null
        );
    }

    public void setShowValidationProgress(boolean visible)
    {
        // Removing first keeps repeated calls from stacking copies; Container.remove has no effect
        // on a component that is not a child.
        resultsTable.remove(progressBar);
        resultsTable.remove(progressLabel);
        if(visible)
        {
            // The empty-table text is cleared so it does not paint under the progress line at the
            // top of the table.
            resultsTable.setEmptyText("");
            resultsTable.add(progressLabel);
            resultsTable.add(progressBar);
            // Label at (5, 2) and bar at (80, 2) sized 100 by 15, all scaled for the display and
            // placed by hand with setLocation and setSize.
            progressLabel.setLocation(UiScaling.scale(new Point(5, 2)));
            progressLabel.setSize(progressLabel.getPreferredSize());
            progressBar.setLocation(UiScaling.scale(new Point(PROGRESS_BAR_X, 2)));
            progressBar.setSize(UiScaling.scale(new Dimension(100, 15)));
            errorCountLabel.setText("");
            if(debugEnabled)
                { resultsTable.setEmptyText(localized.getString(STRINGS[14])); }
        }
        else
        {
            resultsTable.setEmptyText(localized.getString(STRINGS[14]));
        }
        resultsTable.revalidate();
        resultsTable.repaint();

    }

    @Override
    public void columnMarginChanged(ChangeEvent e)
    {
        JTableHeader tableHeader = resultsTable.getTableHeader();
        TableColumnModel columnModel = resultsTable.getColumnModel();
        TableColumn detailsColumn = columnModel.getColumn(4);
        TableColumn sourceColumn = null;
        // The header reports a resizing column during a drag of a header edge; updateColumnWidths
        // also sets it to column 4, which the check below excludes, so only user drags of the
        // other columns are stored.
        TableColumn resizingColumn = tableHeader.getResizingColumn();
        if(showSourceColumn) { sourceColumn = columnModel.getColumn(5); }

        if(resizingColumn != null && !resizingColumn.equals(spareColumn) &&
           resizingColumn != detailsColumn && resizingColumn != sourceColumn)
        {
            int columnIndex = columnModel.getColumnIndex(resizingColumn.getIdentifier());
            int tableWidth = resultsTable.getWidth();
            // Example: a 150-pixel column in a 600-pixel table is stored as 0.25, and
            // fractionToWidth later turns that back into a quarter of the current table width.
            double widthFraction = resizingColumn.getWidth() * 1.0F / tableWidth;
            columnFractions.put(columnIndex, widthFraction);
            if(!debugEnabled) { return; }
        }
        updateColumnWidths();
    }

    @Override
    public void columnMoved(TableColumnModelEvent e)
    {
        // not implemented
    }

    @Override
    public void columnRemoved(TableColumnModelEvent e)
    {
        // not implemented
    }

    @Override
    public void columnSelectionChanged(ListSelectionEvent e)
    {
        // not implemented
    }

    @Override
    public void columnAdded(TableColumnModelEvent e)
    {
        // not implemented
    }

    @Override
    public void tableChanged(TableModelEvent e)
    {
        updateColumnWidths();
    }

    private void updateColumnWidths()
    {
        TableColumnModel columnModel = resultsTable.getColumnModel();
        columnModel.removeColumnModelListener(this);   // prevent this triggering further update, which forces an infinite regress
        // Naming column 4 as the resizing column makes JTable's own layout treat it as the column
        // being adjusted when widths are reconciled, and makes columnMarginChanged skip it.
        resultsTable.getTableHeader().setResizingColumn(columnModel.getColumn(4));

        // Columns are sized in the order 0, 2, 1, 3; fractionToWidth reads the current widths of
        // columns to the left, so this order decides which widths it sees.
        resizeColumn( 0);
        resizeColumn( 2);
        resizeColumn( 1);
        resizeColumn( 3);

        int rowCount = resultsModel.getRowCount();
        // With rows, column 5 is sized from content; with an empty table it is set to the full
        // table width.
        if(showSourceColumn)
        {
            if(rowCount > 0)
                { resizeColumn( 5); 
                if(debugEnabled) { setColumnWidth( 5, columnModel, resultsTable.getWidth()); }
            }
            else
                { setColumnWidth( 5, columnModel, resultsTable.getWidth()); }
        }

        // Column 4 is sized here only for an empty table; otherwise it keeps whatever width the
        // layout leaves it.
        if(rowCount == 0) { resizeColumn( 4); }

        relayout();
        doLayout();
        columnModel.addColumnModelListener(this);

    }

    private void resizeColumn(int columnIndex)
    {
        TableColumnModel columnModel = resultsTable.getColumnModel();
        setColumnWidth(columnIndex, columnModel, columnWidth(columnIndex));
    }

    private int columnWidth(int columnIndex)
    {
        int columnWidth = 0;
        if(columnFractions.containsKey(columnIndex))
        {
            columnWidth = fractionToWidth(columnIndex, columnFractions.get(columnIndex));
            if(!debugEnabled) return columnWidth;
        }
        columnWidth = preferredColumnWidth(columnIndex);
        return columnWidth;
    }

    private int fractionToWidth(int columnIndex, double fraction)
    {
        boolean loopVar = debugEnabled;
        int tableWidth = resultsTable.getWidth();
        // Example: a 900-pixel table, fraction 0.4, column 2 of 5 gives 360; columns 0 and 1 at
        // 100 and 150 plus 16 each for columns 3 and 4 leave 900 - 282 = 618, so 360 stands, while
        // fraction 0.8 gives 720, cut to 618.
        int desiredWidth = (int)(tableWidth * fraction);
        if(desiredWidth > MIN_COLUMN_WIDTH)
        {
            int absoluteWidth = 0;
            boolean skipCheck = loopVar;
            for(int i = 0; skipCheck || i < columnIndex; ++i)
            {
                skipCheck = false;
                absoluteWidth += resultsTable.getColumnModel().getColumn(i).getWidth();
            }
            skipCheck = loopVar;
            for(int i = columnIndex + 1; skipCheck || i < resultsTable.getColumnModel().getColumnCount(); ++i)
            {
                skipCheck = false;
                absoluteWidth += MIN_COLUMN_WIDTH;
            }
            int freeWidth = tableWidth - absoluteWidth;
            desiredWidth = desiredWidth > freeWidth ? freeWidth : desiredWidth;
        }
        else
            { desiredWidth = MIN_COLUMN_WIDTH; }
        return desiredWidth;
    }

    private int preferredColumnWidth(int columnIndex)
    {
        // Without the source column, column 4 is last and takes the remaining width instead of its
        // content width.
        if(columnIndex == 4 && !showSourceColumn)
        {
            int remainingWidth = remainingWidth();
            if(!debugEnabled) return remainingWidth;
        }

        int columnWidth = 0;
        int numRows = resultsModel.getRowCount();
        if(numRows > 0)
            { columnWidth = measureColumnWidth(columnIndex, numRows); }
        int headerWidth = headerTextWidth(columnIndex);
        columnWidth = columnWidth > headerWidth ? columnWidth : headerWidth;
        // The wider of content and header text plus 22 pixels; example: content 90 and header 60
        // give 112.
        columnWidth += 22;
        return columnWidth;
    }

    private int remainingWidth()
    {
        boolean debug = debugEnabled;
        // Starts from the table width and subtracts the accumulated columnFractions entries of the
        // columns other than 4.
        int panelWidth = resultsTable.getWidth();
        int     widthToDate  = 0;
        Iterator iterator = columnFractions.keySet().iterator();
        boolean skipCheck = debug;
        
        while(skipCheck || iterator.hasNext())
        {
            skipCheck = false;
            int columnIndex = (Integer)iterator.next();
            if(columnIndex == 4 && !debug) { continue; }
            widthToDate += columnFractions.get(columnIndex);
        }
        return panelWidth - widthToDate;
    }

    private int measureColumnWidth(int columnIndex, int numRows)
    {
        boolean debug = debugEnabled;
        int contentWidth = 0;
        boolean skipCheck = debug;
        for(int i = 0; skipCheck || i < numRows; ++i)
        {
            skipCheck = false;
            int cellWidth = 0;
            // Rows are read in model order, so the result does not depend on sorting; null cells
            // count as zero width.
            Object value = resultsModel.getValueAt(i, columnIndex);
            if(value != null)
            {
                String valString = value.toString();
                cellWidth = resultsTable.getFontMetrics(this.getFont()).stringWidth(valString);
            }
            contentWidth = cellWidth > contentWidth ? cellWidth : contentWidth;
            // Column 3 is capped at 140 pixels, and the scan stops once the cap is reached because
            // no later row can change the result.
            if(columnIndex == 3 && contentWidth >= CAPPED_COLUMN_MAX_WIDTH)
            {
                contentWidth = CAPPED_COLUMN_MAX_WIDTH;
                if(!debug) { break; }
            }
        }
        if(columnIndex == 0)
            { contentWidth += SEVERITY_STRIPE_WIDTH; }
        return contentWidth;
    }

    private int headerTextWidth(int columnIndex)
    {
        int columnWidth = 0;
        String headerText = resultsModel.getColumnName(columnIndex);
        FontMetrics fontMetrics = resultsTable.getFontMetrics(resultsTable.getFont());
        columnWidth = fontMetrics.stringWidth( headerText);
        return columnWidth;
    }

    private void setColumnWidth(int columnIndex, TableColumnModel columnModel, int width)
    {
        // JTable's layout works from the preferred width on the next doLayout, while setWidth
        // changes the current width at once.
        columnModel.getColumn(columnIndex).setPreferredWidth(width);
        columnModel.getColumn(columnIndex).setWidth( width);
    }

    public void relayout()
    {
        resultsTable.revalidate();
        resultsTable.doLayout();
        resultsTable.repaint();
    }

    /**
     * Nested class which provides the display for the first column.
     */
    private class SeverityCellRenderer extends BaseCellRenderer
    {
        /**
         * Set in getTableCellRendererComponent and read in paintComponent; this works because
         * JTable configures and paints its single renderer one cell at a time.
         */
        private ErrorReport.Severity severity = null;  // cached for later use
        private static final String FOCUS_PROPERTY = decode("", 46, 79, 11, 109, 99);

        public SeverityCellRenderer()
        {
            super(SwingConstants.LEFT);
        }

        @Override
        public Component getTableCellRendererComponent(
                JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column
        )
        {
            // Column 0 values must be Severity or null or the cast fails; null paints no stripe.
            severity = (ErrorReport.Severity) value;
            Icon icon = ValidationResultsPanel.icon;
            setIcon(icon);
            return super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
        }

        @Override
        protected void paintComponent(Graphics g)
        {
            super.paintComponent(g);

            Color[] colors = severityColors();
            if(colors != null)
            {
                PaintUtils.paintGradient(this, g, colors, 0, 0, 10, getHeight()-1);
            }
        }

        @Override
        protected void paintBorder(Graphics g)
        {
            // Replaces the inherited border painting: only a focus rectangle is drawn, when the
            // client property is Boolean.TRUE or the component has focus.
            boolean drawBox = Boolean.TRUE.equals(getClientProperty(FOCUS_PROPERTY)) || hasFocus();
            if(drawBox)
            {
                g.setColor(LafColors.getFocusColor());
                g.drawRect(0, 0, getWidth()-1, getHeight()-1);
            }
        }

        private Color[] severityColors()
        {
            // Severities other than ERROR and WARNING, and null, get no stripe.
            if(ErrorReport.Severity.ERROR.equals(severity))
            {
                return errorColors;
            }
            if(ErrorReport.Severity.WARNING.equals(severity))
            {
                return warningColors;
            }
            return null;
        }
    }

}
