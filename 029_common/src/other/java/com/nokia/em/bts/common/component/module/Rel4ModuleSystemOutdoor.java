/*
 * Positions the FSP modules of an outdoor module system and installs the outdoor UI delegate.
 * layoutModules asks getSlotX and getSlotY for each FSP's origin from its sub-unit index. It gives
 * the FSP about half the inner width and the height from computeFspHeight. The width shrinks when
 * two cabinet client properties are both TRUE. Slots are computed only while the model is present;
 * otherwise both getters return -1000. The two property keys are built once in the static block.
 */
package com.nokia.em.bts.common.component.module;

import com.nokia.em.bts.common.core.BtsFeatures;
import com.nokia.em.bts.common.hwmodel.SubUnit;
import com.nokia.laf.LafMetrics;
import com.nokia.widgets.util.UiMetrics;
import java.awt.Insets;

public class Rel4ModuleSystemOutdoor extends ModuleSystem {
    /**
     * Cabinet client property keys; layoutModules needs both entries to be TRUE before it narrows
     * an FSP.
     */
    private static final String[] clientPropertyKeys;

    static {
        // Fills the array in two passes: slot 0 on the first pass (step -1, default branch) and
        // slot 1 on the second (step 0). The array is published only after both are set. Each
        // character is XOR-ed with a key chosen by its position modulo 5.
        String[] decoded = new String[2];
        String[] target = decoded;
        int slot = 0;
        String encoded = "";
        int step = -1;
        decode: while (true) {
            int currentStep = step;
            char[] chars = encoded.toCharArray();
            int length = chars.length;
            int pos = 0;
            int limit = length;
            char[] buffer = chars;
            int phase;
            if (length <= 1) {
                phase = 0;
            } else {
                phase = 1;
            }
            while (true) {
                if (phase == 0) {
                    char[] work = buffer;
                    int workPos = pos;
                    while (true) {
                        char c = work[workPos];
                        int key;
                        switch (pos % 5) {
                            case 0:
                                key = 19;
                                break;
                            case 1:
                                key = 17;
                                break;
                            case 2:
                                key = 44;
                                break;
                            case 3:
                                key = 43;
                                break;
                            default:
                                key = 70;
                                break;
                        }
                        work[workPos] = (char) (c ^ key);
                        pos++;
                        if (limit != 0) {
                            break;
                        }
                        work = buffer;
                        workPos = limit;
                    }
                    phase = 1;
                    continue;
                }
                if (limit <= pos) {
                    String value = new String(buffer).intern();
                    switch (currentStep) {
                        case 0:
                            target[slot] = value;
                            clientPropertyKeys = decoded;
                            break decode;
                        default:
                            target[slot] = value;
                            target = decoded;
                            slot = 1;
                            encoded = "";
                            step = 0;
                            continue decode;
                    }
                }
                phase = 0;
            }
        }
    }

    @Override
    public void layoutModules() {
        boolean loopBreak = ModuleWidget.loopBreakFlag;
        if (label != null) {
            // The label is hidden on every layout pass.
            label.setVisible(false);
        }
        for (ModuleFSP fsp : fsps) {
            SubUnit sub = fsp.getSubUnit();
            // The slot position comes from the sub-unit index, so an FSP without a sub-unit is not
            // placed.
            if (sub != null || loopBreak) {
                int y = getSlotY(sub.getIndex());
                int x = getSlotX(sub.getIndex());
                Insets insets = ComponentSizes.getInsets(this);
                int width = (getWidth() - insets.left - insets.right);
                int h = computeFspHeight(fsp);
                // Half the inner width plus one. An inner width of 200 gives 101. When both client
                // properties are TRUE, scaled(14)-1 is subtracted; if scaled(14) returns 14, that
                // leaves 101 - 13 = 88.
                int sectorWidth = width / 2 + 1;
                boolean showAfEnabled1 = Boolean.TRUE.equals(getCabinet().getClientProperty(clientPropertyKeys[1]));
                boolean showAfEnabled2 = Boolean.TRUE.equals(getCabinet().getClientProperty(clientPropertyKeys[0]));
                if (showAfEnabled1 && showAfEnabled2) {
                    sectorWidth -= UiMetrics.scaled(14)-1;
                }
                // The FSP is scaled before its bounds are set, so the bounds computed here are the
                // ones that stick.
                fsp.scale();
                fsp.setBounds(x, y, sectorWidth, h);
            }
            if (loopBreak) {
                return;
            }
        }
    }

    @Override
    public void updateUI() {
        setUI(OutdoorModuleSystemUI.createUI(this));
    }

    @Override
    public int getSlotY(int familyId) {
        if (getModel() != null && getModel().isPresent()) {
            
            double scaledTopY = UiMetrics.scaledPrecise(ComponentSizes.getSizeOf(ModuleFSP.class).getHeight());
            
            Insets bd = getLayoutInsets();

            // Family 3 sits at the top inset. Every other family is bottom-aligned: height -
            // bottom inset - scaled FSP height, plus 1 when the LAF scale is positive. For height
            // 300, bottom 5 and FSP height 40.0, that is 255, or 256 with the extra pixel.
            int y = familyId == 3 ? bd.top : (int) (getHeight() - bd.bottom - scaledTopY) + (LafMetrics.getScale() > 0 ? 1 : 0);
            return y;
        }
        return -1000;
    }

    @Override
    public int getSlotX(int familyId) {
        if (getModel() != null && getModel().isPresent()) {
            Insets b = getInsets();
            int familyCount = familyId;
            // The column is (family 3 counts as 2) minus the cell-site count: 1 with the feature,
            // otherwise 2. x = halfInnerWidth*column - column + left inset. For inner width 200,
            // left 4, family 3 and one site, the column is 1 and x = 100 - 1 + 4 = 103. For family
            // 2 with two sites, the column is 0 and x = 4.
            int numberOfCellSites = BtsFeatures.hasFeature() ? 1 : 2;
            return ((getWidth() - b.left - b.right)/2) * ((familyId == 3 ? 2 : familyCount) - numberOfCellSites) - ((familyId == 3 ? 2 : familyCount) - numberOfCellSites) + b.left;
        }
        return -1000;
    }

    @Override
    public int getFspHeight() {
        // This is the same scaled FSP height that getSlotY uses for bottom alignment, truncated to
        // int.
        return (int) UiMetrics.scaledPrecise(ComponentSizes.getSizeOf(ModuleFSP.class).getHeight());
    }
}
