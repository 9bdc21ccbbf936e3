/*
 * Keeps one DBCP connection pool per clientId and secretKey pair, and rebuilds the pools from rows
 * returned by a named SQL mapper bean. A subclass supplies schedule(), which scheduleDataSource
 * runs at a fixed rate on a single background thread. loadDataSource builds new pools into the
 * second data source map, then points the first map field at that same map and closes the pools it
 * replaced. getDataSource reads the first map, and selectJNDIForSQLExecute gives a mapper either
 * that pool or a pool cached in DataSourceManager before the mapper runs. getDataSource,
 * reloadOneDataSource and the first map's setter all lock on the instance.
 */
package com.talreza.kronos.rule.engine;

import com.talreza.container.common.SpringContainerHelper;
import com.talreza.kronos.business.impl.SQLMapperImpl;
import com.talreza.kronos.db.DataSourceManager;
import com.talreza.kronos.rule.DunaRuleScript;
import com.talreza.kronos.rule.RuleService;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.apache.commons.dbcp2.BasicDataSource;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * SaaS 모듈 중에서 데이터소스를 이용하는 모듈에서 이 클래스를 상속받아 사용하면 됨
 * schedule 메소드를 구현하여 사용해야 함
 */
public abstract class SaaSDataSourceRepository implements RuleSchedulable {
    static Logger logger = LoggerFactory.getLogger(SaaSDataSourceRepository.class);
    
    /**
     * 첫번째 데이터 소스 저장소 Map["clientId"]["secretKey"]
     */
    Map<String, Map<String, BasicDataSource>> firstDataSourceRepository = new HashMap<>();
    /**
     * 두번째 데이터 소스 저장소
     */
    Map<String, Map<String, BasicDataSource>> secondDataSourceRepository = new HashMap<>();
    /**
     * 첫번째 Rule Script 저장소
     */
    Map<String, Map<String, DunaRuleScript>> firstScriptRepository = new HashMap<>();
    /**
     * 두번째 Rule Script 저장소
     */
    Map<String, Map<String, DunaRuleScript>> secondScriptRepository = new HashMap<>();
    /**
     * 첫번째 Rule Service 저장소
     */
    Map<String, Map<String, RuleService>> firstRuleServiceRepository = new HashMap<>();
    /**
     * 두번째 Rule Service 저장소
     */
    Map<String, Map<String, RuleService>> secondRuleServiceRepository = new HashMap<>();
    
    /**
     * One worker thread, so scheduled runs of schedule() never overlap; a run that takes longer
     * than the period delays the next run instead of running beside it.
     */
    public ScheduledExecutorService service = new ScheduledThreadPoolExecutor(1);
    
    public Map<String, Map<String, BasicDataSource>> getFirstDataSourceRepository() {
        return firstDataSourceRepository;
    }

    /**
     * Synchronized on the instance like getDataSource and reloadOneDataSource, so swapping the map
     * waits until either of them releases the lock.
     */
    public synchronized void setFirstDataSourceRepository(Map<String, Map<String, BasicDataSource>> firstDataSourceRepository) {
        this.firstDataSourceRepository = firstDataSourceRepository;
    }

    public Map<String, Map<String, BasicDataSource>> getSecondDataSourceRepository() {
        return secondDataSourceRepository;
    }

    public void setSecondDataSourceRepository(Map<String, Map<String, BasicDataSource>> secondDataSourceRepository) {
        this.secondDataSourceRepository = secondDataSourceRepository;
    }

    public Map<String, Map<String, DunaRuleScript>> getFirstScriptRepository() {
        return firstScriptRepository;
    }

    public void setFirstScriptRepository(Map<String, Map<String, DunaRuleScript>> firstScriptRepository) {
        this.firstScriptRepository = firstScriptRepository;
    }

    public Map<String, Map<String, DunaRuleScript>> getSecondScriptRepository() {
        return secondScriptRepository;
    }

    public void setSecondScriptRepository(Map<String, Map<String, DunaRuleScript>> secondScriptRepository) {
        this.secondScriptRepository = secondScriptRepository;
    }

    public Map<String, Map<String, RuleService>> getFirstRuleServiceRepository() {
        return firstRuleServiceRepository;
    }

    public void setFirstRuleServiceRepository(Map<String, Map<String, RuleService>> firstRuleServiceRepository) {
        this.firstRuleServiceRepository = firstRuleServiceRepository;
    }

    public Map<String, Map<String, RuleService>> getSecondRuleServiceRepository() {
        return secondRuleServiceRepository;
    }

    public void setSecondRuleServiceRepository(Map<String, Map<String, RuleService>> secondRuleServiceRepository) {
        this.secondRuleServiceRepository = secondRuleServiceRepository;
    }

