/*
 * Paints the arrow buttons at the ends of a scroll bar, choosing fill, outline and arrow colors
 * and the outline shape from the button's direction and from the enclosing scroll pane's state.
 * paint runs three steps in order: a background frame shaped by createClipShape, the arrow icon,
 * then the inner ArrowBorder. It saves and restores rendering hints around all three. The button
 * and its border share static state set when the class loads: lookup keys, a corner radius and the
 * normal and disabled arrow colors. The scroll pane is found as the button's grandparent, so the
 * pane-dependent branches apply only when the button sits in a scroll bar inside a JScrollPane.
 * Many branches read ScrollBarOptions.enabled; when it is false, painting stops after the first
 * matching step instead of going on to later ones.
 */
package com.jalsalor.laf.scrollbar;

import com.jalsalor.laf.AppLookAndFeel;
import com.jalsalor.laf.LafColors;
import com.jalsalor.laf.util.ColorUtil;
import com.jalsalor.laf.util.PainterUtil;
import com.jalsalor.widgets.WidgetConfig;
import com.jalsalor.widgets.icons.ArrowIcon;
import com.jalsalor.widgets.util.ClientPropertyUtil;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Shape;
import java.awt.geom.Rectangle2D;
import java.awt.geom.RectangularShape;
import java.awt.geom.RoundRectangle2D;

import javax.swing.JComponent;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.border.AbstractBorder;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;
import javax.swing.plaf.metal.MetalScrollButton;

public final class ScrollArrowButton extends MetalScrollButton {

	/**
	 * Arrow color for an enabled button, read from UIManager once at class load, so later
	 * UIManager changes do not reach it.
	 */
	private static Color normalColor;

	private static Color disabledColor;

	/**
	 * Taken from LafColors once at class load; shapes use it as is, or minus one for the north
	 * arrow shape.
	 */
	private static int cornerRadius;

	/**
	 * Keys are reached only by position (0 to 6) from the outer class, so their order in the
	 * static block is part of how the painting code works.
	 */
	private static final String[] lookupKeys;

	/**
	 * Passed by the one-argument getBorderInsets, which overwrites all four of its fields on each
	 * call.
	 */
	private static final Insets zeroInsets = new Insets(0, 0, 0, 0);

	static {
		String[] lookupKeys25 = new String[7];

		lookupKeys25[0] = decodeKey("");

		lookupKeys25[1] = decodeKey("");

		lookupKeys25[2] = decodeKey("");

		lookupKeys25[3] = decodeKey("");

		lookupKeys25[4] = decodeKey("");

		lookupKeys25[5] = decodeKey("");

		lookupKeys25[6] = decodeKey("");

		lookupKeys = lookupKeys25;

		cornerRadius = LafColors.getCornerRadius();

		// UIManager.getColor returns null for a missing entry, and that null would stay in the
		// field for the life of the class.
		normalColor = UIManager.getColor(decodeKey(""));
		disabledColor = UIManager.getColor(decodeKey(""));
	}

	// Lookup keys are stored XOR-masked and unmasked when the class is loaded.
	private static String decodeKey(String encoded) {
		char[] chars = encoded.toCharArray();

		for (int index = 0; index < chars.length; index++) {
			int mask;

			// The mask repeats every five positions, so position 5 reuses the position-0 value;
			// XOR is its own inverse, so applying the same sequence twice returns the input.
			switch (index % 5) {
				case 0:
					mask = 107;
					break;
				case 1:
					mask = 16;
					break;
				case 2:
					mask = 52;
					break;
				case 3:
					mask = 28;
					break;
				default:
					mask = 7;
					break;
			}

			chars[index] = (char) (chars[index] ^ mask);
		}

		// Interning makes equal results the same String instance.
		return new String(chars).intern();
	}

