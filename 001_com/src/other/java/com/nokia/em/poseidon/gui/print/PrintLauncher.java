/*
 * Opens the print dialog with saved settings and writes chosen settings back. launch merges values
 * read from PreferenceStore, the store ID, a default owner frame and the key prefix, then lets
 * caller-supplied parameters override them all. It builds a PrintController on that map and, once
 * the constructor returns, saves the selected keys from the same map under the store ID. The
 * static launch methods never use the singleton instance.
 */
package com.nokia.em.poseidon.gui.print;

import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.print.PrintDocument;
import com.nokia.em.poseidon.services.ui.UserInterface;
import com.nokia.em.poseidon.util.PreferenceStore;

import java.util.HashMap;
import java.util.Map;

/**
 * The PrintLauncher is used to launch the print dialog. It handles restoring and saving settings between invocations.
 */
public final class PrintLauncher
{
	private static PrintLauncher instance;
	/**
	 * Read by PrintController to change its dialog, help and media branches.
	 */
	public static boolean testMode = false;
	
	public static synchronized PrintLauncher getInstance()
	{
		if(instance == null) 
			instance = new PrintLauncher();

		return instance;
	}

	private PrintLauncher()
	{
	}
	
	public static void launch(PrintDocument document)
	{
		launch(document, null, null);
	}
	
	public static void launch(PrintDocument document, String prefix, String storeID)
	{
		launch(document, prefix, storeID, null);
	}
	
	/**
	 * Use the values in parameters to override those in Preferences.
	 */
	@SuppressWarnings({ "unchecked"})
	public static void launch(PrintDocument document, String prefix, String storeID, Map<String, Object> parameters)
	{
		Map newParameters = loadSettings(storeID);
		newParameters.put(z[5], storeID);
		
		// The application frame is added as owner only when the caller passes no map, or a map
		// without either owner key (z[4], z[7]).
		if((parameters != null && !parameters.containsKey(z[4]) && !parameters.containsKey(z[7])) || parameters == null) 
			newParameters.put(z[6], PoseidonRuntime.getInstance().getService(UserInterface.class).getFrame());
		if(prefix != null) newParameters.put(z[8], prefix);
		// Applied last so caller values override loaded preferences and the defaults above.
		if(parameters != null) newParameters.putAll(parameters);
		
		PrintController controller = new PrintController(document, newParameters);
		Map userParameters = controller.getParameters();
		saveSettings(userParameters, storeID);
	}
	
	/**
	 * A null ID becomes "", and each preference key is the ID followed by the setting key; for
	 * example, ID "report" and key k give "report" + k. Only keys already in the store are copied
	 * into the map.
	 */
	private static Map<String, Object> loadSettings(String uniqueID)
	{
		Map<String, Object> p = new HashMap<String, Object>();
		String id = "";
		if(uniqueID != null) id = uniqueID;
		
		loadValue(id, z[1], p);
		loadValue(id, z[0], p);
		
		return p;
	}
	
	/**
	 * Values stored under the saved keys must be strings.
	 */
	private static void saveSettings(Map<String, Object> parameters, String uniqueID)
	{
		String id = "";
		if(uniqueID != null) id = uniqueID;
		
		storeValue(id, z[2], parameters);
		storeValue(id, z[3], parameters);
		
		PreferenceStore.getInstance().save();
	}
	
	private static void storeValue(String uniqueID, String key, Map<String, Object> parameters)
	{
		if(parameters.containsKey(key)) 
			PreferenceStore.getInstance().setValue(uniqueID + key, (String)parameters.get(key));
	}
	
	private static void loadValue(String uniqueID, String key, Map<String, Object> parameters)
	{
		if(PreferenceStore.getInstance().containsKey(uniqueID + key)) 
			parameters.put(key, PreferenceStore.getInstance().getValue(uniqueID + key, ""));
	}

	// The following code initializes the string array
	private static final String[] z;
	static
	{
		String[] arrayOfString = { "", "", "", "", "", "", "", "", "" };
		for(int index = 0; index < arrayOfString.length; index++)
		{
			// Same per-character XOR scheme as the other tables, with this class's own masks.
			char[] arrayOfChar = arrayOfString[index].toCharArray();
			int m = 0;
			do
			{
				int mask;
				switch(m % 5)
				{
				case 0:
					mask = 84;
					break;
				case 1:
					mask = 86;
					break;
				case 2:
					mask = 39;
					break;
				case 3:
					mask = 117;
					break;
				default:
					mask = 109;
					break;
				}
				arrayOfChar[m] = (char)(arrayOfChar[m] ^ mask);
				m++;
			}
			while(m < arrayOfChar.length);
			arrayOfString[index] = new String(arrayOfChar).intern();
		}
		z = arrayOfString;
	}
}
