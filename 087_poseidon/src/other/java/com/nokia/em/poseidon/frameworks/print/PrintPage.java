/*
 * Lays out and paints one printed page: a body of child items set between an optional header and
 * footer, sized from a PageFormat. setHeader and setFooter attach the parts, then layoutBody
 * positions the footer and the header once each and calls computeBody, which takes their heights
 * off the imageable area and shifts the page origin below the header. headerSpace is a running
 * total of laid-out heights that layoutElement and layoutFooter use as a y cursor, while addHeight
 * takes the same height off bounds2. paint first draws the header and footer chosen by the
 * document's PrintOptions mode, then the children, scaled down when they are wider than bounds2.
 */
package com.nokia.em.poseidon.frameworks.print;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.print.PageFormat;
import java.util.Iterator;

public class PrintPage extends CompositeElement {
    private Rectangle bounds2 = new Rectangle(0, 0);
    private Rectangle initialBounds = new Rectangle(0, 0);
    private double headerSpace = 0;
    private double footerSpace;
    private int pageNumber;
    private CompositeElement footer;
    private CompositeElement header;
    private PageFormat pageFormat;
    private Font font2;
    private boolean headerDone = false;
    private boolean footerDone = false;
    private Dimension size2;
    private CompositeElement document;
    private boolean scaled = false;
    private boolean initialized = false;

    public PrintPage(int pageNumber, PageFormat pf, CompositeElement document) {
        super();
        this.pageNumber = pageNumber;
        this.document = document;
        this.pageFormat = pf;
        // The int cast binds before the multiplication, so the fraction is dropped first: a width
        // of 612.5 gives 612 * 72 = 44064.
        size2 = new Dimension((int) pageFormat.getWidth() * 72, (int) pageFormat
                .getHeight() * 72);
    }

    /**
     * When scale is true, markHeaderElements stamps this page's number on the header's first text
     * or image child, so the header field must already be assigned, as it is here.
     */
    protected void setHeader(CompositeElement header, boolean scale) {
        this.header = header;
        if (scale) {
            markHeaderElements();
        }
    }

    protected void setFooter(CompositeElement footer) {
        this.footer = footer;
    }

    protected Rectangle getBounds2() {
        return this.bounds2;
    }

    /**
     * Only the first call records initialBounds; later calls replace bounds2 alone, so
     * getInitialBounds keeps returning the first rectangle given.
     */
    protected void setBounds2(Rectangle bounds) {
    	if ( ! initialized ) {
    		initialBounds = bounds;
    		initialized = true;
    	}
        this.bounds2 = bounds;
    }

    protected Rectangle getInitialBounds() {
        return this.initialBounds;
    }

    protected double getFooterSpace() {
        return footerSpace;

    }

    protected double getHeaderSpace() {
        return headerSpace;

    }

    /**
     * The done flags make repeated calls skip work already done, so the header's height is added
     * to headerSpace and taken off bounds2 only once; computeBody is still run on every call.
     */
    protected Rectangle layoutBody() {
        if (footer != null && !footerDone) {
            // fitElement grows the footer's bounds to cover its children before layoutFooter
            // stacks them, so the footer height read below includes every child.
            fitElement(footer, false);
            layoutFooter();
            // This replaces the origin that layoutFooter leaves behind and pins the footer to the
            // bottom of the page: a page 800 high with a 50-high footer puts it at 750.
            footer.setOriginY((int) (this.getBounds().getHeight() - this.footer
                    .getBounds().getHeight()));
            footerDone = true;
        }
        if (header != null && !headerDone) {
            fitElement(header, false);
            layoutElement(header);
            headerDone = true;
        }
        return computeBody();
    }

