/*
 * Fluent builder that collects key-value pairs into the url-params map of one ParamsInterceptor;
 * build returns that same instance, so later puts still change it.
 */
package com.zentetro.proxy.net;

public final class ParamsBuilder {
    private ParamsInterceptor params;

    public final ParamsBuilder put(String key, String value) {
        this.params.getUrlParams().put(key, value);
        return this;
    }

    public final ParamsInterceptor build() {
        return this.params;
    }

    public ParamsBuilder() {
        this.params = new ParamsInterceptor();
    }
}
