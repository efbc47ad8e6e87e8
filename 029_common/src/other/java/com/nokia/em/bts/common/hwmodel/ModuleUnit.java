/*
 * Models a hardware unit at tree level 2 on top of AntennaData. It reads its display fields and
 * load limits as text from modelSource, turns them into scaled decimals, and writes identification
 * attributes back through setAttribute or modelSource.setValue. Which child list it offers depends
 * on a mode read from the current properties controller. Mode 0 collects active units that share
 * this unit's parent and module count, mode 1 collects present compatible units, and any other
 * mode yields this unit alone. Both collected lists include this unit and are sorted by
 * SortComparator. Attribute names and message keys come from str(), which reads a table the static
 * initializer fills once when the class loads.
 */
package com.nokia.em.bts.common.hwmodel;

import java.math.BigDecimal;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.apache.log4j.Logger;

import com.nokia.em.bts.common.commissioning.model.AbstractCommissioningModel;
import com.nokia.em.bts.common.component.ComponentUtil;
import com.nokia.em.bts.common.component.module.ModuleUtil;
import com.nokia.em.bts.common.factory.FactoryConfig;
import com.nokia.em.bts.common.util.ClientRegistry;
import com.nokia.em.bts.common.view.properties.PropertiesController;
import com.nokia.em.bts.common.view.properties.PropertiesListener;
import com.nokia.em.bts.coreasset.configuration.ConfigContext;

public class ModuleUnit extends AntennaData
{
   /**
    * Starts true and changes only through setEnabled, which also fires a change notification.
    */
   private boolean enabled = true;
   /**
    * Sentinel that getIndex returns when its presence attribute is absent.
    */
   public static final int NO_VALUE = -1;

   public ModuleUnit(ConfigContext configct)
   {
      super(configct);
      // Both constructors set level 2 after the superclass constructor runs, so a new constructor
      // has to do the same to keep the unit at this tree level.
      this.level = 2;
      
   }

   protected ModuleUnit(ConfigContext configct, long externalId)
   {
      super(configct, externalId);
      this.level = 2;
   }

   @Override
   public String getTypeName()
   {
      return Messages.getString(str(16));
   }

   @Override
   protected String getDisplayLabel()
   {
      return Messages.getString(str(9));
   }

   @Override
   protected String getDescription()
   {
      return Messages.getString(str(13));
   }

   /**
    * Selection is ignored: the override has no body, so selecting a module leaves its state
    * unchanged.
    */
   @Override
   public void setSelected(boolean selected)
   {
   }

   @Override
   public boolean supportsChildren()
   {
      return true;
   }

   @Override
   public List<AntennaData> getFilteredChildren()
   {
      // Requires the current properties to be a PropertiesController. Its count is passed on as
      // the mode, where 0 means matching units, 1 means compatible units and any other value means
      // this unit alone.
      PropertiesController currentProperties = (PropertiesController) getCurrentProperties();
      int mode = currentProperties.getCount();

      return getChildrenByMode(mode);
   }

   public PropertiesListener getCurrentProperties()
   {
      // Stays null when the factory chain below throws, so callers receive null in that case.
      PropertiesListener properties = null;

      try
      {
         properties = FactoryConfig.getInstance()
               .getCurrentFactory().getPropertiesFactory().getProperties();
      }
      catch (Exception exception)
      {
         // Every exception from the lookup is caught here and only logged, with no rethrow.
         logger2.error(str(12));
      }

      return properties;
   }

   public List<AntennaData> getChildrenByMode(int mode)
   {
      try
      {
         // The empty finally blocks add no behaviour; only the mode comparisons decide which
         // branch returns.
         if (mode == 0)
         {
            return collectMatchingUnits();
         }
      }
      finally{}

      try
      {
         if (mode == 1)
         {
            return collectCompatibleUnits();
         }
      }
      finally{}

      // Fallback for any mode other than 0 or 1, for example 2 or -1: a one-element list holding
      // only this unit.
      List<AntennaData> list = new ArrayList<AntennaData>();
      list.add(this);

      return list;
   }

