/*
 * Holds an error code with a short and a detailed message, all mutable.
 */
package com.galrilio.pipeline.observable

class ZFImageCheckResultData(var erorCode: Int, var errorMsg: String, var detailMsg: String) {
}
