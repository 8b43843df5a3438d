/*
 * Exposes the biometric and crypto core behind the ZeroCore interface, mostly by forwarding each
 * call to a native module obtained from ZeroCoreModule, plus two template objects used for
 * liveness and pre-initialisation. Thresholds and registration settings are read at call time from
 * the DataManager singleton's internal settings, with hard-coded fallbacks whenever a
 * configuration block is null. Register, verify, ID-card verify and map compensation first call
 * validate, which throws unless DataManager reports a successful init. Getters hand back values
 * stored on DataManager. extractImageInformation and qualityCheck run liveness through
 * Utils.processLivenessNew, passing this instance back so the utility can call into it.
 */
package com.galrilio.internal.libraries

import android.content.Context

import com.galrilio.ConfigType
import com.galrilio.configurations.ResultCode
import com.galrilio.configurations.ZBException
import com.galrilio.internal.RotatedRGBImage
import com.galrilio.internal.data.model.AuthenFaceCapture
import com.galrilio.internal.data.model.LogCase
import com.galrilio.internal.data.model.LogData
import com.galrilio.internal.data.model.zfinternalconfig.DefaultConfigurations
import com.galrilio.internal.data.model.zfinternalconfig.ZFInternalConfig
import com.galrilio.internal.id_rnd_template
import com.galrilio.internal.roc_get_template
import com.galrilio.internal.utility.Utils
import com.galrilio.internal.utility.manager.DLog
import com.galrilio.internal.utility.manager.DataManager


import java.util.ArrayList

/**
 * Holds no state of its own beyond the three collaborators, so every result depends on the native
 * module, the templates and whatever DataManager holds at the time of the call.
 */
class ZeroCoreImpl : ZeroCore {

    /**
     * Backs nearly every override; assigned from ZeroCoreModule.quantumCrypt.
     */
    private val zFCoreNativeModule: ZFCoreNativeModule
    /**
     * Used only by pre_init.
     */
    private val roc_template: roc_get_template
    /**
     * Used only by init_talriria and talririaLiveness.
     */
    private val id_rnd_template: id_rnd_template

    /**
     * The collaborators are captured once at construction, so anything ZeroCoreModule exposes
     * later is not seen by an existing instance.
     */
    init {
        zFCoreNativeModule = ZeroCoreModule.quantumCrypt
        roc_template = ZeroCoreModule.roc_template
        id_rnd_template = ZeroCoreModule.id_rnd_template
    }

    /**
     * Arguments reach native code unchanged, nulls included; this layer does no checking.
     */
    override fun ecc_sign(
        data: ByteArray?,
        key: ByteArray?,
        keySize: Int,
        curve_name: String
    ): ByteArray {
        return zFCoreNativeModule.ecc_sign(data, key, keySize, curve_name)
    }

    /**
     * The returned int comes straight from native code and is not interpreted here.
     */
    override fun ecc_verify(
        curve_name: String?,
        data: ByteArray?,
        datalen: Int,
        sign: ByteArray?,
        signLen: Int
    ): Int {
        return zFCoreNativeModule.ecc_verify(curve_name, data, datalen, sign, signLen)
    }

