package com.jalsalor.laf;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Image;
import java.awt.KeyEventPostProcessor;
import java.awt.KeyboardFocusManager;
import java.awt.RenderingHints;
import java.awt.Toolkit;
import java.awt.event.KeyEvent;
import java.awt.image.FilteredImageSource;
import java.awt.image.RGBImageFilter;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.IOException;
import java.io.InputStream;
import java.util.Map;
import java.util.Properties;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JSpinner;
import javax.swing.JSpinner.DefaultEditor;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.LayoutFocusTraversalPolicy;
import javax.swing.UIDefaults;
import javax.swing.UIManager;
import javax.swing.event.SwingPropertyChangeSupport;
import javax.swing.plaf.ColorUIResource;
import javax.swing.plaf.IconUIResource;
import javax.swing.plaf.UIResource;
import javax.swing.plaf.metal.MetalLookAndFeel;

import com.jalsalor.laf.util.GraphicsUtil;
import com.jalsalor.widgets.icons.ArrowIcon;
import com.jalsalor.widgets.icons.IconFactory;
import com.jalsalor.widgets.text.Validatable;
import com.jalsalor.widgets.util.ComponentUtil;
import com.jalsalor.widgets.util.DoubleUtil;
import com.jalsalor.widgets.util.ImageUtils;
import com.jalsalor.widgets.util.Messages;
import com.jalsalor.widgets.util.WidgetColors;

/**
 * Metal look and feel with application specific colour and icon defaults.
 */
public class CustomMetalLookAndFeel extends MetalLookAndFeel implements KeyEventPostProcessor, PropertyChangeListener
{
    // name to use as key for a change event
    public static final String LOOK_AND_FEEL_KEY;
    
    private static boolean darkMode;
    
    // the current font size delta
    private static int fontSizeDelta;
    
    // the desktop rendering hints
    private static RenderingHints desktopHints;
    
    // the default listener
    private static PropertyChangeListener defaultsListener;
    
    // support for change listeners
    private static SwingPropertyChangeSupport changeSupport;
    
    private static JFrame frame;

    public static int flowControl;

    private static final String[] strings;


    private void putColorDefaults(UIDefaults defaults)
    {
        defaults.putDefaults(new Object[] {
            strings[7], new Color(255, 164, 39),
            strings[14], new Color(242, 145, 48),
            strings[38], new Color[] {GraphicsUtil.getColor(strings[29]), GraphicsUtil.getColor(strings[20])},
            strings[19], new Color[] {new Color(110, 110, 110), WidgetColors.getBorderColor()},
            strings[24], 17,
            strings[11], 8,
            strings[10], strings[18],
            strings[22], new Color[] {new Color(244, 117, 0, 15), new Color(244, 117, 0, 40), new Color(244, 117, 0, 80)},
            strings[23], GraphicsUtil.getColor(strings[6]),
            strings[30], GraphicsUtil.getColor(strings[35]),
            strings[26], ColorPalette.controlGradient,
            strings[2], getBlack(),
            strings[31], new Color[] {GraphicsUtil.getColor(strings[3]), GraphicsUtil.getColor(strings[34])},
            strings[8], new ColorUIResource(GraphicsUtil.getColor(strings[15])),
            strings[27], GraphicsUtil.withAlpha(GraphicsUtil.getColor(strings[33]), 41),
            strings[32], new Color[] {Color.decode(strings[4]), Color.decode(strings[17])},
            strings[12], new ColorUIResource(255, 130, 0),
            strings[1], new ColorUIResource(GraphicsUtil.getColor(strings[16])),
            strings[28], new ColorUIResource(GraphicsUtil.getColor(strings[25])),
            strings[36], new Color[] {WidgetColors.getGradientTop(), WidgetColors.getGradientMiddle(),
                WidgetColors.getGradientBottom()},
            strings[9], new Color[] {GraphicsUtil.getColor(strings[21]), GraphicsUtil.getColor(strings[5])},
            strings[41], new Color[] {GraphicsUtil.getColor(strings[13]), GraphicsUtil.getColor(strings[37])},
            strings[0], GraphicsUtil.withAlpha(ColorPalette.highlightColor(), 170),
            strings[39], new Color[] {GraphicsUtil.withAlpha(ColorPalette.accentColor(), 16),
                GraphicsUtil.withAlpha(ColorPalette.accentColor(), 30),
                GraphicsUtil.withAlpha(ColorPalette.accentColor(), 68)},
            strings[40], getWhite()
        });
    }

