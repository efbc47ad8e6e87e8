/*
 * Builds the info tip content each time the info tip button is pressed. It clears a reused
 * InfoTipPanel and adds a header with rows for the hardware catalogue's tip text and its four
 * parameters, each followed by a unit text. A second header follows, with four antenna value rows
 * that are filled only when the owner's createInfoTip/has*Value checks find a non-negative value.
 * The finished panel is handed to the owner's info tip widget. The current cell must have a
 * hardware service, because its getters are called without a null check.
 */
package com.nokia.em.bts.common.commissioning.view;

import com.nokia.em.bts.common.hwmodel.AntennaEntry;
import com.nokia.em.bts.common.hwmodel.HwService;
import com.nokia.em.sitemgr.gui.commission.pages.InfoTipPanel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Show info tip panel with hardware item parameters.
 */
class InfoTipContentAction implements ActionListener
{
	/**
	 * The view whose model, resources and info tip widget this listener reads.
	 */
	final AisgMhaSettingsView owner;
    private static final String[] tipLabels;

    /**
     * Decodes the label table once, XORing each character with the five-value key in a cycle;
     * labels are then picked by index.
     */
    static
    {
        String[] encoded = {
            "", "", "", "", "",
            "", "", "", "", "",
            "", "", "", "", "",
            "", "", "", ""
        };
        int[] key = {25, 40, 14, 18, 55};
        tipLabels = new String[encoded.length];
        for (int i = 0; i < encoded.length; i++)
        {
            char[] chars = encoded[i].toCharArray();
            for (int j = 0; j < chars.length; j++)
            {
                chars[j] = (char) (chars[j] ^ key[j % key.length]);
            }
            tipLabels[i] = new String(chars).intern();
        }
    }
    
	/**
	 * Created once and cleared on each click, so content never accumulates across clicks.
	 */
	private final InfoTipPanel tipContent;

	InfoTipContentAction(AisgMhaSettingsView view)
	{
		owner = view;
		tipContent = new InfoTipPanel();
	}

	@Override
	public void actionPerformed(ActionEvent e)
	{
		HwService hwCatalogue = 
				owner.getModel3().getCurrentCell().getHwService();
		AntennaEntry antenna = 
				owner.getModel3().getCurrentCell().getAntenna();
		String text = "";

		tipContent.clear();

		// Hardware catalogue details
		tipContent.addHeader(owner.resourceBundle.getText(tipLabels[15]));

		// A null catalogue value shows an empty cell instead of "null".
		tipContent.addRow(owner.resourceBundle.getText(tipLabels[10]),
				hwCatalogue.getTipText() == null ? text : hwCatalogue.getTipText());

		tipContent.addRow(owner.resourceBundle.getText(tipLabels[5]),
						hwCatalogue.getFirstParameter() == null ? text
						: hwCatalogue.getFirstParameter() + " "
								+ owner.resourceBundle.getText(tipLabels[16]));

		tipContent.addRow(owner.resourceBundle.getText(tipLabels[12]),
						hwCatalogue.getSecondParameter() == null ? text
						: hwCatalogue.getSecondParameter() + " "
								+ owner.resourceBundle.getText(tipLabels[3]));

		tipContent.addRow(owner.resourceBundle.getText(tipLabels[11]),
						hwCatalogue.getThirdParameter() == null ? text
						: hwCatalogue.getThirdParameter() + " "
								+ owner.resourceBundle.getText(tipLabels[18]));

		tipContent.addRow(owner.resourceBundle.getText(tipLabels[4]),
				hwCatalogue.getFourthParameter() == null ? text
				: hwCatalogue.getFourthParameter() + " "
						+ owner.resourceBundle.getText(tipLabels[13]));

		// Antenna parameters, shown only when available
		tipContent.addHeader(owner.resourceBundle.getText(tipLabels[17]));
		// The antenna may be null; the owner's check then returns false and the row stays empty.
		tipContent.addRow(owner.resourceBundle.getText(tipLabels[1]),
				(!owner.createInfoTip(antenna) ? text
						: owner.getModel3().getFirstValue(antenna) 
								+ " " 
								+ owner.resourceBundle.getText(tipLabels[2]) 
				));
		tipContent.addRow(
	    		owner.resourceBundle.getText(tipLabels[9]),
				!owner.hasSecondValue(antenna) ? text
						: owner.getModel3().getSecondValue(antenna) + " "
	                    + owner.resourceBundle.getText(tipLabels[7]));
		tipContent.addRow(owner.resourceBundle.getText(tipLabels[14]),
				!owner.hasThirdValue(antenna) ? text
				: owner.getModel3().getThirdValue(antenna) + " "
				+ owner.resourceBundle.getText(tipLabels[0]));

		tipContent.addRow(owner.resourceBundle.getText(tipLabels[6]),
				!owner.hasFourthValue(antenna) ? text
						: owner.getModel3().getFourthValue(antenna) + " " + 
						owner.resourceBundle.getText(tipLabels[8]));

		// The same panel instance is set on every click, after its rows have been rebuilt.
		owner.infoTipButton.getInfoTip().setTipContent(tipContent);
	}
}
