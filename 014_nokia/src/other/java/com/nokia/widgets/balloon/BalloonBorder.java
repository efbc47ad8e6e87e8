package com.nokia.widgets.balloon;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Component;
import java.awt.Composite;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.geom.GeneralPath;

import javax.swing.UIManager;
import javax.swing.border.AbstractBorder;

import com.nokia.laf.util.LookAndFeelUtil;

/** 
 * The border surrounding the Balloon components. 	
 */
class BalloonBorder extends AbstractBorder {
	
	private float opacity = 0.0F;
	
	// Space between pointer arrow and balloon corner
	protected static final int ARROW_SIZE = 11;

	// Size of the balloon infill from pointer arrow
	protected static final int ARROW_HALF = 11;
	
	// Size of the balloon border/frame
	protected Insets padding = new Insets(4,7,11,7);
	
	// Draw a pointer from balloon to source, if source widget is specified
	private boolean showArrow = true;

	// Height of the balloon frame
	private int frameHeight;

	// Position of arrow
	private int arrowPosition = 0;

	// Arrow offset from arrow position
	protected static final int ARROW_OFFSET = 27;

	// Offset of arrow nose
	private int arrowOffset = 0;

    private static final String[] strings;

    static {
        String[] encoded = { "", "" };
        String[] decoded = new String[encoded.length];
        for (int index = 0; index < encoded.length; index++) {
            decoded[index] = decode(encoded[index]);
        }
        strings = decoded;
    }

