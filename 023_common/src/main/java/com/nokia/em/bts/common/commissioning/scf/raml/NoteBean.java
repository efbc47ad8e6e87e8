/*
 * Wraps a NOTE managed object that records the DN of the object it describes plus a list of
 * name/value attribute items under the ATTRIBUTE list bean. Writes go through createAttributeList,
 * which prunes blank items and then updates the item with that name or appends a new one.
 * removeAttribute drops the first matching item and, once the list has no children left, asks the
 * parent NotesBean to delete this note. Lookups by name are exact, case-sensitive String.equals
 * matches.
 */
package com.nokia.em.bts.common.commissioning.scf.raml;

import com.nokia.em.poseidon.frameworks.raml.RAMLManagedObject;
import com.nokia.em.poseidon.frameworks.raml.RAMLParameter;
import com.nokia.em.poseidon.gui.raml.edit.RAMLNode;
import com.nokia.em.poseidon.util.TextUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

/**
 * {@link NoteBean} implementing NOTE Managed Object.
 *
 */
public class NoteBean extends ManagedObjectBean
{
	public static final String NOTE_CLASS_NAME = "NOTE";

	/** Describes to which managed object this NOTE RaimObject belongs */
	public static final String DESCRIBED_OBJDN = "describedObjDN";

	public static final String ATTRIBUTE = "attribute";
	public static final String ATTRIB_NAME = "attribName";
	public static final String ATTRIB_VALUE = "attribValue";

	public static final String ATTRIB_NAME_SHARED = "shared";

	public NoteBean(RAMLManagedObject mo, String id)
	{
		super(mo, id);
	}

	public NoteBean(NoteBean source, ManagedObjectBean owner, boolean copyBeanOnlyWithoutParams)
	{
		super(source, owner, copyBeanOnlyWithoutParams);
	}

	public String getDescribedObjDN()
	{
		return getParameterValue(DESCRIBED_OBJDN);
	}

	public void setDescribedObjDN(String value)
	{
		setParameterValue(DESCRIBED_OBJDN, value);
	}

	/**
	 * Upserts by name: blank items are pruned first, so they are never reused or matched, and an
	 * existing item keeps its entry and only gets its value overwritten. Calling ("a","1") then
	 * ("a","2") leaves one item named "a" with value "2".
	 */
	public void createAttributeList(String attriName, String attriValue)
	{
		ListBean listBean = getListBean(ATTRIBUTE);
		removeEmptyListItemBean();
		ListItemBean listItemBean = getListItemByAttriName(attriName);
		if(listItemBean == null){
			// A new entry takes a name from the list's own generator; its attribName is set only
			// here, while the value is written below on both paths.
			listItemBean = listBean.addListItemBean(listBean.generateEntryName());
			listItemBean.setParameterValue(ATTRIB_NAME, attriName);
		}
		listItemBean.setParameterValue(ATTRIB_VALUE, attriValue);
	}

	/**
	 * Returns the first entry whose attribName parameter exists and equals the given name,
	 * skipping entries without that parameter; null when nothing matches.
	 */
	private ListItemBean getListItemByAttriName(String attriName)
	{
		return (ListItemBean) getListBean(ATTRIBUTE).getEntries().stream()
				.filter(temp -> temp.getParameter(ATTRIB_NAME) != null
						&& temp.getParameter(ATTRIB_NAME).getValue().equals(attriName))
				.findFirst().orElse(null);
	}

	public void removeAttribute(String attriName)
	{
		ListBean listBean = getListBean(ATTRIBUTE);
		ListItemBean item = getListItemByAttriName(attriName);
		if (item != null)
		{
			// The cast needs the parent to be a NotesBean; once the note is deleted, this bean is
			// no longer among that parent's children.
			listBean.removeChild(item);
			// Empty notes shall be deleted
			if(listBean.getChilds().isEmpty())
			{
				((NotesBean) getParent()).deleteChildManagedObject(this);
			}
		}
	}
	/**
	 * Removes the list items that have no parameters or only empty ones.
	 */
	private void removeEmptyListItemBean()
	{
		ListBean listBean = getListBean(ATTRIBUTE);
		// Walks a snapshot so removing children cannot disturb the iteration.
		List<AbstractListEntryBean> listItemBeans = new ArrayList<>(listBean.getEntries());
		listItemBeans.stream().forEach(listItemBean -> {
			if (isEmptyItem(listItemBean))
			{
				listBean.removeChild(listItemBean);
			}
		});
	}

	/**
	 * An item counts as empty when it has no parameters at all or when every parameter value is
	 * null or empty per TextUtils.isNullOrEmpty; entries are cast to ListItemBean.
	 */
	private boolean isEmptyItem(AbstractListEntryBean listItemBean)
	{
		List<RAMLParameter> itemParameters = ((ListItemBean) listItemBean).getObject().getParameters();
		return itemParameters.size() == 0
				|| itemParameters.stream().allMatch(param -> TextUtils.isNullOrEmpty(param.getValue()));
	}

	/**
	 * Returns the value of the first child whose attribName equals the name, or null if none
	 * matches.
	 */
	public String getAttribValue(String attributeName)
	{
		Optional<RAMLNode> findFirst = getListBean(ATTRIBUTE).getChilds().stream()
				.filter(ramlNode -> ramlNode.getParameter(NoteBean.ATTRIB_NAME).getValue().equals(attributeName))
				.findFirst();
		if (findFirst.isPresent())
		{
			return findFirst.get().getParameter(NoteBean.ATTRIB_VALUE).getValue();
		}
		return null;
	}

	/**
	 * Counts children with this attribName; NotesBean uses a non-zero count to test whether a note
	 * holds the attribute.
	 */
	public int getAttribCount(String attributeName)
	{
		return (int) getListBean(ATTRIBUTE).getChilds().stream()
			.filter(node -> node.getParameter(NoteBean.ATTRIB_NAME).getValue().equals(attributeName))
			.count();
	}

	
}
