/*
 * Pairs a Configuration with the HwSelectionSource and XmlDocument it came from, plus a name, an
 * icon and a preset flag. Both factories build preset items. fromConfig wraps an existing
 * configuration without a name. createDefault wraps a new BasicConfiguration that holds one empty
 * BasicElement.
 */
package com.nokia.em.bts.common.commissioning.hwselection;

import com.nokia.em.bts.coreasset.configuration.BasicConfiguration;
import com.nokia.em.bts.coreasset.configuration.BasicElement;
import com.nokia.em.bts.coreasset.configuration.Configuration;
import com.nokia.em.bts.common.component.xml.XmlDocument;

import javax.swing.Icon;

public class HwSelectionItem {
   private String name;
   private boolean preset = false;
   private Icon icon;
   private Configuration config;
   private HwSelectionSource source;
   private XmlDocument xmlHandler;

   /**
    * Items from this factory have a null name, so toString returns null until setName is called.
    */
   public static HwSelectionItem fromConfig(Configuration c, HwSelectionSource n, XmlDocument d) {
      HwSelectionItem i = new HwSelectionItem((String)null, c, n, d);
      i.setPreset(true);
      return i;
   }

   public static HwSelectionItem createDefault(HwSelectionSource n, XmlDocument d) {
      Configuration cfg = new BasicConfiguration();
      cfg.addElement(new BasicElement());
      return fromConfig(cfg, n, d);
   }

   public Configuration getConfig() {
      return this.config;
   }

   /**
    * Items built directly stay non-preset and have no icon until setPreset and setIcon are called.
    */
   public HwSelectionItem(String label, Configuration cfg, HwSelectionSource n, XmlDocument d) {
      this.name = label;
      this.config = cfg;
      this.source = n;
      this.xmlHandler = d;
   }

   public HwSelectionSource getSource() {
      return this.source;
   }

   public XmlDocument getXmlHandler() {
      return this.xmlHandler;
   }

   public Icon getIcon() {
      return this.icon;
   }

   public void setIcon(Icon i) {
      this.icon = i;
   }

   public String getName() {
      return this.name;
   }

   public void setName(String v) {
      this.name = v;
   }

   public boolean isPreset() {
      return this.preset;
   }

   public void setPreset(boolean p) {
      this.preset = p;
   }

   public String toString() {
      return this.name;
   }
}
