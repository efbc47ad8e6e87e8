package com.nokia.em.poseidon.frameworks.print;

import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.font.FontRenderContext;
import java.awt.font.LineBreakMeasurer;
import java.awt.font.TextAttribute;
import java.awt.font.TextLayout;
import java.awt.geom.Point2D;
import java.text.AttributedString;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
* This class is responsible for displaying and calculating size of a text.
*/
public class PPrintText extends PPrintableObject  {

    /** indicates empty row space */
    public static final int EMPTY_ROW_SPACE = 5;

    /** indicates text itself */
    private String text;

    /** indicates font instance */
    private Font font;
    /** indicates attributes of the text */
    private final Map attributes = new HashMap();
    /** indicates layout of the line */
    private List layouts = new ArrayList();
    /** indicates the position of text layout */
    private Map layoutPositions = new HashMap();

    /** indicates begin indent */
    private int indent;

    /** indicates whether page number is printed along with text */
    private boolean showPageNumber = false;
    /** indicates page number in string format */
    private String pageNumberText = " ";

    /** indicates parent */
    private PPrintableArea parent;
    /** indicates lines of the text */
    private List lineTexts = new ArrayList();

    /**
    * Constructor.
    * @param aText Text content.
    * @param aParent parent area.
    */
    public PPrintText(final String aText, final PPrintableArea aParent) {
        parent = aParent;
        text = aText;
        if (text == null) {
            text = " ";
        }
        indent = 0;
    }

    /**
    * Sets font of the text.
    * @param aFont font of the text.
    */
    public void setFont(final Font aFont) {
        font = aFont;
    }

    /**
    * Gets font of the text.
    * @return Font font of the text.
    */
    public Font getFont() {
        if (font == null) {
            font = getParent().getFont();
        }
        return font;
    }

    /**
    * Sets the content of the text.
    * @param aText content of the text.
    */
    public void setText(final String aText) {
        text = aText;
    }

    /**
    * Gets the content of the text.
    * @return String content of the text.
    */
    public String getText() {
        return text;
    }

    /**
    * Sets indent of the text.
    * @param aIndent indent of the text.
    */
    public void setIndent(final int aIndent) {
        indent = aIndent;
    }

    /**
    * Gets indent of the text.
    * @return Indent indent of the text.
    */
    public int getIndent() {
        return indent;
    }

    /**
    * Sets common attribute.
    * @param aKey attribute key.
    * @param aValue attribute value.
    */
    public void setAttribute(final Object aKey, final Object aValue) {
        attributes.put(aKey, aValue);
    }

    /**
    * Sets whether the page number is shown along with the text.
    * @param aShowPageNumber whether page number is shown.
    */
    protected void showHeaderPageNumber(final boolean aShowPageNumber) {
        showPageNumber = aShowPageNumber;
    }

    /** {@inheritDoc} */
    protected void setHeaderPageNumber(final int aPageNumber) {
        pageNumberText = Integer.toString(aPageNumber);
    }

    /** {@inheritDoc} */
    public boolean calculatePrintableArea(final PPrintableArea aAreaInfo) {
        layoutText();
        return true;
    }

    /** {@inheritDoc} */
    public void clear() {
        super.clear();
        layouts.clear();
        layoutPositions.clear();
        lineTexts.clear();
    }

    /** {@inheritDoc} */
    protected void draw(final Graphics aGraphics) {
        Graphics2D graph = (Graphics2D) aGraphics;
        graph.setFont(getFont());
        TextLayout lastLayout = null;
        Point2D position = new Point2D.Double(0, 0);
        double textHeight = getStartPointY();

        int index = 0;
        for (Iterator i = layouts.iterator(); i.hasNext(); index++) {
            lastLayout = (TextLayout) i.next(); 
            position = (Point2D) layoutPositions.get(lastLayout);
            graph.drawString((String) lineTexts.get(index), (float) position.getX(),
                             (float) (position.getY() + textHeight));
        }
        if (showPageNumber) {
            double xPosition = getPageDimensions().getWidth() 
                - graph.getFontMetrics().stringWidth(pageNumberText);
            double yPosition = position.getY() + textHeight;
            if (lastLayout.getBounds().getWidth() > xPosition) {
                yPosition += lastLayout.getDescent() + lastLayout.getLeading() + lastLayout.getAscent();
            }
            graph.drawString(pageNumberText, (float) xPosition, (float) yPosition);
        }
    }

    /** {@inheritDoc} */
    protected PPrintableObject getExceedingPart() {
        //not planned to be used.
        return null;
    }

    /** {@inheritDoc} */
    protected PPrintableArea getParent() {
        return parent;
    }

    /** {@inheritDoc} */
    protected PPrintableObject getObjectCopy() {
        PPrintText clone = new PPrintText(text, getParent());
        clone.setFont(getFont());
        return clone;
    }

    /**
    * Layouts the text.
    */
    private void layoutText() {
        clear();
        Point2D pen = new Point2D.Double(0.0, 0.0);
        attributes.put(TextAttribute.FONT, getFont());
        if (text.length() == 0) {
            text = " ";
        }
        AttributedString astr = new AttributedString(text, attributes);
        LineBreakMeasurer breaker = new LineBreakMeasurer(astr.getIterator(),
                                        new FontRenderContext(getFont().getTransform(), false, false));
        int startPosition = 0;
        // indent is given in centimetres, converted to points
        pen.setLocation(indent * 28.346456692913385, pen.getY());
        // Lines start at the indent, so they wrap within the page width left after it.
        float wrappingWidth = (float) (getPageDimensions().getWidth() - 20 - pen.getX());
        if (wrappingWidth < 1) {
            wrappingWidth = 10f;
        }
        TextLayout layout = null;

        while (breaker.getPosition() < text.length()) {
            layout = breaker.nextLayout(wrappingWidth);
            int nextPosition = breaker.getPosition();
            lineTexts.add(text.substring(startPosition, nextPosition));
            startPosition = nextPosition;
            layouts.add(layout);
            layoutPositions.put(layout, (Point2D) pen.clone());
            pen.setLocation(pen.getX(), pen.getY() + (layout.getDescent() + layout.getLeading() + layout.getAscent()));
        }
        int addedPageNumberHeight = 0;
        if (showPageNumber && layout != null) {
            if (layout.getBounds().getWidth() > getPageDimensions().getWidth() - 10) {
                addedPageNumberHeight = (int) (layout.getDescent() + layout.getLeading() + layout.getAscent());
            }
        }
        setArea(new Rectangle((int) (getPageDimensions().getWidth()), (int) pen.getY() + addedPageNumberHeight + EMPTY_ROW_SPACE));
    }

    /** {@inheritDoc} */
    protected void setParent(final PPrintableArea aParent) {
        parent = aParent;
    }
}
