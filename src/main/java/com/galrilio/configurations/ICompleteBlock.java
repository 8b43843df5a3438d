/*
 * Callback with a single onCompletion method that receives one Result.
 */
package com.galrilio.configurations;

public interface ICompleteBlock {
   void onCompletion(Result result);
}
