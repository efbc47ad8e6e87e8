/*
 * Runs one tilt-range request for a single antenna unit on its own thread and reports the result
 * through flags on the owning SetTiltRangeSingle. It sends the request, waits on the callback's
 * monitor, then sets tiltPending and waits on the unit's monitor for the outcome. Finally it
 * notifies one waiter on this thread object.
 */
package com.nokia.em.bts.coreasset.application.tools;

import com.nokia.em.bts.coreasset.application.util.ToolLog;
import com.nokia.em.bts.coreasset.configuration.AntennaUnit;
import com.nokia.em.bts.coreasset.scenario.antennamanagement.TiltCallback;

class SetTiltRangeSingle$1 extends Thread {
   final SetTiltRangeSingle owner;
   private final TiltCallback tiltListener;
   private final AntennaUnit unit;
   private final float minAngle;
   private final float maxAngle;
   /**
    * Eleven fragments, each used once by run() to build a log line around the unit name and BTS
    * name.
    */
   private static final String[] messages;

   static {
      // string table, each entry XOR-decoded with a five-value repeating key
      String[] table = { "", "", "", "", "", "", "", "", "", "", "" };
      for (int index = 0; index < table.length; index++) {
         char[] chars = table[index].toCharArray();
         for (int pos = 0; pos < chars.length; pos++) {
            int key;
            switch (pos % 5) {
               case 0:
                  key = 90;
                  break;
               case 1:
                  key = 96;
                  break;
               case 2:
                  key = 22;
                  break;
               case 3:
                  key = 60;
                  break;
               default:
                  key = 13;
                  break;
            }
            chars[pos] = (char) (chars[pos] ^ key);
         }
         table[index] = new String(chars).intern();
      }
      messages = table;
   }

   SetTiltRangeSingle$1(final SetTiltRangeSingle owner, final TiltCallback tiltListener, final AntennaUnit unit, final float minAngle, final float maxAngle) {
      this.owner = owner;
      this.tiltListener = tiltListener;
      this.unit = unit;
      this.minAngle = minAngle;
      this.maxAngle = maxAngle;
   }

   @Override
   public void run() {
      // The lock is taken before send, so a notify on the callback, which must own this same
      // monitor, cannot run until wait releases it.
      synchronized(this.tiltListener) {
         try {
            this.owner.tiltController.setTiltRange(this.tiltListener, this.unit.getId(), this.minAngle, this.maxAngle).send();
            // This wait has no time limit; an interrupt ends up in the catch below and counts as a
            // failure.
            this.tiltListener.wait();
         } catch (Exception e) {
            ToolLog.error(this.messages[6] + this.owner.getUnitName(this.unit) + this.messages[10] + this.owner.btsName, e);
            // tiltSucceeded is only ever cleared in this class, never set to true, so a failure at
            // this step skips the whole state wait.
            this.owner.tiltSucceeded = false;
         }
      }

      if (this.owner.tiltSucceeded) {
         this.owner.tiltPending = true;
         synchronized(this.unit) {
            try {
               // wait for the state notification, bounded by the tilt timeout plus a margin
               this.unit.wait(60000 + this.owner.tiltTimeout + 10000);
               if (this.owner.tiltPending) {
                  ToolLog.error(this.messages[1] + this.owner.getUnitName(this.unit) + this.messages[5] + this.owner.btsName);
                  this.owner.tiltSucceeded = false;
               } else if (this.owner.hasTiltError(this.unit)) {
                  ToolLog.error(this.messages[4] + this.owner.getUnitName(this.unit) + this.messages[9] + this.owner.getTiltError(this.unit) + this.messages[2] + this.owner.btsName);
                  this.owner.tiltSucceeded = false;
               } else {
                  ToolLog.info(this.messages[8] + this.owner.getUnitName(this.unit) + this.messages[3] + this.owner.btsName);
               }
            } catch (InterruptedException e) {
               ToolLog.error(this.messages[7] + this.owner.getUnitName(this.unit) + this.messages[0] + this.owner.btsName, e);
               this.owner.tiltSucceeded = false;
            }
         }
      }

      // Reached on success and failure alike, so a thread waiting on this object is always woken
      // once run ends.
      synchronized(this) {
         this.notify();
      }
   }
}
