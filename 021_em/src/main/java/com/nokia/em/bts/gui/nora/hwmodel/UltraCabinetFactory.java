package com.nokia.em.bts.gui.nora.hwmodel;

import com.nokia.em.bts.coreasset.configuration.Cabinet;
import com.nokia.em.bts.gui.common.factory.BTSFactoryInitialisationException;

/**
 * UltraCabinetFactory class 
 *
 *  
 */
public class UltraCabinetFactory {
  /**
   * Accessor method, creates a new factory on each call.
   * @return Instance of UltraCabinetFactory.
   */
  public static UltraCabinetFactory getInstance() {
    // Not a singleton; each call returns a new factory.
    return new UltraCabinetFactory();
  }

  /**
   * default constructor
   */
  private UltraCabinetFactory() {
  }

  /**
   * method creates a cabinet model with given cabinet
   *
   * @param cabinet configuration cabinet present in the BTS.
   * @return cabinet whose configurationcabinet is given as a parameter
   */
  public UltraCabinetModel createUltraCabinet(Cabinet cabinet) {
    // Matching uses only the code before the first dot and ignores case, e.g. "468714A.101" is
    // matched as "468714A".
    String cabinetType = getProductCodeWithoutDot(cabinet);
    // These three codes share the Supreme model.
    if (cabinetType.equalsIgnoreCase("469378A") || cabinetType.equalsIgnoreCase(
        "468189A") ||
            cabinetType.equalsIgnoreCase("469379A")) {
      return createSupreme(cabinet);
    }
    if (cabinetType.equalsIgnoreCase("468714A")) {
      return createMetroSite(cabinet);
    }
    if (cabinetType.equalsIgnoreCase("468888A")) {
      return createTripleMode(cabinet);
    }
    if (cabinetType.equalsIgnoreCase("468758A")) {
      return createOptima(cabinet);
    }
    if (cabinetType.equalsIgnoreCase("469221A")) {
      return createOptimaCompactRF(cabinet);
    }
    if (cabinetType.equalsIgnoreCase("469220A")) {
      return createOptimaCompactIbbu(cabinet);
    }
    if (cabinetType.equalsIgnoreCase("469883A")) {
      return createOptimaCompactCr(cabinet);
    }
    if (cabinetType.equalsIgnoreCase("469772A")) {
      return createOptimaCompactOutdoor(cabinet);
    }
    if (cabinetType.equalsIgnoreCase("469931A")) {
      return createMetroSite50(cabinet);
    }
    if (cabinetType.equalsIgnoreCase("470325A")) {
      return createMetroSite50New(cabinet);
    }
    // A cabinet reported as "Unknown" gets a placeholder model instead of failing.
    if (cabinetType.equalsIgnoreCase("Unknown")) {
        return createUnknownCabinet(cabinet);
      }
    // Any other product code aborts factory initialisation.
    throw new BTSFactoryInitialisationException(new RuntimeException(
        "Unsupported cabinet"),
                                                true);
  }

  /**
    * returns the product code of the cabinet without the part after the first dot
    * @param cabinet Cabinet
    * @return product code without dot suffix
    */
   private String getProductCodeWithoutDot(Cabinet cabinet) {
     String productCode = cabinet.getProductCode();
     // A code without a dot is returned whole; a null code throws NullPointerException.
     if (productCode.indexOf('.') != -1) {
       return productCode.substring(0, productCode.indexOf('.'));
     }
     return productCode;
   }

  /**
   * creates unknown cabinet
   * @return unknown cabinet
   */
  private UltraCabinetModel createUnknownCabinet(Cabinet cl) {
      UltraCabinetModel cabinet = new UltraCabinetModel(cl);
      cabinet.setName("Unknown");
      cabinet.setAppearance("UnknownCabinet.xml");
      return cabinet;
    }

  /**
   * creates metro site 50
   * @return metro site 50
   */
  private UltraCabinetModel createMetroSite50New(Cabinet cl) {
    // Same name as the other MetroSite 50 model but with three WSP slots per subrack instead of
    // two.
    UltraCabinetModel cabinet = new UltraCabinetModel(cl);
    cabinet.setName("MetroSite 50");
    cabinet.setWspSubrackCount(1);
    cabinet.setWspCountPerSubrack(3);
    cabinet.setAppearance("XenaMetrosite50CabinetPost101.xml");
    return cabinet;
  }

  /**
   * creates metro site 50 cabinet model
   * @return metro site 50
   */
  private UltraCabinetModel createMetroSite50(Cabinet cl) {
    UltraCabinetModel cabinet = new UltraCabinetModel(cl);
    cabinet.setName("MetroSite 50");
    cabinet.setWspSubrackCount(1);
    cabinet.setWspCountPerSubrack(2);
    cabinet.setAppearance("XenaMetrosite50Cabinet101.xml");
    return cabinet;
  }

