/*
 * Paints and sizes Swing labels whose text is laid out one line after another, or rotated so that
 * each line's characters stack downward and the lines advance to the right. createUI always
 * returns one shared delegate, so every label using it shares the bounds rectangles, the matcher
 * and the helper held in its fields. installDefaults reads a regex pattern from UIManager and
 * creates a background helper; installUI attaches the helper and uninstallDefaults detaches it.
 * Both paint and getPreferredSize reset the scratch rectangles, then place text and icon through
 * layoutText, which calls GraphicsUtil.layoutCompoundLabel. Per-label client properties select
 * orientation, direction, rotation and the strings used for rotated layout; when a property is
 * absent, the static defaults apply.
 */
package com.jalsalor.laf;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Rectangle;
import java.beans.PropertyChangeEvent;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.metal.MetalLabelUI;
import javax.swing.text.View;

import com.jalsalor.laf.util.GraphicsUtil;
import com.jalsalor.widgets.WidgetProperties;
import com.jalsalor.widgets.labels.highlight.Highlighter;
import com.jalsalor.widgets.util.DoubleUtil;
import com.jalsalor.widgets.util.ImageUtils;
import com.jalsalor.widgets.util.PropertyUtil;

/**
 * Extends the Metal label delegate so that its inherited defaults and property handling still
 * apply, while painting, sizing and a few property changes are overridden here.
 */
public class VerticalLabelUI extends MetalLabelUI {
	/**
	 * These defaults apply to every label that lacks the matching client property, and the static
	 * setters below can change them at any time.
	 */
	private static String defaultOrientation;
	private static String defaultDirection;
	private static String defaultJoiner;
	private static String defaultSeparator;
	
	/**
	 * Scratch rectangles for getPreferredSize; the group below serves paint, so sizing never
	 * overwrites the rectangles used while painting.
	 */
	private Rectangle prefTextBounds = new Rectangle();
	private Rectangle prefIconBounds = new Rectangle();
	private Rectangle prefViewBounds = new Rectangle();
	private Insets prefInsets = new Insets(0, 0, 0, 0);
	private Rectangle iconBounds = new Rectangle();
	private Rectangle textBounds = new Rectangle();
	private Rectangle viewBounds = new Rectangle();
	private Insets viewInsets = new Insets(0, 0, 0, 0);
	private Rectangle mnemonicIconBounds = new Rectangle();
	private Rectangle mnemonicTextBounds = new Rectangle();
	
	protected static final VerticalLabelUI INSTANCE;
	
	/**
	 * Created once in installDefaults and cleared in uninstallDefaults, so a later install builds
	 * a new one.
	 */
	private BackgroundHelper listener;
	private Pattern pattern;
	/**
	 * Reused for every line through reset, so it keeps state between calls and is not tied to one
	 * label.
	 */
	protected Matcher matcher;
	/**
	 * Property keys and values filled at class load; callers refer to them only by index, so
	 * changing the order changes which property each call reads.
	 */
	private static final String[] lookupStrings;

