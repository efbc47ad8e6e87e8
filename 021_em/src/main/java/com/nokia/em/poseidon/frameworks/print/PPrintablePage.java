package com.nokia.em.poseidon.frameworks.print;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.print.PageFormat;
import java.util.Iterator;

/**
 * Represents single printable page
 * 
 */
public class PPrintablePage extends PPrintableArea {

    private Rectangle myAvailableArea = new Rectangle(0, 0);

    private double myPageStartPointY = 0.0;
    private double myPageStartPointX;

    private int myPageNumber;

    private PPrintableArea myFooter;

    private PPrintableArea myHeader;

    private PageFormat myPageFormat;

    private Font myFont;

    private boolean myHeaderSetted = false;

    private boolean myFooterSetted = false;

    private Dimension myPageImageableArea;

    private PPrintableArea myParent;

    /**
     * Creates new page instance
     * 
     * @param theNumber
     *            page number
     * @param theFormat
     *            page format
     * @param theParent
     *            parent area of the page
     */
    public PPrintablePage(final int theNumber, final PageFormat theFormat, PPrintableArea theParent) {
        super();
        myPageNumber = theNumber;
        myParent = theParent;
        myPageFormat = theFormat;
        // The cast binds before the multiply, so each size is truncated to whole units first and
        // then scaled by 72; a 612.5 wide format gives 612 * 72 = 44064.
        myPageImageableArea = new Dimension(
                (int) myPageFormat.getWidth() * 72, (int) myPageFormat.getHeight() * 72);
    }

    /**
     * Sets header for page
     * 
     * @param theHeader
     *            header to set
     * @param addHeaderPageNumber
     *            true if the page number should be shown in the header
     */
    protected void setHeader(final PPrintableArea theHeader, final boolean addHeaderPageNumber) {
        myHeader = theHeader;
        if (addHeaderPageNumber) {
            setHeaderPageNumber();
        }
    }

    /**
     * Sets footer for page
     * 
     * @param theFooter
     *            footer to set
     */
    protected void setFooter(final PPrintableArea theFooter) {
        myFooter = theFooter;
    }

    /**
     * Returns page available area
     * 
     * @return page available area - rectangle
     */
    protected Rectangle getPageAvailableArea() {
        return myAvailableArea;
    }

    /**
     * Sets page available area (free space not covered by headers & footers)
     * 
     * @param theAvailableArea
     *            page available area rectangle to set
     */
    protected void setPageAvailableArea(final Rectangle theAvailableArea) {
        myAvailableArea = theAvailableArea;
    }

    /**
     * Gets page x start coordinate to print on
     * 
     * @return page x start coordinate
     */
    protected double getPageStartPointX() {
        return myPageStartPointX;
    }

    /**
     * Gets page y start coordinate to print on
     * 
     * @return page y start coordinate
     */
    protected double getPageStartPointY() {
        return myPageStartPointY;
    }

    /**
     * Counts page's printable area.
     * First calculates footer's and header's size and location
     * 
     * @return - rectangle representing page' printable area
     */
    protected Rectangle calculatePageImageableArea() {
        // The set flags make this idempotent per page: header and footer sizes and positions are
        // computed once, and later calls only rebuild the reduced rectangle.
        if (myFooter != null && !myFooterSetted) {
            countPrintableObjectSize(myFooter, false);
            setFooterLocation();
            // This overrides the Y that setFooterLocation left behind, anchoring the footer to the
            // bottom of this page's own area rather than the imageable height.
            myFooter.setStartPointY((int) (this.getArea().getHeight() - myFooter.getArea()
                    .getHeight()));
            myFooterSetted = true;
        }
        if (myHeader != null && !myHeaderSetted) {
            countPrintableObjectSize(myHeader, false);
            // Placing the header through the normal stacking path also advances myPageStartPointY
            // and shrinks myAvailableArea by the header height, so body objects start below it.
            countPrintableAreaOnPage(myHeader);
            myHeaderSetted = true;
        }
        // Must run after both sizes are known, since it subtracts the header and footer heights
        // from the imageable height.
        return reducePageHeaderAndFooterArea();
    }

    /**
     * Paints page to graphics
     * 
     * @param graphics
     *            to draw on
     */
    @Override
    protected void draw(final Graphics graphics) {
        Iterator iterator = myPrintableObjects.iterator();
        Graphics2D graphics2d = (Graphics2D) graphics;
        
        double objectWidth = this.getWidestPointLength();
        double areaWidth = myAvailableArea.getWidth();      
        // Ratio of available width to the widest object, for example 400 / 500 = 0.8; only applied
        // when it is below 1, so content is never stretched.
        double horizontalScale = (areaWidth/objectWidth);

        // Drawn before scaling so headers and footers keep their natural width; the scale set
        // below stays on the Graphics for every following object.
        printHeadersAndFooters(graphics);

        if (areaWidth < objectWidth) {
            // Only X is scaled, so wide content is squeezed horizontally while line heights and
            // vertical positions stay unchanged.
            graphics2d.scale(horizontalScale, 1.0D);
        }

        while (iterator.hasNext()) {
            PPrintableObject obj = (PPrintableObject) iterator.next();
            obj.draw(graphics);
        }

    }