    /**
     * Reverses the XOR masking of a stored string.
     */
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        int index = 0;
        do {
            int mask;
            switch (index % 5) {
            case 0:
                mask = 13;
                break;
            case 1:
                mask = 31;
                break;
            case 2:
                mask = 106;
                break;
            case 3:
                mask = 19;
                break;
            default:
                mask = 17;
                break;
            }
            chars[index] = (char) (chars[index] ^ mask);
            index++;
        } while (index < chars.length);
        return new String(chars).intern();
    }
	
	/**
	 * Constructor.
	 */
	protected BalloonBorder(boolean showArrow, int nose_offset, int status_bar_height, int arrowPositionFlag) {
		
		this.showArrow = showArrow;
		if(!showArrow) {
			padding = new Insets(4,7,7,7);
		}

		this.frameHeight = status_bar_height;
		this.arrowPosition = arrowPositionFlag;
	}
	
	/**
	 * Constructor.
	 */
	protected BalloonBorder(final Balloon balloon, Insets insets, boolean showArrow,  int arrowPositionFlag, int pointerTipPos) {
		this(insets);		
		this.showArrow = showArrow;
		padding = insets;
		frameHeight = balloon.getSize().height;
		this.arrowPosition = arrowPositionFlag;
		this.arrowOffset = pointerTipPos - 1;
	}

	/**
	 * Constructor.
	 */
	protected BalloonBorder(Insets insets) {
		this.padding = insets;
	}

	public void setOpacity(float opacity) {
		this.opacity = opacity;
	}
	
	/**
	 * Overriden to return the padding mode Insets.
	 */
	@Override
	public Insets getBorderInsets(Component c) {
		return padding;
	}

	/**
	 * Overriden to return padding Insets.
	 */
	@Override
	public Insets getBorderInsets(Component c, Insets insets) {
		insets.top    = padding.top;
		insets.left   = padding.left;
		insets.bottom = padding.bottom;
		insets.right  = padding.right;
		return insets;
	}	

	/**
	 * Returns whether/not the border is opaque.
	 */
	@Override
	public boolean isBorderOpaque() {
		return false;
	}
	
	/**
	 * Udpdates the component's border which is actually a rounded rectanle with semi-transparent background.
	 * 
	 * @param c The component.
	 * @param g Graphics.
	 * @param x X-position of the top-left corner of the component
	 * @param y Y-position of the top-left corner of the component
	 * @param width Width of the component
	 * @param height Height of the component
	 */	
	@Override
	public void paintBorder(final Component c, final Graphics g, final int x, final int y, final int width, final int height) {

		Graphics2D g2d = (Graphics2D) g;
		paintFill(c, g2d, x, y, width, height);
		if (showArrow)
			paintArrow(g2d, padding);
		g2d.setComposite(Balloon.DEFAULT_COMPOSITE);
	}
	
	public void paintFill(final Component c, final Graphics2D g2d, final int x, final int y, int width, int height) {
		
		final Color [] fillColor =  (Color[])UIManager.get(strings[1]);
		Insets insets = new Insets(4,7,7,7);

		int yPos = y;
		if (showArrow) {
			if (arrowPosition == 2
					|| arrowPosition == 3) {
				yPos = y + ARROW_SIZE - insets.top;

				height = height - (ARROW_SIZE - insets.top);
				if(Balloon.ARROW_FLAG != 0) {
					height = height - (ARROW_SIZE - insets.bottom);
				}		  

			} else {
				height = height - (ARROW_SIZE - insets.bottom);
			}			
		}
		LookAndFeelUtil.paintBalloonFrame (g2d, fillColor, insets, x, yPos, width, height, 14);
	}
	
	/**
	 * Paints the arrow of the current arrow position in the border. 
	 * 
	 * @param g2d Graphics.2D
	 * @param insets The insets indicating the frame size.
	 */
	private void paintArrow(final Graphics2D g2d, Insets insets) {
	    int flag = Balloon.ARROW_FLAG;
		applyFillPaint(g2d);
		
		Object oldRenderingState =
			LookAndFeelUtil.saveRenderingState(g2d);
		
		if (arrowPosition == 0) {
            paintTopArrow(g2d, insets);
			if(flag == 0) {
				LookAndFeelUtil.restoreRenderingState(g2d, oldRenderingState);
				return;
			}						
		} 
		
		if (arrowPosition == 1) {
            paintSideArrow(g2d, insets);
			if(flag == 0) {
				LookAndFeelUtil.restoreRenderingState(g2d, oldRenderingState);
				return;
			}						
		}	
		
		if (arrowPosition == 2) {
	          paintBottomArrow(g2d, insets);
				if(flag == 0) {
					LookAndFeelUtil.restoreRenderingState(g2d, oldRenderingState);
					return;
				}						
		}	
		
		if (arrowPosition == 3) {
			paintCornerArrow(g2d);
		}	
		LookAndFeelUtil.restoreRenderingState(g2d, oldRenderingState);
	}
	
	/**
	 * Paints the top nose for the balloon.
	 * 
	 * @param g2d Graphics
	 * @param insets The border insets.
	 */
	private void paintTopArrow(final Graphics2D g2d, Insets insets) {
		GeneralPath arrow = new GeneralPath();
		arrow.moveTo(ARROW_OFFSET + arrowOffset + 1 + ARROW_HALF, frameHeight - insets.bottom + ARROW_SIZE);
		arrow.lineTo(ARROW_OFFSET + arrowOffset + 1, frameHeight - insets.bottom);
		arrow.lineTo(ARROW_OFFSET + arrowOffset + ARROW_HALF*2 + 1, frameHeight - insets.bottom);
		g2d.fill(arrow);
	}
	
	/**
	 * Paints the bottom nose for the balloon.
	 * 
	 * @param g2d Graphics
	 * @param insets The border insets.
	 */
	private void paintBottomArrow(final Graphics2D g2d, Insets insets) {
		GeneralPath arrow = new GeneralPath();
		arrow.moveTo(ARROW_OFFSET + arrowOffset + 1 + ARROW_HALF, insets.top - ARROW_SIZE);
		arrow.lineTo(ARROW_OFFSET + arrowOffset + 1, insets.top);
		arrow.lineTo(ARROW_OFFSET + arrowOffset + ARROW_HALF*2 + 1, insets.top);
		g2d.fill(arrow);
	}
	
	/**
	 * Paints the corner nose for the balloon.
	 * 
	 * @param g2d Graphics
	 */
	private void paintCornerArrow(Graphics2D g2d) {
		GeneralPath arrow = new GeneralPath();
		arrow.moveTo((arrowOffset - ARROW_OFFSET) - ARROW_SIZE, padding.top - ARROW_SIZE);
		arrow.lineTo((arrowOffset - ARROW_OFFSET) - ARROW_SIZE*2, padding.top);
		arrow.lineTo((arrowOffset - ARROW_OFFSET), padding.top);
		g2d.fill(arrow);
	}
	
	/**
     * Paints the side nose for the balloon.
     * 
     * @param g2d Graphics
     */
    private void paintSideArrow(Graphics2D g2d, Insets insets) {
        GeneralPath arrow = new GeneralPath();
        arrow.moveTo((arrowOffset - ARROW_OFFSET) + 1, frameHeight - insets.bottom);
        arrow.lineTo(((arrowOffset - ARROW_OFFSET) + 1) - ARROW_SIZE, frameHeight - insets.bottom + ARROW_SIZE);
        arrow.lineTo(((arrowOffset - ARROW_OFFSET) - ARROW_SIZE*2) + 2, frameHeight - insets.bottom);
        g2d.fill(arrow);
    }
	
	/**
	 * Apply fill paint to g2d.
	 * @param g2d g2d
	 */
	private void applyFillPaint(Graphics2D g2d) {
		final Color [] fillColor =  (Color[])UIManager.get(strings[0]);
		Color color;
		
		if (arrowPosition == 2 || arrowPosition == 3) {
			color = fillColor[0];
		} else {
			color = fillColor[1];
		}
		g2d.setColor(color);
		Composite comp = AlphaComposite.getInstance(AlphaComposite.SRC_OVER, opacity);
		g2d.setComposite(comp);
	}
}
