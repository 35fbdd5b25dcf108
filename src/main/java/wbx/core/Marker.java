/*
 * Empty interface that declares no methods; implementing it only adds a type.
 */
package wbx.core;

public interface Marker {
}
