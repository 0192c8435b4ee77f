package com.calvevio.grid.definefun;

import com.calvevio.grid.evaluator.MathCommand;
import com.calvevio.grid.evaluator.ParseException;
import com.reportengine.parser.ExpressionParser;
import com.reportengine.functiontable.DefaultFunctions;

import java.util.Stack;
import java.util.Vector;

/**
 * 列表函数，把各值连接为一个列表（java.util.Vector）。
 * 即list(col1,col2,…colN)
 * 含有逗号的字符串参数会被重新解析为列表，并在原位置展开。
 */
public class List   extends MathCommand  {

    public List() {
        numberOfParameters = -1; // 不定参数
    }

    /**
     * 自动分割字符串来填充Vector
     * @param list 要分割的字符串
     * @param data  数据列表,一般为Vector
     * @param aIndex 起始赋值下标
     */
    private void expandStringList(String list,Vector data, int aIndex) {
       // 没有括号，则为了解析，必须补上一个括号
       StringBuffer sb = new StringBuffer(100);
       list = list.trim(); //  去掉前后空白
       // Both "a,b" and "(a,b)" become "=list(a,b)" before parsing.
       if(!list.startsWith("(")) {
          sb.append("=list(");
       } else {
          sb.append("=list");
       }
       sb.append(list); // 重新组装（但内部处理一致)
       if(!list.endsWith(")")) {
          sb.append(")");
       }

       try {
           ExpressionParser ep = new ExpressionParser(
              new DefaultFunctions(),varTable);
           ep.parseExpression(sb.toString());
           Object value = null;
           if (!ep.hasError()) { // 无错误，获取返回值
              value = ep.getValue();
           }
           ep = null; // 释放
           // On a parse error or a non-list result the slot keeps the string.
           if(value instanceof java.util.List) {
              java.util.List valueList = (java.util.List)value;
              // Removing the string's slot first makes the list items take its place.
              data.remove(aIndex); // 先移除
              // 然后插入到指定位置
              data.addAll(aIndex,valueList);
           }
       } catch(Exception e){
       }
     }

    public void run(Stack aStack) throws ParseException {

        checkStack(aStack);
        if (curNumberOfParameters < 1) {
            throw new ParseException("不支持空列表");
        }

        Vector data = new Vector(curNumberOfParameters);
        // setSize fills every slot with null so setElementAt can write any index.
        data.setSize(curNumberOfParameters);
        // 参数逆序出栈，按原始顺序放入列表
        for (int i = curNumberOfParameters - 1; i >= 0; i--) {
            Object o = aStack.pop();
           // indexOf > 0 means a string starting with a comma is stored as is, not expanded.
           if(o instanceof String &&  // 字符串参与
              o != null &&  // 非空
              o.toString().indexOf(",") > 0) { // 包含,符号
              data.setElementAt(o, i);
              this.expandStringList(String.valueOf(o),data,i);
           } else {
             data.setElementAt(o, i);
           }
        }
        aStack.push(data);
    }

    public boolean canExtend() {
        return true;
    }

}