   /**
    * Walks every unit in the site's unit container and casts each to ModuleUnit, so the container
    * must hold only ModuleUnits or the cast throws. A unit is kept when this unit is active, the
    * unit is not equal to this one, and matchesPosition accepts it. If this unit is inactive, or
    * there is no site, the result is just this unit.
    */
   private List<AntennaData> collectMatchingUnits() {
      List<AntennaData> result = new ArrayList<AntennaData>();
      AbstractSiteModel site = getSiteModel();

      if (site != null)
      {
         for (AntennaData child : site.getUnitContainer().getUnits())
         {
            ModuleUnit unit = (ModuleUnit) child;

            // isActive() here refers to this unit and is re-checked on each pass; matchesPosition
            // separately checks that the other unit is active.
            if (isActive() && !equals(unit) && matchesPosition(unit))
            {
               result.add(unit);
            }
         }
      }

      // This unit is excluded inside the loop by equals and appended once here, so it is present
      // even with no site or no matches.
      result.add(this);
      // Sorts by rack, shelf and slot text, then by index; see SortComparator.
      Collections.sort(result, getComparator());

      return result;
   }

   /**
    * Same walk as collectMatchingUnits, but a unit is kept when it is not equal to this one,
    * reports isPresent, and passes isCompatible. This unit's own active state is not checked.
    */
   private List<AntennaData> collectCompatibleUnits() {
      List<AntennaData> result = new ArrayList<AntennaData>();
      AbstractSiteModel site = getSiteModel();

      if (site != null)
      {
         for (AntennaData child : site.getUnitContainer().getUnits())
         {
            ModuleUnit unit = (ModuleUnit) child;

            if (!equals(unit) && unit.isPresent() && isCompatible(unit))
            {
               result.add(unit);
            }
         }
      }

      result.add(this);
      Collections.sort(result, getComparator());

      return result;
   }

   /**
    * Returns whatever the unit container supplies. With no site model it returns a new empty list
    * instead of null.
    */
   @Override
   protected List<AntennaData> getSiteUnits()
   {
      List<AntennaData> list = null;
      AbstractSiteModel site = null;

      site = getSiteModel();

      if (site != null)
      {
         list = site.getUnitContainer().getUnits();
      }
      else
      {
         list = new ArrayList<AntennaData>();
      }

      return list;
   }

   @Override
   public String getUnitType()
   {
      return Messages.getString(str(2));
   }

   /**
    * Builds the name from a pattern, a localized label, the rack id and the shelf id; the slot id
    * is not part of it.
    */
   public String getQualifiedName()
   {
      return ComponentUtil.format(
            str(27), Messages.getString(str(28)), getRackId(), getShelfId());
   }

   /**
    * True only when the other module is active, both parents have the same unit id, and both
    * report the same module count. For example, parents with id 3 and module counts of 2 on both
    * sides match if the other unit is active. Both units need a non-null parent unit.
    */
   public boolean matchesPosition(ModuleUnit module)
   {
      HardwareUnit moduleParent = module.getParentUnit();
      int moduleCount = module.getModuleCount();

      return module.isActive()
            && (moduleParent.getUnitId() == getParentUnit().getUnitId())
            && (moduleCount == getModuleCount());
   }

   @Override
   public int getIndex()
   {
      // Presence is tested on one attribute key and the value is read from another. When the
      // tested attribute is absent the result is NO_VALUE (-1).
      return getIntAttribute(str(15)) != null
            ? getIntAttribute(str(14)) : NO_VALUE;
   }

   public boolean hasNoValue()
   {
      // True when this attribute is absent. The key differs from the two that getIndex uses.
      return getIntAttribute(str(26)) == null;
   }

   @Override
   public void setIndex(int index)
   {
      // Boxes the index and stores it through setAttribute under its own key.
      setAttribute(str(7), Integer.valueOf(index));
   }

   @Override
   public String toString()
   {
      // Fills a localized pattern with the unit number as a string and the index, which is -1 when
      // the index attribute is absent.
      return MessageFormat.format(Messages.getString(str(10)),
            String.valueOf(getNumber()), getIndex());
   }

