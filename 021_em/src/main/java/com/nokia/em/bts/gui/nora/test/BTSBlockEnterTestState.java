/*
 * A block operation that, once blocking completes, asks a TestResetController to start the reset;
 * without a controller it only does the base class completion.
 */
package com.nokia.em.bts.gui.nora.test;

import com.nokia.em.bts.gui.common.component.CabinetOperational;
import com.nokia.em.bts.gui.common.component.block.BTSBlockUnblock;

public class BTSBlockEnterTestState extends BTSBlockUnblock{

   private TestResetController myTestResetController;
   
   public BTSBlockEnterTestState(CabinetOperational compParent, int blockType)
   {
      super(compParent, blockType);
   }
   
   public BTSBlockEnterTestState(TestResetController controller, CabinetOperational compParent, int blockType)
   {
      super(compParent, blockType);
      myTestResetController = controller;
   }
   
   /**
    * Overridden with an empty body, so the base class start is not run.
    */
   public void start()
   {
   }
   
   protected void blockCompleted()
   {
      super.blockCompleted();
      if (myTestResetController != null)
      {
         myTestResetController.startReset();
      }
   }

}
