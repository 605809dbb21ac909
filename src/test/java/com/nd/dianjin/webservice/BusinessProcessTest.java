package com.nd.dianjin.webservice;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.zip.GZIPOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BusinessProcessTest {

    /** An answer as the service sends it: encryption, act, error code, body length, 21 spare bytes, body. */
    static byte[] frame(int encryption, int act, int code, byte[] body) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        out.writeByte(encryption);
        out.writeShort(act);
        out.writeInt(code);
        out.writeInt(body.length);
        out.write(new byte[21]);
        out.write(body);
        return bytes.toByteArray();
    }

    private static String convert(byte[] frame, ServiceResponse head) {
        return BusinessProcess.convertStreamToString(new ByteArrayInputStream(frame), head);
    }

    @Test
    public void convertStreamToStringReadsPlainGzipAndEmptyBodies() throws IOException {
        ServiceResponse head = new ServiceResponse();
        assertEquals("{\"balance\":\"3\"}\n", convert(frame(0, 5, 0, "{\"balance\":\"3\"}".getBytes()), head));
        assertEquals(5, head.getAct());

        ByteArrayOutputStream zipped = new ByteArrayOutputStream();
        try (GZIPOutputStream gzip = new GZIPOutputStream(zipped)) {
            gzip.write("第一行\n第二行".getBytes("UTF-8"));
        }
        head = new ServiceResponse();
        assertEquals("第一行\n第二行\n", convert(frame(1, 2, 0, zipped.toByteArray()), head));
        assertEquals(1, head.getEncryptionMethod());

        // An empty body yields the header's error code as the text.
        head = new ServiceResponse();
        assertEquals("1001", convert(frame(0, 1, 1001, new byte[0]), head));
        assertEquals(1001, head.getResponErrorCode());
    }
}
