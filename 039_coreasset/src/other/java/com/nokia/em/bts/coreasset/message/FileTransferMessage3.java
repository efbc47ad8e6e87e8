/*
 * Builds a FileTransferRequest from a DOM node. The constructor looks through the node's direct
 * children for any whose name equals keys[4]. From each such child's element children it takes the
 * trimmed text of the first child and stores it as the user name, host, path or password. The
 * names it compares against come from keys, which the static initializer decodes once when the
 * class is initialised, before any constructor can run. Callers read the result through
 * getTransferInfo.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.filetransfer.FileTransferRequest;
import com.nokia.em.bts.rp.master.message.MasterMessage;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class FileTransferMessage3 extends MasterMessage
{
    /**
     * Index roles as the constructor uses them: 0 user name, 1 password, 2 host, 3 path, 4
     * enclosing element.
     */
    private static final String[] keys;

    private FileTransferRequest transferInfo;
 
    public FileTransferMessage3( final int msgType, final Node messageNode ) throws Exception
    {
        super( msgType );
        final int validationMode = TypedMessage.validationMode;
        final NodeList list = messageNode.getChildNodes();
        this.transferInfo = new FileTransferRequest();
        // The user name is preset so it has a value even when no matching element appears; host,
        // path and password are set only when their element is found.
        this.transferInfo.setUserName("");
        for (int i = 0; i < list.getLength(); ++i) {
            // Every matching child is scanned, so if several match, values from later ones
            // overwrite earlier ones.
            if (list.item(i).getNodeName().compareTo(FileTransferMessage3.keys[4]) == 0) {
                final NodeList childNodes = list.item(i).getChildNodes();
                for (int j = 0; j < childNodes.getLength(); ++j) {
                    final Node item = childNodes.item(j);
                    // Skipping childless nodes makes getFirstChild() below non-null; its node
                    // value is still assumed to be text.
                    if (!item.hasChildNodes()) {
                        continue;
                    }
                    // a non-zero validation mode keeps evaluating the remaining names
                    if (item.getNodeName().compareTo(FileTransferMessage3.keys[0]) == 0) {
                        this.transferInfo.setUserName(item.getFirstChild().getNodeValue().trim());
                        if (validationMode == 0) {
                            continue;
                        }
                    }
                    if (item.getNodeName().compareTo(FileTransferMessage3.keys[2]) == 0) {
                        this.transferInfo.setHost(item.getFirstChild().getNodeValue().trim());
                        if (validationMode == 0) {
                            continue;
                        }
                    }
                    if (item.getNodeName().compareTo(FileTransferMessage3.keys[3]) == 0) {
                        this.transferInfo.setPath(item.getFirstChild().getNodeValue().trim());
                        if (validationMode == 0) {
                            continue;
                        }
                    }
                    if (item.getNodeName().compareTo(FileTransferMessage3.keys[1]) == 0) {
                        // The password is handed over as a char array rather than a String.
                        this.transferInfo.setPassword(item.getFirstChild().getNodeValue().trim().toCharArray());
                    }
                }
            }
        }
    }
    
    static {
        // lookup names are stored XOR-masked and decoded once
        final String[] key = { "", "", "", "", "" };
        for (int n = 0; n < key.length; ++n) {
            final char[] chars = key[n].toCharArray();
            // The mask cycles by character position, so for example index 7 gives 7 % 5 = 2 and is
            // XORed with 63.
            for (int i = 0; i < chars.length; ++i) {
                final int mask;
                switch (i % 5) {
                    case 0: {
                        mask = 104;
                        break;
                    }
                    case 1: {
                        mask = 89;
                        break;
                    }
                    case 2: {
                        mask = 63;
                        break;
                    }
                    case 3: {
                        mask = 84;
                        break;
                    }
                    default: {
                        mask = 11;
                        break;
                    }
                }
                chars[i] = (char)(chars[i] ^ mask);
            }
            // Interning makes each decoded name the canonical String instance.
            key[n] = new String(chars).intern();
        }
        keys = key;
    }
    
    public FileTransferRequest getTransferInfo() {
        return this.transferInfo;
    }
}
