/*
 * Paints one arrow button of a spinner, chosen by a NORTH or SOUTH direction, and the outline that
 * joins it to the spinner's editor. The constructor sets a compound border whose outer
 * SpinnerButtonBorder draws the rounded outline and the dividing line. It also installs
 * SpinnerButtonUI, which shapes the fill to the same rounded corner. paintComponent then layers a
 * white shadow triangle, the arrow and a top highlight or bottom shadow line over that fill. The
 * painting paths cast the parent to JSpinner, so the button must sit directly inside a spinner
 * when painted.
 */
package com.nokia.laf;

import com.nokia.em.poseidon.widgets.nlaf.NetSpinnerUI;
import com.nokia.laf.util.NetUtils;
import com.nokia.widgets.util.ClientPropertyUtil;
import com.nokia.widgets.util.ComponentUtils;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Shape;

import javax.swing.ButtonModel;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JSpinner;
import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.border.AbstractBorder;
import javax.swing.border.Border;
import javax.swing.border.CompoundBorder;
import javax.swing.plaf.basic.BasicBorders;

/**
 * NetSpinnerButton is a customized JButton which, together with NetSpinnerUI,
 * will paint the arrow button, depending if it is for increasing or for
 * decreasing the spinner value; also, painting the outline between the arrow
 * button and the rest of the spinner is also done by this class.
 */
public class NetSpinnerButton extends JButton
{
	/**
	 * Compared with the inherited NORTH and SOUTH constants; any other value draws no arrow and is
	 * treated as the south button by the outline and fill code.
	 */
	private int myDirection;

	/**
	 * Read once in the constructor from the UI defaults; updateUI does not read them again, so a
	 * later change of those defaults does not reach an existing button.
	 */
	private Color myEnabledArrowColor;
	private Color myDisabledArrowColor;
	
	protected final Border theButtonBorder = new SpinnerButtonBorder();

	/** Constructs a new SpinnerButton instance */
    public NetSpinnerButton(final int aDirection) {
        super();
        myDirection = aDirection;
        // The outer SpinnerButtonBorder reports 1-pixel insets on every side, and the MarginBorder
        // adds the button's margin inside them.
        setBorder(new CompoundBorder(new SpinnerButtonBorder(), new BasicBorders.MarginBorder()));
        setFocusable(false);
        myEnabledArrowColor = UIManager.getColor("Spinner.enabledArrowColor");
        myDisabledArrowColor = UIManager.getColor("Spinner.disabledArrowColor");
        // Sets a client property that disables a rollover highlight; hover feedback on this button
        // comes from paintTriangle and SpinnerButtonBorder, which switch to the hover color.
        putClientProperty("BlueTouch.rolloverHighlightDisabled", Boolean.TRUE);
        setUI(new SpinnerButtonUI());
    }

    /**
     * @see javax.swing.JComponent#updateUI()
     */
    @Override
    public void updateUI() {
        // Installs a fresh SpinnerButtonUI whatever the look and feel would choose. JButton's
        // constructor already calls this before myDirection is assigned, which works because the
        // UI reads the direction only when shaping the fill.
        setUI(new SpinnerButtonUI());
    }

    @Override
    protected void paintComponent(final Graphics g) {
        super.paintComponent(g);
		final int w = getWidth();
		final int h = getHeight();
		// Arrow size is a third of the smaller dimension less 4 pixels, raised to at least 3 for a
		// small spinner or 4 otherwise; for h = 16 and w = 20 this gives min(4, 5) = 4, and y =
		// (16 - 4) / 2 + 1 = 7.
		final int size = Math.min((h - 4) / 3, (w - 4) / 3);

        final JSpinner spinner = (JSpinner)getParent();
		final int size2 = Math.max(size, ComponentUtils.isSmall(spinner) ? 3 : 4);
		int y = ((h - size2) / 2) + 1;
		// Below 10 pixels of height the north arrow moves up one pixel and the south arrow down
		// one, relative to the default offset.
		if (h < 10) {
			y = (myDirection == NORTH) ? ((h - size2) / 2) : (((h - size2) / 2) + 2); 
		}
		// When the spinner's parent is a JTable, the south arrow is lifted one pixel.
		if ((spinner.getParent() instanceof JTable) && (myDirection == SOUTH)) {
		    y--;
		}
		
		// white shadow for enabled arrow
		if (isEnabled()) {
            final Color oldColor = g.getColor();
            // The shadow is the same triangle in white, one pixel lower and drawn first, so the
            // arrow covers all of it except the part shifted below.
            paintTriangle(g, ((w - size2) / 2) + 1, y + 1, size2, myDirection, isEnabled(), NetLookAndFeel.getWhite());
            g.setColor(oldColor);
        }
		
		// arrow
        paintTriangle(g, ((w - size2) / 2) + 1, y, size2, myDirection, isEnabled());
		
		// The edge lines are skipped while the spinner is pressed, disabled or read-only. Each
		// line stops rounding / 2 + 1 pixels short of the right edge, so with rounding 8 on a
		// 20-pixel button it ends at x = 15.
		if (spinner.isEnabled() && !getModel().isPressed() && !ComponentUtils.isReadOnly(spinner)) {
            final int rounding = NetTheme.getComponentOutlineRounding(spinner);
		    if (myDirection == NORTH) {
	            // white highlight for north spinner button
	            g.setColor(NetLookAndFeel.getWhite());
	            g.drawLine(0, 1, getWidth() - rounding / 2 - 1, 1);
		    } else {
                // shadow for the south spinner button
	            final Color oldColor = g.getColor();
	            g.setColor(UIManager.getColor("TextComponent.disabledFill"));
	            g.drawLine(0, getHeight() - 2, getWidth() - rounding / 2 - 1, getHeight() - 2);
	            g.setColor(oldColor);
		    }
		}
    }

