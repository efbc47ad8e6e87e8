/*
 * Swing label UI built on Metal that draws a label's icon and multi-line text, with extra modes
 * chosen by client properties: rotated, vertical, centered (each line drawn as a column of
 * characters), range highlighting, tinted or grayed icons, and an overlay. paint and
 * getPreferredSize both split the text into lines, find the widest one and pass it to layoutText,
 * which delegates to ColorUtil.layoutCompoundLabel and fills rectangle fields. paint then draws
 * the icon and the text from those rectangles. createUI returns one shared instance, so the
 * rectangle fields, the highlight matcher and the helper are shared by every label that uses this
 * UI. installDefaults must run before paint, because it creates the matcher that the highlight
 * branch resets.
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

import com.jalsalor.laf.util.ColorUtil;
import com.jalsalor.widgets.WidgetKeys;
import com.jalsalor.widgets.labels.highlight.Highlighter;
import com.jalsalor.widgets.util.PropertyUtil;
import com.jalsalor.widgets.util.ImageUtils;
import com.jalsalor.widgets.util.DoubleUtil;

/**
 * Because createUI hands every label the same object, the rectangle fields below are scratch space
 * overwritten by each paint or size call, not per-label state.
 */
public class StyledLabelUI extends MetalLabelUI
{
    /*
     * definitions
     */
    private static String defaultStyleA = decode("");
    /**
     * Fallback that isRotated compares against when a label has no rotation property;
     * defaultStyleA plays the same role for isVerticalText. Both are static, so the setters change
     * the result for every label from the next paint onwards.
     */
    private static String defaultStyleB = decode("");
    // default strings that can be used for stacked text
    private static String defaultSecondaryText = "";
    /**
     * Returned by getPrimaryText when the label has no value of its own; repeatStackedText puts it
     * between secondary copies, and centered painting adds its width to the column step.
     */
    private static String defaultPrimaryText = " ";
    /**
     * Scratch rectangles used only by getPreferredSize and zeroed at the start of each
     * computation, so a size query does not touch the rectangles paint uses.
     */
    private Rectangle preferredTextRect = new Rectangle();
    private Rectangle preferredIconRect = new Rectangle();
    private Rectangle preferredBounds = new Rectangle();
    /**
     * Passed to getInsets, which fills this object instead of allocating a new one on each size
     * query.
     */
    private Insets preferredInsets = new Insets(0, 0, 0, 0);
    /**
     * Layout output of paint: layoutText writes icon and text positions here, and paint zeroes
     * them first on each call.
     */
    private Rectangle iconRect = new Rectangle();
    private Rectangle textRect = new Rectangle();
    private Rectangle viewRect = new Rectangle();
    /**
     * Filled by getInsets in paint; the view rectangle is the component size minus these insets.
     */
    private Insets viewInsets = new Insets(0, 0, 0, 0);
    /**
     * Per-line layout scratch for vertical text, zeroed before each line or column is laid out.
     */
    private Rectangle mnemonicIconRect = new Rectangle();
    private Rectangle mnemonicTextRect = new Rectangle();
    // shared instance
    protected final static StyledLabelUI sharedInstance = new StyledLabelUI();

