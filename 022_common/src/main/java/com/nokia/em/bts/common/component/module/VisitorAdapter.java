package com.nokia.em.bts.common.component.module;

/**
 * Adapter for Visitor Design Pattern implementation.
 * The primary goal is to ease implementation of the Visitor interface.
 *
 */
public class VisitorAdapter implements Visitor {

    /**
     * @see com.nokia.em.bts.common.component.module.Visitor#visit
     * (com.nokia.em.bts.common.component.module.ModuleSite, int, java.lang.Object)
     *
     * @param target site to perform opeartion on
     * @param depth depth of an object's item recursion
     * @param data extra data
     *
     * @return This may contain method specific return value
     */
    @Override
    public Object visit(final ModuleSite target, final int depth, final Object data) {
        // Every visit in this adapter does nothing and returns null, so subclasses override only
        // the target types they handle and get null for all others.
        return null;
    }
    /**
     * @see com.nokia.em.bts.common.component.module.Visitor#visit
     * (com.nokia.em.bts.common.component.module.AntennaButton, int, java.lang.Object)
     *
     * @param target antenna button to perform opeartion on
     * @param index visible index
     * @param data extra data
     *
     * @return This may contain method specific return value
     */
    @Override
    public Object visit(final AntennaButton target, final int index, final Object data) {
        return null;
    }

    /**
     * @see com.nokia.em.bts.common.component.module.Visitor#visit
     * (com.nokia.em.bts.common.component.module.ModuleCabinet, int, java.lang.Object)
     *
     * @param target Cabinet to perform opeartion on
     * @param depth depth of an object's item recursion
     * @param data extra data
     *
     * @return This may contain method specific return value
     */
    @Override
    public Object visit(final ModuleCabinet target, final int depth, final Object data) {
        return null;
    }

    /**
     * @see com.nokia.em.bts.common.component.module.Visitor#visit
     * (com.nokia.em.bts.common.component.module.ModuleRadio, int, java.lang.Object)
     *
     * @param target Radio to perform opeartion on
     * @param depth depth of an object's item recursion
     * @param data extra data
     *
     * @return This may contain method specific return value
     */
    @Override
    public Object visit(final ModuleRadio target, final int depth, final Object data) {
        return null;
    }

    /**
     * @see com.nokia.em.bts.common.component.module.Visitor#visit
     * (com.nokia.em.bts.common.component.module.ModuleSystem, int, java.lang.Object)
     *
     * @param target System to perform opeartion on
     * @param depth depth of an object's item recursion
     * @param data extra data
     *
     * @return This may contain method specific return value
     */
    @Override
    public Object visit(final ModuleSystem target, final int depth, final Object data) {
        return null;
    }

    /**
     * @see com.nokia.em.bts.common.component.module.Visitor#visit
     * (com.nokia.em.bts.common.component.module.ModuleSystemSubTRS, int, java.lang.Object)
     *
     * @param target System Sub TRS to perform opeartion on
     * @param depth depth of an object's item recursion
     * @param data extra data
     *
     * @return This may contain method specific return value
     */
    @Override
    public Object visit(final ModuleSystemSubTRS target, final int depth, final Object data) {
        return null;
    }

    /**
     * @see com.nokia.em.bts.common.component.module.Visitor#visit
     * (com.nokia.em.bts.common.component.module.ModuleMHA, int, java.lang.Object)
     *
     * @param target MHA to perform opeartion on
     * @param holder this parameter is disregarded
     * @param data extra data
     *
     * @return This may contain method specific return value
     */
    @Override
    public Object visit(final ModuleMHA target, final int holder, final Object data) {
        // The int argument is ignored for MHAs.
        return null;
    }

    /**
     * @see com.nokia.em.bts.common.component.module.Visitor#visit
     * (com.nokia.em.bts.common.component.module.ModuleTiltImpl, int, java.lang.Object)
     *
     * @param target Tilt to perform opeartion on
     * @param depth depth of an object's item recursion
     * @param data extra data
     *
     * @return This may contain method specific return value
     */
    @Override
    public Object visit(final ModuleTiltImpl target, final int depth, final Object data) {
        return null;
    }

    /**
     * @see com.nokia.em.bts.common.component.module.Visitor#visit
     * (com.nokia.em.bts.common.component.module.ModuleCell, int, java.lang.Object)
     *
     * @param target Cell to perform opeartion on
     * @param depth depth of an object's item recursion
     * @param data extra data
     *
     * @return This may contain method specific return value
     */
    @Override
    public Object visit(final ModuleCell target, final int depth, final Object data) {
        return null;
    }

    /**
     * @see com.nokia.em.bts.common.component.module.Visitor#visit
     * (com.nokia.em.bts.common.component.module.ModuleCellGroup, int, java.lang.Object)
     *
     * @param target Cell group to perform opeartion on
     * @param depth depth of an object's item recursion
     * @param data extra data
     *
     * @return This may contain method specific return value
     */
    @Override
    public Object visit(final ModuleCellGroup target, final int depth, final Object data) {
        return null;
    }

    /**
     * @see com.nokia.em.bts.common.component.module.Visitor#visit
     * (com.nokia.em.bts.common.component.module.EqArea, int, java.lang.Object)
     *
     * @param target area to perform operation on
     * @param depth depth of an object's item recursion
     * @param data extra data
     *
     * @return This may contain method specific return value
     */
    @Override
    public Object visit(final EqArea target, final int depth, final Object data) {
        return null;
    }

    /**
     * @see Visitor#visit(ModuleFHA, int, java.lang.Object)
     */
    @Override
    public Object visit(final ModuleFHA target, final int depth, final Object data) {
        return null;
    }

    /**
     * @see Visitor#visit(ModuleGPS,int,java.lang.Object)
     */
    @Override
    public Object visit(final ModuleGPS target, final int depth, final Object data) {
        return null;
    }

    /**
     * @see com.nokia.em.bts.common.component.module.Visitor#visit
     * (ModuleRasImpl, int, java.lang.Object)
     */
    @Override
    public Object visit(final ModuleRasImpl target, final int unused, final Object data) {
        return null;
    }

    /**
     * @see com.nokia.em.bts.common.component.module.Visitor#visit
     * (ModuleRaeImpl, int, java.lang.Object)
     */
    @Override
    public Object visit(final ModuleRaeImpl target, final int unused, final Object data) {
        return null;
    }

    /**
     * @see com.nokia.em.bts.common.component.module.Visitor#visit
     * (ModuleSFNANT, int, java.lang.Object)
     */
    @Override
    public Object visit(final ModuleSFNANT target, final int depth, final Object data) {
        return null;
    }

    /**
     * @see com.nokia.em.bts.common.component.module.Visitor#visit
     * (UnitGroupButton, int, java.lang.Object)
     */
    @Override
    public Object visit(final UnitGroupButton target, final int depth, final Object data) {
        return null;
    }
    
    /**
     * Default for FSP modules: does nothing and returns null.
     */
    @Override
	public Object visit(ModuleFSP target, int depth, Object data) {
		return null;
	}

	public Object visit(ModuleFHS target, int depth, Object data) {
		return null;
	}

}
