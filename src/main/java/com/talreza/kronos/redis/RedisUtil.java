package com.talreza.kronos.redis;

import com.talreza.container.common.SpringContainerHelper;
import com.talreza.kronos.business.util.MapUtil;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import redis.clients.jedis.Jedis;
import redis.clients.jedis.JedisPool;
import redis.clients.jedis.JedisPoolConfig;

/**
 * Wraps one JedisPool; each put and get borrows a connection for a single hash command and always
 * hands it back in finally.
 */
public class RedisUtil {
	final static Logger logger = LoggerFactory.getLogger(RedisUtil.class);
	JedisPool pool;

	public RedisUtil() {		
	    JedisPoolConfig jedisPoolConfig = new JedisPoolConfig();
	    // The pool is built once per instance. The 1000 passed after the port is the Jedis timeout
	    // in milliseconds. An empty password setting means the server asks for none.
	    String password = SpringContainerHelper.getProperty("kronos.redis.password", "REDIS_PASSWORD");
	    this.pool = new JedisPool(jedisPoolConfig, SpringContainerHelper.getProperty("kronos.redis.host", "redis.example"),
	    		Integer.parseInt(SpringContainerHelper.getProperty("kronos.redis.port", "6379")), 1000, password.isEmpty() ? null : password);
	}

	/**
	 * The caller owns the returned Jedis and must close it, which returns it to the pool;
	 * otherwise the pool can run dry.
	 */
	public Jedis getConnection() {
		return pool.getResource();
	}

	/**
	 * Writes value into field name of the hash mapName. Redis errors are only logged, so the
	 * caller cannot tell whether the write happened.
	 */
	public void put(String mapName, String name, String value) {
		Jedis jedis = null;
		try {
			// Redis 연결
			jedis = getConnection();
			// RedisClient 에 Context 저장.
			jedis.hset(mapName, name, value);
		} catch (Exception e) {
			logger.error(e.toString(), e);
		} finally {
			// 자원 회수
			try {
				// Exceptions from close are dropped so they cannot hide an error already logged
				// above.
				if (jedis != null) jedis.close();
			} catch (Exception ignore) {
			}
		}
	}

	/**
	 * Returns null when the hash or field does not exist and also when the Redis call fails, so
	 * null alone does not mean absent.
	 */
	public String get(String mapName, String name) {
		Jedis jedis = null;
		String value = null;
		try {
			// Redis 연결
			jedis = getConnection();
			// RedisClient에서 이름으로 Context 데이터 획득.
			value = jedis.hget(mapName, name);
		} catch (Exception e) {
			logger.error(e.toString(), e);
		} finally {
			// 자원 회수
			try {
				if (jedis != null) jedis.close();
			} catch (Exception ignore) {
			}
		}
		return value;

	}

	/**
	 * A user's map is kept as JSON in field id of the hash "vendor:channelId:botName". Empty when
	 * nothing is stored or the stored text cannot be read.
	 */
	public Map<String, Object> get(String vendor, String channelId, String botName, String id) {
		Map<String, Object> map = new HashMap<String, Object>();
		String json = get(vendor + ":" + channelId + ":" + botName, id);
		if (json != null) {
			try {
				map = MapUtil.json2Map(json);
			} catch (Exception e) {
				logger.error(e.toString(), e);
			}
		}
		return map;
	}

	public void put(String vendor, String channelId, String botName, String id, Map<String, Object> map) {
		put(vendor + ":" + channelId + ":" + botName, id, MapUtil.map2JSON(map));
	}
	
