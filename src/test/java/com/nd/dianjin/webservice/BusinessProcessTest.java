/*
 * Checks how BusinessProcess reads an answer frame built by AdService.frame: convertStreamToString
 * fills a ServiceResponse header and returns the body text, and ResponseReader passes a raw body
 * to a RawResponseListener.
 */
package com.nd.dianjin.webservice;

import static adservice.AdService.frame;
import static org.junit.Assert.assertEquals;

import android.os.Handler;
import android.os.Looper;

import com.nd.dianjin.webservice.BusinessProcess.ConnectionCallback;
import com.nd.dianjin.webservice.BusinessProcess.RawResponseListener;
import com.nd.dianjin.webservice.BusinessProcess.ResponseType;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.Scanner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The answer header and body as the client reads them (frames made as the service makes them). */
@RunWith(RobolectricTestRunner.class)
public class BusinessProcessTest {

    private static String convert(byte[] frame, ServiceResponse head) {
        return BusinessProcess.convertStreamToString(new ByteArrayInputStream(frame), head);
    }

    @Test
    public void convertStreamToStringReadsPlainGzipAndEmptyBodies() throws IOException {
        ServiceResponse head = new ServiceResponse();
        // Each body line comes back followed by a newline, and the act (5) lands in the header.
        assertEquals("{\"balance\":\"3\"}\n", convert(frame(0, 5, 0, "{\"balance\":\"3\"}"), head));
        assertEquals(5, head.getAct());

        head = new ServiceResponse();
        // Encryption 1 marks a gzip body, which is inflated before the same line-by-line reading.
        assertEquals("第一行\n第二行\n", convert(frame(1, 2, 0, "第一行\n第二行"), head));
        assertEquals(1, head.getEncryptionMethod());

        // An empty body yields the header's error code as the text.
        head = new ServiceResponse();
        assertEquals("1001", convert(frame(0, 1, 1001, ""), head));
        assertEquals(1001, head.getResponErrorCode());
    }

    @Test
    public void rawListenerReadsTheBody() throws IOException {
        String[] heard = new String[1];
        // The listener reads the body's first line as UTF-8.
        RawResponseListener listener = response -> heard[0] = new Scanner(response, "UTF-8").nextLine();
        new ResponseReader(new ConnectionCallback(null, ResponseType.Raw, listener, new Handler(Looper.getMainLooper())),
                new ByteArrayInputStream(frame(0, 2, 0, "第一行"))).run();
        // The listener sees the body alone, so the reader has already consumed the 32-byte header
        // (1 + 2 + 4 + 4 + 21 bytes).
        assertEquals("第一行", heard[0]);
    }
}
