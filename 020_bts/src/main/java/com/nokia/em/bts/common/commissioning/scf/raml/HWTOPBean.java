/*
 * Models a hardware topology node whose children are CABLINK and LOGLINK link beans, and offers
 * lookups, creation and bulk removal for them. Every lookup re-reads the current child list
 * through getChilds and filters it with streams, so results always reflect the latest state.
 * LOGLINK creation goes through createLOGLINKBean(temp, first, second, linkMode), which reuses an
 * existing link, a template's id or a fresh id from LOGLINKTools. LOGLINK removal deletes the
 * children and then releases their numeric ids in LOGLINKTools, so ids kept there stay in step
 * with the children.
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

    public static final String HWTOP_ID = "hwTopId";

    public HWTOPBean(RAMLManagedObject mo, String id) {
        super(mo, id);
    }

    public HWTOPBean(HWTOPBean source, ManagedObjectBean parent) {
        this(source, parent, false);
    }

    public HWTOPBean(HWTOPBean source, ManagedObjectBean parent, boolean isSetParamValueToDefault) {
        super(source, parent, isSetParamValueToDefault);
    }

    /**
     * Builds typed beans for CABLINK and LOGLINK children, giving each an id from
     * createId(distName, class) and linking it to this node as parent; any other class falls back
     * to the base implementation.
     */
    @Override
    public ManagedObjectBean createChildManagedObject(RAMLManagedObject mo) {
        if ("CABLINK".equals(mo.getMOClass())) {
            CABLINKBean cablinkBean = new CABLINKBean(mo, ManagedObjectBean.createId(mo.getDistName(), mo.getMOClass()));
            cablinkBean.setParent(this);
            return cablinkBean;
        } else if ("LOGLINK".equals(mo.getMOClass())) {
            LOGLINKBean loglinkBean =
                    new LOGLINKBean(mo, ManagedObjectBean.createId(mo.getDistName(), mo.getMOClass()));
            loglinkBean.setParent(this);
            return loglinkBean;
        }

        return super.createChildManagedObject(mo);
    }

    /**
     * Reports CABLINK and LOGLINK children as not creatable; every other child class is decided by
     * the base class.
     */
    @Override
    protected boolean isCreatable(RAMLChildManagedObject cmo) {
        if ("CABLINK".equals(cmo.getClassName())) {
            return false;
        } else if ("LOGLINK".equals(cmo.getClassName())) {
            return false;
        }

        return super.isCreatable(cmo);
    }

    /**
     * Deletes every CABLINK child, whatever its endpoints.
     */
    public void clearCABLINKs() {
        getCABLINKBeans().forEach(cablink -> deleteChildManagedObject(cablink));
    }

    /**
     * Keeps CABLINKs whose first endpoint label is exactly "QSFP" and whose first endpoint DN
     * equals dn; dn must be non-null because it is the receiver of equals.
     */
    public List<CABLINKBean> getBBMODCablinkBySModDN(String dn) {
        List<CABLINKBean> cabinkBeans = (List) getChilds("CABLINK");
        cabinkBeans =
                cabinkBeans
                        .stream()
                        .filter(cabinkBean -> "QSFP".equals(cabinkBean
                                .getFirstEndpointLabel())
                                && dn.equals(cabinkBean.getFirstEndpointDN())).collect(Collectors.toList());

        return cabinkBeans;
    }

    /**
     * Applies the same filter as getBBMODCablinkBySModDN and also needs the first endpoint port
     * id, parsed as an integer, to equal port. It returns null both when nothing matches and when
     * two or more links match, so only a unique hit is returned.
     */
    public CABLINKBean getBBMODCablinkByPort(String dn, int port) {
        List<CABLINKBean> cabinkBeans = (List) getChilds("CABLINK");
        cabinkBeans =
                cabinkBeans
                        .stream()
                        .filter(cabinkBean -> "QSFP".equals(cabinkBean
                                .getFirstEndpointLabel())
                                && port == Integer.valueOf(cabinkBean.getFirstEndpointPortId())
                                && dn.equals(cabinkBean.getFirstEndpointDN())).collect(Collectors.toList());

        if (cabinkBeans.size() != 1) {
            return null;
        }

        return cabinkBeans.get(0);
    }

    public List<CABLINKBean> getCABLINKBeans() {
        return (List) getChilds("CABLINK");
    }

    public CABLINKBean getCABLINKBean(String id) {
        return (CABLINKBean) getChildManagedObject("CABLINK", id);
    }

    /**
     * Uses isEquals, so a null endPointDN or a link with no first endpoint DN never matches, and a
     * null argument yields an empty list.
     */
    public List<CABLINKBean> getCABLINKBeanByFirstEndPointDN(String endPointDN) {
        List<CABLINKBean> cabinkBeans = (List) getChilds("CABLINK");
        return cabinkBeans.stream()
                .filter(cabinkBean -> isEquals(endPointDN, cabinkBean.getFirstEndpointDN())).collect(Collectors.toList());
    }

    /**
     * Treats a link as shared when its first endpoint DN contains "SMOD_EXT"; links with no first
     * endpoint DN are skipped.
     */
    public List<CABLINKBean> getSharedCABLINKBeans() {
        List<CABLINKBean> cabinkBeans = (List) getChilds("CABLINK");
        return cabinkBeans.stream()
                .filter(bean -> bean.getFirstEndpointDN() != null && bean.getFirstEndpointDN().contains("SMOD_EXT"))
                .collect(Collectors.toList());
    }

    public void clearSharedCABLINKBeans() {
        getSharedCABLINKBeans().stream().forEach(this::deleteChildManagedObject);
    }

    /**
     * Scans the children for a matching id and returns null when none is found; cablinkId must be
     * non-null.
     */
    public CABLINKBean getCABLINKBeanById(String cablinkId) {
        List<CABLINKBean> cabinkBeans = (List) getChilds("CABLINK");
        return cabinkBeans.stream().filter(cabinkBean -> cablinkId.equals(cabinkBean.getId())).findAny().orElse(null);
    }

    public List<CABLINKBean> getCABLINKBeanBySecondEndPointDN(String endPointDN) {
        List<CABLINKBean> cabinkBeans = (List) getChilds("CABLINK");
        return cabinkBeans.stream()
                .filter(cabinkBean -> isEquals(endPointDN, cabinkBean.getSecondEndpointDN()))
                .collect(Collectors.toList());
    }

    /**
     * Returns false whenever either value is null, so two nulls never count as equal.
     */
    private boolean isEquals(String value1, String value2) {
        if (value1 == null || value2 == null)
            return false;
        return (value1 == null && value2 == null) || value1.equals(value2);
    }

    /**
     * Returns the existing CABLINK with this id when there is one, so calling it twice with the
     * same id gives the same bean.
     */
    public CABLINKBean createCABLINKBean(String linkId) {
        CABLINKBean cabLink = getCABLINKBean(linkId);
        if (cabLink == null) {
            cabLink = (CABLINKBean) createChildManagedObjectBean("CABLINK", linkId);
        }

        return cabLink;
    }

    public List<LOGLINKBean> getLOGLINKBeans() {
        return (List) getChilds(LOGLINKBean.LOGLINK_CLASS_NAME);
    }

    public LOGLINKBean getLOGLINKBean(String id) {
        return (LOGLINKBean) getChildManagedObject(LOGLINKBean.LOGLINK_CLASS_NAME, id);
    }

    /**
     * Despite the variable name, candidates match dn at either endpoint; the first candidate
     * passing condition is returned, or an empty Optional.
     */
    public Optional<LOGLINKBean> getLOGLINKBean(String dn, Predicate<LOGLINKBean> condition) {
        List<LOGLINKBean> sameFirstEndpointDNLoglinks = getLOGLINKBeansByEndpointDN(dn);
        return sameFirstEndpointDNLoglinks.stream().filter(condition).findFirst();
    }

    /**
     * Returns the first link for which isEndpointDNEquals accepts the pair, or null.
     */
    public LOGLINKBean getLOGLINKBean(String endpointDN1, String endpointDN2) {
        return getLOGLINKBeans().stream()
                .filter(loglink -> loglink.isEndpointDNEquals(endpointDN1, endpointDN2)).findFirst().orElse(null);
    }

    public List<LOGLINKBean> getLOGLINKBeans(String dn, Predicate<LOGLINKBean> condition) {
        List<LOGLINKBean> sameFirstEndpointDNLoglinks = getLOGLINKBeansByEndpointDN(dn);
        return sameFirstEndpointDNLoglinks.stream().filter(condition).collect(Collectors.toList());
    }

    /**
     * Takes its id from createNewBeanId applied to the current LOGLINK children.
     */
    public LOGLINKBean createLOGLINKBean() {
        return createLOGLINKBean(createNewBeanId(getLOGLINKBeans()));
    }

    /**
     * Returns the existing LOGLINK with this id when present, otherwise adds a new child with that
     * id.
     */
    public LOGLINKBean createLOGLINKBean(String id) {
        LOGLINKBean loglinkBean = getLOGLINKBean(id);
        if (loglinkBean == null) {
            loglinkBean = (LOGLINKBean) createChildManagedObjectBean(LOGLINKBean.LOGLINK_CLASS_NAME, id);
        }

        return loglinkBean;
    }

    /**
     * A link matches when endpointDN equals either its first or its second endpoint DN; a null
     * endpointDN matches nothing.
     */
    public List<LOGLINKBean> getLOGLINKBeansByEndpointDN(String endpointDN) {
        return getLOGLINKBeans().stream()
                .filter(temp -> isEquals(endpointDN, temp.getFirstEndpointDN()) || isEquals(endpointDN, temp.getSecondEndpointDN()))
                .collect(Collectors.toList());
    }

    /**
     * Yields one link per entry of prepareSecondEndpointDNList, in that order, all sharing
     * prepareFirstEndpointDN. For each pair it picks any template from loglinkBeansTempList that
     * matches the pair, or none when the list is null, and hands it to the single-link overload.
     */
    public List<LOGLINKBean> createLOGLINKBeans(List<LOGLINKBean> loglinkBeansTempList, String prepareFirstEndpointDN, List<String> prepareSecondEndpointDNList, Consumer<LOGLINKBean> linkMode) {
        List<LOGLINKBean> loglinkBeanList = new ArrayList<LOGLINKBean>();
        prepareSecondEndpointDNList.forEach(prepareSecondEndpointDN -> {
            LOGLINKBean loglinkBeanTemp = null;
            if (loglinkBeansTempList != null) {
                loglinkBeanTemp = loglinkBeansTempList.stream().filter(temp -> temp.isEndpointDNEquals(prepareFirstEndpointDN, prepareSecondEndpointDN)).findAny().orElse(null);
            }

            LOGLINKBean loglinkBean = createLOGLINKBean(loglinkBeanTemp, prepareFirstEndpointDN, prepareSecondEndpointDN, linkMode);
            loglinkBeanList.add(loglinkBean);
        });

        return loglinkBeanList;
    }

    /**
     * When a link for the pair already exists, it is kept as is and only linkMode is applied.
     * Otherwise the id comes from the template if the template's id is not yet used by a child,
     * else from LOGLINKTools. linkMode runs in both cases.
     */
    public LOGLINKBean createLOGLINKBean(LOGLINKBean loglinkBeanTemp, String prepareFirstEndpointDN, String prepareSecondEndpointDN, Consumer<LOGLINKBean> linkMode) {
        LOGLINKBean loglinkBean = getLOGLINKBean(prepareFirstEndpointDN, prepareSecondEndpointDN);
        if (loglinkBean == null) {
            String firstEndpointDN = prepareFirstEndpointDN;
            String secondEndpointDN = prepareSecondEndpointDN;
            String id;
            // A matching template supplies its own endpoint DNs, so the link keeps the template's
            // stored values rather than the prepared ones.
            if (loglinkBeanTemp != null && getLOGLINKBean(loglinkBeanTemp.getId()) == null) {
                if (loglinkBeanTemp.isEndpointDNEquals(firstEndpointDN, secondEndpointDN)) {
                    firstEndpointDN = loglinkBeanTemp.getFirstEndpointDN();
                    secondEndpointDN = loglinkBeanTemp.getSecondEndpointDN();
                }

                id = loglinkBeanTemp.getId();

            } else {
                // Get new Id
                do {
                    // Asks LOGLINKTools for ids until one is not already used by a child, so a
                    // clash never overwrites an existing link.
                    id = String.valueOf(LOGLINKTools.getNewInstanceIdForLOGLINK());
                } while (getLOGLINKBean(id) != null);
            }


            loglinkBean = createLOGLINKBean(id);
            loglinkBean.setFirstEndpointDN(firstEndpointDN);
            loglinkBean.setSecondEndpointDN(secondEndpointDN);

            // A PASSDEV endpoint is registered with LOGLINKTools under the link id, with the
            // instance number taken after the last '-', so a DN ending in "PASSDEV-3" registers 3.
            // Both the link id and that suffix must parse as integers.
            if (firstEndpointDN.contains("PASSDEV") || secondEndpointDN.contains("PASSDEV")) {
                String passdev = firstEndpointDN.contains("PASSDEV") ? firstEndpointDN : secondEndpointDN;
                LOGLINKTools.addPASSDEVInstanceID(Integer.parseInt(id), Integer.valueOf(passdev.substring(passdev.lastIndexOf('-') + 1)));
            }
        }

        linkMode.accept(loglinkBean);
        return loglinkBean;
    }

    /**
     * Gathers the links touching each bean's generated DN at either end, deletes them, then
     * releases each id in LOGLINKTools; ids must be numeric.
     */
    public void clearLOGLINKBeansForBeans(List<ManagedObjectBean> list) {
        List<LOGLINKBean> loglinkBeans = new ArrayList<LOGLINKBean>();
        list.forEach(temp -> {
            loglinkBeans.addAll(getLOGLINKBeansByEndpointDN(temp.generateDistName()));
        });

        loglinkBeans.forEach(this::deleteChildManagedObject);

        loglinkBeans.stream().mapToInt(temp -> Integer.valueOf(temp.getId())).forEach(LOGLINKTools::removeInstanceIdForLOGLINKid);
    }

    /**
     * Compares cls with the class part of each endpoint DN as produced by getDistNameClass,
     * matching links that have that class at either end.
     */
    public List<LOGLINKBean> getLOGLINKBeansByClass(String cls) {
        return getLOGLINKBeans().stream().filter((loglinkbean) -> cls.equals(getDistNameClass(loglinkbean.getFirstEndpointDN())) || cls.equals(getDistNameClass(loglinkbean.getSecondEndpointDN()))).collect(Collectors.toList());
    }

    /**
     * Takes the text between the last '/' and the last '-', so "A-1/B-2" gives "B". A blank DN, or
     * one with no '-', gives "", which matches no real class.
     */
    private String getDistNameClass(String dn) {
        if (TextUtils.isNullOrBlank(dn) || dn.indexOf('-') == -1) {
            return "";
        }

        return dn.substring(dn.lastIndexOf('/') + 1, dn.lastIndexOf('-'));
    }

    public void clearLOGLINKBeansForClasse(String cls) {
        clearLOGLINKBeansForClasses(cls, null);
    }

    /**
     * With cls2 null, removes every link touching cls1. Otherwise retainAll keeps only links that
     * touch both classes, then deletes them and releases their ids in LOGLINKTools.
     */
    public void clearLOGLINKBeansForClasses(String cls1, String cls2) {
        List<LOGLINKBean> loglinkBeans = getLOGLINKBeansByClass(cls1);
        if (null != cls2) {
            loglinkBeans.retainAll(getLOGLINKBeansByClass(cls2));
        }

        loglinkBeans.forEach(this::deleteChildManagedObject);

        loglinkBeans.stream().mapToInt(temp -> Integer.valueOf(temp.getId())).forEach(LOGLINKTools::removeInstanceIdForLOGLINKid);
    }
}
