/*
 * Parses a raw Q1 node answer held as bytes. The answer starts with a four-byte header: its second
 * byte is the format code and its third and fourth bytes give the payload length. The payload
 * follows, and further blocks each carry their own four-byte header. setSourceBytes must run
 * first, because it stores the array and opens a stream over the payload that the bean methods
 * then consume. Beans are created by class name and filled either from that byte stream
 * (K-commands) or from the payload's text lines (M-commands).
 */
package com.nokia.em.elm.comm.q1;

import java.io.ByteArrayInputStream;
import java.io.UnsupportedEncodingException;
import java.security.InvalidParameterException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.lang.StringUtils;

public class Q1BeanMapperImpl implements Q1BeanMapper{

    private byte[] byteArray;
    /**
     * This payload stream is shared by getBeans and getBeansFromSeparateDataBlocks, and reading
     * advances it, so a second call on the same source sees only the remaining bytes.
     */
    private ByteArrayInputStream byteStream;
    private static final int Q1HEADERSIZE = 4;


    /**
     * Widens a byte to 0..255 so that length bytes such as 0xFF are not read as negative.
     */
    private int unsignedByteToInt(byte b) {
        return (int) b & 0xFF;
    }

    public int getAnswerLength() {
        int fullLength = 0;
        boolean isFirstBlock = true;


        if (byteArray != null)
        {
            // Sums the big-endian block lengths. A 9-byte answer whose header length is 5 gives 5.
            // In a 16-byte answer where a second header at offsets 9-12 holds length 3, that block
            // adds 3+4, for a total of 12.
            while (byteArray.length > fullLength + 4 + 1)
            {
                if (isFirstBlock)
                {
                    fullLength += (unsignedByteToInt(byteArray[fullLength+2]) << 8) + unsignedByteToInt(byteArray[fullLength+3]);
                    isFirstBlock = false;
                } else
                {
                    // Later blocks also count their own header, since the payload copied by
                    // getResponseAsK keeps inner headers in place.
                    fullLength += (unsignedByteToInt(byteArray[fullLength+Q1HEADERSIZE+2]) << 8) + unsignedByteToInt(byteArray[fullLength+Q1HEADERSIZE+3]) + Q1HEADERSIZE;
                }
            }
        }

        return fullLength;
    }

    public int getAnswerFormat()
    {
        if (byteArray != null && byteArray.length > 1)
        {
            // Returns the format code from the header, e.g. 0x30 for ASCII, and 0 when no header
            // is present.
            return unsignedByteToInt(byteArray[1]);
        } else
        {
            return 0;
        }
    }

    public byte[] getResponseAsK()
    {
        byte[] reqBytes = null;
        int answLength = getAnswerLength();

        // Returns an empty array unless the array holds a header plus the computed length; the
        // copy starts just after the first header.
        if (byteArray != null && byteArray.length > Q1HEADERSIZE && byteArray.length >= Q1HEADERSIZE + answLength)
        {
            reqBytes = new byte[answLength];

            for (int i = Q1HEADERSIZE; i < answLength + Q1HEADERSIZE; i++)
            {
                reqBytes[i-Q1HEADERSIZE] = byteArray[i];
            }
        } else
        {
            reqBytes = new byte[0];
        }

        return reqBytes;
    }



    public final String getResponseAsString()
    {
        String reqString = null;
        byte[] reqBytes = getResponseAsK();

        if (reqBytes != null)
        {
            // Only the ASCII format goes through Q1Utils decoding; other formats, and a failed
            // decoding, use the platform default charset.
            if (getAnswerFormat() == CHAR_ASCII)
            {
                try
                {
                    reqString = Q1Utils.getStringFromQ1Bytes(reqBytes);
                } catch(UnsupportedEncodingException e)
                {
                    reqString = new String(reqBytes);
                }
            } else
            {
                reqString = new String(reqBytes);
            }
        }

        //NOTE: special handling of node responses
        // - in case of empty response, getK returns one byte: 0x0A (we translate it to an empty string)
        
        if (reqString.equals("\n")) {reqString = "";} //response to Get with okey from node
        
        return reqString;
    }

