/*
 * Represents one grid cell: a raw value plus a short-keyed property map holding position, span,
 * font, frame, colours, type and display text. Most typed getters and setters route through
 * setProperty/getProperty, which skip null values and let reads of absent keys fall back to 0,
 * false or a fixed default. The constructor fills the defaults, and clone produces a copy detached
 * from its container. buildProperties is a preparation step that may turn the cell into an image
 * byte array and widen columns in the owning MaxCells. Because of that, it and getPointX/getPointY
 * need the container reference to be set.
 */
package com.calvevio.grid;

import com.maxbase.ObjectConst;
import com.maxbase.ShortMap;
import com.maxbase.VariableTool;
import com.calvevio.grid.export.html.ImageGenerater;
import com.calvevio.grid.util.CellPoint;

import java.awt.Font;
import java.awt.FontMetrics;
import java.io.ByteArrayOutputStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.Method;

/**
 * <p>Title: MaxGtrid表格</p>
 *
 * <p>Description: 单元格</p>
 *
 * <p>Name Description: 显示值存储在DispValue中,
 * 当单元格为图片类型时，图片的字节码数组存储在Value中</p>
 */
public class MaxCell implements Cloneable, com.cellgrid.model.Cell {
    //属性列表类
    private ShortMap properties = null;
    //单元格值,图片的字节数组方式也存放在此
    private Object value;
    //保留和父类的关系
    private MaxCells cells = null;

    /**
     * 构造函数
     */
    public MaxCell(MaxCells cells) {
        // The container is stored before the defaults are filled; initProperties only writes into
        // this cell's own map, so it does not depend on the container.
        this.cells = cells;
        initProperties();
    }

    /**
     * Reattaches a cell to a container; clone leaves cells null, and buildProperties, storeImage,
     * getPointX and getPointY all read from it.
     */
    public void setCells(MaxCells cells) {
        this.cells = cells;
    }

    /**
     * 初始化属性列表
     */
    public void initProperties() {
        // Each setter here ends in setProperty, which creates the map on first use. Row and column
        // are not set, so they read as 0 until setRow/setCol are called. Calling this again
        // overwrites only these keys and leaves any others in place.
        setVisible(true);
        setRowColType(MaxCellConstant.BAND_NORMAL);
        setRowSpan(1);
        setColSpan(1);
        setAccessType(MaxCellConstant.CELL_ACCESS_NORMAL);
        setType(MaxCellConstant.CELL_TYPE_NORMAL);
        setRightFixure(false); //不默认靠右
        setFontName("宋体");
        setFontCharset("1");
        setFontColor(java.awt.Color.BLACK.getRGB());
        setFontSize(13);
        setFontStyle(0);
        setColor(java.awt.Color.WHITE.getRGB());
        setHorzAlign(MaxCellConstant.HORZALIGN_LEFT);
        setVertAlign(MaxCellConstant.VERTALIGN_CENTER);
        // The four side flags are OR-ed into one Integer so that all four sides are framed;
        // getFrame returns this combined bit set.
        setFrame(ObjectConst.getInteger(
            MaxCellConstant.FRAME_LEFT.intValue() |
            MaxCellConstant.FRAME_TOP.intValue() |
            MaxCellConstant.FRAME_RIGHT.intValue() |
            MaxCellConstant.FRAME_BOTTOM.intValue()));
        setFrameLine(1);
        setFrameColor(java.awt.Color.BLACK.getRGB());
        setIndent(2);
        setBoolProperty(MaxCellConstant.CELL_SIDEPAINT, true);
        setMutiLine(false);
        setFixTitle(false); //是否固定标题
        setNewPage(false); //是否固定换页
    }

