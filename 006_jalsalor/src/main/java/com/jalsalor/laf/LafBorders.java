/*
 * Supplies the look and feel's shared Swing borders and defines the private border classes behind
 * them. Each public getter builds its border on first call, keeps it in a static field and returns
 * that same instance afterwards, so every component asking for a given border shares one object.
 * Most getters pair a painting border with an inner MarginBorder in a compound border, so a
 * button's margin is added inside the painted outline. Several nested borders look up
 * client-property keys and UIManager color keys from static string arrays filled when their class
 * initializes, and many branch on CustomMetalLookAndFeel.controlFlag. RoundedShadowBorder and
 * ScreenCapture share one instance: the border's constructor sets the capture's strip size, and
 * its painting draws the screen images that capture holds.
 */
package com.jalsalor.laf;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Robot;
import java.awt.geom.AffineTransform;
import java.awt.geom.GeneralPath;
import java.awt.geom.RectangularShape;
import java.awt.image.BufferedImage;
import java.util.HashMap;
import java.util.Map;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.ButtonModel;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JInternalFrame;
import javax.swing.JMenu;
import javax.swing.JProgressBar;
import javax.swing.JTable;
import javax.swing.JToggleButton;
import javax.swing.JToolBar;
import javax.swing.JViewport;
import javax.swing.JWindow;
import javax.swing.UIManager;
import javax.swing.border.AbstractBorder;
import javax.swing.border.Border;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.plaf.BorderUIResource;
import javax.swing.plaf.BorderUIResource.CompoundBorderUIResource;
import javax.swing.plaf.ColorUIResource;
import javax.swing.plaf.UIResource;
import javax.swing.plaf.basic.BasicBorders.MarginBorder;
import javax.swing.table.JTableHeader;

import com.jalsalor.laf.borders.BaseBorder;
import com.jalsalor.laf.borders.ButtonBorder;
import com.jalsalor.laf.borders.EditableComboBoxBorder;
import com.jalsalor.laf.borders.ComponentBackgroundBorder;
import com.jalsalor.laf.borders.PopupMenuBorder;
import com.jalsalor.laf.borders.ComboBoxButtonBorder;
import com.jalsalor.laf.util.ColorUtil;
import com.jalsalor.widgets.WidgetBorders;
import com.jalsalor.widgets.tabbutton.TabButtonPanel;
import com.nokia.widgets.toggle.ToggleBorder;
import com.jalsalor.widgets.util.PropertyUtil;
import com.jalsalor.widgets.util.ComponentUtil;

public class LafBorders {
	/**
	 * Maps each Color to its own BorderUIResource built by getColoredBorder; entries are added on
	 * first request and are not removed anywhere in this class.
	 */
	private static Map colorBorderCache = new HashMap();
	/**
	 * Each Border field below holds the single instance built by its matching getter and stays
	 * null until that getter first runs.
	 */
	private static Border buttonBorder;
	private static Border toolButtonBorder;
	private static Border toggleButtonBorder;
	private static Border fieldBorder;
	private static Border themeBorder;
	private static Border roundedBorder;
	private static Border separatorBorder;
	private static Border noneBorder;
	private static Border menuBorder;
	private static Border shadowBorder;
	private static Border emptyBorder;
	private static Border bottomLineBorder;
	private static Border menuItemBorder;
	private static Border marginBorder;
	private static Border plainBorder;
	private static Border toolBarButtonBorder;
	private static Border selectedToolBarButtonBorder;
	private static Border paddingBorder;
	private static Border bevelBorder;
	/**
	 * The one ScreenCapture shared by every RoundedShadowBorder, reached only through
	 * getScreenCapture.
	 */
	private static LafBorders.ScreenCapture screenCapture;
	private static Border tableBorder;
	private static Border parentBackgroundBorder;
	private static Border pressedButtonBorder;
	private static Border focusRingBorder;
	private static Border focusBorder;
	private static Border progressBarBorder;
	private static Border internalFrameBorder;
	private static Border blackOutlineBorder;

	/**
	 * All members are static, so no instance is ever needed.
	 */
	private LafBorders() {
	}

	/**
	 * The outer ButtonBorder paints and supplies its insets, and the inner MarginBorder adds the
	 * button's margin inside them; the UIResource wrapper lets Swing swap the border out on a
	 * look-and-feel change, while a border set by the application is kept.
	 */
	public static Border getButtonBorder() {
		if (buttonBorder == null) {
			buttonBorder = new CompoundBorderUIResource(new ButtonBorder(), new MarginBorder());
		}

		return buttonBorder;
	}

	/**
	 * Not wrapped as a UIResource, so LookAndFeel.installBorder treats a component holding it like
	 * one with an application-set border and leaves it in place.
	 */
	public static Border getBlackOutlineBorder() {
		if (blackOutlineBorder == null) {
			blackOutlineBorder = new LafBorders.BlackOutlineBorder();
		}

		return blackOutlineBorder;
	}

	/**
	 * The wrapper marks InternalFrameBorder as a look-and-feel resource, which that class does not
	 * do on its own.
	 */
	public static Border getInternalFrameBorder() {
		if (internalFrameBorder == null) {
			internalFrameBorder = new BorderUIResource(new LafBorders.InternalFrameBorder());
		}

		return internalFrameBorder;
	}

	public static Border getFocusBorder() {
		if (focusBorder == null) {
			focusBorder = new LafBorders.FocusBorder();
		}

		return focusBorder;
	}

	/**
	 * Buttons laid out in a group get GroupedButtonBorder, which shapes each button by its
	 * position in the group, plus the normal margin.
	 */
	public static Border getToolButtonBorder() {
		if (toolButtonBorder == null) {
			toolButtonBorder = new CompoundBorderUIResource(new LafBorders.GroupedButtonBorder(), new MarginBorder());
		}

		return toolButtonBorder;
	}

	public static Border getToggleButtonBorder() {
		if (toggleButtonBorder == null) {
			toggleButtonBorder = new CompoundBorderUIResource(new ToggleBorder(), new MarginBorder());
		}

		return toggleButtonBorder;
	}

	public static Border getFieldBorder() {
		if (fieldBorder == null) {
			fieldBorder = new BorderUIResource(new PopupMenuBorder());
		}

		return fieldBorder;
	}

	public static Border getProgressBarBorder() {
		if (progressBarBorder == null) {
			progressBarBorder = new LafBorders.ProgressBarBorder();
		}

		return progressBarBorder;
	}

	/**
	 * A plain CompoundBorder, not the UIResource variant, so installBorder will not replace it
	 * once a component holds it.
	 */
	public static Border getPressedButtonBorder() {
		if (pressedButtonBorder == null) {
			pressedButtonBorder = new CompoundBorder(new LafBorders.PressedButtonBorder(), new MarginBorder());
		}

		return pressedButtonBorder;
	}

	/**
	 * FocusRingBorder adds one pixel on each side, then MarginBorder adds the button margin inside
	 * that.
	 */
	public static Border getFocusRingBorder() {
		if (focusRingBorder == null) {
			focusRingBorder = new CompoundBorder(new LafBorders.FocusRingBorder(), new MarginBorder());
		}

		return focusRingBorder;
	}

	/**
	 * The border color is read only on the first call, so later changes to
	 * LafColors.getBorderColor do not reach this cached border.
	 */
	public static Border getThemeBorder() {
		if (themeBorder == null) {
			themeBorder = new BorderUIResource(WidgetBorders.colorBorder(LafColors.getBorderColor()));
		}

		return themeBorder;
	}

	public static Border getEmptyBorder() {
		if (emptyBorder == null) {
			emptyBorder = BorderFactory.createEmptyBorder();
		}

		return emptyBorder;
	}

	/**
	 * Color.equals compares RGBA values, so two separately created equal colors such as new
	 * Color(0, 0, 0) share one cached border; the first call for a color builds it and every later
	 * call returns that object.
	 */
	public static Border getColoredBorder(Color color) {
		if (!colorBorderCache.containsKey(color)) {
			colorBorderCache.put(color, new BorderUIResource(WidgetBorders.colorBorder(color)));
		}

		return (Border) colorBorderCache.get(color);
	}

	/**
	 * ComponentBackgroundBorder paints and MarginBorder adds the margin inside it.
	 */
	public static Border getRoundedBorder() {
		if (roundedBorder == null) {
			roundedBorder = new CompoundBorderUIResource(new ComponentBackgroundBorder(), new MarginBorder());
		}

		return roundedBorder;
	}