   @Override
   protected List<PropertySource.DisplayEntry> getDisplayFields()
   {
      // Six entries are added in this fixed order: three formatted decimals, then part number,
      // firmware version and hardware revision.
      List<PropertySource.DisplayEntry> list = new ArrayList<PropertySource.DisplayEntry>();

      addEntry(list, new PropertySource.DisplayEntry(Messages.getString(str(18)),
                    getFormattedValueA()));
      addEntry(list, new PropertySource.DisplayEntry(Messages.getString(str(19)),
                    getFormattedValueB()));
      addEntry(list, new PropertySource.DisplayEntry(Messages.getString(str(22)),
                    getFormattedValueC()));
      addEntry(list, new PropertySource.DisplayEntry(Messages.getString(str(20)),
                    getPartNumber()));
      addEntry(list, new PropertySource.DisplayEntry(Messages.getString(str(21)),
                    getFirmwareVersion()));
      addEntry(list, new PropertySource.DisplayEntry(Messages.getString(str(17)),
                    getHardwareRevision()));

      return list;
   }

   public String getFormattedValueA()
   {
      return formatDecimal(str(25));
   }

   public String getFormattedValueB()
   {
      return formatDecimal(str(30));
   }

   public String getFormattedValueC()
   {
      return formatDecimal(str(38));
   }

   /**
    * Returns "" when the attribute has no value. Otherwise it parses the text as a BigDecimal and
    * sets scale 1 with rounding mode 1, which is BigDecimal.ROUND_DOWN and cuts digits toward
    * zero. For example, "12.37" becomes "12.3" and "-4.99" becomes "-4.9".
    */
   private String formatDecimal(String attribute)
   {
      String value = modelSource.getValue(attribute);
      String formatted = "";

      try
      {
         if (value == null)
         {
            return formatted;
         }
      }
      finally{}

      try
      {
         BigDecimal numeric = new BigDecimal(value);
         int scale = 1;
         int roundingMode = 1;
         numeric = numeric.setScale(scale, roundingMode);
         formatted = numeric.toString();
      }
      catch (NumberFormatException exception)
      {
         Logger.getLogger(getClass()).error(
            str(11)
               + attribute + "", exception);
         formatted = value;
      }

      return formatted;
   }

   /**
    * The decimal count comes from the commissioning ratio via ClientRegistry.toDecimals and is
    * applied by parseDecimal; the result is null when the value is missing or unreadable.
    */
   public BigDecimal getMaxLoad()
   {
      int ratio = ClientRegistry
            .toDecimals(AbstractCommissioningModel.getRatio());

      return parseDecimal(str(3), ratio);
   }

   public String getPartNumber()
   {
      return modelSource.getValue(str(8));
   }

   /**
    * Same pattern as getMaxLoad, but takes its decimal count from the commissioning floor setting.
    */
   public BigDecimal getMinLoad()
   {
      int floor = ClientRegistry
            .toDecimals(AbstractCommissioningModel.getFloor());

      return parseDecimal(str(29), floor);
   }

   public String getFirmwareVersion()
   {
      // The raw firmware text is passed through HardwareModel2.formatVersion before display.
      return HardwareModel2.formatVersion(
         modelSource.getValue(str(23)));
   }

   /**
    * Same pattern as getMaxLoad, but takes its decimal count from the commissioning ceiling
    * setting.
    */
   public BigDecimal getNominalLoad()
   {
      int ceiling = ClientRegistry
            .toDecimals(AbstractCommissioningModel.getCeiling());

      return parseDecimal(str(0), ceiling);
   }

   public String getHardwareRevision()
   {
      return HardwareModel2.formatRevision(
         modelSource.getValue(str(34)));
   }

   /**
    * Returns null when the attribute is missing. Otherwise it parses the text through Double,
    * wraps the double in a BigDecimal and rounds half up to the requested number of decimals. For
    * example, "12.5" with 0 decimals gives 13, and "3.14159" with 2 decimals gives 3.14.
    */
   private BigDecimal parseDecimal(String nameId,
         int decimals)
   {
      BigDecimal value = null;
      String text = modelSource.getValue(nameId);

      try
      {
         if (text == null)
         {
            return value;
         }
      }
      finally{}

      try
      {
         value = new BigDecimal(
               Double.valueOf(text).doubleValue());
         value = value.setScale(decimals,
               BigDecimal.ROUND_HALF_UP);
      }
      catch (Exception exception)
      {
         Logger.getLogger(getClass()).error(
            str(6)
               + nameId + str(5) + text,
            exception);
         value = null;
      }

      return value;
   }

   /**
    * This setter and the next two write through setAttribute, whereas setLabel, setDescriptionText
    * and setNote write straight to modelSource.
    */
   public void setSerialNumber(String serialNumber)
   {
      setAttribute(str(4), serialNumber);
   }

