/*
 * BaseError subclass passing code and message on, with an empty third argument.
 */
package com.galrilio.configurations;

import com.galrilio.external.BaseError;

public final class ZBException  extends BaseError {
   public ZBException(int code, String message) {
      super(code, message, "");
   }
}
