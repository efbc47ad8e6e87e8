/*
 * Places the container's children in one horizontal row. addLayoutComponent and
 * removeLayoutComponent keep a single field per role (help and four buttons), and layoutContainer
 * and preferredLayoutSize read those fields. Components under the four button keys are packed
 * leftward from the right inset, ahead of a reserved strip. Help sits just inside the left inset,
 * and any child matching no role flows rightward from after MARGIN and help's width. Non-help
 * children are all given the common size from LayoutUtils.getMaximumPreferredSize, while help
 * keeps its own preferred size.
 */
package com.nokia.widgets.layout;

import com.nokia.widgets.buttons.PToolButton;
import com.nokia.widgets.util.PlatformUtil;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;

/** Lays out a help component on the left and up to four keyed buttons on the right.
  */
public class ButtonBarLayout extends BaseLayout {
    public static final int VERTICAL_MARGIN;  // height = VERTICAL_MARGIN*2 + contents height
    /**
     * Empty strip kept to the right of the fourth button; layoutContainer subtracts it before
     * placing keyed buttons and preferredLayoutSize adds it back.
     */
    public static final int RESERVED_WIDTH = 28;
    public static final int HORIZONTAL_GAP = 9;
    public static final int MARGIN = 26;

    /**
     * Matched with equals against the constraints in addLayoutComponent to pick the role field a
     * component fills.
     */
    public static final Object FIRST_BUTTON_KEY;
    public static final Object SECOND_BUTTON_KEY;
    public static final Object THIRD_BUTTON_KEY;
    public static final Object FOURTH_BUTTON_KEY;
    public static final Object HELP_BUTTON_KEY;

    static {
        FIRST_BUTTON_KEY = decode("");
        SECOND_BUTTON_KEY = decode("");
        THIRD_BUTTON_KEY = decode("");
        FOURTH_BUTTON_KEY = decode("");
        HELP_BUTTON_KEY = decode("");
        VERTICAL_MARGIN = PlatformUtil.isMac() ? 12 : 20;
    }

    /**
     * Role fields set by addLayoutComponent and cleared by removeLayoutComponent; a null role
     * matches no child during layout.
     */
    private Component helpButton;
    private Component firstButton;
    private Component secondButton;
    private Component thirdButton;
    private Component fourthButton;

