// Stand-in for Aliyun OSS (and the face server's image links), which can't be reached here: any
// path not served by an API route is an object. PUT stores the bytes (200 with an ETag), GET/HEAD
// return them, DELETE and the multi-delete POST (?delete) remove them.
package server;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

class Files {

    static Object object(SchoolServer s, SchoolServer.Req r) throws Exception {
        Map<String, byte[]> files = s.store.files;
        String key = "/" + r.path;
        switch (r.method) {
            case "PUT":
                files.put(key, r.bytes);
                SchoolServer.Raw put = new SchoolServer.Raw(200, "application/xml", new byte[0]);
                put.headers.put("ETag", "\"" + md5(r.bytes) + "\"");
                put.headers.put("x-oss-request-id", UUID.randomUUID().toString());
                return put;
            case "DELETE":
                remove(files, key);
                return new SchoolServer.Raw(204, "application/xml", new byte[0]);
            case "POST":
                if (r.params.containsKey("delete")) {
                    StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?><DeleteResult>");
                    Matcher m = Pattern.compile("<Key>(.*?)</Key>").matcher(new String(r.bytes, StandardCharsets.UTF_8));
                    while (m.find()) {
                        remove(files, key.replaceAll("/+$", "") + "/" + m.group(1));
                        xml.append("<Deleted><Key>").append(m.group(1)).append("</Key></Deleted>");
                    }
                    return new SchoolServer.Raw(200, "application/xml", xml.append("</DeleteResult>").toString().getBytes(StandardCharsets.UTF_8));
                }
                break;
            case "GET":
            case "HEAD":
                String found = find(files, key);
                if (found == null && key.contains("@")) found = find(files, key.substring(0, key.indexOf('@')));
                if (found != null) {
                    // The content type is guessed from the key's extension here, whereas OSS
                    // returns the Content-Type that was sent with the upload.
                    SchoolServer.Raw raw = new SchoolServer.Raw(200, type(found), files.get(found));
                    raw.headers.put("ETag", "\"" + md5(files.get(found)) + "\"");
                    return raw;
                }
                // An OSS NoSuchKey error also carries a Message and a RequestId, but this body
                // gives only the Code.
                return new SchoolServer.Raw(404, "application/xml",
                        "<Error><Code>NoSuchKey</Code></Error>".getBytes(StandardCharsets.UTF_8));
            default:
        }
        throw new SchoolServer.Fail(404, "接口不存在: " + r.method + " " + r.path);
    }

    /** The stored path for key: exact, or the same object with or without the bucket in front. */
    private static String find(Map<String, byte[]> files, String key) {
        if (files.containsKey(key)) return key;
        // OSS matches a key exactly, but here a stored key also matches when either key ends with
        // the other, so one object can answer several paths.
        for (String k : files.keySet()) if (key.length() > 1 && (k.endsWith(key) || key.endsWith(k))) return k;
        return null;
    }

    private static void remove(Map<String, byte[]> files, String key) {
        String found = find(files, key);
        if (found != null) files.remove(found);
    }

    private static String type(String key) {
        String k = key.toLowerCase();
        if (k.endsWith(".png")) return "image/png";
        if (k.endsWith(".jpg") || k.endsWith(".jpeg")) return "image/jpeg";
        if (k.endsWith(".mp4")) return "video/mp4";
        if (k.endsWith(".mp3") || k.endsWith(".aac") || k.endsWith(".amr")) return "audio/mpeg";
        if (k.endsWith(".html")) return "text/html;charset=UTF-8";
        return "application/octet-stream";
    }

    static String md5(byte[] bytes) throws Exception {
        StringBuilder sb = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(bytes)) sb.append(String.format("%02X", b));
        return sb.toString();
    }
}
