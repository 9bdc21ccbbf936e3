-- Korean NLP: the synonym table of SynonymUtil. Runs on HSQLDB.
CREATE TABLE IF NOT EXISTS nlp_synonym (
	word VARCHAR(200) NOT NULL,
	synonym_word VARCHAR(200) NOT NULL,
	PRIMARY KEY (word, synonym_word)
);