	// Same masking as decodeKey, with the border's own mask sequence.
	private static String decodeBorderKey(String encoded) {
		char[] chars = encoded.toCharArray();

		for (int index = 0; index < chars.length; index++) {
			int mask;

			// Only the five mask values differ from decodeKey; the period and the in-place XOR are
			// the same.
			switch (index % 5) {
				case 0:
					mask = 126;
					break;
				case 1:
					mask = 96;
					break;
				case 2:
					mask = 12;
					break;
				case 3:
					mask = 11;
					break;
				default:
					mask = 101;
					break;
			}

			chars[index] = (char) (chars[index] ^ mask);
		}

		return new String(chars).intern();
	}

	/**
	 * Always passes true for Metal's free-standing flag and installs ArrowBorder. Opacity is
	 * turned off so Swing does not expect the rounded shapes to cover the whole bounds.
	 */
	public ScrollArrowButton(int type, int size) {
        super(type, size, true);
        setBorder(new ArrowBorder());
        setOpaque(false);
    }

	/**
	 * Overrides paint itself rather than paintComponent, so the default Metal rendering is
	 * skipped; the order puts the frame behind the arrow and the border on top.
	 */
	public void paint(Graphics g) {
		Object savedHints = ColorUtil.saveRenderingHints(g);

		paintFrame(g);
		paintArrowIcon(g);
		paintBorder(g);
		
		ColorUtil.restoreRenderingHints(g, savedHints);
	}

	private void paintFrame(Graphics g) {
		int height = getHeight();
		int width = getWidth();

		// Frame color follows the parent scroll bar's enabled state, while the arrow color in
		// paintArrowIcon follows the button's own state.
		Color frameColor = getParent().isEnabled() ? AppLookAndFeel.getWhite() : AppLookAndFeel.getControl();
		g.setColor(frameColor);

		JScrollPane scrollPane = getScrollPane(this);

		// Two flags feed the shape choice: one on the scroll bar (key 0) and one on the scroll
		// pane (key 2), where the pane is null if the grandparent is not a JScrollPane.
		Shape shape = createClipShape(height, width, scrollPane,
				ClientPropertyUtil.isFlagSet((JComponent)getParent(), lookupKeys[0]),
				ClientPropertyUtil.isFlagSet(scrollPane, lookupKeys[2]));

		// Null comes back for east or west buttons when the key 0 flag is set and no
		// full-rectangle case applies; such buttons get no frame.
		if (shape == null) {
			return;
		}

		// Vertical buttons get a keyed fill before the outline, horizontal ones only the outline;
		// with ScrollBarOptions disabled, a vertical button stops after the fill.
		if (isVertical()) {
			PainterUtil.fillShape(this, g, lookupKeys[1], shape);
			if (!ScrollBarOptions.enabled) {
				return;
			}
		}

		PainterUtil.drawShape(this, g, lookupKeys[3], shape);
	}

	/**
	 * True only when the pane holds a component under client key 5 that is visible and has nonzero
	 * height; a null pane or missing property gives false.
	 */
	private boolean isViewportShowing(JScrollPane scrollPane) {
		JComponent viewport = scrollPane == null ? null : (JComponent)scrollPane.getClientProperty(
				lookupKeys[5]);

		return viewport != null &&
				viewport.getHeight() > 0 &&
				viewport.isVisible();
	}

