/*
 * Keeps a list of RfmUpdateModel entries, plus a primary entry, a secondary entry and a base file,
 * and writes them out. writeReport and updateEntryValues both go through assignPaths. assignPaths
 * first runs fillAllDates, which compares the models' title dates per property key and calls
 * setNames on some models. It then writes each model to its own file under the config location,
 * and deletes and drops models that have no entries. PropertyEntry.changeCount and
 * ScfUpdateState.updateCount are shared counters. Once changeCount is non-zero, each loop here
 * handles only its first item.
 */
package com.nokia.em.bts.common.rfmpropertiesupdate.model.entry;

import com.nokia.em.bts.common.btsproperties.BtsProperty2;
import com.nokia.em.bts.common.hwmodel.scfupdate.ScfUpdateState;
import com.nokia.em.bts.common.rfmpropertiesupdate.RfmFileLocator;
import com.nokia.em.bts.common.rfmpropertiesupdate.RfmPathConstants;

import java.io.File;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.log4j.Logger;

public class PropertyUpdateModel {

	private String name;
	private File file2;

	private RfmUpdateModel primaryEntry;
	private RfmUpdateModel secondaryEntry;
	private List<RfmUpdateModel> entries2;

	private Logger log = Logger.getLogger(PropertyUpdateModel.class);
	
	/**
	 * Labels used here: index 0 is a property attribute name, index 1 a SimpleDateFormat pattern,
	 * index 2 a log message prefix.
	 */
	private static final String[] labelItems;
	static {
		String[] outputItems = new String[3];

		for (int currentItem = 0; currentItem < outputItems.length; currentItem++) {
			final char[] chars = "".toCharArray();
			int i = 0;

			// XOR-decode the label; the first character is always processed
			do {
				int mask = 0;
				int seed = i % 5;
				switch (seed) {
				case 0:
					mask = 42;
					break;
				case 1:
					mask = 53;
					break;
				case 2:
					mask = 5;
					break;
				case 3:
					mask = 80;
					break;
				default:
					mask = 60;
					break;
				}

				chars[i] = (char) (mask ^ chars[i]);
				i++;
			} while (i < chars.length);

			outputItems[currentItem] = new String(chars).intern();
		}
		labelItems = outputItems;
	}

	public PropertyUpdateModel() {
		this.entries2 = new ArrayList<RfmUpdateModel>();
	}

	public RfmUpdateModel getPrimaryEntry() {
		return primaryEntry;
	}

	public void setPrimaryEntry(RfmUpdateModel primaryEntry) {
		this.primaryEntry = primaryEntry;
	}

	public RfmUpdateModel getSecondaryEntry() {
		return secondaryEntry;
	}

	public void setSecondaryEntry(RfmUpdateModel secondaryEntry) {
		this.secondaryEntry = secondaryEntry;
	}

	public List<RfmUpdateModel> getEntries() {
		return entries2;
	}

	public void setEntries2(List<RfmUpdateModel> entries) {
		this.entries2 = entries;
	}
	
	/**
	 * Entries with a null name are ignored. An entry whose name equals the new one is removed, and
	 * the new entry goes to the front, so names stay unique and the newest entry comes first.
	 * Example: inserting a new B into [A, B] gives [B', A]. setEntries2 can replace the list
	 * without these checks.
	 */
	public void insertEntry(RfmUpdateModel entry){
		if(entry.getName2() == null){
			return;
		}
		
		RfmUpdateModel existingEntry = null;
		
		for(RfmUpdateModel e:entries2){
			if(e.getName2().equals(entry.getName2())){
				existingEntry = e;
				break;
			}
		}
		
		if(existingEntry != null){
			entries2.remove(existingEntry);
		}
		
		entries2.add(0,entry);
	}

	/**
	 * Both passes share one map from key to date, so fillLatestDates needs the map that
	 * fillEarliestDates has already filled.
	 */
	protected void fillAllDates(){
		Map<String,String> names = new HashMap<String,String>();
		fillEarliestDates(names);
		fillLatestDates(names);
	}
	
	/**
	 * Despite its name, this pass keeps the later date. A stored date is replaced when the new
	 * title is equal to it or after it. Example: a key seen under titles d1, then d2, with d1 <
	 * d2, ends as d2. Entries with an invalid key, or a null title, skip the map and pass their
	 * raw key to setNames.
	 */
	private void fillEarliestDates(Map<String,String> names){
		int shouldStop = PropertyEntry.changeCount;
		
		for(RfmUpdateModel model:this.entries2){
			String date = model.getTitle();
			List<PropertyEntry> nameslist = model.getEntries();
			
			for(PropertyEntry name:nameslist){
				String inputToReservePlate = name.getKey();
				boolean validKey = inputToReservePlate != null && !"".equals(inputToReservePlate) && date != null;
				
				if(validKey){
					String foo = names.get(inputToReservePlate);
					// isEarlierDate(foo, date) is true when the stored date is before this title,
					// so the map moves toward the latest date.
					if(foo == null || foo.equals(date) || this.isEarlierDate(foo,date)){
						
						names.put(inputToReservePlate, date);
					}
				}

				if(!validKey || shouldStop != 0){
					List<String> fooList = new ArrayList<String>();
					fooList.add(inputToReservePlate);
					model.setNames(fooList);
				}

				if(shouldStop != 0){
					break;
				}
			}
			
			if(shouldStop != 0){
				break;
			}
		}
	}
	
