package com.calvevio.grid;

import com.maxbase.ObjectConst;

/*
 * 功能：
 * 		定义Table中的常量
 */
public class MaxCellConstant {

	//表格的属性
	public static final short CELLS_ROWCOUNT = 1;//整型 行数	
	/**
	 * Ids are shorts passed as propId to the cell and table property calls. A short tops out at
	 * 32767, so new ids must stay within that, as the 30000-range ids do.
	 */
	public static final short CELLS_COLCOUNT = 2;//整型 列数	
	
	/**
	 * Page width, height and the four margins (38 to 43) are whole millimetres, so round any
	 * fractional size before storing it.
	 */
	public static final short CELLS_PAPERSIZE = 37;//整型 PaperSize
	public static final short CELLS_PAGEWIDTH = 38;//mm整型 页宽度	
	public static final short CELLS_PAGEHEIGHT = 39;//mm整型 页高度	
	public static final short CELLS_MARGINTOP = 40;//mm 整型 上边距	
	public static final short CELLS_MARGINLEFT = 41;//mm 整型 左边距	
	public static final short CELLS_MARGINRIGHT = 42;//mm 整型 右边距	
	public static final short CELLS_MARGINBOTTOM = 43;//mm 整型 底边距	
	/**
	 * Orientation and page mode both use 0 and 1, so a stored 0 or 1 only has meaning together
	 * with the property id it was read from.
	 */
	public static final short CELLS_ORIENTATION = 44; //对象整型 页方向	
	/**
	 * Enumerated values here are Integer objects from ObjectConst.getInteger, not short ids.
	 * Compare stored values with equals, which holds whether or not instances are shared.
	 */
	public static final Integer ORIENTATION_PORTRAIT = ObjectConst.getInteger(0);//纵向
	public static final Integer ORIENTATION_LANDSCAPE = ObjectConst.getInteger(1);//横向
	public static final short CELLS_PAGEMODE = 45; //对象 页模式
	public static final Integer PAGEMODE_PORTRAIT = ObjectConst.getInteger(0);//纵向
	public static final Integer PAGEMODE_LANDSCAPE = ObjectConst.getInteger(1);//横向
	
	/**
	 * Header and footer hold file names, not content.
	 */
	public static final short CELLS_PAGEHEADER = 65; //字符表格页眉文件名（*.mord）
	public static final short CELLS_PAGEFOOTER = 66; //字符表格页脚文件名（*.mord）
	public static final short CELLS_AUTOWIDTH = 71; //bool 列自动调整宽度
	public static final short CELLS_AUTOHEIGHT = 72; //bool 行自动调整高度	
	public static final short CELLS_ROWHEIGHT = 74; //行缺省高度	
//	用户交互部分	
	public static final short CELL_COLCLICKSORT = 47; //bool 哪一列排序
	public static final short CELL_COLNUMBER = 48; //整型 排后的列	
	public static final short CELL_COLSORTASC = 49; //整型 该列是否升序	
	
	/**
	 * Ids from 10001 and 30001 upward sit apart from the small ids 1 to 78 and the chart block
	 * from 11000. Add new ones in the matching range.
	 */
	public static final short CELLS_INSTANCEID = 10001;//字符串，Table 的ID	
	public static final short CELLS_SNAPTOGRID = 30001;	
	public static final short REPORT_NAME = 30002;//字符串	
	public static final short REPORT_DISPALYNAME = 30003;//字符串	
	public static final short REPORT_ROJECTNAME = 30004;//字符串	
	
	public static final short CELLS_CURRPAGE = 30005;//整型 当前页	
	public static final short CELLS_TOTALPAGE = 30006;//字符串 总页数	
	
	/**
	 * State values are Integer values, not property ids, so CELLS_STATE_FINISHED sharing the
	 * number 36 with CELL_NEWPAGE causes no clash.
	 */
	public static final Integer CELLS_STATE_NORMAL = ObjectConst.getInteger(0);//正常状态
	public static final Integer CELLS_STATE_GRAPH = ObjectConst.getInteger(1);//图形状态
	public static final Integer CELLS_STATE_NEXT = ObjectConst.getInteger(2);//数据分块浏览 状态
	public static final Integer CELLS_STATE_FINISHED = ObjectConst.getInteger(36);//输出状态
	
	
	public static final short CELLS_PAGEURL = 30013;//字符串 页面地址	
	
	
	//cell的属性	
	public static final short CELL_ACCESSTYPE = 3;//对象型
	/**
	 * Values for CELL_ACCESSTYPE, 0 to 5. A cell holds one of them.
	 */
	public static final Integer CELL_ACCESS_NONE = ObjectConst.getInteger(0);//不能编辑
	public static final Integer CELL_ACCESS_NORMAL = ObjectConst.getInteger(1);//正常操作	
	public static final Integer CELL_ACCESS_VERTICAL = ObjectConst.getInteger(2);//可以纵向调整的列	
	public static final Integer CELL_ACCESS_HORIZONTAL = ObjectConst.getInteger(3);//可以横向调整的行	
	public static final Integer CELL_ACCESS_ROWS = ObjectConst.getInteger(4);//纵向调整自己所在的行	
	public static final Integer CELL_ACCESS_COLS = ObjectConst.getInteger(5);//横向调整自己所在的列
	
