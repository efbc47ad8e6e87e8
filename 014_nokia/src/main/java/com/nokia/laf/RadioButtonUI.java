/*
 * Paints and sizes Metal-based radio buttons for the Nokia look and feel, using one shared UI
 * instance for every button. installDefaults and installListeners set rollover, the icon-text gap,
 * a ComponentStatus client property and an update listener, and their uninstall counterparts
 * remove these again. On repaint, update fills an opaque background, then paint lays out icon and
 * text inside the insets and hands off to paintIcon and to paintText, which may add a focus ring.
 * Every UIManager key is the property prefix plus a fixed suffix, so a subclass that overrides
 * getPropertyPrefix gets its own icons and gap.
 */
package com.nokia.laf;

import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Rectangle;

import javax.swing.AbstractButton;
import javax.swing.ButtonModel;
import javax.swing.CellRendererPane;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.UIResource;
import javax.swing.plaf.basic.BasicButtonListener;
import javax.swing.plaf.basic.BasicGraphicsUtils;
import javax.swing.text.View;

import com.nokia.laf.painters.BackgroundPainter;
import com.nokia.laf.util.GradientUtil;
import com.nokia.laf.util.LafUpdateListener;
import com.nokia.laf.util.GraphicsUtil;
import com.nokia.widgets.text.status.ComponentStatus;
import com.nokia.widgets.util.ComponentUtil;
import com.nokia.widgets.util.ComponentUtils;

/**
 * Holds no per-button state in fields, because createUI hands the same object to every button;
 * per-button data lives in client properties instead.
 */
public class RadioButtonUI extends javax.swing.plaf.metal.MetalRadioButtonUI
{
    /* icon keys used for painting when the button has no icon of its own */
    private static final String RTL_ICON_KEY = decode("");
    private static final String ICON_KEY = decode("");
    /* icon keys used for the preferred size of a button without text */
    private static final String SIZE_ICON_KEY = decode("");
    private static final String SIZE_RTL_ICON_KEY = decode("");
    /**
     * Suffix appended to the property prefix to read the icon-text gap in installDefaults.
     */
    private static final String TEXT_ICON_PROPERTY_KEY = decode("");
    /**
     * Client property under which installDefaults stores the button's ComponentStatus.
     */
    private static final String COMP_STATUS_KEY = decode("");
    /**
     * Client property holding an optional text View; when present, paintText paints it instead of
     * drawing the string.
     */
    private static final String VIEW_PROPERTY_KEY = decode("");
    /**
     * Icon key paintIcon uses for right-to-left buttons that have no icon of their own.
     */
    private static final String DEFAULT_RTL_ICON_KEY = decode("");
    /**
     * Keys uninstallDefaults uses first to fetch the status to disconnect, then to null out the
     * property.
     */
    private static final String COMP_STATUS_GET_KEY = decode("");
    private static final String COMP_STATUS_CLEAR_KEY = decode("");

    /**
     * Single shared instance returned by createUI.
     */
    private static final RadioButtonUI instance = new RadioButtonUI();

