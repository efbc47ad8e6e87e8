/*
 * Moves RET unit settings between a RetSettingsRaml record and the RetUnit held by a
 * CommissioningModel entry. applyScfToRet reads the record into the unit and may add validation
 * messages to the RETSettingsModel, while copyToScf writes the unit back into the record. Both
 * directions share the static SyncScfProcessor.reversed flag: while it is set, applyScfToRet
 * copies tilt limits, flags and an empty config source that it would otherwise clear or skip, and
 * while ScfUpdateFlags.active is set each applyScfToRet call flips the flag for the next call.
 * Message texts come from the static table that the initializer fills before messages is created.
 */
package com.nokia.em.bts.common.commissioning.model.scfprocessor;

import com.nokia.em.bts.common.commissioning.model.CommissioningModel;
import com.nokia.em.bts.common.commissioning.model.RETSettingsModel;
import com.nokia.em.bts.common.commissioning.model.validator.AbstractModelValidator;
import com.nokia.em.bts.common.commissioning.scf.raml.RetSettingsRaml;
import com.nokia.em.bts.common.component.ComponentUtils;
import com.nokia.em.bts.common.hwmodel.ContentSource;
import com.nokia.em.bts.common.hwmodel.RetUnit;
import com.nokia.em.bts.common.hwmodel.scfupdate.ScfUpdateFlags;
import com.nokia.em.poseidon.frameworks.i18n.Translator;
import com.nokia.em.poseidon.frameworks.i18n.TranslatorFactory;
import com.nokia.em.poseidon.frameworks.raml.ValidationMessage;

import java.math.BigDecimal;

public class RetSettingsScfProcessor {
   /**
    * Translator for this class, assigned at the very end of the static initializer after the text
    * table is complete.
    */
   protected static final Translator messages;
   /**
    * Indexes 0 and 1 feed the warning built in addScfWarning, and indexes 2 and 3 feed the error
    * built in createError.
    */
   private static final String[] texts;


   public void applyScfToRet(RETSettingsModel model, CommissioningModel entry, RetSettingsRaml raml) {
      // The flag is read once into a local here, so the toggle at the end of this method only
      // affects later calls, not the branches below.
      boolean reversed = SyncScfProcessor.reversed;
      RetUnit ret = entry.getModule();
      // Must run before the tilt limits, because the condition below tests the config source that
      // applyIdentity has just set on the unit.
      this.applyIdentity(raml, ret);
      ret.setTilt(this.toBigDecimal(raml.getTilt()));
      // A detected unit whose tilt comes from an available config file gets its min and max tilt
      // cleared, so the file's limits are not overridden by the record; otherwise, or when
      // reversed, the record's limits are copied.
      if(ret.isDetected() && ret.getConfigSource().isAvailable() && ret.getConfigSource().isFromFile()) {
         ret.setMinTilt((BigDecimal)null);
         ret.setMaxTilt((BigDecimal)null);
         if(reversed) {
            ret.setMinTilt(this.toBigDecimal(raml.getMinTilt()));
            ret.setMaxTilt(this.toBigDecimal(raml.getMaxTilt()));
         }
      } else {
         ret.setMinTilt(this.toBigDecimal(raml.getMinTilt()));
         ret.setMaxTilt(this.toBigDecimal(raml.getMaxTilt()));
      }

      ret.setTiltOffset(this.toBigDecimal(raml.getTiltOffset()));
      // The record's enabled value must be non-null, because unboxing a null Boolean throws
      // NullPointerException.
      ret.setEnabled(raml.getEnabled().booleanValue());
      String label = raml.getLabel();
      // A null or empty label leaves the unit's current label in place instead of blanking it.
      if(label != null && !label.isEmpty()) {
         ret.setLabel(label);
      }

      // When the site is not connected, both flags are cleared unless reversed is set; with a
      // connection they are always taken from the record.
      if(!model.getParentModel().isSiteConnected()) {
         ret.setEnabledFlag(null);
         ret.setConfigFileFlag(null);
         if(reversed) {
            ret.setEnabledFlag(raml.getEnabledFlag());
            ret.setConfigFileFlag(raml.getConfigFileFlag());
         }
      } else {
         ret.setEnabledFlag(raml.getEnabledFlag());
         ret.setConfigFileFlag(raml.getConfigFileFlag());
      }

      // Validation messages are queued on the model only for units that report they need
      // validation; the warning check runs before the missing-file check.
      if(ret.needsValidation()) {
         this.addScfWarning(model, raml);
         this.addErrorIfMissing(model, raml);
      }

      // Flipping the shared flag here changes how the next applyScfToRet call, and applyIdentity
      // in that call, treats tilt limits, flags and empty file names.
      if(ScfUpdateFlags.active) {
         SyncScfProcessor.reversed = !reversed;
      }

   }

