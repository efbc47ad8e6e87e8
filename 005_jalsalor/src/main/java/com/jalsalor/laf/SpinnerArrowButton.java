/*
 * A spinner up or down button that draws its own triangle arrow, rounded shape and border instead
 * of using images. The constructor stores the direction, reads the enabled and disabled arrow
 * colors from UIManager under keys made by decode, and installs ButtonShapeProvider for the
 * outline. paintComponent sizes the arrow from the button's size and draws a white copy one pixel
 * lower when enabled. It then draws the arrow and a one-pixel line along the top edge for NORTH or
 * the bottom edge for SOUTH. The painting code and ButtonBorder cast getParent() to JSpinner, so
 * the button must sit directly inside a JSpinner.
 */
package com.jalsalor.laf;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Shape;
import java.awt.geom.RectangularShape;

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

import com.jalsalor.laf.util.GraphicsUtil;
import com.jalsalor.widgets.util.ComponentUtil;
import com.jalsalor.widgets.util.PropertyUtil;

public class SpinnerArrowButton extends JButton {
    /**
     * paintArrowColored only handles NORTH and SOUTH, so any other direction paints no arrow.
     */
    private int direction;
    private Color enabledColor;
    private Color disabledColor;
    protected final Border border = new ButtonBorder();
    private final static String[] encryptedStrings;
    static {
        // Keys 0 and 1 are the UIManager colors for the enabled and disabled arrow, key 2 is a
        // client property name, and key 3 is the UIManager color for the bottom line under a SOUTH
        // button.
        encryptedStrings = new String[] { decode(""), decode(""), decode(""), decode("") };
    }

