package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.coreasset.scenario.hwmanagement.HwManagementData;
import com.nokia.em.bts.rp.master.message.BtsMessage;

/**
 *  The <code> HwManagementMessage2 </code> class is a message
 *  that carries HW information.
 */
public class HwManagementMessage2
    extends BtsMessage
{

    private HwManagementData.HwItem item;

    /**
     *  @param messageType An integer that defines the type 
     *  of the message.
     *  
     *  @param hw Initializes the Hw information.
     *  
     *  @param destination Node type of this message.
     */
    public HwManagementMessage2(int messageType, HwManagementData.HwItem hw,
        BtsMessage.NodeType destination)
    {
        super(messageType, destination);

        item = hw;

    }


    public HwManagementMessage2(int messageType, HwManagementData.HwItem hw)
    {
        super(messageType);

        item = hw;

    }

    
    /**
     *  Returns the message text, which includes the Hw information when it is set.
     */
    @Override
    public String describe()
    {
        StringBuilder xml = new StringBuilder();
        xml.append(tagNames[3]);

        if (item != null)
        {
            xml.append(tagNames[1] + item + tagNames[2]);
        }

        xml.append(tagNames[0]);

        return xml.toString();
    }
    
    private static final String[] tagNames ;
    // XOR-decodes the obfuscated text parts
    static {
        String[] res = { "", "", "", "" };
        for (int n = 0; n < res.length; n++) {
            char[] val = res[n].toCharArray();
            for (int proc = 0; proc < val.length; proc++) {
                switch (proc % 5) {
                case 0: val[proc] = (char) (val[proc] ^ 123);
                break;
                case 1: val[proc] = (char) (val[proc] ^ 41);
                break;
                case 2: val[proc] = (char) (val[proc] ^ 83);
                break;
                case 3: val[proc] = (char) (val[proc] ^ 23);
                break;
                default: val[proc] = (char) (val[proc] ^ 27);
                break;
                }
            }
            res[n] = new String(val).intern();
        }
        tagNames = res;
    }
}