	/**
	 * Where CELL_TYPE selects a picture, the cell value must match the kind given for that type:
	 * an Image, a byte array or a file name String.
	 */
	public static final short CELL_TYPE = 4;//对象型，String y有表达式其他为直接值	
	public static final Integer CELL_TYPE_NORMAL = ObjectConst.getInteger(0);//字符格式
	public static final Integer CELL_TYPE_PICTURE = ObjectConst.getInteger(1);//图形格式 对象型 java.awt.Image
	public static final Integer CELL_TYPE_BYTEPICTURE = ObjectConst.getInteger(2);//图片值格式 值对象 bytes[]
	public static final Integer CELL_TYPE_FILEPICTURE = ObjectConst.getInteger(3);//图片文件名 String
	public static final Integer CELL_TYPE_CHART = ObjectConst.getInteger(4);//图表格式

	/**
	 * MSCell.Row() and Col() read these two ids, so every cell wrapped by MSCell needs both set to
	 * its true position before visibility or width is changed.
	 */
	public static final short CELL_COL = 5;//整型，所在的列
	public static final short CELL_ROW = 6;//整型，所在的行
	/**
	 * MSCell writes row visibility to every cell in the row but reads it back from column 0. It
	 * keeps column visibility and width (CELL_WIDTH) only on the row-0 cell.
	 */
	public static final short CELL_VISIBLE = 7;//boolean, 是否隐藏
	public static final short CELL_COLSPAN = 8;//整型， 列合并数
	public static final short CELL_ROWSPAN = 9;//整型， 行合并数	
	public static final short CELL_DISPLAYVALUE = 10;//字符串， 显示内容	
	public static final short CELL_EXPRESSION = 11;//String， 表达式	
	/**
	 * Colour ids such as this one and CELL_COLOR hold the int from Color.getRGB(), as MSCell
	 * stores them.
	 */
	public static final short CELL_FONTCOLOR = 12;//颜色， 字体颜色
	public static final short CELL_FONTSIZE = 13;//字体 字号
	public static final short CELL_FONTSTYLE = 14;//字体 Style
	public static final short CELL_FONTCHARSET = 15;//字体 CharSet
	public static final short CELL_FONTNAME = 16;//字体 实际的字体名称
	public static final short CELL_FORMAT = 17;//对象型 String ,格式	
	public static final short CELL_ROWCOLTYPE = 18;//整型 ,带区类型

	/**
	 * Values for CELL_ROWCOLTYPE.
	 */
	public static final Integer BAND_NORMAL = ObjectConst.getInteger(0);//无带区
	public static final Integer BAND_HEADER = ObjectConst.getInteger(1);//父级的Header
	public static final Integer BAND_FOOTER = ObjectConst.getInteger(2);//父级的footer
	public static final Integer BAND_MASTERDATA = ObjectConst.getInteger(3);//Master数据区
	public static final Integer BAND_DETAILDATA = ObjectConst.getInteger(4);//Detail带区，Detail中第一行是字段描述，后面是Detail数据，第一行要重复
	public static final Integer BAND_PAGEHEADER = ObjectConst.getInteger(5);//页面页眉
	public static final Integer BAND_PAGEFOOTER = ObjectConst.getInteger(6);//页面页脚
	public static final Integer BAND_TITLE = ObjectConst.getInteger(7);//标题
	public static final Integer BAND_CHILD = ObjectConst.getInteger(8);//子报表
	
