/*
 * Extends Swing's Metal look and feel with its own colors, icons, disabled-icon rendering and
 * error feedback, and also acts as a key-event post-processor and a property listener. Color and
 * icon defaults are written into UIDefaults tables as alternating key/value pairs whose keys come
 * from the static strings array. Disabled icons are made by running each icon's image through a
 * luminance filter that squeezes it into a light gray band. Key events that reach an editing
 * JTable are passed on to the text field inside a combo box or spinner editor. Property events
 * either apply a font-size system property or refresh the cached desktop rendering hints, and
 * static listener support lets other code follow theme value changes.
 */
package com.jalsalor.laf;

import static com.jalsalor.laf.util.GraphicsUtil.deriveColor;
import static com.jalsalor.laf.util.GraphicsUtil.loadIcon;
import static com.jalsalor.laf.util.GraphicsUtil.parseColor;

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
import java.awt.image.ImageFilter;
import java.awt.image.ImageProducer;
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
import com.jalsalor.widgets.icons.ArrowIcon;
import com.jalsalor.widgets.icons.IconFactory;
import com.jalsalor.widgets.text.FeedbackTextField;
import com.jalsalor.widgets.util.ColorPalette;
import com.jalsalor.widgets.util.ComponentUtils;
import com.jalsalor.widgets.util.IconUtils;
import com.jalsalor.widgets.util.Messages;
import com.jalsalor.widgets.util.PlatformCheck;

public class CustomMetalLookAndFeel extends MetalLookAndFeel implements KeyEventPostProcessor, PropertyChangeListener {

    public static final String defaultPrefix;
    private static boolean antiAliasText;

    /**
     * Passed as one of the two values of the theme change event in fireValueChanged.
     */
    private static int currentValue;

    /**
     * Starts with no entries and is only ever cleared and refilled in place, so any code holding
     * this RenderingHints instance sees each refresh.
     */
    private static RenderingHints desktopHints = new RenderingHints(null);

    /**
     * Created lazily by getUiListener and then shared by every instance, because the field is
     * static.
     */
    private static PropertyChangeListener defaultsListener;

    private static SwingPropertyChangeSupport changeSupport;

    private static JFrame mainFrame;

    /**
     * Public and static, so any code can set it. Each method that uses it reads it once into a
     * local variable, so one call sees one value throughout.
     */
    public static boolean abortRequested;

    private static final String[] strings;

    private void initComponentDefaults2(final UIDefaults defaults) {
        // putDefaults reads the array as key, value, key, value. Values mix fixed colors, palette
        // lookups, colors parsed from strings, and arrays of colors. One array holds the same RGB
        // (244, 117, 0) at rising alpha 15, 40 and 80.
        defaults.putDefaults(new Object[]{
                strings[1347], new Color(255, 164, 39),
                strings[1374], new Color(242, 145, 48),
                strings[1375], new Color[]{parseColor(strings[1357]), parseColor(strings[1362])},
                strings[1368], new Color[]{new Color(110, 110, 110), ColorPalette.getNeutralColor()},
                strings[1346], Integer.valueOf(17),
                strings[1366], Integer.valueOf(8),
                strings[1381], strings[1344],
                strings[1352], new Color[]{new Color(244, 117, 0, 15), new Color(244, 117, 0, 40), new Color(244, 117, 0, 80)},
                strings[1371], parseColor(strings[1373]),
                strings[1348], parseColor(strings[1345]),
                strings[1363], Palette.accentColor,
                strings[1376], getBlack(),
                strings[1356], new Color[]{parseColor(strings[1351]), parseColor(strings[1367])},
                strings[1370], new ColorUIResource(parseColor(strings[1364])),
                strings[1379], deriveColor(parseColor(strings[1359]), 41),
                strings[1360], new Color[]{Color.decode(strings[1341]), Color.decode(strings[1340])},
                strings[1378], new ColorUIResource(255, 130, 0),
                strings[1358], new ColorUIResource(parseColor(strings[1365])),
                strings[1372], new ColorUIResource(parseColor(strings[1355])),
                strings[1369], new Color[]{ColorPalette.getLightShade(), ColorPalette.getMediumShade(), ColorPalette.getDarkShade()},
                strings[1380], new Color[]{parseColor(strings[1354]), parseColor(strings[1350])},
                strings[1349], new Color[]{parseColor(strings[1353]), parseColor(strings[1377])},
                strings[1361], deriveColor(Palette.getBaseColor(), 170),
                strings[1342], new Color[]{deriveColor(Palette.getAccentShade(), 16), deriveColor(Palette.getAccentShade(), 30), deriveColor(Palette.getAccentShade(), 68)},
                strings[1343], getWhite()
        });
    }

