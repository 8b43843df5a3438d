/*
 * Wraps one IOBufferData, fixed at construction and exposed only through getIOBufferImgData.
 */
package com.galrilio.internal.data.model;

import java.io.Serializable;

public class Data implements Serializable {
    private IOBufferData ioBufferData;

    public Data(IOBufferData buffer) {
        this.ioBufferData = buffer;
    }

    public IOBufferData getIOBufferImgData() {
        return ioBufferData;
    }
}
