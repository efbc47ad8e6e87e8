/*
 * Reports hardware items of an ALMModel that are still wired into the site's cabinet configuration
 * while inactive or not commissioned. validate stores the model and the editable site's cabinet
 * type in fields, then, for each such item, validateSiteModel scans the cabinet's hardware
 * references and RET units for ones connected to it and adds a message for each. When a site
 * connection exists and the item is not commissioned, the matching AISG MHA channel entry or RET
 * settings entry is also removed from sibling models reached through the ALM model's parent. The
 * removal helpers read the fields set by validate, so validate must run first.
 */
package com.nokia.em.bts.common.commissioning.model.validator;

import com.nokia.em.bts.common.commissioning.model.AISGMHASettingsModel;
import com.nokia.em.bts.common.commissioning.model.ALMModel;
import com.nokia.em.bts.common.commissioning.model.ChannelModel;
import com.nokia.em.bts.common.commissioning.model.CommissioningModel;
import com.nokia.em.bts.common.commissioning.model.RETSettingsModel;
import com.nokia.em.bts.common.component.ComponentUtils;
import com.nokia.em.bts.common.hwmodel.AbstractSiteModel;
import com.nokia.em.bts.common.hwmodel.BTSHwModelService;
import com.nokia.em.bts.common.hwmodel.CabinetType;
import com.nokia.em.bts.common.hwmodel.HwItem;
import com.nokia.em.bts.common.hwmodel.HwModelConstants;
import com.nokia.em.bts.common.hwmodel.HwReference;
import com.nokia.em.bts.common.hwmodel.RetUnit;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.raml.ValidationMessage;
import com.nokia.em.sitemgr.services.conninfo.ConnInfo;

import java.util.List;

public class ALMModelValidator extends AbstractModelValidator {
   /**
    * Refreshed from the editable site model at the start of every validate call.
    */
   private CabinetType cabinetType;
   /**
    * Kept so that the removal helpers can reach sibling models through its parent.
    */
   protected ALMModel almModel;
   private static final String[] texts;


   @Override
   public void validate(Object object, List<ValidationMessage> results) {
      boolean alternate = AbstractModelValidator.alternateFlow;
      this.almModel = (ALMModel)object;
      // The site model is looked up through the runtime service on each run, so the check always
      // uses the current cabinet layout.
      this.cabinetType = ((BTSHwModelService)PoseidonRuntime.getInstance().getService(BTSHwModelService.class)).getEditableSiteModel(AbstractSiteModel.class, texts[7]).getCabinetType();
      for(HwItem item : this.almModel.getHwItems()) {
         // Only items that are inactive or not commissioned are checked; an enabled, commissioned
         // item with no owner is skipped.
         if(!this.isActive(item) || !item.isCommissioned()) {
            this.validateSiteModel(item, results);
         }

         if(alternate) {
            break;
         }
      }

   }

   /**
    * An owned item takes its owner's active state; an item without an owner counts as active when
    * enabled.
    */
   protected boolean isActive(HwItem item) {
      if(item.hasOwner()) {
         return item.getOwner().isActive();
      }

      return item.isEnabled();
   }

