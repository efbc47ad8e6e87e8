/*
 * Turns a licence DOM element into a message for a given id. The constructor walks the element's
 * direct children, mapping a type element to an integer code and each entry element to a
 * LicenceEntry built from nested detail and counter elements. parseDetails and parseCounters read
 * one child at a time inside their own try blocks, so a bad value is logged and the remaining
 * children still load. The constructor itself throws when it meets an unexpected non-text child.
 * Element names, log texts and the date pattern all come from the static table, which must be
 * filled before dateFormat is built.
 */
package com.nokia.em.bts.coreasset.message;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import com.nokia.em.bts.coreasset.scenario.licencemanagement.LicenceCounters;
import com.nokia.em.bts.coreasset.scenario.licencemanagement.LicenceDetails;
import com.nokia.em.bts.coreasset.scenario.licencemanagement.LicenceEntry;
import com.nokia.em.bts.rp.master.message.MasterMessage;
import com.nokia.em.bts.rp.master.tool.XmlUtils;

public class LicenceMessage extends MasterMessage {

	private Logger logger = Logger.getLogger(this.getClass());
	/**
	 * Integer code taken from the type element; stays -1 when no such element has text or its text
	 * matches none of the four table entries.
	 */
	private int type;
	/**
	 * Raw list that holds only LicenceEntry objects, in document order, which the cast in
	 * getLicences relies on.
	 */
	private List licences;
	/**
	 * Shared by all instances and set once in the static block from table entry 38.
	 */
	private static final SimpleDateFormat dateFormat;

	public LicenceMessage(int mpId, Node licence) throws Exception{
		
		super(mpId);
		
		this.parseCounters(XmlUtils.getChildNodes(licence));
		
		this.licences = new ArrayList();
		this.type = -1;
		NodeList children = licence.getChildNodes();
		// A type element with text always ends its step via continue, even when the text is
		// unrecognised. A type element with no first child falls through and, being an element,
		// reaches the throw at the end of the loop. A later type element overrides an earlier one.
		for(int i=0; i<children.getLength(); i++){
			if(children.item(i).getNodeName().compareTo(strings[22])==0){
				if(children.item(i).getFirstChild()!=null){
					String type = children.item(i).getFirstChild().getNodeValue().trim();
					if(type.compareTo(strings[17]) == 0 ){
						this.type = 36;
					} else if(type.compareTo(strings[19]) == 0){
						this.type = 77;
					}else if(type.compareTo(strings[18]) == 0){
						this.type = 78;
					} else if(type.compareTo(strings[16]) == 0){
            			this.type = 83;
            		}
					continue;
				}
			}
			if(children.item(i).getNodeName().compareTo(strings[23]) ==0){
				LicenceEntry licence_entry = new LicenceEntry();
				NodeList entry_children = children.item(i).getChildNodes();
				for(int j=0; j<entry_children.getLength(); j++){
					Node child = entry_children.item(j);
					if(child.getNodeName().compareTo(strings[15]) == 0){
						LicenceDetails details = this.parseDetails(child.getChildNodes());
						licence_entry.setDetails(details);
					} else if(child.getNodeName().compareTo(strings[21]) == 0){
						LicenceCounters counters = this.parseCounters(child.getChildNodes());
						licence_entry.setCounters(counters);
					}
				}
				this.licences.add(licence_entry);
				continue;
			}
			// Whitespace text between elements is tolerated; any other node, such as a comment or
			// an element with an unmatched name, aborts construction.
			if(children.item(i).getNodeType() != Node.TEXT_NODE){
				throw new InstantiationException(strings[20]);
			}
		}
	}
	
	public final int getType(){
		return type;
	}
	
	public final LicenceEntry[] getLicences(){
		// Builds a new array on each call, empty when no entry elements were seen.
		return (LicenceEntry[]) this.licences.toArray(new LicenceEntry[0]);
	}
	
