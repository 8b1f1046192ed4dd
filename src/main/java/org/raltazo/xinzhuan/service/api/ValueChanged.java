/*
 * Single-method callback that receives one value, such as a newly connected XzManager.
 */
package org.raltazo.xinzhuan.service.api;

public interface ValueChanged<V> {
    void onValueChanged(V value);
}