    /**
     * Merges rather than replaces: keys already in this map that the source lacks are kept, and
     * null source values are skipped, so they never erase an existing entry.
     */
    public void cloneProperties(ShortMap source) {
        //防护
        if (source == null) {
            return;
        }
        //初始化属性
        if (properties == null) {
            // Created with the same initial argument of 20 that setProperty uses, so maps built
            // either way start alike.
            properties = new ShortMap((short) 20);
        }

        //获取keys
        short key;
        Object value;
        // Walks the source by index, pairing getKey(i) with getValue(i), instead of looking
        // entries up by key.
        for (int i = 0; i < source.size(); i++) {
            key = source.getKey(i);
            value = source.getValue(i);
            if (value != null) {
                setProperty(key, value);
            }
        }
    }

    /**
     * 设置属性
     * @param key short 键
     * @param value Object 值
     */
    public void setProperty(short key, Object value) {
        //防护
        if (value == null) {
            // Null is ignored rather than stored, so no setter can remove a key. For example,
            // setFormat(null) leaves any earlier format in place.
            return;
        }
        //初始化属性
        if (properties == null) {
            // The map is built lazily here, which is why getProperty must handle a null map.
            properties = new ShortMap((short) 20);
        }
        properties.put(key, value);
    }

    public void setIntProperty(short key, int value) {
        Integer tempObj = ObjectConst.getInteger(value);
        this.setProperty(key, tempObj);
    }

    public void setBoolProperty(short key, boolean value) {
        Boolean tempObj = Boolean.valueOf(value);
        this.setProperty(key, tempObj);
    }

    /**
     * 获取属性
     * @param key short 键
     * @return Object 值
     */
    public Object getProperty(short key) {
        if (properties == null) {
            return null;
        } else {
            Object r = properties.get(key);
            return r;
        }
    }

    /**
     * An absent key reads as 0. Any other stored object is converted by VariableTool, so callers
     * cannot tell an unset value from an explicit 0.
     */
    public int getIntProperty(short key) {
        Object tmpObj = getProperty(key);
        if (tmpObj == null) {
            return 0;
        }
        return VariableTool.intValue(tmpObj);
    }

    /**
     * An absent key reads as false, the same result as an explicit false.
     */
    public boolean getBoolProperty(short key) {
        Object tmpObj = getProperty(key);
        if (tmpObj == null) {
            return false;
        }
        return VariableTool.booleanValue(tmpObj);
    }

    /**
     * 获取属性列表
     * @return ShortMap
     */
    public ShortMap getProperties() {
        return properties;
    }


    /**
     * 克隆
     * @return Object
     */
    public Object clone() {
        try {
            MaxCell temp = (MaxCell) super.clone();
            // Object.clone copies fields shallowly, so the copy would otherwise share this map and
            // container. Nulling properties makes cloneProperties build a fresh map for the copy.
            // The value field still refers to the same object, such as an image byte array.
            temp.cells = null; //复制时取消表的关联
            temp.properties = null;

            //克隆属性,只复制非空的属性值
            temp.cloneProperties(this.getProperties());

            return temp;
        } catch (CloneNotSupportedException ex) {
            throw new RuntimeException(ex.getMessage(), ex);
        }
    }

    /**
     * 获取终止行
     * @return int
     */
    public int getEndRow() {
        //起始行号
        int startRow = this.getIntProperty(MaxCellConstant.CELL_ROW);
        //行跨度
        int rowSpan = this.getIntProperty(MaxCellConstant.CELL_ROWSPAN);
        // Inclusive end index: row 3 with span 2 gives 3 + 2 - 1 = 4. With no span stored the span
        // reads 0, and the result is one less than the start row.
        return startRow + rowSpan - 1;
    }

    /**
     * 获取终止列
     * @return int
     */
    public int getEndCol() {
        //起始列号
        int startCol = this.getIntProperty(MaxCellConstant.CELL_COL);
        //列跨度
        int colSpan = this.getIntProperty(MaxCellConstant.CELL_COLSPAN);
        // Same arithmetic as getEndRow: column 2 with span 3 gives 2 + 3 - 1 = 4.
        return startCol + colSpan - 1;
    }

    /**
     * 设置单元格值
     * @param value
     */
    public void setValue(Object value) {
        this.value = value;
    }

    /**
     * 获取单元格值
     * @return
     */
    public Object getValue() {
        return value;
    }

