/*
 * Paginates a tree of printable objects and renders it through the AWT Printable callback.
 * getPrintablePageCount stores the page format and rebuilds every page: it discards the old pages,
 * makes new ones with their own copies of the header and footer, and places each top-level object,
 * moving any overflow onto new pages. print draws only from pages built this way, so
 * getPrintablePageCount must run first, because myPaginatedArea is null until then. Subclasses
 * supply doPrinting.
 */
package com.nokia.em.poseidon.frameworks.print;

import com.jalsalor.laf.NetLookAndFeel;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.util.Iterator;

public abstract class PPrintableDoc extends PPrintableArea implements Printable
{

    protected static final int DOTS_PER_INCH = 72;

    /**
     * The font family comes from the look and feel's user text font when the class loads.
     */
    protected static final String FONT_NAME= NetLookAndFeel.getUserTextFont().getName();
    
    protected static final int FONT_SIZE = 10;

    protected static final Font DEFAULT_FONT = new Font(FONT_NAME,Font.PLAIN,FONT_SIZE);
    private Font myDefaultFont;
    /**
     * Reset to 0 on each rebuild and raised once per new page, so pages are numbered from 1.
     */
    private int myPageCount = 1;
    private PPrintableArea myFooter = null;
    private PPrintableArea myHeader = null;
    /**
     * Holds the pages in order, so a print page index is a list index.
     */
    private PPrintableArea myPaginatedArea = null;
    private PageFormat myPageFormat;
    private boolean myShowPageNumber = true;
    private PPrintHeaderMode myHeaderMode = PPrintHeaderMode.PRINT_ALL_HEADERS_AND_FOOTERS;
    
    /**
     * Header and footer print mode.<br><br>
     * <ul>
     * <li><code>PRINT_ALL_HEADERS_AND_FOOTERS</code> default
     * <li><code>PRINT_FIRST_HEADER_NO_FOOTERS</code>
     * <li><code>PRINT_LAST_FOOTER_NO_HEADERS</code>
     * <li><code>PRINT_NO_FOOTERS_OR_HEADERS</code>
     * <li><code>PRINT_FIRST_AND_LAST_FOOTER</code>
     * </ul>
     */
    public static enum PPrintHeaderMode {
        PRINT_ALL_HEADERS_AND_FOOTERS, PRINT_FIRST_HEADER_NO_FOOTERS, PRINT_LAST_FOOTER_NO_HEADERS, 
        PRINT_NO_FOOTERS_OR_HEADERS, PRINT_FIRST_AND_LAST_FOOTER
    }

    /**
     *
     * Method to override in sub class for implementing all print methods
     */
    protected  abstract void doPrinting();

    /**
     * Sets the default font. If none specified PPrintableDoc.DEFAULT_FONT is used.
     * @param font
     */
    public void setDefaultFont(Font font)
    {
        myDefaultFont = font;
    }

    /**
     * Returns the default font
     */
    public Font getDefaultFont()
    {
        if (myDefaultFont == null)
        {
            myDefaultFont = DEFAULT_FONT;
        }
        return myDefaultFont;
    }

    /**
     * Calculate the number of pages required to print this doc.
     * @return The number of pages in PPrintable
     */
    public int getPrintablePageCount(PageFormat format)
    {
        // The format is stored before paging because createNewPage passes it to every page it
        // builds.
        myPageFormat = format;
        createPagingForAllPrintObjects();
        return myPageCount;
    }

    /**
     * Removes all printed objects
     */
    public void removeAllPrintableObjects()
    {
        // super.clear resets the children and this area; the list is emptied only at the end,
        // after the header and footer are cleared.
        super.clear();

        if (myHeader != null)
        {
            myHeader.clear();
        }
        if (myFooter != null)
        {
            myFooter.clear();
        }
        myPrintableObjects.clear();
    }

    /**
     * Lazily builds a default header, made of a line, a blank text that shows the page number, and
     * another line, and keeps it for every later page.
     */
    protected PPrintableArea createPageHeader()
    {
        if (myHeader == null)
        {
            myHeader = new PPrintableArea(this);
            PPrintText text = new PPrintText(" ", myHeader);
            text.showHeaderPageNumber(true);
            PPrintLine line1 = new PPrintLine(0, 1, 0, 0, myHeader); 
            PPrintLine line2 = new PPrintLine(0, 1, 0, 0, myHeader); 
            myHeader.add(line1);
            myHeader.add(text);
            myHeader.add(line2);
        }
        return myHeader;
    }

    protected void setHeaderPageNumberVisible(boolean visible)
    {
        myShowPageNumber = visible;
    }

    protected void setPageHeader(PPrintableArea header){
        myHeader = header;
    }

    protected void setPageFooter(PPrintableArea footer){
        myFooter = footer;
    }

    /**
     * Each call discards the previous pages and builds all of them again.
     */
    protected void createPagingForAllPrintObjects()
    {
        createBaseToDoc();

        PPrintablePage page = createNewPage();
        myPaginatedArea.add(page);

        // Stops once a page numbered 999 or higher is reached; any objects left are not placed.
        for (Iterator iter = getIterator(); iter.hasNext() && page.getPageNumber() < 999; )
        {
            PPrintableObject object = (PPrintableObject) iter.next();
            if (object != null)
            {
                page = addObjectToPage(object, page);
            }
        }
    }

