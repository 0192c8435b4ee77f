/*
 * Renders a MaxCells grid as plain text lines made of key<value> pairs. write first prints a
 * header line with the row count under key 1, the column count under 2, the instance ID under
 * 10001 and, when the grid has properties, their count under 30000 followed by each pair. It then
 * prints one line per cell, row by row, skipping merged positions and null cells. Inside cell
 * text, angle brackets and line breaks are escaped so a value neither closes a pair nor starts a
 * new line.
 */
package com.calvevio.grid;

import com.maxbase.Base64;
import com.maxbase.ColorTool;
import com.maxbase.ShortMap;
import com.maxbase.VariableTool;

import java.io.OutputStream;
import java.io.PrintWriter;

/**
 * Writer MaxCells to normalized Text
 */
public class CellsTextWriter extends Object {

    private MaxCells cells = null;

    public CellsTextWriter(MaxCells cells) {
        super();
        this.cells = cells;
    }



    /**
     * Returns null for null input; otherwise maps < and > to entities and each line break to $br$,
     * treating \r\n as one break, so "a\r\nb\nc" becomes "a$br$b$br$c".
     */
    private String escapeText(String s) {
        if (s == null) {
            return null;
        }
        int len = s.length();
        StringBuffer sb = new StringBuffer(len + 50);

        for (int i = 0; i < len; i++) {
            char c = s.charAt(i);
            switch (c) {
                case '<':
                    sb.append("&lt;");
                    break;
                case '>':
                    sb.append("&gt;");
                    break;
                case '\n':
                    // write literal "$br$" to avoid insert new row(newline)
                    sb.append("$br$");
                    break;
                case '\r':
                    if (i + 1 < len) {
                        // "\r\n" is written as a single "$br$"
                        if (s.charAt(i + 1) == '\n') {
                            sb.append("$br$"); // literal "$br$";
                            // Steps past the \n of the pair so it does not add a second $br$.
                            i += 1;
                            break;
                        }
                    }
                    sb.append("$br$"); // literal "$br$"
                    break;
                default:
                    sb.append(c);
            }
        }

        return sb.toString();
    }

    /**
     * Writes the cell's properties as key<value> pairs on one line, except the keys skipped below,
     * with some keys rewritten.
     */
    private void writeCell(MaxCell cell, PrintWriter out) {
        if (cell == null) {
            return;
        }
        StringBuffer sb = new StringBuffer();


        short key;
        int i, val;
        ShortMap props = cell.getProperties();

        for (i = 0; i < props.size(); i++) {
            key = props.getKey(i);
            // skip these property ranges
            if ((key >= 11000 &&
                    key <= 12000) ||
                    (key >= 50 &&
                            key <= 56)) {
                // Keys 11000 to 12000 and 50 to 56 never appear in the output.
                continue;
            }

            Object value = props.getValue(i);

            switch (key) {
                // Values 1 to 4 of property 4 are all written as 1, so 3 gives "4<1>"; 0 and other
                // values pass unchanged.
                case 4:

                    val = cell.getIntProperty((short) 4);
                    if (val >= 1 &&
                            val <= 4) {
                        val = 1;
                    }
                    sb.append(String.valueOf(4).concat("<")
                            .concat(String.valueOf(val)).concat(">"));

                    break;
                // Both keys land here and property 4 chooses the form: 0 writes property 10 under
                // key 10, 1 writes property 10 under key 11, any other value writes property 10
                // under 10 and then key 11.
                case 10:
                case 11:
                    val = cell.getIntProperty((short) 4);
                    if (val == 0) {
                        sb.append((String.valueOf(10)).
                                concat("<").
                                concat(
                                escapeText((String) cell.getProperty((short) 10))).
                                concat(
                                ">"));
                        break;
                    }
                    if (val == 1) {
                        sb.append((String.valueOf(11)).
                                concat("<").
                                concat(
                                escapeText((String) cell.getProperty((short) 10))).
                                concat(
                                ">"));
                        break;
                    }

                    sb.append((String.valueOf(10)).
                            concat("<").
                            concat(
                            escapeText((String) cell.getProperty((short) 10))).
                            concat(
                            ">"));

                    Object cellValue = cell.getValue();

                    // Key 11 then carries property 11 as escaped text, or, when the cell value is
                    // a byte array, that array in Base64.
                    if (!(cellValue instanceof byte[])) { //common
                        sb.append((String.valueOf(11)).
                                concat("<").
                                concat(
                                escapeText((String) cell.getProperty((short) 11))).
                                concat(
                                ">"));
                    } else { // image

                        sb.append((String.valueOf(11)).
                                concat("<").
                                concat(Base64.encodeBytes(
                                (byte[]) cellValue, 8)).
                                concat(
                                ">"));

                    }

                    break;

                // Colour properties are converted by ColorTool.javaColorToDesign before writing.
                case 12:
                case 21:
                case 27:
                    sb.append(String.valueOf(key).concat("<").
                            concat(String.valueOf(ColorTool.
                            javaColorToDesign(cell.getIntProperty(key)))).
                            concat(">"));
                    break;

                // Besides keys 10 and 11, property 17 is the only one passed through escapeText.
                case 17:
                    sb.append(String.valueOf(17).concat(
                            "<").
                            concat(escapeText((String) cell.getProperty(
                            (short) 17))).concat(">"));
                    break;

                // Property 46 is dropped like the ranges above.
                case 46:
                    continue;

                // All other keys are formatted by VariableTool.toString without escaping.
                default:
                    sb.append(String.valueOf(key).concat("<").
                            concat(VariableTool.
                            toString(value)).concat(">"));
            }
        }

        out.println(sb.toString());
        sb =null;
    }


    /**
     * Header values are written with String.valueOf and are not escaped, unlike cell text.
     */
    public void write(PrintWriter out) {
        StringBuffer sb = new StringBuffer();

        sb.append("1<".
                concat(String.valueOf(cells.getRowCount())).concat(">"));
        sb.append("2<".
                concat(String.valueOf(cells.getColCount())).concat(">"));
        sb.append("10001<".
                concat(String.valueOf(cells.getInstanceID())).concat(">"));


        ShortMap props = cells.getProperties();
        if (props != null) {

            int pcnt = props.size();
            sb.append(
                    "30000<".
                    concat(String.valueOf(pcnt)).concat(">"));

            for (int i = 0; i < pcnt; i++) {
                sb.append(String.
                        valueOf(
                        props.getKey(i)).concat("<"));
                sb.append(String.
                        valueOf(
                        props.getValue(i)).concat(">"));
            }
        }

        out.println(sb.toString());

        // Merged positions are skipped the same way CellsIOStream skips them when writing records.
        for (int i = 0; i < cells.getRowCount(); i++) {
            for (int j = 0; j < cells.getColCount(); j++) {
                if (cells.isMerged(i, j)) {
                    continue;
                }

                MaxCell cell = cells.getCell(i, j);

                writeCell(cell, out);
            }
        }
    }

    /**
     * Wraps the stream in an auto-flushing PrintWriter, so each printed line is flushed; the
     * stream is not closed here.
     */
    public void write(OutputStream out) {
        PrintWriter pw = new PrintWriter(out, true);
        write(pw);
    }
}