    // the keys are stored masked; each character is XORed with a five-value key
    private static String decode(String text)
    {
        // Each character is XORed in place with the key picked by its index modulo 5, and the
        // result is interned so equal keys share one String instance.
        char[] chars = text.toCharArray();
        int i = 0;
        do {
            int key;
            switch (i % 5) {
                case 0:
                    key = 39;
                    break;
                case 1:
                    key = 76;
                    break;
                case 2:
                    key = 86;
                    break;
                case 3:
                    key = 112;
                    break;
                default:
                    key = 22;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
            i++;
        } while (i < chars.length);
        return new String(chars).intern();
    }

    private int paddedWidth(int cellWidth)
    {
        // One button width plus three gaps; layoutContainer uses it to leave an 18-pixel space
        // between the second and third buttons instead of the usual 9.
        return cellWidth + 2*HORIZONTAL_GAP + HORIZONTAL_GAP;
    }

    @Override
    public void layoutContainer(Container container) 
    {
        boolean flag = com.nokia.laf.borders.BaseBorder.countingEnabled;
        Component[] comps = container.getComponents();

        Insets insets = container.getInsets();
        int height = container.getHeight();
        int width = container.getWidth();

        // posx is the next slot for children matching no role, starting after MARGIN and, when
        // help is set, after help's preferred width and one gap.
        int posx = MARGIN;

        Dimension maxBtnSize = LayoutUtils.getMaximumPreferredSize(comps);

        if (helpButton != null)
            posx += helpButton.getPreferredSize().width + HORIZONTAL_GAP;

        for (int i = 0; i < comps.length; i++) {
            Component c = comps[i];

            if (c == helpButton) {
                c.setSize(c.getPreferredSize());
                if (flag) c.setSize(maxBtnSize);
            }
            else {
                c.setSize(maxBtnSize);
            }

            // Centred in the full container height, not within the insets: a 24-pixel button in a
            // 60-pixel bar gets y = 18.
            int y = (height - c.getHeight()) / 2;
            int x = insets.left;

            // x at which a button sits flush against the reserved strip; every keyed position is
            // derived from it.
            int backx = width - insets.right - RESERVED_WIDTH - c.getWidth();

            // With countingEnabled false, the first role the component equals sets x and leaves
            // the block, so only children with no role reach the else branch. Example with
            // 80-pixel buttons, width 500 and zero insets: backx = 392, so fourth is at 392, third
            // at 303, second at 205 and first at 116, giving gaps of 9, 18 and 9 from left to
            // right.
            placement: {
                if (c == helpButton) {
                    x += HORIZONTAL_GAP;
                    if (!flag) break placement;
                }

                if (c == firstButton) {
                    x = backx - paddedWidth(maxBtnSize.width) - 2*c.getWidth() - HORIZONTAL_GAP;
                    if (!flag) break placement;
                }

                if (c == secondButton) {
                    x = backx - paddedWidth(maxBtnSize.width) - c.getWidth();
                    if (!flag) break placement;
                }

                if (c == thirdButton) {
                    x = backx - HORIZONTAL_GAP - c.getWidth();
                    if (!flag) break placement;
                }

                if (c == fourthButton) {
                    x = backx;
                    if (flag) {
                        x = posx;
                        posx += c.getWidth() + HORIZONTAL_GAP;
                    }
                }
                else {
                    x = posx;
                    posx += c.getWidth() + HORIZONTAL_GAP;
                }
            }

            c.setLocation(x, y);

            if (flag) return;
        }
    }

    @Override
    public Dimension preferredLayoutSize(Container container) 
    {
        Component[] comps = container.getComponents();

        Dimension maxBtnSize = LayoutUtils.getMaximumPreferredSize(comps);

        Insets insets = container.getInsets();

        int height = maxBtnSize.height;

        if (helpButton != null) {
            // Taller of the common button height and help's height; on a Mac, 24-pixel buttons
            // give 24 + 2*12 = 48 before insets.
            height = Math.max(maxBtnSize.height, helpButton.getPreferredSize().height);
        }

        height += 2*VERTICAL_MARGIN + insets.top + insets.bottom;

        // 3w + paddedWidth(w) + gap equals 4w + 36, the span from the first button's x to the
        // fourth button's right edge; 80-pixel buttons give 356, plus 28 reserved, 384 before
        // insets and help.
        int width = 3*maxBtnSize.width + paddedWidth(maxBtnSize.width) + HORIZONTAL_GAP + RESERVED_WIDTH + insets.left + insets.right;

        if (helpButton != null)
            width += helpButton.getPreferredSize().width;

        return new Dimension(width, height);
    }

    @Override
    public void removeLayoutComponent(Component component) 
    {
        // Only the field referring to the component is cleared; with countingEnabled false it
        // returns at the first match.
        if (component == helpButton) {
            helpButton = null;
            if (!com.nokia.laf.borders.BaseBorder.countingEnabled) return;
        }

        if (component == firstButton) {
            firstButton = null;
            if (!com.nokia.laf.borders.BaseBorder.countingEnabled) return;
        }

        if (component == secondButton) {
            secondButton = null;
            if (!com.nokia.laf.borders.BaseBorder.countingEnabled) return;
        }

        if (component == thirdButton) {
            thirdButton = null;
            if (!com.nokia.laf.borders.BaseBorder.countingEnabled) return;
        }

        if (component == fourthButton) {
            fourthButton = null;
            // Fall through to end of method
        }
    }

    @Override
    public void addLayoutComponent(Component comp, Object constraints) 
    {
        // A PToolButton becomes help whatever its constraints, returning before the button keys
        // are checked when countingEnabled is false. Reusing a key replaces the field, so the
        // earlier component is then laid out as a child with no role.
        if (HELP_BUTTON_KEY.equals(constraints) || (comp instanceof PToolButton)) {
            helpButton = comp;
            if (!com.nokia.laf.borders.BaseBorder.countingEnabled) return;
        }

        if (FIRST_BUTTON_KEY.equals(constraints)) {
            firstButton = comp;
            if (!com.nokia.laf.borders.BaseBorder.countingEnabled) return;
        }

        if (SECOND_BUTTON_KEY.equals(constraints)) {
            secondButton = comp;
            if (!com.nokia.laf.borders.BaseBorder.countingEnabled) return;
        }

        if (THIRD_BUTTON_KEY.equals(constraints)) {
            thirdButton = comp;
            if (!com.nokia.laf.borders.BaseBorder.countingEnabled) return;
        }

        if (FOURTH_BUTTON_KEY.equals(constraints)) {
            fourthButton = comp;
            // Fall through to end of method
        }
    }
}
