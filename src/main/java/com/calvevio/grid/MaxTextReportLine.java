/*
 * Parses one line of key<value> pairs into a map and reads values back as text, unescaped text,
 * integers or booleans. Parse must run before the getters, which otherwise see an empty map, and
 * each call to Parse discards earlier pairs.
 */
package com.calvevio.grid;

import com.maxbase.ObjectConst;
import com.maxbase.VariableTool;

import java.util.HashMap;

//保存一行的属性值
public class MaxTextReportLine
{
   private HashMap values     = new HashMap();

   /**
    * Text before each '<' becomes the key and text up to the next '>' becomes its value, so
    * "a<1>b<2>" yields a=1 and b=2; spaces between pairs stay in the key, a repeated key keeps the
    * last value, and a trailing key or an unclosed value is dropped.
    */
   public void Parse(String text) {
      values.clear();
      if (text==null) return;
      text = text.trim();
      int mode  = 0;
      String key = "";
      String val = "";
      for(int i=0;i<text.length();i++) {
         char ch = text.charAt(i);
         if (mode==0) {
            //wait for <
            if (ch=='<') {
               mode = 1;
            } else {
               key += ch;
            }
         } else {
            //wait for >
            if (ch=='>') {
               mode = 0;
               values.put(key,val);
               key  = "";
               val  = "";
            } else {
               val += ch;
            }
         }

      }
   }

   public String getString(String name) {
      String rs = (String)values.get(name);
      if (rs==null) rs = "";
      return rs;
   }

   public String getString2(String name) {
      String rs  = getString(name);
      rs = VariableTool.replaceString(rs,"&lt;", "<");
      rs = VariableTool.replaceString(rs,"&gt;", ">");
      rs = VariableTool.replaceString(rs,"@lt;", "<");
      rs = VariableTool.replaceString(rs,"@gt;", ">");
      return rs;
   }

   /**
    * A missing key reads as "" and so, like any non-numeric text, returns 0.
    */
   public int getInteger(String name) {
      String rs = getString(name);
      try{
        return Integer.parseInt(rs);
      }catch(Exception e) {
        return 0;
      }
   }

   public int getInteger(String name,int defaultVal) {
      String rs = getString(name);
      try{
        return Integer.parseInt(rs);
      }catch(Exception e) {
        return defaultVal;
      }
   }

   public Integer getInteger2(String name) {
      String rs = getString(name);
      try{
        return ObjectConst.getInteger(Integer.parseInt(rs));
      }catch(Exception e) {
        return ObjectConst.getInteger(0);
      }
   }

   /**
    * Only "true" in any letter case counts as true; the null check never fires because getString
    * returns "" for missing keys.
    */
   public boolean getBoolean(String name) {
      String rs = getString(name);
      try{
        if (rs==null) return false;
        return "True".equalsIgnoreCase(rs);
      }catch(Exception e) {
        return false;
      }
   }

   public Boolean getBoolean2(String name) {
      String rs = getString(name);
      try{
        if (rs==null) return Boolean.FALSE;
        boolean rc = "True".equalsIgnoreCase(rs);
        return rc;
      }catch(Exception e) {
        return Boolean.FALSE;
      }
   }

   public void finalize() {
      values = null;
   }
}
