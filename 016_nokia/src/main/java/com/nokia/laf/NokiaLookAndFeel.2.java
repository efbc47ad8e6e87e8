package com.nokia.laf;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.KeyEventPostProcessor;
import java.awt.image.RGBImageFilter;
import java.beans.PropertyChangeListener;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.regex.Pattern;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.UIDefaults;
import javax.swing.border.Border;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.plaf.BorderUIResource;
import javax.swing.plaf.ColorUIResource;
import javax.swing.plaf.DimensionUIResource;
import javax.swing.plaf.FontUIResource;
import javax.swing.plaf.IconUIResource;
import javax.swing.plaf.InsetsUIResource;
import javax.swing.plaf.basic.BasicBorders;
import javax.swing.plaf.metal.MetalLookAndFeel;

import com.nokia.laf.borders.ComboBorder;
import com.nokia.laf.borders.GradientBorder;
import com.nokia.laf.borders.IconBorder;
import com.nokia.laf.borders.InsetBorder;
import com.nokia.laf.borders.PaintedBorder;
import com.nokia.laf.borders.PanelBorder;
import com.nokia.laf.borders.RoundedButtonBorder;
import com.nokia.laf.borders.SeparatorBorder;
import com.nokia.laf.borders.ShadowBorder;
import com.nokia.laf.borders.TextBorder;
import com.nokia.laf.borders.TitleBorder;
import com.nokia.laf.borders.ViewportBorder;
import com.nokia.laf.painters.FillPainter;
import com.nokia.laf.painters.GradientPainter;
import com.nokia.laf.scrollbar.ScrollPaneBorder;
import com.nokia.laf.table.FilterCorner;
import com.nokia.laf.util.GraphicsUtil;
import com.nokia.widgets.BorderPainter;
import com.nokia.widgets.WidgetState;
import com.nokia.widgets.icons.BlankIcon;
import com.nokia.widgets.icons.ColoredIcon;
import com.nokia.widgets.icons.EmptyIcon;
import com.nokia.widgets.icons.IconFactory;
import com.nokia.widgets.util.DoubleUtil;
import com.nokia.widgets.util.ResourceUtil;

public class NokiaLookAndFeel extends MetalLookAndFeel implements KeyEventPostProcessor, PropertyChangeListener {
    public static final String themeName;
    public static final String themeVersion;
    private static boolean enabled;
    private static int level;
    private static PropertyChangeListener changeListener;
    private static JFrame frame;
    public static int abortFlag;
    private static final String[] STRINGS;

    /** Maps each pixel to a gray level between two bounds, by its luminance. */
    private static class GrayscaleFilter extends RGBImageFilter {
        /**
         * Stored as float so the multiply in filterRGB keeps its fraction until the final cast.
         */
        private float low;
        private float scale;

        GrayscaleFilter(int low, int high) {
            // The result depends only on rgb and never on x or y. That lets the filter rewrite an
            // indexed palette once instead of touching every pixel.
            canFilterIndexColorModel = true;
            this.low = low;
            // Scale maps the 0..255 luminance range onto the span from low to high. If high equals
            // low, scale is 0 and every pixel becomes low. If high is below low, the ramp is
            // inverted.
            scale = (high - low) / 255.0F;
        }

        @Override
        public int filterRGB(int x, int y, int rgb) {
            // The three weights add up to 1.0, so luminance stays in 0..255 before scaling. The +
            // 0.5 rounds to the nearest level instead of truncating. Example with low = 100 and
            // high = 200: scale is 100 / 255 ≈ 0.392, so white gives 255.5 * 0.392 + 100 ≈ 200 and
            // black gives about 100.
            int gray = Math.min(255,
                    (int) ((0.2125F * (rgb >> 16 & 0xff) + 0.7154F * (rgb >> 8 & 0xff) + 0.0721F * (rgb & 0xff) + 0.5F) * scale
                    + low));
            // The alpha byte is kept from the input and the three colour bytes are all set to the
            // same gray. So a 50% transparent pixel stays 50% transparent.
            return rgb & ~0xffffff | gray << 16 | gray << 8 | gray << 0;
        }
    }