    @Override
    protected void paint(Graphics g) {
        Iterator i = children.iterator();
        Graphics2D g2d = (Graphics2D) g;
        // x is the widest child, and width is the space the body has left. When the body is
        // narrower, the graphics are scaled across by width / x (500 / 625 = 0.8). The scaled flag
        // stops later paint calls from applying the factor again.
        double x = this.getWidth2();
        double width = this.bounds2.getWidth();
        double height = this.getSize().getHeight();
        // The height taken outside the body. When it is zero, the tallest child's height is used
        // instead, and heightInPages is the page height divided by it.
        double heightDifference = this.getSize().getHeight()
                - this.bounds2.getHeight();
        if (heightDifference == 0) {
            heightDifference = this.getHeight2();
        }
        double xDifference = width / x;
        double heightInPages = height / heightDifference;
        // Headers and footers are painted before the horizontal scale is applied, so they keep
        // their full width.
        paintHeadersFooters(g);

        boolean forceNext = false;
        if (width < x && !scaled) {
            g2d.scale(xDifference, 1.0);
            this.scaled = true;
            forceNext = PrintItem.reflowPending;
        }

        while (forceNext || i.hasNext()) {
            forceNext = false;
            PrintItem element = (PrintItem) i.next();
            double originalY = element.getY();

            boolean heightScaled = false;
            // A negative bounds2 height means addHeight took more height off than bounds2 had. The
            // element's y is divided by the same factor the graphics are scaled by, so it lands at
            // the same place, and it is put back after painting so the stored layout is unchanged.
            if (this.bounds2.getHeight() < 0.0) {
                heightScaled = true;
                g2d.scale(1.0, heightInPages);
                element.setOriginY(element.getY() / heightInPages);

            }

            element.paint(g);

            if (heightScaled) {
                element.setOriginY(originalY);

            }
        }
    }

    protected void setPageFormat(PageFormat pageFormat) {
        this.pageFormat = pageFormat;
    }

    /**
     * Each recognised mode paints its parts and then returns. With PRINT_LAST_FOOTER_NO_HEADERS on
     * page 3 of 3 only the footer is drawn, and page 2 draws nothing. With
     * PRINT_FIRST_AND_LAST_FOOTER, page 1 draws only its header. A mode matched by no branch
     * returns at the PRINT_ALL_HEADERS_LAST_FOOTER test and draws nothing. getPageCount is asked
     * again on every check that needs the last page number.
     */
    private void paintHeadersFooters(Graphics g) {
        if (document != null) {

            if (document instanceof PrintOptions) {
                PrintOptions.HeaderFooterMode mode = ((PrintOptions) document)
                        .getHeaderFooterMode();
                if (mode == PrintOptions.HeaderFooterMode.PRINT_ALL_HEADERS_AND_FOOTERS) {
                    if (header != null) {
                        header.paint(g);
                    }
                    if (footer == null)
                        return;
                    footer.paint(g);
                    if ( !PrintItem.reflowPending )
                    	return ;
                }

                if (mode == PrintOptions.HeaderFooterMode.PRINT_FIRST_HEADER_NO_FOOTERS) {
                    if (pageNumber != 1 || header == null)
                        return;
                    header.paint(g);
                    if ( !PrintItem.reflowPending )
                    	return ;
                }

                if (mode == PrintOptions.HeaderFooterMode.PRINT_LAST_FOOTER_NO_HEADERS) {

                    if (pageNumber == ((PrintOptions) document)
                            .getPageCount(pageFormat) && footer != null) {
                        footer.paint(g);
                    } else
                        return;
                    if ( !PrintItem.reflowPending )
                    	return ;
                }

                if (mode == PrintOptions.HeaderFooterMode.PRINT_FIRST_AND_LAST_FOOTER) {
                    if (pageNumber == 1) {
                        if (header == null)
                            return;
                        header.paint(g);
                        if ( !PrintItem.reflowPending )
                        	return ;
                    }
                    if (pageNumber == ((PrintOptions) document)
                            .getPageCount(pageFormat) && footer != null) {
                        footer.paint(g);
                    } else
                        return;
                    if ( !PrintItem.reflowPending )
                    	return ;
                }

                if (mode != PrintOptions.HeaderFooterMode.PRINT_ALL_HEADERS_LAST_FOOTER)
                    return;
                if (header != null)
                    header.paint(g);
                // Header on every page, footer only on the last page, after layoutFooter moves it
                // into place.
                if (pageNumber == ((PrintOptions) document)
                        .getPageCount(pageFormat) && footer != null) {
                    layoutFooter();
                    footer.paint(g);
                } else
                    return;
                if ( !PrintItem.reflowPending )
                	return ;
            }

            // Reached when the document is not a PrintOptions: both parts are painted on every
            // page.
            if (header != null)
                header.paint(g);
            if (footer == null)
                return;
            footer.paint(g);
            if ( !PrintItem.reflowPending )
            	return ;
        }
        // With no document, whichever of header and footer exist are painted.
        if (header != null)
            header.paint(g);
        if (footer != null)
            footer.paint(g);
    }

