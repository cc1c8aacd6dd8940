/*
 * A RESTEasy executor over Apache HttpClient 3 that can retry a call. Each request has redirect
 * following set from enableRedirects, which starts false. Retries happen only when enableRetry is
 * true, retryTimes is at least 1, and the request is an ExtClientRequest whose interface Method
 * carries Retried with enable true. Every other case makes a single attempt through the parent
 * executor.
 */
package com.jd.payment.paycommon.rest;

import com.jd.payment.paycommon.utils.MultiThreadHttpClient3;

import javax.ws.rs.core.Response;

import org.apache.commons.httpclient.HttpClient;
import org.jboss.resteasy.client.ClientRequest;
import org.jboss.resteasy.client.ClientResponse;
import org.jboss.resteasy.client.core.executors.ApacheHttpClientExecutor;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class EnhanceApacheHttpClientExecutor extends ApacheHttpClientExecutor
{
    private Logger logger = LoggerFactory.getLogger(EnhanceApacheHttpClientExecutor.class);
    private boolean enableRetry = false;
    private int retryTimes = 3;
    private boolean enableRedirects = false;

    public EnhanceApacheHttpClientExecutor() {
        // The client is built here rather than by a container, so its afterPropertiesSet is called
        // by hand. A checked failure becomes a RuntimeException.
        this(new MultiThreadHttpClient3());
        MultiThreadHttpClient3 client = (MultiThreadHttpClient3) getHttpClient();
        try {
            client.afterPropertiesSet();
        } catch (Exception ex) {
            throw new RuntimeException(ex);
        }
    }

    public EnhanceApacheHttpClientExecutor(HttpClient httpClient) {
        super(httpClient);
    }

    @Override
    public ClientResponse execute(ClientRequest request) throws Exception {
        request.followRedirects(enableRedirects);

        if (!enableRetry || retryTimes < 1){
            return super.execute(request);
        }

        Retried retried = getRetriedAnnotation(request);
        if (retried == null || !retried.enable()){
            return super.execute(request);
        }

        ClientResponse response = null;
        // Attempts are numbered 1 to retryTimes, and a 200 or 201 returns at once. With retryTimes
        // 3 and three 500 replies, three requests are made: the first two responses are released
        // and the third is returned with status 500. An exception on the third attempt is
        // rethrown.
        for (int i=1; i<=retryTimes; i++){
            try{
                response = super.execute(request);
                if (response.getStatus() == Response.Status.OK.getStatusCode() || response.getStatus() == Response.Status.CREATED.getStatusCode()){
                    return response;
                }else {
                    logger.error("rest client http error code " + response.getStatus() + " times " + i);
                    if (i < retryTimes){
                        // Releasing frees the connection before the next attempt. The last
                        // response stays open because it goes back to the caller.
                        response.releaseConnection();
                    }
                }
            } catch (Exception ex){
                logger.error("rest client call exception, times " + i + ' ' + ex.getMessage() + ' ' + request.getUri());
                if (i < retryTimes){
                    continue;
                } else {
                    throw ex;
                }
            }
        }
        // Reached only when every attempt got a status other than 200 or 201.
        return response;
    }

    private Retried getRetriedAnnotation(ClientRequest request){
        // A plain ClientRequest carries no Method, so null sends the caller down the
        // single-attempt path.
        if (!(request instanceof ExtClientRequest)){
            return null;
        }
        ExtClientRequest extClientRequest = (ExtClientRequest)request;

        return extClientRequest.getMethod().getAnnotation(Retried.class);
    }

    public boolean isEnableRetry() {
        return enableRetry;
    }

    public void setEnableRetry(boolean enableRetry) {
        this.enableRetry = enableRetry;
    }

    public int getRetryTimes() {
        return retryTimes;
    }

    public void setRetryTimes(int retryTimes) {
        this.retryTimes = retryTimes;
    }
}
