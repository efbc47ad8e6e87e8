/*
 * Fills the info button's tip each time it is pressed, using the selected entry. One section shows
 * the device data's description and four ratings; the other shows four carrier values from the
 * model, each followed by a localized unit. A missing value gives an empty cell instead of the
 * text "null" or a unit with nothing before it. The view gives its own instance to the constructor
 * and this listener reads that view's model, resource bundle and info button.
 */
package com.nokia.em.bts.common.commissioning.view;

import com.nokia.em.bts.common.hwmodel.Carrier;
import com.nokia.em.bts.common.hwmodel.DeviceData;
import com.nokia.em.sitemgr.gui.commission.pages.TipContent;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class TipListener
  implements ActionListener
{
  /**
   * Decoded once when the class loads into 19 entries, indices 0 to 18, all used as resource keys.
   */
  private static final String[] TEXTS = decodeAll(new String[] {
      "", "", "", "", "", "", "", "", "", "",
      "", "", "", "", "", "", "", "", "" });

  private final TipContent tip;
  private final AbstractAisgMhaView outer;

  // Restores string literals stored XOR-encoded with a five-value repeating key.
  private static String[] decodeAll(String[] texts) {
    String[] decoded = new String[texts.length];
    for (int index = 0; index < texts.length; index++) {
      char[] chars = texts[index].toCharArray();
      for (int position = 0; position < chars.length; position++) {
        int key;
        switch (position % 5) {
          case 0:
            key = 4;
            break;
          case 1:
            key = 98;
            break;
          case 2:
            key = 62;
            break;
          case 3:
            key = 103;
            break;
          default:
            key = 62;
            break;
        }
        chars[position] = (char) (chars[position] ^ key);
      }
      decoded[index] = new String(chars).intern();
    }
    return decoded;
  }

  TipListener(final AbstractAisgMhaView outer) {
    this.outer = outer;
    // One TipContent is reused; actionPerformed clears it before rebuilding, so rows from the
    // previous press do not remain.
    tip = new TipContent();
  }

  @Override
  public void actionPerformed(ActionEvent event)
  {
    // Needs a selected entry with device data, or the rating lookups below throw
    // NullPointerException. The assigned carrier may be null.
    DeviceData deviceData = outer.getModel().getSelectedEntry().getDeviceData();
    Carrier carrier = outer.getModel().getSelectedEntry().getAssignedCarrier();
    String empty = "";
    tip.clear();
    tip.addHeader(outer.resourceBundle.getString(TEXTS[9]));
    // A null rating leaves the cell empty; a present one is followed by a space and its localized
    // unit.
    tip.addRow(outer.resourceBundle.getString(TEXTS[4]), deviceData.getDescription() == null ? empty : deviceData.getDescription());
    tip.addRow(outer.resourceBundle.getString(TEXTS[11]), deviceData.getFirstRating() == null ? empty : deviceData.getFirstRating() + " " +
      outer.resourceBundle.getString(TEXTS[10]));
    tip.addRow(outer.resourceBundle.getString(TEXTS[13]), deviceData.getSecondRating() == null ? empty : deviceData.getSecondRating() + " " +
      outer.resourceBundle.getString(TEXTS[1]));
    tip.addRow(outer.resourceBundle.getString(TEXTS[8]), deviceData.getThirdRating() == null ? empty : deviceData.getThirdRating() + " " +
      outer.resourceBundle.getString(TEXTS[5]));
    tip.addRow(outer.resourceBundle.getString(TEXTS[7]), deviceData.getFourthRating() == null ? empty : deviceData.getFourthRating() + " " +
      outer.resourceBundle.getString(TEXTS[2]));
    tip.addHeader(outer.resourceBundle.getString(TEXTS[18]));
    // Carrier values use the view's checks, so a null carrier or a missing or negative value
    // leaves the cell empty. A value of 2.5 is shown as 2.5, a space and the unit.
    tip.addRow(outer.resourceBundle.getString(TEXTS[15]),
      !outer.hasFirstValueOf(carrier) ? empty :
      outer.getModel().getFirstValue(carrier) + " " +
      outer.resourceBundle.getString(TEXTS[3]));
    tip.addRow(outer.resourceBundle.getString(TEXTS[17]),
      !outer.hasSecondValueOf(carrier) ? empty :
      outer.getModel().getSecondValue(carrier) + " " +
      outer.resourceBundle.getString(TEXTS[16]));
    tip.addRow(outer.resourceBundle.getString(TEXTS[6]),
      !outer.hasThirdValueOf(carrier) ? empty :
      outer.getModel().getThirdValue(carrier) + " " +
      outer.resourceBundle.getString(TEXTS[0]));
    tip.addRow(outer.resourceBundle.getString(TEXTS[12]),
      !outer.hasFourthValueOf(carrier) ? empty :
      outer.getModel().getFourthValue(carrier) + " " +
      outer.resourceBundle.getString(TEXTS[14]));
    // The finished content goes to the view's info button.
    outer.infoTip.getTip().setTipContent(tip);
  }
}
