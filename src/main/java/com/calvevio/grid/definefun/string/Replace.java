/*
 * Replaces every occurrence of a substring in a string and pushes the result. A non-empty
 * replacement uses a forward scan, and an empty replacement uses a repeated delete from the start.
 * An empty main string gives an empty result. An empty target with a non-empty main string throws,
 * as do a target that is not found and any null or non-string argument.
 */
package com.calvevio.grid.definefun.string;

import com.calvevio.grid.evaluator.MathCommand;
import com.calvevio.grid.evaluator.ParseException;

import java.util.Stack;

/**
 * 替换函数,字符串替换功能，参数个数为3,其替换规则为：
 * 用第三个参数替换第一个参数中所有的第二个参数子串
 * 例如 Replace（"mudu","u","a"）这个函数执行的结果返回是"mada".
 * 
 */
public class Replace extends MathCommand {
	public Replace() {
		numberOfParameters = 3;
	}

	public void run(Stack inStack) throws ParseException {
		checkStack(inStack);
		// The replacement (third argument) comes off first, then the target and the main string.
		Object replacement = inStack.pop();
		Object target = inStack.pop();
		Object text = inStack.pop();
		if ((replacement != null) && (target != null) && (text != null)) {
			if ((replacement instanceof String) && (target instanceof String)
					&& (text instanceof String)) {
				String mainStr = text.toString();
				String subStr = target.toString();
				String replaceStr = replacement.toString();

				if (!(mainStr.equals("")) && !(subStr.equals(""))
						&& !(replaceStr.equals(""))) {
					if (mainStr.indexOf(subStr, 0) >= 0) {
						// 从已替换内容之后继续查找
						int searchFrom = 0;
						while (mainStr.indexOf(subStr, searchFrom) >= 0) {
							int pos = mainStr.indexOf(subStr, searchFrom);						
							if (pos == 0) {
								mainStr = replaceStr + mainStr.substring(subStr.length());
							} else {
								mainStr = mainStr.substring(0, pos)
										+ replaceStr +mainStr.substring(pos
												+ subStr.length());
							}
							// Scanning resumes after the inserted text, so a replacement that
							// contains the target is not replaced again. For "mudu","u","a", the
							// first match at 1 gives "madu" and the search continues from 2,
							// finding 3 and giving "mada".
							searchFrom = pos + replaceStr.length();
						}
						inStack.push(mainStr);
					} else {
						throw new ParseException("替换的字符串不存在");
					}
				} else if (!(mainStr.equals(""))
						&& !(subStr.equals("")) && (replaceStr.equals(""))) {
						if (mainStr.indexOf(subStr, 0) >= 0) {
							// Each pass searches from 0 again, so occurrences created by joining
							// the pieces are removed as well: removing "ab" from "aabb" gives "ab"
							// and then "".
							while (mainStr.indexOf(subStr, 0) >= 0) {
								int pos = mainStr.indexOf(subStr, 0);
								if (pos == 0) {	
									mainStr = mainStr.substring(subStr.length());
								} else {
									mainStr = mainStr.substring(0, pos)
											+ mainStr.substring(pos
													+ subStr.length());
								}
							}
							inStack.push(mainStr);
						} else {
							throw new ParseException("Replace()替换的字符串不存在");
						}
				} else if (mainStr.equals("")) {
					inStack.push(new String(""));
				} else {
					throw new ParseException("Replace()用法错误");
				}
			} else {
				throw new ParseException("Replace()参数类型不正确");
			}
		} else {
			throw new ParseException("Replace()用法错误");
		}
	}

}
