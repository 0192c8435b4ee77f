package com.reportlib.sysfun;

import com.maxbase.VariableTool;
import com.calvevio.grid.MaxCell;
import com.calvevio.grid.MaxCellConstant;
import com.calvevio.grid.evaluator.MathCommand;
import com.calvevio.grid.evaluator.ParseException;
import com.reportlib.core.BaseReportBuilder;

import java.io.File;
import java.util.Stack;

/**
 * picture(x): the cell shows a picture: bytes (type 2), the name of an existing file (type 3) or
 * Base64 text (type 1), as PictureAction reads them.
 */
public class BasePicture extends MathCommand {

	public BasePicture() {
		numberOfParameters = 1;
	}

	public void run(Stack inStack) throws ParseException {
		checkStack(inStack);
		Object value = VariableTool.getValue(inStack.pop());
		MaxCell cell = BaseReportBuilder.get(varTable).getCurrentCell();
		if (value instanceof byte[]) {
			cell.setType(MaxCellConstant.CELL_TYPE_BYTEPICTURE);
		} else if (value != null && new File(value.toString()).isFile()) {
			cell.setType(MaxCellConstant.CELL_TYPE_FILEPICTURE);
		} else {
			cell.setType(MaxCellConstant.CELL_TYPE_PICTURE);
		}
		inStack.push(value);
	}
}
