/*
 * Boolean checks for payment request fields such as pin, holder name, holder ID, card number, card
 * type, phone, expiry, CVV2 and bank number. Most combine a regex match on the whole string with a
 * trimmed length range. The optional fields (name and holder ID) also accept null or empty values.
 */
package com.jd.payment.paycommon.utils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.lang.StringUtils;

/**
 * 参数校验
 * 1、校验类型是数字或字母
 * 2、长度验证
 * 3、特殊符号判断
 * 
 * 
 */
public class ValidCheckUtils {
	/**
	 * 数值判断
	 */
	public static final String NUMBER_CHECK = "^[0-9]*$";
	
	/**
	 * 字母判断
	 */
	public static final String ALPHABET_CHECK = "^[A-Za-z]*$";
	
	/**
	 * 数值或字母判断
	 */
	public static final String NUMBER_ALPHABET_CHECK = "^[A-Za-z0-9]*$";
	
	public static final String CHINESE_CHECK = "^[\u4E00-\u9FA5]*{0,}$";
	/**
	 * 特殊字符判断
	 */
	public static final String SPECIAL_CHECK = "[`~!#$%^&*()+=|{}':;',\\[\\]<>/?~！￥%……&*（）+|{}【】‘；：”“’。，、？]";//"@" 不过滤
	
	
	/**
	 * 判断是否为数字
	 * @param value 验证的字符串
	 * @return
	 */
	public static boolean isNumber(String value){
		// The pattern uses "*", so an empty string matches and returns true. Callers test
		// isNotEmpty first to reject empty input. A null value throws.
		return Pattern.matches(NUMBER_CHECK, value);
	}
	
	/**
	 * 判断是否为字母
	 * @param value
	 * @return
	 */
	public static boolean isAlphabet(String value){
		return Pattern.matches(ALPHABET_CHECK, value);
	}
	
	/**
	 * 判断是否为数字或字母
	 * @param value
	 * @return
	 */
	public static boolean isNumberAlphabet(String value){
		return Pattern.matches(NUMBER_ALPHABET_CHECK, value);
	}
	
	public static boolean lengthCheck(String value, int start, int end){
		// The length is measured after trimming, so " ab " counts as 2. An all-space value gives 0
		// and fails whenever start is at least 1.
		if(StringUtils.isNotEmpty(value) && value.trim().length()>=start && value.trim().length() <= end){
			return true;
		}
		return false;
	}
	
	public static boolean specialCheck(String value){
		Pattern p = Pattern.compile(SPECIAL_CHECK);
		Matcher m = p.matcher(value);
		// A single listed character anywhere in the value makes find succeed, so the method
		// returns false. For example, "a&b" fails.
		return !(m.find());   
	}
	
	public static boolean pinCheck(String pin){
		// No character filter applies here, only a trimmed length of 1 to 68. That is why
		// "123#123" in main passes.
		if(StringUtils.isNotEmpty(pin) && lengthCheck(pin, 1, 68)){
			return true;
		}
		return false;
	}
	
	/**
	 * 姓名验证，可为空
	 * @param value
	 * @return
	 */
	public static boolean nameCheck(String value){
		if(StringUtils.isNotEmpty(value) && lengthCheck(value, 1, 30) && specialCheck(value)){
			return true;
		}
		// Only an empty or null name passes here. A non-empty name that failed the length or
		// character test above still returns false.
		if(StringUtils.isEmpty(value)){
			return true;
		}
		return false;
	}
	
	/**
	 * 持卡人证件ID
	 * @param holderId
	 * @return
	 */
	public static boolean holderIdCheck(String holderId){
		if(StringUtils.isNotEmpty(holderId) && isNumberAlphabet(holderId) && lengthCheck(holderId, 5, 30)){
			return true;
		}
		if(StringUtils.isEmpty(holderId)){
			return true;
		}
		return false;
	}
	
