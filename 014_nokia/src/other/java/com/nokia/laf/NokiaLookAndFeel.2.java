/*
 * Extends the Metal look and feel with its own colour and icon defaults, greyed disabled icons,
 * error feedback for validating fields, and a key post-processor that sends keys typed on an
 * editing table into the editor inside a combo box or spinner cell. Colour defaults are written
 * into the table Swing passes in, while icon defaults go straight into the UIManager's current
 * defaults and are rebuilt by a shared listener whenever the watched key stops holding a
 * UIResource. Static state is shared by every instance: a property-change support for level
 * events, the desktop rendering hints, the icon listener, and a guard value that several methods
 * read to decide whether to return early.
 */
package com.nokia.laf;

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
import com.nokia.laf.util.LookAndFeelUtil;
import com.nokia.widgets.icons.Icons;
import com.nokia.widgets.icons.ShapeIcon;
import com.nokia.widgets.text.ValidatingEntry;
import com.nokia.widgets.util.ComponentUtil;
import com.nokia.widgets.util.DefaultColors;
import com.nokia.widgets.util.IconLoader;
import com.nokia.widgets.util.IconTinter;
import com.nokia.widgets.util.PlatformUtil;

/**
 * This class is the main LAF class
 */
public class NokiaLookAndFeel extends MetalLookAndFeel implements KeyEventPostProcessor, PropertyChangeListener 
{
    /**
     *
     * Creates default colors and puts those in UIDefaults.
     *
     * @param defaults the defaults to fill
     */
    private void addColorDefaults(UIDefaults defaults) 
    {
        // Key and value entries alternate, so adding or removing one without its partner shifts
        // every later pair. Values mix single colours, colour arrays, integers and a string. Every
        // value is computed once, when this method runs, so later changes to ColorScheme show up
        // only if the defaults are rebuilt. Only the ColorUIResource-wrapped entries count as
        // look-and-feel resources; the plain Color values do not.
        Object[] colors =
        {            
            s[1318], new Color(255, 164, 39),
            s[1284], new Color(242, 145, 48),
            s[1283], new Color[]{LookAndFeelUtil.toColor(s[1281]), LookAndFeelUtil.toColor(s[1311])},
            s[1302], new Color[]{new Color(110, 110, 110), DefaultColors.borderColor()},
            s[1292], 17,
            s[1321], 8,
            s[1298], s[1297],
            s[1289], new Color[]{new Color(244, 117, 0, 15), new Color(244, 117, 0, 40), new Color(244, 117, 0, 80)},
            s[1308], LookAndFeelUtil.toColor(s[1290]),
            s[1288], LookAndFeelUtil.toColor(s[1293]),
            s[1307], ColorScheme.highlight,
            s[1316], getBlack(),
            s[1309], new Color[]{LookAndFeelUtil.toColor(s[1282]), LookAndFeelUtil.toColor(s[1285])},
            s[1294], new ColorUIResource(LookAndFeelUtil.toColor(s[1313])),
            s[1286], LookAndFeelUtil.withAlpha(LookAndFeelUtil.toColor(s[1301]), 41),
            s[1314], new Color[]{Color.decode(s[1306]), Color.decode(s[1315])},
            s[1320], new ColorUIResource(255, 130, 0),
            s[1291], new ColorUIResource(LookAndFeelUtil.toColor(s[1312])),
            s[1296], new ColorUIResource(LookAndFeelUtil.toColor(s[1280])),
            s[1303], new Color[]{DefaultColors.gradientStart(), DefaultColors.gradientMiddle(), DefaultColors.gradientEnd()},
            s[1310], new Color[]{LookAndFeelUtil.toColor(s[1304]), LookAndFeelUtil.toColor(s[1300])},
            s[1299], new Color[]{LookAndFeelUtil.toColor(s[1295]), LookAndFeelUtil.toColor(s[1317])},
            s[1319], LookAndFeelUtil.withAlpha(ColorScheme.getAccent(), 170),
            s[1305], new Color[]
            {
                LookAndFeelUtil.withAlpha(ColorScheme.getBase(), 16),
                LookAndFeelUtil.withAlpha(ColorScheme.getBase(), 30),
                LookAndFeelUtil.withAlpha(ColorScheme.getBase(), 68)
            },
            s[1287], getWhite()
        };
        // putDefaults reads the array two entries at a time as key and value.
        defaults.putDefaults(colors);  //Puts Object[] array into Hashtable
    }


