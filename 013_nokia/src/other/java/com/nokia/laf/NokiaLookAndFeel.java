/*
 * Builds the Swing component defaults for a look and feel layered on Metal. Metal installs its own
 * defaults first; then one method assembles 737 key/value slots and writes them over that table in
 * a single putDefaults call. Keys, and most colour, image and key-binding specs, are fetched by
 * position from the static STRINGS table, so each pair ties one index used as a key to the value
 * built beside it. Colours, gradients, insets, borders and icons are mostly built once as locals
 * so several keys can share one object. Dark-mode overrides are applied after the table is written
 * so that they win. A nested image filter maps pixels to grey levels confined to a chosen range.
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

import com.nokia.laf.borders.ComboBoxBorder;
import com.nokia.laf.borders.IconIndicatorBorder;
import com.nokia.laf.borders.InternalFrameBorder;
import com.nokia.laf.borders.ListItemBorder;
import com.nokia.laf.borders.PaddedBorder;
import com.nokia.laf.borders.RoundedBorder;
import com.nokia.laf.borders.ScrollBorder;
import com.nokia.laf.borders.SeparatorBorder;
import com.nokia.laf.borders.TableHeaderBorder;
import com.nokia.laf.borders.TextFieldBorder;
import com.nokia.laf.borders.ToolTipBorder;
import com.nokia.laf.borders.TreeBorder;
import com.nokia.laf.painters.FlatPainter;
import com.nokia.laf.painters.GradientPainter;
import com.nokia.laf.scrollbar.ScrollBarPainter;
import com.nokia.laf.table.TableRenderer;
import com.nokia.laf.util.LafUtils;
import com.nokia.widgets.Borders;
import com.nokia.widgets.icons.CloseIcon;
import com.nokia.widgets.icons.EmptyIcon;
import com.nokia.widgets.icons.IconFactory;
import com.nokia.widgets.icons.ScaledIcon;
import com.nokia.widgets.util.LocalizedText;
import com.nokia.widgets.util.NumberUtil;

/**
 * Subclass of Metal whose shown work is overriding the component defaults; it also declares
 * KeyEventPostProcessor and PropertyChangeListener, so one instance can be registered to see key
 * events after dispatch and to receive property change events.
 */
public class NokiaLookAndFeel extends MetalLookAndFeel implements KeyEventPostProcessor, PropertyChangeListener {

	/**
	 * A static final field without an initializer here must be assigned exactly once while the
	 * class initializes; every caller of NAME sees that single value.
	 */
	public static final String NAME;
	/**
	 * The static fields from here down belong to the class rather than to an instance, so every
	 * instance of this look and feel reads and writes the same values.
	 */
	private static boolean enabled;
	private static int mode;
	private static PropertyChangeListener listener;
	private static JFrame frame;
	/**
	 * Public and mutable. initComponentDefaults reads it once on entry, and if it is non-zero
	 * then, LafUtils.counter is incremented after all defaults have been installed.
	 */
	public static int depth;
	/**
	 * Positional string table. Keys, colour specs, resource paths and key-binding strings are all
	 * fetched as STRINGS[n], so inserting or removing an entry shifts every later index and
	 * silently pairs keys with the wrong values.
	 */
	private static final String[] STRINGS;

	// Maps every pixel to its luminance, rescaled into the range [low, high]
	private static class LuminanceRangeFilter extends RGBImageFilter {

		/**
		 * Lower end of the output grey range, added after the luminance has been scaled.
		 */
		private float offset;
		/**
		 * Fraction of the 0..255 span that the output covers, (high - low) / 255; for example low
		 * 64 and high 192 give 128 / 255, about 0.502.
		 */
		private float scale;

		/**
		 * Expects 0 <= low <= high <= 255. Under that rule every output stays inside [low, high]:
		 * the brightest input gives 255.5 * scale + low, at most high + 0.5, which truncates to
		 * high, and black gives 0.5 * scale + low, at least low.
		 */
		LuminanceRangeFilter(int low, int high) {
			// filterRGB ignores x and y, so RGBImageFilter may filter an IndexColorModel image's
			// palette once instead of each pixel; this flag permits that shortcut.
			canFilterIndexColorModel = true;
			offset = low;
			scale = (high - low) / 255.0F;
		}

		@Override
		public int filterRGB(int x, int y, int rgb) {
			// The three weights sum to 1.0; 0.5 is added before scaling, and the int cast
			// truncates afterwards. Example for 0xFF8040 with low 64 and high 192: 54.19 + 91.57 +
			// 4.61 + 0.5 = 150.87, times 0.502 gives 75.73, plus 64 gives 139.73, so gray is 139.
			// Math.min caps only the top end, which is why the constructor's range rule matters.
			int gray = Math.min(255,
					(int) ((0.2125F * (rgb >> 16 & 0xff) + 0.7154F * (rgb >> 8 & 0xff) + 0.0721F * (rgb & 0xff) + 0.5F)
							* scale + offset));
			// rgb & ~0xffffff keeps the input's top byte, its alpha, and the same gray goes into
			// red, green and blue, so 139 yields 0x8B8B8B under the original transparency.
			return rgb & ~0xffffff | gray << 16 | gray << 8 | gray << 0;
		}
	}

