/*
 * Deletes text from a string in one of several modes, chosen by argument count, argument types and
 * which arguments are null. With two arguments it removes every occurrence of a substring or the
 * character at one index. With three it removes an inclusive index range, a prefix or a suffix.
 * Arguments come off the stack in reverse order, so the last argument is popped first. A null main
 * string throws, while a null index argument selects the prefix or suffix variant.
 */
package com.calvevio.grid.definefun.string;

import com.calvevio.grid.evaluator.MathCommand;
import com.calvevio.grid.evaluator.ParseException;

import java.util.Stack;

/**
 * 删除字符串内容的函数，参数个数为2或3：
 * 删除全部指定子串、删除指定位置的字符，或删除指定区间的字符
 * 
 */
public class Delete extends MathCommand {
	public Delete() {
		// The count is variable; run checks curNumberOfParameters itself and accepts only 2 or 3.
		numberOfParameters = -1;
	}

	public void run(Stack inStack) throws ParseException {
		checkStack(inStack);
		if (curNumberOfParameters > 3) {
			throw new ParseException("参数个数不能大于3");
		} else if (curNumberOfParameters < 2) {
			throw new ParseException("参数个数不能小于2");
		}
		if (curNumberOfParameters == 2) {
			// p1 is the second argument (substring or index) and p2 is the main string.
			Object p1 = inStack.pop();
			Object p2 = inStack.pop();

			if ((p1 != null) && (p2 != null)) {
				if ((p1 instanceof String) && (p2 instanceof String)) {
					String mainStr = p2.toString();
					String subStr = p1.toString();
					if (!mainStr.equals("")) {
						if (mainStr.indexOf(subStr, 0) >= 0) {
							// Each pass removes the first match starting from the beginning again,
							// so matches formed by the joins are removed too: Delete("aabb","ab")
							// gives "ab" and then "".
							while (!subStr.equals("") && mainStr.indexOf(subStr, 0) >= 0) {				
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
							throw new ParseException("Delete()字符不存在");
						}
					} else {
						p2 = new String("");
						inStack.push(p2);
					}
				} else if ((p1 instanceof Integer) && (p2 instanceof String)) {
					String str = p2.toString();
					if (!str.equals("")) {
						int pos = Integer.parseInt(p1.toString());
						// The index is 0-based, and an index equal to the length also deletes the
						// last character: Delete("abc",1) gives "ac" and Delete("abc",3) gives
						// "ab"; negative or larger indexes throw.
						if (pos > 0 && pos < str.length()) {
							str = str.substring(0, pos) + str.substring(pos + 1);
							inStack.push(str);
						} else if (pos == 0) {
							str = str.substring(1);
							inStack.push(str);
						} else if (pos == str.length()) {
							str = str.substring(0, pos - 1);
							inStack.push(str);
						} else {
							throw new ParseException("Delete()数组下标超界");
						}
					} else {
						p2 = new String("");
						inStack.push(p2);
					}
				} else {
					throw new ParseException("Delete()参数类型错误");
				}

			} else if ((p2 != null) && (p1 == null)) {
				// A null second argument leaves the main string unchanged.
				if (p2 instanceof String) {
					String mainStr = p2.toString();
				inStack.push(mainStr);
				}else{
					throw new ParseException("Delete()参数类型错误");
				}
			}else {
				throw new ParseException("Delete()用法错误");
			}
		} else if (curNumberOfParameters == 3) {
			// Popped in reverse: p1 is the end index, p2 the begin index and p3 the main string.
			Object p1 = inStack.pop();
			Object p2 = inStack.pop();
			Object p3 = inStack.pop();
			if ((p1 != null) && (p2 != null) && (p3 != null)) {
				if ((p1 instanceof Integer) && (p2 instanceof Integer)
						&& (p3 instanceof String)) {
					int subEndIndex = Integer.parseInt(p1.toString());
					int subBeginIndex = Integer.parseInt(p2.toString());
					String mainStr = p3.toString();
					if (!mainStr.equals("")) {
						// The range is inclusive at both ends: Delete("abcdef",1,3) gives "aef".
						// subEndIndex must stay below the length.
						if ((subBeginIndex < mainStr.length())
								&& (subBeginIndex >= 0)
								&& (subBeginIndex < subEndIndex)
								&& (subEndIndex < mainStr.length())) {
							// Begin must be strictly below end, so a one-character range like
							// Delete("abc",1,1) throws rather than deleting.
							String str = mainStr.substring(0, subBeginIndex)
									+ mainStr.substring(subEndIndex + 1);
							inStack.push(str);
						} else {
							throw new ParseException("Delete()数组下标超界");
						}
					} else {
						p3 = new String("");
						inStack.push(p3);
					}
				} else {
					throw new ParseException("Delete()数据类型不正确");
				}
			} else if ((p1 != null) && (p2 == null) && (p3 != null)) {
				if ((p1 instanceof Integer) && (p3 instanceof String)) {
					// A null begin index means start at 0: Delete("abcdef",null,2) keeps "def";
					// the end must be above 0 and below the length.
					int subEndIndex = Integer.parseInt(p1.toString());
					int subBeginIndex = 0;
					String mainStr = p3.toString();
					if (!mainStr.equals("")) {
						if (subBeginIndex < subEndIndex && subEndIndex < mainStr.length()) {
							String str = mainStr
									.substring(subEndIndex + 1);
							inStack.push(str);
						} else {
							throw new ParseException("Delete()数组下标超界");
						}
					} else {
						p3 = new String("");
						inStack.push(p3);
					}
				} else {
					throw new ParseException("Delete()数据类型不正确");
				}
			} else if ((p1 == null) && (p2 != null) && (p3 != null)) {
				if ((p2 instanceof Integer) && (p3 instanceof String)) {
					String mainStr = p3.toString();
					// A null end index keeps only the text before begin: Delete("abcdef",2,null)
					// gives "ab"; begin must lie within the string.
					int subEndIndex =mainStr.length() ;			
					 int subBeginIndex = Integer.parseInt(p2.toString());	
					if (!mainStr.equals("")) {
						if (subBeginIndex < subEndIndex && subBeginIndex >= 0) {
							String str = mainStr.substring(0, subBeginIndex);
							inStack.push(str);
						} else {
							throw new ParseException("Delete()数组下标超界");
						}
					} else {
						p3 = new String("");
						inStack.push(p3);
					}
				} else {
					throw new ParseException("Delete()数据类型不正确");
				}
			}else if ((p1 == null) && (p2 == null) && (p3 != null)){
				// When both indexes are null, the main string is returned unchanged.
				String str = p3.toString();
				inStack.push(str);
			}else {
				throw new ParseException("Delete()使用错误");
			}
		}

	}
}
