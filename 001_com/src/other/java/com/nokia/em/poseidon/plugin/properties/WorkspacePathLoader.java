/*
 * Only the last configured path matters; earlier entries are ignored. Errors from resolving the
 * path or from the reflective call are logged and surface as ConfigException naming that last
 * path. After a successful call, and only while BaseController tracking is on, it increments
 * UiConfigLoader.updateCount, which UiConfigLoader's apply and loading pass read.
 */
package com.nokia.em.poseidon.plugin.properties;

import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.mvc.BaseController;
import com.nokia.em.poseidon.plugin.conf.ConfigException;

import java.io.File;
import java.lang.reflect.Method;
import java.util.List;

import javax.swing.filechooser.FileSystemView;

import org.apache.log4j.Logger;

/**
 * Resolves the last configured path to a directory and passes it to the
 * runtime through one of its non-public methods.
 */
public class WorkspacePathLoader implements ConfigHandler {

    @Override
    public void apply(List<String> paths)
            throws ConfigException{
    	// The counter is read at entry and written back as that value plus one, so the increment
    	// is based on its value at entry.
    	int count = UiConfigLoader.updateCount;
	    try{
	    	PoseidonRuntime r = PoseidonRuntime.getInstance();
	    	// resolvePath returns null for a null or empty path, so s.getClass() then throws
	    	// NullPointerException, which is reported as ConfigException.
	    	String s =resolvePath(paths.get(paths.size()-1));
			// use reflection to reach the non-public method
			Class c = r.getClass();
			// getDeclaredMethod finds only methods declared on the runtime's own class, not
			// inherited ones, and only those with exactly one String parameter.
			Method m = c.getDeclaredMethod("",s.getClass());
			m.setAccessible(true);
			m.invoke(r, s);
	    }
		catch(Exception e){
			String msg = lookupStrings[4] + paths.get(paths.size() - 1) + "";
			Logger.getLogger(getClass()).error(msg,e);
	        throw new ConfigException(lookupStrings[3] + paths.get(paths.size() - 1) + "" + lookupStrings[2]);
	    }

	    try{
	    	// Reached only after the reflective call succeeded, because the catch above always
	    	// throws.
	    	if(BaseController.trackingEnabled) {
	    		count++;
	    		UiConfigLoader.updateCount = count;
	    	}
	    }
		catch (Exception e) {
			throw e;
		}
    }

    /**
     * An existing path is returned unchanged. Otherwise the path is placed under the default
     * directory and created if absent, and the default directory itself is used if creation fails.
     * Example: "ws" does not exist and the default is D, which gives D/ws, created if needed; if
     * mkdir fails, the result is D.
     */
    private String resolvePath(String p){
    	try{
    		if(p==null || p.length()<1)return null;
    	}
		catch (Exception e) {
			throw e;
		}
    	String s = null;
		try{
	        // The default directory comes from FileSystemView; on any failure the system property
	        // named by a lookup string is used instead.
	        s = FileSystemView.getFileSystemView().getDefaultDirectory().getPath();
	    }
	    catch(Exception e){
		    String msg = lookupStrings[1];
			Logger.getLogger(getClass()).error(msg, e);
	    	s = System.getProperty(lookupStrings[0]);
	    }
		try{
			String res = null;
		    if(new File(p).exists())
		    	res = p;
		    else{
		    	res = s + File.separator + p;
		    	File f = new File(res);
		    	// mkdir creates only the last path element, so a path whose parent directories are
		    	// missing falls back to s.
		    	if(!f.exists()&&!f.mkdir())
		    		res = s;
		    }
		    return res;
		}
	    catch(Exception e){
			throw e;
	    }
    }

	private static final String[] lookupStrings={
			decode(""),
			decode(""),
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
				key = '|';
				break;
			case 1:
				key = 'I';
				break;
			case 2:
				key = ';';
				break;
			case 3:
				key = 'E';
				break;
			default:
				key = '\036';
				break;
			}
			chars[i] = (char)(chars[i] ^ key);
		}
		return new String(chars).intern();
	}

}
