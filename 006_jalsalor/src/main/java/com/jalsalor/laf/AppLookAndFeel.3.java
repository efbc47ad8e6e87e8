package com.jalsalor.laf;

import com.jalsalor.laf.util.ColorUtil;
import com.jalsalor.widgets.icons.ArrowIcon;
import com.jalsalor.widgets.icons.IconFactory;
import com.jalsalor.widgets.text.MandatoryEntrySource;
import com.jalsalor.widgets.util.ColorPalette;
import com.jalsalor.widgets.util.ComponentUtil;
import com.jalsalor.widgets.util.IconUtil;
import com.jalsalor.widgets.util.MessageUtil;
import com.jalsalor.widgets.util.PlatformUtil;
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

public class AppLookAndFeel extends MetalLookAndFeel implements KeyEventPostProcessor, PropertyChangeListener
{
    public static final String LAF_ID;

    private static boolean initialized;
    private static int depth;

    private static RenderingHints desktopHints;
    private static PropertyChangeListener defaultsListener;
    private static SwingPropertyChangeSupport changeSupport;
    private static JFrame frame;

    protected class ThemeListener implements PropertyChangeListener
    {
        private static final String defaultsKey;

        // decodes the UI defaults key checked below
        static {
            char[] chars = "".toCharArray();
            int index = 0;
            do {
                int key;
                switch (index % 5) {
                    case 0:
                        key = 55;
                        break;
                    case 1:
                        key = 80;
                        break;
                    case 2:
                        key = 42;
                        break;
                    case 3:
                        key = 9;
                        break;
                    default:
                        key = 65;
                        break;
                }
                chars[index] = (char)(chars[index] ^ key);
                index++;
            } while (index < chars.length);
            defaultsKey = new String(chars).intern();
        }

        @Override
        public void propertyChange(PropertyChangeEvent e)
        {
            if ((UIManager.get(defaultsKey)) instanceof javax.swing.plaf.UIResource) {
                return;
            }
            AppLookAndFeel.this.initIcons();
        }
    }

    @Override
    protected void initSystemColorDefaults(UIDefaults paramUIDefaults)
    {
        super.initSystemColorDefaults(paramUIDefaults);
        paramUIDefaults.put(stringTable[1261], new ColorUIResource(ColorUtil.parseColor(stringTable[1249])));
        paramUIDefaults.put(stringTable[1250], getCurrentTheme().getControlInfo());
        paramUIDefaults.put(stringTable[1256], LafColors.foreground);
        paramUIDefaults.put(stringTable[1266], getWhite());
        paramUIDefaults.put(stringTable[1251], getControlInfo());
        paramUIDefaults.put(stringTable[1257], new ColorUIResource(Color.decode(stringTable[1262])));
        paramUIDefaults.put(stringTable[1267], LafColors.lightForeground);
        paramUIDefaults.put(stringTable[1258], LafColors.highlight());
        paramUIDefaults.put(stringTable[1268], LafColors.lightBackground);
        paramUIDefaults.put(stringTable[1259], LafColors.shadow);
        paramUIDefaults.put(stringTable[1254], LafColors.darkShadow());
        paramUIDefaults.put(stringTable[1265], getWhite());
        paramUIDefaults.put(stringTable[1264], LafColors.subControl);
        paramUIDefaults.put(stringTable[1253], LafColors.background());
        paramUIDefaults.put(stringTable[1269], LafColors.lightBorder);
        paramUIDefaults.put(stringTable[1270], LafColors.captionBorder);
        paramUIDefaults.put(stringTable[1260], LafColors.frameColor());
        paramUIDefaults.put(stringTable[1271],
                            PlatformUtil.prefersDarkText() ? getBlack() : getWhite());
        paramUIDefaults.put(stringTable[1263], getCurrentTheme().getControlInfo());
        paramUIDefaults.put(stringTable[1252], new ColorUIResource(ColorUtil.parseColor(stringTable[1255])));
    }

