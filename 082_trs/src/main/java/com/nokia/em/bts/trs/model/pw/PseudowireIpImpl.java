package com.nokia.em.bts.trs.model.pw;

import com.nokia.em.bts.trs.model.ModelGroupImpl;

/**
 * Special pseudowire implementation which is using IP encapsulation.
 */
public class PseudowireIpImpl extends PseudowireImpl implements PseudowireIp {
    
    /** Default constructor. */
    public PseudowireIpImpl() {
        // Adds nothing to PseudowireImpl. The type only marks IP encapsulation.
        super();
    }

    
    /**
     * Constructor for a pseudowire.
     *
     * @param objectId unique object identifier.
     * @param modelGroupImpl model group associated with this object.
     */
    public PseudowireIpImpl(Object objectId, ModelGroupImpl modelGroupImpl) {
        super(objectId,modelGroupImpl);
    }
}
