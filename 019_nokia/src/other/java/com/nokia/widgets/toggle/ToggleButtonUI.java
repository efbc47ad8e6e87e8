/*
 * Paints and animates a two-position slide switch for ToggleButton components on top of
 * MetalButtonUI. Releasing the space key, or a mouse release on an armed model, calls toggle,
 * which moves state from 2 to 3 or from 0 to 1 and starts a 10 ms Swing timer. Each timer tick
 * moves the knob offset by step pixels until it reaches 2 or half the width; state then settles at
 * 2 or 0 and the timer stops. update draws a background image chosen from the active flag, enabled
 * state and state, then the text, then the knob image at offset. All image, border, style and
 * color keys come from the strings table built once in the static initializer.
 */
package com.nokia.widgets.toggle;

import com.nokia.laf.ColorPalette;
import com.nokia.laf.NokiaLookAndFeel;
import com.nokia.laf.util.GradientUtil;
import com.nokia.laf.util.GraphicsUtil;

import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;

import javax.swing.AbstractButton;
import javax.swing.ButtonModel;
import javax.swing.JComponent;
import javax.swing.LookAndFeel;
import javax.swing.Timer;
import javax.swing.UIManager;
import javax.swing.plaf.ColorUIResource;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicButtonListener;
import javax.swing.plaf.metal.MetalButtonUI;

public class ToggleButtonUI extends MetalButtonUI
{

    public static ComponentUI createUI(JComponent c)
    {
        // Each component gets its own instance because the UI holds that component's state, knob
        // offset, step and timer.
        return new ToggleButtonUI();

    }

    public void installDefaults(AbstractButton b)
    {
        super.installDefaults(b);
        GraphicsUtil.prepareButton(b);
        b.setRolloverEnabled(true);
        // Not opaque, so the parent shows through wherever the images painted in update leave
        // gaps.
        b.setOpaque(false);
        LookAndFeel.installBorder(b, strings[1]);
        GraphicsUtil.applyStyle(b, strings[0]);
        // Each install creates a timer bound to this button. Turning coalescing off keeps queued
        // ticks from being merged, so each tick advances the knob once.
        animationTimer = new Timer(10, new AnimationTimerListener(b));
        animationTimer.setCoalesce(false);
    }

    public void installListeners(AbstractButton b)
    {
        // super.installListeners obtains its listener from createButtonListener, which assigns
        // toggleListener, so that call must come before the key listener is added.
        super.installListeners(b);
        b.addKeyListener(toggleListener);
    }

    public void uninstallListeners(AbstractButton b)
    {
        super.uninstallListeners(b);
        b.removeKeyListener(toggleListener);
    }

    public void adjustFontSize(int etat)
    {
        // Setter for state, which holds a value from 0 to 3. The comparison only skips rewriting
        // an equal value.
        if(state != etat)
            state = etat;
    }

    public int installLookAndFeel()
    {
        // Getter for state; toggle and the timer listener both switch on it.
        return state;
    }

    /**
     * Left empty so no focus rectangle is drawn.
     */
    protected void paintFocus(Graphics g, AbstractButton b, Rectangle viewRect, Rectangle textRect, Rectangle iconRect)
    {
    }

    /**
     * Left empty so no pressed fill is drawn; the pressed look comes from the knob image chosen in
     * update.
     */
    protected void paintButtonPressed(Graphics g, AbstractButton b)
    {
    }

    protected void paintText(Graphics g, JComponent c, Rectangle textRect, String text)
    {
        AbstractButton b = (AbstractButton)c;
        ButtonModel model = b.getModel();
        FontMetrics fm = g.getFontMetrics();
        int mnemIndex = b.getDisplayedMnemonicIndex();
        ColorUIResource colorResource = ColorPalette.getColorResource();
        Color textColor = UIManager.getColor(strings[14]);
        // Enabled text is drawn with the palette resource and the UIManager color under
        // strings[14], shifted by getTextShiftOffset. With skipPaint false it returns here;
        // otherwise it also runs the disabled drawing below.
        if(model.isEnabled())
        {
            g.setColor(b.getForeground());
            GraphicsUtil.drawText(g, text, mnemIndex, textRect.x + getTextShiftOffset(), textRect.y + fm.getAscent() + getTextShiftOffset(), colorResource, textColor, -1);
            if(skipPaint ^ true)
                return;
        }
        // Disabled path: the color under strings[15] is passed with a null second color.
        textColor = UIManager.getColor(strings[15]);
        GraphicsUtil.drawText(g, text, mnemIndex, textRect.x + getTextShiftOffset(), textRect.y + fm.getAscent() + getTextShiftOffset(), textColor, null, -1);
    }

