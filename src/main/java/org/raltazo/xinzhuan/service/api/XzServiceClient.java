/*
 * Callback pair that the shared connection uses to tell each registered manager when the service
 * binder arrives or is lost.
 */
package org.raltazo.xinzhuan.service.api;

interface XzServiceClient {
    void onServiceConnect(IXzService service);

    void onServiceDisconnect(IXzService service);
}
