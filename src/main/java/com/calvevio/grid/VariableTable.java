/*
 * Caches values in two maps: objects is keyed by any object, and data is keyed by a String that is
 * matched case-insensitively by lowering it on both put and lookup.
 */
package com.calvevio.grid;

import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;

//用于缓存一些变量值
public class VariableTable
{
   private static final long serialVersionUID = 1127787896437151144L;
   /**
    * Hashtable rejects null keys and values with a NullPointerException.
    */
   private Hashtable objects = new Hashtable(10);   //Key is Object

   private HashMap   data = new HashMap(5);        //Key is String

   public Object getObject(Object key) {
      return objects.get(key);
   }

   public void putObject(Object key,Object value) {
      objects.put(key,value);
   }

   public void removeObject(Object key) {
      objects.remove(key);
   }

   /**
    * Keys must be Strings: another type throws ClassCastException, and null throws
    * NullPointerException.
    */
   public Object getData(Object key) {
      String skey = (String)key;
      return data.get(skey.toLowerCase());
   }

   public void putData(Object key,Object value) {
      String skey = (String)key;
      data.put(skey.toLowerCase(),value);
   }

   public void clear() {
      objects.clear();
      data.clear();
   }

   public boolean isDataName(Object key) {
      String skey = (String)key;
      return data.containsKey(skey.toLowerCase());
   }

   /**
    * Returns the live map, whose keys are all lowercase.
    */
   public Map getDatas() {
   	return data;
   }
}
