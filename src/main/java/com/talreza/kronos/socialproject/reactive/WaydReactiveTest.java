/*
 * Manual demo that registers three logging handlers on a MapWorker and then starts a reactive
 * countdown of 40 on 10 threads. execute returns right after subscribing, so main ends while pool
 * threads keep running. When the countdown finishes, the subscriber's completion callback logs and
 * calls mw.clean(), and then the executor's end callback shuts the pool down.
 */
package com.talreza.kronos.socialproject.reactive;

import com.talreza.kronos.socialproject.observe.MapWorker;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class WaydReactiveTest {
    static final Logger logger = LoggerFactory.getLogger(WaydReactiveTest.class);

    public static void main(String... args) {
        try {

            MapWorker mw = MapWorker.newMap((m) -> logger.info("!!!! MapWorker started... "), (m) -> logger.info("!!!! MapWorker shutdown... "));
            mw.attach("TEST", (m) -> {
                logger.info("MW ..... : " + "TEST");
                return null;
            });

            mw.attach("TEST2", (m) -> {
                logger.info("MW ..... : " + "TEST2");
                return null;
            });

            mw.attach("TEST3", (m) -> {
                logger.info("MW ..... : " + "TEST3");
                return null;
            });
            // The arguments are, in order: initSubCount 40, nThreads 10, the subscription's
            // continued callback, its completed callback, and the subscriber's completion
            // callback.
            WaydReactiveExecutor.execute(40, 10, () -> logger.info("Wayd Reactive... : " + "subscription next..."),
                                          () -> logger.info("Wayd Reactive... : " + "subscription complete..."),
                                          () -> {
                                                    logger.info("Wayd Reactive... : " + "subscriber complete...");
                                                    mw.clean();
                                                });
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }
}
