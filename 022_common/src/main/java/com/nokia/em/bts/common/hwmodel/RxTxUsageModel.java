package com.nokia.em.bts.common.hwmodel;

import java.util.List;

/**
 * Immutable model for representing RX, TX and RXTX usage.
 */
public class RxTxUsageModel
{
   /**
    * Declaration order matches the integer codes 0 to 3 used by createRxTxUsage(int) and
    * getUsageType.
    */
   public enum RxTxUsage {RX_AND_TX_USED, RX_USED, TX_USED, NOT_USED}

   private RxTxUsage myUsage;

   private RxTxUsageModel(RxTxUsage usage)
   {
      myUsage = usage;
   }

   public static RxTxUsageModel createRxTxUsage(int usage)
   {
      RxTxUsage param;
      switch(usage)
      {
      case 0:
         param = RxTxUsage.RX_AND_TX_USED;
         break;
      case 1:
         param = RxTxUsage.RX_USED;
         break;
      case 2:
         param = RxTxUsage.TX_USED;
         break;
      // Any code other than 0, 1 or 2 maps to NOT_USED.
      default:
         param = RxTxUsage.NOT_USED;
         break;
      }

      return new RxTxUsageModel(param);
   }

   public static RxTxUsageModel createRxTxUsage(List<UnitModel> units)
   {
      boolean txUsed = false;
      boolean rxUsed = false;

      // Units that are neither RXModel nor TXModel do not affect the result; an empty list gives
      // NOT_USED.
      for(UnitModel unit : units)
      {
         if(unit instanceof RXModel)
         {
            rxUsed = true;
         }
         else if(unit instanceof TXModel)
         {
            txUsed = true;
         }
      }

      return createRxTxUsage(rxUsed, txUsed);
   }

   public static RxTxUsageModel createRxTxUsage(boolean rxUsed, boolean txUsed)
   {
      RxTxUsage param;

      if(txUsed && rxUsed)
      {
         param = RxTxUsage.RX_AND_TX_USED;
      }
      else if(!txUsed && rxUsed)
      {
         param = RxTxUsage.RX_USED;
      }
      else if(txUsed && !rxUsed)
      {
         param = RxTxUsage.TX_USED;
      }
      else
      {
         param = RxTxUsage.NOT_USED;
      }

      return new RxTxUsageModel(param);
   }

   public static int getUsageType(RxTxUsage usage)
   {
      // Inverse of createRxTxUsage(int); NOT_USED gives 3, and a null usage throws.
      if(usage.equals(RxTxUsage.RX_AND_TX_USED))
      {
         return 0;
      }
      else if(usage.equals(RxTxUsage.RX_USED))
      {
         return 1;
      }
      else if(usage.equals(RxTxUsage.TX_USED))
      {
         return 2;
      }
      else
      {
         return 3;
      }
   }

   /**
    * Return true if TX usage is equals to RX_AND_TX_USED or TX_USED, otherwise return false
    * @return true if TX usage is equals to RX_AND_TX_USED or TX_USED, otherwise return false
    */
   public boolean isTxUsed()
   {
      return myUsage.equals(RxTxUsage.RX_AND_TX_USED) || myUsage.equals(RxTxUsage.TX_USED);
   }

   /**
    * Return true if RX usage is equals to RX_AND_TX_USED or RX_USED, otherwise return false
    * @return true if RX usage is equals to RX_AND_TX_USED or RX_USED, otherwise return false
    */
   public boolean isRxUsed()
   {
      return myUsage.equals(RxTxUsage.RX_AND_TX_USED) || myUsage.equals(RxTxUsage.RX_USED);
   }
   
   /**
    * Return true if RX usage is equals to RX_USED, otherwise return false
    * @return true if RX usage is equals to RX_USED, otherwise return false
    */
   public boolean isOnlyRxUsed()
   {
      return myUsage.equals(RxTxUsage.RX_USED);
   }

   /**
    * Return true if TX usage is equals to RX_AND_TX_USED, otherwise return false
    * @return true if TX usage is equals to RX_AND_TX_USED, otherwise return false
    */
   public boolean isTxRxUsed()
   {
      return isTxUsed() && isRxUsed();
   }

   public RxTxUsage getUsage()
   {
      return myUsage;
   }


}
