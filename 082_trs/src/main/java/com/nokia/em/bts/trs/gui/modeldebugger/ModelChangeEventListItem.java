/*
 * Wraps a model change event for display in a list. It stores a new event that holds the object's
 * copy instead of the live object, together with a label built from the group's class and the
 * change type.
 */
package com.nokia.em.bts.trs.gui.modeldebugger;

import com.nokia.em.bts.trs.model.ModelChangeEvent;
import com.nokia.em.bts.trs.model.ModelGroup;
import com.nokia.em.bts.trs.model.ModelObject;

/**
 * list item for ModelChangeEvents
 */
public class ModelChangeEventListItem {

    private ModelChangeEvent myModelEvent;
    private String myLabel;

    public ModelChangeEventListItem(ModelChangeEvent event) {

        if (event != null) {
            ModelObject object = event.getModelObject();
            if (object != null) {
                object = object.getCopy();
            }
            ModelGroup group = event.getModelGroup();
            myModelEvent = new ModelChangeEvent(group, object, event.getChangeType());
            String longname = "null";
            if (group != null) {
                String longn = group.getClass().toString();
                // Class.toString gives text such as "class a.b.GroupImpl"; the part after the last
                // dot yields "GroupImpl : Create" for change type 1.
                longname = longn.substring(longn.lastIndexOf('.') + 1, longn.length());
            }

            switch (event.getChangeType()) {
                case 1:
                    myLabel = longname + " : Create";
                    break;
                case 2:
                    myLabel = longname + " : Delete";
                    break;
                case 3:
                    myLabel = longname + " : Modify";
                    break;
                case 4:
                    myLabel = longname + " : Hierarchy";
                    break;
                default:
                    myLabel = longname + " : Unknown";
                    break;
            }
        }
        else {
            // A null event leaves myModelEvent null, so getEvent() returns null.
            myLabel = "null";
        }
    }

    @Override
    public String toString() {
        return myLabel;
    }

    public ModelChangeEvent getEvent() {
        return myModelEvent;
    }
}