    /**
     * Builds a fresh log record in DataManager, fills in the ROC analysis error, the liveness
     * threshold and the liveness outcome, then returns that record.
     */
    override fun extractImageInformation(
        newRgbImage: RotatedRGBImage,
        imgHeight: Int,
        imgWidth: Int
    ): LogData {
        // Installing a new LogData with code -1 first makes the field writes below land on this
        // run's record instead of an earlier one.
        DataManager.getInstance()
            .setCurrentLogs(
                LogData(
                    -1,
                    LogCase.EXTRACT_INFORMATION
                ), LogCase.EXTRACT_INFORMATION
            )
        // Landmarks start empty for each extraction.
        DataManager.getInstance().currentLogs.landMark = ArrayList()
        // The score threshold comes from the verification settings, falling back to 0.6 when
        // verificationConfigurations is null; width is passed before height.
        val test: String = zFCoreNativeModule.ios_qc_analyze_projection_data(
            newRgbImage.data,
            imgWidth,
            imgHeight,
            DataManager.getInstance()
                .zfConfigInternalSetting.verificationConfigurations?.scoreThreshold
                ?: 0.6
        )

        // Only the first element of the parsed result is kept, stored as rankOneError; "unknown"
        // is handed to the parser as its default.
        val getCodeNormalizeData: Array<String> =
            Utils.getRocErroMessage(test, "unknown")

        val rocError: String = getCodeNormalizeData[0]
        DataManager.getInstance().currentLogs.rankOneError = rocError
        // The ROC liveness threshold is read from the default configuration block and also copied
        // into the log, so the log records the threshold actually used.
        val livenessPercentageThreshold: Double = DataManager.getInstance()
            .zfConfigInternalSetting.defaultConfigurations.rocLivenessThreshold
        DataManager.getInstance().currentLogs.livenessScoreThreshold =
            livenessPercentageThreshold
        // Passing this lets the utility call back into the same core instance for the liveness
        // work.
        val response = Utils.processLivenessNew(
            newRgbImage,
            livenessPercentageThreshold,
            this@ZeroCoreImpl
        )
        val mResultCode = response.livenesstateCode
        val mScore = response.livenessScore
        val message = response.livenessError
        // Only codes 7011 and 7013 copy the liveness message into the log; any other code,
        // whatever its value, records "passed". For example, code 7011 stores the message, while
        // code 0 stores "passed".
        if (mResultCode == 7011 || mResultCode == 7013) {
            val mCurrentResponse = AuthenFaceCapture()
            mCurrentResponse.resultCode = -1007


            DataManager.getInstance().currentLogs.livenessError = message
              } else {

            DataManager.getInstance().currentLogs.livenessError = "passed"
        }
        // The caller gets whatever DataManager currently holds as its log record after the writes
        // above.
        return DataManager.getInstance().currentLogs
    }

    /**
     * All subject fields and the private key go to native code unchanged.
     */
    override fun generate_csr(
        commonName: String?,
        organizationUnitName: String?,
        organizationName: String?,
        localityName: String?,
        stateOrProvinceName: String?,
        countryName: String?,
        emailAddress: String?,
        p_private_key: ByteArray?,
        curve_name: String
    ): String {
        return zFCoreNativeModule.generate_csr(
            commonName,
            organizationUnitName,
            organizationName,
            localityName,
            stateOrProvinceName,
            countryName,
            emailAddress,
            p_private_key,
            curve_name
        )
    }

    /**
     * Returns whatever composite DataManager last stored, which may be null.
     */
    override fun getComposite(): ByteArray?{
        return DataManager.getInstance().compositeMap
    }

    override fun getHash(): ByteArray {
        return DataManager.getInstance().finalHash
    }

    /**
     * Uses the same threshold and 0.6 fallback as extractImageInformation, but takes raw bytes and
     * skips the liveness and logging steps.
     */
    override fun getProjectionData(
        newRgbImage: ByteArray,
        imgHeight: Int,
        imgWidth: Int
    ): FloatArray? {
        return zFCoreNativeModule.ios_qc_get_projection_data(
            newRgbImage,
            imgWidth,
            imgHeight,
            DataManager.getInstance()
                .zfConfigInternalSetting.verificationConfigurations?.scoreThreshold
                ?: 0.6
        )
    }

    /**
     * The getters from here on read DataManager state rather than computing anything.
     */
    override fun getPublicCodemap(): ByteArray? {
        return DataManager.getInstance().internalMap
    }

    override fun getPublicKey(): String? {
        return DataManager.getInstance().publicKey
    }

    override fun getQueryMap(): ByteArray?{
        return DataManager.getInstance().queryMap
    }

    override fun getSignature(): ByteArray? {
        return DataManager.getInstance().signature
    }