    protected void initSystemColorDefaults(UIDefaults defaults)
    {
        // initialize base class
        super.initSystemColorDefaults(defaults);

        defaults.put(strings[1060], new ColorUIResource(GraphicsUtil.getColor(strings[483])));

        // replace system colors by application colors
        defaults.put(strings[1044], getCurrentTheme().getControlInfo());
        defaults.put(strings[1045], ColorPalette.textColor);
        defaults.put(strings[1046], getWhite());
        defaults.put(strings[1048], getControlInfo());
        defaults.put(strings[1058], new ColorUIResource(21, 21, 21));
        defaults.put(strings[1043], ColorPalette.windowColor);
        defaults.put(strings[1059], ColorPalette.accentColor());
        defaults.put(strings[1050], ColorPalette.menuColor);
        defaults.put(strings[1042], ColorPalette.desktopColor);
        defaults.put(strings[1049], ColorPalette.windowTextColor());
        defaults.put(strings[1055], getWhite());
        defaults.put(strings[1051], ColorPalette.infoColor);
        defaults.put(strings[1057], ColorPalette.selectionColor());
        defaults.put(strings[1056], ColorPalette.borderColor);
        defaults.put(strings[1061], ColorPalette.shadowColor);
        defaults.put(strings[1054], ColorPalette.highlightColor());
        defaults.put(strings[1052], (DoubleUtil.isLightTheme() ? getBlack() : getWhite()));
        defaults.put(strings[1053], getCurrentTheme().getControlInfo());
        defaults.put(strings[1047], new ColorUIResource(GraphicsUtil.getColor(strings[1041])));
    }

    protected void reloadIcons()
    {
        // assemble the new defaults to set
        Object[] defaultsArray = new Object[] {
            strings[1076], new ArrowIcon(16, 6, getFocusColor(), 7),
            strings[1071], new ArrowIcon(16, 6, getFocusColor(), 3),
            strings[1069], IconFactory.getDefaultIcon(),
            strings[1066], LayeredIcons.create(strings[1070], strings[1073], strings[1067]),
            strings[1075], GraphicsUtil.getIcon(strings[1079]),
            strings[1072], makeIcon(getClass(), strings[1068]),
            strings[1074], makeIcon(getClass(), strings[1078]),
            strings[1077], IconFactory.getCollapsedIcon()
        };
            
        // register the defaults
        UIDefaults defaults = UIManager.getDefaults();
        if (defaults != null)
            defaults.putDefaults(defaultsArray);
    }

    /**
     * @return the listener which reloads the icons on a change
     */
    protected PropertyChangeListener getDesktopListener()
    {
        // create and return a custom listener
        if (defaultsListener == null)
            defaultsListener = new IconRefreshListener();
        
        // build and return the listener
        return defaultsListener;
    }

    /**
     * add a property change listener
     * @param listener the listener to add
     */
    public static void addChangeListener(PropertyChangeListener listener)
    {
        if (changeSupport != null)
            changeSupport.addPropertyChangeListener(listener);
    }

    /**
     * removes a property change listener
     * @param listener the listener to remove
     */
    public static void removeChangeListener(PropertyChangeListener listener)
    {
        if (changeSupport != null)
            changeSupport.removePropertyChangeListener(listener);
    }

    /**
     * creates a series of black colors with a different alpha value. the entries
     * start at &lt;code&gt;firstAlphaValue&lt;/code&gt; and the alpha value grows by
     * &lt;code&gt;nofAlphaValueSteps&lt;/code&gt; from one entry to the next.
     * @param firstAlphaValue the first alpha value
     * @param nofAlphaValueSteps the increment of the alpha value per entry
     * @param nofAlphaLevels the number of entries
     * @return an array with dimension[nofAlphaLevels]
     */
    public static Color[] createAlphaColors(int firstAlphaValue, int nofAlphaValueSteps, int nofAlphaLevels)
    {
        Color[] alphaColors = new Color[nofAlphaLevels];
        for (int iCol = 0; iCol < alphaColors.length; iCol++)
        {
            int alpha = firstAlphaValue + iCol * nofAlphaValueSteps;
            alphaColors[iCol] = new Color(0, 0, 0, alpha);
        }

        return alphaColors;
    }

    public Icon getDisabledSelectedIcon(JComponent comp, Icon icon)
    {
        return (getDisabledIcon(comp, icon));
    }

    /**
     * @return a grayed copy of the icon
     * @see javax.swing.LookAndFeel#getDisabledIcon(javax.swing.JComponent, javax.swing.Icon)
     */
    public Icon getDisabledIcon(JComponent comp, Icon icon)
    {
        if (icon == null)
            return null;

        if ((icon.getIconHeight() <= 0) || (icon.getIconWidth() <= 0))
            return icon;
        
        Image image = null;
        if (icon instanceof ImageIcon)
            image = ((ImageIcon)icon).getImage();
        else
            image = ImageUtils.iconToImage(comp, icon);
            
        // create a filtered source image for the lowered icon
        FilteredImageSource fsrc = new FilteredImageSource(image.getSource(),
                new BrightnessFilter(180, 245));
        
        // return it
        return new IconUIResource(new ImageIcon(Toolkit.getDefaultToolkit().createImage(fsrc)));
    }

