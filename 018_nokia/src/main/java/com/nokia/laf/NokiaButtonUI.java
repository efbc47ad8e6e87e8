package com.nokia.laf;



import com.nokia.widgets.util.ImageUtils;
import com.nokia.widgets.util.ComponentUtil;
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
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.UIResource;
import javax.swing.plaf.basic.BasicButtonListener;
import javax.swing.plaf.metal.MetalButtonUI;

import com.nokia.laf.util.GradientUtil;
import com.nokia.laf.util.LafUpdateListener;
import com.nokia.laf.util.GraphicsUtil;
import com.nokia.widgets.util.ClientProperties;
import com.nokia.widgets.util.ComponentUtils;
import com.nokia.widgets.util.NumberUtil;

/**
 * Button UI of the look and feel.
 */
public class NokiaButtonUI extends MetalButtonUI{

    // all unselected states are "normal"
    
    /**
     * Painting style for enabled button.
     */
    protected String enabledStyle = strings[16] ;
    
    /**
     * Style for armed button.
     */
    protected String armedStyle = strings[13] ;
    
    /**
     * Style for rolled-over button.
     */
    protected String rolloverStyle = strings[11] ;
    
    /**
     * Style for selected button.
     */
    protected String selectedStyle = strings[14] ;
    
    /**
     * Style for focused button.
     */
    protected String focusedStyle = strings[12] ;
    
    /**
     * Style for disabled button.
     */
    protected String disabledStyle = strings[17] ;
    
    /**
     * Style for pressed button.
     */
    protected String pressedStyle = strings[15] ;
    
    /**
     * Style for disabled selected button.
     */
    protected String disabledSelectedStyle = strings[10] ;
    
    /**
     * Default button listener reference.
     */
    protected DefaultButtonListener defaultButtonListener;
    
    /**
     * Margin listener reference.
     */
    protected MarginListener marginListener;

    /**
     * Shared instance.
     */
    private final static NokiaButtonUI sharedInstance;

    private final static String[] strings;
 
    /**
     * Creates the instance of ButtonUI for given component.
     *
     * @param c component asking for ButtonUI
     *
     * @return the shared instance for default components and the alternate
     * UI for components marked with the client property.
     */
    public static ComponentUI createUI(JComponent c)
    {
        // check the client property selecting the alternate UI
        if (Boolean.TRUE.equals(c.getClientProperty(
                strings[29])))
        {
            // use the alternate UI
            return AlternateButtonUI.createUI(c) ;
        }
        else 
        {
            // use the shared instance
            return sharedInstance ;
        }
    }
    
    /**
     * Calls the super's version and installs rollover effect for the button.
     * 
     * @param b The button installed by this UI
     */
    public void installDefaults(AbstractButton b)
    {
        // install default stuff and default paint UIResource
        super.installDefaults(b) ;
        GraphicsUtil.installButtonDefaults(b) ;

        // install the UI property value
        LookAndFeel.installProperty(b,
                strings[1], 7);

        // enable rollover
        b.setRolloverEnabled(true) ;
        
        // set non-opaque
        b.setOpaque(false) ;
        
        // install default border and colors for default buttons
        if (Boolean.TRUE.equals(b.getClientProperty(
                strings[0])))
        {
            // install border and colors
            LookAndFeel.installBorder(b, getPropertyPrefix() + strings[4]) ;
            LookAndFeel.installColors(b, strings[3], getPropertyPrefix() + strings[2]) ;
            b.setFocusable(false);
        }

        GraphicsUtil.installButtonDefaults(b, getPropertyPrefix());
    }
    
    /**
     * Installs the listeners for the specified button. Additionally
     * adds default button listener and margin listener.  
     *  
     * @param b Button content pane asking for itself.
     */
    protected void installListeners(AbstractButton b) 
    {
        BasicButtonListener listener = createButtonListener(b);
        if (listener != null) 
        {
            // do not register mouse listeners if supervisor (Menu, Spinner) of this button intercepts the mouse events 
            if (!ComponentUtils.isSupervised(b) || !shouldInstallMouseListeners(b)) {
                b.addMouseListener(listener);
                b.addMouseMotionListener(listener);
                b.addFocusListener(listener);
            }
            b.addPropertyChangeListener(listener);
            b.addChangeListener(listener);
        }
        
        // add default button listener
        if (defaultButtonListener == null) defaultButtonListener = createDefaultButtonListener();
        b.addPropertyChangeListener(strings[6], defaultButtonListener);
        // margin listener
        if (marginListener == null) marginListener = createMarginListener();
        b.addPropertyChangeListener(strings[5], marginListener);
        
        // register this button to ComboListenerRegistry
        LafUpdateListener.getInstance().install(b);

    }    

