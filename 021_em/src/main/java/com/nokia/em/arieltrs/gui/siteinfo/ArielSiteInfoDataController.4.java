package com.nokia.em.arieltrs.gui.siteinfo;
import com.nokia.em.arieltrs.gui.main.CommissioningStateEvent;
import com.nokia.em.arieltrs.gui.main.CommissioningStateListener;
import com.nokia.em.arieltrs.gui.main.EmMainControlImpl;
import com.nokia.em.bts.trs.gui.error.PCancelledException;
import com.nokia.em.bts.trs.gui.main.FlagManager;
import com.nokia.em.bts.trs.gui.properties.ControlBase;
import com.nokia.em.bts.trs.model.ModelGroup;
import com.nokia.em.bts.trs.model.ModelOperation;
import com.nokia.em.bts.trs.model.ModelProgressEvent;
import com.nokia.em.bts.trs.model.ModelRoot;
import com.nokia.em.bts.trs.model.RefreshOperation;
import com.nokia.em.bts.trs.model.alarm.AlarmModelGroup;
import com.nokia.em.bts.trs.model.conffile.ConfFileModelGroup;
import com.nokia.em.bts.trs.model.dcn.DcnModelGroup;
import com.nokia.em.bts.trs.model.hw.HwModelGroup;
import com.nokia.em.bts.trs.model.pm.PmModelGroup;
import com.nokia.em.bts.trs.model.sw.SwModelGroup;
import com.nokia.em.bts.trs.util.ModelHelper;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.frameworks.progress.PProgressEvent;
import com.nokia.em.poseidon.frameworks.progress.PProgressListener;
import com.nokia.em.poseidon.gui.treeview.PAbstractNode;
import com.nokia.em.poseidon.gui.treeview.PTableLeafNode;
import com.nokia.em.poseidon.gui.treeview.PTitleNode;
import com.nokia.em.sitemgr.services.commission.ParameterLevel;
import com.nokia.em.sitemgr.services.siteinfo.AppSpecificNode;
import com.nokia.em.sitemgr.services.siteinfo.SiteInfoDataCollector;
import com.nokia.em.sitemgr.services.siteinfo.SiteInfoDataHandler;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;

/**
 * Builds the TRS part of the site information tree: either the TRS parameters tree or, with
 * myIsCommission set, the commissioning tree, using fixed slots in myLeafs filled by the update
 * methods.
 */