   public void setFirmwareVersionValue(
         String firmwareVersion)
   {
      setAttribute(str(33), firmwareVersion);
   }

   public void setRevisionValue(String revision)
   {
      setAttribute(str(37), revision);
   }

   public void setLabel(String label)
   {
      modelSource.setValue(str(31), label);
   }

   public void setDescriptionText(String description)
   {
      modelSource.setValue(str(1), description);
   }

   public void setNote(String note)
   {
      modelSource.setValue(str(24), note);
   }

   @Override
   public String getAlias()
   {
      // Both a missing value and the localized placeholder text are reported as "", so callers
      // never have to test for the placeholder themselves.
      String alias = modelSource.getValue(str(36));

      try
      {
         if ((alias == null)
               || alias.equals(Messages.getString(str(35))))
         {
            alias = "";
         }
      }
      finally{}

      return alias;
   }

   @Override
   public boolean isPluggable()
   {
      return false;
   }

   @Override
   public String getCode()
   {
      return modelSource.getValue(str(32));
   }

   public boolean isSpecialUnit()
   {
      // Type ids 53 and 54 always count; otherwise only variant 39 is excluded.
      try
      {
         if ((getTypeId() == 54)
               || (getTypeId() == 53)
               || (getVariantId() != 39))
         {
            return true;
         }
      }
      finally{}

      return false;
   }

   /**
    * Manual units return false without any lookup. Otherwise the unit's code is passed to
    * ModuleUtil.findModules, and the result is true when at least one module is found.
    */
   public boolean hasAssociatedModules()
   {
      List<?> matchingModules = null;
      boolean isManualUnit = isManual();

      try
      {
         if (isManualUnit)
         {
            return false;
         }
      }
      finally{}

      matchingModules = ModuleUtil.findModules(getCode());

      return matchingModules.size() != 0;
   }

   @Override
   public boolean isTopLevel()
   {
      return true;
   }

   /**
    * Passes null to all six identification and text setters, covering both the attribute path and
    * the modelSource path.
    */
   @Override
   protected void clearFields()
   {
      setSerialNumber(null);
      setFirmwareVersionValue(null);
      setRevisionValue(null);
      setLabel(null);
      setDescriptionText(null);
      setNote(null);
   }

   @Override
   public void initialize()
   {
   }

   public boolean isEnabled()
   {
      return enabled;
   }

   /**
    * The change notification fires on every call, even when the flag keeps its previous value.
    */
   public void setEnabled(boolean enabled)
   {
      this.enabled = enabled;
      fireChanged();
   }

   @Override
   public void onRemove()
   {
   }

   @Override
   public void onLoad()
   {
   }

   /**
    * Orders units by the concatenated text of rack, shelf and slot ids, and by index difference
    * when those texts are equal. Both arguments are cast to ModuleUnit. Because the comparison is
    * on plain text, rack 1, shelf 2, slot 10 ("1210") ties with rack 1, shelf 21, slot 0 ("1210"),
    * and "1210" sorts before "129".
    */
   private static class SortComparator implements Comparator<HwUnit> {
      /**
       * One shared instance; compare keeps no state between calls.
       */
      public static SortComparator instance = new SortComparator();

      public static SortComparator getInstance()
      {
         return instance;
      }

      @Override
      public int compare(HwUnit unit1, HwUnit unit2)
      {
         int result = 0;
         ModuleUnit module1 = (ModuleUnit) unit1;
         ModuleUnit module2 = (ModuleUnit) unit2;
         StringBuilder name1 = new StringBuilder();

         name1.append(module1.getRackId())
               .append(module1.getShelfId())
               .append(module1.getSlotId());
         StringBuilder name2 = new StringBuilder();

         name2.append(module2.getRackId())
               .append(module2.getShelfId())
               .append(module2.getSlotId());

         if (name1.toString()
               .equals(name2.toString()))
         {
            // A unit without an index (NO_VALUE, -1) sorts before indexed units that have the same
            // position text.
            result = module1.getIndex()
                  - module2.getIndex();
         }
         else
         {
            result = name1.toString().compareTo(
                  name2.toString());
         }

         return result;
      }
   }

   /**
    * No allowed-value list is offered for any property name.
    */
   @Override
   protected List<String> getAllowedValues(String name)
   {
      return null;
   }

