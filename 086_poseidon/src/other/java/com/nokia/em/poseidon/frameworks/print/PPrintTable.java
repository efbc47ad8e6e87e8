/*
 * Lays out the rows of a Swing table model as a printable grid and splits it across areas when it
 * is too tall. calculatePrintableArea measures every cell through a cell printer chosen by the
 * value's class, sums the column widths and row heights, and keeps as many rows as fit the area's
 * height. Rows that do not fit are copied into a new JTable, which getExceedingPart wraps in a
 * fresh PPrintTable for the next area. When paintTableHeader is set, layout row 0 holds the column
 * header values and layout row r reads model row r-1. draw uses the sizes, offsets and grid lines
 * built by calculatePrintableArea, so that method must run first.
 */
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

import javax.swing.JTable;
import javax.swing.table.TableModel;

public class PPrintTable extends PPrintableObject {
	/**
	 * Shared fallback that getCellPrinter returns for any value class with no registered printer;
	 * setFont does not reach it because it is not in the map.
	 */
	private static final PTableCellPrinter defaultCellPrinter = new PTextCellPrinter();


	private JTable table;
	private JTable exceedingTable;
	private int columnCount;
	private int rowCount;
	/**
	 * Each entry is an int[4] of x1, y1, x2, y2 relative to the table origin, rebuilt on every
	 * layout pass.
	 */
	private List gridLines = new ArrayList();
	private Font font;
	private double[] columnWidths;
	private double[] rowHeights;
	private double[] columnOffsets;
	private double[] rowOffsets;
	private double tableWidth;
	private double tableHeight;
	/**
	 * Height of the rows kept on the current area; equals tableHeight when the whole table fits.
	 */
	private double printedHeight;
	/**
	 * Count of layout rows drawn on this area, the header row included when it is painted.
	 */
	private int rowsPerPage;
	private boolean drawTableLines = true;
	private boolean showPageNumber = false;
	private String headerPageNumber = " ";
	private PPrintableArea area2;
	private HashMap cellPrinters;
	private int cellTopMarginal = 10;
	private int cellBottomMarginal = 10;
	private int cellLeftMarginal = 10;
	private int cellRightMarginal = 10;
	/**
	 * The width cap and wrapping only apply when this value is greater than 10, so the default of
	 * 1 disables both.
	 */
	private int columnMaxWidth = 1;
	private boolean headerWrapped;
	private boolean paintHeaderLine;
	private boolean paintTableHeader;
	private int headerLines = 1;
	


	public PPrintTable(TableModel model, PPrintableArea parent) {
		super();
		this.area2 = parent;
		this.table=new JTable(model);
		this.cellPrinters=new HashMap();
		this.setCellPrinter(String.class,new PTextCellPrinter());
		// getParent returns area2, so area2 must be assigned before this line.
		this.font=getParent().getFont();
	}

	public PPrintTable(JTable table, PPrintableArea parent) {
		
		this.area2 = parent;
		this.table=table;
		this.cellPrinters=new HashMap();
		this.setCellPrinter(String.class,new PTextCellPrinter());
		this.font=getParent().getFont();
	}
	
	public void setCellPrinter(Class cls, PTableCellPrinter printer){
		this.cellPrinters.put(cls,printer);
	}
	
	public PTableCellPrinter getCellPrinter(Class cls){
		if (this.cellPrinters.containsKey(cls)) {
			return (PTableCellPrinter) this.cellPrinters.get(cls);
		}
		else {
			return defaultCellPrinter;
		}
	}

	public void setDrawTableLines(boolean drawTableLines) {
		this.drawTableLines = drawTableLines;
	}

	public boolean getDrawTableLines() {
		return drawTableLines;
	}

	public void setCellTopMarginal(int marginal) {
		this.cellTopMarginal = marginal;
	}

	public void setCellBottomMarginal(int marginal) {
		this.cellBottomMarginal = marginal;
	}

	public void setCellLeftMarginal(int marginal) {
		this.cellLeftMarginal = marginal;
	}

	public void setCellRightMarginal(int marginal) {
		this.cellRightMarginal = marginal;
	}

	public int getCellTopMarginal() {
		return cellTopMarginal;
	}

	public int getCellBottomMarginal() {
		return cellBottomMarginal;
	}

	public int getCellLeftMarginal() {
		return cellLeftMarginal;
	}

	public int getCellRightMarginal() {
		return cellRightMarginal;
	}

	public void setColumnMaxWidth(int width) {
		this.columnMaxWidth = width;
	}

	public int getColumnMaxWidth() {
		return columnMaxWidth;
	}

	public void setPaintTableHeader(boolean paintTableHeader) {
		this.paintTableHeader = paintTableHeader;
	}

	public boolean getPaintTableHeader() {
		return paintTableHeader;
	}

