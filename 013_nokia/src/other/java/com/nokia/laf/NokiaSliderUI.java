/*
 * Provides a Swing slider delegate built on the Metal slider UI that paints the track, fill,
 * ticks, thumb and labels with images and colors fetched from UIManager under keys held in a table
 * built when the class loads. installUI loads a set of static colors shared by every slider,
 * installListeners attaches a mouse handler and a helper unless the slider is read-only, and
 * uninstallListeners detaches them again. The painting methods work from trackRect and thumbRect
 * as laid out by the Metal superclass. Many branches test the look-and-feel depth value: when it
 * is zero one layout is used, otherwise horizontal code falls through into the vertical or
 * alternate code.
 */
package com.nokia.laf;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;

import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JSlider;
import javax.swing.UIManager;
import javax.swing.event.MouseInputAdapter;
import javax.swing.event.MouseInputListener;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.UIResource;
import javax.swing.plaf.metal.MetalSliderUI;

import com.nokia.laf.painters.BackgroundPainter;
import com.nokia.laf.util.LafUpdateListener;
import com.nokia.laf.util.PaintHelper;
import com.nokia.widgets.util.ComponentUtil;

public class NokiaSliderUI extends MetalSliderUI {
    /**
     * These colors are static, so every slider shares one value; they stay null until the first
     * installUI call fills them.
     */
    protected static Color filledTrackColor;
    protected static Color enabledTickColor;
    protected static Color disabledTickColor;
    /**
     * Public and static, so code outside this class can read them, but they are assigned only in
     * installUI and only once.
     */
    public static Color highlightColor;
    public static Color shadowColor;
    public static Color borderColor;
    /**
     * Pixel offset at which every tick line starts inside the tick area; installUI sets it to 2
     * and all four tick painters draw from it.
     */
    public static int tickOffset;
    /**
     * Created per UI instance so each slider has its own handler; it is added in installListeners
     * and removed in uninstallListeners.
     */
    protected MouseInputListener mouseListener = new SliderMouseHandler();
    /**
     * Installed and uninstalled in step with mouseListener, so their lifetimes match for each
     * slider.
     */
    SliderHelper sliderHelper = new SliderHelper();
    /**
     * Holds the 22 UIManager keys; indices 0 to 5 are read by installUI and indices 6 to 21 by the
     * track and thumb painters, so the order of entries must not change.
     */
    private static final String[] resourceKeys;

