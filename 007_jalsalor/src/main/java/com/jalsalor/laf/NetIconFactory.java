package com.jalsalor.laf;

import com.jalsalor.widgets.util.PropertyUtil;

import java.awt.Component;
import java.awt.Graphics;
import java.io.Serializable;

import javax.swing.AbstractButton;
import javax.swing.ButtonModel;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JSlider;
import javax.swing.plaf.IconUIResource;
import javax.swing.plaf.UIResource;

/**
 * This class supplies the icons used by the look and feel.
 */
public class NetIconFactory
{
    /**
     * Each icon is created on first request and then shared by every caller. The check-then-assign
     * is not synchronized, so two threads racing here could each build an instance; Swing code
     * normally calls these from the event dispatch thread.
     */
    private static Icon theRadioButtonIcon = null;
    private static Icon theCheckBoxIcon = null;
    private static Icon theComboBoxIcon = null;
    private static Icon theRadioButtonMenuItemIcon = null;
    private static Icon theCheckBoxMenuItemIcon = null;
    private static Icon theSliderIcon = null;
    private static Icon theVerticalSliderIcon = null;
    private static Icon theHelpIcon = null;
    private static Icon theEmptyIcon = null;

    private NetIconFactory()
    {
    }

    public static Icon getRadioButtonIcon()
    {
        if(theRadioButtonIcon == null)
        {
            theRadioButtonIcon = new RadioButtonIcon();
        }
        return theRadioButtonIcon;
    }

    public static Icon getComboBoxIcon()
    {
        if(theComboBoxIcon == null)
        {
            theComboBoxIcon = new ComboBoxIcon();
        }
        return theComboBoxIcon;
    }

    public static Icon getCheckBoxIcon()
    {
        if(theCheckBoxIcon == null)
        {
            theCheckBoxIcon = new CheckBoxIcon();
        }
        return theCheckBoxIcon;
    }

    public static Icon getRadioButtonMenuItemIcon()
    {
        if(theRadioButtonMenuItemIcon == null)
        {
            theRadioButtonMenuItemIcon = new RadioButtonMenuItemIcon();
        }
        return theRadioButtonMenuItemIcon;
    }

    public static Icon getCheckBoxMenuItemIcon()
    {
        if(theCheckBoxMenuItemIcon == null)
        {
            theCheckBoxMenuItemIcon = new CheckBoxMenuItemIcon();
        }
        return theCheckBoxMenuItemIcon;
    }

    public static Icon getVerticalSliderIcon()
    {
        if(theVerticalSliderIcon == null)
        {
            theVerticalSliderIcon = new VerticalSliderIcon();
        }
        return theVerticalSliderIcon;
    }

    public static Icon getSliderIcon()
    {
        if(theSliderIcon == null)
        {
            theSliderIcon = new SliderIcon();
        }
        return theSliderIcon;
    }

    public static Icon getHelpIcon()
    {
        if(theHelpIcon == null)
        {
            theHelpIcon = new HelpIcon();
        }
        return theHelpIcon;
    }

    public static Icon getEmptyIcon()
    {
        if(theEmptyIcon == null)
        {
            // Only the empty icon is wrapped in IconUIResource here, because EmptyIcon does not
            // implement UIResource itself while the RadioButtonIcon family does.
            theEmptyIcon = new IconUIResource(new EmptyIcon());
        }
        return theEmptyIcon;
    }

    /**
     *
     * Return an Icon
     * @param basic
     * @param rollOver
     * @param disabled
     * @return
     */
    public static Icon getButtonIcon(
            final String basic,
            final String rollOver,
            final String disabled)
    {
        // A new instance is built on every call, unlike the cached getters above, because the
        // image names differ per caller.
        return new IconUIResource(
                new ButtonIcon(
                        basic,
                        rollOver,
                        disabled));
    }

    /**
     *
     * Return an Icon
     * @param basic
     * @param rollOver
     * @param disabled
     * @param pressed
     * @return
     */
    public static Icon getInternalFrameIcon(
            final String basic,
            final String rollOver,
            final String disabled,
            final String pressed)
    {
        return new IconUIResource(
                new InternalFrameIcon(
                        basic,
                        rollOver,
                        disabled,
                        pressed));
    }