    /**
     * The display text when display is true, else the value.
     */
    public Object getValue(boolean display) {
        // Chooses between the display text stored in the property map and the raw value field,
        // which can be an image byte array.
        return display ? getDispValue() : value;
    }

    /**
     * 获得列号
     * @return
     */
    public int getCol() {
        return this.getIntProperty(MaxCellConstant.CELL_COL);
    }

    /**
     * 设置列号
     * @param col int
     */
    public void setCol(int col) {
        this.setIntProperty(MaxCellConstant.CELL_COL, col);
    }

    /**
     * 行号
     * @return int
     */
    public int getRow() {
        return this.getIntProperty(MaxCellConstant.CELL_ROW);
    }

    /**
     * 设置行号
     * @param row int
     */
    public void setRow(int row) {
        this.setIntProperty(MaxCellConstant.CELL_ROW, row);
    }

    /**
     * 获得列跨度
     * @return int
     */
    public int getColSpan() {
        return this.getIntProperty(MaxCellConstant.CELL_COLSPAN);
    }

    /**
     * 设置列跨度
     * @param colSpan int
     */
    public void setColSpan(int colSpan) {
        this.setIntProperty(MaxCellConstant.CELL_COLSPAN, colSpan);
    }

    /**
     * 获得行跨度
     * @return int
     */
    public int getRowSpan() {
        return this.getIntProperty(MaxCellConstant.CELL_ROWSPAN);
    }

    /**
     * 设置行跨度
     * @param rowSpan int
     */
    public void setRowSpan(int rowSpan) {
        this.setIntProperty(MaxCellConstant.CELL_ROWSPAN, rowSpan);
    }

    /**
     * 获取显示值
     * @return String
     */
    public String getDispValue() {
        // The cast assumes only Strings are stored under this key; setDispValue and reset store
        // only Strings.
        String tmpStr = (String) getProperty(MaxCellConstant.CELL_DISPLAYVALUE);

        return tmpStr;
    }

    /**
     * 设置显示值
     * @param dispValue String
     */
    public void setDispValue(String dispValue) {
        // Null is skipped, so passing null keeps the previous display text.
        if (dispValue != null) {
            setProperty(MaxCellConstant.CELL_DISPLAYVALUE, dispValue);
        }
    }

    /**
     * 获取宽度
     * @return int
     */
    public int getWidth() {
        return getIntProperty(MaxCellConstant.CELL_WIDTH);
    }

    /**
     * 设置宽度
     * @param width int
     */
    public void setWidth(int width) {
        setIntProperty(MaxCellConstant.CELL_WIDTH, width);
    }

    /**
     * 获取高度
     * @return int
     */
    public int getHeight() {
        return getIntProperty(MaxCellConstant.CELL_HEIGHT);
    }

    /**
     * 设置高度
     * @param height int
     */
    public void setHeight(int height) {
        setIntProperty(MaxCellConstant.CELL_HEIGHT, height);
    }

    /**
     * 获取可见性
     * @return boolean
     */
    public boolean isVisible() {
        return this.getBoolProperty(MaxCellConstant.CELL_VISIBLE);
    }

    /**
     * 设置可见性
     * @param visible boolean
     */
    public void setVisible(boolean visible) {
        this.setBoolProperty(MaxCellConstant.CELL_VISIBLE, visible);
    }

    /**
     * 获取边框属性
     * 注意上下左右都可复合
     */
    public Integer getFrame() {
        Object tempObj = this.getProperty(MaxCellConstant.CELL_FRAME);
        // Falls back to FRAME_NONE when the key is absent or holds something other than an
        // Integer, so callers always receive a non-null flag set.
        Integer frame = MaxCellConstant.FRAME_NONE;
        if (tempObj instanceof Integer) {
            frame = (Integer) tempObj;
        }
        return frame;
    }

    public void setFrame(Integer frame) {
        this.setProperty(MaxCellConstant.CELL_FRAME, frame);
    }