    /**
     * clientId와 secretKey를 이용하여 firstDataSourceRepository에서 데이터소스를 가져옴 
     * 
     * @param clientId
     * @param secretKey
     * @return 등록된 데이터소스, 없으면 null
     */
    public synchronized BasicDataSource getDataSource(String clientId, String secretKey) {
        // Returns null when the clientId is unknown, its inner map is null, or the secretKey has
        // no pool; before the first loadDataSource the map is empty, so every lookup returns null.
        if(getFirstDataSourceRepository().containsKey(clientId) && getFirstDataSourceRepository().get(clientId) != null)  {
            return getFirstDataSourceRepository().get(clientId).get(secretKey);
        }
        return null;
    }
    
    /**
     * 반드시 초기에 한번은 호출되야 함
     * 
     */
    @Override
    public void scheduleDataSource(long period) {
        // 주기적으로 데이터소스를 갱신한다.
        service.scheduleAtFixedRate(
                new Runnable() {
                    
                    // The task first runs at once (delay 0) and then every period milliseconds;
                    // calling scheduleDataSource twice queues two independent tasks on the same
                    // single thread.
                    @Override
                    public void run() {
                        // Catching everything keeps the periodic task alive, because with
                        // scheduleAtFixedRate an exception escaping run() cancels all later runs.
                        try {
                            schedule();
                        } catch (Exception e) {
                            logger.error(e.toString(), e);
                        }
                        
                    }
                },
                0,
                period,
                TimeUnit.MILLISECONDS);
    }
    
    /**
     * Run by the task from scheduleDataSource; any exception it throws is logged and the schedule
     * goes on.
     */
    public abstract void schedule();
    
    /**
     * 고객 등록 DB 정보를 읽어옴 (LOAD) 
     * 
     * @param userDBList 고객 등록 DB 정보를 얻어오는 SQL MAPPER 빈
     */
    public void loadDataSource(String userDBList) {
        try {
            // If the named bean is not an SQLMapperImpl the cast throws ClassCastException, which
            // the catch below logs.
            SQLMapperImpl sql = (SQLMapperImpl)SpringContainerHelper.getBean(userDBList);

            if(sql == null) {
                logger.debug("######## LOAD DATASOURCE ##########");
                logger.debug("Fail : does not exist " + userDBList);
                logger.debug("######## LOAD DATASOURCE ##########");
                return;
            }
            // Null runs the mapper with no parameters; each returned row describes one client
            // database, keyed by the names checkDB requires.
            List<Map<String, Object>> dbs = sql.execute(null);                
            if (dbs != null && dbs.size() > 0) {
                
                List<BasicDataSource> releaseDSList = new ArrayList<>();
                
                // A row that throws while being built, for example one with a non-numeric max,
                // ends the whole load in the catch below: the map swap and the closing of replaced
                // pools are skipped, while pools from earlier rows stay in the second map.
                dbs.forEach(m -> {
                    // 데이터소스 초기화 및 데이터소스 정보 얻음
                    if(m.size() > 0 && checkDB(m)) {
                        reloadOneDataSource(releaseDSList, m);                        
                    } else {
                        logger.debug("There is not enough database information.");
                    }                                             
                });
                
                // After this both fields refer to the same map object, so later
                // reloadOneDataSource and reloadOne calls change what getDataSource returns at
                // once. Nothing removes entries for clients that are missing from this result.
                setFirstDataSourceRepository(getSecondDataSourceRepository());
                // Closing happens after the swap, so getDataSource never returns a replaced pool
                // from the new map; callers that already hold an old pool find it closed.
                closeDataSources(releaseDSList);
            } else {
                logger.debug("DunaUserDB is not exist");
            }
        } catch(Exception e) {
            logger.error(e.toString(), e);
        }
    }
    
    /**
     * 한명의 고객 정보만 다시 읽어 데이터소스를 등록함
     * 
     * @param clientId
     * @param secretKey
     * @throws Exception
     */
    public void reloadOne(String clientId, String secretKey) throws Exception {
        // Reads the row for this one client through the fixed mapper bean getMyDB, with clientId
        // and secretKey as its parameters.
        SQLMapperImpl sql = (SQLMapperImpl)SpringContainerHelper.getBean("getMyDB");
        
        if(sql == null) {
            logger.debug("######## CREATE DATASOURCE ##########");
            logger.debug("Fail : does not exist getMyDB");
            logger.debug("######## CREATE DATASOURCE ##########");
            return;
        }
        Map<String, Object> m = new HashMap<>();
        m.put("clientId", clientId);
        m.put("secretKey", secretKey);
        List<Map<String, Object>> dbs = sql.execute(m);
        
        if (dbs != null && dbs.size() > 0) {
            List<BasicDataSource> releaseDSList = new ArrayList<>();
            
            // Only the first row is used, and it is not checked with checkDB, so a missing max or
            // min makes parseInt throw to the caller. Before any loadDataSource has run, the new
            // pool sits only in the second map and getDataSource does not see it until the next
            // load.
            reloadOneDataSource(releaseDSList, dbs.get(0));
            closeDataSources(releaseDSList);
        }
    }
    
