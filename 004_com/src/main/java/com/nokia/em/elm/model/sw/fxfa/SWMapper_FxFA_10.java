/*
 * Turns the responses of Q1 software operations into model data for the software model group.
 * map(Object) picks a handler by operation type. A software-info refresh becomes a list holding
 * one SwPackageImpl that carries the banks of every reported unit. A transfer-info read becomes a
 * list of SwTransferInfo objects, and a TFTP send becomes a one-element list holding its response.
 * The mapping methods that take model objects return null, and the remaining interface methods do
 * nothing.
 */
package com.nokia.em.elm.model.sw.fxfa;

import com.nokia.em.elm.comm.q1.sw.GetSwInfoOperation;
import com.nokia.em.elm.comm.q1.sw.Q1SwTransferInfo;
import com.nokia.em.elm.comm.q1.sw.Q1SwUnitInfo;
import com.nokia.em.elm.comm.q1.sw.ReadSwDlInfoOperation;
import com.nokia.em.elm.comm.q1.tftp.SendTftpPacketOperation;
import com.nokia.em.elm.model.sw.SwBankInfo;
import com.nokia.em.elm.model.sw.SwBankInfoImpl;
import com.nokia.em.elm.model.sw.SwModelGroupImpl;
import com.nokia.em.elm.model.sw.SwPackageImpl;
import com.nokia.em.poseidon.frameworks.error.PException;
import com.nokia.em.poseidon.trs.model.ModelDataMapper;
import com.nokia.em.poseidon.trs.model.ModelDataValidator;
import com.nokia.em.poseidon.trs.model.ModelGroupImpl;
import com.nokia.em.poseidon.trs.model.ModelObjectImpl;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

/**
 * Q1-specific mapper for SW data/objects.
 * 
 * 
 */
public class SWMapper_FxFA_10 implements ModelDataMapper {

    /**
     * Passed to createSwPackage for each refreshed unit; stays null until setModelGroup receives a
     * SwModelGroupImpl.
     */
    private SwModelGroupImpl modelGroup;

    public void setModelGroup(ModelGroupImpl modelGroupImpl) {
        // A group of any other type is ignored and the field keeps its earlier value.
        if (modelGroupImpl instanceof SwModelGroupImpl) {
            this.modelGroup = (SwModelGroupImpl) modelGroupImpl;
        }
    }

    /**
     * Creates a set of suitable software packages from operation's given
     * response.
     * 
     */
    public Collection map(Object object) {
        List response = null;
        if (object instanceof GetSwInfoOperation) {
            response = handleRefreshResponse(((GetSwInfoOperation) object)
                .getResponse());
        }
        else if (object instanceof ReadSwDlInfoOperation) {
            response = handleSwDlInfo(((ReadSwDlInfoOperation) object)
                .getResponse());
        }
        else if (object instanceof SendTftpPacketOperation) {
            SendTftpPacketOperation op = (SendTftpPacketOperation) object;
            response = new ArrayList(); // ALWAYS single element
            response.add(op.getResponse());
        }
        // Null for any object that is none of the three operation types.
        return response;
    }

    private List handleSwDlInfo(Object response) {
        List data = new ArrayList();
        if (response instanceof List) {
            // Unchecked cast; an element that is not a Q1SwTransferInfo throws ClassCastException
            // during the loop.
            for (Q1SwTransferInfo info : (List<Q1SwTransferInfo>)response) {
                data.add(info.getTransferInfo());
            }
        }
        // Empty when the response is not a List.
        return data;
    }

    /**
     * Creates a model package for a given set of data objects
     * 
     */
    private List handleRefreshResponse(Object response) {
        List list = new ArrayList();
        if (response instanceof List) {
            for (Q1SwUnitInfo info : (List<Q1SwUnitInfo>)response) {
                // Each unit info builds its own package, which is merged below.
                SwPackageImpl swImpl = info.createSwPackage(modelGroup);
                list.add(swImpl);
            }
        }

        /*
         * Merge all returned packages into the first one.
         */
        if (!list.isEmpty()) {
            // The first package becomes the merged result. For example, infos A, B and C give one
            // package A that also holds the banks of B and C.
            SwPackageImpl modelPackage = (SwPackageImpl) list.remove(0);

            /*
             * Remove the rest of SW packages and add their banks to the
             * first package.
             */
            Iterator i = list.iterator();
            while (i.hasNext()) {
                SwPackageImpl pkg = (SwPackageImpl) i.next();
                // Removing each merged package leaves the list empty, so the final add makes the
                // merged package its only element.
                i.remove();
                Iterator bankIterator = pkg.getBanks().iterator();
                while (bankIterator.hasNext()) {
                    SwBankInfo bankInfo = (SwBankInfo) bankIterator.next();
                    modelPackage.addBank((SwBankInfoImpl) bankInfo);
                }
            }
            list.add(modelPackage);
        }
        // Empty when the response is not a List or holds no unit infos.
        return list;
    }

    public Collection map(ModelObjectImpl object) throws PException {
        // These mapper methods return null rather than an empty collection.
        return null;
    }

    public Collection map(ModelObjectImpl object1, ModelObjectImpl object2) {
        return null;
    }

    public void createOfflineModel() {
    }

    public ModelDataValidator getDataValidator() {
        return null;
    }

    public Object createObjectId(ModelObjectImpl object) {
        return null;
    }

    public void setDefaultValues(ModelObjectImpl object) {
    }
}
