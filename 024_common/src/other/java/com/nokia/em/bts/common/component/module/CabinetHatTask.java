/*
 * Runnable that, when run, marks the cabinet hat as selected on the given module system's
 * container.
 */
package com.nokia.em.bts.common.component.module;

class CabinetHatTask implements Runnable
{
	final ModuleSystem moduleSystem;

    CabinetHatTask(ModuleSystem moduleSystem)
    {
        this.moduleSystem = moduleSystem;
    }

    @Override
    public void run()
    {
    	moduleSystem.container.setCabinetHatSelected();
    }
}