    /**
     * Twenty-seven keys looked up by position: client-property names, UIManager keys and compared
     * style values. Changing the order changes which property each check below reads.
     */
    private static final String[] stringTable = {
        decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""),
        decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""),
        decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode("")
    };

    /**
     * Decodes an obfuscated string literal.
     */
    private static String decode(String s)
    {
        // Each character is XORed with a key picked by its position modulo 5, cycling through five
        // fixed values. XOR undoes itself, so decoding its own output gives back the input.
        char[] chars = s.toCharArray();
        for (int i = 0; i < chars.length; i++)
        {
            int key;
            // Positions 0, 5, 10 … take the first key, positions 1, 6, 11 … the second, and so on;
            // for example, position 7 gives 7 % 5 = 2 and takes the third key.
            switch (i % 5)
            {
                case 0:
                    key = 80;
                    break;
                case 1:
                    key = 102;
                    break;
                case 2:
                    key = 36;
                    break;
                case 3:
                    key = 123;
                    break;
                default:
                    key = 106;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        // Interned, so equal results are one String instance.
        return new String(chars).intern();
    }

    /**
     * Swing calls this for each label being set up; returning the single static instance means
     * every label shares this object's fields.
     */
    public static ComponentUI createUI(JComponent component)
    {
        return sharedInstance;
    }

    /**
     * Protected so subclasses can extend the UI; other code obtains the instance through createUI.
     */
    protected StyledLabelUI()
    {}

    /**
     * Created in installDefaults when absent, bound to a component by installUI and by the
     * property change at key 6, and dropped by uninstallDefaults; the next installDefaults creates
     * a new one.
     */
    private BackgroundHelper highlighter;
    
    /**
     * Read from UIManager only on the first installDefaults; later installs keep this pattern even
     * if the UIManager value changes.
     */
    private Pattern highlightPattern;
    /**
     * One matcher reused for every line and label; paint resets it on each line before searching.
     */
    protected Matcher highlightMatcher;
    
	public void installDefaults(JLabel label) {
		super.installDefaults(label);
		// The UIManager value under this key must be a Pattern, because the matcher is built from
		// it at once.
		if (highlightPattern == null) {
			highlightPattern = (Pattern) UIManager.get(stringTable[10]);
			highlightMatcher = highlightPattern.matcher("");
		}
		// After uninstallDefaults has cleared the helper, this builds a fresh one for the next
		// label installed.
		if (highlighter == null) {
			highlighter = new BackgroundHelper();
		}
	}

	/*
	 * @see BasicLabelUI#installUI
	 */
	public void installUI(JComponent c) {
		// BasicLabelUI.installUI runs installDefaults first, so in this path the helper already
		// exists when it is bound to the component.
		super.installUI(c);
		if (highlighter != null) {
			highlighter.install(c);
		}
	}

	/*
	 * @see BasicLabelUI#uninstallDefaults
	 */
	public void uninstallDefaults(JLabel c) {
		super.uninstallDefaults(c);
		if (highlighter != null) {
			highlighter.uninstall();
		}
	    // Cleared so that a later installDefaults creates a new helper instead of reusing the
	    // uninstalled one.
	    highlighter = null;		
	}

    /**
     * Repaints the label on style property changes and reinstalls the
     * helper when its property changes.
     */
    public void propertyChange(PropertyChangeEvent evt)
    {
        String propertyName = evt.getPropertyName();
        // For any of the five style keys the label is repainted. When
        // CustomMetalLookAndFeel.controlFlag is zero the event stops here; otherwise it falls
        // through to the Metal handling as well.
        if (propertyName.equals(stringTable[4]) || propertyName.equals(stringTable[2]) ||
        		propertyName.equals(stringTable[3]) || propertyName.equals(stringTable[5]) ||
        		propertyName.equals(stringTable[1])) { 
            JLabel label = (JLabel) evt.getSource();
            label.repaint();
            if(CustomMetalLookAndFeel.controlFlag == 0) {
            	return;
            }
        }
        // All other properties (and the style keys when the flag is nonzero) go through the
        // standard BasicLabelUI handling.
        super.propertyChange(evt);
        
		// When the property at key 6 changes, the helper is bound again to the label that fired
		// the event.
		if (evt.getPropertyName().equals(stringTable[6])) {
			if (highlighter != null) {
				highlighter.install((JComponent)evt.getSource());
			}
		}
    } // propertyChange

    
    /**
     * Paint the label respecting the opaque of the label.
     */
    public void update(Graphics g, JComponent c)
    {
        // An opaque label normally gets a solid fill in its background colour before ColorUtil
        // paints the background. When the table-renderer property is true, the fill is skipped and
        // only ColorUtil's background is painted. Non-opaque labels go straight to ColorUtil and
        // paint.
        if (c.isOpaque())
        {
            boolean useTableRenderer = PropertyUtil.getBoolean(c, stringTable[23], false);
            if (useTableRenderer)
            {
                ColorUtil.paintBackground(g, c);
                paint(g, c);
                return;
            }
            else
            {
                g.setColor(c.getBackground());
                g.fillRect(0, 0, c.getWidth(), c.getHeight());
            }
        }
        ColorUtil.paintBackground(g, c);
        paint(g, c);
    } // update

    /**
     * Paints the icon and the text lines of the label, either line by
     * line or character by character when the text is centered.
     */
    public void paint(Graphics graphics, JComponent component)
    {
    	// When this flag is nonzero, the loops below stop after their first pass. The View,
    	// centered and highlight branches then do not mark the text as done, so the later branches
    	// also run.
    	int debugit = CustomMetalLookAndFeel.controlFlag;
        CustomMetalLookAndFeel.applyRenderingHints(graphics);

        JLabel label = (JLabel) component;
    	// If the label carries a Highlighter, its background is painted first over the rectangle
    	// ColorUtil.layoutLabel fills. Its foreground is painted after each text line below, over
    	// that same rectangle.
    	Highlighter highlighter  = (Highlighter) label.getClientProperty(stringTable[17]);
    	FontMetrics fm = graphics.getFontMetrics();
    	
    	Rectangle damageRect = null;
        if (highlighter != null) {
        	damageRect = new Rectangle();
        	Rectangle iconRect = new Rectangle();
    		ColorUtil.layoutLabel(label, fm, iconRect, new Rectangle(), damageRect, false);
    		highlighter.paint(graphics, label, damageRect);
        }
        
        String text = label.getText();
        String lines[];
        Icon icon = (label.isEnabled()) ? label.getIcon() :
                    label.getDisabledIcon();
        // Nothing to draw when there is neither an icon nor text.
        if ((icon == null) && (text == null))
        {
            return;
        }
        // get the line strings and search for longest and height
        int textH = fm.getHeight();
        int textD = fm.getAscent();
        // xLimit ends as the index of the widest line, and only a strictly wider line replaces it,
        // so the first line wins on a tie. For "ab", "abcd", "c", xLimit is 1 and iLimit is 3.
        // iLimit stays 1 when there is no text.
        int xLimit = 0;
        int iLimit = 1;
        if (text != null) {
        	int stringWidth = 0;
        	lines = ColorUtil.splitLines(text);
        	iLimit = lines.length;
        	for (int i = 0; i < iLimit; i++) {
        		int w = SwingUtilities.computeStringWidth(fm, lines[i]);
        		if (w > stringWidth) {
        			stringWidth = w;
        			xLimit = i;
        		}
        		if(debugit != 0) {
        			break;
        		}
        	}
        	if(debugit != 0) {
        		lines = new String[1];
        		lines[0] = null;
        	}
        }
        else {
        	// Without text, a one-element array keeps lines[xLimit] at index 0 valid, and layout
        	// receives a null string.
        	lines = new String[1];
        	lines[0] = null;
        }
        
        boolean isRotated = isRotated(label);
        boolean isCentered = isCentered(label);
        boolean isVertical = isVerticalText(label);
        
        // The view rectangle is the component area inside the insets; a 100x40 label with insets
        // of 2 on every side gives (2, 2, 96, 36).
        viewInsets = component.getInsets(viewInsets);
        viewRect.x = viewInsets.left;
        viewRect.y = viewInsets.top;
        viewRect.width = component.getWidth() - (viewInsets.left + viewInsets.right);
        viewRect.height = component.getHeight() - (viewInsets.top + viewInsets.bottom);
        // Zeroed because these fields keep the previous label's layout; this object is shared.
        iconRect.y = iconRect.x = iconRect.width = iconRect.height = 0;
        textRect.y = textRect.x = textRect.width = textRect.height = 0;

        // Centered mode measures the string from repeatStackedText, with its height set to the
        // line height times the widest line's character count. For example, 5 characters at 16
        // pixels give 80. Rotation is turned off for the rest of paint.
        if (isCentered)
        {
        	String stackedText = repeatStackedText(label, iLimit);
        	isRotated = false;
            layoutText(label, fm, stackedText, icon, viewRect, iconRect, textRect, textH * lines[xLimit].length(), false);
            if(debugit != 0) {
                layoutText(label, fm, lines[xLimit], icon, viewRect, iconRect, textRect, textH * iLimit, false);
            }
        }
        else
        {
            // Normal mode lays out the widest line with a height of line height times line count;
            // three lines at 16 pixels give 48.
            layoutText(label, fm, lines[xLimit], icon, viewRect, iconRect, textRect, textH * iLimit, isRotated);
        }
        
        // draw image & text or shadow
        if ((icon != null) && (icon.getIconHeight() > 0) && (icon.getIconWidth() > 0))
        {
	        // If property 15 is true, the icon is tinted. Otherwise it is grayed when property 20
	        // is true and dimming is supported. Both happen only when the control flag is nonzero.
	        if (PropertyUtil.isTrue(label, stringTable[15]))
	        {
	            icon = ImageUtils.tintIconWithDefault(label, icon);
	            if(debugit != 0) {
	            	if (PropertyUtil.isTrue(label, stringTable[20]) && DoubleUtil.isDimmingSupported()) {
	            		icon = ImageUtils.grayIcon(label, icon);
	            	}
	            }
	        }
	        else if (PropertyUtil.isTrue(label, stringTable[20]) && DoubleUtil.isDimmingSupported())
	        {
	            icon = ImageUtils.grayIcon(label, icon);
	        }
            icon.paintIcon(component, graphics, iconRect.x, iconRect.y);
        }
        if (text != null)
        {
            // Whenever a paint call returns true, dm is set to 0, so later lines and characters
            // are drawn without the displayed mnemonic.
            int dm = label.getDisplayedMnemonic();
            int dmi = label.getDisplayedMnemonicIndex();
            // the text vertical location is baseline based		
            int tx = textRect.x;
            // Baseline of the first line: the top of the text rectangle plus the ascent.
            int ty = textRect.y + textD;
            int wd = textRect.width;
            
            // set once the text has been painted completely
            boolean painted = false;
            // A View stored under key 22 paints the whole text into textRect. With the flag at
            // zero, no further text painting follows.
            View v = (View) component.getClientProperty(stringTable[22]);
            if (v != null) {
            	v.paint(graphics, textRect);
            	painted = (debugit == 0);
            }
            // Each line becomes a column with its characters one line height apart. Columns are
            // iterSize apart (primary plus secondary width), which matches the string
            // repeatStackedText builds for layout.
            if (!painted && isCentered)
            {
                // get primary and secondary layouts
                String primLayout = getPrimaryText(label);
                String secdLayout = getSecondaryText(label);
                // get the width of one iteration
                int primSize = fm.stringWidth(primLayout);
                int secdSize = fm.stringWidth(secdLayout);
                int iterSize = primSize + secdSize;
                // paint each character separated (use secondary layout)
                char string[] = new char[1];
                for (int i = 0;i < iLimit;i++)
                {
                    int xPos = tx;
                    int yPos = ty;
                    int jLimit = lines[i].length();
                    // Vertical columns are laid out again from the primary text, with a height of
                    // one line per character, to find this column's top baseline; ty keeps that
                    // value for later columns.
                    if (isVertical) {
                        mnemonicIconRect.y = mnemonicIconRect.x = mnemonicIconRect.width = mnemonicIconRect.height = 0;
                        mnemonicTextRect.y = mnemonicTextRect.x = mnemonicTextRect.width = mnemonicTextRect.height = 0;
                        layoutText(label, fm, primLayout, icon, viewRect, mnemonicIconRect, mnemonicTextRect, textH * jLimit, isRotated);
                        // the text vertical location is baseline based		
                        ty = mnemonicTextRect.y + textD;
                        yPos = ty;
                    }
                	for (int j = 0;j < jLimit; j++) {
                        string[0] = lines[i].charAt(j);
                        String section = new String(string);
                        // Each character is centred in the secondary text's width; if that width
                        // is 12 and the character is 6 wide, it is drawn 3 pixels in.
                        int xAlign = (secdSize - fm.stringWidth(section)) / 2;
                        if (label.isEnabled()) {
                            if (paintText(label, graphics, section, xPos + xAlign, yPos, dm, dmi)) {
                                dm = 0;
                                if(debugit != 0) {
                                	if (paintShadowText(label, graphics, section, xPos + xAlign, yPos, dm, dmi)) dm = 0;
                                }
                            }
                        }
                        else {
                            // Disabled labels draw each character in the shadow colour instead of
                            // the foreground.
                            if (paintShadowText(label, graphics, section, xPos + xAlign, yPos, dm, dmi)) dm = 0;
                        }
                        yPos += textH;
                        if(debugit != 0) {
                        	break;
                        }
                	}
                    // Next column starts one primary-plus-secondary width to the right.
                    tx += iterSize;
                    if(debugit != 0) {
                    	break;
                    }
                }
                painted = (debugit == 0);
            }
 
            // Line-by-line painting runs unless the View or the centered branch has already
            // finished the text.
            if (!painted) {                
                for (int i = 0;i < iLimit;i++)
                {
                    String str = lines[i];
                    // Vertical text lays out each line separately. The layout may return a clipped
                    // string, and its x position becomes this line's tx.
                    if (isVertical) {
                        mnemonicIconRect.y = mnemonicIconRect.x = mnemonicIconRect.width = mnemonicIconRect.height = 0;
                        mnemonicTextRect.y = mnemonicTextRect.x = mnemonicTextRect.width = mnemonicTextRect.height = 0;
                        str = layoutText(label, fm, str, icon, viewRect, mnemonicIconRect, mnemonicTextRect, textH * iLimit, isRotated);		
                        tx = mnemonicTextRect.x;
                    }
                    if (!isVertical || debugit != 0) {
                        // Rotated text wider than the text rectangle is clipped by
                        // ColorUtil.clipString, using the integer property at key 16.
                        if (isRotated && (SwingUtilities.computeStringWidth(fm, str) > wd)) {
                            str = ColorUtil.clipString(str, fm, wd, PropertyUtil.getInteger(label, stringTable[16]).intValue());
                        }
                    }
                    if (label.isEnabled())
                    {
                        // In highlight-range mode, the range comes from the int[] at key 19. Start
                        // is limited to the string length. A single element runs to the end, and
                        // otherwise end is min(range[1], length). For "hello world" (11
                        // characters), {6, 20} gives 6..11 and {3} gives 3..11.
                        if (WidgetKeys.HIGHLIGHT_RANGE.equals(label.getClientProperty(stringTable[21])))
                        {
                        	// without a given range the highlight pattern defines it
                        	int startIndex = 0;
                        	int endIndex = 0;
                            int[] mnemonicRange = (int[]) label.getClientProperty(stringTable[19]);
                            if ((mnemonicRange != null) && (mnemonicRange.length > 0)) {
                                int length = str.length();
                                startIndex = Math.max(mnemonicRange[0], 0);
                                startIndex = Math.min(mnemonicRange[0], length);
                                if (mnemonicRange.length == 1) {
                                    endIndex = length;
                                    if(debugit != 0) {
                                    	endIndex = Math.min(mnemonicRange[1], length);
                                    }
                                } else {	
                                    endIndex = Math.min(mnemonicRange[1], length);
                                }
                            }
                            if ((mnemonicRange == null) || (mnemonicRange.length == 0) || (debugit != 0)) {
                            	// Without a range, the first pattern match in the unclipped line
                            	// sets the range, with the end limited to the possibly clipped
                            	// string. With no match, start and end stay 0, and paintTextRange
                            	// falls back to plain text.
                            	highlightMatcher.reset(lines[i]);
                    			if (highlightMatcher.find()) {
                    				startIndex = highlightMatcher.start();
                        			endIndex   = Math.min(highlightMatcher.end(), str.length());
                    			}
                            }
                            
                            if (paintTextRange(label, graphics, str, tx, ty, dm, dmi, startIndex, endIndex))
                            {
                                dm = 0;
                            }
                            if ((debugit != 0) && paintText(label, graphics, str, tx, ty, dm, dmi))
                            {
                                dm = 0;
                                if (paintShadowText(label, graphics, str, tx, ty, dm, dmi))
                                {
                                    dm = 0;
                                }
                            }
                        }
                        else if (paintText(label, graphics, str, tx, ty, dm, dmi))
                        {
                            dm = 0;
                            if(debugit != 0) {
                                if (paintShadowText(label, graphics, str, tx, ty, dm, dmi))
                                {
                                    dm = 0;
                                }
                            }
                        }
                    }
                    else
                    {
                        if (paintShadowText(label, graphics, str, tx, ty, dm, dmi))
                        {
                            dm = 0;
                        }
                    }
                    // Highlighter foreground is drawn after every line, over the same rectangle as
                    // its background.
                    if (highlighter != null) {
                		highlighter.paintForeground(graphics, label, damageRect);
                    }
                    
                    // Next baseline one line height lower.
                    ty += textH;
                    if(debugit != 0) {
                    	break;
                    }
                }
            }
        }
      
        // If property 18 is true, the overlay is drawn last, using the final (possibly tinted or
        // grayed) icon and paint's view and icon rectangles.
        if (PropertyUtil.isTrue(label, stringTable[18])) {
            ColorUtil.paintOverlay(graphics, component, text, icon,
                                (label).getHorizontalTextPosition(),
                                viewRect, iconRect, (label).getIconTextGap());
        }
    } // paint

    /**
     * Return the preferred size of the label
     */
    public Dimension getPreferredSize(JComponent component)
    {
    	int debugit = CustomMetalLookAndFeel.controlFlag;
        Dimension size;
        JLabel label = (JLabel) component;
        String text = label.getText();
        Icon icon = (label).getIcon();
        Insets insets = (label).getInsets(preferredInsets);
        Font font = label.getFont();
        int dx = insets.left + insets.right;
        int dy = insets.top + insets.bottom;
        // With no icon, and either no text or no font, only the insets count. A 2-pixel inset on
        // each side gives 4x4.
        if ((icon == null) && ((text == null) || (text != null && font == null)))
        {
            size = new Dimension(dx, dy);
        }
        else if ((text == null) || (icon != null && font == null))
        {
          // Reached only when an icon exists and either the text or the font is missing; a 16x16
          // icon with 2-pixel insets gives 20x20.
          size = new Dimension(icon.getIconWidth() + dx, icon.getIconHeight() + dy);
        }
        else
        {
            FontMetrics fm = (label).getFontMetrics((label).getFont());
            // get the line strings and search for longest and height
            int textH = fm.getHeight();
            String lines[] = ColorUtil.splitLines(text);
            int iLimit = lines.length;
            String longline = "";
            int stringWidth = 0;
            boolean isRotated = isRotated(label);
            boolean isCentered = isCentered(label);

        	// Same widest-line search as paint, keeping the string itself for the layout.
        	for (int i = 0; i < iLimit; i++) {
        		int w = fm.stringWidth(lines[i]);
        		if (w > stringWidth) {
        			stringWidth = w;
        			longline = lines[i];
        		}
        		if(debugit != 0) {
        			break;
        		}
        	}
            preferredTextRect.y = preferredTextRect.x = preferredTextRect.width = preferredTextRect.height = 0;
            preferredIconRect.y = preferredIconRect.x = preferredIconRect.width = preferredIconRect.height = 0;
            // Bounds start at the inset totals and are made as large as a short allows, so the
            // layout has room for the whole text.
            preferredBounds.x = dx;
            preferredBounds.y = dy;
            preferredBounds.width = preferredBounds.height = Short.MAX_VALUE;
            if (isCentered)
            {
                // Centered mode mirrors paint: the stacked string and a height of the widest
                // line's character count times the line height.
                layoutText(label, fm, repeatStackedText(label, iLimit), icon, preferredBounds, preferredTextRect, preferredIconRect, textH * longline.length(), false);
            }
            else
            {
                layoutText(label, fm, longline, icon, preferredBounds, preferredTextRect, preferredIconRect, textH * iLimit, isRotated);
            }
          
            // Preferred size is the union of the text and icon rectangles plus the insets. Text at
            // x 10, 50 wide, and an icon at x 64, 16 wide, give 10..80, so 70 plus dx.
            int x1 = Math.min(preferredTextRect.x, preferredIconRect.x);
            int x2 = Math.max(preferredTextRect.x + preferredTextRect.width, preferredIconRect.x + preferredIconRect.width);
            int y1 = Math.min(preferredTextRect.y, preferredIconRect.y);
            int y2 = Math.max(preferredTextRect.y + preferredTextRect.height, preferredIconRect.y + preferredIconRect.height);
            size = new Dimension(x2 - x1, y2 - y1);
            size.width += dx;
            size.height += dy;
        }
        return size;
    } // getPreferredSize

    /**
     * Changes the default style for the label.
     */
    public static void setDefaultStyleA(String defaultStyle)
    {
        // Static, so this affects every label using this UI on its next paint or size query.
        StyledLabelUI.defaultStyleA = defaultStyle;
    }

    /**
     * Changes the default style for the label.
     */
    public static void setDefaultStyleB(String defaultStyle)
    {
        StyledLabelUI.defaultStyleB = defaultStyle;
    }

    /**
     * Changes the default primary text.
     */
    public static void setDefaultPrimaryText(String primaryText)
    {
        // Changes the spacing between columns in centered mode for every label, since it feeds
        // both the stacked layout and the column step.
        StyledLabelUI.defaultPrimaryText = primaryText;
    }

    /**
     * Changes the default secondary text.
     */
    public static void setDefaultSecondaryText(String secondaryText)
    {
        StyledLabelUI.defaultSecondaryText = secondaryText;
    }

    //-------------------------------------------------------------------------
    //  Helper functions
    //-------------------------------------------------------------------------

    /**
     * returns true if text direction is vertical.
     */
    protected boolean isVerticalText(JLabel c)
    {
        // A label's own property decides by matching entry 24; without one, the static
        // defaultStyleA is compared with entry 25.
        String value = (String) c.getClientProperty(stringTable[26]);
        return value != null ? value.equals(stringTable[24]) : defaultStyleA.equals(stringTable[25]);
    }

    /**
     * returns true if text style is rotated.
     */
    protected boolean isRotated(JLabel c)
    {
        // A label's own property decides by matching entry 13; without one, the static
        // defaultStyleB is compared with entry 11.
        String value = (String) c.getClientProperty( stringTable[12]);
        return value != null ? value.equals(stringTable[13]) : defaultStyleB.equals(stringTable[11]);
    }

    /**
     * returns true if the text is centered?
     */
	protected boolean isCentered(JLabel c) {
		String value = (String) c.getClientProperty(stringTable[7]);
		// Unlike the other style checks, there is no static default: without the property the
		// label is not centered.
		return value != null ? value.equals(stringTable[8]) : false;
	}

    /**
     * returns the primary text for the label.
     */
    protected String getPrimaryText(JLabel c)
    {
        String value = (String) c.getClientProperty(stringTable[0]);
        // Per-label value under key 0 wins over the static default.
        return (value != null) ? value : defaultPrimaryText;
    }

    /**
     * returns the secondary text for the label.
     */
    protected String getSecondaryText(JLabel c)
    {
        String value = (String) c.getClientProperty(stringTable[14]);
        // Per-label value under key 14 wins over the static default.
        return (value != null) ? value : defaultSecondaryText;
    }

    /**
     * Compute and return the location of the icons origin, the
     * location of origin of the text baseline, and a possibly clipped
     * version of the compound labels string.  Locations are computed
     * relative to the viewR rectangle.
     */
    protected String layoutText(JLabel label, FontMetrics fontMetrics, String text, Icon icon, Rectangle viewRect, Rectangle iconRect, Rectangle textRect, int height, boolean isRotated)
    {
        // Label alignments, text positions and icon gap come from the label; the caller supplies
        // the text height and the rotation. Results are written into iconRect and textRect, and
        // the returned string may be clipped.
        return ColorUtil.layoutCompoundLabel(label, fontMetrics, text, icon, label.getVerticalAlignment(),
                                   label.getHorizontalAlignment(), label.getVerticalTextPosition(),
                                   label.getHorizontalTextPosition(), viewRect, iconRect, textRect,
                                   label.getIconTextGap(), height, isRotated);
    }

    /**
     * Paints the text with its mnemonic.
     */
    protected boolean paintText(JLabel label, Graphics graphics, String str, int tx, int ty, int dm, int dmi)
    {
        return ColorUtil.paintText(label, graphics, str, tx, ty, dm, dmi);
    }

    /**
     * paints the text in the foreground color, highlighting the given range.
     *
     * @param label the label be painted
     * @param graphics the graphics context to use
     * @param str the text string to be painted
     * @param tx the x position of the text
     * @param ty the y position of the text
     * @param dm the displayed mnemonic of the label
     * @param dmi the mnemonic position index
     * @param rs range start
     * @param re range end (exclusive)
     */
    protected boolean paintTextRange(JLabel label, Graphics graphics, String str, int tx, int ty, int dm, int dmi, int rs, int re)
    {
        // Foreground is set first. An empty or inverted range (rs >= re) falls back to plain
        // paintText. Otherwise ColorUtil draws the range, receiving the mnemonic index but not dm.
        graphics.setColor(label.getForeground());
        if (rs >= re)
        {
            return paintText(label, graphics, str, tx, ty, dm, dmi);
        }
        return ColorUtil.paintTextRange(graphics, str, tx, ty, dmi, rs, re);
    } // paintTextRange

    /**
     * paints the text in the shadow color.
     */
    protected boolean paintShadowText(JLabel label, Graphics g, String str, int tx, int ty, int dm, int dmi)
    {
        // Shadow colour comes from the UIManager entry at key 9 and is used for disabled text.
        g.setColor(UIManager.getColor(stringTable[9]));
        return ColorUtil.drawString(g, str, dm, tx, ty, -1);
    } // paintShadowText
    
    /**
     * Builds the string used to measure centered text. Each pass writes the secondary text and
     * then, except on the last pass, the primary text. With one-character texts S and P and three
     * lines, the result is S P S P S. When the control flag is nonzero, only the first pass runs.
     */
    protected String repeatStackedText(JLabel label, int iLimit)
    {
    	int debugit = CustomMetalLookAndFeel.controlFlag;
        // get primary text
        String primary = getPrimaryText(label);
        char primLayout[] = primary.toCharArray();
        int primLen = primLayout.length;
        // get secondary text
        String secondary = getSecondaryText(label);
        char secdLayout[] = secondary.toCharArray();
        int secdLen = secdLayout.length;
        // build a string with text repeated vertical for measure
        char vLayout[] = new char[(primLen * iLimit) + ((secdLen * (iLimit - 1)))];
        for (int i = 0;i < iLimit;i++)
        {
            System.arraycopy(secdLayout, 0, vLayout, i * (primLen + secdLen), secdLen);
        	if (i != (iLimit - 1)) {
        		System.arraycopy(primLayout, 0, vLayout, (i * (primLen + secdLen)) + secdLen, primLen);
        	} 
        	if(debugit != 0) {
        		break;
        	}
        }
        return new String(vLayout);   	
    }
}
