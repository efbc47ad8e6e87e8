package com.nokia.laf.scrollbar;

import com.nokia.laf.LafDefaults;
import com.nokia.laf.NokiaLookAndFeel;
import com.nokia.laf.util.GradientUtil;
import com.nokia.laf.util.GraphicsUtil;
import com.nokia.widgets.icons.ArrowIcon;
import com.nokia.widgets.util.ComponentProperties;
import com.nokia.widgets.WidgetConfig;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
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

/**
 * Nokia implementation of the arrow button for a scroll bar.
 *
 * @see javax.swing.plaf.metal.MetalScrollButton
 */
public final class ArrowButton extends MetalScrollButton {

	private static final String[] strings = { decode(""), decode(""),
			decode(""), decode(""), decode(""), decode(""), decode("") };
	private static final Insets EMPTY_INSETS = new Insets(0, 0, 0, 0);
	private static int arcSize = LafDefaults.getArcSize();
	private static Color hoverColor = UIManager
            .getColor(decode(""));
	private static Color disabledColor = UIManager
            .getColor(decode(""));

	/**
	 * Default constructor.
	 * 
	 * @param direction
	 *            Button direction.
	 * @param buttonSize
	 *            Size of this button.
	 */
	public ArrowButton(final int direction, final int buttonSize) {
		super(direction, buttonSize, true);
		setBorder(new ScrollBorder());
		setOpaque(false);
	}

