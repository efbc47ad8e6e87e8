/*
 * Classifies a BtsDescriptor in two ways: by comparing its getKind() value against BtsKind
 * constants, and by testing it against fixed descriptor constants through includes, derivesFrom,
 * isAtLeast or equals. The single-kind predicates are the building blocks, and the family
 * predicates OR them together. isScFamily pulls in isApFamily, and isRadioFamily combines
 * isLteFamily with isScFamily. All methods are static and keep no state. Each one dereferences its
 * argument, so a null descriptor throws NullPointerException.
 */
package com.nokia.em.bts.coreasset.application.util;

public class BtsTypeChecks
{

   public static boolean isBts( BtsDescriptor btsDesc )
   {
      // The enum constant is compared by identity, which is exact for enum values; a null kind
      // simply yields false.
      if( BtsDescriptor.BtsKind.BTS == btsDesc.getKind() )
      {
         return true;
      }
      return false;
   }

   public static boolean isWlBts( BtsDescriptor btsDesc )
   {
      if( BtsDescriptor.BtsKind.WLBTS == btsDesc.getKind() )
      {
         return true;
      }
      return false;
   }

   /**
    * True only for the BTS and WLBTS kinds; the LTE, SC and AP kinds are all outside this family.
    */
   public static boolean isBtsFamily( BtsDescriptor btsDesc )
   {
      if ( isBts(btsDesc) || isWlBts(btsDesc))
      {
         return true;
      }
      return false;
   }


   public static boolean isLteBts( BtsDescriptor btsDesc )
   {
      if( BtsDescriptor.BtsKind.LTEBTS == btsDesc.getKind() )
      {
         return true;
      }
      return false;
   }

   public static boolean isTdLteBts( BtsDescriptor btsDesc )
   {
      if( BtsDescriptor.BtsKind.TDLTEBTS == btsDesc.getKind() )
      {
         return true;
      }
      return false;
   }

   /**
    * True for LTEBTS or TDLTEBTS only.
    */
   public static boolean isLteFamily( BtsDescriptor btsDesc )
   {
      if ( isLteBts(btsDesc) || isTdLteBts(btsDesc))
      {
         return true;
      }
      return false;
   }


   public static boolean isBtsSc( BtsDescriptor btsDesc )
   {
        if( BtsDescriptor.BtsKind.BTSSC == btsDesc.getKind() )
        {
         return true;
        }
        return false;
   }

   public static boolean isTdBtsSc( BtsDescriptor btsDesc )
   {
        if( BtsDescriptor.BtsKind.TDBTSSC == btsDesc.getKind() )
        {
         return true;
        }
        return false;
   }

   public static boolean isFlapBts( BtsDescriptor btsDesc )
   {
        if( BtsDescriptor.BtsKind.FLAPBTS == btsDesc.getKind() )
        {
            return true;
        }
        return false;
   }

   public static boolean isTlapBts( BtsDescriptor btsDesc )
   {
        if( BtsDescriptor.BtsKind.TLAPBTS == btsDesc.getKind() )
        {
            return true;
        }
        return false;
   }

   /**
    * True for FLAPBTS or TLAPBTS only.
    */
   public static boolean isApFamily( BtsDescriptor btsDesc )
   {
      if ( isFlapBts(btsDesc) || isTlapBts(btsDesc))
      {
         return true;
      }
      return false;
   }

   public static boolean isScFamily( BtsDescriptor btsDesc )
   {
       // Covers four kinds in all: BTSSC, TDBTSSC and the two AP kinds reached through isApFamily.
       if ( isBtsSc(btsDesc) || isTdBtsSc(btsDesc) || isApFamily(btsDesc))
       {
           return true;
       }
       return false;
   }

   public static boolean isRadioFamily( BtsDescriptor btsDesc )
   {
       // Union of the two LTE kinds and the four SC-family kinds, six kinds in total; plain BTS
       // and WLBTS give false.
       if ( isLteFamily(btsDesc) || isScFamily(btsDesc) )
       {
           return true;
       }
       return false;
   }

