/*
 * Drives the AAL2 signalling sub-view: it creates its IubAal2SignallingPropertyView, hands it to
 * the base class and accepts only Aal2Sig terminations. Both validation paths run the base
 * validation first, then an extra check that can refuse an apply in snapshot mode. Change
 * detection compares the editable copy myVcTermCopy with myOriginalVcTerm, both held by the base
 * class. Cancel pushes the original IpInfo back into the view.
 */
package com.nokia.em.arieltrs.gui.atmproperties.iub;

import com.nokia.em.arieltrs.gui.atmproperties.AtmParametersControlBase;
import com.nokia.em.bts.trs.gui.main.EmMainControl;
import com.nokia.em.bts.trs.model.atm.Aal2Sig;
import com.nokia.em.bts.trs.model.atm.AtmModelGroup;
import com.nokia.em.bts.trs.model.dcn.DcnModelGroup;
import com.nokia.em.bts.trs.model.pw.PseudowireModelGroup;

/**
 * Signalling property view controller
 * 
 */
public class IubAal2SignallingPropertyControl extends AtmParametersControlBase
{

    private IubAal2SignallingPropertyView myView;

    public IubAal2SignallingPropertyControl(IubTerminationsControl theParentControl,
                                            AtmModelGroup theAtmGroup,
                                            DcnModelGroup dcnGroup,
                                            PseudowireModelGroup pwGroup)
    {
        super(theParentControl, theAtmGroup, dcnGroup, pwGroup);
        myView = new IubAal2SignallingPropertyView(this, dcnGroup);
        setView(myView);

    }

    @Override
    public void doDestroy()
    {
        myView = null;
        super.doDestroy();
    }

    @Override
    public boolean isModelForThisController(Object theObject)
    {
        return theObject instanceof Aal2Sig;
    }

    @Override
    public boolean validateChangesAndShowError()
    {
        boolean isValidData = super.validateChangesAndShowError();
        if (isValidData)
        {
            // Runs only when the base checks passed, so a base failure is reported without the
            // snapshot notification.
            isValidData = doApplyForWbtsIdA2ea();
        }
        return isValidData;
    }

    @Override
    public boolean validateChanges()
    {
        boolean isValidData = super.validateChanges();
        if (isValidData)
        {
            isValidData = doApplyForWbtsIdA2ea();
        }
        return isValidData;
    }

    @Override
    public void cancelChangesRequest()
    {
        // Restores the IpInfo the view compares the WBTS id against, so later edits are measured
        // from the original model again.
        myView.setWbtsIdModel(myOriginalIpInfo);
    }

    protected boolean hasAal2EndAddressChanged()
    {
        boolean isModified = false;
        // If either object is missing, the address counts as unchanged.
        if ((myOriginalVcTerm != null) && (myVcTermCopy != null))
        {
            isModified = !((Aal2Sig)myVcTermCopy).getEndPointAddress().
                    equals(((Aal2Sig)myOriginalVcTerm).getEndPointAddress());
        }
        return isModified;
    }

    protected boolean hasStcAlarmStateChanged()
    {
        // Unlike the address check, this needs both myVcTermCopy and myOriginalVcTerm to be set
        // before it is called.
        return ((Aal2Sig)myVcTermCopy).isStcAlarmEnabled() != ((Aal2Sig)myOriginalVcTerm).isStcAlarmEnabled();
    }

    private boolean doApplyForWbtsIdA2ea()
    {
        boolean applyIsPossible = true;

        // Outer gate: permanent state equal to 3, or snapshot mode. Only the snapshot branch below
        // refuses the apply. In the other state the method still returns true.
        if ((myControl.getMainControl().getPermanentState() == 3) ||
            (myControl.getMainControl().isSnapshotMode()))
        {
            if (!myControl.isInCommissioningWizard() && (isCreatingNew() || hasAal2EndAddressChanged()))
            {
                if (myControl.getMainControl().isSnapshotMode())
                {
                    myControl.getMainControl()
                             .notifyUser(EmMainControl.NotifyReason.SNAPSHOT_SENDING);
                    applyIsPossible = false;
                }

            }

        }

        return applyIsPossible;

    }

}
