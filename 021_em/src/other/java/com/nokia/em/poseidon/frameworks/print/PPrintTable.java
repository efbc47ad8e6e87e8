package com.nokia.em.poseidon.frameworks.print;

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

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JTable;
import javax.swing.table.TableModel;

public class PPrintTable extends PPrintableObject{

	/*
	 * TODO:
	 * tables row and column width as parameter
	 */
	private int myTopMarginal = 10;
	private int myBottomMarginal = 10;
	private int myLeftMarginal = 10;
	private int myRightMarginal = 10;

	private JTable myTable;
	
	/**
	 * Table which is made from rows that not fits to first page.
	 */
	private JTable mySubTable;
	
	private int myColumnsCount;
	private int myRowsCount;
	/**
	 * Table's row and column lines are stored here.
	 */
	private List myLines = new ArrayList();
	
	private Font myFont;
	
	private double[] myColumnWidths;
	private double[] myRowHeights;
	private double[] myColumnCoordinates;
	private double[] myRowCoordinates;
	
	private double myTableWidth;
	private double myTableHeight;
	private double mySubTableHeight;

	/**
	 * Number of table rows fits to first page.
	 */
	private int myRowsFitsToFirstPage;

	private boolean myDrawLines = true;
	private boolean myShowPageNumber = false;
	private String myPageNumber = " ";

	private PPrintableArea myParent;

	private HashMap myCellPrinters;
	
	private int myColumnMaxWidth = 1;
	
	private boolean myPaintHeader;

	private boolean myPaintHeaderLine;
	
	private boolean myHeaderDivided;
	private int myHeaderRows = 1;
	
	/**
	 * This instance is shared by all tables. Its font is set again before every use in draw and
	 * checkCellDimension.
	 */
	private static final PTableCellPrinter DEFAULT_CELL_PRINTER = new PTextCellPrinter();
	
	public PPrintTable(TableModel model, PPrintableArea parent){
		this(new JTable(model), parent);
	}
	
	public PPrintTable(JTable table, PPrintableArea parent){
		myParent = parent;
		myTable = table;
		myCellPrinters = new HashMap();
		// Icon and ImageIcon are both registered because the lookup does not follow class
		// inheritance.
		setCellPrinter(String.class,new PTextCellPrinter());
		setCellPrinter(Icon.class,new PIconCellPrinter());
		setCellPrinter(ImageIcon.class,new PIconCellPrinter());
		// The font comes from the parent, so the parent must be non-null here.
		myFont = getParent().getFont();
	}
	
	/**
	 * Register cell printer for certain data class.
	 * Cell printer prints table cell
	 * content of the certain class.
	 * @param c Cell object class.
	 * @param cellPrinter PTableCellPrinter which prints cell contents of the cell's type c.
	 */
	public void setCellPrinter(Class c, PTableCellPrinter cellPrinter){
		myCellPrinters.put(c, cellPrinter);
	}
	
	/**
	 * Returns cell printer for the certain cell type
	 * 
	 * @param c Cell object class
	 * @return Cell printer which prints cells of class type c.
	 */
	public PTableCellPrinter getCellPrinter(Class c){
		// The lookup uses the exact class, so a subclass of a registered type falls back to the
		// text printer.
		if(myCellPrinters.containsKey(c)){
			return (PTableCellPrinter)myCellPrinters.get(c);
		}else{
			return DEFAULT_CELL_PRINTER;
		}
	}
	
	/**
	 * Set if table lines are drawn when table is printed.
	 * Default is true, which means that lines are printed.
	 * 
	 * @param e If true lines are printed if false lines are not printed.
	 */
	public void setDrawTableLines(boolean e){
		myDrawLines = e;
	}
	
	/**
	 * Get if table lines are drawn.
	 * @return If true, table lines are drawn when table is printed.
	 */
	public boolean getDrawTableLines(){
		return myDrawLines;
	}
	
	/**
	 * Set cells top marginal. Marginals separate
	 * cell's lines and content. By default marginal width
	 * is 10.
	 * 
	 * @param e Top marginal width. 
	 */
	public void setCellTopMarginal(int e){
		myTopMarginal = e;
	}
	
	/**
	 * Set cells bottom marginal.
	 * @param e Cells bottom marginal.
	 * @see <code>setCellTopMarginal</code>
	 */
	public void setCellBottomMarginal(int e){
		myBottomMarginal = e;
	}
	
