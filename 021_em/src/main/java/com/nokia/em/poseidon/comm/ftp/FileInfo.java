package com.nokia.em.poseidon.comm.ftp;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.StringTokenizer;

/**
 * The FileInfo class is used to parse and store file information given by 'LIST' FTP command into structured form.<br>
 * 'LIST' response time format: <br>
 * -MMM DD HH:MM -MMM DD YYYY
 */
public class FileInfo {
    /**
     * Array that holds access rights and is the access rights are presented like that:
     * <p>
     * drwxrwxrwx
     */
    private char[] myRights = new char[10];
    /**
     * Number of links to the file
     */
    private int myLinks = 0;
    /**
     * Owner of the file
     */
    private String myOwner = "XXX";
    /**
     * Group of the file. Set to empty string when the listing line has no group element.
     */
    private String myGroup = "XXX";
    /**
     * Size of the file
     */
    private long mySize = 0L;
    /**
     * Date of the file
     */
    private Date myDate = new Date();
    /**
     * Name of the file
     */
    private String myName = "XXX";

    /**
     * Parses a file information line into a structured FileInfo. The file information line is in UNIX
     * like format and the group element may be missing<br>
     * Lines should be in this format: -rw------- 1 0 0 3523 Mar 1 13:07 .mcopstart
     * 
     * @param aListLine File information line that is given as function of 'LIST' command
     * @return FileInfo structured file information
     * @throws Throwable if file information line is invalid or parsing errors occurs
     */
    public static FileInfo getFileInfo(String aListLine) throws Throwable {
        FileInfo info = new FileInfo();
        boolean tryWithoutGroup = false;

        // parse static part
        StringTokenizer tokenizer = new StringTokenizer(aListLine, " ");
        // Token order is fixed: rights, link count, owner; a missing token throws
        // NoSuchElementException.
        info.setRights(tokenizer.nextToken());
        info.setLink(Integer.parseInt(tokenizer.nextToken()));
        info.setOwner(tokenizer.nextToken());

        // Parse dynamic part
        /*
         * The date part may end either with a time or with a year, and the group element is optional.
         * If first parsing method throws exception, it should try to parse list without group
         */
        String restOfTokenizer = getRestOfTokenizer(tokenizer);
        // The first attempt assumes a group token; if size parsing then fails, the line is
        // reparsed without a group.
        try {
            parseDynamicPart(info, restOfTokenizer, true);
        } catch (Throwable e) {
            tryWithoutGroup = true;
            // It didn't succeed, probably because there was no group
            // Set group to be empty string when parsing again
            info.setGroup("");
        }
        if (tryWithoutGroup) {
            try {
                parseDynamicPart(info, restOfTokenizer, false);
            } catch (Throwable e) {
                // Parsing failed for a second time
                throw e;
            }
        }
        return info;
    }

    /**
     * The access rights are presented like that:<br>
     * drwxrwxrwx<br>
     * The first letter indicates file type. Each of the next three letters indicates access rights
     * (read, write or execute), and the first 3 letters is the owner's rights. The next 3 is the group's rights. The last 3
     * is everybody elses rights. For example /tmp folder usually has the following rights: <br>
     * drwxrwxrwx <br>
     * For file myfile.text possibly following result <br>
     * -rw-rw-rw- <br>
     * 
     * @param aRights The rights for this specific file, as shown by 'ls'.
     * @throws Exception if aRights object is not in correct form
     */
    public void setRights(String aRights) throws Exception {
        if (null != aRights && aRights.length() == 10) {
            // The type character is not validated; any character is stored.
            char c = aRights.charAt(0);
            myRights[0] = c;

            // every char should be 'r', 'w', 'x', 's', 'S', 't', 'T' or '-'
            for (int i = 1, len = aRights.length(); i < len ; i++) {
                c = aRights.charAt(i);
                if (c != 'r' && c != 'w' && c != 'x' && c != '-'
                        && c != 's' && c != 'S' && c != 't' && c != 'T') {
                    throw new IllegalArgumentException("Invalid directory flag! 'r', 'w', 'x', 's', 'S', 't', 'T' and '-' are allowed");
                }
                myRights[i] = c;
            }
        } else {
            // Null or a length other than 10 is rejected, e.g. "drwxr-xr-x" passes, "drwxr-xr-x+"
            // does not.
            throw new IllegalArgumentException("Given rights are not in correct format! Eg. eg. drw-r--r--");
        }
    }