	/**
	 * Priority order: a full rectangle when a north button has a visible corner, or when any other
	 * direction has the viewport component showing; else, with the arrow flag, a north or south
	 * variant picked by the corner flag; else the shape from createArrowShape. Example: a 17×17
	 * south button with the arrow flag set and the corner flag clear gets a shape at (0,-1) sized
	 * 18×18, rounded at north and west.
	 */
	private Shape createClipShape(int height, int width, JScrollPane scrollPane, boolean isFlagArrow,
			boolean isFlagCorner) {
		boolean isViewportShowing = isViewportShowing(scrollPane);

		if (getDirection() == NORTH && hasVisibleCorner(scrollPane) ||
			(getDirection() == SOUTH || getDirection() == WEST || getDirection() == EAST) &&
			isViewportShowing) {
			return new Rectangle2D.Double(0, 0, width, height);

		} else if (isFlagArrow) {
			if (getDirection() == NORTH) {
				return isFlagCorner ? ColorUtil.createRoundedShape(this, 0, 0, width, height, cornerRadius, SOUTH, WEST)
						: new Rectangle2D.Double(0, 0, width, height - 1);

			} else if (getDirection() == SOUTH) {
				return isFlagCorner ? new Rectangle2D.Double(0, 0, width, height)
						: ColorUtil.createRoundedShape(this, 0, -1, width + 1, height + 1, cornerRadius, NORTH, WEST);
			}

			return null;

		} else {
			return createArrowShape(width, height);
		}
	}

	private void paintArrowIcon(Graphics g) {
		int width = getWidth();
		// Integer division: the 17-pixel preferred width gives an arrow size of 4.
		int arrowSize = width / 4;

		Color arrowColor = normalColor;

		boolean enabled = isEnabled();

		if (!enabled) {
			arrowColor = disabledColor;
		}

		// With ScrollBarOptions disabled, a disabled button keeps its disabled color under the
		// mouse; otherwise rollover overrides both other colors.
		if ((enabled || ScrollBarOptions.enabled) && getModel().isRollover()) {
			arrowColor = LafColors.getRolloverColor();
		}

		// A new icon is built for each paint, sized to the full button width and drawn at the
		// origin.
		ArrowIcon arrowIcon = new ArrowIcon(width, arrowSize, arrowColor, getDirection());
		arrowIcon.paintIcon(this, g, 0, 0);
	}

	public Dimension getPreferredSize() {
        // Fixed 17×17, independent of the size given to the constructor.
        return new Dimension(17, 17);
    }

	/**
	 * A flat viewport border selects createOpenShape with one direction; otherwise
	 * createRoundedShape with two. North is inset one pixel on top and left and uses the radius
	 * minus one; south is inset only on the left; east and the final branch only on top. Any
	 * direction other than north, south or east takes the final branch.
	 */
	private Shape createArrowShape(int width, int height) {
        boolean isEdged = hasFlatViewportBorder(getScrollPane(this));
        int dir = getDirection();

        if (dir == NORTH) {
        	return isEdged ?
            		ColorUtil.createOpenShape(this, 1, 1, width - 1, height - 1, cornerRadius - 1, SOUTH) :
            		ColorUtil.createRoundedShape(this, 1, 1, width - 1, height - 1, cornerRadius - 1, WEST, SOUTH);

        } else if (dir == SOUTH) {
        	return isEdged ?
            		ColorUtil.createOpenShape(this, 1, 0, width - 1, height, cornerRadius, NORTH) :
            		ColorUtil.createRoundedShape(this, 1, 0, width - 1, height, cornerRadius, WEST, NORTH);

        } else if (dir == EAST) {
        	return isEdged ?
            		ColorUtil.createOpenShape(this, 0, 1, width, height - 1, cornerRadius, WEST) :
            		ColorUtil.createRoundedShape(this, 0, 1, width, height - 1, cornerRadius, WEST, NORTH);

        } else {
    		return isEdged ?
        			ColorUtil.createOpenShape(this, 0, 1, width, height - 1, cornerRadius, EAST) :
        			ColorUtil.createRoundedShape(this, 0, 1, width, height - 1, cornerRadius, EAST, NORTH);
        }
    }

	private boolean isVertical() {
		return getDirection() == NORTH || getDirection() == SOUTH;
	}

	/**
	 * Checks the scroll pane corner named by key 6; false when there is no pane.
	 */
	private boolean hasVisibleCorner(JScrollPane scrollPane) {
		return scrollPane != null &&
				ColorUtil.isVisibleComponent(scrollPane.getCorner(lookupKeys[6]));
	}

