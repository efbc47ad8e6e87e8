/*
 * Wraps and measures table cell text and draws it. drawCell and getPrintSize (when dividing into
 * rows) both clear the shared state, then call divideTextToLines, which breaks the text into
 * TextLayout lines and records each line's position. drawCell then paints those recorded lines.
 * When not dividing, getPrintSize measures the text as a single line instead. Both paths reuse the
 * same instance lists and map, so one printer should lay out one cell at a time.
 */
package com.nokia.em.poseidon.frameworks.print;

import com.jalsalor.laf.NetLookAndFeel;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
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
 * Represents default text cell printer
 * 
 */
public class PTextCellPrinter implements PTableCellPrinter {
    
    /**
     * Read once, when the class is initialized, from the look and feel's user text font.
     */
    static final String FONT_NAME = NetLookAndFeel.getUserTextFont().getName();
    
    static final int FONT_SIZE = 10;
    
    static final Font DEFAULT_FONT = new Font(FONT_NAME, Font.PLAIN, FONT_SIZE);

    private List myTextLayouts = new ArrayList();
    
    /**
     * Holds the top-left position of each layout in myTextLayouts; divideTextToLines fills both
     * together.
     */
    private Map myTextLayoutLocations = new HashMap();
    
    private Font myFont;

    /**
     * Trimmed characters of each wrapped line, kept in step with myTextLayouts.
     */
    private List myTexts = new ArrayList();

    /**
     * Draws the cell data wrapped to the clip width
     */
    public void drawCell(Graphics theGraphics, Object theData) {
        // Without clearing, lines from the previous cell would be drawn again.
        clear();
        divideTextToLines(theData, (int) theGraphics.getClipBounds().getWidth());
        Graphics2D g2 = (Graphics2D) theGraphics;
        for (Iterator it = myTextLayouts.iterator(); it.hasNext();) {
            TextLayout elem = (TextLayout) it.next();
            Point2D.Double location = (Point2D.Double) myTextLayoutLocations.get(elem);

            // TextLayout draws at its baseline, so the font size is added to the line's top; a
            // line at y 0 with a 10 pt font has its baseline at 10.
            elem.draw(g2, (float) (location.x), (float) (location.y + getFont().getSize()));
        }
    }

    /**
     * Returns the size needed to print the cell data
     */
    public Dimension getPrintSize(Object theData, PPrintTable theTable, boolean divideIntoRows) {
        Dimension size = null;
        double sizeOfString = 0;
        if (divideIntoRows) {
            clear();
            // Width is the full column max width; height is the summed height of all wrapped
            // lines.
            size = divideTextToLines(theData, theTable.getColumnMaxWidth());
        } else {
            String textToPrint = "";
            if (theData instanceof String) {
                textToPrint = (String) theData;
                FontRenderContext context = new FontRenderContext(this.getFont().getTransform(),
                        true, true);
                // Uses the table's font with a render context built from this printer's font
                // transform, and adds one font size as padding; text 60 units wide in a 10 pt font
                // gives 70.
                sizeOfString = theTable.getFont().createGlyphVector(context, textToPrint)
                        .getLogicalBounds().getWidth()
                        + theTable.getFont().getSize();
            } else {
                try {
                    textToPrint = theData.toString();
                } catch (Exception exc) {
                    textToPrint = "value should be String";
                }
                FontRenderContext context = new FontRenderContext(this.getFont().getTransform(),
                        true, true);
                sizeOfString = theTable.getFont().createGlyphVector(context, textToPrint)
                        .getLogicalBounds().getWidth()
                        + theTable.getFont().getSize();
            }
            // A single line's height is the table font size plus 2.
            size = new Dimension((int) sizeOfString, theTable.getFont().getSize() + 2);
        }
        return size;
    }

    /**
     * Sets the font used for printing
     */
    public void setFont(Font theFont) {
        this.myFont = theFont;
    }

    /**
     * Returns the font used for printing, or the default font if none was set
     */
    public Font getFont() {
        return this.myFont == null ? DEFAULT_FONT : this.myFont;
    }

    /**
     * divide text in examined area into lines
     * 
     * @param theData
     *            text to print
     * @param maxCellWidth
     *            width the text is wrapped at
     * @return dimension representing divided text
     */
    private Dimension divideTextToLines(Object theData, int maxCellWidth) {

        Point2D.Double currentPoint = new Point2D.Double(0, 0);

        Map attributes = new HashMap();
        attributes.put(TextAttribute.FONT, this.getFont());

        AttributedString attrString = null;

        String textToPrint = "";

        if (theData instanceof String) {
            textToPrint = (String) theData;
            if (textToPrint == null || textToPrint.length() == 0){
                // A single space guarantees the measurer below lays out at least one line.
                textToPrint = " ";
            }
        } else {
            // Null data fails the instanceof check, and the exception from toString is caught
            // here, so the fallback message is printed.
            try {
                textToPrint = theData.toString();
            } catch (Exception exc) {
                textToPrint = "value should be String";
            }
        }
        if (textToPrint.length() == 0){
            textToPrint = " ";
        }

        attrString = new AttributedString(textToPrint, attributes);
        LineBreakMeasurer lineMeasurer;

        // Create a line break measurer out of AttributedCharacterIterator
        lineMeasurer = new LineBreakMeasurer(attrString.getIterator(), new FontRenderContext(this
                .getFont().getTransform(), true, true));

        int breakLength = 0;
        // Text will wrap on exceeding the length of column width
        float wrappingWidth = maxCellWidth; // length of column
        TextLayout textLayout = null;
        int index = 0;
        // Each nextLayout call consumes as many characters as fit in the wrapping width and
        // advances the measurer's position.
        while (lineMeasurer.getPosition() < textToPrint.length()) {
            textLayout = lineMeasurer.nextLayout(wrappingWidth);
            breakLength = lineMeasurer.getPosition();        
            // index holds the previous break, so this substring is exactly the current line's
            // characters.
            myTexts.add(textToPrint.substring(index, breakLength).trim());
            index = breakLength;
            
            myTextLayouts.add(textLayout);
            // Cloned so each line keeps its own position while currentPoint keeps moving down.
            Point2D.Double textLayoutLocation = (Point2D.Double)currentPoint.clone();
                       
            // right alignment (4): shift the line by the remaining width, keeping a small margin
            if ((theData instanceof PConfigurableCell) 
                 && ((PConfigurableCell)theData).getAlignment() == 4) {
                float fontWidth = 2;
                // x becomes cell width minus visible advance minus the 2-unit margin; width 100
                // and advance 40 give x 58.
                textLayoutLocation.x = textLayoutLocation.x + (maxCellWidth - (textLayout.getVisibleAdvance() + fontWidth));
            }
            
            myTextLayoutLocations.put(textLayout, textLayoutLocation);
            
            // Get next Layout height and count it into first point
            currentPoint.y += textLayout.getDescent() + textLayout.getLeading()
                    + textLayout.getAscent();
        }
        // Reached only if the loop laid out no line at all.
        if (textLayout == null) {
            return null;
        }
        return new Dimension(maxCellWidth, (int) currentPoint.y);
    }

   

    
    /**
     * Empties all three collections so the next layout starts from nothing.
     */
    private void clear(){
        myTextLayoutLocations.clear();
        myTextLayouts.clear();
        myTexts.clear();
    }
    

}
