package com.nokia.em.arieltrs.gui.atmproperties.iub;

import com.nokia.em.arieltrs.gui.atmproperties.AtmParametersControlBase;
import com.nokia.em.bts.trs.model.atm.Aal2UserPath;
import com.nokia.em.bts.trs.model.atm.AtmModelGroup;
import com.nokia.em.bts.trs.model.dcn.DcnModelGroup;
import com.nokia.em.bts.trs.model.pw.PseudowireModelGroup;

/**
 * Class for controlling the AAL2 user path parameters.
 */
public class IubAal2UserPathControl
    extends AtmParametersControlBase
{
/*------------------------------------------------------------------------------
    Public methods
------------------------------------------------------------------------------*/

    /**
     * Constructor.
     *
     * @param aTerminationsControl the termination list control
     * @param anAtmModelGroup the ATM model group
     * @param aDcnModelGroup the DCN model group
     * @param aPwModelGroup the Pseudowire model group
     */
    public IubAal2UserPathControl(IubTerminationsControl aTerminationsControl,
                                  AtmModelGroup anAtmModelGroup,
                                  DcnModelGroup aDcnModelGroup,
                                  PseudowireModelGroup aPwModelGroup)
    {
        // The base class receives the same model groups; this class keeps its own ATM group
        // reference so getAtmModelGroup can return it until doDestroy.
        super(aTerminationsControl, anAtmModelGroup, aDcnModelGroup, aPwModelGroup);
        myAtmModelGroup = anAtmModelGroup;
        // The view is built with this control already assigned its model group, so the view can
        // query the control during construction.
        myView = new IubAal2UserPathView(this);
        setView(myView);
    }

/*------------------------------------------------------------------------------
    Protected methods
------------------------------------------------------------------------------*/

    /**
     * Releases the view and the model group.
     */
    @Override
    public void doDestroy()
    {
        // Own references are dropped before the base class tears down, so nothing here outlives
        // the view or the model group.
        myView = null;
        myAtmModelGroup = null;
        super.doDestroy();
    }

    /**
     * @return true if timer CU has been changed
     */
    protected boolean hasTimerCpuChanged()
    {
        // Both casts assume the current and original terminations are Aal2UserPath, which
        // isModelForThisController restricts this control to.
        Aal2UserPath atp = (Aal2UserPath)myVcTermCopy;
        Aal2UserPath aupOrig = (Aal2UserPath)myOriginalVcTerm;
        
        // Compares the edited copy against the original, so a value changed and then changed back
        // reports no change.
        return atp.getTimerCu() != aupOrig.getTimerCu();
    }
    
/*------------------------------------------------------------------------------
    Inherited public methods
------------------------------------------------------------------------------*/

    /**
     * @return the ATM model group
     */
    @Override
    public AtmModelGroup getAtmModelGroup()
    {
        return myAtmModelGroup;
    }

    /* (non-Javadoc)
     * @see com.nokia.em.arieltrs.gui.atmproperties.AtmParametersControlBase#isModelForThisController(java.lang.Object)
     */
    @Override
    public boolean isModelForThisController(Object aModel)
    {
        // Only AAL2 user path models are routed to this control; other termination types go to
        // other controls.
        return aModel instanceof Aal2UserPath;
    }

/*------------------------------------------------------------------------------
    Private data
------------------------------------------------------------------------------*/

    private IubAal2UserPathView myView;
    private AtmModelGroup myAtmModelGroup;
}
