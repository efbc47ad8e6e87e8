/*
 * Parses a rule document and runs the RAML-level synchronizers it declares, then the runtime
 * synchronizers that also need the antenna configuration. It reports true if either group reports
 * a change. Both groups are always invoked, because each result is stored before the two are
 * combined.
 */
package com.nokia.em.bts.coreasset.application.raml.runtime.runtimeSynchronize;

import com.nokia.em.bts.coreasset.application.raml.runtime.runtimeSynchronize.util.MatchUtils;
import com.nokia.em.bts.coreasset.application.raml.runtime.runtimeSynchronize.util.RamlDocument;
import com.nokia.em.bts.coreasset.application.raml.runtime.runtimeSynchronize.util.RamlParser;
import com.nokia.em.bts.coreasset.application.tools.ToolBase;
import com.nokia.em.bts.coreasset.configuration.AntennaConfig;
import com.nokia.em.poseidon.frameworks.raml.RamlMessage;

public class RuntimeSynchronization
{

    private RuntimeSynchronization()
    {
    }

    /**
     * fileName is the path of the rule document, which is parsed fresh on every call.
     */
    public static boolean synchronize(AntennaConfig antennaConfig, RamlMessage ramlmessage, String fileName)
    {
        int counter = nestingCount;
        RamlDocument ramldocument = RamlParser.parseFile(fileName);
        boolean ruleResult = MatchUtils.anyMatch(ramldocument.getRamlSynchronizers(), ramlsynchronizer -> {
            return ramlsynchronizer.synchronize(ramlmessage);
        });
        boolean runtimeResult = MatchUtils.anyMatch(ramldocument.getRuntimeSynchronizers(), runtimesynchronizer -> {
            return runtimesynchronizer.synchronize(antennaConfig, ramlmessage);
        });

        if (!ruleResult && !runtimeResult)
        {
            return false;
        }
        // The shared ToolBase.flowCounter is bumped only on the true path, and only when
        // nestingCount is nonzero.
        if (counter != 0)
        {
            ToolBase.flowCounter++;
        }
        return true;
    }

    public static int nestingCount;
}