    // Decodes the string table when the class is loaded.
    static {
        // Slots are filled in the order 0, then 1 through 21, while step advances from -1 to 20.
        String[] decoded = new String[22];
        String[] target = decoded;
        int index = 0;
        String encoded = "";
        // Starting at -1 sends the first pass to the default branch, which stores slot 0 and moves
        // on to slot 1 with step 0.
        int nextStep = -1;
        nextString: while (true) {
            int step = nextStep;
            char[] chars = encoded.toCharArray();
            int length = chars.length;
            int pos = 0;
            int limit = length;
            char[] buffer = chars;
            int done;
            // The done flag picks between transforming the characters and checking whether the
            // current string is complete.
            if (length <= 1) {
                done = 0;
            } else {
                done = 1;
            }
            while (true) {
                if (done == 0) {
                    char[] work = buffer;
                    int at = pos;
                    while (true) {
                        char ch = work[at];
                        int mask;
                        // The value XORed into each character is picked from five fixed values by
                        // its position modulo 5, and the result overwrites the character in place
                        // in the buffer.
                        switch (pos % 5) {
                            case 0:
                                mask = 81;
                                break;
                            case 1:
                                mask = 114;
                                break;
                            case 2:
                                mask = 19;
                                break;
                            case 3:
                                mask = 90;
                                break;
                            default:
                                mask = 92;
                                break;
                        }
                        work[at] = (char) (ch ^ mask);
                        pos++;
                        if ((limit = limit) != 0) {
                            break;
                        }
                        work = buffer;
                        at = limit;
                    }
                    done = 1;
                    continue;
                }
                // A string is finished once pos has reached its length; only then is it turned
                // into a String and stored.
                if ((limit = limit) <= pos) {
                    // Interning makes these keys share one instance with any equal string constant
                    // used elsewhere.
                    String value = new String(buffer).intern();
                    // Each case stores the finished string in the current slot, then sets the next
                    // slot index and step and restarts the outer loop for the next string.
                    switch (step) {
                        case 0:
                            target[index] = value;
                            target = decoded;
                            index = 2;
                            encoded = "";
                            nextStep = 1;
                            continue nextString;
                        case 1:
                            target[index] = value;
                            target = decoded;
                            index = 3;
                            encoded = "";
                            nextStep = 2;
                            continue nextString;
                        case 2:
                            target[index] = value;
                            target = decoded;
                            index = 4;
                            encoded = "";
                            nextStep = 3;
                            continue nextString;
                        case 3:
                            target[index] = value;
                            target = decoded;
                            index = 5;
                            encoded = "";
                            nextStep = 4;
                            continue nextString;
                        case 4:
                            target[index] = value;
                            target = decoded;
                            index = 6;
                            encoded = "";
                            nextStep = 5;
                            continue nextString;
                        case 5:
                            target[index] = value;
                            target = decoded;
                            index = 7;
                            encoded = "";
                            nextStep = 6;
                            continue nextString;
                        case 6:
                            target[index] = value;
                            target = decoded;
                            index = 8;
                            encoded = "";
                            nextStep = 7;
                            continue nextString;
                        case 7:
                            target[index] = value;
                            target = decoded;
                            index = 9;
                            encoded = "";
                            nextStep = 8;
                            continue nextString;
                        case 8:
                            target[index] = value;
                            target = decoded;
                            index = 10;
                            encoded = "";
                            nextStep = 9;
                            continue nextString;
                        case 9:
                            target[index] = value;
                            target = decoded;
                            index = 11;
                            encoded = "";
                            nextStep = 10;
                            continue nextString;
                        case 10:
                            target[index] = value;
                            target = decoded;
                            index = 12;
                            encoded = "";
                            nextStep = 11;
                            continue nextString;
                        case 11:
                            target[index] = value;
                            target = decoded;
                            index = 13;
                            encoded = "";
                            nextStep = 12;
                            continue nextString;
                        case 12:
                            target[index] = value;
                            target = decoded;
                            index = 14;
                            encoded = "";
                            nextStep = 13;
                            continue nextString;
                        case 13:
                            target[index] = value;
                            target = decoded;
                            index = 15;
                            encoded = "";
                            nextStep = 14;
                            continue nextString;
                        case 14:
                            target[index] = value;
                            target = decoded;
                            index = 16;
                            encoded = "";
                            nextStep = 15;
                            continue nextString;
                        case 15:
                            target[index] = value;
                            target = decoded;
                            index = 17;
                            encoded = "";
                            nextStep = 16;
                            continue nextString;
                        case 16:
                            target[index] = value;
                            target = decoded;
                            index = 18;
                            encoded = "";
                            nextStep = 17;
                            continue nextString;
                        case 17:
                            target[index] = value;
                            target = decoded;
                            index = 19;
                            encoded = "";
                            nextStep = 18;
                            continue nextString;
                        case 18:
                            target[index] = value;
                            target = decoded;
                            index = 20;
                            encoded = "";
                            nextStep = 19;
                            continue nextString;
                        case 19:
                            target[index] = value;
                            target = decoded;
                            index = 21;
                            encoded = "";
                            nextStep = 20;
                            continue nextString;
                        case 20:
                            target[index] = value;
                            // The static final field is assigned exactly once, here, and only
                            // after all 22 slots are written.
                            resourceKeys = decoded;
                            break nextString;
                        default:
                            target[index] = value;
                            target = decoded;
                            index = 1;
                            encoded = "";
                            nextStep = 0;
                            continue nextString;
                    }
                }
                done = 0;
            }
        }
    }

    /**
     * Instances are created through createUI, which the look and feel calls once per slider.
     */
    protected NokiaSliderUI() {
    }

    @Override
    protected void installKeyboardActions(JSlider slider) {
        // Returning before the superclass call leaves a read-only slider with no keyboard
        // bindings, so arrow or page keys cannot change its value.
        if(ComponentUtil.isReadOnly(slider)) {
            return;
        }

        super.installKeyboardActions(slider);
    }

