/*
 * Declares no methods, so implementing it adds no behaviour.
 */
package gass.internal.parcel;

public interface Marker { }
