/*
 * Keeps a list of commissioning items for antenna-line devices, and keeps each item's cell
 * selection, hardware unit, connected hardware, type key and config item in step with the antenna
 * settings held by the selector model. syncSettings attaches the items, hands them to the row
 * source and, when the list is not empty, builds four Swing combo models through initSelectors.
 * Each combo writes the user's choice back into the current item through a ChoiceBinding inner
 * class. The binding then recomputes ordinals, sharing and duplicate flags and refills the
 * dependent combos. The selected index is the shared cursor that getCurrentItem and every binding
 * read, and the selector model must be set before any of these run. Changes in the observed
 * commissioning models arrive through update, which re-syncs or purges items, and subclasses
 * supply the four bound limits that isAcceptable checks.
 */
package com.nokia.em.bts.common.commissioning.model;

import com.nokia.em.bts.common.btsproperties.BtsProperty;
import com.nokia.em.bts.common.commissioning.model.mdinitializer.ModelInitializer;
import com.nokia.em.bts.common.commissioning.model.validator.Validator;
import com.nokia.em.bts.common.commissioning.model.validator.ValidatorLocator;
import com.nokia.em.bts.common.dialog.DialogListener;
import com.nokia.em.bts.common.factory.FeatureFlags;
import com.nokia.em.bts.common.hwmodel.AbstractSiteModel;
import com.nokia.em.bts.common.hwmodel.AntennaParams;
import com.nokia.em.bts.common.hwmodel.CabinetModel;
import com.nokia.em.bts.common.hwmodel.HardwareConstants;
import com.nokia.em.bts.common.hwmodel.HardwareSpec;
import com.nokia.em.bts.common.hwmodel.HardwareUnit;
import com.nokia.em.bts.common.util.ui.ListItem;
import com.nokia.em.bts.coreasset.configuration.ConfigNode;
import com.nokia.em.bts.coreasset.configuration.ConfigNodeImpl;
import com.nokia.em.poseidon.gui.treeview.TreeNode2;
import com.nokia.em.sitemgr.services.commission.CommissionContext;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;
import java.util.Set;

import javax.swing.ComboBoxModel;

/**
 * MHA settings.
 */
public abstract class AISGMHASettingsModel extends ALDSettingsModel implements Observer, DialogListener
{
   /**
    * Package-private so SettingsRowSource can read it directly; setItems replaces the whole list
    * object rather than copying into it.
    */
   List<CommissioningItem> m_items = new ArrayList<CommissioningItem>();
   private ALSModel m_selectorModel;
   /**
    * Index into m_items of the current item; setters do not check it against the list size, and
    * getCurrentItem treats a negative value as no selection.
    */
   private int m_nSelectedIndex;
   /**
    * The four combo fields stay null until initSelectors runs, which is why refreshHardwareModel
    * and refreshConnectedModel return early while their combo is missing.
    */
   private ComboModel m_unitModel;
   private ComboModel m_hardwareModel;
   private ComboModel m_connectedModel;
   private ComboModel m_configItemModel;
   private CellModel2 m_rowSource;
   private List<ListItem<String>> m_typeItems;
   /**
    * Static and shared by every instance; it is read only when initSelectors builds the config
    * combo, so replacing it afterwards does not change combos that already exist.
    */
   private static List<ListItem<String>> s_extraChoices = new ArrayList<>();

   /**
    * Table of message keys, property keys and type keys decoded once at class load; the code
    * refers to its entries only by index.
    */
   private static final String[] STRINGS = decodeAll(new String[] {
      "", "", "", "", "", "", "",
      "", "", "", "", "", "", "",
      "", "", "", "", "", "", "",
      "", "", "", "", "", "", "",
      "", "", "", "", "", "", "",
      "", "", "", "", "", "", ""
   }, 67, 50, 46, 23, 83);

   /**
    * Two type keys used by the cell binding: the second when the new cell has no candidate
    * hardware, the first otherwise.
    */
   private static final String[] CELL_BINDING_STRINGS = decodeAll(new String[] { "", "" }, 112, 22, 28, 27, 44);

   /**
    * Type key the hardware binding sets when a hardware choice leaves the item with no candidate
    * hardware.
    */
   private static final String HARDWARE_BINDING_STRING = decodeAll(new String[] { "" }, 47, 125, 122, 40, 43)[0];

   /**
    * Reverses the XOR masking of an encoded string table.
    */
   private static String[] decodeAll(String[] encoded, int k0, int k1, int k2, int k3, int k4)
   {
      // Character positions cycle through the five keys, so position 7 uses k2 because 7 % 5 is 2;
      // XOR is its own inverse, so the same keys that masked a string restore it.
      String[] decoded = new String[encoded.length];
      for (int n = 0; n < encoded.length; n++)
      {
         char[] chars = encoded[n].toCharArray();
         for (int i = 0; i < chars.length; i++)
         {
            int mask;
            switch (i % 5)
            {
               case 0:
                  mask = k0;
                  break;
               case 1:
                  mask = k1;
                  break;
               case 2:
                  mask = k2;
                  break;
               case 3:
                  mask = k3;
                  break;
               default:
                  mask = k4;
                  break;
            }
            chars[i] = (char) (chars[i] ^ mask);
         }
         // Interned, so equal decoded strings share one instance.
         decoded[n] = new String(chars).intern();
      }
      return decoded;
   }

   public AISGMHASettingsModel(BaseCommissioningModel baseModel, ModuleController controller,
      ModelInitializer modelInitializer)
   {
      super(baseModel, controller, modelInitializer);
      // The models fetched here for STRINGS[31] and STRINGS[32] are not null-checked; only the
      // optional model for STRINGS[33], observed only while the feature flag is off, is.
      getCommissioningModel().getModel(STRINGS[31]).addObserver(this);
      if (!FeatureFlags.isEnabled())
      {
         ModuleView smm = getCommissioningModel().getModel(STRINGS[33]);
         if (smm != null)
         {
            smm.addObserver(this);
         }
      }
      getCommissioningModel().getModel(STRINGS[32]).addObserver(this);
      // The row source exists before any items are set, and the selection starts at the first row.
      initRowSource();
      m_nSelectedIndex = 0;

      initTypeItems();
   }

