/*
 * Edits a RAML model in place through command handlers for lists, list items, item attributes and
 * arrays. Each handler skips the first token of the request, reads its arguments from the
 * following tokens in a fixed order and logs them. It then selects the matching elements of the
 * shared model with RamlPathUtils.selectNodes and changes each one. Most handlers act only when
 * the named child exists and is of the expected kind, so other nodes with that name are left
 * alone. move_list and copy_list_param also pair each source element with a target element.
 */
package com.nokia.em.bts.common.commissioning.scf.raml.convertSCFD;

import com.nokia.em.poseidon.frameworks.raml.RamlArray;
import com.nokia.em.poseidon.frameworks.raml.RamlAttribute;
import com.nokia.em.poseidon.frameworks.raml.RamlElement;
import com.nokia.em.poseidon.frameworks.raml.RamlItem;
import com.nokia.em.poseidon.frameworks.raml.RamlList;
import com.nokia.em.poseidon.frameworks.raml.RamlNode;

import java.util.List;
import java.util.stream.Collectors;

public class StructureConverter extends Converter {
	public StructureConverter(RamlElement element) {
		super(element);
	}

	/**
	 * Adds an empty list only where no child of that name exists yet, so repeating the command
	 * changes nothing.
	 */
	public void add_list(Request request) {
		request.skipToken();
		String xPath_Conv = request.nextToken();
		String listName = request.nextToken();

		logArguments(xPath_Conv, listName);

		List<RamlElement> crElemList = RamlPathUtils.selectNodes(model, xPath_Conv);
		for (RamlElement element : crElemList) {
			if (element.getChild(listName) == null) {
				RamlList list = new RamlList();
				list.setName(listName);
				element.addChild((RamlNode) list);
				list.setParent(element);
			}
		}
	}

	public void del_list(Request request) {
		request.skipToken();
		String xPath_Conv = request.nextToken();
		String listName = request.nextToken();

		logArguments(xPath_Conv, listName);

		List<RamlElement> crElemList = RamlPathUtils.selectNodes(model, xPath_Conv);
		for (RamlElement element : crElemList) {
			RamlNode child = element.getChild(listName);
			if (child != null && child instanceof RamlList) {
				RamlList list = (RamlList) child;
				// The parent link is cleared before removal; a child with this name that is not a
				// list is never removed.
				list.setParent((RamlElement) null);
				element.removeChild(listName);
			}
		}
	}

	/**
	 * Appends one new empty item to the named list of each selected element; there is no duplicate
	 * check, so each call adds another item.
	 */
	public void add_list_item(Request request) {
		request.skipToken();
		String xPath_Conv = request.nextToken();
		String listName = request.nextToken();

		logArguments(xPath_Conv, listName);

		List<RamlElement> crElemList = RamlPathUtils.selectNodes(model, xPath_Conv);
		for (RamlElement element : crElemList) {
			RamlItem item = new RamlItem();
			RamlNode child = element.getChild(listName);
			if (child != null && child instanceof RamlList) {
				RamlList list = (RamlList) child;
				list.addItem(item);
			}
		}
	}

	public void del_list_item(Request request) {
		request.skipToken();
		String xPath_Conv = request.nextToken();
		String listName = request.nextToken();
		String position = request.nextToken();

		logArguments(xPath_Conv, listName, position);

		List<RamlElement> crElemList = RamlPathUtils.selectNodes(model, xPath_Conv);
		for (RamlElement element : crElemList) {
			RamlNode child = element.getChild(listName);
			if (child != null && child instanceof RamlList) {
				// The position is a zero-based index: with three items, "2" removes the last one,
				// while "3" fails the size check and is only logged. A non-numeric position makes
				// parseInt throw NumberFormatException.
				RamlList list = (RamlList) child;
				// delete all items
				if ("".equals(position)) {
					list.getChildren().clear();
				} else if (Integer.parseInt(position) < list.getItemList().size()) {
                    list.removeItem((RamlItem) list.getItemList().get(Integer.parseInt(position)));
			    } else {
			        logger.error(MESSAGES[2] + position);
                }
			}
		}
	}