	private JScrollPane getScrollPane(Component component) {
		// Walks exactly two levels up; the first parent must be non-null or this throws a
		// NullPointerException. The border calls it with its component argument.
		Component parent = component.getParent().getParent();

		return parent instanceof JScrollPane ? (JScrollPane)parent : null;
	}

	/**
	 * A scroll bar flag under key 4 forces false, as does a missing pane; a null or EmptyBorder
	 * viewport border gives true. For the south button, a table view or a visible vertical scroll
	 * bar with a left-inset viewport border gives false; otherwise only a zero bottom inset
	 * counts. Other directions need all four insets to be zero.
	 */
	private boolean hasFlatViewportBorder(JScrollPane scrollPane) {
		if (ClientPropertyUtil.isFlagSet((JComponent)getParent(), lookupKeys[4])) {
			return false;
		}

		if (scrollPane != null) {
			Border viewportBorder = scrollPane.getViewportBorder();

			if (viewportBorder == null) {
				return true;
			}

			Insets viewportInsets = viewportBorder.getBorderInsets(scrollPane);

			if (viewportBorder instanceof EmptyBorder) {
				return true;

			} else if (getDirection() == SOUTH) {
				Component view = scrollPane.getViewport().getView();

				if (view instanceof JTable) {
					return false;

				} else if (ColorUtil.isVisibleComponent(scrollPane.getVerticalScrollBar()) &&
						   scrollPane.getViewportBorder() != null &&
						   scrollPane.getViewportBorder().getBorderInsets(scrollPane).left > 0) {
					return false;
				}

				return viewportInsets.bottom == 0;

			} else {
				return viewportInsets.equals(new Insets(0, 0, 0, 0));
			}
		}

		return false;
	}

    /**
     * Non-static inner class, so it reads the enclosing button's direction, size and helpers; its
     * own lookupKeys shadows the outer array, so unqualified lookupKeys inside it means the
     * border's keys.
     */
    private class ArrowBorder extends AbstractBorder {

    	private static final String[] lookupKeys;

		/**
		 * Offset that moves chosen sides of a drawn frame far outside the button, so only the
		 * sides inside the bounds appear.
		 */
		private static final int extent = 1000;

		static {
			String[] lookupKeys3 = new String[8];

			lookupKeys3[0] = decodeBorderKey("");

			lookupKeys3[1] = decodeBorderKey("");

			lookupKeys3[2] = decodeBorderKey("");

			lookupKeys3[3] = decodeBorderKey("");

			lookupKeys3[4] = decodeBorderKey("");

			lookupKeys3[5] = decodeBorderKey("");

			lookupKeys3[6] = decodeBorderKey("");

			lookupKeys3[7] = decodeBorderKey("");

			lookupKeys = lookupKeys3;
		}

        /**
         * Every side starts at one pixel and the side matching the direction widens to two. With
         * options disabled, the first matching direction returns; otherwise the right side also
         * becomes 2. Example: a south button with options disabled returns top 1, left 1, bottom
         * 2, right 1.
         */
        public Insets getBorderInsets(Component component, Insets insets) {
        	boolean isScrollBarOptionsEnabled = ScrollBarOptions.enabled;

			insets.top = 1;
			insets.left = 1;
			insets.bottom = 1;
			insets.right = 1;

			if (getDirection() == NORTH) {
            	insets.top = 2;
            	if (!isScrollBarOptionsEnabled)
            		return insets;
            }

			if (getDirection() == SOUTH) {
            	insets.bottom = 2;
            	if (!isScrollBarOptionsEnabled)
            		return insets;
            }

			if (getDirection() == 2) {
            	insets.left = 2;
            	if (!isScrollBarOptionsEnabled)
            		return insets;
            }

			insets.right = 2;

			return insets;
        }

        public Insets getBorderInsets(Component component) {
        	// Writes into the shared zeroInsets instance and returns it.
        	return getBorderInsets(component, zeroInsets);
        }

