/*
 * Wraps a stream in an 8 KB buffer so that single-byte reads do not each go to the network. read
 * returns -1 at the end of the stream.
 */
package com.nd.dianjin.utility;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 逐字节读取网络流，带缓冲。
 */
final class ByteStreamReader {

    private final InputStream stream;

    ByteStreamReader(InputStream stream) {
        this.stream = new BufferedInputStream(stream, 8 * 1024);
    }

    int read() throws IOException {
        return stream.read();
    }
}
