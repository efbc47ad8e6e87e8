/*
 * Customizes Swing's Metal look and feel: it fills UIDefaults with colors, system colors and
 * icons, draws disabled icons as light grayscale, and changes error feedback and key routing for
 * table cell editors. Every defaults key and property name is read by index from the shared static
 * strings table. Static state is shared by all instances: the theme-listener change support, the
 * font size offset and the desktop rendering hints. propertyChange reads a font offset from a
 * system property or reloads the desktop hints, and fireScaleChange tells theme listeners about
 * the offset. Nested classes re-install icons on theme change, do the grayscale filtering and skip
 * flagged components during focus traversal.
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
import com.nokia.laf.util.GraphicsUtil;
import com.nokia.widgets.icons.ArrowIcon;
import com.nokia.widgets.icons.IconFactory;
import com.nokia.widgets.text.ValidatedEntry;
import com.nokia.widgets.util.ComponentUtil;
import com.nokia.widgets.util.HighlightDefaults;
import com.nokia.widgets.util.IconDecorator;
import com.nokia.widgets.util.PlatformUtil;
import com.nokia.widgets.util.ResourceUtil;

/**
 * Acts as a key post-processor through postProcessKeyEvent and as a property listener through
 * propertyChange; both callbacks only take effect once something registers this instance for them.
 */
