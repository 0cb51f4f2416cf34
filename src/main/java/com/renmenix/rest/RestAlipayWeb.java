/*
 * Declares a REST client with one POST call that sends a payment request body as JSON and returns
 * the raw response text. Extending RestClientErrorHandling lets callers install a handler for
 * request failures in place of exceptions.
 */
package com.renmenix.rest;

import com.renmenix.bean.request.AlipayWebRequest;

import org.androidannotations.annotations.rest.Accept;
import org.androidannotations.annotations.rest.Post;
import org.androidannotations.annotations.rest.Rest;
import org.androidannotations.api.rest.RestClientErrorHandling;
import org.springframework.http.converter.StringHttpMessageConverter;
import org.springframework.http.converter.json.GsonHttpMessageConverter;

@Rest(rootUrl = "https://i.app-host.example/app", converters = {
		GsonHttpMessageConverter.class, StringHttpMessageConverter.class }, interceptors = RestInterceptor.class)
public interface RestAlipayWeb extends RestClientErrorHandling {

	/**
	 * 	支付宝网页支付接口
	 */
	@Accept("application/json")
	@Post("/payment/alipay/wap")
	String getAlipaywap(AlipayWebRequest request);
}
