package com.nokia.em.poseidon.frameworks.print;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.print.PageFormat;
import java.util.Iterator;

/*
 * Creates physical page to the report.
 */
public class PPrintablePage extends PPrintableArea {
	/*
	 * Page Number of pages
	 */
	private int pageNumber;
	/*
	 * Start point X of page
	 */
	private double pageStartPointX;
	/*
	 * Start point y coordinate of page
	 */
	private double pageStartPointY;
	/*
	 * Page available area
	 */
	private Rectangle pageAvailableArea;
	/*
	 * Indicates whether header is laid out on the page or not
	 */
	private boolean headerLaidOut;
	/*
	 * Indicates whether footer is laid out on the page or not
	 */
	private boolean footerLaidOut;
	/*
	 * Page format
	 */
	private PageFormat pageFormat;
	/*
	 * Header of the page
	 */
	private PPrintableArea header;
	/*
	 * Footer of the page
	 */
	private PPrintableArea footer;
	/*
	 * Page Dimensions
	 */
	private Dimension pageDimension;
	/*
	 * Parent PPrintableArea
	 */
	private PPrintableArea parent2;
	/*
	 * Font
	 */
	private Font font2;

	/*
	 * Constructor : Constructs physical page for the report
	 */
	public PPrintablePage(int pageNumber, PageFormat format, PPrintableArea area) {
		super();
		this.headerLaidOut = false;
		this.footerLaidOut = false;
		this.pageAvailableArea = new Rectangle(0, 0);
		this.pageStartPointY = 0;
		this.pageNumber = pageNumber;
		this.parent2 = area;
		this.pageFormat = format;
		this.pageDimension = new Dimension((int) pageFormat.getWidth() * 72,
				(int) pageFormat.getHeight() * 72);
	}

	/*
	 * Sets header for the page
	 */
	protected void setHeader(PPrintableArea header2, boolean flag) {
		this.header = header2;
		if (flag)
			applyHeaderPageNumbers();
	}

	/*
	 * Sets footer for the page
	 */
	protected void setFooter(PPrintableArea footer2) {
		this.footer = footer2;
	}

	/*
	 * Returns page available area
	 */
	protected Rectangle getPageAvailableArea() {
		return pageAvailableArea;
	}

	protected void setPageAvailableArea(Rectangle rectangle) {
		this.pageAvailableArea = rectangle;
	}

	protected double getPageStartPointX() {
		return pageStartPointX;
	}

	protected double getPageStartPointY() {
		return pageStartPointY;
	}

	/*
	 * Calculates imageable area of the page
	 */
	protected Rectangle calculatePageImageableArea() {
		PPrintablePage printablePage;
		if (footer != null && !footerLaidOut) {
			countPrintableObjectSize(footer, false);
			positionFooter();
			footer.setStartPointY((int) (getArea().getHeight() - footer
					.getArea().getHeight()));
			footerLaidOut = true;
		}
		if (header != null && !headerLaidOut) {
			countPrintableObjectSize(header, false);
			countPrintableAreaOnPage(header);
			headerLaidOut = true;
		}
		printablePage = this;
		return printablePage.computeImageableArea();
	}

	/*
	 * Draws text, table, footer and header on the page
	 */
	@Override
	protected void draw(Graphics g) {
		PPrintableArea printableArea = header;
		if (printableArea != null)
			header.draw(g);
		if (footer != null)
			footer.draw(g);
		for (Iterator iterator = myPrintableObjects.iterator(); iterator
				.hasNext(); ((PPrintableObject) iterator.next()).draw(g))
			;
	}

	/*
	 * Returns font
	 */
	@Override
	protected Font getFont() {
		if (font2 == null)
			font2 = getParent().getFont();
		return font2;
	}

	/*
	 * Returns page dimensions
	 */
	protected Dimension getPageDimension() {
		return pageDimension;
	}

	/*
	 * Returns parent PPrintableArea
	 */
	@Override
	protected PPrintableArea getParent() {
		return parent2;
	}