	/**
	 * Gives every item of the named list a new attribute with the given value, but skips items
	 * that already have it, so existing values are never overwritten. The new attribute's parent
	 * is set to the selected element, not to the item.
	 */
	public void add_list_param(Request request) {
		request.skipToken();
		String xPath_Conv = request.nextToken();
		String listName = request.nextToken();
		request.nextToken(); // position, not used
		String paramName = request.nextToken();
		String paramValue = request.nextToken();

		logArguments(xPath_Conv, listName, paramName, paramValue);

		List<RamlElement> crElemList = RamlPathUtils.selectNodes(model, xPath_Conv);
		for (RamlElement element : crElemList) {
			RamlNode child = element.getChild(listName);
			if (child != null && child instanceof RamlList) {
				RamlList list = (RamlList) child;
			    for (RamlItem item : (List<RamlItem>) (List) list.getItems()) {
			        if (item.getAttribute(paramName) == null) {
			            RamlAttribute param = new RamlAttribute(paramName, paramValue);
                        item.addAttribute(param);
                        param.setParent(element);
                    }
                }
			}
		}
	}

	public void del_list_param(Request request) {
		request.skipToken();
		String xPath_Conv = request.nextToken();
		String listName = request.nextToken();
		String paramName = request.nextToken();

		logArguments(xPath_Conv, listName, paramName);

		List<RamlElement> crElemList = RamlPathUtils.selectNodes(model, xPath_Conv);
		for (RamlElement element : crElemList) {
			RamlNode child = element.getChild(listName);
			if (child != null && child instanceof RamlList)
            {
                for (RamlItem item : (List<RamlItem>) (List) ((RamlList) child).getItems()) {
                    // Called for every item, including items that lack the attribute.
                    item.removeAttribute(paramName);
                }
            }
		}
	}

	public void mod_list_param(Request request) {
		request.skipToken();
		String xPath_Conv = request.nextToken();
		String listName = request.nextToken();
		String paramName = request.nextToken();
		String paramOldValue = request.nextToken();
		String paramNewValue = request.nextToken();

		logArguments(xPath_Conv, listName, paramName, paramOldValue, paramNewValue);

		List<RamlElement> crElemList = RamlPathUtils.selectNodes(model, xPath_Conv);
		for (RamlElement element : crElemList) {
			RamlNode child = element.getChild(listName);
			if (child != null && child instanceof RamlList)
            {
                for (RamlItem item : (List<RamlItem>) (List) ((RamlList) child).getItems()) {
                    RamlAttribute param = item.getAttribute(paramName);
                    // Only attributes whose current value equals the old value exactly are
                    // changed: with old "1" and new "2", items holding "1" and "3" end as "2" and
                    // "3".
                    if (param != null && param.getValue().equals(paramOldValue)) {
                        param.setValue(paramNewValue);
                    }
                }
            }
		}
	}

	public void copy_list_param(Request request) {
		request.skipToken();
		String xPath_Conv      = request.nextToken();
		String xPathTarget_Conv = request.nextToken();
		String listName        = request.nextToken();
		String paramName       = request.nextToken();

		logArguments(xPath_Conv, xPathTarget_Conv, listName, paramName);

		List<RamlElement> crElemList = RamlPathUtils.selectNodes(model, xPath_Conv);
		for (RamlElement element : crElemList) {
			RamlElement listDestination = null;

			// When both paths end in the same simple name, the copy stays in the source element.
			// Otherwise the target is found by its leaf name and the source element's id, and a
			// missing target skips this element.
			if (RamlPathUtils.getSimpleName(xPath_Conv).equals(RamlPathUtils.getSimpleName(xPathTarget_Conv)))  //copy into the source element itself
            {
                listDestination = element;
            }
			else  //look up the target element by the source element's id
            {
                listDestination = model.findElement(RamlPathUtils.getLeafName(xPathTarget_Conv), element.getId());
            }

			if (listDestination != null) {
				if (listDestination.getChild(paramName) != null) {
					// This returns from the whole method, so the remaining source elements are not
					// processed once one destination already has a child with the new list's name.
					return; // destination already has a child with this name
				}

				RamlNode child = element.getChild(listName);
				// A missing or non-list child makes the instanceof test false, so nothing is
				// copied for this element.
				if (child instanceof RamlList) {
					RamlList oldList = (RamlList) child;
					RamlList newList = new RamlList();

					// Items go through copyMethod, so the new list shares no attribute objects
					// with the source list.
					for (RamlItem item : (List<RamlItem>) (List) oldList.getItems()) {
						newList.addItem(copyMethod(item));
					}
					newList.setName(paramName);
					newList.setParent(listDestination);
					listDestination.addChild((RamlNode) newList);
				}
			}
		}
	}

