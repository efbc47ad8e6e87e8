package com.nokia.em.poseidon.frameworks.print;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.print.PageFormat;
import java.util.Iterator;

public class PrintPage
extends CompositeElement
{
	private Rectangle bounds2;
	private Rectangle originalBounds;
	// Sum of the heights of the elements
	private double usedHeight;
	// How much room is consumed by the page
	private double extent;
	// Page number, e.g. 1, 2, 3
	private int pageNumber;
	// Composite footer and header elements that wrap the page content
	private CompositeElement footer;
	private CompositeElement header;
	// Page format, e.g. landscape, portrait
	private PageFormat pageFormat;
	// =true if the header and footer have already been added to a page
	private boolean headerAdded;
	private boolean footerAdded;
	// Dimension of the page
	private Dimension imageableSize;
	// Parent document
	private CompositeElement document;
	// Font
	private Font font2;
	// If scaling of the page has been performed
	private boolean scaled;
	// If the original bounds have been set
	private boolean originalBoundsSet;

	private static final String[] textTable;
	public PrintPage(int pageNumber, PageFormat pageFormat, CompositeElement defaultParent)
	{
		headerAdded = false;
		footerAdded = false;
		bounds2 = new Rectangle(0, 0);
		originalBounds = new Rectangle(0, 0);
		usedHeight = 0.0D;
		scaled = false;
		originalBoundsSet = false;
		this.pageNumber = pageNumber;
		document = defaultParent;
		this.pageFormat = pageFormat;
		imageableSize = new Dimension((int)this.pageFormat.getWidth() * 72, (int)this.pageFormat.getHeight() * 72);
	}

	// If this page should have a header, the headers' content is set to the element
	// It is possible to specify whether or not to apply some default values (e.g. page numbers) to the header
	protected void setHeader(CompositeElement headerContent, boolean setPageNumbers)
	{
		this.header = headerContent;
		if(setPageNumbers)
			applyPageNumbers();
	}

	// Should the page have a footer?
	protected void setFooter(CompositeElement footerContent)
	{
		this.footer = footerContent;
	}

	// Internal bounds 
	protected Rectangle getBounds2()
	{
		return bounds2;
	}

	protected void setBounds2(Rectangle bounds2)
	{
		if(!originalBoundsSet)
		{
			//Since these two values are assigned to each other, we can't have one change value without changing the other:
			originalBounds = bounds2;
			originalBoundsSet = true;
		}
		this.bounds2 = bounds2;
	}
	
	protected Rectangle getOriginalBounds()
	{
		return originalBounds;
	}

	// How much space is consumed by the page
	protected double getExtent()
	{
		return extent;
	}

	// Sum of the heights of all elements
	protected double getUsedHeight()
	{
		return usedHeight;
	}

	protected Rectangle layoutPage()
	{
		// If the page contains a footer
		if(footer != null && !footerAdded)
		{
			fitChild(footer, false);
			positionFooter();
			footer.setOriginY((int)(getBounds().getHeight() - footer.getBounds().getHeight()));
			footerAdded = true;
		}
		// If the page contains a header
		if(header != null && !headerAdded)
		{
			fitChild(header, false);
			positionBlock(header);
			headerAdded = true;
		}

		return computeBodyBounds();
	}

	@Override
	protected void paint(Graphics g)
	{
		final boolean traversed = PrintElement.singleChild;
		Iterator iter = children.iterator();
		Graphics2D g2d = (Graphics2D)g;
		double printPageWidth = this.getWidth2();
		double imageableWidth = bounds2.getWidth();
		double imageableHeight = this.getImageableSize().getHeight();
		double printPageHeight = this.getImageableSize().getHeight() - bounds2.getHeight();
		
		if(printPageHeight == 0.0){
			printPageHeight = getHeight2();
		}
		
		double xscale = imageableWidth / printPageWidth;
		double yscale = imageableHeight / printPageHeight;

		drawHeaderFooter(g);

		if(imageableWidth < printPageWidth && !scaled)
		{
			g2d.scale(xscale, 1.0f);
			scaled = true;
		}

		do
		{
			if(!iter.hasNext())
				break;
			PrintElement next = (PrintElement)iter.next();
			double originalY = next.getAbsoluteY();
			boolean transformed = false;
			if(bounds2.getHeight() < 0.0D)
			{
				transformed = true;
				g2d.scale(1.0f, yscale);
				next.setOriginY(next.getAbsoluteY() / yscale);
			}
			next.paint(g);
			if(transformed)
				next.setOriginY(originalY);
			if(traversed)
				break;
		}while(true);
	}

	protected void setPageFormat(PageFormat pf)
	{
		pageFormat = pf;
	}

	private void drawHeaderFooter(Graphics g)
	{
		final boolean traversed = PrintElement.singleChild;
		// If the header should be written to each page
		if(document != null)
		{
			if(document instanceof PrintDocument)
			{
				PrintDocument doc = (PrintDocument)document;
				PrintDocument.HeaderFooterMode mode = doc.getHeaderFooterMode();
				modes:
				{
					if(mode == PrintDocument.HeaderFooterMode.PRINT_ALL_HEADERS_AND_FOOTERS)
					{
						if(header != null)
							header.paint(g);
						if(footer == null)
							break modes;
						footer.paint(g);
						if(!traversed)
							break modes;
					}
					// If the header needs to be written to the first page
					if(mode == PrintDocument.HeaderFooterMode.PRINT_FIRST_HEADER_NO_FOOTERS)
					{
						if(getPageNumber() != 1 || header == null)
							break modes;
						header.paint(g);
						if(!traversed)
							break modes;
					}
					// If the footer needs to be written to the last page
					if(mode == PrintDocument.HeaderFooterMode.PRINT_LAST_FOOTER_NO_HEADERS)
					{
						if(getPageNumber() != doc.getPageCount(pageFormat) || footer == null)
							break modes;
						footer.paint(g);
						if(!traversed)
							break modes;
					}
					//If the footer needs to be written to the first and last pages of the document
					if(mode == PrintDocument.HeaderFooterMode.PRINT_FIRST_AND_LAST_FOOTER)
					{
						if(getPageNumber() == 1)
						{
							if(header == null)
								break modes;
							header.paint(g);
							if(!traversed)
								break modes;
						}
						if(getPageNumber() == doc.getPageCount(pageFormat) && footer != null)
							footer.paint(g);
					}
				}
				if(!traversed)
					return;
			}
			if(header != null)
				header.paint(g);
			if(footer == null)
				return;
			footer.paint(g);
			if(!traversed)
				return;
		}
		if(header != null)
			header.paint(g);
		if(footer != null)
			footer.paint(g);
	}

	@Override
	protected Font getFont()
	{
		if(font2 == null)
			font2 = createContent().getFont();
		return font2;
	}

	protected Dimension getImageableSize()
	{
		return imageableSize;
	}

	@Override
	protected CompositeElement createContent()
	{
		return document;
	}

	// Positions the block within the page
	protected void positionBlock(PrintElement block)
	{
		final boolean traversed = PrintElement.singleChild;
		block.setOriginY(getUsedHeight());
		if(block instanceof CompositeElement)
		{
			CompositeElement composite = (CompositeElement)block;
			PrintElement child = null;
			Iterator iter = composite.childIterator();
			do
			{
				if(!iter.hasNext())
					break;
				child = (PrintElement)iter.next();
				double y = block.getAbsoluteY();
				if((child instanceof LineElement)&&(y == 0.0D))
				{
					LineElement le = (LineElement)child;
					y = le.getDefaultHeight() / 2;
				}
				child.setOriginY(y);
				block.setOriginY(child.getAbsoluteY() + child.getBounds().getHeight());
			}while(!traversed);
		}
		accumulateHeight(block);
	}

	// Returns first incompatible element or null
	protected PrintElement fitChild(PrintElement child, boolean removeChild)
	{
		boolean fits = true;
		PrintElement firstIncompatible = null;
		final boolean traversed = PrintElement.singleChild;
		// If the element is a composite
		if(child instanceof CompositeElement)
		{
			CompositeElement composite = (CompositeElement)child;
			Iterator iter = composite.childIterator();
			do
			{
				if(!iter.hasNext())
					break;
				PrintElement element = (PrintElement)iter.next();
				if(element == null)
					continue;
				fitChild(element, false);
				composite.growHeight(element.getBounds());
				if(traversed)
					break;
			}while(true);
			if(traversed)
			{
				composite.setSize((int)(pageFormat.getImageableWidth() * 72D), (int)(pageFormat.getImageableHeight() * 72D));
				fits = composite.fits(this);
			}
		} else
		{
			// Set the available size on the element
			child.setSize((int)(pageFormat.getImageableWidth() * 72D), (int)(pageFormat.getImageableHeight() * 72D));
			fits = child.fits(this);
		}
		if(!fits && removeChild)
			firstIncompatible = child.getPrevious();
		return firstIncompatible;
	}

	protected int getPageNumber()
	{
		return pageNumber;
	}

	private double accumulateHeight(PrintElement element)
	{
		Rectangle r = element.getBounds();
		if(r != null)
		{
			bounds2.setSize((int)bounds2.getWidth(), (int)(bounds2.getHeight() - r.getHeight()));
			usedHeight += r.getHeight();
		}
		return usedHeight;
	}

	private Rectangle computeBodyBounds()
	{
		final boolean traversed = PrintElement.singleChild;
		Rectangle body = new Rectangle((int)pageFormat.getImageableWidth() * 72, (int)pageFormat.getImageableHeight() * 72);
		if(footer == null && header == null)
			return body;
		do
		{
			// If the page doesn't have a footer
			if(footer == null)
			{
				body.setSize((int)pageFormat.getImageableWidth() * 72, (int)(pageFormat.getImageableHeight() * 72D - header.getBounds().getHeight()));
				setOriginY(header.getBounds().getHeight());
				if(!traversed)
					break;
			}
			if(header == null)
			{
				body.setSize((int)pageFormat.getImageableWidth() * 72, (int)(pageFormat.getImageableHeight() * 72D - footer.getBounds().getHeight()));
				if(!traversed)
					break;
			}
			body.setSize((int)pageFormat.getImageableWidth() * 72, (int)((pageFormat.getImageableHeight() * 72D - footer.getBounds().getHeight()) - header.getBounds().getHeight()));
			setOriginY(header.getBounds().getHeight());
			break;
		}while(true);
		imageableSize = new Dimension((int)body.getWidth(), (int)body.getHeight());
		return body;
	}

	// Sets page numbers on the first matching header element
	private void applyPageNumbers()
	{
		final boolean traversed = PrintElement.singleChild;
		if(header != null)
		{
			Iterator iter = header.childIterator();
			do
			{
				if(!iter.hasNext())
					break;
				PrintElement child = (PrintElement)iter.next();
				if((child instanceof PageNumberElement) || (child instanceof TableElement) || (child instanceof ImageElement))
				{
					child.setFontStyle(pageNumber);
					child.setWrapping(true);
					if(!traversed)
						break;
				}
			}while(!traversed);
		}
	}

	private void positionFooter()
	{
		final boolean traversed = PrintElement.singleChild;
		footer.setOriginY(pageFormat.getImageableHeight() * 72D - footer.getBounds().getHeight());
		PrintElement child = null;
		Iterator iter = footer.childIterator();
		do
		{
			if(!iter.hasNext())
				break;
			child = (PrintElement)iter.next();
			child.setOriginY(footer.getAbsoluteY());
			footer.setOriginY(child.getAbsoluteY() + child.getBounds().getHeight());
			if(traversed)
				break;
		}while(true);
	}

	// Prints page properties
	@Override
	public String toString()
	{
		StringBuilder builder = new StringBuilder();
		builder.append(textTable[3]);
		builder.append(pageNumber);
		builder.append(textTable[2]);
		builder.append(bounds2);
		builder.append(textTable[0]);
		builder.append(usedHeight);
		builder.append(textTable[1]);
		builder.append(extent);
		builder.append(super.toString());
		return builder.toString();
	}

	// Reverses the XOR masking of the string table entries
	private static String decode(String masked)
	{
		char[] chars = masked.toCharArray();
		for(int index = 0; index < chars.length; index++)
		{
			int mask;
			switch(index % 5)
			{
				case 0:
					mask = 107;
					break;
				case 1:
					mask = 70;
					break;
				case 2:
					mask = 86;
					break;
				case 3:
					mask = 75;
					break;
				default:
					mask = 28;
					break;
			}
			chars[index] = (char)(chars[index] ^ mask);
		}
		return new String(chars).intern();
	}
	
	static
	{
		textTable = (new String[] {
 decode("\713\23\fW\0=."),decode("7mvD-\013"),decode("\017\\r\0054"),decode("^u:S$a\b")
		});
	}
}