    /**
     * The base class runs first so that the puts below replace the theme's system colours for any
     * key they share. Reversing the order would let Metal's values win.
     */
    @Override
    protected void initSystemColorDefaults(UIDefaults defaults) 
    {
        //super fills in the theme's system colors
        super.initSystemColorDefaults(defaults);
        
        /** ############################################################################
          * OVERRIDES OF METAL DEFAULTS
          */
        defaults.put(s[1243], new ColorUIResource(LookAndFeelUtil.toColor(s[1240])));
        // Takes the control info colour from the current theme as it stands at this moment, not a
        // fixed value.
        defaults.put(s[1249], getCurrentTheme().getControlInfo());
        defaults.put(s[1248], ColorScheme.shadow);
        defaults.put(s[1250], getWhite());
        defaults.put(s[1237], getControlInfo());
        defaults.put(s[1241], new ColorUIResource(Color.decode(s[1236])));
        defaults.put(s[1252], ColorScheme.panelBackground);
        defaults.put(s[1247], ColorScheme.getBase());
        defaults.put(s[1256], ColorScheme.border);
        defaults.put(s[1242], ColorScheme.foreground);
        defaults.put(s[1245], ColorScheme.getLight());
        defaults.put(s[1238], getWhite());
        defaults.put(s[1255], ColorScheme.darkShadow);
        defaults.put(s[1253], ColorScheme.getDark());
        defaults.put(s[1244], ColorScheme.selection);
        defaults.put(s[1251], ColorScheme.window);
        defaults.put(s[1234], ColorScheme.getAccent());
        // Picks black when the platform reports a light background and white otherwise, so this
        // colour contrasts with the background.
        defaults.put(s[1235], PlatformUtil.isLightBackground() ? getBlack() : getWhite());
        defaults.put(s[1246], getCurrentTheme().getControlInfo());
        defaults.put(s[1239], new ColorUIResource(LookAndFeelUtil.toColor(s[1254])));
    }


    /**
     * Writes into the UIManager's current defaults rather than a table passed in. Every call
     * creates fresh icon instances, and the two shape icons use the focus colour current at call
     * time, so a later theme change reaches them only after this runs again.
     */
    protected void initIconDefaults()
    {      
        Object[] uiDefault = {
        s[1271], 
        new ShapeIcon(16, 6, getFocusColor(), 7),
        s[1268], 
        new ShapeIcon(16, 6, getFocusColor(), 3),      
        s[1277],
        Icons.createIcon(),
        s[1266],
        IconFactory.createIcon(s[1272], s[1274], s[1265]),
        s[1264],
        LookAndFeelUtil.loadIcon(s[1275]),
        s[1276],
        makeIcon(getClass(), s[1269]),
        s[1273], 
        makeIcon(getClass(), s[1267]),
        s[1270], 
        Icons.createAlternateIcon()};
        
        UIDefaults defaults = UIManager.getDefaults();

        // With no defaults table to write into, the icons are built and then dropped.
        if(defaults != null)
        {
            defaults.putDefaults(uiDefault);
        }
    }


    /**
     * The listener is created once and kept in a static field. Because it is an inner-class
     * instance, it stays bound to the look and feel instance that first called this method, and
     * later calls from other instances get that same listener.
     */
    protected PropertyChangeListener getIconListener()
    {        
        if(defaultsListener == null)
        {
            defaultsListener = new IconRefreshListener();
        }

        return defaultsListener;
    }


    /** Reloads the icon defaults unless the watched key holds a UIResource */
    protected class IconRefreshListener implements PropertyChangeListener 
    {
        /**
         * Filled by the static block below and read on every property change.
         */
        private static final String WATCHED_KEY;

        static
        {
            // The do-while loop below XORs each character with a mask chosen by its position
            // modulo 5. For example, index 6 gives 6 % 5 = 1, so mask 123 is used.
            char[] chars = "".toCharArray();
            int i = 0;
            // XOR-decodes the key
            do
            {
                int mask;
                switch(i % 5)
                {
                    case 0:
                        mask = 8;
                        break;
                    case 1:
                        mask = 123;
                        break;
                    case 2:
                        mask = 25;
                        break;
                    case 3:
                        mask = 42;
                        break;
                    default:
                        mask = 73;
                        break;
                }
                chars[i] = (char) (chars[i] ^ mask);
                i++;
            }
            while(i < chars.length);
            // Interning lets this key share one instance with equal strings used elsewhere.
            WATCHED_KEY = new String(chars).intern();
        }