	/**
	 * Set cells left side marginal.
	 * @param e Cells left marginal
	 * @see <code>setCellTopMarginal</code>
	 */
	public void setCellLeftMarginal(int e){
		myLeftMarginal = e;
	}
	
	/**
	 * Sets cells right side marginal
	 * @param e Cell right marginal size.
	 * @see <code>setCellTopMarginal</code>
	 */
	public void setCellRightMarginal(int e){
		myRightMarginal = e;
	}
	
	/**
	 * Get current tables cells top marginal.
	 * @return Top marginal size.
	 */
	public int getCellTopMarginal(){
		return myTopMarginal;
	}
	
	/**
	 * Get current tables cells bottom marginal.
	 * @return Bottom marginal size.
	 */
	public int getCellBottomMarginal(){
		return myBottomMarginal;
	}
	
	/**
	 * Get current table cells left side marginal.
	 * @return Width of left marginal. 
	 */
	public int getCellLeftMarginal(){
		return myLeftMarginal;
	}
	
	/**
	 * Get current table cells right side marginal.
	 * @return Width of right marginal.
	 */
	public int getCellRightMarginal(){
		return myRightMarginal;
	}
	
	/**
	 * Set maximun column width. If cell's content width
	 * is greater than this width cell's content is
	 * broken in several rows. But if this value is
	 * 10 or less maximum width is unlimited.
	 * @param e Maximum column width
	 */
	public void setColumnMaxWidth(int e){
		myColumnMaxWidth = e;
	}
	
	/**
	 * Gets current maximum column width. This value is limit
	 * of column width and if cell's content length is
	 * greater than this limit, cell's content is broken.
	 * @return Current maximum width to be used with column
	 */
	public int getColumnMaxWidth(){
		return myColumnMaxWidth;
	}
	
	/**
	 * Set if table's column name row is drawn as first
	 * row. Default value is false, table column name row
	 * is not printed. Default cell marginals are also used
	 * with column names row.
	 * @param e If true table header is drawn as first row.
	 */
	public void setPaintTableHeader(boolean e){
		myPaintHeader = e;
	}
	
	/**
	 * Get if table's header row is paintable.
	 * @return If true table header is printable.
	 */
	public boolean getPaintTableHeader(){
		return myPaintHeader;
	}
	
	public void setPaintHeaderLine(boolean e){
		myPaintHeaderLine = e;
	}
	
	public boolean getPaintHeaderLine(){
		return myPaintHeaderLine;
	}
	
	/**
	 * Sets tables default font.
	 */
	public void setFont(Font f){
		myFont = f;
		// Only registered printers get the font here. The shared default printer takes it at draw
		// time.
		Iterator i = myCellPrinters.keySet().iterator();
		while(i.hasNext()){
			((PTableCellPrinter)myCellPrinters.get(i.next())).setFont(f);			
		}
	}
	
	public String toString(){
		StringBuilder s = new StringBuilder();
		s.append(" Table columns: " + myTable.getColumnCount() + " Rows: " + myTable.getRowCount());
		s.append(" Draw lines: " + myDrawLines);
		s.append(" Draw header: " + myPaintHeader);
		s.append(super.toString());
		return s.toString();
	}
	
	public Font getFont(){
		if(myFont == null){
			myFont = getParent().getFont();
		}
		return myFont;
	}

	/**
	 * Counts are read again on each call, so changes to the model since the last layout are picked
	 * up. The header adds one row to the layout.
	 */
	protected boolean calculatePrintableArea(PPrintableArea parent){

		myColumnsCount = myTable.getColumnCount();
		myRowsCount = myTable.getRowCount();
		if(myPaintHeader){
			myRowsCount++;
		}
		calculateCellDimensions();
		
		// These defaults mean "everything fits". fitsToPage only lowers them when the table is
		// taller than the space, so they must be reset before it runs.
		myRowsFitsToFirstPage = myRowsCount;
		mySubTableHeight = myTableHeight;
		boolean fitsToPage = fitsToPage(parent);
		
		// This must run after fitsToPage, because the lines use myRowsFitsToFirstPage and
		// mySubTableHeight.
		defineTableLines();
		
		// The extra pixel keeps the bottom row line, drawn at exactly mySubTableHeight, inside the
		// area.
		setArea(new Rectangle((int)myTableWidth,(int)mySubTableHeight + 1));
		
		return fitsToPage;
	}
	