    public void installUI(JComponent component) {
        // The whole group is guarded by this one null check, so UIManager is read only for the
        // first slider; later calls reuse the stored colors and do not look them up again here.
        if (filledTrackColor == null) {
            filledTrackColor = UIManager.getColor(resourceKeys[3]);
            disabledTickColor = UIManager.getColor(resourceKeys[1]);
            enabledTickColor = UIManager.getColor(resourceKeys[5]);
            highlightColor = UIManager.getColor(resourceKeys[0]);
            shadowColor = UIManager.getColor(resourceKeys[4]);
            borderColor = UIManager.getColor(resourceKeys[2]);
            // Setting these before super.installUI means they are ready when installation triggers
            // the first layout and paint.
            tickOffset = 2;
        }

        super.installUI(component);
    }

    protected void installListeners(JSlider slider) {
        super.installListeners(slider);
        // Read-only status is sampled once here; if it changes later, the listeners stay as they
        // were installed until the UI is reinstalled.
        boolean readOnly = ComponentUtil.isReadOnly(slider);
        if(readOnly) {
            // Removing Metal's track listener stops clicks and drags from moving the thumb on a
            // read-only slider.
            slider.removeMouseListener(this.trackListener);
            slider.removeMouseMotionListener(this.trackListener);

            // With a nonzero depth, a read-only slider still gets the helper and the press
            // handler, so it keeps the same press feedback as an editable one.
            if(NokiaLookAndFeel.depth != 0) {
                this.sliderHelper.install(slider);
                slider.addMouseListener(this.mouseListener);
            }
        } else {
            this.sliderHelper.install(slider);
            slider.addMouseListener(this.mouseListener);
        }

        // Installed for every slider, read-only or not, and matched by the uninstall call in
        // uninstallListeners.
        LafUpdateListener.getInstance().install(slider);
        // Focus traversal keys stay enabled only for editable sliders; a read-only slider has them
        // turned off.
        slider.setFocusTraversalKeysEnabled(!readOnly);
    }

    public int getTickLength() {
        // Orientation 0 is horizontal. With tickLength 6, a horizontal slider reports 6 + 4 - 2 =
        // 8 and a vertical one reports 6 + 4 + 3 = 13.
        return this.slider.getOrientation() == 0?this.tickLength + 4 - 2:this.tickLength + 4 + 3;
    }

    protected void uninstallListeners(JSlider slider) {
        // Mirrors installListeners. Removing a mouse listener that was never added, as for a
        // read-only slider at depth zero, has no effect in AWT.
        super.uninstallListeners(slider);
        this.sliderHelper.uninstall(slider);
        slider.removeMouseListener(this.mouseListener);
        LafUpdateListener.getInstance().uninstall(slider);
    }

    protected int getTrackWidth() {
        // One pixel narrower than Metal's track; getThumbOverhang and paintTrack both build on
        // this value.
        return super.getTrackWidth() - 1;
    }

    protected Dimension getThumbSize() {
        // The thumb is always 16 by 16 whatever the orientation. A new Dimension is returned each
        // call, so callers may change it freely.
        Dimension size = new Dimension();
        size.width = 16;
        size.height = 16;
        return size;
    }

    protected int getThumbOverhang() {
        // Half the gap between thumb and track, with integer division after the cast. For a
        // 16-pixel thumb and a 7-pixel track, (16 - 7) / 2 = 4, which places the track centered
        // under the thumb.
        return this.slider.getOrientation() == 0?(int)(this.getThumbSize().getHeight() - (double)this.getTrackWidth()) / 2:(int)(this.getThumbSize().getWidth() - (double)this.getTrackWidth()) / 2;
    }

