/*
 * Paints a RollingCounter as a horizontal strip of step labels and icons that scrolls so the
 * current value sits in the centre, and animates moves between values with a Swing Timer. paint
 * fills the rounded background. paintDigits then draws the visible columns into an off-screen
 * scrollImage, masks its edges with a fade, can bend it through a BendImageOp and copies it to the
 * screen. paintBorder then lays a cached outline-and-pointer image on top. propertyChange sets
 * currentOffset and rollingSpeed and restarts the timer, and actionPerformed moves currentOffset
 * on each tick. installUI must run before any painting, because it sets counter.
 */
package com.nokia.widgets.rollingcounter;

import com.nokia.laf.NokiaLookAndFeel;
import com.nokia.laf.painters.BendImageOp;
import com.nokia.laf.util.BackgroundPainter;
import com.nokia.laf.util.LookAndFeelUtil;
import com.nokia.widgets.icons.PointerIcon;
import com.nokia.widgets.util.IconTinter;
import com.nokia.widgets.util.PlatformUtil;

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
 * Defines the look of RollingCounter component. See {@link javax.swing.plaf.ComponentUI}
 */
public class RollingCounterUI<T extends Number> extends ComponentUI
    implements ActionListener, PropertyChangeListener {

    /**
     * Pixels that currentOffset moves per timer tick; the sign gives the direction, and
     * propertyChange recomputes it.
     */
    private int rollingSpeed = 3;
    private static final Color tickColor;
    private RollingCounter<T> counter;
    private static PointerIcon topPointer;
    private static PointerIcon bottomPointer;
    private static Color baseColor;
    /**
     * Calls actionPerformed on this UI every 6 ms until propertyChange changes the delay.
     */
    private Timer animationTimer = new Timer(6, this);
    /**
     * Pixel position drawn while the timer runs; once it stops, paintDigits uses toPixel of the
     * model value instead.
     */
    private int currentOffset = -1;
    /**
     * Reused between paints while its size stays the same, and cleared before each redraw.
     */
    private BufferedImage scrollImage;
    private BufferedImage borderImage;
    private BendImageOp fadePainter;
    /**
     * Applied under a DstIn composite, so these alphas act as a mask: 18 leaves the edges nearly
     * transparent and 255 keeps the centre fully visible.
     */
    private Color[] edgeFadeColors = {
        LookAndFeelUtil.withAlpha(baseColor, 18),
        LookAndFeelUtil.withAlpha(baseColor, 255),

    };
    /**
     * Painted normally onto the border image, from alpha 60 at the sides down to 0 towards the
     * middle.
     */
    private Color[] borderFadeColors = {
        LookAndFeelUtil.withAlpha(baseColor, 60),
        LookAndFeelUtil.withAlpha(baseColor, 0),

    };
    /**
     * Image height that the current fadePainter was built for.
     */
    private int lastScrollHeight;
    /**
     * Time in milliseconds of the previous change that started an animation; it is 0 until the
     * first one, so the first change keeps the timer's delay.
     */
    private double lastTime;
    private static final String[] strings;

    static {
        strings = new String[]{
            decodeString(""),
            decodeString(""),
            decodeString(""),
            decodeString(""),
            decodeString(""),
            decodeString(""),
            decodeString(""),
        };
        tickColor = Color.decode(decodeString(""));
        // Static, so every counter shares the same two pointer icons.
        topPointer = new PointerIcon(10, 5, new Color(0, 0, 200, 50));
        bottomPointer = new PointerIcon(10, 5, new Color(0, 0, 200, 50), 1);
        baseColor = new Color(18, 65, 145);
    }

    /**
     * Restores an XOR-encoded string literal.
     */
    private static String decodeString(String encoded) {
        char[] chars = encoded.toCharArray();
        int index = 0;
        do {
            int key;
            switch (index % 5) {
                case 0:
                    key = 92;
                    break;
                case 1:
                    key = 52;
                    break;
                case 2:
                    key = 54;
                    break;
                case 3:
                    key = 90;
                    break;
                default:
                    key = 110;
                    break;
            }
            chars[index] = (char) (chars[index] ^ key);
            index++;
        } while (index < chars.length);
        return new String(chars).intern();
    }

    /**
     * Register Listeners
     */
    @Override
    public void installUI(JComponent c) {
        // The cast requires a RollingCounter; the reference is held until uninstallUI clears it.
        counter = (RollingCounter) c;
        animationTimer.setRepeats(true);
        super.installUI(c);
        counter.addPropertyChangeListener(this);
    }

    /**
     * Unregister Listeners
     */
    @Override
    public void uninstallUI(JComponent c) {
        // The timer is stopped and the listener removed before counter is cleared, because
        // actionPerformed and propertyChange both use counter.
        super.uninstallUI(c);
        animationTimer.stop();
        counter.removePropertyChangeListener(this);
        counter = null;

    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void paint(Graphics g, JComponent c) {
        LookAndFeelUtil.enableAntialiasing(g);
        final Insets insets = c.getInsets();
        final int actualWidth = counter.getWidth() - (insets.left + insets.right);
        final int actualHeight = counter.getHeight() - (insets.top + insets.bottom);
        g.setColor(counter.getBackground());
        g.fillRoundRect(
            insets.left, insets.top,
            actualWidth, actualHeight, 20, 20);
        // The digits are drawn first, so the outline and the pointers from paintBorder stay on top
        // of the strip.
        paintDigits(g, insets.top, insets.left, actualWidth, actualHeight);
        paintBorder(g, insets, actualWidth, actualHeight);
    }

    private void paintBorder(Graphics g, final Insets insets, final int actualWidth, final int actualHeight) {
        // The border does not change with the value, so it is cached in an
        // image that is rebuilt when the size changes

        if (borderImage == null || borderImage.getWidth() != actualWidth || borderImage.getHeight() != actualHeight) {
            borderImage = IconTinter.createImage(actualWidth, actualHeight);
            final Graphics2D bg = (Graphics2D) borderImage.createGraphics();
            LookAndFeelUtil.enableAntialiasing(bg);
            if (counter.isDimmedEdges()) {
                // The fade is one pixel larger than the area, so it also covers the last row and
                // column under the rounded outline.
                paintFade(bg, borderFadeColors, actualWidth + 1, actualHeight + 1);
            }
            bg.setColor(tickColor);
            bg.drawRoundRect(0, 0, actualWidth - 1, actualHeight - 1, 20, 20);
            if (counter.isShowPointer()) {
                paintPointers(bg, actualWidth, actualHeight);
            }
            bg.dispose();
        }

        g.drawImage(borderImage, insets.left, insets.top, null);
    }

    private void paintPointers(Graphics2D g, final int actualWidth, final int actualHeight) {
        // Both pointers are centred using topPointer's width; the top one starts 2 px above the
        // image and the bottom one sits 1 px below its lower edge.
        topPointer.paintIcon(counter, g, actualWidth / 2 - topPointer.getIconWidth() / 2, -2);
        bottomPointer.paintIcon(counter, g, actualWidth / 2 - topPointer.getIconWidth() / 2,
                                actualHeight - topPointer.getIconHeight() + 1);
    }

    private void paintDigits(Graphics g, final int iconTop, final int iconLeft, final int actualWidth,
                             final int actualHeight) {

        boolean miniTraceFlag = RollingCounter.traceFlag;

        // The icon band is a third of the width, and xScale is half of what remains. With
        // projection on, the buffer adds the half-circle arc π·xScale, so bending can squeeze it
        // back. For example, width 300 gives iconWidth 99, xScale 100.5, arc ≈315.7 and a buffer
        // of 414.
        int iconWidth = (int) (0.33 * actualWidth);
        LookAndFeelUtil.enableTextAntialiasing(g);
        NokiaLookAndFeel.applyRenderingHints(g);
        g.setColor(counter.getForeground());
        Font scaleFont = counter.getFont();
        g.setFont(scaleFont);
        Object arcProjectionBuffer = null;

        // Partially buffered version
        double xScale = 0.5 * (actualWidth - iconWidth);
        double circumference = Math.PI * xScale;
        int BUFFER_WIDTH =
            counter.isCircleProjection()
            ? (int) (iconWidth + circumference)
            : actualWidth;
        Graphics2D g2d;
        // A size change needs a new image; otherwise the old one is cleared with
        // AlphaComposite.Clear so the last frame's text does not show through.
        if (needsNewScrollImage(actualHeight, BUFFER_WIDTH)) {
            scrollImage = IconTinter.createImage(BUFFER_WIDTH, actualHeight);
            g2d = (Graphics2D) scrollImage.createGraphics();
        } else {
            g2d = (Graphics2D) scrollImage.createGraphics();
            Composite old = g2d.getComposite();
            g2d.setComposite(AlphaComposite.Clear);
            g2d.fillRect(0, 0, scrollImage.getWidth(), scrollImage.getHeight());
            g2d.setComposite(old);
        }
        Insets insets = counter.getInsets();

        g2d.setFont(scaleFont);
        g2d.setColor(counter.getForeground());
        int y = insets.top + counter.getInnerMargin() + scaleFont.getSize() - 2;
        final FontMetrics metrics = g2d.getFontMetrics();

        // Offset x is the position of current value in text buffer
        final int offsetX = animationTimer.isRunning()
                            ? currentOffset
                            : toPixel(counter.getValue().doubleValue());

        // The pixel window covered by the buffer, centred on offsetX.
        final int left = offsetX - BUFFER_WIDTH / 2;
        final int right = offsetX + BUFFER_WIDTH / 2;

        NokiaLookAndFeel.applyRenderingHints(g2d);
        LookAndFeelUtil.enableTextAntialiasing(g2d);

        // Shifts the drawing so offsetX lands in the buffer centre: with a buffer of 414 and
        // offsetX 500, the shift is −293 and pixel 500 draws at x 207.
        g2d.translate(-offsetX + BUFFER_WIDTH / 2., 0);

        // Widened by one column on each side so labels cut by the edges are still drawn; column 0
        // is the minimum, so nothing lies before it.
        int first = Math.max(0, toColumnIndex(left) - 1);
        int last = toColumnIndex(right) + 1;

        double min = counter.getMinimum().doubleValue();
        double step = counter.getStep().doubleValue();
        double x = 0;
        int XTIMES = counter.getStepSpacing();
        double number = min + first * step;
        boolean paintLabels = counter.isPaintLabels();
        for (int i = first; i <= last; i++) {
            // Paint number
            x = XTIMES * (i + 1);
            if (paintLabels) {
                String string = counter.formatValue(number);
                g2d.drawString(string, (int) (x - (metrics.getStringBounds(string, g2d).getWidth() / 2)), y);
            }
            // Paint icon
            Icon ic = counter.getIconAt(number);
            if (ic != null) {
                ic.paintIcon(counter, g2d, (int) (x - ic.getIconWidth() / 2),
                             paintLabels ? y + 6 : actualHeight / 2 - ic.getIconHeight() / 2);
            }
            number += step;
            if (miniTraceFlag) {
                break;
            }
        }

        g2d.translate(offsetX - BUFFER_WIDTH / 2, 0);

        LookAndFeelUtil.enableAntialiasing(g2d);
        // DstIn keeps the strip only where the fade that follows is opaque, so the edges fade out.
        g2d.setComposite(AlphaComposite.DstIn);

        if (counter.isDimmedEdges()) {
            paintFade(g2d, edgeFadeColors, BUFFER_WIDTH, actualHeight);
        }

        scrollImage.flush();
        g2d.dispose();

        if (counter.isCircleProjection()) {
            // The bend operation is rebuilt only when the radius or offset changes by more than
            // 0.01, or when the image height changes.
            if (fadePainter == null
                || !PlatformUtil.nearlyEquals(xScale, fadePainter.getRadius(), 0.01)
                || !PlatformUtil.nearlyEquals(iconWidth, fadePainter.getOffset(), 0.01)
                || scrollImage.getHeight() != lastScrollHeight) {
                fadePainter = new BendImageOp(xScale, iconWidth);
                lastScrollHeight = scrollImage.getHeight();
            }
            ((Graphics2D) g).drawImage(scrollImage, fadePainter, iconLeft, iconTop);
            if (!miniTraceFlag) {
                return;
            }
        }
        g.drawImage(scrollImage, iconLeft, iconTop, null);
    }

    private boolean needsNewScrollImage(final int iconHeight, final int iconWidth) {
        return scrollImage == null
               || scrollImage.getWidth() != iconWidth
               || scrollImage.getHeight() != iconHeight;
    }

    /**
     * Translates position into pixel position.
     * Useful, because pointer must move between values while animating.
     * This uses linear interpolation; the minimum value maps to one step spacing.
     */
    private int toPixel(double position) {
        double min = counter.getMinimum().doubleValue();
        double step = counter.getStep().doubleValue();
        double max = counter.getMaximum().doubleValue();
        int s = counter.getStepSpacing();
        // Spreads the column count over the value range. With min 0, max 100 and step 5, that is
        // 20 columns, so 20·100/100 = 20 px per unit; value 10 gives 100 + 200 = 300.
        return (int) s + (int) (((int) (Math.floor(((max - min) / step)) + 1.0) - 1) * (int) s / (max - min) * (position - min));
    }

    /**
     * Uses floor, so 250 with spacing 100 gives column 2 and negative positions give negative
     * columns.
     */
    private int toColumnIndex(double xPos) {
        return (int) Math.floor(xPos / counter.getStepSpacing());
    }

    /**
     * Fades the left and right thirds; the right third uses the colours in reverse order so the
     * two sides mirror each other.
     */
    private void paintFade(Graphics g, Color[] colors, int width, int height) {
        // add fade to sides
        int fading_ratio = width / 3;
        Shape shape1 = LookAndFeelUtil.createRoundedShape(counter, 0, 0,
                                                          fading_ratio, height, 22, 3, false);
        Shape shape2 = LookAndFeelUtil.createRoundedShape(counter, width - fading_ratio - 1, 0,
                                                          fading_ratio + 1, height, 22, 7, false);
        BackgroundPainter.paintGradient(counter, g, colors, shape1);
        BackgroundPainter.paintGradient(counter, g, new Color[]{colors[1], colors[0]}, shape2);
    }

    /**
     * Asks how big scale should be
     */
    @Override
    public Dimension getPreferredSize(JComponent c) {

        // Height is twice the inner margin, plus the font size when labels show, plus icon height
        // + 2. For example, margin 16 and font 22 with no icon gives 54 before insets; the width
        // is two step spacings.
        Font scaleFont = counter.getFont();
        int height = counter.getInnerMargin();
        height += counter.getInnerMargin();
        if (counter.isPaintLabels()) {
            height += scaleFont.getSize();
        }
        Icon ic = counter.getIconAt(counter.getMinimum().doubleValue());
        if (ic != null) {
            height += ic.getIconHeight() + 2;
        }
        int width = 2 * counter.getStepSpacing();
        Insets insets = c.getInsets();
        if (insets != null) {
            width += (insets.left + insets.right);
            height += (insets.top + insets.bottom);
        }
        return new Dimension(width, height);
    }

    /**
     * Handles animation. See Timer
     */
    @Override
    public void actionPerformed(ActionEvent e) {
        // Forward rolling moves while one more step stays short of the target, then stops so
        // painting snaps to the exact toPixel. For example, offset 100, speed 20 and target 150
        // give 120, then 140, then a stop.
        boolean miniTraceFlag = RollingCounter.traceFlag;
        Number v = counter.getValue();
        // Forward rolling
        if (rollingSpeed > 0) {
            if (currentOffset + rollingSpeed < toPixel(v.doubleValue())) {
                currentOffset += rollingSpeed; // Continue animation
                if (!miniTraceFlag) {
                    counter.repaint();
                    return;
                }
            }
            animationTimer.stop(); // End animation
            if (!miniTraceFlag) {
                counter.repaint();
                return;
            }
        }
        // Backward rolling
        if (counter.isAnimateBackwardRolling() && rollingSpeed < 0) {
            if (currentOffset + rollingSpeed > toPixel(v.doubleValue())) {
                currentOffset += rollingSpeed; // Continue animation
                if (miniTraceFlag) {
                    animationTimer.stop();
                }
            } else {
                animationTimer.stop(); // End animation
            }
        } else {
            animationTimer.stop(); // End animation
        }
        counter.repaint();
    }

    /**
     * Handles property changes for animation and repaints
     */
    @Override
    public void propertyChange(PropertyChangeEvent evt) {
        if (strings[3].equals(evt.getPropertyName())) {
            // Both the old and the new value must be Numbers; the animation starts from the old
            // value's pixel.
            currentOffset = toPixel(((Number) evt.getOldValue()).doubleValue());
            int afterPixels = toPixel(((Number) evt.getNewValue()).doubleValue());
            // The distance keeps its sign only when backward rolling is animated; otherwise it is
            // absolute, so the speed stays positive.
            int diff = counter.isAnimateBackwardRolling()
                       ? afterPixels - currentOffset
                       : Math.abs(afterPixels - currentOffset);
            // Without interpolation the step is diff/40, clamped to at least 3 in magnitude: diff
            // 200 gives 5 px, so about 40 ticks. With interpolation it is diff/3, so about three
            // ticks.
            double rs = diff >= 0
                        ? Math.max(3, diff / 40) // avoid zero speed
                        : Math.min(-3, diff / 40); // avoid zero speed
            rollingSpeed = counter.isInterpolateRollingSpeed()
                           ? diff / 3
                           : (int) rs;
            long currentTime = System.currentTimeMillis();
            double dif = currentTime - lastTime;
            // The delay becomes a third of the gap since the previous change: changes 300 ms apart
            // give a delay of 100 ms, so three ticks roughly fill the gap.
            if (counter.isInterpolateRollingSpeed() && lastTime > 0) {
                animationTimer.setDelay((int) (dif / 3));
            }
            lastTime = currentTime;
            animationTimer.restart(); // Start animation
        }
        if (strings[0].equals(evt.getPropertyName())
            || strings[5].equals(evt.getPropertyName())
            || strings[4].equals(evt.getPropertyName())
            || strings[2].equals(evt.getPropertyName())) {
            // Dropping the bend operation and revalidating makes the next paint rebuild it at the
            // new geometry.
            fadePainter = null;
            if (strings[1].equals(evt.getPropertyName())) {
                scrollImage = null;
                borderImage = null;
            }
            counter.revalidate();
            counter.repaint();
        }
        if (strings[6].equals(evt.getPropertyName())) {
            // The border image has the fade and pointer settings baked in, so it is dropped and
            // redrawn on the next paint.
            borderImage = null;
            counter.revalidate();
            counter.repaint();
        }
    }
}
