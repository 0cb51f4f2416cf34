package com.renmenix.rest;

import com.google.gson.Gson;

import org.springframework.http.HttpInputMessage;
import org.springframework.http.HttpOutputMessage;
import org.springframework.http.MediaType;
import org.springframework.http.converter.AbstractHttpMessageConverter;
import org.springframework.http.converter.HttpMessageNotReadableException;
import org.springframework.http.converter.HttpMessageNotWritableException;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;

/**
 * RestLouxia's second converter: reads any reply that GsonHttpMessageConverter leaves (a plain
 * String, or JSON sent under another content type), as UTF-8 text. A String is returned as it is,
 * any other type is parsed from the text with Gson.
 */
public class RestMessageConvert extends AbstractHttpMessageConverter<Object> {

	private static final Charset UTF_8 = Charset.forName("UTF-8");

	public RestMessageConvert() {
		super(MediaType.ALL);
	}

	@Override
	protected boolean supports(Class<?> clazz) {
		return true;
	}

	@Override
	protected Object readInternal(Class<?> clazz, HttpInputMessage inputMessage)
			throws IOException, HttpMessageNotReadableException {
		InputStream in = inputMessage.getBody();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		int n;
		while ((n = in.read(buffer)) != -1) {
			out.write(buffer, 0, n);
		}
		String text = new String(out.toByteArray(), UTF_8);
		if (clazz == String.class) {
			return text;
		}
		return new Gson().fromJson(text, clazz);
	}

	@Override
	protected void writeInternal(Object o, HttpOutputMessage outputMessage)
			throws IOException, HttpMessageNotWritableException {
		String text = o instanceof String ? (String) o : new Gson().toJson(o);
		outputMessage.getBody().write(text.getBytes(UTF_8));
	}
}
