package com.nokia.em.elm.gui.equipment;

import com.nokia.em.elm.ElmUtils;
import com.nokia.em.poseidon.util.NokiaPalette;
import com.nokia.em.poseidon.widgets.nlaf.NetTheme;
import com.nokia.em.poseidon.widgets.nlaf.util.GradientUtils;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Polygon;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.Stroke;
import java.util.Map;

import javax.swing.AbstractButton;
import javax.swing.ButtonModel;
import javax.swing.JComponent;
import javax.swing.JToggleButton;
import javax.swing.UIManager;

public class NetworkElementButtonUI extends AbstractToggleButtonUI
{
	/**
	 * One shared stateless UI instance serves every NetworkElementButton.
	 */
	private static final NetworkElementButtonUI THE_INSTANCE = new NetworkElementButtonUI();
	/**
	 * Button background color.
	 */
	public static final Color BLUE_TOUCH_BUTTON_COLOR = new Color(242, 242, 242);

	/**
	 * The header is an L shape: the full width down to HEADER_HALF_HEIGHT (30), then only the left
	 * HEADER_HALF_WIDTH (200) down to HEADER_HEIGHT (60).
	 */
	static final int HEADER_HEIGHT = 60;
	static final int HEADER_HALF_WIDTH = 200;
	static final int HEADER_HALF_HEIGHT = 30;

	private final Map<RenderingHints.Key, Object> renderingHints = ElmUtils
			.getAntiAliasing();

	private static Stroke DASH_STROKE = new BasicStroke(1, BasicStroke.CAP_BUTT,
			BasicStroke.JOIN_BEVEL, 0, new float[]
			{ 1, 1 }, 0);

	private NetworkElementButtonUI()
	{
	}

	/**
	 * Creates a UI for a NetworkElementButton component
	 * 
	 * @param b
	 *            Component
	 * 
	 * @return UI for component
	 */
	public static NetworkElementButtonUI createUI(NetworkElementButton b)
	{
		return THE_INSTANCE;
	}

	@Override
	public void installUI(JComponent c)
	{
		super.installUI(c);
	}

	/**
	 * Determines if a rollover effect should be shown at the specified point
	 * for the specified button.
	 * 
	 * @param b
	 *            the button to check
	 * @param point
	 *            the point to check
	 * @return <code>true</code> if a rollover effect should be shown,
	 *         else <code>false</code>
	 */
	public static boolean shouldShowRolloverEffect(NetworkElementButton b,
			Point point)
	{
		// The shape is shrunk by 2 pixels, so points on the outer border do not start a rollover.
		Shape buttonShape = createButtonShape(b, -2);
		return buttonShape.contains(point.x, point.y);
	}

	@Override
	public void paint(Graphics g, JComponent c)
	{
		Graphics2D g2 = (Graphics2D) g;
		g2.setRenderingHints(renderingHints);

		NetworkElementButton b = (NetworkElementButton) c;
		g.setColor(b.getBackground());
		g.fillRect(0, 0, b.getWidth(), b.getHeight());

		boolean translated = false;
		JToggleButton.ToggleButtonModel buttonModel = (JToggleButton.ToggleButtonModel) b
				.getModel();
		if (buttonModel.isEnabled())
		{
			if (buttonModel.isSelected()
					|| buttonModel.isPressed() && buttonModel.isArmed())
			{
				paintSelected(g2, b);
				// Selected or pressed content moves one pixel down and right for a pressed look;
				// it is moved back before the column labels so those stay fixed.
				g2.translate(1, 1);
				translated = true;
			}
			else
			{
				paintNormal(g2, b);
			}

			g.setColor(NokiaPalette.DARK_BLUE);
			g.setFont(UIManager.getFont("Label.titleFont"));
			g.drawString(b.getNetworkElementType(), 8, 19);

			if (translated)
			{
				g2.translate(-1, -1);
			}

			g.setFont(UIManager.getFont("Label.font"));
			// Near label sits just right of the 200 px indoor column; the Far label is
			// right-aligned 6 px from the right edge.
			g.drawString("Near (dBm/dB)", HEADER_HALF_WIDTH + 6, 50);
			g.drawString("(dBm/dB)" + " Far", b.getWidth()
					- g.getFontMetrics().stringWidth("(dBm/dB)" + " Far") - 6,
					50);
		}
		else
		{
			paintDisabled(g2, b);
		}
	}

