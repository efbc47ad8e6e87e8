package com.nokia.em.bts.common.commissioning.scf.raml.convertSCFD;

import com.nokia.em.bts.common.hwmodel.scfupdate.ScfUpdateFlags;
import com.nokia.em.poseidon.frameworks.raml.ModelLocator;
import com.nokia.em.poseidon.frameworks.raml.RamlAttribute;
import com.nokia.em.poseidon.frameworks.raml.RamlItem;
import com.nokia.em.poseidon.frameworks.raml.RamlListElement;
import com.nokia.em.poseidon.frameworks.raml.RamlObject;
import com.nokia.em.poseidon.frameworks.raml.RamlParameter;

import java.util.List;
import java.util.function.Predicate;
import java.util.stream.Collectors;

public class StructureConverter extends Converter {
	private static final String[] MESSAGES;

	// builds the message table by XOR-decoding each entry in turn
	static {
		String[] decoded = new String[3];
		String[] target = decoded;
		int slot = 0;
		String encoded = "";
		int state = -1;
		outer: while (true) {
			int currentState = state;
			char[] chars = encoded.toCharArray();
			int length = chars.length;
			int pos = 0;
			int limit = length;
			char[] buffer = chars;
			int phase;
			if (length <= 1) {
				phase = 0;
			} else {
				phase = 1;
			}
			while (true) {
				if (phase == 0) {
					char[] work = buffer;
					int at = pos;
					while (true) {
						char ch = work[at];
						int key;
						switch (pos % 5) {
							case 0:
								key = 81;
								break;
							case 1:
								key = 41;
								break;
							case 2:
								key = 59;
								break;
							case 3:
								key = 96;
								break;
							default:
								key = 75;
								break;
						}
						work[at] = (char) (ch ^ key);
						pos++;
						if (limit != 0) {
							break;
						}
						work = buffer;
						at = limit;
					}
					phase = 1;
					continue;
				}
				if (limit <= pos) {
					String value = new String(buffer).intern();
					switch (currentState) {
						case 0:
							target[slot] = value;
							target = decoded;
							slot = 2;
							encoded = "";
							state = 1;
							continue outer;
						case 1:
							target[slot] = value;
							MESSAGES = decoded;
							break outer;
						default:
							target[slot] = value;
							target = decoded;
							slot = 1;
							encoded = "";
							state = 0;
							continue outer;
					}
				}
				phase = 0;
			}
		}
	}

	public StructureConverter(RamlObject root) {
		super(root);
	}

	/**
	 * add_list - creates an empty list with the given name in every selected
	 * object that does not have such an attribute yet.
	 * 
	 * @param cmd command
	 * @param cmd dst string
	 * @param cmd list name string
	 */
	public void add_list(Command cmd) {
		boolean terminate = stopLoops;

		cmd.advance();
		String dst = cmd.nextArg();
		String list = cmd.nextArg();

		validateArgs(dst, list);

		List<RamlObject> selected = RamlConverterUtils.selectChildren(model, dst);

		for (RamlObject object : selected) {

			if (object.getAttribute(list) == null) {
				ModelLocator locator = new ModelLocator();
				locator.setName(list);
				object.addAttribute((RamlAttribute) locator);
				locator.setOwner(object);
			}

			if (terminate) {
				break;
			}
		}
	}

	/**
	 * del_list - removes the named list from every selected object.
	 * 
	 * @param cmd command
	 * @param cmd dst string
	 * @param cmd list name string
	 */
	public void del_list(Command cmd) {
		boolean terminate = stopLoops;

		cmd.advance();
		String dst = cmd.nextArg();
		String name = cmd.nextArg();

		validateArgs(dst, name);

		List<RamlObject> entries = RamlConverterUtils.selectChildren(model, dst);

		for (RamlObject object : entries) {

			RamlAttribute listToRemove = object.getAttribute(name);
			if (listToRemove != null && listToRemove instanceof ModelLocator) {
				listToRemove.setOwner(null);
				object.removeAttribute(name);
			}

			if (terminate) {
				break;
			}
		}
	}

