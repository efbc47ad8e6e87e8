/*
 * Extends the Metal look and feel by filling the UI defaults with theme colors, system colors and
 * icons, and by adding behaviour for disabled icons, input error feedback and key events in table
 * cell editors. A nested focus policy skips components marked by client properties or by
 * ComponentUtils, and does so more strictly while it looks up a container's default component. The
 * class listens for property changes: when it becomes the current look and feel it applies a color
 * scheme named by a system property, and when the desktop changes it refreshes the shared text
 * rendering hints. Static state (the hints, the scheme number, the lazily made defaults listener
 * and the optional change support) is shared by every instance. Adding, removing and firing scheme
 * listeners do nothing until changeSupport has been set.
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

import com.nokia.laf.util.LafPaintUtil;
import com.nokia.widgets.icons.ArrowIcon;
import com.nokia.widgets.icons.IconFactory;
import com.nokia.widgets.text.FeedbackTextField;
import com.nokia.widgets.util.ColorPalette;
import com.nokia.widgets.util.ComponentUtils;
import com.nokia.widgets.util.ImageUtil;
import com.nokia.widgets.util.Messages;
import com.nokia.widgets.util.NumberUtil;

/**
 * One instance serves as the keyboard post processor and as the listener for look-and-feel and
 * desktop property changes, so all of that behaviour comes from the methods of this class.
 */
public class WidgetLookAndFeel extends MetalLookAndFeel implements KeyEventPostProcessor, PropertyChangeListener {

    public static final String ID;
    private static boolean enabled;
    /**
     * Current color scheme number; fireSchemeChange sends it as the new value, paired with the old
     * value it is given.
     */
    private static int colorScheme;
    /* Hints for FontMetrics retrieved from Desktop */
    private static RenderingHints desktopHints = new RenderingHints(null);
    /**
     * Made on first use by getRefreshListener and reused after that, so the instance that was
     * registered is the same one that can later be removed.
     */
    private static PropertyChangeListener defaultsListener;
    /**
     * Listener registry for scheme changes; while it is null, adding, removing and firing are all
     * skipped.
     */
    private static SwingPropertyChangeSupport changeSupport;
    private static JFrame activeFrame;
    public static int flowState;
    /**
     * Table of keys and values that the rest of the class reads by index.
     */
    private static final String[] s;

    /**
     * putDefaults reads the array as key/value pairs, so each key must sit directly before its
     * value and the length must stay even. Values are a mix of plain Colors, Color arrays,
     * integers and ColorUIResource instances.
     */
    private void putThemeDefaults(UIDefaults table) {
        table.putDefaults(new Object[] { s[1389], new Color(255, 164, 39), s[1375], new Color(242, 145, 48), s[1403],
                new Color[] { LafPaintUtil.parseColor(s[1372]), LafPaintUtil.parseColor(s[1391]) }, s[1370],
                new Color[] { new Color(110, 110, 110), ColorPalette.accentShade() }, s[1388], 17, s[1401], 8,
                s[1409], s[1408], s[1399],
                new Color[] { new Color(244, 117, 0, 15), new Color(244, 117, 0, 40), new Color(244, 117, 0, 80) },
                s[1373], LafPaintUtil.parseColor(s[1398]), s[1395], LafPaintUtil.parseColor(s[1374]), s[1392],
                Palette.highlightColor, s[1386], getBlack(), s[1396],
                new Color[] { LafPaintUtil.parseColor(s[1371]), LafPaintUtil.parseColor(s[1393]) }, s[1400],
                new ColorUIResource(LafPaintUtil.parseColor(s[1385])), s[1384],
                LafPaintUtil.withAlpha(LafPaintUtil.parseColor(s[1381]), 41), s[1383],
                new Color[] { Color.decode(s[1377]), Color.decode(s[1369]) }, s[1402], new ColorUIResource(0xFF8200),
                s[1382], new ColorUIResource(LafPaintUtil.parseColor(s[1407])),
                s[1378], new ColorUIResource(LafPaintUtil.parseColor(s[1394])), s[1406],
                new Color[] { ColorPalette.firstShade(), ColorPalette.secondShade(), ColorPalette.thirdShade() },
                s[1380], new Color[] { LafPaintUtil.parseColor(s[1405]), LafPaintUtil.parseColor(s[1379]) }, s[1397],
                new Color[] { LafPaintUtil.parseColor(s[1390]), LafPaintUtil.parseColor(s[1404]) }, s[1368],
                LafPaintUtil.withAlpha(Palette.baseColor(), 170), s[1387],
                new Color[] { LafPaintUtil.withAlpha(Palette.darkColor(), 16),
                        LafPaintUtil.withAlpha(Palette.darkColor(), 30),
                        LafPaintUtil.withAlpha(Palette.darkColor(), 68) },
                s[1376], getWhite() });
    }

