/*
 * Holds the list of PPP links of one endpoint plus an in-use flag, and supplies the model-object
 * plumbing for it: comparison, copying, value transfer and child listing. Public setters call
 * checkIsModifiable before delegating to their Impl counterparts, which write the fields directly.
 * New links are built by the model group's data mapper, and only for PDH interfaces. Shallow
 * copies hold the same link objects in a fresh list, while deep copies deep-copy each link. After
 * destroyImpl the list is null, which getChildren and toString tolerate.
 */
package com.nokia.em.bts.trs.model.ppp;

import com.nokia.em.bts.trs.model.ModelGroupImpl;
import com.nokia.em.bts.trs.model.ModelObject;
import com.nokia.em.bts.trs.model.ModelObjectImpl;
import com.nokia.em.bts.trs.model.hw.Interface;
import com.nokia.em.bts.trs.model.hw.PdhInterface;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public abstract class PppEndpointImpl extends ModelObjectImpl implements PppEndpoint {

    /**
     * Starts empty with capacity zero; becomes null only after destroyImpl.
     */
    protected List<PppLink> myPppLinks = new ArrayList<PppLink>(0);
    protected boolean myIsInUse = false;

    public PppEndpointImpl() {
    }

    public PppEndpointImpl(Object objectId, ModelGroupImpl modelGroup) {
        super(objectId, modelGroup);
        this.myModelGroup = modelGroup;
    }

    @Override
    public void destroyImpl() {
        super.destroyImpl();
        myPppLinks.clear();
        myPppLinks = null;
    }

    @Override
    public PppLink createPppLink(final Interface i, PppLinkDescriptor descriptor) {
        return createPppLinkImpl(i, descriptor);
    }

    @Override
    public void setPppLinks(List<PppLink> links) {
        checkIsModifiable();
        setPppLinksImpl(links);
    }

    /**
     * Returns the internal list itself, so changes made through it change this endpoint.
     */
    @Override
    public List<PppLink> getPppLinks() {
        return myPppLinks;
    }

    @Override
    public void setIsInUse(boolean is) {
        checkIsModifiable();
        setIsInUseImpl(is);
    }

    @Override
    public boolean isInUse() {
        return myIsInUse;
    }

    /**
     * Removes any equal link first so the list holds it once; re-adding moves it to the end, e.g.
     * [a, b] plus a gives [b, a].
     */
    public void addPppLinkImpl(PppLink l) {
        myPppLinks.remove(l);
        myPppLinks.add(l);
    }

    public void removePppLinkImpl(PppLink l) {
        myPppLinks.remove(l);
    }

    public void setIsInUseImpl(boolean is) {
        myIsInUse = is;
    }

    /**
     * Stores the given list itself, not a copy, so the caller's later changes to it show here.
     */
    public void setPppLinksImpl(List<PppLink> links) {
        myPppLinks = links;
    }

    /**
     * Returns null for any interface that is not a PdhInterface; otherwise the model group's data
     * mapper, which must be a PppModelDataMapper for the cast, builds the link with this endpoint
     * as owner.
     */
    public PppLink createPppLinkImpl(final Interface i, PppLinkDescriptor descriptor) {
        if (i instanceof PdhInterface) {
            return ((PppModelDataMapper) myModelGroup.getDataMapper()).createPppLinkOverPdh(this, i, descriptor);
        } else {
            return null;
        }
    }

    @Override
    public Collection<ModelObject> getChildren() {
        List<ModelObject> childMO = new ArrayList<ModelObject>();

        if (myPppLinks != null) {
            childMO.addAll(myPppLinks);
        }

        return childMO;
    }

    @Override
    public boolean isModified(ModelObject compMO) {
        if (compMO == null) {
            return false;
        }

        if (compMO instanceof PppEndpoint) {
            PppEndpointImpl s = (PppEndpointImpl) compMO;
            return isModified(s);
        } else {
            throw new IllegalArgumentException("PppEndpoint can't be checked for modifications against " + compMO.getClass().getName());
        }
    }

    @Override
    public boolean compare(ModelObject compMO) {
        if (compMO == null) {
            return false;
        }

        if (compMO instanceof PppEndpoint) {
            PppEndpointImpl s = (PppEndpointImpl) compMO;
            // Overload resolution picks the private compare(PppEndpointImpl) here, so this call
            // does not recurse.
            return compare(s);
        } else {
            throw new IllegalArgumentException("PppEndpoint can't be compared with " + compMO.getClass().getName());
        }
    }

    @Override
    public ModelObject getCopy() {
        final PppEndpointImpl s = (PppEndpointImpl) super.getCopy();
        s.setIsInUse(myIsInUse);
        // Shallow copy: a fresh list holding the same link objects.
        s.setPppLinksImpl(new ArrayList<PppLink>(myPppLinks));
        return s;
    }

    @Override
    public List<PppLink> getChildCopy() {
        // Each link is deep-copied, so the copy's links are distinct objects.
        final List<PppLink> cList = new ArrayList<PppLink>(myPppLinks.size());
        for (final PppLink l : myPppLinks) {
            cList.add((PppLink) l.getDeepCopy());
        }
        return cList;
    }

    @Override
    public ModelObject getDeepCopy() {
        final PppEndpointImpl s = (PppEndpointImpl) super.getDeepCopy();
        s.setPppLinksImpl(getChildCopy());
        return s;
    }

    @Override
    public void setValuesFrom(ModelObjectImpl mo) {
        if (mo instanceof PppEndpointImpl) {
            PppEndpointImpl s = (PppEndpointImpl) mo;
            setValuesFrom(s);
        } else {
            throw new IllegalArgumentException("PppEndpoint can't set the values of the " + mo.getClass().getName());
        }
    }

    @Override
    public Object getParent() {
        return getModelGroup();
    }

    @Override
    public String toString() {
        final StringBuilder sBuilder = new StringBuilder();
        sBuilder.append("Is In Use: ");
        sBuilder.append(myIsInUse);
        sBuilder.append('\n');
        sBuilder.append("Number of PPP links: ");
        if(myPppLinks != null)
            sBuilder.append(myPppLinks.size());
        sBuilder.append('\n');
        sBuilder.append(super.toString());
        return sBuilder.toString();
    }

    private boolean compare(PppEndpointImpl s) {
        // List.equals is order-sensitive and uses each link's equals, not its compare.
        return s.getPppLinks().equals(myPppLinks) && s.isInUse() == myIsInUse;
    }

    private boolean isModified(PppEndpointImpl s) {
        return !s.getPppLinks().equals(myPppLinks)
                || s.isInUse() != myIsInUse;
    }

    private void setValuesFrom(PppEndpointImpl s) {
        super.setValuesFrom(s);
        myIsInUse = s.isInUse();
        // Takes a new list holding the source's links, so the endpoints do not share one list.
        setPppLinksImpl(new ArrayList<PppLink>(s.getPppLinks()));
    }
}