	public void setPaintHeaderLine(boolean paintHeaderLine) {
		this.paintHeaderLine = paintHeaderLine;
	}

	public boolean getPaintHeaderLine() {
		return paintHeaderLine;
	}

	/**
	 * The font is also pushed to each registered printer; draw and updateColumnWidth set it on the
	 * chosen printer again before every use.
	 */
	public void setFont(Font font) {
		this.font=font;
		Iterator i=this.cellPrinters.keySet().iterator();
		while (i.hasNext()) {
			PTableCellPrinter printer = (PTableCellPrinter) this.cellPrinters.get(i.next());
			printer.setFont(font);
		}
	}

	public Font getFont() {
		// Falls back to the parent's font lazily when none was set.
		if (this.font==null) {this.font=getParent().getFont();}
		return this.font;
	}
	
	protected void clear(){
		super.clear();
		
	}
			
	protected boolean calculatePrintableArea(PPrintableArea area) {
		// returns true if the whole table fits in the area
		columnCount=table.getColumnCount();
		rowCount=table.getRowCount();
		// rowCount counts layout rows, so the painted header adds one to the model's row count.
		if (paintTableHeader){rowCount++;}
		computeSizes();
		// fit rows to area size
		rowsPerPage=rowCount;
		// Both start at full-table values; fitRowsToArea lowers them only when the table is taller
		// than the area.
		printedHeight=tableHeight;
		boolean returnValue=fitRowsToArea(area);
		buildGridLines();
		setArea(new Rectangle((int)tableWidth,(int)printedHeight));
		return returnValue;  
	}

	private void buildGridLines() {
		gridLines.clear();
		
		// The offset arrays have one more entry than columns or rows so the last entry is the
		// right or bottom edge. Widths are truncated to int before they add up: widths 20.6 and
		// 30.4 give offsets 0, 20, 50.
		columnOffsets=new double[columnCount+1];
		rowOffsets=new double[rowCount+1];
		columnOffsets[0]=0;
		rowOffsets[0]=0;
		for (int i=0;i<columnOffsets.length-1;i++) {
			columnOffsets[i+1]=columnOffsets[i]+(int) columnWidths[i];
			gridLines.add(new int[] {(int)columnOffsets[i+1], 0, (int)columnOffsets[i+1], (int)printedHeight});
		}
		// Only the rows kept on this area get a horizontal line and a row offset.
		for (int i=0;i<rowsPerPage;i++) {
			rowOffsets[i+1]=rowOffsets[i]+(int)rowHeights[i];
			gridLines.add(new int[] {0, (int)rowOffsets[i+1], (int)tableWidth, (int)rowOffsets[i+1]});
		}
		// The loops above only add right and bottom edges, so the top and left borders are added
		// here.
		gridLines.add(new int[] {0,0,(int)tableWidth,0});
		gridLines.add(new int[] {0,0,0,(int)printedHeight});
	}

	protected void draw(Graphics g) {
		g.setFont(this.getFont());
		Graphics2D g2 = (Graphics2D) g;
		PTableCellPrinter cellPrinter=null;
		Object value=null;
		// The transform and clip are saved so each cell can be drawn in its own translated
		// coordinates and then put back.
		AffineTransform currentTransform = g2.getTransform();
		Shape currentClip = g.getClip();
		AffineTransform tempTransform = new AffineTransform();
		// draw gridlines
		drawGridLines(g);
		
		// draw cell contents
		for (int x=0;x<columnCount;x++) 
			for (int y=0;y<rowsPerPage;y++) {
				int pc = (int) this.columnWidths[x];
				int pr = (int) this.rowHeights[y];
				if (this.paintTableHeader&&y==0) {
					value=table.getColumnModel().getColumn(x).getHeaderValue();
				} else {
					if (this.paintTableHeader) {
						value=table.getValueAt(y-1, x);
					}
					else {
						value=table.getValueAt(y, x);
					}
				}
				
				// A null value becomes a single space so getClass() works and the String printer
				// is chosen.
				if (value==null) {value=" ";}
				cellPrinter=this.getCellPrinter(value.getClass());
				if (cellPrinter!=null) {
					cellPrinter.setFont(this.getFont());
									
					// The origin moves to the cell's column offset plus the left margin and to its
					// row offset; no top margin is added here. The clip is then the cell's width
					// and height from that origin.
					tempTransform.setTransform(1,0,0,1,columnOffsets[x]+getStartPointX()+this.cellLeftMarginal,rowOffsets[y]+getStartPointY());
					g2.transform(tempTransform);
					g2.setClip(0,0,pc,pr);					
					cellPrinter.drawCell(g2,value);
					// The transform is restored after each cell, while the clip is only restored
					// once the loop ends.
					g2.setTransform(currentTransform);
				}
			}
		g2.setTransform(currentTransform);
		g2.setClip(currentClip);
		drawPageNumber(g);
	}
	
