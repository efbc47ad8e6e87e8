/*
 * Fills the info tip with details of the current item each time the tip fires an action. The first
 * titled section shows the type name and four spec values from the item's hardware properties,
 * each followed by a translated unit. The second section shows four model parameters for the
 * item's hardware item and leaves a row blank when the matching hasFirstParam to hasFourthParam
 * check fails. A single TipContent is cleared and refilled on every call, then handed to the
 * view's info tip.
 */
package com.nokia.em.bts.common.commissioning.view;

import com.nokia.em.bts.common.hwmodel.HwItem;
import com.nokia.em.bts.common.hwmodel.HwProperties;
import com.nokia.em.sitemgr.gui.commission.pages.TipContent;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Defines the information shown in the tool tip for the selected item.
 */
class TipActionListener implements ActionListener {
	/**
	 * One content object is reused for every tip; clear() at the start of each call removes the
	 * previous rows.
	 */
	private final TipContent tipContent;
	final AbstractSettingsView owner;
    /**
     * Translation keys read by index, in no particular order, for titles, row labels and units.
     */
    private static final String[] labelKeys;

    static {
        // Fills the 19 slots one per pass. Each pass XORs the pending characters with a key picked
        // by position modulo 5 and interns the result.
        String[] table = new String[19];
        String[] target = table;
        int slot = 0;
        String encoded = "";
        int step = -1;
        decode: while (true) {
            int current = step;
            char[] chars = encoded.toCharArray();
            int length = chars.length;
            int pos = 0;
            int limit = length;
            char[] buffer = chars;
            int state;
            if (length <= 1) {
                state = 0;
            } else {
                state = 1;
            }
            while (true) {
                if (state == 0) {
                    char[] work = buffer;
                    int index = pos;
                    while (true) {
                        char ch = work[index];
                        int key;
                        switch (pos % 5) {
                            case 0:
                                key = 120;
                                break;
                            case 1:
                                key = 41;
                                break;
                            case 2:
                                key = 59;
                                break;
                            case 3:
                                key = 111;
                                break;
                            default:
                                key = 72;
                                break;
                        }
                        work[index] = (char) (ch ^ key);
                        pos++;
                        if (limit != 0) {
                            break;
                        }
                        work = buffer;
                        index = limit;
                    }
                    state = 1;
                    continue;
                }
                if (limit <= pos) {
                    String decoded = new String(buffer).intern();
                    // The first pass, with step -1, fills slot 0. Case n fills slot n+1. Case 17
                    // fills slot 18, publishes the table and ends the loop.
                    switch (current) {
                        case 0: target[slot] = decoded; target = table; slot = 2; encoded = ""; step = 1; continue decode;
                        case 1: target[slot] = decoded; target = table; slot = 3; encoded = ""; step = 2; continue decode;
                        case 2: target[slot] = decoded; target = table; slot = 4; encoded = ""; step = 3; continue decode;
                        case 3: target[slot] = decoded; target = table; slot = 5; encoded = ""; step = 4; continue decode;
                        case 4: target[slot] = decoded; target = table; slot = 6; encoded = ""; step = 5; continue decode;
                        case 5: target[slot] = decoded; target = table; slot = 7; encoded = ""; step = 6; continue decode;
                        case 6: target[slot] = decoded; target = table; slot = 8; encoded = ""; step = 7; continue decode;
                        case 7: target[slot] = decoded; target = table; slot = 9; encoded = ""; step = 8; continue decode;
                        case 8: target[slot] = decoded; target = table; slot = 10; encoded = ""; step = 9; continue decode;
                        case 9: target[slot] = decoded; target = table; slot = 11; encoded = ""; step = 10; continue decode;
                        case 10: target[slot] = decoded; target = table; slot = 12; encoded = ""; step = 11; continue decode;
                        case 11: target[slot] = decoded; target = table; slot = 13; encoded = ""; step = 12; continue decode;
                        case 12: target[slot] = decoded; target = table; slot = 14; encoded = ""; step = 13; continue decode;
                        case 13: target[slot] = decoded; target = table; slot = 15; encoded = ""; step = 14; continue decode;
                        case 14: target[slot] = decoded; target = table; slot = 16; encoded = ""; step = 15; continue decode;
                        case 15: target[slot] = decoded; target = table; slot = 17; encoded = ""; step = 16; continue decode;
                        case 16: target[slot] = decoded; target = table; slot = 18; encoded = ""; step = 17; continue decode;
                        case 17: target[slot] = decoded; labelKeys = table; break decode;
                        default: target[slot] = decoded; target = table; slot = 1; encoded = ""; step = 0; continue decode;
                    }
                }
                state = 0;
            }
        }
    }