    public void update(Graphics graphics, JComponent component) {
        // A non-opaque slider gets no background at all, only the slider painting itself.
        if(component.isOpaque()) {
            if(component.getBackground() instanceof BackgroundPainter) {
                BackgroundPainter background = (BackgroundPainter)component.getBackground();
                // A BackgroundPainter is prepared and then painted over the full component size.
                // With a nonzero depth, the helper background is painted on top of it as well.
                background.prepare(graphics, component);
                background.paint(graphics, component, component.getWidth(), component.getHeight());
                if(NokiaLookAndFeel.depth != 0) {
                    PaintHelper.paintBackground(component, graphics);
                }
            } else {
                PaintHelper.paintBackground(component, graphics);
            }
        }

        // paint runs in every case, after any background, so the track and thumb always appear
        // above it.
        this.paint(graphics, component);
    }

    protected void paintHorizontalLabel(Graphics graphics, int value, Component label) {
        if(label != null) {
            // Only a foreground that is still a UIResource, meaning one set by the look and feel
            // rather than by the application, is replaced with the theme's control info color.
            // Colors set by the application are kept.
            if(label.getForeground() instanceof UIResource) {
                label.setForeground(NokiaLookAndFeel.getCurrentTheme().getControlInfo());
            }

            super.paintHorizontalLabel(graphics, value, label);
        }
    }

    protected void paintVerticalLabel(Graphics graphics, int value, Component label) {
        if(label != null) {
            if(label.getForeground() instanceof UIResource) {
                label.setForeground(NokiaLookAndFeel.getCurrentTheme().getControlInfo());
            }

            super.paintVerticalLabel(graphics, value, label);
        }

    }

