/*
 * Paints and sizes a toggle-style navigation button. The button model's state picks one paint
 * routine; each one layers rounded-rectangle shapes and colored lines, then draws the icon and up
 * to three centered lines of wrapped text. Colors come from UIManager under keys held in the
 * static strings table, and every shape is derived from createShape. computeSize and paintText2
 * both wrap text through wrapText with the same width and line limit, so the height reserved
 * matches the lines drawn. Most methods read the static NavigationPanel.reverseFlow flag, which
 * changes the branches taken, and getEdgeShapes flips that flag when WidgetFlags.enabled is set,
 * so each paint that reaches it changes what later reads see.
 */
package com.jalsalor.widgets.navigation;

import com.jalsalor.laf.ColorPalette;
import com.jalsalor.laf.CustomMetalLookAndFeel;
import com.jalsalor.laf.RolloverToggleButtonUI;
import com.jalsalor.laf.util.PaintUtil;
import com.jalsalor.widgets.WidgetFlags;
import com.jalsalor.widgets.util.DoubleUtil;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.Stroke;
import java.awt.geom.Area;
import java.awt.geom.Rectangle2D;
import java.awt.geom.RectangularShape;
import java.awt.geom.RoundRectangle2D;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.ButtonModel;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.UIManager;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicGraphicsUtils;

/**
 * Navigation Button UI.
 */
public class NavigationButtonUI extends RolloverToggleButtonUI {
	
	/**
	 * The single shared instance that createUI returns for every component, so no per-button state
	 * may be kept in fields.
	 */
	public final static NavigationButtonUI instance = new NavigationButtonUI();
	/**
	 * Horizontal padding on each side of the text; the wrap width is the button width minus
	 * 2*margin, e.g. 70 - 4 = 66.
	 */
	protected final static int margin = 2;
	/**
	 * Width used when no icon or NavigationBar ancestor supplies one.
	 */
	protected final static int defaultWidth = 70;
	/**
	 * Added to the icon width for icon-based sizing; also the smallest x allowed for the
	 * additional icon.
	 */
	protected final static int iconInset = 9;
	/** Appended to the last line when the text is truncated. */
	protected static final String truncationMarker;

	/** The max lines. */
	protected static final int maxLines = 3;

	/**
	 * Private so that instance is the only object of this class.
	 */
	private NavigationButtonUI() {}
	
	/**
	 * Swing's UI lookup calls this static factory; the component argument is ignored.
	 */
	public static ComponentUI createUI(JComponent c) {
		return instance;
	}
	
	/**
	 * Gets the minimum size.
	 */
	@Override
	public Dimension getMinimumSize(JComponent c) {		
		
		// Minimum and preferred size are the same, so layouts never shrink the button below its
		// content size.
		return computeSize(c);
	}

	/**
	 * Gets the preferred size.
	 */
	@Override
	public Dimension getPreferredSize(JComponent c) {
		
		return computeSize(c);
	}

	/**
	 * Paint.
	 */
	@Override
	public void paint(Graphics g, JComponent c) {
		// Copied once, so the whole paint uses one value even though getEdgeShapes may flip the
		// shared flag during this call.
		boolean reverseFlow = NavigationPanel.reverseFlow;
		AbstractButton b = (AbstractButton) c;
		Graphics2D g2 = (Graphics2D) g;
		ButtonModel model = b.getModel();
		Dimension size = b.getSize();
		// Restored at the end because the Graphics belongs to the caller.
		Color oldColor = g.getColor();
		
		// In reverse flow each state falls through to the following checks
		paintState: {
			// Pressed takes precedence over selected, which takes precedence over rollover; with
			// reverseFlow false only the first matching branch paints.
			if (model.isArmed() && model.isPressed()) {
				if (model.isEnabled()) {
					paintPressed(g2, b, size);
					if (!reverseFlow) {
						break paintState;
					}
				}
				// A pressed but disabled button draws only its disabled (or plain) icon and text,
				// with no background layers.
				paintDisabledIcon2(g2, b, size);
				if (!reverseFlow) {
					break paintState;
				}
			}
			if (model.isSelected()) {
				if (model.isEnabled()) {
					paintSelected(g2, b, size);
					if (!reverseFlow) {
						break paintState;
					}
				}
				paintDisabledIcon2(g2, b, size);
				if (!reverseFlow) {
					break paintState;
				}
			}
			if (model.isEnabled()) {
				if (model.isRollover()) {
					paintRollover(g2, b, size);
					if (!reverseFlow) {
						break paintState;
					}
				}
				// Reached when enabled and not rolled over, or in reverse flow after the rollover
				// paint.
				paintNormal(g2, b, size);
				if (reverseFlow) {
					paintDisabledIcon(g2, b, size);
				}
			} else {
				// Disabled and neither pressed nor selected: icon and text only.
				paintDisabledIcon(g2, b, size);
			}
		}
		g.setColor(oldColor);
	}	

