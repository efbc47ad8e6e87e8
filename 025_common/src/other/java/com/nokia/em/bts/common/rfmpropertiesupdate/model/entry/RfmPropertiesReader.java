/*
 * Extends the BtsProperties parser so that, while each property element is read, it also keeps one
 * element's text (passed through reformatDate) and collects the first attribute of another element
 * kind. As a listener it maintains the inherited elements list. An added property first removes
 * any existing element whose key matches it ignoring case, and is then appended, so each key keeps
 * only the latest entry. Name-change notifications remove elements by exact key.
 */
package com.nokia.em.bts.common.rfmpropertiesupdate.model.entry;

import com.nokia.em.bts.common.btsproperties.BtsProperties;
import com.nokia.em.bts.common.btsproperties.BtsProperty;
import com.nokia.em.bts.common.component.ComponentText;
import com.nokia.em.bts.common.rfmpropertiesupdate.RfmPropertiesFiles;
import com.nokia.em.bts.common.rfmpropertiesupdate.model.PropertiesUpdateListener;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;

public class RfmPropertiesReader extends BtsProperties implements PropertiesUpdateListener{
	
	private String text;
	/**
	 * Created lazily by the first matching element, so it stays null if none was parsed.
	 */
	private List<String> attributeValues;
	
	public RfmPropertiesReader(InputStream inputStream) throws XMLStreamException {
		super(inputStream);
	}

	@Override
	protected void readPropertyElement(XMLStreamReader reader)throws XMLStreamException{
		// The base class handles the element first, and the extra capture runs after it.
		super.readPropertyElement(reader);
		try{
			if(RfmPropertiesReader.strings[3].equals(reader.getLocalName())){
				this.text = reader.getElementText();
				
				// The raw text read just above is replaced by the result of reformatDate called
				// with two string-table constants.
				this.setText(RfmPropertiesFiles.reformatDate(this.text, RfmPropertiesReader.strings[2], RfmPropertiesReader.strings[1]));
			}
			else if(RfmPropertiesReader.strings[0].equals(reader.getLocalName())){
				if(this.getAttributeValues() == null){
					this.setAttributeValues(new ArrayList<String>());
				}
				// Only the attribute at index 0 is kept, and any further attributes are ignored.
				String attributeValue = reader.getAttributeValue(0);
				this.getAttributeValues().add(attributeValue);
			}
		}
		catch (XMLStreamException e) {
			throw e;
		}
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public List<String> getAttributeValues() {
		return attributeValues;
	}

	public void setAttributeValues(List<String> attributeValues) {
		this.attributeValues = attributeValues;
	}

	@Override
	public void notifyPropertiesAdded(List<BtsProperty> properties) {
		// Old matches are removed before the new properties are appended, so the new entries
		// cannot be removed by their own keys.
		notifyNamesChanged(collectMatches(properties));
		for(BtsProperty property: properties){
			// Null properties and properties with an empty key are not stored.
			if(property != null && !ComponentText.isEmptyString(property.getKey())){
				elements.add(property);	
			}
		}
	}
	
	/**
	 * Returns the keys of existing elements in their own spelling. For example, adding "FOO" when
	 * "Foo" is stored returns ["Foo"]. notifyNamesChanged then finds "Foo" by exact match even
	 * though the comparison here ignores case.
	 */
	private List<String> collectMatches(List<BtsProperty> properties){
		List<String> matchedPropertiesNames = new ArrayList<String>();
		for(BtsProperty property: properties){
			String key = property.getKey();
			if(!ComponentText.isEmptyString(key)){
				for(BtsProperty rfmProperty: elements){
					String rfmPropertyKey = rfmProperty.getKey();
					if(rfmPropertyKey != null && !rfmPropertyKey.isEmpty()){
						if(key.equalsIgnoreCase(rfmProperty.getKey())){
							matchedPropertiesNames.add(rfmPropertyKey);
						}
					}
				}
			}
		}
		return matchedPropertiesNames;
	}
	
	@Override
	public void notifyPropertiesRemoved(List<BtsProperty> properties){
		notifyPropertiesAdded(properties);
	}
	
	@Override
	public void notifyNamesChanged(List<String> propertiesNames){
		List<BtsProperty> removeProperties = new ArrayList<BtsProperty>();
		for(BtsProperty property: elements){
			String key = property.getKey();
			if(key != null && !key.isEmpty()){
				if(propertiesNames.contains(key)){
					removeProperties.add(property);	
				}
			}
		}
		elements.removeAll(removeProperties);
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
	 * For example, index 6 gives 6 % 5 = 1 and returns 69, and index 4 returns 22.
	 */
	private static int keyAt(int index){
		switch(index % 5){
			case 0:
				return 84;
			case 1:
				return 69;
			case 2:
				return 106;
			case 3:
				return 11;
			default:
				return 22;
		}
	}
	
	private static final String[] strings;
	static {
		String[] encoded = {"", "", "", ""};
		String[] decoded = new String[encoded.length];
		for(int i = 0; i < encoded.length; i++){
			decoded[i] = decode(encoded[i]);
		}
		strings = decoded;
	}
}