    protected void initSystemColorDefaults(final UIDefaults table) {
        // The superclass fills in Metal's system colors first, so each put below replaces the
        // Metal value for the same key.
        super.initSystemColorDefaults(table);
        table.put(strings[1400], new ColorUIResource(parseColor(strings[1388])));
        table.put(strings[1401], getCurrentTheme().getControlInfo());
        table.put(strings[1402], Palette.controlTextColor);
        table.put(strings[1387], getWhite());
        table.put(strings[1393], getControlInfo());
        table.put(strings[1407], new ColorUIResource(Color.decode(strings[1403])));
        table.put(strings[1391], Palette.controlShadow);
        table.put(strings[1394], Palette.getAccentShade());
        table.put(strings[1406], Palette.selectionBackground);
        table.put(strings[1397], Palette.windowBackground);
        table.put(strings[1390], Palette.getControlColor());
        table.put(strings[1405], getWhite());
        table.put(strings[1386], Palette.menuBackground);
        table.put(strings[1392], Palette.getBorderColor());
        table.put(strings[1399], Palette.inactiveForeground);
        table.put(strings[1395], Palette.highlight);
        table.put(strings[1389], Palette.getBaseColor());
        // Picks black when the platform check reports that dark text is preferred, and white
        // otherwise.
        table.put(strings[1385], PlatformCheck.isDarkTextPreferred() ? getBlack() : getWhite());
        table.put(strings[1398], getCurrentTheme().getControlInfo());
        table.put(strings[1396], new ColorUIResource(parseColor(strings[1404])));
    }

    protected void initIconDefaults() {
        // Alternating key/value pairs. The two ArrowIcon entries differ only in their last
        // argument, and both take the theme's current focus color when the defaults are built.
        Object[] defaults = {
                strings[101], new ArrowIcon(16, 6, getFocusColor(), 7),
                strings[96], new ArrowIcon(16, 6, getFocusColor(), 3),
                strings[88], IconFactory.getCheckIcon(),
                strings[98], LafIcons.create(strings[93], strings[100], strings[95]),
                strings[97], loadIcon(strings[94]),
                strings[92], makeIcon(getClass(), strings[89]),
                strings[91], makeIcon(getClass(), strings[99]),
                strings[90], IconFactory.getBulletIcon(),
        };
        // Writes into the global UIManager defaults rather than a table passed in.
        // DefaultsRefreshListener relies on this when it calls the method to reinstall the icons.
        UIDefaults table = UIManager.getDefaults();
        if (table != null) {
            table.putDefaults(defaults);
        }
    }

    protected PropertyChangeListener getUiListener() {
        // Builds the listener on first use and returns the same one afterwards. Because
        // DefaultsRefreshListener is an inner class, it stays bound to whichever instance created
        // it first.
        return defaultsListener == null ? (defaultsListener = new DefaultsRefreshListener()) : defaultsListener;
    }

    /**
     * Adds a listener interested on theme property changes.
     *
     * @param listener the listener that will be notified of theme property changes.
     */
    public static void addThemeListener(final PropertyChangeListener listener) {
        // If changeSupport is null, the listener is silently dropped and never registered.
        if (changeSupport != null) {
            changeSupport.addPropertyChangeListener(listener);
        }
    }

    /**
     * Removes a listener from the list of objects interested on theme property changes.
     *
     * @param listener the listener to be removed.
     */
    public static void removeThemeListener(final PropertyChangeListener listener) {
        if (changeSupport != null) {
            changeSupport.removePropertyChangeListener(listener);
        }
    }

    /* Alpha Color Generator*/

