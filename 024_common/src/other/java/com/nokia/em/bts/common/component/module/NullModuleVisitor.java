package com.nokia.em.bts.common.component.module;

/**
 * Implements ModuleVisitor with every visit returning null and ignoring its state and argument, so
 * any module type can be visited without effect. A subclass can override only the visit methods
 * for the types it handles and get null for all the others. It has no fields, so one instance
 * holds no state between visits.
 */
public class NullModuleVisitor implements ModuleVisitor
{

	@Override
    public Object visit(ModuleSite moduleslot, int state, Object arg)
	{
		return null;
	}

	@Override
    public Object visit(ModuleSwitch nswitch, int state, Object arg)
	{
		return null;
	}

	@Override
    public Object visit(ModuleCabinet modulecabinet, int state, Object arg)
	{
		return null;
	}

	@Override
    public Object visit(ModuleRadio moduleradio, int state, Object previousResult)
	{
		return null;
	}

	@Override
    public Object visit(ModuleSystem modulesystem, int state, Object arg)
	{
		return null;
	}

	@Override
    public Object visit(ModuleSystemSubTRS modulesystemsubtrs, int state, Object arg)
	{
		return null;
	}

	@Override
    public Object visit(ModuleMHA moduleMHA, int state, Object arg)
	{
		return null;
	}

	@Override
    public Object visit(ModuleCell modulecell, int state, Object arg)
	{
		return null;
	}

	@Override
    public Object visit(ModuleTiltImpl moduletiltimpl, int state, Object arg)
	{
		return null;
	}

	@Override
    public Object visit(ModuleLamp lampview, int state, Object previousResult)
	{
		return null;
	}

	@Override
    public Object visit(ModuleFHA modulefha, int state, Object previousResult)
	{
		return null;
	}

	@Override
    public Object visit(ModuleGPS modulegps, int state, Object previousResult)
	{
		return null;
	}

    @Override
    public Object visit(ModuleRasImpl moduleRasImpl, int state,
            Object previousResult)
    {
        return null;
    }

    @Override
    public Object visit(ModuleDialogButton dialog, int state, Object previousResult)
    {
        return null;
    }

    @Override
    public Object visit(ModuleFSP moduleFSP, int state, Object previousResult)
    {
        return null;
    }

    @Override
    public Object visit(ModuleCellGroup modulecellgroup, int state, Object arg) {
        return null;
    }
	
}
