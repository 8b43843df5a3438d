/*
 * Gives the SDK a blocking front end to server calls. Each public method presets a status code and
 * checks for a network. It then runs one Runnable task on a new thread, joins it, and returns
 * whatever the shared result, deviceList or results field then holds. Tasks receive this handler:
 * ApiCallHandler, for one, reads its context and customerId and writes deviceList. Because all
 * methods share those fields, calls on one instance must not overlap. zipToFile and
 * addDbFileToJson turn a database file into a Base64-encoded zip.
 */
package com.caldefen.android.vtap;

import android.content.Context;
import android.util.Base64;

import com.caldefen.android.secure.net.SecureHttpUrlConnection;
import com.caldefen.android.vguard.VGuard;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import vkey.android.vos.VosWrapper;

public class ServerRequestHandler {

    static final String debugTag = "vtapSDK.V-OS.debug:" + ServerRequestHandler.class.getName();
    /**
     * Static, so every new handler reassigns it to the shared TraceLogger.instance.
     */
    static TraceLogger logger;

    /**
     * The query paths end in "?" so parameters can be appended directly, as ApiCallHandler does
     * with devicesPath.
     */
    static String devicesPath										= "/devices?";
    static String firmwarePath										= "/firmware?";
    static String devicePath										= "/device?";
    static String troubleshootingPath								= "/troubleshooting";

    /**
     * Status of the latest int-returning call: preset by the method, possibly changed by its task,
     * then returned after join.
     */
    int result 														= 0;
    /**
     * getDeviceList's outcome as a string: either the server body or a numeric code in string
     * form.
     */
    String deviceList 												= null;
    /**
     * The same three-slot array is returned by every pkiMessageDownload call, so a caller holding
     * an earlier return sees later writes to it.
     */
    String[] results 												= new String[ 3 ];

    Context context;
    SecureHttpUrlConnection connection;

    /**
     * Decimal string of the VGuard customer id; stays null when no VGuard is configured, as does
     * troubleshootingId.
     */
    String customerId;
    String troubleshootingId;




    //
    // Initializer
    //
    public ServerRequestHandler(Context context) {
        VGuard vg;
        this.context = context;

        // May be null, in which case customerId and troubleshootingId are left unset.
        vg = VTapConfigurationManager.getInstance(context).vGuard;

        connection = new SecureHttpUrlConnection();
        // Creates the shared TraceLogger only once; later handlers reuse it but each one resets
        // vosWrapper from its own context.
        if (TraceLogger.instance == null) {
            TraceLogger.instance = new TraceLogger();
        }
        TraceLogger.vosWrapper = VosWrapper.getInstance(context);
        logger = TraceLogger.instance;

        if (vg != null) {
            customerId = Integer.toString(vg.getCustomerId());
            troubleshootingId = vg.getTroubleshootingId();
        }
    }

    //
    // Zips a single file into an app-private output file
    //

    final void zipToFile(String inputfile, String output) {

        // Copies the input in 1024-byte chunks into a single zip entry. The output is a bare file
        // name in app-private storage, which openFileOutput with MODE_PRIVATE creates or replaces.
        byte[] buffer = new byte[1024];
        try{

            FileOutputStream fos = context.openFileOutput(output, Context.MODE_PRIVATE);
            ZipOutputStream zos = new ZipOutputStream(new BufferedOutputStream(fos));
            // The entry is named after the text following the last "/", e.g. "/data/x/app.db"
            // gives "app.db"; with no "/", lastIndexOf returns -1, +1 gives 0, and the whole name
            // is kept.
            ZipEntry ze=new ZipEntry(inputfile.substring(inputfile.lastIndexOf("/")+1));
            zos.putNextEntry(ze);
            FileInputStream in = new FileInputStream(inputfile);
            BufferedInputStream fi = new BufferedInputStream(in, 1024);
            int len;
            while( (len = fi.read(buffer, 0, 1024)) != -1 ){
                zos.write(buffer, 0, len);
            }
            fi.close();
            // Closing zos writes the zip's central directory and flushes the buffered data into
            // fos, so the file is only complete after this line.
            zos.close();
        }catch(Exception e){
            // Errors are logged and swallowed, so callers learn of failure only from whether the
            // output file exists.
            DebugLog.getInstance(context).write("*** Exception: zip to file :" + e.getMessage(), true);
            TraceLogger.logError("VTapServerRequestHandler", "Misc     ", "zip - *** Exception: zip to file: " + e.getMessage(), true);
        }

    }

