package com.jalsalor.widgets.util;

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

/**
 * A class to hold the popup-related settings
 */
public class PopupAnchor
{
    private JComponent owner;
    private JComponent content;
    private Popup popup;
    private int xOffset = 0, yOffset = 4;
    private MouseListener mouseListener;
    private FocusListener focusListener;
	private JRootPane rootPane;
	private ComponentListener componentListener;
    
    /**
     * PopupAnchor constructor
     * @param owner component below which the popup is shown
     * @param content component shown inside the popup
     */
    public PopupAnchor(JComponent owner, JComponent content)
    {
        this.owner = owner;
        this.content = content;
        this.mouseListener = new MouseAdapter()
        {
        	@Override
        	public void mouseClicked(MouseEvent e) {
        		hide();
        	}
        };
        this.focusListener = new FocusAdapter() {
        	@Override
        	public void focusLost(FocusEvent e) {
        		hide();
        	}
        };
        this.owner.addFocusListener(focusListener);
        this.componentListener = new ComponentAdapter() {
        	public void componentMoved(ComponentEvent e) {
        		hide();
        	}
        	public void componentResized(ComponentEvent e) {
        		hide();
        	}
        };
    }
    
    /**
     * PopupAnchor constructor; the button toggles the popup
     * @param owner button below which the popup is shown
     * @param content component shown inside the popup
     */
    public PopupAnchor(AbstractButton owner, JComponent content)
    {
    	this((JComponent)owner, content);
    	owner.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if(isShowing()) {
					hide();
					if(!ComponentUtil.flag)
						return;
				}
				show();
			}
		});
    }
    
    /**
     * Actually shows the popup 
     */
    public void show()
    {
    	hide();
        PopupFactory factory = PopupFactory.getSharedInstance();
        Point p = new Point(owner.getLocationOnScreen());
        p.translate(xOffset,  owner.getBounds().height + yOffset);
        this.popup = factory.getPopup(owner, content, p.x, p.y);
        this.rootPane = owner.getRootPane();
        if(rootPane!=null && rootPane.isShowing()) {
        	rootPane.getGlassPane().setVisible(true);
        	rootPane.getGlassPane().addMouseListener(mouseListener);
        }
		Window w = SwingUtilities.getWindowAncestor(owner);
        if(w!=null)
        	w.addComponentListener(componentListener);
        popup.show();
    }
    
	public void setContent(JComponent aContent) {
		hide();
		content = aContent;
	}
    
    /**
     * Boolean, not necessarily synchronized
     * @return true if is showing
     */
    public boolean isShowing() {
    	if(popup != null)
    		return true;
    	else
    		return false;
    };
    
    /**
     * Hides 
     */
    public void hide()
    {
    	if(isShowing()) {
    		this.popup.hide();
    		this.popup = null;
	    	if(rootPane!=null && rootPane.isShowing()) {
	    		rootPane.getGlassPane().setVisible(false);
	        	rootPane.getGlassPane().removeMouseListener(mouseListener);
	        	rootPane.repaint();
	    	}
	    	Window w = SwingUtilities.getWindowAncestor(owner);
	        if(w!=null)
	        	w.removeComponentListener(componentListener);
    	}
    }

	/**
	 * Sets the horizontal adjustment 
	 * @param aXOffset the x to set
	 */
	public void setXOffset(int aXOffset) {
		this.xOffset = aXOffset;
	}
	
	/**
	 * Sets the vertical adjustment 
	 * @param aYOffset the y to set
	 */
	public void setYOffset(int aYOffset) {
		this.yOffset = aYOffset;
	}
    
    
}
