/*
 * Builds a JFreeChart from a table of short-keyed properties and rows of cell values, and renders
 * it to JPEG bytes, with an optional HTML image map. Subclasses supply addValue and build; this
 * class reads the settings, filters and feeds rows, styles the finished plot and picks colours. A
 * caller must follow an order of calls: setPropertys fills propMap, initChart reads it and creates
 * the row lists, addListValue, addListValue2 and finishData feed addValue, and build must create
 * chart. After that, setProperty, setSeriesPaint or buildMeter style the plot, and exportChart
 * renders it. setExpression and setChartWarings must be called before setProperty, buildMeter or
 * getItemPaint, because those use the evaluator and warning list without checking them.
 */
package com.calvevio.grid.chart;

import com.maxbase.ColorTool;
import com.maxbase.ObjectConst;
import com.maxbase.ShortMap;
import com.maxbase.StringHelper;
import com.maxbase.VariableTool;
import com.calvevio.config.MaxProjectsConfig;
import com.calvevio.config.MaxProjectsConfigFace;
import com.calvevio.config.MaxReportServerFace;
import com.calvevio.grid.MaxCellConstant;
import com.calvevio.grid.evaluator.ParseException;
import com.formula.evaluator.ExpressionEvaluator;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.GradientPaint;
import java.awt.Paint;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Random;
import java.util.Vector;

import org.jfree.chart.ChartRenderingInfo;
import org.jfree.chart.ChartUtilities;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.axis.CategoryAxis;
import org.jfree.chart.axis.CategoryLabelPositions;
import org.jfree.chart.axis.NumberAxis;
import org.jfree.chart.axis.NumberTickUnit;
import org.jfree.chart.axis.SubCategoryAxis;
import org.jfree.chart.axis.ValueAxis;
import org.jfree.chart.entity.StandardEntityCollection;
import org.jfree.chart.imagemap.StandardToolTipTagFragmentGenerator;
import org.jfree.chart.labels.ItemLabelAnchor;
import org.jfree.chart.labels.ItemLabelPosition;
import org.jfree.chart.labels.StandardCategoryItemLabelGenerator;
import org.jfree.chart.labels.StandardCategoryToolTipGenerator;
import org.jfree.chart.labels.StandardPieSectionLabelGenerator;
import org.jfree.chart.labels.StandardPieToolTipGenerator;
import org.jfree.chart.plot.CategoryPlot;
import org.jfree.chart.plot.DialShape;
import org.jfree.chart.plot.MeterInterval;
import org.jfree.chart.plot.MeterPlot;
import org.jfree.chart.plot.PiePlot;
import org.jfree.chart.plot.Plot;
import org.jfree.chart.plot.PlotOrientation;
import org.jfree.chart.plot.SpiderWebPlot;
import org.jfree.chart.plot.ValueMarker;
import org.jfree.chart.renderer.category.CategoryItemRenderer;
import org.jfree.chart.title.LegendTitle;
import org.jfree.chart.title.TextTitle;
import org.jfree.data.Range;
import org.jfree.data.category.CategoryDataset;
import org.jfree.data.general.PieDataset;
import org.jfree.ui.Layer;
import org.jfree.ui.RectangleEdge;
import org.jfree.ui.TextAnchor;

public abstract class AbstractChart {
    //输入的属性
    protected ShortMap propMap = null;
    //创建的图
    protected JFreeChart chart = null;
    //是不是3D
    private boolean is3D = false;
    //是不是显示图例
    private boolean isLegend = false;
    //显示图例的位置
    private int legendPosition = 0;
    //是不是用自己的颜色
    private boolean customColors = false;
    //标签类型
    private String labelType = null;
    //数据的列表
    private List values = null;
    /**
     * Runs parallel to values: addRow appends one entry to each list, and finishData later pairs
     * every stored extra with every stored x value.
     */
    private List extraValues = null;
    //颜色块
    private ChartColor colorPalette = ChartColor.getInstance();
    //颜色
    private HashMap xColors = new HashMap();
    /**
     * Maps a series key to a Color, and xColors maps a category key to a Color. initChart builds
     * both by splitting the property text on ";" and "," and converting it with
     * ColorTool.colorMap.
     */
    private HashMap zColors = new HashMap();
    //警报色
    private ChartWarings chartWarings = null;
    //标题
    private Object title = null;
    /**
     * The axis titles may be any cell value, and styleAxes turns them into text through
     * VariableTool.toString.
     */
    private Object xTitle = null;
    private Object yTitle = null;
    //公式计算
    private ExpressionEvaluator expression = null;
    //窗口大小
    public int newWidth = -1;
    /**
     * exportChart sets newWidth and newHight to the requested size and may then enlarge one of
     * them to exportSize.
     */
    public int newHight = -1;
    /**
     * Read from CELLCHART_ZHUJIANGE with a default of -1, then scaled by calcExportSize. While it
     * stays negative it can never exceed a positive width or height, so it leaves the export size
     * alone.
     */
    private int exportSize = -1;
    //采样方法
    private int fillMode = 0;
    /**
     * Its meaning depends on fillMode: a count of rows for the random, limited and last modes, and
     * a gap between rows for the stepped mode.
     */
    private int sampleCount = 0;
    //显示值
    private boolean showValues = false;
    //图表名
    public String chartName = "chart";
    //超链地址
    public String mapUrl = null;
    //超链打开方式
    public String mapOpen = null;
    //超链变量
    private String mapXName = "chartX";
    /**
     * exportChart does not use these names. They go to the URL generators as variable names and
     * are replaced from properties only when the link URL is an expression.
     */
    private String mapYName = "chartY";
    private String mapZName = "chartZ";
    
    /**
     * 添加一个新的数据
     * @param xValue 第一分类
     * @param yValue 数量
     * @param zValue 第二分类
     * @param extra 额外参数
     */
    public abstract void addValue(Object xValue,Object yValue,Object zValue,Object extra);
    
