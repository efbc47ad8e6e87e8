/*
 * Fast tune action that creates a new ObjectPropertiesController on each createTask call, so no
 * controller state carries over from one run to the next.
 */
package com.nokia.em.bts.common.action.impl;

import com.nokia.em.bts.common.action.BTSAction;
import com.nokia.em.bts.common.object.ObjectPropertiesController;

/**
 * Fast tune action.
 */
public class FastTuneAction extends BTSAction<ObjectPropertiesController> {
   /**
    * Constructor
    */
   public FastTuneAction() {
      super(FastTuneAction.class);
   }

   @Override
   protected ObjectPropertiesController createTask() {
      return new ObjectPropertiesController();
   }
}
