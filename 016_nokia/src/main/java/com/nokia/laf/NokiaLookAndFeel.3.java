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
import com.nokia.widgets.text.ValidatableTextComponent;
import com.nokia.widgets.util.ColorScheme;
import com.nokia.widgets.util.ComponentChecks;
import com.nokia.widgets.util.DoubleUtil;
import com.nokia.widgets.util.IconUtils;
import com.nokia.widgets.util.Messages;

/**
 * The implementation of the Nokia Look and Feel.
 */
public class NokiaLookAndFeel extends MetalLookAndFeel implements KeyEventPostProcessor, PropertyChangeListener {

    public static final String themeName;

    private static boolean installed;

    private static int colorSet;

    private static RenderingHints desktopHints;

    private static PropertyChangeListener themeListener;

    private static SwingPropertyChangeSupport changeSupport;

    private static JFrame mainFrame;

    public static int abortFlag;

    private static final String[] STRINGS;

    /**
     * Adds the Nokia Theme defaults
     *
     * @param table the UI defaults table
     */
    private void addThemeDefaults(final UIDefaults table) {

        table.putDefaults(new Object[]{
                STRINGS[85], new Color(255, 164, 39),
                STRINGS[61], new Color(242, 145, 48),
                STRINGS[47], new Color[]{GraphicsUtil.parseColor(STRINGS[58]), GraphicsUtil.parseColor(STRINGS[79])},
                STRINGS[76], new Color[]{new Color(110, 110, 110), ColorScheme.getAccentColor()},
                STRINGS[49], 17,
                STRINGS[54], 8,
                STRINGS[80], STRINGS[75],
                STRINGS[52], new Color[]{new Color(244, 117, 0, 15), new Color(244, 117, 0, 40), new Color(244, 117, 0, 80)},
                STRINGS[57], GraphicsUtil.parseColor(STRINGS[71]),
                STRINGS[60], GraphicsUtil.parseColor(STRINGS[81]),
                STRINGS[51], LafDefaults.themeColor,
                STRINGS[70], getBlack(),
                STRINGS[63], new Color[]{GraphicsUtil.parseColor(STRINGS[45]), GraphicsUtil.parseColor(STRINGS[66])},
                STRINGS[72], new ColorUIResource(GraphicsUtil.parseColor(STRINGS[82])),
                STRINGS[44], GraphicsUtil.withAlpha(GraphicsUtil.parseColor(STRINGS[46]), 41),
                STRINGS[67], new Color[]{Color.decode(STRINGS[56]), Color.decode(STRINGS[69])},
                STRINGS[65], new ColorUIResource(255, 130, 0),
                STRINGS[78], new ColorUIResource(GraphicsUtil.parseColor(STRINGS[73])),
                STRINGS[48], new ColorUIResource(GraphicsUtil.parseColor(STRINGS[53])),
                STRINGS[50], new Color[]{ColorScheme.getPrimaryColor(), ColorScheme.getSecondaryColor(),
                        ColorScheme.getTertiaryColor()},
                STRINGS[64], new Color[]{GraphicsUtil.parseColor(STRINGS[55]), GraphicsUtil.parseColor(STRINGS[68])},
                STRINGS[59], new Color[]{GraphicsUtil.parseColor(STRINGS[77]), GraphicsUtil.parseColor(STRINGS[62])},
                STRINGS[83], GraphicsUtil.withAlpha(LafDefaults.getBackgroundColor(), 170),
                STRINGS[84], new Color[]{GraphicsUtil.withAlpha(LafDefaults.getControlColor(), 16),
                        GraphicsUtil.withAlpha(LafDefaults.getControlColor(), 30),
                        GraphicsUtil.withAlpha(LafDefaults.getControlColor(), 68)},
                STRINGS[74], getWhite()
        });

    }

