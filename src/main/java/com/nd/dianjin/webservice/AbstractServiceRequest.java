/*
 * Base for the requests sent to the server: subclasses fill params and set act and encryption
 * method, the connection calls writeTo with the HTTP body stream, and a subclass overrides
 * readResponse to turn the reply's JSON into a result. The session id is read from
 * GetSessionIdRequest's static field at write time, so each request sent after it is set carries
 * it.
 */
package com.nd.dianjin.webservice;

import android.content.Context;

import com.nd.dianjin.secret.Des3Helper;

import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.security.GeneralSecurityException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 发往服务器的一个请求。线上格式：加密方式(byte)、act(short)、会话 id(32 字节，无会话时为 0)、
 * 包体长度(int)、包体(params 的 JSON 文本，UTF-8；加密方式 2 时用一次性密钥做 DESede 加密)。
 */
public abstract class AbstractServiceRequest {

    protected final Context context;
    /** 包体字段 */
    protected Map params = new HashMap();
    private short act;
    private byte encryptionMethod;
    /** 正在发送本请求的连接，取消时用 */
    ConnectionWrapper connection;

    public AbstractServiceRequest(Context context) {
        this.context = context;
    }

    public void setAct(short act) {
        this.act = act;
    }

    public short getAct() {
        return act;
    }

    public void setEncryptionMethod(byte encryptionMethod) {
        this.encryptionMethod = encryptionMethod;
    }

    void writeTo(OutputStream stream) throws IOException, GeneralSecurityException {
        byte[] body = new JSONObject(params).toString().getBytes("UTF-8");
        if (encryptionMethod == 2) {
            body = Des3Helper.encrypt(body);
        }
        // With no session, 32 zero bytes keep the header at its fixed 39 bytes (1 + 2 + 32 + 4); a
        // 21-byte unencrypted body then makes a 60-byte message.
        byte[] sessionId = GetSessionIdRequest.sessionId;
        DataOutputStream out = new DataOutputStream(stream);
        out.writeByte(encryptionMethod);
        out.writeShort(act);
        out.write(sessionId != null ? sessionId : new byte[32]);
        out.writeInt(body.length);
        out.write(body);
        out.flush();
    }

    /** 读取 act 2 成功响应的 JSON，返回交给监听器的结果 */
    Object readResponse(JSONObject json) throws JSONException {
        return null;
    }
}
