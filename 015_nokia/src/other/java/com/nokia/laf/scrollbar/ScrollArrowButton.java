/*
 * Paints a Metal scroll-bar arrow button in three layers: a gradient-filled background shape, the
 * arrow icon, and a border whose outline depends on the arrow direction. The shapes depend on the
 * JScrollPane two containers above the button: whether a corner component shows, whether its
 * viewport border counts as flat, whether it holds a JTable, and flags set on the parent scroll
 * bar or the pane. Colors and gradient names come from UIManager keys built once in static
 * initialisers. Many branches stop early when ScrollBarConfig.mode is 0 and otherwise go on to
 * draw more layers.
 */
package com.nokia.laf.scrollbar;

import com.nokia.laf.LafDefaults;
import com.nokia.laf.NokiaLookAndFeel;
import com.nokia.laf.util.GraphicsUtils;
import com.nokia.laf.util.ShapePainter;
import com.nokia.widgets.icons.ArrowIcon;
import com.nokia.widgets.InstanceCounter;
import com.nokia.widgets.util.ComponentFlags;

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

public final class ScrollArrowButton extends MetalScrollButton {

	/**
	 * Looked up by index throughout, so the order of entries matters: 0 and 1 are corner keys, 2
	 * is a scroll-pane flag, 3 and 4 are gradient names, and 5 and 6 are flags on the parent
	 * scroll bar.
	 */
	private static final String[] KEYS = {
			decodeKey(""), decodeKey(""), decodeKey(""), decodeKey(""),
			decodeKey(""), decodeKey(""), decodeKey("")
	};
	private static final String[] BORDER_KEYS = {
			decodeBorderKey(""), decodeBorderKey(""), decodeBorderKey(""), decodeBorderKey(""),
			decodeBorderKey(""), decodeBorderKey(""), decodeBorderKey(""), decodeBorderKey("")
	};
	/**
	 * Resolved once when the class loads, so later changes to UIManager defaults do not reach
	 * these two colors or the corner arc.
	 */
	private static Color defaultColor;
	private static Color disabledColor;
	private static int cornerArc = LafDefaults.getCornerArc();

	static {
		defaultColor = UIManager.getColor(decodeKey(""));
		disabledColor = UIManager.getColor(decodeKey(""));
	}
	
    /**
     * width goes to MetalScrollButton as the button width. The button is not opaque because paint
     * fills only a shape, so pixels outside that shape are left to the parent.
     */
    public ScrollArrowButton(int direction, int width) {
        super(direction, width, true);
        setBorder(new ScrollArrowBorder());
        setOpaque(false);
    }

    /**
     * decodeKey and decodeBorderKey differ only in the five key values passed to decode.
     */
    private static String decodeKey(String encoded) {
        return decode(encoded, 124, 71, 7, 36, 124);
    }

    private static String decodeBorderKey(String encoded) {
        return decode(encoded, 20, 87, 17, 64, 121);
    }

    // XORs each character with a five-step repeating key and interns the result
    private static String decode(String encoded, int k0, int k1, int k2, int k3, int k4) {
        char[] chars = encoded.toCharArray();
        // pos % 5 picks the key for each character, so position 7 uses k2 and position 10 starts
        // again at k0.
        for (int pos = 0; pos < chars.length; pos++) {
            int key;
            switch (pos % 5) {
                case 0:
                    key = k0;
                    break;
                case 1:
                    key = k1;
                    break;
                case 2:
                    key = k2;
                    break;
                case 3:
                    key = k3;
                    break;
                default:
                    key = k4;
                    break;
            }
            chars[pos] = (char) (chars[pos] ^ key);
        }
        return new String(chars).intern();
    }

    /**
     * Replaces the inherited painting. The background goes first, the icon over it, and the border
     * last so the outline stays on top; the saved rendering state is restored afterwards.
     */
    public void paint(Graphics g) {
    	Object stateBeforePainting = GraphicsUtils.saveRenderingState(g);
        paintBackground(g);
        paintArrowIcon(g);
        paintBorder(g);
        GraphicsUtils.restoreRenderingState(g, stateBeforePainting);
    }

