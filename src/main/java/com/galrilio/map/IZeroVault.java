/*
 * Contract for a vault opened with a ZeroMap and then closed; both calls may throw ZBException.
 */
package com.galrilio.map;

import com.galrilio.configurations.ZBException;

public interface IZeroVault {

    boolean open(ZeroMap map) throws ZBException;

    void close() throws ZBException;

}
