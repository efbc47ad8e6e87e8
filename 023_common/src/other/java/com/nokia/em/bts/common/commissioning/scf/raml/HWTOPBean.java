/*
 * Holds the hardware-topology children of type CABLINK and LOGLINK and provides lookups,
 * get-or-create and bulk deletion for them. Children read from the model are wrapped as typed
 * beans in createChildManagedObject, which is what allows the list getters to cast getChilds
 * results to CABLINKBean or LOGLINKBean lists. LOGLINK creation and deletion are paired with
 * LOGLINKTools, which hands out new numeric instance ids, records PASSDEV instance ids per link
 * and releases ids when links are removed, so link ids must parse as integers. Endpoint lookups
 * compare distinguished-name strings, and a null DN on either side never matches.
 */
package com.nokia.em.bts.common.commissioning.scf.raml;

import com.nokia.em.poseidon.frameworks.raml.RAMLManagedObject;
import com.nokia.em.poseidon.frameworks.raml.metadata.RAMLChildManagedObject;
import com.nokia.em.poseidon.util.TextUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.function.Consumer;
import java.util.function.Predicate;
import java.util.stream.Collectors;

public class HWTOPBean extends ManagedObjectBean {

    public static final String HWTOP_CLASS_NAME = "HWTOP";

    public HWTOPBean(RAMLManagedObject managedObject, String id) {
        super(managedObject, id);
    }

    public HWTOPBean(HWTOPBean parentBean, ManagedObjectBean parent) {
        this(parentBean, parent, false);
    }

    public HWTOPBean(HWTOPBean parentBean, ManagedObjectBean parent, boolean onlySubTree) {
        super(parentBean, parent, onlySubTree);
    }

    @Override
    public ManagedObjectBean createChildManagedObject(RAMLManagedObject mo) {
        // CABLINK and LOGLINK children get their typed bean, with an id built from the
        // distinguished name and class, and the parent link is set here before returning; every
        // other class falls through to the generic handling.
        if ("CABLINK".equals(mo.getMOClass())) {
            CABLINKBean cablinkBean = new CABLINKBean(mo, ManagedObjectBean.createId(mo.getDistName(), mo.getMOClass()));
            cablinkBean.setParent(this);
            return cablinkBean;
        }
        if ("LOGLINK".equals(mo.getMOClass())) {
            LOGLINKBean loglinkBean = new LOGLINKBean(mo, ManagedObjectBean.createId(mo.getDistName(), mo.getMOClass()));
            loglinkBean.setParent(this);
            return loglinkBean;
        }
        return super.createChildManagedObject(mo);
    }

    @Override
    protected boolean isCreatable(RAMLChildManagedObject childManagedObjectRef) {
        // Both link classes are reported as not creatable, while all other child classes keep the
        // superclass rule.
        if ("CABLINK".equals(childManagedObjectRef.getClassName())) {
            return false;
        }
        if ("LOGLINK".equals(childManagedObjectRef.getClassName())) {
            return false;
        }
        return super.isCreatable(childManagedObjectRef);
    }

    public void clearCABLINKs() {
        getCABLINKBeans().forEach(cablink -> deleteChildManagedObject(cablink));
    }

    public List<CABLINKBean> getBBMODCablinkBySModDN(String smodDN) {
        // The raw cast holds only because createChildManagedObject wraps every CABLINK child as a
        // CABLINKBean.
        List<CABLINKBean> cabinkBeans = (List) getChilds("CABLINK");
        // Keeps links whose first endpoint label is QSFP and whose first endpoint DN equals
        // smodDN; smodDN must be non-null, because equals is called on it.
        cabinkBeans = cabinkBeans.stream().filter(
            cabinkBean -> ("QSFP".equals(cabinkBean.getFirstEndpointLabel())
                    && smodDN.equals(cabinkBean.getFirstEndpointDN()))).collect(Collectors.toList());
        return cabinkBeans;
    }