    /**
     * Chooses between the display form of a cell value (getShowValue) and its raw value
     * (getValue). showValues controls this for x and extra values, while z values always use the
     * raw form.
     */
    private Object resolveValue(Object value,boolean showValue){
        if(showValue){
            return VariableTool.getShowValue(value);
        }else{
            return VariableTool.getValue(value);
        }
    }
    
    /**
     * An empty list gives the default, and a one-element list is reused for every index. An index
     * past the end of a longer list gives the default, and so does a value that resolves to null.
     * Example: with ["A"], index 7 returns "A"; with ["A","B"], index 7 returns defaultValue.
     */
    private Object valueAt(List list,int index,Object defaultValue,boolean showValue){
        Object result = defaultValue;
        int listSize = list.size();
        if(listSize == 0){
            return defaultValue;
        }
        if(listSize == 1){
            //只有一个值时每行都用它
            result = resolveValue(list.get(0),showValue);
            return result == null ? defaultValue : result;
        }
        if(index >= listSize && listSize > 1){
            return defaultValue;
        }
        result = resolveValue(list.get(index),showValue);
        if(result == null){
            result = defaultValue;
        }
        return result;
    }
    
    /**
     * Takes paired x, y, z and extra columns and adds one value per x row with no sampling.
     * Shorter y, z and extra lists are padded through valueAt: x and y default to the current
     * date, z to "", and extra to NULL_VALUE.
     */
    public void addListValue2(List xList,List yList,List zList
            ,List extraList) throws ParseException{
        // It throws only when the x length differs from both the y and the z length. Example:
        // sizes 3, 3, 2 pass, while sizes 3, 2, 2 throw.
        if(xList.size() != yList.size() && xList.size() != zList.size()){
            throw new ParseException("各个列数据个数不一致！");
        }
        for(int i = 0;i < xList.size();i ++){
            Object xValue = valueAt(xList,i,new Date(),showValues);
            Object yValue = valueAt(yList,i,new Date(),showValues);
            Object zValue = valueAt(zList,i,"",false);
            Object extra = valueAt(extraList,i,ObjectConst.NULL_VALUE,showValues);
            this.addValue(xValue,yValue,zValue,extra);
        }
    }

    /**
     * Adds one sampled row with a NULL_VALUE y and a z that defaults to 0. It also records the x
     * and extra values for finishData, so initChart must already have created those lists.
     */
    private void addRow(List xList,List zList,List extraList,int index){
         Object xValue = valueAt(xList,index,"",showValues);
         Object zValue = valueAt(zList,index,ObjectConst.getInteger(0),false);
         Object extra = valueAt(extraList,index,ObjectConst.NULL_VALUE,showValues);
         addValue(xValue,ObjectConst.NULL_VALUE,zValue,extra);
         values.add(xValue);
         extraValues.add(extra);
    }
    
    /**
     * count is the full row count, so this mode adds every row in order and ignores sampleCount.
     */
    private void addFirstRows(List xList,List zList,List extraList,int count){
        for(int i = 0;i <= count - 1;i ++){
            addRow(xList,zList,extraList,i);
        }
    }
    
    /**
     * Picks up to sampleCount distinct row indices, adding them in the order they are drawn. The
     * Vector holds the indices already used, stored as strings, to reject repeats.
     */
    private void addRandomRows(List xList,List zList,List extraList,int count){
        Vector rows = new Vector(count);
        Random random = new Random();
        int j = 0;
        // With no rows there is nothing to pick, and the modulo below would divide by zero.
        while(j < sampleCount && count > 0){
            int idx = random.nextInt();
            idx = Math.abs(idx) % count;
            int maxTime = 0;//可能永远无法使用随机数，故限制最大执行次数
            while(true){
                if(rows.indexOf(String.valueOf(idx)) == -1){
                    rows.add(String.valueOf(idx));
                    addRow(xList,zList,extraList,idx);
                }else{
                    idx = random.nextInt();
                    idx = Math.abs(idx) % count;
                    maxTime ++;
                    // After more than 100000 repeated draws, control falls through to j++ and
                    // break without adding a row. So when sampleCount exceeds count, the extra
                    // rounds add nothing. Example: count 3 and sampleCount 5 add 3 rows, then
                    // spend two rounds exhausting the retry limit.
                    if(maxTime <= 100000){
                        continue;
                    }
                }
                j ++;
                break;
            }
        }
        rows = null;
    }
    
    /**
     * Takes the first row, then skips sampleCount rows before each next one. Example: count 10 and
     * sampleCount 2 give i = 1, 4, 7, 10, which adds indices 0, 3, 6 and 9. A sampleCount of 0
     * adds every row.
     */
    private void addSteppedRows(List xList,List zList,List extraList,int count){
        for(int i = 1;i <= count;i = i + sampleCount + 1){
            addRow(xList,zList,extraList,i - 1);
        }
    }
    
    /**
     * Adds the first min(count, sampleCount) rows, so a sampleCount of 0 adds nothing.
     */
    private void addLimitedRows(List xList,List zList,List extraList,int count){
        for(int i = 1;i <= count && i <= sampleCount;i ++){
            addRow(xList,zList,extraList,i - 1);
        }
    }
    
    /**
     * Adds the final min(sampleCount, count) rows in their original order. Example: count 10 and
     * sampleCount 3 add indices 7, 8 and 9.
     */
    private void addLastRows(List xList,List zList,List extraList,int count){
        int last = sampleCount;
        if(last >= count){
            last = count;
        }
        for(int i = count - last;i < count;i ++){
            addRow(xList,zList,extraList,i);
        }
    }

    /**
     * The row count is the length of the longest of the three lists, and shorter lists are
     * broadcast or defaulted by valueAt. A fillMode other than 0 to 4 adds no rows.
     */
    public void addListValue(List xList,List zList,List extraList) throws ParseException{
        int count = xList.size();
        if(zList.size() > count){
            count = zList.size();
        }
        if(extraList.size() > count){
            count = extraList.size();
        }
        if(fillMode == 0){//前面的
            addFirstRows(xList,zList,extraList,count);
        }else if(fillMode == 1){//随机的
            addRandomRows(xList,zList,extraList,count);
        }else if(fillMode == 2){//间隔的
            addSteppedRows(xList,zList,extraList,count);
        }else if(fillMode == 3){//限制的
            addLimitedRows(xList,zList,extraList,count);
        }else if(fillMode == 4){//最后的
            addLastRows(xList,zList,extraList,count);
        }
    }
    
