/*
 * Extends the Metal look and feel with theme colours, icons, gray disabled icons, error feedback
 * for feedback text fields, and key forwarding into table cell editors. initSystemColorDefaults,
 * putThemeDefaults and installIcons write colour and icon entries into UIDefaults, while a single
 * shared UIDefaultsRefreshListener reinstalls the icons when the defaults change. Static state
 * (rendering hints, change support, the shared listener and the countEnabled flag) is shared by
 * all instances. Theme listeners register through changeSupport and receive the property-change
 * events fired by fireValueChanged. Nested classes supply a grayscale image filter and a focus
 * traversal policy that skips flagged components.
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
import com.nokia.laf.util.LafUtils;
import com.nokia.widgets.icons.ArrowIcon;
import com.nokia.widgets.icons.IconLibrary;
import com.nokia.widgets.text.FeedbackTextField;
import com.nokia.widgets.util.ComponentUtil;
import com.nokia.widgets.util.IconUtil;
import com.nokia.widgets.util.Messages;
import com.nokia.widgets.util.PlatformUtil;
import com.nokia.widgets.util.ThemeColors;

public class ThemeLookAndFeel extends MetalLookAndFeel implements KeyEventPostProcessor, PropertyChangeListener
{
    public static final String KEY;
    private static boolean loaded;
    private static int currentValue;
    /**
     * Starts empty and is filled only by loadDesktopHints, so it stays empty until that runs with
     * a Map-valued desktop property.
     */
    private static RenderingHints desktopHints = new RenderingHints(null);
    /**
     * Created lazily by getUiDefaultsListener and shared by every instance of this class.
     */
    private static PropertyChangeListener changeListener;
    /**
     * Every theme-listener method checks this for null, so until it is assigned, adding, removing
     * and firing all do nothing.
     */
    private static SwingPropertyChangeSupport changeSupport;
    private static JFrame frame;
    /**
     * Several methods copy this into a local flag on entry. When it is false, they return after
     * the first matching branch instead of falling through to later branches.
     */
    public static boolean countEnabled;
    private static final String[] strings;

    /**
     * Values are given as alternating key and value entries, so the array must keep an even length
     * for putDefaults to pair them correctly. Colour-array values hold two- or three-step colour
     * sets.
     */
    private void putThemeDefaults(UIDefaults defaults)
    {
        Object[] values = { 
        strings[1289], new Color(255, 164, 39), strings[1292], new Color(242, 145, 48), strings[1306], new Color[] { LafUtils.parseColor(strings[1290]), LafUtils.parseColor(strings[1283]) }, strings[1281], new Color[] { new Color(110, 110, 110), ThemeColors.mutedColor() }, strings[1309], Integer.valueOf(17), strings[1315], Integer.valueOf(8), strings[1310], strings[1282], strings[1320], new Color[] { new Color(244, 117, 0, 15), new Color(244, 117, 0, 40), new Color(244, 117, 0, 80) }, strings[1312], LafUtils.parseColor(strings[1299]), strings[1285], LafUtils.parseColor(strings[1316]), strings[1300], LafDefaults.accentColor,
        strings[1287], getBlack(), strings[1308], new Color[] { LafUtils.parseColor(strings[1303]), LafUtils.parseColor(strings[1301]) }, strings[1302], new ColorUIResource(LafUtils.parseColor(strings[1284])), strings[1317], LafUtils.withAlpha(LafUtils.parseColor(strings[1318]), 41), strings[1298], new Color[] { Color.decode(strings[1294]), Color.decode(strings[1291]) }, strings[1314], new ColorUIResource(255, 130, 0), strings[1311], new ColorUIResource(LafUtils.parseColor(strings[1304])), strings[1286], new ColorUIResource(LafUtils.parseColor(strings[1305])), strings[1319], new Color[] { ThemeColors.lightShade(), ThemeColors.mediumShade(), ThemeColors.darkShade() }, strings[1321], new Color[] { LafUtils.parseColor(strings[1313]), LafUtils.parseColor(strings[1296]) }, strings[1288], new Color[] { LafUtils.parseColor(strings[1280]), LafUtils.parseColor(strings[1293]) }, strings[1307], LafUtils.withAlpha(LafDefaults.secondaryColor(), 170), strings[1297], new Color[] { LafUtils.withAlpha(LafDefaults.primaryColor(), 16), LafUtils.withAlpha(LafDefaults.primaryColor(), 30), LafUtils.withAlpha(LafDefaults.primaryColor(), 68) }, strings[1295], getWhite() };
        defaults.putDefaults(values);
    }

    /**
     * Calls the Metal version first so its system colour entries exist, then overwrites chosen
     * keys with theme colours. Later puts replace earlier ones for the same key.
     */
    @Override
    protected void initSystemColorDefaults(UIDefaults defaults)
    {
        super.initSystemColorDefaults(defaults);
        
        defaults.put(strings[20], new ColorUIResource(LafUtils.parseColor(strings[8])));
        defaults.put(strings[7], getCurrentTheme().getControlInfo());
        
        defaults.put(strings[14], LafDefaults.controlColor);
        
        defaults.put(strings[0], ThemeLookAndFeel.getWhite());
        defaults.put(strings[15], getControlInfo());
        defaults.put(strings[16], new ColorUIResource(Color.decode(strings[10])));
        
        defaults.put(strings[4], LafDefaults.textColor);
        defaults.put(strings[6], LafDefaults.primaryColor());
        defaults.put(strings[11], LafDefaults.highlightColor);

        defaults.put(strings[9], LafDefaults.menuColor);
        defaults.put(strings[21], LafDefaults.selectionColor());
        defaults.put(strings[19], ThemeLookAndFeel.getWhite());
        defaults.put(strings[12], LafDefaults.infoColor);
        defaults.put(strings[1], LafDefaults.backgroundColor());
        defaults.put(strings[13], LafDefaults.inactiveColor);
        defaults.put(strings[3], LafDefaults.activeColor);
        defaults.put(strings[18], LafDefaults.secondaryColor());
        // The foreground for this key is black or white depending on
        // PlatformUtil.useBlackForeground(), so it contrasts with the platform's background
        // choice.
        defaults.put(strings[2], PlatformUtil.useBlackForeground() ? ThemeLookAndFeel.getBlack() : ThemeLookAndFeel.getWhite());

        defaults.put(strings[22], getCurrentTheme().getControlInfo());
        defaults.put(strings[5], new ColorUIResource(LafUtils.parseColor(strings[17])));
    }

    /**
     * Puts the theme icons into the global UIManager defaults rather than a defaults table passed
     * in, so it can also be called later by the refresh listener.
     */
    protected void installIcons()
    {
        Object[] values = new Object[] {
                strings[1258], new ArrowIcon(16, 6, getFocusColor(), 7),
                strings[1263], new ArrowIcon(16, 6, getFocusColor(), 3),
                strings[1262], IconLibrary.checkIcon(),
                strings[1264], IconBuilder.create(strings[1269], strings[1259], strings[1271]),
                strings[1265], LafUtils.createIcon(strings[1260]),
                strings[1261], makeIcon(getClass(), strings[1268]),
                strings[1270], makeIcon(getClass(), strings[1267]),
                strings[1266], IconLibrary.radioIcon()
        };
        UIDefaults uidefaults = UIManager.getDefaults();
        // UIManager.getDefaults() is checked for null before use. When it is null, no icons are
        // installed.
        if(uidefaults != null)
            uidefaults.putDefaults(values);
    }

    /**
     * Returns one shared listener, created on first call. Because the field is static, the
     * listener stays bound to the instance that first created it, and its icon refresh calls
     * installIcons on that instance.
     */
    protected PropertyChangeListener getUiDefaultsListener()
    {
        if(changeListener == null)
            changeListener = new UIDefaultsRefreshListener();
        return changeListener;
    }

    /**
     * Registration is silently ignored while changeSupport is null.
     */
    public static void addThemeListener(PropertyChangeListener l)
    {
        if(changeSupport != null)
            changeSupport.addPropertyChangeListener(l);
    }

    public static void removeThemeListener(PropertyChangeListener l)
    {
        if(changeSupport != null)
            changeSupport.removePropertyChangeListener(l);
    }

    /**
     * Builds black colours whose alpha rises by alphaStep per stop. For example, (10, 20, 3) gives
     * alphas 10, 30 and 50. Each alpha must stay within 0 to 255, or the Color constructor throws
     * IllegalArgumentException.
     */
    public static Color[] createAlphaRamp(int baseAlpha, int alphaStep, int stopCount)
    {
        boolean flag = countEnabled;
        Color colors[] = new Color[stopCount];
        for(int i = 0; i < colors.length; i++)
        {
            colors[i] = new Color(0, 0, 0, baseAlpha + i * alphaStep);
            if(flag)
                break;
        }

        return colors;
    }

    @Override
    public Icon getDisabledSelectedIcon(JComponent comp, Icon icon)
    {
        return getDisabledIcon(comp, icon);
    }

    /**
     * Gives both normal and selected disabled icons the same grayscale look by filtering the
     * icon's pixels.
     */
    @Override
    public Icon getDisabledIcon(JComponent disabledButton, Icon icon)
    {
        if(icon == null)
            return null;
        // An icon with a zero or negative size cannot be turned into an image, so it is returned
        // unchanged.
        if(icon.getIconHeight() <= 0 || icon.getIconWidth() <= 0)
            return icon;
        ImageIcon imageicon = null;
        Image image;
        // An ImageIcon already has an image. Any other icon is drawn into an image with
        // IconUtil.toImage using the button.
        if(icon instanceof ImageIcon)
            image = ((ImageIcon)icon).getImage();
        else
            image = IconUtil.toImage(disabledButton, icon);
        // Maps every pixel's brightness into the range 180 to 245, giving a light gray version
        // that keeps the original alpha.
        FilteredImageSource filteredimagesource = new FilteredImageSource(image.getSource(), new GrayscaleImageFilter(180, 245));
        imageicon = new ImageIcon(Toolkit.getDefaultToolkit().createImage(filteredimagesource));
        // Wrapping the icon as a UIResource marks it as supplied by the look and feel rather than
        // set by the application.
        return new IconUIResource(imageicon);
    }

    /**
     * Text fields that support visible feedback get that feedback plus a beep. When countEnabled
     * is false, they return before the Metal default, so there is no second beep.
     */
    @Override
    public void provideErrorFeedback(Component component)
    {
        boolean flag = countEnabled;
        if(component instanceof FeedbackTextField)
        {
            ((FeedbackTextField)component).showErrorFeedback();
            Toolkit.getDefaultToolkit().beep();
            if(!flag)
                return;
        }
        // A spinner's text field is reached through its DefaultEditor. When countEnabled is false,
        // a spinner returns here even if no feedback was shown.
        if(component instanceof JSpinner)
        {
            JSpinner jspinner = (JSpinner)component;
            if(jspinner.getEditor() instanceof JSpinner.DefaultEditor)
            {
                JSpinner.DefaultEditor defaulteditor = (JSpinner.DefaultEditor)jspinner.getEditor();
                if(defaulteditor.getTextField() instanceof FeedbackTextField)
                {
                    ((FeedbackTextField)defaulteditor.getTextField()).showErrorFeedback();
                    Toolkit.getDefaultToolkit().beep();
                }
            }
            if(!flag)
                return;
        }
        super.provideErrorFeedback(component);
    }

    /**
     * Runs after normal dispatch for every key event. It always returns false, so other
     * post-processors and default handling still see the event.
     */
    @Override
    public boolean postProcessKeyEvent(KeyEvent e)
    {
        boolean flag = countEnabled;
        if(e.isConsumed() || !(e.getSource() instanceof JTable))
            return false;
        JTable jtable = (JTable)e.getSource();
        // Forwarding applies only while the visible table is editing and holds focus itself. A
        // table can opt out by setting the client property to Boolean.FALSE.
        if(!jtable.isVisible() || !jtable.isEditing() || !jtable.isFocusOwner() || Boolean.FALSE.equals(jtable.getClientProperty(strings[24])))
            return false;
        JComponent jcomponent = (JComponent)jtable.getEditorComponent();
        // For an editable combo box, the key goes to the combo's own editor field. A non-editable
        // combo receives nothing.
        if(jcomponent instanceof JComboBox)
        {
            JComboBox jcombobox = (JComboBox)jcomponent;
            if(jcombobox.isEditable())
            {
                Component component = jcombobox.getEditor().getEditorComponent();
                if(component != null)
                    KeyboardFocusManager.getCurrentKeyboardFocusManager().redispatchEvent(component, e);
            }
            if(!flag)
                return false;
        }
        // The spinner's text field receives the key, either through its DefaultEditor or when the
        // editor is a JTextField itself.
        if(jcomponent instanceof JSpinner)
        {
            JSpinner jspinner = (JSpinner)jcomponent;
            JComponent editor = jspinner.getEditor();
            if(editor instanceof JSpinner.DefaultEditor)
            {
                JSpinner.DefaultEditor defaulteditor = (JSpinner.DefaultEditor)editor;
                KeyboardFocusManager.getCurrentKeyboardFocusManager().redispatchEvent(defaulteditor.getTextField(), e);
                if(!flag)
                    return false;
            }
            if(editor instanceof JTextField)
            {
                JTextField jtextfield = (JTextField)editor;
                KeyboardFocusManager.getCurrentKeyboardFocusManager().redispatchEvent(jtextfield, e);
            }
        }
        return false;
    }

    /**
     * Listens for two property names. One applies a font-size offset only when the new value is
     * this instance, and the other refreshes desktop rendering hints.
     */
    @Override
    public void propertyChange(PropertyChangeEvent evt)
    {
        if(strings[1275].equals(evt.getPropertyName()) && evt.getNewValue() == this)
        {
            try
            {
                // The offset comes from a system property that must parse as an integer. A
                // non-numeric value throws, and the exception is caught below.
                String property = System.getProperty(strings[1276]);
                if(property != null)
                    setFontSizeOffset(Integer.valueOf(property).intValue());
                return;
            }
            catch(Exception ex)
            {
                // A parse failure ends handling when countEnabled is false. Otherwise it falls
                // through to the desktop-hints check.
                if(!countEnabled)
                    return;
            }
        }
        if(strings[1277].equals(evt.getPropertyName()))
        {
            loadDesktopHints();
        }
    }

    /**
     * Replaces all current hints with the desktop property's map, clearing first so keys absent
     * from the new map are dropped. If the property is not a Map or PlatformUtil.useDesktopHints()
     * is false, the previous hints are kept.
     */
    private static void loadDesktopHints()
    {
        Object obj = Toolkit.getDefaultToolkit().getDesktopProperty(strings[1274]);
        if((obj instanceof Map) && PlatformUtil.useDesktopHints())
        {
            desktopHints.clear();
            desktopHints.putAll((Map)obj);
        }
    }

    // Notifies listeners that the current value changed from the given previous value.
    private static void fireValueChanged(int previousValue)
    {
        // Sends the previous value and currentValue as Integers. PropertyChangeSupport does not
        // notify listeners when the two are equal.
        if(changeSupport != null)
            changeSupport.firePropertyChange(strings[1409], previousValue, currentValue);
    }

    /**
     * Loads message properties from a resource located relative to the Messages class and hands
     * them to Messages.setProperties.
     */
    private void loadResourceProperties()
    {
        try
        {
            InputStream inputstream = Messages.class.getResourceAsStream(strings[1273]);
            Properties properties = new Properties();
            properties.load(inputstream);
            inputstream.close();
            Messages.setProperties(properties);
        }
        catch(IOException ex)
        {
            // On an IOException the trace is printed and Messages keeps its earlier properties.
            ex.printStackTrace();
        }
    }

    /**
     * Reinstalls the theme icons on a defaults change, unless the entry under uiKey is currently a
     * UIResource.
     */
    protected class UIDefaultsRefreshListener implements PropertyChangeListener
    {
        private static final String uiKey;

        // Decodes the UI key by XOR with a repeating five-value mask.
        static
        {
            char chars[] = "".toCharArray();
            for(int index = 0; index < chars.length; index++)
            {
                int mask;
                switch(index % 5)
                {
                case 0: 
                    mask = 70;
                    break;

                case 1: 
                    mask = 100;
                    break;

                case 2: 
                    mask = 77;
                    break;

                case 3: 
                    mask = 82;
                    break;

                default: 
                    mask = 54;
                    break;
                }
                chars[index] = (char)(chars[index] ^ mask);
            }
            uiKey = new String(chars).intern();
        }

        @Override
        public void propertyChange(PropertyChangeEvent evt)
        {
            // A UIResource value under this key means the look-and-feel-supplied entry is still in
            // place, so the icons are left alone.
            if(UIManager.get(uiKey) instanceof UIResource)
                return;
            ThemeLookAndFeel.this.installIcons();
        }
    }

    /**
     * Converts each pixel to a gray level and compresses it linearly into the range from offset to
     * max.
     */
    private static class GrayscaleImageFilter extends RGBImageFilter
    {

        private float offset;
        private float scale;

        GrayscaleImageFilter(int offset, int max)
        {
            canFilterIndexColorModel = true;
            this.offset = offset;
            // With the values used by getDisabledIcon (180 and 245), scale is 65 / 255, about
            // 0.255.
            scale = (float)(max - offset) / 255F;
        }

        @Override
        public int filterRGB(int x, int y, int rgb)
        {
            // Weighted sum of red, green and blue. The weights add up to 1.0, so the result stays
            // within 0 to 255.
            float luminance = 0.2125F * (float)(rgb >> 16 & 0xff) + 0.7154F * (float)(rgb >> 8 & 0xff) + 0.0721F * (float)(rgb & 0xff);
            // White gives (255.5 × 0.255) + 180, about 245, and black gives about 180. Math.min
            // caps the result at 255.
            int gray = Math.min(255, (int)((luminance + 0.5F) * scale + offset));
            // Keeps the original alpha byte and writes the same gray value into the red, green and
            // blue channels.
            return rgb & 0xff000000 | gray << 16 | gray << 8 | gray << 0;
        }
    }

    /**
     * Layout-order focus traversal that rejects components flagged through client properties or by
     * ComponentUtil.
     */
    private static class FilteredFocusTraversalPolicy extends LayoutFocusTraversalPolicy
    {
        @Override
        public Component getDefaultComponent(Container container)
        {
            // Sets the flag only while the default component is being chosen, so accept applies
            // its extra rule just during that search.
            inDefaultComponent = true;
            Component c = super.getDefaultComponent(container);
            inDefaultComponent = false;
            return c;
        }

        @Override
        protected boolean accept(Component component)
        {
            if(component instanceof JComponent)
            {
                JComponent jc = (JComponent)component;
                // A Boolean.FALSE first property, or exclusion by ComponentUtil, rejects the
                // component for any traversal.
                if(Boolean.FALSE.equals(jc.getClientProperty(keys[0])) || ComponentUtil.isFocusExcluded(jc))
                    return false;
                // A Boolean.TRUE second property skips the component only as the default focus
                // target. It can still be reached by normal traversal.
                if(inDefaultComponent && Boolean.TRUE.equals(jc.getClientProperty(keys[1])))
                    return false;
            }
            return super.accept(component);
        }

        private boolean inDefaultComponent = false;
        private final static String keys[];

        // Decodes the client property keys by XOR with a repeating five-value mask.
        static 
        {
            String encoded[] = { "", "" };
            String as[] = new String[2];
            for(int n = 0; n < encoded.length; n++)
            {
                char chars[] = encoded[n].toCharArray();
                for(int index = 0; index < chars.length; index++)
                {
                    int mask;
                    switch(index % 5)
                    {
                    case 0: 
                        mask = 7;
                        break;

                    case 1: 
                        mask = 12;
                        break;

                    case 2: 
                        mask = 48;
                        break;

                    case 3: 
                        mask = 56;
                        break;

                    default: 
                        mask = 124;
                        break;
                    }
                    chars[index] = (char)(chars[index] ^ mask);
                }
                as[n] = new String(chars).intern();
            }
            keys = as;
        }
    }
}
