/*
 * Builds the information tip's content each time its button is pressed, from whatever item is
 * selected at that moment. The first titled block shows the module info's name and four tip
 * values, each followed by a localized unit; the second shows the hardware unit's range start,
 * range end, step size and offset as reported by the model. A null module value, or a hardware
 * value rejected by the view's hasRangeStart, hasRangeEnd, hasStepSize or hasOffset checks, gives
 * an empty cell. One TipBuilder is cleared and refilled on every press and then handed to the
 * button's tip.
 */
package com.nokia.em.bts.common.commissioning.view;

import com.nokia.em.bts.common.hwmodel.HardwareUnit;
import com.nokia.em.bts.common.hwmodel.ModuleInfo;
import com.nokia.em.sitemgr.gui.commission.pages.TipBuilder;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class InfoTipListener implements ActionListener {
    /**
     * Reused across presses, which is why actionPerformed clears it first.
     */
    private final TipBuilder tipBuilder;

    final AbstractAisgMhaView view;
    
    InfoTipListener(AbstractAisgMhaView view) {
        this.view = view;
        this.tipBuilder = new TipBuilder();
    }

    @Override
    public void actionPerformed(ActionEvent e) {   
        // The selected item must carry module info, since its getters are called without a null
        // check; the hardware unit may be null because the view's has checks reject a null unit.
        ModuleInfo r = this.view.getModel2().getSelectedItem().getModuleInfo();
        HardwareUnit cu = this.view.getModel2().getSelectedItem().getHardwareUnit();
        
        String empty = "";
        
        // Clearing removes the rows of the previous press, which would otherwise build up.
        tipBuilder.clear();

        tipBuilder.addTitle(view.resources.getString(STRINGS[2]));
        tipBuilder.addRow(view.resources.getString(STRINGS[16]),
                (r.getName() == null ? empty : r.getName()));
        tipBuilder.addRow(view.resources.getString(STRINGS[18]),
                (r.getFirstTipValue() == null ? empty
                        : r.getFirstTipValue() + " " + view.resources.getString(STRINGS[3])));
        tipBuilder.addRow(view.resources.getString(STRINGS[8]),
                (r.getSecondTipValue() == null ? empty
                        : r.getSecondTipValue() + " " + view.resources.getString(STRINGS[6])));
        tipBuilder.addRow(view.resources.getString(STRINGS[10]),
                (r.getThirdTipValue() == null ? empty
                        : r.getThirdTipValue() + " " + view.resources.getString(STRINGS[12])));
        tipBuilder.addRow(view.resources.getString(STRINGS[7]),
                (r.getFourthTipValue() == null ? empty
                        : r.getFourthTipValue() + " " + view.resources.getString(STRINGS[17])));

        tipBuilder.addTitle(view.resources.getString(STRINGS[1]));
        // The view's checks decide between a value and an empty cell: a range start of -2.0 gives
        // an empty cell, while 0.0 gives "0.0" followed by a space and the unit text.
        tipBuilder.addRow(view.resources.getString(STRINGS[11]),
                (!view.hasRangeStart(cu) ? empty
                        : view.getModel2().getRangeStart(cu) + " " + view.resources.getString(STRINGS[15])));
        tipBuilder.addRow(view.resources.getString(STRINGS[0]),
                (!view.hasRangeEnd(cu) ? empty
                        : view.getModel2().getRangeEnd(cu) + " " + view.resources.getString(STRINGS[4])));
        tipBuilder.addRow(view.resources.getString(STRINGS[9]),
                (!view.hasStepSize(cu) ? empty
                        : view.getModel2().getStepSize(cu) + " " + view.resources.getString(STRINGS[13])));
        tipBuilder.addRow(view.resources.getString(STRINGS[5]),
                (!view.hasOffset(cu) ? empty
                        : view.getModel2().getOffset(cu) + " " + view.resources.getString(STRINGS[14])));

        // The filled builder becomes the tip's content; nothing here opens or shows the tip.
        view.infoTip.getTip().setTipContent(tipBuilder);
    }
    
    private static final String[] STRINGS;

    static {
        String[] encoded = {
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", ""
        };
        String[] decoded = new String[encoded.length];
        for (int item = 0; item < encoded.length; item++) {
            char[] chars = encoded[item].toCharArray();
            int index = 0;
            do {
                int mask;
                switch (index % 5) {
                    case 0:
                        mask = 53;
                        break;
                    case 1:
                        mask = 106;
                        break;
                    case 2:
                        mask = 90;
                        break;
                    case 3:
                        mask = 84;
                        break;
                    default:
                        mask = 98;
                        break;
                }
                chars[index] = (char) (chars[index] ^ mask);
                index++;
            } while (index < chars.length);
            decoded[item] = new String(chars).intern();
        }
        STRINGS = decoded;
    }
}