    /**
     * get rights for specific file.
     * 
     * @return String should contain the rights(for example drwxrwxrwx)
     */
    public String getRights() {
        return String.valueOf(myRights);
    }

    /**
     * Set number of links for file.
     * 
     * @param aCount Number of links
     */
    public void setLink(int aCount) {
        myLinks = aCount;
    }

    /**
     * Get number of links for file.
     * 
     * @return Number of links
     */
    public int getLink() {
        return myLinks;
    }

    /**
     * Set owner of the file.
     * 
     * @param aOwner Owner of the file
     */
    public void setOwner(String aOwner) {
        myOwner = aOwner;
    }

    /**
     * Gets owner of the file.
     * 
     * @return Owner of the file
     */
    public String getOwner() {
        return this.myOwner;
    }

    /**
     * Sets group of the file.
     * 
     * @param aGroup Group of the file
     */
    public void setGroup(String aGroup) {
        this.myGroup = aGroup;
    }

    /**
     * Gets group of the file.
     * 
     * @return Group of the file
     */
    public String getGroup() {
        return this.myGroup;
    }

    /**
     * Sets size of the file.
     * 
     * @param aSize Size of the file
     */
    public void setSize(long aSize) {
        this.mySize = aSize;
    }

    /**
     * Gets size of the file.
     * 
     * @return Size of the file
     */
    public long getSize() {
        return this.mySize;
    }

    /**
     * Sets date of the file.
     * 
     * @param aDate Date of the file as given in the listing
     */
    public void setDate(Date aDate) {
        this.myDate = aDate;
    }

    /**
     * Gets date of the file.
     * 
     * @return Date of the file as given in the listing
     */
    public Date getDate() {
        return this.myDate;
    }

    /**
     * Sets name of the file.
     * 
     * @param aName Name of the file
     */
    public void setName(String aName) {
        this.myName = aName;
    }

    /**
     * Gets name of the file.
     * 
     * @return Name of the file
     */
    public String getName() {
        return this.myName;
    }
    
    /**
     * Checks if this file info points to a directory
     */
    public boolean isDirectory() {
        // Any type character other than '-' counts as a directory, including link markers like
        // 'l'.
        return isTrue(myRights[0]);
    }

    /**
     * Checks if owner of the file has 'read' access right.
     * 
     * @return true if owner has 'read' access right for specific file, otherwise false.
     */
    public boolean canOwnerRead() {
        return isTrue(myRights[1]);
    }

    /**
     * Checks if owner of the file has 'write' access right.
     * 
     * @return true if owner has 'write' access right for specific file, otherwise false.
     */
    public boolean canOwnerWrite() {
        return isTrue(myRights[2]);
    }

    /**
     * Checks if owner of the file has 'execute' access right.
     * 
     * @return true if owner has 'execute' access right for specific file, otherwise false.
     */
    public boolean canOwnerExecute() {
        return isTrue(myRights[3]);
    }

    /**
     * Checks if group of the file has 'read' access right.
     * 
     * @return true if group has 'read' access right for specific file otherwise false.
     */
    public boolean canGroupRead() {
        return isTrue(myRights[4]);
    }

    /**
     * Checks if group of the file has 'write' access right.
     * 
     * @return true if group has 'write' access right for specific file otherwise false.
     */
    public boolean canGroupWrite() {
        return isTrue(myRights[5]);
    }

    /**
     * Checks if group of the file has 'execute' access right.
     * 
     * @return true if group has 'execute' access right for specific file otherwise false.
     */
    public boolean canGroupExecute() {
        return isTrue(myRights[6]);
    }

    /**
     * Checks if everyone has 'read' access right.
     * 
     * @return true if everyone has 'read' access right for specific file otherwise false.
     */
    public boolean canAllRead() {
        return isTrue(myRights[7]);
    }

    /**
     * Checks if everyone has 'write' access right.
     * 
     * @return true if everyone has 'write' access right for specific file otherwise false.
     */
    public boolean canAllWrite() {
        return isTrue(myRights[8]);
    }

