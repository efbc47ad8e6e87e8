/*
 * Forwards every PHelp call to a delegate created lazily by reflection from a class name stored in
 * a static string array. Each method first calls getDelegate, which loads and instantiates that
 * class. If loading fails, the error is logged and the call does nothing, or returns null. Because
 * delegate stays null after a failure, the next call tries to load it again.
 */
package com.nokia.em.poseidon.services.help;

import java.awt.Component;
import java.awt.Window;
import java.net.URL;

import javax.swing.Action;

import org.apache.log4j.Logger;

public class HelpProxy implements PHelp {
   private PHelp delegate = null;

   /**
    * Built once when the class loads: index 0 names the delegate class, and index 1 is the message
    * logged when loading fails.
    */
   private final static String[] encodedStrings = new String[]{decode(""), decode("")};

   // strings are stored XOR-ed with a repeating five-value key
   private static String decode(String encoded) {
      char[] chars = encoded.toCharArray();
      for (int i = 0; i < chars.length; i++) {
         int key;
         // The key repeats every five characters, so position 7 uses the same key as position 2 (7
         // % 5 = 2).
         switch (i % 5) {
            case 0:
               key = 41;
               break;
            case 1:
               key = 107;
               break;
            case 2:
               key = 61;
               break;
            case 3:
               key = 10;
               break;
            default:
               key = 125;
               break;
         }
         chars[i] = (char) (chars[i] ^ key);
      }
      // intern returns the pooled canonical instance of the decoded string.
      return new String(chars).intern();
   }

   private PHelp getDelegate(){
      if(delegate==null){
         try {
            // newInstance calls the public no-argument constructor; a ClassCastException from the
            // cast is also caught below.
            delegate = (PHelp) Class.forName(encodedStrings[0]).newInstance();
         } catch (Exception e) {
            Logger.getLogger(getClass()).error(encodedStrings[1], e);
         }
      }
      return delegate;
   }
   @Override
   public void showHelp() {
      PHelp delegate = getDelegate();
      // With no delegate available, the call is silently skipped.
      if(delegate!=null)delegate.showHelp();
   }

   @Override
   public void showHelp(String arg0) {
      PHelp delegate = getDelegate();
      if(delegate!=null)delegate.showHelp(arg0);
   }

   @Override
   public void showHelp(Window arg0, String arg1) {
      PHelp delegate = getDelegate();
      if(delegate!=null)delegate.showHelp(arg0, arg1);
   }

   @Override
   public void addHelpSet(String arg0, URL arg1) {
      PHelp delegate = getDelegate();
      if(delegate!=null)delegate.addHelpSet(arg0, arg1);
   }

   @Override
   public void closeHelpWindow() {
      PHelp delegate = getDelegate();
      if(delegate!=null)delegate.closeHelpWindow();
   }

   @Override
   public void start() {
      PHelp delegate = getDelegate();
      if(delegate!=null)delegate.start();
   }

   @Override
   public void stop() {
      PHelp delegate = getDelegate();
      if(delegate!=null)delegate.stop();
   }
   @Override
   public void addContextSensitiveHelpAction(Component component, Action helpAction) {
      PHelp delegate = getDelegate();
      if(delegate!=null)delegate.addContextSensitiveHelpAction( component, helpAction );
   }
   @Override
   public Action getCurrentContextSensitiveHelpAction() {
      PHelp delegate = getDelegate();
      // Null here means either no delegate or a null result from the delegate; callers cannot tell
      // which.
      if(delegate!=null)return delegate.getCurrentContextSensitiveHelpAction();
      return null;
   }
   @Override
   public Action removeContextSensitiveHelpAction(Component component) {
      PHelp delegate = getDelegate();
      if(delegate!=null)return delegate.removeContextSensitiveHelpAction(component);
      return null;
   }
}