    protected BasicButtonListener createButtonListener(AbstractButton b)
    {
        // Keeping this reference lets the same object also serve as key listener and be removed
        // again in uninstallListeners.
        return (toggleListener = new ToggleButtonListener(b, strings[16]));
    }

    public void update(Graphics g, JComponent c)
    {
        // Reads the shared static flag once, so the branch choices and the flip at the end all use
        // one value.
        boolean initialHTMLSupport = skipPaint;
        NokiaLookAndFeel.applyRenderingHints(g);

        AbstractButton b = (AbstractButton)c;
        ButtonModel model = b.getModel();
        // The cast requires the component to be a ToggleButton; any other button throws
        // ClassCastException here.
        ToggleButton toggleButton = (ToggleButton)c;

        boolean enabled = model.isEnabled();
        // State 2 rests the knob at offset 2 and state 0 at half the width; states 1 and 3 are the
        // sliding states.
        boolean inMainFrame = state == 2;
        boolean onGreyedArea = state == 3;

        Shape preservedClip = g.getClip();

        // When no slide is running, offset snaps to its resting end; for example, width 100 gives
        // 2 in state 2 and 50 otherwise. The clip starts at x 10 in state 2 and at 0 otherwise, is
        // width minus 10 wide, and limits only the background and text.
        if(animationTimer.isRunning() ^ true)
        {
            g.clipRect(inMainFrame ? 10 : 0, 0, c.getWidth() - 10, c.getHeight());
            offset = inMainFrame ? 2 : c.getWidth() / 2;
        }

        // background key depends on the active flag, the enabled state and the current side
        String startLabel;
        selectLabel:
        {
            // With skipPaint false there are three cases. Active and enabled gives strings[12]
            // plus strings[7] in states 0 and 1, or strings[8] in states 2 and 3. Active but
            // disabled gives strings[2] plus strings[5] in state 2, or strings[3] otherwise.
            // Inactive gives strings[6] plus strings[11] or strings[13], depending on enabled.
            // With skipPaint true, each earlier choice is replaced by the next.
            if(toggleButton.isActive())
            {
                if(enabled)
                {
                    startLabel = new StringBuilder(strings[12]).append(!inMainFrame && !onGreyedArea ? strings[7] : strings[8]).toString();
                    if(initialHTMLSupport ^ true)
                        break selectLabel;
                }
                startLabel = new StringBuilder(strings[2]).append(inMainFrame ? strings[5] : strings[3]).toString();
                if(initialHTMLSupport ^ true)
                    break selectLabel;
            }
            startLabel = new StringBuilder(strings[6]).append(enabled ? strings[11] : strings[13]).toString();
        }

        GradientUtil.paintImage(c, g, startLabel, GraphicsUtil.getPaintBounds(c));
        paint(g, c);
        // The clip is restored before the knob is drawn, so the knob can cover the whole button.
        g.setClip(preservedClip);

        // The knob image key is strings[10] plus strings[4] while pressed or strings[9] otherwise.
        // It is drawn at x offset and y 1, half the width minus 2 wide and height minus 4 tall;
        // width 100, height 30 and offset 2 give a 48 by 26 knob at (2,1).
        GradientUtil.paintImage(c, g, new StringBuilder(strings[10]).append(model.isPressed() ? strings[4] : strings[9]).toString(), GraphicsUtil.createPaintBounds(b, offset, 1, c.getWidth() / 2 - 2, c.getHeight() - 4));

        // When invertFlag is set, each paint flips the shared skipPaint, so the next paint of any
        // instance takes the other branches.
        if(GraphicsUtil.invertFlag)
            skipPaint = initialHTMLSupport ^ true;
    }

    protected int getMainFrame()
    {
        // Current knob x in pixels.
        return offset;
    }

    protected void setFontSizeOffset(int offset)
    {
        this.offset = offset;
    }

    private int getTextAntialias()
    {
        // Pixels moved per tick; stays 0 until the first toggle computes it.
        return step;
    }

    private void scaleFontDefaults(int scale)
    {
        step = scale;
    }

    public Timer getFontSizeOffset()
    {
        // Exposes the timer so toggle can check isRunning and start it.
        return animationTimer;
    }

    private void resetFontSize()
    {
        // Leftward tick in state 1: subtract step and clamp at 2. Only the tick after offset
        // reaches 2 sets state 2 and stops the timer; for example, offset 50 with step 4 runs 46,
        // 42, down to 2, and the next tick stops.
        if(offset <= 2)
        {
            adjustFontSize(2);
            animationTimer.stop();
            return;
        }
        offset -= step;
        if(offset < 2)
            offset = 2;
    }

