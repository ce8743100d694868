/*
 * Gives an implementing type a single String value.
 */
package com.quanodex.platform.work.inter;

public interface IValue {
    String value();
}
