package com.nokia.em.bts.common.btsproperties;

/**
 * Key which is used to refer to HW resources in technical chart's XML file
 */
public class Key
{
    protected String myProductCode;
    protected String myShortCode;

    /**
     * Get product code
     * @return product code
     */
    public String getProductCode()
    {
        return myProductCode;
    }

    /**
     * Get short product code
     * @return short product code
     */
    public String getShortProductCode()
    {
        return myShortCode;
    }

    /**
     * Parse short production code to more human readable format. 
     * e.g get "SPRB" from "SPRB.W-LTE01"
     * @param aProductCode product code
     * @return parsed product code
     */
    public static String parseShortCode(String aProductCode)
    {
        //SPRB.W-LTE01/X will be split substring SPRB
        int i = aProductCode.indexOf('.');
        String code = "";
        if(i > 0)
            code = aProductCode.substring(0,i);
        else
            code = aProductCode;
        
        return code;
    }
}