    /**
     * Calls the super method unless the component is intercepted by its supervisor (Menu, Spinner)
     * @param b a button
     */
    protected void installKeyboardActions(AbstractButton b) {
        if (!ComponentUtils.isSupervised(b)) {
            super.installKeyboardActions(b);
        }
    }
    
    /**
     * Uninstalls the listeners, including the default button listener
     * and the margin listener.  
     *  
     * @param b Button content pane asking for itself.
     */
    protected void uninstallListeners(AbstractButton b) 
    {
        // uninstall listeners
        super.uninstallListeners(b) ;
        
        b.removePropertyChangeListener(strings[21], defaultButtonListener) ;

        // margin listener
        b.removePropertyChangeListener(strings[22], marginListener);

        // unregister this button from ComboListenerRegistry
        LafUpdateListener.getInstance().uninstall(b);  
    } 

    /** 
     * Factory method to create a default button listener.
     * 
     * @return DefaultButtonListener
     */
    protected DefaultButtonListener createDefaultButtonListener() {
        return new DefaultButtonListener();
    }
    
    /** 
     * Factory method to create a margin listener.
     * 
     * @return MarginListener
     */
    protected MarginListener createMarginListener() {
        return new MarginListener();
    }
    
    /**
     * In addition to super class paint, paints rollover effect for button.
     * 
     * @param c a button
     * @param g graphics
     */
    public void paint(Graphics g, JComponent c) 
    {
        super.paint(g, c) ;
        
        // paint rollover effect for button
        AbstractButton b = (AbstractButton) c ;
        ButtonModel model = b.getModel() ;
        if (model.isRollover() && !model.isPressed() && b.getClientProperty(
                strings[23]) == null)
        {
            paintRolloverEffect(b, g);
        }
    }

    protected void paintIcon(Graphics g, JComponent c, Rectangle iconRect) 
    {
        AbstractButton b = (AbstractButton) c; 
        Icon icon = b.getIcon();
        if (isIconFocused(b, icon) && NumberUtil.focusIconsEnabled()) {
            Icon focusedIcon = ImageUtils.createFocusedIcon(c, icon);
            focusedIcon.paintIcon(b, g, iconRect.x, iconRect.y);            
        } else {
            super.paintIcon(g, b, iconRect);        
        }
    }

    /**
     * Returns true if the button's icon should be replaced by its focus icon
     * 
     * @param b button component
     * @param icon standard icon
     * @return true if a button has the keyboard focus or is a radio button in
     * a selected state
     */
    protected boolean isIconFocused(AbstractButton b, Icon icon) {
        return (icon != null && ((b.isFocusOwner() && b.isFocusPainted())  || isSelectedState(b)));
    }
    
    /**
     * Returns LafUtil based dimension.
     * 
     * @param c Button instance
     * 
     * @return Dimension for button
     */
    public Dimension getPreferredSize(JComponent c)
    {
        AbstractButton b = (AbstractButton) c ;
        
        // use LafUtil to fix border and lay out parameters
        return GraphicsUtil.getPreferredButtonSize(b, b.getIconTextGap()) ;
    }
    
    /**
     * Calls the super's version and increases button maximum height so that it
     * can accommodate a 16 pixel icon and the insets, if the button has the default
     * border and either has the client property set to <code>Boolean.TRUE</code>
     * or is placed in a tool bar.
     * 
     * @param c Component asking for size
     * 
     * @return Dimension for maximum size
     */
    public Dimension getMaximumSize(JComponent c)
    {
        Dimension result = super.getMaximumSize(c) ;
        AbstractButton b = (AbstractButton) c ;
        // check that the new maximum height can accomodate the icons and focus frames
        if ((ClientProperties.isTrue(c, strings[24]) ||
                c.getParent() instanceof JToolBar) && b.getBorder() instanceof UIResource)
        {
            // minimum height required for the button to accommodate the icons and focus frames
            Insets insets = b.getInsets();
            int minimumHeight = 16 + insets.top + insets.bottom;
            if (result.height < minimumHeight)
            {
                result.height = minimumHeight;
            }
        }
        return result;
    }

