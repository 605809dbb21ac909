/*
 * Abstract callback whose single method, onCancel, subclasses implement.
 */
package com.nd.dianjin.webservice;

public abstract class CancelRequestListener {

    public abstract void onCancel();
}
