/*
 * Reads synchronization settings from a ModuleModel's RamlSettings into a
 * SynchronizationSettingsModel and writes them back. Each public method handles the common fields
 * itself and hands the rest to protected helpers that subclasses can override. The write path runs
 * writeSyncContext, which calls writeSyncBasics (and through it writeSyncOptional), then
 * writeSyncTiming, then sets the phase offset. The class also holds the static reversed flag that
 * RetSettingsScfProcessor reads and toggles, making it mutable state shared by all instances.
 */
package com.nokia.em.bts.common.commissioning.model.scfprocessor;

import com.nokia.em.bts.common.commissioning.model.ScfProcessor;
import com.nokia.em.bts.common.commissioning.model.SettingsModel;
import com.nokia.em.bts.common.commissioning.model.SynchronizationSettingsModel;
import com.nokia.em.bts.common.commissioning.scf.ScfMessageBase;
import com.nokia.em.bts.common.commissioning.scf.raml.ModuleModel;
import com.nokia.em.bts.common.commissioning.scf.raml.RamlSettings;
import com.nokia.em.poseidon.frameworks.raml.RamlObject;

public class SyncScfProcessor implements ScfProcessor {
   /**
    * Starts false; RetSettingsScfProcessor both reads it and flips it after each RET apply while
    * ScfUpdateFlags.active is set.
    */
   public static boolean reversed;


   /**
    * Nothing is read when the message is null, the module is removed or it has no settings;
    * message must be a ModuleModel and target a SynchronizationSettingsModel, otherwise the casts
    * throw ClassCastException.
    */
   @Override
   public void readSyncSettings(ScfMessageBase message, SettingsModel target) {
      ModuleModel module = (ModuleModel)message;
      SynchronizationSettingsModel model = (SynchronizationSettingsModel)target;
      RamlSettings settings = null;
      if(module != null && !module.isRemoved()) {
         settings = module.getSettings();
      }

      if(settings != null) {
         RamlObject moduleObject = module.getRamlObject();
         // Distinguished names are set only when the RAML objects exist, so the model otherwise
         // keeps its previous names.
         if(moduleObject != null) {
            model.setModuleDistName(moduleObject.getDistName());
         }

         RamlObject settingsObject = settings.getRamlObject();
         if(settingsObject != null) {
            model.setSettingsDistName(settingsObject.getDistName());
         }

         model.setSyncMode(settings.getSyncMode());
         model.setPrimarySource(settings.getPrimarySource());
         this.readSyncFields(model, module);
         model.setVlanEnabled(settings.isVlanEnabled());
         model.setIpsecEnabled(settings.isIpsecEnabled());
         model.setRoutingEnabled(settings.isRoutingEnabled());
      }

   }

   /**
    * Repeats the null and removed checks so it also works when a subclass calls it directly.
    */
   protected void readSyncFields(SynchronizationSettingsModel model, ModuleModel module) {
      RamlSettings settings = null;
      if(module != null && !module.isRemoved()) {
         settings = module.getSettings();
      }

      if(settings != null) {
         String primaryServer = settings.getPrimaryServer();
         String secondaryServer = settings.getSecondaryServer();
         // A server counts as used only when its string is non-null and non-empty, so null and ""
         // both give false.
         boolean primaryUsed = primaryServer != null && primaryServer.length() != 0;
         boolean secondaryUsed = secondaryServer != null && secondaryServer.length() != 0;
         model.setClockSource(settings.getClockSource());
         model.setClockPriority(settings.getClockPriority());
         model.setClockProtocol(settings.getClockProtocol());
         model.setPrimaryServerUsed(primaryUsed);
         model.setPrimaryServer(primaryServer);
         model.setSecondaryServerUsed(secondaryUsed);
         model.setPropagationMode(settings.getPropagationMode());
         model.setHoldoverTime(settings.getHoldoverTime());
         model.setToleranceLevel(settings.getToleranceLevel());
      }

   }

   /**
    * The module must not be null, since getSettings is called without a check; a module without
    * settings is left unchanged.
    */
   @Override
   public void writeSyncSettings(ScfMessageBase message, SettingsModel source) {
      ModuleModel module = (ModuleModel)message;
      RamlSettings settings = module.getSettings();
      if(settings != null) {
         SynchronizationSettingsModel model = (SynchronizationSettingsModel)source;
         settings.setSyncMode(model.getSyncMode());
         settings.setPrimarySource(model.getPrimarySource());
         this.writeSyncContext(module, model);
         settings.setVlanEnabled(model.isVlanEnabled());
         settings.setIpsecEnabled(model.isIpsecEnabled());
         settings.setRoutingEnabled(model.isRoutingEnabled());
      }

   }

   /**
    * Writes basics first, then timing, then the phase offset, so an override of either helper
    * keeps this order.
    */
   protected void writeSyncContext(ModuleModel module, SynchronizationSettingsModel model) {
      RamlSettings settings = module.getSettings();
      if(settings != null) {
         this.writeSyncBasics(settings, model);
         this.writeSyncTiming(settings, model);
         settings.setPhaseOffset(model.getPhaseOffset());
      }

   }

   protected void writeSyncTiming(RamlSettings settings, SynchronizationSettingsModel model) {
      settings.setSyncInterval(model.getSyncInterval());
   }

   protected void writeSyncBasics(RamlSettings settings, SynchronizationSettingsModel model) {
      settings.setClockReference(model.getClockReference());
      settings.setPhaseMode(model.getPhaseMode());
      this.writeSyncOptional(settings, model);
   }

   /**
    * Servers whose used flag is false are not written, so any value already in the settings stays
    * as it was.
    */
   protected void writeSyncOptional(RamlSettings settings, SynchronizationSettingsModel model) {
      if(model.isPrimaryServerUsed()) {
         settings.setPrimaryServer(model.getPrimaryServer());
      }

      if(model.isSecondaryServerUsed()) {
         settings.setSecondaryServer(model.getSecondaryServer());
      }

   }
}