   private void initRowSource()
   {
      m_rowSource = new SettingsRowSource(this);
   }

   public CellModel2 getRowSource()
   {
      return m_rowSource;
   }

   public List<CommissioningItem> getItems()
   {
      return m_items;
   }

   public int getSelectedIndex()
   {
      return m_nSelectedIndex;
   }

   public void setSelectedIndex(int index)
   {
      // The index is stored without a bounds check, then both dependent combos are refilled for
      // the new current item before listeners hear of the change.
      m_nSelectedIndex = index;
      refreshConnectedModel();
      refreshHardwareModel();
      notifyItemChanged(m_nSelectedIndex);
   }

   public void setItems(List<CommissioningItem> items)
   {
      // Keeps the caller's list itself, adds a placeholder item only when the list is empty and
      // the site is not commissionable, then sorts in place by the items' natural order without
      // adjusting the selected index.
      m_items = items;
      if (m_items.size() == 0 && !getCommissioningModel().isCommissionable())
      {
         m_items.add(createEmptyItem());
      }
      Collections.sort(m_items);

   }

   /**
    * Recomputes the ordinal and the enabled state of every item.
    */
   public void updateItemStates()
   {
      // Counts items per antenna parameter set so that items of type STRINGS[22] sharing the same
      // parameters are numbered in list order; three such items get ordinals 1, 2 and 3.
      Map<AntennaParams, Integer> map = new HashMap<>();

      for (CommissioningItem item : getItems())
      {
         HardwareUnit unit = item.getHardwareUnit();
         // Because && binds tighter than ||, an item is disabled with ordinal -1 when it lacks a
         // cell selection or a hardware unit, or when its type is not STRINGS[21] and it has no
         // connected hardware.
         if (item.getCellSelection() == null || unit == null
            || !item.getTypeKey().equals(STRINGS[21]) && item.getConnectedHardware() == null)
         {
            item.setOrdinal(-1);
            item.getCellSettings().setEnabled(false);
            continue;
         }

         if (item.getTypeKey().equals(STRINGS[22]))
         {
            AntennaParams ap = unit.getAntennaParams();

            if (!map.containsKey(ap))
            {
               map.put(ap, 1);
            }
            else
            {
               map.put(ap, map.get(ap) + 1);
            }

            item.setOrdinal(map.get(ap));
            item.getCellSettings().setEnabled(true);
            continue;
         }

         // Other items take the index of their connected hardware; an item of type STRINGS[21]
         // without connected hardware matches neither branch and keeps its previous ordinal and
         // enabled state.
         if (item.getConnectedHardware() != null)
         {
            item.setOrdinal(item.getConnectedHardware().getIndex());
            item.getCellSettings().setEnabled(true);
         }
      }
   }

   public void removeItem(CommissioningItem item)
   {
      // Detaches the item from every antenna settings entry and drops its connection before its
      // cell is removed from the editable site cabinet and the item leaves the list.
      detachFromSettings(item);
      item.setConnectedHardware((HardwareUnit) null);

      CabinetModel cab = Flags2.getEditableSiteModel(AbstractSiteModel.class, STRINGS[14])
         .getCabinet();
      cab.removeCell(item.getCellSettings());

      m_items.remove(item);
      item.detachFrom(this);
      item.setHardwareUnit((HardwareUnit) null);

      item.setPrimaryLabel("");
      item.setSecondaryLabel("");

      // Unlike setItems, this adds a placeholder whenever the last item goes, whatever the
      // commissionable state, so the list never ends up empty here.
      if (m_items.size() == 0)
      {
         m_items.add(createEmptyItem());
      }
   }

   public void addNewItem()
  {
    // Expects a current item to exist; a configured current item causes a new item with a default
    // spec to be appended and selected, otherwise the unconfigured current item is reused and
    // reset.
    if (getCurrentItem().isConfigured() && getItems().size() != 0)
     {
       CommissioningItem item = new CommissioningItem(true);
       item.attachTo(this);

       item.setSpec(createDefaultSpec());

       getItems().add(item);
       setSelectedIndex(getItems().size() - 1);
     }
     else
     {
       CommissioningItem item = getCurrentItem();
       item.attachTo(this);
       item.resetState();
     }

     // The item's cell settings are selected and also registered as a hardware spec in the
     // cabinet.
     getCurrentItem().getCellSettings().setSelected(true);
     registerHardwareSpec(getCurrentItem().getCellSettings());

    // The type key depends on whether any antenna settings hardware is available: STRINGS[20] if
    // so, STRINGS[19] otherwise.
    getCurrentItem().setTypeKey(isSettingsAvailable() ? STRINGS[20] :
                                             STRINGS[19]);
     notifyItemChanged(getCurrentItem());
   }

   public boolean hasUnconfiguredItem()
   {
     // An item counts only when it is unconfigured and also carries ordinal -1, the value
     // updateItemStates and applyHardware assign to items without usable hardware.
     for (CommissioningItem item : m_items)
     {
       if (!item.isConfigured() && item.getOrdinal() == -1)
       {
         return true;
       }
     }

      return false;
   }

   public void registerHardwareSpec(HardwareSpec spec)
   {
      CabinetModel cab = Flags2.getEditableSiteModel(AbstractSiteModel.class, STRINGS[8]).getCabinet();
      // A null spec, or one whose code the cabinet already knows, is ignored, so each code is
      // added at most once.
      if (spec != null && cab.findSpec(spec.getCode()) == null)
      {
         cab.addSpec(spec);
      }
   }

   public void removeSelectedItem()
   {
      // Does nothing without a selection or items; the removed item is still the one passed to
      // listeners at the end.
      if (m_nSelectedIndex >= 0 && m_items.size() > 0)
      {
         CommissioningItem current = getCurrentItem();
         removeItem(current);
         // With four items and index 3 selected, the list drops to three and 3 >= 2 moves the
         // index to 2; with index 1 selected, 1 >= 2 is false and index 1 now points at the item
         // that followed the removed one.
         if (m_items.size() == 1)
         {
            m_nSelectedIndex = 0;
         }
         else
         {
            m_nSelectedIndex = (m_nSelectedIndex >= m_items.size() - 1) ? m_nSelectedIndex - 1 : m_nSelectedIndex;
         }
         updateItemStates();
         refreshConnectedModel();
         refreshItems();
         notifyItemChanged(current);
      }
   }

