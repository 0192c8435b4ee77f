/*
 * Returns the calendar quarter 1 to 4. With no arguments it uses now. A String or Date argument is
 * converted to a date first, and an Integer argument is taken as a month number. Any other
 * argument type, or more than one argument, raises a ParseException.
 */
package com.calvevio.grid.definefun.datetime;

import com.maxbase.ObjectConst;
import com.maxbase.VariableTool;
import com.calvevio.grid.evaluator.MathCommand;
import com.calvevio.grid.evaluator.ParseException;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Stack;

public class Quarter extends MathCommand
{

    /**
     * Maps a zero-based month index to its quarter, three months per quarter. August, at index 7,
     * gives 3.
     */
    final int[] monthQuarters = { 1,1,1,
            2,2,2,
            3,3,3,
            4,4,4};

    public Quarter()
    {
        this.numberOfParameters = -1; // 定义函数参数个数
    }

    // 单步执行，本函数最重要的方法
public void run(Stack inStack)
   throws ParseException
{
    checkStack(inStack); // 检查堆栈数据是否正确

    if(this.curNumberOfParameters==0){

        GregorianCalendar gc = new GregorianCalendar();
        gc.setTime(new Date());
        int month=gc.get(Calendar.MONTH);
        // Calendar.MONTH is already zero-based, so it indexes the table directly with no
        // adjustment.
        inStack.push(ObjectConst.getInteger(monthQuarters[month]));
        return;

    }
    else if(this.curNumberOfParameters==1){

        Object value = inStack.pop();
        value = VariableTool.getValue(value);

        // Only strings and dates go through date conversion. A conversion failure pushes null
        // rather than throwing.
        if ((value instanceof String) ||(value instanceof Date)) {
            try
            {
                value = VariableTool.dateValue(value);
            }catch(RuntimeException e){
                inStack.push(null);
                return ;
            }
            GregorianCalendar gc = new GregorianCalendar();
            gc.setTime((Date)value);
            int month = gc.get(Calendar.MONTH);
            inStack.push(ObjectConst.getInteger(monthQuarters[month]));
            return ;

        } else if (value instanceof Integer)
        {
            // The bounds check keeps the table index within 0 to 11. Month 12 reads
            // monthQuarters[11], which is 4, while 0 or 13 is rejected.
            if(((Integer)value).intValue() <=12 && ((Integer)value).intValue()>=1){
                // 月份从1开始，数组下标从0开始
                inStack.push(ObjectConst.getInteger(monthQuarters[((Integer)value).intValue() - 1]));
                return ;
            }else{
                throw new ParseException("quarter函数出错，月份必须在1－12之间");
            }

        } else
        {
            throw new ParseException("quarter函数参数类型不正确");

        }

    }
    else{throw new ParseException("quarter函数参数个数不能大于1");}

}

}