    /**
     *
     * Return an Icon
     * @param basic
     * @param rollOver
     * @param disabled
     * @param pressed
     * @return
     */
    public static Icon getButtonIcon(
            final String basic,
            final String rollOver,
            final String disabled,
            final String pressed)
    {
        return new IconUIResource(
                new ButtonIcon(
                        basic,
                        rollOver,
                        disabled,
                        pressed));
    }

    /**
     * Title pane button icon that shows the disabled image whenever its frame is not selected and
     * the mouse is not over the button.
     */
    private static class InternalFrameIcon extends ButtonIcon
    {
        public InternalFrameIcon(
                final String basic,
                final String rollOver,
                final String disabled,
                final String pressed)
        {
            super(
                basic,
                rollOver,
                disabled,
                pressed);
        }

        /**
        * Paints the icon.
        * @param c the component associated with the icon
        * @param g the Graphics to use for painting the icon
        * @param x the x position of the icon
        * @param y the y position of the icon
        */
        public void paintIcon(Component c, Graphics g, int x, int y)
        {
            // The cast assumes the icon is only installed on a JButton; any other component throws
            // ClassCastException.
            ButtonModel bm = ((JButton) c).getModel();
            // If the button is not inside a NetInternalFrameTitlePane nothing is painted at all.
            if(c.getParent() instanceof NetInternalFrameTitlePane)
            {
                if(!((NetInternalFrameTitlePane)c.getParent()).getFrame().isSelected() &&
                    !bm.isRollover())
                {
                    // myDisabledIcon comes from the disabled name passed in; a null name leaves it
                    // null and this call would throw.
                    myDisabledIcon.paintIcon(c, g, x, y);
                }
                else
                {
                    super.paintIcon(c, g, x, y);
                }
            }
        }
    }

    /**
     * The base class for a generic button icon.
     */
    private static class ButtonIcon extends RadioButtonIcon
    {
        /**
         * The super constructor runs initIcons before these assignments, so initIcons is
         * overridden empty to avoid loading the default radio button images that would be replaced
         * at once.
         */
        public ButtonIcon(
                final String basic,
                final String rollOver,
                final String disabled)
        {
            // A null name yields a null icon; RadioButtonIcon.paintIcon skips a null rollover,
            // pressed or disabled icon, but the basic icon must not be null.
            myBasicIcon = loadIcon(basic);
            myRolloverIcon = loadIcon(rollOver);
            myDisabledIcon = loadIcon(disabled);
        }

        public ButtonIcon(
                final String basic,
                final String rollOver,
                final String disabled,
                final String pressed)
        {
            this(basic, rollOver, disabled);
            // Assigned after the three-argument constructor so that a pressed image is optional;
            // the three-argument form leaves it null.
            myPressedIcon = loadIcon(pressed);
        }

        protected void initIcons()
        {
        }

        /**
        * Returns the icon's height.
        * @return an int specifying the fixed height of the icon
        */
        public int getIconHeight()
        {
            // Size follows the basic image rather than SIZE, so a missing basic image breaks
            // layout.
            return myBasicIcon.getIconHeight();
        }

        /**
        * Returns the icon's width.
        * @return an int specifying the fixed width of the icon
        */
        public int getIconWidth()
        {
            return myBasicIcon.getIconWidth();
        }
    }

    /**
     * The help button icon.
     */
    private static class HelpIcon extends RadioButtonIcon
    {
        private Icon myBasicToolIcon;

        public HelpIcon()
        {
            // Size 20 is the fixed square size reported to layout.
            super(20);
        }

        protected void initIcons()
        {
            myBasicIcon = loadIcon("helpEnabled.png");
            // myBasicToolIcon is used only when the button carries the toolButton client property
            // and is idle.
            myBasicToolIcon = loadIcon("helpEnabled.png");
            myPressedIcon = loadIcon("helpEnabled.png");
            myDisabledIcon = loadIcon("helpEnabled.png");
            myRolloverIcon = loadIcon("helpEnabled.png");
        }

        /**
        * Paints the icon.
        * @param c the component associated with the icon
        * @param g the Graphics to use for painting the icon
        * @param x the x position of the icon
        * @param y the y position of the icon
        */
        public void paintIcon(Component c, Graphics g, int x, int y)
        {
            AbstractButton but = (AbstractButton)c;
            ButtonModel bm = but.getModel();
            // Only an enabled button that is not pressed, armed or under the mouse uses the tool
            // variant; every other state falls through to the shared state logic.
            if (bm.isEnabled() && !bm.isPressed() && !bm.isArmed() && !bm.isRollover() && Boolean.TRUE.equals(but.getClientProperty("toolButton")))
            {
                myBasicToolIcon.paintIcon(c, g, x, y);
            }
            else
            {
                super.paintIcon(c, g, x, y);
            }
        }
    }

