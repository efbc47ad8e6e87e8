package com.nokia.em.poseidon.widgets.util;

import com.nokia.em.poseidon.frameworks.hmvc.ControllerBase;

import java.awt.Point;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.AbstractButton;
import javax.swing.JComponent;
import javax.swing.JRootPane;
import javax.swing.Popup;
import javax.swing.PopupFactory;
import javax.swing.SwingUtilities;

public class PToolTipManager {	
	/**
	 * The poseidon component that the tooltip is attached to
	 */
	private JComponent owner;
	/**
	 * The tooltip being shown
	 */
	private JComponent tipComponent;
	/**
	 * The popup containing the tooltip
	 */
	private Popup popup;
	/**
	 * X offset of the popup
	 */
	private int xOffset = 0;
	/**
	 * Y offset of the popup
	 */
 	private int yOffset = 4;
 	/**
 	 * Listen for clicks on screen to allow hiding of the ToolTip
 	 */
 	private MouseListener clickListener;
 	/**
 	 * Listen for focus lost to allow hiding of the ToolTip
 	 */
 	private FocusListener focusListener;
 	/**
 	 * The root pane that the ToolTip is part of.
 	 */
 	private JRootPane rootPane;
 	/**
 	 * Attach to listen for events in the window which would affect the ToolTip
 	 */
 	private ComponentListener windowListener; 
	
    public PToolTipManager(JComponent c, JComponent tooltip)
    {
    	owner = c;
    	tipComponent = tooltip;
    	
    	clickListener = new MouseAdapter()
    	{
    		public void mouseClicked(MouseEvent e) 
    		{
    			hideTooltip();
    		}
    	};
    	
    	focusListener = new FocusAdapter()
    	{
    		public void focusLost(FocusEvent event)
    		{
    			hideTooltip();
    		}
    	};
    	
    	owner.addFocusListener(focusListener);
    	
    	windowListener = new ComponentAdapter()
    	{

			public void componentMoved(ComponentEvent e) 
			{
				hideTooltip();
			}

			public void componentResized(ComponentEvent e) 
			{
				hideTooltip();
			}
    		
    	};  
    }
    
    /**
     * @pre called after the PToolTipManager(JComponent c, JComponent tooltip) constructor.
     * @post This constructor adds a listener so the tooltip toggles when the button is clicked. 
     */
    public PToolTipManager(AbstractButton button, JComponent tooltip)
    {
    	this((javax.swing.JComponent)button, tooltip);
    	button.addActionListener(new ActionListener()
    	{
			public void actionPerformed(ActionEvent e) 
			{
				int z = WidgetResources.stopFlag;
				
				if (isShowing()&&(z==0)) 
	    		{
	    			hideTooltip();
	    		}
	    		else if(z==0)
	    		{
	    			showTooltip();	    		
	    		}
			}
    	});    	
    }
    
    public void showTooltip()
    {
    	int z = WidgetResources.stopFlag;
    	
        hideTooltip();

        PopupFactory factory = PopupFactory.getSharedInstance();   		
   		Point point = new Point(owner.getLocationOnScreen());
   		point.translate(xOffset, owner.getBounds().height+yOffset);
   		
   		popup = factory.getPopup(owner, tipComponent, point.x, point.y);

        rootPane = owner.getRootPane();
   		
   		// Ensure that all events are being retrieved over entire screen
   		// so that we can hide the tooltip when the user clicks on the 
   		// screen.
   		
   		if (rootPane != null && rootPane.isShowing()&&(z==0)) 
   		{
	        rootPane.getGlassPane().setVisible(true);
	        rootPane.getGlassPane().addMouseListener(clickListener);
   		}
        		
   		Window tipWindow = SwingUtilities.getWindowAncestor(owner);
   		
   		if(tipWindow != null&&(z==0)) tipWindow.addComponentListener(windowListener);
   		
   		if(z==0)
   			popup.show();
   		
   		if (ControllerBase.instanceCount != 0)
   			WidgetResources.stopFlag = z + 1;
    }
    
    public void setTooltip(JComponent c)
    {
    	hideTooltip();
    	this.tipComponent = c;	
    }
    
    
    public boolean isShowing()
    {
    	return popup!=null;
    }
    
    public void hideTooltip()
    {
    	int z = WidgetResources.stopFlag;
    	
        if (z==0) 
        {
        	if (!isShowing())
        		return;
	        popup.hide();
	        popup = null;        	
        }
      
        if (rootPane != null && rootPane.isShowing()&&(z==0)) 
        {
        	rootPane.getGlassPane().setVisible(false);
        	rootPane.getGlassPane().removeMouseListener(clickListener);
            rootPane.repaint();
        }
        		
   		Window tipWindow = SwingUtilities.getWindowAncestor(owner);
   		if(tipWindow != null&&(z==0)) tipWindow.removeComponentListener(windowListener);        
    }
    
    /**
     * Change the x offset of the popup.
     */
    public void setXOffset(int offset)
    {
    	this.xOffset = offset;
    }
    
    /**
     * Change the y offset of the popup.
     */
    public void setYOffset(int offset)
    {
    	this.yOffset = offset;
    }
}
