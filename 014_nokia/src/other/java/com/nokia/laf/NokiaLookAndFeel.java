/*
 * Builds the Swing defaults table for a Metal-based look and feel. initComponentDefaults first
 * lets MetalLookAndFeel fill the table. It then prepares shared colors, gradient arrays, insets,
 * borders, icons and lazily built values, and writes them all at once as key/value pairs through
 * putDefaults, so every key listed here replaces Metal's value for the same key. The keys, and
 * most color, resource and pattern specifications, are entries of the static strings table;
 * LookAndFeelUtil or Color.decode turns those entries into values. The static mode field is
 * sampled at the start of each call and decides whether GlobalFlags.active is toggled after the
 * table is filled. GrayFilter is a nested image filter that maps each pixel to a luminance gray
 * scaled into a chosen range.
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

import com.nokia.laf.borders.CellBorder;
import com.nokia.laf.borders.FieldBorder;
import com.nokia.laf.borders.IndicatorBorder;
import com.nokia.laf.borders.InsetBorder;
import com.nokia.laf.borders.MenuBorder;
import com.nokia.laf.borders.OutlineBorder;
import com.nokia.laf.borders.PopupBorder;
import com.nokia.laf.borders.RoundRectBorder;
import com.nokia.laf.borders.ShadowBorder;
import com.nokia.laf.borders.TitleBorder;
import com.nokia.laf.borders.ToggleBorder;
import com.nokia.laf.borders.ViewportBorder;
import com.nokia.laf.painters.FramePainter;
import com.nokia.laf.painters.GradientPainter;
import com.nokia.laf.scrollbar.ScrollBarDecoration;
import com.nokia.laf.table.FilterHeaderPanel;
import com.nokia.laf.util.LookAndFeelUtil;
import com.nokia.widgets.GlobalFlags;
import com.nokia.widgets.WidgetBorders;
import com.nokia.widgets.icons.BlankIcon;
import com.nokia.widgets.icons.GlyphIcon;
import com.nokia.widgets.icons.IconLoader;
import com.nokia.widgets.icons.PlaceholderIcon;
import com.nokia.widgets.util.PlatformUtil;

/**
 * Because it extends MetalLookAndFeel, Metal's UI delegates and its current theme
 * (getCurrentTheme, getBlack, getWhite, getFocusColor, getControlTextFont) still supply much of
 * what is installed, and only the keys written in initComponentDefaults differ from Metal. Its
 * roles as KeyEventPostProcessor and PropertyChangeListener play no part in building the defaults.
 */
public class NokiaLookAndFeel extends MetalLookAndFeel implements KeyEventPostProcessor, PropertyChangeListener
{
    public static final String LOOK_AND_FEEL_PREFIX;
    public static final String defaultTheme;
    private static boolean installed;
    private static int fontSizeDelta;
    private static PropertyChangeListener defaultsListener;
    private static JFrame frame;
    /**
     * The value is public and static, so any code can set it, and one value is shared by every
     * instance. Only the value present when initComponentDefaults starts counts; a change made
     * later takes effect at the next call. Because a non-zero value toggles the flag rather than
     * setting it, two installs in a row with mode 1 leave GlobalFlags.active where it started.
     */
    public static int mode;
    /**
     * Supplies every UIDefaults key in initComponentDefaults, plus the color specifications,
     * resource names, key bindings and the regex pattern text. The highest index read there is
     * 1232, so the array needs at least 1233 entries or building the defaults stops with
     * ArrayIndexOutOfBoundsException.
     */
    private static final String[] strings;

    /**
     * Turns each pixel into a luminance gray, scaled into the range given to the constructor.
     */
    private static class GrayFilter extends RGBImageFilter
    {
        /**
         * The output gray level that a black input maps to, apart from the small rounding term
         * added in filterRGB; it is the constructor's min stored as a float.
         */
        private float offset;
        /**
         * The factor that maps the 0..255 luminance range onto the span max - min. For min 100 and
         * max 200 it is 100 / 255, about 0.392.
         */
        private float scale;

        /**
         * min and max are output gray levels. With min 0 and max 255, the scale is 1 and the
         * filter yields plain luminance. With min greater than max, the scale is negative, so
         * light pixels come out darker than dark ones.
         */
        GrayFilter(int min, int max)
        {
            // Setting this lets RGBImageFilter filter the palette of an IndexColorModel image once
            // instead of every pixel. That is valid only because filterRGB ignores x and y, which
            // are -1 for palette entries.
            canFilterIndexColorModel = true;
            offset = min;
            // The division by 255.0F is done in floating point. An integer division here would
            // make the scale 0 for any range narrower than 255, and every pixel would then become
            // min.
            scale = (max - min) / 255.0F;
        }

        /**
         * Called once per pixel, or once per palette entry when the source uses an
         * IndexColorModel. It must give the same result for equal rgb values, and it does, because
         * the position is never used.
         */
        @Override
        public int filterRGB(int x, int y, int rgb)
        {
            // The three weights sum to 1.0, so a white pixel yields 255 before scaling. Adding 0.5
            // rounds the luminance, the scale and offset then map it into the range, and the int
            // cast truncates. For min 100 and max 200: white gives 255.5 * 0.392 + 100, which
            // truncates to 200; black gives 0.5 * 0.392 + 100, which truncates to 100; a gray of
            // 128 gives 150. Math.min caps the result at 255, which matters only when max exceeds
            // 255.
            int gray = Math.min(255,
                    (int) ((0.2125F * (rgb >> 16 & 0xff) + 0.7154F * (rgb >> 8 & 0xff) + 0.0721F * (rgb & 0xff) + 0.5F) * scale
                    + offset));
            // The mask keeps the alpha byte and clears red, green and blue, and the gray value is
            // then copied into all three channels. For example, with min 0 and max 255,
            // half-transparent red 0x80FF0000 has luminance 54 (0x36), so the result is 0x80363636
            // and its transparency is unchanged.
            return rgb & ~0xffffff | gray << 16 | gray << 8 | gray << 0;
        }
    }

