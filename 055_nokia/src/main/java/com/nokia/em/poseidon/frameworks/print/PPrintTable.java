package com.nokia.em.poseidon.frameworks.print;

import com.nokia.widgets.table.PTable;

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
import java.util.Set;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JTable;
import javax.swing.table.TableModel;

/**
 * PPrintTable class implements <code>PPrintableObject</code>.
 * It can be used for printing of <code>javax.swing.JTable</code> items.
 *
 */

public class PPrintTable extends PPrintableObject {
    private static final PTableCellPrinter DEFAULT_CELL_PRINTER = new PTextCellPrinter();
    protected int myTopMarginal = 10;
    protected int myBottomMarginal = 10;
    protected int myLeftMarginal = 10;
    protected int myRightMarginal = 10;

    protected JTable myTable;
    private PTable mySubTable;
    protected int myColumnsCount;
    protected int myRowsCount;
    private Map<Integer, Object> myHeaderGroups;
    private static final int HEADERROW_NUMBER_THREE = 3;
    private static final int HEADERROW_NUMBER_TWO = 2;

    protected List myLines = new ArrayList();
    private Font myFont;
    //Table cells dimensions
    protected double[] myColumnWidths;
    protected double[] myRowHeights;
    protected double[] myColumnCoordinates;
    protected double[] myRowCoordinates;
    protected double myTableWidth;
    protected double myTableHeight;
    protected double mySubTableHeight;
    protected int myRowsFitsToFirstPage;
    protected boolean myDrawLines = true;
    private boolean myShowPageNumber = false;

    private String myPageNumber = " ";
    protected PPrintableArea myParent;
    private Map<Class, PTableCellPrinter> myCellPrinters;
    protected int myColumnMaxWidth = 1;
    protected boolean myPaintHeader;
    protected boolean myPaintHeaderLine;
    protected boolean myHeaderDivided;
    protected int myHeaderRows = 1;
    protected double myHeaderLineBasis;

    /**
     * Creates a new PPrintTable object with given TableModel
     * and parent area. Table is created from TableModel by using
     * {@link javax.swing.JTable(TableModel)} constructor.
     * @param table TableModel used for printed table data.
     * @param parentArea Parent for created PPrintTable object.
     */
    public PPrintTable(TableModel table, PPrintableArea parentArea) {
        // The model is wrapped in a new JTable, so header values come from that table's own column
        // model.
        this(new JTable(table), parentArea);
    }

    /**
     * Creates a new PPrintTable object with given JTable
     * and parent area.
     * @param table JTable used for printed table data.
     * @param parentArea Parent for created PPrintTable object.
     */
    public PPrintTable(JTable table, PPrintableArea parentArea) {
        myParent = parentArea;
        myTable = table;
        myCellPrinters = new HashMap<Class, PTableCellPrinter>();
        setCellPrinter(String.class, new PTextCellPrinter());
        setCellPrinter(Icon.class, new PIconCellPrinter());
        setCellPrinter(ImageIcon.class, new PIconCellPrinter());
        myFont = getParent().getFont();
        // The value is cast unchecked to a map keyed by column index. Any non-null value turns on
        // the header-group row.
        Object headerGroup = table.getClientProperty("OrangeTouch.headerGroups");
        if (headerGroup != null) {
            myHeaderGroups = (Map<Integer, Object>) headerGroup;
        }
    }

    /**
     * Adds new PTableCellPrinter into PPrintTable. Printer can be used for specified
     * type of Object instances contained in cells of table.
     * @param cellClass Class of the object. Given cell printer is used only
     *        for objects which class is same as provided by cellClass parameter.
     * @param cellPrinter Printer used for printing specific type of objects.
     */
    public void setCellPrinter(Class cellClass, PTableCellPrinter cellPrinter) {
        myCellPrinters.put(cellClass, cellPrinter);
    }

    /**
     * Sets the flag whether table lines should be drawn to page or not.
     * By default PPrintTable prints table lines.
     * @param drawLines If set 'true' lines will be drawn; otherwise not.
     */
    public void setDrawTableLines(boolean drawLines) {
        myDrawLines = drawLines;
    }

    /**
     * Used to check if lines should be drawn to page.
     * @return Returns the current table lines print state.
     */
    public boolean getDrawTableLines() {
        return myDrawLines;
    }