    //
    // Zips the named database file and returns its content as Base64, or null if unavailable
    //
    static String addDbFileToJson(ServerRequestHandler handler, String dbName) throws IOException {
        // For dbName "logs", zipPath is filesDir/logs.zip, the same file zipToFile writes, because
        // openFileOutput also places files under getFilesDir.
        File dbFile = handler.context.getDatabasePath(dbName);
        if (dbFile.exists()) {
            String zipPath = handler.context.getFilesDir().getAbsolutePath() + File.separator + dbName + ".zip";
            File zipFile = new File(zipPath);
            // A stale zip is removed first so the exists check after zipping reflects only this
            // run.
            if (zipFile.exists()) {
                zipFile.delete();
            }
            handler.zipToFile(dbFile.toString(), dbName + ".zip");
            DebugLog.getInstance(handler.context).write(dbName + " db file :" + dbFile.toString() + " zipped and created " + zipPath, true);
            TraceLogger.log("VTapServerRequestHandler", "Misc     ", "addDbFileToJson -" + dbName + " db file :" + dbFile.toString() + " zipped and created " + zipPath, true);
            if (zipFile.exists()) {
                FileInputStream in = new FileInputStream(zipFile);
                // The whole zip is read into one array sized to the file length, then deleted so
                // no intermediate copy stays on disk.
                byte[] data = new byte[(int) zipFile.length()];
                in.read(data);
                in.close();
                if (zipFile.exists()) {
                    zipFile.delete();
                }
                DebugLog.getInstance(handler.context).write("Deleted intermediate Troubleshooting " + dbName + " log zip file", true);
                TraceLogger.log("VTapServerRequestHandler", "Misc     ", "addDbFileToJson - Deleted intermediate Troubleshooting " + dbName + " log zip file", true);
                // Base64.DEFAULT wraps the output with line breaks.
                return Base64.encodeToString(data, Base64.DEFAULT);
            }
            DebugLog.getInstance(handler.context).write(dbName + " zip file dont exist", true);
        } else {
            DebugLog.getInstance(handler.context).write(dbName + " db file dont exist", true);
        }
        TraceLogger.log("VTapServerRequestHandler", "Misc     ", "addDbFileToJson - " + dbName + " zip file dont exist", true);
        // Null covers both a missing database and a zip that was not produced; an IOException
        // while reading propagates to the caller.
        return null;
    }

    //
    // Interface function to pki cert download
    //
    public final int pkiCertDownload(int certId, String messageId, String otp, String tokenId, String pin, String wrappedSK) {
        // This preset is returned unless the task changes result. The thread is joined at once, so
        // the call blocks until the task ends, and the join makes the task's writes to this
        // handler visible here. On interruption, whatever result holds is returned.
        result = 41113;

        if (StringUtils.isNetworkAvailable(context)) {
            try {
                // The task takes the arguments in its own order (tokenId, wrappedSK, messageId,
                // otp, pin, certId), not this method's.
                Thread thread = new Thread(new PkiCertDownloadTask(this,tokenId,wrappedSK,messageId,otp,pin,certId));
                thread.start();
                thread.join();
            } catch(InterruptedException e) {
                DebugLog.getInstance(context).write("*** InterruptedException: pkiCertDownload:" + e.getMessage(), true);
                TraceLogger.logError("VTapServerRequestHandler", "PKI Flow ", "pkiCertDownload - *** InterruptedException:" + e.getMessage(), true);
            }
        } else {
            // 41012 is the value every method here except aspDeRegister returns when the network
            // check fails.
            result = 41012;
        }
        DebugLog.getInstance(context).write("pkiCertDownload : Response:" + result, true);
        TraceLogger.log("VTapServerRequestHandler", "PKI Flow ", "pkiCertDownload - Response:" + result, true);
        return result;
    }