        @Override
        public void propertyChange(PropertyChangeEvent event) 
        {
            // Reacts to every event, whatever the property name. A missing value also triggers the
            // reload, because null is never an instance of UIResource.
            if(!(UIManager.get(WATCHED_KEY) instanceof UIResource)) 
            { 
                NokiaLookAndFeel.this.initIconDefaults();
            }
        }
    }


    public static void addChangeListener(PropertyChangeListener l)
    {
        // While changeSupport is null the listener is not registered at all and is not kept for
        // later.
        if(changeSupport != null) changeSupport.addPropertyChangeListener(l);
    }


    public static void removeChangeListener(PropertyChangeListener l)
    {
        if(changeSupport != null) changeSupport.removePropertyChangeListener(l);
    }


    /**
     * Builds black colours whose alpha rises from minAlpha by step. For example, (20, 10, 3) gives
     * alphas 20, 30 and 40. No clamping is done, so any alpha outside 0..255 makes the Color
     * constructor throw. When guard is nonzero the loop stops after index 0 and the remaining
     * slots stay null.
     */
    public static Color[] createAlphaRamp(int minAlpha, int step, int steps)
    {	       
        int guardValue = guard;
        Color[] cc = new Color[steps];
        for(int i = 0; i < cc.length; i++)
        {
            cc[i] = new Color(0,0,0, minAlpha + (i * step));
            if(guardValue != 0)
            {
                break;
            }
        }
        return cc;
    }


    @Override
    public Icon getDisabledSelectedIcon(JComponent component, Icon icon) 
    {
        // Selected and unselected disabled icons are drawn the same way.
        return getDisabledIcon(component, icon);
    }


    @Override
    public Icon getDisabledIcon(JComponent component, Icon icon) 
    {	
        if(icon == null) { return null; }

        // Icons with a zero or negative width or height are returned unchanged instead of being
        // filtered.
        if(icon.getIconHeight() > 0 && icon.getIconWidth() > 0)
        {	           
            Image image;
            // An ImageIcon already holds an image. Any other icon is first painted into an image
            // through IconTinter.
            if(icon instanceof ImageIcon)
            {	        	
                image = ((ImageIcon)icon).getImage();	           
            }
            else
            {
                image = IconTinter.toImage(component, icon);
            }
            // Maps each pixel's luminance into the 180..245 range, so a disabled icon becomes
            // light grey whatever its colours were.
            FilteredImageSource producer = new FilteredImageSource(image.getSource(),
                                        new BrightnessFilter(180, 245));
            // The result is marked as a UIResource, and a new image is produced on each call.
            return new IconUIResource(new ImageIcon(Toolkit.getDefaultToolkit().createImage(producer)));
        }

        return icon;
    }


    @Override
    public void provideErrorFeedback(Component component)
    {
        // With guard at zero, each matched component type gets only its own feedback and the base
        // behaviour is skipped. Otherwise control falls through to the later checks and to the
        // base method.
        int guardValue = guard;
        if(component instanceof ValidatingEntry)
        {        	
            ((ValidatingEntry)component).showError();  
            Toolkit.getDefaultToolkit().beep();
            if(guardValue == 0)
            {
                return;
            }
        }

        // For a spinner, the error is shown only when its default editor's text field is a
        // ValidatingEntry. With guard at zero the method still returns here, so a spinner never
        // reaches the base feedback, even when no error was shown.
        if(component instanceof JSpinner)
        {           	
            JSpinner spinner = (JSpinner)component;           	
            if(spinner.getEditor() instanceof JSpinner.DefaultEditor)
            {           		
                JSpinner.DefaultEditor def = (JSpinner.DefaultEditor)spinner.getEditor();
                if(def.getTextField() instanceof ValidatingEntry)
                {        	
                    ((ValidatingEntry)def.getTextField()).showError();  
                    Toolkit.getDefaultToolkit().beep();        	
                }           		
            }
            if(guardValue == 0)
            {
                return;
            }
        }

        super.provideErrorFeedback(component);
    }