    /**
     * 데이터베이스 등록 정보 Map을 받아서 데이터소스를 생성 후 저장한다.
     * 
     * @param releaseDSList 교체되는 이전 데이터소스를 담을 목록
     * @param m
     */
    public synchronized void reloadOneDataSource(List<BasicDataSource> releaseDSList, Map<String, Object> m) {
        // 비밀번호와 secretKey는 로그에 남기지 않음
        Map<String, Object> logInfo = new HashMap<>(m);
        // The log gets a copy without password and secretKey; the row m still holds both for
        // building the pool.
        logInfo.remove("pw");
        logInfo.remove("secretKey");
        logger.debug("User DB = {}", logInfo +"");

        DataSourceVo vo = new DataSourceVo();
        vo.setClientId((String)m.get("clientId"));
        vo.setSecretKey((String)m.get("secretKey"));
        
        vo.setUrl((String)m.get("url"));
        vo.setDriver((String)m.get("driver"));
        vo.setId((String)m.get("id"));
        vo.setPw((String)m.get("pw"));
        vo.setJndi((String)m.get("jndi"));
        // Each value must be a String, because any other type fails the cast; a null or
        // non-numeric text makes parseInt throw NumberFormatException.
        vo.setMax(Integer.parseInt((String)m.get("max")));
        vo.setMin(Integer.parseInt((String)m.get("min")));

        vo.setValidate((String)m.get("validate"));
        
        BasicDataSource ds = new BasicDataSource();
        ds.setUrl(vo.getUrl());
        ds.setUsername(vo.getId());
        ds.setPassword(vo.getPw());
        ds.setDriverClassName(vo.getDriver());
        ds.setMaxTotal(vo.getMax());
        // Pool sizes come from max. For max 10: maxIdle (int)7.0 = 7, minIdle 6 when min is below
        // 5 (otherwise min itself), and initialSize 5. For max 1 and min 1, all three truncate to
        // 0.
        ds.setMaxIdle( (int)(vo.getMax() * 0.7) );
        ds.setMinIdle(vo.getMin() < 5 ?  (int)(vo.getMax() * 0.6) : vo.getMin());
        ds.setInitialSize((int)(vo.getMax() * 0.5));
        // A borrower waits at most one second for a free connection before the pool throws.
        ds.setMaxWaitMillis(1000);
        ds.setValidationQuery(vo.getValidate());
        
        Map<String, BasicDataSource> dataSource = new HashMap<>();
        // Starting from a copy of the client's current inner map keeps its pools for other
        // secretKeys.
        if(getSecondDataSourceRepository().get(vo.getClientId()) != null) dataSource.putAll(getSecondDataSourceRepository().get(vo.getClientId()));
        dataSource.put(vo.getSecretKey(), ds);
        
        // The pool this entry replaces is handed to releaseDSList; the loads close the list's
        // pools once the new ones are in place.
        if(releaseDSList != null 
                && getSecondDataSourceRepository() != null
                && getSecondDataSourceRepository().get(vo.getClientId()) != null
                && getSecondDataSourceRepository().get(vo.getClientId()).get(vo.getSecretKey()) != null) {
            
            // When releaseDSList is null, the pool being replaced is neither listed nor closed.
            BasicDataSource tmpDS = getSecondDataSourceRepository().get(vo.getClientId()).get(vo.getSecretKey());
            releaseDSList.add(tmpDS);
        }
        
        // Replaces the inner map for the clientId with a copy that keeps its other secretKeys.
        getSecondDataSourceRepository().put(vo.getClientId(), dataSource);
    }
    
