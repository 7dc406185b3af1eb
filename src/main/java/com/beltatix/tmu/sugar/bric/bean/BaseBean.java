/*
 * Declares an empty public class with no fields or methods.
 */
package com.beltatix.tmu.sugar.bric.bean;

public class BaseBean {
}
