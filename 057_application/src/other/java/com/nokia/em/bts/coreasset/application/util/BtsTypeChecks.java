/*
 * Classifies a BtsModel by comparing its kind with BtsKind constants and by testing named flag
 * constants through hasFlag, hasBitFlag and hasMarkFlag. Single-kind checks are joined with ||
 * into family checks, and later family checks reuse earlier ones, so changing one family changes
 * every check built on it. All methods are static and keep no state, and each one dereferences the
 * model, so a null model throws NullPointerException.
 */
package com.nokia.em.bts.coreasset.application.util;

import com.nokia.em.bts.coreasset.application.util.BtsModel.BtsKind;

/**
 * Utility methods to check BTS kind and type.
 */
public class BtsTypeChecks {

  /**
   * Compares enum constants by identity, so a null kind gives false instead of throwing.
   */
  public static boolean isBts(BtsModel btsModel) {
    return BtsKind.BTS == btsModel.getKind();
  }

  public static boolean isWlBts(BtsModel btsModel) {
    return BtsKind.WLBTS == btsModel.getKind();
  }

  public static boolean isBtsOrWl(BtsModel btsModel) {
    return isBts(btsModel) || isWlBts(btsModel);
  }

  public static boolean isLteBts(BtsModel btsModel) {
    return BtsKind.LTEBTS == btsModel.getKind();
  }

  public static boolean isTdLteBts(BtsModel btsModel) {
    return BtsKind.TDLTEBTS == btsModel.getKind();
  }

  /**
   * Accepts exactly two kinds, LTEBTS and TDLTEBTS, which isLteOrFlap and isAnyLteOrScBts both
   * build on.
   */
  public static boolean isLteFamily(BtsModel btsModel) {
    return isLteBts(btsModel) || isTdLteBts(btsModel);
  }

  public static boolean isBtsSc(BtsModel btsModel) {
    return BtsKind.BTSSC == btsModel.getKind();
  }

  public static boolean isTdBtsSc(BtsModel btsModel) {
    return BtsKind.TDBTSSC == btsModel.getKind();
  }


  public static boolean isFlapBts(BtsModel btsModel) {
    return BtsKind.FLAPBTS == btsModel.getKind();
  }

  public static boolean isTlapBts(BtsModel btsModel) {
    return BtsKind.TLAPBTS == btsModel.getKind();
  }

  public static boolean isFlcBts(BtsModel btsModel) {
    return BtsKind.FLCBTS == btsModel.getKind();
  }

  public static boolean isTlcBts(BtsModel btsModel) {
    return BtsKind.TLCBTS == btsModel.getKind();
  }

  public static boolean isFlapFamily(BtsModel btsModel) {
    return isFlapBts(btsModel) || isTlapBts(btsModel);
  }

  public static boolean isFlcFamily(BtsModel btsModel) {
    return isFlcBts(btsModel) || isTlcBts(btsModel);
  }

  /**
   * Accepts eight kinds: LTEBTS, TDLTEBTS, BTSSC, TDBTSSC, FLAPBTS and TLAPBTS (the last two
   * through isScFamily), plus FLCBTS and TLCBTS.
   */
  public static boolean isAnyLteOrScBts(BtsModel btsModel) {
    return isLteFamily(btsModel) || isScFamily(btsModel) || isFlcFamily(btsModel);
  }

  /**
   * The FLAP family counts as part of this family, so FLAPBTS and TLAPBTS pass here and in every
   * check that calls this one.
   */
  public static boolean isScFamily(BtsModel btsModel) {
    return isBtsSc(btsModel) || isTdBtsSc(btsModel) || isFlapFamily(btsModel);
  }

  /**
   * Covers six kinds; unlike isAnyLteOrScBts, it leaves out FLCBTS and TLCBTS.
   */
  public static boolean isLteOrFlap(BtsModel btsModel) {
    return isLteFamily(btsModel) || isScFamily(btsModel);
  }

  /**
   * Tests the six PRIMARY constants through hasFlag, while hasAnyBtsFlag tests the same constants
   * through hasBitFlag, so the two are interchangeable only where those model methods agree.
   */
  public static boolean isAnyPrimaryType(BtsModel btsModel) {
    return btsModel.hasFlag(BtsModel.PRIMARY_FIRST)
            || btsModel.hasFlag(BtsModel.PRIMARY_SECOND)
            || btsModel.hasFlag(BtsModel.PRIMARY_THIRD)
            || btsModel.hasFlag(BtsModel.PRIMARY_FOURTH)
            || btsModel.hasFlag(BtsModel.PRIMARY_FIFTH)
            || btsModel.hasFlag(BtsModel.PRIMARY_SIXTH);
  }

