// Stand-in for the phone's NFC controller talking ISO-DEP under Robolectric: an IsoDep made from a tag that a
// PassportChip stand-in presented sends its APDUs to that chip; the rest stays Robolectric's ShadowIsoDep.
package shadows.nfc;

import android.nfc.Tag;
import android.nfc.tech.IsoDep;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowIsoDep;

import java.io.IOException;

@Implements(IsoDep.class)
public class ShadowPassportIsoDep extends ShadowIsoDep {
    private PassportChip chip;

    @Implementation
    @Override
    protected void __constructor__(Tag tag) {
        chip = PassportChip.inField(tag);
    }

    @Implementation
    @Override
    protected byte[] transceive(byte[] command) throws IOException {
        return chip != null ? chip.answer(command) : super.transceive(command);
    }

    @Implementation
    @Override
    protected int getMaxTransceiveLength() {
        return 261;
    }
}
