/*
 * Keeps a reader-backed properties document in memory, together with a list of EntryProperty
 * records derived from the reader's parsed elements. Each update notification is passed to the
 * reader first, then refresh rebuilds the title, the names and the records from the reader's new
 * state. refresh needs a file to be set, because every record takes the file's name as its value.
 * writeToFile writes the reader's content through a HeaderWriter over a StAX stream, and
 * deleteFile removes a file. Neither throws on I/O or XML failure: errors are logged with the file
 * path instead.
 */
package com.nokia.em.bts.common.rfmpropertiesupdate.model.entry;

import com.nokia.em.bts.common.btsproperties.BtsItem;
import com.nokia.em.bts.common.btsproperties.BtsProperty;
import com.nokia.em.bts.common.rfmpropertiesupdate.RfmPropertiesFiles;
import com.nokia.em.bts.common.rfmpropertiesupdate.model.PropertiesUpdateListener;
import com.nokia.em.bts.common.rfmpropertiesupdate.model.staxwriter.HeaderWriter;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import javax.xml.stream.XMLOutputFactory;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamWriter;

import org.apache.log4j.Logger;

public class RfmPropertiesDocument implements PropertiesUpdateListener{
	
	private File file;
	private String name;
	/**
	 * Rebuilt as a new list by refresh; it stays null until refresh or setRecords has run.
	 */
	private List<EntryProperty> records;
	private String title;
	private RfmPropertiesReader reader;
	/**
	 * Taken from the reader's attribute values, so it is null when no matching element was parsed.
	 */
	private List<String> names; 
	private Logger logger = Logger.getLogger(RfmPropertiesDocument.class);

	public RfmPropertiesDocument(RfmPropertiesReader reader){
		this.reader = reader;
	}
	
	public File getFile() {
		return file;
	}
	
	public void setFile(File file) {
		this.file = file;
	}
	
	public String getName2() {
		return name;
	}
	
	public void setName(String name) {
		this.name = name;
	}
	
	public List<EntryProperty> getRecords() {
		return records;
	}
	
	public void setRecords(List<EntryProperty> records) {
		this.records = records;
	}
	
	public String getTitle() {
		return title;
	}
	
	public void setTitle(String title) {
		this.title = title;
	}
	
	public RfmPropertiesReader getReader() {
    	return reader;
    }
	
    public void setReader(RfmPropertiesReader reader) {
    	this.reader = reader;
    }    
    
    public List<String> getNames() {
    	return names;
    } 
    
    public void setNames(List<String> names) {
    	this.names = names;
    }
    
    
	/**
	 * Returns a new list of the records whose comment equals one string-table constant; records
	 * itself is not modified.
	 */
	public List<EntryProperty> getSelectedRecords(){
		List<EntryProperty> selectedRecords = new ArrayList<EntryProperty>();
		for(EntryProperty record: this.records){
			if(RfmPropertiesDocument.strings[2].equals(record.getComment())){
				selectedRecords.add(record);
			}
		}
		return selectedRecords;
	}
	
	@Override
	public void notifyPropertiesAdded(List<BtsProperty> properties) {
	    reader.notifyPropertiesAdded(properties);
	    this.refresh();
	}


	@Override
	public void notifyPropertiesRemoved(List<BtsProperty> properties) {
	    reader.notifyPropertiesRemoved(properties);
	    this.refresh();
	}


	@Override
	public void notifyNamesChanged(List<String> propertiesNames) {
	    reader.notifyNamesChanged(propertiesNames);
	    this.refresh();
	}
	