	public static final short CELL_HEIGHT = 19;//整型， 高度
	public static final short CELL_FONTWIDTH = 75;//bool 字体宽度
	public static final short CELL_FONTHEIGHT = 76;//bool 字体高度
	public static final short CELL_FONTLINE = 77;//bool 字体间隔
	public static final short CELL_AUTOWIDTH = 78;//bool 是否自动调整宽度
	//2  cell部分
	public static final short CELL_WIDTH = 20;//整型， 宽度
	public static final short CELL_COLOR = 21;//颜色， 背景颜色
	public static final short CELL_HORZALIGN = 22;//整型， 行位置
	/**
	 * Right is 1 and center is 2, so the values do not follow left, center, right order. The same
	 * holds for VERTALIGN_, with bottom 1 and center 2.
	 */
	public static final Integer HORZALIGN_LEFT = ObjectConst.getInteger(0);//居左
	public static final Integer HORZALIGN_RIGHT = ObjectConst.getInteger(1);//靠右
	public static final Integer HORZALIGN_CENTER = ObjectConst.getInteger(2);//居中
	
	public static final short CELL_VERTALIGN = 23;//整型， 列位置
	public static final Integer VERTALIGN_TOP = ObjectConst.getInteger(0);//居上
	public static final Integer VERTALIGN_BOTTOM = ObjectConst.getInteger(1);//靠下
	public static final Integer VERTALIGN_CENTER = ObjectConst.getInteger(2);//居中

	public static final short CELL_LEFTCELL = 24;//Cell 左边的Cell,不显示	
	public static final short CELL_TOPCELL = 25;//Cell 上边的Cell,不显示	
	public static final short CELL_SIDEPAINT = 26;//bool 侧边绘图	
	public static final short CELL_FRAMECOLOR = 27;//颜色， 框线颜色	
	public static final short CELL_FRAMELINE = 28;//框线Style	
	public static final short CELL_FRAME = 29;//框线	
	/**
	 * Frame sides are bit flags, 1, 2, 4 and 8, combined with OR. Left plus bottom, for example,
	 * is 1 | 8 = 9. Test a single side with a bitwise AND.
	 */
	public static final Integer FRAME_NONE = ObjectConst.getInteger(0);//没有框线 
	public static final Integer FRAME_LEFT = ObjectConst.getInteger(1);//左边 框线 
	public static final Integer FRAME_TOP = ObjectConst.getInteger(2);//顶边 框线
	public static final Integer FRAME_RIGHT = ObjectConst.getInteger(4);//右边 框线
	public static final Integer FRAME_BOTTOM = ObjectConst.getInteger(8);//底边 框线
	/**
	 * 15 is 1 | 2 | 4 | 8, every side bit set.
	 */
	public static final Integer FRAME_BIAS1 = ObjectConst.getInteger(15);
	
	public static final short CELL_RIGHTFIXURE = 30;//cell 右边固定的单元	
	public static final short CELL_SOURCEID = 31;//library源属性	
	public static final short CELL_INDENT = 32;//行距	
	public static final short CELL_DATASTYLE = 33;//Table Data的Style.	
	public static final short CELL_MUTILINE = 34;//bool 是否允许折行	
	public static final short CELL_FIXTITLE = 35;//bool 是否固定为字段描述行	
	public static final short CELL_NEWPAGE = 36;//bool 是否刷新下一页的这一行为此Cell的内容	

	
	public static final short CELL_SCRIPT = 46;//String 脚本
	
	public static final short CELL_HIGH_CONDITION = 50;//表达式 条件
	public static final short CELL_HIGH_TOROW = 51;//影响行
	public static final short CELL_HIGH_FONT_B = 52;//字体 加粗
	public static final short CELL_HIGH_FONT_I = 53;//字体 倾斜
	
	public static final short CELL_HIGH_FONT_C = 54;//字体 颜色
	public static final short CELL_HIGH_FONT_U = 55;//字体 下划线
	public static final short CELL_HIGH_BACKG = 56;//颜色 背景颜色
	public static final short CELL_HIGH_SUCESS = 57;//boolean 是否测试成功？
	//当前表达式的输出是多行数据的每一行的第一行能以某个变量为条件，进行到新行输出！
	public static final short CELL_ROWBREAK = 60;//String 变量
	//当前表达式的输出是多列数据的每一列的第一列能以某个变量为条件，进行到新列输出！ 
	public static final short CELL_COLBREAK = 61;//String 变量
	//显示多Sheet信息的Cell
	public static final short CELL_SHEET = 62;//显示多Sheet信息的Cell	
	public static final short CELL_SHEET_NAME = 63;//sheet名称	
	public static final short CELL_SHEET_HEARD = 64;//sheet首	
	//拖拽组件时，在Cell中如果有Cell的值的Map信息，就是内部是连接数据的属性
	public static final short CELL_MAPFORMAT = 30007;//作为地图的格式
	public static final short CELL_INNERCROSSTAG = 30008;

