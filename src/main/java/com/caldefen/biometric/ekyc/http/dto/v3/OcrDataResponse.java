package com.caldefen.biometric.ekyc.http.dto.v3;

import com.caldefen.biometric.ekyc.network.model.BaseEkycResponse;

/** The eKYC server's answer to an OCR request; detail holds the document's pages as JSON. */
public class OcrDataResponse extends BaseEkycResponse {
}