    /**
     * Follows the layout-based traversal order but turns down some JComponents before the
     * superclass rules are checked.
     */
    private static class WidgetFocusPolicy extends LayoutFocusTraversalPolicy {
        /**
         * True only while getDefaultComponent is running, so accept applies its extra rule to that
         * lookup and to no other traversal.
         */
        private boolean inDefaultLookup = false;
        private static final String[] propertyKeys;

        // Decodes the stored client property keys.
        static {
            String[] encoded = { "", "" };
            String[] decoded = new String[encoded.length];
            for (int n = 0; n < encoded.length; n++) {
                char[] chars = encoded[n].toCharArray();
                int index = 0;
                do {
                    int mask;
                    switch (index % 5) {
                        case 0:
                            mask = 2;
                            break;
                        case 1:
                            mask = 87;
                            break;
                        case 2:
                            mask = 20;
                            break;
                        case 3:
                            mask = 78;
                            break;
                        default:
                            mask = 23;
                            break;
                    }
                    chars[index] = (char) (chars[index] ^ mask);
                    index++;
                } while (index < chars.length);
                decoded[n] = new String(chars).intern();
            }
            propertyKeys = decoded;
        }

        @Override
        public Component getDefaultComponent(Container aContainer) {
            // The flag is set around the superclass call because that call asks accept about each
            // candidate.
            inDefaultLookup = true;
            Component c = super.getDefaultComponent(aContainer);
            inDefaultLookup = false;

            return c;
        }

        @Override
        protected boolean accept(Component component) {
            // Components that are not JComponents skip both checks and get only the superclass
            // rules.
            if (component instanceof JComponent) {
                JComponent jComp = (JComponent) component;
                // components excluded by client property or by ComponentUtils are never accepted
                if (Boolean.FALSE.equals(jComp.getClientProperty(propertyKeys[1])) ||
                        ComponentUtils.shouldSkip(jComp)) {
                    return false;
                }
                // flagged components are skipped while looking up the default component
                if (inDefaultLookup && Boolean.TRUE.equals(jComp.getClientProperty(propertyKeys[0]))) {
                    return false;
                }
            }
            // Components that pass both checks still have to meet the layout policy's own
            // acceptance rules.
            return super.accept(component);
        }
    }

    @Override
    protected void initSystemColorDefaults(UIDefaults table) {
            super.initSystemColorDefaults(table);

            table.put(s[28], new ColorUIResource(LafPaintUtil.parseColor(s[24])));
            table.put(s[22], getCurrentTheme().getControlInfo());
            table.put(s[26], Palette.controlColor);
            table.put(s[23], getWhite());
            table.put(s[44], getControlInfo());
            table.put(s[41], new ColorUIResource(Color.decode(s[40])));
            table.put(s[36], Palette.selectionColor);
            table.put(s[31], Palette.darkColor());
            table.put(s[35], Palette.focusColor);
            table.put(s[34], Palette.borderColor);
            table.put(s[37], Palette.textColor());
            table.put(s[38], getWhite());
            table.put(s[42], Palette.disabledColor);
            table.put(s[32], Palette.lightColor());
            table.put(s[27], Palette.shadowColor);
            table.put(s[43], Palette.hoverColor);
            table.put(s[29], Palette.baseColor());
            // One entry is black or white depending on NumberUtil.useDarkText.
            table.put(s[33], NumberUtil.useDarkText() ? getBlack() : getWhite());
            table.put(s[39], getCurrentTheme().getControlInfo());
            table.put(s[30], new ColorUIResource(LafPaintUtil.parseColor(s[25])));

    }