	/**
	 * Decodes an obfuscated string constant.
	 * 
	 * @param encoded
	 *            Encoded string.
	 * @return Decoded string.
	 */
	private static String decode(final String encoded) {
		final char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			final int key;
			switch (i % 5) {
			case 0:
				key = 76;
				break;
			case 1:
				key = 61;
				break;
			case 2:
				key = 28;
				break;
			case 3:
				key = 36;
				break;
			default:
				key = 37;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}

	/**
	 * Paints the button.
	 */
	@Override
	public void paint(final Graphics g) {
		final Object state = GraphicsUtil.saveRenderingState(g);
		paintBackground(g);
		paintArrowIcon(g);
		paintBorder(g);
		GraphicsUtil.restoreRenderingState(g, state);
	}

	/**
	 * Paint background.
	 * 
	 * @param g
	 *            Graphics context.
	 */
	private void paintBackground(final Graphics g) {
		final int height = getHeight();
		final int width = getWidth();

		// Background
		g.setColor(getParent().isEnabled() ? NokiaLookAndFeel.getWhite()
				: NokiaLookAndFeel.getControl());
		// Get scroll pane
		final JScrollPane scroll = findScrollPane(this);
        final JComponent parent = (JComponent)getParent();
		final boolean isEdgeList = ComponentProperties.getBooleanProperty(
                parent, strings[4]);
		final boolean isEdgeScrollPane = ComponentProperties.getBooleanProperty(scroll,
                strings[3]);
		final Shape shape = createButtonShape(height, width, scroll, isEdgeList,
				isEdgeScrollPane);
		if (shape != null) {
			if (isVertical()) {
				// Background
				GradientUtil.paintVerticalGradient(this, g,
						strings[2], shape);
				if (NokiaLookAndFeel.abortFlag == 0) {
					return;
				}
			}
            GradientUtil.paintBackground(this, g, strings[5],
                    shape);
		}
	}

	/**
	 * Checks if corner component is visible.
	 * 
	 * @param scroll
	 *            Scroll pane.
	 * @return <code>true</code> if corner component is visible.
	 */
	private boolean isCornerVisible(final JScrollPane scroll) {
        JComponent corner = null;
		if (scroll != null) {
			corner = (JComponent) scroll
					.getClientProperty(strings[0]);
		}
		return corner != null && corner.getHeight() > 0 && corner.isVisible();
	}

	/**
	 * Creates the button shape.
	 * 
	 * @param height
	 *            Button height.
	 * @param width
	 *            Button width.
	 * @param scroll
	 *            Scroll pane.
	 * @param isEdgeList
	 *            Boolean property of the parent component.
	 * @param isEdgeScrollPane
	 *            Boolean property of the scroll pane.
	 * @return Button shape.
	 */
	private Shape createButtonShape(final int height, final int width,
			final JScrollPane scroll, final boolean isEdgeList,
			final boolean isEdgeScrollPane) {
		final boolean isCornerVisible = isCornerVisible(scroll);

		if ((getDirection() == NORTH && hasCornerBorder(scroll))
				|| ((getDirection() == SOUTH
						|| getDirection() == WEST
						|| getDirection() == EAST) && isCornerVisible)) {
			return new Rectangle2D.Double(0, 0, width, height);
		}

		if (isEdgeList) {
			if (getDirection() == NORTH) {
				return isEdgeScrollPane ? GraphicsUtil.createRoundedShape(this, 0, 0,
						width, height, arcSize, SOUTH,
						WEST) : new Rectangle2D.Double(0, 0,
						width, height - 1);
			} else if (getDirection() == SOUTH) {
				return isEdgeScrollPane ? new Rectangle2D.Double(
						0, 0, width, height) : GraphicsUtil
						.createRoundedShape(this, 0, -1, width + 1, height + 1,
								arcSize, NORTH, WEST);

            }
			return null;
		}
		return createBorderShape(width, height);
	}

	/**
	 * Paints the arrow icon.
	 * 
	 * @param g2
	 *            Graphics context.
	 */
	private void paintArrowIcon(final Graphics g2) {
		final int buttonSize = getWidth();
		final int arrowSize = buttonSize / 4;
		Color arrowColour = hoverColor;
		colour: {
			if (!isEnabled()) {
				arrowColour = disabledColor;
				if (NokiaLookAndFeel.abortFlag == 0) {
					break colour;
				}
			}

			if (getModel().isRollover()) {
	            arrowColour = LafDefaults.getRolloverColor();
			}
		}
		final ArrowIcon icon = new ArrowIcon(buttonSize, arrowSize, arrowColour,
				getDirection());
		icon.paintIcon(this, g2, 0, 0);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public Dimension getPreferredSize() {
		return new Dimension(17, 17);
	}

	/**
	 * Creates the border shape. If the scroll pane is using a 'plain'
	 * viewport border, only one corner is rounded.
	 * 
	 * @param width
	 *            Button width.
	 * @param height
	 *            Button height.
	 * 
	 * @return border shape.
	 */
	private Shape createBorderShape(final int width, final int height) {
		final boolean isPlain = usesPlainViewport(findScrollPane(this));
		final int direction = getDirection();
		if (direction == NORTH) {
			if (isPlain) {
				return GraphicsUtil.createRoundedShape(this, 1, 1, width - 1,
						height - 1, arcSize - 1, SOUTH);
			} else {
				return GraphicsUtil.createRoundedShape(this, 1, 1, width - 1,
						height - 1, arcSize - 1, WEST, SOUTH);
			}
		} else if (direction == SOUTH) {
			if (isPlain) {
				return GraphicsUtil.createRoundedShape(this, 1, 0, width - 1,
						height, arcSize, NORTH);
			} else {
				return GraphicsUtil.createRoundedShape(this, 1, 0, width - 1,
						height, arcSize, WEST, NORTH);
			}
		} else if (direction == EAST) {
			if (isPlain) {
				return GraphicsUtil.createRoundedShape(this, 0, 1, width, height - 1,
						arcSize, WEST);
			} else {
				return GraphicsUtil.createRoundedShape(this, 0, 1, width, height - 1,
						arcSize, WEST, NORTH);
			}
		} else {
			if (isPlain) {
				return GraphicsUtil.createRoundedShape(this, 0, 1, width, height - 1,
						arcSize, EAST);
			} else {
				return GraphicsUtil.createRoundedShape(this, 0, 1, width, height - 1,
						arcSize, EAST, NORTH);
			}
		}
	}

	private boolean isVertical() {
		return getDirection() == NORTH || getDirection() == SOUTH;
	}

	private boolean hasCornerBorder(final JScrollPane scroll) {
		return scroll != null && GraphicsUtil.isVisible(
						scroll.getCorner(strings[6]));
	}

	/**
	 * Find the enclosing scroll pane.
	 * 
	 * @param parent
	 *            Component
	 * @return scroll pane, or <code>null</code> if there is none
	 */
	private JScrollPane findScrollPane(final Component parent) {
		final Container p2 = parent.getParent().getParent();
		if (p2 instanceof JScrollPane) {
			return (JScrollPane) p2;
		}
		return null;
	}

	/**
	 * Check if scroll pane is using 'plain' viewport border.
	 * 
	 * @param scroll
	 *            Scroll pane.
	 * @return <code>true</code> if plain viewport border.
	 */
	private boolean usesPlainViewport(final JScrollPane scroll) {
		if (ComponentProperties.getBooleanProperty((JComponent) getParent(),
                strings[1])) {
			return false;
		}
		if (scroll != null) {
			final Border b = scroll.getViewportBorder();
			if (b == null) {
				return true;
			}
			final Insets i = b.getBorderInsets(scroll);
			if (b instanceof EmptyBorder) {
				return true;
			}
			if (getDirection() == SOUTH) {
				if ((scroll.getViewport().getView() instanceof JTable)) {
					return false;
				}
				if (GraphicsUtil.isVisible(scroll
						.getVerticalScrollBar())
						&& scroll.getViewportBorder() != null
						&& scroll.getViewportBorder()
								.getBorderInsets(scroll).left > 0) {
					return false;
				}
				return i.bottom == 0;
			} else {
				return i.equals(new Insets(0, 0, 0, 0));
			}
		}
		return false;
	}

	private class ScrollBorder extends AbstractBorder {
		private static final int OUTSIDE_OFFSET = 1000;
		private static final String[] strings = { decode(""), decode(""),
				decode(""), decode(""), decode(""), decode(""), decode(""),
				decode("") };

		/**
		 * Decodes an obfuscated string constant.
		 * 
		 * @param encoded
		 *            Encoded string.
		 * @return Decoded string.
		 */
		private static String decode(final String encoded) {
			final char[] chars = encoded.toCharArray();
			for (int i = 0; i < chars.length; i++) {
				final int key;
				switch (i % 5) {
				case 0:
					key = 95;
					break;
				case 1:
					key = 101;
					break;
				case 2:
					key = 94;
					break;
				case 3:
					key = 47;
					break;
				default:
					key = 5;
					break;
				}
				chars[i] = (char) (chars[i] ^ key);
			}
			return new String(chars).intern();
		}

		@Override
		public Insets getBorderInsets(final Component c, final Insets i) {
			final int flowFlag = NokiaLookAndFeel.abortFlag;
		    i.top = i.left = i.bottom = i.right = 1;
		    if (getDirection() == NORTH) {
		        i.top = 2;
		        if (flowFlag == 0) {
		            return i;
		        }
		        
		    }
		    if (getDirection() == SOUTH) {
		        i.bottom = 2;
		        if (flowFlag == 0) {
		            return i;
		        }
		        
		    }
		    if (getDirection() == NORTH_EAST) {
		        i.left = 2;
		        if (flowFlag == 0) {
		            return i;
		        }
		        
		    }
		    i.right = 2;
			return i;
		}

		@Override
		public Insets getBorderInsets(final Component c) {
			return getBorderInsets(c, EMPTY_INSETS);
		}

		@Override
		public void paintBorder(final java.awt.Component c, Graphics g,
				int x, int y, int width, int height) {
			final int flowFlag = NokiaLookAndFeel.abortFlag;
		    g.translate(x, y);
		    final Object state = GraphicsUtil.saveRenderingState(g);
		    final Color oldColour = g.getColor();
		    final Color borderColor = UIManager
                    .getColor(strings[7]);

		    final JScrollPane scroll = findScrollPane(c);
		    final boolean isTable = scroll != null
		            && scroll.getViewport().getView() instanceof JTable;

		    final boolean hasFocus = ComponentProperties.getBooleanProperty(
                    (JComponent) getParent(), strings[6]);

		    Color topColor = isTable ? GraphicsUtil.getBorderColor(scroll)
		            : borderColor;

		    g.setColor(borderColor);
		    if (hasFocus) {
		        topColor = NokiaLookAndFeel.getFocusColor();
		    }

		    // Plain border
		    final boolean isPlain = usesPlainViewport(scroll);

		    final Graphics2D g2 = (Graphics2D) g;

		    final RectangularShape rect = new RoundRectangle2D.Double(x, y,
		            width, height, arcSize, arcSize);

		    if (getDirection() == NORTH) {
		        paintTopEdge(c, g2, width, height, rect, borderColor,
		                scroll, topColor, hasFocus, isPlain);
		        if (flowFlag == 0) {
		            g.translate(-x, -y);
		            g.setColor(oldColour);
		            GraphicsUtil.restoreRenderingState(g, state);
		            return;
		        }
		        
                WidgetConfig.paintCount++;
            }

			if (getDirection() == SOUTH) {
				paintFocusEdges(c, g2, width, height, rect, borderColor,
						scroll, isTable, topColor, hasFocus, isPlain);
				if (flowFlag == 0) {
					g.translate(-x, -y);
					g.setColor(oldColour);
					GraphicsUtil.restoreRenderingState(g, state);
					return;
				}
				
			}

			if (getDirection() == EAST) {
				paintBottomEdge(g2, scroll, width, height, rect, borderColor,
						topColor, isPlain);
				if (flowFlag == 0) {
					g.translate(-x, -y);
					g.setColor(oldColour);
					GraphicsUtil.restoreRenderingState(g, state);
					return;
				}
			}

			if (getDirection() == WEST) {
				paintRightEdge(g2, scroll, width, height, rect, borderColor,
						topColor, isPlain);
			}
			g.translate(-x, -y);
			g.setColor(oldColour);
			GraphicsUtil.restoreRenderingState(g, state);
		}

		/**
		 * Paint top edge.
		 * 
		 * @param c
		 *            Component.
		 * @param g2
		 *            Graphics2D.
		 * @param width
		 *            Width.
		 * @param height
		 *            Height.
		 * @param rect
		 *            Shape.
		 * @param borderColor
		 *            Border color.
		 * @param scroll
		 *            Scroll pane.
		 * @param topColor
		 *            Top color.
		 * @param hasFocus
		 *            Has focus.
		 * @param isPlain
		 *            Is plain border.
		 */
		private void paintTopEdge(final Component c, final Graphics2D g2,
				final int width, final int height,
				final RectangularShape rect, final Color borderColor,
				final JScrollPane scroll, final Color topColor,
				final boolean hasFocus, final boolean isPlain) {

			final int flowFlag = NokiaLookAndFeel.abortFlag;
		    g2.setColor(borderColor);

		    if (hasFocus) {
		        paintLeftEdge(g2, scroll, width, height, topColor);
		        if (flowFlag == 0) {
		            return;
		        }
		    }

		    if (hasCornerBorder(scroll)) {
		        paintViewportEdge(g2, width, height, rect);
		        if (flowFlag != 0) {
		            paintInnerEdge(c, g2, width, height, rect, isPlain);
		        }
		    } else {
		        paintInnerEdge(c, g2, width, height, rect, isPlain);
		    }
		    
		    g2.setColor(topColor);
		}

		/**
		 * Paint left edge.
		 * 
		 * @param g2
		 *            Graphics2D.
		 * @param scroll
		 *            Scroll pane.
		 * @param width
		 *            Width.
		 * @param height
		 *            Height.
		 * @param fillColor
		 *            Color of the remaining edges.
		 */
		private void paintLeftEdge(final Graphics2D g2,
				final JScrollPane scroll, final int width, final int height, final Color fillColor) {
			g2.drawLine(0, 0, 0, height - 1);
			g2.setColor(fillColor);
			final boolean isPlain = ComponentProperties.getBooleanProperty(
					scroll, strings[1]);
			if (isPlain) {
				g2.draw(GraphicsUtil.createRoundedShape(ArrowButton.this, -1, 0,
						width + 1, height + 1, arcSize, SOUTH,
						WEST));
				if (NokiaLookAndFeel.abortFlag == 0) {
					return;
				}
			}
			g2.drawLine(width - 1, 0, width - 1, height - 1);
			g2.drawLine(0, 0, width - 1, 0);
		}

		/**
		 * Paint viewport edge.
		 * 
		 * @param g2
		 *            Graphics2D.
		 * @param width
		 *            Width.
		 * @param height
		 *            Height.
		 * @param rect
		 *            Shape.
		 */
		private void paintViewportEdge(final Graphics2D g2, final int width,
				final int height, final RectangularShape rect) {
			rect.setFrame(-OUTSIDE_OFFSET, -OUTSIDE_OFFSET,
					OUTSIDE_OFFSET + width - 1, OUTSIDE_OFFSET * 2 + height);
			final Color oldColor = g2.getColor();
			g2.setColor(UIManager.getColor(strings[2]));
			g2.draw(rect);
			g2.drawLine(0, 0, 0, height - 1);
			g2.setColor(oldColor);
		}

		/**
		 * Paint inner edge.
		 * 
		 * @param c
		 *            Component.
		 * @param g2
		 *            Graphics2D.
		 * @param width
		 *            Width.
		 * @param height
		 *            Height.
		 * @param rect
		 *            Shape.
		 * @param isPlain
		 *            Is plain border.
		 */
		private void paintInnerEdge(final Component c, final Graphics2D g2,
				final int width, final int height, final RectangularShape rect, final boolean isPlain) {
			if (isPlain) {
				rect.setFrame(0, 0, width - 1, height + OUTSIDE_OFFSET);
				g2.draw(rect);
				if (NokiaLookAndFeel.abortFlag == 0) {
					return;
				}
			}
            final Shape shape = GraphicsUtil.createRoundedShape((JComponent) c,
					0, 0, ArrowButton.this.getWidth(),
					ArrowButton.this.getHeight() + 1, arcSize, WEST,
					SOUTH);
            GradientUtil.paintGradient((JComponent) c, g2,
                    strings[0], shape);
			g2.drawLine(0, 1, 0, height - 1);
		}

		/**
		 * Paint scroll bar edges of the bottom button.
		 * 
		 * @param c
		 *            Component.
		 * @param g2
		 *            Graphics2D.
		 * @param width
		 *            Width.
		 * @param height
		 *            Height.
		 * @param rect
		 *            Shape.
		 * @param borderColor
		 *            Border color.
		 * @param scroll
		 *            Scroll pane.
		 * @param isTable
		 *            True if the scroll pane shows a table.
		 * @param topColor
		 *            Top color.
		 * @param hasFocus
		 *            Has focus.
		 * @param isPlain
		 *            Is plain border.
		 */
		private void paintFocusEdges(final java.awt.Component c,
				final Graphics2D g2, final int width, final int height,
				final RectangularShape rect, final Color borderColor,
				final JScrollPane scroll, final boolean isTable,
				final Color topColor, final boolean hasFocus, final boolean isPlain) {
			final int flowFlag = NokiaLookAndFeel.abortFlag;
		    final Color[] gradientColor = (Color[])UIManager
                    .get(strings[5]);
		    Shape focusRect = GraphicsUtil.createRoundedShape(
		            (JComponent) c, 0, -1, ArrowButton.this.getWidth(),
		            ArrowButton.this.getHeight() + 1, arcSize, WEST, NORTH);
		    if (isCornerVisible(scroll)) {
		        focusRect = new Rectangle2D.Double(0, -1, ArrowButton.this
		                .getWidth() - 1, ArrowButton.this.getHeight());
		    }

		    edges: {
			    if (isPlain) {
			        rect.setFrame(0, -OUTSIDE_OFFSET, width - 1, height
			                + OUTSIDE_OFFSET - 1);

			        g2.setColor(topColor);
			        g2.draw(rect);
			        if (flowFlag == 0) {
			            break edges;
			        }
			    }

			    if (isTable) {
			        g2.setColor(GraphicsUtil.getBorderColor(scroll));
			        g2.draw(focusRect);
			        if (flowFlag == 0) {
			            break edges;
			        }
			    }

			    if (hasFocus) {
			        g2.setColor(NokiaLookAndFeel.getFocusColor());
			        final boolean isListEdge = ComponentProperties.getBooleanProperty(
	                        scroll, strings[4]);
			        if (isListEdge) {
			            focusRect = new Rectangle2D.Double(-1, -1, width,
			                    height);
			        }
			        g2.draw(focusRect);
			        if (flowFlag != 0) {
				        GradientUtil
	                            .paintGradient(
	                                    (JComponent) c,
	                                    g2,
	                                    new Color[] {
											UIManager
	                                                .getColor(strings[3]),
	                                        gradientColor[1] }, focusRect);
			        }
			    } else {
	                GradientUtil
	                        .paintGradient(
	                                (JComponent) c,
	                                g2,
	                                new Color[] {
											UIManager
	                                                .getColor(strings[3]),
	                                        gradientColor[1] }, focusRect);
			    }
		    }
		    g2.setColor(borderColor);
		    if (!isPlain) {
		        g2.drawLine(0, 0, 0, height - 2);
		    }
		}

		/**
		 * Paint bottom edge.
		 * 
		 * @param g2
		 *            Graphics2D.
		 * @param scroll
		 *            Scroll pane.
		 * @param width
		 *            Width.
		 * @param height
		 *            Height.
		 * @param rect
		 *            Shape.
		 * @param borderColor
		 *            Border color.
		 * @param topColor
		 *            Top color.
		 * @param isPlain
		 *            Is plain border.
		 */
		private void paintBottomEdge(final Graphics2D g2,
				final JScrollPane scroll, final int width, final int height,
				final RectangularShape rect, final Color borderColor,
				final Color topColor, final boolean isPlain) {
			g2.setColor(topColor);
			// Paint a plain rectangle if corner component is visible
			if (isCornerVisible(scroll)) {
				g2.drawRect(-1, 0, ArrowButton.this.getWidth(),
						ArrowButton.this.getHeight() - 1);
				return;
			}

			final int i = isPlain ? 0 : OUTSIDE_OFFSET;
			rect.setFrame(-OUTSIDE_OFFSET, -i, OUTSIDE_OFFSET + width
					- 1, height + i - 1);
			g2.draw(rect);
			if (!isPlain) {
				g2.setColor(borderColor);
				g2.drawLine(0, 0, width - 2, 0);
			}
		}

		/**
		 * Paint right edge.
		 * 
		 * @param g2
		 *            Graphics2D.
		 * @param scroll
		 *            Scroll pane.
		 * @param width
		 *            Width.
		 * @param height
		 *            Height.
		 * @param rect
		 *            Shape.
		 * @param borderColor
		 *            Border color.
		 * @param topColor
		 *            Top color.
		 * @param isPlain
		 *            Is plain border.
		 */
		private void paintRightEdge(final Graphics2D g2,
				final JScrollPane scroll, final int width, final int height,
				final RectangularShape rect, final Color borderColor,
				final Color topColor, final boolean isPlain) {
			g2.setColor(topColor);
			if (isCornerVisible(scroll)) {
				g2.drawRect(0, 0, ArrowButton.this.getWidth(),
						ArrowButton.this.getHeight() - 1);
				return;
			}

			final int i = isPlain ? 0 : OUTSIDE_OFFSET;
			rect
					.setFrame(0, -i, width + OUTSIDE_OFFSET, height + i
							- 1);
			g2.draw(rect);

			if (!isPlain) {
				g2.setColor(borderColor);
				g2.drawLine(1, 0, width - 1, 0);
			}
		}
	}

}
