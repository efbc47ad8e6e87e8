/*
 * Backs a licence panel: it loads licence allocation and trial-mode model objects from the licence
 * model group, keeps an editable copy of each next to the loaded original, and passes the copies,
 * feature capabilities and hardware units to LicencePanelViewXC. The view edits the copies through
 * the protected methods. Comparing each copy with its original by index yields the changed objects
 * that applyChangesRequest hands to the model group. Cancel, and any change event from the licence
 * group once it is complete, rebuild all state through refresh; CM group changes only recompute
 * which licensable values are in use and repaint.
 */
package com.nokia.em.elm.gui.licence.xc;

import com.nokia.em.elm.CommonSdns;
import com.nokia.em.elm.SDNParser;
import com.nokia.em.elm.model.ElmModelRoot;
import com.nokia.em.elm.model.cm.CMModelGroup;
import com.nokia.em.elm.model.cm.cfgitem.CfgFactoryImpl;
import com.nokia.em.elm.model.cm.cfgitem.CfgItem;
import com.nokia.em.elm.model.hw.ElmHwModelGroup;
import com.nokia.em.elm.model.licence.LMModelGroup;
import com.nokia.em.elm.model.licence.LicensableItemInfo;
import com.nokia.em.elm.model.licence.LicensableValue;
import com.nokia.em.elm.model.licence.xc.LMModelGroupXC;
import com.nokia.em.elm.model.licence.xc.LoadedPLicence;
import com.nokia.em.elm.model.licence.xc.XLICModelObject;
import com.nokia.em.elm.model.licence.xc.XLICTrialModeModelObject;
import com.nokia.em.elm.model.licence.xc.r22.LMOperationFactoryXC_22;
import com.nokia.em.poseidon.frameworks.hmvc.ControllerListener;
import com.nokia.em.poseidon.frameworks.progress.PProgressEvent;
import com.nokia.em.poseidon.frameworks.progress.PProgressListener;
import com.nokia.em.poseidon.services.licence.PLicence;
import com.nokia.em.poseidon.trs.gui.properties.ControlBase;
import com.nokia.em.poseidon.trs.gui.properties.ParentControlBase;
import com.nokia.em.poseidon.trs.model.ModelChangeEvent;
import com.nokia.em.poseidon.trs.model.ModelChangeListener;
import com.nokia.em.poseidon.trs.model.ModelObjectImpl;
import com.nokia.em.poseidon.trs.model.ModelOperationImpl;
import com.nokia.em.poseidon.trs.model.hw.HwModelGroup;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

