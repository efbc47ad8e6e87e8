package com.nokia.em.poseidon.frameworks.print;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.util.Iterator;

/** This class is for creating printable document.
*/
public abstract class PPrintableDoc extends PPrintableArea implements Printable {
    
    /** number of points per inch, constant used in conversion to points. */
    protected static final int DOTS_PER_INCH = 72;
    /** Default font's name, stored encoded. */
    protected static final String FONT_NAME = decode("");

    /** Default font's size. */
    protected static final int FONT_SIZE = 10;
    /** Default font. */
    protected static final Font DEFAULT_FONT 
        = new Font(FONT_NAME, Font.PLAIN, FONT_SIZE);

    /** default font. */
    private Font defaultFont;

    /** page amount in printing. */
    private int pageCount = 1;

    /** object which is added to each page as footer. */
    private PPrintableArea footer = null;
    /** object which is added to each page as header. */
    private PPrintableArea header = null;
    /** object which contains all printable pages. */
    private PPrintableArea pagingArea = null;
    /** represents pages for printing. */
    private PageFormat pageFormat;
    /** indicates whether header page number is visible. */
    private boolean headerPageNumberVisible = true;

    /**
    * Decodes an encoded string constant.
    * @param aEncoded encoded string.
    * @return decoded string.
    */
    private static String decode(final String aEncoded) {
        final int[] key = {28, 28, 66, 11, 82};
        char[] chars = aEncoded.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            chars[index] = (char) (chars[index] ^ key[index % key.length]);
        }
        return new String(chars).intern();
    }

    /**
    * This method is only for subclass to implement.
    */
    protected abstract void doPrinting();
    
    /**
    * Set default font to be used when printing.
    * @param aDefaultFont Default font.
    */
    public void setDefaultFont(final Font aDefaultFont) {
        defaultFont = aDefaultFont;
    }

    /**
    * Get default font to be used when printing.
    * @return Default font to be used when printing.
    */
    public Font getDefaultFont() {
        if (defaultFont == null) {
            defaultFont = DEFAULT_FONT;
        }
        return defaultFont;
    }

    /**
    * Creates paging and gets the amount of pages.
    * @param aFormat page format used in printing.
    * @return amount of pages.
    */
    public int getPrintablePageCount(final PageFormat aFormat) {
        pageFormat = aFormat;
        createPagingForAllPrintObjects();
        return pageCount;
    }

    /**
    * Remove all print objects.
    */
    public void removeAllPrintableObjects() {
        super.clear();
        if (header != null) {
            header.clear();
        }
        if (footer != null) {
            footer.clear();
        }
        myPrintableObjects.clear();
    }

    /**
    * Get page header. This method uses lazy load.
    * @return Page header.
    */
    protected PPrintableArea createPageHeader() {
        if (header == null) {
            header = new PPrintableArea(this);
            PPrintText pageNumber = new PPrintText(" ", header);
            pageNumber.showHeaderPageNumber(true);
            PPrintLine topLine = new PPrintLine(0, 1, 0, 0, header);
            PPrintLine bottomLine = new PPrintLine(0, 1, 0, 0, header);
            
            header.add(topLine);
            header.add(pageNumber);
            header.add(bottomLine);
        }
        return header;
    }

    /** 
    * Sets page header visibility.
    * @param aVisible visibility of page header.
    */
    protected void setHeaderPageNumberVisible(final boolean aVisible) {
        headerPageNumberVisible = aVisible;
    }
    
    /**
    * Sets page header.
    * @param aPageHeader Page header.
    */
    protected void setPageHeader(final PPrintableArea aPageHeader) {
        header = aPageHeader;
    }

    /**
    * Sets page footer.
    * @param aPageFooter Page footer.
    */
    protected void setPageFooter(final PPrintableArea aPageFooter) {
        footer = aPageFooter;
    }

    /**
    * Creates paging for all print objects.
    */
    protected void createPagingForAllPrintObjects() {
        resetPaging();
        PPrintablePage page = createPage();
        pagingArea.add(page);
        PPrintableObject nextPrintObj = null;
        Iterator iter = getIterator();
       while (page.getPageNumber() < 999 && iter.hasNext()) {
            nextPrintObj = (PPrintableObject) iter.next();
            if (nextPrintObj != null) {
                page = addObjectToPages(nextPrintObj, page);
            }
        }
    }

    /** {@inheritDoc} */
    public int print(final Graphics aGraphics,  final PageFormat aPageFormat,  final int aPageIndex) {
        pageFormat = aPageFormat;
        double positionX = pageFormat.getImageableX();
        double positionY = pageFormat.getImageableY();
        double dimensionX = pageFormat.getImageableWidth();
        double dimensionY = pageFormat.getImageableHeight();
        
        Graphics2D graphics2D = (Graphics2D) aGraphics;
        graphics2D.setColor(new Color(0, 0, 0));
        graphics2D.setFont(getDefaultFont());
        graphics2D.translate(positionX, positionY + getFont().getSize());
        boolean releatedToPageObjects = false;
        if (printPage(aPageIndex, aGraphics)) {
            releatedToPageObjects = true;
        }
        if (!releatedToPageObjects) {
            return NO_SUCH_PAGE;
        }
        
        return PAGE_EXISTS;
    }
    
    /** {@inheritDoc} */
    protected Font getFont() {
        return getDefaultFont();
    }
    
    /**
    * Adds objects to pages.
    * @param aObject Object which should be added to page.
    * @param aPage Page where object should be added.
    * @return New page where object is placed.
    */
    private PPrintablePage addObjectToPages(final PPrintableObject aObject, 
                                            final PPrintablePage aPage) {
        PPrintablePage page = aPage;
        PPrintableObject exceedingObject = page.countPrintableObjectSize(aObject, true);
        double calculatedObjectSize = aObject.getArea().getHeight();
        double pageSize = page.getPageDimension().getHeight();
        
        if (calculatedObjectSize >= pageSize) {
            return page;
        }
        if (!fitsOnPage(page, aObject) || exceedingObject != null) {
            if (exceedingObject != null) {
                page.add(aObject);
                aObject.setParent(page);
                page.countPrintableAreaOnPage(aObject);
            }
            page = createPage();
            pagingArea.add(page);
            if (exceedingObject != null) {
                return addObjectToPages(exceedingObject, page);
            }
        }
        page.add(aObject);
        aObject.setParent(page);
        page.countPrintableAreaOnPage(aObject);

        return page;
    }
    /**
    * Resets paging, means that all pages are cleared.
    */
    private void resetPaging() {
        if (pagingArea == null) {
            pagingArea = new PPrintableArea(this);
            pageCount = 0;
            return;
        }
        
        if (header != null) {
            header.clear();
        }
        if (footer != null) {
            footer.clear();
        }
        
        pagingArea.clear();
        pagingArea = null;
        pagingArea = new PPrintableArea(this);
        pageCount = 0;
    }       
    /**
    * Prints a certain page.
    * @param aPageIndex Index of page which wants to be printed.
    * @param aGraphics Graphics which are used for drawing to paper.
    * @return boolean whether the page has print objects.
    */
    private boolean printPage(final int aPageIndex, final Graphics aGraphics) {
        boolean releatedToPageObjects = false;
        PPrintableObject page = pagingArea.getPrintableObject(aPageIndex);
        if (page == null) {
            return releatedToPageObjects;
        }
        
        if (page instanceof PPrintablePage) {
            page.draw(aGraphics);
            releatedToPageObjects = true;
        }

        return releatedToPageObjects;
    }
    
    /** 
     * Checks whether a page can accommodate a printable object.
     * @param aPage page which to check.
     * @param aObject printable object which to check.
     * @return boolean whether the objetc can be put on page or not.
     */
    private boolean fitsOnPage(final PPrintablePage aPage, final PPrintableObject aObject) {
        Rectangle pageAvailableArea = aPage.getPageAvailableArea();
        if (pageAvailableArea == null) {
            return false;
        }
        Rectangle objectArea = aObject.getArea();
        if (objectArea == null) {
            return false;
        }
        pageAvailableArea = aPage.getPageAvailableArea();
        objectArea = aObject.getArea();
        return pageAvailableArea.getHeight() > objectArea.getHeight();
    }
    
    /**
     * Creates new pages.
     * @return new page.
     */
    private PPrintablePage createPage() {
        pageCount++;
        PPrintablePage page = new PPrintablePage(pageCount, pageFormat, this);
       
        if (header != null) {
            PPrintableArea clonedHeader = (PPrintableArea) header.getObjectCopy();
            clonedHeader.setParent(page);
            page.setHeader(clonedHeader, headerPageNumberVisible);
        }
        if (footer != null) {
            PPrintableArea clonedFooter = (PPrintableArea) footer.getObjectCopy();
            clonedFooter.setParent(page);
            page.setFooter(clonedFooter);
        }
        
        page.setPageAvailableArea(page.calculatePageImageableArea());
        return page;
    }
}