    /**
     * Writes to UIManager's current defaults, not to a table passed in, and only when that table
     * exists; ThemeChangeListener calls this again after defaults change.
     */
    protected void putIconDefaults() {
        // The two arrow icons have the same size and focus color and differ only in their last
        // argument.
        Object[] iconDefaults = new Object[] { s[13], new ArrowIcon(16, 6, getFocusColor(), 7), s[5],
                new ArrowIcon(16, 6, getFocusColor(), 3), s[9], IconFactory.primaryIcon(), s[6],
                IconResolver.resolve(s[11], s[7], s[10]), s[16], LafPaintUtil.loadIcon(s[4]), s[12],
                makeIcon(getClass(), s[14]), s[17], makeIcon(getClass(), s[15]), s[8], IconFactory.secondaryIcon() };
        UIDefaults def = UIManager.getDefaults();
        if(def != null)
    	def.putDefaults(iconDefaults);
    }

    /**
     * Return a PropertyChangeListener that refreshes the defaults of the
     * UIManager.
     * 
     * @return a PropertyChangeListener instance.
     */
    protected PropertyChangeListener getRefreshListener() {
        if (defaultsListener == null) {
            defaultsListener = new ThemeChangeListener();
        }

        return defaultsListener;
    }

    public static void addChangeListener(PropertyChangeListener listener) {
        // A listener added before changeSupport exists is dropped, not kept for later.
        if (changeSupport != null)
            changeSupport.addPropertyChangeListener(listener);
    }

    /**
     * Remove the specified PropertyChangeListener from the list of listeners.
     * 
     * @param listener
     *        The PropertyChangeListener to remove from the internal listener
     *        list.
     */
    public static void removeChangeListener(PropertyChangeListener listener) {
        if (changeSupport != null) {
            changeSupport.removePropertyChangeListener(listener);
        }
    }

    /**
     * Create an array of black Colors. The Alpha value begins with <b>start</b>
     * and increases by <b>step</b> for each following color.
     * 
     * @return an Array of Colors.
     */
    public static Color[] createAlphaColors(int start, int step, int len) {
        // Alpha for entry i is start + i*step; for example start 10, step 20, len 3 gives alphas
        // 10, 30 and 50. An alpha outside 0..255 makes the Color constructor throw
        // IllegalArgumentException, and len 0 gives an empty array.
        Color[] colors = new Color[len];
       
            for (int i = 0; i < colors.length; i++) {
                    colors[i] = new Color(0, 0, 0, start + (i * step));
            }
        

        return colors;
    }

    @Override
    public Icon getDisabledSelectedIcon(JComponent component, Icon icon) {
        // Selected disabled icons get the same gray conversion as ordinary disabled icons.
        return getDisabledIcon(component, icon);
    }

    @Override
    public Icon getDisabledIcon(JComponent component, Icon icon) {
        if (icon == null)
            return null;

        // An icon with no area has nothing to filter, so it is returned unchanged.
        if (icon.getIconHeight() <= 0 || icon.getIconWidth() <= 0)
            return icon;

    	Image img = null;
        // An ImageIcon's own image is filtered directly; any other icon is first drawn into an
        // image by ImageUtil.
        if(icon instanceof ImageIcon){
            ImageIcon ii = (ImageIcon)icon;
            img = ii.getImage();
        }else{
    	img = ImageUtil.toImage(component, icon);
        }
        // With the range 180..245 the scale is 65/255, about 0.255: black gives 0.5*0.255+180,
        // about 180.1, so 180, and white gives 255.5*0.255+180, about 245.1, so 245.
        FilteredImageSource ifs = new FilteredImageSource(img.getSource(), new DisabledImageFilter(180, 245));
        // Wrapped as IconUIResource so the result counts as a look-and-feel value.
        return new IconUIResource(new ImageIcon(Toolkit.getDefaultToolkit().createImage(ifs)));
    }

