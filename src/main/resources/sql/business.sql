-- Business flows: the client registry read by the SaaS data sources, and the container
-- scripts and functions that AbstractContainerImpl loads per client. Runs on HSQLDB; the client
-- databases that the registry points at need the container_script and container_function tables.
CREATE TABLE IF NOT EXISTS user_db (
	client_id VARCHAR(100) NOT NULL,
	secret_key VARCHAR(100) NOT NULL,
	url VARCHAR(500) NOT NULL,
	driver VARCHAR(200) NOT NULL,
	db_id VARCHAR(100) NOT NULL,
	db_pw VARCHAR(100) DEFAULT '' NOT NULL,
	jndi VARCHAR(100) DEFAULT '' NOT NULL,
	min_pool INT DEFAULT 1 NOT NULL,
	max_pool INT DEFAULT 10 NOT NULL,
	validate VARCHAR(200) DEFAULT 'VALUES 1' NOT NULL,
	PRIMARY KEY (client_id, secret_key)
);
CREATE TABLE IF NOT EXISTS container_script (
	container_name VARCHAR(200) PRIMARY KEY,
	before_script VARCHAR(65536) DEFAULT '' NOT NULL,
	after_script VARCHAR(65536) DEFAULT '' NOT NULL
);
CREATE TABLE IF NOT EXISTS container_function (
	function_name VARCHAR(200) PRIMARY KEY,
	rule_function VARCHAR(65536) NOT NULL
);
