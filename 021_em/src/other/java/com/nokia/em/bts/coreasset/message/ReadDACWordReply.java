/*
 * Holds a DAC word, either given directly or parsed from the _dacWord child of a reply node, plus
 * a flag telling whether a word was present.
 */
package com.nokia.em.bts.coreasset.message;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class ReadDACWordReply extends BTSMessage
{
    private int myDACWord;
    private boolean myDACWordSet;

    private final static String DAC_WORD_NODENAME = "_dacWord";

    public ReadDACWordReply(int p_llibSap, int p_DACWord)
    {
        super(p_llibSap);
        myDACWordSet = true;
        myDACWord = p_DACWord;
    }

    /**
     * Any child that is neither _dacWord nor a text node makes construction fail with
     * InstantiationException. If several _dacWord children appear, the last one wins.
     */
    public ReadDACWordReply(int p_llibSap, Node p_reply) throws Exception
    {
        super(p_llibSap);
        // Until a _dacWord child is found, the word stays -1 and the flag stays false. Callers
        // should check isDACWordSet rather than testing for -1.
        myDACWord = -1;
        myDACWordSet = false;

        NodeList nl = p_reply.getChildNodes();
        for (int i = 0; i < nl.getLength(); ++i)
        {
            if (nl.item(i).getNodeName().compareTo(DAC_WORD_NODENAME) == 0)
            {
                myDACWordSet = true;
                myDACWord = Integer.parseInt(nl.item(i).getFirstChild().getNodeValue().trim());
            }
            else if (nl.item(i).getNodeType() != Node.TEXT_NODE)
            {
                throw new InstantiationException(" instantiation failed: ReadDACWordReply");
            }
        }
    }

    public final int getDACWord()
    {
        return myDACWord;
    }

    public final boolean isDACWordSet()
    {
        return myDACWordSet;
    }

}