	/**
	 * add_list_item - appends a new empty item to the named list.
	 * 
	 * @param cmd command
	 * @param cmd dst string
	 * @param cmd list name string
	 */
	public void add_list_item(Command cmd) {
		boolean terminate = stopLoops;

		cmd.advance();
		String dst = cmd.nextArg();
		String list = cmd.nextArg();

		validateArgs(dst, list);

		List<RamlObject> entries = RamlConverterUtils.selectChildren(model, dst);

		for (RamlObject entry : entries) {
			final RamlItem item = new RamlItem();
			final RamlAttribute attribute = entry.getAttribute(list);
			if (attribute != null && attribute instanceof ModelLocator) {
				((ModelLocator) attribute).addItem(item);
			}

			if (terminate) {
				break;
			}
		}
	}

	/**
	 * del_list_item - removes the list item at the given index, or all entries
	 * when the index is empty.
	 * 
	 * @param cmd command
	 * @param cmd dst string
	 * @param cmd list name string
	 * @param cmd index string
	 */
	public void del_list_item(Command cmd) {
		boolean terminate = stopLoops;

		cmd.advance();
		String dst = cmd.nextArg();
		String list = cmd.nextArg();
		String index = cmd.nextArg();

		validateArgs(dst, list, index);

		List<RamlObject> entries = RamlConverterUtils.selectChildren(model, dst);

		for (RamlObject entry : entries) {

			final RamlAttribute attribute = entry.getAttribute(list);
			if (attribute != null && attribute instanceof ModelLocator) {
				ModelLocator locator = (ModelLocator) attribute;
				if ("".equals(index)) {
					// empty index means delete all entries
					locator.getEntries().clear();
				} else {
					// check index limit; an index out of range is only logged
					if (Integer.parseInt(index) < locator.getItemList().size()) {
						locator.removeItem(locator.getItemList().get(Integer.parseInt(index)));
					} else {
						logger.error(MESSAGES[2] + index);
					}
				}
			}

			if (terminate) {
				break;
			}
		}
	}

	/**
	 * add_list_param - adds a parameter to the list item at the given index, or
	 * to all items when the index is empty.
	 * 
	 * @param cmd command
	 * @param cmd dst string
	 * @param cmd list name string
	 * @param cmd index string
	 * @param cmd parameter name string
	 * @param cmd parameter value string
	 */
	public void add_list_param(Command cmd) {
		boolean terminate = stopLoops;

		cmd.advance();
		String dst = cmd.nextArg();
		String listName = cmd.nextArg();
		String index = cmd.nextArg();
		String paramName = cmd.nextArg();
		String paramValue = cmd.nextArg();

		validateArgs(dst, listName, index, paramName, paramValue);

		List<RamlObject> entries = RamlConverterUtils.selectChildren(model, dst);
		for (RamlObject entry : entries) {

			RamlAttribute attribute = entry.getAttribute(listName);
			if (attribute != null && attribute instanceof ModelLocator) {
				List<RamlItem> items = ((ModelLocator) attribute).getItemList();
				if ("".equals(index)) {
					// empty index means add parameter to all items
					for (RamlItem ramlItem : items) {
						addParam(entry, ramlItem, paramName, paramValue);
						if (terminate) {
							break;
						}
					}
				} else {
					int idx = Integer.valueOf(index);
					if (idx > -1 && idx < items.size()) {

						addParam(entry, items.get(idx), paramName, paramValue);
					}
				}
			}

			if (terminate) {
				break;
			}
		}

		if (ScfUpdateFlags.toggled) {
			stopLoops = !terminate;
		}
	}

	private void addParam(RamlObject entry, RamlItem item, String paramName, String paramValue) {
		if (item.getParam(paramName) == null) {
			RamlParameter p = new RamlParameter(paramName, paramValue);
			item.addParam(p);
			p.setOwner(entry);
		}
	}

