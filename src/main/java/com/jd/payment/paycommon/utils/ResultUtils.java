/*
 * Builds the Result objects callers return, where code "100000" marks success. It can create a
 * fresh success result, parse a failure from a JSON string through GsonUtils, or pass on a given
 * result only when it failed.
 */
package com.jd.payment.paycommon.utils;

import com.jd.payment.paycommon.base.Result;

import org.apache.log4j.Logger;

public class ResultUtils {

    private static final Logger log = Logger.getLogger(ResultUtils.class);

    /**
     * @return   返回结果对象
     */
	public static Result getSuccessResult(){
		
		Result result = new Result () ;
		result.setCode("100000");
		result.setInfo("");
		result.setSuccess(true) ;
		
		return result ;
		
	}
	
	/**
	 * @param errorMessage 接口返回的JSON串
	 * @return   返回结果对象
	 */
	public static Result getFailedResult(String errorMessage){
		
		return GsonUtils.fromJson(errorMessage, Result.class);
		
	}
	
	
	
	public static Result getFailedResult(Result result){
		
		Result failedResult = new Result () ;
		// The argument must be non-null. A result whose code is "100000" is swapped for a new,
		// unfilled Result, so callers never get a success back from this method.
		if(!"100000".equals(result.getCode())){
			failedResult = result;
		}
		return failedResult;
		
	}
	

}