   private CommissioningItem createEmptyItem()
   {
      // The placeholder gets a default spec but, unlike items made by addNewItem, is not attached
      // to this model.
      CommissioningItem item = new CommissioningItem(false);
      item.setSpec(createDefaultSpec());
      return item;
   }

   public HardwareSpec createDefaultSpec()
   {
      // Builds a config node of the default hardware type with the STRINGS[38] property set to the
      // text of true, and lets the editable site cabinet create the spec from it.
      ConfigNode node = new ConfigNodeImpl(HardwareConstants.DEFAULT_TYPE, "", -1);
      String val = String.valueOf(true);
      node.setValue(STRINGS[38], val);
      CabinetModel cab = Flags2.getEditableSiteModel(AbstractSiteModel.class,
         STRINGS[39]).getCabinet();
      HardwareSpec spec = cab.createSpec(node, true);
      return spec;
   }

   private void initSelectors()
   {
      // The unit, hardware and config combos get true as their second argument only when the site
      // is not commissionable, while the connected combo always gets true.
      m_unitModel = new ComboModel(new CellSelectionBinding(), !getCommissioningModel().isCommissionable());
      m_hardwareModel = new ComboModel(new HardwareSelectionBinding(), !getCommissioningModel().isCommissionable());
      m_connectedModel = new ComboModel(new ConnectedHardwareBinding(), true);
      List<ListItem> cfgs = new ArrayList<ListItem>();
      // The config combo starts with the empty entry followed by the extra choices current at this
      // moment.
      cfgs.add(ComboModel.EMPTY_ITEM);
      cfgs.addAll(s_extraChoices);
      m_configItemModel = new ComboModel(new ConfigurationItemBinding(), !getCommissioningModel().isCommissionable(), cfgs);

      // The onInitialize hook runs before any combo is filled and onModelsReady after all of them
      // are, with the unit combo filled last.
      onInitialize();
      refreshConnectedModel();
      refreshHardwareModel();

      refreshUnitModel();
      onModelsReady();

   }

   public ComboBoxModel getUnitModel()
   {
      return m_unitModel;
   }

  private void refreshUnitModel()
  {
    // A commissionable site gets an empty unit list; otherwise the empty entry comes first,
    // followed by the usable unit choices.
    List<ListItem> items = new ArrayList<ListItem>();

    if (!getCommissioningModel().isCommissionable())
    {
       items.add(ComboModel.EMPTY_ITEM);
       items.addAll(getUnitChoices());
    }

    m_unitModel.setItems(items);
  }

  /**
   * Retrieves selectable cells.
   *
   * @return Returns selectable cells.
   */
  public List<ListItem> getUnitChoices()
  {
    List<ListItem> usableChoices = new ArrayList<ListItem>();

    // Each selector choice's text is used as the property name; the property's STRINGS[37] value
    // must equal STRINGS[35] for the choice to be kept.
    for (ListItem choice : m_selectorModel.getChoices())
    {
      String unitType = choice.toString();

      BtsProperty property = findPropertyByName(unitType);

      //
      // If property is not null, we can base the cell selection on loaded properties
      //
      if (property != null)
      {
        String sType = property.getValue(STRINGS[37]);

        if (STRINGS[35].equals(sType))
        {
          usableChoices.add(choice);
        }
      }
      else
      {
        //
        // If property is null, we must hard code which cell selections are acceptable
        //
        if (unitType.equals(STRINGS[34]) || unitType.equals(STRINGS[36]))
        {
          usableChoices.add(choice);
        }
      }
    }
    return usableChoices;
  }

   public ComboBoxModel getHardwareModel()
   {
      return m_hardwareModel;
   }

   public void refreshHardwareModel()
   {
      if (m_hardwareModel == null)
      {
         return;
      }

      // For a non-commissionable site the list holds the empty entry plus every site hardware unit
      // for which the selector model reports no matching antenna; a commissionable site lists only
      // the configured current item's own unit.
      List items = new ArrayList();

      if (!getCommissioningModel().isCommissionable())
      {
         items.add(ComboModel.EMPTY_ITEM);

         for (HardwareUnit hwu : getAllSiteHardware())
         {
            if (m_selectorModel.hasMatchingAntenna(hwu))
            {
               continue;
            }
            items.add(hwu);
         }
      }
      else
      {
         if (getCurrentItem() != null && getCurrentItem().isConfigured())
         {
            items.add(getCurrentItem().getHardwareUnit());
         }
      }

      m_hardwareModel.setItems(items);
   }

   private int countItemsFor(HardwareUnit itemType)
   {
      int count = 0;
      for (CommissioningItem item : m_items)
      {
         HardwareUnit m = item.getHardwareUnit();
         // The argument's equals is called, so it must not be null; items without a unit never
         // match.
         if (itemType.equals(m))
         {
            count++;
         }
      }

      return count;
   }

   public List<ListItem<String>> getTypeItems()
   {
      return m_typeItems;
   }

   private void initTypeItems()
   {
      // Three type entries, each pairing a type key with the message looked up for its own message
      // key.
      m_typeItems = new LinkedList<ListItem<String>>();
      m_typeItems.add(new ListItem<String>(STRINGS[3],
         Messages.get(STRINGS[2])));
      m_typeItems.add(new ListItem<String>(STRINGS[5],
         Messages.get(STRINGS[4])));
      m_typeItems.add(new ListItem<String>(STRINGS[1],
         Messages.get(STRINGS[0])));
   }

   public void setCurrentTypeKey(String type)
   {
      setItemType(type, getCurrentItem());
   }

   public void setItemType(String type, CommissioningItem commissioningItem)
   {
      // A repeated type is a no-op; the type is dereferenced, so it must not be null.
      if (type.equals(commissioningItem.getTypeKey()))
      {
         return;
      }

      // Captured before the type changes; only an item that had connected hardware is detached
      // from its settings, and the connection itself is left in place here.
      boolean bHadSelection = commissioningItem.getConnectedHardware() != null;
      commissioningItem.setTypeKey(type);

      if (bHadSelection)
      {
        detachFromSettings(commissioningItem);
      }

      updateItemStates();
      refreshConnectedModel();
      refreshState();
   }