    /**
     * 첫번째, 두번째 저장소의 모든 데이터소스를 닫는다.
     */
    public void releaseDataSource() {
        // Closes every pool in both maps. Once loadDataSource has run they are the same map
        // object, so this reaches each pool twice.
        if(getFirstDataSourceRepository().size() > 0) {
            getFirstDataSourceRepository().forEach((k,v) -> {
                v.forEach((s, ds) -> {
                    if (ds != null) {
                        try {
                            // An exception from one pool is logged and the loop goes on to the
                            // rest.
                            ds.close();
                        } catch (Exception e) {
                            logger.error(e.toString(), e);
                        }
                        ds = null;
                    }
                });
            });
        }
        if(getSecondDataSourceRepository().size() > 0) {
            getSecondDataSourceRepository().forEach((k,v) -> {
                v.forEach((s, ds) -> {
                    if (ds != null) {
                        try {
                            ds.close();
                        } catch (Exception e) {
                            logger.error(e.toString(), e);
                        }
                        ds = null;
                    }
                });
            });
        }
    }
    
    /**
     * DataSource 릴리즈
     * 
     * @param repo
     * @param vo
     */
    private void releaseDataSource(Map<String, Map<String, BasicDataSource>> repo, DataSourceVo vo) {
        // Closes the pool stored under vo's clientId and secretKey in the given map only if it
        // exists and is still open; the entry itself stays in the map.
        if (repo.get(vo.getClientId()) != null && repo.get(vo.getClientId()).get(vo.getSecretKey()) != null
                && !repo.get(vo.getClientId()).get(vo.getSecretKey()).isClosed()) {
            try {
                repo.get(vo.getClientId()).get(vo.getSecretKey()).close();
            } catch (SQLException e) {
                logger.error(e.toString(), e);
            }
        }
    }
    
    private void closeDataSources(List<BasicDataSource> dsList) {
        // Pools are closed one by one; a failing close is logged and does not stop the others.
        for (BasicDataSource ds : dsList) {
            try {
                ds.close();
            } catch (SQLException e) {
                logger.error(e.toString(), e);
            }
        }
    }
    
    /**
     * 사용자 DB 정보에 필요한 항목이 모두 있는지 Check 한다.
     * 
     * @param param 사용자 DB 정보
     * @return 필요한 항목이 모두 있으면 true
     */
    private boolean checkDB(Map<String, Object> param) {
        // Only checks that each key is present; a key mapped to null still passes and then fails
        // later in reloadOneDataSource at the cast or parseInt.
        if ( param.containsKey("clientId") &&
                param.containsKey("secretKey") &&
                param.containsKey("url") &&
                param.containsKey("id") &&
                param.containsKey("pw") &&
                param.containsKey("driver") &&
                param.containsKey("jndi") &&
                param.containsKey("min") &&
                param.containsKey("max") &&
                param.containsKey("validate") )
        {
            return true;
        }
        
        return false;
    }
    
    /**
     * Rule SQL을 실행할 때 사용할 데이터소스를 선택함
     *  1) anaconda_db_seq가 없거나 -1이면 등록된 고객 데이터소스 사용
     *  2) 그 외에는 Anaconda DB Seq번호로 정보를 가져와서 데이터소스를 사용
     * 
     * @param clientId
     * @param secretKey
     * @param process
     * @param anaconda_db_seq
     * @throws Exception
     */
    public void selectJNDIForSQLExecute(String clientId, String secretKey, SQLMapperImpl process,
            String anaconda_db_seq)   throws Exception   {
        logger.debug("Rule SQL execute by {} ", anaconda_db_seq    ); 
        // For example, null, an empty string or -1 all use the client's registered pool, while 3
        // goes to selectJNDIPreDefined. A null from getDataSource is passed on to the mapper as it
        // is.
        if(anaconda_db_seq == null ||    "".equals(anaconda_db_seq) ||    "-1".equals(anaconda_db_seq)) {    
            // 정의된 데이터베이스 정보로 데이터소스 가져옴
            process.setDataSource(getDataSource(clientId, secretKey));
            
        } else {
            
            selectJNDIPreDefined(clientId, secretKey, process, anaconda_db_seq);
        }
    }