    private void paintBackground(Graphics g) {
        int i = getHeight();
        int j = getWidth();
        // The fill color follows the parent scroll bar's enabled state, not the button's own.
        g.setColor(((Component) (getParent())).isEnabled() ? NokiaLookAndFeel.getWhite() : NokiaLookAndFeel.getControl());
        JScrollPane scrollPane = findScrollPane(this);
        // Height is passed before width. The first flag is KEYS[5] on the scroll bar and the
        // second is KEYS[2] on the pane; the pane may be null here.
        Shape shape = getBorderShape(i, j, scrollPane, ComponentFlags.isSet((JComponent)getParent(),KEYS[5]), ComponentFlags.isSet(scrollPane, KEYS[2]));
        if(shape != null) {
	        // NORTH and SOUTH buttons get a vertical gradient. In mode 0 they stop there; in other
	        // modes a horizontal gradient is drawn over the same shape. EAST and WEST get only the
	        // horizontal one.
	        if (isVertical()) {
	        	ShapePainter.fillVerticalGradient(this, g, KEYS[3], shape);
	        	if(ScrollBarConfig.mode == 0) {
	        		return;
	        	}	
	        }
	        ShapePainter.fillHorizontalGradient(this, g, KEYS[4], shape);
        }
    }

    /**
     * True only when the pane has a KEYS[0] client property holding a visible component with
     * positive height; a null pane or a missing property gives false.
     */
    private boolean isCornerVisible(JScrollPane sp) {
			JComponent corner = null;
			if(sp != null) corner = (JComponent)sp.getClientProperty(KEYS[0]);
			return (corner != null && corner.getHeight() > 0 && corner.isVisible());
	}

	/**
	 * The whole button becomes a plain rectangle in two cases: a NORTH arrow with a displayed pane
	 * corner, or an EAST, SOUTH or WEST arrow with the KEYS[0] corner visible. With flag set, only
	 * NORTH and SOUTH get a shape and every other direction returns null, so no background is
	 * filled. Without flag, getArrowShape takes width first.
	 */
	private Shape getBorderShape(int i, int j, JScrollPane scrollPane, boolean flag, boolean flag1) {
        boolean cornerOnTable = isCornerVisible(scrollPane);
        if((getDirection() == 1 && hasCorner(scrollPane)) || ((getDirection() == 5 || getDirection() == 7 || getDirection() == 3) && cornerOnTable)) {
        	return new Rectangle2D.Double(0,0,j,i);
        } else
        	if(flag) {
	            if(getDirection() == 1) {
	            	return flag1 ? GraphicsUtils.createRoundRect(this,0,0,j,i, cornerArc, 5, 7) :
	                    new Rectangle2D.Double(0, 0, j, i - 1);
	            } else if(getDirection() == 5) {
	            	return flag1 ? new Rectangle2D.Double(0, 0, j, i) :
	                    GraphicsUtils.createRoundRect(this, 0, -1, j + 1, i + 1, cornerArc, 1, 7);
	            }
        	} else {
                return getArrowShape(j, i);
            }
        return null;
    }

    /**
     * The icon spans the full width with a quarter of it as the second size; a 17-pixel button
     * gives 17 and 4.
     */
    private void paintArrowIcon(Graphics g) {
        int i = getWidth();
        int j = i / 4;
        Color color = defaultColor;
        chooseColor: {
	        if(!isEnabled()) {
	        	color = disabledColor;
	        	// In mode 0 a disabled arrow keeps disabledColor. In other modes rollover still
	        	// overrides it.
	        	if(ScrollBarConfig.mode == 0) {
	        		break chooseColor;
	        	}	
	        }	
	        if (getModel().isRollover()) {
	            color = LafDefaults.getRolloverColor();
	        }
        }
        ArrowIcon icon = new ArrowIcon(i, j, color, getDirection());
        icon.paintIcon(this, g, 0, 0);
    }

    /**
     * Always 17 by 17, whatever width was passed to the constructor.
     */
    public Dimension getPreferredSize() {
    	return new Dimension(17,17);
    }

