/*
 * Holds one lazily created, shared instance that carries an optional XzManager reference, which
 * callers set and read.
 */
package com.obreria.receiver.utils

import org.raltazo.xinzhuan.service.api.XzManager

class XzManagerControl {

    var ownXzManager: XzManager? = null

    companion object {
        private var instance: XzManagerControl? = null
            get() {
                // Double-checked lock on the companion creates the instance only once.
                if (field == null) {
                    synchronized(this) {
                        if (field == null) {
                            field = XzManagerControl()
                        }
                    }
                }
                return field
            }

        @Synchronized
        fun instance(): XzManagerControl {
            // The getter assigns the field before returning it, so the value here is non-null.
            return instance!!
        }
    }
}
