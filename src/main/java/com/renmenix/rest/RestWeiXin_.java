/*
 * Implements RestWeiXin directly on a Spring RestTemplate: the constructor sets up converters and
 * the interceptor, and getAlipayTokenString issues the GET. If a RestErrorHandler was set through
 * setRestErrorHandler, failures go to it and the call returns null; without one the exception
 * propagates.
 */
package com.renmenix.rest;

import com.renmenix.bean.response.Response;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

import org.androidannotations.api.rest.RestErrorHandler;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;
import org.springframework.http.converter.StringHttpMessageConverter;
import org.springframework.http.converter.json.GsonHttpMessageConverter;
import org.springframework.web.client.RestClientException;
import org.springframework.web.client.RestTemplate;

public final class RestWeiXin_
        implements RestWeiXin {
    private RestTemplate restTemplate;
    private String rootUrl;
    private RestErrorHandler restErrorHandler;

    public RestWeiXin_() {
        this.rootUrl = "";
        this.restTemplate = new RestTemplate();
        // These are appended after the converters the RestTemplate constructor registers itself,
        // and the template tries converters in list order.
        this.restTemplate.getMessageConverters().add(new GsonHttpMessageConverter());
        this.restTemplate.getMessageConverters().add(new StringHttpMessageConverter());
        // Replaces the template's interceptor list with a new one, so the RestInterceptor added
        // next is its only interceptor.
        this.restTemplate.setInterceptors(new ArrayList());
        this.restTemplate.getInterceptors().add(new RestInterceptor());
    }

    @Override
    public void setRestErrorHandler(RestErrorHandler restErrorHandler) {
        this.restErrorHandler = restErrorHandler;
    }

    @Override
    public Response getAlipayTokenString(String grant_type, String appid, String secret) {
        Response body;

        HttpHeaders httpHeaders = new HttpHeaders();
        httpHeaders.setAccept(Collections.singletonList(MediaType.parseMediaType("application/json")));
        HttpEntity<Object> requestEntity = new HttpEntity<>(httpHeaders);
        // Keys match the {grant_type}, {appid} and {secret} placeholders and are expanded by name,
        // so grant_type "a", appid "b" and secret "c" give a path ending in token/a/b/c.
        HashMap<String, Object> paramsMap = new HashMap<String, Object>();
        paramsMap.put("grant_type", grant_type);
        paramsMap.put("appid", appid);
        paramsMap.put("secret", secret);
        try {
            ResponseEntity<Response> responseEntity = this.restTemplate.exchange("https://api.weixin.qq.com//cgi-bin/token/{grant_type}/{appid}/{secret}", HttpMethod.GET, requestEntity, Response.class, paramsMap);
            body = (Response) responseEntity.getBody();
            return body;
        } catch (RestClientException e) {
            // With a handler set, callers get null instead of an exception and must check for it.
            if (this.restErrorHandler != null) {
                restErrorHandler.onRestClientExceptionThrown(e);
                return null;
            }
            throw e;
        }
    }
}
