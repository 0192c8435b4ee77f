/*
 * Converts a number, given as a numeric string or value, into Chinese financial numerals for the
 * expression evaluator. run validates the input and the optional ignore-errors flag. It stores the
 * flag in a field that ConvertData reads, so run must set it first. ConvertData writes one numeral
 * and unit per integer digit through Convert1Digit, then uses regular expressions to merge zeros
 * and tidy the group units 萬, 亿 and 兆, and finally spells each decimal digit after 点.
 */
package com.calvevio.grid.definefun.format;

import com.maxbase.VariableTool;
import com.calvevio.grid.evaluator.MathCommand;
import com.calvevio.grid.evaluator.ParseException;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 *  数字转化为中文表述
 *
 */
public class NumToChinaNum extends MathCommand {
	/**
	 * Set by each run call from the second argument; when true, non-numeric or oversized input is
	 * returned unchanged instead of throwing.
	 */
	private boolean ISIGNORE = false;

	/**
	 * Unit for each digit position counted from the tens: index 0 is 拾, 3 is 萬, 7 is 亿, 11 is 兆
	 * and 14 is the highest, so with the units digit at most 16 integer digits fit.
	 */
	private List digits = new ArrayList();

	/**
	 * Group units; a zero in one of these positions still writes the unit so the group stays
	 * named.
	 */
	private List setDigits = new ArrayList();

	public NumToChinaNum() {
		this.numberOfParameters = -1;
		digits.add("拾");
		digits.add("佰");
		digits.add("仟");
		digits.add("萬");
		digits.add("拾");
		digits.add("佰");
		digits.add("仟");
		digits.add("亿");
		digits.add("拾");
		digits.add("佰");
		digits.add("仟");
		digits.add("兆");
		digits.add("拾");
		digits.add("佰");
		digits.add("仟");
		setDigits.add("萬");
		setDigits.add("亿");
		setDigits.add("兆");
	}

	/**
	 * parmeter[0]:要转化的数据 机可以是一个数字字符串， 也可是一个数字类型的变量（参数）
	 * parmeter[1] 是否忽略错误信息，type:boolean，如果该参数为true，当数字不可转换时候直接输出 数字本身，不会抛出异常
	 */
	public void run(Stack stack) throws ParseException {
		this.checkStack(stack);
		if (curNumberOfParameters > 2)
			throw new ParseException("函数：NumToChinaNum的参数个数必须在1到2个之间。");
		Object[] prm = new Object[2];
		for (int i = 0; i < this.curNumberOfParameters; i++)
			prm[this.curNumberOfParameters - i - 1] = stack.pop();
		// Null or empty input yields an empty string before the flag is even read.
		if ( (prm[0] == null) || prm[0].equals("")) { //如果为空直接返回空值
			stack.push("");
			return;
		}

		ISIGNORE = false;
		if (prm[1] != null)
			try { //判断第二个参数是否为boolean类型
				ISIGNORE = VariableTool.booleanValue(prm[1]);
			}
			catch (Exception e) { //如果不能转换，就抛出异常
				throw new ParseException("函数：RMB出错信息第二个参数不能转换为boolean值");
			}

		String numStr = VariableTool.toString(prm[0]);
		// Accepts an optional minus sign, digits and an optional fraction; no plus sign, exponent
		// or grouping commas. Surrounding spaces are trimmed.
		if (!Pattern.matches("^-?\\d+(\\.\\d+)?$", numStr.trim())) { //数据格式检查
			if (ISIGNORE) {
				stack.push(prm[0]); //将转化前的数据原样直接输出
				return;
			}
			throw new ParseException("函数：NumToChinaNum的参数类型错误,请输入数字类型的参数");
		}
		if (numStr.trim().equals("")) {
			stack.push(prm[0]);
			return;
		}
		else {
			stack.push(ConvertData(numStr.trim()));
		}
	}