   public ComboBoxModel getConnectedModel()
   {
      return m_connectedModel;
   }

   public void refreshConnectedModel()
   {
      if (m_connectedModel != null)
      {
         // The empty entry always comes first; with no current item, getCandidateHardware returns
         // an empty list and only that entry remains.
         List items = new ArrayList();
         items.add(ComboModel.EMPTY_ITEM);
         items.addAll(getCandidateHardware(getCurrentItem()));
         m_connectedModel.setItems(items);
      }
   }

   public List<HardwareUnit> getCandidateHardware(CommissioningItem commissioningItem)
   {
      List<HardwareUnit> hwus = new ArrayList<HardwareUnit>();

      if (commissioningItem == null)
      {
         return hwus;
      }

      // A settings entry's hardware is a candidate when the item accepts it, the entry holds no
      // items or already holds this one, it has no non-default selection, the item has a cell
      // selection, and the item's values fit the hardware's limits.
      for (AntennaSettings settings : m_selectorModel.getSettingsList())
      {
         HardwareUnit hu = settings.getHardwareModel();

         // If list is empty then all items can be accepted.
         if ((commissioningItem.acceptsHardware(hu))
            && (settings.getItems().isEmpty() || settings.getItems().contains(commissioningItem))
            && !settings.hasNonDefaultSelection() && commissioningItem.getCellSelection() != null
            && isAcceptable(hu, commissioningItem))
         {
            hwus.add(hu);
         }
      }

      return hwus;
   }

   public boolean isAcceptable(HardwareUnit hu, CommissioningItem commissioningItem)
   {
      boolean bPrimaryInBounds = false;
      boolean bSecondaryInBounds = false;
      boolean bLowerInBounds = false;
      boolean bUpperInBounds = false;

      try
      {
         Double primaryLimit = getPrimaryLimit(hu);
         Double secondaryLimit = getSecondaryLimit(hu);
         Double lowerLimit = getLowerLimit(hu);
         Double upperLimit = getUpperLimit(hu);

         Double primaryValue = commissioningItem.getCellSettings().getPrimaryValue();
         Double secondaryValue = commissioningItem.getCellSettings().getSecondaryValue();
         Double lowerValue = commissioningItem.getCellSettings().getLowerValue();
         Double upperValue = commissioningItem.getCellSettings().getUpperValue();

         // Primary acts as a lower bound and secondary as an upper bound, and both are waived when
         // the hardware is not editable; with primary limit 2.0 and value 1.5 an editable unit
         // fails while a non-editable one passes.
         if (!hu.isEditable() || primaryValue == null || primaryLimit == null || primaryValue >= primaryLimit)
         {
            bPrimaryInBounds = true;
         }
         if (!hu.isEditable() || secondaryValue == null || secondaryLimit == null || secondaryValue <= secondaryLimit)
         {
            bSecondaryInBounds = true;
         }
         // Lower and upper bounds apply whatever the editable state, and every check passes when
         // its value or limit is null.
         if (lowerValue == null || lowerLimit == null || lowerValue >= lowerLimit)
         {
            bLowerInBounds = true;
         }
         if (upperValue == null || upperLimit == null || upperValue <= upperLimit)
         {
            bUpperInBounds = true;
         }
      }
      catch (Exception e)
      {
         // Any exception thrown while reading limits or values is logged at debug level and makes
         // the hardware unacceptable.
         log.debug(getClass().getName() + STRINGS[40], e);
         return false;
      }

      return bPrimaryInBounds && bSecondaryInBounds && bLowerInBounds && bUpperInBounds;
   }

   /**
    * This is the method used to get the primary value limit of the hardware.
    *
    * @param hu - The hardware for which we want to be able to obtain the limit.
    * @return - Returns the primary limit of the hardware.
    */
   public abstract Double getPrimaryLimit(HardwareUnit hu);

   /**
    * This is the method used to get the secondary value limit of the hardware.
    *
    * @param hu - The hardware for which we want to be able to obtain the limit.
    * @return - Returns the secondary limit of the hardware.
    */
   public abstract Double getSecondaryLimit(HardwareUnit hu);

   /**
    * This is the method used to get the lower value limit of the hardware.
    *
    * @param hu - The hardware for which we want to be able to obtain the limit.
    * @return - Returns the lower limit of the hardware.
    */
   public abstract Double getLowerLimit(HardwareUnit hu);

   /**
    * This is the method used to get the upper value limit of the hardware.
    *
    * @param hu - The hardware for which we want to be able to obtain the limit.
    * @return - Returns the upper limit of the hardware.
    */
   public abstract Double getUpperLimit(HardwareUnit hu);

   /**
    * Checks if MHA Settings is available or not.
    * 
    * @return Returns true if MHA settings is available, otherwise false.
    */
   public boolean isSettingsAvailable()
   {
      // Starts true when the selector holds no settings at all; otherwise it is true only if some
      // settings entry's hardware is available, so two entries with unavailable hardware give
      // false.
      boolean bHasSettings = m_selectorModel.getSettingsList().size() == 0;
      for (AntennaSettings set : m_selectorModel.getSettingsList())
      {
         HardwareUnit hu = set.getHardwareModel();
         if (hu.isAvailable())
         {
            bHasSettings = true;
            break;
         }
      }

      return bHasSettings;
   }

   private class ConnectedHardwareBinding implements ChoiceBinding
   {
      @Override
      public Object getValue()
      {
         // Reads and writes always go to whichever item is current when the combo calls in.
         return getCurrentItem().getConnectedHardware();
      }

      @Override
      public void setValue(Object value)
      {
         applyHardware(getCurrentItem(), (HardwareUnit) value);
         onRefresh();
         notifyItemChanged(getCurrentItem());
      }

   }