  /**
   * The kind check runs first, so a WLBTS model returns true without the SECONDARY flag being
   * read.
   */
  public static boolean isWlBtsOrSecondary(BtsModel btsModel) {
    if (isWlBts(btsModel)) {
      return true;
    }
    return btsModel.hasFlag(BtsModel.SECONDARY);
  }

  public static boolean hasAnyBtsFlag(BtsModel configModel) {
    return configModel.hasBitFlag(BtsModel.PRIMARY_FIRST)
            || configModel.hasBitFlag(BtsModel.PRIMARY_SECOND)
            || configModel.hasBitFlag(BtsModel.PRIMARY_THIRD)
            || configModel.hasBitFlag(BtsModel.PRIMARY_FOURTH)
            || configModel.hasBitFlag(BtsModel.PRIMARY_FIFTH)
            || configModel.hasBitFlag(BtsModel.PRIMARY_SIXTH);
  }

  /**
   * Uses hasMarkFlag, not the hasFlag test that isWlBtsOrSecondary applies to the same SECONDARY
   * constant.
   */
  public static boolean hasSecondaryMark(BtsModel configModel) {
      return configModel.hasMarkFlag(BtsModel.SECONDARY);
  }

  /**
   * Checks only the first two PRIMARY constants, so any model true here is also true for
   * hasAnyBtsFlag.
   */
  public static boolean hasAnyOfTwo(BtsModel configModel) {
    return configModel.hasBitFlag(BtsModel.PRIMARY_FIRST)
            || configModel.hasBitFlag(BtsModel.PRIMARY_SECOND);
  }

  /**
   * Passes each PRIMARY constant to the model's own equals instead of testing a flag, so the
   * result depends on how BtsModel defines equality against those constants.
   */
  public static boolean equalsAnyOfSix(BtsModel configModel) {
    return configModel.equals(BtsModel.PRIMARY_FIRST)
            || configModel.equals(BtsModel.PRIMARY_SECOND)
            || configModel.equals(BtsModel.PRIMARY_THIRD)
            || configModel.equals(BtsModel.PRIMARY_FOURTH)
            || configModel.equals(BtsModel.PRIMARY_FIFTH)
            || configModel.equals(BtsModel.PRIMARY_SIXTH);
  }

  public static boolean isAnyOfFour(BtsModel configModel) {
    return configModel.hasMarkFlag(BtsModel.QUAD_FIRST)
            || configModel.hasMarkFlag(BtsModel.QUAD_SECOND)
            || configModel.hasMarkFlag(BtsModel.QUAD_THIRD)
            || configModel.hasMarkFlag(BtsModel.QUAD_FOURTH);
  }

  public static boolean isAnyOfTwoAlt(BtsModel configModel) {
    return configModel.hasMarkFlag(BtsModel.ALT_FIRST) ||
            configModel.hasMarkFlag(BtsModel.ALT_SECOND);
  }

  public static boolean isAnyOfTwoBeta(BtsModel configModel) {
    return configModel.hasMarkFlag(BtsModel.BETA_FIRST) ||
            configModel.hasMarkFlag(BtsModel.BETA_SECOND);
  }

  public static boolean isAnyOfTwoGamma(BtsModel configModel) {
    return configModel.hasMarkFlag(BtsModel.GAMMA_FIRST) ||
            configModel.hasMarkFlag(BtsModel.GAMMA_SECOND);
  }

  /**
   * Stops at the first OCTET mark found, testing them in order from first to eighth.
   */
  public static boolean isAnyOfEight(BtsModel btsModel) {
    return btsModel.hasMarkFlag(BtsModel.OCTET_FIRST) || btsModel.hasMarkFlag(BtsModel.OCTET_SECOND)
            || btsModel.hasMarkFlag(BtsModel.OCTET_THIRD) || btsModel.hasMarkFlag(BtsModel.OCTET_FOURTH)
            || btsModel.hasMarkFlag(BtsModel.OCTET_FIFTH) || btsModel.hasMarkFlag(BtsModel.OCTET_SIXTH)
            || btsModel.hasMarkFlag(BtsModel.OCTET_SEVENTH) || btsModel.hasMarkFlag(BtsModel.OCTET_EIGHTH);
  }

  /**
   * Checks only the third through sixth OCTET marks, so any model true here is also true for
   * isAnyOfEight.
   */
  public static boolean isAnyOfFourAlt(BtsModel btsModel) {
    return btsModel.hasMarkFlag(BtsModel.OCTET_THIRD) || btsModel.hasMarkFlag(BtsModel.OCTET_FOURTH)
            || btsModel.hasMarkFlag(BtsModel.OCTET_FIFTH) || btsModel.hasMarkFlag(BtsModel.OCTET_SIXTH);
  }
}
