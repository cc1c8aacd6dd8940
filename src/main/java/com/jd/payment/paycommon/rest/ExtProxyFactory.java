/*
 * Builds a JAX-RS client proxy for an annotated interface. Each public method gets its own
 * ExtClientInvoker, fixed to that method's single HTTP verb and to RESTEasy's default
 * interceptors. A ClientProxy routes every call on the returned proxy to that method's invoker,
 * which creates a new request for the call and runs it on the shared executor.
 */
package com.jd.payment.paycommon.rest;

import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.net.URI;
import java.util.HashMap;
import java.util.Set;

import javax.ws.rs.core.HttpHeaders;

import org.jboss.resteasy.client.ClientExecutor;
import org.jboss.resteasy.client.ClientRequest;
import org.jboss.resteasy.client.ClientResponse;
import org.jboss.resteasy.client.core.ClientInvoker;
import org.jboss.resteasy.client.core.ClientInvokerInterceptorFactory;
import org.jboss.resteasy.client.core.ClientProxy;
import org.jboss.resteasy.client.core.extractors.DefaultEntityExtractorFactory;
import org.jboss.resteasy.client.core.marshallers.ResteasyClientProxy;
import org.jboss.resteasy.spi.ProviderFactoryDelegate;
import org.jboss.resteasy.spi.ResteasyProviderFactory;
import org.jboss.resteasy.util.IsHttpMethod;

/**
 * 与 RESTEasy 的 ProxyFactory 相同，但每个请求都是带有接口方法的 ExtClientRequest
 */
public class ExtProxyFactory {

    @SuppressWarnings("unchecked")
    public static <T> T create(Class<T> clazz, URI baseUri, ClientExecutor executor, ResteasyProviderFactory providerFactory) {
        // A delegating provider factory is unwrapped, so the invokers hold the underlying factory
        // itself.
        if (providerFactory instanceof ProviderFactoryDelegate) {
            providerFactory = ((ProviderFactoryDelegate) providerFactory).getDelegate();
        }
        HashMap<Method, ClientInvoker> methodMap = new HashMap<Method, ClientInvoker>();
        for (Method method : clazz.getMethods()) {
            Set<String> httpMethods = IsHttpMethod.getHttpMethods(method);
            // Every public method, inherited ones included, needs exactly one HTTP method
            // annotation; a single unannotated or doubly annotated method makes the whole create
            // fail.
            if (httpMethods == null || httpMethods.size() != 1) {
                throw new RuntimeException("You must use at least one, but no more than one http method annotation on: " + method.toString());
            }
            ClientInvoker invoker = new ExtClientInvoker(baseUri, clazz, method, providerFactory, executor);
            ClientInvokerInterceptorFactory.applyDefaultInterceptors(invoker, providerFactory, clazz, method);
            invoker.setHttpMethod(httpMethods.iterator().next());
            methodMap.put(method, invoker);
        }
        ClientProxy clientProxy = new ClientProxy(methodMap);
        clientProxy.setClazz(clazz);
        // The proxy implements ResteasyClientProxy as well, so it can be cast to that type besides
        // clazz.
        return (T) Proxy.newProxyInstance(clazz.getClassLoader(), new Class<?>[]{clazz, ResteasyClientProxy.class}, clientProxy);
    }

    private static class ExtClientInvoker extends ClientInvoker {

        ExtClientInvoker(URI baseUri, Class<?> declaring, Method method, ResteasyProviderFactory providerFactory, ClientExecutor executor) {
            super(baseUri, declaring, method, providerFactory, executor, new DefaultEntityExtractorFactory());
        }

        @Override
        protected ClientRequest createRequest(Object[] args) {
            // A new request is built for every call, and it keeps the invoked interface method so
            // that later handling can read that method's annotations.
            ClientRequest request = new ExtClientRequest(uri, executor, providerFactory, method);
            request.getAttributes().putAll(attributes);
            if (accepts != null) request.header(HttpHeaders.ACCEPT, accepts.toString());
            copyClientInterceptorsTo(request);
            boolean isClientResponseResult = ClientResponse.class.isAssignableFrom(method.getReturnType());
            // Methods returning plain entities always follow redirects; a method returning
            // ClientResponse follows them only when followRedirects is set, so otherwise its
            // caller gets the redirect response itself.
            request.followRedirects(!isClientResponseResult || followRedirects);
            // Marshallers and arguments pair up by index; args can be null for a method with no
            // parameters, which is harmless because the loop then never runs.
            for (int i = 0; i < marshallers.length; i++) {
                marshallers[i].build(request, args[i]);
            }
            return request;
        }
    }
}
