package com.nd.dianjin.webservice;

public enum LoadingDialogType {
    Generic
}
