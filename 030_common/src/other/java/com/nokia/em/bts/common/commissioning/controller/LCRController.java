/*
 * Wizard step backed by an LCRModel, held in model3 in addition to the inherited model reference.
 * markDone answers from the model's LCR validity. validateItems asks the panel to confirm each
 * warning balloon and stops at the first refusal. Four check methods scan the model and, at the
 * first violation, ask the AbstractLcrPanel view to show it and return false. They cover per-cell
 * minimum and maximum counts, unit validity, and whether items assigned to several cell models
 * share one selection value. Each returns true when nothing fails, including when its collections
 * are empty.
 */
package com.nokia.em.bts.common.commissioning.controller;

import com.nokia.em.bts.common.commissioning.model.LCRModel;
import com.nokia.em.bts.common.commissioning.view.AbstractLcrPanel;
import com.nokia.em.bts.common.commissioning.view.ValidatingPanel;
import com.nokia.em.bts.common.commissioning.view.eqview.LcrSelectAction;
import com.nokia.em.bts.common.hwmodel.CabinetModel;
import com.nokia.em.bts.common.hwmodel.CellHwModel;
import com.nokia.em.bts.common.hwmodel.HwCell;
import com.nokia.em.bts.common.hwmodel.HwItem;
import com.nokia.em.bts.common.util.BalloonRequest;
import com.nokia.em.poseidon.util.CompareUtil;

import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class LCRController extends CommissioningWizardController
{
    private static final String title = decode("");
    /**
     * Typed reference to the same object passed to the superclass, so LCR-specific calls need no
     * cast of getModel.
     */
    private LCRModel model3;

    public LCRController(String sfoName, LCRModel model, LcrSelectAction eqUpdater)
    {
        super(sfoName, model, eqUpdater);
        this.model3 = model;
    }

    // Reverses the XOR masking applied to the embedded strings.
    private static String decode(String text)
    {
        char[] chars = text.toCharArray();
        int index = 0;
        do
        {
            int mask;
            switch(index % 5)
            {
                case 0:
                    mask = 55;
                    break;
                case 1:
                    mask = 104;
                    break;
                case 2:
                    mask = 2;
                    break;
                case 3:
                    mask = 102;
                    break;
                default:
                    mask = 74;
                    break;
            }
            chars[index] = (char) (chars[index] ^ mask);
            index++;
        }
        while(index < chars.length);
        return new String(chars).intern();
    }

    @Override
    public String getTitle()
    {
        return title;
    }

    @Override
    public boolean markDone()
    {
        super.markDone();
        // The superclass result is discarded; completion depends only on isLcrValid.
        return model3.isLcrValid();
    }

    @Override
    protected boolean validateItems(ValidatingPanel panel, BalloonRequest request)
    {
        boolean result = true;
        // The raw list is cast to List<BalloonRequest>, so each element must be a BalloonRequest
        // or the loop throws ClassCastException.
        for(BalloonRequest request2 : (List<BalloonRequest>) model3.getBalloonRequests())
        {
            // Requests that are not warnings leave result unchanged. For example, [error, warning
            // confirmed, warning refused] moves result true, true, false and returns false at the
            // third. An empty list returns true.
            if(request2.isWarning())
            {
                result = panel.confirm(request2);
            }
            if(!result)
            {
                return false;
            }
        }
        return result;
    }

    protected boolean checkMinSizes()
    {
        for(CellHwModel cell : model3.getCellHwModels())
        {
            // A cell fails if either count is below its minimum. For example, 2 active items
            // against a min limit of 3 fails even when the used count meets getMinUsed.
            int totalItems = cell.countActiveItems();
            int totalItemsUsed = cell.countItemsUsed();
            if((totalItems < cell.getMinLimit()) || (totalItemsUsed < cell.getMinUsed()))
            {
                ((AbstractLcrPanel) getView()).showWarningMessage(cell);
                return false;
            }
        }
        return true;
    }

    protected boolean checkMaxSizes()
    {
        for(CellHwModel cell : model3.getCellHwModels())
        {
            int totalItems = cell.countActiveItems();
            int totalItemsUsed = cell.countItemsUsed();
            // Mirrors checkMinSizes with the upper bounds: exceeding either the max limit or max
            // used fails, and showCellMessage is called with false.
            if((totalItems > cell.getMaxLimit()) || (totalItemsUsed > cell.getMaxUsed()))
            {
                ((AbstractLcrPanel) getView()).showCellMessage(cell, false);
                return false;
            }
        }
        return true;
    }

    protected boolean checkUnitsValid()
    {
        for(HwItem item : model3.getUnits())
        {
            // The first invalid unit is passed to applyParameter on the view, and the remaining
            // units are not checked.
            if(!item.isValid())
            {
                ((AbstractLcrPanel) getView()).applyParameter(item);
                return false;
            }
        }
        return true;
    }

    protected boolean checkDuplicates()
    {
        HwCell cell;
        CellHwModel ms1;
        CellHwModel ms;
        CabinetModel cabModel = model3.getCabinet();
        // Without a cabinet there is nothing to compare, so the check passes.
        if(cabModel != null)
        {
            for(Iterator it = cabModel.getCells().iterator(); it.hasNext();)
            {
                cell = (HwCell) it.next();
                // Excluded cells are skipped entirely, so their items are never compared.
                if(!cell.isExcluded())
                {
                    for(Iterator it2 = cell.getHwItems().iterator(); it2.hasNext();)
                    {
                        HwItem item = (HwItem) it2.next();

                        // Items without assigned cell models are skipped. This also keeps
                        // Collections.min from throwing NoSuchElementException on an empty
                        // collection.
                        if(item.getAssignment().getAssignedCellModels().isEmpty())
                        {
                            continue;
                        }
                        // The smallest assigned cell model, by its natural ordering, is the
                        // reference that all the others are compared against.
                        ms1 = Collections.min(item.getAssignment().getAssignedCellModels());

                        for(Iterator it3 = item.getAssignment().getAssignedCellModels().iterator(); it3.hasNext();)
                        {
                            ms = (CellHwModel) it3.next();

                            // Each other assigned model must have a selection value equal to the
                            // reference's, compared with CompareUtil.isEqual. For example, a
                            // reference selecting A and another model selecting B fails, and the
                            // error names the cell and the reference model.
                            if(!(ms.equals(ms1) || CompareUtil.isEqual(ms.getSelection().getValue(), ms1.getSelection().getValue())))
                            {
                                ((AbstractLcrPanel) getView()).showItemError(cell, ms1);
                                return false;
                            }
                        }
                    }
                }
            }
        }
        return true;
    }

}