    /**
     * Sets the top marginal for cell content.
     * @param topMarginal Top marginal in pixels.
     */
    public void setCellTopMarginal(int topMarginal) {
        myTopMarginal = topMarginal;
    }

    /**
     * Sets the bottom marginal for cell content.
     * @param bottomMarginal Bottom marginal in pixels.
     */
    public void setCellBottomMarginal(int bottomMarginal) {
        myBottomMarginal = bottomMarginal;
    }

    /**
     * Sets the left marginal for cell content.
     * @param leftMarginal Left marginal in pixels.
     */
    public void setCellLeftMarginal(int leftMarginal) {
        myLeftMarginal = leftMarginal;
    }

    /**
     * Sets the right marginal for cell content.
     * @param rightMarginal Right marginal in pixels.
     */
    public void setCellRightMarginal(int rightMarginal) {
        myRightMarginal = rightMarginal;
    }

    /**
     * Gets the top marginal used in table cell content.
     * @return Top marginal in pixels.
     */
    public int getCellTopMarginal() {
        return myTopMarginal;
    }

    /**
     * Gets the bottom marginal used in table cell content.
     * @return Bottom marginal in pixels.
     */
    public int getCellBottomMarginal() {
        return myBottomMarginal;
    }

    /**
     * Gets the left marginal used in table cell content.
     * @return Left marginal in pixels.
     */
    public int getCellLeftMarginal() {
        return myLeftMarginal;
    }

    /**
     * Gets the right marginal used in table cell content.
     * @return Right marginal in pixels.
     */
    public int getCellRightMarginal() {
        return myRightMarginal;
    }

    /**
     * Sets the maximum width for table columns.
     * If columns width is bigger than this value it is limited
     * to this value.
     * @param columnMaxWidth Maximum width for table column in pixels.
     */
    public void setColumnMaxWidth(int columnMaxWidth) {
        myColumnMaxWidth = columnMaxWidth;
    }

    /**
     * Returns the maximum width for table columns.
     * @return myColumnMaxWidth Maximum width for table column in pixels.
     */
    public int getColumnMaxWidth() {
        return myColumnMaxWidth;
    }

    /**
     * Returns the maximum width for table columns content,
     * which is the maximum column width minus left & right margin.
     *
     * @return myColumnMaxWidth Maximum width for table column in pixels.
     */
    public int getColumnContentMaxWidth() {
        // Worked example: a column max width of 150 with 10-pixel left and right marginals leaves
        // 130 pixels for content.
        return myColumnMaxWidth - myLeftMarginal - myRightMarginal;
    }

    /**
     * Sets the flag whether table column headers should be drawn to the page.
     * @param paintHeader If set 'true' column headers will be drawn; otherwise not.
     */
    public void setPaintTableHeader(boolean paintHeader) {
        myPaintHeader = paintHeader;
    }

    /**
     * Returns the state for painting column headers
     * @return Returns the current header print state.
     */
    public boolean getPaintTableHeader() {
        return myPaintHeader;
    }

    /**
     * Sets the flag whether a line is drawn below table column headers.
     * @param paintLine If set 'true' column header line will be drawn; otherwise not.
     */
    public void setPaintHeaderLine(boolean paintLine) {
        myPaintHeaderLine = paintLine;
    }

    /**
     * Returns the state for painting column header line
     * @return Returns the current line print state.
     */
    public boolean getPaintHeaderLine() {
        return myPaintHeaderLine;
    }

    /**
     * Sets the font for PPrintTable.
     * @param font Font to be set.
     */
    public void setFont(Font font) {
        myFont = font;
        Set<Class> printerKeys = myCellPrinters.keySet();
        Iterator<Class> iter = printerKeys.iterator();
        while (iter.hasNext()) {
            // Only printers stored in the map get the font here. The shared default printer is
            // given the font each time it is used, in draw and checkCellDimension.
            myCellPrinters.get(iter.next()).setFont(font);
        }
    }

    /**
     * Returns current PTableCellPrinter used for given type cell objects
     * @param cellClass Class of the objects that can be printed by this cell printer.
     * @return Cell printer that is currently used for given type of Object.
     */
    public PTableCellPrinter getCellPrinter(Class cellClass) {
        // The lookup matches the exact class only. A subclass of a registered class, or any other
        // type, falls back to the shared text printer.
        if (myCellPrinters.containsKey(cellClass)) {
            return myCellPrinters.get(cellClass);
        }
        return DEFAULT_CELL_PRINTER;
    }

