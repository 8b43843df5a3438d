/*
 * Pre-flight check screen: build shows the whole item list, and update changes one item's title
 * and description by index.
 */
package com.galrilio.pipeline.view;

import java.util.List;

/**
 * Pre flight check view interface.
 *
 */
public interface IPreFlightCheckView {

    void build(List<ZFImageCheckItem> data);

    void update(List<ZFImageCheckItem> data, int indexToUpdate, String title, String description);
}
