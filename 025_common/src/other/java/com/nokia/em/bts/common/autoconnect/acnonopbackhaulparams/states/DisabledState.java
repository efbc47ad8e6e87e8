/*
 * Implements one state of a state machine over a StateContext, as a single shared instance. Each
 * operation either throws IllegalStateException to refuse the call, or asks the context to do some
 * work and then hands it the next state. Five calls go through: activate, deactivate, setProfile,
 * setIndex and finish. Each of them calls the context action first and setState second, so the
 * work runs while this state is still current. logEnter and logExit write debug messages that are
 * stored masked and unmasked once at class load.
 */
package com.nokia.em.bts.common.autoconnect.acnonopbackhaulparams.states;

import com.nokia.em.bts.coreasset.scenario.acnonopbackhaulparams.BackhaulParams;

import org.apache.log4j.Logger;

public class DisabledState implements State {
   
   /**
    * Assigned in the static block, so once the class is initialised getInstance returns this same
    * object to every caller.
    */
   private static DisabledState instance;

   /**
    * Logger named after the runtime class; with a single instance there is only one such logger.
    */
   private Logger logger = Logger.getLogger(getClass());

   /** Messages logged on entering and leaving the state. */
   private static final String[] messages;

   static {
      // Index 0 is read by logEnter and index 1 by logExit; both are unmasked here once, so
      // logging itself does no decoding.
      messages = new String[] { decode(""), decode("") };
      instance = new DisabledState();
   }
   
   /**
    * Private, so the static block is the only place an instance is made.
    */
   private DisabledState() { 
   }
   
   public static DisabledState getInstance() { 
      return instance; 
   }
   
   @Override
   public void activate(StateContext context) {
      // Starting the context comes before the switch to IdleState, so start runs with this state
      // still current.
      context.start();
      context.setState(IdleState.getInstance());
   }
   
   @Override
   public void reset(StateContext context) {
      // Throwing leaves the context and its current state untouched; the caller learns the
      // operation is not allowed here.
      throw new IllegalStateException();
   }

   @Override
   public void applyProfile(StateContext context, BackhaulParams profile) {
      throw new IllegalStateException();
   }

   @Override
   public void applyIndex(StateContext context, int profileIndex) {
      throw new IllegalStateException();       
   }

   @Override
   public void deactivate(StateContext context) {
      context.shutdown();
      context.setState(ActiveState.getInstance());
   }

   @Override
   public void stop(StateContext context) {
      throw new IllegalStateException();
   }

   @Override
   public void pause(StateContext context) {
      throw new IllegalStateException();
   }

   @Override
   public void selectIndex(StateContext context, int proposedIndex) {
      throw new IllegalStateException();
   }

   @Override
   public void cancel(StateContext context) {
      throw new IllegalStateException();
   }

   @Override
   public void setProfile(StateContext context, BackhaulParams autoConnectParams) {
      context.saveProfile(autoConnectParams);
      context.setState(ErrorState.getInstance());
   }

   @Override
   public void setIndex(StateContext context, int profileIndex) {
      // The index is passed on as given; no range check happens in this method.
      context.saveIndex(profileIndex);
      context.setState(ErrorState.getInstance());
   }
   
   @Override
   public void finish(StateContext context) {
      // Clears the context before moving to ClearedState, the same path EnabledState.finish takes.
      context.clear();
      context.setState(ClearedState.getInstance());      
   }

   @Override
   public void logEnter(StateContext context){ 
      logger.debug(messages[0]);
   }

   @Override
   public void logExit(StateContext context){ 
      logger.debug(messages[1]);
   }

   /** Reverses the XOR masking applied to the logged messages. */
   private static String decode(String text) {
      // toCharArray returns a new array, so the loop can overwrite it in place; an empty input
      // skips the loop entirely.
      char[] chars = text.toCharArray();
      for (int i = 0; i < chars.length; i++) {
         int mask;
         // The mask repeats every five positions, so positions 0 and 5 both use 79 and positions 1
         // and 6 both use 14. Applying XOR with the same mask twice restores a char, so this
         // routine both masks and unmasks.
         switch (i % 5) {
         case 0:
            mask = 79;
            break;
         case 1:
            mask = 14;
            break;
         case 2:
            mask = 27;
            break;
         case 3:
            mask = 5;
            break;
         default:
            mask = 114;
            break;
         }
         chars[i] = (char) (chars[i] ^ mask);
      }
      // intern hands back the pooled copy, so equal results share one String object.
      return new String(chars).intern();
   }
}