    @Override
    protected Font getFont() {
        if (font2 == null) {
            // Cached on first use from the document, so the document must be non-null by then.
            font2 = getPage().getFont();
        }
        return font2;
    }

    protected Dimension getSize() {
        return size2;
    }

    @Override
    protected CompositeElement getPage() {
        return this.document;
    }

    /**
     * The element's own y works as a cursor. It starts at headerSpace, each child is placed at the
     * current y, and the cursor then moves past that child: at headerSpace 0 with children 20 and
     * 30 high, they go to 0 and 20. A PrintMargins child found at y 0 starts at half its spacing
     * instead (spacing 10 gives 5). addHeight then adds the element's height to headerSpace.
     */
    protected void layoutElement(PrintItem element) {
        element.setOriginY(getHeaderSpace());
        if (element instanceof CompositeElement) {
            for (Iterator i = ((CompositeElement) element).childIterator(); i.hasNext();) {
                PrintItem child = (PrintItem) i.next();

                double y = element.getY();
                if (child instanceof PrintMargins && y == 0) {
                    y = ((PrintMargins) child).getSpacing() / 2;
                }
                child.setOriginY(y);

                element.setOriginY(child.getY()
                        + child.getBounds().getHeight());
            }
        }

        addHeight(element);
    }

    /**
     * Returns the parent of the element when the element does not fit to this
     * page and print is set, otherwise null. A composite element is only
     * measured through its children.
     */
    protected PrintItem fitElement(PrintItem element, boolean print) {
        // A composite fits whenever its children are fitted, because fit stays true for it. Only
        // the non-composite branch asks fitTo, so only a leaf can report that it does not fit, and
        // a parent is returned only when print is true. layoutBody passes false.
        boolean fit = true;
        PrintItem parent = null;
        boolean composite = element instanceof CompositeElement;
        if (composite) {
            
            for (Iterator i = ((CompositeElement) element).childIterator(); i.hasNext();) {
                PrintItem child = (PrintItem) i.next();
                if (child == null)
                    continue;
                fitElement(child, false);

                // Each child is fitted first, so its bounds are final before the composite is
                // grown to cover them.
                element.expandBounds(child.getBounds());
            }
        }

        if (!composite || PrintItem.reflowPending) {
            // Here the multiplication comes before the cast, unlike in computeBody, so fractional
            // points are kept until the product is truncated.
            element.setSize((int) (pageFormat.getImageableWidth() * 72), (int) (pageFormat
                    .getImageableHeight() * 72));
            fit = element.fitTo(this);
        }

        if (!fit && print) {
            parent = element.getParent();
        }
        return parent;
    }

    protected int getPageNumber() {
        return pageNumber;
    }

    /**
     * Takes the child's height off bounds2 and adds it to headerSpace. For example, a bounds2
     * height of 700 and a 40-high header give 660 and +40. The result can go negative, which paint
     * checks for, and null bounds leave both values unchanged.
     */
    private double addHeight(PrintItem child) {
        Rectangle bounds = child.getBounds();
        if (bounds != null) {
            bounds2
                    .setSize((int) bounds2.getWidth(),
                            (int) (bounds2.getHeight() - bounds.getHeight()));
            headerSpace = headerSpace + bounds.getHeight();
        }
        return headerSpace;
    }

