/*
 * Save PM counters action whose task is a new PmReportExporter. It also extends event handling.
 * After the base handleEvent runs, any event whose simple class name matches one of two stored
 * names is added as a listener to the PM main controller's model, provided that controller is
 * registered. The two names come from a static initializer.
 */
package com.nokia.em.bts.common.action.impl;

import com.nokia.em.bts.common.action.BTSAction;
import com.nokia.em.bts.common.pm.PMMainController;
import com.nokia.em.bts.common.pm.PmReportExporter;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.model.AbstractModel;
import com.nokia.em.poseidon.frameworks.model.ModelListener;
import com.nokia.em.poseidon.services.ui.action.UiActionRule;

/**
 * Save PM counters action.
 */
public class SavePMCountersAction extends BTSAction<PmReportExporter> {

   private static final String[] EVENT_CLASS_NAMES = new String[2];
   // Decodes the XOR-encoded class names
   static {
      String[] encoded = { "", "" };
      for (int index = 0; index < encoded.length; index++) {
         char[] chars = encoded[index].toCharArray();
         // Uses the same five-value XOR cycle; for example, character 2 of each name uses key 90.
         for (int i = 0, key; i < chars.length; i++) {
            switch (i % 5) {
            case 0:
               key = 92;
               break;
            case 1:
               key = 52;
               break;
            case 2:
               key = 90;
               break;
            case 3:
               key = 4;
               break;
            default:
               key = 59;
               break;
            }
            chars[i] = (char) (chars[i] ^ key);
         }
         EVENT_CLASS_NAMES[index] = new String(chars).intern();
      }
   }

   /**
    * Constructor
    */
   public SavePMCountersAction() {
      super(SavePMCountersAction.class);
   }

   @Override
   protected PmReportExporter createTask() {
      return new PmReportExporter();
   }

   @Override
   public synchronized void handleEvent(UiActionRule event) {
      // The base handling always runs first, whatever the event type.
      super.handleEvent(event);
      // Matching uses only the simple class name, so the package of the event class plays no part.
      if (event.getClass().getSimpleName().equals(EVENT_CLASS_NAMES[1])
            || event.getClass().getSimpleName().equals(EVENT_CLASS_NAMES[0])) {
         // When no PMMainController is registered, nothing is added.
         if (PoseidonRuntime.getInstance().getComponent(PMMainController.class) != null) {
            // The event is cast to ModelListener, so matching events must implement it. The model
            // is cast to AbstractModel to reach addListener. Because handleEvent is synchronized,
            // concurrent calls on one action run one at a time.
            PMMainController m = (PMMainController) PoseidonRuntime.getInstance().getComponent(PMMainController.class);
            ((AbstractModel) m.getModel()).addListener((ModelListener) event);
         }
      }

   }
}