    /**
     * Replays a cross product: for each stored extra, every stored x value is added again with a
     * NULL_VALUE y and a z of 0. Example: 2 recorded rows make 4 further addValue calls, and
     * nothing runs if no rows were recorded.
     */
    public void finishData(){
        int extraCount = extraValues.size() - 1;
        for(int i = 0;i <= extraCount;i ++){
            Object extra = valueAt(extraValues,i,ObjectConst.NULL_VALUE,showValues);
            for(int j = 0;j < values.size();j ++){
                Object xValue = valueAt(values,j,"",showValues);
                 addValue(xValue,ObjectConst.NULL_VALUE,ObjectConst.getInteger(0)
                        ,extra);
            }
        }
    }
    
    /**
     * Multiplies exportSize by each count that is above zero, and ignores zero or negative counts.
     * Calls compound, because the result is stored back. Example: 20 with serie 3 and category 5
     * gives 300; the default -1 gives -15.
     */
    public void calcExportSize(int serie,int category){
        int result = exportSize;
        if(serie > 0){
            result *= serie;
        }
        if(category > 0){
            result *= category;
        }
        exportSize = result;
    }

    public abstract void build() throws ParseException;

    /**
     * A true orientation property lets exportSize raise the height, and false lets it raise the
     * width. The chart from build is rendered as JPEG into memory, and an IOException is rethrown
     * as ParseException.
     */
    public Object exportChart(int width,int hight) throws ParseException {
        boolean isVert = VariableTool.booleanValue(propMap.get(MaxCellConstant.CELLCHART_ORIENTATION));
        newWidth = width;
        newHight = hight;
        if(isVert && exportSize > newHight){
            newHight = exportSize;
        }
        if(!isVert && exportSize > newWidth){
            newWidth = exportSize;
        }
        StandardEntityCollection collection = new StandardEntityCollection();
        ChartRenderingInfo entities = new ChartRenderingInfo(collection);
        try {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            ChartUtilities.writeChartAsJPEG(bos,this.chart,newWidth,newHight,entities);
            bos.close();
            // When a link URL is configured, mapUrl is replaced by the image-map markup from
            // ChartUtilities.getImageMap. After export it therefore no longer holds the link
            // address.
            if (this.mapUrl != null) {
                mapUrl = ChartUtilities.getImageMap(this.chartName, entities,
                        new StandardToolTipTagFragmentGenerator(),
                        new UrlTagFragmentGenerator(this.mapOpen));
            }
            return bos.toByteArray();
        } catch (IOException e) {
            throw new ParseException(e.getMessage());
        }
    }

    /**
     * Must run after setPropertys, because it reads propMap without a null check. It also
     * recreates the values and extraValues lists that addRow fills.
     */
    public void initChart(){
        is3D = VariableTool.booleanValue(propMap.get(MaxCellConstant.CELLCHART_3D));
        customColors = VariableTool.booleanValue(propMap.get(MaxCellConstant.CELLCHART_OTHERCOLOR));
        legendPosition = VariableTool.intValue(propMap.get(MaxCellConstant.CELLCHART_LEGEND));
        // Positions 0 to 3 show a legend, and setProperty maps them to the bottom, top, left and
        // right edges. Position 5 hides the legend and makes styleAxes add a sub-category axis.
        isLegend = legendPosition < 4;
        labelType = (String)propMap.get(MaxCellConstant.CELLCHART_LABELTYPE);
        values = new ArrayList(20);
        extraValues = new ArrayList(20);
        title = propMap.get(MaxCellConstant.CELLCHART_TITLE);
        xTitle = propMap.get(MaxCellConstant.CELLCHART_XTITLE);
        yTitle = propMap.get(MaxCellConstant.CELLCHART_YTITLE);
        fillMode = VariableTool.intValue(propMap.get(MaxCellConstant.CELLCHART_DATAFILTER),0);
        sampleCount = VariableTool.intValue(propMap.get(MaxCellConstant.CELLCHART_DATAFILTER_NUM),0);
        String xColorStr = (String)propMap.get(MaxCellConstant.CELLCHART_XCOLOR);
        xColors = StringHelper.splitToHashMap(xColorStr,xColors,new String[]{";",","});
        xColors = ColorTool.colorMap(xColors);
        xColorStr = (String)propMap.get(MaxCellConstant.CELLCHART_ZCOLOR);
        zColors = StringHelper.splitToHashMap(xColorStr,zColors,new String[]{";",","});
        zColors = ColorTool.colorMap(zColors);
        showValues = VariableTool.booleanValue(propMap.get(MaxCellConstant.CELLCHART_XYSHOWVALUE));
        exportSize = VariableTool.intValue(propMap.get(MaxCellConstant.CELLCHART_ZHUJIANGE),-1);
    }