    @Override
    protected void initComponentDefaults(UIDefaults defaults) {
        // abortFlag is read before any work runs. A change made to it during this method does not
        // alter the check at the end.
        int abortState = abortFlag;
        // Must run first. Metal's defaults are installed and then overwritten by the table below;
        // the reverse order would let Metal win.
        super.initComponentDefaults(defaults);
        Icon closeIcon = Icons.closeIcon();
        InsetsUIResource popupMenuItemMargin = new InsetsUIResource(3, 0, 4, 2);
        InsetsUIResource arrowButtonMargin = new InsetsUIResource(0, 0, 0, 2);
        Border menuBorder = LafBorders.menuBorder();
        Border popupMenuBorder = LafBorders.popupBorder();
        Border buttonBorder = LafBorders.buttonBorder();
        Icon menuArrowIcon = Icons.menuIcon();
        PanelBorder panelBorder = new PanelBorder();
        Border internalFrameBorder = LafBorders.frameBorder();
        BlankIcon blankIcon = new BlankIcon(16, 16);
        // ActiveValue builds a new renderer on every lookup, so each list gets its own instance
        // rather than sharing one component.
        UIDefaults.ActiveValue listCellRenderer = new UIDefaults.ActiveValue() {
            @Override
            public Object createValue(UIDefaults defaults) {
                return new Renderers.UIResourceRenderer();
            }
        };
        // The empty border inside the rounded border adds fixed padding: 3 top, 5 left, 2 bottom,
        // 5 right.
        BorderUIResource roundedButtonBorder = new BorderUIResource(BorderFactory.createCompoundBorder(new RoundedButtonBorder(),
                BorderFactory.createEmptyBorder(3, 5, 2, 5)));
        Color[] buttonColors = {GraphicsUtil.parseColor(STRINGS[825]), GraphicsUtil.parseColor(STRINGS[560])};
        Color[] controlColors = {GraphicsUtil.parseColor(STRINGS[955]), GraphicsUtil.parseColor(STRINGS[1087])};
        Color[] accentColors = {GraphicsUtil.parseColor(STRINGS[1255]), GraphicsUtil.parseColor(STRINGS[791])};
        Color[] pressedColors = {GraphicsUtil.parseColor(STRINGS[918]), GraphicsUtil.parseColor(STRINGS[1237])};
        // Wrapped as ColorUIResource so Swing treats these as look-and-feel values and may replace
        // them when the look and feel changes.
        Color[] untrackedBackground = {new ColorUIResource(238, 238, 238), new ColorUIResource(232, 232, 232)};
        // listSelection is the same array object as untrackedBackground, not a copy. Writing into
        // one changes both keys that use them.
        Color[] listSelection = untrackedBackground;
        ColorUIResource white = new ColorUIResource(255, 255, 255);
        Color[] gradientOuter = {GraphicsUtil.parseColor(STRINGS[262]), GraphicsUtil.parseColor(STRINGS[471])};
        // The three secondary arrays alias the primary arrays. Any element changed in one is seen
        // under every key that refers to it.
        Color[] secondaryButtonColors = buttonColors;
        Color[] secondaryControlColors = controlColors;
        Color[] secondaryGradientOuter = gradientOuter;
        Color[] buttonDisabledInner = {new ColorUIResource(244, 244, 244), new ColorUIResource(234, 234, 234),
                new ColorUIResource(218, 218, 218), new ColorUIResource(213, 213, 213)};
        Color[] buttonDisabledOuter = {white, white, new ColorUIResource(242, 242, 242),
                new ColorUIResource(237, 237, 237)};
        Color[] buttonDefaultInner = {new ColorUIResource(204, 204, 204), new ColorUIResource(200, 200, 200),
                new ColorUIResource(180, 180, 180), new ColorUIResource(176, 176, 176)};
        Color[] buttonPressedInner = {new ColorUIResource(249, 249, 249), new ColorUIResource(235, 235, 235),
                new ColorUIResource(218, 218, 218), new ColorUIResource(208, 208, 208)};
        Color[] buttonPressedOuter = {white, white, new ColorUIResource(242, 242, 242),
                new ColorUIResource(234, 234, 234)};
        Color[] buttonHoverInner = {new ColorUIResource(214, 214, 214), new ColorUIResource(200, 200, 200),
                new ColorUIResource(180, 180, 180), new ColorUIResource(174, 174, 174)};
        Color[] buttonHoverOuter = {new ColorUIResource(248, 248, 248), new ColorUIResource(235, 235, 235),
                new ColorUIResource(218, 218, 218), new ColorUIResource(211, 211, 211)};
        Color[] buttonDefaultOuter = {white, white, new ColorUIResource(242, 242, 242),
                new ColorUIResource(235, 235, 235)};
        Color[] notifyBackground = {new ColorUIResource(190, 217, 253), new ColorUIResource(139, 172, 245)};
        Color[] errorBackground = {new ColorUIResource(210, 226, 248), new ColorUIResource(183, 202, 244)};
        Color[] requiredBackground = {new ColorUIResource(255, 240, 0), new ColorUIResource(253, 213, 146)};
        Color[] backgroundInnerBright = {new ColorUIResource(167, 166, 191), new ColorUIResource(254, 254, 254)};
        // All four entries come from separate calls to Platform.baseColor(), taken once when the
        // defaults are built.
        Color[] baseColors = {Platform.baseColor(), Platform.baseColor(), Platform.baseColor(), Platform.baseColor()};
        // Plain Color with alpha 222 of 255, so these popup fills are partly see-through. They are
        // not UIResource values.
        Color[] popupBackground = {new Color(248, 248, 248, 222), new Color(205, 225, 250, 222), new Color(205, 225, 250, 222),
                new Color(205, 225, 250, 222)};
        Color[] notifyInnerBackground = {new ColorUIResource(211, 211, 223), white};
        ImageIcon editBackgroundIcon = new ImageIcon(NokiaLookAndFeel.class.getResource(STRINGS[978]));
        InsetsUIResource buttonMargin = new InsetsUIResource(4, 5, 3, 5);
        // Stays null unless the system property parses to a colour. In that case the system text
        // colour is used further down.
        ColorUIResource userSetColor = null;
        // Any failure from reading or parsing the property is swallowed on purpose. A bad or
        // missing value falls back to the default instead of stopping setup.
        try {
            Color color = GraphicsUtil.parseColor(System.getProperty(STRINGS[539]));
            if (color != null) {
                userSetColor = new ColorUIResource(color);
            }
        } catch (Exception ex) {}
        Color[] lightAlphaColors = createAlphaColors(6, 9, 7);
        Color[] grayAlpha = {new Color(0, 0, 0, 4), new Color(0, 0, 0, 6), new Color(0, 0, 0, 12)};
        ColorUIResource controlDarkShadow = new ColorUIResource(GraphicsUtil.parseColor(STRINGS[659]));
        Color windowColor = GraphicsUtil.parseColor(STRINGS[554]);
        ColorUIResource controlShadow = new ColorUIResource(GraphicsUtil.parseColor(STRINGS[1240]));
        Color[] shades = {GraphicsUtil.shade(5), GraphicsUtil.shade(15), GraphicsUtil.shade(26),
                GraphicsUtil.shade(37), GraphicsUtil.shade(48), GraphicsUtil.shade(60),
                GraphicsUtil.shade(75), GraphicsUtil.shade(92)};
        // Arrays.asList is a fixed-size view backed by the array, so the reverse below reorders
        // the underlying array in place.
        List<Color> alphaList = Arrays.asList(createAlphaColors(7, 9, 8));
        Collections.reverse(alphaList);
        // Sized to shades.length (8). If the list holds exactly 8 colours, toArray fills that
        // array; if it holds more, a new array is allocated.
        Color[] selectLight = alphaList.toArray(new Color[shades.length]);
        // subList(4, size) keeps the entries from index 4 to the end of the reversed list. With 8
        // entries that is the last four, which fits the Color[4] passed in.
        Color[] tabShadow = alphaList.subList(4, alphaList.size()).toArray(new Color[4]);
        // One opacity is shared by layers 2 to 6 so the stacked layers keep the same see-through
        // level. Layer 1 uses 170 instead.
        int modalOpacity = 185;
        Color layer1 = new Color(255, 255, 255, 170);
        Color layer2 = new Color(235, 236, 239, modalOpacity);
        Color layer3 = new Color(229, 230, 232, modalOpacity);
        Color layer4 = new Color(216, 217, 219, modalOpacity);
        Color layer5 = new Color(196, 196, 199, modalOpacity);
        Color layer6 = new Color(183, 183, 186, modalOpacity);
        ColorUIResource separatorColor = new ColorUIResource(GraphicsUtil.parseColor(STRINGS[1314]));
        Color[] translucentBorder = createAlphaColors(42, -4, 10);
        // A component can have only one parent. ActiveValue therefore hands each table a new
        // FilterCorner rather than one shared instance.
        UIDefaults.ActiveValue tableCorner = new UIDefaults.ActiveValue() {
            @Override
            public Object createValue(UIDefaults defaults) {
                return new FilterCorner();
            }
        };
        Color[] darkGray = {GraphicsUtil.parseColor(STRINGS[875]), GraphicsUtil.parseColor(STRINGS[889])};
        ColorUIResource highlight = new ColorUIResource(GraphicsUtil.parseColor(STRINGS[1206]));
        PaintedBorder paintedBorder = new PaintedBorder();
        // Picked once here. The same value is reused for several label keys below, so they all
        // switch together.
        ColorUIResource labelTextColor = DoubleUtil.isOldVersion() ? getBlack() : getWhite();
        // Entries alternate key, value. Adding or removing a single item shifts every pair after
        // it, so keys and values must be edited in twos.
        Object[] defaultsTable = {
                STRINGS[677], LafBorders.toolbarBorder(),
                STRINGS[667], 9,
                STRINGS[206], 0,
                STRINGS[569], LafBorders.tabBorder(),
                STRINGS[623], Platform.foreground,
                STRINGS[1040], Platform.panelColor,
                STRINGS[830], Platform.focusColor,
                STRINGS[232], Platform.selectionColor,
                STRINGS[694], Platform.controlColor(),
                STRINGS[815], Boolean.TRUE,
                STRINGS[1113], getFocusColor(),
                STRINGS[1215], getFocusColor(),
                STRINGS[287], 7,
                STRINGS[1055], Platform.accentColor(),
                STRINGS[1337], Platform.ACCENT_KEY,
                STRINGS[1169], new ColorUIResource(GraphicsUtil.parseColor(STRINGS[641])),
                STRINGS[483], new ColorUIResource(GraphicsUtil.parseColor(STRINGS[575])),
                STRINGS[671], new ColorUIResource(GraphicsUtil.parseColor(STRINGS[1341])),
                STRINGS[512], new ColorUIResource(GraphicsUtil.parseColor(STRINGS[522])),
                STRINGS[1083], new Color[]{Color.decode(STRINGS[409]), Color.decode(STRINGS[250])},
                STRINGS[764], new ColorUIResource(GraphicsUtil.withAlpha(Color.decode(STRINGS[730]), 116)),
                STRINGS[1024], new ColorUIResource(GraphicsUtil.withAlpha(Color.decode(STRINGS[829]), 74)),
                STRINGS[344], new ColorUIResource(GraphicsUtil.parseColor(STRINGS[469])),
                STRINGS[789], buttonColors,
                STRINGS[449], buttonColors,
                STRINGS[403], controlColors,
                STRINGS[688], pressedColors,
                STRINGS[1298], new Color[]{GraphicsUtil.parseColor(STRINGS[848]), GraphicsUtil.parseColor(STRINGS[1190])},
                STRINGS[616], accentColors,
                STRINGS[849], untrackedBackground,
                STRINGS[213], listSelection,
                STRINGS[438], new Color[]{GraphicsUtil.parseColor(STRINGS[1397]), GraphicsUtil.parseColor(STRINGS[241])},
                STRINGS[743], new ColorUIResource(GraphicsUtil.parseColor(STRINGS[719])),
                STRINGS[271], new InsetsUIResource(6, 18, 6, 18),
                STRINGS[948], new InsetsUIResource(9, 22, 9, 22),
                STRINGS[943], new InsetsUIResource(4, 13, 4, 13),
                STRINGS[583], new InsetsUIResource(6, 8, 6, 18),
                STRINGS[1119], new InsetsUIResource(9, 12, 9, 22),
                STRINGS[982], new InsetsUIResource(4, 3, 4, 12),
                STRINGS[1053], new InsetsUIResource(7, 7, 7, 7),
                STRINGS[656], new InsetsUIResource(3, 3, 3, 3),
                STRINGS[1381], Platform.secondaryColor(),
                STRINGS[868], new Color[]{GraphicsUtil.withAlpha(Platform.accentColor(), 16), GraphicsUtil.withAlpha(Platform.accentColor(), 30),
                        GraphicsUtil.withAlpha(Platform.accentColor(), 68)},
                STRINGS[1193], new Color[]{new Color(0, 0, 0, 8), new Color(0, 0, 0, 14), new Color(0, 0, 0, 37)},
                STRINGS[881], new Color[]{new Color(0, 0, 0, 8), new Color(0, 0, 0, 28)},
                STRINGS[1139], new Color[]{new Color(0, 0, 0, 0), new Color(0, 0, 0, 20)},
                STRINGS[632], new Color[]{GraphicsUtil.withAlpha(Platform.accentColor(), 16), GraphicsUtil.withAlpha(Platform.accentColor(), 55)},
                STRINGS[249], new Color[]{new Color(0, 0, 0, 7), new Color(0, 0, 0, 14), new Color(0, 0, 0, 28)},
                STRINGS[424], new Color[]{new Color(0, 0, 0, 6), new Color(0, 0, 0, 16), new Color(0, 0, 0, 32)},
                STRINGS[771], new Color[]{new Color(255, 255, 255, 255), GraphicsUtil.parseColor(STRINGS[976])},
                STRINGS[845], new Color[]{GraphicsUtil.parseColor(STRINGS[1313]), GraphicsUtil.parseColor(STRINGS[638])},
                STRINGS[1184], new ColorUIResource(GraphicsUtil.parseColor(STRINGS[1002])),
                STRINGS[348], Color.decode(STRINGS[323]),
                STRINGS[790], Color.decode(STRINGS[988]),
                STRINGS[654], Color.decode(STRINGS[779]),
                STRINGS[983], new Color[]{getWhite(), Color.decode(STRINGS[1082])},
                STRINGS[806], new Color[]{new Color(244, 117, 0, 60), new Color(244, 117, 0, 80),
                        new Color(244, 117, 0, 100)},
                STRINGS[370], new ColorUIResource(244, 244, 244),
                STRINGS[1390], new ColorUIResource(GraphicsUtil.parseColor(STRINGS[1029])),
                STRINGS[991], new ColorUIResource(GraphicsUtil.parseColor(STRINGS[1096])),
                STRINGS[706], GraphicsUtil.parseColor(STRINGS[190]),
                STRINGS[866], Platform.accentColor(),
                STRINGS[747], GraphicsUtil.withAlpha(Platform.accentColor(), 100),
                STRINGS[966], GraphicsUtil.parseColor(STRINGS[997]),
                STRINGS[1085], layer2,
                STRINGS[311], layer3,
                STRINGS[662], layer4,
                STRINGS[604], layer5,
                STRINGS[205], layer6,
                STRINGS[742], GraphicsUtil.parseColor(STRINGS[1284]),
                STRINGS[1294], new Color[]{GraphicsUtil.parseColor(STRINGS[941]), GraphicsUtil.parseColor(STRINGS[665]),
                        GraphicsUtil.parseColor(STRINGS[733]), GraphicsUtil.parseColor(STRINGS[588]), GraphicsUtil.parseColor(STRINGS[1358]),
                        GraphicsUtil.parseColor(STRINGS[439])},
                STRINGS[313], GraphicsUtil.parseColor(STRINGS[1094]),
                STRINGS[265], GraphicsUtil.parseColor(STRINGS[797]),
                STRINGS[643], GraphicsUtil.parseColor(STRINGS[715]),
                STRINGS[1045], GraphicsUtil.parseColor(STRINGS[219]),
                STRINGS[1300], GraphicsUtil.parseColor(STRINGS[777]),
                STRINGS[1372], GraphicsUtil.parseColor(STRINGS[294]),
                STRINGS[244], GraphicsUtil.parseColor(STRINGS[1218]),
                STRINGS[980], GraphicsUtil.parseColor(STRINGS[1140]),
                STRINGS[364], GraphicsUtil.parseColor(STRINGS[359]),
                STRINGS[713], layer1,
                STRINGS[601], notifyBackground,
                STRINGS[1104], errorBackground,
                STRINGS[857], LafBorders.cornerBorder(),
                STRINGS[795], 0,
                STRINGS[507], LafBorders.sliderBorder(),
                STRINGS[1198], getFocusColor(),
                STRINGS[491], getFocusColor(),
                STRINGS[1395], new Color[]{Color.decode(STRINGS[1001]), Color.decode(STRINGS[827])},
                STRINGS[425], new InsetsUIResource(6, 19, 6, 19),
                STRINGS[986], new InsetsUIResource(4, 13, 4, 13),
                STRINGS[1278], new InsetsUIResource(6, 10, 6, 5),
                STRINGS[452], new InsetsUIResource(3, 5, 3, 5),
                STRINGS[1005], new InsetsUIResource(7, 7, 7, 7),
                STRINGS[1219], new InsetsUIResource(3, 3, 3, 3),
                STRINGS[1214], new InsetsUIResource(6, 19, 6, 19),
                STRINGS[1287], new InsetsUIResource(3, 13, 3, 13),
                STRINGS[1292], new InsetsUIResource(8, 8, 8, 8),
                STRINGS[179], new InsetsUIResource(3, 3, 3, 3),
                STRINGS[870], new Color[]{GraphicsUtil.parseColor(STRINGS[796]), GraphicsUtil.parseColor(STRINGS[558])},
                STRINGS[595], controlColors,
                STRINGS[1133], accentColors,
                STRINGS[1260], new Color[]{GraphicsUtil.parseColor(STRINGS[1081]), GraphicsUtil.parseColor(STRINGS[1102])},
                STRINGS[949], pressedColors,
                STRINGS[854], untrackedBackground,
                STRINGS[295], new Color[]{GraphicsUtil.parseColor(STRINGS[386]), GraphicsUtil.parseColor(STRINGS[455])},
                STRINGS[909], new Color[]{GraphicsUtil.parseColor(STRINGS[268]), GraphicsUtil.parseColor(STRINGS[735])},
                STRINGS[630], new ColorUIResource(GraphicsUtil.parseColor(STRINGS[341])),
                STRINGS[858], accentColors,
                STRINGS[972], new ColorUIResource(GraphicsUtil.parseColor(STRINGS[1344])),
                STRINGS[396], new ColorUIResource(GraphicsUtil.parseColor(STRINGS[299])),
                STRINGS[821], 7,
                STRINGS[1166], LafBorders.progressBorder(),
                STRINGS[1265], new InsetsUIResource(6, 9, 6, 10),
                STRINGS[349], new InsetsUIResource(2, 5, 1, 6),
                STRINGS[838], new ColorUIResource(GraphicsUtil.parseColor(STRINGS[1342])),
                STRINGS[1067], new ColorUIResource(GraphicsUtil.parseColor(STRINGS[722])),
                STRINGS[451], Platform.iconColor(),
                STRINGS[474], new ColorUIResource(GraphicsUtil.parseColor(STRINGS[1336])),
                STRINGS[1290], new ColorUIResource(GraphicsUtil.parseColor(STRINGS[526])),
                STRINGS[291], accentColors,
                STRINGS[1154], new Color[]{GraphicsUtil.parseColor(STRINGS[1110]), GraphicsUtil.parseColor(STRINGS[187])},
                STRINGS[240], new ColorUIResource(GraphicsUtil.parseColor(STRINGS[1303])),
                STRINGS[1016], new ColorUIResource(GraphicsUtil.parseColor(STRINGS[1137])),
                STRINGS[537], new ColorUIResource(GraphicsUtil.parseColor(STRINGS[1317])),
                STRINGS[1361], new ColorUIResource(GraphicsUtil.parseColor(STRINGS[374])),
                STRINGS[633], new Color[]{GraphicsUtil.parseColor(STRINGS[725]), GraphicsUtil.parseColor(STRINGS[1221])},
                STRINGS[464], new Color[]{GraphicsUtil.parseColor(STRINGS[751]), GraphicsUtil.parseColor(STRINGS[811])},
                STRINGS[263], new Color[]{GraphicsUtil.parseColor(STRINGS[194]), GraphicsUtil.parseColor(STRINGS[888])},
                STRINGS[1225], new Color[]{GraphicsUtil.parseColor(STRINGS[312]), GraphicsUtil.parseColor(STRINGS[368])},
                STRINGS[499], Platform.infoColor,
                STRINGS[745], Platform.neutralColor,
                STRINGS[567], new ColorUIResource(GraphicsUtil.parseColor(STRINGS[1171])),
                STRINGS[728], new Color[]{GraphicsUtil.parseColor(STRINGS[1401]), GraphicsUtil.parseColor(STRINGS[301])},
                STRINGS[693], controlColors,
                STRINGS[1231], new Dimension(24, 24),
                STRINGS[736], Icons.informationIcon(),
                STRINGS[347], Platform.accentBorder,
                STRINGS[1318], Color.decode(STRINGS[832]),
                STRINGS[999], Color.decode(STRINGS[584]),
                STRINGS[480], Color.WHITE,
                STRINGS[305], BorderFactory.createEmptyBorder(1, 2, 1, 2),
                STRINGS[907], getBlack(),
                STRINGS[957], 8,
                STRINGS[587], Icons.maximizeIcon(),
                STRINGS[921], Icons.minimizeIcon(),
                STRINGS[608], new BorderUIResource.CompoundBorderUIResource(new IconBorder(),
                        new BasicBorders.MarginBorder()),
                STRINGS[910], popupMenuItemMargin,
                STRINGS[366], arrowButtonMargin,
                STRINGS[1329], null,
                STRINGS[489], 10,
                STRINGS[1080], closeIcon,
                STRINGS[954], Icons.minimizeHoverIcon(),
                STRINGS[505], new BorderUIResource.CompoundBorderUIResource(new IconBorder(),
                        new BasicBorders.MarginBorder()),
                STRINGS[400], popupMenuItemMargin,
                STRINGS[573], arrowButtonMargin,
                STRINGS[517], new EmptyBorder(4, 4, 2, 0) {
                    // Only rendering hints are applied. The insets of 4, 4, 2, 0 still reserve
                    // space, but nothing is drawn in them.
                    @Override
                    public void paintBorder(Component component, Graphics graphics, int x, int y, int width, int height) {
                        NokiaLookAndFeel.applyRenderingHints(graphics);
                    }
                },
                STRINGS[548], new FontUIResource(Platform.baseFont.deriveFont(16.0F)),
                STRINGS[1105], Platform.focusColor,
                STRINGS[1374], new FontUIResource(Platform.baseFont.deriveFont(20.0F)),
                STRINGS[1238], Platform.highlightGradient,
                STRINGS[835], new Color[]{getWhite(), new Color(255, 255, 255, 89)},
                STRINGS[1332], new Color[]{GraphicsUtil.parseColor(STRINGS[363]), new Color(255, 255, 255)},
                STRINGS[1049], new Color[]{getWhite(), Color.decode(STRINGS[1151])},
                STRINGS[705], null,
                STRINGS[544], null,
                STRINGS[279], false,
                STRINGS[211], 4,
                STRINGS[565], Platform.selectionColor,
                STRINGS[402], Platform.textColor,
                STRINGS[1275], Platform.textColor,
                STRINGS[750], Platform.panelColor,
                STRINGS[390], Platform.opaquePanelColor,
                STRINGS[962], Platform.foreground,
                STRINGS[204], new BorderUIResource.EmptyBorderUIResource(20, 20, 20, 20),
                STRINGS[470], 17,
                STRINGS[1179], new ColorUIResource(GraphicsUtil.parseColor(STRINGS[1296])),
                STRINGS[1015], new ColorUIResource(GraphicsUtil.parseColor(STRINGS[946])),
                STRINGS[181], new Color[]{GraphicsUtil.parseColor(STRINGS[1274]), GraphicsUtil.parseColor(STRINGS[1044])},
                STRINGS[247], new Color[]{GraphicsUtil.parseColor(STRINGS[1236]), GraphicsUtil.parseColor(STRINGS[458])},
                STRINGS[1023], new Color[]{GraphicsUtil.parseColor(STRINGS[1210]), GraphicsUtil.parseColor(STRINGS[254])},
                STRINGS[842], Platform.controlColor(),
                STRINGS[1378], Platform.headerColor,
                STRINGS[1042], getWhite(),
                STRINGS[373], getControlShadow(),
                STRINGS[202], Platform.controlColor(),
                STRINGS[1010], Platform.panelColor,
                STRINGS[932], Platform.foreground,
                STRINGS[810], GraphicsUtil.parseColor(STRINGS[553]),
                STRINGS[509], GraphicsUtil.parseColor(STRINGS[613]),
                STRINGS[956], new ColorUIResource(GraphicsUtil.parseColor(STRINGS[1176])),
                STRINGS[1205], new ColorUIResource(GraphicsUtil.parseColor(STRINGS[243])),
                STRINGS[377], new DimensionUIResource(12, 12),
                STRINGS[1077], controlDarkShadow,
                STRINGS[1090], getControl(),
                STRINGS[772], Platform.mainColor,
                STRINGS[1076], Platform.panelColor,
                STRINGS[1371], Platform.foreground,
                STRINGS[178], getFocusColor(),
                STRINGS[395], Platform.controlColor(),
                STRINGS[1152], new ColorUIResource(GraphicsUtil.parseColor(STRINGS[1249])),
                STRINGS[847], Platform.hoverColor(),
                STRINGS[408], Platform.rowColor,
                STRINGS[508], Platform.hoverColor(),
                STRINGS[239], controlDarkShadow,
                STRINGS[624], new Color[]{GraphicsUtil.parseColor(STRINGS[1143]), GraphicsUtil.parseColor(STRINGS[684])},
                STRINGS[603], Platform.textColor,
                STRINGS[994], Platform.panelColor,
                STRINGS[589], Platform.hoverColor(),
                STRINGS[252], Platform.foreground,
                STRINGS[1209], buttonDisabledInner,
                STRINGS[1103], buttonDisabledOuter,
                STRINGS[283], buttonDefaultInner,
                STRINGS[203], buttonPressedInner,
                STRINGS[490], buttonPressedOuter,
                STRINGS[1376], buttonHoverInner,
                STRINGS[734], new Color[]{GraphicsUtil.parseColor(STRINGS[720]), GraphicsUtil.parseColor(STRINGS[984])},
                STRINGS[581], 4,
                STRINGS[238], 4,
                STRINGS[1312], Boolean.FALSE,
                STRINGS[261], GraphicsUtil.parseColor(STRINGS[1400]),
                STRINGS[1331], new Color[]{new Color(255, 255, 255, 255), GraphicsUtil.parseColor(STRINGS[559])},
                STRINGS[744], Boolean.TRUE,
                STRINGS[208], new ViewportBorder(),
                STRINGS[673], new ScrollPaneBorder(),
                STRINGS[787], new BorderUIResource(BorderFactory.createEmptyBorder()),
                STRINGS[627], new Color[]{GraphicsUtil.parseColor(STRINGS[1276]), GraphicsUtil.parseColor(STRINGS[1224])},
                STRINGS[566], GraphicsUtil.parseColor(STRINGS[525]),
                STRINGS[612], GraphicsUtil.parseColor(STRINGS[1304]),
                STRINGS[237], createAlphaColors(10, 16, 4),
                STRINGS[908], new Color[]{GraphicsUtil.parseColor(STRINGS[233]), GraphicsUtil.parseColor(STRINGS[650])},
                STRINGS[685], tableCorner,
                STRINGS[924], LafBorders.radioBorder(),
                STRINGS[1121], shades,
                STRINGS[479], selectLight,
                STRINGS[935], tabShadow,
                STRINGS[1188], separatorColor,
                STRINGS[1351], GraphicsUtil.parseColor(STRINGS[899]),
                STRINGS[628], getWhite(),
                STRINGS[701], separatorColor,
                STRINGS[649], 8,
                STRINGS[1230], buttonBorder,
                STRINGS[1216], getControlTextFont(),
                STRINGS[1245], buttonMargin,
                STRINGS[1308], Platform.baseFont,
                STRINGS[609], new ColorUIResource(Color.decode(STRINGS[275])),
                STRINGS[1379], new ColorUIResource(Color.decode(STRINGS[1377])),
                STRINGS[1158], "+",
                STRINGS[655], getWhite(),
                STRINGS[1335], new ColorUIResource(141, 174, 245),
                STRINGS[1086], new ColorUIResource(GraphicsUtil.parseColor(STRINGS[807])),
                STRINGS[1020], new ColorUIResource(123, 165, 225),
                STRINGS[1349], new ColorUIResource(19, 43, 78),
                STRINGS[645], new ColorUIResource(123, 165, 225),
                STRINGS[177], new ColorUIResource(GraphicsUtil.parseColor(STRINGS[319])),
                STRINGS[833], blankIcon,
                STRINGS[501], separatorColor,
                STRINGS[1345], 8,
                STRINGS[543], getWhite(),
                STRINGS[1039], menuArrowIcon,
                STRINGS[802], buttonBorder,
                STRINGS[416], getControlTextFont(),
                STRINGS[1251], buttonMargin,
                STRINGS[457], Platform.focusColor,
                STRINGS[681], Platform.focusColor,
                STRINGS[1252], separatorColor,
                STRINGS[185], 8,
                STRINGS[1396], getWhite(),
                STRINGS[748], Icons.submenuIcon(),
                STRINGS[732], buttonBorder,
                STRINGS[1239], getControlTextFont(),
                STRINGS[1161], buttonMargin,
                STRINGS[259], Platform.focusColor,
                STRINGS[392], Platform.focusColor,
                STRINGS[371], separatorColor,
                STRINGS[1244], LafBorders.spinnerBorder(),
                STRINGS[180], new InsetsUIResource(4, 3, 3, 3),
                STRINGS[639], -1,
                STRINGS[1100], 0,
                STRINGS[617], -5,
                STRINGS[902], Boolean.TRUE,
                STRINGS[746], getControlTextFont(),
                STRINGS[1183], blankIcon,
                STRINGS[1172], Icons.directoryIcon(),
                STRINGS[561], Platform.accentColor(),
                STRINGS[1258], getWhite(),
                STRINGS[596], getWhite(),
                STRINGS[851], LafBorders.scrollBorder(),
                STRINGS[1025], Platform.controlColor(),
                STRINGS[540], Platform.accent,
                STRINGS[1165], GraphicsUtil.parseColor(STRINGS[1285]),
                STRINGS[766], getWhite(),
                STRINGS[1136], new ColorUIResource(darkGray[0]),
                STRINGS[563], LafBorders.splitBorder(),
                STRINGS[594], new DimensionUIResource(19, 6),
                STRINGS[308], Boolean.TRUE,
                STRINGS[631], new ColorUIResource(245, 240, 171),
                STRINGS[803], controlShadow,
                STRINGS[214], new ColorUIResource(GraphicsUtil.parseColor(STRINGS[993])),
                STRINGS[440], menuBorder,
                STRINGS[973], new InsetsUIResource(4, 6, 4, 8),
                STRINGS[579], new InsetsUIResource(1, 3, 1, 3),
                STRINGS[686], new InsetsUIResource(0, 3, 1, 6),
                STRINGS[546], new ColorUIResource(GraphicsUtil.parseColor(STRINGS[391])),
                STRINGS[714], new ColorUIResource(GraphicsUtil.parseColor(STRINGS[326])),
                STRINGS[1380], Platform.foreground,
                STRINGS[1316], new ColorUIResource(GraphicsUtil.parseColor(STRINGS[860])),
                STRINGS[1346], Platform.accentBorder,
                STRINGS[189], new ColorUIResource(GraphicsUtil.parseColor(STRINGS[378])),
                STRINGS[292], new ColorUIResource(GraphicsUtil.parseColor(STRINGS[731])),
                STRINGS[822], new Color[]{GraphicsUtil.parseColor(STRINGS[1129]), GraphicsUtil.parseColor(STRINGS[834])},
                STRINGS[809], new ColorUIResource(GraphicsUtil.parseColor(STRINGS[1295])),
                STRINGS[340], Boolean.FALSE,
                STRINGS[1167], new IconUIResource(editBackgroundIcon),
                STRINGS[805], requiredBackground,
                STRINGS[758], getFocusColor(),
                STRINGS[1066], new ColorUIResource(GraphicsUtil.parseColor(STRINGS[362])),
                STRINGS[642], new ColorUIResource(GraphicsUtil.parseColor(STRINGS[1159])),
                STRINGS[726], new UIDefaults.LazyInputMap(new Object[]{STRINGS[737], STRINGS[1075], STRINGS[1207], STRINGS[697],
                        STRINGS[1211], STRINGS[306], STRINGS[376], STRINGS[529], STRINGS[541], STRINGS[1078], STRINGS[664],
                        STRINGS[389], STRINGS[1114], STRINGS[936], STRINGS[256], STRINGS[876], STRINGS[1052], STRINGS[562],
                        STRINGS[557], STRINGS[669], STRINGS[333], STRINGS[234], STRINGS[683], STRINGS[303], STRINGS[382],
                        STRINGS[441], STRINGS[1057], STRINGS[1369], STRINGS[1250], STRINGS[1130], STRINGS[360], STRINGS[893],
                        STRINGS[486], STRINGS[530], STRINGS[475], STRINGS[695], STRINGS[198], STRINGS[944], STRINGS[286],
                        STRINGS[494], STRINGS[224], STRINGS[852], STRINGS[1392], STRINGS[1305], STRINGS[1222], STRINGS[887],
                        STRINGS[339], STRINGS[786], STRINGS[1038], STRINGS[678], STRINGS[215], STRINGS[1391], STRINGS[784],
                        STRINGS[1282], STRINGS[1013], STRINGS[657]}),
                STRINGS[328], new Color[]{GraphicsUtil.parseColor(STRINGS[950])},
                STRINGS[1297], new Color[]{GraphicsUtil.parseColor(STRINGS[1046])},
                STRINGS[462], new ColorUIResource(GraphicsUtil.parseColor(STRINGS[264])),
                STRINGS[846], new ColorUIResource(GraphicsUtil.parseColor(STRINGS[1270])),
                STRINGS[555], new InsetsUIResource(3, 6, 4, 6),
                STRINGS[527], new ColorUIResource(GraphicsUtil.parseColor(STRINGS[691])),
                STRINGS[321], popupMenuBorder,
                STRINGS[332], new InsetsUIResource(3, 6, 4, 6),
                STRINGS[1019], new InsetsUIResource(0, 3, 1, 6),
                STRINGS[1031], menuBorder,
                STRINGS[418], Platform.windowColor,
                STRINGS[307], Platform.foreground,
                STRINGS[901], getFocusColor(),
                STRINGS[634], controlShadow,
                STRINGS[867], new TitleBorder(),
                STRINGS[1269], Boolean.TRUE,
                STRINGS[545], getFocusColor(),
                STRINGS[387], new ColorUIResource(GraphicsUtil.parseColor(STRINGS[212])),
                STRINGS[774], new InsetsUIResource(1, 0, 3, 2),
                STRINGS[284], Platform.panelColor,
                STRINGS[532], true,
                STRINGS[940], new ColorUIResource(Color.decode(STRINGS[813])),
                STRINGS[761], new ColorUIResource(Color.decode(STRINGS[384])),
                STRINGS[216], new ColorUIResource(Color.decode(STRINGS[477])),
                STRINGS[937], Platform.dropCellColor,
                STRINGS[1212], Platform.dropLineColor,
                STRINGS[510], GraphicsUtil.parseColor(STRINGS[248]),
                STRINGS[423], GraphicsUtil.parseColor(STRINGS[1068]),
                STRINGS[1180], GraphicsUtil.parseColor(STRINGS[670]),
                STRINGS[342], labelTextColor,
                STRINGS[961], new CompoundBorder(new ComboBorder(), new BasicBorders.MarginBorder()),
                STRINGS[738], new CompoundBorder(new GradientBorder(8, 8, 8, 8), null),
                STRINGS[1228], LafBorders.emptyPanelBorder(),
                STRINGS[506], new Insets(0, 1, 0, 4),
                STRINGS[1328], secondaryButtonColors,
                STRINGS[1141], secondaryControlColors,
                STRINGS[610], secondaryGradientOuter,
                STRINGS[1253], new Color[]{new Color(0, 0, 0, 8), new Color(0, 0, 0, 23), new Color(0, 0, 0, 40)},
                STRINGS[963], BorderFactory.createEmptyBorder(5, 3, 5, 11),
                STRINGS[716], BorderFactory.createEmptyBorder(5, 3, 5, 26),
                STRINGS[682], BorderFactory.createEmptyBorder(1, 4, 2, 19),
                STRINGS[218], BorderFactory.createEmptyBorder(5, 3, 5, 0),
                STRINGS[597], BorderFactory.createEmptyBorder(1, 5, 2, 4),
                STRINGS[1259], BorderFactory.createEmptyBorder(0, 2, 0, 0),
                STRINGS[523], BorderFactory.createEmptyBorder(1, 5, 1, 24),
                STRINGS[182], BorderFactory.createEmptyBorder(5, 10, 5, 4),
                STRINGS[1018], BorderFactory.createEmptyBorder(3, 5, 3, 4),
                STRINGS[274], BorderFactory.createEmptyBorder(3, 2, 3, 3),
                STRINGS[1160], BorderFactory.createEmptyBorder(3, 1, 3, 16),
                STRINGS[1043], BorderFactory.createEmptyBorder(3, 5, 3, 5),
                STRINGS[315], BorderFactory.createEmptyBorder(5, 3, 5, 16),
                STRINGS[379], BorderFactory.createEmptyBorder(0, 3, 0, 16),
                STRINGS[1164], new ColorUIResource(GraphicsUtil.parseColor(STRINGS[1311])),
                STRINGS[1281], Platform.popupColor,
                STRINGS[1306], Platform.panelColor,
                STRINGS[995], Platform.foreground,
                STRINGS[817], Platform.panelColor,
                STRINGS[1232], Platform.selectionColor,
                STRINGS[568], new GradientPainter(baseColors),
                STRINGS[242], new CompoundBorder(new ComboBorder(), new BasicBorders.MarginBorder()),
                STRINGS[871], Icons.helpIcon(),
                STRINGS[1009], Icons.searchIcon(),
                STRINGS[1061], Icons.removeIcon(),
                STRINGS[550], 3,
                STRINGS[925], 0,
                STRINGS[217], new ColorUIResource(GraphicsUtil.parseColor(STRINGS[1324])),
                STRINGS[621], new Insets(0, 0, 0, 12),
                STRINGS[453], new Insets(1, 0, 0, 1),
                STRINGS[1403], LafBorders.indentBorder(),
                STRINGS[1227], BorderFactory.createEmptyBorder(),
                STRINGS[1340], new GradientBorder(),
                STRINGS[351], new ColorUIResource(172, 172, 172),
                STRINGS[488], new ColorUIResource(GraphicsUtil.parseColor(STRINGS[513])),
                STRINGS[939], new ColorUIResource(GraphicsUtil.parseColor(STRINGS[759])),
                STRINGS[1163], labelTextColor,
                STRINGS[636], Platform.selectionColor,
                STRINGS[229], Platform.foreground,
                STRINGS[1135], Platform.rowColor,
                STRINGS[435], internalFrameBorder,
                STRINGS[398], Platform.controlColor(),
                STRINGS[221], new ColorUIResource(new Color(255, 255, 255)),
                STRINGS[436], new ColorUIResource(new Color(245, 245, 245)),
                STRINGS[1115], new ColorUIResource(GraphicsUtil.parseColor(STRINGS[712])),
                STRINGS[1155], new ColorUIResource(128, 128, 128),
                STRINGS[808], getCurrentTheme().getControlTextFont(),
                STRINGS[794], new Color[]{GraphicsUtil.parseColor(STRINGS[799]), GraphicsUtil.parseColor(STRINGS[492])},
                STRINGS[230], Color.decode(STRINGS[895]),
                STRINGS[207], new ColorUIResource(GraphicsUtil.parseColor(STRINGS[1187])),
                STRINGS[760], translucentBorder,
                STRINGS[598], createAlphaColors(32, -3, 10),
                STRINGS[1156], Platform.darkBackground,
                STRINGS[1168], Platform.lightTextColor,
                STRINGS[967], new FontUIResource(Platform.baseFont.deriveFont(1)),
                STRINGS[1280], Color.decode(STRINGS[495]),
                STRINGS[1394], Platform.focusColor,
                STRINGS[576], userSetColor != null ? userSetColor : getSystemTextColor(),
                STRINGS[1095], Platform.highlightColor,
                STRINGS[231], new ColorUIResource(GraphicsUtil.parseColor(STRINGS[420])),
                STRINGS[906], new FontUIResource(Platform.baseFont.deriveFont(40.0F)),
                STRINGS[637], new FontUIResource(Platform.smallFont.deriveFont(21.0F)),
                STRINGS[1108], new FontUIResource(Platform.baseFont.deriveFont(18.0F)),
                STRINGS[1293], new FontUIResource(Platform.baseFont.deriveFont(14.0F)),
                STRINGS[222], new FontUIResource(Platform.baseFont),
                STRINGS[690], new FontUIResource(Platform.smallFont.deriveFont(12.0F)),
                STRINGS[411], new FontUIResource(Platform.baseFont.deriveFont(12.0F).deriveFont(1)),
                STRINGS[335], Platform.focusColor,
                STRINGS[320], Pattern.compile(STRINGS[184]),
                STRINGS[226], Platform.controlColor(),
                STRINGS[916], new ColorUIResource(GraphicsUtil.parseColor(STRINGS[1246])),
                STRINGS[1398], getBlack(),
                STRINGS[1191], getWhite(),
                STRINGS[818], getBlack(),
                STRINGS[1387], LafBorders.textBorder(),
                STRINGS[647], Icons.warningIcon(),
                STRINGS[859], Icons.errorIcon(),
                STRINGS[1050], new ColorUIResource(121, 121, 121),
                STRINGS[1223], new Color[]{GraphicsUtil.parseColor(STRINGS[388]), GraphicsUtil.parseColor(STRINGS[1192])},
                STRINGS[1131], new ColorUIResource(GraphicsUtil.parseColor(STRINGS[399])),
                STRINGS[1065], new ColorUIResource(GraphicsUtil.parseColor(STRINGS[406])),
                STRINGS[412], new ColorUIResource(GraphicsUtil.parseColor(STRINGS[551])),
                STRINGS[979], new Color[]{Color.WHITE, Color.decode(STRINGS[1213])},
                STRINGS[325], Color.decode(STRINGS[533]),
                STRINGS[753], Boolean.TRUE,
                STRINGS[646], Boolean.FALSE,
                STRINGS[245], getCurrentTheme().getControlTextFont(),
                STRINGS[442], Platform.baseFont,
                STRINGS[741], LafBorders.tabAreaBorder(),
                STRINGS[1112], Platform.lightTextColor,
                STRINGS[971], new Color[]{GraphicsUtil.parseColor(STRINGS[672]), GraphicsUtil.parseColor(STRINGS[651])},
                STRINGS[660], new ColorUIResource(new Color(0, 0, 0, 90)),
                STRINGS[599], new ColorUIResource(new Color(0, 0, 0, 30)),
                STRINGS[582], new ColorUIResource(46, 186, 24),
                STRINGS[826], new Color(255, 255, 255, 190),
                STRINGS[431], 30,
                STRINGS[933], 8010,
                STRINGS[330], LafBorders.headerBorder(),
                STRINGS[702], BorderFactory.createEmptyBorder(),
                STRINGS[1054], new Color[]{Platform.baseColor().darker(),
                        DoubleUtil.isOldVersion() ? Platform.baseColor().brighter() : Color.decode(STRINGS[1017])},
                STRINGS[968], new ColorUIResource(GraphicsUtil.parseColor(STRINGS[1072])),
                STRINGS[482], new Color[]{new Color(0, 0, 0, 6), new Color(0, 0, 0, 13), new Color(0, 0, 0, 27),
                        new Color(0, 0, 0, 52)},
                STRINGS[958], Platform.highlightColor,
                STRINGS[478], new ColorUIResource(GraphicsUtil.parseColor(STRINGS[1032])),
                STRINGS[929], Platform.highlightColor,
                STRINGS[192], Platform.focusColor,
                STRINGS[1199], Platform.lightTextColor,
                STRINGS[1319], roundedButtonBorder,
                STRINGS[618], new ColorUIResource(GraphicsUtil.parseColor(STRINGS[1109])),
                STRINGS[1014], roundedButtonBorder,
                STRINGS[913], Platform.rowColor,
                STRINGS[674], new BorderUIResource(BorderPainter.createBorder()),
                STRINGS[998], internalFrameBorder,
                STRINGS[253], new FontUIResource(Platform.baseFont.deriveFont(14.0F)),
                STRINGS[1373], getSystemTextColor(),
                STRINGS[778], new IconUIResource(IconFactory.dropdownIcon()),
                STRINGS[393], new IconUIResource(IconFactory.closeButtonIcon()),
                STRINGS[1333], new IconUIResource(IconFactory.helpIcon()),
                STRINGS[1146], getControlInfo(),
                STRINGS[246], getControlInfo(),
                STRINGS[699], getControlInfo(),
                STRINGS[473], null,
                STRINGS[176], getBlack(),
                STRINGS[1058], new BorderUIResource(BorderFactory.createEmptyBorder(3, 3, 2, 3)),
                STRINGS[658], 6,
                STRINGS[195], 7,
                STRINGS[1033], getCurrentTheme().getControlInfo(),
                STRINGS[345], getWhite(),
                STRINGS[547], new ColorUIResource(146, 145, 140),
                STRINGS[675], Platform.hoverColor(),
                STRINGS[296], Platform.controlColor(),
                STRINGS[606], Icons.sliderThumbIcon(),
                STRINGS[484], Icons.verticalSliderThumbIcon(),
                STRINGS[1181], new Dimension(200, 21),
                STRINGS[511], new Dimension(21, 200),
                STRINGS[629], new ColorUIResource(166, 202, 240),
                STRINGS[443], new ColorUIResource(68, 144, 223),
                STRINGS[783], new ColorUIResource(56, 128, 224),
                STRINGS[304], Platform.baseColor(),
                STRINGS[668], new ImageIcon(Icons.class.getResource(STRINGS[331])),
                STRINGS[481], new ImageIcon(Icons.class.getResource(STRINGS[269])),
                STRINGS[1271], new ImageIcon(Icons.class.getResource(STRINGS[1153])),
                STRINGS[1170], new ImageIcon(Icons.class.getResource(STRINGS[225])),
                STRINGS[749], new ImageIcon(Icons.class.getResource(STRINGS[251])),
                STRINGS[1162], new ImageIcon(Icons.class.getResource(STRINGS[421])),
                STRINGS[635], new ImageIcon(Icons.class.getResource(STRINGS[1071])),
                STRINGS[1028], new ImageIcon(Icons.class.getResource(STRINGS[853])),
                STRINGS[661], new ImageIcon(Icons.class.getResource(STRINGS[880])),
                STRINGS[577], new ImageIcon(Icons.class.getResource(STRINGS[1022])),
                STRINGS[930], new ImageIcon(Icons.class.getResource(STRINGS[200])),
                STRINGS[515], new ImageIcon(Icons.class.getResource(STRINGS[538])),
                STRINGS[878], Color.decode(STRINGS[679]),
                STRINGS[1277], Color.decode(STRINGS[516]),
                STRINGS[460], Platform.inactiveColor(),
                STRINGS[437], GraphicsUtil.withAlpha(Platform.inactiveColor(), 160),
                STRINGS[285], Color.decode(STRINGS[1201]),
                STRINGS[514], Platform.selectionColor,
                STRINGS[898], new Color[]{Color.decode(STRINGS[841]), Color.decode(STRINGS[919])},
                STRINGS[1241], new Color[]{Color.decode(STRINGS[445]), Color.decode(STRINGS[801])},
                STRINGS[519], new Color[]{GraphicsUtil.parseColor(STRINGS[592]), GraphicsUtil.parseColor(STRINGS[781])},
                STRINGS[297], new Color[]{GraphicsUtil.parseColor(STRINGS[905]), GraphicsUtil.parseColor(STRINGS[302])},
                STRINGS[752], Platform.textColor,
                STRINGS[891], Platform.foreground,
                STRINGS[836], Platform.mainColor,
                STRINGS[912], new Color[]{new Color(0, 0, 0, 6), new Color(0, 0, 0, 17), new Color(0, 0, 0, 28)},
                STRINGS[922], Color.decode(STRINGS[884]),
                STRINGS[775], GraphicsUtil.parseColor(STRINGS[1091]),
                STRINGS[890], Platform.baseFont,
                STRINGS[350], Boolean.TRUE,
                STRINGS[1034], new InsetsUIResource(0, 0, 0, 0),
                STRINGS[607], getFocusColor(),
                STRINGS[904], new InsetsUIResource(4, 10, 0, 10),
                STRINGS[721], new ColorUIResource(GraphicsUtil.parseColor(STRINGS[1217])),
                STRINGS[1360], new InsetsUIResource(1, 10, 1, 9),
                STRINGS[586], new InsetsUIResource(1, 1, 0, 1),
                STRINGS[572], new InsetsUIResource(3, 0, 3, 0),
                STRINGS[1322], new InsetsUIResource(3, 0, 0, 4),
                STRINGS[434], Platform.selectionColor,
                STRINGS[793], new InsetsUIResource(3, 3, 5, 4),
                STRINGS[770], new ColorUIResource(233, 233, 233),
                STRINGS[1063], buttonHoverOuter,
                STRINGS[1048], buttonDefaultOuter,
                STRINGS[934], LafBorders.fieldBorder(),
                STRINGS[757], new UIDefaults.LazyInputMap(new Object[]{STRINGS[372], STRINGS[430], STRINGS[580], STRINGS[1041],
                        STRINGS[1334], STRINGS[1036], STRINGS[369], STRINGS[571], STRINGS[578], STRINGS[1117], STRINGS[433],
                        STRINGS[1389], STRINGS[692], STRINGS[1047], STRINGS[964], STRINGS[564], STRINGS[653], STRINGS[417],
                        STRINGS[1116], STRINGS[1006], STRINGS[290], STRINGS[497], STRINGS[952], STRINGS[1242], STRINGS[709],
                        STRINGS[447]}),
                STRINGS[260], new Color[]{GraphicsUtil.parseColor(STRINGS[800]), GraphicsUtil.parseColor(STRINGS[754])},
                STRINGS[446], new Color[]{GraphicsUtil.parseColor(STRINGS[1175]), GraphicsUtil.parseColor(STRINGS[1142])},
                STRINGS[1359], new Color(0, 0, 0, 5),
                STRINGS[844], new ColorUIResource(GraphicsUtil.parseColor(STRINGS[324])),
                STRINGS[267], new ColorUIResource(GraphicsUtil.parseColor(STRINGS[977])),
                STRINGS[401], getControlInfo(),
                STRINGS[615], highlight,
                STRINGS[773], Color.decode(STRINGS[843]),
                STRINGS[1264], highlight,
                STRINGS[1234], Platform.popupColor,
                STRINGS[1000], Platform.foreground,
                STRINGS[951], new ColorUIResource(GraphicsUtil.parseColor(STRINGS[892])),
                STRINGS[1357], new ColorUIResource(GraphicsUtil.parseColor(STRINGS[197])),
                STRINGS[920], highlight,
                STRINGS[1315], highlight,
                STRINGS[644], GraphicsUtil.parseColor(STRINGS[528]),
                STRINGS[220], new ColorUIResource(GraphicsUtil.withAlpha(Color.decode(STRINGS[856]), 180)),
                STRINGS[327], Color.decode(STRINGS[717]),
                STRINGS[1059], new ColorUIResource(230, 230, 230),
                STRINGS[1375], new ColorUIResource(Color.decode(STRINGS[1267])),
                STRINGS[487], highlight,
                STRINGS[1366], getCurrentTheme().getControlInfo(),
                STRINGS[365], new Color(0, 0, 0, 13),
                STRINGS[1186], panelBorder,
                STRINGS[485], panelBorder,
                STRINGS[1393], getCurrentTheme().getControlInfo(),
                STRINGS[1125], Platform.panelColor,
                STRINGS[1064], Platform.selectionColor,
                STRINGS[310], labelTextColor,
                STRINGS[689], Platform.baseColor(),
                STRINGS[1070], Platform.baseColor(),
                STRINGS[454], new ColorUIResource(238, 238, 238),
                STRINGS[272], new ColorUIResource(230, 230, 230),
                STRINGS[1321], new ColorUIResource(GraphicsUtil.parseColor(STRINGS[1203])),
                STRINGS[1330], new ColorUIResource(GraphicsUtil.parseColor(STRINGS[293])),
                STRINGS[175], Color.decode(STRINGS[1074]),
                STRINGS[945], new ColorUIResource(GraphicsUtil.parseColor(STRINGS[1307])),
                STRINGS[704], new ColorUIResource(GraphicsUtil.parseColor(STRINGS[877])),
                STRINGS[863], Platform.gridColor,
                STRINGS[869], new BorderUIResource(new EmptyBorder(0, 0, 0, 13)),
                STRINGS[542], new ColorUIResource(GraphicsUtil.parseColor(STRINGS[923])),
                STRINGS[322], Platform.headerColor,
                STRINGS[1194], Platform.panelColor,
                STRINGS[1084], new GradientPainter.Flat(baseColors),
                STRINGS[768], new BorderUIResource.CompoundBorderUIResource(new TextBorder(),
                        new BasicBorders.MarginBorder()),
                STRINGS[1299], Color.decode(STRINGS[614]),
                STRINGS[570], new ColorUIResource(GraphicsUtil.parseColor(STRINGS[1008])),
                STRINGS[1339], new ColorUIResource(Color.decode(STRINGS[975])),
                STRINGS[1364], Color.decode(STRINGS[227]),
                STRINGS[698], new ColorUIResource(Color.decode(STRINGS[600])),
                STRINGS[894], new ColorUIResource(Color.decode(STRINGS[1399])),
                STRINGS[707], LafBorders.thumbBorder(),
                STRINGS[498], Platform.focusColor,
                STRINGS[785], Platform.selectionColor,
                STRINGS[1126], new Color[]{GraphicsUtil.parseColor(STRINGS[696]), GraphicsUtil.parseColor(STRINGS[1288])},
                STRINGS[270], Platform.popupColor,
                STRINGS[1118], Platform.panelColor,
                STRINGS[814], getBlack(),
                STRINGS[1367], Platform.headerColor,
                STRINGS[942], new ShadowBorder(),
                STRINGS[1354], panelBorder,
                STRINGS[1229], Platform.panelColor,
                STRINGS[1101], Platform.lightTextColor,
                STRINGS[767], Platform.panelColor,
                STRINGS[1093], new SeparatorBorder(),
                STRINGS[1362], LafBorders.listBorder(),
                STRINGS[788], new FillPainter.Solid(baseColors),
                STRINGS[1363], getFocusColor(),
                STRINGS[266], Platform.selectionColor,
                STRINGS[1248], ResourceUtil.lookup(STRINGS[461]),
                STRINGS[472], new FillPainter.Solid(baseColors),
                STRINGS[1037], new FillPainter.Solid(baseColors),
                STRINGS[1356], popupBackground,
                STRINGS[289], grayAlpha,
                STRINGS[394], new Color[]{new Color(0, 0, 0, 5), new Color(0, 0, 0, 9), new Color(0, 0, 0, 18)},
                STRINGS[1099], new ColorUIResource(GraphicsUtil.parseColor(STRINGS[273])),
                STRINGS[1348], Color.decode(STRINGS[882]),
                STRINGS[500], Color.decode(STRINGS[410]),
                STRINGS[1320], new ColorUIResource(GraphicsUtil.parseColor(STRINGS[276])),
                STRINGS[981], 7,
                STRINGS[590], false,
                STRINGS[886], highlight,
                STRINGS[300], 4,
                STRINGS[534], 25,
                STRINGS[1202], 19,
                STRINGS[1097], new BorderUIResource.LineBorderUIResource(new Color(141, 174, 245)),
                STRINGS[493], new UIDefaults.LazyValue() {
                    // LazyValue runs once on first lookup and the result is then cached in the
                    // defaults. All users share that one icon.
                    @Override
                    public Object createValue(UIDefaults defaults) {
                        return Icons.arrowIcon(true);
                    }
                },
                STRINGS[855], new UIDefaults.LazyValue() {
                    // Same lazy pattern as the entry above, but passing false to arrowIcon.
                    @Override
                    public Object createValue(UIDefaults defaults) {
                        return Icons.arrowIcon(false);
                    }
                },
                STRINGS[1150], new UIDefaults.LazyValue() {
                    // Created on first lookup only. The expand icon is not built unless something
                    // asks for it.
                    @Override
                    public Object createValue(UIDefaults defaults) {
                        return Icons.expandIcon();
                    }
                },
                STRINGS[780], new IconUIResource(new BlankIcon(0, 0)),
                STRINGS[769], new IconUIResource(new BlankIcon(0, 0)),
                STRINGS[1289], getBlack(),
                STRINGS[1124], false,
                STRINGS[1402], new ColorUIResource(198, 216, 252),
                STRINGS[1069], new ColorUIResource(198, 216, 252),
                STRINGS[865], new InsetsUIResource(0, 2, 0, 0),
                STRINGS[199], new Color(Platform.baseColor().getRGB()),
                STRINGS[415], new Color(Platform.baseColor().getRGB()),
                STRINGS[1177], labelTextColor,
                STRINGS[885], Platform.baseColor(),
                STRINGS[466], new BorderUIResource(BorderFactory.createEmptyBorder(1, 6, 0, 4)),
                STRINGS[861], GraphicsUtil.parseColor(STRINGS[1189]),
                STRINGS[209], GraphicsUtil.parseColor(STRINGS[1302]),
                STRINGS[314], LafBorders.tableBorder(),
                STRINGS[1338], new InsetBorder(),
                STRINGS[591], new InsetBorder(),
                STRINGS[338], listCellRenderer,
                STRINGS[419], new GradientPainter.Flat(baseColors),
                STRINGS[281], labelTextColor,
                STRINGS[520], new BorderUIResource(BorderFactory.createEmptyBorder()),
                STRINGS[257], new ColorUIResource(GraphicsUtil.parseColor(STRINGS[1350])),
                STRINGS[358], new ColorUIResource(GraphicsUtil.parseColor(STRINGS[346])),
                STRINGS[1323], GraphicsUtil.parseColor(STRINGS[352]),
                STRINGS[1353], 83,
                STRINGS[518], new UIDefaults.LazyInputMap(new Object[]{STRINGS[188], STRINGS[463], STRINGS[729], STRINGS[762],
                        STRINGS[343], STRINGS[755], STRINGS[531], STRINGS[228]}),
                STRINGS[1204], 79,
                STRINGS[1208], new ColoredIcon(18, 18, GraphicsUtil.namedColor(STRINGS[552]), 0),
                STRINGS[317], new ColoredIcon(18, 18, GraphicsUtil.namedColor(STRINGS[1226]), 0),
                STRINGS[429], new ColoredIcon(18, 18, IconFactory.outdentIcon(), 0),
                STRINGS[990], new ColoredIcon(18, 18, GraphicsUtil.namedColor(STRINGS[549]), 0),
                STRINGS[1286], new ColoredIcon(18, 18, GraphicsUtil.namedColor(STRINGS[928]), 0),
                STRINGS[357], new IconUIResource(IconFactory.addIcon()),
                STRINGS[938], makeIcon(getClass(), STRINGS[960]),
                STRINGS[298], makeIcon(getClass(), STRINGS[883]),
                STRINGS[1030], new ColoredIcon(16, 16, GraphicsUtil.namedColor(STRINGS[724]), 0),
                STRINGS[622], makeIcon(getClass(), STRINGS[428]),
                STRINGS[1291], new Color(0, 0, 0, 3),
                STRINGS[1197], menuBorder,
                STRINGS[926], new InsetsUIResource(6, 6, 5, 6),
                STRINGS[708], new InsetsUIResource(1, 6, 2, 6),
                STRINGS[193], Platform.windowColor,
                STRINGS[1233], Platform.foreground,
                STRINGS[1365], controlShadow,
                STRINGS[824], Icons.stateIcon(STRINGS[676], STRINGS[1257], STRINGS[1178], STRINGS[947]),
                STRINGS[798], Icons.stateIcon(STRINGS[727], STRINGS[1384], STRINGS[1123], STRINGS[456]),
                STRINGS[862], Icons.stateIcon(STRINGS[467], STRINGS[356], STRINGS[468], STRINGS[823]),
                STRINGS[381], Icons.stateIcon(STRINGS[872], STRINGS[985], STRINGS[1273], STRINGS[1343]),
                STRINGS[1062], new ColorUIResource(213, 213, 218),
                STRINGS[897], Platform.hoverColor(),
                STRINGS[414], Boolean.FALSE,
                STRINGS[873], 160,
                STRINGS[680], backgroundInnerBright,
                STRINGS[782], notifyInnerBackground,
                STRINGS[953], LafBorders.titleBorder(),
                STRINGS[1174], Platform.accentBorder,
                STRINGS[970], Boolean.FALSE,
                STRINGS[1092], Boolean.FALSE,
                STRINGS[1134], Boolean.FALSE,
                STRINGS[223], Boolean.FALSE,
                STRINGS[1003], new EmptyIcon(),
                STRINGS[1200], makeIcon(getClass(), STRINGS[318]),
                STRINGS[1060], makeIcon(getClass(), STRINGS[422]),
                STRINGS[710], makeIcon(getClass(), STRINGS[465]),
                STRINGS[413], Platform.accentBorder,
                STRINGS[896], Platform.accentBorder,
                STRINGS[1355], new Color[]{GraphicsUtil.parseColor(STRINGS[1173]), GraphicsUtil.parseColor(STRINGS[1262])},
                STRINGS[309], lightAlphaColors,
                STRINGS[620], Platform.selectionColor,
                STRINGS[1268], new Color[]{GraphicsUtil.parseColor(STRINGS[850]), GraphicsUtil.parseColor(STRINGS[864])},
                STRINGS[316], new Color[]{GraphicsUtil.parseColor(STRINGS[383]), GraphicsUtil.parseColor(STRINGS[611])},
                STRINGS[820], new Color[]{GraphicsUtil.parseColor(STRINGS[1327]), GraphicsUtil.parseColor(STRINGS[1263])},
                STRINGS[879], Color.decode(STRINGS[666]),
                STRINGS[1196], new Color[]{Platform.baseColor(), Platform.baseColor().brighter(), Color.decode(STRINGS[837])},
                STRINGS[839], getCurrentTheme().getControlTextFont().deriveFont(14.0F),
                STRINGS[1073], new BorderUIResource.MatteBorderUIResource(16, 16, 0, 16, windowColor),
                STRINGS[1266], paintedBorder,
                STRINGS[448], paintedBorder,
                STRINGS[1310], paintedBorder,
                STRINGS[405], paintedBorder,
                STRINGS[1004], paintedBorder,
                STRINGS[987], paintedBorder,
                STRINGS[1383], paintedBorder,
                STRINGS[353], new BorderUIResource.MatteBorderUIResource(16, 16, 0, 16, windowColor),
                STRINGS[280], new Color[]{new Color(0, 0, 0, 3), new Color(0, 0, 0, 8), new Color(0, 0, 0, 15),
                        new Color(0, 0, 0, 24), new Color(0, 0, 0, 34), new Color(0, 0, 0, 42), new Color(0, 0, 0, 52),
                        new Color(0, 0, 0, 62), new Color(0, 0, 0, 74), new Color(0, 0, 0, 86)},
                STRINGS[1352], new Color[]{GraphicsUtil.parseColor(STRINGS[969]), GraphicsUtil.parseColor(STRINGS[432])},
                STRINGS[536], new Color[]{GraphicsUtil.parseColor(STRINGS[996]), GraphicsUtil.parseColor(STRINGS[1128])},
                STRINGS[282], new Color[]{GraphicsUtil.parseColor(STRINGS[1385]), GraphicsUtil.parseColor(STRINGS[329])},
                STRINGS[1254], new Color[]{new Color(216, 140, 125), new Color(216, 140, 125)},
                STRINGS[1220], new Color[]{GraphicsUtil.parseColor(STRINGS[1144]), GraphicsUtil.parseColor(STRINGS[640])},
                STRINGS[992], new Color[]{GraphicsUtil.parseColor(STRINGS[496]), GraphicsUtil.parseColor(STRINGS[1127])},
                STRINGS[1301], new ColorUIResource(GraphicsUtil.parseColor(STRINGS[915])),
                STRINGS[503], darkGray,
                STRINGS[1247], Boolean.TRUE,
                STRINGS[524], Boolean.TRUE,
                STRINGS[1148], Color.decode(STRINGS[1012]),
                STRINGS[1256], Color.decode(STRINGS[989]),
                STRINGS[354], new Color[]{Color.decode(STRINGS[723]), Color.decode(STRINGS[1368])},
                STRINGS[444], new Color[]{Color.decode(STRINGS[535]), Color.decode(STRINGS[574])},
                STRINGS[831], 22,
                STRINGS[337], 5,
                STRINGS[1122], null,
                STRINGS[426], Color.decode(STRINGS[385]),
                STRINGS[404], Color.decode(STRINGS[258]),
                STRINGS[812], new Color[]{GraphicsUtil.parseColor(STRINGS[450]), GraphicsUtil.parseColor(STRINGS[1111]), Color.decode(STRINGS[1089])},
                STRINGS[914], new Color[]{GraphicsUtil.parseColor(STRINGS[397]), GraphicsUtil.parseColor(STRINGS[427]), Color.decode(STRINGS[687])},
                STRINGS[1011], new UIDefaults.LazyInputMap(new Object[]{STRINGS[619], STRINGS[626], STRINGS[288], STRINGS[1021],
                        STRINGS[1107], STRINGS[965], STRINGS[974], STRINGS[1326], STRINGS[959], STRINGS[819], STRINGS[740],
                        STRINGS[236], STRINGS[1243], STRINGS[917], STRINGS[900], STRINGS[556], STRINGS[1347], STRINGS[1261],
                        STRINGS[1026], STRINGS[255], STRINGS[585], STRINGS[355], STRINGS[1182], STRINGS[1088], STRINGS[931],
                        STRINGS[375], STRINGS[703], STRINGS[765], STRINGS[336], STRINGS[828], STRINGS[593], STRINGS[874],
                        STRINGS[911], STRINGS[380], STRINGS[605], STRINGS[763], STRINGS[196], STRINGS[191], STRINGS[1235],
                        STRINGS[1279], STRINGS[648], STRINGS[1195], STRINGS[816], STRINGS[903], STRINGS[1309], STRINGS[407],
                        STRINGS[278], STRINGS[711], STRINGS[1157], STRINGS[1145], STRINGS[663], STRINGS[756], STRINGS[1185],
                        STRINGS[367], STRINGS[840], STRINGS[927], STRINGS[1051], STRINGS[792], STRINGS[1079], STRINGS[361],
                        STRINGS[652], STRINGS[1382], STRINGS[1147], STRINGS[1132], STRINGS[201], STRINGS[1120], STRINGS[804],
                        STRINGS[1056], STRINGS[476], STRINGS[1149], STRINGS[718], STRINGS[459], STRINGS[183], STRINGS[502],
                        STRINGS[1027], STRINGS[1272], STRINGS[1007], STRINGS[1138], STRINGS[776], STRINGS[334], STRINGS[277],
                        STRINGS[521], STRINGS[504], STRINGS[700], STRINGS[235], STRINGS[1098], STRINGS[1386], STRINGS[1388],
                        STRINGS[625], STRINGS[210], STRINGS[1035], STRINGS[739], STRINGS[1106], STRINGS[602], STRINGS[1325],
                        STRINGS[186], STRINGS[1370], STRINGS[1283]}),
        };
        // Done in one call so listeners see one batch of changes rather than one event per key.
        defaults.putDefaults(defaultsTable);
        // Theme defaults are added after the table, so on the older runtime they override any
        // entry with the same key set above.
        if (DoubleUtil.isOldVersion()) {
            addThemeDefaults(defaults);
        }
        // Compares with the value captured at the start of the method, not the current value of
        // abortFlag.
        if (abortState != 0) {
            WidgetState.counter++;
        }
    }
}
