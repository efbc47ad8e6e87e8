/*
 * Builds a request to create troubleshooting data for a given log coverage, optionally narrowed to
 * a list of modules. The constructors only store the values, and getContent renders them as an
 * XML-like snippet.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.BTSMessage;

import java.util.List;

public class CreateTroubleShootingData extends BTSMessage
{
    private String myCoverage;
    /**
     * The list is kept as passed in and not copied, so changes the caller makes before getContent
     * runs show up in the message.
     */
    private List<String> myModules;

    public CreateTroubleShootingData(int intSeqNbr, String coverage,
            List<String> modules)
    {
        super(intSeqNbr);

        myCoverage = coverage;
        myModules = modules;
    }

    public CreateTroubleShootingData(int intSeqNbr, String coverage,
            List<String> modules, Type type)
    {
        super(intSeqNbr, type);

        myCoverage = coverage;
        myModules = modules;
    }

    @Override
    public String getContent()
    {
        StringBuilder sb = new StringBuilder();
        
        sb.append("<CreateTroubleShootingData>");

        sb.append("<_logCoverage>");
        sb.append(myCoverage);
        sb.append("</_logCoverage>");

        // A null or empty list drops the ModuleCoverage element entirely; modules "a" and "b" give
        // two _module elements in list order.
        if (myModules != null && myModules.size() > 0)
        {
            sb.append("<ModuleCoverage>");
            
            for (String module : myModules)
            {
                sb.append("<_module>");
                sb.append(module);
                sb.append("</_module>");
            }
            
            sb.append("</ModuleCoverage>");
        }

        sb.append("</CreateTroubleShootingData>");

        return sb.toString();
    }
}
