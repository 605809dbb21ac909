/*
 * Plain holder for a response header's four values, set and read through setters and getters; it
 * does no parsing or checking itself, so whatever fills the fields decides their meaning and
 * range.
 */
package com.nd.dianjin.webservice;

/**
 * 响应头：加密方式、act、错误码、包体长度。
 */
public class ServiceResponse {

    private byte encryptionMethod;
    private short act;
    private int responErrorCode;
    private int packageBodyLength;

    public byte getEncryptionMethod() {
        return encryptionMethod;
    }

    public void setEncryptionMethod(byte encryptionMethod) {
        this.encryptionMethod = encryptionMethod;
    }

    public short getAct() {
        return act;
    }

    public void setAct(short act) {
        this.act = act;
    }

    public int getResponErrorCode() {
        return responErrorCode;
    }

    public void setResponErrorCode(int responErrorCode) {
        this.responErrorCode = responErrorCode;
    }

    public int getPackageBodyLength() {
        return packageBodyLength;
    }

    public void setPackageBodyLength(int packageBodyLength) {
        this.packageBodyLength = packageBodyLength;
    }
}
