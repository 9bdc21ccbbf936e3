/*
 * Converts between byte arrays and maps of named fields, with orderMember giving the field order.
 * makeByte builds bytes of a given size from argMap values, and the parse overloads read fields
 * back out. parseByte reads one element at an offset and size, and padding extends a string to a
 * size with a pad source. A position and a source array are also held as state.
 */
package com.talreza.kronos;

import java.util.List;
import java.util.Map;

public interface MCCEParser {

    int getPosition();
    void setPosition(int position);
    byte[] getSource();
    void setSource(byte[] source);

    byte[] makeByte(int size, List<String> orderMember, Map<String, Object> argMap) throws Exception;
    Map<String, Object> parse(byte[] source, int size, List<String> orderMember, Map<String, Object> argMap) throws Exception;
    Map<String, Object> parse(byte[] source, int size, List<String> orderMember) throws Exception;
    Map<String, Object> parse(List<String> orderMember, Map<String, Object> argMap) throws Exception;
    Map<String, Object> parse(List<String> orderMember) throws Exception;
    String parseByte(byte[] dataSource, int offset, int size, String elementType, String arg);
    String padding(String source, int size, String elementType, String padSource);
}
