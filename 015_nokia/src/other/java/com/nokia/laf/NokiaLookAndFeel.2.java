/*
 * Builds a Swing look and feel on top of Metal, with nearly all of its appearance held as entries
 * in the UIDefaults table. initComponentDefaults first lets Metal fill the table. It then builds
 * colours, gradients, borders, insets, fonts and icons as locals, some of which are shared by
 * several entries, and pairs each value with a key read by index from the static STRINGS array.
 * All pairs are written in one putDefaults call, and a dark-theme overlay may then replace some of
 * them. A nested RGB filter maps image pixels to scaled grey levels while keeping their alpha. The
 * static countEnabled flag decides whether each defaults build adds one to a shared counter in
 * WidgetStats.
 */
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

import com.nokia.laf.borders.ButtonBorder;
import com.nokia.laf.borders.CellBorder;
import com.nokia.laf.borders.PaletteBorder;
import com.nokia.laf.borders.PanelBorder;
import com.nokia.laf.borders.PopupBorder;
import com.nokia.laf.borders.ScrollPaneBorder;
import com.nokia.laf.borders.SeparatorBorder;
import com.nokia.laf.borders.ShadowBorder;
import com.nokia.laf.borders.TabBorder;
import com.nokia.laf.borders.TextFieldBorder;
import com.nokia.laf.borders.TitleBorder;
import com.nokia.laf.borders.ToggleButtonBorder;
import com.nokia.laf.painters.FillPainter;
import com.nokia.laf.painters.SelectionPainter;
import com.nokia.laf.scrollbar.ScrollBarPainter;
import com.nokia.laf.table.HeaderRenderer;
import com.nokia.laf.util.ColorUtil;
import com.nokia.widgets.WidgetBorders;
import com.nokia.widgets.WidgetStats;
import com.nokia.widgets.icons.EmptyIcon;
import com.nokia.widgets.icons.PlaceholderIcon;
import com.nokia.widgets.icons.SizedIcon;
import com.nokia.widgets.icons.StockIcons;
import com.nokia.widgets.util.Platform;
import com.nokia.widgets.util.ResourceUtil;

/**
 * Only adds defaults on top of Metal, and Metal supplies the UI classes and painting. A key that
 * initComponentDefaults leaves alone keeps the value Metal put there. A key written with null is
 * removed outright rather than falling back to Metal.
 */
public class NokiaLookAndFeel extends MetalLookAndFeel implements KeyEventPostProcessor, PropertyChangeListener {

    public static final String KEY;

    public static final String themeName;

    private static boolean loaded;
    private static int currentValue;
    private static PropertyChangeListener changeListener;
    private static JFrame frame;
    /**
     * Read once at the start of each initComponentDefaults call. When it is true at that moment,
     * the call adds one to WidgetStats.count after every default has been installed. Setting it
     * while a build is running does not change whether that build is counted.
     */
    public static boolean countEnabled;
    /**
     * Every UIDefaults key written by initComponentDefaults comes from this array by index. So do
     * most colour strings, resource paths, the system property name and the input-map bindings.
     * Indexes and array contents must stay in step: inserting or removing an element shifts every
     * later index and silently attaches values to the wrong keys.
     */
    private static final String[] STRINGS;

    /** Turns pixels into gray levels scaled into the range from min to max, keeping their alpha. */
    private static class GrayscaleImageFilter extends RGBImageFilter {
        /**
         * Grey level that a fully black pixel maps to, which is the min argument stored as a float
         * so the later arithmetic stays in floating point.
         */
        private float offset;
        /**
         * Factor that compresses the 0..255 brightness range into the span from min to max. For
         * min 100 and max 200 it is 100 / 255, about 0.392. If max is below min the factor is
         * negative, and brighter pixels come out darker than min.
         */
        private float scale;

        GrayscaleImageFilter(int min, int max) {
            // Allows RGBImageFilter to filter the colour table of an indexed image once, instead
            // of every pixel. This is valid because filterRGB never looks at x or y: the result
            // depends only on the colour.
            canFilterIndexColorModel = true;
            offset = min;
            // The float divisor matters. With integer division, (200 - 100) / 255 would be 0, and
            // every pixel would collapse to the min level.
            scale = (max - min) / 255.0F;
        }

        @Override
        public int filterRGB(int x, int y, int rgb) {
            // The three weights add up to exactly 1.0, so pure white gives a brightness of 255
            // before scaling. The 0.5 is added before the multiply, so it rounds the brightness,
            // and the final int cast then truncates. Example with min 100, max 200: white gives
            // 255.5 * 0.392 + 100, which is about 200.2, so 200. Black gives about 100.2, so 100.
            // Pure red (255,0,0) gives (54.19 + 0.5) * 0.392 + 100, which is about 121.4, so 121.
            // Math.min only caps values above 255, which can happen when max exceeds 255.
            int gray = Math.min(255,
                    (int) ((0.2125F * (rgb >> 16 & 0xff) + 0.7154F * (rgb >> 8 & 0xff) + 0.0721F * (rgb & 0xff) + 0.5F)
                            * scale + offset));
            // Masking with ~0xffffff keeps only the top byte, which is the alpha. The grey is then
            // copied into the red, green and blue bytes. Example: a half-transparent red
            // 0x80FF0000 whose grey works out to 121 (0x79) becomes 0x80797979.
            return rgb & ~0xffffff | gray << 16 | gray << 8 | gray << 0;
        }
    }