    public static Color[] createAlphaColors(final int startAlpha, final int deltaAlpha, final int valueCount) {
        // Fills a new array with black colors whose alpha grows by deltaAlpha at each step. For
        // example, start 10, delta 20 and count 3 give alphas 10, 30 and 50. A count of zero
        // returns an empty array, and a negative count throws NegativeArraySizeException.
        // java.awt.Color throws IllegalArgumentException once an alpha leaves 0 to 255. If
        // abortRequested was set, only the first slot is filled and the rest stay null.
        final boolean abort = abortRequested;
        final Color[] values = new Color[valueCount];
        for (int c = 0; c < values.length; c++) {
            values[c] = new Color(0, 0, 0, startAlpha + (c * deltaAlpha));
            if (abort) {
                break;
            }
        }
        return values;
    }

    public Icon getDisabledSelectedIcon(final JComponent component, final Icon icon) {
        // Selected and unselected disabled icons get the same gray rendering.
        return getDisabledIcon(component, icon);
    }

    public Icon getDisabledIcon(final JComponent component, final Icon icon) {
        if (icon == null) {
            return null;
        }
        // A zero or negative size is returned unchanged, so no empty image is ever filtered.
        if (icon.getIconHeight() <= 0 || icon.getIconWidth() <= 0) {
            return icon;
        }

        Image img;

        // ImageIcon gives its image directly, and any other icon is first painted into an image
        // via IconUtils.
        if (icon instanceof ImageIcon) {
            img = ((ImageIcon) icon).getImage();
        } else {
            img = IconUtils.toImage(component, icon);
        }
        // Maps every pixel into the gray band 180 to 245. Wrapping the result in IconUIResource
        // marks it as supplied by the look and feel.
        final ImageFilter filter = new LuminanceRangeFilter(180, 245);
        final ImageProducer producer = new FilteredImageSource(img.getSource(), filter);
        final Image outImg = Toolkit.getDefaultToolkit().createImage(producer);
        return new IconUIResource(new ImageIcon(outImg));
    }

    public void provideErrorFeedback(final Component component) {
        // A FeedbackTextField shows its own error state and beeps instead of getting the default
        // feedback. Unless abortRequested was set, the method stops here.
        final boolean abort = abortRequested;
        // Handle the case where the component is a feedback text field
        if (component instanceof FeedbackTextField) {
            ((FeedbackTextField) component).indicateError();
            Toolkit.getDefaultToolkit().beep();
            if (!abort) {
                return;
            }
        }
        // Handle the case where the component is a spinner
        if (component instanceof JSpinner) {
            // Only a spinner with a DefaultEditor whose text field is a FeedbackTextField gets the
            // error state and beep. Every other spinner returns with no feedback at all unless
            // abortRequested was set.
            final JSpinner spinner = (JSpinner) component;
            if (spinner.getEditor() instanceof JSpinner.DefaultEditor) {
                final JSpinner.DefaultEditor editor = (JSpinner.DefaultEditor) spinner.getEditor();
                if (editor.getTextField() instanceof FeedbackTextField) {
                    ((FeedbackTextField) editor.getTextField()).indicateError();
                    Toolkit.getDefaultToolkit().beep();
                }
            }
            if (!abort) {
                return;
            }
        }
        // Falls back to Metal's default feedback for all other components.
        super.provideErrorFeedback(component);
    }

