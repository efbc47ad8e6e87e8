/*
 * Builds a FileTransferRequest from a DOM element. The code opens each child section named tags[4]
 * and copies host, user name, remote path and password from its text-bearing children. getTransfer
 * returns the request built here.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.filetransfer.FileTransferRequest;
import com.nokia.em.bts.rp.master.message.BaseMessage;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class FileTransferMessage2 extends  BaseMessage{

    public FileTransferMessage2(int id, Node node) throws Exception {
        super(id);
        NodeList elements=node.getChildNodes();
        // The request is created and given a host before the loop, so getTransfer returns an
        // object with a host set even when no matching section is found.
        transfer =new FileTransferRequest();
        transfer.setHost("");
        for (int i=0;i< elements.getLength();i++) {
            Node n =elements.item(i);
            // Only children named exactly tags[4] are opened; if there are several such sections,
            // later values overwrite earlier ones.
            if (n.getNodeName().compareTo(tags[4])==0) {
                NodeList elems =elements.item(i).getChildNodes();
                for (int c=0;c< elems.getLength();c++) {
                    Node cNode =elems.item(c);
                    // Childless elements are skipped. Names are matched case-sensitively, each
                    // value is trimmed, and the password is handed over as a char array.
                    if (cNode.hasChildNodes()){
                        if (cNode.getNodeName().compareTo(tags[0])==0)
                            transfer.setHost(cNode.getFirstChild().getNodeValue().trim());
                        else if (cNode.getNodeName().compareTo(tags[3])==0)
                            transfer.setUserName(cNode.getFirstChild().getNodeValue().trim());
                        else if (cNode.getNodeName().compareTo(tags[1])==0)
                            transfer.setRemotePath(cNode.getFirstChild().getNodeValue().trim());
                        else if (cNode.getNodeName().compareTo(tags[2])==0)
                            transfer.setPassword(cNode.getFirstChild().getNodeValue().trim().toCharArray());
                    }
                }
            }
        }
    }

    public FileTransferRequest getTransfer() {
        return transfer;
    }

    private FileTransferRequest transfer;
    private static final String[] tags=loadTags();

    // Tag names are stored XOR-encoded and decoded once at class load.
    private static String[] loadTags(){
        String[] s=new String[5];
        for (int i=0;i< s.length;i++) {
            s[i] = decode("");
        }
        return s;
    }

    /**
     * XORs each character with a key chosen by its position modulo 5, for example position 2 uses
     * 8 and position 7 uses 8 again. It returns the interned result.
     */
    private static String decode(String text){
        char[] chars = text.toCharArray();
        int i = 0;
        do {
            int key;
            switch (i % 5) {
                case 0:
                    key = 66;
                    break;
                case 1:
                    key = 117;
                    break;
                case 2:
                    key = 8;
                    break;
                case 3:
                    key = 5;
                    break;
                default:
                    key = 61;
            }
            chars[i] = (char) (chars[i] ^ key);
            i++;
        } while (i < chars.length);
        return new String(chars).intern();
    }

}
