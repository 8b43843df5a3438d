package com.galrilio.external.interfaces;

/**
 * This is the base block interface just for Input Output Task.
 */
public interface BaseBlock {
}
