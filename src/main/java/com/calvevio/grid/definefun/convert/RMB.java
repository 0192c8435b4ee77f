/*
 * Formula function that spells a number as an uppercase Chinese money amount. run rounds the
 * number to a two-decimal string. ConvertData spells each integer digit through Convert1Digit,
 * using the unit tables filled by the constructor, then collapses repeated 零 around section units
 * and appends 角 and 分, or 整. An optional second argument, read into ISIGNORE, makes unconvertible
 * or too-large input come back as text instead of throwing.
 */
package com.calvevio.grid.definefun.convert;

import com.maxbase.VariableTool;
import com.calvevio.grid.evaluator.MathCommand;
import com.calvevio.grid.evaluator.ParseException;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Stack;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 将数值转换为中文大写金额
 */
public class RMB extends MathCommand {
	/**
	 * Set from the second argument on each call; a call without it does not ignore errors.
	 */
	private boolean ISIGNORE = false;
	private List digits;
	private List setDigits;
	public RMB() {
		numberOfParameters = -1;

		// Unit for each integer position above the ones digit: index 0 is tens, so the digit k
		// places left of the ones takes index k-1.
		digits = new ArrayList();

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
		
		// Section units that are written even when their own digit is zero.
		setDigits = new ArrayList();
		setDigits.add("萬");
		setDigits.add("亿");
		setDigits.add("兆");
	}

	public void run(Stack inStack) throws ParseException {
		checkStack(inStack); // check the stack
		if (curNumberOfParameters > 2) {
			throw new ParseException("函数：RMB的参数个数必须在1到2个之间。");
		}
		Object[] prm = new Object[2];
		for (int i = 0; i < curNumberOfParameters; i++) {
			prm[curNumberOfParameters - i - 1] = inStack.pop();
		}

		if (prm[0] == null || prm[0].equals("")) {
			inStack.push("");
			return;
		}

		// Reset on every call because the field outlives the call and ConvertData reads it too.
		this.ISIGNORE = false;
		if (prm[1] != null) {
			try {
				this.ISIGNORE = VariableTool.booleanValue(prm[1]);
			} catch (Exception e) {
				throw new ParseException("函数：RMB出错信息第二个参数不能转换为boolean值");
			}
		}

		double moneyDb;

		try {
			moneyDb = VariableTool.doubleValue(prm[0]);
		} catch (Exception e) {
			if (this.ISIGNORE) {
				inStack.push(VariableTool.toString(prm[0]));
				return;
			} else {
				throw new ParseException("函数：RMB出错信息：" + e.getMessage());
			}
		}
		// The pattern needs no integer digit, so 0.5 becomes ".50" with an empty integer part;
		// rounding is DecimalFormat's default half-even.
		DecimalFormat fmt = new DecimalFormat(".00");
		String moneyStr = fmt.format(moneyDb);

		// Without this, an amount that rounds to zero would be spelled as just 整.
		if (Math.abs(moneyDb) < 0.005) {
			inStack.push("零圆整");
			return;
		}
		inStack.push(ConvertData(moneyStr));
	}

	String ConvertData(String moneyParam) throws ParseException {
		StringBuffer returnValue = new StringBuffer();
		String[] strMoneys = Pattern.compile("\\.").split(moneyParam);

		int len = strMoneys[0].length();
		if (strMoneys[0].startsWith("-")) {
			returnValue.append("负");
			len--;
		}

		strMoneys[0] = strMoneys[0].replaceFirst("-", "");

		// 判断整数是否大于单位数组个数，防止数组越界
		if (len > (digits.size() + 1)) {
			if (this.ISIGNORE) {
				return moneyParam;
			}
			throw new ParseException("函数：RMB出错：数字太大或太小，无法换算.");
		}

		for (int i = 0; i < strMoneys[0].length(); i++) {
			// 取出待转换的某个数字
			String value = new StringBuffer(String
					.valueOf(strMoneys[0].charAt(i))).toString();
			// 转换为中文货币
			returnValue.append(Convert1Digit(value, strMoneys[0].length() - 2
					- i));
		}

		String tmp = returnValue.toString();
		// 判断是否出现连续两个“零”
		Pattern p = Pattern.compile(".*零零.*");
		Matcher m = p.matcher(tmp);
		// Repeated because one replaceAll pass turns 零零零 into 零零, not 零.
		while (m.find()) {
			tmp = tmp.replaceAll("零零", "零");
			m = p.matcher(tmp);
		}
		
		String preDigitsName = "";
		for( int i = 0; i < setDigits.size();i++){
			String digitsName = (String) setDigits.get(i);
			tmp = tmp.replaceAll("零" + digitsName ,  digitsName);
		}

		if(!setDigits.isEmpty()){
			preDigitsName = (String) setDigits.get(0);
		}
		// For example, 100000000 reaches here as 壹亿萬零. 亿萬 becomes 亿, 零 is inserted after 亿 and the
		// doubled 零 collapsed, giving 壹亿零; its trailing 零 is then dropped.
		for (int i = 1; i < setDigits.size() ; i++) {
			String digitsName = (String) setDigits.get(i);
			if( tmp.matches(".*" + digitsName.concat(preDigitsName) + ".*")){
				tmp = tmp.replaceAll(digitsName.concat(preDigitsName) ,  digitsName);
				if( digitsName != ""&& !digitsName.equals("")){
					tmp = tmp.replaceAll( digitsName , digitsName + "零");
					tmp = tmp.replaceAll("零零", "零");
				}
			}
			preDigitsName = digitsName;
		}
		// 有时候出现两个零后将“零零”变成“零”后会出现无意义的“零”,即紧挨着在“圆”前面
		if (tmp.endsWith("零")) {
			tmp = tmp.substring(0, tmp.length() - 1);
		}

		tmp = tmp.concat("圆");
		// 没有整数部分时去掉多出的“圆”
		if (strMoneys[0].equals("")) {
			tmp = tmp.substring(0, tmp.length() - 1);
		}

		if (strMoneys[1].equals("00")) {
			return tmp.concat("整");
		}

		String rstr = "";
		// For example, 12.05 gives 壹拾贰圆, then 零 for the zero 角, then 伍分: 壹拾贰圆零伍分. 分 is always
		// spelled, so 1.50 ends in 伍角零分.
		String tmpstr = strMoneys[1].substring(0, 1);
		String ret = Convert1Digit(tmpstr, -2);
		// 角不为“零”时加上“角”
		if (ret != "零" && !ret.equals("零")) {
			rstr = ret.concat("角");
		} else {
			// 角为“零”且有整数部分时，在整数部分后补“零”
			if (!strMoneys[0].equals("")) {
				rstr = "零";
			}
		}
		tmpstr = strMoneys[1].substring(1, 2);
		rstr = rstr.concat(Convert1Digit(tmpstr, -2) + "分");

		return tmp.concat(rstr);
	}

	/**
	 * digit is an index into digits, -1 for the ones place and -2 for a decimal digit. In the
	 * first branch, only a decimal digit spells a zero as 零.
	 */
	private String Convert1Digit(String str, int digit) {
		StringBuffer reStr = new StringBuffer("");
		int num = Integer.parseInt(str);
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
			default:
				break;
			}
			//是否存在相应单位
			if (digit >= 0){
				reStr.append((String) digits.get(digit));
			}
		} else {
			// An integer zero spells 零 unless it sits at a 萬, 亿 or 兆 position, where the unit
			// alone is written so the section is kept.
			if (digit < 0 || !setDigits.contains(digits.get(digit))) {
				reStr.append("零");
			}else{
				reStr.append((String) digits.get(digit));
			}
		}
		return reStr.toString();
	}
}