	/**
	 * del_list_param - removes the named parameter from every item of the list.
	 * 
	 * @param cmd command
	 * @param cmd dst string
	 * @param cmd list name string
	 * @param cmd parameter name string
	 */
	public void del_list_param(Command cmd) {
		boolean terminate = stopLoops;

		cmd.advance();
		String dst = cmd.nextArg();
		String listName = cmd.nextArg();
		String paramName = cmd.nextArg();

		validateArgs(dst, listName, paramName);

		List<RamlObject> entries = RamlConverterUtils.selectChildren(model, dst);
		for (RamlObject entry : entries) {

			RamlAttribute attribute = entry.getAttribute(listName);
			if (attribute != null && attribute instanceof ModelLocator) {
				List<RamlItem> items = ((ModelLocator) attribute).getItems();
				for (RamlItem ramlItem : items) {
					ramlItem.removeParam(paramName);
					if (terminate) {
						break;
					}
				}
			}

			if (terminate) {
				break;
			}
		}
	}

	/**
	 * mod_list_param - sets the new value on the named parameter of every list
	 * item whose current value equals the old value.
	 * 
	 * @param cmd command
	 * @param cmd dst string
	 * @param cmd list name string
	 * @param cmd parameter name string
	 * @param cmd old value string
	 * @param cmd new value string
	 */
	public void mod_list_param(Command cmd) {
		boolean terminate = stopLoops;

		cmd.advance();
		String dst = cmd.nextArg();
		String l_name = cmd.nextArg();
		String p_name = cmd.nextArg();
		String old_val = cmd.nextArg();
		String new_val = cmd.nextArg();

		validateArgs(dst, l_name, p_name, old_val, new_val);

		List<RamlObject> entries = RamlConverterUtils.selectChildren(model, dst);

		for (RamlObject object : entries) {

			final RamlAttribute attribute = object.getAttribute(l_name);
			if (attribute != null && attribute instanceof ModelLocator) {
				List<RamlItem> items = ((ModelLocator) attribute).getItems();
				for (RamlItem ramlItem : items) {
					RamlParameter p = ramlItem.getParam(p_name);
					if (p != null && p.getValue().equals(old_val)) {
						p.setValue(new_val);
					}
					if (terminate) {
						ScfUpdateFlags.toggled = !ScfUpdateFlags.toggled;
						break;
					}
				}
			}

			if (terminate) {
				break;
			}
		}
	}

	/**
	 * copy_list_param - copies the list of each selected object under a new name
	 * into the object resolved from src.
	 * 
	 * @param cmd command
	 * @param cmd dst string
	 * @param cmd src string
	 * @param cmd old name string
	 * @param cmd new name string
	 */
	public void copy_list_param(Command cmd) {
		boolean terminate = stopLoops;

		cmd.advance();
		String dst = cmd.nextArg();
		String src = cmd.nextArg();
		String old_name = cmd.nextArg();
		String new_name = cmd.nextArg();

		validateArgs(dst, src, old_name, new_name);

		List<RamlObject> entries = RamlConverterUtils.selectChildren(model, dst);

		for (RamlObject object : entries) {

			RamlObject destination = null;

			if (RamlConverterUtils.extractBaseName(dst).equals(RamlConverterUtils.extractBaseName(src))) {
				// Same context, resolve faster
				destination = object;
			} else {
				// Different contexts, revert to resolve method
				destination = model.resolve(RamlConverterUtils.getLastSegment(src), object.getKey());
			}

			if (destination != null) {
				if (destination.getAttribute(new_name) != null) {
					// attribute exists, skip further processing
					return;
				}
				RamlAttribute attribute = object.getAttribute(old_name);
				if (attribute instanceof ModelLocator) {

					ModelLocator copy = new ModelLocator();
					ModelLocator original = (ModelLocator) attribute;
					for (RamlItem ramlItem : original.getItems()) {
						copy.addItem(copyParams(ramlItem));

						if (terminate) {
							break;
						}
					}
					copy.setName(new_name);
					copy.setOwner(destination);
					destination.addAttribute((RamlAttribute) copy);

				}
			}

			if (terminate) {
				break;
			}
		}
	}