    /**
     * Return text as string explaining extra information
     * @return String representation of PPrintTable object.
     */
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append(" Table columns: ");
        builder.append(myTable.getColumnCount());
        builder.append(" Rows: ");
        builder.append(myTable.getRowCount());
        builder.append(" Draw lines: ");
        builder.append(myDrawLines);
        builder.append(" Draw header: ");
        builder.append(myPaintHeader);
        builder.append(super.toString());
        return builder.toString();
    }

    /**
     * {@inheritDoc}
     *
     */
    public Font getFont() {
        // The font is taken from the parent lazily, so a table whose font was never set follows
        // the parent's font.
        if (myFont == null) {
            myFont = getParent().getFont();
        }
        return myFont;
    }

    /**
     * {@inheritDoc}
     *
     */
    public double getWidestPointLength() {
        return myTableWidth;
    }

    /**
     * {@inheritDoc}
     *
     */
    protected boolean calculatePrintableArea(PPrintableArea area) {
        boolean fitsToPage;
        // This must run before the widths are recalculated, because it reads the widths from the
        // previous calculation. On the first call myColumnWidths is null, so nothing is limited.
        setApproximateColMaxWidth();
        myColumnsCount = myTable.getColumnCount();
        myRowsCount = myTable.getRowCount();
        // The column header counts as a row, so every row index after this point is offset by one
        // from the model.
        if (myPaintHeader) {
            myRowsCount++;
        }
        // Header groups add one more row above the column header.
        if (myPaintHeader && isPaintHeaderGroups()) {
            myRowsCount++;
            myHeaderRows++;
        }
        calculateCellDimensions();
        // The whole table is assumed to fit until fitsToPage lowers these values.
        myRowsFitsToFirstPage = myRowsCount;
        mySubTableHeight = myTableHeight;
        fitsToPage =  fitsToPage(area);

        // Lines depend on myRowsFitsToFirstPage and mySubTableHeight, so they are defined only
        // after fitsToPage has set both.
        defineTableLines();
        // The extra pixel keeps the bottom border, drawn at mySubTableHeight, inside the area.
        setArea(new Rectangle((int)myTableWidth, (int)mySubTableHeight + 1));

        return fitsToPage;
    }

    /**
     * Check the header group settings to determine if headerGroup text needs to be printed.
     * @return boolean To determine is header groups have text be printed.
     *
     */
    private boolean isPaintHeaderGroups() {
        if (myHeaderGroups != null && !myHeaderGroups.isEmpty()) {
            return true;
        }
        return false;
    }

    /**
     * Set ColMaxWidth approximately.
     *
     */
    public void setApproximateColMaxWidth() {
        // The width limit is used only when the previous layout was wider than the page. It splits
        // the page width evenly between columns. For example, a page 600 wide with 4 columns gives
        // a limit of 150.
        if (myTableWidth > this.getPageDimensions().getWidth() && myColumnWidths != null) {
            double maxColWidth =
                getPageDimensions().getWidth() / myColumnWidths.length;
            this.setColumnMaxWidth((int) maxColWidth);
        }
    }

    /**
     * Draw line under the table header.
     * param graphics Graphics object used for drawing the line.
     */
    protected void drawHeaderLine(Graphics graphics) {
        graphics.drawLine((int)getStartPointX(),
                          (int)(getStartPointY() + myHeaderLineBasis),
                          (int)(getStartPointX() + myTableWidth),
                          (int)(getStartPointY() + myHeaderLineBasis));
    }

    /**
     * Method in which the table lines will be defined. The coordinates
     * of the lines will be put into a list. Later it can be drawn
     * after all the components have been drawn.
     */
    protected void defineTableLines() {
        this.myLines.clear();
        myColumnCoordinates = new double[myColumnsCount + 1];
        myRowCoordinates = new double[myRowsCount + 1];
        myColumnCoordinates[0] = 0;
        myRowCoordinates[0] = 0;

        // defining the vertical table lines
        int index;
        for (index = 0; index < myColumnCoordinates.length - 1; index++) {
            // Each width is truncated to an int before it is added, so lines fall on whole pixels.
            // For example, widths 10.6 and 20.4 give coordinates 10 and 30.
            myColumnCoordinates[index + 1] = myColumnCoordinates[index] + (int)myColumnWidths[index];
            myLines.add(new int[] {(int)myColumnCoordinates[index + 1], 0,
                                   (int)myColumnCoordinates[index + 1], (int)mySubTableHeight});
        }

        // defining the horizontal table lines
        for (index = 0; index < myRowsFitsToFirstPage; index++) {
            myRowCoordinates[index + 1] = myRowCoordinates[index] + (int)myRowHeights[index];
            myLines.add(new int[] {0, (int)myRowCoordinates[index + 1], (int)myTableWidth,
                                   (int)myRowCoordinates[index + 1]});
        }
        if(myRowHeights.length > 0) {
            // The header line sits 2 pixels above the bottom of the first row.
            myHeaderLineBasis = myRowCoordinates[0] + myRowHeights[0] - 2.0;
        } else {
            // With no rows there is no header line to place, so it is switched off.
            myPaintHeaderLine = false;
        }
        // x1, y1, x2, y2
        myLines.add(new int[] {0, 0, (int)myTableWidth, 0});
        myLines.add(new int[] {0, 0, 0, (int)mySubTableHeight});
    }

    /**
     * {@inheritDoc}
     *
     */
    protected void draw(Graphics graphics) {
        graphics.setFont(getFont());
        Graphics2D g2 = (Graphics2D) graphics;
        PTableCellPrinter cellPrinter = null;
        Object value = null;
        AffineTransform saveAT = g2.getTransform();
        Shape saveClip = graphics.getClip();
        AffineTransform transform = new AffineTransform();
        int cellWidth = 0;
        int cellHeight = 0;
        drawLines(graphics);
        // The loop is also bounded by myRowHeights.length, so the extra header row never indexes
        // past the computed heights.
        int rowsToBePainted = myPaintHeader ? myRowsFitsToFirstPage + 1 : myRowsFitsToFirstPage;
        for (int column = 0; column < myColumnsCount; column++) {
            for (int row = 0; (row < rowsToBePainted && row < myRowHeights.length); row++) {
                cellWidth = (int)myColumnWidths[column];
                cellHeight = (int)myRowHeights[row];
                if(isPaintHeaderGroups()) {
                    value = drawWithHeaderGroups(column, row);
                } else {
                    value = drawWithoutHeaderGroups(column, row);
                }
                // The value is never null at this point, because both helpers replace null with "
                // ".
                cellPrinter = getCellPrinter(value.getClass());
                if (cellPrinter != null) {
                    // The font is set again on every cell, because the default printer is static
                    // and shared by all tables.
                    cellPrinter.setFont(getFont());
                    // The cell origin is moved to the cell's top-left corner plus the left and top
                    // marginals, so the printer draws from (0,0).
                    transform.setTransform(1, 0, 0, 1,
                                           (myColumnCoordinates[column] + getStartPointX() + myLeftMarginal),
                                           (myRowCoordinates[row] + getStartPointY() + myTopMarginal));
                    g2.transform(transform);

                    // The clip is kept at least 1 pixel in each direction. For example, a 15-pixel
                    // cell with 10-pixel marginals on both sides would otherwise give -5.
                    int widthExceptMarginal = (cellWidth - myLeftMarginal - myRightMarginal) > 0 ? cellWidth - myLeftMarginal - myRightMarginal : 1;
                    int heightExceptMarginal = ((cellHeight - myTopMarginal - myBottomMarginal) > 0) ? cellHeight - myTopMarginal - myBottomMarginal : 1;
                    g2.setClip(0, 0, widthExceptMarginal, heightExceptMarginal);
                    cellPrinter.drawCell(g2, value);
                    // The transform is restored after each cell, because g2.transform composes
                    // with the current transform rather than replacing it.
                    g2.setTransform(saveAT);
                }
            }
        }
        g2.setTransform(saveAT);
        // The last cell's clip stays active until this point, so it must be restored before the
        // page number is drawn.
        g2.setClip(saveClip);
        drawPageNumber(graphics);
    }

    /**
     * Returns object value from model after checking if columnheader or empty string needs to be taken.
     * @param column Column index of a cell
     * @param row Row index of a cell
     * @return Object value in table.
     *
     */
    private Object drawWithoutHeaderGroups(int column, int row) {
        Object value;
        // With a header, row 0 is the header and model row = row - 1.
        if (myPaintHeader && row == 0) {
            value = myTable.getColumnModel().getColumn(column).getHeaderValue();
        } else if (myPaintHeader) {
            value = myTable.getValueAt(row - 1, column);
        } else {
            value = myTable.getValueAt(row, column);
        }
        // Null is replaced with " " so that getClass works and the text printer is chosen.
        if (value == null) {
            value = " ";
        }
        return value;
    }

    /**
     * Returns object value from model after checking if headerGroup collection or column header or
     * empty string needs to be taken.
     * @param column Column index of a cell
     * @param row Row index of a cell
     * @return Object value in table.
     *
     */
    private Object drawWithHeaderGroups(int column, int row) {
        Object value;
        if (myPaintHeader && row == 0) {
            // The group label is looked up by column index. A column with no entry gets null and
            // prints as blank.
            value = myHeaderGroups.get(column);
        } else if (myPaintHeader && row == 1) {
            value = myTable.getColumnModel().getColumn(column).getHeaderValue();
        } else if (myPaintHeader) {
            // The two header rows shift model rows by 2.
            value = myTable.getValueAt(row - 2, column);
        } else {
            value = myTable.getValueAt(row, column);
        }
        if (value == null) {
            value = " ";
        }
        return value;
    }

    /**
     * {@inheritDoc}
     *
     */
    protected PPrintableObject getExceedingPart() {
        PPrintTable printTable = null;
        if (mySubTable != null) {
            // The continuation is built from the PTable of the remaining rows, which carries the
            // header groups.
            printTable = new PPrintTable(mySubTable, myParent);
            printTable.setDrawTableLines(getDrawTableLines());
            printTable.setPaintTableHeader(getPaintTableHeader());
            printTable.setPaintHeaderLine(getPaintHeaderLine());
            printTable.setCellTopMarginal(getCellTopMarginal());
            printTable.setCellBottomMarginal(getCellBottomMarginal());
            printTable.setCellLeftMarginal(getCellLeftMarginal());
            printTable.setCellRightMarginal(getCellRightMarginal());
            printTable.setColumnMaxWidth(getColumnMaxWidth());
            printTable.setFont(getFont());
        }
        return printTable;
    }

    /**
     * {@inheritDoc}
     *
     */
    protected void showHeaderPageNumber(boolean showPageNumber) {
        myShowPageNumber = showPageNumber;
    }

    /**
     * {@inheritDoc}
     *
     */
    protected void setHeaderPageNumber(int pageNumber) {
        myPageNumber = String.valueOf(pageNumber);
    }

    /**
     * {@inheritDoc}
     *
     */
    protected PPrintableArea getParent() {
        return myParent;
    }

    /**
     * {@inheritDoc}
     *
     */
    protected PPrintableObject getObjectCopy() {
        // The copy wraps the model in a new JTable, so client properties of the original table,
        // such as header groups, are not carried over.
        PPrintTable copyObject  = new PPrintTable(myTable.getModel(), getParent());
        copyObject.setPaintHeaderLine(getPaintHeaderLine());
        copyObject.setPaintTableHeader(getPaintTableHeader());
        copyObject.setDrawTableLines(getDrawTableLines());
        copyObject.setCellTopMarginal(getCellTopMarginal());
        copyObject.setCellBottomMarginal(getCellBottomMarginal());
        copyObject.setCellLeftMarginal(getCellLeftMarginal());
        copyObject.setCellRightMarginal(getCellRightMarginal());
        copyObject.setColumnMaxWidth(getColumnMaxWidth());
        copyObject.setFont(getFont());
        return copyObject;
    }

    /**
     * {@inheritDoc}
     *
     */
    protected void setParent(PPrintableArea parent) {
        myParent = parent;
    }

    /**
     * Counts cell dimensions for the table.
     */
    protected void calculateCellDimensions() {
        // The arrays are rebuilt on every calculation, so sizes always start from zero.
        myColumnWidths = new double[myColumnsCount];
        myRowHeights = new double[myRowsCount];
        double tableHeight = 0;
        double tableWidth = 0;
        for (int row = 0; row < myRowsCount; row++) {
            for (int column = 0; column < myColumnsCount; column++) {
                // Every cell updates its row height and column width through checkCellDimension.
                if(isPaintHeaderGroups()) {
                    calculateCellDimensionsWithGroupHeader(row, column);
                } else {
                    calculateCellDimensionsWithoutGroupHeader(row, column);
                }
            }
        }
        for (int i = 0; i < myRowHeights.length; i++) {
            tableHeight += myRowHeights[i];
        }
        myTableHeight = tableHeight;
        for (int i = 0; i < myColumnWidths.length; i++) {
            tableWidth += myColumnWidths[i];
        }
        myTableWidth = tableWidth;
    }

    /**
     * Counts cell dimensions for table with headerGroups set to false.
     * Fetch the headerValue from Model and pass to checkCellDimension.
     * @param row Row index of a cell
     * @param column Column index of a cell
     *
     */
    private void calculateCellDimensionsWithoutGroupHeader(int row, int column) {
        Object value;
        if (myPaintHeader && row == 0) {
            value = myTable.getColumnModel().getColumn(column).getHeaderValue();
            checkCellDimension(value, row, column);
        } else if ((myPaintHeader && myTable.getValueAt(row - 1, column) != null)) {
            value = myTable.getValueAt(row - 1, column);
            checkCellDimension(value, row, column);
        } else if (!myPaintHeader && myTable.getValueAt(row, column) != null) {
            value = myTable.getValueAt(row, column);
            checkCellDimension(value, row, column);
        }
    }

    /**
     * Counts cell dimensions for table with headerGroups set to true.
     * Fetch the headerValue from Model and pass to checkCellDimension.
     * @param row Row index of a cell
     * @param column Column index of a cell
     *
     */
    private void calculateCellDimensionsWithGroupHeader(int row, int column) {
        Object value;

        if (myPaintHeader) {

            // Row 0 holds the group labels and row 1 the column headers. Model rows start at table
            // row 2.
            if (row == 0) {
                value = myHeaderGroups.get(column);
                checkCellDimension(value, row, column);
            } else if (row == 1) {
                value = myTable.getColumnModel().getColumn(column).getHeaderValue();
                checkCellDimension(value, row, column);
            } else if (myTable.getValueAt(row - 2, column) != null) {
                value = myTable.getValueAt(row - 2, column);
                checkCellDimension(value, row, column);
            }
        } else if (myTable.getValueAt(row, column) != null) {
            value = myTable.getValueAt(row, column);
            checkCellDimension(value, row, column);
        }
    }

    /**
     * Check if table fits to page if not divide into two parts.
     * @param area PPrintableArea
     * @return boolean
     *
     */
    protected boolean fitsToPage(PPrintableArea area) {
        int availableHeight = 0;
        double dimentionHeight = 0;
        // A page uses its available area for the fit test and its full page height for the
        // oversize test. Any other area uses its own height for both. A null area gives 0 for
        // both, so any non-empty table is split.
        if (area != null && area instanceof PPrintablePage) {
            availableHeight = ((PPrintablePage) area).getPageAvailableArea().height;
            dimentionHeight = ((PPrintablePage) area).getPageDimension().getHeight();
        } else if (area != null) {
            availableHeight = area.getArea().height;
            dimentionHeight = area.getArea().height;
        }
        if (myTableHeight > availableHeight) {
            // The accumulation starts from the header height when a header is painted, because the
            // header is repeated on the page.
            int heightOfRows = isPaintHeader() ? (int) myRowHeights[0] : 0;
            int index = 0;
            myRowsFitsToFirstPage = 0;
            // Rows are added until the total reaches the available height. The index therefore
            // ends one past the last row that fits, or at the end of the array.
            for (; index < myRowHeights.length && heightOfRows < availableHeight; index++) {
                heightOfRows += myRowHeights[index];
            }
            calculateRowsFitsToFirstPage(index);
            if (getFirstRowWhichDoesNotFitToPage() < dimentionHeight) {
                // The row that crossed the limit is taken back out of the page height.
                mySubTableHeight = heightOfRows - myRowHeights[myRowsFitsToFirstPage];
                divideTableToParts(myRowsFitsToFirstPage);
                return false;
            } else if ((((myPaintHeader && myRowsCount > 2) || (!myPaintHeader && myRowsCount > 1)))) {
                mySubTableHeight = heightOfRows;
                divideTableToParts(myRowsFitsToFirstPage);
                return false;
            } else {
                // Otherwise the header plus one row is forced onto the page and the table is
                // reported as fitting.
                myRowsFitsToFirstPage =  myPaintHeader ? 2 : 1;
            }
        }

        // Returning false tells the caller that mySubTable holds the remaining rows.
        return true;
    }

    /**
     * Calculates the number of rows that fits to the first page in case the
     * heights of rows in the case gives a total height larger than the height
     * of the page.
     * @param rows Number of rows.
     *
     */
    private void calculateRowsFitsToFirstPage(final int rows) {
        // With a header, one is subtracted because the loop stopped one row past the last row that
        // fits.
        myRowsFitsToFirstPage = (isPaintHeader() && rows > 0) ? rows - 1 : rows;
        // At least one row is always left over for the continuation part.
        if (myRowsFitsToFirstPage == myRowHeights.length) {
            myRowsFitsToFirstPage = myRowHeights.length - 1;
        }
    }

    /**
     * Calculate and return row which does not fit to page.
     * @return double
     *
     */
    private double getFirstRowWhichDoesNotFitToPage() {
        // With only one row plus header, the header must move along with that row, so their
        // heights are combined.
        if (myRowsFitsToFirstPage == 1 && isPaintHeader()) {
            return myRowHeights[0] + myRowHeights[1];
        } else {
            if(myRowHeights.length > myRowsFitsToFirstPage) {
                return myRowHeights[myRowsFitsToFirstPage];
            } else {
                return myRowHeights[0];
            }
        }
    }

    /**
     * Check dimension of an item
     * @param value Object
     * @param row Row index of a cell.
     * @param column Column index of a cell.
     */
    protected void checkCellDimension(Object value, int row, int column) {
        // A null value is measured as " ", so the cell gets at least the height of one text line.
        Object valueForCheck = value == null ? " " : value;

        Dimension cellDimension = null;
        PTableCellPrinter cellPrinter = getCellPrinter(valueForCheck.getClass());
        if (cellPrinter != null) {
            cellPrinter.setFont(getFont());
            cellDimension = cellPrinter.getPrintSize(valueForCheck, this, false);
            // Wrapping is requested only when the content is wider than the limit and the limit is
            // above 10 pixels. Tiny or default limits never wrap.
            if (cellDimension.getWidth() > getColumnContentMaxWidth() && getColumnContentMaxWidth() > 10) {
                cellDimension = cellPrinter.getPrintSize(valueForCheck, this, true);
                // A wrapped header marks the header as divided and records how many header rows
                // there are.
                if (myPaintHeader && row == 0) {
                    myHeaderDivided = true;
                    myHeaderRows = isPaintHeaderGroups() ?  HEADERROW_NUMBER_THREE : HEADERROW_NUMBER_TWO;
                }
            }
            //counting row heights for the table
            myRowHeights[row] =  Math.max(cellDimension.getHeight() + myTopMarginal + myBottomMarginal,
                    myRowHeights[row]);
            //counting myColumnWidths for the table
            if (cellDimension.getWidth() + myLeftMarginal + myRightMarginal > myColumnWidths[column]) {
                // Limits of 10 or less, including the default of 1, mean the column is not
                // limited. Otherwise the width, including marginals, is capped at
                // myColumnMaxWidth.
                myColumnWidths[column] = (myColumnMaxWidth > 10 ?
                        Math.min(myColumnMaxWidth, cellDimension.getWidth() + myLeftMarginal + myRightMarginal) :
                            cellDimension.getWidth() + myLeftMarginal + myRightMarginal);
            }
        }
    }

    /**
     * Divide table to parts.
     * @param rowNumOfFirstTable rows fit to first table.
     */
    protected void divideTableToParts(int rowNumOfFirstTable) {
        int rowsOfFirstTable = rowNumOfFirstTable;
        Object value = null;
        // myRowsCount includes the header row, which is not part of the data copied into the
        // continuation.
        int rowsToBeIterated = myPaintHeader ? myRowsCount - 1 : myRowsCount;
        // The continuation holds only the rows from rowNumOfFirstTable onward. initRow restarts at
        // 0 for each column.
        Object[][] dataContent = new Object[rowsToBeIterated - rowNumOfFirstTable][myColumnsCount];
        Object[] columnNames = new Object[myColumnsCount];
        for (int i = 0; i < myColumnsCount; i++) {
            // The column headers are copied so the continuation can print the same header.
            columnNames[i] = myTable.getColumnModel().getColumn(i).getHeaderValue();
        }
        int row;
        int initRow = 0;
        for (int column = 0; column < myColumnsCount; column++) {
            initRow = 0;
            for (row = rowsOfFirstTable; row < rowsToBeIterated; row++) {
                if (!myPaintHeader) {
                    value = myTable.getValueAt(row, column);
                } else {
                    if(isPaintHeaderGroups()) {
                        if (row == 0) {
                            value = myHeaderGroups.get(column);
                        } else if (row == 1) {
                            value = myTable.getColumnModel().getColumn(column).getHeaderValue();
                        } else {
                            value = myTable.getValueAt(row - 1, column);
                        }
                    } else {
                        if (myTable.getRowCount() > row) {
                            value = myTable.getValueAt(row, column);
                        } else {
                            value = myTable.getValueAt(row - 1, column);
                        }
                    }
                }
                if (value == null) {
                    value = " ";
                }
                dataContent[initRow][column] = value;
                initRow++;
            }
        }
        // A continuation exists only after a split. getExceedingPart returns null until this is
        // set.
        mySubTable = new PTable(dataContent, columnNames);
        if(myHeaderGroups == null) {
            return;
        }
       // Group labels are copied with the same start-column keys.
       for(Integer startColumn : myHeaderGroups.keySet()) {
           mySubTable.addHeaderGroup(startColumn, myHeaderGroups.get(startColumn));
       }

    }

    /**
     * Draw table lines and headerline. Header line is drawn
     * under first row in the table.
     * @param graphics graphics Graphics object used for drawing table lines.
     *
     */
    protected void drawLines(Graphics graphics) {
        // The header line is drawn only when at least one row is on the page.
        if (myPaintHeaderLine && (myRowsFitsToFirstPage > 0)) {
            if(isPaintHeaderGroups()) {
                drawheaderLineWithGroupHeaders(graphics);
            } else {
                drawHeaderLine(graphics);
            }
        }
        if (myDrawLines) {
            Iterator iterator = myLines.iterator();
            while (iterator.hasNext()) {
                int[] item = (int[]) iterator.next();
                graphics.drawLine((int)getStartPointX() + item[0],
                                  (int)(getStartPointY() + item[1]),
                                  ((int)getStartPointX()) + item[2],
                                  (int)(getStartPointY() + item[3]));
            }
        }
    }

    /**
     * Draw headerline if headerGroups are being printed.
     * @param graphics Graphics object used for drawing the line.
     */
    private void drawheaderLineWithGroupHeaders(Graphics graphics) {
        if (myRowHeights.length > 0) {
            // With header groups, the line goes under the second row, which holds the column
            // headers, not under the group row.
            double headerLineLocation = myRowCoordinates[1] + myRowHeights[1];
            graphics.drawLine((int) getStartPointX(),
                    (int)(getStartPointY() + headerLineLocation),
                    (int)(getStartPointX() + myTableWidth),
                    (int)(getStartPointY() + headerLineLocation));
        }
    }

    /**
     * Draws the page number in to upper right corner.
     * @param graphics Graphics to be used for drawing the page number.
     *
     */
    protected void drawPageNumber(Graphics graphics) {
        if (myShowPageNumber) {
            // The page number is right-aligned within this object's area.
            double pageNumberX = getArea().width - graphics.getFontMetrics().stringWidth(myPageNumber);
            double tableHeightShift = 0;
            // If the table is wider than the start of the page number, the number is moved down by
            // the full table height to avoid drawing over it.
            if (myTableWidth > pageNumberX) {
                tableHeightShift = myTableHeight;
            }
            graphics.drawString(myPageNumber, (int)pageNumberX, (int)(tableHeightShift + getStartPointY()));
        }
    }

    /**
     * Check if should paint table header or not.
     * @return boolean
     *
     */
    public boolean isPaintHeader() {
        return myPaintHeader;
    }

    /**
     * Get the count of rows fitting in to first page.
     * @return int
     *
     */
    public int getRowsInFirstPage() {
        return myRowsFitsToFirstPage;
    }

    /**
     * {@inheritDoc}
     *
     */
    protected double getHighestPointLength() {
        return myTableHeight;
    }
}
