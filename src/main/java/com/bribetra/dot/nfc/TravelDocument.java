/*
 * Holds the result of reading a travel document as one immutable value: a version string, the
 * access protocol used, passive and active authentication outcomes, the machine-readable zone data
 * and five further data groups. Callers build it only through the static factory, which rejects
 * null in the first five values and lets the other five stay null. Every field is final and set
 * once in the private constructor, the getters hand back the stored references unchanged, and
 * toString prints each field on its own line.
 */
package com.bribetra.dot.nfc;

import com.bribetra.dot.nfc.access.AccessControlProtocol;
import com.bribetra.dot.nfc.authentication.ActiveAuthenticationStatus;
import com.bribetra.dot.nfc.authentication.PassiveAuthenticationStatus;

/**
 * Final and with a private constructor, so of is the only way to obtain an instance and no
 * subclass can skip its null checks.
 */
public final class TravelDocument {

    private final AccessControlProtocol accessControlProtocolUsed;

    private final ActiveAuthenticationStatus activeAuthenticationStatus;

    /**
     * Optional, like the face, signature, personal-details and optional-details fields: of accepts
     * null for all five, so callers of their getters must handle null.
     */
    private final AdditionalDocumentDetails additionalDocumentDetails;

    private final AdditionalPersonalDetails additionalPersonalDetails;

    private final DisplayedSignatureOrUsualMark displayedSignatureOrUsualMark;

    private final EncodedIdentificationFeaturesFace encodedIdentificationFeaturesFace;

    /**
     * Required, because of rejects null here, but an empty string still passes.
     */
    private final String ldsVersion;

    private final MachineReadableZoneInformation machineReadableZoneInformation;

    private final OptionalDetails optionalDetails;

    private final PassiveAuthenticationStatus passiveAuthenticationStatus;

    /**
     * Assigns the arguments without checking them; the checks live in of, which is the only
     * caller.
     */
    private TravelDocument(String ldsVersion,
                           AccessControlProtocol accessControlProtocolUsed,
                           PassiveAuthenticationStatus passiveAuthenticationStatus,
                           ActiveAuthenticationStatus activeAuthenticationStatus,
                           MachineReadableZoneInformation machineReadableZoneInformation,
                           EncodedIdentificationFeaturesFace encodedIdentificationFeaturesFace,
                           DisplayedSignatureOrUsualMark displayedSignatureOrUsualMark,
                           AdditionalPersonalDetails additionalPersonalDetails,
                           AdditionalDocumentDetails additionalDocumentDetails,
                           OptionalDetails optionalDetails) {
        this.ldsVersion = ldsVersion;
        this.accessControlProtocolUsed = accessControlProtocolUsed;
        this.passiveAuthenticationStatus = passiveAuthenticationStatus;
        this.activeAuthenticationStatus = activeAuthenticationStatus;
        this.machineReadableZoneInformation = machineReadableZoneInformation;
        this.encodedIdentificationFeaturesFace = encodedIdentificationFeaturesFace;
        this.displayedSignatureOrUsualMark = displayedSignatureOrUsualMark;
        this.additionalPersonalDetails = additionalPersonalDetails;
        this.additionalDocumentDetails = additionalDocumentDetails;
        this.optionalDetails = optionalDetails;
    }