	public static Border getSeparatorBorder() {
		if (separatorBorder == null) {
			separatorBorder = new CompoundBorderUIResource(new EditableComboBoxBorder(), new MarginBorder());
		}

		return separatorBorder;
	}

	/**
	 * The empty outer border adds no insets, so the result is just the margin with nothing
	 * painted.
	 */
	public static Border getNoneBorder() {
		if (noneBorder == null) {
			noneBorder = new CompoundBorder(BorderFactory.createEmptyBorder(), new MarginBorder());
		}

		return noneBorder;
	}

	public static Border getMenuBorder() {
		if (menuBorder == null) {
			menuBorder = BorderFactory.createCompoundBorder(new ComboBoxButtonBorder(), new MarginBorder());
		}

		return menuBorder;
	}

	/**
	 * Building RoundedShadowBorder with no argument also sets the shared ScreenCapture's strip
	 * size to 3; the empty inner border adds nothing to the shadow's right and bottom insets.
	 */
	public static Border getShadowBorder() {
		if (shadowBorder == null) {
			shadowBorder = new CompoundBorder(new RoundedShadowBorder(), getEmptyBorder());
		}

		return shadowBorder;
	}

	public static Border getMenuItemBorder() {
		if (menuItemBorder == null) {
			menuItemBorder = new CompoundBorderUIResource(new MenuBorder(), new MarginBorder());
		}

		return menuItemBorder;
	}

	public static Border getMarginBorder() {
		if (marginBorder == null) {
			marginBorder = new BorderUIResource(new MarginBorder());
		}

		return marginBorder;
	}

	/**
	 * BottomLineBorder is used alone, with no margin added.
	 */
	public static Border getBottomLineBorder() {
		if (bottomLineBorder == null) {
			bottomLineBorder = new LafBorders.BottomLineBorder();
		}

		return bottomLineBorder;
	}

	public static Border getPlainBorder() {
		if (plainBorder == null) {
			plainBorder = new BorderUIResource(new PanelBorder());
		}

		return plainBorder;
	}

	public static Border getToolBarButtonBorder() {
		if (toolBarButtonBorder == null) {
			toolBarButtonBorder = new CompoundBorderUIResource(new LafBorders.ToolBarButtonBorder(), new MarginBorder());
		}

		return toolBarButtonBorder;
	}

	/**
	 * Unlike the other button borders, this one pairs with ButtonMarginBorder, which keeps 6
	 * pixels (3 when compact) unless the button carries its own margin.
	 */
	public static Border getSelectedToolBarButtonBorder() {
		if (selectedToolBarButtonBorder == null) {
			selectedToolBarButtonBorder = new CompoundBorderUIResource(new LafBorders.SelectedToolBarButtonBorder(), new LafBorders.ButtonMarginBorder());
		}

		return selectedToolBarButtonBorder;
	}

	public static Border getPaddingBorder() {
		if (paddingBorder == null) {
			paddingBorder = new CompoundBorderUIResource(new LafBorders.PaddingBorder(), new MarginBorder());
		}

		return paddingBorder;
	}

	/**
	 * The inner EmptyBorder adds 3 pixels left and right, so the total insets are 2 top and bottom
	 * and 2 + 3 = 5 left and right.
	 */
	public static Border getBevelBorder() {
		if (bevelBorder == null) {
			bevelBorder = new CompoundBorderUIResource(new LafBorders.InsetBevelBorder(), new EmptyBorder(0, 3, 0, 3));
		}

		return bevelBorder;
	}

	/**
	 * Lazily creates the shared capture; RoundedShadowBorder calls this both when constructed and
	 * on every paint.
	 */
	public static LafBorders.ScreenCapture getScreenCapture() {
		if (screenCapture == null) {
			screenCapture = new LafBorders.ScreenCapture();
		}

		return screenCapture;
	}

	/**
	 * TableBorder already implements UIResource itself, so it needs no wrapper.
	 */
	public static Border getTableBorder() {
		if (tableBorder == null) {
			tableBorder = new LafBorders.TableBorder();
		}

		return tableBorder;
	}

	/**
	 * Total insets work out as with the bevel border: 2 top and bottom from ParentBackgroundBorder
	 * and 2 + 3 = 5 left and right.
	 */
	public static Border getParentBackgroundBorder() {
		if (parentBackgroundBorder == null) {
			parentBackgroundBorder = new CompoundBorderUIResource(new LafBorders.ParentBackgroundBorder(), new EmptyBorder(0, 3, 0, 3));
		}

		return parentBackgroundBorder;
	}

	/**
	 * Reserves space around a horizontal progress bar for its label text, either above the bar or
	 * to its right or below; it paints nothing itself.
	 */
	private static class ProgressBarBorder extends AbstractBorder implements UIResource {
		/**
		 * Three keys filled at class init: slot 0 is text whose width is measured, slots 1 and 2
		 * are client-property keys read from the bar.
		 */
		private static final String[] strings;

		// decodes the string constants
		static {
			// The outer loop makes one pass per literal; the state value picks the slot each pass
			// writes, starting at slot 0 from state -1, then slot 1, then slot 2, after which the
			// filled array is published to strings.
			String[] result = new String[3];
			String[] target = result;
			int index = 0;
			String encoded = "";
			int nextState = -1;
			decode: while (true) {
				int state = nextState;
				char[] chars = encoded.toCharArray();
				int length = chars.length;
				int pos = 0;
				int limit = length;
				char[] buffer = chars;
				boolean decrypt;
				if (length <= 1) {
					decrypt = true;
				} else {
					decrypt = false;
				}
				while (true) {
					if (decrypt) {
						char[] current = buffer;
						int at = pos;
						while (true) {
							char ch = current[at];
							int key;
							// The XOR key cycles through five values by character position,
							// repeating every five characters.
							switch (pos % 5) {
							case 0:
								key = 66;
								break;
							case 1:
								key = 74;
								break;
							case 2:
								key = 97;
								break;
							case 3:
								key = 15;
								break;
							default:
								key = 40;
								break;
							}
							current[at] = (char) (ch ^ key);
							pos++;
							if (limit != 0) {
								break;
							}
							current = buffer;
							at = limit;
						}
						decrypt = false;
						continue;
					}
					if (limit <= pos) {
						// Interning makes the result share one String instance with any equal
						// interned string.
						String decoded = new String(buffer).intern();
						switch (state) {
						case 0:
							target[index] = decoded;
							target = result;
							index = 2;
							encoded = "";
							nextState = 1;
							continue decode;
						case 1:
							target[index] = decoded;
							strings = result;
							break decode;
						default:
							target[index] = decoded;
							target = result;
							index = 1;
							encoded = "";
							nextState = 0;
							continue decode;
						}
					}
					decrypt = true;
				}
			}
		}

		@Override
		public Insets getBorderInsets(Component c) {
			// Passes a fresh Insets so callers never receive an object that another call fills.
			return this.getBorderInsets(c, new Insets(0, 0, 0, 0));
		}

		@Override
		public Insets getBorderInsets(Component c, Insets insets) {
			// All four sides are cleared first because the caller's Insets may still hold values
			// from an earlier use.
			insets.top = 0;
			insets.right = 0;
			insets.left = 0;
			insets.bottom = 0;
			// The cast limits this border to JProgressBar; any other component throws
			// ClassCastException here.
			JProgressBar bar = (JProgressBar) c;
			// Orientation 1 is SwingConstants.VERTICAL, and vertical bars get no insets at all.
			if (bar.getOrientation() == 1) {
				return insets;
			} else {
				// The property defaults to true when absent; when it is false the label sits above
				// the bar, so the top grows by the font height plus 3, for example 15 + 3 = 18
				// pixels.
				boolean inlineLabel = PropertyUtil.getBoolean(bar, strings[1], true);
				FontMetrics metrics = bar.getFontMetrics(bar.getFont());
				if (!inlineLabel) {
					insets.top += metrics.getHeight() + 3;
				}

				// Only bars carrying the strings[2] property reserve label room on the right or
				// bottom.
				if (PropertyUtil.isSet(bar, strings[2])) {
					if (inlineLabel) {
						// Reserves the measured text width plus 5 pixels; text measuring 30 pixels
						// gives a right inset of 35.
						insets.right = 5 + bar.getFontMetrics(bar.getFont()).stringWidth(strings[0]);
						if (CustomMetalLookAndFeel.controlFlag == 0) {
							return insets;
						}
					}

					// Reached when the label is not inline, or when controlFlag is nonzero; with a
					// descent of 4 and a height of 16 the bottom becomes 4 + 6 + 16 = 26.
					insets.bottom = metrics.getDescent() + 6 + metrics.getHeight();
				}

				return insets;
			}
		}
	}

