/*
 * Gson-mapped reply to a document image upload: an integer result code plus the per-page results,
 * each a DotDocumentPage carrying recognised text, image fields and a prediction.
 */
package com.caldefen.biometric.ekyc.http.dto;

import com.google.gson.annotations.SerializedName;
import com.caldefen.biometric.ekyc.http.dto.v3.DotDocumentPage;

import java.io.Serializable;
import java.util.List;

public class DotOnboardingUploadDocumentImagesResponse implements Serializable {



    public static final long serialVersionUID = 1L;
    @SerializedName("code")
    public int code;
    @SerializedName("pages")
    public List<DotDocumentPage> pages;

    /**
     * Reads the "code" key; the int stays 0 when the JSON omits it, so 0 can't be told apart from
     * a missing code.
     */
    public int getResultCode() {
        return code;
    }

    public List<DotDocumentPage> getpages() {
        return pages;
    }

    public void setResultCode(int code) {
        this.code = code;
    }

    public void setpages(List<DotDocumentPage> pages) {
        this.pages = pages;
    }

    /**
     * Prints only the page list, labelled documentPageList, through each DotDocumentPage.toString;
     * code is left out.
     */
    @Override
    public String toString() {
        return "OnboardingUploadDocumentImagesResponse{" +
                "documentPageList=" + pages +
                '}';
    }

}