    /**
     * Only a URL starting with "=" is treated as an expression. In that case the open mode and
     * variable names are read, the expression is evaluated, and a result not starting with "http:"
     * or "https:" gets "/" + context name + "/" prepended. Example: context "report" and result "a.jsp" give
     * "/report/a.jsp". A plain URL is kept as typed. If evaluation throws, the raw expression text
     * is kept and prefixed.
     */
    private void initMapUrl() {
        String urlStr = (String) propMap.get(MaxCellConstant.CELLCHART_MAPURL);
        if (urlStr == null || urlStr.length() <= 0) {
            return;
        }
        mapUrl = urlStr.trim();
        if (!mapUrl.startsWith("=")){
            return;
        }
        // 打开方式
        mapOpen = (String) propMap.get(MaxCellConstant.CELLCHART_MAPOPEN);
        // These replace the default variable names only on this expression path. A plain URL keeps
        // "chartX", "chartY" and "chartZ".
        mapXName = (String) propMap.get(MaxCellConstant.CELLCHART_MAPX);
        mapYName = (String) propMap.get(MaxCellConstant.CELLCHART_MAPY);
        mapZName = (String) propMap.get(MaxCellConstant.CELLCHART_MAPZ);
        try {
            expression.parseExpression(mapUrl);
            Object resultUrl = expression.getValue();
            mapUrl = VariableTool.toString(resultUrl);
        } catch (Exception ey) {
        }
        // The context name comes from the global report-server configuration, so a relative URL
        // resolves under the web context that serves the reports.
        MaxProjectsConfigFace configFace = MaxProjectsConfig.getInstance();
        MaxReportServerFace reportServer = configFace.getReportServerInfo();
        String serverUrl = "/".concat(reportServer.getContextName())
                .concat("/");
        if (!mapUrl.startsWith("http:") && !mapUrl.startsWith("https:")) {
            mapUrl = serverUrl.concat(mapUrl);
        }
    }

    /**
     * The property is comma-separated, with the font name, a bold flag and a size in fields 0 to
     * 2. The size is made positive, so a size field of -14 becomes 14. A missing property, too few
     * fields or any other exception gives a plain 12-point font in the fixed family shown.
     */
    public Font readFont(short key) {
        try {
            String fontStr = (String) propMap.get(key);
            String[] gs = fontStr.split(",");
            String base = gs[0];
            boolean isBold = VariableTool.booleanValue(gs[1],false);
            int fontSize = Math.abs(VariableTool.intValue(gs[2],12));
            if (isBold) {
                return new Font(base, Font.BOLD, fontSize);
            } else {
                return new Font(base, Font.PLAIN, fontSize);
            }
        } catch (Exception e) {
        }
        return new Font("宋体", Font.PLAIN, 12);
    }

    /**
     * Reads field 3 of the same comma-separated font property as a colour code, made positive, and
     * converts it through ColorTool.designColorToJava2. Any failure gives black.
     */
    public Color readColor(short key) {
        try {
            String colorStr = (String) propMap.get(key);
            String[] cs = colorStr.split(",");
            int colorCode = Math.abs(VariableTool.intValue(cs[3],0));
            return ColorTool.designColorToJava2(colorCode);
        } catch (Exception e) {
        }
        return new Color(0, 0, 0);
    }

    /**
     * Field 4 of the font property holds an angle in degrees. Only 0, 45, -45, 90 and -90 are
     * recognised, with positive values rotating down and negative values up. Any other value or
     * failure gives STANDARD.
     */
    private CategoryLabelPositions getLabelPositions(short key) {
        try {
            String fontStr = (String) propMap.get(key);
            String[] cs = fontStr.split(",");
            int angle = VariableTool.intValue(cs[4],0);
            switch (angle) {
            case 0:
                return CategoryLabelPositions.STANDARD;
            case 45:
                return CategoryLabelPositions.DOWN_45;
            case -45:
                return CategoryLabelPositions.UP_45;
            case 90:
                return CategoryLabelPositions.DOWN_90;
            case -90:
                return CategoryLabelPositions.UP_90;
            }
            return CategoryLabelPositions.STANDARD;
        } catch (Exception e) {
        }
        return CategoryLabelPositions.STANDARD;
    }

    /**
     * Converts the same degree field to radians for axis titles, so 45 gives π/4 and -90 gives
     * -π/2. Unknown angles and failures give 0.
     */
    private double readAngle(short key) {
        try {
            String fontStr = (String) propMap.get(key);
            String[] cs = fontStr.split(",");
            int angle = VariableTool.intValue(cs[4],0);
            switch (angle) {
            case 0:
                return 0;
            case 45:
                return 0.7853981633974483;
            case -45:
                return -0.7853981633974483;
            case 90:
                return 1.5707963267948966;
            case -90:
                return -1.5707963267948966;
            }
            return 0;
        } catch (Exception e) {
        }
        return 0;
    }