	private void defineTableLines(){
		myLines.clear();
		myColumnCoordinates = new double[myColumnsCount + 1];
		myRowCoordinates = new double[myRowsCount + 1];
		
		myColumnCoordinates[0] = 0;
		myRowCoordinates[0] = 0;
		
		for(int i =0; i<myColumnCoordinates.length - 1;i++){
			// Coordinates are truncated to int so lines fall on the same pixels as the int-cast
			// cell sizes used in draw.
			myColumnCoordinates[i+1] = myColumnCoordinates[i] + (int)myColumnWidths[i];
			// The right border comes from the last column's line.
			myLines.add(new int[]{(int)myColumnCoordinates[i+1],0,(int)myColumnCoordinates[i+1],(int)mySubTableHeight});
		}
		
		// Row lines are made only for rows kept on this page. The last one forms the bottom
		// border.
		for(int i=0; i<myRowsFitsToFirstPage;i++){
			myRowCoordinates[i+1] = myRowCoordinates[i] + (int)myRowHeights[i];
			myLines.add(new int[]{0,(int)myRowCoordinates[i+1],(int)myTableWidth,(int)myRowCoordinates[i+1]});
		}
		
		// The top and left borders are not produced by the loops above.
		myLines.add(new int[]{0,0,(int)myTableWidth,0});
		myLines.add(new int[]{0,0,0,(int)mySubTableHeight});
	}

	protected void draw(Graphics g) {
		g.setFont(getFont());
		Graphics2D g2d = (Graphics2D)g;
		int cellWidth = 0;
		int cellHeight = 0;
		AffineTransform originalTransform = g2d.getTransform();
		Shape originalClip = g.getClip();
		AffineTransform at = new AffineTransform();
		PTableCellPrinter cellPrinter;
		Object object;
		drawLines(g);
		for(int i=0;i<myColumnsCount;i++){
			for(int j=0;j<myRowsFitsToFirstPage;j++){
				cellWidth = (int)myColumnWidths[i];
				cellHeight = (int)myRowHeights[j];
				
				if(myPaintHeader && j==0){
					object = myTable.getColumnModel().getColumn(i).getHeaderValue();
				}else{					
					// With a header, layout row j shows model row j-1, because row 0 holds the
					// column names.
					if(myPaintHeader){
						object = myTable.getValueAt(j-1, i);
					}else{
						object = myTable.getValueAt(j, i);
					}
				}
				if(object == null){
					object = " ";
				}
				cellPrinter = getCellPrinter(object.getClass());
				if(cellPrinter != null){
					cellPrinter.setFont(getFont());
					// Each cell's origin is its column/row coordinate plus the object's start
					// point plus the left/top marginals. The clip below is then in cell-local
					// coordinates, inside the marginals.
					at.setTransform(1.0,0.0,0.0,1.0,(myColumnCoordinates[i] + getStartPointX() + myLeftMarginal),(myRowCoordinates[j] + getStartPointY() + myTopMarginal));
					g2d.transform(at);
					g2d.setClip(0,0,cellWidth - myLeftMarginal - myRightMarginal,cellHeight - myTopMarginal - myBottomMarginal);
					cellPrinter.drawCell(g2d, object);
					// The transform is reset after every cell so the translations do not add up
					// from cell to cell.
					g2d.setTransform(originalTransform);
				}
			}
		}
		g2d.setTransform(originalTransform);
		// setClip replaced the caller's clip for every cell, so it is restored here.
		g2d.setClip(originalClip);
		drawPageNumber(g);
	}
	
	/**
	 * Get rows that are unable to be placed in one page.
	 * These rows are wrapped in JTable wich this PPrintableObject
	 * can return.
	 * @return Printable object that includes rows that are unable to place into one first page. If all rows are able to place
	 * in first page method returns null.
	 */
	protected PPrintableObject getExceedingPart(){
		PPrintTable table = null;
		if(mySubTable != null){
			table = new PPrintTable(mySubTable.getModel(),myParent);
			table.setDrawTableLines(getDrawTableLines());
			table.setPaintTableHeader(getPaintTableHeader());
			table.setPaintHeaderLine(getPaintHeaderLine());
			table.setCellTopMarginal(getCellTopMarginal());
			table.setCellBottomMarginal(getCellBottomMarginal());
			table.setCellLeftMarginal(getCellLeftMarginal());
			table.setCellRightMarginal(getCellRightMarginal());
			table.setColumnMaxWidth(getColumnMaxWidth());
			table.setFont(getFont());
		}
		return table;
	}
	