    /**
     * 获得边框颜色
     * @return int
     */
    public int getFrameColor() {
        return getIntProperty(MaxCellConstant.CELL_FRAMECOLOR);
    }

    /**
     * 设置边框颜色
     * @param frameColor int
     */
    public void setFrameColor(int frameColor) {
        this.setIntProperty(MaxCellConstant.CELL_FRAMECOLOR,
                            frameColor);
    }

    /**
     * 获得边框的线条宽度
     * @return int
     */
    public int getFrameLine() {
        return getIntProperty(MaxCellConstant.CELL_FRAMELINE);
    }

    /**
     * 设置边框的线条宽度
     * @param frameLine int
     */
    public void setFrameLine(int frameLine) {
        this.setIntProperty(MaxCellConstant.CELL_FRAMELINE, frameLine);
    }

    /**
     * 获取背景颜色
     * @return int
     */
    public int getColor() {
        return getIntProperty(MaxCellConstant.CELL_COLOR);
    }

    /**
     * 设置背景颜色
     * @param color int
     */
    public void setColor(int color) {
        this.setIntProperty(MaxCellConstant.CELL_COLOR,
                            color);
    }

    /**
     * 设置横向对齐方式
     * @param horzAlign Integer
     */
    public void setHorzAlign(Integer horzAlign) {
        this.setProperty(MaxCellConstant.CELL_HORZALIGN, horzAlign);
    }

    public Integer getHorzAlign() {
        Object tempObj = this.getProperty(MaxCellConstant.CELL_HORZALIGN);
        // Same fallback pattern as getFrame: any non-Integer or missing entry yields
        // HORZALIGN_LEFT.
        Integer horzAlign = MaxCellConstant.HORZALIGN_LEFT;
        if (tempObj instanceof Integer) {
            horzAlign = (Integer) tempObj;
        }
        return horzAlign;
    }

    /**
     * 设置纵向对齐方式
     * @param vertAlign Integer
     */
    public void setVertAlign(Integer vertAlign) {
        this.setProperty(MaxCellConstant.CELL_VERTALIGN,
                         vertAlign);
    }

    public Integer getVertAlign() {
        Object tempObj = this.getProperty(MaxCellConstant.CELL_VERTALIGN);
        Integer vertAlign = MaxCellConstant.VERTALIGN_CENTER;
        if (tempObj instanceof Integer) {
            vertAlign = (Integer) tempObj;
        }
        return vertAlign;
    }

    /**
     * 获取字符集
     * @return String
     */
    public String getFontCharset() {
        String fontCharset = (String) getProperty(
                MaxCellConstant.CELL_FONTCHARSET);

        return fontCharset;
    }

    /**
     * 设置字符集
     * @param fontCharset String
     */
    public void setFontCharset(String fontCharset) {
        if (fontCharset != null) {
            this.setProperty(MaxCellConstant.CELL_FONTCHARSET,
                             fontCharset);
        }
    }

    /**
     * 获取字体颜色
     * @return int
     */
    public int getFontColor() {
        return getIntProperty(MaxCellConstant.CELL_FONTCOLOR);
    }

    /**
     * 设置字体颜色
     * @param fontColor int
     */
    public void setFontColor(int fontColor) {
        this.setIntProperty(MaxCellConstant.CELL_FONTCOLOR,
                            fontColor);
    }

    /**
     * 获取字体尺寸
     * @return int
     */
    public int getFontSize() {
        return getIntProperty(MaxCellConstant.CELL_FONTSIZE);
    }

    /**
     * 设置字体尺寸
     * @param fontSize int
     */
    public void setFontSize(int fontSize) {
        this.setIntProperty(MaxCellConstant.CELL_FONTSIZE,
                            fontSize);
    }

    /**
     * 获取字体名称
     * @return String
     */
    public String getFontName() {
        String fontName = (String) getProperty(
                MaxCellConstant.CELL_FONTNAME);

        return fontName;
    }

    /**
     * 设置字体名称
     * @param fontName String
     */
    public void setFontName(String fontName) {
        if (fontName != null) {
            this.setProperty(MaxCellConstant.CELL_FONTNAME,
                             fontName);
        }
    }

