/*
 * Paints and measures Swing labels for a custom Metal look and feel. It adds multi-line text,
 * vertical and flipped layouts, and a spaced mode that draws each character of each line in its
 * own column. It also handles highlighted character ranges, icon tinting or graying, and optional
 * icon and text decorations. One shared instance serves every label, so the Rectangle and Insets
 * fields are scratch space that paint and getPreferredSize overwrite on each call. Per-label
 * behaviour comes from client properties looked up through the STRINGS table, with static defaults
 * for orientation, direction and the primary and secondary texts.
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
import com.jalsalor.widgets.util.ImageUtils;
import com.jalsalor.widgets.util.DoubleUtil;
import com.jalsalor.widgets.util.PropertyUtil;

public class CustomLabelUI extends MetalLabelUI {
	
	/*
	 * property keys and values, decoded when the class is loaded
	 */
	private static final String[] STRINGS = {
		decode(""), decode(""), decode(""), decode(""), decode(""),
		decode(""), decode(""), decode(""), decode(""), decode(""),
		decode(""), decode(""), decode(""), decode(""), decode(""),
		decode(""), decode(""), decode(""), decode(""), decode(""),
		decode(""), decode(""), decode(""), decode(""), decode(""),
		decode(""), decode("")
	};
	
	/**
	 * Static defaults apply to every label that lacks its own client property, and the setters
	 * below change them for all later layouts and paints.
	 */
	private static String defaultOrientation = decode("");
	private static String defaultDirection = decode("");
	/**
	 * A single space is used between columns in spaced mode when a label sets no primary text.
	 */
	private static String defaultPrimaryText = " ";
	private static String defaultSecondaryText = "";
	
	/**
	 * Preferred-size scratch rectangles: they are reset or overwritten at the start of each
	 * getPreferredSize call, so no value survives between calls.
	 */
	private Rectangle preferredTextBounds = new Rectangle();
	private Rectangle preferredIconBounds = new Rectangle();
	private Rectangle preferredViewBounds = new Rectangle();
	private Insets preferredInsets = new Insets(0,0,0,0);

	/**
	 * Paint-time scratch state shared by every label painted through the single instance; paint
	 * recomputes the content bounds and clears the icon and text bounds before each layout.
	 */
	private Rectangle iconBounds = new Rectangle();
	private Rectangle textBounds = new Rectangle();
	private Rectangle contentBounds = new Rectangle();
	private Insets contentInsets = new Insets(0,0,0,0);
	
	/**
	 * Per-line layout results used only when vertical text is relaid out for each line or column
	 * inside paint.
	 */
	private Rectangle secondIconBounds = new Rectangle();
	private Rectangle secondTextBounds = new Rectangle();
	
	/**
	 * createUI returns this one object for every label, so every instance field is shared across
	 * all labels using this UI.
	 */
	protected final static CustomLabelUI instance = new CustomLabelUI();
	
	protected CustomLabelUI(){
		super();
	}
	
	/**
	 * Created lazily in installDefaults and nulled in uninstallDefaults, so the next
	 * installDefaults builds a fresh helper.
	 */
	private BackgroundHelper m_labelDecorator;
	private Pattern m_timePattern;
	/**
	 * Reused for every label by calling reset on each line, rather than creating a new Matcher per
	 * paint.
	 */
	protected Matcher m_timeMatcher;

	/**
	 * XORs each character with a key that cycles through five fixed values by position (index
	 * modulo 5), then returns the interned result. Applying it twice with the same positions
	 * restores the input, because XOR with the same key is self-inverse.
	 */
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		for (int index = 0; index < chars.length; index++) {
			int key;
			switch (index % 5) {
				case 0:
					key = 92;
					break;
				case 1:
					key = 14;
					break;
				case 2:
					key = 85;
					break;
				case 3:
					key = 58;
					break;
				default:
					key = 95;
					break;
			}
			chars[index] = (char) (chars[index] ^ key);
		}
		return new String(chars).intern();
	}

	/**
	 * Ignores the component and always hands back the shared instance, so no per-label state is
	 * kept here.
	 */
	public static ComponentUI createUI(JComponent c) {
		return instance;
	}
	
	public void installDefaults(JLabel c) {
		super.installDefaults(c);
		
		// The pattern is read from UIManager only on the first install and then kept for all
		// labels. The entry must hold a Pattern, since a matcher is built from it right away.
		if (m_timePattern == null) {
			m_timePattern = (Pattern) UIManager.get(STRINGS[16]);
			m_timeMatcher = m_timePattern.matcher("");
		}
			
		if (m_labelDecorator == null) {
			m_labelDecorator = new BackgroundHelper();
		}
	}
	
	public void installUI(JComponent c) {
		super.installUI(c);
		
		// The helper only exists after installDefaults, which MetalLabelUI's installUI calls
		// first, so the helper is attached once defaults are in place.
		if (m_labelDecorator != null) {
			m_labelDecorator.install(c);
		}
	}

	public void uninstallDefaults(JLabel c) {
		super.uninstallDefaults(c);

		if (m_labelDecorator != null) {
			m_labelDecorator.uninstall();
		}
		m_labelDecorator = null;
	}
	
	public void propertyChange(PropertyChangeEvent e) {
		
		// For these five properties a repaint is enough, so the event normally stops here and
		// MetalLabelUI never sees it. Only when the abort flag is set does it continue to the
		// default handling.
		if (   e.getPropertyName().equals(STRINGS[20]) 
				|| e.getPropertyName().equals(STRINGS[19]) 
				|| e.getPropertyName().equals(STRINGS[18])
				|| e.getPropertyName().equals(STRINGS[21])
				|| e.getPropertyName().equals(STRINGS[22])) {
			((JLabel)e.getSource()).repaint();
			if ( ! CustomMetalLookAndFeel.abortRequested ) {
				return;
			}
		}
		
		super.propertyChange(e);
		
		// After the default handling, this property makes the helper attach to the label again.
		if (e.getPropertyName().equals(STRINGS[17]) &&
				m_labelDecorator != null) {
			m_labelDecorator.install((JComponent)e.getSource());
		}
		
	}
	
	public void update(Graphics graphics, JComponent c) {
		
		// An opaque label is filled with its plain background colour only when the property at
		// index 11 is false. When that property is true, or the label is not opaque, only
		// GraphicsUtil.paintBackground runs before the content is painted.
		if ( c.isOpaque() ) {
			if ( ! PropertyUtil.getBooleanProperty(c, STRINGS[11], false) ) {
				
				graphics.setColor(c.getBackground());
				graphics.fillRect(0,0,c.getWidth(),c.getHeight());
				
			} else {
			
				GraphicsUtil.paintBackground(graphics, c);
				paint(graphics, c);
				return;
			}
		}
		
	    GraphicsUtil.paintBackground(graphics, c);
		paint(graphics, c);
	}
	
	public void paint(Graphics g, JComponent c) {
		
		CustomMetalLookAndFeel.applyRenderingHints(g);
		
		JLabel label = (JLabel)c;
		String text = label.getText();
		// The highlighter is laid out and painted before the null-text check below, so a label
		// with no icon and no text can still show highlight background.
		Highlighter highlighter = (Highlighter)label.getClientProperty( STRINGS[7] );
		
		FontMetrics fm = g.getFontMetrics();
		
		Rectangle highlightRect = null;
		if (highlighter != null) {
			
			highlightRect = new Rectangle();

			GraphicsUtil.layoutLabel(label, fm, new Rectangle(), new Rectangle(), highlightRect, false);
			highlighter.paint(g, label, highlightRect);
		}
		
		Icon icon = (label.isEnabled()) ? label.getIcon() : label.getDisabledIcon();
		
		if ( icon == null && text == null ){
			
			return;	// nothing to paint
		}

		int fontHeight = fm.getHeight();
		int baseLine = fm.getAscent();
		
		// With no text, a single null line stands in, so texts[longestStringIndex] below passes
		// null to the layout.
		String [] texts = new String[1];
		texts[0] = null;
		int numLines = 1;
		int longestStringIndex= 0;

		if ( text != null ) {
			
			texts = GraphicsUtil.splitLines(text);
			numLines = texts.length;
			
			// Finds the widest line in pixels. Its string is used for the layout width, and the
			// line count times the font height gives the layout height.
			int max = 0;
			for(int i=0;i<numLines;i++) {
				
				int width = SwingUtilities.computeStringWidth(fm, texts[i]);
				if (width > max) {
					max = width;
					longestStringIndex= i;
				}
				if ( CustomMetalLookAndFeel.abortRequested ) {
					break;
				}
			}
			if ( CustomMetalLookAndFeel.abortRequested ) {
				texts = new String[1];
				texts[0] = null;
			}
		}
		
		boolean hasFlippedText = isFlipped(label);
		boolean hasSpacedText = isSpaced(label);
		boolean hasVerticalText = isVertical(label);
		
		// Content bounds are the component area minus its border insets. For example, a 100x20
		// label with 2-pixel insets on every side gives x=2, y=2, width 96, height 16.
		contentInsets = c.getInsets(contentInsets);
		contentBounds.x = contentInsets.left;
		contentBounds.y = contentInsets.top;
		contentBounds.width = c.getWidth() - ( contentInsets.left + contentInsets.right) ;
		contentBounds.height = c.getHeight() - (contentInsets.top + contentInsets.bottom) ;

		// The shared rectangles still hold the previous label's layout, so they are cleared before
		// the layout writes them.
		iconBounds.x = iconBounds.y = iconBounds.width = iconBounds.height = 0;
		textBounds.x = textBounds.y = textBounds.width = textBounds.height = 0;
		
		if ( hasSpacedText ) {
			
			// Spaced mode lays out the joined column text horizontally. The height is the longest
			// line's character count times the font height, because each character is stacked on
			// its own row.
			String spacedText = buildRepeatedText(label, numLines);
			
			hasFlippedText = false;
			layoutText(label, fm, spacedText, icon, contentBounds, iconBounds, textBounds, texts[longestStringIndex].length() * fontHeight, hasFlippedText);
			if ( CustomMetalLookAndFeel.abortRequested ) {
				
				layoutText(label, fm, texts[longestStringIndex], icon, contentBounds, iconBounds, textBounds, fontHeight * numLines, hasFlippedText);
			}
		} else {

			layoutText(label, fm, texts[longestStringIndex], icon, contentBounds, iconBounds, textBounds, fontHeight * numLines, hasFlippedText);
		}
		
		/**
		 * draw the icon
		 */
		if (( icon != null ) && ( icon.getIconHeight() > 0  ) && ( icon.getIconWidth() > 0 ) ) {
			
			boolean handled = false;
			
			// Tinting takes precedence. Graying is tried only if tinting was not applied, or the
			// abort flag is set, and only when DoubleUtil reports dimming support.
			if ( PropertyUtil.isPropertyEnabled(label, STRINGS[0] ) ) {
				
				icon = ImageUtils.tintIconWithDefault(label, icon);
				if ( ! CustomMetalLookAndFeel.abortRequested ) {
					handled = true;
				}
			}
			if ( !handled && PropertyUtil.isPropertyEnabled(label, STRINGS[1] ) && DoubleUtil.isDimmingSupported() ) {
				
				icon = ImageUtils.grayIcon(label, icon);
			}
			
			icon.paintIcon(c, g, iconBounds.x, iconBounds.y);
		}

		/**
		 * draw the text
		 */
		outer: if ( text != null ) {

			int mnemonicLabelIndex = label.getDisplayedMnemonic();
			int mnemonicCharIndex = label.getDisplayedMnemonicIndex();
			
			// textBounds.y is the top of the text box, and adding the ascent moves it to the
			// baseline that drawString-style painting expects.
			int textX = textBounds.x;
			int textY = textBounds.y + baseLine;
			int availableTextWidth = textBounds.width;
			
			/*
			 * if there is a text view installed we have to use it for painting
			 */
			View v = (View) c.getClientProperty(STRINGS[5]);
			// When a View is stored on the label, it paints the whole text into textBounds and the
			// manual drawing below is skipped, unless the abort flag is set.
			if (v != null) {
				
				v.paint(g, textBounds);
				
				if ( ! CustomMetalLookAndFeel.abortRequested ) {					
					break outer;
				}
			}
			
			// Spaced mode draws each line as a vertical column, one character per row. Columns
			// step right by the primary plus secondary width.
			if ( hasSpacedText ) {
				
				String primaryText = getPrimaryText(label);
				String secondaryText = getSecondaryText(label);
				
				int primaryWidth = fm.stringWidth(primaryText);
				int secondaryWidth = fm.stringWidth(secondaryText);

				int width = primaryWidth + secondaryWidth;
				
		        char buf[] = new char[1];
				for(int i=0;i<numLines;i++) {
					String s = texts[i];
					int length  = s.length();
					
					if (hasVerticalText) {
						secondIconBounds.x = secondIconBounds.y = secondIconBounds.width = secondIconBounds.height = 0;
						secondTextBounds.x = secondTextBounds.y = secondTextBounds.width = secondTextBounds.height = 0;
						
						// In vertical mode each column is laid out again with the primary text and
						// a height of the line's length times the font height, and only the
						// resulting y is used.
						layoutText(label, fm, primaryText, icon, contentBounds, secondIconBounds, secondTextBounds, length * fontHeight, hasFlippedText);
						
						textY = secondTextBounds.y + baseLine;
					}
					
					// each line starts again at the current text baseline
					int charY = textY;
					for(int c1=0;c1<length;c1++) {
						
						buf[0] = texts[i].charAt(c1);
						String str = new String(buf);

						// Centres a character within the secondary width. For example, a secondary
						// width of 10 and a character width of 6 give an offset of 2.
						int centeringOffset = (secondaryWidth - fm.stringWidth(str)) / 2;
						if (label.isEnabled()) {
							if ( paintText(label, g, str, textX + centeringOffset, charY, mnemonicLabelIndex, mnemonicCharIndex) ) {
								
								// Once a paint call returns true, later characters and lines
								// receive 0 as the mnemonic label index.
								mnemonicLabelIndex = 0;
								
								if ( CustomMetalLookAndFeel.abortRequested ) {
									
									if ( paintDisabledText(label, g, str, textX + centeringOffset, charY, mnemonicLabelIndex, mnemonicCharIndex) ) {
										
										mnemonicLabelIndex = 0;
									}
								}
							}
						} else {
							
							if ( paintDisabledText(label, g, str, textX + centeringOffset, charY, mnemonicLabelIndex, mnemonicCharIndex) ) {
								
								mnemonicLabelIndex = 0;
							}
						}
						
						charY += fontHeight;
						
						if (CustomMetalLookAndFeel.abortRequested) {
							break;
						}
					}
					
					textX += width;
					if (CustomMetalLookAndFeel.abortRequested) {
						break;
					}
				}
				
				if ( ! CustomMetalLookAndFeel.abortRequested ) {
					
					break outer;
				}
			}
			
			// The normal mode draws one line per row, moving the baseline down by the font height
			// after each line. len is the full block height, used when a vertical line is laid out
			// again.
			for(int i=0,len = numLines * fontHeight;i<numLines;i++) {
				String s = texts[i];
				
				if ( hasVerticalText ) {
					
					secondIconBounds.x = secondIconBounds.y = secondIconBounds.width = secondIconBounds.height = 0;
					secondTextBounds.x = secondTextBounds.y = secondTextBounds.width = secondTextBounds.height = 0;
					
					// The string returned by the layout replaces the line, and the line's x comes
					// from its own layout rather than from the shared textBounds.
					s = layoutText(label, fm, s, icon, contentBounds, secondIconBounds, secondTextBounds, len, hasFlippedText);
					textX = secondTextBounds.x;
				}
				if ( ! hasVerticalText || CustomMetalLookAndFeel.abortRequested ) {
					// Flipped lines wider than the text box are clipped with the integer property
					// at index 4. Vertical lines skip this step unless the abort flag is set.
					if ( hasFlippedText ) {
						
						int width = SwingUtilities.computeStringWidth(fm, s);
						if ( width > availableTextWidth) {
							
							s = GraphicsUtil.clipText(s, fm, availableTextWidth, PropertyUtil.getIntegerProperty(label, STRINGS[4]).intValue());
						}
					}
				}
				
				if (label.isEnabled()) {
					
					boolean handled = false;
					// Range highlighting takes explicit indices from a client property when
					// present, otherwise the first time-pattern match in the line.
					if ( WidgetProperties.HIGHLIGHT_RANGE.equals(label.getClientProperty(STRINGS[6])) ) {
						
						int [] charIndices = (int []) label.getClientProperty(STRINGS[3]);
						
						int startIndex = 0;
						int endIndex = 0;
						
						if ( charIndices != null && charIndices.length > 0 ) {
							
							// The start is clamped to the range 0 through the line length. A
							// one-element array runs to the end of the line. For example, {3} on
							// "hello" gives 3..5, and {-2, 9} gives 0..5.
							startIndex = Math.max(charIndices[0], 0);
							startIndex = Math.min(startIndex, s.length());
							
							if (charIndices.length == 1) {
								endIndex = s.length();
							} else {
								endIndex = Math.min(charIndices[1], s.length());
							}							
						} else {
							
							// The matcher scans the original line, but the end is clamped to s,
							// which may have been shortened by the layout or by clipping. With no
							// match, both stay 0, and paintTextRange then paints the line
							// normally.
							m_timeMatcher.reset(texts[i]);
							if (m_timeMatcher.find()) {
								
								startIndex = m_timeMatcher.start();
								endIndex = Math.min(m_timeMatcher.end(), s.length());
							}
						}
						if ( paintTextRange(label, g, s, textX, textY, mnemonicLabelIndex, mnemonicCharIndex, startIndex, endIndex) ) {
							mnemonicLabelIndex = 0;
						}
						
						// Plain painting is skipped after a range paint, unless the abort flag is
						// set, in which case the line is also painted in full.
						handled = ! CustomMetalLookAndFeel.abortRequested;
					}
					
					if ( ! handled ) {
						if( paintText(label, g, s, textX, textY, mnemonicLabelIndex, mnemonicCharIndex) ) { 
							mnemonicLabelIndex = 0;
							if ( CustomMetalLookAndFeel.abortRequested ) {
								
								if ( paintDisabledText(label, g, s, textX, textY, mnemonicLabelIndex, mnemonicCharIndex) ) {
									
									mnemonicLabelIndex = 0;
								}
							}
						}
					}
				} else {
					
					if ( paintDisabledText(label, g, s, textX, textY, mnemonicLabelIndex, mnemonicCharIndex) ) {
						
						mnemonicLabelIndex = 0;
					}
				}
				
				/*
				 * paint the highlight after actually painting the current text line
				 */
				if (highlighter != null) {
					
					highlighter.paintForeground(g, label, highlightRect);
				}
				
				textY += fontHeight;
				
				if ( CustomMetalLookAndFeel.abortRequested ) {
					break;
				}
			}
		}
		
		// The decoration uses the icon bounds and content bounds from this paint's layout, so it
		// must come after layoutText.
		if (PropertyUtil.isPropertyEnabled(label, STRINGS[2])) {
			
			GraphicsUtil.paintIconTextDecoration(g, c, text, icon, label.getHorizontalTextPosition(), contentBounds, iconBounds, label.getIconTextGap());
		}
	}
	
	public Dimension getPreferredSize(JComponent c) {
		
		JLabel label = (JLabel)c;
		String text = label.getText();
		Icon icon = label.getIcon();
		Insets insets = label.getInsets(preferredInsets);
		Font font = label.getFont();

		int dx = insets.left + insets.right;
		int dy = insets.top + insets.bottom;

		// With no icon, and either no text or no font, only the insets count. With an icon but no
		// usable text, the size is the icon plus insets. For example, a 16x16 icon with 2-pixel
		// insets gives 20x20.
		if (icon == null && (text == null || ((text != null) && (font == null)))) {

			return new Dimension(dx, dy);
			
		} else if ( text == null || ((icon != null) && (font == null)) ) {
			
			return new Dimension(dx + icon.getIconWidth(), dy + icon.getIconHeight());
			
		} else {
			
			FontMetrics fm = label.getFontMetrics(label.getFont());
		
			int fontHeight = fm.getHeight();
			
			String longest = "";
			int max = 0;
			String[] texts = GraphicsUtil.splitLines(text);
			int numLines = texts.length;
			
			boolean hasFlippedText = isFlipped(label);
			boolean hasSpacedText = isSpaced(label);
	
			for(int i=0;i<numLines;i++) {
				
				int width = fm.stringWidth(texts[i]);
				if (width > max) {
					max = width;
					longest = texts[i];
				}
				if ( CustomMetalLookAndFeel.abortRequested ) {
					break;
				}
			}
			
			preferredTextBounds.x = preferredTextBounds.y = preferredTextBounds.width = preferredTextBounds.height = 0;
			preferredIconBounds.x = preferredIconBounds.y = preferredIconBounds.width = preferredIconBounds.height = 0;
			// The view is made very large so the layout is not limited by any current size and
			// reports the natural extent of the icon and text.
			preferredViewBounds.x = dx;
			preferredViewBounds.y = dy; 
			preferredViewBounds.width = preferredViewBounds.height =  Short.MAX_VALUE;
			
			if ( hasSpacedText ) {
				
				String spacedText = buildRepeatedText(label, numLines);
				layoutText(label, fm, spacedText, icon, 
						   preferredViewBounds , preferredTextBounds, preferredIconBounds, 
						   longest.length() * fontHeight, false);
				
			} else {
				layoutText(label, fm, longest, icon, 
						   preferredViewBounds , preferredTextBounds, preferredIconBounds, 
						   numLines * fontHeight, hasFlippedText);
			}
			
			// The preferred size is the union of the laid-out icon and text rectangles plus the
			// insets, regardless of which rectangle each one was written into.
			int minX = Math.min(preferredTextBounds.x, preferredIconBounds.x);
			int maxX = Math.max(preferredTextBounds.x  + preferredTextBounds.width, preferredIconBounds.x + preferredIconBounds.width);

			int minY = Math.min(preferredTextBounds.y, preferredIconBounds.y);
			int maxY = Math.max(preferredTextBounds.y  + preferredTextBounds.height, preferredIconBounds.y + preferredIconBounds.height);

			// include the margins of the label
			Dimension d = new Dimension(maxX - minX, maxY - minY);
			d.width += dx;
			d.height += dy;
			return d;
		}
	}
	
	/**
	 * default orientation for labels without an own orientation property
	 * @param orientation
	 */
	public static void setDefaultOrientation(String orientation) {
		defaultOrientation = orientation;
	}
	/**
	 * default direction for labels without an own direction property
	 * @param direction
	 */
	public static void setDefaultDirection(String direction) {
		defaultDirection = direction;
	}
	/**
	 * default primary text for labels without an own primary text property
	 * @param primaryText 
	 */
	public static void setDefaultPrimaryText(String primaryText) {
		defaultPrimaryText = primaryText;
	}

	/**
	 * default secondary text for labels without an own secondary text property
	 * @param secondaryText
	 */
	public static void setDefaultSecondaryText(String secondaryText) {
		defaultSecondaryText = secondaryText;
	}
	
	protected boolean isVertical(JLabel c) {
		
		String prop = (String)c.getClientProperty(STRINGS[13]);
		
		// An explicit property is compared with one value, while the static default is compared
		// with a different entry of the table.
		return (prop != null ) ? prop.equals(STRINGS[14]) : defaultOrientation.equals(STRINGS[15]);
	}

	protected boolean isFlipped(JLabel c) {
		
		String prop = (String)c.getClientProperty(STRINGS[24]);
		
		return (prop != null) ? prop.equals(STRINGS[26]) : defaultDirection.equals(STRINGS[25]);
	}
	
	protected boolean isSpaced(JLabel c) {
		
		String prop = (String)c.getClientProperty(STRINGS[8]);
		
		// There is no static default for spaced mode, so labels without the property are never
		// spaced.
		return (prop != null) ? prop.equals(STRINGS[9]) : false;
	}

	protected String getPrimaryText(JLabel c) {
		
		String prop = (String)c.getClientProperty(STRINGS[12]);
		
		return (prop != null) ? prop: defaultPrimaryText;
	}

	protected String getSecondaryText(JLabel c) {
		
		String prop = (String)c.getClientProperty(STRINGS[10]);
		
		return (prop != null) ? prop: defaultSecondaryText;
	}
	
	/**
	 * Delegates to GraphicsUtil.layoutCompoundLabel with the label's own alignments, text
	 * positions and icon-text gap. It fills iconR and textR within viewR and returns the string
	 * that call gives back.
	 */
	protected String layoutText(JLabel c, FontMetrics fm, String text, Icon icon, Rectangle viewR, Rectangle iconR, Rectangle textR, int textHeight, boolean verticalLayout) {
		return GraphicsUtil.layoutCompoundLabel(c, fm, text, icon, c.getVerticalAlignment(), c.getHorizontalAlignment(), c.getVerticalTextPosition(), c.getHorizontalTextPosition(), viewR, iconR, textR, c.getIconTextGap(), textHeight, verticalLayout);
	}
	
	protected boolean paintText(JLabel c, Graphics g, String text, int x, int y, int mnemonicLabelIndex, int mnemonicCharIndex ) {
		
		return GraphicsUtil.paintLabelText(c, g, text, x, y, mnemonicLabelIndex, mnemonicCharIndex);
	}
	
	protected boolean paintTextRange( JLabel c, Graphics g, String text, 
			                          int x, int y, int mnemonicLabelIndex, int mnemonicCharIndex, 
			                          int from, int to) {

		// The foreground colour is set first. An empty or reversed range (from >= to) falls back
		// to plain label painting.
		g.setColor(c.getForeground());
		if ( from >= to ) {
			
			return paintText(c, g, text, x, y, mnemonicLabelIndex, mnemonicCharIndex);
		} else {
		    return GraphicsUtil.paintTextRange(g, text, x, y, mnemonicCharIndex, from, to);
		}
	}
	
	protected boolean paintDisabledText( JLabel c, Graphics g, String text, 
										 int x, int y, int mnemonicLabelIndex, int mnemonicCharIndex ) {
		
		// Disabled text uses a UIManager colour rather than the label's foreground, and the
		// displayed mnemonic character index is not passed on.
		g.setColor(UIManager.getColor(STRINGS[23]));
	    return GraphicsUtil.paintString(g, text, mnemonicLabelIndex, x, y, -1 );
	}
	
	protected String buildRepeatedText(JLabel c, int lineCount) {
		
		char primaryText[] = getPrimaryText(c).toCharArray();
		int primaryLen = primaryText.length;
		
		char secondaryText[] = getSecondaryText(c).toCharArray();
		int secondaryLen = secondaryText.length;

		// Builds the joined text that spaced mode lays out: secondary, then primary between
		// columns. For example, one-character texts with 3 lines give secondary, primary,
		// secondary, primary, secondary, for 5 characters.
		char total[] = new char[primaryLen * lineCount + secondaryLen * (lineCount -1)];
		
		for(int i=0;i<lineCount;i++) {
			
			System.arraycopy(secondaryText, 0, total, i * (primaryLen + secondaryLen) , secondaryLen);
			// The last column gets no trailing primary text.
			if ( i != lineCount -1 ) {
			    System.arraycopy(primaryText, 0, total, i * (primaryLen + secondaryLen) + secondaryLen, primaryLen);
			}
			if ( CustomMetalLookAndFeel.abortRequested ) {
				break;
			}
		}
			
		return new String(total);
	}
}