	public void move_list(Command cmd) {
		boolean terminate = stopLoops;

		cmd.advance();
		String dst = cmd.nextArg();
		String src = cmd.nextArg();
		String old_name = cmd.nextArg();

		validateArgs(dst, src, old_name);

		List<RamlObject> entries = RamlConverterUtils.selectChildren(model, dst);

		if (entries.isEmpty()) {
			return;
		}

		List<RamlObject> src_entries = RamlConverterUtils.selectChildren(model, src);

		if (src_entries.isEmpty()) {
			return;
		}

		if (entries.size() == 1 && src_entries.size() == 1) {
			moveField(entries.get(0), src_entries.get(0), old_name);
			return;
		}

		for (RamlObject object : entries) {

			Predicate<RamlObject> predicate = o -> (object.getPath().startsWith(o.getPath())
					|| o.getPath().startsWith(object.getPath()));

			List<RamlObject> common = src_entries.stream().filter(predicate).collect(Collectors.toList());

			if (common.size() == 1) {
				moveField(object, common.get(0), old_name);
			} else {
				logger.warn(MESSAGES[1] + object.getPath() + MESSAGES[0] + common.size() + " " + cmd.toString());
			}

			if (terminate) {
				return;
			}
		}
	}

	private void moveField(RamlObject object, RamlObject src, String old_name) {
		RamlAttribute list = object.getAttribute(old_name);
		if (list == null) {
			return;
		}
		if (list instanceof ModelLocator) {
			// move the list over to the other entry
			object.removeAttribute(list.getName());
			list.setOwner(src);
			src.addAttribute(list);
		}
	}

	public void rename_list(Command cmd) {
		boolean terminate = stopLoops;

		cmd.advance();
		String dst = cmd.nextArg();
		String old_name = cmd.nextArg();
		String new_name = cmd.nextArg();

		validateArgs(dst, old_name, new_name);

		List<RamlObject> entries = RamlConverterUtils.selectChildren(model, dst);

		for (RamlObject object : entries) {

			RamlAttribute attribute = object.getAttribute(old_name);
			if (attribute != null && attribute instanceof ModelLocator) {
				object.removeAttribute(attribute.getName());
				attribute.setName(new_name);
				object.addAttribute(attribute);
			}
			if (terminate) {
				break;
			}
		}
	}

	public void rename_list_param(Command cmd) {
		boolean terminate = stopLoops;

		cmd.advance();
		String dst = cmd.nextArg();
		String l_name = cmd.nextArg();
		String o_name = cmd.nextArg();
		String n_name = cmd.nextArg();

		validateArgs(dst, l_name, o_name, n_name);

		List<RamlObject> entries = RamlConverterUtils.selectChildren(model, dst);

		for (RamlObject object : entries) {

			RamlAttribute attribute = object.getAttribute(l_name);
			if (attribute != null && attribute instanceof ModelLocator) {
				List<RamlItem> items = ((ModelLocator) attribute).getItems();
				for (RamlItem ramlItem : items) {
					RamlParameter p = ramlItem.getParam(o_name);
					if (p != null) {
						ramlItem.removeParam(p.getName());
						p.setName(n_name);
						ramlItem.addParam(p);
					}

					if (terminate) {
						break;
					}
				}
			}

			if (terminate) {
				break;
			}
		}
	}

	/**
	 * add_array_param - This command creates an array parameter into an
	 * object.
	 * 
	 * @param cmd command
	 * @param cmd dst string
	 * @param cmd name string
	 * @param cmd value string
	 */
	public void add_array_param(Command cmd) {
		boolean terminate = stopLoops;

		cmd.advance();
		String dst = cmd.nextArg();
		String name = cmd.nextArg();
		String value = cmd.nextArg();

		validateArgs(dst, name, value);

		List<RamlObject> selected = RamlConverterUtils.selectChildren(model, dst);

		for (RamlObject object : selected) {

			if (object.getAttribute(name) == null) {
				RamlListElement metaData = new RamlListElement();
				metaData.addParam(new RamlParameter("", value)); //$NON-NLS-1$
				metaData.setName(name);
				object.addAttribute((RamlAttribute) metaData);
				metaData.setOwner(object);
			}

			if (terminate) {
				break;
			}
		}
	}

