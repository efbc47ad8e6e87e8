/*
 * Static predicates that classify a CellDescriptor, either by comparing its getKind() value with
 * one CellKind constant or by testing whether it carries given tags through hasTag. The
 * single-kind checks are combined with || into family checks such as isLteOrTdLte and
 * isScOrLapFamily, which isAnyBtsFamily and isLteOrScOrLap in turn combine. No method keeps state,
 * and each one reads e directly, so a null descriptor throws NullPointerException.
 */
package com.nokia.em.bts.coreasset.application.util;

public class BtsTypeChecks {

	public static boolean isBts(CellDescriptor e) {
		// The constant is compared by identity, so a null kind gives false and does not throw.
		return CellDescriptor.CellKind.BTS == e.getKind();
	}

	public static boolean isWlBts(CellDescriptor e) {
		return CellDescriptor.CellKind.WLBTS == e.getKind();
	}

	public static boolean isBtsOrWlBts(CellDescriptor e) {
		// True for either of the two plain kinds; these two kinds are not part of isAnyBtsFamily
		// below.
		return isBts(e) || isWlBts(e);
	}

	public static boolean isLteBts(CellDescriptor e) {
		return CellDescriptor.CellKind.LTEBTS == e.getKind();
	}

	public static boolean isTdLteBts(CellDescriptor e) {
		return CellDescriptor.CellKind.TDLTEBTS == e.getKind();
	}

	public static boolean isLteOrTdLte(CellDescriptor e) {
		return isLteBts(e) || isTdLteBts(e);
	}

	public static boolean isBtsSc(CellDescriptor e) {
		return CellDescriptor.CellKind.BTSSC == e.getKind();
	}

	public static boolean isTdBtsSc(CellDescriptor e) {
		return CellDescriptor.CellKind.TDBTSSC == e.getKind();
	}

	public static boolean isFlapBts(CellDescriptor e) {
		return CellDescriptor.CellKind.FLAPBTS == e.getKind();
	}

	public static boolean isTlapBts(CellDescriptor e) {
		return CellDescriptor.CellKind.TLAPBTS == e.getKind();
	}

	public static boolean isFlcBts(CellDescriptor e) {
		return CellDescriptor.CellKind.FLCBTS == e.getKind();
	}

	public static boolean isTlcBts(CellDescriptor e) {
		return CellDescriptor.CellKind.TLCBTS == e.getKind();
	}

	public static boolean isFlapOrTlap(CellDescriptor e) {
		return isFlapBts(e) || isTlapBts(e);
	}

	public static boolean isFlcOrTlc(CellDescriptor e) {
		return isFlcBts(e) || isTlcBts(e);
	}

	public static boolean isAnyBtsFamily(CellDescriptor e) {
		// Covers LTEBTS, TDLTEBTS, BTSSC, TDBTSSC, FLAPBTS, TLAPBTS, FLCBTS and TLCBTS, but not
		// BTS or WLBTS.
		return isLteOrTdLte(e) || isScOrLapFamily(e) || isFlcOrTlc(e);
	}

	public static boolean isScOrLapFamily(CellDescriptor e) {
		return isBtsSc(e) || isTdBtsSc(e) || isFlapOrTlap(e);
	}

	public static boolean isLteOrScOrLap(CellDescriptor e) {
		return isLteOrTdLte(e) || isScOrLapFamily(e);
	}

	public static boolean isSpecialType(CellDescriptor e) {
		// Tests the same six tags as isAnyOfSpecial; true as soon as any one of TYPE_1 to TYPE_6
		// is present.
		return e.hasTag(CellDescriptor.TYPE_1) || e.hasTag(CellDescriptor.TYPE_2) || e.hasTag(CellDescriptor.TYPE_3) || e.hasTag(CellDescriptor.TYPE_4) || e.hasTag(CellDescriptor.TYPE_5) || e.hasTag(CellDescriptor.TYPE_6);
	}

	public static boolean isWlBtsOrSpecial(CellDescriptor e) {
		// Mixes a kind check with a tag check, so a descriptor of another kind still passes when
		// it carries TYPE_7.
		return isWlBts(e) || e.hasTag(CellDescriptor.TYPE_7);
	}

	public static boolean isAnyOfSpecial(CellDescriptor e) {
		return e.hasTag(CellDescriptor.TYPE_1) || e.hasTag(CellDescriptor.TYPE_2) || e.hasTag(CellDescriptor.TYPE_3) || e.hasTag(CellDescriptor.TYPE_4) || e.hasTag(CellDescriptor.TYPE_5) || e.hasTag(CellDescriptor.TYPE_6);
	}

	public static boolean isType7(CellDescriptor e) {
		return e.hasTag(CellDescriptor.TYPE_7);
	}

	public static boolean isVariantBtsType(CellDescriptor e) {
		return e.hasTag(CellDescriptor.TYPE_1) || e.hasTag(CellDescriptor.TYPE_2);
	}

	public static boolean isExactSpecialType(CellDescriptor e){
		// Unlike isSpecialType, this compares the descriptor itself with each constant through
		// equals and does not ask whether the descriptor carries the tag.
		return e.equals(CellDescriptor.TYPE_1) || e.equals(CellDescriptor.TYPE_2) || e.equals(CellDescriptor.TYPE_3) || e.equals(CellDescriptor.TYPE_4) || e.equals(CellDescriptor.TYPE_5) || e.equals(CellDescriptor.TYPE_6);
	}

	public static boolean isFourGroupType(CellDescriptor e){
		return e.hasTag(CellDescriptor.TYPE_8) || e.hasTag(CellDescriptor.TYPE_9) || e.hasTag(CellDescriptor.TYPE_10) || e.hasTag(CellDescriptor.TYPE_11);
	}

	public static boolean isType12Or13(CellDescriptor e){
		return e.hasTag(CellDescriptor.TYPE_12) || e.hasTag(CellDescriptor.TYPE_13);
	}

	public static boolean isType14Or15(CellDescriptor e){
		return e.hasTag(CellDescriptor.TYPE_14) || e.hasTag(CellDescriptor.TYPE_15);
	}

	public static boolean isType16Or17(CellDescriptor e){
		return e.hasTag(CellDescriptor.TYPE_16) || e.hasTag(CellDescriptor.TYPE_17);
	}

	public static boolean isType18Or19(CellDescriptor e){
		return e.hasTag(CellDescriptor.TYPE_18) || e.hasTag(CellDescriptor.TYPE_19);
	}

	public static boolean isAnyCoreType(CellDescriptor e){
		// Equal to isType18Or19(e) || isCoreSubset(e); the eight tags TYPE_18 to TYPE_25 are
		// tested in order and the test stops at the first match.
		return e.hasTag(CellDescriptor.TYPE_18) || e.hasTag(CellDescriptor.TYPE_19) || e.hasTag(CellDescriptor.TYPE_20) || e.hasTag(CellDescriptor.TYPE_21)
				|| e.hasTag(CellDescriptor.TYPE_22) || e.hasTag(CellDescriptor.TYPE_23) || e.hasTag(CellDescriptor.TYPE_24) || e.hasTag(CellDescriptor.TYPE_25);
	}

	public static boolean isCoreSubset(CellDescriptor e){
		// The same tags as isAnyCoreType without TYPE_18 and TYPE_19.
		return e.hasTag(CellDescriptor.TYPE_20) || e.hasTag(CellDescriptor.TYPE_21)
				|| e.hasTag(CellDescriptor.TYPE_22) || e.hasTag(CellDescriptor.TYPE_23) || e.hasTag(CellDescriptor.TYPE_24) || e.hasTag(CellDescriptor.TYPE_25);
	}

}
