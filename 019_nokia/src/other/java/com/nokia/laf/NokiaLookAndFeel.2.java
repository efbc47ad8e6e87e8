/*
 * Defines a Swing look and feel built on Metal whose component-defaults step fills a UIDefaults
 * table with colors, fonts, insets, borders, icons, painters and key bindings.
 * initComponentDefaults lets Metal install its own defaults first. It then builds local color
 * arrays, borders and icons, many of them shared by several keys, and writes one long alternating
 * key/value table through putDefaults, so its entries replace Metal's wherever the keys match. In
 * dark mode addDefaults then layers more entries on top. Every key, and many color specs and
 * resource paths, is taken by fixed index from the static strings table. A nested RGBImageFilter
 * maps pixels to grey within a chosen range, and the static bypassChecks flag, read at the start
 * of the install, decides whether GraphicsUtil.debugMode is flipped once the defaults are in
 * place.
 */
package com.nokia.laf;

import static com.nokia.laf.util.GraphicsUtil.alphaColor;
import static com.nokia.laf.util.GraphicsUtil.loadIcon;
import static com.nokia.laf.util.GraphicsUtil.parseColor;
import static com.nokia.laf.util.GraphicsUtil.withAlpha;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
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

import com.nokia.laf.borders.ButtonBorder2;
import com.nokia.laf.borders.CellBorder;
import com.nokia.laf.borders.InputBorder;
import com.nokia.laf.borders.RadioIconBorder;
import com.nokia.laf.borders.SpacedBorder;
import com.nokia.laf.borders.TabBorder;
import com.nokia.laf.borders.TextFieldBorder2;
import com.nokia.laf.borders.WindowFrameBorder;
import com.nokia.laf.painters.GradientPainter;
import com.nokia.laf.painters.TableCellPainter;
import com.nokia.laf.table.FilterHeaderPanel;
import com.nokia.laf.util.GraphicsUtil;
import com.nokia.widgets.WidgetBorders;
import com.nokia.widgets.icons.IconFactory;
import com.nokia.widgets.icons.PlaceholderIcon;
import com.nokia.widgets.icons.ScaledIcon;
import com.nokia.widgets.icons.SizedIcon;
import com.nokia.widgets.util.ImageLoader;
import com.nokia.widgets.util.PlatformUtil;

/**
 * Extends Swing's Metal look and feel. Metal's defaults are installed first and are then
 * overridden key by key in initComponentDefaults. The class also has the KeyEventPostProcessor and
 * PropertyChangeListener types, so an instance can be registered wherever those listeners are
 * accepted.
 */
public class NokiaLookAndFeel extends MetalLookAndFeel implements KeyEventPostProcessor, PropertyChangeListener {
  /**
   * Static and final, so one name string serves every instance of this look and feel in the JVM.
   */
  public static final String LAF_NAME;
  /**
   * Static, so the flag is shared by every instance in the JVM rather than held per look-and-feel
   * object.
   */
  private static boolean initialized;
  /**
   * Static int shared by all instances. It defaults to zero until code assigns it.
   */
  private static int fontSizeOffset;
  /**
   * Static holder for one listener, shared by every instance in the JVM.
   */
  private static PropertyChangeListener themeListener;
  /**
   * Static reference to one frame, shared by all instances. It stays null until assigned.
   */
  private static JFrame mainFrame;
  /**
   * Public, static and mutable. initComponentDefaults copies it into a local at entry, so a change
   * made while that method runs does not affect that run. When the copy is true, a successful
   * install flips GraphicsUtil.debugMode, so two installs with the flag set leave debugMode as it
   * started.
   */
  public static boolean bypassChecks;
  /**
   * Lookup table behind nearly every key and many color specs, icon paths and action names in
   * initComponentDefaults, each picked by a fixed index. An index past its length throws
   * ArrayIndexOutOfBoundsException while the defaults array is being built, before putDefaults
   * runs, so none of that method's own entries would be stored.
   */
  private static final String[] strings;

  /** Turns pixels grey by their luminance and maps the result into the given range. */
  private static class DisabledImageFilter extends RGBImageFilter {
    /**
     * Grey level produced for a luminance of zero, before truncation. It is a float so the scaled
     * luminance can be added without rounding first.
     */
    private float offset;
    /**
     * Output grey levels per unit of input luminance: the width of the target range divided by the
     * 255 possible input levels.
     */
    private float scale;

    /**
     * The start and end arguments are the grey levels that pure black and pure white map to. For
     * start 64 and end 192, scale is 128 / 255 ≈ 0.502, so black gives 64 and white gives 64 +
     * 255.5 × 0.502 ≈ 192.25, truncated to 192.
     */
    DisabledImageFilter(int start, int end) {
      // Lets RGBImageFilter rewrite the palette of an IndexColorModel image once instead of
      // calling filterRGB for every pixel. That is valid only because filterRGB ignores x and y
      // and depends on the color alone.
      this.canFilterIndexColorModel = true;
      this.offset = start;
      // Float division by 255.0F. Integer division would make scale zero for any range narrower
      // than 255, which would turn every pixel into the start level.
      this.scale = (end - start) / 255.0F;
    }

    /**
     * Called per pixel, or per palette entry when an IndexColorModel image is filtered. It returns
     * the new packed ARGB value with the same alpha.
     */
    @Override
    public int filterRGB(int x, int y, int rgb) {
      // The three weights sum to 1.0, so luminance stays within 0..255, and the +0.5 rounds it
      // before scaling. The single int cast truncates after scale and offset are applied, and
      // Math.min caps the result at 255. Example for rgb 0x336699 (51, 102, 153) with start 64 and
      // end 192: 10.84 + 72.97 + 11.03 + 0.5 = 95.34; 95.34 × 0.502 + 64 ≈ 111.86, which becomes
      // 111.
      int value = Math.min(255,
          (int) ((0.2125F * (rgb >> 16 & 0xFF) + 0.7154F * (rgb >> 8 & 0xFF) + 0.0721F * (rgb & 0xFF) + 0.5F)
              * this.scale + this.offset));
      // The mask keeps only the top alpha byte of the input, and the grey value is written into
      // red, green and blue alike. The example value 111 (0x6F) on an opaque pixel gives
      // 0xFF6F6F6F.
      return rgb & ~0xFFFFFF | value << 16 | value << 8 | value << 0;
    }
  }