    /**
     * Styles the title on every chart, and styles the axes only on a CategoryPlot. Grid colours
     * are packed RGB integers passed to new Color(int).
     */
    private void styleAxes() {
        // 标题属性
        TextTitle titleChart = this.chart.getTitle();
        titleChart.setText(VariableTool.toString(title));
        Font titleFont = this.readFont(MaxCellConstant.CELLCHART_FONTS);
        titleChart.setFont(titleFont);
        titleChart.setPaint(this.readColor(MaxCellConstant.CELLCHART_FONTS));
        Plot plot = this.chart.getPlot();
        if (plot instanceof CategoryPlot) {
            CategoryPlot catePlot = (CategoryPlot) plot;
            // 格栅线
            catePlot.setDomainGridlinePaint(new Color(VariableTool.intValue(propMap
                    .get(MaxCellConstant.CELLCHART_XGRIDCOLOR))));
            catePlot.setRangeGridlinePaint(new Color(VariableTool.intValue(propMap
                    .get(MaxCellConstant.CELLCHART_YGRIDCOLOR))));
            // The sub-category axis is installed before getDomainAxis is called below, so the x
            // title and tick styling that follow apply to the new axis. Each dataset row key
            // becomes one sub-category.
            if (legendPosition == 5) {
                SubCategoryAxis subAxis = new SubCategoryAxis("");
                List categorys = catePlot.getDataset().getRowKeys();
                for (int i = 0; i < categorys.size(); i++) {
                    subAxis.addSubCategory(String.valueOf(categorys.get(i)));
                }
                Font font2 = this.readFont(MaxCellConstant.CELLCHART_XSUBLABELFONTS);
                subAxis.setSubLabelFont(font2);
                subAxis.setSubLabelPaint(this.readColor(MaxCellConstant.CELLCHART_XSUBLABELFONTS));
                subAxis.setCategoryLabelPositions(this.getLabelPositions(MaxCellConstant.CELLCHART_XSUBLABELFONTS));
                catePlot.setDomainAxis(subAxis);
            }
            // X标题属性
            CategoryAxis cateAxis = catePlot.getDomainAxis();
            cateAxis.setLabel(VariableTool.toString(xTitle));
            cateAxis.setLabelAngle(this.readAngle(MaxCellConstant.CELLCHART_XFONTS));
            Font xTitleFont = this.readFont(MaxCellConstant.CELLCHART_XFONTS);
            cateAxis.setLabelFont(xTitleFont);
            cateAxis.setLabelPaint(this.readColor(MaxCellConstant.CELLCHART_XFONTS));
            // 标签属性
            Font labelFont = this.readFont(MaxCellConstant.CELLCHART_XLABELFONTS);
            cateAxis.setTickLabelFont(labelFont);
            cateAxis.setTickLabelPaint(this.readColor(MaxCellConstant.CELLCHART_XLABELFONTS));
            cateAxis.setCategoryLabelPositions(this.getLabelPositions(MaxCellConstant.CELLCHART_XLABELFONTS));
            // Y标题属性
            ValueAxis rangeAxis = catePlot.getRangeAxis();
            rangeAxis.setLabel(VariableTool.toString(yTitle));
            rangeAxis.setLabelAngle(this.readAngle(MaxCellConstant.CELLCHART_YFONTS));
            Font yTitleFont = this.readFont(MaxCellConstant.CELLCHART_YFONTS);
            rangeAxis.setLabelFont(yTitleFont);
            rangeAxis.setLabelPaint(this.readColor(MaxCellConstant.CELLCHART_YFONTS));
            // 标签属性
            Font leftLabelFont = this.readFont(MaxCellConstant.CELLCHART_YLABELFONTS);
            rangeAxis.setTickLabelFont(leftLabelFont);
            rangeAxis.setTickLabelPaint(this.readColor(MaxCellConstant.CELLCHART_YLABELFONTS));
            // Any nonzero angle in the y label font turns the tick labels vertical.
            rangeAxis.setVerticalTickLabels(this.readAngle(MaxCellConstant.CELLCHART_YLABELFONTS) != 0);
            // 刻度单位
            boolean isInterval = VariableTool.booleanValue(propMap
                    .get(MaxCellConstant.CELLCHART_YISNUMBER),false);
            // A fixed unit requires the range axis to be a NumberAxis, because of the cast below.
            // The explicit NumberTickUnit replaces the integer units set just before it, and a
            // missing unit value defaults to 1.
            if (isInterval) {
                rangeAxis.setAutoTickUnitSelection(false);
                NumberAxis numAxis = (NumberAxis) rangeAxis;
                // 整数刻度
                numAxis.setStandardTickUnits(NumberAxis.createIntegerTickUnits());
                // 固定刻度
                double tickUnit = VariableTool.doubleValue(propMap
                        .get(MaxCellConstant.CELLCHART_YTICKNUMBER),1);
                numAxis.setTickUnit(new NumberTickUnit(tickUnit));
            }
        }
    }

    /**
     * Paints a vertical gradient from the begin colour at y 0 to the end colour at y 1000, both
     * read as packed RGB integers. For example, 0xFF0000 gives opaque red.
     */
    private void applyBackground(JFreeChart chart) {
        // 设置图片背景颜色
        Color bgColor1 = new Color(VariableTool.intValue(propMap
                .get(MaxCellConstant.CELLCHART_BEGINCOLOR)));
        Color bgColor2 = new Color(VariableTool.intValue(propMap
                .get(MaxCellConstant.CELLCHART_ENDCOLOR)));
        chart.setBackgroundPaint(new GradientPaint(0,// x位置
                0,// y位置
                bgColor1, // 颜色
                0, // x位置
                1000, // y位置
                bgColor2)); // 颜色
        // set the anti-alias flag to improve appearance of text
        chart.setAntiAlias(true);
        chart.setBorderVisible(false);
    }

    /**
     * The transparency properties are percentages scaled to 0 to 1, so 50 becomes 0.5. The same
     * draw colour is used for the plot background and its outline.
     */
    private void applyPlotAlpha(Plot plot) {
        // 设置画布透明度
        float tempBackAlpha = VariableTool.floatValue(propMap.get(MaxCellConstant.CELLCHART_BACKGROUNDTRANS));
        tempBackAlpha = tempBackAlpha / 100f;
        plot.setBackgroundAlpha(tempBackAlpha);
        // 图象透明度
        float tempForeAlpha = VariableTool.floatValue(propMap.get(MaxCellConstant.CELLCHART_FORGROUNDTRANS));
        tempForeAlpha = tempForeAlpha / 100f;
        plot.setForegroundAlpha(tempForeAlpha);
        // 基本填充颜色
        Color bgColor1 = new Color(VariableTool.intValue(propMap
                .get(MaxCellConstant.CELLCHART_DRAWCOLOR)));
        // 背景和边框颜色
        plot.setBackgroundPaint(bgColor1);
        plot.setOutlinePaint(bgColor1);
    }

    /**
     * Each pie key takes its colour from xColors, or otherwise the palette colour at its index.
     * The lookup uses the raw key, while the paint is set under the key's string form.
     */
    private void colorPieSections(PiePlot piePlot){
        PieDataset pieData = piePlot.getDataset();
        List xValues = pieData.getKeys();
        for (int i = 0; i < xValues.size(); i++) {
            Color color = (Color) this.xColors.get(xValues.get(i));
            if (color == null) {
                piePlot.setSectionPaint(String.valueOf(xValues.get(i)),
                        this.colorPalette.getColor(i));
            } else {
                piePlot.setSectionPaint(String.valueOf(xValues.get(i)),
                        color);
            }
        }
    }
    
    /**
     * Colours series by index from the palette only, and does not consult zColors.
     */
    private void colorCategorySeries(CategoryPlot catePlot){
        CategoryDataset cateData = catePlot.getDataset();
        int zCount = cateData.getRowCount();
        CategoryItemRenderer renderer = catePlot.getRenderer();
        for (int i = 0; i < zCount; i++) {
            renderer.setSeriesPaint(i, this.colorPalette.getColor(i));
        }
    }
    
