/*
 * Paints view-bar toggle buttons as a centred icon above up to three centred rows of wrapped text,
 * and sizes them to match. A single shared instance serves every button, and installDefaults
 * records the first button's colours in static fields so that uninstallDefaults can put them back.
 * paint chooses a pressed, pressed-disabled, disabled, rollover or normal look from the button
 * model, and every branch ends in paintIconAndText. computeSize and paintIconAndText both break
 * the text with wrapTextShortened at the button width less 6, so the measured height follows the
 * painted rows. PViewBarButton instances can also hide their text and have an animation icon
 * placed to the left of the main icon.
 */
package com.nokia.em.poseidon.gui.viewbar;

import com.nokia.em.poseidon.widgets.nlaf.NetTheme;
import com.nokia.em.poseidon.widgets.nlaf.NetToggleButtonUI;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import javax.swing.AbstractButton;
import javax.swing.ButtonModel;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;

public class PViewBarButtonUI extends NetToggleButtonUI
{
    protected static final Color BACKGROUND_COLOR = NetTheme.COLOR_WHITE_20;
    protected static final Color BACKGROUND_COLOR_PRESSED = NetTheme.COLOR_GRAY_15;
    protected static final Color TEXT_COLOR = NetTheme.COLOR_BLACK_1;
    /**
     * Smallest x allowed for the animation icon, so that it never starts at or past the left edge.
     */
    protected static final int ANIMATION_ICON_SPACE = 5;
    /**
     * Returned by createUI for every component, so this UI must keep no per-button state in
     * instance fields.
     */
    public static final PViewBarButtonUI SHARED_INSTANCE = new PViewBarButtonUI();
    /**
     * Width reported as the minimum size, and the lower bound for the preferred width.
     */
    protected static final int MINIMUM_WIDTH = 70;
    /**
     * Appended to the last allowed row when the text has to be cut.
     */
    protected static final String CONTINUATION_TEXT = new String("".toCharArray()).intern(); //$NON-NLS-1$
    protected static final int MAX_TEXT_ROWS = 3;
    /**
     * Padding above the icon or text, and on each side of the text; computeSize subtracts it twice
     * from the width.
     */
    protected static final int TEXT_SPACE = 3;
    /**
     * Taken once from the first installed button and shared by every later uninstall.
     */
    private static Color savedBackground = null;
    private static Color savedForeground = null;

    /**
     * Holds only antialiasing-on; paintIconAndText swaps it in while it draws the icon and text.
     */
    protected static Map theLabelRenderingHints;

    protected static boolean theIsDefaultsInitialized;

    private PViewBarButtonUI()
    {
        // Prevent creation except using the shared instance
        if(theLabelRenderingHints == null)
            theLabelRenderingHints= new HashMap(2);
        theLabelRenderingHints.put(
                RenderingHints.KEY_ANTIALIASING,
               RenderingHints.VALUE_ANTIALIAS_ON);

    }

    public static ComponentUI createUI(final JComponent c)
    {
        return SHARED_INSTANCE;
    }

    @Override
    public void installDefaults(final AbstractButton b)
    {
        super.installDefaults(b);

        // Only the first install records colours, so buttons installed later never save the
        // colours this method sets.
        if (!theIsDefaultsInitialized)
        {
            savedBackground = b.getBackground();
            savedForeground = b.getForeground();
            theIsDefaultsInitialized = true;
        }

        b.setBackground(BACKGROUND_COLOR);
        b.setForeground(TEXT_COLOR);
        // With no border, paint draws the whole button area.
        b.setBorder(null);
    }

    @Override
    public void uninstallDefaults(final AbstractButton b)
    {
        super.uninstallDefaults(b);

        // Puts back the colours recorded from the first button, not this button's own earlier
        // colours.
        b.setBackground(savedBackground);
        b.setForeground(savedForeground);
    }

    @Override
    public Dimension getMinimumSize(final JComponent c)
    {
        return computeSize(c, MINIMUM_WIDTH);
    }