    /**
     * The client ID and private key come from native code, not from DataManager.
     */
    override fun getZeroSearchClientId(): String {
        return zFCoreNativeModule.get_zerosearch_clientId()
    }

    override fun getZeroSearchPrivKey(): ByteArray {
        return zFCoreNativeModule.get_zerosearch_privatekey()
    }

    override fun get_active_registration_bit(organizationMetadata: ByteArray?): ByteArray? {
        return zFCoreNativeModule.get_active_registration_bit(organizationMetadata)
    }

    override fun get_customer_data(organizationMetadata: ByteArray?): ByteArray? {
        return zFCoreNativeModule.get_customer_data(organizationMetadata)
    }

    /**
     * The expiration comes back from native code as a Long.
     */
    override fun get_expiration_date(
        organizationMetadata: ByteArray?,
        organizationMetadataLen: Int,
        encoded: Boolean
    ): Long {
        return zFCoreNativeModule.get_expiration_date(
            organizationMetadata,
            organizationMetadataLen,
            encoded
        )
    }

    override fun get_organization_uuid(metadata: ByteArray?): String? {
        return zFCoreNativeModule.get_organization_uuid(metadata)
    }

    /**
     * Returns the template's liveness scores as a DoubleArray.
     */
    override fun talririaLiveness(
        ioBufferData: ByteArray,
        width: Int,
        height: Int
    ): DoubleArray {
        return id_rnd_template.talririaLivenes(ioBufferData, height, width)
    }

    override fun image_proc_init() {
    }

    /**
     * The caller-supplied emptyByte buffer is handed to native code along with the image.
     */
    override fun image_proc_rgba_to_rgb(
        data: ByteArray,
        width: Int,
        height: Int,
        emptyByte: ByteArray
    ): ByteArray {
        return zFCoreNativeModule.rgba_to_rgb(data, width, height, emptyByte)
    }

    override fun init_talriria(context: Context) {
        // Must run before talririaLiveness, which uses the same id_rnd_template.
        id_rnd_template.init_template(context)
    }

    /**
     * Derives a raw public key from the face hash in native code.
     */
    override fun io_generate_raw_public_key(
        faceHash: ByteArray,
        keySize: Int,
        curve_name: String
    ): ByteArray {
        return zFCoreNativeModule.gen_raw_publickey(faceHash, keySize, curve_name)
    }

    override fun ios_qc_deinit(): Int {
        return zFCoreNativeModule.ios_qc_deinit()
    }

    /**
     * validate runs first, so an uninitialised SDK raises ZBException before native code is
     * reached.
     */
    override fun ios_qc_id_card_verify(
        zeroBiomatricData: ByteArray?,
        licenceKey: String?,
        packageName: String?
    ): Int {
        validate()
        return zFCoreNativeModule.ios_qc_id_card_verify(
            zeroBiomatricData,
            licenceKey,
            packageName
        )
    }

    /**
     * This call is not guarded by validate, and it does not change initSuccess itself.
     */
    override fun ios_qc_init(
        license: String,
        customerId: String,
        customerKey: String
    ): Int {
        return zFCoreNativeModule.ios_qc_init(license, customerId, customerKey)
    }