	@Override
	protected void initComponentDefaults(UIDefaults defaults) {
		// Captured before any other work, so the counter step at the end depends on depth as it
		// was on entry, not on what it becomes while the defaults are being built.
		int currentDepth = depth;
		// Must stay first: putDefaults below overwrites the keys Metal has just set, and keys
		// written here are left alone only where this table does not mention them.
		super.initComponentDefaults(defaults);
		Icon optionPaneIcon = LafIcons.getOptionPaneIcon();
		// Insets objects are mutable and each of these two is stored under two keys (slots 295 and
		// 309, and slots 297 and 311), so a change made through one key shows under the other.
		InsetsUIResource topLevelInsets = new InsetsUIResource(3, 0, 4, 2);
		InsetsUIResource popupInsets = new InsetsUIResource(0, 0, 0, 2);
		// These borders and icons are built once and stored under several keys later:
		// scrollPaneBorder at slots 599, 657 and 1337, contentBorder at 483, 521 and 539, and
		// collapseIcon at 519. Every lookup of those keys hands out the same instance.
		Border scrollPaneBorder = LafBorders.createScrollPaneBorder();
		Border focusBorder = LafBorders.createFocusBorder();
		Border contentBorder = LafBorders.createContentBorder();
		Icon collapseIcon = LafIcons.getCollapseIcon();
		// A single ListItemBorder serves slots 1129, 1131 and 1203, so all three keys return the
		// same border object.
		ListItemBorder listItemBorder = new ListItemBorder();
		Border toolBarBorder = LafBorders.createToolBarBorder();
		EmptyIcon emptyIcon = new EmptyIcon(16, 16);
		// ActiveValue is evaluated on every lookup, so each get of its key builds a fresh
		// Renderers.Default and no two components share one renderer instance; a LazyValue would
		// instead be created once and then cached.
		UIDefaults.ActiveValue rendererValue = new UIDefaults.ActiveValue() {
			@Override
			public Object createValue(UIDefaults defaults) {
				return new Renderers.Default();
			}
		};
		// One compound border, the rounded outline outside with 3, 5, 2, 5 padding inside, wrapped
		// as a UIResource and shared by slots 929 and 933.
		BorderUIResource roundedBorder = new BorderUIResource(BorderFactory.createCompoundBorder(new RoundedBorder(),
				BorderFactory.createEmptyBorder(3, 5, 2, 5)));
		// Two-stop gradients whose endpoints are parsed from the string table. Each array object
		// goes in under several keys; focusGradient sits at slots 47 and 49 and, as
		// tabFocusGradient, at 707. Changing an element through one key therefore changes it for
		// all of them.
		Color[] focusGradient = { LafUtils.parseColor(STRINGS[563]), LafUtils.parseColor(STRINGS[1217]) };
		Color[] hoverGradient = { LafUtils.parseColor(STRINGS[1244]), LafUtils.parseColor(STRINGS[688]) };
		Color[] pressedGradient = { LafUtils.parseColor(STRINGS[650]), LafUtils.parseColor(STRINGS[700]) };
		Color[] armedGradient = { LafUtils.parseColor(STRINGS[278]), LafUtils.parseColor(STRINGS[260]) };
		// trackGradient is the same array as lightGrayGradient, not a copy, so slots 59, 61 and
		// 209 all hold one object with grey stops 238 and 232.
		Color[] lightGrayGradient = { new ColorUIResource(238, 238, 238), new ColorUIResource(232, 232, 232) };
		Color[] trackGradient = lightGrayGradient;
		// A single white ColorUIResource is reused inside the highlight arrays below, as their
		// first two stops.
		ColorUIResource white = new ColorUIResource(255, 255, 255);
		Color[] tintGradient = { LafUtils.parseColor(STRINGS[399]), LafUtils.parseColor(STRINGS[887]) };
		// These three are aliases, not copies: the tab keys receive the very arrays used for
		// focus, hover and tint.
		Color[] tabFocusGradient = focusGradient;
		Color[] tabHoverGradient = hoverGradient;
		Color[] tabTintGradient = tintGradient;
		// Four-stop arrays for the normal state whose greys darken toward the end; the fill runs
		// 244, 234, 218, 213. The pressed arrays and the header arrays below follow the same
		// four-stop layout with slightly different greys.
		Color[] buttonFill = { new ColorUIResource(244, 244, 244), new ColorUIResource(234, 234, 234),
				new ColorUIResource(218, 218, 218), new ColorUIResource(213, 213, 213) };
		Color[] buttonHighlight = { white, white, new ColorUIResource(242, 242, 242),
				new ColorUIResource(237, 237, 237) };
		Color[] buttonBorder = { new ColorUIResource(204, 204, 204), new ColorUIResource(200, 200, 200),
				new ColorUIResource(180, 180, 180), new ColorUIResource(176, 176, 176) };
		Color[] pressedButtonFill = { new ColorUIResource(249, 249, 249), new ColorUIResource(235, 235, 235),
				new ColorUIResource(218, 218, 218), new ColorUIResource(208, 208, 208) };
		Color[] pressedButtonHighlight = { white, white, new ColorUIResource(242, 242, 242),
				new ColorUIResource(234, 234, 234) };
		Color[] pressedButtonBorder = { new ColorUIResource(214, 214, 214), new ColorUIResource(200, 200, 200),
				new ColorUIResource(180, 180, 180), new ColorUIResource(174, 174, 174) };
		Color[] headerFill = { new ColorUIResource(248, 248, 248), new ColorUIResource(235, 235, 235),
				new ColorUIResource(218, 218, 218), new ColorUIResource(211, 211, 211) };
		Color[] headerHighlight = { white, white, new ColorUIResource(242, 242, 242),
				new ColorUIResource(235, 235, 235) };
		// Selection gradients in two strengths, active and inactive, stored at slots 163 and 165.
		Color[] selectionGradient = { new ColorUIResource(190, 217, 253), new ColorUIResource(139, 172, 245) };
		Color[] inactiveSelectionGradient = { new ColorUIResource(210, 226, 248), new ColorUIResource(183, 202, 244) };
		Color[] warningGradient = { new ColorUIResource(255, 240, 0), new ColorUIResource(253, 213, 146) };
		Color[] fadeGradient = { new ColorUIResource(167, 166, 191), new ColorUIResource(254, 254, 254) };
		// All four stops are the colour that getSelectionColor returns at this moment, read four
		// times. This one array object feeds the painters at slots 755, 1169, 1215, 1223, 1225 and
		// 1297.
		Color[] selectionColors = { LafPalette.getSelectionColor(), LafPalette.getSelectionColor(),
				LafPalette.getSelectionColor(), LafPalette.getSelectionColor() };
		// Plain Color values with alpha 222 of 255, about 87 percent opaque. They are not
		// UIResource instances, unlike most colours here.
		Color[] translucentColors = { new Color(248, 248, 248, 222), new Color(205, 225, 250, 222),
				new Color(205, 225, 250, 222), new Color(205, 225, 250, 222) };
		Color[] panelGradient = { new ColorUIResource(211, 211, 223), white };
		// Resolved against this class's own package by class literal. If getResource finds nothing
		// it returns null and new ImageIcon(null) throws NullPointerException, so this resource
		// must exist for the method to finish at all.
		ImageIcon logoIcon = new ImageIcon(NokiaLookAndFeel.class.getResource(STRINGS[793]));
		InsetsUIResource tabPadding = new InsetsUIResource(4, 5, 3, 5);
		// Optional override for the system text colour, taken from a system property. Whether
		// parseColor returns null or throws for an absent or malformed value, customTextColor
		// stays null, and slot 829 falls back to getSystemTextColor().
		ColorUIResource customTextColor = null;
		try {
			Color color = LafUtils.parseColor(System.getProperty(STRINGS[1205]));
			if (color != null) {
				customTextColor = new ColorUIResource(color);
			}
		} catch (Exception ex) {}
		// lightShades is stored only at slot 1395. Its length and contents come entirely from
		// createShades.
		Color[] lightShades = createShades(6, 9, 7);
		// Three near-transparent blacks with alpha 4, 6 and 12, stored at slot 1229.
		Color[] faintShadow = { new Color(0, 0, 0, 4), new Color(0, 0, 0, 6), new Color(0, 0, 0, 12) };
		ColorUIResource lineColor = new ColorUIResource(LafUtils.parseColor(STRINGS[204]));
		Color matteColor = LafUtils.parseColor(STRINGS[1271]);
		ColorUIResource hoverColor = new ColorUIResource(LafUtils.parseColor(STRINGS[865]));
		// Eight translucent blacks with rising arguments from 5 to 92. The array's length of 8
		// also sizes the target array for reversedShades below.
		Color[] alphaRamp = { LafUtils.translucentBlack(5), LafUtils.translucentBlack(15),
				LafUtils.translucentBlack(26), LafUtils.translucentBlack(37), LafUtils.translucentBlack(48),
				LafUtils.translucentBlack(60), LafUtils.translucentBlack(75), LafUtils.translucentBlack(92) };
		// Arrays.asList is a fixed-size view over the array that createShades returned, so
		// Collections.reverse reverses that array in place, and both derived arrays below see the
		// reversed order.
		List shadeList = Arrays.asList(createShades(7, 9, 8));
		Collections.reverse(shadeList);
		// toArray fills the passed 8-slot array when the list has at most 8 elements, and writes
		// null just after the last element when it has fewer. When the list is longer it allocates
		// a new array of the right size.
		Color[] reversedShades = (Color[]) shadeList.toArray(new Color[alphaRamp.length]);
		// subList(4, size) throws IndexOutOfBoundsException if the list has fewer than 4 elements.
		// With 8 elements it yields reversed positions 4 to 7, which are the original elements 3,
		// 2, 1 and 0 in that order.
		Color[] reversedTail = (Color[]) shadeList.subList(4, shadeList.size()).toArray(new Color[4]);
		// Shared alpha of 185 of 255, about 73 percent opaque, for the five toolbar tones below.
		// They step from 235, 236, 239 down to 183, 183, 186 and are stored at slots 129 to 137.
		int alpha = 185;
		// White at alpha 170, stored at slot 161.
		Color glossColor = new Color(255, 255, 255, 170);
		Color toolBarTop = new Color(235, 236, 239, alpha);
		Color toolBarUpper = new Color(229, 230, 232, alpha);
		Color toolBarLower = new Color(216, 217, 219, alpha);
		Color toolBarBottom = new Color(196, 196, 199, alpha);
		Color toolBarEdge = new Color(183, 183, 186, alpha);
		// menuBackground fills slots 473, 479, 513, 531 and 549, so all those keys share one
		// ColorUIResource.
		ColorUIResource menuBackground = new ColorUIResource(LafUtils.parseColor(STRINGS[1108]));
		Color[] darkShades = createShades(42, -4, 10);
		// Another ActiveValue, so every lookup of slot 463's key builds a new TableRenderer
		// instead of sharing one.
		UIDefaults.ActiveValue tableRendererValue = new UIDefaults.ActiveValue() {
			@Override
			public Object createValue(UIDefaults defaults) {
				return new TableRenderer();
			}
		};
		// statusGradient goes in whole at slot 1445, and its first stop, rewrapped as a
		// ColorUIResource, goes in at slot 585.
		Color[] statusGradient = { LafUtils.parseColor(STRINGS[1000]), LafUtils.parseColor(STRINGS[756]) };
		// One separator colour backs slots 1095, 1099, 1109, 1111, 1123 and 1245.
		ColorUIResource separatorColor = new ColorUIResource(LafUtils.parseColor(STRINGS[1077]));
		// One SeparatorBorder instance serves seven keys, slots 1413 through 1425, so they all
		// return the same border.
		SeparatorBorder separatorBorder = new SeparatorBorder();
		// Chosen once: the Metal theme's black in dark mode and its white otherwise. textContrast
		// is the same object and fills slots 697, 787, 1139, 1279 and 1299.
		ColorUIResource contrastColor = NumberUtil.isDarkMode() ? getBlack() : getWhite();
		ColorUIResource textContrast = contrastColor;
		// Flat array for UIDefaults.putDefaults. Each even slot holds a key and the next odd slot
		// holds its value, so 1474 slots carry 737 pairs. A new pair needs the size raised by two,
		// with its key on an even index.
		Object[] backupDefs = new Object[1474];
		backupDefs[0] = STRINGS[617];
		backupDefs[1] = LafBorders.createButtonBorder();
		backupDefs[2] = STRINGS[1254];
		// Primitive ints such as 9 are autoboxed to Integer. UIDefaults.getInt returns the value
		// only when it is an Integer and returns 0 for anything else.
		backupDefs[3] = 9;
		backupDefs[4] = STRINGS[774];
		backupDefs[5] = 0;
		backupDefs[6] = STRINGS[654];
		backupDefs[7] = LafBorders.createMenuBorder();
		backupDefs[8] = STRINGS[338];
		// Some values are shared LafPalette fields and others come from getter calls. Getters run
		// now, so the table keeps whatever they return at this moment rather than tracking later
		// changes.
		backupDefs[9] = LafPalette.disabledForeground;
		backupDefs[10] = STRINGS[1307];
		backupDefs[11] = LafPalette.foreground;
		backupDefs[12] = STRINGS[1353];
		backupDefs[13] = LafPalette.defaultFont;
		backupDefs[14] = STRINGS[1331];
		backupDefs[15] = LafPalette.smallFont;
		backupDefs[16] = STRINGS[1007];
		backupDefs[17] = LafPalette.getShadowColor();
		backupDefs[18] = STRINGS[1231];
		backupDefs[19] = Boolean.TRUE;
		backupDefs[20] = STRINGS[676];
		// getFocusColor is Metal's static accessor for the current theme's focus colour. It runs
		// again at every such slot and feeds more than a dozen keys.
		backupDefs[21] = getFocusColor();
		backupDefs[22] = STRINGS[949];
		backupDefs[23] = getFocusColor();
		backupDefs[24] = STRINGS[243];
		backupDefs[25] = 7;
		backupDefs[26] = STRINGS[1192];
		backupDefs[27] = LafPalette.getBrandColor();
		backupDefs[28] = STRINGS[615];
		backupDefs[29] = LafPalette.iconColor;
		backupDefs[30] = STRINGS[628];
		backupDefs[31] = new ColorUIResource(LafUtils.parseColor(STRINGS[1032]));
		backupDefs[32] = STRINGS[1016];
		backupDefs[33] = new ColorUIResource(LafUtils.parseColor(STRINGS[693]));
		backupDefs[34] = STRINGS[387];
		backupDefs[35] = new ColorUIResource(LafUtils.parseColor(STRINGS[1313]));
		backupDefs[36] = STRINGS[306];
		backupDefs[37] = new ColorUIResource(LafUtils.parseColor(STRINGS[511]));
		backupDefs[38] = STRINGS[1163];
		// Color.decode accepts only decimal, octal, or 0x or # hex integer strings and throws
		// NumberFormatException otherwise. It yields an opaque plain Color, so these table entries
		// must be numeric colour specs.
		backupDefs[39] = new Color[] { Color.decode(STRINGS[1292]), Color.decode(STRINGS[991]) };
		backupDefs[40] = STRINGS[1301];
		backupDefs[41] = new ColorUIResource(LafUtils.withAlpha(Color.decode(STRINGS[1112]), 116));
		backupDefs[42] = STRINGS[557];
		backupDefs[43] = new ColorUIResource(LafUtils.withAlpha(Color.decode(STRINGS[1272]), 74));
		backupDefs[44] = STRINGS[513];
		backupDefs[45] = new ColorUIResource(LafUtils.parseColor(STRINGS[427]));
		backupDefs[46] = STRINGS[276];
		// focusGradient goes in twice, and both keys hold the same array.
		backupDefs[47] = focusGradient;
		backupDefs[48] = STRINGS[612];
		backupDefs[49] = focusGradient;
		backupDefs[50] = STRINGS[798];
		backupDefs[51] = hoverGradient;
		backupDefs[52] = STRINGS[649];
		backupDefs[53] = armedGradient;
		backupDefs[54] = STRINGS[277];
		backupDefs[55] = new Color[] { LafUtils.parseColor(STRINGS[551]), LafUtils.parseColor(STRINGS[881]) };
		backupDefs[56] = STRINGS[348];
		backupDefs[57] = pressedGradient;
		backupDefs[58] = STRINGS[442];
		backupDefs[59] = lightGrayGradient;
		backupDefs[60] = STRINGS[500];
		backupDefs[61] = trackGradient;
		backupDefs[62] = STRINGS[1034];
		backupDefs[63] = new Color[] { LafUtils.parseColor(STRINGS[1399]), LafUtils.parseColor(STRINGS[1050]) };
		backupDefs[64] = STRINGS[394];
		backupDefs[65] = new ColorUIResource(LafUtils.parseColor(STRINGS[1317]));
		backupDefs[66] = STRINGS[1142];
		// Three paddings follow, 6/18, 9/22 and 4/13 for vertical and horizontal. The next three
		// keep the same top and bottom but narrow one side, for example 6, 8, 6, 18 against 6, 18,
		// 6, 18.
		backupDefs[67] = new InsetsUIResource(6, 18, 6, 18);
		backupDefs[68] = STRINGS[182];
		backupDefs[69] = new InsetsUIResource(9, 22, 9, 22);
		backupDefs[70] = STRINGS[420];
		backupDefs[71] = new InsetsUIResource(4, 13, 4, 13);
		backupDefs[72] = STRINGS[560];
		backupDefs[73] = new InsetsUIResource(6, 8, 6, 18);
		backupDefs[74] = STRINGS[1169];
		backupDefs[75] = new InsetsUIResource(9, 12, 9, 22);
		backupDefs[76] = STRINGS[1226];
		backupDefs[77] = new InsetsUIResource(4, 3, 4, 12);
		backupDefs[78] = STRINGS[1131];
		backupDefs[79] = new InsetsUIResource(7, 7, 7, 7);
		backupDefs[80] = STRINGS[1127];
		backupDefs[81] = new InsetsUIResource(3, 3, 3, 3);
		backupDefs[82] = STRINGS[791];
		backupDefs[83] = LafPalette.getProgressColor();
		backupDefs[84] = STRINGS[811];
		// The brand colour at three alpha levels, 16, 30 and 68, each computed from a fresh
		// getBrandColor call.
		backupDefs[85] = new Color[] { LafUtils.withAlpha(LafPalette.getBrandColor(), 16),
				LafUtils.withAlpha(LafPalette.getBrandColor(), 30), LafUtils.withAlpha(LafPalette.getBrandColor(), 68) };
		backupDefs[86] = STRINGS[1405];
		// Layered shadow tones in plain black at alpha 8, 14 and 37. Several similar three-stop
		// alpha arrays follow, each a distinct array.
		backupDefs[87] = new Color[] { new Color(0, 0, 0, 8), new Color(0, 0, 0, 14), new Color(0, 0, 0, 37) };
		backupDefs[88] = STRINGS[914];
		backupDefs[89] = new Color[] { new Color(0, 0, 0, 8), new Color(0, 0, 0, 28) };
		backupDefs[90] = STRINGS[738];
		backupDefs[91] = new Color[] { new Color(0, 0, 0, 0), new Color(0, 0, 0, 20) };
		backupDefs[92] = STRINGS[686];
		backupDefs[93] = new Color[] { LafUtils.withAlpha(LafPalette.getBrandColor(), 16),
				LafUtils.withAlpha(LafPalette.getBrandColor(), 55) };
		backupDefs[94] = STRINGS[1178];
		backupDefs[95] = new Color[] { new Color(0, 0, 0, 7), new Color(0, 0, 0, 14), new Color(0, 0, 0, 28) };
		backupDefs[96] = STRINGS[750];
		backupDefs[97] = new Color[] { new Color(0, 0, 0, 6), new Color(0, 0, 0, 16), new Color(0, 0, 0, 32) };
		backupDefs[98] = STRINGS[1051];
		backupDefs[99] = new Color[] { new Color(255, 255, 255, 255), LafUtils.parseColor(STRINGS[366]) };
		backupDefs[100] = STRINGS[559];
		// BasicBorders.MarginBorder reports the insets of the component's own margin, so the total
		// border grows with the margin set on the component. Slot 307 holds a separate instance of
		// the same combination.
		backupDefs[101] = new Color[] { LafUtils.parseColor(STRINGS[1155]), LafUtils.parseColor(STRINGS[611]) };
		backupDefs[102] = STRINGS[979];
		backupDefs[103] = new ColorUIResource(LafUtils.parseColor(STRINGS[1242]));
		backupDefs[104] = STRINGS[1266];
		backupDefs[105] = Color.decode(STRINGS[201]);
		backupDefs[106] = STRINGS[1276];
		backupDefs[107] = Color.decode(STRINGS[641]);
		backupDefs[108] = STRINGS[1057];
		backupDefs[109] = Color.decode(STRINGS[937]);
		backupDefs[110] = STRINGS[189];
		// getWhite is Metal's static accessor for the theme's white, paired here with a decoded
		// colour into a new array on each use.
		backupDefs[111] = new Color[] { getWhite(), Color.decode(STRINGS[1080]) };
		backupDefs[112] = STRINGS[1298];
		// Three stops of one colour, 244, 117, 0, with alpha 60, 80 and 100.
		backupDefs[113] = new Color[] { new Color(244, 117, 0, 60), new Color(244, 117, 0, 80),
				new Color(244, 117, 0, 100) };
		backupDefs[114] = STRINGS[263];
		backupDefs[115] = new ColorUIResource(244, 244, 244);
		backupDefs[116] = STRINGS[1386];
		backupDefs[117] = new ColorUIResource(LafUtils.parseColor(STRINGS[842]));
		backupDefs[118] = STRINGS[773];
		backupDefs[119] = new ColorUIResource(LafUtils.parseColor(STRINGS[401]));
		backupDefs[120] = STRINGS[835];
		backupDefs[121] = LafUtils.parseColor(STRINGS[224]);
		backupDefs[122] = STRINGS[1228];
		backupDefs[123] = LafPalette.getBrandColor();
		backupDefs[124] = STRINGS[857];
		backupDefs[125] = LafUtils.withAlpha(LafPalette.getBrandColor(), 100);
		backupDefs[126] = STRINGS[671];
		backupDefs[127] = LafUtils.parseColor(STRINGS[895]);
		backupDefs[128] = STRINGS[358];
		backupDefs[129] = toolBarTop;
		backupDefs[130] = STRINGS[1101];
		backupDefs[131] = toolBarUpper;
		backupDefs[132] = STRINGS[821];
		backupDefs[133] = toolBarLower;
		backupDefs[134] = STRINGS[1161];
		backupDefs[135] = toolBarBottom;
		backupDefs[136] = STRINGS[1027];
		backupDefs[137] = toolBarEdge;
		backupDefs[138] = STRINGS[443];
		backupDefs[139] = LafUtils.parseColor(STRINGS[802]);
		backupDefs[140] = STRINGS[1229];
		backupDefs[141] = new Color[] { LafUtils.parseColor(STRINGS[910]), LafUtils.parseColor(STRINGS[1383]),
				LafUtils.parseColor(STRINGS[1071]), LafUtils.parseColor(STRINGS[440]),
				LafUtils.parseColor(STRINGS[1253]), LafUtils.parseColor(STRINGS[1375]) };
		backupDefs[142] = STRINGS[771];
		backupDefs[143] = LafUtils.parseColor(STRINGS[1333]);
		backupDefs[144] = STRINGS[921];
		backupDefs[145] = LafUtils.parseColor(STRINGS[1144]);
		backupDefs[146] = STRINGS[1164];
		backupDefs[147] = LafUtils.parseColor(STRINGS[1263]);
		backupDefs[148] = STRINGS[1319];
		backupDefs[149] = LafUtils.parseColor(STRINGS[1261]);
		backupDefs[150] = STRINGS[534];
		backupDefs[151] = LafUtils.parseColor(STRINGS[280]);
		backupDefs[152] = STRINGS[1215];
		backupDefs[153] = LafUtils.parseColor(STRINGS[805]);
		backupDefs[154] = STRINGS[712];
		backupDefs[155] = LafUtils.parseColor(STRINGS[456]);
		backupDefs[156] = STRINGS[315];
		backupDefs[157] = LafUtils.parseColor(STRINGS[371]);
		backupDefs[158] = STRINGS[391];
		backupDefs[159] = LafUtils.parseColor(STRINGS[1277]);
		backupDefs[160] = STRINGS[380];
		backupDefs[161] = glossColor;
		backupDefs[162] = STRINGS[1310];
		backupDefs[163] = selectionGradient;
		backupDefs[164] = STRINGS[1095];
		backupDefs[165] = inactiveSelectionGradient;
		backupDefs[166] = STRINGS[1382];
		backupDefs[167] = LafBorders.createToggleButtonBorder();
		backupDefs[168] = STRINGS[967];
		backupDefs[169] = 0;
		backupDefs[170] = STRINGS[245];
		backupDefs[171] = LafBorders.createMenuItemBorder();
		backupDefs[172] = STRINGS[339];
		backupDefs[173] = getFocusColor();
		backupDefs[174] = STRINGS[740];
		backupDefs[175] = getFocusColor();
		backupDefs[176] = STRINGS[1320];
		backupDefs[177] = new Color[] { Color.decode(STRINGS[772]), Color.decode(STRINGS[529]) };
		backupDefs[178] = STRINGS[334];
		backupDefs[179] = new InsetsUIResource(6, 19, 6, 19);
		backupDefs[180] = STRINGS[878];
		backupDefs[181] = new InsetsUIResource(4, 13, 4, 13);
		backupDefs[182] = STRINGS[603];
		backupDefs[183] = new InsetsUIResource(6, 10, 6, 5);
		backupDefs[184] = STRINGS[216];
		backupDefs[185] = new InsetsUIResource(3, 5, 3, 5);
		backupDefs[186] = STRINGS[1015];
		backupDefs[187] = new InsetsUIResource(7, 7, 7, 7);
		backupDefs[188] = STRINGS[192];
		backupDefs[189] = new InsetsUIResource(3, 3, 3, 3);
		backupDefs[190] = STRINGS[361];
		backupDefs[191] = new InsetsUIResource(6, 19, 6, 19);
		backupDefs[192] = STRINGS[1090];
		backupDefs[193] = new InsetsUIResource(3, 13, 3, 13);
		backupDefs[194] = STRINGS[444];
		backupDefs[195] = new InsetsUIResource(8, 8, 8, 8);
		backupDefs[196] = STRINGS[408];
		backupDefs[197] = new InsetsUIResource(3, 3, 3, 3);
		backupDefs[198] = STRINGS[1151];
		backupDefs[199] = new Color[] { LafUtils.parseColor(STRINGS[1028]), LafUtils.parseColor(STRINGS[670]) };
		backupDefs[200] = STRINGS[367];
		backupDefs[201] = hoverGradient;
		backupDefs[202] = STRINGS[1206];
		backupDefs[203] = pressedGradient;
		backupDefs[204] = STRINGS[430];
		backupDefs[205] = new Color[] { LafUtils.parseColor(STRINGS[579]), LafUtils.parseColor(STRINGS[620]) };
		backupDefs[206] = STRINGS[411];
		backupDefs[207] = armedGradient;
		backupDefs[208] = STRINGS[1078];
		backupDefs[209] = lightGrayGradient;
		backupDefs[210] = STRINGS[1189];
		backupDefs[211] = new Color[] { LafUtils.parseColor(STRINGS[1388]), LafUtils.parseColor(STRINGS[733]) };
		backupDefs[212] = STRINGS[666];
		backupDefs[213] = new Color[] { LafUtils.parseColor(STRINGS[630]), LafUtils.parseColor(STRINGS[417]) };
		backupDefs[214] = STRINGS[1152];
		backupDefs[215] = new ColorUIResource(LafUtils.parseColor(STRINGS[1345]));
		backupDefs[216] = STRINGS[508];
		backupDefs[217] = pressedGradient;
		backupDefs[218] = STRINGS[286];
		backupDefs[219] = new ColorUIResource(LafUtils.parseColor(STRINGS[778]));
		backupDefs[220] = STRINGS[1336];
		backupDefs[221] = new ColorUIResource(LafUtils.parseColor(STRINGS[321]));
		backupDefs[222] = STRINGS[616];
		backupDefs[223] = 7;
		backupDefs[224] = STRINGS[623];
		backupDefs[225] = LafBorders.createPopupMenuBorder();
		backupDefs[226] = STRINGS[220];
		backupDefs[227] = new InsetsUIResource(6, 9, 6, 10);
		backupDefs[228] = STRINGS[800];
		backupDefs[229] = new InsetsUIResource(2, 5, 1, 6);
		backupDefs[230] = STRINGS[729];
		backupDefs[231] = new ColorUIResource(LafUtils.parseColor(STRINGS[713]));
		backupDefs[232] = STRINGS[1325];
		backupDefs[233] = new ColorUIResource(LafUtils.parseColor(STRINGS[783]));
		backupDefs[234] = STRINGS[546];
		backupDefs[235] = LafPalette.getPanelColor();
		backupDefs[236] = STRINGS[185];
		backupDefs[237] = new ColorUIResource(LafUtils.parseColor(STRINGS[795]));
		backupDefs[238] = STRINGS[594];
		backupDefs[239] = new ColorUIResource(LafUtils.parseColor(STRINGS[378]));
		backupDefs[240] = STRINGS[569];
		backupDefs[241] = pressedGradient;
		backupDefs[242] = STRINGS[894];
		backupDefs[243] = new Color[] { LafUtils.parseColor(STRINGS[1227]), LafUtils.parseColor(STRINGS[939]) };
		backupDefs[244] = STRINGS[908];
		backupDefs[245] = new ColorUIResource(LafUtils.parseColor(STRINGS[673]));
		backupDefs[246] = STRINGS[1350];
		backupDefs[247] = new ColorUIResource(LafUtils.parseColor(STRINGS[1303]));
		backupDefs[248] = STRINGS[823];
		backupDefs[249] = new ColorUIResource(LafUtils.parseColor(STRINGS[1222]));
		backupDefs[250] = STRINGS[840];
		backupDefs[251] = new ColorUIResource(LafUtils.parseColor(STRINGS[1138]));
		backupDefs[252] = STRINGS[918];
		backupDefs[253] = new Color[] { LafUtils.parseColor(STRINGS[827]), LafUtils.parseColor(STRINGS[1269]) };
		backupDefs[254] = STRINGS[1084];
		backupDefs[255] = new Color[] { LafUtils.parseColor(STRINGS[657]), LafUtils.parseColor(STRINGS[307]) };
		backupDefs[256] = STRINGS[379];
		backupDefs[257] = new Color[] { LafUtils.parseColor(STRINGS[236]), LafUtils.parseColor(STRINGS[1295]) };
		backupDefs[258] = STRINGS[256];
		backupDefs[259] = new Color[] { LafUtils.parseColor(STRINGS[460]), LafUtils.parseColor(STRINGS[941]) };
		backupDefs[260] = STRINGS[665];
		backupDefs[261] = LafPalette.selectionBackground;
		backupDefs[262] = STRINGS[186];
		backupDefs[263] = LafPalette.selectionForeground;
		backupDefs[264] = STRINGS[462];
		backupDefs[265] = new ColorUIResource(LafUtils.parseColor(STRINGS[866]));
		backupDefs[266] = STRINGS[1235];
		backupDefs[267] = new Color[] { LafUtils.parseColor(STRINGS[966]), LafUtils.parseColor(STRINGS[1294]) };
		backupDefs[268] = STRINGS[213];
		backupDefs[269] = hoverGradient;
		backupDefs[270] = STRINGS[801];
		// A plain Dimension rather than a DimensionUIResource. Swing's install helpers replace
		// only null or UIResource values, so wherever this ends up set on a component it stays
		// there when the look and feel changes.
		backupDefs[271] = new Dimension(24, 24);
		backupDefs[272] = STRINGS[1346];
		backupDefs[273] = LafIcons.getExpandIcon();
		backupDefs[274] = STRINGS[619];
		backupDefs[275] = LafPalette.arrowColor;
		backupDefs[276] = STRINGS[492];
		backupDefs[277] = Color.decode(STRINGS[467]);
		backupDefs[278] = STRINGS[556];
		backupDefs[279] = Color.decode(STRINGS[965]);
		backupDefs[280] = STRINGS[347];
		// Color.WHITE is a shared constant and not a UIResource, so it follows the same rule as
		// the Dimension above.
		backupDefs[281] = Color.WHITE;
		backupDefs[282] = STRINGS[1079];
		backupDefs[283] = BorderFactory.createEmptyBorder(1, 2, 1, 2);
		backupDefs[284] = STRINGS[938];
		backupDefs[285] = getBlack();
		backupDefs[286] = STRINGS[646];
		backupDefs[287] = 8;
		backupDefs[288] = STRINGS[1329];
		backupDefs[289] = LafIcons.getCheckBoxIcon();
		backupDefs[290] = STRINGS[1171];
		backupDefs[291] = LafIcons.getRadioButtonIcon();
		backupDefs[292] = STRINGS[637];
		backupDefs[293] = new BorderUIResource.CompoundBorderUIResource(new IconIndicatorBorder(),
				new BasicBorders.MarginBorder());
		backupDefs[294] = STRINGS[744];
		backupDefs[295] = topLevelInsets;
		backupDefs[296] = STRINGS[806];
		backupDefs[297] = popupInsets;
		backupDefs[298] = STRINGS[357];
		// Slot 299, the value for the key in slot 298, is never written and stays null.
		// UIDefaults.putDefaults removes a key whose value is null instead of storing it.
		backupDefs[300] = STRINGS[474];
		backupDefs[301] = 10;
		backupDefs[302] = STRINGS[1074];
		backupDefs[303] = optionPaneIcon;
		backupDefs[304] = STRINGS[929];
		backupDefs[305] = LafIcons.getMenuArrowIcon();
		backupDefs[306] = STRINGS[187];
		backupDefs[307] = new BorderUIResource.CompoundBorderUIResource(new IconIndicatorBorder(),
				new BasicBorders.MarginBorder());
		backupDefs[308] = STRINGS[1304];
		backupDefs[309] = topLevelInsets;
		backupDefs[310] = STRINGS[1322];
		backupDefs[311] = popupInsets;
		backupDefs[312] = STRINGS[487];
		// Anonymous EmptyBorder with insets 4, 4, 2, 0. Its paintBorder draws nothing and only
		// calls applyRenderingHints on the Graphics it receives, so those hints stay set on that
		// Graphics for whatever paints with it afterwards.
		backupDefs[313] = new EmptyBorder(4, 4, 2, 0) {
			@Override
			public void paintBorder(Component component, Graphics graphics, int x, int y, int width, int height) {
				NokiaLookAndFeel.applyRenderingHints(graphics);
			}
		};
		backupDefs[314] = STRINGS[1154];
		// deriveFont with a float argument changes only the size, here to 16 points, and keeps the
		// base font's family and style.
		backupDefs[315] = new FontUIResource(LafPalette.baseFont.deriveFont(16.0F));
		backupDefs[316] = STRINGS[1047];
		backupDefs[317] = LafPalette.defaultFont;
		backupDefs[318] = STRINGS[478];
		backupDefs[319] = new FontUIResource(LafPalette.baseFont.deriveFont(20.0F));
		backupDefs[320] = STRINGS[516];
		backupDefs[321] = LafPalette.titleFont;
		backupDefs[322] = STRINGS[902];
		backupDefs[323] = new Color[] { getWhite(), new Color(255, 255, 255, 89) };
		backupDefs[324] = STRINGS[1035];
		backupDefs[325] = new Color[] { LafUtils.parseColor(STRINGS[1210]), new Color(255, 255, 255) };
		backupDefs[326] = STRINGS[1046];
		backupDefs[327] = new Color[] { getWhite(), Color.decode(STRINGS[784]) };
		backupDefs[328] = STRINGS[1104];
		backupDefs[330] = STRINGS[572];
		// Slots 329 and 331 are never written, so the keys at 328 and 330 go in with null values,
		// which putDefaults treats as removals.
		backupDefs[332] = STRINGS[698];
		// Autoboxed to Boolean.FALSE, equivalent to the explicit Boolean constants used elsewhere.
		backupDefs[333] = false;
		backupDefs[334] = STRINGS[1287];
		backupDefs[335] = 4;
		backupDefs[336] = STRINGS[1115];
		backupDefs[337] = LafPalette.smallFont;
		backupDefs[338] = STRINGS[448];
		backupDefs[339] = LafPalette.secondaryForeground;
		backupDefs[340] = STRINGS[324];
		backupDefs[341] = LafPalette.secondaryForeground;
		backupDefs[342] = STRINGS[781];
		backupDefs[343] = LafPalette.foreground;
		backupDefs[344] = STRINGS[932];
		backupDefs[345] = LafPalette.boldFont;
		backupDefs[346] = STRINGS[561];
		backupDefs[347] = LafPalette.disabledForeground;
		backupDefs[348] = STRINGS[1196];
		backupDefs[349] = new BorderUIResource.EmptyBorderUIResource(20, 20, 20, 20);
		backupDefs[350] = STRINGS[973];
		backupDefs[351] = 17;
		backupDefs[352] = STRINGS[1149];
		backupDefs[353] = new ColorUIResource(LafUtils.parseColor(STRINGS[981]));
		backupDefs[354] = STRINGS[469];
		backupDefs[355] = new ColorUIResource(LafUtils.parseColor(STRINGS[459]));
		backupDefs[356] = STRINGS[1065];
		backupDefs[357] = new Color[] { LafUtils.parseColor(STRINGS[1211]), LafUtils.parseColor(STRINGS[264]) };
		backupDefs[358] = STRINGS[481];
		backupDefs[359] = new Color[] { LafUtils.parseColor(STRINGS[1396]), LafUtils.parseColor(STRINGS[1059]) };
		backupDefs[360] = STRINGS[354];
		backupDefs[361] = new Color[] { LafUtils.parseColor(STRINGS[1103]), LafUtils.parseColor(STRINGS[197]) };
		backupDefs[362] = STRINGS[1198];
		backupDefs[363] = LafPalette.getShadowColor();
		backupDefs[364] = STRINGS[813];
		backupDefs[365] = LafPalette.borderColor;
		backupDefs[366] = STRINGS[884];
		backupDefs[367] = getWhite();
		backupDefs[368] = STRINGS[831];
		backupDefs[369] = getControlShadow();
		backupDefs[370] = STRINGS[580];
		backupDefs[371] = LafPalette.getShadowColor();
		backupDefs[372] = STRINGS[547];
		backupDefs[373] = LafPalette.foreground;
		backupDefs[374] = STRINGS[1056];
		backupDefs[375] = LafPalette.disabledForeground;
		backupDefs[376] = STRINGS[562];
		backupDefs[377] = LafUtils.parseColor(STRINGS[258]);
		backupDefs[378] = STRINGS[212];
		backupDefs[379] = LafUtils.parseColor(STRINGS[667]);
		backupDefs[380] = STRINGS[343];
		backupDefs[381] = new ColorUIResource(LafUtils.parseColor(STRINGS[582]));
		backupDefs[382] = STRINGS[663];
		backupDefs[383] = new ColorUIResource(LafUtils.parseColor(STRINGS[1335]));
		backupDefs[384] = STRINGS[1052];
		backupDefs[385] = new DimensionUIResource(12, 12);
		backupDefs[386] = STRINGS[386];
		backupDefs[387] = lineColor;
		backupDefs[388] = STRINGS[822];
		backupDefs[389] = getControl();
		backupDefs[390] = STRINGS[419];
		backupDefs[391] = LafPalette.highlightColor;
		backupDefs[392] = STRINGS[1111];
		backupDefs[393] = LafPalette.foreground;
		backupDefs[394] = STRINGS[1133];
		backupDefs[395] = LafPalette.disabledForeground;
		backupDefs[396] = STRINGS[1013];
		backupDefs[397] = getFocusColor();
		backupDefs[398] = STRINGS[362];
		backupDefs[399] = LafPalette.getShadowColor();
		backupDefs[400] = STRINGS[871];
		backupDefs[401] = new ColorUIResource(LafUtils.parseColor(STRINGS[586]));
		backupDefs[402] = STRINGS[964];
		backupDefs[403] = LafPalette.getControlColor();
		backupDefs[404] = STRINGS[1395];
		backupDefs[405] = LafPalette.lineColor;
		backupDefs[406] = STRINGS[375];
		backupDefs[407] = LafPalette.getControlColor();
		backupDefs[408] = STRINGS[877];
		backupDefs[409] = lineColor;
		backupDefs[410] = STRINGS[463];
		backupDefs[411] = new Color[] { LafUtils.parseColor(STRINGS[571]), LafUtils.parseColor(STRINGS[848]) };
		backupDefs[412] = STRINGS[1264];
		backupDefs[413] = LafPalette.secondaryForeground;
		backupDefs[414] = STRINGS[759];
		backupDefs[415] = LafPalette.foreground;
		backupDefs[416] = STRINGS[356];
		backupDefs[417] = LafPalette.getControlColor();
		backupDefs[418] = STRINGS[577];
		backupDefs[419] = LafPalette.disabledForeground;
		backupDefs[420] = STRINGS[432];
		backupDefs[421] = buttonFill;
		backupDefs[422] = STRINGS[369];
		backupDefs[423] = buttonHighlight;
		backupDefs[424] = STRINGS[1225];
		backupDefs[425] = buttonBorder;
		backupDefs[426] = STRINGS[295];
		backupDefs[427] = pressedButtonFill;
		backupDefs[428] = STRINGS[1165];
		backupDefs[429] = pressedButtonHighlight;
		backupDefs[430] = STRINGS[726];
		backupDefs[431] = pressedButtonBorder;
		backupDefs[432] = STRINGS[944];
		backupDefs[433] = new Color[] { LafUtils.parseColor(STRINGS[1343]), LafUtils.parseColor(STRINGS[626]) };
		backupDefs[434] = STRINGS[410];
		backupDefs[435] = 4;
		backupDefs[436] = STRINGS[1234];
		backupDefs[437] = 4;
		backupDefs[438] = STRINGS[344];
		backupDefs[439] = Boolean.FALSE;
		backupDefs[440] = STRINGS[548];
		backupDefs[441] = LafUtils.parseColor(STRINGS[518]);
		backupDefs[442] = STRINGS[935];
		backupDefs[443] = new Color[] { new Color(255, 255, 255, 255), LafUtils.parseColor(STRINGS[739]) };
		backupDefs[444] = STRINGS[376];
		backupDefs[445] = Boolean.TRUE;
		backupDefs[446] = STRINGS[1020];
		backupDefs[447] = new ScrollBorder();
		backupDefs[448] = STRINGS[687];
		backupDefs[449] = new ScrollBarPainter();
		backupDefs[450] = STRINGS[439];
		backupDefs[451] = new BorderUIResource(BorderFactory.createEmptyBorder());
		backupDefs[452] = STRINGS[509];
		backupDefs[453] = new Color[] { LafUtils.parseColor(STRINGS[1289]), LafUtils.parseColor(STRINGS[1288]) };
		backupDefs[454] = STRINGS[407];
		backupDefs[455] = LafUtils.parseColor(STRINGS[1048]);
		backupDefs[456] = STRINGS[1049];
		backupDefs[457] = LafUtils.parseColor(STRINGS[1150]);
		backupDefs[458] = STRINGS[310];
		backupDefs[459] = createShades(10, 16, 4);
		backupDefs[460] = STRINGS[764];
		backupDefs[461] = new Color[] { LafUtils.parseColor(STRINGS[536]), LafUtils.parseColor(STRINGS[1240]) };
		backupDefs[462] = STRINGS[640];
		backupDefs[463] = tableRendererValue;
		backupDefs[464] = STRINGS[834];
		backupDefs[465] = LafBorders.createTableHeaderBorder();
		backupDefs[466] = STRINGS[870];
		backupDefs[467] = alphaRamp;
		backupDefs[468] = STRINGS[1044];
		backupDefs[469] = reversedShades;
		backupDefs[470] = STRINGS[441];
		backupDefs[471] = reversedTail;
		backupDefs[472] = STRINGS[262];
		backupDefs[473] = menuBackground;
		backupDefs[474] = STRINGS[340];
		backupDefs[475] = LafUtils.parseColor(STRINGS[267]);
		backupDefs[476] = STRINGS[850];
		backupDefs[477] = getWhite();
		backupDefs[478] = STRINGS[920];
		backupDefs[479] = menuBackground;
		backupDefs[480] = STRINGS[1207];
		backupDefs[481] = 8;
		backupDefs[482] = STRINGS[763];
		// contentBorder, the control text font and tabPadding appear as a triple at slots 483 to
		// 487, 521 to 525 and 539 to 543. menuBackground follows each triple a few slots later, at
		// 513, 531 and 549, and every group holds the same shared objects.
		backupDefs[483] = contentBorder;
		backupDefs[484] = STRINGS[544];
		backupDefs[485] = getControlTextFont();
		backupDefs[486] = STRINGS[205];
		backupDefs[487] = tabPadding;
		backupDefs[488] = STRINGS[1040];
		backupDefs[489] = LafPalette.baseFont;
		backupDefs[490] = STRINGS[1167];
		backupDefs[491] = new ColorUIResource(Color.decode(STRINGS[1064]));
		backupDefs[492] = STRINGS[1232];
		backupDefs[493] = new ColorUIResource(Color.decode(STRINGS[1143]));
		backupDefs[494] = STRINGS[1145];
		// The only literal string value in the table; every other text comes from STRINGS or, at
		// slot 1221, from LocalizedText.
		backupDefs[495] = "+";
		backupDefs[496] = STRINGS[1340];
		backupDefs[497] = getWhite();
		backupDefs[498] = STRINGS[183];
		backupDefs[499] = new ColorUIResource(141, 174, 245);
		backupDefs[500] = STRINGS[1381];
		backupDefs[501] = new ColorUIResource(LafUtils.parseColor(STRINGS[703]));
		backupDefs[502] = STRINGS[1328];
		backupDefs[503] = new ColorUIResource(123, 165, 225);
		backupDefs[504] = STRINGS[635];
		backupDefs[505] = new ColorUIResource(19, 43, 78);
		backupDefs[506] = STRINGS[1371];
		backupDefs[507] = new ColorUIResource(123, 165, 225);
		backupDefs[508] = STRINGS[254];
		backupDefs[509] = new ColorUIResource(LafUtils.parseColor(STRINGS[1309]));
		backupDefs[510] = STRINGS[436];
		backupDefs[511] = emptyIcon;
		backupDefs[512] = STRINGS[694];
		backupDefs[513] = menuBackground;
		backupDefs[514] = STRINGS[1377];
		backupDefs[515] = 8;
		backupDefs[516] = STRINGS[242];
		backupDefs[517] = getWhite();
		backupDefs[518] = STRINGS[519];
		backupDefs[519] = collapseIcon;
		backupDefs[520] = STRINGS[433];
		backupDefs[521] = contentBorder;
		backupDefs[522] = STRINGS[1400];
		backupDefs[523] = getControlTextFont();
		backupDefs[524] = STRINGS[1252];
		backupDefs[525] = tabPadding;
		backupDefs[526] = STRINGS[1060];
		backupDefs[527] = LafPalette.defaultFont;
		backupDefs[528] = STRINGS[543];
		backupDefs[529] = LafPalette.defaultFont;
		backupDefs[530] = STRINGS[1184];
		backupDefs[531] = menuBackground;
		backupDefs[532] = STRINGS[1279];
		backupDefs[533] = 8;
		backupDefs[534] = STRINGS[731];
		backupDefs[535] = getWhite();
		backupDefs[536] = STRINGS[1124];
		backupDefs[537] = LafIcons.getMenuCheckIcon();
		backupDefs[538] = STRINGS[363];
		backupDefs[539] = contentBorder;
		backupDefs[540] = STRINGS[230];
		backupDefs[541] = getControlTextFont();
		backupDefs[542] = STRINGS[951];
		backupDefs[543] = tabPadding;
		backupDefs[544] = STRINGS[838];
		backupDefs[545] = LafPalette.defaultFont;
		backupDefs[546] = STRINGS[841];
		backupDefs[547] = LafPalette.defaultFont;
		backupDefs[548] = STRINGS[685];
		backupDefs[549] = menuBackground;
		backupDefs[550] = STRINGS[1082];
		backupDefs[551] = LafBorders.createComboBoxBorder();
		backupDefs[552] = STRINGS[1347];
		backupDefs[553] = new InsetsUIResource(4, 3, 3, 3);
		backupDefs[554] = STRINGS[978];
		// Negative ints such as -1 here and -5 below are stored as they are; UIDefaults.getInt
		// returns them unchanged.
		backupDefs[555] = -1;
		backupDefs[556] = STRINGS[790];
		backupDefs[557] = 0;
		backupDefs[558] = STRINGS[751];
		backupDefs[559] = -5;
		backupDefs[560] = STRINGS[592];
		backupDefs[561] = Boolean.TRUE;
		backupDefs[562] = STRINGS[1359];
		backupDefs[563] = getControlTextFont();
		backupDefs[564] = STRINGS[943];
		backupDefs[565] = emptyIcon;
		backupDefs[566] = STRINGS[288];
		backupDefs[567] = LafIcons.getComboArrowIcon();
		backupDefs[568] = STRINGS[824];
		backupDefs[569] = LafPalette.getBrandColor();
		backupDefs[570] = STRINGS[308];
		backupDefs[571] = getWhite();
		backupDefs[572] = STRINGS[1042];
		backupDefs[573] = getWhite();
		backupDefs[574] = STRINGS[287];
		backupDefs[575] = LafBorders.createTextFieldBorder();
		backupDefs[576] = STRINGS[218];
		backupDefs[577] = LafPalette.getShadowColor();
		backupDefs[578] = STRINGS[852];
		backupDefs[579] = LafPalette.gridColor;
		backupDefs[580] = STRINGS[757];
		backupDefs[581] = LafUtils.parseColor(STRINGS[323]);
		backupDefs[582] = STRINGS[1262];
		backupDefs[583] = getWhite();
		backupDefs[584] = STRINGS[858];
		backupDefs[585] = new ColorUIResource(statusGradient[0]);
		backupDefs[586] = STRINGS[1258];
		backupDefs[587] = LafBorders.createPasswordFieldBorder();
		backupDefs[588] = STRINGS[1100];
		backupDefs[589] = new DimensionUIResource(19, 6);
		backupDefs[590] = STRINGS[1366];
		backupDefs[591] = Boolean.TRUE;
		backupDefs[592] = STRINGS[437];
		backupDefs[593] = new ColorUIResource(245, 240, 171);
		backupDefs[594] = STRINGS[570];
		backupDefs[595] = hoverColor;
		backupDefs[596] = STRINGS[368];
		backupDefs[597] = new ColorUIResource(LafUtils.parseColor(STRINGS[574]));
		backupDefs[598] = STRINGS[702];
		backupDefs[599] = scrollPaneBorder;
		backupDefs[600] = STRINGS[1002];
		backupDefs[601] = new InsetsUIResource(4, 6, 4, 8);
		backupDefs[602] = STRINGS[1162];
		backupDefs[603] = new InsetsUIResource(1, 3, 1, 3);
		backupDefs[604] = STRINGS[1008];
		backupDefs[605] = new InsetsUIResource(0, 3, 1, 6);
		backupDefs[606] = STRINGS[832];
		backupDefs[607] = new ColorUIResource(LafUtils.parseColor(STRINGS[1342]));
		backupDefs[608] = STRINGS[930];
		backupDefs[609] = new ColorUIResource(LafUtils.parseColor(STRINGS[1166]));
		backupDefs[610] = STRINGS[819];
		backupDefs[611] = LafPalette.disabledForeground;
		backupDefs[612] = STRINGS[1364];
		backupDefs[613] = new ColorUIResource(LafUtils.parseColor(STRINGS[227]));
		backupDefs[614] = STRINGS[352];
		backupDefs[615] = LafPalette.arrowColor;
		backupDefs[616] = STRINGS[384];
		backupDefs[617] = new ColorUIResource(LafUtils.parseColor(STRINGS[1039]));
		backupDefs[618] = STRINGS[761];
		backupDefs[619] = new ColorUIResource(LafUtils.parseColor(STRINGS[1175]));
		backupDefs[620] = STRINGS[1140];
		backupDefs[621] = new Color[] { LafUtils.parseColor(STRINGS[1352]), LafUtils.parseColor(STRINGS[766]) };
		backupDefs[622] = STRINGS[1360];
		backupDefs[623] = new ColorUIResource(LafUtils.parseColor(STRINGS[765]));
		backupDefs[624] = STRINGS[942];
		backupDefs[625] = Boolean.FALSE;
		backupDefs[626] = STRINGS[520];
		backupDefs[627] = new IconUIResource(logoIcon);
		backupDefs[628] = STRINGS[924];
		backupDefs[629] = warningGradient;
		backupDefs[630] = STRINGS[1208];
		backupDefs[631] = getFocusColor();
		backupDefs[632] = STRINGS[984];
		backupDefs[633] = new ColorUIResource(LafUtils.parseColor(STRINGS[602]));
		backupDefs[634] = STRINGS[359];
		backupDefs[635] = new ColorUIResource(LafUtils.parseColor(STRINGS[872]));
		backupDefs[636] = STRINGS[1014];
		// Strings alternate keystroke and action name. LazyInputMap builds the InputMap only when
		// this key is first requested, and UIDefaults then caches the built map in place of the
		// lazy value.
		backupDefs[637] = new UIDefaults.LazyInputMap(new Object[] { STRINGS[1267], STRINGS[925], STRINGS[332],
				STRINGS[1070], STRINGS[634], STRINGS[283], STRINGS[214], STRINGS[661], STRINGS[652], STRINGS[476],
				STRINGS[489], STRINGS[829], STRINGS[179], STRINGS[816], STRINGS[668], STRINGS[1302], STRINGS[233],
				STRINGS[246], STRINGS[647], STRINGS[257], STRINGS[879], STRINGS[1119], STRINGS[905], STRINGS[451],
				STRINGS[200], STRINGS[1195], STRINGS[1122], STRINGS[385], STRINGS[1174], STRINGS[1123], STRINGS[482],
				STRINGS[453], STRINGS[1376], STRINGS[1401], STRINGS[452], STRINGS[1200], STRINGS[869], STRINGS[425],
				STRINGS[225], STRINGS[853], STRINGS[265], STRINGS[808], STRINGS[736], STRINGS[1003], STRINGS[198],
				STRINGS[1369], STRINGS[880], STRINGS[1187], STRINGS[743], STRINGS[388], STRINGS[735], STRINGS[844],
				STRINGS[664], STRINGS[988], STRINGS[954], STRINGS[916] });
		backupDefs[638] = STRINGS[595];
		// Single-stop arrays, kept as arrays so readers of these keys get a Color[] like the
		// gradient keys.
		backupDefs[639] = new Color[] { LafUtils.parseColor(STRINGS[1285]) };
		backupDefs[640] = STRINGS[847];
		backupDefs[641] = new Color[] { LafUtils.parseColor(STRINGS[477]) };
		backupDefs[642] = STRINGS[1354];
		backupDefs[643] = new ColorUIResource(LafUtils.parseColor(STRINGS[974]));
		backupDefs[644] = STRINGS[1009];
		backupDefs[645] = new ColorUIResource(LafUtils.parseColor(STRINGS[505]));
		backupDefs[646] = STRINGS[228];
		backupDefs[647] = new InsetsUIResource(3, 6, 4, 6);
		backupDefs[648] = STRINGS[565];
		backupDefs[649] = new ColorUIResource(LafUtils.parseColor(STRINGS[915]));
		backupDefs[650] = STRINGS[1300];
		backupDefs[651] = focusBorder;
		backupDefs[652] = STRINGS[1118];
		backupDefs[653] = new InsetsUIResource(3, 6, 4, 6);
		backupDefs[654] = STRINGS[927];
		backupDefs[655] = new InsetsUIResource(0, 3, 1, 6);
		backupDefs[656] = STRINGS[1114];
		backupDefs[657] = scrollPaneBorder;
		backupDefs[658] = STRINGS[653];
		backupDefs[659] = LafPalette.inactiveForeground;
		backupDefs[660] = STRINGS[1001];
		backupDefs[661] = LafPalette.disabledForeground;
		backupDefs[662] = STRINGS[741];
		backupDefs[663] = getFocusColor();
		backupDefs[664] = STRINGS[364];
		backupDefs[665] = hoverColor;
		backupDefs[666] = STRINGS[1387];
		backupDefs[667] = new TextFieldBorder();
		backupDefs[668] = STRINGS[309];
		backupDefs[669] = Boolean.TRUE;
		backupDefs[670] = STRINGS[1061];
		backupDefs[671] = getFocusColor();
		backupDefs[672] = STRINGS[796];
		backupDefs[673] = new ColorUIResource(LafUtils.parseColor(STRINGS[415]));
		backupDefs[674] = STRINGS[815];
		backupDefs[675] = new InsetsUIResource(1, 0, 3, 2);
		backupDefs[676] = STRINGS[923];
		backupDefs[677] = LafPalette.foreground;
		backupDefs[678] = STRINGS[1168];
		backupDefs[679] = true;
		backupDefs[680] = STRINGS[458];
		backupDefs[681] = new ColorUIResource(Color.decode(STRINGS[957]));
		backupDefs[682] = STRINGS[746];
		backupDefs[683] = new ColorUIResource(Color.decode(STRINGS[874]));
		backupDefs[684] = STRINGS[996];
		backupDefs[685] = new ColorUIResource(Color.decode(STRINGS[1017]));
		backupDefs[686] = STRINGS[613];
		backupDefs[687] = LafPalette.accentColor;
		backupDefs[688] = STRINGS[533];
		backupDefs[689] = LafPalette.accentBorderColor;
		backupDefs[690] = STRINGS[1136];
		backupDefs[691] = LafUtils.parseColor(STRINGS[972]);
		backupDefs[692] = STRINGS[725];
		backupDefs[693] = LafUtils.parseColor(STRINGS[655]);
		backupDefs[694] = STRINGS[251];
		backupDefs[695] = LafUtils.parseColor(STRINGS[900]);
		backupDefs[696] = STRINGS[1337];
		backupDefs[697] = textContrast;
		backupDefs[698] = STRINGS[845];
		// A plain CompoundBorder with no UIResource wrapper, unlike the one at slot 293. Slot 757
		// holds another separate instance built the same way.
		backupDefs[699] = new CompoundBorder(new ComboBoxBorder(), new BasicBorders.MarginBorder());
		backupDefs[700] = STRINGS[1018];
		// The inner border is null, so this compound's insets and painting come from the padded
		// border alone.
		backupDefs[701] = new CompoundBorder(new PaddedBorder(8, 8, 8, 8), null);
		backupDefs[702] = STRINGS[683];
		backupDefs[703] = LafBorders.createSpinnerBorder();
		backupDefs[704] = STRINGS[752];
		// Plain java.awt.Insets, not InsetsUIResource, so the Dimension rule above applies; slots
		// 771 and 773 are built the same way.
		backupDefs[705] = new Insets(0, 1, 0, 4);
		backupDefs[706] = STRINGS[1237];
		backupDefs[707] = tabFocusGradient;
		backupDefs[708] = STRINGS[1126];
		backupDefs[709] = tabHoverGradient;
		backupDefs[710] = STRINGS[749];
		backupDefs[711] = tabTintGradient;
		backupDefs[712] = STRINGS[851];
		backupDefs[713] = new Color[] { new Color(0, 0, 0, 8), new Color(0, 0, 0, 23), new Color(0, 0, 0, 40) };
		backupDefs[714] = STRINGS[431];
		// Each call builds a distinct empty border and only the insets differ, for example 5, 3,
		// 5, 11 here against 5, 3, 5, 26 in the next pair.
		backupDefs[715] = BorderFactory.createEmptyBorder(5, 3, 5, 11);
		backupDefs[716] = STRINGS[585];
		backupDefs[717] = BorderFactory.createEmptyBorder(5, 3, 5, 26);
		backupDefs[718] = STRINGS[349];
		backupDefs[719] = BorderFactory.createEmptyBorder(1, 4, 2, 19);
		backupDefs[720] = STRINGS[873];
		backupDefs[721] = BorderFactory.createEmptyBorder(5, 3, 5, 0);
		backupDefs[722] = STRINGS[1243];
		backupDefs[723] = BorderFactory.createEmptyBorder(1, 5, 2, 4);
		backupDefs[724] = STRINGS[758];
		backupDefs[725] = BorderFactory.createEmptyBorder(0, 2, 0, 0);
		backupDefs[726] = STRINGS[346];
		backupDefs[727] = BorderFactory.createEmptyBorder(1, 5, 1, 24);
		backupDefs[728] = STRINGS[986];
		backupDefs[729] = BorderFactory.createEmptyBorder(5, 10, 5, 4);
		backupDefs[730] = STRINGS[202];
		backupDefs[731] = BorderFactory.createEmptyBorder(3, 5, 3, 4);
		backupDefs[732] = STRINGS[963];
		backupDefs[733] = BorderFactory.createEmptyBorder(3, 2, 3, 3);
		backupDefs[734] = STRINGS[769];
		backupDefs[735] = BorderFactory.createEmptyBorder(3, 1, 3, 16);
		backupDefs[736] = STRINGS[495];
		backupDefs[737] = BorderFactory.createEmptyBorder(3, 5, 3, 5);
		backupDefs[738] = STRINGS[958];
		backupDefs[739] = BorderFactory.createEmptyBorder(5, 3, 5, 16);
		backupDefs[740] = STRINGS[809];
		backupDefs[741] = BorderFactory.createEmptyBorder(0, 3, 0, 16);
		backupDefs[742] = STRINGS[734];
		backupDefs[743] = new ColorUIResource(LafUtils.parseColor(STRINGS[235]));
		backupDefs[744] = STRINGS[195];
		backupDefs[745] = LafPalette.headerForeground;
		backupDefs[746] = STRINGS[587];
		backupDefs[747] = LafPalette.foreground;
		backupDefs[748] = STRINGS[1068];
		backupDefs[749] = LafPalette.disabledForeground;
		backupDefs[750] = STRINGS[839];
		backupDefs[751] = LafPalette.foreground;
		backupDefs[752] = STRINGS[882];
		backupDefs[753] = LafPalette.smallFont;
		backupDefs[754] = STRINGS[770];
		// First of several painters built from the shared selectionColors array; later slots use
		// GradientPainter.Reversed and FlatPainter.Tinted with that same array object.
		backupDefs[755] = new GradientPainter(selectionColors);
		backupDefs[756] = STRINGS[598];
		backupDefs[757] = new CompoundBorder(new ComboBoxBorder(), new BasicBorders.MarginBorder());
		backupDefs[758] = STRINGS[313];
		backupDefs[759] = LafIcons.getTreeOpenIcon();
		backupDefs[760] = STRINGS[1398];
		backupDefs[761] = LafIcons.getTreeClosedIcon();
		backupDefs[762] = STRINGS[959];
		backupDefs[763] = LafIcons.getTreeLeafIcon();
		backupDefs[764] = STRINGS[389];
		backupDefs[765] = 3;
		backupDefs[766] = STRINGS[987];
		backupDefs[767] = 0;
		backupDefs[768] = STRINGS[234];
		backupDefs[769] = new ColorUIResource(LafUtils.parseColor(STRINGS[945]));
		backupDefs[770] = STRINGS[457];
		backupDefs[771] = new Insets(0, 0, 0, 12);
		backupDefs[772] = STRINGS[891];
		backupDefs[773] = new Insets(1, 0, 0, 1);
		backupDefs[774] = STRINGS[1318];
		backupDefs[775] = LafBorders.createListBorder();
		backupDefs[776] = STRINGS[814];
		backupDefs[777] = BorderFactory.createEmptyBorder();
		backupDefs[778] = STRINGS[316];
		backupDefs[779] = new PaddedBorder();
		backupDefs[780] = STRINGS[1293];
		backupDefs[781] = new ColorUIResource(172, 172, 172);
		backupDefs[782] = STRINGS[333];
		backupDefs[783] = new ColorUIResource(LafUtils.parseColor(STRINGS[1120]));
		backupDefs[784] = STRINGS[748];
		backupDefs[785] = new ColorUIResource(LafUtils.parseColor(STRINGS[906]));
		backupDefs[786] = STRINGS[656];
		backupDefs[787] = textContrast;
		backupDefs[788] = STRINGS[337];
		backupDefs[789] = LafPalette.smallFont;
		backupDefs[790] = STRINGS[377];
		backupDefs[791] = LafPalette.disabledForeground;
		backupDefs[792] = STRINGS[803];
		backupDefs[793] = LafPalette.lineColor;
		backupDefs[794] = STRINGS[639];
		backupDefs[795] = toolBarBorder;
		backupDefs[796] = STRINGS[727];
		backupDefs[797] = LafPalette.getShadowColor();
		backupDefs[798] = STRINGS[445];
		backupDefs[799] = new ColorUIResource(new Color(255, 255, 255));
		backupDefs[800] = STRINGS[423];
		backupDefs[801] = new ColorUIResource(new Color(245, 245, 245));
		backupDefs[802] = STRINGS[968];
		backupDefs[803] = new ColorUIResource(LafUtils.parseColor(STRINGS[203]));
		backupDefs[804] = STRINGS[392];
		backupDefs[805] = new ColorUIResource(128, 128, 128);
		backupDefs[806] = STRINGS[807];
		// getCurrentTheme().getControlTextFont() reads the same theme font that Metal's static
		// getControlTextFont() returns, which fills slots 485, 523, 541 and 563.
		backupDefs[807] = getCurrentTheme().getControlTextFont();
		backupDefs[808] = STRINGS[1327];
		backupDefs[809] = new Color[] { LafUtils.parseColor(STRINGS[1403]), LafUtils.parseColor(STRINGS[818]) };
		backupDefs[810] = STRINGS[1280];
		backupDefs[811] = Color.decode(STRINGS[638]);
		backupDefs[812] = STRINGS[836];
		backupDefs[813] = new ColorUIResource(LafUtils.parseColor(STRINGS[983]));
		backupDefs[814] = STRINGS[1197];
		backupDefs[815] = darkShades;
		backupDefs[816] = STRINGS[524];
		backupDefs[817] = createShades(32, -3, 10);
		backupDefs[818] = STRINGS[1248];
		backupDefs[819] = LafPalette.headerFont;
		backupDefs[820] = STRINGS[1338];
		backupDefs[821] = LafPalette.mediumFont;
		backupDefs[822] = STRINGS[677];
		// deriveFont(1) picks the int overload, which sets the style (1 is Font.BOLD) and keeps
		// the size. A float literal such as 16.0F picks the size overload instead.
		backupDefs[823] = new FontUIResource(LafPalette.baseFont.deriveFont(1));
		backupDefs[824] = STRINGS[573];
		backupDefs[825] = Color.decode(STRINGS[317]);
		backupDefs[826] = STRINGS[1102];
		backupDefs[827] = LafPalette.defaultFont;
		backupDefs[828] = STRINGS[786];
		// Falls back to Metal's system text colour whenever the property override at the top
		// produced nothing.
		backupDefs[829] = customTextColor != null ? customTextColor : getSystemTextColor();
		backupDefs[830] = STRINGS[691];
		backupDefs[831] = LafPalette.labelFont;
		backupDefs[832] = STRINGS[721];
		backupDefs[833] = new ColorUIResource(LafUtils.parseColor(STRINGS[1321]));
		backupDefs[834] = STRINGS[629];
		backupDefs[835] = new FontUIResource(LafPalette.baseFont.deriveFont(40.0F));
		backupDefs[836] = STRINGS[549];
		backupDefs[837] = new FontUIResource(LafPalette.lightFont.deriveFont(21.0F));
		backupDefs[838] = STRINGS[209];
		backupDefs[839] = new FontUIResource(LafPalette.baseFont.deriveFont(18.0F));
		backupDefs[840] = STRINGS[846];
		backupDefs[841] = new FontUIResource(LafPalette.baseFont.deriveFont(14.0F));
		backupDefs[842] = STRINGS[782];
		backupDefs[843] = new FontUIResource(LafPalette.baseFont);
		backupDefs[844] = STRINGS[232];
		backupDefs[845] = new FontUIResource(LafPalette.lightFont.deriveFont(12.0F));
		backupDefs[846] = STRINGS[491];
		// Size first, then style: the base font becomes 12 points and is then made bold, keeping
		// the 12-point size.
		backupDefs[847] = new FontUIResource(LafPalette.baseFont.deriveFont(12.0F).deriveFont(1));
		backupDefs[848] = STRINGS[512];
		backupDefs[849] = LafPalette.defaultFont;
		backupDefs[850] = STRINGS[1107];
		// The pattern is compiled once, here. An invalid pattern string throws
		// PatternSyntaxException and aborts the whole method before putDefaults.
		backupDefs[851] = Pattern.compile(STRINGS[768]);
		backupDefs[852] = STRINGS[184];
		backupDefs[853] = LafPalette.getShadowColor();
		backupDefs[854] = STRINGS[1129];
		backupDefs[855] = new ColorUIResource(LafUtils.parseColor(STRINGS[510]));
		backupDefs[856] = STRINGS[299];
		backupDefs[857] = getBlack();
		backupDefs[858] = STRINGS[523];
		backupDefs[859] = getWhite();
		backupDefs[860] = STRINGS[301];
		backupDefs[861] = getBlack();
		backupDefs[862] = STRINGS[724];
		backupDefs[863] = LafBorders.createTreeBorder();
		backupDefs[864] = STRINGS[400];
		backupDefs[865] = LafIcons.getErrorIcon();
		backupDefs[866] = STRINGS[296];
		backupDefs[867] = LafIcons.getWarningIcon();
		backupDefs[868] = STRINGS[1062];
		backupDefs[869] = new ColorUIResource(121, 121, 121);
		backupDefs[870] = STRINGS[396];
		backupDefs[871] = new Color[] { LafUtils.parseColor(STRINGS[1394]), LafUtils.parseColor(STRINGS[701]) };
		backupDefs[872] = STRINGS[705];
		backupDefs[873] = new ColorUIResource(LafUtils.parseColor(STRINGS[1179]));
		backupDefs[874] = STRINGS[1170];
		backupDefs[875] = new ColorUIResource(LafUtils.parseColor(STRINGS[861]));
		backupDefs[876] = STRINGS[1393];
		backupDefs[877] = new ColorUIResource(LafUtils.parseColor(STRINGS[709]));
		backupDefs[878] = STRINGS[601];
		// The first stop is the shared Color.WHITE constant and the second is decoded from the
		// string table.
		backupDefs[879] = new Color[] { Color.WHITE, Color.decode(STRINGS[403]) };
		backupDefs[880] = STRINGS[239];
		backupDefs[881] = Color.decode(STRINGS[360]);
		backupDefs[882] = STRINGS[624];
		backupDefs[883] = Boolean.TRUE;
		backupDefs[884] = STRINGS[1306];
		backupDefs[885] = Boolean.FALSE;
		backupDefs[886] = STRINGS[434];
		backupDefs[887] = getCurrentTheme().getControlTextFont();
		backupDefs[888] = STRINGS[404];
		backupDefs[889] = LafPalette.baseFont;
		backupDefs[890] = STRINGS[252];
		backupDefs[891] = LafBorders.createTableBorder();
		backupDefs[892] = STRINGS[1316];
		backupDefs[893] = LafPalette.mediumFont;
		backupDefs[894] = STRINGS[946];
		backupDefs[895] = new Color[] { LafUtils.parseColor(STRINGS[1299]), LafUtils.parseColor(STRINGS[1379]) };
		backupDefs[896] = STRINGS[1249];
		backupDefs[897] = new ColorUIResource(new Color(0, 0, 0, 90));
		backupDefs[898] = STRINGS[480];
		backupDefs[899] = new ColorUIResource(new Color(0, 0, 0, 30));
		backupDefs[900] = STRINGS[300];
		backupDefs[901] = new ColorUIResource(46, 186, 24);
		backupDefs[902] = STRINGS[503];
		backupDefs[903] = new Color(255, 255, 255, 190);
		backupDefs[904] = STRINGS[275];
		backupDefs[905] = 30;
		backupDefs[906] = STRINGS[320];
		backupDefs[907] = 8010;
		backupDefs[908] = STRINGS[1281];
		backupDefs[909] = LafBorders.createTabbedPaneBorder();
		backupDefs[910] = STRINGS[1406];
		backupDefs[911] = BorderFactory.createEmptyBorder();
		backupDefs[912] = STRINGS[1245];
		// Two-stop gradient from the selection colour. Color.darker multiplies each channel by
		// 0.7, so (100, 150, 200) becomes (70, 105, 140). In dark mode the second stop is
		// brighter(), which divides by 0.7 and caps at 255, so the same colour becomes (142, 214,
		// 255). Otherwise the second stop is a decoded colour.
		Color[] menuShaderGradient = new Color[2];
		menuShaderGradient[0] = LafPalette.getSelectionColor().darker();
		menuShaderGradient[1] = NumberUtil.isDarkMode() ? LafPalette.getSelectionColor().brighter()
				: Color.decode(STRINGS[1314]);
		backupDefs[913] = menuShaderGradient;
		backupDefs[914] = STRINGS[350];
		backupDefs[915] = new ColorUIResource(LafUtils.parseColor(STRINGS[1086]));
		backupDefs[916] = STRINGS[1407];
		backupDefs[917] = new Color[] { new Color(0, 0, 0, 6), new Color(0, 0, 0, 13), new Color(0, 0, 0, 27),
				new Color(0, 0, 0, 52) };
		backupDefs[918] = STRINGS[606];
		backupDefs[919] = LafPalette.labelFont;
		backupDefs[920] = STRINGS[539];
		backupDefs[921] = new ColorUIResource(LafUtils.parseColor(STRINGS[1054]));
		backupDefs[922] = STRINGS[912];
		backupDefs[923] = LafPalette.labelFont;
		backupDefs[924] = STRINGS[913];
		backupDefs[925] = LafPalette.defaultFont;
		backupDefs[926] = STRINGS[1157];
		backupDefs[927] = LafPalette.mediumFont;
		backupDefs[928] = STRINGS[625];
		backupDefs[929] = roundedBorder;
		backupDefs[930] = STRINGS[274];
		backupDefs[931] = new ColorUIResource(LafUtils.parseColor(STRINGS[1373]));
		backupDefs[932] = STRINGS[311];
		backupDefs[933] = roundedBorder;
		backupDefs[934] = STRINGS[450];
		backupDefs[935] = LafPalette.lineColor;
		backupDefs[936] = STRINGS[864];
		// Borders.createShadowBorder's result is wrapped in a BorderUIResource, so Swing treats it
		// as look-and-feel supplied.
		backupDefs[937] = new BorderUIResource(Borders.createShadowBorder());
		backupDefs[938] = STRINGS[1130];
		backupDefs[939] = toolBarBorder;
		backupDefs[940] = STRINGS[468];
		backupDefs[941] = new FontUIResource(LafPalette.baseFont.deriveFont(14.0F));
		backupDefs[942] = STRINGS[718];
		backupDefs[943] = getSystemTextColor();
		backupDefs[944] = STRINGS[1113];
		// Factory icons wrapped in IconUIResource, so the install helpers may replace them on a
		// later look-and-feel change.
		backupDefs[945] = new IconUIResource(IconFactory.getInfoIcon());
		backupDefs[946] = STRINGS[532];
		backupDefs[947] = new IconUIResource(IconFactory.getQuestionIcon());
		backupDefs[948] = STRINGS[843];
		backupDefs[949] = new IconUIResource(IconFactory.getErrorIcon());
		backupDefs[950] = STRINGS[854];
		// getControlInfo runs three times, and the three keys receive whatever the current theme
		// returns each time.
		backupDefs[951] = getControlInfo();
		backupDefs[952] = STRINGS[777];
		backupDefs[953] = getControlInfo();
		backupDefs[954] = STRINGS[567];
		backupDefs[955] = getControlInfo();
		backupDefs[956] = STRINGS[249];
		// Slot 957 is never written, so the key in slot 956 is removed by putDefaults rather than
		// set.
		backupDefs[958] = STRINGS[514];
		backupDefs[959] = getBlack();
		backupDefs[960] = STRINGS[1085];
		backupDefs[961] = new BorderUIResource(BorderFactory.createEmptyBorder(3, 3, 2, 3));
		backupDefs[962] = STRINGS[875];
		backupDefs[963] = 6;
		backupDefs[964] = STRINGS[373];
		backupDefs[965] = 7;
		backupDefs[966] = STRINGS[999];
		backupDefs[967] = getCurrentTheme().getControlInfo();
		backupDefs[968] = STRINGS[1402];
		backupDefs[969] = getWhite();
		backupDefs[970] = STRINGS[1385];
		backupDefs[971] = new ColorUIResource(146, 145, 140);
		backupDefs[972] = STRINGS[679];
		backupDefs[973] = LafPalette.getControlColor();
		backupDefs[974] = STRINGS[956];
		backupDefs[975] = LafPalette.getShadowColor();
		backupDefs[976] = STRINGS[1201];
		backupDefs[977] = LafIcons.getSliderThumbIcon();
		backupDefs[978] = STRINGS[695];
		backupDefs[979] = LafIcons.getSliderVerticalThumbIcon();
		backupDefs[980] = STRINGS[428];
		// Plain Dimensions for the slider, 200 by 21 and its transpose 21 by 200.
		backupDefs[981] = new Dimension(200, 21);
		backupDefs[982] = STRINGS[1176];
		backupDefs[983] = new Dimension(21, 200);
		backupDefs[984] = STRINGS[1091];
		backupDefs[985] = new ColorUIResource(166, 202, 240);
		backupDefs[986] = STRINGS[422];
		backupDefs[987] = new ColorUIResource(68, 144, 223);
		backupDefs[988] = STRINGS[755];
		backupDefs[989] = new ColorUIResource(56, 128, 224);
		backupDefs[990] = STRINGS[1055];
		backupDefs[991] = LafPalette.getSelectionColor();
		backupDefs[992] = STRINGS[680];
		// Each of these icons is resolved against the package of LafIcons. A missing resource
		// makes getResource return null and the ImageIcon constructor throw, which aborts the
		// method just as logoIcon would.
		backupDefs[993] = new ImageIcon(LafIcons.class.getResource(STRINGS[191]));
		backupDefs[994] = STRINGS[1284];
		backupDefs[995] = new ImageIcon(LafIcons.class.getResource(STRINGS[1110]));
		backupDefs[996] = STRINGS[1362];
		backupDefs[997] = new ImageIcon(LafIcons.class.getResource(STRINGS[465]));
		backupDefs[998] = STRINGS[318];
		backupDefs[999] = new ImageIcon(LafIcons.class.getResource(STRINGS[1265]));
		backupDefs[1000] = STRINGS[697];
		backupDefs[1001] = new ImageIcon(LafIcons.class.getResource(STRINGS[1275]));
		backupDefs[1002] = STRINGS[1053];
		backupDefs[1003] = new ImageIcon(LafIcons.class.getResource(STRINGS[293]));
		backupDefs[1004] = STRINGS[1236];
		backupDefs[1005] = new ImageIcon(LafIcons.class.getResource(STRINGS[211]));
		backupDefs[1006] = STRINGS[271];
		backupDefs[1007] = new ImageIcon(LafIcons.class.getResource(STRINGS[374]));
		backupDefs[1008] = STRINGS[1024];
		backupDefs[1009] = new ImageIcon(LafIcons.class.getResource(STRINGS[1246]));
		backupDefs[1010] = STRINGS[969];
		backupDefs[1011] = new ImageIcon(LafIcons.class.getResource(STRINGS[1022]));
		backupDefs[1012] = STRINGS[1072];
		backupDefs[1013] = new ImageIcon(LafIcons.class.getResource(STRINGS[270]));
		backupDefs[1014] = STRINGS[351];
		backupDefs[1015] = new ImageIcon(LafIcons.class.getResource(STRINGS[1212]));
		backupDefs[1016] = STRINGS[621];
		backupDefs[1017] = Color.decode(STRINGS[658]);
		backupDefs[1018] = STRINGS[421];
		backupDefs[1019] = Color.decode(STRINGS[928]);
		backupDefs[1020] = STRINGS[1355];
		backupDefs[1021] = LafPalette.getLinkColor();
		backupDefs[1022] = STRINGS[326];
		// The link colour at alpha 160, computed from a second getLinkColor call.
		backupDefs[1023] = LafUtils.withAlpha(LafPalette.getLinkColor(), 160);
		backupDefs[1024] = STRINGS[888];
		backupDefs[1025] = Color.decode(STRINGS[1305]);
		backupDefs[1026] = STRINGS[599];
		backupDefs[1027] = LafPalette.smallFont;
		backupDefs[1028] = STRINGS[1173];
		backupDefs[1029] = new Color[] { Color.decode(STRINGS[1177]), Color.decode(STRINGS[381]) };
		backupDefs[1030] = STRINGS[405];
		backupDefs[1031] = new Color[] { Color.decode(STRINGS[248]), Color.decode(STRINGS[1067]) };
		backupDefs[1032] = STRINGS[1045];
		backupDefs[1033] = new Color[] { LafUtils.parseColor(STRINGS[609]), LafUtils.parseColor(STRINGS[1139]) };
		backupDefs[1034] = STRINGS[575];
		backupDefs[1035] = new Color[] { LafUtils.parseColor(STRINGS[1037]), LafUtils.parseColor(STRINGS[860]) };
		backupDefs[1036] = STRINGS[416];
		backupDefs[1037] = LafPalette.secondaryForeground;
		backupDefs[1038] = STRINGS[745];
		backupDefs[1039] = LafPalette.disabledForeground;
		backupDefs[1040] = STRINGS[1087];
		backupDefs[1041] = LafPalette.highlightColor;
		backupDefs[1042] = STRINGS[342];
		backupDefs[1043] = new Color[] { new Color(0, 0, 0, 6), new Color(0, 0, 0, 17), new Color(0, 0, 0, 28) };
		backupDefs[1044] = STRINGS[284];
		backupDefs[1045] = Color.decode(STRINGS[261]);
		backupDefs[1046] = STRINGS[285];
		backupDefs[1047] = LafUtils.parseColor(STRINGS[241]);
		backupDefs[1048] = STRINGS[1259];
		backupDefs[1049] = LafPalette.baseFont;
		backupDefs[1050] = STRINGS[1088];
		backupDefs[1051] = Boolean.TRUE;
		backupDefs[1052] = STRINGS[919];
		// Zero insets as a UIResource, distinct from the shared zero-size borders elsewhere.
		backupDefs[1053] = new InsetsUIResource(0, 0, 0, 0);
		backupDefs[1054] = STRINGS[893];
		backupDefs[1055] = getFocusColor();
		backupDefs[1056] = STRINGS[863];
		backupDefs[1057] = new InsetsUIResource(4, 10, 0, 10);
		backupDefs[1058] = STRINGS[471];
		backupDefs[1059] = new ColorUIResource(LafUtils.parseColor(STRINGS[341]));
		backupDefs[1060] = STRINGS[289];
		backupDefs[1061] = new InsetsUIResource(1, 10, 1, 9);
		backupDefs[1062] = STRINGS[1105];
		backupDefs[1063] = new InsetsUIResource(1, 1, 0, 1);
		backupDefs[1064] = STRINGS[1066];
		backupDefs[1065] = new InsetsUIResource(3, 0, 3, 0);
		backupDefs[1066] = STRINGS[696];
		backupDefs[1067] = new InsetsUIResource(3, 0, 0, 4);
		backupDefs[1068] = STRINGS[537];
		backupDefs[1069] = LafPalette.smallFont;
		backupDefs[1070] = STRINGS[989];
		backupDefs[1071] = new InsetsUIResource(3, 3, 5, 4);
		backupDefs[1072] = STRINGS[1257];
		backupDefs[1073] = new ColorUIResource(233, 233, 233);
		backupDefs[1074] = STRINGS[723];
		backupDefs[1075] = headerFill;
		backupDefs[1076] = STRINGS[398];
		backupDefs[1077] = headerHighlight;
		backupDefs[1078] = STRINGS[1378];
		backupDefs[1079] = LafBorders.createProgressBarBorder();
		backupDefs[1080] = STRINGS[528];
		// A second lazy key-binding map. The same alternating keystroke/action layout applies, and
		// it too is built on first request.
		backupDefs[1081] = new UIDefaults.LazyInputMap(new Object[] { STRINGS[720], STRINGS[588], STRINGS[473],
				STRINGS[244], STRINGS[1351], STRINGS[454], STRINGS[1033], STRINGS[762], STRINGS[292], STRINGS[1233],
				STRINGS[540], STRINGS[754], STRINGS[643], STRINGS[1365], STRINGS[1023], STRINGS[475], STRINGS[1391],
				STRINGS[1182], STRINGS[226], STRINGS[1260], STRINGS[1344], STRINGS[707], STRINGS[1372], STRINGS[268],
				STRINGS[1137], STRINGS[219] });
		backupDefs[1082] = STRINGS[558];
		backupDefs[1083] = new Color[] { LafUtils.parseColor(STRINGS[188]), LafUtils.parseColor(STRINGS[1239]) };
		backupDefs[1084] = STRINGS[675];
		backupDefs[1085] = new Color[] { LafUtils.parseColor(STRINGS[525]), LafUtils.parseColor(STRINGS[1389]) };
		backupDefs[1086] = STRINGS[810];
		backupDefs[1087] = new Color(0, 0, 0, 5);
		backupDefs[1088] = STRINGS[1358];
		backupDefs[1089] = new ColorUIResource(LafUtils.parseColor(STRINGS[940]));
		backupDefs[1090] = STRINGS[820];
		backupDefs[1091] = new ColorUIResource(LafUtils.parseColor(STRINGS[470]));
		backupDefs[1092] = STRINGS[353];
		backupDefs[1093] = getControlInfo();
		backupDefs[1094] = STRINGS[497];
		backupDefs[1095] = separatorColor;
		backupDefs[1096] = STRINGS[1148];
		backupDefs[1097] = Color.decode(STRINGS[1005]);
		backupDefs[1098] = STRINGS[1220];
		backupDefs[1099] = separatorColor;
		backupDefs[1100] = STRINGS[1356];
		backupDefs[1101] = LafPalette.headerForeground;
		backupDefs[1102] = STRINGS[1160];
		backupDefs[1103] = LafPalette.disabledForeground;
		backupDefs[1104] = STRINGS[568];
		backupDefs[1105] = new ColorUIResource(LafUtils.parseColor(STRINGS[849]));
		backupDefs[1106] = STRINGS[1370];
		backupDefs[1107] = new ColorUIResource(LafUtils.parseColor(STRINGS[1199]));
		backupDefs[1108] = STRINGS[1021];
		backupDefs[1109] = separatorColor;
		backupDefs[1110] = STRINGS[971];
		backupDefs[1111] = separatorColor;
		backupDefs[1112] = STRINGS[1213];
		backupDefs[1113] = LafUtils.parseColor(STRINGS[648]);
		backupDefs[1114] = STRINGS[336];
		backupDefs[1115] = new ColorUIResource(LafUtils.withAlpha(Color.decode(STRINGS[1247]), 180));
		backupDefs[1116] = STRINGS[794];
		backupDefs[1117] = Color.decode(STRINGS[1134]);
		backupDefs[1118] = STRINGS[716];
		backupDefs[1119] = new ColorUIResource(230, 230, 230);
		backupDefs[1120] = STRINGS[826];
		backupDefs[1121] = new ColorUIResource(Color.decode(STRINGS[1339]));
		backupDefs[1122] = STRINGS[1025];
		backupDefs[1123] = separatorColor;
		backupDefs[1124] = STRINGS[868];
		backupDefs[1125] = getCurrentTheme().getControlInfo();
		backupDefs[1126] = STRINGS[1297];
		backupDefs[1127] = new Color(0, 0, 0, 13);
		backupDefs[1128] = STRINGS[886];
		// listItemBorder is shared here, at slot 1131 and at slot 1203.
		backupDefs[1129] = listItemBorder;
		backupDefs[1130] = STRINGS[1341];
		backupDefs[1131] = listItemBorder;
		backupDefs[1132] = STRINGS[977];
		backupDefs[1133] = getCurrentTheme().getControlInfo();
		backupDefs[1134] = STRINGS[1159];
		backupDefs[1135] = LafPalette.foreground;
		backupDefs[1136] = STRINGS[1194];
		backupDefs[1137] = LafPalette.smallFont;
		backupDefs[1138] = STRINGS[892];
		backupDefs[1139] = textContrast;
		backupDefs[1140] = STRINGS[1026];
		backupDefs[1141] = LafPalette.getSelectionColor();
		backupDefs[1142] = STRINGS[1153];
		backupDefs[1143] = LafPalette.getSelectionColor();
		backupDefs[1144] = STRINGS[393];
		backupDefs[1145] = new ColorUIResource(238, 238, 238);
		backupDefs[1146] = STRINGS[618];
		backupDefs[1147] = new ColorUIResource(230, 230, 230);
		backupDefs[1148] = STRINGS[787];
		backupDefs[1149] = new ColorUIResource(LafUtils.parseColor(STRINGS[1058]));
		backupDefs[1150] = STRINGS[992];
		backupDefs[1151] = new ColorUIResource(LafUtils.parseColor(STRINGS[180]));
		backupDefs[1152] = STRINGS[855];
		backupDefs[1153] = Color.decode(STRINGS[1180]);
		backupDefs[1154] = STRINGS[728];
		backupDefs[1155] = new ColorUIResource(LafUtils.parseColor(STRINGS[1230]));
		backupDefs[1156] = STRINGS[1397];
		backupDefs[1157] = new ColorUIResource(LafUtils.parseColor(STRINGS[402]));
		backupDefs[1158] = STRINGS[576];
		backupDefs[1159] = LafPalette.tabFont;
		backupDefs[1160] = STRINGS[719];
		backupDefs[1161] = new BorderUIResource(new EmptyBorder(0, 0, 0, 13));
		backupDefs[1162] = STRINGS[931];
		backupDefs[1163] = new ColorUIResource(LafUtils.parseColor(STRINGS[1096]));
		backupDefs[1164] = STRINGS[711];
		backupDefs[1165] = LafPalette.borderColor;
		backupDefs[1166] = STRINGS[732];
		backupDefs[1167] = LafPalette.foreground;
		backupDefs[1168] = STRINGS[240];
		// Shares selectionColors with the GradientPainter at slot 755, so a change to that array's
		// stops reaches both painters.
		backupDefs[1169] = new GradientPainter.Reversed(selectionColors);
		backupDefs[1170] = STRINGS[704];
		backupDefs[1171] = new BorderUIResource.CompoundBorderUIResource(new TableHeaderBorder(),
				new BasicBorders.MarginBorder());
		backupDefs[1172] = STRINGS[531];
		backupDefs[1173] = Color.decode(STRINGS[747]);
		backupDefs[1174] = STRINGS[1390];
		backupDefs[1175] = new ColorUIResource(LafUtils.parseColor(STRINGS[1117]));
		backupDefs[1176] = STRINGS[259];
		backupDefs[1177] = new ColorUIResource(Color.decode(STRINGS[406]));
		backupDefs[1178] = STRINGS[597];
		backupDefs[1179] = Color.decode(STRINGS[504]);
		backupDefs[1180] = STRINGS[982];
		backupDefs[1181] = new ColorUIResource(Color.decode(STRINGS[936]));
		backupDefs[1182] = STRINGS[960];
		backupDefs[1183] = new ColorUIResource(Color.decode(STRINGS[1156]));
		backupDefs[1184] = STRINGS[717];
		backupDefs[1185] = LafBorders.createSliderBorder();
		backupDefs[1186] = STRINGS[742];
		backupDefs[1187] = LafPalette.defaultFont;
		backupDefs[1188] = STRINGS[1147];
		backupDefs[1189] = LafPalette.smallFont;
		backupDefs[1190] = STRINGS[1224];
		backupDefs[1191] = new Color[] { LafUtils.parseColor(STRINGS[331]), LafUtils.parseColor(STRINGS[1404]) };
		backupDefs[1192] = STRINGS[684];
		backupDefs[1193] = LafPalette.headerForeground;
		backupDefs[1194] = STRINGS[1209];
		backupDefs[1195] = LafPalette.foreground;
		backupDefs[1196] = STRINGS[636];
		backupDefs[1197] = getBlack();
		backupDefs[1198] = STRINGS[498];
		backupDefs[1199] = LafPalette.borderColor;
		backupDefs[1200] = STRINGS[909];
		backupDefs[1201] = new TreeBorder();
		backupDefs[1202] = STRINGS[435];
		backupDefs[1203] = listItemBorder;
		backupDefs[1204] = STRINGS[395];
		backupDefs[1205] = LafPalette.foreground;
		backupDefs[1206] = STRINGS[1036];
		backupDefs[1207] = LafPalette.mediumFont;
		backupDefs[1208] = STRINGS[355];
		backupDefs[1209] = LafPalette.foreground;
		backupDefs[1210] = STRINGS[760];
		backupDefs[1211] = new ToolTipBorder();
		backupDefs[1212] = STRINGS[181];
		backupDefs[1213] = LafBorders.createToolTipBorder();
		backupDefs[1214] = STRINGS[466];
		backupDefs[1215] = new FlatPainter.Tinted(selectionColors);
		backupDefs[1216] = STRINGS[780];
		backupDefs[1217] = getFocusColor();
		backupDefs[1218] = STRINGS[689];
		backupDefs[1219] = LafPalette.smallFont;
		backupDefs[1220] = STRINGS[890];
		// Resolved once, while the defaults are built, so the text reflects the locale in effect
		// at that moment.
		backupDefs[1221] = LocalizedText.get(STRINGS[947]);
		backupDefs[1222] = STRINGS[961];
		backupDefs[1223] = new FlatPainter.Tinted(selectionColors);
		backupDefs[1224] = STRINGS[614];
		backupDefs[1225] = new FlatPainter.Tinted(selectionColors);
		backupDefs[1226] = STRINGS[591];
		backupDefs[1227] = translucentColors;
		backupDefs[1228] = STRINGS[319];
		backupDefs[1229] = faintShadow;
		backupDefs[1230] = STRINGS[622];
		backupDefs[1231] = new Color[] { new Color(0, 0, 0, 5), new Color(0, 0, 0, 9), new Color(0, 0, 0, 18) };
		backupDefs[1232] = STRINGS[642];
		backupDefs[1233] = new ColorUIResource(LafUtils.parseColor(STRINGS[994]));
		backupDefs[1234] = STRINGS[329];
		backupDefs[1235] = Color.decode(STRINGS[830]);
		backupDefs[1236] = STRINGS[372];
		backupDefs[1237] = Color.decode(STRINGS[662]);
		backupDefs[1238] = STRINGS[247];
		backupDefs[1239] = new ColorUIResource(LafUtils.parseColor(STRINGS[282]));
		backupDefs[1240] = STRINGS[447];
		backupDefs[1241] = 7;
		backupDefs[1242] = STRINGS[633];
		backupDefs[1243] = false;
		backupDefs[1244] = STRINGS[812];
		backupDefs[1245] = separatorColor;
		backupDefs[1246] = STRINGS[776];
		backupDefs[1247] = 4;
		backupDefs[1248] = STRINGS[499];
		backupDefs[1249] = 25;
		backupDefs[1250] = STRINGS[1029];
		backupDefs[1251] = 19;
		backupDefs[1252] = STRINGS[578];
		backupDefs[1253] = new BorderUIResource.LineBorderUIResource(new Color(141, 174, 245));
		backupDefs[1254] = STRINGS[953];
		// LazyValue is created on first lookup and then cached by UIDefaults, so each of these
		// three keys yields one icon instance per table, unlike the ActiveValue renderers that are
		// rebuilt on every get.
		backupDefs[1255] = new UIDefaults.LazyValue() {
			@Override
			public Object createValue(UIDefaults defaults) {
				return LafIcons.createArrowIcon(true);
			}
		};
		backupDefs[1256] = STRINGS[472];
		backupDefs[1257] = new UIDefaults.LazyValue() {
			@Override
			public Object createValue(UIDefaults defaults) {
				return LafIcons.createArrowIcon(false);
			}
		};
		backupDefs[1258] = STRINGS[461];
		backupDefs[1259] = new UIDefaults.LazyValue() {
			@Override
			public Object createValue(UIDefaults defaults) {
				return LafIcons.createCloseIcon();
			}
		};
		backupDefs[1260] = STRINGS[550];
		// Two separate zero-size empty icons, each wrapped as a UIResource.
		backupDefs[1261] = new IconUIResource(new EmptyIcon(0, 0));
		backupDefs[1262] = STRINGS[898];
		backupDefs[1263] = new IconUIResource(new EmptyIcon(0, 0));
		backupDefs[1264] = STRINGS[464];
		backupDefs[1265] = getBlack();
		backupDefs[1266] = STRINGS[995];
		backupDefs[1267] = false;
		backupDefs[1268] = STRINGS[1172];
		backupDefs[1269] = new ColorUIResource(198, 216, 252);
		backupDefs[1270] = STRINGS[975];
		backupDefs[1271] = new ColorUIResource(198, 216, 252);
		backupDefs[1272] = STRINGS[593];
		backupDefs[1273] = new InsetsUIResource(0, 2, 0, 0);
		backupDefs[1274] = STRINGS[583];
		// new Color(int) builds an opaque colour from the low 24 bits, so any alpha in the
		// selection colour is dropped. It is also a plain Color rather than a UIResource, and slot
		// 1277 repeats the construction.
		backupDefs[1275] = new Color(LafPalette.getSelectionColor().getRGB());
		backupDefs[1276] = STRINGS[1361];
		backupDefs[1277] = new Color(LafPalette.getSelectionColor().getRGB());
		backupDefs[1278] = STRINGS[714];
		backupDefs[1279] = textContrast;
		backupDefs[1280] = STRINGS[1186];
		backupDefs[1281] = LafPalette.getSelectionColor();
		backupDefs[1282] = STRINGS[867];
		backupDefs[1283] = new BorderUIResource(BorderFactory.createEmptyBorder(1, 6, 0, 4));
		backupDefs[1284] = STRINGS[208];
		backupDefs[1285] = LafUtils.parseColor(STRINGS[1216]);
		backupDefs[1286] = STRINGS[221];
		backupDefs[1287] = LafUtils.parseColor(STRINGS[1326]);
		backupDefs[1288] = STRINGS[1121];
		backupDefs[1289] = LafBorders.createInternalFrameBorder();
		backupDefs[1290] = STRINGS[1204];
		backupDefs[1291] = new InternalFrameBorder();
		backupDefs[1292] = STRINGS[449];
		backupDefs[1293] = new InternalFrameBorder();
		backupDefs[1294] = STRINGS[1183];
		backupDefs[1295] = rendererValue;
		backupDefs[1296] = STRINGS[1273];
		backupDefs[1297] = new GradientPainter.Reversed(selectionColors);
		backupDefs[1298] = STRINGS[883];
		backupDefs[1299] = textContrast;
		backupDefs[1300] = STRINGS[1274];
		backupDefs[1301] = new BorderUIResource(BorderFactory.createEmptyBorder());
		backupDefs[1302] = STRINGS[314];
		backupDefs[1303] = new ColorUIResource(LafUtils.parseColor(STRINGS[627]));
		backupDefs[1304] = STRINGS[231];
		backupDefs[1305] = new ColorUIResource(LafUtils.parseColor(STRINGS[273]));
		backupDefs[1306] = STRINGS[1223];
		backupDefs[1307] = LafUtils.parseColor(STRINGS[1004]);
		backupDefs[1308] = STRINGS[1073];
		backupDefs[1309] = 83;
		backupDefs[1310] = STRINGS[255];
		backupDefs[1311] = new UIDefaults.LazyInputMap(new Object[] { STRINGS[789], STRINGS[1311], STRINGS[409],
				STRINGS[297], STRINGS[1069], STRINGS[552], STRINGS[706], STRINGS[1012] });
		backupDefs[1312] = STRINGS[330];
		backupDefs[1313] = 79;
		backupDefs[1314] = STRINGS[605];
		// LafUtils.loadImage runs now, during defaults setup, rather than on first lookup as a
		// LazyValue would; every ScaledIcon here is built eagerly.
		backupDefs[1315] = new ScaledIcon(18, 18, LafUtils.loadImage(STRINGS[907]), 0);
		backupDefs[1316] = STRINGS[690];
		backupDefs[1317] = new ScaledIcon(18, 18, LafUtils.loadImage(STRINGS[269]), 0);
		backupDefs[1318] = STRINGS[1315];
		backupDefs[1319] = new ScaledIcon(18, 18, IconFactory.getCheckIcon(), 0);
		backupDefs[1320] = STRINGS[669];
		backupDefs[1321] = new ScaledIcon(18, 18, LafUtils.loadImage(STRINGS[581]), 0);
		backupDefs[1322] = STRINGS[1219];
		backupDefs[1323] = new ScaledIcon(18, 18, LafUtils.loadImage(STRINGS[1238]), 0);
		backupDefs[1324] = STRINGS[193];
		backupDefs[1325] = new IconUIResource(IconFactory.getSearchIcon());
		backupDefs[1326] = STRINGS[730];
		// LookAndFeel.makeIcon returns a LazyValue that loads the image on first lookup. It
		// resolves the path against getClass(), the runtime class, so a subclass in another
		// package looks for these images relative to its own package.
		backupDefs[1327] = makeIcon(getClass(), STRINGS[926]);
		backupDefs[1328] = STRINGS[199];
		backupDefs[1329] = makeIcon(getClass(), STRINGS[1063]);
		backupDefs[1330] = STRINGS[526];
		backupDefs[1331] = new ScaledIcon(16, 16, LafUtils.loadImage(STRINGS[901]), 0);
		backupDefs[1332] = STRINGS[1181];
		backupDefs[1333] = makeIcon(getClass(), STRINGS[1334]);
		backupDefs[1334] = STRINGS[904];
		backupDefs[1335] = new Color(0, 0, 0, 3);
		backupDefs[1336] = STRINGS[948];
		backupDefs[1337] = scrollPaneBorder;
		backupDefs[1338] = STRINGS[896];
		backupDefs[1339] = new InsetsUIResource(6, 6, 5, 6);
		backupDefs[1340] = STRINGS[496];
		backupDefs[1341] = new InsetsUIResource(1, 6, 2, 6);
		backupDefs[1342] = STRINGS[660];
		backupDefs[1343] = LafPalette.inactiveForeground;
		backupDefs[1344] = STRINGS[327];
		backupDefs[1345] = LafPalette.disabledForeground;
		backupDefs[1346] = STRINGS[737];
		backupDefs[1347] = hoverColor;
		backupDefs[1348] = STRINGS[1374];
		// Each state icon is built from four string-table entries passed straight to
		// LafIcons.createStateIcon.
		backupDefs[1349] = LafIcons.createStateIcon(STRINGS[1191], STRINGS[1019], STRINGS[699], STRINGS[659]);
		backupDefs[1350] = STRINGS[418];
		backupDefs[1351] = LafIcons.createStateIcon(STRINGS[190], STRINGS[1132], STRINGS[414], STRINGS[566]);
		backupDefs[1352] = STRINGS[1251];
		backupDefs[1353] = LafIcons.createStateIcon(STRINGS[1185], STRINGS[1098], STRINGS[1193], STRINGS[490]);
		backupDefs[1354] = STRINGS[990];
		backupDefs[1355] = LafIcons.createStateIcon(STRINGS[1093], STRINGS[1255], STRINGS[1081], STRINGS[502]);
		backupDefs[1356] = STRINGS[542];
		backupDefs[1357] = new ColorUIResource(213, 213, 218);
		backupDefs[1358] = STRINGS[785];
		backupDefs[1359] = LafPalette.getControlColor();
		backupDefs[1360] = STRINGS[1106];
		backupDefs[1361] = Boolean.FALSE;
		backupDefs[1362] = STRINGS[1330];
		backupDefs[1363] = 160;
		backupDefs[1364] = STRINGS[1006];
		backupDefs[1365] = fadeGradient;
		backupDefs[1366] = STRINGS[692];
		backupDefs[1367] = panelGradient;
		backupDefs[1368] = STRINGS[837];
		backupDefs[1369] = LafBorders.createDialogBorder();
		backupDefs[1370] = STRINGS[604];
		backupDefs[1371] = LafPalette.arrowColor;
		backupDefs[1372] = STRINGS[1241];
		backupDefs[1373] = Boolean.FALSE;
		backupDefs[1374] = STRINGS[424];
		backupDefs[1375] = Boolean.FALSE;
		backupDefs[1376] = STRINGS[1203];
		backupDefs[1377] = Boolean.FALSE;
		backupDefs[1378] = STRINGS[722];
		backupDefs[1379] = Boolean.FALSE;
		backupDefs[1380] = STRINGS[645];
		// A new CloseIcon instance, not wrapped as a UIResource.
		backupDefs[1381] = new CloseIcon();
		backupDefs[1382] = STRINGS[485];
		backupDefs[1383] = makeIcon(getClass(), STRINGS[903]);
		backupDefs[1384] = STRINGS[1030];
		backupDefs[1385] = makeIcon(getClass(), STRINGS[876]);
		backupDefs[1386] = STRINGS[997];
		backupDefs[1387] = makeIcon(getClass(), STRINGS[322]);
		backupDefs[1388] = STRINGS[222];
		backupDefs[1389] = LafPalette.arrowColor;
		backupDefs[1390] = STRINGS[413];
		backupDefs[1391] = LafPalette.arrowColor;
		backupDefs[1392] = STRINGS[922];
		backupDefs[1393] = new Color[] { LafUtils.parseColor(STRINGS[1083]), LafUtils.parseColor(STRINGS[1092]) };
		backupDefs[1394] = STRINGS[1349];
		backupDefs[1395] = lightShades;
		backupDefs[1396] = STRINGS[934];
		backupDefs[1397] = LafPalette.smallFont;
		backupDefs[1398] = STRINGS[1038];
		backupDefs[1399] = new Color[] { LafUtils.parseColor(STRINGS[788]), LafUtils.parseColor(STRINGS[1097]) };
		backupDefs[1400] = STRINGS[223];
		backupDefs[1401] = new Color[] { LafUtils.parseColor(STRINGS[825]), LafUtils.parseColor(STRINGS[799]) };
		backupDefs[1402] = STRINGS[862];
		backupDefs[1403] = new Color[] { LafUtils.parseColor(STRINGS[206]), LafUtils.parseColor(STRINGS[775]) };
		backupDefs[1404] = STRINGS[507];
		backupDefs[1405] = Color.decode(STRINGS[600]);
		backupDefs[1406] = STRINGS[1075];
		backupDefs[1407] = new Color[] { LafPalette.getSelectionColor(), LafPalette.getSelectionColor().brighter(),
				Color.decode(STRINGS[238]) };
		backupDefs[1408] = STRINGS[554];
		// deriveFont(14.0F) on the theme font returns a plain Font, not a FontUIResource, unlike
		// the other derived fonts in this table.
		backupDefs[1409] = getCurrentTheme().getControlTextFont().deriveFont(14.0F);
		backupDefs[1410] = STRINGS[674];
		// Matte border 16, 16, 0, 16 with no bottom edge in matteColor. Slot 1427 holds a separate
		// instance with the same settings.
		backupDefs[1411] = new BorderUIResource.MatteBorderUIResource(16, 16, 0, 16, matteColor);
		backupDefs[1412] = STRINGS[917];
		backupDefs[1413] = separatorBorder;
		backupDefs[1414] = STRINGS[290];
		backupDefs[1415] = separatorBorder;
		backupDefs[1416] = STRINGS[1141];
		backupDefs[1417] = separatorBorder;
		backupDefs[1418] = STRINGS[210];
		backupDefs[1419] = separatorBorder;
		backupDefs[1420] = STRINGS[817];
		backupDefs[1421] = separatorBorder;
		backupDefs[1422] = STRINGS[678];
		backupDefs[1423] = separatorBorder;
		backupDefs[1424] = STRINGS[610];
		backupDefs[1425] = separatorBorder;
		backupDefs[1426] = STRINGS[1312];
		backupDefs[1427] = new BorderUIResource.MatteBorderUIResource(16, 16, 0, 16, matteColor);
		backupDefs[1428] = STRINGS[859];
		// Ten shadow steps in black with rising alpha from 3 to 86.
		backupDefs[1429] = new Color[] { new Color(0, 0, 0, 3), new Color(0, 0, 0, 8), new Color(0, 0, 0, 15),
				new Color(0, 0, 0, 24), new Color(0, 0, 0, 34), new Color(0, 0, 0, 42), new Color(0, 0, 0, 52),
				new Color(0, 0, 0, 62), new Color(0, 0, 0, 74), new Color(0, 0, 0, 86) };
		backupDefs[1430] = STRINGS[303];
		backupDefs[1431] = new Color[] { LafUtils.parseColor(STRINGS[632]), LafUtils.parseColor(STRINGS[1308]) };
		backupDefs[1432] = STRINGS[976];
		backupDefs[1433] = new Color[] { LafUtils.parseColor(STRINGS[305]), LafUtils.parseColor(STRINGS[1324]) };
		backupDefs[1434] = STRINGS[486];
		backupDefs[1435] = new Color[] { LafUtils.parseColor(STRINGS[530]), LafUtils.parseColor(STRINGS[715]) };
		backupDefs[1436] = STRINGS[933];
		// Both stops are the same colour, 216, 140, 125, so it draws as a solid fill when read as
		// a gradient.
		backupDefs[1437] = new Color[] { new Color(216, 140, 125), new Color(216, 140, 125) };
		backupDefs[1438] = STRINGS[792];
		backupDefs[1439] = new Color[] { LafUtils.parseColor(STRINGS[1011]), LafUtils.parseColor(STRINGS[412]) };
		backupDefs[1440] = STRINGS[312];
		backupDefs[1441] = new Color[] { LafUtils.parseColor(STRINGS[1270]), LafUtils.parseColor(STRINGS[993]) };
		backupDefs[1442] = STRINGS[584];
		backupDefs[1443] = new ColorUIResource(LafUtils.parseColor(STRINGS[196]));
		backupDefs[1444] = STRINGS[522];
		backupDefs[1445] = statusGradient;
		backupDefs[1446] = STRINGS[828];
		backupDefs[1447] = Boolean.TRUE;
		backupDefs[1448] = STRINGS[506];
		backupDefs[1449] = Boolean.TRUE;
		backupDefs[1450] = STRINGS[899];
		backupDefs[1451] = Color.decode(STRINGS[631]);
		backupDefs[1452] = STRINGS[229];
		backupDefs[1453] = Color.decode(STRINGS[426]);
		backupDefs[1454] = STRINGS[455];
		backupDefs[1455] = new Color[] { Color.decode(STRINGS[1296]), Color.decode(STRINGS[1214]) };
		backupDefs[1456] = STRINGS[985];
		backupDefs[1457] = new Color[] { Color.decode(STRINGS[1041]), Color.decode(STRINGS[253]) };
		backupDefs[1458] = STRINGS[856];
		backupDefs[1459] = 22;
		backupDefs[1460] = STRINGS[501];
		backupDefs[1461] = 5;
		backupDefs[1462] = STRINGS[1332];
		// Slot 1463 is never written, so the key in slot 1462 is removed by putDefaults rather
		// than set.
		backupDefs[1464] = STRINGS[345];
		backupDefs[1465] = Color.decode(STRINGS[217]);
		backupDefs[1466] = STRINGS[1384];
		backupDefs[1467] = Color.decode(STRINGS[955]);
		backupDefs[1468] = STRINGS[494];
		backupDefs[1469] = new Color[] { LafUtils.parseColor(STRINGS[596]), LafUtils.parseColor(STRINGS[1076]),
				Color.decode(STRINGS[1283]) };
		backupDefs[1470] = STRINGS[651];
		backupDefs[1471] = new Color[] { LafUtils.parseColor(STRINGS[272]), LafUtils.parseColor(STRINGS[279]),
				Color.decode(STRINGS[527]) };
		backupDefs[1472] = STRINGS[897];
		// The third and largest lazy key-binding map, again in alternating keystroke/action order
		// and built on first request.
		backupDefs[1473] = new UIDefaults.LazyInputMap(new Object[] { STRINGS[590], STRINGS[438], STRINGS[962],
				STRINGS[833], STRINGS[545], STRINGS[250], STRINGS[535], STRINGS[564], STRINGS[1363], STRINGS[1256],
				STRINGS[1380], STRINGS[302], STRINGS[779], STRINGS[1268], STRINGS[804], STRINGS[553], STRINGS[370],
				STRINGS[998], STRINGS[797], STRINGS[911], STRINGS[383], STRINGS[291], STRINGS[365], STRINGS[1188],
				STRINGS[682], STRINGS[672], STRINGS[608], STRINGS[885], STRINGS[335], STRINGS[483], STRINGS[1043],
				STRINGS[1146], STRINGS[708], STRINGS[429], STRINGS[1218], STRINGS[889], STRINGS[950], STRINGS[1291],
				STRINGS[517], STRINGS[1190], STRINGS[607], STRINGS[681], STRINGS[1010], STRINGS[397], STRINGS[1089],
				STRINGS[1109], STRINGS[215], STRINGS[1282], STRINGS[1290], STRINGS[589], STRINGS[1135], STRINGS[1286],
				STRINGS[1368], STRINGS[1158], STRINGS[390], STRINGS[294], STRINGS[446], STRINGS[1099], STRINGS[298],
				STRINGS[304], STRINGS[538], STRINGS[1116], STRINGS[952], STRINGS[382], STRINGS[644], STRINGS[767],
				STRINGS[1221], STRINGS[266], STRINGS[521], STRINGS[1031], STRINGS[484], STRINGS[1367], STRINGS[1202],
				STRINGS[1094], STRINGS[281], STRINGS[970], STRINGS[555], STRINGS[1348], STRINGS[479], STRINGS[1278],
				STRINGS[541], STRINGS[194], STRINGS[237], STRINGS[328], STRINGS[1250], STRINGS[1323], STRINGS[753],
				STRINGS[710], STRINGS[488], STRINGS[1128], STRINGS[493], STRINGS[207], STRINGS[1392], STRINGS[1125],
				STRINGS[515], STRINGS[325], STRINGS[980], STRINGS[1357] });
		// Writes all pairs in one call. Keys already present, including Metal's, are overwritten,
		// and null values remove their keys.
		defaults.putDefaults(backupDefs);
		// Runs after putDefaults, so in dark mode applyDarkDefaults overrides any key it shares
		// with the table above.
		if (NumberUtil.isDarkMode()) {
			applyDarkDefaults(defaults);
		}
		// Increments LafUtils.counter only when depth was non-zero on entry, and only after every
		// default has been installed. Any exception above skips the increment.
		if (currentDepth != 0) {
			LafUtils.counter++;
		}
	}
}