    /**
     * 获取字体样式
     * @return int
     */
    public int getFontStyle() {
        return getIntProperty(MaxCellConstant.CELL_FONTSTYLE);
    }

    /**
     * 设置字体样式
     * @param fontStyle int
     */
    public void setFontStyle(int fontStyle) {
        this.setIntProperty(MaxCellConstant.CELL_FONTSTYLE,
                            fontStyle);
    }

    /**
     *  格式
     */
    public String getFormat() {
        String format = (String) getProperty(MaxCellConstant.CELL_FORMAT);

        return format;
    }

    /**
     * 设置格式
     * @param format String
     */
    public void setFormat(String format) {
        if (format != null) {
            this.setProperty(MaxCellConstant.CELL_FORMAT,
                             format);
        }
    }

    /**
     * 获取缩进
     * @return int
     */
    public int getIndent() {
        return getIntProperty(MaxCellConstant.CELL_INDENT);
    }

    /**
     * 设置缩进
     * @param indent int
     */
    public void setIndent(int indent) {
        this.setIntProperty(MaxCellConstant.CELL_INDENT,
                            indent);
    }

    /**
     * 设置行列位图类型
     * @param rowColType Integer
     */
    public void setRowColType(Integer rowColType) {
        this.setProperty(MaxCellConstant.CELL_ROWCOLTYPE,
                         rowColType);
    }

    public Integer getRowColType() {
        Object tempObj = this.getProperty(MaxCellConstant.CELL_ROWCOLTYPE);

        Integer rowColType = MaxCellConstant.BAND_NORMAL;
        if (tempObj instanceof Integer) {
            rowColType = (Integer) tempObj;
        }
        return rowColType;
    }

    /**
     * 设置单元格访问方式
     * @param accessType Integer
     */
    public void setAccessType(Integer accessType) {
        this.setProperty(MaxCellConstant.CELL_ACCESSTYPE,
                         accessType);
    }

    public Integer getAccessType() {
        Object tempObj = this.getProperty(MaxCellConstant.CELL_ACCESSTYPE);

        Integer accessType = MaxCellConstant.CELL_ACCESS_NORMAL;
        if (tempObj instanceof Integer) {
            accessType = (Integer) tempObj;
        }
        return accessType;
    }

    /**
     * 设置单元格类型
     * @param type Integer
     */
    public void setType(Integer type) {
        this.setProperty(MaxCellConstant.CELL_TYPE, type);
    }

    public Integer getType() {
        Object tempObj = this.getProperty(MaxCellConstant.CELL_TYPE);

        Integer type = MaxCellConstant.CELL_TYPE_NORMAL;
        if (tempObj instanceof Integer) {
            type = (Integer) tempObj;
        }
        return type;
    }

    /**
     * 获取是否靠右显示
     * @return boolean
     */
    public boolean getRightFixure() {
        return this.getBoolProperty(MaxCellConstant.CELL_RIGHTFIXURE);
    }

    /**
     * 设置是否靠右显示
     * @param rightFixure boolean
     */
    public void setRightFixure(boolean rightFixure) {
        this.setBoolProperty(MaxCellConstant.CELL_RIGHTFIXURE,
                             rightFixure);
    }

    /**
     * 获取是否自动换行
     * @return boolean
     */
    public boolean getMutiLine() {
        return this.getBoolProperty(MaxCellConstant.CELL_MUTILINE);
    }

    /**
     * 设置是否自动换行
     * @param mutiLine boolean
     */
    public void setMutiLine(boolean mutiLine) {
        this.setBoolProperty(MaxCellConstant.CELL_MUTILINE, mutiLine);
    }

    /**
     * 获取是否固定标题
     * @return boolean
     */
    public boolean getFixTitle() {
        return this.getBoolProperty(MaxCellConstant.CELL_FIXTITLE);
    }

    /**
     * 设置是否固定标题
     * @param fixTitle boolean
     */
    public void setFixTitle(boolean fixTitle) {
        this.setBoolProperty(MaxCellConstant.CELL_FIXTITLE, fixTitle);
    }

