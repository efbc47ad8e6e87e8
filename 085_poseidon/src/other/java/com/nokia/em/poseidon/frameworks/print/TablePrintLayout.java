/*
 * Lays out and paints a JTable's cells as a printable grid, splitting it across pages when it is
 * too tall. layoutRows drives the work: it counts the layout rows (an optional column-header row,
 * an optional highlighted-header row above it, then the model rows) and measures each cell through
 * a renderer chosen by the value's class to get column widths and row heights. It then trims the
 * visible rows to the context height and turns the sizes into offsets and grid lines, which paint
 * relies on, so layoutRows must run before paint. When rows are cut off, the remainder is copied
 * into a HeaderedTable that duplicate wraps in a new layout for the next page.
 */
package com.nokia.em.poseidon.frameworks.print;

import com.jalsalor.widgets.table.HeaderedTable;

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

public class TablePrintLayout extends PrintTableBase {
    
    // decoded once when the class is initialised
    private static final String[] stringTable;

    /**
     * Fallback for any value class with no exact entry in renderers; being static, one instance is
     * shared by every layout.
     */
    private static final CellRenderer defaultRenderer = new StringCellRenderer();

    protected JTable table;

    /**
     * Rows left over after a page split; set by buildSnapshot and read by duplicate, which returns
     * null while it is unset.
     */
    private HeaderedTable snapshotModel;
    
    protected int columnCount;
    
    protected int rowCount;
    
    /**
     * Layout rows that fit on the current page; equals rowCount unless fitRowsTo trims it.
     */
    protected int visibleRowCount;

    protected int paddingTop = 10;

    protected int paddingBottom = 10;

    protected int paddingLeft = 10;

    protected int paddingRight = 10;

    /**
     * Each entry is an int[4] of x1, y1, x2, y2 relative to the layout's origin; drawGrid adds
     * getX and getY.
     */
    protected List gridLines = new ArrayList();

    protected boolean showGrid = true;

    private Font font;

    private boolean showCaption = false;

    private String caption = " ";

    protected double totalWidth;

    protected double totalHeight;

    /**
     * Height of the visible rows only, used for vertical grid lines and bounds, whereas
     * totalHeight covers every row.
     */
    protected double currentHeight;

    protected PrintContext context;

    protected double[] columnWidths;

    protected double[] rowHeights;

    protected double[] columnOffsets;

    protected double[] rowOffsets;

    /**
     * Looked up by exact class, so a subclass of a registered type gets defaultRenderer.
     */
    private Map<Class, CellRenderer> renderers;

    /**
     * Caps a column's width only when above 10; the default of 1 leaves widths uncapped and makes
     * getContentWidth negative, which turns off wrapping.
     */
    protected int maxColumnWidth = 1;

    protected boolean hasHeader;

    protected boolean showSeparator;

    protected boolean wrapped;

    /**
     * Column index to highlighted header value; when non-empty and hasHeader is set, layout row 0
     * holds these values and the column header moves to row 1.
     */
    private Map<Integer, Object> headerValues = new HashMap<Integer, Object>();

    /**
     * Y of the separator line relative to the layout top, set by computeOffsets.
     */
    protected double separatorY;
    
    public TablePrintLayout(TableModel  model,PrintContext context) {
        this(new JTable(model), context);
    }

    public TablePrintLayout(HeaderedTable  snapshot,PrintContext context) {
        this((JTable)snapshot, context);
        // The snapshot's client property, when present, replaces the empty headerValues map so the
        // copy keeps its highlighted header row.
        Object objProp = snapshot.getClientProperty(stringTable[4]);
        if (objProp != null) {
            headerValues = (Map)objProp;
        }
    }
    public TablePrintLayout(JTable table,PrintContext context) {
        this.context = context;
        this.table = table;
        // String and both icon types get their own renderers; every other class falls back to
        // defaultRenderer.
        renderers = new HashMap<Class, CellRenderer>();
        setRenderer(String.class, new StringCellRenderer());
        setRenderer(Icon.class, new IconCellRenderer());
        setRenderer(ImageIcon.class, new IconCellRenderer());
        // Reads the context's font at once, so the context must not be null here.
        font = getContext().getFont();
    }

    public void setRenderer(Class c, CellRenderer renderer) {
        renderers.put(c, renderer);
    }