    /**
     * Transparent 20 by 20 placeholder that reserves space and paints nothing.
     */
    private static class EmptyIcon implements Icon
    {
        /**
        * Returns the icon's height.
        * @return an int specifying the fixed height of the icon
        */
        public int getIconHeight()
        {
            return 20;
        }

        /**
        * Returns the icon's width.
        * @return an int specifying the fixed width of the icon
        */
        public int getIconWidth()
        {
            return 20;
        }

        /**
        * Paints the icon.
        * @param c the component associated with the icon
        * @param g the Graphics to use for painting the icon
        * @param x the x position of the icon
        * @param y the y position of the icon
        */
        public void paintIcon(Component c, Graphics g, int x, int y)
        {
        }
    }

    /**
     * A class implementing the checkbox menu item icon
     */
    private static class CheckBoxMenuItemIcon extends RadioButtonMenuItemIcon
    {
        /**
         * Overrides the images only; painting is inherited from RadioButtonMenuItemIcon.
         */
        protected void initIcons()
        {
            myBasicIcon = loadIcon("menuitem_checkbox_basic.gif");
            myPressedIcon = loadIcon("menuitem_checkbox_pressed.gif");
            myDisabledIcon = loadIcon("menuitem_checkbox_disabled.gif");
            myCheckIcon = loadIcon("menuitem_checkbox_check.gif");
            myDisabledCheck = loadIcon("menuitem_checkbox_check_disabled.gif");
        }
    }

    /**
     * A class implementing the radiobutton menu item icon.
     */
    private static class RadioButtonMenuItemIcon extends RadioButtonIcon
    {
        /**
         * Constructor
         */
        RadioButtonMenuItemIcon()
        {
            // Menu item icons report 20 by 20 instead of the default 13.
            super(20);
        }

        /**
         * Initializes the icons.
         */
        protected void initIcons()
        {
            myBasicIcon = loadIcon("menuitem_radiobutton_basic.gif");
            myPressedIcon = loadIcon("menuitem_radiobutton_pressed.gif");
            myDisabledIcon = loadIcon("menuitem_radiobutton_disabled.gif");
            myCheckIcon = loadIcon("menuitem_radiobutton_check.gif");
            myDisabledCheck = loadIcon("menuitem_radiobutton_ch_disabled.gif");
        }

        /**
        * Paints the icon.
        * @param c the component associated with the icon
        * @param g the Graphics to use for painting the icon
        * @param x the x position of the icon
        * @param y the y position of the icon
        */
        public void paintIcon(Component c, Graphics g, int x, int y)
        {
            // The cast requires a JMenuItem; the icon is not usable on other buttons.
            ButtonModel bm = ((JMenuItem)c).getModel();
            boolean isSelected = bm.isSelected();
            boolean isEnabled = bm.isEnabled();
            boolean isPressed = bm.isPressed();
            boolean isArmed = bm.isArmed();

            if (isEnabled)
            {
                // Armed counts as pressed here because a menu item is armed while the pointer or
                // keyboard highlights it.
                if(isPressed || isArmed)
                {
                    myPressedIcon.paintIcon(c, g, x, y);
                }
                else
                {
                    myBasicIcon.paintIcon(c, g, x, y);
                }
            }
            else
            {
                myDisabledIcon.paintIcon(c, g, x, y);
            }

            // The check mark is painted after, and so on top of, the background image.
            if (isSelected)
            {
                if (isEnabled)
                {
                    // Both branches paint the same check image.
                    if (isArmed || ((c instanceof JMenu) && isSelected))
                    {
                        myCheckIcon.paintIcon(c, g, x, y);
                    }
                    else
                    {
                        myCheckIcon.paintIcon(c, g, x, y);
                    }
                }
                else
                {
                    myDisabledCheck.paintIcon(c, g, x, y);
                }
            }
        }

    }