    @Override
    public void provideErrorFeedback(Component component) {
        // A FeedbackTextField shows its own error state and beeps, in place of the superclass
        // feedback.
        if (component instanceof FeedbackTextField) {
            ((FeedbackTextField) component).showError();
            Toolkit.getDefaultToolkit().beep();
            return;
        }
        // A spinner gets this feedback only when it has a DefaultEditor whose text field is a
        // FeedbackTextField; any other spinner returns with no feedback at all, not even the
        // superclass beep.
        if (component instanceof JSpinner) {
            JSpinner spinner = (JSpinner) component;
            if (!(spinner.getEditor() instanceof JSpinner.DefaultEditor)) {
                return;
            }
            JSpinner.DefaultEditor editor = (JSpinner.DefaultEditor) spinner.getEditor();
            if (!(editor.getTextField() instanceof FeedbackTextField)) {
                return;
            }
            ((FeedbackTextField) editor.getTextField()).showError();
            Toolkit.getDefaultToolkit().beep();
            return;
        }
        super.provideErrorFeedback(component);
    }

    /**
     * Maps each pixel to a gray level derived from its luminance, placed
     * between the two given values; the alpha channel is kept.
     */
    private static class DisabledImageFilter extends RGBImageFilter {
        private float offset;

        private float scale;

        /**
         * The first argument is the gray level that black maps to and the second the level that
         * white maps to; other luminances fall on a straight line between them.
         */
        DisabledImageFilter(int opacity, int brightness) {
            canFilterIndexColorModel = true;
            offset = opacity;
            scale = (brightness - opacity) / 255.0f;
        }

        @Override
        public int filterRGB(int x, int y, int rgb) {
            int r = (rgb >> 16) & 0xff;
            int g = (rgb >> 8) & 0xff;
            int b = (rgb >> 0) & 0xff;
            /* out 0.2125R + 0.7154G + 0.0721B */
            r = (int) ((0.2125f * r + 0.7154f * g + 0.0721f * b + 0.5f) * scale + offset);
            // Caps the result in case the offset plus the scaled intensity goes past 255.
            r = Math.min(255, r);

            // Keeps the source alpha byte and writes the same gray into red, green and blue.
            return (rgb & 0xff000000) | (r << 16) | (r << 8) | (r << 0);
        }
    }

    /**
     * Post Process KeyboardEvents. If the Event source is a JTable this impl
     * will determine if the cell editor is currently active. Only works for
     * JComboBox or JSpinner based editors. If possible, dispatch the event to
     * the editor.
     */
    @Override
    public boolean postProcessKeyEvent(KeyEvent evt) {
        // Only unconsumed events whose source is a JTable are handled.
        if (!evt.isConsumed() && evt.getSource() instanceof JTable) {
            JTable table = (JTable) evt.getSource();
            // The table must be visible, editing and focused, and its client property must not be
            // Boolean.FALSE; if the property is absent, forwarding stays on.
            if (table.isVisible() && table.isEditing() &&
                    table.isFocusOwner() && !Boolean.FALSE.equals(table.getClientProperty(s[0]))) {
                JComponent editor = (JComponent) table.getEditorComponent();
                if (editor instanceof JComboBox) {
                    JComboBox cb = (JComboBox) editor;
                    // For a combo box that is not editable, nothing is forwarded.
                    if (!cb.isEditable())
                        return false;

                    Component target = cb.getEditor().getEditorComponent();
                    if (target == null) {
                        return false;
                    }
                    // Sends the same key event again to the combo's editor component, so typed
                    // keys reach it while focus stays on the table.
                    KeyboardFocusManager.getCurrentKeyboardFocusManager().redispatchEvent(target, evt);
                }
                if (editor instanceof JSpinner) {
                    JComponent spinnerEditor = ((JSpinner) editor).getEditor();
                    if (spinnerEditor instanceof JSpinner.DefaultEditor) {
                        JSpinner.DefaultEditor de = (JSpinner.DefaultEditor) spinnerEditor;
                        // Keys go to the spinner's text field, not to the editor panel that holds
                        // it.
                        KeyboardFocusManager.getCurrentKeyboardFocusManager().redispatchEvent(de.getTextField(), evt);
                    }

                    if (spinnerEditor instanceof JTextField) {
                        JTextField editField = (JTextField) spinnerEditor;
                        KeyboardFocusManager.getCurrentKeyboardFocusManager().redispatchEvent(editField, evt);
                    }
                }
            }
        }

        // Always returns false, so later post processors still get the event.
        return false;
    }

