/*
 * Declares a single method that returns a version string.
 */
package com.dalrolio.sdk.base;

public interface IBaseVersion {
    String getVersion();
}
