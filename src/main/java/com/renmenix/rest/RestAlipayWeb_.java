/*
 * Implements the payment REST interface with one RestTemplate per instance, holding the Gson and
 * String converters and a RestInterceptor. getAlipaywap posts the request and returns the response
 * body as a String. A failure either propagates or goes to the handler set through
 * setRestErrorHandler.
 */
package com.renmenix.rest;

import com.renmenix.bean.request.AlipayWebRequest;

import java.util.ArrayList;
import java.util.Collections;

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

public final class RestAlipayWeb_
    implements RestAlipayWeb
{

    private String rootUrl;
    private RestErrorHandler restErrorHandler;
    private RestTemplate restTemplate;

    {
        restTemplate = new RestTemplate();
        rootUrl = "https://i.app-host.example/app";
        {
            // Converters are tried in list order, so Gson gets the first chance to write the
            // request object.
            restTemplate.getMessageConverters().add(new GsonHttpMessageConverter());
            restTemplate.getMessageConverters().add(new StringHttpMessageConverter());
        }
        // setInterceptors installs a fresh list, and the interceptor is then added to that list.
        restTemplate.setInterceptors(new ArrayList<>());
        restTemplate.getInterceptors().add(new RestInterceptor());
    }

    @Override
    public void setRestErrorHandler(RestErrorHandler restErrorHandler) {
        this.restErrorHandler = restErrorHandler;
    }

    @Override
    public String getAlipaywap(AlipayWebRequest request) {
        HttpHeaders httpHeaders = new HttpHeaders();
        httpHeaders.setAccept(Collections.singletonList(MediaType.parseMediaType("application/json")));
        HttpEntity<Object> httpEntity = new HttpEntity<Object>(request, httpHeaders);
        String result = null;
        try {
            ResponseEntity<String> responseEntity = restTemplate.exchange(rootUrl.concat("/payment/alipay/wap"), HttpMethod.POST, httpEntity, String.class);
            result = responseEntity.getBody();
        } catch (RestClientException e) {
            // Without a handler the exception is rethrown. With a handler, the handler is notified
            // and the method returns null, so callers that set a handler must check for null.
            if (restErrorHandler == null) {
                throw e;
            }
            restErrorHandler.onRestClientExceptionThrown(e);
        }
        return result;
    }

}
