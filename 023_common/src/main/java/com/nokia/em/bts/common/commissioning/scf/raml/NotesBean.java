/*
 * Acts as the container for NOTE children: when children are built from RAML, NOTE objects become
 * NoteBeans parented here, and other classes go to the base class. It keeps myNoteIds, the note
 * ids already claimed by the cabinet's MHA, tilt and antenna models. addAllUsedInstanceIds
 * rebuilds that set, and getNoteId then picks ids against it. The query methods filter the NOTE
 * children by described DN and by attribute.
 */
package com.nokia.em.bts.common.commissioning.scf.raml;

import com.nokia.em.bts.common.hwmodel.AbstractCabinetModel;
import com.nokia.em.bts.common.hwmodel.AntennaLineDeviceModel;
import com.nokia.em.bts.common.hwmodel.AntennaModel;
import com.nokia.em.poseidon.frameworks.raml.RAMLManagedObject;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.ToIntFunction;
import java.util.stream.Collectors;

/**
 * Bean for NOTES class.
 */
public class NotesBean extends ManagedObjectBean
{
    public static final String NOTES_CLASS_NAME = "NOTES";

    /**
     * Note ids in use: addAllUsedInstanceIds clears and refills it, resetUsedNoteIds trims it for
     * obsolete notes, and getNoteId consults it.
     */
    private Set<Integer> myNoteIds = new HashSet<>();

    public NotesBean(RAMLManagedObject mo, String id)
    {
        super(mo, id);
    }

    @Override
    public ManagedObjectBean createChildManagedObject(RAMLManagedObject mo)
    {
        if (NoteBean.NOTE_CLASS_NAME.equals(mo.getMOClass()))
        {
            // The child id is derived from the object's DN and class by createId.
            final NoteBean noteBean = new NoteBean(mo, createId(mo.getDistName(), mo.getMOClass()));
            noteBean.setParent(this);
            return noteBean;
        }
        return super.createChildManagedObject(mo);
    }

    public NoteBean createNoteBean()
    {
    	// Picks an id not used by the current note beans, then creates the child under it.
    	return createNoteBean(createNewBeanId(getNoteBeans()));
    }
    
    public NoteBean createNoteBean(String id)
    {
        return (NoteBean) createChildManagedObjectBean(NoteBean.NOTE_CLASS_NAME, id);
    }

	public void resetUsedNoteIds(List<NoteBean> ObsoleteNoteBeans) {
		MOBeanIdsHelp.clearUsedInstaces(ObsoleteNoteBeans, this, myNoteIds);
	}
	
	public void addAllUsedInstanceIds(AbstractCabinetModel cabinet)
	{
		// Clearing first keeps ids from models no longer in the cabinet from lingering.
		myNoteIds.clear();
		addUsedInstanceId(cabinet.getMHAModels(), AntennaLineDeviceModel::getNoteId);
		addUsedInstanceId(cabinet.getTiltModels(), AntennaLineDeviceModel::getNoteId);
		addUsedInstanceId(cabinet.getAntennas(), AntennaModel::getNoteId);
	}

	public <T> void addUsedInstanceId(List<T> models, ToIntFunction<T> getNoteIdFunc)
	{
		MOBeanIdsHelp.addUsedInstanceId(models, getNoteIdFunc, myNoteIds);
	}

	public int getNoteId(int instanceId)
	{
		// Derives an id from instanceId against the used set; if a NOTE child with that id already
		// exists, a fresh id is taken from the set instead.
		int id = MOBeanIdsHelp.generateId(instanceId, myNoteIds);
		if(this.getChildManagedObject(NoteBean.NOTE_CLASS_NAME, String.valueOf(id)) != null)
		{
			id = MOBeanIdsHelp.generateNewId(myNoteIds);
		}
		return id;
	}
	
    public List<NoteBean> getNoteBeans()
    {
        // The raw cast relies on NOTE children being NoteBeans, as createChildManagedObject builds
        // them.
        return (List) getChilds(NoteBean.NOTE_CLASS_NAME);
    }

    public List<NoteBean> getNoteBeans(String describedObjClassName)
    {
        // A substring match: any note whose DN text contains the given class name is kept, and
        // notes with a null DN are skipped.
        return getNoteBeans().stream()
        		.filter(note -> note.getDescribedObjDN() != null && note.getDescribedObjDN().contains(describedObjClassName))
                .collect(Collectors.toList());
    }

    public List<NoteBean> getNoteListByDescribedObDNWithAttribute(String describedObjDN, String attribute)
    {
        // Needs an exact DN match and at least one item with the attribute; describedObjDN must
        // not be null because equals is called on it.
        return getNoteBeans().stream()
        		.filter(note -> describedObjDN.equals(note.getDescribedObjDN()) && note.getAttribCount(attribute) != 0)
                .collect(Collectors.toList());
    }
   
    public void clearDataInNote(String attributeName)
    {
       List<NoteBean> noteList = getNoteBeans();
       for (NoteBean noteBean : noteList)
       {
    	   // Removal repeats until no item with that name remains, so duplicate items all go;
    	   // removeAttribute may also delete the note itself when its list empties.
    	   while(noteBean != null && null != noteBean.getAttribValue(attributeName))
    	   {
    		   noteBean.removeAttribute(attributeName);
    	   }
       }
    }
    
    public NoteBean getNoteBean(String describedObjDN)
    {
    	// A null DN short-circuits to null; otherwise any note with an exactly equal DN is
    	// returned, or null.
    	if (describedObjDN == null)
    	{
    		return null;
    	}
    	else 
    	{
			return getNoteBeans().stream()
					.filter(noteBean -> (describedObjDN.equals(noteBean.getDescribedObjDN()))).findAny()
					.orElse(null);
		}
    }
    
    @Override
    public boolean isDeletable()
    {
        return true;
    }
}
