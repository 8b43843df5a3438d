package com.galrilio.map;

/**
 * Converts between a mapped object of type T and raw bytes.
 */
public interface IZeroMap<T> {

    /**
     * write the data map
     * @return T
     */
    T write();

    /**
     * read the data from the object
     * @param object
     * @return raw data
     */
     byte [] read(T object);

}
