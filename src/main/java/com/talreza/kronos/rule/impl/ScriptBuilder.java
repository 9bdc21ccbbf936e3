/*
 * Builds JavaScript source text in one buffer through chained calls, each of which appends a
 * fragment and returns the same builder. The token helpers put a space before each token, so
 * declarations such as "var x = new java.util.ArrayList();" are built piece by piece, and the line
 * helpers end each line with a newline. The function helpers wrap caller code in a named function
 * and return a call name from DunaRuleScriptImpl.
 */
package com.talreza.kronos.rule.impl;

public class ScriptBuilder {
    /**
     * Every method appends here and nothing removes text, so the output follows the order of the
     * calls.
     */
    StringBuilder sb = new StringBuilder();
    
    public ScriptBuilder log( String s) {
    	// Quotes become HTML entities before escaping, so log("a'b") emits
    	// "console.log('a&rsquo;b');" followed by a blank line.
    	append( "console.log('" + escapeJs(s.replace("\"", "&quot;").replace("'", "&rsquo;")) + "')" ).lineEnd().append("\n");
    	return this;
    }

    public ScriptBuilder println( String s ) {
    	append(s).lineEnd().append("\n");
    	return this;
    }

    public ScriptBuilder append( String line ) {
        sb.append(line);
        return this;
    }

    /**
     * The leading space means every helper built on this starts with a space, e.g. newVar("x")
     * gives " var x;\n".
     */
    public ScriptBuilder and( String line) {
        sb.append( " "+ line);
        return this;
    }
    
    public ScriptBuilder lineEnd() {
    	line(";");
    	return this;
    }

    public ScriptBuilder braketStart() {
    	line("{");
    	return this;
    }

    public ScriptBuilder braketEnd() {
    	line("}");
    	return this;
    }
    	
    public ScriptBuilder line( String line ) {
        sb.append( line ).append( "\n" );
        return this;
    }

    public ScriptBuilder newArrayList( String var ) {
    	and("var").and(var).and("=").and("new").and("java.util.ArrayList()").line(";");
    	return this;
    }

    public ScriptBuilder newHashMap( String var ) {
    	and("var").and(var).and("=").and("new").and("java.util.HashMap()").line(";");
    	return this;
    }

    /**
     * String.valueOf turns a null val into the text null instead of throwing.
     */
    public ScriptBuilder newString( String var, String val ) {
    	and("var").and(var).and("=").and( "\"" + escapeJs(String.valueOf(val)) + "\"").lineEnd();
    	return this;
    }

    private static String escapeJs( String s ) {
    	StringBuilder out = new StringBuilder();
    	for (char c : s.toCharArray()) {
    		switch (c) {
    		case '\\': out.append("\\\\"); break;
    		case '"': out.append("\\\""); break;
    		case '\'': out.append("\\'"); break;
    		case '\n': out.append("\\n"); break;
    		case '\r': out.append("\\r"); break;
    		default:
    			if (c < 0x20 || c == 0x2028 || c == 0x2029) {
    				out.append(String.format("\\u%04x", (int) c));
    			} else {
    				out.append(c);
    			}
    		}
    	}
    	return out.toString();
    }

    public ScriptBuilder newVar( String var ) {
    	and("var").and(var).lineEnd();
    	return this;
    }

    public ScriptBuilder newVar( String var , String value) {
    	and("var").and(var).and("=").and(value).lineEnd();
    	return this;
    }

    public ScriptBuilder defineFunction( String var , String val) {
    	and("var").and(var).and("=").and(val).lineEnd();
    	return this;
    }

    public ScriptBuilder newReturn( String var ) {
    	and("return").and(var).line(";");
    	return this;
    }
    
    /**
     * For "f" this emits " if ( typeof f === 'function' ){\n f();\n}\n".
     */
    public ScriptBuilder isFunctionAndCall( String functionName) {
    	and("if").and("(").and("typeof").and(functionName).and("===").and("'function'").and(")").braketStart();
    	and( functionName + "()" ).lineEnd();
    	braketEnd();
    	return this;
    }
    
    public String newFunction(String seq, String codes) {
    	// The returned name comes from DunaRuleScriptImpl.getFunctionCallName(seq), not from the
    	// text written here.
    	and("function").and(DunaRuleScriptImpl.FUNCTION_PREFIX + seq + "()").braketStart();
    	and(codes).braketEnd();
    	return DunaRuleScriptImpl.getFunctionCallName(seq);
    }

    public String newBeforeFunction(String seq, String codes) {
    	and("function").and(DunaRuleScriptImpl.FUNCTION_BEFORE + seq + "()").braketStart();
    	and(codes).braketEnd();
    	return DunaRuleScriptImpl.getBeforeFunctionCallName(seq);
    }

    public String newAfterFunction(String seq, String codes) {
    	and("function").and(DunaRuleScriptImpl.FUNCTION_AFTER + seq + "()").braketStart();
    	and(codes).braketEnd();
    	return DunaRuleScriptImpl.getAfterFunctionCallName(seq);
    }

    public String toString() {
        return sb.toString();
    }

}