   public static boolean hasAnyPrimaryFeature( BtsDescriptor featureSet )
   {
      // Membership is tested with includes against six PRIMARY constants, and evaluation stops at
      // the first one that matches.
      if ( featureSet.includes(BtsDescriptor.PRIMARY_FIRST)
            ||featureSet.includes(BtsDescriptor.PRIMARY_SECOND)
            ||featureSet.includes(BtsDescriptor.PRIMARY_THIRD)
            ||featureSet.includes(BtsDescriptor.PRIMARY_FOURTH)
            ||featureSet.includes(BtsDescriptor.PRIMARY_FIFTH)
            ||featureSet.includes(BtsDescriptor.PRIMARY_SIXTH))
      {
         return true;
      }
      return false;
    }

    public static boolean isWlBtsOrFeatureZ(BtsDescriptor btsDesc) {
        // The kind check comes first; when it fails, the result falls back to whether the
        // descriptor includes WL_FEATURE, so a non-WLBTS descriptor can still return true.
        if (isWlBts(btsDesc)) {
            return true;
        }

        return btsDesc.includes(BtsDescriptor.WL_FEATURE);
    }

   public static boolean hasAnyFeature( BtsDescriptor descriptor ) {
       // Tests the same six PRIMARY constants as hasAnyPrimaryFeature, but through derivesFrom
       // instead of includes.
       if (descriptor.derivesFrom(BtsDescriptor.PRIMARY_FIRST)
               || descriptor.derivesFrom(BtsDescriptor.PRIMARY_SECOND)
               || descriptor.derivesFrom(BtsDescriptor.PRIMARY_THIRD)
               || descriptor.derivesFrom(BtsDescriptor.PRIMARY_FOURTH)
               || descriptor.derivesFrom(BtsDescriptor.PRIMARY_FIFTH)
               || descriptor.derivesFrom(BtsDescriptor.PRIMARY_SIXTH)) {
           return true;
       }
       return false;
   }

   public static boolean hasFeatureZ( BtsDescriptor descriptor ) {
       // Uses isAtLeast with WL_FEATURE; unlike isWlBtsOrFeatureZ, it ignores the kind and does
       // not use includes.
       return descriptor.isAtLeast(BtsDescriptor.WL_FEATURE);
   }

   public static boolean hasJOrM( BtsDescriptor featureSet )
   {
      // Narrower form of hasAnyFeature that checks only the first two PRIMARY constants via
      // derivesFrom.
      if ( featureSet.derivesFrom(BtsDescriptor.PRIMARY_FIRST)
            ||featureSet.derivesFrom(BtsDescriptor.PRIMARY_SECOND))
      {
         return true;
      }
      return false;
   }

   public static boolean isAnyListedType(BtsDescriptor typeToCheck) {
       // Requires exact equality with one of the six PRIMARY constants rather than inclusion or
       // derivation.
       if (typeToCheck.equals(BtsDescriptor.PRIMARY_FIRST) ||
           typeToCheck.equals(BtsDescriptor.PRIMARY_SECOND) ||
           typeToCheck.equals(BtsDescriptor.PRIMARY_THIRD) ||
           typeToCheck.equals(BtsDescriptor.PRIMARY_FOURTH) ||
           typeToCheck.equals(BtsDescriptor.PRIMARY_FIFTH) ||
           typeToCheck.equals(BtsDescriptor.PRIMARY_SIXTH))
       {
           return true;
       } else {
           return false;
       }

   }

    public static boolean isAnyFeatureGroupA(BtsDescriptor featureSet) {
        // True if isAtLeast holds for any of the four GROUP_A constants.
        if (featureSet.isAtLeast(BtsDescriptor.GROUP_A_FIRST)
                || featureSet.isAtLeast(BtsDescriptor.GROUP_A_SECOND)
                ||featureSet.isAtLeast(BtsDescriptor.GROUP_A_THIRD)
                ||featureSet.isAtLeast(BtsDescriptor.GROUP_A_FOURTH))
        {
            return true;
        }
        return false;
    }

    public static boolean isAnyFeatureGroupB(BtsDescriptor featureSet)
    {
        // True if isAtLeast holds for either of the two GROUP_B constants.
        if (featureSet.isAtLeast(BtsDescriptor.GROUP_B_FIRST)
            ||featureSet.isAtLeast(BtsDescriptor.GROUP_B_SECOND))
        {
            return true;
        }
        return false;
    }
}
