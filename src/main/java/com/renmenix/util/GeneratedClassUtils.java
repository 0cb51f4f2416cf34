/*
 * Maps a class to the class named like it plus "_", for example CartUtil to CartUtil_. It appends
 * "_" to the canonical name and loads the result with Class.forName. getInstance then also calls
 * the no-argument constructor.
 */
package com.renmenix.util;

/**
 * 获取自动生成的类.
 * 
 */
public abstract class GeneratedClassUtils {

	public static Class<?> get(Class<?> clazz) {
		if (clazz == null) {
			throw new RuntimeException("The clazz cannot be null!");
		}
		String className = clazz.getCanonicalName();
		// A name that already ends in "_" is returned unchanged, so passing CartUtil_ yields
		// CartUtil_.
		if (!className.endsWith("_")) {
			className += "_";
			try {
				clazz = Class.forName(className);
			} catch (ClassNotFoundException e) {
				throw new RuntimeException("Cannot find class for" + className,
						e);
			}
		}
		return clazz;
	}

	@SuppressWarnings("unchecked")
	public static <T> T getInstance(Class<T> clazz) {
		Object object = null;
		try {
			if (clazz == null) {
				throw new RuntimeException("The clazz cannot be null!");
			}
			String className = clazz.getCanonicalName();
			if (className.endsWith("_")) {
				object = clazz.newInstance();
			} else {
				className += "_";
				try {
					clazz = (Class<T>) Class.forName(className);
					object = clazz.newInstance();
				} catch (ClassNotFoundException e) {
					throw new RuntimeException("Cannot find class for"
							+ className, e);
				}
			}
		} catch (Exception e) {
			// Every failure, including a missing class or constructor, surfaces as a
			// RuntimeException.
			throw new RuntimeException(e);
		}
		return (T) object;
	}
}