    /**
     * Paints rollover effects. Does nothing in this class.
     * 
     * @param button button to paint with
     * @param g graphics
     */
    protected void paintRolloverEffect(AbstractButton button, Graphics g)
    {
    }

    /**
     * Does not paint any focus indicator for button.
     * 
     * @param g graphics
     * @param b button
     * @param v view rectangle
     * @param t text rectangle
     * @param i icon rectangle
     */
    protected void paintFocus(Graphics g, AbstractButton b,
                              Rectangle v, Rectangle t,
                              Rectangle i)
    {
    }
    
    /**
     * Paints button currently pressed. Background is painted with the armed style, if
     * button is not selected. In other case the pressed style is used.
     * 
     * @param g graphics
     * @param b button
     */
    protected void paintButtonPressed(Graphics g, AbstractButton b)
    {
        if (b.isContentAreaFilled())
        {
            String pc = armedStyle;
            if (isSelectedState(b) == true)
            {
                pc = pressedStyle;
            }
            GradientUtil.paintGradient(b, g, pc, getButtonShape((JComponent) b)) ;
            
            if (NokiaLookAndFeel.abortFlag != 0) super.paintButtonPressed(g, b) ;
        }
        else
        {
            super.paintButtonPressed(g, b);
        }
        
        setTextShiftOffset() ;
    }
    
    /**
     * In addition to the default version draws text shadows.
     * 
     * @param g graphics
     * @param c button component
     * @param textRect text rectangle
     * @param text displayed text
     */
    protected void paintText(Graphics g, JComponent c, Rectangle textRect, String text)
    {
        final boolean lightWeight = NokiaLookAndFeel.abortFlag != 0;
        
        AbstractButton b = (AbstractButton) c;
        ButtonModel model = b.getModel();
        FontMetrics fm = g.getFontMetrics();
        int mnemonicIndex = b.getDisplayedMnemonicIndex();
        Color foreground = b.getForeground();
        Color shadow = LafDefaults.getTextShadowColor();
        int shift = 1;
        boolean selected = isSelectedState(b);
        boolean shadowless = ClientProperties
                .isTrue(b, strings[9]);

        // if button is selected then use white as text color unless a custom foreground is set
        if (selected)
        {
            if (b.getForeground() instanceof UIResource)
            {
                foreground = NokiaLookAndFeel.getWhite() ;
            }
            else
            {
                foreground = b.getForeground(); 
            }
            shadow = UIManager.getColor(strings[8]); 
            shift = -1;
        }
        if (model.isEnabled() && !shadowless)
        {
            /* paint the text normally */
            g.setColor(b.getForeground());

            int acceleratedShiftOffset = getTextShiftOffset();
            GraphicsUtil.drawString(g, text, mnemonicIndex,
                    textRect.x + acceleratedShiftOffset,
                    textRect.y + fm.getAscent() + acceleratedShiftOffset, 
                    foreground, shadow, shift);
            
            // done unless in light weight mode
            if( !lightWeight ) return;
        }

        /* paint the text disabled */
        Color disFore = selected ? 
                UIManager.getColor(strings[7]) :
                getDisabledTextColor(); 
        
        if (!selected || lightWeight) {
            disFore = getDisabledTextColor();
        }
                   
        // paint the disabled text without mnemonic and shadow
        GraphicsUtil.drawString(g, text, -1, textRect.x + getTextShiftOffset(),
                textRect.y + fm.getAscent() + getTextShiftOffset(), 
                disFore, null, shift);
    }    

    /**
     * Tells whether the supervisor (Menu, Spinner) of a supervised button handles its mouse events.
     * Mouse listeners are installed for a supervised button only if this returns false.
     * @param b button
     * @return true in this class
     */
    protected boolean shouldInstallMouseListeners(AbstractButton b) {
        return true;
    }
    
    /**
     * Creates the button listener of this look and feel.
     *  
     * @param b Button to be listened.
     * 
     * @return Returns the proper listener for button. 
     */
    protected BasicButtonListener createButtonListener(AbstractButton b)
    {
        return new BasicNetButtonListener(b, getPropertyPrefix());
    }
    
