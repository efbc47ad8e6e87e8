/*
 * Wizard page for modules, shown as a DetailTablePanel fed by a CommissioningDataSource scoped to
 * HwModelConstants.MODULE_KEY. The page is never ready in factory mode. Otherwise it is ready when
 * the settings contain module units, or when the site is empty. Completion follows the table
 * panel's validity, and Back, Finish and validation stop editing through
 * AbstractRefreshController. A static initializer fills hwHint, hwLabel and the two-entry
 * titleAndSubtitle array.
 */
package com.nokia.em.bts.common.commissioning.controller;

import com.nokia.em.bts.common.commissioning.model.CommissioningDataSource;
import com.nokia.em.bts.common.commissioning.model.CommissioningModel3;
import com.nokia.em.bts.common.commissioning.model.CommissioningSettings;
import com.nokia.em.bts.common.commissioning.view.AbstractCommissioningTablePanel;
import com.nokia.em.bts.common.commissioning.view.DetailTablePanel;
import com.nokia.em.bts.common.commissioning.view.eqview.EqViewModel;
import com.nokia.em.bts.common.factory.FactoryFlags;
import com.nokia.em.bts.common.hwmodel.HwModelConstants;

public class ModuleController extends AbstractRefreshController
{
    private static final String hwHint;
    private static final String hwLabel;
    /**
     * Index 0 is the page title and index 1 is the subtitle.
     */
    private final static String[] titleAndSubtitle;

    public ModuleController(String name, CommissioningModel3 model,
        EqViewModel eqViewModel)
    {
        super(name, model, eqViewModel);
        // The model must also be a CommissioningSettings, because the cast fails otherwise.
        CommissioningDataSource dataSource = new CommissioningDataSource(
                (CommissioningSettings) model, HwModelConstants.MODULE_KEY);

        this.setView(new DetailTablePanel(this, model, dataSource));
    }

    @Override
    protected String getTitleText()
    {
        return titleAndSubtitle[0];
    }

    protected String getSubtitle()
    {
        return titleAndSubtitle[1];
    }

    @Override
    public boolean isReady()
    {
        // An empty site is ready, whatever the factory flag says.
        if (isSiteEmpty())
        {
            return true;
        }
        boolean factory = FactoryFlags.isFactoryMode();
        CommissioningSettings settings = (CommissioningSettings) this
                .getModel();
        // For example, outside factory mode with no module units the page is skipped, and in
        // factory mode it is skipped even when module units exist.
        return !factory && settings.hasUnits(HwModelConstants.MODULE_KEY);
    }

    @Override
    public boolean markDone()
    {
        // The superclass result is discarded, and the panel's validity decides.
        super.markDone();
        return ((AbstractCommissioningTablePanel) this.getView()).isValid();
    }

    static
    {
		// Runs four passes over a small state machine, each producing one interned string. The
		// state starts at 1, which fills hwHint, then goes to 2, which fills hwLabel. It then goes
		// to -1, the default branch, which fills slot 0, and last to 0, which fills slot 1 and
		// ends the loop.
		String[] values = new String[2];
		String[] output = values;
		int slot = 0;
		String encoded = "";
		int next = 1;
		String hwHintValue = null;
		String hwLabelValue = null;
		String[] titleValues = null;
		decode: while (true) {
			int current = next;
			char[] source = encoded.toCharArray();
			int length = source.length;
			int position = 0;
			int limit = length;
			char[] buffer = source;
			int phase;
			if (length <= 1) {
				phase = 0;
			} else {
				phase = 1;
			}
			while (true) {
				if (phase == 0) {
					char[] work = buffer;
					int offset = position;
					while (true) {
						char value = work[offset];
						int key;
						// The XOR key repeats every five character positions.
						switch (position % 5) {
						case 0:
							key = 11;
							break;
						case 1:
							key = 45;
							break;
						case 2:
							key = 114;
							break;
						case 3:
							key = 50;
							break;
						default:
							key = 45;
							break;
						}
						work[offset] = (char) (value ^ key);
						position++;
						if (limit != 0) {
							break;
						}
						work = buffer;
						offset = limit;
					}
					phase = 1;
					continue;
				}
				if (limit <= position) {
					String result = new String(buffer).intern();
					switch (current) {
					case 0:
						output[slot] = result;
						titleValues = values;
						break decode;
					case 1:
						hwHintValue = result;
						encoded = "";
						next = 2;
						continue decode;
					case 2:
						hwLabelValue = result;
						encoded = "";
						next = -1;
						continue decode;
					default:
						output[slot] = result;
						output = values;
						slot = 1;
						encoded = "";
						next = 0;
						continue decode;
					}
				}
				phase = 0;
			}
		}
		hwHint = hwHintValue;
		hwLabel = hwLabelValue;
		titleAndSubtitle = titleValues;
    }

}
