/*
 * Holds the dependency rule operations that Converter.convert reaches by name. Each one edits the
 * RAML tree under rootMO when a key parameter of some MO, or of an item in one of its item lists,
 * has a given value. Each operation first reads its arguments in a fixed order from the command,
 * with severity entries left out. If any argument is null, it only logs the rule and changes
 * nothing. Most operations act on every match, while dependence_add_param_add_list and
 * dependence_add_obj stop after the first matching MO.
 */
package com.nokia.em.bts.common.commissioning.scf.raml.convertSCFD;

import com.nokia.em.poseidon.frameworks.raml.RAMLItem;
import com.nokia.em.poseidon.frameworks.raml.RAMLItemList;
import com.nokia.em.poseidon.frameworks.raml.RAMLList;
import com.nokia.em.poseidon.frameworks.raml.RAMLManagedObject;
import com.nokia.em.poseidon.frameworks.raml.RAMLParameter;
import com.nokia.em.poseidon.frameworks.raml.RAMLParameterList;

import java.util.List;

public class DependenciesConverter extends Converter {

	public DependenciesConverter(RAMLManagedObject mo) {
		super(mo);
	}

	/**
	 * dependence_add_param className keyParamName keyParamValue slaveParamName
	 * slaveParamValue
	 * 
	 * @param command
	 */
	public void dependence_add_param(SCFDCommand command) {
		// Adds slaveParamName with slaveParamValue, through ConvertTools.addParameterIfNotExist,
		// to every className MO whose keyParamName value equals keyParamValue. For example, with
		// key mode and value 1, an MO with mode 1 is handled and one with mode 2 is not.
		String className = null;
		String keyParamName = null;
		String keyParamValue = null;
		String slaveParamName = null;
		String slaveParamValue = null;
		// if keyParamName may occur multiple tims in moList
		command.resetParaExcludeSeverity();
		// Arguments are read in rule order: class, key name, key value, slave name, slave value.
		className = command.nextParaExcludeSeverity();
		keyParamName = command.nextParaExcludeSeverity();
		keyParamValue = command.nextParaExcludeSeverity();
		slaveParamName = command.nextParaExcludeSeverity();
		slaveParamValue = command.nextParaExcludeSeverity();

		// A single missing argument aborts the whole rule; nothing is changed and the rule is
		// logged.
		if (className != null && keyParamName != null && keyParamValue != null
				&& slaveParamName != null && slaveParamValue != null) {
			List<RAMLManagedObject> moList = this.rootMO
					.getMOByClass(className);
			for (RAMLManagedObject mo : moList) {
				RAMLParameter keyParam = mo.getParameter(keyParamName);
				// MOs that lack the key parameter are skipped; the value comparison is an exact
				// equals.
				if (null != keyParam) {
					if (keyParam.getValue().equals(keyParamValue)) {
						ConvertTools.addParameterIfNotExist(mo, slaveParamName,
								slaveParamValue);
					}
				}
			}
		} else {
			logParamError(command);
		}
	}

	public void dependence_del_param(SCFDCommand command) {
		// Removes slaveParamName from every className MO whose key parameter equals keyParamValue;
		// it takes four arguments, since no slave value is needed.
		String className = null;
		String keyParamName = null;
		String keyParamValue = null;
		String slaveParamName = null;
		// if keyParamName may occur multiple tims in moList
		command.resetParaExcludeSeverity();
		className = command.nextParaExcludeSeverity();
		keyParamName = command.nextParaExcludeSeverity();
		keyParamValue = command.nextParaExcludeSeverity();
		slaveParamName = command.nextParaExcludeSeverity();

		if (className != null && keyParamName != null && keyParamValue != null
				&& slaveParamName != null) {
			List<RAMLManagedObject> moList = this.rootMO
					.getMOByClass(className);
			for (RAMLManagedObject mo : moList) {
				RAMLParameter keyParam = mo.getParameter(keyParamName);
				if (null != keyParam) {
					if (keyParam.getValue().equals(keyParamValue)) {
						mo.removeParameter(slaveParamName);
					}
				}
			}
		} else {
			logParamError(command);
		}
	}