    /**
     * 데이터베이스 id로 데이터베이스 정보를 얻어와서 커넥션을 등록함.
     * 
     * @param clientId
     * @param secretKey
     * @param process
     * @param anaconda_db_seq
     * @throws Exception
     */
    public void selectJNDIPreDefined(String clientId, String secretKey, SQLMapperImpl process, String anaconda_db_seq)    throws Exception {
        SQLMapperImpl prcDBInfo = null;
        try {
            // The profile DB info query runs on the client's own registered pool; if the lookup or
            // cast fails, the error is logged and prcDBInfo stays null.
            prcDBInfo = (SQLMapperImpl) SpringContainerHelper.getBean("getProfileDBInfo");
            prcDBInfo.setDataSource(getDataSource(clientId, secretKey));         
        } catch (Exception e) {
            logger.error(e.toString(), e);
        }
        
        if(prcDBInfo == null) {
            logger.debug("{}'s database is NULL ", anaconda_db_seq  ); 
            // Returning here leaves process with whatever data source it already had.
            return;
        } 
        logger.debug("{}'s database is NOT NULL ", anaconda_db_seq    );
        
        // Cache key: clientId c1, secretKey k1 and seq 7 give c1.k1.7, so each client has its own
        // pool for each predefined database.
        String dataSourceKey = clientId + "." + secretKey + "." + anaconda_db_seq;

        // 메모리 데이터소스 사용
        BasicDataSource ds = DataSourceManager.getInstance().getDataSource(dataSourceKey);

        // Pools cached in DataSourceManager are not in the first or second maps, so neither
        // loadDataSource nor releaseDataSource closes them.
        if (ds == null) {
            logger.debug("## datasource is null , so create db pool");
            
            Map<String, Object> prcParam = new HashMap<>();        
            prcParam.put("seq", anaconda_db_seq);
            // The seq parameter picks the predefined database row.
            List<Map<String, Object>> resultPrc = prcDBInfo.execute(prcParam);
                      
            if(resultPrc != null && resultPrc.size()  > 0)
            {                  
                logger.debug("## get db pool info , success");
                // 비밀번호는 로그에 남기지 않음
                List<Map<String, Object>> logInfo = new ArrayList<>();
                // Null rows are logged as null; only the copy loses password, so the real row
                // still holds it for building the pool.
                resultPrc.forEach(row -> {
                    Map<String, Object> copy = row == null ? null : new HashMap<>(row);
                    if (copy != null) {
                        copy.remove("password");
                    }
                    logInfo.add(copy);
                });
                logger.debug("## get db pool info {}", logInfo);
                ds = new BasicDataSource();
                // Only the first row is used. Only url, user, password, driver, maxTotal (from
                // total) and the validation query are set, so the other pool settings keep their
                // BasicDataSource defaults, unlike the sizing in reloadOneDataSource.
                ds.setUrl((String)resultPrc.get(0).get("url"));
                ds.setUsername((String)resultPrc.get(0).get("id"));
                ds.setPassword((String)resultPrc.get(0).get("password"));
                ds.setDriverClassName((String)resultPrc.get(0).get("driver"));
                ds.setMaxTotal(Integer.parseInt((String)resultPrc.get(0).get("total")));
                ds.setValidationQuery((String)resultPrc.get(0).get("validate"));
                DataSourceManager.getInstance().setDataSource(dataSourceKey, ds);
            } else {
                // When the lookup fails, ds stays null and nothing is cached, so the next call
                // queries again.
                logger.debug("## get db pool info , fail");
            }         
        } else {
            logger.debug("## datasource is not null , so get db pool");
        }
        // process gets null when no row was found.
        process.setDataSource(ds);
    }
    
    /**
     * 데이터베이스 등록 정보를 저장
     * 
     */
    class DataSourceVo {
        /**
         * Carries one row's values from the map to the pool settings; the default min of 1 is
         * overwritten from the row in reloadOneDataSource.
         */
        String clientId;          // 회사가등록한ID  . 
        String secretKey;         // security key (to save data source)
        String url;               // Database URL for using JDBC.
        String id;                // Database ID.
        String pw;                // Database PW.
        String driver;            // JDBC Driver
        String jndi;              // JNDI
        
        int    max;               // Max number of Connection Pool.
        int    min = 1;           // Min number of Connection Pool.
        String validate;          // SQL query for connection validate.  
        
        public String getClientId() {
            return clientId;
        }
        public void setClientId(String clientId) {
            this.clientId = clientId;
        }
        public String getSecretKey() {
            return secretKey;
        }
        public void setSecretKey(String secretKey) {
            this.secretKey = secretKey;
        }
        public String getUrl() {
            return url;
        }
        public void setUrl(String url) {
            this.url = url;
        }
        
        public String getId() {
            return id;
        }
        public void setId(String id) {
            this.id = id;
        }
        public String getPw() {
            return pw;
        }
        public void setPw(String pw) {
            this.pw = pw;
        }
        public String getDriver() {
            return driver;
        }
        public void setDriver(String driver) {
            this.driver = driver;
        }
        public String getJndi() {
            return jndi;
        }
        public void setJndi(String jndi) {
            this.jndi = jndi;
        }
        public int getMax() {
            return max;
        }
        public void setMax(int max) {
            this.max = max;
        }
        public int getMin() {
            return min;
        }
        public void setMin(int min) {
            this.min = min;
        }
        public String getValidate() {
            return validate;
        }
        public void setValidate(String validate) {
            this.validate = validate;
        }
    }
}
