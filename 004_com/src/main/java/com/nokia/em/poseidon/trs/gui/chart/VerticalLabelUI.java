package com.nokia.em.poseidon.trs.gui.chart;

import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.geom.AffineTransform;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.plaf.basic.BasicLabelUI;

/**
 * A Class which can be used to paint text labels in a vertical manner, 
 * by overriding the paint method of the BasicLabelUI class.
 * 
 */
public class VerticalLabelUI extends BasicLabelUI 
{

	
	//	======================================================= VARIABLES
	
	
	protected static VerticalLabelUI labelUI = new VerticalLabelUI(false);
	
    // Used in method paint()
    private static Rectangle theIconArea = new Rectangle();
    /**
     * These rectangles are static and shared by every label using this UI, so paint must only run
     * on one thread at a time, in practice the event dispatch thread.
     */
    private static Rectangle theTextArea = new Rectangle();
    private static Rectangle theViewArea = new Rectangle();
    private static Insets theViewInsets = new Insets(0, 0, 0, 0);
    
    // Used in method paint() to optionally choose how the text is drawn
    protected boolean myClockwiseTextOrientation;
	
	
	
	//	===================================================== CONSTRUCTORS
	
	/**
	 * Constructor for this class
	 * 
	 * @param isClockwiseTextOrientation boolean value telling whether the text should be drawn in a clockwise, or counterclockwise orientation
	 */
	public VerticalLabelUI(boolean isClockwiseTextOrientation)
	{
		super();
		myClockwiseTextOrientation = isClockwiseTextOrientation;
	}
	
	
	//	======================================================= METHODS
	
	
	//	===================================================== PUBLIC METHODS
	
	
	/**
	 * Overridden method which returns the preferred size of a component which contains a vertically painted text
	 * 
	 * @param component the component which is updated
	 * @return Dimension object which contains the preferred size for this component
	 */
    public Dimension getPreferredSize(JComponent component) 
    {
    	Dimension preferredSize = super.getPreferredSize(component);
    	// The preferred size is the horizontal label's size with width and height exchanged,
    	// matching the rotated drawing.
    	return new Dimension(preferredSize.height, preferredSize.width);
    }

    
    /**
     * Paint method which changes the orientation of text drawn on JLabels.
     * 
     * @param graphics Graphics object which is used for drawing
     * @param component (JLabel) the component where the drawing is done
     */
    public void paint(Graphics graphics, JComponent component) 
    {
		JLabel label = (JLabel) component;
		String text = label.getText();
		Icon icon = (label.isEnabled()) ? label.getIcon() : label.getDisabledIcon();
		
		if ((icon == null) && (text == null)) 
		{
		    return;
		}
	
		FontMetrics fontMetrics = graphics.getFontMetrics();
		// getInsets refills the shared Insets object instead of allocating a new one.
		theViewInsets = component.getInsets(theViewInsets);
		
		theViewArea.x = theViewInsets.left;
		theViewArea.y = theViewInsets.top;
		// Width and height are swapped because the text is laid out along the component's height
		// before it is rotated.
		theViewArea.height = component.getWidth() - (theViewInsets.left + theViewInsets.right);
		theViewArea.width = component.getHeight() - (theViewInsets.top + theViewInsets.bottom);
		
		// The icon and text areas are reset before layoutCL, because it fills them as outputs.
		theIconArea.x = theIconArea.y = theIconArea.width = theIconArea.height = 0;
		theTextArea.x = theTextArea.y = theTextArea.width = theTextArea.height = 0;
		
		String clippedText = layoutCL(label, fontMetrics, text, icon, theViewArea, theIconArea, theTextArea);
		
		Graphics2D g2 = (Graphics2D) graphics;
		AffineTransform tr = g2.getTransform();
		
		if (myClockwiseTextOrientation) 
		{
		    // A clockwise quarter turn followed by a shift of the component width back into view
		    // keeps the rotated text inside the bounds. The counterclockwise case shifts by the
		    // height instead.
		    g2.rotate(Math.PI / 2);
		    g2.translate(0, -component.getWidth());
		}
		else 
		{
		    g2.rotate(-Math.PI / 2);
		    g2.translate(-component.getHeight(), 0);
		}
		
		if (icon != null) 
		{
		    icon.paintIcon(component, graphics, theIconArea.x, theIconArea.y);
		}
		
		if (text != null) 
		{
		    int textX = theTextArea.x;
		    int textY = theTextArea.y + fontMetrics.getAscent();
	
		    if (label.isEnabled()) 
		    {
		    	paintEnabledText(label, graphics, clippedText, textX, textY);
		    }
		    else 
		    {
		    	paintDisabledText(label, graphics, clippedText, textX, textY);
		    }
		}	
		// The original transform is restored so later painting with this Graphics is not rotated.
		g2.setTransform(tr);
    }
    
}