    /**
     * Draws header and footer according to the parent document's header mode
     * 
     * @param graphics
     *            to draw on
     */
    private void printHeadersAndFooters(Graphics graphics) {
        if (myParent != null) {
            if (myParent instanceof PPrintableDoc) {
                PPrintableDoc.PPrintHeaderMode mode = ((PPrintableDoc) myParent).getHeaderMode();

                // Page numbers are compared with 1 and with the total page count, so numbering is
                // treated as starting at 1.
                if (mode == PPrintableDoc.PPrintHeaderMode.PRINT_ALL_HEADERS_AND_FOOTERS) {
                    if (myHeader != null) {
                        myHeader.draw(graphics);
                    }
                    if (myFooter != null) {
                        myFooter.draw(graphics);
                    }
                } else if (mode == PPrintableDoc.PPrintHeaderMode.PRINT_FIRST_HEADER_NO_FOOTERS) {
                    if (myPageNumber == 1) {
                        if (myHeader != null) {
                            myHeader.draw(graphics);
                        }
                    }
                } else if (mode == PPrintableDoc.PPrintHeaderMode.PRINT_LAST_FOOTER_NO_HEADERS) {
                    // The page count is recomputed for every page drawn in this mode, using this
                    // page's format.
                    if (myPageNumber == ((PPrintableDoc) myParent).getPrintablePageCount(myPageFormat)) {
                        if (myFooter != null) {
                            myFooter.draw(graphics);
                        }
                    }
                } else if (mode == PPrintableDoc.PPrintHeaderMode.PRINT_FIRST_AND_LAST_FOOTER) {
                    // On a one page document only the header is printed, because the first page
                    // branch wins over the last page branch.
                    if (myPageNumber == 1) {
                        if (myHeader != null) {
                            myHeader.draw(graphics);
                        }
                    } else if (myPageNumber == ((PPrintableDoc) myParent).getPrintablePageCount(myPageFormat)) {
                        if (myFooter != null) {
                            myFooter.draw(graphics);
                        }
                    }
                } else if (mode == PPrintableDoc.PPrintHeaderMode.PRINT_NO_FOOTERS_OR_HEADERS) {

                }
            } else {
                if (myHeader != null) {
                    myHeader.draw(graphics);
                }
                if (myFooter != null) {
                    myFooter.draw(graphics);
                }
            }
        } else {
            if (myHeader != null) {
                myHeader.draw(graphics);
            }
            if (myFooter != null) {
                myFooter.draw(graphics);
            }
        }
    }

    /**
     * Gets font
     * 
     * @return font to return
     */
    @Override
    protected Font getFont() {
        if (myFont == null) {
            // Cached on first use; a null parent makes this call fail.
            myFont = getParent().getFont();
        }
        return myFont;
    }

    /**
     * Returns page available space dimension (dimension of rectangle not covered by headers & footers)
     * 
     * @return page available space dimensions - Dimension object
     */
    protected Dimension getPageDimension() {
        return myPageImageableArea;
    }

    /**
     * Returns page's parent area
     * 
     * @return page's parent area
     */
    @Override
    protected PPrintableArea getParent() {
        return myParent;
    }

    /**
     * Counts actual printable object area and adds area to page.
     * Called when all object's fields were calculated
     * 
     * @param theObject
     *            object whose size is to calculate
     */
    protected void countPrintableAreaOnPage(PPrintableObject theObject) {
        // Objects are placed at the current cursor, so calls must come in top to bottom order.
        theObject.setStartPointY(getPageStartPointY());
        // if object is area, stack its sub objects vertically
        if (theObject instanceof PPrintableArea) {
            for (Iterator contentIter = ((PPrintableArea) theObject).getIterator(); contentIter
                    .hasNext();) {
                PPrintableObject printableObject = (PPrintableObject) contentIter.next();
                printableObject.setStartPointY(theObject.getStartPointY());
                // Each child starts where the previous one ended; afterwards the area's start Y
                // points at its bottom edge, not its top.
                theObject.setStartPointY(printableObject.getStartPointY()
                        + printableObject.getArea().getHeight());
            }
        }
        // reduce page available area by the object's height
        updateAvailableAreaOnPage(theObject);
    }