    @Override
    public Dimension getPreferredSize(final JComponent c)
    {
        int fitWidth;

        // Without a parent there is no width to fit, so the minimum is used.
        if (c.getParent() == null)
        {
            fitWidth = MINIMUM_WIDTH;
        }
        else
        {
            // Fits the parent less 2 pixels, clamped below: a parent 200 wide gives 198, a parent
            // 50 wide gives 70.
            fitWidth = c.getParent().getWidth() - 2;

            if (fitWidth < MINIMUM_WIDTH)
            {
                fitWidth = MINIMUM_WIDTH;
            }
        }

        return computeSize(c, fitWidth);
    }

    @Override
    public void paint(final Graphics g, final JComponent c)
    {
        AbstractButton b = (AbstractButton) c;

        Graphics2D g2d = (Graphics2D) g;

        ButtonModel model = b.getModel();

        Dimension d = b.getSize();

        Color saveColor = g.getColor();
        
        // Lightweight buttons use the same icon even when pressed
        // so show the pressed color if either selected or armed and pressed;
        // the pressed look with the pressed icon is used only while enabled
        if ((model.isArmed() && model.isPressed() || model.isSelected()) && model.isEnabled())
        {
            // Selected or armed-and-pressed while enabled: pressed background plus the pressed
            // icon.
            paintPressed(g2d, b, d);
            drawRolloverHighlight(b, g2d);
        }
        else if (model.isArmed() && model.isPressed() || model.isSelected())
        {
            // Same pressed states while disabled: a grey fill with the disabled icon.
            paintPressedDisabled(g2d, b, d);
            drawRolloverHighlight(b, g2d);
        }
        else
        {
            if (!model.isEnabled())
            {
                paintDisabled(g2d, b, d);
                drawRolloverHighlight(b,g2d);
            }
            else if (model.isRollover())
            {
                // Rollover paints the plain icon; only the highlight differs from the normal path.
                paintButtonContent(g2d, b, d);
                drawRolloverHighlight(b,g2d);
            }
            else
            {
                paintNormal(g2d, b, d);
                drawRolloverHighlight(b,g2d);
            }
        }
        
        // Restore the original color
        g.setColor(saveColor);
    }

    /**
     * Splits text into at most maxTextRows rows no wider than width. A row is broken at its last
     * space that fits, or cut character by character when it has no such space, and the rest,
     * trimmed, moves to the next row. On the last allowed row the text is cut until it fits with
     * CONTINUATION_TEXT and the remainder is dropped. Text that fits at once comes back as a
     * single row. Example with maxTextRows 3: passes one and two wrap at spaces, pass three cuts
     * and ends the loop.
     */
    public String[] wrapTextShortened(final String text, final FontMetrics fm,
            final int width, final int maxTextRows)
    {
        String remainingText;
        String tempText;
        String areaText;
        final ArrayList textAreaRows = new ArrayList();

        remainingText = text;

        int textWidth = fm.stringWidth(remainingText);
        int tempRows = 1;
        
        /**
         * While the remaining text does not fit, split off one row.
         * On the last allowed row the text is cut and the continuation
         * text is appended; otherwise the row is wrapped at a space
         */
        while (textWidth > width)
        {
            // True on the pass that builds the last allowed row: with maxTextRows 3, this is the
            // third pass.
            final boolean over = tempRows == maxTextRows ? true : false;
            tempRows++;

            areaText = remainingText;
            tempText = ""; //$NON-NLS-1$

            if (over)
            {
                /**
                 * The width of the continuation row
                 */
                final int contWidth = fm.stringWidth(CONTINUATION_TEXT);
                /**
                 * Cut one character at a time until the row fits
                 * with the continuation added
                 */
                while (textWidth > width - contWidth)
                {
                    final int length = areaText.length();

                    if (length <= 0)
                    {
                        break;
                    }

                    tempText = areaText.substring(0, areaText.length() - 1);

                    textWidth = fm.stringWidth(tempText + CONTINUATION_TEXT);

                    areaText = tempText;
                }

                textAreaRows.add(tempText + CONTINUATION_TEXT);

                // Nothing is left after the last row
                textWidth = 0;
                remainingText = null;
            }
            // else the rest goes to the next row
            else
            {
                while (textWidth > width)
                {
                    // Each pass drops the last word of the candidate row until it fits.
                    final int indx = areaText.lastIndexOf(' ');

                    // A candidate with no space left, such as one long word, is cut by characters
                    // instead.
                    if (indx == -1)
                    {
                        // No space left, cut one character at a time
                        while (textWidth > width)
                        {
                            final int length = areaText.length();

                            if (length <= 0)
                            {
                                break;
                            }

                            tempText = areaText.substring(0, areaText.length() - 1);
                            textWidth = fm.stringWidth(tempText);
                            areaText = tempText;
                        }
                        break;
                    }

                    tempText = areaText.substring(0, indx);
                    textWidth = fm.stringWidth(tempText);
                    areaText = tempText;
                }

                textAreaRows.add(tempText);

                /**
                 * The rest of the text, without the space at the cut
                 */
                remainingText = remainingText.substring(tempText.length(), remainingText.length())
                        .trim();

                textWidth = fm.stringWidth(remainingText);

            }
        }

        // Whatever is left now fits and becomes the last row.
        if (remainingText != null)
        {
            textAreaRows.add(remainingText);
        }

        return (String[]) textAreaRows.toArray(new String[textAreaRows.size()]);
    }