    @Override
    protected void initSystemColorDefaults(final UIDefaults table) {

        super.initSystemColorDefaults(table);

        table.put(STRINGS[8], new ColorUIResource(GraphicsUtil.parseColor(STRINGS[5])));
        table.put(STRINGS[18], getCurrentTheme().getControlInfo());
        table.put(STRINGS[10], LafDefaults.selectionColor);
        table.put(STRINGS[24], getWhite());
        table.put(STRINGS[12], getControlInfo());
        table.put(STRINGS[13], new ColorUIResource(Color.decode(STRINGS[9])));
        table.put(STRINGS[17], LafDefaults.textColor);
        table.put(STRINGS[3], LafDefaults.getControlColor());
        table.put(STRINGS[25], LafDefaults.borderColor);
        table.put(STRINGS[4], LafDefaults.focusColor);
        table.put(STRINGS[23], LafDefaults.getForegroundColor());
        table.put(STRINGS[7], getWhite());
        table.put(STRINGS[15], LafDefaults.disabledColor);
        table.put(STRINGS[20], LafDefaults.getHighlightColor());
        table.put(STRINGS[22], LafDefaults.shadowColor);
        table.put(STRINGS[21], LafDefaults.darkShadowColor);
        table.put(STRINGS[14], LafDefaults.getBackgroundColor());
        table.put(STRINGS[16], DoubleUtil.isInverted() ? getBlack() : getWhite());
        table.put(STRINGS[6], getCurrentTheme().getControlInfo());
        table.put(STRINGS[11], new ColorUIResource(GraphicsUtil.parseColor(STRINGS[19])));

    }

    protected void installDefaultIcons() {
        final Object iconDefaults[] = new Object[]{
                STRINGS[33], new ArrowIcon(16, 6, getFocusColor(), 7),
                STRINGS[43], new ArrowIcon(16, 6, getFocusColor(), 3),
                STRINGS[37], IconFactory.createPanelIcon(),
                STRINGS[41], IconLoader.load(STRINGS[38], STRINGS[36], STRINGS[30]),
                STRINGS[39], GraphicsUtil.loadIcon(STRINGS[34]),
                STRINGS[32], makeIcon(getClass(), STRINGS[35]),
                STRINGS[31], makeIcon(getClass(), STRINGS[40]),
                STRINGS[42], IconFactory.createDialogIcon()
        };

        final UIDefaults table = UIManager.getDefaults();

        if (null != table) {
            table.putDefaults(iconDefaults);
        }

    }

    protected PropertyChangeListener getThemeChangeListener() {

        if (null == themeListener) {
            themeListener = new ThemeListener();
        }

        return themeListener;

    }

    public static void addThemeListener(final PropertyChangeListener listener) {

        if (null != changeSupport) {
            changeSupport.addPropertyChangeListener(listener);
        }

    }

    public static void removeThemeListener(final PropertyChangeListener listener) {

        if (null != changeSupport) {
            changeSupport.removePropertyChangeListener(listener);
        }

    }


    /**
     * A Convenience method to create a set of black colors with different alphas.
     */
    public static Color[] createAlphaColors(
            int start, int step, int numberOfColors) {
        int i = abortFlag;
        Color[] colors = new Color[numberOfColors];

        for (int ix = 0; ix < colors.length; ix++) {

            colors[ix] = new Color(0, 0, 0, start + ix * step);

            if (i != 0) {
                break;
            }

        }

        return colors;

    }

    @Override
    public Icon getDisabledSelectedIcon(final JComponent c, final Icon icon) {
        return getDisabledIcon(c, icon);
    }

    @Override
    public Icon getDisabledIcon(final JComponent c, final Icon icon) {

        if (null == icon) {
            return null;
        }

        if ((icon.getIconHeight() > 0) && (icon.getIconWidth() > 0)) {

            Image image = null;

            if (icon instanceof ImageIcon) {
                image = ((ImageIcon) icon).getImage();
            } else {
                image = IconUtils.toImage(c, icon);
            }

            final FilteredImageSource fs = new FilteredImageSource(
                    image.getSource(),
                    new BrightnessFilter(180, 245));

            Icon disabledIcon = new IconUIResource(
                    new ImageIcon(Toolkit.getDefaultToolkit().createImage(fs)));

            return disabledIcon;

        } else {
            return icon;
        }

    }