	private LicenceDetails parseDetails(NodeList children){
		LicenceDetails details = new LicenceDetails();
		for(int i=0; i<children.getLength(); i++){
			try{
				Node node = children.item(i);
				if(node.getFirstChild()!=null){
					if(node.getNodeName().compareTo(strings[24]) == 0){
						details.setMode(node.getFirstChild().getNodeValue().trim());
					} else if(node.getNodeName().compareTo(strings[28]) == 0){
						String startDate = node.getFirstChild().getNodeValue().trim();
						// Only the first 14 characters are parsed. Shorter text raises
						// StringIndexOutOfBoundsException, which the general catch logs, and the
						// start date is left unset.
						details.setStartDate(dateFormat.parse(startDate.substring(0, 14)));
					} else if(node.getNodeName().compareTo(strings[29]) == 0){
						String endDate = node.getFirstChild().getNodeValue().trim();
						details.setEndDate(dateFormat.parse(endDate.substring(0, 14)));
					} else if(node.getNodeName().compareTo(strings[30]) == 0){
						String expDate = node.getFirstChild().getNodeValue();
						// getNodeValue returns null when the first child is an element rather than
						// text, so the expiry date is simply skipped.
						if (expDate == null)
							continue;
						expDate = expDate.trim();
						details.setExpiryDate(dateFormat.parse(expDate.substring(0, 14)));
					} else if(node.getNodeName().compareTo(strings[26])==0){
						details.setQuantity(Integer.parseInt(node.getFirstChild().getNodeValue().trim()));
					} else if(node.getNodeName().compareTo(strings[27]) == 0){
						details.setCount(Integer.parseInt(node.getFirstChild().getNodeValue().trim()));
					}
				}
			} catch(ParseException e){
				logger.error(strings[31], e);
			} catch (Exception e){
				logger.error(strings[25], e);
			}
			
		}
		return details;
	}
	
	private LicenceCounters parseCounters(NodeList children){
		LicenceCounters counters = new LicenceCounters();
		for(int i=0; i<children.getLength(); i++){
			try{
				Node node = children.item(i);
				// Nodes without children, such as empty elements or whitespace text, are only
				// logged at debug level.
				if(node.hasChildNodes()){
					String name = node.getNodeName();
					// A null node value (first child is an element) throws NullPointerException
					// here. The catch below logs it and that counter stays unset.
					String value = node.getFirstChild().getNodeValue().trim();
					if(name.compareTo(strings[10]) == 0){
						counters.setTotal(Long.parseLong(value));
					} else if(name.compareTo(strings[11]) == 0){
						counters.setName(value);
					} else if(name.compareTo(strings[2]) == 0){
						counters.setMode(this.parseMode(value));
					} else if(name.compareTo(strings[6]) == 0){
						counters.setFree(Long.parseLong(value));
					} else if(name.compareTo(strings[5]) == 0){
						counters.setUsed(Long.parseLong(value));
					} else if(name.compareTo(strings[3]) == 0){
						counters.setLimit(Long.parseLong(value));
					} else if(name.equals(strings[1])){
						counters.setKind(this.parseKind(value));
					} else{
						logger.error(strings[7]+name+strings[9]);
					}
				} else{
					logger.debug(strings[8]+node.getNodeName()+strings[0]);
				}
			} catch (Exception e){
				logger.error(strings[4], e);
			}
			
		}
		return counters;
	}
	
	/**
	 * Matches the text case-insensitively against three table entries and returns 1, 2 or 3. It
	 * returns -1 without logging when none match.
	 */
	private int parseMode(String mode){
		int ret = -1;
		if(mode.equalsIgnoreCase(strings[12])){
			ret = 1;
		} else if(mode.equalsIgnoreCase(strings[13])){
			ret = 2;
		} else if(mode.equalsIgnoreCase(strings[14])){
			ret = 3;
		}
		return ret;
	}
	
	/**
	 * Case-sensitive, unlike parseMode. Returns 1 to 4 for the first matching table entry and logs
	 * an error before returning -1 for unknown text.
	 */
	private int parseKind(String kind){
		int ret = -1;
		if(kind.equals(strings[36])){
			ret = 1;
		} else if(kind.equals(strings[35])){
			ret = 2;
		} else if(kind.equals(strings[32])){
			ret = 3;
		} else if(kind.equals(strings[33])){
			ret = 4;
		}
		if(ret == -1){
			this.logger.error(strings[37]+kind+strings[34]);
		}
		return ret;
	}

    private static final String strings[];
    
    // Decodes the class's XOR-encoded string table.
    static {
        String encoded[] = new String[]{
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", ""
        };
        strings = new String[encoded.length];
        for(int i=0; i<encoded.length; i++){
           char chars[] = encoded[i].toCharArray();
           for(int j=0; j<chars.length; j++){
              int key;
              // The key cycles through five values by character position; for example, position 7
              // gives 7 % 5 = 2 and key 125. XOR with the same key again restores the original
              // char.
              switch(j%5){
                 case 0: key=16;break;
                 case 1: key=99;break;
                 case 2: key=125;break;
                 case 3: key=9;break;
                 default:key=48;break;
              }
              chars[j]=(char)(chars[j]^key);
           }
           strings[i]=(new String(chars)).intern();
        }
        // Must run after the table is filled, since the pattern is entry 38; every date parse in
        // parseDetails uses this instance.
        dateFormat = new SimpleDateFormat(strings[38]);
    }

}