    TipActionListener(AbstractSettingsView view) {   
    	owner=view;
        tipContent = new TipContent();
    }

    /**
     * Requires a current item that has hardware properties, because the spec rows read them
     * without a null check. The hardware item may be null, since the hasFirstParam to
     * hasFourthParam checks turn null into blank rows.
     */
    @Override
	public void actionPerformed( ActionEvent e ) {
    	String nullStr="";
        HwProperties antenna = owner.getSettingsModel().getCurrentItem().getHwProperties(  );
        HwItem h = owner.getSettingsModel().getCurrentItem().getHwItem(  );
        tipContent.clear();

        // The first titled section lists properties of the item's hardware properties.
        tipContent.addTitle( owner.translator.translate(labelKeys[3]) );

        // A null spec gives an empty cell. Otherwise the value, a space and the translated unit
        // are joined; a spec of 65 gives "65 " followed by the unit text.
        tipContent.addRow( owner.translator.translate( labelKeys[7] ),
                      antenna.getTypeName() == null ? nullStr : antenna.getTypeName() );
        tipContent.addRow( owner.translator.translate( labelKeys[6] ),
                      antenna.getFirstSpec() == null ? nullStr : antenna.getFirstSpec() + " " +
                      owner.translator.translate( labelKeys[13] ) );
        tipContent.addRow( owner.translator.translate( labelKeys[11] ),
                      antenna.getSecondSpec() == null ? nullStr : antenna.getSecondSpec() + " " +
                      owner.translator.translate( labelKeys[15] ) );
        tipContent.addRow( owner.translator.translate( labelKeys[16] ),
                      antenna.getThirdSpec() == null ? nullStr : antenna.getThirdSpec() + " " +
                      owner.translator.translate( labelKeys[10] ) );
        tipContent.addRow( owner.translator.translate( labelKeys[5] ),
                      antenna.getFourthSpec() == null ? nullStr : antenna.getFourthSpec() + " " +
                      owner.translator.translate( labelKeys[17] ) );

        // The second titled section lists model parameters for the item's hardware item.
        tipContent.addTitle(owner.translator.translate(labelKeys[18]));
        // A missing or negative parameter leaves the cell empty. For example, a first parameter of
        // 2.5 shows "2.5 " plus its unit, and -1 shows nothing.
        tipContent.addRow( owner.translator.translate( labelKeys[8] ),
                      !owner.hasFirstParam( h )
                      ? nullStr : owner.getSettingsModel().getFirstParam(h) + " " +
                      owner.translator.translate( labelKeys[4] ) );
        tipContent.addRow( owner.translator.translate( labelKeys[9] ),
                      !owner.hasSecondParam(h) ?	nullStr:owner.getSettingsModel().getSecondParam(h) + " " +
                      owner.translator.translate( labelKeys[2] ) );
        tipContent.addRow( owner.translator.translate( labelKeys[12] ),
                      !owner.hasThirdParam(h) ? nullStr : owner.getSettingsModel().getThirdParam(h)+ " " +
                      owner.translator.translate( labelKeys[14] ) );
        tipContent.addRow( owner.translator.translate( labelKeys[1] ),
                      !owner.hasFourthParam(h) ? nullStr : owner.getSettingsModel().getFourthParam(h)+ " " +
                      owner.translator.translate( labelKeys[0] ));

        // The finished content is set on the view's info tip each time, replacing what was there
        // before.
        owner.infoTip.getTip().setTipContent( tipContent );
    }
}