    /**
     * 是否固定换页
     */
    public boolean getNewPage() {
        return this.getBoolProperty(MaxCellConstant.CELL_NEWPAGE);
    }

    /**
     * 设置是否固定换页
     * @param newPage boolean
     */
    public void setNewPage(boolean newPage) {
        this.setBoolProperty(MaxCellConstant.CELL_NEWPAGE, newPage);
    }

    /**
     * 获取表达式
     * @return String
     */
    public String getExpression() {
        return (String) this.getProperty(MaxCellConstant.CELL_EXPRESSION);
    }

    /**
     * 设置表达式
     * @param expression String
     */
    public void setExpression(String expression) {
        if (expression != null) {
            this.setProperty(MaxCellConstant.CELL_EXPRESSION, expression);
        }
    }

    /**
     * 存储成为图像
     * @param newFrameProp :边框标记
     */
    private void storeImage(int newFrameProp) {
        //创建图形生成器
        ImageGenerater imgG = new ImageGenerater(this, cells);
        // The generator receives both this cell and its container, so cells should be set before
        // buildProperties reaches this point.
        ByteArrayOutputStream baos = imgG.createImage();
        //存入
        this.value = baos.toByteArray();
        // Writes to the map directly without the null check in setProperty. buildProperties only
        // calls this when the frame reads above 16, and a non-zero read implies the map already
        // exists.
        this.properties.put(MaxCellConstant.CELL_TYPE,
                            MaxCellConstant.CELL_TYPE_BYTEPICTURE);

        //去掉边框标记中的16位
        if ((newFrameProp & 16) == 16) {
            newFrameProp -= 16;
        }

        //去掉边框标记中的32位
        if ((newFrameProp & 32) == 32) {
            newFrameProp -= 32;
        }

        //去掉边框标记中的64位
        if ((newFrameProp & 64) == 64) {
            newFrameProp -= 64;
        }

        //去掉边框标记中的128位
        if ((newFrameProp & 128) == 128) {
            newFrameProp -= 128;
        }

        properties.put(MaxCellConstant.CELL_FRAME,
                       ObjectConst.getInteger(newFrameProp));
    }

    /**
     * 一个重置的开放方法
     */
    public void reset() {
        // Clears the raw value and rebuilds the property map from a few saved entries. All of them
        // must be read before the map is reset below.
        value = null;

        int rowInd = getIntProperty(MaxCellConstant.CELL_ROW);
        int colInd = getIntProperty(MaxCellConstant.CELL_COL);
        int rowSpan = getIntProperty(MaxCellConstant.CELL_ROWSPAN);
        int colSpan = getIntProperty(MaxCellConstant.CELL_COLSPAN);

        String fontName = (String) getProperty(MaxCellConstant.CELL_FONTNAME);
        // A missing or empty font name falls back to the same default that initProperties uses.
        if (fontName == null || fontName.length() <= 0) {
            //默认字体
            fontName = "宋体";
        }
        int fontSize = this.getIntProperty(MaxCellConstant.CELL_FONTSIZE);
        boolean visible = this.getBoolProperty(MaxCellConstant.CELL_VISIBLE);

        // Runs only after position, span, font and visibility are saved. Only those, plus the
        // fixed values that follow, are written back afterwards.
        properties.reset((short) 20);
        this.setIntProperty(MaxCellConstant.CELL_ROW, rowInd); //设置行号
        this.setIntProperty(MaxCellConstant.CELL_COL, colInd); //设置列号
        this.setIntProperty(MaxCellConstant.CELL_ROWSPAN, rowSpan); //设置行跨度
        this.setIntProperty(MaxCellConstant.CELL_COLSPAN, colSpan); //设置列跨度
        // Type, frame and background are forced to fixed values rather than kept. Keys such as
        // alignment and format are not rewritten here.
        this.setIntProperty(MaxCellConstant.CELL_TYPE, 0); //类型
        this.setIntProperty(MaxCellConstant.CELL_FRAME, 0); //边框
        this.setIntProperty(MaxCellConstant.CELL_COLOR, 0xffffff); //背景色
        //设置可见属性
        this.setBoolProperty(MaxCellConstant.CELL_VISIBLE, visible);
        //设置字体
        this.setProperty(MaxCellConstant.CELL_FONTNAME, fontName);
        //设置字号
        this.setIntProperty(MaxCellConstant.CELL_FONTSIZE, fontSize);

        // Stores an empty string rather than null, because setProperty would ignore null and the
        // display key would stay unset.
        this.setProperty(MaxCellConstant.CELL_DISPLAYVALUE, "");
    }

