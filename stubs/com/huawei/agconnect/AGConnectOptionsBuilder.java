// Plain stand-in for Huawei AGConnect's options builder (Huawei's SDK is served by no registry
// here): it reads the whole config stream.
package com.huawei.agconnect;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class AGConnectOptionsBuilder {
    String config;

    public AGConnectOptionsBuilder setInputStream(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        try {
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
        } finally {
            in.close();
        }
        config = out.toString("UTF-8");
        return this;
    }
}
