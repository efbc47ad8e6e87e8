/*
 * Buffers UI configuration paths, turns each into a URL and queues its loading on the Swing event
 * thread. apply adds paths and loads at once if the lifecycle is RUNNING. If the lifecycle is
 * NOT_STARTED, it registers as a listener so the first RUNNING event triggers the load and then
 * removes the listener. In any other state the paths stay buffered until a later apply finds the
 * lifecycle RUNNING. The static updateCount, which WorkspacePathLoader raises, is read by both
 * apply and the loading pass.
 */
package com.nokia.em.poseidon.plugin.properties;

import com.nokia.em.poseidon.plugin.conf.ConfigException;
import com.nokia.em.poseidon.plugin.lifecycle.LifecycleEvent;
import com.nokia.em.poseidon.plugin.lifecycle.LifecycleListener;
import com.nokia.em.poseidon.plugin.lifecycle.LifecycleManager;
import com.nokia.em.poseidon.util.file.FileUtils2;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;

public class UiConfigLoader implements ConfigHandler, LifecycleListener{

	/**
	 * Paths waiting to be loaded; apply fills it, and the loading pass empties it only after it
	 * has queued every path.
	 */
	private List<String> configPaths = new ArrayList<String>();
   	protected void loadUiConfigurations(){
        Logger log = Logger.getLogger(getClass());
        // Read once, so every path in this pass is checked against the same value.
        int count = UiConfigLoader.updateCount;
        for(String str : configPaths){
        	log.trace(lookupStrings[2]+ str);
        	URL url = FileUtils2.toUrl(str);
        	// A path that FileUtils2 cannot turn into a URL ends the pass with
        	// IllegalArgumentException. The same throw is reached after queuing when count is
        	// non-zero, and in both cases the remaining paths are left in configPaths.
        	if(url!=null){
        		SwingUtilities.invokeLater(new LoadUiTask(this, url));
        		if(count == 0)
        			continue;
        	}
        	throw new IllegalArgumentException(lookupStrings[0]+str+lookupStrings[1]);
        }
        // Clearing keeps a later apply or RUNNING event from queuing the same paths again.
        configPaths.clear();
    }
    @Override
    public void apply(List<String> paths)
            throws ConfigException{
		// Paths are appended before the state check so they are kept for the RUNNING event when
		// the lifecycle has not started yet.
		configPaths.addAll(paths);
		if(LifecycleEvent.RUNNING.equals(LifecycleManager.getInstance().getState())){
            loadUiConfigurations();
            if(updateCount == 0)return;
        }
        if(!LifecycleEvent.NOT_STARTED.equals(LifecycleManager.getInstance().getState()))return;
        LifecycleManager.getInstance().addListener(this);
    }
    @Override
    public void lifecycleUpdated(LifecycleEvent event){
        try{
        	if(LifecycleEvent.RUNNING.equals(event)){
        		loadUiConfigurations();
        		// Removed after loading, so later RUNNING events do not start another pass.
        		LifecycleManager.getInstance().removeListener(this);
        	}
            return;
        }
        catch(IllegalArgumentException e) {
			throw e;
        }
    }


    /**
     * Shared with WorkspacePathLoader, which increments it while BaseController tracking is
     * enabled.
     */
    public static int updateCount;
	private static final String[] lookupStrings={
			decode(""),
			decode(""),
			decode("")
			};

	// each character is XORed with a key chosen by its position
	private static String decode(String s){
		char[] chars = s.toCharArray();
		for(int i = 0; i < chars.length; i++){
			char key;
			switch(i % 5){
			case 0:
				key = 90;
				break;
			case 1:
				key = 82;
				break;
			case 2:
				key = 101;
				break;
			case 3:
				key = 80;
				break;
			default:
				key = 69;
				break;
			}
			chars[i] = (char)(chars[i] ^ key);
		}
		// Interned, so equal results share one instance.
		return new String(chars).intern();
	}

}