	/**
	 * Passes a null color so the full overload picks the state-dependent arrow color.
	 */
	public void paintTriangle(final Graphics g, final int x, final int y, final int size,
	                          final int direction, final boolean isEnabled)
	{
		paintTriangle(g, x, y, size, direction, isEnabled, null);
	}

	/**
	 * Draws a filled triangle as stacked horizontal lines, with its apex column at mid = size / 2
	 * - 1 relative to (x, y), and restores the graphics origin and color afterwards. With a null
	 * color, the enabled arrow color is used unless the button is disabled or its parent is
	 * read-only. Rollover without press overrides both with the hover color.
	 */
	public void paintTriangle(final Graphics g, final int x, final int y, final int size,
	                          final int direction, final boolean isEnabled, Color color)
	{
		final Color oldColor = g.getColor();
		int startPoint;
		int endPoint;
		final int mid = (size / 2) - 1;

		g.translate(x, y);
		if(color == null) {
			g.setColor(isEnabled && !ComponentUtils.isReadOnly((JComponent)getParent()) 
					? myEnabledArrowColor : myDisabledArrowColor);
			
			if(model.isRollover() && !model.isPressed()) {
				g.setColor(NetTheme.getHoverColor());
			}
		} else {
			g.setColor(color);
		}

		switch (direction) {
			case NORTH:
				// NORTH widens downward from the apex: size 4 gives mid 1 and rows 0 to 3 spanning
				// x 1..1, 0..2, -1..3 and -2..4.
				for(int line = 0; line < size; line++) {
					g.drawLine(mid - line, line, mid + line, line);
				}
				break;
	
			case SOUTH:
				// SOUTH draws the same rows widest first, starting at row -1, so the widest row
				// lies one pixel above y and the apex ends at row size - 2.
				startPoint = -1;
				endPoint = size - 1;
				for (int line = endPoint; line >= 0; line--) {
					g.drawLine(mid - line, startPoint, mid + line, startPoint);
					startPoint += 1;
				}
				break;
		}
		g.translate(-x, -y);
		g.setColor(oldColor);
	}

    /**
     * The look and feel specific implementation of button ui
     */
    private class SpinnerButtonUI extends NetButtonUI
    {
        /**
         * @see com.nokia.laf.NetButtonUI#getOutlineForFill(javax.swing.JComponent)
         */
        @Override
        protected Shape getOutlineForFill(final JComponent comp) {
            // The fill shape follows the button's rounded outline. Inside a table the rounding is
            // reduced by 3, and the north shape starts at y = 1 while the south starts at 0.
            final int width = comp.getWidth();
            final int height = comp.getHeight();
            final JSpinner spinner = (JSpinner)NetSpinnerButton.this.getParent();
            int rounding = NetTheme.getComponentOutlineRounding(comp);
            
            // A null parent is tolerated here and keeps the full rounding.
            if ((spinner != null) && (spinner.getParent() instanceof JTable)) {
                rounding -= 3;
            }
            
	        if (myDirection == NORTH) {
	            return NetUtils.getRoundedRect(comp, 0, 1, width, height,
	                                           rounding, 5, 7);
	        } else {
	            return NetUtils.getRoundedRect(comp, 0, 0, width, height,
	                                           rounding, 1, 7);
	        }
        }
    }

    /**
     * Draws the part of the spinner's rounded outline that falls on this button, a vertical
     * divider at its left edge and, for the north button, the line separating it from the south
     * button. paintBorder casts the component to NetSpinnerButton and its parent to JSpinner.
     */
    private class SpinnerButtonBorder extends AbstractBorder
    {
        /**
         * @see javax.swing.border.AbstractBorder#getBorderInsets(java.awt.Component)
         */
        @Override
        public Insets getBorderInsets(final Component c) {
            // Allocates a fresh Insets so each caller gets its own instance to modify.
            return getBorderInsets(c, new Insets(0, 0, 0, 0));
        }

