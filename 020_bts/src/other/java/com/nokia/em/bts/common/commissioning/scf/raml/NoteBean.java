/*
 * Wraps a NOTE managed object that records, by DN, the object it describes, and keeps a list of
 * name/value entries in its "attribute" list. createAttributeList adds or updates an entry by
 * name. removeAttribute deletes an entry and, once the list is empty, deletes the note itself from
 * its parent NotesBean. getAttribValue and getAttribCount read entries by name. Before each add or
 * update, entries whose parameters are all blank are pruned.
 */
package com.nokia.em.bts.common.commissioning.scf.raml;

import com.nokia.em.poseidon.frameworks.raml.RAMLManagedObject;
import com.nokia.em.poseidon.frameworks.raml.RAMLParameter;
import com.nokia.em.poseidon.gui.raml.edit.RAMLNode;
import com.nokia.em.poseidon.util.TextUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

public class NoteBean extends ManagedObjectBean
{
    public static final String NOTE_CLASS_NAME = "NOTE";
    public static final String DESCRIBED_OBJDN = "describedObject";
    public static final String ATTRIBUTE="attribute";
    public static final String ATTRIB_NAME="attribName";
    public static final String ATTRIB_VALUE="attribValue";
    public static final String ATTRIB_NAME_SHARED="shared";

    public NoteBean( RAMLManagedObject mo, String id )
    {
        super( mo, id );
    }

    public NoteBean( NoteBean source, ManagedObjectBean parent, boolean copyBeanOnlyWithoutParams )
    {
        super( source, parent, copyBeanOnlyWithoutParams );
    }

    public String getDescribedObjDN()
    {
        return getParameterValue( DESCRIBED_OBJDN );
    }

    public void setDescribedObjDN( String value )
    {
        setParameterValue( DESCRIBED_OBJDN, value );
    }

    /**
     * If the listItemBean is already existed in this ListBean, update its attribValue otherwise create a new listItemBean
     * and update its attribValue.
     */
    public void createAttributeList( String attriName, String attriValue )
    {
    	ListBean listBean = getListBean( ATTRIBUTE );
    	
		// Blank entries are removed before the lookup, so placeholders don't pile up as new
		// entries are added.
		removeEmptyListItemBean();
		
    	ListItemBean  listItemBean = getListItemByAttriName( attriName );
		if( listItemBean == null )
		{
			// A new entry takes the next generated entry name from the list bean and has its
			// attribName set once. Later calls with the same name only overwrite attribValue.
			listItemBean = listBean.addListItemBean( listBean.generateEntryName() );
			listItemBean.setParameterValue( ATTRIB_NAME, attriName );
		}
		
		listItemBean.setParameterValue( ATTRIB_VALUE, attriValue );
    }

    private ListItemBean getListItemByAttriName( String attriName)
    {
    	// Returns the first entry whose attribName parameter exists and equals attriName, or null.
    	// Entries without that parameter are skipped, and when two entries share a name the
    	// earlier one wins.
    	return (ListItemBean) getListBean( ATTRIBUTE ).getEntries().stream()
        .filter( temp -> temp.getParameter( ATTRIB_NAME ) != null && temp.getParameter( ATTRIB_NAME )
        .getValue().equals( attriName ) )
        .findFirst()
        .orElse( null );
    }

    public void removeAttribute( String attriName)
    {
    	ListBean listBean = getListBean( ATTRIBUTE );
    	ListItemBean item = getListItemByAttriName( attriName );

    	if( item != null )
    	{
    		listBean.removeChild( item );
    		// Once the last entry is gone the note holds nothing, so it deletes itself from its
    		// parent. The parent must be a NotesBean, or the cast throws ClassCastException.
    		if( listBean.getChilds().isEmpty() )
    		{
    		    ((NotesBean) getParent()).deleteChildManagedObject( this );
    		}
    	}
    }
	
    private void removeEmptyListItemBean()
	{
		ListBean listBean = getListBean( ATTRIBUTE );
		// The entries are copied first, so removing children inside the loop doesn't modify the
		// collection being iterated.
		List< AbstractListEntryBean > listItemBeans = new ArrayList<>( listBean.getEntries() );
		listItemBeans.stream().forEach( listItemBean -> { 
			if( isEmptyItem( listItemBean ) ) 
			{
				listBean.removeChild( listItemBean);
			}
		});

	}
	
	private boolean isEmptyItem( AbstractListEntryBean listItemBean )
	{
		List< RAMLParameter> itemParameters = ((ListItemBean)listItemBean).getObject().getParameters();
		// An entry counts as empty when it has no parameters at all, or when
		// TextUtils.isNullOrEmpty accepts every one of its parameter values.
		return (itemParameters.size() == 0) || itemParameters.stream().allMatch( param -> TextUtils.isNullOrEmpty( param.getValue() ) );
	}
   
    public String getAttribValue( String attributeName )
    {
    	// Returns the attribValue of the first child whose attribName equals attributeName, or
    	// null when no child matches.
    	Optional<RAMLNode> findFirst = getListBean( ATTRIBUTE ).getChilds().stream().filter(ramlNode -> ramlNode.getParameter( ATTRIB_NAME ).getValue().equals( attributeName ) ).findFirst();
    
    	if( findFirst.isPresent() )
    	{
    		return findFirst.get().getParameter( ATTRIB_VALUE ).getValue();
    	}
    	
    	return null;
    }
    
    public int getAttribCount( String attributeName )
    {
    	// Counting by name exposes duplicates. createAttributeList never adds a second entry for a
    	// name it can already find.
    	return (int) getListBean( ATTRIBUTE ).getChilds().stream().filter(ramlNode -> ramlNode.getParameter( ATTRIB_NAME ).getValue().equals( attributeName ) ).count();
    }
}