	protected PPrintableObject getExceedingPart() {
		// exceedingTable is only set when fitRowsToArea split the table, so null means everything
		// fit on this area.
		if (exceedingTable==null) {
			return null;
		}
		else {
			// The continuation copies layout flags, margins and the font, but not cell printers.
			PPrintTable table = new PPrintTable(exceedingTable.getModel(),this.area2);
			table.setDrawTableLines(this.getDrawTableLines());
			table.setPaintTableHeader(this.getPaintTableHeader());
			table.setPaintHeaderLine(this.getPaintHeaderLine());
			table.setCellTopMarginal(this.getCellTopMarginal());
			table.setCellBottomMarginal(this.getCellBottomMarginal());
			table.setCellLeftMarginal(this.getCellLeftMarginal());
			table.setCellRightMarginal(this.getCellRightMarginal());
			// columnMaxWidth is not copied, so the continuation uses the default cap of 1.
			table.setFont(this.getFont());
			return table;
		}
	}
			
	protected void showHeaderPageNumber(boolean show) {
		this.showPageNumber=show;
	}
	
	protected void setHeaderPageNumber(int pageNumber) {
		this.headerPageNumber=new Integer(pageNumber).toString();
	}
	
	protected PPrintableArea getParent() {
		return this.area2;
	}
	
	/**
	 * Unlike getExceedingPart, this copy keeps the same model and does not carry over the header
	 * flags.
	 */
	protected PPrintableObject getObjectCopy() {
		PPrintTable table = new PPrintTable(this.table.getModel(),getParent());
		table.setDrawTableLines(this.getDrawTableLines());
		table.setCellTopMarginal(this.getCellTopMarginal());
		table.setCellBottomMarginal(this.getCellBottomMarginal());
		table.setCellLeftMarginal(this.getCellLeftMarginal());
		table.setCellRightMarginal(this.getCellRightMarginal());
		table.setFont(this.getFont());
		return table;
	}

	protected void setParent(PPrintableArea parent) {
		this.area2=parent;
	}
	
	/**
	 * Widths and heights start at zero and grow to the largest measured cell. Null data cells are
	 * skipped, so they never widen a column or heighten a row, while the header row is always
	 * measured.
	 */
	private void computeSizes() {
		columnWidths=new double[columnCount];
		rowHeights=new double[rowCount];
		double height=0;
		double width=0;
		for (int r = 0; r < rowCount; r++) {
			for (int c = 0; c < columnCount; c++) {
				//painting the header moves all data one row down, the first row holds the column header
				if (paintTableHeader&&(r==0)) {
					updateColumnWidth(table.getColumnModel().getColumn(c).getHeaderValue(), r, c);
				}
				else {
					Object value;
					if (paintTableHeader) {
						value=table.getValueAt(r-1, c);
					}
					else {
						value=table.getValueAt(r,c);
					}
					if (value!=null) {
						updateColumnWidth(value, r, c);
					}
				}
			} 
		}
		for (int i=0;i<rowHeights.length;i++) {
			height+=rowHeights[i];
		}
		tableHeight=height;
		for (int i=0;i<columnWidths.length;i++) {
			width+=columnWidths[i];
		}
		tableWidth=width;
	}
	
	/**
	 * A null area leaves pageHeight at 0, so any table with positive height is split.
	 */
	private boolean fitRowsToArea(PPrintableArea area) {
		// find out available height area for the table
		int pageHeight=0;
		// determine area height
		if (area instanceof PPrintablePage) {pageHeight=((PPrintablePage)area).getPageAvailableArea().height;}
		else if (area!=null) {pageHeight=area.getArea().height;}
		// if table fits, then do nothing
		if (tableHeight>pageHeight) {
			// the rest of the rows go to a new table
		} else {
			return true;
		}		
		// used height
		int height=0;
		rowsPerPage=0;
		// Rows are taken greedily from the top while the running height stays within the page.
		while(rowsPerPage<rowHeights.length&&height+rowHeights[rowsPerPage]<=pageHeight) {
			height+=rowHeights[rowsPerPage];
			rowsPerPage++;
		}
		// The first row is always kept, even when it alone is taller than the page.
		if (rowsPerPage==0) {
			height+=rowHeights[0];
			rowsPerPage++;
		}
		// Example: heights 30,30,30, page 50 keeps one row, printedHeight 30. The number of rows
		// kept on this page is also the first row handed to the exceeding table.
		printedHeight=height;
		// build exceeding table
		buildExceedingTable(rowsPerPage);
		return false;
	}
	
