DROP SCHEMA PUBLIC CASCADE;
CREATE TABLE person (id INT PRIMARY KEY, name VARCHAR(20), city VARCHAR(20));
INSERT INTO person VALUES (1, 'Kim', 'Seoul');
INSERT INTO person VALUES (2, 'Lee', 'Busan');
CREATE TABLE person_copy (id INT, name VARCHAR(20));
CREATE TABLE visit (name VARCHAR(20), cnt INT);
CREATE TABLE event (name VARCHAR(20), happened TIMESTAMP);
CREATE TABLE file_person (id INT, name VARCHAR(20));