    //
    // Interface function to send CSR to server
    //
    public final int pkiFunctionSendCsr(int certId, String messageId, String otp, String pkcs10, String pin, String tokenId, String requestId) {
        // Same flow as pkiCertDownload, with the preset taken from Errors rather than a literal.
        result = Errors.PKI_FUNCTION_REGISTER_FAILED;

        if (StringUtils.isNetworkAvailable(context)) {
            try {
                // requestId is the first task argument and certId comes after otp, unlike this
                // signature.
                Thread thread = new Thread(new PkiSendCsrTask(this,requestId,messageId,otp,certId,pkcs10,pin,tokenId));
                thread.start();
                thread.join();
            } catch(InterruptedException e) {
                DebugLog.getInstance(context).write("*** InterruptedException: pkiFunctionSendCsr:" + e.getMessage(), true);
                TraceLogger.logError("VTapServerRequestHandler", "PKI Flow ", "pkiFunctionSendCsr - *** InterruptedException: " + e.getMessage(), true);
            }
        } else {
            result = 41012;
        }
        DebugLog.getInstance(context).write("pkiFunctionSendCsr : Response:" + result, true);
        TraceLogger.log("VTapServerRequestHandler", "PKI Flow ", "pkiFunctionSendCsr - Response: " + result, true);
        return result;
    }

    //
    // Interface function to get the firmware from the server
    //
    public final int getTokenFirmware(String tokenId) {
        // Unlike its siblings, this catch takes any Exception from starting or joining the thread,
        // logging it and keeping the preset.
        result = 40604;

        if (StringUtils.isNetworkAvailable(context)) {
            try {
                Thread thread = new Thread(new TokenFirmwareFetchTask(this,tokenId));
                thread.start();
                thread.join();
            } catch(Exception e) {
                DebugLog.getInstance(context).write("*** InterruptedException: getTokenFirmware:" + e.getMessage(), true);
                TraceLogger.logError("VTapServerRequestHandler", "Provision", "getTokenFirmware - *** InterruptedException: " + e.getMessage(), true);
            }
        } else {
            result = 41012;
        }
        DebugLog.getInstance(context).write("getTokenFirmware : Response:" + result, true);
        TraceLogger.log("VTapServerRequestHandler", "Provision", "getTokenFirmware - Response:" + result, true);
        return result;
    }

    //
    // Interface function to execute sync pki cert download
    //
    public final int pkiCertDownloadSync(String customerRef, int certId, String messageId, String pin) {
        // Shares pkiCertDownload's preset; this task gets customerRef but no OTP, token id or
        // wrapped key.
        result = 41113;

        if (StringUtils.isNetworkAvailable(context)) {
            try {
                Thread thread = new Thread(new PkiCertDownloadTask2(this,certId,customerRef,messageId,pin));
                thread.start();
                thread.join();
            } catch(InterruptedException e) {
                DebugLog.getInstance(context).write("*** InterruptedException: pkiCertDownload:" + e.getMessage(), true);
                TraceLogger.logError("VTapServerRequestHandler", "PKI Flow ", "pkiCertDownloadSync - *** InterruptedException: " + e.getMessage(), true);
            }
        } else {
            result = 41012;
        }
        DebugLog.getInstance(context).write("pkiCertDownload : Response:" + result, true);
        TraceLogger.log("VTapServerRequestHandler", "PKI Flow ", "pkiCertDownloadSync - pkiCertDownload : Response:" + result, true);
        return result;
    }

