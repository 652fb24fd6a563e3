/*
 * Declares an empty public class with no fields, constructors or methods.
 */
package com.qw.sdk;

public class EmptyHolder {
}