    /**
     * Only basic and disabled images are loaded, so rollover and pressed states fall back to the
     * basic image in the inherited paint code.
     */
    private static class ComboBoxIcon extends RadioButtonIcon
    {
        /**
         * Fixed 7 by 4 size reported to layout, independent of the image size.
         */
        private static final int WIDTH = 7;
        private static final int HEIGHT = 4;

        protected void initIcons()
        {
            myBasicIcon = loadIcon("combobox_button_arrow_normal.gif");
            myDisabledIcon = loadIcon("combobox_button_arrow_disabled.gif");
        }

        /**
          * Returns the icon's height.
          * @return an int specifying the fixed height of the icon
          */
        public int getIconHeight()
        {
            return HEIGHT;
        }

        /**
         * Returns the icon's width.
         * @return an int specifying the fixed width of the icon
         */
        public int getIconWidth()
        {
            return WIDTH;
        }
    }

    private static class SliderIcon extends RadioButtonIcon
    {
        /**
         * Horizontal thumb size; VerticalSliderIcon swaps these two values.
         */
        private static final int WIDTH = 9;
        private static final int HEIGHT = 19;

        protected Icon myFocusIcon;

        protected void initIcons()
        {
            myBasicIcon = loadIcon("slider_thumb_normal.gif");
            myRolloverIcon = loadIcon("slider_thumb_rollover.gif");
            myPressedIcon = loadIcon("slider_thumb_pressed.gif");
            myDisabledIcon = loadIcon("slider_thumb_disabled.gif");
            myFocusIcon = loadIcon("slider_thumb_focus.gif");
        }

        /**
        * Paints the icon.
        * @param c the component associated with the icon
        * @param g the Graphics to use for painting the icon
        * @param x the x position of the icon
        * @param y the y position of the icon
        */
        public void paintIcon(Component c, Graphics g, int x, int y)
        {
            // just in case
            if(!(c instanceof JSlider))
            {
                myBasicIcon.paintIcon(c, g, x, y);
                return;
            }

            JSlider b = (JSlider)c;
            // Orientation is read from the slider itself, so this class draws vertical sliders
            // too, shifted by one pixel.
            boolean isHorizontal = (b.getOrientation() == JSlider.HORIZONTAL) ? true : false;
            // Vertical thumbs are shifted one pixel to the right
            int adjustedX = isHorizontal ? x : x + 1;
            if(!b.isEnabled())
            {
                myDisabledIcon.paintIcon(c, g, adjustedX, y);
                return;
            }

            // Pressed and rollover come from client properties instead of a ButtonModel, since
            // JSlider has none.
            boolean isPressed = PropertyUtil.booleanValue(b, "componentPressed");
            boolean isRollover = PropertyUtil.booleanValue(b, "componentMouseOver");

            // Order sets priority: pressed beats rollover, which beats focus, which beats the
            // basic image.
            if(isPressed)
            {
                myPressedIcon.paintIcon(c, g, adjustedX, y);
            }
            else if(isRollover)
            {
                myRolloverIcon.paintIcon(c, g, adjustedX, y);
            }
            else if(b.hasFocus())
            {
                myFocusIcon.paintIcon(c, g, adjustedX, y);
            }
            else
            {
                myBasicIcon.paintIcon(c, g, adjustedX, y);
            }
        }

        /**
          * Returns the icon's height.
          * @return an int specifying the fixed height of the icon
          */
        public int getIconHeight()
        {
            return HEIGHT;
        }

        /**
         * Returns the icon's width.
         * @return an int specifying the fixed width of the icon
         */
        public int getIconWidth()
        {
            return WIDTH;
        }
    }

    private static class VerticalSliderIcon extends SliderIcon
    {
        protected void initIcons()
        {
            myBasicIcon = loadIcon("slider_thumb_normal_vert.gif");
            myRolloverIcon = loadIcon("slider_thumb_rollover_vert.gif");
            myPressedIcon = loadIcon("slider_thumb_pressed_vert.gif");
            myDisabledIcon = loadIcon("slider_thumb_disabled_vert.gif");
            myFocusIcon = loadIcon("slider_thumb_focus_vert.gif");
        }

        /**
          * Returns the icon's height.
          * @return an int specifying the fixed height of the icon
          */
        public int getIconHeight()
        {
            // Width and height are swapped from SliderIcon, giving 19 by 9.
            return super.getIconWidth();
        }