  /**
   * creates the cabinet model for optima compact OUTDOOR
   * @param cl Cabinet
   * @return Cabinet
   */
  private UltraCabinetModel createOptimaCompactOutdoor(Cabinet cl) {
    UltraCabinetModel cabinet = new UltraCabinetModel(cl);
    cabinet.setName("Optima Compact");
    cabinet.setWspSubrackCount(2);
    cabinet.setWspCountPerSubrack(6);
    // Two MIBBU type values select a specific appearance; any other value falls back to the
    // generic outdoor one.
    if (cl.getSite().getMibbuType() == 59) {
      cabinet.setAppearance("Cabinet_OptimaCR56Ah_Out.xml");
      return cabinet;
    }
    else if (cl.getSite().getMibbuType() == 60) {
      cabinet.setAppearance("Cabinet_OptimaCR90Ah_Out.xml");
      return cabinet;
    }
    cabinet.setAppearance("Cabinet_OptimaCR_Out.xml");
    return cabinet;
  }

  /**
   * creates the cabinet model for optima compact CR
   * @param cl Cabinet
   * @return Cabinet
   */
  private UltraCabinetModel createOptimaCompactCr(Cabinet cl) {
    UltraCabinetModel cabinet = new UltraCabinetModel(cl);
    // This model is named Supreme, not Optima Compact, and uses the Supreme dimensions of 3
    // subracks by 6.
    cabinet.setName("Supreme");
    cabinet.setWspSubrackCount(3);
    cabinet.setWspCountPerSubrack(6);
    cabinet.setAppearance("Cabinet_OptimaCRIn.xml");
    return cabinet;
  }

  /**
   * creates the cabinet model for optima compact IBBU
   * @param cl Cabinet
   * @return Cabinet
   */
  private UltraCabinetModel createOptimaCompactIbbu(Cabinet cl) {
    UltraCabinetModel cabinet = new UltraCabinetModel(cl);
    cabinet.setName("Optima Compact IBBU");
    cabinet.setWspSubrackCount(2);
    cabinet.setWspCountPerSubrack(6);
    if (isOutdoor(cl)) {
      cabinet.setAppearance("XenaOptimaIbbuCabinet_Out.xml");
      return cabinet;
    }

    cabinet.setAppearance("XenaOptimaIBBUCabinet.xml");
    return cabinet;
  }

  /**
   * creates the cabinet model for optima compact RF extension
   * @param cl Cabinet
   * @return UltraCabinetModel
   */
  private UltraCabinetModel createOptimaCompactRF(Cabinet cl) {
    UltraCabinetModel cabinet = new UltraCabinetModel(cl);
    cabinet.setName("Optima Compact RF extension");
    cabinet.setWspSubrackCount(2);
    cabinet.setWspCountPerSubrack(6);
    if (isOutdoor(cl)) {
      cabinet.setAppearance("XenaOptimaRFCabinet_Out.xml");
      return cabinet;
    }

    cabinet.setAppearance("XenaOptimaRFCabinet.xml");
    return cabinet;
  }

  /**
   * creates the cabinet model for optima
   * @param cl Cabinet
   * @return Cabinet
   */
  private UltraCabinetModel createOptima(Cabinet cl) {
    UltraCabinetModel cabinet = new UltraCabinetModel(cl);
    cabinet.setName("Optima");
    cabinet.setWspSubrackCount(2);
    cabinet.setWspCountPerSubrack(6);
    if (isOutdoor(cl)) {
      cabinet.setAppearance("XenaOptimaCabinet_Out.xml");
      return cabinet;
    }

    cabinet.setAppearance("XenaOptimaCabinet.xml");
    return cabinet;

  }

  /**
   * creates the cabinet for triplemode
   * @param cl Cabinet
   * @return UltraCabinetModel
   */
  private UltraCabinetModel createTripleMode(Cabinet cl) {
    UltraCabinetModel cabinet = new UltraCabinetModel(cl);
    cabinet.setName("TripleMode");
    cabinet.setWspSubrackCount(1);
    cabinet.setWspCountPerSubrack(5);
    cabinet.setAppearance("XenaTriplemodeCabinet.xml");
    return cabinet;

  }

  /**
   * creates the cabinet model for metro site
   * @param cl Cabinet
   * @return UltraCabinetModel
   */
  private UltraCabinetModel createMetroSite(Cabinet cl) {
    UltraCabinetModel cabinet = new UltraCabinetModel(cl);
    cabinet.setName("MetroSite");
    cabinet.setWspSubrackCount(1);
    cabinet.setWspCountPerSubrack(2);
    cabinet.setAppearance("XenaMetrositeCabinet.xml");
    return cabinet;

  }

  /**
   * creates the cabinet model for supreme
   * @param cl Cabinet
   * @return UltraCabinetModel
   */
  private UltraCabinetModel createSupreme(Cabinet cl) {
    UltraCabinetModel cabinet = new UltraCabinetModel(cl);
    cabinet.setName("Supreme");
    cabinet.setWspSubrackCount(3);
    cabinet.setWspCountPerSubrack(6);
    if (isOutdoor(cl)) {
      cabinet.setAppearance("XenaSupremeCabinet_Out.xml");
      return cabinet;
    }
    cabinet.setAppearance("XenaSupremeCabinet.xml");

    return cabinet;
  }

  /**
   * checks if cabinet is outdoor one
   * @param cl Cabinet
   * @return true if outdoor
   */
  private boolean isOutdoor(Cabinet cl) {
    // Case-insensitive substring match, so any cabinet type containing "out" counts as outdoor.
    if (cl.getCabinetType().toLowerCase().indexOf("out") > -1) {
      return true;
    }
    return false;
  }
}
