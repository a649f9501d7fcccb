/*
 * Declares an empty class with no fields or methods.
 */
package com.mirono;

public class HttpCookie {
}
