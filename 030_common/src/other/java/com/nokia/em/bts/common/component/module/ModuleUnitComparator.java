package com.nokia.em.bts.common.component.module;

import com.nokia.em.bts.common.hwmodel.CellSettings;
import com.nokia.em.bts.common.hwmodel.MhaHwUnit;

import java.util.Comparator;

/**
 * ModuleUnit comparator sorts modules by their names.
 * First module names are compared and if there are no differences in names then sector IDs,
 * object indexes or MHA units are compared.
 */
public class ModuleUnitComparator implements Comparator<ModuleUnit> {

  private static final String[] STRINGS = {
      decode(""),
      decode(""),
      decode(""),
      decode("")
  };

  /**
   * Decodes an obfuscated string with a repeating five value XOR key.
   */
  private static String decode(String encoded) {
    char[] chars = encoded.toCharArray();
    for (int i = 0; i < chars.length; i++) {
      int key;
      switch (i % 5) {
        case 0:
          key = 28;
          break;
        case 1:
          key = 4;
          break;
        case 2:
          key = 71;
          break;
        case 3:
          key = 122;
          break;
        default:
          key = 10;
          break;
      }
      chars[i] = (char) (chars[i] ^ key);
    }
    return new String(chars).intern();
  }

  /**
   * Comparator compares ModuleUnit object names.
   * @param module1 Object A1.
   * @param module2 Object A2.
   * @return Compare result of object property strings.
   */
  public int compare(ModuleUnit module1, ModuleUnit module2) {
    String sublineId1 = "";
    String sublineId2 = "";
    String name1 = module1.getHwData().getName().trim();
    String name2 = module2.getHwData().getName().trim();
    CellSettings sector1 = null;
    CellSettings sector2 = null;
    MhaHwUnit mha1 = null;
    MhaHwUnit mha2 = null;
    if (module1 instanceof ModuleMHA) {
      mha1 = (MhaHwUnit) module1.getHwData(); /*cast from HwUnit to MhaHwUnit*/
      sublineId1 = mha1.getSublineId()
                      .trim();
      if (sublineId1 != null && sublineId1.length() == 0) {
        sublineId1 = STRINGS[3];
      }
      name1 = sublineId1 + name1;
    } else if (module1 instanceof SubModuleUnit) {
      sublineId1 = STRINGS[1];
      name1 = sublineId1 + name1;
      sector1 = (CellSettings) module1.getHwData();
    } else {
      name1 = module1.getHwData().getPrefix() + name1;
    }
    if (module2 instanceof ModuleMHA) {
      mha2 = (MhaHwUnit) module2.getHwData(); /*cast from HwUnit to MhaHwUnit*/
      sublineId2 = mha2.getSublineId()
                      .trim();
      if (sublineId2 != null && sublineId2.length() == 0) {
        sublineId2 = STRINGS[2];
      }
      name2 = sublineId2 + name2;
    } else if (module2 instanceof SubModuleUnit) {
      sublineId2 = STRINGS[0];
      name2 = sublineId2 + name2;
      sector2 = (CellSettings) module2.getHwData();
    } else {
      name2 = module2.getHwData().getPrefix() + name2;
    }
    if (name1.equals(name2)) {
      if (sector1 != null &&
          sector2 != null &&
          (sector1.hasSectorId() ||
          sector2.hasSectorId())) {
        return sector1.getSectorId() - sector2.getSectorId();// compare sector IDs
      } else {
        /*if there are not any differences in names then compare object indexes to make sure that there are not equal sort outputs for different items*/
        int res = module1.getHwData().getIndex() - module2.getHwData().getIndex();
        if(res == 0
            && mha1 != null
            && mha2 != null) {
          res = mha1.compare(mha1, mha2);
        }
        return res;
      }
    }
    return name1.compareTo(name2);
  }

}