    protected void setHeaderFooterPrintMode(PPrintHeaderMode mode) {
        // Every enum constant passes these checks, so only null reaches the error branch and falls
        // back to the default mode.
        if (mode != PPrintHeaderMode.PRINT_ALL_HEADERS_AND_FOOTERS && 
                mode != PPrintHeaderMode.PRINT_FIRST_AND_LAST_FOOTER &&
                mode != PPrintHeaderMode.PRINT_FIRST_HEADER_NO_FOOTERS &&
                mode != PPrintHeaderMode.PRINT_LAST_FOOTER_NO_HEADERS &&
                mode != PPrintHeaderMode.PRINT_NO_FOOTERS_OR_HEADERS) {
            System.err.println("Erroneous header/footer print mode");
            myHeaderMode = PPrintHeaderMode.PRINT_ALL_HEADERS_AND_FOOTERS;
        } else {
            myHeaderMode = mode;
        }
    }

    public int print(Graphics gc, PageFormat format, int pageIndex)
    {
        myPageFormat = format;
        double x = myPageFormat.getImageableX();
        double y = myPageFormat.getImageableY();
        Graphics2D g2 = (Graphics2D) gc;
        g2.setColor(new Color(0,0,0));
        g2.setFont(getDefaultFont());
        // Shifts the origin to the imageable corner, plus one font size down, so that the first
        // baseline does not fall above the printable area.
        g2.translate(x, y+getFont().getSize());
        
        if (printRequestedPage(pageIndex,g2)) {
            return PAGE_EXISTS;
        } else {
            return NO_SUCH_PAGE;
        }
    }

    protected Font getFont()
    {
        return getDefaultFont();
    }
    
    private PPrintablePage addObjectToPage(PPrintableObject object, PPrintablePage page)
    {
        // exceed is the leftover part the page reports after measuring the object, or null when
        // nothing is left over.
        final PPrintableObject exceed = page.countPrintableObjectSize(object, true);

        //If printable objects height exceeds page height it won't be printed
        final double objectsHeight = object.getArea().getHeight();
        // An object at least as tall as a whole page is dropped, and the current page is returned
        // unchanged.
        if (objectsHeight >= page.getPageDimension().getHeight())
        {
            return page;
        }

        // When the object does not fit or has a leftover, its part is placed on the current page
        // (only if there is a leftover) and a fresh page is started.
        if (!fitsToPage(page, object) || exceed != null)
        {
            if (exceed != null )
            {
                page.add(object);
                object.setParent(page);
                page.countPrintableAreaOnPage(object);
            }

            page = createNewPage();
            myPaginatedArea.add(page);
        } 

        if (exceed == null)
        {
            page.add(object);
            object.setParent(page);
            page.countPrintableAreaOnPage(object);
        }
        else
        {
            // The leftover is placed recursively, so a long text can span several new pages.
            page = addObjectToPage(exceed, page);
        }
        return page;
    }

    private void createBaseToDoc()
    {
        if (myPaginatedArea == null)
        {
            myPaginatedArea = new PPrintableArea(this);
        }
        else
        {
            if (myHeader != null)
            {
                myHeader.clear(); 
            }
            if (myFooter != null)
            {
                myFooter.clear();
            }
            // The old page tree is cleared before it is replaced, so no stale layout state carries
            // over.
            myPaginatedArea.clear();
            myPaginatedArea = null;
            myPaginatedArea = new PPrintableArea(this);
        }

        myPageCount = 0;
    }

    private boolean printRequestedPage(int index, Graphics gc)
    {    
        boolean printed = false;

        // getPrintableObject returns null for an out-of-range index, which print turns into
        // NO_SUCH_PAGE.
        PPrintableObject object = myPaginatedArea.getPrintableObject(index);
        if (object != null && object instanceof PPrintablePage)
        {
            object.draw(gc);
            printed = true;
        } 
        return printed;
    }

    private boolean fitsToPage(PPrintablePage page, PPrintableObject object)
    {
        boolean fits = false;
        if (page.getPageAvailableArea()== null || object.getArea() == null)
        {
            return fits;
        }

        // Needs strictly more room: with 700 points available, an object 700 tall does not fit.
        if (page.getPageAvailableArea().getHeight() > object.getArea().getHeight())
        {
            fits = true;
        }
        return fits;
    }

    private PPrintablePage createNewPage()
    {

        myPageCount++;
        final PPrintablePage page = new PPrintablePage(myPageCount, myPageFormat, this);

        if (myHeader != null)
        {
            // Each page gets its own copy of the header and footer, so per-page changes such as
            // page numbers do not leak between pages.
            PPrintableArea header = (PPrintableArea) myHeader.getObjectCopy();
            header.setParent(page);
            page.setHeader(header, myShowPageNumber);
        }

        if (myFooter != null)
        {
            PPrintableArea footer= (PPrintableArea) myFooter.getObjectCopy();
            footer.setParent(page);
            page.setFooter(footer);
        }

        // get new available areacount after adding header and footer
        page.setPageAvailableArea(page.calculatePageImageableArea());
        return page;
    }
    
    /**
     * Returns the header print mode
     */
    public PPrintHeaderMode getHeaderMode() {
        return myHeaderMode;
    }
    
}