    /**
     * i is width and j is height here. Each direction shifts its shape by one pixel away from a
     * chosen side. A flat viewport yields an open rounded shape, otherwise a closed one. The
     * diagonal directions and any unknown value share the default case.
     */
    private Shape getArrowShape(int i, int j) {
    	JScrollPane scrollPane = findScrollPane(this);
        boolean flag = hasFlatViewport(scrollPane);
        switch (getDirection()) {
            case 3: // '\003'
                return flag ? GraphicsUtils.createOpenRoundRect(this, 0, 1, i , j - 1, cornerArc, 7) 
                        : GraphicsUtils.createRoundRect(this, 0, 1, i, j - 1, cornerArc, 7, 1);

            case 5: // '\005'
                return flag ? GraphicsUtils.createOpenRoundRect(this, 1, 0, i - 1, j, cornerArc, 1) 
                		: GraphicsUtils.createRoundRect(this, 1, 0, i - 1, j, cornerArc, 7, 1);

            case 1: // '\001'
                return flag ? GraphicsUtils.createOpenRoundRect(this, 1, 1, i - 1, j - 1, cornerArc - 1, 5) 
                		: GraphicsUtils.createRoundRect(this, 1, 1, i - 1, j - 1, cornerArc - 1, 7, 5);

            case 2: // '\002'
            case 4: // '\004'
            case 6: // '\006'
            default:
                return flag ? GraphicsUtils.createOpenRoundRect(this, 0, 1, i, j - 1, cornerArc, 3) 
                		: GraphicsUtils.createRoundRect(this, 0, 1, i, j - 1, cornerArc, 3, 1);
        }
    }

    /**
     * True only for NORTH (1) and SOUTH (5).
     */
    private boolean isVertical() {
        return getDirection() == 1 || getDirection() == 5;
    }

    /**
     * The corner must exist and pass GraphicsUtils.isDisplayed; a null pane means no corner.
     */
    private boolean hasCorner(JScrollPane scrollPane) {
      if (scrollPane != null) {
    	Component corner = scrollPane.getCorner(KEYS[1]);
        return GraphicsUtils.isDisplayed(corner);
      }	
      return false;
    }

    /**
     * Assumes the button sits in a scroll bar placed directly in the JScrollPane. The button must
     * have a parent, because getParent().getParent() is dereferenced; any other grandparent gives
     * null.
     */
    private JScrollPane findScrollPane(Component component) {
        Container parent = component.getParent().getParent();
        if (parent instanceof JScrollPane) {
            return (JScrollPane)parent;
        } else {
            return null;
        }
    }

    /**
     * Tests in order. If the parent carries KEYS[6], the answer is false. A missing pane gives
     * false, and a null or EmptyBorder viewport border gives true. For SOUTH, a JTable view gives
     * false, as does a displayed vertical bar with a positive left inset; otherwise the bottom
     * inset must be 0. Any other direction needs all insets zero, so a border with insets 1,1,1,1
     * gives false.
     */
    private boolean hasFlatViewport(JScrollPane scrollPane) {
    	boolean hasFlatViewport = false;
    	boolean isSearchbarButton = ComponentFlags.isSet((JComponent)getParent(),KEYS[6]);
    	if (isSearchbarButton) {
    		hasFlatViewport = false;
    	} else {
	    	if (scrollPane != null) {
	    		Border border = scrollPane.getViewportBorder();
	    		if(border == null) 
	    			return true;
	    		Insets insets = border.getBorderInsets(scrollPane);
	    		if(border instanceof EmptyBorder) 
	    			hasFlatViewport = true;
	    		else
	    			if (getDirection() == 5) {
	    				if(scrollPane.getViewport().getView() instanceof JTable) {
	    					hasFlatViewport = false;
	    				} else if (GraphicsUtils.isDisplayed(scrollPane.getVerticalScrollBar()) 
	    						&& scrollPane.getViewportBorder() != null 
	    						&& scrollPane.getViewportBorder().getBorderInsets(scrollPane).left > 0) {
	    					hasFlatViewport = false;
	    				} else {
	    					hasFlatViewport = (insets.bottom == 0);
	    				}
	    			} else {
	    				hasFlatViewport = insets.equals(new Insets(0, 0, 0, 0));
	    			}
	    	}
    	}
       return hasFlatViewport;
    }
    
    /**
     * An inner class so it can read the outer button's direction, size and helpers.
     */
    private class ScrollArrowBorder extends AbstractBorder{

		/**
		 * Frames are pushed this far past the button's edges so their rounded corners fall outside
		 * the painted area and only the straight sides show.
		 */
		private static final int OFFSET = 1000;
        
