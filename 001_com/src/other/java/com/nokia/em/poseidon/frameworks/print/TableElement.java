/*
 * Prints the contents of a Swing JTable as a grid of rendered cells that can be split across
 * pages. fits drives the layout. It counts rows, adding one or two header rows, and measure asks a
 * CellRenderer for the size of each cell, chosen by the value's class. fitRows then decides how
 * many rows fit the container and copies the rows that do not fit into tableView, and
 * computeGridLines stores the line segments that paint draws later. getPrevious builds a new
 * element from tableView, and getNext builds one from the full model, both with the same display
 * settings. The layout arrays are shared between these steps, so fits must run before paint.
 */
package com.nokia.em.poseidon.frameworks.print;

import com.nokia.widgets.table.ColumnHeaderTable;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JTable;
import javax.swing.table.TableModel;

public class TableElement extends PrintElement {

    protected JTable table;
    // display members
    protected int paddingTop = 10;
    protected int paddingBottom = 10;
    protected int paddingLeft = 10;
    protected int paddingRight = 10;
    /**
     * Sizes filled in by measure; the offset arrays hold one more entry than the counts, as
     * running positions that start at 0.
     */
    protected double[] columnWidths;
    protected double[] rowHeights;
    protected double[] columnOffsets;
    protected double[] rowOffsets;
    protected double tableWidth;
    protected double tableHeight;
    /**
     * Number of printed rows, header rows included, that fitRows places in the current container.
     */
    protected int visibleRowCount;
    protected int columnCount;
    /**
     * Data rows plus the column header row and, when group headers exist, one more row for them.
     */
    protected int rowCount;
    protected boolean gridVisible = true;
    private boolean footerVisible = false;
    private String footerText = " ";
    protected CompositeElement context;
    /**
     * Renderers are keyed by exact value class and getRenderer does no superclass lookup, so any
     * class that is not mapped uses defaultRenderer.
     */
    private Map<Class, CellRenderer> renderers;
    /**
     * Caps a column's width only when it is above 10; at 10 or below, columns grow to fit their
     * content.
     */
    protected int maxColumnWidth = 1;
    protected boolean headerRowShown;
    protected boolean headerSeparator;
    protected boolean headerWrapped;
    /**
     * Number of header rows above the data; fits adds one on each call when group headers exist,
     * and updateSize sets it to 2 or 3 when a header wraps.
     */
    protected int headerRowCount = 1;
    /**
     * Y position of the separator under the first row, relative to the table; set by
     * computeGridLines.
     */
    protected double headerLineY;
    private static final CellRenderer defaultRenderer = new TextRenderer();
    private static final String[] strings = {
            decode(""), decode(""), decode(""), decode(""), decode("")};
    private ColumnHeaderTable tableView;
    /**
     * Optional group header for each column index, read from a client property of the table; when
     * present, a row above the normal header row is printed.
     */
    private Map<Integer, Object> columnHeaders;
    private static final int columnSpan = 3;
    private static final int rowSpan = 2;
    /**
     * Line segments stored as int arrays {x1, y1, x2, y2} relative to the table origin;
     * computeGridLines rebuilds them.
     */
    protected List cellLines = new ArrayList();
    private Font font;
    /**
     * Height of the grid drawn in this container; it is smaller than tableHeight when rows are
     * split off.
     */
    protected double gridHeight;

    public TableElement(TableModel tableModel, CompositeElement context) {
        this(new JTable(tableModel), context);
    }

    /**
     * Registers text and icon renderers; ImageIcon needs its own entry because lookup uses the
     * exact class. The font comes from context here, so context must not be null.
     */
    public TableElement(JTable table, CompositeElement context) {
        super();
        this.context = context;
        this.table = table;
        renderers = new HashMap<Class, CellRenderer>();

        setRenderer(String.class, new TextRenderer());
        setRenderer(Icon.class, new IconRenderer());
        setRenderer(ImageIcon.class, new IconRenderer());

        font = createContent().getFont();

        Object columnHeaderMap = table.getClientProperty(strings[4]);
        if (null != columnHeaderMap) {
            columnHeaders = (Map<Integer, Object>) columnHeaderMap;
        }
    }

