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
import com.nokia.widgets.icons.IconFactory;
import com.nokia.widgets.icons.ScrollArrowIcon;
import com.nokia.widgets.text.ValidatedTextField;
import com.nokia.widgets.util.ColorDefaults;
import com.nokia.widgets.util.ComponentUtil;
import com.nokia.widgets.util.ImageFactory;
import com.nokia.widgets.util.LocalizedText;
import com.nokia.widgets.util.NumberUtil;

public class WidgetLookAndFeel extends MetalLookAndFeel implements KeyEventPostProcessor, PropertyChangeListener {
    public static final String lookAndFeelName;
    private static boolean initialized;
    private static int counter;
    private static RenderingHints desktopHints;
    private static PropertyChangeListener defaultsListener;
    private static SwingPropertyChangeSupport changeSupport;
    private static JFrame frame;
    public static int depth;
    private static final String[] strings;

    private void initDefaults(UIDefaults uIDefaults) {
        uIDefaults.putDefaults(new Object[]{strings[139], new Color(255, 164, 39), strings[128], new Color(242, 145, 48), strings[129], new Color[]{LafUtils.decodeColor(strings[132]), LafUtils.decodeColor(strings[141])}, strings[122], new Color[]{new Color(110, 110, 110), ColorDefaults.secondaryColor()}, strings[113], 17, strings[118], 8, strings[140], strings[116], strings[146], new Color[]{new Color(244, 117, 0, 15), new Color(244, 117, 0, 40), new Color(244, 117, 0, 80)}, strings[131], LafUtils.decodeColor(strings[143]), strings[123], LafUtils.decodeColor(strings[120]), strings[148], LafPalette.accentColor, strings[121], this.getBlack(), strings[144], new Color[]{LafUtils.decodeColor(strings[151]), LafUtils.decodeColor(strings[149])}, strings[119], new ColorUIResource(LafUtils.decodeColor(strings[111])), strings[133], LafUtils.withAlpha(LafUtils.decodeColor(strings[147]), 41), strings[138], new Color[]{Color.decode(strings[134]), Color.decode(strings[110])}, strings[117], new ColorUIResource(255, 130, 0), strings[124], new ColorUIResource(LafUtils.decodeColor(strings[126])), strings[127], new ColorUIResource(LafUtils.decodeColor(strings[115])), strings[137], new Color[]{ColorDefaults.gradientStart(), ColorDefaults.gradientMiddle(), ColorDefaults.gradientEnd()}, strings[130], new Color[]{LafUtils.decodeColor(strings[135]), LafUtils.decodeColor(strings[125])}, strings[114], new Color[]{LafUtils.decodeColor(strings[145]), LafUtils.decodeColor(strings[150])}, strings[112], LafUtils.withAlpha(LafPalette.getShadowColor(), 170), strings[142], new Color[]{LafUtils.withAlpha(LafPalette.getPrimaryColor(), 16), LafUtils.withAlpha(LafPalette.getPrimaryColor(), 30), LafUtils.withAlpha(LafPalette.getPrimaryColor(), 68)}, strings[136], this.getWhite()});
    }

    @Override
    protected void initSystemColorDefaults(UIDefaults uIDefaults) {
        super.initSystemColorDefaults(uIDefaults);
        uIDefaults.put(strings[158], new ColorUIResource(LafUtils.decodeColor(strings[160])));
        uIDefaults.put(strings[167], this.getCurrentTheme().getControlInfo());
        uIDefaults.put(strings[161], LafPalette.textColor);
        uIDefaults.put(strings[166], this.getWhite());
        uIDefaults.put(strings[173], this.getControlInfo());
        uIDefaults.put(strings[154], new ColorUIResource(Color.decode(strings[171])));
        uIDefaults.put(strings[165], LafPalette.controlColor);
        uIDefaults.put(strings[172], LafPalette.getPrimaryColor());
        uIDefaults.put(strings[169], LafPalette.borderColor);
        uIDefaults.put(strings[162], LafPalette.backgroundColor);
        uIDefaults.put(strings[157], LafPalette.getHighlightColor());
        uIDefaults.put(strings[170], this.getWhite());
        uIDefaults.put(strings[164], LafPalette.disabledColor);
        uIDefaults.put(strings[168], LafPalette.getSelectionColor());
        uIDefaults.put(strings[152], LafPalette.menuColor);
        uIDefaults.put(strings[153], LafPalette.windowColor);
        uIDefaults.put(strings[156], LafPalette.getShadowColor());
        uIDefaults.put(strings[174], NumberUtil.isDarkForeground() ? this.getBlack() : this.getWhite());
        uIDefaults.put(strings[163], this.getCurrentTheme().getControlInfo());
        uIDefaults.put(strings[155], new ColorUIResource(LafUtils.decodeColor(strings[159])));
    }

