/*
 * Owns one ResultState model and the VswrDialog built on it, creates both when they are missing
 * and shows the dialog on every refresh. A model still incomplete from an earlier session has its
 * connection handler released and is replaced by a fresh model and dialog before showing.
 */
package com.nokia.em.bts.common.antenna.vswr;

import com.nokia.em.poseidon.frameworks.mvc.AbstractMvcController;

public class VswrController extends AbstractMvcController
{

    private ResultState model;
    private VswrDialog dialog;

    public VswrController()
    {
    }

    public void refresh()
    {
        // When SettingsPanel.flowFlag is false this branch returns itself; when true, the null
        // check below finds the new pair already built and only shows the view.
        if(model != null && !model.isCompleted())
        {
            ConnectionHandler connectionhandler = model.getConnectionHandler();
            connectionhandler.release();
            model = null;
            dialog = null;
            createState();
            if(!SettingsPanel.flowFlag)
            {
                showView(true);
                return;
            }
        }
        if(model == null || dialog == null)
            createState();
        showView(true);
    }

    /**
     * Model and dialog are always made together, so the dialog never points at a model other than
     * the controller's.
     */
    private void createState()
    {
        model = new ResultState();
        dialog = new VswrDialog(this, model);
        setView(dialog);
    }
}