    private void colorSpiderSeries(SpiderWebPlot catePlot){
        CategoryDataset cateData = catePlot.getDataset();
        int zCount = cateData.getRowCount();
        for (int i = 0; i < zCount; i++) {
            catePlot.setSeriesPaint(i, this.colorPalette.getColor(i));
        }
    }

    /**
     * Does nothing unless the custom-colour property is set, and needs chart from build. Plots
     * that are not pie, category or spider plots are left as they are.
     */
    public void setSeriesPaint() {
        if (this.customColors == false) {
            return;
        }
        Plot plot = this.chart.getPlot();
        if (plot instanceof PiePlot) {
            PiePlot piePlot = (PiePlot) plot;
            colorPieSections(piePlot);
        }else if (plot instanceof CategoryPlot) {
            CategoryPlot catePlot = (CategoryPlot) plot;
            colorCategorySeries(catePlot);
        }else if (plot instanceof SpiderWebPlot) {
            SpiderWebPlot catePlot = (SpiderWebPlot) plot;
            colorSpiderSeries(catePlot);
        }
    }
    
    /**
     * Has no effect when the plot is not a CategoryPlot.
     */
    public void setRenderer(CategoryItemRenderer renderer){
        Plot plot = this.chart.getPlot();
        if (plot instanceof CategoryPlot) {
            CategoryPlot catePlot = (CategoryPlot) plot;
            catePlot.setRenderer(renderer);
        }
    }

    /**
     * Binds the value, keys and indices of the cell into the shared evaluator, then tests each bar
     * (non-line) warning expression in list order. The first one that yields Boolean true supplies
     * the colour, and results that are not Boolean are skipped. Returns null when none match. The
     * bound variables stay set on the evaluator afterwards.
     */
    private Color findWarnColor(Number ovalue,Comparable oxKey,Comparable ozKey,int ozRow,int oxColumn){
        //警报色
        this.expression.addVariable("WarnValue",ovalue);
        this.expression.addVariable("WarnXValue",oxKey);
        this.expression.addVariable("WarnZValue",ozKey);
        this.expression.addVariable("WarnZRow", ObjectConst.getInteger(ozRow));
        this.expression.addVariable("WarnXRow", ObjectConst.getInteger(oxColumn));

        this.chartWarings.first();
        while(this.chartWarings.hasMoreTokens()){
            ChartWaring chartWaring = this.chartWarings.nextToken();
            if(chartWaring.isLine()){
                continue;
            }
            this.expression.parseExpression(chartWaring.getBarExpress());
            Object barValue = this.expression.getValue();
            barValue = VariableTool.getValue(barValue);
            if(barValue instanceof Boolean){
                boolean warned = (Boolean)barValue;
                if(warned){
                    return chartWaring.getBarColor();
                }
            }
        }
        return null;
    }
    
    public Paint getWallPaint(){
        Color wallColor = new Color(VariableTool.intValue(propMap.get(MaxCellConstant.CELLCHART_WALLCOLOR)));
        return wallColor;
    }

    /**
     * Returns null when custom colours are off and white for plots that are not category plots.
     * Otherwise it returns the zColors entry for the series key, or null when there is none.
     */
    public Paint getSeriesPaint(int rowKey){
        if (this.customColors == false) {
            return null;
        }
        Plot plot = this.chart.getPlot();
        if (plot instanceof CategoryPlot == false) {
            return Color.WHITE;
        }
        CategoryPlot catePlot = (CategoryPlot) plot;
        Comparable oxKey = catePlot.getDataset().getRowKey(rowKey);
        Color zColor = (Color) this.zColors.get(oxKey);
        if(zColor != null){
            return zColor;
        }
        return null;
    }

    /**
     * Checks colours in this order: a matching warning colour, which applies even when custom
     * colours are off, then the series colour, then the category colour, then the palette. The
     * palette is indexed by row when there is more than one series and by column otherwise.
     * Example: totalSeries 1 and column 2 give palette colour 2.
     */
    public Paint getItemPaint(int row, int column,int totalSeries) {
        Plot plot = this.chart.getPlot();
        if (plot instanceof CategoryPlot == false) {
            return Color.WHITE;
        }
        CategoryPlot catePlot = (CategoryPlot) plot;
        Comparable oxKey = catePlot.getDataset().getColumnKey(column);
        Comparable ozKey = catePlot.getDataset().getRowKey(row);

        Number ovalue = catePlot.getDataset().getValue(row, column);
        Color warnColor = this.findWarnColor(ovalue,oxKey,ozKey,row,column);
        if(warnColor != null){
            return warnColor;
        }
        if (this.customColors == false) {
            return null;
        }
        Color zColor = (Color) this.zColors.get(ozKey);
        if(zColor != null){
            return zColor;
        }
        Color xColor = (Color) this.xColors.get(oxKey);
        if(xColor != null){
            return xColor;
        }
        if(totalSeries > 1){
            return this.colorPalette.getColor(row);
        }else{
            return this.colorPalette.getColor(column);
        }
    }