	/**
	 * Paints buttons that sit side by side in a group, where a client property marks each as
	 * first, middle or last and an integer property chooses a horizontal or vertical run. Shared
	 * sides are drawn extended far past the component so only the group's outer ends show their
	 * shape, and the insets shrink to one pixel on the sides a vertical button shares.
	 */
	private static class GroupedButtonBorder extends ButtonBorder {
		private static final String[] strings;

		// decodes the string constants
		static {
			// Twenty-seven keys filled in order from slot 0 to slot 26, one per pass of the state
			// chain below, before the array is published.
			String[] result = new String[27];
			String[] target = result;
			int index = 0;
			String encoded = "";
			int nextState = -1;
			decode: while (true) {
				int state = nextState;
				char[] chars = encoded.toCharArray();
				int length = chars.length;
				int pos = 0;
				int limit = length;
				char[] buffer = chars;
				boolean decrypt;
				if (length <= 1) {
					decrypt = true;
				} else {
					decrypt = false;
				}
				while (true) {
					if (decrypt) {
						char[] current = buffer;
						int at = pos;
						while (true) {
							char ch = current[at];
							int key;
							switch (pos % 5) {
							case 0:
								key = 37;
								break;
							case 1:
								key = 37;
								break;
							case 2:
								key = 61;
								break;
							case 3:
								key = 41;
								break;
							default:
								key = 38;
								break;
							}
							current[at] = (char) (ch ^ key);
							pos++;
							if (limit != 0) {
								break;
							}
							current = buffer;
							at = limit;
						}
						decrypt = false;
						continue;
					}
					if (limit <= pos) {
						String decoded = new String(buffer).intern();
						switch (state) {
						case 0:
							target[index] = decoded;
							target = result;
							index = 2;
							encoded = "";
							nextState = 1;
							continue decode;
						case 1:
							target[index] = decoded;
							target = result;
							index = 3;
							encoded = "";
							nextState = 2;
							continue decode;
						case 2:
							target[index] = decoded;
							target = result;
							index = 4;
							encoded = "";
							nextState = 3;
							continue decode;
						case 3:
							target[index] = decoded;
							target = result;
							index = 5;
							encoded = "";
							nextState = 4;
							continue decode;
						case 4:
							target[index] = decoded;
							target = result;
							index = 6;
							encoded = "";
							nextState = 5;
							continue decode;
						case 5:
							target[index] = decoded;
							target = result;
							index = 7;
							encoded = "";
							nextState = 6;
							continue decode;
						case 6:
							target[index] = decoded;
							target = result;
							index = 8;
							encoded = "";
							nextState = 7;
							continue decode;
						case 7:
							target[index] = decoded;
							target = result;
							index = 9;
							encoded = "";
							nextState = 8;
							continue decode;
						case 8:
							target[index] = decoded;
							target = result;
							index = 10;
							encoded = "";
							nextState = 9;
							continue decode;
						case 9:
							target[index] = decoded;
							target = result;
							index = 11;
							encoded = "";
							nextState = 10;
							continue decode;
						case 10:
							target[index] = decoded;
							target = result;
							index = 12;
							encoded = "";
							nextState = 11;
							continue decode;
						case 11:
							target[index] = decoded;
							target = result;
							index = 13;
							encoded = "";
							nextState = 12;
							continue decode;
						case 12:
							target[index] = decoded;
							target = result;
							index = 14;
							encoded = "";
							nextState = 13;
							continue decode;
						case 13:
							target[index] = decoded;
							target = result;
							index = 15;
							encoded = "";
							nextState = 14;
							continue decode;
						case 14:
							target[index] = decoded;
							target = result;
							index = 16;
							encoded = "";
							nextState = 15;
							continue decode;
						case 15:
							target[index] = decoded;
							target = result;
							index = 17;
							encoded = "";
							nextState = 16;
							continue decode;
						case 16:
							target[index] = decoded;
							target = result;
							index = 18;
							encoded = "";
							nextState = 17;
							continue decode;
						case 17:
							target[index] = decoded;
							target = result;
							index = 19;
							encoded = "";
							nextState = 18;
							continue decode;
						case 18:
							target[index] = decoded;
							target = result;
							index = 20;
							encoded = "";
							nextState = 19;
							continue decode;
						case 19:
							target[index] = decoded;
							target = result;
							index = 21;
							encoded = "";
							nextState = 20;
							continue decode;
						case 20:
							target[index] = decoded;
							target = result;
							index = 22;
							encoded = "";
							nextState = 21;
							continue decode;
						case 21:
							target[index] = decoded;
							target = result;
							index = 23;
							encoded = "";
							nextState = 22;
							continue decode;
						case 22:
							target[index] = decoded;
							target = result;
							index = 24;
							encoded = "";
							nextState = 23;
							continue decode;
						case 23:
							target[index] = decoded;
							target = result;
							index = 25;
							encoded = "";
							nextState = 24;
							continue decode;
						case 24:
							target[index] = decoded;
							target = result;
							index = 26;
							encoded = "";
							nextState = 25;
							continue decode;
						case 25:
							target[index] = decoded;
							strings = result;
							break decode;
						default:
							target[index] = decoded;
							target = result;
							index = 1;
							encoded = "";
							nextState = 0;
							continue decode;
						}
					}
					decrypt = true;
				}
			}
		}

		@Override
		public Insets getBorderInsets(Component c) {
			return this.getBorderInsets(c, new Insets(0, 0, 0, 0));
		}

		@Override
		public Insets getBorderInsets(Component c, Insets insets) {
			// Starts from ButtonBorder's insets and, for vertical groups, replaces them with
			// one-pixel insets only on the sides shared with a neighbor.
			int flag = CustomMetalLookAndFeel.controlFlag;
			Insets borderInsets = super.getBorderInsets(c, insets);
			if (c instanceof JComponent) {
				JComponent component = (JComponent) c;
				// A missing orientation property defaults to 0, so buttons without it count as a
				// horizontal group.
				boolean horizontal = 0 == PropertyUtil.integerValue(component, strings[0], Integer.valueOf(0)).intValue();
				// The vertical-group changes apply only when controlFlag is zero; otherwise the
				// ButtonBorder insets come back untouched.
				if (flag == 0) {
					if (horizontal) {
						return borderInsets;
					}

					// A vertical button whose position matches none of the three values returns
					// the passed Insets with no further change.
					Object position = component.getClientProperty(strings[4]);
					boolean first = strings[3].equals(position);
					boolean middle = strings[1].equals(position);
					boolean last = strings[2].equals(position);
					if (first) {
						// A first button touches a neighbor only below it, so only the bottom
						// inset is set to 1.
						insets.bottom = 1;
						if (flag == 0) {
							return insets;
						}
					}

					if (middle) {
						insets.bottom = 1;
						insets.top = 1;
						if (flag == 0) {
							return insets;
						}
					}

					if (last) {
						insets.top = 1;
					}

					return insets;
				}
			}

			return borderInsets;
		}

