/*
 * Runs designer commands by name on a MaxDesignerCommandFace, which carries both the request
 * parameters and the reply. For "$run_GridPageReport" it looks up a cached MaxCells grid in
 * MaxReportCachedPool by the "instanceID" parameter and splits it into pages with PageBuilder and
 * PageDirector. The pages are cached under that id plus "_pages" and are rebuilt when the
 * request's margins or page size differ from the grid's. A range of pages, either all of them or
 * up to three, gets the paper size and orientation. Each page in the range is written with
 * CellsTextWriter into the reply's file data, along with the page count and the range.
 */
package com.calvevio.designer;

import com.calvevio.MaxReportCachedPool;
import com.calvevio.grid.CellsTextWriter;
import com.calvevio.grid.MaxCellConstant;
import com.calvevio.grid.MaxCells;
import com.calvevio.grid.page.PageBuilder;
import com.calvevio.grid.page.PageDirector;
import com.calvevio.util.MaxMessageResources;
import com.calvevio.util.MaxReportsConstantsl;

import java.io.ByteArrayOutputStream;

public class MaxDesignerFactory
{

    /**
     * Used to build the reply message for an unknown command, keyed by the command name.
     */
    private MaxMessageResources messageResources = MaxReportsConstantsl.maxMessage;
    
    public MaxDesignerFactory()
    {
    }

    /**
     * Accepts every command without reading its argument.
     */
    public boolean checkUserLogin(MaxDesignerCommandFace maxDesignerCommandFace)
	    throws Exception
    {
	return true;
    }

    public void doMaxDesignerCommand(MaxDesignerCommandFace maxDesignerCommandFace)
	    throws Exception
    {
	// A null command throws. Command names are compared ignoring case.
	String command = maxDesignerCommandFace.getCommand();
	if (command == null)
	    throw new Exception("command is empty");
	if (command.equalsIgnoreCase("$gridReport_getPages111"))
	{
	}
	else if (command.equalsIgnoreCase("$run_GridPageReport"))
	{
	    runGridPageReport(maxDesignerCommandFace);
	}
	else
	{
	    // Any other command gets empty data, a false result and a message naming the command.
	    maxDesignerCommandFace.clearCommandData();
	    maxDesignerCommandFace.setCommandResult(false);
	    maxDesignerCommandFace.setCommandMessage(true, messageResources.getMessage(
		    "maxcommand.command.usercommand.uncommand", maxDesignerCommandFace.getCommand()));
	}
    }

    private void runGridPageReport(MaxDesignerCommandFace maxDesignerCommandFace)
	    throws Exception
    {
	MaxCells cells = null;
	MaxCells[] pageCells = null;

	// instanceID must be a non-null String; on null, concat throws a NullPointerException.
	String cacheCellId = (String) maxDesignerCommandFace
		.getCommandParamValue("instanceID");
	String pageId = cacheCellId.concat("_pages");

	// The page cache key is the grid key plus a suffix, so instance "r1" stores its pages under
	// "r1_pages".
	pageCells = (MaxCells[]) MaxReportCachedPool.get(pageId);
	if (pageCells == null)
	{
	    // 如果还没有分过页，则分页
	    cells = (MaxCells) MaxReportCachedPool.get(cacheCellId);
	    // If the grid has been evicted, the reply fails with a "cache expired, run the report
	    // again" message and nothing is paginated.
	    if (cells == null)
	    {
		maxDesignerCommandFace.clearCommandData();
		maxDesignerCommandFace.setCommandResult(false);
		maxDesignerCommandFace.setCommandMessage(true, "缓存已过期,请重新运行报表");

		return;
	    }
	    PageBuilder builder = new PageBuilder(cells);
	    PageDirector pd = new PageDirector(builder);
	    // On a first call the grid is paginated with its existing margins and page size, and the
	    // request's values are not applied here.
	    pageCells = pd.getPageCells();
	    MaxReportCachedPool.put(pageId, pageCells);
	}
	else
	{
	    // 判断页面设置是否改变
	    cells = (MaxCells) MaxReportCachedPool.get(cacheCellId);
	    if (cells == null)
	    {
		maxDesignerCommandFace.clearCommandData();
		maxDesignerCommandFace.setCommandResult(false);
		maxDesignerCommandFace.setCommandMessage(true, "缓存已过期,请重新运行报表");

		return;
	    }
	    // Compares six request parameters with the cached grid's properties.
	    boolean isPageSetChang = isPageSettingChanged(cells, maxDesignerCommandFace);
	    if (isPageSetChang)
	    {
		// Settings are written to the grid before the rebuild so that the new pages use them. The
		// old page array is then replaced in the cache.
		applyPageSettings(cells, maxDesignerCommandFace);
		MaxReportCachedPool.remove(pageId);
		PageBuilder builder = new PageBuilder(cells);
		PageDirector pd = new PageDirector(builder);
		pageCells = pd.getPageCells();
		MaxReportCachedPool.put(pageId, pageCells);
	    }
	}

	// 根据页面设置参数，准备打印页数
	boolean allPage = ((Boolean) maxDesignerCommandFace.getCommandParamValue("AllPage"))
		.booleanValue();
	int pageFrom = -1;
	int pageTo = -1;
	// AllPage must be a non-null Boolean, or unboxing it throws.
	if (allPage)
	{
	    pageFrom = 1;
	    pageTo = pageCells.length;
	}
	else
	{
	    // PageIndex is counted from 1. It is capped at the page count, and the range covers at
	    // most three pages. With 10 pages, PageIndex 9 gives pages 9 to 10, and PageIndex 12 gives
	    // 10 to 10.
	    pageFrom = ((Integer) maxDesignerCommandFace.getCommandParamValue("PageIndex"))
		    .intValue();
	    if (pageFrom > pageCells.length)
	    {
		pageFrom = pageCells.length;
	    }
	    pageTo = pageFrom + 2;
	    if (pageTo > pageCells.length)
	    {
		pageTo = pageCells.length;
	    }
	}

	//准备打印纸张大小和方向
	for (int i = pageFrom; i <= pageTo; i++)
	{
	    // Changes the cached page objects in place, so the cached pages keep these paper settings.
	    applyPaperSettings(pageCells[i - 1], maxDesignerCommandFace);
	}

	// 返回成功，并将分页设置和结果一起返回前台
	maxDesignerCommandFace.clearCommandData();

	// Each page becomes its own file entry named by its number, so pages 4 to 6 give
	// GridPageReport_Result4, Result5 and Result6.
	for (int i = pageFrom; i <= pageTo; i++)
	{
	    ByteArrayOutputStream xml = new ByteArrayOutputStream();
	    CellsTextWriter cxw = new CellsTextWriter(pageCells[i - 1]);
	    cxw.write(xml);
	    maxDesignerCommandFace.addFileData("GridPageReport_Result" + i, xml.toByteArray());
	}

	// 将各个分页页面的,当前打印的起始页与结束页,共计的总页数返回给客服端
	maxDesignerCommandFace.setCommandParamValue("PageCount", new Integer(pageCells.length));
	maxDesignerCommandFace.setCommandParamValue("PageFrom", new Integer(pageFrom));
	maxDesignerCommandFace.setCommandParamValue("PageTo", new Integer(pageTo));
	maxDesignerCommandFace.setCommandResult(true);
    }

