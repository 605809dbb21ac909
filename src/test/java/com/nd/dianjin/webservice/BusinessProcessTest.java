package com.nd.dianjin.webservice;

import static adservice.AdService.frame;
import static org.junit.Assert.assertEquals;

import java.io.ByteArrayInputStream;
import java.io.IOException;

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
        assertEquals("{\"balance\":\"3\"}\n", convert(frame(0, 5, 0, "{\"balance\":\"3\"}"), head));
        assertEquals(5, head.getAct());

        head = new ServiceResponse();
        assertEquals("第一行\n第二行\n", convert(frame(1, 2, 0, "第一行\n第二行"), head));
        assertEquals(1, head.getEncryptionMethod());

        // An empty body yields the header's error code as the text.
        head = new ServiceResponse();
        assertEquals("1001", convert(frame(0, 1, 1001, ""), head));
        assertEquals(1001, head.getResponErrorCode());
    }
}
