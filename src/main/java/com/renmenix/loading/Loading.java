/*
 * Marker interface that declares no methods and no constants.
 */
package com.renmenix.loading;

public interface Loading {

}