        /**
         * @see javax.swing.border.AbstractBorder#getBorderInsets(java.awt.Component, java.awt.Insets)
         */
        @Override
        public Insets getBorderInsets(final Component c, final Insets insets) {
            // One pixel on every side, matching the single-pixel lines paintBorder draws.
            insets.right = 1;
            insets.bottom = 1;
            insets.left = 1;
            insets.top = 1;
            return insets;
        }

        /**
         * @see javax.swing.border.AbstractBorder#paintBorder(java.awt.Component, java.awt.Graphics, int, int, int, int)
         */
        @Override
        public void paintBorder(final Component c, final Graphics g, final int x, final int y, final int width, final int height) {
            final int rounding = NetTheme.getComponentOutlineRounding((JComponent)c);
            final Object oldAa = NetUtils.antiAliasingOn(g);
            final NetSpinnerButton btn = (NetSpinnerButton)c;
            final JSpinner spinner = (JSpinner)btn.getParent();
            final ButtonModel buttonModel = btn.getModel();
            final boolean isEnabled = btn.isEnabled();

			// Starts with the hover color while rolled over and not pressed, otherwise the normal
			// outline color; a disabled or read-only state replaces it just below.
			g.setColor(buttonModel.isRollover() && !buttonModel.isPressed() 
			                ? NetTheme.getHoverColor() 
			                : NetTheme.getComponentOutlineColor());

            final Shape roundRect = getOutlineShape(c, x, y, width, height, rounding);
            final Color oldColor = g.getColor();
            final boolean paintAsDisabled = !isEnabled || ComponentUtils.isReadOnly(spinner);
            if (paintAsDisabled) {
                g.setColor(NetTheme.getDisabledComponentOutlineColor());
            }
            ((Graphics2D)g).draw(roundRect);

            // the left component outline, between text field and spinner buttons
            if (!paintAsDisabled) {
                // Hover takes precedence over focus; otherwise the divider keeps the outline
                // color, and it always does when painted as disabled.
                if (paintAsHovered(spinner, buttonModel)) {
                    g.setColor(NetTheme.getHoverColor());
                } else if (paintAsFocused(spinner)) {
                    g.setColor(NetLookAndFeel.getFocusColor());
                }
            }
            g.drawLine(0, y, 0, y + height);

            if (myDirection == NORTH) {
                // the bottom line of the north button's outline
                g.setColor(paintAsDisabled 
                                ? NetTheme.getDisabledComponentOutlineColor() 
                                : NetTheme.getComponentOutlineColor());
	            // Separates the north button from the south one, spanning from x + 1 to the right
	            // edge on the bottom row.
	            g.drawLine(x + 1, y + height - 1, x + width - 1, y + height - 1);
            }
            g.setColor(oldColor);

            // Restores the antialiasing setting captured when it was switched on at the start.
            NetUtils.setAntialiasing(g, oldAa);
        }

        private boolean paintAsFocused(final JSpinner spinner) {
            // True only when the spinner uses NetSpinnerUI and that UI's editor text component
            // owns focus.
            return (spinner.getUI() instanceof NetSpinnerUI)
                    && ((NetSpinnerUI)spinner.getUI()).getEditorTextComponent().isFocusOwner();
        }

        private boolean paintAsHovered(final JSpinner spinner, final ButtonModel buttonModel) {
            // isEnabled resolves to the enclosing NetSpinnerButton. Hover is also shown when the
            // editor is flagged as hovered through a client property, but never for a spinner
            // whose parent is a JTable.
            return isEnabled() && !buttonModel.isPressed() 
                    && (buttonModel.isRollover() || ClientPropertyUtil.booleanValue(spinner, "OrangeTouch.editorHovered"))
                    && !(spinner.getParent() instanceof JTable);
        }

        /**
         * The rounded rectangle reaches 100 pixels past the left edge and past the bottom (north)
         * or top (south). Those sides fall outside the button, so only the right edge and one
         * rounded corner show: top-right for north, bottom-right for south.
         */
        private Shape getOutlineShape(final Component c, final int x, final int y, final int width, final int height, final int rounding) {
            if (myDirection == NORTH) {
                return NetUtils.getRoundedRect((JComponent)c, x - 100, y, width + 100, height + 100, rounding);
            } else {
                return NetUtils.getRoundedRect((JComponent)c, x - 100, y - 100, width + 100, height + 100, rounding);
            }
        }
    }
}