    public void paintTrack(Graphics graphics) {
        int depth = NokiaLookAndFeel.depth;
        boolean leftToRight = ComponentUtil.isLeftToRight((Component)this.slider);
        // All track coordinates below are relative to the track's origin. The translation is
        // undone at the end of the method, and nothing returns early in between, so the Graphics
        // is left unshifted.
        graphics.translate(this.trackRect.x, this.trackRect.y);
        int trackLeft = 0;
        int trackTop = 0;
        int trackBottom;
        int trackRight;
        // For a horizontal slider at depth zero, the band sits at the bottom of trackRect above
        // the overhang. With height 20, overhang 4 and track width 7, bottom is 20 - 1 - 4 = 15
        // and top is 15 - 6 = 9. Otherwise the vertical bounds apply.
        bounds: {
            if(this.slider.getOrientation() == 0) {
                trackBottom = this.trackRect.height - 1 - this.getThumbOverhang();
                trackTop = trackBottom - (this.getTrackWidth() - 1);
                trackRight = this.trackRect.width - 1;
                if(depth == 0) {
                    break bounds;
                }
            }

            // A left-to-right vertical track is pushed toward the right edge, leaving the overhang
            // there. A right-to-left track, or any track at nonzero depth, hugs the left side
            // after the overhang instead.
            if(leftToRight) {
                trackLeft = this.trackRect.width - this.getThumbOverhang() - this.getTrackWidth();
                trackRight = this.trackRect.width - this.getThumbOverhang() - 1;
                if(depth != 0) {
                    trackLeft = this.getThumbOverhang();
                    trackRight = this.getThumbOverhang() + this.getTrackWidth() - 1;
                }
            } else {
                trackLeft = this.getThumbOverhang();
                trackRight = this.getThumbOverhang() + this.getTrackWidth() - 1;
            }

            trackBottom = this.trackRect.height - 1;
        }

        // For a horizontal slider, the middle image is stretched between the ends and the start
        // and end caps are drawn over it, all two pixels above the band top.
        track: {
            if(this.slider.getOrientation() == 0) {
                ImageIcon middleIcon;
                ImageIcon startIcon;
                ImageIcon endIcon;
                // Only an enabled, editable slider at depth zero uses the first image set;
                // disabled or read-only sliders, and any slider at nonzero depth, use the second
                // set.
                if(this.slider.isEnabled() && !ComponentUtil.isReadOnly(this.slider)) {
                    middleIcon = (ImageIcon)UIManager.get(resourceKeys[15]);
                    startIcon = (ImageIcon)UIManager.get(resourceKeys[11]);
                    endIcon = (ImageIcon)UIManager.get(resourceKeys[14]);
                    if(depth != 0) {
                        middleIcon = (ImageIcon)UIManager.get(resourceKeys[19]);
                        startIcon = (ImageIcon)UIManager.get(resourceKeys[13]);
                        endIcon = (ImageIcon)UIManager.get(resourceKeys[16]);
                    }
                } else {
                    middleIcon = (ImageIcon)UIManager.get(resourceKeys[19]);
                    startIcon = (ImageIcon)UIManager.get(resourceKeys[13]);
                    endIcon = (ImageIcon)UIManager.get(resourceKeys[16]);
                }

                graphics.drawImage(middleIcon.getImage(), trackLeft, trackTop - 2, trackRight - trackLeft - 1, middleIcon.getIconHeight(), null);
                graphics.drawImage(startIcon.getImage(), trackLeft, trackTop - 2, startIcon.getIconWidth(), startIcon.getIconHeight(), null);
                graphics.drawImage(endIcon.getImage(), trackRight - 1, trackTop - 2, endIcon.getIconWidth(), endIcon.getIconHeight(), null);
                if(depth == 0) {
                    break track;
                }
            }

            // The vertical track stretches the middle image down the band, puts the start cap one
            // pixel above the top, and puts the end cap five pixels above the bottom.
            ImageIcon middleIcon;
            ImageIcon startIcon;
            ImageIcon endIcon;
            if(this.slider.isEnabled() && !ComponentUtil.isReadOnly(this.slider)) {
                middleIcon = (ImageIcon)UIManager.get(resourceKeys[9]);
                startIcon = (ImageIcon)UIManager.get(resourceKeys[10]);
                endIcon = (ImageIcon)UIManager.get(resourceKeys[17]);
                if(depth != 0) {
                    middleIcon = (ImageIcon)UIManager.get(resourceKeys[12]);
                    startIcon = (ImageIcon)UIManager.get(resourceKeys[20]);
                    endIcon = (ImageIcon)UIManager.get(resourceKeys[21]);
                }
            } else {
                middleIcon = (ImageIcon)UIManager.get(resourceKeys[12]);
                startIcon = (ImageIcon)UIManager.get(resourceKeys[20]);
                endIcon = (ImageIcon)UIManager.get(resourceKeys[21]);
            }

            graphics.drawImage(middleIcon.getImage(), trackLeft, trackTop, middleIcon.getIconWidth(), trackBottom - trackTop - 1, null);
            graphics.drawImage(startIcon.getImage(), trackLeft, trackTop - 1, startIcon.getIconWidth(), startIcon.getIconHeight(), null);
            graphics.drawImage(endIcon.getImage(), trackLeft, trackBottom - 5, endIcon.getIconWidth(), endIcon.getIconHeight(), null);
        }

        // filledSlider is the Metal flag set from the slider's isFilled client property. The fill
        // runs from the track start to the thumb's center, and drawInverted swaps which side is
        // filled.
        if(this.filledSlider) {
            int fillTop;
            int fillBottom;
            int fillLeft;
            int fillRight;
            fill: {
                if(this.slider.getOrientation() == 0) {
                    // Subtracting trackRect.x converts the thumb center into the translated
                    // coordinates. With thumb x 50, width 16 and track x 10, the center is 50 + 8
                    // - 10 = 48.
                    int middleOfThumb = this.thumbRect.x + this.thumbRect.width / 2 - this.trackRect.x;
                    fillTop = !this.slider.isEnabled()?trackTop:trackTop - 1;
                    fillBottom = !this.slider.isEnabled()?trackBottom - 1:trackBottom - 1;
                    if(!this.drawInverted()) {
                        fillLeft = !this.slider.isEnabled()?trackLeft:trackLeft + 1;
                        fillRight = middleOfThumb;
                        if(depth == 0) {
                            break fill;
                        }
                    }

                    fillLeft = middleOfThumb;
                    fillRight = !this.slider.isEnabled()?trackRight - 1:trackRight - 2;
                    if(depth == 0) {
                        break fill;
                    }
                }

                // The vertical case measures the thumb center along y in the same relative
                // coordinates. Which end is filled depends on drawInverted and on depth.
                int middleOfThumb = this.thumbRect.y + this.thumbRect.height / 2 - this.trackRect.y;
                fillLeft = !this.slider.isEnabled()?trackLeft:trackLeft;
                fillRight = !this.slider.isEnabled()?trackRight - 1:trackRight + 1;
                if(!this.drawInverted()) {
                    fillTop = middleOfThumb;
                    fillBottom = !this.slider.isEnabled()?trackBottom - 1:trackBottom;
                    if(depth != 0) {
                        fillTop = !this.slider.isEnabled()?trackTop:trackTop + 1;
                        fillBottom = middleOfThumb;
                    }
                } else {
                    fillTop = !this.slider.isEnabled()?trackTop:trackTop + 1;
                    fillBottom = middleOfThumb;
                }
            }

            // Only an enabled slider gets the filled color; a disabled one shows the track images
            // alone.
            if(this.slider.isEnabled()) {
                graphics.setColor(filledTrackColor);
                if(this.slider.getOrientation() == 0) {
                    graphics.fillRect(fillLeft, fillTop, fillRight - fillLeft, fillBottom - fillTop + 1);
                    // A circle whose diameter equals the band height is drawn at the track start
                    // to round off the filled end.
                    graphics.fillOval(trackLeft, trackTop, trackBottom - trackTop, trackBottom - trackTop);
                    graphics.setColor(UIManager.getColor(resourceKeys[18]));
                    if(depth != 0) {
                        graphics.fillRect(fillLeft + 1, fillTop + 1, fillRight - fillLeft, fillBottom - fillTop - 3);
                        graphics.fillOval(trackLeft + 2, trackBottom - 7, trackRight - trackLeft, trackRight - trackLeft);
                        graphics.setColor(UIManager.getColor(resourceKeys[8]));
                    }
                } else {
                    // The vertical fill is inset by one pixel at the left and top, and a circle
                    // the width of the track is drawn near the bottom to round that end.
                    graphics.fillRect(fillLeft + 1, fillTop + 1, fillRight - fillLeft, fillBottom - fillTop - 3);
                    graphics.fillOval(trackLeft + 2, trackBottom - 7, trackRight - trackLeft, trackRight - trackLeft);
                    graphics.setColor(UIManager.getColor(resourceKeys[8]));
                }
            }
        }

        graphics.translate(-this.trackRect.x, -this.trackRect.y);
    }