    /**
     * Paints the button background according to its state and style and
     * calls paint().
     * 
     * @param g Graphics
     * @param c button
     */
    public void update(Graphics g, JComponent c) 
    {
        final boolean lightWeight = NokiaLookAndFeel.abortFlag != 0;

        // fill opaque buttons
        if (c.isOpaque())
        {
            // check if UIResource
            if (c.getBackground() instanceof UIResource)
            {
                // paint the default background
                GradientUtil.paintBackground(c, g);
                // Use color to fill the background if lightweight rendering is in use
                if (lightWeight) {
                    g.setColor(c.getBackground());
                    g.fillRect(0, 0, c.getWidth(), c.getHeight());
                }
            }
            else
            {
                // fill with background color
                g.setColor(c.getBackground());
                g.fillRect(0, 0, c.getWidth(), c.getHeight());
            }
        }
        
        // use advanced rendering hints
        NokiaLookAndFeel.applyRenderingHints(g);
        
        AbstractButton b = (AbstractButton) c ;
        ButtonModel model = b.getModel();
        Color bgOriginal = b.getBackground();
        boolean inToolBar = (Boolean.TRUE.equals(b.getClientProperty(strings[28])) 
                || b.getParent() instanceof JToolBar);
        if (inToolBar && model.isRollover()) {
            if (b.isContentAreaFilled()) {
                String styleKey = (b.isFocusOwner() ? focusedStyle : rolloverStyle);
                GradientUtil.paintGradient(c, g, styleKey, GraphicsUtil.getDefaultShape(c)) ;
            }
            paint(g, c);
        }
        else {
            
            Shape r = getButtonShape(c) ;
            
            // a disabled or supervised button outside a tool bar is painted
            // with the disabled background
            if (!inToolBar && (!b.isEnabled() || ComponentUtils.isSupervised(b)) && GraphicsUtil.paintsDisabledBackground((JComponent) b)) 
            {
                // First, directly paint default background
                GradientUtil.paintBackground(c, g);
                
                // Fill the button shape with the disabled background color
                g.setColor(UIManager.getColor(strings[27]));
                ((Graphics2D) g).fill(r);
                
                // Finally paint button content (text, icon and whatnot...)
                paint(g,c);
            }
            else 
            {
                // rollover effect when the button is not selected
                if (model.isRollover() && !isSelectedState(b) && b.isContentAreaFilled()) 
                {
                    Color tmpColor = g.getColor();
                    // check if button background is UIResource color
                    if (bgOriginal instanceof UIResource)
                    {
                        // paint the rollover style
                        GradientUtil.paintGradient(c, g, rolloverStyle, r);
                        // apply white if lightweight rendering is in use
                        if (lightWeight) {
                            g.setColor(NokiaLookAndFeel.getWhite());
                            g.fillRect(0, 0, c.getWidth(), c.getHeight());
                        }
                    }
                    else
                    {
                        // fill using white
                        g.setColor(NokiaLookAndFeel.getWhite());
                        g.fillRect(0, 0, c.getWidth(), c.getHeight());
                    }
                    // paint the button content
                    paint(g, c);
                    g.setColor(tmpColor);

                    // done unless lightweight rendering is in use
                    if (!lightWeight) {
                        return;
                    }
                }

                // render style graphics if the background has the UIResource mark
                if (bgOriginal instanceof UIResource)
                {   
                    Color tmpColor = g.getColor();

                    // need to choose proper button style    
                    String styleKey = getStyleKey(b, inToolBar);    
                       
                    // tool bar buttons do not paint the enabled style
                    if (!(inToolBar && styleKey.equals(enabledStyle))) {
                    	
                        // fill if visible
                        if (b.isContentAreaFilled()) {
                            GradientUtil.paintGradient(c, g, styleKey, r);
                        }
                    }
                    
                    // paints text and icons
                    paint(g, c);
                    g.setColor(tmpColor);

                    // done unless lightweight rendering is in use
                    if (!lightWeight) {
                        return;
                    }
                }

                super.update(g, b);
            }
        }
    }    
    
