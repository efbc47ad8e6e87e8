/*
 * Wraps a subrack as a hardware-model object that records its product type and looks up its
 * product code. Both constructors search the BTS properties' SUBR hardware resources for the first
 * one whose unit name equals the product type. If none matches, the product code stays null. The
 * block, unblock, init and destroy overrides have empty bodies, and getInstanceName returns null.
 */
package com.nokia.em.bts.common.hwmodel.scfupdate;

import com.nokia.em.bts.common.btsproperties.HWResource;
import com.nokia.em.bts.common.commissioning.core.BPFHelper;
import com.nokia.em.bts.common.hwmodel.ObjectModel;
import com.nokia.em.bts.coreasset.configuration.BTSConfigObject;
import com.nokia.em.bts.coreasset.configuration.ChangeStateListener;
import com.nokia.em.bts.coreasset.configuration.Subrack;

import java.util.List;
import java.util.Optional;

public class SubrackModel extends ObjectModel {

    private String myProductType;
    private String myProductCode;

    /**
     * Uses the subrack's product type both as the name passed to the parent and as the lookup key
     * for the product code.
     */
    public SubrackModel(final Subrack subrack) {
        super(subrack.getProductType(), subrack);
        myProductType = subrack.getProductType();
        final List<HWResource> subracks = BPFHelper.getBTSProperties().getHWResources("SUBR");
        Optional<HWResource> resource = subracks.stream().filter(subr -> subr.getUnitName().equals(myProductType))
                .findFirst();
        // With no matching SUBR resource, getProductCode returns null.
        if (resource.isPresent()) {
            myProductCode = resource.get().getProductCode();
        }
    }

    /**
     * Does the same lookup as the other constructor but also passes the given timestamp to the
     * parent.
     */
    public SubrackModel(final Subrack subrack, long myTimeStamp) {
        super(subrack.getProductType(), myTimeStamp, subrack);
        myProductType = subrack.getProductType();
        final List<HWResource> subracks = BPFHelper.getBTSProperties().getHWResources("SUBR");
        Optional<HWResource> resource = subracks.stream().filter(subr -> subr.getUnitName().equals(myProductType))
                .findFirst();
        if (resource.isPresent()) {
            myProductCode = resource.get().getProductCode();
        }
    }

    public String getProductType() {
        return myProductType;
    }

    public String getProductCode() {
        return myProductCode;
    }

    @Override
    public String getType() {
        // Returns the same fixed type string that the constructors use to select hardware
        // resources.
        return "SUBR";
    }

    /**
     * All four block and unblock overloads are empty, so the listener passed in is not called
     * here.
     */
    @Override
    public void block(final ChangeStateListener cls) {
    }

    @Override
    public void unblock(final ChangeStateListener cls) {
    }

    @Override
    public void unblock(final ChangeStateListener cls, final int priority) {
    }

    @Override
    public void block(final ChangeStateListener cls, final int priority) {
    }

    @Override
    public String getInstanceName() {
        return null;
    }

    @Override
    protected void init(final BTSConfigObject btsConfigObject) {
    }

    @Override
    public void destroy() {
    }
}