        /**
         * Returns the icon's width.
         * @return an int specifying the fixed width of the icon
         */
        public int getIconWidth()
        {
            return super.getIconHeight();
        }
    }

    /**
     * A class implementing the checkbox icon.
     */
    private static class CheckBoxIcon extends RadioButtonIcon
    {
        protected void initIcons()
        {
            myBasicIcon = loadIcon("checkbox_basic.gif");
            myRolloverIcon = loadIcon("checkbox_rollover.gif");
            myPressedIcon = loadIcon("checkbox_pressed.gif");
            myDisabledIcon = loadIcon("checkbox_disabled.gif");
            myCheckIcon = loadIcon("checkbox_check.gif");
            myDisabledCheck = loadIcon("checkbox_check_disabled.gif");
        }
    }

    /**
     * A class implementing the radiobutton icon.
     */
    private static class RadioButtonIcon implements Icon, UIResource, Serializable
    {
        /**
         * Square size in pixels reported for both width and height; the default constructor uses
         * 13.
         */
        private final int SIZE;
        protected Icon myBasicIcon;
        protected Icon myRolloverIcon;
        protected Icon myPressedIcon;
        protected Icon myDisabledIcon;
        protected Icon myCheckIcon;
        protected Icon myDisabledCheck;

        /**
         * Constructor
         */
        RadioButtonIcon(int size)
        {
            super();
            SIZE = size;
            // Called from the constructor, so subclass overrides run before the subclass's own
            // field initializers and constructor body.
            initIcons();
        }

        /**
         * Constructor
         */
        RadioButtonIcon()
        {
            this(13);
        }

        /**
         * Initializes the icons.
         */
        protected void initIcons()
        {
            myBasicIcon = loadIcon("radiobutton_basic.gif");
            myRolloverIcon = loadIcon("radiobutton_rollover.gif");
            myPressedIcon = loadIcon("radiobutton_pressed.gif");
            myDisabledIcon = loadIcon("radiobutton_disabled.gif");
            myCheckIcon = loadIcon("radiobutton_check.gif");
            myDisabledCheck = loadIcon("radiobutton_check_disabled.gif");
        }

        /**
         * Load an image from the correct prefix of the classpath.
         */
        protected static Icon loadIcon(String iconName)
        {
            // A null name yields a null icon instead of an exception, letting callers leave
            // optional states unset.
            if(iconName == null)
            {
                return null;
            }

            // Images are resolved relative to this class's package under icons/. If a resource is
            // absent getResource returns null, and this constructor then throws.
            return new ImageIcon(NetIconFactory.class.getResource(
                    "icons/" + iconName));
        }

        /**
        * Returns the icon's height.
        * @return an int specifying the fixed height of the icon
        */
        public int getIconHeight()
        {
            return SIZE;
        }

        /**
        * Returns the icon's width.
        * @return an int specifying the fixed width of the icon
        */
        public int getIconWidth()
        {
            return SIZE;
        }

        /**
        * Paints the icon.
        * @param c the component associated with the icon
        * @param g the Graphics to use for painting the icon
        * @param x the x position of the icon
        * @param y the y position of the icon
        */
        public void paintIcon(Component c, Graphics g, int x, int y)
        {
            ButtonModel bm = ((AbstractButton)c).getModel();

            if (bm.isEnabled())
            {
                // The pressed image needs both pressed and armed, so dragging off a held button
                // shows rollover or basic again.
                if (bm.isPressed() && bm.isArmed() && myPressedIcon != null)
                {
                    myPressedIcon.paintIcon(c, g, x, y);
                }
                else if (bm.isRollover() && myRolloverIcon != null)
                {
                    myRolloverIcon.paintIcon(c, g, x, y);
                }
                else
                {
                    // The basic icon is painted without a null check and must always be set.
                    myBasicIcon.paintIcon(c, g, x, y);
                }

                // The check mark is drawn over the state image only when selected.
                if (bm.isSelected() && myCheckIcon != null)
                {
                    myCheckIcon.paintIcon(c, g, x, y);
                }
            }
            else
            {
                if (myDisabledIcon != null)
                {
                    myDisabledIcon.paintIcon(c, g, x, y);
                }

                if(bm.isSelected() && myDisabledCheck != null)
                {
                    myDisabledCheck.paintIcon(c, g, x, y);
                }
            }
        }
    }
}
