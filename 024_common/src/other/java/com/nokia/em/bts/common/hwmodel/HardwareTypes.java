package com.nokia.em.bts.common.hwmodel;

import com.nokia.em.bts.coreasset.configuration.AssetConfiguration;

/**
 * Class to be used to detect Asset Configuration HW types
 */
public class HardwareTypes {

  private static final String[] typeNames = {
    decode(""), decode(""), decode("")
  };

  // Decodes the XOR-obfuscated type names above.
  private static String decode(String s) {
    char[] chars = s.toCharArray();
    for (int i = 0; i < chars.length; i++) {
      int key;
      switch (i % 5) {
        case 0:
          key = 24;
          break;
        case 1:
          key = 48;
          break;
        case 2:
          key = 37;
          break;
        case 3:
          key = 75;
          break;
        default:
          key = 56;
          break;
      }
      chars[i] = (char)(chars[i] ^ key);
    }
    return new String(chars).intern();
  }

  /**
   * @return true if Asset configuration is Type 1
   */
  public static boolean isType1(AssetConfiguration config) {
    return typeNames[1].equals(config.getType());
  }

  /**
   * @return true if Asset configuration is Type 2
   */
  public static boolean isType2(AssetConfiguration config) {
    return typeNames[2].equals(config.getType());
  }

  /**
   * @return true if Asset configuration is Type3
   */
  public static boolean isType3(AssetConfiguration config) {
    return typeNames[0].equals(config.getType());
  }

  public static boolean isAnyType(AssetConfiguration config) {
    return isType1(config) || isType2(config) || isType3(config);
  }
  
  public static boolean isKindM(AssetConfiguration config) {
    return HardwareModelConstants.KIND_M.equals(config.getKind());
  }
  
  public static boolean isKindF(AssetConfiguration config) {
    return HardwareModelConstants.KIND_F.equals(config.getKind());
  }
  
  public static boolean isKindL(AssetConfiguration config) {
    return HardwareModelConstants.KIND_L.equals(config.getKind());
  }
}