    // Reverses the XOR obfuscation of the string literals
    private static String decode(String encoded) {
        // Uses the same index-mod-5 XOR cycle with this class's own keys; for example, index 3
        // gives key 8.
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
            case 0:
                key = 54;
                break;
            case 1:
                key = 77;
                break;
            case 2:
                key = 49;
                break;
            case 3:
                key = 8;
                break;
            default:
                key = 93;
                break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    public SpinnerArrowButton(int deflt) {
        this.direction = deflt;
        // The outer ButtonBorder reserves 1 pixel on each side and draws the outline, and the
        // inner MarginBorder adds the button's margin inside it.
        setBorder(new CompoundBorder(new ButtonBorder(), new BasicBorders.MarginBorder()));
        setFocusable(false);
        enabledColor = UIManager.getColor(encryptedStrings[0]);
        disabledColor = UIManager.getColor(encryptedStrings[1]);
        putClientProperty(encryptedStrings[2], Boolean.TRUE);
        setUI(new ButtonShapeProvider());
    }

    /**
     * JButton's constructor and look-and-feel changes both call updateUI, so overriding it keeps
     * ButtonShapeProvider installed rather than the default button UI.
     */
    @Override
    public void updateUI() {
        setUI(new ButtonShapeProvider());
    }

    protected void paintComponent(Graphics graphics) {
        super.paintComponent(graphics);
        int width = getWidth();
        int height = getHeight();
        // Example: a 15x14 button gives min((14-4)/3, (15-4)/3) = 3. The floor then raises it to 4
        // unless the spinner is read-only, and negoffsy = (14-4)/2+1 = 6.
        int size = Math.min((height - 4) / 3, (width - 4) / 3);
        JSpinner spinner = (JSpinner)getParent();
        size = Math.max(size, ComponentUtil.isReadOnly(spinner) ? 3 : 4);
        int negoffsy = (height - size) / 2 + 1;
        // Short buttons shift the arrows apart: at height 9 with size 4, NORTH starts at y 2 and
        // SOUTH at y 4.
        if(height < 10) negoffsy = (direction == NORTH) ? (height - size) / 2 : (height - size) / 2 + 2;

        // Inside a JTable the down arrow moves up one pixel.
        if(spinner.getParent() instanceof JTable && direction == SOUTH) {
            negoffsy --;
        }

        if(isEnabled()) {
            Color oldColor = graphics.getColor();

            // The white copy is drawn first and one pixel lower, so the real arrow covers it
            // except along the lower edge, leaving a highlight.
            paintArrowColored(graphics, (width - size) / 2 + 1, negoffsy + 1, size, direction, isEnabled(),ThemeManager.getWhite());

            graphics.setColor(oldColor);
        }
        paintArrow(graphics, (width - size) / 2 + 1, negoffsy, size, direction, isEnabled());

        // The edge line is skipped while pressed or when the spinner is disabled. It stops arc/2+1
        // pixels short of the right edge so it does not cross the rounded corner. For example,
        // width 15 and arc 6 give x from 0 to 11.
        if(spinner.isEnabled()  && !getModel().isPressed()) {
           
            int arc = com.jalsalor.laf.ArcConstants.getArc(spinner);
           
            if(direction == NORTH) {
                graphics.setColor(ThemeManager.getWhite());
                graphics.drawLine(0,1,getWidth()-arc/2-1,1);
                // NORTH returns here, so only SOUTH buttons get the line near the bottom.
                return;
            }
           
            
            Color oldColor = graphics.getColor();
            graphics.setColor(UIManager.getColor(encryptedStrings[3]));
    
            graphics.drawLine(0,getHeight()-2,getWidth()-arc/2-1,getHeight()-2);
                        
            graphics.setColor(oldColor);
        }
        

    }

    /**
     * A null color makes paintArrowColored pick the color from the button's state.
     */
    public void paintArrow(Graphics graphics, int xx, int yy, int size, int direction, boolean enabled) {
        paintArrowColored(graphics, xx, yy, size, direction, enabled,null);
    }

    public void paintArrowColored(Graphics graphics, int xx, int yy, int size, int direction, boolean enabled,Color color) {   
       
        Color oldColor = graphics.getColor();
        
        // Example with size 4: mid = 1. NORTH draws rows 0 to 3 with widths 1, 3, 5, 7, so the
        // point is at the top. SOUTH draws rows -1 to 2 from widest to a single pixel at x 1, so
        // the point is at the bottom.
        int mid = size / 2 - 1;
        // Drawing is done relative to (xx, yy). The translate and the color are both undone at the
        // end, so the caller's Graphics keeps its origin and color.
        graphics.translate(xx, yy);
        if(color == null) {
           
            // The disabled color is used when the button is disabled or the parent is read-only.
            // Rollover without a press then overrides either choice with the rollover color.
            graphics.setColor(enabled && !ComponentUtil.isReadOnly((JComponent) getParent()) ? enabledColor : disabledColor);
            if(model.isRollover() && !model.isPressed()) {
                graphics.setColor(ArcConstants.getRolloverColor());
            
            }
        } else {
            graphics.setColor(color);
        } 
       
        switch(direction) {
        case NORTH:
            for(int i = 0; i < size; i++) {
                graphics.drawLine(mid - i, i, mid + i, i);
            }
            break;
        case SOUTH:
            for(int j = -1, ii = size - 1; ii >= 0; j++, ii--) {
                graphics.drawLine(mid - ii, j, mid + ii, j);
            }
            break;
        }
        graphics.translate(-xx, -yy);
        graphics.setColor(oldColor);
    }

    /**
     * Supplies the rounded outline used by RolloverButtonUI. Inside a JTable the arc shrinks by 3,
     * and NORTH starts one pixel lower and passes 5 instead of 1 as the sixth argument. Unlike
     * paintComponent, it tolerates a null parent.
     */
    private class ButtonShapeProvider extends RolloverButtonUI {
        @Override
        protected Shape getButtonShape(JComponent component) {
            int width = component.getWidth();
            int height = component.getHeight();
            JSpinner spinner = (JSpinner)SpinnerArrowButton.this.getParent();
            int arc = com.jalsalor.laf.ArcConstants.getArc(component);

            if(spinner != null && spinner.getParent() instanceof JTable) arc -= 3;

            if(direction == NORTH) return GraphicsUtil.createRoundedShape(component, 0, 1, width, height, arc, 5, 7);
            else return GraphicsUtil.createRoundedShape(component, 0, 0, width, height, arc, 1, 7);
        }
    }

    private class ButtonBorder extends AbstractBorder {
        private final static String borderString;
        static {
            // Builds the property name that paintBorder looks up on the spinner, using the same
            // index-mod-5 XOR scheme with its own five keys.
            char[] chars = "".toCharArray();
            for (int i = 0; i < chars.length; i++) {
                int key;
                switch (i % 5) {
                case 0:
                    key = 37;
                    break;
                case 1:
                    key = 43;
                    break;
                case 2:
                    key = 56;
                    break;
                case 3:
                    key = 83;
                    break;
                default:
                    key = 65;
                    break;
                }
                chars[i] = (char) (chars[i] ^ key);
            }
            borderString = new String(chars).intern();
        }

        @Override
        public Insets getBorderInsets(Component component) {
            // Each call gets a fresh Insets. The two-argument form overwrites all four sides with
            // 1 and returns the object it was given.
            return getBorderInsets(component, new Insets(0, 0, 0, 0));
        }

        @Override
        public Insets getBorderInsets(Component component, Insets borderInsets) {
            borderInsets.top = borderInsets.left =  borderInsets.bottom = borderInsets.right =1;
            return borderInsets;
        }

        @Override
        public void paintBorder(Component component, Graphics graphics, int x, int y, int width, int height) {
            int arc = com.jalsalor.laf.ArcConstants.getArc((JComponent)component);
            Object oldHints = GraphicsUtil.enableAntialiasing(graphics);

            SpinnerArrowButton button = (SpinnerArrowButton)component;
            JSpinner spinner = (JSpinner)button.getParent();
            ButtonModel model = button.getModel();
            boolean enabled = button.isEnabled();


            graphics.setColor(model.isRollover() && !model.isPressed() ? ArcConstants.getRolloverColor() : ArcConstants.getBorderColor());
            RectangularShape outer;
            if(direction == NORTH) {
                // The rectangle reaches 100 pixels past the left and bottom for NORTH, or the left
                // and top for SOUTH. Only the top-right edges (NORTH) or bottom-right edges
                // (SOUTH) and their rounded corner then fall inside the button.
                outer = GraphicsUtil.createRoundRect((JComponent)component, x - 100, y, width + 100, height + 100, arc);
            } else {
                outer = GraphicsUtil.createRoundRect((JComponent)component, x - 100, y - 100, width + 100, height + 100, arc);
            }

            Color oldColor = graphics.getColor();
            // Disabled or read-only overrides the rollover or border color chosen just above.
            if(!enabled || ComponentUtil.isReadOnly(spinner)) graphics.setColor(ArcConstants.getDisabledColor());

            ((Graphics2D)graphics).draw(outer);

            // Colors the left divider at x 0. The rollover color is used when the enclosing button
            // is enabled and not pressed, is rolled over or the spinner has the borderString
            // property, and is not in a table. Otherwise the focus color is used if the spinner's
            // editor has focus, and failing both, the outline color is kept.
            if(isEnabled() && !model.isPressed() && (model.isRollover() || PropertyUtil.isPropertySet(spinner, borderString)) &&  !(spinner.getParent() instanceof JTable)) {
                graphics.setColor(ArcConstants.getRolloverColor());
            } else if(spinner.getUI() instanceof LafSpinnerUI && ((LafSpinnerUI)spinner.getUI()).getEditorComponent().isFocusOwner()) {
                graphics.setColor(ThemeManager.getFocusColor());
            }
            
            graphics.drawLine(0, y, 0, y + height);
            // The NORTH button also draws the divider between the two buttons along its bottom
            // row.
            if(direction == NORTH) {
                graphics.setColor(isEnabled() ? ArcConstants.getBorderColor() : ArcConstants.getDisabledColor());
                graphics.drawLine(x + 1, y + height - 1, x + width - 1, y + height - 1);
            }

            graphics.setColor(oldColor);

            GraphicsUtil.restoreRenderingHints(graphics, oldHints);
        }
    }
}
