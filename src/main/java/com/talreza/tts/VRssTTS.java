/*
 * Turns text into an audio file by sending it to a configured HTTP endpoint. The three public
 * entry points differ only in the language they pass to speak, which reads the endpoint setting on
 * every call, builds the query and streams the reply to disk.
 */
package com.talreza.tts;

import com.talreza.container.common.SpringContainerHelper;

import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import org.apache.commons.io.FileUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Text to speech through the web API at the setting kronos.tts.url: GET {url}?lang=..&text=..
 * answers the spoken text as an audio file, which is written to path. Failures are logged and
 * leave no file.
 */
public class VRssTTS {
    static Logger logger = LoggerFactory.getLogger(VRssTTS.class);

    public static String TTS_URL = "kronos.tts.url";

    public static void tts(String data, String path) {
        speak(data, path, null);
    }

    public static void ttsKor(String data, String path) {
        speak(data, path, "ko");
    }

    public static void ttsEng(String data, String path) {
        speak(data, path, "en");
    }

    static void speak(String data, String path, String lang) {
        try {
            // The setting is read on each call, and the null default is how a missing setting is
            // detected.
            String url = SpringContainerHelper.getProperty(TTS_URL, null);
            if (url == null) {
                logger.warn("{} is not set, so no voice for {}", TTS_URL, path);
                return;
            }
            String address = url + "?" + (lang == null ? "" : "lang=" + lang + "&") + "text=" + URLEncoder.encode(data, "UTF-8");
            HttpURLConnection con = (HttpURLConnection) new URL(address).openConnection();
            // Values are in milliseconds, so connecting may take up to 5 s and each read up to 30
            // s.
            con.setConnectTimeout(5000);
            con.setReadTimeout(30000);
            try (InputStream in = con.getInputStream()) {
                File file = new File(path);
                try {
                    FileUtils.copyInputStreamToFile(in, file);
                } catch (Exception e) {
                    // A partly written file is deleted, then the error is rethrown to the outer
                    // handler.
                    file.delete();
                    throw e;
                }
            } finally {
                con.disconnect();
            }
        } catch (Exception e) {
            // Errors are logged and not rethrown, so callers learn of failure only by the missing
            // file.
            logger.error("tts failed for " + path + " : " + e.toString());
        }
    }

}