	protected void showHeaderPageNumber(boolean e) {
		myShowPageNumber = e;
	}
	
	protected void setHeaderPageNumber(int pageNumber){
		// The default " " is only replaced when a page number is set.
		myPageNumber = new Integer(pageNumber).toString();
	}

	protected PPrintableArea getParent() {
		return myParent;
	}
	/**
	 * Only settings are copied. Sizes and the page split are computed again by
	 * calculatePrintableArea.
	 */
	protected PPrintableObject getObjectCopy() {
		PPrintTable table = new PPrintTable(myTable.getModel(),getParent());
		table.setPaintHeaderLine(getPaintHeaderLine());
		table.setPaintTableHeader(getPaintTableHeader());
		table.setDrawTableLines(getDrawTableLines());
		table.setCellTopMarginal(getCellTopMarginal());
		table.setCellBottomMarginal(getCellBottomMarginal());
		table.setCellLeftMarginal(getCellLeftMarginal());
		table.setCellRightMarginal(getCellRightMarginal());
		table.setColumnMaxWidth(getColumnMaxWidth());
		table.setFont(getFont());
		return table;
	}
	protected void setParent(PPrintableArea parent) {
		myParent = parent;
		
	}
	public double getWidestPointLength() {
		return myTableWidth;
	}
	private void calculateCellDimensions(){
		Object object;
		myColumnWidths = new double[myColumnsCount];
		myRowHeights = new double[myRowsCount];
		double tableHeight = 0;
		double tableWidth = 0;
		
		for(int i=0;i<myRowsCount;i++){
			for(int j=0;j<myColumnsCount; j++){
							
				if(myPaintHeader &&  i == 0){
					object = myTable.getColumnModel().getColumn(j).getHeaderValue();
					checkCellDimension(object,i,j);
				}else if(myPaintHeader && myTable.getValueAt(i-1, j) != null){
					object = myTable.getValueAt(i-1, j);
					checkCellDimension(object,i,j);
				}else if(!myPaintHeader && myTable.getValueAt(i, j) != null){
					object = myTable.getValueAt(i, j);
					checkCellDimension(object,i,j);
				}
			}
		}

		for(int i = 0; i < myRowHeights.length; i++){
			tableHeight += myRowHeights[i];
		}
		myTableHeight = tableHeight;
		
		for(int i = 0; i < myColumnWidths.length; i++){
			tableWidth += myColumnWidths[i];
		}
		myTableWidth = tableWidth;
	}
	
	private boolean fitsToPage(PPrintableArea parent){
		int availableHeight = 0;
		if(parent instanceof PPrintablePage){
			availableHeight = ((PPrintablePage)parent).getPageAvailableArea().height;
		}else if(parent != null) {
			availableHeight = parent.getArea().height;
		}
		// A parent that is neither a page nor non-null leaves the available height at 0, so any
		// table with rows is split.
		if(myTableHeight > availableHeight){
			int lineSpan = 0;
			myRowsFitsToFirstPage = 0;
			myRowsFitsToFirstPage = 0;
			while(myRowsFitsToFirstPage < myRowHeights.length && lineSpan + myRowHeights[myRowsFitsToFirstPage] <= availableHeight){
				lineSpan += myRowHeights[myRowsFitsToFirstPage];
				myRowsFitsToFirstPage++;
			}
			if(myRowsFitsToFirstPage == 0){
				lineSpan += myRowHeights[0];
				myRowsFitsToFirstPage++;
			}
			// Rows are added while their summed height stays within the available height. The first
			// row is always kept. The loop then settles the row count kept on this page and the
			// height used for the vertical lines and the area.
			mySubTableHeight = lineSpan;
			divideTableToParts(myRowsFitsToFirstPage);
			return false;
		}else{
			return true;
		}
	}
	
