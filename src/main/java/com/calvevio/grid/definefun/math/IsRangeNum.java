/*
 * Tests whether the first argument lies in the closed range between the other two, in whichever
 * order the bounds are given, and pushes a Boolean.
 */
package com.calvevio.grid.definefun.math;

import com.maxbase.VariableTool;
import com.calvevio.grid.evaluator.MathCommand;
import com.calvevio.grid.evaluator.ParseException;

import java.util.Stack;

/**
 *判断某一个数字是否一个范围之内
 *
*/
public class IsRangeNum extends MathCommand
{
  public IsRangeNum() {
    numberOfParameters=3;
  }

  public void run(Stack inStack) throws ParseException
  {
    this.checkStack(inStack);
      // Arguments come off last-first: the second bound, the first bound, then the number.
      Object endValue=inStack.pop();
      Object beginValue=inStack.pop();
      Object number=inStack.pop();
      double origin,begin,end;
      try {
        origin=VariableTool.doubleValue(number);
        begin=VariableTool.doubleValue(beginValue);
        end=VariableTool.doubleValue(endValue);
      }catch (Exception e){
        // Conversion failures become a ParseException carrying the original message.
        throw new ParseException(e.getMessage());
      }
      boolean retValue=false;
      // Equal bounds reduce to an exact match. Otherwise the smaller bound is the lower end, so 5
      // with bounds 10 and 1 is true, and both ends count as inside.
      if( VariableTool.compareTo(begin,end)== 0 )
      {
        if(origin==begin)
          retValue=true;
      }
      else if ( VariableTool.compareTo(begin ,end)<0 )
      {
        if(begin <= origin && origin <= end)
        retValue=true;
      }
      else
      {
        if(end <= origin && origin <= begin)
        retValue=true;
      }
      inStack.push(new Boolean(retValue));
  }

}