    private static String decode(String value) {
        char[] chars = value.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            int key;
            switch (index % 5) {
                case 0:
                    key = 100;
                    break;
                case 1:
                    key = 43;
                    break;
                case 2:
                    key = 65;
                    break;
                case 3:
                    key = 33;
                    break;
                default:
                    key = 44;
                    break;
            }
            chars[index] = (char) (chars[index] ^ key);
        }
        return new String(chars).intern();
    }

    public void setRenderer(Class type, CellRenderer renderer) {
        renderers.put(type, renderer);
    }

    public CellRenderer getRenderer(Class type) {
        if (renderers.containsKey(type))
            return renderers.get(type);
        else
            return defaultRenderer;
    }

    public void setGridVisible(boolean gridVisible) {
        this.gridVisible = gridVisible;
    }

    public boolean isGridVisible() {
        return gridVisible;
    }

    // Used to create a table where there are margins between the text and the
    // grid
    public void setPaddingTop(int p) {
        paddingTop = p;
    }

    public void setPaddingBottom(int p) {
        paddingBottom = p;
    }

    public void setPaddingLeft(int p) {
        paddingLeft = p;
    }

    public void setPaddingRight(int p) {
        paddingRight = p;
    }

    public int getPaddingTop() {
        return paddingTop;
    }

    public int getPaddingBottom() {
        return paddingBottom;
    }

    public int getPaddingLeft() {
        return paddingLeft;
    }

    public int getPaddingRight() {
        return paddingRight;
    }

    public void setMaxColumnWidth(int maxWidth) {
        maxColumnWidth = maxWidth;
    }

    public int getMaxColumnWidth() {
        return maxColumnWidth;
    }

    /**
     * Width left for cell content; for example, maxColumnWidth 200 with 10 padding on each side
     * gives 180. With the default of 1 this is negative, so updateSize never measures again with
     * wrapping.
     */
    public int getAvailableWidth() {
        return maxColumnWidth - paddingLeft - paddingRight;
    }

    public void setHeaderRowShown(boolean value) {
        headerRowShown = value;
    }

    public boolean isHeaderRowShown() {
        return headerRowShown;
    }

    public void setHeaderSeparator(boolean value) {
        headerSeparator = value;
    }

    public boolean isHeaderSeparator() {
        return headerSeparator;
    }

    /**
     * Also passes the font to each registered renderer; defaultRenderer is not in the map and gets
     * its font when paint and updateSize call setFont.
     */
    public void setFont(Font value) {
        font = value;
        for (Iterator i = renderers.keySet().iterator(); i.hasNext();) {
            //set fonts for each renderer
            renderers.get(i.next()).setFont(value);
        }
    }

    @Override
    public String toString() {
        // Joins the column count, row count, grid flag and header flag, with entries of strings
        // between them, followed by the superclass text.
        StringBuilder builder = new StringBuilder();

        builder.append(strings[0]);
        builder.append(table.getColumnCount());
        builder.append(strings[3]);
        builder.append(table.getRowCount());
        builder.append(strings[2]);
        builder.append(gridVisible);
        builder.append(strings[1]);
        builder.append(headerRowShown);
        builder.append(super.toString());

        return builder.toString();
    }

    @Override
    public Font getFont() {
        if (font == null)
            font = createContent().getFont();
        return font;
    }

    @Override
    public double getWidth2() {
        return tableWidth;
    }

    @Override
    protected boolean fits(CompositeElement context) {
        // fitColumns uses the width from the previous measure; on the first call columnWidths is
        // null, so nothing changes.
        fitColumns();
        columnCount = table.getColumnCount();
        rowCount = table.getRowCount();

        // Example: 5 data rows with both a header row and group headers give rowCount 7.
        if (headerRowShown) rowCount++;
        if(headerRowShown && hasColumnHeaders()){
            rowCount++;
            headerRowCount++;
        }
        // measure must follow the row count update, because it sizes rowHeights from rowCount.
        measure();
        // Starts by assuming every row fits; fitRows lowers visibleRowCount and gridHeight when it
        // paginates.
        visibleRowCount = rowCount;
        gridHeight = tableHeight;
        boolean result = fitRows(context);
        computeGridLines();
        // The extra pixel keeps the line at y equal to gridHeight inside the bounds.
        setBounds(new Rectangle((int) tableWidth, (int) gridHeight + 1));
        // false means rows were split off into tableView for another container.
        return result;
    }

    private boolean hasColumnHeaders(){
        return columnHeaders != null && !columnHeaders.isEmpty();
    }

    /**
     * When the last measured width is wider than the available size, each column gets an equal
     * share; for example, 900 pixels of table in a 600-pixel area with 3 columns gives 200 per
     * column, which the next measure applies.
     */
    public void fitColumns() {
        if (tableWidth > getSize2().getWidth() && columnWidths != null)
            setMaxColumnWidth((int) (getSize2().getWidth() / columnWidths.length));

    }

    protected void paintLine(Graphics graphics) {
        graphics.drawLine((int) getAbsoluteX(), (int) (headerLineY + getAbsoluteY()),
                (int) (getAbsoluteX() + tableWidth), (int) (headerLineY + getAbsoluteY()));
    }

    protected void computeGridLines() {
        cellLines.clear();
        columnOffsets = new double[columnCount + 1];
        rowOffsets = new double[rowCount + 1];

        columnOffsets[0] = 0;
        rowOffsets[0] = 0;

        for (int i = 0; i < columnOffsets.length - 1; i++) {
            // Widths are cut to ints before they are added, so lines fall on whole pixels; a
            // vertical line of full gridHeight is added at each column's right edge.
            columnOffsets[i + 1] = columnOffsets[i] + (int) columnWidths[i];
            cellLines.add(new int[]{(int) columnOffsets[i + 1], 0, (int) columnOffsets[i + 1], (int) gridHeight});
        }

        // Only visible rows get an offset and a bottom line; offsets past visibleRowCount stay 0.
        for (int i = 0; i < visibleRowCount; i++) {
            rowOffsets[i + 1] = rowOffsets[i] + (int) rowHeights[i];
            cellLines.add(new int[]{0, (int) rowOffsets[i + 1], (int) tableWidth, (int) rowOffsets[i + 1]});
        }
        if(rowHeights.length > 0){
            // The separator sits 2 pixels above the bottom of the first row; with no rows the
            // separator is switched off, so paintGrid skips it.
            headerLineY = rowOffsets[0]+rowHeights[0]-2;
        }else{
            headerSeparator = false;
        }
        // top and left border of the grid
        cellLines.add(new int[]{0, 0, (int) tableWidth, 0});
        cellLines.add(new int[]{0, 0, 0, (int) gridHeight});
    }


    @Override
    protected void paint(Graphics graphics) {
        graphics.setFont(getFont());
        Graphics2D g2 = (Graphics2D) graphics;

        CellRenderer renderer = null;
        Object value = null;

        AffineTransform postTranslation = null;
        AffineTransform saveTransform = g2.getTransform();
        Shape saveClip = graphics.getClip();

        AffineTransform autoTransform = new AffineTransform();

        int cellContentX = 0;
        int cellContentY = 0;
        paintGrid(graphics);
        // With a header row, one row more than visibleRowCount is painted, still limited by the
        // length of rowHeights.
        int calcRowCount = headerRowShown ? visibleRowCount + 1 : visibleRowCount;
        // paint table content
        for (int col = 0; col < columnCount; col++) {
            for (int row = 0; row < calcRowCount && row < rowHeights.length; row++) {

                // paint inside this cell
                int columnWidth = (int) columnWidths[col];
                int rowHeight = (int) rowHeights[row];

                if (hasColumnHeaders()) {
                    value = getValueWithHeaders(col, row);
                } else {
                    value = getTableValue(col, row);
                }

                // value is never null here, because both lookups replace null with a single space.
                renderer = getRenderer(value.getClass());

                if (renderer != null) {
                    renderer.setFont(getFont());
                    postTranslation = autoTransform;
                    cellContentX = (int) (columnOffsets[col]);
                    cellContentY = (int) (rowOffsets[row]);
                    // Moves the origin to the cell's top-left corner inside the padding, in page
                    // coordinates.
                    postTranslation.setTransform(1, 0, 0, 1, cellContentX + getAbsoluteX() + paddingLeft, cellContentY + getAbsoluteY() + paddingTop);
                    g2.transform(postTranslation);
                    //set the clip boundaries according to column and row size and padding - the column cannot be smaller than 1 pixel
                    g2.setClip(0, 0, (columnWidth - paddingLeft - paddingRight > 0) ? columnWidth - paddingLeft - paddingRight : 1,
                             (rowHeight - paddingTop - paddingBottom > 0) ? rowHeight - paddingTop - paddingBottom : 1);
                    renderer.paint(g2, value);
                    // The transform is restored after each cell so the translations do not add up.
                    g2.setTransform(saveTransform); // reset transform
                }
            }
        }
        // reset graphics
        g2.setTransform(saveTransform);
        g2.setClip(saveClip);

        // The footer is painted after the transform and clip are restored.
        paintFooter(graphics);

    }

    private Object getTableValue(int col, int row) {
        Object value;
        // Printed row 0 is the column header, so data rows move up by one; for example, with a
        // header, printed row 3 reads model row 2.
        if (headerRowShown && row == 0) {
            value = table.getColumnModel().getColumn(col).getHeaderValue();
        } else {
            if(headerRowShown){
                value = table.getValueAt(row-1, col);
            }else{
                value = table.getValueAt(row, col) ;
            }
        }
        if (value == null) {
            value = " ";
        }
        return value;
    }

    private Object getValueWithHeaders(int col, int row) {
        Object value;
        // With group headers, row 0 is the group header and row 1 the column header, so data
        // starts at printed row 2.
        if (headerRowShown && row == 0) {
            value = columnHeaders.get(col);
        } else if (headerRowShown && row == 1) {
            value = table.getColumnModel().getColumn(col).getHeaderValue();
        } else {
            value = headerRowShown?table.getValueAt(row - 2, col) : table.getValueAt(row, col);
        }
        if (value == null) {
            value = " ";
        }
        return value;
    }

    @Override
    protected PrintElement getPrevious() {
        // Stays null until fitRows has split the table; the font is not copied and comes from
        // context in the constructor.
        TableElement previous = null;
        if (tableView != null) {
            previous = new TableElement(tableView.getModel(), context);
            previous.setHeaderSeparator(isHeaderSeparator());
            previous.setHeaderRowShown(isHeaderRowShown());
            previous.setGridVisible(isGridVisible());
            previous.setPaddingTop(getPaddingTop());
            previous.setPaddingBottom(getPaddingBottom());
            previous.setPaddingLeft(getPaddingLeft());
            previous.setPaddingRight(getPaddingRight());
            previous.setMaxColumnWidth(getMaxColumnWidth());
        }
        return previous;
    }

    @Override
    protected void setWrapping(boolean value) {
        footerVisible = value;
    }

    @Override
    protected void setFontStyle(int style) {
        footerText = String.valueOf(style);
    }

    @Override
    protected CompositeElement createContent() {
        return context;
    }

    @Override
    protected PrintElement getNext() {
        // Builds a new element over the full model of this table, copying the settings and the
        // font.
        TableElement next = new TableElement(table.getModel(), createContent());
        next.setHeaderSeparator(isHeaderSeparator());
        next.setHeaderRowShown(isHeaderRowShown());
        next.setGridVisible(isGridVisible());
        next.setPaddingTop(getPaddingTop());
        next.setPaddingBottom(getPaddingBottom());
        next.setPaddingLeft(getPaddingLeft());
        next.setPaddingRight(getPaddingRight());
        next.setMaxColumnWidth(getMaxColumnWidth());
        next.setFont(getFont());
        return next;
    }

    @Override
    protected void layoutInto(CompositeElement context) {
        this.context = context;
    }

    protected void measure() {
        // New arrays start at zero, so each cell can only make its row taller and its column
        // wider.
        columnWidths = new double[columnCount];
        rowHeights = new double[rowCount];
        //first we measure the original table
        for (int row = 0; row < rowCount; row++) {
            for (int col = 0; col < columnCount; col++) {
                if (hasColumnHeaders()) {
                    measureCellWithHeaders(row, col);
                } else {
                    measureCell(row, col);
                }
            }
        }

        //then sum up the row heights and the widths of the columns

        double total = 0;

        for (int i = 0; i < rowHeights.length; i++) {
            total += rowHeights[i];
        }

        tableHeight = total;

        total = 0;


        for (int i = 0; i < columnWidths.length; i++) {
            total += columnWidths[i];
        }

        tableWidth = total;
    }


    private void measureCell(int row, int col) {
        if (headerRowShown && row == 0) {
            updateSize(table.getColumnModel().getColumn(col).getHeaderValue(), row, col);
        } else {
            // Null data cells are skipped and leave their row and column at the current size;
            // printed rows map to model rows as in getTableValue.
            if (headerRowShown && table.getValueAt(row-1, col) != null) {
                updateSize(table.getValueAt(row-1, col), row, col);
            }else{
                if(!headerRowShown && table.getValueAt(row, col) != null){
                    updateSize(table.getValueAt(row, col), row, col);
                }
            }
        }
    }

    private void measureCellWithHeaders(int row, int col) {
        if(headerRowShown){
            if (row == 0) {
                // A missing group header reaches updateSize as null and is measured as a single
                // space.
                updateSize(columnHeaders.get(col), row, col);
                return;
            }
            if (row == 1) {
                updateSize(table.getColumnModel().getColumn(col).getHeaderValue(), row, col);
                return;
            }
            if(table.getValueAt(row-2, col) == null)
                return;
            updateSize(table.getValueAt(row - 2, col), row, col);

        }else{
            if (table.getValueAt(row, col) != null) {
                updateSize(table.getValueAt(row, col), row, col);
            }
        }
    }

    protected boolean fitRows(CompositeElement context) {
        int maxHeight = 0;
        double pageHeight = 0;
        // With a null context both limits stay 0, so any table with a height above 0 paginates.
        if (context != null) {
            // A PrintPage limits by its bounds but uses its imageable height for the single-row
            // test; other containers use their own height for both.
            if (context instanceof PrintPage) {
                maxHeight = ((PrintPage) context).getBounds2().height;
                pageHeight = ((PrintPage) context).getImageableSize().getHeight();
            }else{
                maxHeight = context.getBounds().height;
                pageHeight = context.getBounds().height;
            }
        }


        if (tableHeight > maxHeight) {
            //there is not enough space, we need to paginate
            int pageHeightAdded = hasHeaderRow() ? (int) rowHeights[0] : 0;
            int i = 0;
            visibleRowCount = 0;
            while (i < rowHeights.length && pageHeightAdded < maxHeight) {
                pageHeightAdded += rowHeights[i];
                i++;
            }
            // Continuing the example, the header makes visibleRowCount 2.
            adjustVisibleRows(i);
            if (getVisibleRowHeight() < pageHeight) {
                // If the next row is shorter than the page, the grid ends before it; in the
                // example, 80 minus 20 gives gridHeight 60, and the remaining rows go to
                // tableView.
                gridHeight = pageHeightAdded - rowHeights[visibleRowCount];
                buildTableView(visibleRowCount);
                return false;
            } else {
                // When the next row is taller than the page, the table still splits if there is
                // more than one data row; otherwise the header and the single row stay, and true
                // is returned.
                if ((headerRowShown && rowCount>2) || (!headerRowShown && rowCount >1)){

                    gridHeight = pageHeightAdded;
                    buildTableView(visibleRowCount);
                    return false;
                } else {
                    visibleRowCount = headerRowShown ? 2 : 1;
                    return true;
                }

            }
        } else {
            return true;
        }
    }

    private void adjustVisibleRows(int i) {
        // Drops one for the header row and keeps the count below the length of rowHeights, so the
        // lookup of rowHeights at visibleRowCount in fitRows stays in range.
        visibleRowCount = (hasHeaderRow() && i > 0) ? (i - 1) : i;
        if(visibleRowCount == rowHeights.length) visibleRowCount = rowHeights.length - 1;
    }

    private double getVisibleRowHeight() {
        double visible= 0;
        // Height of the first row not shown; with one visible row under a header, it adds up the
        // first two rows instead.
        if (visibleRowCount == 1 && hasHeaderRow()) {
            visible = rowHeights[0] + rowHeights[1];
        }else if (rowHeights.length > visibleRowCount){
            visible = rowHeights[visibleRowCount];
        }else{
            visible = rowHeights[0];
        }
        return visible;
    }

    protected void updateSize(Object value, int row, int col) {

        CellRenderer renderer = null;
        Dimension size = null;
        // null becomes a space so it has a class for the renderer lookup.
        Object cellValue = (value != null) ? value : " ";

        renderer = getRenderer(cellValue.getClass());
        if (renderer != null) {
            renderer.setFont(getFont());
            size = renderer.measure(cellValue, this, false);
            //if the cell is wider than the available column width, measure again with wrapping enabled
            if (size.getWidth() > getAvailableWidth() && getAvailableWidth() > 10) {
                size = renderer.measure(cellValue, this, true);
                if(headerRowShown && row == 0){
                    headerWrapped = true;
                    headerRowCount = hasColumnHeaders() ? 3 : 2;
                }
            }

            // Example: a cell 14 pixels high with 10 pixels of top and bottom padding needs 34;
            // the row keeps the largest such value among its cells.
            rowHeights[row] = Math.max(size.getHeight() + paddingTop + paddingBottom, rowHeights[row]);

            //if the measured size plus left and right padding is wider than the column, the column becomes
            //that size, limited to maxColumnWidth when maxColumnWidth is larger than 10
            if (size.getWidth() + paddingLeft + paddingRight > columnWidths[col])
                if (maxColumnWidth > 10)
                    columnWidths[col] = Math.min(maxColumnWidth, size.getWidth() + paddingLeft + paddingRight);
                else
                    columnWidths[col] = size.getWidth() + paddingLeft + paddingRight;

        }
    }

    protected void buildTableView(int start) {
        // whenever the table needs to be broken up, a new table is built that holds the rows from start on
        Object[] headers = null;
        // Copies printed rows from start up to end into a new table; for example, rowCount 11 with
        // a header row and start 4 gives end 10 and 6 copied rows.
        int end = headerRowShown ? rowCount - 1 : rowCount;
        Object[][] tableData = new Object[end - start][columnCount];
        headers = new Object[columnCount];
        Object value = null;

        for (int j = 0; j < columnCount; j++) {
            // The column header values become the headers of the new table.
            headers[j] = table.getColumnModel().getColumn(j).getHeaderValue();
        }

        for (int col = 0, row, rowNumber; col < columnCount; col++) {

            rowNumber = 0;
            row = start;
            while (row < end) {

                if (!headerRowShown) {
                    value = table.getValueAt(row, col);
                } else{
                    if(hasColumnHeaders()){
                        if (row == 0) {
                            value = columnHeaders.get(col);
                        } else if (row == 1) {
                            value = table.getColumnModel().getColumn(col).getHeaderValue();
                        } else {
                            value = table.getValueAt(row - 2, col);
                        }
                    }else{
                        if(table.getRowCount() > row){
                            value = table.getValueAt(row, col);
                        }else{
                            value = table.getValueAt(row -1, col);
                        }
                    }

                }
                // Null cells become a single space, as in paint.
                if (value == null) {
                    value = " ";
                }

                tableData[rowNumber][col] = value;
                rowNumber++;
                row++;
            }

        }
        tableView = new ColumnHeaderTable(tableData, headers);
        // Group headers are copied so the continuation prints them too.
        if(columnHeaders != null){
            Iterator<Integer> itr = columnHeaders.keySet().iterator();
            while(itr.hasNext()){
                Integer columnNumber = itr.next();
                tableView.setColumnHeader(columnNumber.intValue(), columnHeaders.get(columnNumber));
            }
        }
    }

    protected void paintGrid(Graphics graphics) {
        // The separator is drawn even when the grid is hidden; with group headers it goes under
        // the second row instead of the first.
        if (headerSeparator && visibleRowCount > 0) {
            if(hasColumnHeaders()){
                paintHeaderLine(graphics);
            }else{
                paintLine(graphics);
            }
        }
        if (gridVisible) {
            for (Iterator i = cellLines.iterator(); i.hasNext();) {
                int[] line = (int[]) i.next();
                graphics.drawLine((int) getAbsoluteX() + line[0], (int) (getAbsoluteY() + line[1]),
                               (int) getAbsoluteX() + line[2], (int) (getAbsoluteY() + line[3]));
            }
        }
    }

    private void paintHeaderLine(Graphics graphics) {
        if(rowHeights.length > 0){
            // rowOffsets[1] plus rowHeights[1] is the bottom of the second printed row.
            double y = rowOffsets[1]+rowHeights[1];
            graphics.drawLine((int) getAbsoluteX(), (int) (y + getAbsoluteY()),
                    (int) (getAbsoluteX() + tableWidth), (int) (y + getAbsoluteY()));
        }
    }

    protected void paintFooter(Graphics graphics) {
        if (footerVisible) {
            // Right-aligns the footer text against the bounds width; when the table is wider than
            // that start point, the text moves down by tableHeight from the table's top.
            double origin = getBounds().width - (graphics.getFontMetrics()).stringWidth(footerText);
            double origin2 = 0;
            if (tableWidth > origin) origin2 = tableHeight;
            graphics.drawString(footerText, (int) origin, (int) (origin2 + this.getAbsoluteY()));
        }
    }

    public boolean hasHeaderRow() {
        return headerRowShown;
    }

    public int getVisibleRowCount() {
        return visibleRowCount;
    }

    /**
     * Returns the full measured height, not the gridHeight drawn in this container.
     */
    @Override
    protected double getHeight2() {
        return tableHeight;
    }
}
