/*
 * Field view that pads single-line text: its preferred size grows by TEXT_OFFSET on both sides and
 * by a height increment, and lineToRect shifts the text by matching amounts so caret and glyph
 * positions stay inside that padding.
 */
package com.jalsalor.laf.text;

import java.awt.Container;
import java.awt.Rectangle;
import java.awt.Shape;

import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.text.Element;
import javax.swing.text.FieldView;
import javax.swing.text.View;

public class NetFieldView extends FieldView {

    private static int TEXT_OFFSET = 3;
    /**
     * Extra preferred height; 3 unless given to the constructor, and any positive value also moves
     * lines down one pixel.
     */
    private int myViewHeightIncrement = 3;

    public NetFieldView(Element elem, int viewHeightIncrement) {
        super(elem);
        myViewHeightIncrement = viewHeightIncrement;
    }
    
    public NetFieldView(Element elem) {
        super(elem);
    }

    protected Rectangle lineToRect(Shape a, int line) {
        Rectangle rect = super.lineToRect(a, line);
        if( myViewHeightIncrement > 0 ) { 
            ++ rect.y;
        } 
        rect.x += TEXT_OFFSET;
        Container container = getContainer();
        if (container instanceof JTextField) {
            JTextField field = (JTextField)container;
            if (field.getHorizontalAlignment()==SwingConstants.RIGHT && field.getParent() instanceof JTable) {
                rect.x++;
            }
        }
        return rect;
    }

    public float getPreferredSpan(int axis) {
        float preferredSpan = super.getPreferredSpan(axis);
        if( axis == View.X_AXIS ) {
            // Example: a natural width of 50 becomes 56, three pixels per side.
            preferredSpan += 2 * TEXT_OFFSET;
        }
        else if( axis == View.Y_AXIS ) {
            preferredSpan += myViewHeightIncrement;
        }
        return preferredSpan;
    }
}
