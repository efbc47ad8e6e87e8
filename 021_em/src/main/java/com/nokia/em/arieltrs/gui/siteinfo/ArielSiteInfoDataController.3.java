package com.nokia.em.arieltrs.gui.siteinfo;
import com.nokia.em.arieltrs.gui.main.CommissioningStateListener;
import com.nokia.em.arieltrs.gui.main.EmMainControlImpl;
import com.nokia.em.bts.trs.gui.main.FlagManager;
import com.nokia.em.bts.trs.gui.properties.ControlBase;
import com.nokia.em.bts.trs.model.ModelRoot;
import com.nokia.em.bts.trs.model.RefreshOperation;
import com.nokia.em.bts.trs.model.dcn.DcnModelGroup;
import com.nokia.em.bts.trs.model.hw.HwModelGroup;
import com.nokia.em.bts.trs.util.ModelHelper;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.frameworks.progress.PProgressListener;
import com.nokia.em.poseidon.gui.treeview.PTableLeafNode;
import com.nokia.em.poseidon.gui.treeview.PTitleNode;
import com.nokia.em.sitemgr.services.siteinfo.AppSpecificNode;
import com.nokia.em.sitemgr.services.siteinfo.SiteInfoDataCollector;
import com.nokia.em.sitemgr.services.siteinfo.SiteInfoDataHandler;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;

import org.apache.log4j.Logger;

/**
 * Controller of the TRS site information trees.
 */
