/*
 * Paints a single-box radio module through one shared Swing UI delegate. It draws the cell label
 * at mid-height, plus a smaller sublabel only when that sublabel matches a translated text. No
 * module number is drawn, and icons 0 and 1 are placed around the vertical centre.
 */
package com.nokia.em.bts.common.component.module;

import java.awt.Font;
import java.awt.Point;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;

import com.nokia.em.bts.common.hwmodel.HwCell;
import com.nokia.widgets.util.WidgetSizes;

public final class SingleBoxModuleRadioUI extends RadioModuleUI
{
    /**
     * Every component gets this same delegate, so any state kept in the inherited fields is shared
     * by all of them.
     */
    private static final SingleBoxModuleRadioUI INSTANCE = new SingleBoxModuleRadioUI();

    /**
     * The private constructor leaves createUI as the only way to obtain the delegate.
     */
    private SingleBoxModuleRadioUI()
    {
    }

    public static ComponentUI createUI(JComponent c)
    {
        return INSTANCE;
    }

    /**
     * Empty on purpose of the override: no module number is drawn.
     */
    @Override
    protected void paintModuleNumber()
    {
    }

    @Override
    protected void paintModuleName()
    {
        // Painting stops silently when there is no module, no cell or an empty label.
        SingleBoxModuleRadio module = getModule();
        if (module == null)
        {
            return;
        }
        final HwCell hwModel = module.getCell();
        if (hwModel == null)
        {
            return;
        }
        String name = hwModel.getLabel();
        if ("".equals(name))
        {
            return;
        }

        graphics2D.setColor(getForeground());
        int x2 = ShapeBuilder.textInset + getBorderWidth();
        // The label baseline is half the height plus an unscaled 5 pixels.
        drawText(name, x2, bounds.height / 2 + 5);

        String sublabel = hwModel.getSubLabel();
        // The sublabel is drawn only when it equals the translation of lookupKey; a null sublabel
        // is skipped.
        if (sublabel != null && sublabel.equals(Translator.translateText(lookupKey)))
        {
            Font font = this.graphics2D.getFont();
            // The 11-point size is fixed and unscaled. The previous font is restored right after
            // drawing.
            Font smallFont = new Font(font.getName(), font.getStyle(), 11);
            this.graphics2D.setFont(smallFont);
            drawText(sublabel, x2, x2 + WidgetSizes.scale(20));
            this.graphics2D.setFont(font);
        }
    }

    @Override
    protected SingleBoxModuleRadio getModule()
    {
        return (SingleBoxModuleRadio)super.getModule();
    }

    // Places icons 0 and 1 inside the module's border
    @Override
    protected Point getIconPosition(int iconNumber, Icon icon)
    {
        // A missing icon yields no position.
        if (icon == null)
        {
            return null;
        }

        if (iconNumber == 0)
        {
            Point point = new Point();

            // Icon 0 is a new Point, 2 pixels inside the right border offset and vertically
            // centred.
            point.x = bounds.width - getBorderRightOffset() - icon.getIconWidth() - 2;
            point.y = bounds.height / 2 - (icon.getIconHeight() / 2);

            return point;
        }

        if (iconNumber == 1)
        {
            // Icon 1 is centred in the width left of the border offset, nudged right by scale(1).
            // Unlike icon 0, it reuses the shared location field.
            int x = (bounds.width - getBorderRightOffset() - icon.getIconWidth()) / 2 + WidgetSizes.scale(1);
            int y = bounds.height / 2 - (icon.getIconHeight() / 2);
            location.setLocation(x, y);

            return location;
        }

        // Icon numbers other than 0 and 1 get no position.
        return null;
    }

    // XOR-decodes an obfuscated string literal
    private static String decrypt(String text)
    {
        char[] chars = text.toCharArray();
        int i = 0;
        do
        {
            int key;
            // Same five-step XOR cycle as in ModuleSystemUI, but with its own key values.
            switch (i % 5)
            {
                case 0:
                    key = 2;
                    break;
                case 1:
                    key = 72;
                    break;
                case 2:
                    key = 56;
                    break;
                case 3:
                    key = 114;
                    break;
                default:
                    key = 115;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
            i++;
        }
        while (i < chars.length);
        return new String(chars).intern();
    }

    /**
     * Decoded once at class initialization and compared against the translated sublabel in
     * paintModuleName.
     */
    private static final String lookupKey = decrypt("");
}
