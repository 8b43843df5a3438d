/*
 * Four two-letter document-type codes held as public string constants.
 */
package com.caldefen.biometric.ekyc.general;

public class DefineDoctype {
    static public final String DOCTYPE_PP = "PP";
    static public final String DOCTYPE_ID = "ID";
    static public final String DOCTYPE_DL = "DL";
    static public final String DOCTYPE_BP = "BP";
}
