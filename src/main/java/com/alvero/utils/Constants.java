/*
 * The word null as text, as opposed to a null reference.
 */
package com.alvero.utils;

public class Constants {
    public static final String NULL = "null";
}
