package com.nokia.em.poseidon.comm.ftp;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.StringTokenizer;

/**
 * This is simple file information representation of a file. It provides
 * functionality for converting LIST command reply to own types.
 * 
 */
public class FileInfo {
    // Format of the list: -rwxrwxrwx 1 user group 123456 Feb 11 22:18 name.ext
    // d - for directory
    private char[] myRights = new char[10];

    private int myLinks = 0;

    private String myOwner = "XXX";

    private String myGroup = "XXX";

    private long mySize = 0;

    private Date myDate = new Date();

    private String myName = "XXX";

    /**
     * Create new file information for given list.
     * 
     * @param aInfoString
     * @return
     * @throws Throwable
     */
    public static FileInfo getFileInfo(String aInfoString) throws Throwable {
        FileInfo info = new FileInfo();
        String token = "";
        boolean isNotDate = false;
        StringTokenizer st = new StringTokenizer(aInfoString, " ");

        // dr-xr-xr-x or -rwxrwxrwx (unix) + ..?
        token = (String) st.nextToken();
        // Throws unless the field is exactly ten characters.
        info.setRights(token);

        // Links
        token = (String) st.nextToken();
        info.setLink(Integer.parseInt(token));

        // Owner
        token = (String) st.nextToken();
        info.setOwner(token);

        // Groups (this seems to be only in unix)
        String restOf = getRestOfTokenizer(st);
        try {
            // First tries the form with a group column, then retries once without it.
            parseDynamicPart(info, restOf, true);
        } catch (Throwable t) {
            // Looks like the list was not in unix format or it was linked file,
            // directory or other
            // object that requires different format
            isNotDate = true;
            // An empty group marks a listing parsed without a group column.
            info.setGroup("");
        }

        if (isNotDate) {
            try {
                parseDynamicPart(info, restOf, false);
            } catch (Throwable t) {
                // Rethrows the second failure; a missing leading field makes StringTokenizer throw
                // NoSuchElementException.
                throw t;
            }
        }
        return info;
    }

    /**
     * Set access rights for owner, group and all.
     * 
     * @param aRights
     * @exception Exception
     */
    public void setRights(String aRights) throws Exception {
        if (aRights != null && aRights.length() == 10) {
            char flag = aRights.charAt(0);
            myRights[0] = flag;

            // Index 0 is stored unchecked; only the nine permission characters are validated.
            for (int i = 1, len = aRights.length(); i < len; i++) {
                flag = aRights.charAt(i);
                if (flag == 'r' || flag == 'w' || flag == 'x' || flag == '-'
                        || flag == 's' || flag == 'S' || flag == 't' || flag == 'T') {
                    myRights[i] = flag;
                } else {
                    throw new IllegalArgumentException("Invalid directory flag! "
                            + "'r', 'w', 'x', 's', 'S', 't', 'T' and '-' are allowed");
                }
            }
        } else {
            throw new IllegalArgumentException("Given rights are not in correct "
                    + "format! Eg. eg. drw-r--r--");
        }
    }

    /**
     * Get file access rights for this file object.
     *
     * @return
     */
    public String getRights() {
        return String.valueOf(myRights);
    }

    /**
     * Set link count for this file.
     * 
     * @param aLinks
     */
    public void setLink(int aLinks) {
        myLinks = aLinks;
    }

    /**
     * Get number of links for this file object.
     *
     * @return
     */
    public int getLink() {
        return myLinks;
    }

    /**
     * Set file owner
     *
     * @param aOwner
     */
    public void setOwner(String aOwner) {
        myOwner = aOwner;
    }

    /**
     * Get file object owner
     *
     * @return
     */
    public String getOwner() {
        return myOwner;
    }

    /**
     * Set file group user info.
     * 
     * @param aGroup
     */
    public void setGroup(String aGroup) {
        myGroup = aGroup;
    }

    /**
     * Get file object group.
     *
     * @return
     */
    public String getGroup() {
        return myGroup;
    }

    /**
     * Set file size.
     * 
     * @param aSize
     */
    public void setSize(long aSize) {
        mySize = aSize;
    }

    /**
     * Get size of this file object.
     *
     * @return
     */
    public long getSize() {
        return mySize;
    }

    /**
     * Set date
     *
     * @param aDate
     */
    public void setDate(Date aDate) {
        myDate = aDate;
    }

    /**
     * Get date this file object was modified at last.
     *
     * @return
     */
    public Date getDate() {
        return myDate;
    }

    /**
     * Set name of the file object.
     * 
     * @param aName
     */
    public void setName(String aName) {
        myName = aName;
    }

