/*
 * Defines the commissioning page for the network element's time settings. The constructor passes a
 * title, a description and a page id to the base page control. createPageView supplies a
 * TimeManagementPageView, which shows the PC clock. prepareSettingsModel builds a one-branch
 * settings tree holding the single utcFromPC item of the NTP managed object.
 */
package com.nokia.em.elm.gui.commissioning.fxfa.pages.ne;

import com.nokia.em.elm.gui.commissioning.CommissioningMainControl;
import com.nokia.em.elm.gui.commissioning.CommissioningPageView;
import com.nokia.em.elm.gui.commissioning.ConfigurationPageControl;
import com.nokia.em.elm.gui.commissioning.treeview.CategoryTreeNode;
import com.nokia.em.elm.gui.commissioning.treeview.ItemsTreeNode;
import com.nokia.em.elm.gui.commissioning.treeview.SettingsModel;
import com.nokia.em.elm.gui.commissioning.treeview.UnitTreeNode;
import com.nokia.em.elm.model.cm.cfgitem.CfgItem;

import java.util.ArrayList;
import java.util.List;

public class EpsilonTimeManagementPageControl extends ConfigurationPageControl {

  private static final String BTSFIU_MO_DCN_NTP = "BTSFIU_NE_Dcn_NTP_Epsilon";
  private static final String BTSFIU_ITEM_UTCFROMPC = "utcFromPC";

  public EpsilonTimeManagementPageControl(CommissioningMainControl mainControl) {
    super(mainControl, "Time Management", "Configure time settings of the Network Element", "epsilonTime");
  }

  @Override
  protected CommissioningPageView createPageView() {
    return new TimeManagementPageView(this, "Configure time settings of the Network Element");
  }

  @Override
  protected SettingsModel prepareSettingsModel() {
    return prepareSettingsModel_BTSFIU();
  }

  /**
   * Builds the tree NE unit, then the "Time configuration" category, then one items node. The
   * category accepts only a single ItemsTreeNode, so every item for it must go into this one list.
   */
  private SettingsModel prepareSettingsModel_BTSFIU() {
    SettingsModel settingsModel = new SettingsModel();

    String UNITID_NE = "NE";
    UnitTreeNode neNode = new UnitTreeNode(UNITID_NE, "Network element");
    settingsModel.addUnitNode(neNode);

    CategoryTreeNode ipHostCategory = new CategoryTreeNode("Time configuration");
    neNode.addChild(ipHostCategory);
    {
      List<CfgItem> cfgItems = new ArrayList<CfgItem>();
      // loadCfgItem takes the unit id, the managed-object id and the item id, in that order.
      cfgItems.add(loadCfgItem(UNITID_NE, BTSFIU_MO_DCN_NTP, BTSFIU_ITEM_UTCFROMPC));
      ItemsTreeNode ipHostNode = new ItemsTreeNode(cfgItems);
      ipHostCategory.addChild(ipHostNode);
    }
    return settingsModel;
  }

  public String getHelpID() {
    return "Help.CommWizard.FIFA.NE.TimeManagement";
  }

}
