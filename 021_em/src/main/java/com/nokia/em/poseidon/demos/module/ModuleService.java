package com.nokia.em.poseidon.demos.module;

/**
 * Service of the demos' extension module. The module, loaded from the directory given with the
 * -modules option, registers its implementation with the runtime.
 */
public interface ModuleService {

    /**
     * @return the value the extension module serves
     */
    String getServiceValue();
}
