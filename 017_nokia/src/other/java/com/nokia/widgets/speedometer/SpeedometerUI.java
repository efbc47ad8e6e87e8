/*
 * Paints a round dial gauge for a Speedometer component and animates its pointer whenever the
 * value changes. installUI stores the component and registers this object as its property
 * listener. paint then draws, in order, a cached background image, the centre value and caption,
 * the labels and ticks, the pointer and, optionally, a cached glow ring. Every dial element is
 * drawn after translating to the dial centre (radius, radius) and undoing that translation
 * afterwards. Values become angles through getThetaForValue. A "value" change starts a Swing timer
 * whose ticks step myAnimatedThetaValue toward the new angle, and paintPointer uses that angle
 * only while the timer runs.
 */
package com.nokia.widgets.speedometer;

import com.nokia.laf.NetLookAndFeel;
import com.nokia.laf.painters.ConicalGradientPaint;
import com.nokia.laf.util.NetUtils;
import com.nokia.widgets.util.ImageUtils;

import java.awt.AlphaComposite;
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Composite;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.MultipleGradientPaint;
import java.awt.Paint;
import java.awt.Point;
import java.awt.RadialGradientPaint;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.geom.AffineTransform;
import java.awt.geom.Arc2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JComponent;
import javax.swing.Timer;
import javax.swing.plaf.ComponentUI;

/**
 * The UI component for Speedometer.
 *
 * @param <T> the numeric type of the speedometer values
 */