    public final void setSourceBytes(byte[] completeSourceBytes)
    {
        
        if (completeSourceBytes == null)
        {
            throw new IllegalStateException("No bytes given!");
        }

        byteArray = completeSourceBytes;
        
        // The stream is built once here from the payload without its first header, so this must be
        // called before getBeans.
        byteStream = new ByteArrayInputStream(getResponseAsK());
    }


    public final Q1Bean getBean(final String beanClassName)
    {
        Q1Bean bean = null;
        // Only the first bean is kept, but the whole list is still built and the stream fully
        // consumed. The result is null when no bean is produced.
        for (final Q1Bean b : getBeans(beanClassName))
        {
            bean = b;
            break;
        }

        return bean;
    }

    public final List<Q1Bean> getBeans(final String beanClassName)
    {
        Q1Bean q1Bean = null;
        final List<Q1Bean> beansList = new ArrayList<Q1Bean>();
        final Class q1BeanClass = getQ1BeanClass(beanClassName);

        try {
            // A first instance decides the mode. K-command beans read fixed records from the
            // stream, while M-command beans read response lines. A bean supporting neither mode
            // gives an empty list, and the instance whose init returns false is dropped.
            q1Bean = (Q1Bean)q1BeanClass.newInstance();
            if (q1Bean.isKCommandSupported()) {
                while(q1Bean.initFromByteStream(byteStream)) {
                    beansList.add(q1Bean);
                    q1Bean = (Q1Bean)q1BeanClass.newInstance();
                }
            } else if (q1Bean.isMCommandSupported()) {
            	String[] tokens = getResponseAsString().split("\n");
            	// All beans share one iterator, so each bean takes the lines it needs and leaves
            	// the rest to the next.
            	Iterator it = Arrays.asList(tokens).iterator();
            	while(q1Bean.initFromString(it)) {
                    beansList.add(q1Bean);
                    q1Bean = (Q1Bean)q1BeanClass.newInstance();
                }
            }        	
        } catch (InstantiationException ex) {
            throw new IllegalArgumentException("Cannot create instance of the class!", ex);
        } catch (IllegalAccessException iae) {
            throw new IllegalArgumentException("Cannot create instance of the class!", iae);
        }

        return beansList;
    }

    private Class getQ1BeanClass(final String beanClassName)
    {
        // Blank names are rejected with InvalidParameterException, and unknown names with
        // IllegalArgumentException.
        if (StringUtils.isBlank(beanClassName))
        {
            throw new InvalidParameterException("Cannot create instance of non-named class!");
        }

        try
        {
            return Class.forName(beanClassName);        	
        } catch (ClassNotFoundException e)
        {
            throw new IllegalArgumentException("Cannot find class!", e);
        }
    }

    public final List<Q1Bean> getBeansFromSeparateDataBlocks(final String beanClassName)
    {
        Q1Bean q1Bean = null;
        final List<Q1Bean> beansList = new ArrayList<Q1Bean>();
        final Class q1BeanClass = getQ1BeanClass(beanClassName);

        try {
            q1Bean = (Q1Bean)q1BeanClass.newInstance();
            if (q1Bean.isKCommandSupported()) {
                while(q1Bean.initFromByteStream(byteStream)) {
                    beansList.add(q1Bean);
                    q1Bean = (Q1Bean)q1BeanClass.newInstance();
                    
                    // Each block is expected to hold one record, so after each bean the next
                    // block's four-byte header is skipped before the next read.
                    byteStream.skip(Q1HEADERSIZE); // skip header of the next data block
                }
            } else if (q1Bean.isMCommandSupported()) {
            	// TODO: support needed for more than 1 data block...
            	throw new IllegalArgumentException("Creating beans from several data blocks is not currently supported for M-commands");
            }        	
        } catch (InstantiationException ex) {
            throw new IllegalArgumentException("Cannot create instance of the class!", ex);
        } catch (IllegalAccessException iae) {
            throw new IllegalArgumentException("Cannot create instance of the class!", iae);
        }
        
        

        return beansList;
    }
}
