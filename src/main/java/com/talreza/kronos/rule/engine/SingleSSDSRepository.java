/*
 * Provides one shared SaaSDataSourceRepository whose schedule() reloads pools through
 * loadDataSource, using the userDBList bean name from the first getInstance call; later calls
 * return the same object and ignore their argument. Nothing here starts the schedule; a caller
 * must call scheduleDataSource on getSssr().
 */
package com.talreza.kronos.rule.engine;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * SingleSSDSRepository 은 하나의 인스턴스만 생성되며, 처음 getInstance에 전달된 userDBList만 사용됨
 *
 * *SSS : Single Instance + SaaS + Data Source Repository
 */
public class SingleSSDSRepository {
    static Logger logger = LoggerFactory.getLogger(SingleSSDSRepository.class);

    public static SingleSSDSRepository ssssr;

    private SaaSDataSourceRepository sssr;


    public static SingleSSDSRepository getInstance(final String userDBList) {
        if(ssssr == null) {
            ssssr = new SingleSSDSRepository(userDBList);
        }
        return ssssr;
    }

    private SingleSSDSRepository(final String userDBList) {
        sssr = new SaaSDataSourceRepository() {

            @Override
            public void schedule() {

                logger.debug("### userDBList : " + userDBList );
                loadDataSource(userDBList);
            }

        };
    }

    public SaaSDataSourceRepository getSssr() {
        return sssr;
    }

    /**
     * Replacing sssr does not stop tasks already scheduled on the previous repository's executor.
     */
    public void setSssr(SaaSDataSourceRepository sssr) {
        this.sssr = sssr;
    }

}