	/**
	 * del_array_param - 
	 * This command deletes the first array parameter whose value matches the given value.
	 * @param cmd command
	 * @param cmd dst string
	 * @param cmd name string
	 * @param cmd value string
	 */
	public void del_array_param(Command cmd) {
		boolean terminate = stopLoops;

		cmd.advance();
		String dst = cmd.nextArg();
		String name = cmd.nextArg();
		String value = cmd.nextArg();

		validateArgs(dst, name, value);

		List<RamlObject> selected = RamlConverterUtils.selectChildren(model, dst);

		for (RamlObject object : selected) {

			RamlAttribute attribute = object.getAttribute(name);
			if (attribute != null && attribute instanceof RamlListElement) {
				RamlListElement l = (RamlListElement) attribute;

				for (RamlParameter param : l.getParams()) {
					if (param.getValue().equals(value)) {
						l.removeParam(param);
						break;
					}
					if (terminate) {
						break;
					}
				}
			}

			if (terminate) {
				break;
			}
		}
	}

	/**
	 * mod_array_param - This command replaces the value of every array
	 * parameter whose value equals the given old value with the new value.
	 * 
	 * @param cmd command
	 * @param cmd dst string
	 * @param cmd name string
	 * @param cmd old value string
	 * @param cmd new value string
	 */
	public void mod_array_param(Command cmd) {
		boolean terminate = stopLoops;

		cmd.advance();
		String dst = cmd.nextArg();
		String name = cmd.nextArg();
		String pname = cmd.nextArg();
		String value = cmd.nextArg();

		validateArgs(dst, name, pname, value);

		List<RamlObject> selected = RamlConverterUtils.selectChildren(model, dst);

		for (RamlObject object : selected) {

			RamlAttribute attribute = object.getAttribute(name);
			if (attribute != null && attribute instanceof RamlListElement) {
				List<RamlParameter> params = ((RamlListElement) attribute).getParams();
				for (RamlParameter ramlParameter : params) {
					if (ramlParameter.getValue().equals(pname)) {
						ramlParameter.setValue(value);
					}
					if (terminate) {
						break;
					}
				}
			}

			if (terminate) {
				break;
			}
		}
	}

	/**
	 * del_array_index - 
	 * This command deletes an array item at specific array's index.
	 * 
	 * @param cmd command
	 * @param cmd dst string
	 * @param cmd name string
	 * @param cmd index string
	 */
	public void del_array_index(Command cmd) {
		boolean terminate = stopLoops;

		cmd.advance();
		String dst = cmd.nextArg();
		String name = cmd.nextArg();
		String index = cmd.nextArg();

		validateArgs(dst, name, index);

		List<RamlObject> selected = RamlConverterUtils.selectChildren(model, dst);

		for (RamlObject object : selected) {

			RamlAttribute attribute = object.getAttribute(name);
			if (attribute != null && attribute instanceof RamlListElement) {
				RamlListElement l = (RamlListElement) attribute;
				List<RamlParameter> params = l.getParams();
				int idx = 0;

				for (RamlParameter param : params) {
					if (index.equals(String.valueOf(idx))) {
						l.removeParam(param);
					}
					idx++;
					if (terminate) {
						break;
					}
				}
			}

			if (terminate) {
				break;
			}
		}
	}

	protected RamlItem copyParams(RamlItem original) {
		boolean terminate = stopLoops;
		RamlItem copy = new RamlItem();
		for (RamlParameter p : original.getParams()) {
			copy.addParam(new RamlParameter(p.getName(), p.getValue()));
			if (terminate) {
				break;
			}
		}
		return copy;
	}
}