        /**
         * Every side starts at 1, and the first matching direction widens one side to 2. In mode 0
         * that is the result; otherwise execution falls through and the right side also becomes 2.
         * For example, NORTH outside mode 0 gives top 2, right 2, left and bottom 1.
         */
        public Insets getBorderInsets(Component component, Insets insets) {
        	int mode = ScrollBarConfig.mode;
			insets.top = 1;
			insets.left = 1;
			insets.bottom = 1;
			insets.right = 1;
			if(getDirection() == 1) {
				insets.top = 2;
				if(mode == 0) {
					return insets;
				}
			}	
			if(getDirection() == 5) {
				insets.bottom = 2;
				if(mode == 0) {
					return insets;
				}
			}	
			if(getDirection() == 2) {
				insets.left = 2;
				if(mode == 0) {
					return insets;
				}
			}
			insets.right = 2;
			return insets;
        }
        
        public Insets getBorderInsets(Component component)
        {
            return getBorderInsets(component, new Insets(0, 0, 0, 0));
        }

        /**
         * i and j are the origin and k and l the size. Every exit path undoes the translation, the
         * color and the saved rendering state in the same order.
         */
        public void paintBorder(Component component, Graphics g, int i, int j, int k, int l) {
        	
        	int mode = ScrollBarConfig.mode;
        	
        	g.translate(i, j);
        	Object stateBeforePainting = GraphicsUtils.saveRenderingState(g);
        	
        	Color c = g.getColor();
			Color background = UIManager.getColor(BORDER_KEYS[6]);
			
			JScrollPane scrollPane = ScrollArrowButton.this.findScrollPane(component);
	         boolean isTable = false;
	         if(scrollPane != null) {
	         	if(scrollPane.getViewport().getView() instanceof javax.swing.JTable) {
	         		isTable = true;
	         	}	
	         }
			
			// The focus color is the table border color when the view is a JTable and the
			// background color otherwise. A scroll bar carrying the BORDER_KEYS[5] flag always
			// uses the look and feel's focus color instead.
			boolean focused = ComponentFlags.isSet(((JComponent) getParent()), BORDER_KEYS[5]);
			Color focusColor = isTable ? GraphicsUtils.getTableBorderColor(scrollPane) : background;
			
			g.setColor(background);
			
			if(focused) {
				focusColor = NokiaLookAndFeel.getFocusColor();
			}
	        
	        boolean hasFlatViewport = hasFlatViewport(scrollPane);
	        
	        Graphics2D g2d = (Graphics2D)g;
	        RoundRectangle2D.Double rrect = new RoundRectangle2D.Double(i, j, k, l, cornerArc, cornerArc);
	        // The direction never changes, so at most one of these branches runs. The mode-0
	        // returns only end that call early.
	        if(getDirection() == 1) {
	        	paintTopBorder(component, g2d, k, l, rrect, background, scrollPane, focusColor, focused, hasFlatViewport);
	        	if(mode == 0) {
	        		g.translate(-i,-j);
	    			g.setColor(c);
	    			GraphicsUtils.restoreRenderingState(g, stateBeforePainting);
	        		return;
	        	}
	        	InstanceCounter.count++;
	        } 
	        if(getDirection() == 5) {
	        	paintFullBorder(component, g2d, k, l, rrect, background, scrollPane, isTable, focusColor, focused, hasFlatViewport);
	        	if(mode == 0) {
	        		g.translate(-i,-j);
	    			g.setColor(c);
	    			GraphicsUtils.restoreRenderingState(g, stateBeforePainting);
	        		return;
	        	}
	        }
	        if(getDirection() == 3) {
	        	paintLeftBorder(g2d, scrollPane, k, l, rrect, background, focusColor, hasFlatViewport);
	        	if(mode == 0) {
	        		g.translate(-i,-j);
	    			g.setColor(c);
	    			GraphicsUtils.restoreRenderingState(g, stateBeforePainting);
	        		return;
	        	}
	        } 
	        if(getDirection() == 7) {
	        	paintRightBorder(g2d, scrollPane, k, l, rrect, background, focusColor, hasFlatViewport);
	        }
	        
			g.translate(-i,-j);
			g.setColor(c);
			
			GraphicsUtils.restoreRenderingState(g, stateBeforePainting);
		}

