package com.caldefen.biometric.ekyc;

/**
 * Document type that can be verified.
 */
public enum DocumentType {
    /**
     * Passport
     */
    PASSPORT,
    /**
     * Philippines Social Security system ID
     */
    PHL_SSS_ID,
    /**
     * Philippines Driver's License
     */
    PH_Driver_License_v1,
    /**
     * Philippines Driver's License
     */
    PH_Driver_License_v2,
    /**
     * Philippines Identify Card
     */
    PH_Identify_Card_v1,
    /**
     * Philippines Identify Card
     */
    PH_Identify_Card_v2,
    /**
     * Philippines Postal ID
     */
    PH_Postal_Id,
    /**
     * Philippines Passport
     */
    PH_Passport,
    /**
     * Philippines Voter ID
     */
    PH_Voter_Id_v1,
    /**
     * Philippines Voter ID
     */
    PH_Voter_Id_v2,
    /**
     * Philippines Professional Regulatory Commission ID
     */
    PHL_PRC_ID,
    /**
     * Philippines Driver's License ID
     */
    PHL_DL_ID,
    /**
     * Kingdom of Thailand ID Card
     */
    THA_ID,

    /**
     * Singapore NRIC ID Card
     */
    SGP_NRIC,
    /**
     * Singapore FIN ID Card
     */
    SGP_FIN,

    /**
     * Malaysia Malaysian Identity Card (MyKad / MyPR / MyKAS / MyTen / MyKid)
     */
    MYS_ID,


    /**
     * Indonesia identity card (Kartu Tanda Penduduk Indonesia / KTP Indonesia)
     */
    IDN_ID,

    /**
     Philippines Unified Multi-Purpose ID (UMID) card
     */
    PHL_UM_ID
}