		@Override
		public void paintBorder(Component c, Graphics g, int x, int y, int width, int height) {
			int flag = CustomMetalLookAndFeel.controlFlag;
			Graphics2D g2 = (Graphics2D) g;
			AbstractButton button = (AbstractButton) c;
			ButtonModel model = button.getModel();
			Object style = button.getClientProperty(strings[7]);
			// Pressed needs armed as well, so a button held down while the pointer has left it
			// does not paint as pressed.
			boolean pressed = model.isPressed() && model.isArmed();
			boolean selected = model.isSelected();
			boolean rollover = model.isRollover();
			boolean focused = button.isFocusOwner() && button.isFocusPainted();
			// Flat styles (strings[5] or strings[10]) skip the pressed and selected lines in
			// paintFocusLines.
			boolean flat = strings[5].equals(style) || strings[10].equals(style);
			Object position = button.getClientProperty(strings[14]);
			boolean first = strings[9].equals(position);
			boolean middle = strings[11].equals(position);
			boolean last = strings[13].equals(position);
			boolean horizontal = 0 == PropertyUtil.integerValue(button, strings[8], Integer.valueOf(0)).intValue();
			Color baseColor = UIManager.getColor(strings[12]);
			Color fillColor;
			// Disabled buttons always use the disabled color; enabled ones use it too when
			// controlFlag is nonzero.
			if (model.isEnabled()) {
				fillColor = pickFillColor(height, g2, button, baseColor, style, pressed, selected, rollover, focused, position);
				if (flag != 0) {
					fillColor = LafColors.getDisabledColor();
				}
			} else {
				fillColor = LafColors.getDisabledColor();
			}

			int buttonWidth = button.getWidth();
			int buttonHeight = button.getHeight();
			int offsetX = 0;
			int offsetY = 0;
			int lineX = 0;
			// lineLength is the span of the pressed lines, starting at the full width less one
			// pixel and trimmed below by position.
			int lineLength = width - 1;
			// Vertical groups stretch the background 12 pixels past each shared edge.
			int overlap = 12;
			// grouped buttons extend their background past the shared edges
			adjust: {
				// For a horizontal first button the background extends 1000 pixels to the right
				// and the line starts 5 pixels in; at width 80 that gives a line from x 5 spanning
				// 74 pixels.
				if (first) {
					if (horizontal) {
						buttonWidth += 1000;
						lineX = 5;
						lineLength -= lineX;
						if (flag == 0) {
							break adjust;
						}
					}

					buttonHeight += overlap;
					lineX = 5;
					lineLength -= lineX;
					if (flag == 0) {
						break adjust;
					}
				}

				// A middle button extends on both sides: horizontally it starts 1000 to the left
				// and widens by 2000, and vertically by 12 above and 24 in total.
				if (middle) {
					if (horizontal) {
						offsetX -= 1000;
						buttonWidth += 2000;
						if (flag == 0) {
							break adjust;
						}
					}

					offsetY -= overlap;
					buttonHeight += 2 * overlap;
					if (flag == 0) {
						break adjust;
					}
				}

				if (last) {
					if (horizontal) {
						offsetX -= 1000;
						buttonWidth += 1000;
						lineLength -= ComponentUtil.isCompact(button) ? 5 : 6;
						if (flag == 0) {
							break adjust;
						}
					}

					offsetY -= overlap;
					buttonHeight += overlap;
					lineLength -= ComponentUtil.isCompact(button) ? 5 : 6;
					if (flag != 0) {
						lineX += 6;
						lineLength -= 12;
					}
				} else {
					// With controlFlag zero this is reached only by a button with no group
					// position; at width 80 its line runs from x 6 to x 73.
					lineX += 6;
					lineLength -= 12;
				}
			}

			// Receives the widened buttonWidth, so vertical lines for grouped buttons are sized
			// from the extended width.
			this.paintFocusLines(g, model, pressed, selected, flat, middle, last, first, horizontal, buttonWidth, lineX, lineLength);
			// A null fill means the pressed or selected case had no matching style color, so the
			// gradient colors stored under strings[6] are used instead.
			if (fillColor == null) {
				ColorUtil.paintButtonBackground(g, button, offsetX, offsetY, buttonWidth, buttonHeight, (Color[]) UIManager.get(strings[6]));
				if (flag != 0) {
					ColorUtil.paintButtonBackground(g, button, offsetX, offsetY, buttonWidth, buttonHeight, new Color[]{fillColor});
				}
			} else {
				ColorUtil.paintButtonBackground(g, button, offsetX, offsetY, buttonWidth, buttonHeight, new Color[]{fillColor});
			}

			// The outline widens by the same rules as the background but by 1000 pixels in both
			// directions.
			this.paintBorderArea(x, y, width, height, g2, button, first, middle, last, horizontal);
			this.paintEdges(button, g, height, fillColor, first, middle, last, horizontal);
		}

		/**
		 * Checks are taken in priority order: rollover, then focus, then the normal color when
		 * neither pressed nor selected, then a style-specific color for strings[16] or
		 * strings[15]; any other pressed or selected style returns null so the caller paints the
		 * gradient.
		 */
		private static Color pickFillColor(int height, Graphics2D g2, AbstractButton button, Color baseColor, Object style, boolean pressed, boolean selected, boolean rollover, boolean focused, Object position) {
			return rollover ? LafColors.getRolloverColor() : (focused ? UIManager.getColor(strings[20]) : (!pressed && !selected ? UIManager.getColor(strings[19]) : (strings[16].equals(style) ? UIManager.getColor(strings[18]) : (strings[15].equals(style) ? UIManager.getColor(strings[17]) : null))));
		}

		/**
		 * Draws the inset lines that mark a pressed or selected button, only for non-flat styles.
		 */
		private void paintFocusLines(Graphics g, ButtonModel model, boolean pressed, boolean selected, boolean flat, boolean middle, boolean last, boolean first, boolean horizontal, int width, int lineX, int lineLength) {
			int flag = CustomMetalLookAndFeel.controlFlag;
			if (!flat && (pressed || selected)) {
				if (model.isEnabled()) {
					// Horizontal groups get two lines at y 2 and y 3, the second reaching one
					// pixel further left and two further right.
					if (horizontal) {
						g.setColor(UIManager.getColor(strings[24]));
						g.drawLine(lineX, 2, lineX + lineLength, 2);
						g.setColor(UIManager.getColor(strings[23]));
						g.drawLine(lineX - 1, 3, lineX + lineLength + 2, 3);
						if (flag == 0) {
							return;
						}
					}

					// First buttons in a vertical group are pushed down one pixel and inwards by
					// two; at width 80 the top line runs from x 4 to x 73 at y 2.
					int dy = first ? 1 : 0;
					int dx = first ? 2 : 0;
					g.setColor(UIManager.getColor(strings[25]));
					g.drawLine(2 + dx, 1 + dy, width - 3 - 2 * dx, 1 + dy);
					g.setColor(UIManager.getColor(strings[26]));
					if (first) {
						g.drawLine(2 + dx, 2 + dy, width - 1 - 2 * dx, 2 + dy);
						if (flag != 0) {
							g.drawLine(2 + dx, 2 + dy, width - 4 - 2 * dx, 2 + dy);
						}
					} else {
						g.drawLine(2 + dx, 2 + dy, width - 4 - 2 * dx, 2 + dy);
					}

					if (flag == 0) {
						return;
					}
				}

				// A disabled pressed or selected button gets a single line in the strings[22]
				// color at y 2 instead.
				g.setColor(UIManager.getColor(strings[22]));
				g.drawLine(lineX, 2, lineX + lineLength, 2);
			}
		}

		/**
		 * Draws the dividing lines between neighbors in the fill color, or in the theme border
		 * color when the fill is null.
		 */
		private void paintEdges(AbstractButton button, Graphics g, int height, Color color, boolean first, boolean middle, boolean last, boolean horizontal) {
			boolean rollover = button.getModel().isRollover();
			boolean focused = button.isFocusOwner() && button.isFocusPainted();
			g.setColor(color == null ? LafColors.getBorderColor() : color);
			int width = button.getWidth();
			// Only first and middle buttons have a far-side neighbor, and only middle and last
			// buttons have a near-side one.
			boolean farEdge = first || middle;
			boolean nearEdge = middle || last;
			if (horizontal) {
				this.paintLeftEdge(button, g, height, rollover, focused, width, farEdge, nearEdge);
				if (CustomMetalLookAndFeel.controlFlag == 0) {
					return;
				}
			}

			this.paintTopEdge(button, g, height, rollover, focused, width, farEdge, nearEdge);
		}

		/**
		 * In a vertical group the far edge is the bottom row and the near edge the top row.
		 */
		protected void paintTopEdge(AbstractButton button, Graphics g, int height, boolean rollover, boolean focused, int width, boolean farEdge, boolean nearEdge) {
			far: {
				if (farEdge) {
					// The far line appears only on rollover or, inside a tab panel, on focus;
					// otherwise that side is left to the next button.
					if (rollover) {
						g.drawLine(2, height - 1, width - 3, height - 1);
						if (CustomMetalLookAndFeel.controlFlag == 0) {
							break far;
						}
					}

					if (focused && this.isInTabbedPane(button)) {
						g.drawLine(2, height - 1, width - 3, height - 1);
					}
				}
			}

			if (nearEdge) {
				// A selected button draws its top line in the first color of the strings[21]
				// gradient, and that color stays set on the Graphics.
				if (button.isSelected()) {
					g.setColor(((Color[]) UIManager.get(strings[21]))[0]);
				}

				g.drawLine(2, 0, width - 3, 0);
			}
		}