    public CABLINKBean getBBMODCablinkByPort(String smodDN, int smodPort) {
        List<CABLINKBean> cabinkBeans = (List) getChilds("CABLINK");
        // Adds a port match: the first endpoint port id is parsed with Integer.valueOf, so a null
        // or non-numeric port id throws NumberFormatException instead of being skipped.
        cabinkBeans = cabinkBeans.stream().filter(
            cabinkBean -> ("QSFP".equals(cabinkBean.getFirstEndpointLabel())
                    && smodPort == Integer.valueOf(cabinkBean.getFirstEndpointPortId())
                    && smodDN.equals(cabinkBean.getFirstEndpointDN())))
            .collect(Collectors.toList());
        // Zero matches and more than one match both give null; a link is returned only when
        // exactly one matches.
        if (cabinkBeans.size() != 1)
            return null;
        return cabinkBeans.get(0);
    }

    public List<CABLINKBean> getCABLINKBeans() {
        return (List) getChilds("CABLINK");
    }

    public CABLINKBean getCABLINKBean(String id) {
        return (CABLINKBean) getChildManagedObject("CABLINK", id);
    }

    public List<CABLINKBean> getCABLINKBeanByFirstEndPointDN(String endpointDN) {
        List<CABLINKBean> cabinkBeans = (List) getChilds("CABLINK");
        return cabinkBeans.stream().filter(cabinkBean -> isEquals(endpointDN, cabinkBean.getFirstEndpointDN()))
            .collect(Collectors.toList());
    }

    public List<CABLINKBean> getSharedCABLINKBeans() {
        List<CABLINKBean> cabinkBeans = (List) getChilds("CABLINK");
        return cabinkBeans.stream().filter(
            cabinkBean -> cabinkBean.getFirstEndpointDN() != null && cabinkBean.getFirstEndpointDN().contains("SMOD_EXT"))
            .collect(Collectors.toList());
    }

    public void clearSharedCABLINKBeans() {
        // The shared list is collected into a new list first, so the deletions do not run while
        // that stream is still being read.
        getSharedCABLINKBeans().stream().forEach(this::deleteChildManagedObject);
    }

    public CABLINKBean getCABLINKBeanById(String id) {
        List<CABLINKBean> cabinkBeans = (List) getChilds("CABLINK");
        return cabinkBeans.stream().filter(cabinkBean -> {
            // Matches on the bean id and gives null when nothing matches; id must be non-null.
            return id.equals(cabinkBean.getId());
        }).findAny().orElse(null);
    }

    public List<CABLINKBean> getCABLINKBeanBySecondEndPointDN(String endpointDN) {
        List<CABLINKBean> cabinkBeans = (List) getChilds("CABLINK");
        return cabinkBeans.stream().filter(cabinkBean -> isEquals(endpointDN, cabinkBean.getSecondEndpointDN()))
            .collect(Collectors.toList());
    }

    private boolean isEquals(String temp1, String temp2) {
        // Two nulls do not count as equal: a null on either side is a mismatch, so links with an
        // unset endpoint are never returned by the DN lookups.
        if (temp1 == null || temp2 == null)
            return false;
        return (temp1 == null && temp2 == null) || temp1.equals(temp2);
    }

    public CABLINKBean createCABLINKBean(String id) {
        // Get-or-create: an existing CABLINK with this id is returned unchanged, so repeated calls
        // with the same id yield the same child.
        CABLINKBean cablinkBean = this.getCABLINKBean(id);
        if (cablinkBean == null) {
            cablinkBean = (CABLINKBean)createChildManagedObjectBean("CABLINK", id);
        }
        return cablinkBean;
    }

    public List<LOGLINKBean> getLOGLINKBeans() {
        return (List) getChilds("LOGLINK");
    }

    public LOGLINKBean getLOGLINKBean(String id) {
        return (LOGLINKBean) getChildManagedObject("LOGLINK", id);
    }

    public Optional<LOGLINKBean> getLOGLINKBean(String endpointDN, Predicate<LOGLINKBean> endpointfilter) {
        List<LOGLINKBean> loglinkBeans = getLOGLINKBeansByEndpointDN(endpointDN);
        // Searches only links that touch endpointDN at either end and returns the first one that
        // passes the filter, or an empty Optional.
        return loglinkBeans.stream().filter(endpointfilter).findFirst();
    }