    /**
     * Swing calls this from getDefaults while the look and feel is being installed, handing over
     * the table that UIManager will read. Everything built here is computed once per call. Values
     * such as theme colours, LafTheme fonts and Platform.isDarkTheme() are sampled now and stay
     * fixed until the defaults are rebuilt.
     */
    @Override
    protected void initComponentDefaults(UIDefaults table) {
        // Takes a snapshot of the static flag before any work is done. Whether this call
        // increments the counter at the end therefore depends only on the flag's value on entry.
        boolean countEnabled = NokiaLookAndFeel.countEnabled;
        // Must run before this method's own putDefaults. Metal fills the table first, and the
        // entries below then overwrite Metal's values for the same keys. In the reverse order,
        // Metal would overwrite them instead.
        super.initComponentDefaults(table);

        // The icon is fetched eagerly here and stored by reference. Every lookup of its key
        // returns this same instance rather than a fresh icon.
        final Icon sliderHorizThumbIcon = LafIcons.getSliderHorizThumbIcon();
        // Insets arguments run top, left, bottom, right. Each of these two Insets objects is
        // placed under two different keys, so both entries share one object, and changing its
        // fields through one entry changes the other as well.
        final InsetsUIResource editorInsets = new InsetsUIResource(3, 0, 4, 2);
        final InsetsUIResource editorInsets2 = new InsetsUIResource(0, 0, 0, 2);
        // One border instance serves three keys in the table below, so all three components draw
        // through the same object.
        final Border spinnerArrowButtonBorder = Borders.getSpinnerArrowButtonBorder();
        final Border listBorder = Borders.getListBorder();
        // Fetched once and stored under several keys, so each of those entries refers to the same
        // border object.
        final Border checkBoxBorderSelected = Borders.getCheckBoxSelectedBorder();
        final Icon checkBoxIconSelected = LafIcons.getCheckBoxSelectedIcon();
        // A single PaletteBorder instance is shared by several keys rather than each key getting
        // its own.
        final PaletteBorder paletteBorder = new PaletteBorder();
        final Border comboBoxEditorBorder = Borders.getComboBoxEditorBorder();
        // One EmptyIcon built with a size of 16 by 16, used under more than one key.
        final EmptyIcon treeMenuIcon = new EmptyIcon(16, 16);
        // An ActiveValue is not cached by UIDefaults: createValue runs on every get. Each tree
        // that asks for this key therefore receives its own new TreeCellRenderer, and no renderer
        // instance is shared between trees.
        final UIDefaults.ActiveValue treeCellRenderer = new UIDefaults.ActiveValue() {
            @Override
            public Object createValue(UIDefaults defaults) {
                return new Renderers.TreeCellRenderer();
            }
        };
        // The shadow border sits outside, with empty padding of 3 top, 5 left, 2 bottom and 5
        // right inside it. Wrapping it in BorderUIResource marks it as supplied by the look and
        // feel, so a later look-and-feel switch replaces it instead of keeping it as if the
        // application had set it. The same object serves two keys.
        final BorderUIResource defaultBorder = new BorderUIResource(
            BorderFactory.createCompoundBorder(
                new ShadowBorder(),
                BorderFactory.createEmptyBorder(3, 5, 2, 5)
            )
        );

        // A two-stop gradient built from parsed colour strings. The same array object goes under
        // two keys directly and is also reused below as menuGradient, so all of these entries
        // point to one array.
        final Color[] primaryGradient = {
            ColorUtil.parseColor(STRINGS[760]),
            ColorUtil.parseColor(STRINGS[154])
        };

        // Stored under several keys and reused as menuBorderGradient, all as one shared array.
        final Color[] secondaryGradient = {
            ColorUtil.parseColor(STRINGS[917]),
            ColorUtil.parseColor(STRINGS[86])
        };

        final Color[] indicatorGradient = {
            ColorUtil.parseColor(STRINGS[645]),
            ColorUtil.parseColor(STRINGS[456])
        };

        final Color[] headerGradient = {
            ColorUtil.parseColor(STRINGS[832]),
            ColorUtil.parseColor(STRINGS[731])
        };

        // Two light greys stepping from 238 down to 232 on every channel, giving a faint darkening
        // from the first stop to the second.
        final Color[] scrollBarGradient = {
            new ColorUIResource(238, 238, 238),
            new ColorUIResource(232, 232, 232)
        };

        // An alias, not a copy: the border gradient entry and the plain scroll bar gradient entry
        // hold the identical array object.
        final Color[] scrollBarBorderGradient = scrollBarGradient;

        // A single white ColorUIResource reused inside several of the four-stop arrays below.
        final ColorUIResource white = new ColorUIResource(255, 255, 255);

        final Color[] scrollBarHighlightGradient = {
            ColorUtil.parseColor(STRINGS[1220]),
            ColorUtil.parseColor(STRINGS[1242])
        };

        // These three locals only give other names to arrays already built above. Their entries
        // share storage with the primary, secondary and scroll bar highlight gradients.
        final Color[] menuGradient = primaryGradient;
        final Color[] menuBorderGradient = secondaryGradient;
        final Color[] menuHighlightGradient = scrollBarHighlightGradient;

        // A four-stop thumb ramp that darkens steadily: 244, 234, 218 and then 213 on every
        // channel.
        final Color[] scrollBarThumbGradient = {
            new ColorUIResource(244, 244, 244),
            new ColorUIResource(234, 234, 234),
            new ColorUIResource(218, 218, 218),
            new ColorUIResource(213, 213, 213)
        };

        // Each four-stop thumb gradient has a shadow companion of the same length. Here the first
        // two stops stay pure white and the last two fall to 242 and 237.
        final Color[] scrollBarThumbShadow = {
            white,
            white,
            new ColorUIResource(242, 242, 242),
            new ColorUIResource(237, 237, 237)
        };

        // Disabled thumbs use a noticeably darker ramp, from 204 down to 176, than the normal
        // thumb's 244 to 213.
        final Color[] scrollBarDisabledGradient = {
            new ColorUIResource(204, 204, 204),
            new ColorUIResource(200, 200, 200),
            new ColorUIResource(180, 180, 180),
            new ColorUIResource(176, 176, 176)
        };

        // The pressed ramp starts brighter than the normal thumb (249 against 244) but ends darker
        // (208 against 213), giving a steeper fall-off.
        final Color[] scrollBarPressedGradient = {
            new ColorUIResource(249, 249, 249),
            new ColorUIResource(235, 235, 235),
            new ColorUIResource(218, 218, 218),
            new ColorUIResource(208, 208, 208)
        };

        final Color[] scrollBarPressedShadow = {
            white,
            white,
            new ColorUIResource(242, 242, 242),
            new ColorUIResource(234, 234, 234)
        };

        // The rollover ramp, with its shadow and border companions below, again uses four stops so
        // that it lines up stop for stop with the other thumb arrays.
        final Color[] scrollBarRolloverGradient = {
            new ColorUIResource(214, 214, 214),
            new ColorUIResource(200, 200, 200),
            new ColorUIResource(180, 180, 180),
            new ColorUIResource(174, 174, 174)
        };

        final Color[] scrollBarRolloverShadow = {
            new ColorUIResource(248, 248, 248),
            new ColorUIResource(235, 235, 235),
            new ColorUIResource(218, 218, 218),
            new ColorUIResource(211, 211, 211)
        };

        final Color[] scrollBarRolloverBorderGradient = {
            white,
            white,
            new ColorUIResource(242, 242, 242),
            new ColorUIResource(235, 235, 235)
        };

        // Two blue stops, (190,217,253) and then the deeper (139,172,245), with a paler pair
        // following for the toggle border.
        final Color[] toggleButtonGradient = {
            new ColorUIResource(190, 217, 253),
            new ColorUIResource(139, 172, 245)
        };

        final Color[] toggleButtonBorderGradient = {
            new ColorUIResource(210, 226, 248),
            new ColorUIResource(183, 202, 244)
        };

        // A yellow (255,240,0) to pale orange (253,213,146) pair.
        final Color[] warningGradient = {
            new ColorUIResource(255, 240, 0),
            new ColorUIResource(253, 213, 146)
        };

        // Runs from a muted violet-grey (167,166,191) up to almost white (254,254,254).
        final Color[] buttonGradient = {
            new ColorUIResource(167, 166, 191),
            new ColorUIResource(254, 254, 254)
        };

        // The selection colour is read once here and repeated in all four stops, so the painters
        // built from this array fill with a single flat colour. A later change to the theme's
        // selection colour only shows once defaults are rebuilt.
        final Color[] treeSelectionGradient = {
            LafTheme.getSelectionColor(),
            LafTheme.getSelectionColor(),
            LafTheme.getSelectionColor(),
            LafTheme.getSelectionColor()
        };

        // Every stop has alpha 222 of 255, about 87 percent opaque, so a little of the background
        // shows through. The first stop is near white and the other three are the same light blue.
        final Color[] treeSelectionBorderGradient = {
            new Color(248, 248, 248, 222),
            new Color(205, 225, 250, 222),
            new Color(205, 225, 250, 222),
            new Color(205, 225, 250, 222)
        };

        // Table header border pair, from a lavender grey (211,211,223) to the shared white.
        final Color[] tableHeaderBorderGradient = {
            new ColorUIResource(211, 211, 223),
            white
        };

        // Loaded eagerly, unlike the makeIcon entries below, which defer loading until first use.
        // If the resource is absent, getResource returns null, ImageIcon's URL constructor throws,
        // and the whole defaults build stops here.
        final ImageIcon sliderFillIcon = new ImageIcon(NokiaLookAndFeel.class.getResource(STRINGS[1059]));

        // One Insets object placed under several keys in the table, so all of those entries share
        // it.
        final InsetsUIResource tipInsets = new InsetsUIResource(4, 5, 3, 5);

        // A system property can override this color
        ColorUIResource dragColor = null;
        // Both System.getProperty and the parse run inside the try. Any exception leaves dragColor
        // null, and so does a parse that returns null. The single entry that uses dragColor then
        // falls back to getSystemTextColor().
        try {
            Color c = ColorUtil.parseColor(System.getProperty(STRINGS[1153]));
            if (c != null) {
                dragColor = new ColorUIResource(c);
            }
        } catch (Exception e) {
            // keep the default
        }

        final Color[] toolBarGradient = createAlphaRamp(6, 9, 7);
        // Three black tints at alpha 4, 6 and 12. Black at alpha 12 drawn over white gives 255 -
        // 12 = 243 on each channel, so even the strongest stop is only a faint darkening.
        final Color[] toolBarSeparatorGradient = new Color[] {new Color(0, 0, 0, 4), new Color(0, 0, 0, 6), new Color(0, 0, 0, 12)};
        // Wrapped once and placed under two keys, which therefore share this ColorUIResource.
        final ColorUIResource menuSelectionColor = new ColorUIResource(ColorUtil.parseColor(STRINGS[937]));
        // Kept as a plain Color and used as the paint colour of both MatteBorderUIResource entries
        // further down.
        final Color matteColor = ColorUtil.parseColor(STRINGS[267]);
        // One ColorUIResource shared by three keys in the table.
        final ColorUIResource menuSelectionBackground = new ColorUIResource(ColorUtil.parseColor(STRINGS[609]));
        // Eight colours from ColorUtil.alphaColor with rising arguments from 5 to 92. The array
        // goes under one key, and its length of 8 also sizes the target array used for
        // comboBoxGradient.
        final Color[] alpha = {ColorUtil.alphaColor(5),
                               ColorUtil.alphaColor(15),
                               ColorUtil.alphaColor(26),
                               ColorUtil.alphaColor(37),
                               ColorUtil.alphaColor(48),
                               ColorUtil.alphaColor(60),
                               ColorUtil.alphaColor(75),
                               ColorUtil.alphaColor(92)};
        // Arrays.asList gives a fixed-size view backed by the array that createAlphaRamp returns.
        // Collections.reverse therefore reverses that array in place, and nothing else holds a
        // reference to it.
        final List<Color> list = Arrays.asList(createAlphaRamp(7, 9, 8));
        Collections.reverse(list);
        // Copies the reversed sequence into a new array. The 8-slot array passed in is filled
        // directly when the list fits in it; otherwise toArray allocates an array of the list's
        // own size.
        final Color[] comboBoxGradient = list.toArray(new Color[alpha.length]);
        // Drops the first four elements of the reversed order and copies the rest. For an
        // eight-element list that is exactly the last four, which matches the 4-slot target array.
        final Color[] comboBoxListGradient = list.subList(4, list.size()).toArray(new Color[4]);
        // 185 of 255 is about 73 percent opaque. It is shared by the five greys below, which step
        // darker from (235,236,239) to (183,183,186) while their transparency stays the same.
        int borderAlpha = 185;
        // White at alpha 170, about two-thirds opaque, placed under its own key in the table.
        final Color comboBoxBtnBorderFocus = new Color(255, 255, 255, 170);
        final Color comboBoxBtnBorderFocusLight = new Color(235, 236, 239, borderAlpha);
        final Color comboBoxBtnBorderFocusLight2 = new Color(229, 230, 232, borderAlpha);
        final Color comboBoxBtnBorderFocusLight3 = new Color(216, 217, 219, borderAlpha);
        final Color comboBoxBtnBorderFocusLight4 = new Color(196, 196, 199, borderAlpha);
        final Color comboBoxBtnBorderFocusLight5 = new Color(183, 183, 186, borderAlpha);
        // Wrapped once and reused as the foreground under several selection-related keys, so they
        // all stay the same colour.
        final ColorUIResource treeSelectionForeground = new ColorUIResource(ColorUtil.parseColor(STRINGS[1207]));
        final Color[] popupMenuGradient = createAlphaRamp(42, -4, 10);

        // As with the tree renderer above, an ActiveValue, so every lookup creates a new
        // HeaderRenderer instead of reusing a shared one.
        final UIDefaults.ActiveValue filterPanelCfg = new UIDefaults.ActiveValue() {
            @Override
            public Object createValue(UIDefaults defaults) {
                return new HeaderRenderer();
            }
        };

        // The whole two-colour array goes under one key. Its first element is also wrapped
        // separately as a ColorUIResource for another key.
        final Color[] dropArrow = {ColorUtil.parseColor(STRINGS[199]), ColorUtil.parseColor(STRINGS[918])};

        // Reused under many keys in the table, so all of those highlight entries share one
        // instance.
        final ColorUIResource butHighlight = new ColorUIResource(ColorUtil.parseColor(STRINGS[232]));
        // A single PopupBorder instance shared by seven keys.
        final PopupBorder popupBorder = new PopupBorder();
        // Black when the platform reports a dark theme and white otherwise. It is evaluated once
        // here, and then placed under several keys.
        final ColorUIResource contrastColor = Platform.isDarkTheme() ? getBlack() : getWhite();

        // Alternating keys and values, read by putDefaults two at a time: a key at each even
        // position and its value right after it. The length must stay even, and losing one element
        // shifts every later pairing. A null value removes that key from the table, which drops
        // Metal's entry too. Values wrapped in UIResource types are replaced on a look-and-feel
        // switch. Plain Color, Dimension, Insets and Border values look application-set to the
        // Swing UI delegates, so they are kept. Color.decode and Pattern.compile failures throw
        // straight out of this method.
        Object[] defaultsArray = new Object[] {
            STRINGS[507], Borders.getDefaultBorder(),
            STRINGS[1163], 9,
            STRINGS[358], 0,
            STRINGS[78], Borders.getDesktopBorder(),
            STRINGS[823], LafTheme.lightText,
            STRINGS[732], LafTheme.highlight,
            STRINGS[1188], LafTheme.controlFont,
            STRINGS[262], LafTheme.controlColor,
            STRINGS[444], LafTheme.getBackgroundColor(),
            STRINGS[416], Boolean.TRUE,
            STRINGS[1019], getFocusColor(),
            STRINGS[259], getFocusColor(),
            STRINGS[1225], 7,
            STRINGS[39], LafTheme.getForegroundColor(),
            STRINGS[1149], LafTheme.outlineColor,
            STRINGS[807], new ColorUIResource(ColorUtil.parseColor(STRINGS[403])),
            STRINGS[1071], new ColorUIResource(ColorUtil.parseColor(STRINGS[528])),
            STRINGS[54], new ColorUIResource(ColorUtil.parseColor(STRINGS[662])),
            STRINGS[455], new ColorUIResource(ColorUtil.parseColor(STRINGS[581])),
            STRINGS[160], new Color[] {Color.decode(STRINGS[457]), Color.decode(STRINGS[461])},
            STRINGS[328], new ColorUIResource(ColorUtil.withAlpha(Color.decode(STRINGS[73]), 116)),
            STRINGS[542], new ColorUIResource(ColorUtil.withAlpha(Color.decode(STRINGS[263]), 74)),
            STRINGS[494], new ColorUIResource(ColorUtil.parseColor(STRINGS[701])),
            STRINGS[391], primaryGradient,
            STRINGS[419], primaryGradient,
            STRINGS[437], secondaryGradient,
            STRINGS[599], headerGradient,
            STRINGS[1253], new Color[] {ColorUtil.parseColor(STRINGS[802]), ColorUtil.parseColor(STRINGS[1170])},
            STRINGS[659], indicatorGradient,
            STRINGS[1082], scrollBarGradient,
            STRINGS[721], scrollBarBorderGradient,
            STRINGS[1069], new Color[] {ColorUtil.parseColor(STRINGS[38]), ColorUtil.parseColor(STRINGS[488])},
            STRINGS[265], new ColorUIResource(ColorUtil.parseColor(STRINGS[1091])),
            STRINGS[1043], new InsetsUIResource(6, 18, 6, 18),
            STRINGS[969], new InsetsUIResource(9, 22, 9, 22),
            STRINGS[91], new InsetsUIResource(4, 13, 4, 13),
            STRINGS[1240], new InsetsUIResource(6, 8, 6, 18),
            STRINGS[1195], new InsetsUIResource(9, 12, 9, 22),
            STRINGS[411], new InsetsUIResource(4, 3, 4, 12),
            STRINGS[776], new InsetsUIResource(7, 7, 7, 7),
            STRINGS[110], new InsetsUIResource(3, 3, 3, 3),
            STRINGS[331], LafTheme.getPrimaryColor(),
            STRINGS[342], new Color[] {ColorUtil.withAlpha(LafTheme.getForegroundColor(), 16),
                    ColorUtil.withAlpha(LafTheme.getForegroundColor(), 30),
                    ColorUtil.withAlpha(LafTheme.getForegroundColor(), 68)},
            STRINGS[138], new Color[] {new Color(0, 0, 0, 8), new Color(0, 0, 0, 14), new Color(0, 0, 0, 37)},
            STRINGS[521], new Color[] {new Color(0, 0, 0, 8), new Color(0, 0, 0, 28)},
            STRINGS[226], new Color[] {new Color(0, 0, 0, 0), new Color(0, 0, 0, 20)},
            STRINGS[844], new Color[] {ColorUtil.withAlpha(LafTheme.getForegroundColor(), 16),
                    ColorUtil.withAlpha(LafTheme.getForegroundColor(), 55)},
            STRINGS[1192], new Color[] {new Color(0, 0, 0, 7), new Color(0, 0, 0, 14), new Color(0, 0, 0, 28)},
            STRINGS[1018], new Color[] {new Color(0, 0, 0, 6), new Color(0, 0, 0, 16), new Color(0, 0, 0, 32)},
            STRINGS[684], new Color[] {new Color(255, 255, 255, 255), ColorUtil.parseColor(STRINGS[914])},
            STRINGS[496], new Color[] {ColorUtil.parseColor(STRINGS[888]), ColorUtil.parseColor(STRINGS[1096])},
            STRINGS[848], new ColorUIResource(ColorUtil.parseColor(STRINGS[493])),
            STRINGS[187], Color.decode(STRINGS[185]),
            STRINGS[1122], Color.decode(STRINGS[960]),
            STRINGS[428], Color.decode(STRINGS[211]),
            STRINGS[109], new Color[] {getWhite(), Color.decode(STRINGS[290])},
            STRINGS[1245], new Color[] {new Color(244, 117, 0, 60), new Color(244, 117, 0, 80),
                    new Color(244, 117, 0, 100)},
            STRINGS[873], new ColorUIResource(244, 244, 244),
            STRINGS[139], new ColorUIResource(ColorUtil.parseColor(STRINGS[1031])),
            STRINGS[66], new ColorUIResource(ColorUtil.parseColor(STRINGS[153])),
            STRINGS[1012], ColorUtil.parseColor(STRINGS[354]),
            STRINGS[67], LafTheme.getForegroundColor(),
            STRINGS[656], ColorUtil.withAlpha(LafTheme.getForegroundColor(), 100),
            STRINGS[1101], ColorUtil.parseColor(STRINGS[611]),
            STRINGS[184], comboBoxBtnBorderFocusLight,
            STRINGS[487], comboBoxBtnBorderFocusLight2,
            STRINGS[634], comboBoxBtnBorderFocusLight3,
            STRINGS[356], comboBoxBtnBorderFocusLight4,
            STRINGS[550], comboBoxBtnBorderFocusLight5,
            STRINGS[1001], ColorUtil.parseColor(STRINGS[1187]),
            STRINGS[1032], new Color[] {ColorUtil.parseColor(STRINGS[786]), ColorUtil.parseColor(STRINGS[591]),
                    ColorUtil.parseColor(STRINGS[1074]), ColorUtil.parseColor(STRINGS[101]),
                    ColorUtil.parseColor(STRINGS[451]), ColorUtil.parseColor(STRINGS[285])},
            STRINGS[400], ColorUtil.parseColor(STRINGS[997]),
            STRINGS[628], ColorUtil.parseColor(STRINGS[134]),
            STRINGS[287], ColorUtil.parseColor(STRINGS[553]),
            STRINGS[1027], ColorUtil.parseColor(STRINGS[1132]),
            STRINGS[295], ColorUtil.parseColor(STRINGS[1211]),
            STRINGS[1147], ColorUtil.parseColor(STRINGS[1232]),
            STRINGS[517], ColorUtil.parseColor(STRINGS[1238]),
            STRINGS[360], ColorUtil.parseColor(STRINGS[70]),
            STRINGS[1191], ColorUtil.parseColor(STRINGS[1221]),
            STRINGS[1113], comboBoxBtnBorderFocus,
            STRINGS[891], toggleButtonGradient,
            STRINGS[129], toggleButtonBorderGradient,
            STRINGS[399], Borders.getButtonBorder(),
            STRINGS[513], 0,
            STRINGS[1190], Borders.getToggleButtonBorder(),
            STRINGS[464], getFocusColor(),
            STRINGS[795], getFocusColor(),
            STRINGS[1093], new Color[] {Color.decode(STRINGS[1235]), Color.decode(STRINGS[130])},
            STRINGS[434], new InsetsUIResource(6, 19, 6, 19),
            STRINGS[401], new InsetsUIResource(4, 13, 4, 13),
            STRINGS[194], new InsetsUIResource(6, 10, 6, 5),
            STRINGS[608], new InsetsUIResource(3, 5, 3, 5),
            STRINGS[946], new InsetsUIResource(7, 7, 7, 7),
            STRINGS[1024], new InsetsUIResource(3, 3, 3, 3),
            STRINGS[197], new InsetsUIResource(6, 19, 6, 19),
            STRINGS[668], new InsetsUIResource(3, 13, 3, 13),
            STRINGS[87], new InsetsUIResource(8, 8, 8, 8),
            STRINGS[558], new InsetsUIResource(3, 3, 3, 3),
            STRINGS[655], new Color[] {ColorUtil.parseColor(STRINGS[709]), ColorUtil.parseColor(STRINGS[1146])},
            STRINGS[438], secondaryGradient,
            STRINGS[1057], indicatorGradient,
            STRINGS[76], new Color[] {ColorUtil.parseColor(STRINGS[526]), ColorUtil.parseColor(STRINGS[883])},
            STRINGS[658], headerGradient,
            STRINGS[329], scrollBarGradient,
            STRINGS[35], new Color[] {ColorUtil.parseColor(STRINGS[836]), ColorUtil.parseColor(STRINGS[637])},
            STRINGS[212], new Color[] {ColorUtil.parseColor(STRINGS[276]), ColorUtil.parseColor(STRINGS[89])},
            STRINGS[466], new ColorUIResource(ColorUtil.parseColor(STRINGS[270])),
            STRINGS[545], indicatorGradient,
            STRINGS[1080], new ColorUIResource(ColorUtil.parseColor(STRINGS[204])),
            STRINGS[216], new ColorUIResource(ColorUtil.parseColor(STRINGS[77])),
            STRINGS[314], 7,
            STRINGS[176], Borders.getCheckBoxBorder(),
            STRINGS[361], new InsetsUIResource(6, 9, 6, 10),
            STRINGS[214], new InsetsUIResource(2, 5, 1, 6),
            STRINGS[368], new ColorUIResource(ColorUtil.parseColor(STRINGS[105])),
            STRINGS[283], new ColorUIResource(ColorUtil.parseColor(STRINGS[618])),
            STRINGS[620], LafTheme.getSecondaryColor(),
            STRINGS[414], new ColorUIResource(ColorUtil.parseColor(STRINGS[847])),
            STRINGS[1156], new ColorUIResource(ColorUtil.parseColor(STRINGS[248])),
            STRINGS[1092], indicatorGradient,
            STRINGS[666], new Color[] {ColorUtil.parseColor(STRINGS[359]), ColorUtil.parseColor(STRINGS[384])},
            STRINGS[968], new ColorUIResource(ColorUtil.parseColor(STRINGS[383])),
            STRINGS[1138], new ColorUIResource(ColorUtil.parseColor(STRINGS[412])),
            STRINGS[1143], new ColorUIResource(ColorUtil.parseColor(STRINGS[141])),
            STRINGS[277], new ColorUIResource(ColorUtil.parseColor(STRINGS[790])),
            STRINGS[955], new Color[] {ColorUtil.parseColor(STRINGS[1062]), ColorUtil.parseColor(STRINGS[532])},
            STRINGS[759], new Color[] {ColorUtil.parseColor(STRINGS[667]), ColorUtil.parseColor(STRINGS[696])},
            STRINGS[1154], new Color[] {ColorUtil.parseColor(STRINGS[615]), ColorUtil.parseColor(STRINGS[1002])},
            STRINGS[1224], new Color[] {ColorUtil.parseColor(STRINGS[1100]), ColorUtil.parseColor(STRINGS[221])},
            STRINGS[728], LafTheme.gradientStart,
            STRINGS[660], LafTheme.gradientEnd,
            STRINGS[712], new ColorUIResource(ColorUtil.parseColor(STRINGS[948])),
            STRINGS[854], new Color[] {ColorUtil.parseColor(STRINGS[278]), ColorUtil.parseColor(STRINGS[33])},
            STRINGS[878], secondaryGradient,
            STRINGS[481], new Dimension(24, 24),
            STRINGS[239], LafIcons.getFocusIcon(),
            STRINGS[1051], LafTheme.disabledText,
            STRINGS[1180], Color.decode(STRINGS[601]),
            STRINGS[1247], Color.decode(STRINGS[473]),
            STRINGS[323], Color.WHITE,
            STRINGS[519], BorderFactory.createEmptyBorder(1, 2, 1, 2),
            STRINGS[429], getBlack(),
            STRINGS[186], 8,
            STRINGS[505], LafIcons.getRadioIcon(),
            STRINGS[238], LafIcons.getRadioSelectedIcon(),
            STRINGS[928], new BorderUIResource.CompoundBorderUIResource(new ButtonBorder(),
                    new BasicBorders.MarginBorder()),
            STRINGS[514], editorInsets,
            STRINGS[566], editorInsets2,
            STRINGS[991], null,
            STRINGS[504], 10,
            STRINGS[1105], sliderHorizThumbIcon,
            STRINGS[424], LafIcons.getButtonIcon(),
            STRINGS[531], new BorderUIResource.CompoundBorderUIResource(new ButtonBorder(),
                    new BasicBorders.MarginBorder()),
            STRINGS[1022], editorInsets,
            STRINGS[725], editorInsets2,
            STRINGS[319], new EmptyBorder(4, 4, 2, 0) {
                // The border paints no pixels itself. What it contributes is insets of 4 top, 4
                // left, 2 bottom and 0 right, plus the rendering-hint call it makes on the
                // Graphics it is given.
                @Override
                public void paintBorder(Component component, Graphics graphics, int x, int y, int width, int height) {
                    // The only work done at paint time is handing the component's Graphics to
                    // applyRenderingHints. The hints therefore stay set on that Graphics object
                    // after the border returns.
                    NokiaLookAndFeel.applyRenderingHints(graphics);
                }
            },
            STRINGS[75], new FontUIResource(LafTheme.baseFont.deriveFont(16.0F)),
            STRINGS[1169], LafTheme.controlFont,
            STRINGS[739], new FontUIResource(LafTheme.baseFont.deriveFont(20.0F)),
            STRINGS[908], LafTheme.titleFont,
            STRINGS[106], new Color[] {getWhite(), new Color(255, 255, 255, 89)},
            STRINGS[810], new Color[] {ColorUtil.parseColor(STRINGS[218]), new Color(255, 255, 255)},
            STRINGS[978], new Color[] {getWhite(), Color.decode(STRINGS[113])},
            STRINGS[1065], null,
            STRINGS[859], null,
            STRINGS[670], false,
            STRINGS[502], 4,
            STRINGS[316], LafTheme.controlColor,
            STRINGS[244], LafTheme.controlHighlight,
            STRINGS[1254], LafTheme.controlHighlight,
            STRINGS[1034], LafTheme.highlight,
            STRINGS[856], LafTheme.inactiveHighlight,
            STRINGS[965], LafTheme.lightText,
            STRINGS[794], new BorderUIResource.EmptyBorderUIResource(20, 20, 20, 20),
            STRINGS[112], 17,
            STRINGS[892], new ColorUIResource(ColorUtil.parseColor(STRINGS[104])),
            STRINGS[63], new ColorUIResource(ColorUtil.parseColor(STRINGS[1089])),
            STRINGS[427], new Color[] {ColorUtil.parseColor(STRINGS[179]), ColorUtil.parseColor(STRINGS[347])},
            STRINGS[236], new Color[] {ColorUtil.parseColor(STRINGS[644]), ColorUtil.parseColor(STRINGS[366])},
            STRINGS[1172], new Color[] {ColorUtil.parseColor(STRINGS[1145]), ColorUtil.parseColor(STRINGS[326])},
            STRINGS[181], LafTheme.getBackgroundColor(),
            STRINGS[255], LafTheme.separatorColor,
            STRINGS[561], getWhite(),
            STRINGS[156], getControlShadow(),
            STRINGS[163], LafTheme.getBackgroundColor(),
            STRINGS[699], LafTheme.highlight,
            STRINGS[772], LafTheme.lightText,
            STRINGS[1166], ColorUtil.parseColor(STRINGS[418]),
            STRINGS[1214], ColorUtil.parseColor(STRINGS[144]),
            STRINGS[929], new ColorUIResource(ColorUtil.parseColor(STRINGS[536])),
            STRINGS[376], new ColorUIResource(ColorUtil.parseColor(STRINGS[1005])),
            STRINGS[713], new DimensionUIResource(12, 12),
            STRINGS[90], menuSelectionColor,
            STRINGS[889], getControl(),
            STRINGS[322], LafTheme.shadowColor,
            STRINGS[653], LafTheme.highlight,
            STRINGS[906], LafTheme.lightText,
            STRINGS[981], getFocusColor(),
            STRINGS[95], LafTheme.getBackgroundColor(),
            STRINGS[485], new ColorUIResource(ColorUtil.parseColor(STRINGS[254])),
            STRINGS[1175], LafTheme.getBorderColor(),
            STRINGS[325], LafTheme.darkShadow,
            STRINGS[1114], LafTheme.getBorderColor(),
            STRINGS[272], menuSelectionColor,
            STRINGS[1039], new Color[] {ColorUtil.parseColor(STRINGS[292]), ColorUtil.parseColor(STRINGS[915])},
            STRINGS[1222], LafTheme.controlHighlight,
            STRINGS[552], LafTheme.highlight,
            STRINGS[500], LafTheme.getBorderColor(),
            STRINGS[730], LafTheme.lightText,
            STRINGS[133], scrollBarThumbGradient,
            STRINGS[994], scrollBarThumbShadow,
            STRINGS[632], scrollBarDisabledGradient,
            STRINGS[324], scrollBarPressedGradient,
            STRINGS[410], scrollBarPressedShadow,
            STRINGS[885], scrollBarRolloverGradient,
            STRINGS[242], new Color[] {ColorUtil.parseColor(STRINGS[556]), ColorUtil.parseColor(STRINGS[747])},
            STRINGS[1231], 4,
            STRINGS[182], 4,
            STRINGS[663], Boolean.FALSE,
            STRINGS[896], ColorUtil.parseColor(STRINGS[805]),
            STRINGS[447], new Color[] {new Color(255, 255, 255, 255), ColorUtil.parseColor(STRINGS[973])},
            STRINGS[118], Boolean.TRUE,
            STRINGS[592], new ScrollPaneBorder(),
            STRINGS[190], new ScrollBarPainter(),
            STRINGS[797], new BorderUIResource(BorderFactory.createEmptyBorder()),
            STRINGS[346], new Color[] {ColorUtil.parseColor(STRINGS[652]), ColorUtil.parseColor(STRINGS[313])},
            STRINGS[945], ColorUtil.parseColor(STRINGS[280]),
            STRINGS[162], ColorUtil.parseColor(STRINGS[1161]),
            STRINGS[690], createAlphaRamp(10, 16, 4),
            STRINGS[976], new Color[] {ColorUtil.parseColor(STRINGS[191]), ColorUtil.parseColor(STRINGS[625])},
            STRINGS[1021], filterPanelCfg,
            STRINGS[1061], Borders.getTableBorder(),
            STRINGS[501], alpha,
            STRINGS[42], comboBoxGradient,
            STRINGS[820], comboBoxListGradient,
            STRINGS[349], treeSelectionForeground,
            STRINGS[555], ColorUtil.parseColor(STRINGS[174]),
            STRINGS[1088], getWhite(),
            STRINGS[877], treeSelectionForeground,
            STRINGS[944], 8,
            STRINGS[1150], checkBoxBorderSelected,
            STRINGS[791], getControlTextFont(),
            STRINGS[459], tipInsets,
            STRINGS[340], LafTheme.baseFont,
            STRINGS[180], new ColorUIResource(Color.decode(STRINGS[753])),
            STRINGS[647], new ColorUIResource(Color.decode(STRINGS[816])),
            STRINGS[1067], "+",
            STRINGS[657], getWhite(),
            STRINGS[1230], new ColorUIResource(141, 174, 245),
            STRINGS[58], new ColorUIResource(ColorUtil.parseColor(STRINGS[717])),
            STRINGS[1144], new ColorUIResource(123, 165, 225),
            STRINGS[694], new ColorUIResource(19, 43, 78),
            STRINGS[37], new ColorUIResource(123, 165, 225),
            STRINGS[769], new ColorUIResource(ColorUtil.parseColor(STRINGS[687])),
            STRINGS[1215], treeMenuIcon,
            STRINGS[1244], treeSelectionForeground,
            STRINGS[297], 8,
            STRINGS[737], getWhite(),
            STRINGS[135], checkBoxIconSelected,
            STRINGS[926], checkBoxBorderSelected,
            STRINGS[448], getControlTextFont(),
            STRINGS[1086], tipInsets,
            STRINGS[257], LafTheme.controlFont,
            STRINGS[1197], LafTheme.controlFont,
            STRINGS[1033], treeSelectionForeground,
            STRINGS[983], 8,
            STRINGS[1099], getWhite(),
            STRINGS[279], LafIcons.getMenuArrowIcon(),
            STRINGS[250], checkBoxBorderSelected,
            STRINGS[330], getControlTextFont(),
            STRINGS[363], tipInsets,
            STRINGS[209], LafTheme.controlFont,
            STRINGS[529], LafTheme.controlFont,
            STRINGS[252], treeSelectionForeground,
            STRINGS[516], Borders.getPopupBorder(),
            STRINGS[787], new InsetsUIResource(4, 3, 3, 3),
            STRINGS[758], -1,
            STRINGS[636], 0,
            STRINGS[887], -5,
            STRINGS[751], Boolean.TRUE,
            STRINGS[673], getControlTextFont(),
            STRINGS[193], treeMenuIcon,
            STRINGS[394], LafIcons.getMenuCheckIcon(),
            STRINGS[748], LafTheme.getForegroundColor(),
            STRINGS[938], getWhite(),
            STRINGS[722], getWhite(),
            STRINGS[1237], Borders.getMenuBorder(),
            STRINGS[114], LafTheme.getBackgroundColor(),
            STRINGS[782], LafTheme.infoColor,
            STRINGS[708], ColorUtil.parseColor(STRINGS[1193]),
            STRINGS[951], getWhite(),
            STRINGS[1202], new ColorUIResource(dropArrow[0]),
            STRINGS[933], Borders.getSplitPaneBorder(),
            STRINGS[351], new DimensionUIResource(19, 6),
            STRINGS[685], Boolean.TRUE,
            STRINGS[293], new ColorUIResource(245, 240, 171),
            STRINGS[298], menuSelectionBackground,
            STRINGS[799], new ColorUIResource(ColorUtil.parseColor(STRINGS[1123])),
            STRINGS[397], spinnerArrowButtonBorder,
            STRINGS[533], new InsetsUIResource(4, 6, 4, 8),
            STRINGS[119], new InsetsUIResource(1, 3, 1, 3),
            STRINGS[870], new InsetsUIResource(0, 3, 1, 6),
            STRINGS[375], new ColorUIResource(ColorUtil.parseColor(STRINGS[744])),
            STRINGS[1115], new ColorUIResource(ColorUtil.parseColor(STRINGS[604])),
            STRINGS[939], LafTheme.lightText,
            STRINGS[714], new ColorUIResource(ColorUtil.parseColor(STRINGS[635])),
            STRINGS[132], LafTheme.disabledText,
            STRINGS[1052], new ColorUIResource(ColorUtil.parseColor(STRINGS[796])),
            STRINGS[702], new ColorUIResource(ColorUtil.parseColor(STRINGS[302])),
            STRINGS[949], new Color[] {ColorUtil.parseColor(STRINGS[310]), ColorUtil.parseColor(STRINGS[201])},
            STRINGS[395], new ColorUIResource(ColorUtil.parseColor(STRINGS[1236])),
            STRINGS[1125], Boolean.FALSE,
            STRINGS[749], new IconUIResource(sliderFillIcon),
            STRINGS[935], warningGradient,
            STRINGS[508], getFocusColor(),
            STRINGS[535], new ColorUIResource(ColorUtil.parseColor(STRINGS[1171])),
            STRINGS[431], new ColorUIResource(ColorUtil.parseColor(STRINGS[770])),
            STRINGS[1248], new UIDefaults.LazyInputMap(new Object[] {STRINGS[398], STRINGS[1133], STRINGS[305],
                    STRINGS[442], STRINGS[804], STRINGS[903], STRINGS[137], STRINGS[1015], STRINGS[1102], STRINGS[811],
                    STRINGS[809], STRINGS[875], STRINGS[44], STRINGS[961], STRINGS[372], STRINGS[1129], STRINGS[907],
                    STRINGS[638], STRINGS[233], STRINGS[425], STRINGS[540], STRINGS[574], STRINGS[569], STRINGS[1111],
                    STRINGS[371], STRINGS[671], STRINGS[781], STRINGS[365], STRINGS[595], STRINGS[1103], STRINGS[227],
                    STRINGS[1148], STRINGS[646], STRINGS[172], STRINGS[157], STRINGS[817], STRINGS[472], STRINGS[275],
                    STRINGS[443], STRINGS[1249], STRINGS[619], STRINGS[886], STRINGS[733], STRINGS[317], STRINGS[435],
                    STRINGS[294], STRINGS[1006], STRINGS[121], STRINGS[950], STRINGS[940], STRINGS[577], STRINGS[1037],
                    STRINGS[484], STRINGS[309], STRINGS[503], STRINGS[71]}),
            STRINGS[706], new Color[] {ColorUtil.parseColor(STRINGS[152])},
            STRINGS[26], new Color[] {ColorUtil.parseColor(STRINGS[982])},
            STRINGS[1072], new ColorUIResource(ColorUtil.parseColor(STRINGS[477])),
            STRINGS[664], new ColorUIResource(ColorUtil.parseColor(STRINGS[922])),
            STRINGS[866], new InsetsUIResource(3, 6, 4, 6),
            STRINGS[115], new ColorUIResource(ColorUtil.parseColor(STRINGS[128])),
            STRINGS[382], listBorder,
            STRINGS[439], new InsetsUIResource(3, 6, 4, 6),
            STRINGS[107], new InsetsUIResource(0, 3, 1, 6),
            STRINGS[454], spinnerArrowButtonBorder,
            STRINGS[824], LafTheme.focusHighlight,
            STRINGS[674], LafTheme.lightText,
            STRINGS[55], getFocusColor(),
            STRINGS[142], menuSelectionBackground,
            STRINGS[296], new SeparatorBorder(),
            STRINGS[966], Boolean.TRUE,
            STRINGS[1066], getFocusColor(),
            STRINGS[1130], new ColorUIResource(ColorUtil.parseColor(STRINGS[808])),
            STRINGS[689], new InsetsUIResource(1, 0, 3, 2),
            STRINGS[450], LafTheme.highlight,
            STRINGS[225], true,
            STRINGS[930], new ColorUIResource(Color.decode(STRINGS[934])),
            STRINGS[911], new ColorUIResource(Color.decode(STRINGS[1124])),
            STRINGS[565], new ColorUIResource(Color.decode(STRINGS[1126])),
            STRINGS[563], LafTheme.linkColor,
            STRINGS[289], LafTheme.visitedLinkColor,
            STRINGS[583], ColorUtil.parseColor(STRINGS[904]),
            STRINGS[761], ColorUtil.parseColor(STRINGS[783]),
            STRINGS[629], ColorUtil.parseColor(STRINGS[986]),
            STRINGS[818], contrastColor,
            STRINGS[303], new CompoundBorder(new TextFieldBorder(), new BasicBorders.MarginBorder()),
            STRINGS[833], new CompoundBorder(new PanelBorder(8, 8, 8, 8), null),
            STRINGS[921], Borders.getPanelBorder(),
            STRINGS[768], new Insets(0, 1, 0, 4),
            STRINGS[195], menuGradient,
            STRINGS[1118], menuBorderGradient,
            STRINGS[588], menuHighlightGradient,
            STRINGS[1167], new Color[] {new Color(0, 0, 0, 8), new Color(0, 0, 0, 23), new Color(0, 0, 0, 40)},
            STRINGS[894], BorderFactory.createEmptyBorder(5, 3, 5, 11),
            STRINGS[678], BorderFactory.createEmptyBorder(5, 3, 5, 26),
            STRINGS[357], BorderFactory.createEmptyBorder(1, 4, 2, 19),
            STRINGS[669], BorderFactory.createEmptyBorder(5, 3, 5, 0),
            STRINGS[1016], BorderFactory.createEmptyBorder(1, 5, 2, 4),
            STRINGS[1041], BorderFactory.createEmptyBorder(0, 2, 0, 0),
            STRINGS[589], BorderFactory.createEmptyBorder(1, 5, 1, 24),
            STRINGS[862], BorderFactory.createEmptyBorder(5, 10, 5, 4),
            STRINGS[745], BorderFactory.createEmptyBorder(3, 5, 3, 4),
            STRINGS[640], BorderFactory.createEmptyBorder(3, 2, 3, 3),
            STRINGS[1007], BorderFactory.createEmptyBorder(3, 1, 3, 16),
            STRINGS[868], BorderFactory.createEmptyBorder(3, 5, 3, 5),
            STRINGS[1139], BorderFactory.createEmptyBorder(5, 3, 5, 16),
            STRINGS[53], BorderFactory.createEmptyBorder(0, 3, 0, 16),
            STRINGS[840], new ColorUIResource(ColorUtil.parseColor(STRINGS[857])),
            STRINGS[307], LafTheme.lightHighlight,
            STRINGS[441], LafTheme.highlight,
            STRINGS[64], LafTheme.lightText,
            STRINGS[1243], LafTheme.highlight,
            STRINGS[757], LafTheme.controlColor,
            STRINGS[1210], new FillPainter(treeSelectionGradient),
            STRINGS[879], new CompoundBorder(new TextFieldBorder(), new BasicBorders.MarginBorder()),
            STRINGS[1219], LafIcons.getTreeOpenIcon(),
            STRINGS[41], LafIcons.getTreeClosedIcon(),
            STRINGS[843], LafIcons.getTreeLeafIcon(),
            STRINGS[735], 3,
            STRINGS[884], 0,
            STRINGS[813], new ColorUIResource(ColorUtil.parseColor(STRINGS[124])),
            STRINGS[509], new Insets(0, 0, 0, 12),
            STRINGS[623], new Insets(1, 0, 0, 1),
            STRINGS[1128], Borders.getScrollPaneBorder(),
            STRINGS[1008], BorderFactory.createEmptyBorder(),
            STRINGS[780], new PanelBorder(),
            STRINGS[386], new ColorUIResource(172, 172, 172),
            STRINGS[850], new ColorUIResource(ColorUtil.parseColor(STRINGS[734])),
            STRINGS[727], new ColorUIResource(ColorUtil.parseColor(STRINGS[143])),
            STRINGS[389], contrastColor,
            STRINGS[306], LafTheme.controlColor,
            STRINGS[905], LafTheme.lightText,
            STRINGS[61], LafTheme.darkShadow,
            STRINGS[1049], comboBoxEditorBorder,
            STRINGS[852], LafTheme.getBackgroundColor(),
            STRINGS[957], new ColorUIResource(new Color(255, 255, 255)),
            STRINGS[281], new ColorUIResource(new Color(245, 245, 245)),
            STRINGS[1106], new ColorUIResource(ColorUtil.parseColor(STRINGS[1157])),
            STRINGS[703], new ColorUIResource(128, 128, 128),
            STRINGS[491], getCurrentTheme().getControlTextFont(),
            STRINGS[169], new Color[] {ColorUtil.parseColor(STRINGS[189]), ColorUtil.parseColor(STRINGS[881])},
            STRINGS[1179], Color.decode(STRINGS[48]),
            STRINGS[452], new ColorUIResource(ColorUtil.parseColor(STRINGS[754])),
            STRINGS[173], popupMenuGradient,
            STRINGS[1120], createAlphaRamp(32, -3, 10),
            STRINGS[931], LafTheme.smallFont,
            STRINGS[282], LafTheme.boldFont,
            STRINGS[867], new FontUIResource(LafTheme.baseFont.deriveFont(1)),
            STRINGS[367], Color.decode(STRINGS[408]),
            STRINGS[52], LafTheme.controlFont,
            STRINGS[116], dragColor != null ? dragColor : getSystemTextColor(),
            STRINGS[864], LafTheme.textColor,
            STRINGS[188], new ColorUIResource(ColorUtil.parseColor(STRINGS[767])),
            STRINGS[499], new FontUIResource(LafTheme.baseFont.deriveFont(40.0F)),
            STRINGS[989], new FontUIResource(LafTheme.lightFont.deriveFont(21.0F)),
            STRINGS[1026], new FontUIResource(LafTheme.baseFont.deriveFont(18.0F)),
            STRINGS[168], new FontUIResource(LafTheme.baseFont.deriveFont(14.0F)),
            STRINGS[1239], new FontUIResource(LafTheme.baseFont),
            STRINGS[475], new FontUIResource(LafTheme.lightFont.deriveFont(12.0F)),
            STRINGS[420], new FontUIResource(LafTheme.baseFont.deriveFont(12.0F).deriveFont(1)),
            STRINGS[1177], LafTheme.controlFont,
            STRINGS[1013], Pattern.compile(STRINGS[578]),
            STRINGS[446], LafTheme.getBackgroundColor(),
            STRINGS[1116], new ColorUIResource(ColorUtil.parseColor(STRINGS[274])),
            STRINGS[220], getBlack(),
            STRINGS[641], getWhite(),
            STRINGS[1168], getBlack(),
            STRINGS[841], Borders.getTextBorder(),
            STRINGS[230], LafIcons.getInternalFrameIcon(),
            STRINGS[243], LafIcons.getInternalFrameCloseIcon(),
            STRINGS[691], new ColorUIResource(121, 121, 121),
            STRINGS[207], new Color[] {ColorUtil.parseColor(STRINGS[789]), ColorUtil.parseColor(STRINGS[801])},
            STRINGS[423], new ColorUIResource(ColorUtil.parseColor(STRINGS[145])),
            STRINGS[1181], new ColorUIResource(ColorUtil.parseColor(STRINGS[720])),
            STRINGS[909], new ColorUIResource(ColorUtil.parseColor(STRINGS[432])),
            STRINGS[925], new Color[] {Color.WHITE, Color.decode(STRINGS[286])},
            STRINGS[585], Color.decode(STRINGS[336]),
            STRINGS[947], Boolean.TRUE,
            STRINGS[29], Boolean.FALSE,
            STRINGS[548], getCurrentTheme().getControlTextFont(),
            STRINGS[954], LafTheme.baseFont,
            STRINGS[1234], Borders.getTitledBorder(),
            STRINGS[170], LafTheme.boldFont,
            STRINGS[953], new Color[] {ColorUtil.parseColor(STRINGS[335]), ColorUtil.parseColor(STRINGS[1212])},
            STRINGS[793], new ColorUIResource(new Color(0, 0, 0, 90)),
            STRINGS[36], new ColorUIResource(new Color(0, 0, 0, 30)),
            STRINGS[752], new ColorUIResource(46, 186, 24),
            STRINGS[1155], new Color(255, 255, 255, 190),
            STRINGS[164], 30,
            STRINGS[543], 8010,
            STRINGS[381], Borders.getTabBorder(),
            STRINGS[72], BorderFactory.createEmptyBorder(),
            STRINGS[846], new Color[] {LafTheme.getSelectionColor().darker(),
                    Platform.isDarkTheme() ? LafTheme.getSelectionColor().brighter() : Color.decode(STRINGS[258])},
            STRINGS[1081], new ColorUIResource(ColorUtil.parseColor(STRINGS[977])),
            STRINGS[373], new Color[] {new Color(0, 0, 0, 6), new Color(0, 0, 0, 13), new Color(0, 0, 0, 27),
                    new Color(0, 0, 0, 52)},
            STRINGS[1107], LafTheme.textColor,
            STRINGS[1083], new ColorUIResource(ColorUtil.parseColor(STRINGS[1011])),
            STRINGS[821], LafTheme.textColor,
            STRINGS[103], LafTheme.controlFont,
            STRINGS[839], LafTheme.boldFont,
            STRINGS[527], defaultBorder,
            STRINGS[1203], new ColorUIResource(ColorUtil.parseColor(STRINGS[779])),
            STRINGS[1159], defaultBorder,
            STRINGS[1216], LafTheme.darkShadow,
            STRINGS[571], new BorderUIResource(WidgetBorders.getDefaultBorder()),
            STRINGS[92], comboBoxEditorBorder,
            STRINGS[228], new FontUIResource(LafTheme.baseFont.deriveFont(14.0F)),
            STRINGS[988], getSystemTextColor(),
            STRINGS[1056], new IconUIResource(StockIcons.getInfoIcon()),
            STRINGS[404], new IconUIResource(StockIcons.getWarningIcon()),
            STRINGS[1035], new IconUIResource(StockIcons.getErrorIcon()),
            STRINGS[1060], getControlInfo(),
            STRINGS[773], getControlInfo(),
            STRINGS[291], getControlInfo(),
            STRINGS[1173], null,
            STRINGS[1160], getBlack(),
            STRINGS[405], new BorderUIResource(BorderFactory.createEmptyBorder(3, 3, 2, 3)),
            STRINGS[544], 6,
            STRINGS[723], 7,
            STRINGS[913], getCurrentTheme().getControlInfo(),
            STRINGS[234], getWhite(),
            STRINGS[486], new ColorUIResource(146, 145, 140),
            STRINGS[541], LafTheme.getBorderColor(),
            STRINGS[1108], LafTheme.getBackgroundColor(),
            STRINGS[962], LafIcons.getHorizontalThumbIcon(),
            STRINGS[594], LafIcons.getVerticalThumbIcon(),
            STRINGS[380], new Dimension(200, 21),
            STRINGS[676], new Dimension(21, 200),
            STRINGS[1095], new ColorUIResource(166, 202, 240),
            STRINGS[237], new ColorUIResource(68, 144, 223),
            STRINGS[831], new ColorUIResource(56, 128, 224),
            STRINGS[750], LafTheme.getSelectionColor(),
            STRINGS[1127], new ImageIcon(LafIcons.class.getResource(STRINGS[765])),
            STRINGS[963], new ImageIcon(LafIcons.class.getResource(STRINGS[27])),
            STRINGS[890], new ImageIcon(LafIcons.class.getResource(STRINGS[724])),
            STRINGS[165], new ImageIcon(LafIcons.class.getResource(STRINGS[217])),
            STRINGS[1217], new ImageIcon(LafIcons.class.getResource(STRINGS[352])),
            STRINGS[1053], new ImageIcon(LafIcons.class.getResource(STRINGS[705])),
            STRINGS[1009], new ImageIcon(LafIcons.class.getResource(STRINGS[332])),
            STRINGS[421], new ImageIcon(LafIcons.class.getResource(STRINGS[413])),
            STRINGS[264], new ImageIcon(LafIcons.class.getResource(STRINGS[979])),
            STRINGS[755], new ImageIcon(LafIcons.class.getResource(STRINGS[1075])),
            STRINGS[43], new ImageIcon(LafIcons.class.getResource(STRINGS[598])),
            STRINGS[895], new ImageIcon(LafIcons.class.getResource(STRINGS[932])),
            STRINGS[679], Color.decode(STRINGS[680]),
            STRINGS[984], Color.decode(STRINGS[990]),
            STRINGS[1189], LafTheme.getAccentColor(),
            STRINGS[355], ColorUtil.withAlpha(LafTheme.getAccentColor(), 160),
            STRINGS[956], Color.decode(STRINGS[1117]),
            STRINGS[763], LafTheme.controlColor,
            STRINGS[468], new Color[] {Color.decode(STRINGS[1164]), Color.decode(STRINGS[901])},
            STRINGS[941], new Color[] {Color.decode(STRINGS[1017]), Color.decode(STRINGS[453])},
            STRINGS[621], new Color[] {ColorUtil.parseColor(STRINGS[606]), ColorUtil.parseColor(STRINGS[557])},
            STRINGS[869], new Color[] {ColorUtil.parseColor(STRINGS[68]), ColorUtil.parseColor(STRINGS[79])},
            STRINGS[308], LafTheme.controlHighlight,
            STRINGS[1000], LafTheme.lightText,
            STRINGS[111], LafTheme.shadowColor,
            STRINGS[333], new Color[] {new Color(0, 0, 0, 6), new Color(0, 0, 0, 17), new Color(0, 0, 0, 28)},
            STRINGS[59], Color.decode(STRINGS[1050]),
            STRINGS[1029], ColorUtil.parseColor(STRINGS[1020]),
            STRINGS[771], LafTheme.baseFont,
            STRINGS[474], Boolean.TRUE,
            STRINGS[231], new InsetsUIResource(0, 0, 0, 0),
            STRINGS[269], getFocusColor(),
            STRINGS[1151], new InsetsUIResource(4, 10, 0, 10),
            STRINGS[155], new ColorUIResource(ColorUtil.parseColor(STRINGS[208])),
            STRINGS[943], new InsetsUIResource(1, 10, 1, 9),
            STRINGS[84], new InsetsUIResource(1, 1, 0, 1),
            STRINGS[268], new InsetsUIResource(3, 0, 3, 0),
            STRINGS[554], new InsetsUIResource(3, 0, 0, 4),
            STRINGS[1218], LafTheme.controlColor,
            STRINGS[1025], new InsetsUIResource(3, 3, 5, 4),
            STRINGS[568], new ColorUIResource(233, 233, 233),
            STRINGS[729], scrollBarRolloverShadow,
            STRINGS[82], scrollBarRolloverBorderGradient,
            STRINGS[837], Borders.getTreeBorder(),
            STRINGS[998], new UIDefaults.LazyInputMap(new Object[] {STRINGS[573], STRINGS[224], STRINGS[576],
                    STRINGS[1233], STRINGS[140], STRINGS[1010], STRINGS[136], STRINGS[1152], STRINGS[245], STRINGS[959],
                    STRINGS[102], STRINGS[300], STRINGS[980], STRINGS[379], STRINGS[853], STRINGS[617], STRINGS[803],
                    STRINGS[992], STRINGS[812], STRINGS[564], STRINGS[1206], STRINGS[480], STRINGS[40], STRINGS[210],
                    STRINGS[241], STRINGS[100]}),
            STRINGS[69], new Color[] {ColorUtil.parseColor(STRINGS[1068]), ColorUtil.parseColor(STRINGS[1196])},
            STRINGS[539], new Color[] {ColorUtil.parseColor(STRINGS[849]), ColorUtil.parseColor(STRINGS[1131])},
            STRINGS[624], new Color(0, 0, 0, 5),
            STRINGS[1045], new ColorUIResource(ColorUtil.parseColor(STRINGS[672])),
            STRINGS[74], new ColorUIResource(ColorUtil.parseColor(STRINGS[651])),
            STRINGS[923], getControlInfo(),
            STRINGS[1142], butHighlight,
            STRINGS[806], Color.decode(STRINGS[643]),
            STRINGS[738], butHighlight,
            STRINGS[148], LafTheme.lightHighlight,
            STRINGS[1184], LafTheme.lightText,
            STRINGS[715], new ColorUIResource(ColorUtil.parseColor(STRINGS[1048])),
            STRINGS[126], new ColorUIResource(ColorUtil.parseColor(STRINGS[597])),
            STRINGS[1246], butHighlight,
            STRINGS[633], butHighlight,
            STRINGS[1094], ColorUtil.parseColor(STRINGS[865]),
            STRINGS[974], new ColorUIResource(ColorUtil.withAlpha(Color.decode(STRINGS[828]), 180)),
            STRINGS[815], Color.decode(STRINGS[479]),
            STRINGS[260], new ColorUIResource(230, 230, 230),
            STRINGS[183], new ColorUIResource(Color.decode(STRINGS[936])),
            STRINGS[406], butHighlight,
            STRINGS[1186], getCurrentTheme().getControlInfo(),
            STRINGS[273], new Color(0, 0, 0, 13),
            STRINGS[681], paletteBorder,
            STRINGS[1223], paletteBorder,
            STRINGS[829], getCurrentTheme().getControlInfo(),
            STRINGS[350], LafTheme.highlight,
            STRINGS[534], LafTheme.controlColor,
            STRINGS[60], contrastColor,
            STRINGS[683], LafTheme.getSelectionColor(),
            STRINGS[1250], LafTheme.getSelectionColor(),
            STRINGS[31], new ColorUIResource(238, 238, 238),
            STRINGS[999], new ColorUIResource(230, 230, 230),
            STRINGS[605], new ColorUIResource(ColorUtil.parseColor(STRINGS[215])),
            STRINGS[1112], new ColorUIResource(ColorUtil.parseColor(STRINGS[686])),
            STRINGS[1055], Color.decode(STRINGS[800]),
            STRINGS[515], new ColorUIResource(ColorUtil.parseColor(STRINGS[688])),
            STRINGS[240], new ColorUIResource(ColorUtil.parseColor(STRINGS[1178])),
            STRINGS[1209], LafTheme.toolTipColor,
            STRINGS[704], new BorderUIResource(new EmptyBorder(0, 0, 0, 13)),
            STRINGS[630], new ColorUIResource(ColorUtil.parseColor(STRINGS[835])),
            STRINGS[600], LafTheme.separatorColor,
            STRINGS[415], LafTheme.highlight,
            STRINGS[56], new FillPainter.Bordered(treeSelectionGradient),
            STRINGS[476], new BorderUIResource.CompoundBorderUIResource(new ToggleButtonBorder(),
                    new BasicBorders.MarginBorder()),
            STRINGS[171], Color.decode(STRINGS[1134]),
            STRINGS[740], new ColorUIResource(ColorUtil.parseColor(STRINGS[175])),
            STRINGS[1119], new ColorUIResource(Color.decode(STRINGS[1014])),
            STRINGS[465], Color.decode(STRINGS[910]),
            STRINGS[830], new ColorUIResource(Color.decode(STRINGS[512])),
            STRINGS[370], new ColorUIResource(Color.decode(STRINGS[587])),
            STRINGS[149], Borders.getFrameBorder(),
            STRINGS[483], LafTheme.controlFont,
            STRINGS[798], LafTheme.controlColor,
            STRINGS[822], new Color[] {ColorUtil.parseColor(STRINGS[654]), ColorUtil.parseColor(STRINGS[834])},
            STRINGS[327], LafTheme.lightHighlight,
            STRINGS[570], LafTheme.highlight,
            STRINGS[919], getBlack(),
            STRINGS[971], LafTheme.separatorColor,
            STRINGS[762], new TabBorder(),
            STRINGS[206], paletteBorder,
            STRINGS[607], LafTheme.highlight,
            STRINGS[339], LafTheme.boldFont,
            STRINGS[229], LafTheme.highlight,
            STRINGS[1064], new TitleBorder(),
            STRINGS[334], Borders.getDialogBorder(),
            STRINGS[1229], new SelectionPainter.Filled(treeSelectionGradient),
            STRINGS[467], getFocusColor(),
            STRINGS[393], LafTheme.controlColor,
            STRINGS[1252], ResourceUtil.load(STRINGS[390]),
            STRINGS[205], new SelectionPainter.Filled(treeSelectionGradient),
            STRINGS[49], new SelectionPainter.Filled(treeSelectionGradient),
            STRINGS[742], treeSelectionBorderGradient,
            STRINGS[572], toolBarSeparatorGradient,
            STRINGS[266], new Color[] {new Color(0, 0, 0, 5), new Color(0, 0, 0, 9), new Color(0, 0, 0, 18)},
            STRINGS[1085], new ColorUIResource(ColorUtil.parseColor(STRINGS[433])),
            STRINGS[996], Color.decode(STRINGS[560]),
            STRINGS[538], Color.decode(STRINGS[842]),
            STRINGS[1044], new ColorUIResource(ColorUtil.parseColor(STRINGS[603])),
            STRINGS[1036], 7,
            STRINGS[51], false,
            STRINGS[677], butHighlight,
            STRINGS[586], 4,
            STRINGS[819], 25,
            STRINGS[987], 19,
            STRINGS[362], new BorderUIResource.LineBorderUIResource(new Color(141, 174, 245)),
            STRINGS[726], new UIDefaults.LazyValue() {
                // A LazyValue runs createValue only on the first lookup, and UIDefaults then
                // caches the result. The arrow icon is thus built once, on demand, and every later
                // lookup returns that one instance.
                @Override
                public Object createValue(UIDefaults defaults) {
                    return LafIcons.createArrowIcon(true);
                }
            },
            STRINGS[700], new UIDefaults.LazyValue() {
                // Deferred in the same way as the entry above. It differs only in passing false to
                // createArrowIcon, so the two keys get separate icons.
                @Override
                public Object createValue(UIDefaults defaults) {
                    return LafIcons.createArrowIcon(false);
                }
            },
            STRINGS[626], new UIDefaults.LazyValue() {
                // Also built on first lookup and cached, so createExpandIcon runs at most once for
                // this table.
                @Override
                public Object createValue(UIDefaults defaults) {
                    return LafIcons.createExpandIcon();
                }
            },
            STRINGS[147], new IconUIResource(new EmptyIcon(0, 0)),
            STRINGS[1182], new IconUIResource(new EmptyIcon(0, 0)),
            STRINGS[440], getBlack(),
            STRINGS[855], false,
            STRINGS[897], new ColorUIResource(198, 216, 252),
            STRINGS[120], new ColorUIResource(198, 216, 252),
            STRINGS[707], new InsetsUIResource(0, 2, 0, 0),
            STRINGS[985], new Color(LafTheme.getSelectionColor().getRGB()),
            STRINGS[610], new Color(LafTheme.getSelectionColor().getRGB()),
            STRINGS[131], contrastColor,
            STRINGS[614], LafTheme.getSelectionColor(),
            STRINGS[1104], new BorderUIResource(BorderFactory.createEmptyBorder(1, 6, 0, 4)),
            STRINGS[321], ColorUtil.parseColor(STRINGS[845]),
            STRINGS[682], ColorUtil.parseColor(STRINGS[338]),
            STRINGS[374], Borders.getFieldBorder(),
            STRINGS[924], new CellBorder(),
            STRINGS[45], new CellBorder(),
            STRINGS[1201], treeCellRenderer,
            STRINGS[471], new FillPainter.Bordered(treeSelectionGradient),
            STRINGS[1063], contrastColor,
            STRINGS[851], new BorderUIResource(BorderFactory.createEmptyBorder()),
            STRINGS[430], new ColorUIResource(ColorUtil.parseColor(STRINGS[301])),
            STRINGS[198], new ColorUIResource(ColorUtil.parseColor(STRINGS[57])),
            STRINGS[788], ColorUtil.parseColor(STRINGS[345]),
            STRINGS[784], 83,
            STRINGS[108], new UIDefaults.LazyInputMap(new Object[] {STRINGS[1004], STRINGS[613], STRINGS[223],
                    STRINGS[28], STRINGS[409], STRINGS[200], STRINGS[1110], STRINGS[1200]}),
            STRINGS[697], 79,
            STRINGS[150], new SizedIcon(18, 18, ColorUtil.loadIcon(STRINGS[436]), 0),
            STRINGS[675], new SizedIcon(18, 18, ColorUtil.loadIcon(STRINGS[967]), 0),
            STRINGS[85], new SizedIcon(18, 18, StockIcons.getSearchIcon(), 0),
            STRINGS[235], new SizedIcon(18, 18, ColorUtil.loadIcon(STRINGS[34]), 0),
            STRINGS[449], new SizedIcon(18, 18, ColorUtil.loadIcon(STRINGS[1090]), 0),
            STRINGS[1226], new IconUIResource(StockIcons.getCloseIcon()),
            STRINGS[96], makeIcon(getClass(), STRINGS[32]),
            STRINGS[196], makeIcon(getClass(), STRINGS[247]),
            STRINGS[546], new SizedIcon(16, 16, ColorUtil.loadIcon(STRINGS[970]), 0),
            STRINGS[511], makeIcon(getClass(), STRINGS[348]),
            STRINGS[246], new Color(0, 0, 0, 3),
            STRINGS[1185], spinnerArrowButtonBorder,
            STRINGS[65], new InsetsUIResource(6, 6, 5, 6),
            STRINGS[1174], new InsetsUIResource(1, 6, 2, 6),
            STRINGS[222], LafTheme.focusHighlight,
            STRINGS[814], LafTheme.lightText,
            STRINGS[631], menuSelectionBackground,
            STRINGS[81], LafIcons.createStateIcon(STRINGS[711], STRINGS[827], STRINGS[596], STRINGS[1141]),
            STRINGS[1199], LafIcons.createStateIcon(STRINGS[30], STRINGS[593], STRINGS[559], STRINGS[288]),
            STRINGS[1213], LafIcons.createStateIcon(STRINGS[523], STRINGS[1003], STRINGS[639], STRINGS[1078]),
            STRINGS[1028], LafIcons.createStateIcon(STRINGS[775], STRINGS[1079], STRINGS[661], STRINGS[530]),
            STRINGS[876], new ColorUIResource(213, 213, 218),
            STRINGS[861], LafTheme.getBorderColor(),
            STRINGS[567], Boolean.FALSE,
            STRINGS[151], 160,
            STRINGS[161], buttonGradient,
            STRINGS[253], tableHeaderBorderGradient,
            STRINGS[579], Borders.getHeaderBorder(),
            STRINGS[1121], LafTheme.disabledText,
            STRINGS[388], Boolean.FALSE,
            STRINGS[337], Boolean.FALSE,
            STRINGS[344], Boolean.FALSE,
            STRINGS[392], Boolean.FALSE,
            STRINGS[1046], new PlaceholderIcon(),
            STRINGS[650], makeIcon(getClass(), STRINGS[178]),
            STRINGS[312], makeIcon(getClass(), STRINGS[256]),
            STRINGS[387], makeIcon(getClass(), STRINGS[882]),
            STRINGS[1135], LafTheme.disabledText,
            STRINGS[343], LafTheme.disabledText,
            STRINGS[1198], new Color[] {ColorUtil.parseColor(STRINGS[341]), ColorUtil.parseColor(STRINGS[1183])},
            STRINGS[1073], toolBarGradient,
            STRINGS[284], LafTheme.controlColor,
            STRINGS[1140], new Color[] {ColorUtil.parseColor(STRINGS[893]), ColorUtil.parseColor(STRINGS[202])},
            STRINGS[975], new Color[] {ColorUtil.parseColor(STRINGS[1077]), ColorUtil.parseColor(STRINGS[1097])},
            STRINGS[122], new Color[] {ColorUtil.parseColor(STRINGS[1054]), ColorUtil.parseColor(STRINGS[489])},
            STRINGS[743], Color.decode(STRINGS[972]),
            STRINGS[1137], new Color[] {LafTheme.getSelectionColor(), LafTheme.getSelectionColor().brighter(),
                    Color.decode(STRINGS[719])},
            STRINGS[117], getCurrentTheme().getControlTextFont().deriveFont(14.0F),
            STRINGS[1136], new BorderUIResource.MatteBorderUIResource(16, 16, 0, 16, matteColor),
            STRINGS[458], popupBorder,
            STRINGS[1038], popupBorder,
            STRINGS[1076], popupBorder,
            STRINGS[952], popupBorder,
            STRINGS[94], popupBorder,
            STRINGS[402], popupBorder,
            STRINGS[127], popupBorder,
            STRINGS[792], new BorderUIResource.MatteBorderUIResource(16, 16, 0, 16, matteColor),
            STRINGS[899], new Color[] {new Color(0, 0, 0, 3), new Color(0, 0, 0, 8), new Color(0, 0, 0, 15),
                    new Color(0, 0, 0, 24), new Color(0, 0, 0, 34), new Color(0, 0, 0, 42), new Color(0, 0, 0, 52),
                    new Color(0, 0, 0, 62), new Color(0, 0, 0, 74), new Color(0, 0, 0, 86)},
            STRINGS[616], new Color[] {ColorUtil.parseColor(STRINGS[920]), ColorUtil.parseColor(STRINGS[304])},
            STRINGS[318], new Color[] {ColorUtil.parseColor(STRINGS[1204]), ColorUtil.parseColor(STRINGS[858])},
            STRINGS[470], new Color[] {ColorUtil.parseColor(STRINGS[146]), ColorUtil.parseColor(STRINGS[99])},
            STRINGS[1042], new Color[] {new Color(216, 140, 125), new Color(216, 140, 125)},
            STRINGS[900], new Color[] {ColorUtil.parseColor(STRINGS[1176]), ColorUtil.parseColor(STRINGS[602])},
            STRINGS[627], new Color[] {ColorUtil.parseColor(STRINGS[582]), ColorUtil.parseColor(STRINGS[426])},
            STRINGS[166], new ColorUIResource(ColorUtil.parseColor(STRINGS[47])),
            STRINGS[271], dropArrow,
            STRINGS[874], Boolean.TRUE,
            STRINGS[927], Boolean.TRUE,
            STRINGS[1030], Color.decode(STRINGS[167]),
            STRINGS[315], Color.decode(STRINGS[648]),
            STRINGS[1084], new Color[] {Color.decode(STRINGS[622]), Color.decode(STRINGS[575])},
            STRINGS[525], new Color[] {Color.decode(STRINGS[353]), Color.decode(STRINGS[98])},
            STRINGS[1251], 22,
            STRINGS[710], 5,
            STRINGS[872], null,
            STRINGS[863], Color.decode(STRINGS[80]),
            STRINGS[1165], Color.decode(STRINGS[537]),
            STRINGS[826], new Color[] {ColorUtil.parseColor(STRINGS[912]), ColorUtil.parseColor(STRINGS[778]),
                    Color.decode(STRINGS[88])},
            STRINGS[417], new Color[] {ColorUtil.parseColor(STRINGS[1205]), ColorUtil.parseColor(STRINGS[580]),
                    Color.decode(STRINGS[871])},
            STRINGS[1162], new UIDefaults.LazyInputMap(new Object[] {STRINGS[378], STRINGS[219], STRINGS[1047],
                    STRINGS[993], STRINGS[251], STRINGS[766], STRINGS[718], STRINGS[123], STRINGS[93], STRINGS[518],
                    STRINGS[469], STRINGS[860], STRINGS[1040], STRINGS[774], STRINGS[1158], STRINGS[407], STRINGS[825],
                    STRINGS[62], STRINGS[46], STRINGS[1228], STRINGS[880], STRINGS[1070], STRINGS[838], STRINGS[612],
                    STRINGS[299], STRINGS[125], STRINGS[495], STRINGS[522], STRINGS[898], STRINGS[562], STRINGS[460],
                    STRINGS[83], STRINGS[916], STRINGS[1023], STRINGS[958], STRINGS[741], STRINGS[249], STRINGS[764],
                    STRINGS[396], STRINGS[159], STRINGS[584], STRINGS[492], STRINGS[97], STRINGS[942], STRINGS[478],
                    STRINGS[498], STRINGS[369], STRINGS[1109], STRINGS[462], STRINGS[1227], STRINGS[549], STRINGS[377],
                    STRINGS[1194], STRINGS[506], STRINGS[1208], STRINGS[777], STRINGS[213], STRINGS[902], STRINGS[177],
                    STRINGS[964], STRINGS[497], STRINGS[756], STRINGS[1098], STRINGS[551], STRINGS[1087], STRINGS[746],
                    STRINGS[490], STRINGS[50], STRINGS[785], STRINGS[385], STRINGS[158], STRINGS[422], STRINGS[590],
                    STRINGS[692], STRINGS[642], STRINGS[716], STRINGS[547], STRINGS[995], STRINGS[665], STRINGS[524],
                    STRINGS[482], STRINGS[698], STRINGS[192], STRINGS[736], STRINGS[520], STRINGS[445], STRINGS[463],
                    STRINGS[1058], STRINGS[1241], STRINGS[510], STRINGS[320], STRINGS[695], STRINGS[693], STRINGS[649],
                    STRINGS[364], STRINGS[203], STRINGS[261], STRINGS[311]})
        };

        // Processes the pairs in array order. If a key appears twice, the later value wins, and a
        // null value removes the key. The table fires a single change notification for the whole
        // batch rather than one per entry.
        table.putDefaults(defaultsArray);
        // The dark overlay is applied after the main batch so that its entries replace the light
        // ones. It rests on Platform.isDarkTheme() giving the same answer here as it did for
        // contrastColor and the selection gradient entry earlier in the method.
        if (Platform.isDarkTheme()) {
            // Writes into the same table that was just filled. Any key it sets overrides the value
            // from the array above.
            putThemeDefaults(table);
        }
        // usage counter, only kept while counting is enabled
        if (countEnabled) {
            // Uses the snapshot taken on entry, not the current static flag. Each counted build
            // adds exactly one to the shared WidgetStats.count after all defaults are in place.
            int count = WidgetStats.count;
            count++;
            WidgetStats.count = count;
        }
    }
}
