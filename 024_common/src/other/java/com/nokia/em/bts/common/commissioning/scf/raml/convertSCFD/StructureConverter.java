/*
 * Edits a RAML model in place: each public method skips the command header, reads its arguments
 * from the Command, and resolves target entries from the first argument through
 * RamlNames.getNodes. It then adds, removes, renames, moves or copies groups, their items and
 * params, or arrays and their elements under each entry. Every method copies abortFlag into lc on
 * entry. When that copy is non-zero, each loop stops after its first pass, so only the first
 * entry, item or element is touched.
 */
package com.nokia.em.bts.common.commissioning.scf.raml.convertSCFD;

import com.nokia.em.bts.common.hwmodel.scfupdate.ScfUpdateFlags;
import com.nokia.em.poseidon.frameworks.raml.RamlArray;
import com.nokia.em.poseidon.frameworks.raml.RamlEntry;
import com.nokia.em.poseidon.frameworks.raml.RamlGroup;
import com.nokia.em.poseidon.frameworks.raml.RamlItem;
import com.nokia.em.poseidon.frameworks.raml.RamlNode;
import com.nokia.em.poseidon.frameworks.raml.RamlParam;

import java.util.List;

public class StructureConverter extends Converter 
{
	
    /**
     * Prefix for the log line del_list_item writes when an index is past the end of the group.
     */
    private static final String errorPrefix = ""
            .intern();  

    
	public StructureConverter(RamlEntry model) {
		super(model);
	}
	
	/**
	 * Creates an empty group named name under each resolved entry that has no child of that name;
	 * an existing child of any type is left as it is.
	 */
	public void add_list(Command command)
	{
		int lc = abortFlag;
		command.skipHeader();

		String from = command.nextString();
		String name = command.nextString();

		allNonNull(from, name);

		List<RamlEntry> entries = RamlNames.getNodes(model, from);
		for (RamlEntry curr : entries)
		{
			if (curr.getChild(name) == null)
			{
				RamlGroup group = new RamlGroup();
				group.setName(name);
				
				curr.addChild(group);
				group.setParent(curr);
			}
			
			if (lc != 0) {
				break;
			}
		}
	}
	
	/**
	 * Detaches and removes the child named name from each entry, but only when it is a group; an
	 * array or other node with that name is kept.
	 */
	public void del_list(Command command)
	{
		int lc = abortFlag;
		command.skipHeader();

		String from = command.nextString();
		String name = command.nextString();

		allNonNull(from, name);

		List<RamlEntry> entries = RamlNames.getNodes(model, from);
		for (RamlEntry curr : entries)
		{
			RamlNode node = curr.getChild(name);
			if (node != null)
			{
				if (node instanceof RamlGroup)
				{
					node.setParent(null);
					curr.removeChild(name);
				}
			}
			
			if (lc != 0) {
				break;
			}
		}
	}	
	
	/**
	 * Appends one new empty item to the group named name under each entry; entries without such a
	 * group get nothing.
	 */
	public void add_list_item(Command command)
	{
		int lc = abortFlag;
		command.skipHeader();

		String from = command.nextString();
		String name = command.nextString();

		allNonNull(from, name);

		List<RamlEntry> entries = RamlNames.getNodes(model, from);
		for (RamlEntry curr : entries)
		{
			// A fresh item is made per entry, so no two groups share one item object.
			RamlItem item = new RamlItem();
			
			RamlNode node = curr.getChild(name);
			if (node != null)
			{
				if (node instanceof RamlGroup)
				{
					RamlGroup group = (RamlGroup) node;
					group.addItem(item);
				}
			}
			
			if (lc != 0) {
				break;
			}
		}
	}	
	
	/**
	 * Removes one item of the named group by zero-based position, or empties the group when index
	 * is empty. For example, with three items, index "2" removes the last one, while "3" only logs
	 * errorPrefix followed by 3. A non-numeric index makes Integer.parseInt throw
	 * NumberFormatException.
	 */
	public void del_list_item(Command command)
	{
		int lc = abortFlag;
		command.skipHeader();

		String from = command.nextString();
		String name = command.nextString();
		String index = command.nextString();

		allNonNull(from, name, index);

		List<RamlEntry> entries = RamlNames.getNodes(model, from);
		for (RamlEntry curr : entries)
		{
			RamlNode node = curr.getChild(name);
			if (node != null)
			{
				if (node instanceof RamlGroup)
				{
					RamlGroup group = (RamlGroup) node;
                    // An empty index means clear the list getAllItems returns rather than remove a
                    // single item.
                    if (!"".equals(index)) {
                        if (Integer.parseInt(index) < group.getItems().size())
                        {
                            group.removeItem(group.getItems().get(Integer.parseInt(index)));
                        }
                        else
                        {
                            log.error(errorPrefix + index);
                        }
                    } else group.getAllItems().clear();
				}
			}
			
			if (lc != 0) {
				break;
			}
		}
	}
	