	/**
	 * Wrap text.
	 */
	public String[] wrapText(String text, FontMetrics fm, int width, int maxLines) {
		// Splits text into lines no wider than width, breaking at the last space that fits, or
		// trimming characters when the candidate has no space. When the maxLines-th line is still
		// too wide, it is cut and truncationMarker is appended, so the result never has more than
		// maxLines entries.
		boolean reverseFlow = NavigationPanel.reverseFlow;
	
		List lines = new ArrayList();
		// currWidth holds the width of whatever is being measured: first the remaining text, then
		// each shorter candidate.
		int currWidth = fm.stringWidth(text);
		int lineNum = 1;
		// In reverse flow the loops below run their body once before testing
		boolean checkWidth = !reverseFlow;
		while (true) {
			if (checkWidth && currWidth <= width) {
				break;
			}
			checkWidth = true;
	
			// Tested before the increment, so the line now being built is number lineNum; with
			// maxLines 3 the third line is the one that gets the marker.
			boolean lastLine = lineNum == maxLines;
			lineNum++;
			String line = text;
			String fitted = "";
			// Determine if it is last line and it requires the truncation marker
			if (lastLine && currWidth > width) {
				// The marker's width is reserved; the loop below drops trailing characters until
				// the measured width fits or nothing is left.
				int markerWidth = fm.stringWidth(truncationMarker);
				// keep removing last char until fit in available width
				boolean checkFit = !reverseFlow;
				while (true) {
					if (checkFit && (currWidth <= width - markerWidth || line.length() <= 0)) {
						break;
					}
					checkFit = true;
					fitted = line.substring(0, line.length() - 1);
					currWidth = fm.stringWidth(fitted + truncationMarker);
					line = fitted;
				}
				// Add last line which ends with the truncation marker
				lines.add(fitted + truncationMarker);
				// Zero width and null text end the outer loop at its next test and keep the
				// leftover text from being appended again after the loop.
				currWidth = 0;
				text = null;
				continue;
			}
			// Word wrap text to find suitable line
			wrap: while (currWidth > width) {
				int pos = line.lastIndexOf(' ');
				// No space is left in the candidate, so single characters are removed from its end
				// instead.
				if (pos == -1) {
					// fall back - if we cannot find the space then remove last characters
					boolean checkFit = !reverseFlow;
					while (true) {
						if (checkFit) {
							if (currWidth <= width) {
								break wrap;
							}
							if (line.length() <= 0) {
								if (reverseFlow) {
									break;
								}
								break wrap;
							}
						}
						checkFit = true;
						fitted = line.substring(0, line.length() - 1);
						currWidth = fm.stringWidth(fitted);
						line = fitted;
					}
				}
				// Keeps only what is before the space; the space itself is removed by the trim
				// that follows.
				fitted = line.substring(0, pos);
				currWidth = fm.stringWidth(fitted);
				line = fitted;
			}
	
			lines.add(fitted);
			// Removes the emitted prefix and trims, which drops the space at the break; mapIndex
			// later corrects mnemonic indices for these lost characters.
			text = text.substring(fitted.length(), text.length()).trim();
			currWidth = fm.stringWidth(text);
		}
		// The remainder fit within width, so it becomes the final line.
		if (text != null) {
			lines.add(text);
		}
	
		String strings[] = (String[]) lines.toArray(new String[lines.size()]);
	
		return strings;
	}

	/**
	 * Paint disabled icon.
	 */
	protected void paintDisabledIcon(Graphics2D g, AbstractButton b, Dimension dim) {
		// Falls back to the normal icon when no disabled icon is set; the disabled text color is
		// chosen inside paintIcon2 from the model.
		Icon icon = b.getDisabledIcon();
		if (icon == null) {
			icon = b.getIcon();
		}
		paintIcon2(b, icon, g, dim);
	}

	/**
	 * Paint normal.
	 */
	protected void paintNormal(Graphics2D g, AbstractButton b, Dimension dim) {
		paintIcon2(b, b.getIcon(), g, dim);
	}

	/**
	 * Paint rollover.
	 */
	protected void paintRollover(Graphics2D g, AbstractButton b, Dimension dim) {
		
		// The rollover icon is used only when DoubleUtil enables it and one is set.
		Icon icon = b.getRolloverIcon();
		if (!DoubleUtil.isRolloverIconEnabled() || icon == null) {
			icon = b.getIcon();
		}
		
		// Layer order matters: edge gradients first, then the shadow, side lines and top border
		// over them, with the icon and text last so nothing covers them.
		paintEdges(b, g);
		paintShadow(b, g);
		paintSideLines(b, g);
		paintTopBorder(b, g);
		paintIcon2(b, icon, g, dim);
	}