    /**
     * Besides the caller's arguments, native code receives stored settings with fallbacks: score
     * threshold 0.6, progress threshold 0.52f, motion sensitivity 0.5f and dynamic registration
     * false when the blocks are null. enableZeroSearch and customerUUID are passed as stored, with
     * no fallback.
     */
    override fun ios_qc_register(
        captureDL: ByteArray?,
        captureDl_len: Int,
        numImages: Int,
        imageHeight: Int,
        imageWidth: Int,
        scopeName: String?,
        drick: Boolean,
        user_id: ByteArray?,
        user_id_len: Int,
        get_info: Boolean,
        runDeDuplication: Boolean,
        retries: Int
    ): Int {
        validate()
        return zFCoreNativeModule.ios_qc_register(
            captureDL,
            captureDl_len,
            numImages,
            DataManager.getInstance()
                .zfConfigInternalSetting.verificationConfigurations?.scoreThreshold
                ?: 0.6,
            imageHeight,
            imageWidth,
            scopeName,
            drick,
            user_id,
            user_id_len,
            get_info,
            runDeDuplication,
            DataManager.getInstance()
                .zfConfigInternalSetting.registrationConfigurations?.progressScoreThreshold?.toFloat()
                ?: 0.52f,
            DataManager.getInstance()
                .zfConfigInternalSetting.registrationConfigurations?.dynamicRegistration?.motionSensitbility?.toFloat()
                ?: 0.5f,
            DataManager.getInstance()
                .zfConfigInternalSetting.enableZeroSearch,
            DataManager.getInstance()
                .zfConfigInternalSetting.registrationConfigurations?.dynamicRegistration?.enable
                ?: false,
            DataManager.getInstance()
                .zfConfigInternalSetting.customerUUID,
            retries
        )
    }

    override fun ios_qc_sym_decrypt_256(
        input: ByteArray?,
        key: ByteArray?,
        dataLength: Int
    ): ByteArray {
        return zFCoreNativeModule.ios_qc_sym_decrypt_256(input, key, dataLength)
    }

    override fun ios_qc_sym_encrypt_256(
        input: ByteArray?,
        key: ByteArray?,
        dataLength: Int
    ): ByteArray {
        return zFCoreNativeModule.ios_qc_sym_encrypt_256(input, key, dataLength)
    }

    /**
     * The stored score threshold, falling back to 0.6, is inserted after scopeDataLen, and a fixed
     * false is passed as the last native argument. customerUUID comes from the caller, unlike
     * ios_qc_register, which reads it from DataManager.
     */
    override fun ios_qc_verify(
        biometricData: ByteArray?,
        recoveryMap: ByteArray?,
        recoveryMapLen: Int,
        scopeDataLen: Int,
        imageWidth: Int,
        datahash: ByteArray?,
        query_map: ByteArray?,
        info_idx: Int,
        eci: Boolean,
        customerUUID: String
    ): Int {
        validate()
        return zFCoreNativeModule.ios_qc_verify(
            biometricData,
            recoveryMap,
            recoveryMapLen,
            scopeDataLen,
            DataManager.getInstance()
                .zfConfigInternalSetting.verificationConfigurations?.scoreThreshold
                ?: 0.6,
            imageWidth,
            datahash,
            query_map,
            info_idx,
            eci,
            customerUUID,
            false
        )
    }

    /**
     * The score threshold is inserted between rank_one_data_len and rank_one_data; all other
     * arguments are forwarded in order.
     */
    override fun ios_qc_zero_map_compensation(
        zeroBiomatricData: ByteArray?,
        map_length: Int,
        rank_one_data_len: Int,
        rank_one_data: ByteArray?,
        user_id_len: Int,
        user_id: ByteArray?,
        paddingString: String?,
        embedded: Boolean
    ): ByteArray {
        validate()
        return zFCoreNativeModule.ios_qc_zero_map_compensation(
            zeroBiomatricData, map_length, rank_one_data_len,
            DataManager.getInstance()
                .zfConfigInternalSetting.verificationConfigurations?.scoreThreshold
                ?: 0.6,
            rank_one_data, user_id_len, user_id, paddingString, embedded
        );
    }

    /**
     * Delegates to the ROC template instead of the native module.
     */
    override fun pre_init(context: Context) {
        roc_template.pre_init(context)
    }

    override fun public_key_pem(
        biomatricData: ByteArray?,
        biomatricDataLen: Int,
        curve_name: String
    ): String {
        return zFCoreNativeModule.public_key_pem(biomatricData, biomatricDataLen, curve_name)
    }

    /**
     * Runs the same liveness step as extractImageInformation but leaves the logs untouched and
     * returns only the liveness error string.
     */
    override fun qualityCheck(newRgbImage: RotatedRGBImage): String {
        val livenessPercentageThreshold: Double = DataManager.getInstance()
            .zfConfigInternalSetting.defaultConfigurations.rocLivenessThreshold
        val response = Utils.processLivenessNew(
            newRgbImage,
            livenessPercentageThreshold,
            this@ZeroCoreImpl
        )

        return response.livenessError
    }

