package com.bribetra.dot.nfc;

import com.bribetra.android.commons.image.Image;
import com.bribetra.android.commons.io.StreamReader;
import com.bribetra.dot.nfc.access.AccessControlProtocol;
import com.bribetra.dot.nfc.authentication.ActiveAuthenticationStatus;
import com.bribetra.dot.nfc.authentication.PassiveAuthenticationStatus;

import org.jmrtd.lds.icao.DG1File;
import org.jmrtd.lds.icao.DG2File;
import org.jmrtd.lds.icao.MRZInfo;
import org.jmrtd.lds.iso19794.FaceImageInfo;
import org.jmrtd.lds.iso19794.FaceInfo;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.Map;

/** Turns the data groups read from the chip into a TravelDocument (DG1: the MRZ, DG2: the face image). */
final class ReaderHelper {
    TravelDocument toTravelDocument(String ldsVersion, AccessControlProtocol protocol, PassiveAuthenticationStatus passive,
                                    ActiveAuthenticationStatus active, Map<Integer, byte[]> files) throws IOException {
        if (!files.containsKey(1)) {
            throw new IOException("The chip holds no DG1.");
        }
        MRZInfo mrz = new DG1File(new ByteArrayInputStream(files.get(1))).getMRZInfo();
        MachineReadableZoneInformation zone = MachineReadableZoneInformation.of(mrz.getDocumentCode(), mrz.getIssuingState(),
                NameOfHolder.of(mrz.getPrimaryIdentifier(), mrz.getSecondaryIdentifier()), mrz.getNationality(),
                mrz.getDocumentNumber(), mrz.getDateOfBirth(), mrz.getGender().toString(), mrz.getDateOfExpiry(),
                Arrays.asList(mrz.getOptionalData1(), mrz.getOptionalData2()));
        return TravelDocument.of(ldsVersion, protocol, passive, active, zone, face(files.get(2)), null, null, null, null);
    }

    private static EncodedIdentificationFeaturesFace face(byte[] dg2) throws IOException {
        if (dg2 == null) {
            return null;
        }
        for (FaceInfo faceInfo : new DG2File(new ByteArrayInputStream(dg2)).getFaceInfos()) {
            for (FaceImageInfo image : faceInfo.getFaceImageInfos()) {
                return EncodedIdentificationFeaturesFace.of(new Image(image.getMimeType(), new StreamReader().read(image.getImageInputStream())));
            }
        }
        return null;
    }
}