    /**
     * Get name of the this file object.
     *
     * @return
     */
    public String getName() {
        return myName;
    }

    // Is this file object a directory?
    public boolean isDirectory() {
        // Any character other than '-' counts as true, so a link entry "l" also reports a
        // directory.
        return isTrue(myRights[0]);
    }

    /**
     * Can owner read this file object
     *
     * @return
     */
    public boolean canOwnerRead() {
        return isTrue(myRights[1]);
    }

    /**
     * Can owner write this file object
     *
     * @return
     */
    public boolean canOwnerWrite() {
        return isTrue(myRights[2]);
    }

    /**
     * Can owner execute this file object
     *
     * @return
     */
    public boolean canOwnerExecute() {
        return isTrue(myRights[3]);
    }

    public boolean canGroupRead() {
        return isTrue(myRights[4]);
    }

    public boolean canGroupWrite() {
        return isTrue(myRights[5]);
    }

    public boolean canGroupExecute() {
        return isTrue(myRights[6]);
    }

    public boolean canAllRead() {
        return isTrue(myRights[7]);
    }

    public boolean canAllWrite() {
        return isTrue(myRights[8]);
    }

    public boolean canAllExecute() {
        return isTrue(myRights[9]);
    }

    public String toString() {
        StringBuffer sb = new StringBuffer();

        sb.append(myRights);
        sb.append(myLinks);
        sb.append(myOwner);
        sb.append(myGroup);
        sb.append(" ");
        sb.append(mySize);
        sb.append(myDate);
        sb.append(" ");
        sb.append(myName);

        return sb.toString();
    }

    // Help methods
    private static String getRestOfTokenizer(StringTokenizer aTokenizer) {
        // Only a capacity hint; with no tokens left the value is -1 and the constructor throws
        // NegativeArraySizeException.
        StringBuffer sb = new StringBuffer(aTokenizer.countTokens() * 2 - 1);
        while (aTokenizer.hasMoreTokens()) {
            sb.append(aTokenizer.nextToken());
            // Leaves a trailing space, which the later tokenizer ignores.
            sb.append(" ");
        }

        return sb.toString();
    }

    private static void parseDynamicPart(FileInfo aInfo, String aDynamicPart,
            boolean isRegular) throws Throwable {
        StringTokenizer st = new StringTokenizer(aDynamicPart, " ");

        if (isRegular) {
            aInfo.setGroup(st.nextToken());
        }

        aInfo.setSize(Long.parseLong(st.nextToken()));

        parseRestOf(aInfo, st);
    }

    private static void parseRestOf(FileInfo aInfo, StringTokenizer aTokenizer)
            throws Throwable {
        StringBuffer dateBuffer = new StringBuffer();
        SimpleDateFormat dateFrm = null;
        String lastString = null;

        // Date
        dateBuffer.append(aTokenizer.nextToken());
        dateBuffer.append(" ");
        dateBuffer.append(aTokenizer.nextToken());
        dateBuffer.append(" ");

        // year or time
        lastString = aTokenizer.nextToken();
        dateBuffer.append(lastString);

        // A colon means time of day; without it the token is a year.
        if (lastString.indexOf(":") == -1) {
            // If list was not modified in the current calendar year, the time
            // is replaced
            // by year, eg "Apr 22 2005"
            dateFrm = new SimpleDateFormat("MMM dd yyyy", Locale.ENGLISH);
        } else {
            // Current year eg "Feb 21 13:15"
            dateFrm = new SimpleDateFormat("MMM dd HH:mm yyyy", Locale.ENGLISH);
            dateBuffer.append(" ");
            dateBuffer.append(Calendar.getInstance().get(Calendar.YEAR));
        }

        Date date = dateFrm.parse(dateBuffer.toString());
        if (lastString.indexOf(":") != -1 && date.after(new Date())) {
            // A date ahead of now belongs to the previous year
            Calendar cal = Calendar.getInstance();
            cal.setTime(date);
            cal.add(Calendar.YEAR, -1);
            date = cal.getTime();
        }
        aInfo.setDate(date);

        // Name(s)
        StringBuffer sb = new StringBuffer();
        while (aTokenizer.hasMoreTokens()) {
            sb.append(aTokenizer.nextToken());
            sb.append(" ");
        }
        // Multiple spaces in a name collapse to one, since tokens are rejoined with single spaces.
        aInfo.setName(sb.toString().trim());
    }

    private boolean isTrue(char aC) {
        // 'S' and 'T' are a special bit on a position whose execute right is not granted.
        return aC != '-' && aC != 'S' && aC != 'T';
    }

}