    public boolean postProcessKeyEvent(final KeyEvent event) {
        final boolean abort = abortRequested;
        // Always returns false, so the key event keeps going to any later post-processors. Only
        // unconsumed events whose source is a JTable are examined.
        if (event.isConsumed() || !(event.getSource() instanceof JTable)) {
            return false;
        }
        final JTable table = (JTable) event.getSource();
        // Forwarding happens only while the table is visible, editing and itself holds focus,
        // meaning the keystroke went to the table rather than to its editor.
        if (table.isVisible() && table.isEditing() && table.isFocusOwner()) {
            // Forwarding is on by default. Only an explicit Boolean.FALSE in this client property
            // turns it off, while null or any other value keeps it on.
            if (!Boolean.FALSE.equals(table.getClientProperty(strings[1384]))) {
                final JComponent editor = (JComponent) table.getEditorComponent();
                if (editor instanceof JComboBox) {
                    final JComboBox box = (JComboBox) editor;
                    // Only an editable combo box has an inner text component to take the
                    // keystroke. A non-editable one gets nothing.
                    if (box.isEditable()) {
                        final Component component = box.getEditor().getEditorComponent();
                        if (component != null) {
                            KeyboardFocusManager.getCurrentKeyboardFocusManager().redispatchEvent(
                                    component, event);
                        }
                    }
                    if (!abort) {
                        return false;
                    }
                }
                if (editor instanceof JSpinner) {
                    // The spinner's editor may be a DefaultEditor, whose text field gets the
                    // event, or a JTextField itself.
                    final JComponent spinnerEditor = ((JSpinner) editor).getEditor();
                    if (spinnerEditor instanceof JSpinner.DefaultEditor) {
                        final JSpinner.DefaultEditor dEditor = (JSpinner.DefaultEditor) spinnerEditor;
                        KeyboardFocusManager.getCurrentKeyboardFocusManager().redispatchEvent(
                                dEditor.getTextField(), event);
                        if (!abort) {
                            return false;
                        }
                    }
                    if (spinnerEditor instanceof JTextField) {
                        final JTextField textField = (JTextField) spinnerEditor;
                        KeyboardFocusManager.getCurrentKeyboardFocusManager().redispatchEvent(
                                textField, event);
                    }
                }
            }
        }
        return false;
    }

    /**
     * Applies the configured font size when this look and feel is the new value of the
     * watched property, and refreshes the cached desktop hints.
     */
    public void propertyChange(final PropertyChangeEvent event) {
        // Acts only when the watched property's new value is this very look and feel. Its
        // font-size delta is then read from a system property, and an absent property leaves the
        // size unchanged.
        if (strings[1335].equals(event.getPropertyName()) && event.getNewValue() == this) {
            try {
                final String size = System.getProperty(strings[1337]);
                if (size != null) {
                    setFontSizeDelta(Integer.valueOf(size).intValue());
                }
                return;
            } catch (Exception e) {
                if (!abortRequested) {
                    return;
                }
            }
        }
        // Any event for the second watched property refreshes the cached rendering hints.
        if (strings[1336].equals(event.getPropertyName())) {
            refreshDesktopHints();
        }
    }

    /**
     * Used to refresh the cached desktop hints.
     */
    private static void refreshDesktopHints() {
        final Object hints = Toolkit.getDefaultToolkit().getDesktopProperty(strings[1339]);
        // If the desktop property is not a Map, or the platform check turns hints off, the
        // previous hints stay as they were.
        if (hints instanceof Map && PlatformCheck.isDesktopHintsEnabled()) {
            desktopHints.clear();
            desktopHints.putAll((Map) hints);
        }
    }

    /**
     * Notifies the registered listeners of a theme value change.
     */
    private static void fireValueChanged(final int newValue) {
        if (changeSupport != null) {
            // PropertyChangeSupport sends nothing when the two values are equal, and nothing
            // happens at all if changeSupport is null.
            changeSupport.firePropertyChange(strings[1338], newValue, currentValue);
        }
    }