	public static void main(String[] args) {

	    JedisPool pool = new RedisUtil().pool;
	    Jedis jedis = pool.getResource();
	    // 1. 가장 간단한 String 입력.
	    // python 으로 치면
	    // samplekey = "sample"
	    // 입니다.
	    jedis.set("samplekey", "sample");
	    // Prints sample; after the del below, the same get prints null.
	    System.out.println(jedis.get("samplekey"));
	    jedis.del("samplekey");
	    System.out.println(jedis.get("samplekey"));
	    
	    //시간을 초로 지정하여 해당 시간동안만 사용한다. 시간이 지나면 사용할 수 없음.
	    try {
	    	
	    	// key 를 value 와 key 이름으로 값을 저장한다.     
			jedis.set("key", "value");
			       
			// key 에 5 초의 시간을 부여한다.     
			jedis.expire("key", 5);
			      
			// 4 초 정도 기다려준다. 
			Thread.sleep(4000);
			       
			// 4 초 후 소멸이 되었는지 안되었는지 1차 확인.   
			System.out.println(jedis.get("key"));

			// 2 초 정도 기다려준다.   
			Thread.sleep(2000);
			
			// 2 초 후 다시 한번 확인해본다.  
			System.out.println(jedis.get("key"));
			
		} catch (Exception e) {
			// A failure here is printed and the demo carries on with the list steps.
			e.printStackTrace();
			
		}
	    
	    //어떤 작업을 넣는다.  
	    jedis.lpush("/home/jdk", "firstTask");
	    jedis.lpush("/home/jdk", "secondTask");
	 
	    //LPUSH 로 넣고 RPOP 으로 꺼내므로 먼저 넣은 firstTask 가 먼저 출력됨.    
	    System.out.println(jedis.rpop("/home/jdk"));
	         
	    //여기에서는 secondTask 가 출력됨.
	    System.out.println(jedis.rpop("/home/jdk"));
	    
	    // sadd nicknames nickname1
	    // sadd nicknames nickname2
	    // sadd nicknames nickname1
	    // 이렇게 삽입을 하면 nickname은 2개만 입력이 된다. 
	    jedis.sadd("nicknames", "sampleuser");
	    jedis.sadd("nicknames", "jdk");
	    jedis.sadd("nicknames", "sampleuser");
	 
	    //nicknames 와 연결된 모든 Set 을 가져온다.    
	    Set<String> nickname = jedis.smembers("nicknames");
	    // Redis sets have no order, so the two members may print in either order.
	    Iterator<String> iter = nickname.iterator();
	    while(iter.hasNext()){
	    	//sampleuser 와 jdk 가 출력된다.      
	        System.out.println(iter.next()); 
	    }    
	    
	    //hash 이다. 
	    //      +-----+----------------+
	    //user | name | "sampleuser". |
	    //      +-----+----------------+
	    //      | job | "software engineer" |
	    //      +-----+----------------+
	    //      | hobby | "coding" |
	    //      +-----+----------------+
	    jedis.hset("user","name","sampleuser");
	    jedis.hset("user","job","software engineer");
	    jedis.hset("user","hobby","coding");
	 
	    //name 은 sampleuser 가 출력됨.
	    System.out.println(jedis.hget("user","name"));
	 
	    //Map 형태로 저장됨. 
	    //키는 name, job, hobby 정보를 저장하고
	    //Value 값은 sampleuser 등등의 정보를 가짐.   
	    Map<String,String> fields = jedis.hgetAll("user");
	 
	    //software engineer 가 출력된다. 
	    System.out.println(fields.get("job"));
	    
	    //ZRANGEBYSCORE 기능이라고 생각하면 정~말 편할 듯 하다.
	    //limit 을 지정하지 않으면 0~10000 사이의 값을 모두 가져온다.   
	    //ZRANGE score 0 -1 하면 모든 리스트를 출력한다.     
	    jedis.zadd("scores", 6379, "PlayerOne");
	    jedis.zadd("scores", 8000, "PlayerTwo");
	    // Scores are doubles, so a fractional score like 1200.5 is kept as is.
	    jedis.zadd("scores", 1200.5, "PlayerThree");
	    // Both bounds are inclusive and results come in ascending score order: PlayerThree
	    // (1200.5), PlayerOne (6379), PlayerTwo (8000).
	    System.out.println(jedis.zrangeByScore("scores", 0, 10000));
	    
	    // The connection is closed before the pool; closing the pool first would leave this
	    // borrowed connection outstanding.
	    if(jedis!=null) jedis.close();
	    pool.close();	    
	}

}