   public void applyHardware(CommissioningItem commissioningItem, HardwareUnit hardwareUnit)
   {
      // Detaching from every settings entry first means the item is re-added below only to the
      // entries that match the new hardware.
      detachFromSettings(commissioningItem);

      // The ordinal follows the hardware index except for items of type STRINGS[25].
      if (!commissioningItem.getTypeKey().equals(STRINGS[25])
         && hardwareUnit != null && commissioningItem.getOrdinal() != hardwareUnit.getIndex())
      {
         commissioningItem.setOrdinal(hardwareUnit.getIndex());
      }


      // Items of type STRINGS[29] keep their connected hardware unchanged; all others have any
      // existing link cleared and then take the new unit, which may be null.
      if (!commissioningItem.getTypeKey().equals(STRINGS[29]))
      {
         if (commissioningItem.getConnectedHardware() != null)
         {
            commissioningItem.setConnectedHardware((HardwareUnit) null);
         }
         commissioningItem.setConnectedHardware(hardwareUnit);
      }

      // A null unit clears the item: unless its type is STRINGS[27], its cell is disabled and its
      // ordinal set to -1, and the method returns before any settings membership or re-check of
      // other items.
      if (hardwareUnit == null)
      {
         if (!commissioningItem.getTypeKey().equals(STRINGS[27]))
         {
            if (commissioningItem.getCellSettings() != null)
            {
               commissioningItem.getCellSettings().setEnabled(false);
               commissioningItem.setOrdinal(-1);
            }
         }

         return;
      }

      commissioningItem.getCellSettings().setEnabled(true);

      // Except for type STRINGS[23], the item joins each settings entry whose hardware name equals
      // the unit's key, which claims that entry so other items no longer see its hardware as a
      // candidate.
      if (!commissioningItem.getTypeKey().equals(STRINGS[23]))
      {
         for (AntennaSettings settings : m_selectorModel.getSettingsList())
         {

            if (settings.getHardwareName().equals(hardwareUnit.getKey()))
            {
               log.debug(commissioningItem.toString() + STRINGS[24]
                  + hardwareUnit.getLabel());
               settings.addItem(commissioningItem);
            }
         }
      }

      if (getItems() == null)
      {
         return;
      }

      //
      // Items left without candidate hardware get their type reset
      //
      for (CommissioningItem item : getItems())
      {

         // skip this item and read-only ones
         if (item.equals(commissioningItem) || item.getCellSettings().isReadOnly()
            || item.getTypeKey().equals(STRINGS[26]))
         {
            continue;
         }

         // Claiming an entry can leave another item that still has a hardware unit with no
         // candidates; such items are switched to type STRINGS[28].
         if (getCandidateHardware(item).size() == 0 && item.getHardwareUnit() != null)
         {
            setItemType(STRINGS[28], item);
         }

      }

   }

   public ComboBoxModel getConfigItemModel()
   {
      return m_configItemModel;
   }

   public static void setExtraChoices(List<ListItem<String>> extraChoices)
   {
      // Takes effect only for config combos built by later initSelectors calls.
      AISGMHASettingsModel.s_extraChoices = extraChoices;
   }

   private class ConfigurationItemBinding implements ChoiceBinding
   {
      @Override
      public Object getValue()
      {
         return getCurrentItem().getConfigItem();
      }

      @Override
      public void setValue(Object value)
      {
         boolean bChanged = false;
         ListItem cfg = (ListItem) value;
         ListItem curr = getCurrentItem().getConfigItem();

         // A change is a null-to-value move, a value-to-null move, or two unequal values; choosing
         // the same value again does nothing.
         if (curr == null && cfg != null || curr != null && cfg == null || cfg != null && !cfg.equals(curr))
         {
            bChanged = true;
         }

         if (bChanged)
         {
            // On a change the item refreshes its config item, then sharing and duplicate flags are
            // recomputed before the onRefresh hook runs.
            getCurrentItem().setConfigItem(cfg);
            getCurrentItem().refreshConfigItem();
            refreshItems();
            onRefresh();
         }
      }
   }

   public void setSelectorModel(ALSModel selectorModel)
   {
      // Must be set before syncSettings, getCandidateHardware, isSettingsAvailable or any removal
      // runs, since they use the selector model without a null check.
      this.m_selectorModel = selectorModel;
   }

   public void syncSettings() 
   {
      for (CommissioningItem item : m_items)
      {
         item.attachTo(this);
         
         // When no settings hardware is available, every item with cell settings gets type
         // STRINGS[16], except items already of type STRINGS[17].
         if (!isSettingsAvailable())
         {
           if (item.getCellSettings() != null && !item.getTypeKey().equals(STRINGS[17]))
           {
             item.setTypeKey(STRINGS[16]);
           }
         }
      }

      refreshItems();

      if (m_items.size() == 0 && !getCommissioningModel().isCommissionable())
      {
         m_items.add(createEmptyItem());
      }
      log.debug(STRINGS[15] + m_items.size());
      // The row source receives the same list object, so later edits to m_items show in its rows.
      m_rowSource.setItems(m_items);
      // When the list stays empty, as it can on a commissionable site, the combos are not built
      // and stay null.
      if (m_items.size() > 0)
      {
         initSelectors();
      }
      setChanged();
   }

   /**
    * This is the only way to obtain the currently selected item.
    * 
    * @return the current item
    */
   public CommissioningItem getCurrentItem()
   {
      // Returns null for a negative index or an empty list; an index at or past the end is not
      // checked here and makes List.get throw.
      return m_nSelectedIndex >= 0 && m_items.size() != 0 ? m_items.get(m_nSelectedIndex) : null;
   }

   void onSourceChanged(Observable source)
   {
      // The full unit set is read from the model at STRINGS[30] up front, though only the LCRModel
      // branch uses it.
      Set<HardwareUnit> hardware = ((LCRModel) getCommissioningModel().getModel(STRINGS[30])).getAllUnits();
      if (m_items != null && m_items.size() > 0)
      {
         for (CommissioningItem i : m_items)
         {
            HardwareUnit m = i.getHardwareUnit();
            HardwareUnit row = i.getConnectedHardware();

            if (source instanceof HWConfigurationModel)
            {
               // After a hardware configuration change, an item whose own unit is exclusive or
               // single loses both its connection and its unit, while one whose connected unit is
               // exclusive or single loses only the connection.
               if (m != null && (UnitTypes.isExclusive(m.getAntennaParams()) || UnitTypes.isSingle(m.getAntennaParams())))
               {
                  applyHardware(i, null);
                  i.setHardwareUnit((HardwareUnit) null);
               }

               if (row != null && (UnitTypes.isExclusive(row.getAntennaParams()) || UnitTypes.isSingle(row.getAntennaParams())))
               {
                  applyHardware(i, null);
               }
            }
            else if (source instanceof LCRModel && row != null)
            {
               // After an LCRModel change, a connection is dropped when its unit is no longer
               // among all the units.
               if (!hardware.contains(row))
               {
                  applyHardware(i, null);
               }
            }
         }
      }
   }