    /**
     * 获取所使用的字体的属性,解决在不同JDK中兼容的问题
     * @param font Font
     * @return FontMetrics
     */
    private FontMetrics getFontMetrics(Font font) {
        // Looks up a FontMetrics implementation by reflection and returns null if none can be
        // obtained. buildProperties checks for that null.
        FontMetrics fm = null;

        Class fdmClass = null;

        //判断类是  sun.font
        try {
            // If the first class name cannot be loaded, the second package name is tried. If both
            // fail, fdmClass stays null and the method returns null.
            fdmClass = Class.forName("sun.font.FontDesignMetrics");
        } catch (Exception ex) {
            //判断类是  sun.awt.font
            try {
                fdmClass = Class.forName("sun.awt.font.FontDesignMetrics");
            } catch (Exception ex2) {
            }
        }

        if (fdmClass != null) {
            try {
                //通过带Font参数的构造方法获得
                Constructor fdmCons = fdmClass.getConstructor(new Class[] {
                        Font.class});
                Object tempObj = fdmCons.newInstance(new Object[] {
                        font
                });
                fm = (FontMetrics) tempObj;
            } catch (Exception ex3) {
                //通过getMetrics获得
                try {
                    Method getMetricsMethod = fdmClass.getMethod("getMetrics", new Class[] {
                                                                 Font.class});
                    Object oFontMetrics = getMetricsMethod.invoke(null,
                            new Object[] {
                            font});
                    fm = (FontMetrics) oFontMetrics;
                } catch (Exception ex4) {
                }
            }
        }

        // Every failure is caught and dropped, so null is the only signal that no metrics were
        // found.
        return fm;
    }