    private void addDefaults(UIDefaults paramUIDefaults)
    {
        paramUIDefaults.putDefaults(new Object[] {
                stringTable[1369], new Color(255, 164, 39),
                stringTable[1365], new Color(242, 145, 48),
                stringTable[1391], new Color[] { ColorUtil.parseColor(stringTable[1383]), ColorUtil.parseColor(stringTable[1380]) },
                stringTable[1376], new Color[] { new Color(110, 110, 110), ColorPalette.accent() },
                stringTable[1371], 17,
                stringTable[1396], 8,
                stringTable[1379], stringTable[1368],
                stringTable[1405],
                new Color[] { new Color(244, 117, 0, 15), new Color(244, 117, 0, 40), new Color(244, 117, 0, 80) },
                stringTable[1393], ColorUtil.parseColor(stringTable[1381]),
                stringTable[1374], ColorUtil.parseColor(stringTable[1385]),
                stringTable[1401], LafColors.accent,
                stringTable[1372], getBlack(),
                stringTable[1397], new Color[] { ColorUtil.parseColor(stringTable[1382]), ColorUtil.parseColor(stringTable[1366]) },
                stringTable[1400], new ColorUIResource(ColorUtil.parseColor(stringTable[1378])),
                stringTable[1395], ColorUtil.withAlpha(ColorUtil.parseColor(stringTable[1390]), 0x29),
                stringTable[1370], new Color[] { Color.decode(stringTable[1375]), Color.decode(stringTable[1404]) },
                stringTable[1367], new ColorUIResource(255, 130, 0),
                stringTable[1386], new ColorUIResource(ColorUtil.parseColor(stringTable[1399])),
                stringTable[1377], new ColorUIResource(ColorUtil.parseColor(stringTable[1384])),
                stringTable[1373], new Color[] { ColorPalette.primary(), ColorPalette.secondary(), ColorPalette.tertiary() },
                stringTable[1403], new Color[] { ColorUtil.parseColor(stringTable[1398]), ColorUtil.parseColor(stringTable[1406]) },
                stringTable[1389], new Color[] { ColorUtil.parseColor(stringTable[1388]), ColorUtil.parseColor(stringTable[1394]) },
                stringTable[1392], ColorUtil.withAlpha(LafColors.frameColor(), 0xAA),
                stringTable[1387],
                new Color[] { ColorUtil.withAlpha(LafColors.highlight(), 0x10), ColorUtil.withAlpha(LafColors.highlight(), 0x1E), ColorUtil.withAlpha(LafColors.highlight(), 0x44) },
                stringTable[1402], getWhite()
            });
    }

    protected void initIcons()
    {
        Object[] icons = {
                stringTable[13], new ArrowIcon(16, 6, getFocusColor(), 7),
                stringTable[1], new ArrowIcon(16, 6, getFocusColor(), 3),
                stringTable[4], IconFactory.defaultIcon(),
                stringTable[12], IconLoader.load(stringTable[11], stringTable[10], stringTable[9]),
                stringTable[14], ColorUtil.resolve(stringTable[7]),
                stringTable[6], makeIcon(getClass(), stringTable[5]),
                stringTable[8], makeIcon(getClass(), stringTable[3]),
                stringTable[2], IconFactory.alternateIcon()
            };
        UIDefaults defaults = UIManager.getDefaults();
        if (defaults != null) {
            defaults.putDefaults(icons);
        }
    }

    @Override
    public Icon getDisabledSelectedIcon(JComponent component, Icon icon)
    {
        return getDisabledIcon(component, icon);
    }

    /**
     * Returns the disabled version for the supplied icon.
     */
    @Override
    public Icon getDisabledIcon(JComponent paramJComponent, Icon paramIcon)
    {
        if (paramIcon == null) {
            return null;
        }
        if ((paramIcon.getIconHeight() <= 0) || (paramIcon.getIconWidth() <= 0)) {
            return paramIcon;
        }
        Image srcimage = null;
        if (paramIcon instanceof ImageIcon) {
            srcimage = ((ImageIcon)paramIcon).getImage();
        }
        else {
            srcimage = IconUtil.toImage(paramJComponent, paramIcon);
        }
        ImageProducer localImageProducer = new FilteredImageSource(srcimage.getSource(), new LuminanceRangeFilter(180, 245));
        return new IconUIResource(new ImageIcon(Toolkit.getDefaultToolkit().createImage(localImageProducer)));
    }

