package com.caldefen.biometric.ekyc.documentreview;

/**
 * Base class for items shown in the document review.
 */
public abstract class DocumentReviewItem {

}