	/**
	 * Measures the value unwrapped first; if it is wider than columnMaxWidth and the cap is above
	 * 10, it measures again wrapped. A wrapped header sets headerWrapped, which drawGridLines uses
	 * to place the header line.
	 */
	private void updateColumnWidth(Object value, int row, int column) {
		// check if we found new max column width
		PTableCellPrinter cellPrinter = this.getCellPrinter(value.getClass());
		if (cellPrinter==null) {return;}
		cellPrinter.setFont(this.getFont());
		Dimension pd=cellPrinter.getPrintSize(value, this, false);

		if((double)pd.getWidth() > (double)this.columnMaxWidth) {

			if(this.columnMaxWidth>10) {
				pd=cellPrinter.getPrintSize(value, this, true);
				if(paintTableHeader&&(row==0)) { //the header row is wrapped
					headerWrapped=true;
					headerLines = 2;
				}	
			}
		}
		// check & update row height
		rowHeights[row]=Math.max(pd.getHeight()+this.cellTopMarginal+this.cellBottomMarginal,rowHeights[row]);
		// check & update column width
		if(pd.getWidth()+this.cellLeftMarginal+this.cellRightMarginal > columnWidths[column]) {
			columnWidths[column] = pd.getWidth()+this.cellLeftMarginal+this.cellRightMarginal;
			if(columnWidths[column] > this.columnMaxWidth) {
				if(this.columnMaxWidth>10) {
					// Example: cap 100, margins 10 and 10, wrapped width 95 gives 115, which is
					// cut to 100.
					columnWidths[column] = Math.min(columnMaxWidth, (pd.getWidth()+this.cellLeftMarginal+this.cellRightMarginal));
				}
			}
		}
	}
	
	/**
	 * firstRow is a layout row index. Example: header painted, rowCount 4 (three model rows),
	 * firstRow 2 gives a two-row array holding model rows 1 and 2.
	 */
	private void buildExceedingTable(int firstRow) {
		Object[][] data = new Object[rowCount-firstRow][columnCount];
		Object[] header=new Object[columnCount];
		for (int i=0;i<columnCount;i++) {
			header[i]=table.getColumnModel().getColumn(i).getHeaderValue();
		}
		int h=0;
		// The array is sized before this guard, and fitRowsToArea always passes at least 1, so the
		// guard does not fire from there.
		if (firstRow<=0){firstRow=1;}
		for (int x=0;x<columnCount;x++){
			h=0;
			for (int y=firstRow;y<rowCount;y++) {
				Object value=null;
				if (this.paintTableHeader) {
					if (y==0) {
						value=table.getColumnModel().getColumn(x).getHeaderValue();
					} else {
						value=table.getValueAt(y-1,x);
					}
				} else {
					value=table.getValueAt(y,x);
				}
				if (value==null){value=" ";}
				data[h][x]=value;
				h++;
			}
		}
		// Header values become the column identifiers, so a continuation that paints its header
		// repeats the same titles.
		exceedingTable=new JTable(data,header);
	}
	
	private void drawPageNumber(Graphics g) {
		if (this.showPageNumber) {
			// The number is right-aligned to the area width; if the table reaches past that x
			// position, the number moves down to the table's bottom so the two do not overlap.
			double x=(double)this.getArea().width-g.getFontMetrics().stringWidth(headerPageNumber);
			double y=0;
			if (this.tableWidth>x) {
				y=tableHeight;
			}
			g.drawString(this.headerPageNumber,(int)x,(int)(y+this.getStartPointY()));
		}
	}
	
	private void drawGridLines(Graphics g) {
		if (paintHeaderLine)
		{
			if (headerWrapped)
			{
				// A wrapped header puts the line one font size lower than the default offset of 2.
				g.drawLine((int)getStartPointX()+0, (int)getStartPointY()+3+getFont().getSize(), (int)(tableWidth+getStartPointX()), (int)getStartPointY()+3+getFont().getSize());
			}
			else
			{
				g.drawLine((int)getStartPointX()+0, (int)getStartPointY()+2, (int)(tableWidth+getStartPointX()), (int)getStartPointY()+2);
			}
		}		
		if (this.drawTableLines) {
			Iterator i = gridLines.iterator();
			int[] parameters = new int[4];
			// An empty table has no first row, so the shift uses 0 instead of reading
			// rowHeights[0].
			double firstRowHeight = rowHeights.length>0?rowHeights[0]:0;
			while (i.hasNext()) {
				parameters = (int[]) i.next();
				// Every line is shifted vertically by the font size minus 1.5 times the first row
				// height. Example: font size 10 and first row 30 give 10 - 30 - 15 = -35.
				g.drawLine((int)getStartPointX()+parameters[0],(int)(getStartPointY()+parameters[1]+getFont().getSize()-firstRowHeight-(firstRowHeight/2)),(int)getStartPointX()+parameters[2],(int)(getStartPointY()+parameters[3]+getFont().getSize()-firstRowHeight-(firstRowHeight/2)));
			}
		}
	}
}