    private String getStyleKey(AbstractButton b, boolean inToolBar) {
        final boolean lightWeight = NokiaLookAndFeel.abortFlag != 0;
        ButtonModel model = b.getModel();
        String styleKey = enabledStyle;
        boolean pressedAndArmed = isPressedAndArmed(b);
        boolean isSelectedState = isSelectedState(b);
        // in lightweight rendering mode the later checks may override the earlier ones
        selection: {
            if ( (!b.isEnabled() || ComponentUtils.isSupervised(b)) && !inToolBar) {
                styleKey = isSelectedState ? disabledSelectedStyle
                        : disabledStyle;
                if (!lightWeight) {
                    break selection;
                }
            }
            if (pressedAndArmed && !isSelectedState) {            
                styleKey = armedStyle;
                if (!lightWeight) {
                    break selection;
                }
            }
            if (isSelectedState) { 
                if (pressedAndArmed){
                    styleKey = pressedStyle;
                    if (lightWeight) {
                        styleKey = model.isRollover() ? strings[26] : selectedStyle;
                    }
                } else if (model.isRollover()){
                    styleKey = strings[26];
                } else {
                    styleKey = selectedStyle;
                }
            }
        }
        // Finally paint the focus frame if focused:
        if (b.isFocusOwner()) {
            // If the component is enabled use the focused style.
            styleKey = b.isEnabled() ? (model.isRollover() ? strings[25] : selectedStyle)
                    : disabledSelectedStyle;
        }
        return styleKey;
    }
 
    /**
     * @param b button to be evaluated
     * @return true if button is both pressed and armed.
     */
    protected boolean isPressedAndArmed(AbstractButton b) {
        ButtonModel model = b.getModel();
        return model.isPressed() && model.isArmed();
    }
    
    /**
     * Gets shape for given button to paint content directly within
     * overriding update() method. The base version handles the 
     * buttons normal content area stuff, i.e. the actual displayable
     * part containing text and icons excluding the focus frame.
     * 
     * @param c button to retrieve shape from
     * 
     * @return Shape surrounding the displayable button content
     */
    protected Shape getButtonShape(JComponent c) 
    {
        // custom round rectangles selected by client properties
        if (ClientProperties.isTrue(c, strings[18])) {
            return GraphicsUtil.createRoundedShape(c, 2, 1, c.getWidth()-3, c.getHeight()-3, 14, 5);
        }
        if (ClientProperties.isTrue(c, strings[19])) {
            return GraphicsUtil.createRoundedShape(c, 2, 1, c.getWidth()-3, c.getHeight()-3, 14, 1);            
        }
        if (ClientProperties.isTrue(c, strings[20])) {
            return GraphicsUtil.createRoundedShape(c, 0,0, c.getWidth()-1, c.getHeight()-1, c.getHeight()-4, 7);
        }
        return GraphicsUtil.getDefaultShape(c);
    }
    
    /**
     * Checks is button in it's selected state.
     * 
     * @param b Button to be evaluated
     *  
     * @return true if button is displayed in selected state, false 
     *  otherwise.  
     */
    protected boolean isSelectedState(AbstractButton b)
    {
        // Use util method for universal behavior
        return GraphicsUtil.isSelectedButton(b);
    }    

    /**
     * Decodes an obfuscated string constant.
     */
    private static String decode(String key) {
        char[] data = key.toCharArray();
        for (int i = 0; i < data.length; i++) {
            int k;
            switch (i % 5) {
                case 0:  k = 75;  break;
                case 1:  k = 37;  break;
                case 2:  k = 31;  break;
                case 3:  k = 115;  break;
                default:  k = 44;  break;
            }
            data[i] ^= k;
        }
        return new String(data).intern();
    }

    /**
     * Listener for default buttons. According to the component hierarchy it
     * sets the default button of the root pane and the related client properties.
     */
    protected static class DefaultButtonListener implements PropertyChangeListener, HierarchyListener 
    {
        private final static String[] strings;

        static {
            strings = new String[] {
                decode(""),
                decode(""),
                decode(""),
                decode(""),
                decode(""),
                decode(""),
            };
        }

        /**
         * Decodes an obfuscated string constant.
         */
        private static String decode(String key) {
            char[] data = key.toCharArray();
            for (int i = 0; i < data.length; i++) {
                int k;
                switch (i % 5) {
                    case 0:  k = 19;  break;
                    case 1:  k = 122;  break;
                    case 2:  k = 32;  break;
                    case 3:  k = 104;  break;
                    default:  k = 47;  break;
                }
                data[i] ^= k;
            }
            return new String(data).intern();
        }

