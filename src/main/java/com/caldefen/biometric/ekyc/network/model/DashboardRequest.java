/*
 * eKYC request whose setRequestData stores the JSON string in the dashboardModel field, which
 * serializes under the key documentData rather than dashboardModel.
 */
package com.caldefen.biometric.ekyc.network.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class DashboardRequest extends BaseEkycRequest {

    @SerializedName("documentData")
    @Expose
    public String dashboardModel;

    @Override
    public void setRequestData(String json) {
        setDashboardModel(json);
    }

    public void setDashboardModel(String dashboardModel) {
        this.dashboardModel = dashboardModel;
    }
}
