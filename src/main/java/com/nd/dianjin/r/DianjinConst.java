/*
 * Holds the app total, which both offer wall response listeners overwrite on success.
 */
package com.nd.dianjin.r;

public class DianjinConst {

    /** 服务器上推荐应用的总数，-1 表示还不知道 */
    public static int TOTAL_APP_NUM = -1;
}