	/**
	 * The factory property is set before the writer is created so that it applies to this writer.
	 * The encoding constant is passed both to the stream writer and to the document declaration.
	 */
	public void writeToFile(File file){
		HeaderWriter writter = new HeaderWriter(this.reader);
		XMLOutputFactory factory = XMLOutputFactory.newInstance();
		factory.setProperty(RfmPropertiesDocument.strings[6], false);
		OutputStream os = null;
		try{
			os = new FileOutputStream(file);
			// The stream is opened before the writer wraps it, so a missing or unwritable path is
			// caught as FileNotFoundException before any XML is produced.
			XMLStreamWriter xmlWriter = factory.createXMLStreamWriter(os, RfmPropertiesDocument.strings[5]);
			xmlWriter.writeStartDocument(RfmPropertiesDocument.strings[10], RfmPropertiesDocument.strings[3]);
			writter.writeElement(xmlWriter);
			os.close();
		}
		catch (FileNotFoundException exception) {
			logger.error(RfmPropertiesDocument.strings[4] + file.getPath(), exception);
		}
		catch (XMLStreamException exception) {
			logger.error(RfmPropertiesDocument.strings[9] + file.getPath(), exception);
		}
		catch (IOException exception) {
			logger.error(RfmPropertiesDocument.strings[13] + file.getPath(), exception);
		}
		finally{
			if(os != null){
				try {
					os.close();
				} 
				catch (IOException exception) {
					logger.error(RfmPropertiesDocument.strings[12] + file.getPath(), exception);
				}
			}
		}
	}

	/**
	 * A null or missing file returns at once. Any exception from delete is logged, not rethrown.
	 */
	public void deleteFile(File file) {
		if(file == null || !file.exists()){
			return;
		}
		try{
			file.delete();
		}
		catch(Exception exception){
			logger.error(RfmPropertiesDocument.strings[1], exception);
		}
	}
	
	public BtsProperty getProperty(String key){
		return reader.getElement(key);
	}
	
	/**
	 * Selects elements by one type constant through the reader, whereas getProperties scans getAll
	 * and keeps every BtsProperty instance.
	 */
	public List<BtsProperty> getAllProperties(){
		return reader.getElementsByType(RfmPropertiesDocument.strings[0]);
	}
	
	public List<BtsProperty> getProperties(){
		List<BtsProperty> properties = new ArrayList<BtsProperty>();
		for(BtsItem item: (List<BtsItem>) reader.getAll()){
			if(item instanceof BtsProperty){
				properties.add((BtsProperty)item);
			}
		}
		return properties;
	}
	
	/**
	 * Each BtsProperty from the reader becomes one visible EntryProperty. Its name is the
	 * formatted key, its key is the raw key, and its value is the current file's name.
	 */
	public void refresh(){
		this.setName(this.getName2());
		this.setTitle(this.reader.getText());
		this.setNames(this.reader.getAttributeValues());
		this.setReader(this.reader);
		
		List<EntryProperty> records = new ArrayList<EntryProperty>();
		
		for(BtsProperty property: (List<BtsProperty>) this.reader.getElements()){
			
			EntryProperty entryProperty = new EntryProperty();
			entryProperty.setName(RfmPropertiesFiles.formatEntryKey(property));
			// Throws NullPointerException if setFile has not been called, because getFile() is
			// dereferenced for every property.
			entryProperty.setValue(this.getFile().getName());
			entryProperty.setKey(property.getKey());
			entryProperty.setComment(property.getComment());
			entryProperty.setHidden(false);
			records.add(entryProperty);	
		}
		this.setRecords(records);
	}
	
	// Decodes an entry of the string table with a repeating five-value key.
	private static String decode(String encoded){
		char[] chars = encoded.toCharArray();
		int index = 0;
		do{
			chars[index] = (char)(chars[index] ^ keyAt(index));
			index++;
		}
		while(index < chars.length);
		return new String(chars).intern();
	}
	
	/**
	 * The key value depends on the index modulo 5. For example, index 7 gives 7 % 5 = 2 and
	 * returns 109, and index 10 gives 0 and returns 85.
	 */
	private static int keyAt(int index){
		switch(index % 5){
			case 0:
				return 85;
			case 1:
				return 36;
			case 2:
				return 109;
			case 3:
				return 4;
			default:
				return 100;
		}
	}
	
	/**
	 * Filled once during class initialisation. Code elsewhere in the class reads its entries by
	 * fixed index.
	 */
	private static final String[] strings;
	static {
		String[] encoded = {"", "", "", "", "", "", "", "", "", "", "", "", "", "", ""};
		String[] decoded = new String[encoded.length];
		for(int i = 0; i < encoded.length; i++){
			decoded[i] = decode(encoded[i]);
		}
		strings = decoded;
	}
}