        /**
         * Picks the border color from key 1 and an outline: the viewport border color for a table
         * view, the focus color when the scroll bar's key 0 flag is set, else the border color. It
         * then dispatches by direction. Each exit undoes the translation, color and rendering
         * hints in the same order.
         */
        public void paintBorder(Component component, Graphics g, int contentX, int contentY, int contentWidth,
        		int contentHeight) {
        	boolean isScrollBarOptionsEnabled = ScrollBarOptions.enabled;

        	g.translate(contentX, contentY);

        	Object savedHints = ColorUtil.saveRenderingHints(g);

        	Color savedColor = g.getColor();
        	Color arrow = UIManager.getColor(lookupKeys[1]);
        	JScrollPane scrollPane = getScrollPane(component);
        	Component view = scrollPane == null ? null : scrollPane.getViewport().getView();
        	boolean isTable = view instanceof JTable;
        	boolean isFocused = ClientPropertyUtil.isFlagSet((JComponent)getParent(), lookupKeys[0]);
        	Color outline = isTable ? ColorUtil.getViewportBorderColor(scrollPane) : arrow;

        	g.setColor(arrow);

        	if (isFocused) {
        		outline = AppLookAndFeel.getFocusColor();
        	}

        	boolean hasFlatBorder = hasFlatViewportBorder(scrollPane);

        	Graphics2D g2d = (Graphics2D)g;
            // Every edge painter that draws this shape first reframes it with setFrame, so these
            // initial bounds are never drawn.
            RoundRectangle2D.Double shape = new RoundRectangle2D.Double(contentX, contentY, contentWidth,
            		contentHeight, cornerRadius, cornerRadius);

            if (getDirection() == NORTH) {
            	paintTopBorder(component, g2d, contentWidth, contentHeight, shape, arrow, scrollPane, outline,
            			isFocused, hasFlatBorder);

            	if (!isScrollBarOptionsEnabled) {
            		g.translate(-contentX, -contentY);
                	g.setColor(savedColor);
                	ColorUtil.restoreRenderingHints(g, savedHints);
                	return;
            	}

            	++WidgetConfig.Counter;
            }

            if (getDirection() == SOUTH) {
            	paintBottomBorder(component, g2d, contentWidth, contentHeight, shape, arrow, scrollPane, isTable,
            			outline, isFocused, hasFlatBorder);

            	if (!isScrollBarOptionsEnabled) {
            		g.translate(-contentX, -contentY);
                	g.setColor(savedColor);
                	ColorUtil.restoreRenderingHints(g, savedHints);
                	return;
            	}
            }

            if (getDirection() == EAST) {
            	paintRightBorder(g2d, scrollPane, contentWidth, contentHeight, shape, arrow, outline, hasFlatBorder);

            	if (!isScrollBarOptionsEnabled) {
            		g.translate(-contentX, -contentY);
                	g.setColor(savedColor);
                	ColorUtil.restoreRenderingHints(g, savedHints);
                	return;
            	}
            }

            if (getDirection() == WEST) {
            	paintLeftBorder(g2d, scrollPane, contentWidth, contentHeight, shape, arrow, outline, hasFlatBorder);
            }

            g.translate(-contentX, -contentY);
        	g.setColor(savedColor);

        	ColorUtil.restoreRenderingHints(g, savedHints);
        }

        /**
         * With focus, the focus edges come first and, with options disabled, end the method. A
         * visible corner adds the outer edge, plus the side edge only when options are enabled;
         * without a corner, only the side edge is drawn.
         */
        private void paintTopBorder(Component component, Graphics2D g2d, int width, int height,
        		RectangularShape shape, Color arrow, JScrollPane scrollPane, Color outline, boolean isFocused,
        		boolean hasFlatBorder) {
        	boolean isScrollBarOptionsEnabled = ScrollBarOptions.enabled;

        	g2d.setColor(arrow);

        	if (isFocused) {
        		paintTopEdge(g2d, scrollPane, width, height, outline);

        		if (!isScrollBarOptionsEnabled) {
                	return;
                }
        	}

        	if (hasVisibleCorner(scrollPane)) {
        		paintOuterEdge(g2d, width, height, shape, scrollPane);

        		if (isScrollBarOptionsEnabled) {
        			paintSideEdge(component, g2d, width, height, shape, hasFlatBorder);
        		}
        	} else {
        		paintSideEdge(component, g2d, width, height, shape, hasFlatBorder);
        	}

        	g2d.setColor(outline);
        }