	/**
	 * Paint pressed.
	 */
	protected void paintPressed(Graphics2D g, AbstractButton b, Dimension dim) {
		
		// The pressed look uses the gradient fill and outline instead of the edge layers.
		Icon icon = b.getPressedIcon();
		if (icon == null) {
			icon = b.getIcon();
		}
		
		paintGradient(b, g);
		paintOutline(b, g);
		paintIcon2(b, icon, g, dim);
	}

	/**
	 * Paint selected.
	 */
	protected void paintSelected(Graphics2D g, AbstractButton b, Dimension dim) {
		
		// Selected reuses the pressed icon and draws the bottom line where rollover draws the top
		// border.
		Icon icon = b.getPressedIcon();
		if (icon == null) {
			icon = b.getIcon();
		}
		
		paintEdges(b, g);
		paintShadow(b, g);
		paintSideLines(b, g);
		paintBottomLine(b, g);

		paintIcon2(b, icon, g, dim);
	}

	/**
	 * Paint top border.
	 */
	private void paintTopBorder(AbstractButton b, Graphics2D g) {
		// Each helper turns antialiasing on for its shapes and sets it off on exit, so it is left
		// off whatever its prior value was.
		g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		Color oldColor = g.getColor();

		// A thin arc along the top: the difference of two rounded rectangles offset vertically by
		// one pixel.
		Shape innerShape = getTopShape(b);

		g.setColor(UIManager.getColor(strings[1]));
		g.fill(innerShape);

		g.setColor(oldColor);
		g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_OFF);
		
	}
	
	/**
	 * Paint bottom line.
	 */
	private void paintBottomLine(AbstractButton b, Graphics2D g) {
		g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		Color oldColor = g.getColor();

		// Fills the part of the button outline that lies outside a rounded rectangle moved down 3
		// pixels, which is a band along the top edge.
		Shape borderShape = getOuterShape((JComponent)b);

		g.setColor(UIManager.getColor(strings[18]));
		g.fill(borderShape);
		
		// Draw bottom inner line
		g.setColor(UIManager.getColor(strings[17]));

		RectangularShape rs = createShape(b.getWidth() - 4 , b.getHeight() + 1);
		int x = rs.getBounds().x;
		int y = rs.getBounds().y;
		
		int width = rs.getBounds().width;
		
		// Slightly sloped line from (x+6, y+2) to (x+width-6, y+3); the shape's bounds start at
		// x=2, y=0.
		g.drawLine(x + 6, y + 2, x + width - 6, y + 3);

		g.setColor(oldColor);
		g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_OFF);
		
	}	

	/**
	 * Paint shadow.
	 */
	private void paintShadow(AbstractButton b, Graphics2D g) {
		g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		Color oldColor = g.getColor();

		// Fills the bottom band first, then six horizontal lines at rows height-7 through height-2
		// are drawn over it.
		Shape innerShape = getBottomShape(b);

		g.setColor(UIManager.getColor(strings[10]));
		g.fill(innerShape);
		
		RectangularShape rs = createShape(b.getWidth() - 4 , b.getHeight() + 1);
		int x = rs.getBounds().x;
		int y = rs.getBounds().y;
		
		int width = rs.getBounds().width;
		int height = rs.getBounds().height;
		
		// For a 70-wide button, the shape width is 66, so the lines run from x 6 to x 63.
		int startX = x + 4;
		int endX = x + width - 5;
		
		
		g.setColor(UIManager.getColor(strings[13]));
		g.drawLine(startX, y + height - 7, endX, y + height - 7);
		
		g.setColor(UIManager.getColor(strings[8]));
		g.drawLine(startX, y + height - 6, endX, y + height - 6);
		
		g.setColor(UIManager.getColor(strings[7]));
		g.drawLine(startX, y + height - 5, endX, y + height - 5);

		g.setColor(UIManager.getColor(strings[9]));
		g.drawLine(startX, y + height - 4, endX, y + height - 4);
		
		g.setColor(UIManager.getColor(strings[12]));
		g.drawLine(startX, y + height - 3, endX, y + height - 3);
		g.setColor(UIManager.getColor(strings[12]));
		g.drawLine(startX, y + height - 2, endX, y + height - 2);
		

		// This default must hold at least six Colors; entry i colors the two end pixels of row
		// height-(i+2), so entry 0 is row height-2 and entry 5 is row height-7.
		Object[] testColors = (Object[]) UIManager.getDefaults().get(strings[11]);
		
		for ( int i=0; i<6; i++) {
			g.setColor((Color) testColors[i]);
			g.drawLine(startX, y + height - (i+2), startX, y + height - (i+2));
			g.drawLine(endX, y + height - (i+2), endX, y + height - (i+2));
		}

		
	    g.setColor(oldColor);
	    g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_OFF);		
	}
	
	/**
	 * Paint edges.
	 */
	private void paintEdges(AbstractButton b, Graphics2D g) {
		g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		Color oldColor = g.getColor();
		
		// Left, right, inner left and inner right regions; this call can flip
		// NavigationPanel.reverseFlow.
		Shape sideShapes[] = getEdgeShapes(b);

		Color white = Color.white;
		Color edgeColor = UIManager.getColor(strings[6]);

		// The color order alternates across the four regions, and each region is filled through
		// PaintUtil.fillGradient.
		PaintUtil.fillGradient(b, g, new Color[] {white, edgeColor}, sideShapes[0]);
		PaintUtil.fillGradient(b, g, new Color[] {edgeColor, white}, sideShapes[1]);
		PaintUtil.fillGradient(b, g, new Color[] {edgeColor, white}, sideShapes[2]);
		PaintUtil.fillGradient(b, g, new Color[] {white, edgeColor}, sideShapes[3]);
		
		// Draw side line
		Shape rs = createShape(b.getWidth() - 5 , b.getHeight() + 1);
		int x = rs.getBounds().x;
		int y = rs.getBounds().y;
		
		int width = rs.getBounds().width;
		int height = rs.getBounds().height;

		// 3rd outside
		g.setColor(UIManager.getColor(strings[5]));		
		// Three pairs of vertical lines stepping inward, each mirrored on the right side, and each
		// shorter at the bottom than the shadow below it.
		g.drawLine( x, y + 5, x, y + height - 8 );
		g.drawLine( x + width, y + 5, x + width, y + height - 8 );		

		// 2nd outside
		g.setColor(UIManager.getColor(strings[4]));		
		g.drawLine( x + 1, y + 3, x + 1, y + height - 9 );
		g.drawLine( x + width - 1, y + 3, x + width - 1, y + height - 9 );
		
		// 1st inside
		g.setColor(UIManager.getColor(strings[3]));		
		g.drawLine( x + 2, y + 3, x + 2, y + height - 9 );
		g.drawLine( x + width - 2, y + 3, x + width - 2, y + height - 9 );

		g.setColor(oldColor);
		g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_OFF);

	}
	
	/**
	 * Paint side lines.
	 */
	private void paintSideLines(AbstractButton b, Graphics2D g) {
		g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		Color oldColor = g.getColor();
		
		RectangularShape rs = createShape(b.getWidth() - 5 , b.getHeight() + 1);
		int x = rs.getBounds().x;
		int y = rs.getBounds().y;
		
		int width = rs.getBounds().width;
		int height = rs.getBounds().height;

		// One pair of vertical lines at the outer edges, from y+4 down to height-5.
		g.setColor(UIManager.getColor(strings[2]));		
		g.drawLine( x, y + 4, x, y + height - 5 );
		g.drawLine( x + width, y + 4, x + width, y + height - 5 );		

		g.setColor(oldColor);
		g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_OFF);

	}	

	/**
	 * Paint gradient.
	 */
	private void paintGradient(AbstractButton b, Graphics2D g) {
		g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		Color oldColor = g.getColor();
		
		Shape sideShapes[] = getEdgeShapes(b);
		
		// Three colors: the outer regions blend between r and m, and the inner halves between m
		// and d.
		Color r = UIManager.getColor(strings[16]);
		Color m = UIManager.getColor(strings[15]);
		Color d = UIManager.getColor(strings[14]);

		
		PaintUtil.fillGradient(b, g, new Color[] {r, m}, sideShapes[0]);
		PaintUtil.fillGradient(b, g, new Color[] {m, r}, sideShapes[1]);
		PaintUtil.fillGradient(b, g, new Color[] {m, d}, sideShapes[2]);
		PaintUtil.fillGradient(b, g, new Color[] {d, m}, sideShapes[3]);

		g.setColor(oldColor);
		g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_OFF);
	}

	/**
	 * Paint outline.
	 */
	private void paintOutline(AbstractButton b, Graphics2D g) {
		g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		Color oldColor = g.getColor();

		Color r = UIManager.getColor(strings[0]);

		Shape borderShape = getSideShape(b);
		
		g.setColor(r);
		
		// The stroke is not restored afterwards, so later drawing on this Graphics uses the
		// 1-pixel stroke.
		Stroke stroke = new BasicStroke((float)1.0);

		g.setStroke(stroke);
		g.draw(borderShape);

		g.setColor(oldColor);
		g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_OFF);

	}

	/**
	 * Paint disabled icon.
	 */
	protected void paintDisabledIcon2(Graphics2D g, AbstractButton b, Dimension dim) {
		// Behaves like paintDisabledIcon; it is called from the pressed and selected branches of
		// paint.
		Icon icon = b.getDisabledIcon();
		if (icon == null) {
			icon = b.getIcon();
		}
		paintIcon2(b, icon, g, dim);
	}

	/**
	 * Gets the stateIcon.
	 */
	private Icon getStateIcon(AbstractButton b) {
		
		// Follows the same state priority as paint, so the size is computed for the icon that will
		// be drawn; any unset state icon falls back to the normal icon.
		ButtonModel model = b.getModel();		
		
		Icon icon = null;
		
		if (model.isArmed() && model.isPressed() || model.isSelected()) {
			if (model.isEnabled()) {
				icon = b.getPressedIcon();
			} else {
				icon = b.getDisabledIcon();
			}
		} else if (!model.isEnabled()) {
			icon = b.getDisabledIcon();
		} else if (model.isRollover()) {
			icon = b.getRolloverIcon();
		} else {
		    icon = b.getIcon();
		}
	    if (icon == null) {
	    	icon = b.getIcon();
	    }
	    return icon;
	}

	/**
	 * Compute size.
	 */
	private Dimension computeSize(JComponent c) {
		// Width: a NavigationBar-derived width for text buttons, the icon width plus iconInset
		// otherwise, else defaultWidth. Height: icon height plus the gap, a fixed 15 for text (17
		// when there is no icon), plus one font height per wrapped line.
		boolean reverseFlow = NavigationPanel.reverseFlow;
		AbstractButton b = (AbstractButton) c;
		
		Icon icon = getStateIcon(b);
		int w = defaultWidth, h = 0;

		// Buttons with text take their width from the navigation bar, others from the icon
		widthCheck: {
			if (b.getText() != null && b.getText().length() != 0) {
				Container parent = b.getParent();
				if (parent == null) {
					break widthCheck;
				}
				// Looks four levels up from the button for the bar that sets the shared width.
				parent = parent.getParent().getParent().getParent();
				if (!(parent instanceof NavigationBar)) {
					break widthCheck;
				}
				// Example: bar width 100 and font size delta 1 give 100 - 6 + 4 = 98.
				w = ((NavigationBar)parent).getButtonWidth()-6 + 4*CustomMetalLookAndFeel.getFontSizeDelta();
				if (!reverseFlow) {
					break widthCheck;
				}
			}
			if (icon != null) {
				w = icon.getIconWidth() + iconInset;
			}
		}

		if (icon != null) {
			h = h + icon.getIconHeight() + b.getIconTextGap();
		}

		FontMetrics fm = b.getFontMetrics(b.getFont());		
		String text = b.getText();

		if ((b instanceof TabButton) && ((TabButton)b).getText().length() == 0) {
			text = null;
		}
		if (text != null && !text.equals("")) {
			// The int cast truncates, so this always adds 15.
			h = (int) (h + 15.600000000000001);
			if (icon == null) {
				h = h + 2;
			}
			
			// Uses the same width and maxLines as paintText2, so the line count reserved here
			// equals the count painted.
			String[] strings = wrapText(text, fm, w - (2*margin), maxLines);
			h = h + strings.length * fm.getHeight();
			
			if (reverseFlow) {
				w = w + 2;
				h = h + 6;
			}
		} else {
			// Buttons without text get 2 extra width and 6 extra height; buttons with text get
			// them only in reverse flow.
			w = w + 2;
			h = h + 6;
		}
		return new Dimension(w, h);
	}

	/**
	 * Paint icon2.
	 */
	private void paintIcon2(AbstractButton b, Icon icon, Graphics2D g, Dimension dim) {
		// Picks the text color, draws the icon centered, places a TabButton's additional icon,
		// then draws the text twice for a backlit effect.
		boolean reverseFlow = NavigationPanel.reverseFlow;
		g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);		
		Color oldColor = g.getColor();
		
		ButtonModel model = b.getModel();

		textColor: {
			if(model.isEnabled()) {
				if(model.isRollover() && !model.isPressed()) {
					g.setColor(ColorPalette.getRolloverTextColor());
					if (!reverseFlow) {
						break textColor;
					}
				}
				g.setColor(b.getForeground());
				if (reverseFlow) {
					g.setColor(getDisabledTextColor());
				}
			} else {	  		
				g.setColor(getDisabledTextColor());
			}
		}
		// Draw Icon
		int textHeight = 0;
		int iconX = 0;
		int iconOffset = 0, textOffset = 0, textY = 0;
		String text = b.getText();
		if (icon != null) {
			// The icon sits lower (offset 6) when there is text and is drawn at iconOffset+3.
			iconOffset = text == null || text.trim().length() == 0 ? 2 : 6;
			// Centering example: width 70 and a 32-pixel icon give 35 - 16 + 1 = 20.
			iconX = dim.width/2 - icon.getIconWidth()/2 + 1;
			icon.paintIcon(b, g, iconX, iconOffset+3);
			textHeight = icon.getIconHeight();
			textOffset = textHeight + b.getIconTextGap();
			textY = iconOffset + textOffset;
			
			if (reverseFlow) {
				textY = textY + 12;
			}

		} else {
			// Without an icon, the text starts at a fixed 12.
			textY = textY + 12;
		}		
		
		// Draw additional icon
		Icon additionalIcon = null;
		if (b instanceof TabButton) {
			TabButton btn = (TabButton)b;
			if (btn.isAdditionalIconVisible()) {
				additionalIcon = btn.getAdditionalIcon();
				if (additionalIcon != null) {
					
					// Placed just left of the main icon, but never further left than iconInset.
					int x = (iconX - additionalIcon.getIconWidth());
					if (x < iconInset) {
						x = iconInset;
					}
					
					int y = 0;
					if (text == null || b.getText().equals("")) {
						// floor left
					    y = btn.getHeight() - additionalIcon.getIconHeight() - 3;
					} else {
						// above the icon
					    y = textHeight - additionalIcon.getIconHeight();
					}
					// Only the location is passed to the button here; this method does not paint
					// the additional icon.
					btn.setAdditionalIconLocation(x, y);
				}
			}
		}
	    g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_OFF);	  
	    // Applies the look and feel's text hints after antialiasing is switched off.
	    CustomMetalLookAndFeel.applyRenderingHints(g);
		
		// Draw text
		if ((text == null) || (text.equals(""))) {
		} else {
			// Backlighting
			if(b.isEnabled()) {
			    // A white copy is drawn one pixel lower (textY-2) before the real text at textY-3;
			    // this applies only to enabled buttons.
			    Color oldC = g.getColor();
			    g.setColor(CustomMetalLookAndFeel.getWhite());

			    paintText2(b, g, dim, textY-2, text);

			    g.setColor(oldC);
			}
			// Text-drawing
			paintText2(b, g, dim, textY-3, text);
		}		
		g.setColor(oldColor);
	}

	/**
	 * Paint text2.
	 */
	private void paintText2(AbstractButton b, Graphics2D g, Dimension dim, int yy, String text) {
		// Wraps the text again at draw time; each line is centered, with its baseline at yy +
		// (j+1)*fontHeight - descent.
		boolean reverseFlow = NavigationPanel.reverseFlow;
		Font font = b.getFont();
		FontMetrics fm = b.getFontMetrics(font);		
		g.setFont(font);

		int w = dim.width;
	    String[] strings = wrapText(text, fm, w - (2*margin), maxLines);
	    
	    int index = b.getDisplayedMnemonicIndex();
	    
	    // The displayed mnemonic index refers to the original text; mapIndex converts it to an
	    // index in the joined lines, and locateChar splits that into a line and column.
	    index = mapIndex(index, strings, text);
	    int[] s = locateChar(index, strings);
	    
	    for (int j = 0; j < strings.length; j++) {
            if (j == s[0]) {
            	// With a column of -1, BasicGraphicsUtils draws the line without an underline.
            	BasicGraphicsUtils.drawStringUnderlineCharAt(g, strings[j], s[1], dim.width/2 - fm.stringWidth(strings[j])/2, yy + (j+1) * fm.getHeight() - fm.getDescent());
            	if (!reverseFlow) {
            		continue;
            	}
            }
            g.drawString(strings[j], dim.width/2 - fm.stringWidth(strings[j])/2, yy + (j+1) * fm.getHeight() - fm.getDescent());            	
	    }
	}


	/**
	 * Locate char.
	 *
	 * @param index the index
	 * @param strings the strings
	 *
	 * @return the int[]
	 */
	public int[] locateChar(int index, String[] strings) {
		 boolean reverseFlow = NavigationPanel.reverseFlow;
		 // Walks the cumulative line lengths: with index 7 and lines "Open" and "file", the ends
		 // are 4 and then 8, and 7 < 8 gives {1, 3}. An index of -1 gives {0, -1}, so nothing is
		 // underlined.
		 int[] result = new int[2];
		 int endIndex = 0;
		 int startIndex = 0;
		 for (int indicator = 0; indicator < strings.length; indicator++) {
	        endIndex += strings[indicator].length();
	        if (index < endIndex) {
	          result[0] = indicator;
			  result[1] = index - startIndex;
	          if (!reverseFlow) {
	        	  return result;
	          }
	        }
	        startIndex += strings[indicator].length();
	     }
	     return result;
	}


	/**
	 * Map index.
	 *
	 * @param index the index
	 * @param strings the strings
	 * @param origin the origin
	 *
	 * @return the int
	 */
	public int mapIndex(int index, String[] strings, String origin) {
		// Characters dropped between lines shift later indices. For each line, the difference
		// between its start in the original and in the joined string is subtracted from an index
		// inside that line. With "Open file" and index 5, "file" starts at 5 versus 4, so the
		// result is 4, which locateChar turns into {1, 0}.
		int mappedIndex = index;
		StringBuffer buf = new StringBuffer();
		for (int i = 0; i < strings.length; i++) {
	        buf.append(strings[i]);
	    }
	    String fullString = buf.toString();
	    for (int i = 0; i < strings.length; i++) {
	        int startIndex = origin.indexOf(strings[i]);
	        int endIndex = startIndex + strings[i].length() - 1;
        	int trueStartIndex = fullString.indexOf(strings[i]);
	        if (endIndex >= startIndex && trueStartIndex < startIndex) {
	        	int offset = startIndex - trueStartIndex;
	        	if (mappedIndex >= startIndex && mappedIndex <= endIndex) {
	        		mappedIndex = mappedIndex - offset;
	            }
	        }
	     }
	    // An index on or after the marker points at text that was cut off, so it becomes -1 and no
	    // character is underlined.
	    if (fullString.endsWith(truncationMarker)) {
	    	int markerIndex = fullString.lastIndexOf(truncationMarker);
	    	if (markerIndex <= mappedIndex) {
	    		mappedIndex = -1;
	    	}
	    }
	    return mappedIndex;
	}

	// SHAPES FOR NAVIGATION BUTTON /////////////////////////////////////////////////////

	/**
	 * Gets the outerShape.
	 *
	 * @param c the c
	 *
	 * @return the outerShape
	 */
	public static Shape getOuterShape(JComponent c) {

		
		// The outline rectangle minus a rounded rectangle moved down 3 pixels leaves only the
		// strip along the top.
		RectangularShape rs = createShape(c.getWidth() - 4 , c.getHeight() + 1);
		int x = rs.getBounds().x;
		int y = rs.getBounds().y;
		
		int width = rs.getBounds().width;
		int height = rs.getBounds().height;

		RoundRectangle2D rr = new RoundRectangle2D.Double(x, y + 3, width, height - 3, 14, 14);	
		Area a = new Area(rr); // bounding box
		Area a2 = new Area(rs);
		a2.subtract(a);
		
	    return a2;
	}

	/**
	 * Gets the topShape.
	 *
	 * @param c the c
	 *
	 * @return the topShape
	 */
	public static Shape getTopShape(JComponent c) {
		
		// Both rounded rectangles are y+10 high (10, since y is 0) and differ by one pixel
		// vertically, so their difference is a 1-pixel arc.
		RectangularShape rs = createShape(c.getWidth() - 4 , c.getHeight() + 1);
		
		
		int x = rs.getBounds().x;
		int y = rs.getBounds().y;
		
		int width = rs.getBounds().width;
		
		RoundRectangle2D rr = new RoundRectangle2D.Double(x, y, width, y + 10, 14, 14);
		Area a1 = new Area(rr); // bounding box
		
		rr = new RoundRectangle2D.Double(x, y + 1, width, y + 10, 14, 14);	
		Area a2 = new Area(rr); // bounding box
		
		a1.subtract(a2);
	
		return a1;
	}

	/**
	 * Gets the bottomShape.
	 *
	 * @param c the c
	 *
	 * @return the bottomShape
	 */
	public static Shape getBottomShape(JComponent c) {
		// A 7-pixel rounded strip at the bottom, with the area from x+5 below height-4 removed,
		// leaves the band from height-7 to height-4 and the two lower corners.
		RectangularShape rs = createShape(c.getWidth() - 4 , c.getHeight());
		int x = rs.getBounds().x;
		int y = rs.getBounds().y;
		
		int width = rs.getBounds().width;
		int height = rs.getBounds().height;

		RoundRectangle2D rr = new RoundRectangle2D.Double(x, y + height - 7, width, 7, 14, 14);	
		Area a1 = new Area(rr); // bounding box		
		
		Rectangle2D r = new Rectangle2D.Double(x + 5, y + height - 4, width - 10, 15);	
		Area a2 = new Area(r); // bounding box
		
		a1.subtract(a2);

		return a1;
	}

	/**
	 * Gets the sideShape.
	 *
	 * @param c the c
	 *
	 * @return the sideShape
	 */
	public static Shape getSideShape(JComponent c) {
		
		// Removes the bottom strip between x+3 and width-3, so draw() outlines only the top, the
		// sides and the lower corners.
		RectangularShape rs = createShape(c.getWidth() - 5 , c.getHeight() + 1);
		Area a1 = new Area(rs); // bounding box
				
		int x = rs.getBounds().x;
		int y = rs.getBounds().y;
		
		int width = rs.getBounds().width;
		int height = rs.getBounds().height;

		Rectangle2D r = new Rectangle2D.Double(x + 3, y + height - 5, width - 6, 15);
		Area a2 = new Area(r); // bounding box
		
		a1.subtract(a2);

		return a1;

	}

	/**
	 * Gets the edgeShapes.
	 *
	 * @param c the c
	 *
	 * @return the edgeShapes
	 */
	public static Shape[] getEdgeShapes(JComponent c) {
		Shape[] shapes; //left right inBetLeft inBetRight
		shapes = new Shape[4];
		
		// The left and right 20-pixel columns are clipped to the rounded outline; the inner halves
		// are plain rectangles between them.
		RectangularShape rs = createShape(c.getWidth() - 4 , c.getHeight() + 1);
		
		Area a = new Area(rs); // bounding box
		
		int x = rs.getBounds().x;
		int y = rs.getBounds().y;
		
		int width = rs.getBounds().width;
		int height = rs.getBounds().height;

		// Left shape
		Rectangle2D rect = new Rectangle2D.Double();
		rect.setFrame(x, y, 20, height);	
		Area a1 = new Area(rect);
		
		// Right shape
		rect = new Rectangle2D.Double();
		rect.setFrame(width - 19, y, 20, height);	
		Area a2 = new Area(rect);

		a1.intersect(a);
		a2.intersect(a);
		
		// Inner left and right
		rect = new Rectangle2D.Double();
		rect.setFrame(x + 20, y, width/2 - 20, height);		
		Area a3 = new Area(rect);

		rect = new Rectangle2D.Double();
		rect.setFrame(x + width/2, y, width/2 - 20, height);		
		Area a4 = new Area(rect);		
		

		
		// Bottom strip cut from every shape
		rect = new Rectangle2D.Double(x + 4, y + height - 5, width - 8, 15);
		// The strip from height-5 downward, inset 4 on each side, is cut from all four regions so
		// the shadow shows through.
		Area a5 = new Area(rect);
		a1.subtract(a5);
		a3.subtract(a5);
		a4.subtract(a5);
		a2.subtract(a5);
		
		
		shapes[0] = a1;
		shapes[1] = a2;
		shapes[2] = a3;
		shapes[3] = a4;
		
		// Flips the shared flag on every call from paintEdges or paintGradient while
		// WidgetFlags.enabled is set.
		if (WidgetFlags.enabled) {
			NavigationPanel.reverseFlow = !NavigationPanel.reverseFlow;
		}		
		
		return shapes;
	}

	/**
	 * Creates the shape.
	 *
	 * @param w the w
	 * @param h the h
	 *
	 * @return the created shape
	 */
	public static RectangularShape createShape(int w, int h) {	    
		// Starts 2 pixels from the left with 14-pixel corner arcs; callers pass the component size
		// minus 4 or 5 in width.
		return new RoundRectangle2D.Double( 2, 0, w, h, 14, 14);
	}
	
	/**
	 * UIManager keys used by the paint helpers, 19 entries; entry 11 names an array of colors
	 * rather than a single Color.
	 */
	private static final String strings[];
	static {
		// Runs once when the class loads, so truncationMarker and the keys are fixed before any
		// paint or wrap call.
		truncationMarker = decode("");
		String decoded[] = new String[19];
		decoded[0] = decode("");
		decoded[1] = decode("");
		decoded[2] = decode("");
		decoded[3] = decode("");
		decoded[4] = decode("");
		decoded[5] = decode("");
		decoded[6] = decode("");
		decoded[7] = decode("");
		decoded[8] = decode("");
		decoded[9] = decode("");
		decoded[10] = decode("");
		decoded[11] = decode("");
		decoded[12] = decode("");
		decoded[13] = decode("");
		decoded[14] = decode("");
		decoded[15] = decode("");
		decoded[16] = decode("");
		decoded[17] = decode("");
		decoded[18] = decode("");
		strings = decoded;
	}

	/**
	 * Decodes an obfuscated string constant.
	 */
	private static String decode(String encoded) {
		// XORs each character with a key value chosen by its position modulo 5, then interns the
		// result.
		char aa[] = encoded.toCharArray();
		for(int zz = 0; zz < aa.length; zz++) {
			char secret;
			switch (zz%5) {
				case 0:
					secret = (char) 101;
					break;
				case 1:
					secret = (char) 106;
					break;
				case 2:
					secret = (char) 57;
					break;
				case 3:
					secret = (char) 14;
					break;
				default:
					secret = (char) 112;
					break;
			}
			aa[zz] = (char)(aa[zz] ^ secret);
		}
		return new String(aa).intern();
	}
}
