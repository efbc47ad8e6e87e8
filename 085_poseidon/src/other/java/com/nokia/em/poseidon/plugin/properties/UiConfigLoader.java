package com.nokia.em.poseidon.plugin.properties;

import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.plugin.conf.ConfigException;
import com.nokia.em.poseidon.plugin.lifecycle.LifecycleListener;
import com.nokia.em.poseidon.plugin.lifecycle.LifecycleManager;
import com.nokia.em.poseidon.plugin.lifecycle.LifecycleState;
import com.nokia.em.poseidon.services.ui.UserInterface;
import com.nokia.em.poseidon.util.file.FileUtils;

import java.net.URL;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;

/**
 * Receiver to handle UI configuration Files.
 * It keeps a pending list of UI to load and wait for
 * RUNNING state before actually load them.
 */
public class UiConfigLoader implements ConfigReceiver, LifecycleListener
{
   /**
    * Pending list of ui configurations to load.
    */
   private List<String> pendingConfigs = new ArrayList<String>();

   /**
    * Encoded string table, decoded at class load.
    */
   private static final String[] strings = { decode(""), decode(""), decode("") };

   /**
    * {@inheritDoc}
    */
   @Override
   public void addConfigs(List<String> confFilenameList) throws ConfigException
   {
      // Add the new configuration files into the list
      pendingConfigs.addAll(confFilenameList);

      // Check current lifecycle state
      if(LifecycleState.RUNNING.equals(LifecycleManager.getInstance().getState())) {
         // The runtime is running, load the pending UI configs
         loadPendingConfigs();
      } else {
         // The runtime is not started, wait for runtime to be started before loading UI configs
         if(LifecycleState.NOT_STARTED.equals(LifecycleManager.getInstance().getState())) {
            LifecycleManager.getInstance().addListener(this);
         }
      }
   }

   /**
    * {@inheritDoc}
    */
   @Override
   public void lifecycleUpdated(LifecycleState state)
   {
      // If new state is RUNNING, load pending files
      if(LifecycleState.RUNNING.equals(state)) {
         loadPendingConfigs();

         // Stop listening to lifecycle updates.
         LifecycleManager.getInstance().removeListener(this);
      }
   }

   /**
    * Load pending config files into the UI.
    */
   protected void loadPendingConfigs()
   {
      Logger logger = Logger.getLogger(this.getClass());

      Iterator<String> i = pendingConfigs.iterator();
      boolean endLoop = false;
      while(!endLoop) {
         // Compute end of the loop
         if(!i.hasNext()) {
            endLoop = true;
         } else {
            // Retrieve UI config file to load
            final String uiFile = i.next();
            logger.trace(strings[2] + uiFile);

            // Retrieve URL of the file to load its content
            final URL url = FileUtils.getURL(uiFile);
            if(url == null) {
               throw new IllegalArgumentException(strings[1] + uiFile + strings[0]);
            }

            // Load the config file into the UI
            SwingUtilities.invokeLater(new Runnable(){
               public void run()
               {
                  PoseidonRuntime.getInstance().getService(UserInterface.class).loadUIConfiguration(url);
               }
            });
         }
      }

      // Clear the pending config list
      pendingConfigs.clear();
   }

   /**
    * Decodes an entry of the string table.
    *
    * @param encoded the encoded string
    * @return the decoded string
    */
   private static String decode(String encoded)
   {
      char[] chars = encoded.toCharArray();
      for(int i = 0; i < chars.length; i++) {
         int key;
         switch(i % 5) {
            case 0: key = 8; break;
            case 1: key = 78; break;
            case 2: key = 2; break;
            case 3: key = 78; break;
            default: key = 66; break;
         }
         chars[i] = (char)(chars[i] ^ key);
      }
      return new String(chars).intern();
   }
}