    private void slideForward(ToggleButton tb)
    {
        // Rightward counterpart: with width 100, offset 2 and step 4, offset runs 6, 10, up to 50,
        // and the next tick sets state 0 and stops.
        if(offset >= tb.getWidth() / 2)
        {
            adjustFontSize(0);
            animationTimer.stop();
            return;
        }
        offset += step;
        if(offset > tb.getWidth() / 2)
            offset = tb.getWidth() / 2;
    }

    /**
     * Adds a key listener to the inherited mouse handling, so a mouse release and the space key
     * both lead to toggle.
     */
    protected static class ToggleButtonListener extends BasicButtonListener implements KeyListener
    {

        public ToggleButtonListener(AbstractButton b, String key)
        {
            super(b);
            toggleButton = (ToggleButton)b;
            styleKey = key;
        }

        /**
         * Replaces the inherited property handling. Only a change of the property named
         * trackedProperty reapplies the style under styleKey, but every change revalidates and
         * repaints the source.
         */
        public void propertyChange(PropertyChangeEvent e)
        {
            JComponent source = (JComponent)e.getSource();
            String name = e.getPropertyName();
            if(trackedProperty.equals(name) && source instanceof AbstractButton)
                GraphicsUtil.applyStyle((AbstractButton)source, styleKey);
            source.revalidate();
            source.repaint();
        }

        public void keyTyped(KeyEvent e)
        {
        }

        public void keyPressed(KeyEvent e)
        {
        }

        public void keyReleased(KeyEvent e)
        {
            // Space acts on release; keyTyped and keyPressed do nothing.
            if(e.getKeyCode() == KeyEvent.VK_SPACE)
                toggle();
        }

        public void mouseReleased(MouseEvent e)
        {
            // The inherited mouseReleased is not called. With a DefaultButtonModel, clearing armed
            // before pressed means this release fires no action event. With skipPaint set, pressed
            // is cleared a second time.
            ButtonModel model = ((AbstractButton)e.getSource()).getModel();
            if(model.isArmed())
            {
                toggle();
                model.setPressed(false);
                model.setArmed(false);
                if(ToggleButtonUI.skipPaint ^ true)
                    return;
            }
            model.setPressed(false);
        }

        // starts the slide animation towards the opposite side
        public void toggle()
        {
            boolean initialHTMLSupport = ToggleButtonUI.skipPaint;
            ToggleButtonUI ui = (ToggleButtonUI)toggleButton.getUI();
            Timer timer = ui.getFontSizeOffset();
            // A toggle never restarts a slide in progress and does nothing on a disabled button.
            if(timer.isRunning() || !toggleButton.isEnabled())
                return;
            prepare:
            {
                // State 2 starts a rightward slide from offset 2 into state 3, and state 0 a
                // leftward slide from half the width into state 1; states 1 and 3 return. With
                // skipPaint set, state 2 falls into the state 0 setup, and that path returns
                // before the timer starts.
                switch(ui.installLookAndFeel())
                {
                case 0:
                    break;

                case 2:
                    ui.setFontSizeOffset(2);
                    ui.adjustFontSize(3);
                    if(initialHTMLSupport)
                        break;
                    break prepare;

                default:
                    return;
                }
                ui.setFontSizeOffset(toggleButton.getWidth() / 2);
                ui.adjustFontSize(1);
                if(initialHTMLSupport)
                    return;
            }
            // step is computed once, on the first toggle, from the width at that moment as
            // ceil(150 / (width/2 - 2)). Width 100 gives ceil(150/48) = 4, so the 48 pixel travel
            // takes 12 ticks, about 120 ms.
            if(ui.getTextAntialias() == 0)
                ui.scaleFontDefaults((int)Math.ceil(ANIMATION_LENGTH / (toggleButton.getWidth() / 2.0 - 2.0)));
            timer.start();
        }

        /**
         * Style key handed in by createButtonListener, strings[16].
         */
        private String styleKey;
        private ToggleButton toggleButton;
        private static final String trackedProperty;

        static
        {
            // decodes the obfuscated property name
            char ac[] = "".toCharArray();
            // Builds trackedProperty by XORing each char with the value at its index modulo 5 in a
            // five-value cycle; the interned result is compared against property names.
            for(int l = ac.length; --l >= 0; ac[l] = (char)(ac[l] ^ 
                (new int[] {
                    81, 93, 24, 99, 40
                })[l % 5]));
            trackedProperty = new String(ac).intern();
        }
    }

    protected static class AnimationTimerListener implements ActionListener
    {

        public AnimationTimerListener(AbstractButton b)
        {
            toggleButton = (ToggleButton)b;
        }