    /**
     * 生成展现所需的其他属性,例如:
     * 1. 图片化后的属性(对于文本)
     */
    public void buildProperties() {
        // Two independent steps: the image conversion driven by the frame flags, then the optional
        // auto-width adjustment. The early returns below happen after the image step has already
        // run.
        int frameProp = this.getIntProperty(MaxCellConstant.CELL_FRAME);

        // The test is strictly greater than 16. A frame of 17 triggers the image conversion, while
        // exactly 16 does not.
        if (frameProp > 16) {
            //如果边框标记大于16,则将该单元格模拟生成为图片,存放在value里面
            storeImage(frameProp);
        }

        //生成预览用的属性
        if (this.getBoolProperty(MaxCellConstant.CELL_AUTOWIDTH)) {
            //自动展开宽度
            String dispValue = getDispValue();
            // There is nothing to measure for blank display text, so no widths change.
            if (dispValue == null || dispValue.trim().length() <= 0) {
                return;
            }
            //1. 首先获得容器宽度
            //2. 锁定本单元格,用FontDesignMetrics计算长度
            //3. 把超出长度按单元格数平均分配
            //样式
            int fontStyle = 0;
            // Bit 1 of the stored style maps to Font.BOLD and bit 2 to Font.ITALIC. A stored 3
            // gives bold italic, and other bits are ignored.
            if ((getFontStyle() & 1) == 1) {
                fontStyle = fontStyle | Font.BOLD;
            }
            if ((getFontStyle() & 2) == 2) {
                fontStyle = fontStyle | Font.ITALIC;
            }

            //生成字体
            Font font = new Font(getFontName(), fontStyle, getFontSize());

            //获取FontDesignMetrics
            FontMetrics fm = getFontMetrics(font);
            if (fm == null) {
                // Auto-width cannot continue without metrics, so this fails loudly instead of
                // leaving widths unchanged.
                throw new RuntimeException("无法获取：FontDesignMetrics");
            }

            //获得宽度
            int dispWidth = fm.stringWidth(dispValue);
            fm = null;

            //处理宽度
            int containerWidth = cells.getSpanWidth(this);

            //如果字符宽度小于单元格的核定大小
            if (dispWidth <= containerWidth) {
                // The text fits inside the spanned width the container reports, so no column
                // changes.
                return;
            }

            //否则,则转化为:多列平均得失
            int startColInd = this.getIntProperty(MaxCellConstant.CELL_COL);
            int endColInd = this.getEndCol();
            // For a merged cell, the overflow is spread across every spanned column instead of
            // only one.
            if (startColInd != endColInd) {
                //对每列做手术
                MaxCell oneCell = null;
                // Overflow is split evenly with integer division plus 5. Text of 250 over a
                // container of 200 across columns 3 to 5 gives 50 / 3 = 16, plus 5 = 21 added to
                // each column.
                int deltaWidth = (dispWidth - containerWidth) /
                                 (endColInd - startColInd + 1) +
                                 5;
                int newWidth = 0;
                for (int cl = startColInd; cl <= endColInd; cl++) {
                    // Column widths are read and written on the row-0 cell of each column, the
                    // same cells getPointX sums.
                    oneCell = cells.getCell(0, cl);
                    newWidth = oneCell.getIntProperty(MaxCellConstant.CELL_WIDTH);

                    newWidth = newWidth + deltaWidth;
                    oneCell.setIntProperty(MaxCellConstant.CELL_WIDTH,
                                           newWidth);
                }
            } else {
                //本列做手术
                cells.setColWidth(startColInd, dispWidth + 10);
                // For a single column, the container column and this cell both get the text width
                // plus 10. For example, text measuring 120 sets both to 130.
                this.setIntProperty(MaxCellConstant.CELL_WIDTH,
                                    dispWidth + 10);
            }
        }
    }

    /**
     * 获得该Cell的纵向起点
     * @return
     */
    public int getPointY() {
        // The top margin plus the heights of the column-0 cells in every row above this one. Row 2
        // with heights 20 and 25 and a margin of 10 gives 55, and row 0 gives just the margin.
        int marginTop = cells.getIntProperty(MaxCellConstant.CELLS_MARGINTOP);

        //循环加值
        int tempVal = 0;
        for (int i = 1; i <= this.getRow(); i++) {
            tempVal = tempVal +
                      cells.getCell(i - 1, 0).getIntProperty(MaxCellConstant.CELL_HEIGHT);
        }
        return (marginTop + tempVal);
    }

    /**
     * 获得该Cell的横向起点
     * @return
     */
    public int getPointX() {
        // The left margin plus the widths of the row-0 cells in every column to the left. Column 2
        // with widths 60 and 80 and a margin of 5 gives 145.
        int marginLeft = cells.getIntProperty(MaxCellConstant.CELLS_MARGINLEFT);

        //循环加值
        int tempVal = 0;
        for (int i = 1; i <= this.getCol(); i++) {
            tempVal = tempVal +
                      cells.getCell(0, i - 1).getIntProperty(MaxCellConstant.CELL_WIDTH);
        }
        return (marginLeft + tempVal);
    }

    public IReportLink getReportLink() {
        // The cast assumes only IReportLink objects are stored under this key, as setReportLink
        // does.
        return (IReportLink) getProperty(MaxCellConstant.CELL_LINK);
    }

    public void setReportLink(IReportLink reportLink) {
        setProperty(MaxCellConstant.CELL_LINK, reportLink);
    }

    /**
     * 得到单元格名称.
     */
    public String getName() {
        // The name comes from the current row and column properties, so it changes whenever setRow
        // or setCol changes them.
        String name = CellPoint.toExcelName(getRow(), getCol());
        return name;
    }
}
