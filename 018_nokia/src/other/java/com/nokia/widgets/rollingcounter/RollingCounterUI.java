/*
 * Paints a RollingCounter as a horizontal strip of step labels and icons that slides under a fixed
 * centre pointer, and animates the slide when the value changes. paint fills the background and
 * renders the visible steps into an off-screen image. It then masks that image's edges, optionally
 * bends it through a CircleProjectionOp, and draws a cached outline layer with pointers on top. A
 * Swing Timer calls actionPerformed, which moves currentOffset toward the pixel offset of the
 * model value by stepSize on each tick. propertyChange sets the start offset, step size and timer
 * delay, and drops cached images when layout-related properties change. valueToOffset and
 * offsetToIndex map between values, pixels and step indices for both painting and animation.
 */
package com.nokia.widgets.rollingcounter;

import com.nokia.laf.NokiaLookAndFeel;
import com.nokia.laf.painters.CircleProjectionOp;
import com.nokia.laf.util.BackgroundPainter;
import com.nokia.laf.util.LafPaintUtil;
import com.nokia.widgets.icons.ArrowIcon;
import com.nokia.widgets.util.IconImages;
import com.nokia.widgets.util.NumberUtil;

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
import java.awt.image.BufferedImage;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.Timer;
import javax.swing.plaf.ComponentUI;

/**
 * User interface for RollingCounter component.
 */