		/**
		 * In a horizontal group the far edge is the right column and the near edge the left
		 * column, both running from y 1 to height - 4.
		 */
		protected void paintLeftEdge(AbstractButton button, Graphics g, int height, boolean rollover, boolean focused, int width, boolean farEdge, boolean nearEdge) {
			far: {
				if (farEdge) {
					if (rollover) {
						g.drawLine(width - 1, 1, width - 1, height - 4);
						if (CustomMetalLookAndFeel.controlFlag == 0) {
							break far;
						}
					}

					if (focused && this.isInTabbedPane(button)) {
						g.drawLine(width - 1, 1, width - 1, height - 4);
					}
				}
			}

			if (nearEdge) {
				g.drawLine(0, 1, 0, height - 4);
			}
		}

		/**
		 * True only when the parent is a TabButtonPanel that does not report the following button
		 * as rolled over, which keeps two neighbors from drawing the same divider; buttons in such
		 * a panel must be JToggleButtons for the cast to succeed.
		 */
		private boolean isInTabbedPane(AbstractButton button) {
			Container parent = button.getParent();
			return parent instanceof TabButtonPanel && !((TabButtonPanel) parent).isNextRollover((JToggleButton) button);
		}

		private void paintBorderArea(int x, int y, int width, int height, Graphics2D g2, AbstractButton button, boolean first, boolean middle, boolean last, boolean horizontal) {
			int flag = CustomMetalLookAndFeel.controlFlag;
			// Disabled buttons get no outline at all.
			if (!button.isEnabled()) {
				return;
			}

			// Example: a horizontal middle button at x 0 and width 80 is outlined from x -1000
			// with width 2080, so only its top and bottom lines show.
			if (first) {
				if (horizontal) {
					width += 1000;
					if (flag == 0) {
						ColorUtil.paintButtonOutline(g2, button, x, y, width, height);
						return;
					}
				}

				height += 1000;
				if (flag == 0) {
					ColorUtil.paintButtonOutline(g2, button, x, y, width, height);
					return;
				}
			}

			if (middle) {
				if (horizontal) {
					x -= 1000;
					width += 2000;
					if (flag == 0) {
						ColorUtil.paintButtonOutline(g2, button, x, y, width, height);
						return;
					}
				}

				y -= 1000;
				height += 2000;
				if (flag == 0) {
					ColorUtil.paintButtonOutline(g2, button, x, y, width, height);
					return;
				}
			}

			if (last) {
				if (horizontal) {
					x -= 1000;
					width += 1000;
					if (flag != 0) {
						y -= 1000;
						height += 1000;
					}
				} else {
					y -= 1000;
					height += 1000;
				}
			}

			ColorUtil.paintButtonOutline(g2, button, x, y, width, height);
		}
	}

	/**
	 * Paints a drop shadow along the right and bottom of a window: it first draws the screen
	 * strips ScreenCapture grabbed from behind those edges, then lines of shadow color that fade
	 * toward the outside.
	 */
	public static class RoundedShadowBorder extends BaseBorder {
		private int radius;
		/**
		 * Together with alphaStep, the outermost four lines fade through alphas 120, 80, 40 and 0;
		 * lines further in keep 160.
		 */
		private static final int maxAlpha = 160;
		private static final int alphaStep = 40;

		/**
		 * Insets reserve size pixels at the bottom and right; since the ScreenCapture is shared,
		 * the most recently built shadow border decides the strip size for all of them.
		 */
		public RoundedShadowBorder(int size) {
			super(new Insets(0, 0, size, size));
			this.radius = size;
			LafBorders.getScreenCapture().setShadowSize(size);
		}

		public RoundedShadowBorder() {
			this(3);
		}

		@Override
		public void paintBorder(Component c, Graphics g, int x, int y, int width, int height) {
			int flag = CustomMetalLookAndFeel.controlFlag;
			g.translate(x, y);
			if (LafBorders.getScreenCapture().getBottomShadow() != null) {
				// The captured screen image goes first so the translucent lines that follow blend
				// over whatever was behind the window.
				g.drawImage(LafBorders.getScreenCapture().getBottomShadow(), x, y + height - this.radius, c);
			}

			if (LafBorders.getScreenCapture().getRightShadow() != null) {
				g.drawImage(LafBorders.getScreenCapture().getRightShadow(), x + width - this.radius, y, c);
			}

			g.setColor(this.getShadowColor(maxAlpha));
			int step = 0;

			// the outer lines fade out
			for (int offset = this.radius; offset >= 0; --offset) {
				if (offset < 4) {
					++step;
					int alpha = maxAlpha - step * alphaStep;
					if (alpha < 0) {
						alpha = 0;
					}

					g.setColor(this.getShadowColor(alpha));
				}

				// Each pass draws the bottom line, one corner pixel and the right line; step
				// pushes the start of fainter lines further from the corner.
				g.drawLine(this.radius - 1 + step, height - offset, width - offset - 2, height - offset);
				g.drawLine(width - offset - 1, height - offset, width - offset - 1, height - offset - 1);
				g.drawLine(width - offset, this.radius - 1 + step, width - offset, height - offset - 1);
				// With a nonzero controlFlag only the outermost line is drawn.
				if (flag != 0) {
					break;
				}
			}
		}

		/**
		 * Builds a new Color each call from the RGB of LafColors.shadowColor with the given alpha.
		 */
		private Color getShadowColor(int alpha) {
			return new Color(LafColors.shadowColor.getRed(), LafColors.shadowColor.getGreen(), LafColors.shadowColor.getBlue(), alpha);
		}
	}

	/**
	 * Paints a one-pixel bevel around a JButton that looks sunken while pressed and raised
	 * otherwise.
	 */
	private static class PressedButtonBorder extends BaseBorder {
		public PressedButtonBorder() {
			super(new Insets(1, 1, 1, 1));
		}

		@Override
		public void paintBorder(Component c, Graphics g, int x, int y, int width, int height) {
			ButtonModel model = ((JButton) c).getModel();
			boolean pressed = model.isPressed() && model.isArmed();
			ColorUIResource white = CustomMetalLookAndFeel.getWhite();
			ColorUIResource topLeft;
			ColorUIResource bottomRight;
			// With controlFlag zero a pressed button gets dark top-left and white bottom-right
			// edges; nonzero forces the raised colors even when pressed.
			if (pressed) {
				topLeft = CustomMetalLookAndFeel.getControlDarkShadow();
				bottomRight = white;
				if (CustomMetalLookAndFeel.controlFlag != 0) {
					topLeft = white;
					bottomRight = LafColors.controlShadowColor;
				}
			} else {
				topLeft = white;
				bottomRight = LafColors.controlShadowColor;
			}

			ColorUtil.drawBevel(g, topLeft, bottomRight, x, y, width - 1, height - 1);
			g.setColor(bottomRight);
			// Sets the bottom-left corner pixel in the bottom-right color.
			g.drawLine(0, height - 1, 0, height - 1);
		}
	}

	/**
	 * Draws a one-pixel rounded ring in a UIManager color around enabled components.
	 */
	private static class FocusRingBorder extends BaseBorder {
		/**
		 * The UIManager key for the ring color, filled once at class init.
		 */
		private static final String colorKey;

		// decodes the string constant
		static {
			char[] chars = "".toCharArray();
			int length = chars.length;
			int pos = 0;
			int limit = length;
			char[] buffer = chars;
			boolean decrypt;
			if (length <= 1) {
				decrypt = true;
			} else {
				decrypt = false;
			}
			while (true) {
				if (decrypt) {
					char[] current = buffer;
					int at = pos;
					while (true) {
						char ch = current[at];
						int key;
						switch (pos % 5) {
						case 0:
							key = 64;
							break;
						case 1:
							key = 63;
							break;
						case 2:
							key = 33;
							break;
						case 3:
							key = 17;
							break;
						default:
							key = 97;
							break;
						}
						current[at] = (char) (ch ^ key);
						pos++;
						if (limit != 0) {
							break;
						}
						current = buffer;
						at = limit;
					}
					decrypt = false;
					continue;
				}
				if (limit <= pos) {
					colorKey = new String(buffer).intern();
					break;
				}
				decrypt = true;
			}
		}

		public FocusRingBorder() {
			super(new Insets(1, 1, 1, 1));
		}

		@Override
		public void paintBorder(Component c, Graphics g, int x, int y, int width, int height) {
			JComponent component = (JComponent) c;
			if (component.isEnabled()) {
				g.setColor(UIManager.getColor(colorKey));
				// The shape starts 1000 pixels to the left, so only its right end and top and
				// bottom lines fall inside the component.
				RectangularShape shape = ColorUtil.createRoundedShape(component, x - 1000, 1, 1000 + width - 1, height - 2, 10);
				((Graphics2D) g).draw(shape);
			}
		}
	}