    public void setThumbLocation(int x, int y) {
        super.setThumbLocation(x, y);
        // Orientation 1 is vertical. Every thumb move on a vertical slider repaints the whole
        // slider, while a horizontal slider relies on the superclass's repaint of the old and new
        // thumb areas.
        if(this.slider.getOrientation() == 1) {
            this.slider.repaint();
        }

    }

    protected void paintMinorTickForHorizSlider(Graphics graphics, Rectangle tickBounds, int x) {
        // The enabled state is read on every tick, so ticks change color as soon as the slider is
        // enabled or disabled.
        graphics.setColor(this.slider.isEnabled()?enabledTickColor:disabledTickColor);
        // Minor ticks are about half the major length. With tickLength 8, a minor tick spans 2 to
        // 5 (2 + 4 - 1) and a major tick spans 2 to 9.
        graphics.drawLine(x, tickOffset, x, tickOffset + this.tickLength / 2 - 1);
    }

    protected void paintMajorTickForHorizSlider(Graphics graphics, Rectangle tickBounds, int x) {
        graphics.setColor(this.slider.isEnabled()?enabledTickColor:disabledTickColor);
        graphics.drawLine(x, tickOffset, x, tickOffset + (this.tickLength - 1));
    }

    protected void paintMinorTickForVertSlider(Graphics graphics, Rectangle tickBounds, int y) {
        graphics.setColor(this.slider.isEnabled()?enabledTickColor:disabledTickColor);
        // A left-to-right slider draws its ticks from tickOffset. A right-to-left slider draws
        // them from 0. At nonzero depth, a left-to-right slider draws both lines.
        if(ComponentUtil.isLeftToRight((Component)this.slider)) {
            graphics.drawLine(tickOffset, y, tickOffset + this.tickLength / 2 - 1, y);
            if(NokiaLookAndFeel.depth == 0) {
                return;
            }
        }

        graphics.drawLine(0, y, this.tickLength / 2, y);
    }