    protected void installIconDefaults() {
        Object[] objectArray = new Object[]{strings[2], new ScrollArrowIcon(16, 6, this.getFocusColor(), 7), strings[11], new ScrollArrowIcon(16, 6, this.getFocusColor(), 3), strings[5], IconFactory.primaryIcon(), strings[7], LafIcons.create(strings[9], strings[10], strings[3]), strings[6], LafUtils.loadIcon(strings[1]), strings[12], WidgetLookAndFeel.makeIcon(this.getClass(), strings[4]), strings[8], WidgetLookAndFeel.makeIcon(this.getClass(), strings[14]), strings[13], IconFactory.secondaryIcon()};
        UIDefaults uIDefaults = UIManager.getDefaults();
        if (uIDefaults != null) {
            uIDefaults.putDefaults(objectArray);
        }
    }

    protected PropertyChangeListener getDefaultsListener() {
        if (defaultsListener == null) {
            defaultsListener = new DefaultsRefreshListener();
        }
        return defaultsListener;
    }

    public static void addChangeListener(PropertyChangeListener propertyChangeListener) {
        if (changeSupport != null) {
            changeSupport.addPropertyChangeListener(propertyChangeListener);
        }
    }

    public static void removeChangeListener(PropertyChangeListener propertyChangeListener) {
        if (changeSupport != null) {
            changeSupport.removePropertyChangeListener(propertyChangeListener);
        }
    }

    // Black shades whose alpha starts at startAlpha and grows by alphaStep per entry.
    public static Color[] createGradientColors(int startAlpha, int alphaStep, int count) {
        int flag = depth;
        Color[] colorArray = new Color[count];
        int index = 0;
        boolean checkBounds = flag == 0;
        while (true) {
            if (checkBounds) {
                if (index >= colorArray.length) {
                    return colorArray;
                }
                checkBounds = false;
                continue;
            }
            colorArray[index] = new Color(0, 0, 0, startAlpha + index * alphaStep);
            ++index;
            checkBounds = true;
        }
    }

    @Override
    public Icon getDisabledSelectedIcon(JComponent jComponent, Icon icon) {
        return this.getDisabledIcon(jComponent, icon);
    }

    @Override
    public Icon getDisabledIcon(JComponent jComponent, Icon icon) {
        if (icon == null) {
            return null;
        }
        if (icon.getIconHeight() <= 0) return icon;
        if (icon.getIconWidth() <= 0) return icon;
        Image image = null;
        if (icon instanceof ImageIcon) {
            image = ((ImageIcon)icon).getImage();
        } else {
            image = ImageFactory.createImage(jComponent, icon);
        }
        FilteredImageSource filteredImageSource = new FilteredImageSource(image.getSource(), new LuminanceRangeFilter(180, 245));
        return new IconUIResource(new ImageIcon(Toolkit.getDefaultToolkit().createImage(filteredImageSource)));
    }

    @Override
    public void provideErrorFeedback(Component component) {
        int flag = depth;
        if (component instanceof ValidatedTextField) {
            ((ValidatedTextField)component).markInvalid();
            Toolkit.getDefaultToolkit().beep();
            if (flag == 0) return;
        }
        if (component instanceof JSpinner) {
            JSpinner jSpinner = (JSpinner)component;
            if (!(jSpinner.getEditor() instanceof JSpinner.DefaultEditor)) return;
            JSpinner.DefaultEditor defaultEditor = (JSpinner.DefaultEditor)jSpinner.getEditor();
            if (!(defaultEditor.getTextField() instanceof ValidatedTextField)) return;
            ((ValidatedTextField)defaultEditor.getTextField()).markInvalid();
            Toolkit.getDefaultToolkit().beep();
            if (flag == 0) return;
        }
        super.provideErrorFeedback(component);
    }

    @Override
    public boolean postProcessKeyEvent(KeyEvent keyEvent) {
        int flag = depth;
        if (!keyEvent.isConsumed() && keyEvent.getSource() instanceof JTable) {
            JTable jTable = (JTable)keyEvent.getSource();
            if (jTable.isVisible() && jTable.isEditing() && jTable.isFocusOwner() && !Boolean.FALSE.equals(jTable.getClientProperty(strings[175]))) {
                JComponent component = (JComponent)jTable.getEditorComponent();
                if (component instanceof JComboBox) {
                    JComboBox jComboBox = (JComboBox)component;
                    if (!jComboBox.isEditable()) return false;
                    Component comboEditor = jComboBox.getEditor().getEditorComponent();
                    if (comboEditor == null) return false;
                    KeyboardFocusManager.getCurrentKeyboardFocusManager().redispatchEvent(comboEditor, keyEvent);
                    if (flag == 0) return false;
                }
                if (component instanceof JSpinner) {
                    JComponent spinnerEditor = ((JSpinner)component).getEditor();
                    if (spinnerEditor instanceof JSpinner.DefaultEditor) {
                        JSpinner.DefaultEditor defaultEditor = (JSpinner.DefaultEditor)spinnerEditor;
                        KeyboardFocusManager.getCurrentKeyboardFocusManager().redispatchEvent(defaultEditor.getTextField(), keyEvent);
                        if (flag == 0) return false;
                    }
                    if (spinnerEditor instanceof JTextField) {
                        JTextField jTextField = (JTextField)spinnerEditor;
                        KeyboardFocusManager.getCurrentKeyboardFocusManager().redispatchEvent(jTextField, keyEvent);
                    }
                }
            }
        }
        return false;
    }

