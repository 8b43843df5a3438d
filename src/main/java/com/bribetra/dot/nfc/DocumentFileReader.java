package com.bribetra.dot.nfc;

import com.bribetra.android.commons.io.StreamReader;
import com.bribetra.dot.nfc.jmrtd.JmrtdFileReader;
import com.bribetra.dot.nfc.jmrtd.JmrtdSession;

import net.sf.scuba.smartcards.CardServiceException;

import org.jmrtd.PassportService;
import org.jmrtd.lds.LDSFileUtil;
import org.jmrtd.lds.icao.COMFile;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Reads the chip's files: EF.COM, the data groups it lists that the reader uses (DG1 MRZ, DG2 face, DG15 active
 * authentication key; others, such as the EAC-protected fingerprints, are left alone) and EF.SOD, keyed by data group
 * number (SOD = 0).
 */
final class DocumentFileReader {
    static final int SOD = 0;
    private static final List<Integer> USED = Arrays.asList(1, 2, 15);

    private final JmrtdSession session;
    private final JmrtdFileReader fileReader;
    private final StreamReader streamReader;

    DocumentFileReader(JmrtdSession session, JmrtdFileReader fileReader, StreamReader streamReader) {
        this.session = session;
        this.fileReader = fileReader;
        this.streamReader = streamReader;
    }

    COMFile readCom() throws CardServiceException, IOException {
        return new COMFile(new ByteArrayInputStream(read(PassportService.EF_COM)));
    }

    Map<Integer, byte[]> readFiles(COMFile com) throws CardServiceException, IOException {
        Map<Integer, byte[]> files = new LinkedHashMap<>();
        for (int tag : com.getTagList()) {
            int number = LDSFileUtil.lookupDataGroupNumberByTag(tag);
            if (USED.contains(number)) {
                files.put(number, read(LDSFileUtil.lookupFIDByTag(tag)));
            }
        }
        files.put(SOD, read(PassportService.EF_SOD));
        return files;
    }

    private byte[] read(short fileId) throws CardServiceException, IOException {
        return streamReader.read(fileReader.open(session.getService(), fileId));
    }
}