	/**
	 * Modify parameter value, the parameter's value is updated directly.<br/>
	 * dependence_mod_param className keyParamName keyParamValue slaveParamName slaveParamValue<br/>
	 * @param command 
	 */
    public void dependence_mod_param(SCFDCommand command) {
        // pre-process command
        String className = null;
        // Overwrites the value of slaveParamName on every className MO whose key parameter equals
        // keyParamValue.
        String keyParamName = null;
        String keyParamValue = null;
        String slaveParamName = null;
        String slaveParamValue = null;
        command.resetParaExcludeSeverity();
        className = command.nextParaExcludeSeverity();
        keyParamName = command.nextParaExcludeSeverity();
        keyParamValue = command.nextParaExcludeSeverity();
        slaveParamName = command.nextParaExcludeSeverity();
        slaveParamValue = command.nextParaExcludeSeverity();

        // check entirety of command
        if (className != null && keyParamName != null && keyParamValue != null && slaveParamName != null
                && slaveParamValue != null) {
            
            List<RAMLManagedObject> moList = this.rootMO.getMOByClass(className);

            for (RAMLManagedObject mo : moList) {
                RAMLParameter keyParam = mo.getParameter(keyParamName);
                if (null != keyParam) {
                    if (keyParam.getValue().equals(keyParamValue)) {
                        RAMLParameter slaveParam = mo.getParameter(slaveParamName);
                        // Unlike dependence_add_param, this never creates the slave parameter, so
                        // an MO without it stays unchanged.
                        if (null != slaveParam) {
                            // slave parameter is founded, update value directly.
                            slaveParam.setValue(slaveParamValue);
                        }
                    }
                }
            }
        } else {
            // if key parameter is missing in command, record it.
            logParamError(command);
        }
        return;
    }
	
	public void dependence_add_param_add_list(SCFDCommand command) {
		// Looks through keyClassName MOs for one whose keyListParamName list holds keyParamName
		// with the value keyParValue. On the first hit, it gives every destinationClassName MO a
		// new empty item list named destinationListName.
		String keyClassName = null;
		String keyListParamName = null;
		String keyParamName = null;
		String keyParValue = null;
		String destinationClassName = null;
		String destinationListName = null;
		// if keyParamName may occur multiple tims in moList
		command.resetParaExcludeSeverity();
		keyClassName = command.nextParaExcludeSeverity();
		keyListParamName = command.nextParaExcludeSeverity();
		keyParamName = command.nextParaExcludeSeverity();
		keyParValue = command.nextParaExcludeSeverity();
		destinationClassName = command.nextParaExcludeSeverity();
		destinationListName = command.nextParaExcludeSeverity();

		if (keyClassName != null && keyListParamName != null && keyParamName != null
				&& keyParValue != null && destinationClassName != null && destinationListName != null) {
			List<RAMLManagedObject> moList = this.rootMO
					.getMOByClass(keyClassName);
			for (RAMLManagedObject mo : moList) {

				RAMLList<?> list = mo.getList(keyListParamName);
				boolean hasParamInRAMLList = ConvertTools.hasParamInRAMLItemList(list,
						keyParamName, keyParValue);
				if (hasParamInRAMLList) {
					// Destination MOs are looked up only once a key match is found, so without a
					// match nothing is added.
					List<RAMLManagedObject> destMOs = ConvertTools.getMOListByClassInfo(
							rootMO, destinationClassName);
					for (RAMLManagedObject destMO : destMOs) {
						// found in mo
						RAMLItemList newList = new RAMLItemList();
						newList.setName(destinationListName);//remain the same
						destMO.addList(newList);
						// The new list is linked back to its owning MO after it has been added to
						// that MO.
						newList.setRAMLManagedObject(destMO);
					}
					// Returning here means the lists are added once per call, even when several
					// key MOs match.
					return;
				}
			}
		} else {
			logParamError(command);
		}
	}

