/*
 * Handles a URL, with a home directory, save path and file name configured through setters.
 */
package com.talreza.kronos;

import java.io.File;

public interface CrawlerHandler {
    void setHome(File home);
    String getSavePath();
    void setSavePath(String savePath);
    String getFileName();
    void setFileName(String fileName);
    void handle(String url);
}