        private void paintBottomBorder(Component component, Graphics2D g2d, int width, int height,
        		RectangularShape shape, Color arrow, JScrollPane scrollPane, boolean isTable, Color outline,
        		boolean isFocused, boolean hasFlatBorder) {
        	boolean isScrollBarOptionsEnabled = ScrollBarOptions.enabled;

        	// Only index 1 of this array is used below, so the UI entry needs at least two colors.
        	Color[] gBottomColors = (Color[])UIManager.get(lookupKeys[5]);
        	Shape paintShape = ColorUtil.createRoundedShape((JComponent)component, 0, -1, getWidth(),
        			getHeight() + 1, cornerRadius, WEST, NORTH);

        	// When the viewport component is showing, a plain rectangle replaces the rounded
        	// default.
        	if (isViewportShowing(scrollPane)) {
        		paintShape = new Rectangle2D.Double(0, -1, getWidth() - 1, getHeight());
        	}

        	// The labeled block lets each step end the outline and gradient sequence early when
        	// options are disabled, while the trailing left line still runs.
        	paint: {
        		if (hasFlatBorder) {
        			// The frame starts extent pixels above the button, so only its lower sides and
        			// bottom corners fall in view.
        			shape.setFrame(0, -extent, width - 1, height + extent - 1);
        			g2d.setColor(outline);
        			g2d.draw(shape);

        			if (!isScrollBarOptionsEnabled) {
        				break paint;
        			}
        		}

        		if (isTable) {
        			g2d.setColor(ColorUtil.getViewportBorderColor(scrollPane));
        			g2d.draw(paintShape);

        			if (!isScrollBarOptionsEnabled) {
        				break paint;
        			}
        		}

        		if (isFocused) {
        			g2d.setColor(AppLookAndFeel.getFocusColor());

        			// Pane flag key 3 swaps the focus outline for a rectangle shifted one pixel up
        			// and left.
        			if (ClientPropertyUtil.isFlagSet(scrollPane, lookupKeys[3])) {
        				paintShape = new Rectangle2D.Double(-1, -1, width, height);
        			}

        			g2d.draw(paintShape);

        			// for isFocused and Scrollbar Options Enabled.
        			if (isScrollBarOptionsEnabled) {
        				Color upper = UIManager.getColor(lookupKeys[4]);

        				PainterUtil.paintGradientShape((JComponent) component, g2d, new Color[] { upper, gBottomColors[1] },
        						paintShape);
        			}
        		} else {
        			Color upper = UIManager.getColor(lookupKeys[4]);

        			PainterUtil.paintGradientShape((JComponent)component, g2d, new Color[] { upper, gBottomColors[1] },
        					paintShape);
        		}
        	}

        	g2d.setColor(arrow);

        	if (!hasFlatBorder) {
        		// Drawn only for a non-flat viewport border, stopping two pixels above the bottom.
        		g2d.drawLine(0, 0, 0, height - 2);
        	}
        }

