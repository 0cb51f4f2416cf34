/*
 * Empty class with no fields or methods; it only provides a type.
 */
package com.renmenix.bean;

public class DemoBean {

}