	/*
	 * Calculate Table, Text and Image on the page
	 */
	protected void countPrintableAreaOnPage(PPrintableObject printableObject) {
		printableObject.setStartPointY(getPageStartPointY());
		if (printableObject instanceof PPrintableArea) {
			PPrintableObject printableObject1 = null;
			for (Iterator iterator = ((PPrintableArea) printableObject)
					.getIterator(); iterator.hasNext();) {
				printableObject1 = (PPrintableObject) iterator.next();
				printableObject1.setStartPointY(printableObject.getStartPointY());
				printableObject.setStartPointY(printableObject1.getStartPointY()
						+ printableObject1.getArea().getHeight());
			}
		}
		advanceStartPointY(printableObject);
	}

	/*
	 * Calculate table and text for a row or item
	 */
	protected PPrintableObject countPrintableObjectSize(PPrintableObject printableObject, boolean flag) {
		boolean flag1 = true;
		if (printableObject instanceof PPrintableArea) {
			PPrintableObject printableObject1 = null;
			for (Iterator iterator = ((PPrintableArea) printableObject)
					.getIterator(); iterator.hasNext();) {
				printableObject1 = (PPrintableObject) iterator.next();
				if (printableObject1 != null) {
					countPrintableObjectSize(printableObject1, false);
					printableObject.addPrintableArea(printableObject1
							.getArea());
				}
			}
		} else {
			printableObject.setPageDimensions(
					(int) (pageFormat.getImageableWidth() * 72),
					(int) (pageFormat.getImageableHeight() * 72));
			flag1 = printableObject.calculatePrintableArea(this);
		}
		if (flag && !flag1)
			return printableObject.getExceedingPart();
		else
			return null;
	}

	protected int getPageNumber() {
		return pageNumber;
	}

	private double advanceStartPointY(PPrintableObject printableObject) {
		Rectangle rectangle = printableObject.getArea();
		if (rectangle != null) {
			pageAvailableArea.setSize((int) pageAvailableArea.getWidth(),
					(int) (pageAvailableArea.getHeight() - rectangle
							.getHeight()));
			pageStartPointY += rectangle.getHeight();
		}
		return pageStartPointY;
	}

	/*
	 * Calculates Imageable area for the page
	 */
	private Rectangle computeImageableArea() {
		Rectangle rectangle = new Rectangle((int) pageFormat.getImageableWidth() * 72, (int) pageFormat.getImageableHeight() * 72);
		if (footer == null && header == null) {
			return rectangle;
		} else {
			if (footer == null) {
				rectangle.setSize(
						(int) pageFormat.getImageableWidth() * 72,
						(int) (pageFormat.getImageableHeight() * 72 - header
						.getArea().getHeight()));
				setStartPointY(header.getArea().getHeight());
			} else if (header == null) {
				rectangle.setSize(
						(int) pageFormat.getImageableWidth() * 72,
						(int) (pageFormat.getImageableHeight() * 72 - this.footer
								.getArea().getHeight()));
			} else {
				rectangle.setSize(
						(int) pageFormat.getImageableWidth() * 72,
						(int) (pageFormat.getImageableHeight() * 72 - this.footer
								.getArea().getHeight() - header.getArea()
								.getHeight()));
				setStartPointY(header.getArea().getHeight());
			}
		} 
		pageDimension = new Dimension((int) rectangle.getWidth(),
				(int) rectangle.getHeight());
		return rectangle;
	}

	/* 
	 * Applies page number to the first text, table or image of the header
	 */
	private void applyHeaderPageNumbers() {

		if (header == null)
			return;
		PPrintableObject printableObject = null;
		for (Iterator iterator = header.getIterator(); iterator.hasNext();) {
			printableObject = (PPrintableObject) iterator.next();
			if (printableObject instanceof PPrintText
					|| printableObject instanceof PPrintTable
					|| printableObject instanceof PPrintImage) {
				printableObject.setHeaderPageNumber(pageNumber);
				printableObject.showHeaderPageNumber(true);
				break;
			}
		}
	}

	/*
	 * Position Footer for the page
	 */
	private void positionFooter() {
		footer.setStartPointY(
				pageFormat.getImageableHeight() * 72
						- footer.getArea().getHeight());
		PPrintableObject printableObject = null;
		for (Iterator iterator = footer.getIterator(); iterator.hasNext();) {
			printableObject = (PPrintableObject) iterator.next();
			printableObject.setStartPointY(footer.getStartPointY());
			footer.setStartPointY(printableObject.getStartPointY()
					+ printableObject.getArea().getHeight());
		}
	}
}