    /**
     * Returns at once when build has not created a chart. initMapUrl runs before the URL
     * generators below, because they need the resolved mapUrl.
     */
    public void setProperty() {

        if (this.chart == null) {
            return;
        }
        RectangleEdge rectPosition = null;
        // Legend positions 4 and 5 leave the legend at the edge the chart was built with.
        if (this.legendPosition == 0) {
            rectPosition = RectangleEdge.BOTTOM;
        } else if (this.legendPosition == 1) {
            rectPosition = RectangleEdge.TOP;
        } else if (this.legendPosition == 2) {
            rectPosition = RectangleEdge.LEFT;
        } else if (this.legendPosition == 3) {
            rectPosition = RectangleEdge.RIGHT;
        }
        if (rectPosition != null) {
            this.chart.getLegend().setPosition(rectPosition);
        }

        this.initMapUrl();
        this.applyBackground(this.chart);
        // 图形格式
        Plot plot = this.chart.getPlot();
        if (plot instanceof CategoryPlot) {
            CategoryPlot catePlot = (CategoryPlot) plot;
            CategoryItemRenderer renderer = catePlot.getRenderer();

            // 标签
            String lableTypes = this.getLabelType();
            if (lableTypes != null && lableTypes.length() > 0) {
                // The label type string is the format pattern. Numbers use the default locale
                // format, and percentages use two decimals, for example 0.1234 shows as 12.34%.
                renderer.setItemLabelGenerator(new StandardCategoryItemLabelGenerator(
                        lableTypes, NumberFormat.getNumberInstance(),
                        new DecimalFormat("0.00%")));
                renderer.setItemLabelsVisible(true);
                Font barLabelFont = this.readFont(MaxCellConstant.CELLCHART_LABELFONTS);
                renderer.setItemLabelFont(barLabelFont);
                renderer.setItemLabelPaint(this.readColor(MaxCellConstant.CELLCHART_LABELFONTS));
                ItemLabelPosition labelPosition = null;
                // Horizontal plots anchor the labels to the right of the bar end, and vertical
                // plots anchor them centred above the bar.
                if (catePlot.getOrientation() == PlotOrientation.HORIZONTAL) {
                    labelPosition = new ItemLabelPosition(
                            ItemLabelAnchor.OUTSIDE1, TextAnchor.BASELINE_RIGHT,
                            TextAnchor.BASELINE_RIGHT, 0.0D);
                } else {
                    labelPosition = new ItemLabelPosition(
                            ItemLabelAnchor.OUTSIDE12, TextAnchor.BOTTOM_CENTER,
                            TextAnchor.BOTTOM_CENTER, 0.0D);
                }
                renderer.setPositiveItemLabelPosition(labelPosition);
            } else {
                renderer.setItemLabelGenerator(null);
                renderer.setItemLabelsVisible(false);
            }

            // Each line-type warning becomes a range marker drawn behind the data, at its value or
            // at 0 when the value does not parse.
            chartWarings.first();
            while (chartWarings.hasMoreTokens()) {
                ChartWaring chartWaring = chartWarings.nextToken();
                if (!chartWaring.isLine()) {
                    continue;
                }
                ValueMarker marker = new ValueMarker(VariableTool.doubleValue(
                        chartWaring.getLineValue(), 0));
                marker.setLabel(chartWaring.getLineName());
                marker.setLabelPaint(chartWaring.getLineColor());
                marker.setPaint(chartWaring.getLineColor());
                catePlot.addRangeMarker(marker, Layer.BACKGROUND);
            }
            // Links and tooltips are attached only when a link URL was configured.
            if (this.mapUrl != null) {
                renderer.setBaseItemURLGenerator(new CategoryUrlGenerator(
                        this.chartName, this.mapUrl, this.mapXName, this.mapYName,
                        this.mapZName));
                renderer.setToolTipGenerator(new StandardCategoryToolTipGenerator());
            }
        } else if (plot instanceof PiePlot) {
            PiePlot piePlot = (PiePlot) this.chart.getPlot();
            Font pieLabelFont = this.readFont(MaxCellConstant.CELLCHART_LABELFONTS);
            piePlot.setLabelFont(pieLabelFont);
            piePlot.setLabelPaint(this.readColor(MaxCellConstant.CELLCHART_LABELFONTS));
            String pieLableTypes = this.getLabelType();
            // The label colours, link margin and circular setting are applied only when a label
            // type is set.
            if (pieLableTypes != null && pieLableTypes.length() > 0) {
                piePlot.setLabelGenerator(new StandardPieSectionLabelGenerator(
                        pieLableTypes, NumberFormat.getNumberInstance(),
                        new DecimalFormat("0.00%")));
                // 标签背景
                Color labelBGColor = new Color(VariableTool.intValue(propMap
                        .get(MaxCellConstant.CELLCHART_PIELABACKCOLOR)));
                piePlot.setLabelBackgroundPaint(labelBGColor);
                // 连接笔颜色
                labelBGColor = new Color(VariableTool.intValue(propMap
                        .get(MaxCellConstant.CELLCHART_PIELALINECOLOR)));
                piePlot.setLabelLinkPaint(labelBGColor);
                // 边框阴影颜色
                labelBGColor = new Color(VariableTool.intValue(propMap
                        .get(MaxCellConstant.CELLCHART_PIELASHADOWCOLOR)));
                piePlot.setLabelShadowPaint(labelBGColor);
                // 边框颜色
                labelBGColor = new Color(VariableTool.intValue(propMap
                        .get(MaxCellConstant.CELLCHART_PIELAOUTCOLOR)));
                piePlot.setLabelOutlinePaint(labelBGColor);
                // 连接笔宽度
                double piePointWidth = VariableTool.doubleValue(propMap
                        .get(MaxCellConstant.CELLCHART_PIELALINEMARGIN),0);
                piePlot.setLabelLinkMargin(piePointWidth);
                 piePlot.setCircular(VariableTool.booleanValue(propMap.get(MaxCellConstant.CELLCHART_PIECIRCULAR),false));
            } else {
                piePlot.setLabelGenerator(null);
            }
            if (this.mapUrl != null) {
                piePlot.setURLGenerator(new PieUrlGenerator(this.chartName,
                        this.mapUrl, this.mapXName, this.mapYName));
                piePlot.setToolTipGenerator(new StandardPieToolTipGenerator());
            }
        }
        this.applyPlotAlpha(plot);
        this.styleAxes();
        // Keeps the current legend item size and style, and replaces only the font family with the
        // fixed one shown.
        if (this.isLegend) {
            LegendTitle legendLable = chart.getLegend();
            Font oldFont = legendLable.getItemFont();
            int fontSize = oldFont.getSize();
            int fontStyle = oldFont.getStyle();
            legendLable.setItemFont(new Font("宋体", fontStyle, fontSize));
        }

    }