   public void applyConfigProperty(CommissioningItem i)
   {
      if (i.getCellSelection() != null)
      {
         // The property is looked up by the text of the cell selection's value; without a cell
         // selection the item's property is cleared.
         i.setBtsProperty(findPropertyByName(i.getCellSelection().getValue().toString()));
      }
      else
      {
         i.setBtsProperty((BtsProperty)null);
      }
   }

   protected void autoAssign()
   {
      for (CommissioningItem item : m_items)
      {
         HardwareUnit myHw = item.getHardwareUnit();
         HardwareUnit rowHw = item.getConnectedHardware();
         // skip items which have connections defined already
         if (myHw == null || rowHw != null || item.getConfigItem() == null)
         {
            continue;
         }

         // skip items of the excluded type
         if (item.getTypeKey().equals(STRINGS[11]))
         {
            continue;
         }

         // assignableHwUnits counts items, this one included, on the same unit whose values fit
         // its limits, and configs starts at 1 for this item and grows for each same-sector,
         // same-carrier peer with a different config; a peer with a missing or equal config resets
         // the count to 0 and stops the scan.
         CommissioningItem partnerItem = null;
         int assignableHwUnits = 0;
         int configs = 1;
         // An empty label is compared as empty text.
         String sector = !item.getSectorLabel().isEmpty() ? item.getSectorLabel().getText() : "";
         String carrier = !item.getCarrierLabel().isEmpty() ? item.getCarrierLabel().getText() : "";

         // make a clone
         List<CommissioningItem> tempList = new ArrayList<>(m_items);

         for (CommissioningItem other : tempList)
         {
            if (myHw.equals(other.getHardwareUnit()) && isAcceptable(myHw, other))
            {
               assignableHwUnits++;
               if (item.equals(other) || !sector.equals(other.getSectorLabel().getText()) || !carrier.equals(
                  other.getCarrierLabel().getText()))
               {
                  continue;
               }

               // an item with a missing or the same configuration prevents the assignment
               if (other.getConfigItem() == null || other.getConfigItem().getValue() == null
                  || ((String) item.getConfigItem().getValue()).equals(other.getConfigItem().getValue()))
               {
                  assignableHwUnits = 0;
                  break;
               }

               // A peer whose config value is STRINGS[12] becomes the partner used by the
               // STRINGS[10] case below.
               if (STRINGS[12].equals(other.getConfigItem().getValue()))
               {
                  partnerItem = other;
               }
               configs++;
            }
         }

         // With exactly one fitting item on a unit that has children, an item configured as
         // STRINGS[13] takes that unit if it is still a candidate.
         if (assignableHwUnits == 1 && myHw.getChildren().size() >= 1
            && STRINGS[13].equals(item.getConfigItem().getValue())
            && getCandidateHardware(item).contains(myHw))
         {
            applyHardware(item, myHw);
         }
         else if (assignableHwUnits == 2 && configs == 2 && myHw.getChildren().size() >= 1)
         {
            if (STRINGS[9].equals(item.getConfigItem().getValue())
               && getCandidateHardware(item).contains(myHw))
            {
               applyHardware(item, myHw);
            }
            else if (STRINGS[10].equals(item.getConfigItem().getValue()) && partnerItem != null)
            {
               List<HardwareUnit> children = getDescendants(myHw);
               HardwareUnit partnerHw = partnerItem.getConnectedHardware();
               HardwareUnit otherHw = null;
               if (partnerHw == null || partnerHw != null && partnerHw.equals(myHw))
               {
                  if (children.size() == 2)
                  {
                     otherHw = findOtherItem(children, myHw);
                  }
                  if (otherHw != null && !isHardwareInUse(otherHw) && getCandidateHardware(item).contains(otherHw))
                  {
                     applyHardware(item, otherHw);
                  }
               }
            }
         }
      }

      // refresh all
      refreshConnectedModel();
   }

   protected boolean isHardwareInUse(HardwareUnit hw)
   {
      for (CommissioningItem item : m_items)
      {
         // Only items' own hardware units are checked, not their connected hardware.
         HardwareUnit candidate = item.getHardwareUnit();
         if (candidate != null && candidate.equals(hw))
         {
            return true;
         }
      }

      return false;
   }

   protected void validateItems()
   {
      if (m_items == null || m_items.size() <= 0)
      {
         return;
      }

      for (CommissioningItem item : m_items)
      {
         // Any connection that no longer passes isAcceptable is dropped through applyHardware,
         // which also disables the item's cell unless its type exempts it.
         HardwareUnit tvac = item.getConnectedHardware();
         if (tvac != null && !isAcceptable(tvac, item))
         {
            applyHardware(item, null);
         }
      }
   }

   private void detachFromSettings(CommissioningItem commissioningItem)
   {
      // Removes the item from every settings entry, releasing any claim it held on their hardware.
      for (AntennaSettings aiSettings : m_selectorModel.getSettingsList())
      {
         aiSettings.removeItem(commissioningItem);
      }
   }

   private void syncUnitsFromLcr()
   {
      // The model at STRINGS[6] is cast without a check, and while it is flagged no items are
      // touched.
      ALMModel lcr = (ALMModel) getCommissioningModel().getModel(STRINGS[6]);

      // nothing to do while the model is flagged
      if (lcr.isFlagged())
      {
         return;
      }

      List<HardwareUnit> riList = ((LCRModel) getCommissioningModel().getModel(STRINGS[7])).getCandidateHwUnits();
      boolean bSiteHw = getAllSiteHardware().size() > 0;
      for (HardwareUnit diff : riList)
      {
         // Iterates over a copy because removeItem changes m_items and can add a placeholder.
         for (CommissioningItem item : new ArrayList<CommissioningItem>(getItems()))
         {
            HardwareUnit hu = item.getHardwareUnit();
            // Since && binds tighter than ||, an item is removed when its unit equals a candidate
            // unit that is not both primary and secondary, or whenever the site has no hardware at
            // all; each removal resets the selection to 0.
            if ((!diff.isPrimaryUnit() || !diff.isSecondaryUnit()) && diff.equals(hu) || !bSiteHw)
            {
               removeItem(item);
               m_nSelectedIndex = 0;
               notifyItemChanged(item);
            }
         }
      }
   }

