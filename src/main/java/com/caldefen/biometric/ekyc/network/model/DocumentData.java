/*
 * Gson model of data read from an identity document: the holder's names, date of birth, gender and
 * nationality, plus the document id, issue and expiry dates, issuer and image. Every field is a
 * string with a plain getter and setter, so dates keep whatever format they arrive in, and nothing
 * is checked or converted.
 */
package com.caldefen.biometric.ekyc.network.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.caldefen.biometric.ekyc.network.NetworkModel;

public class DocumentData extends NetworkModel {


    /**
     * JSON keys differ from the field names in case, for example docId maps to docid and
     * expiryDate to expirydate. Renaming a Java field leaves the JSON unchanged, but editing a
     * SerializedName value changes the key on the wire.
     */
    @Expose
    @SerializedName("dob")
    public String dob;
    @Expose
    @SerializedName("docId")
    public String docid;
    /**
     * The image is carried as a string, so any conversion that produced that string happens
     * outside this class.
     */
    @Expose
    @SerializedName("documentImage")
    public String documentimage;
    @Expose
    @SerializedName("expiryDate")
    public String expirydate;
    @Expose
    @SerializedName("firstName")
    public String firstname;
    @Expose
    @SerializedName("gender")
    public String gender;
    @Expose
    @SerializedName("issueDate")
    public String issuedate;
    @Expose
    @SerializedName("issuedBy")
    public String issuedby;
    @Expose
    @SerializedName("lastName")
    public String lastname;
    @Expose
    @SerializedName("nationality")
    public String nationality;

    public String getDob() {
        return dob;
    }

    public String getDocid() {
        return docid;
    }

    public String getDocumentimage() {
        return documentimage;
    }

    public String getExpirydate() {
        return expirydate;
    }

    public String getFirstname() {
        return firstname;
    }

    public String getGender() {
        return gender;
    }

    public String getIssuedate() {
        return issuedate;
    }

    public String getIssuedby() {
        return issuedby;
    }

    public String getLastname() {
        return lastname;
    }

    public String getNationality() {
        return nationality;
    }

    public void setDob(String dob) {
        this.dob = dob;
    }

    public void setDocid(String docid) {
        this.docid = docid;
    }

    public void setDocumentimage(String documentimage) {
        this.documentimage = documentimage;
    }

    public void setExpirydate(String expirydate) {
        this.expirydate = expirydate;
    }

    public void setFirstname(String firstname) {
        this.firstname = firstname;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setIssuedate(String issuedate) {
        this.issuedate = issuedate;
    }

    public void setIssuedby(String issuedby) {
        this.issuedby = issuedby;
    }

    public void setLastname(String lastname) {
        this.lastname = lastname;
    }

    public void setNationality(String nationality) {
        this.nationality = nationality;
    }
}