	public void dependence_list_move_param(SCFDCommand command) {
		// For each item of a keyClassName MO's keyListParamName item list whose keyParamName
		// equals keyParValue, moves the item's sourceParamName parameter out of the item and onto
		// the destinationClassName MOs, renamed to destinationParameterName.
		String keyClassName = null;
		String keyListParamName = null;
		String keyParamName = null;
		String keyParValue = null;
		String sourceParamName = null;
		String destinationClassName = null;
		String destinationParameterName = null;
		// if keyParamName may occur multiple times in moList
		command.resetParaExcludeSeverity();
		keyClassName = command.nextParaExcludeSeverity();
		keyListParamName = command.nextParaExcludeSeverity();
		keyParamName = command.nextParaExcludeSeverity();
		keyParValue = command.nextParaExcludeSeverity();
		sourceParamName = command.nextParaExcludeSeverity();
		destinationClassName = command.nextParaExcludeSeverity();
		destinationParameterName = command.nextParaExcludeSeverity();

		if (keyClassName != null && keyListParamName != null && keyParamName != null
				&& keyParValue != null && sourceParamName != null && destinationClassName != null
				&& destinationParameterName != null) {
			List<RAMLManagedObject> moList = ConvertTools
					.getMOListByClassInfo(this.rootMO, keyClassName);
			for (RAMLManagedObject mo : moList) {
				RAMLList<?> rList = mo.getList(keyListParamName);
				// A missing list gives null and fails instanceof, so MOs without the list, or
				// whose list is not an item list, are skipped.
				if (rList instanceof RAMLItemList) {
					RAMLItemList list = (RAMLItemList) mo
							.getList(keyListParamName);
					// cycle the list
					for (RAMLItem item : list.getItems()) {
						RAMLParameter pItem = item.getParameter(keyParamName);
						if (pItem != null) {
							if (pItem.getValue().equals(keyParValue)) {
								// The parameter is removed from the item under its source name
								// before the rename, and the same renamed object is then passed to
								// setParameter on every destination MO.
								RAMLParameter srcItem = item
										.getParameter(sourceParamName);
								// Items that match the key but lack the source parameter are left
								// alone.
								if (srcItem == null) {
									continue;
								}
								// remove from sourceParam
								item.removeParameter(sourceParamName);
								// change parameter name and add to another MO
								srcItem.setName(destinationParameterName);
								// add to the MO
								List<RAMLManagedObject> destMoList = ConvertTools
										.getMOListByClassInfo(rootMO,
												destinationClassName);
								for (RAMLManagedObject destMo : destMoList) {
									destMo.setParameter(srcItem);
								}
							}
						}
					}
				}
			}
		} else {
			logParamError(command);
		}
	}

	public void dependence_move_list_item(SCFDCommand command) {
		// Moves each item of a key MO's keyListParamName item list whose keyParamName equals
		// keyParValue into the destinationListParameterName item list of the destination MOs. Both
		// class arguments are class RDNs, reduced to class names by
		// ConvertTools.getClassNameFromClassRDN.
		String keyClassName = null;
		String keyListParamName = null;
		String keyParamName = null;
		String keyParValue = null;
		String destinationClassName = null;
		String destinationListParameterName = null;
		// if keyParamName may occur multiple tims in moList
		command.resetParaExcludeSeverity();
		keyClassName = command.nextParaExcludeSeverity();
		keyListParamName = command.nextParaExcludeSeverity();
		keyParamName = command.nextParaExcludeSeverity();
		keyParValue = command.nextParaExcludeSeverity();
		destinationClassName = command.nextParaExcludeSeverity();
		destinationListParameterName = command.nextParaExcludeSeverity();

		if (keyClassName != null && keyListParamName != null && keyParamName != null
				&& keyParValue != null && destinationClassName != null
				&& destinationListParameterName != null) {
			// Both MO lists are resolved once, before any item is moved.
			List<RAMLManagedObject> keyMoList = ConvertTools
					.getMOListByClassInfo(this.rootMO, ConvertTools
							.getClassNameFromClassRDN(keyClassName));
			List<RAMLManagedObject> destinationMoList = ConvertTools
					.getMOListByClassInfo(this.rootMO, ConvertTools
							.getClassNameFromClassRDN(destinationClassName));
			// cycle keyListParam and find which item matched the afftected
			// keyValue
			for (RAMLManagedObject keyMo : keyMoList) {
				RAMLList<?> keyListParam = keyMo.getList(keyListParamName);
				if (keyListParam instanceof RAMLItemList) {
					RAMLItemList iList = (RAMLItemList) keyListParam;
					for (RAMLItem item : iList.getItems()) {
						RAMLParameter pItem = item.getParameter(keyParamName);
						if (pItem != null) {
							if (pItem.getValue().equals(keyParValue)) {
								// for each item ,add to the target Mo
								for (RAMLManagedObject destinationMo : destinationMoList) {
									RAMLList<?> destList = destinationMo
											.getList(destinationListParameterName);
									// Destination MOs without that list, or whose list is not an
									// item list, receive nothing; if none qualifies, the item
									// stays in its source list.
									if (destList != null
											&& destList instanceof RAMLItemList) {
										// Removing before adding turns the copy into a move: the
										// item object leaves the key list and is appended to the
										// destination list.
										iList.remove(item);
										((RAMLItemList) destList).add(item);
									}
								}

							}
						}

					}
				}
			}
		} else {
			logParamError(command);
		}
	}