	/**
	 *
	 * @param moneyParam
	 *            要转化为中文的数字
	 * @throws ParseException
	 */
	String ConvertData(String moneyParam) throws ParseException {
		StringBuffer returnValue = new StringBuffer();
		// strMoneys[0] is the integer part with any sign, strMoneys[1] the fraction when present.
		String[] strMoneys = Pattern.compile("\\.").split(moneyParam); //按小数点拆分
		int len = strMoneys[0].length(); //要转化的数据的整数部分的位数
		if (strMoneys[0].startsWith("-")) { //处理负数
			returnValue.append("负");
			len--;
		}
		strMoneys[0] = strMoneys[0].replaceFirst("-", "");

		// len excludes the sign, so up to 16 integer digits pass: the units digit plus the 15
		// entries in digits.
		if (len > digits.size() + 1) {
			if (ISIGNORE) {
				return moneyParam;
			}
			else {
				//避免数字过大或过小无法处理, ==》E
				throw new ParseException("函数：NumToChinaNum出错：数字太大或太小，无法换算.");
			}
		}

		for (int i = 0; i < strMoneys[0].length(); i++) { //转化小数点整数部分数字
			String value =
					new StringBuffer( ( new Character(strMoneys[0].charAt(i))).toString()).
					toString();
			// The index is length - 2 - i, so the last digit gets -1 (no unit) and the one before
			// it 0 (拾).
			returnValue.append(Convert1Digit(value, strMoneys[0].length() - 2 - i));

		}
		// Example 100000000: the digits give 壹亿零零零萬零零零零, zero merging gives 壹亿零萬零, absorbing gives
		// 壹亿萬零, the pair step turns it into 壹亿零, and dropping the final zero leaves 壹亿.
		String tmp = returnValue.toString();
		//将处理连续的零
		Pattern p = Pattern.compile(".*零零.*"); //连续两个零的匹配模式
		// replaceAll leaves 零零 behind for runs of three or more zeros, so it repeats until no pair
		// is left.
		for (Matcher m = p.matcher(tmp); m.find(); m = p.matcher(tmp))
			tmp = tmp.replaceAll("零零", "零");
		//处理万、亿、兆前面是零的情况
		String preDigitsName = ""; //前一个兄弟节点
		for (int i = 0; i < this.setDigits.size(); i++) {
			String digitsName = (String) this.setDigits.get(i);
			// A group unit absorbs the zero in front of it, e.g. 零萬 becomes 萬.
			tmp = tmp.replaceAll(new StringBuffer("零").append(digitsName).toString(), digitsName);
		}
		//处理末尾会出现万、亿、兆的情况如三万零一百，中文表述为三万一百，处理后即可为“三萬零壹佰”。
		if (!this.setDigits.isEmpty()) preDigitsName = (String) this.setDigits.get(0);
		//从万开始处理
		for (int i = 1; i < this.setDigits.size(); i++) {
			String digitsName = (String) this.setDigits.get(i);
			//匹配轨迹如：xxx亿萬xxx或xxx兆亿xxx
			if (tmp.matches(new StringBuffer(".*").append(digitsName.concat(preDigitsName)).append(
					".*").toString())) {
				//将亿萬改成亿，兆亿改成兆
				tmp = tmp.replaceAll(digitsName.concat(preDigitsName), digitsName);
				if (digitsName != "" && !digitsName.equals("")) {
					//将亿改成亿零,兆改成兆零
					tmp = tmp.replaceAll(digitsName, new StringBuffer(digitsName).append("零").toString());
					//将处理连续的零
					tmp = tmp.replaceAll("零零", "零");
				}
			}
			// Each pass checks only the pair formed with the unit just below it: 亿萬, then 兆亿.
			preDigitsName = digitsName;
		}

		// The length check keeps a lone 零 for input 0.
		if (tmp.length() > 1 && tmp.endsWith("零")) { //将结尾的零去掉
			tmp = tmp.substring(0, tmp.length() - 1);
		}

		if (strMoneys.length == 1) { //没有小数部分时
			return tmp;
		}

		tmp = tmp.concat("点"); //小数部分处理
		String rstr = "";
		for (int i = 0; i < strMoneys[1].length(); i++) {
			// Position -2 spells every fraction digit, zeros included, with no unit: 3.05 gives
			// 叁点零伍.
			rstr = rstr.concat(Convert1Digit(new StringBuffer(String.valueOf(strMoneys[1].charAt(i))).toString(), -2));
		}
		return tmp.concat(rstr);
	}

	/**
	 *  轉化一位數
	 *
	 *@param  str
	 *            要转化的字符串
	 *@param  digit
	 *            单位等级。－1：表示個，0：表示拾，1：表示佰，2：表示仟，－2：不处理单位，一个一个按顺序转换
	 *@return  str所对应的数转化为中文数
	 */
	private String Convert1Digit(String str, int digit) { //轉化一位數字
		StringBuffer reStr = new StringBuffer("");
		int num = Integer.parseInt(str);
		// A nonzero digit, or any digit when spelling fractions, gets its numeral and then its
		// unit.
		if (digit == -2 || num != 0) {
			switch (num) {
			case 0:
				reStr.append("零");
				break;
			case 1:
				reStr.append("壹");
				break;
			case 2:
				reStr.append("贰");
				break;
			case 3:
				reStr.append("叁");
				break;
			case 4:
				reStr.append("肆");
				break;
			case 5:
				reStr.append("伍");
				break;
			case 6:
				reStr.append("陆");
				break;
			case 7:
				reStr.append("柒");
				break;
			case 8:
				reStr.append("捌");
				break;
			case 9:
				reStr.append("玖");
				break;
			}
			if (digit >= 0)
				reStr.append(digits.get(digit));
		}
		else {
			// A zero writes 零 unless it sits at 萬, 亿 or 兆, where only the unit is written;
			// ConvertData merges the repeated zeros later.
			if (digit < 0 || !setDigits.contains(digits.get(digit)))
				reStr.append("零");
			else
				reStr.append(digits.get(digit));
		}
		return reStr.toString();
	}
}