    @Override
    public void provideErrorFeedback(Component paramComponent)
    {
        if (paramComponent instanceof MandatoryEntrySource) {
            ((MandatoryEntrySource)paramComponent).revalidate2();
            Toolkit.getDefaultToolkit().beep();
            return;
        }
        if (paramComponent instanceof javax.swing.JSpinner) {
            JSpinner localJSpinner = (JSpinner)paramComponent;
            if ((localJSpinner.getEditor() instanceof JSpinner.DefaultEditor)) {
                JSpinner.DefaultEditor localDefaultEditor = (JSpinner.DefaultEditor)localJSpinner.getEditor();
                if ((localDefaultEditor.getTextField() instanceof MandatoryEntrySource)) {
                    ((MandatoryEntrySource)localDefaultEditor.getTextField()).revalidate2();
                    Toolkit.getDefaultToolkit().beep();
                }
            }
            return;
        }
        super.provideErrorFeedback(paramComponent);
    }

    @Override
    public boolean postProcessKeyEvent(KeyEvent event)
    {
        if (!event.isConsumed() && event.getSource() instanceof JTable) {
            JTable table = (JTable)event.getSource();
            if (table.isVisible() && table.isEditing() && table.isFocusOwner() &&
                ! Boolean.FALSE.equals(table.getClientProperty(stringTable[1407]))) {
                JComponent editor = (JComponent)table.getEditorComponent();
                if (editor instanceof javax.swing.JComboBox) {
                    JComboBox combo = (JComboBox)editor;
                    if (combo.isEditable()) {
                        Component editorComp =
                            combo.getEditor().getEditorComponent();
                        if (editorComp != null) {
                            KeyboardFocusManager.getCurrentKeyboardFocusManager().
                                redispatchEvent(editorComp, event);
                        }
                    }
                }
                else if (editor instanceof javax.swing.JSpinner) {
                    JSpinner spinner = (JSpinner)editor;
                    editor = spinner.getEditor();
                    if (editor instanceof JSpinner.DefaultEditor) {
                        JSpinner.DefaultEditor spinEditor = (JSpinner.DefaultEditor)editor;
                        KeyboardFocusManager.getCurrentKeyboardFocusManager().
                            redispatchEvent(spinEditor.getTextField(), event);
                    }
                    else if (editor instanceof javax.swing.JTextField) {
                        JTextField text = (JTextField)editor;
                        KeyboardFocusManager.getCurrentKeyboardFocusManager().
                            redispatchEvent(text, event);
                    }
                }
            }
        }
        return false;
    }

    /**
     * When this look and feel is installed, applies the font size delta given by a system property;
     * otherwise reloads the desktop rendering hints on the matching property change.
     */
    @Override
    public void propertyChange(PropertyChangeEvent event)
    {
        if (stringTable[1274].equals(event.getPropertyName()) && event.getNewValue() == this) {
            try {
                String guiScaleValue = System.getProperty(stringTable[1272]);
                if (guiScaleValue != null) {
                    setFontSizeDelta(Integer.valueOf(guiScaleValue));
                }
                return;
            }
            catch (Exception e) {
                if (debugFlag == 0) {
                    return;
                }
            }
        }
        if (stringTable[1273].equals(event.getPropertyName())) {
            loadDesktopHints();
        }
    }

    private static void loadDesktopHints()
    {
        Object handHints = Toolkit.getDefaultToolkit().getDesktopProperty(stringTable[1244]);
        if ((handHints instanceof Map) && PlatformUtil.supportsDesktopHints()) {
            desktopHints.clear();
            desktopHints.putAll((Map<?, ?>)handHints);
        }
    }

    private static void fireScaleChange(int oldDelta)
    {
        if (changeSupport != null) {
            changeSupport.firePropertyChange(stringTable[1248], oldDelta, depth);
        }
    }

    public static Color[] createAlphaColors(int intialAlpha, int alphaIncrement, int size)
    {
        boolean falseValue = (debugFlag != 0);
        Color[] acolor = new Color[size];
        int i = 0;
        while (i < acolor.length) {
            acolor[i] =
                new Color(0x00, 0x00, 0x00, (intialAlpha + i * alphaIncrement));
            i++;
            if (falseValue) {
                break;
            }
        }
        return acolor;
    }