    /**
     * Clears DataManager's face-tracking state (rotation flag, pitch, yaw and small ovals) before
     * the native reset, so the next capture does not inherit angles from the previous one.
     */
    override fun resetprogress(license: String): Int {
        DataManager.getInstance().isFaceIsNotRotated = false
        DataManager.getInstance().pitch = 0f
        DataManager.getInstance().setSmalOvals(emptyList())
        DataManager.getInstance().yaw = 0f
        return zFCoreNativeModule.resetprogress(license)
    }

    /**
     * The score threshold falls back to 0.6, and a fixed 1 is passed as the last native argument.
     */
    override fun rocLivenessCheck(
        newRgbImage: ByteArray,
        imgHeight: Int,
        imgWidth: Int
    ): FloatArray?{
        return zFCoreNativeModule.roc_liveness_check(
            newRgbImage,
            imgWidth,
            imgHeight,
            DataManager.getInstance()
                .zfConfigInternalSetting.verificationConfigurations?.scoreThreshold
                ?: 0.6,
            1
        )
    }

    /**
     * The length argument is taken from dataToBeSignData.size; a 32-byte array, for example,
     * passes 32.
     */
    override fun setAttestationData(chip_id: Int, keyScope: ByteArray, dataToBeSignData: ByteArray) {
        return zFCoreNativeModule.set_attestation_data(chip_id, keyScope, dataToBeSignData, dataToBeSignData.size)
    }


    override fun set_customer_data(
        customer_data: ByteArray?,
        organizationMetadata: ByteArray?
    ): ByteArray? {
        return zFCoreNativeModule.set_customer_data(
            customer_data,
            organizationMetadata
        )
    }

    override fun set_expiration_date(
        organizationMetadata: ByteArray?,
        expirationTimestamp: Long,
        encoded: Boolean
    ): ByteArray? {
        return zFCoreNativeModule.set_expiration_date(
            organizationMetadata,
            expirationTimestamp,
            encoded
        )
    }

    /**
     * Forwards the private key and the peer's public key to native code.
     */
    override fun share_secret_key_generate(
        private_key: ByteArray?,
        user_public_key: String?,
        curve_name: String
    ): ByteArray {
        return zFCoreNativeModule.share_secret_key_generate(private_key, user_public_key, curve_name)
    }

