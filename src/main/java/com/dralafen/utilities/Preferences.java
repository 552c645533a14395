/*
 * Collects constant string keys so callers share one spelling.
 */
package com.dralafen.utilities;

public class Preferences {

    public static final String ISFIRST = "isfirst";
    public static final String ID = "id";
    public static final String FASTWAY = "fastway";

}
