package com.nokia.em.poseidon.frameworks.model;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/** This is default base class for Models. It contains observers
 * and sub-models in collections which are exposed for sub-classes.
 * This class does not interpret the contents of the model in any
 * way and just informs the observers when ever the model changes.
 *
 */
public class ModelBase implements Model, ModelObserver
{
    /**
     * A copy-on-write set lets observers add or remove observers during notification without a
     * ConcurrentModificationException, and ignores duplicate observers.
     */
    protected Set<ModelObserver> myObservers = new CopyOnWriteArraySet<ModelObserver>();
    protected List<Model> mySubModels = new LinkedList<Model>();
    protected boolean myActive = true;
    
    public ModelBase()
    {
    }
    
    public void init()
    {
    }

    /** Adds an Observer to the Model. 
     * 
     * @param aObserver A ModelObserver to be added.
     */
    public void addObserver(ModelObserver aObserver) 
    {
        myObservers.add(aObserver);
        // A new observer is told about the current state at once, but only while the model is
        // active.
        if (myActive) aObserver.modelUpdated(this);
    }
    
    /** Removes an Observer from the Model.
     * 
     * @param aObserver A ModelObserver to be removed.
     */
    public void removeObserver(ModelObserver aObserver)
    {
        myObservers.remove(aObserver);
    }
    
    /** Adds a Model to the Model. This Model should now
     * monitor Models
     * 
     * @param aModel A Model that should be added to this Model
     * The model will register this model as a listener.
     * The method throws IllegalArgumentException if the given
     * aModel is null or has been already added to this Model.
     */
    public void addModel(Model aModel) 
    {
        if (aModel == null) throw new IllegalArgumentException("Sub-model is null!");
        // A duplicate would register this model as observer twice in the list and trigger repeated
        // notifications on removal.
        if (mySubModels.contains(aModel)) 
        {
        	throw new IllegalArgumentException("Duplicate sub-model: " + aModel);
        }
        mySubModels.add(aModel);
        // This model observes its sub-model, so a change in the child is passed on to this model's
        // observers through modelUpdated.
        aModel.addObserver(this);
        // Adding a sub-model counts as a change to this model, and observers are notified with
        // this model as the source.
        modelUpdated(this);
    }

    /** Checks if the Model contains the sub-model.
     * 
     * @param aModel A Model to check if it exists in the model.
     * @return boolean True of the model was found, otherwise false.
     */
    public boolean containsModel(Model aModel)
    {
        return mySubModels.contains(aModel);
    }

    /** Removes a sub-Model from this Model.
     * 
     * @param aModel A Model to be removed.
     */
    public void removeModel(Model aModel) 
    {
        // Removing a model that is not present still calls removeObserver on it and notifies
        // observers; a null argument throws NullPointerException.
        mySubModels.remove(aModel);
        aModel.removeObserver(this);
        modelUpdated(this);
    }

    /** Checks if a ModelObserver is observing this Model.
     * 
     * @param aObserver A ModelObserver to be checked.
     * @return boolean True if the observer was found, otherwise false.
     */
    public boolean containsObserver(ModelObserver aObserver)
    {
        return myObservers.contains(aObserver);
    }

    public List<ModelObserver> getObservers()
    {
        // Returns a snapshot, so changes to the result do not affect the registered observers.
        List<ModelObserver> list = new ArrayList<ModelObserver>();
        for (ModelObserver observer : myObservers)
        {
            list.add(observer);
        }
        return list;
    }
    
    /** Sets the Model to be active or not. If Model is not active,
     * the results of any calculations contained in the Model
     * are not distributed to the Observers.
     * 
     * @param aActive Boolean True to make this Model active, otherwise inactive.
     */
    public void makeActive(boolean aActive) 
    {
        // Deactivating only stops notification; changes made while inactive are not replayed when
        // the model becomes active again.
        myActive = aActive;
    }
    
    /** Checks if the Model is active.
     * 
     * @return boolean True if the model is active, otherwise false.
     */
    public boolean isActive()
    {
        return myActive;
    }
    
    /** Notifies the Observers about the updates in the Model.
     * 
     * @param aModel The Model to be sent away.
     */
    protected void notifyObservers(Model aModel) 
    {
        if (myActive) 
        {
            for (ModelObserver obs : myObservers) 
            {
                obs.modelUpdated(aModel);
            }
        }
    }

    /** Implements the Observer pattern: if a child
     * model is updated, this is called and the
     * observers of this Model are notified.
     * 
     * @param aModel Model that has been updated.
     */
    public void modelUpdated(Model aModel)
    {
        // The updated model is passed on as it is, so observers receive the child that changed
        // rather than this model.
        notifyObservers(aModel);
    }
}
