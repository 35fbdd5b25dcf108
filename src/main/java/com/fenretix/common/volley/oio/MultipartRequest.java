/*
 * Builds a multipart form-data request body in memory for a Volley request whose body is a map of
 * named binary parts. getByteByMultipart writes every text parameter from getParams first, then
 * every binary part in map order, each framed by the delimiter from getBoundary, and ends with the
 * closing delimiter line. Field names, file names and text values go through the params encoding,
 * while delimiters and Content-Type lines go through writeBytes, which keeps only the low byte of
 * each char.
 */
package com.fenretix.common.volley.oio;

import com.android.volley.AuthFailureError;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;
import java.util.LinkedHashMap;
import java.util.Map;

public abstract class MultipartRequest<R> extends GsonRequest<R, Map<String, DataPart>> {

    /**
     * The same map handed to the superclass; getByteByMultipart reads the binary parts from this
     * reference, and a null map yields a body with no binary parts.
     */
    private final Map<String, DataPart> mPartMap;

    public MultipartRequest(Class<? extends Annotation> annotation, int method,
                            String url, Map<String, DataPart> body, Type type, ResponseBodyChecker responseBodyChecker,
                            RewriteRequestBody rewriteRequestBody,
                            RewriteResponseBody rewriteResponseBody, RewriteHeader rewriteHeader) {
        super(annotation, method, url, body, type, responseBodyChecker, rewriteRequestBody, rewriteResponseBody, rewriteHeader);
        this.mPartMap = body;
    }

    /**
     * Writes one binary part in this order: delimiter, Content-Disposition with field name and
     * file name, an optional Content-Type line, a blank line, the raw bytes and a trailing CRLF.
     */
    private void buildDataPart(DataOutputStream dataOutputStream, DataPart dataFile,
                               String inputName) throws IOException {
        dataOutputStream.writeBytes("--" + getBoundary() + "\r\n");
        dataOutputStream.write(("Content-Disposition: form-data; name=\"" + inputName
                + "\"; filename=\"" + dataFile.getFileName() + "\"\r\n").getBytes(getParamsEncoding()));
        // A null or blank type leaves the Content-Type header out of this part entirely.
        if (dataFile.getType() != null && !dataFile.getType().trim().isEmpty()) {
            dataOutputStream.writeBytes("Content-Type: " + dataFile.getType() + "\r\n");
        }
        dataOutputStream.writeBytes("\r\n");

        ByteArrayInputStream fileInputStream = new ByteArrayInputStream(dataFile.getContent());
        // Chunks are capped at 1 MiB, and a ByteArrayInputStream read fills the requested length
        // whenever that many bytes remain, so writing bufferSize bytes matches what was read.
        // Example: 2,621,440 bytes are written as 1,048,576, 1,048,576 and 524,288, after which
        // available() is 0 and the loop ends.
        int bufferSize = Math.min(fileInputStream.available(), 1024 * 1024);
        byte[] buffer = new byte[bufferSize];

        while (fileInputStream.read(buffer, 0, bufferSize) > 0) {
            dataOutputStream.write(buffer, 0, bufferSize);
            // Recomputed after each read so the last chunk is exactly the remainder and fits in
            // the first, larger buffer.
            bufferSize = Math.min(fileInputStream.available(), 1024 * 1024);
        }
        dataOutputStream.writeBytes("\r\n");
    }

    /**
     * Names and values are encoded with the params encoding before they are written.
     */
    private void buildTextPart(DataOutputStream dataOutputStream, String parameterName,
                               String parameterValue) throws IOException {
        dataOutputStream.writeBytes("--" + getBoundary() + "\r\n");
        dataOutputStream.write(("Content-Disposition: form-data; name=\"" + parameterName
                + "\"\r\n").getBytes(getParamsEncoding()));
        dataOutputStream.writeBytes("\r\n");
        dataOutputStream.write((parameterValue + "\r\n").getBytes(getParamsEncoding()));
    }

    private void dataParse(DataOutputStream dataOutputStream, Map<String, DataPart> data) throws IOException {
        for (Map.Entry<String, DataPart> entry : data.entrySet()) {
            buildDataPart(dataOutputStream, entry.getValue(), entry.getKey());
        }
    }

    /**
     * The encoding argument only feeds the error message, since buildTextPart asks
     * getParamsEncoding itself; an unsupported encoding escapes as an unchecked RuntimeException
     * instead of being caught with the other IOExceptions in getByteByMultipart.
     */
    private void textParse(DataOutputStream dataOutputStream, Map<String, String> params, String encoding) throws IOException {
        try {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                buildTextPart(dataOutputStream, entry.getKey(), entry.getValue());
            }
        } catch (UnsupportedEncodingException uee) {
            throw new RuntimeException("Encoding not supported: " + encoding, uee);
        }
    }

    /**
     * Every delimiter this class writes, including the closing one, is built from the value
     * returned here.
     */
    public String getBoundary() {
        return null;
    }

    @Override
    public byte[] getByteByMultipart() throws Exception {
        DataOutputStream dataOutputStream = null;
        ByteArrayOutputStream bos = null;
        try {
            bos = new ByteArrayOutputStream();
            dataOutputStream = new DataOutputStream(bos);
            // getParams may throw AuthFailureError, which is caught below together with I/O
            // errors.
            Map<String, String> params = getParams();
            if (params != null && params.size() > 0) {
                textParse(dataOutputStream, params, getParamsEncoding());
            }
            // Copying into a LinkedHashMap keeps whatever iteration order mPartMap yields, so
            // parts go out in that order.
            Map<String, DataPart> data = new LinkedHashMap<>();
            if (mPartMap != null) {
                data.putAll(mPartMap);
            }

            if (data.size() > 0) {
                dataParse(dataOutputStream, data);
            }

            // The closing delimiter ends with two extra dashes and is written even when there were
            // no parts at all.
            dataOutputStream.writeBytes("--" + getBoundary() + "--" + "\r\n");
            return bos.toByteArray();
        } catch (IOException | AuthFailureError e) {
            e.printStackTrace();
        } finally {
            if (dataOutputStream != null) {
                dataOutputStream.close();
            }
            if (null != bos) {
                bos.close();
            }
        }
        return null;
    }
}