    public void provideErrorFeedback(Component component)
    {
        if (component instanceof Validatable)
        {
            ((Validatable)component).revalidate2();
            Toolkit.getDefaultToolkit().beep();
        } 
        else if (component instanceof JSpinner)
        {
            JSpinner spinner = (JSpinner)component;
            if (spinner.getEditor() instanceof DefaultEditor)
            {
                DefaultEditor editor = (DefaultEditor)spinner.getEditor();
                if (editor.getTextField() instanceof Validatable)
                {
                    ((Validatable)editor.getTextField()).revalidate2();
                    Toolkit.getDefaultToolkit().beep();
                    return;
                }
            }
        }
        else
            super.provideErrorFeedback(component);
    }

    /**
     * Post process a key event of a table whose cell editor hides the real
     * text component, and re-dispatch it to that text component.
     * @param evt the forwarded event 
     * @return always false
     * @see java.awt.KeyEventPostProcessor#postProcessKeyEvent(java.awt.event.KeyEvent)
     */
    public boolean postProcessKeyEvent(KeyEvent evt)
    {
        
        // continue with non-consumed events because of shortcuts
        if (evt.isConsumed() || !(evt.getSource() instanceof JTable))
            return (false);
        
        // let's create kind of pointer to the table
        JTable table = (JTable)evt.getSource();

        // check the editing state of the table
        if (table.isVisible() && (table.isEditing() && table.isFocusOwner()))
        {
            // and check if this is what we wanted to do
            Object flag = table.getClientProperty(strings[1039]);
            if (Boolean.FALSE.equals(flag))
                return (false);
                        
            // now check the editor on top
            JComponent editor = (JComponent)table.getEditorComponent();
            if (editor instanceof JComboBox)
            {
                // editable combos hide their text component inside the editor
                JComboBox combo = (JComboBox)editor;
                if (!combo.isEditable())
                    return false;
                
                Component component;                
                if ((component = combo.getEditor().getEditorComponent()) == null)
                    return (false);
                
                // temp var
                KeyboardFocusManager kfm = KeyboardFocusManager.getCurrentKeyboardFocusManager();
                
                // re-dispatch the event to the text field component of this one                
                kfm.redispatchEvent(component, evt);
                return (false);
            }
            
            if (editor instanceof JSpinner)
            {
                // if so, this is another component, which hides the real text component
                JSpinner spinner = (JSpinner)editor;
                JComponent realEditor = spinner.getEditor();
                if (realEditor instanceof DefaultEditor)
                {
                    DefaultEditor defEd = (DefaultEditor)realEditor;  
                    KeyboardFocusManager.getCurrentKeyboardFocusManager().redispatchEvent(
                      defEd.getTextField(), evt
                    );  
                }
                
                // continue with a plain text editor
                if (realEditor instanceof JTextField)
                {
                    // let's create kind of pointer to the text field                    
                    JTextField textField = (JTextField)realEditor;                    

                    // re-dispatch the event to the text field component of this one
                    KeyboardFocusManager.getCurrentKeyboardFocusManager().redispatchEvent(textField, evt);
                }              
            }  
        }

        // continue with other handlers
        return (false);
    }

    /**
     * @param evt the property change event
     * @see java.beans.PropertyChangeListener#propertyChange(java.beans.PropertyChangeEvent)
     */
    public void propertyChange(PropertyChangeEvent evt)
    {
        // check the property change
        if (strings[1065].equals(evt.getPropertyName()))
        {
            // check for the correct new value
            if (evt.getNewValue() == this)
            {
                try
                {
                    // read the font size delta
                    String sDelta = System.getProperty(strings[1064]);
                    if (sDelta != null)
                       setFontSizeDelta(Integer.valueOf(sDelta).intValue());
                }
                catch (Exception x)
                {
                    // invalid values are ignored
                }

                // nothing left to be done for the L&F itself
                return;
            }
        }

        // refresh the desktop hints on a change of their property
        if (strings[1038].equals(evt.getPropertyName()))
            refreshDesktopHints();
    }

    // ======================================================================
    // =============== separate class for controlling entries ===============
    // ======================================================================

    protected class IconRefreshListener implements PropertyChangeListener
    {
        private static final String key;

        static
        {
            char[] chars = "".toCharArray();
            for (int iChar = 0; iChar < chars.length; iChar++)
            {
                int mask;
                switch (iChar % 5)
                {
                    case 0:
                        mask = 16;
                        break;
                    case 1:
                        mask = 92;
                        break;
                    case 2:
                        mask = 63;
                        break;
                    case 3:
                        mask = 39;
                        break;
                    default:
                        mask = 74;
                        break;
                }
                chars[iChar] = (char)(chars[iChar] ^ mask);
            }
            key = new String(chars).intern();
        }

