package com.nokia.em.bts.common.component.module;

import java.util.List;

import com.nokia.em.bts.common.component.xml.XmlElement;
import com.nokia.em.bts.common.component.xml.XmlModuleNode;
import com.nokia.em.bts.common.hwmodel.HwModel;

public final class ModuleElementFinder {
	private static final String suffix = "";

    private ModuleElementFinder() {
    }
	
	/**
	 * Searches a child element from an XML module node.
	 * @param tree Tree where to search.
	 * @param name Element name.
	 * @return Element or <code>null</code> if it is not found.
	 */
	public static XmlElement findChildByName(XmlModuleNode tree, String name) {
		final boolean loopBreakFlag = ModuleWidget.loopBreakFlag;

		if (tree == null || name == null || name.isEmpty()) {
			return null;
		}

		for (XmlElement element : (List<XmlElement>) tree.getElements()) {
			if (element.getName().equals(name)) {
				return element;
			}
            if (loopBreakFlag) {
                break;
            }
		}
		return null;
	}

	/**
	 * Finds the correct child element from the module application node.
	 * @param tree Node tree model.
	 * @param module Module to find.
	 * @return Module application element or <code>null</code> if it is not found.
	 */
	public static XmlElement findChildForModule(XmlModuleNode tree, HwModel module) {
		try {
			return findChildByName(tree, module.getModuleType());
		}
		catch (Exception excp) {
			return null;
		}
	}

	/**
	 * Finds the correct child element from the module application node.
	 * @param tree Node tree model.
	 * @param module Module to find.
	 * @param useFeatureCheck Whether to append the suffix to the module name.
	 * @return Module application element or <code>null</code> if it is not found.
	 */
	public static XmlElement findSuffixedChildForModule(XmlModuleNode tree, HwModel module, boolean useFeatureCheck) {
		try {
			if (useFeatureCheck) {
				return findChildByName(tree, module.getModuleType() + suffix);
			}
			return findChildByName(tree, module.getModuleType());
		}
		catch (Exception excp) {
			return null;
		}
	}
}