    protected PropertyChangeListener getThemeListener()
    {
        if (defaultsListener == null) {
            defaultsListener = new ThemeListener();
        }
        return defaultsListener;
    }

    /**
     * Add the specified property listener to receive property change events
     * from this <code>LookAndFeel</code>.
     * @param listener the property change listener to be added
     * @see java.beans.PropertyChangeSupport
     */
    public static void addThemeListener(PropertyChangeListener listener)
    {
        if (changeSupport != null) {
            changeSupport.addPropertyChangeListener(listener);
        }
    }

    /**
     * Remove the specified property listener so that it no longer
     * receives property change events from this <code>LookAndFeel</code>.
     * @param listener the property change listener to be removed
     * @see java.beans.PropertyChangeSupport
     */
    public static void removeThemeListener(PropertyChangeListener listener)
    {
        if (changeSupport != null) {
            changeSupport.removePropertyChangeListener(listener);
        }
    }

    private void loadProperties()
    {
        try {
            InputStream is = MessageUtil.class.getResourceAsStream(stringTable[1243]);
            Properties prop = new Properties();
            prop.load(is);
            is.close();
            MessageUtil.setProperties(prop);
        }
        catch (IOException e) {
            e.printStackTrace();
        }
    }

    private static class LuminanceRangeFilter extends RGBImageFilter
    {
        /**
         * The offset aka minimum level.
         */
        private float offset;

        /**
         * The scale factor for the luminance range.
         */
        private float scale;

        LuminanceRangeFilter(int min, int max)
        {
            canFilterIndexColorModel = true;
            offset = min;
            scale = (max - min) / 255.0f;
        }

        @Override
        public int filterRGB(int x, int y, int rgb)
        {
            int red = (rgb >> 16) & 0x000000FF;
            int green = (rgb >>8 ) & 0x000000FF;
            int blue = (rgb) & 0x000000FF;
            int l = (int)((0.2125f * red + 0.7154f * green + 0.0721f * blue + 0.5f) * scale + offset);
            l = Math.min(255, l);

            int result = rgb & 0xFF000000 | l << 16 | l << 8 | l << 0;
            return result;
        }
    }

    private static class CustomFocusTraversalPolicy extends LayoutFocusTraversalPolicy
    {
        private boolean inDefaultComponent = false; // not thread safe
        private static final String[] clientPropertyKeys;

        // decodes the client property keys checked in accept
        static {
            String[] encoded = { "", "" };
            String[] decoded = new String[encoded.length];
            for (int n = 0; n < encoded.length; n++) {
                char[] chars = encoded[n].toCharArray();
                int index = 0;
                do {
                    int key;
                    switch (index % 5) {
                        case 0:
                            key = 67;
                            break;
                        case 1:
                            key = 40;
                            break;
                        case 2:
                            key = 24;
                            break;
                        case 3:
                            key = 93;
                            break;
                        default:
                            key = 61;
                            break;
                    }
                    chars[index] = (char)(chars[index] ^ key);
                    index++;
                } while (index < chars.length);
                decoded[n] = new String(chars).intern();
            }
            clientPropertyKeys = decoded;
        }

        @Override
        public Component getDefaultComponent(Container aContainer)
        {
            inDefaultComponent = true;
            Component result = super.getDefaultComponent(aContainer);
            inDefaultComponent = false;
            return result;
        }

        /**
         * Rejects components whose client property excludes them or that {@link ComponentUtil}
         * excludes, and, while the default component is being looked up, components
         * marked by the second client property.
         * @param aComponent The component to check
         * @return True if component should be accepted
         */
        @Override
        protected boolean accept(Component aComponent)
        {
            boolean result = true;
            if (aComponent instanceof JComponent) {
                JComponent comp = (JComponent)aComponent;
                if (Boolean.FALSE.equals(comp.getClientProperty(clientPropertyKeys[1])) ||
                    ComponentUtil.isFocusExcluded(comp)) {
                    result = false;
                }
                else if (inDefaultComponent && Boolean.TRUE.equals(comp.getClientProperty(clientPropertyKeys[0]))) {
                    result = false;
                }
            }
            if (result) {
                result = super.accept(aComponent);
            }
            return result;
        }
    }

    public static int debugFlag;

    private static final String[] stringTable;
}
