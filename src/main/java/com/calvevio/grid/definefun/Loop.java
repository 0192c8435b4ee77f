/*
 * Builds lists for loop expressions: a run of Integers from start to end by a step, or a run of
 * Dates either between two dates or a given number of days after a start date. run pops the
 * optional step, then the end and start arguments from the stack. It picks the integer or date
 * branch from the start argument's type and pushes the resulting ArrayList back. Integer ranges
 * and date-to-date ranges accept their ends in either order.
 */
package com.calvevio.grid.definefun;

import com.maxbase.ObjectConst;
import com.maxbase.VariableTool;
import com.calvevio.grid.evaluator.MathCommand;
import com.calvevio.grid.evaluator.ParseException;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Stack;

/**
 * 控制循环函数<p>
 * loop(3,10)
 * loop(3,10,2)
 * loop('2006-01-01','2010-01-01')
 * loop('2006-01-01',3)
 */
public class Loop extends MathCommand {

    public Loop() {
        numberOfParameters = -1; // 变长度参数，最少也需要2个参数
    }

    /**
     * 生成按步长递增的整数范围（起止值可颠倒）
     */
    private ArrayList intRange(int aStart,int aEnd,int aStep) {
       // Swapping lets loop(10,3) give the same list as loop(3,10).
       if(aStart > aEnd) { // 交换一下
         int tmp = aStart;
         aStart = aEnd;
         aEnd = tmp;
       }
       ArrayList list = new ArrayList(aEnd - aStart + 1);
       int index = aStart;
       // The do-while always adds the start, so equal ends give one item; with 3,10 and step 3 it
       // adds 3, 6 and 9, then stops because 12 exceeds 10.
       do {
         list.add(ObjectConst.getInteger(index));
         index += aStep; // 增加一个步长
       } while(index <= aEnd);
       return list;
    }

    /**
     * 根据两个具体日期之间生成日期范围数组
     * @param dt1 Date 起始日期
     * @param dt2 Date 结束日期
     * @return ArrayList
     */
    private ArrayList dateRangeByDay(Date dt1, Date dt2){
       if(dt1.after(dt2)) { // 交换一下
         Date tmp = dt1;
         dt1 = dt2;
         dt2 = tmp;
       }
       ArrayList dataArray = new ArrayList();
       GregorianCalendar gc1 = new GregorianCalendar() ;
       gc1.setTime(dt1) ;

       int y1=gc1.get(GregorianCalendar.YEAR) ;
       int m1=gc1.get(GregorianCalendar.MONTH) ;
       int d1=gc1.get(GregorianCalendar.DAY_OF_MONTH) ;

       dataArray.add(dt1) ;
       GregorianCalendar gc2 = new GregorianCalendar() ;
       gc2.setTime(dt2) ;
       int y2=gc2.get(GregorianCalendar.YEAR) ;
       int m2=gc2.get(GregorianCalendar.MONTH) ;
       int d2=gc2.get(GregorianCalendar.DAY_OF_MONTH) ;

       // Comparing year, month and day ignores time of day, so every added date keeps the start
       // date's time, including the last one on the end day.
       while(y1!=y2 || m1!=m2 || d1!=d2) {
         gc1.add(GregorianCalendar.DATE,1) ;
         gc1.getTime() ;
         y1=gc1.get(GregorianCalendar.YEAR) ;
         m1=gc1.get(GregorianCalendar.MONTH) ;
         d1=gc1.get(GregorianCalendar.DAY_OF_MONTH) ;

         dataArray.add(gc1.getTime()) ;
       }
       return dataArray ;
     }
    /**
     * 根据具体日期计算向后天数之内的日期范围
     * @param dt Date
     * @param days int
     * @return ArrayList
     */
    private ArrayList dateRangeByCount(Date dt, int days){
      ArrayList dataArray = new ArrayList();
      Calendar gc1 = Calendar.getInstance();
      gc1.setTime(dt);

      dataArray.add(dt) ; // 加入第一天数据列
      // A days value of 0 or less gives only the start date, and days 3 gives four dates.
      for(int i=1;i <= days; i++) {
        gc1.add(Calendar.DATE,1) ; // 增加一天
        dataArray.add(gc1.getTime()) ; // 加入日期
      }
      return dataArray ;
     }

     private ArrayList dateRange(Date start, Object endValue) {
        if(endValue instanceof Date) {
          return this.dateRangeByDay(start,(Date)endValue);
        }
        // Any non-Date end is read as a day count, with 0 as the fallback passed to
        // VariableTool.intValue.
        int days = VariableTool.intValue(endValue,0);
        return this.dateRangeByCount(start,days);
     }

    public void run(Stack s) throws ParseException {
        checkStack(s);
        int paramCount = this.curNumberOfParameters;
        int step = 1; // 默认步长
        // With exactly three arguments the step is on top of the stack, so it is popped first; a
        // non-Number step is dropped and the default kept.
        if(paramCount == 3) {
           Object stepItem = s.pop();
           if(stepItem instanceof Number) {
             step = VariableTool.intValue(stepItem,1);
           }
        }
        // Forcing the step to at least 1 also keeps intRange's loop from running without end on a
        // zero or negative step.
        if(step <= 1) step = 1; // < 1 则为1
        Object endArg = s.pop(); // 第2个参数，决定结束
        Object startArg = s.pop(); // 第1个参数，决定开始
        if(startArg instanceof Number) { // 整数循环
            int startNum = 0;
            startNum = VariableTool.intValue(startArg);
            int endNum = 0;
            if(endArg instanceof Number) {
                // 整数循环
              endNum = VariableTool.intValue(endArg);
              s.push(this.intRange(startNum,endNum,step));
            } else {
              throw new ParseException("loop的第二个参数应该为数字");
            }
        } else { // 日期循环
            // A start that is not a number must come back from VariableTool.parse as a Date, or
            // the call fails.
            Object start = VariableTool.parse(startArg);
            Date beginDate = null;
            if(start instanceof Date) {
              beginDate = (Date)start;
            } else {
              throw new ParseException("loop的第一个参数应该为数字或者日期");
            }
            Object end = VariableTool.parse(endArg);
            Object endDate = null;
            // A Number end leads dateRange to a day count and a Date end to a date-to-date range.
            if(end instanceof Number || end instanceof Date) {
              endDate = end;
            } else {
              throw new ParseException("loop的第二个参数应该为数字或者日期");
            }
            s.push(this.dateRange(beginDate,endDate));
        }
    }

    public boolean canExtend() {
        return true;
    }
}
