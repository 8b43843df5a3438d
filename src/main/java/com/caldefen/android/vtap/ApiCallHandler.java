/*
 * Fetches the handler's customer device list on a worker thread that
 * ServerRequestHandler.getDeviceList starts and joins. The outcome is written into the handler's
 * deviceList field, and the caller returns that field. Any reply other than 200 leaves the
 * caller's preset in place.
 */
package com.caldefen.android.vtap;

import com.caldefen.android.secure.net.Response;
import com.caldefen.android.secure.net.SecureHttpUrlConnection;
import com.caldefen.android.vguard.VGException;

import java.net.HttpURLConnection;

final class ApiCallHandler implements Runnable {

	private ServerRequestHandler handler;

	ApiCallHandler(ServerRequestHandler handler) {
		this.handler = handler;
	}

	@Override
	public final void run() {
		Response response;
		String domain;
		String api;
		int httpResponse;
		int timeout;

		domain = ServerConfig.getInstance(handler.context).url;
		timeout = ServerConfig.getInstance(handler.context).timeout;

		// With customerId "12" this gives "/devices?customer=12&platform=android", appended to the
		// configured base URL; customerId is null when the handler found no VGuard.
		api = ServerRequestHandler.devicesPath + "customer=" + handler.customerId + "&platform=android";
		DebugLog.getInstance(handler.context).write("getDeviceList Request URL:"+domain+api, true);
		TraceLogger.log("VTapServerRequestHandler", "Init     ", "getDeviceList - Request URL: " + domain+api, true);

		try {
			Response responseRetain = null;
			response = SecureHttpUrlConnection.get_urlconnection(domain, api, handler.context, null, timeout);
			httpResponse = response.responseCode;

			DebugLog.getInstance(handler.context).write("getDeviceList Http Response:"+httpResponse, true);
			TraceLogger.log("VTapServerRequestHandler", "Init     ", "getDeviceList - Http Response: " + httpResponse, true);

			// Only a 200 reply overwrites deviceList with the body.
			if (httpResponse == HttpURLConnection.HTTP_OK) {
				// success
				handler.deviceList = new String(response.response);
			}
		} catch (VGException vge) {
			DebugLog.getInstance(handler.context).write("*** VGException: getDeviceList:" + vge.getMessage(), true);
			TraceLogger.logError("VTapServerRequestHandler", "Init     ", "getDeviceList - *** VGException: " + vge.getMessage(), true);

			// Only this exception message is mapped to its own code; any other VGException leaves
			// deviceList at the caller's preset.
			if ("20080".equals(vge.getMessage()))
				handler.deviceList="41132";
		}
	}

}
