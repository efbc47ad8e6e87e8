package com.nokia.em.poseidon.trs.model.pm;

import com.nokia.em.poseidon.frameworks.error.PException;
import com.nokia.em.poseidon.trs.model.ModelDataMapper;
import com.nokia.em.poseidon.trs.model.ModelGroupImpl;
import com.nokia.em.poseidon.trs.model.ModelObject;
import com.nokia.em.poseidon.trs.model.ModelOperationFactory;
import com.nokia.em.poseidon.trs.model.ModelOperationImpl;
import com.nokia.em.poseidon.trs.model.ModelRootImpl;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

/**
 * Implementation of the ModelGroup which contains PM measurements. See
 * <code>ModelGroupImpl</code> for further information.
 * 
 */
public class PmModelGroupImpl extends ModelGroupImpl implements PmModelGroup {

    /**
     * Measurements in a Collection <code>PmMeasurementImpl</code> elements.
     */
    private Collection myMeasurements;

    /**
     * Constructs a PmModelGroupImpl object.
     * 
     * @param thatModelRoot
     *            The parent model root.
     * @param thatOperationFactory
     *            <code>ModelOperationFactory</code> to enable creation of
     *            model operations.
     * @param thatDataMapper
     *            <code>ModelDataMapper</code> to map operation results to
     *            model.
     */
    public PmModelGroupImpl(ModelRootImpl thatModelRoot,
            ModelOperationFactory thatOperationFactory, ModelDataMapper thatDataMapper) {
        super(thatModelRoot, thatOperationFactory, thatDataMapper);
        // Measurements are kept in insertion order; duplicates are allowed.
        myMeasurements = new ArrayList();
    }

    /**
     * @see com.nokia.em.poseidon.trs.model.pm.PmModelGroup#getMeasurements()
     */
    public List getMeasurements() {
        return new ArrayList(myMeasurements);
    }

    /**
     * Adds a <code>Measurement</code> to the ModelGroup.
     * 
     * @param thatMeasurement
     *            <code>Measurement</code> to be added.
     */
    public void addMeasurement(PmMeasurementImpl thatMeasurement) {
        // Null measurements are ignored, so the search loops never meet a null element.
        if (null == thatMeasurement) {
            return;
        }

        myMeasurements.add(thatMeasurement);
    }

    /**
     * Finds a measurement from the group.
     * 
     * @param thatName
     *            Name of the measuremet.
     * @param thatAssociatedObject
     *            Object associated with this measurement.
     * @return Measurement matching given parameters, null if not Found.
     */
    public PmMeasurement findMeasurement(String thatName,
            ModelObject thatAssociatedObject) {
        // Linear scan; the first match in insertion order wins when duplicates exist.
        PmMeasurementImpl retValue = null;

        Iterator iter = myMeasurements.iterator();
        while (iter.hasNext()) {
            retValue = (PmMeasurementImpl) iter.next();
            // Measurements with no name or association never match, even when the arguments are
            // null.
            if ((null != retValue.getName())
                    && (null != retValue.getAssociatedModelObject())
                    && retValue.getName().equals(thatName)
                    && retValue.getAssociatedModelObject().equals(
                            thatAssociatedObject)) {
                return retValue;
            }
        }

        return null;
    }

    /**
     * Returns all measurements associated with the given model object.
     * 
     * @param thatObject
     *            Model object where measurements associated with.
     * @return Associated measurements in a List <code>PmMeasurement</code>
     *         elements.
     */
    public List findMeasurements(ModelObject thatObject) {
        List retValue = new ArrayList();

        Iterator iter = myMeasurements.iterator();
        PmMeasurementImpl measurement = null;
        while (iter.hasNext()) {
            measurement = (PmMeasurementImpl) iter.next();
            // Uses the associated object's equals, so a null argument matches nothing.
            if ((null != measurement.getAssociatedModelObject())
                    && (measurement.getAssociatedModelObject().equals(thatObject))) {
                retValue.add(measurement);
            }
        }

        return retValue;
    }

    /**
     * Returns all measurements associated with the given measurement Name.
     * 
     * @param thatMeasurementName
     *            Name of the measurement.
     * @return Associated measurements in a List <code>PmMeasurement</code>
     *         elements.
     */
    public List findMeasurements(String thatMeasurementName) {
        List retValue = new ArrayList();

        Iterator iter = myMeasurements.iterator();
        PmMeasurementImpl measurement = null;

        while (iter.hasNext()) {
            measurement = (PmMeasurementImpl) iter.next();
            // A null name argument matches nothing, because equals(null) is false.
            if ((null != measurement.getName())
                    && (measurement.getName().equals(thatMeasurementName))) {
                retValue.add(measurement);
            }
        }

        return retValue;
    }

    /**
     * @see com.nokia.em.poseidon.trs.model.ModelGroup#getChildren()
     */
    public Collection getChildren() {
        // Children are exactly the measurements, returned as a copy.
        return new ArrayList(myMeasurements);
    }

    /**
     * @see com.nokia.em.poseidon.trs.model.ModelGroupImpl#clearImpl()
     */
    public void clearImpl() {
        // Null once destroy has run; the guard lets clearImpl be called again afterwards.
        if (null != myMeasurements) {
            Iterator iter = myMeasurements.iterator();
            PmMeasurementImpl impl = null;
            while (iter.hasNext()) {
                impl = (PmMeasurementImpl) iter.next();
                // Each measurement is destroyed before the list is emptied, so references held
                // elsewhere see cleared fields.
                impl.destroyImpl();
                impl = null;
            }
            myMeasurements.clear();
        }

        super.clearImpl();
    }

    /**
     * @see com.nokia.em.poseidon.trs.model.ModelGroupImpl#destroy()
     */
    public void destroy() {
        // Clearing first destroys every measurement while the collection still exists.
        clear();
        myMeasurements = null;

        super.destroy();
    }

    /**
     * @see com.nokia.em.poseidon.trs.model.ModelGroupImpl#processOperationResponse(ModelOperationImpl
     *      operation)
     */
    public void processOperationResponse(ModelOperationImpl operation) {
        try {
            // Other operation types are ignored.
            if (operation instanceof RefreshPmModelOperation) {
                getDataMapper().map(operation);
            }
        } catch (PException e) {
            // Mapping errors are logged and not rethrown, so the model keeps its previous state.
            myLogger.error("Mapping error of the RefreshAtmModelOperation: "
                    + e.getMessage());
        }
    }

    /**
     * @see com.nokia.em.poseidon.trs.model.ModelGroupImpl#processNotification(Object notification)
     */
    public void processNotification(Object thatNotification) {
        // Notifications are not handled in the PM model group.
    }
}
