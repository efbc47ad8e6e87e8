package com.nokia.em.arieltrs.gui.atmproperties.iub;

import com.nokia.em.arieltrs.gui.atmproperties.AtmParametersControlBase;
import com.nokia.em.bts.trs.model.atm.AtmModelGroup;
import com.nokia.em.bts.trs.model.atm.CNbap;
import com.nokia.em.bts.trs.model.atm.DNbap;
import com.nokia.em.bts.trs.model.dcn.DcnModelGroup;
import com.nokia.em.bts.trs.model.pw.PseudowireModelGroup;

/**
 * Controller class of Iub NBAP Settings.
 */
public class IubNbapPropertyControl extends AtmParametersControlBase
{

    // NBAP properties view that is currently controlled by this class.
    private IubNbapPropertyView myView;
    // Flag that informs whether the view is working with D-NBAP model or
    // C-NBAP model.
    // false: c-nbap config, true: dnbap config.
    private boolean myDNbapModel = false;

    /**
     * Constructor.
     * 
     * @param parent
     *            The parent control.
     * @param atmModel
     *            Reference to the ATM model.
     * @param dcnModel
     *            Reference to the DCN model.
     * @param pwModel
     *            Reference to the PW modelgroup.     
     */
    public IubNbapPropertyControl(IubTerminationsControl parent,
            AtmModelGroup atmModel, DcnModelGroup dcnModel,
            PseudowireModelGroup pwModel)
    {
        super(parent, atmModel, dcnModel,
                pwModel);
        myView = new IubNbapPropertyView(this);
        setView(myView);
    }

    /* javadoc inherited. */
    public void doDestroy()
    {
        myView = null;
        super.doDestroy();
    }

    /**
     * Sets the control to dnbap config.
     */
    public void setDNbapConfig()
    {
        myDNbapModel = true;
    }

    /**
     * Sets control to work with c-nbap config.
     */
    public void setCNbapConfig()
    {
        myDNbapModel = false;
    }

    /**
     * Return true, if dnbap model is used.
     * @return Am I dealing with DNBAP model.
     */
    public boolean isDNbapConfig()
    {
        return myDNbapModel;
    }

    /* javadoc inherited. */
    public boolean isModelForThisController(Object model)
    {
        // One controller serves both NBAP kinds; the flag above only tells which kind to create.
        return (model instanceof CNbap || model instanceof DNbap);
    }
}