	public static final short CELL_BUILDNEXT = 30011;

	
	//Report的连接的信息
	public static final short CELL_LINK = 30012;//连接地址 
	//Report的连接的信息
	public static final short CELL_TREE_PREPARE = 30014;//第一个准备的语句
	//禁止竖排
	public static final short CELL_VERTEXT = 30015;//禁止文本Cell竖排禁止自动生成的竖排:有单个汉字时不生成竖排。
	public static final short CELL_TREE_DELETE = 30016;//减少树的多余的元素！ 
	//自动宽度	
	public static final short CELL_VERWIDTH = 30017;//bool,行定义：自动宽度 
	
	//图片是否启用，如果修改了，就点明此属性！Cell显示图片的地址，包括图片的NULL值显示的图片（一般在设为图片时才有用）
	public static final short CELL_PICTURE_USE = 30018;//字符串 
	public static final short CELL_PICTURE_URL = 30019;//字符串 
	
	//显示隐藏列
	public static final short CELLS_HIDEN_COLS = 30020;//显示隐藏的列，能显示的列的集合
	/**
	 * The show and hide ids 30020 to 30026 belong together. The rows they apply to are bounded by
	 * the start and stop ids 30023 and 30024.
	 */
	public static final short CELLS_SHOW_COLS = 30021;//显示隐藏的列，能显示的列的标识值的集合
	public static final short CELLS_SHOWHIDEN_MAP = 30022;//显示隐藏的列
	public static final short CELLS_SHOWHIDEN_ROW_START = 30023;//显示隐藏的列，能显示的开始的行号
	public static final short CELLS_SHOWHIDEN_ROW_STOP = 30024;//显示隐藏的列，能显示的结束的行号
	public static final short CELLS_SHOWHIDEN_TAG = 30025;//显示隐藏的列，能显示的标识
	public static final short CELLS_SHOWHIDEN_SAVE = 30026;//显示隐藏的列
	
	
	
	
		
	//图形属性代码
	//1、图形
	//Table 图形属性
//	图表类型；
	public static final short CELLCHART_TYPE = 11000;//字符串          
//	Z值；
	public static final short CELLCHART_Z = 11001;//字符串	
//	图表main标题；
	public static final short CELLCHART_TITLE = 11005;//字符串	
//	X轴标题；
	public static final short CELLCHART_XTITLE = 11006;//字符串	
//	Y轴标题；
	public static final short CELLCHART_YTITLE = 11007;//字符串	
	
//	过滤器。
	public static final short CELLCHART_DATAFILTER = 11008;//整型	
//	过滤数量。
	public static final short CELLCHART_DATAFILTER_NUM = 11009;//整型	
	
//	开始颜色
	public static final short CELLCHART_BEGINCOLOR = 11021;//字符串	
//	通常是的填充色！
	public static final short CELLCHART_WALLCOLOR = 11024;//字符串	
//	Y轴数字显示格式
	public static final short CELLCHART_YISNUMBER = 11025;//整型	
	
// Y横线多少！
	public static final short CELLCHART_YTICKNUMBER = 11084;//整型	
//	Y值是否显示？
	public static final short CELLCHART_XYSHOWVALUE = 11085;//字符串	
//  Z轴绘图间隔
	public static final short CELLCHART_ZHUJIANGE = 11086;//整型	

// 地图的两种数据结构	
	public static final short CELLCHART_MAPURL = 11087;//整型	
	/**
	 * Chart ids run from 11000 to 11110 out of order. Java accepts two constants with one value,
	 * so search the whole class for a number before using it for a new id.
	 */
	public static final short CELLCHART_MAPOPEN = 11088;//字符串	
	public static final short CELLCHART_MAPX = 11089;//整型	
	public static final short CELLCHART_MAPY = 11090;//整型	
	public static final short CELLCHART_MAPZ = 11091;//整型	
	public static final short CELLCHART_MAPID = 11092;//整型
	/**
	 * Same id, 11095, as CELLCHART_M_RANGE, so both names read and write one entry.
	 */
	public static final short CELLCHART_MERTER_RANGE = 11095;//整型
	
	
	
//图形属性在中数据集部分！	
//	图形的画图数据数据，多个的组合！分号分割！
	public static final short CELLCHART_DATASET = 11023;//字符串	
		
//	*********************************xy轴图形******************************************	
//	x轴线条颜色
	public static final short CELLCHART_XGRIDCOLOR = 11027;//字符串
//	y轴线条颜色
	public static final short CELLCHART_YGRIDCOLOR = 11028;//字符串
//	结束颜色
	public static final short CELLCHART_ENDCOLOR = 11035;//字符串
	
//	表达式的画图数据数据
	public static final short CELLCHART_DRAWCOLOR = 11022;//字符串	

	
//	********************数据集中部分!******************************************	
//  前景的透明度，还有带区的透明度！
	public static final short CELLCHART_FORGROUNDTRANS = 11030;//整型	
	public static final short CELLCHART_BACKGROUNDTRANS = 11031;//整型	
	
// 数据源构成；是1作为一个组考虑	
	public static final short CELLCHART_DATASOURCE = 11032;//整型	
	
// 当所有的行或者列的时候！满足某些信息；或者当行或列的时候，满足某些条件！	
	public static final short CELLCHART_CONDITION = 11033;//整型	
// 是否3D	
	public static final short CELLCHART_3D = 11034;//整型	
	
//	Orientation	
	public static final short CELLCHART_ORIENTATION = 11036;//整型	
	