	/**
	 * Paints the visuals of a disabled button.
	 * 
	 * @param g
	 *            Graphics object to use when drawing.
	 * @param b
	 *            NetworkElementButton object to be painted.
	 */
	private void paintDisabled(Graphics2D g, NetworkElementButton b)
	{
		final int width = b.getWidth();
		final int height = b.getHeight();

		// The disabled look draws the outline in one gray with no highlight or shadow, and no
		// rollover or focus.
		paintButtonArea(g, width, new Color(0xe3e3e3));

		g.setColor(NokiaPalette.GRAY10);
		// Draw left side
		g.drawLine(0, 1, 0, HEADER_HEIGHT - 1);
		// Draw top side
		g.drawLine(1, 0, width - 2, 0);
		// Draw right side
		g
				.drawLine(width - 1, 1, width - 1, HEADER_HALF_HEIGHT
						- 1);
		// Draw bottom side
		g.drawLine(1, HEADER_HEIGHT, width - 1, HEADER_HEIGHT);
		// Draw bottom outer side
		g.drawLine(HEADER_HALF_WIDTH + 1, HEADER_HALF_HEIGHT, width - 2, HEADER_HALF_HEIGHT);
		// Draw internal vertical part to the end of component
		g.drawLine(HEADER_HALF_WIDTH, HEADER_HALF_HEIGHT, HEADER_HALF_WIDTH,
				height - 1);

		g.drawString(b.getNetworkElementType(), 8, 19);
	}

	/**
	 * Paints the visuals of a enabled normal button.
	 * 
	 * @param g
	 *            Graphics object to use when drawing.
	 * @param b
	 *            NetworkElementButton object to be painted.
	 */
	private void paintNormal(Graphics2D g, NetworkElementButton b)
	{
		final int width = b.getWidth();
		final int height = b.getHeight();

		paintButtonArea(g, width, BLUE_TOUCH_BUTTON_COLOR);

		drawButtonOutline(g, width, height, UIManager
				.getColor("Button.lineColor"), UIManager
				.getColor("Button.toolBorderHighlight"), UIManager
				.getColor("Button.toolBorderShadow"));

		paintRollOver(g, b);

		paintFocus(g, b);
	}

	/**
	 * Paints rollOver effect when cursor is inside of clickable area of
	 * component.
	 * 
	 * @param g
	 *            Graphics object to use when drawing.
	 * @param b
	 *            NetworkElementButton to be painted.
	 */
	private void paintRollOver(Graphics g, NetworkElementButton b)
	{
		Graphics2D g2 = (Graphics2D) g;
		ButtonModel m = b.getModel();
		// Rollover is not drawn while pressed; for a selected button the outlines sit one pixel
		// further in to match the shifted content.
		if (m.isRollover() && !m.isPressed())
		{
			Color oldColor = g.getColor();
			int alteration = 0;
			if (m.isSelected())
			{
				alteration = 1;
			}

			g.setColor(UIManager.getColor("Button.rolloverColor"));
			g2.draw(createButtonShape(b, alteration + 0));
			g.setColor(UIManager.getColor("Button.rolloverColor2"));
			g2.draw(createButtonShape(b, alteration + 1));
			g.setColor(oldColor);
		}
	}

	/**
	 * Paints focus effect when componet has focus.
	 * 
	 * @param g
	 *            Graphics object to use when drawing.
	 * @param b
	 *            NetworkElementButton to be painted.
	 */
	private void paintFocus(Graphics2D g, NetworkElementButton b)
	{
		// Draw focus only if button is focused and focus painting is on
		if (b.isFocusOwner() && b.isFocusPainted())
		{
			g.setColor(NetTheme.COLOR_TABLE_TEXT);
			Stroke prev = g.getStroke();
			g.setStroke(DASH_STROKE);
			int alteration = 0;

			// Pressed counts here as well as selected, unlike the rollover check, so the dashed
			// focus ring moves inward while the mouse is held.
			if (b.getModel().isSelected() || b.getModel().isPressed())
			{
				alteration = 1;
			}
			g.draw(createButtonShape(b, 1 + alteration));
			g.setStroke(prev);
		}
	}

	/**
	 * Creates a shape for a NetworkElementButton object. The shape has
	 * rollover detection of a whole component including invisible parts.
	 * 
	 * @param b
	 *            NetworkElementButton component
	 * @param alteration
	 *            Number of pizels to reduce a clickable area.
	 * 
	 * @return Shape of a button
	 */
	private static Shape createButtonShape(AbstractButton b, int alteration)
	{
		int width = b.getWidth();
		Polygon p = new Polygon();
		// The six points trace the L-shaped header clockwise; alteration moves every edge inward,
		// so 0 is the outer outline and larger values give inner rings.
		p.addPoint(0 + alteration, 0 + alteration);
		p.addPoint(width - 1 - alteration, 0 + alteration);
		p.addPoint(width - 1 - alteration, HEADER_HALF_HEIGHT
				- 1 - alteration);
		p.addPoint(HEADER_HALF_WIDTH - 1 - alteration,
				HEADER_HALF_HEIGHT - 1 - alteration);
		p.addPoint(HEADER_HALF_WIDTH - 1 - alteration, HEADER_HEIGHT
				- 1 - alteration);
		p.addPoint(0 + alteration, HEADER_HEIGHT - 1 - alteration);
		return p;
	}