    /**
     * Signals an invalid text field by marking it and beeping.
     */
    @Override
    public void provideErrorFeedback(Component component) {
        boolean i = abortFlag == 0;

        if (component instanceof ValidatableTextComponent) {

            ((ValidatableTextComponent) component).markInvalid();

            Toolkit.getDefaultToolkit().beep();

            if (i) {
                return;
            }

        }

        if (component instanceof JSpinner) {

            JSpinner spinner = (JSpinner) component;

            if (spinner.getEditor() instanceof JSpinner.DefaultEditor) {

                JSpinner.DefaultEditor editor = (JSpinner.DefaultEditor) spinner.getEditor();

                if (editor.getTextField() instanceof ValidatableTextComponent) {
                    ((ValidatableTextComponent) editor.getTextField()).markInvalid();
                    Toolkit.getDefaultToolkit().beep();
                }

            }

            if (i) {
                return;
            }

        }

        super.provideErrorFeedback(
                component);

    }

    @Override
    public boolean postProcessKeyEvent(final KeyEvent event) {

        if (!event.isConsumed() && (event.getSource() instanceof JTable)) {

            final JTable table = (JTable) event.getSource();

            if (table.isVisible()) {

                if (table.isEditing() && table.isFocusOwner()) {

                    if (!Boolean.FALSE.equals(table.getClientProperty(STRINGS[28]))) {

                        JComponent editorComponent = (JComponent) table.getEditorComponent();

                        if (editorComponent instanceof JComboBox) {

                            final JComboBox comboBox = (JComboBox) editorComponent;

                            if (comboBox.isEditable()) {

                                Component target = null;

                                target = comboBox.getEditor().getEditorComponent();

                                if (target != null) {
                                    KeyboardFocusManager.getCurrentKeyboardFocusManager().redispatchEvent(
                                            target, event);
                                }

                            }

                            if (abortFlag == 0) {
                                return false;
                            }

                        }

                        if (editorComponent instanceof JSpinner) {

                            JComponent editor = ((JSpinner) editorComponent).getEditor();

                            if (editor instanceof JSpinner.DefaultEditor) {

                                JSpinner.DefaultEditor spinnerEditor = (JSpinner.DefaultEditor) editor;

                                KeyboardFocusManager.getCurrentKeyboardFocusManager().redispatchEvent(
                                        spinnerEditor.getTextField(), event);

                                if (abortFlag == 0) {
                                    return false;
                                }

                            }

                            if (editor instanceof JTextField) {

                                JTextField textField = (JTextField) editor;

                                KeyboardFocusManager.getCurrentKeyboardFocusManager().redispatchEvent(
                                        textField, event);
                            }

                        }

                    }

                }

            }

            return false;

        }

        return false;

    }

    /**
     * Applies the size delta from a system property when the event carries this
     * look and feel, and re-reads the desktop rendering hints on the other watched property.
     */
    @Override
    public void propertyChange(final PropertyChangeEvent event) {

        if (STRINGS[2].equals(event.getPropertyName()) && event.getNewValue() == this) {

            try {
                String scale = System.getProperty(STRINGS[1]);

                if (null != scale) {
                    setFontSizeDelta(Integer.valueOf(scale).intValue());
                }

                return;
            } catch (Exception e) {
                if (abortFlag == 0) {
                    return;
                }
            }

        }

        if (STRINGS[0].equals(event.getPropertyName())) {
            syncDesktopHints();
        }

    }

    private static void syncDesktopHints() {

        final Object hints = Toolkit.getDefaultToolkit().getDesktopProperty(STRINGS[1409]);

        if (hints instanceof Map && DoubleUtil.useDesktopHints()) {
            desktopHints.clear();
            desktopHints.putAll((Map) hints);
        }

    }

    private static void fireScaleChange(final int oldScale) {

        if (null != changeSupport) {
            changeSupport.firePropertyChange(STRINGS[1408],
                    oldScale,
                    colorSet);
        }

    }

