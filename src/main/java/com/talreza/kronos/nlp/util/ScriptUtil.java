package com.talreza.kronos.nlp.util;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/*
 * Writes the given data to the debug log.
 */
public class ScriptUtil {
    Logger logger = LoggerFactory.getLogger(ScriptUtil.class);

    /**
     * Nothing is written unless debug level is enabled.
     */
    public void log(String data) {
        logger.debug(data);
    }

}
