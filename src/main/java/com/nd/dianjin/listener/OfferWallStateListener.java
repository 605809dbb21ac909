package com.nd.dianjin.listener;

/**
 * 积分墙状态：1 打开，0 关闭。
 */
public interface OfferWallStateListener {

    void onOfferWallState(int state);
}
