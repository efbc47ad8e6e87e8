/*
 * Checks each selected channel entry of an AISGMHASettingsModel and reports an error when a
 * detected channel's assigned hardware item is not compatible with it. validate drives the loop
 * and calls validateEntity, then the empty validateEntityBase hook, for each selected entry,
 * appending messages to the caller's list. After reporting, validateEntity also detaches the item
 * from the entry, so validation changes the model as well as describing it. The two message texts
 * come from the static table.
 */
package com.nokia.em.bts.common.commissioning.model.validator;

import com.nokia.em.bts.common.commissioning.model.AISGMHASettingsModel;
import com.nokia.em.bts.common.commissioning.model.ChannelModel;
import com.nokia.em.bts.common.component.ComponentUtils;
import com.nokia.em.bts.common.hwmodel.HwItem;
import com.nokia.em.poseidon.frameworks.raml.ValidationMessage;

import java.util.List;

public class AISGMHASettingsModelValidator extends AbstractModelValidator {
   /**
    * Index 0 is the message format and index 1 is passed as the message's fourth argument.
    */
   private static final String[] texts;


   @Override
   public void validate(Object object, List<ValidationMessage> results) {
      // When alternateFlow is set the loop stops after the first entry, selected or not.
      boolean alternate = AbstractModelValidator.alternateFlow;
      AISGMHASettingsModel model = (AISGMHASettingsModel)object;
      for(ChannelModel entry : model.getEntries()) {
         if(entry.isSelected()) {
            this.validateEntity(entry, results, model);
            this.validateEntityBase(entry, results);
         }

         if(alternate) {
            break;
         }
      }

   }

   /**
    * For example, a detected reference with an assigned item that isCompatible rejects gives one
    * ERROR aimed at the reference's distinguished name, after which applyHwToEntry is called with
    * null for that entry. The format text is used as it stands, without going through a
    * translator.
    */
   protected void validateEntity(ChannelModel entry, List<ValidationMessage> results, AISGMHASettingsModel model) {
      HwItem item = entry.getHwItem();
      if(entry.getReference().isDetected() && entry.getHwItem() != null && !model.isCompatible(entry.getHwItem(), entry)) {
         results.add(new ValidationMessage(ValidationMessage.RamlMessageLevel.ERROR, ComponentUtils.formatText(texts[0], item, entry.getName()), entry.getReference().getDistName(), texts[1], "", AbstractModelValidator.VALIDATOR_ORIGIN));
         model.applyHwToEntry(entry, null);
      }

   }

   // Extension point for subclasses.
   protected void validateEntityBase(ChannelModel entry, List<ValidationMessage> results) {}

   // Decodes the string table.
   static {
      // Fills slot 0 on the first pass and slot 1 on the second, then publishes the table.
      String[] decoded = new String[2];
      String[] target = decoded;
      int slot = 0;
      String encoded = "";
      int nextStep = -1;
      decoding:
      while(true) {
         int step = nextStep;
         char[] chars = encoded.toCharArray();
         int length = chars.length;
         int pos = 0;
         int limit = length;
         char[] buffer = chars;
         int stage;
         if(length <= 1) {
            stage = 0;
         } else {
            stage = 1;
         }

         while(true) {
            if(stage == 0) {
               char[] work = buffer;
               int at = pos;
               while(true) {
                  char current = work[at];
                  int key;
                  switch(pos % 5) {
                  case 0:
                     key = 3;
                     break;
                  case 1:
                     key = 5;
                     break;
                  case 2:
                     key = 98;
                     break;
                  case 3:
                     key = 23;
                     break;
                  default:
                     key = 37;
                  }

                  work[at] = (char)(current ^ key);
                  ++pos;
                  if(limit != 0) {
                     break;
                  }

                  work = buffer;
                  at = limit;
               }

               stage = 1;
               continue;
            }

            if(limit <= pos) {
               String text = new String(buffer).intern();
               switch(step) {
               case 0:
                  target[slot] = text;
                  texts = decoded;
                  break decoding;
               default:
                  target[slot] = text;
                  target = decoded;
                  slot = 1;
                  encoded = "";
                  nextStep = 0;
                  continue decoding;
               }
            }

            stage = 0;
         }
      }
   }
}