    /**
     * Counts rectangle dimension that represents how much space object occupies.
     * 
     * @param theObject
     *            object to calculate dimensions
     * @param returnExceedingPart
     *            true if method should return exceeding part of object, false otherwise
     * @return remaining part of object that doesn't fit page's available area
     */
    protected PPrintableObject countPrintableObjectSize(PPrintableObject theObject,
            boolean returnExceedingPart) {
        boolean success = true;
        PPrintableObject remainingPart = null;
        // if given object is area
        if (theObject instanceof PPrintableArea) {
            // count printable area for it's sub-objects
            Iterator contentIter = ((PPrintableArea) theObject).getIterator();
            while (contentIter.hasNext()) {
                PPrintableObject printableObject = (PPrintableObject) contentIter.next();
                if (printableObject != null) {
                    // for sub areas or objects recursively calculates size
                    countPrintableObjectSize(printableObject, false);
                    // Child sizes are computed before they are added, so the parent area is built
                    // from final child rectangles.
                    theObject.addPrintableArea(printableObject.getArea());
                }
            }
        } else {
            // Leaf objects get the imageable size in the same times 72 units as the page
            // rectangles, here scaled after the multiply rather than before.
            theObject.setPageDimensions((int)(myPageFormat.getImageableWidth() 
                    * 72.0), (int)(myPageFormat.getImageableHeight() * 72.0));
            success = theObject.calculatePrintableArea(this);
        }
        // if object was not completely calculated
        if (!success && returnExceedingPart) {
            remainingPart = theObject.getExceedingPart();
        }
        return remainingPart;
    }

    /**
     * Returns page number
     * 
     * @return page number
     */
    protected int getPageNumber() {
        return myPageNumber;
    }

    /**
     * According to object's printable area dimensions updates remaining space on page
     * 
     * @param theObject
     *            given object
     * @return y position where the next object starts
     */
    private double updateAvailableAreaOnPage(PPrintableObject theObject) {
        Rectangle objectsArea = theObject.getArea();
        if (objectsArea != null) {
            this.myAvailableArea.setSize((int) myAvailableArea.getWidth(),
                    (int) (myAvailableArea.getHeight() - objectsArea.getHeight()));
            myPageStartPointY += objectsArea.getHeight();
        }
        return myPageStartPointY;
    }

    /**
     * Counts area that is actually not covered by headers & footers
     * 
     * @return rectangle representing page's area not covered by headers & footers
     */
    private Rectangle reducePageHeaderAndFooterArea() {
        // With neither header nor footer, the full imageable size is returned and
        // myPageImageableArea keeps its constructor value.
        Rectangle result = new Rectangle((int) myPageFormat.getImageableWidth() * 72, 
                                         (int) myPageFormat.getImageableHeight() * 72);
        if (myFooter == null && myHeader == null) {
            return result;
        }

        if (myFooter == null) {
            result.setSize((int) myPageFormat.getImageableWidth() * 72,
                    (int) (myPageFormat.getImageableHeight() * 72.0 - myHeader.getArea().getHeight()));
            // The page's own start Y moves below the header; a footer alone takes space only at
            // the bottom and leaves it unchanged.
            setStartPointY(myHeader.getArea().getHeight());
        } else if (myHeader == null) {
            result.setSize((int) myPageFormat.getImageableWidth() * 72,
                    (int) (myPageFormat.getImageableHeight() * 72.0 - myFooter.getArea().getHeight()));
        } else {
            result.setSize((int) myPageFormat.getImageableWidth() * 72,
                    (int) (myPageFormat.getImageableHeight() * 72.0 - myFooter.getArea().getHeight()
                            - myHeader.getArea().getHeight()));
            setStartPointY(myHeader.getArea().getHeight());
        }
        myPageImageableArea = new Dimension((int) result.getWidth(), (int) result.getHeight());
        return result;
    }

    /**
     * Sets current page number for objects in page header
     */
    private void setHeaderPageNumber() {
        // take first object in page header
        if (myHeader != null) {
            Iterator iterator = myHeader.getIterator();
            while (iterator.hasNext()) {
                PPrintableObject obj = (PPrintableObject) iterator.next();
                // if it's easily convertible to object that can show page number, show header page
                // number
                if (obj instanceof PPrintText || obj instanceof PPrintTable || obj instanceof PPrintImage) {
                    obj.setHeaderPageNumber(myPageNumber);
                    obj.showHeaderPageNumber(true);
                    break;
                }
            }
        }
    }

    /**
     * Sets footer x,y coordinates
     */
    private void setFooterLocation() {
        // The footer starts at imageable height minus its height, for example 720 - 40 = 680, then
        // its children are stacked downward from there.
        myFooter.setStartPointY(myPageFormat.getImageableHeight() * 72.0
                - myFooter.getArea().getHeight());
        Iterator iterator = myFooter.getIterator();
        // set footer area objects' x, y coordinates
        PPrintableObject obj = null;
        while (iterator.hasNext()) {
            obj = (PPrintableObject) iterator.next();
            obj.setStartPointY(myFooter.getStartPointY());
            myFooter.setStartPointY(obj.getStartPointY() + obj.getArea().getHeight());
        }
    }

    /**
     * @see java.lang.Object#toString()
     */
    @Override
    public String toString() {

        StringBuilder string = new StringBuilder();
        string.append("Page: ");
        string.append(myPageNumber);
        string.append("  AvailableArea: ");
        string.append(myAvailableArea);
        string.append("  StartingPointY: ");
        string.append(myPageStartPointY);
        string.append("  StartingPointX: ");
        string.append(myPageStartPointX);
        string.append(super.toString());

        return string.toString();

    }

}
