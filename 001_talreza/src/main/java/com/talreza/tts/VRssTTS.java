package com.talreza.tts;

public class VRssTTS {
    public static void tts(String data, String path) {
    }

    public static void ttsKor(String data, String path) {
    }

    public static void ttsEng(String data, String path) {
    }

}