   /**
    * Empty hooks for subclasses: onInitialize runs before the combos are filled, onModelsReady
    * after initSelectors and selection changes, onAfterUpdate after a hardware choice, and
    * onRefresh after binding writes.
    */
   protected void onInitialize()
   {
   }

   protected void onModelsReady()
   {
   }

   @Override
   public void onClear()
   {
   }

   @Override
   public void onSelectionChanged(Object changedItem)
   {
      // Both dependent combos are refilled before the hook and the change notice, so listeners see
      // up-to-date choices.
      refreshConnectedModel();
      refreshHardwareModel();

      onModelsReady();
      notifyItemChanged(changedItem);
      setChanged();
   }

   protected void onAfterUpdate()
   {

   }

   public void onCommitted()
   {
   }

   public int getTotalCount()
   {
      int count = 0;
      if (m_items != null)
      {
         for (CommissioningItem item : m_items)
         {
             // Adds both parts of every item's tally, so tallies of (2, 1) and (0, 3) give 6; with
             // no list the count is 0.
             count += item.getTally().getFirst();
             count += item.getTally().getSecond();
         }
      }
      return count;
   }

   @Override
   protected Validator createValidator(String company)
   {
      // The company argument is not used; the validator is looked up by this class alone.
      return ValidatorLocator.getInstance().getValidator(AISGMHASettingsModel.class);
   }

   /*
    * Refreshes the sharing and duplicate flags of all items.
    */
   public void refreshItems()
   {
      for (CommissioningItem item : getItems())
      {
         HardwareUnit hardware = item.getHardwareUnit();
         // Items without a unit, or alone on theirs, are neither active nor locked; items sharing
         // a unit get both flags from isShareable, and the duplicate flag is recomputed for every
         // item.
         if (hardware == null || countItemsFor(hardware) <= 1)
         {
            item.setActive(false);
            item.setLocked(false);
         }
         else
         {
            item.setActive(isShareable(item));
            item.setLocked(isShareable(item));
         }
       
         item.setDuplicate(hasDuplicate(item));
      }
   }
   
   public void refreshDuplicateFlags()
   {
      // Recomputes only the duplicate flag, leaving the active and locked flags as they are.
      for (CommissioningItem item : m_items)
      {
         if (hasDuplicate(item))
         {
            item.setDuplicate(true);
         }
         else
         {
            item.setDuplicate(false);
         }
      }
   }
   
   private boolean hasDuplicate(CommissioningItem item)
   {
      boolean bFound = false;
      HardwareUnit hu = item.getHardwareUnit();
      for (CommissioningItem other : m_items)
      {
         // Only other items on the same non-null unit are compared; an item without a unit is
         // never a duplicate.
         if (hu == null || !hu.equals(other.getHardwareUnit()) || other.equals(item))
         {
            continue;
         }

         // count the fields in which both items differ
         int nMatchAt = 0;
         if (!other.getSectorLabel().getText().equals(item.getSectorLabel().getText()))
         {
            nMatchAt++;
         }
         if (!other.getCarrierLabel().getText().equals(item.getCarrierLabel().getText()))
         {
            nMatchAt++;
         }
         if (other.getConfigItem() == null || item.getConfigItem() == null)
         {
            nMatchAt++;
         }
         else
         {
            if (!other.getConfigItem().equals(item.getConfigItem()))
            {
               nMatchAt++;
            }
         }

         if (nMatchAt == 0)
         {
            bFound = true;
            break;
         }
      }
      return bFound;
   }

   private boolean isShareable(CommissioningItem item)
   {
      HardwareUnit hardware = item.getHardwareUnit();
      if (hardware != null)
      {
         // Two items on one unit are shareable only when their configs are equal; three or more
         // always are, and an item without a unit never is.
         if (countItemsFor(hardware) == 2)
         {
            return hasSameConfig(item);
         }
         else
         {
            return true;
         }
      }
      return false;
   }

   private boolean hasSameConfig(CommissioningItem item)
   {
      boolean bFound = false;
      HardwareUnit hu = item.getHardwareUnit();
      for (CommissioningItem other : m_items)
      {
         // Needs a non-null unit on the item, which isShareable checks first; null configs never
         // match.
         if (hu.equals(other.getHardwareUnit()) && !other.equals(item) && other.getConfigItem() != null && item.getConfigItem() != null
            && other.getConfigItem().equals(item.getConfigItem()))
         {
            bFound = true;
            break;
         }
      }
      return bFound;
   }

   public boolean hasPendingCell()
   {
      for (CommissioningItem item : m_items)
      {
         // True as soon as any item's cell is active; every item is expected to have cell
         // settings.
         if (item.getCellSettings().isCellActive())
         {
            return true;
         }
      }

      return false;
   }

   /**
    * Reacts to changes of the observed models.
    */
   @Override
   public void update(Observable o, Object arg)
   {
      if (o instanceof ALMModel)
      {
         // An ALMModel with pending changes re-syncs the items from the unit list, refills the
         // combos and recomputes states, then returns without reaching the concurrent-mode purge.
         if (((ALMModel) o).hasPendingChanges())
         {
            syncUnitsFromLcr();
            refreshHardwareModel();
            refreshConnectedModel();
            updateItemStates();
            notifyItemChanged(this);
            return;
         }
      }

      if (o instanceof ConcurrentModeSettingsModel)
      {
         List<CommissioningItem> purgeList = new ArrayList<>();
         for (CommissioningItem aiItem : getItems())
         {
            HardwareUnit hu = aiItem.getHardwareUnit();
            // Items without hardware, or whose antenna parameters are still in use, are kept; the
            // rest are collected first so removal does not change the list being iterated.
            if (hu == null || isAntennaUsed(hu.getAntennaParams()) || purgeList.contains(aiItem))
            {
               continue;
            }
            purgeList.add(aiItem);
         }

         for (CommissioningItem aiItem : purgeList)
         {
            // Each removal resets the selection to the first row.
            removeItem(aiItem);
            setSelectedIndex(0);
         }
      }
   }