    public CellRenderer getRenderer(Class c) {
        if (renderers.containsKey(c))
            return renderers.get(c);
        else
            return defaultRenderer;
    }

    public void setShowGrid(boolean showGrid) {
        this.showGrid = showGrid;
    }

    public boolean isShowGrid() {
        return showGrid;
    }

    public void setPaddingTop(int paddingTop) {
        this.paddingTop = paddingTop;
    }

    public void setPaddingBottom(int paddingBottom) {
        this.paddingBottom = paddingBottom;
    }

    public void setPaddingLeft(int paddingLeft) {
        this.paddingLeft = paddingLeft;
    }

    public void setPaddingRight(int paddingRight) {
        this.paddingRight = paddingRight;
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

    public void setMaxColumnWidth(int maxColumnWidthF) {
        this.maxColumnWidth = maxColumnWidthF;
    }

    public int getMaxColumnWidth() {
        return maxColumnWidth;
    }

    public int getContentWidth() {
        // Space left for content inside a cell; with paddings of 10 and maxColumnWidth 150 this is
        // 130.
        return maxColumnWidth - paddingLeft - paddingRight;
    }

    public void setHasHeader(boolean hasHeader) {
        this.hasHeader = hasHeader;
    }

    public boolean hasHeader() {
        return hasHeader;
    }

    public void setShowSeparator(boolean showSeparator) {
        this.showSeparator = showSeparator;
    }

    public boolean isShowSeparator() {
        return showSeparator;
    }

    public void setFont(Font font) {
        this.font = font;

        // Only registered renderers receive the font here; paint and measureValue set it again on
        // whichever renderer they use, including the default.
        Iterator i = renderers.keySet().iterator();
        while (i.hasNext()) {
            CellRenderer r = (CellRenderer) renderers.get(i.next());
            r.setFont(font);
        }
    }

    @Override
    public String toString() {
        StringBuilder result = new StringBuilder();
        
        result.append(stringTable[1]).append(table.getColumnCount()).append(stringTable[0]).append(table.getRowCount()).append(stringTable[3])
                        .append(showGrid);
        result.append(stringTable[2]);
        result.append(hasHeader);        

        result.append(super.toString());
        
        return result.toString();
    }

    @Override
    public Font getFont() {
        // Falls back to the context font when setFont was given null.
        if (font == null) {
            font = getContext().getFont();
        }
        return font;
    }

    @Override
    public double getTotalWidth() {
        return totalWidth;
    }
    
    @Override
    protected boolean layoutRows(PrintContext context) {
        // Runs before computeSizes, so it sees the previous layout's totalWidth and columnWidths;
        // on the first call columnWidths is null and nothing changes.
        adjustColumnWidths();
        columnCount = table.getColumnCount();
        rowCount = table.getRowCount();
        // Layout rows are counted here: one for the column header, and one more for the
        // highlighted header values when present.
        if (hasHeader) {
            rowCount++; // Header Row
        }
        if (hasHeader && !headerValues.isEmpty()) {
            rowCount++;
        }

        computeSizes();

        // Starts with every row visible; fitRowsTo may lower this and currentHeight.
        visibleRowCount = rowCount;

        currentHeight = totalHeight;

        boolean fit = fitRowsTo(context);

        // Must follow fitRowsTo, because offsets and grid lines are built only for the visible
        // rows and currentHeight.
        computeOffsets();

        // Bounds span the full table width but only the visible height, rounded down, plus one.
        setBounds(new Rectangle((int) (totalWidth), (int) currentHeight + 1));

        return fit;
    }
    
    public void adjustColumnWidths() {
        // Splits the page width evenly once the table is wider than the page; for a 600-wide page
        // and 4 columns each cap becomes 150.
        if (totalWidth > getPageSize().getWidth() && columnWidths != null) {
            setMaxColumnWidth((int) (getPageSize().getWidth() / columnWidths.length));
        }
    }

    protected void drawSeparator(Graphics g) {
        g.drawLine((int) getX(), (int) (getY() + separatorY), (int) (getX() + totalWidth), (int) (getY() + separatorY));
    }
    
    protected void computeOffsets() {

        gridLines.clear();

        columnOffsets = new double[columnCount + 1];
        rowOffsets = new double[rowCount + 1];

        columnOffsets[0] = 0;
        rowOffsets[0] = 0;

        // Offsets add truncated widths, so widths 50.7 and 30 give offsets 0, 50, 80; each step
        // also records a vertical line at the column's right edge spanning the visible height.
        for (int col = 0; col < (columnOffsets.length - 1); col++) {
            columnOffsets[col + 1] = columnOffsets[col] + (int) columnWidths[col];
            gridLines.add(new int[] { (int) columnOffsets[col + 1], 0, (int) columnOffsets[col + 1], (int) currentHeight });
        }
        // Only visible rows get an offset and a bottom line; entries past visibleRowCount stay 0.
        for (int row = 0; row < (visibleRowCount); row++) {
            rowOffsets[row + 1] = rowOffsets[row] + (int) rowHeights[row];
            gridLines.add(new int[] { 0, (int) rowOffsets[row + 1], (int) totalWidth, (int) rowOffsets[row + 1] });
        }

        // rowHeights is empty only when there is no header and the model has no rows.
        if (rowHeights.length > 0) {
            separatorY = computeSeparatorY();
        } else {
            // special case when table model with zero rows
            showSeparator = false;
        }

        // Top and left borders close the grid; the right and bottom edges come from the last
        // column and row lines.
        gridLines.add(new int[] { 0, 0, (int) totalWidth, 0 });
        gridLines.add(new int[] { 0, 0, 0, (int) currentHeight });
    }

    private double computeSeparatorY() {

        // Sits 2 units above the bottom of row 0, so a first row of height 30 gives 28.
        double y = (rowOffsets[0]) + (int) rowHeights[0] - 2;

        // With highlighted header values it moves down by rowOffsets[1], giving 58 for that same
        // 30-high first row.
        if (!headerValues.isEmpty() && rowOffsets.length > 1) {
            y = (rowOffsets[1]) + (int) rowHeights[0] - 2;
        }
        return y;
    }

    @Override
    protected void paint(Graphics g) {
        g.setFont(getFont());

        Graphics2D g2 = (Graphics2D) g;

        AffineTransform oldTrans = g2.getTransform();
        Shape underlyingClip = g.getClip();

        AffineTransform trans = new AffineTransform();
        int oldClipWidth = 0;
        int oldClipHeight = 0;

        // Grid and separator are drawn first so cell content paints over them.
        drawGrid(g);

        for (int col = 0; col < columnCount; col++) {
            for (int row = 0; row < visibleRowCount; row++) {

                int width = (int) columnWidths[col];
                int height = (int) rowHeights[row];

                Object value = getCellValue(col, row);

                // getCellValue replaces null with a space string, so the lookup always has a
                // class.
                CellRenderer renderer = getRenderer(value.getClass());
                if (renderer != null) {
                    renderer.setFont(getFont());
                    // Moves the origin to the cell's top-left inside its padding; the translation
                    // is composed onto the current transform and undone after each cell.
                    trans.setToTranslation(columnOffsets[col] + getX() + paddingLeft, rowOffsets[row] + getY() + paddingTop);

                    g2.transform(trans);

                    // The clip is the cell minus its padding, in translated space: a 100-wide cell
                    // with paddings of 10 gives 80, and any non-positive size becomes 1.
                    oldClipWidth = width - paddingLeft - paddingRight;
                    oldClipHeight = height - paddingTop - paddingBottom;

                    g2.setClip(
                            0,
                            0,
                            ((oldClipWidth) > 0 ? oldClipWidth : 1),
                            (oldClipHeight > 0 ? oldClipHeight : 1));

                    renderer.paint(g2, value);

                    // Restoring after each cell stops translations from piling up across cells.
                    g2.setTransform(oldTrans);
                }
            }
        }
        g2.setTransform(oldTrans);

        // The per-cell clips replaced the caller's clip, so it is put back before the caption is
        // drawn.
        g2.setClip(underlyingClip);

        drawCaption(g);
    }

    private Object getCellValue(int col, int row) {
        Object value;
        boolean highlightedHeaderPresent = !headerValues.isEmpty();

        // Maps a layout row to its source: without highlighted values row 0 is the column header;
        // with them row 0 is the highlighted value and row 1 the column header; later rows shift
        // back by the number of header rows; without a header, rows map directly.
        if (!highlightedHeaderPresent && hasHeader && row == 0) {
            value = table.getColumnModel().getColumn(col).getHeaderValue();
        } else if (highlightedHeaderPresent && hasHeader && row == 0) {
            value = headerValues.get(col);
        } else if (highlightedHeaderPresent && hasHeader && row == 1) {
            value = table.getColumnModel().getColumn(col).getHeaderValue();
        } else if (hasHeader) {
            int shift = (highlightedHeaderPresent ? 2 : 1);
            value = table.getValueAt(row-shift, col);
        } else {
            value = table.getValueAt(row, col);
        }
        // Nulls become a single space so renderer lookup by class always works.
        if (value == null) {
            value = " ";
        }
        return value;
    }

    @Override
    protected PrintTableBase duplicate() {
        // Only a split layout has a snapshot; the copy keeps padding, grid, header, separator and
        // width-cap settings but not the font.
        if (snapshotModel != null) {
            TablePrintLayout container = new TablePrintLayout(snapshotModel, context);
            container.setShowSeparator(isShowSeparator());
            container.setHasHeader(hasHeader());
            container.setShowGrid(isShowGrid());
            container.setPaddingTop(getPaddingTop());
            container.setPaddingBottom(getPaddingBottom());
            container.setPaddingLeft(getPaddingLeft());
            container.setPaddingRight(getPaddingRight());
            container.setMaxColumnWidth(getMaxColumnWidth());
            
            return container;
        } 
        return null;
    }

    @Override
    protected void setShowCaption(boolean showCaption) {
        this.showCaption = showCaption;
    }

    @Override
    protected void setCaption(int row) {
        caption = String.valueOf(row);
    }

    @Override
    protected PrintContext getContext() {
        return context;
    }

    @Override
    protected PrintTableBase copyWithModel() {
        // Rebuilds over the whole model rather than the remaining rows, and copies the font along
        // with the other settings.
        TablePrintLayout container = new TablePrintLayout(table.getModel(), getContext());
        container.setShowSeparator(isShowSeparator());
        container.setHasHeader(hasHeader());
        container.setShowGrid(isShowGrid());
        container.setPaddingTop(getPaddingTop());
        container.setPaddingBottom(getPaddingBottom());
        container.setPaddingLeft(getPaddingLeft());
        container.setPaddingRight(getPaddingRight());
        container.setMaxColumnWidth(getMaxColumnWidth());
        container.setFont(getFont());

        return container;
    }

    @Override
    protected void setContext(PrintContext context) {
        this.context = context;
    }

    protected void computeSizes() {
        columnWidths = new double[columnCount];
        rowHeights = new double[rowCount];

        // Every cell is measured; measureHeaderCell handles layouts with a highlighted header row,
        // measureCell those without.
        for (int row = 0; row < rowCount; row++) {
            for (int col = 0; col < columnCount; col++) {
                if(!headerValues.isEmpty()) {
                    measureHeaderCell(row, col);
                } else {
                    measureCell(row, col);
                }
            }
        }

        // Totals are plain sums of the measured sizes, used for page fitting and bounds.
        totalHeight = 0;
        totalWidth = 0;

        for (int row = 0; row < rowHeights.length; row++) {
            totalHeight += rowHeights[row];
        }
        for (int col = 0; col < columnWidths.length; col++) {
            totalWidth += columnWidths[col];
        }
    }

    /**
     * Copies layout rows from startFromRow onward into a HeaderedTable for the next page, whose
     * column headers come from the current column model.
     */
    protected void buildSnapshot(int startFromRow) {
        Object[][] elementData = new Object[rowCount - startFromRow][columnCount];
        Object[] cv = new Object[columnCount];
        for (int col = 0; col < columnCount; col++) {
            cv[col] = table.getColumnModel().getColumn(col).getHeaderValue();
        }
        
        int startRow = startFromRow;
        // Copying never starts below layout row 1, so layout row 0 is never copied.
        if(startRow <=0){
            startRow = 1;
        }
        for (int col = 0; col < columnCount; col++) {
            int origRow = startRow;
            int row = 0;                        
            while(origRow < rowCount){
                    Object val = null;
                    // Layout rows are turned back into model rows by subtracting the one or two
                    // header rows; with highlighted values, layout row 1 copies the column header
                    // as a data value.
                    if(!hasHeader){
                        val = table.getValueAt(origRow, col);
                    } else if(headerValues.isEmpty()) {
                        if(origRow == 0) {
                            val = headerValues.get(col);
                        } else {
                            val = table.getValueAt(origRow-1, col);
                        }
                    } else {
                        if(origRow == 0) {
                            val = headerValues.get(col);
                        } else if(origRow == 1) {
                            val = table.getColumnModel().getColumn(col).getHeaderValue();
                        } else {
                            val = table.getValueAt(origRow-2, col);
                        }                        
                    }                    
                    
                    // Nulls are stored as a space, as in getCellValue.
                    val = val != null ? val : " ";
                    elementData[row][col] = val;
                   
                    row++;
                    origRow++;
            }
        }
        snapshotModel = new HeaderedTable(elementData, cv);
        // Highlighted header values are carried onto the snapshot column by column.
        Iterator<Integer> keys = headerValues.keySet().iterator();
        while (keys.hasNext()) {
            Integer col = keys.next();
            snapshotModel.setHeaderValue(col.intValue(), headerValues.get(col));
        }
    }

    protected void drawGrid(Graphics g) {
        if (showSeparator) {
            drawSeparator(g);
        }

        if (showGrid) {
            Iterator i = gridLines.iterator();
            while (i.hasNext()) {
                int[] line = (int[]) i.next();
                g.drawLine((int) getX() + line[0], (int) (getY() + line[1]), (int) getX() + line[2], (int) (getY() + line[3]));
            }
        }
    }

    protected void drawCaption(Graphics g) {
        if (showCaption) {
            // Right-aligns the caption against the layout width; it stays at the top unless the
            // table is wider than that x, when it moves to totalHeight. For width 500, caption
            // width 20 and table width 490, x is 480 and y becomes totalHeight.
            double x = getSize().width - g.getFontMetrics().stringWidth(caption);
            double y = 0;
            if (totalWidth > x) {
                y = totalHeight;
            }
            g.drawString(caption, (int) x, (int) (y + getY()));
        }
    }

    /**
     * Returns true when every row fits the context height, false when rows were cut and a snapshot
     * built. With contextHeight 100 and five 30-high rows, h reaches 30, 60, 90, 120 and stops at
     * 4 rows; row 3 is shorter than the page, so it is dropped, leaving 3 rows, currentHeight 90
     * and a snapshot from row 3.
     */
    protected boolean fitRowsTo(PrintContext context) {
        int contextHeight = getContextHeight(context);

        double pageHeight = getAvailableHeight(context);

        if (totalHeight > contextHeight) {
            int h = 0;
            visibleRowCount = 0;

            // h is an int, so each compound addition truncates the running total; the row that
            // crosses contextHeight is included.
            while (((visibleRowCount < rowHeights.length) && (h < contextHeight))) {
                h += rowHeights[visibleRowCount];
                visibleRowCount++;
            }
            int lastRowIndex = visibleRowCount - 1;
            double lastRowHeight = 0;

            // When the crossing row is the first data row after a header, the header and that row
            // are weighed together against the page height.
            if (lastRowIndex == 1 && isHeaderPresent()) {
                lastRowHeight = rowHeights[0] + rowHeights[1];
            } else if (lastRowIndex == 0 && !isHeaderPresent()) {
                lastRowHeight = rowHeights[0];
            } else {
                lastRowHeight = rowHeights[lastRowIndex];
            }

            // A row shorter than the page moves to the next page; otherwise a row at least a page
            // tall stays on this page when the table has more than the header and one row, and in
            // any other case the method reports a fit.
            if (lastRowHeight < pageHeight) {
                visibleRowCount--;
                currentHeight = h - rowHeights[visibleRowCount];

                buildSnapshot(visibleRowCount);
                return false;
            } else{
                if ((hasHeader && rowCount > 2) || (!hasHeader && rowCount > 1)) {
                    currentHeight = h;
                    buildSnapshot(visibleRowCount);
                    return false;
                }
            }
            return true;
        }
		return true;
    }

    /**
     * A PageContext gives its printable size, any other context its full size, and a null context
     * gives 0.
     */
    private int getContextHeight(PrintContext context) {
        int contextHeight = 0;
        if (context != null && context instanceof com.nokia.em.poseidon.frameworks.print.PageContext) {
        	contextHeight = ((com.nokia.em.poseidon.frameworks.print.PageContext) context).getPrintableSize().height;
        	return contextHeight;
        } 
        if (context != null) {
        	contextHeight = context.getSize().height;
        }
        return contextHeight;
    }

    /**
     * Same choice as getContextHeight, but a PageContext gives its content size, the height the
     * last row is compared with.
     */
    private double getAvailableHeight(PrintContext context) {
        double pageHeight = 0;
        if (context != null && context instanceof com.nokia.em.poseidon.frameworks.print.PageContext) {
        	pageHeight = ((com.nokia.em.poseidon.frameworks.print.PageContext) context).getContentSize().getHeight();
        	return pageHeight;
        } 
        if (context != null) {
        	pageHeight = context.getSize().height;
        }
        return pageHeight;
    }

    protected void measureCell(int row, int col) {
        // In layout numbering, row 0 is the column header when hasHeader is set, so model rows are
        // read one row earlier; null model values are not measured and add no size.
        if (hasHeader && row == 0) {
            measureValue(table.getColumnModel().getColumn(col).getHeaderValue(), row, col);
        } else if (hasHeader && table.getValueAt(row - 1, col) != null) {
            measureValue(table.getValueAt(row - 1, col), row, col);
        } else if (!hasHeader && table.getValueAt(row, col) != null) {
            measureValue(table.getValueAt(row, col), row, col);
        }
    }

    protected void measureHeaderCell(int row, int col) {
        // Used when highlighted header values exist: row 0 measures them, row 1 the column header,
        // later rows the model shifted by two; without a header, rows map directly.
        if (hasHeader) {
            if (row == 0) {
                measureValue(headerValues.get(col), row, col);
            } else if (row == 1) {
                measureValue(table.getColumnModel().getColumn(col).getHeaderValue(), row, col);
            } else {
             if (table.getValueAt(row - 2, col) != null) {
                measureValue(table.getValueAt(row - 2, col), row, col);
            }
          }
       }else if (table.getValueAt(row, col) != null) {
                    measureValue(table.getValueAt(row, col), row, col);
       }
    }
    
    protected void measureValue(Object cellValue, int row, int col) {
        Dimension dimension;

        cellValue = (cellValue != null) ? cellValue : " ";
        CellRenderer renderer = getRenderer(cellValue.getClass());
        if (renderer != null) {
            renderer.setFont(getFont());

            // Measures unwrapped first and re-measures wrapped only when the value is wider than
            // the content width and that width exceeds 10.
            dimension = renderer.measure(cellValue, this, false);

            if ((dimension.getWidth() > getContentWidth() && (getContentWidth() > 10))) {
                dimension = renderer.measure(cellValue, this, true);

                // Records that a cell in header row 0 needed wrapping.
                if (hasHeader && row == 0) {
                    wrapped = true;
                }
            }

           // A row is as tall as its tallest padded cell; a column grows to its widest padded
           // cell, capped by maxColumnWidth only when that is above 10. With paddings of 10, a
           // 125-wide wrapped value and a cap of 150, the column becomes 145.
           rowHeights[row] = Math.max((dimension.getHeight()) + paddingTop + paddingBottom, rowHeights[row]);
            if ((dimension.getWidth() + paddingLeft + paddingRight) > columnWidths[col]) {
                if (maxColumnWidth > 10) {
                    columnWidths[col] = Math.min(maxColumnWidth, dimension.getWidth() + paddingLeft + paddingRight);
                } else {
                    columnWidths[col] = (dimension.getWidth() + paddingLeft + paddingRight);
                }
            }
        }
    }
    
    public boolean isHeaderPresent() {
        return hasHeader;
    }
    
    public int getVisibleRowCount() {
        return visibleRowCount;
    }
    
    @Override
    protected double getTotalHeight() {
        return totalHeight;
    }

    /**
     * XORs each character with one of five fixed keys picked by its index modulo 5, then interns
     * the result.
     */
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            int key;
            switch (index % 5) {
                case 0:
                    key = 63;
                    break;
                case 1:
                    key = 83;
                    break;
                case 2:
                    key = 8;
                    break;
                case 3:
                    key = 89;
                    break;
                default:
                    key = 29;
                    break;
            }
            chars[index] = (char) (chars[index] ^ key);
        }
        return new String(chars).intern();
    }

     static {
        String[] strings = new String[5];
        strings[0] = decode("");
        strings[1] = decode("");
        strings[2] = decode("");
        strings[3] = decode("");
        strings[4] = decode("");
        stringTable = strings;
    }
}