    private void loadThemeProperties() {

        try {

            InputStream in = Messages.class.getResourceAsStream(STRINGS[87]);

            Properties props = new Properties();

            props.load(in);

            in.close();

            Messages.applyProperties(props);

        } catch (IOException ioe) {

            ioe.printStackTrace();

        }

    }

    protected class ThemeListener implements PropertyChangeListener {

        private static final String PROPERTY_KEY;

        // decodes the obfuscated UI defaults key
        static {
            char[] chars = "".toCharArray();
            for (int index = 0; index < chars.length; index++) {
                int mask;
                switch (index % 5) {
                    case 0:
                        mask = 19;
                        break;
                    case 1:
                        mask = 113;
                        break;
                    case 2:
                        mask = 41;
                        break;
                    case 3:
                        mask = 78;
                        break;
                    default:
                        mask = 46;
                        break;
                }
                chars[index] = (char) (chars[index] ^ mask);
            }
            PROPERTY_KEY = new String(chars).intern();
        }

        @Override
        public void propertyChange(
                PropertyChangeEvent evt) {

            if (UIManager.get(PROPERTY_KEY) instanceof UIResource) {
                return;
            }
            NokiaLookAndFeel.this.installDefaultIcons();

        }
    }

    private static class BrightnessFilter extends RGBImageFilter {

        private float minLevel;
        private float scale;

        BrightnessFilter(final int minLevel, final int maxLevel) {

            super();

            this.canFilterIndexColorModel = true;
            this.minLevel = (float) minLevel;
            this.scale = ((float) maxLevel - this.minLevel) / 255F;

        }

        @Override
        public int filterRGB(int x, int y, int rgb) {

            final float b = 0.0721F * (float) (rgb & 255);
            final float g = 0.7154F * (float) (rgb >> 8 & 255);
            final float r = 0.2125F * (float) (rgb >> 16 & 255);

            final int l = Math.min(255, (int) ((r + g + b + 0.5F) * scale + minLevel));

            return rgb & 0xff000000 | l << 16 | l << 8 | l << 0;

        }

    }

    /**
     * Replacement for the default LayoutFocusTraversalPolicy which rejects
     * components whose first client property is false or that are excluded by
     * {@link ComponentChecks}, and, while getDefaultComponent is running, also
     * those whose second client property is true.
     */
    private static class ExcludingFocusTraversalPolicy extends LayoutFocusTraversalPolicy {

        private boolean fDefaultCall = false;

        private static final String[] PROPERTY_KEYS;

        // decodes the obfuscated client property keys
        static {
            String[] encoded = {"", ""};
            String[] decoded = new String[encoded.length];
            for (int n = 0; n < encoded.length; n++) {
                char[] chars = encoded[n].toCharArray();
                for (int index = 0; index < chars.length; index++) {
                    int mask;
                    switch (index % 5) {
                        case 0:
                            mask = 42;
                            break;
                        case 1:
                            mask = 1;
                            break;
                        case 2:
                            mask = 103;
                            break;
                        case 3:
                            mask = 28;
                            break;
                        default:
                            mask = 74;
                            break;
                    }
                    chars[index] = (char) (chars[index] ^ mask);
                }
                decoded[n] = new String(chars).intern();
            }
            PROPERTY_KEYS = decoded;
        }

        @Override
        public Component getDefaultComponent(Container aContainer) {

            fDefaultCall = true;

            Component result = super.getDefaultComponent(aContainer);

            fDefaultCall = false;

            return result;

        }

        @Override
        protected boolean accept(Component c) {

            if (c instanceof JComponent) {

                JComponent jc = (JComponent) c;

                if (Boolean.FALSE.equals(jc.getClientProperty(PROPERTY_KEYS[0]))) {
                    return false;
                }

                if (ComponentChecks.isExcluded(jc)) {
                    return false;
                } else if (fDefaultCall && Boolean.TRUE.equals(jc.getClientProperty(PROPERTY_KEYS[1]))) {
                    return false;
                }

            }

            return super.accept(c);

        }
    }
}