	private void checkCellDimension(Object object,int row, int column){
		int cellWidth;
		int cellHeight;
		Dimension d = null;
		PTableCellPrinter p = getCellPrinter(object.getClass());
		if(p != null){
			p.setFont(getFont());
			d = p.getPrintSize(object, this,false);
			// Wrapping applies only when the limit is above 10. For example, with a limit of 100
			// and content 150 wide, the size is measured again with wrapping. The column then
			// becomes min(100, width + left + right marginals).
			if(d.getWidth() > myColumnMaxWidth && myColumnMaxWidth > 10){
				d = p.getPrintSize(object, this,true);
				// A wrapped header is taken as two text lines. drawLines uses this to place the
				// header separator.
				if(myPaintHeader && row == 0){
					myHeaderDivided = true;
					myHeaderRows = 2;
				}
			}
			
			cellHeight = (int)d.getHeight() + myTopMarginal + myBottomMarginal; 
			//rowHeights must be equal for each column, 
			//so they have the height of highest cell. 
			myRowHeights[row] = Math.max(cellHeight,myRowHeights[row]);
			
			cellWidth = (int)d.getWidth() + myLeftMarginal + myRightMarginal;
			if(cellWidth > myColumnWidths[column]){
				myColumnWidths[column] = myColumnMaxWidth > 10? Math.min(myColumnMaxWidth, cellWidth) : cellWidth;
			}
		}
	}
	
	/**
	 * Creates new table and fills it with rows that not fits to one page.
	 * This row is wrapped to accessible JTable.
	 * @param firstRow First row that is contained in new table. Rows with lower index
	 * (i.e. first row has index zero) are not included in created table.
	 */
	private void divideTableToParts(int firstRow){
		Object[][] cellValues = 
			new Object[myRowsCount - firstRow][myColumnsCount];
		Object[] columnNames = new Object[myColumnsCount];
		for(int i=0; i<myColumnsCount;i++){
			columnNames[i] = myTable.getColumnModel().getColumn(i).getHeaderValue();
		}
		
		Object object;
		int row;
		// The first row always stays on the current page. When the header is painted, that row is
		// the header, so the split part never repeats it as data.
		if(firstRow<=0){
			firstRow = 1;
		}
		// The values are copied into a new JTable. Later changes to the source model are not seen
		// by the exceeding part.
		for(int i=0;i<myColumnsCount;i++){
			row = 0;
			for(int j=firstRow;j<myRowsCount;j++){
				if(!myPaintHeader){
					object = myTable.getValueAt(j, i);
				}else if(j == 0){
					object = myTable.getColumnModel().getColumn(i).getHeaderValue();
				}else{
					object = myTable.getValueAt(j-1, i);
				}
				// A null cell becomes a single space, so every copied cell has a class to choose a
				// printer by.
				if(object == null){
					object = " ";
				}
				cellValues[row][i]  = object;
				row++;
			}
		}
		mySubTable = new JTable(cellValues,columnNames);
	}

	private void drawLines(Graphics g){
		if(myPaintHeaderLine){
			if(myHeaderDivided){
				// The separator lies below one font size per header text line plus both vertical
				// marginals. It does not use the measured row height.
				g.drawLine((int)getStartPointX(),
						   (int)getStartPointY() + (getFont().getSize() * myHeaderRows) + getCellBottomMarginal() + getCellTopMarginal(),
						   (int)(getStartPointX() + myTableWidth),
						   (int)getStartPointY() + (getFont().getSize() * myHeaderRows) + getCellBottomMarginal() + getCellTopMarginal());
			}else{
				g.drawLine((int)getStartPointX(),
						   (int)getStartPointY() + getFont().getSize() + getCellBottomMarginal() + getCellTopMarginal(),
						   (int)(getStartPointX() + myTableWidth),
						   (int)getStartPointY() + getFont().getSize() + getCellBottomMarginal() + getCellTopMarginal());
			}
		}
		if(myDrawLines){
			Iterator i = myLines.iterator();
			int[] coordinates;
			while(i.hasNext()){
				coordinates = (int[])i.next();
				g.drawLine((int)getStartPointX() + coordinates[0],(int)(getStartPointY() + coordinates[1]),(int)getStartPointX() + coordinates[2],(int)(getStartPointY() + coordinates[3]));
			}
		}
	}
	
	/**
	 * Prints page number in header row
	 */
	private void drawPageNumber(Graphics g){
		if(myShowPageNumber){
			// The number is right-aligned within the area width. If the table reaches past that x
			// position, the number is moved down by the table height so it does not overlap the
			// table.
			double x = getArea().width - g.getFontMetrics().stringWidth(myPageNumber);
			double y = 0;
			if(myTableWidth > x){
				y = myTableHeight;
			}
			g.drawString(myPageNumber, (int)x, (int)(y + getStartPointY()));
		}
	}
}
