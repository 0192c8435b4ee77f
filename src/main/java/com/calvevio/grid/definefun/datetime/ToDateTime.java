/*
 * Parses a value into a Date using a SimpleDateFormat pattern passed as the second argument. The
 * value is first turned into a string, and any parse failure becomes a ParseException.
 */
package com.calvevio.grid.definefun.datetime;

import com.maxbase.VariableTool;
import com.calvevio.grid.evaluator.MathCommand;
import com.calvevio.grid.evaluator.ParseException;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Stack;

public class ToDateTime extends MathCommand
{

    public ToDateTime()
    {
        this.numberOfParameters = 2; // 定义函数参数个数
    }

    // 单步执行，本函数最重要的方法
    public void run(Stack inStack)
       throws ParseException
    {

      checkStack(inStack); // 检查堆栈数据是否正确
      // The pattern was pushed last, so it is popped first, ahead of the value.
      Object format = inStack.pop();
      Object value = inStack.pop();
       value = VariableTool.toString(value);
      if (!(format instanceof java.lang.String))
       throw new ParseException("todatetime函数出错，日期格式必须为字符串");
      if (!(value instanceof java.lang.String))
       throw new ParseException("todatetime函数出错，只能转字符串为日期");

      SimpleDateFormat sdf= new SimpleDateFormat ((String)format);

      try{

         // SimpleDateFormat is lenient by default, and parse reads from the start of the text. As
         // a result, out-of-range fields roll over rather than fail.
         Date result = sdf.parse(value.toString());

         inStack.push(result);

      }catch(Exception e){
          throw new ParseException("todatetime函数出错，转换出错，请检查输入值");
      }

    }
}
