/*
 * Provisions token firmware onto the device and removes it again, keeping a comma-separated list
 * of provisioned serials in encrypted storage under "tokens". loadToken reads a downloaded JSON
 * file, Base64-decodes its value into a file named zip in the app files directory, unzips it,
 * moves vtapta.bin into a folder named after the serial, loads the token and has the OTP or PKI
 * interface process the header.enc manifest with the activation PIN. Each failure after the input
 * checks goes through cleanUpFiles, which calls removeToken to unload the token, delete its folder
 * and drop it from the stored list and defaults, and then deletes the leftover download, manifest
 * and zip files. Outcomes are reported as integer status codes. The serial format and checksum
 * checks only log their outcome while loading.
 */
package com.caldefen.android.vtap;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;
import android.util.JsonReader;

import com.caldefen.android.vguard.VGException;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Arrays;

import vkey.android.pki.pkiTAInterface;
import vkey.android.vos.VosWrapper;
import vkey.android.vtap.LoadTaWrapper;
import vkey.android.vtap.vtapTAInterface;

public class ProvisioningManager {

    /**
     * Used for the files directory, the shared preferences and every singleton lookup made by the
     * methods below.
     */
    public Context context;
    /**
     * Taken from the shared Logger.instance that the constructor ensures exists; the methods
     * themselves log through static Logger calls.
     */
    private final Logger logger;
    /**
     * Supplies the VM handle that manifest processing needs; loadToken releases the handle after
     * using a non-zero one.
     */
    private LoadTaWrapper loadTaWrapper;

    /**
     * Table of expected final checksum characters, indexed by the weighted sum modulo 53 in
     * validateCheckSum.
     */
    private final static char[] checksumAlphabet = ChecksumTables.alphabet;
    /**
     * Per-character weights, indexed directly by the character code of each checked character.
     */
    private final static int[] checksumWeights = ChecksumTables.weights;

    /**
     * Assigned outside this class; validateTokenSerial compares the serial being loaded against it
     * and, when it is empty or not 10 characters long, logs that it was not received.
     */
    public String ackTokenSerial;

    /**
     * Recorded by loadToken and read by cleanUpFiles, which builds a File from it, so cleanUpFiles
     * depends on loadToken having set it first.
     */
    public String downloadFilePath;

    /**
     * Binds the context and looks up the VOS and TA wrapper singletons for it.
     */
    public ProvisioningManager(Context context) {
        this.context = context;
        // Creates the shared Logger only once; later instances reuse it, but Logger.vosWrapper is
        // reassigned on every construction.
        if (Logger.instance == null) {
            Logger.instance = new Logger();
        }
        Logger.vosWrapper = VosWrapper.getInstance(context);
        this.logger = Logger.instance;
        this.loadTaWrapper = LoadTaWrapper.getInstance(context);
    }


    /**
     * Runs three integrity checks on a freshly loaded token: serial format by token type, the
     * PIN's checksum against the serial, and equality with ackTokenSerial. Every result is only
     * written to the file and debug logs; nothing is returned or thrown, so provisioning never
     * fails because of these checks.
     */
    private void validateTokenSerial(String tokenSerial, String aPin) {
        if (!StringUtils.isEmpty(tokenSerial) && tokenSerial.length() == 10) {
            boolean serialFormatValid;
            // A token type that is neither OTP nor PKI skips the format check entirely and goes
            // straight to the checksum.
            if (ServerConfig.getInstance(context).getTokenType(tokenSerial) == VTapInterface.TokenType.OTP) {
                 serialFormatValid = ProvisioningManager.isOtpTokenSerial(tokenSerial);
                 FileLogger.getInstance(context).log("1. tokenSerialFormatIntegrityCheck : TA Token Serial Format Check : TTUUUUUUUU: " + serialFormatValid,
                         true);
                 Logger.info("ProvisioningManager     ", "Provision","1. tokenSerialFormatIntegrityCheck : TA Token Serial Format Check : TTUUUUUUUU: " + serialFormatValid,
                         true);
            } else if (ServerConfig.getInstance(context).getTokenType(tokenSerial) == VTapInterface.TokenType.PKI) {
                serialFormatValid = ProvisioningManager.isPkiTokenSerial(tokenSerial);
                FileLogger.getInstance(context).log("1. tokenSerialFormatIntegrityCheck : TA Token Serial Format Check : FTUUUUUUUU: " + serialFormatValid,
                        true);
                Logger.info("ProvisioningManager     ", "Provision","1. tokenSerialFormatIntegrityCheck : TA Token Serial Format Check : FTUUUUUUUU: " + serialFormatValid,
                        true);
            }

            // validateCheckSum expects exactly this order: serial at index 0, PIN treated as the
            // checksum string at index 1.
            ArrayList<String> data = new ArrayList<>();
            data.add(tokenSerial);
            data.add(aPin);
            boolean checksumValid = validateCheckSum(data);

            FileLogger.getInstance(context).log("2. tokenSerialFormatIntegrityCheck : CheckSum Validation : " + checksumValid,
                    true);
            Logger.info("ProvisioningManager     ", "Provision","2. tokenSerialFormatIntegrityCheck : CheckSum Validation : " + checksumValid,
                    true);

            // Stops after the checksum step when no usable acknowledged serial is present, so step
            // 3 is logged only as not received.
            if (StringUtils.isEmpty(ackTokenSerial) || ackTokenSerial.length() != 10) {
                FileLogger.getInstance(context).log("3. tokenSerialFormatIntegrityCheck : TokenSerial not received in getLoadAckTokenFirmware API",
                        true);
                Logger.info("ProvisioningManager     ", "Provision","3. tokenSerialFormatIntegrityCheck : TokenSerial not received in getLoadAckTokenFirmware API",
                        true);
                return;
            }
            String message;
            // compareTo is zero only for identical strings, so the comparison is case-sensitive.
            if (ackTokenSerial.compareTo(tokenSerial) != 0) {
                message = "3. tokenSerialFormatIntegrityCheck : TA TokenSerial not equal to TokenSerial received in getLoadAckTokenFirmware API";
                FileLogger.getInstance(context).log(message,
                        true);
                Logger.info("ProvisioningManager     ", "Provision",message,
                        true);
            }
            else {
                message = "3. tokenSerialFormatIntegrityCheck : TA TokenSerial equal to TokenSerial received in getLoadAckTokenFirmware API";
                FileLogger.getInstance(context).log(message,
                        true);
                Logger.info("ProvisioningManager     ", "Provision",message,
                        true);
            }
            return;
        }
        // Reached when the serial is empty or not exactly 10 characters; none of the three checks
        // runs.
        FileLogger.getInstance(context).log(" *** tokenSerialFormatIntegrityCheck : Invalid tokenSerial: " + tokenSerial,
                true);
        Logger.info("ProvisioningManager     ", "Provision"," *** tokenSerialFormatIntegrityCheck : Invalid tokenSerial: " + tokenSerial,
                true);
    }


