/*
 * Wizard page for cell configuration over an LCRModel. Its validate asks the panel to confirm each
 * of the model's validations that needs confirmation, and stops at the first one the user
 * declines. The check methods each scan the model's cells, HW items or cabinet units, report only
 * the first offending entry to the CellTableView, and return false at that point. Completion means
 * every cell is valid according to the model. The title is a static field filled once when the
 * class is loaded.
 */
package com.nokia.em.bts.common.commissioning.controller;

import com.nokia.em.bts.common.commissioning.model.LCRModel;
import com.nokia.em.bts.common.commissioning.view.CellTableView;
import com.nokia.em.bts.common.commissioning.view.CommissioningPanel;
import com.nokia.em.bts.common.commissioning.view.eqview.LcrEqView;
import com.nokia.em.bts.common.hwmodel.CabinetType;
import com.nokia.em.bts.common.hwmodel.CellModelBase;
import com.nokia.em.bts.common.hwmodel.HwItem;
import com.nokia.em.bts.common.hwmodel.HwUnit;
import com.nokia.em.bts.common.util.ConfirmationRequest;
import com.nokia.em.poseidon.util.ModelUpdateGuard;

import java.util.Collections;
import java.util.List;

public class LcrController extends CommissioningWizardPage
{
    /**
     * The same LCRModel that is passed to the superclass, kept here under its concrete type.
     */
    private LCRModel model3;

	private static final String title;

    public LcrController(String name, LCRModel model, LcrEqView eqView)
    {
        super(name, model, eqView);
        this.model3 = model;
    }

    /**
     * Get the title of this page.
     * @return The title.
     */
    @Override
    public String getTitleText()
    {
        return title;
    }

    @Override
    public boolean markDone()
    {
        super.markDone();
        // The superclass result is ignored, and the model's allCellsValid() decides.
        return model3.allCellsValid();
    }

    @Override
    protected boolean validate(CommissioningPanel panel,
        ConfirmationRequest validation)
    {
        // The validation argument is not used. An empty list from the model gives true.
        boolean valid = true;
        List<ConfirmationRequest> validations = model3.getValidations();
        for (ConfirmationRequest cr : validations)
        {
            if (cr.needsConfirmation())
            {
                // Requests that need no confirmation pass without asking, and a declined
                // confirmation ends the loop with false.
                valid = panel.confirm(cr);
            }
            if (!valid)
            {
                break;
            }
        }
        return valid;
    }

    protected boolean checkMinimums()
    {
        boolean valid = true;
        List<CellModelBase> cellModels = model3.getCells();
        for (CellModelBase cellModel : cellModels)
        {
            int lowSP = cellModel.countActive();
            int highSP = cellModel.countSelected();
            // A cell fails when either count is below its minimum. For example, an active count of
            // 1 against a getMinRangeA of 2 fails even if the selected count is high enough.
            if (lowSP < cellModel.getMinRangeA()
                    || highSP < cellModel.getMinRangeB())
            {
                // Only the first failing cell is shown, and the remaining cells are not checked.
                valid = false;
                ((CellTableView) getView()).showChangedMessage(cellModel);
                break;
            }
        }
        return valid;
    }
    
    protected boolean checkMaximums()
    {
        boolean valid = true;
        List<CellModelBase> cellModels = model3.getCells();
        for (CellModelBase cellModel : cellModels)
        {
            int lowSP = cellModel.countActive();
            int highSP = cellModel.countSelected();
            // Mirror of checkMinimums: a count above getMaxRangeA or getMaxRangeB fails the cell,
            // and showCellMessage is called with false.
            if (lowSP > cellModel.getMaxRangeA()
                    || highSP > cellModel.getMaxRangeB())
            {
                valid = false;
                ((CellTableView) getView()).showCellMessage(cellModel, false);
                break;
            }
        }

        return valid;
    }
    protected boolean checkValid()
    {
        boolean valid = true;
        List<HwItem> items = model3.getHwItems();
        for (HwItem item : items)
        {
            // The first inconsistent item is passed to setMetric on the view, and the scan stops
            // there.
            if (!item.isConsistent())
            {
                valid = false;
                ((CellTableView) getView()).setMetric(item);
                break;
            }
        }
        return valid;
    }

    protected boolean checkDuplicates()
    {
        boolean valid = true;
        // A null cabinet passes.
        CabinetType cab = model3.getCabinet();

        if (cab != null)
        {
            for (HwUnit o : cab.getUnits())
            {
                // Excluded units are skipped completely.
                if (o.isExcluded())
                {
                    continue;
                }
                for (HwItem cm : o.getItems())
                {
                    if (!cm.getCellGroup().getCells().isEmpty())
                    {
                        // Collections.min picks the smallest cell by the cells' natural ordering,
                        // and it serves as the reference for the group.
                        CellModelBase lowestacell = Collections.min(cm.getCellGroup()
                                .getCells());
                        for (CellModelBase cell : cm.getCellGroup().getCells())
                        {
                            // Any other cell in the group whose identifier value differs from the
                            // reference cell's value, compared with ModelUpdateGuard.isEqual,
                            // marks the unit's row as an error.
                            if (!cell.equals(lowestacell)
                                    && !ModelUpdateGuard
                                            .isEqual(cell.getIdentifier()
                                                    .getValue(), lowestacell.getIdentifier()
                                                            .getValue()))
                            {
                                ((CellTableView) getView()).showRowError(o,
                                        lowestacell);
                                valid = false;
                                break;
                            }
                        }
                    }
                    // These checks of the valid flag carry the break from the innermost loop out
                    // through the item loop and the unit loop.
                    if (!valid)
                    {
                        break;
                    }
                }
                if (!valid)
                {
                    break;
                }
            }
        }
        return valid;
    }

	static {
		// Sets title once at class load: each character is XORed in place with a key that repeats
		// every five positions, then the text is interned.
		char[] source = "".toCharArray();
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
					switch (position % 5) {
					case 0:
						key = 39;
						break;
					case 1:
						key = 25;
						break;
					case 2:
						key = 43;
						break;
					case 3:
						key = 112;
						break;
					default:
						key = 100;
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
				title = result;
				break;
			}
			phase = 0;
		}
	}
}