    /* Reverses the XOR mask applied to the string constants */
    private static String decode(String encoded)
    {
        // XORing each character again with the same index-modulo-5 mask cycle undoes the encoding,
        // since XOR is its own inverse; interning lets equal keys share one String.
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++)
        {
            int mask;
            switch (i % 5)
            {
                case 0:
                    mask = 119;
                    break;
                case 1:
                    mask = 4;
                    break;
                case 2:
                    mask = 127;
                    break;
                case 3:
                    mask = 13;
                    break;
                default:
                    mask = 124;
                    break;
            }
            chars[i] = (char) (chars[i] ^ mask);
        }
        return new String(chars).intern();
    }

    /**
     * Ignores the component and returns the shared instance.
     */
    public static ComponentUI createUI(JComponent c)
    {
        return instance;
    }

    @Override
    public void installDefaults(AbstractButton button)
    {
        // The super call comes first so the Metal defaults are in place before the values below
        // replace them.
        super.installDefaults(button);
        button.setRolloverEnabled(true);
        GraphicsUtil.configureButton(button);
        // UIManager.getInt yields 0 when the key holds no Integer, so a missing entry means no gap
        // between icon and text.
        int textGap = UIManager.getInt(this.getPropertyPrefix() + TEXT_ICON_PROPERTY_KEY);
        button.setIconTextGap(textGap);
        GraphicsUtil.installButtonDefaults(button, this.getPropertyPrefix());
        // A fresh ComponentStatus per button is kept as a client property rather than a field,
        // since this UI object is shared.
        ComponentStatus status = ComponentStatus.forButton(button);
        button.putClientProperty(COMP_STATUS_KEY, status);
    }
    
    @Override
    protected void uninstallDefaults(AbstractButton button) 
    {
    	super.uninstallDefaults(button);
    	
    	// The status is disconnected only when one was found, so uninstalling a button without one
    	// does nothing extra.
    	ComponentStatus status = (ComponentStatus) button.getClientProperty(COMP_STATUS_GET_KEY);
    	if (status != null)
    	{
    		status.disconnect((JComponent) button);
    	}
    	
    	button.putClientProperty(COMP_STATUS_CLEAR_KEY,null); 
 
    }

    @Override
    public Dimension getPreferredSize(JComponent c)
    {
        AbstractButton button = (AbstractButton) c;
        String text = button.getText();
        /* with sub components or a text, the size is calculated by the super class */
        if ((c.getComponentCount() > 0) || ((text != null) && (text.length() > 0)))
        {
            return super.getPreferredSize(c);
        }
        /* otherwise the size is calculated from the icon size: */
        Icon icon = button.getIcon();
        
        // A button without its own icon is sized from the look and feel's sizing icon, chosen by
        // orientation.
        if (icon == null)
        {
            if (ComponentUtil.isRightToLeft(button))
            {
                icon = UIManager.getIcon(this.getPropertyPrefix() + SIZE_RTL_ICON_KEY);                
            }
            else
            {
                icon = UIManager.getIcon(this.getPropertyPrefix() + SIZE_ICON_KEY);
            }
        }

        if (icon == null)
        {
            /* No icon at disposal --> revert to super class */
            return super.getPreferredSize(c);
        }
        
        // Example: a 13x13 icon with insets of 2 on every side gives a preferred size of 17x17.
        int width = icon.getIconWidth();
        int height = icon.getIconHeight();
        /* add button insets */
        Insets insets = button.getInsets();
        width += (insets.left + insets.right);
        height += (insets.top + insets.bottom);
        return new Dimension(width, height);    
    }

    @Override
    public void update(Graphics g, JComponent c) 
    {
        if (c.isOpaque()) 
        {              	
			// Inside a CellRendererPane the Metal update does all the painting and the steps below
			// are skipped.
			if (c.getParent() instanceof CellRendererPane) 
			{
				super.update(g,c);
				return;
			}
			
			// A UIResource background, one set by the look and feel rather than the application,
			// is painted as a gradient; when abortFlag is zero, the label is then painted and the
			// method returns.
			if (c.getBackground() instanceof UIResource)
			{
				GradientUtil.paintBackground(c, g);	
				if (NokiaLookAndFeel.abortFlag == 0)
				{
					paint(g, c);
					return;
				}
			}
			// A BackgroundPainter used as the background paints itself over the full size; when
			// abortFlag is non-zero, a flat fill in the same colour follows.
			if (c.getBackground() instanceof BackgroundPainter)
			{
				BackgroundPainter backgroundPainter = (BackgroundPainter)c.getBackground();
				backgroundPainter.prepare(g, c);
				backgroundPainter.paint(g, c, c.getWidth(), c.getHeight());
				if (NokiaLookAndFeel.abortFlag != 0)
				{
					g.setColor(c.getBackground());
					g.fillRect(0, 0, c.getWidth(), c.getHeight());
				}
			}
			else
			{
				// Any other background colour is filled flat over the whole component.
				g.setColor(c.getBackground());
				g.fillRect(0, 0, c.getWidth(), c.getHeight());
			}
        }
        // A button that is not opaque skips all background work and gets only its icon and text.
        paint(g, c);
    }
    
    /**
     * Default install of all listeners to button object.
     */
    @Override
    protected void installListeners(AbstractButton button) 
    {
        // A null listener installs none of the basic listeners, but the update listener below is
        // installed in every case.
        BasicButtonListener listener = createButtonListener(button);
        if (listener != null) 
        {
            // Read-only buttons get no mouse, motion or focus listeners, so clicks cannot change
            // them through this listener. Property and change listeners are still added so model
            // changes keep reaching the listener.
            if (!ComponentUtils.isReadOnly(button))
            {
            	button.addMouseListener(listener);
	        	button.addMouseMotionListener(listener);
	        	button.addFocusListener(listener);	        	
            }
        	        	
            button.addPropertyChangeListener(listener);
            button.addChangeListener(listener);
        }
        
        LafUpdateListener.getInstance().install(button);
    }
    
    @Override
    protected void uninstallListeners(AbstractButton button) 
    {
            // Removing a listener that was never added is a no-op, so the super call also works
            // for read-only buttons.
            super.uninstallListeners(button);            
            LafUpdateListener.getInstance().uninstall(button);
    }
    
    /**
     * Synchronized on the shared instance, so paints of all buttons using this UI run one at a
     * time.
     */
    @Override
    public synchronized void paint(Graphics g, JComponent c)
    {
    	NokiaLookAndFeel.applyRenderingHints(g);
    	AbstractButton b = (AbstractButton) c;
    	b.setFocusPainted(false);
        Dimension size = c.getSize();
        g.setFont(c.getFont());
        FontMetrics fm = g.getFontMetrics();
        Rectangle viewRect = new Rectangle(size);
        Rectangle iconRect = new Rectangle();
        Rectangle textRect = new Rectangle();


        // Shrinks the view to the inset area; because x already includes the left inset, width
        // loses left plus right. Example: 100x20 with insets top 2, left 3, bottom 2, right 3
        // gives a view at (3,2) sized 94x16.
        Insets i = c.getInsets();
        viewRect.x += i.left;
        viewRect.y += i.top;
        viewRect.width -= (i.right + viewRect.x);
        viewRect.height -= (i.bottom + viewRect.y);

        /* if button icon not set, RA painter uses this icon as default */
        Icon altIcon = null;
        
        // The alternate icon is used for layout only when the button has no icon, so iconRect then
        // takes the size of the look and feel's icon.
        if (ComponentUtil.isRightToLeft(b))
        {
        	altIcon = UIManager.getIcon(getPropertyPrefix() + RTL_ICON_KEY);
        }
        else 
        {
        	altIcon = UIManager.getIcon(getPropertyPrefix() + ICON_KEY);
        }

        Icon iconToUse = b.getIcon();
        if (iconToUse == null)
        {
            /* use the look and feel's icon if no icon given */
            iconToUse = altIcon;
        }
        
        // Fills iconRect and textRect in place and returns the text, clipped with an ellipsis if
        // it does not fit the view.
        String text = SwingUtilities.layoutCompoundLabel(
            c, fm, b.getText(), iconToUse,
            b.getVerticalAlignment(), b.getHorizontalAlignment(),
            b.getVerticalTextPosition(), b.getHorizontalTextPosition(),
            viewRect, iconRect, textRect, b.getIconTextGap());

        paintIcon(g, b, iconRect);
        paintText(g, b, text, textRect, fm, iconRect);

    }
    
    @Override
    protected void paintIcon(Graphics g, AbstractButton b, Rectangle iconRect)
    {
        // With its own icon, the model state picks a variant: disabled (selected or not), pressed
        // and armed (falling back to the selected icon), selected (rollover-selected falling back
        // to selected), or rollover. Any variant that is missing falls back to the plain icon.
        ButtonModel model = b.getModel();
        Icon icon = b.getIcon();
        if (icon != null)
        {
            Icon tmpIcon = null;
            if (!model.isEnabled())
            {
                if (model.isSelected())
                {
                    tmpIcon = b.getDisabledSelectedIcon();
                }
                else
                {
                    tmpIcon = b.getDisabledIcon();
                }
            }
            else if (model.isPressed() && model.isArmed())
            {
                tmpIcon = b.getPressedIcon();
                if (tmpIcon == null)
                {
                    tmpIcon = b.getSelectedIcon();
                }
            }
            else if (model.isSelected())
            {
                if (b.isRolloverEnabled() && model.isRollover())
                {
                    tmpIcon = b.getRolloverSelectedIcon();
                    if (tmpIcon == null)
                    {
                        tmpIcon = b.getSelectedIcon();
                    }
                }
                else
                {
                    tmpIcon = b.getSelectedIcon();
                }
            } 
            else if (b.isRolloverEnabled() && model.isRollover())
            {
                tmpIcon = b.getRolloverIcon();
            }
            if (tmpIcon != null)
            {
                icon = tmpIcon;
            }
            else
            {
                icon = b.getIcon();
            }

            icon.paintIcon(b, g, iconRect.x, iconRect.y);
        }
        else if (ComponentUtil.isRightToLeft(b))
        {
                // Without its own icon, a right-to-left button gets the prefix-keyed default icon,
                // while others get the Metal default icon from getDefaultIcon.
                Icon tmpIcon = UIManager.getIcon(this.getPropertyPrefix() + DEFAULT_RTL_ICON_KEY);
                tmpIcon.paintIcon(b, g, iconRect.x, iconRect.y);
        }
        else
        {
            getDefaultIcon().paintIcon(b, g, iconRect.x, iconRect.y);
        }
    }

    /**
     * Paints the text, or its client property view if one is set, and the focus ring.
     */
    protected void paintText(Graphics g, AbstractButton b, String text, Rectangle textRect, FontMetrics fm, Rectangle iconRect)
    {
        if (text != null)
        {       		                
        	// When a View is set, it is painted in place of the string and no focus ring is drawn.
        	View v = (View) b.getClientProperty(VIEW_PROPERTY_KEY);
            if (v != null) 
            {
                v.paint(g, textRect);
            }
            else 
            {
            	// The mnemonic underline shows only on enabled buttons; an index of -1 draws no
            	// underline.
            	int mnemonicIndex = -1;
            	if (b.isEnabled()) {
            		mnemonicIndex = b.getDisplayedMnemonicIndex();
            	}
            	// Enabled text is drawn in the foreground colour; when abortFlag is non-zero, it
            	// is drawn a second time at the same spot in the disabled colour.
            	if (b.getModel().isEnabled()) {
	            	g.setColor(b.getForeground());
	            	BasicGraphicsUtils.drawStringUnderlineCharAt(g, text, mnemonicIndex, textRect.x, textRect.y + fm.getAscent());
            	
            		/* Second paint the text with the disabled color */
		        
            		if (NokiaLookAndFeel.abortFlag != 0) {
            			g.setColor(getDisabledTextColor());
            			BasicGraphicsUtils.drawStringUnderlineCharAt(g, text, mnemonicIndex, textRect.x, textRect.y + fm.getAscent());
            		}
            	} else {
            		// A disabled model draws the text once in Metal's disabled text colour.
            		g.setColor(getDisabledTextColor());
            		BasicGraphicsUtils.drawStringUnderlineCharAt(g, text, mnemonicIndex, textRect.x, textRect.y + fm.getAscent());
            	}         
                if (b.hasFocus() && b.isFocusPainted())
                {
                	paintFocusRing(g, b, textRect, iconRect);
                }
            }
        }
    }
    
    /**
     * Draws the focus rectangle around the text, or around the icon if the text rectangle is empty.
     */
    private void paintFocusRing(Graphics g, AbstractButton button, Rectangle textRect, Rectangle iconRect)
    {
        int xPos;
        int yPos;
        int width;
        int height;
        
        // The text ring is used only for a non-empty text rectangle; otherwise, and also after it
        // when abortFlag is non-zero, the icon is outlined instead.
        if (textRect.width > 0 && textRect.height > 0)
        {
            // Example: text at (20,2) sized 40x14 gives a ring at (17,2) sized 45x15, starting 3
            // pixels left of the text and ending 2 pixels right of it.
            xPos = textRect.x - 3;
            yPos = textRect.y ;
            width = textRect.width + 5;					
            height = textRect.height + 1;
            Rectangle newRect = new Rectangle(xPos, yPos, width, height);
            
            /* check that the rect is within the component bounds */
            Rectangle boundsRect = button.getBounds();
            // Bounds are moved to the origin so the intersection is taken in the button's own
            // coordinates, keeping the ring inside the component.
            boundsRect.y = 0;
            boundsRect.x = 0;
            
            /* get only the wanted intersect, do not draw outside the needed bounds */
            Rectangle drawRect = newRect.intersection(boundsRect);
            
            GraphicsUtil.drawFocusRect(g, drawRect.x, drawRect.y, drawRect.width, drawRect.height);
            if (NokiaLookAndFeel.abortFlag == 0) 
            {            	
            	return;
            }
        }
            
        
        // The icon ring sits one pixel outside the icon on every side; for example, an icon at
        // (4,3) sized 13x13 gives a ring at (3,2) sized 15x15.
        xPos = iconRect.x - 1;
        yPos = iconRect.y - 1;
        width = iconRect.width + 2;
        height = iconRect.height + 2;
        GraphicsUtil.drawFocusRect(g, xPos, yPos, width, height);        

    }

}