    //
    // Interface function to send certificate activation status
    //
    public final int pkiSendCertActivationStatus(String messageId, int certId, String ackStatus, String ackErrcode, String ackInfo, String tokenId, boolean ackBoo) {
        result = 41131;

        if (StringUtils.isNetworkAvailable(context)) {
            try {
                // certId moves ahead of messageId in the task's arguments.
                Thread thread = new Thread(new PkiCertActivationStatusTask(this,certId,messageId,ackStatus,ackErrcode,ackInfo,tokenId,ackBoo));
                thread.start();
                thread.join();
            } catch(InterruptedException e) {
                DebugLog.getInstance(context).write("*** InterruptedException: pkiSendCertActivationStatus:" + e.getMessage(), true);
                TraceLogger.logError("VTapServerRequestHandler", "PKI Flow ", "pkiSendCertActivationStatus - *** InterruptedException: " + e.getMessage(), true);
            }
        } else {
            result = 41012;
        }
        DebugLog.getInstance(context).write("pkiSendCertActivationStatus : Response:" + result, true);
        TraceLogger.log("VTapServerRequestHandler", "PKI Flow ", "pkiSendCertActivationStatus - Response:" + result, true);
        return result;
    }

    //
    // Interface function to send device information
    //
    public final int sendDeviceInfo(String deviceInfo, String hardwareId, int userId) {
        // Without a network this method returns 41012 at once, so it skips the response log lines
        // below.
        result = 40401;

        if (StringUtils.isNetworkAvailable(context)) {
            try {
                Thread thread = new Thread(new DeviceInfoSendTask(this,deviceInfo, hardwareId, userId));
                thread.start();
                thread.join();
            } catch(InterruptedException e) {
                TraceLogger.logError("VTapServerRequestHandler", "Init     ", "*** InterruptedException: " + e.getMessage(), true);
                DebugLog.getInstance(context).write("*** InterruptedException: sendDeviceInfo:" + e.getMessage(), true);
            }
        } else {
            return 41012;
        }
        DebugLog.getInstance(context).write("SendDeviceInfo : Response:" + result, true);
        TraceLogger.log("VTapServerRequestHandler", "Init     ", "SendDeviceInfo - Response: " + result, true);
        return result;
    }

    //
    // Interface function to de-register certificates
    //
    public final int smpDeRegister(String appId,String status,String certId) {

        // certId is a String here and is the first task argument.
        result = 41017;

        if (StringUtils.isNetworkAvailable(context)) {
            try {
                Thread thread = new Thread(new SmpDeRegisterTask(this,certId,appId,status));
                thread.start();
                thread.join();
            } catch(InterruptedException e) {
                DebugLog.getInstance(context).write("*** InterruptedException: smpDeRegister:" + e.getMessage(), true);
                TraceLogger.logError("VTapServerRequestHandler", "PKI Flow ", "smpDeRegister - *** InterruptedException: " + e.getMessage(), true);
            }
        } else {
            result = 41012;
        }
        DebugLog.getInstance(context).write("smpDeRegister : Response:" + result, true);
        TraceLogger.log("VTapServerRequestHandler", "PKI Flow ", "smpDeRegister - Response: " + result, true);
        return result;
    }

    //
    // Interface function to trigger a certificate through push notification
    //
    public final int pkiTriggerCertPushNotification(String tokenId,String userId,String appId,int certId) {

        // Same preset-start-join flow; certId leads the task's arguments.
        result = 41141;

        if (StringUtils.isNetworkAvailable(context)) {
            try {
                Thread thread = new Thread(new PkiCertPushNotificationTask(this,certId,tokenId,userId,appId));
                thread.start();
                thread.join();
            } catch(InterruptedException e) {
                DebugLog.getInstance(context).write("*** InterruptedException: pkiTriggerCertPushNotification:" + e.getMessage(), true);
                TraceLogger.logError("VTapServerRequestHandler", "Misc     ", "pkiTriggerCertPushNotification - *** InterruptedException: " + e.getMessage(), true);
            }
        } else {
            result = 41012;
        }
        DebugLog.getInstance(context).write("pkiTriggerCertPushNotification : Response:" + result, true);
        TraceLogger.log("VTapServerRequestHandler", "Misc     ", "pkiTriggerCertPushNotification - Response: " + result, true);
        return result;
    }

