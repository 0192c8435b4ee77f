/*
 * Holds named colour palettes loaded from the classpath resource color.properties and hands out
 * colours by index from the palette named in colorCatalog. Each property value is a ";"-separated
 * list of "r,g,b" triples, stored under its trimmed, lowercased key. getInstance creates and loads
 * a single shared object on first use, and getColor reloads the file when the current palette is
 * absent.
 */
package com.calvevio.grid.chart;

import com.maxbase.StringHelper;
import com.maxbase.collections.ReferenceMap;

import java.awt.Color;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Map;
import java.util.Properties;

/**
 * colorCatalog is looked up exactly as stored while keys are lowercased, so only a lowercase
 * catalog name can match.
 */
public class ChartColor {

     private static ChartColor instance = null;

     private Map colorMap = new ReferenceMap();

     //颜色目录
     public String colorCatalog = "defcolor";

     public ChartColor() {

     }


     public static ChartColor getInstance() {
         if (instance == null) {
            instance = new ChartColor();
            instance.initChartColor();
         }
         return instance;
     }

     public void initChartColor() {
        Properties p1 = new Properties();

        InputStream in = null;

        try {
            in = getClass().getClassLoader().getResourceAsStream("com/calvevio/grid/chart/color.properties");

        // A missing resource leaves in null and load fails; that exception, like any parse error,
        // is caught below and only prints a message.
        p1.load(in);

        synchronized (colorMap) {
            colorMap.clear();
            for (Enumeration e = p1.keys() ; e.hasMoreElements() ;) {
                String key = (String)e.nextElement();
                String value = p1.getProperty(key);
                String[] colorArr = StringHelper.split(value, ";");

                ArrayList arr = new ArrayList(10);

                for (int i = 0; i < colorArr.length; i++) {
                   String[] rgb = StringHelper.split(colorArr[i], ",");
                   // Entries without exactly three comma-separated parts are skipped, so a
                   // malformed triple shortens the palette instead of failing it.
                   if (rgb.length == 3) {
                     arr.add(new Color(Integer.parseInt(rgb[0].trim()),
                                       Integer.parseInt(rgb[1].trim()),
                                       Integer.parseInt(rgb[2].trim()))
                            );
                   }

                }

                Color[] resultArr = new Color[arr.size()];

                arr.toArray(resultArr);

                colorMap.put(key.trim().toLowerCase(), resultArr);
            }
        }


        } catch (Exception ex) {
          System.out.println("Color错误");
        } finally {
          if (in != null) {
            try { in.close(); } catch (IOException ex) { }
          }
        }

     }

    public Color getColor(int index) {
         if (colorCatalog == null) return Color.WHITE;
         Color[] colorArr = (Color[])colorMap.get(colorCatalog);

         // An unknown catalog triggers one reload of the file before the second lookup.
         if (colorArr == null) {
           initChartColor();
         }
         colorArr = (Color[])colorMap.get(colorCatalog);

         if (colorArr == null || colorArr.length == 0) return Color.WHITE;

         // Indexes wrap around the palette: with 5 colours, index 7 yields colour 2.
         return colorArr[index % colorArr.length];
    }


}