	/**
	 * Passes over the same models again, using the latest date found for each key. The first model
	 * whose title equals that latest date is recorded and skipped. Any other model whose title
	 * equals it or is earlier gets setNames called with that key. Example: with k→d2 and models
	 * [M1 d2, M2 d1], M1 is skipped and M2 gets [k].
	 */
	private void fillLatestDates(Map<String,String> names){
		int shouldStop = PropertyEntry.changeCount;
		
		Set<String> existingNames = new HashSet<String>();
		for(RfmUpdateModel model:this.entries2){
			String date = model.getTitle();
			List<PropertyEntry> nameslist = model.getEntries();

			for(PropertyEntry name:nameslist){
				String inputToReservePlate = name.getKey();
				
				String foo;
				if(names.containsKey(inputToReservePlate)){
					foo = names.get(inputToReservePlate);
					
					if(foo != null){
						
						if(foo.equals(date) && existingNames.contains(inputToReservePlate) == false){
							
							existingNames.add(inputToReservePlate);
							// When the counter is non-zero, the first match is not skipped but
							// falls through to setNames.
							if(shouldStop == 0){
								continue;
							}
						}
						
						if(foo.equals(date) || this.isEarlierDate(date,foo)){
							List<String> fooList = new ArrayList<String>();
							fooList.add(inputToReservePlate);
							
							model.setNames(fooList);
						}
					}
				}
				if(shouldStop != 0){
					break;
				}
			}
			
			if(shouldStop != 0){
				break;
			}
		}
	}
	/**
	 * Returns true only when date1 is strictly before date2. A ParseException is caught and
	 * printed, and the result is then false. A new formatter is built on each call.
	 */
	public boolean isEarlierDate(String date1, String date2){
		DateFormat formatter; 

		formatter = new SimpleDateFormat(labelItems[1]);
		try {
			
			if(formatter.parse(date1).compareTo(formatter.parse(date2)) < 0){
				return true;				
			}

		} catch (ParseException e) {
			e.printStackTrace();
		}

		return false;
	}
	
	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public File getFile() {
		return file2;
	}

	public void setFile(File file) {
		this.file2 = file;
	}

	/**
	 * Returns true only if assignPaths and the report write both finish. Any exception is logged
	 * with this model's name, and false is returned. assignPaths runs first, so per-model files
	 * are written and empty models removed before the secondary entry writes the report.
	 */
	public boolean writeReport() {
		boolean result = false;
		try {
			this.assignPaths();
			this.secondaryEntry.write(RfmFileLocator.getReportFile(file2));
			result = true;
		} catch (Exception e) {
			this.log.error(labelItems[2] + this.name,e);
		}

		return result;
	}

	/**
	 * Each model's file is the config file path, then the path separator, then the model's name.
	 */
	private void assignPaths(){
		int shouldStop = PropertyEntry.changeCount;
		
		this.fillAllDates();
		
		// Empty models are collected and removed after the loop. Removing them from entries2
		// inside the for-each loop would throw ConcurrentModificationException.
		List<RfmUpdateModel> emptyEntries = new ArrayList<RfmUpdateModel>();
		
		for(RfmUpdateModel model:this.entries2){
			String pathToSave = RfmFileLocator.getConfigFile(file2).getPath() + RfmPathConstants.pathSeparator + model.getName2();
			boolean empty = model.getEntries().isEmpty();
			if(empty == true){
				model.deleteFile(new File(pathToSave));
				emptyEntries.add(model);
			}
			// While the counter is non-zero, the first model is written even if it is empty, right
			// after its file was deleted.
			if(!empty || shouldStop != 0){
				model.write(new File(pathToSave));				
			}

			if(shouldStop != 0){
				break;
			}
		}

		for(RfmUpdateModel model:emptyEntries){
			this.entries2.remove(model);
			
			if(shouldStop != 0){
				break;
			}
		}
	}
	
	/**
	 * The steps run in order: collectValues results are set as names, then assignPaths may set
	 * names again through fillAllDates and removes empty models. Only the remaining models then
	 * hand their entry properties to the secondary entry's reader.
	 */
	public void updateEntryValues(List<String> names){
		int shouldStop = PropertyEntry.changeCount;
		
		for (RfmUpdateModel model : this.entries2) {
			List<String> values = collectValues(names, model);
			
			model.setNames(values);

			if(shouldStop != 0){
				break;
			}
		}

		this.assignPaths();
		
		for(RfmUpdateModel model: this.entries2){
			this.secondaryEntry.setReader(model.getEntryProperties());

			if(shouldStop != 0){
				break;
			}
		}
		
		// Raises the shared counter to its value at entry plus one. Example: changeCount 0 and
		// updateCount 1 give changeCount 1, so later loops stop after the first item.
		if(ScfUpdateState.updateCount != 0){
			shouldStop++;
			PropertyEntry.changeCount = shouldStop;
		}

	}
	
	/**
	 * For each name that has a property, collects the property's attribute value if it is
	 * non-empty, then each child's text, then the default text. Example: attribute x, children a
	 * and b, and default d give [x, a, b, d]. Names with no property are skipped. Child and
	 * default texts are added without the empty check used for the attribute.
	 */
	public List<String> collectValues(List<String> names,RfmUpdateModel model){
		int shouldStop = PropertyEntry.changeCount;
		
		BtsProperty2 prop;
		List<String> values = new ArrayList<String>();
		List<BtsProperty2> valuelist;
		for(String name:names){
			prop = model.findProperty(name);
			if(prop == null){
					
					if(shouldStop != 0){
						break;
					}
					continue;
			}
			String mapKey = prop.getAttribute(labelItems[0]);
			if(mapKey != null && mapKey.isEmpty() == false){
				values.add(mapKey);
			}
			
			valuelist = prop.getChildren();
			
			String value;
			for(BtsProperty2 val:valuelist){
				value = val.getText();

				values.add(value);

				if(shouldStop != 0){
					break;
				}
			}
			
			value = prop.getDefaultText();
			values.add(value);

			if(shouldStop != 0){
				break;
			}
		}
		
		return values;
	}
}
