/*
 * Builds a cell session model and its presenter when run, then registers with the hardware model
 * service so that cell events keep both in step. onAttached takes a cell out of the model and
 * tells the presenter it was removed, and onChanged adds a cell and tells the presenter it was
 * added. Both callbacks then refresh the view.
 */
package com.nokia.em.bts.common.test;

import com.nokia.em.bts.common.action.ActionTask;
import com.nokia.em.bts.common.core.CoreContext;
import com.nokia.em.bts.common.hwmodel.BTSHwModelService;
import com.nokia.em.bts.common.hwmodel.HwCell;
import com.nokia.em.bts.common.hwmodel.HwItem2;
import com.nokia.em.bts.common.hwmodel.HwObserver;
import com.nokia.em.bts.common.util.validation.ValidatorRegistry;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.mvc.MvcView;

/**
 * The {@code HwChangeWatcherAction} class is MVP controller for cell install and uninstall.
 */
public class HwChangeWatcherAction extends MvcView implements ActionTask, HwObserver
{
    /**
     * All three are null until execute runs, and the hardware callbacks dereference sessionModel
     * and presenter, so execute must run first.
     */
    private SessionModel sessionModel;
    private Presenter presenter;
    private SessionListener listener;
    
    /**
     * Method execute.
     */
    @Override
    public void execute()
    {
        sessionModel = new SessionModel();
        presenter = new Presenter(this, sessionModel);
        addView(presenter);
        addModel(sessionModel); //NOSONAR
        listener = new SessionListener(this);
        sessionModel.addListener(listener);
        // While a snapshot is opening, the listener is reset right after it is attached to the
        // model.
        if (CoreContext.getInstance().isSnapshotOpening())
        {
            listener.reset();
        }
        BTSHwModelService service = (BTSHwModelService) PoseidonRuntime
            .getInstance().getService(BTSHwModelService.class);
        // Registration comes after the model, presenter and listener are created, so no hardware
        // callback can reach null fields.
        service.addHWChangeListener(this);
        
        setUpdated(true);
    }
    
    /**
     * Method onAttached.
     *
     * @param newItem Param newItem.
     */
    @Override
    public void onAttached(HwItem2 newItem)
    {
        // Only HwCell items are handled, and any other HwItem2 is ignored.
        if (newItem instanceof HwCell)
        {
            HwCell cell = (HwCell) newItem;
            sessionModel.removeCell(cell);
            sessionModel.getView().refresh();
            sessionModel.refreshAll();
            presenter.onCellRemoved(cell);
            presenter.updateView();
        }
    }
    
    /**
     * Method onChanged.
     *
     * @param newItem Param newItem.
     */
    @Override
    public void onChanged(HwItem2 newItem)
    {
        if (newItem instanceof HwCell)
        {
            HwCell cell = (HwCell) newItem;
            sessionModel.addCell(cell);
            
            presenter.onCellAdded(cell);
            presenter.updateView();
            
            // The empty state is shown and details hidden only if the model still has no cells
            // after the add.
            if (sessionModel.getCells().isEmpty())
            {
                presenter.showEmptyState();
                presenter.hideDetails();
            }
        }
    }
    
    /**
     * Method onDetached.
     *
     * @param newItem Param newItem.
     */
    @Override
    public void onDetached(HwItem2 newItem)
    {
        /* Method intentionally left blank. */
    }
    
    /**
     * Method validate.
     *
     * @param registry Param registry.
     */
    @Override
    public void validate(ValidatorRegistry registry)
    {
        /* Method intentionally left blank. */
    }
}