	/**
	 * dependence_add_obj sourceClassName keyParamName keyParamValue
	 * destClassRDN
	 * 
	 * example:
	 * dependence_add_obj EQMLCELEMENT lceActTbpAcGrp 2
	 * AC-EQMLCELEMENT:acGrp-EQMLTEMPORARYACGRP:currentAcType/temporaryAcType 1
	 * 
	 * @param command
	 */
	public void dependence_add_obj(SCFDCommand command) {
		// With the example above, the first EQMLCELEMENT MO whose lceActTbpAcGrp equals 2 triggers
		// the work. Each DN derived from the given RDN gets a new MO, unless an MO with that DN
		// already exists. Later matching source MOs are ignored.
		String sourceClassName = null;
		String keyParamName = null;
		String keyParamValue = null;
		String destClassRDN = null;
		// if keyParamName may occur multiple tims in moList
		command.resetParaExcludeSeverity();
		sourceClassName = command.nextParaExcludeSeverity();
		keyParamName = command.nextParaExcludeSeverity();
		keyParamValue = command.nextParaExcludeSeverity();
		destClassRDN = command.nextParaExcludeSeverity();

		if (sourceClassName != null && keyParamName != null && keyParamValue != null
				&& destClassRDN != null) {// check all is not null
			List<RAMLManagedObject> sourceMoList = this.rootMO
					.getMOByClass(sourceClassName);
			for (RAMLManagedObject sourceMo : sourceMoList) {

				RAMLParameter param = sourceMo.getParameter(keyParamName);
				if (null != param) {
					if (param.getValue().equals(keyParamValue)) {
						// The class of any new MO comes from the RDN, not from sourceClassName.
						String destClassName = ConvertTools
								.getClassNameFromClassRDN(destClassRDN);
						// there may be multiple result dist name becuase of
						// moname appear multiple times in dist name
						// AC-EQMLCELEMENT:acGrp-EQMLTEMPORARYACGRP:currentAcType/temporaryAcType
						List<String> destDistNames = ConvertTools
								.getDistNameListFromClassRDNForNewMO(
										this.rootMO, destClassRDN);
						for (String destDistName : destDistNames) {
							String tmpDestDistName = destDistName;// may be
																	// added
																	// instance
																	// id
							// if the DN already has an instance id, keep it;
							// otherwise search for a free one
							if (!ConvertTools
									.hasInstanceIdInDistName(tmpDestDistName)) {
								// A DN lacking an instance ID is completed by ConvertTools before
								// the existence check, so both the check and the new MO use the
								// completed DN.
								tmpDestDistName = ConvertTools
										.getNextFreeInstanceDistNameWithDefaultInstanceIdOne(
												this.rootMO, destClassName,
												tmpDestDistName);
							}

							// create mo if dn not exists in current map

							RAMLManagedObject destMo = ConvertTools
									.getMOByDistName(this.rootMO,
											tmpDestDistName, destClassName);
							// An existing MO with that DN is left as it is. Only a missing one is
							// created, with null as its third constructor argument, and added to
							// the CM data of rootMO.
							if (null == destMo) {
								RAMLManagedObject newMO = new RAMLManagedObject(
										tmpDestDistName, destClassName, null);
								this.rootMO.getCMData().addMO(newMO);
							}

						}
						return;// once find a replacable mo , then retun;
					}
				}
			}
		} else {
			logParamError(command);
		}
	}

