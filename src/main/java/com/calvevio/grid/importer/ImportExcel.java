/*
 * Loads a binary .xls workbook with POI's HSSF model from a path or a stream, rejects one without
 * sheets, and converts a chosen sheet into a MaxCells grid through a fresh ImportSheet.
 */
package com.calvevio.grid.importer;

import com.calvevio.grid.MaxCells;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;

public class ImportExcel {
	
	private HSSFWorkbook workBook = null;
	
	/**
	 * Loads nothing, so getSize and getCells need a workbook from one of the other constructors
	 * first.
	 */
	public ImportExcel(){
		
	}
	
	public ImportExcel(String fileName) throws Exception{
		File file = new File(fileName);
		if(file.exists() && file.isFile()){
			FileInputStream input = new FileInputStream(file);
			try {
				loadExcel(input);
			} catch (Exception e) {
				input.close();
				throw new Exception("导入：".concat(fileName).concat("出错：").concat(String.valueOf(e.getMessage())), e);
			}
			input.close();
		}else{
			throw new Exception("无法导入不存在的文件："+fileName);
		}
	}
	
	/**
	 * The stream is left open; the caller owns it and must close it.
	 */
	public ImportExcel(InputStream input) throws Exception{
		loadExcel(input);
	}
	
	private void loadExcel(InputStream input) throws Exception{
		this.workBook = new HSSFWorkbook(input);
		if(this.workBook.getNumberOfSheets() <= 0){
			throw new Exception("不能导入空的Excel文件");
		}
	}
	
	/**
	 * 取得工作薄中表页数量
	 * @return Sheet数量
	 */
	public int getSize(){
		return this.workBook.getNumberOfSheets();
	}
	
	/**
	 * 取得工作薄中指定表页数据
	 * @param index 取得工作簿下第几页
	 * @return MaxCells
	 */
	public MaxCells getCells(int index){
		// Each call re-imports the sheet into a new grid; an out-of-range index gives null rather
		// than an exception.
		if(index >=0 && index < this.workBook.getNumberOfSheets()){
			ImportSheet importSheet = new ImportSheet(this.workBook, index);
			return importSheet.importSheet();
		}
		return null;
	}
}