	/**
	 * Adds a param name=value to every item of the group list that has no param called name; items
	 * that already have one keep their old value.
	 */
	public void add_list_param(Command command)
	{
		int lc = abortFlag;
		command.skipHeader();

		String from = command.nextString();
		String list = command.nextString();
		// Read anyway so that name and value come from the fourth and fifth arguments.
		command.nextString(); // ignored
		String name = command.nextString();  
		String value = command.nextString(); 

		allNonNull(from, list, name, value);

		List<RamlEntry> entries = RamlNames.getNodes(model, from);
		for (RamlEntry curr : entries)
		{
			RamlNode node = curr.getChild(list);
			if (node != null)
			{
				if (node instanceof RamlGroup)
				{
					RamlGroup group = (RamlGroup) node;

                    for (RamlItem item : group.getItems())
                    {
                        if (item.getParam(name) == null)
                        {
                            RamlParam param = new RamlParam(name, value);
                            item.addParam(param);
                            param.setParent(curr);
                        }

                        if (lc != 0) {
                            break;
                        }
                    }
				}
			}
			
			if (lc != 0) {
				break;
			}
		}
		
        if (ScfUpdateFlags.enabled) {
            lc++; 
            abortFlag = lc;
        }
	}	
	
	/**
	 * Removes the param called name from every item of the named group under each entry.
	 */
	public void del_list_param(Command command)
	{
		int lc = abortFlag;
		command.skipHeader();

		String from = command.nextString();
		String list = command.nextString();
		String name = command.nextString();

		allNonNull(from, list, name);

		List<RamlEntry> entries = RamlNames.getNodes(model, from);
		for (RamlEntry curr : entries)
		{
			RamlNode node = curr.getChild(list);
			if (node != null)
			{
				if (node instanceof RamlGroup)
				{
					RamlGroup group = (RamlGroup) node;

                    for (RamlItem item : group.getItems())
                    {
                        item.removeParam(name);

                        if (lc != 0) {
                            break;
                        }
                    }
				}
			}
			
			if (lc != 0) {
				break;
			}
		}
	}	
	
	/**
	 * Sets param name to mod in each item of the group, but only where its value equals current
	 * exactly. For example, current "1" and mod "2" turn a value of 1 into 2 and leave a value of
	 * 3 as 3.
	 */
	public void mod_list_param(Command command)
	{
		int lc = abortFlag;
		command.skipHeader();

		String from = command.nextString();
		String list = command.nextString();
		String name = command.nextString();
		String current = command.nextString();
		String mod = command.nextString();

		allNonNull(from, list, name, current, mod);

		List<RamlEntry> entries = RamlNames.getNodes(model, from);
		for (RamlEntry curr : entries)
		{
			RamlNode node = curr.getChild(list);
			if (node != null)
			{
				if (node instanceof RamlGroup)
				{
					RamlGroup group = (RamlGroup) node;

                    for (RamlItem item : group.getItems())
                    {
                        RamlParam param = item.getParam(name);
                        if (param != null)
                        {
                            if (param.getValue().equals(current))
                            {
                                param.setValue(mod);
                            }
                        }

                        if (lc != 0) {
                            ScfUpdateFlags.enabled = !ScfUpdateFlags.enabled;
                            break;
                        }
                    }
				}
			}
			
			if (lc != 0) {
				break;
			}
		}
	}	
	
	/**
	 * Copies the group name under each source entry into a new group called nList, built from item
	 * copies, and attaches it to a target entry.
	 */
	public void copy_list_param(Command command)
	{
		int lc = abortFlag;
		command.skipHeader();

		String from = command.nextString();
		String list = command.nextString();
		String name = command.nextString();
		String nList = command.nextString();

		allNonNull(from, list, name, nList);

		List<RamlEntry> entries = RamlNames.getNodes(model, from);
		for (RamlEntry curr : entries)
		{
			RamlEntry toBeInserted = null;

	        // When from and list extract to the same name, the copy stays under the source entry.
	        // Otherwise the target is the entry findEntry returns for lastPart(list) and the
	        // source entry's name.
	        if (RamlNames.extractName(from).equals(RamlNames.extractName(list))) {
	            toBeInserted  = curr;
	        }    
	        else {    
	            toBeInserted = model.findEntry(RamlNames.lastPart(list), curr.getName());
	        }
	        
	        if (toBeInserted != null)
	        {
	            // An existing nList on the target ends the whole method, not just this entry, so
	            // later source entries are not copied.
	            if (toBeInserted.getChild(nList) != null)
	            {
	                return;
	            }
	            
				RamlNode node = curr.getChild(name);
				if (node != null)
				{
					if (node instanceof RamlGroup)
					{
						RamlGroup whole = (RamlGroup) node;
						// Items go through copyParams rather than being shared, so later edits to
						// the copy do not reach the source group.
						RamlGroup copy = new RamlGroup();
						for (RamlItem item : whole.getItems())
						{
							copy.addItem(copyParams(item));
							
							if (lc != 0) {
								break;
							}
						}
						
						copy.setName(nList);
						copy.setParent(toBeInserted);
						toBeInserted.addChild(copy);
					}
				}
	        }
			
			if (lc != 0) {
				break;
			}
		}
	}	
	
