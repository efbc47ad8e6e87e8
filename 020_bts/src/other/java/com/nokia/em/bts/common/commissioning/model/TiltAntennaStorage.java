/*
 * Keeps reserved antennas in two lists, one per tilt type, and serves reserve, free, membership
 * and count requests on the list the type string selects. Every public method goes through
 * getAntennas, so an unknown or null type leaves storage unchanged, reads as not reserved and
 * counts zero.
 */
package com.nokia.em.bts.common.commissioning.model;

import com.nokia.em.bts.common.hwmodel.AntennaModel;
import com.nokia.em.bts.common.hwmodel.HWConstants;

import java.util.List;
import java.util.Vector;

public class TiltAntennaStorage
{

   private List<AntennaModel> myReservedAntennasForRET = new Vector<AntennaModel>();

   private List<AntennaModel> myReservedAntennasForRAE = new Vector<AntennaModel>();

   public TiltAntennaStorage()
   {

   }

   public void reserveAntenna(AntennaModel model, String tiltType)
   {
      // No duplicate check, so reserving the same antenna twice stores it twice and getSize counts
      // both.
      List<AntennaModel> antennajList = getAntennas(tiltType);
      if (antennajList != null)
      {
         antennajList.add(model);
      }
   }

   public void freeAntenna(AntennaModel model, String tiltType)
   {
      List<AntennaModel> antennajList = getAntennas(tiltType);
      if (antennajList != null)
      {
         // List.remove drops only the first equal entry, so an antenna reserved twice stays
         // reserved after one free.
         antennajList.remove(model);
      }
   }

   public boolean isAntennaReserved(AntennaModel model, String tiltType)
   {
      boolean flag = false;
      List<AntennaModel> antennaList = getAntennas(tiltType);
      if (antennaList != null)
      {
         flag = antennaList.contains(model);
      }
      return flag;
   }

   public int getSize(String tiltType)
   {
      int size = 0;
      List<AntennaModel> antennaList = getAntennas(tiltType);
      if (antennaList != null)
      {
         size = antennaList.size();
      }
      return size;
   }

   /**
    * Hands back the stored list itself, so callers' add and remove change reservations directly;
    * any other type string yields null.
    */
   private List<AntennaModel> getAntennas(String tiltType)
   {
      List<AntennaModel> modelList = null;
      if (tiltType != null && tiltType.equals(HWConstants.TILT))
      {
         modelList = myReservedAntennasForRET;
      }
      if (tiltType != null && tiltType.equals(HWConstants.RAE))
      {
         modelList = myReservedAntennasForRAE;
      }

      return modelList;
   }
}