public class NokiaLookAndFeel
    extends MetalLookAndFeel
    implements KeyEventPostProcessor, PropertyChangeListener
{
    public static final String LAF_NAME;
    /**
     * Public and static; several methods copy it into a local at entry, and when it is true they
     * carry on past early returns they would otherwise take.
     */
    public static boolean bypassChecks;
    private static boolean initialized;
    /**
     * Reported as the new value by fireScaleChange; the old value must be captured by the caller
     * before this field changes.
     */
    private static int fontSizeOffset;
    /**
     * Filled and refilled in place by loadDesktopHints, so anyone holding this object sees each
     * reload.
     */
    private static RenderingHints desktopHints = new RenderingHints(null);
    private static PropertyChangeListener themeListener;
    /**
     * While null, addThemeListener, removeThemeListener and fireScaleChange do nothing, and a
     * listener added then is dropped rather than kept for later.
     */
    private static SwingPropertyChangeSupport changeSupport;
    private static JFrame mainFrame;
    private static final String[] strings;
    
    /**
     * Values are built once, when this runs, so later changes to ColorPalette or HighlightDefaults
     * only show after the defaults are put again. putDefaults reads the array as key/value pairs,
     * so an entry added here needs both halves or every later pair shifts.
     */
    private void addDefaults(final UIDefaults uiDefaults) {
        // The three-color ramps keep one hue and raise only the alpha, for example 15, 40, 80 for
        // color (244,117,0); the accent ramp does the same with alpha 16, 30, 68.
        uiDefaults.putDefaults(new Object[] {
                NokiaLookAndFeel.strings[1374], new Color(255, 164, 39),
                NokiaLookAndFeel.strings[1353], new Color(242, 145, 48),
                NokiaLookAndFeel.strings[1346], new Color[] { GraphicsUtil.parseColor(NokiaLookAndFeel.strings[1366]), GraphicsUtil.parseColor(NokiaLookAndFeel.strings[1342]) },
                NokiaLookAndFeel.strings[1381], new Color[] { new Color(110, 110, 110), HighlightDefaults.getBorderColor() },
                NokiaLookAndFeel.strings[1344], 17,
                NokiaLookAndFeel.strings[1365], 8,
                NokiaLookAndFeel.strings[1341], NokiaLookAndFeel.strings[1351],
                NokiaLookAndFeel.strings[1352], new Color[] { new Color(244, 117, 0, 15), new Color(244, 117, 0, 40), new Color(244, 117, 0, 80) },
                NokiaLookAndFeel.strings[1357], GraphicsUtil.parseColor(NokiaLookAndFeel.strings[1373]),
                NokiaLookAndFeel.strings[1377], GraphicsUtil.parseColor(NokiaLookAndFeel.strings[1356]),
                NokiaLookAndFeel.strings[1369], ColorPalette.separatorColor,
                NokiaLookAndFeel.strings[1364], this.getBlack(),
                NokiaLookAndFeel.strings[1379], new Color[] { GraphicsUtil.parseColor(NokiaLookAndFeel.strings[1355]), GraphicsUtil.parseColor(NokiaLookAndFeel.strings[1345]) },
                NokiaLookAndFeel.strings[1354], new ColorUIResource(GraphicsUtil.parseColor(NokiaLookAndFeel.strings[1363])),
                NokiaLookAndFeel.strings[1375], GraphicsUtil.withAlpha(GraphicsUtil.parseColor(NokiaLookAndFeel.strings[1361]), 41),
                NokiaLookAndFeel.strings[1359], new Color[] { Color.decode(NokiaLookAndFeel.strings[1380]), Color.decode(NokiaLookAndFeel.strings[1372]) },
                NokiaLookAndFeel.strings[1371], new ColorUIResource(255, 130, 0),
                NokiaLookAndFeel.strings[1367], new ColorUIResource(GraphicsUtil.parseColor(NokiaLookAndFeel.strings[1349])),
                NokiaLookAndFeel.strings[1358], new ColorUIResource(GraphicsUtil.parseColor(NokiaLookAndFeel.strings[1378])),
                NokiaLookAndFeel.strings[1376], new Color[] { HighlightDefaults.getLightShade(), HighlightDefaults.getMediumShade(), HighlightDefaults.getDarkShade() },
                NokiaLookAndFeel.strings[1347], new Color[] { GraphicsUtil.parseColor(NokiaLookAndFeel.strings[1340]), GraphicsUtil.parseColor(NokiaLookAndFeel.strings[1348]) },
                NokiaLookAndFeel.strings[1360], new Color[] { GraphicsUtil.parseColor(NokiaLookAndFeel.strings[1350]), GraphicsUtil.parseColor(NokiaLookAndFeel.strings[1370]) },
                NokiaLookAndFeel.strings[1362], GraphicsUtil.withAlpha(ColorPalette.getSelectionColor(), 170),
                NokiaLookAndFeel.strings[1343], new Color[] { GraphicsUtil.withAlpha(ColorPalette.getAccentColor(), 16), GraphicsUtil.withAlpha(ColorPalette.getAccentColor(), 30), GraphicsUtil.withAlpha(ColorPalette.getAccentColor(), 68) },
                NokiaLookAndFeel.strings[1368], this.getWhite()
        });
    }
    
    /**
     * Metal's system colors are installed first so the puts below overwrite its entries rather
     * than being overwritten.
     */
    @Override
    protected void initSystemColorDefaults(final UIDefaults uiDefaults) {
        super.initSystemColorDefaults(uiDefaults);
        uiDefaults.put(NokiaLookAndFeel.strings[1405], new ColorUIResource(GraphicsUtil.parseColor(NokiaLookAndFeel.strings[1404])));
        uiDefaults.put(NokiaLookAndFeel.strings[1399], this.getCurrentTheme().getControlInfo());
        uiDefaults.put(NokiaLookAndFeel.strings[1384], ColorPalette.desktopColor);
        uiDefaults.put(NokiaLookAndFeel.strings[1389], this.getWhite());
        uiDefaults.put(NokiaLookAndFeel.strings[1385], this.getControlInfo());
        uiDefaults.put(NokiaLookAndFeel.strings[1393], new ColorUIResource(Color.decode(NokiaLookAndFeel.strings[1390])));
        uiDefaults.put(NokiaLookAndFeel.strings[1386], ColorPalette.windowBorderColor);
        uiDefaults.put(NokiaLookAndFeel.strings[1402], ColorPalette.getAccentColor());
        uiDefaults.put(NokiaLookAndFeel.strings[1400], ColorPalette.inactiveTitleColor);
        uiDefaults.put(NokiaLookAndFeel.strings[1392], ColorPalette.shadowColor);
        uiDefaults.put(NokiaLookAndFeel.strings[1388], ColorPalette.getControlColor());
        uiDefaults.put(NokiaLookAndFeel.strings[1397], this.getWhite());
        uiDefaults.put(NokiaLookAndFeel.strings[1406], ColorPalette.infoBackground);
        uiDefaults.put(NokiaLookAndFeel.strings[1403], ColorPalette.getTextColor());
        uiDefaults.put(NokiaLookAndFeel.strings[1394], ColorPalette.menuBackground);
        uiDefaults.put(NokiaLookAndFeel.strings[1387], ColorPalette.textHighlight);
        uiDefaults.put(NokiaLookAndFeel.strings[1396], ColorPalette.getSelectionColor());
        // The only entry that depends on the platform theme: black on a dark theme, white
        // otherwise.
        uiDefaults.put(NokiaLookAndFeel.strings[1395], PlatformUtil.isDarkTheme() ? this.getBlack() : this.getWhite());
        uiDefaults.put(NokiaLookAndFeel.strings[1401], this.getCurrentTheme().getControlInfo());
        uiDefaults.put(NokiaLookAndFeel.strings[1391], new ColorUIResource(GraphicsUtil.parseColor(NokiaLookAndFeel.strings[1398])));
    }
    
    /**
     * Icons are built each time this runs, and the arrows take the focus color at call time, so a
     * second call after a theme change picks up the new color; ThemeChangeListener relies on this.
     * It writes to UIManager's current defaults rather than to a table passed in.
     */
    protected void putIconDefaults() {
        final Object[] putDefaults = { NokiaLookAndFeel.strings[11], new ArrowIcon(16, 6, this.getFocusColor(), 7), NokiaLookAndFeel.strings[12], new ArrowIcon(16, 6, this.getFocusColor(), 3), NokiaLookAndFeel.strings[16], IconFactory.createCheckIcon(), NokiaLookAndFeel.strings[17], IconLoader.load(NokiaLookAndFeel.strings[13], NokiaLookAndFeel.strings[19], NokiaLookAndFeel.strings[7]), NokiaLookAndFeel.strings[10], GraphicsUtil.loadIcon(NokiaLookAndFeel.strings[18]), NokiaLookAndFeel.strings[14], makeIcon(this.getClass(), NokiaLookAndFeel.strings[6]), NokiaLookAndFeel.strings[9], makeIcon(this.getClass(), NokiaLookAndFeel.strings[8]), NokiaLookAndFeel.strings[15], IconFactory.createEmptyIcon() };
        final UIDefaults uiDefaults = UIManager.getDefaults();
        if (uiDefaults != null) {
            uiDefaults.putDefaults(putDefaults);
        }
    }
    
    /**
     * Creates one listener on first use and stores it in a static field, so later instances get
     * the same object, which stays bound to the instance that created it.
     */
    protected PropertyChangeListener getThemeListener() {
        if (NokiaLookAndFeel.themeListener == null) {
            NokiaLookAndFeel.themeListener = new ThemeChangeListener();
        }
        return NokiaLookAndFeel.themeListener;
    }
    
    public static void addThemeListener(final PropertyChangeListener propertyChangeListener) {
        if (NokiaLookAndFeel.changeSupport != null) {
            NokiaLookAndFeel.changeSupport.addPropertyChangeListener(propertyChangeListener);
        }
    }
    
    public static void removeThemeListener(final PropertyChangeListener propertyChangeListener) {
        if (NokiaLookAndFeel.changeSupport != null) {
            NokiaLookAndFeel.changeSupport.removePropertyChangeListener(propertyChangeListener);
        }
    }
    
    /**
     * Fills count black colors whose alpha rises linearly from baseAlpha. For example, (10, 20, 3)
     * gives alphas 10, 30 and 50. No clamping is done, so an alpha outside 0–255 makes the Color
     * constructor throw IllegalArgumentException.
     */
    public static Color[] createAlphaGradient(final int baseAlpha, final int alphaStep, final int count) {
        boolean bypassChecks = NokiaLookAndFeel.bypassChecks;
        final Color[] array = new Color[count];
        int index = 0;
        // with the flag set, the first entry is written before the bounds check
        while (bypassChecks || index < array.length) {
            array[index] = new Color(0, 0, 0, baseAlpha + index * alphaStep);
            index++;
            // Clearing the local after the first pass means the flag can skip the bounds test at
            // most once.
            bypassChecks = false;
        }
        return array;
    }
    
    /**
     * Selected and unselected disabled icons get the same grayscale treatment.
     */
    @Override
    public Icon getDisabledSelectedIcon(final JComponent c, final Icon icon) {
        return this.getDisabledIcon(c, icon);
    }
    
    @Override
    public Icon getDisabledIcon(final JComponent c, final Icon icon) {
        if (icon == null) {
            return null;
        }
        // An icon with zero or negative size is returned unchanged, so no empty image is built or
        // filtered.
        if (icon.getIconHeight() <= 0 || icon.getIconWidth() <= 0) {
            return icon;
        }
        Image image;
        // An ImageIcon's image is used directly; any other icon is first turned into an image
        // through IconDecorator.
        if (icon instanceof ImageIcon) {
            image = ((ImageIcon)icon).getImage();
        }
        else {
            image = IconDecorator.toImage(c, icon);
        }
        // Maps every pixel to a gray between 180 and 245, so disabled icons come out light and low
        // in contrast.
        final FilteredImageSource source = new FilteredImageSource(image.getSource(), new DisabledImageFilter(180, 245));
        // Wrapping in IconUIResource marks the icon as coming from the look and feel, which Swing
        // treats as replaceable when the UI is updated.
        return new IconUIResource(new ImageIcon(Toolkit.getDefaultToolkit().createImage(source)));
    }
    
    @Override
    public void provideErrorFeedback(final Component component) {
        // A ValidatedEntry, directly or as a spinner's text field, is reset and beeps instead of
        // getting Metal's feedback. Any other component falls through to the superclass.
        boolean bypassChecks = NokiaLookAndFeel.bypassChecks;
        if (component instanceof ValidatedEntry) {
            ((ValidatedEntry)component).reset();
            Toolkit.getDefaultToolkit().beep();
            if (!bypassChecks) {
                return;
            }
        }
        if (component instanceof JSpinner) {
            final JSpinner spinner = (JSpinner)component;
            // A spinner with a non-default editor, or one whose text field is not a
            // ValidatedEntry, gets no feedback at all, since these returns skip the superclass
            // call.
            if (!(spinner.getEditor() instanceof JSpinner.DefaultEditor)) {
                return;
            }
            final JSpinner.DefaultEditor defaultEditor = (JSpinner.DefaultEditor)spinner.getEditor();
            if (!(defaultEditor.getTextField() instanceof ValidatedEntry)) {
                return;
            }
            ((ValidatedEntry)defaultEditor.getTextField()).reset();
            Toolkit.getDefaultToolkit().beep();
            if (!bypassChecks) {
                return;
            }
        }
        super.provideErrorFeedback(component);
    }
    
    /**
     * Every path returns false, so the event is never reported as handled here. The only effect is
     * to re-send keys typed while a JTable has focus during an edit to the text part of its
     * combo-box or spinner editor.
     */
    @Override
    public boolean postProcessKeyEvent(final KeyEvent keyEvent) {
        boolean bypassChecks = NokiaLookAndFeel.bypassChecks;
        if (!keyEvent.isConsumed() && keyEvent.getSource() instanceof JTable) {
            final JTable table = (JTable)keyEvent.getSource();
            // The table-level opt-out needs an explicit Boolean.FALSE client property; a missing
            // property counts as enabled.
            if (table.isVisible() && table.isEditing() && table.isFocusOwner()
                    && !Boolean.FALSE.equals(table.getClientProperty(NokiaLookAndFeel.strings[1]))) {
                final JComponent component = (JComponent)table.getEditorComponent();
                if (component instanceof JComboBox) {
                    final JComboBox<?> comboBox = (JComboBox<?>)component;
                    // A non-editable combo box has no text editor to type into, so its keys are
                    // left alone.
                    if (!comboBox.isEditable()) {
                        return false;
                    }
                    final Component editorComponent = comboBox.getEditor().getEditorComponent();
                    if (editorComponent == null) {
                        return false;
                    }
                    KeyboardFocusManager.getCurrentKeyboardFocusManager().redispatchEvent(editorComponent, keyEvent);
                    if (!bypassChecks) {
                        return false;
                    }
                }
                if (component instanceof JSpinner) {
                    final JComponent editor = ((JSpinner)component).getEditor();
                    // The spinner's text field gets the key, not the spinner, because the text
                    // field is what turns keystrokes into a value.
                    if (editor instanceof JSpinner.DefaultEditor) {
                        final JSpinner.DefaultEditor defaultEditor = (JSpinner.DefaultEditor)editor;
                        KeyboardFocusManager.getCurrentKeyboardFocusManager().redispatchEvent(defaultEditor.getTextField(), keyEvent);
                        if (!bypassChecks) {
                            return false;
                        }
                    }
                    if (editor instanceof JTextField) {
                        final JTextField textField = (JTextField)editor;
                        KeyboardFocusManager.getCurrentKeyboardFocusManager().redispatchEvent(textField, keyEvent);
                    }
                }
            }
            return false;
        }
        return false;
    }
    
    @Override
    public void propertyChange(final PropertyChangeEvent propertyChangeEvent) {
        // Reacts only when the changed value is this instance. A present system property is parsed
        // as an integer offset, and on success the handler returns at once without the hints check
        // below.
        if (NokiaLookAndFeel.strings[21].equals(propertyChangeEvent.getPropertyName()) && propertyChangeEvent.getNewValue() == this) {
            try {
                final String property = System.getProperty(NokiaLookAndFeel.strings[23]);
                if (property != null) {
                    setFontSizeOffset(Integer.valueOf(property));
                }
                return;
            }
            catch (Exception ex) {
                if (!NokiaLookAndFeel.bypassChecks) {
                    return;
                }
            }
        }
        if (NokiaLookAndFeel.strings[22].equals(propertyChangeEvent.getPropertyName())) {
            loadDesktopHints();
        }
    }
    
    /**
     * The hints are replaced only when the desktop reports a Map and PlatformUtil allows it;
     * otherwise the previous hints stay. Clearing before putAll keeps hints from an earlier reload
     * from lingering.
     */
    private static void loadDesktopHints() {
        final Object desktopProperty = Toolkit.getDefaultToolkit().getDesktopProperty(NokiaLookAndFeel.strings[1382]);
        if (desktopProperty instanceof Map && PlatformUtil.isDesktopHintsEnabled()) {
            NokiaLookAndFeel.desktopHints.clear();
            NokiaLookAndFeel.desktopHints.putAll((Map<?, ?>)desktopProperty);
        }
    }
    
    /**
     * PropertyChangeSupport does not fire when old and new values are equal, so a call after no
     * real change notifies nobody.
     */
    private static void fireScaleChange(final int oldValue) {
        if (NokiaLookAndFeel.changeSupport != null) {
            NokiaLookAndFeel.changeSupport.firePropertyChange(NokiaLookAndFeel.strings[3], oldValue, NokiaLookAndFeel.fontSizeOffset);
        }
    }
    
    /**
     * The resource path is resolved against ResourceUtil's class, not this one. An IOException is
     * printed and the properties are then not applied.
     */
    private void loadConfiguration() {
        try {
            final InputStream resourceAsStream = ResourceUtil.class.getResourceAsStream(NokiaLookAndFeel.strings[0]);
            final Properties properties = new Properties();
            properties.load(resourceAsStream);
            resourceAsStream.close();
            ResourceUtil.applyProperties(properties);
        }
        catch (IOException ex) {
            ex.printStackTrace();
        }
    }
    
    /**
     * Re-installs icon defaults on any event unless the value under themeKey is a UIResource. A
     * null or application-set value counts as not from the look and feel, so it triggers the
     * reload.
     */
    protected class ThemeChangeListener implements PropertyChangeListener
    {
        private static final String themeKey;
        
        static {
            // the key is stored XOR-encoded with a five-value cycle
            final char[] chars = "".toCharArray();
            int index = 0;
            do {
                int key;
                switch (index % 5) {
                    case 0:
                        key = 85;
                        break;
                    case 1:
                        key = 76;
                        break;
                    case 2:
                        key = 112;
                        break;
                    case 3:
                        key = 22;
                        break;
                    default:
                        key = 65;
                        break;
                }
                chars[index] = (char)(chars[index] ^ key);
                index++;
            } while (index < chars.length);
            themeKey = new String(chars).intern();
        }
        
        @Override
        public void propertyChange(final PropertyChangeEvent propertyChangeEvent) {
            if (UIManager.get(themeKey) instanceof UIResource) {
                return;
            }
            NokiaLookAndFeel.this.putIconDefaults();
        }
    }
    
    /**
     * Converts each pixel to weighted luminance and then scales it into a narrow gray band,
     * keeping the original alpha.
     */
    private static class DisabledImageFilter extends RGBImageFilter
    {
        private float offset;
        private float scale;
        
        DisabledImageFilter(final int minGray, final int maxGray) {
            // The result depends only on the color, not on x or y, so palette-based images can be
            // filtered through their color table alone.
            this.canFilterIndexColorModel = true;
            this.offset = minGray;
            // With (180, 245), scale is 65/255, about 0.255. Black maps to 0.5 × 0.255 + 180,
            // stored as 180. White maps to 255.5 × 0.255 + 180, about 245.1, stored as 245.
            this.scale = (maxGray - minGray) / 255.0f;
        }
        
        @Override
        public int filterRGB(final int x, final int y, final int rgb) {
            // The weights add up to 1, so luminance stays within 0–255 before scaling; the min
            // guards the top end after rounding.
            final int gray = Math.min(255, (int)(((rgb >> 16 & 0xFF) * 0.2125f + (rgb >> 8 & 0xFF) * 0.7154f + (rgb & 0xFF) * 0.0721f + 0.5f) * this.scale + this.offset));
            return (rgb & 0xFF000000) | gray << 16 | gray << 8 | gray << 0;
        }
    }
    
    /**
     * Skips components that opt out through client properties or ComponentUtil, and can also keep
     * a component from being picked as the default focus while leaving it reachable by tabbing.
     */
    private static class FilteredFocusTraversalPolicy extends LayoutFocusTraversalPolicy
    {
        /**
         * True only while getDefaultComponent runs, so accept can tell a default-component lookup
         * from normal traversal.
         */
        private boolean inDefaultLookup = false;
        private static final String[] clientKeys;
        
        static {
            // the keys are stored XOR-encoded with a five-value cycle
            final String[] encoded = { "", "" };
            final String[] decoded = new String[2];
            for (int n = 0; n < encoded.length; n++) {
                final char[] chars = encoded[n].toCharArray();
                int index = 0;
                do {
                    int key;
                    switch (index % 5) {
                        case 0:
                            key = 116;
                            break;
                        case 1:
                            key = 97;
                            break;
                        case 2:
                            key = 124;
                            break;
                        case 3:
                            key = 50;
                            break;
                        default:
                            key = 73;
                            break;
                    }
                    chars[index] = (char)(chars[index] ^ key);
                    index++;
                } while (index < chars.length);
                decoded[n] = new String(chars).intern();
            }
            clientKeys = decoded;
        }
        
        @Override
        public Component getDefaultComponent(final Container container) {
            this.inDefaultLookup = true;
            final Component defaultComponent = super.getDefaultComponent(container);
            this.inDefaultLookup = false;
            return defaultComponent;
        }
        
        @Override
        protected boolean accept(final Component component) {
            if (component instanceof JComponent) {
                final JComponent component2 = (JComponent)component;
                // An explicit FALSE under the second key removes the component from all traversal;
                // a missing property leaves it eligible.
                if (Boolean.FALSE.equals(component2.getClientProperty(FilteredFocusTraversalPolicy.clientKeys[1])) || ComponentUtil.isFocusExcluded(component2)) {
                    return false;
                }
                // A TRUE under the first key only stops the component from becoming the
                // container's default focus.
                if (this.inDefaultLookup && Boolean.TRUE.equals(component2.getClientProperty(FilteredFocusTraversalPolicy.clientKeys[0]))) {
                    return false;
                }
            }
            return super.accept(component);
        }
    }
}