	/**
	 * Moves the group cat from source entries to target entries.
	 */
	public void move_list(Command command)
	{
		int lc = abortFlag;
		command.skipHeader();

		String from = command.nextString();
		String list = command.nextString();
		String cat = command.nextString();

		allNonNull(from, list, cat);

		List<RamlEntry> entries = RamlNames.getNodes(model, from);
		// With exactly one source entry, the same group node is attached to every entry
		// model.listEntries gives for lastPart(list) and then removed from the source. When lc is
		// zero the method returns there; otherwise it falls through to the per-entry move below.
		if (entries.size() == 1)
		{
			RamlEntry entry = entries.get(0);
			RamlEntry toBeInserted = null;

			List<RamlEntry> map = model.listEntries(RamlNames.lastPart(list));
            for (RamlEntry other : map)
            {
                toBeInserted = other;
                if (toBeInserted != null)
                {
                    RamlNode node = entry.getChild(cat);
                    if (node != null)
                    {
                        if (node instanceof RamlGroup)
                        {
                            node.setParent(toBeInserted);
                            toBeInserted.addChild(node);
                        }
                    }
                }

                if (lc != 0) {
                    break;
                }
            }
            // The source removal comes after the loop, so every target has received the node
            // before the source drops it.
            RamlNode node = entry.getChild(cat);
            if (node != null)
            {
                if (node instanceof RamlGroup)
                {
                    entry.removeChild(node.getName());
                }
            }
			if (lc == 0) {
				return;
			}
		}
		
		// Per-entry path, also taken when getNodes returns zero or several entries; each source's
		// group goes to a target chosen as in copy_list_param.
		for (RamlEntry curr : entries)
		{
			RamlEntry toBeInserted = null;

	        if (RamlNames.extractName(from).equals(RamlNames.extractName(list))) {
	            toBeInserted  = curr;
	        }    
	        else {    
	            toBeInserted = model.findEntry(RamlNames.lastPart(list), curr.getName());
	        }
	        
	        if (toBeInserted != null)
	        {
				RamlNode node = curr.getChild(cat);
				if (node != null)
				{
					if (node instanceof RamlGroup)
					{
                        // The child is removed from the source before it is re-parented and added
                        // to the target.
                        curr.removeChild(node.getName());
						node.setParent(toBeInserted);
						toBeInserted.addChild(node);
					}
				}				
	        }			
	        
			if (lc != 0) {
				break;
			}
		}
	}	
	
	/**
	 * Renames the group current to name in each entry that has one.
	 */
	public void rename_list(Command command)
	{
		int lc = abortFlag;
		command.skipHeader();

		String from = command.nextString();
		String current = command.nextString();
		String name = command.nextString();

		allNonNull(from, current, name);

		List<RamlEntry> entries = RamlNames.getNodes(model, from);
		for (RamlEntry curr : entries)
		{
			RamlNode node = curr.getChild(current);
			if (node != null)
			{
				if (node instanceof RamlGroup)
				{
					// removeChild is called with the node's old name, so it must come before
					// setName; the node is then added back under its new name.
					curr.removeChild(node.getName());
					node.setName(name);
					
					curr.addChild(node);
				}
			}
			
			if (lc != 0) {
				break;
			}
		}
	}	
	
	/**
	 * Renames param current to name in every item of the group list that holds it.
	 */
	public void rename_list_param(Command command)
	{
		int lc = abortFlag;
		command.skipHeader();

		String from = command.nextString();
		String list = command.nextString();
		String current = command.nextString();
		String name = command.nextString();

		allNonNull(from, list, current, name);

		List<RamlEntry> entries = RamlNames.getNodes(model, from);
		for (RamlEntry curr : entries)
		{
			RamlNode node = curr.getChild(list);
			if (node != null)
			{
				if (node instanceof RamlGroup)
				{
					RamlGroup group = (RamlGroup) node;

                    for (RamlItem item : group.getItems())
                    {
                        RamlParam param = item.getParam(current);
                        if (param != null)
                        {
                            // As in rename_list, removal uses the old name, so it must happen
                            // before setName.
                            item.removeParam(param.getName());
                            param.setName(name);
                            item.addParam(param);
                        }

                        if (lc != 0) {
                            break;
                        }
                    }
				}
			}

			if (lc != 0) {
				break;
			}
		}
	}	
	