    /**
     * Loads a settings file.
     */
    private void loadSettings() {
        try {
            // The resource is looked up relative to the Messages class, and the loaded properties
            // replace those held by Messages.
            final InputStream in = Messages.class.getResourceAsStream(strings[1408]);
            final Properties prop = new Properties();
            prop.load(in);
            in.close();
            Messages.setProperties(prop);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Maps each pixel to a gray level derived from its luminance, within a given range.
     */
    private static class LuminanceRangeFilter extends RGBImageFilter {
        private float offset;
        private float scale;

        LuminanceRangeFilter(final int newmin, final int newmax) {
            // filterRGB ignores x and y, so filtering only the entries of an indexed color model
            // gives the same result as filtering every pixel.
            canFilterIndexColorModel = true;
            offset = newmin;
            // For the range 180 to 245 used by getDisabledIcon, scale is 65 / 255, about 0.255.
            scale = (newmax - newmin) / (float) 0xff;
        }

        public int filterRGB(final int x, final int y, final int rgb) {
            final int r = (rgb >> 16) & 0xff;
            final int g = (rgb >> 8) & 0xff;
            final int b = (rgb >> 0) & 0xff;
            // CIE luminance for the RGB space
            // The blue factor is greatly reduced because of the human
            // eye's insensitivity to it.
            final float lum = .2125f * r + 0.7154f * g + 0.0721f * b;
            // Adding 0.5 makes the later cast round instead of truncate. A white pixel has lum
            // 255, which gives 255.5 * 0.255 + 180, about 245.1, so 245. A black pixel gives
            // 180.1, so 180.
            final float f1 = lum + 0.5f;
            // Math.min keeps the result at 255 or below for ranges whose top is 255.
            final int newcolor = Math.min(0xff, (int) (f1 * scale + offset));

            // Copies the original alpha byte and writes the gray level into all three color
            // channels.
            return ((rgb & (0xff << 24)) | (newcolor << 16) | (newcolor << 8) | (newcolor << 0));
        }
    }

    /**
     * Leaves components out of focus traversal based on their client properties and on
     * ComponentUtils.
     */
    private static class CustomFocusTraversalPolicy extends LayoutFocusTraversalPolicy {

        private boolean inDefaultLookup = false;

        public Component getDefaultComponent(final Container aContainer) {
            // The flag is true only during the superclass lookup, so accept can tell a
            // default-component search apart from ordinary traversal.
            inDefaultLookup = true;
            final Component component = super.getDefaultComponent(aContainer);
            inDefaultLookup = false;
            return component;
        }

        @Override
        protected boolean accept(final Component aComponent) {
            if (aComponent instanceof JComponent) {
                final JComponent component = (JComponent) aComponent;
                // An explicit FALSE in the first property, or exclusion by ComponentUtils, removes
                // the component from every traversal.
                if (Boolean.FALSE.equals(component.getClientProperty(strings[1]))
                        || ComponentUtils.isExcludedFromFocus((JComponent) component)) {
                    return false;
                } else if (inDefaultLookup
                        && Boolean.TRUE
                        .equals(((JComponent) component).getClientProperty(strings[0]))) {
                    return false;
                }
            }
            return super.accept(aComponent);
        }

        private static final String[] strings;

        static {
            final String[] encoded = {"", ""};
            String[] theStrings = new String[2];
            // Each key is rebuilt by XORing every character with a constant chosen by its index
            // modulo 5. Interning makes the key the shared instance of that string.
            for (int n = 0; n < encoded.length; n++) {
                final char[] chars = encoded[n].toCharArray();
                for (int i = 0; i < chars.length; i++) {
                    switch (i % 5) {
                        case 0:
                            chars[i] = (char) ((int) chars[i] ^ 0x22);
                            break;
                        case 1:
                            chars[i] = (char) ((int) chars[i] ^ 0x20);
                            break;
                        case 2:
                            chars[i] = (char) ((int) chars[i] ^ 0x39);
                            break;
                        case 3:
                            chars[i] = (char) ((int) chars[i] ^ 0x42);
                            break;
                        default:
                            chars[i] = (char) ((int) chars[i] ^ 0x7C);
                            break;
                    }
                }
                theStrings[n] = new String(chars).intern();
            }

            strings = theStrings;
        }

    }

    /**
     * Reinstalls the icon defaults when the watched default is no longer a UIResource.
     */
    protected class DefaultsRefreshListener implements PropertyChangeListener {

        public void propertyChange(final PropertyChangeEvent event) {
            // If the watched default is still a UIResource, it was set by the look and feel and is
            // left alone. A null or application-supplied value puts the icon defaults back.
            if (UIManager.get(defaultsKey) instanceof UIResource) {
                return;
            }
            initIconDefaults();
        }

        private static final String defaultsKey;

        static {
            char[] theKey = "".toCharArray();
            // The key is rebuilt the same way as the focus policy's keys, with its own set of five
            // XOR constants.
            for (int i = 0; i < theKey.length; i++) {
                switch (i % 5) {
                    case 0:
                        theKey[i] = (char) ((int) theKey[i] ^ 0x0C);
                        break;
                    case 1:
                        theKey[i] = (char) ((int) theKey[i] ^ 0x55);
                        break;
                    case 2:
                        theKey[i] = (char) ((int) theKey[i] ^ 0x56);
                        break;
                    case 3:
                        theKey[i] = (char) ((int) theKey[i] ^ 0x4F);
                        break;
                    default:
                        theKey[i] = (char) ((int) theKey[i] ^ 0x41);
                        break;
                }
            }

            defaultsKey = new String(theKey).intern();
        }

    }

}