   /**
    * Both child collectors sort with this comparator.
    */
   @Override
   public Comparator<HwUnit> getComparator()
   {
      return SortComparator.getInstance();
   }

/**
 * Holds 39 strings, filled once by the static initializer below and read only through str().
 */
private static final String[] stringTable;
// Decodes the XOR-masked string table.
static {
    // A state machine writes each of the 39 slots exactly once, in order. It starts with index -1,
    // so the default branch stores slot 0 first. Each case k then stores the current slot and
    // moves to slot k+2 with index k+1. Case 37 stores slot 38 and ends the loop.
    String[] t = new String[39];
    int idx = 0;

    {
        String[] local_t = t;
        int local_idx = idx;
        String local_dst = "";
        int index = -1;
        while(true)
        {
            int local_index = index;
            char[] ca = local_dst.toCharArray();
            int len = ca.length;

            int i = 0;
            do
            {
                int mask = 0;
                // The mask depends only on the character's position modulo 5 and cycles through
                // five fixed values. For example, position 7 gives 7 % 5 = 2 and so mask 3.
                // Because XOR with the same mask restores a character, each position is
                // transformed independently.
                switch(i % 5)
                {
                    case 0:
                        mask = 15;
                        break;
                    case 1:
                        mask = 20;
                        break;
                    case 2:
                        mask = 3;
                        break;
                    case 3:
                        mask = 82;
                        break;
                    default:
                        mask = 84;
                        break;
                }

                ca[i] = (char)(ca[i] ^ mask);
                i += 1;
            }
            while(i < len);

            String result = new String(ca);
            // Interning makes equal table entries share one String instance.
            local_dst = result.intern();
            switch(local_index)
            {
                case 0:
                    local_t[local_idx] = local_dst;
                    local_t = t;
                    local_idx = 2;
                    local_dst = "";
                    index = 1;
                    continue;

                case 1:
                    local_t[local_idx] = local_dst;
                    local_t = t;
                    local_idx = 3;
                    local_dst = "";
                    index = 2;
                    continue;

                case 2:
                    local_t[local_idx] = local_dst;
                    local_t = t;
                    local_idx = 4;
                    local_dst = "";
                    index = 3;
                    continue;

                case 3:
                    local_t[local_idx] = local_dst;
                    local_t = t;
                    local_idx = 5;
                    local_dst = "";
                    index = 4;
                    continue;

                case 4:
                    local_t[local_idx] = local_dst;
                    local_t = t;
                    local_idx = 6;
                    local_dst = "";
                    index = 5;
                    continue;

                case 5:
                    local_t[local_idx] = local_dst;
                    local_t = t;
                    local_idx = 7;
                    local_dst = "";
                    index = 6;
                    continue;

                case 6:
                    local_t[local_idx] = local_dst;
                    local_t = t;
                    local_idx = 8;
                    local_dst = "";
                    index = 7;
                    continue;

                case 7:
                    local_t[local_idx] = local_dst;
                    local_t = t;
                    local_idx = 9;
                    local_dst = "";
                    index = 8;
                    continue;

                case 8:
                    local_t[local_idx] = local_dst;
                    local_t = t;
                    local_idx = 10;
                    local_dst = "";
                    index = 9;
                    continue;

                case 9:
                    local_t[local_idx] = local_dst;
                    local_t = t;
                    local_idx = 11;
                    local_dst = "";
                    index = 10;
                    continue;

                case 10:
                    local_t[local_idx] = local_dst;
                    local_t = t;
                    local_idx = 12;
                    local_dst = "";
                    index = 11;
                    continue;

                case 11:
                    local_t[local_idx] = local_dst;
                    local_t = t;
                    local_idx = 13;
                    local_dst = "";
                    index = 12;
                    continue;

                case 12:
                    local_t[local_idx] = local_dst;
                    local_t = t;
                    local_idx = 14;
                    local_dst = "";
                    index = 13;
                    continue;

                case 13:
                    local_t[local_idx] = local_dst;
                    local_t = t;
                    local_idx = 15;
                    local_dst = "";
                    index = 14;
                    continue;

                case 14:
                    local_t[local_idx] = local_dst;
                    local_t = t;
                    local_idx = 16;
                    local_dst = "";
                    index = 15;
                    continue;

                case 15:
                    local_t[local_idx] = local_dst;
                    local_t = t;
                    local_idx = 17;
                    local_dst = "";
                    index = 16;
                    continue;

                case 16:
                    local_t[local_idx] = local_dst;
                    local_t = t;
                    local_idx = 18;
                    local_dst = "";
                    index = 17;
                    continue;

                case 17:
                    local_t[local_idx] = local_dst;
                    local_t = t;
                    local_idx = 19;
                    local_dst = "";
                    index = 18;
                    continue;

                case 18:
                    local_t[local_idx] = local_dst;
                    local_t = t;
                    local_idx = 20;
                    local_dst = "";
                    index = 19;
                    continue;

                case 19:
                    local_t[local_idx] = local_dst;
                    local_t = t;
                    local_idx = 21;
                    local_dst = "";
                    index = 20;
                    continue;

                case 20:
                    local_t[local_idx] = local_dst;
                    local_t = t;
                    local_idx = 22;
                    local_dst = "";
                    index = 21;
                    continue;

                case 21:
                    local_t[local_idx] = local_dst;
                    local_t = t;
                    local_idx = 23;
                    local_dst = "";
                    index = 22;
                    continue;

                case 22:
                    local_t[local_idx] = local_dst;
                    local_t = t;
                    local_idx = 24;
                    local_dst = "";
                    index = 23;
                    continue;

                case 23:
                    local_t[local_idx] = local_dst;
                    local_t = t;
                    local_idx = 25;
                    local_dst = "";
                    index = 24;
                    continue;

                case 24:
                    local_t[local_idx] = local_dst;
                    local_t = t;
                    local_idx = 26;
                    local_dst = "";
                    index = 25;
                    continue;

                case 25:
                    local_t[local_idx] = local_dst;
                    local_t = t;
                    local_idx = 27;
                    local_dst = "";
                    index = 26;
                    continue;

                case 26:
                    local_t[local_idx] = local_dst;
                    local_t = t;
                    local_idx = 28;
                    local_dst = "";
                    index = 27;
                    continue;

                case 27:
                    local_t[local_idx] = local_dst;
                    local_t = t;
                    local_idx = 29;
                    local_dst = "";
                    index = 28;
                    continue;

                case 28:
                    local_t[local_idx] = local_dst;
                    local_t = t;
                    local_idx = 30;
                    local_dst = "";
                    index = 29;
                    continue;

                case 29:
                    local_t[local_idx] = local_dst;
                    local_t = t;
                    local_idx = 31;
                    local_dst = "";
                    index = 30;
                    continue;

                case 30:
                    local_t[local_idx] = local_dst;
                    local_t = t;
                    local_idx = 32;
                    local_dst = "";
                    index = 31;
                    continue;

                case 31:
                    local_t[local_idx] = local_dst;
                    local_t = t;
                    local_idx = 33;
                    local_dst = "";
                    index = 32;
                    continue;

                case 32:
                    local_t[local_idx] = local_dst;
                    local_t = t;
                    local_idx = 34;
                    local_dst = "";
                    index = 33;
                    continue;

                case 33:
                    local_t[local_idx] = local_dst;
                    local_t = t;
                    local_idx = 35;
                    local_dst = "";
                    index = 34;
                    continue;

                case 34:
                    local_t[local_idx] = local_dst;
                    local_t = t;
                    local_idx = 36;
                    local_dst = "";
                    index = 35;
                    continue;

                case 35:
                    local_t[local_idx] = local_dst;
                    local_t = t;
                    local_idx = 37;
                    local_dst = "";
                    index = 36;
                    continue;

                case 36:
                    local_t[local_idx] = local_dst;
                    local_t = t;
                    local_idx = 38;
                    local_dst = "";
                    index = 37;
                    continue;

                case 37:
                    local_t[local_idx] = local_dst;
                    // This break leaves only the switch; the break after the switch is what ends
                    // the while loop.
                    break;

                default:
                    local_t[local_idx] = local_dst;
                    local_t = t;
                    local_idx = 1;
                    local_dst = "";
                    index = 0;
                    continue;

            }

            break;
        }
    }

    // Published only after all 39 slots are filled, so str() sees a complete table.
    stringTable = t;
}

/**
 * Performs no bounds check: ids 0 to 38 are valid, and any other id throws
 * ArrayIndexOutOfBoundsException.
 */
private static String str(int id) {
    return stringTable[id];
}

}
