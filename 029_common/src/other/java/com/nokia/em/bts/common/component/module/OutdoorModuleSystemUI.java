/*
 * Outdoor variant of the system module painter that keeps the label and caption logic of
 * ModuleSystemUI but fixes the layout as if the unit always had a top area. The id and type label
 * share one line, the label is offset by the id width, and icons are lifted by exactly one FSP
 * height. Its paintBackground drops the parent's selection-dependent box and fills a top band and
 * a bottom band before handing captions to the inherited paintText. Its own STRINGS holds the two
 * cabinet property keys it reads.
 */
package com.nokia.em.bts.common.component.module;

import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;

import com.nokia.em.bts.common.hwmodel.HwUnit2;
import com.nokia.laf.util.LafShapes;
import com.nokia.widgets.util.UiMetrics;

public class OutdoorModuleSystemUI extends ModuleSystemUI
{
    /**
     * Returns a fresh instance per call; the component argument is ignored.
     */
    public static ComponentUI createUI(JComponent c)
    {
        return new OutdoorModuleSystemUI();
    }

    /**
     * The cast throws ClassCastException if this UI is installed on a module that is not a
     * Rel4ModuleSystemOutdoor.
     */
    @Override
    protected Rel4ModuleSystemOutdoor getModule()
    {
        return (Rel4ModuleSystemOutdoor)super.getModule();
    }

    /**
     * Unlike the parent, no box is painted and selection is not consulted; units without an FSP
     * area still get nothing.
     */
    @Override
    protected void paintBackground()
    {
        boolean _old = ModuleWidget.alternateFlow;
        {
            ModuleSystem componentModule = getModule();
            // drawBorder comes from the cabinet property named by STRINGS[0].
            boolean drawBorder = Boolean.TRUE.equals(getModule().getCabinet().getClientProperty(STRINGS[0]));

            if (componentModule.getHwUnit() == null || !componentModule.getHwUnit().hasFspArea()) {
                return;
            }

            graphics.setColor(ThemeColors.BACKGROUND);
            int fspHeight = (int)getModule().getFspHeight();

            // Top band: with drawBorder, a rectangle starting at x equal to the inner width;
            // otherwise, unless the module owns focus, a tab shape starting at half the inner
            // width. With _old false the rectangle ends the block; with it true the tab follows.
            topArea:
            {
                if (drawBorder) {
                    graphics.fillRect(componentModule.getWidth() - componentModule.getInsets().left - componentModule.getInsets().right, componentModule.getInsets().top, componentModule.getWidth() - componentModule.getInsets().left - componentModule.getInsets().right, (int)fspHeight);
                    if (!_old) {
                        break topArea;
                    }
                }

                if (!getModule().isFocusOwner()) {
                    graphics.fill(LafShapes.createTabShape(
                            null,
                            (componentModule.getWidth() - componentModule.getInsets().left - componentModule.getInsets().right) / 2,
                            componentModule.getInsets().top,
                            componentModule.getWidth() - componentModule.getInsets().left - componentModule.getInsets().right,
                            fspHeight, 10, 5, 7));
                }
            }

            // The bottom band follows the parent: a rectangle when drawBorder is set, and a
            // rounded shape otherwise or, under _old, in addition.
            bottomArea:
            {
                if (drawBorder)
                {
                    this.graphics.fillRect(componentModule.getInsets().left, componentModule.getHeight() - fspHeight - componentModule.getInsets().bottom, componentModule.getWidth() - componentModule.getInsets().left - componentModule.getInsets().right, (int)fspHeight);
                    if (!_old) {
                        break bottomArea;
                    }
                }
                this.graphics.fill(LafShapes.createRoundedShape(null, componentModule.getInsets().left, componentModule.getHeight() - fspHeight - componentModule.getInsets().bottom, componentModule.getWidth() - componentModule.getInsets().left - componentModule.getInsets().right, (int)fspHeight, 10, 1));
            }

            // The control flag comes from the cabinet property named by STRINGS[1].
            paintText(componentModule, drawBorder, fspHeight, Boolean.TRUE.equals(getModule().getCabinet().getClientProperty(STRINGS[1])));
        }
    }

    /**
     * Always offsets the label by the id width plus scale(8), the parent's shared-line value.
     */
    @Override
    protected int textWidth(HwUnit2 unit, String externalId)
    {
        int fontWidth = fontMetrics.stringWidth(externalId) + UiMetrics.scale(8);
        return fontWidth;
    }

    /**
     * A constant 1 keeps the id and label on one baseline.
     */
    @Override
    protected int textHeight(HwUnit2 unit) {
        int height = 1;
        return height;
    }

    /**
     * A constant 2, the parent's value for units with FSP rows.
     */
    @Override
    protected int topOffset(HwUnit2 unit) {
        int compensation = 2;
        return compensation;
    }

    /**
     * Reserves one scaled FSP height whenever a unit exists, regardless of plugin unit count or
     * FSP flags; without a unit it is 0.
     */
    @Override
    protected int getReservedHeight()
    {
        int reserved = 0;
        ModuleSystem componentModule = getModule();
        HwUnit2 hwUnit = componentModule.getHwUnit();
        if (hwUnit == null) {
            return reserved;
        }

        int fspHeight = (int)UiMetrics.scaleValue(ComponentSizes.getBaseSize(ModuleFSP.class).getHeight());
        return fspHeight;
    }

    // Each entry is XOR-encoded with a repeating five-value key.
    private static String[] decode(String[] encoded)
    {
        String[] decoded = new String[encoded.length];
        for (int index = 0; index < encoded.length; index++)
        {
            // Works on a copy of each entry's chars and interns the results, like the parent's
            // decoder.
            char[] chars = encoded[index].toCharArray();
            for (int pos = 0; pos < chars.length; pos++)
            {
                int key;
                switch (pos % 5) {
                    case 0:
                        key = 61;
                        break;
                    case 1:
                        key = 41;
                        break;
                    case 2:
                        key = 42;
                        break;
                    case 3:
                        key = 6;
                        break;
                    default:
                        key = 121;
                        break;
                }
                chars[pos] = (char) (chars[pos] ^ key);
            }
            decoded[index] = new String(chars).intern();
        }
        return decoded;
    }

    /**
     * Decoded at class load; these entries are separate from the parent's STRINGS, which is
     * private to ModuleSystemUI.
     */
    private static final String[] STRINGS = decode(new String[] {
            "",
            "",
    });
}