        private void paintTopEdge(Graphics2D g2d, JScrollPane scrollPane, int width, int height, Color outline) {
        	g2d.drawLine(0, 0, 0, height - 1);
        	g2d.setColor(outline);

        	// With pane flag 6, a rounded shape is drawn; the right and top lines follow only when
        	// options are enabled.
        	if (ClientPropertyUtil.isFlagSet(scrollPane, ArrowBorder.lookupKeys[6])) {
        		Shape shape = ColorUtil.createRoundedShape(ScrollArrowButton.this, -1, 0, width + 1, height + 1, cornerRadius, SOUTH, WEST);

        		g2d.draw(shape);

        		if (!ScrollBarOptions.enabled) {
                	return;
                }
        	}

        	g2d.drawLine(width - 1, 0, width - 1, height - 1);
        	g2d.drawLine(0, 0, width - 1, 0);
        }

        private void paintOuterEdge(Graphics2D g2d, int width, int height, RectangularShape shape,
        		JScrollPane scrollPane) {
        	// Spans from extent to the left and above to extent below, so only the right side at
        	// width - 1 stays inside the button.
        	shape.setFrame(-extent, -extent, extent + width - 1, height + extent * 2);

        	// The caller's current color is put back because later side edges draw with it.
        	Color color = g2d.getColor();

        	g2d.setColor(UIManager.getColor(ArrowBorder.lookupKeys[2]));
        	g2d.draw(shape);
			g2d.drawLine(0, 0, 0, height - 1);

        	g2d.setColor(color);
        }

        private void paintSideEdge(Component component, Graphics2D g2d, int width, int height, RectangularShape shape,
        		boolean hasFlatBorder) {
        	if (hasFlatBorder) {
        		// Starting at the origin and running extent past the bottom leaves the top and
        		// both sides visible, with the top corners rounded.
        		shape.setFrame(0, 0, width - 1, height + extent);
        		g2d.draw(shape);

        		if (!ScrollBarOptions.enabled) {
                	return;
                }
        	}

        	Shape paintShape = ColorUtil.createRoundedShape((JComponent)component, 0, 0, getWidth(), getHeight() + 1,
        			cornerRadius, WEST, SOUTH);

        	// Uses the border's key 7, not the outer array.
        	PainterUtil.paintKeyedShape((JComponent)component, g2d, lookupKeys[7], paintShape);

			g2d.drawLine(0, 1, 0, height - 1);
        }

        private void paintRightBorder(Graphics2D g2d, JScrollPane scrollPane, int width, int height,
        		RectangularShape shape, Color arrow, Color outline, boolean hasFlatBorder) {
        	g2d.setColor(outline);

        	// The rectangle starts one pixel left of the button, so its left side falls outside.
        	if (isViewportShowing(scrollPane)) {
        		g2d.drawRect(-1, 0, getWidth(), getHeight() - 1);
        		return;
        	}

        	// A non-flat border lifts the frame extent pixels so only its right and bottom sides
        	// show; a separate top line in the border color follows. A flat border keeps the
        	// frame's top side.
        	int top = hasFlatBorder ? 0 : extent;

			shape.setFrame(-extent, -top, extent + width - 1, height + top - 1);
			g2d.draw(shape);

			if (!hasFlatBorder) {
				g2d.setColor(arrow);
				g2d.drawLine(0, 0, width - 2, 0);
			}
        }

        private void paintLeftBorder(Graphics2D g2d, JScrollPane scrollPane, int width, int height,
        		RectangularShape shape, Color arrow, Color outline, boolean hasFlatBorder) {
        	g2d.setColor(outline);

        	if (isViewportShowing(scrollPane)) {
        		// The right side lands at getWidth(), one past the last pixel, so it falls
        		// outside.
        		g2d.drawRect(0, 0, getWidth(), getHeight() - 1);
        		return;
        	}

        	int top = hasFlatBorder ? 0 : extent;

			// Width extent plus width pushes the right side beyond the button, leaving the left
			// and bottom sides, plus the top when the border is flat.
			shape.setFrame(0, -top, extent + width, height + top - 1);
			g2d.draw(shape);

        	if (!hasFlatBorder) {
	        	g2d.setColor(arrow);
	        	g2d.drawLine(1, 0, width - 1, 0);
        	}
        }

    }

}