    /**
     * Checks if everyone has 'execute' access right.
     * 
     * @return true if everyone has 'execute' access right for specific file otherwise false.
     */
    public boolean canAllExecute() {
        return isTrue(myRights[9]);
    }

    /**
     * ToString shows file information: rights, links, owner and group, then size, date and filename.
     * 
     * @return String containing data for this object
     */
    public String toString() {
        StringBuffer buf = new StringBuffer();
        // Fields are appended without separators except the spaces shown.
        buf.append(myRights).append(myLinks).append(myOwner).append(myGroup).append(" ");
        buf.append(mySize).append(myDate).append(" ").append(myName);
        return buf.toString();
    }

    private boolean isTrue(char aFlag) {
        // Any character other than '-' counts as set, except 'S' and 'T': a special bit on a
        // position whose execute right is not granted.
        return (aFlag != '-' && aFlag != 'S' && aFlag != 'T');
    }

    /**
     * Gets the rest of the tokens in a StringTokenizer after it has been receiving some tokens.
     * 
     * @param aTokenizer StringTokenizer, the rest of whose tokens is gotten.
     * @return All the remaining tokens in a String. The different tokens are delimited with spaces (" ").
     */
    private static String getRestOfTokenizer(StringTokenizer aTokenizer) {
        // Capacity is only an initial size hint; with zero tokens it would be -1 and throw.
        StringBuffer buf = new StringBuffer((aTokenizer.countTokens() * 2) - 1);
        while (aTokenizer.hasMoreTokens()) {
            buf.append(aTokenizer.nextToken());
            // A trailing space remains; callers retokenize, so it has no effect.
            buf.append(" ");
        }
        return buf.toString();
    }
    
    /**
     * Parses the dynamic part of file information line. The method doesn't know whether the tested
     * line has group element or not.
     * 
     * @param aFileInfo given file info
     * @param aLine File information line
     * @param aHasGroup boolean that indicates if the given line has group element or not.
     * @throws Throwable on ANY unexpected error in parsing
     */
    private static void parseDynamicPart(FileInfo aFileInfo, String aLine, boolean aHasGroup) throws Throwable {
        StringTokenizer tokenizer = new StringTokenizer(aLine, " ");
        if (aHasGroup) {
            aFileInfo.setGroup(tokenizer.nextToken());
        }
        aFileInfo.setSize(Long.parseLong(tokenizer.nextToken()));
        parseRestOf(aFileInfo, tokenizer);
    }
    
    private static void parseRestOf(FileInfo aFileInfo, StringTokenizer aTokenizer) throws Throwable {
        StringBuffer tempBuf = new StringBuffer();
        // Next part is date (Mar 1 13:07 or Mar 1 2001)
        tempBuf.append(aTokenizer.nextToken()).append(" ").append(aTokenizer.nextToken()).append(" ");
        String timeOrYear = aTokenizer.nextToken();
        tempBuf.append(timeOrYear);

        SimpleDateFormat formatter = null;
        // A year form like "Mar 1 2001" has no colon; a time form like "Mar 1 13:07" does and gets
        // the current year, or the previous one when that date would lie in the future.
        if (timeOrYear.indexOf(":") == -1) {
            formatter = new SimpleDateFormat("MMM dd yyyy", Locale.ENGLISH);
        } else {
            formatter = new SimpleDateFormat("MMM dd HH:mm yyyy", Locale.ENGLISH);
            tempBuf.append(" ").append(Calendar.getInstance().get(Calendar.YEAR));
        }
        Date date = formatter.parse(tempBuf.toString());
        if (timeOrYear.indexOf(":") != -1 && date.after(new Date())) {
            Calendar cal = Calendar.getInstance();
            cal.setTime(date);
            cal.add(Calendar.YEAR, -1);
            date = cal.getTime();
        }
        aFileInfo.setDate(date);
        
        // last part of the line is name
        tempBuf = new StringBuffer();
        while (aTokenizer.hasMoreTokens()) {
            tempBuf.append(aTokenizer.nextToken()).append(" ");
        }
        // Multi-word names are rejoined with single spaces, so runs of spaces in a name collapse
        // to one.
        aFileInfo.setName(tempBuf.toString().trim());
    }

}
