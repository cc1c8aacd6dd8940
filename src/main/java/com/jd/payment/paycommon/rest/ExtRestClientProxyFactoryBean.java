/*
 * A Spring factory bean that builds its REST client proxy with ExtProxyFactory. afterPropertiesSet
 * fills in missing defaults, then creates the proxy once. The defaults are the shared
 * ResteasyProviderFactory instance and an ApacheHttpClientExecutor over a new HttpClient.
 * getObject returns that cached proxy, so it yields null until afterPropertiesSet has run.
 */
package com.jd.payment.paycommon.rest;

import org.apache.commons.httpclient.HttpClient;
import org.jboss.resteasy.client.ClientExecutor;
import org.jboss.resteasy.client.core.executors.ApacheHttpClientExecutor;
import org.jboss.resteasy.client.spring.RestClientProxyFactoryBean;
import org.jboss.resteasy.plugins.providers.RegisterBuiltin;
import org.jboss.resteasy.spi.ResteasyProviderFactory;

public class ExtRestClientProxyFactoryBean<T> extends RestClientProxyFactoryBean<T> {
    private T client;

    @Override
    public T getObject() throws Exception {
        return client;
    }

    @Override
    public void afterPropertiesSet() throws Exception {
        ResteasyProviderFactory resteasyProviderFactory = getResteasyProviderFactory();
        ClientExecutor clientExecutor = getClientExecutor();
        HttpClient httpClient = getHttpClient();
        if (resteasyProviderFactory == null)
        {
            resteasyProviderFactory = ResteasyProviderFactory.getInstance();
            setResteasyProviderFactory(resteasyProviderFactory);
        }
        // Builtin providers are registered on the factory whether it was supplied or defaulted.
        RegisterBuiltin.register(resteasyProviderFactory);
        if (clientExecutor == null)
        {
            if (httpClient == null)
            {
                httpClient = new HttpClient();
            }
            // The default executor is the plain ApacheHttpClientExecutor, so retries need an
            // EnhanceApacheHttpClientExecutor supplied as the client executor.
            clientExecutor = new ApacheHttpClientExecutor(httpClient);
            setClientExecutor(clientExecutor);
            client = ExtProxyFactory.create(getServiceInterface(), getBaseUri(), clientExecutor, resteasyProviderFactory);
        }
        else
        {
            client = ExtProxyFactory.create(getServiceInterface(), getBaseUri(), clientExecutor, resteasyProviderFactory);
        }
    }
}
