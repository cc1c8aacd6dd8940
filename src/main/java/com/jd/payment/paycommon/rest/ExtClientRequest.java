/*
 * A ClientRequest that also carries the reflective Method of the proxy interface call it serves,
 * so an executor can read method annotations such as Retried. Each constructor mirrors a
 * ClientRequest constructor and only adds the method.
 */
package com.jd.payment.paycommon.rest;

import java.lang.reflect.Method;

import javax.ws.rs.core.UriBuilder;

import org.jboss.resteasy.client.ClientExecutor;
import org.jboss.resteasy.client.ClientRequest;
import org.jboss.resteasy.spi.ResteasyProviderFactory;

public class ExtClientRequest extends ClientRequest {
    /**
     * May be null if null is passed in. getRetriedAnnotation in the executor calls getAnnotation
     * on it without a check.
     */
    private Method method;

    public ExtClientRequest(String uriTemplate, Method method) {
        super(uriTemplate);
        this.method = method;
    }

    public ExtClientRequest(UriBuilder uri, ClientExecutor executor, Method method) {
        super(uri, executor);
        this.method = method;
    }

    public ExtClientRequest(UriBuilder uri, ClientExecutor executor, ResteasyProviderFactory providerFactory, Method method) {
        super(uri, executor, providerFactory);
        this.method = method;
    }

    public Method getMethod() {
        return method;
    }

    public void setMethod(Method method) {
        this.method = method;
    }
}
