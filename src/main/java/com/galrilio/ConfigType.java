/*
 * Four configuration kinds; ordinals follow INIT, PRE_REGISTER, REGISTER, VERIFICATION.
 */
package com.galrilio;

public enum ConfigType {
    INIT,
    PRE_REGISTER,
    REGISTER,
    VERIFICATION;
}