		/**
		 * A visible corner gives a plain rectangle. Otherwise the right edge and, when the
		 * viewport is not flat, the top edge are pushed off-area, and the top line is then painted
		 * over with the background.
		 */
		private void paintRightBorder(Graphics2D g2d, JScrollPane scrollPane, int i, int j, RectangularShape rrect, Color background, Color focusColor, boolean hasFlatViewport) {
			g2d.setColor(focusColor);
			if(isCornerVisible(scrollPane)) {
	        	g2d.drawRect(0, 0, getWidth(), getHeight() - 1);
	        	return;
	        }
			int offset = getOffset(hasFlatViewport);
			rrect.setFrame(0, -offset, i + OFFSET, j - 1 + offset);
	        g2d.draw(rrect);
	        if(!hasFlatViewport) {
	        	g2d.setColor(background);
	        	g2d.drawLine(1,0, i - 1,0);
	        }	
		}

		/**
		 * Mirrors paintRightBorder with the left edge pushed off-area; the rectangle starts at x =
		 * -1 so its left side falls outside.
		 */
		private void paintLeftBorder(Graphics2D g2d, JScrollPane scrollPane, int i, int j, RectangularShape rrect, Color background, Color focusColor, boolean hasFlatViewport) {
			g2d.setColor(focusColor);
			
			if(isCornerVisible(scrollPane)) {
	        	g2d.drawRect(-1, 0, getWidth(), getHeight() - 1);
	        	return;
	        }
			int offset = getOffset(hasFlatViewport);
			rrect.setFrame(-OFFSET,-offset, i -1 + OFFSET, j - 1 + offset);
	        g2d.draw(rrect);
	        if(!hasFlatViewport) {
	        	g2d.setColor(background);
	        	g2d.drawLine(0,0, i - 2,0);
	        }	
		}

		/**
		 * Flat viewports keep the top edge in view (0); others hide it (OFFSET).
		 */
		private int getOffset(boolean hasFlatViewport) {
			int offset; 
				offset = hasFlatViewport ? 0 : OFFSET;
			return offset;
		}

		/**
		 * When focused, the inner edge is drawn first and mode 0 stops there. A displayed corner
		 * adds the outer frame, and the bottom border is added after it outside mode 0; without a
		 * corner only the bottom border is drawn.
		 */
		private void paintTopBorder(Component component, Graphics2D g2d, int i, int j, RectangularShape rrect, Color background, JScrollPane scrollPane, Color focusColor, boolean focused, boolean hasFlatViewport) {
			int mode = ScrollBarConfig.mode;
			
			g2d.setColor(background);
	         
	        if(focused) {
	        	paintInnerEdge(g2d, scrollPane, i, j, focusColor);
	        	if(mode == 0) {
	        		return;
	        	}	
	        }
	        
	        if(hasCorner(scrollPane)) {
	        	paintOuterFrame(g2d, i, j, rrect);
	        	if(mode != 0) {
	        		paintBottomBorder(component, g2d,i,j,rrect, hasFlatViewport);
	        	}	
	        } else {
	        	paintBottomBorder(component, g2d,i,j,rrect, hasFlatViewport);
	        }
	        g2d.setColor(focusColor);
		}

