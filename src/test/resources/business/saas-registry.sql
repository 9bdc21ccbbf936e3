DELETE FROM user_db;
INSERT INTO user_db (client_id, secret_key, url, driver, db_id, min_pool, max_pool) VALUES ('acme', 's3cret', 'jdbc:hsqldb:mem:business_client', 'org.hsqldb.jdbc.JDBCDriver', 'SA', 1, 2);
