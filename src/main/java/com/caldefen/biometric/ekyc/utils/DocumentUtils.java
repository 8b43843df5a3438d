/*
 * Converts review items into the list of reviewed items, keeping only editable field items and
 * copying each one's field id, line and value into a new entry.
 */
package com.caldefen.biometric.ekyc.utils;

import com.caldefen.biometric.ekyc.documentreview.DocumentReviewFieldItem;
import com.caldefen.biometric.ekyc.documentreview.DocumentReviewItem;
import com.caldefen.biometric.ekyc.documentreview.DocumentReviewedItem;

import java.util.ArrayList;
import java.util.List;

public final class DocumentUtils {

    /**
     * Input order is kept, an empty list gives an empty result, and a null list throws
     * NullPointerException at the loop.
     */
    public static List<DocumentReviewedItem> toDocumentReviewedItemList(List<DocumentReviewItem> documentReviewItemList) {
        List<DocumentReviewedItem> itemList = new ArrayList<>();
        for (DocumentReviewItem item : documentReviewItemList) {
            // Items of any other type are dropped silently; with three field items, one of them
            // readonly, the result has two entries.
            if (item instanceof DocumentReviewFieldItem) {
                DocumentReviewFieldItem fieldItem = (DocumentReviewFieldItem) item;
                if (fieldItem.isReadonly()) {
                    continue;
                }
                itemList.add(new DocumentReviewedItem(fieldItem.getFieldId(), fieldItem.getLine(), fieldItem.getValue()));
            }
        }
        return itemList;
    }

}