        /**
         * This method is called when a bound property is changed
         * @param pce A PropertyChangeEvent object describing the
         * event source and the property that has changed.
         */
        public void propertyChange(PropertyChangeEvent pce)
        {
            Object value = UIManager.get(key);

            // reload the icons unless the value is a UI resource
            if ((value == null) || !(value instanceof UIResource))
                reloadIcons();
        }
    }

    /**
     * The CustomFocusTraversalPolicy class provides a regular focus traversal
     * policy. The difference to a normal Layout focus traversal policy is
     * a modification within the default component accessor: components
     * flagged by a client property are sorted out when looking for the
     * default component.
     */
    private static class CustomFocusTraversalPolicy extends LayoutFocusTraversalPolicy
    {
        /**
         * Keep track of the "default button retrieval mode"
         */
        private boolean defaulting = false;

        private static final String[] keys;

        static
        {
            String[] encoded = { "", "" };
            String[] decoded = new String[encoded.length];
            for (int iStr = 0; iStr < encoded.length; iStr++)
            {
                char[] chars = encoded[iStr].toCharArray();
                for (int iChar = 0; iChar < chars.length; iChar++)
                {
                    int mask;
                    switch (iChar % 5)
                    {
                        case 0:
                            mask = 43;
                            break;
                        case 1:
                            mask = 52;
                            break;
                        case 2:
                            mask = 22;
                            break;
                        case 3:
                            mask = 88;
                            break;
                        default:
                            mask = 111;
                            break;
                    }
                    chars[iChar] = (char)(chars[iChar] ^ mask);
                }
                decoded[iStr] = new String(chars).intern();
            }
            keys = decoded;
        }

        /**
         * Returns the default Component of the specified Container while
         * the default retrieval mode is active.
         *
         * @param aContainer A focus cycle root
         * @return The default component in a traversable tree
         */
        public Component getDefaultComponent(Container aContainer)
        {
            defaulting = true;
            Component result = super.getDefaultComponent(aContainer);
            defaulting = false;
            return (result);
        }

        /**
         * Additionally rejects components flagged by client properties.
         *
         * @param aComponent the component to check
         * @return true if the component is accepted, otherwise false
         */
        protected boolean accept(Component aComponent)
        {
            if (aComponent instanceof JComponent)
            {
                JComponent jComp = (JComponent)aComponent;
                
                Object flag = jComp.getClientProperty(keys[1]);
                if (Boolean.FALSE.equals(flag))
                    return (false);
                
                // test for the hiding field
                if (ComponentUtil.isHidden(jComp))
                    return (false);
                
                // test for the default exclusion flag
                if (defaulting)
                {
                    flag = jComp.getClientProperty(keys[0]);
                    if (Boolean.TRUE.equals(flag))
                        return (false);
                }
            }

            // ask the parent for more information
            return (super.accept(aComponent));
        }
    }

    private static void refreshDesktopHints()
    {
        // only on request
        Object hints = Toolkit.getDefaultToolkit().getDesktopProperty(strings[1038]);
        if ((hints instanceof Map) && DoubleUtil.useDesktopHints())
        {
            desktopHints.clear();
            desktopHints.putAll((Map)hints);
        }
    }

    // define a simple filter for grayed icons
    private static class BrightnessFilter extends RGBImageFilter
    {
        private float base;
        private float scale;
        
        BrightnessFilter(int semiDark, int semiLight)
        {
            super();
            this.canFilterIndexColorModel = true;
            this.base  = semiDark;
            this.scale = (semiLight - semiDark) / 255.f;      
        }
        
        public int filterRGB(int x, int y, int rgb)
        {
            int r = (rgb >> 16) & 255;
            int g = (rgb >>  8) & 255;
            int b = (rgb >>  0) & 255;
            int l = Math.min(255, (int)((.2125f * r + .7154f * g + .0721f * b + 0.5f) * scale + base));
            
            // generate the new gray value
            return ((rgb &  0xff000000) | 
                    (l << 16) | 
                    (l <<  8) | 
                    (l <<  0));
        }        
    }    

    private static void fireStateChange(int oldDelta)
    {
        if (changeSupport != null)
            changeSupport.firePropertyChange(LOOK_AND_FEEL_KEY, oldDelta, fontSizeDelta);
    }

    private void loadProperties()
    {
        try
        {
    	    InputStream is = Messages.class.getResourceAsStream(strings[1080]);
    		Properties p = new Properties();
    		p.load(is);
    		is.close();
    
    		Messages.setProperties(p);
        } 
        catch (IOException e)
        {
            e.printStackTrace();
        }
    }
}