    protected void paintMajorTickForVertSlider(Graphics graphics, Rectangle tickBounds, int y) {
        graphics.setColor(this.slider.isEnabled()?enabledTickColor:disabledTickColor);
        if(ComponentUtil.isLeftToRight((Component)this.slider)) {
            graphics.drawLine(tickOffset, y, tickOffset + this.tickLength - 1, y);
            if(NokiaLookAndFeel.depth == 0) {
                return;
            }
        }

        graphics.drawLine(0, y, this.tickLength, y);
    }

    public void paintThumb(Graphics graphics) {
        if(this.slider.getOrientation() == 0) {
            // The horizontal slider uses one thumb icon and the vertical slider another. At
            // nonzero depth, a horizontal slider paints both at the same spot, so the second one
            // lands on top.
            UIManager.getIcon(resourceKeys[7]).paintIcon(this.slider, graphics, this.thumbRect.x, this.thumbRect.y);
            if(NokiaLookAndFeel.depth == 0) {
                return;
            }
        }

        UIManager.getIcon(resourceKeys[6]).paintIcon(this.slider, graphics, this.thumbRect.x, this.thumbRect.y);
    }

    public static ComponentUI createUI(JComponent component) {
        // A fresh instance per slider is needed because each one holds its own mouse handler and
        // helper; the colors and keys remain shared statics.
        return new NokiaSliderUI();
    }

    /**
     * An inner class, so it acts on the slider of the UI instance that created it.
     */
    public class SliderMouseHandler extends MouseInputAdapter {
        private static final String[] resourceKeys;

        // Decodes the string table when the class is loaded.
        static {
            // Two keys, built the same way as the outer table: slot 0 on the first pass, then slot
            // 1, after which the array is published.
            String[] decoded = new String[2];
            String[] target = decoded;
            int index = 0;
            String encoded = "";
            int nextStep = -1;
            nextString: while (true) {
                int step = nextStep;
                char[] chars = encoded.toCharArray();
                int length = chars.length;
                int pos = 0;
                int limit = length;
                char[] buffer = chars;
                int done;
                if (length <= 1) {
                    done = 0;
                } else {
                    done = 1;
                }
                while (true) {
                    if (done == 0) {
                        char[] work = buffer;
                        int at = pos;
                        while (true) {
                            char ch = work[at];
                            int mask;
                            switch (pos % 5) {
                                case 0:
                                    mask = 12;
                                    break;
                                case 1:
                                    mask = 19;
                                    break;
                                case 2:
                                    mask = 77;
                                    break;
                                case 3:
                                    mask = 76;
                                    break;
                                default:
                                    mask = 25;
                                    break;
                            }
                            work[at] = (char) (ch ^ mask);
                            pos++;
                            if ((limit = limit) != 0) {
                                break;
                            }
                            work = buffer;
                            at = limit;
                        }
                        done = 1;
                        continue;
                    }
                    if ((limit = limit) <= pos) {
                        String value = new String(buffer).intern();
                        switch (step) {
                            case 0:
                                target[index] = value;
                                resourceKeys = decoded;
                                break nextString;
                            default:
                                target[index] = value;
                                target = decoded;
                                index = 1;
                                encoded = "";
                                nextStep = 0;
                                continue nextString;
                        }
                    }
                    done = 0;
                }
            }
        }

        public void mouseEntered(MouseEvent event) {
            // Entry events are routed through mouseMoved, so any override of mouseMoved handles
            // them too.
            this.mouseMoved(event);
        }

        @Override
        public void mousePressed(MouseEvent event) {
            // The property is set to true on press and the slider is repainted at once, so
            // painting that reads it can reflect the pressed state.
            NokiaSliderUI.this.slider.putClientProperty(resourceKeys[0], true);
            NokiaSliderUI.this.slider.repaint();
        }

        @Override
        public void mouseReleased(MouseEvent event) {
            // The adapter's release does nothing, so only the property update has an effect.
            // putClientProperty fires a change event only when the stored value actually changes.
            super.mouseReleased(event);
            NokiaSliderUI.this.slider.putClientProperty(resourceKeys[1], false);
        }
    }
}