    /**
     * Pushes one of four threshold sets to native code according to configType; the
     * zfInternalConfig parameter is never read.
     */
    override fun update_config(
        zfInternalConfig: ZFInternalConfig,
        configType: ConfigType
    ): Int {
        // Thresholds are taken from the stored internal settings, not from the passed config
        val entry: DefaultConfigurations =
            DataManager.getInstance().zfConfigInternalSetting.defaultConfigurations
        // Each stage block falls back to the default block when null. For example, with
        // registrationConfigurations null, REGISTER pushes the default thresholds.
        val preregisterEntry: DefaultConfigurations =
            DataManager.getInstance().zfConfigInternalSetting.preregistrationConfigurations ?: entry
        val registrationEntry: DefaultConfigurations =
            DataManager.getInstance().zfConfigInternalSetting.registrationConfigurations ?: entry
        val verificationEntry: DefaultConfigurations =
            DataManager.getInstance().zfConfigInternalSetting.verificationConfigurations ?: entry
        return try {
            when (configType) {
                // INIT always uses the default block.
                ConfigType.INIT -> {
                    zFCoreNativeModule.update_threshold_config(
                        entry.brightnessThreshold,
                        entry.noiseThreshold,
                        entry.rollThreshold,
                        entry.faceAngleThreshold,
                        entry.faceTooCloseThreshold,
                        entry.faceTooFarThreshold,
                        entry.distanceFromEdgeThreshold,
                        entry.faceConstrastThreshold,
                        entry.fogLevelThreshold,
                        entry.shadingThreshold,
                        entry.backBrightLigthing,
                        entry.faceMaskThreshold
                    )
                }

                // The stage's own values are used for every threshold except faceMaskThreshold,
                // which every branch takes from the default block.
                ConfigType.PRE_REGISTER -> {
                    zFCoreNativeModule.update_threshold_config(
                        preregisterEntry.brightnessThreshold,
                        preregisterEntry.noiseThreshold,
                        preregisterEntry.rollThreshold,
                        preregisterEntry.faceAngleThreshold,
                        preregisterEntry.faceTooCloseThreshold,
                        preregisterEntry.faceTooFarThreshold,
                        preregisterEntry.distanceFromEdgeThreshold,
                        preregisterEntry.faceConstrastThreshold,
                        preregisterEntry.fogLevelThreshold,
                        preregisterEntry.shadingThreshold,
                        preregisterEntry.backBrightLigthing,
                        entry.faceMaskThreshold
                    )
                }

                ConfigType.REGISTER -> {
                    zFCoreNativeModule.update_threshold_config(
                        registrationEntry.brightnessThreshold,
                        registrationEntry.noiseThreshold,
                        registrationEntry.rollThreshold,
                        registrationEntry.faceAngleThreshold,
                        registrationEntry.faceTooCloseThreshold,
                        registrationEntry.faceTooFarThreshold,
                        registrationEntry.distanceFromEdgeThreshold,
                        registrationEntry.faceConstrastThreshold,
                        registrationEntry.fogLevelThreshold,
                        registrationEntry.shadingThreshold,
                        registrationEntry.backBrightLigthing,
                        entry.faceMaskThreshold
                    )
                }

                ConfigType.VERIFICATION -> {
                    zFCoreNativeModule.update_threshold_config(
                        verificationEntry.brightnessThreshold,
                        verificationEntry.noiseThreshold,
                        verificationEntry.rollThreshold,
                        verificationEntry.faceAngleThreshold,
                        verificationEntry.faceTooCloseThreshold,
                        verificationEntry.faceTooFarThreshold,
                        verificationEntry.distanceFromEdgeThreshold,
                        verificationEntry.faceConstrastThreshold,
                        verificationEntry.fogLevelThreshold,
                        verificationEntry.shadingThreshold,
                        verificationEntry.backBrightLigthing,
                        entry.faceMaskThreshold
                    )
                }

                else -> {}
            }
            // Returns 1 after any branch completes, including other ConfigType values that push
            // nothing.
            1
        } catch (ex: Exception) {
            // Any Exception thrown by the native call is turned into 0.
            0
        } catch (err: UnsatisfiedLinkError) {
            // UnsatisfiedLinkError is an Error, not an Exception, so it needs its own catch; it is
            // raised when a native method cannot be linked.
            0
        }
    }

    /**
     * Logs every call and throws ZBException with ResultCode.ZBSDKNotInit while DataManager's
     * initSuccess is false; it is public, so other callers can use the same guard.
     */
    fun validate() {
        val TAG = "ZeroCoreImpl"
        DLog.d(TAG,"validate called")
        if (!DataManager.getInstance().initSuccess) {
            throw ZBException(
                ResultCode.ZBSDKNotInit.value,
                "Please innit SDK first"
            )
        }
    }

    /**
     * Licence validation is not guarded by validate and returns the native result code unchanged.
     */
    override fun validate_licence(
        licenceKey: String?,
        packageName: String?,
        packageId: String?
    ): Int {
        return zFCoreNativeModule.validate_licence(
            licenceKey,
            packageName,
            packageId
        )
    }

    /**
     * Native code receives composite first and recoveryMap second; only a return of 0 counts as
     * true.
     */
    override fun verify_recoverymap(recoveryMap: ByteArray, composite: ByteArray): Boolean {
        return zFCoreNativeModule.verify_recoverymap(composite, recoveryMap) == 0
    }
}