	/**
	 * Gives top-level menus room for a tab-like highlight with a curved corner and paints it while
	 * the menu's popup is open; other menus get no insets and no painting.
	 */
	private static class MenuBorder extends AbstractBorder {
		/**
		 * Fixed at 14 during class init, once the key array is filled; it sets the corner size and
		 * the insets.
		 */
		private static int arrowSize;
		private static final String[] strings;

		// decodes the string constants
		static {
			String[] result = new String[2];
			String[] target = result;
			int index = 0;
			String encoded = "";
			int nextState = -1;
			decode: while (true) {
				int state = nextState;
				char[] chars = encoded.toCharArray();
				int length = chars.length;
				int pos = 0;
				int limit = length;
				char[] buffer = chars;
				boolean decrypt;
				if (length <= 1) {
					decrypt = true;
				} else {
					decrypt = false;
				}
				while (true) {
					if (decrypt) {
						char[] current = buffer;
						int at = pos;
						while (true) {
							char ch = current[at];
							int key;
							switch (pos % 5) {
							case 0:
								key = 92;
								break;
							case 1:
								key = 32;
								break;
							case 2:
								key = 58;
								break;
							case 3:
								key = 103;
								break;
							default:
								key = 117;
								break;
							}
							current[at] = (char) (ch ^ key);
							pos++;
							if (limit != 0) {
								break;
							}
							current = buffer;
							at = limit;
						}
						decrypt = false;
						continue;
					}
					if (limit <= pos) {
						String decoded = new String(buffer).intern();
						switch (state) {
						case 0:
							target[index] = decoded;
							strings = result;
							arrowSize = 14;
							break decode;
						default:
							target[index] = decoded;
							target = result;
							index = 1;
							encoded = "";
							nextState = 0;
							continue decode;
						}
					}
					decrypt = true;
				}
			}
		}

		@Override
		public Insets getBorderInsets(Component c) {
			return this.getBorderInsets(c, new Insets(0, 0, 0, 0));
		}

		@Override
		public Insets getBorderInsets(Component c, Insets insets) {
			JMenu menu = (JMenu) c;
			// A top-level menu gets top 2, bottom 0, left 7 (half of arrowSize) and right 14; the
			// first bottom assignment is overwritten by the second.
			if (menu.isTopLevelMenu()) {
				insets.bottom = 2;
				insets.top = 2;
				insets.bottom = 0;
				insets.left = arrowSize / 2;
				insets.right = arrowSize;
				if (CustomMetalLookAndFeel.controlFlag == 0) {
					return insets;
				}
			}

			// Submenus, and top-level menus when controlFlag is nonzero, get zero insets.
			insets.top = 0;
			insets.bottom = 0;
			insets.right = 0;
			insets.left = 0;
			return insets;
		}

		@Override
		public void paintBorder(Component c, Graphics g, int x, int y, int width, int height) {
			JMenu menu = (JMenu) c;
			ButtonModel model = menu.getModel();
			// The highlight is painted only for a top-level menu that is armed, selected or rolled
			// over and whose popup is showing.
			if (menu.isTopLevelMenu() && (model.isArmed() || model.isSelected() || model.isRollover()) && menu.isPopupMenuVisible()) {
				Object savedHint = ColorUtil.enableAntialiasing(g);
				Color[] colors = (Color[]) UIManager.get(strings[0]);
				Insets gradientInsets = new Insets(1, 4, 8, 4);
				// The gradient stops 7 pixels before the right edge and runs 1000 pixels below the
				// bottom, so its lower end falls outside the menu.
				ColorUtil.paintRoundedGradient((Graphics2D) g, colors, gradientInsets, x, y, width - arrowSize / 2, height + 1000, arrowSize);
				g.setColor(menu.getBackground());
				// The curved corner runs from (0,0) down to (0,14), across to (14,14) and back to
				// (0,0) along a quadratic curve; at width 60 and height 20 it is moved to cover x
				// 49 to 63 and y 6 to 20.
				GeneralPath path = new GeneralPath();
				path.moveTo(0.0F, 0.0F);
				path.lineTo(0.0F, arrowSize);
				path.lineTo(arrowSize, arrowSize);
				path.quadTo(0.0F, arrowSize, 0.0F, 0.0F);
				path.transform(AffineTransform.getTranslateInstance(width - arrowSize + 3, height - arrowSize));
				Color[] cornerColors = (Color[]) UIManager.get(strings[1]);
				ColorUtil.paintGradient((Graphics2D) g, cornerColors, width - 11, height - 7, 16, 9);
				((Graphics2D) g).fill(path);
				// Puts back the antialiasing hint saved before painting, so later painting on this
				// Graphics is unaffected.
				ColorUtil.restoreAntialiasing(g, savedHint);
			}
		}
	}

	/**
	 * Paints the full ButtonBorder for ordinary buttons, but inside a tool bar only while the
	 * button is rolled over or pressed, so idle tool bar buttons show no border.
	 */
	public static class ToolBarButtonBorder extends ButtonBorder {
		/**
		 * Client-property key that marks a button as a tool bar button even when its parent is not
		 * a JToolBar.
		 */
		private static final String toolBarPropertyKey;

		// decodes the string constant
		static {
			char[] chars = "".toCharArray();
			int length = chars.length;
			int pos = 0;
			int limit = length;
			char[] buffer = chars;
			boolean decrypt;
			if (length <= 1) {
				decrypt = true;
			} else {
				decrypt = false;
			}
			while (true) {
				if (decrypt) {
					char[] current = buffer;
					int at = pos;
					while (true) {
						char ch = current[at];
						int key;
						switch (pos % 5) {
						case 0:
							key = 88;
							break;
						case 1:
							key = 72;
							break;
						case 2:
							key = 10;
							break;
						case 3:
							key = 64;
							break;
						default:
							key = 25;
							break;
						}
						current[at] = (char) (ch ^ key);
						pos++;
						if (limit != 0) {
							break;
						}
						current = buffer;
						at = limit;
					}
					decrypt = false;
					continue;
				}
				if (limit <= pos) {
					toolBarPropertyKey = new String(buffer).intern();
					break;
				}
				decrypt = true;
			}
		}

		@Override
		public void paintBorder(Component c, Graphics g, int x, int y, int width, int height) {
			// Components that are not buttons get no border painting.
			if (!(c instanceof AbstractButton)) {
				return;
			}

			AbstractButton button = (AbstractButton) c;
			// A button counts as a tool bar button when the marker property is Boolean.TRUE or its
			// parent is a JToolBar.
			if (!Boolean.TRUE.equals(button.getClientProperty(toolBarPropertyKey)) && !(c.getParent() instanceof JToolBar)) {
				super.paintBorder(c, g, x, y, width, height);
				return;
			}

			ButtonModel model = button.getModel();
			boolean pressed = model.isPressed() && model.isArmed();
			if (model.isRollover() || pressed) {
				super.paintBorder(c, g, x, y, width, height);
			}
		}
	}

	/**
	 * Like ToolBarButtonBorder but built on GroupedButtonBorder, and inside a tool bar it also
	 * paints while the button is selected, so toggled tool buttons stay outlined.
	 */
	public static class SelectedToolBarButtonBorder extends GroupedButtonBorder {
		private static final String toolBarPropertyKey;

		// decodes the string constant
		static {
			char[] chars = "".toCharArray();
			int length = chars.length;
			int pos = 0;
			int limit = length;
			char[] buffer = chars;
			boolean decrypt;
			if (length <= 1) {
				decrypt = true;
			} else {
				decrypt = false;
			}
			while (true) {
				if (decrypt) {
					char[] current = buffer;
					int at = pos;
					while (true) {
						char ch = current[at];
						int key;
						switch (pos % 5) {
						case 0:
							key = 117;
							break;
						case 1:
							key = 102;
							break;
						case 2:
							key = 11;
							break;
						case 3:
							key = 67;
							break;
						default:
							key = 89;
							break;
						}
						current[at] = (char) (ch ^ key);
						pos++;
						if (limit != 0) {
							break;
						}
						current = buffer;
						at = limit;
					}
					decrypt = false;
					continue;
				}
				if (limit <= pos) {
					toolBarPropertyKey = new String(buffer).intern();
					break;
				}
				decrypt = true;
			}
		}

		public SelectedToolBarButtonBorder() {
			super();
		}

