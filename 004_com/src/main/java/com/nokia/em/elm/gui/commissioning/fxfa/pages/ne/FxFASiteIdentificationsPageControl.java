/*
 * Builds the Site Identifications commissioning page. prepareSettingsModel loads eight items of
 * the NE identifications managed object and places them under an NE unit node in two categories,
 * Identifications and Installation. The install date and time items are kept in local variables.
 * After they are added to the list, they get the current PC date and time as their values and are
 * wrapped by date and time format dependencies. getHelpID names the help topic for the page.
 */
package com.nokia.em.elm.gui.commissioning.fxfa.pages.ne;

import com.nokia.em.elm.gui.commissioning.CommissioningMainControl;
import com.nokia.em.elm.gui.commissioning.ConfigurationPageControl;
import com.nokia.em.elm.gui.commissioning.treeview.CategoryTreeNode;
import com.nokia.em.elm.gui.commissioning.treeview.ItemsTreeNode;
import com.nokia.em.elm.gui.commissioning.treeview.SettingsModel;
import com.nokia.em.elm.gui.commissioning.treeview.UnitTreeNode;
import com.nokia.em.elm.model.cm.cfgitem.CfgItem;
import com.nokia.em.elm.model.cm.cfgitem.CfgString;
import com.nokia.em.elm.model.cm.dependency.DateFieldFormatDependency;
import com.nokia.em.elm.model.cm.dependency.TimeFieldFormatDependency;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class FxFASiteIdentificationsPageControl extends ConfigurationPageControl {

  private static final String BTSFIU_MO_NEIDENTIFICATIONS = "BTSFIU_NE_Identifications";

  private static final String BTSFIU_ITEM_EQUIPMENTNAME = "EQUIPNAME";
  private static final String BTSFIU_ITEM_GROUPNAME = "GROUPNAME";
  private static final String BTSFIU_ITEM_SITENAME = "SITENAME";
  private static final String BTSFIU_ITEM_SITELOCATION = "SITELOCATION";
  private static final String BTSFIU_ITEM_INSTALLER = "INSTALLER";
  private static final String BTSFIU_ITEM_INSTALLDATE = "INSTALLDATE";
  private static final String BTSFIU_ITEM_INSTALLTIME = "INSTALLTIME";
  private static final String BTSFIU_ITEM_NOTES = "NOTES";

  public FxFASiteIdentificationsPageControl(CommissioningMainControl mainControl) {
    super(mainControl, "Site Identifications", "Configure properties of the Network Element", "SiteId");
  }

  @Override
  protected SettingsModel prepareSettingsModel() {
    // Each category gets exactly one ItemsTreeNode, because CategoryTreeNode rejects a second
    // child and any other node type.
    SettingsModel settingsModel = new SettingsModel();

    String UNITID_NE = "NE";
    UnitTreeNode neNode = new UnitTreeNode(UNITID_NE, "Network element");
    settingsModel.addUnitNode(neNode);

    CategoryTreeNode identificationsCategory = new CategoryTreeNode("Identifications");
    neNode.addChild(identificationsCategory);

    {
      // List order sets display order: equipment name, group name, site name, then site location.
      List<CfgItem> cfgItems = new ArrayList<CfgItem>();
      cfgItems.add(loadCfgItem(UNITID_NE, BTSFIU_MO_NEIDENTIFICATIONS, BTSFIU_ITEM_EQUIPMENTNAME));
      cfgItems.add(loadCfgItem(UNITID_NE, BTSFIU_MO_NEIDENTIFICATIONS, BTSFIU_ITEM_GROUPNAME));
      cfgItems.add(loadCfgItem(UNITID_NE, BTSFIU_MO_NEIDENTIFICATIONS, BTSFIU_ITEM_SITENAME));
      cfgItems.add(loadCfgItem(UNITID_NE, BTSFIU_MO_NEIDENTIFICATIONS, BTSFIU_ITEM_SITELOCATION));
      ItemsTreeNode identificationsItemsNode = new ItemsTreeNode(cfgItems);
      identificationsCategory.addChild(identificationsItemsNode);
    }

    CategoryTreeNode installationCategory = new CategoryTreeNode("Installation");
    neNode.addChild(installationCategory);

    {
      List<CfgItem> cfgItems = new ArrayList<CfgItem>();

      // Have to prefetch these in order to be able to convert the item to a date dependency.
      CfgItem installer = loadCfgItem(UNITID_NE, BTSFIU_MO_NEIDENTIFICATIONS, BTSFIU_ITEM_INSTALLER);
      CfgItem installDate = loadCfgItem(UNITID_NE, BTSFIU_MO_NEIDENTIFICATIONS, BTSFIU_ITEM_INSTALLDATE);
      CfgItem installTime = loadCfgItem(UNITID_NE, BTSFIU_MO_NEIDENTIFICATIONS, BTSFIU_ITEM_INSTALLTIME);
      CfgItem notes = loadCfgItem(UNITID_NE, BTSFIU_MO_NEIDENTIFICATIONS, BTSFIU_ITEM_NOTES);

      // These are the same objects held in the locals, so the value changes made below also show
      // in this node.
      cfgItems.add(installer);
      cfgItems.add(installDate);
      cfgItems.add(installTime);
      cfgItems.add(notes);
      ItemsTreeNode installationItemsNode = new ItemsTreeNode(cfgItems);
      installationCategory.addChild(installationItemsNode);

      {
        // One Date instance is formatted for both fields, so the date and the time come from the
        // same instant.
        Date currentDate = Calendar.getInstance().getTime();
        // The defaults are formatted with the format accessors that the dependency classes expose,
        // so the text set here matches the format those classes are built around.
        String defaultDateValue = DateFieldFormatDependency.getDateFormat().format(currentDate);
        String defaultTimeValue = TimeFieldFormatDependency.getTimeFormat().format(currentDate);
        installDate.setValueAsString(defaultDateValue);
        installTime.setValueAsString(defaultTimeValue);
        // The casts require the loaded INSTALLDATE and INSTALLTIME items to be CfgString; any
        // other type throws ClassCastException here. The new objects are not stored, and they are
        // built after each default value is already set.
        new DateFieldFormatDependency((CfgString) installDate);
        new TimeFieldFormatDependency((CfgString) installTime);
      }
    }
    return settingsModel;
  }

  public String getHelpID() {
    return "Help.CommWizard.FxFA.NE.SiteId";
  }

}