  /**
   * Called while Metal builds its defaults table. Everything this override adds lands in the table
   * passed in, which is the same one the superclass call fills first.
   */
  @Override
  protected void initComponentDefaults(UIDefaults defaults) {
    // The static flag is read once here, so the debugMode toggle at the end follows the value seen
    // at entry even if another thread changes the field meanwhile.
    boolean bypassing = bypassChecks;
    try {
      // Must come first: putDefaults below overwrites any key Metal already set. Calling it
      // afterwards would let Metal's values replace this look and feel's entries.
      super.initComponentDefaults(defaults);

      // Built once here and stored under a single key of the table below.
      Icon checkBoxIcon = Icons.checkBoxIcon();
      // One Insets object is stored under two keys, and iconMargin likewise. A change made to
      // either object through one key's value also shows under the other key.
      InsetsUIResource labelMargin = new InsetsUIResource(3, 0, 4, 2);
      // Insets are ordered top, left, bottom, right, so this leaves 2 px only on the right.
      InsetsUIResource iconMargin = new InsetsUIResource(0, 0, 0, 2);
      // The outgoing border goes under three keys and the incoming one under one. Both come from
      // BorderFactory2 factory methods.
      Border buttonOutgoingBorder = BorderFactory2.outgoingButtonBorder();
      Border buttonIncomingBorder = BorderFactory2.incomingButtonBorder();
      // One instance is stored under three keys, each paired with getControlTextFont and
      // textMargin in the table below.
      Border specialButtonBorder = BorderFactory2.specialButtonBorder();
      Icon menuIcon = Icons.menuArrowIcon();

      // A single TabBorder instance is stored under four keys, so whatever state it holds is
      // shared by every component that uses any of those keys.
      TabBorder tabBorder = new TabBorder();
      // Stored under two keys below, so both share this one border object.
      Border textComponentBorder = BorderFactory2.textComponentBorder();

      // A 16×16 SizedIcon, stored under two keys below as one shared instance.
      SizedIcon hairIcon = new SizedIcon(16, 16);
      // UIDefaults calls an ActiveValue's createValue on every lookup, so each caller gets a new
      // renderer instead of one shared instance. A LazyValue would create one renderer on the
      // first lookup and hand that same object to every later caller.
      UIDefaults.ActiveValue jTableComponentFactory = new UIDefaults.ActiveValue() {
        @Override
        public Object createValue(UIDefaults table) {
          // A new renderer is created per lookup, so no two tables share renderer state through
          // this default.
          return new CellRenderers.NoFocusCellRendererUIResource();
        }
      };

      // The outer ButtonBorder2 does the drawing and the inner empty border adds padding. A
      // compound border's insets are the sums of both, so the final insets are ButtonBorder2's
      // plus 3 top, 5 left, 2 bottom and 5 right. One instance is stored under two keys.
      BorderUIResource buttonBack = new BorderUIResource(BorderFactory.createCompoundBorder(
          new ButtonBorder2(), BorderFactory.createEmptyBorder(3, 5, 2, 5)));

      // One array object is stored under three keys. Writing into it through any of them changes
      // what the other two keys return.
      Color[] buttonNotRaisedResources = { parseColor(strings[929]), parseColor(strings[837]) };
      // Stored under four keys below as the same array instance.
      Color[] buttonSpecialResources =
          { parseColor(strings[642]), parseColor(strings[611]) };

      // Stored under four keys below as one shared array.
      Color[] listsMarkingColors = { parseColor(strings[439]), parseColor(strings[1209]) };
      // Shared by two keys below.
      Color[] tableMarkingColors =
          { parseColor(strings[790]), parseColor(strings[145]) };

      // Two light greys, 238 and 232 per channel. They are ColorUIResource, so a component color
      // installed from them is replaced again when the look and feel is reinstalled.
      Color[] disabledResources = new Color[] { new ColorUIResource(238, 238, 238),
          new ColorUIResource(232, 232, 232) };
      // Not a copy: this variable holds the same array as disabledResources, so three keys in the
      // table point to one array object.
      Color[] possiblyDisturbingColors = disabledResources;
      // One ColorUIResource instance reused in several arrays below. Color objects are immutable,
      // so sharing it is harmless.
      ColorUIResource white = new ColorUIResource(255, 255, 255);

      // A pair of parsed colors used by only one key.
      Color[] borderPurplesResources = { parseColor(strings[676]),
          parseColor(strings[163]) };

      // A four-step grey ramp running from lighter to darker, 244, 234, 218 and 213, stored under
      // one key.
      Color[] entryDarkerResources =
          new Color[] { new ColorUIResource(244, 244, 244),
              new ColorUIResource(234, 234, 234), new ColorUIResource(218, 218, 218),
              new ColorUIResource(213, 213, 213) };
      // Same four-step pattern as the ramp above, lighter, starting with two whites and ending at
      // 242 and 237.
      Color[] menuResources =
          new Color[] { white,
              white, new ColorUIResource(242, 242, 242),
              new ColorUIResource(237, 237, 237) };
      // The darker companion of menuResources: 204, 200, 180 and 176, stored under its own key.
      Color[] menuResourcesDarker =
          new Color[] { new ColorUIResource(204, 204, 204),
              new ColorUIResource(200, 200, 200), new ColorUIResource(180, 180, 180),
              new ColorUIResource(176, 176, 176) };

      // Another four-step grey ramp, 249 down to 208, stored under one key.
      Color[] namedPartsResources =
          new Color[] { new ColorUIResource(249, 249, 249),
              new ColorUIResource(235, 235, 235), new ColorUIResource(218, 218, 218),
              new ColorUIResource(208, 208, 208) };
      // White, white, 242 and 234: the lighter variant, with partsResourcesDarker below as its
      // counterpart.
      Color[] partsResources =
          new Color[] { white,
              white, new ColorUIResource(242, 242, 242),
              new ColorUIResource(234, 234, 234) };
      // A darker four-step ramp, 214 down to 174, for the key that pairs with partsResources.
      Color[] partsResourcesDarker =
          new Color[] { new ColorUIResource(214, 214, 214),
              new ColorUIResource(200, 200, 200), new ColorUIResource(180, 180, 180),
              new ColorUIResource(174, 174, 174) };

      // Four greys from 248 down to 211. segmentedButtonResources2 below is the lighter
      // counterpart.
      Color[] segmentedButtonResources =
          new Color[] { new ColorUIResource(248, 248, 248),
              new ColorUIResource(235, 235, 235), new ColorUIResource(218, 218, 218),
              new ColorUIResource(211, 211, 211) };
      // Starts with two whites and then 242 and 235. It is stored under its own key.
      Color[] segmentedButtonResources2 =
          new Color[] { white,
              white, new ColorUIResource(242, 242, 242),
              new ColorUIResource(235, 235, 235) };

      // Two blue tones, 190,217,253 and 139,172,245, stored as one array under a single key.
      Color[] menuItemGradients = { new ColorUIResource(190, 217, 253),
          new ColorUIResource(139, 172, 245) };
      // A paler blue pair stored under the key after menuItemGradients.
      Color[] menuItemResourcesGradientMix = { new ColorUIResource(210, 226, 248),
          new ColorUIResource(183, 202, 244) };

      // A yellow and an orange-tinted pair stored under one key.
      Color[] secondaryButtonCommandResources = { new ColorUIResource(255, 240, 0),
          new ColorUIResource(253, 213, 146) };
      // A grey-violet color followed by a near-white one (254 per channel), stored under one key.
      Color[] regionRoundBorderColor = { new ColorUIResource(167, 166, 191),
          new ColorUIResource(254, 254, 254) };

      // All four slots hold ColorPalette.baseColor() as it is when this method runs. The same
      // array object is handed to six painters below: one GradientPainter, two
      // GradientPainter.Secondary and three TableCellPainter.Gradient.
      Color[] regionRoundBorderScaleIt = {
          ColorPalette.baseColor(),
          ColorPalette.baseColor(),
          ColorPalette.baseColor(),
          ColorPalette.baseColor() };
      // Plain Color rather than ColorUIResource, with alpha 222 of 255, about 87 percent opaque.
      // The first entry is near white and the other three are one light blue.
      Color[] emblemSelected = new Color[] {
          new Color(248, 248, 248, 222),
          new Color(205, 225, 250, 222),
          new Color(205, 225, 250, 222),
          new Color(205, 225, 250, 222) };
      // A grey-violet color and white, stored under one key.
      Color[] disabledInputResources = { new ColorUIResource(211, 211, 223),
          white };

      // getResource resolves the path relative to this class. If the resource is absent it returns
      // null, and ImageIcon(URL) then throws on the null URL, which ends the whole install before
      // putDefaults.
      ImageIcon hoverIcon = new ImageIcon(NokiaLookAndFeel.class.getResource(strings[377]));

      // One InsetsUIResource shared by three keys below.
      InsetsUIResource textMargin = new InsetsUIResource(4, 5, 3, 5);
      // Stays null unless a system property yields a usable color. Null here makes the table fall
      // back to getSystemTextColor().
      ColorUIResource primaryTextColor = null;
      // Any exception from reading or parsing the property is swallowed, so a missing or malformed
      // value leaves primaryTextColor null instead of failing the install.
      try {
        // System.getProperty returns null when the property is unset. What parseColor does with
        // null decides whether that case throws, which the catch absorbs, or simply returns null.
        Color color = parseColor(System.getProperty(strings[451]));
        // Guards the wrap below, since a parse that gives null would otherwise reach the
        // ColorUIResource constructor.
        if (color != null) {
          // Wrapped as ColorUIResource so the installed text color is treated as a look-and-feel
          // value and replaced on the next reinstall.
          primaryTextColor = new ColorUIResource(color);
        }
      } catch (Exception e) {
      }

      // Then the defaults.

      Color[] splitPaneControlColor = createAlphaGradient(6, 9, 7);
      // Three near-transparent blacks with alpha 4, 6 and 12 of 255, about 1.6 to 4.7 percent
      // opaque, stored under one key.
      Color[] splitLineBottomColor =
          new Color[] { new Color(0, 0, 0, 4), new Color(0, 0, 0, 6),
              new Color(0, 0, 0, 12) };
      // One instance stored under two keys below.
      ColorUIResource treePlusMinusColor = new ColorUIResource(parseColor(strings[706]));
      // A plain Color, used as the matte color of two MatteBorderUIResource entries. new
      // ColorUIResource would throw if parseColor returned null, but this plain value is passed on
      // as is.
      Color primaryControlTextColor = parseColor(strings[1128]);
      // Stored under three keys below. Wrapping a parsed color this way throws a
      // NullPointerException if parseColor returns null.
      ColorUIResource menuCheckerColor = new ColorUIResource(parseColor(strings[167]));
      // Eight blacks whose alpha rises from 5 to 92, about 2 to 36 percent opaque. The array's
      // length also sets the size of the array passed to toArray two lines down.
      Color[] viewHeaderShadowColor = new Color[] { alphaColor(5), alphaColor(15), alphaColor(26),
          alphaColor(37), alphaColor(48), alphaColor(60), alphaColor(75), alphaColor(92) };
      // Arrays.asList gives a fixed-size list backed by the returned array. Reversing the list
      // therefore reverses that array in place, which set-based operations allow even on a
      // fixed-size list.
      List<Color> customizedIconsColor =
          Arrays.asList(createAlphaGradient(7, 9, 8));
      // The list order is flipped once, so both arrays derived below see the gradient from its
      // last element to its first.
      Collections.reverse(customizedIconsColor);
      // toArray fills the given eight-slot array if the list fits, and sets the slot after the
      // last element to null when the list is shorter. A longer list makes it allocate a new array
      // of exactly the list's size.
      Color[] glassToolTipColor =
          customizedIconsColor.toArray(new Color[viewHeaderShadowColor.length]);
      // subList(4, size) throws IndexOutOfBoundsException if the list has fewer than four
      // elements. With eight elements it takes indices 4 to 7 of the reversed list, which are the
      // first four colors of the gradient as created, in reverse order.
      Color[] dockableFrameTitleImage =
          customizedIconsColor.subList(4, customizedIconsColor.size()).toArray(new Color[4]);

      // White at alpha 170 of 255, about 67 percent opaque, as a plain Color stored under one key.
      Color finalChainMarker = new Color(255, 255, 255, 170);
      // Like the four colors below it, this one uses alpha 185, about 73 percent opaque, and is a
      // plain Color rather than a UIResource.
      Color workingProject = new Color(235, 236, 239, 185);

      // The four colors here and below grow darker step by step, from 229 down to 183 per channel,
      // all at the same alpha of 185.
      Color disabledInactiveWIPRay = new Color(229, 230, 232, 185);
      Color viewProjects = new Color(216, 217, 219, 185);
      Color expiredBuild = new Color(196, 196, 199, 185);
      Color unknownStatus = new Color(183, 183, 186, 185);
      // One instance stored under five keys below.
      ColorUIResource defaultSeismographColor = new ColorUIResource(
          parseColor(strings[1025]));
      // The middle argument is negative here and in one inline call in the table, unlike the other
      // createAlphaGradient calls. The result is stored under one key.
      Color[] crossedActiveAgentTreeLine =
          createAlphaGradient(42, -4, 10);

      // Element 0 is also rewrapped on its own as a ColorUIResource for one key, while the whole
      // array goes under another key. A null first element would make that rewrap throw.
      Color[] listDefaultBackgroundColor = { parseColor(strings[683]),
          parseColor(strings[776]) };
      // One instance stored under six keys below.
      ColorUIResource primaryControlColor = new ColorUIResource(
          parseColor(strings[1029]));
      // One WindowFrameBorder shared by seven keys below, so every window decoration using any of
      // them draws through this one object.
      WindowFrameBorder windowBorder = new WindowFrameBorder();
      // Black in dark mode and white otherwise, chosen once when this line runs. It is stored
      // under five keys, and a later switch of the platform mode only takes effect after the
      // defaults are rebuilt.
      ColorUIResource contrastingColor = PlatformUtil.isDarkMode() ? getBlack() : getWhite();

      // Alternating key/value pairs for putDefaults. Every value expression runs first, so one
      // exception from parseColor, Color.decode, a ColorUIResource wrap of null, Pattern.compile
      // or a resource load discards the whole table. A null value makes putDefaults remove that
      // key. Plain Color, Dimension and Insets values are not UIResource, so a component given
      // them is not reset on the next look-and-feel update. Two entries wrap
      // ColorPalette.baseColor().getRGB() in new Color(int), which drops alpha and makes the copy
      // opaque. The matte borders are 16 px top, left and right with none at the bottom, and
      // LazyInputMap reads its arrays as alternating keystroke/action pairs, building the map only
      // on first lookup.
      Object[] defaultsTable = new Object[] {
          strings[241], BorderFactory2.defaultBorder(),
          strings[1002], 9,
          strings[623], 0,
          strings[1211], BorderFactory2.focusBorder(),
          strings[789], ColorPalette.backgroundColor,
          strings[798], ColorPalette.foregroundColor,
          strings[1074], ColorPalette.defaultFont,
          strings[218], ColorPalette.borderColor,
          strings[879], ColorPalette.textColor(),
          strings[770], true,
          strings[479], getFocusColor(),
          strings[516], getFocusColor(),
          strings[505], 7,
          strings[341], ColorPalette.primaryColor(),
          strings[25], ColorPalette.frameColor,
          strings[1158], new ColorUIResource(parseColor(strings[87])),
          strings[495], new ColorUIResource(parseColor(strings[111])),
          strings[728], new ColorUIResource(parseColor(strings[756])),
          strings[295], new ColorUIResource(parseColor(strings[47])),
          strings[988], new Color[] { Color.decode(strings[983]),
              Color.decode(strings[1035]) },
          strings[336], new ColorUIResource(withAlpha(Color.decode(strings[297]), 116)),
          strings[1245], new ColorUIResource(withAlpha(Color.decode(strings[294]), 74)),
          strings[1065], new ColorUIResource(parseColor(strings[718])),
          strings[273], buttonNotRaisedResources,
          strings[78], buttonNotRaisedResources,
          strings[700], buttonSpecialResources,
          strings[118], tableMarkingColors,
          strings[659], new Color[] { parseColor(strings[587]),
              parseColor(strings[868]) },
          strings[43], listsMarkingColors,
          strings[1224], disabledResources,
          strings[727], possiblyDisturbingColors,
          strings[1050], new Color[] { parseColor(strings[600]),
              parseColor(strings[759]) },
          strings[244], new ColorUIResource(parseColor(strings[821])),
          strings[586], new InsetsUIResource(6, 18, 6, 18),
          strings[518], new InsetsUIResource(9, 22, 9, 22),
          strings[848], new InsetsUIResource(4, 13, 4, 13),
          strings[800], new InsetsUIResource(6, 8, 6, 18),
          strings[412], new InsetsUIResource(9, 12, 9, 22),
          strings[446], new InsetsUIResource(4, 3, 4, 12),
          strings[694], new InsetsUIResource(7, 7, 7, 7),
          strings[329], new InsetsUIResource(3, 3, 3, 3),
          strings[1206], ColorPalette.buttonColor(),
          strings[360], new Color[] { withAlpha(ColorPalette.primaryColor(), 16),
              withAlpha(ColorPalette.primaryColor(), 30), withAlpha(ColorPalette.primaryColor(), 68) },
          strings[81], new Color[] { new Color(0, 0, 0, 8),
              new Color(0, 0, 0, 14), new Color(0, 0, 0, 37) },
          strings[409], new Color[] { new Color(0, 0, 0, 8),
              new Color(0, 0, 0, 28) },
          strings[1157], new Color[] { new Color(0, 0, 0, 0),
              new Color(0, 0, 0, 20) },
          strings[984], new Color[] { withAlpha(ColorPalette.primaryColor(), 16),
              withAlpha(ColorPalette.primaryColor(), 55) },
          strings[773], new Color[] { new Color(0, 0, 0, 7),
              new Color(0, 0, 0, 14), new Color(0, 0, 0, 28) },
          strings[982], new Color[] { new Color(0, 0, 0, 6),
              new Color(0, 0, 0, 16), new Color(0, 0, 0, 32) },
          strings[506], new Color[] { new Color(255, 255, 255, 255),
              parseColor(strings[157]) },
          strings[866], new Color[] { parseColor(strings[596]),
              parseColor(strings[224]) },
          strings[1235], new ColorUIResource(parseColor(strings[607])),
          strings[162], Color.decode(strings[923]),
          strings[647], Color.decode(strings[161]),
          strings[268], Color.decode(strings[461]),
          strings[664], new Color[] { getWhite(),
              Color.decode(strings[818]) },
          strings[766], new Color[] { new Color(244, 117, 0, 60),
              new Color(244, 117, 0, 80), new Color(244, 117, 0, 100) },
          strings[1031], new ColorUIResource(244, 244, 244),
          strings[303], new ColorUIResource(parseColor(strings[603])),
          strings[857], new ColorUIResource(parseColor(strings[880])),
          strings[462], parseColor(strings[899]),
          strings[383], ColorPalette.primaryColor(),
          strings[810], withAlpha(ColorPalette.primaryColor(), 100),
          strings[998], parseColor(strings[830]),
          strings[572], workingProject,
          strings[105], disabledInactiveWIPRay,
          strings[751], viewProjects,
          strings[1191], expiredBuild,
          strings[691], unknownStatus,
          strings[1007], parseColor(strings[792]),
          strings[882], new Color[] { parseColor(strings[502]),
              parseColor(strings[533]), parseColor(strings[817]),
              parseColor(strings[612]), parseColor(strings[534]),
              parseColor(strings[1090]) },
          strings[993], parseColor(strings[912]),
          strings[610], parseColor(strings[698]),
          strings[277], parseColor(strings[429]),
          strings[209], parseColor(strings[1194]),
          strings[720], parseColor(strings[26]),
          strings[1093], parseColor(strings[1149]),
          strings[614], parseColor(strings[203]),
          strings[845], parseColor(strings[386]),
          strings[53], parseColor(strings[279]),
          strings[816], finalChainMarker,
          strings[625], menuItemGradients,
          strings[345], menuItemResourcesGradientMix,
          strings[806], BorderFactory2.menuBorder(),
          strings[582], 0,
          strings[41], BorderFactory2.menuItemBorder(),
          strings[433], getFocusColor(),
          strings[931], getFocusColor(),
          strings[688], new Color[] { Color.decode(strings[283]),
              Color.decode(strings[936]) },
          strings[732], new InsetsUIResource(6, 19, 6, 19),
          strings[626], new InsetsUIResource(4, 13, 4, 13),
          strings[750], new InsetsUIResource(6, 10, 6, 5),
          strings[450], new InsetsUIResource(3, 5, 3, 5),
          strings[166], new InsetsUIResource(7, 7, 7, 7),
          strings[876], new InsetsUIResource(3, 3, 3, 3),
          strings[1243], new InsetsUIResource(6, 19, 6, 19),
          strings[834], new InsetsUIResource(3, 13, 3, 13),
          strings[808], new InsetsUIResource(8, 8, 8, 8),
          strings[972], new InsetsUIResource(3, 3, 3, 3),
          strings[246], new Color[] { parseColor(strings[519]),
              parseColor(strings[421]) },
          strings[847], buttonSpecialResources,
          strings[88], listsMarkingColors,
          strings[301], new Color[] { parseColor(strings[742]),
              parseColor(strings[1176]) },
          strings[298], tableMarkingColors,
          strings[662], disabledResources,
          strings[170], new Color[] { parseColor(strings[418]),
              parseColor(strings[1153]) },
          strings[188], new Color[] { parseColor(strings[608]),
              parseColor(strings[757]) },
          strings[508], new ColorUIResource(parseColor(strings[1009])),
          strings[194], listsMarkingColors,
          strings[234], new ColorUIResource(parseColor(strings[651])),
          strings[488], new ColorUIResource(parseColor(strings[575])),
          strings[288], 7,
          strings[272], BorderFactory2.popupMenuBorder(),
          strings[248], new InsetsUIResource(6, 9, 6, 10),
          strings[657], new InsetsUIResource(2, 5, 1, 6),
          strings[1043], new ColorUIResource(parseColor(strings[940])),
          strings[1183], new ColorUIResource(parseColor(strings[991])),
          strings[1248], ColorPalette.pressedColor(),
          strings[686], new ColorUIResource(parseColor(strings[616])),
          strings[841], new ColorUIResource(parseColor(strings[1063])),
          strings[1060], listsMarkingColors,
          strings[374], new Color[] { parseColor(strings[58]),
              parseColor(strings[245]) },
          strings[143], new ColorUIResource(parseColor(strings[1190])),
          strings[734], new ColorUIResource(parseColor(strings[526])),
          strings[95], new ColorUIResource(parseColor(strings[420])),
          strings[966], new ColorUIResource(parseColor(strings[515])),
          strings[638], new Color[] { parseColor(strings[307]),
              parseColor(strings[212]) },
          strings[538], new Color[] { parseColor(strings[1199]),
              parseColor(strings[708]) },
          strings[566], new Color[] { parseColor(strings[197]),
              parseColor(strings[476]) },
          strings[396], new Color[] { parseColor(strings[266]),
              parseColor(strings[296]) },
          strings[61], ColorPalette.gradientStart,
          strings[631], ColorPalette.gradientEnd,
          strings[344], new ColorUIResource(parseColor(strings[1044])),
          strings[1059], new Color[] { parseColor(strings[368]), parseColor(strings[1111]) },
          strings[976], buttonSpecialResources,
          strings[624], new Dimension(24, 24),
          strings[32], Icons.treeIcon(),
          strings[366], ColorPalette.separatorColor,
          strings[373], Color.decode(strings[571]),
          strings[36], Color.decode(strings[258]),
          strings[964], Color.WHITE,
          strings[193], BorderFactory.createEmptyBorder(1, 2, 1, 2),
          strings[925], getBlack(),
          strings[253], 8,
          strings[1240], Icons.radioButtonIcon(),
          strings[1032], Icons.radioButtonMenuItemIcon(),
          strings[453], new BorderUIResource.CompoundBorderUIResource(
              new RadioIconBorder(),
              new BasicBorders.MarginBorder()),
          strings[1161], labelMargin,
          strings[278], iconMargin,
          strings[261], null,
          strings[104], 10,
          strings[106], checkBoxIcon,
          strings[1174], Icons.checkBoxMenuItemIcon(),
          strings[1100], new BorderUIResource.CompoundBorderUIResource(
              new RadioIconBorder(),
              new BasicBorders.MarginBorder()),
          strings[334], labelMargin,
          strings[155], iconMargin,
          strings[357], new EmptyBorder(4, 4, 2, 0) {
            // Overrides paintBorder only, so this empty border still reserves 4 top, 4 left and 2
            // bottom pixels but draws nothing.
            @Override
            public void paintBorder(Component c, Graphics g, int x, int y, int w, int h) {
              // The sole effect of painting this border is this call on the Graphics the border
              // receives. Whatever it sets on that Graphics remains for code that paints with it
              // afterwards.
              applyRenderingHints(g);
            }
          },
          strings[175], new FontUIResource(ColorPalette.regularFont.deriveFont(16f)),
          strings[1251], ColorPalette.defaultFont,
          strings[1096], new FontUIResource(ColorPalette.regularFont.deriveFont(20f)),
          strings[196], ColorPalette.titleFont,
          strings[1171], new Color[] { getWhite(),
              new Color(255, 255, 255, 89) },
          strings[208], new Color[] { parseColor(strings[951]),
              new Color(255, 255, 255) },
          strings[456], new Color[] { getWhite(),
              Color.decode(strings[900]) },
          strings[389], null,
          strings[762], null,
          strings[761], false,
          strings[471], 4,
          strings[132], ColorPalette.borderColor,
          strings[1229], ColorPalette.shadowColor,
          strings[291], ColorPalette.shadowColor,
          strings[714], ColorPalette.foregroundColor,
          strings[653], ColorPalette.linkColor,
          strings[317], ColorPalette.backgroundColor,
          strings[558], new BorderUIResource.EmptyBorderUIResource(20, 20, 20, 20),
          strings[138], 17,
          strings[380], new ColorUIResource(parseColor(strings[64])),
          strings[690], new ColorUIResource(parseColor(strings[211])),
          strings[703], new Color[] { parseColor(strings[670]),
              parseColor(strings[630]) },
          strings[411], new Color[] { parseColor(strings[100]),
              parseColor(strings[1201]) },
          strings[370], new Color[] { parseColor(strings[60]),
              parseColor(strings[949]) },
          strings[724], ColorPalette.textColor(),
          strings[231], ColorPalette.lineColor,
          strings[287], getWhite(),
          strings[1244], getControlShadow(),
          strings[528], ColorPalette.textColor(),
          strings[803], ColorPalette.foregroundColor,
          strings[1064], ColorPalette.backgroundColor,
          strings[701], parseColor(strings[578]),
          strings[265], parseColor(strings[541]),
          strings[359], new ColorUIResource(parseColor(strings[275])),
          strings[1039], new ColorUIResource(parseColor(strings[955])),
          strings[271], new DimensionUIResource(12, 12),
          strings[917], treePlusMinusColor,
          strings[530], getControl(),
          strings[1148], ColorPalette.controlColor,
          strings[1215], ColorPalette.foregroundColor,
          strings[312], ColorPalette.backgroundColor,
          strings[172], getFocusColor(),
          strings[1135], ColorPalette.textColor(),
          strings[544], new ColorUIResource(parseColor(strings[1178])),
          strings[1140], ColorPalette.disabledColor(),
          strings[150], ColorPalette.inactiveColor,
          strings[68], ColorPalette.disabledColor(),
          strings[128], treePlusMinusColor,
          strings[232], new Color[] { parseColor(strings[887]),
              parseColor(strings[620]) },
          strings[1095], ColorPalette.shadowColor,
          strings[824], ColorPalette.foregroundColor,
          strings[885], ColorPalette.disabledColor(),
          strings[935], ColorPalette.backgroundColor,
          strings[122], entryDarkerResources,
          strings[207], menuResources,
          strings[1078], menuResourcesDarker,
          strings[470], namedPartsResources,
          strings[509], partsResources,
          strings[270], partsResourcesDarker,
          strings[772], new Color[] { parseColor(strings[490]),
              parseColor(strings[1205]) },
          strings[1204], 4,
          strings[183], 4,
          strings[740], false,
          strings[449], parseColor(strings[1034]),
          strings[1038], new Color[] { new Color(255, 255, 255, 255),
              parseColor(strings[260]) },
          strings[909], true,
          strings[424], new com.nokia.laf.borders.ScrollPaneBorder(),
          strings[602], new com.nokia.laf.scrollbar.ScrollPaneBorder(),
          strings[200], new BorderUIResource(BorderFactory.createEmptyBorder()),
          strings[115], new Color[] { parseColor(strings[141]),
              parseColor(strings[90]) },
          strings[1132], parseColor(strings[522]),
          strings[954], parseColor(strings[1118]),
          strings[764], createAlphaGradient(10, 16, 4),
          strings[744], new Color[] { parseColor(strings[192]),
              parseColor(strings[709]) },
          strings[320], new UIDefaults.ActiveValue() {
            // An ActiveValue, so every lookup of this key builds a new FilterHeaderPanel and no
            // two callers share one.
            @Override
            public Object createValue(UIDefaults table) {
              // Created on demand inside createValue, not while the table is built, so its
              // construction cost and any failure come at lookup time.
              return new FilterHeaderPanel();
            }
          },
          strings[199], BorderFactory2.tableHeaderBorder(),
          strings[971], viewHeaderShadowColor,
          strings[930], glassToolTipColor,
          strings[543], dockableFrameTitleImage,
          strings[388], defaultSeismographColor,
          strings[849], parseColor(strings[1124]),
          strings[569], getWhite(),
          strings[255], defaultSeismographColor,
          strings[1232], 8,
          strings[432], specialButtonBorder,
          strings[376], getControlTextFont(),
          strings[434], textMargin,
          strings[322], ColorPalette.regularFont,
          strings[94], new ColorUIResource(Color.decode(strings[1202])),
          strings[618], new ColorUIResource(Color.decode(strings[822])),
          strings[149], "+",
          strings[489], getWhite(),
          strings[324], new ColorUIResource(141, 174, 245),
          strings[1133], new ColorUIResource(parseColor(strings[723])),
          strings[1227], new ColorUIResource(123, 165, 225),
          strings[121], new ColorUIResource(19, 43, 78),
          strings[999], new ColorUIResource(123, 165, 225),
          strings[407], new ColorUIResource(parseColor(strings[34])),
          strings[527], hairIcon,
          strings[661], defaultSeismographColor,
          strings[1210], 8,
          strings[787], getWhite(),
          strings[672], menuIcon,
          strings[319], specialButtonBorder,
          strings[214], getControlTextFont(),
          strings[351], textMargin,
          strings[1081], ColorPalette.defaultFont,
          strings[1207], ColorPalette.defaultFont,
          strings[1022], defaultSeismographColor,
          strings[416], 8,
          strings[1225], getWhite(),
          strings[886], Icons.menuCheckIcon(),
          strings[1079], specialButtonBorder,
          strings[501], getControlTextFont(),
          strings[195], textMargin,
          strings[1098], ColorPalette.defaultFont,
          strings[648], ColorPalette.defaultFont,
          strings[997], defaultSeismographColor,
          strings[557], BorderFactory2.toolBarBorder(),
          strings[1192], new InsetsUIResource(4, 3, 3, 3),
          strings[889], -1,
          strings[716], 0,
          strings[1155], -5,
          strings[737], true,
          strings[1196], getControlTextFont(),
          strings[838], hairIcon,
          strings[1023], Icons.comboArrowIcon(),
          strings[745], ColorPalette.primaryColor(),
          strings[892], getWhite(),
          strings[1018], getWhite(),
          strings[250], BorderFactory2.toolTipBorder(),
          strings[641], ColorPalette.textColor(),
          strings[852], ColorPalette.accentColor,
          strings[1042], parseColor(strings[576]),
          strings[1085], getWhite(),
          strings[1242], new ColorUIResource(listDefaultBackgroundColor[0]),
          strings[262], BorderFactory2.splitPaneBorder(),
          strings[637], new DimensionUIResource(19, 6),
          strings[563], true,
          strings[251], new ColorUIResource(245, 240, 171),
          strings[778], menuCheckerColor,
          strings[959], new ColorUIResource(parseColor(strings[775])),
          strings[554], buttonOutgoingBorder,
          strings[579], new InsetsUIResource(4, 6, 4, 8),
          strings[91], new InsetsUIResource(1, 3, 1, 3),
          strings[140], new InsetsUIResource(0, 3, 1, 6),
          strings[549], new ColorUIResource(parseColor(strings[1188])),
          strings[877], new ColorUIResource(parseColor(strings[381])),
          strings[604], ColorPalette.backgroundColor,
          strings[1237], new ColorUIResource(parseColor(strings[952])),
          strings[112], ColorPalette.separatorColor,
          strings[263], new ColorUIResource(parseColor(strings[1129])),
          strings[448], new ColorUIResource(parseColor(strings[48])),
          strings[840], new Color[] { parseColor(strings[785]),
              parseColor(strings[809]) },
          strings[559], new ColorUIResource(parseColor(strings[948])),
          strings[598], false,
          strings[1010], new IconUIResource(hoverIcon),
          strings[535], secondaryButtonCommandResources,
          strings[1075], getFocusColor(),
          strings[483], new ColorUIResource(parseColor(strings[1193])),
          strings[353], new ColorUIResource(parseColor(strings[758])),
          strings[92], new UIDefaults.LazyInputMap(
              new Object[] {
                  strings[280], strings[252],
                  strings[903], strings[1027],
                  strings[216], strings[894],
                  strings[617], strings[108],
                  strings[27], strings[242],
                  strings[491], strings[315],
                  strings[590], strings[922],
                  strings[632], strings[537],
                  strings[743], strings[593], strings[793],
                  strings[316], strings[467],
                  strings[440], strings[438],
                  strings[176], strings[472],
                  strings[223], strings[492],
                  strings[855], strings[187],
                  strings[1125], strings[682],
                  strings[229], strings[97],
                  strings[290], strings[480],
                  strings[663], strings[628],
                  strings[355], strings[897],
                  strings[425], strings[1131], strings[799],
                  strings[318], strings[321],
                  strings[1219], strings[304],
                  strings[1040], strings[397],
                  strings[748], strings[308],
                  strings[858], strings[510],
                  strings[1033], strings[832],
                  strings[443], strings[236]
              }),
          strings[89], new Color[] { parseColor(strings[1116]) },
          strings[79], new Color[] { parseColor(strings[1216]) },
          strings[556], new ColorUIResource(parseColor(strings[513])),
          strings[1049], new ColorUIResource(parseColor(strings[717])),
          strings[62], new InsetsUIResource(3, 6, 4, 6),
          strings[73], new ColorUIResource(parseColor(strings[1130])),
          strings[987], buttonIncomingBorder,
          strings[890], new InsetsUIResource(3, 6, 4, 6),
          strings[1067], new InsetsUIResource(0, 3, 1, 6),
          strings[1072], buttonOutgoingBorder,
          strings[292], ColorPalette.hoverColor,
          strings[1138], ColorPalette.backgroundColor,
          strings[735], getFocusColor(),
          strings[1141], menuCheckerColor,
          strings[168], new com.nokia.laf.borders.MenuBorder(),
          strings[1083], true,
          strings[869], getFocusColor(),
          strings[937], new ColorUIResource(parseColor(strings[110])),
          strings[643], new InsetsUIResource(1, 0, 3, 2),
          strings[1169], ColorPalette.foregroundColor,
          strings[264], true,
          strings[153], new ColorUIResource(Color.decode(strings[213])),
          strings[932], new ColorUIResource(Color.decode(strings[116])),
          strings[398], new ColorUIResource(Color.decode(strings[550])),
          strings[878], ColorPalette.lightColor,
          strings[455], ColorPalette.darkColor,
          strings[474], parseColor(strings[669]),
          strings[539], parseColor(strings[1051]),
          strings[123], parseColor(strings[1175]),
          strings[962], contrastingColor,
          strings[520], new CompoundBorder(
              new TextFieldBorder2(),
              new BasicBorders.MarginBorder()),
          strings[1092], new CompoundBorder(
              new SpacedBorder(8, 8, 8, 8), null),
          strings[619], BorderFactory2.listBorder(),
          strings[986], new Insets(0, 1, 0, 4),
          strings[498], buttonNotRaisedResources,
          strings[44], buttonSpecialResources,
          strings[927], borderPurplesResources,
          strings[375], new Color[] { new Color(0, 0, 0, 8),
              new Color(0, 0, 0, 23), new Color(0, 0, 0, 40) },
          strings[753], BorderFactory.createEmptyBorder(5, 3, 5, 11),
          strings[1045], BorderFactory.createEmptyBorder(5, 3, 5, 26),
          strings[1186], BorderFactory.createEmptyBorder(1, 4, 2, 19),
          strings[754], BorderFactory.createEmptyBorder(5, 3, 5, 0),
          strings[794], BorderFactory.createEmptyBorder(1, 5, 2, 4),
          strings[746], BorderFactory.createEmptyBorder(0, 2, 0, 0),
          strings[349], BorderFactory.createEmptyBorder(1, 5, 1, 24),
          strings[512], BorderFactory.createEmptyBorder(5, 10, 5, 4),
          strings[184], BorderFactory.createEmptyBorder(3, 5, 3, 4),
          strings[589], BorderFactory.createEmptyBorder(3, 2, 3, 3),
          strings[1230], BorderFactory.createEmptyBorder(3, 1, 3, 16),
          strings[1053], BorderFactory.createEmptyBorder(3, 5, 3, 5),
          strings[883], BorderFactory.createEmptyBorder(5, 3, 5, 16),
          strings[545], BorderFactory.createEmptyBorder(0, 3, 0, 16),
          strings[511], new ColorUIResource(parseColor(strings[807])),
          strings[666], ColorPalette.selectionColor,
          strings[35], ColorPalette.foregroundColor,
          strings[1103], ColorPalette.backgroundColor,
          strings[1047], ColorPalette.foregroundColor,
          strings[961], ColorPalette.borderColor,
          strings[1055], new GradientPainter(regionRoundBorderScaleIt),
          strings[851], new CompoundBorder(
              new TextFieldBorder2(),
              new BasicBorders.MarginBorder()),
          strings[956], Icons.treeOpenIcon(),
          strings[943], Icons.treeClosedIcon(),
          strings[391], Icons.treeLeafIcon(),
          strings[974], 3,
          strings[1184], 0,
          strings[875], new ColorUIResource(parseColor(strings[363])),
          strings[540], new Insets(0, 0, 0, 12),
          strings[687], new Insets(1, 0, 0, 1),
          strings[127], BorderFactory2.treeBorder(),
          strings[1094], BorderFactory.createEmptyBorder(),
          strings[274], new SpacedBorder(),
          strings[567], new ColorUIResource(172, 172, 172),
          strings[494], new ColorUIResource(parseColor(strings[584])),
          strings[358], new ColorUIResource(parseColor(strings[339])),
          strings[755], contrastingColor,
          strings[898], ColorPalette.borderColor,
          strings[726], ColorPalette.backgroundColor,
          strings[860], ColorPalette.inactiveColor,
          strings[179], textComponentBorder,
          strings[75], ColorPalette.textColor(),
          strings[267], new ColorUIResource(new Color(255, 255, 255)),
          strings[767], new ColorUIResource(new Color(245, 245, 245)),
          strings[947], new ColorUIResource(parseColor(strings[564])),
          strings[1200], new ColorUIResource(128, 128, 128),
          strings[780], getCurrentTheme().getControlTextFont(),
          strings[677], new Color[] { parseColor(strings[649]),
              parseColor(strings[169]) },
          strings[710], Color.decode(strings[660]),
          strings[55], new ColorUIResource(parseColor(strings[627])),
          strings[362], crossedActiveAgentTreeLine,
          strings[452], createAlphaGradient(32, -3, 10),
          strings[103], ColorPalette.headerFont,
          strings[402], ColorPalette.smallFont,
          strings[650], new FontUIResource(ColorPalette.regularFont
              .deriveFont(Font.BOLD)),
          strings[148], Color.decode(strings[401]),
          strings[1003], ColorPalette.defaultFont,
          strings[69], primaryTextColor != null ? primaryTextColor : getSystemTextColor(),
          strings[529], ColorPalette.mutedColor,
          strings[707], new ColorUIResource(
              parseColor(strings[1249])),
          strings[156], new FontUIResource(ColorPalette.regularFont
              .deriveFont(40f)),
          strings[833], new FontUIResource(ColorPalette.secondaryFont
              .deriveFont(21f)),
          strings[382], new FontUIResource(ColorPalette.regularFont
              .deriveFont(18f)),
          strings[781], new FontUIResource(ColorPalette.regularFont
              .deriveFont(14f)),
          strings[646], new FontUIResource(ColorPalette.regularFont),
          strings[164], new FontUIResource(ColorPalette.secondaryFont
              .deriveFont(12f)),
          strings[428], new FontUIResource(ColorPalette.regularFont
              .deriveFont(12f).deriveFont(Font.BOLD)),
          strings[680], ColorPalette.defaultFont,
          strings[361], Pattern.compile(strings[752]),
          strings[82], ColorPalette.textColor(),
          strings[299], new ColorUIResource(
              parseColor(strings[1080])),
          strings[843], getBlack(),
          strings[907], getWhite(),
          strings[583], getBlack(),
          strings[107], BorderFactory2.panelBorder(),
          strings[356], Icons.expandedIcon(),
          strings[204], Icons.collapsedIcon(),
          strings[802], new ColorUIResource(121, 121, 121),
          strings[346], new Color[] { parseColor(strings[504]),
              parseColor(strings[481]) },
          strings[133], new ColorUIResource(
              parseColor(strings[1004])),
          strings[137], new ColorUIResource(
              parseColor(strings[256])),
          strings[747], new ColorUIResource(
              parseColor(strings[1122])),
          strings[285], new Color[] { Color.WHITE,
              Color.decode(strings[394]) },
          strings[102], Color.decode(strings[113]),
          strings[387], true,
          strings[1218], false,
          strings[1233], getCurrentTheme().getControlTextFont(),
          strings[633], ColorPalette.regularFont,
          strings[1136], BorderFactory2.scrollPaneBorder(),
          strings[863], ColorPalette.smallFont,
          strings[240], new Color[] { parseColor(strings[953]),
              parseColor(strings[40]) },
          strings[151], new ColorUIResource(new Color(0, 0, 0, 90)),
          strings[225], new ColorUIResource(new Color(0, 0, 0, 30)),
          strings[531], new ColorUIResource(46, 186, 24),
          strings[459], new Color(255, 255, 255, 190),
          strings[337], 30,
          strings[276], 8010,
          strings[1151], BorderFactory2.viewportBorder(),
          strings[435], BorderFactory.createEmptyBorder(),
          strings[1021], new Color[] {
              ColorPalette.baseColor().darker(),
              PlatformUtil.isDarkMode() ? ColorPalette.baseColor()
                  .brighter() : Color.decode(strings[119]) },
          strings[372], new ColorUIResource(
              parseColor(strings[338])),
          strings[1221], new Color[] { new Color(0, 0, 0, 6),
              new Color(0, 0, 0, 13), new Color(0, 0, 0, 27),
              new Color(0, 0, 0, 52) },
          strings[957], ColorPalette.mutedColor,
          strings[827], new ColorUIResource(
              parseColor(strings[918])),
          strings[404], ColorPalette.mutedColor,
          strings[335], ColorPalette.defaultFont,
          strings[1146], ColorPalette.smallFont,
          strings[42], buttonBack,
          strings[185], new ColorUIResource(
              parseColor(strings[1180])),
          strings[613], buttonBack,
          strings[553], ColorPalette.inactiveColor,
          strings[342], new BorderUIResource(
              WidgetBorders.shadowBorder()),
          strings[347], textComponentBorder,
          strings[57], new FontUIResource(ColorPalette.regularFont
              .deriveFont(14f)),
          strings[992], getSystemTextColor(),
          strings[182], new IconUIResource(
              IconFactory.informationIcon()),
          strings[1220], new IconUIResource(
              IconFactory.warningIcon()),
          strings[473], new IconUIResource(
              IconFactory.errorIcon()),
          strings[393], getControlInfo(),
          strings[725], getControlInfo(),
          strings[1123], getControlInfo(),
          strings[913], null,
          strings[671], getBlack(),
          strings[269], new BorderUIResource(BorderFactory.createEmptyBorder(3, 3, 2, 3)),
          strings[1056], 6,
          strings[978], 7,
          strings[1252], getCurrentTheme().getControlInfo(),
          strings[46], getWhite(),
          strings[134], new ColorUIResource(146, 145, 140),
          strings[1011], ColorPalette.disabledColor(),
          strings[570], ColorPalette.textColor(),
          strings[59], Icons.upArrowIcon(),
          strings[76], Icons.downArrowIcon(),
          strings[238], new Dimension(200, 21),
          strings[385], new Dimension(21, 200),
          strings[910], new ColorUIResource(166, 202, 240),
          strings[844], new ColorUIResource(68, 144, 223),
          strings[872], new ColorUIResource(56, 128, 224),
          strings[101], ColorPalette.baseColor(),
          strings[697], new ImageIcon(Icons.class.getResource(strings[447])),
          strings[791], new ImageIcon(Icons.class.getResource(strings[469])),
          strings[783], new ImageIcon(Icons.class.getResource(strings[1145])),
          strings[1203], new ImageIcon(Icons.class.getResource(strings[38])),
          strings[146], new ImageIcon(Icons.class.getResource(strings[243])),
          strings[667], new ImageIcon(Icons.class.getResource(strings[181])),
          strings[654], new ImageIcon(Icons.class.getResource(strings[1089])),
          strings[340], new ImageIcon(Icons.class.getResource(strings[323])),
          strings[235], new ImageIcon(Icons.class.getResource(strings[180])),
          strings[369], new ImageIcon(Icons.class.getResource(strings[257])),
          strings[674], new ImageIcon(Icons.class.getResource(strings[24])),
          strings[870], new ImageIcon(Icons.class.getResource(strings[403])),
          strings[823], Color.decode(strings[259]),
          strings[525], Color.decode(strings[1226]),
          strings[1041], ColorPalette.secondaryColor(),
          strings[1121], withAlpha(ColorPalette.secondaryColor(), 160),
          strings[486], Color.decode(strings[736]),
          strings[477], ColorPalette.borderColor,
          strings[219], new Color[] {
              Color.decode(strings[1071]),
              Color.decode(strings[85]) },
          strings[331], new Color[] {
              Color.decode(strings[905]),
              Color.decode(strings[1170]) },
          strings[871], new Color[] {
              parseColor(strings[655]),
              parseColor(strings[1015]) },
          strings[730], new Color[] {
              parseColor(strings[221]),
              parseColor(strings[56]) },
          strings[1109], ColorPalette.shadowColor,
          strings[592], ColorPalette.backgroundColor,
          strings[693], ColorPalette.controlColor,
          strings[685], new Color[] { new Color(0, 0, 0, 6),
              new Color(0, 0, 0, 17), new Color(0, 0, 0, 28) },
          strings[1144], Color.decode(strings[1099]),
          strings[1143], parseColor(strings[945]),
          strings[1091], ColorPalette.regularFont,
          strings[1107], true,
          strings[190], new InsetsUIResource(0, 0, 0, 0),
          strings[795], getFocusColor(),
          strings[902], new InsetsUIResource(4, 10, 0, 10),
          strings[722], new ColorUIResource(
              parseColor(strings[98])),
          strings[114], new InsetsUIResource(1, 10, 1, 9),
          strings[379], new InsetsUIResource(1, 1, 0, 1),
          strings[86], new InsetsUIResource(3, 0, 3, 0),
          strings[422], new InsetsUIResource(3, 0, 0, 4),
          strings[668], ColorPalette.borderColor,
          strings[973], new InsetsUIResource(3, 3, 5, 4),
          strings[805], new ColorUIResource(233, 233, 233),
          strings[765], segmentedButtonResources,
          strings[1181], segmentedButtonResources2,
          strings[284], BorderFactory2.tabbedPaneBorder(),
          strings[1168], new UIDefaults.LazyInputMap(
              new Object[] {
                  strings[1167],
                  strings[507],
                  strings[500],
                  strings[217],
                  strings[585],
                  strings[1214],
                  strings[1156], strings[514],
                  strings[427],
                  strings[30], strings[254],
                  strings[239],
                  strings[1250],
                  strings[367],
                  strings[348],
                  strings[159],
                  strings[503], strings[911],
                  strings[975],
                  strings[712], strings[484],
                  strings[66],
                  strings[93], strings[50],
                  strings[705],
                  strings[1234]
              }),
          strings[466], new Color[] { parseColor(strings[84]),
              parseColor(strings[942]) },
          strings[126], new Color[] { parseColor(strings[719]),
              parseColor(strings[423]) },
          strings[1017], new Color(0, 0, 0, 5),
          strings[1163], new ColorUIResource(
              parseColor(strings[189])),
          strings[1162], new ColorUIResource(
              parseColor(strings[696])),
          strings[1076], getControlInfo(),
          strings[72], primaryControlColor,
          strings[981], Color.decode(strings[328]),
          strings[1058], primaryControlColor,
          strings[1102], ColorPalette.selectionColor,
          strings[233], ColorPalette.backgroundColor,
          strings[859], new ColorUIResource(
              parseColor(strings[1008])),
          strings[1126], new ColorUIResource(
              parseColor(strings[769])),
          strings[901], primaryControlColor,
          strings[1189], primaryControlColor,
          strings[699], parseColor(strings[37]),
          strings[1142], new ColorUIResource(
              withAlpha(Color.decode(strings[497]), 180)),
          strings[1228], Color.decode(strings[801]),
          strings[702], new ColorUIResource(230, 230, 230),
          strings[1019], new ColorUIResource(
              Color.decode(strings[1046])),
          strings[819], primaryControlColor,
          strings[202], getCurrentTheme().getControlInfo(),
          strings[862], new Color(0, 0, 0, 13),
          strings[1139], tabBorder,
          strings[842], tabBorder,
          strings[656], getCurrentTheme().getControlInfo(),
          strings[1213], ColorPalette.foregroundColor,
          strings[124], ColorPalette.borderColor,
          strings[1001], contrastingColor,
          strings[636], ColorPalette.baseColor(),
          strings[1159], ColorPalette.baseColor(),
          strings[924], new ColorUIResource(238, 238, 238),
          strings[715], new ColorUIResource(230, 230, 230),
          strings[28], new ColorUIResource(parseColor(strings[581])),
          strings[692], new ColorUIResource(
              parseColor(strings[673])),
          strings[230], Color.decode(strings[417]),
          strings[1246], new ColorUIResource(
              parseColor(strings[588])),
          strings[573], new ColorUIResource(
              parseColor(strings[980])),
          strings[1197], ColorPalette.gridColor,
          strings[1024], new BorderUIResource(
              new EmptyBorder(0, 0, 0, 13)),
          strings[1241], new ColorUIResource(
              parseColor(strings[1020])),
          strings[977], ColorPalette.lineColor,
          strings[861], ColorPalette.foregroundColor,
          strings[1106], new GradientPainter.Secondary(regionRoundBorderScaleIt),
          strings[914], new BorderUIResource.CompoundBorderUIResource(
              new InputBorder(),
              new BasicBorders.MarginBorder()),
          strings[313], Color.decode(strings[813]),
          strings[906], new ColorUIResource(
              parseColor(strings[74])),
          strings[1077], new ColorUIResource(Color
              .decode(strings[815])),
          strings[310], Color.decode(strings[621]),
          strings[117], new ColorUIResource(Color
              .decode(strings[921])),
          strings[1066], new ColorUIResource(Color
              .decode(strings[595])),
          strings[1127], BorderFactory2.dialogBorder(),
          strings[392], ColorPalette.defaultFont,
          strings[51], ColorPalette.borderColor,
          strings[826], new Color[] { parseColor(strings[485]),
              parseColor(strings[464]) },
          strings[874], ColorPalette.selectionColor,
          strings[1208], ColorPalette.foregroundColor,
          strings[228], getBlack(),
          strings[561], ColorPalette.lineColor,
          strings[865], new com.nokia.laf.borders.SeparatorBorder(),
          strings[665], tabBorder,
          strings[542], ColorPalette.foregroundColor,
          strings[1119], ColorPalette.smallFont,
          strings[989], ColorPalette.foregroundColor,
          strings[828], new com.nokia.laf.borders.ComboBorder(),
          strings[247], BorderFactory2.comboBoxBorder(),
          strings[548], new TableCellPainter.Gradient(regionRoundBorderScaleIt),
          strings[854], getFocusColor(),
          strings[413], ColorPalette.borderColor,
          strings[350], ImageLoader.load(strings[426]),
          strings[67], new TableCellPainter.Gradient(regionRoundBorderScaleIt),
          strings[970], new TableCellPainter.Gradient(regionRoundBorderScaleIt),
          strings[950], emblemSelected,
          strings[186], splitLineBottomColor,
          strings[395], new Color[] { new Color(0, 0, 0, 5),
              new Color(0, 0, 0, 9), new Color(0, 0, 0, 18) },
          strings[327], new ColorUIResource(
              parseColor(strings[704])),
          strings[463], Color.decode(strings[482]),
          strings[178], Color.decode(strings[431]),
          strings[1115], new ColorUIResource(
              parseColor(strings[343])),
          strings[400], 7,
          strings[1154], false,
          strings[1105], primaryControlColor,
          strings[873], 4,
          strings[969], 25,
          strings[601], 19,
          strings[1037], new BorderUIResource.LineBorderUIResource(new Color(141, 174, 245)),
          strings[796], new UIDefaults.LazyValue() {
            // A LazyValue is resolved on the first lookup. UIDefaults then stores the returned
            // icon in place of the LazyValue, so later lookups share that one icon.
            @Override
            public Object createValue(UIDefaults table) {
              // The two arrow entries differ only in this boolean argument: true here and false in
              // the next entry.
              return Icons.arrowIcon(true);
            }
          },
          strings[985], new UIDefaults.LazyValue() {
            // Same lazy pattern as the entry above. The icon is made on first lookup and cached by
            // UIDefaults after that.
            @Override
            public Object createValue(UIDefaults table) {
              // The false variant of the arrow icon.
              return Icons.arrowIcon(false);
            }
          },
          strings[896], new UIDefaults.LazyValue() {
            // The close icon is built lazily, so creating it is deferred until the first lookup of
            // its key.
            @Override
            public Object createValue(UIDefaults table) {
              // The icon returned here replaces this LazyValue in the table after the first
              // lookup.
              return Icons.closeIcon();
            }
          },
          strings[926], new IconUIResource(new SizedIcon(0, 0)),
          strings[1112], new IconUIResource(new SizedIcon(0, 0)),
          strings[652], getBlack(),
          strings[893], false,
          strings[371], new ColorUIResource(198, 216, 252),
          strings[1016], new ColorUIResource(198, 216, 252),
          strings[825], new InsetsUIResource(0, 2, 0, 0),
          strings[995], new Color(ColorPalette.baseColor().getRGB()),
          strings[226], new Color(ColorPalette.baseColor().getRGB()),
          strings[442], contrastingColor,
          strings[552], ColorPalette.baseColor(),
          strings[282], new BorderUIResource(BorderFactory.createEmptyBorder(1, 6, 0, 4)),
          strings[565], parseColor(strings[332]),
          strings[309], parseColor(strings[1061]),
          strings[352], BorderFactory2.frameBorder(),
          strings[1108], new CellBorder(),
          strings[741], new CellBorder(),
          strings[1014], jTableComponentFactory,
          strings[920], new GradientPainter.Secondary(regionRoundBorderScaleIt),
          strings[711], contrastingColor,
          strings[281], new BorderUIResource(BorderFactory.createEmptyBorder()),
          strings[414], new ColorUIResource(
              parseColor(strings[1013])),
          strings[580], new ColorUIResource(
              parseColor(strings[968])),
          strings[960], parseColor(strings[996]),
          strings[29], 83,
          strings[517], new UIDefaults.LazyInputMap(
              new Object[] {
                  strings[160], strings[831],
                  strings[493], strings[635],
                  strings[944], strings[436],
                  strings[487], strings[839]
              }),
          strings[136], 79,
          strings[675], new ScaledIcon(18, 18, loadIcon(strings[908]), 0),
          strings[884], new ScaledIcon(18, 18, loadIcon(strings[634]), 0),
          strings[994], new ScaledIcon(18, 18, IconFactory.questionIcon(), 0),
          strings[963], new ScaledIcon(18, 18, loadIcon(strings[468]), 0),
          strings[390], new ScaledIcon(18, 18, loadIcon(strings[326]), 0),
          strings[54], new IconUIResource(IconFactory.searchIcon()),
          strings[1137], makeIcon(getClass(), strings[289]),
          strings[222], makeIcon(getClass(), strings[967]),
          strings[475], new ScaledIcon(16, 16, loadIcon(strings[1068]), 0),
          strings[1104], makeIcon(getClass(), strings[1217]),
          strings[1152], new Color(0, 0, 0, 3),
          strings[695], buttonOutgoingBorder,
          strings[820], new InsetsUIResource(6, 6, 5, 6),
          strings[958], new InsetsUIResource(1, 6, 2, 6),
          strings[681], ColorPalette.hoverColor,
          strings[302], ColorPalette.backgroundColor,
          strings[152], menuCheckerColor,
          strings[891], Icons.stateIcon(strings[555], strings[560], strings[460], strings[333]),
          strings[205], Icons.stateIcon(strings[622], strings[1070], strings[130], strings[1026]),
          strings[458], Icons.stateIcon(strings[496], strings[812], strings[895], strings[934]),
          strings[814], Icons.stateIcon(strings[1160], strings[365], strings[591], strings[786]),
          strings[1012], new ColorUIResource(213, 213, 218),
          strings[562], ColorPalette.disabledColor(),
          strings[1212], false,
          strings[49], 160,
          strings[1120], regionRoundBorderColor,
          strings[445], disabledInputResources,
          strings[1084], BorderFactory2.internalFrameBorder(),
          strings[551], ColorPalette.separatorColor,
          strings[1110], false,
          strings[521], false,
          strings[915], false,
          strings[158], false,
          strings[713], new PlaceholderIcon(),
          strings[850], makeIcon(getClass(), strings[615]),
          strings[142], makeIcon(getClass(), strings[1166]),
          strings[904], makeIcon(getClass(), strings[1054]),
          strings[31], ColorPalette.separatorColor,
          strings[739], ColorPalette.separatorColor,
          strings[384], new Color[] { parseColor(strings[227]),
              parseColor(strings[568]) },
          strings[606], splitPaneControlColor,
          strings[1239], ColorPalette.borderColor,
          strings[733], new Color[] { parseColor(strings[1165]),
              parseColor(strings[210]) },
          strings[405], new Color[] { parseColor(strings[1247]),
              parseColor(strings[853]) },
          strings[928], new Color[] { parseColor(strings[1238]),
              parseColor(strings[293]) },
          strings[364], Color.decode(strings[71]),
          strings[938], new Color[] { ColorPalette.baseColor(),
              ColorPalette.baseColor().brighter(),
              Color.decode(strings[768]) },
          strings[939], getCurrentTheme().getControlTextFont()
              .deriveFont(14f),
          strings[846], new BorderUIResource.MatteBorderUIResource(
              16, 16, 0, 16, primaryControlTextColor),
          strings[523], windowBorder,
          strings[206], windowBorder,
          strings[546], windowBorder,
          strings[835], windowBorder,
          strings[1223], windowBorder,
          strings[1048], windowBorder,
          strings[965], windowBorder,
          strings[594], new BorderUIResource.MatteBorderUIResource(
              16, 16, 0, 16, primaryControlTextColor),
          strings[174], new Color[] {
              new Color(0, 0, 0, 3),
              new Color(0, 0, 0, 8),
              new Color(0, 0, 0, 15),
              new Color(0, 0, 0, 24),
              new Color(0, 0, 0, 34),
              new Color(0, 0, 0, 42),
              new Color(0, 0, 0, 52),
              new Color(0, 0, 0, 62),
              new Color(0, 0, 0, 74),
              new Color(0, 0, 0, 86) },
          strings[811], new Color[] { parseColor(strings[177]),
              parseColor(strings[856]) },
          strings[45], new Color[] { parseColor(strings[881]),
              parseColor(strings[129]) },
          strings[729], new Color[] { parseColor(strings[131]),
              parseColor(strings[1117]) },
          strings[547], new Color[] {
              new Color(216, 140, 125),
              new Color(216, 140, 125) },
          strings[65], new Color[] { parseColor(strings[300]),
              parseColor(strings[640]) },
          strings[731], new Color[] { parseColor(strings[777]),
              parseColor(strings[1182]) },
          strings[305], new ColorUIResource(
              parseColor(strings[249])),
          strings[311], listDefaultBackgroundColor,
          strings[721], true,
          strings[639], true,
          strings[1134], Color.decode(strings[1113]),
          strings[1173], Color.decode(strings[1222]),
          strings[198], new Color[] {
              Color.decode(strings[599]),
              Color.decode(strings[679]) },
          strings[979], new Color[] {
              Color.decode(strings[779]),
              Color.decode(strings[96]) },
          strings[577], 22,
          strings[1231], 5,
          strings[410], null,
          strings[125], Color.decode(strings[399]),
          strings[441], Color.decode(strings[1006]),
          strings[415], new Color[] {
              parseColor(strings[658]),
              parseColor(strings[154]),
              Color.decode(strings[1177]) },
          strings[784], new Color[] { parseColor(strings[191]),
              parseColor(strings[946]),
              Color.decode(strings[144]) },
          strings[1052], new UIDefaults.LazyInputMap(
              new Object[] {
                  strings[1195],
                  strings[1087],
                  strings[916],
                  strings[99], strings[941],
                  strings[605],
                  strings[77], strings[1000],
                  strings[139],
                  strings[1236],
                  strings[465],
                  strings[39], strings[1036],
                  strings[419],
                  strings[237],
                  strings[1198],
                  strings[804],
                  strings[457],
                  strings[1114],
                  strings[609],
                  strings[1179],
                  strings[1057],
                  strings[1147],
                  strings[836],
                  strings[829], strings[990],
                  strings[1150],
                  strings[478], strings[306],
                  strings[919],
                  strings[763], strings[782],
                  strings[1101],
                  strings[771], strings[597],
                  strings[888],
                  strings[33], strings[70],
                  strings[314], strings[760],
                  strings[644], strings[354],
                  strings[1005], strings[1185],
                  strings[1088], strings[1097],
                  strings[933], strings[444],
                  strings[797],
                  strings[63], strings[524],
                  strings[864], strings[867],
                  strings[430], strings[215],
                  strings[147], strings[1069],
                  strings[1073], strings[499],
                  strings[437], strings[738],
                  strings[109], strings[52],
                  strings[406],
                  strings[325], strings[574],
                  strings[454], strings[1086],
                  strings[165], strings[536],
                  strings[1172], strings[629],
                  strings[201], strings[80],
                  strings[408],
                  strings[1028], strings[83],
                  strings[171],
                  strings[173], strings[774],
                  strings[645], strings[120],
                  strings[532], strings[1030],
                  strings[684], strings[678],
                  strings[1187], strings[330],
                  strings[1062], strings[286],
                  strings[689], strings[1082],
                  strings[749], strings[1164],
                  strings[135], strings[220],
                  strings[788], strings[378] }) };
      // Writes all pairs in array order, so if a key appears twice the later value wins, and null
      // values remove keys. Metal's entries that share a key are replaced, while its other entries
      // stay. UIDefaults fires one property change for the whole batch.
      defaults.putDefaults(defaultsTable);

      // Checks the platform mode again, separately from the checks made while the table was built,
      // so a mode change during this method could mix light and dark values.
      if (PlatformUtil.isDarkMode()) {
        // Runs after putDefaults, so any key it sets overrides the value just stored above.
        addDefaults(defaults);
      }
      // Uses the copy taken at entry. The toggle is skipped whenever an earlier step threw, since
      // execution never reaches this line then.
      if (bypassing) {
        // Flips rather than sets the flag, so its final state depends on how many installs have
        // run with the flag set.
        GraphicsUtil.debugMode = !GraphicsUtil.debugMode;
      }
    } catch (Exception e) {
      // Rethrows the same exception unchanged. Entries already written by the superclass call or
      // by putDefaults stay in the table, and the debugMode toggle does not happen.
      throw e;
    }
  }

}