	/**
	 * 持卡人证件ID类型
	 * @param holderIdType
	 * @return
	 */
	public static boolean holderIdTypeCheck(String holderIdType){
		// Limiting the value to two digits before parsing keeps new Integer from overflowing. For
		// example, "19" passes, while "20" and "100" fail.
		if(StringUtils.isNotEmpty(holderIdType) && holderIdType.length()<3 && isNumber(holderIdType) && new Integer(holderIdType) < 20){
			return true;
		}
		return false;
	}
	
	public static boolean holderIdTypeCheck(Integer holderIdType){
		// Only an upper bound is checked, so -1 passes.
		if(holderIdType != null && holderIdType  < 20){
			return true;
		}
		return false;
	}
	
	/**
	 * 卡号验证
	 * @param cardNo
	 * @return
	 */
	public static boolean cardNoCheck(String cardNo){
		if(StringUtils.isNotEmpty(cardNo) && isNumber(cardNo) && lengthCheck(cardNo, 5, 30)){
			return true;
		}
		return false;
	}
	
	/**
	 * 卡类型验证
	 * @param cardType
	 * @return
	 */
	public static boolean cardTypeCheck(Integer cardType){
	    // This overload accepts 1 or 2, while the String overload below accepts 0 or 1.
	    if(cardType != null && (cardType.intValue() == 2 || cardType.intValue() == 1)){
	        return true;
	    }
	    return false;
	}
	
	/**
	 * 卡类型验证
	 * @param cardType
	 * @return
	 */
	public static boolean cardTypeCheck(String cardType){
		if(StringUtils.isNotEmpty(cardType) && cardType.length()<3 && isNumber(cardType)){
			Integer type = new Integer(cardType);
			// The value "01" parses to 1 and passes.
			if(type == 0 || type == 1){
				return true;
			}
		}
		return false;
	}
	
	/**
	 * 手机号验证
	 * @param phone
	 * @return
	 */
	public static boolean phoneCheck(String phone){
		if(StringUtils.isNotEmpty(phone) && isNumber(phone) && lengthCheck(phone, 5, 20)){
			return true;
		}
		return false;
	}
	
	/**
	 * 有效期验证
	 * @param date
	 * @return
	 */
	public static boolean validDateCheck(String date){
		// No trim or length range is used here, so the value must be exactly four digits. For
		// example, "021256" fails.
		if(StringUtils.isNotEmpty(date) && isNumber(date) && date.length() == 4){
			return true;
		}
		return false;
	}
	
	/**
	 * 验证CVV2码
	 * @param cvv2
	 * @return
	 */
	public static boolean CVV2Check(String cvv2){
		// Both "123" and "1234" pass. A value like "03a6" fails the digit test.
		if(StringUtils.isNotEmpty(cvv2) && isNumber(cvv2) && (cvv2.length() == 3 || cvv2.length()==4)){
			return true;
		}
		return false;
	}
	
	/**
	 * 银行卡编号验证
	 * @param bankNo
	 * @return
	 */
	public static boolean bankNoCheck(String bankNo){
		if(StringUtils.isNotEmpty(bankNo) && isNumberAlphabet(bankNo) && lengthCheck(bankNo, 1, 20)){
			return true;
		}
		return false;
	}
	
	
	
	
	/**
	 * 验证测试
	 */
	public static void main(String[] args) {
		// Running this prints true for pin, name, holder ID, card type and bank number. It prints
		// false for holder ID type, phone, valid date and CVV2.
		System.out.println("pinCheck:"+pinCheck("123#123"));
		System.out.println("nameCheck:"+nameCheck("张三3"));
		System.out.println("holderIdCheck:"+holderIdCheck("110101199001011234"));
		System.out.println("holderIdTypeCheck:"+holderIdTypeCheck("a"));
		System.out.println("cardTypeCheck:"+cardTypeCheck("1"));
		System.out.println("phoneCheck:"+phoneCheck("13800000000a343"));
		System.out.println("validDateCheck:"+validDateCheck("021256"));
		System.out.println("CVV2Check:"+CVV2Check("03a6"));
		System.out.println("bankNoCheck:"+bankNoCheck("ICBCa3"));
	}
	
}
