package com.nokia.em.bts.common.commissioning.scf.raml;

import com.nokia.em.poseidon.frameworks.raml.RAMLManagedObject;
import com.nokia.em.poseidon.frameworks.raml.metadata.RAMLChildManagedObject;
import com.nokia.em.sitemgr.services.conninfo.ProductInfo;

import java.util.List;

/**
 * CELLMAPPING node that holds the LTE cells; it cannot be copied or deleted, and its LCELL
 * children cannot be created through it.
 */
public class CellMappingBean extends ManagedObjectBean {

    public static final String CELLMAPPING_CLASS_NAME = "CELLMAPPING";

    public CellMappingBean(RAMLManagedObject mo, String id) {
        super(mo, id);
    }

    /**
     * Create child managed object bean of the given MO. If the MO is -LTE cell- a custom FZCCellBean (FZC BTS) or
     * LTECellBean is selected. Otherwise a normal MO is created.
     */
    @Override
    public ManagedObjectBean createChildManagedObject(RAMLManagedObject mo) {
        // Which bean wraps an LCELL child depends on ProductInfo.isFZCBTS() at creation time, so
        // FZC and non-FZC cells never occur under one mapping.
        if ("LCELL".equals(mo.getMOClass())) {
            if (ProductInfo.isFZCBTS()) {
                FZCCellBean bean = new FZCCellBean(mo, createId(mo.getDistName(), mo.getMOClass()));
                bean.setParent(this);
                return bean;
            } else {
                LTECellBean bean = new LTECellBean(mo, createId(mo.getDistName(), mo.getMOClass()));
                bean.setParent(this);
                return bean;
            }
        }
        return super.createChildManagedObject(mo);
    }

    /**
     * Get cells (custom LteCellBeans) that belong to this cellmapping
     */
    public List<LTECellBean> getCells() {
        // The unchecked cast does not check element types; use this only when the children were
        // created as LTECellBean, or the first access fails with ClassCastException.
        return (List) getChilds("LCELL");
    }

    public List<FZCCellBean> getFZCCells() {
        // Same LCELL children as getCells(); this is only valid when the children were created as
        // FZCCellBean.
        return (List) getChilds("LCELL");
    }

    @Override
    public boolean isCopyable() {
        return false;
    }

    @Override
    public boolean isDeletable() {
        return false;
    }

    /**
     * LTE cells are not creatable, other childs follow the default rule
     */
    @Override
    public boolean isCreatable(RAMLChildManagedObject cmo) {
        // LCELL children come from createChildManagedObject and cannot be created here; other
        // child classes keep the default rule.
        if (cmo.getClassName().equals("LCELL")) {
            return false;
        }
        return super.isCreatable(cmo);
    }

}
