/*
 * Callback interface with one method, onError, taking no arguments.
 */
package com.nd.dianjin.webservice;

public interface ErrorResponseListener {

    void onError();
}
