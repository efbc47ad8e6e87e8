/*
 * Binds the CMP server and certificate repository address types to the certificate manager in the
 * security model group. getModelObject returns that one manager for both types, and extractAddress
 * then chooses which of its two server addresses to read. localize gives each type its own label
 * for the single-address case. Every other type or case is delegated to ModelBinder.
 */
package com.nokia.em.bts.trs.util.ipaddressvalidator.binders;

import com.nokia.em.bts.trs.model.ModelRoot;
import com.nokia.em.bts.trs.model.security.CertificateManager;
import com.nokia.em.bts.trs.model.security.SecurityModelGroup;
import com.nokia.em.bts.trs.util.IpAddress;
import com.nokia.em.bts.trs.util.ipaddressvalidator.AddressType;
import com.nokia.em.bts.trs.util.ipaddressvalidator.ModelBinder;

/**
 *  Model binder to retrieve certificate security model objects.
 */
public final class CertificateBinder extends ModelBinder {
    /**
     * Creates a new instance, ready to process certificate objects.
     */
    public CertificateBinder() {
        // The IP address stencils set here wrap the two labels produced in localize.
        setDefaultAddressStencils(theIpAddressStencil, theIpAddressesStencil);
    }

    @Override
    public IpAddress extractAddress(final AddressType pAddressType, final Object pContext) {
        IpAddress zRetVal;

        zRetVal = null;

        // Precondition: for these two types the context must be a CertificateManager, as
        // getModelObject supplies. The casts have no type check, so any other context throws
        // ClassCastException.
        switch (pAddressType) {
            case CMP_SERVER:
                zRetVal = ((CertificateManager) pContext).getCmpServerAddress();
                break;

            case CERT_REPOSITORY:
                zRetVal = ((CertificateManager) pContext).getCertRepServerAddress();
                break;

            default:
                zRetVal = super.extractAddress(pAddressType, pContext);
                break;
            }

        return zRetVal;
    }

    /**
     * Gathers model objects by type.
     * @param pAddressType The address type for which model objects must be retrieved.
     * @param pRoot The model root wherein the model object will be searched.
     * @param pInfoIndex The index of model object if multiple instances of this type exist. 
     * @return The model object.
     */
    @Override
    public Object getModelObject(final AddressType pAddressType,
                                 final ModelRoot pRoot,
                                 final int pInfoIndex) {
        CertificateManager zCertificateManager;
        SecurityModelGroup zSecurityModelGroup;

        // pInfoIndex is ignored for these types because there is only one certificate manager.
        // Every index yields the same object.
        switch (pAddressType) {
            case CMP_SERVER:
            case CERT_REPOSITORY:
                zSecurityModelGroup = pRoot.getModelGroup(SecurityModelGroup.class);
                zCertificateManager = zSecurityModelGroup.getCertificateManager();
                return zCertificateManager;

            default:
                break;
        }

        return super.getModelObject(pAddressType, pRoot, pInfoIndex);
    }

    @Override
    public String localize(final AddressType pAddressType,
                           final Object pContext,
                           final LocalizationType pType,
                           final ModelRoot pRoot) {
        String zRetVal;

        zRetVal = null;

        // Labels are produced only for a CertificateManager context. Anything else falls through
        // to the superclass via the null check below.
        if (pContext instanceof CertificateManager) {
                switch (pType) {
                    // Only ADDRESS has its own labels. ADDRESSES and the other localization types
                    // stay null and are answered by the superclass.
                    case ADDRESS:
                        if (pAddressType == AddressType.CMP_SERVER) {
                            zRetVal = getDefaultStencil(pType).apply("CMP server");
                        }
                        else {
                            if (pAddressType == AddressType.CERT_REPOSITORY) {
                                zRetVal = getDefaultStencil(pType).apply("Certificate repository");
                            }
                        }
                        break;

                    default:
                        break;
                }
        }

        // A null result means this binder had no label for this combination, so the superclass
        // provides it.
        if (zRetVal == null) {
            zRetVal = super.localize(pAddressType, pContext, pType, pRoot);
        }

        return zRetVal;
    }
}
