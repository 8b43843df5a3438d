package com.galrilio.internal.utility.task;

/**
 * The outcome of one enrollment image. nextImageRank equals currentImageRank unless result is
 * true.
 */
public class RegistrationResult {

    public boolean result;
    public String error;
    public String detailError = "";
    public String livenessError;

    public int cCoreCode;
    public int currentImageRank; //current image rank
    public int nextImageRank; //next image rank

}
