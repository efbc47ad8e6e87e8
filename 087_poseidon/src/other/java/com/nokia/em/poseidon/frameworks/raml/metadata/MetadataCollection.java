package com.nokia.em.poseidon.frameworks.raml.metadata;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.SortedSet;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import com.nokia.em.poseidon.frameworks.i18n.I18nManager;
import com.nokia.em.poseidon.frameworks.i18n.LocalizedNode;
import com.nokia.em.poseidon.frameworks.raml.ItemCollection;
import com.nokia.em.poseidon.frameworks.raml.ManagedObject;
import com.nokia.em.poseidon.frameworks.raml.Node2;
import com.nokia.em.poseidon.frameworks.raml.Property;
import com.nokia.em.poseidon.frameworks.raml.RamlVisitor;

/**
 * Repository of metadata entries read from an XML node.
 */
public class MetadataCollection implements Condition, Serializable {
	
	private static final long serialVersionUID = 5564586866767725417L;
	private List<ValidatingElement> entries;
	private List<SortedSet<String>> keySets;
	private List<String> names;
	
	protected transient LocalizedNode messages;

	private static final String[] STRINGS = {
		decode(""), decode(""), decode(""), decode("")
	};

	/** Decodes an obfuscated string literal */
	private static String decode(String s) {
		char[] chars = s.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
				case 0:
					key = 127;
					break;
				case 1:
					key = 111;
					break;
				case 2:
					key = 102;
					break;
				case 3:
					key = 13;
					break;
				default:
					key = 75;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}
		
	/** Constructor of the class */	
	public MetadataCollection() {
		super();
		entries = new ArrayList<ValidatingElement>();
		keySets = new ArrayList<SortedSet<String>>();
		names = new ArrayList<String>();
		messages = I18nManager.getInstance().getMessages(this.getClass());
	}
	
	/** Reads entries from DOM XML root node
	 * @param root DOM XML node, never null
	 */
	public void readEntries(Node root){
		NodeList list = root.getChildNodes();
		Node item = null;
		
		for(int i = 0; i < list.getLength(); i++){
			item = list.item(i);
			if(item.getNodeName().equals(STRINGS[3])){
				entries.add(new ValidatingElement(item));
			}
		}
	}
	
	/** Returns list of selected items
	 * @return list of items
	 */
	public List<MetadataConstraint> getItems(){
		List<MetadataConstraint> list = new ArrayList<MetadataConstraint>();
		for(ValidatingElement element: entries){
			list.addAll(element.collectItems());
		}
		return list;
	}
	
	/** @see Object#toString()*/
	@Override
	public String toString(){
		StringBuilder tmp = new StringBuilder();
		tmp.append(STRINGS[2]);
		tmp.append("\n");
		
		for(ValidatingElement entry: entries){
			tmp.append(entry);
			tmp.append("\n");
		}
		return tmp.toString();
	}

	/** @see Condition#visit(RamlVisitor, Object, Object) 
	 * 
	 * */
	@Override
	public void visit(RamlVisitor visitor, Object subject, Object target) {
		RamlNode unit = (RamlNode)subject;
		
		if(target instanceof Node2){
			applyGroup(visitor, unit, (Node2) target);
			return;
		}
		if(target instanceof Property){	
			applyType(visitor, unit,((Property) target));
		}
	}

	/** Apply metadata type
	 * @param visitor visitor
	 * @param	unit unit
	 * @param type property
	 * */
	private void applyType(RamlVisitor visitor, RamlNode unit, Property type) {
		for(ValidatingElement entry: entries){
			entry.applyDefaults(visitor, unit, type);
		}
	}

	/** Apply metadata group
	 * @param visitor visitor
	 * @param unit unit
	 * @param node group
	 * */
	private void applyGroup(RamlVisitor visitor, RamlNode unit, Node2 node){
		for(ValidatingElement entry: entries){
			entry.applyGroup(visitor, unit, node);
		}
	}

	/** Metadata matching function. Checks if metadata values correspond to
	 * those of the managed instance
	 * @param target managed instance
	 * @return true if metadata matches to managed instance
	 */
	public boolean matches(ManagedObject target){
		for(ValidatingElement entry: entries){
			if(entry.matchesParam(target)) return true;
		}
		return false;
	}
	