	public void move_list(Request request) {
		request.skipToken();
		String xPath_Conv      = request.nextToken();
		String xPathTarget_Conv = request.nextToken();
		String listName        = request.nextToken();

		logArguments(xPath_Conv, xPathTarget_Conv, listName);

		List<RamlElement> sourceElements = RamlPathUtils.selectNodes(model, xPath_Conv);
		// Both paths must match at least one element; otherwise nothing moves.
		if (sourceElements.isEmpty())
			return;

		List<RamlElement> targetElements = RamlPathUtils.selectNodes(model, xPathTarget_Conv);
		if (targetElements.isEmpty())
			return;

		//single source and single target: move directly
		if (sourceElements.size() == 1 && targetElements.size() == 1) {
			moveField(sourceElements.get(0), targetElements.get(0), listName);
			return;
		}

		for (final RamlElement element : sourceElements) {
			//targets whose path is a prefix of the source path, or the other way round
			List<RamlElement> targetsForCurrentElement = targetElements.stream().filter(item -> element.getPath().startsWith(item.getPath()) || item.getPath().startsWith(element.getPath())).collect(Collectors.toList());

			// Matching is a plain string prefix test on getPath values in either direction.
			// Exactly one related target is required. With zero targets, or several (for example
			// when a source path starts with two different target paths), only a warning is logged
			// and the list stays where it is.
			if (targetsForCurrentElement.size() == 1)
				moveField(element, targetsForCurrentElement.get(0), listName);
			else
				logger.warn(MESSAGES[1] + element.getPath() + MESSAGES[0] + targetsForCurrentElement.size() + " " + request.toString());
		}
	}

	/**
	 * Moves only a list child; missing children and other node kinds are ignored. The node object
	 * itself is reattached, so its items travel with it.
	 */
	private void moveField(final RamlElement sourceElement, final RamlElement targetRamlElement, final String listName) {
		RamlNode sourceNode = sourceElement.getChild(listName);
		if (sourceNode == null)
			return;

		if (sourceNode instanceof RamlList) {
			sourceElement.removeChild(sourceNode.getName());
			sourceNode.setParent(targetRamlElement);
			targetRamlElement.addChild(sourceNode);
		}
	}

	public void rename_list(Request request) {
		request.skipToken();
		String xPath_Conv = request.nextToken();
		String listName = request.nextToken();
		String newListName = request.nextToken();

		logArguments(xPath_Conv, listName, newListName);

		List<RamlElement> crElemList = RamlPathUtils.selectNodes(model, xPath_Conv);
		for (RamlElement element : crElemList) {
			RamlNode child = element.getChild(listName);
			if (child != null && child instanceof RamlList) {
				RamlList list = (RamlList) child;
				// removeChild looks the child up by name, so it must run before setName; the list
				// is then added back under its new name.
				element.removeChild(list.getName());
				list.setName(newListName);
				element.addChild((RamlNode) list);
			}
		}
	}

	public void rename_list_param(Request request) {
		request.skipToken();
		String xPath_Conv = request.nextToken();
		String listName = request.nextToken();
		String paramName = request.nextToken();
		String newParamName = request.nextToken();

		logArguments(xPath_Conv, listName, paramName, newParamName);

		List<RamlElement> crElemList = RamlPathUtils.selectNodes(model, xPath_Conv);
		for (RamlElement element : crElemList) {
			RamlNode child = element.getChild(listName);
			if (child != null && child instanceof RamlList) {
				for (RamlItem item : (List<RamlItem>) (List) ((RamlList) child).getItems()) {
					RamlAttribute param = item.getAttribute(paramName);
					if (param != null) {
						// Same order as in rename_list: the attribute is removed under its old
						// name, renamed, and added again with its value kept.
						item.removeAttribute(param.getName());
						param.setName(newParamName);
						item.addAttribute(param);
					}
				}
			}
		}
	}
	
