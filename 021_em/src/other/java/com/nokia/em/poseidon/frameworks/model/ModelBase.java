package com.nokia.em.poseidon.frameworks.model;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * ModelBasse is the base implementation a model.
 * A model can have sub-models and observers.
 * The model tracks the changes in the sub-models and when it is updated
 * it notifies its observers about the change.
 *
 */

public class ModelBase implements Model, ModelObserver {
	/**
	 * A copy-on-write set lets observers add or remove observers while notification iterates, and
	 * ignores duplicate registrations.
	 */
	protected Set<ModelObserver>        myObservers = new CopyOnWriteArraySet<ModelObserver>();

	protected List<Model>               mySubModels = new LinkedList<Model>();
	/**
	 * While inactive, new observers get no initial update and changes are not relayed, but
	 * sub-model and observer registration still happens.
	 */
	protected boolean                   myActive = true;  // The Active-flag determines if the model notifies its Observers or not

/**
 * C'tor
 */
	public ModelBase() {
	}

/**
 * Initialized models data.
 */
	public void init() {
	}

/**
 * Add an observer
 */
	public void addObserver( ModelObserver theObserver ) {
		myObservers.add( theObserver );
		// When adding an observer we want it to update itself once
		// so it will get the current model state.
		if(myActive) {
			// The new observer is called synchronously, on the caller's thread, before addObserver
			// returns.
			theObserver.modelUpdated( this );
		}
	}
/**
 * Remove an observer
 */
	public void removeObserver( ModelObserver theObserver ) {
		myObservers.remove( theObserver );
	}

/**
 * Add sub-models
 */
	public void addModel( Model theModel ) {
		if( theModel == null ) {
			throw new IllegalArgumentException ("Sub-model is null!");
		}

		// Duplicates are rejected because the sub-model would otherwise be searched twice and
		// register this model as observer again.
		if( mySubModels.contains( theModel ) ) {
			throw new IllegalArgumentException ("Duplicate sub-model: " + theModel);
		}

		// Add model to the list
		mySubModels.add(theModel);
		// Add us (the main model) as an observer to the sub-model
		theModel.addObserver(this);
		// Immediately after adding the potentially new model
		// we want to update our observers.
		modelUpdated(this);
	}
/**
 * Check if model contains a sub-model
 */
	public boolean containsModel( Model theModel ) {
	    return mySubModels.contains(theModel);
	}


/**
 * Remove sub-models
 */
	public void removeModel( Model theModel ) {
		// Remove model from the list
		mySubModels.remove(theModel);
		// Remove us (the main model) as an observer from the sub-model
		theModel.removeObserver(this);
		// Immediately after removing the model
		// we want to update our observers.
		modelUpdated(this);
	}

/**
 * Check if model contains an observer
 */
	public boolean containsObserver( ModelObserver theObserver ) {
		return myObservers.contains( theObserver );
	}

/**
 * Get model observers
 */
	public List<ModelObserver> getObservers() {
		// A snapshot copy; changing the returned list leaves the observers of this model
		// untouched.
		List<ModelObserver> allObservers = new ArrayList<ModelObserver>();
		for (ModelObserver observer : myObservers) {
			allObservers.add(observer);
		}
		return allObservers;
	}

/**
 * Mark model active or inactive.
 */
	public void makeActive( boolean theIsActiveFlag ) {
		myActive = theIsActiveFlag;
	}

	/**
	 * @return true is model active.
	 */
	public boolean isActive() {
		return myActive;
	}

/**
 * Notify regular observers.
 */
	protected void notifyObservers( Model theModel ) {
		if( myActive ) {
			for (ModelObserver observer:myObservers) {
				observer.modelUpdated( theModel );
			}
		}
	}

/**
 * Notify observers about model update.
 */
	public void modelUpdated( Model theModel ) {
		// Sub-model updates are forwarded with the sub-model as argument, so observers may receive
		// a model other than this one.
		notifyObservers( theModel );
	}
}
