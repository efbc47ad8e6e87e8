package com.nokia.laf;

import com.nokia.laf.borders.FloatingPaneBorder;
import com.jalsalor.laf.borders.BackgroundBorder;
import com.nokia.laf.util.GradientUtil;
import com.nokia.laf.util.NetUtils;
import com.nokia.widgets.ClientProperties;
import com.nokia.widgets.util.ClientPropertyUtil;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Shape;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.CellRendererPane;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.UIResource;
import javax.swing.plaf.basic.BasicPanelUI;
import javax.swing.tree.TreeCellRenderer;

/**
 * Handles foreground and background colors of panel components
 * Sets a floating pane border on the panel if panel is a Floating Pane
 *
 */
public class NetPanelUI extends BasicPanelUI implements PropertyChangeListener
{
    /* Singleton. L&F uses only single instance of component UI */
    private static NetPanelUI theNetPanelUI = new NetPanelUI();

    /** User foreground. Cached defaults color. */
    private Color             myUserForeGround;

    /** User background. Cached defaults color. */
    private Color             myUserBackground;

    /** Button area background. Cached defaults color. */
    private Color             myButtonAreaBackground;

    /**
     * Protected so subclasses can extend it; createUI always returns the one shared instance.
     */
    protected NetPanelUI()
    {
        super();
    }

    public static ComponentUI createUI( JComponent component)
    {
        return theNetPanelUI;
    }

    public void installUI(JComponent component)
    {
        super.installUI(component);
        component.addPropertyChangeListener(this);
        // Panel colours are applied at once so that a panelType set before installation takes
        // effect.
        this.propertyChanged(component);
    }

    public void uninstallUI(JComponent component)
    {
        super.uninstallUI(component);
        component.removePropertyChangeListener(this);
    }

    public void installDefaults(JPanel panel)
    {
        super.installDefaults(panel);
        // These fields belong to the shared instance, so the last panel installed sets them for
        // all panels, and uninstalling any panel clears them to null.
        myUserForeGround = UIManager.getColor("Panel.userforeground");
        myUserBackground = UIManager.getColor("Panel.background");
        myButtonAreaBackground = UIManager.getColor("Panel.buttonAreaBackground");

        if (panel instanceof TreeCellRenderer)
        {
            panel.setOpaque(true);
        }
        
        Border b = panel.getBorder(); 
        if( b != null )
        {
            if( b instanceof BackgroundBorder )
            {
                panel.setOpaque(false);
            }
        }
    }

    public void uninstallDefaults(JPanel panel)
    {
        super.uninstallDefaults(panel);
        myUserForeGround = null;
        myUserBackground = null;
        myButtonAreaBackground = null;
    }

    /**
     * This method gets called when a bound property is changed.
     * We are looking for panel type and foregroundArea property. We update the background color when it gets changed.
     * @param event A PropertyChangeEvent object describing the event source and the property that has changed.
     *  
     */
    public void propertyChange( PropertyChangeEvent event)
    {
        String eventName = event.getPropertyName();
        if (eventName.equals("panelType")
                || eventName.equals("foregroundArea"))
        {
            // Only these two properties change which background colour is chosen.
            this.propertyChanged((JComponent)event.getSource());
        }
        
        // Because of the else here, the floating-pane check is reached only for events that are
        // not a border change with a value.
        if( "border".equals(event.getPropertyName()) && event.getNewValue() != null )
        {
            // Set opaque to false when a header border is inserted. 
            JComponent comp = (JComponent)event.getSource();
            if( comp.getBorder() instanceof BackgroundBorder )
            {
                comp.setOpaque(false);
            }
        }
        else if( "OrangeTouch.floatingPane".equals(event.getPropertyName()) )
        {
            JComponent comp = (JComponent)event.getSource();  
            // A new FloatingPaneBorder is set on every change of this property, even when it is
            // set to false.
            comp.setBorder(new FloatingPaneBorder());
        }
    }

    /**
     * Paints the gradient or plain background before painting the panel.
     * {@inheritDoc} 
     */
    public void update(Graphics g, JComponent c)
    {
        if (c.isOpaque())
        {
            int panelType = ClientPropertyUtil.integerValue(c, "panelType");
            
            if( ClientPropertyUtil.booleanValue(c, "OrangeTouch.floatingPane"))
            {   
                // first paint a background
                GradientUtil.paintBackground(c, g, 1);
                
                Shape fill = NetUtils.getOutline(c, 2, 1, c.getWidth()-4, c.getHeight()-4);
                GradientUtil.paintBackground(c, g, fill);
            }
            else
            {
                /*
                 * The panel has to be in right hierarchic position to have gradient painted as its background. 
                 */
                if( (c.getBackground() instanceof UIResource )&& 
                    !(c.getParent() instanceof CellRendererPane) &&
                    (panelType != ClientProperties.PANEL_USER_FOREGROUND.intValue()))
                {
                    GradientUtil.paintBackground(c, g);
                }
                else
                {
                    g.setColor(c.getBackground());
                    g.fillRect(0, 0, c.getWidth(), c.getHeight());
                }
            }
        }

        Border b = c.getBorder();
        /* if header border then paint background with border. */
        if( b instanceof BackgroundBorder )
        {
            BackgroundBorder hbb = (BackgroundBorder)c.getBorder();
            hbb.paintBackground(g,c);
        }
        // This runs even for panels that are not opaque, after the header border background.
        NetUtils.paintTableCellBackground(g, c);
        
        this.paint(g, c);
    }
    
    /**
     * Sets the proper antialiased rendering before painting.
     */
    public void paint(Graphics g, JComponent comp)
    {       
        NetLookAndFeel.toggleTextAntialiasing(g);
        super.paint(g, comp);
    }

    /**
     * Fill the panel with correct user defined colors
     * @param panel panel
     */
    private void propertyChanged(JComponent panel)
    {
        Integer panelType = ClientPropertyUtil.integerValue(panel, "panelType");
        Color color = panel.getBackground();

        // Only colours from the look and feel, or a missing one, are replaced; a colour the
        // application set on the panel is kept.
        if ((color == null) || (color instanceof UIResource))
        {
            if (panelType.equals(ClientProperties.PANEL_BUTTONAREA_BACKGROUND))
            {
                color = myButtonAreaBackground;
            }
            else if (panelType.equals(ClientProperties.PANEL_USER_BACKGROUND))
            {
                color = myUserBackground;
            }
            else if (panelType.equals(ClientProperties.PANEL_USER_FOREGROUND))
            {
                color = myUserForeGround;
            }
            else if (panelType.equals(ClientProperties.UNKNOWN_VALUE))
            {
                Object value = panel.getClientProperty("foregroundArea");
                // The foregroundArea property picks the user background when true and the button
                // area background when false; any other value falls back to the user background.
                if (null != value && value instanceof Boolean)
                {
                    color = (((Boolean) value).booleanValue()) ? this.myUserBackground
                                                              : this.myButtonAreaBackground;
                }
                else
                {
                    color = this.myUserBackground;
                }
            }
            // A panelType matching none of the branches sets the colour back to the one it already
            // had.
            panel.setBackground(color);
        }
    }
}