    /**
     * Confines token folders to the app files directory. Canonical paths resolve ".." and symbolic
     * links, so a serial like "../x" maps outside and returns false. Any IOException while
     * resolving also yields false.
     */
    private boolean isTokenDirInFilesDir(File folder) {
        try {
            // The trailing separator means the files directory itself does not match, nor does a
            // sibling whose name merely starts with the same text; an empty serial therefore
            // resolves to the files directory and returns false.
            String base = context.getFilesDir().getCanonicalPath() + File.separator;
            return folder.getCanonicalPath().startsWith(base);
        } catch (IOException e) {
            return false;
        }
    }


    /**
     * Deletes a directory tree depth-first and returns false if any child could not be deleted.
     * The outcome of deleting the top directory itself is not folded into the result. A plain
     * file, or anything listFiles returns null for, is left untouched and reports true.
     */
    private static boolean deleteRecursive(File fileOrDirectory) {
        boolean result = true;
        File[] children = fileOrDirectory.listFiles();
        if (children != null) {
            for (File childFile : children) {
                if (childFile.isDirectory()) {
                    result &= deleteRecursive(childFile);
                }
                // Runs after the recursive call so a subdirectory is already emptied when its own
                // delete is attempted.
                if (!childFile.delete()) {
                    result = false;
                }
            }
            if (fileOrDirectory.exists()) {
                fileOrDirectory.delete();
            }
        }
        return result;
    }


    /**
     * Checks the character classes of an OTP serial: the first character must be unchanged by
     * upper-casing, the first two characters must come from the 28-character set, and every
     * remaining character from the 11-character set. Length is not checked here;
     * validateTokenSerial enforces 10. Example: "7A23469ACD" passes, while "7A23469ACG" fails on
     * the final G.
     */
    public static boolean isOtpTokenSerial(String tokenSerial) {
        // Rejects an empty serial before charAt is reached and rejects a lower-case first letter.
        if (StringUtils.isEmpty(tokenSerial) || tokenSerial.charAt(0) != tokenSerial.toUpperCase().charAt(0)) {
            return false;
        }
        char tokenType = tokenSerial.charAt(0);
        char deviceType = tokenSerial.charAt(1);
        char[] deviceSerial = tokenSerial.substring(2).toCharArray();

        // Both leading characters share the same allowed set; any other character returns false at
        // once.
        if ("234679ACDEFGHJKLMNPQRTUVWXYZ".indexOf(tokenType) < 0) {
            return false;
        }
        if ("234679ACDEFGHJKLMNPQRTUVWXYZ".indexOf(deviceType) < 0) {
            return false;
        }

        // Covers everything after the first two characters, so a two-character serial passes with
        // an empty loop.
        for (char c : deviceSerial) {
            if ("234679ACDEF".indexOf(c) < 0) {
                return false;
            }
        }
        return true;
    }