    //
    // Interface function to ASP De-register
    //
    public final int aspDeRegister(String owner, String userName, String certId, String tokenId) {

        // This method has no offline branch: when the network check fails, the preset 41017 is
        // returned as is.
        result = 41017;

        if (StringUtils.isNetworkAvailable(context)) {
            try {
                // The task gets tokenId, owner and userName plus a null final argument.
                Thread thread = new Thread(new AspDeRegisterTask(this,tokenId,owner,userName,null));
                thread.start();
                thread.join();
            } catch(InterruptedException e) {
                DebugLog.getInstance(context).write("*** InterruptedException: aspDeRegister:" + e.getMessage(), true);
                TraceLogger.logError("VTapServerRequestHandler", "PKI Flow ", "aspDeRegister - *** InterruptedException: " + e.getMessage(), true);
            }
        }
        DebugLog.getInstance(context).write("aspDeRegister : Response:" + result, true);
        TraceLogger.log("VTapServerRequestHandler", "PKI Flow ", "aspDeRegister - Response:" + result, true);
        return result;
    }

    //
    // Interface function to Notification Registeration
    //
    public final int pushNotificationRegister(String appId, String tokenId, String deviceId, String appKey, PNSType pnsType) {

        // appKey is the first task argument and pnsType is passed through unchanged.
        result = 41015;

        if (StringUtils.isNetworkAvailable(context)) {
            try {
                Thread thread = new Thread(new PushNotificationRegisterTask(this,appKey,appId,tokenId,deviceId,pnsType));
                thread.start();
                thread.join();
            } catch(InterruptedException e) {
                DebugLog.getInstance(context).write("*** InterruptedException: pushNotificationRegister:" + e.getMessage(), true);
                TraceLogger.logError("VTapServerRequestHandler", "PKI Flow ", "pushNotificationRegister - *** InterruptedException: " + e.getMessage(), true);
            }
        } else {
            result = 41012;
        }
        DebugLog.getInstance(context).write("pushNotificationRegister : Response:" + result, true);
        TraceLogger.log("VTapServerRequestHandler", "PKI Flow ", "pushNotificationRegister - Response:" + result, true);
        return result;
    }

    //
    // Interface function to send a PKI acknowledgement
    //
    public final int pkiSendAck(String appId, String tokenId, String messageId, String ack, String status, boolean confirmed) {
        // The task gets the arguments in this method's own order.
        result = 41127;

        if (StringUtils.isNetworkAvailable(context)) {
            try {
                Thread thread = new Thread(new PkiSendAckTask(this,appId,tokenId,messageId,ack,status,confirmed));
                thread.start();
                thread.join();
            } catch(InterruptedException e) {
                DebugLog.getInstance(context).write("*** InterruptedException: pkiSendAck:" + e.getMessage(), true);
                TraceLogger.logError("VTapServerRequestHandler", "PKI Flow ", "pkiSendAck - *** InterruptedException:" + e.getMessage(), true);
            }
        } else {
            result = 41012;
        }
        DebugLog.getInstance(context).write("pkiSendAck : Response:" + result, true);
        TraceLogger.log("VTapServerRequestHandler", "PKI Flow ", "pkiSendAck - Response: " + result, true);
        return result;
    }