    public LOGLINKBean getLOGLINKBean(String firstEndPointDN, String secondEndPointDN) {
        // Gives the first LOGLINK whose endpoints match the pair, as judged by isEndpointDNEquals,
        // or null.
        return getLOGLINKBeans().stream()
            .filter(loglinkBean -> loglinkBean.isEndpointDNEquals(firstEndPointDN, secondEndPointDN)).findFirst()
            .orElse(null);
    }

    public List<LOGLINKBean> getLOGLINKBeans(String endpointDN, Predicate<LOGLINKBean> filter) {
        List<LOGLINKBean> loglinkBeans = getLOGLINKBeansByEndpointDN(endpointDN);
        return loglinkBeans.stream().filter(filter).collect(Collectors.toList());
    }

    public LOGLINKBean createLOGLINKBean() {
        // The new id comes from createNewBeanId over the current LOGLINK children; the
        // get-or-create overload below then builds the link.
        return createLOGLINKBean(createNewBeanId(getLOGLINKBeans()));
    }

    public LOGLINKBean createLOGLINKBean(String id) {
        LOGLINKBean loglinkBean = this.getLOGLINKBean(id);
        if (loglinkBean == null) {
            loglinkBean = (LOGLINKBean)createChildManagedObjectBean("LOGLINK", id);
        }
        return loglinkBean;
    }

    public List<LOGLINKBean> getLOGLINKBeansByEndpointDN(String endpointDN) {
        return getLOGLINKBeans().stream()
            .filter(
                loglink -> (isEquals(endpointDN, loglink.getFirstEndpointDN())
                        || isEquals(endpointDN, loglink.getSecondEndpointDN())))
            .collect(Collectors.toList());
    }

    public List<LOGLINKBean> createLOGLINKBeans(List<LOGLINKBean> loglinkBeans, String firstEndpointDN,
            List<String> endpointDNList, Consumer<LOGLINKBean> loglinkBeanConsumer) {
        List<LOGLINKBean> loglinkBeanList = new ArrayList<>();
        // Produces one link per entry in endpointDNList, in list order, each pairing
        // firstEndpointDN with that entry; when loglinkBeans is given, a matching bean from it is
        // passed on as the reference for id and endpoint order.
        endpointDNList.forEach(endpointDN -> {
            LOGLINKBean loglinkBean = null;
            if (loglinkBeans != null) {
                loglinkBean = loglinkBeans.stream()
                    .filter(temp -> temp.isEndpointDNEquals(firstEndpointDN, endpointDN)).findAny().orElse(null);
            }
            loglinkBeanList.add(createLOGLINKBean(loglinkBean, firstEndpointDN, endpointDN, loglinkBeanConsumer));
        });

        return loglinkBeanList;

    }