public class ArielSiteInfoDataController extends ControlBase implements SiteInfoDataController,
PProgressListener, PropertyChangeListener, SiteInfoDataCollector, CommissioningStateListener
{

  //Number of TRS leafs on site information tree
  private static final int TRS_LEAF_COUNT = 190;

  private PTableLeafNode[] myLeafs = new PTableLeafNode[TRS_LEAF_COUNT];

  //Title nodes of the TRS parameters tree
  private AppSpecificNode myTrsParamsTitleNode;
  private AppSpecificNode myTrsSiteSubTitleNode;
  private AppSpecificNode mySecuritySubTitleNode;
  private AppSpecificNode myPhysicalSubTitleNode;
  private AppSpecificNode myTrsAddrQosSubTitleNode;
  private AppSpecificNode myQosSubTitleNode;
  private AppSpecificNode myAoeSubTitleNode;
  private AppSpecificNode myIpIfacesSubTitleNode;
  private AppSpecificNode myApplicationAddrSubTitleNode;
  private AppSpecificNode myDualIpSubTitleNode;
  private AppSpecificNode myAllIpSubTitleNode;
  private AppSpecificNode myTopSubTitleNode;
  private AppSpecificNode myIpSecuritySubTitleNode;
  private AppSpecificNode mySynchSubTitleNode;
  private AppSpecificNode myCesOverPsnSubTitleNode;
  private AppSpecificNode myBtsIpRoutingSubTitleNode;
  private AppSpecificNode myTrdeSubTitleNode;
  private AppSpecificNode myIubTermSubTitleNode;
  private AppSpecificNode myIuPsIurTermSubTitleNode;
  private AppSpecificNode myAaTermSubTitleNode;
  private AppSpecificNode myAtmIfacesSubTitleNode;
  private AppSpecificNode myDcnOspfIfacesSubTitleNode;
  private AppSpecificNode myDcnIpRoutingSubTitleNode;
  private AppSpecificNode myIpFilteringSubTitleNode;

  //Title nodes of the TRS commissioning tree
  private PTitleNode myCommisTrsTitleNode;
  private PTitleNode myCommisTrsSiteSubTitleNode;
  private PTitleNode myCommisSecuritySubTitleNode;
  private PTitleNode myCommisPhysicalSubTitleNode;
  private PTitleNode myCommisIhspaParametersSubTitleNode;
  private PTitleNode myCommisTrsAddrQosSubTitleNode;
  private PTitleNode myCommisAoeSubTitleNode;
  private PTitleNode myCommisIpIfacesSubTitleNode;
  private PTitleNode myCommisApplicationAddrSubTitleNode;
  private PTitleNode myCommisDualIpSubTitleNode;
  private PTitleNode myCommisAllIpSubTitleNode;
  private PTitleNode myCommisTopSubTitleNode;
  private PTitleNode myCommisIpSecuritySubTitleNode;
  private PTitleNode myCommisSynchSubTitleNode;
  private PTitleNode myCommisCesOverPsnSubTitleNode;
  private PTitleNode myCommisBtsRoutingSubTitleNode;
  private PTitleNode myCommisTrdeSubTitleNode;
  private PTitleNode myCommisIubTermSubTitleNode;
  private PTitleNode myCommisIuPsIurTermSubTitleNode;
  private PTitleNode myCommisAaTermSubTitleNode;
  private PTitleNode myCommisAtmIfacesSubTitleNode;
  private PTitleNode myCommisDcnOspfIfacesSubTitleNode;
  private PTitleNode myCommisDcnRoutingTitleNode;
  private PTitleNode myCommisIpFilteringSubTitleNode;

  /**
   * Reference to the EmMainControl.
   */
  private EmMainControlImpl myMainControl;

  /**
   * Model root class.
   */
  private ModelRoot myModelRoot;

  private RefreshOperation myRefreshOperation;
  private SiteInfoDataHandler mySiteInfoService;
  private boolean myIsCommission;
  private int myNumberOfRefreshOperations;
  private PTableLeafNode mySemSiteLeaf;
  private ResourceBundle myResourceBundle;

  private ArrayList<String> myTrsIds = new ArrayList<String>();
  private ArrayList<String> myTitlesOfAddedPanels = new ArrayList<String>();

  private DcnModelGroup myDcnGroup;
  private HwModelGroup myHwGroup;

  private boolean myIsCollectInfoCalled = false;
  private boolean myIsEthIfaceInUse = false;


  /**
   * Builds the title nodes of the TRS commissioning tree.
   */
  private void initTrsCommissionTree() {

    myDcnGroup = (DcnModelGroup) myModelRoot.getModelGroup(DcnModelGroup.class);
    myHwGroup = (HwModelGroup) myModelRoot.getModelGroup(HwModelGroup.class);
    // This must run before the ATM over Ethernet, TOP and BTS IP routing checks, because they read
    // myIsEthIfaceInUse.
    updateIsEthIfacesInUse();

    //Commissioning part for TRS site
    myCommisTrsTitleNode = new PTitleNode(myResourceBundle.getString("SiteInfo.CwTrsCommissioningParams_Text"), true, 0, null);

    //Site properties
    myCommisTrsSiteSubTitleNode = new PTitleNode(myResourceBundle.getString("SiteInfo.SiteProperties_Text"), true, 1, null);
    myCommisTrsTitleNode.addChild(myCommisTrsSiteSubTitleNode);

    //IHSPA parameters
    if (isIHspaMode() && isIhspaParametersEnabled()) {
      myCommisIhspaParametersSubTitleNode = new PTitleNode(myResourceBundle.getString("SiteInfo.IhspaParametersTitle_Text"), true, 1, null);
      myCommisTrsTitleNode.addChild(myCommisIhspaParametersSubTitleNode);
    }

    //Security settings
    myCommisSecuritySubTitleNode = new PTitleNode(myResourceBundle.getString("SiteInfo.SecurityTitle_Text"), true, 1, null);
    myCommisTrsTitleNode.addChild(myCommisSecuritySubTitleNode);

    //Physical Layer Conf
    myCommisPhysicalSubTitleNode = new PTitleNode(myResourceBundle.getString("SiteInfo.PhysicalLayerConfTitle_Text"), true, 1, null);
    myCommisTrsTitleNode.addChild(myCommisPhysicalSubTitleNode);

    // Without a DCN model group the tree keeps only the site, security and physical nodes, plus
    // the IHSPA node when in IHSPA mode. Every later sub-title field stays null, which is why
    // deleteLeafs() reaches those fields through the removeChildren(...) helper.
    if (null == myDcnGroup) {
      return;
    }

    //IHSPA parameters
    if (!isIHspaMode() && isIhspaParametersEnabled()) {
      myCommisIhspaParametersSubTitleNode = new PTitleNode(myResourceBundle.getString("SiteInfo.IhspaParametersTitle_Text"), true, 1, null);  
      myCommisTrsTitleNode.addChild(myCommisIhspaParametersSubTitleNode);
    }

    if (isRouterAddrAndQosUsed()) {

      //Addresses and QoS configuration
      if ((isAtmOverEthernet() || isIHspaMode())) {
        myCommisTrsAddrQosSubTitleNode = new PTitleNode(myResourceBundle.getString("SiteInfo.TrsAddrQosTitle_Text"), true, 1, null);
        myCommisTrsTitleNode.addChild(myCommisTrsAddrQosSubTitleNode);
      } else {
        myCommisTrsAddrQosSubTitleNode = new PTitleNode(myResourceBundle.getString("SiteInfo.QosTitle_Text"), true, 1, null);
        myCommisTrsTitleNode.addChild(myCommisTrsAddrQosSubTitleNode);
      }

    }

    //ATM over Ethernet
    if (!isFhaUsed() && !isAllIp() && isAtmOverEthernet() && true == myIsEthIfaceInUse && false == isFthaUnit()) {
      myCommisAoeSubTitleNode = new PTitleNode(myResourceBundle.getString("SiteInfo.AtmOverEthernetTitle_Text"), true, 1, null);
      myCommisTrsTitleNode.addChild(myCommisAoeSubTitleNode);
    }

    //IP interfaces (table)
    if (!isFhaUsed() && !isAtmOverEthernet() && !isIHspaMode()) {
      myCommisIpIfacesSubTitleNode = new PTitleNode(myResourceBundle.getString("SiteInfo.IpInterfacesTitle_Text"), true, 1, null);
      myCommisTrsTitleNode.addChild(myCommisIpIfacesSubTitleNode);
    }

    //IP Application addresses
    if (FlagManager.isApplicationAddressesSupported()) {
      if (!isAtmOverEthernet() && !isFhaUsed()) {
        myCommisApplicationAddrSubTitleNode = new PTitleNode(myResourceBundle.getString("SiteInfo.ApplicationAddrTitle_Text"), true, 1, null);
        myCommisTrsTitleNode.addChild(myCommisApplicationAddrSubTitleNode);
      }
    }

    //Dual IP Iub
    if (!isFhaUsed() && isDualIp()) {
      myCommisDualIpSubTitleNode = new PTitleNode(myResourceBundle.getString("SiteInfo.DualIpTitle_Text"), true, 1, null);
      myCommisTrsTitleNode.addChild(myCommisDualIpSubTitleNode);
    }

    //CES over PSN: shown for CESoPSN supported HW unit types when not in IHSPA mode
    if (FlagManager.isCesOverPsnSupported() && isAllIp()) {
      // CES over PSN needs the feature flag, an All-IP site, a supported HW unit and a mode other
      // than IHSPA.
      if (ModelHelper.isCesSupportedUnit(myHwGroup, myDcnGroup) && !isIHspaMode()) {
        myCommisCesOverPsnSubTitleNode = new PTitleNode(myResourceBundle.getString("SiteInfo.CesOverPsnTitle_Text"), true, 1, null);
        myCommisTrsTitleNode.addChild(myCommisCesOverPsnSubTitleNode);
      }
    }

    //All IP TRS
    if (!isFhaUsed() && isAllIp()) {
      myCommisAllIpSubTitleNode = new PTitleNode(myResourceBundle.getString("SiteInfo.IubIpTitle_Text"), true, 1, null);
      myCommisTrsTitleNode.addChild(myCommisAllIpSubTitleNode);
    }

    //Time over PTP (TOP)
    if ((!isAtmOverEthernet() && !isIHspaMode()) || false != myIsEthIfaceInUse) {
      if (isTopSupported()) {
        myCommisTopSubTitleNode = new PTitleNode(myResourceBundle.getString("SiteInfo.TopTitle_Text"), true, 1, null);
        myCommisTrsTitleNode.addChild(myCommisTopSubTitleNode);
      }
    }

    //IP Security Network Management Settings
    if (isIpSecurityUsed()) {

      myCommisIpSecuritySubTitleNode = new PTitleNode(myResourceBundle.getString("SiteInfo.IpSecurityTitle_Text"), true, 1, null);
      myCommisTrsTitleNode.addChild(myCommisIpSecuritySubTitleNode);
    }

    //Synchronization
    myCommisSynchSubTitleNode = new PTitleNode(myResourceBundle.getString("SiteInfo.SynchronizationTitle_Text"), true, 1, null);
    myCommisTrsTitleNode.addChild(myCommisSynchSubTitleNode);

    //BTS IP Routing, skipped for FTHA units
    if (((!isFhaUsed())
        || (isFhaUsed() && isTopSupported())) && (!isAtmOverEthernet() || false != myIsEthIfaceInUse)) {
      if (!isFthaUnit()) {
        myCommisBtsRoutingSubTitleNode = new PTitleNode(myResourceBundle.getString("SiteInfo.BtsIpRoutingTitle_Text"), true, 1, null);
        myCommisTrsTitleNode.addChild(myCommisBtsRoutingSubTitleNode);
      }
    }

    //TRDE
    if ((!isAllIp() && ((!isFhaUsed())
        || (isFhaUsed() && isAtmIuPsIurTermDefined())))
        || ((isFhaUsed() || isIHspaMode()) && isAaTermDefined())) {
      myCommisTrdeSubTitleNode = new PTitleNode(myResourceBundle.getString("SiteInfo.TrdeTitle_Text"), true, 1, null);
      myCommisTrsTitleNode.addChild(myCommisTrdeSubTitleNode);
    }


    if (!isAllIp() && (!isFhaUsed())) {
      //Iub termination
      myCommisIubTermSubTitleNode = new PTitleNode(myResourceBundle.getString("SiteInfo.IubTermTitle_Text"), true, 1, null);
      myCommisTrsTitleNode.addChild(myCommisIubTermSubTitleNode);
    }

    if (isFhaUsed() && isAtmIuPsIurTermDefined()) {
      //IuPS/Iur termination
      myCommisIuPsIurTermSubTitleNode = new PTitleNode(myResourceBundle.getString("SiteInfo.IuPsIurTermTitle_Text"), true, 1, null);
      myCommisTrsTitleNode.addChild(myCommisIuPsIurTermSubTitleNode);
    }

    //AA termination
    if ((isFhaUsed() || isIHspaMode()) && isAaTermDefined()) {
      myCommisAaTermSubTitleNode = new PTitleNode(myResourceBundle.getString("SiteInfo.AaTermTitle_Text"), true, 1, null);
      myCommisTrsTitleNode.addChild(myCommisAaTermSubTitleNode);
    }


    // This condition must stay identical to the TRDE condition above, so that the TRDE and ATM
    // interfaces nodes always appear together.
    if ((!isAllIp() && ((!isFhaUsed()) || (isFhaUsed() && isAtmIuPsIurTermDefined())))
        || ((isFhaUsed() || isIHspaMode()) && isAaTermDefined())) {
      //ATM interfaces
      myCommisAtmIfacesSubTitleNode = new PTitleNode(myResourceBundle.getString("SiteInfo.AtmIfacesTitle_Text"), true, 1, null);
      myCommisTrsTitleNode.addChild(myCommisAtmIfacesSubTitleNode);
    }

    if (!isAllIp() && (!isFhaUsed() || (isFhaUsed() && isAtmIuPsIurTermDefined()))) {
      //DCN OSPF Interfaces
      myCommisDcnOspfIfacesSubTitleNode = new PTitleNode(myResourceBundle.getString("SiteInfo.DcnOspfIfacesTitle_Text"), true, 1, null);
      myCommisTrsTitleNode.addChild(myCommisDcnOspfIfacesSubTitleNode);
    }

    // DCN IP routing depends only on the site not being All-IP. FHA does not affect it.
    if (!isAllIp()) {
      //DCN IP Routing
      myCommisDcnRoutingTitleNode = new PTitleNode(myResourceBundle.getString("SiteInfo.DcnIpRoutingTitle_Text"), true, 1, null);
      myCommisTrsTitleNode.addChild(myCommisDcnRoutingTitleNode);
    }

    //IP Filtering is shown always
    myCommisIpFilteringSubTitleNode = new PTitleNode(myResourceBundle.getString("SiteInfo.IpFilteringTitle_Text"), true, 1, null);
    myCommisTrsTitleNode.addChild(myCommisIpFilteringSubTitleNode);


    Logger.getLogger(getClass()).debug("Commission Configuration Initialized ; SiteInfoDataController.initTrsCommissionTree()");

  }

  /**
   * Uninitialize controller. Do not call any other methods after this method is called.
   */
  @Override
  public void destroy() {

    Logger.getLogger(getClass()).debug("TRS Site Information Uninitializing ; SiteInfoDataController.destroy()");
    //Remove the commissioning state change listener and clear
    if ((null != this.myMainControl) && (null != this.myMainControl.getCommissioningStateNotifier())) {
      this.myMainControl.getCommissioningStateNotifier().removeCommissioningStateListener(this);
    }
    // clear() must run before deleteNodes(). deleteLeafs() only empties the sub-title nodes while
    // the title node fields are still set, and deleteNodes() nulls those fields, so reversing the
    // order would skip removing the leaf panels.
    this.clear();
    //Delete system and application specific nodes.
    deleteNodes();

    if (this.myTitlesOfAddedPanels != null) {
      myTitlesOfAddedPanels.clear();
    }

    if (this.myTrsIds != null) {
      myTrsIds.clear();
    }

    // Nulling these after clear() releases the model and service references. After this call only
    // clear() and destroy() stay callable without null errors.
    myTitlesOfAddedPanels = null;
    myTrsIds = null;
    myResourceBundle = null;
    myModelRoot = null;
    mySiteInfoService = null;
    mySemSiteLeaf = null;
    myDcnGroup = null;
    myHwGroup = null;
    myMainControl = null;
    myIsCommission = false;

    myIsCollectInfoCalled = false;

  }

  /**
   * Clear all pending data from this object. After clear is called all requests made before this
   * operation are not valid.
   */
  @Override
  public void clear() {
    // Dropping the refresh operation and zeroing the counter makes results of requests issued
    // before clear() no longer count.
    myRefreshOperation = null;
    myNumberOfRefreshOperations = 0;

    // The lists are null-checked because destroy() sets them to null, so a later clear() does not
    // throw.
    if (this.myTitlesOfAddedPanels != null) {
      myTitlesOfAddedPanels.clear();
    }

    if (this.myTrsIds != null) {
      myTrsIds.clear();
    }

    deleteLeafs();
  }


  /**
   * Removes nodes.
   */
  private void deleteNodes() {
    // If a node refuses removeChildren(), the error is logged and the title references are still
    // nulled below.
    try {
      if (null != myTrsParamsTitleNode) {
        myTrsParamsTitleNode.removeChildren();
      }

      if (null != myCommisTrsTitleNode) {
        myCommisTrsTitleNode.removeChildren();
      }
    } catch (UnsupportedOperationException e) {
      Logger.getLogger(getClass()).error("Couldnt remove trs children from the tree", e);
    }
    myTrsParamsTitleNode = null;

    myCommisTrsTitleNode = null;
  }

  /**
   * Removes all site info data panels under the nodes in update tree.
   */
  private void deleteLeafs() {
    try {
      if (null != myTrsParamsTitleNode) {
        // These three nodes are used without null checks, so they must be set whenever
        // myTrsParamsTitleNode is set.
        myTrsSiteSubTitleNode.removeChildren();
        mySecuritySubTitleNode.removeChildren();
        myPhysicalSubTitleNode.removeChildren();
        removeChildren(myTrsAddrQosSubTitleNode);
        removeChildren(myQosSubTitleNode);
        removeChildren(myAoeSubTitleNode);
        removeChildren(myIpIfacesSubTitleNode);
        removeChildren(myApplicationAddrSubTitleNode);
        removeChildren(myDualIpSubTitleNode);
        removeChildren(myAllIpSubTitleNode);
        removeChildren(myTopSubTitleNode);
        removeChildren(myIpSecuritySubTitleNode);
        removeChildren(mySynchSubTitleNode);
        removeChildren(myCesOverPsnSubTitleNode);
        removeChildren(myBtsIpRoutingSubTitleNode);
        removeChildren(myTrdeSubTitleNode);
        removeChildren(myIubTermSubTitleNode);
        removeChildren(myIuPsIurTermSubTitleNode);
        removeChildren(myAaTermSubTitleNode);
        removeChildren(myAtmIfacesSubTitleNode);
        removeChildren(myDcnOspfIfacesSubTitleNode);
        removeChildren(myDcnIpRoutingSubTitleNode);
        removeChildren(myIpFilteringSubTitleNode);
      }

      if (null != myCommisTrsTitleNode) {
        // These three commissioning nodes are called without null checks. That holds only because
        // initTrsCommissionTree() creates them before its early return, whenever it creates the
        // title node.
        myCommisTrsSiteSubTitleNode.removeChildren();
        myCommisSecuritySubTitleNode.removeChildren();
        myCommisPhysicalSubTitleNode.removeChildren();
        removeChildren(myCommisIhspaParametersSubTitleNode);
        removeChildren(myCommisTrsAddrQosSubTitleNode);
        removeChildren(myCommisAoeSubTitleNode);
        removeChildren(myCommisIpIfacesSubTitleNode);
        removeChildren(myCommisApplicationAddrSubTitleNode);
        removeChildren(myCommisDualIpSubTitleNode);
        removeChildren(myCommisAllIpSubTitleNode);
        removeChildren(myCommisTopSubTitleNode);
        removeChildren(myCommisIpSecuritySubTitleNode);
        removeChildren(myCommisSynchSubTitleNode);
        removeChildren(myCommisCesOverPsnSubTitleNode);
        removeChildren(myCommisBtsRoutingSubTitleNode);
        removeChildren(myCommisTrdeSubTitleNode);
        removeChildren(myCommisIubTermSubTitleNode);
        removeChildren(myCommisIuPsIurTermSubTitleNode);
        removeChildren(myCommisAaTermSubTitleNode);
        removeChildren(myCommisAtmIfacesSubTitleNode);
        removeChildren(myCommisDcnOspfIfacesSubTitleNode);
        removeChildren(myCommisDcnRoutingTitleNode);
        removeChildren(myCommisIpFilteringSubTitleNode);
      }

      // Slots are nulled in place, so the array keeps its TRS_LEAF_COUNT length (190) for reuse.
      for (int i = 0; i < myLeafs.length; i++) {
        myLeafs[i] = null;
      }

      mySemSiteLeaf = null;

    } catch (UnsupportedOperationException e) {
      Logger.getLogger(getClass()).error("Couldnt remove old children from the tree", e);
    }
  }

}