	/** Collects all entries matching the managed object.
	 * Key sets and names collected by a previous call are cleared first.
	 * @param target current managed object
	 * @return true if at least one entry matched
	 */
	public boolean collectMatches(ManagedObject target){
		boolean result = false;
		
		keySets.clear();
		names.clear();
		
		for(ValidatingElement entry: entries){
			if(entry.resolveValues(target)){
				keySets.add(entry.getResolvedNames());
				names.add(entry.getOrigin());
				result = true;
			}
		}
		return result;
	}

	/** Returns first key mentioned in this metadata repository. 
	 * @return first key, or "" if no key sets were collected
	 */
	public String getFirstKey(){
		if(keySets.isEmpty()) return "";
		return keySets.get(0).first();
	}

	/** Returns key sets added to this metadata repository
	 * @return list of key sets
	 */
	public List<SortedSet<String>> getKeySets() {
		return keySets;
	}

	/** Returns names of metadata entries that matched
	 * @return list of names
	 */
	public List<String> getNames() {
		return names;
	}
	
	/** Reports if this metadata repository contains no entries
	 * @return true if repository is empty
	 */
	public boolean isEmpty(){
		if(entries==null || entries.isEmpty()) {
			return true;
		}
		return false;
	}

	/** Binds unit to the entries according to the target object.
	 * If the target has a property for the unit, the entries are bound with it;
	 * otherwise, if it has an attribute, with that; otherwise with no owner
	 * and with the target itself.
	 * 
	 * @param unit unit, never null
	 * @param target target object, never null
	 */
	public void bind(RamlNode unit, ManagedObject target){
		Property type = target.getProperty(unit.getName());
		Node2 machine = target.getAttribute(unit.getName());
		
		for(ValidatingElement entry: entries){
			if(type!=null) entry.applyUnitWithExclusion(unit, type);
			else if(machine!=null) entry.applyUnitWithOwner(unit, machine);
			else {
				entry.applyUnitWithOwner(unit, (Node2)null);
				entry.applyUnitWithPolicy(unit, target);
			}
		}
	}
	
	/** Propagation exclusion to entries
	 * @param property property
	 * */
	public void propagateType(Property property){
		for(ValidatingElement entry: entries){
			entry.setExclusion(property);
		}
	}

	/** Propagation exclusion to entries
	 * @param unit unit
	 * @param property property
	 * */
	public void propagateTypeTo(RamlNode unit, Property property){
		for(ValidatingElement entry: entries){
			entry.applyUnit(unit);
			entry.setExclusion(property);
		}
	}
	
	/** Propagation to group entries
	 * @param machine new owner machine
	 * */
	public void propagateGroup(Node2 machine){
		for(ValidatingElement entry: entries){
			entry.setOwner(machine);
		}
	}

	/** Propagation to group entries
	 * @param unit unit
	 * @param machine new owner node2
	 * */
	public void propagateGroupTo(RamlNode unit, Node2 machine){
		for(ValidatingElement entry: entries){
			entry.applyUnit(unit);
			entry.setOwner(machine);
		}
	}
	
	/** Propagation to constraint entries
	 * @param container - new container
	 * */
	public void propagateConstraint(ItemCollection container){
		for(ValidatingElement entry: entries){
			entry.applyOptions(container);
		}
	}

	/** Propagation to constraint entries
	 * @param unit - new unit
	 * @param container - new container
	 * */
	public void propagateConstraintTo(RamlNode unit, ItemCollection container){
		for(ValidatingElement entry: entries){
			entry.applyUnit(unit);
			entry.applyOptions(container);
		}
	}
	
	/** Propagation of unit and policy
	 * @param unit unit
	 * @param policy managed object
	 * */
	public void propagateSchema(RamlNode unit, ManagedObject policy){
		for(ValidatingElement entry: entries){
			entry.applyUnit(unit);
			entry.applyPolicy(policy);
		}
	}

	/** Propagation of policy to entries
	 * @param policy managed object
	 * */
	public void notifySchema(ManagedObject policy){
		for(ValidatingElement entry: entries){
			entry.applyPolicy(policy);
		}
	}

	/** Propagation of unit
	 * @param unit unit
	 * */
	public void propagateContext(RamlNode unit){
		for(ValidatingElement entry: entries){
			entry.applyUnit(unit);
		}
	}

	/** Builds a description of this metadata collection
	 * @return description
	 */
	public String describe(){
		StringBuilder result = new StringBuilder();
		result.append(STRINGS[1]);
		result.append("\n");
		
		for(ValidatingElement entry: entries){
			result.append(entry.describeHeader());
		}
		result.append(STRINGS[0]);
		result.append("\n");
		return result.toString();
	}
}