    /**
     * Any failure, such as a parameter that is not an Integer, is printed and swallowed, so the
     * properties set before it keep their new values.
     */
    private void applyPageSettings(MaxCells cells, MaxDesignerCommandFace maxDesignerCommandFace)
    {
        try
	{
	    cells.setIntProperty(MaxCellConstant.CELLS_MARGINTOP,
				(Integer) maxDesignerCommandFace.getCommandParamValue("MarginTop"));
	    cells.setIntProperty(MaxCellConstant.CELLS_MARGINBOTTOM,
				(Integer) maxDesignerCommandFace.getCommandParamValue("MarginBottom"));
	    cells.setIntProperty(MaxCellConstant.CELLS_MARGINLEFT,
				(Integer) maxDesignerCommandFace.getCommandParamValue("MarginLeft"));
	    cells.setIntProperty(MaxCellConstant.CELLS_MARGINRIGHT,
				(Integer) maxDesignerCommandFace.getCommandParamValue("MarginRight"));
	    cells.setIntProperty(MaxCellConstant.CELLS_PAGEHEIGHT,
				(Integer) maxDesignerCommandFace.getCommandParamValue("PageHeight"));
	    cells.setIntProperty(MaxCellConstant.CELLS_PAGEWIDTH,
				(Integer) maxDesignerCommandFace.getCommandParamValue("PageWidth"));
	}
	catch (Exception e)
	{
		e.printStackTrace();
	}
    }

    /**
     * Errors here are printed and swallowed, so the page stays printable with its previous paper
     * values.
     */
    private void applyPaperSettings(MaxCells cells, MaxDesignerCommandFace maxDesignerCommandFace)
    {
        try
	{
	    cells.setIntProperty(MaxCellConstant.CELLS_PAPERSIZE,
				(Integer) maxDesignerCommandFace.getCommandParamValue("PaperSize"));
	    cells.setIntProperty(MaxCellConstant.CELLS_ORIENTATION,
				(Integer) maxDesignerCommandFace.getCommandParamValue("Orientation"));
	}
	catch (Exception e)
	{
		e.printStackTrace();
	}
    }


    private boolean isPageSettingChanged(MaxCells cells, MaxDesignerCommandFace maxDesignerCommandFace)
	    throws Exception
    {
	boolean isChanged = false;

	// Once a difference is found, || skips reading the remaining parameters. Each parameter that
	// is read must be a non-null Integer, and any exception propagates to the caller.
	isChanged = isChanged
		|| (cells.getIntProperty(MaxCellConstant.CELLS_MARGINTOP) != ((Integer) maxDesignerCommandFace
			.getCommandParamValue("MarginTop")).intValue());
	isChanged = isChanged
		|| (cells.getIntProperty(MaxCellConstant.CELLS_MARGINBOTTOM) != ((Integer) maxDesignerCommandFace
			.getCommandParamValue("MarginBottom")).intValue());
	isChanged = isChanged
		|| (cells.getIntProperty(MaxCellConstant.CELLS_MARGINLEFT) != ((Integer) maxDesignerCommandFace
			.getCommandParamValue("MarginLeft")).intValue());
	isChanged = isChanged
		|| (cells.getIntProperty(MaxCellConstant.CELLS_MARGINRIGHT) != ((Integer) maxDesignerCommandFace
			.getCommandParamValue("MarginRight")).intValue());
	isChanged = isChanged
		|| (cells.getIntProperty(MaxCellConstant.CELLS_PAGEHEIGHT) != ((Integer) maxDesignerCommandFace
			.getCommandParamValue("PageHeight")).intValue());
	isChanged = isChanged
		|| (cells.getIntProperty(MaxCellConstant.CELLS_PAGEWIDTH) != ((Integer) maxDesignerCommandFace
			.getCommandParamValue("PageWidth")).intValue());
	return isChanged;
    }
}