    /**
     * BasicLookAndFeel.getDefaults calls this after the class and system color defaults are set
     * up, so the method runs each time a defaults table is built. That typically happens when
     * UIManager installs this look and feel. Every Borders, Icons and ColorScheme call below runs
     * again on each such build.
     */
    @Override
    protected void initComponentDefaults(UIDefaults d)
    {
        // read once; a non-zero mode flips the global flag once the defaults are in place
        int currentMode = mode;
        // Metal's entries must be in the table first. putDefaults below overwrites any key it
        // shares with them; if super were called afterwards, Metal's values would replace these
        // instead.
        super.initComponentDefaults(d);
        // One icon instance, later registered under strings[591].
        Icon closeIcon = Icons.closeIcon();
        // The same InsetsUIResource object is stored under strings[153] and strings[804]. Insets
        // fields are public and mutable, so a change made through one key is seen through the
        // other.
        InsetsUIResource fontMargins = new InsetsUIResource(3, 0, 4, 2);
        // Shared by strings[914] and strings[1015], with the same mutability caveat as
        // fontMargins.
        InsetsUIResource toggleInsets = new InsetsUIResource(0, 0, 0, 2);
        // One border object, registered under three keys: strings[930], strings[377] and
        // strings[211].
        Border uncheckedBorder = Borders.uncheckedBorder();
        Border checkedBorder = Borders.checkedBorder();
        // Reused for strings[647], strings[120] and strings[821].
        Border menuBorder = Borders.menuBorder();
        Icon tileDown = Icons.tileDownIcon();
        // One instance serves strings[138], strings[767] and strings[1191].
        ViewportBorder viewportBorder = new ViewportBorder();
        // Registered under both strings[384] and strings[731].
        Border comboBoxBorder = Borders.comboBoxBorder();
        // A single 16 by 16 BlankIcon shared by strings[979] and strings[1222].
        BlankIcon cb = new BlankIcon(16, 16);
        // UIDefaults calls an ActiveValue's createValue on every get, not just the first. Each
        // lookup of strings[279] therefore gets a new DefaultRenderer, and no renderer instance is
        // shared between the components that ask for it.
        UIDefaults.ActiveValue em = new UIDefaults.ActiveValue()
        {

            @Override
            public Object createValue(UIDefaults table)
            {
                // A fresh renderer per call, so state set on one renderer by its user cannot leak
                // into another.
                return new Renderers.DefaultRenderer();
            }

        };
        // The RoundRectBorder is the outer border. The empty border inside it adds 3, 5, 2 and 5
        // pixels of padding (top, left, bottom, right) between the outline and the content. The
        // BorderUIResource wrapper marks the border as look-and-feel supplied, so it is replaced
        // when the look and feel changes. The same object backs strings[931] and strings[783].
        BorderUIResource rounded = new BorderUIResource(BorderFactory.createCompoundBorder(new RoundRectBorder(),
                BorderFactory.createEmptyBorder(3, 5, 2, 5)));

        Color[] sliderGradient = { LookAndFeelUtil.parseColor(strings[561]), LookAndFeelUtil.parseColor(strings[843]) };
        Color[] buttonGradient = { LookAndFeelUtil.parseColor(strings[242]), LookAndFeelUtil.parseColor(strings[908]) };
        // Registered under strings[915], strings[827], strings[473] and strings[574].
        Color[] menuGradient = { LookAndFeelUtil.parseColor(strings[100]), LookAndFeelUtil.parseColor(strings[1013]) };
        // Registered under strings[301] and strings[697].
        Color[] toolButtonGradient = { LookAndFeelUtil.parseColor(strings[444]), LookAndFeelUtil.parseColor(strings[631]) };
        // A light two-stop ramp, from 238 to 232 on each channel. It backs strings[1063] and
        // strings[327], and through the alias on the next line strings[1103] as well.
        Color[] scrollBarTrackGradient = { new ColorUIResource(238, 238, 238), new ColorUIResource(232, 232, 232) };
        // This assignment copies the reference, not the array. strings[1103] and the two track
        // keys therefore hold the same Color[] object, and writing into an element through any one
        // of them changes all three.
        Color[] disabledButtonGradient = scrollBarTrackGradient;
        // Shared as the first two stops of every scroll bar thumb gradient below.
        ColorUIResource white = new ColorUIResource(Color.WHITE);
        Color[] selectedMenuItemGradient = { LookAndFeelUtil.parseColor(strings[385]), LookAndFeelUtil.parseColor(strings[751]) };
        // Same array object as sliderGradient, so the disabled slider stops are identical to the
        // enabled ones.
        Color[] disabledSliderGradient = sliderGradient;
        // Same array object as buttonGradient, registered as strings[1148].
        Color[] disabledMenuGradient = buttonGradient;
        // Same array object as selectedMenuItemGradient, registered as strings[395].
        Color[] disabledToolButtonGradient = selectedMenuItemGradient;
        // Scroll bar gradients come in sets of four stops, one set per state: normal here, then
        // hover and drag. The hex values are equal-channel grays from 244 down through 234 and 218
        // to 213. The normal track, thumb and stopper arrays go to strings[267], strings[813] and
        // strings[357].
        Color[] normalScrollBarTrackGradient = { new ColorUIResource(0xF4F4F4), new ColorUIResource(0xEAEAEA),
                new ColorUIResource(0xDADADA), new ColorUIResource(0xD5D5D5) };
        // The thumb starts with two pure white stops, then drops to 242 and 237, so its upper part
        // stays flat white.
        Color[] normalScrollBarThumbGradient = { white, white, new ColorUIResource(242, 242, 242), new ColorUIResource(237, 237, 237) };
        // The stopper stops are darker than the track's, from 204 down to 176.
        Color[] normalScrollBarStopperGradient = { new ColorUIResource(204, 204, 204), new ColorUIResource(200, 200, 200),
                new ColorUIResource(180, 180, 180), new ColorUIResource(176, 176, 176) };
        // The hover track runs from 249 to 208, slightly wider than the normal track's 244 to 213.
        // It is registered as strings[959], with the thumb and stopper below as strings[837] and
        // strings[483].
        Color[] hoverScrollBarTrackGradient = { new ColorUIResource(249, 249, 249), new ColorUIResource(235, 235, 235),
                new ColorUIResource(218, 218, 218), new ColorUIResource(208, 208, 208) };
        Color[] hoverScrollBarThumbGradient = { white, white, new ColorUIResource(242, 242, 242), new ColorUIResource(234, 234, 234) };
        Color[] hoverScrollBarStopperGradient = { new ColorUIResource(214, 214, 214), new ColorUIResource(200, 200, 200),
                new ColorUIResource(180, 180, 180), new ColorUIResource(174, 174, 174) };
        // Drag state arrays go to strings[550] and strings[1058]. There is no separate drag
        // stopper array.
        Color[] dragScrollBarTrackGradient = { new ColorUIResource(248, 248, 248), new ColorUIResource(235, 235, 235),
                new ColorUIResource(218, 218, 218), new ColorUIResource(211, 211, 211) };
        Color[] dragScrollBarThumbGradient = { white, white, new ColorUIResource(242, 242, 242), new ColorUIResource(235, 235, 235) };

        // Inner shadow stops for the slider, enabled under strings[824] and disabled under
        // strings[587]. The disabled pair is lighter on every channel.
        Color[] sliderInnerShadowDefaultGradient = { new ColorUIResource(190, 217, 253), new ColorUIResource(139, 172, 245) };
        Color[] sliderInnerShadowDisabledGradient = { new ColorUIResource(210, 226, 248), new ColorUIResource(183, 202, 244) };

        // Two stops registered under strings[304].
        Color[] buttonAutoMnemonicBackground = { new ColorUIResource(255, 240, 0), new ColorUIResource(253, 213, 146) };

        // Two stops, (167, 166, 191) and (254, 254, 254), registered under strings[283].
        Color[] c = { new ColorUIResource(167, 166, 191), new ColorUIResource(254, 254, 254) };

        // All four stops are the same primary color, so any interpolation between them yields that
        // one color. The array feeds every GradientPainter, GradientPainter.Highlight and
        // FramePainter.Fill entry in the table.
        Color[] matteBorderGradient = { ColorScheme.primaryColor(), ColorScheme.primaryColor(), ColorScheme.primaryColor(),
                ColorScheme.primaryColor() };
        // Plain Color values with alpha 222, about 87 percent opaque. The first stop is near white
        // and the other three are one identical tint. Registered under strings[966].
        Color[] focusableBorderGradient = new Color[] { new Color(248, 248, 248, 222), new Color(205, 225, 250, 222),
                new Color(205, 225, 250, 222), new Color(205, 225, 250, 222) };

        // Two stops ending in the shared white, registered under strings[644].
        Color[] disabledMenuItemGradient = { new ColorUIResource(211, 211, 223), white };
        // The resource name is resolved relative to this class's package unless it starts with a
        // slash. If the resource is absent, getResource returns null and the ImageIcon(URL)
        // constructor throws NullPointerException, which aborts the whole defaults build. The same
        // holds for every ImageIcon built from Icons.class.getResource in the table below.
        Icon unchecked = new ImageIcon(NokiaLookAndFeel.class.getResource(strings[218]));
        // Shared by strings[675], strings[1001] and strings[605].
        InsetsUIResource matteMargin = new InsetsUIResource(4, 5, 3, 5);
        // Stays null unless a system property supplies a parsable color. It is only used at
        // strings[965], where null selects getSystemTextColor() instead.
        ColorUIResource matteBackground = null;
        // Any exception here, such as a SecurityException from reading the property or a failure
        // inside parseColor, is swallowed. matteBackground is then left null, and the table falls
        // back to the theme color.
        try
        {
            // When the property is unset, getProperty returns null, and that null is what
            // parseColor receives.
            String field = System.getProperty(strings[706]);
            Color color = LookAndFeelUtil.parseColor(field);
            // parseColor may return null for input it cannot use, and that case falls through to
            // the same fallback as an exception.
            if (color != null)
            {
                matteBackground = new ColorUIResource(color);
            }
        }
        catch (Exception exc)
        {
            // just move on
        }
        // The three-argument ramp is registered under strings[161].
        Color[] matteShadowColors = createAlphaRamp(6, 9, 7);
        // Three black colors with alpha 4, 6 and 12. They are plain Color, not ColorUIResource, so
        // a delegate installing one as a component property would not see it as replaceable on a
        // look-and-feel switch. Registered under strings[758].
        Color[] matteOutlineColors = new Color[] { new Color(0, 0, 0, 4), new Color(0, 0, 0, 6), new Color(0, 0, 0, 12) };

        // ColorUIResource(Color) needs a non-null color, so parseColor must succeed on
        // strings[694]. The result backs strings[221] and strings[1054].
        ColorUIResource buttonColor = new ColorUIResource(LookAndFeelUtil.parseColor(strings[694]));
        // Left as a plain Color. It is only the paint color of the two MatteBorderUIResource
        // entries (strings[474] and strings[402]), which use 16-pixel top, left and right edges
        // and no bottom edge.
        Color focusColor = LookAndFeelUtil.parseColor(strings[1153]);
        // Shared by strings[1100], strings[389] and strings[244].
        ColorUIResource dividerColor = new ColorUIResource(LookAndFeelUtil.parseColor(strings[351]));

        Color[] toolbarShadowGradient = { LookAndFeelUtil.alphaColor(5), LookAndFeelUtil.alphaColor(15), LookAndFeelUtil.alphaColor(26),
                LookAndFeelUtil.alphaColor(37), LookAndFeelUtil.alphaColor(48), LookAndFeelUtil.alphaColor(60),
                LookAndFeelUtil.alphaColor(75), LookAndFeelUtil.alphaColor(92) };
        // Arrays.asList returns a fixed-size list backed by the ramp array itself. The reverse on
        // the next line therefore reorders that array in place; swapping elements is allowed, only
        // changes in size are not.
        List<Color> tabbedShadowGradient = Arrays.asList(createAlphaRamp(7, 9, 8));
        Collections.reverse(tabbedShadowGradient);
        // List.toArray fills the given 8-slot array when the list fits. If the list is shorter,
        // the slot right after the last element is set to null and any later slots stay null; if
        // the list is longer, a new array of the list's length is returned. The result goes to
        // strings[961].
        Color[] tabbedShadowGradient1 = tabbedShadowGradient.toArray(new Color[toolbarShadowGradient.length]);
        // Takes the reversed list from index 4 to the end, so the ramp must have at least 4
        // entries or subList throws. For an 8-entry ramp a0..a7, the reversed list is a7..a0 and
        // this yields a3, a2, a1, a0 in a 4-slot array. A longer ramp yields a longer new array.
        // Registered under strings[672].
        Color[] defaultShadowGradient = tabbedShadowGradient.subList(4, tabbedShadowGradient.size()).toArray(new Color[4]);

        // Alpha levels: 170 (about 67 percent opaque) for the start color, and 185 (about 73
        // percent) for all five end colors.
        int outer = 170;
        int inner = 185;
        // White at alpha 170, registered under strings[453].
        Color shadowGradientStart0 = new Color(255, 255, 255, outer);

        // The five end colors step from light to dark: 235, 229, 216, 196 and then 183 in the red
        // channel, with green and blue close behind. They are registered under strings[71],
        // strings[950], strings[445], strings[1069] and strings[31], in that order.
        Color shadowGradientEnd0 = new Color(235, 236, 239, inner);
        Color shadowGradientEnd1 = new Color(229, 230, 232, inner);
        Color shadowGradientEnd2 = new Color(216, 217, 219, inner);

        Color shadowGradientEnd3 = new Color(196, 196, 199, inner);
        Color shadowGradientEnd4 = new Color(183, 183, 186, inner);

        // One instance shared by strings[761], strings[759], strings[1115], strings[1116] and
        // strings[649].
        ColorUIResource defaultBackground = new ColorUIResource(LookAndFeelUtil.parseColor(strings[590]));
        // Ramp registered under strings[47]; a second ramp built the same way with arguments 32,
        // -3 and 10 goes to strings[486].
        Color[] shadowGradientStartColors = createAlphaRamp(42, -4, 10);
        // Like em, an ActiveValue is evaluated on every lookup. Each get of strings[425] therefore
        // returns a new FilterHeaderPanel, which matters because a Swing component can sit in only
        // one container at a time.
        UIDefaults.ActiveValue ft = new UIDefaults.ActiveValue()
        {

            @Override
            public Object createValue(UIDefaults table)
            {
                return new FilterHeaderPanel();
            }

        };
        // Registered whole under strings[468]. Its first stop alone, wrapped as a ColorUIResource,
        // is strings[764], so parseColor must return non-null for strings[205].
        Color[] scrollPaneMatteGradient = { LookAndFeelUtil.parseColor(strings[205]), LookAndFeelUtil.parseColor(strings[969]) };
        // Shared by strings[20], strings[1097], strings[314], strings[1109], strings[1213] and
        // strings[80].
        ColorUIResource defaultForeground = new ColorUIResource(LookAndFeelUtil.parseColor(strings[1216]));
        // A single MenuBorder object registered under seven keys, from strings[775] to
        // strings[800].
        MenuBorder menuCompound = new MenuBorder();
        // The current Metal theme's black is chosen under the alternate theme, and its white
        // otherwise. The result is used by five keys, among them strings[839] and strings[210].
        ColorUIResource defaultFontColor = PlatformUtil.useAlternateTheme() ? getBlack() : getWhite();

        // A flat array that alternates key and value, so its length must stay even; an entry
        // dropped or added in the middle shifts every later pair onto the wrong key. Every value
        // is built now, while the method runs, except the ActiveValue, LazyValue and LazyInputMap
        // entries. Each Color.decode entry throws NumberFormatException on text it cannot read,
        // and each new ColorUIResource around parseColor fails on a null color; either failure
        // aborts the whole build. A LazyInputMap alternates keystroke text and action name, and is
        // turned into an InputMap on first lookup.
        final Object[] defs = {
                strings[835], Borders.contentMargins(),
                strings[471], 9,
                strings[191], 0,
                strings[557], Borders.buttonBorder(),
                strings[1161], ColorScheme.highlight,
                strings[1139], ColorScheme.foreground,
                strings[542], ColorScheme.font,
                strings[964], ColorScheme.background,
                strings[1127], ColorScheme.controlBackground(),
                strings[398], Boolean.TRUE,
                strings[1215], getFocusColor(),
                strings[382], getFocusColor(),
                strings[833], 7,
                strings[639], ColorScheme.baseColor(),
                strings[935], ColorScheme.gradientEnd,
                strings[912], new ColorUIResource(LookAndFeelUtil.parseColor(strings[360])),
                strings[1104], new ColorUIResource(LookAndFeelUtil.parseColor(strings[440])),
                strings[174], new ColorUIResource(LookAndFeelUtil.parseColor(strings[1187])),
                strings[555], new ColorUIResource(LookAndFeelUtil.parseColor(strings[720])),
                strings[482], new Color[] { Color.decode(strings[1053]), Color.decode(strings[1007]) },
                strings[539], new ColorUIResource(LookAndFeelUtil.withAlpha(Color.decode(strings[920]), 116)),
                strings[1107], new ColorUIResource(LookAndFeelUtil.withAlpha(Color.decode(strings[45]), 74)),
                strings[497], new ColorUIResource(LookAndFeelUtil.parseColor(strings[1131])),
                strings[836], sliderGradient,
                strings[321], sliderGradient,
                strings[1157], buttonGradient,
                strings[301], toolButtonGradient,
                strings[683], new Color[] { LookAndFeelUtil.parseColor(strings[1184]), LookAndFeelUtil.parseColor(strings[710]) },
                strings[915], menuGradient,
                strings[1063], scrollBarTrackGradient,
                strings[1103], disabledButtonGradient,
                strings[118], new Color[] { LookAndFeelUtil.parseColor(strings[86]), LookAndFeelUtil.parseColor(strings[525]) },
                strings[262], new ColorUIResource(LookAndFeelUtil.parseColor(strings[1201])),
                strings[962], new InsetsUIResource(6, 18, 6, 18),
                strings[187], new InsetsUIResource(9, 22, 9, 22),
                strings[602], new InsetsUIResource(4, 13, 4, 13),
                strings[8], new InsetsUIResource(6, 8, 6, 18),
                strings[201], new InsetsUIResource(9, 12, 9, 22),
                strings[345], new InsetsUIResource(4, 3, 4, 12),
                strings[806], new InsetsUIResource(7, 7, 7, 7),
                strings[355], new InsetsUIResource(3, 3, 3, 3),
                strings[253], ColorScheme.contentInsets(),
                strings[403], new Color[] { LookAndFeelUtil.withAlpha(ColorScheme.baseColor(), 16),
                        LookAndFeelUtil.withAlpha(ColorScheme.baseColor(), 30), LookAndFeelUtil.withAlpha(ColorScheme.baseColor(), 68) },
                strings[547], new Color[] { new Color(0, 0, 0, 8), new Color(0, 0, 0, 14), new Color(0, 0, 0, 37) },
                strings[505], new Color[] { new Color(0, 0, 0, 8), new Color(0, 0, 0, 28) },
                strings[735], new Color[] { new Color(0, 0, 0, 0), new Color(0, 0, 0, 20) },
                strings[260], new Color[] { LookAndFeelUtil.withAlpha(ColorScheme.baseColor(), 16),
                        LookAndFeelUtil.withAlpha(ColorScheme.baseColor(), 55) },
                strings[297], new Color[] { new Color(0, 0, 0, 7), new Color(0, 0, 0, 14), new Color(0, 0, 0, 28) },
                strings[48], new Color[] { new Color(0, 0, 0, 6), new Color(0, 0, 0, 16), new Color(0, 0, 0, 32) },
                strings[15], new Color[] { new Color(255, 255, 255, 255), LookAndFeelUtil.parseColor(strings[1186]) },
                strings[535], new Color[] { LookAndFeelUtil.parseColor(strings[494]), LookAndFeelUtil.parseColor(strings[1123]) },
                strings[1096], new ColorUIResource(LookAndFeelUtil.parseColor(strings[500])),
                strings[250], Color.decode(strings[623]),
                strings[638], Color.decode(strings[546]),
                strings[868], Color.decode(strings[883]),
                strings[223], new Color[] { getWhite(), Color.decode(strings[718]) },
                strings[1021], new Color[] { new Color(244, 117, 0, 60), new Color(244, 117, 0, 80), new Color(244, 117, 0, 100) },
                strings[455], new ColorUIResource(244, 244, 244),
                strings[594], new ColorUIResource(LookAndFeelUtil.parseColor(strings[446])),
                strings[579], new ColorUIResource(LookAndFeelUtil.parseColor(strings[148])),
                strings[1108], LookAndFeelUtil.parseColor(strings[603]),
                strings[352], ColorScheme.baseColor(),
                strings[1175], LookAndFeelUtil.withAlpha(ColorScheme.baseColor(), 100),
                strings[719], LookAndFeelUtil.parseColor(strings[765]),
                strings[71], shadowGradientEnd0,
                strings[950], shadowGradientEnd1,
                strings[445], shadowGradientEnd2,
                strings[1069], shadowGradientEnd3,
                strings[31], shadowGradientEnd4,
                strings[420], LookAndFeelUtil.parseColor(strings[491]),
                strings[278], new Color[] { LookAndFeelUtil.parseColor(strings[1052]), LookAndFeelUtil.parseColor(strings[390]),
                        LookAndFeelUtil.parseColor(strings[404]), LookAndFeelUtil.parseColor(strings[463]),
                        LookAndFeelUtil.parseColor(strings[91]), LookAndFeelUtil.parseColor(strings[1164]) },
                strings[447], LookAndFeelUtil.parseColor(strings[99]),
                strings[312], LookAndFeelUtil.parseColor(strings[1193]),
                strings[621], LookAndFeelUtil.parseColor(strings[690]),
                strings[560], LookAndFeelUtil.parseColor(strings[1217]),
                strings[1005], LookAndFeelUtil.parseColor(strings[739]),
                strings[606], LookAndFeelUtil.parseColor(strings[231]),
                strings[1143], LookAndFeelUtil.parseColor(strings[867]),
                strings[192], LookAndFeelUtil.parseColor(strings[567]),
                strings[102], LookAndFeelUtil.parseColor(strings[628]),
                strings[453], shadowGradientStart0,
                strings[824], sliderInnerShadowDefaultGradient,
                strings[587], sliderInnerShadowDisabledGradient,
                strings[22], Borders.toolBarBorder(),
                strings[180], 0,
                strings[863], Borders.toggleButtonBorder(),
                strings[671], getFocusColor(),
                strings[66], getFocusColor(),
                strings[329], new Color[] { Color.decode(strings[982]), Color.decode(strings[1160]) },
                strings[829], new InsetsUIResource(6, 19, 6, 19),
                strings[1029], new InsetsUIResource(4, 13, 4, 13),
                strings[415], new InsetsUIResource(6, 10, 6, 5),
                strings[613], new InsetsUIResource(3, 5, 3, 5),
                strings[1028], new InsetsUIResource(7, 7, 7, 7),
                strings[544], new InsetsUIResource(3, 3, 3, 3),
                strings[896], new InsetsUIResource(6, 19, 6, 19),
                strings[59], new InsetsUIResource(3, 13, 3, 13),
                strings[1192], new InsetsUIResource(8, 8, 8, 8),
                strings[115], new InsetsUIResource(3, 3, 3, 3),
                strings[248], new Color[] { LookAndFeelUtil.parseColor(strings[265]), LookAndFeelUtil.parseColor(strings[636]) },
                strings[857], buttonGradient,
                strings[827], menuGradient,
                strings[475], new Color[] { LookAndFeelUtil.parseColor(strings[274]), LookAndFeelUtil.parseColor(strings[53]) },
                strings[697], toolButtonGradient,
                strings[327], scrollBarTrackGradient,
                strings[230], new Color[] { LookAndFeelUtil.parseColor(strings[511]), LookAndFeelUtil.parseColor(strings[734]) },
                strings[818], new Color[] { LookAndFeelUtil.parseColor(strings[1138]), LookAndFeelUtil.parseColor(strings[1080]) },
                strings[648], new ColorUIResource(LookAndFeelUtil.parseColor(strings[131])),
                strings[473], menuGradient,
                strings[608], new ColorUIResource(LookAndFeelUtil.parseColor(strings[1166])),
                strings[155], new ColorUIResource(LookAndFeelUtil.parseColor(strings[704])),
                strings[1062], 7,
                strings[1229], Borders.menuBarButtonBorder(),
                strings[927], new InsetsUIResource(6, 9, 6, 10),
                strings[1177], new InsetsUIResource(2, 5, 1, 6),
                strings[673], new ColorUIResource(LookAndFeelUtil.parseColor(strings[661])),
                strings[899], new ColorUIResource(LookAndFeelUtil.parseColor(strings[68])),
                strings[146], ColorScheme.windowBackground(),
                strings[864], new ColorUIResource(LookAndFeelUtil.parseColor(strings[663])),
                strings[913], new ColorUIResource(LookAndFeelUtil.parseColor(strings[620])),
                strings[574], menuGradient,
                strings[851], new Color[] { LookAndFeelUtil.parseColor(strings[1171]), LookAndFeelUtil.parseColor(strings[536]) },
                strings[24], new ColorUIResource(LookAndFeelUtil.parseColor(strings[1170])),
                strings[135], new ColorUIResource(LookAndFeelUtil.parseColor(strings[659])),
                strings[189], new ColorUIResource(LookAndFeelUtil.parseColor(strings[9])),
                strings[1014], new ColorUIResource(LookAndFeelUtil.parseColor(strings[217])),
                strings[498], new Color[] { LookAndFeelUtil.parseColor(strings[172]), LookAndFeelUtil.parseColor(strings[601]) },
                strings[396], new Color[] { LookAndFeelUtil.parseColor(strings[707]), LookAndFeelUtil.parseColor(strings[991]) },
                strings[1223], new Color[] { LookAndFeelUtil.parseColor(strings[39]), LookAndFeelUtil.parseColor(strings[12]) },
                strings[635], new Color[] { LookAndFeelUtil.parseColor(strings[181]), LookAndFeelUtil.parseColor(strings[817]) },
                strings[1075], ColorScheme.controlColor,
                strings[777], ColorScheme.controlHighlight,
                strings[987], new ColorUIResource(LookAndFeelUtil.parseColor(strings[660])),
                strings[98], new Color[] { LookAndFeelUtil.parseColor(strings[151]), LookAndFeelUtil.parseColor(strings[434]) },
                strings[97], buttonGradient,
                strings[1106], new Dimension(24, 24),
                strings[14], Icons.toolBarIcon(),
                strings[1000], ColorScheme.disabledForeground,
                strings[51], Color.decode(strings[1041]),
                strings[840], Color.decode(strings[169]),
                strings[532], Color.WHITE,
                strings[1218], BorderFactory.createEmptyBorder(1, 2, 1, 2),
                strings[970], getBlack(),
                strings[142], 8,
                strings[922], Icons.darkButtonIcon(),
                strings[347], Icons.lightButtonIcon(),
                strings[559], new BorderUIResource.CompoundBorderUIResource(new IndicatorBorder(), new BasicBorders.MarginBorder()),
                strings[153], fontMargins,
                strings[914], toggleInsets,
                strings[903], null,
                strings[258], 10,
                strings[591], closeIcon,
                strings[375], Icons.focusedButtonIcon(),
                strings[409], new BorderUIResource.CompoundBorderUIResource(new IndicatorBorder(), new BasicBorders.MarginBorder()),
                strings[804], fontMargins,
                strings[1015], toggleInsets,
                strings[324], new EmptyBorder(4, 4, 2, 0)
                {

                    // This anonymous EmptyBorder keeps the insets 4, 4, 2 and 0 for layout but
                    // replaces painting. It is registered under strings[324].
                    @Override
                    public void paintBorder(Component component, Graphics graphics, int x, int y, int width, int height)
                    {
                        // Only the Graphics is passed on. The component and the x, y, width and
                        // height given to paintBorder are not forwarded, so paintDecoration
                        // receives no position from the border.
                        paintDecoration(graphics);
                    }

                },
                strings[670], new FontUIResource(ColorScheme.baseFont.deriveFont(16.0F)),
                strings[506], ColorScheme.font,
                strings[1017], new FontUIResource(ColorScheme.baseFont.deriveFont(20.0F)),
                strings[861], ColorScheme.headerBackground,
                strings[94], new Color[] { getWhite(), new Color(255, 255, 255, 89) },
                strings[652], new Color[] { LookAndFeelUtil.parseColor(strings[255]), new Color(255, 255, 255) },
                strings[997], new Color[] { getWhite(), Color.decode(strings[886]) },
                strings[1090], null,
                strings[1149], null,
                strings[1091], false,
                strings[519], 4,
                strings[206], ColorScheme.background,
                strings[952], ColorScheme.selectionBackground,
                strings[1176], ColorScheme.selectionBackground,
                strings[651], ColorScheme.foreground,
                strings[277], ColorScheme.inactiveForeground,
                strings[263], ColorScheme.highlight,
                strings[11], new BorderUIResource.EmptyBorderUIResource(20, 20, 20, 20),
                strings[18], 17,
                strings[126], new ColorUIResource(LookAndFeelUtil.parseColor(strings[1112])),
                strings[410], new ColorUIResource(LookAndFeelUtil.parseColor(strings[1046])),
                strings[1224], new Color[] { LookAndFeelUtil.parseColor(strings[1165]), LookAndFeelUtil.parseColor(strings[426]) },
                strings[469], new Color[] { LookAndFeelUtil.parseColor(strings[524]), LookAndFeelUtil.parseColor(strings[978]) },
                strings[1019], new Color[] { LookAndFeelUtil.parseColor(strings[225]), LookAndFeelUtil.parseColor(strings[105]) },
                strings[762], ColorScheme.controlBackground(),
                strings[501], ColorScheme.lineColor,
                strings[308], getWhite(),
                strings[1190], getControlShadow(),
                strings[578], ColorScheme.controlBackground(),
                strings[35], ColorScheme.foreground,
                strings[144], ColorScheme.highlight,
                strings[400], LookAndFeelUtil.parseColor(strings[699]),
                strings[140], LookAndFeelUtil.parseColor(strings[1085]),
                strings[1043], new ColorUIResource(LookAndFeelUtil.parseColor(strings[1010])),
                strings[976], new ColorUIResource(LookAndFeelUtil.parseColor(strings[1099])),
                strings[28], new DimensionUIResource(12, 12),
                strings[221], buttonColor,
                strings[257], getControl(),
                strings[809], ColorScheme.shadow,
                strings[285], ColorScheme.foreground,
                strings[856], ColorScheme.highlight,
                strings[878], getFocusColor(),
                strings[152], ColorScheme.controlBackground(),
                strings[319], new ColorUIResource(LookAndFeelUtil.parseColor(strings[227])),
                strings[923], ColorScheme.panelBackground(),
                strings[407], ColorScheme.borderColor,
                strings[645], ColorScheme.panelBackground(),
                strings[1054], buttonColor,
                strings[1207], new Color[] { LookAndFeelUtil.parseColor(strings[168]), LookAndFeelUtil.parseColor(strings[666]) },
                strings[541], ColorScheme.selectionBackground,
                strings[792], ColorScheme.foreground,
                strings[838], ColorScheme.panelBackground(),
                strings[1020], ColorScheme.highlight,
                strings[267], normalScrollBarTrackGradient,
                strings[813], normalScrollBarThumbGradient,
                strings[357], normalScrollBarStopperGradient,
                strings[959], hoverScrollBarTrackGradient,
                strings[837], hoverScrollBarThumbGradient,
                strings[483], hoverScrollBarStopperGradient,
                strings[393], new Color[] { LookAndFeelUtil.parseColor(strings[738]), LookAndFeelUtil.parseColor(strings[1110]) },
                strings[50], 4,
                strings[387], 4,
                strings[611], Boolean.FALSE,
                strings[812], LookAndFeelUtil.parseColor(strings[780]),
                strings[292], new Color[] { new Color(255, 255, 255, 255), LookAndFeelUtil.parseColor(strings[237]) },
                strings[139], Boolean.TRUE,
                strings[261], new FieldBorder(),
                strings[484], new ScrollBarDecoration(),
                strings[582], new BorderUIResource(BorderFactory.createEmptyBorder()),
                strings[998], new Color[] { LookAndFeelUtil.parseColor(strings[980]), LookAndFeelUtil.parseColor(strings[689]) },
                strings[133], LookAndFeelUtil.parseColor(strings[938]),
                strings[21], LookAndFeelUtil.parseColor(strings[619]),
                strings[1173], createAlphaRamp(10, 16, 4),
                strings[604], new Color[] { LookAndFeelUtil.parseColor(strings[705]), LookAndFeelUtil.parseColor(strings[571]) },
                strings[425], ft,
                strings[284], Borders.menuBarBorder(),
                strings[573], toolbarShadowGradient,
                strings[961], tabbedShadowGradient1,
                strings[672], defaultShadowGradient,
                strings[761], defaultBackground,
                strings[791], LookAndFeelUtil.parseColor(strings[1024]),
                strings[487], getWhite(),
                strings[759], defaultBackground,
                strings[895], 8,
                strings[647], menuBorder,
                strings[1102], getControlTextFont(),
                strings[675], matteMargin,
                strings[1048], ColorScheme.baseFont,
                strings[132], new ColorUIResource(Color.decode(strings[882])),
                strings[1185], new ColorUIResource(Color.decode(strings[417])),
                strings[773], "+",
                strings[845], getWhite(),
                strings[179], new ColorUIResource(141, 174, 245),
                strings[288], new ColorUIResource(LookAndFeelUtil.parseColor(strings[204])),
                strings[727], new ColorUIResource(123, 165, 225),
                strings[1225], new ColorUIResource(19, 43, 78),
                strings[929], new ColorUIResource(123, 165, 225),
                strings[271], new ColorUIResource(LookAndFeelUtil.parseColor(strings[215])),
                strings[979], cb,
                strings[1115], defaultBackground,
                strings[336], 8,
                strings[968], getWhite(),
                strings[177], tileDown,
                strings[120], menuBorder,
                strings[228], getControlTextFont(),
                strings[1001], matteMargin,
                strings[568], ColorScheme.font,
                strings[295], ColorScheme.font,
                strings[1116], defaultBackground,
                strings[294], 8,
                strings[87], getWhite(),
                strings[89], Icons.alphaButtonIcon(),
                strings[821], menuBorder,
                strings[73], getControlTextFont(),
                strings[605], matteMargin,
                strings[62], ColorScheme.font,
                strings[27], ColorScheme.font,
                strings[649], defaultBackground,
                strings[1042], Borders.popupBorder(),
                strings[1011], new InsetsUIResource(4, 3, 3, 3),
                strings[25], -1,
                strings[614], 0,
                strings[368], -5,
                strings[1078], Boolean.TRUE,
                strings[1156], getControlTextFont(),
                strings[1222], cb,
                strings[692], Icons.inactiveIcon(),
                strings[44], ColorScheme.baseColor(),
                strings[723], getWhite(),
                strings[171], getWhite(),
                strings[490], Borders.scrollBarBorder(),
                strings[1226], ColorScheme.controlBackground(),
                strings[37], ColorScheme.accent,
                strings[371], LookAndFeelUtil.parseColor(strings[960]),
                strings[41], getWhite(),
                strings[764], new ColorUIResource(scrollPaneMatteGradient[0]),
                strings[1211], Borders.splitPaneBorder(),
                strings[38], new DimensionUIResource(19, 6),
                strings[793], Boolean.TRUE,
                strings[1022], new ColorUIResource(245, 240, 171),
                strings[1100], dividerColor,
                strings[956], new ColorUIResource(LookAndFeelUtil.parseColor(strings[26])),
                strings[930], uncheckedBorder,
                strings[909], new InsetsUIResource(4, 6, 4, 8),
                strings[754], new InsetsUIResource(1, 3, 1, 3),
                strings[1008], new InsetsUIResource(0, 3, 1, 6),
                strings[583], new ColorUIResource(LookAndFeelUtil.parseColor(strings[311])),
                strings[122], new ColorUIResource(LookAndFeelUtil.parseColor(strings[875])),
                strings[504], ColorScheme.highlight,
                strings[971], new ColorUIResource(LookAndFeelUtil.parseColor(strings[1087])),
                strings[383], ColorScheme.disabledForeground,
                strings[763], new ColorUIResource(LookAndFeelUtil.parseColor(strings[1147])),
                strings[467], new ColorUIResource(LookAndFeelUtil.parseColor(strings[517])),
                strings[320], new Color[] { LookAndFeelUtil.parseColor(strings[130]), LookAndFeelUtil.parseColor(strings[752]) },
                strings[394], new ColorUIResource(LookAndFeelUtil.parseColor(strings[847])),
                strings[109], Boolean.FALSE,
                strings[653], new IconUIResource(unchecked),
                strings[304], buttonAutoMnemonicBackground,
                strings[556], getFocusColor(),
                strings[307], new ColorUIResource(LookAndFeelUtil.parseColor(strings[101])),
                strings[495], new ColorUIResource(LookAndFeelUtil.parseColor(strings[72])),
                strings[528], new UIDefaults.LazyInputMap(new Object[] { strings[609], strings[774], strings[270], strings[241],
                        strings[1134], strings[820], strings[70], strings[848], strings[713], strings[208], strings[456], strings[983],
                        strings[381], strings[361], strings[476], strings[846], strings[441], strings[5], strings[703], strings[876],
                        strings[350], strings[470], strings[108], strings[176], strings[1004], strings[984], strings[798], strings[940],
                        strings[958], strings[580], strings[801], strings[925], strings[343], strings[246], strings[732], strings[581],
                        strings[78], strings[202], strings[264], strings[123], strings[1059], strings[1182], strings[282], strings[1056],
                        strings[551], strings[85], strings[916], strings[23], strings[450], strings[111], strings[1150], strings[339],
                        strings[622], strings[985], strings[830], strings[810] }),
                strings[479], new Color[] { LookAndFeelUtil.parseColor(strings[1117]) },
                strings[953], new Color[] { LookAndFeelUtil.parseColor(strings[973]) },
                strings[1219], new ColorUIResource(LookAndFeelUtil.parseColor(strings[1135])),
                strings[362], new ColorUIResource(LookAndFeelUtil.parseColor(strings[160])),
                strings[268], new InsetsUIResource(3, 6, 4, 6),
                strings[588], new ColorUIResource(LookAndFeelUtil.parseColor(strings[203])),
                strings[570], checkedBorder,
                strings[1034], new InsetsUIResource(3, 6, 4, 6),
                strings[939], new InsetsUIResource(0, 3, 1, 6),
                strings[377], uncheckedBorder,
                strings[372], ColorScheme.darkShadow,
                strings[93], ColorScheme.highlight,
                strings[523], getFocusColor(),
                strings[389], dividerColor,
                strings[693], new PopupBorder(),
                strings[805], Boolean.TRUE,
                strings[665], getFocusColor(),
                strings[1055], new ColorUIResource(LookAndFeelUtil.parseColor(strings[963])),
                strings[67], new InsetsUIResource(1, 0, 3, 2),
                strings[768], ColorScheme.foreground,
                strings[776], true,
                strings[691], new ColorUIResource(Color.decode(strings[273])),
                strings[477], new ColorUIResource(Color.decode(strings[844])),
                strings[46], new ColorUIResource(Color.decode(strings[178])),
                strings[259], ColorScheme.disabledBackground,
                strings[548], ColorScheme.inactiveBackground,
                strings[880], LookAndFeelUtil.parseColor(strings[240]),
                strings[334], LookAndFeelUtil.parseColor(strings[1140]),
                strings[714], LookAndFeelUtil.parseColor(strings[842]),
                strings[839], defaultFontColor,
                strings[405], new CompoundBorder(new OutlineBorder(), new BasicBorders.MarginBorder()),
                strings[166], new CompoundBorder(new InsetBorder(8, 8, 8, 8), null),
                strings[787], Borders.tableBorder(),
                strings[432], new Insets(0, 1, 0, 4),
                strings[299], disabledSliderGradient,
                strings[1148], disabledMenuGradient,
                strings[395], disabledToolButtonGradient,
                strings[158], new Color[] { new Color(0, 0, 0, 8), new Color(0, 0, 0, 23), new Color(0, 0, 0, 40) },
                strings[1018], BorderFactory.createEmptyBorder(5, 3, 5, 11),
                strings[83], BorderFactory.createEmptyBorder(5, 3, 5, 26),
                strings[1122], BorderFactory.createEmptyBorder(1, 4, 2, 19),
                strings[617], BorderFactory.createEmptyBorder(5, 3, 5, 0),
                strings[1064], BorderFactory.createEmptyBorder(1, 5, 2, 4),
                strings[708], BorderFactory.createEmptyBorder(0, 2, 0, 0),
                strings[516], BorderFactory.createEmptyBorder(1, 5, 1, 24),
                strings[106], BorderFactory.createEmptyBorder(5, 10, 5, 4),
                strings[325], BorderFactory.createEmptyBorder(3, 5, 3, 4),
                strings[1178], BorderFactory.createEmptyBorder(3, 2, 3, 3),
                strings[860], BorderFactory.createEmptyBorder(3, 1, 3, 16),
                strings[323], BorderFactory.createEmptyBorder(3, 5, 3, 5),
                strings[229], BorderFactory.createEmptyBorder(5, 3, 5, 16),
                strings[865], BorderFactory.createEmptyBorder(0, 3, 0, 16),
                strings[1098], new ColorUIResource(LookAndFeelUtil.parseColor(strings[897])),
                strings[898], ColorScheme.lightBackground,
                strings[785], ColorScheme.foreground,
                strings[1227], ColorScheme.highlight,
                strings[145], ColorScheme.foreground,
                strings[575], ColorScheme.background,
                strings[437], new GradientPainter(matteBorderGradient),
                strings[60], new CompoundBorder(new OutlineBorder(), new BasicBorders.MarginBorder()),
                strings[788], Icons.expandedIcon(),
                strings[226], Icons.collapsedIcon(),
                strings[322], Icons.leafIcon(),
                strings[399], 3,
                strings[190], 0,
                strings[1067], new ColorUIResource(LookAndFeelUtil.parseColor(strings[650])),
                strings[893], new Insets(0, 0, 0, 12),
                strings[419], new Insets(1, 0, 0, 1),
                strings[207], Borders.radioButtonBorder(),
                strings[1136], BorderFactory.createEmptyBorder(),
                strings[411], new InsetBorder(),
                strings[1088], new ColorUIResource(172, 172, 172),
                strings[1072], new ColorUIResource(LookAndFeelUtil.parseColor(strings[216])),
                strings[730], new ColorUIResource(LookAndFeelUtil.parseColor(strings[117])),
                strings[210], defaultFontColor,
                strings[435], ColorScheme.background,
                strings[337], ColorScheme.highlight,
                strings[298], ColorScheme.borderColor,
                strings[384], comboBoxBorder,
                strings[981], ColorScheme.controlBackground(),
                strings[239], new ColorUIResource(new Color(255, 255, 255)),
                strings[1047], new ColorUIResource(new Color(245, 245, 245)),
                strings[633], new ColorUIResource(LookAndFeelUtil.parseColor(strings[756])),
                strings[572], new ColorUIResource(128, 128, 128),
                strings[772], getCurrentTheme().getControlTextFont(),
                strings[736], new Color[] { LookAndFeelUtil.parseColor(strings[828]), LookAndFeelUtil.parseColor(strings[249]) },
                strings[947], Color.decode(strings[448]),
                strings[746], new ColorUIResource(LookAndFeelUtil.parseColor(strings[154])),
                strings[47], shadowGradientStartColors,
                strings[486], createAlphaRamp(32, -3, 10),
                strings[188], ColorScheme.separatorColor,
                strings[1060], ColorScheme.smallFont,
                strings[657], new FontUIResource(ColorScheme.baseFont.deriveFont(1)),
                strings[77], Color.decode(strings[877]),
                strings[1044], ColorScheme.font,
                strings[965], matteBackground != null ? matteBackground : getSystemTextColor(),
                strings[626], ColorScheme.infoForeground,
                strings[363], new ColorUIResource(LookAndFeelUtil.parseColor(strings[150])),
                strings[1006], new FontUIResource(ColorScheme.baseFont.deriveFont(40.0F)),
                strings[1155], new FontUIResource(ColorScheme.titleFont.deriveFont(21.0F)),
                strings[1026], new FontUIResource(ColorScheme.baseFont.deriveFont(18.0F)),
                strings[597], new FontUIResource(ColorScheme.baseFont.deriveFont(14.0F)),
                strings[354], new FontUIResource(ColorScheme.baseFont),
                strings[252], new FontUIResource(ColorScheme.titleFont.deriveFont(12.0F)),
                strings[760], new FontUIResource(ColorScheme.baseFont.deriveFont(12.0F).deriveFont(1)),
                strings[137], ColorScheme.font,
                strings[664], Pattern.compile(strings[33]),
                strings[289], ColorScheme.controlBackground(),
                strings[32], new ColorUIResource(LookAndFeelUtil.parseColor(strings[1167])),
                strings[1145], getBlack(),
                strings[290], getWhite(),
                strings[974], getBlack(),
                strings[127], Borders.popupMenuBorder(),
                strings[348], Icons.selectedIcon(),
                strings[452], Icons.unselectedIcon(),
                strings[569], new ColorUIResource(121, 121, 121),
                strings[414], new Color[] { LookAndFeelUtil.parseColor(strings[492]), LookAndFeelUtil.parseColor(strings[674]) },
                strings[1194], new ColorUIResource(LookAndFeelUtil.parseColor(strings[1168])),
                strings[1124], new ColorUIResource(LookAndFeelUtil.parseColor(strings[275])),
                strings[796], new ColorUIResource(LookAndFeelUtil.parseColor(strings[520])),
                strings[515], new Color[] { Color.WHITE, Color.decode(strings[972]) },
                strings[488], Color.decode(strings[391]),
                strings[493], Boolean.TRUE,
                strings[946], Boolean.FALSE,
                strings[29], getCurrentTheme().getControlTextFont(),
                strings[669], ColorScheme.baseFont,
                strings[695], Borders.toolTipBorder(),
                strings[1032], ColorScheme.smallFont,
                strings[121], new Color[] { LookAndFeelUtil.parseColor(strings[741]), LookAndFeelUtil.parseColor(strings[156]) },
                strings[356], new ColorUIResource(new Color(0, 0, 0, 90)),
                strings[662], new ColorUIResource(new Color(0, 0, 0, 30)),
                strings[1195], new ColorUIResource(46, 186, 24),
                strings[858], new Color(255, 255, 255, 190),
                strings[1089], 30,
                strings[508], 8010,
                strings[553], Borders.progressBarBorder(),
                strings[430], BorderFactory.createEmptyBorder(),
                strings[743], new Color[] { ColorScheme.primaryColor().darker(),
                        PlatformUtil.useAlternateTheme() ? ColorScheme.primaryColor().brighter() : Color.decode(strings[1101]) },
                strings[114], new ColorUIResource(LookAndFeelUtil.parseColor(strings[1016])),
                strings[90], new Color[] { new Color(0, 0, 0, 6), new Color(0, 0, 0, 13), new Color(0, 0, 0, 27),
                        new Color(0, 0, 0, 52) },
                strings[1179], ColorScheme.infoForeground,
                strings[921], new ColorUIResource(LookAndFeelUtil.parseColor(strings[1202])),
                strings[999], ColorScheme.infoForeground,
                strings[222], ColorScheme.font,
                strings[892], ColorScheme.smallFont,
                strings[931], rounded,
                strings[919], new ColorUIResource(LookAndFeelUtil.parseColor(strings[630])),
                strings[783], rounded,
                strings[584], ColorScheme.borderColor,
                strings[656], new BorderUIResource(WidgetBorders.createBorder()),
                strings[731], comboBoxBorder,
                strings[745], new FontUIResource(ColorScheme.baseFont.deriveFont(14.0F)),
                strings[199], getSystemTextColor(),
                strings[364], new IconUIResource(IconLoader.errorIcon()),
                strings[803], new IconUIResource(IconLoader.warningIcon()),
                strings[1094], new IconUIResource(IconLoader.infoIcon()),
                strings[378], getControlInfo(),
                strings[17], getControlInfo(),
                strings[1205], getControlInfo(),
                strings[280], null,
                strings[784], getBlack(),
                strings[344], new BorderUIResource(BorderFactory.createEmptyBorder(3, 3, 2, 3)),
                strings[55], 6,
                strings[799], 7,
                strings[341], getCurrentTheme().getControlInfo(),
                strings[900], getWhite(),
                strings[454], new ColorUIResource(146, 145, 140),
                strings[779], ColorScheme.panelBackground(),
                strings[725], ColorScheme.controlBackground(),
                strings[641], Icons.titleAreaIcon(),
                strings[889], Icons.frameButtonIcon(),
                strings[906], new Dimension(200, 21),
                strings[1003], new Dimension(21, 200),
                strings[684], new ColorUIResource(166, 202, 240),
                strings[305], new ColorUIResource(68, 144, 223),
                strings[428], new ColorUIResource(56, 128, 224),
                strings[74], ColorScheme.primaryColor(),
                strings[624], new ImageIcon(Icons.class.getResource(strings[795])),
                strings[1137], new ImageIcon(Icons.class.getResource(strings[742])),
                strings[822], new ImageIcon(Icons.class.getResource(strings[1125])),
                strings[1180], new ImageIcon(Icons.class.getResource(strings[438])),
                strings[794], new ImageIcon(Icons.class.getResource(strings[874])),
                strings[928], new ImageIcon(Icons.class.getResource(strings[993])),
                strings[819], new ImageIcon(Icons.class.getResource(strings[1035])),
                strings[163], new ImageIcon(Icons.class.getResource(strings[1050])),
                strings[512], new ImageIcon(Icons.class.getResource(strings[859])),
                strings[769], new ImageIcon(Icons.class.getResource(strings[510])),
                strings[1118], new ImageIcon(Icons.class.getResource(strings[1121])),
                strings[747], new ImageIcon(Icons.class.getResource(strings[853])),
                strings[107], Color.decode(strings[173]),
                strings[627], Color.decode(strings[872]),
                strings[642], ColorScheme.statusColor(),
                strings[811], LookAndFeelUtil.withAlpha(ColorScheme.statusColor(), 160),
                strings[84], Color.decode(strings[589]),
                strings[598], ColorScheme.background,
                strings[1203], new Color[] { Color.decode(strings[726]), Color.decode(strings[526]) },
                strings[478], new Color[] { Color.decode(strings[147]), Color.decode(strings[36]) },
                strings[826], new Color[] { LookAndFeelUtil.parseColor(strings[1119]), LookAndFeelUtil.parseColor(strings[750]) },
                strings[530], new Color[] { LookAndFeelUtil.parseColor(strings[333]), LookAndFeelUtil.parseColor(strings[944]) },
                strings[854], ColorScheme.selectionBackground,
                strings[429], ColorScheme.highlight,
                strings[1220], ColorScheme.shadow,
                strings[737], new Color[] { new Color(0, 0, 0, 6), new Color(0, 0, 0, 17), new Color(0, 0, 0, 28) },
                strings[967], Color.decode(strings[92]),
                strings[251], LookAndFeelUtil.parseColor(strings[533]),
                strings[162], ColorScheme.baseFont,
                strings[945], Boolean.TRUE,
                strings[198], new InsetsUIResource(0, 0, 0, 0),
                strings[807], getFocusColor(),
                strings[850], new InsetsUIResource(4, 10, 0, 10),
                strings[716], new ColorUIResource(LookAndFeelUtil.parseColor(strings[658])),
                strings[376], new InsetsUIResource(1, 10, 1, 9),
                strings[332], new InsetsUIResource(1, 1, 0, 1),
                strings[522], new InsetsUIResource(3, 0, 3, 0),
                strings[54], new InsetsUIResource(3, 0, 0, 4),
                strings[380], ColorScheme.background,
                strings[1208], new InsetsUIResource(3, 3, 5, 4),
                strings[911], new ColorUIResource(233, 233, 233),
                strings[550], dragScrollBarTrackGradient,
                strings[1058], dragScrollBarThumbGradient,
                strings[286], Borders.sliderBorder(),
                strings[433], new UIDefaults.LazyInputMap(new Object[] { strings[43], strings[888], strings[7], strings[823],
                        strings[129], strings[902], strings[186], strings[975], strings[586], strings[677], strings[175], strings[654],
                        strings[1023], strings[1012], strings[315], strings[698], strings[1146], strings[596], strings[485], strings[990],
                        strings[1228], strings[1081], strings[4], strings[680], strings[293], strings[1174] }),
                strings[281], new Color[] { LookAndFeelUtil.parseColor(strings[213]), LookAndFeelUtil.parseColor(strings[353]) },
                strings[367], new Color[] { LookAndFeelUtil.parseColor(strings[287]), LookAndFeelUtil.parseColor(strings[235]) },
                strings[76], new Color(0, 0, 0, 5),
                strings[331], new ColorUIResource(LookAndFeelUtil.parseColor(strings[709])),
                strings[416], new ColorUIResource(LookAndFeelUtil.parseColor(strings[503])),
                strings[509], getControlInfo(),
                strings[20], defaultForeground,
                strings[40], Color.decode(strings[1231]),
                strings[1097], defaultForeground,
                strings[700], ColorScheme.lightBackground,
                strings[724], ColorScheme.highlight,
                strings[757], new ColorUIResource(LookAndFeelUtil.parseColor(strings[1037])),
                strings[831], new ColorUIResource(LookAndFeelUtil.parseColor(strings[1198])),
                strings[314], defaultForeground,
                strings[1109], defaultForeground,
                strings[63], LookAndFeelUtil.parseColor(strings[815]),
                strings[195], new ColorUIResource(LookAndFeelUtil.withAlpha(Color.decode(strings[1065]), 180)),
                strings[408], Color.decode(strings[392]),
                strings[125], new ColorUIResource(230, 230, 230),
                strings[236], new ColorUIResource(Color.decode(strings[852])),
                strings[1213], defaultForeground,
                strings[197], getCurrentTheme().getControlInfo(),
                strings[276], new Color(0, 0, 0, 13),
                strings[138], viewportBorder,
                strings[767], viewportBorder,
                strings[934], getCurrentTheme().getControlInfo(),
                strings[948], ColorScheme.foreground,
                strings[243], ColorScheme.background,
                strings[871], defaultFontColor,
                strings[996], ColorScheme.primaryColor(),
                strings[291], ColorScheme.primaryColor(),
                strings[358], new ColorUIResource(238, 238, 238),
                strings[159], new ColorUIResource(230, 230, 230),
                strings[543], new ColorUIResource(LookAndFeelUtil.parseColor(strings[612])),
                strings[740], new ColorUIResource(LookAndFeelUtil.parseColor(strings[1111])),
                strings[549], Color.decode(strings[184]),
                strings[95], new ColorUIResource(LookAndFeelUtil.parseColor(strings[748])),
                strings[103], new ColorUIResource(LookAndFeelUtil.parseColor(strings[1095])),
                strings[326], ColorScheme.dividerColor,
                strings[194], new BorderUIResource(new EmptyBorder(0, 0, 0, 13)),
                strings[618], new ColorUIResource(LookAndFeelUtil.parseColor(strings[496])),
                strings[1105], ColorScheme.lineColor,
                strings[306], ColorScheme.foreground,
                strings[688], new GradientPainter.Highlight(matteBorderGradient),
                strings[955], new BorderUIResource.CompoundBorderUIResource(new ToggleBorder(), new BasicBorders.MarginBorder()),
                strings[212], Color.decode(strings[1084]),
                strings[949], new ColorUIResource(LookAndFeelUtil.parseColor(strings[431])),
                strings[209], new ColorUIResource(Color.decode(strings[1188])),
                strings[629], Color.decode(strings[905]),
                strings[558], new ColorUIResource(Color.decode(strings[1128])),
                strings[678], new ColorUIResource(Color.decode(strings[514])),
                strings[266], Borders.tabbedPaneBorder(),
                strings[682], ColorScheme.font,
                strings[1154], ColorScheme.background,
                strings[69], new Color[] { LookAndFeelUtil.parseColor(strings[545]), LookAndFeelUtil.parseColor(strings[1132]) },
                strings[1151], ColorScheme.lightBackground,
                strings[646], ColorScheme.foreground,
                strings[1025], getBlack(),
                strings[1049], ColorScheme.lineColor,
                strings[954], new ShadowBorder(),
                strings[1191], viewportBorder,
                strings[686], ColorScheme.foreground,
                strings[744], ColorScheme.smallFont,
                strings[797], ColorScheme.foreground,
                strings[124], new TitleBorder(),
                strings[1040], Borders.treeBorder(),
                strings[143], new FramePainter.Fill(matteBorderGradient),
                strings[328], getFocusColor(),
                strings[910], ColorScheme.background,
                strings[634], com.nokia.widgets.util.IconLoader.load(strings[424]),
                strings[834], new FramePainter.Fill(matteBorderGradient),
                strings[1230], new FramePainter.Fill(matteBorderGradient),
                strings[966], focusableBorderGradient,
                strings[758], matteOutlineColors,
                strings[185], new Color[] { new Color(0, 0, 0, 5), new Color(0, 0, 0, 9), new Color(0, 0, 0, 18) },
                strings[317], new ColorUIResource(LookAndFeelUtil.parseColor(strings[786])),
                strings[995], Color.decode(strings[849]),
                strings[869], Color.decode(strings[1130]),
                strings[1066], new ColorUIResource(LookAndFeelUtil.parseColor(strings[866])),
                strings[149], 7,
                strings[310], false,
                strings[80], defaultForeground,
                strings[1074], 4,
                strings[577], 25,
                strings[722], 19,
                strings[1209], new BorderUIResource.LineBorderUIResource(new Color(141, 174, 245)),
                strings[1172], new UIDefaults.LazyValue()
                {

                    // A LazyValue is evaluated on the first lookup, and UIDefaults then stores the
                    // result in its place. The icon is built at most once, and only if
                    // strings[1172] is ever requested.
                    @Override
                    public Object createValue(UIDefaults table)
                    {
                        // The true argument selects the first of the two stateIcon variants;
                        // strings[401] below asks for false.
                        return Icons.stateIcon(true);
                    }

                },
                strings[401], new UIDefaults.LazyValue()
                {

                    // Same deferred, cached construction as strings[1172], for strings[401].
                    @Override
                    public Object createValue(UIDefaults table)
                    {
                        return Icons.stateIcon(false);
                    }

                },
                strings[563], new UIDefaults.LazyValue()
                {

                    // Defers Icons.defaultIcon() until strings[563] is first looked up, after
                    // which every lookup returns that same cached icon.
                    @Override
                    public Object createValue(UIDefaults table)
                    {
                        return Icons.defaultIcon();
                    }

                },
                strings[1206], new IconUIResource(new BlankIcon(0, 0)),
                strings[30], new IconUIResource(new BlankIcon(0, 0)),
                strings[1071], getBlack(),
                strings[1197], false,
                strings[16], new ColorUIResource(198, 216, 252),
                strings[200], new ColorUIResource(198, 216, 252),
                strings[386], new InsetsUIResource(0, 2, 0, 0),
                strings[349], new Color(ColorScheme.primaryColor().getRGB()),
                strings[340], new Color(ColorScheme.primaryColor().getRGB()),
                strings[254], defaultFontColor,
                strings[256], ColorScheme.primaryColor(),
                strings[422], new BorderUIResource(BorderFactory.createEmptyBorder(1, 6, 0, 4)),
                strings[119], LookAndFeelUtil.parseColor(strings[655]),
                strings[61], LookAndFeelUtil.parseColor(strings[1183]),
                strings[300], Borders.focusBorder(),
                strings[214], new CellBorder(),
                strings[461], new CellBorder(),
                strings[279], em,
                strings[733], new GradientPainter.Highlight(matteBorderGradient),
                strings[770], defaultFontColor,
                strings[116], new BorderUIResource(BorderFactory.createEmptyBorder()),
                strings[359], new ColorUIResource(LookAndFeelUtil.parseColor(strings[170])),
                strings[481], new ColorUIResource(LookAndFeelUtil.parseColor(strings[885])),
                strings[110], LookAndFeelUtil.parseColor(strings[534]),
                strings[1159], 83,
                strings[879], new UIDefaults.LazyInputMap(new Object[] { strings[58], strings[1129], strings[1093], strings[480],
                        strings[565], strings[679], strings[712], strings[552] }),
                strings[701], 79,
                strings[64], new GlyphIcon(18, 18, LookAndFeelUtil.parseGlyph(strings[884]), 0),
                strings[1120], new GlyphIcon(18, 18, LookAndFeelUtil.parseGlyph(strings[458]), 0),
                strings[316], new GlyphIcon(18, 18, IconLoader.defaultGlyph(), 0),
                strings[373], new GlyphIcon(18, 18, LookAndFeelUtil.parseGlyph(strings[887]), 0),
                strings[104], new GlyphIcon(18, 18, LookAndFeelUtil.parseGlyph(strings[52]), 0),
                strings[1077], new IconUIResource(IconLoader.questionIcon()),
                strings[540], makeIcon(getClass(), strings[457]),
                strings[518], makeIcon(getClass(), strings[825]),
                strings[406], new GlyphIcon(16, 16, LookAndFeelUtil.parseGlyph(strings[721]), 0),
                strings[901], makeIcon(getClass(), strings[527]),
                strings[272], new Color(0, 0, 0, 3),
                strings[211], uncheckedBorder,
                strings[464], new InsetsUIResource(6, 6, 5, 6),
                strings[238], new InsetsUIResource(1, 6, 2, 6),
                strings[499], ColorScheme.darkShadow,
                strings[318], ColorScheme.highlight,
                strings[244], dividerColor,
                strings[513], Icons.stateIcons(strings[1045], strings[802], strings[34], strings[1212]),
                strings[782], Icons.stateIcons(strings[637], strings[994], strings[1076], strings[790]),
                strings[832], Icons.stateIcons(strings[449], strings[472], strings[891], strings[418]),
                strings[687], Icons.stateIcons(strings[56], strings[489], strings[729], strings[1210]),
                strings[1038], new ColorUIResource(213, 213, 218),
                strings[781], ColorScheme.panelBackground(),
                strings[421], Boolean.FALSE,
                strings[986], 160,
                strings[283], c,
                strings[644], disabledMenuItemGradient,
                strings[616], Borders.panelBorder(),
                strings[728], ColorScheme.disabledForeground,
                strings[667], Boolean.FALSE,
                strings[942], Boolean.FALSE,
                strings[57], Boolean.FALSE,
                strings[862], Boolean.FALSE,
                strings[592], new PlaceholderIcon(),
                strings[374], makeIcon(getClass(), strings[951]),
                strings[466], makeIcon(getClass(), strings[19]),
                strings[943], makeIcon(getClass(), strings[977]),
                strings[907], ColorScheme.disabledForeground,
                strings[1204], ColorScheme.disabledForeground,
                strings[346], new Color[] { LookAndFeelUtil.parseColor(strings[711]), LookAndFeelUtil.parseColor(strings[632]) },
                strings[161], matteShadowColors,
                strings[1051], ColorScheme.background,
                strings[465], new Color[] { LookAndFeelUtil.parseColor(strings[668]), LookAndFeelUtil.parseColor(strings[79]) },
                strings[370], new Color[] { LookAndFeelUtil.parseColor(strings[75]), LookAndFeelUtil.parseColor(strings[537]) },
                strings[1031], new Color[] { LookAndFeelUtil.parseColor(strings[643]), LookAndFeelUtil.parseColor(strings[1163]) },
                strings[507], Color.decode(strings[128]),
                strings[607], new Color[] { ColorScheme.primaryColor(), ColorScheme.primaryColor().brighter(), Color.decode(strings[13]) },
                strings[1039], getCurrentTheme().getControlTextFont().deriveFont(14.0F),
                strings[474], new BorderUIResource.MatteBorderUIResource(16, 16, 0, 16, focusColor),
                strings[775], menuCompound,
                strings[576], menuCompound,
                strings[6], menuCompound,
                strings[1189], menuCompound,
                strings[369], menuCompound,
                strings[303], menuCompound,
                strings[800], menuCompound,
                strings[402], new BorderUIResource.MatteBorderUIResource(16, 16, 0, 16, focusColor),
                strings[870], new Color[] { new Color(0, 0, 0, 3), new Color(0, 0, 0, 8), new Color(0, 0, 0, 15),
                        new Color(0, 0, 0, 24), new Color(0, 0, 0, 34), new Color(0, 0, 0, 42), new Color(0, 0, 0, 52),
                        new Color(0, 0, 0, 62), new Color(0, 0, 0, 74), new Color(0, 0, 0, 86) },
                strings[1162], new Color[] { LookAndFeelUtil.parseColor(strings[1083]), LookAndFeelUtil.parseColor(strings[531]) },
                strings[715], new Color[] { LookAndFeelUtil.parseColor(strings[924]), LookAndFeelUtil.parseColor(strings[182]) },
                strings[42], new Color[] { LookAndFeelUtil.parseColor(strings[778]), LookAndFeelUtil.parseColor(strings[1142]) },
                strings[1079], new Color[] { new Color(216, 140, 125), new Color(216, 140, 125) },
                strings[1082], new Color[] { LookAndFeelUtil.parseColor(strings[957]), LookAndFeelUtil.parseColor(strings[873]) },
                strings[595], new Color[] { LookAndFeelUtil.parseColor(strings[1200]), LookAndFeelUtil.parseColor(strings[855]) },
                strings[937], new ColorUIResource(LookAndFeelUtil.parseColor(strings[1027])),
                strings[468], scrollPaneMatteGradient,
                strings[296], Boolean.TRUE,
                strings[1061], Boolean.TRUE,
                strings[413], Color.decode(strings[1214]),
                strings[941], Color.decode(strings[755]),
                strings[233], new Color[] { Color.decode(strings[309]), Color.decode(strings[1057]) },
                strings[766], new Color[] { Color.decode(strings[989]), Color.decode(strings[436]) },
                strings[881], 22,
                strings[1009], 5,
                strings[49], null,
                strings[1086], Color.decode(strings[224]),
                strings[926], Color.decode(strings[615]),
                strings[593], new Color[] { LookAndFeelUtil.parseColor(strings[134]), LookAndFeelUtil.parseColor(strings[932]),
                        Color.decode(strings[366]) },
                strings[562], new Color[] { LookAndFeelUtil.parseColor(strings[462]), LookAndFeelUtil.parseColor(strings[1036]),
                        Color.decode(strings[269]) },
                strings[681], new UIDefaults.LazyInputMap(new Object[] { strings[439], strings[451], strings[936], strings[933],
                        strings[640], strings[412], strings[234], strings[814], strings[164], strings[749], strings[538], strings[165],
                        strings[566], strings[918], strings[88], strings[65], strings[113], strings[808], strings[96], strings[1169],
                        strings[459], strings[196], strings[423], strings[1070], strings[625], strings[81], strings[167], strings[585],
                        strings[1221], strings[685], strings[232], strings[379], strings[1126], strings[1114], strings[890],
                        strings[1152], strings[564], strings[388], strings[676], strings[771], strings[904], strings[992], strings[247],
                        strings[1196], strings[600], strings[502], strings[1141], strings[460], strings[521], strings[1133],
                        strings[427], strings[313], strings[183], strings[136], strings[696], strings[1073], strings[335], strings[789],
                        strings[397], strings[442], strings[1092], strings[702], strings[193], strings[1113], strings[157],
                        strings[717], strings[554], strings[365], strings[338], strings[112], strings[443], strings[245], strings[753],
                        strings[1030], strings[894], strings[529], strings[10], strings[1181], strings[1002], strings[841],
                        strings[330], strings[302], strings[988], strings[816], strings[917], strings[1068], strings[220],
                        strings[1199], strings[1144], strings[342], strings[610], strings[141], strings[599], strings[82],
                        strings[1158], strings[219], strings[1033], strings[1232] }),
        };
        // UIDefaults.putDefaults walks the array two entries at a time and puts each pair. A pair
        // whose value is null instead removes the key, so the null-valued entries (strings[903],
        // strings[1090], strings[1149], strings[280] and strings[49]) delete those keys, including
        // any value Metal gave them. If a key appeared twice, the later pair would win.
        d.putDefaults(defs);
        // Runs after putDefaults, so any key that addColorDefaults writes replaces the value from
        // defs; when the alternate theme is off, the defs values stand. The same condition also
        // chose defaultFontColor and one stop of the strings[743] array.
        if (PlatformUtil.useAlternateTheme())
        {
            addColorDefaults(d);
        }

        // The test uses the value captured on entry, so a change to mode made by any call above
        // does not alter this decision. If any earlier step throws, the flag is left untouched.
        if (currentMode != 0)
        {
            // A toggle, not an assignment: with mode 1, a flag that starts false becomes true
            // after one build and false again after the next.
            GlobalFlags.active = !GlobalFlags.active;
        }
    }
}