        /**
         * Timer callback that moves the knob only during the sliding states.
         */
        public void actionPerformed(ActionEvent e)
        {
            boolean initialHTMLSupport = ToggleButtonUI.skipPaint;
            ToggleButtonUI ui = (ToggleButtonUI)toggleButton.getUI();
            // State 1 runs resetFontSize and state 3 runs slideForward, each followed by a
            // repaint; states 0 and 2 do nothing. With skipPaint set, a state 3 tick also runs
            // resetFontSize, and neither path repaints.
            switch(ui.installLookAndFeel())
            {
            case 1:
                break;

            case 3:
                ui.slideForward(toggleButton);
                if(initialHTMLSupport)
                    break;
                toggleButton.repaint();
                return;

            default:
                return;
            }
            ui.resetFontSize();
            if(initialHTMLSupport)
                return;
            toggleButton.repaint();
        }

        private ToggleButton toggleButton;
    }

    public static final int STATE_IDLE = 0;
    public static final int STATE_SHIFTING = 1;
    public static final int STATE_LEFT = 2;
    public static final int STATE_RIGHT = 3;
    /**
     * Starts at 2 through the instance initializer; toggles and ticks then cycle it 2, 3, 0, 1 and
     * back to 2.
     */
    private int state;
    private static final double ANIMATION_LENGTH = 150D;
    private static final int TIMER_DELAY = 10;
    /**
     * Knob x in pixels, kept between 2 and half the width by the clamps.
     */
    private int offset;
    private int step;
    private Timer animationTimer;
    private ToggleButtonListener toggleListener;

    {
        state = 2;
    }
    /**
     * Public and static, so one flag is shared by every instance and read at the start of each
     * method that branches on it.
     */
    public static boolean skipPaint;

    static
    {
        // decodes the obfuscated string table
        String as[] = new String[17];
        String as1[] = as;
        int i = 0;
        String s = "";
        int j = 16;
        String text = null;
        // Each pass XORs the chars of s with a five-value cycle indexed by position, interns the
        // result and stores it. j starts at 16, whose case fills text and sets j to -1, so the
        // default case then fills index 0. After that, case k fills index k+1, until case 15 fills
        // index 16 and leaves the loop.
        decode:
        do
        {
            int k = j;
            char ac[] = s.toCharArray();
            for(int l = ac.length; --l >= 0; ac[l] = (char)(ac[l] ^ 
                (new int[] {
                    46, 66, 98, 112, 6
                })[l % 5]));
            s = new String(ac);
            s = s.intern();
            switch(k)
            {
            default:
                as1[i] = s;
                as1 = as;
                i = 1;
                s = "";
                j = 0;
                break;

            case 0: // '\0'
                as1[i] = s;
                as1 = as;
                i = 2;
                s = "";
                j = 1;
                break;

            case 1: // '\001'
                as1[i] = s;
                as1 = as;
                i = 3;
                s = "";
                j = 2;
                break;

            case 2: // '\002'
                as1[i] = s;
                as1 = as;
                i = 4;
                s = "";
                j = 3;
                break;

            case 3: // '\003'
                as1[i] = s;
                as1 = as;
                i = 5;
                s = "";
                j = 4;
                break;

            case 4: // '\004'
                as1[i] = s;
                as1 = as;
                i = 6;
                s = "";
                j = 5;
                break;

            case 5: // '\005'
                as1[i] = s;
                as1 = as;
                i = 7;
                s = "";
                j = 6;
                break;

            case 6: // '\006'
                as1[i] = s;
                as1 = as;
                i = 8;
                s = "";
                j = 7;
                break;

            case 7: // '\007'
                as1[i] = s;
                as1 = as;
                i = 9;
                s = "";
                j = 8;
                break;

            case 8: // '\b'
                as1[i] = s;
                as1 = as;
                i = 10;
                s = "";
                j = 9;
                break;

            case 9: // '\t'
                as1[i] = s;
                as1 = as;
                i = 11;
                s = "";
                j = 10;
                break;

            case 10: // '\n'
                as1[i] = s;
                as1 = as;
                i = 12;
                s = "";
                j = 11;
                break;

            case 11: // '\013'
                as1[i] = s;
                as1 = as;
                i = 13;
                s = "";
                j = 12;
                break;

            case 12: // '\f'
                as1[i] = s;
                as1 = as;
                i = 14;
                s = "";
                j = 13;
                break;

            case 13: // '\r'
                as1[i] = s;
                as1 = as;
                i = 15;
                s = "";
                j = 14;
                break;

            case 14: // '\016'
                as1[i] = s;
                as1 = as;
                i = 16;
                s = "";
                j = 15;
                break;

            case 15: // '\017'
                as1[i] = s;
                break decode;

            case 16: // '\020'
                text = s;
                s = "";
                j = -1;
                break;
            }
        } while(true);
        // defaultText receives the first value the loop produced.
        defaultText = text;
        strings = as;
    }
    private static final String defaultText;
    private static final String strings[];
}
