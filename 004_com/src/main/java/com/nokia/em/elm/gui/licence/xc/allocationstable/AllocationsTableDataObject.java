package com.nokia.em.elm.gui.licence.xc.allocationstable;

import com.nokia.em.elm.gui.licence.xc.Licence;
import com.nokia.em.elm.model.hw.ElmUnit;
import com.nokia.em.elm.model.hw.xc.FHXCModelImpl;
import com.nokia.em.elm.model.hw.xc.XCOUModelImpl;
import com.nokia.em.elm.model.licence.LicensableItemInfo;

import java.util.Map;

import org.apache.commons.lang.builder.ToStringBuilder;

/**
 * Data carrier for a row in the allocations table. Provides the unit, the licensable item
 * this row targets and the Maps of HW and SW allocations per licence. Also keeps track of SW usage counts for
 * each licence.
 */
public class AllocationsTableDataObject {
  private ElmUnit unit;
  private LicensableItemInfo itemInfo;
  private Map<Licence, Integer> hwAllocations;
  private Map<Licence, Integer> swAllocations;
  private Map<Licence, Integer> swUsageCounts;

  /*
   * The following fields are "package private" for use by the table classes of this package.
   */
  boolean isExpanded = true;
  /**
   * One entry per licensable value, in the same order as itemInfo.getLicensableValues(). The model
   * fills these.
   */
  boolean[] valueEnabledStatuses;
  boolean isDownloading = false;
  
  public AllocationsTableDataObject(ElmUnit unit, LicensableItemInfo itemInfo, Map<Licence, Integer> hwAllocations,
      Map<Licence, Integer> swAllocations, Map<Licence, Integer> swUsageCounts) {
    this.unit = unit;
    this.itemInfo = itemInfo;
    this.hwAllocations = hwAllocations;
    this.swAllocations = swAllocations;
    this.swUsageCounts = swUsageCounts;
    // The size is fixed here, so later changes to the item's value list are not reflected.
    this.valueEnabledStatuses = new boolean[itemInfo.getLicensableValues().size()];
  }

  public ElmUnit getUnit() { return unit; }
  public LicensableItemInfo getItemInfo() { return itemInfo; }
  public Map<Licence, Integer> getHwAllocations() { return hwAllocations; }
  public Map<Licence, Integer> getSwAllocations() { return swAllocations; }
  public Map<Licence, Integer> getSwUsageCounts() { return swUsageCounts; }

  /**
   * Returns true if the unit is an FHXCModelImpl or an XCOUModelImpl.
   */
  public boolean isFHXCUnit() { return unit instanceof FHXCModelImpl || unit instanceof XCOUModelImpl; }

  public void setSwAllocationCount(Licence l, int count) {
    // Negative counts are clamped to 0.
    if (count < 0) count = 0;
    swAllocations.put(l, count);
  }

  @Override
  public boolean equals(Object o) {
    if (o instanceof AllocationsTableDataObject) {
      AllocationsTableDataObject other = (AllocationsTableDataObject) o;
      // Two rows are equal when both the unit SDN and the item name match. Allocation counts are
      // ignored.
      return unit.getSDN().equals(other.unit.getSDN()) && itemInfo.getItemName().equals(other.itemInfo.getItemName());
    }
    return false;
  }

  @Override
  public int hashCode() {
    // Hashes the same two fields as equals. Plain concatenation means "ab"+"c" and "a"+"bc"
    // collide, which is allowed for a hash.
    return (unit.getSDN() + itemInfo.getItemName()).hashCode();
  }  
  
  @Override
  public String toString() {
    return new ToStringBuilder(this)
        .append("itemInfo", itemInfo)
        .append("unit", unit)
        .append("FHXCUnit", isFHXCUnit())
        .append("swAllocations", swAllocations)
        .append("hwAllocations", hwAllocations)
        .append("swUsageCounts", swUsageCounts)
        .toString();
  }
}