    private Rectangle computeBody() {
    	
    	// With neither header nor footer, the whole imageable area is returned and size2 keeps its
    	// earlier value.
    	Rectangle body = new Rectangle((int)pageFormat.getImageableWidth() * 72, (int) pageFormat.getImageableHeight() * 72);
    	if (this.footer == null && this.header == null) {
            return body;
        }

        boolean sized = false;
        // Header only: the body loses the header's height and the page origin moves down by it. An
        // imageable height of 10 (720 points) with a 40-high header gives 680.
        if (footer == null) {
            body.setSize((int) pageFormat.getImageableWidth() * 72, 
            		(int) (pageFormat.getImageableHeight() * 72 - this.header.getBounds().getHeight()));
            this.setOriginY(this.header.getBounds().getHeight());
            sized = !PrintItem.reflowPending;
         }
        // Footer only: the body loses the footer's height, but the origin stays at the top.
        if (!sized && header == null) {
            body.setSize((int) pageFormat.getImageableWidth() * 72, (int) (pageFormat
                    .getImageableHeight()
                    * 72 - this.footer.getBounds().getHeight()));
            sized = !PrintItem.reflowPending;
        }
        
        // Both parts are present: with 720, 40 and 30, the body is 650 high and starts at 40.
        if (!sized) {
            body.setSize((int) pageFormat.getImageableWidth() * 72, (int) (pageFormat
                    .getImageableHeight()
                    * 72 - this.footer.getBounds().getHeight() - this.header
                    .getBounds().getHeight()));

            this.setOriginY(header.getBounds().getHeight());
        }
        
        // From here on, getSize reports the body size, which paint uses for its height ratios.
        this.size2 = new Dimension((int) body.getWidth(), (int) body
                .getHeight());
        return body;
    }

    /**
     * Gives the page number to the first text or image element of the header
     * and makes it visible.
     */
    private void markHeaderElements()
    {
    	// The loop variable hides the header field. The return ends the loop at the first
    	// PrintText, ImageElement or ImageItem child, so later ones get no page number.
    	if (header != null) {
    		boolean forceNext = PrintItem.reflowPending;
            for (Iterator i = this.header.childIterator(); forceNext || i.hasNext();) {
            	forceNext = false;
                PrintItem header = (PrintItem) i.next();
                if ((header instanceof PrintText)
                        || (header instanceof ImageElement)
                        || (header instanceof ImageItem)) {
                    header.setPageNumber(this.pageNumber);
                    header.setTextVisible(true);
                    if ( !PrintItem.reflowPending )
                    	return ;
                }
            }
        }        
    }
    
    private void layoutFooter() {
        // The document must be a PrintOptions here, or the cast throws ClassCastException.
        // layoutBody calls this whenever a footer is set.
        if (PrintOptions.HeaderFooterMode.PRINT_ALL_HEADERS_LAST_FOOTER == ((PrintOptions) document)
                .getHeaderFooterMode()) {
            // In this mode the footer starts right under the laid-out header. In other modes it
            // sits at the bottom of the imageable area: 720 - 30 = 690.
            footer.setOriginY(headerSpace);
            if ( PrintItem.reflowPending ) {
            	footer.setOriginY(pageFormat.getImageableHeight() * 72 - footer.getBounds().getHeight());
            }
        } else {
            footer.setOriginY(pageFormat.getImageableHeight() * 72
                    - footer.getBounds().getHeight());
        }

        // stack the footer's children downwards from the footer's origin
        for (Iterator i = footer.childIterator(); i.hasNext();) {
            PrintItem child = (PrintItem) i.next();
            child.setOriginY(footer.getY());

            // After the loop the footer's y is the bottom of its last child. layoutBody overrides
            // it, but the call from paintHeadersFooters paints with it.
            footer.setOriginY(child.getY() + child.getBounds().getHeight());
        }
    }

    @Override
    public String toString() {
        // Field values alternate with the stored label texts from strings, and the parent's text
        // comes last.
        StringBuffer buffer = new StringBuffer();
        buffer.append(strings[1]);
        buffer.append(pageNumber);
        buffer.append(strings[3]);
        buffer.append(bounds2);
        buffer.append(strings[2]);
        buffer.append(headerSpace);
        buffer.append(strings[0]);
        buffer.append(footerSpace);
        buffer.append(super.toString());
        return buffer.toString();
    }

    /**
     * Built once when the class loads, and read by index in toString.
     */
    private static final String strings[] = {
	decode(""),
	decode(""),
	decode(""),
	decode("")
};

    // restores a stored text by XOR with a repeating five-value key
    private static String decode(String value) {
        // The key is picked by i % 5, so the sixth character reuses the first key. The result is
        // interned, so equal decoded texts share one instance.
        char[] chars = value.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 119;
                    break;
                case 1:
                    key = 3;
                    break;
                case 2:
                    key = 69;
                    break;
                case 3:
                    key = 24;
                    break;
                default:
                    key = 78;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }
}
