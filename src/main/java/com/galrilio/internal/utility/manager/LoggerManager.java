/*
 * Declares an empty class with no members and no behavior.
 */
package com.galrilio.internal.utility.manager;

public class LoggerManager {
}
