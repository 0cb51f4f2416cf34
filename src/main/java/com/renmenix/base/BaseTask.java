/*
 * An empty abstract class; subclasses inherit only the type from it.
 */
package com.renmenix.base;

public  abstract class BaseTask  {
}
