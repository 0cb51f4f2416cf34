package com.renmenix.rest;

import com.renmenix.app.HttpConfig;

import org.springframework.http.HttpRequest;
import org.springframework.http.client.ClientHttpRequestExecution;
import org.springframework.http.client.ClientHttpRequestInterceptor;
import org.springframework.http.client.ClientHttpResponse;
import org.springframework.http.client.support.HttpRequestWrapper;

import java.io.IOException;
import java.net.URI;

/**
 * Sends every request of the REST clients to HttpConfig.getRootUrl(), keeping the path below the
 * root that the interface names (".../app/user_login" → root + "user_login"). A URL without an
 * "/app" root keeps its whole path.
 */
public class RestInterceptor implements ClientHttpRequestInterceptor {

	@Override
	public ClientHttpResponse intercept(HttpRequest request, byte[] body, ClientHttpRequestExecution execution)
			throws IOException {
		URI uri = request.getURI();
		String path = uri.getRawPath();
		if (path.startsWith("/app/")) {
			path = path.substring("/app".length());
		}
		while (path.startsWith("/")) {
			path = path.substring(1);
		}
		if (uri.getRawQuery() != null) {
			path = path + "?" + uri.getRawQuery();
		}
		final URI target = URI.create(HttpConfig.getRootUrl() + path);
		return execution.execute(new HttpRequestWrapper(request) {
			@Override
			public URI getURI() {
				return target;
			}
		}, body);
	}
}