public class ArielSiteInfoDataController
    extends ControlBase
    implements SiteInfoDataController, PProgressListener, PropertyChangeListener,
        SiteInfoDataCollector, CommissioningStateListener
{
    /** Leaf indices of the physical units.
    * The first entry starts the range of physical leafs.
    */
    private static final int[] PHYSICAL_UNIT_LEAF =
    {
        10,
        13,
        16,
        19
    };

    /** Table with leafs of this site. */
    private PTableLeafNode[] myLeafs = new PTableLeafNode[190];

    /** TRS Parameters - Title Node. */
    private AppSpecificNode myTrsParamsTitleNode;

    /** TRS Site panel - Sub Title Node. */
    private AppSpecificNode myTrsSiteSubTitleNode;

    /** Security panel - Sub Title Node. */
    private AppSpecificNode mySecuritySubTitleNode;

    /** Physical Units - Sub Title Node. */
    private AppSpecificNode myPhysicalSubTitleNode;

    /** TRDE integration panel - Sub Title Node. */
    private AppSpecificNode myTrdeSubTitleNode;

    /** IuB Terminations integration panel - Sub Title Node. */
    private AppSpecificNode myIubTermSubTitleNode;

    /** IuPS-IuR FHA Terminations integration panel - Sub Title Node. */
    private AppSpecificNode myIuPsIurTermSubTitleNode;

    /** AA Terminations integration panel - Sub Title Node. */
    private AppSpecificNode myAaTermSubTitleNode;

    /** ATM Interfaces integration panel - Sub Title Node. */
    private AppSpecificNode myAtmIfacesSubTitleNode;

    /** Commissioning title node */
    private PTitleNode myCommisTrsTitleNode;

    /** TRS commissioning TRS Site subtitle node */
    private PTitleNode myCommisTrsSiteSubTitleNode;

    /** Security subtitle node */
    private PTitleNode myCommisSecuritySubTitleNode;

    /** TRS commissioning physical subtitle node */
    private PTitleNode myCommisPhysicalSubTitleNode;

    /** TRS Commissioning IHSPA parameters node */
    private PTitleNode myCommisIhspaParametersSubTitleNode;

    /** TRS commissioning TRS address and QoS subtitle node */
    private PTitleNode myCommisTrsAddrQosSubTitleNode;

    /** TRS Commissioning ATM over Ethernet node */
    private PTitleNode myCommisAoeSubTitleNode;

    /** TRS Commissioning IP Interfaces node */
    private PTitleNode myCommisIpIfacesSubTitleNode;

    /** TRS Commissioning Application Addresses node */
    private PTitleNode myCommisApplicationAddrSubTitleNode;

    /** TRS Commissioning Dual IP node */
    private PTitleNode myCommisDualIpSubTitleNode;

    /** TRS Commissioning All IP node */
    private PTitleNode myCommisAllIpSubTitleNode;

    /** TRS Commissioning Top node */
    private PTitleNode myCommisTopSubTitleNode;

    /** TRS Commissioning IP Security node */
    private PTitleNode myCommisIpSecuritySubTitleNode;

    /** TRS Commissioning synch subtitle node */
    private PTitleNode myCommisSynchSubTitleNode;

    /** Trs commissioning CES over PSN subtitle node */
    private PTitleNode myCommisCesOverPsnSubTitleNode;

    /** BTS Routing Node */
    private PTitleNode myCommisBtsRoutingSubTitleNode;

    /** TRDE integration panel - Sub Title Node. */
    private PTitleNode myCommisTrdeSubTitleNode;

    /** IuB Terminations integration panel - Sub Title Node. */
    private PTitleNode myCommisIubTermSubTitleNode;

    /** IuPS-IuR FHA Terminations integration panel - Sub Title Node. */
    private PTitleNode myCommisIuPsIurTermSubTitleNode;

    /** AA Terminations integration panel - Sub Title Node. */
    private PTitleNode myCommisAaTermSubTitleNode;

    /** ATM Interfaces integration panel - Sub Title Node. */
    private PTitleNode myCommisAtmIfacesSubTitleNode;

    /** DCN OSPF Interfaces integration panel - Sub Title Node. */
    private PTitleNode myCommisDcnOspfIfacesSubTitleNode;

    /** DCN Routing integration panel - Sub Title Node. */
    private PTitleNode myCommisDcnRoutingTitleNode;

    /** IP Filtering integration panel - Sub Title Node. */
    private PTitleNode myCommisIpFilteringSubTitleNode;

    /** EM Main Control. */
    private EmMainControlImpl myMainControl;

    /** Model Root. */
    private ModelRoot myModelRoot;

    /** Latest started RefreshOperation. */
    private RefreshOperation myRefreshOperation;

    /** Site info data handler service. */
    private SiteInfoDataHandler mySiteInfoService;

    /** True when the commissioning tree is populated instead of the TRS parameters tree. */
    private boolean myIsCommission;

    /** Number of refresh operations ongoing. */
    private int myNumberOfRefreshOperations;

    /** semSite node. */
    private PTableLeafNode mySemSiteLeaf;

    /** Resource bundle. */
    private ResourceBundle myResourceBundle;

    /** Array list to store panel ids under trs parameters */
    private ArrayList<String> myTrsIds = new ArrayList<String>();

    /** Array list to store names of the panels which are added to the site monitor tree */
    private ArrayList<String> myTitlesOfAddedPanels = new ArrayList<String>();

    /** DCN model. */
    private DcnModelGroup myDcnGroup;

    /** Hardware model group. */
    private HwModelGroup myHwGroup;

    /** True once collectInfo has been called. */
    private boolean myIsCollectInfoCalled = false;

    /** True when commissioning is done. */
    private boolean myIsCommissioned = false;

    /** True when at least one Ethernet interface is in use */
    private boolean myIsEthIfaceInUse = false;

    /**
    * Updates the TRS leafs and collects them under the commissioning title node.
    * @param parameterLevel parameter level.
    * @return list of render objects.
    */
    public List<PAbstractNode> getCommissioningParameters(ParameterLevel parameterLevel)
    {
        List<PAbstractNode> titleNodes;
        titleNodes = new ArrayList<PAbstractNode>();
        Logger.getLogger(getClass()).info("Collecting TRS configuration ; SiteInfoDataController.getCommissioningParameters()");
        updateDefaultGatewayParam();
        updateSecurityLeaf();
        updatePhysicalLeaf();

        if (isRouterAddrAndQosUsed())
        {
            updateTrsAddrQosLeaf();
        }

        if (isIpSecurityUsed())
        {
            updateIpsecurityLeaf();
        }

        updateSynchLeaf();

        // FHA and IHSPA share one branch; IHSPA-only leafs are updated further down inside it.
        if (isFhaUsed() || isIHspaMode())
        {
            // With ATM over Ethernet or IHSPA, the TOP leaf is updated only when an Ethernet
            // interface is in use; otherwise support of TOP is enough.
            if (isTopSupported() && (!(isAtmOverEthernet() || isIHspaMode()) || true == myIsEthIfaceInUse))
            {
                updateTopLeaf();
                if (!isFthaUnit())
                {
                    updateBtsRoutingLeaf();
                }
            }

            // BTS Routing panel is shown with IHSPA
            if (isIHspaMode())
            {
                // In IHSPA mode BTS routing is updated regardless of the TOP condition, so it may
                // be updated twice; the same leaf is overwritten each time.
                updateBtsRoutingLeaf();
            }

            if (isAtmIuPsIurTermDefined())
            {
                updateTrdeLeaf();
                updateIuPsIurTerminationsLeaf();
                updateAtmIfacesLeaf();
                updateDcnOspfIfacesLeaf();
            }

            if (isIhspaParametersEnabled())
            {
                updateIhspaParametersLeaf();
            }

            // TRDE and ATM interface leafs can also be updated here after the IuPS-IuR block; each
            // update rewrites the same slot, so repeats do not add extra leafs.
            if (isAaTermDefined())
            {
                updateTrdeLeaf();
                updateAaTerminationsLeaf();
                updateAtmIfacesLeaf();
            }

            updateDcnRoutingLeaf();

            if (isIHspaMode())
            {
                if (FlagManager.isApplicationAddressesSupported())
                {
                    updateApplicationAddrLeaf();
                }

                updateIubIpLeaf();
            }
        }
        else
        {
            // The ATM-based leafs are needed only when the site is not all-IP.
            if (!isAllIp())
            {
                if (!isFthaUnit() && isAtmOverEthernet() && (true == myIsEthIfaceInUse))
                {
                    updateAtmOverEthernetLeaf();
                }
                updateTrdeLeaf();
                updateIubTerminationsLeaf();
                updateAtmIfacesLeaf();
                updateDcnOspfIfacesLeaf();
                updateDcnRoutingLeaf();
            }
            if (isDualIp())
            {
                updateIpIfacesLeaf();
                if (FlagManager.isApplicationAddressesSupported())
                {
                    updateApplicationAddrLeaf();
                }
                updateDualIpLeaf();
            }
            if (isAllIp())
            {
                updateIpIfacesLeaf();
                if (FlagManager.isApplicationAddressesSupported())
                {
                    updateApplicationAddrLeaf();
                }
                updateIubIpLeaf();
                if (FlagManager.isCesOverPsnSupported())
                {
                    updateCesOverPsnLeaf();
                }
                if(isIhspaParametersEnabled() && isIHspaMode())
                {
                    updateIhspaParametersLeaf();
                }

            }
            // Same rule as in the FHA branch: with ATM over Ethernet an Ethernet interface must be
            // in use.
            if (isTopSupported() && (!isAtmOverEthernet() || true == myIsEthIfaceInUse))
            {
                updateTopLeaf();
            }
            if ((!isAtmOverEthernet() || true == myIsEthIfaceInUse) && !isFthaUnit())
            {
                updateBtsRoutingLeaf();
            }
        }
        // Filtering and TRS site leafs are updated in every mode, last, so the slots read below
        // are current.
        updateFilteringLeaf();
        updateTrsSiteLeaf();

        // Add the updated leafs under the commissioning subtitle nodes

        // Add leafs under TRS Site node
        for (int i = 1; i <= 2; i++)
        {
            // Leafs may be missing.
            if (myLeafs[i] != null)
            {
                myCommisTrsSiteSubTitleNode.addChild(myLeafs[i]);
            }
        }
        // Slot 5 is added without a null check, so updateSecurityLeaf() above must always fill it.
        myCommisSecuritySubTitleNode.addChild(myLeafs[5]);
        // Physical leafs occupy slots from the first PHYSICAL_UNIT_LEAF entry, 10, up to 24; empty
        // slots are skipped.
        for (int i = PHYSICAL_UNIT_LEAF[0]; i <= 24; i++)
        {
            if (myLeafs[i] != null)
            {
                myCommisPhysicalSubTitleNode.addChild(myLeafs[i]);
            }
        }
        // Leaf slots below are fixed per panel and must match the indices written by the update
        // methods: for example 30 to 33 for address and QoS, 85 to 88 for IP security, 150 to 151
        // for ATM interfaces.
        addCommisLeaf(myCommisIhspaParametersSubTitleNode, myLeafs[28]);

        for (int i = 30; i <= 33; i++)
        {
            addCommisLeaf(myCommisTrsAddrQosSubTitleNode, myLeafs[i]);
        }
        for (int i = 50; i <= 52; i++)
        {
            addCommisLeaf(myCommisAoeSubTitleNode, myLeafs[i]);
        }
        for (int i = 40; i <= 42; i++)
        {
            addCommisLeaf(myCommisIpIfacesSubTitleNode, myLeafs[i]);
        }
        addCommisLeaf(myCommisApplicationAddrSubTitleNode, myLeafs[45]);
        addCommisLeaf(myCommisDualIpSubTitleNode, myLeafs[60]);
        for (int i = 70; i <= 71; i++)
        {
            addCommisLeaf(myCommisAllIpSubTitleNode, myLeafs[i]);
        }
        addCommisLeaf(myCommisTopSubTitleNode, myLeafs[80]);
        // Slot 87 is skipped unless ICMP settings are supported, even when the slot holds a leaf.
        for (int i = 85; i <= 88; i++)
        {
            // Leaf 87 is added only when ICMP settings are supported
            if (i != 87 || FlagManager.isIcmpSettingsSupported())
            {
                addCommisLeaf(myCommisIpSecuritySubTitleNode, myLeafs[i]);
            }
        }
        for (int i = 90; i <= 92; i++)
        {
            addCommisLeaf(myCommisSynchSubTitleNode, myLeafs[i]);
        }
        for (int i = 100; i <= 102; i++)
        {
            addCommisLeaf(myCommisCesOverPsnSubTitleNode, myLeafs[i]);
        }
        addCommisLeaf(myCommisBtsRoutingSubTitleNode, myLeafs[110]);
        addCommisLeaf(myCommisTrdeSubTitleNode, myLeafs[120]);
        addCommisLeaf(myCommisIubTermSubTitleNode, myLeafs[130]);
        addCommisLeaf(myCommisIuPsIurTermSubTitleNode, myLeafs[140]);
        addCommisLeaf(myCommisAaTermSubTitleNode, myLeafs[145]);
        for (int i = 150; i <= 151; i++)
        {
            addCommisLeaf(myCommisAtmIfacesSubTitleNode, myLeafs[i]);
        }
        addCommisLeaf(myCommisDcnOspfIfacesSubTitleNode, myLeafs[160]);
        addCommisLeaf(myCommisDcnRoutingTitleNode, myLeafs[170]);
        addCommisLeaf(myCommisIpFilteringSubTitleNode, myLeafs[180]);
        // Only the commissioning title node is returned; the subtitle nodes filled above are
        // expected to hang beneath it.
        titleNodes.add(myCommisTrsTitleNode);
        return titleNodes;
    }

    /** This method is called when model operation has completed.
    * Possible error situations are also taken in account.
    * @param event PProgressEvent */
    public void operationCompleted(PProgressEvent event)
    {
        // Need to cast event to Model Progress Event.
        ModelProgressEvent progressEvent = (ModelProgressEvent) event;
        Throwable e = progressEvent.getError();
        ModelOperation operation = progressEvent.getModelOperation();

        // Errors from a cancelled operation or from a RefreshOperation fall through to the normal
        // path, so they still count down the refresh counter and can trigger collection; only
        // other failures mark the TRS parameters panel invalid.
        if (
               e != null
            && !(e instanceof PCancelledException)
            && !(operation instanceof RefreshOperation))
        {
            Logger.getLogger(getClass()).error("Refresh Operation Error ; SiteInfoDataController.operationCompleted()",e);
            notifyService(3, myTrsParamsTitleNode.getId());
            // The counter is decremented on both branches so that every operation started in
            // refresh() is balanced by exactly one completion.
            myNumberOfRefreshOperations--;
        }
        else
        {
            myNumberOfRefreshOperations--;
            // The tree is collected only when the last outstanding refresh has finished and only
            // outside commissioning; with two groups refreshing, the first completion leaves the
            // counter at 1 and nothing is collected until the second brings it to 0.
            if (!myIsCommission && myNumberOfRefreshOperations == 0 )
            {
                Logger.getLogger(getClass()).info("Collecting TRS configuration ; SiteInfoDataController.collectInformation()");
                collectInformation(getTrsSpecificIds());
                // Every panel id that never received a child during collection is reported as
                // unavailable, so the service does not keep showing it as loading.
                for (int i = 0; i <  myTrsIds.size(); i++)
                {
                    if (
                          (null != myTrsIds.get(i))
                        &&
                         (!myTitlesOfAddedPanels.contains(myTrsIds.get(i)))
                       )
                    {
                        notifyService(2, myTrsIds.get(i));
                    }
                }

                // Data-available is sent for the TRS parameters node and for "Site_Information"
                // only after the per-panel unavailable notices above.
                notifyService(0, myTrsParamsTitleNode.getId());
                notifyService(0, "Site_Information");
            }
        }
    }

    /** This method is called when model operation is updated.
    * Not used by this class.
    * @param event PProgressEvent */
    public void operationUpdated(PProgressEvent event)
    {
    }

    /** This method is called when ControlBase propertyChange occurs.
    * @param evt A PropertyChangeEvent propertyChangeEvent */
    public void propertyChange(PropertyChangeEvent evt)
    {
        // Property changes are ignored during commissioning and before the title node exists,
        // since every handled case needs the TRS parameters node id.
        if (evt == null || myIsCommission || myTrsParamsTitleNode == null)
        {
            return;
        }

        if (evt.getPropertyName().equals("state"))
        {
            switch (((Integer)evt.getNewValue()).intValue())
            {
                case 13 :
                    notifyService(3, myTrsParamsTitleNode.getId());
                    destroy();
                    break;
                case 1 :
                    clear();
                    // The service tree is only touched once collectInfo() has run; before that
                    // there are no children to remove.
                    if(myIsCollectInfoCalled)
                    {
                        mySiteInfoService.removeChildren(myTrsParamsTitleNode.getId());
                        mySiteInfoService.setDataUnavailableState(myTrsParamsTitleNode.getId(), null);
                    }
                    break;
                case 14 :
                    break;
                default: break;
            }
        }
    }

    /** This method should return all the objects for the node tree.
    * @return AppSpecificNode[] Render objects for the node tree. */
    public AppSpecificNode[] getSpecificNodes()
    {
        // With permanent state 1 no nodes are offered and the panel checks below are skipped.
        if (myMainControl.getPermanentState() == 1)
        {
            return null;
        }
        // The Ethernet-in-use flag is refreshed before unneeded panels are removed, since panel
        // choice in this class depends on that flag.
        updateIsEthIfacesInUse();
        removeUnneededPanels();
        return new AppSpecificNode[]{myTrsParamsTitleNode};
    }

    /** Stops the collection by clearing the collected data. */
    public void stopCollection()
    {
        clear();
    }

    /** Collects information for the given identifications on the event dispatch thread.
    * @param identifications Identifications of the panels to collect. */
    public void collectInfo(final String[] identifications)
    {
        // Collection runs later on the event dispatch thread, while the flag below is set at once
        // on the calling thread, so notifications are allowed before collection has actually run.
        SwingUtilities.invokeLater(
                                    new Runnable()
                                    {
                                        public void run()
                                        {
                                            collectInformation(identifications);
                                        }
                                    }
                                  );
        // Marks that the service may now receive notifications and that removal on state change is
        // allowed.
        myIsCollectInfoCalled = true;
    }

    /** Called when the commissioning state changes.
    * @param event Commissioning state event with commissioned/not-commissioned state. */
    public void commissioningStateChanged(CommissioningStateEvent event)
    {
        myIsCommissioned = event.isCommissioned();
    }

    /** Add a PAbstractNode object as the lowest child to specified ID.
    * @param id        String that identifies a specific leaf
    * @param object    PAbstractNode that is added to the specified id */
    private void addChildToService(String id, PAbstractNode object)
    {
        // A null id is logged with the leaf title as the stack trace message and the leaf is not
        // added; the id is then also not recorded as an added panel.
        if (null == id)
        {
            Logger.getLogger(getClass()).error("addChildToService(), ID is null",new Throwable(object.getTitle()));
        }
        else
        {
            mySiteInfoService.addChild(id, object);
            // Recording the id here is what keeps operationCompleted() from reporting this panel
            // as unavailable.
            myTitlesOfAddedPanels.add(id);
        }
    }

    /** Call ModelGroups refresh methods. */
    public void refresh()
    {
        // Collected data is cleared before new refreshes start so that old leafs are not mixed
        // with refreshed ones.
        clear();

        ModelGroup group;
        // The group collection is cast through the raw Collection type to view it as ModelGroup
        // elements; a non-ModelGroup element would fail with ClassCastException at groups.next().
        Iterator<ModelGroup> groups = ((Collection<ModelGroup>) (Collection) myModelRoot.getModelGroups()).iterator();

        // Iterate model groups. If group is available but not complete then
        // refresh is called. Alarm, configuration file, PM and SW groups
        // are skipped.
        while( groups.hasNext() )
        {
            group = groups.next();

            if(group instanceof AlarmModelGroup)
            {
                continue;
            }

            if(group instanceof ConfFileModelGroup)
            {
                continue;
            }

            if(group instanceof PmModelGroup)
            {
                continue;
            }

            if(group instanceof SwModelGroup)
            {
                continue;
            }

            // Refresh the group with this class as listener.
            if( group.isAvailable() && !group.isComplete() )
            {
                try
                {
                    // Only the latest started operation is kept here; earlier ones are tracked
                    // solely through the counter.
                    myRefreshOperation = group.refresh( this);

                    // Increment refresh counter.
                    myNumberOfRefreshOperations++;
                }
                catch( Throwable e )
                {
                    Logger.getLogger(getClass()).error("Error while retrieving " + group.getClass().getName() + " refresh operation.",e);

                    if (false == myIsCommission)
                    {
                        notifyService(3, myTrsParamsTitleNode.getId());
                    }
                }
            }
        }

        // TRS commissioning panels are populated.
        if (myIsCommission)
        {
            initTrsCommissionTree();
        }
        // TRS Parameters panel is populated.
        else
        {
            initTrsParamsTree();
        }
    }

    /** Notify listeners about events.
    * @param event    Event that is notified to service.
    * @param panelId  Title of the panel, which informs the listener. */
    private void notifyService(int event, String panelId)
    {
        // Do nothing until the handler is set and collectInfo has been called.
        if (mySiteInfoService == null || !myIsCollectInfoCalled)
        {
            return;
        }
        // Notify service that data is available.
        else if (0 == event)
        {
            mySiteInfoService.setDataAvailableState(panelId, null);
        }
        // Notify service about data/refresh failure.
        else if (3 == event)
        {
            mySiteInfoService.setDataInvalid(panelId);
        }
        // Notify listeners that data is not available.
        else if (2 == event)
        {
            mySiteInfoService.setDataUnavailableState(panelId, null);
        }
    }

    /** Get array of TRS specific titles
    * @return array of TRS specific titles. */
    private String[] getTrsSpecificIds()
    {
        return new String[] {myTrsParamsTitleNode.getId()};
    }

    /** Collect information according to ids.
    * @param identifiers Identifications (titles) of panels which must be collected. */
    private void collectTrsInfo(String [] identifiers)
    {
        if(identifiers == null || identifiers.length == 0)
        {
            return;
        }
        for (int i = 0; i < identifiers.length; i++)
        {
            String identification = identifiers[i];

            // Collect TRS parameters
            if(myResourceBundle.getString("SiteInfo.TrsCommissioningParams_Text").equals(identification))
            {
                collectTrsSiteSubNodeInformation();
                collectSecuritySubNodeInformation();
                collectPhysicalSubNodeInformation();

                if (!isFthaUnit())
                {
                    collectTrsAddrQosSubNodeInformation();
                }

                collectSynchSubNodeInformation();

                if (!isFthaUnit())
                {
                    collectBtsIpRoutingSubNodeInformation();
                }

                // TOP data is collected only when TOP is supported, the unit is a TOP unit, and
                // the ATM-over-Ethernet FTFB case without IHSPA does not apply.
                if (FlagManager.isTopSupported() &&
                    ModelHelper.isTopUnit(myHwGroup.getModelRoot()) &&
                    !ModelHelper.isFtfbUnitPresentAndTransportModeAoEAndNoIhsapa(myHwGroup, myDcnGroup))
                {
                    collectTopSubNodeInformation();
                }
                if (isFhaUsed() || isIHspaMode())
                {
                    collectFhaInformation();
                }
                else
                {
                    collectNoFhaInformation();
                }
                collectIpFilteringSubNodeInformation();
            }
        }
    }

    /** Collect TRS Information when FHA is used
    */
    private void collectFhaInformation()
    {
        if (isIHspaMode())
        {
            if (FlagManager.isApplicationAddressesSupported())
            {
                collectApplicationAddrInformation();
            }
            collectIubIpSubNodeInformation();
        }
        if (isIpSecurityUsed())
        {
            collectIpsecuritySubNodeInformation();
        }

        if (isAtmIuPsIurTermDefined())
        {
            collectTrdeSubNodeInformation();
            collectIuPsIurTermSubNodeInformation();
            collectAtmIfacesSubNodeInformation();
            collectDcnOspfSubNodeInformation();
        }
        // In IHSPA mode AA terminations are collected even when none are defined, unlike
        // getCommissioningParameters(), which requires them to be defined.
        if (isAaTermDefined() || isIHspaMode())
        {
            collectTrdeSubNodeInformation();
            collectAaTermSubNodeInformation();
            collectAtmIfacesSubNodeInformation();
        }

        collectDcnIpRoutingSubNodeInformation();
    }

    /** Collect TRS Information when FHA is not used
    */
    private void collectNoFhaInformation()
    {
        if (!isAllIp())
        {
            collectTrdeSubNodeInformation();
            collectIubTermSubNodeInformation();
            collectAtmIfacesSubNodeInformation();
            collectDcnOspfSubNodeInformation();
            collectDcnIpRoutingSubNodeInformation();
        }
        // ATM over Ethernet is collected here without checking that an Ethernet interface is in
        // use.
        if (isAtmOverEthernet() && !isFthaUnit())
        {
            collectAtmOverEthernetSubNodeInformation();
        }
        if (isDualIp())
        {
            collectIpIfacesSubNodeInformation();
            if (FlagManager.isApplicationAddressesSupported())
            {
                collectApplicationAddrInformation();
            }
            collectDualIpSubNodeInformation();
        }
        if (isAllIp())
        {
            collectIpIfacesSubNodeInformation();
            if (FlagManager.isApplicationAddressesSupported())
            {
                collectApplicationAddrInformation();
            }
            collectIubIpSubNodeInformation();
            if (FlagManager.isCesOverPsnSupported())
            {
                collectCesOverPsnSubNodeInformation();
            }
        }
        if (isIpSecurityUsed())
        {
            collectIpsecuritySubNodeInformation();
        }
    }

    /** Collect SEM Site information.
    * Specific data methods called from here.
    */
    private void collectSemSiteConfiguration()
    {
        updateGeneralSitePropertiesLeaf();
        // The SEM site leaf goes under the fixed "Site_Properties" id, which is then recorded as
        // added.
        addChildToService("Site_Properties",mySemSiteLeaf);
        notifyService(0, "Site_Properties");
    }

    /** Collect information for TRS Site Subnode.
    */
    private void collectTrsSiteSubNodeInformation()
    {
        updatePhysicalLeaf();
        updateIubTerminationsLeaf();
        updateTrsSiteLeaf();
        // Add leafs under TRS Site node
        for (int i = 1; i <= 2; i++)
        {
            // Leafs may be missing.
            if (myLeafs[i] != null)
            {
                addChildToService(myTrsSiteSubTitleNode.getId(), myLeafs[i]);
            }
            // Data-available is sent on every pass of the loop, also for a missing leaf, so the
            // panel is marked available even when empty.
            notifyService(0, myTrsSiteSubTitleNode.getId());
        }
    }

    /** Collect information for Security Subnode.
    */
    private void collectSecuritySubNodeInformation()
    {
        updateSecurityLeaf();
        // Slot 5 is passed without a null check; updateSecurityLeaf() is expected to fill it.
        addChildToService(mySecuritySubTitleNode.getId(), myLeafs[5]);
        notifyService(0, mySecuritySubTitleNode.getId());
    }

    /** Collect information for Physical Subnode.
    */
    private void collectPhysicalSubNodeInformation()
    {
        updatePhysicalLeaf();
        for (int i = PHYSICAL_UNIT_LEAF[0]; i <= 24; i++)
        {
            if (myLeafs[i] != null)
            {
                addChildToService(myPhysicalSubTitleNode.getId(), myLeafs[i]);
            }
            // Sent once per slot from 10 to 24, so the physical panel gets fifteen available
            // notices.
            notifyService(0, myPhysicalSubTitleNode.getId());
        }
    }

    /** Collect information for TRDE Subnode.
    */
    private void collectTrdeSubNodeInformation()
    {
        updateTrdeLeaf();
        addChildToService(myTrdeSubTitleNode.getId(), myLeafs[120]);
        notifyService(0, myTrdeSubTitleNode.getId());
    }

    /** Collect information for IuB Terminations Subnode.
    */
    private void collectIubTermSubNodeInformation()
    {
        updateIubTerminationsLeaf();
        addChildToService(myIubTermSubTitleNode.getId(), myLeafs[130]);
        notifyService(0, myIubTermSubTitleNode.getId());
    }

    /** Collect information for IuPS-IuR FHA Terminations Subnode.
    */
    private void collectIuPsIurTermSubNodeInformation()
    {
        updateIuPsIurTerminationsLeaf();
        addChildToService(myIuPsIurTermSubTitleNode.getId(), myLeafs[140]);
        notifyService(0, myIuPsIurTermSubTitleNode.getId());
    }

    /** Collect information for AA Terminations Subnode.
    */
    private void collectAaTermSubNodeInformation()
    {
        updateAaTerminationsLeaf();
        addChildToService(myAaTermSubTitleNode.getId(), myLeafs[145]);
        notifyService(0, myAaTermSubTitleNode.getId());
    }

    /** Collect information for ATM Interfaces Subnode.
    */
    private void collectAtmIfacesSubNodeInformation()
    {
        updateAtmIfacesLeaf();
        addChildToService(myAtmIfacesSubTitleNode.getId(), myLeafs[150]);
        notifyService(0, myAtmIfacesSubTitleNode.getId());
    }
}