		@Override
		public void paintBorder(Component c, Graphics g, int x, int y, int width, int height) {
			if (!(c instanceof AbstractButton)) {
				return;
			}

			AbstractButton button = (AbstractButton) c;
			if (!Boolean.TRUE.equals(button.getClientProperty(toolBarPropertyKey)) && !(c.getParent() instanceof JToolBar)) {
				super.paintBorder(c, g, x, y, width, height);
				return;
			}

			ButtonModel model = button.getModel();
			boolean pressed = model.isPressed() && model.isArmed();
			boolean rollover = model.isRollover();
			boolean selected = model.isSelected();
			if (rollover || pressed || selected) {
				super.paintBorder(c, g, x, y, width, height);
			}
		}
	}

	/**
	 * Margin border whose insets default to 6 pixels a side, or 3 for compact components, unless
	 * the button carries a margin set by the application.
	 */
	private static class ButtonMarginBorder extends EmptyBorder {
		private ButtonMarginBorder() {
			super(6, 6, 6, 6);
		}

		@Override
		public Insets getBorderInsets(Component c) {
			return this.getBorderInsets(c, new Insets(0, 0, 0, 0));
		}

		@Override
		public Insets getBorderInsets(Component c, Insets insets) {
			int flag = CustomMetalLookAndFeel.controlFlag;
			Insets margin = null;
			if (c instanceof AbstractButton) {
				margin = ((AbstractButton) c).getMargin();
			}

			// A margin that is null or a UIResource came from the look and feel, so the border's
			// own sizes are used instead; with controlFlag zero it returns 3 when compact and 6
			// otherwise.
			if (margin == null || margin instanceof UIResource) {
				if (ComponentUtil.isCompact(c)) {
					insets.left = 3;
					insets.top = 3;
					insets.right = 3;
					insets.bottom = 3;
					if (flag == 0) {
						return insets;
					}
				}

				insets.left = this.left;
				insets.top = this.top;
				insets.right = this.right;
				insets.bottom = this.bottom;
				if (flag == 0) {
					return insets;
				}
			}

			// A margin set by the application is copied side by side.
			insets.left = margin.left;
			insets.top = margin.top;
			insets.right = margin.right;
			insets.bottom = margin.bottom;
			return insets;
		}
	}

	/**
	 * Draws two full-width lines in UIManager colors along the bottom of a component and reserves
	 * 2 pixels below and 16 on the right.
	 */
	private static class BottomLineBorder extends BaseBorder {
		private Color topColor;
		private Color bottomColor;
		private static final String[] strings;

		// decodes the string constants
		static {
			String[] result = new String[2];
			String[] target = result;
			int index = 0;
			String encoded = "";
			int nextState = -1;
			decode: while (true) {
				int state = nextState;
				char[] chars = encoded.toCharArray();
				int length = chars.length;
				int pos = 0;
				int limit = length;
				char[] buffer = chars;
				boolean decrypt;
				if (length <= 1) {
					decrypt = true;
				} else {
					decrypt = false;
				}
				while (true) {
					if (decrypt) {
						char[] current = buffer;
						int at = pos;
						while (true) {
							char ch = current[at];
							int key;
							switch (pos % 5) {
							case 0:
								key = 21;
								break;
							case 1:
								key = 58;
								break;
							case 2:
								key = 76;
								break;
							case 3:
								key = 120;
								break;
							default:
								key = 119;
								break;
							}
							current[at] = (char) (ch ^ key);
							pos++;
							if (limit != 0) {
								break;
							}
							current = buffer;
							at = limit;
						}
						decrypt = false;
						continue;
					}
					if (limit <= pos) {
						String decoded = new String(buffer).intern();
						switch (state) {
						case 0:
							target[index] = decoded;
							strings = result;
							break decode;
						default:
							target[index] = decoded;
							target = result;
							index = 1;
							encoded = "";
							nextState = 0;
							continue decode;
						}
					}
					decrypt = true;
				}
			}
		}

		public BottomLineBorder() {
			super(new Insets(0, 0, 2, 16));
		}

		@Override
		public void paintBorder(Component c, Graphics g, int x, int y, int width, int height) {
			// Both colors are looked up on first paint and then kept, so later UIManager changes
			// do not reach this shared instance.
			if (this.topColor == null) {
				this.topColor = UIManager.getColor(strings[0]);
				this.bottomColor = UIManager.getColor(strings[1]);
			}

			Color oldColor = g.getColor();
			// The translation and color changed here are restored at the end so the caller's
			// Graphics is left as it was.
			g.translate(x, y);
			g.setColor(this.topColor);
			g.drawLine(0, height - 2, width - 1, height - 2);
			g.setColor(this.bottomColor);
			g.drawLine(0, height - 1, width - 1, height - 1);
			g.translate(-x, -y);
			g.setColor(oldColor);
		}
	}

	/**
	 * Frame border that is one pixel at the top and two elsewhere, drawn with the cached colored
	 * borders from getColoredBorder.
	 */
	private static class InternalFrameBorder extends AbstractBorder {
		@Override
		public Insets getBorderInsets(Component c) {
			return this.getBorderInsets(c, new Insets(0, 0, 0, 0));
		}

		@Override
		public Insets getBorderInsets(Component c, Insets insets) {
			insets.left = 2;
			insets.bottom = 2;
			insets.right = 2;
			insets.top = 1;
			return insets;
		}

		@Override
		public void paintBorder(Component c, Graphics g, int x, int y, int width, int height) {
			JInternalFrame frame = (JInternalFrame) c;
			g.translate(x, y);
			Color oldColor = g.getColor();
			// A selected, enabled frame gets the theme border plus a highlight column at x 1 and a
			// shadow row at height - 2; any other frame gets the border in the disabled color.
			if (frame != null && frame.isSelected() && frame.isEnabled()) {
				getColoredBorder(LafColors.getBorderColor()).paintBorder(c, g, 0, 0, width, height);
				g.setColor(LafColors.frameHighlightColor);
				g.drawLine(1, 1, 1, height - 2);
				g.setColor(LafColors.frameShadowColor);
				g.drawLine(2, height - 2, width - 2, height - 2);
				// With a nonzero controlFlag the disabled-color border is drawn over the selected
				// look.
				if (CustomMetalLookAndFeel.controlFlag != 0) {
					getColoredBorder(LafColors.getDisabledColor()).paintBorder(c, g, 0, 0, width, height);
				}
			} else {
				getColoredBorder(LafColors.getDisabledColor()).paintBorder(c, g, 0, 0, width, height);
			}

			g.translate(-x, -y);
			g.setColor(oldColor);
		}
	}

	/**
	 * Adds fixed space of 1 at the top and 2 left and right; it relies on AbstractBorder's
	 * paintBorder, which draws nothing.
	 */
	private static class PaddingBorder extends AbstractBorder {
		@Override
		public Insets getBorderInsets(Component c) {
			return this.getBorderInsets(c, new Insets(0, 0, 0, 0));
		}

		@Override
		public Insets getBorderInsets(Component c, Insets insets) {
			insets.top = 1;
			insets.bottom = 0;
			insets.left = 2;
			insets.right = 2;
			return insets;
		}
	}

	/**
	 * Grabs the screen strips behind a window's right and bottom edges so RoundedShadowBorder can
	 * paint them under its shadow lines; the strips are kept until the next capture or clear.
	 */
	public static class ScreenCapture {
		private BufferedImage bottomShadow;
		private BufferedImage rightShadow;
		private int shadowSize;
		/**
		 * The last captured window and location, recorded by capture.
		 */
		private Component window;
		private Point location;

		public ScreenCapture() {
		}

		/**
		 * After clearing, RoundedShadowBorder skips the images and draws only its lines.
		 */
		public void clear() {
			this.bottomShadow = null;
			this.rightShadow = null;
		}

		public Image getRightShadow() {
			return this.rightShadow;
		}

		public Image getBottomShadow() {
			return this.bottomShadow;
		}

		/**
		 * Must be set before capture, since it sets the thickness of both strips.
		 */
		public void setShadowSize(int size) {
			this.shadowSize = size;
		}

		/**
		 * Sizes come from the window's preferred size, not its current size; a window at (100,200)
		 * with preferred size 300 by 150 and shadow 3 captures a bottom strip (100,347,300,3) and
		 * a right strip (397,200,3,147), the right strip stopping above the bottom one.
		 */
		public void capture(JWindow target) {
			try {
				Robot robot = new Robot();
				int x = target.getX();
				int y = target.getY();
				Dimension size = target.getPreferredSize();
				this.bottomShadow = robot.createScreenCapture(new Rectangle(x, y + size.height - this.shadowSize, size.width, this.shadowSize));
				this.rightShadow = robot.createScreenCapture(new Rectangle(x + size.width - this.shadowSize, y, this.shadowSize, size.height - this.shadowSize));
				Point point = new Point(x, y);
				if (!target.equals(this.window) || !point.equals(this.location)) {
					this.window = target;
					this.location = point;
				}
			} catch (Exception e) {
				this.clear();
			}
		}
	}