        public void propertyChange(PropertyChangeEvent e) 
        {
            final boolean lightWeight = NokiaLookAndFeel.abortFlag != 0;
            JComponent c = (JComponent)e.getSource();
            
            if (strings[2].equals(e.getPropertyName())) {
                boolean d = Boolean.TRUE
                        .equals(e.getNewValue()) ? true : false;
                JRootPane rootPane = SwingUtilities.getRootPane(c);
                if (d) {
                    JComponent defaultButton;
                    if (rootPane != null) {
                        // clear the property of the component stored in the root pane
                        defaultButton = (JComponent) rootPane.getClientProperty(
                                        strings[3]);
                        if ((defaultButton != null) && (defaultButton != c)) defaultButton.putClientProperty(
                                        strings[1],
                                        null);
                        if ((rootPane.getDefaultButton() != null) 
                                && (rootPane.getDefaultButton() != c) 
                                && rootPane.getDefaultButton().isFocusOwner())
                        {
                            // the current default button has the focus,
                            // so only remember this button in the root pane
                            rootPane.putClientProperty(
                                                strings[0], c);
                            
                            if (lightWeight) rootPane.setDefaultButton((JButton)c);
                            
                        } else {
                            // Make this button the default button
                            rootPane.setDefaultButton((JButton)c);
                        }
                    }
                    if (!ComponentUtil.hasListener(c, HierarchyListener.class, this)) {
                        c.addHierarchyListener(this);
                    } else {
                    	return;
                    }
                    if (!lightWeight) {
                        return;
                    }
                }
                if (rootPane != null) {
                    if (rootPane.getDefaultButton() == c) {
                        rootPane.setDefaultButton(null);
                    } else {
                        return;
                    }
                    if (!lightWeight) {
                        return;
                    }
                }
                if (!ComponentUtil.hasListener(c, HierarchyListener.class, this)) {
                    c.addHierarchyListener(this);
                }
            }
        }

        /**
         * Detect when we have a default button, ie root pane is not null
         * 
         * @param e
         */
        public void hierarchyChanged(HierarchyEvent e) {
            JButton c;
            if ((e.getChangeFlags() & HierarchyEvent.PARENT_CHANGED) != 0) {
                c = (JButton)e.getComponent(); 
            if (SwingUtilities.getRootPane(c) != null) {
                if (ClientProperties.isTrue(c, strings[4])){
                	// notify other default buttons
                	JButton defaultButton = SwingUtilities.getRootPane(c).getDefaultButton();
                	if ((defaultButton != null) && (defaultButton != c)) {
                		defaultButton.putClientProperty(strings[5], null);
                	}
                	SwingUtilities.getRootPane(c).setDefaultButton(c);
                	if (NokiaLookAndFeel.abortFlag == 0) {
                		return;
                	}
                }

                if (SwingUtilities.getRootPane(c)
                                .getDefaultButton() == c) {
                    SwingUtilities.getRootPane(c)
                                    .setDefaultButton(null);
                }
            }
          }
        }
    }
    
    /**
     * Listener for margin changes to allow special casing for default
     * buttons.
     */
    protected static class MarginListener implements PropertyChangeListener {
        private final static String[] strings;

        static {
            strings = new String[] {
                decode(""),
                decode(""),
            };
        }

        /**
         * Decodes an obfuscated string constant.
         */
        private static String decode(String key) {
            char[] data = key.toCharArray();
            for (int i = 0; i < data.length; i++) {
                int k;
                switch (i % 5) {
                    case 0:  k = 61;  break;
                    case 1:  k = 123;  break;
                    case 2:  k = 80;  break;
                    case 3:  k = 119;  break;
                    default:  k = 38;  break;
                }
                data[i] ^= k;
            }
            return new String(data).intern();
        }

        public void propertyChange(PropertyChangeEvent e) {
            AbstractButton b = (AbstractButton)e.getSource();
            if (strings[1].equals(e.getPropertyName())) {
                if (ClientProperties.isTrue(b, strings[0])) {
                    Insets margins = b.getMargin();
                    Insets m = new Insets(0, margins.left, 1, margins.right);
                    b.setMargin(m);
                    b.revalidate();
                    b.repaint();
                }
            }
        }
    }


    static {
        strings = new String[] {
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
            decode(""),
        };
        sharedInstance = new NokiaButtonUI();
    }

}