	/**
	 * Paints upper and lower visible areas of button with supplied Color.
	 * 
	 * @param g
	 *            Graphics object to use when drawing.
	 * @param width
	 *            Width of the component.
	 * @param color
	 *            Color to fill visible area.
	 */
	private void paintButtonArea(Graphics2D g, int width, Color color)
	{
		g.setColor(color);
		// Fills the top strip across the full width and the lower-left block under it; the
		// lower-right part stays the background.
		g.fillRect(1, 1, width - 1, HEADER_HALF_HEIGHT - 1);
		g.fillRect(1, HEADER_HALF_HEIGHT, HEADER_HALF_WIDTH, HEADER_HALF_HEIGHT);
	}

	/**
	 * Paints upper and lower visible areas of a button when it is active,
	 * using the button background color.
	 * 
	 * @param g
	 *            Graphics object to use when drawing.
	 * @param width
	 *            Width of the component.
	 * @param button
	 *            NetworkElementButton object to be painted.
	 */
	private void paintButtonAreaArmed(Graphics2D g, int width,
			AbstractButton button)
	{
		paintButtonArea(g, width, button.getBackground());
	}

	/**
	 * Paints upper and lower visible areas of a button when it is selected.
	 * 
	 * @param g
	 *            Graphics object to use when drawing.
	 * @param width
	 *            Width of the component.
	 * @param button
	 *            NetworkElementButton object to be painted.
	 * 
	 */
	private void paintButtonAreaPressed(Graphics2D g, int width,
			JComponent button)
	{
		// The gradient covers the whole 58 px header box, then the lower-right corner at 200,30 is
		// painted over with the background to restore the L shape.
		GradientUtils.drawToggleButtonGradient(button, g, 1, 1,
				width - 2, 58);
		g.setColor(button.getBackground());
		g.fillRect(200, 30, width - 200,
				HEADER_HALF_HEIGHT);
	}

	/**
	 * Draws all borders around button.
	 * 
	 * @param g
	 *            Graphics object to use when drawing.
	 * @param width
	 *            Width of the component.
	 * @param height
	 *            Height of the component.
	 * @param lineColor
	 *            Default color of the border.
	 * @param highlightColor
	 *            Highlight color of the border.
	 * @param shadowColor
	 *            Shadow color of the border.
	 */
	private void drawButtonOutline(Graphics2D g, int width, int height,
			Color lineColor, Color highlightColor, Color shadowColor)
	{
		g.setColor(lineColor);
		// Draw horizontal line below the header
		g.drawLine(0, HEADER_HEIGHT, width - 1, HEADER_HEIGHT);
		// Draw bottom horizontal line from right vertical line
		// to the right edge of component
		g.drawLine(HEADER_HALF_WIDTH + 1, HEADER_HALF_HEIGHT, width - 1,
				HEADER_HALF_HEIGHT);
		// Draw internal vertical part to the end of component
		g.drawLine(HEADER_HALF_WIDTH, HEADER_HALF_HEIGHT, HEADER_HALF_WIDTH,
				height - 1);
		g.setColor(highlightColor);
		// Draw top horizontal line
		g.drawLine(0, 0, width - 1, 0);
		// Draw left vertical line on top part of component
		g.drawLine(0, 1, 0, HEADER_HEIGHT - 1);
		// The shadow color is drawn last so it overwrites the lineColor pixels where the lines
		// meet.
		g.setColor(shadowColor);
		// Draw bottom horizontal line -1 pixles to the left of
		// vertical line
		g.drawLine(1, HEADER_HEIGHT - 1, HEADER_HALF_WIDTH - 1,
				HEADER_HEIGHT - 1);
		// Draw horizontal line at the bottom of the upper part
		g.drawLine(HEADER_HALF_WIDTH - 1, HEADER_HALF_HEIGHT - 1, width - 1,
				HEADER_HALF_HEIGHT - 1);
		// Draw right vertical line to the top of component -1
		// pixels
		g.drawLine(width - 1, 1, width - 1, HEADER_HALF_HEIGHT - 1);
		// Draw line inside angle
		g.drawLine(HEADER_HALF_WIDTH - 1, HEADER_HALF_HEIGHT, HEADER_HALF_WIDTH - 1,
				HEADER_HEIGHT - 1);
	}

	/**
	 * Paints active visuals of the button.
	 * 
	 * @param g
	 *            Graphics object to use when drawing.
	 * @param b
	 *            NetworkElementButton object to be painted.
	 */
	private void paintSelected(Graphics2D g, NetworkElementButton b)
	{
		final int width = b.getWidth();
		final int height = b.getHeight();

		if (b.getModel().isArmed())
		{
			paintButtonAreaArmed(g, width, b);
		}
		else
		{
			paintButtonAreaPressed(g, width, b);
		}

		// Highlight and shadow colors swap roles compared with the normal state, which makes the
		// edges look sunken.
		drawButtonOutline(g, width, height, UIManager
				.getColor("Button.lineColor"), NokiaPalette.GRAY4,
				NokiaPalette.WHITE);

		paintRollOver(g, b);

		paintFocus(g, b);
	}
}
