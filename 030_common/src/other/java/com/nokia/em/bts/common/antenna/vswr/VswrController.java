package com.nokia.em.bts.common.antenna.vswr;

import com.nokia.em.poseidon.frameworks.mvc.MvcView;

/**
 * Controller class for VSWR functionality. This class is responsible for
 * the creation of the {@code VswrDialog} view and {@code VswrModel}.
 */
public class VswrController extends MvcView
{
    private VswrDialog dialog;
    private VswrModel model;
    
    /**
     * Recreates the models and view if the current model is not running,
     * then shows the view.
     */
    public void refresh()
    {
        if (model != null && !model.isRunning())
        {
            model.getStatusModel().release();
            model = null;
            dialog = null;
            createModels();
            if (!Logger2.flowFlag)
            {
                showView(true);
                return;
            }
        }
        if (model == null || dialog == null)
        {
            createModels();
        }
        showView(true);
    }
    
    /**
     * Creates models and dialog views.
     */
    private void createModels()
    {
        model = new VswrModel();
        dialog = new VswrDialog(this, model);
        setView(dialog);
    }
}
