/*
 * A file-chooser filter that parses each candidate file as a licence. A file is shown when one of
 * its feature codes is among the wanted ids and one of its element codes matches the target
 * element. The no-argument constructor sets both restrictions to null, so every parsable licence
 * with element codes passes. Directories are always accepted.
 */
package com.nokia.em.elm.gui.licence.fxfa;

import com.nokia.em.poseidon.services.licence.PLicence;
import com.nokia.em.poseidon.services.licence.PLicenceParser;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.swing.filechooser.FileFilter;
import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;

public class LicenceFileFilter extends FileFilter
  {
    private String                targetElementId = null;
    /**
     * Null means no feature restriction. Only the no-argument constructor sets it to null.
     */
    private List<Integer>               featureIds      = new ArrayList<Integer>();

    //
    // Ctor
    //

    /**
     * Accepts every readable licence file.
     */
    public LicenceFileFilter()
    {
      this.targetElementId = null;
      this.featureIds  = null;
    }

    /**
     * Matches only, if featureId is applicable.
     */
    public LicenceFileFilter(String targetElementId, String featureId)
    {
      this.targetElementId = targetElementId;
      // The feature id must be a decimal integer string, because it is compared with licence
      // feature codes that are parsed the same way in accept.
      featureIds.add(Integer.parseInt(featureId));
    }

    /**
     * Matches only, if ids are applicable.
     */
    public LicenceFileFilter(String targetElementId, Collection<Integer> ids)
    {
      this.targetElementId = targetElementId;
      featureIds.addAll(ids);
    }

    @Override
    public boolean accept(File file)
    {
      // Accepting directories lets the chooser keep browsing into folders.
      if (file.isDirectory())
      {
        return true;
      }

      PLicence licence = null;

      // An I/O, parser-setup or XML error from parsing makes the file invisible in the chooser.
      try
      {
        licence = PLicenceParser.parse(file);
      }
      catch (IOException e)
      {
        return false;
      }
      catch (ParserConfigurationException e)
      {
        return false;
      }
      catch (SAXException e)
      {
        return false;
      }

      if ((licence == null) || ( licence.getElementCodes() == null) )
      {
        return false;
      }

      boolean res_id  =false;
      boolean res_elemCode = false;

      // A single matching code is enough. With wanted ids {1234} and licence codes "42" and
      // "1234", the OR gives true.
      if (featureIds != null)
      {
        for (Object code : licence.getFeatureCodes())
        {
          res_id |= featureIds.contains(Integer.parseInt((String)code));
        }
      }
      else
      {
        res_id = true;
      }
      
      if (targetElementId != null)
      {
        // Element codes match ignoring case, so "abc" matches a target of "ABC".
        for (String elemCode : (List<String>) (List) licence.getElementCodes())
        {
          res_elemCode |= elemCode.equalsIgnoreCase(targetElementId);
        }
      }
      else
      {
        res_elemCode = true;
      }

      return ( res_id & res_elemCode  );
    }

    @Override
    public String getDescription()
    {
      String text = "Licence files";

      // Both filtering constructors fill the id list, so they always get the "Matching"
      // description.
      if ((featureIds != null) || (targetElementId != null))
      {
        text = "Matching licence files";
      }

      return text;
    }
  }
