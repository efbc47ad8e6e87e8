package com.nokia.em.arieltrs.gui.ipproperties.cesoverpsn;

import com.nokia.em.bts.trs.model.ModelObject;
import com.nokia.em.bts.trs.model.cesopsn.CesInterface;
import com.nokia.em.bts.trs.model.cesopsn.CesModelGroup;
import com.nokia.em.bts.trs.model.cesopsn.CesPseudowire;
import com.nokia.em.bts.trs.model.cesopsn.CesPseudowireTunnel;

import java.util.List;

/**
 * CES Over PSN interface properties control class.
 */

public class CesInterfacePropControl extends CesPropBaseControl {

    private CesInterfacePropView myCesIfPropView = new CesInterfacePropView(this);

    //The original CES interface properties from data model.
    private CesInterface myCesInterface;

    //The cloned CES interface properties on GUI.
    private CesInterface myCopyCesInterface;

    private CesModelGroup myCesModelGroup;

    /**
     * Constructor.
     *
     * @param parentCtrl  Associated CesOverPsnControl
     * @param cesModelGroup CesModelGroup holding all relavant CES data.
     *
     */
    public CesInterfacePropControl(CesOverPsnControl parentCtrl, CesModelGroup cesModelGroup) {

        super(parentCtrl);
        setView(myCesIfPropView);
        myCesModelGroup = cesModelGroup;
    }

    /**
     * Refresh the GUI according to the model object.
     */
    @Override
    public void refresh() {

        //Get from model
        myCesInterface = myCesModelGroup.getCesInterface();
        if(myCesInterface != null) {

            //Clone a new one for operating
            myCopyCesInterface = (CesInterface)myCesInterface.getDeepCopy();
            myCesIfPropView.setUsedModel(myCopyCesInterface);
        }
        setHasUnsavedChanges(false);
    }

    /**
     * Whether all properties are valid for applying.
     * @return  Whether applying is allowed.
     */
    @Override
    public boolean isApplyAllowed() {

        return myCesIfPropView.isApplyAllowed();
    }

    /**
     * Clear all related data.
     */
    @Override
    public void clear() {

        super.clear();
        // myCesInterface is not cleared here; only the edited copy is dropped, which makes
        // doModificationsExist return false.
        myCopyCesInterface = null;
    }
    /**
     * Get model object.
     *
     * @return the copied CES interface
     */
    @Override
    public ModelObject getModelObject() {

        return myCopyCesInterface;
    }



    /**
     * Validate modified data which are going to be stored to data model.
     *
     * @param showHelp true if help is displayed for operator
     * @return true if data modification are validated.
     */
    @Override
    public boolean validateModifiedData(boolean showHelp) {
        // Always succeeds; range checking of the min UDP port is done by the view field through
        // isApplyAllowed.
        return true;
    }

    /**
     * Check if modifications exist in data model objects.
     *
     * @return boolean have model objects been modified in view
     */
    @Override
    public boolean doModificationsExist() {

        return myCopyCesInterface == null ? false : myCopyCesInterface.isModified();
    }
    /**
     * Store changes from GUI to model group.
     * Local UDP ports of the pseudowires are derived from the min UDP port.
     */
    @Override
    public void storeChangesToDataModel() {

        if(doModificationsExist() == true) {
            //'CES Min UDP Port Range' has been changed.
            int minUdpPort = myCopyCesInterface.getCesMinUdpPort();
            CesPseudowireTunnel           tunnel   = null;

            if(myCopyCesInterface.getCesPseudowireTunnels()!= null
                        && myCopyCesInterface.getCesPseudowireTunnels().size() >0) {

                // Only the first tunnel's pseudowires are renumbered.
                tunnel = myCopyCesInterface.getCesPseudowireTunnels().get(0);
                for(CesPseudowire pw : (List<CesPseudowire>) (List) tunnel.getCesPseudowires()) {

                    // Each local port is the min port plus the PDH interface position minus one,
                    // e.g. min 49152 and position 3 give 49154; positions are assumed to start at
                    // 1.
                    pw.setLocalUdpPort(minUdpPort + pw.getActivePdhIf().getPosition() - 1);
                }
            }

            //Update to main model object.
            myCesModelGroup.addChanges(myCopyCesInterface);
        }
    }
    /**
     * Return true if modelObject can be handled by this control.
     *
     * @param modelObject Model object
     * @return boolean
     */
    @Override
    public boolean isModelForThisController(Object modelObject) {
        return (modelObject instanceof CesInterface);
    }

    /**
     * Whether the min UDP port differs from the original model value.
     *
     * @param ifModel CES interface with the edited min UDP port
     * @return true if min UDP port changed
     */
    public boolean hasMinUdpPortChanged(final CesInterface ifModel) {
        if (ifModel != null && myCopyCesInterface != null) {
            // Compares against the original model value rather than the copy's previous value, so
            // editing back to the original clears the modified pen.
            return ifModel.getCesMinUdpPort() != myCesInterface.getCesMinUdpPort();
        }

        return false;
    }

    protected boolean isFtfbUnit() {
        return myParentControl.isFtfbUnit();
    }

    /**
     * Get model group.
     *
     * @return Ces model group.
     */
    protected CesModelGroup getCesModelGroup() {
        return myCesModelGroup;
    }

}