    /**
     * Uses the disabled icon, or the normal icon when none is set.
     */
    protected void paintDisabled(final Graphics2D g2, final AbstractButton b,
            final Dimension d)
    {
        Icon iconToUse = b.getDisabledIcon();

        if (iconToUse == null)
        {
            iconToUse = b.getIcon();
        }

        paintIconAndText(b, iconToUse, g2, d);
    }

    protected void paintNormal(final Graphics2D g2, final AbstractButton b,
            final Dimension d)
    {
        paintIconAndText(b, b.getIcon(), g2, d);
    }

    protected void paintPressed(final Graphics2D g2, final AbstractButton b,
            final Dimension d)
    {
        paintButtonPressed(g2, b);

        Icon iconToUse = b.getPressedIcon();

        if (iconToUse == null)
        {
            iconToUse = b.getIcon();
        }

        paintIconAndText(b, iconToUse, g2, d);
    }

    protected void paintPressedDisabled(final Graphics2D g2, final AbstractButton b,
            final Dimension d)
    {
        // Fills from (2,2) up to one pixel short of the right and bottom edges.
        g2.setColor(BACKGROUND_COLOR_PRESSED);
        g2.fillRect(2,2,d.width -3, d.height -3);
        
        Icon iconToUse = b.getDisabledIcon();

        if (iconToUse == null)
        {
            iconToUse = b.getIcon();
        }

        paintIconAndText(b, iconToUse, g2, d);
    }

    /**
     * Uses the same state order as paint, except that rollover picks the rollover icon; any
     * missing icon falls back to the normal one. Only computeSize calls it.
     */
    private Icon selectIcon(final AbstractButton b)
    {
        Icon ret;

        final ButtonModel model = b.getModel();

        if (model.isArmed() && model.isPressed() || model.isSelected())
        {
            if (model.isEnabled())
            {
                ret = b.getPressedIcon();
            }
            else
            {
                ret = b.getDisabledIcon();
            }
        }
        else if (!model.isEnabled())
        {
            ret = b.getDisabledIcon();
        }
        else if (model.isRollover())
        {
            ret = b.getRolloverIcon();
        }
        else
        {
            ret = b.getIcon();
        }

        // selected icon is null, use normal icon
        if (ret == null)
        {
            ret = b.getIcon();
        }

        return ret;
    }

    /**
     * Keeps the given width and adds up the height: icon height plus gap, then TEXT_SPACE (twice
     * with no icon) plus one font height per wrapped row. Example: a 32-high icon with gap 4 and
     * two rows of 15 gives 32+4+3+30 = 69; no icon and one row gives 3+3+15 = 21.
     */
    private Dimension computeSize(final JComponent c, final int width)
    {
        final AbstractButton b = (AbstractButton) c;

        Icon icon = selectIcon(b);

        int height = 0;

        if (icon != null)
        {
            height += icon.getIconHeight() + b.getIconTextGap();
        }

        final FontMetrics fm = b.getFontMetrics(b.getFont());

        final String btnText;

        // View bar buttons may hide their text
        if (b instanceof PViewBarButton && !((PViewBarButton)b).isShowingText())
        {
            btnText = null;
        }
        else
        {
            btnText = b.getText();
        }

        if (btnText != null && !btnText.equals("")) //$NON-NLS-1$
        {
            height += TEXT_SPACE;

            if (icon == null)
            {
                // Pad for non-existent icon
                height += TEXT_SPACE;
            }     
            
            // Subtracts TEXT_SPACE from each side, giving the same width as d.width - 6 in
            // paintIconAndText.
            final String[] rows = wrapTextShortened(btnText, fm, width - (2 * TEXT_SPACE), MAX_TEXT_ROWS);

            height += (rows.length) * fm.getHeight();

        }

        return new Dimension(width, height);
    }