    @Override
    public void propertyChange(PropertyChangeEvent propertyChangeEvent) {
        if (strings[19].equals(propertyChangeEvent.getPropertyName()) && propertyChangeEvent.getNewValue() == this) {
            try {
                String string = System.getProperty(strings[18]);
                if (string != null) {
                    WidgetLookAndFeel.setFontSize(Integer.valueOf(string).intValue());
                }
                return;
            } catch (Exception exception) {
                if (depth == 0) {
                    return;
                }
            }
        }
        if (!strings[20].equals(propertyChangeEvent.getPropertyName())) return;
        WidgetLookAndFeel.refreshDesktopHints();
    }

    private static void refreshDesktopHints() {
        Object object = Toolkit.getDefaultToolkit().getDesktopProperty(strings[0]);
        if (!(object instanceof Map) || !NumberUtil.isDesktopHintsEnabled()) return;
        desktopHints.clear();
        desktopHints.putAll((Map)object);
    }

    private static void fireScaleChanged(int oldValue) {
        if (changeSupport == null) return;
        changeSupport.firePropertyChange(strings[109], oldValue, counter);
    }

    private void loadThemeProperties() {
        try {
            InputStream inputStream = LocalizedText.class.getResourceAsStream(strings[176]);
            Properties properties = new Properties();
            properties.load(inputStream);
            inputStream.close();
            LocalizedText.setProperties(properties);
            return;
        }
        catch (IOException iOException) {
            iOException.printStackTrace();
        }
    }

    protected class DefaultsRefreshListener
    implements PropertyChangeListener {
        private static final String uiKey;

        @Override
        public void propertyChange(PropertyChangeEvent propertyChangeEvent) {
            if (UIManager.get(uiKey) instanceof UIResource) {
                return;
            }
            WidgetLookAndFeel.this.installIconDefaults();
        }

        static {
            char[] chars = "".toCharArray();
            for (int index = 0; index < chars.length; index++) {
                int key;
                switch (index % 5) {
                    case 0:
                        key = 9;
                        break;
                    case 1:
                        key = 88;
                        break;
                    case 2:
                        key = 13;
                        break;
                    case 3:
                        key = 41;
                        break;
                    default:
                        key = 55;
                        break;
                }
                chars[index] = (char)(chars[index] ^ key);
            }
            uiKey = new String(chars).intern();
        }
    }

    private static class LuminanceRangeFilter
    extends RGBImageFilter {
        private float offset;
        private float scale;

        LuminanceRangeFilter(int min, int max) {
            this.canFilterIndexColorModel = true;
            this.offset = min;
            this.scale = (float)(max - min) / 255.0f;
        }

        // Maps the pixel's luminance into the configured range, keeping its alpha.
        @Override
        public int filterRGB(int x, int y, int rgb) {
            int gray = Math.min(255, (int)((0.2125f * (float)(rgb >> 16 & 255) + 0.7154f * (float)(rgb >> 8 & 255) + 0.0721f * (float)(rgb & 255) + 0.5f) * this.scale + this.offset));
            return 0xFF000000 & rgb | gray << 16 | gray << 8 | gray;
        }
    }

    private static class FocusSkipTraversalPolicy
    extends LayoutFocusTraversalPolicy {
        private boolean inDefaultLookup = false;
        private static final String[] strings;

        @Override
        public Component getDefaultComponent(Container container) {
            this.inDefaultLookup = true;
            Component component = super.getDefaultComponent(container);
            this.inDefaultLookup = false;
            return component;
        }

        @Override
        protected boolean accept(Component component) {
            if (component instanceof JComponent) {
                JComponent jComponent = (JComponent)component;
                if (Boolean.FALSE.equals(jComponent.getClientProperty(strings[1])) || ComponentUtil.isSkippedByFocus(jComponent)) {
                    return false;
                }
                if (this.inDefaultLookup && Boolean.TRUE.equals(jComponent.getClientProperty(strings[0]))) {
                    return false;
                }
            }
            return super.accept(component);
        }

        static {
            String[] encoded = new String[]{"", ""};
            String[] stringArray = new String[2];
            for (int i = 0; i < encoded.length; i++) {
                char[] chars = encoded[i].toCharArray();
                for (int index = 0; index < chars.length; index++) {
                    int key;
                    switch (index % 5) {
                        case 0:
                            key = 112;
                            break;
                        case 1:
                            key = 24;
                            break;
                        case 2:
                            key = 29;
                            break;
                        case 3:
                            key = 12;
                            break;
                        default:
                            key = 74;
                            break;
                    }
                    chars[index] = (char)(chars[index] ^ key);
                }
                stringArray[i] = new String(chars).intern();
            }
            strings = stringArray;
        }
    }
}