public class SpeedometerUI<T extends Number> extends ComponentUI implements
		PropertyChangeListener, ActionListener {

	/**
	 * The wide stroke draws a translucent halo under the pointer; BORDER_STROKE draws both the rim
	 * outline and the thin opaque pointer line on top of that halo.
	 */
	private static final BasicStroke POINTER_STROKE = new BasicStroke(4.0f);
	private static final BasicStroke BORDER_STROKE = new BasicStroke(2.0f);

	/**
	 * Used only as a DstIn mask in paintOuterGlow, so only the alphas matter: 215, then 60, then 0
	 * toward the outer edge.
	 */
	private static final Color[] LEGEND_ALPHA = { NetUtils.getColor(Color.RED, 215),
			NetUtils.getColor(Color.RED, 60),
			NetUtils.getColor(Color.RED, 0) };
	/**
	 * Five colours paired with the fractions {0, 0.35, 0.4, 0.6, 0.65}: yellow into red, a
	 * transparent band from 0.4 to 0.6, then green.
	 */
	private static final Color[] LEGEND_COLORS = { Color.YELLOW, Color.RED,
			NetUtils.getColor(Color.RED, 0),
			NetUtils.getColor(Color.GREEN, 0), Color.GREEN };

	/**
	 * The filter is used to apply the glow effect overlay to the speedometer
	 */
	private static Color[] INNER_GLOW_FILTER = {
			NetUtils.getColor(Color.RED, 0),
			NetUtils.getColor(Color.RED, 80),
			NetUtils.getColor(Color.RED, 120) };

	/**
	 * Set in installUI and cleared in uninstallUI; propertyChange checks for null before using it.
	 */
	private Speedometer<T> mySpeedometer;

	/**
	 * Optimization to avoid creating unnecessary Insets objects. It is just a
	 * synonym
	 */
	private Insets ZERO_INSETS = new Insets(0, 0, 0, 0);

	/**
	 * The inner glow image which is used to display the glow ring effect on the
	 * outer rim of the speedometer
	 */
	private BufferedImage myInnerGlowImage;

	/**
	 * The background image which is used to cache the image after painting the
	 * background of speedometer the first time
	 */
	private BufferedImage myBackgroundImage;

	/**
	 * Need this Timer for repainting the pointer gradual on change
	 */
	private javax.swing.Timer myTimer = new javax.swing.Timer(6, this);

	/**
	 * Denotes the new theta to which the speedometer must animate to
	 */
	private double myAnimatedThetaValue = -1;

	/**
	 * Denotes the gradual increment or decrement factor so as to shown the
	 * animation of increase or decrease of speedometer
	 */
	private double myAnimationStep;

	private BasicStroke myMajorTickStroke;

	private BasicStroke myMinorTickStroke;

	public SpeedometerUI() {
		myMajorTickStroke = new BasicStroke(3f, BasicStroke.CAP_ROUND,
				BasicStroke.JOIN_ROUND);
		myMinorTickStroke = new BasicStroke(1f, BasicStroke.CAP_ROUND,
				BasicStroke.JOIN_ROUND);
	}

	public void installUI(JComponent c) {
		// Unchecked cast, so this UI must only be installed on a Speedometer; any other component
		// throws ClassCastException here.
		mySpeedometer = (Speedometer<T>) c;
		mySpeedometer.addPropertyChangeListener(this);
		super.installUI(c);
	}

	public void uninstallUI(JComponent c) {
		super.uninstallUI(c);
		// Stopped before the field is cleared so no later tick runs actionPerformed, which
		// dereferences mySpeedometer.
		myTimer.stop();
		mySpeedometer.removePropertyChangeListener(this);
		mySpeedometer = null;
	}

	public void paint(Graphics g, JComponent speedometer) {
		NetUtils.antiAliasingOn(g);
		super.paint(g, speedometer);

		Insets insets = getInsets(mySpeedometer);
		g.translate(insets.left, insets.right); // hide the border from clients

		// Layer order matters because each layer paints over the previous one, so the background
		// goes first and the glow ring last.
		paintBackground(g);

		paintText(g);

		g.setColor(mySpeedometer.getForeground());
		paintLabelsAndTicks(g);

		paintPointer(g);
		if (mySpeedometer.isOuterGlowShown()) {
			paintInnerGlow(g);
		}
	}

	/**
	 * Paints the inner glow ring that is shown on the outer rim of the
	 * speedometer
	 *
	 * @param g
	 */
	private void paintInnerGlow(Graphics g) {
		int radius = mySpeedometer.getRadius();
		// The image is two pixels wider than the 2r+1 dial and is drawn at (-1, -1), so it
		// overlaps the rim on every side; for radius 100 it is 203 px square.
		int innerGlowSize = radius * 2 + 3;

		Graphics2D imgG = null;
		// Rebuilt only when the size no longer matches, i.e. after a radius change; otherwise the
		// cached ring is reused on every paint.
		if (myInnerGlowImage == null
				|| myInnerGlowImage.getWidth() != innerGlowSize) {
			myInnerGlowImage = ImageUtils.createCompatibleTranslucentImage(
					innerGlowSize, innerGlowSize);
			imgG = myInnerGlowImage.createGraphics();
			NetUtils.antiAliasingOn(imgG);

			ConicalGradientPaint gradientPaint = new ConicalGradientPaint(
					new Point(radius, radius), new float[] { 0.0f, 0.35f,
							0.4f, 0.6f, 0.65f }, LEGEND_COLORS);
			imgG.setPaint(gradientPaint);
			imgG.fillOval(0, 0, myInnerGlowImage.getWidth(),
					myInnerGlowImage.getHeight());

			// now erase a filter image
			imgG.setComposite(AlphaComposite.DstIn);

			// With DstIn the existing pixels keep only the mask's alpha: fully transparent out to
			// half the radius (0.5), then rising to 80 and 120 at the rim, which leaves a faint
			// ring; for radius 100 everything within 50 px of the centre is cleared.
			float[] fractions = new float[] { 0.5f, 0.9f, 1.0f };
			imgG.setPaint(new RadialGradientPaint(radius, radius, radius,
					fractions, INNER_GLOW_FILTER));
			imgG.fillOval(-1, -1, 2 * radius + 2, 2 * radius + 2);

			myInnerGlowImage.flush();
			// The graphics are released, but the image itself stays cached for later paints.
			imgG.dispose();
		}
		g.drawImage(myInnerGlowImage, -1, -1, null);
	}

	/**
	 * Paint the text at the center of the dial
	 *
	 * @param g
	 */
	private void paintText(Graphics g) {
		NetUtils.antiAliasingOff(g);
		NetLookAndFeel.toggleTextAntialiasing(g);
		int radius = mySpeedometer.getRadius();
		g.translate(radius, radius);

		if (mySpeedometer.isValueDisplayed()) {
			paintCurrentValue(g, radius);
		}

		String text = mySpeedometer.getText();
		// Null, empty and whitespace-only captions are skipped.
		if (text != null && !text.trim().isEmpty()) {
			paintText(g, radius, text);
		}

		NetUtils.antiAliasingOn(g);
		g.translate(-radius, -radius);
	}

	private void paintText(Graphics g, int radius, String text) {
		g.setFont(mySpeedometer.getTextFont());

		Rectangle2D stringBounds = g.getFontMetrics().getStringBounds(text, g);
		g.translate((int) (-stringBounds.getWidth() / 2),
				(int) stringBounds.getHeight());
		g.setColor(Color.BLACK);
		g.drawString(text, -1, (int) (0.63 * radius + 1));

		g.setColor(mySpeedometer.getForeground());
		g.drawString(text, -1, (int) (0.63 * radius + 1));

		g.translate((int) (stringBounds.getWidth() / 2),
				(int) -stringBounds.getHeight());
	}

	private void paintCurrentValue(Graphics g, int radius) {
		g.setFont(mySpeedometer.getCurrentValueFont());
		String value = mySpeedometer.getFormattedValue(mySpeedometer.getValue()
				.doubleValue());

		// Only the horizontal position is centred; the baseline sits at 0.61 of the radius below
		// the centre, just above the caption at 0.63 of the radius plus its height.
		Rectangle2D stringBounds = g.getFontMetrics().getStringBounds(value, g);
		g.translate((int) (-stringBounds.getWidth() / 2), 0);
		g.setColor(Color.BLACK);
		g.drawString(value, -1, (int) (0.61 * radius + 1));

		g.setColor(mySpeedometer.getForeground());
		// The foreground copy is drawn one pixel above the black copy, so the black copy shows as
		// a drop shadow; for radius 100 the baselines are 62 and 61.
		g.drawString(value, -1, (int) (0.61 * radius));
		g.translate((int) (stringBounds.getWidth() / 2), 0);
	}

	private void paintBackground(Graphics g) {

		Insets insets = getInsets(mySpeedometer);
		int compWidth = mySpeedometer.getWidth();
		int compHeight = mySpeedometer.getHeight();

		/*
		 * Draw and create image for background only once
		 *
		 * All graphics heavy operations are performed only once
		 */
		if (myBackgroundImage == null
				|| myBackgroundImage.getWidth() != compWidth
				|| myBackgroundImage.getHeight() != compHeight) {
			// All gradient work is done only when the cache is absent, was nulled by
			// propertyChange, or no longer matches the component size.
			myBackgroundImage = ImageUtils.createCompatibleTranslucentImage(
					compWidth, compHeight);
			Graphics2D g2 = myBackgroundImage.createGraphics();
			NetUtils.antiAliasingOn(g2);

			Paint oldPaint = g2.getPaint();

			// The outer glow fills the border area around the dial, so it is painted only when a
			// border supplies a top inset.
			if (mySpeedometer.isOuterGlowShown() && insets.top > 0) {
				paintOuterGlow(g2, compWidth, compHeight);
			}

			g2.translate(insets.left, insets.right);

			// shadow first
			g2.setColor(new Color(86988));
			// The dial is 2r+1 across; the shadow oval uses the full size and the layers above it
			// are one pixel smaller, so the shadow shows along the right and bottom edges.
			int width = 2 * mySpeedometer.getRadius() + 1;
			int height = 2 * mySpeedometer.getRadius() + 1;
			g2.fillOval(0, 0, width, height);

			// the gradient over it
			Paint paint = new GradientPaint(0, 0, new Color(0.0f, 0.0f, 0.0f,
					0.4f), 0, height, new Color(0.0f, 0.0f, 0.0f, 0.0f));

			// Darkens the top: 40% black at y = 0, fading to transparent at the bottom.
			g2.setPaint(paint);
			g2.fillOval(0, 0, width - 1, height - 1);

			// The bright gradient over that
			paint = new GradientPaint(0, 0, new Color(1.0f, 1.0f, 1.0f, 0.0f),
					0, height, new Color(1.0f, 1.0f, 1.0f, 0.4f));

			// Brightens the bottom: transparent at the top, rising to 40% white at the bottom.
			g2.setPaint(paint);
			g2.fillOval(0, 0, width - 1, height - 1);

			// Then the main radial gradient:
			paint = new RadialGradientPaint(new Point2D.Double(width / 2.0,
					height / 2.0), width / 2.0f, new float[] { 0.0f, 1.0f },
					new Color[] { new Color(6, 76, 160, 127),
							new Color(0.0f, 0.0f, 0.0f, 0.8f) });

			// Translucent blue at the centre, deepening to 80% black at the rim.
			g2.setPaint(paint);
			g2.fillOval(0, 0, width - 1, height - 1);

			// Then a light blue radial, scaled to make it elliptic
			paint = new RadialGradientPaint(new Point2D.Double(width / 2.0,
					height * 2.4), width / 2.3f, new Point2D.Double(
					width / 2.0, height * 2.65 + 6), new float[] { 0.0f, 0.8f },
					new Color[] { new Color(64, 142, 225, 150),
							new Color(64, 142, 225, 0) },
					MultipleGradientPaint.CycleMethod.NO_CYCLE,
					MultipleGradientPaint.ColorSpaceType.SRGB,
					AffineTransform.getScaleInstance(0.95, 0.34));
			g2.setPaint(paint);
			// no oval is filled with this paint

			// And finally the light gradient
			paint = new RadialGradientPaint(new Point2D.Double(width / 2.0,
					height / 2.0), width / 1.4f,
					new Point2D.Double(45, 25), new float[] { 0.0f, 0.5f },
					new Color[] { new Color(1.0f, 1.0f, 1.0f, 0.4f),
							new Color(1.0f, 1.0f, 1.0f, 0.0f) },
					MultipleGradientPaint.CycleMethod.NO_CYCLE);
			// Because the focus is a fixed pixel point (45, 25), the highlight sits toward the
			// upper left and does not scale with the radius.
			g2.setPaint(paint);
			g2.fillOval(0, 0, width - 1, height - 1);
			g2.setPaint(oldPaint);

			g2.setColor(mySpeedometer.getBackground());

			int radius = mySpeedometer.getRadius();
			// Moves to the dial centre to draw the pointer hub's glow: a 40 px oval whose
			// pointer-coloured gradient goes from alpha 234 at 27% of its 20 px radius to alpha 4
			// at the edge.
			g2.translate(radius, radius);
			Color pointerColor = mySpeedometer.getPointerColor();
			g2.setPaint(new RadialGradientPaint(0, 0, 20, new float[] { 0.27f,
					0.99f }, // fractions
					new Color[] { NetUtils.getColor(pointerColor, 234),
							NetUtils.getColor(pointerColor, 4) }));
			// semi-transparent
			g2.fillOval(-20, -20, 40, 40);
			g2.translate(-radius, -radius);

			g2.translate(-insets.left, -insets.top);
			g2.setColor(Color.WHITE);
			g2.setStroke(BORDER_STROKE);
			g2.drawOval(insets.top, insets.left, mySpeedometer.getRadius() * 2,
					mySpeedometer.getRadius() * 2);
			g2.translate(insets.left, insets.top);

			g2.dispose();
		}

		// Drawn at a negative inset offset to undo the translation made in paint, because the
		// image spans the whole component including the border area.
		g.drawImage(myBackgroundImage, -insets.top, -insets.left, null);
	}

	private void paintOuterGlow(Graphics2D g, int width, int height) {
		NetUtils.antiAliasingOn(g);
		Paint oldPaint = g.getPaint();
		ConicalGradientPaint paint = new ConicalGradientPaint(new Point(
				width / 2, height / 2), new float[] { 0.0f, 0.35f, 0.4f, 0.6f,
				0.65f }, LEGEND_COLORS);
		Composite oldComposite = g.getComposite();
		g.setPaint(paint);
		// Fills the whole component with the conical gradient; the mask below then limits it to a
		// ring inside the border.
		g.fill(new Arc2D.Float(0.0f, 0.0f, width, height, -90, 360,
				Arc2D.PIE));

		// now erase a filter image
		g.setComposite(AlphaComposite.DstIn);

		// frac is the border's share of the half-width; for a top inset of 20 and a width of 240
		// it is 20/120 ≈ 0.167, giving mask stops {0.833, 0.917, 1.0}, so the glow fades from
		// alpha 215 at 100 px from the centre to 0 at 120 px.
		float frac = (float) getInsets(mySpeedometer).top
				/ (mySpeedometer.getWidth() / 2);
		float[] fractions = new float[] { 1.0f - frac, 1.0f - 0.5f * frac,
				1.0f };
		g.setPaint(new RadialGradientPaint(width / 2, height / 2, height / 2,
				fractions, LEGEND_ALPHA));
		g.fillOval(-1, -1, width + 2, height + 2);
		// Paint and composite are restored so the background layers painted next blend normally
		// instead of through DstIn.
		g.setPaint(oldPaint);
		g.setComposite(oldComposite);
	}

	private void paintPointer(Graphics g) {
		// While the timer runs, the pointer shows the animated angle; once it stops, the angle
		// comes straight from the current value.
		double theta = (myTimer.isRunning()) ? myAnimatedThetaValue
				: getThetaForValue(mySpeedometer.getValue()
						.doubleValue());

		int radius = mySpeedometer.getRadius();
		// The needle stops 10 px short of the rim.
		int pointerLength = radius - 10; // an empty margin
		Color color = mySpeedometer.getPointerColor();
		g.setColor(color);
		g.translate(radius, radius);
		int centerSize = 18;
		g.fillOval(-centerSize / 2, -centerSize / 2, centerSize, centerSize);

		// The shaft is drawn before the needle so the needle lines lie on top of it.
		paintPointerShaft(g, theta, color, centerSize);

		g.setColor(NetUtils.getColor(color, 90));
		((Graphics2D) g).setStroke(POINTER_STROKE);

		// Angles are in radians, and because screen y grows downward, increasing theta turns the
		// needle clockwise.
		int innerRadiusX = (int) (pointerLength * Math.cos(theta));
		int innerRadiusY = (int) (pointerLength * Math.sin(theta));
		g.drawLine(0, 0, innerRadiusX, innerRadiusY);

		((Graphics2D) g).setStroke(BORDER_STROKE);
		g.setColor(color);
		g.drawLine(0, 0, innerRadiusX, innerRadiusY);

		g.translate(-radius, -radius);
	}

	private void paintPointerShaft(Graphics g, double theta, Color color,
			int centerSize) {
		// The shaft is two triangles that share the tip 36 px (2 × 18) along the pointer; their
		// bases lie 9 px and 10 px ((18+2)/2, integer division) to either side, perpendicular to
		// the needle.
		int shaftEndX = (int) (centerSize * 2 * Math.cos(theta));
		int shaftEndY = (int) (centerSize * 2 * Math.sin(theta));

		int shaftEndX2 = (int) (centerSize / 2 * Math.cos(theta - Math.PI / 2));
		int shaftEndY2 = (int) (centerSize / 2 * Math.sin(theta - Math.PI / 2));

		g.setColor(NetUtils.getColor(color, 110));
		g.fillPolygon(new int[] { 0, shaftEndX, shaftEndX2 }, new int[] { 0,
				shaftEndY, shaftEndY2 }, 3);

		int shaftEndX3 = (int) ((centerSize + 2) / 2 * Math.cos(theta + Math.PI
				/ 2));
		int shaftEndY3 = (int) ((centerSize + 2) / 2 * Math.sin(theta + Math.PI
				/ 2));
		g.fillPolygon(new int[] { 0, shaftEndX, shaftEndX3 }, new int[] { 0,
				shaftEndY, shaftEndY3 }, 3);

	}

	/**
	 * Paint the labels and the ticks of the dial
	 *
	 * @param g
	 */
	public void paintLabelsAndTicks(Graphics g) {

		double maxValue = mySpeedometer.getMaximum().doubleValue();
		double minValue = mySpeedometer.getMinimum().doubleValue();
		double tickSpacing = mySpeedometer.getTickSpacing().doubleValue();

		FontMetrics fm = g.getFontMetrics();

		g.setFont(mySpeedometer.getFont());
		// Major ticks and labels are placed every tickSpacing from the minimum; the 0.001
		// tolerance keeps the last one despite accumulated rounding (0 to 1 by 0.1 sums to
		// 0.9999999999999999). The spacing must be positive, because zero or a negative value
		// never ends the loop.
		if (mySpeedometer.getPaintLabels() || mySpeedometer.getPaintMajorTicks()) {
			for (double value = minValue; value <= maxValue + 0.001; value += tickSpacing) {
				double theta = getThetaForValue(value);

				if (mySpeedometer.getPaintLabels()) {
					paintLabel(g, fm, value, theta);
				}
				if (mySpeedometer.getPaintMajorTicks()) {
					paintTick(g, theta, true);
				}

			}
		}

		// Minor ticks run over the same range in a separate loop, so they also land under major
		// ticks; minorSpacing must be positive for the loop to end.
		if (mySpeedometer.getPaintMinorTicks()) {
			double minorSpacing = mySpeedometer.getMinorTickSpacing().doubleValue();
			for (double value = mySpeedometer.getMinimum().doubleValue(); value <= mySpeedometer
					.getMaximum().doubleValue(); value += minorSpacing) {
				paintTick(g, getThetaForValue(value), false);
			}
		}

	}

	/**
	 * Labels sit inside the ticks; for radius 100, major tick length 10 and inner margin 8, they
	 * are centred 82 px from the centre.
	 */
	private int getInnerRadius() {
		return mySpeedometer.getRadius() - mySpeedometer.getMajorTickLength()
				- mySpeedometer.getInnerMargin();
	}

	/**
	 * Paints the label on the speedometer
	 *
	 * @param g
	 * @param fm
	 * @param value
	 * @param theta
	 */
	protected void paintLabel(Graphics g, FontMetrics fm, double value,
			double theta) {

		int x = (int) (getInnerRadius() * Math.cos(theta));
		int y = (int) (getInnerRadius() * Math.sin(theta));

		int radius = mySpeedometer.getRadius();

		g.translate(radius, radius);
		String formattedTickLabel = mySpeedometer.getFormattedTickLabel(value);
		Rectangle2D stringBounds = fm.getStringBounds(formattedTickLabel, g);

		NetUtils.antiAliasingOff(g);
		NetLookAndFeel.toggleTextAntialiasing(g);
		int offset = 0;
		// Labels with an angle between -π/2 and 0 shift left by up to 8 px in proportion to their
		// distance from -π/2 (-4 px at -π/4), labels with a positive angle shift by a fixed 11 px,
		// and at exactly 0 or at -π/2 and below the offset stays 0.
		if (theta < 0 && theta > -Math.PI / 2) {
			double diff = (Math.PI / 2 - Math.abs(theta)) / (Math.PI / 2);
			offset = (int) (-8 * diff);
		}
		if (theta > 0) {
			offset = -11;
		}
		// Centres the label on (x, y), with the baseline half the text height below y minus 3 px.
		g.drawString(formattedTickLabel,
				(int) (x - stringBounds.getWidth() / 2) + offset,
				(int) (y + stringBounds.getHeight() / 2) - 3);
		NetUtils.antiAliasingOn(g);
		g.translate(-radius, -radius);

	}

	private void paintTick(Graphics g, double theta, boolean isMajor) {
		int radius = mySpeedometer.getRadius();
		int tickLength = isMajor ? mySpeedometer.getMajorTickLength() : mySpeedometer.getMinorTickLength();
		double cos = Math.cos(theta);
		double sin = Math.sin(theta);

		// Each tick runs from the rim inward by its length along the same angle.
		int tickXStart = (int) (radius * cos);
		int tickYStart = (int) (radius * sin);
		int tickXEnd = (int) ((radius - tickLength) * cos);
		int tickYEnd = (int) ((radius - tickLength) * sin);

		g.translate(radius, radius);
		((Graphics2D) g).setStroke(isMajor ? myMajorTickStroke
				: myMinorTickStroke);
		g.drawLine(tickXStart, tickYStart, tickXEnd, tickYEnd);

		g.translate(-radius, -radius);
	}

	/**
	 * theta calculation - the equation of the line used to calculate pointer
	 * position: y=mx+b where m=(y2-y1)/x2-x1; b=y1;
	 *
	 * @param value
	 * @return the theta equivalent of value
	 */
	protected double getThetaForValue(double value) {
		double min = mySpeedometer.getMinimum().doubleValue();
		double max = mySpeedometer.getMaximum().doubleValue();
		double minTheta = mySpeedometer.getMinAngle();
		double maxTheta = mySpeedometer.getMaxAngle();
		double extent = value - min;
		// Linear map from [min, max] to [minAngle, maxAngle], clamped at both ends; e.g. min 0,
		// max 200 and angles π to 2π map 50 to 1.25π. max must differ from min, and if minAngle
		// exceeds maxAngle the result is always minAngle.
		return Math.max(minTheta,
				Math.min(minTheta + extent / (max - min)
						* (maxTheta - minTheta), maxTheta));

	}

	public Dimension getPreferredSize(JComponent c) {
		int radius = mySpeedometer.getRadius();
		Insets insets = getInsets(c);
		// Diameter plus insets; the minimum and maximum sizes return the same value, so layouts
		// keep the gauge at this fixed size.
		return new Dimension(radius * 2 + insets.left + insets.right, radius
				* 2 + insets.top + insets.bottom);
	}

	public Dimension getMaximumSize(JComponent c) {
		return getPreferredSize(c);
	}

	public Dimension getMinimumSize(JComponent c) {
		return getPreferredSize(c);
	}

	private Insets getInsets(JComponent c) {
		// The shared ZERO_INSETS is returned when there is no border, so callers must not modify
		// the result.
		return (mySpeedometer.getBorder() != null) ? mySpeedometer.getBorder()
				.getBorderInsets(c) : ZERO_INSETS;
	}

	/**
	 * When any of the Speedometer's properties change, take appropriate actions
	 *
	 * @param evt
	 */
	public void propertyChange(PropertyChangeEvent evt) {
		if (mySpeedometer == null) {
			// the UI has already been uninstalled
			return;
		}
		String propertyName = evt.getPropertyName();
		if ("radius".equals(propertyName)) {
			// A radius change alters the preferred size, so layout must run again before the
			// repaint.
			mySpeedometer.revalidate(); // the component size will have to be
										// changed
			mySpeedometer.repaint();
		} else if ("value".equals(propertyName)) {
			Number oldValue = (Number) evt.getOldValue();

			// animate the pointer from the old value towards the new one
			myAnimatedThetaValue = getThetaForValue(oldValue.doubleValue());

			Number targetValue = (Number) evt.getNewValue();
			double targetTheta = getThetaForValue(targetValue.doubleValue());
			double distance = targetTheta - myAnimatedThetaValue;
			double defaultStep = Math.PI / 80;

			// The step is at least π/80 per tick, or a sixtieth of the distance if that is larger,
			// with its sign following the direction; for a distance of π/2 it is π/80, about 40
			// ticks of 6 ms. A zero distance gets -π/80, and the first tick stops at once.
			myAnimationStep = distance > 0 ? Math.max(defaultStep,
					distance / 60) : Math.min(-defaultStep, distance / 60);

			// restart also resets a timer that is already running, so the new target takes over
			// immediately.
			myTimer.restart();
		} else {
			// Only these two properties feed the cached background, so only they discard it; every
			// other property just repaints.
			if ("showOuterGlow".equals(propertyName)
					|| "pointerColor".equals(propertyName)) {
				// Invalidating the background because of either of the above
				// properties
				myBackgroundImage = null;
			}
			mySpeedometer.repaint();
		}
	}

	/**
	 * The implementation of the listener being informed about the pointer
	 * position animation
	 */
	public void actionPerformed(ActionEvent e) {

		// The target is re-read on every tick, so it follows the latest value.
		double targetTheta = getThetaForValue(mySpeedometer.getValue()
				.doubleValue());
		if (myAnimationStep > 0) {
			// Full steps are taken until fewer than four remain (step 0.04 with 0.1 left gives a
			// half step of 0.02). The timer stops when the next step would reach or pass the
			// target, and paintPointer then switches to the exact angle.
			if (myAnimatedThetaValue + myAnimationStep < targetTheta) {
				if (myAnimatedThetaValue + 4 * myAnimationStep > targetTheta) {
					myAnimatedThetaValue += 0.5 * myAnimationStep;
				} else {
					myAnimatedThetaValue += myAnimationStep;
				}
			} else {
				myTimer.stop();
			}
		} else {
			if (myAnimatedThetaValue + myAnimationStep > targetTheta) {
				if (myAnimatedThetaValue + 4 * myAnimationStep < targetTheta) {
					myAnimatedThetaValue += 0.5 * myAnimationStep;
				} else {
					myAnimatedThetaValue += myAnimationStep;
				}
			} else {
				myTimer.stop();
			}
		}

		// Repainting on the stopping tick as well draws the final frame at the exact target angle.
		mySpeedometer.repaint();
	}
}