   public void removeUnusedUnits()
   {
      m_selectorModel.removeUnusedUnits();
   }
   
   @Override
   public List<TreeNode2> buildTree(CommissionContext context)
   {
      // Always returns a new empty list.
      List<TreeNode2> nodes = new ArrayList<TreeNode2>();
 
      return nodes;
   }

  public boolean isCurrentItemActive()
  {
    // On a commissionable site the current item counts as active when its cell is active;
    // otherwise, when it is configured.
    if (getCommissioningModel().isCommissionable())
    {
      return getCurrentItem().getCellSettings().isCellActive();
    }

    return getCurrentItem().isConfigured();
  }

   public boolean isCurrentItemConfigured()
  {
    return getCurrentItem().isConfigured();
  }

   public boolean hasCurrentSelection()
  {
    CommissioningItem item = getCurrentItem();

    return item.isConfigured() && item.getCellSelection() != null;
  }

  public boolean hasMultipleConnections()
  {
    CommissioningItem item = getCurrentItem();

    // The connected combo always holds the empty entry, so a size above 1 means at least one real
    // candidate.
    return item.isConfigured() &&
           item.getCellSelection() != null &&
           m_connectedModel.getSize() > 1;
  }

  public boolean isCurrentHardwareEditable()
  {
    HardwareUnit hardware = getCurrentItem().getHardwareUnit();

    return hardware != null &&
           hardware.isEditable();
  }

  public boolean canClearHardware()
  {
    CommissioningItem item = getCurrentItem();

    return item.isConfigured() &&
           item.getCellSelection() != null &&
           item.getHardwareUnit() != null &&
           !item.getTypeKey().equals(STRINGS[41]);
  }

  public boolean canSelectConnection()
  {
    CommissioningItem item = getCurrentItem();

    return item.isConfigured() &&
           item.getCellSelection() != null;
  }

  public boolean canEditCell()
  {
    CommissioningItem item = getCurrentItem();

    return item.isConfigured() &&
           item.getCellSelection() != null;
  }

  public boolean canEditConfig()
  {
    CommissioningItem item = getCurrentItem();

    return item.isConfigured() &&
           item.getCellSelection() != null;
  }

  public boolean isCurrentDirty()
  {
    return getCurrentItem().isDirty();
  }

  public boolean canSelectHardware()
  {
    CommissioningItem item = getCurrentItem();

    return item.isConfigured() &&
           item.getCellSelection() != null;
  }

  public boolean canSelectType()
  {
    CommissioningItem item = getCurrentItem();

    return item.isConfigured() &&
           item.getCellSelection() != null;
  }

  public boolean hasConnectedHardware()
  {
    // Checks the item's own hardware unit, not its connected hardware, and excludes type
    // STRINGS[18].
    return !getCurrentItem().getTypeKey().equals(STRINGS[18]) &&
           getCurrentItem().getHardwareUnit() != null;
  }

  public boolean isCurrentFixed()
  {
    return getCurrentItem().isFixed();
  }

  public void onRefresh()
  {
  }


   private class CellSelectionBinding implements ChoiceBinding
   {
      @Override
      public Object getValue()
      {
        CommissioningItem item = getCurrentItem();
        return item.getCellSelection();
      }

      @Override
      public void setValue(Object value)
      {
        CommissioningItem item = getCurrentItem();

        //
        // Keep track of the old cell selection
        //

         ListItem cell = (ListItem) value;
        ListItem oldCellSelection = item.getCellSelection();
        // A change is a null-to-value move, a value-to-null move, or two unequal cells; the new
        // cell is stored either way.
        boolean cellChanged = (oldCellSelection == null && cell != null)
          || (oldCellSelection != null && cell == null)
          || (cell != null && !cell.equals(oldCellSelection));

        item.setCellSelection(cell);

        if (cellChanged)
        {
          // Clearing the cell clears the item's cell link and refreshes the config choices before
          // the property is rematched.
          if (cell == null)
          {
            item.clearCellLink();

            //
            // Refresh the config item choices
            //
            m_configItemModel.refresh();
          }

          //
          // The associated config property is matched
          //
          applyConfigProperty(item);
        }


        // The hardware combo is refilled even when the cell did not change.
        refreshHardwareModel();

        //
        // Updates the type according to new cell selection
        //
        if (cell != null && cellChanged)
        {
           // The type is set before the item is detached from its settings below, so setItemType
           // sees the item's previous connection state.
           String type = getCandidateHardware(item).size() == 0 ? CELL_BINDING_STRINGS[1]
            : CELL_BINDING_STRINGS[0];
          setCurrentTypeKey(type);
        }

        //
        // Cleans up as necessary
        //
        if (cellChanged)
        {
          detachFromSettings(item);
        }

        refreshConnectedModel();
        updateItemStates();
        refreshItems();

        // Listeners are told with the unit combo as the changed object.
        notifyItemChanged(m_unitModel);
      }
   }

   private class HardwareSelectionBinding implements ChoiceBinding
   {
      @Override
      public Object getValue()
      {
         return getCurrentItem().getHardwareUnit();
      }

      @Override
      public void setValue(Object value)
      {
        CommissioningItem commissioningItem = getCurrentItem();
        boolean bSelected = value != null;

         //
         // A selection without candidate hardware changes the item type
         //
        if (bSelected && getCandidateHardware(commissioningItem).size() == 0)
        {
          setCurrentTypeKey(HARDWARE_BINDING_STRING);
        }

        commissioningItem.setHardwareUnit((HardwareUnit) value);

        // The new unit replaces the old one before the item releases its settings claims, then
        // ordinals and sharing flags are recomputed.
        detachFromSettings(commissioningItem);

        updateItemStates();
        refreshItems();
        onRefresh();
        onAfterUpdate();

        notifyItemChanged(commissioningItem);
      }
   }
}
