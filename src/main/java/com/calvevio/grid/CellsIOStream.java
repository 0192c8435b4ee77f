/*
 * Serializes a MaxCells grid to an ObjectOutput and rebuilds it from an ObjectInput in one layout:
 * row and column counts, the instance ID, a counted block of grid properties, one record per cell
 * opened by the int 0xFF, and a closing 0xFA. Each property travels as a short key, a short type
 * and a payload. The constructor used decides which stream is set, so writeCells needs the output
 * one and readCells the input one.
 */
package com.calvevio.grid;

import com.maxbase.ObjectConst;
import com.maxbase.ShortMap;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

/**
 * MaxCells reader&amp;writer on object streams.
 */
public class CellsIOStream extends Object {

    private MaxCells cells = null;
    private ObjectOutput output = null;
    private ObjectInput input = null;

    /**
     * Leaves the grid and both streams null, so neither readCells nor writeCells has anything to
     * work on.
     */
    public CellsIOStream() {
        super();
    }

    public CellsIOStream(MaxCells cells, ObjectOutput output) {
        this.cells = cells;
        this.output = output;
    }

    public CellsIOStream(MaxCells cells, ObjectInput input) {
        this.cells = cells;
        this.input = input;
    }



    /**
     * A class missing on this side does not abort the read: the value becomes a message string
     * naming that class.
     */
    private Object readObjectValue() throws IOException {
        try {
            return input.readObject();
        } catch (ClassNotFoundException e) {
            return new StringBuffer("Class Not Find:").append(e.getMessage()).toString();
        }
    }

    private String readStringValue() throws IOException {
        return String.valueOf(readObjectValue());
    }

    /**
     * Type 1 is an int boxed through ObjectConst, type 2 a boolean, and any other type, including
     * 0, a full object.
     */
    private Object readPropertyValue() throws IOException {
        short type = input.readShort();
        Object value = null;

        if (type == 1) {
            value = ObjectConst.getInteger(input.readInt());
        } else if (type == 2) {
            value = input.readBoolean();
        } else {
            // String and object
            value = readObjectValue();
        }

        return value;
    }

    /**
     * Reads a count, then that many key and value pairs; null values, which writeProperty sends as
     * objects, are dropped rather than stored.
     */
    private void readProperties() throws IOException {
        short key;
        Object value;

        int pcnt = input.readInt();
        for (int i = 0; i < pcnt; i++) {
            key = input.readShort();
            value = readPropertyValue();
            if (value != null) {
                cells.setProperty(key, value);
            }
        }
    }

    /**
     * The record holds no position of its own, so the cell lands where its CELL_ROW and CELL_COL
     * properties say.
     */
    private void readCell() throws IOException {
        short key;
        Object value;

        int pcnt = input.readInt();
        MaxCell cell = new MaxCell(cells);
        for (int i = 0; i < pcnt; i++) {
            key = input.readShort();
            value = readPropertyValue();
            if (value != null) {
                cell.setProperty(key, value);
            }
        }

        // value record: key is read and ignored
        key = input.readShort();
        value = readPropertyValue();
        cell.setValue(value);

        cells.setCell(cell.getIntProperty(MaxCellConstant.CELL_ROW),
                cell.getIntProperty(MaxCellConstant.CELL_COL), cell);
    }

    /**
     * Reads in exactly the order writeCells writes; the grid is resized before any cell is placed.
     */
    public void readCells() throws IOException, ClassNotFoundException {
        int row = input.readInt();
        int col = input.readInt();
        cells.setSize(row, col);
        cells.setInstanceID(readStringValue());
        readProperties();

        // normal record
        int tag;
        // Each record starting with 0xFF is read as a cell; any other tag, including the closing
        // 0xFA, ends the loop.
        while (true) {
            tag = input.readInt();
            if (tag != 0xFF) {
                break;
            }

            if (tag == 0xFA) {
                return;
            }

            readCell();
        }

    }


    ///////////////////////write Part

    private void writeProperty(short key, Object value) throws IOException {
        // Integers get type 1 and booleans type 2 so they travel as raw primitives; everything
        // else, null included, is type 0.
        short type = 0;
        if (value instanceof Integer) {
            type = 1;
        } else if (value instanceof Boolean) {
            type = 2;
        }

        // Key 0 marks the cell value record, which is always written as an object whatever its
        // class.
        if (key == 0) {
            type = 0;
        }

        output.writeShort(key);
        output.writeShort(type);
        if (type == 1) {
            output.writeInt(((Integer) value));
        } else if (type == 2) {
            output.writeBoolean((Boolean) value);
        } else {
            output.writeObject(value);
        }
    }

    private void writeProperties() throws IOException {
        ShortMap props = cells.getProperties();
        if (props == null) {
            output.writeInt(0); // readProperties always reads a count
            return;
        }

        int pcnt = props.size();
        output.writeInt(pcnt); // property count
        for (int i = 0; i < pcnt; i++) {
            short key = props.getKey(i);
            Object value = props.getValue(i);
            writeProperty(key, value);
        }//for
    }

    /**
     * A null cell emits nothing, not even its tag, so the reader sees one record fewer.
     */
    private void writeCell(MaxCell cell) throws IOException {
        if (cell == null) {
            return;
        }

        output.writeInt(0xFF);
        ShortMap props = cell.getProperties();
        if (props != null) {
            int pcnt = props.size();
            output.writeInt(pcnt); // property count
            for (int i = 0; i < props.size(); i++) {
                short key = props.getKey(i);
                Object value = props.getValue(i);

                writeProperty(key, value);
            }
        } else {
            output.writeInt(0); // readCell always reads a count
        }

        // value object
        writeProperty((short) 0, cell.getValue());
    }

    /**
     * Walks rows then columns; positions inside a merged region get no record.
     */
    public void writeCells() throws IOException {
        // write size and cell properties
        output.writeInt(cells.getRowCount());
        output.writeInt(cells.getColCount());
        output.writeObject(cells.getInstanceID());
        writeProperties();

        int rowCount = cells.getRowCount();
        int colCount = cells.getColCount();

        for (int i = 0; i < rowCount; i++) {
            for (int j = 0; j < colCount; j++) {
                if (cells.isMerged(i, j)) {
                    continue;
                }

                MaxCell cell = cells.getCell(i, j);

                writeCell(cell);
            }
        }

        // End marker; any int other than 0xFF stops readCells.
        output.writeInt(0xFA);
    }

}