    //
    // Interface function to send the PKI authentication response
    //
    public final int pkiFunctionAuthResponse(String appId, String tokenId, String deviceId, String messageId, boolean confirmed, String signature) {
        // The preset depends on confirmed, so a task that leaves result untouched yields a
        // different code for a confirmed than for an unconfirmed response.
        if (confirmed) {
            result = Errors.PKI_AUTH_FAILED;
        } else {
            result = 41161;
        }

        if (StringUtils.isNetworkAvailable(context)) {
            try {
                Thread thread = new Thread(new PkiFunctionAuthResponseTask(this,appId,tokenId,deviceId,messageId,confirmed,signature));
                thread.start();
                thread.join();
            } catch(InterruptedException e) {
                DebugLog.getInstance(context).write("*** InterruptedException: pkiFunctionAuthResponse:" + e.getMessage(), true);
                TraceLogger.logError("VTapServerRequestHandler", "PKI Flow ", "pkiFunctionAuthResponse - *** InterruptedException: " + e.getMessage(), true);
            }
        } else {
            result = 41012;
        }
        DebugLog.getInstance(context).write("pkiFunctionAuthResponse : Response:" + result, true);
        TraceLogger.log("VTapServerRequestHandler", "PKI Flow ", "pkiFunctionAuthResponse - Response:" + result, true);
        return result;
    }

    //
    // Interface function to acknowledge the firmware response to the server
    //
    public final int ackTokenFirmware(String tokenId, String tokenType, boolean updateApplicationTemplates) {
        // 609 is returned unless the task changes result; offline it is replaced by 41012 like the
        // others.
        result = 609;

        if (StringUtils.isNetworkAvailable(context)) {
            try {
                Thread thread = new Thread(new TokenFirmwareAckTask(this,tokenId,tokenType,updateApplicationTemplates));
                thread.start();
                thread.join();
            } catch(InterruptedException e) {
                DebugLog.getInstance(context).write("*** InterruptedException: ackTokenFirmware:" + e.getMessage(), true);
                TraceLogger.logError("VTapServerRequestHandler", "Provision", "ackTokenFirmware - *** InterruptedException: " + e.getMessage(), true);
            }
        } else {
            result = 41012;
        }
        DebugLog.getInstance(context).write("ackTokenFirmware : Response:" + result, true);
        TraceLogger.log("VTapServerRequestHandler", "Provision", "ackTokenFirmware - Response: " + result, true);
        return result;
    }

    //
    // Interface function to get the device list from the server
    //
    public final String getDeviceList() {
        // deviceList is a String, so codes are strings too. "40303" is the preset, "41012" is
        // returned offline, and ApiCallHandler may replace the preset with the body or "41132".
        deviceList = "40303";

        if (StringUtils.isNetworkAvailable(context)) {
            try {
                Thread thread =  new Thread(new ApiCallHandler(this));
                thread.start();
                thread.join();
            } catch(InterruptedException e) {
                DebugLog.getInstance(context).write("*** InterruptedException: getDeviceList:" + e.getMessage(), true);
                TraceLogger.logError("VTapServerRequestHandler", "Init     ", "getDeviceList - *** InterruptedException: " + e.getMessage(), true);
            }
        } else {
            return "41012";
        }
        return deviceList;
    }

    //
    // Interface function to download a PKI message
    //
    public final String[] pkiMessageDownload(String message, String deviceId, String mcardID, String digest, String appId, String tokenId) {
        // Only slot 0 is preset; slots 1 and 2 keep whatever the previous call or the task left in
        // them.
        results[0] = "41111";

        if (StringUtils.isNetworkAvailable(context)) {
            try {
                Thread thread = new Thread(new PkiMessageDownloadTask(this,message,deviceId,mcardID,digest,appId,tokenId));
                thread.start();
                thread.join();
            } catch(InterruptedException e) {
                DebugLog.getInstance(context).write("*** InterruptedException: pkiMessageDownload:" + e.getMessage(), true);
                TraceLogger.logError("VTapServerRequestHandler", "PKI Flow ", "pkiMessageDownload - *** InterruptedException: " + e.getMessage(), true);
            }
            // Unlike the int-returning methods, the response is logged only on the network path.
            DebugLog.getInstance(context).write("pkiMessageDownload : Response:" + results[0], true);
            TraceLogger.log("VTapServerRequestHandler", "PKI Flow ", "pkiMessageDownload -Response:" + results[0], true);
        } else {
            results[0] = "41012";
        }
        return results;
    }

