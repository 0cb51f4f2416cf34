/*
 * Declares a single GET that fetches an access token from a public token endpoint, with the Gson
 * and String converters and RestInterceptor applied to the call.
 */
package com.renmenix.rest;

import com.renmenix.bean.response.Response;

import org.androidannotations.annotations.rest.Accept;
import org.androidannotations.annotations.rest.Get;
import org.androidannotations.annotations.rest.Rest;
import org.androidannotations.api.rest.RestClientErrorHandling;
import org.springframework.http.converter.StringHttpMessageConverter;
import org.springframework.http.converter.json.GsonHttpMessageConverter;

@Rest(converters = {
        GsonHttpMessageConverter.class, StringHttpMessageConverter.class},
        interceptors = RestInterceptor.class)
public interface RestWeiXin extends RestClientErrorHandling {
    // The three arguments are substituted by name into the path placeholders, not sent as a query
    // string.
    @Accept("application/json")
    @Get("https://api.weixin.qq.com//cgi-bin/token/{grant_type}/{appid}/{secret}")
    Response getAlipayTokenString(String grant_type, String appid, String secret);
}
