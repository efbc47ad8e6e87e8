package com.nokia.laf;

import com.nokia.laf.util.GradientUtil;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.event.HierarchyEvent;
import java.awt.event.HierarchyListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.AbstractButton;
import javax.swing.ButtonModel;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JRootPane;
import javax.swing.JToolBar;
import javax.swing.LookAndFeel;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.UIResource;
import javax.swing.plaf.basic.BasicButtonListener;
import javax.swing.plaf.metal.MetalButtonUI;

import com.nokia.laf.util.GraphicsUtil;
import com.nokia.laf.util.LafUpdateListener;
import com.nokia.widgets.util.ComponentChecks;
import com.nokia.widgets.util.ComponentProperties;
import com.nokia.widgets.util.DoubleUtil;

/**
 * Button UI that paints the button backgrounds with named styles.
 * A single shared instance is returned by {@link #createUI(JComponent)} unless the
 * component asks for the alternate UI through a client property.
 * 
 * @see AlternateButtonUI
 */
public class RoundButtonUI extends MetalButtonUI
{
    /** The shared instance of the class. */
    private static final RoundButtonUI instance;
    /**
     * The key strings and the style names needed by the class, stored encoded.
     */
    private static final String[] strings =
    {
        decode(""),
        decode(""),
        decode(""),
        decode(""),
        decode(""),
        decode(""),
        decode(""),
        decode(""),
        decode(""),
        decode(""),
        decode(""),
        decode(""),
        decode(""),
        decode(""),
        decode(""),
        decode(""),
        decode(""),
        decode(""),
        decode(""),
        decode(""),
        decode(""),
        decode(""),
        decode(""),
        decode(""),
        decode(""),
        decode(""),
        decode(""),
        decode(""),
        decode(""),
        decode("")
    };
    static
    {
        instance = new RoundButtonUI();
    }
    /** Rollover style. Set during instantiation. */
    protected String rolloverStyle;
    /** Normal style. Set during instantiation. */
    protected String normalStyle;
    /** Pressed style of a selected button. Set during instantiation. */
    protected String selectedPressedStyle;
    /** Selected (default) button style. Set during instantiation. */
    protected String selectedStyle;
    /** Pressed style. Set during instantiation. */
    protected String pressedStyle;
    /** Disabled style. Set during instantiation. */
    protected String disabledStyle;
    /** Focused style. Set during instantiation. */
    protected String focusedStyle;
    /** Disabled style of a selected button. Set during instantiation. */
    protected String disabledSelectedStyle;
    /** Handler for the default button property. */
    protected DefaultButtonHandler defaultButtonHandler;
    /** Handler for the margin property. */
    protected MarginHandler marginHandler;
    /**
     * Decodes one of the XOR-encoded strings.
     */
    private static String decode(String encoded)
    {
        char[] chars = encoded.toCharArray();
        for (int index = 0; index < chars.length; index++)
        {
            int key;
            switch (index % 5)
            {
                case 0:
                    key = 96;
                    break;
                case 1:
                    key = 15;
                    break;
                case 2:
                    key = 53;
                    break;
                case 3:
                    key = 114;
                    break;
                default:
                    key = 62;
                    break;
            }
            chars[index] = (char) (chars[index] ^ key);
        }
        return new String(chars).intern();
    }
    /**
     * Returns the component's default UI class.
     * 
     * @param c
     *            The component receiving the UI.
     * @return the default UI class.
     */
    public static ComponentUI createUI(JComponent c)
    {
        /*
         * Use the alternate UI when the client property asks for it
         */
        if (Boolean.TRUE.equals(c.getClientProperty(strings[29])))
        {
            return AlternateButtonUI.createUI(c);
        }
        return instance;
    }
    /**
     * Creates a RoundButtonUI with the default style names.
     */
    public RoundButtonUI()
    {
        this.normalStyle = strings[5];
        Object sStyle = strings[12];
        Object raStyle = strings[7];
        Object fStyle = strings[8];
        Object dStyle = strings[9];
        Object spStyle = strings[11];
        Object sdStyle = strings[10];
        Object adStyle = strings[6];
        this.pressedStyle = (String) sStyle;
        this.rolloverStyle = (String) raStyle;
        this.selectedStyle = (String) adStyle;
        this.focusedStyle = (String) fStyle;
        this.disabledStyle = (String) dStyle;
        this.selectedPressedStyle = (String) spStyle;
        this.disabledSelectedStyle = (String) sdStyle;
    }
    /**
     * Installs the UI for the button.
     */
    public void installDefaults(AbstractButton b)
    {
        super.installDefaults(b);
        com.nokia.laf.util.GraphicsUtil.installButtonDefaults(b);
        LookAndFeel.installProperty(b, strings[23], 7);
        b.setRolloverEnabled(true);
        b.setOpaque(false);
        if (Boolean.TRUE.equals(b.getClientProperty(strings[26])))
        {
            LookAndFeel.installBorder(b, getPropertyPrefix() + strings[24]);
            LookAndFeel.installColors(b, strings[22], getPropertyPrefix() + strings[25]);
            b.setFocusable(false);
        }
        com.nokia.laf.util.GraphicsUtil.installButtonDefaults(b, getPropertyPrefix());
    }
    /**
     * Installs listeners for the button.
     * 
     * @param b
     *            the button.
     */
    protected void installListeners(AbstractButton b)
    {
        BasicButtonListener listener = createButtonListener(b);
        if (listener != null)
        {
            if (!com.nokia.widgets.util.ComponentUtils.isReadOnly(b) || !allowsMouseHandling(b))
            {
                b.addMouseListener(listener);
                b.addMouseMotionListener(listener);
                b.addFocusListener(listener);
            }
            b.addPropertyChangeListener(listener);
            b.addChangeListener(listener);
        }
        if (null == this.defaultButtonHandler)
        {
            this.defaultButtonHandler = createDefaultButtonHandler();
        }
        b.addPropertyChangeListener(strings[20], this.defaultButtonHandler);
        if (null == this.marginHandler)
        {
            this.marginHandler = createMarginHandler();
        }
        b.addPropertyChangeListener(strings[21], this.marginHandler);
        /*
         * Register the button with the shared listener registry
         */
        LafUpdateListener.getInstance().install(b);
    }
    /**
     * Installs keyboard actions unless the button is passive.
     */
    protected void installKeyboardActions(AbstractButton b)
    {
        if (!com.nokia.widgets.util.ComponentUtils.isReadOnly(b))
        {
            super.installKeyboardActions(b);
        }
    }
    /**
     * Overriden to remove the default button and margin property listeners.
     * 
     * @param b
     *            the button.
     */
    protected void uninstallListeners(AbstractButton b)
    {
        super.uninstallListeners(b);
        b.removePropertyChangeListener(strings[28], this.defaultButtonHandler);
        b.removePropertyChangeListener(strings[27], marginHandler);
        /*
         * Unregister the button from the shared listener registry
         */
        LafUpdateListener.getInstance().uninstall(b);
    }
    /**
     * Creates the default button handler.
     */
    protected DefaultButtonHandler createDefaultButtonHandler()
    {
        return new DefaultButtonHandler();
    }
    /**
     * Creates a margin handler.
     */
    protected MarginHandler createMarginHandler()
    {
        return new MarginHandler();
    }
    /**
     * Paints the component.
     * 
     * @param graphics
     *            the component graphics.
     * @param component
     *            the component that should get painted.
     */
    public void paint(Graphics graphics, JComponent component)
    {
        super.paint(graphics, component);
        AbstractButton b = (AbstractButton) component;
        ButtonModel model = b.getModel();
        if (model.isRollover() 
                /*
                 * Rollover is not painted when the button is pressed or when it has
                 * a client property asking for this
                 */ 
                && !model.isPressed() 
                && null == b.getClientProperty(strings[19]))
        {
            paintRollover(b, graphics);
        }
    }
    /**
     * Overriden to paint the focused version of the icon if the button is focused
     * or selected. Otherwise the super class method is called.
     * 
     * @param g graphics used for painting
     * @param component the component
     * @param destination coordinates for painting
     * 
     */
    protected void paintIcon(Graphics g, JComponent component, Rectangle destination)
    {
        AbstractButton b = (AbstractButton) component;
        Icon icon = b.getIcon();
        if (isIconFocused(b, icon) && DoubleUtil.useFocusedIcons())
        {
            /* Override icon (painting focused version of the icon). */
            icon = com.nokia.widgets.util.ImageUtils.createFocusedIcon(component, icon);
            icon.paintIcon(b, g, destination.x, destination.y);
        }
        else
        {
            super.paintIcon(g, b, destination);
        }
    }
    /**
     * Tests whether the focused version of the icon should be used for the button.
     */
    protected boolean isIconFocused(AbstractButton b, Icon icon)
    {
        return icon != null && ((b.isFocusOwner() && b.isFocusPainted()) || isSelectedState(b));
    }
    public Dimension getPreferredSize(JComponent c)
    {
        AbstractButton b = (AbstractButton) c;
        return com.nokia.laf.util.GraphicsUtil.getPreferredButtonSize(b, b.getIconTextGap());
    }
    /**
     * Overrides the button's maximum size for buttons having the client property
     * set or lying in a tool bar, when their border is a UIResource.
     * <p>
     * For those buttons the maximum height is raised to at least 16 plus
     * the top and bottom insets.
     */
    public Dimension getMaximumSize(JComponent c)
    {
        Dimension d = super.getMaximumSize(c);
        AbstractButton b = (AbstractButton) c;
        if (ComponentProperties.getBooleanProperty(c, strings[2]) 
                || c.getParent() instanceof JToolBar)
        {
            Border border = b.getBorder();
            if (border instanceof UIResource)
            {
                Insets i = b.getInsets();
                int maxHeight = 16 + i.top + i.bottom;
                if (d.height < maxHeight)
                {
                    d.height = maxHeight;
                }
            }
        }
        return d;
    }
    /**
     * Paints the rollover for the button. Empty by default.
     * 
     * @param b the button to be painted
     * @param g the Graphics context used for painting
     * 
     */
    protected void paintRollover(AbstractButton b, Graphics g)
    {
    }
    /**
     * Paints the focus of the button.
     * This method is overriden with empty body to suppress the default
     * focus rendering - now different graphics is instead used for focused/default buttons.
     * 
     * @param g the graphics context
     * @param b the button
     * @param viewRect the paintable area of the component
     * @param textRect the paintable area wrapping the text
     * @param iconRect the paintable area wrapping the icon
     * 
     */
    protected void paintFocus(Graphics g, AbstractButton b,
            Rectangle viewRect, Rectangle textRect, Rectangle iconRect)
    {
    }
    /**
     * Overriden to paint the pressed and selected pressed styles.
     * If the content area is not filled, the super class painting is used.
     * 
     * @param g the graphics context
     * @param b the button
     * 
     */
    protected void paintButtonPressed(Graphics g, AbstractButton b)
    {
        if (b.isContentAreaFilled())
        {
            String loopStyle = this.pressedStyle;
            if (isSelectedState(b))
            {
                loopStyle = this.selectedPressedStyle;
            }
            Shape highlight = getButtonShape((JComponent) b);
            GradientUtil.paintGradient(b, g, loopStyle, highlight);
            if (NokiaLookAndFeel.abortFlag != 0)
            {
                super.paintButtonPressed(g, b);
            }
        }
        else
        {
            super.paintButtonPressed(g, b);
        }
        /*
         * Shift offset used for shifting text when painting pressed buttons.
         */
        setTextShiftOffset();
    }
    /**
     * Overriden to paint the text with a shadow, using other colors for
     * selected buttons and the disabled color when the button is disabled
     * or the swap colors property is set.
     * 
     * @param g the context
     * @param component the button
     * @param textRectangle the paintable area of the text
     * @param s the text to paint
     * 
     */
    protected void paintText(Graphics g, JComponent component,
            Rectangle textRectangle, String s)
    {
                                    int activeFlag = NokiaLookAndFeel.abortFlag;
                                    AbstractButton b = (AbstractButton) component;
                                    ButtonModel model = b.getModel();
                                    FontMetrics fm = g.getFontMetrics();
                                    int mnemonicIndex = b.getDisplayedMnemonicIndex();
                                    
                                    /* Text color - the button foreground */
                                    Color textColor = b.getForeground();
                                    
                                    /* Shadow color - it will shift "under the text" */
                                    Color shadowColor = LafDefaults.getTextShadowColor();
                                    
                                    /* Hack - used to show shadow on one or another sides of text */
                                    int shadowSide = 1;
                                    
                                    /* Determines if the button is in the selected state */
                                    boolean buttonSelected = isSelectedState(b);
                                    boolean swapColors = ComponentProperties.getBooleanProperty(b,
                                            strings[18]);
        
                                    if (buttonSelected)
                                    {
                                        if (b.getForeground() instanceof UIResource)
                                        {
                                            /* UIResource? -> will be shown in white */
                                            textColor = NokiaLookAndFeel.getWhite();
                                        }
                                        else /* Show in some other color */
                                        {
                                            textColor = b.getForeground();
                                        }
                                        /* Shadow color is changed for selected buttons */
                                        shadowColor = UIManager.getColor(strings[17]);
                                        shadowSide = -1;
                                    }
        
                                    /* Non disabled state */
                                    if (model.isEnabled() && !swapColors)
                                    {
                                        g.setColor(b.getForeground());
        
                                        /* Paint the button text */
                                        GraphicsUtil.drawShadowedString(g, s, mnemonicIndex,
                                                textRectangle.x + getTextShiftOffset(),
                                                textRectangle.y + fm.getAscent()
                                                + getTextShiftOffset(), textColor, shadowColor,
                                                shadowSide);
        
                                        if (activeFlag == 0)
                                        {
                                            return;
                                        }
                                    }
        
                                    /* Disabled state text is normally displayed in this section */
                                    Color dColor;
        
                                    if (buttonSelected)
                                    {
                                        dColor = UIManager.getColor(strings[16]);
                                        if (activeFlag != 0)
                                        {
                                            dColor = getDisabledTextColor();
                                        }
                                    }
                                    else
                                    {
                                        dColor = getDisabledTextColor();
                                    }
        
                                    /* Paint in disabled color */
                                    GraphicsUtil.drawShadowedString(g, s, -1, textRectangle.x + getTextShiftOffset(),
                                            textRectangle.y + fm.getAscent() + getTextShiftOffset(), dColor,
                                            null, shadowSide);
                                
    }
    /**
     * Hook deciding, together with the passive state of the button, whether the
     * mouse and focus listeners are installed. Returns true by default.
     * 
     * @param b AbstractButton that is tested
     * @return true by default
     */
    protected boolean allowsMouseHandling(AbstractButton b)
    {
        return true;
    }
    /**
     * Creates the button listener, a {@link RoundButtonListener} using the property prefix of this UI.
     * 
     * @see RoundButtonListener
     *
     * @param b the button the listener is created for
     */
    protected BasicButtonListener createButtonListener(AbstractButton b)
    {
        return new BasicNetButtonListener(b, getPropertyPrefix());
    }    
    /**
     * Paints the specified component.
     * 
     * @param graphics
     *            the context.
     * @param component
     *            the component to paint
     */
    public void update(Graphics graphics, JComponent component)
    {
                                    int activeFlag = NokiaLookAndFeel.abortFlag;
                                    if (component.isOpaque())
                                    {
                                        if (component.getBackground() instanceof UIResource)
                                        {
                                            /* Paint parent area */
                                            com.nokia.laf.util.GradientUtil.paintBackground(component.getParent(),
                                                    graphics);
                                            if (activeFlag != 0)
                                            {
                                                graphics.setColor(component.getBackground());
                                                graphics.fillRect(0, 0, component.getWidth(),
                                                        component.getHeight());
                                            }
                                        }
                                        else
                                        /* Paint with default colors */
                                        {
                                            graphics.setColor(component.getBackground());
                                            graphics.fillRect(0, 0, component.getWidth(),
                                                    component.getHeight());
                                        }
                                    }
        
                                    NokiaLookAndFeel.applyRenderingHints(graphics);
        
                                    /* Get the model for this button */
                                    AbstractButton b = (AbstractButton) component;
                                    ButtonModel model = b.getModel();
                                    
                                    /* 
                                     * #1 Tool bar buttons are painted with the rollover or focused
                                     *    style only
                                     */
                                    Color buttonBg = b.getBackground();
        
                                    /*
                                     * Check for a tool bar button
                                     */
                                    boolean toolbarButton = Boolean.TRUE.equals(b
                                            .getClientProperty(strings[0]))
                                            || b.getParent() instanceof JToolBar;
        
                                    if (toolbarButton && model.isRollover())
                                    {
                                        if (b.isContentAreaFilled())
                                        {
                                            GradientUtil.paintGradient(component,
                                                    graphics, b.isFocusOwner() ? focusedStyle
                                                            : rolloverStyle, com.nokia.laf.util.GraphicsUtil
                                                            .getDefaultShape(component));
                                        }
        
                                        /* Paint the content on top of the background painting */
                                        paint(graphics, component);
        
                                        return;
                                    }
        
                                    Shape s = getButtonShape(component);
        
                                    /* 
                                     * #2 Painting of the disabled state
                                     */
                                    if (!toolbarButton
                                            && (!b.isEnabled() || ComponentChecks.isReadOnly(b))
                                            && com.nokia.laf.util.GraphicsUtil
                                                    .paintsDisabledBackground((JComponent) b))
                                    {
                                        /* Parent painting first */
                                        com.nokia.laf.util.GradientUtil.paintBackground(component.getParent(), graphics);
                                        
                                        /* Then the button */
                                        graphics.setColor(UIManager.getColor(strings[1]));
                                        ((Graphics2D) graphics).fill(s);
        
                                        /* Then the content on top of the button */
                                        paint(graphics, component);
        
                                        return;
                                    }
        
                                    /* 
                                     * #3 Rollover state of buttons that are not selected
                                     */
                                    if (model.isRollover() && !isSelectedState(b) && b.isContentAreaFilled())
                                    {
                                        /* Save the previous spec */
                                        Color savedGraphicsColor = graphics.getColor();
        
                                        if (buttonBg instanceof UIResource)
                                        {
                                            GradientUtil.paintGradient(component, graphics,
                                                    rolloverStyle, s);
                                            if (activeFlag != 0)
                                            {
                                                graphics.setColor(NokiaLookAndFeel.getWhite());
                                                graphics.fillRect(0, 0, component.getWidth(),
                                                        component.getHeight());
                                            }
                                        }
                                        else
                                        /* Paint with default colors */
                                        {
                                            graphics.setColor(NokiaLookAndFeel.getWhite());
                                            graphics.fillRect(0, 0, component.getWidth(),
                                                    component.getHeight());
                                        }
                                        paint(graphics, component);
        
                                        /* Restore the graphics spec */
                                        graphics.setColor(savedGraphicsColor);
        
                                        if (activeFlag == 0)
                                        {
                                            return;
                                        }
                                    }
        
                                    /* 
                                     * #4 Buttons with a UIResource background are painted with the
                                     * style of their state
                                     */
                                    if (buttonBg instanceof UIResource)
                                    {
                                        Color savedGraphicsColor = graphics.getColor();
                                        
                                        String styleToUse = getStateStyle(b, toolbarButton);
        
                                        /* 
                                         * Tool bar buttons are not painted in the normal style
                                         */
                                        if (!toolbarButton || !styleToUse.equals(normalStyle))
                                        {
                                            if (b.isContentAreaFilled())
                                            {
                                                GradientUtil.paintGradient(component, graphics,
                                                        styleToUse, s);
                                            }
                                        }
        
                                        /* Paint the content */
                                        paint(graphics, component);
        
                                        /* Restore the graphics spec */
                                        graphics.setColor(savedGraphicsColor);
        
                                        if (activeFlag == 0)
                                        {
                                            return;
                                        }
                                    }
        
                                    /* 
                                     * #5 Else paint with default painter 
                                     */
                                    super.update(graphics, b);
                                
    }
    /**
     * Gets the painting style used for the given button state.
     * 
     * @param b the button instance being being painted
     * @param toolbarButton whether the button is painted as a tool bar button
     * @return the style name of the state being painted
     * 
     * @see #update
     */
    private String getStateStyle(AbstractButton b, boolean toolbarButton)
    {
        int activeFlag = NokiaLookAndFeel.abortFlag;
        ButtonModel model = b.getModel();
        String styleToUse = normalStyle;
        boolean pressedState = isPressedArmed(b);
        boolean selectedState = isSelectedState(b);

        chooseStyle:
        {
            /* Tool bar buttons do not have a disabled look */
            if ((!b.isEnabled() || (ComponentChecks.isReadOnly(b)))
                    && !toolbarButton)
            {
                styleToUse = selectedState ? disabledSelectedStyle : disabledStyle;
                if (activeFlag == 0)
                {
                    break chooseStyle;
                }
            }
            if (pressedState && !selectedState)
            {
                styleToUse = pressedStyle;
                if (activeFlag == 0)
                {
                    break chooseStyle;
                }
            }
            if (selectedState)
            {
                styleToUse = !pressedState ? (model.isRollover() ? strings[4]
                        : selectedStyle) : selectedPressedStyle;
                if (activeFlag != 0)
                {
                    styleToUse = model.isRollover() ? strings[4] : selectedStyle;
                }
            }
        }
        if (b.isFocusOwner())
        {
            styleToUse = b.isEnabled() ? (model.isRollover() ? strings[3]
                    : selectedStyle) : disabledSelectedStyle;
        }
        return styleToUse;
    }
    /**
     * Check if button is currently pressed and armed
     */
    protected boolean isPressedArmed(AbstractButton b)
    {
        ButtonModel model = b.getModel();
        return model.isPressed() && model.isArmed();
    }
    /**
     * Gets the shape to be used for the button painting. Depending on the client properties
     * of the component a rounded shape is created; otherwise the default shape of the component is used.
     * 
     * @param c the component painting the background
     * @return the shape object to be used for painting
     */
    protected Shape getButtonShape(JComponent c)
    {
        if (ComponentProperties.getBooleanProperty(c,
                strings[14]))
        {
            return GraphicsUtil.createRoundedShape(c, 2, 1, c.getWidth() - 3, c
                    .getHeight()
                    - 3, 14, 5);
        }
        else if (ComponentProperties.getBooleanProperty(c,
                strings[15]))
        {
            return GraphicsUtil.createRoundedShape(c, 2, 1, c.getWidth() - 3, c
                    .getHeight()
                    - 3, 14, 1);
        }
        else if (ComponentProperties.getBooleanProperty(c,
                strings[13]))
        {
            return GraphicsUtil.createRoundedShape(c, 0, 0, c.getWidth() - 1, c
                    .getHeight() - 1, c.getHeight() - 4, 7);
        }
        return GraphicsUtil.getDefaultShape(c);
    }
    /**
     * Tests whether the button is in a selected state.
     * 
     * @return true if the button is selected.
     */
    protected boolean isSelectedState(AbstractButton b)
    {
        return GraphicsUtil.isSelectedButton(b);
    }
    /**
     * Support for the margin property of the buttons.
     * When the property changes for a button having the client property set,
     * the top margin is set to 0 and the bottom margin to 1.
     */
    protected static class MarginHandler implements PropertyChangeListener
    {
        /**
         * For encoded strings.
         */
        private static final String [] strings =
        {
            decode(""),
            decode("")
        };
        /**
         * Decodes one of the XOR-encoded strings.
         */
        private static String decode(String encoded)
        {
            char[] chars = encoded.toCharArray();
            for (int index = 0; index < chars.length; index++)
            {
                int key;
                switch (index % 5)
                {
                    case 0:
                        key = 10;
                        break;
                    case 1:
                        key = 20;
                        break;
                    case 2:
                        key = 67;
                        break;
                    case 3:
                        key = 101;
                        break;
                    default:
                        key = 5;
                        break;
                }
                chars[index] = (char) (chars[index] ^ key);
            }
            return new String(chars).intern();
        }
        public void propertyChange(PropertyChangeEvent e)
        {
            AbstractButton button = (AbstractButton) e.getSource();
            String propertyName = e.getPropertyName();
            if (strings[1].equals(propertyName)
                    && ComponentProperties.getBooleanProperty(button,
                            strings[0]))
            {
                Insets wantedMargin = button.getMargin();
                button.setMargin(new Insets(0, wantedMargin.left, 1,
                        wantedMargin.right));
                /* And revalidate */
                button.revalidate();
                button.repaint();
            }
        }
    }
    /**
     * Handles the default button property of the buttons and keeps the default
     * button of the root pane up to date when the button's hierarchy changes.
     */
    protected static class DefaultButtonHandler implements PropertyChangeListener, HierarchyListener
    {
        /**
         * For encoded strings.
         */
        private static final String [] strings =
        {
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode("")
        };
        /**
         * Decodes one of the XOR-encoded strings.
         */
        private static String decode(String encoded)
        {
            char[] chars = encoded.toCharArray();
            for (int index = 0; index < chars.length; index++)
            {
                int key;
                switch (index % 5)
                {
                    case 0:
                        key = 96;
                        break;
                    case 1:
                        key = 36;
                        break;
                    case 2:
                        key = 78;
                        break;
                    case 3:
                        key = 32;
                        break;
                    default:
                        key = 7;
                        break;
                }
                chars[index] = (char) (chars[index] ^ key);
            }
            return new String(chars).intern();
        }
        public void propertyChange(PropertyChangeEvent e)
        {
                                    int activeFlag = NokiaLookAndFeel.abortFlag;
                                    JComponent b = (JComponent) e.getSource();
                                    String propertyName = e.getPropertyName();
                                    if (!strings[4]
                                            .equals(propertyName))
                                    {
                                        return;
                                    }
                                    Object newValue = e.getNewValue();
                                    boolean doSet = Boolean.TRUE.equals(newValue);
                                    JRootPane rootPane = SwingUtilities.getRootPane(b);
        
                                    if (doSet)
                                    {
                                        /*
                                         * Clear the flag on the component previously recorded
                                         * in the root pane.
                                         */
                                        if (rootPane != null)
                                        {
                                            JComponent previous = (JComponent) rootPane
                                                    .getClientProperty(strings[5]);
        
                                            if (previous != null && previous != b)
                                            {
                                                previous.putClientProperty(strings[2],
                                                        null);
                                            }
        
                                            /*
                                             * If another focused button is the default button, keep it
                                             * and only record this button in the root pane.
                                             */
                                            if (rootPane.getDefaultButton() != null
                                                    && rootPane.getDefaultButton() != b
                                                    && rootPane.getDefaultButton().isFocusOwner())
                                            {
                                                rootPane.putClientProperty(strings[3], b);
                                                if (activeFlag != 0)
                                                {
                                                    rootPane.setDefaultButton((JButton) b);
                                                }
                                            }
                                            else
                                            {
                                                rootPane.setDefaultButton((JButton) b);
                                            }
                                        }
        
                                        /*
                                         * Add hierarchy listener only once.
                                         */
                                        if (!com.nokia.widgets.util.ComponentChecks.hasListener(b,
                                                HierarchyListener.class, this))
                                        {
                                            b.addHierarchyListener(this);
                                        }
                                        else
                                        {
                                            return;
                                        }
                                        if (activeFlag == 0)
                                        {
                                            return;
                                        }
                                    }
        
                                    /*
                                     * Remove default button only if button's property was removed and it
                                     * is default button.
                                     */
                                    if (rootPane != null)
                                    {
                                        if (rootPane.getDefaultButton() != b) /* Ignore non-defaults */
                                        {
                                            return;
                                        }
                                        rootPane.setDefaultButton(null);
                                        if (activeFlag == 0)
                                        {
                                            return;
                                        }
                                    }
        
                                    if (!com.nokia.widgets.util.ComponentChecks.hasListener(b,
                                            HierarchyListener.class, this))
                                    {
                                        b.addHierarchyListener(this);
                                    }
                                
        }
        public void hierarchyChanged(HierarchyEvent e)
        {
                                    if ((e.getChangeFlags() & HierarchyEvent.PARENT_CHANGED) == 0)
                                    /* only if parent was changed */
                                    {
                                        return;
                                    }
                                    JButton b = (JButton) e.getComponent();
                                    JRootPane rootPane = SwingUtilities.getRootPane(b);
                                    /* No root pane to update */
                                    if (rootPane == null)
                                    {
                                        return;
                                    }
                                    if (ComponentProperties.getBooleanProperty(b,
                                            strings[0]))
                                    {
                                        JButton previous = rootPane.getDefaultButton();
                                        if (previous != null && previous != b)
                                        {
                                            previous
                                                    .putClientProperty(
                                                            strings[1],
                                                            null);
                                        }
                                        rootPane.setDefaultButton(b);
                                        if (NokiaLookAndFeel.abortFlag == 0)
                                        {
                                            return;
                                        }
                                    }
                                    /* Remove default button from root pane if it was set before */
                                    if (rootPane.getDefaultButton() == b)
                                    {
                                        rootPane.setDefaultButton(null);
                                    }
                                
        }
    }
}