    @Override
    public boolean postProcessKeyEvent(KeyEvent event)
    {
        // Every path returns false, so the event is never reported as handled and later
        // post-processors still receive it.
        int guardValue = guard;
        if(event.isConsumed()) { return false; }

        if(event.getSource() instanceof JTable)
        {       	
            JTable table = (JTable)event.getSource();
            // Acts only on a visible table that is editing and owns focus. The table opts out only
            // when its client property is exactly Boolean.FALSE; if the property is absent,
            // forwarding stays on.
            if(!table.isVisible() || !table.isEditing() 
                || !table.isFocusOwner() || Boolean.FALSE.equals(table.getClientProperty(s[1409])))
            {
                return false;
            }
            JComponent comp = (JComponent)table.getEditorComponent();
            if(comp instanceof JComboBox)
            {
                JComboBox combo = (JComboBox)comp;
                // Only an editable combo box has a text editor to receive the keys. A non-editable
                // combo gets nothing forwarded.
                if(combo.isEditable())
                {
                    Component c = combo.getEditor().getEditorComponent();
                    if(c != null)
                    {
                        KeyboardFocusManager.getCurrentKeyboardFocusManager().redispatchEvent(c, event);
                    }
                }

                if(guardValue == 0)
                {
                    return false;
                }
            }

            if(comp instanceof JSpinner)
            {
                JComponent spinnerEditorComponent = ((JSpinner)comp).getEditor();
                
                // For a default spinner editor the keys go to its inner text field. The check that
                // follows handles an editor that is itself a JTextField.
                if(spinnerEditorComponent instanceof JSpinner.DefaultEditor)  //date, number, or list editors
                {
                    JSpinner.DefaultEditor defaultEditor = (JSpinner.DefaultEditor) spinnerEditorComponent;
                    KeyboardFocusManager.getCurrentKeyboardFocusManager().redispatchEvent(defaultEditor.getTextField(), event);
                    if(guardValue == 0)
                    {
                        return false;
                    }
                }
                if(spinnerEditorComponent instanceof JTextField)
                {
                    JTextField editorTextField = (JTextField) spinnerEditorComponent;
                    KeyboardFocusManager.getCurrentKeyboardFocusManager().redispatchEvent(editorTextField, event);
                }
            }
        }        
        return false;
    }

    
    /**
     * Applies the level from a system property when this look and feel is
     * installed, and refreshes the desktop rendering hints on their change.
     */
    @Override
    public void propertyChange(PropertyChangeEvent ev)
    {
        // Applies only when the event's new value is this very instance, so another look and feel
        // being set does not change the level.
        if(s[1262].equals(ev.getPropertyName()) && ev.getNewValue() == this)
        {
            try
            {
                String value = System.getProperty(s[1261]);
                if(value != null)
                {
                    // A value that does not parse as an integer throws NumberFormatException,
                    // which the catch below absorbs. With guard at zero the method then returns
                    // without checking the hints property.
                    setLevel(Integer.valueOf(value));
                }
                return;
            }
            catch(Exception err) { if(guard == 0) { return; } }
        }

        if(s[1263].equals(ev.getPropertyName()))
        {
            refreshDesktopHints();
        }
    }


    private static void refreshDesktopHints()
    {
        // Skips the refresh unless the desktop property is a Map and the platform allows desktop
        // hints. In that case the previous hints stay as they are.
        Object desktopProperty = Toolkit.getDefaultToolkit().getDesktopProperty(s[2]);
        if(desktopProperty instanceof Map && PlatformUtil.useDesktopHints())
        {
            // Clearing before copying stops hints that are missing from the new map from
            // lingering.
            desktopHints.clear();
            desktopHints.putAll((Map) desktopProperty);
        }
    }


    private static void fireLevelChange(int oldLevel)
    {
        if(changeSupport != null)
        {
            // Reports the old level against the current static level. Property-change support
            // fires nothing when the two boxed values are equal.
            changeSupport.firePropertyChange(s[1257], oldLevel, level);
        }
    }