    /**
     * PKI counterpart of isOtpTokenSerial. The first character must be unchanged by lower-casing
     * and come from the lower-case set, which omits 'l'. The second character and the remainder
     * use the same upper-case sets as OTP serials.
     */
    public static boolean isPkiTokenSerial(String tokenSerial) {
        // Rejects an empty serial and an upper-case first character.
        if (StringUtils.isEmpty(tokenSerial) || tokenSerial.charAt(0) != tokenSerial.toLowerCase().charAt(0)) {
            return false;
        }
        char tokenType = tokenSerial.charAt(0);
        char deviceType = tokenSerial.charAt(1);
        char[] deviceSerial = tokenSerial.substring(2).toCharArray();

        if ("abcdefghijkmnopqrstuvwxyz".indexOf(tokenType) < 0) {
            return false;
        }
        if ("234679ACDEFGHJKLMNPQRTUVWXYZ".indexOf(deviceType) < 0) {
            return false;
        }

        for (char c : deviceSerial) {
            if ("234679ACDEF".indexOf(c) < 0) {
                return false;
            }
        }
        return true;
    }


    /**
     * Undoes a provisioning. It unloads the token, deletes its folder, removes the serial from the
     * stored list, and clears any default OTP or PKI token equal to it. The return value depends
     * only on the folder deletion: 40618 when it succeeded, 40619 otherwise. The unload result and
     * storage errors are logged or handed to handleError and do not change it.
     */
    public final int removeToken(String tokenSerial) {
        int unloadTokenResult = VTapConfigurationManager.getInstance(context).unloadToken(tokenSerial);
        String message = "removeTokenFirmware : unloading already loaded token:" + unloadTokenResult;
        FileLogger.getInstance(context).log(message,
                true);
        Logger.info("ProvisioningManager     ", "Misc     ", "removeTokenFirmware - unloading already loaded token: " + unloadTokenResult, true);

        // Same folder that loadToken moves vtapta.bin into: files directory plus the serial.
        File folder = new File(context.getFilesDir().toString() + "/" + tokenSerial + "/");
        // The containment check runs first, so nothing is deleted for a serial that resolves
        // outside the files directory; that case also reports 40619.
        boolean deleteResult = isTokenDirInFilesDir(folder) && deleteRecursive(folder);
        message = "removeTokenFirmware : Folder Deletion result:" + deleteResult;
        FileLogger.getInstance(context).log(message,
                true);
        Logger.info("ProvisioningManager     ", "Misc     ", "removeTokenFirmware - Folder Deletion result: " + deleteResult, true);

        int result;
        if (deleteResult) {
            result = 40618;
        } else {
            result = 40619;
        }

       AdditionalDataEncryptor encryptor = new AdditionalDataEncryptor(context);


        // The list is a comma-separated string; a missing entry skips list maintenance entirely.
        String existingTokenListStr = encryptor.get("tokens");
        if (existingTokenListStr != null)
        {
            // Removes the serial whether it is first, in the middle, last or alone. Example:
            // "AB12,CD34,EF56" without CD34 becomes "AB12,EF56", and "CD34" alone becomes "".
            String tokenListStr = existingTokenListStr.replace(tokenSerial + ",", "").replace("," + tokenSerial, "").replace(tokenSerial, "");
            // When the last token goes, the key is removed and PROVISIONING_STATUS is cleared both
            // in encrypted storage, as the string "false", and in the VTAP_SETTINGS preferences,
            // as a boolean.
            if (tokenListStr.equals("")) {
                try {
                    encryptor.storage.remove("tokens");
                } catch (VGException e) {
                    encryptor.handleError("REMOVE", e);
                }
                try {
                    encryptor.storage.put("PROVISIONING_STATUS", "false");
                } catch (VGException e) {
                    encryptor.handleError("PUT", e);
                }
                message = "removeTokenFirmware : provisioning status set to false";
                FileLogger.getInstance(context).log(message,
                        true);
                Logger.info("ProvisioningManager     ", "Misc     ", "removeTokenFirmware: provisioning status set to false", true);

                SharedPreferences sharedPreferences = context.getSharedPreferences("VTAP_SETTINGS", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.putBoolean("PROVISIONING_STATUS", false);
                editor.apply();
            } else {
                try {
                    encryptor.storage.put("tokens", tokenListStr);
                } catch (VGException e) {
                    encryptor.handleError("PUT", e);
                }
            }
        }

        // Each default is cleared only when it names exactly this serial; any other default is
        // left in place.
        String defaultOTPToken = encryptor.get("defaultOTPToken");
        if (defaultOTPToken != null) {
            if (defaultOTPToken.equals(tokenSerial)) {
                try {
                    encryptor.storage.put("defaultOTPToken", null);
                } catch (VGException e) {
                    encryptor.handleError("PUT", e);
                }
                message = "removeTokenFirmware : default OTP Token set to null";
                FileLogger.getInstance(context).log(message,
                        true);
                Logger.info("ProvisioningManager     ", "Misc     ", "removeTokenFirmware - default OTP Token set to null: ", true);
            }
        }
        String defaultPKIToken = encryptor.get("defaultPKIToken");
        if (defaultPKIToken != null) {
            if (defaultPKIToken.equals(tokenSerial)) {
                try {
                    encryptor.storage.put("defaultPKIToken", null);
                } catch (VGException e) {
                    encryptor.handleError("PUT", e);
                }
                message = "removeTokenFirmware : default PKI Token set to null";
                FileLogger.getInstance(context).log(message,
                        true);
                Logger.info("ProvisioningManager     ", "Misc     ", "removeTokenFirmware - default PKI Token set to null: ", true);
            }
        }

        Logger.info("ProvisioningManager     ", "Misc     ", "removeTokenFirmware: " + result, true);

        return result;
    }

    /**
     * Provisions one token from a downloaded JSON file. The codes are: 41011 for empty input or a
     * serial outside the files directory; 40608 for an already provisioned serial or a successful
     * manifest; 40611 when reading or decoding fails or the token load result is not positive;
     * 40609 when unzipping or the move fails; 40610 when the manifest is not accepted. Every
     * failure after the input checks calls cleanUpFiles(false, ...).
     */
    public final int loadToken(String tokenSerial, String aPin, String downloadFilePath) {
        // These returns happen before downloadFilePath is recorded, so no cleanup runs and no
        // state changes.
        if (StringUtils.isEmpty(tokenSerial) || StringUtils.isEmpty(aPin) || StringUtils.isEmpty(downloadFilePath)) {
            return 41011;
        }
        // Rejects serials such as "../x" whose folder would resolve outside the files directory;
        // the folder does not need to exist yet.
        if (!isTokenDirInFilesDir(new File(context.getFilesDir(), tokenSerial))) {
            return 41011;
        }
        System.currentTimeMillis();

        // Must happen before any cleanUpFiles call below, because cleanUpFiles builds a File from
        // this field.
        this.downloadFilePath = downloadFilePath;

        FileLogger.getInstance(context).log("loadTokenFirmware tokenSerial:" + tokenSerial + " downloadFilePath:" + downloadFilePath,
                true);
        Logger.info("ProvisioningManager     ", "Provision", "loadTokenFirmware - tokenSerial: " + tokenSerial + " downloadFilePath: " + downloadFilePath,
                true);

        AdditionalDataEncryptor encryptor = new AdditionalDataEncryptor(context);


        // Read before anything is unpacked so a known serial can take the reload path below.
        String existingTokenListStr = encryptor.get("tokens");

        String[] tokenList = null;
        if (existingTokenListStr != null) {
            tokenList = existingTokenListStr.split(",");
        }
        // An already provisioned serial is only reloaded. The downloaded file is not read, the
        // token folder is kept, and 40608 is returned whatever loadToken returns.
        if (tokenList != null && Arrays.asList(tokenList).contains(tokenSerial)) {
            String message = "getLoadAckTokenFirmware : Token already provisioned:" + tokenSerial;
            FileLogger.getInstance(context).log(message,
                    true);
            Logger.info("ProvisioningManager     ", "Provision", "loadTokenFirmware - Token already provisioned:" + tokenSerial, true);

            int loadTokenResult = VTapConfigurationManager.getInstance(context).loadToken(tokenSerial);
            cleanUpFiles(true, tokenSerial);
            message = "loadTokenFirmware : loadTokenResult:" + loadTokenResult;
            FileLogger.getInstance(context).log(message,
                    true);
            Logger.info("ProvisioningManager     ", "Provision", "loadTokenFirmware - loadTokenResult: " + loadTokenResult, true);
            return 40608;
        }

        boolean result;
        String mimeType = null;
        final StringBuilder jsonContent = new StringBuilder();
        // The download is a JSON object; only its "mimeType" and "value" members, matched
        // case-insensitively, are used, and every other member is skipped.
        try (final JsonReader reader = new JsonReader(new InputStreamReader(new FileInputStream(downloadFilePath)))) {
            String message = "loadTokenFirmware : Json Reader Created";
            FileLogger.getInstance(context).log(message,
                    true);

            reader.beginObject();
            while (reader.hasNext()) {
                final String token = reader.nextName();
                if ("mimeType".equalsIgnoreCase(token)) {
                    mimeType = reader.nextString();
                } else if ("value".equalsIgnoreCase(token)) {
                    // Appended rather than assigned, so repeated "value" members are concatenated
                    // before decoding.
                    jsonContent.append(reader.nextString());
                } else {
                    reader.skipValue();
                }
            }

            reader.endObject();
            message = "loadTokenFirmware : Json Content Read:" + mimeType;
            FileLogger.getInstance(context).log(message,
                    true);
            Logger.info("ProvisioningManager     ", "Provision", "loadTokenFirmware - Json Content Read: " + mimeType, true);

            // Only a "JSON_Zip" payload with non-empty content writes the zip file; any other type
            // falls through to extraction of whatever zip file is already present.
            if (!StringUtils.isEmpty(mimeType) && "JSON_Zip".equalsIgnoreCase(mimeType)) {
                if (!jsonContent.toString().isEmpty()) {
                    // Base64.decode throws IllegalArgumentException on malformed input, which the
                    // catch below turns into 40611.
                    byte[] data = Base64.decode(jsonContent.toString(), Base64.DEFAULT);

                    message = "loadTokenFirmware : Base 64 Decoded";
                    FileLogger.getInstance(context).log(message,
                            true);
                    Logger.info("ProvisioningManager     ", "Provision", "loadTokenFirmware - Base 64 Decoded", true);

                    // A leftover zip is deleted and then recreated by the FileOutputStream; if
                    // none exists, createNewFile makes it. Either way the write starts from an
                    // empty file.
                    File zippedFile = new File(context.getFilesDir(), "zip");
                    if (zippedFile.exists()) {
                        zippedFile.delete();
                    } else {
                        zippedFile.createNewFile();
                    }
                    try (FileOutputStream outputStream = new FileOutputStream(zippedFile)) {
                        outputStream.write(data);
                    }
                    message = "loadTokenFirmware : Zip File Created";
                    FileLogger.getInstance(context).log(message,
                            true);
                }
            }
        } catch (IOException | IllegalArgumentException | IllegalStateException e) {
            // Covers I/O errors, bad Base64, and JSON that does not match the expected object
            // shape; the token is removed and the download files are deleted.
            String message = "loadTokenFirmware : IOException:" + e.getMessage();
            FileLogger.getInstance(context).log(message,
                    true);
            Logger.warn("ProvisioningManager     ", "Provision", "loadTokenFirmware - IOException:" + e.getMessage(), true);
            cleanUpFiles(false, tokenSerial);
            return 40611;
        }

        System.currentTimeMillis();
        System.currentTimeMillis();

        String parentDir = context.getFilesDir() + "/";
        File zipFile = new File(context.getFilesDir(), "zip");
        String zipFilePath = zipFile.getAbsolutePath();
        String destinationPath = parentDir;

        // Extracts into the files directory itself, so the archive is expected to put vtapta.bin
        // directly there.
        ZipExtractor zipExtractor = new ZipExtractor(context, zipFilePath, destinationPath);
        result = zipExtractor.extract();
        String message = "loadTokenFirmware : Unzip Token Firmware :" + result;
        FileLogger.getInstance(context).log(message, true);
        Logger.info("ProvisioningManager     ", "Provision", "loadTokenFirmware - Unzip Token Firmware :" + result, true);

        if (!result) {
            cleanUpFiles(false, tokenSerial);
            return 40609;
        }

        System.currentTimeMillis();

        String tokenDirPath = destinationPath + tokenSerial + "/";
        String binFileName = "vtapta.bin";
        // Moves vtapta.bin into files/<serial>/, the location that the token load and removeToken
        // both use.
        boolean moveResult = StringUtils.moveFile(destinationPath, binFileName, tokenDirPath);
        message = "Moved file to " + tokenDirPath + " ,moveFileResult:" + moveResult;
        FileLogger.getInstance(context).log(
                message,
                true);
        Logger.info("ProvisioningManager     ", "Provision", "loadTokenFirmware - Moved file to " + tokenDirPath + " ,moveFileResult:" + moveResult, true);

        if (!moveResult) {
            cleanUpFiles(false, tokenSerial);
            return 40609;
        }

        System.currentTimeMillis();

        // Only a positive result continues to manifest processing; zero or a negative value falls
        // through to the final 40611.
        int loadTokenResult = VTapConfigurationManager.getInstance(context).loadToken(tokenSerial);
        message = "loadTokenFirmware : loadTokenResult:" + loadTokenResult;
        FileLogger.getInstance(context).log(message,
                true);
        Logger.info("ProvisioningManager     ", "Provision", "loadTokenFirmware - loadTokenResult: " + loadTokenResult, true);

        System.currentTimeMillis();

        if (loadTokenResult > 0) {
            boolean processManifestResult = false;

            System.currentTimeMillis();

            // A zero handle skips manifest processing, leaving processManifestResult false, which
            // leads to 40610.
            long vmHandle = this.loadTaWrapper.getVmHandle();
            if (vmHandle != 0) {
                int processManifest = 0;
                File headerEncFile = new File(context.getFilesDir().getAbsolutePath() + File.separator + "header.enc");

                // Token type chooses the interface. Both receive the PIN with its length and the
                // absolute path of header.enc. For any other type processManifest stays 0, which
                // is treated as failure.
                if (ServerConfig.getInstance(context).getTokenType(tokenSerial) == VTapInterface.TokenType.OTP) {
                    processManifest = vtapTAInterface.getInstance(context).processManifest(vmHandle, aPin, aPin.length(), headerEncFile.getAbsolutePath());

                    message = "vTapProcessManifest :" +  processManifest;
                    FileLogger.getInstance(context).log(
                            message,
                            true);
                    Logger.info("ProvisioningManager     ", "Misc     ", "vTapProcessManifest: " + processManifest, true);
                } else if (ServerConfig.getInstance(context).getTokenType(tokenSerial) == VTapInterface.TokenType.PKI) {
                    processManifest = pkiTAInterface.getInstance(context).pkiProcessManifest(vmHandle, aPin, aPin.length(), headerEncFile.getAbsolutePath());
                    message = "vTapProcessManifest :" +  processManifest;
                    FileLogger.getInstance(context).log(
                            message,
                            true);
                    Logger.info("ProvisioningManager     ", "Misc     ", "vTapProcessManifest: " + processManifest, true);
                }

                System.currentTimeMillis();

                // 30000 is the only value accepted as success.
                if (processManifest == 30000) {
                    processManifestResult = true;
                }else{
                    // Known failure codes are logged by name; any other code is not logged here,
                    // but it still counts as failure.
                    switch (processManifest) {
                        case -30201:
                            message = "Process Manifest Result: VTAP_TA_INVALID_FILE_NAME : " +  processManifest;
                            FileLogger.getInstance(context).log(
                                    message,
                                    true);
                            Logger.warn("ProvisioningManager     ", "Misc     ", "vTapProcessManifest: VTAP_TA_INVALID_FILE_NAME", true);
                            break;
                        case -30202:
                            message = "Process Manifest Result: VTAP_TA_ERR_OPEN_HEADER_FILE : " +  processManifest;
                            FileLogger.getInstance(context).log(
                                    message,
                                    true);
                            Logger.warn("ProvisioningManager     ", "Misc     ", "vTapProcessManifest: VTAP_TA_ERR_OPEN_HEADER_FILE", true);
                            break;
                        case -30203:
                            message = "Process Manifest Result: VTAP_TA_INCORRECT_HEADER_LEN : " +  processManifest;
                            FileLogger.getInstance(context).log(
                                    message,
                                    true);
                            Logger.warn("ProvisioningManager     ", "Misc     ", "vTapProcessManifest: VTAP_TA_INCORRECT_HEADER_LEN", true);
                            break;
                        case -30301:
                            message = "Process Manifest Result: VTAP_TA_FAILED_SHA1_CALC : " +  processManifest;
                            FileLogger.getInstance(context).log(
                                    message,
                                    true);
                            Logger.warn("ProvisioningManager     ", "Misc     ", "vTapProcessManifest: VTAP_TA_FAILED_SHA1_CALC", true);
                            break;
                        case -30204:
                            message = "Process Manifest Result: VTAP_TA_ERR_READ_TOKEN_MANIFEST : " +  processManifest;
                            FileLogger.getInstance(context).log(
                                    message,
                                    true);
                            Logger.warn("ProvisioningManager     ", "Misc     ", "vTapProcessManifest: VTAP_TA_ERR_READ_TOKEN_MANIFEST", true);
                            break;
                        case -30205:
                            message = "Process Manifest Result: VTAP_TA_INCORRECT_TOKEN_MANIFEST : " +  processManifest;
                            FileLogger.getInstance(context).log(
                                    message,
                                    true);
                            Logger.warn("ProvisioningManager     ", "Misc     ", "vTapProcessManifest: VTAP_TA_INCORRECT_TOKEN_MANIFEST", true);
                            break;
                        case -30206:
                            message = "Process Manifest Result: VTAP_TA_INCORRECT_APIN_LEN : " +  processManifest;
                            FileLogger.getInstance(context).log(
                                    message,
                                    true);
                            Logger.warn("ProvisioningManager     ", "Misc     ", "vTapProcessManifest: VTAP_TA_INCORRECT_APIN_LEN", true);
                            break;
                    }
                }
                // The handle is released only on this branch, after a non-zero handle was
                // obtained.
                loadTaWrapper.releaseVmHandle();
            } else {
                message = " *** vTapProcessManifest : Invalid vmHandle: " +  vmHandle;
                FileLogger.getInstance(context).log(
                        message,
                        true);
                Logger.warn("ProvisioningManager     ", "Misc     ", "vTapProcessManifest: *** Invalid vmHandle: " + vmHandle, true);
            }
            message = "loadTokenFirmware : processManifestResult:" + processManifestResult;
            FileLogger.getInstance(context).log(
                    message,
                    true);
            Logger.info("ProvisioningManager     ", "Provision", "loadTokenFirmware - processManifestResult: " + processManifestResult, true);

            // The device report is sent on both success and failure; its response decides whether
            // a follow-up report is sent.
            DeviceInfoReporter deviceInfoReporter = new DeviceInfoReporter(context);
            int deviceInfoReporterResponse = deviceInfoReporter.report();

            if (processManifestResult) {
                // Only logs its findings; the provisioning still succeeds whatever they are.
                validateTokenSerial(tokenSerial, aPin);

                System.currentTimeMillis();

                // Cleanup with true keeps the token folder and stored list and deletes only the
                // download, manifest and zip files.
                cleanUpFiles(true, tokenSerial);
                try {
                    encryptor.storage.put("PROVISIONING_STATUS", "true");
                } catch (VGException e) {
                    encryptor.handleError("PUT", e);
                }
                // Registration happens only after the manifest is accepted, so a failed attempt
                // never adds the serial to the list.
                VTapConfigurationManager.getInstance(context).addToken(tokenSerial);


                // On a 40302 response a second report is sent with "greylist" and 2 on success, or
                // 3 on the failure path below.
                if (deviceInfoReporterResponse == 40302) {
                    DeviceInfoReporter deviceInfoReporter2 = new DeviceInfoReporter(context);
                    int deviceInfoReporterResponse2 = deviceInfoReporter2.report("greylist", 2);
                    message = "loadTokenFirmware : Provisioning Success Send Device Info:" + deviceInfoReporterResponse2;
                    FileLogger.getInstance(context).log(message,
                            true);
                    Logger.info("ProvisioningManager     ", "Provision", "loadTokenFirmware - Provisioning Success Send Device Info: " + deviceInfoReporterResponse2, true);
                }

                System.currentTimeMillis();

                System.currentTimeMillis();

                return 40608;
            } else {
                if (deviceInfoReporterResponse == 40302) {
                    DeviceInfoReporter deviceInfoReporter3 = new DeviceInfoReporter(context);
                    int deviceInfoReporterResponse3 = deviceInfoReporter3.report("greylist", 3);
                    message = "loadTokenFirmware : Provisioning Failed Send Device Info:" + deviceInfoReporterResponse3;
                    FileLogger.getInstance(context).log(message,
                            true);
                    Logger.info("ProvisioningManager     ", "Provision", "loadTokenFirmware - Provisioning Failed Send Device Info: " + deviceInfoReporterResponse3, true);
                }
                // Removes the token and its folder, because the firmware was loaded but its
                // manifest was not accepted.
                cleanUpFiles(false, tokenSerial);
                return 40610;
            }
        }
        // Reached only when the token load result was zero or negative.
        cleanUpFiles(false, tokenSerial);
        return 40611;
    }


    /**
     * Returns the device fingerprint hash as hex, an error code as a decimal string, or null when
     * the native call returns null.
     */
    public final String getDeviceFingerprintHash() {
        String deviceFingerprintHash = null;

        byte[] dfpHash = VosWrapper.getInstance(context).getDeviceFingerprintHashWithError();

        if (dfpHash != null) {
            // Example: the bytes 9C FF FF FF read little-endian give -100, returned as "-100".
            if (dfpHash.length != 32) {
                // a result of unexpected length carries an error code
                ByteBuffer wrapped = ByteBuffer.wrap(dfpHash).order(ByteOrder.LITTLE_ENDIAN);
                int error = wrapped.getInt();
                deviceFingerprintHash = String.valueOf(error);
                FileLogger.getInstance(context).log(" *** getDFPHash Error:" + deviceFingerprintHash,
                        true);
                Logger.warn("ProvisioningManager     ", "Misc     ", "getDFPHash - *** Error:" + deviceFingerprintHash, true);
            } else {
                // A 32-byte hash becomes a 64-character hex string.
                deviceFingerprintHash = StringUtils.toHexString(dfpHash);
            }
        }
        return deviceFingerprintHash;
    }


    /**
     * Called by loadToken on every exit after the input checks. With false it first calls
     * removeToken, which unloads the token, deletes its folder and updates storage, so a failed
     * load leaves no trace. The four file deletions run either way, each only when the file
     * exists, and their results are only logged.
     */
    public void cleanUpFiles(boolean tokenLoadedSuccessfully, String tokenSerial) {

        if (!tokenLoadedSuccessfully) {
            removeToken(tokenSerial);
        }
        // Built from the field loadToken records, so this method relies on loadToken having set it
        // first.
        File downloadFilePath = new File(this.downloadFilePath);
        if (downloadFilePath.exists()) {
            boolean downloadFileDeletionResult = downloadFilePath.delete();
            String message = "cleanUpFiles : Path sent to loadTokenFirmware API: downloadFileDeletionResult:" + downloadFileDeletionResult;
            FileLogger.getInstance(context).log(message,
                    true);
            Logger.info("ProvisioningManager     ", "Provision", "cleanUpFiles - Path sent to loadTokenFirmware API: downloadFileDeletionResult: " + downloadFileDeletionResult, true);
        }

        // Besides the caller's path, a file named download in the files directory is also removed.
        File provisioningFile = new File(context.getFilesDir(), File.separator + "download");
        if (provisioningFile.exists()) {
            boolean downloadFileDeletionResult2 = provisioningFile.delete();
            String message = "cleanUpFiles : downloadFileDeletionResult:" + downloadFileDeletionResult2;
            FileLogger.getInstance(context).log(message,
                    true);
            Logger.info("ProvisioningManager     ", "Provision", "cleanUpFiles - downloadFileDeletionResult: " + downloadFileDeletionResult2, false);
        }

        // The manifest that processManifest read.
        File manifestFile = new File(context.getFilesDir(), "header.enc");
        if (manifestFile.exists()) {
            boolean manifestDeletionResult = manifestFile.delete();
            String message = "cleanUpFiles : manifestDeletionResult:" + manifestDeletionResult;
            FileLogger.getInstance(context).log(message,
                    true);
            Logger.info("ProvisioningManager     ", "Provision", "cleanUpFiles - manifestDeletionResult: " + manifestDeletionResult, false);
        }

        // The decoded archive written by loadToken.
        File zipFile = new File(context.getFilesDir(), "zip");
        if (zipFile.exists()) {
            boolean zipFileDeletionResult = zipFile.delete();
            String message = "cleanUpFiles : zipFileDeletionResult:" + zipFileDeletionResult;
            FileLogger.getInstance(context).log(message, true);
            Logger.info("ProvisioningManager     ", "Provision", "cleanUpFiles - zipFileDeletionResult: " + zipFileDeletionResult, false);
        }
    }


    /**
     * Validates a 10-character serial against a checksum string of 16, 46, 128 or 160 characters.
     * The serial plus every checksum character but the last is weighted and summed, and the sum
     * modulo 53 selects the character the checksum must end with. Any input that breaks a rule
     * returns false. Example: a 16-character checksum yields 10 + 15 = 25 summed characters, and
     * the 16th character is the one compared.
     */
    public final boolean validateCheckSum(ArrayList<String> tokenData) {
        boolean isCheckSumValid = false;
        // Requires exactly two non-null entries: index 0 is the serial and index 1 is the checksum
        // string.
        if (tokenData == null || tokenData.isEmpty() || tokenData.size() != 2 || tokenData.get(0) == null || tokenData.get(1) == null) {
            isCheckSumValid = false;
        } else {
            String deviceSerial = tokenData.get(0).trim();
            String checkSum = tokenData.get(1).trim();

            // Lengths are measured after trimming, so surrounding whitespace is ignored.
            if (deviceSerial.isEmpty() || deviceSerial.length() != 10 || checkSum.isEmpty() || (checkSum.length() != 16 && checkSum.length() != 46 && checkSum.length() != 128 && checkSum.length() != 160)) {
                isCheckSumValid = false;
            } else {

                // the checked text is the serial plus the checksum string without its last character
                switch (checkSum.length()) {
                    case 16:
                        deviceSerial = deviceSerial + checkSum.substring(0, 15);
                        break;
                    case 46:
                        deviceSerial = deviceSerial + checkSum.substring(0, 45);
                        break;
                    case 128:
                        deviceSerial = deviceSerial + checkSum.substring(0, 127);
                        break;
                    case 160:
                        deviceSerial = deviceSerial + checkSum.substring(0, 159);
                        break;
                    default:
                        break;
                }
                char[] deviceSerialChars = deviceSerial.toCharArray();
                int sum = 0;
                for (char c : deviceSerialChars) {
                    // Any of these characters in the serial or checksum body rejects the input
                    // immediately, without logging.
                    if ("lBIOS1580".indexOf(c) >= 0) {
                        return false;
                    }
                    // The weight is looked up by the raw character code, so each character class
                    // needs an entry in the weights table.
                    sum += checksumWeights[c];
                }
                // A non-negative sum gives an index from 0 to 52; the bounds check below also
                // covers a negative sum and an alphabet shorter than 53 entries.
                int checksumIndex = sum % 53;
                if (checksumIndex < 0 || checksumIndex >= checksumAlphabet.length) {
                    isCheckSumValid = false;
                } else {
                    char expectedChecksum = checksumAlphabet[checksumIndex];
                    // The last checksum character is the only one compared; it is excluded from
                    // the sum above.
                    char actualChecksum = checkSum.charAt(checkSum.length() - 1);
                    isCheckSumValid = expectedChecksum == actualChecksum;
                }
            }
        }
        Logger.info("ProvisioningManager     ", "Provision", "validateCheckSum: " + isCheckSumValid, true);
        return isCheckSumValid;
    }


    /**
     * Returns the stored comma-separated serials as an array, or null when no list is stored.
     * Example: "AB12,CD34" yields ["AB12", "CD34"].
     */
    public final String[] getProvisionedTokens() {
        AdditionalDataEncryptor encryptor = new AdditionalDataEncryptor(context);

        String existingTokenListStr = encryptor.get("tokens");
        String[] tokenList = null;
        if (existingTokenListStr != null) {
            tokenList = existingTokenListStr.split(",");
        }
        FileLogger.getInstance(context).log("getAllProvisionedTokens : tokenList:" + Arrays.toString(tokenList),
                true);
        Logger.info("ProvisioningManager     ", "Provision","getAllProvisionedTokens : tokenList:" + Arrays.toString(tokenList),
                true);
        return tokenList;
    }


}
