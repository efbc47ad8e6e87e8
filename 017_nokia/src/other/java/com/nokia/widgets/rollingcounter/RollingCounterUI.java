package com.nokia.widgets.rollingcounter;

import com.nokia.laf.NetLookAndFeel;
import com.nokia.laf.painters.CircleProjection;
import com.nokia.laf.util.GradientUtils;
import com.nokia.laf.util.NetUtils;
import com.nokia.widgets.icons.PArrowIcon;
import com.nokia.widgets.util.ImageUtils;
import com.nokia.widgets.util.SystemUtils;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Composite;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Shape;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.Timer;
import javax.swing.plaf.ComponentUI;

/**
 * RollingCounter designed to be used when a background image has value
 * increasing/decreasing in steps of equal size.
 */
public class RollingCounterUI<T extends Number> extends ComponentUI implements ActionListener,
                                                                               PropertyChangeListener {

    /** The desired animation speed, in pixels per timer tick */
    private int myAnimationStep = 3;

    /**
     * Outline colour, painted once into the cached foreground image.
     */
    private static final Color BORDER_COLOR = Color.decode("#D6D6FF");

    /** Rolling counter component, i.e. the owner */
    private RollingCounter<T> myCounter;

    private static PArrowIcon ARROW_ICON =
                                           new PArrowIcon(10, 5, new Color(0, 0, 200, 50));
    private static PArrowIcon ARROW_ICON_BOTTOM =
                                                  new PArrowIcon(10, 5, new Color(0, 0, 200, 50), 1);

    private static Color BASE_COLOR = new Color(18, 65, 145);

    private Timer myTimer;

    /** Position of drawing start position (used for animation) */
    private int myAnimatedXValue = -1;

    /** Cached image for optimizing TTI (rolling counters doesn't change often) */
    private BufferedImage myImage;

    /** Extra frame */
    private BufferedImage myForegroundImage;

    private CircleProjection myCircleProjection;

    private Color[] FADE_IN_GRADIENT =
                                       {
                                               NetUtils.getColor(BASE_COLOR, 18),
                                               NetUtils.getColor(BASE_COLOR, 255)
                                       };

    private Color[] BACKGROUND_GRADIENT =
                                          {
                                                  NetUtils.getColor(BASE_COLOR, 60),
                                                  NetUtils.getColor(BASE_COLOR, 0)
                                          };

    /** Cached height, used for computing image cache */
    private int myCachedHeight; // TODO: Generalise to Width

    /**
     * Stores the previous time (in milliseconds) of value change, so that value
     * change speed can be interpolated.
     */
    private double myPreviousEvent;

    public RollingCounterUI() {
        // Ticks every 6 ms; propertyChange may change the delay when speed interpolation is on.
        myTimer = new Timer(6, this);
    }

    @Override
    public void installUI(JComponent c) {
        myCounter = (RollingCounter) c;
        myTimer.setRepeats(true);
        super.installUI(c);

        myCounter.addPropertyChangeListener(this);
    }

    @Override
    public void uninstallUI(JComponent c) {
        super.uninstallUI(c);
        myTimer.stop();
        myCounter.removePropertyChangeListener(this);
        // Drop the reference to the counter to help GC
        myCounter = null;
    }

    @Override
    public void paint(Graphics g, JComponent c) {
        // paintLabels switches antialiasing off for text, so the order of these calls matters.
        NetUtils.antiAliasingOn(g);

        Insets insets = c.getInsets();
        // The size excludes the bottom border inset, so labels and foreground never overlap the
        // border lines.
        int width = myCounter.getWidth() - (insets.left + insets.right);
        int height = myCounter.getHeight() - (insets.top + insets.bottom);

        g.setColor(myCounter.getBackground());

        g.fillRoundRect(insets.left, insets.top, width, height, 20, 20);

        paintLabels(g, insets.top, insets.left, width, height);

        paintForeground(g, insets, width, height);
    }

    private void paintForeground(Graphics g, Insets insets, int innerWidth, int innerHeight) {

        // The foreground is rebuilt only when its size changes or a property change clears the
        // cache.
        if (myForegroundImage == null || myForegroundImage.getWidth() != innerWidth ||
                myForegroundImage.getHeight() != innerHeight) {
            myForegroundImage = ImageUtils.createCompatibleTranslucentImage(innerWidth, innerHeight);
            Graphics2D g2d = myForegroundImage.createGraphics();
            NetUtils.antiAliasingOn(g2d);

            // Draw background gradient
            if (myCounter.isDimmedEdges()) {
                // A size one pixel larger lets the right gradient reach the last column.
                paintEndGradients(g2d, BACKGROUND_GRADIENT, innerWidth + 1, innerHeight + 1);
            }

            g2d.setColor(BORDER_COLOR);
            g2d.drawRoundRect(0, 0, innerWidth - 1, innerHeight - 1, 20, 20);

            if (myCounter.isPointerShown()) {
                paintPointer(g2d, innerWidth, innerHeight);
            }
            g2d.dispose();
        }

        g.drawImage(myForegroundImage, insets.left, insets.top, null);
    }

    private void paintPointer(Graphics2D g2d, int innerWidth, int innerHeight) {
        // Draw upper arrow
        ARROW_ICON.paintIcon(myCounter, g2d,
                innerWidth / 2 - ARROW_ICON.getIconWidth() / 2,
                -2); // -2 to optically "overwrite" the border

        // Draw lower arrow
        ARROW_ICON_BOTTOM.paintIcon(myCounter, g2d,
                innerWidth / 2 - ARROW_ICON.getIconWidth() / 2, innerHeight -
                        ARROW_ICON.getIconHeight() + 1); // +1 to optically
        // "overwrite" the border
    }

    private void paintLabels(Graphics g, int top, int left, int innerWidth, int innerHeight) {
        // Used for optional wrapping
        int middleArea = (int) (0.33 * innerWidth);

        NetUtils.antiAliasingOff(g);

        NetLookAndFeel.toggleTextAntialiasing(g);
        g.setColor(myCounter.getForeground());
        Font font = myCounter.getFont();
        g.setFont(font);

        Graphics2D g2d = null;

        // Default behaviour: Always use full size;
        double radius = 0.5 * (innerWidth - middleArea);

        // TODO: Handle case where innerWidth-m <= 0

        // In case no wrap-circle needed use full innerWidth (= way faster
        // drawing)
        int imageWidth =
                myCounter.isCircleProjection() ? (int) (middleArea + Math.PI * radius) : innerWidth;

        // This is Expensive, so we do this only if really needed, not for each
        // step
        if (recreateImage(innerHeight, imageWidth)) {
            myImage = ImageUtils.createCompatibleTranslucentImage(imageWidth, innerHeight);
            g2d = (Graphics2D) myImage.createGraphics();
        }
        else {
            g2d = (Graphics2D) myImage.createGraphics();
            Composite oldComposite = g2d.getComposite();
            g2d.setComposite(AlphaComposite.Clear);
            // Reuse requires clearing to full transparency; otherwise the previous frame's digits
            // stay.
            g2d.fillRect(0, 0, myImage.getWidth(), myImage.getHeight());
            g2d.setComposite(oldComposite);
        }
        Insets insets = myCounter.getInsets();

        // ---- Begin drawing digits into new viewport

        g2d.setFont(font);
        g2d.setColor(myCounter.getForeground());
        // TODO: adapt y baseline to height and font size
        int textY = insets.top + myCounter.getInnerMargin() + font.getSize() - 2;

        FontMetrics fm = g2d.getFontMetrics();

        // While animating, the interpolated position is drawn; otherwise the model value's exact
        // position.
        int valueXPos = myTimer.isRunning() ? myAnimatedXValue : getXPosition(myCounter.getValue().doubleValue());

        // Coordinate of left image border
        int valueAtLeftEndXPos = valueXPos - imageWidth / 2;

        // Coordinate of right image border
        int valueAtRightEndXPos = valueXPos + imageWidth / 2;

        NetLookAndFeel.toggleTextAntialiasing(g2d);
        NetUtils.antiAliasingOff(g2d);

        // Translate, so the position is at the center of innerWidth
        g2d.translate(-valueXPos + imageWidth / 2.0, 0);

        // TODO: Maybe better to adapt paint code with value, than set
        // translation...
        int clipStart = Math.max(0, getClosestTick(valueAtLeftEndXPos) - 1);
        int clipEnd = getClosestTick(valueAtRightEndXPos);

        // Add some tolerance
        // TODO: Verify Tolerance with middle image
        clipEnd += 1;

        double min = myCounter.getMinimum().doubleValue();
        double step = myCounter.getStep().doubleValue();
        int stepSpacing = myCounter.getStepSpacing();

        // Each tick value is derived from its index; tick index i sits at x (i + 1) * stepSpacing.
        double tickValue = min + clipStart * step; // Start off with first value
        boolean labelsVisible = myCounter.areLabelsPainted();

        for (int idx = clipStart; idx <= clipEnd; idx++) {
            // +1: compensate offset of first mark within innerWidth of 1 step
            // spacing
            int tickPosition = (idx + 1) * stepSpacing;

            if (labelsVisible) { // If labels are possible, display them right
                // now

                String formattedValue = myCounter.getFormattedValue(tickValue);
                Rectangle2D stringRect = fm.getStringBounds(formattedValue, g2d);
                int textXPosition = (int) (tickPosition - stringRect.getWidth() / 2);
                g2d.drawString(formattedValue, textXPosition, textY);

            }

            // Determine the icon to be displayed and paint the icon
            Icon icon = myCounter.getIcon(tickValue);
            if (icon != null) {
                icon.paintIcon(myCounter, g2d, tickPosition - icon.getIconWidth() / 2, labelsVisible ? textY + 6
                        : innerHeight / 2 - icon.getIconHeight() / 2);
            }

            tickValue += step;
        }

        // This undoes the earlier translation, apart from truncating imageWidth / 2.0 to an int.
        g2d.translate(valueXPos - imageWidth / 2, 0);

        // ---- Fade out the left and right ends

        NetUtils.antiAliasingOn(g2d);
        // With DstIn, the gradient alpha multiplies into the already drawn digits and fades the
        // ends.
        g2d.setComposite(AlphaComposite.DstIn);

        if (myCounter.isDimmedEdges()) {
            paintEndGradients(g2d, FADE_IN_GRADIENT, imageWidth, innerHeight);
        }

        myImage.flush();
        g2d.dispose();

        if (myCounter.isCircleProjection()) {

            // A new projection is built only when geometry changes by more than 0.01 or the height
            // changes.
            if (myCircleProjection == null ||
                    !SystemUtils.isEqual(radius, myCircleProjection.getRadius(), 1e-2) ||
                    !SystemUtils.isEqual(middleArea, myCircleProjection.getCenterArea(), 1e-2) ||
                    myImage.getHeight() != myCachedHeight) {
                myCircleProjection = new CircleProjection(radius, middleArea);
                myCachedHeight = myImage.getHeight();
            }
            ((Graphics2D) g).drawImage(myImage, myCircleProjection, left, top);
        }
        else {
            g.drawImage(myImage, left, top, null);
        }
    }

    /**
     * Returns whether new image should be created.
     * 
     * @param innerHeight
     *            Height of visible region
     * @param imageWidth
     *            Width of image seen through visible region (either full width,
     *            or circle size)
     * @return <code>true</code> if the cached image must be recreated
     */
    private boolean recreateImage(int innerHeight, int imageWidth) {
        // Recreate whenever the image is missing or its size differs from the required size.
        return myImage == null ||
                myImage.getWidth() != imageWidth ||
                myImage.getHeight() != innerHeight;
    }

    /**
     * Retrieve the position in the x direction of a given value.
     * 
     * @param value
     *            Counter value
     * @return Horizontal position of the value in pixels
     */
    private int getXPosition(double value) {
        double step = myCounter.getStep().doubleValue();
        double min = myCounter.getMinimum().doubleValue();
        double max = myCounter.getMaximum().doubleValue();

        int stepSpacing = myCounter.getStepSpacing();

        // Maximum * number of total steps,=> total width of visible area
        int tickCount = (int) (Math.floor((max - min) / step) + 1);
        int totalLegth = (tickCount - 1) * stepSpacing;

        // TODO: Verify cases value = max, and max is integer multiple of step
        // size...

        return stepSpacing +
                (int) ((totalLegth) / (max - min) * (value - min));
    }

    /**
     * Retrieve the index of the closest mark
     * 
     * @param xPosition
     *            Horizontal position in pixels
     * @return Index of the mark at or left of the position
     */
    private int getClosestTick(double xPosition) {
        // floor rather than a cast, so negative positions go to the lower tick.
        return (int) Math.floor(xPosition / myCounter.getStepSpacing());
    }

    private void paintEndGradients(Graphics g, Color[] colors, int width, int height) {

        // Each end fades over one third of the width.
        int gradientSize = width / 3;
        // Paint left end fade-in-gradient: Transparent -> visible
        Shape leftEnd = NetUtils.getRoundedPath(myCounter, 0, 0, gradientSize, height, 22, 3, false);
        Shape rightEnd = NetUtils.getRoundedPath(myCounter, width - gradientSize - 1, 0, gradientSize + 1, height, 22, 7, false);

        GradientUtils.drawHorizontalGradient(myCounter, g, colors, leftEnd);
        GradientUtils.drawHorizontalGradient(myCounter, g, new Color[] {
                 colors[1], colors[0]
        }, rightEnd);
    }

    @Override
    public Dimension getPreferredSize(JComponent c) {
        Font font = myCounter.getFont();
        int height = 2 * myCounter.getInnerMargin();
        if (myCounter.areLabelsPainted()) {
            height += font.getSize();
        }
        // The height is taken from the icon at the minimum, assuming all icons are the same
        // height.
        Icon icon = myCounter.getIcon(myCounter.getMinimum().doubleValue());

        if (icon != null) {
            height += icon.getIconHeight() + 2;
        }

        // Display at least 2 steps
        int width = 2 * myCounter.getStepSpacing();

        Insets insets = c.getInsets();
        if (insets != null) {
            width += insets.left + insets.right;
            height += insets.top + insets.bottom;
        }

        return new Dimension(width, height);
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // Animate value while rolling forward

        T value = myCounter.getValue();
        // A positive step means rolling forward; the timer stops one step short of the target so
        // it never overshoots.
        if (myAnimationStep > 0) {
            if (myAnimatedXValue + myAnimationStep < getXPosition(value.doubleValue())) {
                myAnimatedXValue += myAnimationStep;
            }
            else {
                myTimer.stop();
            }
        }
        else {
            // Rolling backwards
            if (myCounter.isBackwardRollinAnimated() && myAnimationStep < 0) {
                // A backward roll only advances when backward animation is on and the step is
                // not 0; otherwise the timer stops.
                if (myAnimatedXValue + myAnimationStep > getXPosition(value.doubleValue())) {
                    myAnimatedXValue += myAnimationStep;
                }
                else {
                    myTimer.stop();
                }
            }
            else {
                myTimer.stop();
            }
        }
        // Each tick repaints, so paintLabels picks up the new myAnimatedXValue.
        myCounter.repaint();
    }

    @Override
    public void propertyChange(PropertyChangeEvent evt) {

        if ("value".equals(evt.getPropertyName())) {

            // Always start animation from scratch
            Number val = (Number) evt.getOldValue();
            // The old value is never null here, because the counter always supplies the previous
            // model value.
            myAnimatedXValue = getXPosition(val.doubleValue());

            // Calculate animation speed

            Number targetValue = (Number) evt.getNewValue();
            int targetPixels = getXPosition(targetValue.doubleValue());

            // Without backward animation the distance is absolute, so a decrease still rolls
            // forward.
            int distance = myCounter.isBackwardRollinAnimated() ?
                    targetPixels - myAnimatedXValue : Math.abs(targetPixels - myAnimatedXValue);

            // Avoid that step falls to a low value
            int interpolationDivisor = 3;

            // The speed is at least 3 pixels per tick either way, otherwise distance/40 per tick.
            double nonInterpolatedRollingSpeed =
                    distance >= 0 ? Math.max(3, distance / 40.0)
                            : Math.min(-3, distance / 40.0);

            // The interpolated step is a third of the distance, so the roll finishes in about
            // three ticks. A distance under 3 gives a step of 0, which then takes the backward
            // branch in actionPerformed.
            myAnimationStep =
                    (int) (myCounter.isInterpolateRollingSpeed() ?
                            distance / interpolationDivisor
                            : nonInterpolatedRollingSpeed);

            // During change, there appeared so many events that it makes
            // sense to really interpolate the rolling speed.
            long current = System.currentTimeMillis();
            double delta = (current - myPreviousEvent);

            if (myCounter.isInterpolateRollingSpeed() && myPreviousEvent > 0) {
                // Spreads the three ticks over the time since the previous change. The first event
                // has no previous change and keeps the current delay.
                myTimer.setDelay((int) (delta / interpolationDivisor));
            }

            myPreviousEvent = current;

            myTimer.restart();
        }
        // New icon implies repaint of image cache
        if ("icon".equals(evt.getPropertyName()) || "paintLabels".equals(evt.getPropertyName()) || "circleProjection".equals(evt.getPropertyName()) ||
                "dimmedEdges".equals(evt.getPropertyName())) {
            // These properties change geometry or content, so the cached projection must be
            // rebuilt.
            myCircleProjection = null;
            if ("dimmedEdges".equals(evt.getPropertyName())) {
                // Dimmed edges are baked into both images, so both caches are dropped.
                myImage = null;
                myForegroundImage = null;
            }
            myCounter.revalidate();
            myCounter.repaint();
        }

        if ("showPointer".equals(evt.getPropertyName())) {
            // The pointer lives only in the foreground image, so only that cache is dropped.
            myForegroundImage = null;
            myCounter.revalidate();
            myCounter.repaint();

        }
    }
}