	public void dependence_mod_list_param(SCFDCommand command) {
		// Adds newParameterName with newParameterValue to every item in the keyListParaName item
		// lists of keyClassName MOs that has both key parameters with the given values. For
		// example, with keys a=1 and b=2, an item with a=1 and b=2 gets the new parameter, while
		// one with a=1 and b=3, or one lacking b, does not.
		String keyClassName = null;
		String keyListParaName = null;
		String firstKeyParamName = null;
		String firstKeyParValue = null;
		String secondKeyParamName = null;
		String secondKeyParValue = null;
		String newParameterName = null;
		String newParameterValue = null;
		// if keyParamName may occur multiple tims in moList
		command.resetParaExcludeSeverity();
		keyClassName = command.nextParaExcludeSeverity();
		keyListParaName = command.nextParaExcludeSeverity();
		firstKeyParamName = command.nextParaExcludeSeverity();
		firstKeyParValue = command.nextParaExcludeSeverity();
		secondKeyParamName = command.nextParaExcludeSeverity();
		secondKeyParValue = command.nextParaExcludeSeverity();
		newParameterName = command.nextParaExcludeSeverity();
		newParameterValue = command.nextParaExcludeSeverity();

		if (keyClassName != null && keyListParaName != null && firstKeyParamName != null
				&& firstKeyParValue != null && secondKeyParamName != null && secondKeyParValue != null
				&& newParameterName != null && newParameterValue != null) {
			List<RAMLManagedObject> moList = this.rootMO
					.getMOByClass(keyClassName);
			for (RAMLManagedObject mo : moList) {
				RAMLList<?> list = mo.getList(keyListParaName);
				// if no such list found, ignore this command
				if (list instanceof RAMLItemList) {
					RAMLItemList listParam = (RAMLItemList) mo
							.getList(keyListParaName);
					// let's cycle in the list
					for (RAMLItem item : listParam.getItems()) {
						RAMLParameter p1 = item.getParameter(firstKeyParamName);
						RAMLParameter p2 = item
								.getParameter(secondKeyParamName);
						if (null != p1 && null != p2) {
							// Calling equals on the command values means a null value inside an
							// item only fails the match.
							boolean needModify = firstKeyParValue.equals(p1
									.getValue())
									&& secondKeyParValue.equals(p2.getValue());
							if (needModify) {
								item.addParameter(new RAMLParameter(
										newParameterName, newParameterValue));
							}
						}
					}
				}
			}
		} else {
			logParamError(command);
		}
	}

	public void array_to_list(SCFDCommand command) {

		// Turns the parameter list keyParamName of each className MO into an item list named
		// destListParamName, with one item per former entry, each holding that entry renamed to
		// destParamName. For example, a list vals holding x and y, with destListParamName items
		// and destParamName v, becomes an item list items whose two items hold v=x and v=y, and
		// vals is removed.
		String className = null;
		String keyParamName = null;
		String destListParamName = null;
		String destParamName = null;

		command.resetParaExcludeSeverity();
		className = command.nextParaExcludeSeverity();
		keyParamName = command.nextParaExcludeSeverity();
		destListParamName = command.nextParaExcludeSeverity();
		destParamName = command.nextParaExcludeSeverity();

		if (className != null && keyParamName != null && destListParamName != null
				&& destParamName != null) {
			List<RAMLManagedObject> moList = this.rootMO
					.getMOByClass(className);
			for (RAMLManagedObject mo : moList) {
				RAMLList<?> keyList = mo.getList(keyParamName);
				RAMLList<?> destList = mo.getList(destListParamName);
				// MOs without the key list are skipped, and so is a key list that is not a
				// parameter list.
				if (keyList != null) {
					if (keyList instanceof RAMLParameterList) {// src list is
																// parameter list
																// type
						// if no destination list type, build a new one and
						// remove the keyparamlist object from mo.
						// if destiantion already there, then remove keylist and
						// add parameter list object to existing destlist.
						if (destList == null || keyList == destList) {
							// Without a destination list, or when both names refer to the same
							// list, a fresh item list is built; in the same-name case the old
							// parameter list is removed below and the new item list takes its
							// place.
							destList = new RAMLItemList();
							destList.setName(destListParamName);
						}
						// An existing destination that is not an item list stops the conversion
						// for this MO and leaves the key list in place.
						if (destList instanceof RAMLItemList) {
							RAMLItemList itemList = (RAMLItemList) destList;
							// iterate the old key list
							List<RAMLParameter> keyListParam = ((RAMLParameterList) keyList).getListObjects();
							for (RAMLParameter param : keyListParam) {
								// Each parameter object is renamed in place and moved into its own
								// new item.
								param.setName(destParamName);
								RAMLItem item = new RAMLItem();
								item.addParameter(param);
								itemList.add(item);//add a new item to the itemlist
							}
							//remove keyparam from mo
							mo.removeList(keyParamName);
							//add dest list to mo
							mo.addList(destList);
						}
					}
				}
			}
		} else {
			logParamError(command);
		}
	}
}
