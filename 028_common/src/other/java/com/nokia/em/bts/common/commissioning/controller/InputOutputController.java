/*
 * Wizard page listing input and output ports in a table panel fed by a CommissioningDataSource. A
 * static initializer fills inputLabel and the three-entry titleAndKeys array, whose slots hold the
 * title, the data-source key and the EAC type matched by isReady. The page is ready only when the
 * settings hold at least one EacRow of that type with an INPUT or OUTPUT direction. Completion is
 * judged by the table panel's own validity.
 */
package com.nokia.em.bts.common.commissioning.controller;

import com.nokia.em.bts.common.commissioning.model.CommissioningDataSource;
import com.nokia.em.bts.common.commissioning.model.CommissioningModel3;
import com.nokia.em.bts.common.commissioning.model.CommissioningSettings;
import com.nokia.em.bts.common.commissioning.model.EacRow;
import com.nokia.em.bts.common.commissioning.view.AbstractCommissioningTablePanel;
import com.nokia.em.bts.common.commissioning.view.InputOutputTablePanel;
import com.nokia.em.bts.common.commissioning.view.eqview.EqViewModel;
import com.nokia.em.bts.common.eac.model.EacItem;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.port.PortDirection;
import com.nokia.em.poseidon.frameworks.model.ModelUpdate;

import java.util.List;

public class InputOutputController extends AbstractRefreshController
{
    private static final String inputLabel;
    /**
     * Index 0 is the title, index 1 is the key given to the data source, and index 2 is the EAC
     * type compared in isReady.
     */
    private final static String[] titleAndKeys;

	static {
		// Runs four passes over a small state machine, each producing one interned string. The
		// state starts at 2, which fills inputLabel. It then goes to -1, the default branch, which
		// fills slot 0, then to 0, which fills slot 1, and last to 1, which fills slot 2 and ends
		// the loop.
		String[] values = new String[3];
		String[] output = values;
		int slot = 0;
		String encoded = "";
		int next = 2;
		String inputLabelValue = null;
		String[] titleKeyValues = null;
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
							key = 56;
							break;
						case 1:
							key = 47;
							break;
						case 2:
							key = 53;
							break;
						case 3:
							key = 105;
							break;
						default:
							key = 119;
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
						output = values;
						slot = 2;
						encoded = "";
						next = 1;
						continue decode;
					case 1:
						output[slot] = result;
						titleKeyValues = values;
						break decode;
					case 2:
						inputLabelValue = result;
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
		inputLabel = inputLabelValue;
		titleAndKeys = titleKeyValues;
    }

    public InputOutputController(String name, CommissioningModel3 model,
        EqViewModel eqViewModel)
    {
        super(name, model, eqViewModel);
        // The model must also be a CommissioningSettings, because the cast fails otherwise. The
        // data source is scoped by titleAndKeys[1].
        CommissioningDataSource dataSource = new CommissioningDataSource(
                (CommissioningSettings) model, titleAndKeys[1]);
        this.setView(new InputOutputTablePanel(this, model, dataSource));
    }

    @Override
    protected String getTitleText()
    {
        return titleAndKeys[0];
    }

    @Override
    public boolean markDone()
    {        
        // The superclass runs for its side effects, but its result is discarded and the panel's
        // validity decides.
        super.markDone();
        return ((AbstractCommissioningTablePanel) this.getView()).isValid();
    }
    
    @Override
    public boolean isReady()
    {
        // A null list from getEacItems leaves both flags false, so the page is not ready.
        boolean eacInput = false;
        boolean eacOutput = false;
        CommissioningSettings settings = (CommissioningSettings) this
                .getModel();
        List<ModelUpdate> eacItems = settings.getEacItems();
        if (eacItems != null)
        {
            for (ModelUpdate item : eacItems)
            {
                // The type match ignores case. For example, one EacRow of the matching type with
                // direction INPUT makes the method return true, while rows of any other type are
                // skipped.
                if (item instanceof EacRow
                        && titleAndKeys[2].equalsIgnoreCase(((EacItem) item).getType()))
                {
                    EacItem eac = (EacItem) item;
                    if (eac.getDirection() == PortDirection.INPUT)
                    {
                        eacInput = true;
                    }
                    if (eac.getDirection() == PortDirection.OUTPUT)
                    {
                        eacOutput = true;
                    }
                }
            }

        }
        return eacInput || eacOutput;
    }

}
