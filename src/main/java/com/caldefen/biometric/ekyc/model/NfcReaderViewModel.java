/*
 * Reads a passport chip over NFC on a background thread and publishes the result to the UI through
 * a one-shot LiveData event. readAsync queues a read on a single-thread executor. readDocument
 * loads authority certificates, keeps only the X.509 ones, and builds the reader configuration
 * from them. It then reads the tag using a key made from the passport number, birth date and
 * expiry date. Observers get the TravelDocument on success or null on any failure, and the
 * executor is shut down when the ViewModel is cleared.
 */
package com.caldefen.biometric.ekyc.model;

import android.app.Application;
import android.nfc.Tag;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;

import com.bribetra.dot.nfc.NfcKey;
import com.bribetra.dot.nfc.NfcTravelDocumentReaderConfiguration;
import com.bribetra.dot.nfc.NfcTravelDocumentReaderFactory;
import com.bribetra.dot.nfc.TravelDocument;
import com.caldefen.biometric.ekyc.general.utils.CertificateLoader;
import com.caldefen.biometric.ekyc.troubleshoot.TroubleshootLogger;
import com.caldefen.biometric.ekyc.troubleshoot.TroubleshootTrace;
import com.caldefen.biometric.ekyc.utils.SingleLiveEvent;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.Collection;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class NfcReaderViewModel extends AndroidViewModel {
    public static final String TAG = "NfcReaderViewModel";
    public final ExecutorService executorService;
    public final SingleLiveEvent<TravelDocument> readDoneEvent;

    public NfcReaderViewModel(Application application) {
        super(application);
        // A single thread runs queued reads one at a time, so two taps never read the chip at
        // once.
        executorService = Executors.newSingleThreadExecutor();
        readDoneEvent = new SingleLiveEvent<>();
    }

    /**
     * Runs on the executor thread and blocks until the chip read ends, and every exception ends in
     * a posted null rather than propagating.
     */
    private void readDocument(String passportNumber, String birthDate, String expiryDate, Tag tag) {
        try {
            byte[] bytes = CertificateLoader.loadCertificates(getApplication());
            InputStream stream = new ByteArrayInputStream(bytes);

            // Generate X.509 certificates from the input stream
            CertificateFactory certificateFactory = CertificateFactory.getInstance("X.509");
            Collection<? extends Certificate> certificates = certificateFactory.generateCertificates(stream);

            // Initialize the set to hold the X509Certificates
            Set<X509Certificate> x509Certificates = new HashSet<>();

            // Class cast each Certificate to an X509Certificate and add it to the set
            for (Certificate cert : certificates) {
                // Certificates of any other type are dropped, so the reader only gets the X.509
                // entries from the loaded bytes.
                if (cert instanceof X509Certificate) {
                    x509Certificates.add((X509Certificate) cert);
                }
            }

            NfcTravelDocumentReaderConfiguration configuration = new NfcTravelDocumentReaderConfiguration.Builder()
                    .authorityCertificates(x509Certificates)
                    .build();

            TravelDocument travelDocument = NfcTravelDocumentReaderFactory.create(configuration)
                    .read(tag, NfcKey.of(passportNumber, birthDate, expiryDate));
            // postValue is needed because this runs off the main thread, whereas setValue would
            // throw here.
            readDoneEvent.postValue(travelDocument);
        } catch (Exception e){
            TroubleshootTrace.getInstance(getApplication()).log(TAG + "*** Exception: :" + e.getMessage(), true);
            TroubleshootLogger.getInstance(getApplication()).log(TAG, "Misc     ", "*** Exception: :" + e.getMessage(), true);
            // Null is the only failure signal that observers receive, and the exception message
            // goes only to the two troubleshooting logs.
            readDoneEvent.postValue(null);
        }
    }

    public LiveData<TravelDocument> getReadDoneEvent() {
        return readDoneEvent;
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        // shutdown stops new reads from being accepted but lets a read already in progress finish.
        executorService.shutdown();
    }

    /**
     * The argument order differs from readDocument, with the tag first here, so check call sites
     * when changing either method.
     */
    public void readAsync(Tag tag, String passportNumber, String birthDate, String expiryDate, InputStream cert) {
        executorService.execute(() -> readDocument(passportNumber, birthDate, expiryDate, tag));
    }
}