    public void add_array_param(Request request) {
		request.skipToken();
		String xPath_Conv = request.nextToken();
		String arrayName = request.nextToken();
		String value = request.nextToken();

		logArguments(xPath_Conv, arrayName, value);

		List<RamlElement> crElemList = RamlPathUtils.selectNodes(model, xPath_Conv);
		for (RamlElement element : crElemList) {
			// Creates the array with a single value only when the element has no child of that
			// name; if the array already exists, the value is not appended.
			if (element.getChild(arrayName) == null) {
				RamlArray array = new RamlArray();
				array.addValue(new RamlAttribute("", value));
	            array.setName(arrayName);
	            element.addChild((RamlNode) array);
			    array.setParent(element);
			}
		}
	}

	public void del_array_param(Request request) {
		request.skipToken();
		String xPath_Conv = request.nextToken();
		String arrayName = request.nextToken();
		String value = request.nextToken();

		logArguments(xPath_Conv, arrayName, value);

		List<RamlElement> crElemList = RamlPathUtils.selectNodes(model, xPath_Conv);
		for (RamlElement element : crElemList) {
			RamlNode child = element.getChild(arrayName);
			if (child != null && child instanceof RamlArray) {
				RamlArray array = (RamlArray) child;
				for (RamlAttribute attr : (List<RamlAttribute>) (List) array.getValues()) {
				    // Removes only the first value equal to the given one; the break also ends the
				    // loop right after the list is changed.
				    if (attr.getValue().equals(value)) {
				         array.removeValue(attr);
				         break;
				    }
				}
			}
		}
	}

	public void mod_array_param(Request request) {
		request.skipToken();
		String xPath_Conv = request.nextToken();
		String arrayName = request.nextToken();
		String oldValue = request.nextToken();
		String newValue = request.nextToken();

		logArguments(xPath_Conv, arrayName, oldValue, newValue);

		List<RamlElement> crElemList = RamlPathUtils.selectNodes(model, xPath_Conv);
		for (RamlElement element : crElemList) {
		    RamlNode child = element.getChild(arrayName);
			if (child != null && child instanceof RamlArray)
            {
                for (RamlAttribute item : (List<RamlAttribute>) (List) ((RamlArray) child).getValues()) {
                    // Unlike del_array_param, every value equal to the old one is replaced.
                    if (item.getValue().equals(oldValue)) {
                        item.setValue(newValue);
                    }
                }
            }
		}
	}

	public void del_array_index(Request request) {
		request.skipToken();
		String xPath_Conv = request.nextToken();
		String arrayName = request.nextToken();
		String positionToRemove = request.nextToken();

		logArguments(xPath_Conv, arrayName, positionToRemove);

		List<RamlElement> crElemList = RamlPathUtils.selectNodes(model, xPath_Conv);
		for (RamlElement element : crElemList) {
			RamlNode child = element.getChild(arrayName);
			if (child != null && child instanceof RamlArray) {
				RamlArray array = (RamlArray) child;
				List<RamlAttribute> attributeList = array.getValues();
				int i = 0;
				for (RamlAttribute attr : attributeList) {
					// The index is compared as text with the zero-based counter, so "1" removes
					// the second value while "01" or " 1" matches nothing.
					if (positionToRemove.equals(String.valueOf(i++))) {
						 array.removeValue(attr);
					}
				}
			}
		}
	}

    /**
     * Deep copies a list item by copying each of its attributes into a new item.
     *
     * @param listItem item to copy
     * @return copied list item
     */
    protected RamlItem copyMethod(RamlItem listItem) {
        // Only names and values are carried over, into new attribute objects.
        RamlItem result = new RamlItem();
        for (RamlAttribute attr : (List<RamlAttribute>) (List) listItem.getAttributes()) {
            RamlAttribute newAttr = new RamlAttribute(attr.getName(), attr.getValue());
            result.addAttribute(newAttr);
        }
        return result;
    }

	/**
	 * Message fragments used by the log calls in del_list_item and move_list, decoded once when
	 * the class is loaded.
	 */
	private static final String[] MESSAGES = {	decode(""),
				decode(""),
				decode("")
	};

	// strings are stored XOR-encoded with a five-step key
	private static String decode(String encoded) {
		// Uses this class's own five key values, so its table must be encoded with these keys
		// rather than those of CommandDispatcher. As with any XOR, applying decode twice returns
		// the input.
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
				case 0:
					key = 125;
					break;
				case 1:
					key = 13;
					break;
				case 2:
					key = 92;
					break;
				case 3:
					key = 112;
					break;
				default:
					key = 20;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}
}
