package com.galrilio.internal.libraries;

import android.content.Context;

import com.galrilio.ConfigType;
import com.galrilio.internal.RotatedRGBImage;
import com.galrilio.internal.data.model.LogData;
import com.galrilio.internal.data.model.zfinternalconfig.ZFInternalConfig;

/** The face core as the SDK calls it; ZeroCoreImpl implements it over the native module. */
public interface ZeroCore {
    byte[] ecc_sign(byte[] data, byte[] key, int keySize, String curveName);
    int ecc_verify(String curveName, byte[] data, int dataLen, byte[] sign, int signLen);
    LogData extractImageInformation(RotatedRGBImage image, int imgHeight, int imgWidth);
    String generate_csr(String commonName, String organizationUnitName, String organizationName, String localityName,
                        String stateOrProvinceName, String countryName, String emailAddress, byte[] privateKey, String curveName);
    byte[] getComposite();
    byte[] getHash();
    float[] getProjectionData(byte[] rgb, int imgHeight, int imgWidth);
    byte[] getPublicCodemap();
    String getPublicKey();
    byte[] getQueryMap();
    byte[] getSignature();
    String getZeroSearchClientId();
    byte[] getZeroSearchPrivKey();
    byte[] get_active_registration_bit(byte[] metadata);
    byte[] get_customer_data(byte[] metadata);
    long get_expiration_date(byte[] metadata, int metadataLen, boolean encoded);
    String get_organization_uuid(byte[] metadata);
    double[] talririaLiveness(byte[] data, int width, int height);
    void image_proc_init();
    byte[] image_proc_rgba_to_rgb(byte[] data, int width, int height, byte[] out);
    void init_talriria(Context context);
    byte[] io_generate_raw_public_key(byte[] faceHash, int keySize, String curveName);
    int ios_qc_deinit();
    int ios_qc_id_card_verify(byte[] map, String cardProjection, String faceProjection);
    int ios_qc_init(String hardwareId, String customerId, String customerKey);
    int ios_qc_register(byte[] image, int imageHeight, int imageWidth, int rank, int stableBit, String scope, boolean embedded,
                        byte[] oldCode, int oldCodeLen, boolean isLast, boolean mix, int regMode);
    byte[] ios_qc_sym_decrypt_256(byte[] input, byte[] key, int dataLength);
    byte[] ios_qc_sym_encrypt_256(byte[] input, byte[] key, int dataLength);
    int ios_qc_verify(byte[] code, byte[] image, int imageHeight, int imageWidth, int codeLen, byte[] impv, byte[] queryMap,
                      int revoke, boolean embedded, String customerUUID);
    byte[] ios_qc_zero_map_compensation(byte[] map, int mapLength, int dataLen, byte[] data, int userIdLen, byte[] userId,
                                        String padding, boolean embedded);
    void pre_init(Context context);
    String public_key_pem(byte[] data, int dataLen, String curveName);
    String qualityCheck(RotatedRGBImage image);
    int resetprogress(String license);
    float[] rocLivenessCheck(byte[] rgb, int imgHeight, int imgWidth);
    void setAttestationData(int chipId, byte[] keyScope, byte[] data);
    byte[] set_customer_data(byte[] customerData, byte[] metadata);
    byte[] set_expiration_date(byte[] metadata, long expiration, boolean encoded);
    byte[] share_secret_key_generate(byte[] privateKey, String userPublicKey, String curveName);
    int update_config(ZFInternalConfig config, ConfigType type);
    int validate_licence(String licenceKey, String packageName, String packageId);
    boolean verify_recoverymap(byte[] recoveryMap, byte[] composite);
}