    /**
     * Draws the icon centred horizontally at y = TEXT_SPACE, places any animation icon, and then
     * draws each wrapped row centred below the icon and its gap.
     */
    private void paintIconAndText(final AbstractButton button, final Icon icon,
            final Graphics2D g2, final Dimension d)
    {
        if (button.isEnabled())
        {
            g2.setColor(TEXT_COLOR);
        }
        else
        {
            g2.setColor(getDisabledTextColor());
        }

        // Saved so that the caller's hints are put back after the text rows are drawn.
        final RenderingHints hints = g2.getRenderingHints();
        g2.setRenderingHints(theLabelRenderingHints);

        int x = 0;
        int yo = 0;
        int animY = 0;

        // set x to x value of icon, yo to the top of the text area
        // (below the icon and the iconTextGap), animY to the icon height

        if (icon == null)
        {
            // With no icon, the text starts TEXT_SPACE below the top.
            yo += TEXT_SPACE;
        }
        else
        {

            // Centres the icon: a width of 80 and an icon 32 wide give x = 24.
            x = d.width / 2 - icon.getIconWidth() / 2;

            icon.paintIcon(button, g2, x, TEXT_SPACE);

            animY = icon.getIconHeight();
            yo += animY + button.getIconTextGap();
        }

        final String btnText;

        // View bar buttons may show an animation icon and may hide their text
        if (button instanceof PViewBarButton)
        {
            final PViewBarButton button1 = (PViewBarButton)button;
            final boolean isAnimationEnabled = button1.isAnimationEnabled();
            if (isAnimationEnabled)
            {
                final Icon animationIcon = button1.getAnimationIcon();
                if (animationIcon != null)
                {
                    // Puts the animation icon just left of the main icon, with its bottom at the
                    // icon height: x 24 and a width of 16 give 8, while x 10 gives -6, which is
                    // raised to 5.
                    int animX = x - animationIcon.getIconWidth();

                    if (animX < ANIMATION_ICON_SPACE)
                    {
                        animX = ANIMATION_ICON_SPACE;
                    }

                    button1.setAnimationIconPosition(animX, animY
                            - animationIcon.getIconHeight());
                }
            }
            final boolean isShowingText = button1.isShowingText();
            if (!isShowingText)
            {
                btnText = null;
            }
            else
            {
                btnText = button.getText();
            }
        }
        else
        {
            btnText = button.getText();
        }

        if (btnText == null || btnText.equals("")) //$NON-NLS-1$
        {
            return;
        }

        final Font f = button.getFont();

        final FontMetrics fm = button.getFontMetrics(f);

        g2.setFont(f);

        // Re-wrapped on every paint, so a change of width or font takes effect at once.
        final String[] rows = wrapTextShortened(btnText, fm, d.width - 6,
                MAX_TEXT_ROWS);

        for (int i = 0; i < rows.length; i++)
        {

            // Each row is centred on its own, and its baseline is its line bottom less the
            // descent: yo 36, height 15 and descent 3 give 48 for the first row.
            x = d.width / 2 - fm.stringWidth(rows[i]) / 2;

            g2.drawString(rows[i], x, yo + (i + 1) * fm.getHeight()
                    - fm.getDescent());

        }

        g2.setRenderingHints(hints);

    }

    /**
     * Paints the same way as paintNormal, with the normal icon.
     */
    private void paintButtonContent(final Graphics2D g2, final AbstractButton b,
            final Dimension d)
    {
        paintIconAndText(b, b.getIcon(), g2, d);
    }

}