    /**
     * Copies only entries whose key is at least 11000 and whose value is not null. It merges into
     * any existing map, so later calls overwrite equal keys.
     */
    public void setPropertys(ShortMap setProp) {
        if (this.propMap == null) {
            this.propMap = new ShortMap((short) 20);
        }
        for (int i = 0; i < setProp.size(); i++) {
            short key = setProp.getKey(i);
            if (key < 11000) {
                continue;
            }
            Object value = setProp.getValue(i);
            if (value == null) {
                continue;
            }
            this.propMap.put(key, value);
        }
    }

    /**
     * propMap is null afterwards, and most methods read it without a check. setPropertys must run
     * again before any further use.
     */
    public void clear() {
        propMap.clear();
        propMap = null;
    }

    public boolean is3D() {
        return is3D;
    }

    public boolean isLegend() {
        return isLegend;
    }

    public String getLabelType() {
        return labelType;
    }

    public HashMap getXColors() {
        return xColors;
    }

    public HashMap getZColors() {
        return zColors;
    }

    public ChartWarings getChartWarings() {
        return chartWarings;
    }

    public void setChartWarings(ChartWarings chartWarings) {
        this.chartWarings = chartWarings;
    }

    public Object getTitle() {
        return title;
    }

    public Object getXTitle() {
        return xTitle;
    }

    public Object getYTitle() {
        return yTitle;
    }

    public void setTitle(Object title) {
        this.title = title;
    }

    public void setXTitle(Object xTitle) {
        this.xTitle = xTitle;
    }

    public void setYTitle(Object yTitle) {
        this.yTitle = yTitle;
    }

    public void setExpression(ExpressionEvaluator expression) {
        this.expression = expression;
    }
    
    /**
     * Requires the chart to hold a MeterPlot. A shape value of 0 or less, or a missing one, draws
     * a chord, and positive values draw a circle.
     */
    public void buildMeter(){
        MeterPlot plot = (MeterPlot) this.chart.getPlot();
        int dialType = VariableTool.intValue(propMap.get(MaxCellConstant.CELLCHART_M_SHAPE),0);
        if(dialType <= 0){
            // Shows size of the dial as part of a chord, not a circle
            plot.setDialShape(DialShape.CHORD);
        }else{
            // Shows size of the dial as a circle  
            plot.setDialShape(DialShape.CIRCLE);
        }
        
        // Sets the Dial background color and outline color, the Needle paint color.
        // First set the background color of the entire Dial  
        Color dialColor = new Color(VariableTool.intValue(propMap.get(MaxCellConstant.CELLCHART_M_COLOR)));
        plot.setDialBackgroundPaint(dialColor);
        // Set the color of needle
        Color color = new Color(VariableTool.intValue(propMap.get(MaxCellConstant.CELLCHART_M_POINTCOLOR)));
        plot.setNeedlePaint(color);
        // 刻度线颜色 
        color = new Color(VariableTool.intValue(propMap.get(MaxCellConstant.CELLCHART_M_TICKCOLOR)));
        plot.setTickPaint(color);
        // A missing, zero or negative tick length falls back to 5.
        int tickLen = VariableTool.intValue(propMap.get(MaxCellConstant.CELLCHART_M_POINT),5);
        if(tickLen <= 0){
            tickLen = 5;
        }
        plot.setTickSize(tickLen);
        //Sets the outline paint of the dial to black
        plot.setDialOutlinePaint( Color.BLACK );
        // 刻度数字
        plot.setTickLabelsVisible(true);
        Font dialLabelFont = this.readFont(MaxCellConstant.CELLCHART_M_POINTFONT);
        plot.setTickLabelFont(dialLabelFont);
        color = this.readColor(MaxCellConstant.CELLCHART_M_POINTFONT);
        plot.setTickLabelPaint(color);
        
        // 单位
        plot.setUnits(VariableTool.toString(propMap.get(MaxCellConstant.CELLCHART_M_UNITS)));
        dialLabelFont = this.readFont(MaxCellConstant.CELLCHART_M_VALUEFONT);
        plot.setValueFont(dialLabelFont);
        //Sets the color of the value text
        color = this.readColor(MaxCellConstant.CELLCHART_M_VALUEFONT);
        plot.setValuePaint(color);
        //Decimal format for the numbers printed inside of the meter tick labels
        plot.setTickLabelFormat(NumberFormat.getNumberInstance());
        
        //Create an interval data set 
        //为不同区域加背景色
        ChartWarings chartWarings = new ChartWarings();
        String warStr = (String)propMap.get(MaxCellConstant.CELLCHART_M_RANGE);
        chartWarings.ParserString(warStr,true);
        chartWarings.first();
        double lowLimit = 0;
        double upLimit = 0;
        // Intervals are chained, each starting where the previous line ended, and entries that are
        // not lines leave the limits unchanged. Example: values 30, 70 and 100 give [0,30],
        // [30,70] and [70,100], and a dial range of 0 to 100. With no entries the range is 0 to 0.
        while(chartWarings.hasMoreTokens()){
            lowLimit = upLimit;
            ChartWaring chartWaring = chartWarings.nextToken();
            if(!chartWaring.isLine()){
                continue;
            }
            String titleStr = chartWaring.getLineName();
            this.expression.parseExpression(titleStr);
            Object oChartName = this.expression.getValue();
            String valueStr = (String)chartWaring.getLineValue();
            this.expression.parseExpression(valueStr);
            double lineValue = VariableTool.doubleValue(this.expression.getValue(),0);
            upLimit = lineValue;
            MeterInterval meterInterval = new MeterInterval((String)oChartName,new Range(lowLimit,
                    upLimit),Color.lightGray,new BasicStroke(2.0F),chartWaring.getLineColor());
            plot.addInterval(meterInterval);
        }
        plot.setRange(new Range(0D, upLimit));
    }
    
    /**
     * Splits a fixed string with a limit of 5 and prints the array reference from its default
     * toString, not the elements.
     */
    public static void main(String[] args){
        String data = "a,b,c";
        String[] out = data.split(",",5);
        System.out.println(out);
    }
}