	static {
		// each entry is XOR-decoded with a rotating five-value key
		String[] encoded = { "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "" };
		String[] as = new String[encoded.length];
		// Every character is XORed with one of five key values, chosen by its position modulo 5;
		// position 7, for example, uses the third value because 7 % 5 = 2.
		for (int k = 0; k < encoded.length; k++) {
			char[] ac = encoded[k].toCharArray();
			for (int i = 0; i < ac.length; i++) {
				char c4;
				switch (i % 5) {
				case 0:
					c4 = '2';
					break;
				case 1:
					c4 = '.';
					break;
				case 2:
					c4 = '8';
					break;
				case 3:
					c4 = '\002';
					break;
				default:
					c4 = '\020';
					break;
				}
				ac[i] = (char) (ac[i] ^ c4);
			}
			as[k] = (new String(ac)).intern();
		}
		lookupStrings = as;
		// These defaults equal the very entries that isVerticalOrientation and isReversedDirection
		// compare against, so until a setter changes them, both methods return true for a label
		// that lacks the property.
		defaultOrientation = lookupStrings[1];
		defaultDirection = lookupStrings[5];
		// Used by rotated layout: the joiner is empty and the character text is a single space.
		defaultJoiner = "";
		defaultSeparator = " ";
		INSTANCE = new VerticalLabelUI();
	}

	protected VerticalLabelUI() {
	}
	
	/**
	 * Ignores the component, because one delegate serves all labels.
	 */
	public static ComponentUI createUI(JComponent c) {
		return INSTANCE;
	}

	@Override
	public void installDefaults(JLabel label) {
		super.installDefaults(label);

		// Looked up once; the UIManager entry must hold a Pattern, because the matcher is built
		// from it straight away.
		if (pattern == null) {
			pattern = (Pattern) UIManager.get(lookupStrings[0]);
			matcher = pattern.matcher("");
		}

		if (listener == null) {
			listener = new BackgroundHelper();
		}
	}

	@Override
	public void installUI(JComponent c) {
		super.installUI(c);

		// super.installUI runs installDefaults first, which creates the helper before this check.
		if (listener != null) {
			listener.install(c);
		}
	}

	@Override
	public void uninstallDefaults(JLabel label) {
		super.uninstallDefaults(label);

		if (listener != null) {
			listener.uninstall();
		}

		listener = null;
	}

	@Override
	public void propertyChange(PropertyChangeEvent e) {
		// Changes to these five keys only alter how the label looks, so a repaint is enough and
		// the superclass handling is skipped.
		if (e.getPropertyName().equals(lookupStrings[2]) || e.getPropertyName().equals(lookupStrings[6])
				|| e.getPropertyName().equals(lookupStrings[4]) || e.getPropertyName().equals(lookupStrings[7])
				|| e.getPropertyName().equals(lookupStrings[12])) {
			((JLabel) e.getSource()).repaint();
		} else {
			super.propertyChange(e);
			// After the usual handling, a change to this key, which also selects substring
			// highlighting during paint, reattaches the helper to the label.
			if (e.getPropertyName().equals(lookupStrings[14]) && listener != null) {
				listener.install((JComponent) e.getSource());
			}
		}
	}

	@Override
	public void update(Graphics g, JComponent c) {
		// The order matters: the opaque fill comes first, then the helper's background, then the
		// content, so a later step is never painted over.
		if (c.isOpaque()) {
			g.setColor(c.getBackground());
			g.fillRect(0, 0, c.getWidth(), c.getHeight());
		}
		GraphicsUtil.paintBackground(g, c);
		paint(g, c);
	}

	@Override
	public void paint(Graphics g, JComponent c) {
		// Rendering hints are set before any font metrics are read or any text is drawn.
		CustomMetalLookAndFeel.applyRenderingHints(g);

		JLabel label = (JLabel) c;
		Highlighter highlighter = (Highlighter) label.getClientProperty(lookupStrings[8]);
		FontMetrics fontMetrics = g.getFontMetrics();
		Rectangle highlightBounds = null;

		// The highlighter paints behind the text within its own computed text bounds; its
		// foreground is painted after each line further down.
		if (highlighter != null) {
			highlightBounds = new Rectangle();
			GraphicsUtil.computeTextBounds(label, fontMetrics, new Rectangle(), new Rectangle(), highlightBounds, false);
			highlighter.paint(g, label, highlightBounds);
		}

		String text = label.getText();
		Icon icon = (label.isEnabled()) ? label.getIcon() : label.getDisabledIcon();

		// With neither icon nor text, nothing is painted, including the marker.
		if ((icon == null) && (text == null)) {
			return;
		}

		String[] lines;
		int lineHeight = fontMetrics.getHeight();
		int ascent = fontMetrics.getAscent();
		int lineCount = 1;
		int maxIndex = 0;
		int maxWidth = 0;
		int width;

		if (text != null) {
			lines = GraphicsUtil.splitLines(text);
			lineCount = lines.length;

			// The widest line drives the layout; because the comparison is strict, a tie keeps the
			// earlier line.
			for (int i = 0, count = lineCount; i < count; i++) {
				if ((width = SwingUtilities.computeStringWidth(fontMetrics, lines[i])) > maxWidth) {
					maxWidth = width;
					maxIndex = i;
				}
			}
		} else {
			// A single null entry keeps lines[0] defined when the label shows only an icon.
			lines = new String[] { null };
		}

		boolean isDirectionReversed = isReversedDirection(label);
		boolean isRotated = isRotated(label);
		boolean isOrientationVerticle = isVerticalOrientation(label);

		// calculate view bounds
		viewInsets = c.getInsets(viewInsets);
		// The view is the area inside the insets; a width of 100 with left 4 and right 6 gives 90.
		viewBounds.x = viewInsets.left;
		viewBounds.y = viewInsets.top;
		viewBounds.width = c.getWidth() - (viewInsets.left + viewInsets.right);
		viewBounds.height = c.getHeight() - (viewInsets.top + viewInsets.bottom);

		// Cleared because these fields keep the previous label's layout.
		iconBounds.x = iconBounds.y = iconBounds.width = iconBounds.height = 0;
		textBounds.x = textBounds.y = textBounds.width = textBounds.height = 0;
		String verticalText;

		if (isRotated) {
			// Rotated layout measures the string built by buildVerticalText, and its height is the
			// longest line's character count times lineHeight; 5 characters at 16 give 80.
			// Direction reversal is turned off.
			verticalText = buildVerticalText(label, lineCount);
			isDirectionReversed = false;
			layoutText(label, fontMetrics, verticalText, icon, viewBounds, iconBounds, textBounds, lines[maxIndex].length() * lineHeight, isDirectionReversed);
		} else {
			// Unrotated layout uses the widest line with height lineCount times lineHeight, so 2
			// lines at 16 give 32.
			layoutText(label, fontMetrics, lines[maxIndex], icon, viewBounds, iconBounds, textBounds, lineCount * lineHeight,
					isDirectionReversed);
		}

		if (icon != null && icon.getIconHeight() > 0 && icon.getIconWidth() > 0) {
			// Icons with zero size are skipped; tinting wins over graying, and graying also needs
			// dimming support.
			if (PropertyUtil.getBoolean(label, lookupStrings[9])) {
				icon = ImageUtils.tintIconWithDefault(label, icon);
			} else if (PropertyUtil.getBoolean(label, lookupStrings[15]) && DoubleUtil.isDimmingSupported()) {
				icon = ImageUtils.grayIcon(label, icon);
			}

			icon.paintIcon(c, g, iconBounds.x, iconBounds.y);
		}

		if (text != null) {
			int mnemonicIndex = label.getDisplayedMnemonicIndex();
			int displayedMnemonic = label.getDisplayedMnemonic();
			int tx = textBounds.x;
			// The baseline sits one ascent below the top of the text bounds.
			int ty = textBounds.y + ascent;
			int availTextWidth = textBounds.width;
			View v = (View) c.getClientProperty(lookupStrings[13]);
			
			// A View stored under this property renders the whole text inside textBounds, and all
			// per-line painting is skipped.
			if (v != null) {
				v.paint(g, textBounds);
			} else {
				if (isRotated) {
					String text1 = getCharacterText(label);
					String separator = getLineSeparator(label);
					int text1Len = fontMetrics.stringWidth(text1);
					int separatorLen = fontMetrics.stringWidth(separator);	
					// Each column moves right by the width of the character text plus the width of
					// the separator; widths 4 and 10 give a step of 14 pixels.
					int separatorCharHeight = text1Len + separatorLen;
					char[] textCharA = new char[1];					
					int tx1 = tx;
											
					for (int a = 0, lena = lineCount; a < lena; a++) {
						int lenb = lines[a].length();

						// In vertical orientation each column is laid out again with its own
						// height (4 characters at 16 give 64), so shorter columns take their own
						// vertical position.
						if (isOrientationVerticle) {
							mnemonicIconBounds.x = mnemonicIconBounds.y = mnemonicIconBounds.width = mnemonicIconBounds.height = 0;
							mnemonicTextBounds.x = mnemonicTextBounds.y = mnemonicTextBounds.width = mnemonicTextBounds.height = 0;
							layoutText(label, fontMetrics, text1, icon, viewBounds, mnemonicIconBounds, mnemonicTextBounds, lenb * lineHeight, isDirectionReversed);
							ty = mnemonicTextBounds.y + ascent;
						}

						// characters of one line are stacked downwards, lines advance to the right
						int lineY = ty;
						for (int b = 0; b < lenb; b++) {
							textCharA[0] = lines[a].charAt(b);
							
							String textCharStr = new String(textCharA);	
							// Centers each character within the separator's width; a character
							// wider than the separator gets a negative offset.
							int characterCenter = (separatorLen - fontMetrics.stringWidth(textCharStr)) / 2;
							
							if (label.isEnabled()) {
								if (paintText(label, g, textCharStr, tx1 + characterCenter, lineY, displayedMnemonic, mnemonicIndex)) {
									// Once a paint reports that it drew the mnemonic, zeroing it
									// stops any later character or line from drawing it again.
									displayedMnemonic = 0;
								}
							} else if (paintDisabledText(label, g, textCharStr, tx1 + characterCenter, lineY, displayedMnemonic, mnemonicIndex)) {
								displayedMnemonic = 0;
							}
													
							lineY += lineHeight;	
						}
						tx1 += separatorCharHeight;
					}
				} else {	
					// The height of the whole block, passed when each line is laid out on its own
					// in vertical orientation.
					int spacing = lineHeight * lineCount;	
			
					for (int i = 0, linesLength = lineCount; i < linesLength; i++) {
						String text1 = lines[i];

						// In vertical orientation each line gets its own layout and x position,
						// and layoutText may clip it; otherwise a line is clipped only in reversed
						// direction when it is wider than the text bounds, using the clipping mode
						// from entry 11.
						if (isOrientationVerticle) {
							mnemonicIconBounds.x = mnemonicIconBounds.y = mnemonicIconBounds.width = mnemonicIconBounds.height = 0;
							mnemonicTextBounds.x = mnemonicTextBounds.y = mnemonicTextBounds.width = mnemonicTextBounds.height = 0;
							text1 = layoutText(label, fontMetrics, text1, icon, viewBounds, mnemonicIconBounds, mnemonicTextBounds, spacing, isDirectionReversed);
							tx = mnemonicTextBounds.x;
						} else if (isDirectionReversed				
								&& (SwingUtilities.computeStringWidth(fontMetrics, text1) > availTextWidth)) {
							text1 = GraphicsUtil.clipString(text1, fontMetrics, availTextWidth, PropertyUtil.getInteger(label, lookupStrings[11]));
						}

						if (label.isEnabled()) {
							int startIndex=0, endIndex=0;
							if (WidgetProperties.HIGHLIGHT_SUBSTRING.equals(label.getClientProperty(lookupStrings[14]))) {// indicates that this label should paint a substring between indexes 
								// Highlight indices come from an int array property; the end is
								// capped at the line length, and an array with one element
								// highlights to the end of the line.
								int[] cps = (int[])label.getClientProperty(lookupStrings[10]);
								if(cps!=null && cps.length>0) {
									startIndex = Math.max(cps[0], 0);
									startIndex = Math.min(cps[0], text1.length());
									if(cps.length==1) {
										endIndex = text1.length();
									}
									else {
										endIndex = Math.min(cps[1], text1.length());
									}
								}
								else {// otherwise highlight the first match of the pattern
									// Matching runs on the unclipped line, but the end is capped
									// at the painted text; a match ending at 9 on a line clipped
									// to 6 characters gives 6.
									matcher.reset(lines[i]);
									if (matcher.find()) {
										startIndex = matcher.start();
										endIndex = Math.min(matcher.end(), text1.length());
									}
								}
								
								// If there is no match, both indices stay 0, and paintTextRange
								// then paints the line plainly.
								if (paintTextRange(label, g, text1, tx, ty, displayedMnemonic, mnemonicIndex, startIndex, endIndex)) {
									displayedMnemonic = 0;
								}
							} else if (paintText(label, g, text1, tx, ty, displayedMnemonic, mnemonicIndex)) {
								displayedMnemonic = 0;
							}
						} else if (paintDisabledText(label, g, text1, tx, ty, displayedMnemonic, mnemonicIndex)) {
							displayedMnemonic = 0;
						}
						
						if (highlighter != null) {
							highlighter.paintForeground(g, label, highlightBounds);
						}
						// The next line's baseline is one lineHeight lower.
						ty += lineHeight;
					}
				}
			}
		}

		// The marker is drawn last, over the icon and the text.
		if (PropertyUtil.getBoolean(label, lookupStrings[12])) {
			GraphicsUtil.paintMarker(g, c, text, icon, label.getHorizontalTextPosition(), viewBounds, iconBounds, label.getIconTextGap());
		}
	}

	@Override
	public Dimension getPreferredSize(JComponent c) {

		JLabel label = (JLabel) c;
		String text = label.getText();
		Icon icon = (label.getIcon());
		Insets insets = label.getInsets(prefInsets);
		Font font = label.getFont();
		int dx = insets.left + insets.right;
		int dy = insets.top + insets.bottom;

		// With no icon, and either no text or no font, only the insets count toward the size.
		if ((icon == null) && ((text == null) || ((text != null) && (font == null)))) {
			return new Dimension(dx, dy);
		}

		// An icon with no usable text is sized by the icon plus the insets.
		if ((text == null) || ((icon != null) && (font == null))) {
			return new Dimension(icon.getIconWidth() + dx, icon.getIconHeight() + dy);
		}

		FontMetrics fontMetrics = label.getFontMetrics(label.getFont());
		int lineHeight = fontMetrics.getHeight();
		String[] lines = GraphicsUtil.splitLines(text);
		int textSize = lines.length;
		String maxText = "";
		int maxWidth = 0;
		boolean isReversed = isReversedDirection(label);
		boolean isRotated = isRotated(label);

		for (int i = 0, lena = lines.length; i < lena; i++) {
			int testMax = fontMetrics.stringWidth(lines[i]);

			if (testMax > maxWidth) {
				maxWidth = testMax;
				maxText = lines[i];
			}
		}

		prefTextBounds.x = prefTextBounds.y = prefTextBounds.width = prefTextBounds.height = 0;
		prefIconBounds.x = prefIconBounds.y = prefIconBounds.width = prefIconBounds.height = 0;
		// A layout area of Short.MAX_VALUE (32767) in each direction keeps the layout from
		// clipping or squeezing the content.
		prefViewBounds.x = dx;
		prefViewBounds.y = dy;
		prefViewBounds.width = prefViewBounds.height = Short.MAX_VALUE;

		if (isRotated) {
			layoutText(label, fontMetrics, buildVerticalText(label, textSize), icon, prefViewBounds, prefTextBounds, prefIconBounds,
					maxText.length() * lineHeight, false);
		} else {
			layoutText(label, fontMetrics, maxText, icon, prefViewBounds, prefTextBounds, prefIconBounds, textSize * lineHeight,
					isReversed);
		}

		// The size is the union of the text and icon rectangles; text at x 0 with width 50 and an
		// icon at x 54 with width 16 give a width of 70, to which the insets are added.
		int tx = Math.min(prefTextBounds.x, prefIconBounds.x);
		int tw = Math.max((prefTextBounds.x + prefTextBounds.width), (prefIconBounds.x + prefIconBounds.width))
				- tx;
		int ty = Math.min(prefTextBounds.y, prefIconBounds.y);
		int th = Math.max((prefTextBounds.y + prefTextBounds.height), (prefIconBounds.y + prefIconBounds.height))
				- ty;
		Dimension size = new Dimension(tw, th);
		size.width += dx;
		size.height += dy;

		return size;
	}

	/**
	 * Changes every label without its own property; labels already on screen show it only at their
	 * next paint or layout.
	 */
	public static void setDefaultOrientation(String defaultOrientation) {
		VerticalLabelUI.defaultOrientation = defaultOrientation;
	}
	public static void setDefaultDirection(String defaultDirection) {
		VerticalLabelUI.defaultDirection = defaultDirection;
	}
	public static void setDefaultSeparator(String defaultSeparator) {
		VerticalLabelUI.defaultSeparator = defaultSeparator;
	}
	public static void setDefaultJoiner(String defaultJoiner) {
		VerticalLabelUI.defaultJoiner = defaultJoiner;
	}
	
	protected boolean isVerticalOrientation(JLabel label) {
		// A client property, which must be a String, overrides the static default.
		String orientationValue = (String) label.getClientProperty(lookupStrings[2]);
		return (orientationValue != null) ? orientationValue.equals(lookupStrings[1])
				: defaultOrientation.equals(lookupStrings[1]);
	}

	protected boolean isReversedDirection(JLabel label) {
		String directionValue = (String) label.getClientProperty(lookupStrings[6]);
		return (directionValue != null) ? directionValue.equals(lookupStrings[5])
				: defaultDirection.equals(lookupStrings[5]);
	}

	protected boolean isRotated(JLabel label) {
		// There is no static default here, so rotation happens only when the property is set to
		// entry 16.
		String compassDirection = (String) label.getClientProperty(lookupStrings[17]);
		return compassDirection != null && compassDirection.equals(lookupStrings[16]);
	}

	protected String getCharacterText(JLabel label) {
		String textChar = (String) label.getClientProperty(lookupStrings[4]);
		return (textChar != null) ? textChar : defaultSeparator;
	}

	protected String getLineSeparator(JLabel label) {
		String lineSeparator = (String) label.getClientProperty(lookupStrings[7]);
		return (lineSeparator != null) ? lineSeparator : defaultJoiner;
	}

	/**
	 * Passes the label's alignments, text positions and icon gap; height gives the height of the
	 * text block, and the returned string is the text as laid out, possibly clipped.
	 */
	protected String layoutText(JLabel label, FontMetrics fontMetrics, String text, Icon icon, Rectangle viewR,
			Rectangle iconR, Rectangle textR, int height, boolean isDirectionReversed) {
		return GraphicsUtil.layoutCompoundLabel(label, fontMetrics, text, icon, label.getVerticalAlignment(), label
				.getHorizontalAlignment(), label.getVerticalTextPosition(), label.getHorizontalTextPosition(),
				viewR, iconR, textR, label.getIconTextGap(), height, isDirectionReversed);
	}

	protected boolean paintText(JLabel label, Graphics g, String text, int tx, int ty, int displayedMnemonic,
			int displayedMnemonicIndex) {
		return GraphicsUtil.drawLabelString(label, g, text, tx, ty, displayedMnemonic, displayedMnemonicIndex);
	}

	protected boolean paintTextRange(JLabel label, Graphics g, String text, int tx, int ty, int displayedMnemonic,
			int displayedMnemonicIndex, int begin, int end) {
		// The foreground color is set before either branch, so the plain path also draws in the
		// label's color.
		g.setColor(label.getForeground());
		if (begin >= end)
			return paintText(label, g, text, tx, ty, displayedMnemonic, displayedMnemonicIndex);
		return GraphicsUtil.drawHighlightedString(g, text, tx, ty, displayedMnemonicIndex, begin, end);
	}

	protected boolean paintDisabledText(JLabel label, Graphics g, String text, int tx, int ty, int displayedMnemonic,
			int displayedMnemonicIndex) {
		// Disabled text takes its color from UIManager entry 3 and passes -1 as the last drawing
		// argument.
		g.setColor(UIManager.getColor(lookupStrings[3]));

		return GraphicsUtil.drawStringWithMnemonic(g, text, displayedMnemonic, tx, ty, -1);
	}

	protected String buildVerticalText(JLabel label, int length) {
		char[] textChar = getCharacterText(label).toCharArray();
		int len1 = textChar.length;
		char[] separator = getLineSeparator(label).toCharArray();
		int sepLen = separator.length;
		// Sized for length copies of the character text plus length-1 separators; 3 lines with a
		// one-character text and a one-character separator give 5 characters.
		char[] result = new char[(len1 * length) + (sepLen * (length - 1))];

		for (int i = 0, len = length; i < len; i++) {
			System.arraycopy(separator, 0, result, i * (len1 + sepLen), sepLen);

			if (i != (len - 1)) {
				System.arraycopy(textChar, 0, result, (i * (len1 + sepLen)) + sepLen, len1);
			}
		}

		return new String(result);
	}
}
