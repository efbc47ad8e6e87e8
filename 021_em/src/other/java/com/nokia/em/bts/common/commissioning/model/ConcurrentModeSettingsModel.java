package com.nokia.em.bts.common.commissioning.model;

import com.nokia.em.bts.common.commissioning.model.mdinitializer.RAMLMetadataInitializer;
import com.nokia.em.bts.common.hwmodel.BBModel;
import com.nokia.em.bts.common.hwmodel.HWConstants;
import com.nokia.em.poseidon.gui.treeview.PAbstractNode;
import com.nokia.em.sitemgr.services.commission.ParameterLevel;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

/**
 * Model which contains info about radio interfaces connected to cables and master for time synchronization
 */
public class ConcurrentModeSettingsModel extends CommissioningPageModel implements Observer {

    private String mySyncMaster;
    private List<BTSLink> myLinkList;

    /**
     * Default constructor
     *
     * @param aParentModel
     *            The parentModel of the model
     * @param aRAMLSCFProcessor
     *            RAML config file processor
     * @param aXMLSCFProcessor
     *            XML config file processor
     * @param aMetadataInitializer
     *            Meta data initializer for this model
     */
    public ConcurrentModeSettingsModel(CommissioningModel aParentModel, PageModelSCFProcessor aRAMLSCFProcessor,
            PageModelSCFProcessor aXMLSCFProcessor, RAMLMetadataInitializer aMetadataInitializer) {
        super(aParentModel, aRAMLSCFProcessor, aXMLSCFProcessor, aMetadataInitializer);
        // This runs in the constructor, so a site model with a cabinet must already exist.
        // Offline, getSite() may return null and this fails.
        initData();
    }

    /**
     * Scans cabinet and add info about master and radio interfaces to lists
     */
    private void initData() {
        myLinkList = new ArrayList<BTSLink>();
        // Every baseband adds three links, IF1 to IF3. For example, type X number 2 gives X2-IF1,
        // X2-IF2 and X2-IF3.
        for (BBModel bb : getCabinet().getBBModels()) {
            if (!bb.getType().equals(HWConstants.GERANSYSTEM)) {
                // The sync master becomes the last non-GERANSYSTEM baseband found; if there is
                // none it stays null.
                mySyncMaster = bb.getType() + bb.getNumber();
                for (int i = 1; i < 4; i++) {
                    String linkName = bb.getType() + bb.getNumber() + "-IF" + i;
                    // Links of non-GERANSYSTEM basebands are created with true, GERANSYSTEM ones
                    // with false.
                    BTSLink link = new BTSLink(linkName, true);
                    myLinkList.add(link);
                }
            } else {
                for (int i = 1; i < 4; i++) {
                    String linkName = bb.getType() + bb.getNumber() + "-IF" + i;
                    BTSLink link = new BTSLink(linkName, false);
                    myLinkList.add(link);
                }
            }
        }
    }

    /**
     * Returns node 'concurrentmodesettings'
     */
    @Override
    public List<PAbstractNode> getReportNode(ParameterLevel aCommParamsWanted) {
        // Always returns an empty list, so this model adds nothing to the report.
        List<PAbstractNode> theList = new ArrayList<PAbstractNode>();
        return theList;
    }

    /**
     * No-op; this model does not react to notifications.
     */
    @Override
    public void update(Observable aO, Object aArg) {
    }

    public void setSyncMaster(String aSaveSyncMaster) {
        mySyncMaster = aSaveSyncMaster;
    }

    public String getSyncMaster() {
        return mySyncMaster;
    }

    public List<BTSLink> getLinkList() {
        return myLinkList;
    }

    public void setLinkList(List<BTSLink> aLinkList) {
        // The caller's list is stored as given, not copied.
        myLinkList = aLinkList;
    }

}