    @Override
    public void propertyChange(PropertyChangeEvent event) {
        // Acts only when the event's new value is this instance, that is, when this look and feel
        // has just been installed.
        if (s[1365].equals(event.getPropertyName()) && event.getNewValue() == this) {
            // apply the color scheme given as a system property, if any
            try {
                String property = System.getProperty(s[1366]);
                if (property != null) {
                    // Integer.valueOf throws NumberFormatException on text that is not a number,
                    // and the catch below swallows it.
                    applyColorScheme(Integer.valueOf(property).intValue());
                }
            } catch (Exception e) {
                // an unusable value leaves the current scheme in place
            }
            return;
        }
        // A change to the other watched property causes only a refresh of the rendering hints.
        if (s[1367].equals(event.getPropertyName())) {
            updateDesktopHints();
        }
    }

    private static void updateDesktopHints() {
        // The hints change only when the desktop value is a Map and NumberUtil allows desktop
        // hints; in any other case the earlier hints stay in effect.
        Object desktopProperty = Toolkit.getDefaultToolkit().getDesktopProperty(s[1363]);
        if (desktopProperty instanceof Map && NumberUtil.useDesktopHints()) {
            // Clearing before putAll removes keys that the new desktop map no longer has.
            desktopHints.clear();
            desktopHints.putAll((Map) desktopProperty);
        }
    }

    private static void fireSchemeChange(int oldScheme) {
        if (changeSupport != null) {
            // PropertyChangeSupport fires nothing when old and new values are equal, so
            // colorScheme has to be updated before this is called.
            changeSupport.firePropertyChange(s[20], oldScheme, colorScheme);
        }
    }

    /**
     * A non-static inner class, so propertyChange can call putIconDefaults on the enclosing
     * instance.
     */
    protected class ThemeChangeListener implements PropertyChangeListener {
        private static final String themeKey;

        // Decodes the stored defaults key.
        static {
            char[] chars = "".toCharArray();
            int index = 0;
            do {
                int mask;
                switch (index % 5) {
                    case 0:
                        mask = 34;
                        break;
                    case 1:
                        mask = 117;
                        break;
                    case 2:
                        mask = 62;
                        break;
                    case 3:
                        mask = 50;
                        break;
                    default:
                        mask = 7;
                        break;
                }
                chars[index] = (char) (chars[index] ^ mask);
                index++;
            } while (index < chars.length);
            themeKey = new String(chars).intern();
        }

        /**
         * Re-installs the icon defaults unless the UIManager value for the
         * key is a UIResource.
         */
        @Override
        public void propertyChange(PropertyChangeEvent event) {
            if (UIManager.get(themeKey) instanceof UIResource) {
                return;
            }

            // Any other value, including null, installs the icon defaults again.
            putIconDefaults();
        }
    }

    /**
     * Loads a properties resource found relative to Messages and gives the result to
     * Messages.setProperties. Only IOException is caught; any other exception reaches the caller.
     */
    private void loadProperties() {
        try {
            InputStream is = Messages.class.getResourceAsStream(s[133]);
            Properties properties = new Properties();
            properties.load(is);
            is.close();
            Messages.setProperties(properties);
        } catch (IOException ioe) {
            ioe.printStackTrace();
        }
    }

}