		/**
		 * Draws up to three outlines: the flat-viewport frame, the table outline, and then the
		 * focus outline or gradient. In mode 0 the first one that applies ends the drawing;
		 * otherwise each applicable one is drawn in turn. The BORDER_KEYS[3] value must be a Color
		 * array with at least two entries.
		 */
		private void paintFullBorder(Component component, Graphics2D g2d, int i, int j, RectangularShape rrect, Color background, JScrollPane scrollPane, boolean isTable, Color focusColor, boolean isSBFocused, boolean hasFlatViewport) {
			int mode = ScrollBarConfig.mode;

			Color aqua[] = (Color[])UIManager.get(BORDER_KEYS[3]);
			
			Shape innerRRect;
			innerRRect = GraphicsUtils.createRoundRect(
                ((JComponent) (component)), 
                0, -1, getWidth(), getHeight() + 1, cornerArc, 7, 1);
			// A visible corner swaps the rounded outline for a plain rectangle one pixel wider at
			// the top.
			if(isCornerVisible(scrollPane))
				innerRRect = new Rectangle2D.Double(0,-1,getWidth() - 1, getHeight());
		
	        paint: {
	        	if(hasFlatViewport) {
		        	rrect.setFrame(0,-OFFSET,i-1, j+OFFSET-1);
		        	g2d.setColor(focusColor);
		        	g2d.draw(rrect);
		        	if(mode == 0) {
		        		break paint;
					}
	        	}
	        	if(isTable) {
		        	g2d.setColor(GraphicsUtils.getTableBorderColor(scrollPane));
		        	g2d.draw(innerRRect);
		        	if(mode == 0) {
		        		break paint;
					}	
	        	}
	        	if(isSBFocused) {
	        		g2d.setColor(NokiaLookAndFeel.getFocusColor());
	        		
	        		// With BORDER_KEYS[2] set on the pane, the focus outline becomes a rectangle
	        		// shifted one pixel up and left.
	        		if(ComponentFlags.isSet(scrollPane, BORDER_KEYS[2])) {
	        			innerRRect = new Rectangle2D.Double(-1,-1,i,j);
	        		}
	        		g2d.draw(innerRRect);
	        	
		        	if(mode != 0)	ShapePainter.drawGradientColors((JComponent) component, g2d, new Color[]{UIManager.getColor(BORDER_KEYS[4]), aqua[1]}, innerRRect);
	        	} else
	        		ShapePainter.drawGradientColors((JComponent) component, g2d, new Color[]{UIManager.getColor(BORDER_KEYS[4]), aqua[1]}, innerRRect);
	        }
			
	        // A non-flat viewport gets its left edge painted over in the background color,
	        // stopping two pixels above the bottom.
	        g2d.setColor(background);
			if(!hasFlatViewport)
				g2d.drawLine(0, 0, 0, j-1-1);
		}

		/**
		 * A flat viewport first gets a frame whose bottom is pushed off-area, and mode 0 stops
		 * there. Otherwise a rounded gradient outline one pixel taller than the button is drawn,
		 * followed by a left line from y = 1.
		 */
		private void paintBottomBorder(Component component, Graphics2D g2d, int i, int j, RectangularShape rrect, boolean hasFlatViewport) {
			int offset = OFFSET;
	        if(hasFlatViewport) {
	        	rrect.setFrame(0, 0, i - 1, j + offset); 
	        	g2d.draw(rrect);
	        	if(ScrollBarConfig.mode == 0) {
	        		return;
	        	}
	        } 
			Shape innerRRect = GraphicsUtils.createRoundRect((JComponent) component, 0, 0,
	                ScrollArrowButton.this.getWidth(), ScrollArrowButton.this.getHeight() + 1, cornerArc, 7, 5);
	        ShapePainter.drawGradient((JComponent) component, g2d, BORDER_KEYS[7], innerRRect);
	        g2d.drawLine(0, 1, 0, j - 1);
		}

		/**
		 * Draws in the BORDER_KEYS[1] color and then restores the caller's color, so
		 * paintTopBorder's next drawing is unaffected.
		 */
		private void paintOuterFrame(Graphics2D g2d, int i, int j, RectangularShape rrect) {
	        rrect.setFrame(-OFFSET, -OFFSET, OFFSET + i - 1, j + 2 * OFFSET);
        	Color c = g2d.getColor();
			g2d.setColor(UIManager.getColor(BORDER_KEYS[1]));         	
        	g2d.draw(rrect);
        	g2d.drawLine(0, 0, 0, j - 1);
	        g2d.setColor(c);
		}

		/**
		 * The left line uses the caller's background color; the remaining outlines use focusColor.
		 * With BORDER_KEYS[0] set on the pane, a rounded outline shifted one pixel left is drawn,
		 * and mode 0 stops there; otherwise the right and top lines follow.
		 */
		private void paintInnerEdge(Graphics2D g2d, JScrollPane scrollPane, int i, int j, Color focusColor) {
			g2d.drawLine(0, 0, 0, j - 1);
			g2d.setColor(focusColor);
        	if(ComponentFlags.isSet(scrollPane, BORDER_KEYS[0])) {
        		g2d.draw(GraphicsUtils.createRoundRect(ScrollArrowButton.this, -1,0,i + 1,j + 1,cornerArc,5,7));
        		if(ScrollBarConfig.mode == 0) {
        			return;
        		}
        	}
        	g2d.drawLine(i - 1,0, i - 1, j -1);
        	g2d.drawLine(0,0, i - 1, 0);
        }
    }
}
