INSERT INTO container_script VALUES ('GenericContainer', 'param.put("greeting", hello(name));', 'param.put("after", "done");');
INSERT INTO container_function VALUES ('hello', 'function(n) { return "Hi " + n; }');
