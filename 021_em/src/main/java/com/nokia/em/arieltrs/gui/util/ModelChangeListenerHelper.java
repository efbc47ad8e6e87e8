package com.nokia.em.arieltrs.gui.util;

import com.nokia.em.bts.trs.model.ModelChangeEvent;
import com.nokia.em.bts.trs.model.ModelChangeListener;
import com.nokia.em.bts.trs.model.ModelGroup;
import com.nokia.em.bts.trs.model.ModelRoot;
import com.nokia.em.bts.trs.model.alarm.AlarmModelGroup;
import com.nokia.em.bts.trs.model.conffile.ConfFileModelGroup;
import com.nokia.em.bts.trs.model.pm.PmModelGroup;
import com.nokia.em.bts.trs.model.sw.SwModelGroup;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

/**
 * This class is used to monitor changes in model groups.
 * Model change events of complete model groups are forwarded to the parent listener.
 * <p>
 * Usage: Instantiate this class when your wizard initializes. Call destroy when your wizard is unloaded.
 *
 */
public class ModelChangeListenerHelper implements ModelChangeListener {
    /** Parent model listener */
    private ModelChangeListener myParent;

    /** ModelGroups that are monitored */
    private List<ModelGroup> myModelGroups;

    /**
     * Constructs helper and sets it to listen all model groups except alarms, conf file, sw and PM.
     * 
     * @param aModelRoot Model root
     * @param aParent Model change listener that the events are forwarded to
     */
    public ModelChangeListenerHelper(final ModelRoot aModelRoot, final ModelChangeListener aParent) {
        this.myParent = aParent;
        
        // Get all model groups except those of the excluded classes
        Class<?>[] modelGroupClassesToBeRemoved = { 
                AlarmModelGroup.class, 
                ConfFileModelGroup.class, 
                PmModelGroup.class, 
                SwModelGroup.class
        };
        Collection<? extends ModelGroup> modelGroups = aModelRoot.getModelGroups();
        List<Class<?>> excludedClasses = Arrays.asList(modelGroupClassesToBeRemoved);

        // Add to listeners
        this.myModelGroups = new ArrayList<ModelGroup>(modelGroups.size());
        // Exclusion uses isInstance, so subclasses of the excluded group types are skipped too.
        for (ModelGroup modelGroup : modelGroups) {
            if (isExcluded(modelGroup, excludedClasses)) {
                continue;
            }
            // Only registered groups are stored, so destroy() unregisters exactly what was added
            // here.
            this.myModelGroups.add(modelGroup);
            modelGroup.addChangeListener(this);
        }
    }

    /**
     * Constructs helper and sets it to listen only model groups
     * given in the parameters by the classes.
     * 
     * @param aModelRoot Model root
     * @param aParent Model change listener that the events are forwarded to
     * @param modelGroupClasses Set of model groups that are monitored.
     */
    public ModelChangeListenerHelper(final ModelRoot aModelRoot, final ModelChangeListener aParent, 
            final Collection<Class<? extends ModelGroup>> modelGroupClasses) {
        this.myParent = aParent;

        this.myModelGroups = new ArrayList<ModelGroup>(modelGroupClasses.size());
        for (Class<? extends ModelGroup> clazz : modelGroupClasses) {
            // Classes with no group in the model are skipped silently; the helper then watches
            // fewer groups than requested.
            ModelGroup modelGroup = aModelRoot.getModelGroup(clazz);
            if (modelGroup != null) {
                modelGroup.addChangeListener(this);
                this.myModelGroups.add(modelGroup);
            }
        }
    }

    private static boolean isExcluded(ModelGroup aModelGroup, List<Class<?>> aExcludedClasses) {
        for (Class<?> clazz : aExcludedClasses) {
            if (clazz.isInstance(aModelGroup)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Call this when wizard is about to be destroyed
     * Removes listeners
     */
    public void destroy() {
        // The null check makes a second destroy() call a no-op.
        if (this.myModelGroups != null) {
            for (ModelGroup modelGroup : this.myModelGroups) {
                modelGroup.removeChangeListener(this);
            }
            this.myModelGroups.clear();
            this.myModelGroups = null;
        }
        // After destroy() events are no longer forwarded even if one arrives late, since
        // modelChanged checks the parent.
        this.myParent = null;
    }

    /**
     * Info from ModelGroup that something has been changed.
     * The event is forwarded only when the model group is complete.
     * 
     * @param aModelChangeEvent model change event.
     */
    @Override
    public void modelChanged(ModelChangeEvent aModelChangeEvent) {
        ModelGroup modelGroup = aModelChangeEvent.getModelGroup();
        // Events from groups that are not yet complete are dropped, so the parent only sees
        // changes of fully loaded groups.
        if (myParent != null && modelGroup != null && (modelGroup.isComplete())) {
            this.myParent.modelChanged(aModelChangeEvent);
        }
    }
}