    private void loadIconProperties()
    {
        try
        {
            // The resource is looked up relative to IconLoader's class. An IOException is printed
            // and the icon properties are left unloaded.
            InputStream inputStream = IconLoader.class.getResourceAsStream(s[1260]);
            Properties props = new Properties();
            props.load(inputStream);
            inputStream.close();
            IconLoader.loadProperties(props);
        }
        catch(IOException ioe)
        {
            ioe.printStackTrace();
        }
    }


    /** Greys an image, mapping luminance into a brightness range */
    private static class BrightnessFilter extends RGBImageFilter
    {
        private float base;
        private float scale;

        BrightnessFilter(int min, int max)
        {
            // The filter ignores pixel position, so it can be applied to the palette entries of an
            // indexed image.
            canFilterIndexColorModel = true;
            base = min;
            // For the range 180..245, scale is 65 / 255, about 0.255.
            scale = (max - min) / 255.0F;
        }

        @Override
        public int filterRGB(int x, int y, int rgb)
        {
            // The weights add up to 1.0. A white pixel gives (255 + 0.5) * 0.255 + 180, which is
            // about 245.1 and becomes 245. A black pixel gives about 180.1, which becomes 180.
            int gray = Math.min(255,
                    (int) ((0.2125F * (rgb >> 16 & 0xff) + 0.7154F * (rgb >> 8 & 0xff) + 0.0721F * (rgb & 0xff) + 0.5F) * scale
                    + base));
            // Keeps the alpha byte and replaces red, green and blue with the same grey value.
            return rgb & ~0xffffff | gray << 16 | gray << 8 | gray;
        }
    }


    /** Focus policy that skips components excluded by client properties */
    private static class ClientPropertyFocusPolicy extends LayoutFocusTraversalPolicy
    {
        /**
         * True only while getDefaultComponent is running, so the second key's rule below applies
         * to choosing the default and not to normal traversal.
         */
        private boolean findingDefault = false;
        private static final String[] KEYS;

        static
        {
            // Decoded the same way as the icon listener's key, but with masks 67, 33, 121, 126 and
            // 118 cycling by position.
            String[] encoded = {"", ""};
            String[] decoded = new String[2];
            for(int n = 0; n < encoded.length; n++)
            {
                char[] chars = encoded[n].toCharArray();
                int i = 0;
                // XOR-decodes the key
                do
                {
                    int mask;
                    switch(i % 5)
                    {
                        case 0:
                            mask = 67;
                            break;
                        case 1:
                            mask = 33;
                            break;
                        case 2:
                            mask = 121;
                            break;
                        case 3:
                            mask = 126;
                            break;
                        default:
                            mask = 118;
                            break;
                    }
                    chars[i] = (char) (chars[i] ^ mask);
                    i++;
                }
                while(i < chars.length);
                decoded[n] = new String(chars).intern();
            }
            KEYS = decoded;
        }

        @Override
        public Component getDefaultComponent(Container container)
        {
            // The flag is set around the base search because the base class calls accept while it
            // looks for the default component.
            findingDefault = true;
            Component defaultComponent = super.getDefaultComponent(container);
            findingDefault = false;
            return defaultComponent;
        }

        @Override
        protected boolean accept(Component component)
        {
            if(component instanceof JComponent)
            {
                JComponent jComponent = (JComponent) component;
                // A component whose first key is Boolean.FALSE, or that ComponentUtil excludes, is
                // never a focus target.
                if(Boolean.FALSE.equals(jComponent.getClientProperty(KEYS[0])) || ComponentUtil.isExcluded(jComponent))
                {
                    return false;
                }
                // A component whose second key is TRUE can still be reached by traversal, but it
                // is never picked as the default.
                if(findingDefault && Boolean.TRUE.equals(jComponent.getClientProperty(KEYS[1])))
                {
                    return false;
                }
            }
            return super.accept(component);
        }
    }


    public static final String NAME;

    private static boolean active;

    private static int level;

    /**
     * Starts empty and is shared by every instance. Only refreshDesktopHints changes it.
     */
    private static RenderingHints desktopHints = new RenderingHints(null);

    /** PropertyChangeListener for icon invalidation */
    private static PropertyChangeListener defaultsListener;

    /** The PropertyChangeSupport */
    private static SwingPropertyChangeSupport changeSupport;

    private static JFrame frame;

    /**
     * Read by several methods above. At zero they return early after handling a case; any other
     * value lets control carry on to later checks.
     */
    public static int guard;

    private static final String[] s;

}