    public LOGLINKBean createLOGLINKBean(LOGLINKBean loglinkBeanRef, String firstEndpointDN, String secondEndpointDN,
            Consumer<LOGLINKBean> loglinkBeanConsumer) {
        // An existing link between the two endpoints is reused as is; a new child is made only
        // when none exists.
        LOGLINKBean loglinkBean = getLOGLINKBean(firstEndpointDN, secondEndpointDN);
        if (loglinkBean == null) {
            String onceEndpointDN = firstEndpointDN;
            String anotherEndpointDN = secondEndpointDN;
            String id;
            // A fresh id is needed when there is no reference or when its id is already taken by a
            // child; LOGLINKTools is asked repeatedly until it yields an id that is not in use.
            if (loglinkBeanRef == null || getLOGLINKBean(loglinkBeanRef.getId()) != null) {
                // 分配新的LOGLINKid
                do {
                    id = String.valueOf(LOGLINKTools.getNewInstanceIdForLOGLINK());
                } while (getLOGLINKBean(id) != null);
            } else {
                // When the reference's id is reused and the reference matches the requested pair,
                // its own first/second order is copied, so the recreated link keeps that
                // orientation.
                if (loglinkBeanRef.isEndpointDNEquals(onceEndpointDN, anotherEndpointDN)) {
                    onceEndpointDN = loglinkBeanRef.getFirstEndpointDN();
                    anotherEndpointDN = loglinkBeanRef.getSecondEndpointDN();
                }
                id = loglinkBeanRef.getId();
            }
            loglinkBean = createLOGLINKBean(id);
            loglinkBean.setFirstEndpointDN(onceEndpointDN);
            loglinkBean.setSecondEndpointDN(anotherEndpointDN);

            // For a PASSDEV endpoint, the instance number after the last hyphen is recorded
            // against the link id; for example, a DN ending in PASSDEV-3 with link id 12 registers
            // 3 for 12. If both ends contain PASSDEV the first is used, and both numbers must
            // parse as integers.
            if (onceEndpointDN.contains("PASSDEV") || anotherEndpointDN.contains("PASSDEV")) {
                String temp = onceEndpointDN.contains("PASSDEV") ? onceEndpointDN : anotherEndpointDN;
                int insId = Integer.parseInt(temp.substring(temp.lastIndexOf('-') + 1));
                LOGLINKTools.addPASSDEVInstanceID(Integer.parseInt(id), insId);
            }
        }

        // The consumer runs for reused links as well as newly made ones, so callers can apply
        // settings in either case.
        loglinkBeanConsumer.accept(loglinkBean);

        return loglinkBean;
    }

    public void clearLOGLINKBeansForBeans(List<ManagedObjectBean> beans) {
        List<LOGLINKBean> loglinkBeans = new ArrayList<>();
        // Collects the links that touch each bean's generated dist name, deletes them as children,
        // then releases their numeric ids in LOGLINKTools; each id must parse as an integer.
        beans.forEach(temp -> loglinkBeans.addAll(getLOGLINKBeansByEndpointDN(temp.generateDistName())));
        loglinkBeans.forEach(this::deleteChildManagedObject);
        loglinkBeans.stream().mapToInt(temp -> Integer.valueOf(temp.getId()))
            .forEach(LOGLINKTools::removeInstanceIdForLOGLINKid);
    }

    public List<LOGLINKBean> getLOGLINKBeansByClass(String className) {
        return getLOGLINKBeans().stream()
            .filter(loglink -> className.equals(getDistNameClass(loglink.getFirstEndpointDN()))
                    || className.equals(getDistNameClass(loglink.getSecondEndpointDN())))
            .collect(Collectors.toList());
    }

    private String getDistNameClass(String distName) {
        // A null, blank or hyphen-free name gives an empty string instead of a class part.
        if (TextUtils.isNullOrBlank(distName) || distName.indexOf('-') == -1) {
            return "";
        }
        // Takes the text between the last slash and the last hyphen; for example,
        // A-1/B-2/PASSDEV-3 gives PASSDEV.
        return distName.substring(distName.lastIndexOf('/') + 1, distName.lastIndexOf('-'));
    }

    public void clearLOGLINKBeansForClasse(String className) {
        // Passing null as the second class skips the intersection step, so every link touching
        // className is removed.
        this.clearLOGLINKBeansForClasses(className, null);
    }

    public void clearLOGLINKBeansForClasses(String onceClassName, String anotherClassName) {
        List<LOGLINKBean> loglinkBeans = getLOGLINKBeansByClass(onceClassName);
        if (null != anotherClassName) {
            // With two classes, only links present in both lists survive, that is, links touching
            // both classes; retainAll relies on the beans' equals.
            loglinkBeans.retainAll(getLOGLINKBeansByClass(anotherClassName));
        }
        loglinkBeans.forEach(this::deleteChildManagedObject);
        // Links are deleted from the tree first and their ids released in LOGLINKTools second, the
        // same order as in clearLOGLINKBeansForBeans.
        loglinkBeans.stream().mapToInt(temp -> Integer.valueOf(temp.getId()))
            .forEach(LOGLINKTools::removeInstanceIdForLOGLINKid);
    }
}
