/*
 * Static helpers that test Android text views, edit texts and strings for blank content, join
 * their trimmed text, and format numeric strings. The number formatters share one path: the
 * default locale's NumberFormat parses the text, and a DecimalFormat pattern prints it. A
 * ParseException prints a stack trace and leaves "" as the result.
 */
package com.example.auction.calendar.utils;

import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.ParseException;

/**
 * 字符串帮助类
 * 
 * Description
 * <ul>
 * <li>各种字符串判断</li>
 * <li>转换</li>
 * </ul>
 *
 */
public class StringUtils {
	
	/**
	 * 判断TextView是否为空
	 */
	public static boolean isNotEmpty(TextView... tv) {
		// Returns false at the first null or whitespace-only view; an empty argument list skips
		// the loop and returns true.
		for (TextView t : tv) {
			if (t == null) {
				return false;
			}
			if (t.getText().toString().trim().length() == 0) {
				return false;
			}
		}
		return true;
	}

	
	/**
	 * 判断EditText是否为空
	 */
	public static boolean isNotEmpty(EditText... et) {
		for (EditText e : et) {
			if (e == null) {
				return false;
			}
			if (e.getText().toString().trim().length() == 0) {
				return false;
			}
		}
		return true;
	}
	
	/**
	 * 判断该字符串是否为空
	 */
	public static boolean isNotEmpty(String... string) {
		for (String s : string) {
			if (s == null) {
				return false;
			}
			if (s.toString().trim().length() == 0) {
				return false;
			}
		}
		return true;
	}
	
	/**
	 * 判断该字符串是否为空
	 */
	public static boolean isNotEmpty(StringBuffer str) {
		// Delegates to the String overload with one element, so a buffer of only spaces counts as
		// empty. A null StringBuffer throws on toString.
		return isNotEmpty(str.toString());
	}

	
	/**
	 * 转成字符串
	 */
	public static String toString(TextView... tv) {
		// Concatenates each non-null view's trimmed text with no separator; no arguments give "".
		StringBuffer sb = new StringBuffer();
		
		for (TextView t : tv) {
			if (t !=null) {
				sb.append(t.getText().toString().trim());
			}
		}
		
		return sb.toString();
		
	}

	
	/**
	 * 转成字符串
	 */
	public static String toString(EditText... et) {
		StringBuffer sb = new StringBuffer();
		
		for (EditText e : et) {
			if (e !=null) {
				sb.append(e.getText().toString().trim());
			}
		}
		
		return sb.toString();
		
	}
	


	/**
	 * 将数字转换成三位一段（返回字符串）
	 * 
	 * @param text 被转换的数字
	 */
	public static String num3thousand(String text) {
		if (TextUtils.isEmpty(text)) {
			return "";
		}
		String result = "";
		NumberFormat numberFormat = NumberFormat.getInstance();  
		numberFormat.setMaximumFractionDigits(2);  
		try {  
			// "#,##0" groups by threes, keeps at least one integer digit and rounds away any
			// fraction, so "1234567.8" gives "1,234,568".
			DecimalFormat decimalFormat = new DecimalFormat("#,##0"); 
		    result = decimalFormat.format(numberFormat.parse(text));
		} catch (ParseException e) {  
			e.printStackTrace();  
		}
		return result;
	}

	
	/**
	 * 转成字符串（字符串数组）
	 */
	public static String toString(String... string) {
		StringBuffer sb = new StringBuffer();
		
		for (String s : string) {
			if (s !=null) {
				sb.append(s.toString().trim());
			}
		}
		
		return sb.toString();
		
	}


	/**
	 * 将数字转换成三位一段（返回字符串）
	 */
	public static String num2thousand(int text) {
		// Converts the int to its decimal string and reuses the String overload, so 1500000
		// becomes "1,500,000".
		return num2thousand(text + "");

	}

	/**
	 * 将数字转换成三位一段（返回字符串）
	 */
	public static String num2thousand(String text) {
		if (TextUtils.isEmpty(text)) {
			return "";
		}
		String result = "";
		NumberFormat numberFormat = NumberFormat.getInstance();
		try {
			DecimalFormat decimalFormat = new DecimalFormat("#,###");
			result = decimalFormat.format(numberFormat.parse(text));
		} catch (ParseException e) {
			e.printStackTrace();
		}

		return result;
	}

	/**
	 * 将数字格式化为最多三位小数（返回字符串）
	 */
	public static String numMax3Decimals(String text) {
		if (TextUtils.isEmpty(text)) {
			return "";
		}
		String result = "";
		NumberFormat numberFormat = NumberFormat.getInstance();  
		try {  
			// Allows up to three fraction digits, drops trailing zeros and does not group:
			// "3.14159" gives "3.142" and "2.500" gives "2.5".
			DecimalFormat decimalFormat = new DecimalFormat("#.###");  
			result = decimalFormat.format(numberFormat.parse(text)); 
		} catch (ParseException e) {  
			e.printStackTrace();  
		}
		
		return result;
		
	}

	/**
	 * With noLarge true, values of 1000 or more become "999+" and smaller values come back
	 * unchanged. Otherwise, values under 10000 are grouped. Values under 100000000 are divided by
	 * 10000 with the 万 unit, so "123456" gives "12.3456万". Larger values are divided by 100000000
	 * with the 亿 unit. Non-numeric num throws NumberFormatException, and a null noLarge throws
	 * when unboxed.
	 */
	public static String formatNum(String num, Boolean noLarge) {
		StringBuffer returnValue = new StringBuffer();
		String unit = "";
		String snum = "";
		BigDecimal maxNum = new BigDecimal("1000");
		BigDecimal tenThousand = new BigDecimal("10000");
		BigDecimal hudreadMillion = new BigDecimal("100000000");
		BigDecimal newnum = new BigDecimal(num);
		if (noLarge) {
			if (newnum.compareTo(maxNum) == 0 || newnum.compareTo(maxNum) == 1) {
				snum = "999+";
				unit = "";
				return snum;
			}
			return num;
		}

		if (newnum.compareTo(tenThousand) == -1) {
			//数字小于10000,位数为0到4位
			unit = "";
			NumberFormat numberFormat = NumberFormat.getInstance();
			try {
				DecimalFormat decimalFormat = new DecimalFormat("#,###");
				snum = decimalFormat.format(numberFormat.parse(num));
			} catch (ParseException e) {
				e.printStackTrace();
			}
		} else if ((newnum.compareTo(tenThousand) == 0 && newnum.compareTo(tenThousand) == 1) || (newnum.compareTo(hudreadMillion) == -1)) {
			//数字大于等于10000 小于100000000 位数5到8位
			snum = newnum.divide(tenThousand).toString();
			unit = "万";
		} else if (newnum.compareTo(hudreadMillion) == 0 || newnum.compareTo(hudreadMillion) == 1) {
			//数字大于等于100000000
			snum = newnum.divide(hudreadMillion).toString();
			unit = "亿";
		}


		if (!"".equals(snum)) {
			returnValue.append(snum).append(unit);
		}

		// The buffer is empty only when the grouped format produced "", and that case reports "0".
		if (returnValue.length() == 0) {
			return "0";
		}
		return returnValue.toString();
	}

}