public class RollingCounterUI<T extends Number> extends ComponentUI implements ActionListener,
        PropertyChangeListener {

    /**
     * Property names, filled in by the static initializer at the end of the class.
     */
    private static final String[] STRINGS;
    private int stepSize = 3;
    private static final Color outlineColor;
    private RollingCounter<T> counter;
    private static ArrowIcon topPointer;
    private static ArrowIcon bottomPointer;
    /**
     * Fires every 6 ms unless propertyChange sets another delay; its ticks are what advance
     * currentOffset during a roll.
     */
    private Timer animationTimer = new Timer(6, this);
    /**
     * Pixel position of the strip centre during a roll; paintDigits uses it only while the timer
     * runs and otherwise recomputes it from the value.
     */
    private int currentOffset = -1;
    /**
     * Reused across paints while its width and height match; otherwise it is replaced.
     */
    private BufferedImage rollingImage;
    /**
     * Cached outline and pointer layer, rebuilt only when the size changes or propertyChange
     * clears it.
     */
    private BufferedImage borderImage;
    /**
     * Cached projection op, rebuilt when either width differs by more than 0.01 or the image
     * height changes.
     */
    private CircleProjectionOp fadePainter;
    private static Color baseColor;
    /**
     * Built per instance from the static baseColor, which the static initializer has already set
     * before any instance exists; the alpha runs from 18 to 255 and masks the digits.
     */
    private Color[] fadeColors = {LafPaintUtil.withAlpha(baseColor, 18), LafPaintUtil.withAlpha(baseColor, 255)};
    /**
     * Edge tint for the outline layer, from alpha 60 down to fully transparent.
     */
    private Color[] edgeFadeColors = {LafPaintUtil.withAlpha(baseColor, 60), LafPaintUtil.withAlpha(baseColor, 0)};
    /**
     * Image height that the current fadePainter was built for.
     */
    private int lastImageHeight;
    /**
     * Milliseconds of the previous value change; the gap to the next change sets the timer delay
     * when interpolation is on.
     */
    private double lastTime;

    /**
     * Removes the XOR mask from an encoded string constant.
     */
    private static String decode(String encoded) {
        // Same XOR scheme as the component's decoder, but the mask cycles through 121, 126, 119,
        // 15, 107 by index % 5.
        char[] chars = encoded.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            int mask;
            switch (index % 5) {
                case 0:
                    mask = 121;
                    break;
                case 1:
                    mask = 126;
                    break;
                case 2:
                    mask = 119;
                    break;
                case 3:
                    mask = 15;
                    break;
                default:
                    mask = 107;
                    break;
            }
            chars[index] = (char) (chars[index] ^ mask);
        }
        return new String(chars).intern();
    }

    @Override
    public void installUI(JComponent component) {
        // The timer is made repeating before the listener is added, so the first property event
        // restarts a repeating timer.
        counter = (RollingCounter) component;
        animationTimer.setRepeats(true);
        super.installUI(component);
        // Value and layout changes reach this UI only through this listener.
        counter.addPropertyChangeListener(this);
    }

    @Override
    public void uninstallUI(JComponent component) {
        super.uninstallUI(component);
        counter.removePropertyChangeListener(this);
        counter = null;
    }

    @Override
    public void paint(Graphics graphics, JComponent component) {
        LafPaintUtil.prepareGraphics(graphics);
        Insets insets = component.getInsets();
        // Content size excludes the border insets, such as the counter's three-pixel bottom
        // border.
        int width = counter.getWidth() - (insets.left + insets.right);
        int height = counter.getHeight() - (insets.top + insets.bottom);

        // Paint background
        graphics.setColor(counter.getBackground());
        // Arc size 20 matches the outline drawn over it later.
        graphics.fillRoundRect(insets.left, insets.top, width, height, 20, 20);

        // Paint numbers
        paintDigits(graphics, insets.top, insets.left, width, height);

        // The outline is drawn last, so the edge tint and pointers sit above the digits.
        paintOutline(graphics, insets, width, height);


    }

    private void paintOutline(Graphics graphics, Insets insets, int width, int height) {
        // Paint widget edge and pointer decoration
        if (borderImage == null || borderImage.getWidth() != width || borderImage.getHeight() != height) {
            borderImage = IconImages.createImage(width, height);
            Graphics2D borderGraphics = borderImage.createGraphics();
            LafPaintUtil.prepareGraphics(borderGraphics);
            if (counter.isDimmedEdges()) {
                // With width + 1, the right fade band starts at width - fadeWidth and spans
                // fadeWidth + 1 pixels.
                paintFade(borderGraphics, edgeFadeColors, width + 1, height + 1);
            }
            borderGraphics.setColor(outlineColor);
            borderGraphics.drawRoundRect(0, 0, width - 1, height - 1, 20, 20);

            if (counter.isShowPointer()) {
                paintPointers(borderGraphics, width, height);
            }
            
            borderGraphics.dispose();
        }

        graphics.drawImage(borderImage, insets.left, insets.top, null);
    }

    private void paintPointers(Graphics2D graphics, int width, int height) {
        // Paint upper and lower arrow pointers
        topPointer.paintIcon(counter, graphics, width / 2 - topPointer.getIconWidth() / 2, -2);
        bottomPointer.paintIcon(counter, graphics, width / 2 - topPointer.getIconWidth() / 2, height
                - topPointer.getIconHeight() + 1);
    }

    private void paintDigits(Graphics graphics, int x, int y, int width, int height) {
        // Estimate roller visible width and step
        int outerRollWidth = (int) (0.33 * width);

        // Set up the main graphics
        LafPaintUtil.prepareTextGraphics(graphics);
        NokiaLookAndFeel.applyRenderingHints(graphics);
        graphics.setColor(counter.getForeground());
        Font font = counter.getFont();
        graphics.setFont(font);

        // Set up temporary image buffer for digits
        int imageWidth = width;
        Graphics2D imageGraphics = null;

        // With circle projection the source image is widened to outerRollWidth + iw * PI, giving
        // each side iw * PI / 2 pixels of strip. For example, width 300 gives outerRollWidth 99,
        // iw 100.5 and imageWidth 414.
        double iw = 0.5 * (width - outerRollWidth);
        if (counter.isCircleProjection()) {
            imageWidth = (int) (outerRollWidth + iw * Math.PI);
        }
        // A reused image is first cleared with AlphaComposite.Clear and its composite restored, so
        // the previous frame's digits do not show through.
        if(needsNewImage(height, imageWidth)) {
            rollingImage = IconImages.createImage(imageWidth, height);
            imageGraphics = rollingImage.createGraphics();
        } else {
            imageGraphics = rollingImage.createGraphics();
            Composite composite = imageGraphics.getComposite();
            imageGraphics.setComposite(AlphaComposite.Clear);
            imageGraphics.fillRect(0,0, rollingImage.getWidth(), rollingImage.getHeight());
            imageGraphics.setComposite(composite);
        }
        Insets insets = counter.getInsets();
        imageGraphics.setFont(font);
        imageGraphics.setColor(counter.getForeground());
        int digitY = insets.top + counter.getInnerMargin() + font.getSize() - 2;
        FontMetrics fm = imageGraphics.getFontMetrics();

        // Get the correct painting offset, whether or not we're currently animating
        int digitOffset = animationTimer.isRunning() ? currentOffset : valueToOffset(counter.getValue().doubleValue());

        // Paint visible numbers
        int visibleDigitStart = digitOffset - imageWidth / 2;
        int visibleDigitStop = digitOffset + imageWidth / 2;
        NokiaLookAndFeel.applyRenderingHints(imageGraphics);
        LafPaintUtil.prepareTextGraphics(imageGraphics);

        // Shifts the strip so that digitOffset lands at the image centre, under the pointers;
        // strip positions can then be used directly as x.
        imageGraphics.translate(-digitOffset + imageWidth / 2.0, 0);
        // The visible window is widened by one step on each side so partly visible labels are
        // drawn, and clamped at 0. For example, offset 500, width 414 and spacing 100 give a
        // window of 293..707 and indices 1 to 8.
        int startIndex = Math.max(0, offsetToIndex(visibleDigitStart) - 1);
        int stopIndex = offsetToIndex(visibleDigitStop) + 1;
        double minimum = counter.getMinimum().doubleValue();
        double step = counter.getStep().doubleValue();
        int stepSpacing = counter.getStepSpacing();
        // Value for startIndex; adding step on each pass keeps index i at minimum + i * step.
        double currentValue = minimum + startIndex * step;
        for (int index = startIndex; index <= stopIndex; index++) {
            // Get item label or icon, depending on model state
            int digitValue = (index + 1) * stepSpacing;
            if (counter.isPaintLabels()) {
                String text = counter.formatValue(currentValue);
                imageGraphics.drawString(text, (int) (digitValue - fm.getStringBounds(text, imageGraphics).getWidth()
                        / 2.0), digitY);
            }
            Icon icon = counter.getIconFor(currentValue);
            if (icon != null) {
                // An icon goes 6 px below the label baseline, or is centred vertically when labels
                // are off.
                icon.paintIcon(counter, imageGraphics, digitValue - icon.getIconWidth() / 2, (counter.isPaintLabels() ? digitY + 6 : height / 2 - icon.getIconHeight() / 2));
            }

            currentValue += step;
        }
        imageGraphics.translate(digitOffset - imageWidth / 2, 0);

        // Paint fade mask
        LafPaintUtil.prepareGraphics(imageGraphics);
        // DstIn scales each digit pixel's alpha by the gradient's alpha, so digits fade where the
        // gradient is faint.
        imageGraphics.setComposite(AlphaComposite.DstIn);
        if (counter.isDimmedEdges()) {
            paintFade(imageGraphics, fadeColors, imageWidth, height);
        }
        rollingImage.flush();
        imageGraphics.dispose();

        if (counter.isCircleProjection()) {
            if(fadePainter == null || !NumberUtil.approximatelyEquals(iw, fadePainter.getProjectedWidth(), 0.01) || !NumberUtil.approximatelyEquals(outerRollWidth, fadePainter.getFlatWidth(), 0.01) || rollingImage.getHeight() != lastImageHeight) {
                fadePainter = new CircleProjectionOp(iw, outerRollWidth);
                lastImageHeight = rollingImage.getHeight();
            }
            // Paint main digit image
            ((Graphics2D) graphics).drawImage(rollingImage, fadePainter, y, x);
        } else {
            // Paint main digit image
            graphics.drawImage(rollingImage, y, x, null);
        }
    }

    private boolean needsNewImage(int height, int width) {
        return rollingImage == null || rollingImage.getWidth() != width || rollingImage.getHeight() != height;
    }

    private int valueToOffset(double value) {
        double step = counter.getStep().doubleValue();
        double minimum = counter.getMinimum().doubleValue();
        double maximum = counter.getMaximum().doubleValue();
        int spacing = counter.getStepSpacing();
        // There are floor(range / step) + 1 steps, and the value is mapped linearly across them
        // after one spacing. With minimum 0, maximum 10, step 1 and spacing 100, value 3 gives 100
        // + 10 * 100 / 10 * 3 = 400, the centre of index 3.
        return spacing + (int) (((int) (Math.floor((maximum - minimum) / step) + 1.0) - 1) * spacing / (maximum - minimum) * (value - minimum));
    }

    private int offsetToIndex(double offset) {
        // floor keeps negative offsets at negative indices; for example, 293 with spacing 100
        // gives 2.
        return (int) (Math.floor(offset / counter.getStepSpacing()));
    }

    private void paintFade(Graphics graphics, Color[] colors, int width, int height) {
        // Fade out edges
        int fadeWidth = width / 3;

        Shape leftFadeShape = LafPaintUtil.createRoundedShape(counter, 0, 0, fadeWidth, height, 22, 3, false);
        // The right band is one pixel wider and uses the colour pair reversed, so it mirrors the
        // left band.
        Shape rightFadeShape = LafPaintUtil.createRoundedShape(counter, width - fadeWidth - 1, 0, fadeWidth + 1, height, 22,
                7, false);
        BackgroundPainter.paintGradient(counter, graphics, colors, leftFadeShape);
        BackgroundPainter.paintGradient(counter, graphics, new Color[]{colors[1], colors[0]}, rightFadeShape);
    }

    @Override
    public Dimension getPreferredSize(JComponent component) {
        Font font = counter.getFont();
        // Height is the inner margin twice, plus the font size when labels show, plus the
        // minimum's icon height + 2; width fits two step spacings. For example, margin 16, font
        // 22, no icon and spacing 100 give 54 by 200 before insets.
        int height = 2 * counter.getInnerMargin();
        if (counter.isPaintLabels()) {
            height += font.getSize();
        }
        Icon icon = counter.getIconFor(counter.getMinimum().doubleValue());
        if (icon != null) {
            height += icon.getIconHeight() + 2;
        }
        int width = 2 * counter.getStepSpacing();

        // Add margins
        Insets insets = component.getInsets();
        if (insets != null) {
            width += (insets.left + insets.right);
            height += (insets.top + insets.bottom);
        }

        return new Dimension(width, height);
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        Number value = counter.getValue();
        if (stepSize > 0) {
            // The timer stops when the next step would reach or pass the target; the final partial
            // step is skipped because paintDigits draws the resting offset once the timer stops.
            if (currentOffset + stepSize < valueToOffset(value.doubleValue())) {
                currentOffset += stepSize;
            } else {
                animationTimer.stop();
            }
        } else if (stepSize <= 0) {
            // A non-positive step stops the timer at once unless backward rolling is enabled.
            if (counter.isAnimateBackwardRolling()) {
                if (currentOffset + stepSize > valueToOffset(value.doubleValue())) {
                    currentOffset += stepSize;
                } else {
                    animationTimer.stop();
                }
            } else {
                animationTimer.stop();
            }
        }
        // Repaints on every tick, including the one that stops the timer, so the final frame is
        // drawn at rest.
        counter.repaint();
    }

    @Override
    public void propertyChange(PropertyChangeEvent event) {
        if (STRINGS[2].equals(event.getPropertyName())) {
            // The roll starts from the old value's offset, even if a previous roll was still
            // running.
            currentOffset = valueToOffset(((Number) event.getOldValue()).doubleValue());
            int newOffset = valueToOffset(((Number) event.getNewValue()).doubleValue());
            // The distance keeps its sign only when backward rolling is enabled.
            int delta = counter.isAnimateBackwardRolling() ? newOffset - currentOffset : Math.abs(newOffset
                    - currentOffset);
            // With interpolation, each tick covers a third of the distance and the delay is a
            // third of the time since the last change, so a roll takes about three ticks.
            // Otherwise a step is a fortieth of the distance and at least 3 px in magnitude; for
            // example, 300 px gives 7.5, cast to 7.
            stepSize = (int) (counter.isInterpolateRollingSpeed() ? delta / 3 : (delta >= 0 ? Math.max(3.0, delta / 40.0)
                    : Math.min(-3.0, delta / 40.0)));
            long currentTime = System.currentTimeMillis();
            double timeDelta = currentTime - lastTime;
            if (counter.isInterpolateRollingSpeed()) {
                animationTimer.setDelay((int) (timeDelta / 3));
            }
            lastTime = currentTime;
            // restart resets the timer, so it begins a new cycle from this change.
            animationTimer.restart();
        }
        if (STRINGS[5].equals(event.getPropertyName()) || STRINGS[0].equals(event.getPropertyName())
                || STRINGS[1].equals(event.getPropertyName()) || STRINGS[6].equals(event.getPropertyName())) {
            // With fadePainter cleared, the next paint builds a new projection op.
            fadePainter = null;
            if (STRINGS[3].equals(event.getPropertyName())) {
                rollingImage = null;
                borderImage = null;
            }
            counter.revalidate();
            counter.repaint();
        }
        if (STRINGS[4].equals(event.getPropertyName())) {
            // Only the outline layer needs rebuilding here, because the digit image is redrawn on
            // every paint.
            borderImage = null;
            counter.revalidate();
            counter.repaint();
        }
    }

    static {
        STRINGS = new String[]{decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode("")};
        outlineColor = Color.decode(decode(""));
        // Both arrows are 10 by 5 in translucent blue (alpha 50); the bottom one differs only by
        // the extra argument 1.
        topPointer = new ArrowIcon(10, 5, new Color(0, 0, 200, 50));
        bottomPointer = new ArrowIcon(10, 5, new Color(0, 0, 200, 50), 1);
        // Set in the static initializer, before any instance field initializer reads it for
        // fadeColors and edgeFadeColors.
        baseColor = new Color(18, 65, 145);
    }
}