	/**
	 * 所有画图中的默认颜色！1紫；2绿；3蓝；4红
	 */	
	public static final short CELLCHART_OTHERCOLOR = 11038;//整型	

	//************************************** 饼图部分 start**********************************/
	// 背景
	public static final short CELLCHART_PIELABACKCOLOR = 11059;//字符串	
	// 线颜色
	public static final short CELLCHART_PIELALINECOLOR = 11060;//字符串	
	
	public static final short CELLCHART_PIELASHADOWCOLOR = 11061;//字符串
	
	public static final short CELLCHART_PIELAOUTCOLOR = 11062;//字符串
	//边线长度
	public static final short CELLCHART_PIELALINEMARGIN = 11063;//字符串
	//是否为圆形
	public static final short CELLCHART_PIECIRCULAR = 11064;//字符串
	
	//************************************** 饼图部分 end**********************************/	

	//************************************** 主题部分 start**********************************/
	// 字体设置
	public static final short CELLCHART_FONTS = 11052;// String;
	public static final short CELLCHART_XFONTS = 11053;// String;
	// X轴的字体设置
	public static final short CELLCHART_XLABELFONTS = 11055;// String;
	//x轴子标题
	public static final short CELLCHART_XSUBLABELFONTS = 11045;// String;
	public static final short CELLCHART_YFONTS = 11054;// String;
	// Y轴的标题设置
	public static final short CELLCHART_YLABELFONTS = 11056;// String;
	// 标题
	public static final short CELLCHART_LABELFONTS = 11057;// String;
	
	public static final short CELLCHART_LABELTYPE = 11066;// String;	
	// 是否显示图例
	public static final short CELLCHART_LEGEND = 11067;// String;
	//************************************** 主题部分 end**********************************/				
	
	//************************************** 三维部分 start**********************************/	
	//三维的顺序
	public static final short CELLCHART_XYZ = 11080;//整型
	
	// Waring Bar
	public static final short CELLCHART_WARINGBAR = 11065;
	//整型 总体载荷
	public static final short CELLCHART_WARING = 11081;//字符串	
	//整型 三角颜色
	public static final short CELLCHART_XCOLOR = 11082;//字符串	
	//整型 三角颜色
	public static final short CELLCHART_ZCOLOR = 11083;//字符串	
	
	//************************************** 三维部分 end**********************************/	
	
	//************************************** MERTER 仪表图  start**********************************/	
	//刻度范围
	public static final short CELLCHART_M_RANGE = 11095;//整型
	//仪表盘背景颜色
	public static final short CELLCHART_M_COLOR = 11096;//字符串
	//三角，箭头颜色
	public static final short CELLCHART_M_POINTCOLOR = 11097;//字符串
	//指针参数 正整数：三角，负数：箭头
	public static final short CELLCHART_M_POINT = 11098;//整型
	// 刻度字体
	public static final short CELLCHART_M_POINTFONT = 11099;// String;
	//指针中间标签字体
	public static final short CELLCHART_M_VALUEFONT = 11100;// String;
	//刻度颜色
	public static final short CELLCHART_M_TICKCOLOR = 11101;// String;
	//范围单位
	public static final short CELLCHART_M_UNITS = 11102;// String;
	//指针的形状
	public static final short CELLCHART_M_SHAPE = 11103;// String;
	//************************************** MERTER 仪表图  end**********************************/
	
	//************************************** FUSION 输出  start**********************************/	
//	FUSION 中的输出形式，是对象！
	public static final short CELLCHART_FUSION_OUT = 11110;//对象
	//************************************** FUSION 输出  end**********************************/	
}