   /**
    * Because && binds tighter than ||, the test is (file not used and config flag present and not
    * "true") or (disabled and enabled flag present and not "true"), and in both cases a tilt
    * offset must be set; for example a disabled unit with enabled flag "false" and offset 2.0 gets
    * the warning. Boolean.parseBoolean returns true only for "true" in any case, so any other
    * non-null flag text counts as false.
    */
   private void addScfWarning(RETSettingsModel model, RetSettingsRaml raml) {
      if((!raml.isConfigFileUsed() && raml.getConfigFileFlag() != null && !Boolean.parseBoolean(raml.getConfigFileFlag()) || !raml.getEnabled() && raml.getEnabledFlag() != null && !Boolean.parseBoolean(raml.getEnabledFlag())) && raml.getTiltOffset() != null) {
         model.addUnique(new ValidationMessage(ValidationMessage.RamlMessageLevel.WARNING, messages.translate(texts[1]), raml.getDistName(), texts[0], "", AbstractModelValidator.SCF_ORIGIN));
      }

   }

   /**
    * An empty or null file name gives the unit an empty config source and normally stops here;
    * when reversed is set it falls through and also stores the null or empty name.
    */
   private void applyIdentity(RetSettingsRaml raml, RetUnit ret) {
      String fileName = raml.getConfigFileName();
      boolean fromFile = raml.isConfigFileUsed();
      if(fileName == null || fileName.isEmpty()) {
         ret.setConfigSource(ContentSource.empty());
         if(!SyncScfProcessor.reversed) {
            return;
         }
      }

      ret.setConfigSource(ContentSource.of(fileName, fromFile));
      ret.setConfigFileName(fileName);
   }

   /**
    * Null stays null so absent record values clear the unit's field; BigDecimal.valueOf goes
    * through Double.toString, so 2.1 becomes exactly 2.1 rather than its binary expansion.
    */
   private BigDecimal toBigDecimal(Double value) {
      return value != null?BigDecimal.valueOf(value.doubleValue()):null;
   }

   public void reset(RetUnit ret) {
      ret.resetSettings();
   }

   /**
    * Null tilt values on the unit leave the record's existing values untouched rather than
    * clearing them, while the enabled state is always written.
    */
   public void copyToScf(RetSettingsRaml raml, CommissioningModel entry) {
      RetUnit ret = entry.getModule();
      this.copyCellConfig(raml, ret);
      if(ret.getTilt() != null) {
         raml.setTilt(Double.valueOf(ret.getTilt().doubleValue()));
      }

      if(ret.getMaxTilt() != null) {
         raml.setMaxTilt(Double.valueOf(ret.getMaxTilt().doubleValue()));
      }

      if(ret.getMinTilt() != null) {
         raml.setMinTilt(Double.valueOf(ret.getMinTilt().doubleValue()));
      }

      if(ret.getTiltOffset() != null) {
         raml.setTiltOffset(Double.valueOf(ret.getTiltOffset().doubleValue()));
      }

      raml.setEnabled(Boolean.valueOf(ret.isEnabled()));
   }

   private void copyCellConfig(RetSettingsRaml raml, RetUnit ret) {
      ContentSource source = ret.getConfigSource();
      raml.setConfigFileName(source.getText());
      // A source with null text is never reported as file-based, even if its from-file flag is
      // set.
      boolean fromFile = source.getText() != null && source.isFromFile();
      raml.setConfigFileUsed(Boolean.valueOf(fromFile));
   }

   /**
    * Adds an error when the record says a config file is used but names none, whether the name is
    * null or empty.
    */
   private void addErrorIfMissing(RETSettingsModel model, RetSettingsRaml raml) {
      if(raml.isConfigFileUsed()) {
         String fileName = raml.getConfigFileName();
         boolean missing = fileName == null || fileName.isEmpty();
         if(missing) {
            model.addUnique(this.createError(raml));
         }
      }

   }

   /**
    * The error text is formatted with the model's config file hint and format, and the message
    * points at the record's distinguished name.
    */
   private ValidationMessage createError(RetSettingsRaml raml) {
      return new ValidationMessage(ValidationMessage.RamlMessageLevel.ERROR, ComponentUtils.formatText(messages.translate(texts[3]), RETSettingsModel.getConfigFileHint(), RETSettingsModel.getConfigFileFormat()), raml.getDistName(), texts[2], "", AbstractModelValidator.SCF_ORIGIN);
   }

   // Decodes the string table and sets up the translator.
   static {
      // Fills the four slots in order 0, 1, 2, 3, one per pass of the outer loop, with nextStep
      // choosing the slot for the following pass.
      String[] decoded = new String[4];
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
                     key = 37;
                     break;
                  case 1:
                     key = 29;
                     break;
                  case 2:
                     key = 122;
                     break;
                  case 3:
                     key = 75;
                     break;
                  default:
                     key = 27;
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
                  texts = decoded;
                  // The translator is created only once all four texts are in place and the table
                  // is published.
                  messages = TranslatorFactory.getInstance().getTranslator(RetSettingsScfProcessor.class);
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