    /**
     * Checks the five required arguments in parameter order and throws only for the first null
     * one, so if both ldsVersion and accessControlProtocolUsed are null the message names
     * ldsVersion. The last five arguments are passed through unchecked.
     */
    public static TravelDocument of(String ldsVersion,
                                    AccessControlProtocol accessControlProtocolUsed,
                                    PassiveAuthenticationStatus passiveAuthenticationStatus,
                                    ActiveAuthenticationStatus activeAuthenticationStatus,
                                    MachineReadableZoneInformation machineReadableZoneInformation,
                                    EncodedIdentificationFeaturesFace encodedIdentificationFeaturesFace,
                                    DisplayedSignatureOrUsualMark displayedSignatureOrUsualMark,
                                    AdditionalPersonalDetails additionalPersonalDetails,
                                    AdditionalDocumentDetails additionalDocumentDetails,
                                    OptionalDetails optionalDetails) {
        if (ldsVersion == null) {
            throw new IllegalArgumentException("'ldsVersion' must not be null");
        } else if (accessControlProtocolUsed == null) {
            throw new IllegalArgumentException("'accessControlProtocolUsed' must not be null");
        } else if (passiveAuthenticationStatus == null) {
            throw new IllegalArgumentException("'passiveAuthenticationStatus' must not be null");
        } else if (activeAuthenticationStatus == null) {
            throw new IllegalArgumentException("'activeAuthenticationStatus' must not be null");
        } else if (machineReadableZoneInformation == null) {
            throw new IllegalArgumentException("'machineReadableZoneInformation' must not be null");
        }

        return new TravelDocument(ldsVersion,
                accessControlProtocolUsed,
                passiveAuthenticationStatus,
                activeAuthenticationStatus,
                machineReadableZoneInformation,
                encodedIdentificationFeaturesFace,
                displayedSignatureOrUsualMark,
                additionalPersonalDetails,
                additionalDocumentDetails,
                optionalDetails);
    }

    /**
     * Never null for an instance built by of; the same holds for the getters of the version, both
     * authentication statuses and the zone information.
     */
    public AccessControlProtocol getAccessControlProtocolUsed() {
        return accessControlProtocolUsed;
    }

    public ActiveAuthenticationStatus getActiveAuthenticationStatus() {
        return activeAuthenticationStatus;
    }

    /**
     * May return null, since of does not check this group.
     */
    public AdditionalDocumentDetails getAdditionalDocumentDetails() {
        return additionalDocumentDetails;
    }

    public AdditionalPersonalDetails getAdditionalPersonalDetails() {
        return additionalPersonalDetails;
    }

    public DisplayedSignatureOrUsualMark getDisplayedSignatureOrUsualMark() {
        return displayedSignatureOrUsualMark;
    }

    public EncodedIdentificationFeaturesFace getEncodedIdentificationFeaturesFace() {
        return encodedIdentificationFeaturesFace;
    }

    public String getLdsVersion() {
        return ldsVersion;
    }

    public MachineReadableZoneInformation getMachineReadableZoneInformation() {
        return machineReadableZoneInformation;
    }

    public OptionalDetails getOptionalDetails() {
        return optionalDetails;
    }

    public PassiveAuthenticationStatus getPassiveAuthenticationStatus() {
        return passiveAuthenticationStatus;
    }

    @Override
    public String toString() {
        // String concatenation turns any null optional group into the text null, and nested values
        // print through their own toString. Every entry, including the last, ends with a comma and
        // a newline before the closing brace.
        return "TravelDocument{" +
                "\n" +
                "ldsVersion='" + ldsVersion + '\'' +
                ",\n" +
                "accessControlProtocolUsed=" + accessControlProtocolUsed +
                ",\n" +
                "passiveAuthenticationStatus=" + passiveAuthenticationStatus +
                ",\n" +
                "activeAuthenticationStatus=" + activeAuthenticationStatus +
                ",\n" +
                "machineReadableZoneInformation=" + machineReadableZoneInformation +
                ",\n" +
                "encodedIdentificationFeaturesFace=" + encodedIdentificationFeaturesFace +
                ",\n" +
                "displayedSignatureOrUsualMark=" + displayedSignatureOrUsualMark +
                ",\n" +
                "additionalPersonalDetails=" + additionalPersonalDetails +
                ",\n" +
                "additionalDocumentDetails=" + additionalDocumentDetails +
                ",\n" +
                "optionalDetails=" + optionalDetails +
                ",\n" +
                '}';
    }
}