	/**
	 * Two-pixel border: an outline in the theme border color with a white and shadow bevel just
	 * inside it.
	 */
	private static class InsetBevelBorder extends BaseBorder {
		public InsetBevelBorder() {
			super(new Insets(2, 2, 2, 2));
		}

		@Override
		public void paintBorder(Component c, Graphics g, int x, int y, int width, int height) {
			ColorUtil.drawOutline(g, LafColors.getBorderColor(), x, y, width - 1, height - 1);
			ColorUtil.drawBevel(g, CustomMetalLookAndFeel.getWhite(), LafColors.controlShadowColor, x + 1, y + 1, width - 3, height - 3);
		}
	}

	/**
	 * Outlines a JTable that is not inside a scroll pane viewport, leaving the top open when a
	 * visible header supplies that edge.
	 */
	private static class TableBorder extends AbstractBorder implements UIResource {
		/**
		 * Shared all-zero Insets, built at class init after the key array is filled.
		 */
		private static Insets emptyInsets;
		private static final String[] strings;

		// decodes the string constants
		static {
			String[] result = new String[4];
			String[] target = result;
			int index = 0;
			String encoded = "";
			int nextState = -1;
			decode: while (true) {
				int state = nextState;
				char[] chars = encoded.toCharArray();
				int length = chars.length;
				int pos = 0;
				int limit = length;
				char[] buffer = chars;
				boolean decrypt;
				if (length <= 1) {
					decrypt = true;
				} else {
					decrypt = false;
				}
				while (true) {
					if (decrypt) {
						char[] current = buffer;
						int at = pos;
						while (true) {
							char ch = current[at];
							int key;
							switch (pos % 5) {
							case 0:
								key = 26;
								break;
							case 1:
								key = 45;
								break;
							case 2:
								key = 119;
								break;
							case 3:
								key = 19;
								break;
							default:
								key = 79;
								break;
							}
							current[at] = (char) (ch ^ key);
							pos++;
							if (limit != 0) {
								break;
							}
							current = buffer;
							at = limit;
						}
						decrypt = false;
						continue;
					}
					if (limit <= pos) {
						String decoded = new String(buffer).intern();
						switch (state) {
						case 0:
							target[index] = decoded;
							target = result;
							index = 2;
							encoded = "";
							nextState = 1;
							continue decode;
						case 1:
							target[index] = decoded;
							target = result;
							index = 3;
							encoded = "";
							nextState = 2;
							continue decode;
						case 2:
							target[index] = decoded;
							strings = result;
							emptyInsets = new Insets(0, 0, 0, 0);
							break decode;
						default:
							target[index] = decoded;
							target = result;
							index = 1;
							encoded = "";
							nextState = 0;
							continue decode;
						}
					}
					decrypt = true;
				}
			}
		}

		@Override
		public Insets getBorderInsets(Component c) {
			return this.getBorderInsets(c, new Insets(0, 0, 0, 0));
		}

		@Override
		public Insets getBorderInsets(Component c, Insets insets) {
			insets.bottom = 1;
			insets.right = 1;
			insets.left = 1;
			insets.top = 0;
			// Non-table components keep the default insets of 1 on the left, right and bottom and
			// 0 at the top.
			if (!(c instanceof JTable)) {
				return insets;
			} else if (c.getParent() instanceof JViewport) {
				insets.left = 0;
				insets.right = 0;
				insets.bottom = 0;
				insets.top = 0;
				return emptyInsets;
			} else {
				JTable table = (JTable) c;
				if (table.getTableHeader() == null) {
					insets.top = 1;
					return insets;
				} else {
					JTableHeader header = table.getTableHeader();
					// A header counts only when it is visible, has a non-zero size and is
					// displayable; then the top stays open, and otherwise a one-pixel top is
					// reserved.
					if (header.isVisible() && header.getHeight() > 0 && header.getWidth() > 0 && header.isDisplayable()) {
						insets.top = 0;
						if (CustomMetalLookAndFeel.controlFlag == 0) {
							return insets;
						}
					}

					insets.top = 1;
					return insets;
				}
			}
		}

		@Override
		public void paintBorder(Component c, Graphics g, int x, int y, int width, int height) {
			// Tables in a viewport get no painting, matching their zero insets.
			if (!(c.getParent() instanceof JViewport)) {
				g.translate(x, y);
				Object savedHint = ColorUtil.enableAntialiasing(g);
				Color oldColor = g.getColor();
				g.setColor(UIManager.getColor(strings[0]));
				// The two bottom corner pixels get the strings[0] color and the sides the
				// strings[1] color.
				g.fillRect(0, height - 1, 1, 1);
				g.fillRect(width - 1, height - 1, 1, 1);
				g.setColor(UIManager.getColor(strings[1]));
				g.drawLine(0, 0, 0, height - 1);
				g.drawLine(width - 1, 0, width - 1, height - 1);
				// The top line is drawn only when getBorderInsets reserves a top inset, that is
				// when no usable header is present.
				if (this.getBorderInsets(c, emptyInsets).top > 0) {
					g.drawLine(0, 0, width - 1, 0);
				}

				JTable table = (JTable) c;
				// A table with no rows gets a bottom line, in the strings[2] color when the
				// table's left inset is positive and in strings[3] otherwise.
				if (table.getRowCount() == 0) {
					if (table.getInsets().left > 0) {
						g.setColor(UIManager.getColor(strings[2]));
						if (CustomMetalLookAndFeel.controlFlag != 0) {
							g.setColor(UIManager.getColor(strings[3]));
						}
					} else {
						g.setColor(UIManager.getColor(strings[3]));
					}

					g.drawLine(0, height - 1, width - 1, height - 1);
				}

				g.translate(-x, -y);
				ColorUtil.restoreAntialiasing(g, savedHint);
				g.setColor(oldColor);
			}
		}
	}

	/**
	 * Paints the corner areas given by ColorUtil.fillCorners in the parent's background color; the
	 * component must have a parent, since getParent is dereferenced directly.
	 */
	private static class ParentBackgroundBorder extends BaseBorder {
		public ParentBackgroundBorder() {
			super(new Insets(2, 2, 2, 2));
		}

		@Override
		public void paintBorder(Component c, Graphics g, int x, int y, int width, int height) {
			ColorUtil.fillCorners(g, c.getParent().getBackground(), x, y, width, height);
		}
	}

	/**
	 * One-pixel black dotted rectangle drawn at fixed offsets from the Graphics origin, not from
	 * the x and y passed in.
	 */
	private static class BlackOutlineBorder extends AbstractBorder {
		@Override
		public Insets getBorderInsets(Component c) {
			return this.getBorderInsets(c, new Insets(0, 0, 0, 0));
		}

		@Override
		public Insets getBorderInsets(Component c, Insets insets) {
			insets.bottom = 1;
			insets.right = 1;
			insets.left = 1;
			insets.top = 1;
			return insets;
		}

		@Override
		public void paintBorder(Component c, Graphics g, int x, int y, int width, int height) {
			g.setColor(Color.BLACK);
			ColorUtil.drawDottedRect(g, 1, 1, width - 2, height - 2);
		}
	}

	/**
	 * Draws a one-pixel rectangle in the current theme's focus color on the border's outer edge,
	 * with insets 6, 9, 6, 11 normally and 4, 6, 4, 6 for compact components.
	 */
	private static class FocusBorder extends BaseBorder {
		public FocusBorder() {
			super(new Insets(6, 9, 6, 11));
		}

		@Override
		public Insets getBorderInsets(Component c) {
			return this.getBorderInsets(c, new Insets(0, 0, 0, 0));
		}

		@Override
		public Insets getBorderInsets(Component c, Insets insets) {
			// The cast means this border is only for JComponents.
			JComponent component = (JComponent) c;
			if (ComponentUtil.isCompact(component)) {
				insets.top = 4;
				insets.left = 6;
				insets.bottom = 4;
				insets.right = 6;
				return insets;
			} else {
				return super.getBorderInsets(c, insets);
			}
		}

		@Override
		public void paintBorder(Component c, Graphics g, int x, int y, int width, int height) {
			g.setColor(CustomMetalLookAndFeel.getCurrentTheme().getFocusColor());
			g.drawRect(x, y, width - 1, height - 1);
		}
	}
}