public class LicencePanelControllerXC extends ControlBase implements ControllerListener,
        ModelChangeListener
{
    static Logger logger = Logger.getLogger(LicencePanelControllerXC.class);

    private final LMModelGroupXC licenceModelGroup;
    private final ElmHwModelGroup hwModelGroup;
    private final CMModelGroup cmModelGroup;
    private final LicencePanelViewXC view;

    /**
     * Keyed by radio SDN; refresh replaces it, and updateCurrentCMValues sets in-use flags on the
     * values it contains.
     */
    private Map<String, List<LicensableItemInfo>> originalFeatureCapabilities;
    private List<XLICModelObject> originalLicenceData;
    /**
     * Lines up index by index with originalLicenceData, but may hold extra trailing entries added
     * by addUnsatisfiedLicenceAllocation.
     */
    private List<XLICModelObject> copyLicenceData;

    private XLICTrialModeModelObject originalTrialModeMo;
    private XLICTrialModeModelObject copyTrialModeMo;
    private final FHPDownloadProgressListener fhpDownloadProgressListener;
    private final FHXCDownloadProgressListener fhxcDownloadProgressListener;

    /**
     * Set by each download method and cleared by refresh.
     */
    private boolean myIsDownloading = false;

    /**
     * Constructor.
     * 
     * @param parent
     *            ParentControlBase
     * @param modelGroup
     *            LMModelGroup
     * @param isEditingAllowed
     *            flag defines if editing is allowed
     */
    public LicencePanelControllerXC(final ParentControlBase parent, final LMModelGroup modelGroup,
            final boolean isEditingAllowed)
    {
        super(parent);
        licenceModelGroup = (LMModelGroupXC) modelGroup;
        // Listeners are registered here and removed in destroy; the hardware group is only read,
        // never listened to.
        licenceModelGroup.addChangeListener(this);

        fhpDownloadProgressListener = new FHPDownloadProgressListener();
        fhxcDownloadProgressListener = new FHXCDownloadProgressListener();

        hwModelGroup =
                (ElmHwModelGroup) modelGroup.getModelRoot().getModelGroup(HwModelGroup.class);
        cmModelGroup = (CMModelGroup) ((ElmModelRoot) modelGroup.getModelRoot()).getModelGroup("cm");
        this.cmModelGroup.addChangeListener(this);

        // The view must exist before refresh, because refresh ends by pushing data into it.
        view = new LicencePanelViewXC(this, isEditingAllowed);
        setView(view);

        refresh();
        fireControllerCreated();
    }

    /**
     * @see com.nokia.em.poseidon.trs.gui.properties.ControlBase#destroy()
     */
    @Override
    public void destroy()
    {
        licenceModelGroup.removeChangeListener(this);
        cmModelGroup.removeChangeListener(this);

        super.destroy();
    }

    /**
     * Downloads FHP licence
     * 
     * @param licence
     *            licence to download
     */
    protected void doFHPLicenceDownload(PLicence licence)
    {
        // Progress events reach fhpDownloadProgressListener, which only logs completion; the panel
        // data is reloaded through modelChanged when the licence group reports completion.
        ModelOperationImpl op =
                licenceModelGroup.getOperationFactory().createFHPLicenceDownloadOperation(licence);

        myIsDownloading = true;

        // execute operation
        op.addProgressListener(fhpDownloadProgressListener);
        op.run();

    }

    /**
     * Downloads FHP licence
     * 
     * @param licence
     *            licence to download
     */
    protected void doFHPLicenceDownload(LoadedPLicence licence, String sdn)
    {
        logger.warn("-->doFHPLicenceDownload()");
        // Requires the group's operation factory to be an LMOperationFactoryXC_22, otherwise the
        // cast throws ClassCastException; unlike the other download methods, this one attaches no
        // progress listener.
        ModelOperationImpl op =
                ((LMOperationFactoryXC_22) licenceModelGroup.getOperationFactory())
                        .createFHPLicenceDownloadOperation(licence, sdn);

        myIsDownloading = true;

        // execute operation
        op.run();

    }

    /**
     * Downloads FHXC licences and refreshes.
     * 
     * @param licences
     *            licences to download
     */
    protected void doFHXCLicenceDownload(List<LoadedPLicence> licences)
    {
        ModelOperationImpl op =
                licenceModelGroup.getOperationFactory()
                        .createFHXCLicenceDownloadAndRefreshOperation(licences);

        myIsDownloading = true;

        // execute operation
        op.addProgressListener(fhxcDownloadProgressListener);
        op.run();

    }

    protected boolean isApplyAllowed()
    {
        return !hasUnsatisfiedAllocations();
    }

    /**
     * New allocations are only ever appended past the original length, so a longer copy means
     * unsaved allocations exist; for example, 4 originals and 5 copies returns true, and
     * isApplyAllowed then returns false.
     */
    protected boolean hasUnsatisfiedAllocations()
    {
        return originalLicenceData != null && copyLicenceData != null
                && copyLicenceData.size() > originalLicenceData.size();
    }

    /**
     * Searches the copies, so it also returns unsatisfied allocations that have not been saved
     * yet.
     */
    protected List<XLICModelObject> getSwLicenceMosForLicence(Licence licence)
    {
        List<XLICModelObject> list = new ArrayList<XLICModelObject>();
        for (XLICModelObject mo : copyLicenceData)
        {
            if (mo.getLicenceId() == licence.getLicenceId()
                    && mo.getType() == XLICModelObject.XLICLicenceType.SW)
            {
                list.add(mo);
            }
        }
        return list;
    }

    protected void addUnsatisfiedLicenceAllocation(int licenceId, String radioSdn)
    {
        // Appending keeps the index pairing with the originals intact; getChangedModelObjects
        // treats anything beyond the original length as new.
        copyLicenceData.add(new XLICModelObject(licenceModelGroup, licenceId, radioSdn));
    }

    protected XLICTrialModeModelObject getTrialModeMo()
    {
        return copyTrialModeMo;
    }

    protected void resetCopyModelObjects()
    {
        // reset licences
        removeUnsatisfiedLicenceAllocations();
        // After the trim above, both lists have the same length, so every index is valid in
        // originalLicenceData.
        for (int i = 0; i < copyLicenceData.size(); i++)
        {
            String sdn = originalLicenceData.get(i).getReservedBySDN();
            copyLicenceData.get(i).setReservedBySDN(sdn);
        }

        // reset trial mode
        this.copyTrialModeMo.setTrialMode(originalTrialModeMo.isTrialMode());
    }

    protected void removeUnsatisfiedLicenceAllocations()
    {
        // Drops entries from the end until the copy is no longer than the original, for example 6
        // copies against 4 originals removes the last 2.
        while (copyLicenceData.size() > originalLicenceData.size())
        {
            copyLicenceData.remove(copyLicenceData.size() - 1);
        }
    }

    /**
     * @see com.nokia.em.poseidon.trs.gui.properties.ControlBase#applyChangesRequest()
     */
    @Override
    public void applyChangesRequest()
    {
        // Only the copies that differ from their originals, or that are new, are handed to the
        // group before saving.
        for (ModelObjectImpl mo : getChangedModelObjects())
        {
            licenceModelGroup.addChanges(mo);
        }
        saveModelChanges();
    }

    /**
     * @see com.nokia.em.poseidon.trs.gui.properties.ControlBase#cancelChangesRequest()
     */
    @Override
    public void cancelChangesRequest()
    {
        // Discards edits by rebuilding every copy from the model.
        refresh();
    }

    protected CMModelGroup getCMModelGroup()
    {
        return cmModelGroup;
    }

    /**
     * Collects the trial-mode copy if it differs from its original, then each licence copy that is
     * either beyond the original length or modified relative to the original at the same index.
     */
    private List<ModelObjectImpl> getChangedModelObjects()
    {
        List<ModelObjectImpl> changedMos = new ArrayList<ModelObjectImpl>();

        // check trial mode MO
        if (copyTrialModeMo.isModified(originalTrialModeMo))
        {
            changedMos.add(copyTrialModeMo);
        }

        // check XLIC MOs
        for (int i = 0; i < copyLicenceData.size(); i++)
        {
            XLICModelObject copyMo = copyLicenceData.get(i);
            if (i >= originalLicenceData.size())
            {
                // this is new object
                changedMos.add(copyMo);
            }
            else
            {
                if (copyMo.isModified(originalLicenceData.get(i)))
                {
                    changedMos.add(copyMo);
                }
            }
        }
        return changedMos;
    }

    /**
     * @see com.nokia.em.poseidon.trs.gui.properties.ControlBase#isModelForThisController(java.lang.Object)
     */
    @Override
    public boolean isModelForThisController(Object model)
    {
        // is never included when parent controller
        // includes this as child controller
        return false;
    }

    /**
     * @see com.nokia.em.poseidon.trs.gui.properties.ControlBase#refresh()
     */
    @Override
    public void refresh()
    {
        // Order matters: the copies must exist before the view gets them, and the feature
        // capabilities must be loaded before updateCurrentCMValues reads them.
        refreshXLICDataFromModel();

        this.originalFeatureCapabilities = licenceModelGroup.getFeatureCapabilitiesData();

        // update licence item values
        updateCurrentCMValues();

        // Maps each radio SDN that appears in the feature capabilities to its hardware unit, as
        // looked up by SDN.
        Map unitMap = new HashMap();
        for (String sdn : originalFeatureCapabilities.keySet())
        {
            unitMap.put(sdn, hwModelGroup.getUnitBySDN(sdn));
        }

        // update GUI for received data
        view.setModelData(unitMap, originalFeatureCapabilities, copyLicenceData, copyTrialModeMo);

        // reset changes into creation state
        setHasUnsavedChanges(false);
        myIsDownloading = false;
    }

    private void refreshXLICDataFromModel()
    {
        originalLicenceData = licenceModelGroup.getXLICData();
        // Each model object is copied so that edits in the view leave the originals unchanged for
        // comparison and reset.
        copyLicenceData = new ArrayList<XLICModelObject>();
        Iterator<XLICModelObject> iter = originalLicenceData.iterator();
        while (iter.hasNext())
        {
            XLICModelObject mo = iter.next();
            XLICModelObject moCopy = (XLICModelObject) mo.getCopy();
            copyLicenceData.add(moCopy);
        }

        originalTrialModeMo = licenceModelGroup.getXLICTrialModeMo();
        // With no trial-mode object in the model, copyTrialModeMo keeps whatever value it had
        // before.
        if (originalTrialModeMo != null)
        {
            copyTrialModeMo = (XLICTrialModeModelObject) originalTrialModeMo.getCopy();
        }
    }

    /**
     * Marks each licensable value as in use when its string equals the current CM value of its
     * item; items with no CM value found keep their earlier flags.
     */
    private void updateCurrentCMValues()
    {
        for (String radioSdn : originalFeatureCapabilities.keySet())
        {
            for (LicensableItemInfo item : originalFeatureCapabilities.get(radioSdn))
            {
                CfgItem cfgItem = null;
                // For XCIU radios, the item is first looked up in the fixed FHXC object, with "0"
                // appended to the item name when the SDN contains "XCIU-1" and "1" otherwise.
                if (radioSdn.contains("XCIU"))
                {
                    String fhxc =
                            CommonSdns.addCMPrefix("HOPS-X/FHXC-1/XHOP-011031".substring("HOPS-X/"
                                    .length()));
                    String objectId =
                            CfgFactoryImpl.createObjectIdForItem(fhxc,
                                    item.getItemName() + (radioSdn.contains("XCIU-1") ? "0" : "1"));
                    cfgItem = cmModelGroup.findItem(objectId);
                }

                // Falls back to the shared settings list of the XHOP derived from the radio SDN;
                // an error is logged only when that XHOP managed object exists but lacks the item.
                if (cfgItem == null)
                {
                    String xhop = parseXHOPSdnFromRadioSdn(radioSdn);
                    String objectId =
                            CfgFactoryImpl.createObjectIdForItem(CommonSdns.addCMPrefix(xhop),
                                    "sharedSettingsList/0/" + item.getItemName());
                    cfgItem = cmModelGroup.findItem(objectId);

                    if (cfgItem == null && cmModelGroup.getManagedObject(CommonSdns.addCMPrefix(xhop)) != null)
                    {
                        logger.error(xhop + " does not contain: " + "sharedSettingsList/0/"
                                + item.getItemName());
                    }
                }
                if (cfgItem != null)
                {
                    String currentValue = cfgItem.getValueAsString();
                    for (LicensableValue value : item.getLicensableValues())
                    {
                        value.setInUse(value.getValue().equals(currentValue));
                    }
                }
            }
        }
    }

    /**
     * Zero-pads the parent's MO number to two digits and appends the radio's own MO number, both
     * obtained through SDNParser; parent 3 and radio 1 give "FHXC-1/XHOP-031", while parent 12 and
     * radio 2 give "FHXC-1/XHOP-122".
     */
    protected String parseXHOPSdnFromRadioSdn(String radioSdn)
    {
        String stub = "FHXC-1/XHOP-";
        int xhopNro = SDNParser.getMoNumber(radioSdn);
        int fhxcNro = SDNParser.getMoNumber(SDNParser.getParent(radioSdn));
        return stub + ((fhxcNro < 10) ? "0" + fhxcNro : "" + fhxcNro) + "" + xhopNro;
    }

    /**
     * @see com.nokia.em.poseidon.trs.gui.properties.ControlBase#storeChangesToDataModel()
     */
    @Override
    public void storeChangesToDataModel()
    {
    }

    /**
     * @see com.nokia.em.poseidon.trs.gui.properties.ControlBase#updateHasChangesState()
     */
    @Override
    public void updateHasChangesState()
    {
        setHasUnsavedChanges(!getChangedModelObjects().isEmpty());// new
                                                                  // licensed
                                                                  // values
                                                                  // selected
                                                                  // by the
                                                                  // user
    }

    /**
     * LicenceModelGroup updated
     * 
     * @see com.nokia.em.poseidon.trs.model.ModelChangeListener#modelChanged(com.nokia.em.poseidon.trs.model.ModelChangeEvent)
     */
    @Override
    public void modelChanged(ModelChangeEvent event)
    {
        // Events from the licence group are acted on only once the group is complete, and in that
        // case the whole panel is refreshed whether or not a download is running.
        if (event.getModelGroup() == this.licenceModelGroup)
        {
            if (licenceModelGroup.isComplete())
            {
                // NOTE: since we don't know anything about operation here,
                // just refresh panel data when operation completing
                if (myIsDownloading)
                {
                    refresh();
                }
                else
                {
                    refresh();
                }
            }
        }
        else
        {
            // model data changed from somewhere else. Recalculate current values of item.
            if (event.getModelGroup() == this.cmModelGroup)
            {
                if (cmModelGroup.isComplete())
                {
                    // Only the in-use flags change, so a repaint is enough and the copies and
                    // unsaved edits are kept.
                    updateCurrentCMValues();
                    view.repaint();
                }
            }
        }
    }

    /**
     * Logs completion of the FHXC download-and-refresh operation and ignores progress updates.
     */
    private class FHXCDownloadProgressListener implements PProgressListener
    {
        /**
         * @see com.nokia.em.poseidon.frameworks.progress.PProgressListener#operationCompleted(com.nokia.em.poseidon.frameworks.progress.PProgressEvent)
         */
        @Override
        public void operationCompleted(PProgressEvent event)
        {
            logger.debug("FHXCDownloadProgressListener.operationCompleted()");
        }

        /**
         * @see com.nokia.em.poseidon.frameworks.progress.PProgressListener#operationUpdated(com.nokia.em.poseidon.frameworks.progress.PProgressEvent)
         */
        @Override
        public void operationUpdated(PProgressEvent event)
        {
            // No interest to get update notifications from op.
        }
    }

    /**
     * Logs completion of the FHP download operation started with a PLicence and ignores progress
     * updates.
     */
    private class FHPDownloadProgressListener implements PProgressListener
    {
        /**
         * @see com.nokia.em.poseidon.frameworks.progress.PProgressListener#operationCompleted(com.nokia.em.poseidon.frameworks.progress.PProgressEvent)
         */
        @Override
        public void operationCompleted(PProgressEvent event)
        {
            logger.debug("FHPDownloadProgressListener.operationCompleted()");
        }

        /**
         * @see com.nokia.em.poseidon.frameworks.progress.PProgressListener#operationUpdated(com.nokia.em.poseidon.frameworks.progress.PProgressEvent)
         */
        @Override
        public void operationUpdated(PProgressEvent event)
        {
            // NOP
        }
    }
}
