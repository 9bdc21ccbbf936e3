DROP SCHEMA PUBLIC CASCADE;
CREATE TABLE orders (item VARCHAR(20), qty INT);
INSERT INTO orders VALUES ('pen', 2);
INSERT INTO orders VALUES ('ink', 5);
CREATE TABLE order_copy (item VARCHAR(20), qty INT);