   private void validateSiteModel(HwItem item, List<ValidationMessage> results) {
      boolean alternate = AbstractModelValidator.alternateFlow;
      List references = this.cabinetType.getHwReferences();
      // The level comes from errorSeverity, so a subclass can lower both the reference and RET
      // messages at once.
      ValidationMessage.RamlMessageLevel level = this.errorSeverity();
      for(HwReference reference : (List<HwReference>)references) {
         // A reference connected to the item is reported when there is no site connection, when it
         // is online, or when the item is not commissioned; for example, with a connection, an
         // offline reference and a commissioned item, nothing is reported.
         if(item.equals(reference.getConnectedItem()) && (!ConnInfo.isConnected() || reference.isOnline() || !item.isCommissioned())) {
            results.add(new ValidationMessage(level, ComponentUtils.formatText(texts[4], item.toString(), messages.translate(texts[1])), reference.getDistName(), "", "", AbstractModelValidator.VALIDATOR_ORIGIN));
            // Settings are removed only with a live connection and an uncommissioned item, so
            // offline editing keeps them.
            if(ConnInfo.isConnected() && !item.isCommissioned()) {
               this.removeSettingsFor(reference);
            }
         }

         if(alternate) {
            break;
         }
      }

      for(RetUnit ret : this.cabinetType.getRetUnits()) {
         if(item.equals(ret.getConnectedItem())) {
            // Primary RET units use the text at index 0 and all others the text at index 3 as the
            // second format argument.
            results.add(new ValidationMessage(level, ComponentUtils.formatText(texts[2], item.toString(), HwModelConstants.PRIMARY_UNIT_TYPE.equals(ret.getUnitType()) ? messages.translate(texts[0]) : messages.translate(texts[3])), ret.getDistName(), "", "", AbstractModelValidator.VALIDATOR_ORIGIN));
            if(ConnInfo.isConnected() && !item.isCommissioned()) {
               this.removeRetSettingsFor(ret);
            }
         }

         if(alternate) {
            break;
         }
      }

   }

   /**
    * Removes at most one matching channel entry: the method returns right after the first removal,
    * so iteration does not continue over the list it has just changed.
    */
   private void removeSettingsFor(HwReference reference) {
      boolean alternate = AbstractModelValidator.alternateFlow;
      AISGMHASettingsModel model = (AISGMHASettingsModel)this.almModel.getParentModel().getModel(texts[6]);
      for(ChannelModel entry : model.getEntries()) {
         if(reference.equals(entry.getReference())) {
            model.removeEntry(entry);
            if(!alternate) {
               return;
            }
         }

         if(alternate) {
            break;
         }
      }

   }

   /**
    * Same single-removal rule as removeSettingsFor, applied to the RET settings model's entries.
    */
   private void removeRetSettingsFor(RetUnit ret) {
      boolean alternate = AbstractModelValidator.alternateFlow;
      RETSettingsModel model = (RETSettingsModel)this.almModel.getParentModel().getModel(texts[5]);
      for(CommissioningModel entry : model.getRetEntries()) {
         if(ret.equals(entry.getModule())) {
            model.removeEntry(entry);
            if(!alternate) {
               return;
            }
         }

         if(alternate) {
            break;
         }
      }

   }

   /**
    * Subclasses override this to change the level of every message this validator adds.
    */
   protected ValidationMessage.RamlMessageLevel errorSeverity() {
      return ValidationMessage.RamlMessageLevel.ERROR;
   }

   protected ALMModel getAlmModel() {
      return this.almModel;
   }

   // Decodes the string table.
   static {
      // Fills slots 0 through 7 in order, one per pass, and publishes the table after the last
      // one.
      String[] decoded = new String[8];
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
                     key = 49;
                     break;
                  case 1:
                     key = 106;
                     break;
                  case 2:
                     key = 91;
                     break;
                  case 3:
                     key = 68;
                     break;
                  default:
                     key = 39;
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
                  target = decoded;
                  slot = 2;
                  encoded = "";
                  nextStep = 1;
                  continue decoding;
               case 1:
                  target[slot] = text;
                  target = decoded;
                  slot = 3;
                  encoded = "";
                  nextStep = 2;
                  continue decoding;
               case 2:
                  target[slot] = text;
                  target = decoded;
                  slot = 4;
                  encoded = "";
                  nextStep = 3;
                  continue decoding;
               case 3:
                  target[slot] = text;
                  target = decoded;
                  slot = 5;
                  encoded = "";
                  nextStep = 4;
                  continue decoding;
               case 4:
                  target[slot] = text;
                  target = decoded;
                  slot = 6;
                  encoded = "";
                  nextStep = 5;
                  continue decoding;
               case 5:
                  target[slot] = text;
                  target = decoded;
                  slot = 7;
                  encoded = "";
                  nextStep = 6;
                  continue decoding;
               case 6:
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