    //
    // Interface function to send troubleshooting logs to the server
    //
    public final int sendTroubleshootingLogs() {
        result = 40503;

        if (StringUtils.isNetworkAvailable(context)) {
            try {
                // TroubleshootingLogTask gets only this handler, so any input it needs comes from
                // the handler's fields or other shared state.
                Thread thread =  new Thread(new TroubleshootingLogTask(this));
                thread.start();
                thread.join();
            } catch(InterruptedException e) {
                DebugLog.getInstance(context).write("*** InterruptedException: SendTroubleshootingLogs:" + e.getMessage(), true);
                TraceLogger.logError("VTapServerRequestHandler", "Init     ", "*** SendTroubleshootingLogs InterruptedException: " + e.getMessage(), true);
            }
        } else {
            result = 41012;
        }
        DebugLog.getInstance(context).write("SendTroubleshootingLogs : Response:" + result, true);
        TraceLogger.log("VTapServerRequestHandler", "Init     ", "SendTroubleshootingLogs - Response:" + result, true);
        return result;
    }

    //
    // Interface function to execute sync pki csr send
    //
    public final int pkiFunctionSendCsrSync(int certId, String messageId, String otp, String pkcs10, String pin, String tokenId, String requestId) {
        // Same arguments, order and preset as pkiFunctionSendCsr; only the task class differs.
        result = Errors.PKI_FUNCTION_REGISTER_FAILED;

        if (StringUtils.isNetworkAvailable(context)) {
            try {
                Thread thread = new Thread(new PkiCsrSyncTask(this,requestId,messageId,otp,certId,pkcs10,pin,tokenId));
                thread.start();
                thread.join();
            } catch(InterruptedException e) {
                DebugLog.getInstance(context).write("*** InterruptedException: pkiFunctionSendCsrSync:" + e.getMessage(), true);
                TraceLogger.logError("VTapServerRequestHandler", "PKI Flow ", "pkiFunctionSendCsrSync - *** InterruptedException: " + e.getMessage(), true);
            }
        } else {
            result = 41012;
        }
        DebugLog.getInstance(context).write("pkiFunctionSendCsrSync : Response:" + result, true);
        TraceLogger.log("VTapServerRequestHandler", "PKI Flow ", "pkiFunctionSendCsrSync - Response:" + result, true);
        return result;
    }

    //
    // Interface function to send the PKI document signing response
    //
    public final int pkiFunctionDocSignResponse(String appId, String tokenId, String messageId, String signature, boolean confirmed, String ack) {
        result = 41107;

        if (StringUtils.isNetworkAvailable(context)) {
            try {
                // ack is passed to the task before confirmed and signature, unlike this method's
                // parameter order.
                Thread thread = new Thread(new PkiFunctionDocSignResponseTask(this,appId,tokenId,messageId,ack,confirmed,signature));
                thread.start();
                thread.join();
            } catch(InterruptedException e) {
                DebugLog.getInstance(context).write("*** InterruptedException: pkiFunctionDocSignResponse:" + e.getMessage(), true);
                TraceLogger.logError("VTapServerRequestHandler", "PKI Flow ", "pkiFunctionDocSignResponse - *** InterruptedException: " + e.getMessage(), true);
            }
        } else {
            result = 41012;
        }
        DebugLog.getInstance(context).write("pkiFunctionDocSignResponse : Response:" + result, true);
        TraceLogger.log("VTapServerRequestHandler", "PKI Flow ", "pkiFunctionDocSignResponse - Response:" + result, true);
        return result;
    }

}