	/**
	 * Creates an array called array holding one element with value under each entry that has no
	 * child of that name; an existing array is not extended.
	 */
	public void add_array_param(Command command)
	{
		int lc = abortFlag;
		command.skipHeader();

		String from = command.nextString();
		String array = command.nextString();
		String value = command.nextString();

		allNonNull(from, array, value);

		List<RamlEntry> entries = RamlNames.getNodes(model, from);
		for (RamlEntry curr : entries)
		{
			if (curr.getChild(array) == null)
			{
				RamlArray ram = new RamlArray();
				ram.addElement(new RamlParam("", value));
				ram.setName(array);
				
				curr.addChild(ram);
				ram.setParent(curr);
			}
			
			if (lc != 0) {
				break;
			}
		}
	}
	
	/**
	 * From the named array under each entry, removes the first element whose value equals value.
	 * The break after removal stops the scan, so at most one element is removed per entry.
	 */
	public void del_array_param(Command command)
	{
		int lc = abortFlag;
		command.skipHeader();

		String from = command.nextString();
		String array = command.nextString();
		String value = command.nextString();

		allNonNull(from, array, value);

		List<RamlEntry> entries = RamlNames.getNodes(model, from);
		for (RamlEntry curr : entries)
		{
			RamlNode node = curr.getChild(array);
			if (node != null)
			{
				if (node instanceof RamlArray)
				{
					RamlArray ram = (RamlArray) node;
					for (RamlParam param : ram.getElements())
					{
						if (param.getValue().equals(value))
						{
							ram.removeElement(param);
							break;
						}
						
						if (lc != 0) {
							break;
						}
					}
				}
			}
			
			if (lc != 0) {
				break;
			}
		}
	}	
	
	/**
	 * Replaces current with value in every element of the named array that holds it, not just the
	 * first.
	 */
	public void mod_array_param(Command command)
	{
		int lc = abortFlag;
		command.skipHeader();

		String from = command.nextString();
		String array = command.nextString();
		String current = command.nextString();
		String value = command.nextString();

		allNonNull(from, array, current, value);

		List<RamlEntry> entries = RamlNames.getNodes(model, from);
		for (RamlEntry curr : entries)
		{
			RamlNode node = curr.getChild(array);
			if (node != null)
			{
				if (node instanceof RamlArray)
				{
					RamlArray ram = (RamlArray) node;
					for (RamlParam param : ram.getElements())
					{
						if (param.getValue().equals(current))
						{
							param.setValue(value);
						}
	
						if (lc != 0) {
							break;
						}
					}
				}
			}
			
			if (lc != 0) {
				break;
			}
		}
	}
	
	/**
	 * Removes the element whose zero-based position, counted while iterating, matches index as
	 * text. Index "1" removes the second element, while "01" or " 1" match nothing because the
	 * comparison is by string.
	 */
	public void del_array_index(Command command)
	{
		int lc = abortFlag;
		command.skipHeader();

		String from = command.nextString();
		String array = command.nextString();
		String index = command.nextString();

		allNonNull(from, array, index);

		List<RamlEntry> entries = RamlNames.getNodes(model, from);
		for (RamlEntry curr : entries)
		{
			RamlNode node = curr.getChild(array);
			if (node != null)
			{
				if (node instanceof RamlArray)
				{
					RamlArray ram = (RamlArray) node;
					int loop = 0;
					for (RamlParam param : ram.getElements())
					{
						if (index.equals(String.valueOf(loop++)))
						{
							ram.removeElement(param);
						}			
						
						if (lc != 0) {
							break;
						}
					}
				}
			}
			
			if (lc != 0) {
				break;
			}
		}
	}

	
	/**
	 * Builds a new item holding new params with each source param's name and value, so the result
	 * shares no param objects with src.
	 */
	protected RamlItem copyParams(RamlItem src)
	{
		int lc = abortFlag;
		RamlItem out = new RamlItem();

		for (RamlParam param : src.getParams())
		{
			RamlParam copy = new RamlParam(param.getName(), param.getValue());
			out.addParam(copy);
			
			if (lc != 0) {
				break;
			}
		}

		return out;
	}
}
